/*
 * Handles a dialog button press by asking the settings activity to clear its cache, whichever
 * button was pressed.
 */
package com.allerex.screenlock;

import android.content.DialogInterface;

final class ConfirmDialogListener implements
		DialogInterface.OnClickListener {
	final SettingActivity owner;

	ConfirmDialogListener(SettingActivity owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		this.owner.clearCache();
	}
}
