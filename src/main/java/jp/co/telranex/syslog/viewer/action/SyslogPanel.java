/*
 * Builds a Swing form that edits a SyslogAction, with host, port, facility, priority and encoding
 * each in a ValuePanel stacked vertically. setAction copies an action's values into the fields and
 * shows a null facility or priority as the "(None)" combo entry. updateAction checks the fields
 * and writes them back to that action, mapping "(None)" back to null. clear resets the form and
 * puts 514 in the port field. setEnabled switches all five inputs together with the panel.
 */
package jp.co.telranex.syslog.viewer.action;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.border.TitledBorder;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.action.SyslogAction;
import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;
import jp.co.telranex.util.window.ValuePanel;

/**
 * Syslogアクションのための入力パネル
 */
public class SyslogPanel extends AbstractPanel {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/** Noneコンボ項目 */
	static final String SEL_NONE = "(None)";
	/** Host入力 */
	ValuePanel VAL_HOST;
	/** Port入力 */
	ValuePanel VAL_PORT;
	/** Facility入力 */
	ValuePanel VAL_FAC;
	/** Priority入力 */
	ValuePanel VAL_PRI;
	/** Encoding入力 */
	ValuePanel VAL_ENC;
	/** リソースバンドル */
	ResourceBundle res = ResourceBundle.getBundle("resource.viewer");

	/**
	 * コンストラクタ
	 */
	public SyslogPanel() {
		super();
		// The res field is set before this constructor body runs, so it is ready here and in
		// createControls.
		String text = res.getString("action.syslog.title");
		this.setBorder(new TitledBorder(text));
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		createControls();
	}
	/**
	 * 入力項目の生成
	 */
	protected void createControls() {
		String text = res.getString("action.syslog.lbl1.text");
		VAL_HOST = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		text = res.getString("action.syslog.lbl2.text");
		VAL_PORT = new ValuePanel(ValuePanel.ReturnType.INT, text);

		JComboBox<String> cmb = new JComboBox<String>(Facility.listMessages());
		// "(None)" goes in at index 0, ahead of the names from Facility.listMessages(), so "no
		// facility" is the first choice.
		cmb.insertItemAt(SEL_NONE, 0);
		text = res.getString("action.syslog.lbl3.text");
		VAL_FAC = new ValuePanel(ValuePanel.ReturnType.STRING, text, cmb);

		cmb = new JComboBox<String>(Priority.listMessages());
		cmb.insertItemAt(SEL_NONE, 0);
		text = res.getString("action.syslog.lbl4.text");
		VAL_PRI = new ValuePanel(ValuePanel.ReturnType.STRING, text, cmb);

		text = res.getString("action.syslog.lbl5.text");
		VAL_ENC = new ValuePanel(ValuePanel.ReturnType.STRING, text);

		this.add(VAL_HOST);
		this.add(VAL_PORT);
		this.add(VAL_FAC);
		this.add(VAL_PRI);
		this.add(VAL_ENC);
	}
	/**
	 * 設定されたアクションの画面表示
	 * @param action アクションインスタンス
	 */
	public void setAction(IAction action) {
		// The action is handed to the superclass first, even when it is null, and then a null
		// action blanks the fields through clear.
		super.setAction(action);
		if (action == null) {
			clear();
			return;
		}
		// Any action that is not null must be a SyslogAction, or this cast throws
		// ClassCastException.
		SyslogAction sa = (SyslogAction)action;
		VAL_HOST.setValue(sa.getHost());
		// The int port is shown as text, so 514 becomes "514".
		VAL_PORT.setValue(String.valueOf(sa.getPort()));
		if (sa.getFacility() == null) {
			VAL_FAC.setValue(SEL_NONE);
		} else {
			VAL_FAC.setValue(sa.getFacility());
		}
		if (sa.getPriority() == null) {
			VAL_PRI.setValue(SEL_NONE);
		} else {
			VAL_PRI.setValue(sa.getPriority());
		}
		VAL_ENC.setValue(sa.getEncode());
	}
	/* (非 Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean bEn) {
		super.setEnabled(bEn);
		VAL_HOST.setEnabled(bEn);
		VAL_PORT.setEnabled(bEn);
		VAL_FAC.setEnabled(bEn);
		VAL_PRI.setEnabled(bEn);
		VAL_ENC.setEnabled(bEn);
	}
	/* (非 Javadoc)
	 * @see jp.co.telranex.syslog.viewer.action.AbstractPanel#clear()
	 */
	public void clear() {
		VAL_HOST.setValue(null);
		// Port is the one field reset to a value, 514, instead of being emptied.
		VAL_PORT.setValue("514");
		VAL_FAC.setValue(null);
		VAL_PRI.setValue(null);
		VAL_ENC.setValue(null);
	}
	/* (非 Javadoc)
	 * @see jp.co.telranex.syslog.viewer.action.AbstractPanel#updateAction()
	 */
	public void updateAction() throws Exception {
		// Each check below throws an Exception whose message comes from the resource bundle. All
		// of them run before the first setter on the action, so a rejected form leaves the action
		// unchanged.
		String value = (String)VAL_HOST.getValue();
		InetAddress toAddr = null;
		InetAddress localhost = null;
		if (value == null || value.length() == 0) {
			String msg = res.getString("action.syslog.err1.message");
			throw new Exception(msg);
		} else {
			// A failed lookup is swallowed and leaves toAddr and localhost null. The local-host
			// test below still runs on the raw host text.
			try {
				toAddr = InetAddress.getByName(value);
				localhost = InetAddress.getLocalHost();
			} catch (Exception ex) {}
			// Sending to this machine itself is refused, by the same rule the action applies.
			if (SyslogAction.isLocalHost(value, toAddr, localhost)) {
				String msg = res.getString("action.syslog.err4.message");
				throw new Exception(msg);
			}

			Integer port = (Integer)VAL_PORT.getValue();
			// A port that is missing, 0 or negative, such as -1, is rejected.
			if (port == null || port.intValue() <= 0) {
				String msg = res.getString("action.syslog.err2.message");
				throw new Exception(msg);
			}
			value = (String)VAL_ENC.getValue();
			// A non-empty encoding name is tried with String.getBytes. An unsupported name raises
			// UnsupportedEncodingException and is reported with the err3 message. An empty name
			// skips this test.
			if (value != null && value.length() > 0) {
				try {
					("a\u3042").getBytes(value);
				} catch (UnsupportedEncodingException uex) {
					String msg = res.getString("action.syslog.err3.message");
					throw new Exception(msg);
				}
			}
			SyslogAction sa = (SyslogAction)action;
			sa.setHost((String)VAL_HOST.getValue());
			sa.setPort((Integer)VAL_PORT.getValue());

			value = (String)VAL_FAC.getValue();
			// "(None)" maps back to null, mirroring setAction, so an unset facility stays unset
			// through a round trip.
			if (value.equals(SEL_NONE)) {
				sa.setFacility(null);
			} else {
				sa.setFacility(value);
			}
			value = (String)VAL_PRI.getValue();
			if (value.equals(SEL_NONE)) {
				sa.setPriority(null);
			} else {
				sa.setPriority(value);
			}
			value = (String)VAL_ENC.getValue();
			sa.setEncode(value);
		}
	}
}
