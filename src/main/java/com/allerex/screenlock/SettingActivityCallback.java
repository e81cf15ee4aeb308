/*
 * Implements NetCallback for the settings activity; it declares no methods of its own and only
 * holds the activity reference.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.net.NetCallback;

final class SettingActivityCallback implements NetCallback {
	final SettingActivity owner;

	SettingActivityCallback(SettingActivity owner) {
		this.owner = owner;
	}
}
