/*
 * Fills the about layout's version line from the package manager's record of this package, and
 * closes the screen when the title bar's back button is clicked.
 */
package com.allerex.screenlock;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;

/**
 * About screen opened from settings: shows the app name and the installed version.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		// Stays empty when the lookup throws, so the line then shows the format with no version in
		// it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
		findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
	}
}
