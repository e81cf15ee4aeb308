/*
 * Runnable that, when run, stops both the refresh and the load-more state of the activity's news
 * list view.
 */
package com.allerex.screenlock;

final class PinnedNewsRefreshRunnable implements Runnable {
	final PinnedNewsListActivity owner;

	PinnedNewsRefreshRunnable(PinnedNewsListActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.newsListView.stopRefresh();
		owner.newsListView.stopLoadMore();
	}
	
}
