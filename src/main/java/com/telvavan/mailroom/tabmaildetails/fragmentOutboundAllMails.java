/*
 * Lists outbound mails of the mro.mailroom_outbound model in a RecyclerView. The server query uses
 * the domain field, and the empty text uses noMailsText, which subclasses can change for other
 * tabs. The request starts as soon as the view is inflated. The response is read row by row into
 * ViewAllInboundMailsModel objects added to the list the adapter shares, and the adapter is then
 * refreshed. If there are no rows, or a 404 comes back with a JSON body, noMailsText is shown
 * instead. A tap on a row opens the details screen with the row's uuid.
 */
package com.telvavan.mailroom.tabmaildetails;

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
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.mailroom.adapter.ViewAllOutboundMailsAdapter;
import com.telvavan.mailroom.model.ViewAllInboundMailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab of the outbound mails list: all outbound mails.
 */
public class fragmentOutboundAllMails extends Fragment implements ViewAllOutboundMailsAdapter.OnInboundClickListener {
    private Context mContext;
    private Dialog mDialog;
    private RecyclerView rcyViewAllOutboundMails;
    private ViewAllOutboundMailsAdapter adapter;
    private TextView txtNoDatafound;
    /**
     * The same list object given to the adapter. Rows are added to it, and notifyDataSetChanged
     * then shows them.
     */
    private ArrayList<ViewAllInboundMailsModel> viewAllInboundMailsArrayList;
    /** The mails this tab lists, and what it says when there are none. */
    protected String domain = "[]";
    protected String noMailsText = "There is no outbound mails";


