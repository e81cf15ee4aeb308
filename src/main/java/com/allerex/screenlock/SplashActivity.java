/*
 * Splash screen that shows a full-screen image and starts an analytics session. Two seconds later
 * the handler receives a message whose code depends on whether this is the first use. The static
 * helpers open either the welcome pages or the news list and then finish the splash, so Back does
 * not return to it.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.analytics.tracker.ActivityTracker;
import com.analytics.tracker.util.ChannelUtil;
import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.net.LockPrefs;

public class SplashActivity extends BaseActivity {
	
	private Handler handler = new SplashHandler(this);

	static void openNewsList(SplashActivity activity) {
		activity.startActivity(new Intent(activity, PinnedNewsListActivity.class));
		activity.finish();
	}

	static void openWelcome(SplashActivity activity) {
		activity.startActivity(new Intent(activity, WelcomeActivity.class));
		activity.finish();
	}

	@Override
	public void onBackPressed() {
		final boolean isFirstUse = LockPrefs.isFirstUse(this); 
		// Removes the same message code that onCreate queued, so no screen opens after the user
		// has backed out; this relies on isFirstUse returning the same value as it did in
		// onCreate.
		handler.removeMessages(isFirstUse ? 2 : 1);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView imgView = new ImageView(this);
		imgView.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		imgView.setBackgroundResource(R.drawable.app_splash);
		setContentView(imgView);

		final boolean isFirstUse = LockPrefs.isFirstUse(this);
		handler.sendEmptyMessageDelayed(isFirstUse ? 2 : 1, 2000);
		
		ActivityTracker.init();
		ActivityTracker.setServerUrl("http://analysis.example/analysis/index.php?");
		ActivityTracker.prepare(this);
		ActivityTracker.setChannel(this, ChannelUtil.getChannel(this));
		ActivityTracker.recordLaunch(this);
		ActivityTracker.start(this);
	}
}
