/*
 * Saves a PatternFilter with no pattern and a SyslogAction with only host and port set into one
 * DOM document, writes it as a UTF-8 XML file in a temporary directory, and reads that file back.
 * Each object is rebuilt from its own child with ConfigUtility.createInstance, then init on that
 * same child. Unset values must come back as null, set ones keep their values, and the encoding
 * falls back to its default.
 */
package jp.co.telranex.util.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.action.SyslogAction;
import jp.co.telranex.syslog.filter.PatternFilter;
import jp.co.telranex.util.daemon.config.ConfigUtility;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * A null saved by saveConfig reads back as null through the XML file.
 */
class SaveConfigTest {

	@Test
	void nullValuesRoundTrip(@TempDir File dir) throws Exception {
		// No pattern is set, so saveConfig writes a null pattern.
		PatternFilter filter = new PatternFilter();
		SyslogAction action = new SyslogAction();
		action.setHost("127.0.0.2");
		action.setPort(25514);

		DOMConfiguration doc = DOMConfiguration.createDocument("Domain");
		filter.saveConfig(doc.addChild("Filter"));
		action.saveConfig(doc.addChild("Action"));

		File file = new File(dir, "saved.xml");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			new DOMWriter(out).write(doc, "Domain");
		}

		// Read from the file path, so every value passes through the XML text.
		IConfiguration root = new DOMConfiguration(file.getPath());
		IConfiguration c = root.getChild("Filter");
		PatternFilter filter2 = (PatternFilter) ConfigUtility.createInstance(c);
		filter2.init(c);
		assertNull(filter2.getPattern());
		SyslogMsg msg = new SyslogMsg(Facility.USER, Priority.INFO, "anything");
		assertTrue(filter2.match(new SyslogEvent(this, msg)));

		c = root.getChild("Action");
		SyslogAction action2 = (SyslogAction) ConfigUtility.createInstance(c);
		action2.init(c);
		assertNull(action2.getFacility());
		assertNull(action2.getPriority());
		assertEquals("127.0.0.2", action2.getHost());
		assertEquals(25514, action2.getPort());
		// The encoding was never set, so it reads back as the default.
		assertEquals(SyslogAction.DEFAULT_ENCODE, action2.getEncode());
	}
}
