/*
 * Shows one scheduled maintenance order and lets the signed-in role approve it or go on to the
 * comment screen. When the view is created, the order id comes from the fragment arguments and the
 * role from ApplicationSettings, and a POST request fetches the order's fields. The response fills
 * the text views and decides which footer controls are visible. Confirming sends a PUT that sets
 * that role's approval field to Approved, and a true status opens a dialog that leaves for a
 * dashboard. Both requests share the loading dialog in mDialog and dismiss it through getDialog
 * when they finish.
 */
package com.telvavan.scheduledorders;

import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class ScheduledWorkOrderDetailsFragment extends Fragment implements View.OnClickListener {

    /**
     * Loading dialog for whichever request is in flight. It is replaced each time a request
     * starts, and the response or error listeners of that request close it through getDialog.
     */
    private Dialog mDialog;
    View view;
    Context mContext;
    TextView txtLocaiton, txtEquipmentName, txtVendor, txtAssetId, txtCreatedDate, txtManager, txtCustomer, txtPriority,
            txtMaintenanceType, txtScheduledPPM, txtStatus, txtSchStartDate, txtSchEndDate, txtActualStartDate,
            txtVendorApproval, txtManagerApproval, txtCustomerApproval,txtOrderNumber;
    private ImageView imgBack;
    LinearLayout layoutFooter;
    RelativeLayout layoutConfirm, layoutCancel;
    Button btnCreatVisitorRequest;
    /**
     * Server id of the order, read from the "id" argument with 0 as the default. It is used as the
     * ids value of both requests and passed to the comment screen as "uniqId".
     */
    int OrderId;
    /**
     * Equipment label from the last response, or "" when the field is absent or holds "false". It
     * is passed to the comment screen under the key "order_id".
     */
    String strEquipment = "";
    /**
     * Role string read once in initViews. It picks which footer controls show and which approval
     * field the update request writes.
     */
    private String strRole;
    /**
     * The order's "order_duration" text, stored by the fetch response through setPlannedDuration.
     * It stays null until a response arrives and is passed to the comment screen as
     * "PlannedHours".
     */
    private String strPlannedDuration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_scheduled_order_details, container, false);
        mContext = getContext();
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        txtOrderNumber = view.findViewById(R.id.txt_order_number);
        txtEquipmentName = view.findViewById(R.id.txt_equipment_name);
        txtLocaiton = view.findViewById(R.id.txt_location);
        txtVendor = view.findViewById(R.id.txt_vendor_name);
        txtAssetId = view.findViewById(R.id.txt_asset_id);
        txtCreatedDate = view.findViewById(R.id.txt_created_date);
        txtMaintenanceType = view.findViewById(R.id.txt_maintenance_type);
        txtPriority = view.findViewById(R.id.txt_vendor_priority);
        txtManager = view.findViewById(R.id.txt_vendor_manager);
        txtCustomer = view.findViewById(R.id.txt_vendor_customer);
        txtScheduledPPM = view.findViewById(R.id.txt_scheduled_ppm);
        txtStatus = view.findViewById(R.id.txt_status);
        txtSchStartDate = view.findViewById(R.id.txt_sch_start_date);
        txtSchEndDate = view.findViewById(R.id.txt_sch_end_date);
        txtActualStartDate = view.findViewById(R.id.txt_actual_start_date);
        txtManagerApproval = view.findViewById(R.id.txt_manager_approval);
        txtCustomerApproval = view.findViewById(R.id.txt_customer_approval);
        txtVendorApproval = view.findViewById(R.id.txt_vendor_approval);
        layoutFooter = view.findViewById(R.id.layout_footer);
        layoutConfirm = view.findViewById(R.id.validate_layout);
        layoutConfirm.setOnClickListener(this);
        layoutCancel = view.findViewById(R.id.layout_cancel);
        layoutCancel.setOnClickListener(this);
        btnCreatVisitorRequest = view.findViewById(R.id.btn_create_visitor_pass);
        btnCreatVisitorRequest.setOnClickListener(this);

        imgBack = view.findViewById(R.id.img_shc_work_details_back);
        imgBack.setOnClickListener(this);
        // A missing "id" argument gives 0, and that 0 is still sent in the fetch request.
        OrderId = getArguments().getInt("id", 0);

        // The empty default means an unset role matches none of the role checks, so the footer
        // keeps its layout visibility and a confirm sends an empty values object.
        strRole = ApplicationSettings.read(Utils.VENDOR_ROLE, "");
        // The fetch starts only after every view field is bound, because its response writes into
        // all of them.
        callMORStatusService(OrderId);
    }

    /**
     * Fetches one order by id and shows it. When the network is available it shows the loading
     * dialog, queues a POST whose listener parses the "data" array into the views, and closes the
     * dialog on success, parse failure or request error. When offline it shows the internet alert
     * and sends no request.
     */
    public void callMORStatusService(int MORID) {
        if (Utils.isNetworkAvailable(mContext)) {
            // Called from onCreateView on the main thread, runOnUiThread runs this at once. So
            // mDialog is already set when the request is queued, and its listeners read it through
            // getDialog.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setDialog(ScheduledWorkOrderDetailsFragment.this,
                            Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                    getDialog(ScheduledWorkOrderDetailsFragment.this).show();
                }
            });
            String URL = WebserviceEndpoints.IREAD_V2;
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        JSONArray resultArra = jsonObj.getJSONArray("data");
                        // Every record in "data" writes into the same text views, so with more
                        // than one record the last one is what stays on screen. A missing "data"
                        // array throws JSONException and goes to the catch block below.
                        for (int i = 0; i < resultArra.length(); i++) {
                            JSONObject data = resultArra.optJSONObject(i);
                            // The company entry is checked against "false", but the result is not
                            // stored or shown.
                            JSONArray companyJsonArray = data.optJSONArray("company_id");
                            if (companyJsonArray != null) {
                                companyJsonArray.optString(1).equalsIgnoreCase("false");
                            }

                            String orderNumber = data.optString("name");
                            txtOrderNumber.setText(orderNumber);

                            JSONArray equpmentJsonArray = data.optJSONArray("equipment_id");
                            // For these array fields the element at index 1 is the text shown. A
                            // literal "false" in that slot is shown as an empty string. optString
                            // returns "" when the array has no index 1.
                            if (equpmentJsonArray != null) {
                                strEquipment = equpmentJsonArray.optString(1);
                                if (strEquipment.equalsIgnoreCase("false")) {
                                    strEquipment = "";
                                } else {
                                    strEquipment = equpmentJsonArray.optString(1);
                                }
                            }

                            txtEquipmentName.setText(strEquipment);

                            String Location = "";
                            JSONArray locationJsonArray = data.optJSONArray("equipment_location_id");
                            if (locationJsonArray != null) {
                                // getString, unlike optString above, throws JSONException when
                                // index 1 is missing. That ends the loop and goes to the catch
                                // block, leaving the later fields unset.
                                Location = locationJsonArray.getString(1);
                                if (Location.equalsIgnoreCase("false")) {
                                    Location = "";
                                } else {
                                    Location = locationJsonArray.getString(1);
                                }
                            }
                            txtLocaiton.setText(Location);

                            String Vendor = "";
                            JSONArray vendorJsonArray = data.optJSONArray("partner_id");
                            if (vendorJsonArray != null) {
                                Vendor = vendorJsonArray.getString(1);
                                if (Vendor.equalsIgnoreCase("false")) {
                                    Vendor = "";
                                } else {
                                    Vendor = vendorJsonArray.getString(1);
                                }
                            }
                            txtVendor.setText(Vendor);

                            // The "sequence" value is shown in the asset id view. The local
                            // variable is then reused below for the maintenance type label.
                            String date_plan = data.optString("sequence");
                            txtAssetId.setText(date_plan);

                            // date_planned is converted from UTC to local time, then reformatted
                            // for display by a second Utils call. The scheduled and actual dates
                            // below go through the same two steps.
                            String createdDate = Utils.convertUTCtoLocalTimeFormart(data.optString("date_planned"));
                            String tankerDate = Utils.getTankerConvertedDateFormat(createdDate);
                            txtCreatedDate.setText(tankerDate);

                            // Maps the type code to a label, ignoring case: "bm" gives Corrective,
                            // "pm" Preventive, "pr" and "pd" both Predictive, "oc" Proactive. Any
                            // other value, including a missing one, shows an empty string.
                            if (data.optString("maintenance_type").equalsIgnoreCase("bm")) {
                                date_plan = "Corrective";
                            } else if (data.optString("maintenance_type").equalsIgnoreCase("pm")) {
                                date_plan = "Preventive";
                            } else if (data.optString("maintenance_type").equalsIgnoreCase("pr")) {
                                date_plan = "Predictive";
                            } else if (data.optString("maintenance_type").equalsIgnoreCase("oc")) {
                                date_plan = "Proactive";
                            } else if (data.optString("maintenance_type").equalsIgnoreCase("pd")) {
                                date_plan = "Predictive";
                            } else {
                                date_plan = "";
                            }
                            txtMaintenanceType.setText(date_plan);

                            // Priority "0" to "3" map to the low, normal, high and breakdown
                            // strings. Any other value leaves the priority view's text unchanged.
                            String strPriprity  = data.optString("priority");
                            if (strPriprity.equalsIgnoreCase("0")){
                                txtPriority.setText(mContext.getResources().getString(R.string.txt_low));

                            }else if (strPriprity.equalsIgnoreCase("1")){
                                txtPriority.setText(mContext.getResources().getString(R.string.txt_normal));

                            }else if (strPriprity.equalsIgnoreCase("2")){
                                txtPriority.setText(mContext.getResources().getString(R.string.txt_high));

                            }else if (strPriprity.equalsIgnoreCase("3")){
                                txtPriority.setText(mContext.getResources().getString(R.string.txt_breakdown));

                            }

                            String strManager = "";
                            JSONArray managerJsonArray = data.optJSONArray("manager_id");
                            if (managerJsonArray != null) {
                                strManager = managerJsonArray.getString(1);
                                if (strManager.equalsIgnoreCase("false")) {
                                    strManager = "";
                                } else {
                                    strManager = managerJsonArray.getString(1);
                                }
                            }
                            txtManager.setText(strManager);

                            String strCustomer = "";
                            JSONArray customerJsonArray = data.optJSONArray("customer_id");
                            if (customerJsonArray != null) {
                                strCustomer = customerJsonArray.getString(1);
                                if (strCustomer.equalsIgnoreCase("false")) {
                                    strCustomer = "";
                                } else {
                                    strCustomer = customerJsonArray.getString(1);
                                }
                            }
                            txtCustomer.setText(strCustomer);

                            String strScheduled = data.optString("approval_status");
                            txtScheduledPPM.setText(strScheduled);

                            String strStatus = data.optString("state");
                            // Capitalises the first letter and lowercases the rest, so "draft"
                            // shows as "Draft" and "IN_PROGRESS" as "In_progress".
                            strStatus = strStatus.substring(0, 1).toUpperCase() + strStatus.substring(1).toLowerCase();
                            txtStatus.setText(strStatus);

                            String actualStartDate = Utils.convertUTCtoLocalTimeFormart(data.optString("actual_start_date"));
                            String actualTankerStartDate = Utils.getTankerConvertedDateFormat(actualStartDate);
                            txtActualStartDate.setText(actualTankerStartDate);

                            String vendorApproval = data.optString("ven_approval_status");
                            txtVendorApproval.setText(vendorApproval);
                            String customerApproval = data.optString("cus_approval_status");
                            txtCustomerApproval.setText(customerApproval);
                            String managerApproval = data.optString("man_approval_status");
                            txtManagerApproval.setText(managerApproval);
                            // Vendors in the draft state get the confirm and cancel controls.
                            // Other vendors get the visitor pass button instead. The footer always
                            // stays visible for a vendor.
                            if (getRole(ScheduledWorkOrderDetailsFragment.this).equalsIgnoreCase("vendor")) {
                                if (vendorApproval.equalsIgnoreCase("draft")) {
                                    layoutFooter.setVisibility(View.VISIBLE);
                                    layoutConfirm.setVisibility(View.VISIBLE);
                                    layoutCancel.setVisibility(View.VISIBLE);
                                    btnCreatVisitorRequest.setVisibility(View.GONE);
                                } else {
                                    layoutFooter.setVisibility(View.VISIBLE);
                                    layoutConfirm.setVisibility(View.GONE);
                                    layoutCancel.setVisibility(View.GONE);
                                    btnCreatVisitorRequest.setVisibility(View.VISIBLE);
                                }
                            }
                            // Customers and vendor managers see the footer only while their own
                            // approval field is "draft". Roles other than these three leave the
                            // footer as the layout sets it.
                            if (getRole(ScheduledWorkOrderDetailsFragment.this).equalsIgnoreCase("customer")) {
                                if (customerApproval.equalsIgnoreCase("draft")) {
                                    layoutFooter.setVisibility(View.VISIBLE);
                                } else {
                                    layoutFooter.setVisibility(View.GONE);
                                }
                            }
                            if (getRole(ScheduledWorkOrderDetailsFragment.this).equalsIgnoreCase("vendor-manager")) {
                                if (managerApproval.equalsIgnoreCase("draft")) {
                                    layoutFooter.setVisibility(View.VISIBLE);
                                } else {
                                    layoutFooter.setVisibility(View.GONE);
                                }
                            }

                            String strStartDate = Utils.convertUTCtoLocalTimeFormart(data.optString("date_start_scheduled"));
                            String strTankerStartDate = Utils.getTankerConvertedDateFormat(strStartDate);
                            txtSchStartDate.setText(strTankerStartDate);

                            String strEndDate = Utils.convertUTCtoLocalTimeFormart(data.optString("date_scheduled"));
                            String strTankerEndDate = Utils.getTankerConvertedDateFormat(strEndDate);
                            txtSchEndDate.setText(strTankerEndDate);
                            // Kept on the fragment so the cancel click can pass it to the comment
                            // screen.
                            setPlannedDuration(ScheduledWorkOrderDetailsFragment.this,data.optString("order_duration"));
                            // The dialog is closed inside the loop after each record. With an
                            // empty "data" array the loop never runs, and the check after the try
                            // block closes it instead.
                            if (getDialog(ScheduledWorkOrderDetailsFragment.this).isShowing()) {
                                getDialog(ScheduledWorkOrderDetailsFragment.this).dismiss();
                            }
                            getDialog(ScheduledWorkOrderDetailsFragment.this).hide();
                        }
                    } catch (JSONException e) {
                        // Parse errors are logged, and the dialog is closed so the screen is not
                        // left blocked. Views written before the error keep their values.
                        if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (getDialog(ScheduledWorkOrderDetailsFragment.this).isShowing()) {
                                    getDialog(ScheduledWorkOrderDetailsFragment.this).dismiss();
                                }
                                getDialog(ScheduledWorkOrderDetailsFragment.this).hide();
                            }
                        });

                        e.printStackTrace();
                    }
                    // Runs after both a completed loop and a caught JSONException, so the dialog
                    // is closed on every path through onResponse.
                    if (getDialog(ScheduledWorkOrderDetailsFragment.this).isShowing()) {
                        getDialog(ScheduledWorkOrderDetailsFragment.this).dismiss();
                    }
                    getDialog(ScheduledWorkOrderDetailsFragment.this).hide();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getDialog(ScheduledWorkOrderDetailsFragment.this).isShowing()) {
                                getDialog(ScheduledWorkOrderDetailsFragment.this).dismiss();
                            }
                            getDialog(ScheduledWorkOrderDetailsFragment.this).hide();
                        }
                    });

                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    HashMap params = RequestParams.newParams("model", "mro.order");
                    CommonHelper.putBuilderValue(new StringBuilder(""), MORID, params, "ids");
                    // These are the keys the response handler reads. A key left out here comes
                    // back missing, and optString then returns "".
                    params.put("fields", "[\"company_id\",\"equipment_id\",\"equipment_location_id\",\"partner_id\",\"sequence\",\"date_planned\",\"approval_status\",\"ven_approval_status\",\"cus_approval_status\",\"man_approval_status\",\"maintenance_type\",\"priority\",\"manager_id\",\"customer_id\",\"state\",\"date_start_scheduled\",\"date_scheduled\",\"actual_start_date\",\"order_duration\",\"name\"]");
                    return params;
                }

                /**
                 * Passing some request headers
                 */
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // The timeout is 300000 ms, five minutes. With a maximum retry count of -1, Volley's
            // retry check fails after the first timeout, so the request is not resent.
            strReq.setRetryPolicy(new DefaultRetryPolicy(300000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            // Offline, no dialog is created and no request is sent. Only the internet alert is
            // shown.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String title = mContext.getResources().getString(R.string.internet_title);
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // The visitor pass button is registered with this listener, but no case here matches its
        // id.
        switch (v.getId()) {
            case R.id.img_shc_work_details_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.validate_layout:
                // The new loading dialog replaces mDialog before the update is queued, so the
                // update listeners close this dialog and not the one from the fetch.
                if (Utils.isNetworkAvailable(mContext)) {
                    mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                    updateWorkOrderStatusAPI();
                } else {
                    LoginAlertDialog.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_msg), "", getActivity());
                }
                break;
            case R.id.layout_cancel:

                // Carries the order id, the equipment label and the planned duration to the
                // comment screen. If this is tapped before the fetch response arrives, the
                // equipment is "" and the duration is null.
                Bundle qrbundle = new Bundle();
                qrbundle.putInt("uniqId", OrderId);
                qrbundle.putString("order_id",strEquipment);
                qrbundle.putString("PlannedHours",strPlannedDuration);
                Navigation.findNavController(v).navigate(R.id.action_fragment_scheduled_orders_details_to_fragment_scheduled_order_comments, qrbundle);

                break;
        }
    }


    /**
     * Sends a PUT that sets the current role's approval field to "Approved" for this order. A
     * response with "status" true closes the loading dialog and opens the success dialog. Any
     * other response only closes the loading dialog.
     */
    public void updateWorkOrderStatusAPI() {
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, a vendor sends {"ven_approval_status":"Approved"}. A role matching none
            // of the three branches sends "{}".
            if (strRole.equalsIgnoreCase("vendor")) {
                jsonObject.put("ven_approval_status", "Approved");
            } else if (strRole.equalsIgnoreCase("customer")) {
                jsonObject.put("cus_approval_status", "Approved");
            } else if (strRole.equalsIgnoreCase("vendor-manager")) {
                jsonObject.put("man_approval_status", "Approved");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Builds a one-element JSON array from the order id, for example "[42]" for order 42.
        String ids = "[" + OrderId + "]";
        final String values = jsonObject.toString();

        String URL = WebserviceEndpoints.WRITE_V2;
        StringRequest postRequest = new StringRequest(Request.Method.PUT, URL,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        // The loading dialog is closed before parsing, so it is gone even when the
                        // body is not valid JSON.
                        if (getDialog(ScheduledWorkOrderDetailsFragment.this).isShowing()) {
                            getDialog(ScheduledWorkOrderDetailsFragment.this).dismiss();
                        }
                        getDialog(ScheduledWorkOrderDetailsFragment.this).hide();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optBoolean gives false when "status" is missing or not a boolean, so
                            // no confirmation is shown in that case.
                            if (jsonObject.optBoolean("status") == true) {
                                showDialogForConfirmation();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (getDialog(ScheduledWorkOrderDetailsFragment.this).isShowing()) {
                            getDialog(ScheduledWorkOrderDetailsFragment.this).dismiss();
                        }
                    }
                }
        ) {
            // Volley sends these params as the form body of the PUT. "values" and "ids" are the
            // strings built above.
            @Override
            public Map<String, String> getParams() {
                HashMap params = RequestParams.newParams("model", "mro.order");
                params.put("values", values);
                params.put("ids", ids);
                return params;
            }

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Static accessors to the fragment's dialog and role fields. The anonymous listeners call them
     * with ScheduledWorkOrderDetailsFragment.this. getDialog returns null until a request has
     * created the dialog.
     */
    public static Dialog getDialog(ScheduledWorkOrderDetailsFragment screen) {
        return screen.mDialog;
    }

    public static void setDialog(ScheduledWorkOrderDetailsFragment screen, Dialog dialog) {
        screen.mDialog = dialog;
    }
    public static String getRole(ScheduledWorkOrderDetailsFragment screen) {
        return screen.strRole;
    }

    /**
     * Shows the success dialog after an approval and decides where its button leads. Vendor
     * managers go to the manager dashboard within this navigation graph. Every other role restarts
     * DashboardActivity in a new task.
     */
    @SuppressLint("ResourceAsColor")
    public void showDialogForConfirmation() {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_scheduled_work_orders_success);
            // Makes the window background behind the custom layout transparent. requireNonNull
            // fails fast if the dialog has no window.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            // The window attributes are copied and given wrap-content size, then applied after
            // show so they act on the created window.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            Button buttonSubmit = alertDialog.findViewById(R.id.bt_submit);
            buttonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // The role is read again from settings here, rather than taken from the
                    // strRole field.
                    String strRole = ApplicationSettings.read(Utils.VENDOR_ROLE,"");
                    if (strRole.equalsIgnoreCase("vendor-manager")){
                        // A manager is taken to the manager dashboard. The details and
                        // scheduled order list screens are removed from the back stack as it
                        // opens, so back does not return to this order.
                        Navigation.findNavController(view).navigate(R.id.action_fragment_scheduled_orders_details_to_fragment_manager_dashboard, null,
                                new NavOptions.Builder().setPopUpTo(R.id.fragmentScheduledOrders, true).build());
                    }else {
                        Intent mIntent = new Intent(mContext, DashboardActivity.class);
                        // NEW_TASK together with CLEAR_TASK clears the current task, so
                        // DashboardActivity becomes its only activity and back cannot return here.
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mIntent);
                    }
                }
            });
            // Back and outside taps cannot close the dialog, so the button is the only way to
            // leave it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }
    /**
     * Static setter used from the fetch listener to store the order's duration text on the given
     * fragment.
     */
    public static void setPlannedDuration(ScheduledWorkOrderDetailsFragment screen, String PlannedHours) {
        screen.strPlannedDuration = PlannedHours;
    }
}
