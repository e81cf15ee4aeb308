package com.allerex.screenlock.net;

/**
 * Hands a finished APK download back to the main thread.
 */
final class DownloadResultRunnable implements Runnable {
	final ApkDownloadTask owner;

	DownloadResultRunnable(ApkDownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.report();
	}
}
