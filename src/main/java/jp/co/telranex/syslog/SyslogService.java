/*
 * Receives syslog datagrams on one UDP port and hands each one first to the configured actions and
 * then to the registered listeners. init must run first: it builds the actions from the Action
 * entries, binds the socket and publishes the instance. start then loops on the socket until stop
 * closes it or the thread is interrupted. Each datagram becomes a SyslogMsg stamped with the
 * sender address and the time, is wrapped in a SyslogEvent and is passed through
 * fireSyslogReceive. saveConfig writes the port and the actions back in the shape that init reads.
 */
package jp.co.telranex.syslog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.filter.FilterUtility;
import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.util.common.CmnDate;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.daemon.AbstractService;
import jp.co.telranex.util.daemon.config.ConfigUtility;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslogサービス.
 */
public class SyslogService extends AbstractService {

	static final CmnLogger logger = CmnLogFactory.getLogger();

	/**
	 * 受信ソケット.
	 */
	transient DatagramSocket socRead;

	/**
	 * 受信ポート番号.
	 */
	int port;

	/**
	 * インスタンス.
	 */
	static SyslogService instance;

	/**
	 * Syslog受信リスナのベクター.
	 */
	Vector<ISyslogListener> vecLsn;

	/**
	 * アクションのベクター.
	 */
	Vector<IAction> vecAct;

	/**
	 * インスタンスを返します.
	 * 
	 * @return インスタンス
	 */
	public static SyslogService getInstance() {
		// Returns null until an init call has finished binding the socket.
		return instance;
	}

	/**
	 * 初期化します.
	 * 
	 * @param config 設定
	 * @throws Exception 設定取得時例外
	 */
	public void init(IConfiguration config) throws Exception {
		vecLsn = new Vector<ISyslogListener>();
		vecAct = new Vector<IAction>();

		port = config.getInteger("port", 514);

		Iterator<IConfiguration> itr = config.getChilds("Action");
		while (itr.hasNext()) {
			IAction act = createAction(itr.next());
			vecAct.add(act);
		}

		logger.debug(this, "start receive. port=" + port);
		socRead = new DatagramSocket(port);
		// The one-second timeout makes receive return regularly, so the loop in start can notice
		// an interrupt even when no datagram arrives.
		socRead.setSoTimeout(1000);

		// Assigned only after the socket is bound, so a failing init leaves any earlier instance
		// in place.
		instance = this;
	}

	/**
	 * 指定された設定からアクションのインスタンスを生成します.
	 * 
	 * @param config 設定
	 * @return アクションインスタンス
	 * @throws Exception 生成時例外
	 */
	protected IAction createAction(IConfiguration config)
			throws Exception {
		if (config == null)
			return null;

		IAction ret = (IAction) ConfigUtility.createInstance(config);
		ret.init(config);
		return ret;
	}

	/**
	 * サービスを開始します.
	 */
	public void start() {
		// One buffer and one packet are reused for every datagram, and receive cuts a datagram
		// longer than 60000 bytes to that size.
		byte[] buffer = new byte[60000];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);

		// stop closes the socket, which also ends the loop.
		while (!isInterrupted() && !socRead.isClosed()) {
			try {
				socRead.receive(packet);
				if (packet.getLength() <= 0)
					continue;

				Thread.yield();

				// The received length is passed along with the shared buffer, because bytes past
				// it may be left over from an earlier, longer datagram.
				SyslogMsg msg = new SyslogMsg(buffer, packet.getLength());
				msg.setAddress(packet.getAddress());
				msg.setDate(new CmnDate());

				SyslogEvent ev = new SyslogEvent(this, msg);
				fireSyslogReceive(ev);
			} catch (SocketTimeoutException sx) {
			} catch (Exception ex) {
				// A timeout lands in the empty catch above and just repeats the loop. Any other
				// failure, including one thrown while filtering, is logged, and the loop goes on
				// with the next datagram.
				logger.error(this, "error", ex);
			}
		}
	}

	/**
	 * サービスを停止します.
	 */
	public void stop() {
		// The port is released once the receiving thread leaves receive, so a later init can bind
		// it again.
		if (socRead != null) {
			socRead.close();
		}
	}

	/**
	 * アクションのリストを返します.
	 * 
	 * @return アクションのリスト
	 */
	public List<IAction> getActionList() {
		return vecAct;
	}

	/**
	 * Syslog受信リスナを追加します.
	 * 
	 * @param l Syslogリスナ
	 */
	public void addSyslogListener(ISyslogListener l) {
		vecLsn.add(l);
	}

	/**
	 * Syslog受信リスナを削除します.
	 * 
	 * @param l Syslogリスナ
	 */
	public void removeSyslogListener(ISyslogListener l) {
		vecLsn.remove(l);
	}

	/**
	 * Syslog受信をリスナに通知します.<br>
	 * アクションに通知された後、Syslogイベントのリスナに通知されます。.
	 * 
	 * @param ev Syslogイベント
	 */
	public void fireSyslogReceive(SyslogEvent ev) {

		// Actions run in list order, which is the order of the Action entries in the
		// configuration. A disabled action is skipped, and an action runs only when isFiltered
		// returns false for its filters.
		for (int i = 0; i < vecAct.size(); i++) {
			IAction act = vecAct.get(i);

			if (!act.isValid())
				continue;

			List<IFilter> filters = act.listFilters();
			boolean bFilter = FilterUtility.isFiltered(filters, ev);
			if (!bFilter) {
				// An exception from one action is logged and does not stop the other actions or
				// the listeners.
				try {
					act.action(ev);
				} catch (Exception ex) {
					logger.error(this, "error", ex);
				}
			}
		}

		// Listeners see every event regardless of filters, after all actions have run.
		for (int i = 0; i < vecLsn.size(); i++) {
			try {
				ISyslogListener l = vecLsn.get(i);
				l.syslogReceived(ev);
			} catch (Exception e) {
				logger.error(this, "error", e);
			}
		}
	}

	/**
	 * 文字列形式を返します.
	 * 
	 * @return 文字列形式
	 */
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(super.toString() + " port=" + port);

		// vecAct is null until init, so toString also works on a service that was never
		// initialized.
		if (vecAct != null) {
			for (int i = 0; i < vecAct.size(); i++) {
				IAction act = vecAct.get(i);
				buf.append("\n\t" + act.toString());
			}
		}

		return buf.toString();
	}

	/**
	 * 設定を保存します.
	 * 
	 * @param config 設定
	 */
	public void saveConfig(IConfiguration config) {
		super.saveConfig(config);

		config.addChild("port", String.valueOf(port));
		IAction act;
		IConfiguration c;

		// Writes one Action child per action in list order, so reading the config back with init
		// rebuilds the actions in the same order.
		if (vecAct != null) {
			for (int i = 0; i < vecAct.size(); i++) {
				act = vecAct.get(i);
				c = config.addChild("Action");
				act.saveConfig(c);
			}
		}

	}
}
