/*
 * Puts the text passed in the intent extra into the tip view, and hands clicks on both the root
 * layout and the text to one shared TipCloseListener.
 */
package com.allerex.screenlock;

import android.os.Bundle;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;

/**
 * Shows the text of a captured notification (sent by JJLockMsgService). Any click closes it.
 */
public class JJTipActivity extends BaseActivity {
	public static final String EXTRA_TIP_TEXT = "tip_text";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jj_tip_view);
		TextView tipText = (TextView) findViewById(R.id.tv_tip_text);
		// A missing extra gives null, which the TextView shows as empty text.
		tipText.setText(getIntent().getStringExtra(EXTRA_TIP_TEXT));
		TipCloseListener closeListener = new TipCloseListener(this);
		findViewById(R.id.rl_tip_root).setOnClickListener(closeListener);
		tipText.setOnClickListener(closeListener);
	}
}
