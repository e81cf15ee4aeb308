package com.allerex.screenlock;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class WelcomePageChangeListener implements OnPageChangeListener {
	final WelcomeActivity owner;

	WelcomePageChangeListener(WelcomeActivity paramWelcomeActivity) {
		this.owner = paramWelcomeActivity;
	}

	public final void onPageScrollStateChanged(int paramInt) {
	}

	public final void onPageScrolled(int paramInt1, float paramFloat,
			int paramInt2) {
	}

	/**
	 * On the last page the start button replaces the dots. The value 0 is VISIBLE and 4 is
	 * INVISIBLE, so the hidden one keeps its layout space.
	 */
	public final void onPageSelected(int paramInt) {
		this.owner.toMainButton
				.setVisibility(paramInt == -1 + this.owner.pages.size() ? 0 : 4);
		this.owner.dotsLayout
				.setVisibility(paramInt != -1 + this.owner.pages.size() ? 0 : 4);
		// Only the dot at the selected index is selected. For example, with 4 pages, selecting
		// index 3 shows the button and hides the dots.
		for (int i = 0;; i++) {
			if (i >= this.owner.dotsLayout.getChildCount())
				return;
			if (i == paramInt)
				this.owner.dotsLayout.getChildAt(i).setSelected(true);
			else
				this.owner.dotsLayout.getChildAt(i).setSelected(false);
		}
	}
}
