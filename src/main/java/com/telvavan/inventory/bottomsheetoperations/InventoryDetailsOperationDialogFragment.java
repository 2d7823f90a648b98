/*
 * Shows a bottom sheet with the actions allowed on one inventory transfer in its current state. It
 * works from three arguments: "status", "type" and "operations", which is a JSON string.
 * onCreateView reads status, then onViewCreated prepares the RecyclerView and calls
 * callBlockService. callBlockService chooses each row from permission checks and labels it from
 * the "Operations" entry whose code matches "type". Tapping a row hands its BlockModel to the
 * listener and dismisses the sheet. The arguments must be set before the view is created, because
 * every helper reads them through getArguments().
 */
package com.telvavan.inventory.bottomsheetoperations;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.inventory.InventoryUtils;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested adapter reads mListener and calls dismiss() on this fragment, so it must stay an
 * inner class.
 */
public class InventoryDetailsOperationDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    /**
     * The listener comes from the constructor or is resolved in onAttach. It is cleared in
     * onDetach, and taps are ignored while it is null.
     */
    private onInventoryOperationClickListener mListener;
    private RecyclerView recyclerView;
    /**
     * Set from the "status" argument in onCreateView. callBlockService compares it to "Requested"
     * and "Approved" ignoring case. Any other value gives an empty sheet. A missing argument makes
     * equalsIgnoreCase throw.
     */
    public String status;

    /**
     * The framework uses this public no-argument constructor when it recreates the fragment, and
     * onAttach then supplies the listener.
     */
    public InventoryDetailsOperationDialogFragment() {
    }

    public InventoryDetailsOperationDialogFragment(onInventoryOperationClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Builds the rows for the current status. "Requested" can give approve, deliver and reject
     * rows, and "Approved" can give deliver and reject. Each row holds the text found by
     * checkButtonName for a "bn_" key, the key itself, and the text found for the matching
     * "_display" key.
     */
    private void callBlockService() {
        ArrayList<BlockModel> list = new ArrayList<>();
        if (status.equalsIgnoreCase("Requested")) {
            // Approve is offered in two cases: the matching operation has is_confirmed and the
            // "inv_mrf_ard" submodule is present, or the role grants the approve code for this
            // transfer type. For example, is_confirmed false with the approve code granted still
            // shows the row.
            if ((checkisApprovalRequired() && isCheckOperation()) || isValidateCodeandModuleOperaiton("Approve")) {
                list.add(new BlockModel(0, checkButtonName("bn_approved"), "bn_approved",checkButtonName("approved_display")));
            }
            // Deliver and reject only need the submodule check or the matching permission code,
            // not is_confirmed.
            if (isCheckOperation() || isValidateCodeandModuleOperaiton("deliver"))
                list.add(new BlockModel(1, checkButtonName("bn_delivered"), "bn_delivered",checkButtonName("delivered_display")));
            if (isCheckOperation() || isValidateCodeandModuleOperaiton("cancel"))
                list.add(new BlockModel(2, checkButtonName("bn_rejected"), "bn_rejected",checkButtonName("rejected_display")));

        }
        else if(status.equalsIgnoreCase("Approved")){
            // Once approved, approve is no longer offered. Deliver and reject follow the same
            // rules as in the requested state.
            if (isCheckOperation()  || isValidateCodeandModuleOperaiton("deliver"))
                list.add(new BlockModel(2, checkButtonName("bn_delivered"), "bn_delivered",checkButtonName("delivered_display")));
            if (isCheckOperation()  || isValidateCodeandModuleOperaiton("cancel"))
                list.add(new BlockModel(2, checkButtonName("bn_rejected"), "bn_rejected",checkButtonName("rejected_display")));


        }


        // A new adapter replaces any earlier one. An empty list leaves the sheet with no rows.
        BlockDetailsAdapter blockDetailsAdapter = new BlockDetailsAdapter(list, status);
        recyclerView.setAdapter(blockDetailsAdapter);

    }

    /**
     * Parses the "operations" argument again on every call and scans "Operations" for the first
     * entry whose "code" equals the "type" argument, ignoring case. It returns that entry's string
     * under the given key. It returns "" when no entry matches, the key is absent (optString
     * default) or parsing fails.
     */
    private String checkButtonName(String bnApproved) {
        String sourcelocation = "";
        JSONArray jsonArrayin;
        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("operations"));
            JSONObject jsonObjectin = jsonObject.optJSONObject("data");
            // The argument must hold a "data" object with an "Operations" array. Only
            // JSONException is caught here.
            jsonArrayin = jsonObjectin.optJSONArray("Operations");
            for (int i = 0; i < jsonArrayin.length(); i++) {
                JSONObject oJobjectin = jsonArrayin.optJSONObject(i);
                String code = oJobjectin.optString("code");
                int iid = oJobjectin.optInt("id");
                if (getArguments().getString("type").equalsIgnoreCase(code)) {

                    sourcelocation = oJobjectin.optString(bnApproved);
                    return sourcelocation;
                } else if (getArguments().getString("type").equalsIgnoreCase(code)) {

                    sourcelocation = oJobjectin.optString(bnApproved);
                    return sourcelocation;
                } else if (getArguments().getString("type").equalsIgnoreCase(code)) {
                    sourcelocation = oJobjectin.optString(bnApproved);
                    return sourcelocation;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sourcelocation;
    }

    /**
     * Uses the same scan as checkButtonName but returns the first matching entry's "is_confirmed".
     * The result is false when nothing matches, the field is absent (optBoolean default) or
     * parsing fails.
     */
    private boolean checkisApprovalRequired() {
        boolean sourcelocationisconfirmed = false;
        JSONArray jsonArrayin;
        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("operations"));
            JSONObject jsonObjectin = jsonObject.optJSONObject("data");
            jsonArrayin = jsonObjectin.optJSONArray("Operations");
            for (int i = 0; i < jsonArrayin.length(); i++) {
                JSONObject oJobjectin = jsonArrayin.optJSONObject(i);
                String code = oJobjectin.optString("code");
                int iid = oJobjectin.optInt("id");
                String bnDelvered = oJobjectin.optString("bn_delivered");
                if (getArguments().getString("type").equalsIgnoreCase(code)) {

                    sourcelocationisconfirmed = oJobjectin.optBoolean("is_confirmed");

                    return sourcelocationisconfirmed;
                } else if (getArguments().getString("type").equalsIgnoreCase(code)) {

                    sourcelocationisconfirmed = oJobjectin.optBoolean("is_confirmed");
                    return sourcelocationisconfirmed;
                } else if (getArguments().getString("type").equalsIgnoreCase(code)) {
                    sourcelocationisconfirmed = oJobjectin.optBoolean("is_confirmed");
                    return sourcelocationisconfirmed;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sourcelocationisconfirmed;
    }


    /**
     * Reads the module list stored under Utils.AVALIBLE_MODUEL and turns it into MainResponse
     * objects with Gson. It returns true if any module titled "Inventory" lists a submodule whose
     * id is "inv_mrf_ard".
     */
    private boolean isCheckOperation() {
        Gson gson = new Gson();
        String json = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        List<MainResponse> list = gson.fromJson(json, type);
        // This local shadows the field status, and the field is left unchanged.
        boolean status = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equalsIgnoreCase("Inventory")) {
                for (int pp = 0; pp < list.get(i).subModulesList.size(); pp++) {
                    if ("inv_mrf_ard".equalsIgnoreCase(list.get(i).subModulesList.get(pp).id)) {
                        status = true;
                        // break only leaves the inner loop, but once status is true nothing resets
                        // it.
                        break;
                    }
                }
            }
        }
        boolean isAvaliable = status;

        return isAvaliable;
    }

    /**
     * Maps the "type" code and an action word ("Approve", "deliver" or "cancel", ignoring case) to
     * an InventoryUtils permission code, then asks isOperationCodeAvailable. An unrecognised
     * action, or a code outside the three transfer kinds, leaves the result false.
     */
    private boolean isValidateCodeandModuleOperaiton(String operationsbn_delvered) {
        boolean sourcelocationisconfirmed = false;
        JSONArray jsonArrayin;
        try {
            JSONObject jsonObject = new JSONObject(getArguments().getString("operations"));
            JSONObject jsonObjectin = jsonObject.optJSONObject("data");
            jsonArrayin = jsonObjectin.optJSONArray("Operations");
            // every matching operation is checked; the last match decides
            for (int i = 0; i < jsonArrayin.length(); i++) {
                JSONObject oJobjectin = jsonArrayin.optJSONObject(i);
                String code = oJobjectin.optString("code");
                if (getArguments().getString("type").equalsIgnoreCase(code)) {

                    // For example, when the type matches INCOMING_TRANSFERS and the action is
                    // "deliver", the INWARD_DELIVER_TRANSFERS permission decides.
                    if (code.equalsIgnoreCase(InventoryUtils.INCOMING_TRANSFERS)) {
                        if (operationsbn_delvered.equalsIgnoreCase("Approve")) {


                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.INWARD_APPROVAL_TRANSFERS);
                        } else if (operationsbn_delvered.equalsIgnoreCase("deliver")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.INWARD_DELIVER_TRANSFERS);


                        } else if (operationsbn_delvered.equalsIgnoreCase("cancel")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.INWARD_CANCEL_TRANSFERS);

                        }

                    } else if (code.equalsIgnoreCase(InventoryUtils.OUTGOING_TRANSFERS)) {
                        if (operationsbn_delvered.equalsIgnoreCase("Approve")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.OUTWARD_APPROVAL_TRANSFERS);
                        } else if (operationsbn_delvered.equalsIgnoreCase("deliver")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.OUTWARD_DELIVER_TRANSFERS);


                        } else if (operationsbn_delvered.equalsIgnoreCase("cancel")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.OUTWARD_CANCEL_TRANSFERS);

                        }
                    } else if (code.equalsIgnoreCase(InventoryUtils.INTERNAL_TRANSFERS)) {
                        if (operationsbn_delvered.equalsIgnoreCase("Approve")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.MATERIAL_APPROVAL_TRANSFERS);
                        } else if (operationsbn_delvered.equalsIgnoreCase("deliver")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.MATERIAL_DELIVER_TRANSFERS);


                        } else if (operationsbn_delvered.equalsIgnoreCase("cancel")) {
                            sourcelocationisconfirmed = InventoryUtils.isOperationCodeAvailable(InventoryUtils.MATERIAL_CANCEL_TRANSFERS);

                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sourcelocationisconfirmed;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout linearLayout = v.findViewById(R.id.coordinatorLayout_tanker_list);
        // The root is made transparent here, and setupDialog clears the sheet container's
        // background, so neither paints over the rows.
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // Read here because onViewCreated, which runs next, needs status in callBlockService.
        status = getArguments().getString("status");
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor is kept. Otherwise CommonHelper.hostListener
        // obtains one from the host.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onInventoryOperationClickListener.class);
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        // After detach, onClick skips the callback and the fragment no longer refers to the host.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This must run after recyclerView is assigned, because callBlockService sets its adapter.
        callBlockService();

    }

    /**
     * Registers a show listener, since the bottom sheet container is looked up from the shown
     * dialog. The annotation suppresses the restricted-API lint warning on this override.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // requireNonNull throws at once if getDialog() returns null.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // clear the sheet's default background so the layout's own shows
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(com.telvavan.R.id.design_bottom_sheet);
                // If the sheet container id is not found, the default background is left as it is.
                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });

    }


    /**
     * Implemented by the host, or passed in, to receive the chosen action row.
     */
    public interface onInventoryOperationClickListener {
        void onOperationClicked(BlockModel item);
    }

    /**
     * Shows each BlockModel's display name. mItems is what is bound and counted, and
     * mFilteredItems keeps the list the adapter was built with. Both start as the same list
     * object.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;
        private String statusvalue;

        public BlockDetailsAdapter(ArrayList<BlockModel> items, String status) {
            this.mItems = items;
            this.mFilteredItems = items;
            this.statusvalue = status;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Binds from mItems, so after a filter the positions refer to the narrowed list.
            holder.setData(mItems.get(position).getStrDisplayname());

        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public Filter getFilter() {

            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    // An empty query restores the list the adapter was built with. Otherwise a row
                    // is kept when its display name contains the query, ignoring case. For
                    // example, "del" keeps a row shown as "Deliver" and drops "Reject".
                    String query = charSequence.toString();
                    if (query.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> temp = new ArrayList<>();
                        for (BlockModel item : mFilteredItems) {
                            if (item.getStrDisplayname().toLowerCase().contains(query.toLowerCase())) {
                                temp.add(item);
                            }
                        }

                        mItems = temp;
                    }

                    FilterResults results = new FilterResults();
                    results.values = mItems;
                    return results;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Filter runs this on the UI thread after filtering. notifyDataSetChanged then
                    // rebinds every row from the new mItems.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();

                }

            };
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            String item;
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = itemView.findViewById(R.id.textView);
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }

            @Override
            public void onClick(View view) {

                if (mListener != null) {

                    // The position is taken at tap time, so it indexes the current mItems,
                    // including after filtering.
                    int pos = getAdapterPosition();

                    BlockModel selected = mItems.get(pos);
                    mListener.onOperationClicked(selected);
                    // The sheet closes only after the host has received the selection.
                    dismiss();

                }

            }
        }
    }
}
