/*
 * Lists the main parts picked for an inventory request, showing each part's name, its temp
 * quantity as the planned amount and its used quantity. The list passed in is kept, not copied, so
 * deleting a row removes the part from the caller's list too. Delete buttons show only when the
 * adapter was built with isAdd. After each delete, the empty-list message held as a static view on
 * InventoryDetailsFragment is shown or hidden and all rows are rebound.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.inventory.InventoryDetailsFragment;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

public class InventoryMainPartListAdapter extends RecyclerView.Adapter {
    Context context;
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    private boolean isAdd;

    public InventoryMainPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj, boolean isAdd) {
        this.arrObj = arrObj;
        this.context = context;
        this.isAdd = isAdd;
    }

    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((HolderQuestionPaper) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final HolderQuestionPaper holder, final int position) {
        holder.txtPartName.setText(arrObj.get(position).getStrPartName());
        // The planned column shows the temp quantity, the same model field the finish product list
        // edits.
        holder.txtPlannedParts.setText(arrObj.get(position).getTempQtyHand() + "");
        holder.txtUsedParts.setText(arrObj.get(position).getUsedQty() + "");
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView txtPartName;
        TextView txtPlannedParts;
        TextView txtUsedParts;
        ImageView imgDelete;


        public HolderQuestionPaper(View itemView) {
            super(itemView);
            txtPartName = itemView.findViewById(R.id.txt_parts_name);
            txtPlannedParts = itemView.findViewById(R.id.txt_planned_parts);
            txtUsedParts = itemView.findViewById(R.id.txt_used_parts);
            imgDelete = itemView.findViewById(R.id.img_delete);

            // Visibility is set once per holder, since isAdd is fixed at construction.
            if(isAdd) {
                imgDelete.setVisibility(View.VISIBLE);
            }
            else {
                imgDelete.setVisibility(View.GONE);
            }
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row with no adapter position, such as one already being removed, is
                    // ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Removes from the shared list; getOuter().arrObj and arrObj are the same
                    // field.
                    getOuter().arrObj.remove(pos);
                    // Shows the empty message when the last part goes, e.g. deleting the only part
                    // leaves size 0.
                    if (arrObj.size() == 0) {
                        InventoryDetailsFragment.txtNoMainPartsList.setVisibility(View.VISIBLE);
                    } else
                        InventoryDetailsFragment.txtNoMainPartsList.setVisibility(View.GONE);

                    // Every row rebinds at its new position after the removal.
                    notifyDataSetChanged();
                }
            });
        }

        final InventoryMainPartListAdapter getOuter() {
            return InventoryMainPartListAdapter.this;
        }
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so holders are only reused for the same row.
        return i;
    }


    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.fragment_inventory_main_products_lists_row, parent, false);
        return new HolderQuestionPaper(layoutView);
    }

}
