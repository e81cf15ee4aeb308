/*
 * Handler bound to the news list activity whose handleMessage ignores every message it receives.
 */
package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;

final class PinnedNewsHandler extends Handler {
	final PinnedNewsListActivity owner;

	PinnedNewsHandler(PinnedNewsListActivity owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
	}
}
