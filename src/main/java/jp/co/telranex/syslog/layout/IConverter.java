package jp.co.telranex.syslog.layout;

import java.io.Serializable;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * 日時等の文字列を返すインターフェースです。
 * 
 *
 */
public interface IConverter extends Serializable {

	/**
	 * 引数のSyslogに対応した文字列を返します。
	 * 
	 * @param msg Syslog
	 * @return 文字列
	 */
	public abstract String convert(SyslogMsg msg);

}
