/*
 * Stores a switch's state in the no-picture preference with the opposite sense, so checked stores
 * false. It also copies the checked state to the activity's picture-load switch.
 */
package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.net.LockPrefs;

final class ToggleSyncListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity owner;

	ToggleSyncListener(SettingActivity owner) {
		this.owner = owner;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		LockPrefs.setNoPictureMode(this.owner, !isChecked);
		this.owner.picLoadSwitch.setChecked(isChecked);
	}
}
