/*
 * Models one syslog message. Received bytes are decoded, facility and priority are taken from the
 * leading <PRI> number, and the rest is split into timestamp, hostname, tag and text by regular
 * expressions. A message can also be built from facility and priority for sending; getData
 * rebuilds the wire form from PRI plus the kept original text. The caller sets the address and
 * date separately.
 */
package jp.co.telranex.util.syslog;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.telranex.util.common.CmnDate;

/**
 * RFC 3164形式のSyslogメッセージ.
 */
public class SyslogMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	/** PRI部. */
	static final Pattern PRI = Pattern.compile("<(\\d{1,3})>");

	/** ヘッダのTIMESTAMP(Mmm dd hh:mm:ss)と続く空白. */
	static final Pattern TIME = Pattern.compile("([A-Z][a-z]{2} [ \\d]\\d \\d{2}:\\d{2}:\\d{2}) ");

	/** TAG(例: sshd[123])と続くコロン. */
	static final Pattern TAG = Pattern.compile("([\\w./-]+(?:\\[\\d+\\])?):(?:\\s|$)");

	Facility facility = Facility.USER;

	Priority priority = Priority.NOTICE;

	String orgMessage = "";

	String orgTime = "";

	String ident = "";

	String tag = "";

	String message = "";

	InetAddress address;

	CmnDate date;

	/**
	 * 受信データから作成します.
	 * 
	 * @param data 受信データ(複写されます)
	 * @param length データ長
	 */
	public SyslogMsg(byte[] data, int length) {
		// The bytes are decoded with the platform default charset.
		String text = new String(Arrays.copyOf(data, length));
		int nEnd = text.length();
		// Trailing NUL, CR and LF characters are stripped before parsing.
		while (nEnd > 0 && "\0\r\n".indexOf(text.charAt(nEnd - 1)) >= 0)
			nEnd--;
		text = text.substring(0, nEnd);

		Matcher m = PRI.matcher(text);
		if (m.lookingAt()) {
			int nPri = Integer.parseInt(m.group(1));
			// PRI is facility*8 + priority, so 24 facilities allow values below 192. Example:
			// "<34>" gives 34/8 = 4, AUTH, and 34%8 = 2, CRIT. An out-of-range PRI stays in the
			// text, and USER/NOTICE are kept.
			if (nPri < Facility.values().length * 8) {
				facility = Facility.values()[nPri / 8];
				priority = Priority.values()[nPri % 8];
				text = text.substring(m.end());
			}
		}
		setOriginalMessage(text);
	}

	/**
	 * ファシリティ名、プライオリティ名から作成します.
	 * 
	 * @param facility ファシリティのキーワードまたはコード
	 * @param priority プライオリティのキーワードまたは番号
	 * @param message メッセージ
	 * @throws Exception 名前が不正な場合
	 */
	public SyslogMsg(String facility, String priority, String message) throws Exception {
		this(Facility.parse(facility), Priority.parse(priority), message);
	}

	/**
	 * ファシリティ、プライオリティから作成します.
	 * 
	 * @param facility ファシリティ
	 * @param priority プライオリティ
	 * @param message メッセージ
	 */
	public SyslogMsg(Facility facility, Priority priority, String message) {
		this.facility = facility;
		this.priority = priority;
		setOriginalMessage(message);
	}

	/**
	 * 本文を設定し、ヘッダのTIMESTAMP、HOSTNAME、TAGと本文メッセージに分けます.
	 * 
	 * @param text PRI部を除いた本文
	 */
	void setOriginalMessage(String text) {
		orgMessage = text;

		Matcher m = TIME.matcher(text);
		if (m.lookingAt()) {
			orgTime = m.group(1);
			text = text.substring(m.end());
			int nPos = text.indexOf(' ');
			// The word after the timestamp counts as the hostname unless the text already starts
			// with a tag. Example: "host sshd[12]: hi" gives ident "host", tag "sshd[12]" and
			// message "hi", while "sshd[12]: hi" gives no ident.
			if (nPos > 0 && !TAG.matcher(text).lookingAt()) {
				ident = text.substring(0, nPos);
				text = text.substring(nPos + 1);
			}
		}

		// The tag is looked for even when no timestamp matched.
		m = TAG.matcher(text);
		if (m.lookingAt()) {
			tag = m.group(1);
			text = text.substring(m.end());
		}
		message = text;
	}

	public void setAddress(InetAddress address) {
		this.address = address;
	}

	public InetAddress getAddress() {
		return address;
	}

	public void setDate(CmnDate date) {
		this.date = date;
	}

	public CmnDate getDate() {
		return date;
	}

	public Facility getFacility() {
		return facility;
	}

	public Priority getPriority() {
		return priority;
	}

	/**
	 * 本文メッセージ(ヘッダとTAGを除いたもの)を返します.
	 * 
	 * @return 本文メッセージ
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * 受信した本文(PRI部を除いたもの)をそのまま返します.
	 * 
	 * @return 本文
	 */
	public String getOriginalMessage() {
		return orgMessage;
	}

	/**
	 * 送信する形式(&lt;PRI&gt;本文)を返します.
	 * 
	 * @return 送信データ
	 */
	public String getData() {
		// Example: AUTH with CRIT gives "<34>" followed by orgMessage unchanged. Header fields are
		// not regenerated.
		return "<" + (facility.getValue() * 8 + priority.getValue()) + ">" + orgMessage;
	}

	/**
	 * ヘッダのTIMESTAMPを返します.
	 * 
	 * @return TIMESTAMP、無い場合は空文字列
	 */
	public String getOrgTime() {
		return orgTime;
	}

	/**
	 * TAGを返します.
	 * 
	 * @return TAG、無い場合は空文字列
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * ヘッダのHOSTNAMEを返します.
	 * 
	 * @return HOSTNAME、無い場合は空文字列
	 */
	public String getIdent() {
		return ident;
	}

	@Override
	public String toString() {
		// A message with no address set prints "null" in front.
		return address + " " + getData();
	}
}
