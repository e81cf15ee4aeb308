package com.allerex.screenlock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allerex.screenlock.NewsLockScreen;

/**
 * On screen off, locks with the current wallpaper, shows the stored news and loads news that refresh
 * the pager.
 */
final class ScreenOffReceiver extends BroadcastReceiver {
	final NewsLockScreen lockScreen;

	ScreenOffReceiver(NewsLockScreen lockScreen) {
		this.lockScreen = lockScreen;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		lockScreen.refreshWallpaperAndLock();
		lockScreen.refreshNewsPager();
		lockScreen.loadNews(true);
	}
}
