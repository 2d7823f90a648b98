/*
 * Shows the mail room home screen: counters for registered inbound and outbound mail, tiles that
 * open list or create screens, and a QR scan that looks a scanned code up as inbound mail first
 * and then as outbound mail. On load, callInboundCountAPI posts a search, fills the inbound
 * counter and chains into callOutboundCountAPI, and the loading dialog opened by the first call is
 * closed by the second. A scanned code comes back through onActivityResult, is stored in
 * strUUIDCode and sent to callInboundUUIDAPI; a non-401 failure there falls through to
 * callOutboundCheckUUIDAPI, and a successful response navigates to the matching detail screen. On
 * a 401, isUUIDCheck and strUUIDCode record which flow was running, refreshToken fetches a new
 * token, and tokenResponse restarts that flow from its first request.
 */
package com.telvavan.mailroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Acts as the token-refresh callback, so every 401 handler can resume its own request chain after
 * re-authentication.
 */
public class MailRoomHomeFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    private Context mContext;
    /**
     * Shared by chained requests: one method opens it and a later request in the chain may be the
     * one that closes it, so each call reassigns or reuses this single reference.
     */
    private Dialog mDialog;
    RefrechTokenForFragment refreshToken;

    /**
     * Set by each 401 handler just before a token refresh; true makes tokenResponse resume the QR
     * lookup, false resumes the count loading.
     */
    private boolean isUUIDCheck = false;
    /**
     * Holds the scanned code between requests; the inbound lookup builds its search domain from
     * this field rather than from its parameter, so it must be set before callInboundUUIDAPI runs.
     */
    private String strUUIDCode = "";
    String display_name;

    private TextView txtInboundDevliverCount, txtOutboundDispatchCount, txt_header_helpdesk_name;
    private LinearLayout layoutViewAllInboundMails, layoutViewAllOutboudMails;
    private RelativeLayout layoutScanQR;

    /**
     * Creates the token helper before initView, because initView starts the first request and its
     * 401 handler needs refreshToken to exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mail_room_home, container, false);
        this.mContext = getContext();

        refreshToken = new RefrechTokenForFragment(this, mContext);

        initView(view);

        return view;
    }


    /**
     * Runs after refreshToken has obtained a new token. A QR lookup restarts from the inbound
     * search with the stored code even if the 401 came from the outbound check, and the count flow
     * restarts from the inbound count so both counters reload.
     */
    @Override
    public void tokenResponse() {
        if (isUUIDCheck) {
            callInboundUUIDAPI(strUUIDCode);
        } else {
            callInboundCountAPI();
        }
    }

    /**
     * Binds the header, counters and tiles, attaches their click handlers, then starts the count
     * requests; each navigating handler first checks the network and shows the no-internet alert
     * otherwise.
     */
    private void initView(final View view) {

        txtInboundDevliverCount = view.findViewById(R.id.txt_inbound_deliver_count);
        txtOutboundDispatchCount = view.findViewById(R.id.txt_outbound_dispatch_count);

        txt_header_helpdesk_name = view.findViewById(R.id.txt_header_helpdesk_name);
        // Uses the configured title when it has any non-blank text, else the fixed default; for
        // example a title of three spaces trims to empty and shows the default.
        if (!TextUtils.isEmpty(AppController.getInstance().getMailroomTitle().toString().trim())) {
            txt_header_helpdesk_name.setText(AppController.getInstance().getMailroomTitle().toString());
        } else {
            txt_header_helpdesk_name.setText("Mail Room Management");
        }
        layoutScanQR = view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // Clears the value stored under this settings key before the scanner opens.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    // Request code 100 must match the check in onActivityResult, which is where
                    // the scanned code is picked up.
                    startActivityForResult(intent, 100);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });
        TextView txtCreateNewInbound = view.findViewById(R.id.txt_create_new_inbound);
        txtCreateNewInbound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // Navigates with the fragment's own root view, so it is only valid while the
                    // view exists.
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_mail_room_crate, null);

                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });
        TextView txtCreateNewOutbound = view.findViewById(R.id.txt_create_outbound);
        txtCreateNewOutbound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_mail_room_create_outbound, null);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });
        ImageView imgHelpdeskBack = view.findViewById(R.id.img_helpdesk_back);
        imgHelpdeskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        layoutViewAllInboundMails = view.findViewById(R.id.layout_view_all_inbound_mails);
        layoutViewAllInboundMails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {

                    // Both inbound tiles open the same destination; only the view_state argument
                    // differs, all here and Ready to Deliver on the next tile.
                    Bundle bundle = RequestParamsBuilder.bundleOf("view_state", "all");
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_view_all_inbound_mails, bundle);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });

        LinearLayout layoutReadyToDeliver = view.findViewById(R.id.layout_read_deliver);
        layoutReadyToDeliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {

                    Bundle bundle = RequestParamsBuilder.bundleOf("view_state", "Ready to Deliver");
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_view_all_inbound_mails, bundle);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });

        layoutViewAllOutboudMails = view.findViewById(R.id.layout_view_all_outbound_mails);
        layoutViewAllOutboudMails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {
                    // Both outbound tiles also share one destination, passing all here and ready
                    // to dispatch on the next tile.
                    Bundle bundle = RequestParamsBuilder.bundleOf("view_state", "all");
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_mail_room_view_all_outbound_mails, bundle);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });

        LinearLayout layoutReadyToDispatch = view.findViewById(R.id.layout_ready_dispatch);
        layoutReadyToDispatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(mContext)) {

                    Bundle bundle = RequestParamsBuilder.bundleOf("view_state", "ready to dispatch");
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_mail_room_view_all_outbound_mails, bundle);
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        });

        // Loads the counters each time the view is created.
        callInboundCountAPI();
    }

    /**
     * call mail rooom inbound count api
     **/
    public void callInboundCountAPI() {

        // Opens the dialog that stays up through the chained outbound count; callOutboundCountAPI
        // closes it rather than opening its own.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when length is missing, so an empty or partial reply
                            // shows 00 instead of failing.
                            int inboundLength = jsonObject.optInt("length");

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // Pads single digits to two characters: 7 becomes 07, 0 becomes 00,
                            // while 12 stays 12.
                            if (inboundLength < 10) {
                                txtInboundDevliverCount.setText("0" + inboundLength);
                            } else {
                                txtInboundDevliverCount.setText(inboundLength + "");
                            }
                            // Starts the outbound count only after the inbound one succeeds, and
                            // leaves the loading dialog for that request to dismiss.
                            callOutboundCountAPI();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // The dialog is closed here even though the chained outbound request may still run
                // and later dismiss it again.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                com.android.volley.NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String statusCodeInvalid = networkResponse.statusCode + "";
                    // A 401 clears the QR state so tokenResponse reloads the counters instead of
                    // repeating a lookup; with no network response at all nothing further runs and
                    // the outbound count is not requested.
                    if (statusCodeInvalid != null && statusCodeInvalid.equalsIgnoreCase("401")) {
                        isUUIDCheck = false;
                        strUUIDCode = "";
                        refreshToken.oAuthAuthendicationService();
                    } else {
                        // Any other HTTP error shows 00 for inbound and still tries the outbound
                        // count.
                        txtInboundDevliverCount.setText("00");
                        callOutboundCountAPI();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Counts inbound records of the current company in the Registered state, fetching
                // only display_name since only the record count is used.
                Map<String, String> params = RequestParams.mapOf("model", "mro.mailroom_inbound");
                params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"=\",\"Registered\"]]",
                        new StringBuilder("[[\"company_id\",\"=\",")));
                params.put("fields", "[\"display_name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        // Volley's DefaultRetryPolicy retries only while the attempt count is at most the max
        // retries, so -1 means a single attempt with a 30 second timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * call mailroom inbound uuid get data API
     **/
    public void callInboundUUIDAPI(final String strGetUUIDCode) {

        // The dialog opened here is closed by this request's success or 401 and null-response
        // paths; on other errors it stays open until callOutboundCheckUUIDAPI finishes.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new com.android.volley.Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                try {

                    // Any reply that parses as a JSON object counts as a match; its content is not
                    // read, and the inbound screen receives only the code.
                    JSONObject jsonObject = new JSONObject(response);

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    // Passes the parameter as uuid; callers pass the same value that is stored in
                    // strUUIDCode, so this matches the code the search used.
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", strGetUUIDCode);
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_mail_room_inbound, bundle);


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                com.android.volley.NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;
                    if (statusCode == 401) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        // Records the lookup so tokenResponse repeats it with the same code after
                        // the token is renewed.
                        isUUIDCheck = true;
                        strUUIDCode = strGetUUIDCode;
                        refreshToken.oAuthAuthendicationService();
                    } else {
                        // Any status other than 401 sends the code to the outbound lookup. The
                        // code is read from the field, which onActivityResult and the 401 branch
                        // set before this method runs. If networkResponse is null, the dialog is
                        // closed and an alert is shown.
                        callOutboundCheckUUIDAPI(strUUIDCode);
                    }
                } else {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.mapOf("model", "mro.mailroom_inbound");
                // Reads the stored field, escaped so a quote or backslash in the scanned text
                // cannot end the quoted value early.
                params.put("domain", "[[\"uuid\",\"=\",\"" + escapeDomainString(strUUIDCode) + "\"]]");
                params.put("fields", "[\"id\",\"state\",\"parcel_dimensions\",\"collected_on\",\"recipient\",\"received_on\",\"tracking_no\",\"sender\",\"shelf\",(\"employee_id\",[\"id\",\"name\"]),(\"received_by\",[\"id\",\"name\"]),(\"collected_by\",[\"id\",\"name\"]),(\"courier_id\",[\"id\",\"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * call mail rooom outbound count api
     **/
    public void callOutboundCountAPI() {

        // Runs only as the second step after callInboundCountAPI and relies on mDialog already
        // being assigned there, since it shows no dialog of its own.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same length reading and two-digit padding as the inbound counter:
                            // length 3 shows 03, a missing length shows 00.
                            int outboundLength = jsonObject.optInt("length");

                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            if (outboundLength < 10) {
                                txtOutboundDispatchCount.setText("0" + outboundLength);
                            } else {
                                txtOutboundDispatchCount.setText(outboundLength + "");
                            }
                            // Closes the dialog opened by callInboundCountAPI, ending the count
                            // chain.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                com.android.volley.NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    String statusCodeInvalid = networkResponse.statusCode + "";
                    // A 401 here restarts the whole chain through tokenResponse, so the inbound
                    // count is requested again before the outbound one.
                    if (statusCodeInvalid != null && statusCodeInvalid.equalsIgnoreCase("401")) {
                        isUUIDCheck = false;
                        strUUIDCode = "";
                        refreshToken.oAuthAuthendicationService();
                    } else {
                        // Other HTTP errors show 00; with no network response the counter keeps
                        // its previous text.
                        txtOutboundDispatchCount.setText("00");
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Same company and Registered state filter as the inbound count, applied to
                // outbound records.
                Map<String, String> params = RequestParams.mapOf("model", "mro.mailroom_outbound");
                params.put("domain", SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "],[\"state\",\"=\",\"Registered\"]]",
                        new StringBuilder("[[\"company_id\",\"=\",")));
                params.put("fields", "[\"display_name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * call mailroom outbound check uuid api
     **/
    public void callOutboundCheckUUIDAPI(final String strUUID) {

        // Called from the inbound lookup's error path while its dialog is still open; every
        // outcome here closes that dialog.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V2, new com.android.volley.Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    Bundle bundle = new Bundle();
                    bundle.putString("uuid", strUUID);
                    // A parseable reply means the code belongs to outbound mail, so the outbound
                    // details screen opens with the code as uuid.
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_mail_room_home_to_fragment_mail_room_view_all_outbound_mail_details, bundle);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                com.android.volley.NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int statusCode = networkResponse.statusCode;
                    // 404 means the code matched neither an inbound nor an outbound record.
                    if (statusCode == 404) {
                        Utils.showAlertDialog(mContext, "Invalid Code", "Invalid QR Code.", 1);
                    } else if (statusCode == 401) {
                        // After the token refresh, tokenResponse sends this code through
                        // callInboundUUIDAPI again, so the lookup restarts with the inbound
                        // search.
                        isUUIDCheck = true;
                        strUUIDCode = strUUID;
                        refreshToken.oAuthAuthendicationService();
                    } else {
                        Utils.showAlertDialog(mContext, "Error", "Unable to check the QR Code.", 1);
                    }
                } else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.mapOf("model", "mro.mailroom_outbound");
                // Assembles the quoted uuid condition from the prefix, the escaped code and the
                // closing suffix under the domain key.
                RequestParamsBuilder.appendAndPut(new StringBuilder("[[\"uuid\",\"=\",\""), escapeDomainString(strUUID), "\"]]", params, "domain");
                params.put("fields", "[\"id\",\"state\",\"address\",\"delivered_on\",\"parcel_dimensions\",\"recipient\",\"sent_on\",\"tracking_no\",\"sent_to\",\"shelf\",(\"employee_id\",[\"id\",\"name\"]),(\"sent_by\",[\"id\",\"name\"]),(\"delivered_by\",[\"id\",\"name\"]),(\"courier_id\",[\"id\",\"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();

            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * escape a value placed inside a double-quoted string of a search domain
     **/
    private static String escapeDomainString(String value) {
        // String.valueOf turns null into the text null. Backslashes are doubled before quotes are
        // escaped; the reverse order would double the backslash added in front of each quote. For
        // a"b\c the first step gives a"b\\c and the second gives a\"b\\c.
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles the scanner started with request code 100, and only when it returned
        // RESULT_OK; a cancelled scan does nothing.
        if (requestCode == 100) {
            if (resultCode == getActivity().RESULT_OK) {
                String strUUIDCode = data.getStringExtra("barcode");
                // Stores the code in the field first, because the inbound lookup's search
                // parameters and its fallback to the outbound check both read the field.
                this.strUUIDCode = strUUIDCode;
                callInboundUUIDAPI(strUUIDCode);
            }
        }
    }
}
