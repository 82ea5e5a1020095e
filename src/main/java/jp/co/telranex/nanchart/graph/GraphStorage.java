package jp.co.telranex.nanchart.graph;

import java.util.Calendar;
import java.util.Vector;

/**
 * グラフのデータ格納
 * <p>
 * 点は時刻順に追加される。
 */
public class GraphStorage {

	/** 時刻（ミリ秒） */
	Vector<Long> vecX = new Vector<Long>();

	/** 値 */
	Vector<Integer> vecY = new Vector<Integer>();

	/**
	 * コンストラクタ（LineGraphが作成する）
	 */
	GraphStorage() {
	}

	/**
	 * 点の追加
	 * @param x  時刻
	 * @param y  値
	 */
	public void add(Calendar x, int y) {
		vecX.add(x.getTimeInMillis());
		vecY.add(y);
	}

	/**
	 * 点の数
	 * @return  点の数
	 */
	int size() {
		return vecX.size();
	}

	/**
	 * 時刻の取得
	 * @param i  番号
	 * @return  時刻（ミリ秒）
	 */
	long getX(int i) {
		return vecX.get(i);
	}

	/**
	 * 値の取得
	 * @param i  番号
	 * @return  値
	 */
	int getY(int i) {
		return vecY.get(i);
	}
}
