/*
 * Maps the lock switch to the lock service: unchecking stops the service, and checking starts it
 * and then logs a status message.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.net.Logger;

final class LockSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity owner;

	LockSwitchListener(SettingActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (!isChecked) {
			this.owner.stopLockService();
		} else {
			this.owner.startLockService();
			Logger.info("status", "write into sharedPreference success");
		}
	}
}
