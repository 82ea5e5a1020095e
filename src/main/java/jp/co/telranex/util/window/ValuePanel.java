package jp.co.telranex.util.window;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * ラベルと入力欄を横に並べた入力パネル.
 * <p>
 * 入力欄はテキストフィールドか、コンストラクタで渡されたコンボボックスです。
 * 値は常に文字列で設定し、{@link ReturnType} に従った型で取り出します。
 */
public class ValuePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** ラベルの最小幅 */
	private static final int LABEL_WIDTH = 120;

	/** テキスト入力欄の最小の列数 */
	private static final int FIELD_COLUMNS = 20;

	/**
	 * getValue が返す値の型.
	 */
	public enum ReturnType {
		/** 文字列(String) */
		STRING,
		/** 整数(Integer) */
		INT
	}

	/** 返す値の型 */
	ReturnType type;

	/** ラベル */
	JLabel LBL;

	/** テキスト入力欄(コンボボックスの場合は null) */
	JTextField TXT;

	/** コンボボックス入力欄(テキストの場合は null) */
	JComboBox<String> CMB;

	/**
	 * テキストフィールドを入力欄とするコンストラクタ.
	 * @param t 返す値の型
	 * @param label ラベル文字列
	 */
	public ValuePanel(ReturnType t, String label) {
		this(t, label, null);
	}

	/**
	 * コンボボックスを入力欄とするコンストラクタ.
	 * @param t 返す値の型
	 * @param label ラベル文字列
	 * @param combo 入力欄のコンボボックス(null ならテキストフィールド)
	 */
	public ValuePanel(ReturnType t, String label, JComboBox<String> combo) {
		JComponent field;
		Dimension d;

		type = t;
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		LBL = new JLabel(label);
		d = LBL.getPreferredSize();
		d.width = Math.max(d.width, LABEL_WIDTH);
		LBL.setPreferredSize(d);
		LBL.setMinimumSize(d);
		LBL.setMaximumSize(d);

		if (combo != null) {
			CMB = combo;
			field = combo;
		}
		else {
			// FlowLayout の中でも潰れないよう、列数で決めた幅を最小幅にする
			TXT = new JTextField(FIELD_COLUMNS);
			TXT.setMinimumSize(TXT.getPreferredSize());
			field = TXT;
		}
		LBL.setLabelFor(field);
		// 縦方向には伸ばさない
		field.setMaximumSize(new Dimension(Integer.MAX_VALUE, field.getPreferredSize().height));

		add(LBL);
		add(Box.createHorizontalStrut(5));
		add(field);
	}

	/**
	 * 値を設定します.
	 * <p>
	 * テキスト欄では null は空文字になります。コンボボックスでは v と等しい項目を選び、
	 * null なら先頭の項目を選びます。
	 * @param v 値
	 */
	public void setValue(String v) {
		if (CMB != null) {
			if (v == null) {
				CMB.setSelectedIndex(0);
			}
			else {
				CMB.setSelectedItem(v);
			}
		}
		else {
			TXT.setText(v == null ? "" : v);
		}
	}

	/**
	 * 値を取得します.
	 * <p>
	 * STRING では入力文字列(空なら "" で null にはならない)、
	 * INT では Integer (空または数値でなければ null)を返します。
	 * @return 値
	 */
	public Object getValue() {
		String text;

		if (CMB != null) {
			Object sel = CMB.getSelectedItem();
			text = (sel == null) ? "" : sel.toString();
		}
		else {
			text = TXT.getText();
		}

		if (type == ReturnType.INT) {
			try {
				return Integer.valueOf(text.trim());
			}
			catch (NumberFormatException e) {
				return null;
			}
		}
		return text;
	}

	/**
	 * ラベルと入力欄の有効・無効を切り替えます.
	 * @param bEn true=有効／false=無効
	 */
	@Override
	public void setEnabled(boolean bEn) {
		super.setEnabled(bEn);
		LBL.setEnabled(bEn);
		if (CMB != null) {
			CMB.setEnabled(bEn);
		}
		else {
			TXT.setEnabled(bEn);
		}
	}

	/**
	 * 入力欄の大きさを固定します.
	 * @param d 大きさ
	 */
	public void setValueSize(Dimension d) {
		JComponent field = (CMB != null) ? CMB : TXT;

		field.setPreferredSize(d);
		field.setMinimumSize(d);
		field.setMaximumSize(d);
	}
}
