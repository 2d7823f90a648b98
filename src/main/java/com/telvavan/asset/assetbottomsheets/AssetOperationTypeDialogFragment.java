/*
 * A bottom sheet lists the asset operations the user may pick and reports the picked one to a
 * listener. The list is the fixed set of operations, kept only where a code matches a submodule id
 * of the Asset Registry module, which is stored as JSON in the application settings. The "status"
 * argument is read in onCreateView, then onViewCreated builds the list and the adapter. When the
 * status text occurs in the make-operative label, the first row is tinted and tapping it does
 * nothing. The listener comes from the constructor or, if none was given, from the host in
 * onAttach, and it is cleared on detach.
 */
package com.telvavan.asset.assetbottomsheets;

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
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AssetOperationTypeDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    private RecyclerView recyclerView;
    private AssetOperationTypeDialogFragment.ItemClickListenerSelectedIssueType mListener;
    /**
     * Set from the "status" fragment argument; both the row tint and the tap handling test it.
     */
    public String status;

    public AssetOperationTypeDialogFragment() {
    }

    /**
     * The system recreates the fragment through the empty constructor, so onAttach then looks the
     * listener up on the host.
     */
    public AssetOperationTypeDialogFragment(ItemClickListenerSelectedIssueType listener) {

        mListener = listener;

    }

    private void callBlockService() {
        Gson gson = new Gson();
        // The stored module list is read and parsed again each time the sheet's view is built.
        String strModulesListValue = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        java.lang.reflect.Type strAvailibleModulesListValue = new TypeToken<List<MainResponse>>() {
        }.getType();
        List<MainResponse> strAvailibleModulesList = gson.fromJson(strModulesListValue, strAvailibleModulesListValue);
        ArrayList<BlockModel> blocksList = new ArrayList<>();
        // These first two entries share one code, so the same submodule shows both of them or
        // neither.
        blocksList.add(new BlockModel(0, getString(R.string.make_asset_operative), "ar_assets_storeinwarehouse"));
        blocksList.add(new BlockModel(1, getString(R.string.store_in_warehouse), "ar_assets_storeinwarehouse"));
        // Ids are not in list order: id 3 comes before 2, and 8 sits in the middle.
        blocksList.add(new BlockModel(3, getString(R.string.in_break), "ar_assets_breakdown"));
        blocksList.add(new BlockModel(2, getString(R.string.tag), "ar_assets_tagassets"));
        blocksList.add(new BlockModel(8, "Tag RFID", "tag_rfid"));
        blocksList.add(new BlockModel(4, getString(R.string.replace), "ar_assets_replaceassets"));
        blocksList.add(new BlockModel(5, getString(R.string.move), "ar_assets_moveassets"));
        blocksList.add(new BlockModel(6, getString(R.string.validate), "ar_assets_validateassets"));
        blocksList.add(new BlockModel(7, getString(R.string.scrap), "ar_assets_scrapassets"));

        // Output order follows blocksList, not the ids or the stored modules; for each operation,
        // every module and every submodule is checked.
        ArrayList<BlockModel> mList = new ArrayList<>();
        for (int i = 0; i < blocksList.size(); i++) {
            for (int j = 0; j < strAvailibleModulesList.size(); j++) {

                // The module is matched by its localized title, ignoring case.
                if (strAvailibleModulesList.get(j).getTitle().equalsIgnoreCase(getResources().getString(R.string.Asset_Registry))) {
                    for (int k = 0; k < strAvailibleModulesList.get(j).subModulesList.size(); k++) {
                        // An operation is added once for each matching submodule, so a repeated id
                        // or a repeated Asset Registry module adds it again.
                        if (blocksList.get(i).getCode().equalsIgnoreCase(strAvailibleModulesList.get(j).subModulesList.get(k).id)) {

                            // The two-argument BlockModel keeps only id and label, so the code
                            // does not reach the listener.
                            mList.add(new BlockModel(blocksList.get(i).getId(), blocksList.get(i).getStrDisplayname()));
                        }
                    }
                }
            }
        }
        BlockDetailsAdapter blockDetailsAdapter = new BlockDetailsAdapter(mList, status);
        recyclerView.setAdapter(blockDetailsAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v1 = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout layoutContainerStatusTanker = v1.findViewById(R.id.coordinatorLayout_tanker_list);
        layoutContainerStatusTanker.setBackgroundColor(Color.TRANSPARENT);
        // Requires an arguments Bundle; the value is set here, before onViewCreated builds the
        // adapter that reads it.
        status = getArguments().getString("status");

        return v1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener from the constructor takes precedence over the host.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedIssueType.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once cleared, taps in the adapter do nothing until the fragment is attached again.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after onCreateView, so status and recyclerView are both set by now.
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Uses the dialog the superclass has just set up; the listener waits for show because the
        // sheet container is looked up only at that point.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(com.telvavan.R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                // The background of the Material sheet container is removed, so only the inflated
                // layout's own drawing is visible.
                bottomSheet.setBackground(null); //transparent
            }
        });
    }

    public interface ItemClickListenerSelectedIssueType {
        void onItemClickAssetOperation(BlockModel mItem);
    }

    //inner
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        /**
         * mItems is the shown list; mFilteredItems keeps the full list and starts as the same list
         * object.
         */
        private ArrayList<BlockModel> mItems;
        private String statusvalue;
        private ArrayList<BlockModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> items, String Statusvalue) {
            super();
            mItems = items;
            statusvalue = Statusvalue;
            mFilteredItems = mItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(inflater.inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The make-operative label is tested for containing the status, not the reverse, and
            // only row 0 is tinted.
            if (getString(R.string.make_asset_operative).contains(status)) {
                if (position == 0) {
                    holder.textView.setTextColor(getResources().getColor(R.color.color_light_white));

                }
            }
            holder.setData(mItems.get(position).getStrDisplayname());
        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String str = charSequence.toString();
                    if (str.isEmpty()) {
                        // An empty query shows the full list again.
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> mResultList = new ArrayList<>();
                        for (BlockModel tj : mFilteredItems) {
                            // Case-insensitive substring match on the display label.
                            if (tj.getStrDisplayname().toLowerCase().contains(str.toLowerCase())) {
                                mResultList.add(tj);

                            }
                        }
                        mItems = mResultList;
                    }
                    FilterResults fr = new FilterResults();
                    fr.values = mItems;
                    return fr;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public boolean isEnabled(int position) {
            // Row 0 is the one treated as disabled for the make-operative status.
            if (position == 0) {
                return false;
            }
            return true;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            public void setData(String item) {
                this.item = item;
                this.textView.setText(item);
            }

            @Override
            public void onClick(View v) {


                // Without a listener, for example after detach, the tap is ignored and the sheet
                // stays open.
                if (mListener != null) {
                    int pos = getAdapterPosition();
                    BlockModel mModel = mItems.get(pos);
                    // Same status test as in binding: for row 0 the listener is not called and the
                    // sheet stays open; any other row is reported and the sheet closes.
                    if (getString(R.string.make_asset_operative).contains(status)) {
                        if (pos == 0) {
                            isEnabled(pos);
                        } else {
                            mListener.onItemClickAssetOperation(mModel);
                            dismiss();
                        }
                    } else {
                        mListener.onItemClickAssetOperation(mModel);
                        dismiss();

                    }

                }


            }
        }
    }
}
