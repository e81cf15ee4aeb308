/*
 * Implements NetCallback for the news list activity; it declares no methods of its own and only
 * holds the activity reference.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.net.NetCallback;

final class PinnedNewsCallback implements NetCallback {
	final PinnedNewsListActivity owner;

	PinnedNewsCallback(PinnedNewsListActivity owner) {
		this.owner = owner;
	}
}
