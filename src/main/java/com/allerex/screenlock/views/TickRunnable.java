package com.allerex.screenlock.views;

import android.os.SystemClock;
import android.text.format.DateFormat;

/**
 * Shows the time on the clock and the date on its display view, then runs again at the next
 * whole second until the clock is detached.
 */
final class TickRunnable implements Runnable {
	private static final String DATE_FORMAT = "M月d日 EEEE";

	final DigitalClock clock;

	TickRunnable(DigitalClock clock) {
		this.clock = clock;
	}

	@Override
	public final void run() {
		if (clock.detached) {
			return;
		}
		clock.calendar.setTimeInMillis(System.currentTimeMillis());
		clock.setText(DateFormat.format(clock.timeFormat, clock.calendar));
		if (clock.displayView != null) {
			clock.displayView.setText(DateFormat.format(DATE_FORMAT, clock.calendar));
		}
		clock.invalidate();
		long now = SystemClock.uptimeMillis();
		clock.handler.postAtTime(this, now + (1000 - now % 1000));
	}
}
