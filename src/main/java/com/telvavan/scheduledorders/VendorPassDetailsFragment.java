/*
 * Lists the visitor passes for one order and lets the user delete a pass after a confirmation.
 * onStart calls callVendorVisitorPassAPI, which POSTs a search-read query filtered by OrderId,
 * parses each returned record into a VisitorPassModel, and refreshes a RecyclerView whose adapter
 * wraps visitorPassModelArrayList. A delete tap from the adapter goes through onDeleteListener and
 * showAlertDialog to callDeletVendorPassAPI, which sends a DELETE request and reloads the list
 * when it succeeds. Both requests share the one loading dialog in mDialog. The create-pass button,
 * shown only for the vendor role, navigates to the create screen with this screen's order and
 * vendor arguments.
 */
package com.telvavan.scheduledorders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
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
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.scheduledorders.adapter.VendorPassAdapter;
import com.telvavan.scheduledorders.model.VisitorPassModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import query.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's click callback so that row delete taps come back here. The adapter is
 * given the same list instance that the loader fills, which is why the loader clears and refills
 * that list instead of replacing it.
 */
public class VendorPassDetailsFragment extends Fragment implements VendorPassAdapter.OnVendorClickListener {
    Context mContext;
    RecyclerView visitorsList;
    VendorPassAdapter adapter;
    /**
     * Loading dialog shared by the list and delete requests; each request assigns a new dialog
     * here, and the response or error handlers dismiss it.
     */
    private Dialog mDialog;
    private ImageView imgBack;
    private ImageView btnCreatePass;
    private TextView txtNoDataFound;
    /**
     * The order and vendor names are only passed on to the create-pass screen.
     */
    private String strOrderName;
    private String strVendorName;
    /**
     * OrderId filters the list query, while VendorId is only passed on to the create-pass screen;
     * each falls back to 0 when its argument is absent.
     */
    int OrderId;
    int VendorId;
    /**
     * Owned by this fragment and handed to the adapter by reference, so rows added here appear
     * once the adapter is notified.
     */
    ArrayList<VisitorPassModel> visitorPassModelArrayList = new ArrayList<>();
    /**
     * Holds the last list request that was queued, so that a reload can cancel a request still in
     * flight before it starts a new one.
     */
    private StringRequest listRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mContext is set before initView runs because the adapter and layout manager built there
        // need it.
        View rootView = inflater.inflate(R.layout.fragment_vendor_pass_details_acivity, container, false);
        mContext = getContext();
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {

        // Expects the fragment to have been opened with an arguments bundle; there is no null
        // check on getArguments().
        strOrderName = getArguments().getString("ordername");
        strVendorName = getArguments().getString("vendorname");
        OrderId = getArguments().getInt("orderid", 0);
        VendorId = getArguments().getInt("vendorid", 0);

        visitorsList = rootView.findViewById(R.id.recycler_view_pass);
        // The fragment passes itself as the listener, so delete taps arrive in onDeleteListener.
        adapter = new VendorPassAdapter(mContext, visitorPassModelArrayList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        visitorsList.setLayoutManager(layoutManager);
        CommonHelper.setDefaultItemAnimator(visitorsList);
        visitorsList.setAdapter(adapter);

        txtNoDataFound = rootView.findViewById(R.id.txt_no_data_found);
        btnCreatePass = rootView.findViewById(R.id.btn_create_visitor_pass);

        // The stored role is compared without regard to case, so "Vendor" also shows the button;
        // any other value, or the "" default when nothing is stored, hides it and replaces the
        // empty-list text.
        if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("vendor")) {
            btnCreatePass.setVisibility(View.VISIBLE);
        } else {
            btnCreatePass.setVisibility(View.GONE);
            txtNoDataFound.setText("No vendor visitor pass created Yet");
        }

        btnCreatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Open the create-pass screen with the current order and vendor
                Bundle bundle = new Bundle();
                bundle.putInt("orderid", OrderId);
                bundle.putString("ordername", strOrderName);
                bundle.putInt("vendorid", VendorId);
                bundle.putString("vendorname", strVendorName);
                // This forwards the same four argument keys that initView reads, so the create
                // screen receives the order and vendor this list was opened with.
                Navigation.findNavController(v).navigate(R.id.action_fragment_vendor_pass_list_to_fragment_create_vendor_pass, bundle);
            }
        });

        imgBack = rootView.findViewById(R.id.img_vendor_pass_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() returns null once the fragment is detached, and the back press is
                // then skipped.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // The list is reloaded on every start, so it is also refreshed when the user returns from
        // the create-pass screen.
        super.onStart();
        callVendorVisitorPassAPI();
    }

    /**
     * Sends a DELETE for one pass and, on success, calls callVendorVisitorPassAPI so that the
     * removed row disappears. With no network it only shows the connectivity alert and sends
     * nothing.
     */
    public void callDeletVendorPassAPI(int id) {

        if (Utils.isNetworkAvailable(mContext)) {
            // runOnUiThread runs the block at once when called from the main thread, so mDialog
            // holds the new dialog before the request is queued.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                }
            });

            StringBuilder stringBuilder = new StringBuilder();

            // The builder is given the pass id, the delete endpoint and the "?ids=" query prefix
            // to form the request URL.
            String url = RequestParamsBuilder.buildUrlWithId(id, WebserviceEndpoints.DELETE_VENDOR_PASS_URL, "?ids=", stringBuilder);

            StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsonString) {

                            // The response body is ignored; any success response simply triggers a
                            // full reload of the list.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            mDialog.hide();
                            callVendorVisitorPassAPI();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    // Timeouts and connection failures carry no response body
                    if (error.networkResponse != null) {
                        try {
                            // The server's error body is decoded as UTF-8 and parsed as JSON; a
                            // body that is not JSON lands in the catch block and shows no toast.
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject jsonObject = new JSONObject(responseBody);
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            JSONObject object = jsonObject.optJSONObject("error");
                            // The toast shows the raw response body, not a field taken from the
                            // parsed object.
                            Toast.makeText(mContext, responseBody, Toast.LENGTH_LONG).show();
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Calling run() directly executes the block on the current thread; no new
                    // thread is started.
                    new Runnable() {
                        @Override
                        public void run() {

                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                    }.run();

                    Log.d("Error", error.toString());
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // The timeout is 300000 ms, five minutes, and a retry count of -1 means Volley makes
            // no second attempt after the first one fails.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            // When offline, the alert is built on the UI thread; the request is not queued.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = mContext.getResources().getString(R.string.internet_title);
                    com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
                }
            });
        }
    }

    /**
     * Reloads all passes for OrderId. It clears the shared list first, cancels any earlier list
     * request, shows a fresh loading dialog, and queues a POST whose listener rebuilds the rows
     * and toggles between the list and the no-data text.
     */
    public void callVendorVisitorPassAPI() {

        // The list is cleared before the network check, so it is also emptied when the device is
        // offline.
        if (visitorPassModelArrayList != null) {
            visitorPassModelArrayList.clear();
        }

        if (Utils.isNetworkAvailable(mContext)) {

            // Cancelling the previous request keeps a late response from an earlier reload from
            // appending its rows to the list that was just cleared.
            if (listRequest != null) {
                listRequest.cancel();
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each call first closes any earlier loading dialog, then creates a new one
                    // in mDialog.
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                }
            });

            StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String jsonString) {

                            try {
                                JSONObject visitorObject = new JSONObject(jsonString);
                                JSONArray visitorArray = visitorObject.optJSONArray("data");

                                // visitorArray is null when the response has no "data" array, and
                                // the loop then adds no rows.
                                for (int i = 0; visitorArray != null && i < visitorArray.length(); i++) {

                                    // Each record reads the id plus the twelve fields requested in
                                    // getParams; optString and optInt return "" or 0 when a key is
                                    // missing rather than throwing.
                                    JSONObject visitorPassObj = visitorArray.optJSONObject(i);

                                    int id = visitorPassObj.optInt("id");
                                    // Relational fields arrive as an array of id and label, and
                                    // the label at index 1 is used; for example, [7, "Gate A"]
                                    // yields "Gate A". When the field is false instead of an
                                    // array, optJSONArray gives null and the value becomes "".
                                    JSONArray partnerArray = visitorPassObj.optJSONArray("partner_id");

                                    String partnerId;
                                    if (partnerArray != null) {
                                        partnerId = partnerArray.optString(1);
                                        if (partnerId.equalsIgnoreCase("false")) {
                                            partnerId = "";
                                        }
                                    } else {
                                        partnerId = "";
                                    }


                                    // Both planned times are passed through the UTC-to-local
                                    // converter before being stored in the model.
                                    String plannedIn = visitorPassObj.optString("planned_in");
                                    plannedIn = Utils.convertUTCtoLocalTimeFormart(plannedIn);
                                    String plannedOut = visitorPassObj.optString("planned_out");

                                    plannedOut = Utils.convertUTCtoLocalTimeFormart(plannedOut);
                                    String state = visitorPassObj.optString("state");
                                    String displayName = visitorPassObj.optString("display_name");

                                    String createDate = visitorPassObj.optString("create_date");
                                    String phone = visitorPassObj.optString("phone");
                                    String email = visitorPassObj.optString("email");

                                    // id_proof and space_id use the same rule as partner_id,
                                    // taking index 1 and turning null or "false" into "".
                                    JSONArray idArray = visitorPassObj.optJSONArray("id_proof");
                                    String idProof;
                                    if (idArray != null) {
                                        idProof = idArray.optString(1);
                                        if (idProof.equalsIgnoreCase("false")) {
                                            idProof = "";
                                        }
                                    } else {
                                        idProof = "";
                                    }

                                    JSONArray spaceIdArray = visitorPassObj.optJSONArray("space_id");
                                    String spaceId;
                                    if (spaceIdArray != null) {
                                        spaceId = spaceIdArray.optString(1);
                                        if (spaceId.equalsIgnoreCase("false")) {
                                            spaceId = "";
                                        }
                                    } else {
                                        spaceId = "";
                                    }

                                    // purpose and image_medium are read as plain strings, without
                                    // the array handling used for the relational fields.
                                    String purposeId = visitorPassObj.optString("purpose");
                                    String imageMedium = visitorPassObj.optString("image_medium");
                                    VisitorPassModel model = new VisitorPassModel(id, partnerId, plannedIn, plannedOut, state, displayName, createDate, phone, email, idProof, spaceId, purposeId, imageMedium);

                                    visitorPassModelArrayList.add(model);

                                    // The dialog is dismissed inside the loop for each row as well
                                    // as after the loop, so it is also closed when there are no
                                    // rows.
                                    if (mDialog.isShowing()) {
                                        mDialog.dismiss();
                                    }
                                    mDialog.hide();
                                }

                                // The adapter is notified only when at least one row was parsed;
                                // with zero rows the no-data text is shown and the RecyclerView is
                                // hidden.
                                if (visitorPassModelArrayList.size() > 0) {

                                    txtNoDataFound.setVisibility(View.GONE);
                                    visitorsList.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                } else {

                                    txtNoDataFound.setVisibility(View.VISIBLE);
                                    visitorsList.setVisibility(View.GONE);
                                }

                            } catch (JSONException e) {

                                // On malformed JSON the dialog is closed and rows parsed before
                                // the failure stay in the list, but the visibility toggle above is
                                // skipped.
                                getActivity().runOnUiThread(new Runnable() {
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

                            // This runs after both the success path and the JSON-failure path, so
                            // the loading dialog never stays open after a response.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            mDialog.hide();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error, only the dialog is closed and the error is
                    // logged; the list stays as it was cleared at the start of the reload.
                    new Runnable() {
                        @Override
                        public void run() {

                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                    }.run();
                    Log.d("Error", error.toString());
                }
            }
            ) {

                // These parameters are sent as the form body of the POST request.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.mapOf("model", "mro.visit.request");
                    // The domain filters on the order id, so with OrderId 42 it becomes
                    // [["mro_order_id","=",42]]. With the default of 0 it filters on order 0.
                    params.put("domain", "[[\"mro_order_id\",\"=\"," + OrderId + "]]");
                    // The twelve field names here must match the keys read in onResponse; a name
                    // removed here would make that key read as "" or null.
                    params.put("fields", "[\"display_name\",\"partner_id\",\"create_date\",\"image_medium\",\"space_id\",\"purpose\",\"id_proof\",\"phone\",\"email\",\"planned_in\",\"planned_out\",\"state\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };


            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is stored before being queued, so the next reload can cancel it.
            listRequest = stringRequest;
            AppController.getInstance().addToRequestQueue(stringRequest);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = mContext.getResources().getString(R.string.internet_title);
                    com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
                }
            });
        }
    }


    /**
     * Called by the adapter for a row's delete action; it only asks for confirmation and does not
     * delete anything yet.
     */
    @Override
    public void onDeleteListener(VisitorPassModel visitorPassModel) {
        showAlertDialog(mContext,visitorPassModel.getId());
    }

    /**
     * Shows a confirmation dialog for one pass. Only the OK button calls callDeletVendorPassAPI
     * with PassId; Cancel just closes the dialog.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context context, int PassId) {
        try {
            final Dialog alertDialog = new Dialog(context,R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_delete);
            // The window background is made transparent so that only the custom layout's own
            // background is visible.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The width and height are applied after show(), once the dialog window exists, so it
            // wraps its content.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            Button buttonAOK = alertDialog
                    .findViewById(R.id.buttonAOK);
            // The dialog is dismissed before the delete starts, so the loading dialog is the only
            // one left on screen.
            buttonAOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    callDeletVendorPassAPI(PassId);
                }
            });

            Button buttonCancel = alertDialog
                    .findViewById(R.id.button_cancel);
            // Cancel only closes the dialog; no request is sent.
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            // With setCancelable(false), the back key and outside taps do not close the dialog, so
            // the user must choose OK or Cancel.
            alertDialog.setCancelable(false);

            alertDialog.show();
        } catch (OutOfMemoryError e) {
            // If building the dialog runs out of memory, no dialog is shown and the delete is
            // never offered.
            System.gc();
        }
    }
}
