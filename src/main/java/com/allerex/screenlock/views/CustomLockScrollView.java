/*
 * Turns touch drags on a lock screen into paged scrolling over a grid of pages, each as wide and
 * high as the view, with horizontal and vertical page indices limited to -1..1. A touch-down is
 * classed as starting on the camera view (with a 20 px margin), on the content view, or elsewhere.
 * onInterceptTouchEvent takes over those touches, and onTouchEvent scrolls by each move's delta.
 * On release, a fast upward fling or a snap to the nearest page hands the motion to scrollToPage,
 * which animates through the Scroller stepped in computeScroll. Reaching page x = -1 or y = 1
 * posts a delayed task through the handler.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.allerex.screenllr.R;

public class CustomLockScrollView extends RelativeLayout {

	private static final String logTag = CustomLockScrollView.class
			.getSimpleName();

	private int origin = 0;
	/**
	 * 0 while idle, 1 once a drag or an unfinished animation means the touch belongs to this view;
	 * it is cleared on up or cancel.
	 */
	private int scrollState = 0;
	private int touchSlop;

	private float downX;
	private float downY;

	private VelocityTracker velocityTracker;
	private Scroller scroller;

	private ImageView cameraView;

	private View contentView;

	private int pageX;
	private int pageY;

	private Handler handler = new ScrollHandler(this);

	/**
	 * With 2 pages, scrollToPage clamps both indices to the range -1..1.
	 */
	private int pageCount = 2;

	/**
	 * Set on touch-down and cleared on touch-up; onTouchEvent reads it to pick the camera or the
	 * content drag rules.
	 */
	private boolean touchInCamera;

	private boolean touchInContent;

	/** Used for obtaining the hit rectangles of views. */
	private Rect hitRect = null;

	LockScrollCallback listener;

	public CustomLockScrollView(Context context) {
		super(context);
		init(context);
	}

	public CustomLockScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		pageX = origin;
		pageY = origin;
		this.setBackgroundColor(Color.BLACK);
		this.getBackground().setAlpha(180);
	}

	/**
	 * Showing swaps the dimmed black backdrop (alpha 180 of 255) for a transparent one and reveals
	 * the view with id rl_camerabg found from the root view; hiding reverses both steps.
	 */
	private void applyCameraBackground(boolean isShow) {
		if (isShow) {
			this.setBackgroundColor(Color.TRANSPARENT);

			this.getBackground().setAlpha(0);

			this.getRootView().findViewById(R.id.rl_camerabg)
					.setVisibility(View.VISIBLE);
		} else {
			this.setBackgroundColor(Color.BLACK);

			this.getBackground().setAlpha(180);
			this.getRootView().findViewById(R.id.rl_camerabg)
					.setVisibility(View.GONE);
		}
	}

	private boolean isPointInExpandedView(View view, int rawX, int rawY) {
		if (hitRect == null) {
			hitRect = new Rect();
		}

		// Get the hit rectangle for the button in the expanded view.
		view.getDrawingRect(hitRect);

		int[] pos = new int[2];

		view.getLocationOnScreen(pos);

		// Moves the drawing rect to screen coordinates and grows it by 20 px on each side. For an
		// unscrolled 60x80 view at (100, 500) this gives (80, 480)-(180, 600), so the raw touch
		// point can be tested directly.
		hitRect.left = pos[0] - 20;
		hitRect.top = pos[1] - 20;
		hitRect.right += pos[0] + 20;
		hitRect.bottom += pos[1] + 20;

		// Check if the coordinates are within the bounds of the expanded view.
		if (hitRect.contains(rawX, rawY)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Scroll to the nearest page
	 */
	private void snapToNearestPage() {
		int width = getWidth(), height = getHeight();
		int curX = getScrollX();
		int curY = getScrollY();
		// Adding half a page before dividing rounds to the nearest page. With a width of 720 and
		// scrollX 400, (400 + 360) / 720 = 1.
		int targetX = (curX + width / 2) / width;
		int targetY = (curY + height / 2) / height;
		scrollToPage(targetX, targetY);
	}

	/**
	 * Same screen-space test as isPointInExpandedView, without the margin. It reuses the shared
	 * hitRect, so the rect is only valid until the next hit test.
	 */
	private boolean isPointInView(View view, int rawX, int rawY) {
		if (hitRect == null) {
			hitRect = new Rect();
		}

		view.getDrawingRect(hitRect);

		int[] pos = new int[2];

		view.getLocationOnScreen(pos);

		hitRect.left = pos[0];
		hitRect.top = pos[1];
		hitRect.right += pos[0];
		hitRect.bottom += pos[1];

		if (hitRect.contains(rawX, rawY)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reset the page to (0, 0).
	 */
	public final void resetPage() {
		// Stops any running animation first, so computeScroll does not move the view away from (0,
		// 0) after the jump.
		scroller.forceFinished(true);
		applyCameraBackground(false);
		this.pageX = 0;
		this.pageY = 0;
		this.scrollTo(0, 0);
		invalidate();
	}

	public final void scrollToPage(int pageX, int pageY) {
		boolean isTouchCamera = touchInCamera;
		// Clamps each index to -1..pageCount-1 before turning it into a pixel offset.
		pageX = Math.max(-1, Math.min(pageX, pageCount - 1));
		pageY = Math.max(-1, Math.min(pageY, pageCount - 1));

		if (getScrollX() != (getWidth() * pageX)) {
			final int delta = getWidth() * pageX - getScrollX();
			// Animation time is a third of the distance in pixels, capped at a third of the page.
			// Width 720 moving from 0 to page 1 gives delta 720 and min(240, 240) = 240 ms.
			int duration = Math.min(Math.abs(delta) / 3, getWidth() / 3);
			scroller.startScroll(getScrollX(), 0, delta, 0, duration);
			this.pageX = pageX;
			if (pageX == -1) {
				// Posted to run when the horizontal animation should end, at page -1.
				handler.postDelayed(new ResetPageTask(this), duration);
			}
			invalidate();
		}
		if (getScrollY() != (getHeight() * pageY)) {
			final int delta = getHeight() * pageY - getScrollY();
			final int duration = Math.min(Math.abs(delta) / 3,
					getHeight() / 3);
			// Keeps x at 0 while animating vertically.
			scroller.startScroll(0, getScrollY(), 0, delta, duration);
			this.pageY = pageY;
			if (pageY == 1) {
				// Passes the camera flag captured on entry, so it still holds the value from when
				// this call started.
				handler.postDelayed(new SnapBackTask(this, isTouchCamera),
						duration);
			}
			invalidate();
		}
	}

	public final void setContentView(View view) {
		this.contentView = view;
	}

	public final void setCameraView(ImageView view) {
		this.cameraView = view;
	}

	public final void setListener(LockScrollCallback listener) {
		this.listener = listener;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame takes the Scroller's next position and requests another frame until the
		// animation reports it is done.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		Log.e(logTag, "onInterceptTouchEvent-slop:" + touchSlop);
		final int action = ev.getAction();
		// Once a drag has been claimed, every later move is intercepted without further checks.
		if ((action == MotionEvent.ACTION_MOVE) && (scrollState != 0)) {
			return true;
		}
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;

			// a down on the camera or the content view is taken over at once
			if (cameraView != null && isPointInExpandedView(cameraView, (int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}

			if (contentView != null && isPointInView(contentView, (int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}

			// A touch-down during a running animation is claimed so the finger can catch the
			// motion.
			scrollState = (scroller.isFinished() ? 0 : 1);
			break;
		case MotionEvent.ACTION_MOVE: {
			int dx = (int) Math.abs(downX - x);
			int dy = (int) Math.abs(downY - y);
			// A move outside the content view is left to the children.
			if (contentView != null && !isPointInView(contentView, (int) ev.getRawX(), (int) ev.getRawY())) {
				return false;
			}
			if ((dx > touchSlop) || (dy > touchSlop)) {
				scrollState = 1;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scrollState = 0;
			break;
		}

		// true makes the framework send the remaining events to onTouchEvent.
		return (scrollState != 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// One tracker is kept for the whole gesture and is recycled on touch-up.
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		final int action = ev.getAction();
		final float x = ev.getX();
		final float y = ev.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}

			downX = x;
			downY = y;
			
			if (cameraView != null) {
				touchInCamera = isPointInExpandedView(cameraView, (int) ev.getRawX(), (int) ev.getRawY());
			}
			if (!touchInCamera) {
				// Only tested when the down was not on the camera, so a touch counts as camera or
				// content, never both.
				touchInContent = isPointInView(contentView, (int) ev.getRawX(), (int) ev.getRawY());
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			int deltaX = (int) (downX - x);
			int deltaY = (int) (downY - y);
			if (touchInCamera) {// start from camera view
				// Resetting the anchor on every move makes deltaX and deltaY step-by-step amounts
				// rather than totals since the down. A positive deltaY means the finger moved up.
				downX = x;
				downY = y;
				System.err.println("isTouchCamera,getScrollX:" + getScrollX()
						+ "deltaX:" + deltaX);
				System.err.println("isTouchCamera,getScrollY:" + getScrollY()
						+ "deltaY:" + deltaY);

				if (getScrollX() == 0 && getScrollY() == 0) {// not off screen,
																// touching
																// camera
					// a vertical drag, or a drag still over the camera,
					// scrolls the page
					if (Math.abs(deltaY) > Math.abs(deltaX)
							|| isPointInExpandedView(cameraView, (int) ev.getRawX(),
									(int) ev.getRawY())) {
						if (pageX == 0 && cameraView != null) {

							// Keeps scrollY from going below 0, so the page cannot be dragged
							// downward past its rest position.
							if (getScrollY() + deltaY < 0)// Preventing Slip
															// Over
							{
								scrollTo(0, 0);

							} else {
								applyCameraBackground(true);

								scrollBy(0, deltaY);

								touchInContent = false;
							}
						}
					}
				} else if (getScrollY() == 0)// scroll on screen horizontally
				{
					// Pans right only while the result stays above 0. Otherwise it returns to x =
					// 0, so a horizontal drag never leaves scrollX negative.
					if (pageX == 0 && getScrollX() + deltaX > 0)
					{
						scrollBy(deltaX, 0);
						touchInCamera = false;

					} else {
						scrollBy(-getScrollX(), 0);
					}
				} else if (pageX == 0) {
					if (cameraView != null && touchInCamera) {
						// While already scrolled vertically, follows the finger but clamps scrollY
						// to at least 0.
						if (getScrollY() + deltaY > 0) {
							scrollBy(0, deltaY);
						} else {
							scrollBy(0, -getScrollY());
						}
					}
				}
			} else {// start from contentView view
				downX = x;
				downY = y;
				System.err.println("getScrollX:" + getScrollX() + "deltaX:"
						+ deltaX);
				System.err.println("getScrollY:" + getScrollY() + "deltaY:"
						+ deltaY);

				// Content drags only scroll upward from the first vertical page, and only when the
				// touch began inside the content view.
				if (pageY == 0) {
					// touching content view
					if (getScrollY() + deltaY > 0) {

						if (touchInContent) {
							scrollBy(0, deltaY);
							applyCameraBackground(false);
							touchInCamera = false;
						}
					}
				}
			}
			invalidate();

			break;
		}
		case MotionEvent.ACTION_UP: {
			VelocityTracker velocityTracker = this.velocityTracker;
			// Units of 1000 give pixels per second. A velocity below -600 is an upward fling
			// faster than 600 px/s and advances one page down.
			velocityTracker.computeCurrentVelocity(1000);
			velocityTracker.getXVelocity();
			int velocityY = (int) velocityTracker.getYVelocity();
			if (touchInCamera) {
				if (velocityY < -600 && pageY <= 0) {
					Log.e(logTag, "snap top");
					scrollToPage(0, pageY + 1);

				} else {
					snapToNearestPage();
				}
			} else {
				if (velocityY < -600 && pageY <= 0) {
					Log.e(logTag, "snap top");
					// An upward fling that began outside both the camera and the content neither
					// scrolls nor snaps.
					if (touchInContent) {
						scrollToPage(0, pageY + 1);
					}
				} else {
					snapToNearestPage();
				}
			}
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			touchInCamera = false;
			touchInContent = false;
		}
		// fall through
		case MotionEvent.ACTION_CANCEL:
			scrollState = 0;
			break;
		}

		return true;
	}
}
