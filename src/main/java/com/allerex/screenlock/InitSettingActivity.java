package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.service.ScreenService;

/**
 * Initial settings: a lock switch and a done button. Shown after the welcome pages (with
 * isFirstInitShow) and from the settings screen. Done posts InitSettingFinisher.
 */
public class InitSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/** State of the lock switch, read by InitSettingFinisher. */
	boolean lockEnabled;
	private CheckBox lockSwitch;

	/**
	 * Stores the lock flag and starts the lock service.
	 */
	final void startLockService() {
		LockPrefs.setLockEnabled(this, true);
		startService(new Intent(this, ScreenService.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init_setting);
		// On the first run the lock is offered switched on; from settings the switch shows the stored flag.
		boolean isFirstInitShow = getIntent().getBooleanExtra("isFirstInitShow", false);
		lockEnabled = isFirstInitShow || LockPrefs.isLockEnabled(this);
		lockSwitch = (CheckBox) findViewById(R.id.init_lock_switch);
		lockSwitch.setChecked(lockEnabled);
		lockSwitch.setOnCheckedChangeListener(this);
		findViewById(R.id.init_setting_done).setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		lockEnabled = isChecked;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.init_setting_done:
			v.post(new InitSettingFinisher(this));
			break;
		}
	}
}