    private void initView(View view) {
        txtNoDatafound = (TextView) view.findViewById(R.id.txt_no_data_found);

        rcyViewAllOutboundMails = (RecyclerView) view.findViewById(R.id.rcy_view_all_mails);

        viewAllInboundMailsArrayList = new ArrayList<>();
        // The adapter and layout are set up before the request, so the response only has to fill
        // the list.
        adapter = new ViewAllOutboundMailsAdapter(mContext, viewAllInboundMailsArrayList, this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rcyViewAllOutboundMails.setLayoutManager(manager);
        CommonHelper.setDefaultItemAnimator(rcyViewAllOutboundMails);
        rcyViewAllOutboundMails.setAdapter(adapter);
        callVendorVisitorPassAPI();
    }

    /** Closes the loader: dismiss when showing, then hide. */
    private void closeLoader() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    /**
     * Call vendor visitor pass api.
     */
    public void callVendorVisitorPassAPI() {

        // Without a network the request is not sent. Any loader is closed, and an internet alert
        // is shown instead.
        if (Utils.isNetworkAvailable(mContext)) {
            // The loader is created and shown on the UI thread. closeLoader later uses this
            // mDialog.
            getActivity().runOnUiThread(() -> { // Loader Running on UI Thread
                mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
            });

            String URL = WebserviceEndpoints.ISEARCH_URL_V2;
            StringRequest vehicleSubscribeRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject mJsonObject = new JSONObject(response);
                        JSONArray mJSONArray = mJsonObject.optJSONArray("data");

                        // A missing "data" array counts as zero rows.
                        for (int i = 0; i < (mJSONArray != null ? mJSONArray.length() : 0); i++) {
                            JSONObject responseObject = mJSONArray.optJSONObject(i);

                            int intId = responseObject.optInt("id");

                            String strSender = responseObject.optString("sent_to");

                            String strState = responseObject.optString("state");
                            // employee_id and courier_id come back as objects with id and name,
                            // because the fields parameter asks for them that way.
                            JSONObject employeeinfo = responseObject.optJSONObject("employee_id");
                            String strEmployeeName = employeeinfo.optString("name");

                            String strReceivedOn = responseObject.optString("sent_on");

                            String formatted_received_on;
                            // A "false" value for sent_on means no date is set, and "-" is shown.
                            // Otherwise the UTC value is converted to local time, then into the
                            // mail room display format.
                            if (strReceivedOn.equalsIgnoreCase("false")) {
                                formatted_received_on = "-";
                            } else {

                                String localtime = Utils.convertUTCtoLocalTimeFormart(strReceivedOn);
                                formatted_received_on = Utils.convertMailRoomRegistered(localtime);
                            }

                            JSONObject courierinfo = responseObject.optJSONObject("courier_id");
                            String strCourierName = courierinfo.optString("name");

                            String strUuid = responseObject.optString("uuid");


                            // Outbound values fill the inbound model: sent_to goes in the sender
                            // slot and the formatted sent_on in the received-on slot.
                            ViewAllInboundMailsModel viewAllInboundMailsModel =
                                    new ViewAllInboundMailsModel(intId, strSender, strState, strEmployeeName, strCourierName, formatted_received_on, strUuid);

                            viewAllInboundMailsArrayList.add(viewAllInboundMailsModel);
                            closeLoader();

                        }
                        // Decided after the loop, so one refresh covers all rows. An empty list
                        // shows noMailsText.
                        if (viewAllInboundMailsArrayList.size() > 0) {
                            txtNoDatafound.setVisibility(View.GONE);
                            rcyViewAllOutboundMails.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            txtNoDatafound.setVisibility(View.VISIBLE);
                            txtNoDatafound.setText(noMailsText);
                            rcyViewAllOutboundMails.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        closeLoader();
                        e.printStackTrace();
                    }
                    // Runs after every response, including one with zero rows, where the loop
                    // never closed the loader.
                    closeLoader();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    closeLoader();
                    Log.d("Error", error.toString());
                    // With no HTTP response, such as a timeout or no connection, only the loader
                    // is closed.
                    if (error.networkResponse == null) {
                        return;
                    }
                    try {
                        new JSONObject(new String(error.networkResponse.data, "utf-8")); // a 404 counts only with a JSON body
                        if (error.networkResponse.statusCode == 404) {
                            rcyViewAllOutboundMails.setVisibility(View.GONE);
                            txtNoDatafound.setVisibility(View.VISIBLE);
                            txtNoDatafound.setText(noMailsText);
                        }
                    } catch (UnsupportedEncodingException | JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // domain defaults to "[]", which is all outbound mails. A subclass can narrow
                    // it before the view is created.
                    HashMap<String, String> params = RequestParamsBuilder.buildMapParams("model", "mro.mailroom_outbound", "domain", domain);
                    params.put("fields", "[\"id\",\"state\",\"uuid\",\"recipient\",\"sent_on\",\"tracking_no\",\"sent_to\",\"shelf\",(\"employee_id\",[\"id\",\"name\"])," +
                            "(\"sent_by\",[\"id\",\"name\"]),(\"courier_id\",[\"id\",\"name\"])]");
                    // Newest sent first.
                    params.put("order", "sent_on DESC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300000 ms is a five-minute timeout. A retry count of -1 means a single attempt with
            // no retries.
            vehicleSubscribeRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(vehicleSubscribeRequest);
        } else {
            // mDialog is null until a request has shown a loader, so closeLoader would fail
            // without this check.
            if (mDialog != null) {
                closeLoader();
            }
            getActivity().runOnUiThread(() ->
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources()
                            .getString(R.string.internet_msg), 1));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_view_all_inbound_mails_list, container, false);
        // mContext must be set before initView, because the adapter and the request both use it.
        mContext = getContext();
        initView(v);
        return v;
    }

    @Override
    public void onInboundListener(ViewAllInboundMailsModel model) {
        Bundle bundle= new Bundle();
        // Only the uuid is passed. The details screen identifies the mail by it.
        bundle.putString("uuid",model.getStrUUID());
        Navigation.findNavController(getView()).navigate(R.id.fragment_mail_room_view_all_outbound_mail_details,bundle);
    }
}
