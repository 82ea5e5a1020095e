/*
 * A pattern layout whose formats are parsed with SyslogFormatParser's set of letters.
 */
package jp.co.telranex.syslog.layout;

/**
 * Syslogの出力書式整形を行うクラスです。
 * 
 *
 */
public class SyslogLayout extends PatternLayout {

	private static final long serialVersionUID = 1L;

	@Override
	public FormatParser createParser(String fmt) {
		return new SyslogFormatParser(fmt);
	}

}
