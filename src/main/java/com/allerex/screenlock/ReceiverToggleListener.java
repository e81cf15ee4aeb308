/*
 * Select-all checkbox listener. While applySelectAll is true, a change is applied to every group
 * through setAllReceiveMsg. While it is false, the change is skipped and the flag is set back to
 * true.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

final class ReceiverToggleListener implements CompoundButton.OnCheckedChangeListener {
	final MessageTipManager manager;

	ReceiverToggleListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (manager.applySelectAll) {
			manager.setAllReceiveMsg(isChecked);
		} else {
			manager.applySelectAll = true;
		}
	}
}
