/*
 * Modal dialog for editing one IFilter through an editor panel that param chooses for that filter.
 * Its contents are rebuilt on each show: setVisible(true) clears the OK flag, gets the panel,
 * loads the filter into it and stacks it above the OK/Cancel row. OK commits through updateFilter
 * and closes only if that succeeds. Callers call setFilter, then setVisible(true), which blocks,
 * and then read isOk and getFilter.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jp.co.telranex.syslog.filter.IFilter;
import jp.co.telranex.syslog.viewer.filter.IFilterPanel;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.window.ValuePanel;
import jp.co.telranex.util.window.WindowUtility;

/**
 * <p>フィルター設定ダイアログ<br>
 */

public class FilterDialog extends JDialog {
  static final CmnLogger logger = CmnLogFactory.getLogger();
  SyslogParam param;
  ValuePanel VAL_TYPE;
  Box btnBox;
  JButton BTN_OK = new JButton("OK");
  JButton BTN_CANCEL = new JButton("Cancel");
  IFilterPanel fltPanel;
  /**
   * Cleared on every show; set to true only after updateFilter succeeds.
   */
  boolean bOk;
  ResourceBundle res;
  IFilter filter;

  public FilterDialog(JFrame parent, SyslogParam param) {
    super(parent);
    this.param = param;
    createControls();
  }

  public FilterDialog(JDialog parent, SyslogParam param) {
    super(parent);
    this.param = param;
    createControls();
  }

  protected void createControls() {
    // Being modal makes the caller's setVisible(true) block until the dialog hides, so isOk is
    // settled when that call returns.
    setModal(true);
    setResizable(false);
    WindowUtility.setHideOnEscape(this);
    res = ResourceBundle.getBundle("resource.viewer");
    String text = res.getString("filter.title");;
    setTitle(text);
    setSize(335, 260);
    this.setFont(param.getDefaultFont());
    getContentPane().setLayout(
        new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
    WindowUtility.setHideOnEscape(this);
    // The button row is built once and added again to the fresh container on each show.
    btnBox = new Box(BoxLayout.X_AXIS);
    btnBox.add(BTN_OK);
    btnBox.add(BTN_CANCEL);

    BTN_OK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onOk();
      }
    });
    BTN_CANCEL.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onCancel();
      }
    });
  }

  public IFilter getFilter() {
    return filter;
  }

  public void setFilter(IFilter filter) {
    this.filter = filter;
  }

  public void clearFilter() {
    filter = null;
  }

  public void setVisible(boolean visible) {
    if (!visible) {
      super.setVisible(false);
      return;
    }

    bOk = false;
    // Removes the previous panel so that panels do not pile up across shows.
    getContentPane().removeAll();
    try {
      Box box = new Box(BoxLayout.Y_AXIS);

      fltPanel = param.getFilterPanel(filter);
      // Without a panel for this filter, an error is shown and the dialog never becomes visible,
      // so isOk stays false.
      if (fltPanel == null) {
        String title = res.getString("filter.err2.title");;
        String msg = res.getString("filter.err2.message");;
        JOptionPane.showMessageDialog(this,
            msg, title, JOptionPane.ERROR_MESSAGE);
        return;
      }
      fltPanel.setFilter(filter);

      // The cast requires the IFilterPanel to be a JPanel; otherwise the ClassCastException is
      // handled by the catch below.
      box.add((JPanel)fltPanel);
      box.add(btnBox);
      getContentPane().add(box);

      BTN_OK.requestFocus();
      getRootPane().setDefaultButton(BTN_OK);

      SwingUtilities.updateComponentTreeUI(this);
      // Blocks here, because the dialog is modal, until onOk or onCancel hides it.
      super.setVisible(true);
    } catch (Exception ex) {
      logger.error(this, "error", ex);
      String title = res.getString("filter.err1.title");;
      String msg = res.getString("filter.err1.message");;
      JOptionPane.showMessageDialog(this,
          msg + "\n" + ex, title, JOptionPane.ERROR_MESSAGE);
    }
  }

  public void onOk() {
    try {
      // If the update throws, the dialog stays open with an error message and bOk stays false, so
      // the user can correct the input.
      fltPanel.updateFilter();
    } catch (Exception ex) {
      logger.error(this, "update error " + ex);
      String title = res.getString("filter.err3.title");;
      String msg = res.getString("filter.err3.message");;
      // Uses toString when the message is null, so that the dialog at least names the exception
      // class.
      if (ex.getMessage() == null) 
        msg = msg + "\n" + ex.toString();
      else
        msg = msg + "\n" + ex.getMessage();
      JOptionPane.showMessageDialog(this,
          msg, title, JOptionPane.ERROR_MESSAGE);
      return;
    }
    bOk = true;
    setVisible(false);
  }

  public void onCancel() {
    setVisible(false);
  }

  public boolean isOk() {
    return bOk;
  }
}
