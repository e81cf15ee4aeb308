package com.allerex.screenlock;

import android.app.Application;

import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.CrashHandler;
import com.allerex.screenlock.net.LockConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's start-up: sets up the image loader (its disk cache is the app's cache folder), writes
 * crashes to a log through CrashHandler and reads the picture setting.
 */
public class LockApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		LockConfig.loadImages = ActivityInitializer.canLoadImages(this);
	}
}
