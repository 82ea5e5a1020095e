/*
 * Modal dialog for editing one action. Each time it is shown it asks the shared parameters for the
 * panel that fits the current action, then stacks that panel, a layout editor (only when the
 * action takes a layout), a filter editor and the buttons. OK copies filters, panel fields and
 * layout back into the action and marks the result accepted, while Cancel only hides it. Callers
 * set the action, call setVisible(true), which blocks while the dialog is open, and then read
 * isOk.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.layout.ILayout;
import jp.co.telranex.syslog.viewer.action.IActionPanel;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.window.WindowUtility;

/**
 * アクションを設定するためのダイアログです。
 * 
 *
 */
public class ActionDialog extends JDialog {

	/**
	 * ロガー取得
	 */
	final static CmnLogger logger = CmnLogFactory.getLogger();
	
	/**
	 * パラメータ
	 */
	SyslogParam param;
	
	/**
	 * ボタン配置用のBox
	 */
	Box buttonBox;
	
	/**
	 * ボタン
	 */
	JButton BTN_OK = new JButton("OK");
	JButton BTN_CANCEL = new JButton("Cancel");

	/**
	 * アクション用のパネル
	 */
	IActionPanel actionPanel;

	/**
	 * フィルター設定画面用のパネル
	 */
	FilterPanel filterPanel;

	/**
	 * 書式設定画面用のパネル
	 */
	LayoutPanel layoutPanel;

	/**
	 * layout表示のboxコンテナ
	 */
	Box layoutBox;
	
	/**
	 * 処理実行結果。
	 * OKボタンが押された場合はtrue、それ以外はfalseが設定されます。
	 */
	boolean bOk;
	
	/**
	 * リソースバンドル
	 */
	ResourceBundle res;
	
	/**
	 * アクション
	 */
	IAction action;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param parent 親となるフレーム
	 * @param param ログ参照パラメータ
	 */
	public ActionDialog(JFrame parent, SyslogParam param) {
		// Both constructors build the filter and layout panels before createControls, which places
		// them in borders and boxes.
		super(parent);
		this.param = param;
		filterPanel = new FilterPanel(parent,param);
		layoutPanel = new LayoutPanel(parent,param);
		createControls();
	}

	/**
	 * コンストラクタ。
	 * 
	 * @param parent 親となるダイアログ
	 * @param param ログ参照パラメータ
	 */
	public ActionDialog(JDialog parent, SyslogParam param) {
		super(parent);
		this.param = param;
		filterPanel = new FilterPanel(parent,param);
		layoutPanel = new LayoutPanel(parent,param);
		createControls();
	}

