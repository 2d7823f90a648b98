package com.telvavan.workorders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

/**
 * Search results of parts: one row per part with its quantity on hand; a tap hands the part to
 * the ItemClickListener.
 */
public class WorkOrderSearchPartListAdapter extends RecyclerView.Adapter<WorkOrderSearchPartListAdapter.ViewHolder> {

    private Context context;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(WorkOrdersSearchPartModel workOrdersSearchPartModel);
    }

    public WorkOrderSearchPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj, ItemClickListener itemClickListener) {
        this.context = context;
        this.arrObj = arrObj;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_filter_inventory_product, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtPartName.setText(arrObj.get(position).getStrPartName() + " (" + arrObj.get(position).getQtyHand() + ")");
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPartName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPartName = itemView.findViewById(R.id.txt_parts_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(arrObj.get(getAdapterPosition()));
                }
            });
        }
    }
}
