/*
 * Handles a failed load-more request. When news is already listed, it calls loadNewsAfter with the
 * upload time of the list's last item; otherwise it calls finishLoading. In either case it clears
 * the load-more flag and shows a network-error toast.
 */
package com.allerex.screenlock;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LoadMoreErrorListener implements Response.ErrorListener {
	final PinnedNewsListActivity owner;

	LoadMoreErrorListener(PinnedNewsListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if ((this.owner.newsList != null) && (this.owner.newsList.size() > 0)){
			String lastUploadTime = this.owner.newsList.get(this.owner.newsList.size() - 1)
					.getNews_uploadtime();
			PinnedNewsListActivity.loadNewsAfter(owner, lastUploadTime);
		}else{
			PinnedNewsListActivity.finishLoading(this.owner);
		}
		PinnedNewsListActivity.markLoadMoreAnswered(this.owner);
		Toast.makeText(this.owner.context, "网络错误", Toast.LENGTH_LONG).show();
	}
}
