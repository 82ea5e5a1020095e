package jp.co.telranex.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import java.util.GregorianCalendar;

/**
 * 日時です.
 */
public class CmnDate extends GregorianCalendar {

	private static final long serialVersionUID = 1L;

	/**
	 * 現在日時で作成します.
	 */
	public CmnDate() {
		super();
	}

	/**
	 * 文字列を解析して作成します.
	 * 
	 * @param text 日時文字列
	 * @param pattern SimpleDateFormat形式のパターン
	 * @throws ParseException 解析時例外
	 */
	public CmnDate(String text, String pattern) throws ParseException {
		super();
		setTime(new SimpleDateFormat(pattern).parse(text));
	}

	/**
	 * 指定されたパターンで整形した文字列を返します.
	 * 
	 * @param pattern SimpleDateFormat形式のパターン
	 * @return 整形後文字列
	 */
	public String format(String pattern) {
		return new SimpleDateFormat(pattern).format(getTime());
	}
}
