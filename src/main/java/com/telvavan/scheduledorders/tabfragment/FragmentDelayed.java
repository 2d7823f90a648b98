/*
 * Lists scheduled orders from the pending group of a server reply, filtered by a status type taken
 * from the fragment arguments. onCreateView reads that type and calls initView, which builds the
 * row list, gives it to a ScheduledOrdersAdapter and enqueues one POST request on the app-wide
 * Volley queue. The response callback turns each pending entry of the first company into a
 * FeatureStatus row after one group header, then shows either the list or the no-data text. A
 * loading dialog opens before the request and is closed in both the success and error callbacks.
 */
package com.telvavan.scheduledorders.tabfragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.scheduledorders.adapter.ScheduledOrdersAdapter;
import com.telvavan.scheduledorders.model.FeatureStatus;
import com.telvavan.scheduledorders.model.MainResponseModel;
import com.telvavan.scheduledorders.model.ScheduledOrdersGroup;
import com.telvavan.utils.AppController;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentDelayed extends Fragment {
    private TextView txtNoDataFound;
    /**
     * Rows for the adapter, mixing group headers and order rows; this compiles only because
     * ScheduledOrdersGroup is a FeatureStatus subtype.
     */
    ArrayList<FeatureStatus> gaugeArrObj;
    private RecyclerView mRecyclerView;
    private ScheduledOrdersAdapter adapter;
    private Context mContext;
    private Dialog mDialog;
    private FeatureStatus featureStatus;
    /**
     * Status type from the arguments bundle, copied verbatim into the request's args JSON.
     */
    private String isStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduled_orders_list, container, false);

        // Set before initView because both the adapter and the loading dialog use it.
        mContext = getContext();
        // Requires an arguments bundle, since getArguments() is null without one.
        isStatus=getArguments().getString("isStatus");
        initView(view);
        return view;
    }

    public void callConfirmOrderAPI() {
        // A new dialog is made on each call and kept in mDialog so the callbacks can close it.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg,mContext);
        mDialog.show();

        StringRequest sr = new StringRequest(com.android.volley.Request.Method.POST, WebserviceEndpoints.CALL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    // A reply that is not a JSON object throws JSONException here and adds no
                    // rows.
                    jsonObject = new JSONObject(response);
                    MainResponseModel mainResponseModel = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<MainResponseModel>() {}.getType());

                    // Only the first company entry is read. An empty company list or a missing
                    // pending list adds no rows.
                    if(mainResponseModel.getCompany() != null && !mainResponseModel.getCompany().isEmpty()
                            && mainResponseModel.getCompany().get(0).getStatusCount().getPending() != null
                            && mainResponseModel.getCompany().get(0).getStatusCount().getPending().size()>0){

                        // Group header row placed before the pending orders
                        gaugeArrObj.add(new ScheduledOrdersGroup(""));
                        for (int i = 0; i <mainResponseModel.getCompany().get(0).getStatusCount().getPending().size() ; i++) {
                            // The locals asset_id and asset_name hold the vendor id and order
                            // name; they fill the last two constructor arguments, while the
                            // entry's own asset id and name go first.
                            int asset_id=mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getVendorId();
                            String asset_name=mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getOrderName();
                            featureStatus = new FeatureStatus(mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getAssetId(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getAssetName(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getCompany(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getCreateDate(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getId(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getLocation(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getStatus(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getVendor(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getTimePeriod(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).isVisitorPass(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getManagerApproval(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getCustomerApproval(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getVendorApproval(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getPending().get(i).getCompanyId(),
                                    asset_id,asset_name);
                            // Example: three pending entries give four rows, the header plus three
                            // orders. The list is not cleared here, so another call appends a
                            // second header and set.
                            gaugeArrObj.add(featureStatus);
                        }
                    }


                    // notifyDataSetChanged runs only when rows exist; otherwise the no-data text
                    // replaces the list.
                    if (gaugeArrObj.size()>0){
                        txtNoDataFound.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else {
                        txtNoDataFound.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The dialog is closed on this path and again after the try block, so it ends
                    // closed whether parsing succeeded or not.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // Errors are only logged; the list and no-data text keep their current visibility.
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String,String> getParams(){
                Map<String,String> params = RequestParamsBuilder.buildParams("model","mro.order","method","welcome_dashboard_vendor_status_count");

                // Example: isStatus "abc" gives args [{"type":"abc"}]; a null isStatus becomes the
                // text "null" through string concatenation.
                params.put("args","[{\"type\":\""+isStatus+"\"}]");

                return params;
            }
            @Override
            public Map<String, String> getHeaders() {

                return APIHeaderData.constructHeaderData();
            }
        };
        // Each attempt may wait 300000 ms; with a retry count of -1 the first timeout ends the
        // request, so it reaches onErrorResponse without a retry.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * To Initiate view elements
     */
    private void initView(View v) {
        txtNoDataFound = (TextView) v.findViewById(R.id.txt_no_data_found);
        gaugeArrObj = new ArrayList<>();
        mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_scheduled_order_lists);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built after the list exists so it is handed the list that onResponse
        // later fills.
        adapter = new ScheduledOrdersAdapter(mContext, gaugeArrObj);
        mRecyclerView.setAdapter(adapter);

        // The fetch runs each time onCreateView runs, each time on a fresh empty list.
        callConfirmOrderAPI();
    }
}
