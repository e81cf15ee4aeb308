/*
 * Clears cached data for the settings screen off the main thread. A toast announces the start. The
 * worker deletes the cache directory, empties the image loader's memory cache and broadcasts a
 * clear-memory intent. A second toast then reports that the work is done.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.allerex.screenllr.R;
import com.allerex.screenlock.net.ActivityInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;

final class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {
	final SettingActivity owner;

	ClearCacheTask(SettingActivity owner) {
		this.owner = owner;
	}

	protected final Boolean doInBackground(Void[] params) {
		ActivityInitializer.deleteCache(ActivityInitializer.getCachePath(this.owner));
		ImageLoader.getInstance().clearMemoryCache();
		this.owner.sendBroadcast( new Intent("jjlock_clear_memory_cache"));
		// Always returns true; onPostExecute ignores the value and shows the same toast every
		// time.
		return true;
	}

	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Toast.makeText(this.owner, R.string.cache_delete_finish, Toast.LENGTH_LONG).show();
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(this.owner, R.string.str_clear_cache_doing, Toast.LENGTH_LONG).show();
	}
}
