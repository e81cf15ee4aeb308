/*
 * Watches call state for NewsLockScreen and shares its wasInCall flag with it. The flag is set
 * only when a ringing or off-hook state found the screen locked and dismissed that lock silently.
 */
package com.allerex.screenlock;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
	final NewsLockScreen owner;

	CallStateListener(NewsLockScreen owner) {
		this.owner = owner;
	}

	// unlocks while ringing or off-hook and locks again once the call is over
	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			// An idle state relocks only after a call-driven unlock; other idle states leave the
			// lock alone.
			if (owner.wasInCall) {
				owner.wasInCall = false;
				owner.refreshWallpaperAndLock();
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (owner.dismissLock(false)) {
				owner.wasInCall = true;
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			if (owner.dismissLock(false)) {
				owner.wasInCall = true;
			}
			break;
		}
	}
}
