package com.allerex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.allerex.screenlock.beans.NewsStatus;
import com.allerex.screenlock.beans.PackageGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The database rules the jobs rest on: bound booleans, paging order, the upsert by news_id and
 * delete conditions.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
	private final DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());

	private static PackageGroup group(String pkg, boolean receiver) {
		PackageGroup group = new PackageGroup();
		group.setGroupPkgName(pkg);
		group.setReceiverMsg(receiver);
		return group;
	}

	private static NewsBean_LockPage page(String id, String time, boolean looked) {
		NewsBean_LockPage page = new NewsBean_LockPage();
		page.setNews_id(id);
		page.setNews_uploadtime(time);
		page.setUserLooked(looked);
		return page;
	}

	/** A bound false/true matches the stored boolean, also after a bound-value UPDATE. */
	@Test
	public void boundBooleansMatchStoredBooleans() {
		db.saveAll(Arrays.asList(group("a", true), group("b", false), group("c", false)));
		db.execute(new DbCondition[] { DbQuery.update(PackageGroup.class, new String[] { "isReceiverMsg" },
				new Object[] { true }).where("groupPkgName", "=", "b") });
		List<PackageGroup> off = db.find(DbQuery.select(PackageGroup.class).where("isReceiverMsg", "=", false));
		assertEquals(1, off.size());
		assertEquals("c", off.get(0).getGroupPkgName());
		List<PackageGroup> on = db.findAll(DbQuery.from(PackageGroup.class).where("isReceiverMsg", "=", true));
		assertEquals(2, on.size());
		assertTrue(on.get(0).isReceiverMsg());
		assertEquals(3, db.count(PackageGroup.class));
	}

	/** LoadNewsTask's page: rows below the cursor time, newest first, at most the limit. */
	@Test
	public void pagesBelowCursorNewestFirst() {
		for (int i = 1; i <= 5; i++) {
			NewsBean news = new NewsBean();
			news.setNews_id("n" + i);
			news.setNews_uploadtime("170000000000" + i);
			db.save(news);
		}
		List<NewsBean> page = db.findAll(DbQuery.from(NewsBean.class).where("news_uploadtime", "<", "1700000000005")
				.orderBy("news_uploadtime").limit(2));
		assertEquals(2, page.size());
		assertEquals("n4", page.get(0).getNews_id());
		assertEquals("n3", page.get(1).getNews_id());
	}

	/** NewsRepository's upsert: the found row's id on the new bean makes update overwrite it. */
	@Test
	public void upsertByNewsIdKeepsOneRow() {
		db.save(page("x", "1700000000001", false));
		NewsBean_LockPage fresh = page("x", "1700000000009", false);
		List<NewsBean_LockPage> found = db.findAll(DbQuery.from(NewsBean_LockPage.class).where("news_id", "=", "x"));
		fresh.setId(found.get(0).getId());
		db.update(fresh);
		List<NewsBean_LockPage> all = db.findAll(NewsBean_LockPage.class);
		assertEquals(1, all.size());
		assertEquals("1700000000009", all.get(0).getNews_uploadtime());
	}

	/** The lock screen's purge, read-mark and unread query, and the stored NewsStatus. */
	@Test
	public void executeDeletesAndUpdatesOnlyMatchingRows() throws Exception {
		db.saveAll(Arrays.asList(page("old", "1000", false), page("a", "3000", false), page("b", "4000", false)));
		NewsBean_LockPage b = page("b", "4000", true);
		db.execute(new DbCondition[] { DbQuery.delete(NewsBean_LockPage.class).where("news_uploadtime", "<", "2000"),
				DbQuery.update(b, "isUserLooked").where("news_id", "=", "b"),
				DbQuery.fromEntity(new NewsStatus("b", true)) });
		List<NewsBean_LockPage> unread = db.query(DbQuery.select(NewsBean_LockPage.class)
				.where("isUserLooked = ? and news_uploadtime >= ? ", new Object[] { false, "2000" }));
		assertEquals(1, unread.size());
		assertEquals("a", unread.get(0).getNews_id());
		assertEquals(2, db.count(NewsBean_LockPage.class));
		assertTrue(db.findAll(NewsStatus.class).contains(new NewsStatus("b")));
	}
}
