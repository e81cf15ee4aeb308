package com.allerex.screenlock.views.pulltorefresh.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allerex.screenllr.R;

/**
 * ListView with a pull-to-refresh header at position 0 and a load-more footer. Pulling the header
 * past its full height and letting go asks the listener to refresh; tapping the footer, or (with
 * auto load) scrolling to the end, asks it for more.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {
	private final TextView header;
	private TextView footer;
	private final int headerHeight;
	private int pulled;
	private float lastY = -1;
	private String refreshTime = "";
	private boolean pullRefresh, pullLoad, autoLoad, refreshing, loading;
	private XListViewListener listener;
	private OnScrollListener scrollListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(getResources().getColor(R.color.xlist_text));
		// A list row never measures below its content, so the pulled height lives on a child.
		LinearLayout holder = new LinearLayout(context);
		holder.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(holder, null, false);
		super.setOnScrollListener(this);
		showHeader(0);
	}

	public void enablePullRefresh() {
		pullRefresh = true;
	}

	/** Adds the footer that loads the next page when tapped. */
	public void enablePullLoad() {
		if (pullLoad) return;
		pullLoad = true;
		footer = new TextView(getContext());
		footer.setGravity(Gravity.CENTER);
		footer.setTextColor(getResources().getColor(R.color.xlist_text));
		footer.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight * 5 / 6));
		footer.setText(R.string.xlist_footer_more);
		footer.setOnClickListener(this);
		addFooterView(footer, null, false);
	}

	public void enableAutoLoad() {
		autoLoad = true;
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		showHeader(pulled);
	}

	/** Shows the header as refreshing and asks the listener for a refresh. */
	public void startRefresh() {
		if (refreshing) return;
		refreshing = true;
		showHeader(headerHeight);
		if (listener != null) listener.refreshNews();
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader(0);
	}

	/** Ends the refresh that a first load stands for. */
	public void refreshComplete() {
		stopRefresh();
	}

	public void stopLoadMore() {
		loading = false;
		if (footer != null) footer.setText(R.string.xlist_footer_more);
	}

	private void startLoadMore() {
		if (loading || !pullLoad) return;
		loading = true;
		footer.setText(R.string.xlist_footer_loading);
		if (listener != null) listener.loadMoreNews();
	}

	/** Sets the header's visible height and its hint for that height. */
	private void showHeader(int height) {
		pulled = Math.max(0, height);
		header.getLayoutParams().height = pulled;
		int hint = refreshing ? R.string.xlist_header_refreshing
				: pulled > headerHeight ? R.string.xlist_header_release : R.string.xlist_header_pull;
		header.setText(getContext().getString(hint) + "\n" + getContext().getString(R.string.xlist_header_time, refreshTime));
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefresh && !refreshing) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
				lastY = ev.getRawY();
				if (getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
					// Half the finger's travel, so the pull feels heavier than a scroll.
					showHeader(pulled + (int) (dy / 2));
				}
				break;
			default:
				lastY = -1;
				if (pulled > headerHeight) {
					startRefresh();
				} else if (pulled > 0) {
					showHeader(0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) scrollListener.onScrollStateChanged(view, scrollState);
		// A scroll that comes to rest with the footer in sight loads the next page.
		if (autoLoad && !refreshing && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}
}
