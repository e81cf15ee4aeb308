package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final SplashActivity owner;
	
	SplashHandler(SplashActivity owner) {
		this.owner = owner;
	}

	public final void handleMessage(Message msg) {
		// A what of 1 opens the news list and 2 opens the welcome pages; any other value is
		// ignored.
		switch (msg.what) {
		case 1:
			SplashActivity.openNewsList(this.owner);
			break;
		case 2:
			SplashActivity.openWelcome(this.owner);
			break;
		}
		super.handleMessage(msg);
	}
}
