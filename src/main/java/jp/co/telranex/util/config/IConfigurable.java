package jp.co.telranex.util.config;

/**
 * 設定から初期化できるオブジェクトのインターフェース.
 */
public interface IConfigurable {

	/**
	 * 設定から初期化します.
	 * 
	 * @param config 設定
	 * @throws Exception 設定取得時例外
	 */
	void init(IConfiguration config) throws Exception;
}
