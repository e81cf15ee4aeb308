/*
 * Universal Image Loader listener created with a LockConfig; all four callbacks are empty, so a
 * load using it runs with no reaction to its start, completion, failure or cancellation.
 */
package com.allerex.screenlock.net;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class ImageLoadListenerAdapter implements ImageLoadingListener {
	final LockConfig owner;

	ImageLoadListenerAdapter(LockConfig lockConfig) {
		owner = lockConfig;
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {

	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason reason) {

	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {

	}
}
