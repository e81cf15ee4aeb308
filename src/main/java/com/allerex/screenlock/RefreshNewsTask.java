/*
 * Processes a refresh response. The worker thread parses it, passes it through markLookedNews,
 * sorts and deduplicates it, and saves it. The main thread then replaces the activity's list with
 * the result, binds it to a new or existing adapter and shows an up-to-date toast. A null or empty
 * result shows a server-error toast and keeps the current list. Loading is ended in either case.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.net.ActivityInitializer;

import java.util.List;

final class RefreshNewsTask extends AsyncTask<Void, Void, Boolean> {
	final NewsRefreshResponseListener owner;
	List<NewsBean> newsList;
	final String response;

	RefreshNewsTask(NewsRefreshResponseListener owner,
			String response) {
		this.owner = owner;
		this.response = response;
	}
	
	protected final Boolean doInBackground(Void[] params) {
		this.newsList = ActivityInitializer.parseNews(this.response);
	    if ((newsList != null) && (newsList.size() > 0))
		{
			newsList = owner.owner.markLookedNews(newsList);
			newsList = NewsListAdapter.sortedUnique(newsList);
			this.owner.owner.saveNewsList(newsList);
			return true;
		} else {
			return false;
		}
	}
	
	protected final void onPostExecute(Boolean success) 
	{
		if (success) {
			// Replaces the list rather than appending to it, so items missing from this response
			// no longer appear on screen.
			owner.owner.newsList = newsList;
			if (this.owner.owner.newsAdapter == null) {
				this.owner.owner.newsAdapter = new NewsListAdapter(this.owner.owner.newsListView,
						this.owner.owner.context);
			}
			this.owner.owner.newsAdapter.setNews(this.owner.owner.newsList);
			// Sets the adapter on the list view every time, even when it already existed, so the
			// view rebinds to the new list.
			this.owner.owner.newsListView.setAdapter(this.owner.owner.newsAdapter);
			Toast.makeText(this.owner.owner.context, "已更新到最新数据", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.owner.owner.context, "服务器错误",
					Toast.LENGTH_LONG).show();
		}
		PinnedNewsListActivity.finishLoading(this.owner.owner);
	}
}
