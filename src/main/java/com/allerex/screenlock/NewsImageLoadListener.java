/*
 * Image-load callback for NewsDetailActivity: a completed load makes the activity's picView
 * visible. The start, failure and cancel callbacks do nothing, so a failed load leaves the
 * picture's visibility as it was before the load began.
 */
package com.allerex.screenlock;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsImageLoadListener implements ImageLoadingListener {
	final NewsDetailActivity activity;
	NewsImageLoadListener(final NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadingCancelled(final String url, final View view) {
	}

	@Override
	public final void onLoadingComplete(final String url, final View view,
			final Bitmap bitmap) {
		activity.picView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingFailed(final String url, final View view,
			final FailReason reason) {
	}

	@Override
	public final void onLoadingStarted(final String url, final View view) {
	}
}
