/*
 * Shows DataListvalue entries as checkbox rows, each with the entry's name and a checked or blank
 * icon taken from its isSelected flag. A tap reports only the row's adapter position to the
 * CategorySelectOptionClick callback. The adapter never changes isSelected itself, so the caller
 * must update the list and notify the adapter before the icon changes. The list is shown whole and
 * in order, so a reported position is also the entry's index in categoryList.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.DataListvalue;

import java.util.List;

public class ByAssetCategoryAdapter extends RecyclerView.Adapter<ByAssetCategoryAdapter.MyViewHolder> {

    /**
     * Receives row taps. It is set once in the constructor and must be non-null, because every tap
     * calls it.
     */
    private CategorySelectOptionClick selectOptionClick;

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
                    selectOptionClick.categoryOnClick(getAdapterPosition());

                }
            });
        }
    }

    public Context context;
    /**
     * Holds the caller's list by reference, so edits the caller makes show after a notify call.
     */
    public List<DataListvalue> categoryList;

    public ByAssetCategoryAdapter(Context context, List<DataListvalue> data, ByAssetCategoryAdapter.CategorySelectOptionClick dateSelectionOption) {
        this.context = context;
        this.categoryList = data;
        this.selectOptionClick = dateSelectionOption;
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    @NonNull
    @Override
    public ByAssetCategoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        ByAssetCategoryAdapter.MyViewHolder myViewHolder = new ByAssetCategoryAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ByAssetCategoryAdapter.MyViewHolder holder, int position) {
        // Both branches set the icon because a recycled holder still shows the previous row's
        // image.
        if(categoryList.get(position).isSelected){
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        }
        holder.nameTextView.setText(categoryList.get(position).getName());

    }
}
