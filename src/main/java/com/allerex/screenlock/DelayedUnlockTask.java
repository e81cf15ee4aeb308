package com.allerex.screenlock;

/**
 * Posted by LockScrollListener; it unlocks without the unlock sound when run.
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
