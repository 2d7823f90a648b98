/*
 * Shows a bottom sheet of ticket operations and reports the one the user taps. onCreateView reads
 * the "current_level" argument. onViewCreated then prepares the RecyclerView and calls
 * callBlockService, so the level is always read before it is used. callBlockService builds the
 * candidate operations and keeps those whose code matches a sub-module id under the help desk
 * module in the stored module list. A tapped row passes its BlockModel to the listener and closes
 * the sheet. The listener comes from the constructor or from the host in onAttach.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TicketOperationTypeDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    /**
     * Set by the second constructor, or looked up from the host in onAttach when still null.
     * Cleared in onDetach, so taps after detaching do nothing.
     */
    private ItemClickListenerSelectedTicketOperation mListener;
    private RecyclerView recyclerView;
    /**
     * Filled from the "current_level" argument in onCreateView and read by callBlockService, which
     * onViewCreated runs afterwards.
     */
    private String strCurrentEscalateLevel;


    /**
     * No-argument form for when the framework recreates the fragment; the listener is then
     * resolved in onAttach.
     */
    public TicketOperationTypeDialogFragment() {
    }

    public TicketOperationTypeDialogFragment(ItemClickListenerSelectedTicketOperation mListener) {
        this.mListener = mListener;
    }


    /**
     * Builds up to three candidates (escalate, close, reassign), keeps the ones the stored modules
     * allow, and installs a new adapter over the result.
     */
    private void callBlockService() {

        //Getting available modules list
        List<MainResponse> items;
        Gson gson = new Gson();
        // The loops below use the parsed list directly, so the stored JSON must parse to a list
        // rather than null.
        String modulesList = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        items = gson.fromJson(modulesList, type);
        ArrayList<BlockModel> ticketOperationList = new ArrayList<>(), filteredTicketOperationList = new ArrayList<>();

        // Escalate is a candidate only when the level equals "level1", ignoring case; a missing
        // level makes this call throw.
        if (strCurrentEscalateLevel.equalsIgnoreCase("level1")) {
            ticketOperationList.add(new BlockModel(1, getString(R.string.escalate), "hd_tickets_escalate"));
        }

        ticketOperationList.add(new BlockModel(2, getString(R.string.Close), "hd_tickets_closeticket"));
        ticketOperationList.add(new BlockModel(3, "Reassign", "hd_tickets_reassign"));



        // Output follows candidate order. A candidate is added once for each matching sub-module,
        // so a code listed twice appears twice. For example, sub-module ids hd_tickets_closeticket
        // and hd_tickets_reassign drop escalate even at level1.
        for (int i = 0; i < ticketOperationList.size(); i++) {

            for (int j = 0; j < items.size(); j++) {
                if (items.get(j).getTitle().equalsIgnoreCase(getResources().getString(R.string.help_desk))) {

                    for (int k = 0; k < items.get(j).subModulesList.size(); k++) {
                        if (ticketOperationList.get(i).getCode().equalsIgnoreCase(items.get(j).subModulesList.get(k).id)) {
                            // Only the id and display name are passed to the kept copy; the code
                            // string is not.
                            filteredTicketOperationList.add(new BlockModel(
                                    ticketOperationList.get(i).getId(),
                                    ticketOperationList.get(i).getStrDisplayname()));

                        }

                    }
                }


            }


        }

        BlockDetailsAdapter adapter = new TicketOperationTypeDialogFragment.BlockDetailsAdapter(filteredTicketOperationList);
        recyclerView.setAdapter(adapter);

    }


    @Override

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.coordinatorLayout_tanker_list);

        // Makes the content background transparent; setupDialog clears the sheet container's
        // background as well.
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        Bundle bundle = this.getArguments();
        // The arguments bundle must exist, or this line throws.
        strCurrentEscalateLevel = bundle.getString("current_level");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is consulted only when no listener came through the constructor.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedTicketOperation.class);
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

        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Must run after the layout manager is set, since it attaches the adapter to this
        // RecyclerView.
        callBlockService();

    }


    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The sheet container exists only once the dialog shows, so its background is removed
        // here. If the container is not found, nothing is changed.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

                FrameLayout bottomSheet = d.findViewById(com.telvavan.R.id.design_bottom_sheet);

                if (bottomSheet == null)
                    return;

                bottomSheet.setBackground(null);

            }
        });


    }

    public interface ItemClickListenerSelectedTicketOperation {
        void onItemClickTicketOperation(BlockModel item);
    }


    /**
     * mItems is what the rows display. mFilteredItems keeps the full list the adapter was built
     * with and is the source of every filter pass.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<TicketOperationTypeDialogFragment.BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        @NonNull
        @Override
        public TicketOperationTypeDialogFragment.BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.language_sheet_item_v2, parent, false);
            return new TicketOperationTypeDialogFragment.BlockDetailsAdapter.ViewHolder(view);

        }


        @Override
        public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
            String item = mItems.get(position).getStrDisplayname();
            viewHolder.setData(item);
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;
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

                if (mListener != null) {
                    int position = getAdapterPosition();
                    // Takes the BlockModel from the list currently displayed, so after filtering
                    // the position maps into the filtered list.
                    BlockModel blockModel = mItems.get(position);
                    mListener.onItemClickTicketOperation(blockModel);
                     // The sheet closes only after the listener has been called.
                     dismiss();


                }
            }
        }

        // data is passed into the constructor
        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
            // Both fields start as the same list, so an empty filter restores every item.
            this.mFilteredItems = mItems;
        }


        // total number of rows
        @Override
        public int getItemCount() {
            return mItems.size();
        }


        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public Filter.FilterResults performFiltering(CharSequence constraint) {
                    // Matching is a case-insensitive substring test against the full list. For
                    // example, "ASS" lowercases to "ass" and keeps "Reassign"; an empty string
                    // restores the full list.
                    String charString = constraint.toString();
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();
                        for (BlockModel row : mFilteredItems) {

                            if (row.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }

                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;

                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the filter's list and redraws all rows.
                    mItems = (ArrayList<BlockModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
    }
}
