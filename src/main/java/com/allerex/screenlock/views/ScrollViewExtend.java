/*
 * Before each move is tested, the absolute step in x and in y is added to running totals that
 * restart on every touch-down. For example, moves of (5, 3) then (2, 6) give totals of 7 and 9, so
 * the decision goes to ScrollView.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Does not intercept gestures whose horizontal movement exceeds the vertical
 * movement, leaving horizontal swipes to the child views.
 */
public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context) {
		super(context);

	}

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ScrollViewExtend(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	private float accumulatedDy;
	private float accumulatedDx;
	private float lastY;
	private float lastX;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			accumulatedDy = 0;
			accumulatedDx = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = ev.getX();
			float currentY = ev.getY();
			float dy = Math.abs(currentY - lastY);
			float dx = Math.abs(currentX - lastX);
			accumulatedDx = accumulatedDx + dx;
			accumulatedDy = accumulatedDy + dy;
			lastX = currentX;
			lastY = currentY;
			// Compares totals, not the latest step, so one sideways jitter does not release a
			// mostly vertical drag. Returning false leaves the event with the child.
			if (accumulatedDx > accumulatedDy) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

}
