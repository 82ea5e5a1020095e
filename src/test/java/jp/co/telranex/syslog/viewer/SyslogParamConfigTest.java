package jp.co.telranex.syslog.viewer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Font;
import java.util.List;

import org.junit.jupiter.api.Test;

import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.config.IConfiguration;

/**
 * The rules of SyslogParam.init for columns, numbers and font styles.
 */
class SyslogParamConfigTest {

	/** Adds a Column child with name and width (null = no width attribute). */
	static void column(IConfiguration list, String name, String width) {
		IConfiguration c = list.addChild("Column");
		c.setAttribute("name", name);
		if (width != null) {
			c.setAttribute("width", width);
		}
	}

	/** A Viewer with Column and ColumnWidth children. */
	static DOMConfiguration columns(String names, String widths) throws Exception {
		DOMConfiguration v = DOMConfiguration.createDocument("Viewer");
		v.addChild("Column", names);
		v.addChild("ColumnWidth", widths);
		return v;
	}

	/** A new SyslogParam read from v. */
	static SyslogParam read(IConfiguration v) throws Exception {
		SyslogParam p = new SyslogParam();
		p.init(v);
		return p;
	}

	/** A Viewer with a Font child of that style. */
	static DOMConfiguration font(String style) throws Exception {
		DOMConfiguration v = DOMConfiguration.createDocument("Viewer");
		IConfiguration c = v.addChild("Font");
		c.setAttribute("name", "Serif");
		c.setAttribute("style", style);
		c.setAttribute("size", "15");
		return v;
	}

	@Test
	void columnListComesFirst() throws Exception {
		DOMConfiguration v = columns("Date,Time", "1,2");
		IConfiguration list = v.addChild("ColumnList");
		column(list, "Host", "90");
		column(list, "Icon", "20");
		SyslogParam p = read(v);
		assertEquals(List.of("Host", "Icon"), p.getSelectedColumn());
		assertArrayEquals(new int[] { 90, 20 }, p.getColumnWidth());
		// The icon column is shown without a header text.
		assertEquals(" ", p.getColumnName(1));
	}

	@Test
	void columnAndColumnWidth() throws Exception {
		SyslogParam p = read(columns("Date,Message,Host", "70,x,50"));
		assertEquals(List.of("Date", "Message", "Host"), p.getSelectedColumn());
		// Widths stop at the first token that is not a number.
		assertArrayEquals(new int[] { 70, 0, 0 }, p.getColumnWidth());

		p = read(DOMConfiguration.createDocument("Viewer"));
		assertEquals(p.getAllColumn(), p.getSelectedColumn());
	}

	@Test
	void badNumbers() throws Exception {
		DOMConfiguration v = DOMConfiguration.createDocument("Viewer");
		v.setAttribute("X", "5");
		v.addChild("MaxLogSize", "50");
		SyslogParam p = read(v);

		// A bad window number keeps the value it had; a bad MaxLogSize goes back to 10000.
		v = DOMConfiguration.createDocument("Viewer");
		v.setAttribute("X", "abc");
		v.setAttribute("Width", "");
		v.setAttribute("RowHeight", "1.5");
		v.addChild("MaxLogSize", "many");
		p.init(v);
		assertEquals(5, p.getX());
		assertEquals(700, p.getWidth());
		assertEquals(17, p.getRowHeight());
		assertEquals(10000, p.getMaxLogSize());

		// A Column in a ColumnList needs a numeric width.
		for (String width : new String[] { "wide", null }) {
			DOMConfiguration v2 = DOMConfiguration.createDocument("Viewer");
			column(v2.addChild("ColumnList"), "Host", width);
			assertThrows(NumberFormatException.class, () -> read(v2));
		}
	}

	@Test
	void fontStyleStringsBothWays() throws Exception {
		String[] names = { "PLAIN", "BOLD", "ITALIC", "BOLD+ITALIC" };
		int[] styles = { Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC };
		for (int i = 0; i < names.length; i++) {
			SyslogParam p = read(font(names[i]));
			assertEquals(new Font("Serif", styles[i], 15), p.getFont());

			DOMConfiguration out = DOMConfiguration.createDocument("Viewer");
			p.setOrder(new int[p.getColumnCount()]);
			p.saveConfig(out);
			assertEquals(names[i], out.getChild("Font").getAttributes().get("style"));
		}

		// Any other text reads as PLAIN.
		assertEquals(Font.PLAIN, read(font("bold")).getFont().getStyle());
	}
}
