/*
 * Lists DataListvalue entries as checkbox rows showing each name with a checked or blank icon from
 * isSelected. A row tap forwards just the adapter position to the VendorSelectOptionClick
 * callback. Selection is never toggled here; the caller changes isSelected and notifies the
 * adapter to redraw. With no filtering or row limit, each position is the entry's index in
 * categoryList.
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

public class ByAssetVendorAdapter extends RecyclerView.Adapter<ByAssetVendorAdapter.MyViewHolder> {

    /**
     * Tap listener supplied by the constructor. Every row click calls it, so it must not be null.
     */
    private VendorSelectOptionClick selectOptionClick;

    public interface VendorSelectOptionClick{
        void vendorOnClick(int pos);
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
                    selectOptionClick.vendorOnClick(getAdapterPosition());
                }
            });

        }
    }

    public Context context;
    /**
     * Shared with the caller by reference; its size alone sets the row count.
     */
    public List<DataListvalue> categoryList;

    public ByAssetVendorAdapter(Context context, List<DataListvalue> data, ByAssetVendorAdapter.VendorSelectOptionClick dateSelectionOption) {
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
    public ByAssetVendorAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        ByAssetVendorAdapter.MyViewHolder myViewHolder = new ByAssetVendorAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ByAssetVendorAdapter.MyViewHolder holder, int position) {
        // Each branch sets an icon, so a reused holder never keeps an icon from a different entry.
        if(categoryList.get(position).isSelected){
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        }
        holder.nameTextView.setText(categoryList.get(position).getName());

    }
}
