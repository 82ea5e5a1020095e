/*
 * Keeps a format string and returns it unchanged from format, without parsing it or reading any
 * field of the message.
 */
package jp.co.telranex.syslog.layout;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * 自身の持っている書式文字列をそのまま整形する書式クラスです。
 * 
 *
 */
public class LiteralLayout {

	String fmt;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param fmt 書式
	 */
	public LiteralLayout(String fmt){
		setFormat(fmt);
	}

	/**
	 * @param fmt 書式
	 */
	public void setFormat(String fmt) {
		this.fmt =  fmt;
	}

	public String format(SyslogMsg msg) {
		return fmt;
   }

	/**
	 * Gives the class name followed by the current format in square brackets.
	 */
	public String toString(){
		String ret = getClass().getName() + " format=["+fmt+"]";
		return ret;
	}

}
