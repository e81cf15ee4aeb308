/*
 * Each attempt opens the file in onContentLength, writes through onData and closes in onSuccess or
 * onFailure. Callers check failed once NetClient.download returns.
 */
package com.allerex.screenlock.net;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a download from NetClient into a file; every attempt starts the file afresh.
 */
final class FileDownloadWriter implements DownloadListener {
	private final File file;
	private OutputStream out;
	boolean failed;

	FileDownloadWriter(File file) {
		this.file = file;
	}

	@Override
	public final void onContentLength(int length) {
		close();
		// Reset per attempt, so only the last attempt's errors count.
		failed = false;
		try {
			out = new FileOutputStream(file);
		} catch (IOException e) {
			e.printStackTrace();
			failed = true;
		}
	}

	@Override
	public final boolean onData(byte[] data, int len) {
		try {
			out.write(data, 0, len);
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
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
