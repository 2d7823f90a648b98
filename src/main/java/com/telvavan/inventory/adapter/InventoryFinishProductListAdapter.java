/*
 * Shows each part of a shared list as a row with its name, its quantity on hand and an editable
 * quantity to use, adjusted by plus and minus buttons and by typing. Edits are written straight
 * into the models' temp quantity, so whoever holds the list, via the constructor or getArrayList,
 * sees the chosen amounts. A button click changes the value and calls notifyDataSetChanged, which
 * rebinds every row and recomputes which buttons are enabled. Typed text is parsed by a watcher,
 * which may reset an out-of-range value and rebind the same way. Rows whose model is checked show
 * the amount read-only.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class InventoryFinishProductListAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * The list passed in, not a copy; quantity edits change its models in place.
     */
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    private boolean clicked;
    private ItemClickListener itemClickListener;

    public InventoryFinishProductListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj) {
        this.arrObj = arrObj;
        this.context = context;
    }

    /**
     * Returns the same list instance, carrying the temp quantities the user picked.
     */
    public ArrayList<WorkOrdersSearchPartModel> getArrayList() {
        return arrObj;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this overload; the cast holds because onCreateViewHolder only ever
        // makes HolderQuestionPaper.
        onBindViewHolder((HolderQuestionPaper) holder, position);
    }

    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(final HolderQuestionPaper holder, final int position) {
        // Setting the quantity text also fires the field's TextWatcher, so the checks there run on
        // the bound value as well.
        holder.tv_name.setText(arrObj.get(position).getStrPartName() + "");
        holder.tvPartValue.setText(arrObj.get(position).getQtyHand() + "");
        holder.txtUsedPartQty.setText(arrObj.get(position).getTempQtyHand() + "");

        // A checked row is read-only: both buttons are hidden (INVISIBLE keeps their space), the
        // underline is removed, and the field is disabled and loses focus.
        if (arrObj.get(position).isChecked()) {
            holder.imgInc.setVisibility(View.INVISIBLE);
            holder.imgDec.setVisibility(View.INVISIBLE);
            holder.viewEditBottom.setVisibility(View.GONE);
            holder.txtUsedPartQty.setEnabled(false);
            holder.txtUsedPartQty.clearFocus();
        } else {
            holder.imgInc.setVisibility(View.VISIBLE);
            holder.imgDec.setVisibility(View.VISIBLE);
            holder.txtUsedPartQty.setEnabled(true);
            holder.viewEditBottom.setVisibility(View.VISIBLE);
        }

        // Increment turns off once the chosen amount reaches the amount on hand, e.g. hand 5 and
        // temp 5; at temp 4 it stays active.
        if (arrObj.get(position).getQtyHand() == arrObj.get(position).getTempQtyHand()) {
            holder.imgInc.setEnabled(false);
            holder.imgInc.setClickable(false);
            holder.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.imgInc.setEnabled(true);
            holder.imgInc.setClickable(true);
            holder.imgInc.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // Decrement is allowed only above 1, so the buttons alone never drive the amount below 1.
        if (arrObj.get(position).getTempQtyHand() > 1) {
            holder.imgDec.setEnabled(true);
            holder.imgDec.setClickable(true);
            holder.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.imgDec.setEnabled(false);
            holder.imgDec.setClickable(false);
            holder.imgDec.setColorFilter(context.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // Runs on every bind, checked rows included, after the clearFocus above.
        holder.txtUsedPartQty.requestFocus();

    }


    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    /**
     * Listeners are wired once per holder and read the row index from getAdapterPosition when an
     * event fires, not from a captured position.
     */
    public class HolderQuestionPaper extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tvPartValue;
        EditText txtUsedPartQty;
        ImageView imgInc;
        ImageView imgDec;
        View viewEditBottom;

        public HolderQuestionPaper(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.txt_selected_spare_parts_name);
            tvPartValue = itemView.findViewById(R.id.txt_original_qty);
            txtUsedPartQty = itemView.findViewById(R.id.txt_used_qty);
            imgDec = itemView.findViewById(R.id.img_spare_dec);
            imgInc = itemView.findViewById(R.id.img_spare_inc);
            viewEditBottom = itemView.findViewById(R.id.edt_bottom_view);

            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Skips clicks that arrive while the row has no adapter position, such as
                    // during removal or layout.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    int qty = arrObj.get(pos).getTempQtyHand() - 1;
                    arrObj.get(pos).setTempQtyHand(qty);
                    // Rebinding all rows re-runs the enable rules, e.g. temp 2 becomes 1 and the
                    // minus button turns off.
                    notifyDataSetChanged();
                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int pos = getAdapterPosition();
                    // Reachable only while temp differs from hand, because bind disables this
                    // button when they are equal; e.g. hand 5, temp 4 becomes 5.
                    int qty = arrObj.get(pos).getTempQtyHand() + 1;
                    arrObj.get(pos).setTempQtyHand(qty);
                    notifyDataSetChanged();
                }
            });

            txtUsedPartQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // DO NOTHING
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // An empty field is ignored, leaving the last stored quantity; text that
                    // does not parse as an int is ignored too.
                    if (!s.toString().equalsIgnoreCase("")) {
                        int pos = getAdapterPosition();
                        int qty;
                        try {
                            qty = Integer.parseInt(s + "");
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // The typed value is stored before it is range-checked, so the checks
                        // below read it back from the model.
                        arrObj.get(pos).setTempQtyHand(qty);

                        // An amount equal to hand disables increment; an amount above hand or
                        // equal to 0 is replaced with hand and rebound. E.g. hand 5 and typing 8
                        // stores 8, then resets it to 5, which rewrites the field to "5".
                        if (arrObj.get(pos).getQtyHand() == arrObj.get(pos).getTempQtyHand()) {
                            imgInc.setEnabled(false);
                            imgInc.setClickable(false);
                            imgInc.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                        } else if (arrObj.get(pos).getQtyHand() < arrObj.get(pos).getTempQtyHand() || arrObj.get(pos).getTempQtyHand() == 0) {
                            imgInc.setEnabled(false);
                            imgInc.setClickable(false);
                            imgInc.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                            arrObj.get(pos).setTempQtyHand(arrObj.get(pos).getQtyHand());
                            notifyDataSetChanged();
                        } else {
                            imgInc.setEnabled(true);
                            imgInc.setClickable(true);
                            imgInc.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                        }

                        // Same rule as in bind, so the minus button updates while typing without
                        // waiting for a rebind.
                        if (arrObj.get(pos).getTempQtyHand() > 1) {
                            imgDec.setEnabled(true);
                            imgDec.setClickable(true);
                            imgDec.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                        } else {
                            imgDec.setEnabled(false);
                            imgDec.setClickable(false);
                            imgDec.setColorFilter(getOuter().context.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // DO NOTHING
                }
            });
        }

        /**
         * Lets the anonymous listeners reach the adapter's context.
         */
        final InventoryFinishProductListAdapter getOuter() {
            return InventoryFinishProductListAdapter.this;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Using the position as the view type gives every row its own type, so a holder is only
        // reused for the row at the same position.
        return i;
    }


    @Override
    public HolderQuestionPaper onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the parent's layout params but not attached; RecyclerView attaches the row
        // itself.
        View layoutView = inflater.inflate(R.layout.inventory_finish_product_lists_row, parent, false);
        return new HolderQuestionPaper(layoutView);
    }

    //Add item click listener
    public interface ItemClickListener {
        void onItemClick(WorkOrdersSearchPartModel searchPartModel);
    }
}
