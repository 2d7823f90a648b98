/*
 * Shows the parts on a work permit, one row each with the part name, planned quantity and used
 * quantity. The adapter keeps the list reference passed to the constructor. When isAdd is true,
 * each row shows a delete icon. Tapping it removes that entry from the shared list, shows or hides
 * WorkPermitDetailsFragment's static no-parts text, and redraws every row. getArrayList builds a
 * new list holding only the checked entries.
 */
package com.telvavan.workpermit.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.WorkPermitDetailsFragment;

import java.util.ArrayList;

public class WorkPermitMainPartListAdapter extends RecyclerView.Adapter<WorkPermitMainPartListAdapter.HolderQuestionPaper> {
    /**
     * The caller's list itself; deletions made here also change it on the caller's side.
     */
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    Context context;
    /**
     * Decides, as each holder is created, whether rows offer the delete icon.
     */
    private boolean isAdd;

    public WorkPermitMainPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arr_obj, boolean isAdd) {
        this.arrObj = arr_obj;
        this.context = context;
        this.isAdd = isAdd;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final HolderQuestionPaper holderPaper, final int position) {
        // The planned column shows getTempQtyHand and the used column shows getUsedQty, both
        // turned to text by string concatenation.
        holderPaper.txtPartName.setText(arrObj.get(position).getStrPartName());
        holderPaper.txtPlannedParts.setText("" + arrObj.get(position).getTempQtyHand());
        holderPaper.txtUsedParts.setText("" + arrObj.get(position).getUsedQty());
    }

    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_work_permit_main_products_lists_row, parent, false);

        return new HolderQuestionPaper(v);
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    /**
     * Row ids are just positions, so an id follows the slot and not the part.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // ViewHolder Class
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView txtPartName, txtPlannedParts, txtUsedParts;
        ImageView imgDelete;

        public HolderQuestionPaper(View v) {
            super(v);
            txtPartName = v.findViewById(R.id.txt_parts_name);
            txtPlannedParts = v.findViewById(R.id.txt_planned_parts);
            txtUsedParts = v.findViewById(R.id.txt_used_parts);

            imgDelete = (ImageView) v.findViewById(R.id.img_delete);


            // Visibility is fixed when the holder is created, because isAdd is only set in the
            // constructor.
            if (isAdd)
                imgDelete.setVisibility(View.VISIBLE);
            else
                imgDelete.setVisibility(View.GONE);

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes from the list the caller passed in, so the caller's list changes
                    // too. A tap at position -1, during a layout change, is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    arrObj.remove(getAdapterPosition());

                    // After the removal, the fragment's no-parts text is shown for an empty list
                    // and hidden otherwise.
                    if (arrObj.size() == 0)
                        WorkPermitDetailsFragment.txtNoMainPartsList.setVisibility(View.VISIBLE);
                    else
                        WorkPermitDetailsFragment.txtNoMainPartsList.setVisibility(View.GONE);


                    // Redraws all rows, because every row after the removed one moves up by one.
                    notifyDataSetChanged();
                }
            });

        }


    }

    /**
     * Returns a new list holding only entries with isChecked true, in their current order. An
     * empty list comes back when nothing is checked.
     */
    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        ArrayList<WorkOrdersSearchPartModel> arraylist = new ArrayList<>();
        for (int i = 0; i < arrObj.size(); i++) {
            if (arrObj.get(i).isChecked())
                arraylist.add(arrObj.get(i));
        }
        return arraylist;

    }
}
