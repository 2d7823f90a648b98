/*
 * Shows a bottom sheet that lists ID proof types fetched from a server and passes the tapped one
 * back to a listener. Once the view exists, the recycler view gets a layout manager and
 * callBlockService posts a Volley request; each entry of the response's "data" array becomes a
 * BlockModel, and the list is shown through the inner adapter. Tapping a row hands that item to
 * the listener and dismisses the sheet. The listener comes from the constructor or, failing that,
 * from the host in onAttach, and is cleared in onDetach. The adapter can also narrow the list by
 * display name.
 */
package com.telvavan.scheduledorders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class IDProofDialogFragment extends BottomSheetDialogFragment {
    public static final String TAG = "ActionBottomDialog";

    private ItemClickListenerIDProof mListener;
    private RecyclerView recyclerView;
    private AMCModelAdapter mAdapter;
    private ArrayList<BlockModel> blockModelList;
    private BlockModel blockModel;
    /**
     * Both are sent as request parameters by getParams, so with these values each request carries
     * limit 20 and offset 0.
     */
    int limit = 20;
    int offset = 0;

    public IDProofDialogFragment() {
    }

    /**
     * The listener is given through this constructor; a fragment recreated without it takes it
     * again from its host in onAttach.
     */
    public IDProofDialogFragment(ItemClickListenerIDProof listener) {
        this.mListener = listener;
    }


    // Lists the ID proof types and filters them by display name
    public class AMCModelAdapter extends RecyclerView.Adapter<AMCModelAdapter.ViewHolder> implements Filterable {
        /**
         * mItems is the list the rows are drawn from and is swapped by the filter, while
         * mFilteredItems keeps the full list that every filter pass searches.
         */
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
                if (mListener != null) {
                    int position = getAdapterPosition();
                    // The position indexes mItems, the list currently shown, so a tap after
                    // filtering returns the item in the visible row rather than one from the full
                    // list.
                    BlockModel myObject = mItems.get(position);
                    mListener.onItemClickIDProof(myObject);
                    // The sheet closes only when a listener exists; with none, a tap has no
                    // effect.
                    dismiss();
                }
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }
        }

        public AMCModelAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
            // Both fields start as the same list. The filter assigns new lists to mItems but never
            // changes mFilteredItems, so an empty query brings back the whole list.
            this.mFilteredItems = items;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.setData(mItems.get(position).getStrDisplayname());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contactView = SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false);
            ViewHolder viewHolder = new ViewHolder(contactView);
            return viewHolder;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    ArrayList<BlockModel> filteredList;

                    // Both sides are lowercased before the contains check. For example, the query
                    // "pass" keeps an item named "Passport", and an empty query keeps everything.
                    if (charString.isEmpty()) {
                        filteredList = mFilteredItems;
                    } else {
                        filteredList = new ArrayList<>();
                        for (BlockModel item : mFilteredItems) {
                            if (item.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(item);
                            }
                        }
                    }

                    // publishResults assigns this same list again and then redraws, so the rows
                    // change only once results are published.
                    mItems = filteredList;

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    mItems = (ArrayList<BlockModel>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }


        @Override
        public int getItemCount() {
            return mItems.size();
        }

    }

    /**
     * A fresh empty list is made for each call. Without a network, an alert is shown and no
     * request is made.
     */
    private void callBlockService() {
        blockModelList = new ArrayList<>();
        if (Utils.isNetworkAvailable(getContext())) {
            String requestURL = WebserviceEndpoints.ISSERCH_READ_V2;

            StringRequest loginRequest = new StringRequest(Request.Method.POST, requestURL, response -> {
                try {
                    JSONObject blocks = new JSONObject(response);
                    JSONArray jsonArray = blocks.optJSONArray("data");
                    // The adapter is created only when the array has entries. A missing or empty
                    // "data" array leaves the recycler view without an adapter, so nothing is
                    // listed.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            int strBlockId = object.optInt("id");
                            String strBlockName = object.optString("display_name");
                            blockModel = new BlockModel(strBlockId, strBlockName);
                            blockModelList.add(blockModel);
                        }
                        // Each successful response builds a new adapter around the new list
                        // instead of updating an existing one.
                        mAdapter = new AMCModelAdapter(blockModelList);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed and nothing is shown. Network errors below
                    // are only logged.
                    e.printStackTrace();
                }
            }, error -> {
                Log.d("Error", error.toString());
            }) {
                @Override
                public Map<String, String> getParams() {

                    HashMap<String, String> params = RequestParamsBuilder.buildParams(
                            "model", "mro.visit.idproof",
                            "fields", "[\"display_name\"]"
                    );
                    // Volley params are strings, so the int limit is turned into text. The offset
                    // is added through CommonHelper.putBuilderValue under the key "offset".
                    params.put("limit", limit + "");
                    CommonHelper.putBuilderValue(new StringBuilder(""), offset, params, "offset");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // The timeout is 300000 ms, which is five minutes. A retry count of -1 leaves no
            // retries, because Volley retries only while the attempt count does not exceed this
            // value.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                    -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Adding the request to request queue
            AppController.getInstance().addToRequestQueue(loginRequest);
        } else {
            Utils.showAlertDialog(getContext(),
                    getContext().getResources().getString(R.string.internet_title),
                    getContext().getResources().getString(R.string.internet_msg), 1);
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_language_v2, container, false);

        LinearLayout linearLayout = view.findViewById(R.id.coordinatorLayout_tanker_list);
        // Only the root list container's background is cleared here. The sheet frame's background
        // is removed separately in setupDialog.
        linearLayout.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener given through the constructor wins. The host is asked only when none was
        // given.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerIDProof.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here makes row taps after detach do nothing, because onClick
        // checks it for null.
        mListener = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The request is started only after recyclerView is assigned, since the response callback
        // sets its adapter.
        callBlockService();

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // The background is removed when the dialog is shown, once the Material bottom sheet frame
        // exists. If the frame is not found the listener returns quietly, and requireNonNull
        // throws if the fragment has no dialog.
        Objects.requireNonNull(getDialog()).setOnShowListener(dlg -> {
            BottomSheetDialog dialog1 = (BottomSheetDialog) dlg;
            FrameLayout bottomSheet = dialog1.findViewById(com.telvavan.R.id.design_bottom_sheet);

            if (bottomSheet == null)
                return;

            bottomSheet.setBackground(null);
        });
    }

    /**
     * Receives the BlockModel of the tapped row, holding its id and display name, just before the
     * sheet dismisses.
     */
    public interface ItemClickListenerIDProof {
        void onItemClickIDProof(BlockModel blockModel);
    }

}
