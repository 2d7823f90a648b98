/*
 * Shows a bottom sheet listing reasons taken from a JSON array argument, and reports the tapped
 * reason to a listener before dismissing itself. onCreateView parses the "missed_reason" argument
 * string into arrMissedReasons. onViewCreated then has callBlockService turn each entry's id and
 * name into a row model and install the adapter. A tap builds a ReasonTypeModels from the row's id
 * and name and hands it to the listener, which comes from the constructor or, failing that, from
 * the host in onAttach.
 */
package com.telvavan.ppm.bottomsheetoperation;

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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.settings.BlockModel;
import com.telvavan.workorders.models.ReasonTypeModels;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMMissedReasonDialogFragment extends BottomSheetDialogFragment {

    /**
     * Receives the chosen reason, once per tap, just before the sheet dismisses.
     */
    public interface onPPMMissedReasonOperationClickListener {
        void onMissedReasonClicked(ReasonTypeModels reasonType);
    }
    public static final String TAG = "ActionBottomDialog";
    /**
     * Comes from the constructor or else from onAttach, and is cleared in onDetach; a row tap does
     * nothing while it is null.
     */
    private onPPMMissedReasonOperationClickListener mListener;
    private RecyclerView recyclerView;
    /**
     * Passed into the adapter when the list is built in onViewCreated, so it must be set before
     * then to reach it.
     */
    public String status;

    /**
     * Parsed from the argument in onCreateView and read by callBlockService, which runs later in
     * onViewCreated.
     */
    private JSONArray arrMissedReasons;

    private String strMissedData;

    public PPMMissedReasonDialogFragment() {
    }

    public  PPMMissedReasonDialogFragment(onPPMMissedReasonOperationClickListener onMissedReasonOperationClickListener) {

        mListener = onMissedReasonOperationClickListener;
    }

    /**
     * Shows each reason name as a tappable row; mFilteredItems keeps the full list and mItems the
     * one currently shown.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {
        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        private String statusvalue;
        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder( ViewHolder holder, final int position) {
            // Only the name is bound; the id is read from the model at tap time.
            holder.setData(mItems.get(position).getStrDisplayname());
        }


        @Override
        public BlockDetailsAdapter.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View rowView = inflater.inflate(R.layout.language_sheet_item_v2, parent, false);
            ViewHolder viewHolder = new ViewHolder(rowView);
            return viewHolder;
        }

        public BlockDetailsAdapter(ArrayList<BlockModel> items, String status) {
            mItems = items;
            mFilteredItems = items;
            this.statusvalue=status;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @SuppressLint("DefaultLocale")
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {

                    String filterString = charSequence.toString();
                    ArrayList<BlockModel> filteredList;
                    // An empty query shows the full list again.
                    if (filterString.isEmpty()) {

                        filteredList = mFilteredItems;
                    } else {

                        filteredList = new ArrayList<>();

                        for (BlockModel blockModels : mFilteredItems) {

                            // Case-insensitive substring match on the reason name.
                            if (blockModels.getStrDisplayname().toLowerCase().contains(filterString.toLowerCase())) {
                                filteredList.add(blockModels);
                            }
                        }
                    }
                    mItems = filteredList;

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @SuppressLint("NotifyDataSetChanged")
                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Redraws with the filtered list; tap positions index this list.
                    mItems = (ArrayList<BlockModel>) filterResults.values;

                    notifyDataSetChanged();
                }
            };

        }


        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView textView;
            String item;
            ImageView imgOperation;


            public ViewHolder(View itemView) {
                super(itemView);
                // The whole row, not only its text, receives taps.
                itemView.setOnClickListener(this);
                textView=(TextView)itemView.findViewById(R.id.textView);

            }
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The adapter position indexes mItems, the list as currently shown.
                    int position = getAdapterPosition();

                    BlockModel blockModel = mItems.get(position);
                    // The int id becomes a string by concatenation, e.g. id 7 gives "7"; an entry
                    // with no "id" was stored as 0 by optInt and gives "0".
                    ReasonTypeModels reasonTypeModels=new ReasonTypeModels(""+blockModel.getId(),blockModel.getStrDisplayname());
                    mListener.onMissedReasonClicked(reasonTypeModels);
                    // Dismisses after reporting, so the listener runs while the sheet is still
                    // shown.
                    dismiss();
                }
            }

            public void setData(String langName) {
                item = langName;
                textView.setText(item);
            }
        }



        @Override
        public int getItemCount() {
            return mItems.size();
        }


    }

    /**
     * Turns each JSON entry into a model using optInt("id") and optString("name"), so a missing
     * key gives 0 or an empty name instead of an exception. Rows keep the array's order, and each
     * call installs a fresh adapter.
     */
    private void callBlockService(){
        ArrayList<BlockModel> arrBlocks=new ArrayList<>();

        for(int i=0;i<arrMissedReasons.length();i++){
            JSONObject object = arrMissedReasons.optJSONObject(i);
            int reasonid = object.optInt("id");
            String reasonname = object.optString("name");

            arrBlocks.add(new BlockModel(reasonid, reasonname));
        }

        BlockDetailsAdapter adapter=new BlockDetailsAdapter(arrBlocks, status);
        recyclerView.setAdapter(adapter);

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, onPPMMissedReasonOperationClickListener.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.coordinatorLayout_tanker_list);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        // The "missed_reason" argument must hold a JSON array string; invalid JSON is rethrown
        // unchecked and stops view creation.
        strMissedData = getArguments().getString("missed_reason");
        try {
            arrMissedReasons = new JSONArray(strMissedData);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return view;
    }
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        // Once the dialog shows, clears the sheet container's default background so only the
        // inflated layout, made transparent above, is drawn.
        super.setupDialog(dialog, style);

        dialog = getDialog();
        Objects.requireNonNull(dialog).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;

                FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet == null) {
                    return;
                }
                bottomSheet.setBackground(null);
            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        callBlockService();
    }

}
