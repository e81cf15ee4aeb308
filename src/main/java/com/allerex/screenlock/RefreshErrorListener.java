package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.volley.RequestError;
import com.allerex.screenlock.volley.VolleyErrorListener;

/**
 * On a failed refresh request, ends the loading state and then shows the network-error toast.
 */
final class RefreshErrorListener implements VolleyErrorListener {
	final PinnedNewsListActivity owner;

	RefreshErrorListener(PinnedNewsListActivity paramPinnedNewsListActivity) {
		this.owner = paramPinnedNewsListActivity;
	}

	@Override
	public final void onErrorResponse(RequestError paramRequestError) {
		PinnedNewsListActivity.finishLoading(this.owner);
		Toast.makeText(this.owner.context, "网络错误", 1).show();
	}
}
