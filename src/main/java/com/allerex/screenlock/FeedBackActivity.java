package com.allerex.screenlock;

import android.os.Bundle;
import android.view.View;

import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;

/**
 * Feedback screen: a text box whose submit button is handled by FeedBackClickListener.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
		findViewById(R.id.btn_feedback_submit).setOnClickListener(new FeedBackClickListener(this));
	}
}
