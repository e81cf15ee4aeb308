package com.allerex.screenlock.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloads the update APK with NetClient into a file (run on a background thread), then reports
 * to UpdateManager on the main thread.
 */
final class ApkDownloadTask implements Runnable, DownloadListener {
	final UpdateManager owner;
	private final Context context;
	private final String url;
	private final File file;
	private final boolean openInstaller;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OutputStream out;
	private boolean ok;
	private boolean writeFailed;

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
		ok = new NetClient(context, url).download(this) && !writeFailed;
		close();
		handler.post(new DownloadResultRunnable(this));
	}

	final void report() {
		owner.onDownloaded(file, ok, openInstaller);
	}

	@Override
	public final void onContentLength(int length) {
		// Every attempt starts the file afresh.
		close();
		writeFailed = false;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final boolean onData(byte[] data, int len) {
		try {
			out.write(data, 0, len);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			writeFailed = true;
			return true;
		}
	}

	@Override
	public final void onSuccess() {
		close();
	}

	@Override
	public final void onFailure() {
		close();
	}

	private void close() {
		ActivityInitializer.closeQuietly(out);
		out = null;
	}
}
