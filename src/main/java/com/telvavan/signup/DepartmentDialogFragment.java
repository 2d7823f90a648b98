/*
 * Shows a bottom-sheet list of departments for one company, fetched over HTTP, and hands the row
 * the user taps back to the hosting context. The host must implement ItemClickListenerDepartment,
 * or attaching throws. The caller must also supply arguments holding "companyCode", because
 * onCreateView reads it. onViewCreated shows a spinner and starts the Volley GET. The success
 * callback turns the JSON array into ShiftsModel rows and installs a fresh ShiftsModelAdapter. A
 * tap on a row calls back through mListener and dismisses the sheet. The adapter's Filter narrows
 * the visible rows by a case-insensitive substring match.
 */
package com.telvavan.signup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.shifthandover.ShiftsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "ActionBottomDialog";
    private RecyclerView recyclerView;
    private ShiftsModel blockModel;
    private ShiftsModelAdapter mAdapter;
    private String strResponse;
    private ArrayList<ShiftsModel> blockModelList;
    private ProgressBar progressLoad;
    /**
     * Set in onAttach and cleared in onDetach, so row taps are forwarded only while the fragment
     * is attached to its host.
     */
    private ItemClickListenerDepartment mListener;
    /**
     * Filled from the arguments in onCreateView, which runs before onViewCreated starts the
     * request that appends it to the URL.
     */
    private String CompanyCode;
    /**
     * The host context has to implement this to receive the department the user picks.
     */
    public interface ItemClickListenerDepartment {
        void onItemClickShifts(ShiftsModel item);
    }

    /**
     * Rebuilds blockModelList from scratch on each call, so repeated calls never append to earlier
     * results.
     */
    private void callBlockService() {
        blockModelList=new ArrayList<>();
        // The company code is concatenated as-is onto the endpoint path, with no encoding.
        String URL = WebserviceEndpoints.VALIDATE_COMPNAY_DEPARTMENT_URL+CompanyCode;
        StringRequest postReq = new StringRequest(Request.Method.GET, URL,
                response -> {

                    //Creating array from response string
                    try {
                        // The body must be a top-level JSON array, otherwise JSONException skips
                        // straight to the catch block.
                        JSONArray jsonArray = new JSONArray(response);
                        //looping through all the elements of json array
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            // optInt and optString fall back to 0 and "" when a key is missing, so
                            // a partial entry still yields a row.
                            int blockId = jsonObject1.optInt("id");
                            String blockName = jsonObject1.optString("name");

                            // Only the id and name come from the server; every other constructor
                            // argument is a fixed placeholder.
                            blockModel=new ShiftsModel(blockId,blockName,"",0.00,0.00,"","",false);
                            blockModelList.add(blockModel);

                        }
                        // Swaps the spinner for the list only after every element has been parsed.
                        progressLoad.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is created per response, so the filter always starts from
                        // the full freshly parsed list.
                        mAdapter = new ShiftsModelAdapter(blockModelList);
                        recyclerView.setAdapter(mAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }, error -> {
                    // On a network or HTTP error only the spinner is hidden; the list keeps the
                    // GONE state set in onViewCreated.
                    Log.d("Error",error.toString());
                    progressLoad.setVisibility(View.GONE);

                });
        // 30-second initial timeout, a retry count of -1 and a backoff multiplier of 1; with a
        // negative count, Volley does not resend after a timeout.
        postReq.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, -1, 1));
        // Volley delivers both callbacks on the main thread, which is why they can touch views
        // directly.
        AppController.getInstance().addToRequestQueue(postReq);
    }

    /**
     * Sets no arguments, so the caller has to attach a bundle with "companyCode" before the
     * fragment is shown.
     */
    public static DepartmentDialogFragment newInstance() {
        final DepartmentDialogFragment fragment = new DepartmentDialogFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, rather than at the first tap, if the host cannot receive the
        // selection.
        if (context instanceof ItemClickListenerDepartment) {
            mListener = (ItemClickListenerDepartment) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ItemClickListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewQuery = inflater.inflate(
                R.layout.activity_select_language_v2, container, false);
        LinearLayout linLayout=viewQuery.findViewById(R.id.coordinatorLayout_tanker_list);
        linLayout.setBackgroundColor(Color.TRANSPARENT);
        CompanyCode=getArguments().getString("companyCode");
        return viewQuery;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView=view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        progressLoad=view.findViewById(R.id.progress_load);
        // Starts in the loading state; the success callback later reverses both visibilities.
        recyclerView.setVisibility(View.GONE);
        progressLoad.setVisibility(View.VISIBLE);
        // Runs every time the view is created, so a recreated view fetches the list again.
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Applied when the dialog is shown, because the sheet container only exists once the
        // BottomSheetDialog has laid out its view.
        Objects.requireNonNull(getDialog()).setOnShowListener(
                dialogInterface -> {
                    BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                    FrameLayout bottomSheet =
                            d.findViewById(com.telvavan.R.id.design_bottom_sheet);
                    if (bottomSheet == null) {
                        return;
                    }

                    // Clearing the container background lets the transparent LinearLayout set in
                    // onCreateView show what lies behind the sheet.
                    bottomSheet.setBackground(null);
                });
    }

    public class ShiftsModelAdapter extends RecyclerView.Adapter<ShiftsModelAdapter.ViewHolder> implements Filterable {
        /**
         * Rows currently displayed; the filter replaces this reference and clicks index into it.
         */
        private ArrayList<ShiftsModel> mItems;    // Data set
        /**
         * Despite the name, this keeps the complete unfiltered list that every filter pass
         * searches.
         */
        private ArrayList<ShiftsModel> mFilteredItems;    // Data set
        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            String item;
            TextView textView;


            public ViewHolder(View view) {
                super(view);
                view.setOnClickListener(this);
                textView = (TextView) view.findViewById(R.id.textView);

            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position refers to mItems, so after filtering the callback receives the
                    // row the user actually sees.
                    int position = getAdapterPosition();
                    ShiftsModel vehicle_list_Model = mItems.get(position);
                    mListener.onItemClickShifts(vehicle_list_Model);
                    // Dismisses only after the listener has run, so the host gets the item before
                    // the sheet closes.
                    dismiss();
                }
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }

        }


        // Provide a suitable constructor (depends on the kind of dataset)
        public ShiftsModelAdapter(ArrayList<ShiftsModel> items) {
            mItems = items;
            // Both fields start as the same list object; filtering later points mItems at a new
            // list.
            mFilteredItems = items;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ShiftsModelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.language_sheet_item_v2, parent, false);

            return new ShiftsModelAdapter.ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.setData(mItems.get(position).getStrDisplayname());
        }


        /**
         * Filtering for Search
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence constraint) {
                    String charString = constraint.toString();
                    // An empty query restores the full list.
                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<ShiftsModel> filterlist = new ArrayList<>();
                        for (ShiftsModel name : mFilteredItems) {
                            // Lowercases both sides for a case-insensitive substring match, e.g.
                            // "ac" keeps "Accounts" and "Packing" but drops "HR".
                            if (name.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filterlist.add(name);
                            }
                        }
                        mItems = filterlist;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence constraint, FilterResults results) {
                    // Reassigns mItems from the results before the full refresh, so getItemCount
                    // and onBindViewHolder see the filtered size.
                    mItems = (ArrayList<ShiftsModel>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
