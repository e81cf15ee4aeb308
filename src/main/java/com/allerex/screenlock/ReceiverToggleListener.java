package com.allerex.screenlock;

import android.widget.CompoundButton;

final class ReceiverToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager manager;

	ReceiverToggleListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		if (manager.selectAllChecked) {
			manager.setAllReceiveMsg(b);
		} else {
			manager.selectAllChecked = true;
		}
	}
}
