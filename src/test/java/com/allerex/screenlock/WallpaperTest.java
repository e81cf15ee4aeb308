/*
 * Drives the wallpaper picker reached from the settings row through WallPaperPreview and checks
 * what LockPrefs holds afterwards. Both tests end in okInPreview, which opens the preview from the
 * intent the picker started and confirms it. The built-in case taps a grid cell and then checks
 * the selection marks after a pause and resume. The gallery case answers the pick request with a
 * content Uri whose bytes come from a bundled asset.
 */
package com.allerex.screenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.net.LockPrefs;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

/** Choosing a built-in or a gallery wallpaper through the preview. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so call this once per
	 * preview start and only after the action that starts it.
	 */
	private static WallPaperPreview okInPreview(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(WallPaperPreview.class.getName(), intent.getComponent().getClassName());
		WallPaperPreview preview = Robolectric.buildActivity(WallPaperPreview.class, intent).setup().get();
		// Confirming the choice is expected to save the wallpaper to LockPrefs and finish the
		// preview.
		preview.findViewById(R.id.set_ok).performClick();
		assertTrue(preview.isFinishing());
		return preview;
	}

	@Test
	public void builtInWallpaperIsSavedAndMarked() {
		LockWallBgSelectNewActivity select = (LockWallBgSelectNewActivity) AppStart.settingsRow(R.id.setting_wallbg_select);
		// The picker is expected to list four built-in wallpapers.
		assertEquals(4, select.adapter.getCount());
		// The position is looked up by name so the test does not rest on list order; it is also
		// the page the preview must open on.
		int pos = select.wallPaperList.indexOf("wall2");
		GridView grid = select.findViewById(R.id.gv_wallbg);
		// No child view is passed; pos serves as both the position and the id.
		grid.performItemClick(null, pos, pos);

		assertEquals(pos, okInPreview(select).viewPager.getCurrentItem());
		assertEquals("wall2", LockPrefs.getWallpaperName(select));
		assertTrue(LockPrefs.isAssetWallpaper(select));

		// Pause then resume so the grid's marks are shown from the saved prefs; idle runs any
		// posted main-looper work before the cells are read.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(select);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(select);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, grid.getChildAt(pos).findViewById(R.id.wallpaper_selected).getVisibility());
		// Cell 0 stands for a cell that was not chosen, which holds only while wall2 is not first
		// in the list.
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.wallpaper_selected).getVisibility());
	}

	@Test
	public void galleryPictureIsPreviewedAndItsPathSaved() throws Exception {
		LockWallBgSelectNewActivity select = (LockWallBgSelectNewActivity) AppStart.settingsRow(R.id.setting_wallbg_select);
		select.findViewById(R.id.btn_gallery).performClick();
		// The gallery button must ask for a picture with ACTION_PICK for a result.
		Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		Uri picked = Uri.parse("content://media/external/images/media/7");
		byte[] jpeg = select.getAssets().open("wallpager/wall1.jpg").readAllBytes();
		// Reading the fake media Uri yields the real wall1 JPEG, so the app can copy a decodable
		// picture.
		shadowOf(select.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg));
		// Answers the pick request as the gallery would, with RESULT_OK and the Uri as data.
		shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		// peek, not next, leaves the preview intent queued for okInPreview.
		Intent intent = shadowOf(select).peekNextStartedActivity();
		// The default is true, so false proves the extra was set to false.
		assertFalse(intent.getBooleanExtra("is_neizhi", true));
		String path = intent.getStringExtra("file_path");
		// The picture was copied to a file of the same length as the source bytes.
		assertEquals(jpeg.length, new File(path).length());
		okInPreview(select);
		assertEquals(path, LockPrefs.getWallpaperPath(select));
		assertFalse(LockPrefs.isAssetWallpaper(select));
	}
}
