package com.allerex.screenlock.net;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.allerex.screenllr.R;
import com.analytics.tracker.util.ChannelUtil;

import org.json.JSONObject;

import java.io.File;

/**
 * Asks the update server for the newest version of the app. A higher versionCode is offered in a
 * dialog; yes downloads the APK into the cache folder and opens the installer. The server answers
 * {"versionCode":2,"versionName":"1.1","url":"http://.../x.apk","desc":"..."}.
 */
public final class UpdateManager {
	private static UpdateManager instance;
	private Context context;

	private UpdateManager(Context context) {
		this.context = context;
	}

	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	/** The screen that shows the dialog and the toasts of the next check. */
	public void setContext(Context context) {
		this.context = context;
	}

	/** Registers the calling screen as the one the next check talks to. */
	public void register(Context context) {
		setContext(context);
	}

	/**
	 * Checks for a newer version in the background. A silent check only speaks when there is an
	 * update; offerUpdate shows the dialog for it, openInstaller opens the downloaded APK.
	 */
	public void checkUpdate(boolean silent, NetCallback callback, boolean offerUpdate,
			boolean openInstaller) {
		String url = AppConfig.buildUpdateUrl(context, ChannelUtil.getChannel(context));
		Logger.info("update_url", "url:" + url);
		new UpdateCheckTask(this, url, silent, offerUpdate, openInstaller).execute(new Void[0]);
	}

	/** Called on the main thread with the server's answer, null when the check failed. */
	final void onChecked(JSONObject info, boolean silent, boolean offerUpdate, boolean openInstaller) {
		if (info != null && info.optInt("versionCode") > getVersionCode()) {
			if (offerUpdate) {
				new AlertDialog.Builder(context)
						.setTitle(R.string.update_title)
						.setMessage(context.getString(R.string.update_message,
								info.optString("versionName"), info.optString("desc")))
						.setPositiveButton(R.string.update_now,
								new UpdateConfirmListener(this, info.optString("url"), openInstaller))
						.setNegativeButton(R.string.update_later, null).show();
			}
		} else if (!silent) {
			Toast.makeText(context, info != null ? R.string.update_latest
					: R.string.update_check_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/** Starts the APK download on a background thread. */
	final void download(String url, boolean openInstaller) {
		Toast.makeText(context, R.string.update_downloading, Toast.LENGTH_SHORT).show();
		File file = new File(ActivityInitializer.getCachePath(context), Uri.parse(url).getLastPathSegment());
		new Thread(new ApkDownloadTask(this, context, url, file, openInstaller)).start();
	}

	/** Called on the main thread once the download ended. */
	final void onDownloaded(File file, boolean ok, boolean openInstaller) {
		if (!ok) {
			Toast.makeText(context, R.string.update_download_failed, Toast.LENGTH_SHORT).show();
		} else if (openInstaller) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	private int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
