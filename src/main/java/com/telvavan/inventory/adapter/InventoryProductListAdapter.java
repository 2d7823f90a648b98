/*
 * Shows a list of pantry products in a RecyclerView, one row each, with an editable quantity, an
 * on-hand count, an optional expiry date and a delete button. Row buttons, typed text and the date
 * picker all write straight into the models of the shared list. Most edits then call
 * notifyItemChanged, and onBindViewHolder rebuilds the row's button states from the model. The
 * isBinding flag keeps the text watcher from treating the binder's own setText as user input. A
 * request type of "inward" lifts the on-hand cap on quantities and enables the expiry row, and
 * deletion is handed to the listener.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.utils.DecimalDigitsInputFilter;
import com.telvavan.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;

public class InventoryProductListAdapter extends RecyclerView.Adapter<InventoryProductListAdapter.MyViewHolder> {
    private ArrayList<PantryProductModel> pantryListModels;
    private PantryListClickListener mListener;
    private Context mContext;
    /**
     * Compared case-insensitively with "inward" in binding, in the increment handler and in the
     * text watcher. It must not be null, because equalsIgnoreCase is called on it.
     */
    private String strRequestType;
    /**
     * Written only when a typed quantity is reset to 1. It holds the position that was then
     * rebound.
     */
    private int tempPosition = 0;
    /**
     * Keyed by model instance, not by equals. A picked date stays with the product object even if
     * rows are recycled or moved, and two equal but distinct models never share a pick.
     */
    private IdentityHashMap<PantryProductModel, String> pickedExpiryDates = new IdentityHashMap<>();

    public InventoryProductListAdapter(ArrayList<PantryProductModel> pantryListModels, Context mContext, PantryListClickListener mListener, String strRequestType) {
        // The list is kept by reference, so edits made in rows change the caller's models
        // directly.
        this.pantryListModels = pantryListModels;
        this.mContext = mContext;
        this.mListener = mListener;
        this.strRequestType = strRequestType;
    }

    /**
     * Listeners are attached once in the holder's constructor. Creating a holder needs no
     * per-product data; that arrives in onBindViewHolder.
     */
    @Override
    public InventoryProductListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the item Layout
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inventory_product_details_row, parent, false);
        InventoryProductListAdapter.MyViewHolder vh = new InventoryProductListAdapter.MyViewHolder(v); // pass the view to View Holder
        return vh;
    }

    // load data in each row element
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final InventoryProductListAdapter.MyViewHolder holder, final int position) {

        final PantryProductModel pantryListModel = pantryListModels.get(position);
        holder.txtProductName.setText(pantryListModel.getStrProductName());

        // Without the flag, each rebind would reparse the quantity in the watcher and could reset
        // it to 1 and schedule yet another notifyItemChanged.
        holder.isBinding = true;
        holder.txtQty.setText(pantryListModel.getTempQty() + "");
        holder.isBinding = false;


        // The expiry row only appears for inward requests on products that carry an expiry.
        if (strRequestType.equalsIgnoreCase("inward") && pantryListModel.isExpiryDate()) {
            holder.txtExpirtyDateUseTime.setVisibility(View.VISIBLE);
            String strExpiry = pickedExpiryDates.containsKey(pantryListModel) ? pickedExpiryDates.get(pantryListModel) : Utils.getIncrementedDate(pantryListModel.getExpiryDateUseTime());
            holder.txtExpirtyDateUseTime.setText("Expiry Date: " + strExpiry);
            // Every bind stores the shown expiry on the model. Until a date is picked in the
            // dialog, it is computed from getExpiryDateUseTime.
            pantryListModel.setStrExpiredDate(strExpiry);
        } else {
            holder.txtExpirtyDateUseTime.setVisibility(View.GONE);
        }

        // Net effect together with the isEdit block below: the increment and decrement buttons are
        // visible only when isEdit is true. With isEdit true the first test already passes, and
        // with it false the else branch there hides them again.
        if (pantryListModel.getTempQty() == 1 || pantryListModel.getStrStatus().equalsIgnoreCase("Ordered") || pantryListModel.isEdit()) {
            holder.imgInc.setVisibility(View.VISIBLE);
            holder.imgDec.setVisibility(View.VISIBLE);
        } else {
            holder.imgInc.setVisibility(View.INVISIBLE);
            holder.imgDec.setVisibility(View.INVISIBLE);
        }

        // The increment button is greyed out when the quantity equals the on-hand amount. For
        // example, with on-hand 5 and quantity 5 it is disabled and the "On Hand" text is hidden.
        // This also happens for inward requests, even though their increment handler allows going
        // past on-hand.
        if (pantryListModel.getOrderedQty() == pantryListModel.getTempQty()) {
            holder.imgInc.setEnabled(false);
            holder.imgInc.setClickable(false);
            holder.imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.txtRequestedQty.setVisibility(View.GONE);
        } else {

            holder.imgInc.setEnabled(true);
            holder.imgInc.setClickable(true);
            holder.imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.txtRequestedQty.setVisibility(View.VISIBLE);
            holder.txtRequestedQty.setText("On Hand: " + pantryListModel.getOrderedQty() + " " + pantryListModel.getStrUOMName());
        }


        // Decrement stays usable only above 1. This is the only lower bound on the decrement
        // handler, which subtracts without checking.
        if (pantryListModel.getTempQty() > 1) {
            holder.imgDec.setEnabled(true);
            holder.imgDec.setClickable(true);
            holder.imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.imgDec.setEnabled(false);
            holder.imgDec.setClickable(false);
            holder.imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        if (pantryListModel.isEdit()) {
            holder.imgDelete.setVisibility(View.VISIBLE);
            holder.txtQty.setClickable(true);
            holder.txtQty.setEnabled(true);
        } else {
            holder.imgDelete.setVisibility(View.INVISIBLE);
            holder.imgInc.setVisibility(View.INVISIBLE);
            holder.imgDec.setVisibility(View.INVISIBLE);
            holder.txtQty.setClickable(false);
            holder.txtQty.setEnabled(false);
            // Read-only rows also lose the field background, so the quantity looks like plain
            // text.
            holder.txtQty.setBackgroundResource(0);
        }

        holder.txtQty.requestFocus();
    }

    // Return the size of arraylist
    @Override
    public int getItemCount() {
        return pantryListModels.size();
    }

    /**
     * Returns the same list the adapter edits, so callers read the quantities and expiry dates
     * entered in the rows.
     */
    public ArrayList<PantryProductModel> getArrayList() {
        return pantryListModels;
    }


    // this is used to get id of the layout elements so we use findViewById
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName, txtRequestedQty, txtExpirtyDateUseTime;
        EditText txtQty;
        ImageView imgProduct, imgInc, imgDec;

        private ImageView imgDelete;
        boolean isBinding;

        public MyViewHolder(View itemView) {
            super(itemView);

            txtProductName = (TextView) itemView.findViewById(R.id.txt_product_name);

            txtQty = (EditText) itemView.findViewById(R.id.txt_qty);
            InputFilter[] FilterArray = new InputFilter[1];
            // Set once per holder, so it applies to every product this holder later shows.
            FilterArray[0] = new DecimalDigitsInputFilter(15,3);
            txtQty.setFilters(FilterArray);


            imgProduct = (ImageView) itemView.findViewById(R.id.img_product);
            // The product image is never shown in this list.
            imgProduct.setVisibility(View.GONE);

            imgDec = (ImageView) itemView.findViewById(R.id.img_spare_dec);
            imgInc = (ImageView) itemView.findViewById(R.id.img_spare_inc);

            txtRequestedQty = (TextView) itemView.findViewById(R.id.txt_requested_qty);

            txtExpirtyDateUseTime = (TextView) itemView.findViewById(R.id.txt_expired_date);

            imgDelete = (ImageView) itemView.findViewById(R.id.img_delete);

            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is unknown while a change is waiting for layout. Returning
                    // avoids indexing the list with NO_POSITION.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int Position = getAdapterPosition();

                    // For example, quantity 3 becomes 2. Going from 1 to 0 is prevented only
                    // because the button is made unclickable at 1.
                    double qty = pantryListModels.get(Position).getTempQty() - 1;
                    pantryListModels.get(Position).setTempQty(qty);

                    notifyItemChanged(Position);

                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int Position = getAdapterPosition();

                    double qty = pantryListModels.get(Position).getTempQty() + 1;

                    // Outside inward the new value must not exceed on-hand. With on-hand 5 and
                    // quantity 5, 6 is rejected and the quantity stays 5. The row is still rebound
                    // either way.
                    if (qty <= pantryListModels.get(Position).getOrderedQty() || strRequestType.equalsIgnoreCase("inward"))
                        pantryListModels.get(Position).setTempQty(qty);

                    notifyItemChanged(Position);

                }
            });

            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int Position = getAdapterPosition();
                    // The row is not removed here. The listener must update the list and notify
                    // the adapter.
                    int ProductId = pantryListModels.get(Position).getProductId();
                    mListener.onDeleteProduct(ProductId);
                }
            });

            // The watcher is added once in the constructor and reads the adapter position on each
            // change. Text set during binding is ignored.
            txtQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (isBinding) {
                        return;
                    }

                    // Clearing the field changes nothing, so the model keeps its previous
                    // quantity.
                    if (!charSequence.toString().equalsIgnoreCase("")) {
                        int Position = getAdapterPosition();

                        String strQty = charSequence + "";

                        // A lone "." cannot be parsed. It shows the validation toast and leaves
                        // the model unchanged.
                        if (strQty.length() == 1 && strQty.equalsIgnoreCase(".")) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_smartlogger_validation), Toast.LENGTH_SHORT).show();
                        } else {
                            // Runs for every text change except the setText in
                            // onBindViewHolder. A quantity of 1 is shown as "1.0" and parses
                            // back to 1.0.
                            double qty = Double.parseDouble(strQty);

                            pantryListModels.get(Position).setTempQty(qty);

                            // Disables increment at or below on-hand. The block below re-enables
                            // it when the value is strictly below on-hand and non-zero. For
                            // example, with on-hand 5, typing 3 ends enabled and typing 5 ends
                            // disabled.
                            if (pantryListModels.get(Position).getOrderedQty() == qty || pantryListModels.get(Position).getOrderedQty() > qty) {
                                imgInc.setEnabled(false);
                                imgInc.setClickable(false);
                                imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                            }

                            // Trace with on-hand 5 outside inward: typing 7 fails the first test
                            // (5 > 7 is false) and meets the second (not inward), so the quantity
                            // resets to 1. For inward requests, typing 7 leaves it at 7.
                            if (pantryListModels.get(Position).getOrderedQty() != pantryListModels.get(Position).getTempQty()) {
                                if (pantryListModels.get(Position).getOrderedQty() > pantryListModels.get(Position).getTempQty() && pantryListModels.get(Position).getTempQty() != 0) {
                                    imgInc.setEnabled(true);
                                    imgInc.setClickable(true);
                                    imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                                } else if (pantryListModels.get(Position).getOrderedQty() > pantryListModels.get(Position).getTempQty() || !strRequestType.equalsIgnoreCase("inward")) {
                                    // zero, or more than on hand outside inward: reset to 1
                                    imgInc.setEnabled(false);
                                    imgInc.setClickable(false);
                                    imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);

                                    // Zero, or a value outside inward that does not fit the
                                    // on-hand rule, is replaced by 1. The rebind then puts "1.0"
                                    // back into the field, which the watcher ignores.
                                    pantryListModels.get(Position).setTempQty(1);
                                    Toast.makeText(mContext, "Enter correct value", Toast.LENGTH_LONG).show();
                                    tempPosition = Position;
                                    notifyItemChanged(tempPosition);
                                }

                            } else if (!strRequestType.equalsIgnoreCase("inward")) {
                                imgInc.setEnabled(false);
                                imgInc.setClickable(false);
                                imgInc.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                            }

                            // Mirrors the decrement rule in onBindViewHolder, so typing updates
                            // the button without waiting for a rebind.
                            if (pantryListModels.get(Position).getTempQty() > 1) {
                                imgDec.setEnabled(true);
                                imgDec.setClickable(true);
                                imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                            } else {
                                imgDec.setEnabled(false);
                                imgDec.setClickable(false);
                                imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only logs. All handling happens in onTextChanged.
                    Log.i("TEXT", "Checking");
                }
            });

            txtExpirtyDateUseTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    final int Position = getAdapterPosition();
                    // Get Current Date
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on today's date, not on the expiry already shown.
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);


                    DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                            new DatePickerDialog.OnDateSetListener() {

                                @Override
                                public void onDateSet(DatePicker view, int year,
                                                      int monthOfYear, int dayOfMonth) {

                                    // Starts from the current time, and only the day, year and
                                    // month are replaced.
                                    Calendar newDate = Calendar.getInstance();
                                    newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    newDate.set(Calendar.YEAR, year);
                                    newDate.set(Calendar.MONTH, monthOfYear);

                                    // The same pattern is used for the label, the model and the
                                    // map, so the three stay identical.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
                                    sdf.format(newDate.getTime());
                                    txtExpirtyDateUseTime.setText("Expiry Date: " + sdf.format(newDate.getTime()));
                                    pantryListModels.get(Position).setStrExpiredDate(sdf.format(newDate.getTime()));
                                    // Stored so that later rebinds show this date. Otherwise
                                    // onBindViewHolder would recompute the expiry and overwrite
                                    // the model's value.
                                    pickedExpiryDates.put(pantryListModels.get(Position), sdf.format(newDate.getTime()));

                                }
                            }, mYear, mMonth, mDay);
                    // Subtracting a second from now keeps today selectable while earlier days are
                    // blocked.
                    datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    datePickerDialog.show();


                }
            });

        }
    }


    // Product delete click listener
    public interface PantryListClickListener {
        /**
         * Receives the product id of the tapped row. The adapter itself leaves the list unchanged.
         */
        public void onDeleteProduct(int ProductId);
    }

}
