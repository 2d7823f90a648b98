/*
 * Loads only the inbound mail records whose state is Registered and lists them newest first, using
 * the same layout, adapter and model as the all-mails fragment. onCreateView stores the context
 * and calls initView, which attaches the adapter to an empty shared list and starts one POST
 * through the app-wide Volley queue. On success each record becomes a ViewAllInboundMailsModel
 * added to that list, then the adapter is refreshed or "There is no ready to deliver mails" is
 * shown. On error the loading dialog is closed and the same message appears only for a 404, and
 * tapping a row opens the inbound detail screen with that row's uuid.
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
import com.telvavan.mailroom.adapter.ViewAllInboundMailsAdapter;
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
 * The type Fragment inbound registered mails.
 */
public class fragmentInboundRegisteredMails extends Fragment implements ViewAllInboundMailsAdapter.OnInboundClickListener {

    /**
     * Assigned in onCreateView before initView; read by the network check, the adapter, the layout
     * manager and both dialogs.
     */
    private Context mContext;
    /**
     * Created fresh by each request while online and shared with the listeners, which close it;
     * null until the first such request.
     */
    private Dialog mDialog;
    private RecyclerView rcyViewAllInboundMails;
    private ViewAllInboundMailsAdapter adapter;
    private TextView txtNoDatafound;
    /**
     * Owned jointly with the adapter: the success listener adds to this exact instance, so it must
     * not be reassigned after initView.
     */
    private ArrayList<ViewAllInboundMailsModel> viewAllInboundMailsArrayList;

    /**
     * Depends on mContext already being set; the RecyclerView gets its adapter while the list is
     * still empty, and the fetch at the end fills it.
     */
    private void initView(View view) {
        txtNoDatafound = (TextView) view.findViewById(R.id.txt_no_data_found);

        rcyViewAllInboundMails = (RecyclerView) view.findViewById(R.id.rcy_view_all_mails);

        viewAllInboundMailsArrayList = new ArrayList<>();

        adapter = new ViewAllInboundMailsAdapter(mContext, viewAllInboundMailsArrayList, this);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rcyViewAllInboundMails.setLayoutManager(manager);
        CommonHelper.setDefaultItemAnimator(rcyViewAllInboundMails);
        rcyViewAllInboundMails.setAdapter(adapter);

        // Called once per view creation; because the list is never cleared, a second call would
        // add the same records after the existing rows.
        callVendorVisitorPassAPI();
    }

