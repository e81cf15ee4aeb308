package com.allerex.screenlock;

import com.allerex.screenlock.base.BaseActivity;

/** The feedback screen's type, which FeedBackClickListener names; the feedback row opens HelpDeskActivity. */
public class FeedBackActivity extends BaseActivity {
}
