/*
 * Passes the lock scroll view's callbacks on to NewsLockScreen. A full unlock hides the news pager
 * and detail button and then unlocks with sound. A released scroll schedules a silent unlock on
 * the owner's handler. The camera gesture launches the camera.
 */
package com.allerex.screenlock;

import android.view.View;

import com.allerex.screenlock.net.CameraLauncher;
import com.allerex.screenlock.views.LockScrollCallback;

final class LockScrollListener implements LockScrollCallback {
	final NewsLockScreen owner;

	LockScrollListener(NewsLockScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onUnlock() {
		owner.newsPager.setVisibility(View.GONE);
		owner.newsDetailButton.setVisibility(View.GONE);
		owner.dismissLock(true);
	}

	@Override
	public final void onScrollRelease() {
		// Unlocks without the unlock sound 200 ms after the scroll is released.
		owner.handler.postDelayed(new DelayedUnlockTask(this), 200L);
	}

	@Override
	public final void onCameraOpen() {
		CameraLauncher.launch(owner.context);
	}
}
