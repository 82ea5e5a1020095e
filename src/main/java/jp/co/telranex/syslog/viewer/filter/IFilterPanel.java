package jp.co.telranex.syslog.viewer.filter;

import jp.co.telranex.syslog.filter.IFilter;

/**
 * フィルタ入力パネル
 */
public interface IFilterPanel {
	/**
	 * フィルタに対する画面表示設定
	 * @param filter フィルタ
	 */
	public void setFilter(IFilter filter);
	/**
	 * フィルタ情報取得
	 * @return IFilter フィルタ
	 */
	public IFilter getFilter();
	/**
	 * フィルタ設定更新
	 */
	public void updateFilter();
	/**
	 * クリア
	 */
	public void clear();
	/**
	 * 入力項目の有効化／無効化
	 * @param bEn 有効／無効フラグ
	 */
	public void setEnabled(boolean bEn);
}
