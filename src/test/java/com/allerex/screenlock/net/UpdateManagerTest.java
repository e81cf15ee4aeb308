/*
 * Drives the settings update row against the stub update server. clickUpdateRow opens settings
 * while the server offers version 1, so the silent check made on arrival finds nothing newer; it
 * waits for that request, then sets the version under test and taps the row. await polls a
 * Condition while idling the main looper; three Conditions watch for the update dialog, the latest
 * toast and the installer intent. The download test then checks that the install intent points at
 * the APK saved in the app's cache and holds the served file's bytes.
 */
package com.allerex.screenlock.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.StrictMode;

import com.allerex.screenllr.R;
import com.allerex.screenlock.AppStart;
import com.allerex.screenlock.SettingActivity;
import com.allerex.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/**
 * The settings screen's update row asks the stub update server and offers a newer version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	/** Settings from the news list, whose own silent check finds nothing newer; then the update row. */
	private static SettingActivity clickUpdateRow(int versionCode) throws InterruptedException {
		server.setUpdate(1, "screenlock-update.apk");
		// Baseline count, final so the anonymous Condition can read it.
		final int asked = updateRequests();
		SettingActivity activity = AppStart.settings();
		await(new Condition() {
			public boolean holds() {
				return updateRequests() > asked;
			}
		});
		// A short sleep and idle let the silent check's reply be handled before the server's
		// answer changes.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		// From here the offered versionCode decides whether tapping the row offers an update.
		server.setUpdate(versionCode, "screenlock-update.apk");
		activity.findViewById(R.id.setting_update).performClick();
		return activity;
	}

	private static int updateRequests() {
		// Collections.frequency matches the exact path, so only requests without a query string
		// are counted.
		return Collections.frequency(server.requests(), "/androidup/newslock/screenlock/official");
	}

	/** Idles the main looper until the condition holds (at most ~10 s). */
	private static boolean await(Condition condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.holds(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Returns the final state so callers assert with their own message.
		return condition.holds();
	}

	private interface Condition {
		boolean holds();
	}

	private static final class DialogShown implements Condition {
		@Override
		public boolean holds() {
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		}
	}

	private static final class LatestToastShown implements Condition {
		@Override
		public boolean holds() {
			return ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.update_latest));
		}
	}

	private static final class InstallerStarted implements Condition {
		Intent intent;

		@Override
		public boolean holds() {
			// The first started intent is kept because getNextStartedActivity removes it; later
			// polls would return null.
			if (intent == null) {
				intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			}
			return intent != null;
		}
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		clickUpdateRow(2);
		assertTrue("update dialog", await(new DialogShown()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog names the version and news of the update server's answer.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("新版本 1.1\n新版本：锁屏新闻更流畅"));

		// Android applies the VM policy of the app's target SDK at start; Robolectric does not.
		StrictMode.class.getMethod("initVmDefaults", ApplicationInfo.class)
				.invoke(null, RuntimeEnvironment.getApplication().getApplicationInfo());
		// Confirming the dialog starts the download, which ends in the installer intent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		InstallerStarted installer = new InstallerStarted();
		assertTrue("installer started", await(installer));
		// The APK is handed over with ACTION_VIEW and the package-archive MIME type.
		assertEquals(Intent.ACTION_VIEW, installer.intent.getAction());
		assertEquals("application/vnd.android.package-archive", installer.intent.getType());
		File apk = new File(installer.intent.getData().getPath());
		// The download is saved in the app's cache path under the name the server served.
		assertEquals(new File(ActivityInitializer.getCachePath(RuntimeEnvironment.getApplication()),
				"screenlock-update.apk").getPath(), apk.getPath());
		// Byte for byte the same as the stub's file.
		assertArrayEquals(Files.readAllBytes(new File(server.filesDir(), "screenlock-update.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void nothingNewerSaysLatest() throws Exception {
		clickUpdateRow(1);
		assertTrue("latest toast", await(new LatestToastShown()));
		// With nothing newer, only the toast appears and no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
