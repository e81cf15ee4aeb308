/*
 * Robolectric test of how DbManager handles bound booleans. It saves PackageGroup rows, flips one
 * with a bound UPDATE, then queries bound false through find and bound true through findAll. The
 * @Before step empties every table first, because the DbManager singleton keeps its data across
 * tests.
 */
package com.allerex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.AppStart;
import com.allerex.screenlock.beans.PackageGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The database rule the unread-news and message-tip queries rest on: bound booleans.
 */
@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {
	private final DbManager db = DbManager.getInstance(RuntimeEnvironment.getApplication());

	@Before
	public void clearDatabase() {
		AppStart.clearDatabase();
	}

	private static PackageGroup group(String pkg, boolean receiver) {
		PackageGroup group = new PackageGroup();
		group.setGroupPkgName(pkg);
		group.setReceiverMsg(receiver);
		return group;
	}

	/** A bound false/true matches the stored boolean, also after a bound-value UPDATE. */
	@Test
	public void boundBooleansMatchStoredBooleans() {
		// The rows start as a true, b false and c false.
		db.saveAll(Arrays.asList(group("a", true), group("b", false), group("c", false)));
		// After this update b is true, leaving c as the only false row. So off has 1 row and on
		// has 2. The count stays 3 because an UPDATE adds no rows.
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
}
