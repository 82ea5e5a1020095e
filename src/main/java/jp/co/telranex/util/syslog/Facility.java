/*
 * Enumerates syslog facilities, taking each code from declaration order. The constants must
 * therefore stay in code order: getValue relies on ordinal, and SyslogMsg indexes values() by
 * code. parse accepts a keyword in any case or the decimal code.
 */
package jp.co.telranex.util.syslog;

import jp.co.telranex.util.common.NoSuchCodeException;

/**
 * Syslogのファシリティ. コード(0～23)の順に並びます.
 */
public enum Facility {
	KERN, USER, MAIL, DAEMON, AUTH, SYSLOG, LPR, NEWS, UUCP, CRON, AUTHPRIV, FTP,
	NTP, AUDIT, ALERT, CLOCK,
	LOCAL0, LOCAL1, LOCAL2, LOCAL3, LOCAL4, LOCAL5, LOCAL6, LOCAL7;

	/**
	 * ファシリティのコードを返します.
	 * 
	 * @return コード
	 */
	public int getValue() {
		return ordinal();
	}

	/**
	 * syslogのキーワードを返します.
	 * 
	 * @return キーワード(小文字)
	 */
	@Override
	public String toString() {
		return name().toLowerCase();
	}

	/**
	 * キーワード(大文字小文字を問わない)またはコードからファシリティを返します.
	 * 
	 * @param s キーワードまたはコード
	 * @return ファシリティ
	 * @throws NoSuchCodeException 該当するファシリティが無い場合
	 */
	public static Facility parse(String s) throws NoSuchCodeException {
		for (Facility f : values()) {
			// The code is compared as an exact decimal string, so "3" gives DAEMON but "03"
			// matches nothing.
			if (f.toString().equalsIgnoreCase(s) || String.valueOf(f.getValue()).equals(s))
				return f;
		}
		throw new NoSuchCodeException("no such facility: " + s);
	}

	/**
	 * キーワードをコード順に返します.
	 * 
	 * @return キーワードの配列
	 */
	public static String[] listMessages() {
		String[] ret = new String[values().length];
		for (Facility f : values())
			ret[f.getValue()] = f.toString();
		return ret;
	}
}
