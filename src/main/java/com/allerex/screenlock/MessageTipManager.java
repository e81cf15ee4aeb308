/*
 * Lets the user pick which launcher apps count as message sources and shows whether the
 * notification accessibility service is on. On the first run, onCreate builds PackageGroup rows
 * from the launcher apps through loadLauncherApps and saves them. Packages listed in
 * defaultMessagePackages go to category 0 with receiving on, and all others go to category 1 with
 * it off. Later runs read the rows back by category. Both lists feed ExpandableAppAdapter as two
 * expanded groups. setAllReceiveMsg changes every row in memory and in the database, then
 * broadcasts MSG_CAPTURE_APP_CHANGED.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenllr.R;
import com.allerex.screenlock.adapter.ExpandableAppAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;
import com.allerex.screenlock.notification.accessibility.AccessibilityUtil;
import com.allerex.screenlock.notification.accessibility.JJLockMsgService;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.net.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class MessageTipManager extends BaseActivity implements View.OnClickListener {
	/**
	 * loadLauncherApps matches packages against this list only when the database holds no
	 * PackageGroup rows yet, so editing it leaves already saved rows unchanged.
	 */
	public static String[] defaultMessagePackages = { "com.tencent.mm", "com.tencent.mobileqq", "com.android.contacts", "com.android.mms", "com.sina.weibo" };
	/**
	 * Holds the last result of AccessibilityUtil.isServiceEnabled for JJLockMsgService, read in
	 * onCreate and again in onResume.
	 */
	boolean accessibilityEnabled = false;
	ExpandableAppAdapter packageAdapter;
	/**
	 * CheckBox.setChecked fires MessageTipCheckListener only when the state actually changes, so
	 * calling this from onResume with an unchanged value triggers nothing further.
	 */
	private void setMsgSwitcherChecked(final boolean flag) {
		msgSwitcherBox.setChecked(flag);
	}
	private ImageView backImage;
	CheckBox selectAllBox;
	private CheckBox msgSwitcherBox, lightScreenSwitcherBox;
	private ExpandableListView packageListView;
	private List<PackageGroup> receiverGroups, nonReceiverGroups;
	List<PackageGroupList> groupLists;
	/**
	 * Set to true right before every toggle or setChecked of selectAllBox in this class, including
	 * the ones in onCreate.
	 */
	boolean applySelectAll = true;
	DbManager dbManager;
	private List<String> messagePackageList;
	private RelativeLayout msgSwitcherLayout, lightScreenSwitcherLayout, selectAllLayout;
	/**
	 * The lists start empty so loadLauncherApps can append to them. onCreate replaces
	 * receiverGroups and nonReceiverGroups with query results when rows already exist, and adds
	 * exactly two entries to groupLists.
	 */
	public MessageTipManager() {
		receiverGroups = new ArrayList<PackageGroup>();
		nonReceiverGroups = new ArrayList<PackageGroup>();
		groupLists = new ArrayList<PackageGroupList>();
	}
	/**
	 * Converts each character in the range U+4E00–U+9FA5 to its first pinyin reading, lowercase,
	 * without tone marks, with ü written as v. For characters with several readings, only index 0
	 * is used. A-Z become lowercase and other characters stay as they are. If conversion fails,
	 * the error is logged and the string built so far is returned.
	 */
	public static String toPinyin(final String text) {
		final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);

		String pinyinStr = "";
		// The input is trimmed first, so leading and trailing spaces never reach the result. A
		// null text throws here, before the try block.
		final char[] newChar = text.trim().toCharArray();
		try {
			for (int i = 0; i < newChar.length; i++) {
				// Each character is tested on its own against the range, so mixed text takes a
				// different branch per character.
				if (Character.toString(newChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					pinyinStr += PinyinHelper.toHanyuPinyinStringArray(
							newChar[i], format)[0];
				} else if (newChar[i] >= 'A' && newChar[i] <= 'Z') {
					pinyinStr += Character.toString(newChar[i]);
					// The whole accumulated string is lowercased, not just the new letter. An
					// earlier character kept by the last branch, such as a non-ASCII capital, is
					// therefore also lowercased once an A-Z letter follows it. For "Ab" the result
					// goes "A", "a", then "ab".
					pinyinStr = pinyinStr.toLowerCase();
				} else {
					pinyinStr += Character.toString(newChar[i]);
				}
			}
		} catch (final Exception e) {
			Logger.logError("Exception", e.toString());
		}
		return pinyinStr;
	}
	/**
	 * Requires messagePackageList to be set, because each package is checked against it; onCreate
	 * assigns it before calling this. Fills receiverGroups and nonReceiverGroups as a side effect
	 * and returns the distinct ApplicationInfo entries found.
	 */
	private List<ApplicationInfo> loadLauncherApps(final Context context) {
		final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		final PackageManager pm = context.getPackageManager();
		final List<ResolveInfo> launchApps = pm.queryIntentActivities(mainIntent, 0);

		final List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();

		// An app with several launcher activities appears several times in launchApps, and this
		// app's own package is skipped.
		for (int i = 0, n = launchApps.size(); i < n; i++) {
			final String pname = launchApps.get(i).activityInfo.packageName;
			if (!getPackageName().equals(pname)) {
				// The duplicate check scans apps linearly, so the first launcher activity of a
				// package wins and later ones are ignored.
				boolean exist = false;
				for (final ApplicationInfo ai : apps) {
					if (ai.packageName.equals(pname)) {
						exist = true;
						break;
					}
				}
				if (!exist) {
					ApplicationInfo appInfo;
					try {
						appInfo = pm.getApplicationInfo(pname, 0);
						apps.add(appInfo);
						// Each group defaults to category 1 with receiving off; only listed
						// packages are switched over below.
						final PackageGroup packageGroup = new PackageGroup();
						packageGroup.setGroupName(appInfo.loadLabel(pm).toString().trim());
						packageGroup.setGroupPkgName(pname);
						packageGroup.setCategoryId(1);
						packageGroup.setReceiverMsg(false);
						if (messagePackageList.contains(pname)) {
							packageGroup.setCategoryId(0);
							packageGroup.setReceiverMsg(true);
							receiverGroups.add(packageGroup);
							// The continue keeps a listed package out of nonReceiverGroups, so
							// each package lands in exactly one list.
							continue;
						}
						nonReceiverGroups.add(packageGroup);
					} catch (final PackageManager.NameNotFoundException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		Collections.sort(receiverGroups, new PackageGroupComparator(this));
		Collections.sort(nonReceiverGroups, new PackageGroupComparator(this));
		return apps;
	}

	final void notifyCaptureAppChanged() {
		sendBroadcast(new Intent("MSG_CAPTURE_APP_CHANGED"));
	}

	public final void openAccessibilitySettings() {
		Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
		startActivity(intent);
	}

	/**
	 * Sets the flag on every in-memory group, then runs one UPDATE of isReceiverMsg with no where
	 * condition. Every stored PackageGroup row gets the same value, so memory matches the database
	 * before the adapter refresh and the broadcast.
	 */
	public final void setAllReceiveMsg(final boolean isReceiverMsg) {
		for (final PackageGroup packageGroup : receiverGroups) {
			packageGroup.setReceiverMsg(isReceiverMsg);
		}
		for (final PackageGroup packageGroup2 : nonReceiverGroups) {
			packageGroup2.setReceiverMsg(isReceiverMsg);
		}
		dbManager.execute(new DbCondition[] { DbQuery.buildUpdate(PackageGroup.class, new String[] { "isReceiverMsg" }, new Object[] { isReceiverMsg }) });
		packageAdapter.notifyDataSetChanged();
		notifyCaptureAppChanged();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.BTN_TITLE_back:
			finish(); break;
		// The message switch row opens system settings instead of toggling, since its box mirrors
		// the service state that onResume reads back.
		case R.id.rl_msg_switcher:
			openAccessibilitySettings();
			break;
		// Toggling the box fires LightScreenSwitchListener, the same path as tapping the box
		// itself.
		case R.id.rl_light_screen_switcher:
			lightScreenSwitcherBox.toggle();
			break;
		case R.id.rl_select_all:
			applySelectAll = true;
			 selectAllBox.toggle();
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_tip_manager_view);
		dbManager = DbManager.getInstance(this);
		messagePackageList = Arrays.asList(defaultMessagePackages);
		backImage = (ImageView) findViewById(R.id.BTN_TITLE_back);
		msgSwitcherBox = (CheckBox) findViewById(R.id.checkbox_msg_switcher);
		lightScreenSwitcherBox = (CheckBox) findViewById(R.id.checkbox_light_screen_switcher);
		selectAllBox = (CheckBox) findViewById(R.id.checkbox_select_all);
		msgSwitcherLayout = (RelativeLayout)findViewById(R.id.rl_msg_switcher);
		lightScreenSwitcherLayout = (RelativeLayout)findViewById(R.id.rl_light_screen_switcher);
		selectAllLayout = (RelativeLayout) findViewById(R.id.rl_select_all);
		packageListView = (ExpandableListView) findViewById(R.id.expandablelistview);
		selectAllLayout.setOnClickListener(this);
		msgSwitcherLayout.setOnClickListener(this);
		backImage.setOnClickListener(this);
		lightScreenSwitcherLayout.setOnClickListener(this);
		selectAllBox.setOnCheckedChangeListener(new ReceiverToggleListener(this));
		msgSwitcherBox.setOnCheckedChangeListener(new MessageTipCheckListener(this));
		lightScreenSwitcherBox.setOnCheckedChangeListener(new LightScreenSwitchListener(this));

		// If the service is off, settings open at once; when the user comes back, onResume updates
		// the switch.
		accessibilityEnabled = AccessibilityUtil.isServiceEnabled(getApplicationContext(), getPackageName(), JJLockMsgService.class.getName());
		if(!accessibilityEnabled){
			openAccessibilitySettings();
		}
		lightScreenSwitcherBox.setChecked(LockPrefs.isLightScreenEnabled(this));
		setMsgSwitcherChecked(accessibilityEnabled);
		// Any stored row means setup already ran, so rows are read back by categoryId. Otherwise
		// launcher apps are scanned and both lists are saved, so the next start takes the first
		// branch.
		final List<PackageGroup> packageGroupList = dbManager.findAll(PackageGroup.class);
		if (packageGroupList != null && packageGroupList.size() > 0) {
			receiverGroups = dbManager.find(DbQuery.select(PackageGroup.class).where("categoryId", "=", 0));
			nonReceiverGroups = dbManager.find(DbQuery.select(PackageGroup.class).where("categoryId", "=", 1));
			Collections.sort(receiverGroups, new PackageGroupComparator(this));
			Collections.sort(nonReceiverGroups, new PackageGroupComparator(this));
		} else {
			loadLauncherApps(this);
			dbManager.saveAll(receiverGroups);
			dbManager.saveAll(nonReceiverGroups);
		}

		// Group 0 is added first and group 1 second, so adapter group index 0 holds the message
		// apps.
		final PackageGroupList receiverGroupList = new PackageGroupList(0, receiverGroups);
		final PackageGroupList nonReceiverGroupList = new PackageGroupList(1, nonReceiverGroups);
		groupLists.add(receiverGroupList);
		groupLists.add(nonReceiverGroupList);

		packageAdapter = new ExpandableAppAdapter(this, groupLists);
		packageListView.setAdapter(packageAdapter);
		packageListView.setOnGroupClickListener(new GroupClickIgnoreListener(this));
		packageListView.setOnChildClickListener(new ReceiverChildClickListener(this));
		if (packageListView != null) {
			final int groupCount = (packageAdapter == null) ? 0 : packageAdapter.getGroupCount();
			// Expands every group the adapter reports, so no app starts hidden behind a collapsed
			// header.
			for (int i = 0;i < groupCount;++i) {
				packageListView.expandGroup(i); 
			}
		}
		// Select-all starts checked only when no row has isReceiverMsg false; for example, a
		// single app switched off leaves it unchecked.
		final List<PackageGroup> receiverNoGroups = dbManager.find(DbQuery.select(PackageGroup.class).where("isReceiverMsg", "=", false));
		if (receiverNoGroups != null && receiverNoGroups.size() > 0) {
			applySelectAll = true;
			selectAllBox.setChecked(false);
		} else {
			applySelectAll = true;
			selectAllBox.setChecked(true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs again on return from the accessibility settings, so the message switch follows the
		// service state.
		accessibilityEnabled = AccessibilityUtil.isServiceEnabled(getApplicationContext(), getPackageName(), JJLockMsgService.class.getName());
		setMsgSwitcherChecked(accessibilityEnabled);
	}
}
