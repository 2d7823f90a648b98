/*
 * Shows a bottom sheet of inventory actions the user may start. It offers one row for each
 * recognised transfer type in the "operations" JSON that the user's permission codes allow, plus a
 * "Stock Audit" row when the Inventory module includes that submodule. onCreateView stores the
 * "status" and "operations" arguments, and onViewCreated then builds the list in callBlockService.
 * Each row's icon is chosen from its label text. Tapping a row passes its BlockModel to the
 * listener and dismisses the sheet.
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
import android.widget.ImageView;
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

public class InventoryOperationDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    /**
     * The listener comes from the constructor or onAttach and is cleared in onDetach. onClick does
     * nothing while it is null.
     */
    private onInventoryOperationClickListener mListener;
    private RecyclerView recyclerView;
    public String status;
    /**
     * Raw JSON from the "operations" argument. It is stored in onCreateView and parsed later in
     * callBlockService.
     */
    private String arrOperations;

    public InventoryOperationDialogFragment() {
    }

    public InventoryOperationDialogFragment(onInventoryOperationClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Each "Operations" entry whose code is one of the three transfer kinds adds at most one row.
     * The row gets a fixed English label, the entry's "id", its "bn_delivered" text and its
     * "is_confirmed" flag. Rows follow array order, and Stock Audit always comes last. For
     * example, entries [internal, incoming] with "inv_mrf_request" granted give "Request Material"
     * then "Accept Inward".
     */
    private void callBlockService() {
        ArrayList<BlockModel> list = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(arrOperations);
            JSONObject jsonObjectin = jsonObject.optJSONObject("data");
            JSONArray jsonArrayin = jsonObjectin.optJSONArray("Operations");
            for (int i = 0; i < jsonArrayin.length(); i++) {
                JSONObject oJobjectin = jsonArrayin.optJSONObject(i);
                String code = oJobjectin.optString("code");
                int iid = oJobjectin.optInt("id");
                String bnDelvered = oJobjectin.optString("bn_delivered");
                boolean maprfard = oJobjectin.optBoolean("is_confirmed");
                if (InventoryUtils.INCOMING_TRANSFERS.equalsIgnoreCase(code)) {

                    // "inv_mrf_request" unlocks all three transfer rows. Without it, each row
                    // needs its own add-transfer code.
                    if (InventoryUtils.isOperationCodeAvailable("inv_mrf_request") || InventoryUtils.isOperationCodeAvailable("inv_inw_add_transfer")) {
                        list.add(new BlockModel(iid, "Accept Inward", bnDelvered, maprfard));
                    }
                } else if (InventoryUtils.OUTGOING_TRANSFERS.equalsIgnoreCase(code)) {
                    if (InventoryUtils.isOperationCodeAvailable("inv_mrf_request") || InventoryUtils.isOperationCodeAvailable("inv_outw_add_transfer")) {
                        list.add(new BlockModel(iid, "Create Outward", bnDelvered, maprfard));
                    }
                } else if (InventoryUtils.INTERNAL_TRANSFERS.equalsIgnoreCase(code)) {
                    if (InventoryUtils.isOperationCodeAvailable("inv_mrf_request") || InventoryUtils.isOperationCodeAvailable("inv_matreq_add_transfer")) {

                        list.add(new BlockModel(iid, "Request Material", bnDelvered, maprfard));
                    }
                }
            }
        } catch (JSONException e) {

            // Rows added before a parse failure are kept, and the Stock Audit check still runs.
            e.printStackTrace();
        }


        // This row has a fixed id of 1, an empty key and a false flag, because it does not come
        // from the JSON.
        if (isCheckOperation())
            list.add(new BlockModel(1, "Stock Audit", "", false));
        BlockDetailsAdapter blockDetailsAdapter = new BlockDetailsAdapter(list, status);
        recyclerView.setAdapter(blockDetailsAdapter);

    }

    /**
     * Returns true if any module titled "Inventory" lists a submodule named "Create Stock Audit".
     * It matches the name, ignoring case, not the id.
     */
    private boolean isCheckOperation() {
        Gson gson = new Gson();
        String json = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        List<MainResponse> list = gson.fromJson(json, type);
        // This local shadows the field status.
        boolean status = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getTitle().equalsIgnoreCase("Inventory")) {
                for (int pp = 0; pp < list.get(i).subModulesList.size(); pp++) {
                    if ("Create Stock Audit".equalsIgnoreCase(list.get(i).subModulesList.get(pp).name)) {
                        status = true;
                        break;
                    }
                }
            }
        }
        boolean isAvaliable = status;

        return isAvaliable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout linearLayout = v.findViewById(R.id.coordinatorLayout_tanker_list);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        status = getArguments().getString("status");
        // Both values must be read here, because onViewCreated calls callBlockService right after.
        arrOperations = getArguments().getString("operations");
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // A listener passed to the constructor is kept. Otherwise CommonHelper.hostListener
            // obtains one from the host.
            mListener = CommonHelper.hostListener(this, context, onInventoryOperationClickListener.class);
        }
    }

    @Override
    public void onDetach() {

        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // This must follow the recyclerView assignment, because callBlockService sets its adapter.
        callBlockService();

    }

    /**
     * Registers a show listener so the sheet container can be found in the shown dialog. The
     * annotation suppresses the restricted-API lint warning on this override.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

                // clear the sheet's default background so the layout's own shows
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(com.telvavan.R.id.design_bottom_sheet);
                // If the container id is not found, the default background stays.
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
     * Binds display names from mItems. mFilteredItems keeps the list the adapter was built with,
     * and both start as the same object.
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
            // This item layout has an icon view, which setData fills.
            return new ViewHolder(SharedHelpers.inflate(parent, R.layout.fragment_inventory_bottom_sheet_operation, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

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
                    // is kept when its display name contains the query, ignoring case.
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

                    // Filter runs this on the UI thread. notifyDataSetChanged rebinds every row
                    // from the new mItems.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();

                }

            };
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            String item;
            TextView textView;
            ImageView imgOperation;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = itemView.findViewById(R.id.textView);
                imgOperation=itemView.findViewById(R.id.img_operations);
            }

            /**
             * The icon is chosen by matching the label text set in callBlockService, so changing a
             * label there means changing it here as well. Any other label, including "Stock
             * Audit", gets the audit icon.
             */
            public void setData(String item) {
                this.item = item;
                textView.setText(item);

                if(item.equalsIgnoreCase("Accept Inward") ){
                    imgOperation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_hs_inventory_inward));
                }
                else if(item.equalsIgnoreCase("Create Outward"))
                {
                    imgOperation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_hs_inventory_outward));

                }
                else if(item.equalsIgnoreCase("Request Material"))
                {
                    imgOperation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_hs_inventory_material_request));

                }
                else
                    imgOperation.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_hs_inventory_audit));

            }

            @Override
            public void onClick(View view) {

                if (mListener != null) {

                    // The position is taken at tap time, so it indexes the current mItems after
                    // any filtering.
                    int pos = getAdapterPosition();

                    BlockModel selected = mItems.get(pos);
                    mListener.onOperationClicked(selected);
                    // The sheet closes only after the host has handled the selection.
                    dismiss();

                }

            }
        }
    }
}
