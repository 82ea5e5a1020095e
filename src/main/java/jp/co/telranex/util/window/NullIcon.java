/*
 * An Icon that reports zero width and height and paints nothing, so a component given it reserves
 * no room for an icon.
 */
package jp.co.telranex.util.window;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * 何も描かない大きさ 0 のアイコン.
 */
public class NullIcon implements Icon {

	/**
	 * コンストラクタ.
	 */
	public NullIcon() {
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// 何も描かない
	}

	@Override
	public int getIconWidth() {
		return 0;
	}

	@Override
	public int getIconHeight() {
		return 0;
	}
}
