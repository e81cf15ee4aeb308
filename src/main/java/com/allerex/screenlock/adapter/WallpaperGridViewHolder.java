/*
 * Holds the views of one wallpaper grid cell so a recycled cell is rebound without new lookups; it
 * also keeps the adapter that created it.
 */
package com.allerex.screenlock.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

public final class WallpaperGridViewHolder {
    
    ImageView image;
    ImageView pressImage;
   RelativeLayout container;
    ImageView selectedMark;
    final WallpaperGridAdapter owner;

    public WallpaperGridViewHolder(WallpaperGridAdapter adapter){
        owner=adapter;
       
    }

  
}
