package com.allerex.screenlock.views.pulltorefresh.widget;

/**
 * Receives the requests of an {@link XListView}: a pull past the header asks for a refresh,
 * reaching or tapping the footer asks for the next page.
 */
public interface XListViewListener {
	void refreshNews();

	void loadMoreNews();
}
