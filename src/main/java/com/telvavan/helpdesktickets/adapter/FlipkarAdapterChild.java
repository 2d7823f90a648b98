/*
 * Shows a filterable, single-choice list of ChildData rows in a RecyclerView. Tapping a row clears
 * the checked flag on every item of the list currently shown, marks the tapped item and reports
 * its position and data through OnClickChild. The click handler itself calls no notify method.
 * getFilter searches the full list case-insensitively by name, display name and maintenance team,
 * and publishResults swaps the shown list on the main thread.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.ineterfaces.OnClickChild;
import com.telvavan.helpdesktickets.model.ChildData;

import java.util.ArrayList;
import java.util.List;

public class FlipkarAdapterChild extends RecyclerView.Adapter<FlipkarAdapterChild.MyViewHolder>
        implements Filterable {
    private Context context;
    /**
     * childDataList is the list that is displayed and indexed by adapter position, while
     * childNewDataList keeps the unfiltered source that each filter pass searches; the ChildData
     * objects are shared between them, so checked flags set in a filtered view are visible in the
     * full list.
     */
    private List<ChildData> childDataList,childNewDataList;
    private OnClickChild onClickChild;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtLocationDetails;
        ImageView imgSelection;
        RelativeLayout layoutLocation;

        public MyViewHolder(View view) {
            super(view);
            txtLocationDetails = (TextView) view.findViewById(R.id.txt_location_details);
            imgSelection = (ImageView) view.findViewById(R.id.img_selection);
            layoutLocation = (RelativeLayout) view.findViewById(R.id.layout_location);
            layoutLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives NO_POSITION while a layout update is pending or the
                    // holder is detached, and the early return keeps childDataList.get from being
                    // called with -1.
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) return;
                    ChildData data = childDataList.get(index);
                    // Only items of the shown list are unchecked; while a filter is active, items
                    // outside it keep their flags.
                    for (int i = 0; i < childDataList.size(); i++) {
                        childDataList.get(i).setChecked(false);
                    }
                    data.setChecked(true);
                    imgSelection.setTag(index);
                    // The index is a position in the shown list, not the full one: with a filter
                    // leaving 2 of 10 items, tapping the second row reports 1.
                    onClickChild.OnClickChild(index,data);
                }
            });
        }
    }

    public FlipkarAdapterChild(Context context, List<ChildData> childDataList, OnClickChild onClickChild) {
        this.context = context;
        this.childDataList = childDataList;
        // Both fields start as the same list object, so until a filter replaces childDataList they
        // refer to one list.
        this.childNewDataList = childDataList;
        this.onClickChild = onClickChild;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_child_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The background is cleared before CommonHelper applies the tick or unchecked drawable,
        // chosen from the item's checked flag, so a recycled holder shows the state of its new
        // item.
        holder.txtLocationDetails.setText(childDataList.get(position).getName());
        if (childDataList.get(position).isChecked()) {
            holder.imgSelection.setBackground(null);
            CommonHelper.setImageViewBackground(context, R.drawable.ic_confirmation_tick,
                    holder.imgSelection);
        } else {
            holder.imgSelection.setBackground(null);
            CommonHelper.setImageViewBackground(context, R.drawable.ic_location_uncheck,
                    holder.imgSelection);
        }

    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Match by name, display name or maintenance team
                List<ChildData> resultList;
                // An empty query gives back the full list, which undoes any earlier filtering.
                if (charString.isEmpty()) {
                    resultList = childNewDataList;
                } else {
                    List<ChildData> filteredList = new ArrayList<>();
                    for (ChildData data : childNewDataList) {
                        // Both sides are lowercased, so the query "blo" matches a name "Block";
                        // each of the three getters has to return a non-null string because
                        // toLowerCase is called on it.
                        if (data.getName().toLowerCase().contains(charString.toLowerCase()) ||
                                data.getStrDisplayname().toLowerCase().contains(charString.toLowerCase()) || data.getStrMaintenanceTeam().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(data);
                        }
                    }
                    // performFiltering runs off the main thread, so childDataList is only
                    // assigned in publishResults on the main thread.
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // From here on, bind positions, click positions and the item count all refer to
                // this filtered list.
                childDataList = (ArrayList<ChildData>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return childDataList.size();
    }

}
