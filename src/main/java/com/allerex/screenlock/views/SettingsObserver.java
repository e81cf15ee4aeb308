package com.allerex.screenlock.views;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Re-reads the clock's time format whenever a system setting changes.
 */
final class SettingsObserver extends ContentObserver {
	final DigitalClock clock;

	SettingsObserver(DigitalClock clock) {
		super(new Handler());
		this.clock = clock;
	}

	@Override
	public final void onChange(boolean selfChange) {
		clock.updateTimeFormat();
	}
}
