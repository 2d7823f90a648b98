/*
 * Shows each found part's name in a row and turns a tap on that name into a call to the
 * ItemClickListener given at construction. Rows come from the caller's list, held by reference, in
 * its order. Only the name TextView listens, so a tap elsewhere in the row does nothing, and the
 * listener receives the list's own model object.
 */
package com.telvavan.workorders.adapter;

import android.annotation.SuppressLint;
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
 * Lists the parts a part search found. Tapping a part with stock on hand hands it to the
 * listener, which adds it to the parts picked for the order.
 */
public class WorkOrderSearchPartListAdapter extends RecyclerView.Adapter<WorkOrderSearchPartListAdapter.HolderQuestionPaper> {
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    Context context;
    /**
     * Set once in the constructor; every holder calls this same listener.
     */
    private ItemClickListener itemClickListener;

    public WorkOrderSearchPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj, ItemClickListener listener) {
        this.arrObj = arrObj;
        this.context = context;
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.work_order_add_part_lists, viewGroup, false);
        return new HolderQuestionPaper(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HolderQuestionPaper holder, int i) {
        holder.tv_name.setText("" + arrObj.get(i).getStrPartName());
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    public interface ItemClickListener {
        void onItemClick(WorkOrdersSearchPartModel model);
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.txt_part_name);
            // Set once per holder when it is created; the position is read at click time, so a
            // reused holder hands on the row it shows now.
            tv_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) comes while a row is being removed or before a pending
                    // layout; indexing arrObj with it would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A part without stock on hand can't be used on the order.
                    if (arrObj.get(getAdapterPosition()).getQtyHand() > 0)
                        itemClickListener.onItemClick(arrObj.get(getAdapterPosition()));
                }
            });
        }
    }
}
