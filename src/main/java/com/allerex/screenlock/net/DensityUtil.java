package com.allerex.screenlock.net;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public final class DensityUtil {

	private DensityUtil() {
	}

	/**
	 * dp to pixels at the screen's density, rounded to the nearest pixel.
	 */
	public static int dipToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
