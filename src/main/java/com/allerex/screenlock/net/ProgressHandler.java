/*
 * Handler that turns image-download messages into DrawableCallback calls on its looper thread:
 * what 1 delivers msg.obj as the Drawable, what 2 delivers null, and 3 to 6 carry a Bundle keyed
 * by imgUrl with lengths.
 */
package com.allerex.screenlock.net;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 将图片下载的消息分发给图片回调。
 */
final class ProgressHandler extends Handler {

	private String url;
	private DrawableCallback listener;
	final ImageDownloader owner;

	public ProgressHandler(ImageDownloader owner, DrawableCallback listener,
			String url) {
		this.owner = owner;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Any other what value is ignored; a what of 1 with a non-Drawable obj throws
		// ClassCastException.
		switch (msg.what) {
		case 1:
			Drawable drawable = (Drawable) msg.obj;
			listener.onDrawableLoaded(drawable);
			break;
		case 2:
			listener.onDrawableLoaded(null);
			break;
		// 进度类消息只读取数据，不做其他处理
		case 3:
			Bundle progress = (Bundle) msg.obj;
			long currentLength = progress.getLong("currentLength");
			String imgUrl = progress.getString("imgUrl");
			break;
		case 4:
			Bundle start = (Bundle) msg.obj;
			long startTotalLength = start.getLong("totalLength");
			String startImgUrl = start.getString("imgUrl");
			break;
		case 5:
			Bundle imageEnd = (Bundle) msg.obj;
			String imageEndUrl = imageEnd.getString("imgUrl");
			break;
		case 6:
			Bundle end = (Bundle) msg.obj;
			long totalLength = end.getLong("totalLength");
			String endImgUrl = end.getString("imgUrl");
			break;
		}
	}
}
