package com.allerex.screenlock.net;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Opens the still-image camera from the lock screen.
 */
public final class CameraLauncher {

	private CameraLauncher() {
	}

	/**
	 * Starts the camera in a new task, so a service context can start it too.
	 */
	public static void launch(Context context) {
		Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.logError("CameraLauncher", "no camera app: " + e);
		}
	}
}
