/*
 * The service's lifetime frames the lock. onCreate disables the system keyguard through a
 * KeyguardLock, builds one NewsLockScreen and registers a screen-off receiver that drives it.
 * onDestroy undoes those steps.
 */
package com.allerex.screenlock.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.allerex.screenlock.NewsLockScreen;

/**
 * Keeps the system keyguard off while it runs and shows the news lock screen, with fresh news,
 * each time the screen turns off.
 */
public class ScreenService extends Service {
	private KeyguardManager.KeyguardLock keyguardLock;
	private NewsLockScreen lockScreen;
	private ScreenOffReceiver screenOffReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		// The service is only started, never bound, and null refuses any bind.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock(ScreenService.class.getSimpleName());
		keyguardLock.disableKeyguard();
		lockScreen = new NewsLockScreen(this);
		screenOffReceiver = new ScreenOffReceiver(lockScreen);
		// ACTION_SCREEN_OFF reaches only receivers registered in code, so the receiver lives
		// exactly as long as this service.
		registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(screenOffReceiver);
		lockScreen.getLockManager().detachView();
		keyguardLock.reenableKeyguard();
		super.onDestroy();
	}
}
