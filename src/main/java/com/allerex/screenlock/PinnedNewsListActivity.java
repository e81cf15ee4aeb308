/*
 * Main news list with pull-to-refresh, pull-to-load and auto-load on an XListView. onCreate starts
 * the first load through LoadNewsTask, starts ScreenService when locking is enabled and registers
 * for update checks. refreshNews asks NewsRepository for the newest items. loadMoreNews asks for
 * older ones, keyed on the last shown item's upload time, and loadingMore limits it to one request
 * at a time. An item click stores a NewsStatus read mark and opens NewsDetailActivity.
 */
package com.allerex.screenlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.db.query.DbQueryBuilder;
import com.allerex.screenllr.R;
import com.allerex.screenlock.adapter.NewsListAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.service.ScreenService;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.LockPrefs;
import com.allerex.screenlock.net.Logger;
import com.allerex.screenlock.net.NewsRepository;
import com.allerex.screenlock.net.UpdateManager;
import com.allerex.screenlock.views.pulltorefresh.widget.XListView;
import com.allerex.screenlock.views.pulltorefresh.widget.XListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PinnedNewsListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListViewListener {
	TextView titleView;
	private NewsRepository newsApi;
	Context context;
	NewsListAdapter newsAdapter;
	/**
	 * True while a load-more request is in flight. onCreate and clearLoadingMore set it false, and
	 * loadMoreNews sets it true.
	 */
	boolean loadingMore;
	List<NewsBean> newsList = new ArrayList<NewsBean>();
	private final int pageSize = 20;
	XListView newsListView;
	Handler handler = new PinnedNewsHandler(this);
	private ImageView logoButton, settingButton;
	private Intent serviceIntent;
	DbManager dbManager;
	/**
	 * First and follow-up loads both go through LoadNewsTask; the first load passes a null time.
	 */
	final void loadNews(final String lastUpdateTime, final boolean isFirstLoad) {
		new LoadNewsTask(this, lastUpdateTime, isFirstLoad).execute(new Void[0]);
	}
	final void loadNextNews(final String lastUpdateTime) {
		loadNews(lastUpdateTime, false);
	}
	/**
	 * Formats month-day and 24-hour time, with Locale.CHINA fixing the format whatever the device
	 * locale.
	 */
	static String formatCurrentTime() { return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()); }
	// Updates the list's refresh time and posts a follow-up step after 100 ms.
	final void onLoadFinished() {
		newsListView.setRefreshTime(formatCurrentTime());
		handler.postDelayed(new PinnedNewsRefreshRunnable(this), 100L);
	}
	/**
	 * Always returns false.
	 */
	final boolean clearLoadingMore() {
		loadingMore = false;
		return false;
	}
	/** Loads the database page that follows the given upload time. */
	static void loadNewsAfter(final PinnedNewsListActivity activity, final String lastUpdateTime) {
		activity.loadNextNews(lastUpdateTime);
	}
	/** Ends a load: stamps the refresh time and stops the list's refresh and load-more states. */
	static void finishLoading(final PinnedNewsListActivity activity) {
		activity.onLoadFinished();
	}
	/** Clears the load-more flag once a load-more request has been answered, so another may be sent. */
	static void markLoadMoreAnswered(final PinnedNewsListActivity activity) {
		activity.clearLoadingMore();
	}
	/**
	 * An item counts as read when List.contains finds a NewsStatus equal to one built from its
	 * news_id alone, so matching rests on NewsStatus.equals. Flags are set only when at least one
	 * status row exists; otherwise items keep their current userLooked. The list is changed in
	 * place and returned as the same object.
	 */
	public final List<NewsBean> markLookedNews(final List<NewsBean> newsList) {
		if (newsList != null && newsList.size() > 0) {
			final List<NewsStatus> newsStatusList = dbManager.findAll(NewsStatus.class);
			if (newsStatusList != null && newsStatusList.size() > 0) {
				for (final NewsBean dbNewsBean : newsList) {
					dbNewsBean.setUserLooked(newsStatusList.contains(new NewsStatus(dbNewsBean.getNews_id())));
				}
			}
		}
		return newsList;
	}
	@Override
	public final void refreshNews() { newsApi.loadNewsList("down", "0", new NewsRefreshResponseListener(this), new RefreshErrorListener(this)); }
	@Override
	public final void loadMoreNews() {
		Logger.info("UmsAgent", "onLoadMore");
		// "0" is sent when nothing is loaded yet.
		String lastUpdateTime = "0";
		if (newsList != null && newsList.size() > 0) {
			lastUpdateTime = newsList.get(newsList.size() - 1).getNews_uploadtime();
			// Drops the last three characters of the upload time, so "1234567890123" becomes
			// "1234567890". A value shorter than three characters throws
			// StringIndexOutOfBoundsException.
			lastUpdateTime = lastUpdateTime.substring(0, lastUpdateTime.length() - 3);
		}
		// While a request is pending, further load-more calls from scrolling or pulling send
		// nothing until clearLoadingMore resets the flag.
		if (!loadingMore) {
			loadingMore = true;
			newsApi.loadNewsList("up", lastUpdateTime, new LoadMoreResponseListener(this), new LoadMoreErrorListener(this));
		}
	}
	/**
	 * Upserts by news_id: an existing row's id is copied onto the new bean, so update overwrites
	 * that row instead of inserting a duplicate. One query runs per item.
	 */
	public final void saveNewsList(final List<NewsBean> newsList) {
		for (final NewsBean newsBean : newsList) {
			final DbQueryBuilder dbQueryBuilder =DbQuery.select(NewsBean.class).where("news_id", "=", newsBean.getNews_id());
			final List<NewsBean> dbNewsList = dbManager.find(dbQueryBuilder);
			if (dbNewsList != null && dbNewsList.size() > 0) {
				final NewsBean dbNewsBean = dbNewsList.get(0);
				newsBean.setId(dbNewsBean.getId());
				dbManager.update(newsBean);
			} else {
				dbManager.save(newsBean);
			}
		}
	}
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.iv_logo:
			// Scrolls to the top only when items exist, then starts a refresh as if the user had
			// pulled.
			if (newsList != null && newsList.size() > 0) {
				newsListView.setSelection(0);
			}
			newsListView.startRefresh();
			break;
		case R.id.iv_setting:
			final Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadingMore = false;
		setContentView(R.layout.pinned_news_listview);
		ActivityInitializer.setupTitleBar(getApplicationContext(), findViewById(R.id.title_layout));
		newsApi = new NewsRepository(this);
		dbManager = DbManager.getInstance(context.getApplicationContext());
		newsListView = (XListView) findViewById(R.id.listView);
		newsListView.enablePullRefresh();
		newsListView.enablePullLoad();
		newsListView.enableAutoLoad();
		newsListView.setXListViewListener(this);
		newsListView.setRefreshTime(formatCurrentTime());
		newsListView.setOnItemClickListener(this);
		newsAdapter = new NewsListAdapter(newsListView, context);
		newsListView.setAdapter(newsAdapter);
		logoButton = (ImageView) findViewById(R.id.iv_logo);
		logoButton.setOnClickListener(this);
		settingButton = (ImageView) findViewById(R.id.iv_setting);
		settingButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		newsListView.setOnScrollListener(new NewsScrollListener(this));
		loadNews(null, true);
		// Writes back the lock setting just read as true, then starts ScreenService; the intent is
		// created once and reused.
		if (LockPrefs.isLockEnabled(this)) {
			LockPrefs.setLockEnabled(context, true);
			if (serviceIntent == null) serviceIntent = new Intent(context, ScreenService.class);
			context.startService(serviceIntent);
		}
		UpdateManager.getInstance(this).register(this);
		UpdateManager.getInstance(this).checkUpdate(true, new PinnedNewsCallback(this), true, true);
		newsApi.start();
	}
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// Position 0 is skipped and the news index is position - 1, so the list's first row is not
		// a news item; for example, position 3 maps to newsList index 2.
		if (position == 0 || position > newsAdapter.getCount()) return;
		final NewsBean currentNewsBean = (NewsBean) parent.getAdapter().getItem(position);
		if (!currentNewsBean.isUserLooked()) {
			try {
				// The read mark is stored before the in-memory flag changes. If buildInsert or
				// execute throws, the item stays unread in memory, but the detail screen still
				// opens.
				dbManager.execute(new DbCondition[] { DbQuery.buildInsert(new NewsStatus(currentNewsBean.getNews_id(), true)) });
				newsList.get(position - 1).setUserLooked(true);
				Logger.info("ScreenLock", "onItemClick" + position);
				newsAdapter.setNews(newsList);
				newsAdapter.notifyDataSetChanged();
			} catch (final IllegalArgumentException e) {
				e.printStackTrace();
			} catch (final IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		final Intent intent = new Intent(context, NewsDetailActivity.class);
		// NewsBean travels as a Serializable extra under the key that NewsDetailActivity reads.
		intent.putExtra("currentNewsBean", currentNewsBean);
		startActivity(intent);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
}
