/*
 * Swing panel that keeps an editable list of IAction objects in a vector, shows it in a two-column
 * table, and has Add, Edit, Delete and Valid buttons beside it. The vector is the one store: the
 * inner table model reads rows straight from it, so each method that changes the vector fires the
 * matching table event afterwards. Add asks the user to pick a registered action type, creates
 * that class by reflection and passes it through the shared ActionDialog; Edit reuses the same
 * dialog on the selected row. Each user change sets a change flag that callers can read or reset,
 * and clearAction also resets it.
 */
package jp.co.telranex.syslog.viewer;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import jp.co.telranex.syslog.action.IAction;
import jp.co.telranex.syslog.viewer.SyslogParam.Registry;
import jp.co.telranex.util.log.CmnLogFactory;
import jp.co.telranex.util.log.CmnLogger;
import jp.co.telranex.util.window.WindowUtility;

/**
 * <p>アクション設定パネル<br>
 *
 */

public class ActionPanel extends JPanel {
  static final CmnLogger logger = CmnLogFactory.getLogger();
  
  Window owner;
  SyslogParam param;
  /**
   * Backing list for the table; no row sorter is set, so a selected table row number is used
   * directly as the index into this vector.
   */
  Vector<IAction> vecAction  = new Vector<IAction>();
  ActionModel model;
  JTable table;
  JButton BTN_ADD;
  JButton BTN_EDIT;
  JButton BTN_DEL;
  JButton BTN_VAL;
  ActionDialog dlg;
  /**
   * Becomes true after the user adds, edits, deletes or toggles an action; only clearAction or
   * setChange set it back.
   */
  boolean bChg = false;
  ResourceBundle res;
  
  public ActionPanel(JFrame owner, SyslogParam param)
  {
    this.owner = owner;
    this.param = param;
    // One dialog is built per panel and reused for every add and edit.
    dlg = new ActionDialog(owner, param);
    createControls();
  }

  public ActionPanel(JDialog owner, SyslogParam param)
  {
    this.owner = owner;
    this.param = param;
    dlg = new ActionDialog(owner, param);
    createControls();
  }

