package jp.co.telranex.syslog;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.telranex.syslog.viewer.SyslogParam;
import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.config.DOMWriter;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.manager.DaemonManager;

/**
 * File &gt; Save current settings: what DaemonManager and SyslogParam write with DOMWriter reads
 * back as the same service, actions and viewer settings.
 */
class SettingsRoundTripTest {

	/** The settings as a user might have them: actions with layout, filters, validity. */
	static final String SETTINGS = "<Domain>"
			+ "<Service class='jp.co.telranex.syslog.SyslogService'><port>35601</port>"
			+ "<Action class='jp.co.telranex.syslog.action.FileAction'>"
			+ "<Layout class='jp.co.telranex.syslog.layout.SyslogLayout' Format='%p %m\\n'/>"
			+ "<Filter class='jp.co.telranex.syslog.filter.LevelFilter'><MinPriority>err</MinPriority>"
			+ "</Filter><File>DIR/s-%d{yyyyMMdd}.log</File></Action>"
			+ "<Action class='jp.co.telranex.syslog.action.SyslogAction'><Valid>false</Valid>"
			+ "<Host>127.0.0.2</Host><Port>35602</Port><Priority>alert</Priority></Action></Service>"
			+ "<Viewer X='12' Y='34' Width='640' Height='480' RowHeight='19'><ColumnList>"
			+ "<Column name='Message' width='300'/><Column name='Icon' width='20'/>"
			+ "<Column name='Host' width='90'/></ColumnList>"
			+ "<HostAsName>on</HostAsName><LimitLogSize>on</LimitLogSize><MaxLogSize>50</MaxLogSize>"
			+ "<Popup class='jp.co.telranex.syslog.action.PopupAction'>"
			+ "<Filter class='jp.co.telranex.syslog.filter.PatternFilter'><Pattern>.*x.*</Pattern>"
			+ "</Filter><File>beep.wav</File><Time>2</Time></Popup>"
			+ "<Font name='Monospaced' style='BOLD' size='13'/>"
			+ "<Filter class='jp.co.telranex.syslog.filter.SourceFilter'><Exclude>true</Exclude>"
			+ "<Source>127.0.0.1</Source></Filter></Viewer></Domain>";

	/** Each action as text: class, parameters, filters and layout. */
	static List<String> describe(List<?> list) {
		List<String> ret = new ArrayList<String>();
		for (Object o : list) {
			ret.add(o.toString());
		}
		return ret;
	}

	@Test
	void savedSettingsReadBackTheSame(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("syslog.xml");
		Files.writeString(file, SETTINGS.replace("DIR", dir.toString()));
		DOMConfiguration config = new DOMConfiguration(file.toString());
		DaemonManager manager = DaemonManager.getInstance();
		manager.init(config);
		SyslogService service = SyslogService.getInstance();
		SyslogParam param = new SyslogParam();
		param.init(config.getChild("Viewer"));

		// As SyslogPanel.saveOption does after the user dragged Host in front: widths and model
		// columns by view position.
		DOMConfiguration doc = DOMConfiguration.createDocument("Domain");
		manager.saveConfig(doc);
		param.setColWidth(new int[] { 90, 300, 20 });
		param.setOrder(new int[] { 2, 0, 1 });
		param.saveConfig(doc.addChild("Viewer"));
		Path saved = dir.resolve("saved.xml");
		try (Writer out = new OutputStreamWriter(new FileOutputStream(saved.toFile()), "UTF-8")) {
			new DOMWriter(out).write(doc, "Domain");
		}

		IConfiguration back = new DOMConfiguration(saved.toString());
		// Other tests may have added services to the manager; this one is found by its port. Its
		// socket stays open, so the actions are rebuilt as SyslogService.init builds them.
		Iterator<IConfiguration> itr = back.getChilds("Service");
		IConfiguration c = itr.next();
		while (c.getInteger("port", 514) != 35601) {
			c = itr.next();
		}
		SyslogService service2 = new SyslogService();
		List<Object> actions = new ArrayList<Object>();
		itr = c.getChilds("Action");
		while (itr.hasNext()) {
			actions.add(service2.createAction(itr.next()));
		}
		assertEquals(describe(service.getActionList()), describe(actions));

		SyslogParam param2 = new SyslogParam();
		param2.init(back.getChild("Viewer"));
		assertEquals(param.getBounds(), param2.getBounds());
		assertEquals(19, param2.getRowHeight());
		assertEquals(List.of("Host", "Message", "Icon"), param2.getSelectedColumn());
		assertArrayEquals(new int[] { 90, 300, 20 }, param2.getColumnWidth());
		assertEquals(List.of(true, true, 50), List.of(param2.getHostAsName(),
				param2.getLimitLogSize(), param2.getMaxLogSize()));
		assertEquals(param.getFont(), param2.getFont());
		assertEquals(param.getPopup().toString(), param2.getPopup().toString());
		assertEquals(describe(param.listFilters()), describe(param2.listFilters()));
	}
}
