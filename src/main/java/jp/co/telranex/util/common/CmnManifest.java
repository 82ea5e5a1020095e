package jp.co.telranex.util.common;

/**
 * クラスを含むjarのマニフェストを読み込みます.
 */
public class CmnManifest {

	Package pkg;

	/**
	 * コンストラクタ.
	 * 
	 * @param c jarに含まれるクラス
	 */
	public CmnManifest(Class<?> c) {
		pkg = c.getPackage();
	}

	/**
	 * Implementation-Titleを返します.
	 * 
	 * @return タイトル、無い場合はnull
	 */
	public String getTitle() {
		return pkg.getImplementationTitle();
	}

	/**
	 * Implementation-Versionを返します.
	 * 
	 * @return バージョン、無い場合はnull
	 */
	public String getVersion() {
		return pkg.getImplementationVersion();
	}
}
