package com.allerex.screenlock.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and bookkeeping values, kept in one SharedPreferences file.
 */
public final class LockPrefs {
	private static final String FILE = "lock_prefs";
	private static final String CACHE_START_TIME = "cache_start_time";
	private static final String CACHE_TIME = "cache_time";
	private static final String LAST_NEWS_DATE = "last_news_date";
	private static final String HEAD_NEWS_UPDATE_TIME = "head_news_update_time";
	private static final String LATEST_NEWS_TIME = "latest_news_time";
	private static final String NEWS_UPDATE_INTERVAL = "news_update_interval";
	private static final String WALLPAPER_NAME = "wallpaper_name";
	private static final String WALLPAPER_PATH = "wallpaper_path";
	private static final String ASSET_WALLPAPER = "asset_wallpaper";
	private static final String FIRST_USE = "first_use";
	private static final String LIGHT_SCREEN = "light_screen";
	private static final String LOCK_ENABLED = "lock_enabled";
	private static final String NO_PICTURE_MODE = "no_picture_mode";
	private static final String SHOW_NEWS_GUIDE = "show_news_guide";

	private LockPrefs() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** When the cache time was last fetched, epoch ms; 0 before the first fetch. */
	public static long getCacheStartTime(Context context) {
		return prefs(context).getLong(CACHE_START_TIME, 0L);
	}

	public static void setCacheStartTime(Context context, long time) {
		prefs(context).edit().putLong(CACHE_START_TIME, time).commit();
	}

	/** The server's cache_time, in seconds. */
	public static int getCacheTime(Context context) {
		return prefs(context).getInt(CACHE_TIME, 0);
	}

	public static void setCacheTime(Context context, int seconds) {
		prefs(context).edit().putInt(CACHE_TIME, seconds).commit();
	}

	/** The day (yyyy-MM-dd) old lock-screen news were last purged; null before the first purge. */
	public static String getLastNewsDate(Context context) {
		return prefs(context).getString(LAST_NEWS_DATE, null);
	}

	public static void setLastNewsDate(Context context, String date) {
		prefs(context).edit().putString(LAST_NEWS_DATE, date).commit();
	}

	/** When head news last arrived, epoch ms, as setHeadNewsUpdateTime wrote it. */
	public static long getLastUpdateTime(Context context) {
		return prefs(context).getLong(HEAD_NEWS_UPDATE_TIME, 0L);
	}

	public static void setHeadNewsUpdateTime(Context context, long time) {
		prefs(context).edit().putLong(HEAD_NEWS_UPDATE_TIME, time).commit();
	}

	/** The upload time of the newest head news received. */
	public static void setLatestNewsTime(Context context, String time) {
		prefs(context).edit().putString(LATEST_NEWS_TIME, time).commit();
	}

	/** Hours between full head-news fetches. */
	public static int getNewsUpdateInterval(Context context) {
		return prefs(context).getInt(NEWS_UPDATE_INTERVAL, 2);
	}

	/** Name of the built-in wallpaper; "" while a custom picture is set. */
	public static String getWallpaperName(Context context) {
		return prefs(context).getString(WALLPAPER_NAME, "lock_default_bg");
	}

	/** File path of the custom wallpaper; "" when none was chosen. */
	public static String getWallpaperPath(Context context) {
		return prefs(context).getString(WALLPAPER_PATH, "");
	}

	/** Whether the wallpaper is a built-in one rather than a picture file. */
	public static boolean isAssetWallpaper(Context context) {
		return prefs(context).getBoolean(ASSET_WALLPAPER, true);
	}

	public static void setBuiltInWallpaper(Context context, String name) {
		prefs(context).edit().putString(WALLPAPER_NAME, name).putBoolean(ASSET_WALLPAPER, true).commit();
	}

	public static void setCustomWallpaper(Context context, String path) {
		prefs(context).edit().putString(WALLPAPER_PATH, path).putString(WALLPAPER_NAME, "")
				.putBoolean(ASSET_WALLPAPER, false).commit();
	}

	public static boolean isFirstUse(Context context) {
		return prefs(context).getBoolean(FIRST_USE, true);
	}

	public static void setFirstUse(Context context, boolean firstUse) {
		prefs(context).edit().putBoolean(FIRST_USE, firstUse).commit();
	}

	/** Whether a message tip lights the screen. */
	public static boolean isLightScreenEnabled(Context context) {
		return prefs(context).getBoolean(LIGHT_SCREEN, false);
	}

	public static void setLightScreenEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(LIGHT_SCREEN, enabled).commit();
	}

	public static boolean isLockEnabled(Context context) {
		return prefs(context).getBoolean(LOCK_ENABLED, false);
	}

	public static void setLockEnabled(Context context, boolean enabled) {
		prefs(context).edit().putBoolean(LOCK_ENABLED, enabled).commit();
	}

	/** Whether pictures are left out on mobile networks. */
	public static boolean isNoPictureMode(Context context) {
		return prefs(context).getBoolean(NO_PICTURE_MODE, false);
	}

	public static void setNoPictureMode(Context context, boolean noPicture) {
		prefs(context).edit().putBoolean(NO_PICTURE_MODE, noPicture).commit();
	}

	/** Whether the lock screen's news guide is still to be shown. */
	public static boolean shouldShowNewsGuide(Context context) {
		return prefs(context).getBoolean(SHOW_NEWS_GUIDE, true);
	}

	public static void setShowNewsGuide(Context context, boolean show) {
		prefs(context).edit().putBoolean(SHOW_NEWS_GUIDE, show).commit();
	}
}
