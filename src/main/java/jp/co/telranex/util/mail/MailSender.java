/*
 * Collects the sender, recipients, subject and body through setters. send then builds one MIME
 * text message and hands it to the SMTP transport. Recipient lists only grow, so reusing an
 * instance also sends to everyone added before.
 */
package jp.co.telranex.util.mail;

import java.util.Properties;
import java.util.Vector;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

/**
 * テキストメールをSMTPで送信します. ホスト以外のSMTPの設定(ポートなど)は
 * システムプロパティ mail.smtp.* から取得します.
 */
public class MailSender {

	String host;

	String from;

	Vector<String> vecTo = new Vector<String>();

	Vector<String> vecCc = new Vector<String>();

	Vector<String> vecBcc = new Vector<String>();

	String subject;

	String message;

	public void setHost(String host) {
		this.host = host;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void addTo(String to) {
		vecTo.add(to);
	}

	public void addCc(String cc) {
		vecCc.add(cc);
	}

	public void addBcc(String bcc) {
		vecBcc.add(bcc);
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * 本文(テキスト)を設定します.
	 * 
	 * @param message 本文
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * メールを送信します.
	 * 
	 * @throws Exception 送信時例外
	 */
	public void send() throws Exception {
		Properties props = new Properties();
		// System properties are copied first so that mail.smtp.* settings apply. The host then
		// overrides any mail.smtp.host among them. A null host makes put throw, so setHost must
		// come before send.
		props.putAll(System.getProperties());
		props.put("mail.smtp.host", host);

		// A new session is created for each send.
		MimeMessage msg = new MimeMessage(Session.getInstance(props));
		msg.setFrom(new InternetAddress(from));
		addRecipients(msg, Message.RecipientType.TO, vecTo);
		addRecipients(msg, Message.RecipientType.CC, vecCc);
		addRecipients(msg, Message.RecipientType.BCC, vecBcc);
		// Subject and body are both encoded as UTF-8.
		msg.setSubject(subject, "UTF-8");
		msg.setText(message, "UTF-8");
		Transport.send(msg);
	}

	void addRecipients(MimeMessage msg, Message.RecipientType type, Vector<String> vecAddr)
			throws Exception {
		// Each address is parsed by InternetAddress. An invalid one throws before anything is
		// sent.
		for (String addr : vecAddr)
			msg.addRecipient(type, new InternetAddress(addr));
	}
}
