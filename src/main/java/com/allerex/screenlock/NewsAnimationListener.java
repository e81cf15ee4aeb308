/*
 * Tracks the detail panel's slide-out animation: on start it marks the panel as animating, and at
 * the end it hides the detail view and clears the flag so animateView accepts new requests again.
 */
package com.allerex.screenlock;

import android.view.View;
import android.view.animation.Animation;

final class NewsAnimationListener implements Animation.AnimationListener {
	final NewsDetailPanel panel;
	NewsAnimationListener(final NewsDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		panel.detailView.setVisibility(View.INVISIBLE);
		panel.animating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		panel.animating = true;
	}
}
