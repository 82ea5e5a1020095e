package jp.co.telranex.util.window;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 横に並んだ欄 (JLabel) に文字を表示するステータスバー.
 * <p>
 * 幅を指定した欄はその幅に固定され、指定していない欄が残りの幅を分け合います。
 */
public class StatusBar extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 欄 */
	private Slot[] slots;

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
	 * 欄の幅を固定します.
	 * @param slot 欄の番号
	 * @param px 幅 (ピクセル)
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
	 * 1 つの欄. 幅が固定されていれば、その幅を大きさとして返します.
	 */
	private static class Slot extends JLabel {

		private static final long serialVersionUID = 1L;

		/** 固定幅 (負なら固定しない) */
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
				d.width = nWidth;
			}
			return d;
		}

		@Override
		public Dimension getMinimumSize() {
			return (nWidth >= 0) ? getPreferredSize() : super.getMinimumSize();
		}

		@Override
		public Dimension getMaximumSize() {
			return new Dimension((nWidth >= 0) ? nWidth : Short.MAX_VALUE, Short.MAX_VALUE);
		}
	}
}
