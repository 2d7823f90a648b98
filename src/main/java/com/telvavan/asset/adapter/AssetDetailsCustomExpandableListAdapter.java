/*
 * Feeds an expandable list from a list of group titles and a map from each title to its rows.
 * Groups and rows are plain TextViews built in code and reused when the list hands one back; each
 * row shows location, category and vendor on three lines. Every title must be a key of the map,
 * because the child counts and the rows are looked up through it.
 */
package com.telvavan.asset.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvavan.asset.model.AssetGeneralInfo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The asset details sections (General Info, Warranty...) as groups, each listing the asset's
 * location, category and vendor rows.
 */
public class AssetDetailsCustomExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> expandableListTitle;
    /**
     * Group order comes from expandableListTitle, not from the order of this map.
     */
    private LinkedHashMap<String, List<AssetGeneralInfo>> expandableListDetail;

    public AssetDetailsCustomExpandableListAdapter(Context context, List<String> expandableListTitle,
                                                   LinkedHashMap<String, List<AssetGeneralInfo>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
    }

    @Override
    public int getGroupCount() {
        return expandableListTitle.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return expandableListTitle.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return expandableListDetail.get(expandableListTitle.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds is false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView title = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is in pixels. Rows use 64 on the left, so they sit further in than groups at 48.
        title.setPadding(48, 16, 16, 16);
        title.setText(expandableListTitle.get(groupPosition));
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AssetGeneralInfo info = (AssetGeneralInfo) getChild(groupPosition, childPosition);
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(64, 8, 16, 8);
        row.setText(info.getStrLocation() + "\n" + info.getStrCategory() + "\n" + info.getStrVendor());
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected, so taps on them are not reported as child clicks.
        return false;
    }
}
