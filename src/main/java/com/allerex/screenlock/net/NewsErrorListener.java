/*
 * Ignores cache-time request errors; the stored start time stays, so the next
 * updateCacheTimeIfNeeded call requests again.
 */
package com.allerex.screenlock.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class NewsErrorListener implements Response.ErrorListener {
	final NewsRepository owner;

	NewsErrorListener(NewsRepository newsRepository) {
		owner = newsRepository;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
	}

}
