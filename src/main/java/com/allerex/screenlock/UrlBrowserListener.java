/*
 * Callbacks from the browser overlay. Dismiss removes the overlay and clears owner.urlBrowser so
 * that showUrlBrowser can open another. Back hides an open detail view, shows the pager, removes
 * the overlay view and calls scrollToPage(0, 1).
 */
package com.allerex.screenlock;

import android.view.View;

import com.allerex.screenlock.views.UrlBrowserCallback;

final class UrlBrowserListener implements UrlBrowserCallback {
	final NewsLockScreen owner;

	UrlBrowserListener(NewsLockScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onDismiss() {
		if (owner.urlBrowser != null) {
			owner.rootLayout.removeView(owner.urlBrowser);
			owner.urlBrowser = null;
		}
	}

	@Override
	public final void onBack() {
		if (owner.detailPanel.getDetailView().isShown()) {
			owner.detailPanel.getDetailView().setVisibility(View.INVISIBLE);
			owner.newsPager.setVisibility(View.VISIBLE);
		}
		if (owner.urlBrowser != null) {
			owner.rootLayout.removeView(owner.urlBrowser);
		}
		owner.scrollView.scrollToPage(0, 1);
	}
}
