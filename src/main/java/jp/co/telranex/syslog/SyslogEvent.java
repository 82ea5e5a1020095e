package jp.co.telranex.syslog;

import java.util.EventObject;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslogイベント.
 */
public class SyslogEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Syslogメッセージ.
	 */
	private SyslogMsg msg;

	/**
	 * コンストラクタ。
	 *
	 * @param source イベントの発行元
	 * @param msg Syslogメッセージ
	 */
	public SyslogEvent(Object source, SyslogMsg msg) {
		super(source);
		this.msg = msg;
	}

	/**
	 * Syslogメッセージを返します.
	 * 
	 * @return Syslogメッセージ
	 */
	public SyslogMsg getMessage() {
		return msg;
	}

	/**
	 * 文字列形式.
	 * 
	 * @return 文字列形式
	 */
	public String toString() {
		String ret = super.toString();
		// msg must not be null here; a null message makes printing the event throw
		// NullPointerException.
		ret += ":" + msg.toString();
		return ret;
	}
}
