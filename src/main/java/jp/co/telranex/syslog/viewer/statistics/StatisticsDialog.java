/*
 * A dialog with two tabs, a general panel and a graph panel, that both work on the same event
 * vector, table and display settings. The panels are built in createControls, which every
 * constructor calls. Each setVisible call, whether showing or hiding, first pushes received into
 * both panels so their counts are current. OK only hides the dialog.
 */
package jp.co.telranex.syslog.viewer.statistics;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.viewer.SyslogParam;
import jp.co.telranex.syslog.viewer.SyslogTable;
import jp.co.telranex.util.window.WindowUtility;

/**
 * 統計表示ダイアログ
 * <p>
 */
public class StatisticsDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	//------------------------------------------------------------
	// variables

	/** 表示設定 */
	SyslogParam param;

	/** 一覧 */
	Vector<SyslogEvent> vecLog;

	/** テーブル */
	SyslogTable table;

	/** リソース */
	ResourceBundle res;

	/** タブペイン */
	JTabbedPane tp;

	/** 全般 */
	GeneralPanel general;

	/** グラフ */
	GraphPanel graph;

	/** OKボタン */
	JButton BTN_OK = new JButton("Ok");

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ
	 * @param dlg  ダイアログ
	 * @param param  表示設定
	 * @param vecLog  全件
	 * @param table  一覧
	 */
	public StatisticsDialog(Dialog dlg, SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		super(dlg);
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		createControls();
	}

	/**
	 * コンストラクタ
	 * @param frame フレーム
	 * @param param  表示設定
	 * @param vecLog  全件
	 * @param table  一覧
	 */
	public StatisticsDialog(Frame frame, SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		super(frame);
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		createControls();
	}

	/**
	 * コンストラクタ
	 * @param param  表示設定
	 * @param vecLog  全件
	 * @param table  一覧
	 */
	public StatisticsDialog(SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		// This constructor gives the dialog no owner.
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		createControls();
	}

	/**
	 * コントロールの作成
	 */
	protected void createControls() {
		res = ResourceBundle.getBundle("resource.viewer");

		setResizable(false);

		// タイトル
		String text;
		text = res.getString("statistics.title");
		setTitle(text);

		// レイアウト設定
		setSize(477, 421);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		// param must be non-null; its default font is applied to the dialog.
		setFont(param.getDefaultFont());

		// Escapeの設定
		WindowUtility.setHideOnEscape(this);

		// タブペイン
		tp = new JTabbedPane();

		// 全般
		JPanel pnl = createGeneralPanel();
		text = res.getString("statistics.tab1.text");
		tp.addTab(text, pnl);

		// グラフ
		pnl = createGraphPanel();
		text = res.getString("statistics.tab2.text");
		// The graph tab builds its own settings dialog and runs a first calculation while it is
		// created here.
		tp.addTab(text, pnl);

		getContentPane().add(tp);

		// OKボタン
		Box box1 = new Box(BoxLayout.X_AXIS);

		BTN_OK.setMnemonic(KeyEvent.VK_ESCAPE);
		BTN_OK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// OK only hides the dialog; setVisible still refreshes both panels as it does so.
				onCancel();
			}
		});
		box1.add(BTN_OK);
		getContentPane().add(box1);
	}

	/**
	 * 全般の作成
	 */
	protected JPanel createGeneralPanel() {
		// Passing this makes the panel's owner this dialog.
		general = new GeneralPanel(this, param, vecLog, table);
		return general;
	}

	/**
	 * グラフの作成
	 */
	protected JPanel createGraphPanel() {
		// Passing this selects GraphPanel's JDialog constructor, so its settings dialog is owned
		// by this dialog.
		graph = new GraphPanel(this, param, vecLog, table);
		return graph;
	}

	/**
	 * キャンセルの処理
	 */
	public void onCancel() {
		setVisible(false);
	}

	@Override public void setVisible(boolean bShow) {
		// The refresh runs before showing and also before hiding. The graph itself is recalculated
		// only if auto-update is on.
		update();
		super.setVisible(bShow);
	}

	/**
	 * 表示更新
	 */
	public void update() {
		// Both panels must already exist, which createControls guarantees before any setVisible
		// call.
		general.received();
		graph.received();
	}
}
