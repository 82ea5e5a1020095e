/*
 * Fixed-size dialog that shows one syslog message: date, time, host, facility, priority, tag,
 * ident, original time, an icon and the wrapped, read-only message text, each placed at an
 * absolute position. setData fills every field and enables Prev and Next from the message's
 * position in a list of nAll. This class attaches no listeners to Prev or Next. OK only hides the
 * dialog, so a single instance can be shown again after a new setData.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.co.telranex.util.syslog.SyslogMsg;
import jp.co.telranex.util.window.WindowUtility;
import jp.co.telranex.util.window.XYConstraints;
import jp.co.telranex.util.window.XYLayout;

/**
 * メッセージ詳細
 */
public class DescDialog extends JDialog {
  private static final long serialVersionUID = 1L;
  SyslogParam param;
  /**
   * The layout size matches setSize(477, 421); each component below is placed with XYConstraints
   * of x, y, width and height.
   */
  XYLayout xyLayout = new XYLayout(477, 421);
  
  JTextArea TXT_MSG = new JTextArea("") {
    private static final long serialVersionUID = 1L;
  };
  JScrollPane TXT_MSG_sp = new JScrollPane(TXT_MSG);
  JButton BTN_OK = new JButton("OK");
  JButton BTN_PREV;
  JButton BTN_NEXT;
  /**
   * Placeholder texts that stay visible until setData replaces them.
   */
  JLabel LBL_DATE = new JLabel("yyyy/mm/dd");
  JLabel LBL_TIME = new JLabel("hh:mm:ss.SSS");
  JLabel LBL_FACILITY = new JLabel("XXXXX");
  JLabel LBL_PRIORITY = new JLabel("XXXXX");
  JLabel LBL_HOST = new JLabel("XXXXX");
  JLabel LBL_TAG = new JLabel("XXXXX");
  JLabel LBL_IDENT = new JLabel("XXXXX");
  JLabel LBL_ORGTIME = new JLabel("XXXXX");
  JLabel LBL_ICON = new JLabel();
  ResourceBundle res;

  public DescDialog(JDialog parent, SyslogParam param) {
    super(parent);
    this.param = param;
    createControls();
  }

  public DescDialog(JFrame parent, SyslogParam param) {
    super(parent);
    this.param = param;
    createControls();
  }

  /**
   * Creates the dialog without an owner window.
   */
  public DescDialog(SyslogParam param) {
    this.param = param;
    createControls();
  }

  protected void createControls() {
    WindowUtility.setHideOnEscape(this);
    res = ResourceBundle.getBundle("resource.viewer");
    String text = res.getString("desc.title");;
    setTitle(text);
    setSize(477, 421);
    getContentPane().setLayout(xyLayout);
    setFont(param.getDefaultFont());
    setResizable(false);
    WindowUtility.setHideOnEscape(this);

    text = res.getString("desc.date");;
    JLabel lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(68, 6, 42, 13));
    text = res.getString("desc.time");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(68, 24, 44, 13));
    text = res.getString("desc.facility");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(68, 60, 72, 13));
    text = res.getString("desc.priority");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(68, 78, 66, 13));
    text = res.getString("desc.host");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(68, 42, 54, 13));
    text = res.getString("desc.tag");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(248, 42, 66, 13));
    text = res.getString("desc.ident");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(248, 60, 66, 13));
    text = res.getString("desc.orgtime");;
    lbl = new JLabel(text);
    getContentPane().add(lbl, new XYConstraints(248, 78, 66, 13));
    
    text = res.getString("desc.prev.text");;
    BTN_PREV = new JButton(text);
    text = res.getString("desc.next.text");;
    BTN_NEXT = new JButton(text);
    // The message area covers x 19 to 453 and y 102 to 342; the three 70-wide buttons sit at y 360
    // with 20-pixel gaps, Prev at 110, OK at 200 and Next at 290.
    getContentPane().add(TXT_MSG_sp, new XYConstraints(19, 102, 434, 240));
    getContentPane().add(BTN_OK, new XYConstraints(200, 360, 70, 26));
    getContentPane().add(BTN_PREV, new XYConstraints(110, 360, 70, 26));
    getContentPane().add(BTN_NEXT, new XYConstraints(290, 360, 70, 26));
    getContentPane().add(LBL_DATE, new XYConstraints(146, 6, 85, 13));
    getContentPane().add(LBL_TIME, new XYConstraints(146, 24, 95, 13));
    getContentPane().add(LBL_FACILITY, new XYConstraints(146, 60, 95, 13));
    getContentPane().add(LBL_PRIORITY, new XYConstraints(146, 78, 95, 13));
    getContentPane().add(LBL_HOST, new XYConstraints(146, 42, 95, 13));
    getContentPane().add(LBL_TAG, new XYConstraints(306, 42, 162, 13));
    getContentPane().add(LBL_IDENT, new XYConstraints(306, 60, 162, 13));
    getContentPane().add(LBL_ORGTIME, new XYConstraints(306, 78, 162, 13));
    // A 50 by 50 slot, matching the icon size requested in setData.
    getContentPane().add(LBL_ICON, new XYConstraints(8, 24, 50, 50));
    
    TXT_MSG.setEditable(false);
    TXT_MSG.setWrapStyleWord(true);
    TXT_MSG.setLineWrap(true);
    TXT_MSG_sp.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

    BTN_OK.requestFocus();
    // With OK as the default button, Enter closes the dialog.
    getRootPane().setDefaultButton(BTN_OK);
    
    BTN_OK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel();
      }
    });
  }

  /**
   * The formatters are shared by the dialog and used only in setData; they split one timestamp
   * into a date label and a time label with milliseconds.
   */
  SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
  SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSS");
  /**
   * nPos is the zero-based index of msg among nAll messages; with nAll 5, nPos 0 disables Prev and
   * enables Next, nPos 4 disables Next because 5 <= 5, and nAll 1 disables both.
   */
  public void setData(SyslogMsg msg, int nAll, int nPos)
  {
    LBL_DATE.setText(sdf1.format((msg.getDate().getTime())));
    LBL_TIME.setText(sdf2.format((msg.getDate().getTime())));
    // The host label shows a name or the numeric address, depending on the viewer's host-as-name
    // setting.
    if (param.getHostAsName()) {
      LBL_HOST.setText(msg.getAddress().getHostName());
    }else{
      LBL_HOST.setText(msg.getAddress().getHostAddress());
    }
    LBL_PRIORITY.setText(msg.getPriority().toString());
    LBL_FACILITY.setText(msg.getFacility().toString());
    LBL_ORGTIME.setText(msg.getOrgTime());
    LBL_TAG.setText(msg.getTag());
    LBL_IDENT.setText(msg.getIdent());
    TXT_MSG.setText(msg.getMessage());
    LBL_ICON.setIcon(param.getIcon(msg, 50));
    
    if (nPos <= 0) {
      BTN_PREV.setEnabled(false);
    } else {
      BTN_PREV.setEnabled(true);
    }
    
    if (nAll <= nPos + 1) {
      BTN_NEXT.setEnabled(false);
    } else {
      BTN_NEXT.setEnabled(true);
    }
  }

  /**
   * Only hides the dialog; the dialog is not disposed, so it keeps its contents until the next
   * setData.
   */
  public void onCancel()
  {
    setVisible(false);
  }
}
