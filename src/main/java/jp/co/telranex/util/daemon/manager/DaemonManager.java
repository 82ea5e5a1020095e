/*
 * Holds the process-wide list of services. init creates each service from a Service child via its
 * class attribute and configures it. start launches each on its own daemon thread, and saveConfig
 * writes each back under a new Service child. Call init before start; a second init appends
 * another set.
 */
package jp.co.telranex.util.daemon.manager;

import java.util.Iterator;
import java.util.Vector;

import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.AbstractService;
import jp.co.telranex.util.daemon.config.ConfigUtility;

/**
 * 設定された各サービスを生成、開始、保存します. サービスはルート要素の子要素Serviceです.
 */
public class DaemonManager {

	/**
	 * Created eagerly; the single instance is shared by all callers.
	 */
	static final DaemonManager instance = new DaemonManager();

	Vector<AbstractService> vecService = new Vector<AbstractService>();

	/**
	 * インスタンスを返します.
	 * 
	 * @return インスタンス
	 */
	public static DaemonManager getInstance() {
		return instance;
	}

	/**
	 * 各Service要素からサービスを生成し、初期化します.
	 * 
	 * @param root ルート要素の設定
	 * @throws Exception 生成、初期化時例外
	 */
	public void init(IConfiguration root) throws Exception {
		Iterator<IConfiguration> itr = root.getChilds("Service");
		while (itr.hasNext()) {
			IConfiguration c = itr.next();
			// A missing class attribute or a class that is not an AbstractService throws here.
			// Services already added stay in the list.
			AbstractService svc = (AbstractService) ConfigUtility.createInstance(c);
			svc.init(c);
			vecService.add(svc);
		}
	}

	/**
	 * 各サービスをそれぞれのデーモンスレッドで開始し、すぐに戻ります.
	 */
	public void start() {
		for (AbstractService svc : vecService) {
			Thread t = new Thread(svc::start, svc.getClass().getSimpleName());
			// Daemon threads do not keep the JVM alive, so the caller must keep a non-daemon
			// thread running.
			t.setDaemon(true);
			t.start();
		}
	}

	/**
	 * 各サービスの設定をService要素としてルート要素の下に書き込みます.
	 * 
	 * @param root ルート要素の設定
	 */
	public void saveConfig(IConfiguration root) {
		for (AbstractService svc : vecService)
			svc.saveConfig(root.addChild("Service"));
	}
}
