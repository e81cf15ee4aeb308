/*
 * Drives the news detail view shown inside the lock screen. The constructor binds the text and
 * image views from parentView and loads both slide animations; setNews stores the item, and
 * setDetailShown fills the views from it and starts the image load. Because setDetailShown reads
 * news without a check, setNews must be called first. The animating flag is shared with the
 * animation listeners and blocks a second animation while one runs. The back button slides the
 * panel out over hostView, and the source link opens a browser through lockScreen.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.DensityUtil;
import com.allerex.screenlock.net.ImageDownloader;
import com.allerex.screenlock.net.Logger;
import com.allerex.screenlock.net.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public final class NewsDetailPanel implements View.OnClickListener {
	
	private View parentView;
    private Context context;
    private ImageDownloader imageDownloader;
    NewsLockScreen lockScreen;
    
    View hostView;
    View detailView;
    private NewsBean_LockPage news;
    private TextView titleView;
    private TextView sourceView;
    private TextView timeView;
    private TextView contentView;
    ImageView picView;
    private TextView backButton;
    private TextView sourceUrlView;
    
    private Animation slideOutAnim;
    private Animation slideInAnim;
    private DisplayImageOptions imageOptions;
    
    boolean animating = false; // 动画效果是否进行中
    
    public NewsDetailPanel(View hostView, View parentView, NewsLockScreen lockScreen, Context context, ImageDownloader imageDownloader) {
    	this.parentView = parentView;
    	this.context = context;
    	this.imageDownloader = imageDownloader;
    	this.lockScreen = lockScreen;
    	this.hostView = hostView;
    	
    	detailView = parentView.findViewById(R.id.detailView);
    	
    	titleView = (TextView) parentView.findViewById(R.id.news_title);
    	sourceView = (TextView) parentView.findViewById(R.id.news_source);
    	sourceUrlView = (TextView) parentView.findViewById(R.id.news_source_url);
    	timeView = (TextView) parentView.findViewById(R.id.news_time);
    	contentView = (TextView) parentView.findViewById(R.id.news_detail_content);
    	picView = (ImageView) parentView.findViewById(R.id.news_pic);
    	
    	backButton = (TextView) parentView.findViewById(R.id.BTN_TITLE_back);
    	backButton.setOnClickListener(this);
    	sourceUrlView.setOnClickListener(this);
    	
    	// Starts GONE, so nothing shows until setDetailShown is called.
    	detailView.setVisibility(View.GONE);
    	
    	slideOutAnim = AnimationUtils.loadAnimation(context, R.anim.push_right_out_anim);
    	slideOutAnim.setAnimationListener(new NewsAnimationListener(this));
    	
    	slideInAnim = AnimationUtils.loadAnimation(context, R.anim.push_left_in_anim);
    	slideInAnim.setAnimationListener(new ViewSwitchAnimationListener(this));
    	
    	// Options for the big picture: the view is cleared before each load so the previous item's
    	// image does not linger, results are cached on disk, and RGB_565 uses two bytes per pixel
    	// instead of four.
    	imageOptions = new DisplayImageOptions.Builder()
		.displayer(new SimpleBitmapDisplayer())
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.build();
    }
    
    /**
     * Ignores the request while animating is true. Sliding out makes hostView visible first so it
     * sits under the departing panel; NewsAnimationListener hides the detail view when the slide
     * ends.
     */
    private void animateView(View view, boolean isShow) {
    	if (animating) {
    		// anim is doing, do nothing and return
    		return;
    	}
    	
    	if (!isShow) {
    		hostView.setVisibility(View.VISIBLE);
    		view.startAnimation(slideOutAnim);
    	} else {
    		view.startAnimation(slideInAnim);
    	}
    }
    
    public final View getDetailView() {
    	return detailView;
    }
    
    public final void setNews(NewsBean_LockPage news) {
    	this.news = news;
    }
    
    public final void setDetailShown(boolean shown) {
    	if (this.detailView == null) {
    		detailView = parentView.findViewById(R.id.detailView);
    	}
    	if (shown) {
    		animateView(this.detailView, true);
    	} else {
    		// Hiding skips the animation and resets animating, so a slide cut off midway cannot
    		// leave later animateView calls blocked.
    		this.detailView.setVisibility(View.INVISIBLE);
    		hostView.setVisibility(View.VISIBLE);
    		animating = false; // reset
    	}
    	
    	// Each new item starts at the top of the scroll view rather than where the previous one
    	// was left.
    	ScrollView scrollView = (ScrollView) detailView.findViewById(R.id.scrollview_news);
    	scrollView.scrollTo(0, 0);
    	
    	titleView.setText(ActivityInitializer.formatText(news.getNews_title()));
    	
    	sourceView.setText(context.getString(R.string.news_source_label) + news.getNews_source_name());
    	// Long.parseLong throws NumberFormatException if the upload time is not a decimal number,
    	// which stops the rest of the fill.
    	timeView.setText(TimeUtil.formatTime(context, Long.parseLong(news.getNews_uploadtime())));
        contentView.setText(ActivityInitializer.formatText(news.getNews_content()));
        detailView.setTag(news);
        // 计算预期图片应有的宽高
        int picHaveWidth = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dipToPx(context, 20);
        // Scales the picture to the available width while keeping its aspect ratio: with 1040 px
        // available and an 800 by 600 source, ratio is 1.3 and the height becomes 780.
        double ratio = 1.0 * picHaveWidth / news.getBig_width();
        int picHaveHeight = (int) (ratio * news.getBig_height());
        
        picView.getLayoutParams().width = picHaveWidth;
        picView.getLayoutParams().height = picHaveHeight;
        if (news.getBig_img() != null && !news.getBig_img().equals("")) {
            // Hidden until the load completes; NewsPanelImageLoadListener shows it again.
            picView.setVisibility(View.GONE);
            
            // When canLoadImages returns false, network downloads are denied, so only a cached
            // copy can appear; the setting stays on the shared ImageLoader for later loads too.
            ImageLoader.getInstance().denyNetworkDownloads(!ActivityInitializer.canLoadImages(context));
            ImageLoader.getInstance().displayImage(news.getBig_img(), picView, imageOptions, new NewsPanelImageLoadListener(this));
		} else {
		    // With no image URL the picture keeps whatever visibility the previous item left, and
		    // only an error is logged.
		    Logger.logError("loadimageerror", "image url is null");
		}
    }
    
    /**
     * Hides without animating and without touching animating or hostView, unlike
     * setDetailShown(false).
     */
    public final void hideDetail() {
    	detailView.setVisibility(View.INVISIBLE);
    }

	@Override
	public final void onClick(View v) {
		switch(v.getId()) {
			case R.id.BTN_TITLE_back:
				animateView(detailView, false);
				break;
			case R.id.news_source_url:
			    // Reads news at click time, so the link follows the item last passed to setNews.
			    lockScreen.showUrlBrowser(news.getNews_source_url());
				break;
		}
	}
}
