/*
 * Base for services that DaemonManager builds from configuration, runs on their own threads and
 * writes back. Subclasses implement start as a blocking loop, plus stop. saveConfig records the
 * class name so ConfigUtility can recreate the service.
 */
package jp.co.telranex.util.daemon;

import java.io.Serializable;

import jp.co.telranex.util.config.IConfigSavable;
import jp.co.telranex.util.config.IConfigurable;
import jp.co.telranex.util.config.IConfiguration;

/**
 * サービスの抽象クラス. DaemonManagerが専用のスレッドでstartを実行します.
 */
public abstract class AbstractService implements IConfigurable, IConfigSavable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * サービスを開始します. 停止するまで戻りません.
	 */
	public abstract void start();

	/**
	 * サービスを停止します.
	 */
	public abstract void stop();

	/**
	 * サービスを実行しているスレッドが割り込まれたかどうかを返します. startのループから呼び出します.
	 * 
	 * @return 割り込まれていればtrue
	 */
	public boolean isInterrupted() {
		// Checks the calling thread, so the result only means something when called from within
		// start.
		return Thread.currentThread().isInterrupted();
	}

	/**
	 * 設定を保存します. 再生成のためにクラス名を書き込みます.
	 * 
	 * @param config 設定
	 */
	@Override
	public void saveConfig(IConfiguration config) {
		// An override that skips this call writes no class attribute, and the service then cannot
		// be recreated from the saved configuration.
		config.setAttribute("class", getClass().getName());
	}
}
