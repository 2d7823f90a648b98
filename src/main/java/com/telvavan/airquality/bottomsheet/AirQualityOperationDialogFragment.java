/*
 * Shows a bottom sheet that names a selected asset or space and lists the actions available for
 * it, then hands the chosen action to a listener and closes. Arguments read in onCreateView fill
 * the header in onViewCreated. That method also builds the list by matching a fixed set of
 * candidate actions against a module list stored as JSON in application settings. The inner
 * adapter renders the matches, can filter them by name, and passes a tapped model to the listener.
 * The listener comes from the constructor or, failing that, from the host on attach.
 */
package com.telvavan.airquality.bottomsheet;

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

public class AirQualityOperationDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set by the constructor or in onAttach and cleared in onDetach. Rows ignore taps while it is
     * null.
     */
    private ItemClickSearchOperationListener mListener;
    public static final String TAG = "ActionBottomDialog";
    private TextView txtLevelOne;
    private TextView txtLevelTwo;
    private ImageView imgViewOne;
    private TextView txtSpace;
    private String strLevelOne;
    private String strLevelTwo;
    private boolean isEquipment;
    private RecyclerView recyclerView;

    public interface ItemClickSearchOperationListener {
        void onItemClickSearchOperation(BlockModel item);
    }


    public AirQualityOperationDialogFragment() {
    }

    public AirQualityOperationDialogFragment(ItemClickSearchOperationListener node) {
        mListener = node;
    }


    private void callBlockService() {

        // Gson reads the stored JSON array into MainResponse objects, whose title field is
        // compared with each candidate's code.
        List<MainResponse> blockModels = new Gson().fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>(){}.getType());

        ArrayList<BlockModel> blocks = new ArrayList<>();
        ArrayList<BlockModel> blocksSelected = new ArrayList<>();
        blocks.add(new BlockModel(0,"Raise a Ticket","Asset Registry"));

        // A candidate is kept once for every module whose title equals its code, ignoring case, so
        // a title stored twice yields two rows. A candidate with no matching module is left out.
        // The kept copy carries only the id and display name.
        for(int i =0;i<blocks.size();i++){
            for(int j= 0;j< blockModels.size();j++){
                if(blocks.get(i).getCode().equalsIgnoreCase(
                        blockModels.get(j).title)){
                    blocksSelected.add(new BlockModel(blocks.get(i).getId(), blocks.get(i).getStrDisplayname()));
                }
            }
        }


        // This needs recyclerView from onViewCreated, which is why that method calls this last.
        BlockDetailsAdapter blockAdapter = new BlockDetailsAdapter(blocksSelected);
        recyclerView.setAdapter(blockAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate the layout and make the container background transparent

        View view = inflater.inflate(R.layout.bottomsheet_univ_search_operation, container, false);
        LinearLayout coordinatorLayout = (LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list);
        coordinatorLayout.setBackgroundColor(Color.TRANSPARENT);
        // getArguments must be non-null with these keys set by whoever creates the sheet. A
        // missing string key gives null, which the TextView shows as empty, and a missing
        // is_equipment means a space.
        strLevelOne = getArguments().getString("equipment_name");
        strLevelTwo = getArguments().getString("equipment_location");
        isEquipment = getArguments().getBoolean("is_equipment",false);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener passed to the constructor is kept. A lookup through CommonHelper.hostListener
        // happens only when none was given.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickSearchOperationListener.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference on detach makes the null check in onClick skip row taps.
        mListener = null;
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Assign variable
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        // Set layout manager to recyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        txtSpace = (TextView) view.findViewById(R.id.txt_space);
        imgViewOne = (ImageView) view.findViewById(R.id.img_operation_one);
        // The flag was read in onCreateView, which runs before this method.
        if(isEquipment){
            txtSpace.setText("Selected Asset");
        }else{
            txtSpace.setText("Selected Space");
        }

        imgViewOne.setBackground(getContext().getResources().getDrawable(R.drawable.ic_hs_workstation));

        txtLevelTwo = view.findViewById(R.id.txt_level_two);
        txtLevelTwo.setText(strLevelTwo);

        txtLevelOne = view.findViewById(R.id.txt_level_one);
        txtLevelOne.setText(strLevelOne);

        callBlockService();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Runs each time the dialog is shown. Clearing design_bottom_sheet's background lets the
        // transparent root set in onCreateView show instead of the sheet's default background.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogc) {
                BottomSheetDialog d = (BottomSheetDialog) dialogc;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet == null) return;

                bottomSheet.setBackground(null);
            }
        });
    }

    /**
     * mFilteredItems holds the full list from construction, while mItems is the list displayed,
     * counted and clicked. Filtering replaces mItems and never the full list.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View v) {
                // The position indexes mItems, so after filtering a tap returns the filtered
                // entry. The sheet closes only after the listener has run.
                if (mListener != null) {
                    int position = getAdapterPosition();
                    BlockModel model = mItems.get(position);
                    mListener.onItemClickSearchOperation(model);
                    dismiss();
                }

            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);

            }

        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }


        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // language_sheet_item_v2 as the layout for every row.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_sheet_item_v2, parent, false);

            return new BlockDetailsAdapter.ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(BlockDetailsAdapter.ViewHolder holder, int position) {

            holder.setData(mItems.get(position).getStrDisplayname());
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    String charString = constraint.toString();

                    // An empty query restores the full list. Otherwise a name is kept when it
                    // contains the query ignoring case, so "tick" keeps "Raise a Ticket".
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();

                        for (BlockModel location : mFilteredItems) {
                            if (location.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(location);
                            }
                        }

                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;

                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                    // Rows can drop out or come back anywhere in the list, so the whole list is
                    // redrawn.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public BlockDetailsAdapter(ArrayList<BlockModel> item) {
            this.mItems = item;
            this.mFilteredItems = item;
        }

    }
}
