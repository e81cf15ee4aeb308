/*
 * Builds the list of launchable apps whose message tips can be received, merges it with the
 * receive choices already stored, and replaces the stored PackageGroup rows with the result.
 * Stored groups are read first and split by isReceiverMsg, then launcher activities are queried
 * and each package other than this app is kept once. Packages listed in
 * MessageTipManager.defaultMessagePackages get category 0 and receive by default; others get
 * category 1. With no stored rows only the default packages are kept; otherwise every launcher app
 * is.
 */
package com.allerex.screenlock.net;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.allerex.db.DbManager;
import com.allerex.db.query.DbQuery;
import com.allerex.screenlock.MessageTipManager;
import com.allerex.screenlock.beans.PackageGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AppGroupLoader {
	/**
	 * 获得当前手机应用列表
	 */
	public static List<PackageGroup> loadPackageGroups(Context context) {
		DbManager dbManager =  DbManager.getInstance(context);
		long groupCount = dbManager.count(PackageGroup.class);
		
		// Reduced to name lists below so membership is a contains check.
		List<PackageGroup> cacheReceiverGroups= dbManager.findAll(DbQuery.from(PackageGroup.class).where("isReceiverMsg", "=", true));
		List<PackageGroup> cacheUnreceiverGroups = dbManager.findAll(DbQuery.from(PackageGroup.class).where("isReceiverMsg", "=", false));
		List<String> cacheReceiverPkgNames = new ArrayList<String>();
		for (PackageGroup group : cacheReceiverGroups) {
			cacheReceiverPkgNames.add(group.getGroupPkgName());
		}
		List<String> cacheUnreceiverPkgNames = new ArrayList<String>();
		for (PackageGroup group : cacheUnreceiverGroups) {
			cacheUnreceiverPkgNames.add(group.getGroupPkgName());
		}
		
		
		// Get default packages
		List<String> defaultPackages = Arrays.asList(MessageTipManager.defaultMessagePackages);
		List<PackageGroup> result = new ArrayList<PackageGroup>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
		
		List<ApplicationInfo> uniqueInfos = new ArrayList<ApplicationInfo>();
		List<String> packages = new ArrayList<String>();
		for (int i = 0, size = resolveInfos.size(); i < size; i++) {
			ResolveInfo resolveInfo = resolveInfos.get(i);
			String pkgName = resolveInfo.activityInfo.packageName;
			if (context.getPackageName().equals(pkgName))
				continue;
			
			// Check if it is already in the list
			int j = 0;
			// Linear search keeps a package with several launcher activities once. Cost grows with
			// the square of the app count.
			for (j = 0; j < uniqueInfos.size(); j++) {
				if (uniqueInfos.get(j).packageName.equals(pkgName)) break;
			}
			// This is a new application, add it to the lists
			if (j == uniqueInfos.size()) {
				try {
					// A package whose lookup throws NameNotFoundException is logged and left out;
					// the loop carries on with the next one.
					ApplicationInfo target = packageManager.getApplicationInfo(pkgName, 0);
					
					uniqueInfos.add(target);
					PackageGroup pg  = new PackageGroup();
					pg.setGroupName(target.loadLabel(packageManager).toString().trim());
					pg.setGroupPkgName(pkgName);
					pg.setCategoryId(1);
					pg.setReceiverMsg(false);

					if (groupCount > 0) {
						// Example with stored rows: a package stored as receiving keeps receiving,
						// in category 0 only if it is a default package; any non-default app not
						// stored as receiving stays category 1 and not receiving. Every app is
						// added in this branch.
						if (cacheReceiverGroups != null && cacheReceiverPkgNames.contains(pkgName)) {
							pg.setCategoryId(defaultPackages.contains(pkgName) ? 0 : 1);
							pg.setReceiverMsg(true);
						} else if (defaultPackages.contains(pkgName)) {
							boolean isReceiver  = false;
							// A default message app receives unless the user switched it off.
							if (cacheUnreceiverGroups != null && cacheUnreceiverPkgNames.contains(pkgName)) {
								isReceiver = false;
							}else {
								isReceiver = true;
							}
							pg.setCategoryId(0);
							pg.setReceiverMsg(isReceiver);
						}
						result.add(pg);
						
					}else {
						if (defaultPackages.contains(pkgName)) {
							pg.setCategoryId(0);
							pg.setReceiverMsg(true);					
							result.add(pg);
						}						
					}
					
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Clearing before saving means apps no longer found by the launcher query drop out; stored
		// choices carry over only through the merge above.
		dbManager.deleteAll(PackageGroup.class);
		dbManager.saveAll(result);
		
		return result;
	}
	
}
