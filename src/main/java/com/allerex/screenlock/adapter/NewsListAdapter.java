/*
 * Binds a list of news items to list rows showing title, content, source and a thumbnail. Callers
 * can pass raw results through sortedUnique and hand the result to setNews; the adapter keeps that
 * list by reference and getCount treats null as empty. Each bind reuses the holder stored in the
 * view tag, recolors the title by read state, strips whitespace from the content, and asks the
 * shared ImageLoader to fill the thumbnail using display options built once in the constructor.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewsListAdapter extends BaseAdapter {

    private List<NewsBean> news;
    private Context context;
    private ListView listView;
    /**
     * Built once: the small loading image stands in for empty URIs and failures, the previous
     * bitmap is kept until the new one arrives, and results are cached in memory and on disk at
     * exact size in RGB_565.
     */
    private DisplayImageOptions displayOptions;

    public NewsListAdapter(ListView list, Context context) {
        this.context = context;
        this.listView = list;
        displayOptions = (new DisplayImageOptions.Builder()).showImageForEmptyUri(
                R.drawable.image_loading_little)
                .showImageOnFail(R.drawable.image_loading_little).resetViewBeforeLoading(false).cacheOnDisk(true)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
    }

    /**
     * Returns null, not an empty list, for null or empty input. Duplicates are found with
     * NewsBean.equals through List.contains, keeping the first occurrence, so the pass is
     * quadratic in list size.
     */
    public static List<NewsBean> sortedUnique(List<NewsBean> newBeans) {
        List<NewsBean> uniqueBean = null;
        if (newBeans == null || newBeans.size() <= 0) {
            uniqueBean = null;
        } else {
            // 去重
            uniqueBean = new ArrayList<NewsBean>();
            for (NewsBean news : newBeans) {
                if (!uniqueBean.contains(news)) {
                    uniqueBean.add(news);
                }
            }
            // 时间排序
            Collections.sort(uniqueBean, new NewsTimeComparator());
        }
        return uniqueBean;
    }

    public final void setNews(List<NewsBean> data) {
        this.news = data;
    }

    @Override
    public final int getCount() {
        return news == null ? 0 : news.size();
    }

    @Override
    public final Object getItem(int index) {
        return news.get(index);
    }

    @Override
    public final long getItemId(int id) {
        // The position doubles as the row id.
        return id;
    }

    @Override
    public final View getView(int index, View view, ViewGroup group) {
        NewsListViewHolder holder;
        Logger.info("ScreenLock", (new StringBuilder()).append("getView(int position):")
                .append(index)
                .toString());
        if (view == null) {
            view = View.inflate(context, R.layout.news_listview_item, null);
            holder = new NewsListViewHolder(this);
            holder.title = (TextView) view.findViewById(R.id.news_title);
            holder.content = (TextView) view.findViewById(R.id.news_content);
            holder.source = (TextView) view.findViewById(R.id.news_source);
            holder.picture = (ImageView) view.findViewById(R.id.news_pic);
            view.setTag(holder);
        } else {
            holder = (NewsListViewHolder) view.getTag();
        }
        NewsBean newsBean = news.get(index);
        // Read items get a grey title, unread ones a dark title; content is grey in both cases and
        // set explicitly so recycled rows are reset.
        if (newsBean.isUserLooked()) {
            holder.title.setTextColor(Color.rgb(153, 153, 153));
            holder.content.setTextColor(Color.rgb(153, 153, 153));
        } else {
            holder.title.setTextColor(Color.rgb(46, 46, 46));
            holder.content.setTextColor(Color.rgb(153, 153, 153));
        }
        holder.title.setText(ActivityInitializer.cleanText(newsBean.getNews_title()));
        String content = ActivityInitializer.cleanText(newsBean.getNews_content());
        if (content != null) {
            // The pattern matches any run of whitespace, including empty runs, or a tab, CR or LF,
            // so replaceAll removes every whitespace character: "a b\nc" becomes "abc".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(ActivityInitializer.cleanText(content));
            content = m.replaceAll("");
        } else {
            content = "";
        }
        holder.content.setText(content);
        holder.source.setText(newsBean.getNews_source_name());
        String imageUrl = newsBean.getLogo_img();
        if (imageUrl != null && !"".equals(imageUrl.trim())) {
            // The picture is tagged with "img_" plus its URL, and the placeholder is shown first
            // so a recycled row never shows a previous item's image while the new one loads.
            holder.picture.setTag((new StringBuilder()).append("img_").append(imageUrl).toString());
            holder.picture.setImageResource(R.drawable.image_loading_little);

            // The shared ImageLoader's network downloads are allowed or denied before each load,
            // so the current mobile-data setting applies.
            ImageLoader.getInstance().denyNetworkDownloads(!ActivityInitializer.canLoadImages(context));

            ImageLoader.getInstance().displayImage(imageUrl, holder.picture, displayOptions, new NewsListImageListener(this));
        } else {
            // No URL: only the placeholder is shown and no load is started.
            holder.picture.setImageResource(R.drawable.image_loading_little);
        }
        return view;
    }
}
