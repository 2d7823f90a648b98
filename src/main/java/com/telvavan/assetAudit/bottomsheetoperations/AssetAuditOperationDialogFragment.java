/*
 * Shows a bottom sheet whose list holds one fixed operation, "Perform Asset Audit". Tapping that
 * row passes its BlockModel and the tapped view to an onAssetAuditOperations listener, then closes
 * the sheet. The listener either comes through the constructor or, if none was given, is looked up
 * from the host in onAttach. It is cleared in onDetach, so a listener given to the constructor is
 * not restored after a detach, and onAttach then looks one up from the host instead. onViewCreated
 * sets up the RecyclerView and calls callBlockService to install the adapter, and setupDialog
 * clears the sheet container's background each time the dialog is shown.
 */
package com.telvavan.assetAudit.bottomsheetoperations;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.Objects;

public class AssetAuditOperationDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";

    public interface onAssetAuditOperations
    {
        void onAssetAuditOperationClicked(BlockModel item, View view);
    }

    /**
     * Receives row taps; when it is null, taps do nothing and the sheet stays open.
     */
    private onAssetAuditOperations mListener;

    private RecyclerView recyclerView;

    /**
     * Used when the framework recreates the fragment; the listener then has to come from onAttach.
     */
    public  AssetAuditOperationDialogFragment(){
    }

    public  AssetAuditOperationDialogFragment(onAssetAuditOperations mListener){
        this.mListener=mListener;
    }


    /**
     * Builds the one-item list in memory and installs a new adapter; it relies on recyclerView
     * already being assigned in onViewCreated.
     */
    private void callBlockService()
    {
        ArrayList<BlockModel> airlineModelArrayList=new ArrayList<>();
        airlineModelArrayList.add(new BlockModel(1,"Perform Asset Audit","", false));
        BlockDetailsAdapter mAdapter=new BlockDetailsAdapter(airlineModelArrayList,"");
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        View v = layoutInflater.inflate(R.layout.activity_select_issue_type, viewGroup, false);
        LinearLayout coordinatorLayoutTanker_listlayout = v.findViewById(R.id.coordinatorLayout_tanker_list);
        // The root layout draws no background of its own.
        coordinatorLayoutTanker_listlayout.setBackgroundColor(Color.TRANSPARENT);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given to the constructor takes priority; the host is asked only when none was
        // supplied.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onAssetAuditOperations.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clearing the listener makes onClick skip the callback once the fragment is detached.
        mListener = null;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView=view.findViewById(R.id.recyclerViewBlock);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip extra layout passes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        // The listener runs when the dialog is shown, by which point the sheet container exists
        // and can be looked up.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = d.findViewById(com.telvavan.R.id.design_bottom_sheet);
                // If the container cannot be found, the default background stays.
                if (bottomSheet == null) {
                    return;
                }
                // Removing the container background lets the transparent root layout from
                // onCreateView show what is behind the sheet.
                bottomSheet.setBackground(null);
            }
        });
    }


    /**
     * mItems is the list that is displayed and clicked, while mFilteredItems keeps the full list,
     * whatever its name suggests.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<BlockModel> mItems;

        private ArrayList<BlockModel> mFilteredItems;

        private String statusvalue;


        public  BlockDetailsAdapter(ArrayList<BlockModel> items,String statusvalue) {
            this.mItems = items;
            // Both fields start as the same list; filtering only swaps mItems for a new list and
            // never edits the original.
            this.mFilteredItems = items;
            this.statusvalue=statusvalue;
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView textView;

            String item;


            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position indexes mItems, so after filtering a tap maps to the row that
                    // was actually shown.
                    int position = getAdapterPosition();
                    BlockModel obj=mItems.get(position);
                    mListener.onAssetAuditOperationClicked(obj,view);
                    // The sheet closes only after the listener has been told of the choice.
                    dismiss();
                }
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }
        }

        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false);
            return new BlockDetailsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BlockDetailsAdapter.ViewHolder viewHolder, int position) {
            viewHolder.setData(mItems.get(position).getStrDisplayname());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        @Override
        public Filter getFilter() {
            // A case-insensitive substring match over the full list; for example, "audit" keeps
            // "Perform Asset Audit", "xyz" keeps nothing, and an empty query restores the full
            // list.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel airlineModel : mFilteredItems) {
                            if (airlineModel.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())){
                                filteredList.add(airlineModel);
                            }
                        }
                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Takes the list built in performFiltering as the displayed list and redraws
                    // every row.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }
    }

}
