package jp.co.telranex.syslog.action;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.audio.AudioPlay;
import jp.co.telranex.util.common.BlockQueue;
import jp.co.telranex.util.config.IConfiguration;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.WindowUtility;

/**
 * Popupアクション.<br>
 * ポップアップでメッセージを表示します。.
 */
@SuppressWarnings("serial")
public class PopupAction extends SoundAction {

	static final CmnLogger logger = CmnLogFactory.getLogger();

	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	/**
	 * ポップアップ.
	 */
	transient Popup popup;

	transient Thread popThr;

	/**
	 * 親コンポーネント.
	 */
	Component parent;

	/**
	 * デフォルトコンストラクタ。
	 *
	 */
	public PopupAction() {
	}

	/**
	 * 初期化します.
	 * 
	 * @param config 設定
	 * @exception Exception 設定取得時例外
	 */
	public void init(IConfiguration config) throws Exception {
		super.init(config);
	}

	/**
	 * Syslogイベント受信時にアクションを行います.<br>
	 * 指定された音声を流しつつ、ポップアップでメッセージを表示します。.
	 * 
	 * @param ev SYslogイベント
	 */
	public void action(SyslogEvent ev) {
		// The display thread starts on the first event and runs until stop interrupts it.
		if (popup == null) {
			popup = new Popup();
			popThr = new Thread(popup);
			popThr.setName("PopupAction:Popup");
			popThr.start();
		}

		SyslogMsg msg = ev.getMessage();
		popup.add(msg);
	}

	/**
	 * アクションを停止します.
	 */
	public void stop() {
		try {
			// Before the first event there is no thread, and the resulting exception is ignored.
			// An open dialog is closed first, since an interrupt does not end the modal wait. An
			// interrupt that reaches the thread in that wait is cleared there, so it is repeated
			// until the thread ends.
			popup.dialog.setVisible(false);
			while (popThr.isAlive()) {
				popThr.interrupt();
				popThr.join(100);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 内部ポップアップ.
	 */
	class Popup implements Runnable {

		JOptionPane pane;

		JDialog dialog;

		BlockQueue<SyslogMsg> que = new BlockQueue<SyslogMsg>();

		/**
		 * デフォルトコンストラクタ。
		 *
		 */
		Popup() {
			pane = new JOptionPane();

			String text = res.getString("action.popup.title");
			// The dialog owner is fixed when the Popup is created. Calling setParent later only
			// changes the centering.
			dialog = pane.createDialog(parent, text);
		}

		/**
		 * ポップアップメッセージを追加します.
		 * 
		 * @param msg ポップアップメッセージ
		 */
		void add(SyslogMsg msg) {
			que.add(msg);
		}

		/**
		 * キューのメッセージを順次表示します.
		 */
		public void run() {

			while (!Thread.currentThread().isInterrupted()) {

				try {
					// An interrupt reported while checking the queue ends the thread.
					if (que.isEmpty())
						continue;
				} catch (InterruptedException iex) {
					return;
				}

				SyslogMsg msg = que.get();

				show(msg);

				// Messages queued while a dialog is open are discarded, so a burst shows only its
				// first message.
				que.clear();
			}
		}

		/**
		 * メッセージを表示します.
		 * 
		 * @param msg ポップアップメッセージ
		 */
		void show(SyslogMsg msg) {
			try {
				AudioPlay audio = null;

				if (getFile() != null) {
					// time comes from SoundAction. The sound starts before the dialog opens and is
					// stopped after it closes.
					audio = new AudioPlay(getFile(), time);
					audio.start();
				}

				pane.setMessage(msg.getMessage());

				if (msg.getPriority().compareTo(Priority.ERR) <= 0)
					pane.setMessageType(JOptionPane.ERROR_MESSAGE);
				else if (msg.getPriority().compareTo(Priority.WARNING) <= 0)
					pane.setMessageType(JOptionPane.WARNING_MESSAGE);
				else
					pane.setMessageType(JOptionPane.INFORMATION_MESSAGE);

				dialog.pack();
				if (parent != null) {
					WindowUtility.center(parent, dialog);
				}

				// A dialog from JOptionPane.createDialog is modal, so this call blocks until the
				// user closes it.
				dialog.setVisible(true);

				if (audio != null)
					audio.setPlayFlg(false);
			} catch (Exception ex) {
				logger.error(this, "error", ex);
			}
		}
	}

	/**
	 * 親コンポーネントを設定します.
	 * 
	 * @param parent 親コンポーネント
	 */
	public void setParent(Component parent) {
		this.parent = parent;
	}

	/**
	 * 音声を流す時間を設定します.
	 * 
	 * @param time 音声を流す時間
	 */
	public void setTime(int time) {
		this.time = time;
	}
}
