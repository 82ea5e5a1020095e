package jp.co.telranex.util.config;

import java.util.Iterator;

/**
 * 設定の一要素です. テキスト値、属性、名前付きの子要素(順序あり、繰り返し可)を持ちます.
 */
public interface IConfiguration {

	/**
	 * この要素のテキストを返します.
	 * 
	 * @return テキスト、無い場合はnull
	 */
	String get();

	/**
	 * 指定された名前の最初の子要素のテキストを返します.
	 * 
	 * @param name 子要素名
	 * @return テキスト、子要素もテキストも無い場合はnull
	 */
	String get(String name);

	/**
	 * 指定された名前の最初の子要素のテキストを返します.
	 * 
	 * @param name 子要素名
	 * @param def 子要素が無い場合の値
	 * @return テキスト
	 */
	String get(String name, String def);

	/**
	 * 子要素のテキストを整数として返します.
	 * 
	 * @param name 子要素名
	 * @param def 子要素が無いか空の場合の値
	 * @return 整数値
	 */
	int getInteger(String name, int def);

	/**
	 * 子要素のテキストを真偽値として返します.
	 * 
	 * @param name 子要素名
	 * @param def 子要素が無いか空の場合の値
	 * @return 真偽値
	 */
	boolean getBoolean(String name, boolean def);

	/**
	 * 指定された名前の最初の子要素を返します.
	 * 
	 * @param name 子要素名
	 * @return 子要素、無い場合はnull
	 */
	IConfiguration getChild(String name);

	/**
	 * 指定された名前のすべての子要素を文書順に返します.
	 * 
	 * @param name 子要素名
	 * @return 子要素のイテレータ
	 */
	Iterator<IConfiguration> getChilds(String name);

	/**
	 * 空の子要素を末尾に追加します.
	 * 
	 * @param name 子要素名
	 * @return 追加した子要素
	 */
	IConfiguration addChild(String name);

	/**
	 * テキストを持つ子要素を末尾に追加します.
	 * 
	 * @param name 子要素名
	 * @param value テキスト、nullならテキストの無い子要素
	 * @return 追加した子要素
	 */
	IConfiguration addChild(String name, String value);

	/**
	 * 属性を設定します.
	 * 
	 * @param name 属性名
	 * @param value 値
	 */
	void setAttribute(String name, String value);

	/**
	 * 属性を返します.
	 * 
	 * @return 属性
	 */
	Attributes getAttributes();

	/**
	 * 要素の属性です.
	 */
	interface Attributes {

		/**
		 * 属性値を返します.
		 * 
		 * @param name 属性名
		 * @return 値、無い場合はnull
		 */
		String get(String name);

		/**
		 * 属性値を返します.
		 * 
		 * @param name 属性名
		 * @param def 属性が無い場合の値
		 * @return 値
		 */
		String get(String name, String def);
	}
}
