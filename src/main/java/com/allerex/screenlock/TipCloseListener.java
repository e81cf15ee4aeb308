/*
 * Closes the tip activity by finishing it when the view it is attached to is clicked.
 */
package com.allerex.screenlock;

import android.view.View;

final class TipCloseListener implements View.OnClickListener {
	final JJTipActivity owner;

	TipCloseListener(JJTipActivity jjTipActivity) {
		owner = jjTipActivity;
	}

	public final void onClick(View v) {
		owner.finish();
	}
}
