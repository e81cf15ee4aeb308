/*
 * Tests PinnedNewsListActivity against StubServer and the local database: cached rows show first,
 * a pull-down refresh replaces them with the server's newest page, and the footer loads older
 * pages, from the server or, while it fails, from the database. A second test taps a row and
 * follows it through the detail screen, the browser and a download. Each test starts with an empty
 * database, and openList then saves two old cached news before starting the app, so the list
 * begins with exactly those two. Background work is awaited with waitFor, which lets real time
 * pass for the server and advances the main looper for the app.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerex.db.DbManager;
import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.net.TimeFormatter;
import com.allerex.stub.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The news list (database, refresh, load more), the detail screen and the browser. */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest {
	private static StubServer server;
	private final Context app = RuntimeEnvironment.getApplication();
	private final DbManager db = DbManager.getInstance(app);
	/**
	 * Ten days back (10 × 86,400,000 ms); c2 is saved one minute older still, so c1 sorts ahead of
	 * it.
	 */
	private final long old = System.currentTimeMillis() - 10 * 86400000L;

	@BeforeClass
	public static void startServer() {
		// The server instance is shared, so any failing flag set here must be reset before the
		// test ends.
		server = StubServer.shared();
	}

	@Before
	public void clearDatabase() {
		AppStart.clearDatabase();
	}

	@Test
	public void listRefreshesLoadsMoreAndFallsBackToDatabase() throws Exception {
		final PinnedNewsListActivity list = openList();
		final ListView view = list.newsListView;
		assertEquals("缓存1", title(list, 0));
		assertEquals(2, list.newsAdapter.getCount());

		// Pull the header down past its height and let go: the server's newest page replaces the list.
		touch(view, MotionEvent.ACTION_DOWN, 50);
		// The finger goes from y 50 to 500, a 450 px pull, which is meant to exceed the header's
		// height so the release starts a refresh.
		touch(view, MotionEvent.ACTION_MOVE, 100);
		touch(view, MotionEvent.ACTION_MOVE, 500);
		touch(view, MotionEvent.ACTION_UP, 500);
		// 20 matches the pagesize the footer's request asks for.
		waitFor(new Callable<Boolean>() { public Boolean call() { return list.newsAdapter.getCount() == 20; } });
		assertEquals("n001", item(list, 0).getNews_id());
		// 22 = 20 rows from the server + the 2 cached ones: the refresh stores new rows without
		// deleting the cache.
		assertEquals(22, db.count(NewsBean.class));
		// The title check runs after a forced measure and layout at 720 by 1280 px.
		layout(list);
		assertEquals(TimeFormatter.format(Long.parseLong(item(list, 0).getNews_uploadtime())), list.titleView.getText().toString());

		// The footer asks for the page older than the last item, in seconds.
		String last = item(list, 19).getNews_uploadtime();
		// The footer is a freshly built view from the adapter, so its click runs the load-more
		// listener.
		footer(view).performClick();
		waitFor(new Callable<Boolean>() { public Boolean call() { return list.newsAdapter.getCount() == 25; } });
		// marktime is the last item's upload time with its last three digits cut, milliseconds to
		// seconds: "12345678" becomes "12345".
		assertTrue(server.requests().contains("/lock/cli/newslist?pagesize=20&act=up&marktime=" + last.substring(0, last.length() - 3)));
		assertEquals("n025", item(list, 24).getNews_id());

		// With the server down the next page comes from the database.
		server.setFailing(true);
		// The finally block resets the shared server even when waitFor's assertion fails.
		try {
			footer(view).performClick();
			// 27 = 25 + the two cached rows the database supplies; c2, the older one, comes last.
			waitFor(new Callable<Boolean>() { public Boolean call() { return list.newsAdapter.getCount() == 27; } });
		} finally {
			server.setFailing(false);
		}
		// A database page is appended, so the first row stays the server's newest.
		assertEquals("n001", item(list, 0).getNews_id());
		assertEquals("缓存2", title(list, 26));
	}

	@Test
	public void tapMarksReadOpensDetailAndBrowser() throws Exception {
		PinnedNewsListActivity list = openList();
		ListView view = list.newsListView;
		// Position 0 is the pull-down header, so position 1 is c1, the first news.
		view.performItemClick(null, 1, 0);
		// Read state lives as one NewsStatus row per read news id.
		assertEquals(1, db.count(NewsStatus.class));
		assertTrue(db.findAll(NewsStatus.class).contains(new NewsStatus("c1")));
		// A fresh row view reflects the stored read state: its title turns grey, rgb 153,153,153.
		TextView row = (TextView) list.newsAdapter.getView(0, null, view).findViewById(R.id.news_title);
		assertEquals(Color.rgb(153, 153, 153), row.getCurrentTextColor());

		final NewsDetailActivity detail = (NewsDetailActivity) open(shadowOf(list).getNextStartedActivity());
		assertEquals("缓存1", text(detail, R.id.news_title));
		assertEquals("来源：晨光日报", text(detail, R.id.news_source));
		assertFalse(text(detail, R.id.news_time).isEmpty());
		assertEquals("正文1", text(detail, R.id.news_detail_content));
		// The picture comes from the server's pic1.png, so the test waits for it to appear.
		waitFor(new Callable<Boolean>() { public Boolean call() { return detail.picView.getVisibility() == View.VISIBLE; } });

		// The source link opens the browser on that page; a download goes to a viewer; back closes.
		detail.findViewById(R.id.news_source_url).performClick();
		Activity browser = open(shadowOf(detail).getNextStartedActivity());
		WebView web = (WebView) browser.findViewById(R.id.webrecommend);
		assertEquals(server.url() + "/files/article.html", shadowOf(web).getLastLoadedUrl());
		// Fires the browser's download listener as if the page had started a 48-byte download; the
		// browser must hand the URL to an ACTION_VIEW intent.
		shadowOf(web).getDownloadListener().onDownloadStart(server.url() + "/files/screenlock-update.apk", "", "", "", 48);
		Intent viewer = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(server.url() + "/files/screenlock-update.apk", viewer.getDataString());
		browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(browser.isFinishing());
		detail.findViewById(R.id.BTN_TITLE_back).performClick();
		assertTrue(detail.isFinishing());

		// Without a URL the browser shows its fallback page.
		Activity empty = open(new Intent(app, UrlBrowserActivity.class));
		assertEquals("http://portal.example/", shadowOf((WebView) empty.findViewById(R.id.webrecommend)).getLastLoadedUrl());
	}

	/** Two cached news in the database, then the app's start: splash, then the list once they show. */
	private PinnedNewsListActivity openList() throws Exception {
		db.save(bean("c1", "缓存1", old));
		db.save(bean("c2", "缓存2", old - 60000));
		final PinnedNewsListActivity list = AppStart.newsList();
		// Waiting for both cached rows also waits out the splash screen.
		waitFor(new Callable<Boolean>() { public Boolean call() { return list.newsAdapter.getCount() == 2; } });
		return list;
	}

	/**
	 * The content becomes "正文" plus the id without its first letter, so c1 gives "正文1", as the
	 * detail test expects; the image URL feeds the detail picture.
	 */
	private NewsBean bean(String id, String title, long time) {
		NewsBean bean = new NewsBean();
		bean.setNews_id(id);
		bean.setNews_title(title);
		bean.setNews_content("正文" + id.substring(1));
		bean.setNews_source_name("晨光日报");
		bean.setNews_source_url(server.url() + "/files/article.html");
		bean.setNews_uploadtime(String.valueOf(time));
		bean.setBig_img(server.url() + "/files/pic1.png");
		bean.setBig_width(160);
		bean.setBig_height(90);
		return bean;
	}

	private static Activity open(Intent intent) throws Exception {
		Activity activity = AppStart.open(intent);
		// 100 ms of looper time lets the new activity's posted work run.
		idle(100);
		return activity;
	}

	private static NewsBean item(PinnedNewsListActivity list, int index) {
		return (NewsBean) list.newsAdapter.getItem(index);
	}

	private static String title(PinnedNewsListActivity list, int index) {
		return item(list, index).getNews_title();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list's last position is the load-more footer. */
	private static View footer(ListView view) {
		return view.getAdapter().getView(view.getCount() - 1, null, view);
	}

	/**
	 * x stays at 100; only y varies, and the event is recycled after dispatch.
	 */
	private static void touch(View view, int action, float y) {
		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the server, background tasks and the main looper run until the condition holds (at most 10 s), then the posts that follow. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// At most 200 rounds of 50 ms real sleep plus 50 ms of looper time, roughly 10 s, before
		// the final assertion fails.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(50);
			idle(50);
		}
		assertTrue(condition.call());
		// Another 200 ms runs the posts that follow the change, so later checks see a settled
		// screen.
		idle(200);
	}
}
