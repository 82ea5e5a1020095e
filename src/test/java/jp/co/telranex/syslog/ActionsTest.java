/*
 * Tests each action type end to end. ActionSupport.service writes a Service element with Action
 * children, the test passes events through fireSyslogReceive, and it checks the result: files,
 * log4j levels, mail received by an in-process GreenMail SMTP server, sound duration, popup
 * dialogs and UDP relays. captureLog adds appenders to the root logger, so a test filters the
 * captured lines it checks.
 */
package jp.co.telranex.syslog;

import static jp.co.telranex.syslog.ActionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeMessage;
import jp.co.telranex.syslog.action.PopupAction;
import jp.co.telranex.util.common.CmnDate;

/**
 * Each action, created from a settings element and run by fireSyslogReceive.
 */
class ActionsTest {

	static final String PKG = "jp.co.telranex.syslog.";

	/**
	 * The mail test points mail.smtp.port at this server's fixed port.
	 */
	@RegisterExtension
	static GreenMailExtension mail = new GreenMailExtension(new ServerSetup(25025, "127.0.0.1", "smtp"));

	@TempDir
	Path dir;

	static String action(String cls, String body) {
		return "<Action class='" + PKG + "action." + cls + "'>" + body + "</Action>";
	}

	static String layout(String fmt) {
		return "<Layout class='" + PKG + "layout.SyslogLayout' Format='" + fmt + "'/>";
	}

	@Test
	void fileAppendsToExpandedName() throws Exception {
		// The second FileAction has no layout, so it writes the bare message text with no newline,
		// and "disk full" and "up" run together.
		SyslogService s = service(dir, action("FileAction", layout("%f.%p %m\\n") + "<File>" + dir
				+ "/log-%d{yyyyMMdd}-%a.log</File>") + action("FileAction", "<File>" + dir + "/bare.log</File>"));
		SyslogEvent ev = event("<11>disk full");
		s.fireSyslogReceive(ev);
		s.fireSyslogReceive(event("<14>up"));
		// The expected file name uses the event's own date, so it matches the name the action
		// expanded.
		String day = ev.getMessage().getDate().format("yyyyMMdd");
		// Priority 11 = user facility (1×8) + err (3); priority 14 = user + info (6).
		assertEquals("user.err disk full\nuser.info up\n",
				Files.readString(dir.resolve("log-" + day + "-127.0.0.1.log")));
		assertEquals("disk fullup", Files.readString(dir.resolve("bare.log")));
	}

	@Test
	void log4jLevelByPriority() throws Exception {
		StringWriter log = captureLog();
		SyslogService s = service(dir, action("Log4jAction", layout("L4J %p %m")));
		// These are user-facility priorities with severities emerg, err, warning, notice, info and
		// debug, which map to ERROR, ERROR, WARN, INFO, INFO and DEBUG.
		for (String pri : new String[] { "8", "11", "12", "13", "14", "15" })
			s.fireSyslogReceive(event("<" + pri + ">x"));
		// The " L4J " marker keeps out other lines written to the shared root-logger capture.
		String[] lines = Arrays.stream(log.toString().split("\n")).filter(l -> l.contains(" L4J ")).toArray(String[]::new);
		assertArrayEquals(new String[] { "ERROR L4J emerg x", "ERROR L4J err x", "WARN L4J warning x",
				"INFO L4J notice x", "INFO L4J info x", "DEBUG L4J debug x" }, lines);
	}

