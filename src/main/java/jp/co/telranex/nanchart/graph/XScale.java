/*
 * Maps time ticks onto the horizontal axis of a graph area and paints them. Ticks registered with
 * add are kept in a map sorted by millisecond time. draw converts each key through Graph2D.toX,
 * using the range fixed at construction, and paints an optional grid line, a short mark below the
 * area and a centred label. Font and grid settings come from Scale.
 */
package jp.co.telranex.nanchart.graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/**
 * X軸（時刻）の目盛
 */
public class XScale extends Scale {

	//------------------------------------------------------------
	// variables

	/** 自（ミリ秒） */
	long from;

	/** 至（ミリ秒） */
	long to;

	/** 目盛（時刻 → ラベル） */
	TreeMap<Long, String> mapTick = new TreeMap<Long, String>();

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ（Graph2Dが作成する）
	 * @param from  自（ミリ秒）
	 * @param to  至（ミリ秒）
	 */
	XScale(long from, long to) {
		this.from = from;
		this.to = to;
	}

	//------------------------------------------------------------
	// methods

	/**
	 * 目盛の追加
	 * @param at  時刻
	 * @param label  ラベル
	 */
	public void add(Calendar at, String label) {
		// The key is in milliseconds, so a second tick at the same instant replaces the earlier
		// label.
		mapTick.put(at.getTimeInMillis(), label);
	}

	/**
	 * 描画（目盛線、目盛、領域の下にラベル）
	 * @param g  グラフィックス
	 * @param rect  描画領域
	 */
	void draw(Graphics2D g, Rectangle rect) {
		Graphics2D gs = create(g);
		FontMetrics fm = gs.getFontMetrics();
		int yBottom = rect.y + rect.height;
		for(Map.Entry<Long, String> ent : mapTick.entrySet()) {
			// Example: with from 0, to 1000, rect.x 50 and width 200, a tick at 250 lands at 50 +
			// 250*200/1000 = 100. Ticks outside the range are not skipped.
			int x = (int)Math.round(Graph2D.toX(ent.getKey(), from, to, rect));
			if(bLine) {
				gs.setColor(colLine);
				gs.drawLine(x, rect.y, x, yBottom);
			}
			gs.setColor(Color.black);
			gs.drawLine(x, yBottom, x, yBottom + 3);
			String sc = ent.getValue();
			// The label is centred by half its width, and its baseline is one ascent below the
			// 3-pixel mark, so its top sits just under the mark.
			gs.drawString(sc, x - fm.stringWidth(sc) / 2, yBottom + 3 + fm.getAscent());
		}
		// create returned a copy, so disposing it keeps the font and colour changes away from the
		// caller.
		gs.dispose();
	}
}
