/*
 * Receives the outcome of one image load, dispatched by ProgressHandler.
 */
package com.allerex.screenlock.net;

import android.graphics.drawable.Drawable;

/**
 * 图片加载回调，加载失败时传入null。
 */
public interface DrawableCallback {

	public abstract void onDrawableLoaded(Drawable drawable);
}
