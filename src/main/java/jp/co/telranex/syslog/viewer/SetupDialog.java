/*
 * Builds a modal settings dialog with a general tab, a column-selection tab and an action tab, and
 * moves values between its widgets and the shared SyslogParam and the SyslogService action list.
 * Each constructor stores param and then runs createControls, whose helper methods create the
 * widget fields. setVisible(true) later reads those fields, so createControls must finish before
 * the dialog is shown. setVisible(true) loads the current settings into the widgets. onOk writes
 * them back and hides the dialog, and onCancel only hides it.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.SyslogService;
import jp.co.telranex.util.window.ColumnSelectPanel;
import jp.co.telranex.util.window.ValuePanel;
import jp.co.telranex.util.window.WindowUtility;

/**
 * 設定ダイアログ
 *
 */
public class SetupDialog extends JDialog {

	/** シリアルUID */
	private static final long serialVersionUID = 1L;
	
	/** OK */
	JButton BTN_OK = new JButton("OK");
	/** キャンセル */
	JButton BTN_CANCEL = new JButton("Cancel");

	/** IP→FQDN */
	JCheckBox CHK_HOST;
	/** システム最前面表示 */
	JCheckBox CHK_FRONT;
	/** 制限有効 */
	JCheckBox CHK_LIMIT;
	/** 最大ログ数 */
	ValuePanel VAL_MAX;
	/** ポップアップ有効 */
	JCheckBox CHK_POPUP;
	/** ポップアップ設定 */
	JButton BTN_POPUP;
	/** アクション設定ダイアログ */
	ActionDialog popupDlg;
	
	/** タブ */
	JTabbedPane tp;

	/** 列選択 */
	ColumnSelectPanel column;
	
	/** アクション設定 */
	ActionPanel action;

	/** フィルター設定 */
	FilterPanel filter;
	
	/** 共通情報 */
	SyslogParam param;
	
	/** SyslogService */
	SyslogService service;
	
	/** リソースバンドル */
	ResourceBundle res;
	
	/**
	 * コンストラクタ
	 * @param parent 親ダイアログ
	 * @param param 共通情報
	 */
	public SetupDialog(JDialog parent, SyslogParam param) {
		super(parent);
		// param must be assigned before createControls, which reads param.getDefaultFont() and
		// passes param to the child panels and dialogs.
		this.param = param;
		createControls();
	}
	
	/**
	 * コンストラクタ
	 * @param parent 親フレーム
	 * @param param 共通情報
	 */
	public SetupDialog(JFrame parent, SyslogParam param) {
		super(parent);
		this.param = param;
		createControls();
	}
	
	/**
	 * コンストラクタ
	 * @param param 共通情報
	 */
	public SetupDialog(SyslogParam param) {
		// This variant has no owner window, so the dialog is not tied to any frame.
		this.param = param;
		createControls();
	}
	
	/**
	 * コントロール作成
	 */
	protected void createControls() {
		// Because the dialog is modal, setVisible(true) blocks its caller until the dialog is
		// hidden. The caller can then query isFilterChange and isColumnChange.
		setModal(true);
		WindowUtility.setHideOnEscape(this);
		JPanel pnl;
		String text;
		
		// The bundle must be loaded here, before any create method runs, because every label below
		// is read from it.
		res = ResourceBundle.getBundle("resource.viewer");
		setResizable(false);
		text = res.getString("setup.title");
		setTitle(text);
		// The size is fixed at 477 by 421, and resizing is disabled just above, so the layout
		// never has to adapt.
		setSize(477, 421);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		setFont(param.getDefaultFont());
		WindowUtility.setHideOnEscape(this);

		// SyslogService
		service = SyslogService.getInstance();
		
		// タブ
		tp = new JTabbedPane();

		// 設定
		pnl = createSetupPanel();
		text = res.getString("setup.tab1.text");
		tp.addTab(text,  pnl);
		
		// 列選択
		JPanel pnl3 = new JPanel();
		// Placing the column panel at NORTH keeps it at its preferred height instead of stretching
		// it over the whole tab.
		pnl3.setLayout(new BorderLayout());
		pnl3.add(createColumnPanel(), BorderLayout.NORTH);
		text = res.getString("setup.tab2.text");
		tp.addTab(text,  pnl3);
		
		// アクション設定
		action = new ActionPanel(this, param);
		text = res.getString("setup.tab3.text");
		tp.addTab(text,  action);
		getContentPane().add(tp);
		
		// ボタンバー
		Box box = new Box(BoxLayout.X_AXIS);
		box.add(BTN_OK);
		// Cancel discards edits simply by hiding the dialog; nothing is written back to param.
		BTN_CANCEL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		box.add(BTN_CANCEL);
		// The button bar gets a preferred height of 50, so it does not claim a share of the
		// vertical BoxLayout equal to the tabs.
		box.setPreferredSize(new Dimension(450, 50));
		getContentPane().add(box);

		// デフォルトボタン
		getRootPane().setDefaultButton(BTN_OK);
	}

