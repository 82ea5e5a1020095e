package jp.co.telranex.util.config;

/**
 * 設定を保存できるオブジェクトのインターフェース.
 */
public interface IConfigSavable {

	/**
	 * 設定を保存します.
	 * 
	 * @param config 保存先の設定
	 */
	void saveConfig(IConfiguration config);
}
