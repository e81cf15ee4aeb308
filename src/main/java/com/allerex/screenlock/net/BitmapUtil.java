package com.allerex.screenlock.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes picture files for wallpapers.
 */
public final class BitmapUtil {

	private BitmapUtil() {
	}

	/**
	 * The picture at path, or null when it cannot be read.
	 */
	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
