/*
 * Feeds an expandable list with a two-level view of installed apps: each outer PackageGroupList
 * becomes a header, and each PackageGroup inside it becomes a row with icon, name and checkbox.
 * The list given to the constructor is held by reference, and getChild and getChildView index into
 * it by group and child position, so those positions must stay within that list's bounds. Icons
 * are fetched from the PackageManager each time a row is bound.
 */
package com.allerex.screenlock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.allerex.screenllr.R;
import com.allerex.screenlock.beans.PackageGroup;
import com.allerex.screenlock.beans.PackageGroupList;

import java.util.List;

public final class ExpandableAppAdapter extends BaseExpandableListAdapter {

    /**
     * Taken from the context once in the constructor and reused for every icon lookup.
     */
    PackageManager packageManager;

    private List<PackageGroupList> groups;

    private Context context;

    public ExpandableAppAdapter(Context context, List<PackageGroupList> apps) {
        this.context = context;
        this.groups = apps;
        packageManager = this.context.getPackageManager();
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Ids are plain positions; with hasStableIds returning true, an id stays tied to the same item
     * only while the lists keep their order.
     */
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public final Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getGroups().get(childPosition);
    }

    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public final Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public final int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    public final boolean hasStableIds() {
        return true;
    }

    public final View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {

        // Rows are inflated only when the list offers no recycled view; a recycled one is fully
        // rebound below.
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.app_expandlist_child_item_view, null);
        }

        ImageView appIcon = (ImageView) convertView
                .findViewById(R.id.app_icon);
        TextView nameTv = (TextView) convertView.findViewById(R.id.app_name);
        CheckBox appSelectedBox = (CheckBox) convertView
                .findViewById(R.id.checkbox_app_select);
        PackageGroup packageGroup = (PackageGroup) getChild(groupPosition,
                childPosition);
        nameTv.setText(packageGroup.getGroupName());
        // The checkbox mirrors the receiver-message flag on each bind, so a recycled row never
        // keeps the previous app's state.
        appSelectedBox.setChecked(packageGroup.isReceiverMsg());
        try {
            appIcon.setImageDrawable(packageManager.getApplicationInfo(
                    packageGroup.getGroupPkgName(), 0).loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appIcon.setImageDrawable(null);
        }

        return convertView;
    }

    public final int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getGroups() == null ? 0 : groups.get(
                groupPosition).getGroups().size();
    }

    public final View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context,
                    R.layout.app_expandlist_group_item, null);
        }
        PackageGroupList appGroup = (PackageGroupList) getGroup(groupPosition);
        TextView name = (TextView) convertView
                .findViewById(R.id.tv_light_screen_switcher);
        int id = appGroup.getId();
        // Group id 0 gets the common-apps label; every other id, including negative ones, gets the
        // other label.
        name.setText(id == 0 ? R.string.app_category_common
                : R.string.app_category_other);
        return convertView;
    }
}
