/*
 * Receives a load-more response, casts it to String and hands it to a new LoadMoreNewsTask for
 * background processing.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class LoadMoreResponseListener implements Response.Listener {
	final PinnedNewsListActivity owner;

	LoadMoreResponseListener(PinnedNewsListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		new LoadMoreNewsTask(this, (String) response).execute(new Void[0]);
	}
}
