package jp.co.telranex.syslog;

import java.io.File;
import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.WriterAppender;
import org.apache.logging.log4j.core.layout.PatternLayout;

import jp.co.telranex.util.audio.AudioPlay;
import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Test helper: builds a SyslogService from a settings element as the program does, and
 * received events, and watches the log and the sound players.
 */
public class ActionSupport {

	static int nPort = 25100;

	/**
	 * Writes a Service element holding the given Action elements and runs SyslogService.init on it.
	 */
	public static SyslogService service(Path dir, String actions) throws Exception {
		Path f = dir.resolve("syslog" + nPort + ".xml");
		Files.writeString(f, "<Service><port>" + nPort++ + "</port>" + actions + "</Service>");
		SyslogService s = new SyslogService();
		s.init(new DOMConfiguration(f.toString()));
		s.socRead.close();
		return s;
	}

	/**
	 * An event for a datagram from 127.0.0.1, built as SyslogService.start builds it.
	 */
	public static SyslogEvent event(String data) throws Exception {
		byte[] b = data.getBytes();
		SyslogMsg msg = new SyslogMsg(b, b.length);
		msg.setAddress(InetAddress.getByName("127.0.0.1"));
		msg.setDate(new CmnDate());
		return new SyslogEvent(new Object(), msg);
	}

	/**
	 * Collects "LEVEL message" lines of everything logged from now on.
	 */
	public static StringWriter captureLog() {
		StringWriter out = new StringWriter();
		LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
		WriterAppender app = WriterAppender.newBuilder().setName("test" + out.hashCode()).setTarget(out)
				.setLayout(PatternLayout.newBuilder().withPattern("%level %msg%n").build()).build();
		app.start();
		ctx.getConfiguration().getRootLogger().addAppender(app, null, null);
		ctx.updateLoggers();
		return out;
	}

	/**
	 * Writes 0.1 seconds of silence as a WAV file.
	 */
	public static String wav(Path dir) throws Exception {
		AudioFormat fmt = new AudioFormat(8000, 16, 1, true, false);
		File f = dir.resolve("beep.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[1600]), fmt, 800),
				AudioFileFormat.Type.WAVE, f);
		return f.getPath();
	}

	/**
	 * The sound players running now.
	 */
	public static List<Thread> players() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof AudioPlay).toList();
	}

	/**
	 * Waits up to 5 seconds for a value that is neither null nor false.
	 */
	public static <T> T waitFor(Supplier<T> s) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
