package com.allerex.screenlock.net;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Time helpers for news upload times, which are epoch milliseconds kept as strings.
 */
public final class TimeUtil {

	private TimeUtil() {
	}

	/**
	 * Now, in the form news_uploadtime holds: epoch milliseconds as a string.
	 */
	public static String currentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * The date and time of an epoch-ms moment, in the device's language and clock style.
	 */
	public static String formatTime(Context context, long time) {
		return DateUtils.formatDateTime(context, time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_NO_YEAR);
	}
}
