/*
 * Holds one fixed piece of text and returns it for every message, whatever the message contains.
 */
package jp.co.telranex.syslog.layout;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * 自身が保持している文字列を返す変換クラスです。
 * 
 *
 */
public class LiteralConverter implements IConverter {
	
	private static final long serialVersionUID = 1L;

	String pattern;
	
	public LiteralConverter(String pattern) {
		this.pattern = pattern;
	}
	
	public String convert(SyslogMsg msg) {
		return pattern;
	}

}
