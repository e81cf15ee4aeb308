package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {
	final SplashActivity owner;
	
	SplashHandler(SplashActivity paramSplashActivity) {
		this.owner = paramSplashActivity;
	}

	public final void handleMessage(Message paramMessage) {
		// A what of 1 opens the next screen and 2 opens the welcome pages; any other value is
		// ignored.
		switch (paramMessage.what) {
		case 1:
			SplashActivity.openNewsList(this.owner);
			break;
		case 2:
			SplashActivity.openWelcome(this.owner);
			break;
		}
		super.handleMessage(paramMessage);
	}
}
