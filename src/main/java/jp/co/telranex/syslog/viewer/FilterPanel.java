/*
 * Keeps an editable list of IFilter objects in the Vector vecFilter and shows it as a two-column
 * table of type name and option text, with buttons and table gestures to add, edit, delete or flip
 * the valid flag of the selected entry. The inner FilterModel reads vecFilter directly, so each
 * method that changes the vector fires the matching table-model event right after. One
 * FilterDialog per panel is reused for both adding and editing, and its isOk result decides
 * whether a change is kept. bChg records changes made through these actions; outside code reads
 * and resets it with isChange and setChange.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.window.WindowUtility;

/**
 * フィルター設定用画面
 */
public class FilterPanel extends JPanel {

	/** ロガー */
	static final CmnLogger logger = CmnLogFactory.getLogger();

	/** 自分の親ウィンドウ */
	Window owner = null;

	/** パラメータ情報 */
	SyslogParam param = null;

	/** フィルターリスト */
	Vector<IFilter> vecFilter = new Vector<IFilter>();

	/** テーブルモデル */
	FilterModel model = null;

	/** フィルターテーブル */
	JTable table = null;

	/** フィルター追加ボタン */
	JButton BTN_ADD = null;

	/** フィルター編集ボタン */
	JButton BTN_EDIT = null;

	/** フィルター削除ボタン */
	JButton BTN_DEL = null;

	/** フィルター検証ボタン */
	JButton BTN_VAL = null;

	/** フィルター設定ダイアログ */
	FilterDialog dlg = null;

	/** フィルター内容変更フラグ */
	boolean bChg = false;

	/** リソース */
	ResourceBundle res = null;

	/**
	 * フィルター設定画面を作成する。<BR>
	 * @param owner 親ダイアログ
	 * @param param パラメータ情報
	 */
	public FilterPanel(JDialog owner, SyslogParam param) {
		super();
		this.owner = owner;
		this.param = param;
		// Built once here and shared by onAdd and onEdit, so it carries whatever state its
		// previous use left; onAdd calls clearFilter on it before each new filter.
		this.dlg = new FilterDialog(owner, param);
		createControls();
	}

	/**
	 * フィルター設定画面を作成する。<BR>
	 * @param owner 親フレーム
	 * @param param パラメータ情報
	 */
	public FilterPanel(JFrame owner, SyslogParam param) {
		super();
		this.owner = owner;
		this.param = param;
		this.dlg = new FilterDialog(owner, param);
		createControls();
	}

