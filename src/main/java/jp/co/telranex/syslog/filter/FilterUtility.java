/*
 * Decides whether a list of filters blocks an event: valid exclude filters are checked first, then
 * at least one valid normal filter must match.
 */
package jp.co.telranex.syslog.filter;

import java.util.List;

import jp.co.telranex.syslog.SyslogEvent;

/**
 * SyslogEventオブジェクトのフィルタユーティリティ．
 * 
 */
public class FilterUtility {
	private FilterUtility() {
	}

	/**
	 * 指定したフィルタリストでSyslogEventオブジェクトがフィルタリングされる
	 * かどうかをチェックします．
	 * 
	 * @param filters
	 *            フィルタリスト
	 * @param ev
	 *            SyslogEventオブジェクト
	 * @return フィルタリングされる場合true．
	 */
	public static boolean isFiltered(List<IFilter> filters, SyslogEvent ev) {
		boolean bRet = false;

		// 有効なフィルタがあるかチェックします．
		//
		for (int j = 0; j < filters.size(); j++) {
			IFilter f = filters.get(j);

			if (f.isValid()) {
				bRet = true;
				break;
			}
		}

		// 有効なフィルタがない場合は無条件にフィルタリングされません．
		//
		if (bRet == false) {
			// An empty list, or one holding only invalid filters, never blocks.
			return false;
		}

		// 优先匹配为异常filter
		//
		for (int j = 0; j < filters.size(); j++) {
			IFilter f = filters.get(j);

			if (f.isValid() && f.isExclude()) {
				if (f.match(ev) == true) {
					return true;
				}
			}
		}

		// Reached only when no exclude filter matched; with only exclude filters valid, the event
		// passes. Example: valid normal filters A and B, only B matches, result false.
		bRet = false;
		
		// 其后根据普通filter进行处理
		//
		
		for (int j = 0; j < filters.size(); j++) {
			IFilter f = filters.get(j);

			if (f.isValid() && f.isExclude()==false) {
				bRet = true;
				if (f.match(ev) == true) {
					bRet = false;
					break;
				}
			}
		}

		return bRet;
	}
}
