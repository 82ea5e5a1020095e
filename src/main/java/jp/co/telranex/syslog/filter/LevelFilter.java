/*
 * Matches an event on its facility and a priority range, each condition optional. init parses the
 * Facility, MaxPriority and MinPriority strings; match rejects on the first failing condition;
 * saveConfig writes back only the values that are set. A filter with none set matches every event.
 */
package jp.co.telranex.syslog.filter;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * ファシリティ及びプライオリティに基づいてSyslogEventオブジェクトを フィルタリングするフィルタを実現します．<br>
 * 
 */
public class LevelFilter extends AbstractFilter {
	private static final long serialVersionUID = 1L;

	Facility facility;

	Priority maxPriority;

	Priority minPriority;

	/**
	 * {@inheritDoc}<br>
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		String value;

		value = config.get("Facility", null);

		if (value != null) {
			// When the key is missing the field keeps any value set earlier through setFacility.
			facility = Facility.parse(value);
		}

		value = config.get("MaxPriority", null);

		if (value != null) {
			maxPriority = Priority.parse(value);
		}

		value = config.get("MinPriority", null);

		if (value != null) {
			minPriority = Priority.parse(value);
		}
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public boolean match(SyslogEvent e) {
		SyslogMsg msg = e.getMessage();

		// An unequal facility rejects the event before any priority is checked.
		if (facility != null && facility.equals(msg.getFacility()) == false) {
			return false;
		}

		// In Priority's compareTo order the message priority must not exceed minPriority here and
		// must not fall below maxPriority in the next check; if Priority ranks max as 2 and min as
		// 5, messages ranked 2 to 5 pass and one ranked 6 fails here.
		if (minPriority != null && minPriority.compareTo(
				msg.getPriority()) < 0) {
			return false;
		}

		if (maxPriority != null && maxPriority.compareTo(
				msg.getPriority()) > 0) {
			return false;
		}

		return true;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String paramString() {
		String ret = "{";
		ret += super.paramString();
		// Tracks whether a field was already written so that exactly one space separates the
		// parts, giving e.g. "{EXC F=x Max=y Min=z}".
		boolean bAdd = false;

		if (facility != null) {
			ret += "F=" + facility;
			bAdd = true;
		}

		if (maxPriority != null) {
			if (bAdd) {
				ret += " ";
			}

			ret += "Max=" + maxPriority;
			bAdd = true;
		}

		if (minPriority != null) {
			if (bAdd) {
				ret += " ";
			}

			ret += "Min=" + minPriority;
			bAdd = true;
		}

		ret += "}";

		return ret;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		if (getFacility() != null) {
			config.addChild("Facility", getFacility().toString());
		}

		if (getMaxPriority() != null) {
			config.addChild("MaxPriority", getMaxPriority().toString());
		}

		if (getMinPriority() != null) {
			config.addChild("MinPriority", getMinPriority().toString());
		}
	}

	/**
	 * ファシリティを設定します．
	 * 
	 * @param value
	 *            ファシリティ
	 */
	public void setFacility(Facility value) {
		this.facility = value;
	}

	/**
	 * ファシリティを取得します．
	 * 
	 * @return ファシリティ
	 */
	public Facility getFacility() {
		return this.facility;
	}

	/**
	 * 最大Priorityを設定します．
	 * 
	 * @param value
	 *            最大Priority
	 */
	public void setMaxPriority(Priority value) {
		this.maxPriority = value;
	}

	/**
	 * 最大Priorityを取得します．
	 * 
	 * @return 最大Priority
	 */
	public Priority getMaxPriority() {
		return this.maxPriority;
	}

	/**
	 * 最小Priorityを設定します．
	 * 
	 * @param value
	 *            最小Priority
	 */
	public void setMinPriority(Priority value) {
		this.minPriority = value;
	}

	/**
	 * 最小Priorityを取得します．
	 * 
	 * @return 最小Priority
	 */
	public Priority getMinPriority() {
		return this.minPriority;
	}
}
