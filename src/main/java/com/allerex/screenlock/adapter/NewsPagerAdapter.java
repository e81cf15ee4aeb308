/*
 * Supplies the pages of a swipeable news pager: one page per news item, followed by one trailing
 * page produced by the host screen. Each news page is inflated fresh and filled with cleaned title
 * and content, formatted time and source name. Two images are then loaded: the source icon through
 * the ImageDownloader with a NewsIconCallback, and the large picture through the shared
 * ImageLoader with a NewsImageListener. A double tap on a news page runs a NewsReadAction for that
 * item. The page list is held by reference and read on every instantiateItem.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.NewsDoubleTapListener;
import com.allerex.screenlock.NewsLockScreen;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.DensityUtil;
import com.allerex.screenlock.net.ImageDownloader;
import com.allerex.screenlock.net.TimeUtil;
import com.allerex.screenlock.views.NsTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;
import java.util.Objects;

public final class NewsPagerAdapter extends PagerAdapter {

    /**
     * Built once: clears the view before each load, caches in memory and on disk, scales exactly
     * and decodes in RGB_565.
     */
    DisplayImageOptions displayOptions;
    NewsLockScreen pageHost;
    Context context;
    private ImageDownloader imageDownloader;
    private List<NewsBean_LockPage> pages;

    public NewsPagerAdapter(Context context, ImageDownloader imageDownloader, NewsLockScreen host,
            List<NewsBean_LockPage> pages) {
        this.context = context;
        this.imageDownloader = imageDownloader;
        this.pageHost = host;
        this.pages = pages;

        this.displayOptions = (new DisplayImageOptions.Builder()).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer()).build();

    }

    @Override
    public final void destroyItem(ViewGroup group, int position, Object obj) {
        group.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        // One more than the item count for the trailing page: 3 news items give 4 pages, positions
        // 0–2 for news and 3 for the extra page. A null list yields 0 pages.
        return pages == null ? 0 : pages.size() + 1;
    }

    @Override
    public final int getItemPosition(Object obj) {
        // POSITION_NONE makes the pager discard and re-create every page after
        // notifyDataSetChanged, so changes to the list always show.
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup group, int position) {
        View view;
        NewsBean_LockPage page = null;
        // The last position gets the host's extra view, which has no double-tap handler and no
        // tag.
        if (position == pages.size()) {
            view = pageHost.createMoreView();
        } else {
            page = pages.get(position);
            view = View.inflate(context, R.layout.news_view, null);
            view.findViewById(R.id.newsview).setVisibility(View.VISIBLE);
            TextView news_title = (TextView) view.findViewById(R.id.new_title);
            TextView news_content = (TextView) view.findViewById(R.id.new_content);
            TextView news_time = (TextView) view.findViewById(R.id.new_time);
            NsTextView news_source_name = (NsTextView) view.findViewById(R.id.new_source);
            ImageView news_source_icon = (ImageView) view.findViewById(R.id.news_source_icon);
            ImageView new_pic = (ImageView) view.findViewById(R.id.new_pic);
            news_source_name.setText(page.getNews_source_name());
            news_title.setText(ActivityInitializer.cleanText(page.getNews_title()));
            news_content.setText(ActivityInitializer.cleanText(page.getNews_content()));
            // The upload time is stored as a string and parsed to a long; a non-numeric value
            // throws NumberFormatException and aborts creating this page.
            news_time.setText(TimeUtil.formatTime(context, Long.parseLong(page.getNews_uploadtime())));

            Drawable source_icon = imageDownloader.loadDrawable(context, page.getNews_source_icon(),
                    new NewsIconCallback(this, news_source_icon));
            // A drawable returned at once is sized here the same way NewsIconCallback sizes one
            // delivered later: 14 dp high, width scaled by the icon's aspect ratio.
            if (source_icon != null) {
                news_source_icon.setVisibility(View.VISIBLE);
                news_source_icon.setImageDrawable(source_icon);
                news_source_icon.getLayoutParams().width = DensityUtil.dipToPx(
                        context, 14.0F) * source_icon.getIntrinsicWidth()
                        / source_icon.getIntrinsicHeight();
            }

            // The shared ImageLoader's network downloads are allowed or denied right before each
            // load, so the current mobile-data setting applies to this request.
            ImageLoader.getInstance().denyNetworkDownloads(!ActivityInitializer.canLoadImages(context));
            ImageLoader.getInstance().displayImage(
                    page.getBig_img(), new_pic, displayOptions, new NewsImageListener(this, new_pic));
            // The item is kept as the view's tag; the view itself is the page key that
            // isViewFromObject matches.
            view.setTag(page);
            view.setOnTouchListener(new NewsDoubleTapListener(Objects.requireNonNull(pageHost),
                    new NewsReadAction(this, page)));
        }
        // The view is added to the container before it is returned, and destroyItem removes that
        // same object.
        group.addView(view);
        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
