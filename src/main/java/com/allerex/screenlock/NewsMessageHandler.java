/*
 * Handles message 100, which NewsPagerListener sends with the selected page position in arg1. For
 * a position inside newsList it marks that item seen. When AppConfig.isTestServer is set, the row
 * is deleted and unread rows not older than the current time are counted. Otherwise isUserLooked
 * is set to true and every unread row is counted. It then asks for enough head news to bring the
 * count back to 20. Other message codes are ignored.
 */
package com.allerex.screenlock;

import android.os.Handler;
import android.os.Message;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.net.AppConfig;
import com.allerex.screenlock.net.TimeUtil;

import java.util.List;

final class NewsMessageHandler extends Handler {
	final NewsLockScreen owner;

	NewsMessageHandler(NewsLockScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// marks the news of the selected page as read and tops up the cache
			int position = msg.arg1;
			// A position equal to the list size has no item, so it is skipped.
			if (position != owner.newsList.size()) {
				NewsBean_LockPage news = owner.newsList.get(position);
				if (AppConfig.isTestServer) {
					DbManager db = owner.db;
					db.execute(new DbCondition[]{DbQuery.delete(NewsBean_LockPage.class).
							where("news_id", "=", news.getNews_id())});
					List<NewsBean_LockPage> newsList = db.query(DbQuery.select(NewsBean_LockPage.class)
							.where("isUserLooked = ? and news_uploadtime >= ? ", new Object[]{false, TimeUtil.currentTime()}));
					int newsCount = 0;
					if (newsList != null) {
						newsCount = newsList.size();
					}
					// Example: 17 unread rows request 3 more. No callback is passed, so the pager
					// is not refreshed from here.
					if (newsCount < 20) {
						owner.newsLoader.loadHeadNews(owner.context, 20 - newsCount, null);
					}
				} else {
					try {
						news.setUserLooked(true);
						DbManager db = owner.db;
						db.execute(new DbCondition[]{DbQuery.update(news, "isUserLooked").where("news_id", "=", news.getNews_id())});
						List<NewsBean_LockPage> newsList = db.query(DbQuery.select(NewsBean_LockPage.class).where("isUserLooked", "=", false));
						int newsCount = 0;
						if (newsList != null) {
							newsCount = newsList.size();
						}
						if (newsCount < 20) {
							owner.newsLoader.loadHeadNews(owner.context, 20 - newsCount, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}
}
