/*
 * Base for the filter editing panels: a JPanel that keeps the filter being edited in a
 * package-visible field, which subclasses read, replace with a newly created filter, or reset to
 * null.
 */
package jp.co.telranex.syslog.viewer.filter;

import javax.swing.JPanel;

import jp.co.telranex.syslog.filter.IFilter;

/**
 * フィルタ入力パネルのフレームワーク
 * <p>フィルタに関わる共通的な処理を実装する
 */
public abstract class AbstractPanel extends JPanel implements IFilterPanel {
	/** シリアルバージョンID */
	private static final long serialVersionUID = 1L;
	/** フィルタ */
	IFilter filter;
	/**
	 * コンストラクタ
	 */
	public AbstractPanel() {
		super();
	}
	/* （非 Javadoc）
	 * @see jp.co.telranex.syslog.viewer.filter.IFilterPanel#setFilter(jp.co.telranex.syslog.filter.IFilter)
	 */
	public void setFilter(IFilter filter) {
		this.filter = filter;
	}
	/* （非 Javadoc）
	 * @see jp.co.telranex.syslog.viewer.filter.IFilterPanel#getFilter()
	 */
	public IFilter getFilter() {
		return filter;
	}
}