	/**
	 * 部品の生成
	 */
	protected void createControls() {

		// BoxLayoutの設定
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		// リソースの取得
		res = ResourceBundle.getBundle("resource.viewer");

		// テーブルを作成
		model = new FilterModel();
		table = new JTable(model);
		WindowUtility.removeTableEscape(table);
		JScrollPane sp = new JScrollPane(table);
		add(sp);

		// フィルター設定にマウスリスナを追加
		table.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					onEdit();
				}
			};
		});

		// フィルター設定にキーリスナを追加
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Enter opens the editor for the selected row; consuming the event stops the
				// table's own Enter binding from also moving the selection to the next row.
				if (e.getKeyChar() == '\n') {
					onEdit();
					e.consume();
				}
			}
		});

		// 一行のみの選択が可能
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Option欄の列を取得
		TableColumn col = table.getColumnModel().getColumn(1);

		// 文字列全体が表示されるようにツールチップを表示
		col.setCellRenderer(new DescRenderer());

		// ボタンをまとめるパネルを作成
		JPanel pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));

		// フィルター追加ボタンを追加
		String text = res.getString("filter.add.text");
		BTN_ADD = new JButton(text);
		BTN_ADD.setMnemonic(KeyEvent.VK_A);
		pnl.add(BTN_ADD);

		// フィルター編集ボタンを追加
		text = res.getString("filter.edit.text");
		BTN_EDIT = new JButton(text);
		BTN_EDIT.setMnemonic(KeyEvent.VK_E);
		pnl.add(BTN_EDIT);

		// フィルター削除ボタンを追加
		text = res.getString("filter.del.text");
		BTN_DEL = new JButton(text);
		BTN_DEL.setMnemonic(KeyEvent.VK_D);
		pnl.add(BTN_DEL);

		// フィルター検証ボタンを追加
		text = res.getString("filter.validbtn.text");
		BTN_VAL = new JButton(text);
		BTN_VAL.setMnemonic(KeyEvent.VK_V);
		pnl.add(BTN_VAL);

		// ボタンパネルを配置
		add(pnl);

		// フィルター追加イベントを設定
		BTN_ADD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAdd();
			}
		});

		// フィルター編集イベントを設定
		BTN_EDIT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onEdit();
			}
		});

		// フィルター削除イベントを設定
		BTN_DEL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onDel();
			}
		});

		// フィルター検証イベントを設定
		BTN_VAL.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onValid();
			}
		});
	}

	/**
	 * フィルターリストをフィルターテーブルに追加する。<BR>
	 * @param lstFilter 追加対象のフィルターリスト
	 */
	public void addFilterList(List<IFilter> lstFilter) {
		// Neither this nor addFilter sets bChg, so filters added by calling code do not mark the
		// panel as changed; a full data-changed event is fired because many rows may arrive at
		// once.
		vecFilter.addAll(lstFilter);
		model.fireTableDataChanged();
	}

	/**
	 * フィルターをフィルターテーブルに追加する。<BR>
	 * @param filter 追加対象のフィルター
	 */
	public void addFilter(IFilter filter) {
		vecFilter.add(filter);
		// The new filter is always last, so its row index is size minus one: with three filters
		// after the add, row 2 is reported as inserted.
		int nRow = vecFilter.size() - 1;
		model.fireTableRowsInserted(nRow, nRow);
	}

	/**
	 * フィルターをクリアします。
	 */
	public void clearFilter() {
		// Clearing the selection before the refresh leaves no selected index pointing past the now
		// empty list.
		bChg = false;
		vecFilter.clear();
		table.clearSelection();
		model.fireTableDataChanged();
	}

	/**
	 * フィルター一覧を返します。
	 *
	 * @return フィルター一覧
	 */
	public List<IFilter> listFilters() {
		// Returns the live Vector itself, so a caller that changes it bypasses both the table
		// events and the change flag.
		return vecFilter;
	}

	/**
	 * フィルター追加ボタンをクリックしたときの処理
	 */
	protected void onAdd() {

		// フィルタの作成
		IFilter f = createFilter();
		// Null means the user cancelled the type choice or instantiation failed, and in the
		// failure case createFilter has already shown the error.
		if (f == null) {
			// これ以降の処理は実行しない
			return;
		}

		// フィルターを設定
		dlg.clearFilter();
		dlg.setFilter(f);

		// フィルター設定ダイアログ表示
		WindowUtility.center(this, dlg);
		// The isOk check below reads the result as soon as setVisible(true) returns, so it relies
		// on the dialog blocking here until the user closes it.
		dlg.setVisible(true);

		// フィルターダイアログがOK(true)だった場合のみ
		if (dlg.isOk()) {

			// フィルター情報を取得
			IFilter filter = dlg.getFilter();

			// フィルターを追加
			vecFilter.add(filter);

			// テーブルを更新
			int nRow = vecFilter.size() - 1;
			// Reached only after OK; the filter read back with getFilter goes at the end. On
			// cancel the instance from createFilter is dropped and bChg keeps its value.
			model.fireTableRowsInserted(nRow, nRow);

			// 変更フラグをON
			bChg = true;
		}
	}

	/**
	 * フィルタを作成します。<BR>
	 * フィルタが選択されていない場合や、フィルタの
	 * 作成に失敗した場合は、null を返します。
	 *
	 * @return フィルタオブジェクト、失敗時はnull
	 */
	private IFilter createFilter() {
		// フィルター種類を選択
		Map<String, SyslogParam.Registry> mapFilter = param.getFilterMap();
		String[] options = new String[mapFilter.size()];
		int nPos = 0;
		// mapSel is keyed by the type name shown to the user, not by the getFilterMap key, so the
		// string the dialog returns maps back to its registry entry; if two entries share a type
		// name, the later one wins.
		HashMap<String, SyslogParam.Registry> mapSel = new HashMap<String, SyslogParam.Registry>();
		Iterator<String> itr = mapFilter.keySet().iterator();
		while (itr.hasNext()) {
			String key = itr.next();
			SyslogParam.Registry reg = mapFilter.get(key);
			mapSel.put(reg.getType(), reg);
			options[nPos++] = reg.getType();
		}

		// 作成するフィルタの選択ダイアログを表示
		String title = res.getString("filter.add.title");
		String msg = res.getString("filter.add.message");
		// With an options array, showInputDialog offers a choice with the first type preselected
		// and returns the chosen String, or null when the user cancels or closes it.
		String sel = (String) JOptionPane.showInputDialog(owner, msg, title, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);

		// 選択がなかった場合abort
		if (sel == null) {
			// 何もしない
			return null;
		}
		// フィルタタイプからクラス名へ変換
		String cls = mapSel.get(sel).getOrgClass();
		IFilter ret = null;

		// The class is loaded by name and built through its no-argument constructor; any failure,
		// including a class that fails the cast to IFilter, lands in the catch below.
		try {

			// 選択されたClass取得
			ret = (IFilter) Class.forName(cls).newInstance();
			return ret;
		}
		catch (Exception ex) {
			logger.error(this, "create error", ex);

			title = res.getString("filter.add.err1.title");
			msg = res.getString("filter.add.err1.message");
			// The message carries the class name and exception text so the failing registry entry
			// can be found; the caller then gets null and stops.
			JOptionPane.showMessageDialog(this, msg + " [" + cls + "]" + "\n" + ex, title, JOptionPane.ERROR_MESSAGE);
			return null;
		}
	}

	/**
	 * 編集ボタン又はダブルクリックをした場合のイベントを処理する。<BR>
	 *
	 */
	protected void onEdit() {

		// 現在の選択位置を取得
		int nPos = table.getSelectedRow();

		// テーブルが空または選択位置が異常値の場合は認めない
		if (table.getRowCount() == 0 || nPos < 0) {
			// これ以降の処理は実行しない
			return;
		}

		// 選択されたフィルターを取得
		IFilter filter = vecFilter.get(nPos);

		// フィルター設定ダイアログにフィルターを設定
		dlg.setFilter(filter);

		// フィルター設定ダイアログを表示
		WindowUtility.center(this, dlg);
		// Unlike onAdd, nothing is read back with getFilter; after OK the row is only repainted,
		// so the edit must have been applied to the same object still held in vecFilter.
		dlg.setVisible(true);

		// フィルターが変更されたかチェック
		if (dlg.isOk()) {
			// OKの場合のみ
			bChg = true;

			// テーブルに通知
			model.fireTableRowsUpdated(nPos, nPos);
		}
	}

	/**
	 * フィルター削除ボタンをクリックしたときの処理
	 *
	 */
	protected void onDel() {

		// 現在の選択位置を取得
		int nPos = table.getSelectedRow();

		// テーブルが空または選択位置が異常値の場合は認めない
		if (table.getRowCount() == 0 || nPos < 0) {
			// これ以降の処理は実行しない
			return;
		}

		// 削除確認を表示
		String title = res.getString("filter.del.title");
		String msg = res.getString("filter.del.message");
		// With YES_NO_OPTION, Yes returns YES_OPTION, which has the same value as OK_OPTION; No or
		// closing the dialog returns another value and nothing is deleted.
		int nRet = JOptionPane.showConfirmDialog(this, msg, title, JOptionPane.YES_NO_OPTION);

		// 確認ダイアログでNoの場合は処理しない
		if (nRet != JOptionPane.OK_OPTION) {
			// これ以降の処理は実行しない
			return;
		}

		// 選択されたフィルターを削除
		vecFilter.remove(nPos);
		// Removal shifts later filters up one index, and the single-row delete event tells the
		// table the same; the selection is cleared next so no shifted row stays selected.
		model.fireTableRowsDeleted(nPos, nPos);

		// 選択を解除
		table.clearSelection();

		// 変更フラグをON
		bChg = true;
	}

	/**
	 * フィルタ検証ボタンをクリックしたときの処理
	 *
	 */
	protected void onValid() {

		// 現在の選択位置を取得
		int nPos = table.getSelectedRow();

		// テーブルが空または選択位置が異常値の場合は認めない
		if (table.getRowCount() == 0 || nPos < 0) {
			// これ以降の処理は実行しない
			return;
		}

		// せんたくされたフィルター取得
		IFilter filter = vecFilter.get(nPos);

		// フィルター有効フラグを取得し、反転させる
		filter.setValid(!filter.isValid());

		// 変更を通知
		model.fireTableRowsUpdated(nPos, nPos);

		// 変更フラグをON
		bChg = true;
	}

	/**
	 * フィルターの変更フラグを設定する。<BR>
	 * @param changed フィルターが変更されている時はtrue
	 */
	public void setChange(boolean changed) {
		// onAdd, onEdit, onDel and onValid set the flag to true and clearFilter sets it to false;
		// this lets outside code reset or force it.
		bChg = changed;
	}

	/**
	 * フィルターの変更フラグを返す。<BR>
	 * @return フィルターが変更されている時はtrue
	 */
	public boolean isChange() {
		return bChg;
	}

	/**
	 * テーブルモデルクラス
	 */
	class FilterModel extends AbstractTableModel {

		/** シリアル */
		private static final long serialVersionUID = 1L;

		/** カラム定義 */
		String[] cols = { "Type", "Option" };

		/**
		 * 列数を返す。<BR>
		 * 
		 * @return 列数=2
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			// Column 0 holds the type name and column 1 the option text, which createControls
			// gives the DescRenderer.
			return cols.length;
		}

		/**
		 * 列名を返す。<BR>
		 * 
		 * @param col 列番号
		 * @return Type/Option
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(int col) {
			return cols[col];
		}

		/**
		 * 行数を返す。<BR>
		 * 
		 * @return 現在のフィルター数
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			return vecFilter.size();
		}

		/**
		 * 値を返す。<BR>
		 * 
		 * @param row 行位置
		 * @param col 列位置
		 * @return 値
		 * @see javax.swing.table.TableModel#getValueAt(int, int)<BR>
		 * @exception ArrayIndexOutOfBoundsException
		 * パラメータが不正な場合
		 */
		public Object getValueAt(int row, int col) {

			IFilter filter = vecFilter.get(row);

			switch (col) {
				case 0:
					// フィルタータイプ名表示
					SyslogParam.Registry reg = param.getFilterType(filter);
					// A null entry means getFilterType found no registered type for this filter,
					// so the cell shows a placeholder instead of failing.
					if (reg == null) {
						return "(UNKNOWN)";
					}
					else {
						return reg.getType();
					}
					
				case 1:
					// フィルタオプション表示
					return filter.paramString();
					
				// パラメータが通常と違う場合
				default:
					return null;
			}
		}
	}

	/**
	 * Option行のレンダラー<BR>
	 * Optionは長い文字列を持つことがあるので、<BR>
	 * ツールチップで内容を表示し、Optionに何を<BR>
	 * 設定しているか分かりやすいようにする。<BR>
	 */
	public static class DescRenderer extends DefaultTableCellRenderer {

		/** シリアル */
		private static final long serialVersionUID = 1L;

		/**
		 * JTable table
		 * のセルレンダラーでテーブルセル時のインターフェース<BR>
		 * 
		 * @param table JTable
		 * @param value セルの値
		 * @param isSelected 選択状態だと true
		 * @param hasFocus フォーカス状態だと true 
		 * @param row 行位置
		 * @param column 列位置
		 * @return セル
		 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			// 基本実装の結果を取得
			JLabel lbl = (JLabel) (super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column));

			// ツールチップを設定します
			lbl.setToolTipText(value.toString());
			// DefaultTableCellRenderer hands back the same label for every cell, so the tooltip is
			// set again on each call to match the cell being painted.
			return lbl;
		}
	}
}
