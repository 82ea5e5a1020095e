package jp.co.telranex.syslog.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * The rules the table and the search rest on: the model's order mapping and SearchDialog.match.
 */
class ViewerRuleTest {

	static SyslogEvent ev(Facility f, Priority p, String text) {
		return new SyslogEvent("test", new SyslogMsg(f, p, text));
	}

	static String text(Object ev) {
		return ((SyslogEvent) ev).getMessage().getMessage();
	}

	/** Rows are stored newest first; the other order maps row i to the mirrored stored row. */
	@Test
	void modelOrderMapping() {
		SyslogParam param = new SyslogParam();
		param.setColumn(new String[] { "Message" });
		SyslogModel m = new SyslogModel(param);
		for (String s : new String[] { "a", "b", "c" }) {
			m.add(0, ev(Facility.USER, Priority.INFO, s));
		}
		assertEquals("c a c a", m.getValueAt(0, 0) + " " + m.getValueAt(2, 0) + " " + text(m.getData(0)) + " "
				+ text(m.getData(2)));
		assertNull(m.getValueAt(3, 0));
		m.setOrder(false);
		assertEquals("a c a b", m.getValueAt(0, 0) + " " + m.getValueAt(2, 0) + " " + text(m.getData(0)) + " "
				+ text(m.getData(1)));
	}

	/** Facility and priority must be equal when chosen; the text is a substring or a whole-message regex. */
	@Test
	void searchMatch() {
		SearchDialog d = new SearchDialog(new SyslogParam());
		SyslogEvent ev = ev(Facility.USER, Priority.ERR, "Disk full\nnow");
		d.VAL_PTN.setValue("");
		assertTrue(d.match(ev));
		d.VAL_PTN.setValue("disk");
		assertFalse(d.match(ev));
		d.CHK_CASE.setSelected(true);
		assertTrue(d.match(ev));

		d.CHK_REGEXP.setSelected(true);
		assertFalse(d.match(ev));
		d.VAL_PTN.setValue("disk.*now");
		assertTrue(d.match(ev));
		d.CHK_CASE.setSelected(false);
		assertFalse(d.match(ev));
		d.VAL_PTN.setValue("Disk.*");
		assertTrue(d.match(ev));

		d.VAL_FAC.setValue("daemon");
		assertFalse(d.match(ev));
		d.VAL_FAC.setValue(SearchDialog.SEL_NONE);
		d.VAL_PRI.setValue("warning");
		assertFalse(d.match(ev));
		d.VAL_PRI.setValue("err");
		assertTrue(d.match(ev));
	}
}
