package com.allerex.screenlock.net;

import android.content.Context;
import android.text.TextUtils;

import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * App-wide picture setting, and the preloading of news pictures into the image disk cache.
 */
public final class LockConfig {
	/** Whether news pictures may be fetched; set at start-up and by the settings screen. */
	public static boolean loadImages = true;
	private static LockConfig instance;
	private final DisplayImageOptions preloadOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).build();

	private LockConfig() {
	}

	public static synchronized LockConfig getInstance() {
		if (instance == null) {
			instance = new LockConfig();
		}
		return instance;
	}

	/**
	 * Fetches each news item's big picture into the disk cache, so the lock screen shows it at
	 * once; nothing is fetched while loadImages is off.
	 */
	public void preloadNewsImages(Context context, List<NewsBean_LockPage> newsList) {
		if (!loadImages) {
			return;
		}
		for (NewsBean_LockPage news : newsList) {
			if (!TextUtils.isEmpty(news.getBig_img())) {
				ImageLoader.getInstance().loadImage(news.getBig_img(), preloadOptions, new ImageLoadListenerAdapter(this));
			}
		}
	}
}
