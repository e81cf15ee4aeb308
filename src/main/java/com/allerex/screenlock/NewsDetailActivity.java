/*
 * Shows one news item that the caller passes as the serializable extra "currentNewsBean", as
 * PinnedNewsListActivity does on an item click. onCreate fills the title, source, upload time and
 * content views. When a big image URL is present, onCreate sizes the image view to the screen
 * width minus 20 dp and keeps the image's aspect ratio, then hands the load to ImageLoader.
 * Tapping the source link opens UrlBrowserActivity with the item's source URL, and the back view
 * closes the screen.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.DensityUtil;
import com.allerex.screenlock.net.Logger;
import com.allerex.screenlock.net.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.analytics.tracker.ActivityTracker;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView sourceUrlView;
	private TextView titleView, sourceView, timeView, contentView;
	private TextView backView;
	ImageView picView;
	private NewsBean newsBean;
	private Context activityContext;
	/**
	 * Decodes as RGB_565, which uses two bytes per pixel and drops alpha. Clears the view before
	 * each load, so an old picture is not shown while loading.
	 */
	private DisplayImageOptions displayOptions;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.news_source_url:
			UrlBrowserActivity.start(activityContext, newsBean.getNews_source_url());
			break;
		case R.id.BTN_TITLE_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_view);
		ActivityInitializer.setupTitleBar(getApplicationContext(), findViewById(R.id.sui_common_title_text));

		activityContext = this;
		sourceUrlView = (TextView) findViewById(R.id.news_source_url);
		titleView = (TextView) findViewById(R.id.news_title);
		sourceView = (TextView) findViewById(R.id.news_source);
		timeView = (TextView) findViewById(R.id.news_time);
		contentView = (TextView) findViewById(R.id.news_detail_content);
		picView = (ImageView) findViewById(R.id.news_pic);
		backView = (TextView) findViewById(R.id.BTN_TITLE_back);
		sourceUrlView.setOnClickListener(this);
		backView.setOnClickListener(this);
		displayOptions = new DisplayImageOptions.Builder()
		.displayer(new SimpleBitmapDisplayer())
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
		Intent it = getIntent();
		// The extra must be present; a missing one leaves newsBean null and the getters below
		// throw.
		newsBean = (NewsBean) it.getSerializableExtra("currentNewsBean");
		titleView.setText(ActivityInitializer.formatText(newsBean.getNews_title()));
		sourceView.setText(getString(R.string.news_source_label)
				+ newsBean.getNews_source_name());
		// The upload time must be a decimal string; anything else makes Long.parseLong throw
		// NumberFormatException here.
		timeView.setText(TimeUtil.formatTime(activityContext, Long.parseLong(newsBean.getNews_uploadtime())));
		contentView.setText(ActivityInitializer.formatText(newsBean.getNews_content()).toString());
		String imgUrl = newsBean.getBig_img();
		if(imgUrl != null && !"".equals(imgUrl.trim())) {
			int maxWidth = activityContext.getResources().getDisplayMetrics().widthPixels - DensityUtil.dipToPx(activityContext, 20f);
			// Example: with maxWidth 1020 and a 640 by 360 image, height is 1020 / 640 * 360 =
			// 573.75, truncated to 573. The 1.0 factor makes this floating-point math, so a zero
			// width yields infinity instead of throwing.
			int height = (int) (1.0 * maxWidth / newsBean.getBig_width() * newsBean.getBig_height());
			picView.getLayoutParams().width = maxWidth;
			// Without a stated width the ratio is unknown, so the layout's height stays.
			if (newsBean.getBig_width() > 0) picView.getLayoutParams().height = height;
			picView.setTag("img_" + imgUrl);
			// When canLoadImages is false, network downloads are denied and only a cached copy can
			// appear. This setting applies to the shared ImageLoader instance and stays in force
			// for later loads elsewhere.
			ImageLoader.getInstance().denyNetworkDownloads(!ActivityInitializer.canLoadImages(activityContext));
			ImageLoader.getInstance().displayImage(newsBean.getBig_img(), picView,
					displayOptions, new NewsImageLoadListener(this));
		}else {
			Logger.logError("loadimageerror", "image url is null");
			picView.setVisibility(View.GONE);
		}
		ActivityTracker.trackEvent(getApplicationContext(), "news_detail");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
