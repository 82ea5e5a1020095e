/*
 * Shows summary statistics for a list of syslog events: the total count, the row count of the
 * viewer table, and two read-only tables that tally events per facility and per priority with
 * percentages. A constructor stores the shared event vector and viewer table, then builds the
 * widgets; the tables stay empty until received() fills them, and each call rebuilds every row
 * from scratch. The two table models store raw keys, counts and fractions but return only strings,
 * which the number renderer depends on. The color renderers read the key straight from the model
 * row and ask the panel's ColorDefine for its color.
 */
package jp.co.telranex.syslog.viewer.statistics;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.viewer.SyslogParam;
import jp.co.telranex.syslog.viewer.SyslogTable;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslogメッセージの統計概要情報を表示するためのパネルです。<br>
 */
public class GeneralPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Left null by the constructor that takes no owner window.
	 */
	Window owner;
	SyslogParam param;
	/**
	 * Kept by reference from the caller; received() reads its current contents each time it runs.
	 */
	Vector<SyslogEvent> vecLog;
	SyslogTable table;
	ResourceBundle res;
	
	JButton		BTN_UPD		= new JButton("Update");
	JLabel		LBL_ALL;
	JTextField	TXT_ALL		= new JTextField();
	JLabel		LBL_DISP;
	JTextField	TXT_DISP	= new JTextField();
	FacilityModel model1	= new FacilityModel();
	JTable		TBL_FAC		= new JTable(model1);
	PriorityModel model2	= new PriorityModel();
	JTable		TBL_PRI		= new JTable(model2);
	
	/**
	 * Scratch tallies used only inside received(); TreeMap keeps keys in natural order, which sets
	 * the row order of both tables.
	 */
	TreeMap<Facility,Integer> mapFac = new TreeMap<Facility,Integer>();
	TreeMap<Priority,Integer> mapPri = new TreeMap<Priority,Integer>();
	ColorDefine coldef = new ColorDefine();
	
	public GeneralPanel(Dialog owner, SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		this.owner = owner;
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		createControls();
	}
	
	public GeneralPanel(Frame owner, SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		this.owner = owner;
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		createControls();
	}
	
	public GeneralPanel(SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		createControls();
	}
	
	protected void createControls() {
		// Throws MissingResourceException if the bundle or a label key is absent, so the panel
		// cannot be built without them.
		res = ResourceBundle.getBundle("resource.viewer");
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		String text;
		
		text = res.getString("statistics.lbl1.text");
		Box box1 = new Box(BoxLayout.X_AXIS);
		LBL_ALL = new JLabel(text);
		box1.add(LBL_ALL);
		TXT_ALL.setEditable(false);
		box1.add(TXT_ALL);
		box1.add(Box.createHorizontalStrut(10));
		text = res.getString("statistics.lbl2.text");
		LBL_DISP = new JLabel(text);
		box1.add(LBL_DISP);
		TXT_DISP.setEditable(false);
		box1.add(TXT_DISP);
		add(box1);
		
		TBL_FAC.setRowSelectionAllowed(false);
		TBL_FAC.setCellSelectionEnabled(true);
		// Columns are added to the model before getColumn is called, because the JTable creates
		// its TableColumns from the model's columns; asking for indexes 0 to 3 earlier would fail.
		model1.addColumn(" ");
		model1.addColumn("Facility");
		model1.addColumn("Count");
		model1.addColumn("%");
		TableColumn col;
		col = TBL_FAC.getColumnModel().getColumn(0);
		// Column 0 always holds an empty string; its renderer only paints the background in the
		// facility's color.
		col.setCellRenderer(new FacilityColorRenderer());
		col.setMaxWidth(20);
		col = TBL_FAC.getColumnModel().getColumn(2);
		// NumberRenderer casts the cell value to String, which holds because the model's
		// getValueAt returns strings for every column.
		col.setCellRenderer(new NumberRenderer());
		col.setMaxWidth(100);
		col = TBL_FAC.getColumnModel().getColumn(3);
		col.setCellRenderer(new NumberRenderer());
		col.setMaxWidth(50);
		JScrollPane sp;
		sp = new JScrollPane(TBL_FAC);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		sp.setBorder(new TitledBorder("Facility"));
		add(sp);
		
		TBL_PRI.setRowSelectionAllowed(false);
		TBL_PRI.setCellSelectionEnabled(true);
		model2.addColumn(" ");
		model2.addColumn("Priority");
		model2.addColumn("Count");
		model2.addColumn("%");
		col = TBL_PRI.getColumnModel().getColumn(0);
		col.setCellRenderer(new PriorityColorRenderer());
		col.setMaxWidth(20);
		col = TBL_PRI.getColumnModel().getColumn(2);
		col.setCellRenderer(new NumberRenderer());
		col.setMaxWidth(100);
		col = TBL_PRI.getColumnModel().getColumn(3);
		col.setCellRenderer(new NumberRenderer());
		col.setMaxWidth(50);
		sp = new JScrollPane(TBL_PRI);
		sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		sp.setBorder(new TitledBorder("Priority"));
		add(sp);
	}
	
	/** 統計情報を表示するテーブルモデルです。<br> */
	static class FacilityModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
		DecimalFormat df = new DecimalFormat("0.0 %");

		public void add(Facility fac, Integer num, Double perc) {
			// Column 0 is a placeholder for the color swatch; the key goes in column 1 so the
			// color renderer can read it back.
			Object[] row = { "", fac, num, perc };
			addRow(row);
		}

		/**
		 * Converts each stored cell to text, so the table never sees the raw Facility, Integer or
		 * Double. Column 3 is formatted as a percentage, so 0.25 becomes "25.0 %" because the %
		 * pattern multiplies by 100. A column past 3 yields null.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			String ret = null;
			Vector vec = getDataVector().get(row);
			switch (column) {
			case 0:
				ret = "";
				break;
			case 1: {
				Facility fac = (Facility)vec.get(1);
				ret = fac.toString();
				} break;
			case 2: {
				Integer num = (Integer)vec.get(2);
				ret = num.toString();
				} break;
			case 3: {
				Double perc = (Double)vec.get(3);
				ret = df.format(perc);
				} break;
			}
			
			return ret;
		}

		/** 読み取り専用なのでfalseを返します。<br> */
		@Override
		public boolean isCellEditable(int row, int clm) {
			return false;
		}

	}
	
	/** 統計情報を表示するテーブルモデルです。<br> */
	static class PriorityModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
		DecimalFormat df = new DecimalFormat("0.0 %");

		public void add(Priority pri, Integer num, Double perc) {
			Object[] row = { "", pri, num, perc };
			addRow(row);
		}

		/**
		 * Same conversion as in FacilityModel, with a Priority key in column 1.
		 */
		@Override
		public Object getValueAt(int row, int column) {
			String ret = null;
			Vector vec = getDataVector().get(row);
			switch (column) {
			case 0:
				ret = "";
				break;
			case 1: {
				Priority pri = (Priority)vec.get(1);
				ret = pri.toString();
				} break;
			case 2: {
				Integer num = (Integer)vec.get(2);
				ret = num.toString();
				} break;
			case 3: {
				Double perc = (Double)vec.get(3);
				ret = df.format(perc);
				} break;
			}
			
			return ret;
		}

		/** 読み取り専用なのでfalseを返します。<br> */
		@Override
		public boolean isCellEditable(int row, int clm) {
			return false;
		}

	}
	
	/** テーブル中の数字列を右寄せで表示するレンダラです。<br> */
	static class NumberRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Relies on the model returning strings; a value of any other type would throw
		 * ClassCastException.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			setText((String)value);
			setHorizontalAlignment(SwingConstants.RIGHT);
			return this;
		}
	}
	
	/** テーブル中のファシリティ色列に対する色指定IFです。<br> */
	class FacilityColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		/**
		 * Reads the raw row vector rather than the rendered value, since column 0's value is
		 * always empty; the view row index is used directly as the model index.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Vector vec = model1.getDataVector().get(row);
			Facility fac = (Facility)vec.get(1);
			Color col = coldef.getFacilityColor(fac);
			setBackground(col);
			return this;
		}
	}
	
	/** テーブル中のプライオリティ色列に対する色指定IFです。<br> */
	class PriorityColorRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Looks up the Priority in column 1 of the model row, as the facility renderer does
			// for its key.
			Vector vec = model2.getDataVector().get(row);
			Priority pri = (Priority)vec.get(1);
			Color col = coldef.getPriorityColor(pri);
			setBackground(col);
			return this;
		}
	}
	
	protected void received() {
		// The first field counts every received event, while the second counts only the rows the
		// viewer table holds.
		TXT_ALL.setText(String.valueOf(vecLog.size()));
		TXT_DISP.setText(String.valueOf(table.getModel().getRowCount()));
		
		// Clears old rows and tallies so that repeated calls do not add to earlier counts.
		model1.setRowCount(0);
		model2.setRowCount(0);
		mapFac.clear();
		mapPri.clear();
		
		// Counts each event once under its facility and once under its priority; a key seen for
		// the first time starts from zero.
		for (int i = 0; i < vecLog.size(); i++) {
			SyslogMsg msg = vecLog.get(i).getMessage();
			Facility fac = msg.getFacility();
			Integer cnt = mapFac.get(fac);
			if (cnt == null) {
				cnt = 0;
			}
			mapFac.put(fac, cnt + 1);
			Priority pri = msg.getPriority();
			cnt = mapPri.get(pri);
			if (cnt == null) {
				cnt = 0;
			}
			mapPri.put(pri, cnt + 1);
		}
		
		Iterator<Facility> itrFac = mapFac.keySet().iterator();
		// Percentages divide by the total event count, not the displayed count. For example, with
		// 4 events of which 3 are KERN, KERN gets 3 and 0.75, shown as 75.0 %. When vecLog is
		// empty both maps are empty, so no row is added and no division happens.
		int nAll = vecLog.size();
		while (itrFac.hasNext()) {
			Facility fac = itrFac.next();
			int nNum = mapFac.get(fac);
			double perc = (double)nNum / nAll;
			model1.add(fac, nNum, new Double(perc));
		}
		
		Iterator<Priority> itrPri = mapPri.keySet().iterator();
		while (itrPri.hasNext()) {
			Priority pri = itrPri.next();
			int nNum = mapPri.get(pri);
			double perc = (double)nNum / nAll;
			model2.add(pri, nNum, new Double(perc));
		}

		// Asks layout and painting to pick up the rebuilt rows.
		TBL_FAC.revalidate();
		TBL_PRI.revalidate();
		repaint();
	}

}
