/*
 * Matches events whose sender address equals one resolved from a configured host name. setSource
 * resolves the name once and stores both the text and the address, and match compares only the
 * address.
 */
package jp.co.telranex.syslog.filter;

import java.net.InetAddress;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * 送信元アドレスに基づいてSyslogEventオブジェクトをフィルタリングする フィルタを実現します．<br>
 * 
 */
public class SourceFilter extends AbstractFilter {
	private static final long serialVersionUID = 1L;

	String source;

	InetAddress address;

	/**
	 * {@inheritDoc}<br>
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		String value;

		value = config.get("Source", null);

		if (value != null) {
			setSource(value);
		}
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public boolean match(SyslogEvent e) {
		SyslogMsg msg = e.getMessage();

		// With no source set, every event matches.
		if (address != null && msg.getAddress().equals(address) == false) {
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

		if (source != null) {
			ret += source;
		}

		ret += "}";
		return ret;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		// Saves the host name text rather than the resolved address, so loading resolves the name
		// again.
		config.addChild("Source", getSource());
	}

	/**
	 * 送信元アドレスを設定します．
	 * 
	 * @param value
	 *            ホスト名
	 */
	public void setSource(String value) throws Exception {
		// Resolution runs before any assignment, so when it throws, the previous source and
		// address both stay in place.
		address = InetAddress.getByName(value);
		this.source = value;
	}

	/**
	 * 送信元アドレスを取得します．
	 * 
	 * @return ホスト名
	 */
	public String getSource() {
		return this.source;
	}
}
