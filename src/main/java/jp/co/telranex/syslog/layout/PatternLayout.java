/*
 * Parses the format once, when it is set, into a list of converters, and builds each output line
 * by joining what every converter returns for the message in order. Subclasses choose the parser
 * through createParser, and the escape-conversion flag is handed to that parser at parse time.
 */
package jp.co.telranex.syslog.layout;

import java.util.Iterator;
import java.util.List;

import jp.co.telranex.util.syslog.SyslogMsg;

/**
 * Syslogの書式クラスの基底となる抽象クラスです。
 * 
 *
 */
public abstract class PatternLayout implements ILayout{

	private static final long serialVersionUID = 1L;

	/**
	 * 書式文字
	 */
	String fmt;
	
	/**
	 * 解析した結果の変換クラスのリスト
	 */
	List<IConverter> list;
	
	/**
	 * 変換後エスケープ文字を変換するかどうか
	 */
	boolean bEscConv = true;
	
	/**
	 * 書式文字列のセッタ。
	 */
	public void setFormat(String fmt){
		this.fmt = fmt;
		FormatParser parser = createParser(fmt);
		// The flag is read only here, so a later setEscapeConversion call affects the next
		// setFormat, not the list already built.
		parser.setEscapeConversion(bEscConv);
		list = parser.parse();
	}

	/**
	 * 書式文字列のゲッタ。
	 */
	public String getFormat(){
		return fmt;
	}
	
	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 */
	public void setEscapeConversion(boolean enabled){
		bEscConv = enabled;
	}
	
	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 */
	public boolean isEscapeConversion(){
		return bEscConv;
	}
	
	/**
	 * 引数文字列に対応したFormatParserを取得して返します。
	 * 
	 * @param fmt 書式文字列
	 * @return FormatParser
	 */
	public abstract FormatParser createParser(String fmt);

	/**
	 * 引数のSyslogMsgクラスを書式に従い整形します。
	 * 整形した文字列を返します。
	 * @param msg SyslogMsg
	 * @return 整形後の文字列
	 */
	public String format(SyslogMsg msg){
		StringBuffer buf = new StringBuffer();
		// list is filled only by setFormat, so a format must have been set before format is
		// called.
		Iterator<IConverter> itr = list.iterator();
		while(itr.hasNext()){
			IConverter cvt = itr.next();
			buf.append(cvt.convert(msg));
		}
		
		return buf.toString();
	}
	
	public String toString(){
		String ret = getClass().getName() + " format=["+fmt+"]";
		return ret;
	}

}
