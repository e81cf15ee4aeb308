package com.allerex.screenlock;

import android.widget.CompoundButton;

final class MessageTipCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager manager;

	MessageTipCheckListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		manager.openAccessibilitySettings();
	}
}
