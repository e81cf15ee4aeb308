/*
 * Toggles whether one package group receives message tips. The in-memory PackageGroup flips, the
 * adapter redraws, the row for its package name is updated in the database, and the manager is
 * told the captured apps changed. It then syncs the select-all box with the database: unchecked
 * while any group has isReceiverMsg false, checked otherwise. Returning true consumes the click.
 */
package com.allerex.screenlock;

import android.view.View;
import android.widget.ExpandableListView;

import com.allerex.db.query.DbCondition;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;

import java.util.List;

final class ReceiverChildClickListener implements ExpandableListView.OnChildClickListener {
	final MessageTipManager manager;

	ReceiverChildClickListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
		// Both positions index groupLists and its groups directly, so they must match what the
		// adapter shows.
		PackageGroupList groupList = manager.groupLists.get(groupPosition);
		PackageGroup packGroup = groupList.getGroups().get(childPosition);
		boolean receiving = packGroup.isReceiverMsg();
		packGroup.setReceiverMsg(!receiving);
		manager.packageAdapter.notifyDataSetChanged();
		manager.dbManager.execute(new DbCondition[]{DbQuery.update(PackageGroup.class, new String[]{"isReceiverMsg"}, new Object[]{!receiving})
				.where("groupPkgName", "=", packGroup.getGroupPkgName())});
		manager.notifyCaptureAppChanged();

		List<PackageGroup> packGroupList = manager.dbManager.query(DbQuery.select(PackageGroup.class).where("isReceiverMsg", "=", false));
		// applySelectAll is cleared before setChecked, so ReceiverToggleListener skips applying
		// the change to every group and then sets the flag back to true.
		if (packGroupList != null && packGroupList.size() > 0) {
			manager.applySelectAll = false;
			manager.selectAllBox.setChecked(false);
		} else {
			manager.applySelectAll = false;
			manager.selectAllBox.setChecked(true);
		}
		return true;
	}
}
