/*
 * Fetches lock-screen news over a Volley queue and stores it in the local database.
 * updateCacheTimeIfNeeded asks for a new cache time at most once a day, with CacheTimeListener
 * handling the reply; loadHeadNews requests head news, and onResponse records update times,
 * upserts the parsed items by news_id, preloads their images when online and forwards the raw body
 * to the caller's listener. loadNewsList passes its listeners straight to Volley without storing
 * anything. The requesting flag allows one head-news request in flight at a time.
 */
package com.allerex.screenlock.net;

import android.content.Context;
import android.text.format.DateUtils;

import com.device.info.util.DeviceUuid;
import com.allerex.db.DbManager;
import com.allerex.db.query.DbQuery;
import com.allerex.db.query.DbQueryBuilder;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

public final class NewsRepository  implements Response.ErrorListener, Response.Listener {

	Context context;
	private RequestQueue requestQueue;
	private DbManager newsDb;
	private boolean requesting = false;
	private Response.Listener<String> headListener;
	public NewsRepository(Context context) {
		this.context = context;
		// Fields start null, so each instance creates its own queue; Volley.newRequestQueue also
		// starts it.
		if (null == requestQueue) {
			requestQueue = Volley.newRequestQueue(context);
		}
		if (newsDb == null) {
			newsDb = DbManager.getInstance(context);
		}
		
	}
	
	private void saveNewsList(List<NewsBean_LockPage> newsList){
		for (NewsBean_LockPage news : newsList) {
			// Upsert by news_id: a row found with the same id lends its primary key so update
			// overwrites it, otherwise a new row is saved; a repeated news_id within one list is
			// inserted once then updated.
			DbQueryBuilder builder = DbQuery.from(NewsBean_LockPage.class).where("news_id", "=", news.getNews_id());
			List<NewsBean_LockPage> existing = newsDb.findAll(builder);
			if (existing != null && existing.size() > 0) {
				news.setId(existing.get(0).getId());
				newsDb.update(news);
			}else {
				int rowId = newsDb.save(news);
				Logger.info("insert", rowId + "-" + news.getNews_id());
			}
		}
	}

	public void updateCacheTimeIfNeeded() {
		// Example: a start 25 hours ago exceeds DAY_IN_MILLIS (86,400,000 ms) and a request is
		// queued; at 23 hours nothing is sent.
		long cacheStartTime = LockPrefs.getCacheStartTime(context);
		Logger.info("UmsAgent", "timeHour:"+ LockPrefs.getCacheTime(context));
		// 距上次更新超过24小时
		if (System.currentTimeMillis() - cacheStartTime > DateUtils.DAY_IN_MILLIS) {
			StringRequest request = new StringRequest(
					AppConfig.CACHE_TIME_URL, new CacheTimeListener(this),
					new NewsErrorListener(this));
			Logger.logError("news_outdate_time_update_url", "url:" + AppConfig.CACHE_TIME_URL);
			requestQueue.add(request);	
		}

	}
	
	/**
	 * 更新news
	 */
	public void loadHeadNews(Context context, int pagesize ,Response.Listener<String> headListener) {
		// While a head request is pending, later calls are dropped along with their listener; the
		// flag clears in onResponse or onErrorResponse.
		if (!requesting) {
			this.headListener = headListener;
			String uuid = DeviceUuid.get(context);
			StringBuffer urlBuilder = new StringBuffer(AppConfig.HEAD_LIST_URL);
			urlBuilder.append("?uuid=").append(uuid)
					  .append("&pagesize=").append(pagesize);
			String url = urlBuilder.toString();
			StringRequest request = new StringRequest(url, this,
					this);
			Logger.logError("head_news_url", "url:" + url);
			requestQueue.add(request);	
			requesting = true;
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		System.err.println("error:"+error);
		requesting = false;
	}

	@Override
	public void onResponse(Object result) {
		String response = (String) result;
		requesting = false;
		// The update time is stored even when parsing yields nothing; the caller's listener hears
		// only of responses with at least one item.
		LockPrefs.setHeadNewsUpdateTime(context, System.currentTimeMillis());
		Logger.info("onResponse", "data="+response);
		ArrayList<NewsBean_LockPage> jsonNews = ActivityInitializer.parseNewsList(response);
		if (jsonNews != null && jsonNews.size() > 0) {
			LockPrefs.setLatestNewsTime(context, jsonNews.get(0).getNews_uploadtime());
			Logger.logError("testNews", "write time:"+jsonNews.get(0).getNews_uploadtime());
			saveNewsList(jsonNews);
			if (ActivityInitializer.isNetworkAvailable(context)) {
				LockConfig.getInstance().preloadNewsImages(context, jsonNews);
			}
			if (headListener != null) {
				headListener.onResponse(response);
			}
		}
		
	}
	
	
	public void loadNewsList(String act,String marktime,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		StringBuffer urlBuilder = new StringBuffer(AppConfig.NEWS_LIST_URL);
		// Page size is fixed at 20, and act and marktime are appended as given.
		urlBuilder.append("?pagesize=20&act=")
				  .append(act).append("&marktime=").append(marktime);
		String url = urlBuilder.toString();
		StringRequest request = new StringRequest(url,
				listener, errorListener);
		requestQueue.add(request);
		Logger.debug("client_news_list_url", "url:" + url);
	}

	/**
	 * Starts (or restarts) the request queue's dispatchers.
	 */
	public void start() {
		requestQueue.start();
	}

}
