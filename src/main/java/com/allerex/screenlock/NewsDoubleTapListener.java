/*
 * Detects a double tap from raw touch events and runs a DoubleClickAction for it. The tap count
 * lives in the owner's clickCount, which NewsPagerListener also zeroes on a page reset. Each down
 * event first resets the count if it lands more than 20 dp from the last touch point, or if more
 * than the double-tap timeout has passed since the first tap, and then counts itself. Up and move
 * events reset the count when the finger travels more than 10 px. onTouch returns false, so the
 * view still receives every event.
 */
package com.allerex.screenlock;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.allerex.screenlock.net.DensityUtil;
import com.allerex.screenlock.net.Logger;

public final class NewsDoubleTapListener implements View.OnTouchListener {
    final NewsLockScreen owner;

    long firstTapTime;

    long secondTapTime;

    private float lastX;

    private float lastY;
    private int touchSlop;
    int doubleTapTimeout;

    DoubleClickAction clickListener;

    public NewsDoubleTapListener(NewsLockScreen owner, DoubleClickAction action) {
        super();
        this.owner = owner;
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        touchSlop = DensityUtil.dipToPx(owner.context, 20.0f);
        owner.clickCount = 0;
        clickListener = action;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float distanceX = Math.abs(x - lastX);
                float distanceY = Math.abs(y - lastY);
                if (distanceX > touchSlop || distanceY > touchSlop) {
                    owner.clickCount = 0;
                    Logger.info(owner.logTag, "distance too long");
                }
                lastX = x;
                lastY = y;
                // firstTapTime stays 0 until the first counted tap, so the timeout check is
                // skipped then. Example: with a 300 ms timeout, a down 350 ms after the first tap
                // resets the count to 0, and this tap becomes a new first tap.
                if (firstTapTime != 0) {
                    if ((System.currentTimeMillis() - firstTapTime) > doubleTapTimeout) {
                        owner.clickCount = 0;
                        Logger.info(owner.logTag, "time too long");
                    }
                }
                owner.clickCount++;
                if (owner.clickCount == 1) {
                    firstTapTime = System.currentTimeMillis();
                    Logger.info(owner.logTag, "news OnDouble one click");
                } else if (owner.clickCount == 2) {
                    secondTapTime = System.currentTimeMillis();
                    if ((secondTapTime - firstTapTime) < doubleTapTimeout) {
                        Logger.info(owner.logTag, "news OnDouble click");
                        clickListener.onDoubleClick();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger.info(owner.logTag, "news onUp");
                float upDistanceX = Math.abs(x - lastX);
                float upDistanceY = Math.abs(y - lastY);
                if (upDistanceX > 10 || upDistanceY > 10) {
                    owner.clickCount = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastX - x);
                int deltaY = (int) (lastY - y);
                if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
                    owner.clickCount = 0;
                    Logger.info(owner.logTag, "news OnMove");
                }
                lastX = x;
                lastY = y;
                break;
        }
        return false;
    }
}
