/*
 * Binds each WorkOrdersSearchPartModel to one row with the part name, the planned quantity from
 * getTempQtyHand and the used quantity from getUsedQty. The adapter holds the caller's list by
 * reference and getArrayList returns that same list, so edits made through either side change what
 * the rows show once the adapter is notified.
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
 * The parts lines of a work order, each with its planned and used quantity.
 */
public class WorkOrderMainPartListAdapter extends RecyclerView.Adapter<WorkOrderMainPartListAdapter.HolderQuestionPaper> {
    /**
     * Package-private and held by reference; the subclass and getArrayList share this exact list.
     */
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    Context context;

    public WorkOrderMainPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj) {
        this.arrObj = arrObj;
        this.context = context;
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context; attachToRoot is false because RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.work_order_main_lists_row, parent, false);
        return new HolderQuestionPaper(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HolderQuestionPaper holder, int position) {
        holder.txtPartName.setText(arrObj.get(position).getStrPartName());
        // The concatenation turns the quantity into a String; setText given a bare int would look
        // it up as a string resource id.
        holder.txtPlannedParts.setText("" + arrObj.get(position).getTempQtyHand());
        holder.txtUsedParts.setText("" + arrObj.get(position).getUsedQty());
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    /**
     * The list the adapter shows, not a copy: editing its entries edits the order's lines.
     */
    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView txtPartName, txtPlannedParts, txtUsedParts;

        public HolderQuestionPaper(View v) {
            super(v);
            txtPartName = v.findViewById(R.id.txt_parts_name);
            txtPlannedParts = v.findViewById(R.id.txt_planned_parts);
            txtUsedParts = v.findViewById(R.id.txt_used_parts);
        }
    }
}
