package jp.co.telranex.util.log;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Log4jに出力するロガー. 出力元のクラスごとのLog4jロガーを使用します.
 */
public class CmnLogger {

	/**
	 * 出力元のLog4jロガーを返します.
	 * 
	 * @param src 出力元のオブジェクトまたはクラス
	 * @return Log4jロガー
	 */
	Logger getLogger(Object src) {
		if (src instanceof Class)
			return LogManager.getLogger((Class<?>) src);
		return LogManager.getLogger(src.getClass());
	}

	/**
	 * デバッグメッセージを出力します.
	 * 
	 * @param src 出力元
	 * @param msg メッセージ
	 */
	public void debug(Object src, String msg) {
		getLogger(src).debug(msg);
	}

	/**
	 * 情報メッセージを出力します.
	 * 
	 * @param src 出力元
	 * @param msg メッセージ
	 */
	public void info(Object src, String msg) {
		getLogger(src).info(msg);
	}

	/**
	 * 警告メッセージを出力します.
	 * 
	 * @param src 出力元
	 * @param msg メッセージ
	 */
	public void warn(Object src, String msg) {
		getLogger(src).warn(msg);
	}

	/**
	 * エラーメッセージを出力します.
	 * 
	 * @param src 出力元
	 * @param msg メッセージ
	 */
	public void error(Object src, String msg) {
		getLogger(src).error(msg);
	}

	/**
	 * エラーメッセージを例外とともに出力します.
	 * 
	 * @param src 出力元
	 * @param msg メッセージ
	 * @param t 例外
	 */
	public void error(Object src, String msg, Throwable t) {
		getLogger(src).error(msg, t);
	}
}
