package jp.co.telranex.syslog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslog送信サービス.
 */
public class SyslogSend {

	DatagramSocket socWrite = null;

	int port = 514;

	InetAddress addrWrite = null;

	/**
	 * コンストラクタ。
	 *
	 * @param host ホスト名
	 */
	public SyslogSend(String host) {
		this(host, 514);
	}

	/**
	 * コンストラクタ。
	 *
	 * @param host ホスト名
	 * @param port 送信ポート番号
	 */
	public SyslogSend(String host, int port) {
		System.out.println("send: " + host + ":" + port);

		this.port = port;

		try {
			socWrite = new DatagramSocket();
			// An empty host name sends to the local host. Any failure here is only printed, so
			// socWrite or addrWrite may stay null and the error is thrown by the first send.
			if (host.length() == 0)
				addrWrite = InetAddress.getLocalHost();
			else
				addrWrite = InetAddress.getByName(host);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Syslogを指定回数、指定ファシリティ、指定プライオリティで送信します.
	 * 
	 * @param facility ファシリティ
	 * @param priority プライオリティ
	 * @param msg メッセージ
	 * @param times 送信回数
	 * @throws Exception 送信時例外
	 */
	public void send(String facility, String priority, String msg, String times)
			throws Exception {

		// times must parse as an int. A bad value is thrown and nothing is sent. Zero or a
		// negative count sends nothing.
		int nTimes = Integer.valueOf(times).intValue();

		for (int i = 0; i < nTimes; i++) {
			send(facility, priority, msg);
		}
	}

	/**
	 * Syslogを指定ファシリティ、指定プライオリティで一回だけ送信します.
	 * 
	 * @param facility ファシリティ
	 * @param priority プライオリティ
	 * @param msg メッセージ
	 * @throws Exception 送信時例外
	 */
	public void send(String facility, String priority, String msg)
			throws Exception {

		SyslogMsg log = new SyslogMsg(facility, priority, msg);
		String data = log.getData();
		System.out.println(data);

		// Encodes with the platform default charset, so the bytes for non-ASCII text depend on
		// the host.
		byte[] byteWrite = data.getBytes();
		DatagramPacket packet = new DatagramPacket(byteWrite, byteWrite.length,
				addrWrite, port);
		socWrite.send(packet);
	}

	/**
	 * 送信ポートを閉じます.
	 */
	public void close() {
		if (socWrite != null) {
			socWrite.close();
			socWrite = null;
		}
	}

	/**
	 * Usageを出力します.
	 */
	static public void usage() {
		System.err
				.println("usage: java SyslogSend <host> <facility> <priority> <msg> {times}");
		// Exit status 9 marks a usage error. main exits with 1 after a failure.
		System.exit(9);
	}

	static public void main(String[] args) {

		if (args.length != 4 && args.length != 5)
			usage();

		try {
			String port = System.getProperty("syslog.port");
			SyslogSend sender;
			// The syslog.port system property overrides the default 514. A non-numeric value fails
			// before anything is sent.
			if (port == null)
				sender = new SyslogSend(args[0]);
			else
				sender = new SyslogSend(args[0], Integer.valueOf(port)
						.intValue());

			if (args.length == 4)
				sender.send(args[1], args[2], args[3]);
			else
				sender.send(args[1], args[2], args[3], args[4]);

			sender.close();
		} catch (Exception ex) {
			ex.printStackTrace();
			System.exit(1);
		}

		System.exit(0);
	}
}
