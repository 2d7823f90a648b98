/*
 * Shows DataListvalue entries as checkbox rows filtered by a case-insensitive name search.
 * tempList keeps every entry, while categoryList is the visible subset; both begin as the
 * constructor's list, filtering swaps categoryList, and an empty query restores the whole list. A
 * tap is turned into the entry's index in the full list by id lookup and sent to the
 * PrioritySelectionOption callback. When IsVendorMore is false and there are more than five
 * entries, only three rows show.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.DataListvalue;

import java.util.ArrayList;
import java.util.List;

public class ByPriorityAdapter extends RecyclerView.Adapter<ByPriorityAdapter.MyViewHolder> implements Filterable {


    /**
     * Visible entries, reassigned by each filter result, so its indices line up with tempList only
     * while unfiltered.
     */
    public List<DataListvalue> categoryList;
    /**
     * Complete list, set only in the constructor and always used as the search source.
     */
    public List<DataListvalue> tempList;
    public PrioritySelectionOption prioritySelectionOption;
    /**
     * When false and the list has more than five entries, getItemCount returns three.
     */
    boolean IsVendorMore;
    public interface PrioritySelectionOption{
        void priorityOnClick(int pos);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView nameTextView;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.expandedListItem);
            imageView = itemView.findViewById(R.id.ivArrow);
            itemView.setOnClickListener(new View.OnClickListener () {
                @Override
                public void onClick(View v){
                    // Map the position in the filtered list back to its index in the full list
                    int position = getAdapterPosition();
                    // No entry can be looked up while the holder has no adapter position, so the
                    // tap is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DataListvalue dataListvalue = ByPriorityAdapter.this.categoryList.get(position);
                    // One callback is sent for each full-list entry with the same id. Example:
                    // shown row 2 holding the full-list entry at index 4 reports 4.
                    for(int i=0;i<tempList.size();i++){
                        if(dataListvalue.getId()==tempList.get(i).getId()){
                            prioritySelectionOption.priorityOnClick(i);
                        }
                    }

                }
            });
        }
    }

    public Context context;

    public ByPriorityAdapter(Context context, List<DataListvalue> data,ByPriorityAdapter.PrioritySelectionOption prioritySelectionOption, boolean IsVendorMore) {
        this.context = context;
        this.categoryList = data;
        this.tempList = data;
        this.prioritySelectionOption = prioritySelectionOption;
        this.IsVendorMore = IsVendorMore;
    }

    @Override
    public int getItemCount() {
        // Example: six entries with IsVendorMore false show three rows. Five entries show all
        // five, because the cap applies only above five.
        if(categoryList.size()>5 && !IsVendorMore){
            return 3;
        }
        return categoryList.size()  ;
    }

    @NonNull
    @Override
    public ByPriorityAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        return new ByPriorityAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ByPriorityAdapter.MyViewHolder holder, int position) {
        if(categoryList.get(position).isSelected){
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        }
        holder.nameTextView.setText(categoryList.get(position).getName());
    }

    @Override
    public Filter getFilter() {
        // Each call builds a fresh Filter. performFiltering runs off the main thread and reads
        // only tempList; publishResults runs on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<DataListvalue> result;
                if (charString.isEmpty()) {
                    result = tempList;
                } else {
                    // Example: the query "HIGH" keeps "High" and "Highest" and drops "Low".
                    ArrayList<DataListvalue> filteredList = new ArrayList();
                    for (DataListvalue categories : tempList) {
                        // Names and query are compared without regard to case.
                        if (categories.getName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(categories);
                        }
                    }

                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                categoryList = (ArrayList<DataListvalue>) filterResults.values;
                // The whole list is redrawn because the result may differ in length and order from
                // what was shown.
                notifyDataSetChanged();
            }
        };
    }
}
