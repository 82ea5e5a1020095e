package jp.co.telranex.syslog;

import java.io.Serializable;
import java.util.EventListener;

/**
 * Syslog受信を知らせるリスナ.
 */
public interface ISyslogListener extends EventListener, Serializable {

	/**
	 * Syslog受信を通知します.
	 * 
	 * @param ev Syslogイベント
	 */
	public void syslogReceived(SyslogEvent ev);
}
