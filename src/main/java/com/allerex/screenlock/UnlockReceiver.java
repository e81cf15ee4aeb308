/*
 * Ends the activity given to its constructor on every broadcast it receives, without looking at
 * the intent.
 */
package com.allerex.screenlock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Finishes BlankActivity when the screen unlocks.
 */
final class UnlockReceiver extends BroadcastReceiver {
	final Activity owner;

	UnlockReceiver(Activity owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.finish();
	}
}