    /**
     * Call vendor visitor pass api.
     */
    public void callVendorVisitorPassAPI() {

        // Offline, no request is queued and the else branch shows an alert instead.
        if (Utils.isNetworkAvailable(mContext)) {
            // Reached from onCreateView on the main thread, so runOnUiThread executes immediately
            // and mDialog is non-null before the listeners can use it.
            getActivity().runOnUiThread(new Runnable() { // Loader Running on UI Thread
                @Override
                public void run() {
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                }
            });

            String URL = WebserviceEndpoints.ISEARCH_URL_V2;
            // The request body is built by getParams and the headers by getHeaders in the
            // anonymous subclass below.
            StringRequest vehicleSubscribeRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        JSONObject mJsonObject = new JSONObject(response);

                        // optJSONArray gives null when "data" is missing or not an array; the
                        // loop then runs zero times and the no-data message is shown.
                        JSONArray mJSONArray = mJsonObject.optJSONArray("data");

                        // Rows keep the server's order, so with received_on DESC the first row is
                        // the newest registered mail.
                        for (int i = 0; i < (mJSONArray != null ? mJSONArray.length() : 0); i++) {
                            JSONObject responseObject = mJSONArray.optJSONObject(i);

                            // Missing keys give 0 for optInt and "" for optString, so such records
                            // still produce a row.
                            int intId = responseObject.optInt("id");

                            String strSender = responseObject.optString("sender");

                            String strState = responseObject.optString("state");

                            // Reads the employee as a nested object with a name, as requested by
                            // the ("employee_id",["id","name"]) field entry.
                            JSONObject employeeinfo = responseObject.optJSONObject("employee_id");
                            String strEmployeeName = employeeinfo.optString("name");

                            String strReceivedOn = responseObject.optString("received_on");

                            String formatted_received_on;
                            // A received_on of JSON false reads back as "false" and is shown as
                            // "-"; any other value is converted to local time and then put into
                            // the display format.
                            if (strReceivedOn.equalsIgnoreCase("false")) {
                                formatted_received_on = "-";
                            } else {

                                String localtime = Utils.convertUTCtoLocalTimeFormart(strReceivedOn);
                                formatted_received_on = Utils.convertMailRoomRegistered(localtime);
                            }

                            // The courier is read the same way, from the nested courier_id object.
                            JSONObject courierinfo = responseObject.optJSONObject("courier_id");
                            String strCourierName = courierinfo.optString("name");

                            String strUuid = responseObject.optString("uuid");

                            ViewAllInboundMailsModel viewAllInboundMailsModel =
                                    new ViewAllInboundMailsModel(intId, strSender, strState, strEmployeeName, strCourierName, formatted_received_on, strUuid);

                            viewAllInboundMailsArrayList.add(viewAllInboundMailsModel);

                            // Only the first pass finds the dialog showing; later passes just call
                            // hide again.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                        }

                        // Example: two registered records give two rows with the message hidden;
                        // none gives the message "There is no ready to deliver mails" and hides
                        // the list.
                        if (viewAllInboundMailsArrayList.size() > 0) {
                            txtNoDatafound.setVisibility(View.GONE);
                            rcyViewAllInboundMails.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            txtNoDatafound.setVisibility(View.VISIBLE);
                            txtNoDatafound.setText("There is no ready to deliver mails");
                            rcyViewAllInboundMails.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        // Unlike the all-mails fragment's Handler.post, runOnUiThread runs the
                        // close at once when already on the main thread, and is skipped when the
                        // fragment has no activity.
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                            }
                        });
                        e.printStackTrace();
                    }
                    // Closes the dialog after both a successful parse and a caught JSONException.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The null check skips the dialog close once the fragment is no longer
                    // attached to an activity.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                            }
                        });
                    }
                    Log.d("Error", error.toString());

                    // Errors without a server response (timeouts, no connection) carry no body
                    if (error.networkResponse == null) {
                        return;
                    }
                    try {
                        // The error body is parsed before statusCode is read, so a body that is
                        // not JSON is caught below and even a 404 then changes nothing on screen.
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject timeObject = new JSONObject(responseBody);
                        JSONObject jsonObject = timeObject.optJSONObject("error");
                        int statusCode = error.networkResponse.statusCode;
                        // A 404 shows the same empty state as an empty success response; other
                        // status codes are only logged.
                        if (statusCode == 404) {
                            rcyViewAllInboundMails.setVisibility(View.GONE);
                            txtNoDatafound.setVisibility(View.VISIBLE);
                            txtNoDatafound.setText("There is no ready to deliver mails");
                        }
                    } catch (UnsupportedEncodingException | JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // The domain [["state","=","Registered"]] limits the query to records in the
                    // Registered state; it is the one request parameter that differs from the
                    // all-mails fragment.
                    HashMap<String, String> params = RequestParamsBuilder.buildMapParams("model", "mro.mailroom_inbound", "domain", "[[\"state\",\"=\",\"Registered\"]]");
                    // The nested ("field",["id","name"]) entries return the employee, receiver and
                    // courier as objects with id and name, the shape the success listener reads.
                    params.put("fields", "[\"id\",\"state\",\"uuid\",\"recipient\",\"received_on\",\"tracking_no\",\"sender\",\"shelf\",(\"employee_id\",[\"id\",\"name\"])," +
                            "(\"received_by\",[\"id\",\"name\"]),(\"courier_id\",[\"id\",\"name\"])]");
                    // Newest-first sorting is done by the server.
                    params.put("order", "received_on DESC");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            // 300000 ms is a five-minute timeout, and a maximum retry count of -1 gives Volley no
            // retries, so a timeout reaches the error listener directly.
            vehicleSubscribeRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(vehicleSubscribeRequest);
        } else {
            // mDialog is assigned only in the online branch, hence the null checks.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (mDialog != null) {
                mDialog.hide();
            }
            getActivity().runOnUiThread(new Runnable() { // Loader Running on UI Thread
                @Override
                public void run() {
                    // The alert replaces the list when offline; nothing retries the fetch on its
                    // own.
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources()
                            .getString(R.string.internet_msg), 1);
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_view_all_inbound_mails_list, container, false);
        // Stored before initView, which needs it for the adapter and for the request.
        mContext = getContext();
        initView(v);
        return v;
    }

    @Override
    public void onInboundListener(ViewAllInboundMailsModel model) {
        Bundle bundle= new Bundle();
        // The selected mail's uuid is passed under the "uuid" key for the detail screen.
        bundle.putString("uuid",model.getStrUUID());

        // Uses the same navigation action as the all-mails fragment, found through this fragment's
        // root view, so it needs the view to exist.
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_view_all_inbound_mails_to_fragment_mail_room_inbound,bundle);
    }
}
