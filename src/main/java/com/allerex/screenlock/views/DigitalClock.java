/*
 * Picks a 24-hour "k:mm" or 12-hour "h:mm aa" time pattern from the system's setting when built.
 * On attach it registers a settings observer on all system settings, creates a handler and runs
 * the ticker once right away. On detach it unregisters the observer and raises the detached flag.
 * The ticker and the observer receive this clock and run outside this file.
 */
package com.allerex.screenlock.views;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends TextView{
	TextView displayView;
	private SettingsObserver observer;
	Handler handler;
	Runnable ticker;
	Calendar calendar;
	String timeFormat;
	private boolean useSystemFormat = true;
	/**
	 * Cleared before the super call on attach and set after it on detach, so the flag stays false
	 * for as long as the view is attached.
	 */
	boolean detached = false;
	public DigitalClock(Context context) {
		super(context);
		init(context);
	}
	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	final void updateTimeFormat() {
        // While useSystemFormat is true, the system's 12/24-hour setting decides.
        final boolean b24 = !useSystemFormat || DateFormat.is24HourFormat(getContext());
        if (b24) {
            timeFormat = "k:mm";
        } else {
            timeFormat = "h:mm aa";
        }
}
	private void init(Context context) {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		observer = new SettingsObserver(this);
		updateTimeFormat();
	}
	public final void setDisplayView(TextView view) {
		this.displayView = view;
	}
	 @Override
	    protected void onAttachedToWindow() {
	        detached = false;
	        super.onAttachedToWindow();
	        // Observes all system settings, descendants included, so a change to the time setting
	        // reaches the observer; it stops on detach.
	        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
	        // The handler is created on attach, so it is bound to the looper of the thread that
	        // attaches the view.
	        handler = new Handler();
	        ticker = new TickRunnable(this);
	        ticker.run();
	 }
	 @Override
	    protected void onDetachedFromWindow() {
	        super.onDetachedFromWindow();
	        getContext().getContentResolver().unregisterContentObserver(observer);
	        detached = true;
	 }
}
