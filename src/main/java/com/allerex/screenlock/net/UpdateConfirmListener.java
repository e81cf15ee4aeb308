/*
 * Listener for the update dialog's positive button: it closes the dialog, then passes the server's
 * APK url and the openInstaller flag back to UpdateManager.download.
 */
package com.allerex.screenlock.net;

import android.content.DialogInterface;

/**
 * The update dialog's yes button: starts the APK download.
 */
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final UpdateManager owner;
	private final String url;
	/**
	 * This is passed on unchanged and decides whether the finished download opens the installer.
	 */
	private final boolean openInstaller;

	UpdateConfirmListener(UpdateManager owner, String url, boolean openInstaller) {
		this.owner = owner;
		this.url = url;
		this.openInstaller = openInstaller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.download(url, openInstaller);
	}
}
