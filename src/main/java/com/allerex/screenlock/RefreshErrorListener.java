/*
 * Handles a failed refresh request by ending the activity's loading state and showing a
 * network-error toast, leaving the current news list untouched.
 */
package com.allerex.screenlock;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RefreshErrorListener implements Response.ErrorListener {
	final PinnedNewsListActivity owner;

	RefreshErrorListener(PinnedNewsListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		PinnedNewsListActivity.finishLoading(this.owner);
		Toast.makeText(this.owner.context, "网络错误", Toast.LENGTH_LONG).show();
	}
}
