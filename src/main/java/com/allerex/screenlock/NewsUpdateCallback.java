/*
 * Volley listener for the full fetch in loadNews; on any response it rebuilds the pager only if
 * refreshOnSuccess was set.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class NewsUpdateCallback implements Response.Listener {
	final NewsLockScreen owner;

	final boolean refreshOnSuccess;

	NewsUpdateCallback(NewsLockScreen owner, boolean refreshOnSuccess) {
		this.owner = owner;
		this.refreshOnSuccess = refreshOnSuccess;
	}

	@Override
	public final void onResponse(Object response) {
		if (refreshOnSuccess) {
			owner.refreshNewsPager();
		}
	}
}
