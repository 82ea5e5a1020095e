package jp.co.telranex.syslog.viewer.statistics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jp.co.telranex.nanchart.graph.Graph2D;
import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.SyslogService;
import jp.co.telranex.syslog.viewer.SyslogPanel;
import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Edit &gt; Statistics: the dialog SyslogPanel creates, fed through the service's listeners.
 */
class StatisticsDialogTest {

	static SyslogService svc;

	SyslogPanel panel;

	StatisticsDialog dlg;

	@BeforeAll
	static void initService() throws Exception {
		IConfiguration c = DOMConfiguration.createDocument("Domain").addChild("Service");
		c.addChild("port", "45601");
		svc = new SyslogService();
		svc.init(c);
	}

	/** A viewer whose display filter hides mail messages. */
	@BeforeEach
	void initPanel() throws Exception {
		DOMConfiguration root = DOMConfiguration.createDocument("Domain");
		IConfiguration f = root.addChild("Viewer").addChild("Filter");
		f.setAttribute("class", "jp.co.telranex.syslog.filter.LevelFilter");
		f.addChild("Facility", "mail");
		f.addChild("Exclude", "true");
		panel = new SyslogPanel();
		panel.init(root);
	}

	@AfterEach
	void close() throws Exception {
		svc.removeSyslogListener(panel);
		if(dlg != null) {
			SwingUtilities.invokeAndWait(() -> dlg.dispose());
		}
	}

	/** The receive time nMin minutes ago. */
	static CmnDate ago(int nMin) {
		CmnDate dt = new CmnDate();
		dt.add(Calendar.MINUTE, -nMin);
		return dt;
	}

	/** Hands a message received at dt to the listeners, as the receive loop does. */
	static void recv(Facility fac, Priority pri, CmnDate dt) {
		SyslogMsg msg = new SyslogMsg(fac, pri, "test");
		msg.setAddress(InetAddress.getLoopbackAddress());
		msg.setDate(dt);
		svc.fireSyslogReceive(new SyslogEvent(svc, msg));
	}

