/*
 * Settings screen whose onCreate binds each row to one shared onClick that branches on the view
 * id. Depending on the row, a click flips a preference in LockPrefs and mirrors it in a checkbox,
 * starts or stops ScreenService, or opens another screen or a system settings page. onResume
 * rereads both preferences into the checkboxes, so changes made elsewhere show when the screen
 * returns. Checkbox change listeners are attached separately from the row clicks.
 */
package com.allerex.screenlock;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.jj.helpdesk.HelpDeskActivity;

import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.LockConfig;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.net.Logger;
import com.allerex.screenlock.net.UpdateManager;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.screenlock.views.AlertDialogBuilder;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CheckBox lockSwitch;
    private Dialog dialog;
    KeyguardManager keyguardManager = null;
    private KeyguardManager.KeyguardLock keyguardLock = null;
    boolean isMiui = false;
    private View commentRow;
    private View aboutRow;
    private View clearCacheRow;
    private View updateRow;
    private View feedbackRow;
    private View shareRow;
    private View lockSwitchRow;
    private View picLoadRow;
    private View closeSysLockRow;
    CheckBox picLoadSwitch;
    
    private View wallpaperRow;
    private View miuiSettingRow;
    private View messageTipRow;
    private View miuiBottomLine;
    
    private Intent serviceIntent;

    /**
     * Saves the enabled flag first and then reads it back into the checkbox, so the switch shows
     * what was stored rather than what was clicked; the service intent is built once and reused by
     * stopLockService.
     */
    final void startLockService() {
        LockPrefs.setLockEnabled(this, true);
        lockSwitch.setChecked(LockPrefs.isLockEnabled(this));
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, ScreenService.class);
        }
        startService(serviceIntent);
    }

    final void stopLockService() {
        LockPrefs.setLockEnabled(this, false);
        lockSwitch.setChecked(LockPrefs.isLockEnabled(this));
        if (serviceIntent == null) {
            serviceIntent = new Intent(this, ScreenService.class);
        }
        stopService(serviceIntent);
    }

    public final void clearCache() {
        // Starts ClearCacheTask with an empty argument array; nothing here waits for it to finish.
        new ClearCacheTask(this).execute(new Void[0]);
    }

    @Override
    public void onClick(View v) {
    	switch(v.getId()) {
		case R.id.BTN_TITLE_back:
			// Back first closes an open dialog and leaves the screen only when none is showing.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			else {
				finish();
			}
			break;
		case R.id.setting_wallbg_select:
			startActivity(new Intent(SettingActivity.this, LockWallBgSelectNewActivity.class));
			break;
		case R.id.setting_update:
			// The shared UpdateManager instance is given this activity as its context before the
			// check is requested.
			UpdateManager.getInstance(this).setContext(this);
	        UpdateManager.getInstance(this).checkUpdate(false, new SettingActivityCallback(this), true, true);
			break;
		case R.id.setting_clear_cache:
            new AlertDialogBuilder(this).setTitle(getString(R.string.str_system_tip))
            .setMessage(getString(R.string.str_setting_hint_clear))
            .setNegativeButton(getString(R.string.jjlock_cancel), new DismissDialogListener(this))
            .setPositiveButton(getString(R.string.jjlock_ok), new ConfirmDialogListener(this)).create().show();
			break;
		case R.id.setting_share:
			Intent share = new Intent(Intent.ACTION_SEND);
			// Shares plain text made of the share message followed by the share URL, through the
			// system chooser.
			share.putExtra(Intent.EXTRA_TEXT, getString(R.string.info_share) + getString(R.string.share_url));
			share.setType("text/plain");
			startActivity(Intent.createChooser(share, getResources().getText(R.string.title_share)));
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(SettingActivity.this, HelpDeskActivity.class));
			break;
		case R.id.setting_comment:
			try {
            	Intent intentcomment = new Intent(Intent.ACTION_VIEW);
            	// Opens this package's store page through the market scheme; if no app handles it,
            	// startActivity throws and a toast reports that no market client is installed.
            	intentcomment.setData(Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            	startActivity(intentcomment);
            } catch (Exception e) {
        		e.printStackTrace();
        		Toast.makeText(getApplicationContext(), getString(R.string.error_no_market_client), Toast.LENGTH_LONG).show();
        	}
			break;
		case R.id.setting_about:
			startActivity(new Intent(SettingActivity.this, AboutActivity.class));
			break;
		case R.id.rl_switcher_lock:
			// The checkbox reflects the current state, so a checked box means the lock is on and
			// the click turns it off, and the reverse.
			if(lockSwitch.isChecked()){
				stopLockService();
                
            }else{
                startLockService();
                Logger.info("status", "write into sharedPreference success");
            }
			break;
		case R.id.rl_setting_closeSysLock:
			// isMiui devices are sent to the developer settings page and others to the screen for
			// setting a new device password, each with a tip explaining what to change there.
			if (isMiui) {
				Intent miuiIntent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);
				startActivity(miuiIntent);
	            Toast.makeText(getApplicationContext(), R.string.str_close_systemlock_miui_tip, Toast.LENGTH_LONG).show();
			}
			else {
				Intent androidIntent = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
	            startActivity(androidIntent);
	            Toast.makeText(getApplicationContext(), R.string.str_close_systemlock_tip, Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.rl_setting_picload:
			// toggle picload setting
			boolean choice = picLoadSwitch.isChecked();
			// A checked box means images load. Example: when the box is checked, choice is true,
			// so no-picture mode is saved as true and the box is cleared; LockConfig.loadImages is
			// then refreshed from the new setting.
			LockPrefs.setNoPictureMode(this, choice);
			picLoadSwitch.setChecked(!choice);
			LockConfig.loadImages = ActivityInitializer.canLoadImages(this);
			break;
			
		case R.id.miui_settingpage:
            startActivity(new Intent(this, InitSettingActivity.class));
			break;
		case R.id.message_tip:
			startActivity(new Intent(this, MessageTipManager.class));
			break;
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        ActivityInitializer.setupTitleBar(getApplicationContext(), findViewById(R.id.rl_title));
        // Matches the manufacturer string ignoring case; the result picks both the close-lock hint
        // text and where that row's click leads.
        isMiui = "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        
		lockSwitchRow = findViewById(R.id.rl_switcher_lock);
		lockSwitch = (CheckBox) findViewById(R.id.kaiguan_lock);
		updateRow = findViewById(R.id.setting_update);
		
		picLoadRow = findViewById(R.id.rl_setting_picload);
		picLoadSwitch = (CheckBox) findViewById(R.id.kaiguan_picload);
		
		closeSysLockRow = findViewById(R.id.rl_setting_closeSysLock);
		clearCacheRow = findViewById(R.id.setting_clear_cache);
		shareRow = findViewById(R.id.setting_share);
		feedbackRow = findViewById(R.id.setting_feedback);
		commentRow = findViewById(R.id.setting_comment);
		aboutRow = findViewById(R.id.setting_about);
		
		wallpaperRow = findViewById(R.id.setting_wallbg_select);
		miuiSettingRow = findViewById(R.id.miui_settingpage);
		messageTipRow = findViewById(R.id.message_tip);
		miuiBottomLine = findViewById(R.id.miui_bottom_line);
		
		lockSwitchRow.setOnClickListener(this);
		updateRow.setOnClickListener(this);
		
		picLoadRow.setOnClickListener(this);
		closeSysLockRow.setOnClickListener(this);
		clearCacheRow.setOnClickListener(this);
		shareRow.setOnClickListener(this);
		feedbackRow.setOnClickListener(this);
		commentRow.setOnClickListener(this);
		aboutRow.setOnClickListener(this);
		
		wallpaperRow.setOnClickListener(this);

		messageTipRow.setOnClickListener(this);
		miuiSettingRow.setOnClickListener(this);
		
		// 根据手机类型设置查看系统锁的TV hint
		((TextView)findViewById(R.id.tv_closeSysLock_des)).setText(isMiui ? R.string.str_close_systemlock_miui : R.string.str_close_systemlock);
        
        findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
        // These listeners fire whenever the checked state changes, including through setChecked in
        // onResume, startLockService and stopLockService, not only on touches.
        lockSwitch.setOnCheckedChangeListener(new LockSwitchListener(this));
        picLoadSwitch.setOnCheckedChangeListener(new ToggleSyncListener(this));
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("status", "onDestroy()..");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checkboxes are reloaded from stored preferences; picLoadSwitch shows the inverse of
        // no-picture mode.
        lockSwitch.setChecked(LockPrefs.isLockEnabled(this));
        picLoadSwitch.setChecked(!LockPrefs.isNoPictureMode(this));
    }
}
