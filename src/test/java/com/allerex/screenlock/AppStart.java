package com.allerex.screenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.allerex.db.DbManager;
import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.stub.StubServer;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The tests' way into the app's screens: the launcher activity, then the taps a user makes. */
public final class AppStart {
	private AppStart() {
	}

	/** Empties the app's tables: the one DbManager keeps its database for the whole run, past each test's application. */
	public static void clearDatabase() {
		DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());
		for (Class<?> table : new Class<?>[] {NewsBean.class, NewsBean_LockPage.class, NewsStatus.class, PackageGroup.class}) {
			db.deleteAll(table);
		}
	}

	/** A later launch (not the first use): the splash, then the news list it opens. */
	public static PinnedNewsListActivity newsList() {
		StubServer.shared();
		LockPrefs.setFirstUse(RuntimeEnvironment.getApplication(), false);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return (PinnedNewsListActivity) next(splash);
	}

	/** The settings screen, from the news list's settings button. */
	public static SettingActivity settings() {
		PinnedNewsListActivity list = newsList();
		list.findViewById(R.id.iv_setting).performClick();
		return (SettingActivity) next(list);
	}

	/** A settings row's screen, from the settings screen. */
	public static Activity settingsRow(int rowId) {
		SettingActivity settings = settings();
		settings.findViewById(rowId).performClick();
		return next(settings);
	}

	/** Builds the activity that the given one started last. */
	public static Activity next(Activity from) {
		return open(shadowOf(from).getNextStartedActivity());
	}

	/** Builds and sets up the activity the intent names. */
	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
