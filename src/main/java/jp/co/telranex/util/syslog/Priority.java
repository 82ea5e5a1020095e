package jp.co.telranex.util.syslog;

import jp.co.telranex.util.common.NoSuchCodeException;

/**
 * Syslogのプライオリティ(重大度). 重大なものほど小さい順に並びます.
 */
public enum Priority {
	EMERG, ALERT, CRIT, ERR, WARNING, NOTICE, INFO, DEBUG;

	/**
	 * 重大度の番号(0～7)を返します.
	 * 
	 * @return 番号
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
	 * キーワード(大文字小文字を問わない)または番号からプライオリティを返します.
	 * 
	 * @param s キーワードまたは番号
	 * @return プライオリティ
	 * @throws NoSuchCodeException 該当するプライオリティが無い場合
	 */
	public static Priority parse(String s) throws NoSuchCodeException {
		for (Priority p : values()) {
			if (p.toString().equalsIgnoreCase(s) || String.valueOf(p.getValue()).equals(s))
				return p;
		}
		throw new NoSuchCodeException("no such priority: " + s);
	}

	/**
	 * キーワードを番号順に返します.
	 * 
	 * @return キーワードの配列
	 */
	public static String[] listMessages() {
		String[] ret = new String[values().length];
		for (Priority p : values())
			ret[p.getValue()] = p.toString();
		return ret;
	}
}
