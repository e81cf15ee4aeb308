package com.allerex.screenlock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.allerex.screenllr.R;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The app's start on a Robolectric host (README: mvn test -Dtest=StartApp): the stub server stands in
 * for the news servers, the launcher activity starts, the app's own time passes, and the host sends
 * the screen-off broadcast once ScreenService runs. Each screen reached is written to target/screens/.
 * Named so that the default test run does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final File dir = new File("target/screens");
	private int shots;

	@Test
	public void start() throws Exception {
		StubServer.shared();
		dir.mkdirs();
		Application app = RuntimeEnvironment.getApplication();

		// First launch: splash, the welcome pages, the first-run settings.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		shot("splash", splash.getWindow().getDecorView());
		pass(2500);
		Activity welcome = next(shadowOf(splash).getNextStartedActivity());
		shot("welcome, page 1", welcome.getWindow().getDecorView());
		android.support.v4.view.ViewPager pager = welcome.findViewById(R.id.viewpager);
		pager.setCurrentItem(2, false);
		pass(100);
		shot("welcome, last page", welcome.getWindow().getDecorView());
		welcome.findViewById(R.id.btn_toMain).performClick();
		Activity init = next(shadowOf(welcome).getNextStartedActivity());
		shot("first-run settings", init.getWindow().getDecorView());
		new InitSettingFinisher((InitSettingActivity) init).run();

		// The lock service, then the screen goes off.
		Intent service = shadowOf(app).getNextStartedService();
		if (service != null) {
			Robolectric.buildService(ScreenService.class, service).create().startCommand(0, 1);
			app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
			for (int i = 0; i < 30; i++) pass(200);
			List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
			for (View v : views) {
				// The overlay is the one system window; the others are the activities' own.
				if (((WindowManager.LayoutParams) v.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) shot("lock screen", v);
			}
		}

		// A later launch: splash, then the news list, refreshed from the server by a tap on its logo.
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		pass(2500);
		Activity list = next(shadowOf(splash).getNextStartedActivity());
		list.findViewById(R.id.iv_logo).performClick();
		for (int i = 0; i < 30; i++) pass(200);
		shot("news list", list.getWindow().getDecorView());
	}

	private Activity next(Intent intent) throws InterruptedException {
		System.out.println("started: " + intent.getComponent().getClassName());
		Activity activity = AppStart.open(intent);
		pass(500);
		return activity;
	}

	/** Lets the app's own time pass: real time for the server's replies, looper time for the app. */
	private static void pass(long ms) throws InterruptedException {
		Thread.sleep(Math.min(ms, 200));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void shot(String name, View view) throws Exception {
		int w = 720, h = 1280;
		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(dir, String.format("%02d-%s.png", ++shots, name.replaceAll("[^a-z0-9]+", "-")));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + name + " -> " + file);
	}
}
