/*
 * Collects search criteria in a modal dialog: an optional facility, an optional priority and
 * message text with case and regular-expression options, and match tests one SyslogEvent against
 * them. Criteria are checked in turn and the first mismatch returns false, so an event matches
 * only when every set criterion holds. Cancel only hides the dialog, so the entered values stay in
 * the fields and later match calls keep using them.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.common.NoSuchCodeException;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.ValuePanel;
import jp.co.telranex.util.window.WindowUtility;

/**
 * メッセージ検索のインターフェース<BR>
 */
public class SearchDialog extends JDialog {

	/** シリアル */
	private static final long serialVersionUID = 1L;

	/** 未選択文字列 */
	static final String SEL_NONE = "(None)";

	/** 前へ検索 */
	JButton BTN_PREV = null;

	/** 次へ検索 */
	JButton BTN_NEXT = null;

	/** 取消しボタン */
	JButton BTN_CANCEL = new JButton("Cancel");

	/** ファシリティ選択 */
	ValuePanel VAL_FAC = null;

	/** プライオリティ選択 */
	ValuePanel VAL_PRI = null;

	/** メッセージパターン入力 */
	ValuePanel VAL_PTN = null;

	/** 大文字小文字チェック */
	JCheckBox CHK_CASE = null;

	/** 正規表現チェック */
	JCheckBox CHK_REGEXP = null;

	/** 保持しているパラメータ情報 */
	SyslogParam param = null;

	/** リソース */
	ResourceBundle res = null;

	/**
	 * コンストラクタ。<BR>
	 * @param parent ダイアログ
	 * @param param パラメータ情報
	 */
	public SearchDialog(JDialog parent, SyslogParam param) {
		super(parent);
		this.param = param;
		createControls();
	}

	/**
	 * コンストラクタ。<BR>
	 * @param parent フレーム
	 * @param param パラメータ情報
	 */
	public SearchDialog(JFrame parent, SyslogParam param) {
		super(parent);
		this.param = param;
		createControls();
	}

	/**
	 * コンストラクタ。<BR>
	 * 親ウィンドウがない場合のコンストラクタ。<BR>
	 * @param param パラメータ情報
	 */
	public SearchDialog(SyslogParam param) {
		this.param = param;
		createControls();
	}

