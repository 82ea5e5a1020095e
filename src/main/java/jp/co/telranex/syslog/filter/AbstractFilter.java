/*
 * Holds the valid and exclude flags shared by the filter subclasses, reading them in init, writing
 * them in saveConfig and summarizing them in paramString. Subclasses call super first and then
 * handle their own settings.
 */
package jp.co.telranex.syslog.filter;

import jp.co.telranex.util.config.IConfiguration;

/**
 * フィルタの共通処理を実現します．<br>
 * 
 */
public abstract class AbstractFilter implements IFilter {
	private static final long serialVersionUID = 1L;

	boolean valid = true;

	boolean exclude = false;

	/**
	 * {@inheritDoc}<br>
	 */
	public void init(IConfiguration config) throws Exception {
		exclude = config.getBoolean("Exclude", false);
		valid = config.getBoolean("Valid", true);
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public boolean isExclude() {
		return exclude;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void setExclude(boolean value) {
		this.exclude = value;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public boolean isValid() {
		return valid;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void setValid(boolean value) {
		this.valid = value;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveConfig(IConfiguration config) {
		// Only non-default flags are written; init falls back to valid=true and exclude=false, so
		// saving and reloading restores the same state.
		config.setAttribute("class", this.getClass().getName());

		if (isExclude()) {
			config.addChild("Exclude", "true");
		}

		if (isValid() == false) {
			config.addChild("Valid", "false");
		}
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String paramString() {
		String ret = "";

		if (isValid() == false) {
			// For example, an invalid exclude filter yields the prefix "X EXC ".
			ret += "X ";
		}

		if (isExclude()) {
			ret += "EXC ";
		}

		return ret;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String toString() {
		String ret = this.getClass().getName();
		ret += paramString();
		return ret;
	}
}
