package com.allerex.screenlock.base;

import android.app.Activity;

/**
 * Common parent of the app's screens. The screens use only what Activity offers.
 */
public class BaseActivity extends Activity {
}
