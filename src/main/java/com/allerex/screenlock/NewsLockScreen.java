/*
 * Builds and drives the news lock screen. The constructor inflates the layout, attaches it to
 * ScreenLockManager, wires up the scroll view, news pager, detail panel and camera button, and
 * registers a call state listener. News goes from NewsRepository downloads into the database, and
 * refreshNewsPager reads up to 20 current items from there into the pager. loadNews decides when
 * to fetch, and the callbacks of its fetches call refreshNewsPager. Helper listeners in this
 * package read and write the package-private fields directly, such as clickCount, lastPosition,
 * currentIndex and wasInCall.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.db.query.DbQueryBuilder;
import com.allerex.screenllr.R;
import com.allerex.screenlock.adapter.NewsPagerAdapter;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.AppConfig;
import com.allerex.screenlock.net.BitmapUtil;
import com.allerex.screenlock.net.CameraLauncher;
import com.allerex.screenlock.net.ImageDownloader;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.net.Logger;
import com.allerex.screenlock.net.NewsRepository;
import com.allerex.screenlock.net.TimeUtil;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.views.CustomLockScrollView;
import com.allerex.screenlock.views.DigitalClock;
import com.allerex.screenlock.views.NewsGuideViews;
import com.allerex.screenlock.views.NewsPagerCallback;
import com.allerex.screenlock.views.UrlBrowserView;
import com.allerex.screenlock.views.ViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsLockScreen implements View.OnClickListener {
    String logTag = NewsLockScreen.class.getSimpleName();
    private NewsPagerAdapter newsAdapter;
    List<NewsBean_LockPage> newsList;
    private Button openButton;
    private ImageView cameraButton;
    private TextView dateView;
    private DigitalClock timeView;
    private RelativeLayout parentLayout;
    private ImageView bgView;
    private ScreenLockManager lockManager;
    private ImageDownloader imageDownloader;
    /**
     * Set by CallStateListener when a call dismissed the lock, so that the next idle state
     * relocks.
     */
    boolean wasInCall;
    private ImageView scrollTopIcon;
    private View scrollTopLayout;
    Context context;
    CustomLockScrollView scrollView;
    View newsDetailButton;
    ViewPager newsPager;
    DbManager db;
    RelativeLayout rootLayout;
    private NewsBean_LockPage currentNews = null;
    float screenScale;
    NewsRepository newsLoader;
    /**
     * Receives message 100 from NewsPagerListener on each page selection; LockScrollListener also
     * posts its delayed unlock here.
     */
    Handler handler = new NewsMessageHandler(this);

    /**
     * Last pager position that NewsPagerListener counted as a forward move; reset to 0 whenever
     * the pager is refilled.
     */
    int lastPosition = 0;
    private NewsPagerCallback pagerListener = new NewsPagerListener(this);
    /**
     * Rotation point into newsList, where -1 means none; the fallback branch of refreshNewsPager
     * starts the list right after it.
     */
    int currentIndex = -1;
    UrlBrowserView urlBrowser;
    NewsDetailPanel detailPanel;

    int clickCount = 0;
    /**
     * True while a guide overlay is on screen, so refreshNewsPager adds no second one until
     * NewsGuideClickListener clears it.
     */
    boolean guideShown = false;

    /**
     * The layout must be inflated before attachView and the findViewById calls, and newsPager and
     * rootLayout must exist before NewsDetailPanel is built from them. The first head-news request
     * passes a null callback, so nothing here refreshes the pager when it finishes.
     */
    public NewsLockScreen(Context context) {
        this.context = context;
        db = DbManager.getInstance(context);
        imageDownloader = new ImageDownloader();
        // newsLoader has no initializer, so this check always passes in the constructor.
        if (newsLoader == null) {
            newsLoader = new NewsRepository(context);
        }
        newsLoader.loadHeadNews(context, 20, null);
        // Screen height divided by a 640 px baseline; for example, a 1280 px tall screen gives
        // 2.0.
        screenScale = context.getResources().getDisplayMetrics().heightPixels * 1.0f / 640;
        this.rootLayout = (RelativeLayout) View.inflate(context, R.layout.lockscreen, null);
        lockManager = ScreenLockManager.getInstance(context);
        lockManager.attachView(rootLayout);
        openButton = (Button) rootLayout.findViewById(R.id.btn_open);
        cameraButton = (ImageView) rootLayout.findViewById(R.id.iv_camera);
        dateView = (TextView) rootLayout.findViewById(R.id.digitalClock_Date);
        timeView = (DigitalClock) rootLayout.findViewById(R.id.digitalClock_Time);
        parentLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_parent);
        bgView = (ImageView) rootLayout.findViewById(R.id.iv_lockbg);
        scrollTopIcon = (ImageView) rootLayout.findViewById(R.id.indicate_scroll2top);
        scrollTopLayout = rootLayout.findViewById(R.id.layout_indicate_scroll2top);

        // The tag holds the drawable id, an Integer, so refreshWallpaperAndLock's String check fails on
        // its first call and the wallpaper is always applied then.
        bgView.setBackgroundResource(R.drawable.lock_default_bg);
        bgView.setTag(R.drawable.lock_default_bg);

        timeView.setDisplayView(dateView);
        newsDetailButton = rootLayout.findViewById(R.id.btn2NewsDetail);
        newsPager = (ViewPager) rootLayout.findViewById(R.id.newsViewPager);
        newsPager.setPagerCallback(pagerListener);
        newsPager.init();

        ActivityInitializer.applyFont(context, "fonts/HELVETICA_LT_33_THIN_EXTENDED.TTF", timeView);
        scrollView = (CustomLockScrollView) rootLayout.findViewById(R.id.scrollView);
        scrollView.setListener(new LockScrollListener(this));
        scrollView.setCameraView(cameraButton);
        scrollView.setContentView(scrollTopLayout);

        newsDetailButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        openButton.setVisibility(View.GONE);

        detailPanel = new NewsDetailPanel(newsPager, rootLayout, this, context, imageDownloader);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Reloads the wallpaper only when the stored choice differs from the String tag on bgView,
     * then locks and scrolls back to the first page. An asset wallpaper is handed to ImageLoader
     * by name from the wallpager assets folder; a file wallpaper is decoded from its path here.
     */
    public final void refreshWallpaperAndLock() {
        if (LockPrefs.isAssetWallpaper(context)) {
            String wallpaperName = LockPrefs.getWallpaperName(context);
            if (!(bgView.getTag() instanceof String) || !wallpaperName.equals(bgView.getTag())) {
                // The default wallpaper is set from resources, and the tag is not updated for it.
                if ("lock_default_bg".equals(wallpaperName)) {
                    bgView.setImageResource(R.drawable.lock_default_bg);
                } else {
                    ImageLoader.getInstance().displayImage("assets://wallpager/" + wallpaperName + ".jpg", bgView);
                    bgView.setTag(wallpaperName);
                }
            }
        } else {
            String wallpaperPath = LockPrefs.getWallpaperPath(context);
            if (!(bgView.getTag() instanceof String) || !wallpaperPath.equals(bgView.getTag())) {
                bgView.setImageBitmap(BitmapUtil.decodeFile(wallpaperPath));
                bgView.setTag(wallpaperPath);
            }
        }
        lockManager.lock();
        scrollView.resetPage();
    }

    /**
     * Opens at most one browser overlay: while urlBrowser is non-null, later urls are ignored.
     * UrlBrowserListener.onDismiss and refreshNewsPager clear the field.
     */
    public final void showUrlBrowser(String url) {
        if (urlBrowser == null) {
            urlBrowser = new UrlBrowserView(context);
            urlBrowser.loadUrl(url, new UrlBrowserListener(this));
            rootLayout.addView(urlBrowser);
        }
    }

    /**
     * Returns whether the screen was locked before the call, which is how CallStateListener knows
     * it caused the unlock. When the screen is already unlocked, nothing is done and false is
     * returned.
     */
    public final boolean dismissLock(boolean withSound) {
        boolean isLocked = lockManager.isLocked();
        if (isLocked) {
            lockManager.unlock(withSound);
        }
        return isLocked;
    }

    /**
     * Indexes newsList with the pager's current item, so it relies on the list that
     * refreshNewsPager gave the adapter.
     */
    public final void showNewsDetail() {
        detailPanel.setNews(newsList.get(newsPager.getCurrentItem()));
        detailPanel.setDetailShown(true);
    }

    /**
     * On the first call of a new calendar day, deletes rows older than TimeUtil.currentTime() and
     * records the day. If more hours than the stored interval have passed since the last update,
     * it fetches 20 head items. Otherwise it tops up to 20 unread items; for example, 14 unread
     * rows fetch 6 more, and 20 or more fetch nothing. Either fetch's callback refreshes the pager
     * only when refreshOnSuccess is true.
     */
    public final void loadNews(boolean refreshOnSuccess) {
        int newsCount = 0;
        final String date = LockPrefs.getLastNewsDate(context);
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String currDateStr = format.format(now);
        if (!currDateStr.equals(date)) {
            db.execute(new DbCondition[]{DbQuery.delete(NewsBean_LockPage.class).where("news_uploadtime", "<", TimeUtil.currentTime())});
            LockPrefs.setLastNewsDate(context, currDateStr);
        }
        // Example: with an interval of 2, a gap of more than 7,200,000 ms triggers the full fetch.
        long lastCallTime = LockPrefs.getLastUpdateTime(context);
        long timeInterval = System.currentTimeMillis() - lastCallTime;
        // update interval is stored in hours
        if (timeInterval > 3600000L * LockPrefs.getNewsUpdateInterval(context)) {
            Logger.debug("ScreenLock", "news updating");
            newsLoader.loadHeadNews(context, 20, new NewsUpdateCallback(this, refreshOnSuccess));
        } else {
            List<NewsBean_LockPage> newsList = db.query(DbQuery.select(NewsBean_LockPage.class).where("isUserLooked", "=", false).orderBy("news_uploadtime"));
            if (newsList != null) {
                newsCount = newsList.size();
            }
            if (newsCount < 20) {
                Logger.debug("ScreenLock", "news updating");
                newsLoader.loadHeadNews(context, 20 - newsCount, new NewsUpdateReloadCallback(this, refreshOnSuccess));
            }
        }
    }

    /**
     * The inflated view gets a double-tap detector whose action opens the pinned news list.
     */
    public final View createMoreView() {
        View moreView = View.inflate(context, R.layout.lockscreen_moreview, null);
        moreView.findViewById(R.id.moreview);
        moreView.setOnTouchListener(new NewsDoubleTapListener(this, new PinnedNewsStarter(this)));
        return moreView;
    }


    /**
     * Marks the first item of newsList as seen. When AppConfig.isTestServer is set, its row is
     * deleted; otherwise isUserLooked is set to true and errors are printed and swallowed. A null
     * or empty list does nothing.
     */
    public final void markFirstNewsRead() {
        if (newsList != null && newsList.size() > 0) {
            NewsBean_LockPage news = newsList.get(0);
            if (AppConfig.isTestServer) {
                DbManager db = DbManager.getInstance(context);
                db.execute(new DbCondition[]{DbQuery.delete(NewsBean_LockPage.class).where("news_id", "=", news.getNews_id())});
            } else {
                try {
                    news.setUserLooked(true);
                    DbManager db = DbManager.getInstance(context);
                    db.execute(new DbCondition[]{DbQuery.update(news, "isUserLooked").where("news_id", "=", news.getNews_id())});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Rebuilds the pager from the database. It first takes up to 20 unread items not older than
     * the current time and pads them with read ones up to 20, for example 12 unread plus 8 read.
     * If no unread items remain, it takes any 20 current items and rotates them past currentIndex.
     * With items, it installs a new adapter on page 0, shows the guide once and loads the first
     * item into a collapsed detail panel. With none, it hides the pager and detail button. In both
     * cases any browser overlay is removed.
     */
    public final void refreshNewsPager() {
        newsLoader.updateCacheTimeIfNeeded();
        DbQueryBuilder queryBuilder = AppConfig.isTestServer ?
                DbQuery.select(NewsBean_LockPage.class).orderBy("news_uploadtime").
                        where("news_uploadtime", ">=", TimeUtil.currentTime()).limit(20) :
                DbQuery.select(NewsBean_LockPage.class).
                        where("isUserLooked = ? and news_uploadtime >= ? ", new Object[]{false, TimeUtil.currentTime()}).
                        orderBy("news_uploadtime").limit(20);
        newsList = db.query(queryBuilder);
        Logger.info("setNewsPagerData", "setNewsPagerData_listsize:" + newsList.size());
        if (newsList != null && newsList.size() > 0) {
            currentIndex = -1;
            if (newsList.size() < 20) {
                List<NewsBean_LockPage> tempData = db.query(DbQuery.select(NewsBean_LockPage.class)
                        .where("isUserLooked = ? and news_uploadtime >= ? ", new Object[]{true, TimeUtil.currentTime()})
                        .orderBy("news_uploadtime").limit(20 - newsList.size()));
                // The read items follow the unread ones, and each group is in upload-time order.
                newsList.addAll(tempData);
            }
        } else {
            DbQueryBuilder queryBuilder2 = DbQuery.select(NewsBean_LockPage.class).
                    where("news_uploadtime", ">=", TimeUtil.currentTime()).
                    orderBy("news_uploadtime").limit(20);
            newsList = db.query(queryBuilder2);
            if (newsList == null || newsList.size() <= 0) {
                currentIndex = -1;
            } else {
                if (currentIndex > newsList.size() - 1) {
                    currentIndex = -1;
                }
                // rotate the list so that the news after the current index comes first
                if (currentIndex >= 0) {
                    // Example: with 5 items and currentIndex 1, the order becomes 2,3,4,0,1 and
                    // currentIndex becomes 2.
                    List<NewsBean_LockPage> list = newsList.subList(0, currentIndex + 1);
                    newsList = new ArrayList<NewsBean_LockPage>(newsList.subList(currentIndex + 1, newsList.size()));
                    newsList.addAll(list);
                }
                // Wraps past the last item: with 5 items, -1 becomes 0 and 4 becomes 0.
                currentIndex = currentIndex + 1 > newsList.size() - 1 ? 0 : currentIndex + 1;
            }
        }
        if (newsList != null && newsList.size() > 0) {
            newsPager.setVisibility(View.VISIBLE);
            detailPanel.hideDetail();
            newsAdapter = new NewsPagerAdapter(context, imageDownloader, this, newsList);
            newsPager.setAdapter(newsAdapter);
            newsAdapter.notifyDataSetChanged();
            // Page 0 and lastPosition 0 agree, so NewsPagerListener counts forward swipes from the
            // start.
            newsPager.setCurrentItem(0, false);
            lastPosition = 0;
            // The guide appears only while the preference asks for it and none is on screen;
            // NewsGuideClickListener resets both.
            if (LockPrefs.shouldShowNewsGuide(context) && !guideShown) {
                NewsGuideViews guideView = new NewsGuideViews(context);
                guideView.setOnClickListener(new NewsGuideClickListener(this, guideView));
                rootLayout.addView(guideView);
                guideShown = true;
            }
            if (newsList != null && newsList.size() > 0) {
                // A non-null currentNews is what lets the detail button open the panel in onClick.
                currentNews = newsList.get(0);
                detailPanel.setNews(newsList.get(0));
                detailPanel.setDetailShown(false);
            }
        } else {
            if (newsPager.isShown()) {
                newsPager.setVisibility(View.GONE);
            }
            if (newsDetailButton.isShown()) {
                newsDetailButton.setVisibility(View.GONE);
            }
        }
        // A failed removal still drops the reference, so showUrlBrowser can open a new browser.
        try {
            if (urlBrowser != null) {
                rootLayout.removeView(urlBrowser);
                urlBrowser = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            urlBrowser = null;
        }
    }

    public final ScreenLockManager getLockManager() {
        return lockManager;
    }

    /**
     * Dispatches by view id. The detail button hides itself and then opens the current news
     * detail, or shows a long toast when no news was loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open:
                dismissLock(true);
                break;
            case R.id.btn2NewsDetail:
                v.setVisibility(View.GONE);
                if (currentNews == null) {
                    Toast.makeText(context, "新闻已看过", Toast.LENGTH_LONG).show();
                } else {
                    showNewsDetail();
                }
                break;
            case R.id.iv_camera:
                // The camera is launched before the screen unlocks, without the unlock sound.
                CameraLauncher.launch(context);
                dismissLock(false);
                break;
        }
    }
}
