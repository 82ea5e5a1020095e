package jp.co.telranex.syslog.viewer;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.filter.FilterUtility;
import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * ログモデル
 * 
 *
 */
public class SyslogModel extends AbstractTableModel {

	/** シリアルUID */
	private static final long serialVersionUID = 1L;

	/** ログ */
	Vector<SyslogEvent> vlog = new Vector<SyslogEvent>();

	/** パラメータ */
	SyslogParam param;

	/** 順番（true=新着順、false=先着順) */
	boolean bOrd = true;
	
	/**
	 * コンストラクタ
	 * @param param パラメータ
	 */
	SyslogModel(SyslogParam param) {
		this.param = param;	
	}

	/**
	 * 全ての項目をクリア
	 */
	protected void clear() {
		vlog.clear();
	}
	
	/**
	 * オブジェクト追加
	 * @param pos 挿入位置
	 * @param obj オブジェクト
	 */
	protected void add(int pos, Object obj) {
		// obj must be a SyslogEvent, or a ClassCastException is thrown.
		SyslogEvent ev = (SyslogEvent)obj;

		// フィルター
		List<IFilter> l =param.listFilters();
		// Events the current filters match are dropped and never stored.
		boolean bFilter = FilterUtility.isFiltered(l, ev);
		
		if (!bFilter) {
			// pos indexes the stored list, which keeps the newest first whatever bOrd is; it
			// must be between 0 and the size.
			vlog.add(pos, ev);			
		}			
	}

	/**
	 * オブジェクト削除
	 * @param obj オブジェクト 
	 */
	protected void remove(Object obj) {
		vlog.remove(obj);
	}

	/**
	 * データ取得
	 * @param nPos 位置
	 * @return オブジェクト
	 */
	protected Object getData(int nPos) {
		if (!bOrd) {
			// Maps a view index to a storage index when oldest-first; with 5 entries, view 0 is
			// stored 4 and view 4 is stored 0.
			nPos = vlog.size() - nPos - 1;
		}
		return vlog.get(nPos);
	}
	
	/**
	 * 列数取得
	 * @return 列数
	 *
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return param.getColumnCount();
	}

	/**
	 * 列名取得
	 * @return 列名
	 *
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int nClm) {
		return param.getColumnName(nClm);
	}

	/**
	 * 行数取得
	 * @return 行数
	 *
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return vlog.size();
	}

	/**
	 * 値取得
	 * @param row 行
	 * @param col 列
	 * @return 値
	 *
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	public Object getValueAt(int row, int col) {
		int nRow;
		if (bOrd) {
			nRow = row;
		}
		else {
			nRow = vlog.size() - row - 1;
		}
		
		// A row past the end gives null instead of throwing.
		if (nRow < 0 || vlog.size() <= nRow) {
			return null;
		}
		
		SyslogEvent ev = vlog.get(nRow);
		SyslogMsg msg = ev.getMessage();
		
		// 列名に応じた値を取得
		String name = param.getColumnName(col);
		
		// Values are chosen by the column name param returns; any name not listed here gives null.
		if (name.equals("Date")) {
			// A new formatter on each call, so no SimpleDateFormat instance is shared between
			// calls.
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
			return sdf1.format(msg.getDate().getTime());
		}
		else if (name.equals("Time")) {
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSS");
			return sdf2.format(msg.getDate().getTime());
		}
		else if (name.equals("Host")) {
			if (param.getHostAsName()) {
				// InetAddress.getHostName may do a reverse DNS lookup, and this runs for every
				// Host cell requested.
				return msg.getAddress().getHostName();
			}
			else {
				return msg.getAddress().getHostAddress();
			}
		}
		else if (name.equals("Priority")) {
			return msg.getPriority().toString();
 		}
		else if (name.equals("Facility")) {
			return msg.getFacility().toString();
 		}
		else if (name.equals("OrgTime")) {
			return msg.getOrgTime();
 		}
		else if (name.equals("Tag")) {
			return msg.getTag();
 		}
		else if (name.equals("Ident")) {
			return msg.getIdent();
 		}
		else if (name.equals("Message")) {
			return msg.getMessage();
 		}
		
		return null;
	}

	/**
	 * 編集可フラグ取得
	 * @param row 行
	 * @param col 列
	 * @return フラグ（true=編集可、false=編集不可）
	 *
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}
 
	/**
	 * 順番を反転する
	 */
	public void reverse() {
		setOrder(!bOrd);
	}
	
	/**
	 * 順番を設定する
	 * @param ord 順番（true=新着順、false=先着順)
	 */
	public void setOrder(boolean ord) {
		// No table event is fired here; the view must be refreshed by the caller.
		bOrd = ord;
	}

	/**
	 * 順番を取得する
	 * @return 順番（true=新着順、false=先着順)
	 */
	public boolean getOrder() {
		return bOrd;
	}

}
