/*
 * Places each child at the absolute bounds given by its XYConstraints, kept in mapCons keyed by
 * component. addLayoutComponent records the bounds, removeLayoutComponent drops them, and
 * layoutContainer applies them offset by the insets. Preferred and minimum sizes are always the
 * fixed size from the constructor plus the insets, whatever the children are.
 */
package jp.co.telranex.util.window;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * 子コンポーネントを {@link XYConstraints} の絶対位置に置くレイアウト.
 * <p>
 * 制約なしで追加されたコンポーネントは配置しません。
 */
public class XYLayout implements LayoutManager2 {

	/** 推奨幅 */
	int nWidth;

	/** 推奨高さ */
	int nHeight;

	/** コンポーネントごとの制約 */
	Map<Component, XYConstraints> mapCons = new HashMap<Component, XYConstraints>();

	/**
	 * コンストラクタ.
	 * @param width 推奨幅
	 * @param height 推奨高さ
	 */
	public XYLayout(int width, int height) {
		nWidth = width;
		nHeight = height;
	}

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		// Any other kind of constraint, null included, is ignored, so that component is never
		// moved or sized by this layout.
		if (constraints instanceof XYConstraints) {
			mapCons.put(comp, (XYConstraints) constraints);
		}
	}

	@Override
	public void addLayoutComponent(String name, Component comp) {
		// 制約がないので何もしない
	}

	@Override
	public void removeLayoutComponent(Component comp) {
		mapCons.remove(comp);
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		// For example, 300x200 with insets of 5 on every side gives 310x210.
		return new Dimension(nWidth + in.left + in.right, nHeight + in.top + in.bottom);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	@Override
	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	@Override
	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();

		for (Component comp : parent.getComponents()) {
			XYConstraints c = mapCons.get(comp);
			if (c != null) {
				// Coordinates are measured from inside the insets; for example, x=10 with a left
				// inset of 5 gives 15.
				comp.setBounds(in.left + c.x, in.top + c.y, c.width, c.height);
			}
		}
	}

	@Override
	public float getLayoutAlignmentX(Container target) {
		return 0.5f;
	}

	@Override
	public float getLayoutAlignmentY(Container target) {
		return 0.5f;
	}

	@Override
	public void invalidateLayout(Container target) {
		// 保持する計算結果はない
	}
}
