/*
 * Runs when a news page is double-tapped. With an item present it opens the news detail on the
 * host screen, stores a NewsStatus built from the item's id and true, and reports a "news_detail"
 * event to the activity tracker. With no item it only shows a long toast.
 */
package com.allerex.screenlock.adapter;

import android.widget.Toast;

import com.analytics.tracker.ActivityTracker;
import com.allerex.db.DbManager;
import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.DoubleClickAction;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;

final class NewsReadAction implements DoubleClickAction {

    final NewsPagerAdapter outer;
    final NewsBean_LockPage page;

    NewsReadAction(NewsPagerAdapter outer, NewsBean_LockPage page) {
        this.outer = outer;
        this.page = page;
    }

    @Override
    public void onDoubleClick() {
        if (page == null) {
            Toast.makeText(outer.context, "新闻已看过", Toast.LENGTH_LONG).show();
        } else {
            outer.pageHost.showNewsDetail();
            try {
                DbManager.getInstance(outer.context).execute(new DbCondition[]{DbQuery.fromEntity(new NewsStatus(page.getNews_id(),
                        true))});
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            ActivityTracker.trackEvent(outer.context, "news_detail");
        }
    }
}
