/*
 * Fetches incident types from the server and lists them in a bottom sheet, handing the tapped type
 * to a listener. onCreateView reads the "incident_type_access" argument. onViewCreated then sets
 * up the RecyclerView and calls callBlockService, which queues a Volley POST whose parameters use
 * that access level to pick a company filter. On success, the "data" array becomes BlockModel rows
 * holding id, name, category ids and a show-category flag, shown through a BlockDetailsAdapter. On
 * failure, the sheet may show a "No data" toast and is dismissed. The listener comes from the
 * constructor, or from the host in onAttach, and onDetach clears it.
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
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


import query.RequestParams;

public class HXIncidentIssueTypeDialogFragment extends BottomSheetDialogFragment  {

    public static final String TAG = "ActionBottomDialog";
    private ItemClickListenerSelectedIssueType mListener;
    private RecyclerView recyclerView;
    /**
     * Access level taken from the arguments. getParams reads it only when the request is built, so
     * onCreateView must set it before callBlockService runs.
     */
    private String strIncidentTypeAccess;

    public interface ItemClickListenerSelectedIssueType {
        void onItemClickIssueType(BlockModel blockModel);
    }


    public HXIncidentIssueTypeDialogFragment() {
    }

    /**
     * The listener is set through this constructor; a system-recreated instance takes it from its
     * host in onAttach.
     */
    public HXIncidentIssueTypeDialogFragment(ItemClickListenerSelectedIssueType listener) {
        mListener = listener;
    }


    /**
     * Builds and queues a single request. Rows appear only in the response callback, so the list
     * stays empty until the server answers.
     */
    private void callBlockService() {
        final ArrayList<BlockModel> blockModelList = new ArrayList<>();
        String URL = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String StrResponse) {
                        try {

                            // A response body that is not a JSON object throws here; the exception
                            // is logged and no adapter is attached.
                            JSONObject outerobject = new JSONObject(StrResponse);
                            JSONArray jsonArray = null;
                            // optJSONArray returns null when "data" is absent or not an array; the
                            // loop then adds no rows.
                            jsonArray = outerobject.optJSONArray("data");

                            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                JSONObject s_JsonObject = jsonArray.optJSONObject(i);
                                int s_blockId = s_JsonObject.optInt("id");
                                String s_blockName = s_JsonObject.optString("name");
                                // optString keeps a non-string value such as an array as its JSON
                                // text, so BlockModel receives the category ids in that text form.
                                String category_ids = s_JsonObject.optString("category_ids");
                                // optBoolean gives false when the key is missing.
                                boolean is_show_category = s_JsonObject.optBoolean("is_show_category");
                                BlockModel blockModel = new BlockModel(s_blockId, s_blockName, category_ids, is_show_category);
                                blockModelList.add(blockModel);
                            }

                            HXIncidentIssueTypeDialogFragment.BlockDetailsAdapter blockDetailsAdapter = new HXIncidentIssueTypeDialogFragment.BlockDetailsAdapter(blockModelList);
                            // Volley delivers responses on the main thread by default, which is
                            // why the views can be changed here directly.
                            recyclerView.setAdapter(blockDetailsAdapter);
                            recyclerView.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Errors without a server response (e.g. no connection) carry no body to parse.
                // A sheet no longer attached (its screen rotated or gone) has nothing to dismiss.
                if (error.networkResponse == null) {
                    if (getContext() != null) dismiss();
                    return;
                }
                try {
                    int nStatusCode = 0;
                    // The error body is read as UTF-8 JSON. optInt gives 0 when "status_code" is
                    // missing, so only a body that states 404 produces the toast.
                    String json = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                    JSONObject body = new JSONObject(json);

                    nStatusCode = body.optInt("status_code");
                    if (nStatusCode == 404 && getContext() != null) {
                        Toast.makeText(getContext(), "No data", Toast.LENGTH_LONG).show();
                    }

                    // Any error body that parses, 404 or not, closes the sheet if it is still
                    // attached. A body that is not JSON is only logged, and the sheet stays open.
                    if (getContext() != null) dismiss();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // RequestParams.create starts the map with the model name; the domain and fields
                // are added below.
                Map<String, String> params = RequestParams.create("model", "hx.incident_type");
                String strDomain;

                // Each access level sends one company filter. "instance" matches company 1 or
                // records whose company is false. "company" matches the parent or current company
                // id from Utils. "site" matches the current company only. Any other value sends no
                // domain.
                if (strIncidentTypeAccess.equalsIgnoreCase("instance")) {
                    strDomain = "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false]]";
                    params.put("domain", strDomain);
                } else if (strIncidentTypeAccess.equalsIgnoreCase("company")) {
                    // For example, with a parent id of 2 and a current id of 5, this builds
                    // [["company_id","in",[2,5]]].
                    strDomain = "[[\"company_id\",\"in\",[" + Utils.PARENTCOMPANYID + "," + Utils.CURRENTCOMPANYID + "]]]";
                    params.put("domain", strDomain);
                } else if (strIncidentTypeAccess.equalsIgnoreCase("site")) {
                    strDomain = "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]";
                    params.put("domain", strDomain);
                }

                // Asks for the id, name, show-category flag, the incident type's name, and each
                // category's id and name.
                params.put("fields", "[\"id\",\"name\",\"is_show_category\",(\"incident_type_id\",[\"name\"]),[\"category_ids\", [\"id\",\"name\"]]]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built anew by APIHeaderData.constructHeaderData each time Volley
                // asks for them.
                Map<String, String> temp_headers = APIHeaderData.constructHeaderData();
                return temp_headers;
            }
        };

        // The timeout is five minutes, which is 300000 ms after the int cast. The retry count is
        // passed as -1, with the default backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.MINUTES.toMillis(5), -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        /* Add your Requests to the RequestQueue to execute */
        AppController.getInstance().addToRequestQueue(jsonObjReq);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout l_lout = (LinearLayout) view.findViewById(R.id.coordinatorLayout_tanker_list);
        l_lout.setBackgroundColor(Color.TRANSPARENT);

        Bundle bundle = this.getArguments();
        // The arguments Bundle must be present before the sheet is shown, because getString is
        // called on it directly.
        strIncidentTypeAccess = bundle.getString("incident_type_access");


        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A constructor-supplied listener wins. Only an instance without one, such as a
        // system-recreated one, looks it up from the host.
        if (mListener == null) {
            mListener = CommonHelper.hostListener(this, context, ItemClickListenerSelectedIssueType.class);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, row taps after detach do nothing.
        mListener = null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        callBlockService();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Removing the Material sheet container's background when the dialog shows lets the
        // transparent layout set in onCreateView show through. If the container is not found, the
        // dialog keeps its default look.
        Objects.requireNonNull(getDialog()).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                if (bottomSheet == null)
                    return;
                bottomSheet.setBackground(null);
            }
        });
    }


    /**
     * mItems holds the rows currently shown, and mFilteredItems holds the full list the response
     * produced, which each filter pass starts from.
     */
    public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> implements Filterable {

        private ArrayList<BlockModel> mItems;
        private ArrayList<BlockModel> mFilteredItems;

        public BlockDetailsAdapter(ArrayList<BlockModel> items) {
            mItems = items;
            mFilteredItems = mItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new ViewHolder(inflater.inflate(R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            BlockModel blockModel = mItems.get(position);
            holder.setData(blockModel.getStrDisplayname());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public Filter getFilter() {
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence query) {
                    // An empty query restores every row. Otherwise a row is kept when its name
                    // contains the query, ignoring case: "sp" keeps "Spill" and "Hospital".
                    String charString = query.toString();

                    if (charString.isEmpty()) {
                        mItems = mFilteredItems;
                    } else {
                        ArrayList<BlockModel> filteredList = new ArrayList<>();

                        for (BlockModel filterValue : mFilteredItems) {
                            if (filterValue.getStrDisplayname().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(filterValue);
                            }
                        }

                        mItems = filteredList;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = mItems;
                    return filterResults;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The result replaces the shown rows, and the whole list is redrawn.
                    mItems = (ArrayList<BlockModel>) filterResults.values;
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
                textView = itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The position is looked up in mItems, so after filtering the tapped row still
                    // maps to the model it displays.
                    int position = getAdapterPosition();
                    BlockModel blockModel = mItems.get(position);
                    mListener.onItemClickIssueType(blockModel);
                    // Closes the sheet only after the chosen type has been passed to the listener.
                    dismiss();
                }
            }

            public void setData(String item) {
                this.item = item;
                textView.setText(item);
            }
        }
    }

}
