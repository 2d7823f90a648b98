/*
 * Shows part models in rows with the part name, planned quantity (getTempQtyHand) and used
 * quantity, and a constructor flag chooses one of two row layouts. The adapter keeps the list the
 * caller passed in and returns that same list from getArrayList, so deleting a row also removes
 * the part from the caller's list. After each removal it shows or hides CreateGatePassFragment's
 * static empty-list label and redraws every row.
 */
package com.telvavan.gatepass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.gatepass.CreateGatePassFragment;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

public class AssetsMainPartListAdapter extends RecyclerView.Adapter<AssetsMainPartListAdapter.HolderQuestionPaper> {
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    Context context;
    /**
     * isAdd shows the delete icon on each row, and isShowGatePassItems picks the gate pass row
     * layout over the assets layout; both are fixed at construction.
     */
    private boolean isAdd, isShowGatePassItems;

    public AssetsMainPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj, boolean isAdd, boolean isShowGatePassItems) {
        this.arrObj = arrObj;
        this.context = context;
        this.isAdd = isAdd;
        this.isShowGatePassItems = isShowGatePassItems;
    }

    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater li = LayoutInflater.from(context);
        View v;
        if (isShowGatePassItems) {
            v = li.inflate(R.layout.fragment_gate_pass_main_products_lists_row, viewGroup, false);
        } else {
            v = li.inflate(R.layout.fragment_gate_pass_show_assets_lists_row, viewGroup, false);
        }
        return new HolderQuestionPaper(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HolderQuestionPaper misViewHolder, int i) {
        misViewHolder.txtPartName.setText(arrObj.get(i).getStrPartName());
        // Prefixing "" turns the number into a string, because setText with a bare int would treat
        // it as a resource id.
        misViewHolder.txtPlannedParts.setText("" + arrObj.get(i).getTempQtyHand());
        misViewHolder.txtUsedParts.setText("" + arrObj.get(i).getUsedQty());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for the same
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {

        TextView txtPartName, txtPlannedParts, txtUsedParts;
        ImageView imgDelete;

        public HolderQuestionPaper(View itemView) {
            super(itemView);

            txtPartName = itemView.findViewById(R.id.txt_parts_name);
            txtPlannedParts = itemView.findViewById(R.id.txt_planned_parts);
            txtUsedParts = itemView.findViewById(R.id.txt_used_parts);
            imgDelete = itemView.findViewById(R.id.img_delete);

            imgDelete.setVisibility(isAdd ? View.VISIBLE : View.GONE);

            imgDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // A row that is being removed or laid out has no position, and without this
                    // guard remove would receive -1.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    arrObj.remove(position);
                    // The label becomes visible once the last part is deleted.
                    CreateGatePassFragment.txtNoMainPartsList.setVisibility(arrObj.size() == 0 ? View.VISIBLE : View.GONE);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
