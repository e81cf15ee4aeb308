/*
 * Tests SettingActivity's rows: each helper click returns the next activity the row started, and
 * the tests check the stored preferences, ScreenService being started or stopped, each row's
 * target screen, the share and market intents, the picture switch and cache clearing. setUp turns
 * the lock off before opening the screen, so the lock row's first click switches it on.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;

import cn.jj.helpdesk.HelpDeskActivity;

import com.allerex.screenllr.R;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.LockConfig;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.service.ScreenService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Every settings row, clear cache among them, on the settings screen the news list opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private SettingActivity settings;

	@Before
	public void setUp() {
		// The lock starts off, so the first click on the lock row turns it on and starts the
		// service.
		LockPrefs.setLockEnabled(RuntimeEnvironment.getApplication(), false);
		settings = AppStart.settings();
	}

	/**
	 * Returns null when the click started no activity.
	 */
	private Intent click(int id) {
		settings.findViewById(id).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	private static String target(Intent intent) {
		return intent.getComponent().getClassName();
	}

	@Test
	public void lockRowStoresFlagAndStartsOrStopsService() {
		click(R.id.rl_switcher_lock);
		assertTrue(LockPrefs.isLockEnabled(settings));
		assertTrue(((CheckBox) settings.findViewById(R.id.kaiguan_lock)).isChecked());
		assertEquals(ScreenService.class.getName(), target(shadowOf(settings).getNextStartedService()));
		// A second click turns the lock off again, and the service is stopped instead of started.
		click(R.id.rl_switcher_lock);
		assertFalse(LockPrefs.isLockEnabled(settings));
		assertEquals(ScreenService.class.getName(), target(shadowOf(settings).getNextStoppedService()));
	}

	@Test
	public void rowsOpenTheirScreens() {
		assertEquals(LockWallBgSelectNewActivity.class.getName(), target(click(R.id.setting_wallbg_select)));
		assertEquals(HelpDeskActivity.class.getName(), target(click(R.id.setting_feedback)));
		assertEquals(AboutActivity.class.getName(), target(click(R.id.setting_about)));
		assertEquals(MessageTipManager.class.getName(), target(click(R.id.message_tip)));
		assertEquals(InitSettingActivity.class.getName(), target(click(R.id.miui_settingpage)));

		// The share row starts a chooser; the ACTION_SEND intent it offers rides in EXTRA_INTENT.
		Intent send = click(R.id.setting_share).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(settings.getString(R.string.share_url)));

		assertEquals("market://details?id=com.allerex.screenllr", click(R.id.setting_comment).getDataString());
		// No market app answers: the row toasts instead.
		shadowOf(settings.getApplication()).checkActivities(true);
		assertNull(click(R.id.setting_comment));
		assertEquals(settings.getString(R.string.error_no_market_client), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureSwitchIsStoredAndSurvivesReopening() {
		// Pictures load by default, so the switch starts checked.
		assertTrue(((CheckBox) settings.findViewById(R.id.kaiguan_picload)).isChecked());
		click(R.id.rl_setting_picload);
		assertTrue(LockPrefs.isNoPictureMode(settings));
		// The row also flips the static LockConfig.loadImages flag, not just the stored
		// preference.
		assertFalse(LockConfig.loadImages);

		// The reopened screen reads the stored no-picture mode back into its checkbox.
		SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox box = reopened.findViewById(R.id.kaiguan_picload);
		assertFalse(box.isChecked());
		// A tap on the box itself goes through ToggleSyncListener.
		box.performClick();
		assertFalse(LockPrefs.isNoPictureMode(reopened));
	}

	@Test
	public void clearCacheEmptiesFolderAndMemoryWithTwoToasts() throws Exception {
		File cached = new File(ActivityInitializer.getCachePath(settings), "cached.jpg");
		cached.getParentFile().mkdirs();
		// An empty file in the cache folder is enough to see whether clearing deletes it.
		new FileOutputStream(cached).close();
		// A 1 by 1 bitmap under key "k" checks that the in-memory image cache is emptied too.
		ImageLoader.getInstance().getMemoryCache().put("k", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

		click(R.id.setting_clear_cache);
		// The row asks first; only the dialog's positive button starts the clearing.
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets real time pass and runs the main looper until two toasts have shown, at most 200
		// rounds of 10 ms.
		for (int i = 0; i < 200 && ShadowToast.shownToastCount() < 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(settings.getString(R.string.cache_delete_finish), ShadowToast.getTextOfLatestToast());
		assertFalse(cached.exists());
		assertNull(ImageLoader.getInstance().getMemoryCache().get("k"));
	}
}