	/**
	 * 検索設定ダイアログ生成
	 */
	protected void createControls() {

		// Modal, so setVisible(true) blocks the caller until the dialog is hidden, for example by
		// Cancel.
		setModal(true);
		WindowUtility.setHideOnEscape(this);

		// リソースバンドル取得
		res = ResourceBundle.getBundle("resource.viewer");

		// サイズ固定とウィンドウタイトル設定
		setResizable(false);
		String text = res.getString("search.title");
		setTitle(text);
		setSize(477, 200);

		// 縦並びレイアウト
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// フォント設定
		setFont(param.getDefaultFont());

		WindowUtility.setHideOnEscape(this);

		// ---------------------------------------------------------------
		// 1行目：ファシリティ
		// ---------------------------------------------------------------
		text = res.getString("search.lbl1.text");
		JComboBox<String> combo = new JComboBox<String>(Facility.listMessages());
		// SEL_NONE is put first and preselected, and match skips the facility test while it is
		// chosen; the priority combo below works the same way.
		combo.insertItemAt(SEL_NONE, 0);
		VAL_FAC = new ValuePanel(ValuePanel.ReturnType.STRING, text, combo);
		VAL_FAC.setValue(SEL_NONE);
		getContentPane().add(VAL_FAC);

		// ---------------------------------------------------------------
		// 2行目：プライオリティ
		// ---------------------------------------------------------------
		text = res.getString("search.lbl2.text");
		combo = new JComboBox<String>(Priority.listMessages());
		combo.insertItemAt(SEL_NONE, 0);
		VAL_PRI = new ValuePanel(ValuePanel.ReturnType.STRING, text, combo);
		VAL_PRI.setValue(SEL_NONE);
		getContentPane().add(VAL_PRI);

		// ---------------------------------------------------------------
		// 3行目：メッセージパターン
		// ---------------------------------------------------------------
		text = res.getString("search.lbl3.text");
		VAL_PTN = new ValuePanel(ValuePanel.ReturnType.STRING, text);
		getContentPane().add(VAL_PTN);

		// ---------------------------------------------------------------
		// 4行目：大文字小文字チェック
		// ---------------------------------------------------------------
		text = res.getString("search.lbl4.text");
		CHK_CASE = new JCheckBox(text);
		getContentPane().add(CHK_CASE);

		// ---------------------------------------------------------------
		// 5行目：正規表現
		// ---------------------------------------------------------------
		text = res.getString("search.lbl5.text");
		CHK_REGEXP = new JCheckBox(text);
		getContentPane().add(CHK_REGEXP);

		// ---------------------------------------------------------------
		// 前へ・次へ・Cancelボタン追加
		// ---------------------------------------------------------------
		Box box1 = new Box(BoxLayout.X_AXIS);
		text = res.getString("search.prev.text");
		BTN_PREV = new JButton(text);
		text = res.getString("search.next.text");
		BTN_NEXT = new JButton(text);
		box1.add(BTN_PREV);
		box1.add(BTN_NEXT);
		// A 30-pixel gap separates Cancel from the two search buttons.
		box1.add(Box.createHorizontalStrut(30));
		BTN_CANCEL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			};
		});
		box1.add(BTN_CANCEL);
		box1.setPreferredSize(new Dimension(450, 50));

		getContentPane().add(box1);
	}

	/**
	 * イベントが条件に一致するか確認する。<BR>
	 * @param e SyslogEvent
	 * @return 一致の場合はtrue、それ以外はfalse
	 */
	public boolean match(SyslogEvent e) {

		// メッセージ取得
		SyslogMsg msg = e.getMessage();

		// ファシリティチェック
		String val = (String) VAL_FAC.getValue();
		if (!val.equals(SearchDialog.SEL_NONE)) {
			try {
				// If the text cannot be parsed, NoSuchCodeException is caught and ignored, so the
				// facility criterion is dropped rather than rejecting the event.
				if (!msg.getFacility().equals(Facility.parse(val))) {
					// 不一致
					return false;
				}
			}
			catch (NoSuchCodeException e1) {
			}
		}

		// プライオリティチェック
		val = (String) VAL_PRI.getValue();
		if (!val.equals(SearchDialog.SEL_NONE)) {
			try {
				// As with facility, an unparsable priority name is ignored instead of causing a
				// mismatch.
				if (!msg.getPriority().equals(Priority.parse(val))) {
					// 不一致
					return false;
				}
			}
			catch (NoSuchCodeException e1) {
			}
		}

		// Syslogパターンチェック
		String pattern = (String) VAL_PTN.getValue();
		// A null pattern skips the text test, leaving facility and priority alone to decide the
		// result.
		if (pattern != null) {

			// 正規表現
			if (CHK_REGEXP.isSelected()) {
				// DOTALL lets . also match line terminators, so a pattern such as .* spans
				// multi-line messages.
				int flg = Pattern.DOTALL;

				// 大文字小文字
				if (CHK_CASE.isSelected()) {
					// Selecting CHK_CASE makes the comparison ignore case, here and in the plain
					// search below.
					flg |= Pattern.CASE_INSENSITIVE;
				}
				// The pattern is compiled on every call, and an invalid expression throws
				// PatternSyntaxException out of match.
				Pattern ptn = Pattern.compile(pattern, flg);
				// matches() must cover the whole message: pattern err fails on disk error, while
				// .*err.* succeeds.
				if (!ptn.matcher(msg.getMessage()).matches()) {
					return false;
				}
			}
			// 通常検索は部分一致検索
			else {
				String s1;
				String s2;

				// 大文字小文字変更
				if (CHK_CASE.isSelected()) {
					// Both sides are uppercased, so pattern Error finds ERROR in the message.
					s1 = msg.getMessage().toUpperCase();
					s2 = pattern.toUpperCase();
				}
				else {
					// Otherwise indexOf compares exactly, so error does not find ERROR.
					s1 = msg.getMessage();
					s2 = pattern;
				}

				// 文字列なしは不一致
				if (s1.indexOf(s2) < 0) {
					// 不一致
					return false;
				}
			}
		}

		// ここまで来れば一致
		return true;
	}

	/**
	 * 取消しボタンのイベント。<BR>
	 */
	public void onCancel() {

		// ダイアログを消す
		setVisible(false);
	}
}
