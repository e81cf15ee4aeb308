/*
 * Delivers a news source icon into its ImageView once loaded; a null drawable leaves the view as
 * it was.
 */
package com.allerex.screenlock.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.allerex.screenlock.net.DensityUtil;
import com.allerex.screenlock.net.DrawableCallback;

final class NewsIconCallback implements DrawableCallback {

    final NewsPagerAdapter outer;
    final ImageView view;

    NewsIconCallback(NewsPagerAdapter outer, ImageView view) {
        this.outer = outer;
        this.view = view;
    }

    @Override
    public final void onDrawableLoaded(Drawable drawable) {
        if (drawable != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageDrawable(drawable);
            // Width scales 14 dp by the icon's aspect ratio, multiplying before dividing: if 14 dp
            // is 28 px and the icon is 64×32, width becomes 28*64/32 = 56.
            view.getLayoutParams().width = DensityUtil.dipToPx(
                    outer.context, 14.0F) * drawable.getIntrinsicWidth()
                    / drawable.getIntrinsicHeight();
        }
    }

}
