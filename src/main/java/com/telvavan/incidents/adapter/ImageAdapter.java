/*
 * Feeds a grid of incident types from a list the caller keeps owning. The adapter stores the list
 * reference, so count, items and cells always reflect that list's current contents. getItemId
 * hands back each type's own id, and getView only fills in the name label.
 */
package com.telvavan.incidents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvavan.R;
import com.telvavan.incidents.model.IncidentType;

import java.util.List;

/**
 * Grid of incident types: one cell per type, its name in grid_item_label. The caller reads the
 * label back from the tapped cell and the id from its own list by position.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<IncidentType> incidentTypes;

    public ImageAdapter(Context context, List<IncidentType> incidentTypes) {
        this.context = context;
        this.incidentTypes = incidentTypes;
    }

    @Override
    public int getCount() {
        return incidentTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return incidentTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The type's own id, not the position, so item id callbacks carry it directly.
        return incidentTypes.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are reused; the label is set on every call because a recycled cell still
        // shows the previous type's name.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.incident_type_grid_item, parent, false);
        }
        TextView label = convertView.findViewById(R.id.grid_item_label);
        label.setText(incidentTypes.get(position).getStrDisplayname());
        return convertView;
    }
}
