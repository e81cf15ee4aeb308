/*
 * Tests the message-tip feature: choosing which launcher apps may raise tips, storing those
 * choices as PackageGroup rows, and JJLockMsgService turning a chosen app's notification into a
 * JJTipActivity. setUp empties the database, installs four launcher apps in Robolectric's package
 * manager and marks the accessibility service as enabled, so each test starts from the same app
 * list. The first test drives MessageTipManager's rows, then checks that a reopened manager and
 * the running service both see the stored ticks. The second calls AppGroupLoader.loadPackageGroups
 * directly, first on an empty table, then after rows have been edited.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.net.AppGroupLoader;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.notification.accessibility.JJLockMsgService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MessageTipTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The empty table matters to the second test, whose first load must find no saved ticks
		// and store only the default message apps.
		AppStart.clearDatabase();
		// The asserts below treat SMS and WeChat as default message apps (category 0, receiving at
		// first) and Alipay and Taobao as other apps (category 1, off at first).
		addLauncherApp("com.tencent.mm", "微信");
		addLauncherApp("com.android.mms", "短信");
		addLauncherApp("com.eg.android.AlipayGphone", "支付宝");
		addLauncherApp("com.taobao.taobao", "淘宝");
		// The value takes the form package/class; the manager's message switch reads it, which is
		// why the first test expects that switch checked.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				app.getPackageName() + "/" + JJLockMsgService.class.getName());
	}

	/**
	 * A package alone is not enough: the app also needs a main activity with a MAIN plus LAUNCHER
	 * filter, so a query for launcher activities finds it, and nonLocalizedLabel supplies the name
	 * its group shows.
	 */
	private void addLauncherApp(String pkg, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	/**
	 * Encodes the child at (group, pos) as its name plus "+" when it receives messages or "-" when
	 * not, so a single string can compare four rows at once.
	 */
	private static String child(MessageTipManager m, int group, int pos) {
		ExpandableListAdapter adapter = ((ExpandableListView) m.findViewById(R.id.expandablelistview)).getExpandableListAdapter();
		PackageGroup g = (PackageGroup) adapter.getChild(group, pos);
		return g.getGroupName() + (g.isReceiverMsg() ? "+" : "-");
	}

	/**
	 * Builds a notification-state event with one text line and hands it straight to the service,
	 * as the system would deliver it.
	 */
	private static void sendNotification(JJLockMsgService service, String pkg, String text) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(pkg);
		event.getText().add(text);
		service.onAccessibilityEvent(event);
	}

	@Test
	public void chosenAppsAreStoredAndTheirNotificationsShowTips() {
		// The service is created first, so it is already running when the manager broadcasts its
		// changes further down.
		JJLockMsgService service = Robolectric.setupService(JJLockMsgService.class);
		MessageTipManager manager = (MessageTipManager) AppStart.settingsRow(R.id.message_tip);
		// Default message apps come first; each group is in pinyin order (duanxin < weixin, taobao < zhifubao).
		assertEquals("短信+ 微信+ 淘宝- 支付宝-", child(manager, 0, 0) + " " + child(manager, 0, 1) + " "
				+ child(manager, 1, 0) + " " + child(manager, 1, 1));
		CheckBox selectAll = (CheckBox) manager.findViewById(R.id.checkbox_select_all);
		assertFalse(selectAll.isChecked());
		// No stored row with isReceiverMsg false means select-all switched on every group in the
		// table.
		manager.findViewById(R.id.rl_select_all).performClick();
		assertEquals(0, DbManager.getInstance(app).find(DbQuery.select(PackageGroup.class)
				.where("isReceiverMsg", "=", false)).size());
		// Flat positions: 0 header, 1-2 group 0, 3 header, 4-5 group 1. Taobao off again.
		ExpandableListView list = (ExpandableListView) manager.findViewById(R.id.expandablelistview);
		// Position 4 is Taobao, the first child of group 1; turning it off must clear select-all.
		list.performItemClick(null, 4, 0);
		assertFalse(selectAll.isChecked());
		// The message switch shows the service (on), light-screen its stored choice (off); a row click flips and stores it.
		assertTrue(((CheckBox) manager.findViewById(R.id.checkbox_msg_switcher)).isChecked());
		CheckBox light = (CheckBox) manager.findViewById(R.id.checkbox_light_screen_switcher);
		assertFalse(light.isChecked());
		manager.findViewById(R.id.rl_light_screen_switcher).performClick();
		assertTrue(light.isChecked() && LockPrefs.isLightScreenEnabled(app));

		// A fresh activity reads the ticks back from the database, so the expected string proves
		// they were stored: Alipay on from select-all, Taobao off from the single click.
		MessageTipManager reopened = Robolectric.buildActivity(MessageTipManager.class).setup().get();
		assertEquals("短信+ 微信+ 淘宝- 支付宝+", child(reopened, 0, 0) + " " + child(reopened, 0, 1) + " "
				+ child(reopened, 1, 0) + " " + child(reopened, 1, 1));
		assertFalse(((CheckBox) reopened.findViewById(R.id.checkbox_select_all)).isChecked());

		// The service reloaded its apps on the manager's broadcast: Alipay (chosen later) counts, Taobao not.
		shadowOf(Looper.getMainLooper()).idle();
		// Taobao is unticked, so its notification starts nothing.
		sendNotification(service, "com.taobao.taobao", "sale");
		assertNull(shadowOf(app).getNextStartedActivity());
		// Alipay is ticked: the service takes a wake lock and starts JJTipActivity with the
		// notification's text.
		sendNotification(service, "com.eg.android.AlipayGphone", "收到转账 100 元");
		assertNotNull(ShadowPowerManager.getLatestWakeLock());
		Intent tip = shadowOf(app).getNextStartedActivity();
		assertEquals(JJTipActivity.class.getName(), tip.getComponent().getClassName());
		// Building the activity from the started intent carries its extras, which is where the tip
		// text comes from.
		JJTipActivity tipActivity = Robolectric.buildActivity(JJTipActivity.class, tip).setup().get();
		assertEquals("收到转账 100 元", ((TextView) tipActivity.findViewById(R.id.tv_tip_text)).getText().toString());
		tipActivity.findViewById(R.id.tv_tip_text).performClick();
		assertTrue(tipActivity.isFinishing());
	}

	@Test
	public void loadPackageGroupsStoresTheDefaultMessageAppsThenKeepsSavedTicks() {
		// On the empty table, only the two default message apps come back and get stored, both in
		// category 0 and receiving.
		List<PackageGroup> groups = AppGroupLoader.loadPackageGroups(app);
		assertEquals(2, groups.size());
		for (PackageGroup g : groups) {
			assertTrue(g.isReceiverMsg() && g.getCategoryId() == 0);
		}
		assertEquals(2, DbManager.getInstance(app).count(PackageGroup.class));

		// A later call lists every launcher app and keeps the saved ticks, Taobao's and WeChat's
		// (switched off) among them; a default message app new since then receives.
		DbManager.getInstance(app).execute(new DbCondition[] {DbQuery.update(PackageGroup.class, new String[] {"isReceiverMsg"},
				new Object[] {false}).where("groupPkgName", "=", "com.tencent.mm")});
		// QQ is installed after the first load, so no row exists for it yet.
		addLauncherApp("com.tencent.mobileqq", "QQ");
		// A saved Taobao row that receives checks that a stored tick overrides the default "off"
		// of a category-1 app.
		PackageGroup taobao = new PackageGroup();
		taobao.setGroupName("淘宝");
		taobao.setGroupPkgName("com.taobao.taobao");
		taobao.setCategoryId(1);
		taobao.setReceiverMsg(true);
		DbManager.getInstance(app).save(taobao);
		StringBuilder states = new StringBuilder();
		for (PackageGroup g : AppGroupLoader.loadPackageGroups(app)) {
			states.append(g.getGroupName()).append(g.getCategoryId()).append(g.isReceiverMsg() ? "+ " : "- ");
		}
		// Each entry is name, category and tick: WeChat keeps its saved off, Taobao its saved on,
		// Alipay has no row and stays off, and QQ, new since the first load, receives.
		assertEquals("短信0+ 支付宝1- 淘宝1+ 微信0- QQ0+ ", states.toString());
	}
}
