/*
 * Plays a configured sound file each time a syslog event arrives, using the File and Time settings
 * that init reads and saveConfig writes back. Layouts are not supported, and playback errors are
 * logged rather than thrown to the caller.
 */
package jp.co.telranex.syslog.action;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.syslog.layout.ILayout;
import jp.co.telranex.util.audio.AudioPlay;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;

/**
 * syslog受信時に指定した音声ファイルを再生します．<br>
 * 
 */
public class SoundAction extends AbstractAction {
	static final CmnLogger logger = CmnLogFactory.getLogger();

	String file;

	int time;

	/**
	 * {@inheritDoc}<br>
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);

		setFile(config.get("File"));
		// Time defaults to 1 when absent; a negative value makes setTime throw, so init fails.
		setTime(config.getInteger("Time", 1));
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void action(SyslogEvent ev) {
		try {

			// With no file configured, events are ignored without any log entry.
			if (getFile() != null) {
				AudioPlay audio;
				audio = new AudioPlay(getFile(), time);
				audio.start();
			}
		} catch (Exception ex) {
			// Any failure creating or starting the player is only logged, so the caller continues
			// with the next event.
			logger.error(this, "error", ex);
		}
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void setLayout(ILayout layout) {
		// Throws on every call, so callers must not assign a layout to this action.
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public ILayout getLayout() {
		throw new UnsupportedOperationException();
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public String paramString() {
		String ret = super.paramString();

		// Appended with no separator after the superclass text, e.g. file "alert.wav" and time 3
		// add "alert.wav,3".
		ret += file + "," + time;
		return ret;
	}

	/**
	 * {@inheritDoc}<br>
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		config.addChild("File", getFile());
		config.addChild("Time", String.valueOf(getTime()));
	}

	/**
	 * 再生するファイルを設定します．
	 * 
	 * @param value
	 *            再生するファイル名
	 */
	public void setFile(String value) {
		this.file = value;
	}

	/**
	 * 再生するファイルを取得します．
	 * 
	 * @return 再生するファイル名
	 */
	public String getFile() {
		return this.file;
	}

	/**
	 * 繰り返し再生する回数を設定します．
	 * 
	 * @param value
	 *            繰り返し再生する回数
	 */
	public void setTime(int value) {
		if (value < 0) {
			throw new IllegalArgumentException("time must be >= 0");
		}

		this.time = value;
	}

	/**
	 * 繰り返し再生する回数を取得します．
	 * 
	 * @return 繰り返し再生する回数
	 */
	public int getTime() {
		return this.time;
	}
}
