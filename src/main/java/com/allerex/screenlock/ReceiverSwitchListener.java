package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.net.LockPrefs;

final class ReceiverSwitchListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager manager;

	ReceiverSwitchListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		LockPrefs.setLightScreenEnabled(manager, isChecked);
	}
}
