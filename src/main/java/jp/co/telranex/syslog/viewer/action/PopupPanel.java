/*
 * Reuses SoundPanel's file selector, time field and title for a popup action. updateAction differs
 * from SoundPanel's only in storing the time without rejecting negative values.
 */
package jp.co.telranex.syslog.viewer.action;

import jp.co.telranex.syslog.action.SoundAction;

/**
 * ポップアップアクション用設定画面
 *
 */
public class PopupPanel extends SoundPanel {
	
	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ
	 * コンポーネントを設定
	 */
	public PopupPanel() {
		super();
	}

	// データ設定
	@Override
	public void updateAction() throws Exception {
		SoundAction sa = (SoundAction)action;

		// ファイル名チェック
		String val = ap.getSelection();
		if (val == null || val.length() == 0) {
			// ファイル名が未設定ならエラー
			String msg = res.getString("action.sound.err1.message");
			throw new Exception(msg);
		}
		sa.setFile(val);

		// 表示時間設定
		if (VAL1.getValue() != null) {
			// Assumes the INT value panel returns an Integer.
			int time = (Integer) VAL1.getValue();
			sa.setTime(time);
		}
	}
}
