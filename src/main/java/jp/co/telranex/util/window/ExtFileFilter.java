package jp.co.telranex.util.window;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * 拡張子で絞り込むファイルフィルター.
 * <p>
 * ディレクトリと、指定した拡張子(大文字小文字を区別しない)のファイルを受け付けます。
 */
public class ExtFileFilter extends FileFilter {

	/** 説明 */
	String desc;

	/** 拡張子(小文字、"." なし) */
	String[] exts;

	/**
	 * コンストラクタ.
	 * @param description 説明
	 * @param extensions 拡張子("." なし、例 "xml")
	 */
	public ExtFileFilter(String description, String[] extensions) {
		desc = description;
		exts = new String[extensions.length];
		for (int i = 0; i < extensions.length; i++) {
			exts[i] = extensions[i].toLowerCase();
		}
	}

	/**
	 * ファイルを受け付けるか判定します.
	 * @param f ファイル
	 * @return ディレクトリか、拡張子が一致すれば true
	 */
	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (int i = 0; i < exts.length; i++) {
			if (name.endsWith("." + exts[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 説明を返します.
	 * @return 説明
	 */
	@Override
	public String getDescription() {
		return desc;
	}
}
