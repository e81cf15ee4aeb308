/*
 * Caches the four views of one news list row so rebinding a recycled row skips the findViewById
 * lookups; it also keeps the adapter that created it.
 */
package com.allerex.screenlock.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NewsListViewHolder {
    
    public ImageView picture;
    public TextView title;
    public TextView content;
    public TextView source;
    final NewsListAdapter adapter;
    
    public NewsListViewHolder(NewsListAdapter adapter){
        this.adapter=adapter;
        
    }

}
