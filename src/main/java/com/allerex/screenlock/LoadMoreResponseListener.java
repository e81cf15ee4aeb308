package com.allerex.screenlock;

import com.android.volley.Response;

/**
 * Passes the response string to a LoadMoreNewsTask, which parses it off the main thread.
 */
final class LoadMoreResponseListener implements Response.Listener {
	final PinnedNewsListActivity owner;

	LoadMoreResponseListener(PinnedNewsListActivity paramPinnedNewsListActivity) {
		this.owner = paramPinnedNewsListActivity;
	}

	@Override
	public final void onResponse(Object paramObject) {
		String str = (String) paramObject;
		new LoadMoreNewsTask(this, str).execute(new Void[0]);
	}
}
