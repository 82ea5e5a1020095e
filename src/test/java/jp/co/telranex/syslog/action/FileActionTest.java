/*
 * Builds a service whose FileAction names each file after the message text under dir/logs, then
 * fires four messages. Only a.log may be written, and the three names that leave logs or name the
 * folder itself must each log "invalid file name".
 */
package jp.co.telranex.syslog.action;

import static jp.co.telranex.syslog.ActionSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.telranex.syslog.SyslogService;

/**
 * FileAction's check that the expanded name stays in the template's fixed folder.
 */
class FileActionTest {

	@Test
	void nameMustStayInFixedFolder(@TempDir Path dir) throws Exception {
		StringWriter log = captureLog();
		Files.createDirectory(dir.resolve("logs"));
		SyslogService s = service(dir, "<Action class='jp.co.telranex.syslog.action.FileAction'><File>" + dir
				+ "/logs/%m</File></Action>");
		for (String m : new String[] { "a.log", "../b.log", "x/../../c.log", "." })
			s.fireSyslogReceive(event("<14>" + m));
		assertEquals("a.log", Files.readString(dir.resolve("logs/a.log")));
		assertFalse(Files.exists(dir.resolve("b.log")));
		// Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
		// occurrences: three rejections give four pieces.
		assertEquals(3, log.toString().split("invalid file name: ", -1).length - 1, log.toString());
	}
}
