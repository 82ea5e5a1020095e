package jp.co.telranex.syslog.viewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.synth.SynthUI;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.telranex.syslog.SyslogSend;
import jp.co.telranex.syslog.SyslogService;
import jp.co.telranex.util.config.DOMConfiguration;

/**
 * The main window's jobs, used as a person would: the window is built by SyslogWindow.init from a
 * settings file, messages come over UDP to a running SyslogService, each job is started from its
 * menu item and the dialogs it opens are answered by clicking their buttons.
 */
class SyslogPanelTest {

	/** UDP port of the service under test. */
	static final int PORT = 15101;

	static final String YES = UIManager.getString("OptionPane.yesButtonText");
	static final String NO = UIManager.getString("OptionPane.noButtonText");
	static final String CANCEL = UIManager.getString("OptionPane.cancelButtonText");
	static final String OK = UIManager.getString("OptionPane.okButtonText");

	static final ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	static SyslogService service;

	static Thread receiver;

	@TempDir
	Path dir;

	SyslogWindow win;

	SyslogPanel panel;

	/** Work done on the event thread. */
	interface Job {
		void run() throws Exception;
	}

	/** A dialog step that acts on the dialog on top. */
	interface Step {
		void on(Window w);
	}

	@BeforeAll
	static void startService() throws Exception {
		Path f = Files.createTempFile("service", ".xml");
		Files.writeString(f, "<Service><port>" + PORT + "</port></Service>");
		service = new SyslogService();
		service.init(new DOMConfiguration(f.toString()));
		receiver = new Thread(service::start);
		receiver.setDaemon(true);
		receiver.start();
	}

	@AfterAll
	static void stopService() {
		receiver.interrupt();
	}

	@AfterEach
	void close() throws Exception {
		service.removeSyslogListener(panel);
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** Every column of a received message, host as name, counts, size limit, order. */
	@Test
	void receiveAndList() throws Exception {
		open("<LimitLogSize>on</LimitLogSize><MaxLogSize>2</MaxLogSize>");
		new SyslogSend("127.0.0.1", PORT).send("auth", "crit",
				"Oct 11 22:14:15 mymachine su[230]: 'su root' failed");
		received(1);
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), cell(0, "Date"));
		assertTrue(cell(0, "Time").matches("\\d\\d:\\d\\d:\\d\\d\\.\\d{3}"));
		assertEquals("127.0.0.1|crit|auth|Oct 11 22:14:15|su[230]|mymachine|'su root' failed",
				cell(0, "Host") + "|" + cell(0, "Priority") + "|" + cell(0, "Facility") + "|"
						+ cell(0, "OrgTime") + "|" + cell(0, "Tag") + "|" + cell(0, "Ident") + "|"
						+ cell(0, "Message"));
		assertEquals(0xff0000, iconColor(0));

		menu(t("menu1.item3.text"), t("setup.host.text"), "OK");
		assertEquals("localhost", cell(0, "Host"));

		send("127.0.0.1", "<12>b", "<14>c");
		received(3);
		assertEquals("2 saved.", status(1));
		assertEquals("[c, b]", messages());
		assertEquals(0xffff00, iconColor(1));

