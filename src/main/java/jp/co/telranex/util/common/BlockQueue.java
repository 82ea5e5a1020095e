package jp.co.telranex.util.common;

import java.util.LinkedList;

/**
 * 要素を待つことのできるキューです.
 * 
 * @param <T> 要素の型
 */
public class BlockQueue<T> {

	/**
	 * isEmptyが要素を待つ最長時間(ミリ秒).
	 */
	static final long WAIT_TIME = 1000;

	LinkedList<T> list = new LinkedList<T>();

	/**
	 * 要素を末尾に追加します.
	 * 
	 * @param o 要素
	 */
	public synchronized void add(T o) {
		list.add(o);
		notifyAll();
	}

	/**
	 * 要素が追加されるまで一定時間待ち、キューが空かどうかを返します.
	 * 
	 * @return 空ならtrue
	 * @throws InterruptedException 待機中に割り込まれた場合
	 */
	public synchronized boolean isEmpty() throws InterruptedException {
		if (list.isEmpty())
			wait(WAIT_TIME);
		return list.isEmpty();
	}

	/**
	 * 先頭の要素を取り出します.
	 * 
	 * @return 要素、空ならnull
	 */
	public synchronized T get() {
		return list.poll();
	}

	/**
	 * すべての要素を削除します.
	 */
	public synchronized void clear() {
		list.clear();
	}
}
