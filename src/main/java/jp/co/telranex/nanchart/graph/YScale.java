package jp.co.telranex.nanchart.graph;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Map;
import java.util.TreeMap;

/**
 * Y軸（数値）の目盛
 */
public class YScale extends Scale {

	//------------------------------------------------------------
	// variables

	/** 最小 */
	int nMin;

	/** 最大 */
	int nMax;

	/** 目盛（値 → ラベル）。同じ位置の追加は上書きになる。 */
	TreeMap<Integer, String> mapTick = new TreeMap<Integer, String>();

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ（Graph2Dが作成する）
	 * @param nMin  最小
	 * @param nMax  最大
	 */
	YScale(int nMin, int nMax) {
		this.nMin = nMin;
		this.nMax = nMax;
	}

	//------------------------------------------------------------
	// methods

	/**
	 * 目盛の追加
	 * @param at  値
	 * @param label  ラベル
	 */
	public void add(int at, String label) {
		mapTick.put(at, label);
	}

	/**
	 * 描画（目盛線、目盛、領域の左にラベル）
	 * @param g  グラフィックス
	 * @param rect  描画領域
	 */
	void draw(Graphics2D g, Rectangle rect) {
		Graphics2D gs = create(g);
		FontMetrics fm = gs.getFontMetrics();
		for(Map.Entry<Integer, String> ent : mapTick.entrySet()) {
			int y = (int)Math.round(Graph2D.toY(ent.getKey(), nMin, nMax, rect));
			if(bLine) {
				gs.setColor(colLine);
				gs.drawLine(rect.x, y, rect.x + rect.width, y);
			}
			gs.setColor(Color.black);
			gs.drawLine(rect.x - 3, y, rect.x, y);
			String sc = ent.getValue();
			gs.drawString(sc, rect.x - 5 - fm.stringWidth(sc), y + (fm.getAscent() - fm.getDescent()) / 2);
		}
		gs.dispose();
	}
}
