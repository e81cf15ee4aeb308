/*
 * Turns a load-more response into extra rows in the news list. The worker thread parses the
 * response, passes the items through the activity's markLookedNews and saves them. The main thread
 * then appends them to the activity's list, sorts and deduplicates it, and either installs a new
 * adapter or refreshes the existing one. An empty or unparseable response shows a no-more-data
 * toast instead, and loading is ended in both cases.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.net.ActivityInitializer;

import java.util.List;

final class LoadMoreNewsTask extends AsyncTask<Void, Void, Boolean> {
	final LoadMoreResponseListener owner;
	List<NewsBean> newsList;
	final String response;

	LoadMoreNewsTask(LoadMoreResponseListener owner,
			String response) {
		this.owner = owner;
		this.response = response;
	}

	protected final Boolean doInBackground(Void[] params) {
		// The load-more flag is cleared from the worker thread, before parsing begins.
		PinnedNewsListActivity.markLoadMoreAnswered(owner.owner);
		this.newsList = ActivityInitializer.parseNews(this.response);
		// Null and empty parse results both count as failure, so nothing is saved and
		// onPostExecute takes the toast branch.
		if ((this.newsList != null) && (this.newsList.size() > 0)) {
			this.newsList = this.owner.owner.markLookedNews(newsList);
			this.owner.owner.saveNewsList(newsList);
			return true;
		} else {
			return false;
		}
	}

	protected final void onPostExecute(Boolean success) {
		if (success) {
			owner.owner.newsList.addAll(newsList);
			owner.owner.newsList = NewsListAdapter.sortedUnique(owner.owner.newsList);
			if (owner.owner.newsAdapter == null) {
				this.owner.owner.newsAdapter = new NewsListAdapter(this.owner.owner.newsListView,
						this.owner.owner.context);
				this.owner.owner.newsAdapter.setNews(this.owner.owner.newsList);
				this.owner.owner.newsListView.setAdapter(this.owner.owner.newsAdapter);
			} else {
				this.owner.owner.newsAdapter.setNews(this.owner.owner.newsList);
				this.owner.owner.newsAdapter.notifyDataSetChanged();
			}
		} else {
			Toast.makeText(this.owner.owner.context, "没有更多数据了！", Toast.LENGTH_LONG)
					.show();
		}
		// Runs after success and failure alike, so finishLoading follows every response this task
		// handles.
		PinnedNewsListActivity.finishLoading(this.owner.owner);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
