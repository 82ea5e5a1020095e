/*
 * Renders one field of a syslog message as text, chosen by the Type fixed at construction. The
 * pattern is used only as a date format, for the current time (NOW) and for the message's received
 * time (TIME).
 */
package jp.co.telranex.syslog.layout;

import java.net.InetAddress;

import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * SyslogMsgクラスの持つ情報を文字列に変換するためのクラスです。
 * 
 *
 */
public class SyslogConverter implements IConverter {

	private static final long serialVersionUID = 1L;

	/**
	 * 変換対象の種類です。
	 * 
	 *
	 */
	enum Type{
		NOW,			//現在の日付
		TIME,			//ログの日付
		ADDRESS,		//ログのアドレス
		HOSTNAME,		//ログのホスト名
		FACILITY,		//ログのfacility数値
		FACILITY_MSG,	//ログのfacility文字列
		PRIORITY, 		//ログのpriority数値
		PRIORITY_MSG,	//ログのpriority文字列
		MESSAGE,		//ログのメッセージ
		ORG_MESSAGE		//ログのメッセージ（オリジナル）
	};
	
	/**
	 * 変換対象の種類です。
	 */
	Type type;
	
	/**
	 * 日付を変換する際のフォーマットパターン。
	 */
	String pattern;
	
	/**
	 * コンストラクタ
	 * 
	 * @param type 変換する対象の種類
	 * @param pattern 日付を変換する際のフォーマットパターン
	 */
	public SyslogConverter(Type type, String pattern) {
		this.type = type;
		this.pattern = pattern;
	}

	public String convert(SyslogMsg msg) {
		switch(type){
		// For NOW and TIME a null pattern is replaced by the default and stored in the field, so
		// later calls reuse it and never check it again.
		case NOW:
			//現在の日付
			//パターン設定がなければデフォルトを使用
			if(pattern==null)
				pattern = "yyyy-MM-dd HH:mm:ss";
			CmnDate now = new CmnDate();
			return now.format(pattern);

		case TIME:
			//ログの日付
			//パターン設定がなければデフォルトを使用
			if(pattern==null)
				pattern = "yyyy-MM-dd HH:mm:ss";
			CmnDate date = msg.getDate();
			return date.format(pattern);
			
		case ADDRESS:
			InetAddress addr = msg.getAddress();
			// Gives the numeric address text; the host-name case below can instead do a reverse
			// name lookup, so it may take longer.
			return addr.getHostAddress();
			
		case HOSTNAME:
			addr = msg.getAddress();
			return addr.getHostName();
			
		case FACILITY:
			// F and P give the number from getValue, while f and p give the facility and priority
			// objects' toString text.
			return String.valueOf(msg.getFacility().getValue());
			
		case FACILITY_MSG:
			return msg.getFacility().toString();
			
		case PRIORITY:
			return String.valueOf(msg.getPriority().getValue());
			
		case PRIORITY_MSG:
			return msg.getPriority().toString();
			
		case MESSAGE:
			return msg.getMessage();
			
		case ORG_MESSAGE:
			return msg.getOriginalMessage();
		}
		return "%"+pattern;
	}

}
