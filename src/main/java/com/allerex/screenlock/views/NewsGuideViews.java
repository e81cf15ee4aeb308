/*
 * Builds a full-screen, dimmed overlay holding three gesture hint images: fling at upper left,
 * double tap at right, and camera swipe at bottom right. Every size and margin is given for a 640
 * px-tall screen and multiplied by the ratio of the real screen height to 640. For example, a 1280
 * px-tall screen gives a scale of 2, so the fling hint is 332x168 px with a 340 px top margin and
 * a 60 px left margin.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerex.screenllr.R;

public class NewsGuideViews extends RelativeLayout {
	private Context context;
	private int screenHeight;
	private float scale;
	public NewsGuideViews(Context context) {
		super(context);
		buildLayout();
	}

	public NewsGuideViews(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout();
	}

	public NewsGuideViews(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout();
	}

	private void buildLayout() {
		this.context = getContext();
		screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		// Only the height is used for the scale, so widths and left or right margins also follow
		// the screen height rather than its width.
		scale = screenHeight * 1.0f / 640;
		
		RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		
		// Alpha 0x99 (153 of 255) dims what lies behind while keeping it visible.
		this.setBackgroundColor(Color.argb(0x99, 0, 0, 0));

		ImageView flingGestureImage = new ImageView(getContext());
		LayoutParams flingLayoutParams = new LayoutParams(
				(int)(166 * scale), (int)(84 * scale));
		flingLayoutParams.topMargin = (int)(170 * scale);
		flingLayoutParams.leftMargin = (int)(30 * scale);
		flingGestureImage.setImageResource(R.drawable.gesture_fling);
		this.addView(flingGestureImage, flingLayoutParams);

		ImageView doubleTapGestureImage = new ImageView(getContext());
		LayoutParams doubleTapLayoutParams = new LayoutParams(
				(int)(166 * scale), (int)(84 * scale));
		doubleTapLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		doubleTapLayoutParams.topMargin = (int)(270 * scale);
		doubleTapLayoutParams.rightMargin = (int)(30 * scale);
		doubleTapGestureImage.setImageResource(R.drawable.gesture_ondouble);
		this.addView(doubleTapGestureImage, doubleTapLayoutParams);

		ImageView cameraGestureImage = new ImageView(getContext());
		LayoutParams cameraLayoutParams = new LayoutParams(
				(int)(57 * scale), (int)(98 * scale));
		// The camera hint has no margins, so it sits in the bottom-right corner.
		cameraLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		cameraLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
		cameraGestureImage.setImageResource(R.drawable.gesture_camera_up);
		this.addView(cameraGestureImage, cameraLayoutParams);
	}
}
