/*
 * A modal font picker with a family list in the centre, a style combo and size spinner on the
 * right, and OK/Cancel at the bottom. Callers may preload the controls with setSelectedFont.
 * showDialog then clears bOk, centres the dialog and blocks in setVisible(true) until OK, Cancel
 * or Escape hides it. Only OK sets bOk, and in that case the Font is built from the three
 * controls.
 */
package jp.co.telranex.util.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;

/**
 * フォント選択ダイアログ(モーダル).
 * <p>
 * フォント名の一覧、スタイルとサイズを選び、OK で選んだフォントを返します。
 */
public class FontChooser extends JDialog {

	private static final long serialVersionUID = 1L;

	/** スタイル名(添字が Font のスタイル値) */
	private static final String[] STYLES = new String[] { "Plain", "Bold", "Italic", "Bold Italic" };

	/** フォント名一覧 */
	JList<String> LST_FAMILY;

	/** スタイル */
	JComboBox<String> CMB_STYLE;

	/** サイズ */
	JSpinner SPN_SIZE;

	/** OK で閉じたか */
	boolean bOk;

	/**
	 * コンストラクタ.
	 */
	public FontChooser() {
		JPanel pnl;
		JLabel lbl;
		JButton btn;

		// Because the dialog is modal, setVisible(true) in showDialog does not return until the
		// dialog is hidden.
		setModal(true);
		setTitle("Font");

		// The list of family names is read once, when the dialog is constructed.
		LST_FAMILY = new JList<String>(
				GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
		LST_FAMILY.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		LST_FAMILY.setVisibleRowCount(12);
		getContentPane().add(new JScrollPane(LST_FAMILY), BorderLayout.CENTER);

		// スタイルとサイズ
		pnl = new JPanel();
		pnl.setLayout(new BoxLayout(pnl, BoxLayout.Y_AXIS));
		lbl = new JLabel("Style");
		lbl.setAlignmentX(LEFT_ALIGNMENT);
		pnl.add(lbl);
		CMB_STYLE = new JComboBox<String>(STYLES);
		CMB_STYLE.setAlignmentX(LEFT_ALIGNMENT);
		pnl.add(CMB_STYLE);
		pnl.add(Box.createVerticalStrut(10));
		lbl = new JLabel("Size");
		lbl.setAlignmentX(LEFT_ALIGNMENT);
		pnl.add(lbl);
		// The size starts at 12 and runs from 1 to 200 in steps of 1.
		SPN_SIZE = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
		SPN_SIZE.setAlignmentX(LEFT_ALIGNMENT);
		pnl.add(SPN_SIZE);
		pnl.add(Box.createVerticalGlue());
		// Capping the maximum at the preferred size stops the vertical BoxLayout from stretching
		// these controls to the panel's width.
		CMB_STYLE.setMaximumSize(CMB_STYLE.getPreferredSize());
		SPN_SIZE.setMaximumSize(SPN_SIZE.getPreferredSize());
		getContentPane().add(pnl, BorderLayout.EAST);

		// OK / Cancel
		pnl = new JPanel();
		btn = new JButton("OK");
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// bOk is set before hiding, so showDialog sees it when setVisible(true) returns.
				bOk = true;
				setVisible(false);
			}
		});
		pnl.add(btn);
		// Pressing Enter triggers OK.
		getRootPane().setDefaultButton(btn);
		btn = new JButton("Cancel");
		btn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		pnl.add(btn);
		getContentPane().add(pnl, BorderLayout.SOUTH);

		// Escape hides the dialog without setting bOk, so it acts like Cancel.
		WindowUtility.setHideOnEscape(this);
		pack();
	}

	/**
	 * 初期表示のフォントを設定します.
	 * @param f フォント
	 */
	public void setSelectedFont(Font f) {
		LST_FAMILY.setSelectedValue(f.getFamily(), true);
		// The mask keeps only BOLD (1) and ITALIC (2), which gives an index from 0 to 3 in STYLES
		// order; for example, BOLD|ITALIC = 3 selects "Bold Italic".
		CMB_STYLE.setSelectedIndex(f.getStyle() & (Font.BOLD | Font.ITALIC));
		SPN_SIZE.setValue(f.getSize());
	}

	/**
	 * ダイアログを表示し、閉じるまで待ちます.
	 * @param parent 中央に置く基準のコンポーネント
	 * @return 選んだフォント。キャンセルされたか、フォント名が選ばれていなければ null
	 */
	public Font showDialog(Component parent) {
		String family;

		// Clearing bOk stops an OK from an earlier showing from counting for this one.
		bOk = false;
		WindowUtility.center(parent, this);
		setVisible(true);

		family = LST_FAMILY.getSelectedValue();
		// Even after OK, a null family gives null.
		if (!bOk || family == null) {
			return null;
		}
		try {
			// 入力途中のサイズを確定する
			SPN_SIZE.commitEdit();
		}
		catch (ParseException e) {
			// 確定済みの値を使う
		}
		// The combo index doubles as the Font style value.
		return new Font(family, CMB_STYLE.getSelectedIndex(), (Integer) SPN_SIZE.getValue());
	}
}
