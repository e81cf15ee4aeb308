package com.allerex.screenlock.views;

/**
 * Told by CustomLockScrollView what a finished drag asks for: an unlock, or the camera followed
 * by the release of the scroll.
 */
public interface LockScrollCallback {
	public abstract void onUnlock();

	public abstract void onScrollRelease();

	public abstract void onCameraOpen();
}
