/*
 * Shows a searchable list of location sites in a RecyclerView, with each row holding the site's
 * name, its address and a switch icon. stList is the list that rows are bound from and that clicks
 * read, and sTempLists is the source that the filter searches. Each filter pass replaces stList
 * with its result and toggles the activity's static no-results label. A tap on the row or on the
 * icon is passed to the ItemClickListenerShifts callback only when Utils.isNetworkAvailable
 * reports a connection; otherwise a long toast with the internet message is shown.
 */
package com.telvavan.dashboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.model.LocationSitesModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LocationsSiteListAdapter extends RecyclerView.Adapter<LocationsSiteListAdapter.ViewHolder> implements Filterable {

    /**
     * Rows currently displayed. Each filter result replaces this list, so the positions used in
     * binding and in the click handlers index whatever list is here now.
     */
    private List<LocationSitesModel> stList;
    /**
     * Unfiltered source for performFiltering. It starts out as the very list object passed to the
     * constructor, not a copy of it.
     */
    private ArrayList<LocationSitesModel> sTempLists;
    Context mContext;
    public ItemClickListenerShifts mListener;

    /**
     * Callbacks for the two tap targets in a row: the whole row, and the location-change icon.
     */
    public interface ItemClickListenerShifts {
        void onItemClickShifts(LocationSitesModel shiftsModel);
        void onItemClickChangeLocation(LocationSitesModel locationChangeModel);
    }

    // data is passed into the constructor
    public LocationsSiteListAdapter(Context context, ArrayList<LocationSitesModel> stList, ItemClickListenerShifts mListener) {
        this.mContext = context;
        this.stList = stList;
        // Both fields now point at the same list, so an empty query later hands back exactly this
        // list object.
        sTempLists = stList;
        this.mListener = mListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_location_sites_row, null);
        return new ViewHolder(view);
    }

    // binds the data to the TextView in each cell
    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        LocationSitesModel shiftsModel = stList.get(position);

        String strShiftName = shiftsModel.getStrLocationName();
        String strTimings = shiftsModel.getStrLocationAddress();


        holder.txtTitle.setText(shiftsModel.getStrLocationName());
        holder.txtAddress.setText(shiftsModel.getStrLocationAddress());


        // Compares the stored current company id (default 0) with the row's location id, and hides
        // the switch icon on the matching row. For example, a stored 12 with row id 12 gives GONE,
        // and row id 7 gives VISIBLE. Both branches set the visibility, because a recycled holder
        // keeps the state of the previous row.
        int ownerId = ApplicationSettings.read(Utils.CURRENTCOMPANYID,0);
        int companyid = shiftsModel.getLocationId();

        if(companyid == ownerId){
            holder.imgLocationChange.setVisibility(View.GONE);
        }else{
            holder.imgLocationChange.setVisibility(View.VISIBLE);
        }

    }

    // total number of rows
    @Override
    public int getItemCount() {
        return stList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // An empty query returns the full source list. Otherwise location names are
                // matched by substring regardless of case, so "nor" matches "North Gate".
                String charString = charSequence.toString();
                List<LocationSitesModel> resultList;
                if (charString.isEmpty()) {

                    resultList = sTempLists;
                } else {

                    ArrayList<LocationSitesModel> filteredList = new ArrayList<>();

                    for (LocationSitesModel locationSitesModel : sTempLists) {

                        if (locationSitesModel.getStrLocationName().toLowerCase().contains(charString.toLowerCase()) || locationSitesModel.getStrLocationName().toUpperCase().contains(charString.toUpperCase())) {
                            filteredList.add(locationSitesModel);
                        }
                    }

                    resultList = filteredList;
                }

                // The chosen list is carried in FilterResults.values and read back in
                // publishResults, which the framework runs on the main thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;

                return filterResults;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                // Swapping stList changes what getItemCount, onBindViewHolder and the click
                // handlers see from now on.
                stList = (List<LocationSitesModel>) filterResults.values;
                // On an empty result this branch shows the activity's static no-results
                // label.
                if(stList.size() == 0){
                    notifyDataSetChanged();
                    LocationSitesActivity.txtNoResults.setVisibility(View.VISIBLE);

                }else {
                    LocationSitesActivity.txtNoResults.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        };
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public TextView txtAddress;
       ImageView imgLocationChange;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.txt_site);
            txtAddress = (TextView) itemView.findViewById(R.id.txt_address);
            imgLocationChange = (ImageView) itemView.findViewById(R.id.img_switch_company);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A holder that is no longer tied to an adapter position, for example during a
                    // removal animation, ignores the tap instead of indexing stList with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (Utils.isNetworkAvailable(mContext)) {
                        mListener.onItemClickShifts(stList.get(getAdapterPosition()));
                    } else {
                        CommonHelper.showToastFromResource(mContext, R.string.internet_msg, mContext, Toast.LENGTH_LONG);
                    }
                }
            });

            // Uses the same position guard and network check as the row click, but routes to
            // onItemClickChangeLocation. The icon is hidden on the current company's row, so this
            // handler only fires for other rows.
            imgLocationChange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (Utils.isNetworkAvailable(mContext)) {
                        mListener.onItemClickChangeLocation(stList.get(getAdapterPosition()));
                    } else {
                        CommonHelper.showToastFromResource(mContext, R.string.internet_msg, mContext, Toast.LENGTH_LONG);
                    }
                }
            });
        }
    }
}
