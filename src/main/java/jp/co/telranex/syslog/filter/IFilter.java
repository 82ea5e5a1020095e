package jp.co.telranex.syslog.filter;

import java.io.Serializable;

import jp.co.telranex.syslog.SyslogEvent;
import jp.co.telranex.util.config.IConfigSavable;
import jp.co.telranex.util.config.IConfigurable;

/**
 * syslog受信時の処理を実行するか否かを判別するためのフィルタを実現するインターフェース．<br>
 * 
 */
public interface IFilter extends IConfigurable, IConfigSavable, Serializable {
	/**
	 * 指定SyslogEventがフィルタの条件に合致するかをチェックする．
	 * 
	 * @param e
	 *            チェックするSyslogEventオブジェクト
	 * @return 条件に合致する場合true
	 */
	public boolean match(SyslogEvent e);

	/**
	 * 除外モードであるかを取得します．<br>
	 * <br>
	 * <font color="red">除外モードとした場合は，フィルタにマッチしたMessageは
	 * フィルタリングされます． </font>
	 * 
	 * @return 除外モードで動作する場合はtrue．
	 */
	public boolean isExclude();

	/**
	 * フィルタを除外モードで動作させるか否かを設定します．
	 * <font color="red">除外モードとした場合は，フィルタにマッチしたMessageは
	 * フィルタリングされます． </font>
	 * 
	 * @param value
	 *            除外モードで動作させる場合はtrue．
	 */
	public void setExclude(boolean value);

	/**
	 * フィルタが有効であるかを取得します．
	 * 
	 * @return フィルタが有効な場合はtrue．
	 */
	public boolean isValid();

	/**
	 * フィルタが有効か否かを設定します。
	 * 
	 * @param value
	 *            フィルタが有効な場合はtrue．
	 */
	public void setValid(boolean value);

	/**
	 * パラメータ文字列を取得します．
	 * 
	 * @return パラメータ文字列
	 */
	public String paramString();
}
