/*
 * Loads a page of at most 20 stored news items from the local database and shows them in the
 * activity's list. With no upload time it loads the first page and replaces the list. With an
 * upload time it loads only items whose news_uploadtime is less than that value and appends them.
 * The merged list is sorted, deduplicated and bound to a new or existing adapter. The task ends
 * with refreshComplete on the list view when the refresh flag is set, and with finishLoading
 * otherwise.
 */
package com.allerex.screenlock;

import android.os.AsyncTask;

import com.allerex.db.query.DbQuery;
import com.allerex.db.query.DbQueryBuilder;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.beans.NewsBean;

import java.util.List;

final class LoadNewsTask extends AsyncTask<Void, Void, Boolean> {
	final PinnedNewsListActivity owner;
	final int pageSize;
	List<NewsBean> newsList;
	final boolean refresh;
	final String uploadTime;
	
	LoadNewsTask(PinnedNewsListActivity owner,
			String uploadTime, boolean refresh) {
		this.owner = owner;
		this.uploadTime = uploadTime;
		this.pageSize = 20;
		this.refresh = refresh;
	}
	
	protected final Boolean doInBackground(Void[] params) {
		DbQueryBuilder queryBuilder;
		if (this.uploadTime != null)
			queryBuilder = DbQuery.from(NewsBean.class).where("news_uploadtime", "<", this.uploadTime).orderBy("news_uploadtime").limit(pageSize);
		else
			queryBuilder = DbQuery.from(NewsBean.class).orderBy("news_uploadtime").limit(pageSize);
		newsList = this.owner.dbManager.findAll(queryBuilder);
		// A null or empty query result returns false, so onPostExecute leaves the list and adapter
		// untouched and only ends the loading state.
		if ((newsList != null) && (newsList.size() > 0))
		{
			newsList = this.owner.markLookedNews(newsList);
			return true;
		}
		else
		{
			return false;
		}
	}

	protected final void onPostExecute(Boolean success)
	{
		if (success)
		{	
			if (this.uploadTime == null)
				owner.newsList.clear();
			owner.newsList.addAll(newsList);
			owner.newsList = NewsListAdapter.sortedUnique(owner.newsList);
			if (owner.newsAdapter == null)
			 {
				owner.newsAdapter = new NewsListAdapter(this.owner.newsListView,
						this.owner.context);
				owner.newsAdapter.setNews(owner.newsList);
				this.owner.newsAdapter.notifyDataSetChanged();
			 }else
			 {
				owner.newsAdapter.setNews(owner.newsList);
			 }
			 // A first-page load sets the adapter on the list view; a later page only notifies the
			 // existing adapter of the change.
			 if (this.uploadTime == null)
			 {
				owner.newsListView.setAdapter(owner.newsAdapter);
			 }else
			 {
				 this.owner.newsAdapter.notifyDataSetChanged();
			 }
		}
		
		if(this.refresh)
		{
			this.owner.newsListView.refreshComplete();
		}else
		{
			PinnedNewsListActivity.finishLoading(this.owner);
		}
	}
}
