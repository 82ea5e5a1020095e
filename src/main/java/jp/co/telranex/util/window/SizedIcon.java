package jp.co.telranex.util.window;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * 画像を指定した大きさ(正方形)に拡大・縮小して描くアイコン.
 * <p>
 * URL が null の場合は何も描きません。
 */
public class SizedIcon implements Icon {

	/** 画像(URL が null なら null) */
	Image image;

	/** 一辺の大きさ(ピクセル) */
	int nSize;

	/**
	 * コンストラクタ.
	 * @param url 画像の URL (null 可)
	 * @param size 一辺の大きさ(ピクセル)
	 */
	public SizedIcon(URL url, int size) {
		nSize = size;
		if (url != null) {
			image = new ImageIcon(url).getImage();
		}
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (image != null) {
			g.drawImage(image, x, y, nSize, nSize, c);
		}
	}

	@Override
	public int getIconWidth() {
		return nSize;
	}

	@Override
	public int getIconHeight() {
		return nSize;
	}
}
