/*
 * Shows the parts chosen for an inventory request as rows with the part name and its on-hand
 * count, an editable chosen quantity, and minus and plus buttons. Every edit is written straight
 * into the tempQtyHand of the list items, and getArrayList hands back that same list so a caller
 * can read the chosen quantities. Button clicks change the quantity by one and then rebind all
 * rows, which recomputes the button states in onBindViewHolder. Typed values go through the text
 * watcher, which parses them and clamps out-of-range ones back to 1.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

public class InventorySelectedProductListAdapter extends RecyclerView.Adapter {
    private boolean clicked = false;
    Context context;
    /**
     * Kept by reference, not copied, so the caller's list and its items are the ones modified.
     */
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(WorkOrdersSearchPartModel workOrdersSearchPartModel);

    }

    /**
     * Returns the same list the adapter edits, so it reflects every quantity change made in the
     * rows.
     */
    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    public InventorySelectedProductListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj) {
        this.arrObj = arrObj;
        this.context = context;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Using the position as the view type makes every row its own type, so a recycled holder is
     * only reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // Untyped base-class entry point; forwards to the typed overload below.
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Casts the holder to the type created in onCreateViewHolder so the typed overload can
        // reach its views.
        onBindViewHolder((HolderQuestionPaper) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final HolderQuestionPaper holder, final int position) {

        // Shows the on-hand count in brackets after the name, for example "Bolt(5)".
        holder.tv_name.setText(arrObj.get(position).getStrPartName() + "(" + arrObj.get(position).getQtyHand() + ")");
        // setText here also fires the row's text watcher, so binding writes the displayed value
        // back through the parsing path.
        holder.tvPartValue.setText("" + arrObj.get(position).getTempQtyHand());

        // Increment is turned off once the chosen quantity reaches the on-hand count, e.g. on-hand
        // 5 and chosen 5.
        if (arrObj.get(position).getQtyHand() == arrObj.get(position).getTempQtyHand()) {
            holder.imgInc.setEnabled(false);
            holder.imgInc.setClickable(false);
            holder.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);
        } else {
            holder.imgInc.setEnabled(true);
            holder.imgInc.setClickable(true);
            holder.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
        }

        // Decrement is only allowed above 1, so clicking alone cannot take the quantity below 1.
        if (arrObj.get(position).getTempQtyHand() > 1) {
            holder.imgDec.setEnabled(true);
            holder.imgDec.setClickable(true);
            holder.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);

        } else {
            holder.imgDec.setEnabled(false);
            holder.imgDec.setClickable(false);
            holder.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);

        }

        holder.tvPartValue.requestFocus();
    }

    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The parent is passed for layout params only; RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.inventory_request_add_part_lists_row, parent, false);
        return new HolderQuestionPaper(view);
    }

    @Override
    public int getItemCount() {
        return this.arrObj.size();
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name;
        EditText tvPartValue;
        ImageView imgDec, imgInc;

        public HolderQuestionPaper(View view) {
            super(view);
            tv_name = view.findViewById(R.id.txt_selected_spare_parts_name);
            tvPartValue = view.findViewById(R.id.txt_spare_value);

            imgDec = view.findViewById(R.id.img_spare_dec);
            imgInc = view.findViewById(R.id.img_spare_inc);
            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int val;
                    // A holder can lose its position while its row is being removed or the data is
                    // changing, so such clicks are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    val = arrObj.get(pos).getTempQtyHand() - 1;
                    arrObj.get(pos).setTempQtyHand(val);
                    // Rebinding every row lets onBindViewHolder recompute both buttons' enabled
                    // state and tint for the new value.
                    notifyDataSetChanged();
                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int val;
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    // This handler sets no upper bound; the cap comes from bind disabling this
                    // button when the quantity equals the on-hand count.
                    val = arrObj.get(pos).getTempQtyHand() + 1;
                    arrObj.get(pos).setTempQtyHand(val);
                    notifyDataSetChanged();
                }
            });

            tvPartValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Empty text leaves the stored quantity unchanged, and text that is not a
                    // number returns early in the catch below.
                    if (!charSequence.toString().equalsIgnoreCase("")) {
                        int pos = getAdapterPosition();
                        int val;
                        try {
                            val = Integer.parseInt(String.valueOf(charSequence));
                        } catch (NumberFormatException e) {
                            return;
                        }
                        arrObj.get(pos).setTempQtyHand(val);
                        // With on-hand 5: typing 5 disables increment, typing 7 or 0 resets the
                        // quantity to 1 and rebinds, and typing 3 enables increment.
                        if (arrObj.get(pos).getQtyHand() == arrObj.get(pos).getTempQtyHand()) {
                            imgInc.setEnabled(false);
                            imgInc.setClickable(false);
                            imgInc.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);
                        } else if (arrObj.get(pos).getQtyHand() < arrObj.get(pos).getTempQtyHand() || arrObj.get(pos).getTempQtyHand() == 0) {
                            imgInc.setEnabled(false);
                            imgInc.setClickable(false);
                            imgInc.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);
                            // The rebind that follows puts "1" back into the field, which runs
                            // this watcher again with the value 1.
                            arrObj.get(pos).setTempQtyHand(1);
                            notifyDataSetChanged();
                        } else {
                            imgInc.setEnabled(true);
                            imgInc.setClickable(true);
                            imgInc.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);
                        }

                        // Same decrement rule as in onBindViewHolder, applied right away so the
                        // buttons change while the user types.
                        if (arrObj.get(pos).getTempQtyHand() > 1) {
                            imgDec.setEnabled(true);
                            imgDec.setClickable(true);
                            imgDec.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDashboardApps), PorterDuff.Mode.SRC_IN);

                        } else {
                            imgDec.setEnabled(false);
                            imgDec.setClickable(false);
                            imgDec.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDividerLineColor), PorterDuff.Mode.SRC_IN);

                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }

        /**
         * Gives the anonymous listeners a path to the enclosing adapter's context for loading
         * colours.
         */
        private InventorySelectedProductListAdapter getOuter() {
            return InventorySelectedProductListAdapter.this;
        }
    }
}
