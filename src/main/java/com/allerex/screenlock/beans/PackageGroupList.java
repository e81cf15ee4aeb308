package com.allerex.screenlock.beans;

import java.util.List;

/**
 * One group of the message-tip app list: its id (the categoryId of its apps) and the apps.
 */
public class PackageGroupList {
	private int id;
	private List<PackageGroup> groups;

	public PackageGroupList(int id, List<PackageGroup> groups) {
		this.id = id;
		this.groups = groups;
	}

	public int getId() {
		return id;
	}

	public List<PackageGroup> getGroups() {
		return groups;
	}
}