	/** Edit &gt; Statistics, then the dialog it shows. */
	StatisticsDialog open() throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.statistics(null));
		for(Window w : Window.getWindows()) {
			if(w instanceof StatisticsDialog && w.isVisible()) {
				dlg = (StatisticsDialog)w;
			}
		}
		return dlg;
	}

	/** Each row as "name count share colour". */
	static List<String> rows(JTable tbl) {
		List<String> vec = new ArrayList<String>();
		for(int i = 0; i < tbl.getRowCount(); i++) {
			Color col = tbl.prepareRenderer(tbl.getCellRenderer(i, 0), i, 0).getBackground();
			vec.add(tbl.getValueAt(i, 1) + " " + tbl.getValueAt(i, 2) + " " + tbl.getValueAt(i, 3) + " " + Integer.toHexString(col.getRGB()));
		}
		return vec;
	}

	@Test
	void summaryCountsEveryStoredMessage() throws Exception {
		recv(Facility.MAIL, Priority.INFO, ago(1));
		for(int i = 0; i < 3; i++) {
			recv(Facility.USER, Priority.ERR, ago(1));
		}
		recv(Facility.MAIL, Priority.INFO, ago(1));
		recv(Facility.KERN, Priority.CRIT, ago(1));
		GeneralPanel gen = open().general;

		assertEquals("6", gen.TXT_ALL.getText());
		assertEquals("4", gen.TXT_DISP.getText());
		assertEquals(List.of("kern 1 16.7 % ffff0000", "user 3 50.0 % ff0000ff", "mail 2 33.3 % ff000000"), rows(gen.TBL_FAC));
		assertEquals(List.of("crit 1 16.7 % ffffc800", "err 3 50.0 % ffff0000", "info 2 33.3 % ff0000ff"), rows(gen.TBL_PRI));
	}

	/** Counts the pixels of col above the X axis in the plot area, and those outside it. */
	static int[] count(BufferedImage img, Color col) {
		// The plot area of a 400 x 300 graph, with the right column and the axis row it clips in.
		Rectangle rect = new Rectangle(35, 5, 351, 281);
		int[] arr = new int[2];
		for(int x = 0; x < img.getWidth(); x++) {
			for(int y = 0; y < img.getHeight(); y++) {
				if(img.getRGB(x, y) == col.getRGB()) {
					arr[0] += y < 285 && rect.contains(x, y) ? 1 : 0;
					arr[1] += rect.contains(x, y) ? 0 : 1;
				}
			}
		}
		return arr;
	}

	@Test
	void graphDrawsALinePerPriorityInItsColour() throws Exception {
		// Two full hours in a row, so each line has a flat stretch in its own colour; its zero
		// stretch starts at the hour before the period start and is clipped at the Y axis.
		for(int nMin : new int[] { 120, 120, 180, 180 }) {
			recv(Facility.USER, Priority.ERR, ago(nMin));
		}
		recv(Facility.KERN, Priority.INFO, ago(120));
		recv(Facility.KERN, Priority.INFO, ago(180));
		GraphPanel gp = open().graph;
		// Setup: one hour buckets, then OK.
		gp.setup.RD_INT4.setSelected(true);
		gp.setup.BTN_OK.doClick();

		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 400, 300);
		// On the event thread, so no layout of the dialog resizes the graph in between.
		SwingUtilities.invokeAndWait(() -> {
			gp.GRAPH.setSize(400, 300);
			gp.GRAPH.paint(g);
		});
		for(Color col : new Color[] { Color.red, Color.blue }) {
			int[] arr = count(img, col);
			assertTrue(arr[0] > 20, col + " inside: " + arr[0]);
			assertEquals(0, arr[1], col + " outside");
		}
	}

	@Test
	void bucketKeyIsTheIntervalStart() throws Exception {
		CmnDate dt = ago(120);
		dt.set(Calendar.MINUTE, 53);
		recv(Facility.USER, Priority.ERR, dt);
		GraphPanel gp = open().graph;
		int[] arrInt = { GraphSetupDialog.INT_5MIN, GraphSetupDialog.INT_15MIN, GraphSetupDialog.INT_30MIN, GraphSetupDialog.INT_1HOUR };
		String[] arrMin = { "50", "45", "30", "00" };
		for(int i = 0; i < arrInt.length; i++) {
			gp.setup.setInterval(arrInt[i]);
			gp.calcGraph();
			assertEquals(Map.of(dt.format("yyyyMMddHH") + arrMin[i], 1), gp.mapAll.get(Priority.ERR));
		}
	}

	@Test
	void periodLeavesOutOlderMessages() throws Exception {
		int[] arrTerm = { GraphSetupDialog.TERM_6HOUR, GraphSetupDialog.TERM_12HOUR, GraphSetupDialog.TERM_24HOUR, GraphSetupDialog.TERM_48HOUR };
		for(int h : new int[] { 6, 12, 24, 48 }) {
			recv(Facility.USER, Priority.ERR, ago(h * 60 - 1));
			recv(Facility.USER, Priority.INFO, ago(h * 60 + 1));
		}
		GraphPanel gp = open().graph;
		for(int i = 0; i < arrTerm.length; i++) {
			gp.setup.setTerm(arrTerm[i]);
			gp.calcGraph();
			assertEquals(i + 1, gp.mapAll.get(Priority.ERR).values().stream().mapToInt(n -> n).sum());
			assertEquals(i, gp.mapAll.get(Priority.INFO).values().stream().mapToInt(n -> n).sum());
		}
	}

	/** The rows of the Y grid lines for each maximum, the X axis row left out. */
	@Test
	void yTicksDivideTheMaximum() throws Exception {
		GraphPanel gp = open().graph;
		int[][] arr = { { 0 }, { 4, 1, 2, 3, 4 }, { 24, 5, 10, 15, 20, 24 }, { 60, 10, 20, 30, 40, 50, 60 }, { 120, 50, 100, 120 } };
		for(int[] ticks : arr) {
			int nMax = ticks[0];
			CmnDate dt = new CmnDate();
			Graph2D grf = new Graph2D(dt, dt, 0, nMax);
			gp.setYScale(grf.getYScale(), 0, nMax);
			BufferedImage img = new BufferedImage(100, 620, BufferedImage.TYPE_INT_RGB);
			grf.drawGraph(img.createGraphics(), new Rectangle(35, 5, 60, 600));
			TreeSet<Integer> setRow = new TreeSet<Integer>();
			for(int y = 0; y < 605; y++) {
				if(img.getRGB(70, y) == Color.gray.getRGB()) {
					setRow.add(y);
				}
			}
			TreeSet<Integer> setExp = new TreeSet<Integer>();
			for(int i = 1; i < ticks.length; i++) {
				setExp.add(605 - ticks[i] * 600 / nMax);
			}
			assertEquals(setExp, setRow, "max " + nMax);
		}
	}
}
