/*
 * Edits a MailAction through six text fields: server, sender, To, CC, BCC and subject. setAction
 * fills the fields and joins each address list with ";". updateAction first checks that server,
 * sender and To are non-empty, then writes every field back. Each address field is split on "," or
 * ";" into the action's own vectors.
 */
package jp.co.telranex.syslog.viewer.action;

import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.action.MailAction;
import jp.co.telranex.util.window.ValuePanel;

/**
 * メール送信用アクション設定画面
 *
 */
public class MailPanel extends AbstractPanel {

	private static final long serialVersionUID = 1L;

	ValuePanel VAL1;			// SMTPサーバ
	ValuePanel VAL2;			// 送信元
	ValuePanel VAL3;			// 送信先
	ValuePanel VAL4;			// 送信先(CC)
	ValuePanel VAL5;			// 送信先(BCC)
	ValuePanel VAL6;			// 件名

	// メッセージリソース
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	/**
	 * コンストラクタ
	 * コンポーネントを設定
	 */
	public MailPanel() {
		// レイアウト設定
		String text = res.getString("action.mail.title");
		setBorder(new TitledBorder(text));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// コントロール設置
		createControls();
	}
	/**
	 * 画面のコントロール生成
	 */
	protected void createControls() {

		// SMTPサーバ
		String text = res.getString("action.mail.lbl1.text");
		// All six fields return strings, so the (String) casts in updateAction rely on
		// ReturnType.STRING.
		VAL1 = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		// 送信元
		text = res.getString("action.mail.lbl2.text");
		VAL2 = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		// 送信先
		text = res.getString("action.mail.lbl3.text");
		VAL3 = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		// 送信先(CC)
		text = res.getString("action.mail.lbl4.text");
		VAL4 = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		// 送信先(BCC)
		text = res.getString("action.mail.lbl5.text");
		VAL5 = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		// 件名
		text = res.getString("action.mail.lbl6.text");
		VAL6 = new ValuePanel(ValuePanel.ReturnType.STRING, text);
		
		add(VAL1);
		add(VAL2);
		add(VAL3);
		add(VAL4);
		add(VAL5);
		add(VAL6);
	}

	// 有効・無効化
	@Override
	public void setEnabled(boolean bEn) {
		super.setEnabled(bEn);
		
		VAL1.setEnabled(bEn);
		VAL2.setEnabled(bEn);
		VAL3.setEnabled(bEn);
		VAL4.setEnabled(bEn);
		VAL5.setEnabled(bEn);
		VAL6.setEnabled(bEn);
	}

	// データのクリア
	@Override
	public void clear() {
		VAL1.setValue(null);
		VAL2.setValue(null);
		VAL3.setValue(null);
		VAL4.setValue(null);
		VAL5.setValue(null);
		VAL6.setValue(null);
	}

	// データ設定
	@Override
	public void setAction(IAction action) {
		super.setAction(action);
		
		if (action == null) {
			clear();
			return;
		}
		MailAction ma = (MailAction)action;
		
		VAL1.setValue(ma.getServer());
		VAL2.setValue(ma.getFrom());
		// A list of ["a@x", "b@x"] is shown as "a@x;b@x", and an empty list as "".
		VAL3.setValue(addressString(ma.getTo()));
		VAL4.setValue(addressString(ma.getCc()));
		VAL5.setValue(addressString(ma.getBcc()));

		VAL6.setValue(ma.getSubject());
	}

	/**
	 * アドレスを";"区切りで連結して出力
	 * @param vec			アドレスデータ
	 * @return				アドレス文字列
	 */
	private String addressString(Vector<String> vec) {
		StringBuilder buf = new StringBuilder();
		// The separator goes before every element except the first, so the result has no leading
		// or trailing ";".
		for (int i = 0 ; i < vec.size() ; i++) {
			if (i > 0) {
				buf.append(";");
			}
			buf.append(vec.get(i));
		}
		
		return buf.toString();
	}

	// データ設定
	@Override
	public void updateAction() throws Exception {
		String var;
		
		// SMTPサーバ必須
		var = (String)VAL1.getValue();
		// All three required checks run before any setter, so a failure leaves the action
		// untouched. CC, BCC and subject are not checked.
		if (var == null || var.length() == 0) {
				String msg = res.getString("action.mail.err1.message");
				throw new Exception(msg);
		}
		
		// 送信元必須
		var =  (String)VAL2.getValue();
		if (var == null || var.length() == 0) {
				String msg = res.getString("action.mail.err2.message");
				throw new Exception(msg);
		}
		
		// 送信先必須
		var = (String)VAL3.getValue();
		if (var == null || var.length() == 0) {
				String msg = res.getString("action.mail.err3.message");
				throw new Exception(msg);
		}
		
		// 設定値を取得
		MailAction ma = (MailAction)action;
		ma.setServer((String)VAL1.getValue());
		ma.setFrom((String)VAL2.getValue());
		// The action's vectors are filled in place rather than replaced with new ones.
		setAddress(ma.getTo(), (String)VAL3.getValue());
		setAddress(ma.getCc(), (String)VAL4.getValue());
		setAddress(ma.getBcc(), (String)VAL5.getValue());
		ma.setSubject((String)VAL6.getValue());
	}

	/**
	 * アドレス文字列を解析<br>
	 * ","または";"区切りでvectorに追加
	 * @param vec			アドレスデータ
	 * @param inp			アドレス文字列
	 */
	private void setAddress(Vector<String> vec, String inp) {
		
		// For example, "a@x, b@x;;c@x" splits into "a@x", " b@x", "" and "c@x"; pieces are not
		// trimmed, so " b@x" keeps its space.
		String[] arr = inp.split("[,;]");
		// Cleared before refilling, so old addresses are replaced rather than appended to.
		vec.clear();
		
		for (int i = 0 ; i < arr.length ; i++) {
			// Empty pieces from doubled or trailing separators are dropped.
			if (arr[i].length() > 0) {
				vec.add(arr[i]);
			}
		}
	}
}
