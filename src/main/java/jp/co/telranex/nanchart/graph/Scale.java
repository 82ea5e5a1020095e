package jp.co.telranex.nanchart.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

/**
 * 目盛の共通部分（フォントと目盛線）
 */
abstract class Scale {

	/** フォント（nullなら描画先のフォント） */
	Font font;

	/** 目盛線を描くか */
	boolean bLine;

	/** 目盛線の色 */
	Color colLine = Color.lightGray;

	/**
	 * フォントの設定
	 * @param font  フォント
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * 目盛線の設定
	 * @param b  trueなら目盛線を描く
	 */
	public void setScaleLine(boolean b) {
		bLine = b;
	}

	/**
	 * 目盛線の色の設定
	 * @param col  色
	 */
	public void setLineColor(Color col) {
		colLine = col;
	}

	/**
	 * 目盛のフォントを設定した描画先の複製
	 * @param g  グラフィックス
	 * @return  複製（呼出し側でdisposeする）
	 */
	Graphics2D create(Graphics2D g) {
		Graphics2D gs = (Graphics2D)g.create();
		if(font != null) {
			gs.setFont(font);
		}
		return gs;
	}
}