	/**
	 * 設定パネル作成
	 * @return パネル
	 */
	protected JPanel createSetupPanel() {
		JPanel pnl;
		String text;

		pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		// 表示設定
		Box box2 = new Box(BoxLayout.X_AXIS);
		Box box3 = new Box(BoxLayout.Y_AXIS);
		
		// IP→FQDN有効
		text = res.getString("setup.host.text");
		CHK_HOST = new JCheckBox(text);
		// システム最前面表示
		text = res.getString("setup.front.text");
		CHK_FRONT= new JCheckBox(text);

		CHK_HOST.setMnemonic(KeyEvent.VK_H);
		box3.add(CHK_HOST);
		// 最前面表示は常に無効
		CHK_FRONT.setEnabled(false);
		CHK_FRONT.setMnemonic(KeyEvent.VK_F);
		box3.add(CHK_FRONT);
		box2.add(box3);
		box2.add(Box.createHorizontalGlue());
		pnl.add(box2);
		
		// 制限設定
		JPanel pnl2 = createLimitPanel();
		text = res.getString("setup.limit.text");
		pnl2.setBorder(new TitledBorder(text));
		pnl.add(pnl2);

		// ポップアップ
		popupDlg = new ActionDialog(this, param);
		// popupDlg is built once here and reused; setVisible hands it the current popup settings
		// on every showing.
		pnl2 = createPopupPanel();
		text = res.getString("setup.popup.text");
		pnl2.setBorder(new TitledBorder(text));
		pnl.add(pnl2);

		// フィルター
		filter = new FilterPanel(this, param);
		text = res.getString("setup.filter.text");
		filter.setBorder(new TitledBorder(text));
		pnl.add(filter);

		return pnl;
	}

