/*
 * Matches an event when its whole message text fits a regular expression, optionally ignoring
 * case. The pattern and flag come from init or the setters and are compiled again on every match
 * call, so setter changes apply to the next event.
 */
package jp.co.telranex.syslog.filter;

import java.util.regex.Pattern;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * 指定パターンに合致するかでSyslogEventオブジェクトを フィルタリングするフィルタを実現します．<br>
 * 
 */
public class PatternFilter extends AbstractFilter {
	private static final long serialVersionUID = 1L;

	String pattern;

	boolean bIgnoreCase;

	/**
	 * {@inheritDoc}<br>
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		String value;

		value = config.get("Pattern", null);

		if (value != null) {
			// A missing key keeps any pattern set earlier; with no pattern at all, match accepts
			// every event.
			this.pattern = value;
		}

		bIgnoreCase = config.getBoolean("IgnoreCase", false);
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public boolean match(SyslogEvent e) {
		SyslogMsg msg = e.getMessage();

		if (pattern != null) {
			// DOTALL lets "." cross line breaks inside a multi-line message.
			int flg = Pattern.DOTALL;

			if (isIgnoreCase()) {
				flg |= Pattern.CASE_INSENSITIVE;
			}

			Pattern ptn = Pattern.compile(pattern, flg);

			// matches() requires the entire message to fit, so pattern "error" fails on "disk
			// error" while ".*error.*" succeeds.
			if (ptn.matcher(msg.getMessage()).matches() == false) {
				return false;
			}
		}

		return true;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String paramString() {
		String ret = "{";
		ret += super.paramString();

		if (pattern != null) {
			ret += pattern;
		}

		if (isIgnoreCase()) {
			ret += " IGNORE_CASE";
		}

		ret += "}";
		return ret;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		// The pattern is written on every save, while IgnoreCase is written only when true.
		config.addChild("Pattern", getPattern());

		if (isIgnoreCase()) {
			config.addChild("IgnoreCase", "true");
		}
	}

	/**
	 * 正規表現を設定します．
	 * 
	 * @param value
	 *            正規表現
	 */
	public void setPattern(String value) {
		this.pattern = value;
	}

	/**
	 * 正規表現を取得します．
	 * 
	 * @return 正規表現
	 */
	public String getPattern() {
		return this.pattern;
	}

	/**
	 * 大文字小文字区別を設定します．
	 * 
	 * @param value
	 *            大文字小文字を区別しない場合true．
	 */
	public void setIgnoreCase(boolean value) {
		this.bIgnoreCase = value;
	}

	/**
	 * 大文字小文字区別の設定を取得します．
	 * 
	 * @return 大文字小文字を区別しない場合true．
	 */
	public boolean isIgnoreCase() {
		return this.bIgnoreCase;
	}
}