	/**
	 * コントロールを生成します。
	 */
	protected void createControls(){
		// Runs once; the content pane is filled later, in setVisible, because the action panel
		// depends on the action set at that time.
		setModal(true);
		setResizable(false);
		WindowUtility.setHideOnEscape(this);
		
		//リソースバンドル
		res = ResourceBundle.getBundle("resource.viewer");

		//title
		String text = res.getString("action.title");
		setTitle(text);

		//当該ウインドウ設定
		setSize(477,421);
		setFont(param.getDefaultFont());
		
		getContentPane().setLayout(new BoxLayout(getContentPane(),BoxLayout.Y_AXIS));

		//フィルターパネル設定
		text = res.getString("action.filter.text");
		filterPanel.setBorder(new TitledBorder(text));

		//レイアウトパネル設定
		layoutBox = new Box(BoxLayout.X_AXIS);
		text = res.getString("action.layout.text");
		layoutBox.setBorder(new TitledBorder(text));
		layoutBox.add(layoutPanel);
		//レイアウトの初期幅設定
		layoutBox.add(Box.createHorizontalStrut(500));

		//ボタンを配置する
		buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.add(BTN_OK);
		buttonBox.add(BTN_CANCEL);
		
		//OKボタンActionリスナ
		BTN_OK.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				onOk();
			}
		});

		//Cancelボタン
		BTN_CANCEL.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				onCancel();
			}
		});
		
	}
	
	/**
	 * アクションを取得して返します。
	 * @return アクション
	 */
	public IAction getAction(){
		return action;
	}

	/**
	 * アクションを設定します。
	 * 
	 * @param action アクション
	 */
	public void setAction(IAction action){
		this.action = action;
	}

	/**
	 * アクションを無効にします。
	 */
	public void clearAction(){
		this.action = null;
	}

	/**
	 * 表示・非表示を切り替えます。
	 * 表示時には設定されたアクションに応じたパネルを配置してダイアログを表示します。
	 */
	public void setVisible(boolean bVisible){
		if(!bVisible){
			//非表示
			super.setVisible(false);
			return;
		}
		
		// Reset so that any close other than a successful OK leaves isOk false.
		bOk = false;

		// Content is rebuilt on each show, since the action, and so its panel, may differ from the
		// last time.
		getContentPane().removeAll();

		try{
			Box box = new Box(BoxLayout.Y_AXIS);
	
			//アクションパネル設定
			actionPanel = param.getActionPanel(action);
			
			// Without a panel, an error is shown and the dialog is never displayed, so setVisible
			// returns at once and isOk stays false.
			if(actionPanel==null){
				//アクションパネルが取得できない場合はエラー
				String title = res.getString("action.err2.title");
				String msg = res.getString("action.err2.message");
				JOptionPane.showMessageDialog(this,msg,title,JOptionPane.ERROR_MESSAGE);
				return;
			}

			actionPanel.setAction(action);
			// The panel must be a JPanel; any other type fails this cast and is reported by the
			// outer catch.
			box.add((JPanel)actionPanel);

			// Actions that take no layout throw UnsupportedOperationException from getLayout, and
			// the layout box is then left out.
			try{
				//レイアウト取得して書式設定
				layoutPanel.setSyslogLayout(action.getLayout());
				box.add(layoutBox);
			}catch(UnsupportedOperationException e){
				//Layout指定不可能なアクションの場合
			}

			//フィルターパネル設定
			filterPanel.clearFilter();
			// The panel is cleared first so filters from the previous action do not carry over.
			filterPanel.addFilterList(action.listFilters());
			box.add(filterPanel);
			
			//ボタン配置
			box.add(buttonBox);
	
			//画面に配置
			getContentPane().add(box);
			
			//フォーカスをOKボタンに移す
			BTN_OK.requestFocus();
	        getRootPane().setDefaultButton(BTN_OK);
	
			// Updates the look of the rebuilt components before the dialog is shown.
			SwingUtilities.updateComponentTreeUI(this);

			//表示可能設定
			super.setVisible(true);
		}catch(Exception ex){
			//エラー
			logger.error(this, "error",ex);
			// Any failure while building is logged and shown, and the dialog stays hidden.
			String title = res.getString("action.err1.title");
			String msg = res.getString("action.err1.message");
			JOptionPane.showMessageDialog(this, msg+"\n" + ex,title,JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * OKボタン押下時の処理です。
	 * setActionで設定したアクションに対して、アクションパネルで
	 * 取得した情報を設定します。
	 */
	public void onOk(){
		// Steps run in order: the filters are replaced, the panel writes its fields, then the
		// layout is rebuilt and applied. If a step fails, the earlier steps stay applied and the
		// dialog stays open.
		try{
			//フィルター処理設定
			action.clearFilter();
			action.addFilterList(filterPanel.listFilters());
			
			//アクションパネルから情報取得して設定
			actionPanel.updateAction();
			
			//レイアウトに設定
			layoutPanel.updateLayout();
			ILayout layout = layoutPanel.getSyslogLayout();
			// Actions without layout support throw UnsupportedOperationException here, which is
			// ignored.
			try{
				action.setLayout(layout);
			}catch(UnsupportedOperationException e){
				//Layout設定が無効なアクションは何もしない
			}
		}catch(Exception ex){
			//アクション設定時にエラー
			logger.error(this, "error " + ex);
			String title = res.getString("action.err3.title");
			String msg = res.getString("action.err3.message");
			// Some exceptions have no message, so their toString text is shown instead.
			if(ex.getMessage()==null)
				msg += "\n"+ex.toString();
			else
				msg += "\n"+ex.getMessage();
			JOptionPane.showMessageDialog(this,msg,title,JOptionPane.ERROR_MESSAGE);
			return;
		}

		//実行成功を設定
		bOk = true;

		//ダイアログ非表示
		setVisible(false);
	}
	
	/**
	 * Cancelボタン押下時の処理です。
	 * ダイアログを閉じる以外の処理は行いません。
	 */
	public void onCancel(){
		// bOk stays false from the reset done when the dialog was shown.
		setVisible(false);
	}

	/**
	 * 入力データを正常に確定したかどうかを取得して返します。
	 * 
	 * @return OKボタンが押された場合はtrue、それ以外はfalse
	 */
	public boolean isOk(){
		return bOk;
	}

}
