/*
 * Shows a paged list of incidents in a RecyclerView, with an optional progress-bar footer row
 * after the last incident while more pages load. Callers append pages through add or addAll, show
 * or hide the footer with addLoadingFooter and removeLoadingFooter, and can swap in a whole new
 * list through filterList; each change is reported with the matching notify call. getItemCount and
 * getItemViewType both work out whether the footer exists from isLoadingAdded and where it sits
 * from vmsList.size(). Each incident row shows its status with a color tint, and a tap hands that
 * row's model to the RecyclerViewClickListener.
 */
package com.telvavan.ehs.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.model.IncidentListModel;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * RecyclerView adapter for a paged incident list. While isLoadingAdded is true, the loading footer
 * is an extra row after the last real incident in vmsList and is reported as the LOADING type.
 */
public class EHSListPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private static final int LOADING = 1;
    /**
     * The view type values only need to differ; onCreateViewHolder and onBindViewHolder switch on
     * them.
     */
    private static final int ITEM = 0;

    private static final long CLICK_TIME_INTERVAL = 300;
    private boolean isLongPressedClicked = false;
    private boolean isLoadingAdded = false;
    private long mLastClickTime = System.currentTimeMillis();
    private int iterate = 0;
    private Context context;
    /**
     * Holds only real incidents and never an entry for the footer, so the footer's adapter
     * position is always vmsList.size().
     */
    private ArrayList<IncidentListModel> vmsList;
    private RecyclerViewClickListener mListener;
    private String strFrom;


    /**
     * Receives the IncidentListModel of the tapped row, looked up by its current adapter position.
     */
    public interface RecyclerViewClickListener {
        void onIncidentListClick(IncidentListModel model);
    }

    public EHSListPaginationAdapter(Context context, RecyclerViewClickListener mListener) {
        this.context = context;
        vmsList = new ArrayList<>();
        this.mListener = mListener;
        // Stable ids here are the positions returned by getItemId, so an id follows a row's
        // position rather than a particular incident.
        setHasStableIds(true);
    }

    public IncidentListModel getItem(int position) {
        return vmsList.get(position);
    }

    public void add(IncidentListModel vc) {
        vmsList.add(vc);
        // When the footer is showing, the new item takes the footer's old position and the footer
        // moves down one; with 10 items the insert is reported at 10 and the footer moves to 11.
        notifyItemInserted(vmsList.size() - 1);
    }

    public void addAll(ArrayList<IncidentListModel> visitorsMovementLogList) {
        // Each element goes through add, so RecyclerView gets one insert notification per element
        // rather than one range insert.
        for (IncidentListModel vc : visitorsMovementLogList) {
            add(vc);
        }
    }

    public void remove(IncidentListModel city) {
        // The lookup uses equals, so only the first element equal to the argument is removed, and
        // an element not in the list changes nothing.
        int position = vmsList.indexOf(city);
        if (position > -1) {
            vmsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The footer is dropped first so getItemCount equals vmsList.size() and the while loop can
        // reach zero.
        removeLoadingFooter();
        while (getItemCount() > 0) {
            // Because i advances while the list shrinks, each pass removes every other element:
            // for a,b,c,d the first pass removes a and c, the next removes b, the last removes d;
            // the outer loop repeats until none remain.
            for (int i = 0; i < vmsList.size(); i++) {
                remove(getItem(i));
            }
        }
    }

    public void filterList(ArrayList<IncidentListModel> vmsList) {
        // The old list object is emptied, then the caller's list becomes the adapter's storage and
        // is modified in place from then on.
        this.vmsList.clear();
        this.vmsList = vmsList;
        // The LinkedHashSet drops elements equal by equals and hashCode, keeping the first
        // occurrence and the original order.
        LinkedHashSet<IncidentListModel> hashSet = new LinkedHashSet<>(this.vmsList);
        this.vmsList.clear();
        this.vmsList.addAll(hashSet);
        // The footer flag is reset without a removal notice, since notifyDataSetChanged redraws
        // the whole list.
        isLoadingAdded = false;
        notifyDataSetChanged();
    }

    /**
     * Counts only real incidents, so a list showing just the footer is still empty.
     */
    public boolean isEmpty() {
        return vmsList == null || vmsList.isEmpty();
    }


    /**
     * Sets the flag and announces the footer row as an insert at the end.
     */
    public void addLoadingFooter() {
        // The guard stops a second call from reporting a second inserted footer row.
        if (isLoadingAdded) return;
        isLoadingAdded = true;
        notifyItemInserted(vmsList.size());
    }

    public void removeLoadingFooter() {
        if (!isLoadingAdded) return;
        isLoadingAdded = false;
        // The removal is reported at vmsList.size(), so the footer must be removed before items
        // are added or taken away, or the wrong position is reported.
        notifyItemRemoved(vmsList.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With isLoadingAdded set and 10 items, position 10 is the extra LOADING footer row.
        return (position == vmsList.size() && isLoadingAdded) ? LOADING : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Only ITEM and LOADING are ever returned by getItemViewType, so the null is returned only
        // for other type values.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (type) {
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


    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        // Rows are inflated from the parent's context with attachToRoot false, as RecyclerView
        // attaches them itself.
        View v1 = inflater.inflate(R.layout.fragment_ehs_hazards_list_row, parent, false);
        viewHolder = new VisitorVH(v1);
        return viewHolder;
    }


    @SuppressLint({"SetTextI18n", "UseCompatLoadingForColorStateLists"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {

            case ITEM:
                // Position here is always below vmsList.size(), because the footer position maps
                // to LOADING.
                IncidentListModel vc = vmsList.get(position);
                VisitorVH mradijeHolder = (VisitorVH) holder;
                mradijeHolder.txtIncidentSeq.setText(vc.getStrIncidentSeq());
                mradijeHolder.txtIncidentStatus.setText(vc.getStrIncidentStatus());
                // The status text is matched ignoring case to pick a tint color; a status matching
                // none of these leaves the tint unchanged.
                if (vc.getStrIncidentStatus().equalsIgnoreCase("Reported"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentReported)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Acknowledged"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentAck)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Analyzed"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentAnalyzed)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Remediated"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentRemediated)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Resolved"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentResolved)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Validated"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentValidated)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Cancelled"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorNotCompleted)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Signed off"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentSignedOff)));
                else if (vc.getStrIncidentStatus().equalsIgnoreCase("Paused"))
                    mradijeHolder.txtIncidentStatus.setBackgroundTintList(ColorStateList.valueOf(this.context.getResources().getColor(R.color.colorIncidentPaused)));

                mradijeHolder.txtIncidentSubject.setText(vc.getStrIncidentSubject());
                mradijeHolder.txtIncidentType.setText(vc.getStrIncidentType());

                mradijeHolder.txtEquipmentDetails.setText(vc.getStrEquipmentDetails());
                mradijeHolder.txtCategory.setText(vc.getStrCategory());
                mradijeHolder.txtLocationFullpath.setText(vc.getStrLocationPath());

                // A category of equipment, in any case, shows the asset icon and the label Asset;
                // any other value shows the site icon and Space.
                if (vc.getStrTypeCategory().equalsIgnoreCase("equipment")) {
                    CommonHelper.setImageDrawableFromResource(this.context, R.drawable.ic_hs_asset_registry_list, mradijeHolder.imgSpaceEquipment);
                    mradijeHolder.txtSpaceEquipment.setText("Asset");
                } else {
                    CommonHelper.setImageDrawableFromResource(this.context, R.drawable.ic_hs_site_buildings, mradijeHolder.imgSpaceEquipment);
                    mradijeHolder.txtSpaceEquipment.setText("Space");
                }
                break;

            case LOADING:
                // Do nothing
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 incidents with the footer shown give 11 rows.
        return vmsList == null ? 0 : vmsList.size() + (isLoadingAdded ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, which setHasStableIds in the constructor relies on.
        return position;
    }

    /**
     * Views are looked up once when the holder is created, and onBindViewHolder only fills them.
     */
    public class VisitorVH extends RecyclerView.ViewHolder {

        private TextView txtIncidentSeq, txtIncidentStatus, txtIncidentSubject, txtIncidentType, txtEquipmentDetails, txtCategory, txtSpaceEquipment, txtLocationFullpath;
        private ImageView imgSpaceEquipment;

        public VisitorVH(View itemView) {
            super(itemView);

            txtIncidentSeq = itemView.findViewById(R.id.txt_incident_seq);
            txtIncidentStatus = itemView.findViewById(R.id.txt_incident_status);
            txtIncidentSubject = itemView.findViewById(R.id.txt_incident_subject);
            txtIncidentType = itemView.findViewById(R.id.txt_incident_type);
            txtEquipmentDetails = itemView.findViewById(R.id.txt_equipment_space_details);
            txtCategory = itemView.findViewById(R.id.txt_category);
            imgSpaceEquipment = itemView.findViewById(R.id.img_space_equipment);
            txtSpaceEquipment = itemView.findViewById(R.id.txt_space_equipment);

            txtLocationFullpath = itemView.findViewById(R.id.txt_location_full_path);


            // The listener is set once per holder and reads the position at tap time, so it stays
            // right after the holder is rebound to another row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) during a pending layout change,
                    // and such clicks are ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION)
                        mListener.onIncidentListClick(vmsList.get(position));
                }
            });
        }
    }

    /**
     * Holds the progress-bar row, which needs no binding.
     */
    public static class LoadingVH extends RecyclerView.ViewHolder {
        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
