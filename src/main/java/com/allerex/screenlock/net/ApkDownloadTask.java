package com.allerex.screenlock.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Downloads the update APK with NetClient into a file (run on a background thread), then reports
 * to UpdateManager on the main thread.
 */
final class ApkDownloadTask implements Runnable {
	final UpdateManager owner;
	private final Context context;
	private final String url;
	private final File file;
	private final boolean openInstaller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean ok;

	ApkDownloadTask(UpdateManager owner, Context context, String url, File file, boolean openInstaller) {
		this.owner = owner;
		this.context = context;
		this.url = url;
		this.file = file;
		this.openInstaller = openInstaller;
	}

	@Override
	public final void run() {
		file.getParentFile().mkdirs();
		FileDownloadWriter writer = new FileDownloadWriter(file);
		ok = new NetClient(context, url).download(writer) && !writer.failed;
		handler.post(new DownloadResultRunnable(this));
	}

	final void report() {
		owner.onDownloaded(file, ok, openInstaller);
	}
}
