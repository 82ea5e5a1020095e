/*
 * Shows syslog events from the shared SyslogService in a Swing table and lets the user save,
 * clear, search, reorder and inspect them. init must run first: it reads the "Viewer" settings
 * into SyslogParam and builds the table, status bar and dialogs. Only then does it register the
 * panel as a listener, because syslogReceived uses model, status and stat. Each event is appended
 * to vecLog, which saving, statistics and model rebuilds all read, while the model holds only what
 * the table shows. Detail, search and setup dialogs call back into the panel, which moves the
 * table selection through selectRow and refreshes the model.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.co.telranex.syslog.ISyslogListener;
import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.SyslogService;
import jp.co.telranex.syslog.filter.FilterUtility;
import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.viewer.statistics.StatisticsDialog;
import jp.co.telranex.util.config.DOMConfiguration;
import jp.co.telranex.util.config.DOMWriter;
import jp.co.telranex.util.config.IConfigurable;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.manager.DaemonManager;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.ExtFileFilter;
import jp.co.telranex.util.window.FontChooser;
import jp.co.telranex.util.window.StatusBar;
import jp.co.telranex.util.window.WindowUtility;

/**
 * init sets up every field below before the SyslogService can call syslogReceived, so both
 * interfaces rely on that single call order.
 */
public class SyslogPanel extends JPanel implements IConfigurable, ISyslogListener {

    static final CmnLogger logger = CmnLogFactory.getLogger();

    SyslogService service;
    SyslogParam param;
    /**
     * Root component found in init; setLF refreshes the whole window tree from it and the about
     * dialog is owned by it.
     */
    Component parent;
    JScrollPane sp;
    SyslogModel model;
    SyslogTable table;
    StatusBar status;
    AboutDialog about;
    DescDialog desc;
    SetupDialog setup;
    SearchDialog search;
    /**
     * Built over the same vecLog and table the panel changes, so it sees new events at once;
     * update is called after every change to the list.
     */
    StatisticsDialog stat;
    FontChooser font;

    /** Received events kept in memory, oldest first. */
    Vector<SyslogEvent> vecLog = new Vector<SyslogEvent>();

    /** Total number of events received. */
    int nRecv;

    /**
     * Loaded in init from "resource.viewer"; every status tooltip and dialog text is looked up
     * here, and a missing key makes getString throw MissingResourceException at the point of use.
     */
    ResourceBundle res;

    /**
     * Builds the viewer from the "Viewer" configuration and registers
     * this panel as a syslog listener.
     */
    @Override
    public void init(IConfiguration config) throws Exception {
        IConfiguration c;

        // saveOption writes the settings back under a child of the same name in a "Domain" root,
        // so a saved file has the shape init reads.
        c = config.getChild("Viewer");
        res = ResourceBundle.getBundle("resource.viewer");

        param = new SyslogParam();
        param.init(c);

        // The panel font is also what setFont(ActionEvent) offers as the starting choice in the
        // font chooser.
        setFont(param.getFont());

        setBounds(param.getBounds());
        setLayout(new BorderLayout());

        // The table must exist before the dialogs, since createStatisticsDialog is given it, and
        // createTable also fills the model field that the rest of the panel uses.
        table = createTable(param);
        status = createStatusBar();

        // Each create method picks an owner from getParent() as it is now; when the panel has no
        // dialog or frame parent yet, the dialogs are built without an owner.
        desc = createDescDialog(param);
        setup = createSetupDialog(param);
        search = createSearchDialog(param);
        stat = createStatisticsDialog(param);
        font = new FontChooser();

        table.getTableHeader().setFont(param.getFont());
        table.setFont(param.getFont());

        /* about */
        parent = SwingUtilities.getRoot(this);
        // Unlike the other dialogs, the about dialog takes its owner from the root window rather
        // than the direct parent.
        if (parent instanceof Dialog) {
            about = new AboutDialog((Dialog) parent);
        } else if (parent instanceof Frame) {
            about = new AboutDialog((Frame) parent);
        } else {
            about = new AboutDialog();
        }

        param.getPopup().setParent(this);

        // Registration comes last, so no event reaches syslogReceived while model, status or stat
        // are still null.
        service = SyslogService.getInstance();
        service.addSyslogListener(this);
    }

