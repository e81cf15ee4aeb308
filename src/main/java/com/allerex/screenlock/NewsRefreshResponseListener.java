/*
 * Receives a refresh response, casts it to String and hands it to a new RefreshNewsTask for
 * background processing.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class NewsRefreshResponseListener implements Response.Listener {
	final PinnedNewsListActivity owner;

	NewsRefreshResponseListener(PinnedNewsListActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onResponse(Object response) {
		new RefreshNewsTask(this, (String) response).execute(new Void[0]);
	}
}
