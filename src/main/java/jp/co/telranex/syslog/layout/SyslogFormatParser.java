/*
 * Maps the letter after each percent sign to a SyslogConverter of the matching type. The base
 * parser calls createConverter while it walks the format, and getOption moves the shared read
 * position past any brace group that follows the letter, so that group is never copied as literal
 * text.
 */
package jp.co.telranex.syslog.layout;

/**
 * Syslogの書式文字列を解析するクラスです。
 * 
 *
 */
public class SyslogFormatParser extends FormatParser {

	public SyslogFormatParser(String fmt){
		super(fmt);
	}
	
	protected IConverter createConverter(char cConv) {
		IConverter conv = null;
		String opt;
		// An unlisted letter leaves conv null, so the base parser keeps the percent sign and
		// letter as literal text; %x is printed as %x.
		switch(cConv){

		case 'D':
			//現在日付
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.NOW,opt);
			break;

		case 'F':
			//メッセージのファシリティ（数値）
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.FACILITY,opt);
			break;

		case 'P':
			//メッセージの優先度（数値）
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.PRIORITY,opt);
			break;

		case 'a':
			//送信ホストのアドレス
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.ADDRESS,opt);
			break;
			
		case 'd':
			//メッセージ受信日付
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.TIME,opt);
			break;
			
		case 'f':
			//メッセージのファシリティ（識別名）
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.FACILITY_MSG, opt);
			break;
			
		case 'h':
			//メッセージ送信ホストの名前
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.HOSTNAME,opt);
			break;

		case 'm':
			//メッセージ
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.MESSAGE, opt);
			break;
			
		case 'o':
			//オリジナルのメッセージ
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.ORG_MESSAGE,opt);
			break;

		case 'p':
			//メッセージの優先度（識別名）
			//オプション指定可能な場合は取得
			opt = getOption();
			conv = new SyslogConverter(SyslogConverter.Type.PRIORITY_MSG,opt);
			break;
		}

		return conv;
	}

}