	@Test
	void mailToEveryRecipient() throws Exception {
		System.setProperty("mail.smtp.port", "25025");
		SyslogService s = service(dir, action("MailAction", "<Server>127.0.0.1</Server><From>viewer@example.org</From>"
				+ "<To>to@example.org</To><Cc>cc@example.org</Cc><Bcc>bcc@example.org</Bcc>"));
		s.fireSyslogReceive(event("<11>disk full"));
		// To, Cc and Bcc each receive one copy.
		assertTrue(mail.waitForIncomingEmail(5000, 3));
		MimeMessage[] m = mail.getReceivedMessages();
		assertEquals(3, m.length);
		assertEquals("SyslogViewer report", m[0].getSubject());
		assertEquals("viewer@example.org", m[0].getFrom()[0].toString());
		assertEquals("127.0.0.1 user:err\ndisk full", GreenMailUtil.getBody(m[0]).replace("\r\n", "\n"));
		// Bcc is not in the headers, so the delivery is checked through the user the server
		// created for it.
		assertNotNull(mail.getUserManager().getUserByEmail("bcc@example.org"));
	}

	@Test
	void soundPlaysTimeTimes() throws Exception {
		StringWriter log = captureLog();
		long once = play("");
		long thrice = play("<Time>3</Time>");
		// Three plays must take more than twice one play, and the 5 s bound catches a play that
		// never ends.
		assertTrue(thrice > 2 * once && thrice < 5000, once + " ms, " + thrice + " ms");
		assertFalse(log.toString().contains("play error"), log.toString());
	}

	/**
	 * Runs a Sound action and returns the milliseconds until its player ends.
	 */
	long play(String time) throws Exception {
		SyslogService s = service(dir, action("SoundAction", "<File>" + wav(dir) + "</File>" + time));
		long t0 = System.nanoTime();
		s.fireSyslogReceive(event("<11>beep"));
		// Each running player is joined with a 5 s cap, so a stuck player does not hang the test.
		for (Thread t : players())
			t.join(5000);
		return (System.nanoTime() - t0) / 1000000;
	}

