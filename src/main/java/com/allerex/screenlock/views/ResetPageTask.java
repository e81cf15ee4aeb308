package com.allerex.screenlock.views;

/**
 * Posted by CustomLockScrollView after a scroll to page -1; puts the view back on page 0.
 */
final class ResetPageTask implements Runnable {
	final CustomLockScrollView owner;

	ResetPageTask(CustomLockScrollView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.resetPage();
	}
}
