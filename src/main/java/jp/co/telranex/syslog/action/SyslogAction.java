package jp.co.telranex.syslog.action;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * syslog受信時の処理として他ホストにsyslogを中継するアクションを実現します．<br>
 * 
 */
public class SyslogAction extends AbstractAction {
	static final CmnLogger logger = CmnLogFactory.getLogger();

	String host;

	int port;

	String facility;

	String priority;

	String encode;

	/**
	 * デフォルトのエンコード．
	 */
	public static final String DEFAULT_ENCODE = "ISO-8859-1";

	/**
	 * {@inheritDoc}<br>
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		setHost(config.get("Host"));
		// Port defaults to 514, the standard syslog UDP port.
		setPort(config.getInteger("Port", 514));
		// A null facility or priority means the value is copied from each received message.
		setFacility(config.get("Facility", null));
		setPriority(config.get("Priority", null));
		setEncode(config.get("Encode", DEFAULT_ENCODE));
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void action(SyslogEvent ev) {
		SyslogMsg msg = ev.getMessage();

		String fac = getFacility();

		if (fac == null) {
			fac = msg.getFacility().toString();
		}

		String pri = getPriority();

		if (pri == null) {
			pri = msg.getPriority().toString();
		}

		String s;

		// Without a layout, the received message text is forwarded unchanged.
		if (getLayout() == null) {
			s = msg.getMessage();
		} else {
			s = getLayout().format(msg);
		}

		try {
			// The host is resolved on every event. An unknown host throws and is logged below, and
			// the event is dropped.
			InetAddress toAddr = InetAddress.getByName(getHost());
			InetAddress localhost = InetAddress.getLocalHost();

			// The message is not sent when the target is this machine. Only a warning is logged.
			if (isLocalHost(getHost(), toAddr, localhost)) {
				logger.warn(this, "can't forward message localhost=" + localhost
						+ " to=(" + getHost() + ") " + toAddr);
				return;
			}
			SyslogMsg sys = new SyslogMsg(fac, pri, s);
			// The text is encoded with the configured charset name. An unsupported name throws and
			// is logged.
			byte[] buf = sys.getData().getBytes(getEncode());
			DatagramPacket packet = new DatagramPacket(buf, buf.length);
			// A new socket is opened for each message and is closed in finally, even when send
			// fails.
			DatagramSocket sock = new DatagramSocket();
			try {
				sock.connect(toAddr, port);
				sock.send(packet);
			} finally {
				sock.close();
			}
		} catch (Exception ex) {
			// Any failure only logs and drops this one event. The caller never sees an exception.
			logger.error(this, "error", ex);
		}
	}

	/**
	 * 転送先がこのマシンかどうかを返します.<br>
	 * 大文字小文字を問わず"localhost"という名前か、ループバックまたはローカルホストのアドレスならこのマシンです。.
	 * 
	 * @param host 転送先ホスト名
	 * @param toAddr 転送先アドレス（解決できなければnull）
	 * @param localhost ローカルホストのアドレス（取得できなければnull）
	 * @return このマシンならtrue
	 */
	public static boolean isLocalHost(String host, InetAddress toAddr, InetAddress localhost) {
		return host.equalsIgnoreCase("localhost") || InetAddress.getLoopbackAddress().equals(toAddr)
				|| (localhost != null && localhost.equals(toAddr));
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String paramString() {
		String ret = super.paramString();

		ret += host + ":" + port;

		if (facility != null) {
			ret += ":F=" + facility;
		}

		if (priority != null) {
			ret += ":P=" + priority;
		}

		ret += ":" + encode;
		return ret;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		IConfiguration c;

		c = config.addChild("Host", getHost());
		c = config.addChild("Port", String.valueOf(getPort()));

		if (getFacility() != null) {
			c = config.addChild("Facility", getFacility());
		}

		if (getPriority() != null) {
			c = config.addChild("Priority", getPriority());
		}

		if (getEncode() != null) {
			c = config.addChild("Encode", getEncode());
		}
	}

	/**
	 * 中継先ホストを設定します．
	 * 
	 * @param value
	 *            中継先ホスト
	 */
	public void setHost(String value) {
		this.host = value;
	}

	/**
	 * 中継先ホストを取得します．
	 * 
	 * @return 中継先ホスト
	 */
	public String getHost() {
		return this.host;
	}

	/**
	 * UDPポートを設定します．
	 * 
	 * @param value
	 *            中継先UDPポート
	 */
	public void setPort(int value) {
		this.port = value;
	}

	/**
	 * UDPポートを取得します．
	 * 
	 * @return 中継先UDPポート
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * ファシリティを設定します．<br>
	 * <br>
	 * <font color="red"> nullを設定した場合は受信したsyslogから ファシリティを設定します． </font>
	 * 
	 * @param value
	 *            ファシリティ
	 */
	public void setFacility(String value) {
		this.facility = value;
	}

	/**
	 * ファシリティを取得します．<br>
	 * <br>
	 * <font color="red"> nullが返却された場合は受信したsyslogから
	 * ファシリティを設定します． </font>
	 * 
	 * @return ファシリティ
	 */
	public String getFacility() {
		return this.facility;
	}

	/**
	 * プライオリティを設定します．<br>
	 * <br>
	 * <font color="red"> nullを設定した場合は受信したsyslogから プライオリティを設定します。 </font>
	 * 
	 * @param value
	 *            プライオリティ
	 */
	public void setPriority(String value) {
		this.priority = value;
	}

	/**
	 * プライオリティを取得します．<br>
	 * <br>
	 * <font color="red"> nullが返却された場合は受信したsyslogから プライオリティを設定します。 </font>
	 * 
	 * @return プライオリティ
	 */
	public String getPriority() {
		return this.priority;
	}

	/**
	 * エンコードを設定します．
	 * 
	 * @param value
	 *            エンコード
	 */
	public void setEncode(String value) {
		// A null or empty value falls back to ISO-8859-1, so a blank Encode entry still yields a
		// usable charset.
		if (value == null || value.length() == 0) {
			value = DEFAULT_ENCODE;
		}

		this.encode = value;
	}

	/**
	 * エンコードを取得します．
	 * 
	 * @return エンコード
	 */
	public String getEncode() {
		return this.encode;
	}
}
