/*
 * The service keeps an in-memory list of package names from PackageGroup rows flagged
 * isReceiverMsg. onCreate fills the list, and CaptureAppChangedReceiver refills it when its
 * broadcast arrives. Each notification-state event from a listed package may wake the screen, then
 * starts JJTipActivity with the event's text. The receiver is registered in onCreate and
 * unregistered in onDestroy, so those two calls must stay paired.
 */
package com.allerex.screenlock.notification.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.JJTipActivity;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.net.LockPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * Accessibility service that watches notifications. A notification from an app whose PackageGroup
 * row has isReceiverMsg true wakes the screen (when light-screen is on) and opens JJTipActivity
 * with the notification's text. The app list is reloaded on "MSG_CAPTURE_APP_CHANGED".
 */
public class JJLockMsgService extends AccessibilityService {
	/**
	 * The list is rebuilt in place, never replaced, and each event checks it with a linear
	 * contains.
	 */
	private final List<String> receiverPackages = new ArrayList<String>();
	private CaptureAppChangedReceiver changedReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		loadReceiverPackages();
		changedReceiver = new CaptureAppChangedReceiver(this);
		IntentFilter filter = new IntentFilter("MSG_CAPTURE_APP_CHANGED");
		// From Android 13 a receiver registered in code must declare whether it is exported. Not
		// exported means only this app's own broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(changedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(changedReceiver, filter);
		}
	}

	/**
	 * Reads the packages whose rows have isReceiverMsg true.
	 */
	final void loadReceiverPackages() {
		List<PackageGroup> groups = DbManager.getInstance(this).find(DbQuery.select(PackageGroup.class).where("isReceiverMsg", "=", true));
		// The list is cleared before refilling, so a package switched off stops matching. A null
		// query result leaves the list empty.
		receiverPackages.clear();
		if (groups != null) {
			for (PackageGroup group : groups) {
				receiverPackages.add(group.getGroupPkgName());
			}
		}
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// Only notification events count. A null package name is dropped here, before toString
		// could be called on it.
		if (event.getEventType() != AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED || event.getPackageName() == null
				|| !receiverPackages.contains(event.getPackageName().toString())) {
			return;
		}
		if (LockPrefs.isLightScreenEnabled(this)) {
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "JJLockMsgService");
			// The timeout makes the wake lock release itself after 5000 ms, so no release call is
			// needed.
			wakeLock.acquire(5000);
		}
		Intent intent = new Intent(this, JJTipActivity.class);
		// getText holds one entry per text part. For example, ["Title", "Body"] becomes
		// "Title\nBody".
		intent.putExtra(JJTipActivity.EXTRA_TIP_TEXT, TextUtils.join("\n", event.getText()));
		// A service is not an activity, so starting one from here needs FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onInterrupt() {
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(changedReceiver);
		super.onDestroy();
	}
}
