/*
 * Edits the format string of a syslog layout and lets the user try it on a fixed sample message.
 * setSyslogLayout loads the held layout's format into the Format field, updateLayout writes the
 * field back into that layout, and getSyslogLayout hands it out, or null when the field is empty.
 * The Test button formats with a separate SyslogLayout, so trying a format never alters the held
 * layout.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import jp.co.telranex.syslog.layout.ILayout;
import jp.co.telranex.syslog.layout.SyslogLayout;
import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.ValuePanel;

/**
 * レイアウト設定パネル
 */
public class LayoutPanel extends JPanel {

	/** シリアル */
	private static final long serialVersionUID = 1L;

	/** 親ウィンドウ */
	Window owner = null;

	/** パラメータ情報 */
	SyslogParam param = null;

	/** Syslogレイアウト */
	ILayout layout = null;

	/** サンプルレイアウト */
	SyslogLayout sampleLayout;

	/** 書式フィールド */
	ValuePanel PNL_FMT = null;

	/** テストボタン */
	JButton BTN_TEST = null;

	/** サンプルメッセージ */
	SyslogMsg sample = null;

	/** リソース */
	ResourceBundle res = null;

	/**
	 * コンストラクタ。<BR>
	 * @param owner 親ダイアログ
	 * @param param パラメータ情報
	 */
	public LayoutPanel(JDialog owner, SyslogParam param) {
		super();
		this.owner = owner;
		this.param = param;
		createControls();
	}

	/**
	 * コンストラクタ。<BR>
	 * @param owner 親フレーム
	 * @param param パラメータ情報
	 */
	public LayoutPanel(JFrame owner, SyslogParam param) {
		super();
		this.owner = owner;
		this.param = param;
		createControls();
	}

	/**
	 * 部品の生成。<BR>
	 */
	protected void createControls() {

		// リソースの取得
		res = ResourceBundle.getBundle("resource.viewer");

		// サンプルレイアウト作成
		sampleLayout = new SyslogLayout();

		// サンプルメッセージ作成
		sample = new SyslogMsg(Facility.USER, Priority.ERR, "sample message");
		// The date is taken once when the panel is built, so every test shows that same time.
		sample.setDate(new CmnDate());
		try {
			// If the local host cannot be resolved the exception is ignored and no address is set
			// on the sample here.
			sample.setAddress(InetAddress.getLocalHost());
		}
		catch (Exception e1) {
			// NOP
		}

		// 書式フィールド追加
		PNL_FMT = new ValuePanel(ValuePanel.ReturnType.STRING, "Format");
		add(PNL_FMT);

		// テストボタン追加
		String text = res.getString("layout.test.text");
		BTN_TEST = new JButton(text);
		BTN_TEST.setMnemonic(KeyEvent.VK_T);
		add(BTN_TEST);

		// テストボタンにイベントを設定
		BTN_TEST.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onTest();
			}
		});
	}

	/**
	 * レイアウトのテストを行う。<BR>
	 */
	private void onTest() {

		// 書式を取得
		String fmt = (String) PNL_FMT.getValue();

		// 書式フィールドが空の場合は認めない
		if (fmt.length() == 0) {
			// これ以降の処理は実行しない
			return;
		}

		// フォーマットをセット
		sampleLayout.setFormat(fmt);
		
		// サンプルメッセージをフォーマット
		String res = sampleLayout.format(sample);

		// 結果表示
		String title = this.res.getString("layout.test.title");
		// The local String res shadows the ResourceBundle field, so the bundle has to be reached
		// as this.res.
		JOptionPane.showMessageDialog(getParent(), res, title, JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 書式フィールドの内容をSyslogレイアウトに反映する。<BR>
	 */
	public void updateLayout() {

		// レイアウトが空でない場合は変更
		if (layout != null) {
			// setSyslogLayout replaces a null argument with a new SyslogLayout, so once it has
			// been called this write always happens; before that call nothing is stored.
			layout.setFormat((String) PNL_FMT.getValue());
		}
	}

	/**
	 * Syslogレイアウトを設定する。<BR>
	 * 
	 * @param newLayout レイアウト
	 */
	public void setSyslogLayout(ILayout newLayout) {

		// レイアウトを保持
		layout = newLayout;

		// レイアウトが空の場合はデフォルトを取得
		if (layout == null) {

			// 空の形式を設置
			PNL_FMT.setValue(null);

			// Syslogレイアウトを設置
			layout = new SyslogLayout();
		}

		// レイアウトがあった場合
		else {
			
			// レイアウトフォーマットを設置
			PNL_FMT.setValue(layout.getFormat());
		}
	}

	/**
	 * Syslogレイアウトを取得する。<BR>
	 * 
	 * @return Syslogレイアウト
	 */
	public ILayout getSyslogLayout() {

		// 空にしたい場合は空を返す
		if (((String) PNL_FMT.getValue()).length() == 0) {

			// 空を返す
			return null;
		}

		// Syslogレイアウトを返す
		return layout;
	}
}