  protected void createControls()
  {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    res = ResourceBundle.getBundle("resource.viewer");
    
    model = new ActionModel();
    table = new JTable(model);
    WindowUtility.removeTableEscape(table);
    JScrollPane sp = new JScrollPane(table);
    add(sp);
    // A double-click, like the Enter key below, opens the editor on the selected row, the same as
    // the Edit button.
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2)
          onEdit();
      }
    });
    table.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
          onEdit();
          // Consuming the key stops the table's own Enter binding, which would otherwise move the
          // selection to the next row.
          e.consume();
        }
      }
    });
    // With single selection, getSelectedRow identifies the only row that each handler acts on.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    TableColumn col = table.getColumnModel().getColumn(0);
    col.setPreferredWidth(100);
    col = table.getColumnModel().getColumn(1);
    col.setPreferredWidth(400);
    // The description column gets the tooltip renderer, so text cut off by the 400-wide column can
    // still be read on hover.
    col.setCellRenderer(new DescRenderer());

    JPanel pnl = new JPanel();
    pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
    String text = res.getString("action.add.text");;
    BTN_ADD = new JButton(text);
    BTN_ADD.setMnemonic('A');
    pnl.add(BTN_ADD);
    text = res.getString("action.edit.text");;
    BTN_EDIT = new JButton(text);
    BTN_EDIT.setMnemonic('E');
    pnl.add(BTN_EDIT);
    text = res.getString("action.del.text");;
    BTN_DEL = new JButton(text);
    BTN_DEL.setMnemonic('D');
    pnl.add(BTN_DEL);
    text = res.getString("action.valid.text");;
    BTN_VAL = new JButton(text);
    BTN_VAL.setMnemonic('V');
    pnl.add(BTN_VAL);
    add(pnl);

    BTN_ADD.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onAdd();
      }
    });
    BTN_EDIT.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onEdit();
      }
    });
    BTN_DEL.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onDel();
      }
    });
    BTN_VAL.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        onValid();
      }
    });
  }

  /**
   * Loads a whole list at once and refreshes the entire table; unlike the user actions, it leaves
   * the change flag as it is.
   */
  public void addActionList(List<IAction> lstAction)
  {
    vecAction.addAll(lstAction);
    model.fireTableDataChanged();
  }
  public void addAction(IAction act)
  {
    vecAction.add(act);
    // The new element is always last; for example, with 3 rows before the call, size becomes 4 and
    // row 3 is reported as inserted.
    int nRow = vecAction.size() - 1;
    model.fireTableRowsInserted(nRow, nRow);
  }
  public void clearAction()
  {
    bChg = false;
    vecAction.clear();
    table.clearSelection();
    model.fireTableDataChanged();
  }

  /**
   * Returns the live vector, not a copy, so changes made by the caller bypass the table events.
   */
  public List<IAction> listActions()
  {
    return vecAction;
  }

  protected void onAdd()
  {
    IAction newAction = createAction();
    // Null means the user cancelled the type choice or the class could not be created, so nothing
    // is added.
    if (newAction == null)
      return;
    
    dlg.clearAction();
    dlg.setAction(newAction);
    WindowUtility.center(this, dlg);
    dlg.setVisible(true);
    // Only a confirmed dialog adds anything, and the object appended is the one the dialog returns
    // from getAction.
    if (dlg.isOk()) {
      IAction action = dlg.getAction();
      vecAction.add(action);
      int nRow = vecAction.size() - 1;
      model.fireTableRowsInserted(nRow, nRow);
      bChg = true;
    }
  }

  /**
   * Builds the choice list from the registered action types, keyed by type string; if two registry
   * entries share a type, mapSel keeps the last one but the type is listed twice.
   */
  private IAction createAction() {
    Map<String, Registry> mapAction = param.getActionMap();
    String[] options = new String[mapAction.size()];
    int nPos = 0;
    HashMap<String, Registry> mapSel = 
        new HashMap<String, SyslogParam.Registry>();
    Iterator<String> itr = mapAction.keySet().iterator();
    while (itr.hasNext()) {
      String key = itr.next();
      Registry reg = mapAction.get(key);
      mapSel.put(reg.getType(), reg);
      options[nPos++] = reg.getType();
    }
    
    String title = res.getString("action.add.title");;
    String msg = res.getString("action.add.message");;
    String sel = (String) JOptionPane.showInputDialog(owner,
        msg, title,
        JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
    // A null selection means the input dialog was cancelled or closed.
    if (sel == null)
      return null;
    
    String cls = mapSel.get(sel).getOrgClass();
    IAction ret = null;
    try {
      // The class needs a public no-argument constructor; any failure, including a
      // ClassCastException if it is not an IAction, is logged and reported in the catch below.
      ret = (IAction) Class.forName(cls).newInstance();
      return ret;
    } catch (Exception ex) {
      logger.error(this, "create error", ex);
      title = res.getString("action.add.err1.title");;
      msg = res.getString("action.add.err1.message");;
      JOptionPane.showMessageDialog(this,
          msg + " [" + cls + "]\n" + ex, title, JOptionPane.ERROR_MESSAGE);
      return null;
    }
  }

  protected void onEdit()
  {
    int nPos = table.getSelectedRow();
    // Returns silently when the table is empty or nothing is selected (-1); onDel and onValid use
    // the same guard.
    if (table.getRowCount() == 0 || nPos < 0)
      return;
    IAction action = vecAction.get(nPos);
    dlg.setAction(action);
    WindowUtility.center(this, dlg);
    dlg.setVisible(true);
    if (dlg.isOk()) {
      bChg = true;
      // The vector entry is not replaced, so the refreshed row shows the state of the same object
      // after the dialog closes.
      model.fireTableRowsUpdated(nPos, nPos);
    }
  }

  protected void onDel()
  {
    int nPos = table.getSelectedRow();
    if (table.getRowCount() == 0 || nPos < 0)
      return;
    String title = res.getString("action.del.title");;
    String msg = res.getString("action.del.message");;
    int nRet = JOptionPane.showConfirmDialog(this, msg, title, 
        JOptionPane.YES_NO_OPTION);
    // Closing the confirmation window gives CLOSED_OPTION, which counts as No.
    if (nRet != JOptionPane.YES_OPTION)
      return;
    vecAction.remove(nPos);
    model.fireTableRowsDeleted(nPos, nPos);
    // Nothing stays selected after a delete, so the next Edit, Delete or Valid needs a new
    // selection.
    table.clearSelection();
    bChg = true;
  }

  protected void onValid()
  {
    int nPos = table.getSelectedRow();
    if (table.getRowCount() == 0 || nPos < 0)
      return;
    IAction action = vecAction.get(nPos);
    // Flips the valid flag in place without opening a dialog, and this still counts as a change.
    action.setValid(! action.isValid());
    model.fireTableRowsUpdated(nPos, nPos);
    bChg = true;
  }

  public void setChange(boolean change)
  {
    bChg = change;
  }
  public boolean isChange()
  {
    return bChg;
  }
  /**
   * Column 0 shows the type registered for the action's class, or "(UNKNOWN)" if param finds none;
   * column 1 shows the action's paramString.
   */
  class ActionModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    String[] cols = new String[] {
        "Type", "Name"
    };
    public int getColumnCount() {
      return cols.length;
    }
    public String getColumnName(int col) {
      return cols[col];
    }
    public int getRowCount() {
      return vecAction.size();
    }

    public Object getValueAt(int row, int col) {
      IAction action = vecAction.get(row);
      switch (col) {
      case 0:
        Registry reg = param.getActionType(action);
        if (reg == null)
          return "(UNKNOWN)";
        return reg.getType();
      case 1:
        return action.paramString();
      }
      return null;
    }
  }

  /**
   * Sets each cell's tooltip to the cell's own text.
   */
  public static class DescRenderer extends DefaultTableCellRenderer {
    private static final long serialVersionUID = 1L;

    public Component getTableCellRendererComponent(
        JTable table, Object obj, boolean isSelected, 
        boolean hasFocus, int row, int column) {

      JLabel lbl = (JLabel) super.getTableCellRendererComponent(
          table, obj, isSelected, hasFocus, row, column);
      lbl.setToolTipText(obj.toString());
      return lbl;
    }
  }
}
