package jp.co.telranex.util.daemon.config;

import jp.co.telranex.util.config.IConfiguration;

/**
 * 設定に関するユーティリティ.
 */
public class ConfigUtility {

	/**
	 * 要素のclass属性が示すクラスのインスタンスを引数なしのコンストラクタで生成します.
	 * initは呼び出しません.
	 * 
	 * @param config 設定
	 * @return インスタンス
	 * @throws Exception 生成時例外
	 */
	public static Object createInstance(IConfiguration config) throws Exception {
		return Class.forName(config.getAttributes().get("class")).getConstructor().newInstance();
	}
}
