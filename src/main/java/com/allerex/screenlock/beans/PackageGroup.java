package com.allerex.screenlock.beans;

/**
 * One launcher app in the message-tip settings: its label, package, category (0 common message
 * apps, 1 others) and whether its notifications are shown as tips.
 */
public class PackageGroup {
	private int id;
	private String groupName;
	private String groupPkgName;
	private int categoryId;
	private boolean isReceiverMsg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupPkgName() {
		return groupPkgName;
	}

	public void setGroupPkgName(String groupPkgName) {
		this.groupPkgName = groupPkgName;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public boolean isReceiverMsg() {
		return isReceiverMsg;
	}

	public void setReceiverMsg(boolean isReceiverMsg) {
		this.isReceiverMsg = isReceiverMsg;
	}
}
