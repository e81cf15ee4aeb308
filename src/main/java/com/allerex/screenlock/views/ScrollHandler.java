package com.allerex.screenlock.views;

import android.os.Handler;

/**
 * Handler of a CustomLockScrollView; its page tasks are posted here to run once a scroll ends.
 */
final class ScrollHandler extends Handler {
	final CustomLockScrollView owner;

	ScrollHandler(CustomLockScrollView owner) {
		this.owner = owner;
	}
}
