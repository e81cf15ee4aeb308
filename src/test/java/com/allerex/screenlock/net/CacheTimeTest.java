/*
 * Checks that NewsRepository.updateCacheTimeIfNeeded asks the shared stub server for the cache
 * time once, skips a second call within a day and asks again once LockPrefs' start time lies over
 * a day back. Requests are counted by path against a baseline, and awaitCacheTime waits for a
 * nonzero stored value.
 */
package com.allerex.screenlock.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.allerex.stub.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cache time is asked of the server at most once a day and kept in LockPrefs.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTimeTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Test
	public void cacheTimeIsFetchedOncePerDay() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		NewsRepository repository = new NewsRepository(app);
		// The server is shared across the sandbox and keeps earlier tests' requests, so only
		// growth from this baseline counts.
		int before = NetRulesTest.count(server, "/lock/cli/cachetime");

		repository.updateCacheTimeIfNeeded();
		awaitCacheTime(app);
		assertEquals(3600, LockPrefs.getCacheTime(app));

		// Within 24 hours nothing is asked.
		repository.updateCacheTimeIfNeeded();
		// No stored value changes here to wait for, so a fixed sleep gives any stray request time
		// to arrive before counting.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before + 1, NetRulesTest.count(server, "/lock/cli/cachetime"));

		// A day later it is asked again.
		LockPrefs.setCacheStartTime(app, System.currentTimeMillis() - 86400000L - 1000L);
		// Zeroing the stored time makes awaitCacheTime wait for the new reply instead of returning
		// at once.
		LockPrefs.setCacheTime(app, 0);
		repository.updateCacheTimeIfNeeded();
		awaitCacheTime(app);
		assertEquals(3600, LockPrefs.getCacheTime(app));
		assertEquals(before + 2, NetRulesTest.count(server, "/lock/cli/cachetime"));
	}

	private static void awaitCacheTime(Application app) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s; on timeout it returns quietly and the following
		// assertion fails.
		for (int i = 0; i < 200 && LockPrefs.getCacheTime(app) == 0; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
