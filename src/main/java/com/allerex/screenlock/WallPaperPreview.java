/*
 * Previews a wallpaper full screen and saves it on confirmation. The intent picks the mode: with
 * is_neizhi true, the default, it pages through the wallPagerList file names starting at position;
 * otherwise it shows the single image decoded from file_path. Confirming stores in LockPrefs
 * either the name of the page shown at that moment or the file path.
 */
package com.allerex.screenlock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allerex.screenllr.R;
import com.allerex.screenlock.adapter.ViewListPagerAdapter;
import com.allerex.screenlock.adapter.WallpaperPagerAdapter;
import com.allerex.screenlock.base.BaseActivity;
import com.allerex.screenlock.net.BitmapUtil;
import com.allerex.screenlock.net.LockPrefs;

import java.util.ArrayList;
import java.util.List;

public class WallPaperPreview extends BaseActivity implements View.OnClickListener {

	ViewPager viewPager;
	private ArrayList<String> wallPaperList;
	
	private LinearLayout settingLayout;
	
	TextView cancelButton;
	TextView okButton;
	
	private int position;
	
	private boolean isInternal;
	private String filePath;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// There is no break after the toast, so confirming falls through into the cancel case
			// and also finishes the activity.
			case R.id.set_ok:
				if (isInternal) {
					int index = viewPager.getCurrentItem();
	                // Uses the page shown now, not the starting position, so swiping before
	                // confirming picks a different wallpaper.
	                final String fileName = wallPaperList.get(index);
					LockPrefs.setBuiltInWallpaper(this, fileName);
				} else {
					LockPrefs.setCustomWallpaper(this, filePath);
				}
				Toast.makeText(this, R.string.lockwall_set_success, Toast.LENGTH_LONG).show();
			case R.id.set_cancel:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.wall_preview);
		
		Intent intent = getIntent();
		position = intent.getIntExtra("position", 0);
		
		isInternal = intent.getBooleanExtra("is_neizhi", true);
		if (isInternal) {
			// The unchecked cast assumes the extra holds an ArrayList of file-name strings.
			wallPaperList = (ArrayList<String>) intent.getSerializableExtra("wallPagerList");
		} else {
			filePath = intent.getStringExtra("file_path");
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		okButton = (TextView) findViewById(R.id.set_ok);
		cancelButton = (TextView) findViewById(R.id.set_cancel);
		settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
		
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		if (isInternal) {
			WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this, wallPaperList);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
		} else {
			List<View> views = new ArrayList<View>();
			ImageView imageview = new ImageView(this);
			imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageview.setLayoutParams(new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			// The whole file is decoded with BitmapUtil into this single view, so the pager has
			// only one page in this mode.
			imageview.setImageBitmap(BitmapUtil.decodeFile(filePath));
			views.add(imageview);
			ViewListPagerAdapter viewListAdapter = new ViewListPagerAdapter(views);
			viewPager.setAdapter(viewListAdapter);
			viewPager.setCurrentItem(position);
		}
	}
	
	boolean pending = false;
}
