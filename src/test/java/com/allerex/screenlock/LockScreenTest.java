package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.db.DbManager;
import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.screenlock.views.NewsGuideViews;
import com.allerex.screenlock.views.UrlBrowserView;
import com.allerex.screenlock.views.ViewPager;
import com.allerex.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * ScreenService's lock screen, from the screen-off broadcast through every way out of it.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
	private static final String ITEM = "{\"news_id\":\"%1$s\",\"news_title\":\"%1$s\",\"news_content\":\"正文\","
			+ "\"news_source_name\":\"晨光日报\",\"news_source_url\":\"{base}/files/article.html\","
			+ "\"news_source_icon\":\"{base}/files/icon1.png\",\"news_uploadtime\":\"%2$d\",\"big_img\":\"\","
			+ "\"big_width\":160,\"big_height\":90,\"logo_img\":\"\"}";
	private static StubServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	private View overlay;

	@BeforeClass
	public static void startServer() {
		server = StubServer.shared();
	}

	@Before
	public void clearDatabase() {
		AppStart.clearDatabase();
	}

	@After
	public void restoreNews() {
		server.setNews(new File(System.getProperty("stubs.dir", "stubs"), "data/news.json"));
	}

	@Test
	public void lockScreenShowsNewsAndEveryWayUnlocks() throws Exception {
		// Lock-screen news stay on while their time lies ahead.
		long later = System.currentTimeMillis() + 86400000L;
		server.setNewsJson("[" + String.format(ITEM, "L2", later + 60000) + ","
				+ String.format(ITEM, "L1", later) + "]");
		Sounds sounds = new Sounds();
		ShadowMediaPlayer.setMediaInfoProvider(sounds);
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
		LockPrefs.setLockEnabled(app, true);
		ServiceController<ScreenService> controller = Robolectric.buildService(ScreenService.class).create();
		ScreenService service = controller.get();
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
		overlay = views.get(views.size() - 1);
		for (int i = 0; i < 50 && LockPrefs.getLastUpdateTime(app) == 0; i++) pass(100);
		assertEquals(View.GONE, overlay.getVisibility());

		// Screen off: the overlay with wallpaper, clock, date, the stored news plus the more page, the guide.
		ViewPager pager = (ViewPager) overlay.findViewById(R.id.newsViewPager);
		screenOff();
		for (int i = 0; i < 50 && pager.getAdapter() == null; i++) pass(100);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertEquals(BlankActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(((ImageView) overlay.findViewById(R.id.iv_lockbg)).getDrawable());
		assertTrue(text(R.id.digitalClock_Time).matches("\\d{1,2}:\\d\\d"));
		assertFalse(text(R.id.digitalClock_Date).isEmpty());
		assertEquals(3, pager.getAdapter().getCount());
		View guide = lastChild();
		assertTrue(guide instanceof NewsGuideViews);
		guide.performClick();
		assertFalse(lastChild() instanceof NewsGuideViews);

		// A swipe to the second news marks it read (the top-up fetch fails here, so it cannot re-store
		// the news); a double tap opens its detail, the source link the browser.
		server.setFailing(true);
		swipeLeft(pager);
		assertEquals(1, pager.getCurrentItem());
		String read = null;
		for (Object o : DbManager.getInstance(app).findAll(NewsBean_LockPage.class)) {
			NewsBean_LockPage news = (NewsBean_LockPage) o;
			if (news.isUserLooked()) {
				assertNull(read);
				read = news.getNews_id();
			}
		}
		server.setFailing(false);
		assertNotNull(read);
		doubleTap(page(pager, read));
		pass(500);
		assertEquals(read, text(R.id.news_title));
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.detailView).getVisibility());
		overlay.findViewById(R.id.news_source_url).performClick();
		UrlBrowserView browser = (UrlBrowserView) lastChild();
		((ViewGroup) browser).getChildAt(0).performClick();
		assertFalse(lastChild() instanceof UrlBrowserView);

		// The next lock refreshes the pager without the guide; a drag up from the camera opens it and unlocks.
		Object adapter = pager.getAdapter();
		screenOff();
		for (int i = 0; i < 50 && pager.getAdapter() == adapter; i++) pass(100);
		assertFalse(lastChild() instanceof NewsGuideViews);
		dragUp(R.id.iv_camera);
		pass(1000);
		assertStarted(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		assertEquals(View.GONE, overlay.getVisibility());

		// Two swipes reach the more page, whose double tap opens the list and unlocks with the sound.
		screenOff();
		swipeLeft(pager);
		swipeLeft(pager);
		doubleTap(pager.findViewById(R.id.moreview));
		pass(1000);
		assertStarted(PinnedNewsListActivity.class.getName());
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(1, sounds.played);

		// With the server down, the next lock shows the stored news on the wallpaper, at rest.
		server.setFailing(true);
		screenOff();
		pass(300);
		server.setFailing(false);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(0, overlay.findViewById(R.id.scrollView).getScrollY());
		assertEquals(View.GONE, overlay.findViewById(R.id.rl_camerabg).getVisibility());

		// A drag up from the indicator unlocks and closes BlankActivity.
		BlankActivity blank = Robolectric.buildActivity(BlankActivity.class).setup().get();
		dragUp(R.id.layout_indicate_scroll2top);
		pass(1000);
		assertEquals(View.GONE, overlay.getVisibility());
		assertTrue(blank.isFinishing());
		// The second sound's player replaced the first, which is released.
		assertEquals(2, players.size());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());

		// A drag up from the camera that comes back down past its start leaves the page at rest.
		screenOff();
		assertEquals(0, drag(R.id.iv_camera, -30, -30, -30, 150, 30, 30));
		pass(500);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// A tap on the camera opens it and unlocks.
		screenOff();
		overlay.findViewById(R.id.iv_camera).performClick();
		assertStarted(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		assertEquals(View.GONE, overlay.getVisibility());

		// A ringing call unlocks, and the end of the call locks again.
		screenOff();
		TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals(View.GONE, overlay.getVisibility());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals(View.VISIBLE, overlay.getVisibility());

		// A built-in, then a gallery wallpaper, as the preview saves them, show at the next lock.
		ImageView wallpaper = (ImageView) overlay.findViewById(R.id.iv_lockbg);
		LockPrefs.setBuiltInWallpaper(app, "wall2");
		screenOff();
		assertEquals("wall2", wallpaper.getTag());
		File picture = new File(server.filesDir(), "pic1.png");
		LockPrefs.setCustomWallpaper(app, picture.getPath());
		screenOff();
		assertEquals(picture.getPath(), wallpaper.getTag());
		assertEquals(160, ((android.graphics.drawable.BitmapDrawable) wallpaper.getDrawable()).getBitmap().getWidth());

		// Stopping the service takes the lock screen away, and its clock stops watching the settings.
		controller.destroy();
		assertTrue(shadowOf(overlay.getContext().getContentResolver()).getContentObservers(Settings.System.CONTENT_URI).isEmpty());
	}

	private void screenOff() throws InterruptedException {
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		pass(100);
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}

	private String text(int id) {
		return ((TextView) overlay.findViewById(id)).getText().toString();
	}

	private View lastChild() {
		ViewGroup root = (ViewGroup) overlay;
		return root.getChildAt(root.getChildCount() - 1);
	}

	/** A finger swipe of 240 px to the left across the pager, then the page settles. */
	private void swipeLeft(View pager) throws InterruptedException {
		int[] at = new int[2];
		pager.getLocationOnScreen(at);
		float x = at[0] + pager.getWidth() - 20, y = at[1] + pager.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 8; i++) {
			pass(16);
			overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * 30, y, 0));
		}
		overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 144, MotionEvent.ACTION_UP, x - 240, y, 0));
		pass(600);
	}

	/** A quick drag of 300 px up the lock screen from the middle of the given view. */
	private void dragUp(int fromId) {
		drag(fromId, -30, -30, -30, -30, -30, -30, -30, -30, -30, -30);
	}

	/** A quick drag on the lock screen from the given view, a move every 10 ms by each step (px, up is
	 *  negative); returns the lock screen's scrollY as the finger lifts. */
	private int drag(int fromId, int... steps) {
		View scroll = overlay.findViewById(R.id.scrollView);
		int[] at = new int[2];
		overlay.findViewById(fromId).getLocationOnScreen(at);
		float x = at[0] + 5, y = at[1] + 5;
		long t = SystemClock.uptimeMillis();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 0; i < steps.length; i++) {
			y += steps[i];
			scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + (i + 1) * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		int scrollY = scroll.getScrollY();
		scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + (steps.length + 1) * 10, MotionEvent.ACTION_UP, x, y, 0));
		return scrollY;
	}

	private static View page(ViewPager pager, String newsId) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			Object tag = pager.getChildAt(i).getTag();
			if (tag instanceof NewsBean_LockPage && ((NewsBean_LockPage) tag).getNews_id().equals(newsId)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + newsId);
	}

	private static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN,
				MotionEvent.ACTION_UP}) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
		}
	}

	/** Skips BlankActivity starts from the locks, then expects the named activity class or action. */
	private void assertStarted(String name) {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && intent.getComponent() != null
				&& intent.getComponent().getClassName().equals(BlankActivity.class.getName()));
		assertNotNull(intent);
		assertEquals(name, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	/** Stands in for the unlock sound's media and counts the sounds played. */
	static final class Sounds implements ShadowMediaPlayer.MediaInfoProvider {
		int played;

		@Override
		public ShadowMediaPlayer.MediaInfo get(DataSource source) {
			played++;
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		}
	}

	/** Real time for the stub server's replies, looper time for the app, a frame drawn each 16 ms. */
	private void pass(long ms) throws InterruptedException {
		Thread.sleep(Math.min(ms, 100));
		DisplayMetrics size = overlay.getResources().getDisplayMetrics();
		Canvas screen = new Canvas(Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888));
		for (long t = 0; t < ms; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (overlay.isShown()) {
				overlay.draw(screen);
			}
		}
	}
}
