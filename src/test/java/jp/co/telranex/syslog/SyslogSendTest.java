/*
 * Starts a SyslogService through DaemonManager from a settings file that names port 55514, sends
 * one message to it with SyslogSend over loopback, and checks the event that reaches a registered
 * listener. It then stops the service and sets up a new one on the same port, retrying until init
 * no longer throws, to show the port was given back.
 */
package jp.co.telranex.syslog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.manager.DaemonManager;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Sends with SyslogSend to a SyslogService that DaemonManager starts from a settings file.
 */
class SyslogSendTest {

	@Test
	void sentMessageReachesListener(@TempDir File dir) throws Exception {
		File file = new File(dir, "syslog.xml");
		Files.writeString(file.toPath(), "<Domain><Service class=\"jp.co.telranex.syslog.SyslogService\">"
				+ "<port>55514</port></Service></Domain>");

		DaemonManager manager = DaemonManager.getInstance();
		manager.init(new DOMConfiguration(file.getPath()));
		manager.start();

		LinkedBlockingQueue<SyslogEvent> que = new LinkedBlockingQueue<SyslogEvent>();
		// Events arrive on the service's receiving thread, so a blocking queue hands them to the
		// test thread.
		SyslogService.getInstance().addSyslogListener(que::add);

		SyslogSend sender = new SyslogSend("127.0.0.1", 55514);
		// Facility and priority go out as names and must come back as Facility.USER and
		// Priority.ERR.
		sender.send("user", "err", "disk full");
		sender.close();

		// Waits at most five seconds; a null here means nothing arrived, and assertNotNull reports
		// it instead of the test hanging.
		SyslogEvent ev = que.poll(5, TimeUnit.SECONDS);
		assertNotNull(ev);
		SyslogMsg msg = ev.getMessage();
		assertEquals(Facility.USER, msg.getFacility());
		assertEquals(Priority.ERR, msg.getPriority());
		assertEquals("disk full", msg.getMessage());
		assertEquals("127.0.0.1", msg.getAddress().getHostAddress());
		assertNotNull(msg.getDate());

		// stop releases the port, once the receiving thread leaves receive, so the service can be
		// set up on it again
		SyslogService.getInstance().stop();
		SyslogService again = new SyslogService();
		IConfiguration c = new DOMConfiguration(file.getPath()).getChilds("Service").next();
		ActionSupport.waitFor(() -> {
			try {
				// While the old socket is still bound, init throws; turning that into false makes
				// waitFor try again.
				again.init(c);
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		again.stop();
	}
}
