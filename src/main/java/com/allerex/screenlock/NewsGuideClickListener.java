/*
 * Dismisses the news guide overlay on click. It clears the owner's guideShown flag, removes the
 * overlay view and stores a preference so that refreshNewsPager stops offering the guide.
 */
package com.allerex.screenlock;

import android.view.View;

import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.views.NewsGuideViews;

final class NewsGuideClickListener implements View.OnClickListener {
	final NewsLockScreen owner;

	final NewsGuideViews guideView;

	NewsGuideClickListener(NewsLockScreen owner, NewsGuideViews guideView) {
		this.owner = owner;
		this.guideView = guideView;
	}

	@Override
	public final void onClick(View view) {
		owner.guideShown = false;
		if (guideView != null) {
			owner.rootLayout.removeView(guideView);
		}
		LockPrefs.setShowNewsGuide(owner.context, false);
	}
}
