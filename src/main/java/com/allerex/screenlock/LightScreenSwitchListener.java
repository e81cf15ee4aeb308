/*
 * Writes the switch's new state to LockPrefs as the light-screen flag each time it is toggled.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.net.LockPrefs;

final class LightScreenSwitchListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Passed to LockPrefs on every toggle.
	 */
	final MessageTipManager manager;

	LightScreenSwitchListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LockPrefs.setLightScreenEnabled(manager, isChecked);
	}
}
