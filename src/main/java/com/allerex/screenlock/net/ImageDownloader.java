package com.allerex.screenlock.net;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads small pictures (news source icons) by url: from memory, else from the file cache, else
 * downloaded with NetClient into the file cache. DownloadTask does the work on a pool thread and
 * ProgressHandler hands the result to the caller's DrawableCallback.
 */
public final class ImageDownloader {
	static final String TAG = "ImageDownloader";
	final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Map<String, SoftReference<Drawable>> memoryCache = new ConcurrentHashMap<String, SoftReference<Drawable>>();

	/**
	 * Returns the picture when it is already in memory. Otherwise returns null and later passes
	 * the picture, or null on failure, to callback on the calling thread.
	 */
	public Drawable loadDrawable(Context context, String url, DrawableCallback callback) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		SoftReference<Drawable> ref = memoryCache.get(url);
		if (ref != null && ref.get() != null) {
			return ref.get();
		}
		executorService.submit(new DownloadTask(this, context, url, cacheFile(context, url),
				new ProgressHandler(this, callback, url)));
		return null;
	}

	private static File cacheFile(Context context, String url) {
		return new File(ActivityInitializer.getCachePath(context), "icon_" + url.hashCode());
	}

	/**
	 * Decodes the cached file and sends it to the handler (what 1), or failure (what 2).
	 */
	final void loadFromFile(File file, Handler handler, String url) {
		Drawable drawable = Drawable.createFromPath(file.getAbsolutePath());
		if (drawable == null) {
			handler.sendEmptyMessage(2);
			return;
		}
		memoryCache.put(url, new SoftReference<Drawable>(drawable));
		handler.obtainMessage(1, drawable).sendToTarget();
	}

	/**
	 * Downloads url into its cache file, then loads it from there.
	 */
	final void downloadImage(Context context, String url, Handler handler) {
		File file = cacheFile(context, url);
		file.getParentFile().mkdirs();
		FileDownloadWriter writer = new FileDownloadWriter(file);
		if (new NetClient(context, url).download(writer) && !writer.failed) {
			loadFromFile(file, handler, url);
		} else {
			file.delete();
			handler.sendEmptyMessage(2);
		}
	}
}
