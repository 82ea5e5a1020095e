package jp.co.telranex.syslog.action;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Log4jアクション.
 */
@SuppressWarnings("serial")
public class Log4jAction extends AbstractAction {

	static final CmnLogger logger = CmnLogFactory.getLogger();

	/**
	 * 設定ファイル.
	 */
	String config;

	/**
	 * デフォルトコンストラクタ。
	 *
	 */
	public Log4jAction() {
	}

	/**
	 * 初期化します.
	 * 
	 * @param config 設定
	 * @exception Exception 設定取得時例外
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);
		setConfig(config.get("Config"));
	}

	/**
	 * Syslogイベント受信時にアクションを行います.<br>
	 * システムのロガーにメッセージを書き込みます。.
	 * 
	 * @param ev SYslogイベント
	 */
	public void action(SyslogEvent ev) {
		SyslogMsg msg = ev.getMessage();
		String text;
		if (getLayout() == null)
			text = msg.getMessage();
		else
			text = getLayout().format(msg);

		// Priorities are mapped by comparison: up to ERR logs as error, up to WARNING as warn, up
		// to INFO as info, and anything after INFO as debug.
		if (msg.getPriority().compareTo(Priority.ERR) <= 0)
			logger.error(this, text);
		else if (msg.getPriority().compareTo(Priority.WARNING) <= 0)
			logger.warn(this, text);
		else if (msg.getPriority().compareTo(Priority.INFO) <= 0)
			logger.info(this, text);
		else
			logger.debug(this, text);
	}

	/**
	 * パラメータ文字列を返します.
	 * 
	 * @return パラメータ文字列
	 */
	public String paramString() {
		String ret = super.paramString();

		// saveConfig writes Config only when it is set.
		if (config != null) {
			ret += config;
		}

		return ret;
	}

	/**
	 * 設定を保存します.
	 * 
	 * @param config 設定
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		if (getConfig() != null)
			config.addChild("Config", getConfig());
	}

	/**
	 * 設定ファイルを設定します.
	 * 
	 * @param config 設定ファイル
	 */
	public void setConfig(String config) {
		this.config = config;
	}

	/**
	 * 設定ファイルを返します.
	 * 
	 * @return 設定ファイル
	 */
	public String getConfig() {
		return config;
	}

}
