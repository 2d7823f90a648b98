/*
 * Runs the visitor-management home screen. It shows four dashboard counts (elapsed, checked in,
 * checked out and invited) for a chosen date window, and it starts check-in and check-out from a
 * QR scan. Chip taps and the custom range picker compute the startDate and endDate strings and
 * hand them to callDashboardAPI, which fills the count views from a Volley GET. A 401 from that
 * request starts a token refresh, and the tokenResponse callback then repeats the last window. A
 * scan result sets isCheckin, shows mDialog and asks VMSFragmentAPICall for the visit; the reply
 * arrives in onGetVisitorDetailsResponse, which routes it to setCheckinData or setCheckOutData,
 * and those either navigate or show a toast.
 */
package com.telvavan.vms;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.google.android.material.datepicker.RangeDateSelector;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.VMSBarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.vms.apicall.VMSFragmentAPICall;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.util.Pair;

/**
 * Serves as its own click listener and as the callback target for both VMSFragmentAPICall and
 * RefrechTokenForFragment, so replies from both helpers arrive on the overrides below and share
 * this fragment's fields.
 */
public class FragmentVMSHome extends Fragment implements View.OnClickListener, VMSFragmentAPICall.VMSFragmentAPI,
        RefrechTokenForFragment.TokenResponseAPI {


    /**
     * Count views. Once callDashboardAPI or the custom chip has set them, their text is a
     * zero-padded number, and onClick parses it back to decide whether a count card may open the
     * list.
     */
    private TextView txtElapsed, txtCheckin, txtCheckout, txtInvited;
    private TextView txt_header_helpdesk_name;

    /**
     * Created in onCreateView with this fragment as the callback, so its responses come back
     * through the VMSFragmentAPI overrides here.
     */
    VMSFragmentAPICall apiCall;
    Context mContext;
    View view;
    /**
     * Loading dialog for the visitor lookup. onActivityResult creates it just before
     * callVisitorDetailsAPI, and onGetVisitorDetailsResponse dismisses it, so that callback relies
     * on a scan having set it first.
     */
    private Dialog mDialog;
    /**
     * Set by onActivityResult (true for request 100, false for 101) and read when the visitor
     * reply arrives to choose setCheckinData or setCheckOutData. A second scan before the reply
     * overwrites it.
     */
    boolean isCheckin = false;

    private RefrechTokenForFragment refrechTokenForFragment;
    private LinearLayout lay_startDateEndDate;
    ChipGroup filterDaysSelectionChipGroup;
    Chip chip_today;
    Chip chip_thisWeek;
    Chip chip_thisMonth;
    Chip chip_custom;
    TextView tv_startDate;
    TextView tv_endDate;
    /**
     * The last preset chip key passed to updateChipsFilter. tokenResponse replays it after a token
     * refresh unless a custom range is active. Picking the custom chip does not change it.
     */
    String currentSelectedchip = "";
    /**
     * startDate and endDate are the window bounds sent as start_date and end_date and placed into
     * the list filters. strSelectedStartDate and strSelectedEndDate hold the custom range as
     * yyyy-MM-dd. They are cleared whenever a preset chip is tapped, so a non-empty pair means a
     * custom range is active.
     */
    String startDate = "", strSelectedStartDate = "";
    String endDate = "", strSelectedEndDate = "";
    /**
     * Label passed to the list screen as by_date_filter. The chip_thisMonth case sets it to
     * "Yesterday", which matches the window updateChipsFilter computes for that key.
     */
    private String strBydateSelectionFilter = "";
    SimpleDateFormat sdf;
    String display_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_vms_home, container, false);

        // The context is captured once here and used by every later dialog, toast and request in
        // this fragment.
        mContext = getContext();

        apiCall = new VMSFragmentAPICall(this, mContext);

        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);

        // The configuration request goes out before initView binds the views. Its reply arrives
        // through the apiCall callbacks rather than here.
        apiCall.callConfigurationAPI();

        // initView also posts the delayed "today" selection, which triggers the first dashboard
        // load.
        initView(view);

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String barcode = "";
        boolean isManual = false;

        // Request code 100 is the check-in scan and 101 the check-out scan, matching the
        // startActivityForResult calls in onClick. Any other code, and any non-OK result, does
        // nothing.
        switch (requestCode) {

            case 100:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The scanned or typed code and the "isEntered" flag come from
                        // VMSBarcodeActivity's result. The flag is forwarded unchanged as
                        // isManual.
                        barcode = data.getStringExtra("barcode");
                        isManual = data.getBooleanExtra("isEntered", false);

                        isCheckin = true;
                        // The dialog is shown before the request so it covers the wait;
                        // onGetVisitorDetailsResponse closes it.
                        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                        mDialog.show();
                        apiCall.callVisitorDetailsAPI(barcode, isManual);
                        break;

                    default:
                        break;
                }
                break;
            case 101:

                switch (resultCode) {
                    case Activity.RESULT_OK:
                        barcode = data.getStringExtra("barcode");
                        isManual = data.getBooleanExtra("isEntered", false);

                        isCheckin = false;
                        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                        mDialog.show();
                        apiCall.callVisitorDetailsAPI(barcode, isManual);
                        break;

                    default:
                        break;
                }

                break;
        }

    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // Every action here is gated on connectivity. When offline, the internet alert appears
        // instead, including for the delayed chip_today click made by initView.
        if (Utils.isOnline(mContext)) {

            switch (view.getId()) {
                case R.id.layout_checkin:
                    startActivityForResult(new Intent(mContext, VMSBarcodeActivity.class), 100);
                    break;
                case R.id.layout_checkout:
                    startActivityForResult(new Intent(mContext, VMSBarcodeActivity.class), 101);
                    break;
                case R.id.layout_new_visitor:
                    // A stored manager flag chooses between two create-request destinations. The
                    // flag defaults to false when it has never been saved.
                    if (ApplicationSettings.read("is_vms_manager", false)) {
                        Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_create_visit_requrest_vms_manager, null);
                    } else {
                        Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_create_visit_requrest, null);

                    }

                    break;
                case R.id.txt_all_visitors:

                    Bundle bundleAllVisitors = new Bundle();
                    // An empty domain and dashboard_selection=false open the list without any
                    // dashboard filter or date window.
                    bundleAllVisitors.putString("domain", "");
                    bundleAllVisitors.putBoolean("dashboard_selection", false);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_vms_list, bundleAllVisitors);
                    break;

                case R.id.chip_today:
                    // Each preset chip clears the custom range so that tokenResponse and
                    // loadDateRange no longer treat a custom range as active. It then hides the
                    // date row and restores the plain custom chip label.
                    strSelectedStartDate = "";
                    strSelectedEndDate = "";
                    strBydateSelectionFilter = "Today";
                    lay_startDateEndDate.setVisibility(View.GONE);
                    chip_custom.setText("Custom");
                    updateChipsFilter("today");
                    break;
                case R.id.chip_thisWeek:
                    strSelectedStartDate = "";
                    strSelectedEndDate = "";
                    strBydateSelectionFilter = "This Week";
                    lay_startDateEndDate.setVisibility(View.GONE);
                    chip_custom.setText("Custom");
                    updateChipsFilter("thisWeek");
                    break;
                case R.id.chip_thisMonth:
                    strSelectedStartDate = "";
                    strSelectedEndDate = "";
                    // Keeps the label aligned with the "thisMonth" key, which updateChipsFilter
                    // turns into yesterday's window.
                    strBydateSelectionFilter = "Yesterday";
                    lay_startDateEndDate.setVisibility(View.GONE);
                    chip_custom.setText("Custom");
                    updateChipsFilter("thisMonth");
                    break;
                // This case leaves strBydateSelectionFilter unchanged. updateChipsFilter has no
                // "thisYear" branch, so startDate and endDate keep their previous values and the
                // dashboard is re-requested with them, while currentSelectedchip becomes
                // "thisYear".
                case R.id.chip_thisYear:
                    strSelectedStartDate = "";
                    strSelectedEndDate = "";
                    lay_startDateEndDate.setVisibility(View.GONE);
                    chip_custom.setText("Custom");
                    updateChipsFilter("thisYear");
                    break;
                case R.id.chip_custom:
                    // Clears the window and sets every count to "00" before the picker opens.
                    // Until OK is pressed, the invited, check-in and check-out cards parse 0 and
                    // do not navigate. The previous custom range stays in strSelectedStartDate and
                    // strSelectedEndDate, so loadDateRange can preselect it.
                    strBydateSelectionFilter = "Custom";
                    startDate = "";
                    endDate = "";
                    tv_startDate.setText("Start date");
                    tv_endDate.setText("End date");
                    txtInvited.setText("00");
                    txtCheckin.setText("00");
                    txtCheckout.setText("00");
                    txtElapsed.setText("00");
                    loadDateRange();
                    break;
                case R.id.layout_dashboard_checkout:
                    // The text is the zero-padded count written by callDashboardAPI; for example,
                    // "07" parses to 7, and "00" blocks navigation.
                    int totalCheckout = Integer.parseInt(txtCheckout.getText().toString().trim());
                    if (totalCheckout > 0) {
                        Bundle bundleCheckOutInfo = new Bundle();
                        // The domain is a list of [field, operator, value] triples. It keeps this
                        // company's visits with entry_status Checkout whose planned_in and
                        // planned_out fall inside the current window, and it excludes Rejected and
                        // Cancelled. The company id is inserted unquoted and the dates are quoted.
                        bundleCheckOutInfo.putString("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"entry_status\",\"=\",\"Checkout\"],[\"planned_in\",\">=\",\"" + startDate + "\"],[\"planned_out\",\"<=\",\"" + endDate + "\"],[\"state\",\"!=\",\"Rejected\"],[\"state\",\"!=\",\"Cancelled\"]]");
                        bundleCheckOutInfo.putBoolean("dashboard_selection", true);
                        bundleCheckOutInfo.putString("dashboard_selection_status", "Checkout");
                        bundleCheckOutInfo.putString("by_date_filter", strBydateSelectionFilter);
                        bundleCheckOutInfo.putString("selected_start_date", strSelectedStartDate);
                        bundleCheckOutInfo.putString("selected_end_date", strSelectedEndDate);
                        Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_vms_list, bundleCheckOutInfo);
                    }
                    break;
                case R.id.layout_elasped:
                    // Unlike the other three cards, this one navigates whatever the count is, and
                    // its domain has no planned_in or planned_out bounds, so the list is not
                    // limited to the selected window.
                    Bundle bundleTimeElapsedInfo = new Bundle();
                    bundleTimeElapsedInfo.putString("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"entry_status\",\"=\",\"time_elapsed\"],[\"reason\",\"=\",\"Not Checked Out\"],[\"state\",\"!=\",\"Rejected\"],[\"state\",\"!=\",\"Cancelled\"]]");
                    bundleTimeElapsedInfo.putBoolean("dashboard_selection", true);
                    bundleTimeElapsedInfo.putString("dashboard_selection_status", "Time Elapsed");
                    bundleTimeElapsedInfo.putString("by_date_filter", strBydateSelectionFilter);
                    bundleTimeElapsedInfo.putString("selected_start_date", strSelectedStartDate);
                    bundleTimeElapsedInfo.putString("selected_end_date", strSelectedEndDate);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_vms_list, bundleTimeElapsedInfo);
                    break;
                case R.id.layout_invited:
                    // Same zero-padded parse as the check-out card. The list opens only when the
                    // invited count is above zero.
                    int totalVisitors = Integer.parseInt(txtInvited.getText().toString().trim());
                    if (totalVisitors > 0) {
                        Bundle bundleInviitedInfo = new Bundle();
                        bundleInviitedInfo.putString("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"entry_status\",\"=\",\"Invited\"],[\"planned_in\",\">=\",\"" + startDate + "\"],[\"planned_out\",\"<=\",\"" + endDate + "\"],[\"state\",\"!=\",\"Rejected\"],[\"state\",\"!=\",\"Cancelled\"]]");
                        bundleInviitedInfo.putBoolean("dashboard_selection", true);
                        bundleInviitedInfo.putString("dashboard_selection_status", "Invited");
                        bundleInviitedInfo.putString("by_date_filter", strBydateSelectionFilter);
                        bundleInviitedInfo.putString("selected_start_date", strSelectedStartDate);
                        bundleInviitedInfo.putString("selected_end_date", strSelectedEndDate);
                        Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_vms_list, bundleInviitedInfo);
                    }
                    break;
                case R.id.layout_dashboard_checkin:
                    // Same gate for checked-in visits, using the window in startDate and endDate.
                    int totalCheckin = Integer.parseInt(txtCheckin.getText().toString().trim());
                    if (totalCheckin > 0) {
                        Bundle bundleCheckInInfo = new Bundle();
                        bundleCheckInInfo.putString("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "],[\"entry_status\",\"=\",\"Checkin\"],[\"planned_in\",\">=\",\"" + startDate + "\"],[\"planned_out\",\"<=\",\"" + endDate + "\"],[\"state\",\"!=\",\"Rejected\"],[\"state\",\"!=\",\"Cancelled\"]]");
                        bundleCheckInInfo.putBoolean("dashboard_selection", true);
                        bundleCheckInInfo.putString("dashboard_selection_status", "Checkin");
                        bundleCheckInInfo.putString("by_date_filter", strBydateSelectionFilter);
                        bundleCheckInInfo.putString("selected_start_date", strSelectedStartDate);
                        bundleCheckInInfo.putString("selected_end_date", strSelectedEndDate);
                        Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_vms_list, bundleCheckInInfo);
                    }
                    break;
            }
        } else {
            // Reached only when Utils.isOnline reports no connection. No action is remembered for
            // later.
            String title = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
        }
    }


    private void initView(View view) {
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The check-in and check-out tiles launch the scanner for request codes 100 and 101 via
        // onClick.
        RelativeLayout layout_checkin = view.findViewById(R.id.layout_checkin);
        layout_checkin.setOnClickListener(this);
        RelativeLayout layout_checkout = view.findViewById(R.id.layout_checkout);
        layout_checkout.setOnClickListener(this);
        LinearLayout layout_new_visitor = view.findViewById(R.id.layout_new_visitor);
        layout_new_visitor.setOnClickListener(this);

        TextView txt_all_visitors = view.findViewById(R.id.txt_all_visitors);
        txt_all_visitors.setOnClickListener(this);


        // Reads the saved module list as JSON and shows the check-in or check-out tiles only when
        // the "Visitor Management" module lists a sub-module with the id vp_checkin or
        // vp_checkout. An empty sub-module list hides both tiles, while a non-empty list without
        // either id leaves their visibility as the layout sets it.
        Gson gson = new Gson();
        String vmsJsonMenu = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Type type = new TypeToken<List<MainResponse>>() {
        }.getType();
        AppController.getInstance().isClearedfilter = false;
        List<MainResponse> listAvaliable_module = gson.fromJson(vmsJsonMenu, type);
        for (int i = 0; i < listAvaliable_module.size(); i++) {
            if (listAvaliable_module.get(i).getTitle().equalsIgnoreCase("Visitor Management")) {
                if (listAvaliable_module.get(i).subModulesList.size() != 0) {
                    for (int j = 0; j < listAvaliable_module.get(i).subModulesList.size(); j++) {
                        if ("vp_checkin".equalsIgnoreCase(listAvaliable_module.get(i).subModulesList.get(j).id)) {
                            layout_checkin.setVisibility(View.VISIBLE);
                        }
                        if ("vp_checkout".equalsIgnoreCase(listAvaliable_module.get(i).subModulesList.get(j).id)) {
                            layout_checkout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    layout_checkin.setVisibility(View.GONE);
                    layout_checkout.setVisibility(View.GONE);
                }
            }
        }

        ImageView img_vms_hom_back = view.findViewById(R.id.img_vms_hom_back);
        img_vms_hom_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // These four count views must be bound before the delayed chip click fires, because its
        // dashboard reply writes into them.
        txtElapsed = view.findViewById(R.id.txt_elapsed_count);
        txtCheckin = view.findViewById(R.id.txt_checkin_count);
        txtCheckout = view.findViewById(R.id.txt_checkout_count);
        txtInvited = view.findViewById(R.id.txt_invited_count);

        filterDaysSelectionChipGroup = view.findViewById(R.id.filterDaysSelectionChipGroup);
        chip_today = view.findViewById(R.id.chip_today);
        chip_thisWeek = view.findViewById(R.id.chip_thisWeek);
        chip_thisMonth = view.findViewById(R.id.chip_thisMonth);
        chip_custom = view.findViewById(R.id.chip_custom);
        tv_startDate = view.findViewById(R.id.tv_startDate);
        tv_endDate = view.findViewById(R.id.tv_endDate);
        lay_startDateEndDate = view.findViewById(R.id.lay_startDateEndDate);
        txt_header_helpdesk_name = view.findViewById(R.id.txt_header_helpdesk_name);
        // The header uses the title stored in AppController and falls back to "Visitor Management"
        // when that title is blank after trimming.
        if (!TextUtils.isEmpty(AppController.getInstance().getVisitorTitle().toString().trim())) {
            txt_header_helpdesk_name.setText(AppController.getInstance().getVisitorTitle().toString());
        } else {
            txt_header_helpdesk_name.setText("Visitor Management");
        }

        // The date labels receive this listener, but onClick has no case for their ids, so tapping
        // them does nothing.
        chip_today.setOnClickListener(this);
        chip_thisWeek.setOnClickListener(this);
        chip_thisMonth.setOnClickListener(this);
        chip_custom.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);


        // These count cards open the visit list through onClick, using the current window and
        // filter label.
        LinearLayout layout_elasped = view.findViewById(R.id.layout_elasped);
        layout_elasped.setOnClickListener(this);
        LinearLayout layout_invited = view.findViewById(R.id.layout_invited);
        layout_invited.setOnClickListener(this);
        LinearLayout layout_dashboard_checkin = view.findViewById(R.id.layout_dashboard_checkin);
        layout_dashboard_checkin.setOnClickListener(this);
        LinearLayout layout_dashboard_checkout = view.findViewById(R.id.layout_dashboard_checkout);
        layout_dashboard_checkout.setOnClickListener(this);

        // Select the "today" filter once the view has settled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // callOnClick invokes the listener directly, which runs the "today" case in
                // onClick and loads the dashboard. setChecked is then called separately so that
                // the chip also shows as selected.
                chip_today.callOnClick();
                chip_today.setChecked(true);
            }
        }, 500);
    }

    /**
     * Decides what a check-in scan leads to. It assumes that data[0] exists, which
     * onGetVisitorDetailsResponse checks before calling. Each branch either opens the check-in or
     * check-out screen with the raw response or shows a toast, and combinations that match no
     * branch do nothing.
     */
    private void setCheckinData(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            JSONArray jsonArray = obj.optJSONArray("data");
            JSONObject jsonObjectMain = jsonArray.optJSONObject(0);
            String state = jsonObjectMain.optString("state");
            String entry_status = jsonObjectMain.optString("entry_status");
            String reason = jsonObjectMain.optString("reason");
            String checkIn_time = jsonObjectMain.optString("actual_in");
            // A time the server leaves unset arrives as the value false, which optString turns
            // into "false"; that text is kept as is. Any other value is converted from UTC to
            // local time and reformatted for the toast.
            checkIn_time = !checkIn_time.equalsIgnoreCase("false") ? Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(checkIn_time)) : checkIn_time;
            String checkOut_time = jsonObjectMain.optString("actual_out");
            checkOut_time = !checkOut_time.equalsIgnoreCase("false") ? Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(checkOut_time)) : checkOut_time;

            // planned_out is turned into relative-time text for the elapsed message. The date
            // check below rereads the raw JSON value, not this converted string.
            String planned_out = jsonObjectMain.optString("planned_out");
            if (!TextUtils.isEmpty(planned_out) && !planned_out.equalsIgnoreCase("false")) {
                planned_out = Utils.convertUTCtoLocalTimeFormart(planned_out);
                TimeAgo timeAgo = new TimeAgo(mContext);
                planned_out = timeAgo.getTimeAgo(Utils.stringToDateFormat(planned_out));
            }

            boolean is_frequent_visitor = jsonObjectMain.optBoolean("is_frequent_visitor");
            // For a frequent visitor, a fresh check-in is offered when the last status is checkout
            // or invited and the planned_out check passes. Otherwise only the "already checked
            // in/out" toasts can appear.
            if (is_frequent_visitor) {

                if ((entry_status.equalsIgnoreCase("checkout") || entry_status.equalsIgnoreCase("invited")) && VMSDateUtil.checkTimeValidationFromCurrentTime(jsonObjectMain.optString("planned_out"))) {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkin, appointmentsBundle);
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("checkout")) {
                    Toast.makeText(mContext, "You have checked out already at " + checkOut_time, Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("checkin")) {
                    Toast.makeText(mContext, "You have checked in already at " + checkIn_time, Toast.LENGTH_LONG).show();
                }

            } else {
                // For other visitors, the first matching branch wins. For example, state "To
                // Approve" with time_elapsed and reason "Not Checked Out" shows the "already
                // Checked In" toast before the generic waiting-for-approval branch is reached.
                if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("Invited")) {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkin, appointmentsBundle);

                } else if ((state.equalsIgnoreCase("To Approve") && entry_status.equalsIgnoreCase("time_elapsed") && reason.equalsIgnoreCase("Not Checked Out"))) {
                    Toast.makeText(mContext, "Your visit request already Checked In", Toast.LENGTH_LONG).show();
                } else if ((!state.equalsIgnoreCase("To Approve") && entry_status.equalsIgnoreCase("time_elapsed")) && !reason.equalsIgnoreCase("Not Checked Out")) {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkout, appointmentsBundle);
                } else if (state.equalsIgnoreCase("To Approve")) {
                    Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Cancelled")) {
                    Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Rejected")) {
                    Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("checkin")) {
                    Toast.makeText(mContext, "You have checked in already at " + checkIn_time, Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("checkout")) {
                    Toast.makeText(mContext, "You have checked out already at " + checkOut_time, Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("time_elapsed")) {
                    Toast.makeText(mContext, "Your visit request time is elapsed " + planned_out, Toast.LENGTH_LONG).show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what a check-out scan leads to. It shares setCheckinData's parsing and its
     * assumption that data[0] exists, but it routes most open visits to the check-out screen.
     */
    private void setCheckOutData(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            JSONArray jsonArray = obj.optJSONArray("data");
            JSONObject jsonObjectMain = jsonArray.optJSONObject(0);
            String state = jsonObjectMain.optString("state");
            String entry_status = jsonObjectMain.optString("entry_status");
            String reason = jsonObjectMain.optString("reason");
            String checkIn_time = jsonObjectMain.optString("actual_in");
            // Same "false" handling as in setCheckinData: unset times stay as the text "false",
            // and other values are converted to local display format.
            checkIn_time = !checkIn_time.equalsIgnoreCase("false") ? Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(checkIn_time)) : checkIn_time;
            String checkOut_time = jsonObjectMain.optString("actual_out");
            checkOut_time = !checkOut_time.equalsIgnoreCase("false") ? Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(checkOut_time)) : checkOut_time;

            String planned_out = jsonObjectMain.optString("planned_out");
            if (!TextUtils.isEmpty(planned_out) && !planned_out.equalsIgnoreCase("false")) {
                planned_out = Utils.convertUTCtoLocalTimeFormart(planned_out);
                TimeAgo timeAgo = new TimeAgo(mContext);
                planned_out = timeAgo.getTimeAgo(Utils.stringToDateFormat(planned_out));
            }

            boolean is_frequent_visitor = jsonObjectMain.optBoolean("is_frequent_visitor");
            if (is_frequent_visitor) {

                // A frequent visitor whose last status is checkout and whose planned_out check
                // passes is sent to the check-in screen. Every other frequent-visitor case goes to
                // check-out.
                if ((entry_status.equalsIgnoreCase("checkout")) && VMSDateUtil.checkTimeValidationFromCurrentTime(jsonObjectMain.optString("planned_out"))) {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkin, appointmentsBundle);
                } else {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkout, appointmentsBundle);
                }

            } else {
                // A checked-in Approved visit and any elapsed visit not awaiting approval both
                // open the check-out screen, and these two checks come before the toast branches.
                if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("checkin")) {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkout, appointmentsBundle);

                } else if (!state.equalsIgnoreCase("To Approve") && entry_status.equalsIgnoreCase("time_elapsed")) {
                    Bundle appointmentsBundle = new Bundle();
                    appointmentsBundle.putString("response", response);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_visitor_home_to_fragment_checkout, appointmentsBundle);
                } else if (state.equalsIgnoreCase("To Approve")) {
                    Toast.makeText(mContext, "Your visit request is waiting for approval.", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Cancelled")) {
                    Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Rejected")) {
                    Toast.makeText(mContext, "Oops! This is an invalid Visit Request.", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("Invited")) {
                    Toast.makeText(mContext, "You have not performed Check In yet. Please Check In", Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("checkout")) {
                    Toast.makeText(mContext, "You have checked out already at " + checkOut_time, Toast.LENGTH_LONG).show();
                } else if (state.equalsIgnoreCase("Approved") && entry_status.equalsIgnoreCase("time_elapsed")) {
                    Toast.makeText(mContext, "Your visit request time is elapsed " + planned_out + " ago.", Toast.LENGTH_LONG).show();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onUpdateResponse(String response) {
        Log.i("REFRESH_TOKEN", response);
    }

    /**
     * These VMSFragmentAPI callbacks are required by the interface, and this screen ignores their
     * replies.
     */
    @Override
    public void onCreateRequestResponse(String response) {

    }

    @Override
    public void onOTPResponse(String response) {

    }

    @Override
    public void onOTPVerifyResponse(String response) {

    }

    @Override
    public void checklistResponse(String response) {

    }

    @Override
    public void onGetVisitorDetailsResponse(String response) {
        // This callback assumes mDialog was created by onActivityResult before the lookup started.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        Log.i("VISITOR_RESPONSE", response);

        // An empty reply, a reply that is not JSON, a reply whose "status" is false or missing,
        // and a reply with no visit in "data" are all reported as an invalid QR code.
        if (!response.equalsIgnoreCase("")) {

            JSONObject responseObj = null;
            try {
                responseObj = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (responseObj != null && responseObj.optBoolean("status")
                    && responseObj.optJSONArray("data") != null && responseObj.optJSONArray("data").length() > 0) {
                // isCheckin is the value set by the scan that started this lookup.
                if (isCheckin) {
                    setCheckinData(response);
                } else {
                    setCheckOutData(response);
                }
            } else {
                Toast.makeText(mContext, "Invalid QR Code.Please scan valid code.", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mContext, "Invalid QR Code.Please scan valid code.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens a Material range picker. On OK, it stores the chosen days and loads the dashboard for
     * them. The fragment must be attached, because the picker is shown through getActivity's
     * fragment manager.
     */
    private void loadDateRange() {
        MaterialDatePicker.Builder constraintsBuilderRange = MaterialDatePicker.Builder.customDatePicker(
                new RangeDateSelector());
        Calendar calendar = Calendar.getInstance();
        long minDate = 0;
        long maxDate = 0;

        // Preselect the previously chosen range, shifted one day forward
        if (!strSelectedStartDate.equalsIgnoreCase("") && !strSelectedEndDate.equalsIgnoreCase("")) {
            String strStartDate = strSelectedStartDate;
            String endStartDate = strSelectedEndDate;
            // The stored yyyy-MM-dd day is parsed to local midnight and then moved one day
            // forward. For example, a saved start of day D is preselected as midnight of D+1, and
            // the end is shifted the same way.
            Date fromDate = stringToDateFormat(strStartDate);
            calendar.setTime(fromDate);
            calendar.add(Calendar.DATE, 1);
            minDate = calendar.getTimeInMillis();
            Calendar calendar1 = Calendar.getInstance();
            Date toDate = stringToDateFormat(endStartDate);
            calendar1.setTime(toDate);
            calendar1.add(Calendar.DATE, 1);
            maxDate = calendar1.getTimeInMillis();
        }


        // The constraints are built with no bounds, so any day can be picked.
        CalendarConstraints.Builder constraints = new CalendarConstraints.Builder();

        constraintsBuilderRange.setTheme(R.style.ThemeOverlay_MaterialComponents_MaterialCalendar);
        // With no previous range, the pair is (0, 0) but is not applied, because the selection is
        // set only when both stored days are present.
        Pair<Long, Long> dateRangeSelection = new Pair<>(minDate, maxDate);
        constraintsBuilderRange.setCalendarConstraints(constraints.build());
        if (!strSelectedStartDate.equalsIgnoreCase("") && !strSelectedEndDate.equalsIgnoreCase(""))
            constraintsBuilderRange.setSelection(dateRangeSelection);
        final MaterialDatePicker picker = constraintsBuilderRange.build();
        picker.show(getActivity().getSupportFragmentManager(), picker.toString());
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
            @Override
            public void onPositiveButtonClick(Object selection) {

                // The selection is read from the picker, not from the callback argument, and is
                // cast to a start/end pair of epoch milliseconds.
                Pair<Long, Long> rangeListSelection = (Pair<Long, Long>) picker.getSelection();

                Long startDateValue = rangeListSelection.first;
                Long endDateValue = rangeListSelection.second;

                Date sDate = new Date(startDateValue);
                Date eDate = new Date(endDateValue);

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calStartDate = Calendar.getInstance();
                calStartDate.setTime(sDate);
                // strSelectedStartDate records the picked day itself, while startDate is built
                // from the day before with an 18:30:00 suffix. endDate uses the picked end day
                // with the same suffix. Picking D1 to D2 gives D1-1 18:30:00 up to D2 18:30:00,
                // the same shape as "today" when D1 and D2 are both today.
                strSelectedStartDate = dateFormat.format(calStartDate.getTime());
                calStartDate.add(Calendar.DAY_OF_MONTH, -1);
                startDate = CommonHelper.appendFormattedTime(calStartDate, dateFormat, new StringBuilder(), " 18:30:00");

                Calendar calEndDate = Calendar.getInstance();
                calEndDate.setTime(eDate);
                strSelectedEndDate = dateFormat.format(calEndDate.getTime());
                endDate = CommonHelper.appendFormattedTime(calEndDate, dateFormat, new StringBuilder(), " 18:30:00");
                // The chip label shows the chosen days, and a preset chip tap resets it to
                // "Custom".
                chip_custom.setText("Custom" + "  " + "(From " + strSelectedStartDate + " to " + strSelectedEndDate + ")");

                // currentSelectedchip is not changed here. tokenResponse instead detects the
                // custom range through the non-empty strSelected dates.
                callDashboardAPI("start_date=" + startDate + "&end_date=" + endDate);
            }
        });
    }

    /**
     * Stores the key first, so tokenResponse can replay it after a refresh. It then builds a
     * window for "today", "thisWeek" or "thisMonth" and always requests the dashboard. A key
     * matching none of these keeps the previous startDate and endDate.
     */
    private void updateChipsFilter(String sel) {
        currentSelectedchip = sel;
        Calendar calStartDate = Calendar.getInstance();
        Calendar calEndDate = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if (sel.equalsIgnoreCase("today")) {
            // If today is day D, the window runs from D-1 18:30:00 to D 18:30:00.
            calStartDate.add(Calendar.DAY_OF_MONTH, -1);

            startDate = CommonHelper.appendFormattedTime(calStartDate, dateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(calEndDate, dateFormat, new StringBuilder(), " 18:30:00");
        } else if (sel.equalsIgnoreCase("thisWeek")) {
            // The week runs from Sunday (DAY_OF_WEEK 1) to Saturday (7) in the current calendar
            // week, taken to start on Sunday whatever the default locale says. The start moves
            // back a day to the previous 18:30. The end uses 18:29:59, unlike the other windows,
            // so it stops just before the Saturday boundary.
            calStartDate.setFirstDayOfWeek(Calendar.SUNDAY);
            calEndDate.setFirstDayOfWeek(Calendar.SUNDAY);
            calStartDate.set(Calendar.DAY_OF_WEEK, 1);
            calStartDate.add(Calendar.DAY_OF_MONTH, -1);

            calEndDate.set(Calendar.DAY_OF_WEEK, 7);

            startDate = CommonHelper.appendFormattedTime(calStartDate, dateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(calEndDate, dateFormat, new StringBuilder(), " 18:29:59");
        } else if (sel.equalsIgnoreCase("thisMonth")) {
            // The "thisMonth" chip covers yesterday
            calStartDate.add(Calendar.DAY_OF_MONTH, -2);

            // With today as day D, the start is D-2 18:30:00 and the end is D-1 18:30:00, a
            // one-day window ending at yesterday's 18:30.
            calEndDate.add(Calendar.DAY_OF_MONTH, -1);

            startDate = CommonHelper.appendFormattedTime(calStartDate, dateFormat, new StringBuilder(), " 18:30:00");
            endDate = CommonHelper.appendFormattedTime(calEndDate, dateFormat, new StringBuilder(), " 18:30:00");
        }
        // Runs for every key, including one that matched no branch above.
        callDashboardAPI("start_date=" + startDate + "&end_date=" + endDate);
    }

    /**
     * Takes a ready query string, such as "start_date=…&end_date=…", appends it after "?" to the
     * dashboard URL, and writes the four counts on success. This local dialog shadows the field,
     * so the visitor-lookup dialog is not touched.
     */
    public void callDashboardAPI(String strStartDateEndDate) {

        Dialog mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();

        String url = "";
        url = WebserviceEndpoints.VENDOR_DASHBOARD_URL + "?" + strStartDateEndDate;


        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        try {
                            // The counts are read from data[0]. optInt gives 0 for a missing key,
                            // which is displayed as "00".
                            JSONObject jsonObj = new JSONObject(response);
                            JSONArray jsonArray = jsonObj.optJSONArray("data");
                            JSONObject jsonObjectDescription = jsonArray.optJSONObject(0);

                            int elapsedVisitorCount = jsonObjectDescription.optInt("time_elapsed");
                            int checkinVisitorCount = jsonObjectDescription.optInt("checkin");
                            int checkOutVisitorCount = jsonObjectDescription.optInt("checkout");
                            int invitedVisitorCount = jsonObjectDescription.optInt("invited");

                            // Counts below 10 get a leading zero: 7 becomes "07", while 10 stays
                            // "10". The check-out, invited and check-in cards parse this text
                            // later.
                            if (elapsedVisitorCount < 10) {
                                txtElapsed.setText("0" + elapsedVisitorCount);
                            } else {
                                txtElapsed.setText("" + elapsedVisitorCount);
                            }
                            if (checkinVisitorCount < 10) {
                                txtCheckin.setText("0" + checkinVisitorCount);
                            } else {
                                txtCheckin.setText("" + checkinVisitorCount);
                            }
                            if (checkOutVisitorCount < 10) {
                                txtCheckout.setText("0" + checkOutVisitorCount);
                            } else {
                                txtCheckout.setText("" + checkOutVisitorCount);
                            }
                            if (invitedVisitorCount < 10) {
                                txtInvited.setText("0" + invitedVisitorCount);
                            } else {
                                txtInvited.setText("" + invitedVisitorCount);
                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON leaves the previous counts on screen.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // A response with a status code other than 401 shows nothing and leaves the counts
                // as they were.
                if (error.networkResponse != null) {
                    // A 401 starts a token refresh, and tokenResponse then reloads the current
                    // window. Other HTTP errors are ignored silently. Only a missing response, such
                    // as no connection or a timeout, shows the internet message.
                    if (error.networkResponse.statusCode == 401) {
                        refrechTokenForFragment.oAuthAuthendicationService();
                    }
                } else {

                    String title = mContext.getResources().getString(R.string.internet_title);
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, title, 1);
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are built from APIHeaderData each time Volley asks for them, rather
                // than being fixed when the request is created.
                Map<String, String> headers = APIHeaderData.constructHeaderData();

                return headers;
            }
        };
        // A 30-second timeout. With a maximum retry count of -1, Volley's first check that the
        // count (starting at 0) does not exceed the maximum already fails, so no retry is made. A
        // backoff multiplier of 1.0 would keep the timeout unchanged.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Called after a token refresh. It re-runs the active custom range, or else the remembered
     * preset window.
     */
    @Override
    public void tokenResponse() {
        if (!strSelectedStartDate.equalsIgnoreCase("") && !strSelectedEndDate.equalsIgnoreCase("")) {
            callDashboardAPI("start_date=" + startDate + "&end_date=" + endDate);
            return;
        }
        updateChipsFilter(currentSelectedchip);
    }

    /**
     * Parses a yyyy-MM-dd string in an English locale, so the result does not depend on the
     * device's language. It returns null when the text does not parse.
     */
    public Date stringToDateFormat(String dateString) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date convertedDate = null;
        try {
            convertedDate = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }
}
