/*
 * Stores the IAction shared by every action settings panel; subclasses override setAction to fill
 * their controls and read the field in updateAction.
 */
package jp.co.telranex.syslog.viewer.action;

import javax.swing.JPanel;

import jp.co.telranex.syslog.action.IAction;

/**
 * 個別アクション設定画面の基底クラス
 *
 */
public abstract class AbstractPanel extends JPanel implements IActionPanel {

	private static final long serialVersionUID = 1L;

	IAction action;			// アクションクラス

	/**
	 * コンストラクタ
	 */
	public AbstractPanel() {
		super();
	}

	// アクションクラスを設定・取得
	@Override
	public void setAction(IAction action) {
		this.action = action;
	}
	@Override
	public IAction getAction() {
		return action;
	}

}
