package com.allerex.screenlock;

import android.widget.Toast;

import com.allerex.screenlock.beans.NewsBean;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * On a failed load-more request, calls loadNewsAfter with the upload time of the last loaded item.
 * With a null or empty list there is no cursor, so loading just finishes.
 */
final class LoadMoreErrorListener implements Response.ErrorListener {
	final PinnedNewsListActivity owner;

	LoadMoreErrorListener(PinnedNewsListActivity paramPinnedNewsListActivity) {
		this.owner = paramPinnedNewsListActivity;
	}

	@Override
	public final void onErrorResponse(VolleyError paramRequestError) {
		if ((this.owner.newsList != null) && (this.owner.newsList.size() > 0)){
			String str = ((NewsBean) this.owner.newsList.get(this.owner.newsList.size() - 1))
					.getNews_uploadtime();
			PinnedNewsListActivity.loadNewsAfter(owner, str);
		}else{
			PinnedNewsListActivity.finishLoading(this.owner);
		}
		PinnedNewsListActivity.startLoading(this.owner);
		Toast.makeText(this.owner.context, "网络错误", 1).show();
	}
}
