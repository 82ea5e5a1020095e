/*
 * Base for actions that hold three shared pieces: an optional layout, a valid flag and an ordered
 * filter list. init fills them from a configuration node: a Layout child, a Valid flag defaulting
 * to true, and one Filter child per filter. saveConfig writes the same shape back, so subclasses
 * call super for both and then add their own entries. toString joins the class name, paramString,
 * the filters and the layout into one line.
 */
package jp.co.telranex.syslog.action;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.layout.ILayout;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.config.ConfigUtility;

/**
 * 抽象アクション.
 */
public abstract class AbstractAction implements IAction {

	private static final long serialVersionUID = 1L;

	ILayout layout;

	boolean valid;

	Vector<IFilter> vecFilter;

	/**
	 * デフォルトコンストラクタ。
	 *
	 */
	public AbstractAction() {
		// A new action is enabled and has no filters until init or addFilter supplies them.
		valid = true;
		vecFilter = new Vector<IFilter>();
	}

	/**
	 * 初期化します.
	 * 
	 * @param config 設定
	 * @exception Exception 設定取得時例外
	 */
	public void init(IConfiguration config) throws Exception {
		try {
			// An UnsupportedOperationException while reading or building the layout is ignored,
			// and setLayout is then never called, so the current layout stays in place.
			setLayout(createLayout(config.getChild("Layout")));
		} catch (UnsupportedOperationException uex) {
		}

		valid = config.getBoolean("Valid", true);

		// Filters are appended, so calling init twice on one instance keeps the earlier filters as
		// well.
		Iterator<IConfiguration> itr = config.getChilds("Filter");
		while (itr.hasNext()) {
			IFilter filter = createFilter(itr.next());
			vecFilter.add(filter);
		}
	}

	/**
	 * 設定からフィルタを生成します.
	 * 
	 * @param config 設定
	 * @return フィルタ
	 * @throws Exception 設定取得時例外
	 */
	protected IFilter createFilter(IConfiguration config)
			throws Exception {
		IFilter ret = (IFilter) ConfigUtility.createInstance(config);
		ret.init(config);
		return ret;
	}

	/**
	 * 設定からレイアウトを生成します.
	 * 
	 * @param config 設定
	 * @return レイアウト
	 * @throws Exception 設定取得時例外
	 */
	protected ILayout createLayout(IConfiguration config)
			throws Exception {
		if (config == null)
			return null;

		// The class is instantiated before Format is checked. A Layout entry without Format
		// therefore still constructs it, but the method returns null, and the action ends up with
		// no layout.
		ILayout ret = (ILayout) ConfigUtility.createInstance(config);
		String fmt = config.getAttributes().get("Format", null);
		if (fmt == null)
			return null;

		ret.setFormat(fmt);

		return ret;
	}

	/**
	 * 設定を保存します.
	 * 
	 * @param config 設定
	 */
	public void saveConfig(IConfiguration config) {
		config.setAttribute("class", this.getClass().getName());

		IConfiguration c;
		IFilter f;

		if (layout != null) {
			c = config.addChild("Layout");
			c.setAttribute("class", layout.getClass().getName());
			c.setAttribute("Format", layout.getFormat());
		}

		// Valid is written only when it is false, matching the true default that init uses.
		if (!isValid())
			config.addChild("Valid", "false");

		for (int i = 0; i < vecFilter.size(); i++) {
			f = vecFilter.get(i);
			c = config.addChild("Filter");
			f.saveConfig(c);
		}
	}

	/**
	 * パラメータ文字列を返します.
	 * 
	 * @return パラメータ文字列
	 */
	public String paramString() {
		String ret = "";

		// An invalid action gets an X prefix, and subclasses append their own parameters after it.
		if (!isValid())
			ret += "X ";

		return ret;
	}

	/**
	 * 文字列形式を返します.
	 * 
	 * @return 文字列形式
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();

		buf.append(this.getClass().getName());

		// For example, a disabled action with two filters and a layout prints as the class name,
		// then X, then F{a,b}, then L{...}.
		if (paramString() != null)
			buf.append(" " + paramString());

		if (vecFilter.size() > 0) {
			buf.append(" F{");
			for (int i = 0; i < vecFilter.size(); i++) {
				if (i > 0)
					buf.append(",");

				buf.append(vecFilter.get(i).toString());
			}
			buf.append("}");
		}

		if (layout != null) {
			buf.append(" L{" + layout.toString() + "}");
		}

		return buf.toString();
	}

	/**
	 * フィルタのリストを返します.
	 * 
	 * @return フィルタのリスト
	 */
	public List<IFilter> listFilters() {
		// Returns the live vector, so changes by the caller affect which filters fireSyslogReceive
		// in SyslogService checks.
		return vecFilter;
	}

	/**
	 * フィルタを追加します.
	 * 
	 * @param filter フィルタ
	 */
	public void addFilter(IFilter filter) {
		vecFilter.add(filter);
	}

	/**
	 * フィルタを複数追加します.
	 * 
	 * @param list フィルタのリスト
	 */
	public void addFilterList(List<IFilter> list) {
		vecFilter.addAll(list);
	}

	/**
	 * フィルタをクリアします.
	 */
	public void clearFilter() {
		vecFilter.clear();
	}

	/**
	 * アクションが有効かどうかを返します.
	 * 
	 * @return 有効な場合はtrue
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * アクションが有効かどうかを設定します.
	 * 
	 * @param valid 有効な場合はtrue
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * アクションのレイアウトを設定します.
	 * 
	 * @param layout レイアウト
	 */
	public void setLayout(ILayout layout) {
		this.layout = layout;
	}

	/**
	 * アクションのレイアウトを返します.
	 * 
	 * @return レイアウト
	 */
	public ILayout getLayout() {
		return layout;
	}

}
