/*
 * Lists maintenance teams parsed from a JSON string in a searchable bottom sheet and passes the
 * tapped team, as a BlockModel, to an ItemClickMaintenanceTeam before closing. The current team is
 * marked with a checked radio button and its name on a chip. onCreateView reads the JSON string
 * and the selected id from the fragment arguments, and it must run before onViewCreated calls
 * callBlockService. Search text goes to the adapter's Filter, which narrows the list by display
 * name. Tapping the chip clears the selection and rebuilds the list. The listener comes from the
 * constructor or from CommonHelper.hostListener in onAttach, and is cleared on detach.
 */
package com.telvavan.helpdesktickets.bottomsheetfragments;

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
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class MaintenanceTeamDialogFragment extends BottomSheetDialogFragment {

    private ItemClickMaintenanceTeam mListener;

    public interface ItemClickMaintenanceTeam{

        public void onItemTeamSelection(BlockModel objBlockModel);

    }

    public static final String TAG = "ActionBottomDialog";



    public MaintenanceTeamDialogFragment(){
    }

    public MaintenanceTeamDialogFragment(ItemClickMaintenanceTeam mListener){

        this.mListener=mListener;
    }


    private RecyclerView recyclerView;
    MaterialButton btnTeamName;
    /**
     * Stays null when the response has no teams; the search listener checks for that before
     * filtering.
     */
    BlockDetailsAdapter mAdapter;
    private SearchView searchMainteanceTeam;

    /**
     * Raw JSON from the "maintenance_team" argument. It should hold a "data" array of objects with
     * "id" and "display_name".
     */
    private String strListMaintenanceTeamResponse;
    /**
     * Id of the team shown as selected. It is 0 after the chip is tapped, and also when the
     * argument is absent, since Bundle.getInt defaults to 0.
     */
    private int SelectedMaintenanceTeamId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_helpdesk_bottom_team,container,false);
        LinearLayout layoutBackground = (LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list);
        layoutBackground.setBackgroundColor(Color.TRANSPARENT);

        // Arguments must be set before the sheet is created, because both keys are read from them
        // here.
        Bundle intent = getArguments();
        strListMaintenanceTeamResponse = intent.getString("maintenance_team");
        SelectedMaintenanceTeamId = intent.getInt("maintenance_team_id");
        return view;

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickMaintenanceTeam.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        btnTeamName = (MaterialButton)view. findViewById(R.id.chip_button);
        searchMainteanceTeam = (SearchView)view.findViewById(R.id.searchView);
        // The SearchView is made visible and enabled in code regardless of how the layout declares
        // it.
        searchMainteanceTeam.setVisibility(View.VISIBLE);
        searchMainteanceTeam.setEnabled(true);

        searchMainteanceTeam.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {


                // Filtering only runs for a non-empty query, so clearing the search box leaves the
                // last filtered list showing. There is no adapter when the response has no teams.
                if (mAdapter != null && !(searchMainteanceTeam.getQuery().length()==0)) {
                    mAdapter.getFilter().filter(newText);
                }

                return false;
            }
        });


        RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.layout_search);

        // Tapping anywhere in the search row expands the SearchView so it accepts input.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchMainteanceTeam.setIconified(false);
            }
        });


        btnTeamName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the chip, drops the selected id and rebuilds the list. After that, no row
                // is checked unless a team has id 0 or no id at all, since optInt yields 0 for a
                // missing key.
                btnTeamName.setVisibility(View.GONE);
                //initialize again
                SelectedMaintenanceTeamId = 0;
                callBlockService();

            }
        });

        callBlockService();

    }

    /**
     * Parses strListMaintenanceTeamResponse on every call and installs a fresh adapter, so any
     * active filter is discarded. Each entry is flagged selected when its id equals
     * SelectedMaintenanceTeamId, and that entry's name goes on the chip. For example, with
     * selected id 7 and data [{"id":3},{"id":7,"display_name":"Electrical"}], the flags are false
     * and true, and the chip reads "Electrical".
     */
    private void callBlockService() {

        ArrayList<BlockModel> mModelBlocksData = new ArrayList<BlockModel>();

        JSONArray listJsonArray;
        JSONObject objectJsonObject = null;
        try {
            objectJsonObject = new JSONObject(strListMaintenanceTeamResponse );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listJsonArray = objectJsonObject.optJSONArray("data");

        // With an empty array no adapter is created, so the RecyclerView keeps whatever adapter it
        // already had.
        if (listJsonArray.length() > 0){

            for (int i=0;i<listJsonArray.length();i++){

                JSONObject jsonObjList = listJsonArray.optJSONObject(i);
                BlockModel objModelSearch;

                if (jsonObjList.optInt("id") == SelectedMaintenanceTeamId){

                   objModelSearch = new BlockModel(jsonObjList.optInt("id"),jsonObjList.optString("display_name"),true);
                   btnTeamName.setText(jsonObjList.optString("display_name"));
                }
                else {
                    objModelSearch = new BlockModel(jsonObjList.optInt("id"),jsonObjList.optString("display_name"),false);

                }
                mModelBlocksData.add(objModelSearch);
            }

            mAdapter = new BlockDetailsAdapter(mModelBlocksData);
            recyclerView.setAdapter(mAdapter);
        }
    }


    // Recycler view

    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {


        /**
         * mItems is the list on screen and is indexed by position. mFilteredItems keeps the full
         * constructor list that every filter pass searches.
         */
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            RadioButton textView;
            String item;

            public ViewHolder(View itemView) {

                super(itemView);
                itemView.setOnClickListener(this);
                textView = (RadioButton) itemView.findViewById(R.id.textView);
                // Both the row and its radio button handle clicks, so a tap on either one picks
                // the team.
                textView.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {

                // getAdapterPosition returns NO_POSITION while the holder has no settled position,
                // for example during a pending update, and such taps are ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                int position = getAdapterPosition();
                BlockModel objModel = mItems.get(position);
                // Without a listener the tap only closes the sheet.
                if (mListener != null) {
                    mListener.onItemTeamSelection(objModel);
                }
                dismiss();
            }
        }

        public BlockDetailsAdapter(ArrayList<BlockModel> modelLanguage) {
            this.mItems=modelLanguage;
            this.mFilteredItems = mItems;

        }




        @Override
        public void onBindViewHolder(BlockDetailsAdapter.ViewHolder holder, int position) {

            holder.textView.setText(mItems.get(position).getStrDisplayname());

            boolean blSelection = mItems.get(position).isSelected();

            // The checked state comes only from the model's flag, so a recycled row never carries
            // over a check from the row it showed before.
            holder.textView.setChecked(blSelection);

        }

        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new BlockDetailsAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenace_sheet_item_v2, parent, false));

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

                    ArrayList<BlockModel> listFilter = new ArrayList<>();
                    String strCharacterString = charSequence.toString();
                    // mItems is only assigned in publishResults, on the main thread.
                    if (strCharacterString.isEmpty()){

                        // An empty query returns the full list object itself, not a copy.
                        listFilter = mFilteredItems;
                    } else {

                        for (BlockModel objModelFood : mFilteredItems)
                        {
                            // Matching is a case-insensitive substring test. For example, "ELEC"
                            // becomes "elec" and matches "Electrical".
                            if (objModelFood.getStrDisplayname().toLowerCase().contains(strCharacterString.toLowerCase()))
                            {
                                listFilter.add(objModelFood);
                            }
                        }

                    }


                    FilterResults filterResults = new FilterResults();
                    filterResults.values = listFilter;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // publishResults runs on the main thread, so mItems changes only there.
                    // notifyDataSetChanged redraws every row because the new list may share
                    // nothing with the old one.
                    mItems = (ArrayList<BlockModel>)filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


    }



    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        // requireNonNull throws if there is no dialog yet. When the dialog shows, the callback
        // clears the design_bottom_sheet container's background, or does nothing if that view is
        // absent.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog d = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.telvavan.R.id.design_bottom_sheet);

                if (bottomSheet == null) {
                    return;
                }

                bottomSheet.setBackground(null);
            }
        });
    }



}