    /**
     * Creates the log table inside a scroll pane; double click or Enter
     * opens the detail dialog.
     */
    protected SyslogTable createTable(SyslogParam param) {
        SyslogTable table;

        // Stored in the field as a side effect; syslogReceived, clear, setOrder and the search
        // methods all work on this model.
        model = new SyslogModel(param);
        table = new SyslogTable(model, param);
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // The first click of a double click has already selected the row that openDesc
                // reads.
                if (e.getClickCount() == 2) {
                    openDesc();
                }
            }
        });
        table.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // A key char of '\n' is Enter; consuming it stops the table's own Enter binding
                // from moving the selection down, so the detail matches the row the user was on.
                if (e.getKeyChar() == '\n') {
                    openDesc();
                    e.consume();
                }
            }
        });

        sp = new JScrollPane(table);
        // With the bar always shown, the viewport width stays the same when the rows first
        // overflow the view.
        sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        add(sp, BorderLayout.CENTER);

        return table;
    }

    /**
     * Creates the status bar: received count, saved count and last receive time.
     */
    protected StatusBar createStatusBar() {
        StatusBar stat;
        String text;

        // Slots 0, 1 and 2 hold received count, saved count and last receive time; syslogReceived,
        // clear and onSetupOk write to the same indexes.
        stat = new StatusBar(4);

        stat.setFont(param.getFont());
        stat.setWidth(0, 100);
        stat.setWidth(1, 100);
        stat.setWidth(2, 120);

        stat.setHorizontalAlignment(0, SwingConstants.RIGHT);
        stat.setHorizontalAlignment(1, SwingConstants.RIGHT);
        stat.setHorizontalAlignment(2, SwingConstants.LEFT);

        stat.setText(0, "0 received.");
        stat.setText(1, "0 saved.");

        text = res.getString("status.tip1");
        stat.getObject(0).setToolTipText(text);
        text = res.getString("status.tip2");
        stat.getObject(1).setToolTipText(text);
        text = res.getString("status.tip3");
        stat.getObject(2).setToolTipText(text);

        add(stat, BorderLayout.SOUTH);

        return stat;
    }
    /**
     * Groups thousands, so a count of 12345 shows as "12,345 received."; sdf1 formats the local
     * time the event was handled, on a 24-hour clock.
     */
    DecimalFormat df1 = new DecimalFormat("#,###");
    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    /**
     * Stores a received event, updates the view and runs the popup action
     * when the event passes the popup filters.
     */
    @Override
    public void syslogReceived(SyslogEvent ev) {
        List<IFilter> l;
        Date now;
        boolean bFilter;

        // Counts every event, including those later dropped by the size limit, so "received" can
        // exceed "saved" and is not reset by clear.
        nRecv++;

        vecLog.add(ev);
        // vecLog grows at its end, while the model is always given position 0; onSetupOk rebuilds
        // the model with the same call in vecLog order.
        model.add(0, ev);

        /* drop the oldest event when the size limit is exceeded */
        if (param.getLimitLogSize()) {
            // One removal is enough here because the list grew by exactly one: with a limit of 3
            // and 3 stored, a fourth event makes size 4, so index 0 goes and size is back to 3.
            if (vecLog.size() > param.getMaxLogSize()) {
                SyslogEvent old = vecLog.remove(0);
                model.remove(old);
            }
        }

        // Fired once after both the insert and any removal, so the table is refreshed a single
        // time per event.
        model.fireTableDataChanged();

        now = new Date();
        status.setText(0, df1.format(nRecv) + " received.");
        status.setText(1, df1.format(vecLog.size()) + " saved.");
        status.setText(2, sdf1.format(now));

        stat.update();

        // The popup action runs only when isFiltered returns false for the popup's own filters,
        // and its exceptions are logged so they do not escape into the service's listener call.
        if (param.getPopup().isValid()) {
            l = param.getPopup().listFilters();
            bFilter = FilterUtility.isFiltered(l, ev);
            if (!bFilter) {
                try {
                    param.getPopup().action(ev);
                } catch (Exception ex) {
                    logger.error(this, "error", ex);
                }
            }
        }
    }

    /**
     * Writes the stored log lines to a file chosen by the user.
     *
     * @return true if the file was written
     */
    public boolean writeFile(ActionEvent e) {
        SyslogEvent ev;
        SyslogMsg sysmsg;
        OutputStream os;
        OutputStreamWriter osw;
        PrintWriter out;
        JFileChooser fc;
        String msg;
        String title;
        int nRet;

        // With nothing stored no dialog opens; clear checks the same condition first, so it never
        // gets this false for an empty log.
        if (vecLog.size() == 0) {
            return (false);
        }

        /* chooser that asks before overwriting an existing file */
        fc = new JFileChooser(new File(".").getAbsolutePath()) {

            private static final long serialVersionUID = 1L;

            @Override
            public void approveSelection() {
                String msg;
                String title;
                int nRet;

                if (getSelectedFile().exists()) {
                    msg = res.getString("write.message");
                    title = res.getString("write.title");
                    nRet = JOptionPane.showConfirmDialog(this, msg, title,
                            JOptionPane.YES_NO_OPTION);
                    if (nRet != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                super.approveSelection();
            }
        };

        nRet = fc.showSaveDialog(this);
        if (nRet != JFileChooser.APPROVE_OPTION) {
            return (false);
        }

        out = null;
        try {
            // No charset is given, so the platform default encoding is used, unlike saveOption,
            // which writes UTF-8.
            os = new FileOutputStream(fc.getSelectedFile());
            osw = new OutputStreamWriter(os);
            out = new PrintWriter(osw, true);

            // One raw message per line, oldest first, since vecLog keeps arrival order whatever
            // the table's display order.
            for (int nLoop = 0; nLoop < vecLog.size(); nLoop++) {
                ev = vecLog.get(nLoop);
                sysmsg = ev.getMessage();
                out.println(sysmsg.getData());
            }
            // PrintWriter keeps write errors such as a full disk to itself, so they are asked for
            // here and reported as a failed save.
            if (out.checkError()) {
                // The path becomes the exception message, which the catch block appends to the
                // error dialog.
                throw new IOException(fc.getSelectedFile().getPath());
            }

            os.flush();
            os.close();

            msg = res.getString("write.end.message");
            title = res.getString("write.end.title");
            JOptionPane.showMessageDialog(this, msg, title,
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException ex) {

            logger.error(this, "write error", ex);
            msg = res.getString("write.err1.message");
            title = res.getString("write.err1.title");
            JOptionPane.showMessageDialog(this, msg + "\n" + ex.getMessage(), title,
                    JOptionPane.ERROR_MESSAGE);
            // A false result makes clear stop, so events are not discarded when saving failed.
            return (false);
        } finally {
            // out is still null when opening the file throws, and then no writer needs closing.
            if (out != null) {
                out.close();
            }
        }

        return (true);
    }

    /**
     * Clears the stored log, optionally saving it to a file first.
     *
     * @param e action event
     */
    public void clear(ActionEvent e) {
        int nRet;
        String msg;
        String title;
        boolean bRet;

        if (vecLog.size() == 0) {
            return;
        }

        msg = res.getString("clear.message");
        title = res.getString("clear.title");
        nRet = JOptionPane.showConfirmDialog(this, msg, title,
                JOptionPane.YES_NO_CANCEL_OPTION);
        // Cancel and closing the dialog (CLOSED_OPTION) both leave the log untouched.
        if (nRet != JOptionPane.YES_OPTION && nRet != JOptionPane.NO_OPTION) {
            return;
        }

        /* "yes" means save before clearing */
        if (nRet == JOptionPane.YES_OPTION) {
            // A cancelled or failed save aborts the clear and keeps every stored event.
            bRet = writeFile(e);
            if (!bRet) {
                return;
            }
        }

        // Hidden because it may be showing an event that is about to leave the table.
        desc.setVisible(false);

        vecLog.clear();
        model.clear();
        model.fireTableDataChanged();

        // Only the saved count is reset; the received count and last receive time keep their
        // values.
        status.setText(1, "0 saved.");

        stat.update();
    }

    /**
     * Shows the setup dialog.
     */
    public void setOption(ActionEvent e) {
		// Changes made in the dialog take effect only through its OK button, which calls
		// onSetupOk.
		WindowUtility.center(this, setup);
        setup.setVisible(true);
    }

    /**
     * Saves the daemon configuration and the current viewer settings to an XML file.
     */
    public void saveOption(ActionEvent e) {
        JFileChooser fc;
        ExtFileFilter ff;
        String desc;
        String msg;
        String title;
        DaemonManager manager;
        DOMConfiguration config;
        Component parent;
        Rectangle rect;
        String[] ext = new String[]{"xml"};
        int[] nColWidth;
        int[] nOrder;
        Writer out;
        IConfiguration c;
        DOMWriter writer;
        int nRet;

        desc = res.getString("save.desc");
        ff = new ExtFileFilter(desc, ext);

        /* chooser that appends ".xml" and asks before overwriting */
        fc = new JFileChooser(new File(".").getAbsolutePath()) {

            private static final long serialVersionUID = 1L;

            @Override
            public void approveSelection() {
                File sel;
                String msg;
                String title;
                int nRet;

                sel = getSelectedFile();

                // The extension is added only while the XML filter is selected, and the check
                // ignores case: "log" becomes "log.xml", while "log.XML" is kept as it is.
                if (getFileFilter() instanceof ExtFileFilter) {
                    if (!sel.getPath().toLowerCase().endsWith(".xml")) {
                        sel = new File(sel.getPath() + ".xml");
                        // Set before super.approveSelection so that getSelectedFile afterwards,
                        // and the overwrite check below, use the extended name.
                        setSelectedFile(sel);
                    }
                }

                if (sel.exists()) {
                    msg = res.getString("save.message");
                    title = res.getString("save.title");
                    nRet = JOptionPane.showConfirmDialog(this, msg, title,
                            JOptionPane.YES_NO_OPTION);
                    if (nRet != JOptionPane.YES_OPTION) {
                        return;
                    }
                }

                super.approveSelection();
            }
        };

        fc.setFileFilter(ff);

        nRet = fc.showSaveDialog(this);
        if (nRet != JFileChooser.APPROVE_OPTION) {
            return;
        }

        try {
            manager = DaemonManager.getInstance();
            config = DOMConfiguration.createDocument("Domain");

            // Daemon settings go into the new "Domain" document first, and the "Viewer" child is
            // added next to them.
            manager.saveConfig(config);

            /* remember column widths and display order */
            nColWidth = new int[param.getColumnCount()];
            nOrder = new int[param.getColumnCount()];
            for (int i = 0; i < param.getColumnCount(); i++) {
               nColWidth[i] = table.getColumnModel().getColumn(i).getWidth();
                nOrder[i] = table.convertColumnIndexToModel(i);
            }
            param.setColWidth(nColWidth);
            param.setOrder(nOrder);

            /* remember window bounds and row height */
            parent = SwingUtilities.getRoot(this);
            // The window's bounds are saved rather than the panel's, and passing null makes
            // getBounds return a new Rectangle.
            rect = parent.getBounds(null);
            param.setBounds(rect);
            param.setRowHeight(table.getRowHeight());

            c = config.addChild("Viewer");
            param.saveConfig(c);

            // UTF-8 is named explicitly so the XML bytes do not depend on the platform default.
            out = new OutputStreamWriter(new FileOutputStream(fc.getSelectedFile()), "UTF-8");
            writer = new DOMWriter(out);
            writer.write(config, "Domain");

            out.flush();
            out.close();

            msg = res.getString("save.end.message");
            title = res.getString("save.end.title");
            JOptionPane.showMessageDialog(this, msg, title,
                    JOptionPane.INFORMATION_MESSAGE);
        } catch (Exception ex) {
            logger.error(this, "save error", ex);
            msg = res.getString("save.err1.message");
            title = res.getString("save.err1.title");
            JOptionPane.showMessageDialog(this, msg + "\n" + ex.getMessage(), title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Changes the display order and keeps the selected event selected.
     *
     * @param ord display order
     */
    public void setOrder(ActionEvent e, boolean ord) {
        int nSel;

        // Choosing the order already shown changes nothing, so the selection is not mirrored.
        if (model.getOrder() == ord) {
            return;
        }
        model.setOrder(ord);
        // Read before the data-change event, while the table still reports the row chosen under
        // the old order.
        nSel = table.getSelectedRow();
        // Fired before the row is selected again, since a data change clears the selection.
        model.fireTableDataChanged();
        if (table.getRowCount() > 0 && nSel >= 0) {
            /* the same event is at the mirrored row after reversing */
            nSel = table.getRowCount() - nSel - 1;
            selectRow(nSel);
        }
    }

    /**
     * Lets the user choose the display font.
     *
     * @param e action event
     */
    public void setFont(ActionEvent e) {
        Font f;

        WindowUtility.center(this, font);
        // Preset with the panel's font, which init and earlier choices set.
        font.setSelectedFont(getFont());

        f = font.showDialog(this);

        // null means the chooser was closed without a choice, and then nothing changes.
        if (f != null) {
            // Stored in param so that saveOption writes the chosen font.
            param.setFont(f);
            setFont(f);
            table.setFont(f);
        }
    }

    /**
     * Switches the look and feel to the class named by the action command.
     */
    public void setLF(ActionEvent e) {
        String cls;
        String msg;
        String title;

        // The action command carries the fully qualified look-and-feel class name for UIManager.
        cls = e.getActionCommand();
        try {
            UIManager.setLookAndFeel(cls);
            SwingUtilities.updateComponentTreeUI(parent);
            // The dialogs are separate windows outside the root's component tree, so each needs
            // its own update.
            SwingUtilities.updateComponentTreeUI(about);
            SwingUtilities.updateComponentTreeUI(setup);
            SwingUtilities.updateComponentTreeUI(search);
            SwingUtilities.updateComponentTreeUI(font);
            SwingUtilities.updateComponentTreeUI(desc);
            SwingUtilities.updateComponentTreeUI(stat);

        } catch (Exception ex) {
            logger.error(this, "setLF error", ex);

            msg = res.getString("lf.err1.message");
            title = res.getString("lf.err1.title");
            // Concatenating ex adds its toString, so the exception class and message follow the
            // fixed text.
            JOptionPane.showMessageDialog(this, msg + ex, title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Creates the event detail dialog.
     */
    protected DescDialog createDescDialog(SyslogParam param) {
        DescDialog dlg;

        if (getParent() instanceof Dialog) {
            dlg = new DescDialog((JDialog) getParent(), param);
        } else if (getParent() instanceof JFrame) {
            dlg = new DescDialog((JFrame) getParent(), param);
        } else {
            dlg = new DescDialog(param);
        }
        // Prev and next move the table selection through the panel and reopen the detail for the
        // new row.
        dlg.BTN_PREV.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                prevDesc();
            }
        });
        dlg.BTN_NEXT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                nextDesc();
            }
        });

        return dlg;
    }

    /**
     * Shows the detail dialog for the selected row.
     */
    public void openDesc() {
        int nPos;
        SyslogEvent ev;
        SyslogMsg msg;

        nPos = table.getSelectedRow();

        // getSelectedRow returns -1 when nothing is selected, and then the dialog is not opened or
        // changed.
        if (table.getRowCount() > 0 && nPos >= 0) {
            table.setRowSelectionInterval(nPos, nPos);

            ev = (SyslogEvent) model.getData(nPos);
            msg = ev.getMessage();

            // The dialog gets the model's row count and this row's position along with the
            // message.
            desc.setData(msg, model.getRowCount(), nPos);

            WindowUtility.center(this, desc);

            desc.setVisible(true);
        }
    }

    /* selects and scrolls to the row; a row before the first or past the last clears the selection */
    private void selectRow(int row) {
        Rectangle rect;

        if (row < 0 || row >= table.getRowCount()) {
            table.clearSelection();
        } else {
            table.setRowSelectionInterval(row, row);

            rect = table.getCellRect(row, 0, true);
            table.scrollRectToVisible(rect);
        }
    }

    /**
     * Shows the details of the previous row.
     */
    public void prevDesc() {
        int nPos;

        nPos = table.getSelectedRow();
        // From row 0 this becomes -1, so selectRow clears the selection and openDesc then leaves
        // the dialog as it was.
        nPos--;
        selectRow(nPos);
        openDesc();
    }

    /**
     * Shows the details of the next row.
     */
    public void nextDesc() {
        int nPos;

        nPos = table.getSelectedRow();
        // Past the last row selectRow clears the selection, so openDesc does nothing, as with
        // prevDesc before the first row.
        nPos++;
        selectRow(nPos);
        openDesc();
    }

    /**
     * Creates the statistics dialog.
     *
     * @param param viewer settings
     * @return statistics dialog
     */
    protected StatisticsDialog createStatisticsDialog(SyslogParam param) {
        StatisticsDialog dlg;

        if (getParent() instanceof JDialog) {
            // vecLog and table are passed directly, so the dialog reads the live list rather than
            // a snapshot.
            dlg = new StatisticsDialog((JDialog) getParent(), param, vecLog, table);
        } else if (getParent() instanceof JFrame) {
            dlg = new StatisticsDialog((JFrame) getParent(), param, vecLog, table);
        } else {
            dlg = new StatisticsDialog(param, vecLog, table);
        }

        return dlg;
    }

    /**
     * Creates the search dialog.
     *
     * @param param viewer settings
     * @return search dialog
     */
    protected SearchDialog createSearchDialog(SyslogParam param) {
        SearchDialog dlg;

        if (getParent() instanceof Dialog) {
            dlg = new SearchDialog((JDialog) getParent(), param);
        } else if (getParent() instanceof JFrame) {
            dlg = new SearchDialog((JFrame) getParent(), param);
        } else {
            dlg = new SearchDialog(param);
        }

        dlg.BTN_PREV.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                searchPrev();
            }
        });
        dlg.BTN_NEXT.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                searchNext();
            }
        });

        return dlg;
    }

    /**
     * Searches backwards from the selected row, offering to wrap around.
     */
    public void searchPrev() {
        int nPos;
        boolean bRet;
        String err;
        String msg;
        String title;
        int nRet;

        nPos = table.getSelectedRow();
        if (nPos < 0) {
            // With no selection the backward search starts at the row count, so the loop begins at
            // the last row.
            nPos = table.getRowCount();
        }

        bRet = searchPrev(nPos);
        if (!bRet) {

            err = res.getString("search.prev.error");
            msg = res.getString("search.prev.message");
            title = res.getString("search.prev.title");
            nRet = JOptionPane.showConfirmDialog(search, err + msg, title,
                    JOptionPane.YES_NO_OPTION);
            if (nRet != JOptionPane.YES_OPTION) {
                return;
            }

            /* restart from the last row */
            bRet = searchPrev(table.getRowCount());

            // A second failure after wrapping means no row matches at all, so only a warning is
            // left to show.
            if (!bRet) {
                JOptionPane.showMessageDialog(search, err, title, JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Searches the rows before the given one and selects the first match.
     *
     * @param nPos row to start before
     * @return true if a match was found
     */
    protected boolean searchPrev(int nPos) {
        SyslogEvent ev;

        if (table.getRowCount() > 0) {
            // Only rows strictly before nPos are checked: nPos 5 tests rows 4 down to 0, so the
            // selected row itself is skipped until the wrap-around pass.
            for (int i = nPos - 1; i >= 0; i--) {
                ev = (SyslogEvent) model.getData(i);
                if (search.match(ev)) {
                    selectRow(i);
                    return (true);
                }
            }
        }

        return (false);
    }

    /**
     * Searches forwards from the selected row, offering to wrap around.
     */
    public void searchNext() {
        int nPos;
        boolean bRet;
        String err;
        String msg;
        String title;
        int nRet;

        nPos = table.getSelectedRow();
        if (nPos < 0) {
            // -1 makes the forward loop start at row 0.
            nPos = -1;
        }

        bRet = searchNext(nPos);
        if (!bRet) {
            err = res.getString("search.next.error");
            msg = res.getString("search.next.message");
            title = res.getString("search.next.title");
            nRet = JOptionPane.showConfirmDialog(search, err + msg, title,
                    JOptionPane.YES_NO_OPTION);
            if (nRet != JOptionPane.YES_OPTION) {
                return;
            }

            /* restart from the first row */
            bRet = searchNext(-1);

            if (!bRet) {
                JOptionPane.showMessageDialog(search, err, title, JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Searches the rows after the given one and selects the first match.
     *
     * @param nPos row to start after
     * @return true if a match was found
     */
    protected boolean searchNext(int nPos) {
        SyslogEvent ev;

        if (table.getRowCount() > 0) {
            // Only rows strictly after nPos are checked, so nPos -1 covers every row and the
            // selected row is skipped on the first pass.
            for (int i = nPos + 1; i < table.getRowCount(); i++) {
                ev = (SyslogEvent) model.getData(i);
                if (search.match(ev)) {
                    selectRow(i);
                    return (true);
                }
            }
        }

        return (false);
    }

    /**
     * Creates the setup dialog.
     *
     * @param param viewer settings
     * @return setup dialog
     */
    protected SetupDialog createSetupDialog(SyslogParam param) {
        SetupDialog dlg;

        if (getParent() instanceof JDialog) {
            dlg = new SetupDialog((JDialog) getParent(), param);
        } else if (getParent() instanceof JFrame) {
            dlg = new SetupDialog((JFrame) getParent(), param);
        } else {
            dlg = new SetupDialog(param);
        }

        // OK goes through onSetupOk, which calls setup.onOk itself before reading the change
        // flags.
        dlg.BTN_OK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                onSetupOk();
            }
        });

        return dlg;
    }

    /**
     * Applies the settings from the setup dialog to the view.
     */
    public void onSetupOk() {
        // Must run before the change flags are read, since those report what this OK changed.
        setup.onOk();

        if (setup.isColumnChange()) {
            // A structure change rebuilds the table's columns, so the icon column has to be set
            // again afterwards.
            model.fireTableStructureChanged();
            table.setIconColumn();
            model.fireTableDataChanged();
        }

        /* rebuild the model so the new filters apply */
        if (setup.isFilterChange()) {
            // Events are fed back oldest first with add(0, ev), the same call and order
            // syslogReceived uses, so the rows come out as live reception would have produced
            // them.
            model.clear();
            for (int i = 0; i < vecLog.size(); i++) {
                SyslogEvent ev = vecLog.get(i);
                model.add(0, ev);
            }
            model.fireTableDataChanged();
        }

        /* drop the oldest events beyond the size limit */
        if (param.getLimitLogSize()) {
            // A loop is needed here because a lowered limit can leave many extra events: cutting
            // the limit from 1000 to 100 with 1000 stored removes the 900 oldest.
            while (vecLog.size() > param.getMaxLogSize()) {
                SyslogEvent old = vecLog.remove(0);
                model.remove(old);
            }
            model.fireTableDataChanged();
            // The status bar and statistics are refreshed whenever the limit is on, even if
            // nothing was removed.
            status.setText(1, df1.format(vecLog.size()) + " saved.");
            stat.update();
        }

        repaint();
    }

    /**
     * Shows the search dialog.
     */
    public void search(ActionEvent e) {
        WindowUtility.center(this, search);
        search.setVisible(true);
    }

    /**
     * Shows the statistics dialog.
     */
    public void statistics(ActionEvent e) {
        // The dialog is not refreshed here; it relies on the update calls made by syslogReceived,
        // clear and onSetupOk.
        WindowUtility.center(this, stat);
        stat.setVisible(true);
    }

    /**
     * Shows the about dialog.
     */
    public void showHelp(ActionEvent e) {
        WindowUtility.center(this, about);
        about.setVisible(true);
    }
}
