package jp.co.telranex.util.window;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 横に並んだ欄(JLabel)に文字を表示するステータスバー.
 * <p>
 * 幅を指定した欄は少なくともその幅を保ち、文字が収まらなければ広がります。指定していない欄が残りの幅を分け合います。
 */
public class StatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 欄 */
	Slot[] slots;

	/**
	 * コンストラクタ.
	 * @param slots 欄の数
	 */
	public StatusBar(int slots) {
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		this.slots = new Slot[slots];
		for (int i = 0; i < slots; i++) {
			this.slots[i] = new Slot();
			add(this.slots[i]);
		}
	}

	/**
	 * フォントを設定し、各欄にも反映します.
	 * @param f フォント
	 */
	@Override
	public void setFont(Font f) {
		super.setFont(f);
		// JPanel のコンストラクタから呼ばれる時点では欄はまだない
		if (slots != null) {
			for (int i = 0; i < slots.length; i++) {
				slots[i].setFont(f);
			}
		}
	}

	/**
	 * 欄の幅を指定します. 文字が収まらなければ欄は広がります.
	 * @param slot 欄の番号
	 * @param px 幅(ピクセル)
	 */
	public void setWidth(int slot, int px) {
		slots[slot].nWidth = px;
		revalidate();
	}

	/**
	 * 欄の文字の水平位置を設定します.
	 * @param slot 欄の番号
	 * @param swingAlign SwingConstants.LEFT / CENTER / RIGHT など
	 */
	public void setHorizontalAlignment(int slot, int swingAlign) {
		slots[slot].setHorizontalAlignment(swingAlign);
	}

	/**
	 * 欄の文字を設定します.
	 * @param slot 欄の番号
	 * @param text 文字
	 */
	public void setText(int slot, String text) {
		slots[slot].setText(text);
	}

	/**
	 * 欄のコンポーネントを返します.
	 * @param slot 欄の番号
	 * @return 欄の JLabel
	 */
	public JComponent getObject(int slot) {
		return slots[slot];
	}

	/**
	 * 1 つの欄. 幅が指定されていれば、その幅と文字の幅の大きい方を返します.
	 */
	private static class Slot extends JLabel {

		private static final long serialVersionUID = 1L;

		/** 指定幅(負なら指定しない) */
		int nWidth = -1;

		/**
		 * コンストラクタ.
		 */
		Slot() {
			// 空でも高さを保つため空白を入れておく
			super(" ");
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
					BorderFactory.createEmptyBorder(0, 3, 0, 3)));
		}

		@Override
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			if (nWidth >= 0) {
				d.width = Math.max(nWidth, d.width);
			}
			return d;
		}

		@Override
		public Dimension getMinimumSize() {
			return (nWidth >= 0) ? getPreferredSize() : super.getMinimumSize();
		}

		@Override
		public Dimension getMaximumSize() {
			return new Dimension((nWidth >= 0) ? getPreferredSize().width : Short.MAX_VALUE, Short.MAX_VALUE);
		}
	}
}
