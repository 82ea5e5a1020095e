package jp.co.telranex.util.window;

/**
 * {@link XYLayout} で使う、コンポーネントの絶対位置と大きさ.
 */
public class XYConstraints {

	/** X 座標 */
	int x;

	/** Y 座標 */
	int y;

	/** 幅 */
	int width;

	/** 高さ */
	int height;

	/**
	 * コンストラクタ.
	 * @param x X 座標
	 * @param y Y 座標
	 * @param w 幅
	 * @param h 高さ
	 */
	public XYConstraints(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.width = w;
		this.height = h;
	}
}
