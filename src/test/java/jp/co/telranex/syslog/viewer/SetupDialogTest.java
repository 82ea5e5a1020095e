/*
 * Builds a SyslogPanel from a settings file with one disabled Log4jAction, two columns and a log
 * limit of five, and fires four events into it. The setup dialog is opened on the event thread,
 * its starting values are recorded, several are changed and OK is clicked. The panel's columns,
 * filter, limit and action list are then checked. A second opening flips two ticks and clicks
 * Cancel, and the panel's values must stay as before.
 */
package jp.co.telranex.syslog.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.SyslogService;
import jp.co.telranex.syslog.action.Log4jAction;
import jp.co.telranex.syslog.filter.PatternFilter;
import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.daemon.manager.DaemonManager;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * File &gt; Settings: the dialog opens on the current values, OK applies them to the running
 * panel, Cancel leaves them.
 */
class SetupDialogTest {

	/**
	 * Opens the setup dialog as the menu does and runs r on the event thread once it is showing.
	 * The dialog is hidden afterwards in any case, so a failing step cannot leave it open.
	 */
	static void inDialog(SyslogPanel panel, Runnable r) throws Exception {
		// invokeAndWait below returns only when setOption does, so r runs from this 20 ms timer
		// once the dialog is showing.
		Timer t = new Timer(20, null);
		t.addActionListener(e -> {
			if (panel.setup.isShowing()) {
				// Stopped before r runs, so r runs once even if the dialog is still showing at the
				// next tick.
				t.stop();
				try {
					r.run();
				}
				finally {
					panel.setup.setVisible(false);
				}
			}
		});
		t.start();
		SwingUtilities.invokeAndWait(() -> panel.setOption(null));
	}

	@Test
	@Timeout(30)
	void okAppliesAndCancelKeeps(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("setup.xml");
		Files.writeString(file, "<Domain><Service class='jp.co.telranex.syslog.SyslogService'>"
				+ "<port>35611</port><Action class='jp.co.telranex.syslog.action.Log4jAction'>"
				+ "<Valid>false</Valid></Action></Service>"
				+ "<Viewer><ColumnList><Column name='Icon' width='20'/><Column name='Message' width='300'/>"
				+ "</ColumnList><LimitLogSize>on</LimitLogSize><MaxLogSize>5</MaxLogSize></Viewer></Domain>");
		DOMConfiguration config = new DOMConfiguration(file.toString());
		DaemonManager.getInstance().init(config);
		SyslogService service = SyslogService.getInstance();
		SyslogPanel panel = new SyslogPanel();
		panel.init(config);
		// All four are ERR from loopback; with a limit of five every one is kept.
		for (String text : new String[] { "b1", "a2", "b3", "a4" }) {
			SyslogMsg msg = new SyslogMsg(Facility.USER, Priority.ERR, text);
			msg.setAddress(InetAddress.getLoopbackAddress());
			msg.setDate(new CmnDate());
			service.fireSyslogReceive(new SyslogEvent(service, msg));
		}
		SetupDialog dlg = panel.setup;

		// Values are recorded inside the dialog and compared only after inDialog has returned.
		List<Object> seen = new ArrayList<Object>();
		inDialog(panel, () -> {
			seen.add(dlg.CHK_HOST.isSelected());
			seen.add(dlg.CHK_LIMIT.isSelected());
			seen.add(dlg.VAL_MAX.getValue());
			seen.add(dlg.CHK_POPUP.isSelected());
			seen.add(dlg.column.getSelected());
			seen.add(dlg.action.listActions().size());
			dlg.CHK_HOST.doClick();
			dlg.VAL_MAX.setValue("3");
			dlg.column.setColumn(panel.param.getAllColumn(), List.of("Message", "Host", "Icon"));
			dlg.column.setChange(true);
			PatternFilter pf = new PatternFilter();
			pf.setPattern("b.*");
			dlg.filter.addFilter(pf);
			dlg.filter.setChange(true);
			dlg.action.addAction(new Log4jAction());
			dlg.action.setChange(true);
			dlg.BTN_OK.doClick();
		});
		// Host unticked, limit on at 5, popup off, the file's two columns and its single action.
		assertEquals(List.of(false, true, 5, false, List.of("Icon", "Message"), 1), seen);

		// New columns, the b* filter, and the lowered limit that drops the oldest event (b1).
		assertTrue(panel.param.getHostAsName());
		// The limit of 3 drops b1, leaving a2, b3 and a4 stored; the b.* filter then shows only
		// b3.
		assertEquals(3, panel.param.getMaxLogSize());
		assertEquals(3, panel.table.getColumnCount());
		assertEquals("Message", panel.table.getColumnName(0));
		assertEquals(3, panel.vecLog.size());
		assertEquals(1, panel.model.getRowCount());
		assertEquals("b3", ((SyslogEvent) panel.model.getData(0)).getMessage().getMessage());
		// The action from the file plus the added Log4jAction makes two.
		assertEquals(2, service.getActionList().size());

		// Both ticks are flipped before Cancel, so the true values below show nothing was applied.
		inDialog(panel, () -> {
			dlg.CHK_HOST.doClick();
			dlg.CHK_LIMIT.doClick();
			dlg.BTN_CANCEL.doClick();
		});
		assertTrue(panel.param.getHostAsName());
		assertTrue(panel.param.getLimitLogSize());
		// No Popup element was in the file and none was set in the dialog, so it stays invalid.
		assertFalse(panel.param.getPopup().isValid());
	}
}
