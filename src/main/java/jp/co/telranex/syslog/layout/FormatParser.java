package jp.co.telranex.syslog.layout;

import java.util.List;
import java.util.Vector;

/**
 * 書式解析を行う基底となるクラスです。
 * 
 *
 */
public abstract class FormatParser {

	static final int MODE_LITERAL = 0;
	static final int MODE_ESCAPE = 1;
	static final char ESCAPE = '%';
	static final char BS = '\\';
	
	String fmt;
	int nLen,nPos;
	int nMode = MODE_LITERAL;
	Vector<IConverter> vec = new Vector<IConverter>();
	StringBuffer buf = new StringBuffer();
	
	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 */
	boolean bEscConv = true;
	
	/**
	 * コンストラクタ。
	 * 
	 * @param fmt 解析する書式文字列
	 */
	public FormatParser(String fmt){
		// fmt must not be null; its length is read once here.
		this.fmt = fmt;
		nLen = fmt.length();
	}
	
	/**
	 * 解析を行い変換クラスのリストを生成して返します。
	 * エスケープ文字「%」をエスケープする場合、「%%」としてください。
	 * 
	 * <pre>
	 * 書式文字列のサンプル
	 * %D{yyyy/MM/dd HH:mm:ss} %h %a %P %F %p %d{yyyy-MM-dd} %m
	 * 
	 * %D	現在日付時刻。「{}」内に日付書式文字列を指定。「{}」省略時のデフォルトは「yyyy-MM-dd HH:mm:ss」
	 * %h 	メッセージを送信したホストのホスト名
	 * %a 	メッセージを送信したホストのIPアドレス
	 * %F 	メッセージのファシリティ番号
	 * %f 	メッセージのファシリティ識別名
	 * %P 	メッセージの優先度
	 * %p 	メッセージの優先度識別名
	 * %d 	メッセージの受信日付時刻。「{}」内に日付書式文字列を指定。「{}」省略時のデフォルトは「yyyy-MM-dd HH:mm:ss」
	 * %m 	本文メッセージ
	 * %o 	受信本文メッセージ。受信した本文メッセージをそのまま使用。
	 * </pre>
	 * 
	 * @return 変換クラスのリスト
	 */
	public List<IConverter> parse(){
		nPos = 0;
		while(nPos < nLen){
			// After this, nPos indexes the character after c, so charAt(nPos) below looks ahead.
			char c = fmt.charAt(nPos++);
			switch(nMode){
			//リテラルモード
			case MODE_LITERAL:
				//最終文字判定
				if( (nPos)==nLen ){
					//文字だけ追加
					buf.append(c);
					break;
				}
				if(c==ESCAPE){
					//エスケープ文字発見
					//次の文字が「%」だった場合そのまま「%」も追加
					switch(fmt.charAt(nPos)){
					// For example, "a%%b" becomes the single literal "a%b".
					case ESCAPE:
						buf.append(c);
						nPos++;
						break;

					default:
						//リテラル部があれば追加
						if(buf.length() > 0)
							vec.add(new LiteralConverter(buf.toString()));
						//エスケープ文字モードへ変更
						buf.setLength(0);
						// The '%' stays in buf so that an unrecognised letter comes out as "%x"
						// text.
						buf.append(c);
						nMode = MODE_ESCAPE;
						break;
					}
				}else if(c==BS && bEscConv){
					//バックスラッシュ文字発見
					//次の文字でモード分岐
					switch(fmt.charAt(nPos)){
					// Reached only with escape conversion on; "\\" yields one backslash.
					case 'n':
						buf.append('\n');
						nPos++;
						break;
					case 't':
						buf.append('\t');
						nPos++;
						break;
					case 'r':
						buf.append('\r');
						nPos++;
						break;
					case BS:
						buf.append(c);
						nPos++;
						break;

					default:
						//リテラル部があれば追加
						if(buf.length() > 0)
							vec.add(new LiteralConverter(buf.toString()));
						buf.setLength(0);
						buf.append(c);
						break;
					}
				}else{
					buf.append(c);
				}
				break;
			//エスケープモード
			case MODE_ESCAPE:
				buf.append(c);
				// createConverter may move nPos past a "{...}" option.
				IConverter conv = createConverter(c);
				//何も返さなかった場合、リテラルとして追加
				if(conv==null)
					conv = new LiteralConverter(buf.toString());
				vec.add(conv);
				nMode = MODE_LITERAL;
				buf.setLength(0);
				break;
			}
		}

		//残りのリテラル部を追加
		if(buf.length() > 0)
			vec.add(new LiteralConverter(buf.toString()));
		
		return vec;
	}
	
	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 * @param enabled trueの場合は文字列中のエスケープ文字「\」を変換します。
	 */
	public void setEscapeConversion(boolean enabled){
		bEscConv = enabled;
	}
	
	/**
	 * 変換後エスケープ文字を変換するかどうかを取得・設定します。
	 * trueの場合は文字列中のエスケープ文字「\」を変換します。
	 */
	public boolean isEscapeConversion(){
		return bEscConv;
	}
	
	/**
	 * 引数文字に対応した変換クラスを生成して返します。
	 * 
	 * @param cConv 変換文字
	 * @return 変換クラス
	 */
	protected abstract IConverter createConverter(char cConv);

	/**
	 * オプション値を取得して返します。
	 * 「{}」の中を取得します。
	 * @return 取得したオプション値。
	 */
	protected String getOption(){
		//オプション識別
		if( nPos < nLen && fmt.charAt(nPos) == '{' ){
			//オプション開始文字「{」があり
			int nEnd = fmt.indexOf('}', nPos);
			// Example: for "%d{HH:mm} x", nPos is 2 and '}' is at 8, so "HH:mm" is returned and
			// nPos becomes 9. With no '}', null is returned and nPos is unchanged.
			if(nEnd > nPos){
				//開始位置より後にオプション終了文字「}」があった場合
				String r = fmt.substring(nPos+1, nEnd);
				nPos = nEnd + 1;
				return r;
			}
		}
		return null;
	}

}
