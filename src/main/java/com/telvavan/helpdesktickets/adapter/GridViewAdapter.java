/*
 * Feeds a GridView from GridViewModel entries, each shown as an icon and a title taken from
 * grid_view_item. getView inflates a new view on every call and never reuses the convert view,
 * which is why the ViewHolder lint warning is suppressed. getItem returns null and getItemId
 * returns 0 for every position, so neither one identifies an item.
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
import com.telvavan.helpdesktickets.model.GridViewModel;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    LayoutInflater inflter;
    List<GridViewModel> viewModels ;
    Context context;

    public GridViewAdapter(Context applicationContext, List<GridViewModel> viewModels) {
        this.context = applicationContext;
        this.viewModels = viewModels;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return viewModels.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Because no parent is passed, layout params on the root of grid_view_item are not
        // applied.
        view = inflter.inflate(R.layout.grid_view_item, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView title = (TextView) view.findViewById(R.id.title_txt);
        // imageview holds a drawable resource id that is set directly on the icon.
        icon.setImageResource(viewModels.get(i).imageview);
        title.setText(viewModels.get(i).getTittle());

        return view;
    }
}
