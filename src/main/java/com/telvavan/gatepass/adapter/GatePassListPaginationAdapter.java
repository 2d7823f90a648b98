/*
 * Displays gate passes page by page: a caller appends each loaded page with addAll and brackets
 * the load with addLoadingFooter and removeLoadingFooter, which add or drop a progress row. Each
 * pass row shows purpose, name, sequence number, type, an "SR#" reference, a status label read
 * from a JSON config string and a background chosen by status; returnable passes also show their
 * return date. Row count and view types come from vmsList plus the footer flag, so changes to
 * either must go through these methods, which also notify RecyclerView. Tapping a row sends its
 * model to the RecyclerViewClickListener.
 */
package com.telvavan.gatepass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.gatepass.model.GatePassModel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged gate pass list; while isLoadingAdded is set a progress footer is an extra row after the
 * last item.
 */
public class GatePassListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final long CLICK_TIME_INTERVAL = 300;
    private Context context;
    private boolean isLoadingAdded = false;
    private boolean isLongPressedClicked = false;
    private RecyclerViewClickListener mListener;
    /**
     * Backing list for pass rows: row i is index i here, and the footer, when shown, sits at
     * position vmsList.size().
     */
    private ArrayList<GatePassModel> vmsList;
    private String strJsonConfigData, strFrom;
    private int iterate = 0;

    private long mLastClickTime = System.currentTimeMillis();

    public GatePassListPaginationAdapter(Context context, RecyclerViewClickListener listener, String strJsonConfigData) {
        this.context = context;
        this.strJsonConfigData = strJsonConfigData;
        vmsList = new ArrayList<>();
        mListener = listener;
        // With stable ids on, the value getItemId returns (the position) serves as each row's id.
        setHasStableIds(true);
    }

    // Looks up the display text for a status in the JSON config.
    private String SetBackgroundColorValue(String strState) {
        JSONObject jsonDataSecondLeve = null;
        try {
            // The config string is parsed again for every bound row, and a malformed string makes
            // the bind fail with a RuntimeException.
            jsonDataSecondLeve = new JSONObject(strJsonConfigData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // States match ignoring case; if the matched key is absent from the config the label is
        // empty, except for Rejected, which falls back to "Rejected".
        if (strState.equalsIgnoreCase("Created"))
            return jsonDataSecondLeve.optString("created_status_text");
        else if (strState.equalsIgnoreCase("Approved"))
            return jsonDataSecondLeve.optString("approved_status_text");
        else if (strState.equalsIgnoreCase("Exited"))
            return jsonDataSecondLeve.optString("exited_status_text");
        else if (strState.equalsIgnoreCase("Returned"))
            return jsonDataSecondLeve.optString("returned_status_text");
        else if (strState.equalsIgnoreCase("Return Approved"))
            return jsonDataSecondLeve.optString("ret_approved_status_text");
        else if (strState.equalsIgnoreCase("Rejected"))
            return jsonDataSecondLeve.optString("rejected_status_text", "Rejected");
        return "";
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.lazy_load_progress_bar, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_gate_pass_list_row, parent, false);
        viewHolder = new VisitorVH(v1);
        return viewHolder;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForColorStateLists"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The footer row has no model.
        GatePassModel gatePassModel = getItemViewType(i) == ITEM ? vmsList.get(i) : null;
        // 0 is ITEM, so only pass rows are bound and the footer keeps its layout as inflated.
        if (getItemViewType(i) == 0) {
            ((VisitorVH) holder).txtPurpose.setText(gatePassModel.getStrPurpose());
            ((VisitorVH) holder).txtBName.setText(gatePassModel.getStrBarrerName());
            ((VisitorVH) holder).txtStatus.setText(SetBackgroundColorValue(gatePassModel.getStrStatus()));
            ((VisitorVH) holder).txtAsset.setText("SR#" + gatePassModel.getStrRefrence());
            ((VisitorVH) holder).txtState.setText(gatePassModel.getStrType());
            ((VisitorVH) holder).txtSeqNumber.setText(gatePassModel.getStrGatepassNumber());
            // Both branches set visibility because holders are recycled: a non-returnable row that
            // reuses a returnable row's holder would otherwise keep the date and dot.
            if (gatePassModel.getStrType().equalsIgnoreCase("Returnable"))
            {
                ((VisitorVH) holder).txtReturnDate.setText(gatePassModel.getStrReturnDate());
                ((VisitorVH) holder).txtReturnDate.setVisibility(View.VISIBLE);
                ((VisitorVH) holder).imgDot.setVisibility(View.VISIBLE);
            }
            else {
                ((VisitorVH) holder).txtReturnDate.setVisibility(View.GONE);
                ((VisitorVH) holder).imgDot.setVisibility(View.GONE);
            }

            // Created and Rejected share one drawable, Approved and Return Approved share another,
            // and Exited and Returned each have their own; other statuses keep the background the
            // view already has.
            if (gatePassModel.getStrStatus().equalsIgnoreCase("Exited"))
                ((VisitorVH) holder).txtStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_gate_pass_return));
            else if (gatePassModel.getStrStatus().equalsIgnoreCase("Created") ||
                    gatePassModel.getStrStatus().equalsIgnoreCase("Rejected"))
                ((VisitorVH) holder).txtStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_gate_pass_created));
            else if (gatePassModel.getStrStatus().equalsIgnoreCase("Approved") ||
                    gatePassModel.getStrStatus().equalsIgnoreCase("Return Approved"))
                ((VisitorVH) holder).txtStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_gate_pass_non_return));
            else if (gatePassModel.getStrStatus().equalsIgnoreCase("Returned"))
                ((VisitorVH) holder).txtStatus.setBackground(context.getResources().getDrawable(R.drawable.bg_gate_pass_returned));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the extra row after the last item is LOADING, and only while the footer flag is
        // set.
        return (position == vmsList.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // For example, 20 passes with the footer on give 21 rows, and the footer is at position
        // 20.
        return vmsList == null ? 0 : vmsList.size() + (isLoadingAdded ? 1 : 0);
    }

    public void add(GatePassModel r) {
        vmsList.add(r);
        // The new index size-1 is the footer's old slot when the footer is shown, so the footer
        // moves down one row.
        notifyItemInserted(vmsList.size() - 1);
    }

    public void addAll(ArrayList<GatePassModel> moveResult) {
        for (GatePassModel result : moveResult)
            add(result);
    }

    /**
     * The footer row is inserted after the last item.
     */
    public void addLoadingFooter() {
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            // The flag is set first so that the count and view type already include the footer
            // when RecyclerView reacts to the notify.
            notifyItemInserted(vmsList.size());
        }
    }

    public void removeLoadingFooter() {
        if (isLoadingAdded) {
            isLoadingAdded = false;
            // vmsList.size() is the footer's position, because the footer always follows the last
            // pass.
            notifyItemRemoved(vmsList.size());
        }
    }

    public void filterList(ArrayList<GatePassModel> filteredList) {
        vmsList.clear();
        // The old list is cleared and the caller's list becomes the backing list; the footer is
        // dropped without a notify of its own because the full refresh covers it.
        vmsList = filteredList;
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    public void clear() {
        // The footer is removed first so that getItemCount equals vmsList.size(); otherwise the
        // loop would call getItem(0) on an empty list while the count is still 1.
        removeLoadingFooter();
        while (getItemCount() > 0)
            remove(getItem(0));
    }

    public boolean isEmpty() {
        // Only pass rows count, so a list showing nothing but the footer still reports empty.
        return vmsList == null || vmsList.isEmpty();
    }

    public void remove(GatePassModel r) {
        // indexOf compares with equals, so among equal models the first is removed, and a model
        // not in the list changes nothing.
        int position = vmsList.indexOf(r);
        if (position > -1) {
            vmsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public GatePassModel getItem(int position) {
        return vmsList.get(position);
    }

    public interface RecyclerViewClickListener {
        void onClick(GatePassModel gatePassModel, String strFrom);
        void OnSearDataFilter();
    }

    public class VisitorVH extends RecyclerView.ViewHolder {
        private TextView txtPurpose, txtStatus, txtBName, txtReturnDate, txtAsset, txtState, txtSeqNumber;
        private ImageView imgDot;

        public VisitorVH(View itemView) {
            super(itemView);
            txtPurpose = itemView.findViewById(R.id.txt_purpose);
            txtStatus = itemView.findViewById(R.id.txt_status);
            txtBName = itemView.findViewById(R.id.txt_b_name);
            txtReturnDate = itemView.findViewById(R.id.txt_return_date);
            txtAsset = itemView.findViewById(R.id.txt_asset);
            txtState = itemView.findViewById(R.id.txt_state);
            imgDot = itemView.findViewById(R.id.txt_dot);
            txtSeqNumber = itemView.findViewById(R.id.txt_seq_number);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Row taps pass an empty string as the second argument.
                    mListener.onClick(vmsList.get(getAdapterPosition()), "");
                }
            });
        }
    }

    /**
     * Holds only the progress bar layout, and nothing is ever bound to it.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
