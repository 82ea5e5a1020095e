/*
 * Edits the output file of a FileAction with a single FileSelector. setAction loads the action's
 * file into the selector, or clears the selector when the action is null. updateAction writes the
 * selection back only after checking that it is non-empty.
 */
package jp.co.telranex.syslog.viewer.action;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.action.FileAction;
import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.util.window.FileSelector;

/**
 * ファイル出力アクション用設定画面
 *
 */
public class FilePanel extends AbstractPanel {
	
	private static final long serialVersionUID = 1L;

	FileSelector fs;

	// メッセージリソース
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	/**
	 * コンストラクタ
	 * コンポーネントを設定
	 */
	public FilePanel() {
		// レイアウト設定
		String text = res.getString("action.file.title");
		setBorder(new TitledBorder(text));
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// コントロール設置
		createControls();
	}
	/**
	 * 画面のコントロール生成
	 */
	protected void createControls() {
		// ファイルラベル
		String text = res.getString("action.file.lbl1.text");
		// The selector starts at the absolute path of the working directory.
		fs = new FileSelector(new File(".").getAbsolutePath(), text);
		add(fs);
	}

	// 有効・無効化
	@Override
	public void setEnabled(boolean bEn) {
		super.setEnabled(bEn);
		// Disabling a JPanel does not disable its children, so the selector is switched as well.
		fs.setEnabled(bEn);
	}

	// データのクリア
	@Override
	public void clear() {
		fs.setSelection(null);
	}

	// データ設定
	@Override
	public void setAction(IAction action) {
		super.setAction(action);
		
		if (action == null) {
			clear();
			return;
		}
		// Any other IAction type fails here with a ClassCastException.
		FileAction fa = (FileAction)action;

		fs.setSelection(fa.getFile());
	}
	// データ設定
	@Override
	public void updateAction() throws Exception {
		// Requires a FileAction set earlier through setAction.
		FileAction fa = (FileAction)action;

		// ファイル名チェック
		String val = fs.getSelection();
		if (val == null || val.length() == 0) {
			// ファイル名が未設定ならエラー
			String msg = res.getString("action.file.err1.message");
			// The message comes from the resource so the caller can show it, and the action keeps
			// its previous file.
			throw new Exception(msg);
		}
		
		// 値をセット
		fa.setFile(val);
	}
}
