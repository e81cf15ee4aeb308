/*
 * Opens WallPaperPreview when the picked wallpaper differs from the name stored in LockPrefs,
 * passing the clicked position and the activity's whole wallpaper list. Picking the current
 * wallpaper does nothing. The adapter's items must be String names, or the cast fails.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.allerex.screenlock.net.LockPrefs;

final class WallBgItemClickListener implements AdapterView.OnItemClickListener {
	final LockWallBgSelectNewActivity activity;

	WallBgItemClickListener(LockWallBgSelectNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String currentName = LockPrefs.getWallpaperName(activity);
		String name = (String) activity.adapter.getItem(pos);
		if (!name.equals(currentName)) {
			Intent intent = new Intent(activity, WallPaperPreview.class);
			intent.putExtra("position", pos);
			intent.putExtra("wallPagerList", activity.wallPaperList);
			activity.startActivity(intent);
		}
	}
}
