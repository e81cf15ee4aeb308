package com.allerex.screenlock.views;

/**
 * Told by UrlBrowserView when its back button (onDismiss) or the back key (onBack) is pressed.
 */
public interface UrlBrowserCallback {
	public abstract void onDismiss();

	public abstract void onBack();
}
