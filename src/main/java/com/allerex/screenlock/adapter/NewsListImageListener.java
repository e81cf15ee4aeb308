/*
 * Image loading listener given to every thumbnail load in the news list; it keeps its adapter, but
 * all four callbacks are empty, so loading, completion, failure and cancellation trigger nothing
 * beyond what the display options already do.
 */
package com.allerex.screenlock.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class NewsListImageListener implements ImageLoadingListener {
   final NewsListAdapter adapter;
    NewsListImageListener(NewsListAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
