/*
 * Follows a panel's switch animation. The animating flag is set when the animation starts; at the
 * end the detail view is shown, the host view is hidden and the flag is cleared.
 */
package com.allerex.screenlock;

import android.view.View;
import android.view.animation.Animation;

final class ViewSwitchAnimationListener implements Animation.AnimationListener {
	final NewsDetailPanel owner;

	ViewSwitchAnimationListener(NewsDetailPanel owner) {
		this.owner = owner;
	}

	public final void onAnimationEnd(Animation animation) {
		this.owner.detailView.setVisibility(View.VISIBLE);
		this.owner.hostView.setVisibility(View.GONE);
		this.owner.animating = false;
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
		this.owner.animating = true;
	}
}
