/*
 * A modal dialog that holds the graph settings: the bucket interval, the display term, the
 * grouping by priority or facility, and auto-update. The settings live in plain fields kept apart
 * from the controls. setVisible(true) copies the fields into the controls. onOk copies them back
 * and sets bOk, while Cancel only hides, so edits are discarded. The defaults are set while the
 * panels are built: 5 minutes, 12 hours, priority, and auto-update off. The owner must add its own
 * OK listener that calls onOk, and it reads the result through the getters.
 */
package jp.co.telranex.syslog.viewer.statistics;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.viewer.SyslogParam;
import jp.co.telranex.util.window.WindowUtility;

/**
 * グラフ設定ダイアログ
 * <p>
 */
public class GraphSetupDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	//------------------------------------------------------------
	// variables

	/** 表示設定 */
	SyslogParam param;

	/** 間隔(5分) */
	JRadioButton RD_INT1;

	/** 間隔(15分) */
	JRadioButton RD_INT2;

	/** 間隔(30分) */
	JRadioButton RD_INT3;

	/** 間隔(1時間) */
	JRadioButton RD_INT4;

	/** 表示期間(6時間) */
	JRadioButton RD_TERM1;

	/** 表示期間(12時間) */
	JRadioButton RD_TERM2;

	/** 表示期間(24時間) */
	JRadioButton RD_TERM3;

	/** 表示期間(48時間) */
	JRadioButton RD_TERM4;

	/** グループ種別(priority) */
	JRadioButton RD_GRP1;

	/** グループ種別(facility) */
	JRadioButton RD_GRP2;

	/** 自動更新 */
	JCheckBox CHK_AUTO;

	/** OKボタン */
	JButton BTN_OK = new JButton("OK");

	/** キャンセルボタン */
	JButton BTN_CANCEL = new JButton("Cancel");

	/** OKの判定 */
	boolean bOk;

	/** 間隔(5分) */
	public static final int INT_5MIN = 1;

	/** 間隔(15分) */
	public static final int INT_15MIN = 2;

	/** 間隔(30分) */
	public static final int INT_30MIN = 3;

	/** 間隔(1時間) */
	public static final int INT_1HOUR = 4;

	/** 間隔 */
	int interval;

	/** 表示期間(6時間) */
	public static final int TERM_6HOUR = 1;

	/** 表示期間(12時間) */
	public static final int TERM_12HOUR = 2;

	/** 表示期間(24時間) */
	public static final int TERM_24HOUR = 3;

	/** 表示期間(48時間) */
	public static final int TERM_48HOUR = 4;

	/** 表示期間 */
	int term;

	/** グループ種別(priority) */
	public static final int GRP_PRIORITY = 1;

	/** グループ種別(facility) */
	public static final int GRP_FACILITY = 2;

	/** グループ種別 */
	int group;

	/** 自動更新 */
	boolean autoUpdate;

	/** リソース */
	ResourceBundle res;

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ
	 * @param parent  親フレーム
	 * @param param  表示設定
	 */
	public GraphSetupDialog(JFrame parent, SyslogParam param) {
		super(parent);
		this.param = param;
		// param must be assigned before createControls, which reads its default font.
		createControls();
	}

	/**
	 * コンストラクタ
	 * @param parent  親ダイアログ
	 * @param param  表示設定
	 */
	public GraphSetupDialog(JDialog parent, SyslogParam param) {
		super(parent);
		this.param = param;
		createControls();
	}

	/**
	 * コントロールの作成
	 */
	protected void createControls() {
		// Because the dialog is modal, the caller's setVisible(true) does not return until the
		// dialog is hidden.
		setModal(true);
		setResizable(false);

		// リソース取得
		res = ResourceBundle.getBundle("resource.viewer");
		String text;

		// タイトル
		text = res.getString("statistics.setup.title");
		setTitle(text);

		// レイアウト設定
		setSize(300, 300);
		setFont(param.getDefaultFont());
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));

		// Escapeの設定
		WindowUtility.setHideOnEscape(this);

		// タブ
		getContentPane().add(createIntervalPanel());
		// Each create…Panel call also sets its setting's default, so all of them must run before
		// the first setVisible(true) selects the buttons.
		getContentPane().add(createTermPanel());
		getContentPane().add(createGroupPanel());
		getContentPane().add(createAutoPanel());

		// ボタン
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		// No listener is added to OK here; the owner adds one, and it has to call onOk for the
		// choices to be kept.
		buttonBox.add(BTN_OK);
		buttonBox.add(BTN_CANCEL);
		getContentPane().add(buttonBox);

		// キャンセルボタン
		BTN_CANCEL.addActionListener(new ActionListener() {
			@Override public void actionPerformed(ActionEvent evt) {
				// Cancel leaves the fields unchanged; unsaved changes to the controls are
				// overwritten the next time the dialog opens.
				onCancel();
			}
		});
	}

	/**
	 * 間隔の作成
	 */
	private JPanel createIntervalPanel() {
		JPanel panel = new JPanel();

		// タブのタイトル
		String text;
		text = res.getString("statistics.setup.tab1.title");
		panel.setBorder(new TitledBorder(text));

		// The group allows at most one selected button; none is selected until setVisible copies
		// the field in.
		ButtonGroup grp = new ButtonGroup();

		// 5分
		text = res.getString("statistics.setup.tab1.radio1");
		RD_INT1 = new JRadioButton(text);
		grp.add(RD_INT1);
		panel.add(RD_INT1);

		// 15分
		text = res.getString("statistics.setup.tab1.radio2");
		RD_INT2 = new JRadioButton(text);
		grp.add(RD_INT2);
		panel.add(RD_INT2);

		// 30分
		text = res.getString("statistics.setup.tab1.radio3");
		RD_INT3 = new JRadioButton(text);
		grp.add(RD_INT3);
		panel.add(RD_INT3);

		// 1時間
		text = res.getString("statistics.setup.tab1.radio4");
		RD_INT4 = new JRadioButton(text);
		grp.add(RD_INT4);
		panel.add(RD_INT4);

		// 初期選択
		interval = GraphSetupDialog.INT_5MIN;

		// Only the field gets its default here; the matching button is selected later, in
		// setVisible.
		return panel;
	}

	/**
	 * 表示期間の作成
	 */
	private JPanel createTermPanel() {
		JPanel panel = new JPanel();

		// タブのタイトル
		String text;
		text = res.getString("statistics.setup.tab2.title");
		panel.setBorder(new TitledBorder(text));

		ButtonGroup grp = new ButtonGroup();

		// 6時間
		text = res.getString("statistics.setup.tab2.radio1");
		RD_TERM1 = new JRadioButton(text);
		grp.add(RD_TERM1);
		panel.add(RD_TERM1);

		// 12時間
		text = res.getString("statistics.setup.tab2.radio2");
		RD_TERM2 = new JRadioButton(text);
		grp.add(RD_TERM2);
		panel.add(RD_TERM2);

		// 24時間
		text = res.getString("statistics.setup.tab2.radio3");
		RD_TERM3 = new JRadioButton(text);
		grp.add(RD_TERM3);
		panel.add(RD_TERM3);

		// 48時間
		text = res.getString("statistics.setup.tab2.radio4");
		RD_TERM4 = new JRadioButton(text);
		grp.add(RD_TERM4);
		panel.add(RD_TERM4);

		// 初期選択
		term = GraphSetupDialog.TERM_12HOUR;

		// The default term is 12 hours; the button is selected when the dialog is shown.
		return panel;
	}

	/**
	 * グループ種別の作成
	 */
	private JPanel createGroupPanel() {
		JPanel panel = new JPanel();

		// タブのタイトル
		String text;
		text = res.getString("statistics.setup.tab3.title");
		panel.setBorder(new TitledBorder(text));

		ButtonGroup grp = new ButtonGroup();

		// priority
		text = res.getString("statistics.setup.tab3.radio1");
		RD_GRP1 = new JRadioButton(text);
		grp.add(RD_GRP1);
		panel.add(RD_GRP1);

		// facility
		text = res.getString("statistics.setup.tab3.radio2");
		RD_GRP2 = new JRadioButton(text);
		grp.add(RD_GRP2);
		panel.add(RD_GRP2);

		// 初期選択
		group = GraphSetupDialog.GRP_PRIORITY;

		// Grouping defaults to priority, which is also GraphPanel's fallback for unknown group
		// values.
		return panel;
	}

	/**
	 * 自動更新の作成
	 */
	private JPanel createAutoPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());

		// タブのタイトル
		String text;
		text = res.getString("statistics.setup.tab4.title");
		panel.setBorder(new TitledBorder(text));

		// CheckBox
		text = res.getString("statistics.setup.tab4.text");
		CHK_AUTO = new JCheckBox(text);
		panel.add(CHK_AUTO, BorderLayout.WEST);
		// Auto-update starts off, so received refreshes only the counts until the user turns it
		// on.
		autoUpdate = false;
		return panel;
	}

	//------------------------------------------------------------
	// Access

	/**
	 * 表示設定
	 */
	@Override public void setVisible(boolean bVisible) {
		if(bVisible) {
			// bOk is reset on each open, so isOk reports only the outcome of the latest showing.
			bOk = false;
			// A value set through setInterval that matches no constant selects nothing, and the
			// group keeps its previous selection.
			switch(interval) {
			case INT_5MIN:
				RD_INT1.setSelected(true);
				break;
			case INT_15MIN:
				RD_INT2.setSelected(true);
				break;
			case INT_30MIN:
				RD_INT3.setSelected(true);
				break;
			case INT_1HOUR:
				RD_INT4.setSelected(true);
				break;
			default:
				break;
			}
			switch(term) {
			case TERM_6HOUR:
				RD_TERM1.setSelected(true);
				break;
			case TERM_12HOUR:
				RD_TERM2.setSelected(true);
				break;
			case TERM_24HOUR:
				RD_TERM3.setSelected(true);
				break;
			case TERM_48HOUR:
				RD_TERM4.setSelected(true);
				break;
			default:
				break;
			}
			switch(group) {
			case GRP_PRIORITY:
				RD_GRP1.setSelected(true);
				break;
			case GRP_FACILITY:
				RD_GRP2.setSelected(true);
				break;
			default:
				break;
			}
			// The checkbox is reset from the field, so a check toggled earlier and then cancelled
			// does not persist.
			CHK_AUTO.setSelected(autoUpdate);
		}
		super.setVisible(bVisible);
	}

	/**
	 * OKの処理
	 */
	public void onOk() {
		// If none of the buttons is selected, the field keeps its previous value.
		if(RD_INT1.isSelected()) {
			interval = INT_5MIN;
		}
		else if(RD_INT2.isSelected()) {
			interval = INT_15MIN;
		}
		else if(RD_INT3.isSelected()) {
			interval = INT_30MIN;
		}
		else if(RD_INT4.isSelected()) {
			interval = INT_1HOUR;
		}

		if(RD_TERM1.isSelected()) {
			term = TERM_6HOUR;
		}
		else if(RD_TERM2.isSelected()) {
			term = TERM_12HOUR;
		}
		else if(RD_TERM3.isSelected()) {
			term = TERM_24HOUR;
		}
		else if(RD_TERM4.isSelected()) {
			term = TERM_48HOUR;
		}

		if(RD_GRP1.isSelected()) {
			group = GRP_PRIORITY;
		}
		else if(RD_GRP2.isSelected()) {
			group = GRP_FACILITY;
		}

		autoUpdate = CHK_AUTO.isSelected();
		bOk = true;
		// This goes through the override with false, so the controls are not synced again.
		setVisible(false);
	}

	/**
	 * キャンセルの処理
	 */
	public void onCancel() {
		setVisible(false);
	}

	/**
	 * OKの判定
	 */
	public boolean isOk() {
		// This is true only when the dialog's latest showing ended through onOk.
		return bOk;
	}

	/**
	 * 間隔の設定
	 * @param value 設定値
	 */
	public void setInterval(int value) {
		// The setter changes only the field; the controls show the new value the next time the
		// dialog opens, and GraphPanel uses it at its next calculation.
		this.interval = value;
	}

	/**
	 * 間隔の取得
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * グループ種別の設定
	 * @param value 設定値
	 */
	public void setGroup(int value) {
		this.group = value;
	}

	/**
	 * グループ種別の取得
	 */
	public int getGroup() {
		return group;
	}

	/**
	 * 表示期間の設定
	 * @param value 設定値
	 */
	public void setTerm(int value) {
		this.term = value;
	}

	/**
	 * 表示期間の取得
	 */
	public int getTerm() {
		return term;
	}

	/**
	 * 自動更新の設定
	 * @param value 設定値
	 */
	public void setAutoUpdate(boolean value) {
		this.autoUpdate = value;
	}

	/**
	 * 自動更新の取得
	 */
	public boolean getAutoUpdate() {
		// GraphPanel.received checks this to decide whether to recalculate the graph.
		return autoUpdate;
	}
}
