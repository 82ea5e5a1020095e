package jp.co.telranex.util.common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * リソースバンドルの文字列を返します.
 */
public class CmnProperty {

	ResourceBundle res;

	/**
	 * コンストラクタ.
	 * 
	 * @param baseName リソースバンドルの基底名
	 */
	public CmnProperty(String baseName) {
		res = ResourceBundle.getBundle(baseName);
	}

	/**
	 * 文字列を返します.
	 * 
	 * @param key キー
	 * @return 文字列
	 */
	public String getString(String key) {
		return res.getString(key);
	}

	/**
	 * 文字列を返します.
	 * 
	 * @param key キー
	 * @param def キーが無い場合の値
	 * @return 文字列
	 */
	public String getString(String key, String def) {
		try {
			return res.getString(key);
		} catch (MissingResourceException ex) {
			return def;
		}
	}
}
