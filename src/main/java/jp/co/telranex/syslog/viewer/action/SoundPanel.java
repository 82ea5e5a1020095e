/*
 * Edits a SoundAction with an audio file selector and an integer time field. setAction loads the
 * file and the time, and clear resets them to no file and "1". updateAction requires a file and a
 * non-negative time. PopupPanel extends this class and reuses its controls and validation.
 */
package jp.co.telranex.syslog.viewer.action;

import java.awt.Dimension;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.action.SoundAction;
import jp.co.telranex.util.window.FileSelector;
import jp.co.telranex.util.window.ValuePanel;

/**
 * サウンド/ポップアップアクション用設定画面基底クラス
 *
 */
public class SoundPanel extends AbstractPanel {

	private static final long serialVersionUID = 1L;

	FileSelector ap;		// ファイル選択
	ValuePanel VAL1;		// 表示時間

	// メッセージリソース
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	/**
	 * コンストラクタ
	 * コンポーネントを設定
	 */
	public SoundPanel() {
		// レイアウトを設定
		String text = res.getString("action.sound.title");
		setBorder(new TitledBorder(text));
		
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// コントロール設置
		createControls();
	}

	/**
	 * 画面のコントロール生成
	 */
	protected void createControls() {

		// ファイル選択
		String text = res.getString("action.sound.lbl1.text");
		// FileSelector.Type.AUDIO is passed, unlike the plain selector in FilePanel.
		ap = new FileSelector(new File(".").getAbsolutePath(), text, FileSelector.Type.AUDIO );
		add(ap);

		// 表示時間
		text = res.getString("action.sound.lbl2.text");
		VAL1 = new ValuePanel(ValuePanel.ReturnType.INT, text);
		// The time field is fixed at 50×22 pixels.
		VAL1.setValueSize(new Dimension(50, 22));
		add(VAL1);
	}

	// 有効・無効化
	@Override
	public void setEnabled(boolean bEn) {
		
		ap.setEnabled(bEn);
		VAL1.setEnabled(bEn);
	}

	// データ設定
	@Override
	public void setAction(IAction action) {
		super.setAction(action);
		
		if (action == null) {
			clear();
			return;
		}
		
		SoundAction sa = (SoundAction)action;
		ap.setSelection(sa.getFile());
		// The int time is shown as its decimal text, for example 5 becomes "5".
		VAL1.setValue(String.valueOf(sa.getTime()));
	}

	// データのクリア
	@Override
	public void clear() {
		ap.setSelection(null);
		// With no action, the time field shows 1.
		VAL1.setValue("1");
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
		// The file is stored before the time is checked, so a negative time throws after the new
		// file is already in the action.
		sa.setFile(val);

		// 表示時間設定
		if (VAL1.getValue() != null) {
			int time = (Integer) VAL1.getValue();
			// Zero is accepted and only values below zero are rejected.
			if (time < 0) {
				// 負の値ならエラー
				String msg = res.getString("action.sound.err2.message");
				throw new Exception(msg);
			}
			sa.setTime(time);
		}
	}
}
