package com.allerex.screenlock;

import android.telephony.PhoneStateListener;

final class CallStateListener extends PhoneStateListener {
	final NewsLockScreen owner;

	CallStateListener(NewsLockScreen owner) {
		this.owner = owner;
	}

	// unlocks while ringing or off-hook and locks again once the call is over
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		// 0, 1 and 2 are TelephonyManager's idle, ringing and off-hook states.
		case 0:
			// Relocks only if this listener unlocked, so a screen that was already open stays
			// open.
			if (owner.wasInCall) {
				owner.wasInCall = false;
				owner.refreshWallpaper();
			}
			break;
		case 1:
			if (owner.dismissLock(false)) {
				owner.wasInCall = true;
			}
			break;
		case 2:
			if (owner.dismissLock(false)) {
				owner.wasInCall = true;
			}
			break;
		}
	}
}
