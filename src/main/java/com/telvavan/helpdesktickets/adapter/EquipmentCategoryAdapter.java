/*
 * Feeds a grid with one cell per equipment category, labelled with its name and equipment count.
 * The adapter reads the list it was given directly, so a caller changes that list and then
 * notifies the adapter. Item ids are the equipment ids.
 */
package com.telvavan.helpdesktickets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.EquipmentCategoryModel;

import java.util.ArrayList;

/**
 * Grid cells of a space's equipment categories: the category name with its equipment count.
 */
public class EquipmentCategoryAdapter extends BaseAdapter {
    LayoutInflater inflter;
    ArrayList<EquipmentCategoryModel> arrayList;
    Context context;

    public EquipmentCategoryAdapter(Context context, ArrayList<EquipmentCategoryModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return arrayList.get(i).getEquipmentId();
    }

    @SuppressLint({"ViewHolder", "SetTextI18n"})
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and the passed-in view is not reused; every cell
        // gets the same asset registry icon.
        view = inflter.inflate(R.layout.grid_view_item, viewGroup, false);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title_txt);
        icon.setImageResource(R.drawable.ic_hs_asset_registry);
        // Example: the name Pumps with count 4 shows Pumps (4).
        title.setText(arrayList.get(i).getStrName() + " (" + arrayList.get(i).getEquipmentCount() + ")");
        return view;
    }
}
