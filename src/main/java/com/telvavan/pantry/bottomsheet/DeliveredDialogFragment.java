/*
 * Shows a bottom sheet of order actions chosen from a status string and a scan flag passed in the
 * fragment arguments, and reports the tapped action to a listener. onCreateView reads both
 * arguments, then onViewCreated builds the action list in callBlockService and hands it to the
 * inner adapter, so the arguments are read before the list is built. The listener comes from the
 * constructor or, on attach, from the host, and is cleared on detach. While it is set, a row tap
 * forwards that row's BlockModel and dismisses the sheet; setupDialog removes the Material sheet
 * container's own background once the dialog shows.
 */
package com.telvavan.pantry.bottomsheet;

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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;
import java.util.Objects;

public class DeliveredDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set in onViewCreated; callBlockService expects it to already have a layout manager.
     */
    private RecyclerView recyclerView;
    public static final String TAG = "ActionBottomDialog";
    /**
     * Receives the chosen action; it is null after onDetach, and then row taps do nothing.
     */
    private ItemClickListenerDeliveryType mListener;
    /**
     * Both this and isScanEnabled are filled from the arguments in onCreateView and read only by
     * callBlockService.
     */
    private String strStatus;
    private boolean isScanEnabled;

    public interface ItemClickListenerDeliveryType {

        void onItemClickDelivery(BlockModel model);
    }

    /**
     * Lets the system recreate the fragment; the listener is then found in onAttach.
     */
    public DeliveredDialogFragment() {
    }

    /**
     * The listener is kept only until onDetach. A fragment rebuilt by the system through the
     * no-argument constructor takes it again from its host in onAttach.
     */
    public DeliveredDialogFragment(ItemClickListenerDeliveryType listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout layoutBackground = contentView.findViewById(R.id.coordinatorLayout_tanker_list);
        layoutBackground.setBackgroundColor(Color.TRANSPARENT);
        // The arguments must hold a non-null "status" string, because callBlockService calls
        // equalsIgnoreCase on it; a missing "is_scan_enable" reads as false.
        strStatus = getArguments().getString("status");
        isScanEnabled = getArguments().getBoolean("is_scan_enable");
        return contentView;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor is kept, and CommonHelper.hostListener is asked for
        // one from the host only when none was given.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerDeliveryType.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so a detached fragment keeps no link to its former host;
        // ViewHolder.onClick checks for this null.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        // The RecyclerView's own size does not depend on the adapter's contents, so item changes
        // need not resize it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs after recyclerView has a layout manager and after onCreateView has read the
        // arguments.
        callBlockService();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // requireNonNull makes a missing dialog fail here instead of at the listener call.
        Dialog d = getDialog();
        Objects.requireNonNull(d).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                // Looked up in onShow, once the dialog's views are in place; a null result leaves
                // the sheet unchanged.
                FrameLayout bottomSheet = d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet == null) {
                    return;
                }
                // change background of the bottom sheet
                bottomSheet.setBackground(null);
            }
        });
    }

    /**
     * Picks the rows from strStatus, matched without regard to case, and always appends obj last.
     * "Delivered" gives one row, (1, Mark as Cleaned). "Ordered" gives (4, Confirm Order) then (5,
     * Cancel Order). Any other status gives a delivery row with id 1, worded by isScanEnabled,
     * then (2, Edit Ordered Items) only for "Confirmed", then (3, Cancel Order); for example,
     * "Confirmed" with scan off yields Delivery, Edit Ordered Items, Cancel Order. Id 1 appears in
     * both the Delivered and the fallback branch, so the id alone does not say which text was
     * shown.
     */
    private void callBlockService() {
        BlockModel obj;
        ArrayList<BlockModel> arrayList = new ArrayList<>();
        if (strStatus.equalsIgnoreCase("Delivered")) {
            obj = new BlockModel(1, "Mark as Cleaned");
        } else if (strStatus.equalsIgnoreCase("Ordered")) {
            arrayList.add(new BlockModel(4, "Confirm Order"));
            obj = new BlockModel(5, "Cancel Order");
        } else {
            arrayList.add(isScanEnabled ? new BlockModel(1, "Scan to complete delivery") :
                    new BlockModel(1, "Delivery"));
            if (strStatus.equalsIgnoreCase("Confirmed")) {
                arrayList.add(new BlockModel(2, "Edit Ordered Items"));
            }

            obj = new BlockModel(3, "Cancel Order");
        }
        arrayList.add(obj);
        BlockDetailsAdapter projectsAdapter = new BlockDetailsAdapter(arrayList);
        recyclerView.setAdapter(projectsAdapter);
    }

    /**
     * Lists the actions and can narrow them by text. mItems is what is shown and clicked, while
     * mFilteredItems keeps the full list that the filter searches.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;


        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            // Both start as the same list object; the filter afterwards reassigns only mItems.
            mFilteredItems = items;
        }

        @NonNull
        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(final BlockDetailsAdapter.ViewHolder holder, final int position) {
            // Binds from mItems, so after filtering, positions refer to the narrowed list.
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
                public FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel model : mFilteredItems) {
                            if (model.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(model);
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
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    // Rebinds every row, since the whole list may have been replaced.
                    notifyDataSetChanged();
                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
            /**
             * Holds the text last bound; onClick takes the model from mItems instead.
             */
            String item;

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
                // Only when a listener is set does a tap report the row and dismiss; otherwise the
                // sheet stays open.
                if (mListener != null) {
                    // The position is read at click time so it indexes the list currently in
                    // mItems.
                    int pos = getAdapterPosition();
                    BlockModel model = mItems.get(pos);
                    mListener.onItemClickDelivery(model);
                    dismiss();
                }
            }
        }
    }
}
