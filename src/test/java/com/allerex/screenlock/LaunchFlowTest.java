/*
 * Robolectric tests that drive the splash by advancing the main looper's clock. The first test
 * takes a fresh install through the splash, the three welcome pages and the init-setting screen.
 * Each next screen is built from the intent its predecessor started. The second test backs out of
 * the splash and checks that nothing starts.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import com.allerex.screenllr.R;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.service.ScreenService;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The launch flow from SplashActivity: welcome pages and initial settings on the first launch,
 * the news list later (AppStart.newsList, the other tests' start), nothing after back during the
 * splash.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

	/**
	 * Robolectric runs main-looper tasks only when a test idles it, so tests control when the
	 * splash's delayed start fires.
	 */
	private static ShadowLooper mainLooper() {
		return shadowOf(Looper.getMainLooper());
	}

	@Test
	public void firstLaunchShowsWelcomeThenInitSetting() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Nothing has started after one second but the welcome screen has after two, so the splash
		// delay lies between one and two seconds.
		mainLooper().idleFor(1, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		mainLooper().idleFor(1, TimeUnit.SECONDS);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, welcome.dotsLayout.getChildCount());
		assertTrue(welcome.dotsLayout.getChildAt(0).isSelected());
		assertEquals(View.INVISIBLE, welcome.toMainButton.getVisibility());
		// Without smooth scrolling the page is selected at once, so the dot states can be checked
		// right after.
		pager.setCurrentItem(1, false);
		assertFalse(welcome.dotsLayout.getChildAt(0).isSelected());
		assertTrue(welcome.dotsLayout.getChildAt(1).isSelected());
		assertEquals(View.INVISIBLE, welcome.toMainButton.getVisibility());
		pager.setCurrentItem(2, false);
		assertEquals(View.VISIBLE, welcome.toMainButton.getVisibility());
		// On the last page the start button takes the place of the dots.
		assertEquals(View.INVISIBLE, welcome.dotsLayout.getVisibility());

		welcome.toMainButton.performClick();
		Intent init = shadowOf(welcome).getNextStartedActivity();
		assertEquals(InitSettingActivity.class.getName(), init.getComponent().getClassName());
		assertTrue(init.getBooleanExtra("isFirstInitShow", false));
		assertFalse(LockPrefs.isFirstUse(welcome));

		InitSettingActivity setting = Robolectric.buildActivity(InitSettingActivity.class, init).setup().get();
		assertTrue(((CheckBox) setting.findViewById(R.id.init_lock_switch)).isChecked());
		setting.findViewById(R.id.init_setting_done).performClick();
		// Idling runs the work the done button posted, so the started service can be read.
		mainLooper().idle();
		Intent service = shadowOf(setting).getNextStartedService();
		assertEquals(ScreenService.class.getName(), service.getComponent().getClassName());
		assertTrue(LockPrefs.isLockEnabled(setting));
		// After this first pass through init settings, the count preference reads 1.
		assertEquals(1, setting.getSharedPreferences("count", 0).getInt("count", 0));
		assertTrue(setting.isFinishing());
	}

	@Test
	public void backDuringSplashOpensNothing() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.onBackPressed();
		// Two seconds covers the splash delay the first test shows, so null here means back
		// cancelled the pending start.
		mainLooper().idleFor(2, TimeUnit.SECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
