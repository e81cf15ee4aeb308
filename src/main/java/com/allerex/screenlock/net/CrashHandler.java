/*
 * Uncaught-exception handler that writes a crash report (API level, app version name and code,
 * stack trace) to a timestamped file in a log directory on external storage, then hands the
 * exception to the handler that was the default when this one was constructed.
 */
package com.allerex.screenlock.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = CrashHandler.class.getSimpleName();
	private final Context context;
	private final Thread.UncaughtExceptionHandler defaultHandler;
	
	File logDir = null;
	
	public CrashHandler(Context context) {
		this.context = context;
		// Null when no default was set, in which case the report is the only handling.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// if external storage is not mounted, do not log the error.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String dir = ".jjlock_log";
			// When storage isn't mounted logDir stays null and the write below is still attempted;
			// any failure there is caught and logged.
			logDir = new File(Environment.getExternalStorageDirectory(), dir);
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		File file = null;
		PrintWriter writer = null;
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			file = new File(logDir, "screen-lock-stacktrace_"
					+ System.currentTimeMillis() + ".txt");
			writer = new PrintWriter(file);
			writer.println("Android API level: " + android.os.Build.VERSION.SDK_INT);
			writer.println("app version name: "+info.versionName);
			writer.println("app version code: "+info.versionCode);
			writer.println();
			throwable.printStackTrace(writer);
			Logger.info(TAG, "Stack trace written to " + file);
		} catch (Throwable e) {
			Logger.error(TAG, "Failed to write stack trace to " + file, e);
		} finally {
			ActivityInitializer.closeQuietly(writer);
			if (defaultHandler != null) { // let the system default handler do its job
				defaultHandler.uncaughtException(thread, throwable);
			}
		}
	}
}
