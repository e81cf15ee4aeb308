/*
 * Runnable for ImageDownloader's executor that fetches one image, reading the cached file when it
 * exists with content, else downloading when the network is up, with results going through the
 * given handler. A null url interrupts the worker and shuts down the owner's executor, which then
 * takes no new tasks.
 */
package com.allerex.screenlock.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.File;

/**
 * 下载图片的线程类
 */
final class DownloadTask implements Runnable {
	private Context context;
	private String url;
	private File file;
	private Handler handler;
	final ImageDownloader owner;

	public DownloadTask(ImageDownloader owner, Context context, String url,
			File file, Handler handler) {
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.file = file;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Log.v(ImageDownloader.TAG, "executorService is running ! ");
		if (null == url) {
			Thread.currentThread().interrupt();
			owner.executorService.shutdown();
			return;
		}
		if (file.exists() && file.length() != 0) {
			owner.loadFromFile(file, handler, url);
		} else if (ActivityInitializer.isNetworkAvailable(context)) {
			owner.downloadImage(context, url, handler);
		}
		System.gc();
	}

}
