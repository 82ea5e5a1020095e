/*
 * Sends one mail for each received message through a new MailSender built from the configured
 * server, sender, subject and the To, Cc and Bcc lists. init reads these values from the
 * configuration, and saveConfig writes them back under the same names. Subject is optional, and a
 * fixed text replaces it when it is missing. Without a layout, the body is the sender address,
 * facility and priority, followed by the message.
 */
package jp.co.telranex.syslog.action;

import java.util.Iterator;
import java.util.Vector;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.mail.MailSender;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Mailアクション.<br>
 * メッセージをメールで送信します。.
 */
@SuppressWarnings("serial")
public class MailAction extends AbstractAction {

	static final CmnLogger logger = CmnLogFactory.getLogger();

	/**
	 * サーバ名.
	 */
	String server;

	/**
	 * FROM.
	 */
	String from;

	/**
	 * 件名.
	 */
	String subject;

	/**
	 * TO.
	 */
	Vector<String> vecTo;

	/**
	 * CC.
	 */
	Vector<String> vecCc;

	/**
	 * BCC.
	 */
	Vector<String> vecBcc;

	/**
	 * デフォルトコンストラクタ。
	 *
	 */
	public MailAction() {
		// The recipient lists start empty, and init and the add methods only ever append to them.
		vecTo = new Vector<String>();
		vecCc = new Vector<String>();
		vecBcc = new Vector<String>();
	}

	/**
	 * 初期化します.
	 * 
	 * @param config 設定
	 * @exception Exception 設定取得時例外
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		setServer(config.get("Server"));
		setFrom(config.get("From"));

		IConfiguration c;
		Iterator<IConfiguration> itr;

		// Each To, Cc and Bcc child contributes its value in configuration order, and repeated
		// init calls keep the earlier addresses too.
		itr = config.getChilds("To");
		while (itr.hasNext()) {
			c = itr.next();
			addTo(c.get());
		}

		itr = config.getChilds("Cc");
		while (itr.hasNext()) {
			c = itr.next();
			addCc(c.get());
		}

		itr = config.getChilds("Bcc");
		while (itr.hasNext()) {
			c = itr.next();
			addBcc(c.get());
		}

		// Subject stays null when it is absent, so saveConfig can leave it out and action falls
		// back to its fixed subject.
		setSubject(config.get("Subject", null));
	}

	/**
	 * Syslogイベント受信時にアクションを行います.<br>
	 * 指定されたメールアドレスに、メッセージを含むメールを送信します。.
	 * 
	 * @param ev SYslogイベント
	 */
	public void action(SyslogEvent ev) {
		SyslogMsg msg = ev.getMessage();

		String subject = getSubject();
		if (subject == null)
			subject = "SyslogViewer report";

		String text;
		// The default body is the host address, a space, then facility:priority, a newline and the
		// message text. It needs msg.getAddress() to be set, which SyslogService does for every
		// datagram it receives.
		if (getLayout() == null) {
			text = msg.getAddress().getHostAddress() + " ";
			text += msg.getFacility().toString() + ":"
					+ msg.getPriority().toString() + "\n";
			text += msg.getMessage();
		} else
			text = getLayout().format(msg);

		// Recipients are copied from the current lists on every call, so changes made through
		// getTo and the other list accessors take effect with the next message.
		MailSender ms = new MailSender();
		ms.setHost(getServer());
		ms.setFrom(getFrom());
		for (int i = 0; i < vecTo.size(); i++) {
			ms.addTo(vecTo.get(i));
		}
		for (int i = 0; i < vecCc.size(); i++) {
			ms.addCc(vecCc.get(i));
		}
		for (int i = 0; i < vecBcc.size(); i++) {
			ms.addBcc(vecBcc.get(i));
		}
		ms.setSubject(subject);
		ms.setMessage(text);
		// Only a send failure is caught here. An exception while building the body reaches the
		// caller, which in SyslogService logs it for that action and moves on.
		try {
			ms.send();
		} catch (Exception ex) {
			logger.error(this, "error", ex);
		}
	}

	/**
	 * パラメータ文字列を返します.
	 * 
	 * @return パラメータ文字列
	 */
	public String paramString() {
		StringBuilder buf = new StringBuilder();

		buf.append(super.paramString());

		// Produces output such as server:from::subject:T=a:C=b, with one :T=, :C= or :B= part per
		// address. Unset fields show as null.
		buf.append(server + ":" + from + "::" + subject);

		for (int i = 0; i < vecTo.size(); i++) {
			buf.append(":T=" + vecTo.get(i));
		}
		for (int i = 0; i < vecCc.size(); i++) {
			buf.append(":C=" + vecCc.get(i));
		}
		for (int i = 0; i < vecBcc.size(); i++) {
			buf.append(":B=" + vecBcc.get(i));
		}
		return buf.toString();
	}

	/**
	 * 設定を保存します.
	 * 
	 * @param config 設定
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		IConfiguration c;
		Vector<String> vec;

		// Server and From are written even when unset, while Subject is written only when it is
		// set.
		c = config.addChild("Server", getServer());
		c = config.addChild("From", getFrom());

		vec = getTo();
		for (int i = 0; i < vec.size(); i++) {
			c = config.addChild("To", vec.get(i));
		}

		vec = getCc();
		for (int i = 0; i < vec.size(); i++) {
			c = config.addChild("Cc", vec.get(i));
		}

		vec = getBcc();
		for (int i = 0; i < vec.size(); i++) {
			c = config.addChild("Bcc", vec.get(i));
		}

		if (getSubject() != null)
			c = config.addChild("Subject", getSubject());
	}

	/**
	 * サーバ名を設定します.
	 * 
	 * @param server サーバ名
	 */
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * サーバ名を返します.
	 * 
	 * @return サーバ名
	 */
	public String getServer() {
		return server;
	}

	/**
	 * FROMを設定します.
	 * 
	 * @param from FROM
	 */
	public void setFrom(String from) {
		this.from = from;
	}

	/**
	 * FROMを返します.
	 * 
	 * @return FROM
	 */
	public String getFrom() {
		return from;
	}

	/**
	 * TOを追加します.
	 * 
	 * @param to TO
	 */
	public void addTo(String to) {
		vecTo.add(to);
	}

	/**
	 * TOのリストを返します.
	 * 
	 * @return TOのリスト
	 */
	public Vector<String> getTo() {
		// Returns the live vector, which is the same one that action reads on every message.
		return vecTo;
	}

	/**
	 * TOのリストをクリアします.
	 */
	public void clearTo() {
		vecTo.clear();
	}

	/**
	 * CCを追加します.
	 * 
	 * @param cc CC
	 */
	public void addCc(String cc) {
		vecCc.add(cc);
	}

	/**
	 * CCのリストを返します.
	 * 
	 * @return CCのリスト
	 */
	public Vector<String> getCc() {
		return vecCc;
	}

	/**
	 * CCのリストをクリアします.
	 */
	public void clearCc() {
		vecCc.clear();
	}

	/**
	 * BCCを追加します.
	 * 
	 * @param bcc BCC
	 */
	public void addBcc(String bcc) {
		vecBcc.add(bcc);
	}

	/**
	 * BCCのリストを返します.
	 * 
	 * @return BCCのリスト
	 */
	public Vector<String> getBcc() {
		return vecBcc;
	}

	/**
	 * BCCのリストをクリアします.
	 */
	public void clearBcc() {
		vecBcc.clear();
	}

	/**
	 * 件名を設定します.
	 * 
	 * @param subject 件名
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 件名を返します.
	 * 
	 * @return 件名
	 */
	public String getSubject() {
		return subject;
	}

}
