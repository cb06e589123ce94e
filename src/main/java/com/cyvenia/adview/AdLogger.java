/*
 * Writes Android log lines at a per-instance verbosity. A message goes out only if its level is at
 * or below the logger's level, under a tag made of the owner's hash code in hex plus a
 * caller-supplied tag. New loggers start at defaultLevel, which is NONE. Each level change logs a
 * confirmation at level 1.
 */
package com.cyvenia.adview;

import android.util.Log;

public class AdLogger {

	public static final int LOG_LEVEL_NONE = 0;
	public static final int LOG_LEVEL_1 = 1;
	public static final int LOG_LEVEL_2 = 2;
	public static final int LOG_LEVEL_3 = 3;
	
	private static final int LOG_ERROR = 1;
	private static final int LOG_WARNING = 2;
	private static final int LOG_INFO = 3;
	
	private static int defaultLevel = LOG_LEVEL_NONE;
	private int level = LOG_LEVEL_NONE;
	private Object owner = null;
	
	/**
	 * The owner must be non-null, because log calls hashCode on it before the level check, and the
	 * constructor already logs through setLogLevel.
	 */
	public AdLogger(Object object){

		owner = object;
		setLogLevel(defaultLevel);
	}
	
	public void setLogLevel(int logLevel) {
		level = logLevel;
		
		switch (logLevel) {
		case LOG_LEVEL_1: 
			log(LOG_LEVEL_1, LOG_INFO, "SetLogLevel", "LOG_LEVEL_1");
			break;
				
		case LOG_LEVEL_2: 
			log(LOG_LEVEL_1, LOG_INFO, "SetLogLevel", "LOG_LEVEL_2");
			break;
		
		case LOG_LEVEL_3:
			log(LOG_LEVEL_1, LOG_INFO, "SetLogLevel", "LOG_LEVEL_3");
			break;
			
		default:
			log(LOG_LEVEL_1, LOG_INFO, "SetLogLevel", "LOG_LEVEL_NONE");
			break;
		}
	}
		
	/**
	 * With level 2, calls at lvl 1 or 2 are printed and lvl 3 is dropped. type 1 maps to error, 2
	 * to warning and anything else to info.
	 */
	public void log(int lvl, int type, String t, String msg) {
		StringBuffer tag = new StringBuffer();
		
		tag.append("[").append(Integer.toHexString(owner.hashCode())).append("]");
		tag.append(t);
		
		if (lvl > level) {
			return;
		}
		
		switch  (type) {
		case LOG_ERROR:
			Log.e(tag.toString(), msg + " ");
			break;
			
		case LOG_WARNING:
			Log.w(tag.toString(), msg + " ");
			break;
			
		default:
			Log.i(tag.toString(), msg + " ");
		}
	}
}
