/*
 * Presents a fixed list of four issue types in a bottom sheet and hands the tapped entry, as a
 * BlockModel, to an ItemClickListenerSelectedIssueType before closing. The listener is taken from
 * the constructor, or from CommonHelper.hostListener in onAttach, and is cleared in onDetach.
 * onViewCreated prepares the RecyclerView and then calls callBlockService, which builds the list
 * and installs a BlockDetailsAdapter. The adapter's view holders read the fragment's mListener and
 * call its dismiss. setupDialog removes the sheet container's background once the dialog shows.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;
import java.util.Objects;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class IssueTypeDialogFragment extends BottomSheetDialogFragment {

    private ItemClickListenerSelectedIssueType mListener;

    public interface ItemClickListenerSelectedIssueType{

        public void onItemClickIssueType(BlockModel objBlockModel);

    }

    public static final String TAG = "ActionBottomDialog";



    public IssueTypeDialogFragment(){
    }

    public IssueTypeDialogFragment(ItemClickListenerSelectedIssueType mListener){

        this.mListener=mListener;
    }


    /**
     * Assigned in onViewCreated before callBlockService runs, since that method sets the adapter
     * on it.
     */
    private RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type,container,false);
        LinearLayout layoutBackground = (LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list);
        layoutBackground.setBackgroundColor(Color.TRANSPARENT);
        return view;

    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedIssueType.class);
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
        // Tells RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring on updates.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);

        callBlockService();

    }

    /**
     * Builds the four entries in memory, with ids 1 to 4 paired with the request, complaint,
     * incident and EHS string resources. The insertion order is the display order. getString needs
     * the fragment attached, which holds when it is called from onViewCreated.
     */
    private void callBlockService() {

        ArrayList<BlockModel> mModelBlocksData = new ArrayList<BlockModel>();


        BlockModel objModelBlockRequest = new BlockModel(1, getString(R.string.request));


        BlockModel objModelBlockComplaint = new BlockModel(2, getString(R.string.complaint));


        BlockModel objModelBlockIncident = new BlockModel(3, getString(R.string.incident));


        BlockModel objModelBlockEHS = new BlockModel(4, getString(R.string.ehs));


        mModelBlocksData.add(objModelBlockRequest);
        mModelBlocksData.add(objModelBlockComplaint);
        mModelBlocksData.add(objModelBlockIncident);
        mModelBlocksData.add(objModelBlockEHS);


        BlockDetailsAdapter objBlockDetailsAdapter = new BlockDetailsAdapter(mModelBlocksData);
        recyclerView.setAdapter(objBlockDetailsAdapter);
    }


    // Recycler view

    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        /**
         * mItems is the list currently shown and indexed by position. mFilteredItems keeps the
         * full list given to the constructor, and every filter pass searches it, so a shorter
         * query after a longer one still starts from all entries.
         */
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;


        public BlockDetailsAdapter(ArrayList<BlockModel> modelLanguage) {
            this.mItems=modelLanguage;
            // Both fields start as the same list object; filtering only ever points mItems at a
            // new list and never edits this one.
            this.mFilteredItems = mItems;

        }

        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BlockDetailsAdapter.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(BlockDetailsAdapter.ViewHolder holder, int position) {


            // Only the display name is bound. The holder's onClick fetches the model again from
            // mItems by position.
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
                public FilterResults performFiltering(CharSequence charSequence) {

                    ArrayList<BlockModel> listFilter = new ArrayList<>();
                    // An empty query restores the full list. Otherwise the filter keeps entries
                    // whose display name contains the query, ignoring case. For example, with
                    // names "Water leak" and "Power cut", the query "LEAK" becomes "leak" and
                    // keeps only "Water leak".
                    String strCharacterString = charSequence.toString();
                    if (strCharacterString.isEmpty()){

                        // mItems is switched here already. publishResults then assigns the same
                        // list and refreshes the rows.
                        BlockDetailsAdapter.this.mItems = mFilteredItems;
                    } else {

                        for (BlockModel objModelFood : mFilteredItems)
                        {
                            if (objModelFood.getStrDisplayname().toLowerCase().contains(strCharacterString.toLowerCase()))
                            {
                                listFilter.add(objModelFood);
                            }
                        }

                        BlockDetailsAdapter.this.mItems = listFilter;

                    }


                    // The result carries the list that mItems now refers to, so the cast in
                    // publishResults gets back an ArrayList of BlockModel.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = BlockDetailsAdapter.this.mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    mItems = (ArrayList<BlockModel>)filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            /**
             * Text last bound to this row; not used when the row is tapped.
             */
            String item;
            TextView textView;
            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = (TextView) itemView.findViewById(R.id.textView);
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);

            }

            @Override
            public void onClick(View view) {


                // With no listener, a tap does nothing and the sheet stays open. The position
                // indexes mItems, so after filtering it refers to the filtered list.
                if (mListener != null) {
                    int position = getAdapterPosition();
                    BlockModel objModel = mItems.get(position);
                    mListener.onItemClickIssueType(objModel);
                    dismiss();
                }
            }
        }
    }



    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);


        // requireNonNull throws if no dialog exists at this point. Otherwise the show callback
        // clears the container background, as in the other sheets.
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
