package jp.co.telranex.nanchart.graph;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Calendar;
import java.util.Vector;

/**
 * 2次元グラフ
 * <p>
 * X軸を時刻、Y軸を数値とし、折れ線の系列を重ねて描画する。
 */
public class Graph2D {

	//------------------------------------------------------------
	// variables

	/** X軸 */
	XScale xs;

	/** Y軸 */
	YScale ys;

	/** 系列 */
	Vector<LineGraph> vecSeries = new Vector<LineGraph>();

	/** 描画ヒント */
	RenderingHints hints = new RenderingHints(null);

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ
	 * @param xMin  X軸の自
	 * @param xMax  X軸の至
	 * @param yMin  Y軸の最小
	 * @param yMax  Y軸の最大
	 */
	public Graph2D(Calendar xMin, Calendar xMax, int yMin, int yMax) {
		xs = new XScale(xMin.getTimeInMillis(), xMax.getTimeInMillis());
		ys = new YScale(yMin, yMax);
	}

	//------------------------------------------------------------
	// methods

	/**
	 * 系列の追加
	 * @param line  系列
	 */
	public void addSeries(LineGraph line) {
		vecSeries.add(line);
	}

	/**
	 * X軸の取得
	 * @return  X軸
	 */
	public XScale getXScale() {
		return xs;
	}

	/**
	 * Y軸の取得
	 * @return  Y軸
	 */
	public YScale getYScale() {
		return ys;
	}

	/**
	 * 描画ヒントの設定
	 * @param key  キー
	 * @param value  値
	 */
	public void setRenderingHint(RenderingHints.Key key, Object value) {
		hints.put(key, value);
	}

	/**
	 * グラフの描画
	 * <p>
	 * 目盛とラベルは描画領域の外側（Y軸は左、X軸は下）に描く。
	 * @param g  グラフィックス
	 * @param rect  描画領域
	 */
	public void drawGraph(Graphics2D g, Rectangle rect) {
		// A copy, so the hints, colours and clip do not leak into the caller's graphics.
		Graphics2D g2 = (Graphics2D)g.create();
		g2.addRenderingHints(hints);

		// 目盛
		xs.draw(g2, rect);
		ys.draw(g2, rect);

		// 軸
		g2.setColor(Color.black);
		g2.drawLine(rect.x, rect.y, rect.x, rect.y + rect.height);
		g2.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y + rect.height);

		// 系列
		// The clip takes in the bottom and right border pixels, so a line at the minimum stays
		// visible on the X axis; points before the X range are cut off at the Y axis.
		g2.clipRect(rect.x, rect.y, rect.width + 1, rect.height + 1);
		for(LineGraph line : vecSeries) {
			line.draw(g2, rect);
		}
		g2.dispose();
	}

	/**
	 * 時刻からX座標への変換
	 * @param t  時刻（ミリ秒）
	 * @param from  自
	 * @param to  至
	 * @param rect  描画領域
	 * @return  X座標
	 */
	static double toX(long t, long from, long to, Rectangle rect) {
		if(to <= from) {
			return rect.x;
		}
		return rect.x + (double)(t - from) * rect.width / (to - from);
	}

	/**
	 * 値からY座標への変換
	 * @param v  値
	 * @param min  最小
	 * @param max  最大
	 * @param rect  描画領域
	 * @return  Y座標
	 */
	static double toY(double v, double min, double max, Rectangle rect) {
		// With an empty range (max 0 when nothing was counted) every value sits on the X axis.
		if(max <= min) {
			return rect.y + rect.height;
		}
		return rect.y + rect.height - (v - min) * rect.height / (max - min);
	}
}
