/*
 * Binds the caller's list of WorkOrdersSearchPartModel rows to the selected-asset row layout,
 * showing each name and, for items, the value of getTempQtyHand. The list is held by reference and
 * the adapter never changes it. A delete tap only reports the row's model, and removing it and
 * refreshing the view is left to the listener.
 */
package com.telvavan.gatepass.adapter;

import android.content.Context;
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

/**
 * The items or assets picked for a new gate pass. Items show their quantity; the delete icon hands
 * the row back to the listener, which drops it from the selection.
 */
public class SelectedAssetListAdapter extends RecyclerView.Adapter<SelectedAssetListAdapter.ViewHolder> {
    private Context context;
    /**
     * The same list the caller passed in, which getArrayList returns, so changes made on either
     * side are seen by both.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    /**
     * True for item passes, whose rows show the quantity; asset rows hide it.
     */
    private boolean isGatePassItemsShow;
    private onSelectedItemListener mListener;

    public SelectedAssetListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj, boolean isGatePassItemsShow, onSelectedItemListener mListener) {
        this.context = context;
        this.arrObj = arrObj;
        this.isGatePassItemsShow = isGatePassItemsShow;
        this.mListener = mListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_gate_pass_selected_assets_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txtPartName.setText(arrObj.get(position).getStrPartName());
        if (isGatePassItemsShow) {
            holder.txtQty.setVisibility(View.VISIBLE);
            // The concatenation turns the value into a string, so setText never takes it as a
            // resource id.
            holder.txtQty.setText("" + arrObj.get(position).getTempQtyHand());
        } else {
            holder.txtQty.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    public interface onSelectedItemListener {
        void onItemSeletedClick(WorkOrdersSearchPartModel partsModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtPartName, txtQty;
        ImageView imgDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            txtPartName = itemView.findViewById(R.id.txt_parts_name);
            txtQty = itemView.findViewById(R.id.txt_planned_parts);
            imgDelete = itemView.findViewById(R.id.img_delete);
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that is being removed or is not yet laid out has no position, and the
                    // tap is then ignored instead of indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The model at the holder's current position is handed over, not the position
                    // it was bound at.
                    mListener.onItemSeletedClick(arrObj.get(getAdapterPosition()));
                }
            });
        }
    }
}