		run(() -> panel.table.setRowSelectionInterval(0, 0));
		menu(t("menu3.item2.text"));
		assertEquals("[b, c]", messages());
		assertEquals(1, panel.table.getSelectedRow());
		menu(t("menu3.item2.text"));
		assertEquals(1, panel.table.getSelectedRow());
		menu(t("menu3.item1.text"));
		assertEquals(0, panel.table.getSelectedRow());
	}

	/** Display filters decide the rows shown; the disable tick in Setup turns one off. */
	@Test
	void displayFilters() throws Exception {
		open(filter("Level", "<MinPriority>err</MinPriority>") + filter("Source", "<Source>127.0.0.2</Source>")
				+ filter("Pattern", "<Exclude>true</Exclude><Pattern>.*secret.*</Pattern>"));
		send("127.0.0.1", "<11>disk", "<14>plain", "<10>secret key");
		send("127.0.0.2", "<14>note");
		received(4);
		assertEquals("[note, disk]", messages());

		menu(t("menu1.item3.text"), (Step) w -> panel.setup.filter.table.setRowSelectionInterval(2, 2),
				t("filter.edit.text"), t("filter.valid.text"), "OK", "OK");
		assertEquals("[note, secret key, disk]", messages());
	}

	/** Save writes every stored message, Clear asks and then empties the table. */
	@Test
	void saveAndClear() throws Exception {
		open(filter("Pattern", "<Exclude>true</Exclude><Pattern>b</Pattern>"));
		send("127.0.0.1", "<11>a", "<12>b");
		received(2);
		File f = dir.resolve("log.txt").toFile();
		menu(t("menu1.item1.text"), f, OK);
		assertEquals(List.of("<11>a", "<12>b"), Files.readAllLines(f.toPath()));

		send("127.0.0.1", "<13>Oct 11 22:14:15 host c");
		received(3);
		menu(t("menu1.item2.text"), CANCEL);
		assertEquals(2, panel.model.getRowCount());
		menu(t("menu1.item2.text"), YES, f, YES, OK);
		assertEquals(List.of("<11>a", "<12>b", "<13>Oct 11 22:14:15 host c"), Files.readAllLines(f.toPath()));
		assertEquals(0, panel.model.getRowCount());
		assertEquals("3 received. 0 saved.", status(0) + " " + status(1));

		// a save that fails, as on a full disk, says so and keeps the messages
		send("127.0.0.1", "<14>d");
		received(4);
		menu(t("menu1.item2.text"), YES, new File("/dev/full"), YES, (Step) w -> assertEquals(t("write.err1.title"),
				((Dialog) w).getTitle()), OK);
		assertEquals(1, panel.model.getRowCount());
	}

	/** Enter opens the details; Previous and Next step through the rows. */
	@Test
	void details() throws Exception {
		open("");
		send("127.0.0.1", "<11>one", "<12>Oct 11 22:14:15 mymachine su[230]: two", "<14>three");
		received(3);
		run(() -> {
			panel.table.setRowSelectionInterval(1, 1);
			for (KeyListener l : panel.table.getKeyListeners()) {
				l.keyPressed(new KeyEvent(panel.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
			}
		});
		DescDialog d = panel.desc;
		assertTrue(d.isVisible());
		assertEquals("two|warning|user|127.0.0.1|su[230]|mymachine|Oct 11 22:14:15",
				d.TXT_MSG.getText() + "|" + d.LBL_PRIORITY.getText() + "|" + d.LBL_FACILITY.getText() + "|"
						+ d.LBL_HOST.getText() + "|" + d.LBL_TAG.getText() + "|" + d.LBL_IDENT.getText() + "|"
						+ d.LBL_ORGTIME.getText());
		assertEquals(0xffff00, color(d.LBL_ICON.getIcon()));
		assertTrue(d.BTN_PREV.isEnabled() && d.BTN_NEXT.isEnabled());

		run(d.BTN_NEXT::doClick);
		assertEquals("one", d.TXT_MSG.getText());
		assertFalse(d.BTN_NEXT.isEnabled());
		run(() -> {
			d.BTN_PREV.doClick();
			d.BTN_PREV.doClick();
		});
		assertEquals("three", d.TXT_MSG.getText());
		assertEquals(0, panel.table.getSelectedRow());
		assertFalse(d.BTN_PREV.isEnabled());

		// the last row chosen in the table while Next is still enabled
		run(() -> {
			panel.table.setRowSelectionInterval(2, 2);
			d.BTN_NEXT.doClick();
		});
		assertEquals(-1, panel.table.getSelectedRow());
	}

	/** Search steps to the next and previous match and offers to wrap around. */
	@Test
	void search() throws Exception {
		open("");
		send("127.0.0.1", "<11>disk full", "<14>net up", "<27>Disk error");
		received(3);
		List<Integer> rows = new ArrayList<Integer>();
		Step row = w -> rows.add(panel.table.getSelectedRow());
		String next = t("search.next.text");
		String prev = t("search.prev.text");
		menu(t("menu2.item2.text"), (Step) w -> {
			panel.search.VAL_PTN.setValue("disk");
			panel.search.CHK_CASE.setSelected(true);
		}, next, row, next, row, next, YES, row, prev, NO, row, prev, YES, row,
				(Step) w -> panel.search.CHK_REGEXP.setSelected(true), next, YES, OK, row, "Cancel");
		assertEquals(List.of(0, 2, 0, 0, 2, 2), rows);
	}

	/** Font changes the table's font (Cancel keeps it); the look and feel switches or tells why not. */
	@Test
	void fontAndLook() throws Exception {
		open("");
		menu(t("menu3.item3.text"), (Step) w -> {
			((JList<?>) find(w, JList.class)).setSelectedValue("Monospaced", false);
			((JSpinner) find(w, JSpinner.class)).setValue(20);
		}, "OK");
		assertEquals("Monospaced 20", panel.table.getFont().getName() + " " + panel.table.getFont().getSize());
		assertEquals(panel.table.getFont(), panel.param.getFont());
		menu(t("menu3.item3.text"), (Step) w -> ((JList<?>) find(w, JList.class)).setSelectedValue("Serif", false),
				"Cancel");
		assertEquals("Monospaced", panel.table.getFont().getName());

		String orig = UIManager.getLookAndFeel().getClass().getName();
		try {
			menu("Nimbus");
			assertTrue(panel.table.getUI() instanceof SynthUI);
			run(() -> panel.setLF(new ActionEvent(this, 0, "no.such.LookAndFeel")), OK);
			assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		} finally {
			UIManager.setLookAndFeel(orig);
		}
	}

	/** About shows the memory figures, GC runs, Exit answered No keeps the program. */
	@Test
	void aboutGcAndExit() throws Exception {
		open("");
		menu(t("menu4.item2.text"), OK);
		assertTrue(panel.about.lbl.getText().matches(
				"<HTML>.* ver .*<BR>maxMemory=[\\d,]+<BR>totalMemory=[\\d,]+<BR>freeMemory=[\\d,]+<BR></HTML>"));
		menu(t("menu4.item1.text"));
		menu(t("menu1.item5.text"), NO);

		Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
				System.getProperty("java.class.path"), SyslogPanelTest.class.getName()).inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue(), "Exit answered Yes ends the program");
	}

	/** The About text takes the title and version from the manifest of the jar. */
	@Test
	void aboutReadsJarManifest() throws Exception {
		Path classes = Path.of(AboutDialog.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path jar = dir.resolve("viewer.jar");
		Manifest mf = new Manifest();
		mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		mf.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_TITLE, "SyslogViewer");
		mf.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "9.8");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), mf);
				Stream<Path> s = Files.walk(classes)) {
			for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(p).toString().replace('\\', '/')));
				Files.copy(p, out);
			}
		}
		try (URLClassLoader cl = new URLClassLoader(new URL[] { jar.toUri().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			Class<?> c = cl.loadClass(AboutDialog.class.getName());
			Constructor<?> k = c.getDeclaredConstructor();
			Method m = c.getDeclaredMethod("createLabel");
			k.setAccessible(true);
			m.setAccessible(true);
			assertTrue(((JLabel) m.invoke(k.newInstance())).getText().startsWith("<HTML>SyslogViewer ver 9.8<BR>"));
		}
	}

	/** Child program: File > Exit answered Yes must end it with status 0, otherwise it ends with 3. */
	public static void main(String[] args) throws Exception {
		SyslogWindow[] w = new SyslogWindow[1];
		run(() -> w[0] = new SyslogWindow());
		run(() -> item(w[0].getJMenuBar(), res.getString("menu1.item5.text")).doClick(), YES);
		System.exit(3);
	}

	/** Builds the window from a settings file whose Viewer element holds the given children. */
	void open(String viewer) throws Exception {
		Path f = dir.resolve("syslog.xml");
		Files.writeString(f, "<Domain><Viewer>" + viewer + "</Viewer></Domain>");
		run(() -> {
			win = new SyslogWindow();
			win.init(new DOMConfiguration(f.toString()));
			panel = win.panel;
		});
	}

	static String filter(String type, String children) {
		return "<Filter class=\"jp.co.telranex.syslog.filter." + type + "Filter\">" + children + "</Filter>";
	}

	static String t(String key) {
		return res.getString(key);
	}

	/** Clicks the window's menu item with this text, answering the dialogs it opens with steps. */
	void menu(String text, Object... steps) throws Exception {
		run(() -> item(win.getJMenuBar(), text).doClick(), steps);
	}

	static JMenuItem item(MenuElement m, String text) {
		for (MenuElement e : m.getSubElements()) {
			JMenuItem ret = (e instanceof JMenuItem && text.equals(((JMenuItem) e).getText())) ? (JMenuItem) e
					: item(e, text);
			if (ret != null) {
				return ret;
			}
		}
		return null;
	}

	/** Sends each datagram from the given local address to the service. */
	static void send(String from, String... data) throws Exception {
		try (DatagramSocket s = new DatagramSocket(new InetSocketAddress(from, 0))) {
			for (String d : data) {
				byte[] b = d.getBytes();
				s.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), PORT));
			}
		}
	}

	/** Waits until the status bar counts n received messages. */
	void received(int n) {
		await(() -> status(0).equals(n + " received."));
	}

	String status(int slot) {
		return ((JLabel) panel.status.getObject(slot)).getText();
	}

	String cell(int row, String name) {
		return (String) panel.model.getValueAt(row, panel.param.getColumnPos(name));
	}

	String messages() {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < panel.model.getRowCount(); i++) {
			l.add(cell(i, "Message"));
		}
		return l.toString();
	}

	/** Colour at the middle of the icon the table's renderer shows in the row's Icon column. */
	int iconColor(int row) {
		int col = panel.param.getColumnPos("Icon");
		return color(((JLabel) panel.table.getCellRenderer(row, col).getTableCellRendererComponent(panel.table, null,
				false, false, row, col)).getIcon());
	}

	static int color(Icon i) {
		BufferedImage b = new BufferedImage(i.getIconWidth(), i.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		i.paintIcon(null, b.getGraphics(), 0, 0);
		return b.getRGB(i.getIconWidth() / 2, i.getIconHeight() / 2) & 0xffffff;
	}

	static void await(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			sleep();
		}
	}

	static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Runs job on the event thread and answers the modal dialogs it opens, in order: a String clicks
	 * the button with that text, a File is chosen in the file chooser, a Step acts on the dialog on
	 * top. Fails when a step finds nothing or a dialog is left open.
	 */
	static void run(Job job, Object... steps) throws Exception {
		AtomicInteger nDone = new AtomicInteger();
		Thread t = new Thread(() -> {
			for (Object s : steps) {
				Component c = poll(s);
				if (c == null) {
					return;
				}
				SwingUtilities.invokeLater(() -> act(c, s));
				try {
					// Returns once the step is done or has opened the next modal dialog.
					SwingUtilities.invokeAndWait(() -> {
					});
				} catch (Exception e) {
					return;
				}
				nDone.incrementAndGet();
			}
		});
		t.start();
		FutureTask<Void> f = new FutureTask<Void>(() -> {
			job.run();
			return null;
		});
		SwingUtilities.invokeLater(f);
		try {
			f.get(20, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			SwingUtilities.invokeLater(() -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog) {
						w.dispose();
					}
				}
			});
			fail("a dialog was left open");
		} catch (ExecutionException e) {
			throw (e.getCause() instanceof Exception) ? (Exception) e.getCause() : new Exception(e.getCause());
		}
		t.join(10000);
		assertEquals(steps.length, nDone.get(), "dialog steps answered");
	}

	/** Waits for the target of a step in the showing dialogs, newest first. */
	static Component poll(Object s) {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			Window[] aw = Window.getWindows();
			for (int i = aw.length - 1; i >= 0; i--) {
				if (aw[i] instanceof Dialog && aw[i].isShowing()) {
					Component c = (s instanceof Step) ? aw[i] : find(aw[i], s);
					if (c != null) {
						return c;
					}
				}
			}
			sleep();
		}
		return null;
	}

	/** Finds the showing button with text s, the file chooser for a File s, or a component of class s. */
	static Component find(Component c, Object s) {
		if ((s instanceof String) ? c instanceof AbstractButton && c.isShowing()
				&& s.equals(((AbstractButton) c).getText())
				: (s instanceof File) ? c instanceof JFileChooser : ((Class<?>) s).isInstance(c)) {
			return c;
		}
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				Component ret = find(k, s);
				if (ret != null) {
					return ret;
				}
			}
		}
		return null;
	}

	static void act(Component c, Object s) {
		if (s instanceof Step) {
			((Step) s).on((Window) c);
		} else if (s instanceof File) {
			((JFileChooser) c).setSelectedFile((File) s);
			((JFileChooser) c).approveSelection();
		} else {
			((AbstractButton) c).doClick();
		}
	}
}
