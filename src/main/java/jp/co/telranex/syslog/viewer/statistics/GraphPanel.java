/*
 * Counts syslog events per time bucket, one series per priority or facility group, and draws the
 * counts as line graphs over a recent period. The constructors store the shared event vector and
 * table and create a settings dialog. createControls builds the count fields, Update and Setup
 * buttons and the graph component, then runs a first calculation. updateGraph runs calcGraph,
 * which fills mapAll, fr, to and nMax, then repaints. Painting calls drawGraph, which only reads
 * those fields, so calcGraph must run before the first paint. received refreshes the counts and
 * recalculates only when auto-update is on.
 */
package jp.co.telranex.syslog.viewer.statistics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.co.telranex.nanchart.graph.Graph2D;
import jp.co.telranex.nanchart.graph.GraphStorage;
import jp.co.telranex.nanchart.graph.LineGraph;
import jp.co.telranex.nanchart.graph.XScale;
import jp.co.telranex.nanchart.graph.YScale;
import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.viewer.SyslogParam;
import jp.co.telranex.syslog.viewer.SyslogTable;
import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.WindowUtility;

/**
 * グラフ表示パネル
 * <p>
 */
public class GraphPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	//------------------------------------------------------------
	// variables

	/** ダイアログ */
	Window owner;

	/** 表示設定 */
	SyslogParam param;

	/** 一覧 */
	Vector<SyslogEvent> vecLog;

	/** テーブル */
	SyslogTable table;

	/** リソース */
	ResourceBundle res;

	/** 更新ボタン */
	JButton BTN_UPD = new JButton("Update");

	/** 設定ボタン */
	JButton BTN_SETUP = new JButton("Setup");

	/** グラフ設定 */
	GraphSetupDialog setup;

	/** 全件ラベル */
	JLabel LBL_ALL;

	/** 全件数 */
	JTextField TXT_ALL = new JTextField();

	/** 表示ラベル */
	JLabel LBL_DISP;

	/** 表示件数 */
	JTextField TXT_DISP = new JTextField();

	/** グラフ */
	Graph GRAPH = new Graph();

	/** カラー定義 */
	ColorDefine coldef = new ColorDefine();

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ
	 * @param dlg  ダイアログ
	 * @param param  表示設定
	 * @param vecLog  全件
	 * @param table  一覧
	 */
	public GraphPanel(JDialog dlg, SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		this.owner = dlg;
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		this.setup = new GraphSetupDialog(dlg, param);
		createControls();
	}

	/**
	 * コンストラクタ
	 * @param frame フレーム
	 * @param param  表示設定
	 * @param vecLog  全件
	 * @param table  一覧
	 */
	public GraphPanel(JFrame frame, SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		this.owner = frame;
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		this.setup = new GraphSetupDialog(frame, param);
		createControls();
	}

	/**
	 * コンストラクタ
	 * @param param  表示設定
	 * @param vecLog  全件
	 * @param table  一覧
	 */
	public GraphPanel(SyslogParam param, Vector<SyslogEvent> vecLog, SyslogTable table) {
		this.param = param;
		this.vecLog = vecLog;
		this.table = table;
		// The null parent is cast to JFrame to pick that GraphSetupDialog overload; owner stays
		// null with this constructor.
		this.setup = new GraphSetupDialog((JFrame)null, param);
		createControls();
	}

	/**
	 * コントロールの作成
	 */
	protected void createControls() {
		// The label texts below are read from this bundle, so every key used here must exist in
		// it.
		res = ResourceBundle.getBundle("resource.viewer");

		// レイアウト設定
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// 件数表示
		String text;
		text = res.getString("statistics.lbl1.text");
		Box box1 = new Box(BoxLayout.X_AXIS);

		// 全件数
		LBL_ALL = new JLabel(text);
		box1.add(LBL_ALL);
		TXT_ALL.setEditable(false);
		box1.add(TXT_ALL);
		box1.add(Box.createHorizontalStrut(10));

		// 表示件数
		text = res.getString("statistics.lbl2.text");
		LBL_DISP = new JLabel(text);
		box1.add(LBL_DISP);
		TXT_DISP.setEditable(false);
		box1.add(TXT_DISP);
		box1.add(Box.createHorizontalStrut(10));

		// 更新ボタン
		BTN_UPD.setMnemonic(KeyEvent.VK_ESCAPE);
		// Update recomputes from whatever vecLog holds now, whatever the auto-update setting.
		BTN_UPD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateGraph();
			}
		});
		box1.add(BTN_UPD);

		// 設定ボタン
		BTN_SETUP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				setup();
			}
		});
		box1.add(BTN_SETUP);

		add(box1);

		// グラフ表示部
		add(GRAPH);

		// OKボタン
		setup.BTN_OK.addActionListener(new ActionListener() {
			// onOk must run first: it copies the radio selections into the dialog's fields, and
			// calcGraph reads those fields through the getters. onOk also hides the dialog.
			public void actionPerformed(ActionEvent evt) {
				setup.onOk();
				updateGraph();
			}
		});

		// 初期表示
		updateGraph();
		// The first calculation runs here, so fr, to and nMax are set before the panel is first
		// painted.
		updateText();
	}

	/**
	 * データの受信
	 */
	protected void received() {
		// The counts are always refreshed; the graph is recalculated only when auto-update is
		// checked in the settings.
		updateText();
		if(setup.getAutoUpdate()) {
			updateGraph();
		}
	}

	/**
	 * グラフの更新
	 */
	protected void updateGraph() {
		calcGraph();
		repaint();
	}

	/**
	 * 表示件数の更新
	 */
	protected void updateText() {
		TXT_ALL.setText(String.valueOf(vecLog.size()));
		// The shown count is the table model's row count, which can differ from the size of
		// vecLog.
		TXT_DISP.setText(String.valueOf(table.getModel().getRowCount()));
	}

	/**
	 * 設定
	 */
	protected void setup() {
		// The settings dialog is modal, so setVisible blocks here until OK or Cancel hides it.
		WindowUtility.center(this, setup);
		setup.setVisible(true);
	}

	//------------------------------------------------------------
	// graph

	/**
	 * グラフ定義
	 */
	class Graph extends JComponent {

		private static final long serialVersionUID = 1L;

		/** 固定サイズ */
		Dimension dim = new Dimension(500, 500);

		/**
		 * Preferredサイズ
		 */
		@Override public Dimension getPreferredSize() {
			// The preferred size is fixed at 500 by 500 and does not depend on the data.
			return dim;
		}

		/**
		 * グラフの描画
		 */
		@Override public void paint(Graphics gr) {
			// All drawing is done by the outer drawGraph from state left by the last calcGraph.
			drawGraph(this, gr);
		}
	}

	//------------------------------------------------------------
	// graphics

	/** 全データ */
	TreeMap<Object, Map<String,Integer>> mapAll = new TreeMap<Object, Map<String,Integer>>();

	/** 書式 */
	DecimalFormat df1 = new DecimalFormat("00");

	/** 至 */
	CmnDate to;

	/** 自 */
	CmnDate fr;

	/** 件数最大 */
	int nMax;

	/**
	 * データの集計
	 */
	protected void calcGraph() {
		// 集計データの初期化
		mapAll.clear();

		// 期間の算出
		to = new CmnDate();
		// fr starts as a clone of the current time so that moving it back by the term leaves to
		// unchanged. If the term matches no case, fr equals to and the range is empty.
		fr = (CmnDate)to.clone();
		switch(setup.getTerm()) {
		case GraphSetupDialog.TERM_6HOUR:
			fr.add(Calendar.HOUR, -6);
			break;
		case GraphSetupDialog.TERM_12HOUR:
			fr.add(Calendar.HOUR, -12);
			break;
		case GraphSetupDialog.TERM_24HOUR:
			fr.add(Calendar.HOUR, -24);
			break;
		case GraphSetupDialog.TERM_48HOUR:
			fr.add(Calendar.HOUR, -48);
			break;
		}

		// データの集計
		for(int i = 0; i < vecLog.size(); i++) {
			SyslogMsg msg = vecLog.get(i).getMessage();
			CmnDate dt = msg.getDate();
			Object grp;
			switch(setup.getGroup()) {
			case GraphSetupDialog.GRP_FACILITY:
				grp = msg.getFacility();
				break;
			case GraphSetupDialog.GRP_PRIORITY:
			default:
				grp = msg.getPriority();
				break;
			}
			// The group's map is created before the period check. A group whose events are all
			// older than fr still gets an empty map and is drawn as a flat zero line.
			Map<String,Integer> map = mapAll.get(grp);
			if(map == null) {
				map = new TreeMap<String,Integer>();
				mapAll.put(grp, map);
			}

			// 期間のチェック
			if(dt.before(fr)) {
				continue;
			}

			String key;
			switch(setup.getInterval()) {
			case GraphSetupDialog.INT_15MIN:
				// The minute is floored to a multiple of 15 and padded to two digits, e.g. 10:47
				// becomes the key ending 1045, and 10:05 the key ending 1000.
				key = dt.format("yyyyMMddHH") + df1.format((dt.get(Calendar.MINUTE) / 15 * 15));
				break;
			case GraphSetupDialog.INT_30MIN:
				key = dt.format("yyyyMMddHH") + df1.format((dt.get(Calendar.MINUTE) / 30 * 30));
				break;
			case GraphSetupDialog.INT_1HOUR:
				key = dt.format("yyyyMMddHH") + "00";
				break;
			case GraphSetupDialog.INT_5MIN:
			default:
				// Unknown interval values fall back to 5-minute buckets, e.g. minute 7 gives the
				// key ending 05.
				key = dt.format("yyyyMMddHH") + df1.format((dt.get(Calendar.MINUTE) / 5 * 5));
				break;
			}
			// The first event in a bucket stores 1; each later one adds 1.
			Integer num = map.get(key);
			if(num == null) {
				num = 1;
			}
			else {
				num += 1;
			}
			map.put(key, num);
		}

		// 最大件数のチェック
		nMax = 0;
		// nMax is the largest single bucket count over all groups. It stays 0 when no event falls
		// in the period.
		for(Iterator<Object> itr = mapAll.keySet().iterator(); itr.hasNext(); ) {
			Object key = itr.next();
			Map<String,Integer> map = mapAll.get(key);
			for(Iterator<String> itr2 = map.keySet().iterator(); itr2.hasNext(); ) {
				Object key2 = itr2.next();
				Integer num = map.get(key2);
				if(nMax < num) {
					nMax = num;
				}
			}
		}
	}

	/**
	 * グラフの描画
	 * @param c  グラフ
	 * @param gr  グラフィックス
	 */
	protected void drawGraph(JComponent c, Graphics gr) {
		// The y range is 0 to nMax, matching the counts computed by calcGraph.
		Graph2D grf = new Graph2D(fr, to, 0, nMax);

		// データの登録
		for(Iterator<Object> itr = mapAll.keySet().iterator(); itr.hasNext(); ) {
			Object key = itr.next();
			Map<String,Integer> map = mapAll.get(key);
			// Each group key gets its own series with the same x and y ranges.
			LineGraph line = new LineGraph(fr, to, 0, nMax);

			// 線種
			line.setStroke(new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL));

			// 色
			Color col = coldef.getColor(key);
			// The line color comes from the group key, so each priority or facility is drawn in
			// its own color.
			line.setLineColor(col);
			GraphStorage store = line.getStorage();
			grf.addSeries(line);

			// データの追加
			Integer ZERO = Integer.valueOf(0);
			// The walk starts at fr and steps by the interval until it passes to. It builds keys
			// exactly as calcGraph does, so lookups match, and buckets without events are plotted
			// as 0. For example, with fr at 09:13 and 15 minutes, the keys end 0900, then 0915
			// (from 09:28).
			CmnDate tmp = (CmnDate)fr.clone();
			do {
				String key2;
				switch(setup.getInterval()) {
				case GraphSetupDialog.INT_15MIN:
					key2 = tmp.format("yyyyMMddHH") + df1.format((tmp.get(Calendar.MINUTE) / 15 * 15));
					break;
				case GraphSetupDialog.INT_30MIN:
					key2 = tmp.format("yyyyMMddHH") + df1.format((tmp.get(Calendar.MINUTE) / 30 * 30));
					break;
				case GraphSetupDialog.INT_1HOUR:
					key2 = tmp.format("yyyyMMddHH") + "00";
					break;
				case GraphSetupDialog.INT_5MIN:
				default:
					key2 = tmp.format("yyyyMMddHH") + df1.format((tmp.get(Calendar.MINUTE) / 5 * 5));
					break;
				}
				Integer num = map.get(key2);
				if(num == null) {
					num = ZERO;
				}
				try {
					// The key is parsed back into a date at the bucket start, so the first point
					// can lie before fr. If parsing fails, the trace is printed and only that
					// point is dropped.
					CmnDate dt = new CmnDate(key2, "yyyyMMddHHmm");
					store.add(dt, num);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				switch(setup.getInterval()) {
				case GraphSetupDialog.INT_5MIN:
					tmp.add(Calendar.MINUTE, 5);
					break;
				case GraphSetupDialog.INT_15MIN:
					tmp.add(Calendar.MINUTE, 15);
					break;
				case GraphSetupDialog.INT_30MIN:
					tmp.add(Calendar.MINUTE, 30);
					break;
				case GraphSetupDialog.INT_1HOUR:
					tmp.add(Calendar.HOUR, 1);
					break;
				default:
					break;
				}
			}
			while(!tmp.after(to));
		}

		// スケール X
		XScale xs = grf.getXScale();
		// The x ticks are placed between the same fr and to that the series use.
		setXScale(xs, fr, to);

		// スケール Y
		YScale ys = grf.getYScale();
		// The y ticks run from 0 to the nMax found by calcGraph.
		setYScale(ys, 0, nMax);

		// 領域
		Rectangle rect = new Rectangle(35, 5, c.getWidth() - 50, c.getHeight() - 20);

		// 描画
		grf.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The drawing area starts 35 px from the left and 5 px from the top. Its width is the
		// component's width minus 50 and its height the component's height minus 20.
		grf.drawGraph((Graphics2D)gr, rect);
	}

	/**
	 * X軸スケールの設定
	 * @param xs  X軸
	 * @param fr  自
	 * @param to  至
	 */
	protected void setXScale(XScale xs, CmnDate fr, CmnDate to) {
		// フォント
		Font font = new Font("Dialog", Font.PLAIN, 8);
		xs.setFont(font);

		// 目盛設定
		CmnDate tmp = (CmnDate)fr.clone();
		// The start is truncated to the hour, so the first tick is the next full hour, e.g. fr
		// 09:13 gives a first tick at 10:00. Ticks then follow each hour until they pass to.
		tmp.set(Calendar.SECOND, 0);
		tmp.set(Calendar.MINUTE, 0);
		while(true) {
			tmp.add(Calendar.HOUR, 1);
			if(tmp.after(to)) {
				break;
			}

			// 48時間表示のときは6時間ごとに表示
			if(setup.getTerm() == GraphSetupDialog.TERM_48HOUR && tmp.get(Calendar.HOUR) % 6 != 0) {
				continue;
			}
			// A clone is added because tmp keeps changing in the next loop pass.
			xs.add((CmnDate)tmp.clone(), tmp.format("HH"));	// 表示
		}

		// 目盛線の設定
		xs.setScaleLine(true);
		xs.setLineColor(Color.gray);
	}

	/**
	 * Y軸スケールの設定
	 * @param ys  Y軸
	 * @param nMin  件数最小
	 * @param nMax  件数最大
	 */
	protected void setYScale(YScale ys, int nMin, int nMax) {
		// With no counts, no y ticks or scale lines are set at all.
		if(nMax <= 0) {
			return;
		}

		// フォント
		Font font = new Font("Dialog", Font.PLAIN, 8);
		ys.setFont(font);

		// 目盛設定
		String sc;
		sc = String.valueOf(nMin);
		ys.add(nMin, sc);
		sc = String.valueOf(nMax);
		ys.add(nMax, sc);

		// 仮目盛線
		int nDiv = (int)Math.pow(10.0, (sc.length() - 1));
		// When this runs, sc holds nMax's digits, so the step is 10 to the power of (digits − 1).
		// For nMax 37 the step is 10, but 37/10 = 3 < 5 halves it to 5, giving ticks 0, 5, …, 35.
		// For nMax 7 the step stays 1.
		if(nDiv != 1) {
			// 5分割未満の場合、間隔を半分にする
			if(nMax / nDiv < 5) {
				nDiv /= 2;
			}
		}
		// The loop also adds ticks at nMin and possibly at nMax, which were already added above.
		for(int i = nMin; i <= nMax; i += nDiv) {
			sc = String.valueOf(i);
			ys.add(i, sc);
		}

		// 目盛線設定
		ys.setScaleLine(true);
		ys.setLineColor(Color.gray);
	}

	/**
	 * look&feelの変更
	 */
	@Override public void updateUI() {
		// The settings dialog is a separate window outside this panel's tree, so it gets the
		// look-and-feel update here. setup is null when the JPanel constructor calls updateUI
		// before the fields are assigned.
		super.updateUI();
		if(setup != null) {
			SwingUtilities.updateComponentTreeUI(setup);
		}
	}
}
