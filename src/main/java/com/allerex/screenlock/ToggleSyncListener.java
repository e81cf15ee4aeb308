package com.allerex.screenlock;

import android.widget.CompoundButton;

import com.allerex.screenlock.net.LockPrefs;

/**
 * Saves the negation of the new checked state, then sets the picture-load switch to the new
 * checked state.
 */
final class ToggleSyncListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity owner;

	ToggleSyncListener(SettingActivity paramSettingActivity) {
		this.owner = paramSettingActivity;
	}

	public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) 
	{
		LockPrefs.setNoPictureMode(this.owner, !paramBoolean);
		this.owner.picLoadSwitch.setChecked(paramBoolean);
	}
}
