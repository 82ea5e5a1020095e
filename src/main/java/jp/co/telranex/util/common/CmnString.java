package jp.co.telranex.util.common;

import java.util.StringTokenizer;

/**
 * 文字列のユーティリティ.
 */
public class CmnString {

	/**
	 * 文字列を区切り文字で分割します. 各トークンの前後の空白は除きます.
	 * 
	 * @param s 文字列
	 * @param delim 区切り文字
	 * @return トークンの配列
	 */
	public static String[] getStringToken(String s, String delim) {
		StringTokenizer st = new StringTokenizer(s, delim);
		String[] ret = new String[st.countTokens()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = st.nextToken().trim();
		return ret;
	}
}
