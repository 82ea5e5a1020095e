package jp.co.telranex.nanchart.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.Path2D;
import java.util.Calendar;

/**
 * 折れ線グラフ（系列）
 * <p>
 * 格納した点を時刻順に線で結ぶ。
 */
public class LineGraph {

	//------------------------------------------------------------
	// variables

	/** X軸の自（ミリ秒） */
	long from;

	/** X軸の至（ミリ秒） */
	long to;

	/** Y軸の最小 */
	int nMin;

	/** Y軸の最大 */
	int nMax;

	/** 線種 */
	Stroke stroke = new BasicStroke();

	/** 線の色 */
	Color colLine = Color.black;

	/** データ */
	GraphStorage store = new GraphStorage();

	//------------------------------------------------------------
	// constructor

	/**
	 * コンストラクタ
	 * @param xMin  X軸の自
	 * @param xMax  X軸の至
	 * @param yMin  Y軸の最小
	 * @param yMax  Y軸の最大
	 */
	public LineGraph(Calendar xMin, Calendar xMax, int yMin, int yMax) {
		from = xMin.getTimeInMillis();
		to = xMax.getTimeInMillis();
		nMin = yMin;
		nMax = yMax;
	}

	//------------------------------------------------------------
	// methods

	/**
	 * 線種の設定
	 * @param stroke  線種
	 */
	public void setStroke(Stroke stroke) {
		this.stroke = stroke;
	}

	/**
	 * 線の色の設定
	 * @param col  色
	 */
	public void setLineColor(Color col) {
		colLine = col;
	}

	/**
	 * データの取得
	 * @return  データ
	 */
	public GraphStorage getStorage() {
		return store;
	}

	/**
	 * 描画（クリップは呼び出し側で設定）
	 * @param g  グラフィックス
	 * @param rect  描画領域
	 */
	void draw(Graphics2D g, Rectangle rect) {
		Path2D.Double path = new Path2D.Double();
		for(int i = 0; i < store.size(); i++) {
			double x = Graph2D.toX(store.getX(i), from, to, rect);
			double y = Graph2D.toY(store.getY(i), nMin, nMax, rect);
			if(i == 0) {
				path.moveTo(x, y);
			}
			else {
				path.lineTo(x, y);
			}
		}
		g.setColor(colLine);
		g.setStroke(stroke);
		g.draw(path);
	}
}
