/*
 * Consumes every group click by returning true, so the expandable list does not run its default
 * expand or collapse on a group tap.
 */
package com.allerex.screenlock;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickIgnoreListener implements ExpandableListView.OnGroupClickListener {
	final MessageTipManager manager;

	GroupClickIgnoreListener(MessageTipManager manager) {
		this.manager = manager;
	}

	@Override
	public final boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
		return true;
	}
}
