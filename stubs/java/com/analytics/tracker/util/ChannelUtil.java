// Stand-in for the analytics SDK's ChannelUtil: reads the distribution channel from the manifest.
package com.analytics.tracker.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel name from the application meta-data named "CHANNEL".
 */
public final class ChannelUtil {

	private ChannelUtil() {
	}

	/**
	 * Returns the "CHANNEL" meta-data value of the application, or "" when it is absent.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get("CHANNEL");
				if (value != null) {
					return value.toString();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
}
