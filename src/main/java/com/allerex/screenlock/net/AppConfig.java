/*
 * Network settings: debug and test-server flags, a base address with endpoint URLs built on it
 * when the class initialises, and an update URL assembled from the manifest's APP_ID meta-data and
 * a channel name.
 */
package com.allerex.screenlock.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppConfig {
	
	public static boolean isDebug = true;

	public static boolean isTestServer = false;

	/**
	 * BASE_URL is computed once at class initialisation: the screenlock.base_url system property,
	 * else the built-in address isDebug picks. Changing isDebug later does not alter it or the URLs
	 * built from it.
	 */
	public static final String BASE_URL = System.getProperty("screenlock.base_url", isDebug ? "http://screenlock.app.example"
			: "http://192.168.10.231:8080");
	public static final String CACHE_TIME_URL = BASE_URL + "/lock/cli/cachetime";
	public static final String NEWS_LIST_URL = BASE_URL +"/lock/cli/newslist";
	public static final String HEAD_LIST_URL = BASE_URL + "/lock/cli/headlist";
	/**
	 * Unlike the other endpoints this one ends with a slash, so a name appended to it needs no
	 * separator.
	 */
	public static final String IMG_CACHE_URL = BASE_URL + "/cache/img/";
	/**
	 * 由APP_ID和渠道名拼接更新地址
	 */
	public static String buildUpdateUrl(Context context, String channelName){
		// The prefix is the screenlock.update_url system property or a default ending in a slash;
		// APP_ID "12" and channel "c1" then give prefix + "12/c1".
		StringBuffer stringBuffer = new StringBuffer(
				System.getProperty("screenlock.update_url", "http://update.app.example/androidup/newslock/"));
		String appId = readMetaData(context, "APP_ID");
		return stringBuffer.append(appId).append("/").append(channelName).toString();
	}
	
	/**
	 * 从AndroidManifest.xml中读取meta-data，读取失败返回空串
	 */
	private static String readMetaData(Context context,String key) {
		String result = "";
		if (context == null || TextUtils.isEmpty(key)) {
			return result;
		}
		
		try {
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (info != null) {
				// getString gives null for an absent or non-string key; a manifest without
				// meta-data leaves metaData null, and the exception that follows lands in the
				// catch, giving the empty string.
				Object data = info.metaData.getString(key);
				if (data != null) {
					return data.toString();
				} else {
					Logger.logError("UmsAgent",
							"Could not read UMS_APPKEY meta-data from AndroidManifest.xml.");
				}
			}
		} catch (Exception e) {
			Logger.logError("UmsAgent",
					"Could not read UMS_APPKEY meta-data from AndroidManifest.xml.");
			e.printStackTrace();
		}
		return result;
	}

}
