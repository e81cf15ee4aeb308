package com.allerex.screenlock.views;

/**
 * Told by ViewPager when a page is selected and when a new drag starts.
 */
public interface NewsPagerCallback {
	public abstract void onPageReset();

	public abstract void onPageSelected(int position);
}