	@Test
	void popupShowsFilteredMessagesWithSound() throws Exception {
		// The filter passes emerg through info, so the debug message is dropped; Time 100 keeps
		// the sound playing while the dialog is checked.
		SyslogService s = service(dir, action("PopupAction", "<Filter class='" + PKG + "filter.LevelFilter'>"
				+ "<MaxPriority>emerg</MaxPriority><MinPriority>info</MinPriority></Filter>"
				+ "<File>" + wav(dir) + "</File><Time>100</Time>"));
		try {
			showPopups(s);
			// stop closes a popup that is still open and ends its thread
			s.fireSyslogReceive(event("<11>open at stop"));
			waitFor(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isShowing()));
			// stop runs on its own thread with a timed join, so if it hangs the test fails instead
			// of blocking.
			Thread stop = new Thread(((PopupAction) s.getActionList().get(0))::stop);
			stop.start();
			stop.join(5000);
			assertFalse(stop.isAlive());
		} finally {
			// Disposing windows on the EDT and stopping the action again keeps a failed assertion
			// from leaving dialogs or the popup thread running.
			SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
			((PopupAction) s.getActionList().get(0)).stop();
		}
	}

	static void showPopups(SyslogService s) throws Exception {
		// debug is outside the filter, so the first dialog must show the err message
		s.fireSyslogReceive(event("<15>not shown"));
		// The three priorities are err, warning and info, matching the three expected option-pane
		// message types.
		int[] pri = { 11, 12, 14 };
		int[] types = { JOptionPane.ERROR_MESSAGE, JOptionPane.WARNING_MESSAGE, JOptionPane.INFORMATION_MESSAGE };
		// After each close the loop waits for the popup thread to return to a timed wait, because
		// a message sent while a dialog is open is dropped.
		for (int i = 0; i < 3; i++) {
			s.fireSyslogReceive(event("<" + pri[i] + ">shown " + i));
			JDialog dlg = (JDialog) waitFor(() -> Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof JDialog && w.isShowing()).findFirst().orElse(null));
			// A dialog built from a JOptionPane holds the pane as its first content component.
			JOptionPane pane = (JOptionPane) dlg.getContentPane().getComponent(0);
			assertEquals("shown " + i, pane.getMessage());
			assertEquals(types[i], pane.getMessageType());
			// the sound plays while the dialog is open and stops when it closes
			Thread player = waitFor(() -> players().stream().findFirst().orElse(null));
			SwingUtilities.invokeAndWait(() -> dlg.setVisible(false));
			player.join(2000);
			assertFalse(player.isAlive());
			// messages that come while a dialog is open are dropped: wait until it waits again
			waitFor(() -> Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName()
					.equals("PopupAction:Popup") && t.getState() == Thread.State.TIMED_WAITING));
		}
	}

	@Test
	void relayToOtherHostOnly() throws Exception {
		StringWriter log = captureLog();
		// The relay target is a second loopback address, separate from the event's source address.
		InetAddress to = InetAddress.getByName("127.0.0.2");
		String relay = "<Host>127.0.0.2</Host><Port>25026</Port>";
		try (DatagramSocket sock = new DatagramSocket(25026, to)) {
			// The timeout makes a missing datagram fail the test instead of blocking it.
			sock.setSoTimeout(3000);
			// The first relay sets facility and encoding, and the second uses the defaults; the
			// last two target this machine by name and by its own address, and are refused.
			SyslogService s = service(dir, action("SyslogAction", layout("R %m") + relay
					+ "<Facility>local3</Facility><Encode>UTF-8</Encode>") + action("SyslogAction", relay)
					+ action("SyslogAction", "<Host>localhost</Host><Port>25026</Port>")
					+ action("SyslogAction", "<Host>" + InetAddress.getLocalHost().getHostAddress()
							+ "</Host><Port>25026</Port>"));
			// The two escaped characters are non-ASCII, so they show the encoding difference
			// between the relays.
			SyslogEvent ev = event("<28>Dec 18 10:00:00 host1 disk \u65e5\u672c");
			s.fireSyslogReceive(ev);
			// local3 from the action, warning from the message; the text in each action's encoding
			String text = ev.getMessage().getMessage();
			// Priority 156 = local3 (19×8=152) + warning (4) from the message; the second relay
			// keeps the original 28 and sends ISO-8859-1 bytes.
			assertArrayEquals(("<156>R " + text).getBytes("UTF-8"), receive(sock));
			assertArrayEquals(("<28>" + text).getBytes("ISO-8859-1"), receive(sock));
		}
		// the relays to this machine are refused
		assertEquals(2, log.toString().split("can't forward", -1).length - 1, log.toString());
	}

	static byte[] receive(DatagramSocket sock) throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[1000], 1000);
		sock.receive(p);
		// The packet is trimmed to the received length, so the 1000-byte buffer's padding does not
		// reach the comparison.
		return Arrays.copyOf(p.getData(), p.getLength());
	}

	@Test
	void layoutLettersInFileOutput() throws Exception {
		SyslogService s = service(dir, action("FileAction", layout("%D{yyyy}|%h|%a|%F|%f|%P|%p|%d{HH:mm}|%d|%m|%o|%%|\\t\\r\\n")
				+ "<File>" + dir + "/out.log</File>"));
		// Priority 165 = local4 (20×8=160) + notice (5), so %F is 20, %f is local4, %P is 5 and %p
		// is notice.
		SyslogEvent ev = event("<165>Dec 18 10:00:00 host1 sshd[12]: hello");
		s.fireSyslogReceive(ev);
		CmnDate d = ev.getMessage().getDate();
		// %D formats the current date and %d formats the event's date; %m is the text after the
		// header, %o is the whole original text, and %% is a literal percent sign.
		assertEquals(new CmnDate().format("yyyy") + "|" + InetAddress.getByName("127.0.0.1").getHostName()
				+ "|127.0.0.1|20|local4|5|notice|" + d.format("HH:mm") + "|" + d.format("yyyy-MM-dd HH:mm:ss")
				+ "|hello|Dec 18 10:00:00 host1 sshd[12]: hello|%|\t\r\n", Files.readString(dir.resolve("out.log")));
	}
}
