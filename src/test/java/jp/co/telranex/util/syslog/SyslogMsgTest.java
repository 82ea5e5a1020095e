/*
 * Builds SyslogMsg objects from raw bytes or from names, and checks the facility, priority,
 * timestamp, host, tag and message the parser splits out. A PRI value is facility times eight plus
 * priority. Text without a valid PRI becomes user.notice, and the whole text is the message.
 * Unknown facility or priority names throw NoSuchCodeException.
 */
package jp.co.telranex.util.syslog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import jp.co.telranex.util.common.NoSuchCodeException;

/**
 * Parsing of RFC 3164 texts and of facility and priority names.
 */
class SyslogMsgTest {

	/**
	 * For these ASCII texts, the length covers the text and one NUL after it, and two more NULs
	 * follow in the array.
	 */
	static SyslogMsg parse(String text) {
		byte[] data = (text + "\0\0\0").getBytes();
		return new SyslogMsg(data, text.length() + 1);
	}

	static void assertFields(SyslogMsg msg, Facility fac, Priority pri, String orgTime, String ident,
			String tag, String message) {
		assertEquals(fac, msg.getFacility());
		assertEquals(pri, msg.getPriority());
		assertEquals(orgTime, msg.getOrgTime());
		assertEquals(ident, msg.getIdent());
		assertEquals(tag, msg.getTag());
		assertEquals(message, msg.getMessage());
	}

	@Test
	void withHeader() {
		// 34 = 4 * 8 + 2, which is auth.crit.
		SyslogMsg msg = parse("<34>Oct 11 22:14:15 mymachine su[230]: 'su root' failed\r\n");
		assertFields(msg, Facility.AUTH, Priority.CRIT, "Oct 11 22:14:15", "mymachine", "su[230]",
				"'su root' failed");
		assertEquals("Oct 11 22:14:15 mymachine su[230]: 'su root' failed", msg.getOriginalMessage());
		// getData keeps the PRI prefix and getOriginalMessage drops it, and both lose the trailing
		// CR LF.
		assertEquals("<34>Oct 11 22:14:15 mymachine su[230]: 'su root' failed", msg.getData());

		// The token after the timestamp is the tag here, not a host name.
		assertFields(parse("<191>Feb  5 01:02:03 cron: job done"), Facility.LOCAL7, Priority.DEBUG,
				"Feb  5 01:02:03", "", "cron", "job done");
	}

	@Test
	void withoutHeader() {
		assertFields(parse("<13>sshd[123]: accepted"), Facility.USER, Priority.NOTICE, "", "",
				"sshd[123]", "accepted");
		assertFields(parse("<11>disk full: /var"), Facility.USER, Priority.ERR, "", "", "", "disk full: /var");

		// No PRI, or one out of range: user.notice, and the whole text is the message.
		SyslogMsg msg = parse("<192>plain text");
		// 192 = 24 * 8 is one past local7.debug (191), so it is not a valid PRI.
		assertFields(msg, Facility.USER, Priority.NOTICE, "", "", "", "<192>plain text");
		// The default <13> is put in front of the text in getData.
		assertEquals("<13><192>plain text", msg.getData());
		assertEquals("plain", parse("plain").getMessage());
	}

	@Test
	void namesAndNumbers() throws Exception {
		SyslogMsg msg = new SyslogMsg("LOCAL0", "4", "x");
		// LOCAL0 is code 16, so 16 * 8 + 4 = 132.
		assertEquals("<132>x", msg.getData());
		assertEquals(Facility.LOCAL0, Facility.parse(Facility.listMessages()[16]));
		assertEquals(Priority.WARNING, Priority.parse(Priority.listMessages()[4]));
		assertEquals("warning", Priority.WARNING.toString());
		assertThrows(NoSuchCodeException.class, () -> Facility.parse("bogus"));
		assertThrows(NoSuchCodeException.class, () -> Priority.parse("8"));
	}
}
