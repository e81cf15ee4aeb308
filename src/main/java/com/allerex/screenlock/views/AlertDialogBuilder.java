package com.allerex.screenlock.views;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's dialog builder; it builds dialogs exactly as AlertDialog.Builder does.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}
}
