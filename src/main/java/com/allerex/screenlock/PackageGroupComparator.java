/*
 * Orders PackageGroup objects by the pinyin form of their group names, so a sort over mixed-script
 * names follows the romanized spelling; elements of any other type fail the casts with
 * ClassCastException.
 */
package com.allerex.screenlock;

import com.allerex.screenlock.beans.PackageGroup;

import java.util.Comparator;

public final class PackageGroupComparator implements Comparator {

	final MessageTipManager tipManager;

	public PackageGroupComparator(MessageTipManager manager) {
		this.tipManager = manager;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		PackageGroup p1 = (PackageGroup) lhs;
		PackageGroup p2 = (PackageGroup) rhs;
		String name1 = p1.getGroupName();
		String name2 = p2.getGroupName();
		String str1 = MessageTipManager.toPinyin(name1);
		String str2 = MessageTipManager.toPinyin(name2);
		int result = str1.compareTo(str2);
		return result;
	}

}
