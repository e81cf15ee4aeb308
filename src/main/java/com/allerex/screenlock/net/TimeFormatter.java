package com.allerex.screenlock.net;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats an epoch-ms moment as its date, for the news list's title bar.
 */
public final class TimeFormatter {

	private TimeFormatter() {
	}

	public static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
