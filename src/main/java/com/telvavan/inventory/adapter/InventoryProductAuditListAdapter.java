/*
 * Backs a RecyclerView of products being audited, where each row shows the ordered quantity beside
 * an editable counted quantity (tempQty) and flags rows whose count differs. It keeps two lists:
 * filterLists holds every product, and pantryListModels holds the rows on screen, which the
 * category-name filter replaces and deletion shrinks. Row buttons, the row text field and a pop-up
 * dialog all write each model's tempQty and edit flag directly. Most row edits end in
 * notifyDataSetChanged, so onBindViewHolder redraws from the models. getArrayList collects edited
 * rows, and PantryListClickListener is told when a product is confirmed for audit.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.telvavan.R;
import com.telvavan.pantry.model.PantryProductModel;
import com.telvavan.utils.ApplicationSettings;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Filtered lists hold the same PantryProductModel objects as the full list, so a count edited
 * while a filter is active is still there after the filter is cleared.
 */
public class InventoryProductAuditListAdapter extends RecyclerView.Adapter<InventoryProductAuditListAdapter.MyViewHolder> implements Filterable {

    /**
     * pantryListModels is what getItemCount, binding and every click handler index into;
     * filterLists keeps the full list for the filter to search and for deletion to save. Both
     * start as the same object, so they are one list until a non-empty filter is published.
     */
    public ArrayList<PantryProductModel> pantryListModels, filterLists;
    ArrayList<PantryProductModel> arrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Invoked from click handlers, which run on the main thread.
     */
    private PantryListClickListener mListener;
    private int tempPosition = 0;

