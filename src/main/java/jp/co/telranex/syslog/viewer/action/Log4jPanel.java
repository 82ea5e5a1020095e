/*
 * Settings panel for an action with no inputs: updateAction and clear do nothing, so the action
 * set through setAction passes through unchanged.
 */
package jp.co.telranex.syslog.viewer.action;

/**
 * Log4j出力アクション用設定画面
 *
 */
public class Log4jPanel extends AbstractPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * コンポーネントを設定
	 */
	public Log4jPanel() {
		
		// コントロール設置
		createControls();
	}
	/**
	 * 画面のコントロール生成
	 */
	protected void createControls() {

	}

	// データ設定
	@Override
	public void updateAction() {
		// Log4jは入力項目なし
	}
	// データのクリア
	@Override
	public void clear() {
	}
}
