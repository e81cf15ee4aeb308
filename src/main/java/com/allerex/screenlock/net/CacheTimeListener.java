/*
 * Volley success listener for NewsRepository's cache-time request: it reads "cache_time" from the
 * JSON body and stores it in LockPrefs.
 */
package com.allerex.screenlock.net;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class CacheTimeListener implements Response.Listener {
	final NewsRepository owner;

	CacheTimeListener(NewsRepository newsRepository) {
		owner = newsRepository;
	}

	@Override
	public final void onResponse(Object result) {
		String response = (String) result;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				int cacheTimeSecond = Integer.parseInt(json.getString(
						"cache_time"));
				LockPrefs.setCacheTime(owner.context, cacheTimeSecond);
				// Storing now as the start time keeps updateCacheTimeIfNeeded from requesting
				// again for the next day.
				LockPrefs.setCacheStartTime(owner.context, System.currentTimeMillis());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