    /**
     * The passed list is stored by reference, not copied, so deleting while unfiltered also
     * removes the item from the caller's list.
     */
    public InventoryProductAuditListAdapter(ArrayList<PantryProductModel> pantryListModels, Context mContext, PantryListClickListener mListener) {
        this.pantryListModels = pantryListModels;
        this.filterLists = pantryListModels;
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * Walks the displayed list, so while a filter is active only matching rows are checked. For
     * example, three rows with edit flags true, false, true give a list of the first and third, in
     * order. The returned list is new on each call, but its elements are the adapter's own models.
     */
    public ArrayList<PantryProductModel> getArrayList() {
        ArrayList<PantryProductModel> arrayListTemp = new ArrayList<>();
        for (int i = 0; i < pantryListModels.size(); i++)
            if (pantryListModels.get(i).isEdit())
                arrayListTemp.add(pantryListModels.get(i));
        return arrayListTemp;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row layout holds both the audit controls and the view-mode content; onBindViewHolder
        // picks which is visible.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_inventory_audit_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Position indexes the displayed list, which may be a filtered copy.
        PantryProductModel model = pantryListModels.get(position);

        holder.txtProductName.setText(model.getStrProductName());
        // Quantities are cast to int, so each field shows a whole number.
        holder.txtQty.setText("" + (int) model.getOrderedQty());
        // Setting text on an EditText fires its TextWatcher at once. isBinding tells the watcher
        // that this change came from binding, so it judges the row by the stored tempQty and does
        // not write the parsed text back. The flag is cleared straight after, so later typing is
        // treated as user input.
        holder.isBinding = true;
        holder.txtRequestedQty.setText("" + (int) model.getTempQty());
        holder.isBinding = false;

        // equalsIgnoreCase("") is true only for an empty string. Brand B with spec 1 kg shows "B |
        // 1 kg". An empty brand shows only the spec, an empty spec only the brand, and when both
        // are empty the label is hidden.
        if (model.getStrBrand().equalsIgnoreCase("") && model.getStrSpec().equalsIgnoreCase("")) {
            holder.txtSpecBrand.setVisibility(View.GONE);
        } else {
            if (model.getStrBrand().equalsIgnoreCase(""))
                holder.txtSpecBrand.setText(model.getStrSpec());
            else if (model.getStrSpec().equalsIgnoreCase(""))
                holder.txtSpecBrand.setText(model.getStrBrand());
            else
                holder.txtSpecBrand.setText(model.getStrBrand() + " | " + model.getStrSpec());
            holder.txtSpecBrand.setVisibility(View.VISIBLE);
        }
        // With no preferred vendor only the category name is shown; otherwise the label reads
        // "Category | Vendor".
        if (model.getStrPrefferedVendor().equalsIgnoreCase(""))
            holder.txtCategoryVendorName.setText(model.getStrCategoryName());
        else holder.txtCategoryVendorName.setText(model.getStrCategoryName() + " | " + model.getStrPrefferedVendor());

        // In view mode only layoutViewContent is shown. In audit mode layoutHomeScreen and the
        // mismatch text are shown instead. The audit-info layout is hidden in both modes.
        if (model.isView()) {
            holder.txtRequestedQty.setClickable(true);
            holder.txtRequestedQty.setEnabled(true);
            holder.txtMismatch.setVisibility(View.GONE);
            holder.layoutAuditInfoContent.setVisibility(View.GONE);
            holder.layoutHomeScreen.setVisibility(View.GONE);
            holder.layoutViewContent.setVisibility(View.VISIBLE);

        } else {
            holder.txtRequestedQty.setClickable(true);
            holder.txtRequestedQty.setEnabled(true);
            holder.txtMismatch.setVisibility(View.VISIBLE);
            holder.layoutAuditInfoContent.setVisibility(View.GONE);
            holder.layoutHomeScreen.setVisibility(View.VISIBLE);
            holder.layoutViewContent.setVisibility(View.GONE);
            // At a count of 0 the decrement button is disabled and tinted with the divider color,
            // so the row buttons cannot take the count below zero; any other count enables it with
            // the dashboard color. For example, at tempQty 1 it is enabled; one tap makes 0, and
            // the rebind that follows disables it.
            if (model.getTempQty() == 0.0) {
                holder.imgDec.setEnabled(false);
                holder.imgDec.setClickable(false);
                holder.imgInc.setEnabled(true);
                holder.imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                holder.imgDec.setEnabled(true);
                holder.imgDec.setClickable(true);
                holder.imgInc.setEnabled(true);
                holder.imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on every call. It searches filterLists, never the displayed list,
        // so each new query starts from the full set.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                // The query is compared against category names only.
                String charString = charSequence.toString();
                ArrayList<PantryProductModel> resultList;
                if (charString.isEmpty()) {
                    // performFiltering runs on a worker thread, so only publishResults assigns
                    // pantryListModels.
                    resultList = filterLists;
                } else {
                    ArrayList<PantryProductModel> filteredList = new ArrayList<>();
                    for (PantryProductModel contact : filterLists) {
                        // The first test matches the query as typed, and the second matches it
                        // against the lower-cased name. For the name Vegetables, the queries Veg
                        // and veg both match but VEG does not, because an upper-case query letter
                        // only matches the same letter in the original name.
                        if (contact.getStrCategoryName().contains(charString) || contact.getStrCategoryName().toLowerCase().contains(charString))
                            filteredList.add(contact);
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the main thread, so the displayed list is swapped and the
                // views redrawn there. An empty query puts back the filterLists object itself,
                // which makes the two fields the same list again.
                pantryListModels = (ArrayList<PantryProductModel>) filterResults.values;
                int size = pantryListModels.size();
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the count shrinks while a filter is active.
        return pantryListModels.size();
    }

    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(final Context mContext, final int position, final boolean isView) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_inventory_audit);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // A fresh LayoutParams is filled from the window's current attributes, then set to
            // full width with wrapped height. It is applied just after the first show.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.show();
            alertDialog.getWindow().setAttributes(layoutParams);
            final PantryProductModel model = pantryListModels.get(position);
            // Serializing to JSON and back gives a separate object, so later changes to model
            // leave this snapshot as it was when the dialog opened.
            final PantryProductModel savedModel = new Gson().fromJson(new Gson().toJson(model), PantryProductModel.class);
            TextView txtProductName = alertDialog.findViewById(R.id.txt_product_name);
            final TextView txtSpecBrand = alertDialog.findViewById(R.id.txt_brand_spec);
            final TextView txtCategoryName = alertDialog.findViewById(R.id.txt_category_vendor);
            final EditText txtRequestedQty = alertDialog.findViewById(R.id.txt_physical_qty);
            final ImageView imgDec = alertDialog.findViewById(R.id.img_spare_dec), imgInc = alertDialog.findViewById(R.id.img_spare_inc);
            TextView txtQty = alertDialog.findViewById(R.id.txt_qty);

            txtProductName.setText(model.getStrProductName());
            txtQty.setText("" + (int) model.getOrderedQty());
            // Same label rules as in onBindViewHolder, except that when both brand and spec are
            // present the visibility is left as the layout sets it.
            if (model.getStrBrand().equalsIgnoreCase("") && model.getStrSpec().equalsIgnoreCase("")) {
                txtSpecBrand.setVisibility(View.GONE);
            } else {
                if (model.getStrBrand().equalsIgnoreCase("")) {
                    txtSpecBrand.setText(model.getStrSpec());
                    txtSpecBrand.setVisibility(View.VISIBLE);
                } else if (model.getStrSpec().equalsIgnoreCase("")) {
                    txtSpecBrand.setText(model.getStrBrand());
                    txtSpecBrand.setVisibility(View.VISIBLE);
                } else {
                    txtSpecBrand.setText(model.getStrBrand() + " | " + model.getStrSpec());
                }
            }
            if (model.getStrPrefferedVendor().equalsIgnoreCase(""))
                txtCategoryName.setText(model.getStrCategoryName());
            else txtCategoryName.setText(model.getStrCategoryName() + " | " + model.getStrPrefferedVendor());

            // The text is set before the TextWatcher below is added, so filling the field does not
            // fire it.
            txtRequestedQty.setText("" + (int) model.getTempQty());
            // Decrement is disabled at a count of 0, matching the row rule.
            if (model.getTempQty() == 0.0) {
                imgDec.setEnabled(false);
                imgInc.setEnabled(true);
                imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
            } else {
                imgDec.setEnabled(true);
                imgInc.setEnabled(true);
                imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            Button buttonCancel = alertDialog.findViewById(R.id.button_cancel);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel discards the dialog's changes by restoring the earlier tempQty and
                    // edit flag, then rebinds the row.
                    alertDialog.dismiss();
                    model.setEdit(savedModel.isEdit());
                    // Example: ordered 10, opened unedited, three taps on plus make tempQty 13;
                    // Cancel sets edit false and tempQty back to 10. Had the row been edited to 8
                    // before opening, tempQty returns to 8.
                    model.setTempQty(savedModel.isEdit() ? savedModel.getTempQty() : model.getOrderedQty());
                    notifyItemChanged(position);
                }
            });
            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks the model edited and hands it to the listener with its current
                    // tempQty. The row is rebound here only in view mode.
                    alertDialog.dismiss();
                    model.setEdit(true);
                    mListener.onSelectedProductForAudit(model);
                    if (isView) notifyItemChanged(position);
                }
            });
            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap subtracts one and rewrites the field. That setText also fires the
                    // TextWatcher below, which parses the new whole number and stores it again.
                    // Disabling the button at 0 stops taps there.
                    model.setTempQty(model.getTempQty() - 1);
                    txtRequestedQty.setText("" + (int) model.getTempQty());
                    if (model.getTempQty() == 0.0) {
                        imgDec.setEnabled(false);
                        imgInc.setEnabled(true);
                        imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        imgDec.setEnabled(true);
                        imgInc.setEnabled(true);
                        imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adds one with no upper bound. The same button-state check follows, so going
                    // from 0 to 1 re-enables decrement.
                    model.setTempQty(model.getTempQty() + 1);
                    txtRequestedQty.setText("" + (int) model.getTempQty());
                    if (model.getTempQty() == 0.0) {
                        imgDec.setEnabled(false);
                        imgInc.setEnabled(true);
                        imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                    } else {
                        imgDec.setEnabled(true);
                        imgInc.setEnabled(true);
                        imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                    }
                }
            });

            txtRequestedQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence preview, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    // An empty field is skipped, so clearing the text leaves tempQty at its last
                    // value.
                    if (!charSequence.toString().equalsIgnoreCase("")) {
                        // Same parse rule as the row field: non-integer text is ignored.
                        int requestedQty;
                        try {
                            requestedQty = Integer.parseInt("" + charSequence);
                        } catch (NumberFormatException e) {
                            return;
                        }
                        // Typed values go straight into the model. Unlike the row field, the
                        // dialog does not compare them with the ordered quantity or change the
                        // edit flag.
                        model.setTempQty(requestedQty);
                        if (model.getTempQty() == 0.0) {
                            imgDec.setEnabled(false);
                            imgInc.setEnabled(true);
                            imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                        } else {
                            imgDec.setEnabled(true);
                            imgInc.setEnabled(true);
                            imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            // Back presses and touches outside the dialog do not close it; both buttons dismiss it
            // explicitly.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {
            return 0;
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return 0;
    }

    /**
     * Callback for a product marked edited and confirmed, either from the dialog's OK button or
     * from the row's available text.
     */
    public interface PantryListClickListener {
        void onSelectedProductForAudit(PantryProductModel model);
    }

    /**
     * Views are looked up once per inflated row, and every listener is attached here rather than
     * in onBindViewHolder. Handlers therefore read getAdapterPosition at tap time instead of
     * keeping a position from an earlier bind. isBinding is held per holder because each row's
     * EditText has its own watcher.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtProductName, txtCategoryVendorName, txtMismatch, txtSpecBrand, txtQty, txtAvailable, txtAuditStatus, txtAudittedCount;
        ImageView imgDec, imgInc, imgEdit, imgDelete;
        EditText txtRequestedQty;
        LinearLayout layoutBackground, layoutHomeScreen;
        RelativeLayout layoutAuditInfoContent, layoutViewContent;
        boolean isBinding;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtProductName = itemView.findViewById(R.id.txt_product_name);
            txtQty = itemView.findViewById(R.id.txt_qty);
            imgDec = itemView.findViewById(R.id.img_spare_dec);
            imgInc = itemView.findViewById(R.id.img_spare_inc);
            txtRequestedQty = itemView.findViewById(R.id.txt_physical_qty);
            txtSpecBrand = itemView.findViewById(R.id.txt_brand_spec);
            txtCategoryVendorName = itemView.findViewById(R.id.txt_category_vendor);
            txtMismatch = itemView.findViewById(R.id.txt_mismatch);
            txtAvailable = itemView.findViewById(R.id.txt_available);
            layoutAuditInfoContent = itemView.findViewById(R.id.layout_audit_info);
            layoutBackground = itemView.findViewById(R.id.layout_background);
            layoutHomeScreen = itemView.findViewById(R.id.layout_home_screen);
            txtAuditStatus = itemView.findViewById(R.id.txt_audit_status);
            layoutViewContent = itemView.findViewById(R.id.layout_view_content);
            txtAudittedCount = itemView.findViewById(R.id.txt_audited_count);
            imgEdit = itemView.findViewById(R.id.img_edit);
            imgDelete = itemView.findViewById(R.id.img_delete);

            imgDec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // At NO_POSITION (-1), during a layout pass or after removal, the tap is
                    // ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A tap on decrement subtracts one, then compares the result with the ordered
                    // quantity. Example: ordered 5 and count 6, a tap gives 5, the counts match,
                    // so edit is cleared and the audited count hidden. From count 5, a tap gives
                    // 4, edit is set and the text reads Audited Count 4.
                    int position = getAdapterPosition();
                    pantryListModels.get(position).setTempQty(pantryListModels.get(position).getTempQty() - 1);

                    if (pantryListModels.get(position).getOrderedQty() ==
                            pantryListModels.get(position).getTempQty()) {
                        pantryListModels.get(position).setEdit(false);
                        txtAuditStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                        imgEdit.setVisibility(View.GONE);
                        txtAudittedCount.setVisibility(View.GONE);
                    } else {
                        pantryListModels.get(position).setEdit(true);
                        txtAudittedCount.setText("Audited Count " + (int) pantryListModels.get(position).getTempQty());
                        imgEdit.setVisibility(View.VISIBLE);
                        txtAudittedCount.setVisibility(View.VISIBLE);
                    }
                    // notifyDataSetChanged rebinds every row, and rebinding fires the text
                    // watcher. The watcher sets the status text to MISMATCH or AVAILABLE for this
                    // row; this handler only sets the color in the matching case.
                    notifyDataSetChanged();
                }
            });

            imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    int position = getAdapterPosition();
                    // Mirrors decrement in the other direction. For example, with ordered 5 and
                    // count 4, a tap gives 5 and the row returns to matching.
                    pantryListModels.get(position).setTempQty(pantryListModels.get(position).getTempQty() + 1);

                    if (pantryListModels.get(position).getOrderedQty() ==
                            pantryListModels.get(position).getTempQty()) {
                        pantryListModels.get(position).setEdit(false);
                        txtAuditStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                        imgEdit.setVisibility(View.GONE);
                        txtAudittedCount.setVisibility(View.GONE);
                    } else {
                        pantryListModels.get(position).setEdit(true);
                        txtAudittedCount.setText("Audited Count " + (int) pantryListModels.get(position).getTempQty());
                        imgEdit.setVisibility(View.VISIBLE);
                        txtAudittedCount.setVisibility(View.VISIBLE);
                    }
                    notifyDataSetChanged();
                }
            });

            txtRequestedQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence preview, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    if (!charSequence.toString().equalsIgnoreCase("")) {
                        // pos is read on each change, so the watcher follows whichever row this
                        // holder is bound to.
                        int pos = getAdapterPosition();
                        // Integer.parseInt throws NumberFormatException on text that is not a
                        // plain integer, such as a lone minus sign or a number above
                        // Integer.MAX_VALUE. Such text is ignored here.
                        int requestedQty;
                        try {
                            requestedQty = Integer.parseInt("" + charSequence);
                        } catch (NumberFormatException e) {
                            return;
                        }

                        // While binding, the stored tempQty is compared, because the text being
                        // set is that value. For typed input the parsed number is compared and,
                        // when it differs, stored. Example: ordered 5, typing 7 sets edit, tempQty
                        // 7, a red MISMATCH status and Audited Count 7; typing 5 takes the else
                        // branch.
                        if (pantryListModels.get(pos).getOrderedQty() !=
                                (isBinding ? pantryListModels.get(pos).getTempQty() : requestedQty)) {
                            pantryListModels.get(pos).setEdit(true);
                            if (!isBinding) pantryListModels.get(pos).setTempQty(requestedQty);
                            txtAuditStatus.setText("MISMATCH");
                            txtAuditStatus.setTextColor(mContext.getResources().getColor(R.color.color_red));
                            txtAudittedCount.setText("Audited Count " + (int) pantryListModels.get(pos).getTempQty());
                            imgEdit.setVisibility(View.VISIBLE);
                            txtAudittedCount.setVisibility(View.VISIBLE);
                        } else {
                            // A match clears edit and pins tempQty to the ordered quantity. The
                            // row then shows AVAILABLE in green, with the edit icon and audited
                            // count hidden.
                            pantryListModels.get(pos).setEdit(false);
                            pantryListModels.get(pos).setTempQty(pantryListModels.get(pos).getOrderedQty());
                            txtAuditStatus.setText("AVAILABLE");
                            txtAuditStatus.setTextColor(mContext.getResources().getColor(R.color.color_green));
                            imgEdit.setVisibility(View.GONE);
                            txtAudittedCount.setVisibility(View.GONE);
                        }

                        // Button state follows the stored count, so a typed 0 disables decrement
                        // at once, before any rebind.
                        if (pantryListModels.get(pos).getTempQty() == 0.0) {
                            imgDec.setEnabled(false);
                            imgDec.setClickable(false);
                            imgInc.setEnabled(true);
                            imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDividerLineColor), android.graphics.PorterDuff.Mode.SRC_IN);
                        } else {
                            imgDec.setEnabled(true);
                            imgDec.setClickable(true);
                            imgInc.setEnabled(true);
                            imgDec.setColorFilter(mContext.getResources().getColor(R.color.colorDashboardApps), android.graphics.PorterDuff.Mode.SRC_IN);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            txtMismatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Opens the dialog for this row, passing its view flag, which decides whether
                    // OK rebinds the row.
                    txtMismatch.setVisibility(View.VISIBLE);
                    layoutAuditInfoContent.setVisibility(View.GONE);
                    showAlertDialog(mContext, getAdapterPosition(), pantryListModels.get(getAdapterPosition()).isView());
                }
            });

            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The edit icon, made visible when the count differs, opens the same dialog.
                    showAlertDialog(mContext, getAdapterPosition(), pantryListModels.get(getAdapterPosition()).isView());
                }
            });

            txtAvailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    layoutAuditInfoContent.setVisibility(View.GONE);
                    // Only in audit mode with a count above 0 is the row marked edited and passed
                    // to the listener. With a count of 0, or in view mode, the tap only hides the
                    // audit-info layout.
                    if (!pantryListModels.get(getAdapterPosition()).isView() && pantryListModels.get(getAdapterPosition()).getTempQty() > 0) {
                        pantryListModels.get(getAdapterPosition()).setEdit(true);
                        mListener.onSelectedProductForAudit(pantryListModels.get(getAdapterPosition()));
                    }
                }
            });

            // Removes the row from the displayed and full lists and saves the remaining full list
            // as JSON under "inv_products_saved".
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    Gson gson = new Gson();
                    // Removal acts on the list currently displayed. When a filter is active, that
                    // is a filtered copy, so the row is also removed from the full list.
                    PantryProductModel removed = pantryListModels.remove(getAdapterPosition());
                    // != compares references, which differ only while a non-empty filter is
                    // active. List.remove(Object) then removes the first element equal to the
                    // removed model.
                    if (filterLists != pantryListModels) filterLists.remove(removed);
                    String json = gson.toJson(filterLists);
                    // An empty list is stored as an empty string
                    ApplicationSettings.write("inv_products_saved", filterLists.size()<=0?"": json);
                    // The whole list is redrawn because the rows after the removed one shift up by
                    // one position.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
