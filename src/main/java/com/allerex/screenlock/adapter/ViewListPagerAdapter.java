/*
 * Pages through a fixed list of prebuilt views, each View serving as its own page key. The same
 * View objects are added on instantiateItem and removed by position on destroyItem, so a view must
 * have no other parent when it is added. A null list yields no pages, and POSITION_NONE makes the
 * pager rebuild all pages after a data change.
 */
package com.allerex.screenlock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ViewListPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewListPagerAdapter(List<View> list) {
        views = list;
    }

    @Override
    public final void destroyItem(ViewGroup group, int position, Object obj) {
        group.removeView(views.get(position));
    }

    @Override
    public final int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public final int getItemPosition(Object obj) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(ViewGroup group, int position) {
        group.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view.equals(obj);
    }
}
