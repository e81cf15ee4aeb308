package com.allerex.screenlock;

import android.widget.AbsListView;

import com.allerex.screenlock.net.TimeFormatter;
import com.allerex.screenlock.beans.NewsBean;

/**
 * Keeps the title bar showing the formatted upload time of the item near the top of the visible
 * list.
 */
final class NewsScrollListener implements AbsListView.OnScrollListener {
	final PinnedNewsListActivity owner;

	NewsScrollListener(PinnedNewsListActivity paramPinnedNewsListActivity) {
		this.owner = paramPinnedNewsListActivity;
	}

	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		System.err.println("firstVisibleItem" + paramInt1);
		if ((this.owner.newsAdapter != null)
				&& (this.owner.newsAdapter.getCount() > 0)) {
			// Positions above zero are shifted down by one, so firstVisibleItem 1 and 0 both read
			// item 0.
			if (paramInt1 > 0)
				paramInt1 -= 1;
			NewsBean localNewsBean = (NewsBean) this.owner.newsAdapter
					.getItem(paramInt1);
			// The upload time must be a numeric string. Otherwise Long.parseLong throws
			// NumberFormatException.
			String str = TimeFormatter.format(Long.parseLong(localNewsBean.getNews_uploadtime()));
			// The title is set only when the text changes, not on every scroll callback.
			if (!str.equals(this.owner.titleView.getText().toString()))
				this.owner.titleView.setText(str);
		} else {
			this.owner.titleView.setText("");
		}
	}

	public final void onScrollStateChanged(AbsListView paramAbsListView,
			int paramInt) {
	}
}
