package com.allerex.screenlock;

import android.widget.CompoundButton;

final class MessageTipCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager manager;

	MessageTipCheckListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a change away from the service's state asks for the accessibility settings.
		if (isChecked != manager.accessibilityEnabled) manager.openAccessibilitySettings();
	}
}
