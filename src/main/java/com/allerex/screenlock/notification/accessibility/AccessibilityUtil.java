package com.allerex.screenlock.notification.accessibility;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * Reads the system's list of enabled accessibility services.
 */
public final class AccessibilityUtil {
	/**
	 * True when the service packageName/className is among Settings.Secure
	 * ENABLED_ACCESSIBILITY_SERVICES (colon-separated flattened component names).
	 */
	public static boolean isServiceEnabled(Context context, String packageName, String className) {
		String enabled = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
		if (TextUtils.isEmpty(enabled)) {
			return false;
		}
		ComponentName target = new ComponentName(packageName, className);
		for (String service : enabled.split(":")) {
			if (target.equals(ComponentName.unflattenFromString(service))) {
				return true;
			}
		}
		return false;
	}
}
