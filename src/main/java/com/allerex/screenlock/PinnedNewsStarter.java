/*
 * Double-tap action that opens PinnedNewsListActivity. It first hides an open detail view and
 * shows the pager again, then starts the activity as a new task, also clearing the task on
 * Honeycomb and later. Finally it calls scrollToPage(0, 1) on the lock scroll view.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Build;
import android.view.View;

final class PinnedNewsStarter implements DoubleClickAction {
	final NewsLockScreen owner;

	PinnedNewsStarter(NewsLockScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void onDoubleClick() {
		if (owner.detailPanel.getDetailView().isShown()) {
			owner.detailPanel.getDetailView().setVisibility(View.INVISIBLE);
			owner.newsPager.setVisibility(View.VISIBLE);
		}
		Intent intent = new Intent(owner.context, PinnedNewsListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		owner.context.startActivity(intent);
		owner.scrollView.scrollToPage(0, 1);
	}
}
