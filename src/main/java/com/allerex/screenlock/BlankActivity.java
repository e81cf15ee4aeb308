package com.allerex.screenlock;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

/**
 * Empty activity that ScreenLockManager.lock() starts under the lock overlay; it closes when the
 * "Action_UnLock" broadcast announces the unlock.
 */
public class BlankActivity extends Activity {
	private UnlockReceiver unlockReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unlockReceiver = new UnlockReceiver(this);
		IntentFilter filter = new IntentFilter("Action_UnLock");
		// The broadcast comes from this app only.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(unlockReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(unlockReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(unlockReceiver);
		super.onDestroy();
	}
}
