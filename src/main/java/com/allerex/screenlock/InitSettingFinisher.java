package com.allerex.screenlock;

import android.content.SharedPreferences;

/**
 * Records setup as done by committing count=1, starts the lock service if lockEnabled is set, then
 * closes the activity.
 */
final class InitSettingFinisher implements Runnable {
	final InitSettingActivity owner;

	InitSettingFinisher(InitSettingActivity paramInitSettingActivity) {
		this.owner = paramInitSettingActivity;
	}

	@Override
	public final void run() {
		SharedPreferences.Editor localEditor = this.owner
				.getSharedPreferences("count", 0).edit();
		localEditor.putInt("count", 1);
		localEditor.commit();
		if (this.owner.lockEnabled)
			this.owner.startLockService();
		this.owner.finish();
	}
}
