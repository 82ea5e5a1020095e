/*
 * Lets the user pick which columns to show and in what order, using three stores: vecAll holds
 * every column, mdlSel holds the chosen ones in display order, and mdlAvail is rebuilt by
 * updateAvailable as vecAll minus mdlSel after each change to mdlSel. setColumn loads vecAll and
 * mdlSel without touching bChange. The Add, Remove, Up and Down buttons edit mdlSel through onAdd,
 * onRemove and onMove, and each sets bChange only when it changes something. getSelected copies
 * the order out, and callers clear the flag with setChange.
 */
package jp.co.telranex.util.window;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * 表示する列を選ぶパネル.
 * <p>
 * 左に選べる列(未選択のもの)、右に選んだ列を表示順に並べ、
 * 追加・削除・上へ・下へのボタンで編集します。利用者が編集すると変更フラグが立ちます。
 */
public class ColumnSelectPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 全ての列 */
	Vector<String> vecAll = new Vector<String>();

	/** 選べる列 */
	DefaultListModel<String> mdlAvail = new DefaultListModel<String>();

	/** 選んだ列 */
	DefaultListModel<String> mdlSel = new DefaultListModel<String>();

	/** 選べる列の一覧 */
	JList<String> LST_AVAIL = new JList<String>(mdlAvail);

	/** 選んだ列の一覧 */
	JList<String> LST_SEL = new JList<String>(mdlSel);

	/** 変更フラグ */
	boolean bChange;

	/**
	 * コンストラクタ.
	 */
	public ColumnSelectPanel() {
		JScrollPane sp;
		Box box;

		// Children are laid out left to right in the order they are added: available list,
		// Add/Remove buttons, selected list, Up/Down buttons.
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		// With single selection, onAdd, onRemove and onMove each act on exactly one entry.
		LST_AVAIL.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		LST_SEL.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// 中身に関わらず両方の一覧を同じ幅にし、列名が欠けないようにする
		LST_AVAIL.setPrototypeCellValue("MMMMMMMMMM");
		LST_SEL.setPrototypeCellValue("MMMMMMMMMM");

		sp = new JScrollPane(LST_AVAIL);
		sp.setBorder(new TitledBorder("Available"));
		add(sp);

		box = new Box(BoxLayout.Y_AXIS);
		// The glue above and below the buttons centres them vertically in their column.
		box.add(Box.createVerticalGlue());
		box.add(createButton("Add >", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onAdd();
			}
		}));
		box.add(createButton("< Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onRemove();
			}
		}));
		box.add(Box.createVerticalGlue());
		add(box);

		sp = new JScrollPane(LST_SEL);
		sp.setBorder(new TitledBorder("Selected"));
		add(sp);

		box = new Box(BoxLayout.Y_AXIS);
		box.add(Box.createVerticalGlue());
		box.add(createButton("Up", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onMove(-1);
			}
		}));
		box.add(createButton("Down", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				onMove(1);
			}
		}));
		box.add(Box.createVerticalGlue());
		add(box);
	}

	/**
	 * ボタンを作ります.
	 * @param text 表示文字
	 * @param l 押した時の処理
	 * @return ボタン
	 */
	private JButton createButton(String text, ActionListener l) {
		JButton btn = new JButton(text);
		btn.setAlignmentX(CENTER_ALIGNMENT);
		// The maximum width is unbounded and the height stays at the preferred size, so the
		// buttons in one Box stretch to a common width but do not grow taller.
		btn.setMaximumSize(new Dimension(Short.MAX_VALUE, btn.getPreferredSize().height));
		btn.addActionListener(l);
		return btn;
	}

	/**
	 * 列を設定します. 変更フラグは変えません.
	 * @param all 全ての列
	 * @param selected 選んだ列(表示順)
	 */
	public void setColumn(List<String> all, List<String> selected) {
		// A selected name that is not in all still shows in mdlSel but never appears in mdlAvail.
		vecAll.clear();
		vecAll.addAll(all);
		mdlSel.clear();
		for (String s : selected) {
			mdlSel.addElement(s);
		}
		updateAvailable();
	}

	/**
	 * 選べる列を、全ての列から選んだ列を除いたもの(全ての列の順)に作り直します.
	 */
	private void updateAvailable() {
		// The available list keeps the order of vecAll; for example, all=[A,B,C] and selected=[C]
		// give [A,B].
		mdlAvail.clear();
		for (String s : vecAll) {
			if (!mdlSel.contains(s)) {
				mdlAvail.addElement(s);
			}
		}
	}

	/**
	 * 追加ボタン処理. 選べる列で選んでいる列を、選んだ列の末尾に加えます.
	 */
	private void onAdd() {
		// This is null when nothing is selected, which includes the case of an empty list.
		String s = LST_AVAIL.getSelectedValue();
		if (s == null) {
			return;
		}
		mdlSel.addElement(s);
		updateAvailable();
		// The new entry is selected so that Up and Down act on it straight away.
		LST_SEL.setSelectedIndex(mdlSel.size() - 1);
		bChange = true;
	}

	/**
	 * 削除ボタン処理. 選んだ列で選んでいる列を、選べる列に戻します.
	 */
	private void onRemove() {
		int nPos = LST_SEL.getSelectedIndex();
		if (nPos < 0) {
			return;
		}
		mdlSel.remove(nPos);
		// The removed name goes back to its place in vecAll order, not to the end of the available
		// list.
		updateAvailable();
		bChange = true;
	}

	/**
	 * 上へ・下へボタン処理. 選んでいる列を 1 つ動かします.
	 * @param nDir -1=上へ／1=下へ
	 */
	private void onMove(int nDir) {
		int nPos = LST_SEL.getSelectedIndex();
		int nNew = nPos + nDir;
		// With size 3, moving index 0 up gives -1 and moving index 2 down gives 3, so both are
		// rejected; with no selection nPos is -1.
		if (nPos < 0 || nNew < 0 || nNew >= mdlSel.size()) {
			return;
		}
		// Removing and re-inserting swaps the entry with its neighbour; for example, [A,B,C] with
		// nPos 1 and nDir -1 gives [B,A,C].
		String s = mdlSel.remove(nPos);
		mdlSel.add(nNew, s);
		// The selection follows the moved entry, so repeated clicks keep moving the same column.
		LST_SEL.setSelectedIndex(nNew);
		bChange = true;
	}

	/**
	 * 選んだ列を表示順で返します.
	 * @return 選んだ列
	 */
	public List<String> getSelected() {
		// The result is a separate list, so later edits in the panel do not change it.
		Vector<String> vecRet = new Vector<String>();
		for (int i = 0; i < mdlSel.size(); i++) {
			vecRet.add(mdlSel.get(i));
		}
		return vecRet;
	}

	/**
	 * 変更フラグを設定します.
	 * @param bChange 変更フラグ
	 */
	public void setChange(boolean bChange) {
		this.bChange = bChange;
	}

	/**
	 * 利用者が列を編集したかを返します.
	 * @return 変更フラグ
	 */
	public boolean isChange() {
		return bChange;
	}
}
