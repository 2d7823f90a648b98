/*
 * Shows a bottom sheet for a selected asset or space, which lists the operations the user may
 * start and offers an optional text filter. The name, the location and whether the selection is
 * equipment come from the fragment's arguments and are shown as headers. The list is built from
 * five fixed operations, filtered against the module list stored in ApplicationSettings. Tapping a
 * row passes its BlockModel to ItemClickSearchOperationListener and closes the sheet. The listener
 * comes from the constructor or from the host when the fragment attaches, and it is cleared on
 * detach.
 */
package com.telvavan.universalsearch;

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

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class SearchOperationDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    private ItemClickSearchOperationListener mListener;

    /**
     * Header texts copied from the "equipment_name" and "equipment_location" arguments in
     * onCreateView.
     */
    private String strLevelOne, strLevelTwo;

    private TextView txtLevelOne, txtLevelTwo;
    private TextView txtSpace;
    private ImageView imgViewOne;

    /**
     * Chooses the header label "Selected Asset" when true and "Selected Space" when false. It is
     * false when the argument is absent.
     */
    private boolean isEquipment;


    private RecyclerView recyclerView;

    public interface ItemClickSearchOperationListener {
        void onItemClickSearchOperation(BlockModel item);
    }


    public SearchOperationDialogFragment() {
    }

    /**
     * A fragment recreated by the system is built through its no-argument constructor and takes
     * the listener again from its host in onAttach.
     */
    public SearchOperationDialogFragment(ItemClickSearchOperationListener mListener) {
        this.mListener = mListener;

    }


    /**
     * mItems is the list currently shown. mFilteredItems keeps the complete list that every filter
     * pass searches, so narrowing the filter again still starts from all rows.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> mItems) {
            this.mItems = mItems;
            // Both fields start out referring to the same list, so before any filter the full list
            // is shown.
            this.mFilteredItems = mItems;
        }

        private ArrayList<BlockModel> mFilteredItems;


        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlockDetailsAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(BlockDetailsAdapter.ViewHolder holder, int position) {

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
                public FilterResults performFiltering(CharSequence constraint) {
                    // An empty query restores the full list. Any other query keeps the rows whose
                    // display name contains it, ignoring case. For example, "view" keeps "View
                    // Details", "View Pending Work Orders" and "View 52 Week PPM".
                    String query = constraint.toString();
                    if (query.isEmpty()) {
                        BlockDetailsAdapter.this.mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> list = new ArrayList<>();
                        for (BlockModel item : mFilteredItems) {

                            if (item.getStrDisplayname().toLowerCase().contains(query.toLowerCase())) {
                                list.add(item);
                            }
                        }
                        BlockDetailsAdapter.this.mItems = list;
                    }
                    FilterResults results = new FilterResults();
                    results.values = BlockDetailsAdapter.this.mItems;
                    return results;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Sets the shown list to the filter's result and redraws every row.
                    BlockDetailsAdapter.this.mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
            String item;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                this.textView = itemView.findViewById(R.id.textView);

            }


            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Looks the position up in mItems, the filtered list, so the row that was
                    // tapped matches what is displayed.
                    int position = getAdapterPosition();
                    BlockModel getBlockModel = mItems.get(position);
                    mListener.onItemClickSearchOperation(getBlockModel);

                    // Closes the sheet only after the listener has received the item. With no
                    // listener, a tap does nothing.
                    SearchOperationDialogFragment.this.dismiss();
                }
            }

            public void setData(String item) {
                this.item = item;
                this.textView.setText(item);
            }
        }
    }

    /**
     * Keeps each fixed operation whose third argument matches a module title from the stored list,
     * ignoring case, and keeps the fixed order. The copies are built without that title, and an
     * operation is added once for each matching module, so a repeated title adds it twice.
     */
    private void callBlockService() {


        Gson gson = new Gson();

        List<MainResponse> mainList = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
        }.getType());

        ArrayList<BlockModel> serverBlockList = new ArrayList<>();
        serverBlockList.add(new BlockModel(0, "View Details", "Asset Registry"));
        serverBlockList.add(new BlockModel(1, "Raise a Ticket", "Helpdesk"));
        serverBlockList.add(new BlockModel(3, "View Pending Work Orders", "Work Orders"));
        // This operation's module title comes from a string resource, so it matches only if the
        // stored title equals the resource text.
        serverBlockList.add(new BlockModel(2, "View 52 Week PPM", getContext().getResources().getString(R.string.ppm_schedule)));
        serverBlockList.add(new BlockModel(4, "Perform Inspection Checklist", "Inspection Schedule"));


        // Keep only the operations whose module is available to the user
        ArrayList<BlockModel> getFilterBlock = new ArrayList<>();

        for (int i = 0; i < serverBlockList.size(); i++) {

            for (int j = 0; j < mainList.size(); j++) {
               if( serverBlockList.get(i).getCode().equalsIgnoreCase(mainList.get(j).title))

                    getFilterBlock.add(new BlockModel(serverBlockList.get(i).getId(), serverBlockList.get(i).getStrDisplayname()));

            }


        }


        // Replaces any adapter set before and shows the filtered operations with no query applied.
        BlockDetailsAdapter blockDetailsAdapter = new BlockDetailsAdapter(getFilterBlock);
        recyclerView.setAdapter(blockDetailsAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.bottomsheet_univ_search_operation, container, false);


        LinearLayout linearLayout = contentView.findViewById(R.id.coordinatorLayout_tanker_list);
        // Makes the root transparent so that, together with the cleared sheet background in
        // setupDialog, the layout's own shape shows.
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        // The caller must supply an arguments bundle with these keys before the fragment is shown.
        // A missing name or location leaves that header text null.
        strLevelOne = getArguments().getString("equipment_name");
        strLevelTwo = getArguments().getString("equipment_location");

        isEquipment = getArguments().getBoolean("is_equipment", false);

        return contentView;

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Asks CommonHelper for a listener from the host only when none came through the
            // constructor, such as after the system recreates the fragment.
            mListener = CommonHelper.hostListener(this, context, ItemClickSearchOperationListener.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes later row taps do nothing until the fragment is attached
        // again.
        mListener = null;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        txtSpace = view.findViewById(R.id.txt_space);
        imgViewOne = view.findViewById(R.id.img_operation_one);

        // The label depends on the is_equipment argument read in onCreateView, which runs before
        // this method.
        if (isEquipment){

            txtSpace.setText("Selected Asset");
        }else{

            txtSpace.setText("Selected Space");
        }
        imgViewOne.setBackground(getContext().getResources().getDrawable(R.drawable.ic_hs_workstation));

        txtLevelTwo = view.findViewById(R.id.txt_level_two);
        txtLevelTwo.setText(strLevelTwo);

        txtLevelOne = view.findViewById(R.id.txt_level_one);
        txtLevelOne.setText(strLevelOne);

        // Runs last because it needs recyclerView, which is set above.
        callBlockService();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Waits until the dialog is shown because the design_bottom_sheet container can be found
        // only then. Its background is removed so the transparent layout is what shows. If the
        // container is not found, the sheet keeps its default background.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);

            }
        });





    }

}
