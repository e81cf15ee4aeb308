package com.allerex.screenlock.notification.accessibility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "MSG_CAPTURE_APP_CHANGED" from MessageTipManager and has the service reload the chosen
 * packages.
 */
final class CaptureAppChangedReceiver extends BroadcastReceiver {
	final JJLockMsgService service;

	CaptureAppChangedReceiver(JJLockMsgService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.loadReceiverPackages();
	}
}
