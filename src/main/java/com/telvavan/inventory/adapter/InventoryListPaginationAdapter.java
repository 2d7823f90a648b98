/*
 * Shows a paged list of inventory requests, with a spinner row at the end while the next page
 * loads. Callers append records with add or addAll, show the spinner with addLoadingFooter before
 * a fetch and hide it with removeLoadingFooter afterwards. Each change sends single insert or
 * remove notifications rather than a full refresh. Row type comes from position: the slot just
 * past the last record is the spinner when the footer flag is set, and every other slot is a
 * record row. Tapping a record passes its model to the constructor's listener, and every status is
 * drawn in the one color code given there.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.inventory.model.InventoryListModel;

import java.util.ArrayList;

public class InventoryListPaginationAdapter extends RecyclerView.Adapter {

    private static final long CLICK_TIME_INTERVAL = 300L;
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private boolean isLoadingAdded = false;
    private boolean isLongPressedClicked = false;
    private int iterate = 0;
    private RecyclerViewClickListener mListener;
    private Context context;
    /**
     * Records backing the rows; the footer is not stored here, only flagged by isLoadingAdded.
     */
    private ArrayList<InventoryListModel> inventoryLists;
    /**
     * Reassigned in add to refer to the same list as inventoryLists.
     */
    private ArrayList<InventoryListModel> inventorytArrayList;
    private long mLastClickTime = System.currentTimeMillis();
    private String strColorCode;
    private String strType;
    private String strFrom;


    public InventoryListPaginationAdapter(Context context, RecyclerViewClickListener mListener, String strColorCode, String strType) {
        this.context = context;
        inventoryLists = new ArrayList<>();
        inventorytArrayList = new ArrayList<>();
        this.mListener = mListener;
        this.strColorCode = strColorCode;
        this.strType = strType;
        // Stable ids are on, but getItemId returns the position, so an id follows the slot rather
        // than the record.
        setHasStableIds(true);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM: {
                viewHolder = getViewHolder(parent, inflater);
                break;
            }

            case LOADING: {
                View v2 = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
            }
        }
        // Only ITEM and LOADING reach the switch, as getItemViewType returns nothing else.
        return viewHolder;
    }


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForColorStateLists"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The spinner row has no model, so result stays null for it and is only read in the ITEM
        // case.
        InventoryListModel result = getItemViewType(position) == ITEM ? inventoryLists.get(position) : null;

        switch (getItemViewType(position)) {
            case ITEM:
                InventoryListVH holder1 = (InventoryListVH) holder;
                holder1.txtInventorySeq.setText(result.getStrInventorySeq());
                // Upper-cases the first letter, e.g. "pending" becomes "Pending"; the status needs
                // at least one character for substring(0, 1).
                String strIn = result.getStrStatus().substring(0, 1).toUpperCase() + result.getStrStatus().substring(1);
                holder1.txtStatus.setText(strIn);
                holder1.txtRequestedItems.setText(result.getStrRequestedItems());
                holder1.txtSourceDetails.setText(result.getStrSourceDetails());
                holder1.txtRequestedBy.setText(result.getStrRequestedBy());
                holder1.txtRequestedDate.setText(result.getStrRequestedDate());
                // Every row gets the same color from the constructor; Color.parseColor throws
                // IllegalArgumentException for a code it cannot parse.
                holder1.txtStatus.setTextColor(Color.parseColor(strColorCode));
                break;

            case LOADING:
//                Do nothing
                break;
        }

    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_inventory_list_row, parent, false);
        viewHolder = new InventoryListVH(v1);
        return viewHolder;
    }


    /*
     *   Lazy Load Implementation Methods
     * */
    public void add(InventoryListModel r) {
        inventoryLists.add(r);
        // Assignment, not a copy: both fields now name one list.
        inventorytArrayList = inventoryLists;
        // Announces the new last record; with 3 records the insert is at index 2.
        notifyItemInserted(inventorytArrayList.size() - 1);
    }

    public void addAll(ArrayList<InventoryListModel> moveResults) {
        // Each record is added and announced separately, one insert notification per item.
        for (InventoryListModel result : moveResults) {
            add(result);
        }
    }

    public void addLoadingFooter() {
        // The footer row is inserted after the last real item.
        if (!isLoadingAdded) {
            // The flag keeps a second footer from being announced.
            isLoadingAdded = true;
            notifyItemInserted(inventoryLists.size());
        }
    }

    public void clear() {
        // Dropping the footer first makes getItemCount count only records, so the loop below ends
        // once the list is empty.
        removeLoadingFooter();
        while (getItemCount() > 0) {
            // indexOf finds the first record at index 0, so each pass removes exactly one row.
            remove(getItem(0));
        }
    }

    public InventoryListModel getItem(int position) {
        return inventoryLists.get(position);
    }

    @Override
    public int getItemCount() {
        // E.g. 10 records with the footer flag set gives 11 rows.
        return inventoryLists == null ? 0 : inventoryLists.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // With the footer flag set, the spinner is an extra row after the last real record.
        return (position == inventoryLists.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    public boolean isEmpty() {
        return inventoryLists == null || inventoryLists.isEmpty();
    }

    public void remove(InventoryListModel r) {
        // Looks the record up by equals; a record not in the list is ignored.
        int position = inventoryLists.indexOf(r);
        if (position > -1) {
            inventoryLists.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // The footer sat at index size, just after the last record.
            notifyItemRemoved(inventoryLists.size());
        }
    }

    public interface RecyclerViewClickListener {
        void onClickInventoryList(InventoryListModel obj);
    }

    public class InventoryListVH extends RecyclerView.ViewHolder {

        TextView txtInventorySeq, txtStatus, txtRequestedItems, txtSourceDetails, txtRequestedBy, txtRequestedDate;

        public InventoryListVH(View itemView) {
            super(itemView);
            txtInventorySeq = itemView.findViewById(R.id.txt_inventory_seq);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtRequestedItems = itemView.findViewById(R.id.txt_requested_items);
            txtSourceDetails = itemView.findViewById(R.id.txt_source_details);
            txtRequestedBy = itemView.findViewById(R.id.txt_requested_by);
            txtRequestedDate = itemView.findViewById(R.id.txt_requested_date);

            // Decided once when the holder is made, so strType must be set before the first row is
            // created; "internal" in any letter case hides the requester field.
            if (strType.equalsIgnoreCase("internal")) {
                txtRequestedBy.setVisibility(View.GONE);
            } else
                txtRequestedBy.setVisibility(View.VISIBLE);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Reads the record at the current position when tapped, so the listener gets
                    // the one shown now even after inserts or removals.
                    mListener.onClickInventoryList(inventoryLists.get(getAdapterPosition()));
                }
            });
        }
    }

    public static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
