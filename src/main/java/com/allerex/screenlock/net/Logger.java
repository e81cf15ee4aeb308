package com.allerex.screenlock.net;

import android.util.Log;

/**
 * 
 * 日志管理，level越小输出越多
 * 
 */
public final class Logger {
	/**
	 * Each method logs while level is at most its Log priority. level 1 lets every method log;
	 * raising it above a priority silences that method.
	 */
	private static int level = 1;
	
	public static void debug(String tag, String msg) {
		if (level <= Log.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (level <= Log.ERROR) {
			Log.e(tag, msg, tr);
		}
	}

	public static void info(String tag, String msg) {
		if (level <= Log.INFO) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (level <= Log.WARN) {
			Log.w(tag, msg);
		}
	}
	public static void logError(String tag, String msg) {
		if (level <= Log.ERROR) {
			Log.e(tag, msg);
		}
	}
}
