/*
 * Shows incidents page by page in a RecyclerView with two row kinds: incident rows, and one
 * loading row that sits just past the last incident while isLoadingAdded is set. Pages come in
 * through add and addAll, and filterList replaces the whole list. addLoadingFooter and
 * removeLoadingFooter show and hide the loading row. getItemCount and getItemViewType both read
 * the list size and the flag, so the flag must change together with the matching notify call.
 * Binding sets a coloured status badge, an equipment or location icon, and hides the severity and
 * probability chips when they are empty. Taps pass the incident to the listener.
 */
package com.telvavan.incidents.adapter;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.incidents.model.IncidentListModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * Paged incident list. When the loading flag is set, a progress row follows the last incident.
 */
public class IncidentListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<IncidentListModel> vmsList;
    private String strFrom;
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Adds one extra position at index vmsList.size() for the loading row; it is counted in
     * getItemCount but has no model.
     */
    private boolean isLoadingAdded = false;
    private boolean isLongPressedClicked = false;
    private int iterate = 0;
    /**
     * Receives the incident for a tapped row; it is set once in the constructor.
     */
    private RecyclerViewClickListener mListener;
    private long mLastClickTime = System.currentTimeMillis();
    private static final long CLICK_TIME_INTERVAL = 300;

    public interface RecyclerViewClickListener {
        void onIncidentListClick(IncidentListModel incidentListModel);
    }

    public IncidentListPaginationAdapter(Context context, RecyclerViewClickListener listener) {
        this.context = context;
        vmsList = new ArrayList<>();
        mListener = listener;
        // With stable ids on, RecyclerView uses getItemId, which returns the position.
        setHasStableIds(true);
    }

    /**
     * Adopts the caller's list as the backing list and strips duplicates from it in place, so the
     * caller's list is rewritten too. It then drops the loading row and redraws everything.
     */
    public void filterList(ArrayList<IncidentListModel> assetRegistryListModelArrayList) {
        this.vmsList.clear();
        this.vmsList = assetRegistryListModelArrayList;
        LinkedHashSet<IncidentListModel> hs = new LinkedHashSet<>();
        // A LinkedHashSet keeps the first copy of each equal model in its original order: [A, B,
        // A] becomes [A, B]. Equality is whatever IncidentListModel's equals and hashCode define.
        hs.addAll(vmsList);
        vmsList.clear();
        vmsList.addAll(hs);
        // The flag is cleared without a removal notice because notifyDataSetChanged rebinds all
        // rows from the new count anyway.
        isLoadingAdded =false;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // getItemViewType only ever returns ITEM or LOADING, so one of these cases runs.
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

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForColorStateLists"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has no entry in the list.
        final IncidentListModel visitorListModel = getItemViewType(position) == ITEM ? vmsList.get(position) : null;

        switch (getItemViewType(position)) {
            case ITEM:
                // ITEM holders always come from getViewHolder, which builds a VisitorVH.
                final VisitorVH visitorVH = (VisitorVH) holder;
                VisitorVH.getIncidentSeqView(visitorVH).setText(visitorListModel.getStrIncidentSeq());
                VisitorVH.getIncidentStatusView(visitorVH).setText(visitorListModel.getStrIncidentStatus());

                // The badge colour is chosen from the status ignoring case, using the same colours
                // as the state summary rows. Cancelled maps to the not-completed colour.
                if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Reported")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentReported)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Acknowledged")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentAck)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Analyzed")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentAnalyzed)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Remediated")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentRemediated)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Resolved")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentResolved)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Validated")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentValidated)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Cancelled")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorNotCompleted)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Signed off")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentSignedOff)));
                }else if (visitorListModel.getStrIncidentStatus().equalsIgnoreCase("Paused")){
                    VisitorVH.getIncidentStatusView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorIncidentPaused)));
                }

                VisitorVH.getIncidentSubjectView(visitorVH).setText(visitorListModel.getStrIncidentSubject());
                VisitorVH.getIncidentTypeView(visitorVH).setText(visitorListModel.getStrIncidentType());
                VisitorVH.getEquipmentDetailsView(visitorVH).setText(visitorListModel.getStrEquipmentDetails());

                // Any category other than "equipment" (ignoring case) gets the location icon. The
                // padding of 8 is in pixels.
                if (visitorListModel.getStrTypeCategory().equalsIgnoreCase("equipment")){
                    VisitorVH.getEquipmentDetailsView(visitorVH).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_hs_asset_registry_list),null,null,null);
                    VisitorVH.getEquipmentDetailsView(visitorVH).setCompoundDrawablePadding(8);
                }else {
                    VisitorVH.getEquipmentDetailsView(visitorVH).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context,R.drawable.ic_hs_locations),null,null,null);
                    VisitorVH.getEquipmentDetailsView(visitorVH).setCompoundDrawablePadding(8);
                }

                VisitorVH.getIncidentSeverityView(visitorVH).setText(visitorListModel.getStrIncidentSeverity());
                VisitorVH.getIncidentProbabilityView(visitorVH).setText(visitorListModel.getStrIncidentProbability());

                // Visibility is set in both branches because holders are recycled: a row with a
                // severity that reuses a holder hidden for an empty one must be shown again.
                if (visitorListModel.getStrIncidentSeverity().equalsIgnoreCase("")){
                    VisitorVH.getIncidentSeverityView(visitorVH).setVisibility(View.GONE);
                }else {
                    VisitorVH.getIncidentSeverityView(visitorVH).setVisibility(View.VISIBLE);
                }

                if (visitorListModel.getStrIncidentProbability().equalsIgnoreCase("")){
                    VisitorVH.getIncidentProbabilityView(visitorVH).setVisibility(View.GONE);
                }else {
                    VisitorVH.getIncidentProbabilityView(visitorVH).setVisibility(View.VISIBLE);
                    // The probability chip is tinted only when it has text to show.
                    VisitorVH.getIncidentProbabilityView(visitorVH).setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAssetState)));
                }

                break;

            // The loading row is a static progress layout with nothing to bind.
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The loading row is an extra position after the last real one.
        return (position == vmsList.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    /**
     * Inflates an incident row and wraps it in a VisitorVH.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        View v1 = inflater.inflate(R.layout.fragment_incident_list_row, parent, false);
        viewHolder = new VisitorVH(v1);
        return viewHolder;
    }

    /**
     * The new item goes to the old footer index, if a footer is shown, so the loading row moves
     * down one place after it.
     */
    public void add(IncidentListModel model) {
        vmsList.add(model);
        notifyItemInserted(vmsList.size() - 1);
    }

    /**
     * Adds items one at a time, so each item sends its own insert notice.
     */
    public void addAll(ArrayList<IncidentListModel> moveResults) {
        for (IncidentListModel visitorListModel : moveResults) {
            add(visitorListModel);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * indexOf finds the first equal model; if none is found nothing happens and no notice is sent.
     */
    public void remove(IncidentListModel r) {
        int position = vmsList.indexOf(r);
        if (position > -1) {
            vmsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The footer is removed first so getItemCount counts only real rows. The inner loop skips one
     * item after each removal because the list shrinks under the index: [A, B, C, D] loses A and
     * C, then B, then D, and the outer while repeats until the list is empty.
     */
    public void clear() {
        removeLoadingFooter();
        while (getItemCount() > 0) {
            for (int i=0; i<vmsList.size(); i++){
                remove(getItem(i));
            }
        }
    }

    /**
     * Counts only real incidents; a shown loading row does not make the adapter non-empty.
     */
    public boolean isEmpty() {
        return vmsList == null || vmsList.isEmpty();
    }

    /**
     * Sets the flag and notifies the loading row inserted after the last entry.
     */
    public void addLoadingFooter() {
        // The guard keeps a second call from announcing a second loading row; the row is announced
        // at index vmsList.size(), the slot just past the last incident.
        if (!isLoadingAdded) {
            isLoadingAdded = true;
            notifyItemInserted(vmsList.size());
        }
    }

    public void removeLoadingFooter() {
        // The flag is cleared before the notice so the count RecyclerView reads back already
        // excludes the loading row being removed.
        if (isLoadingAdded) {
            isLoadingAdded = false;
            notifyItemRemoved(vmsList.size());
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 incidents with the loading row shown give 11 positions, and position 10
        // is the loading row.
        return vmsList == null ? 0 : vmsList.size() + (isLoadingAdded ? 1 : 0);
    }

    /**
     * Only real rows have a model here, so the position must be below vmsList.size().
     */
    public IncidentListModel getItem(int position) {
        return vmsList.get(position);
    }


    /**
     * An inner class, so its tap handler reads the adapter's current list and listener rather than
     * values taken when the holder was made.
     */
    public class VisitorVH extends RecyclerView.ViewHolder {

        private TextView txtIncidentSeq, txtIncidentStatus, txtIncidentSubject, txtIncidentType, txtEquipmentDetails, txtIncidentSeverity, txtIncidentProbability;

        public VisitorVH(View view) {
            super(view);

            txtIncidentSeq = view.findViewById(R.id.txt_incident_seq);
            txtIncidentStatus = view.findViewById(R.id.txt_incident_status);
            txtIncidentSubject = view.findViewById(R.id.txt_incident_subject);
            txtIncidentType = view.findViewById(R.id.txt_incident_type);
            txtEquipmentDetails = view.findViewById(R.id.txt_equipment_space_details);
            txtIncidentSeverity = view.findViewById(R.id.txt_incident_severity);
            txtIncidentProbability = view.findViewById(R.id.txt_incident_probability);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is taken when the tap happens; NO_POSITION, meaning the row is
                    // mid-removal or not yet placed, is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onIncidentListClick(vmsList.get(position));
                    }

                }
            });

        }

        /**
         * These accessors take the holder as an argument; onBindViewHolder reaches every row view
         * through them.
         */
        public static TextView getIncidentSeqView(VisitorVH visitorVH) {
            return visitorVH.txtIncidentSeq;
        }

        public static TextView getIncidentStatusView(VisitorVH visitorVH) {
            return visitorVH.txtIncidentStatus;
        }

        public static TextView getIncidentSubjectView(VisitorVH visitorVH) {
            return visitorVH.txtIncidentSubject;
        }

        public static TextView getIncidentTypeView(VisitorVH visitorVH) {
            return visitorVH.txtIncidentType;
        }

        public static TextView getEquipmentDetailsView(VisitorVH visitorVH) {
            return visitorVH.txtEquipmentDetails;
        }

        public static TextView getIncidentSeverityView(VisitorVH visitorVH) {
            return visitorVH.txtIncidentSeverity;
        }

        public static TextView getIncidentProbabilityView(VisitorVH visitorVH) {
            return visitorVH.txtIncidentProbability;
        }
    }

    /**
     * Holder for the loading row; it keeps no views because nothing is bound to it.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
