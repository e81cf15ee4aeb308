package com.allerex.screenlock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a news page's source name on the lock screen.
 */
public class NsTextView extends TextView {

	public NsTextView(Context context) {
		super(context);
	}

	public NsTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
