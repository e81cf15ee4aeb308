/*
 * Shows wallpapers full-screen in a pager, building one new center-cropped ImageView per page.
 * Each page shows either the built-in default background or a JPEG asset from wallpager/ named by
 * its path. Bitmaps go through the same kind of path-keyed soft-reference cache as the grid, held
 * per adapter, so swiping back to a page can reuse a decoded bitmap. Pages are added to the
 * container on creation and removed by object on destroy.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.net.ActivityInitializer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.WeakHashMap;

public final class WallpaperPagerAdapter extends PagerAdapter {

    AssetManager assets;
    private Context context;
    private List<String> paths;
    private WeakHashMap<String, SoftReference<Bitmap>> bitmapCache;

    public WallpaperPagerAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        this.assets = this.context.getAssets();
        this.bitmapCache = new WeakHashMap<>();
    }

    @Override
    public final void destroyItem(ViewGroup group, int position, Object obj) {
        group.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup group, int position) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        String path = paths.get(position);

        if ("lock_default_bg".equals(path)) {
            view.setImageResource(R.drawable.lock_default_bg);
        } else {
            InputStream input = null;
            // Opened before the cache lookup; on failure the stack trace is printed and input
            // stays null.
            try {
                input = assets.open((new StringBuilder())
                        .append("wallpager/")
                        .append(path)
                        .append(".jpg")
                        .toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bitmap = null;
            if (bitmapCache.containsKey(path)) {
                // Weak keys and soft values mean a cached entry may give null, which falls through
                // to decoding.
                bitmap = bitmapCache.get(path).get();
            }
            if (bitmap == null) {
                try {
                    bitmap = BitmapFactory.decodeStream(input, null, new BitmapFactory.Options());
                    bitmapCache.put(path, new SoftReference<>(bitmap));
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
            // Closes the stream whether or not decoding used it.
            ActivityInitializer.closeQuietly(input);
            view.setImageBitmap(bitmap);
        }
        group.addView(view);

        return view;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }

    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }
}
