package com.allerex.screenlock.views;

/**
 * Posted by CustomLockScrollView once a scroll reaches page 1. A drag that began on the camera
 * opens the camera and releases the scroll; any other unlocks. The view then goes back to page 0.
 */
final class SnapBackTask implements Runnable {
	final CustomLockScrollView owner;

	final boolean fromCamera;

	SnapBackTask(CustomLockScrollView owner, boolean fromCamera) {
		this.owner = owner;
		this.fromCamera = fromCamera;
	}

	@Override
	public final void run() {
		if (owner.listener != null) {
			if (fromCamera) {
				owner.listener.onCameraOpen();
				owner.listener.onScrollRelease();
			} else {
				owner.listener.onUnlock();
			}
		}
		owner.resetPage();
	}
}
