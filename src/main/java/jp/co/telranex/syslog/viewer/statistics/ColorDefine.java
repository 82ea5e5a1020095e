/*
 * Assigns display colors to syslog priorities and facilities through pairs of parallel arrays,
 * where index i of a color array belongs to the level at index i of its key array. Lookups and
 * updates both find that index by a linear equality scan, so the getters read and the setters
 * overwrite the same per-instance color arrays. A changed color is seen only by later calls on
 * that same instance.
 */
package jp.co.telranex.syslog.viewer.statistics;

import java.awt.Color;

import jp.co.telranex.util.syslog.Facility;
import jp.co.telranex.util.syslog.Priority;

public class ColorDefine {

	Priority[] arrpri =
	{
		Priority.EMERG,
		Priority.ALERT, 
		Priority.CRIT,
		Priority.ERR,
		Priority.WARNING, 
		Priority.NOTICE, 
		Priority.INFO, 
		Priority.DEBUG 
	};
	
	/**
	 * Must stay the same length and order as arrpri, because entry i colors arrpri[i]; for
	 * example, EMERG at index 0 maps to magenta.
	 */
	Color[] pcol = 
	{
		Color.magenta,		// EMERG
		Color.pink,			// ALERT
		Color.orange,		// CRIT
		Color.red,			// ERR
		Color.yellow,		// WARNING
		Color.green,		// NOTICE
		Color.blue,			// INFO
		Color.black,		// DEBUG
	};
	
	Facility[] arrfac =
	{
		Facility.KERN, 
		Facility.USER, 
		Facility.MAIL, 
		Facility.DAEMON, 
		Facility.AUTH, 
		Facility.SYSLOG, 
		Facility.LPR, 
		Facility.NEWS,
		Facility.UUCP,
		Facility.CRON, 
		Facility.AUTHPRIV, 
		Facility.FTP,
		Facility.LOCAL0, 
		Facility.LOCAL1, 
		Facility.LOCAL2, 
		Facility.LOCAL3, 
		Facility.LOCAL4, 
		Facility.LOCAL5, 
		Facility.LOCAL6,
		Facility.LOCAL7
	};
	/**
	 * Matches arrfac index for index; several facilities share black, so a color alone does not
	 * identify a facility.
	 */
	Color[] fcol =
	{
		Color.red,			// KERN
		Color.blue,			// USER
		Color.black,		// MAIL
		Color.yellow,		// DAEMON
		Color.magenta,		// AUTH
		Color.pink,			// SYSLOG
		Color.black,		// LPR
		Color.black,		// NEWS
		Color.black,		// UUCP
		Color.black,		// CRON
		Color.orange,		// AUTHPRIV
		Color.black,		// FTP
		Color.cyan,			// LOCAL0
		Color.black,		// LOCAL1
		Color.black,		// LOCAL2
		Color.black,		// LOCAL3
		Color.black,		// LOCAL4
		Color.black,		// LOCAL5
		Color.black,		// LOCAL6
		Color.black,		// LOCAL7
	};
	
	/**
	 * Dispatches on runtime type; any other object, including null since instanceof is false for
	 * it, gets gray.
	 */
	public Color getColor(Object obj) {
		Color ret;
		if (obj instanceof Priority) {
			ret = getPriorityColor((Priority)obj);
		} else if (obj instanceof Facility) {
			ret = getFacilityColor((Facility)obj);
		} else {
			ret = Color.gray;
		}
		return ret;
	}
	
	/**
	 * Returns the first matching index or -1; both the getter and the setter use it so that keys
	 * and colors stay aligned.
	 */
	private int findPriority(Priority pri) {
		for (int i = 0; i < arrpri.length; i++) {
			if (arrpri[i].equals(pri)) {
				return i;
			}
		}
		return -1;
	}
	
	public Color getPriorityColor(Priority pri) {
		int pos = findPriority(pri);
		// Keys not listed in arrpri fall back to white instead of failing.
		if (pos < 0) {
			return Color.white;
		}
		return pcol[pos];
	}
	
	public void setPriorityColor(Priority pri, Color col) {
		int pos = findPriority(pri);
		// Unknown keys are ignored and leave the color table unchanged.
		if (pos < 0) {
			return;
		}
		pcol[pos] = col;
	}
	
	private int findFacility(Facility fac) {
		for (int i = 0; i < arrfac.length; i++) {
			if (arrfac[i].equals(fac)) {
				return i;
			}
		}
		return -1;
	}
	
	public Color getFacilityColor(Facility fac) {
		int pos = findFacility(fac);
		if (pos < 0) {
			return Color.white;
		}
		return fcol[pos];
	}
	
	public void setFacilityColor(Facility fac, Color col) {
		int pos = findFacility(fac);
		if (pos < 0) {
			return;
		}
		fcol[pos] = col;
	}
}
