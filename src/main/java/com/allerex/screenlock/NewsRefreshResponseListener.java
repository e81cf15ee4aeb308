package com.allerex.screenlock;

import com.android.volley.Response;

/**
 * Hands the raw response string to a RefreshNewsTask, so parsing runs off the main thread.
 */
final class NewsRefreshResponseListener implements Response.Listener {
	final PinnedNewsListActivity owner;

	NewsRefreshResponseListener(PinnedNewsListActivity paramPinnedNewsListActivity) {
		this.owner = paramPinnedNewsListActivity;
	}
	
	@Override
	public final void onResponse(Object paramObject) {
		String str = (String) paramObject;
		new RefreshNewsTask(this, str).execute(new Void[0]);
	}
}
