/*
 * Shows DataListvalue entries as checkbox rows that can be narrowed by a case-insensitive name
 * search. tempList keeps the full list and categoryList holds what is on screen. Both start as the
 * same list; the filter replaces categoryList, and an empty query puts the full list back. Taps
 * are reported as the entry's index in the full list, found by matching ids, so the caller can
 * index its own list even while a filter is applied. Unless isShowMore is set, at most five rows
 * are shown.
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

public class ByCategoryAdapter extends RecyclerView.Adapter<ByCategoryAdapter.MyViewHolder> implements Filterable {

    /**
     * Entries currently displayed. This list is replaced on each filter result, so its positions
     * match tempList only when no filter is active.
     */
    public List<DataListvalue> categoryList;
    /**
     * Full list, assigned only in the constructor. Every search scans this list rather than the
     * current filtered one.
     */
    public List<DataListvalue> tempList;
    private CategorySelectOptionClick selectOptionClick;
    /**
     * When false, getItemCount caps the shown rows at five.
     */
    private boolean isShowMore;

    public interface CategorySelectOptionClick{
        void categoryOnClick(int pos);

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
                    // NO_POSITION is returned while the row is being removed or before layout, and
                    // then there is no entry to report.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DataListvalue dataListvalue = ByCategoryAdapter.this.categoryList.get(position);
                    // Every full-list index whose id matches is reported, so duplicate ids produce
                    // one callback each. Example: filtered row 0 holding the entry at full index 7
                    // reports 7.
                    for(int i=0;i<tempList.size();i++){
                        if(dataListvalue.getId()==tempList.get(i).getId()){
                            selectOptionClick.categoryOnClick(i);
                        }
                    }
                }
            });

        }
    }

    public Context context;


    public ByCategoryAdapter(Context context, List<DataListvalue> data, ByCategoryAdapter.CategorySelectOptionClick dateSelectionOption, boolean isShowMore) {
        this.context = context;
        this.categoryList = data;
        this.tempList = data;
        this.selectOptionClick = dateSelectionOption;
        this.isShowMore =isShowMore;

    }

    @Override
    public int getItemCount() {
        // Example: twelve entries with isShowMore false give five rows, the first five of
        // categoryList. Four entries give four rows either way.
        if(categoryList.size()>5 && !isShowMore){
            return 5;
        }
        return categoryList.size()  ;
    }

    @NonNull
    @Override
    public ByCategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
       return new ByCategoryAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ByCategoryAdapter.MyViewHolder holder, int position) {
        if(categoryList.get(position).isSelected){
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        }
        holder.nameTextView.setText(categoryList.get(position).getName());
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Its performFiltering runs on a worker thread and its
        // publishResults runs on the main thread.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<DataListvalue> result;
                if (charString.isEmpty()) {
                    // categoryList is assigned only in publishResults, on the main thread.
                    result = tempList;
                } else {
                    // Example: the query "net" keeps "Network" and "Internet" and drops "Printer".
                    ArrayList<DataListvalue> filteredList = new ArrayList();
                    for (DataListvalue categories : tempList) {
                        // Names and query are compared in lower case, so matching ignores case.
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
                // A full refresh is used because the filtered list can differ from the old one in
                // both size and content.
                notifyDataSetChanged();
            }
        };

    }
}
