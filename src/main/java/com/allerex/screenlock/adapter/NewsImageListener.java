/*
 * Reveals a news picture view once the image loader finishes loading into it; the start, failure
 * and cancel callbacks do nothing, so the view keeps whatever visibility it had before.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsImageListener implements ImageLoadingListener {

    final NewsPagerAdapter outer;
    final ImageView view;

    NewsImageListener(NewsPagerAdapter outer, ImageView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // Acts on the stored view, not on the view passed to the callback.
        this.view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

}
