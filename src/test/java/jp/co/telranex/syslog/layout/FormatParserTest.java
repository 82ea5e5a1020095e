package jp.co.telranex.syslog.layout;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;

import org.junit.jupiter.api.Test;

import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * FormatParser's escapes and options, through SyslogLayout.
 */
class FormatParserTest {

	static String format(String fmt, boolean bEsc) throws Exception {
		SyslogMsg msg = new SyslogMsg(Facility.USER, Priority.ERR, "m");
		msg.setDate(new CmnDate("2024-01-02 03:04:05", "yyyy-MM-dd HH:mm:ss"));
		msg.setAddress(InetAddress.getByName("127.0.0.1"));
		SyslogLayout l = new SyslogLayout();
		l.setEscapeConversion(bEsc);
		l.setFormat(fmt);
		return l.format(msg);
	}

	@Test
	void escapes() throws Exception {
		// "%%" is one percent sign; an unknown letter and a final "%" stay as they are
		assertEquals("a%b|%x|%", format("a%%b|%x|%", true));
		assertEquals("\n\t\r\\|\\q", format("\\n\\t\\r\\\\|\\q", true));
		// without escape conversion (file names) backslashes are kept
		assertEquals("\\n|%", format("\\n|%%", false));
	}

	@Test
	void options() throws Exception {
		assertEquals("2024/01/02|2024-01-02 03:04:05|m", format("%d{yyyy/MM/dd}|%d|%m{unused}", true));
		// without "}" there is no option
		assertEquals("2024-01-02 03:04:05{yy", format("%d{yy", true));
		assertTrue(format("%D", true).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}
}
