package com.allerex.screenlock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.adapter.WallpaperGridAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.net.ActivityInitializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Wallpaper choice: a grid of the bundled wallpaper (lock_default_bg) and every
 * assets/wallpager/*.jpg, with the saved one marked. A tap previews a built-in wallpaper; the
 * gallery button previews a picture picked from the gallery.
 */
public class LockWallBgSelectNewActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_PICK_IMAGE = 1;

	WallpaperGridAdapter adapter;
	ArrayList<String> wallPaperList;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BTN_TITLE_back:
			finish();
			break;
		case R.id.btn_gallery:
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PICK_IMAGE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_wallbg_select_new);
		ActivityInitializer.setupTitleBar(getApplicationContext(), findViewById(R.id.rl_title));

		// Names without the .jpg suffix, as the adapters and LockPrefs use them.
		wallPaperList = new ArrayList<String>();
		wallPaperList.add("lock_default_bg");
		try {
			for (String name : getAssets().list("wallpager")) {
				if (name.endsWith(".jpg")) {
					wallPaperList.add(name.substring(0, name.length() - 4));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		adapter = new WallpaperGridAdapter(this, wallPaperList);
		GridView grid = (GridView) findViewById(R.id.gv_wallbg);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new WallBgItemClickListener(this));
		findViewById(R.id.BTN_TITLE_back).setOnClickListener(this);
		findViewById(R.id.btn_gallery).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A wallpaper may have been saved in the preview: redraw so the mark follows it.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The picked picture is copied into the app's files so the lock screen can read it
		// later by path; a new name each time lets the lock screen see the change.
		File file = new File(getFilesDir(), "wallpaper_" + System.currentTimeMillis() + ".jpg");
		if (!copyPicture(data.getData(), file)) {
			return;
		}
		Intent intent = new Intent(this, WallPaperPreview.class);
		intent.putExtra("is_neizhi", false);
		intent.putExtra("file_path", file.getAbsolutePath());
		startActivity(intent);
	}

	private boolean copyPicture(Uri uri, File file) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			ActivityInitializer.closeQuietly(in);
			ActivityInitializer.closeQuietly(out);
		}
	}
}
