package com.allerex.screenlock;

import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

final class WelcomePageChangeListener implements OnPageChangeListener {
	final WelcomeActivity owner;

	WelcomePageChangeListener(WelcomeActivity owner) {
		this.owner = owner;
	}

	public final void onPageScrollStateChanged(int state) {
	}

	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/**
	 * On the last page the start button replaces the dots. The hidden one is INVISIBLE, so it
	 * keeps its layout space.
	 */
	public final void onPageSelected(int position) {
		this.owner.toMainButton
				.setVisibility(position == this.owner.pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		this.owner.dotsLayout
				.setVisibility(position != this.owner.pages.size() - 1 ? View.VISIBLE : View.INVISIBLE);
		// Only the dot at the selected index is selected. For example, with 4 pages, selecting
		// index 3 shows the button and hides the dots.
		for (int i = 0;; i++) {
			if (i >= this.owner.dotsLayout.getChildCount())
				return;
			if (i == position)
				this.owner.dotsLayout.getChildAt(i).setSelected(true);
			else
				this.owner.dotsLayout.getChildAt(i).setSelected(false);
		}
	}
}
