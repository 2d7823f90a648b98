/*
 * Shows a bottom sheet listing companies parsed from a JSON array string and reports the tapped
 * company to a listener. onCreateView reads the "companyids" argument, and onViewCreated prepares
 * the list before callBlockService parses the text and installs the adapter. Tapping a row passes
 * that row's BlockModel to the listener and dismisses the sheet. The listener comes from the
 * constructor or, failing that, from CommonHelper.hostListener on attach, and is cleared on
 * detach.
 */
package com.telvavan.vms.vmsbottomsheet;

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
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";
    /**
     * JSON array text whose elements are objects with "id" and "name"; null when the argument is
     * absent.
     */
    String strCompanyIds;
    private ItemClickListenerSelectedVisitorCompany mListener;
    private RecyclerView recyclerView;

    public CompanyDialogFragment() {
    }

    public CompanyDialogFragment(ItemClickListenerSelectedVisitorCompany listener) {
        this.mListener = listener;
    }

    /**
     * Turns each array element into a row: [{"id":5,"name":"A"}] gives one row with id 5 and name
     * "A". A missing "id" becomes 0 and a missing "name" an empty string. Null, empty or
     * unparseable text leaves the list empty, since the JSONException comes from the array
     * constructor before any row is added.
     */
    private void callBlockService() {


        ArrayList<BlockModel> blockList = new ArrayList<>();

        if (strCompanyIds != null && strCompanyIds.length() > 0) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(strCompanyIds);

                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectId = jsonArray.optJSONObject(i);
                        int id = jsonObjectId.optInt("id");
                        String name = jsonObjectId.optString("name");
                        BlockModel blockModel = new BlockModel(id, name);
                        blockList.add(blockModel);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A fresh adapter is created on each call and set on recyclerView, which onViewCreated
        // must assign first.
        BlockDetailsAdapter mAdapter = new BlockDetailsAdapter(blockList);
        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);

        LinearLayout relativeLayout = view.findViewById(R.id.coordinatorLayout_tanker_list);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);

        // getArguments() must be non-null, so the fragment has to be created with a Bundle.
        this.strCompanyIds = getArguments().getString("companyids");
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // The no-arg constructor leaves mListener null, so the host is looked up here instead.
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedVisitorCompany.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference makes later row taps do nothing, because onClick checks for null.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        callBlockService();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Removes the sheet container's background when shown so the transparent layout shows
        // through.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(final DialogInterface dialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(com.telvavan.R.id.design_bottom_sheet);

                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
    }


    public interface ItemClickListenerSelectedVisitorCompany {
        /**
         * Receives the tapped company's model, carrying the parsed id and name.
         */
        void onItemClickCompany(BlockModel item);
    }

    /**
     * mFilteredItems keeps the full parsed list that searches run against; mItems is the list
     * shown and indexed by taps. Both start as the same list.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
            this.mFilteredItems = items;
        }


        @Override
        public Filter getFilter() {
            // Case-insensitive substring match on display names; an empty query returns the full
            // list.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String filterString = charSequence.toString();
                    ArrayList<BlockModel> filteredList;

                    //If search field is empty -> return all the items else  return filtered

                    if (filterString.isEmpty()) {
                        filteredList = mFilteredItems;
                    } else {
                        filteredList = new ArrayList<>();

                        for (BlockModel item : mFilteredItems) {

                            if (item.getStrDisplayname().toLowerCase().contains(filterString.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                    }
                    mItems = filteredList;

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @NonNull
        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false);
            return new BlockDetailsAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final BlockDetailsAdapter.ViewHolder holder, int position) {
            // Only the display name is bound; the id stays in the model and is read again on
            // click.
            holder.setData(mItems.get(position).getStrDisplayname());
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }



        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            String item;
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            /**
             * getAdapterPosition() indexes mItems, the list currently shown, so a tap after
             * filtering still reports the row the user saw.
             */
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    BlockModel clickedItem = mItems.get(position);
                    mListener.onItemClickCompany(clickedItem);
                    dismiss();
                }
            }

            /**
             * Keeps the name in item and shows it in the row's text view.
             */
            public void setData(String strBlockList) {
                this.item = strBlockList;
                textView.setText(strBlockList);
            }
        }
    }

}
