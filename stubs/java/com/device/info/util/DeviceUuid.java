// Stand-in for the device-info SDK: DeviceUuid.get makes one random id for this install and keeps it.
package com.device.info.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the device-info SDK's device id: one random id, made on first use and kept in
 * SharedPreferences.
 */
public final class DeviceUuid {
	private static final String FILE = "device_info";
	private static final String KEY = "uuid";

	private DeviceUuid() {
	}

	public static synchronized String get(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
		String id = prefs.getString(KEY, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(KEY, id).commit();
		}
		return id;
	}
}
