package jp.co.telranex.syslog.viewer.action;

import jp.co.telranex.syslog.action.IAction;

/**
 * アクション設定ダイアログのデータ入力操作を実行するインターフェイス
 *
 */
public interface IActionPanel
{
	/**
	 * 表示内容を読み込み
	 * @param action		アクションデータ
	 */
	public void setAction(IAction action);

	/**
	 * アクションデータを取得
	 * @return		アクションデータ
	 */
	public IAction getAction();

	/**
	 * アクションデータを更新<br>
	 * 入力チェックを含む
	 */
	public void updateAction() throws Exception;

	/**
	 * 入力をクリア
	 */
	public void clear();


	/**
	 * 入力を有効化/無効化
	 * @param bEn
	 */
	public void setEnabled(boolean bEn);
}
