package com.allerex.screenlock.net;

import android.util.Log;

/**
 * 
 * 日志管理，level越小输出越多
 * 
 */
public final class Logger {
	/**
	 * Android priorities are 3 debug, 4 info, 5 warn and 6 error. level 1 lets every method log;
	 * raising it above a priority silences that method.
	 */
	private static int level = 1;
	
	public static void debug(String tag, String msg) {
		if (level <= 3) {
			Log.d(tag, msg);
		}
	}

	public static void error(String tag, String msg, Throwable tr) {
		if (level <= 6) {
			Log.e(tag, msg, tr);
		}
	}

	public static void info(String tag, String msg) {
		if (level <= 4) {
			Log.i(tag, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (level <= 5) {
			Log.w(tag, msg);
		}
	}
	public static void logError(String tag, String msg) {
		if (level <= 6) {
			Log.e(tag, msg);
		}
	}
}
