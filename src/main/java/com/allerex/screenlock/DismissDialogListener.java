/*
 * Dialog button listener whose click does nothing; it keeps a settings activity reference that it
 * never reads.
 */
package com.allerex.screenlock;

import android.content.DialogInterface;

final class DismissDialogListener implements
		DialogInterface.OnClickListener {
	final SettingActivity owner;

	DismissDialogListener(SettingActivity owner) {
		this.owner = owner;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
	}
}
