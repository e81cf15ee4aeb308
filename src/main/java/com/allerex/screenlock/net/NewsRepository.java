package com.allerex.screenlock.net;

import android.content.Context;

import com.device.info.util.DeviceUuid;
import com.allerex.db.DbManager;
import com.allerex.db.query.DbQuery;
import com.allerex.db.query.QueryBuilder;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.volley.aa;
import com.allerex.screenlock.volley.s;
import com.allerex.screenlock.volley.u;
import com.allerex.screenlock.volley.v;
import com.allerex.screenlock.volley.toolbox.y;
import com.allerex.screenlock.volley.toolbox.z;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both response and error listener for head-news requests. It stores fetched news in the
 * database.
 */
public final class NewsRepository  implements u, v {

	Context context;
	private s requestQueue;
	private DbManager newsDb;
	private boolean requesting = false;
	private v<String> headListener;
	public NewsRepository(Context context) {
		this.context = context;
		if (null == requestQueue) {
			requestQueue = z.a(context);
		}
		if (newsDb == null) {
			newsDb = DbManager.getInstance(context);
		}
		
	}
	
	/**
	 * Upserts by news_id. An existing row's id is copied onto the new bean, so update overwrites
	 * that row instead of inserting a duplicate.
	 */
	private void saveNewsList(List<NewsBean_LockPage> newsWrappers){
		for (NewsBean_LockPage newsWrapper : newsWrappers) {
			DbQuery builder = QueryBuilder.from(NewsBean_LockPage.class).where("news_id", "=", newsWrapper.getNews_id());
			List<NewsBean_LockPage> entitys = newsDb.findAll(builder);
			if (entitys != null && entitys.size() > 0) {
				long Id = entitys.get(0).getId();
				newsWrapper.setId(Id);
				newsDb.update(newsWrapper);
			}else {
				int insert = newsDb.save(newsWrapper);
				Logger.info("insert", insert + "-" + newsWrapper.getNews_id());
			}
		}
	}

	public void updateCacheTimeIfNeeded() {
		long cacheStartTime = LockPrefs.getCacheStartTime(context);
		Logger.info("UmsAgent", "timeHour:"+ LockPrefs.getCacheTime(context));
		// 距上次更新超过24小时
		if (System.currentTimeMillis() - cacheStartTime > 86400000L) {
			y request = new y(
					AppConfig.CACHE_TIME_URL, new CacheTimeListener(this),
					new NewsErrorListener(this), (byte) 0);
			Logger.logError("news_outdate_time_update_url", "url:" + AppConfig.CACHE_TIME_URL);
			requestQueue.a(request);	
		}

	}
	
	/**
	 * 更新news
	 */
	public void loadHeadNews(Context context, int pagesize ,v<String> headListener) {
		// requesting blocks overlapping head-news loads. Only the response or error callback
		// clears it.
		if (!requesting) {
			this.headListener = headListener;
			String unid = DeviceUuid.get(context);
			StringBuffer urlBuilder = new StringBuffer(AppConfig.HEAD_LIST_URL);
			urlBuilder.append("?uuid=").append(unid)
					  .append("&pagesize=").append(pagesize);
			String url = urlBuilder.toString();
			y request = new y(url, this,
					this, (byte) 0);
			Logger.logError("head_news_url", "url:" + url);
			requestQueue.a(request);	
			requesting = true;
		}
	}

	@Override
	public void a(aa error) {
		System.err.println("error:"+error);
		requesting = false;
	}

	@Override
	public void a(Object result) {
		String response = (String) result;
		requesting = false;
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
				headListener.a(response);
			}
		}
		
	}
	
	
	/**
	 * act and marktime are appended without encoding, so callers must pass URL-safe values. Page
	 * size is fixed at 20.
	 */
	public void loadNewsList(String act,String marktime,
			v<String> listener, u errorListener) {
		StringBuffer urlBuilder = new StringBuffer(AppConfig.NEWS_LIST_URL);
		urlBuilder.append("?pagesize=20&act=")
				  .append(act).append("&marktime=").append(marktime);
		String url = urlBuilder.toString();
		y request = new y(url,
				listener, errorListener, (byte) 0);
		requestQueue.a(request);
		Logger.debug("client_news_list_url", "url:" + url);
	}

}
