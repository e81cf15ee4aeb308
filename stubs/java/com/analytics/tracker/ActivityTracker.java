// Stand-in for the analytics SDK's ActivityTracker: keeps the settings it is given and logs
// launches and events; nothing is sent over the network.
package com.analytics.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Static entry points of the analytics SDK, as the app calls them. Each call is written to the
 * log under the tag "ActivityTracker".
 */
public final class ActivityTracker {

	private static final String TAG = "ActivityTracker";

	private static String serverUrl;
	private static String channel;

	private ActivityTracker() {
	}

	public static void init() {
		Log.i(TAG, "init");
	}

	public static void setServerUrl(String url) {
		serverUrl = url;
		Log.i(TAG, "server url " + url);
	}

	public static void prepare(Context context) {
		Log.i(TAG, "prepare " + context.getPackageName());
	}

	public static void setChannel(Context context, String channelName) {
		channel = channelName;
		Log.i(TAG, "channel " + channelName);
	}

	public static void recordLaunch(Context context) {
		Log.i(TAG, "launch " + context.getPackageName() + " channel " + channel);
	}

	public static void start(Context context) {
		Log.i(TAG, "start, reporting to " + serverUrl + " (not sent)");
	}

	public static void trackEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
