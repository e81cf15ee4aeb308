/*
 * On a page reset, clears the shared tap count. On a forward selection inside newsList, advances
 * currentIndex, wrapping to 0 past the end, and records lastPosition. Every selection then sends
 * message 100 with the position so that NewsMessageHandler marks that item read.
 */
package com.allerex.screenlock;

import android.os.Message;

import com.allerex.screenlock.views.NewsPagerCallback;

final class NewsPagerListener implements NewsPagerCallback {
	final NewsLockScreen owner;

	NewsPagerListener(NewsLockScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onPageReset() {
		owner.clickCount = 0;
	}

	@Override
	public final void onPageSelected(int position) {
		if (position < owner.newsList.size() && position > owner.lastPosition) {
			owner.currentIndex++;
			if (owner.currentIndex > owner.newsList.size() - 1) {
				if (position >= owner.newsList.size()) {
					owner.currentIndex = -1;
				} else {
					owner.currentIndex = 0;
				}
			}
			owner.lastPosition = position;
		}
		Message msg = owner.handler.obtainMessage(100);
		msg.arg1 = position;
		owner.handler.sendMessage(msg);
	}
}
