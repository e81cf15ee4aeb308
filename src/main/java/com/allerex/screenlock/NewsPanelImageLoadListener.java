/*
 * Image-load callback for NewsDetailPanel, which sets picView to GONE before each load. A
 * completed load makes it visible again; a failed or cancelled load leaves it hidden, because
 * those callbacks do nothing.
 */
package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsPanelImageLoadListener implements ImageLoadingListener {
	final NewsDetailPanel panel;
	NewsPanelImageLoadListener(final NewsDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onLoadingCancelled(final String url, final View view) {
	}

	@Override
	public final void onLoadingComplete(final String url, final View view,
			final Bitmap bitmap) {
		panel.picView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingFailed(final String url, final View view,
			final FailReason reason) {
	}

	@Override
	public final void onLoadingStarted(final String url, final View view) {
	}
}
