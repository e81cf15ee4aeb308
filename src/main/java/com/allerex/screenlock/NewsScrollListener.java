/*
 * While the list scrolls, sets the activity's title text to the formatted upload time of the item
 * near the top of the visible list. It blanks the title when there is no adapter or the adapter
 * holds no items.
 */
package com.allerex.screenlock;

import android.widget.AbsListView;

import com.allerex.screenlock.net.TimeFormatter;
import com.allerex.screenlock.beans.NewsBean;

final class NewsScrollListener implements AbsListView.OnScrollListener {
	final PinnedNewsListActivity owner;

	NewsScrollListener(PinnedNewsListActivity owner) {
		this.owner = owner;
	}

	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		System.err.println("firstVisibleItem" + firstVisibleItem);
		if ((this.owner.newsAdapter != null)
				&& (this.owner.newsAdapter.getCount() > 0)) {
			// Steps back one position when not at the top. For example, firstVisibleItem 3 reads
			// adapter item 2, while 0 stays 0.
			if (firstVisibleItem > 0)
				firstVisibleItem -= 1;
			NewsBean newsBean = (NewsBean) this.owner.newsAdapter
					.getItem(firstVisibleItem);
			// The upload time is parsed as a long before formatting, so it must hold a decimal
			// number of the kind TimeFormatter.format accepts.
			String formattedTime = TimeFormatter.format(Long.parseLong(newsBean.getNews_uploadtime()));
			// Sets the text only when it differs, which skips the update on the many scroll
			// callbacks that land within the same item.
			if (!formattedTime.equals(this.owner.titleView.getText().toString()))
				this.owner.titleView.setText(formattedTime);
		} else {
			this.owner.titleView.setText("");
		}
	}

	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
	}
}
