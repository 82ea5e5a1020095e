package jp.co.telranex.syslog.action;

import java.io.Serializable;
import java.util.List;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.layout.ILayout;
import jp.co.telranex.util.config.IConfigSavable;
import jp.co.telranex.util.config.IConfigurable;

/**
 * アクション.
 */
public interface IAction extends IConfigurable, IConfigSavable, Serializable {

	/**
	 * Syslogイベント受信時にアクションを行います.
	 * 
	 * @param ev SYslogイベント
	 */
	public void action(SyslogEvent ev);

	/**
	 * パラメータ文字列を返します.
	 * 
	 * @return パラメータ文字列
	 */
	public String paramString();

	/**
	 * フィルタのリストを返します.
	 * 
	 * @return フィルタのリスト
	 */
	public List<IFilter> listFilters();

	/**
	 * フィルタを追加します.
	 * 
	 * @param filter フィルタ
	 */
	public void addFilter(IFilter filter);

	/**
	 * フィルタを複数追加します.
	 * 
	 * @param list フィルタのリスト
	 */
	public void addFilterList(List<IFilter> list);

	/**
	 * フィルタをクリアします.
	 */
	public void clearFilter();

	/**
	 * アクションが有効かどうかを返します.
	 * 
	 * @return 有効な場合はtrue
	 */
	public boolean isValid();

	/**
	 * アクションが有効かどうかを設定します.
	 * 
	 * @param valid 有効な場合はtrue
	 */
	public void setValid(boolean valid);

	/**
	 * アクションのレイアウトを設定します.
	 * 
	 * @param layout レイアウト
	 */
	public void setLayout(ILayout layout);

	/**
	 * アクションのレイアウトを返します.
	 * 
	 * @return レイアウト
	 */
	public ILayout getLayout();

}
