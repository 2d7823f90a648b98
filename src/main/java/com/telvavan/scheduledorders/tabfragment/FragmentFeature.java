/*
 * Lists scheduled orders from the feature group of a server reply, filtered by the status type in
 * the fragment arguments. onCreateView stores that type and context, then initView builds an empty
 * row list, wires it to the RecyclerView through a ScheduledOrdersAdapter and sends one POST
 * through the shared Volley queue. On success, feature entries of the first company become
 * FeatureStatus rows below a group header, and the fragment shows the list or the no-data text. A
 * loading dialog covers the request and is closed in both callbacks.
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
import com.android.volley.Request;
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

public class FragmentFeature extends Fragment {
    private TextView txtNoDataFound;
    /**
     * Backing rows for the adapter; holds headers and orders together, so ScheduledOrdersGroup
     * must extend FeatureStatus.
     */
    ArrayList<FeatureStatus> gaugeArrObj;
    private RecyclerView mRecyclerView;
    private ScheduledOrdersAdapter adapter;
    private Context mContext;
    private Dialog mDialog;
    private FeatureStatus featureStatus;
    /**
     * Filter value sent as the "type" field of the request args.
     */
    private String isStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scheduled_orders_list, container, false);

        // Needed before initView, which passes it to the layout manager, adapter and loading
        // dialog.
        mContext = getContext();
        // Throws if the fragment was created without an arguments bundle.
        isStatus=getArguments().getString("isStatus");
        initView(view);
        return view;
    }

    public void callConfirmOrderAPI() {
        // Each call replaces mDialog with a fresh loading dialog that both callbacks close.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg,mContext);
        mDialog.show();


        StringRequest sr = new StringRequest(Request.Method.POST, WebserviceEndpoints.CALL_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = null;
                try {
                    // Non-object replies fail here with JSONException, so no rows are added.
                    jsonObject = new JSONObject(response);
                    MainResponseModel mainResponseModel = new Gson().fromJson(String.valueOf(jsonObject), new TypeToken<MainResponseModel>() {}.getType());

                    // Only company index 0 is read. A missing or empty company list is shown as
                    // no data.
                    if(mainResponseModel.getCompany()!=null && !mainResponseModel.getCompany().isEmpty() && mainResponseModel.getCompany().get(0).getStatusCount().getFeature().size()>0){
                        // Group header row placed before the feature orders
                        gaugeArrObj.add(new ScheduledOrdersGroup(""));
                        for (int i = 0; i <mainResponseModel.getCompany().get(0).getStatusCount().getFeature().size() ; i++) {
                            // Despite their names, these locals carry the vendor id and order name
                            // into the final two FeatureStatus arguments.
                            int asset_id=mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getVendorId();
                            String asset_name=mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getOrderName();
                            featureStatus = new FeatureStatus(mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getAssetId(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getAssetName(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getCompany(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getCreateDate(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getId(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getLocation(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getStatus(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getVendor(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getTimePeriod(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).isVisitorPass(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getManagerApproval(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getCustomerApproval(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getVendorApproval(),
                                    mainResponseModel.getCompany().get(0).getStatusCount().getFeature().get(i).getCompanyId(),
                                    asset_id,asset_name);
                            // Example: two feature entries yield three rows, one header and two
                            // orders. Rows are only appended, never cleared, in this method.
                            gaugeArrObj.add(featureStatus);
                        }
                    }


                    // With no rows the recycler is hidden and the no-data text shown; the adapter
                    // is notified only when rows were added.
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
                    // Closing here and again below leaves the dialog closed on both the
                    // parse-failure and normal paths.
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
                // Failures are logged only; the views stay as they were before the request.
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String,String> getParams(){
                // Sent as form parameters naming the remote model and method; args carries the
                // filter.
                Map<String,String> params = RequestParamsBuilder.buildParams("model","mro.order","method","welcome_dashboard_vendor_status_count");
                // Example: isStatus "abc" produces [{"type":"abc"}].
                params.put("args","[{\"type\":\""+isStatus+"\"}]");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {

                return APIHeaderData.constructHeaderData();
            }
        };
        // Five-minute socket timeout; the -1 retry count means the first timeout fails the request
        // with no second attempt.
        sr.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Callbacks arrive later on the main thread, after onCreateView has returned the view.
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
        // The adapter receives the same list the response handler appends to, so
        // notifyDataSetChanged reflects new rows.
        adapter = new ScheduledOrdersAdapter(mContext, gaugeArrObj);
        mRecyclerView.setAdapter(adapter);

        // Starts loading as soon as the views exist.
        callConfirmOrderAPI();
    }
}
