/*
 * Lists sub-categories as rows with a name and a checkbox icon drawn from each item's isSelected
 * flag. A row tap only reports its adapter position through SubCategorySelectOptionClick. The
 * adapter never changes isSelected itself, so the receiver must update the flag and notify the
 * adapter before the checkbox changes.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.utils.SharedHelpers;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<DataListvalue> categoryList;
    private SubCategorySelectOptionClick selectOptionClick;


    /**
     * Receives the position in categoryList of the tapped row.
     */
    public interface SubCategorySelectOptionClick {

        void subCategoryOnClick(int position);

    }


    public SubCategoryAdapter(Context context, List<DataListvalue> categoryList,SubCategorySelectOptionClick selectOptionClick) {
        this.context = context;
        this.categoryList = categoryList;
        this.selectOptionClick = selectOptionClick;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);

            nameTextView  = view.findViewById(R.id.expandedListItem);
            imageView     = view.findViewById(R.id.ivArrow);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {


                    // Reports the tapped row's position within categoryList.
                    selectOptionClick.subCategoryOnClick(getAdapterPosition());


                }

            });


        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.list_item, parent, false);
        return new MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MyViewHolder) holder, position);
    }

    public void onBindViewHolder(SubCategoryAdapter.MyViewHolder holder, int position) {

        // Both icons are set explicitly so that a recycled row never keeps the previous item's
        // checkbox state.
        if(categoryList.get(position).isSelected){
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);

        }else{
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);
        }


        // The name is read from the same item as the flag, so the text and checkbox of a row
        // always describe one entry.
        holder.nameTextView.setText(categoryList.get(position).getName());


    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }
}
