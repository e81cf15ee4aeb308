/*
 * Click listener for the feedback screen whose handler takes no action on any click.
 */
package com.allerex.screenlock;

import android.view.View;

final class FeedBackClickListener implements View.OnClickListener {
	final FeedBackActivity owner;

	FeedBackClickListener(FeedBackActivity owner) {
		this.owner = owner;
	}

	public final void onClick(View view) {
	}
}
