/*
 * Shows a checkbox list of status values in a RecyclerView. The user can narrow the list by name
 * through a Filter, and taps are reported to a StatusSelectionOption listener. The constructor
 * stores the same list twice. categoryList is what the rows show, and each filter pass replaces
 * it. tempList keeps the list given to the constructor. A tap on a visible row is translated back
 * to that item's index in tempList before the listener is called, so callers can index their own
 * unfiltered data.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.List;

public class ByStatusAdapter extends RecyclerView.Adapter<ByStatusAdapter.MyViewHolder> implements Filterable {
    /**
     * Rows currently shown, which publishResults replaces. tempList below keeps the constructor's
     * list, and both filtering and click mapping search it.
     */
    public List<DataListvalue> categoryList;
    public List<DataListvalue> tempList;
    public Context context;
    /**
     * Set once by the constructor. When false, getItemCount collapses a long list to three rows.
     */
    public boolean IsStatusMore;
    public StatusSelectionOption statusSelectionOption;

    public ByStatusAdapter(Context context, List<DataListvalue> categoryList, StatusSelectionOption statusSelectionOption, boolean IsStatusMore) {
        this.context = context;
        this.categoryList = categoryList;
        this.tempList = categoryList;
        this.statusSelectionOption = statusSelectionOption;
        this.IsStatusMore = IsStatusMore;
    }

    @Override
    public int getItemCount() {
        // Collapses only lists longer than five. With eight items and IsStatusMore false, three
        // rows show; with five items, all five show whatever the flag.
        if (categoryList.size() > 5 && !IsStatusMore) {
            return 3;
        }

        return categoryList.size();
    }

    @Override
    public ByStatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = SharedHelpers.inflate(parent, R.layout.list_item, parent, false);
        return new ByStatusAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ByStatusAdapter.MyViewHolder holder, int position) {
        // The item's isSelected flag picks the filled or empty checkbox drawable; this adapter
        // only reads the flag.
        if (categoryList.get(position).isSelected) {
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        } else
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        holder.nameTextView.setText(categoryList.get(position).getName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.expandedListItem);
            imageView = itemView.findViewById(R.id.ivArrow);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder that is being removed or not yet laid out reports NO_POSITION,
                    // which is not a valid list index.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DataListvalue dataListvalue = getOuterAdapter().categoryList.get(position);

                    // The position refers to the filtered categoryList, so the item is matched by
                    // id against tempList and the listener gets the tempList index. For example,
                    // if filtering leaves one row whose item sits at index 4 of tempList, tapping
                    // it reports 4. Each id match triggers one call.
                    for (int i = 0; i < tempList.size(); i++) {
                        if (dataListvalue.getId() == tempList.get(i).getId()) {
                            statusSelectionOption.statusOnclick(i);
                        }
                    }

                }
            });
        }

        final ByStatusAdapter getOuterAdapter() {
            return ByStatusAdapter.this;
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String query = charSequence.toString();
                FilterResults results = new FilterResults();
                List<DataListvalue> filteredList;

                // An empty query brings back the whole tempList instead of testing each name.
                if (query.isEmpty()) {
                    filteredList = tempList;
                } else {
                    List<DataListvalue> dataList = new ArrayList<>();
                    for (DataListvalue model : tempList) {
                        // Matches when the lower-cased name contains the lower-cased query, or
                        // when the upper-cased name contains the query exactly as typed.
                        if (model.getName().toLowerCase().contains(query.toLowerCase()) || model.getName().toUpperCase().contains(query)) {
                            dataList.add(model);
                        }
                    }
                    filteredList = dataList;
                }
                results.values = filteredList;

                return results;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults results) {
                // Runs on the main thread; the result becomes the shown list and every row is
                // rebound.
                categoryList = (ArrayList<DataListvalue>) results.values;
                categoryList.size();
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Implemented by the owner to receive the tempList index of the tapped item.
     */
    public interface StatusSelectionOption {
        void statusOnclick(int position);
    }
}
