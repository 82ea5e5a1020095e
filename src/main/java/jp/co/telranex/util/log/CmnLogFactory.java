/*
 * Hands out one shared CmnLogger, created when the class loads.
 */
package jp.co.telranex.util.log;

/**
 * アプリケーションのロガーを返します.
 */
public class CmnLogFactory {

	static final CmnLogger logger = new CmnLogger();

	/**
	 * ロガーを返します.
	 * 
	 * @return ロガー
	 */
	public static CmnLogger getLogger() {
		return logger;
	}
}
