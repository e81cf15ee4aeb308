/*
 * Fills a wallpaper grid in which each cell shows either the built-in default background or a JPEG
 * asset under wallpager/ named by its path. A check mark appears on the cell whose name matches
 * the saved wallpaper setting. Decoded bitmaps go into a cache of soft references keyed by path,
 * so revisiting a cell can reuse its bitmap until memory pressure clears it. Cell height is
 * computed once from the screen width.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.allerex.screenllr.R;
import com.allerex.screenlock.net.ActivityInitializer;
import com.allerex.screenlock.net.LockPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.List;
import java.util.WeakHashMap;

public final class WallpaperGridAdapter extends BaseAdapter {

    AssetManager assets;
    private Context context;
    private int itemHeight;
    private List<String> paths;
    /**
     * Weak keys and soft values: an entry can vanish once its path string is no longer referenced,
     * or its bitmap can be cleared while the key stays, so a present key may still yield null.
     */
    private WeakHashMap<String, SoftReference<Bitmap>> bitmapCache;

    public WallpaperGridAdapter(Context context, List<String> paths) {
        this.paths = paths;
        this.context = context;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Takes one third of (width − 100) px as the cell width and scales 204 to 320 for the
        // height: width 1080 gives 980/3/204 ≈ 1.601, then 320 × 1.601 ≈ 512 px.
        float k = (float) (width - 100) * 1.0F / 3F / 204F;
        this.itemHeight = (int) (320F * k);
        this.bitmapCache = new WeakHashMap<>();
        this.assets = this.context.getAssets();
    }

    @Override
    public final int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public final Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup group) {
        WallpaperGridViewHolder holder;
        if (view == null) {
            holder = new WallpaperGridViewHolder(this);
            view = View.inflate(context, R.layout.lock_wallbgs_item_new, null);
            holder.image = (ImageView) view.findViewById(R.id.image0);
            holder.pressImage = (ImageView) view.findViewById(R.id.image_press0);
            holder.selectedMark = (ImageView) view.findViewById(R.id.wallpaper_selected);
            holder.container = (RelativeLayout) view.findViewById(R.id.rl_wall0);
            // Full column width at the computed fixed height.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
            holder.container.setLayoutParams(layoutParams);

            view.setTag(holder);
        } else {
            holder = (WallpaperGridViewHolder) view.getTag();
        }
        String path = paths.get(position);

        // This literal name selects the drawable resource instead of an asset.
        if ("lock_default_bg".equals(path)) {
            holder.image.setImageResource(R.drawable.lock_default_bg);
        } else {
            ImageView imageView = holder.image;

            InputStream input = null;
            // The asset is opened before the cache is checked; if opening fails the stack trace is
            // printed and input stays null.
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
                // A key whose soft reference was cleared gives null here and falls through to
                // decoding.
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
            // The stream is closed whether or not it was read.
            ActivityInitializer.closeQuietly(input);
            imageView.setImageBitmap(bitmap);
        }
        holder.image.setTag(paths.get(position));
        String savedName = LockPrefs.getWallpaperName(context);
        // The check mark is hidden on every other cell, which resets recycled views.
        holder.selectedMark.setVisibility(savedName.equals(paths.get(position)) ? View.VISIBLE : View.GONE);
        return view;
    }
}
