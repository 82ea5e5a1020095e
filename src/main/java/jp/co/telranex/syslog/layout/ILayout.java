package jp.co.telranex.syslog.layout;

import java.io.Serializable;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslogの書式クラスのためのインターフェースです。
 * 
 *
 */
public interface ILayout extends Serializable {

	/**
	 * 書式文字列を返します。
	 * 
	 * @return 書式文字列
	 */
	public abstract String getFormat();

	/**
	 * 書式文字列を設定します。
	 */
	public abstract void setFormat(String sFormat);

	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 */
	public abstract void setEscapeConversion(boolean enabled);
	
	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 */
	public abstract boolean isEscapeConversion();

	/**
	 * 引数のSyslogMsgを書式に従い整形した文字列を返します。
	 * 
	 * @param msg SyslogMsg
	 * @return 整形後文字列
	 */
	public abstract String format(SyslogMsg msg);

}
