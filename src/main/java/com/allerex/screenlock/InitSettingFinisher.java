/*
 * Ends the initial setup screen. It stores a count of 1 in private preferences, starts the lock
 * service if the owner's lockEnabled flag is set, then finishes the activity.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.SharedPreferences;

final class InitSettingFinisher implements Runnable {
	final InitSettingActivity owner;

	InitSettingFinisher(InitSettingActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		SharedPreferences.Editor editor = this.owner
				.getSharedPreferences("count", Context.MODE_PRIVATE).edit();
		editor.putInt("count", 1);
		editor.commit();
		if (this.owner.lockEnabled)
			this.owner.startLockService();
		this.owner.finish();
	}
}
