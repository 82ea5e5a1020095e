/*
 * Checked exception thrown when a keyword or code matches no constant, as in Facility.parse.
 */
package jp.co.telranex.util.common;

/**
 * 該当するコードが無いことを示す例外です.
 */
public class NoSuchCodeException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * コンストラクタ.
	 * 
	 * @param message メッセージ
	 */
	public NoSuchCodeException(String message) {
		super(message);
	}
}