	/**
	 * 制限設定パネル作成
	 * @return パネル
	 */
	protected JPanel createLimitPanel() {
		JPanel pnl;
		String text;

		pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		// 制限有効
		Box box = new Box(BoxLayout.X_AXIS);
		text = res.getString("setup.limit.use.text");
		CHK_LIMIT = new JCheckBox(text);
		CHK_LIMIT.setMnemonic(KeyEvent.VK_L);
		CHK_LIMIT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// This only runs on a user click. Programmatic setSelected calls do not fire it,
				// which is why setVisible sets VAL_MAX's enabled state itself.
				if (CHK_LIMIT.isSelected()) {
					VAL_MAX.setEnabled(true);
				}
				else {
					VAL_MAX.setEnabled(false);
				}				
			}
		});
		
		box.add(CHK_LIMIT);
		box.add(Box.createHorizontalGlue());
		pnl.add(box);

		// 最大ログ数
		text = res.getString("setup.limit.max.text");
		// With ReturnType.INT the value comes back as an Integer, which onOk relies on when it
		// casts.
		VAL_MAX = new ValuePanel(ValuePanel.ReturnType.INT, text);
		pnl.add(VAL_MAX);
		
		return pnl;
	}

	/**
	 * ポップアップ設定パネル作成
	 * @return パネル
	 */
	protected JPanel createPopupPanel() {
		JPanel pnl;
		String text;
		
		pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.X_AXIS));

		// ポップアップ
		text = res.getString("setup.popup.use.text");
		CHK_POPUP = new JCheckBox(text);
		CHK_POPUP.setMnemonic(KeyEvent.VK_P);
		CHK_POPUP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (CHK_POPUP.isSelected()) {
					BTN_POPUP.setEnabled(true);
				}
				else {
					BTN_POPUP.setEnabled(false);
				}				
			}
		});

		pnl.add(CHK_POPUP);
		
		// 設定
		text = res.getString("setup.popup.button");
		BTN_POPUP = new JButton(text);
		BTN_POPUP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WindowUtility.center(SetupDialog.this, popupDlg);
				popupDlg.setVisible(true);
			}
		});
		pnl.add(BTN_POPUP);
		
		pnl.add(Box.createHorizontalGlue());

		return pnl;
	}

	/**
	 * 列選択パネル作成
	 * @return パネル
	 */
	protected JPanel createColumnPanel() {
		column = new ColumnSelectPanel();

		return column;
	}
	
	/**
	 * ウインドウ表示／非表示切換
	 * @param visible true=表示／false=非表示
	 */
	public void setVisible(boolean visible) {
		if (!visible) {
			super.setVisible(false);
		}
		else {
			// Change flags are cleared first, and the panels are then reloaded from param. This
			// way each showing starts from the saved state, and onOk reads the flags afterwards.
			column.setChange(false);
			filter.setChange(false);
			
			// 列
			column.setColumn(param.getAllColumn(), param.getSelectedColumn());
			
			// フィルター
			filter.clearFilter();
			// The old entries are removed first so that repeated showings do not pile up duplicate
			// filters.
			filter.addFilterList(param.listFilters());

			// アクション設定
			action.clearAction();
			action.addActionList(service.getActionList());
			
			// 共通情報
			CHK_HOST.setSelected(param.getHostAsName());
			CHK_LIMIT.setSelected(param.getLimitLogSize());
			VAL_MAX.setValue(String.valueOf(param.getMaxLogSize()));
			// This is needed alongside setSelected, since setting the check box does not trigger
			// its listener.
			VAL_MAX.setEnabled(param.getLimitLogSize());
			CHK_POPUP.setSelected(param.getPopup().isValid());
			// This mirrors the popup check box for the same reason: BTN_POPUP would otherwise keep
			// its state from the last showing.
			BTN_POPUP.setEnabled(param.getPopup().isValid());
			popupDlg.setAction(param.getPopup());
			
			// Every showing returns to the first tab, whatever tab was open last time.
			tp.setSelectedIndex(0);
			BTN_OK.requestFocus();

			// This comes last because, with the dialog modal, the call blocks until onOk, onCancel
			// or Escape hides it.
			super.setVisible(true);
		}
	}

	/**
	 * フィルターが変更されたか？
	 * @return 設定値
	 */
	public boolean isFilterChange() {
		// This is meaningful after a modal showing returns; it reports the flag cleared at the
		// start of setVisible.
		return filter.isChange();
	}

	/**
	 * 列が変更されたか？
	 * @return 設定値
	 */
	public boolean isColumnChange() {
		return column.isChange();
	}
	
	/**
	 * OKボタン処理
	 */
	public void onOk() {
		// 列
		if (column.isChange()) {
			// The columns are written only when the panel reports a change, so an untouched tab
			// leaves param's selection alone.
			param.setColumn(column.getSelected());
		}
		
		// IP→FQDN有効
		param.setHostAsName(CHK_HOST.isSelected());
		
		// 制限
		param.setLimitLogSize(CHK_LIMIT.isSelected());
		// A null value is skipped, so the previous maximum log size stays in effect.
		Integer ival = (Integer)VAL_MAX.getValue();
		if (ival != null) {
			param.setMaxLogSize(ival);
		}
		
		// ポップアップ
		param.getPopup().setValid(CHK_POPUP.isSelected());

		// フィルター
		if (filter.isChange()) {
			// The list returned by param.listFilters() is emptied and refilled in place rather
			// than replaced.
			param.listFilters().clear();
			param.listFilters().addAll(filter.listFilters());
		}
		
		// アクション
		if (action.isChange()) {
			// The service's action list is likewise rewritten in place, and only when the action
			// panel reports a change.
			service.getActionList().clear();
			service.getActionList().addAll(action.listActions());
		}
		
		// Hiding the dialog returns control to the caller blocked in the modal setVisible(true).
		setVisible(false);
	}

	/**
	 * Cancelボタン処理
	 */
	public void onCancel() {
		setVisible(false);
	}

}
