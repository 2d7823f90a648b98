/*
 * Shows the parts chosen for a work order as rows with a name, a working quantity and minus/plus
 * buttons, and lets the user change each part's quantity in place. The buttons write the new
 * quantity straight into the model objects of the list passed to the constructor. getArrayList
 * hands back that same list, so the caller reads the edited quantities from it. After every change
 * the whole list is rebound, which re-checks the enabled state of the buttons on every row.
 */
package com.telvavan.workorders.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

public class WorkOrderSelectedPartListAdapter extends RecyclerView.Adapter<WorkOrderSelectedPartListAdapter.HolderQuestionPaper> {
    /**
     * Kept by reference, not copied, so row edits change the caller's model objects.
     */
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    Context context;
    private boolean clicked;


    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull HolderQuestionPaper holder, int position) {
        // Concatenating with an empty string hands setText a String, so the value is shown as text
        // whatever its type.
        holder.tv_name.setText("" + arrObj.get(position).getStrPartName());
        holder.tvPartValue.setText("" + arrObj.get(position).getTempQtyHand());

        // The quantity can't be raised above the quantity on hand
        if (arrObj.get(position).getQtyHand() == arrObj.get(position).getTempQtyHand()) {
            holder.imgInc.setEnabled(false);
            holder.imgInc.setClickable(false);
            holder.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);
        } else {
            holder.imgInc.setEnabled(true);
            holder.imgInc.setClickable(true);
            holder.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
        }

        // The quantity can't be lowered below one
        if (arrObj.get(position).getTempQtyHand() > 1) {
            holder.imgDec.setEnabled(true);
            holder.imgDec.setClickable(true);
            holder.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
        } else {
            holder.imgDec.setEnabled(false);
            holder.imgDec.setClickable(false);
            holder.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);
        }
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.work_order_add_part_lists_row, viewGroup, false);
        return new HolderQuestionPaper(view);
    }

    public WorkOrderSelectedPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj) {
        this.arrObj = arrObj;
        this.context = context;
    }

    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public interface ItemClickListener {
        void onItemClick(WorkOrdersSearchPartModel clickedItem);
    }

    private ItemClickListener itemClickListener;


    /**
     * Click listeners are attached once per holder and look up the row at click time, not at bind
     * time.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {

        TextView tv_name, tvPartValue;
        ImageView imgDec, imgInc;


        public HolderQuestionPaper(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.txt_selected_spare_parts_name);
            tvPartValue = itemView.findViewById(R.id.txt_spare_value);
            imgDec = itemView.findViewById(R.id.img_spare_dec);
            imgInc = itemView.findViewById(R.id.img_spare_inc);

            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // NO_POSITION is reported while the row has no current place in the data;
                    // returning here avoids indexing the list with -1.
                    if (pos == RecyclerView.NO_POSITION) return;

                    arrObj.get(pos).setTempQtyHand(arrObj.get(pos).getTempQtyHand()-1);
                    // Rebinding all rows refreshes the shown number and re-evaluates both button
                    // states for the edited row.
                    notifyDataSetChanged();

                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;

                    arrObj.get(pos).setTempQtyHand(arrObj.get(pos).getTempQtyHand()+1);
                    notifyDataSetChanged();

                }
            });


        }
    }

}
