package com.allerex.screenlock.net;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allerex.screenlock.beans.NewsBean;
import com.allerex.screenlock.beans.NewsBean_LockPage;
import com.nostra13.universalimageloader.utils.StorageUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

/**
 * Small helpers the screens share: fonts, the title bar, text, news parsing, the cache folder and
 * the network state.
 */
public final class ActivityInitializer {

	private ActivityInitializer() {
	}

	/**
	 * Sets the font at assetPath (inside assets) on the view.
	 */
	public static void applyFont(Context context, String assetPath, TextView view) {
		view.setTypeface(Typeface.createFromAsset(context.getAssets(), assetPath));
	}

	/**
	 * Lets the title bar run under a translucent status bar (API 19 and up): the window's status
	 * bar turns translucent and the bar's top padding grows by the status bar's height.
	 */
	public static void setupTitleBar(Context context, View titleBar) {
		if (titleBar == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !(titleBar.getContext() instanceof Activity)) {
			return;
		}
		((Activity) titleBar.getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int statusBarHeight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
		titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
				titleBar.getPaddingRight(), titleBar.getPaddingBottom());
	}

	/**
	 * Pictures may be downloaded unless picture-free mode is on and the network is not Wi-Fi.
	 */
	public static boolean canLoadImages(Context context) {
		if (!LockPrefs.isNoPictureMode(context)) {
			return true;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * Renders the HTML of a news title or body for display; plain line breaks are kept.
	 */
	public static Spanned formatText(String text) {
		return Html.fromHtml(text == null ? "" : text.replace("\n", "<br/>"));
	}

	/**
	 * The text with its HTML tags and entities resolved to plain text; null stays null.
	 */
	public static String cleanText(String text) {
		if (text == null) {
			return null;
		}
		return Html.fromHtml(text).toString().trim();
	}

	/**
	 * News of the news list from the server's JSON array; null when the text is not such an array.
	 */
	public static ArrayList<NewsBean> parseNews(String json) {
		return parse(json, NewsBean.class);
	}

	/**
	 * News of the lock screen from the server's JSON array; null when the text is not such an array.
	 */
	public static ArrayList<NewsBean_LockPage> parseNewsList(String json) {
		return parse(json, NewsBean_LockPage.class);
	}

	/**
	 * Each object of the array becomes one bean; a key names the bean field it fills.
	 */
	private static <T> ArrayList<T> parse(String json, Class<T> type) {
		if (json == null) {
			return null;
		}
		try {
			JSONArray array = new JSONArray(json);
			ArrayList<T> list = new ArrayList<T>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				T bean = type.newInstance();
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || !item.has(field.getName()) || item.isNull(field.getName())) {
						continue;
					}
					field.setAccessible(true);
					Class<?> fieldType = field.getType();
					if (fieldType == int.class) {
						field.setInt(bean, item.getInt(field.getName()));
					} else if (fieldType == long.class) {
						field.setLong(bean, item.getLong(field.getName()));
					} else if (fieldType == boolean.class) {
						field.setBoolean(bean, item.getBoolean(field.getName()));
					} else {
						field.set(bean, item.getString(field.getName()));
					}
				}
				list.add(bean);
			}
			return list;
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Deletes everything inside the folder at path; the folder itself stays.
	 */
	public static void deleteCache(String path) {
		File[] files = new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteCache(file.getAbsolutePath());
			}
			file.delete();
		}
	}

	/**
	 * The app's cache folder, the one Universal Image Loader keeps its disk cache in.
	 */
	public static String getCachePath(Context context) {
		return StorageUtils.getCacheDirectory(context).getAbsolutePath();
	}

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
