/*
 * Renders DataListvalue entries as checkbox rows: the entry's name plus a checked or blank icon
 * chosen from isSelected. Tapping a row only passes its adapter position to the
 * StatusSelectOptionClick callback. The caller owns the selection state and must flip isSelected
 * and notify the adapter itself. Nothing is filtered or capped, so a position equals the entry's
 * index in categoryList.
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

public class ByAssetStatusAdapter extends RecyclerView.Adapter<ByAssetStatusAdapter.MyViewHolder> {

    /**
     * Called on every row tap and assigned only in the constructor, so a null value here breaks
     * taps.
     */
    private StatusSelectOptionClick selectOptionClick;

    public interface StatusSelectOptionClick{
        void statusOnClick(int pos);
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
                    selectOptionClick.statusOnClick(getAdapterPosition());
                }
            });

        }
    }

    public Context context;
    /**
     * The same list object the caller passed in; every entry is shown, in list order.
     */
    public List<DataListvalue> categoryList;

    public ByAssetStatusAdapter(Context context, List<DataListvalue> data, ByAssetStatusAdapter.StatusSelectOptionClick dateSelectionOption) {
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
    public ByAssetStatusAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        ByAssetStatusAdapter.MyViewHolder myViewHolder = new ByAssetStatusAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ByAssetStatusAdapter.MyViewHolder holder, int position) {
        // Setting the icon in both branches is what resets a holder reused from a row with the
        // other state.
        if(categoryList.get(position).isSelected){
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        }else{
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        }
        holder.nameTextView.setText(categoryList.get(position).getName());

    }
}
