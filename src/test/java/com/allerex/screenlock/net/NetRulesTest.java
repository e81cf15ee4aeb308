/*
 * Exercises NewsRepository.loadHeadNews and ImageDownloader against the shared StubServer. Replies
 * come back over real HTTP and are delivered through the main looper, so await sleeps and idles it
 * until a Reply's done flag is set. count tallies served requests by path prefix; CacheTimeTest
 * uses it too. Icon reuses Reply's done flag so one await serves both listeners.
 */
package com.allerex.screenlock.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.allerex.db.DbManager;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.stub.StubServer;
import com.android.volley.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Rules the lock screen rests on: head news reach the database (parsed from the server's array,
 * kept once per news_id) and their time is what getLastUpdateTime reads; source icons come from
 * the file cache after one download.
 */
@RunWith(RobolectricTestRunner.class)
public class NetRulesTest {
	private static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	/**
	 * Prefix match, so requests carrying a query string are counted too; requests() hands back a
	 * snapshot, oldest first.
	 */
	static int count(StubServer server, String path) {
		int n = 0;
		for (String request : server.requests()) {
			if (request.startsWith(path)) {
				n++;
			}
		}
		return n;
	}

	private static void await(Reply reply) throws InterruptedException {
		// Gives up after about 10 s of 50 ms steps, then fails the test if no reply came.
		for (int i = 0; i < 200 && !reply.done; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(reply.done);
	}

	@Test
	public void headNewsAreStoredOncePerNewsAndTimed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DbManager db = DbManager.getInstance(app);
		// With the table empty, the row count can be compared directly with the number of news
		// served.
		db.deleteAll(NewsBean_LockPage.class);
		NewsRepository repository = new NewsRepository(app);
		long start = System.currentTimeMillis();
		// A second load of the same data must not add rows: stored news stay one per news_id, so
		// the count still equals the served size.
		for (int round = 0; round < 2; round++) {
			Reply reply = new Reply();
			repository.loadHeadNews(app, 20, reply);
			await(reply);
			// The raw response is parsed as the app parses it, to know exactly which news were
			// served.
			List<NewsBean_LockPage> served = ActivityInitializer.parseNewsList(reply.response);
			assertTrue(served.size() > 1);
			assertEquals(served.size(), db.count(NewsBean_LockPage.class));
			List<NewsBean_LockPage> stored = db.findAll(NewsBean_LockPage.class);
			assertEquals(served.get(0).getNews_title(), find(stored, served.get(0).getNews_id()).getNews_title());
			assertEquals(served.get(0).getBig_width(), find(stored, served.get(0).getNews_id()).getBig_width());
		}
		// The last update time must be set no earlier than the moment before the first load.
		assertTrue(LockPrefs.getLastUpdateTime(app) >= start);
	}

	/**
	 * Returns null when no stored row has the id.
	 */
	private static NewsBean_LockPage find(List<NewsBean_LockPage> list, String newsId) {
		for (NewsBean_LockPage news : list) {
			if (newsId.equals(news.getNews_id())) {
				return news;
			}
		}
		return null;
	}

	@Test
	public void sourceIconIsDownloadedOnceThenReadFromTheFileCache() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The file cache is emptied so the first load has to download.
		ActivityInitializer.deleteCache(ActivityInitializer.getCachePath(app));
		String url = server.url() + "/files/icon1.png";
		int before = count(server, "/files/icon1.png");

		ImageDownloader first = new ImageDownloader();
		Icon downloaded = new Icon();
		// null means the icon is not yet held and will arrive through the callback.
		assertNull(first.loadDrawable(app, url, downloaded));
		await(downloaded);
		assertNotNull(downloaded.drawable);
		// The same downloader now answers at once from what it kept.
		assertNotNull(first.loadDrawable(app, url, new Icon()));

		Icon cached = new Icon();
		// A fresh downloader holds nothing yet, so it answers through the callback again; the
		// request count rising by only one shows this came from the file cache.
		assertNull(new ImageDownloader().loadDrawable(app, url, cached));
		await(cached);
		assertNotNull(cached.drawable);
		assertEquals(before + 1, count(server, "/files/icon1.png"));
	}

	private static class Reply implements Response.Listener<String> {
		/**
		 * volatile so a write from any thread is seen by await's polling loop.
		 */
		volatile boolean done;
		String response;

		@Override
		public void onResponse(String response) {
			this.response = response;
			done = true;
		}
	}

	/**
	 * Extends Reply only to share the done flag that await polls.
	 */
	private static final class Icon extends Reply implements DrawableCallback {
		Drawable drawable;

		@Override
		public void onDrawableLoaded(Drawable d) {
			drawable = d;
			done = true;
		}
	}
}
