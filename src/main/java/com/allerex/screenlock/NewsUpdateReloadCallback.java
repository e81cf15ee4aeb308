/*
 * Volley listener for the unread top-up fetch in loadNews; it ignores the response and rebuilds
 * the pager only if refreshOnSuccess was set.
 */
package com.allerex.screenlock;

import com.android.volley.Response;

final class NewsUpdateReloadCallback implements Response.Listener {
	final NewsLockScreen owner;

	final boolean refreshOnSuccess;

	NewsUpdateReloadCallback(NewsLockScreen owner, boolean refreshOnSuccess) {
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
