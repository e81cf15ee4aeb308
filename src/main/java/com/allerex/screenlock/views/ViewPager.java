package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Support ViewPager that hands page selections and the start of each drag to a NewsPagerCallback.
 */
public class ViewPager extends android.support.v4.view.ViewPager {
	private NewsPagerCallback callback;

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setPagerCallback(NewsPagerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts listening to this pager's page changes.
	 */
	public final void init() {
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				callback.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == SCROLL_STATE_DRAGGING) {
					callback.onPageReset();
				}
			}
		});
	}
}
