package com.allerex.screenlock;

/**
 * Posted by LockScrollListener; it unlocks without animation when run.
 */
final class DelayedUnlockTask implements Runnable {
	final LockScrollListener owner;

	DelayedUnlockTask(LockScrollListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.dismissLock(false);
	}
}
