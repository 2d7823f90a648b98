/*
 * Shows a bottom sheet listing the subcategories of one parent category, fetched from the server,
 * and reports the one the user taps. The parent id comes from the fragment arguments in
 * onCreateView. onViewCreated then sets up the list and calls callBlockService, whose POST reply
 * is parsed into BlockModel rows and handed to the inner BlockDetailsAdapter. A tap on a row
 * passes that row to the listener, which is either given to the constructor or looked up in
 * onAttach, and then closes the sheet. ParentCategoryId, mListener and recyclerView are shared
 * between the lifecycle methods, the request callbacks and the adapter.
 */
package com.telvavan.incidents.hxincident.hxincidentbottomsheetoperation;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class HXIncidentSubCategoryDialogFragment extends BottomSheetDialogFragment
{
    public static final String TAG="ActionBottomDialog";

    /**
     * Set from the arguments in onCreateView and 0 until then; getParams reads it when the request
     * is sent.
     */
    private int ParentCategoryId = 0;
    /**
     * Cleared in onDetach, so a tap that arrives after detaching does nothing.
     */
    private ItemClickListenerSubcategory mListener;
    /**
     * Assigned in onViewCreated; the response callback installs the adapter on it.
     */
    private RecyclerView recyclerView;

    /**
     * Android recreates fragments through a public no-argument constructor; in that case mListener
     * starts null and onAttach supplies it.
     */
    public HXIncidentSubCategoryDialogFragment()
    {
    }

    public HXIncidentSubCategoryDialogFragment(ItemClickListenerSubcategory listener)
    {
        mListener = listener;
    }

    /**
     * Builds and queues a POST to ISEARCH_URL_V2 asking for the id and name of every
     * hx.incident_subcategory record whose parent_category_id equals ParentCategoryId, sorted by
     * sequence. The reply arrives on Volley's callbacks, so the list appears only after the
     * network round trip.
     */
    @SuppressWarnings("unchecked")
    private void callBlockService()
    {
        // Raw type, hence the unchecked suppression; a new list is made per call, so repeated
        // calls don't mix results.
        ArrayList arrayList = new ArrayList<BlockModel>();
        Request request = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jSONObject = new JSONObject(response);
                            // optJSONArray returns null when "data" is absent; the loop then
                            // adds no rows.
                            JSONArray result = jSONObject.optJSONArray("data");
                            for (int i = 0; result != null && i < result.length(); i++) {
                                JSONObject onject = result.optJSONObject(i);
                                // optInt gives 0 and optString an empty string when a key is
                                // missing, so incomplete rows still appear.
                                int blockid = onject.optInt("id");;
                                String name = onject.optString("name");

                                BlockModel hxEventModel = new BlockModel(blockid, name);
                                arrayList.add(hxEventModel);
                            }
                            // A new adapter replaces any earlier one; with an empty data array the
                            // list is shown empty.
                            BlockDetailsAdapter adapter = new BlockDetailsAdapter(arrayList);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setVisibility(View.VISIBLE);
                        } catch (JSONException e) {
                            // A body that is not valid JSON is only printed, and no list is shown.
                            e.printStackTrace();
                        }

                    }


                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // errors without a server response (e.g. no connection) carry no body
                        if (error.networkResponse == null || error.networkResponse.data == null) {
                            return;
                        }
                        try {
                            String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                            JSONObject errors = new JSONObject(responseBody);
                            // optInt gives 0 when status_code is absent, so only a body reporting
                            // 404 shows the message; other errors are just logged.
                            int status_code = errors.optInt("status_code");
                            if(status_code==404)
                            {
                                // getContext() can be null if the sheet was closed before the
                                // reply arrived; no message is shown then.
                                if (getContext() != null) {
                                    Toast.makeText(getContext(),"No data",Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model","hx.incident_subcategory");
                // For ParentCategoryId 7 this yields [["parent_category_id","=",7]].
                params.put("domain", "[[\"parent_category_id\",\"=\","+ParentCategoryId+"]]");
                params.put("fields", "[\"id\",\"name\"]");
                params.put("order","sequence ASC");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Every request carries the headers built by APIHeaderData.
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };

        // A negative retry count leaves Volley no retry attempts, so a single attempt may wait up
        // to 300000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Receives the chosen subcategory; the host implements it when no listener is passed in.
     */
    public interface ItemClickListenerSubcategory {
        void onItemClickSubcategory(BlockModel item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout coordinatorLayout_tanker_list= v.findViewById(R.id.coordinatorLayout_tanker_list);
        coordinatorLayout_tanker_list.setBackgroundColor(Color.TRANSPARENT);

        // Arguments must be set with this key before the sheet is shown; a missing key reads as 0.
        // This runs before onViewCreated, so the id is in place when the request is built.
        ParentCategoryId = getArguments().getInt("parent_category_id");
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mListener == null) {
            // Looked up only when the constructor gave none, so a listener passed in directly
            // takes precedence.
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSubcategory.class);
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
        // Called on each view creation, so recreating the view fetches the list again.
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // The listener runs once the dialog is shown, when the sheet's container view exists and
        // can be found by id.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                FrameLayout bottomSheet = (FrameLayout) ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                // Clearing the container's own background leaves nothing drawn behind the root
                // layout made transparent in onCreateView.
                bottomSheet.setBackground(null);
            }
        });
    }

    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder>
            implements Filterable {

        /**
         * The full list from the constructor; every filter pass starts from it.
         */
        private ArrayList<BlockModel> mFilteredItems;
        /**
         * The list currently shown; item count, binding and clicks all index into it, and
         * filtering replaces it.
         */
        private ArrayList<BlockModel> mItems;

        public class ViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener {

            String item;
            TextView textView;

            public ViewHolder(View inflate) {
                super(inflate);
                inflate.setOnClickListener(this);
                textView = inflate.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position indexes mItems, so after filtering it picks the row as shown,
                    // not the row from the full list.
                    int adapterPosition = getAdapterPosition();
                    BlockModel item = mItems.get(adapterPosition);
                    mListener.onItemClickSubcategory(item);
                    // Closes the sheet right after reporting the choice.
                    dismiss();
                }
            }

            public void setData(String gstName)
            {
                item = gstName;
                textView.setText(gstName);
            }

        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            viewHolder.setData(mItems.get(position).getStrDisplayname());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        /**
         * Both fields start as the same list instance; filtering later points mItems at a new
         * list.
         */
        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            mFilteredItems = items;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    ArrayList<BlockModel> filteredList;
                    String charString = charSequence.toString();
                    // An empty query restores the full list. Example: query "fire" against "Fire
                    // Alarm" and "Spill" keeps only "Fire Alarm", since both sides are lowercased.
                    if (charString.isEmpty()) {
                        filteredList = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList2 = new ArrayList<>();
                        for (BlockModel mData : mFilteredItems) {
                            if (mData.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList2.add(mData);
                            }
                        }
                        filteredList = filteredList2;
                    }
                    mItems = filteredList;
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Assigning the result again and notifying makes the RecyclerView redraw with
                    // the filtered rows.
                    mItems = (ArrayList) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return this.mItems.size();
        }

    }

}
