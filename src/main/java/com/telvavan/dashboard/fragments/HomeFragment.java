/*
 * Builds a home dashboard screen with four parts: a grid of module tiles filtered and ordered by
 * the server's module list, a rotating announcement slider with page dots, a scheduled-order count
 * panel for vendor and customer roles, and a support footer. initViews, called from onCreateView,
 * builds the fixed tile catalogue. It then either fetches modules from the server or rebuilds the
 * grid from values cached in ApplicationSettings. A successful module fetch chains the
 * announcement and work-order-count requests, and each request swaps its own loading dialog into
 * the shared mDialog field. Results arrive through Volley listeners and through callbacks from
 * HomeFragmentAPICall, RefrechTokenForFragment and SliderAdapter.
 */
package com.telvavan.dashboard.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.AnnouncementModel;
import com.telvavan.dashboard.DashboardAdapter_v2;
import com.telvavan.dashboard.DashboardModel_v2;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.dashboard.SubModules;
import com.telvavan.dashboard.adapter.SliderAdapter;
import com.telvavan.dashboard.dashboardapicall.HomeFragmentAPICall;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Each implemented interface is a callback target: tokenResponse comes from the token refresher
 * and onItemClick from the announcement slider. scheduledWorkOrderResponse and appUpdateResponse
 * come from HomeFragmentAPICall, and onClick serves the counter, search and support views wired in
 * initViews.
 */
public class HomeFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI, SliderAdapter.ItemAnnoucementClickListener, HomeFragmentAPICall.HomeFragmentAPIResponse, View.OnClickListener {

    private GridView gridView;
    /**
     * Full tile catalogue, built once in initViews with one entry per ImageData index. The module
     * matching code renames these entries in place and copies the shown ones into
     * modelV2ArrayList.
     */
    private ArrayList<DashboardModel_v2> arrayList;
    /**
     * Tiles actually shown, sorted by sequence. This list backs the grid adapter, and the item
     * click handler looks tiles up in it by position, so it must hold the same entries the adapter
     * was given.
     */
    private ArrayList<DashboardModel_v2> modelV2ArrayList;
    /**
     * Icons for the tile catalogue. Index i pairs with tileName[i] in initViews, so both arrays
     * must keep the same length, 21, and the same order.
     */
    int[] ImageData = {
            R.drawable.ic_hs_asset_registry,
            R.drawable.ic_hs_dashboard_space_management,
            R.drawable.ic_hs_dashboard_helpdesk,
            R.drawable.ic_hs_dashboard_work_orders,
            R.drawable.ic_hs_dashboard_preventive_maintenance,
            R.drawable.ic_hs_dashboard_purchase,
            R.drawable.ic_hs_dashboard_iot_system,
            R.drawable.ic_hs_dashboard_incident_management,
            R.drawable.ic_hs_dashboard_audit,
            R.drawable.ic_hs_dashboard_predective_maintenance,
            R.drawable.ic_hs_inventory,
            R.drawable.ic_hs_vms_logo,
            R.drawable.ic_hs_inspection_dashboard,
            R.drawable.ic_hs_pantry,
            R.drawable.ic_mail_room,
            R.drawable.ic_hs_work_permit,
            R.drawable.ic_hs_air_quality,
            R.drawable.ic_hs_ic_gatepass,
            R.drawable.ic_hs_dashboard_incident_management,
            R.drawable.ic_hs_dashboard_helpdesk,
            R.drawable.ic_hs_dashboard_incident_management
    };
    /**
     * Taken from getContext() in onCreateView and used by every request, dialog and drawable
     * lookup; it is also cast to OnModelResponse.
     */
    private Context mContext;

    /**
     * Refreshes the access token when a request is rejected
     */
    private RefrechTokenForFragment apiCall;

    /**
     * Declare database helper object
     */
    DatabaseHelper helper;

    /**
     * Loading dialog
     */
    private Dialog mDialog;

    /**
     * Interface variable declaration
     */
    private OnModelResponse mListener;

    /**
     * Master list declaration
     */
    private List<MainResponse> availableModulesList;
    /**
     * Rebuilt for each module while parsing the module reply, so each MainResponse gets the list
     * created for its own module.
     */
    private List<SubModules> subModulesList;
    /**
     * Display text of every module seen in module replies, hidden ones included; it is created in
     * initViews and only appended to by callModelAPI.
     */
    private List<String> availableModules;

    /**
     * Announcements for the slider. It is replaced with a new empty list at the start of each
     * announcement fetch, so sliderAnimation sees an empty list when the fetch returns nothing.
     */
    ArrayList<AnnouncementModel> announcementModels;

    LinearLayout sliderDotspanel;
    /**
     * Number of slider pages, taken from the adapter. The page listener and SliderTimer both read
     * it, so it is set before the timer's first tick.
     */
    private int dotscount;
    /**
     * Indicator views, one per page, rebuilt by each sliderAnimation call; the array index equals
     * the page position.
     */
    private ImageView[] dots;
    /**
     * Auto-advance timer. sliderAnimation cancels the old one before making a new one, and
     * onDestroyView cancels the last one.
     */
    private Timer timer;

    /**
     * Holds the last announcement parsed; every parsed entry also goes into announcementModels.
     */
    AnnouncementModel model;
    RelativeLayout layoutSlider;
    ViewPager viewPager;
    TextView txtYetConfirm, txtWaitingOne, txtWaitingTwo, txtPending, txtThisWeek, txtFuture, txtWaitingOnemsg, txtWaitingTwoMsg;
    SwipeRefreshLayout swipeLayout;
    TextView txtUserName, txtUserRole;
    LinearLayout layoutMainContent, layoutScheduledOrderDashboard;
    /**
     * Issues the scheduled-order dashboard and app update requests; their results come back
     * through scheduledWorkOrderResponse and appUpdateResponse.
     */
    HomeFragmentAPICall apiCallScheduledOrder;

    /**
     * Rebuilds the slider from announcementModels: it sets a fresh SliderAdapter, appends one dot
     * per page to sliderDotspanel and restarts the timer. It only appends dots, so the reload
     * paths clear sliderDotspanel before calling callAnnouncementListService. With an empty list
     * the whole slider layout is hidden and no timer is started.
     */
    private void sliderAnimation() {

        // The previous Timer is stopped first; otherwise two timers would advance the pager
        // together.
        if (timer != null) {
            timer.cancel();
        }
        if (announcementModels.size() > 0) {
            layoutSlider.setVisibility(View.VISIBLE);

            SliderAdapter adapter = new SliderAdapter(mContext, announcementModels, this);
            viewPager.setAdapter(adapter);
            dotscount = adapter.getCount();
            dots = new ImageView[dotscount];

            for (int i = 0; i < dotscount; i++) {
                dots[i] = new ImageView(mContext);
                dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_indicator_v2));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(8, 0, 8, 0);

                sliderDotspanel.addView(dots[i], params);
            }

            // The first page starts highlighted before any scroll event arrives.
            dots[0].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selected_indicator_v2));
            timer = new Timer();
            // The slider auto-advances every 5000 ms, starting 5000 ms after this call. Each call
            // replaces the previous Timer.
            timer.scheduleAtFixedRate(new SliderTimer(), 5000, 5000);
            // With a single announcement there is nothing to page between, so the dots are hidden;
            // two or more announcements show them.
            if (announcementModels.size() != 1) {
                sliderDotspanel.setVisibility(View.VISIBLE);
            } else {
                sliderDotspanel.setVisibility(View.GONE);
            }

        } else {
            layoutSlider.setVisibility(View.GONE);
        }
        // On each scroll step this resets every dot and highlights the one for the page at the
        // left edge. position runs from 0 to dotscount - 1, matching the dots array.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.default_indicator_v2));
                }

                dots[position].setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.selected_indicator_v2));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Timer task that moves the slider one page forward on each tick and wraps to the first page
     * after the last.
     */
    public class SliderTimer extends TimerTask {

        @Override
        public void run() {

            // getActivity() is null once the fragment is detached, and then the tick does nothing.
            if(getActivity() !=null){
                // Timer ticks run on the timer's own background thread, while the ViewPager must
                // be changed on the main thread, so the page change is posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example with dotscount 3: page 0 moves to 1, page 1 moves to 2, and page
                        // 2 wraps back to 0.
                        if (viewPager.getCurrentItem() < dotscount - 1) {
                            viewPager.setCurrentItem(viewPager.getCurrentItem()
                                    + 1);
                        } else {
                            viewPager.setCurrentItem(0);
                        }
                    }
                });
            }
            }
    }

    /**
     * Invoking service for announcement
     */
    public void callAnnouncementListService() {

        // Any dialog left from an earlier request is closed before a new one replaces it in
        // mDialog, so only the newest dialog stays referenced and visible.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog.hide();
        }

        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // Starting from an empty list means a fetch that returns nothing leaves the slider hidden
        // when sliderAnimation runs.
        announcementModels = new ArrayList<>();
        announcementModels.clear();

        // GET with the shared API headers. The reply is an object whose "data" array holds one
        // announcement per element.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebserviceEndpoints.ANNOUNCEMENT_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog.hide();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            // An empty "data" array adds nothing, and the slider is then hidden.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject objectData = jsonArray.optJSONObject(i);
                                    // Fields are read with opt getters, so a missing key gives 0
                                    // for the id and an empty string for text, not an exception.
                                    int id = objectData.optInt("id");
                                    String name = objectData.optString("name");
                                    String description = objectData.optString("description");
                                    String commenceData = objectData.optString("commences_on");
                                    String exprireOn = objectData.optString("expires_on");
                                    String priority = objectData.optString("priority");
                                    // Priority text becomes a code for the slider, matched without
                                    // case: "alert" gives "1", "warning" gives "2" and "info"
                                    // gives "3". Any other value leaves an empty string.
                                    String priorityTile = "";
                                    if(priority.equalsIgnoreCase("alert"))
                                    {
                                        priorityTile = "1";

                                    }else if(priority.equalsIgnoreCase("warning")){

                                        priorityTile = "2";
                                    }else  if(priority.equalsIgnoreCase("info"))
                                    {
                                        priorityTile = "3" ;
                                    }
                                    String viewedOn = objectData.optString("viewed_on");
                                    // optString yields an empty string for a missing or empty
                                    // "viewed_on", which marks the announcement as not yet viewed;
                                    // any other value counts as viewed.
                                    boolean viewed = true;
                                    if (viewedOn.equalsIgnoreCase("")) {
                                        viewed = false;
                                    }
                                    String publisher = objectData.optString("publisher");
                                    // Each entry carries the priority code, the viewed flag and
                                    // the raw viewed_on text together.
                                    model = new AnnouncementModel(id, name, description, commenceData, exprireOn, priorityTile, viewed, viewedOn, publisher);
                                    announcementModels.add(model);
                                }
                            }

                        } catch (JSONException e) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                                mDialog.hide();
                            }
                            e.printStackTrace();
                        }
                        // Runs after both success and a parse failure. After a parse failure the
                        // list holds only the entries parsed before the error.
                        sliderAnimation();
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.hide();
                }
                // The error body is examined only when APIErrorStatus returns a code other than -1
                // and the error carries a network response.
                int errorCode = APIErrorStatus.getErrorCode(error);

                if (errorCode != -1) {
                    if (error.networkResponse != null) {
                        String responseBody = null;
                        try {
                            responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject jsonObject = new JSONObject(responseBody);
                            // Only a body whose "status_code" is 404 refreshes the slider. It then
                            // finds the list emptied at the start of this call and hides itself;
                            // other errors leave the slider as it was.
                            if (jsonObject.optInt("status_code") == 404) {
                                sliderAnimation();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        // A 30-second timeout per attempt. With a maximum retry count of -1, Volley's
        // DefaultRetryPolicy allows no retry, so the first failure goes straight to the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, 1.0F));
        // Queued on the app-wide Volley queue; Volley delivers both listeners later on the main
        // thread.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Fetches the modules available to the user
     */
    public void callModelAPI() {

        // The same dialog swap as the other requests. The pull-to-refresh spinner is also stopped,
        // because this dialog now shows the progress.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog.hide();
        }

        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        swipeLayout.setRefreshing(false);

        // GET for the modules the user may use. The reply holds data.modules, and each module has
        // display, name, sequence, is_hide and an operations array.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, WebserviceEndpoints.MODEL_API,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                            mDialog.hide();
                        }

                        // The raw reply is cached before parsing. initViews treats a non-empty
                        // cached value as a sign that modules were loaded before, and it takes the
                        // cached path next time.
                        ApplicationSettings.write(Utils.ALL_AVALIBLE_MODUEL, response);
                        Log.i("MODEL_RESPONSE", response);
                        // Both lists are rebuilt from scratch so that tiles and modules from an
                        // earlier call do not carry over.
                        modelV2ArrayList = new ArrayList<>();
                        availableModulesList = new ArrayList<>();

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObjectData = jsonObject.optJSONObject("data");
                            if (jsonObjectData != null) {
                                JSONArray jsonArrayModules = jsonObjectData.optJSONArray("modules");
                                if (jsonArrayModules.length() > 0) {
                                    for (int i = 0; i < jsonArrayModules.length(); i++) {

                                        JSONObject jsonObjectModule = jsonArrayModules.optJSONObject(i);
                                        String strDisplay = jsonObjectModule.optString("display");
                                        String strModuleName = jsonObjectModule.optString("name");

                                        // The server's incident report module name is rewritten to
                                        // "Incidents". It then matches the "Incidents" tile in
                                        // initViews and the item click branch that opens the
                                        // incident home.
                                        String incident = "HX Incident Report";
                                        String constructIncident = "Incidents";
                                        if(strModuleName.equalsIgnoreCase(incident))
                                        {
                                            strModuleName = constructIncident ;
                                        }
                                        int sequence = jsonObjectModule.optInt("sequence");
                                        boolean is_hide = jsonObjectModule.optBoolean("is_hide");
                                        availableModules.add(jsonObjectModule.optString("display"));

                                        JSONArray jsonArrayOperation = jsonObjectModule.optJSONArray("operations");
                                        // A module with operations gets one SubModules per entry,
                                        // built from its name and code. A module with an empty
                                        // array gets an empty list, so each MainResponse carries a
                                        // list.
                                        if (jsonArrayOperation.length() > 0) {
                                            subModulesList = new ArrayList<>();
                                            for (int j = 0; j < jsonArrayOperation.length(); j++) {
                                                JSONObject jsonObjectOperation = jsonArrayOperation.optJSONObject(j);
                                                SubModules subModules = new SubModules(jsonObjectOperation.optString("name"),
                                                        jsonObjectOperation.optString("code"));
                                                subModulesList.add(subModules);
                                            }
                                            MainResponse mainResponse = new MainResponse(strDisplay, strModuleName,
                                                    subModulesList, sequence,is_hide);
                                            availableModulesList.add(mainResponse);
                                        } else {
                                            subModulesList = new ArrayList<>();
                                            MainResponse mainResponse = new MainResponse(strDisplay, strModuleName,
                                                    subModulesList,sequence,is_hide);
                                            availableModulesList.add(mainResponse);
                                        }
                                    }
                                    // The parsed list is serialized with Gson and cached under
                                    // AVALIBLE_MODUEL, which loadOfflineModules reads back. This
                                    // happens only when the modules array is non-empty.
                                    Gson gson = new Gson();
                                    String strAvailModel = gson.toJson(availableModulesList);
                                    Log.i("saved_modules", strAvailModel);
                                    ApplicationSettings.write(Utils.AVALIBLE_MODUEL, strAvailModel);
                                }
                            }

                            // Matches every local tile against every server module by name,
                            // ignoring case. A local "Air Quality" tile also matches a server
                            // module named "Air Quality Monitoring". The catalogue starts with
                            // "Air Quality Monitoring", a first match whose title is that text
                            // renames the tile to "Air Quality", and this extra test keeps later
                            // fetches matching it.
                            for (int i = 0; i < arrayList.size(); i++) {
                                for (int j = 0; j < availableModulesList.size(); j++) {
                                    if (arrayList.get(i).strName.equalsIgnoreCase(availableModulesList.get(j).getStrModuleName())
                                            || (arrayList.get(i).strName.equalsIgnoreCase("Air Quality") && "Air Quality Monitoring".equalsIgnoreCase(availableModulesList.get(j).getStrModuleName()))) {
                                        // When the server's title is "Air Quality Monitoring",
                                        // both names become "Air Quality", which the item click
                                        // handler routes on. Otherwise the tile takes the server's
                                        // module name and title.
                                        if (availableModulesList.get(j).title.equalsIgnoreCase("Air Quality Monitoring")) {
                                            arrayList.get(i).setStrName("Air Quality");
                                            arrayList.get(i).setDisplay_name("Air Quality");
                                        } else {
                                            arrayList.get(i).setStrName(availableModulesList.get(j).getStrModuleName());
                                            arrayList.get(i).setDisplay_name(availableModulesList.get(j).getTitle());
                                        }
                                        // The server sequence decides the order after sorting; a
                                        // module without "sequence" gets 0 from optInt.
                                        arrayList.get(i).setSequence(availableModulesList.get(j).getSequence());
                                        // Modules flagged is_hide, and tiles whose isSelected() is
                                        // true, stay off the grid even when they match.
                                        if (!arrayList.get(i).isSelected() && !availableModulesList.get(j).isHide) {
                                            modelV2ArrayList.add(arrayList.get(i));
                                        }
                                    }
                                }

                            }

                            // Sorted with the SequenceSortList comparator before a new adapter is
                            // built and set on every fetch.
                            Collections.sort(modelV2ArrayList,DashboardModel_v2.SequenceSortList);
                            DashboardAdapter_v2 dashboardAdapter = new DashboardAdapter_v2(mContext, modelV2ArrayList);
                            gridView.setAdapter(dashboardAdapter);

                            // The host activity receives the cached raw module reply, read back
                            // from settings, but only when online.
                            if (Utils.isOnline(mContext)) {
                                mListener.OnResponse(ApplicationSettings.read(Utils.ALL_AVALIBLE_MODUEL, ""));
                            }

                            // Old dots are removed here because sliderAnimation only appends. The
                            // announcement and work-order count requests follow, and each replaces
                            // mDialog with its own dialog.
                            sliderDotspanel.removeAllViews();
                            callAnnouncementListService();
                            callWorkOrderCountAPI();


                        } catch (Exception e) {
                            // Any exception during parsing or matching stops the chain, so
                            // announcements and counts are not requested.
                            Log.d("Error", e.getMessage());
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog.hide();
                }
                Log.d("Error", error.toString());

                // Only errors that getErrorCode does not map to -1, that is, neither
                // NoConnectionError nor NetworkError, are checked for a status code.
                if (getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        String stringBuilder = "" +
                                error.networkResponse.statusCode;

                        if (stringBuilder != null) {
                            // An HTTP 401 asks RefrechTokenForFragment for a new token. Its
                            // tokenResponse callback in this class then calls callModelAPI again.
                            if (stringBuilder.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            }
                        }
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Invoking employee service
     */
    public void callWorkOrderCountAPI() {

        // Replaces any showing dialog with a new one, the same as the other requests.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog.hide();
        }
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // POST with form fields naming the model "mro.order" and the method "welcome_dashboard".
        // The "args" field carries a one-element JSON array with empty company and type.
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, WebserviceEndpoints.CALL_URL,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                    mDialog.hide();
                                }
                                // The raw reply is cached under this exact key, which initViews
                                // reads back when it builds the screen from cache, so the two
                                // strings must match.
                                ApplicationSettings.write("empoyee_dashboard_service_data", response);
                                Log.i("EMPLOYEE_SERVICE_DATA", response);
                                // The sync time comes from Utils.GetLocalDatetoUTC and is kept
                                // under ISWODASHBOARDSYNC.
                                String strSyncDate = Utils.GetLocalDatetoUTC();
                                ApplicationSettings.write(Utils.ISWODASHBOARDSYNC, strSyncDate);
                                // constructData pulls the team ids out of this reply and saves
                                // them.
                                constructData(response);

                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The failure is only logged; cached dashboard data from an
                                // earlier success stays in place.
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                Log.d("Error", error.toString());
                            }
                        }
                ) {
                    // For a POST, Volley sends these as form-encoded body fields.
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = RequestParamsBuilder.paramsOf(
                                "model", "mro.order",
                                "method", "welcome_dashboard");
                        String arg = "[{\"company\":\"\",\"type\":\"\"}]";
                        params.put("args", arg);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = APIHeaderData.constructHeaderData();
                        return headers;
                    }
                };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Counter taps open the scheduled-orders list with an "isStatus" value. The other views open
     * universal search, the dialer or the mail chooser.
     */
    @Override
    public void onClick(View v) {

        String data = null;
        switch (v.getId()) {

            // Counters are shown zero-padded, so "00" means zero orders; the tap is then ignored
            // by returning before navigation.
            case R.id.txt_yet_confirm:
                if (!CommonHelper.textEqualsIgnoreCase(txtYetConfirm, "00")) {
                    // Status keys passed on are "draft" for the yet-to-confirm counter, "pending",
                    // "feature" for the future counter, and "this_week". "feature" is the same key
                    // read from the counts reply.
                    data = "draft";
                } else {
                    return;
                }
                break;
            case R.id.txt_pending:
                if (!txtPending.getText().toString().equalsIgnoreCase("00")) {
                    data = "pending";
                } else {
                    return;
                }
                break;
            case R.id.txt_future:
                if (!txtFuture.getText().toString().equalsIgnoreCase("00")) {
                    data = "feature";
                } else {
                    return;
                }
                break;
            case R.id.txt_this_week:
                if (!txtThisWeek.getText().toString().equalsIgnoreCase("00")) {
                    data = "this_week";
                } else {
                    return;
                }
                break;

            // These cases leave data null, so the navigation at the end is skipped.
            case R.id.float_universal_search:
                Navigation.findNavController(v).navigate(R.id.fragment_universal_search, null);
                break;
            case R.id.txt_support_mobile:
                // ACTION_DIAL only fills the dialer with the stored support number; the user still
                // places the call.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + ApplicationSettings.read(Utils.SUPPORT_MOBILE_CONTACTS, "")));
                startActivity(callIntent);
                break;
            case R.id.txt_support_email:
                sendFeedbackEmail();
                break;
        }
        if (data != null) {
            // The chosen status travels under "isStatus" to the scheduled orders destination.
            Bundle bundle = RequestParamsBuilder.bundleOf("isStatus", data);
            Navigation.findNavController(v).navigate(R.id.action_nav_home_to_fragmentScheduledOrders, bundle);
        }

    }

    /**
     * Fills the scheduled-order counters from data.company[0].status_count. getJSONObject and
     * getJSONArray throw JSONException when a key is missing, and that exception is caught below.
     * If status_count has several entries, the last one's values win, since each loop pass
     * overwrites them.
     */
    @Override
    public void scheduledWorkOrderResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
            JSONArray companyJsonArray = dataJsonObject.getJSONArray("company");
            JSONObject jsonObjectTesm = companyJsonArray.getJSONObject(0);
            JSONArray statusArrayJsonObject = jsonObjectTesm.getJSONArray("status_count");
            String draft = "", waiting1 = "", feature = "", pending = "", thisweek = "", waiting2 = "";
            for (int i = 0; i < statusArrayJsonObject.length(); i++) {

                JSONObject jsonObjectStatus = statusArrayJsonObject.optJSONObject(i);
                // optInt gives 0 for a missing key. Each count below 10 gets a leading zero: 7
                // becomes "07", 0 becomes "00", which onClick treats as empty, and 12 stays "12".
                int positionwaiting1 = jsonObjectStatus.optInt("waiting1");
                if (positionwaiting1 < 10) {
                    waiting1 = "0" + positionwaiting1;
                } else {
                    waiting1 = "" + positionwaiting1;
                }
                int positiondeaft = jsonObjectStatus.optInt("draft");
                if (positiondeaft < 10) {
                    draft = "0" + positiondeaft;
                } else {
                    draft = "" + positiondeaft;
                }
                int positionfeature = jsonObjectStatus.optInt("feature");
                if (positionfeature < 10) {
                    feature = "0" + positionfeature;
                } else {
                    feature = "" + positionfeature;
                }
                int positionpending = jsonObjectStatus.optInt("pending");
                if (positionpending < 10) {
                    pending = "0" + positionpending;
                } else {
                    pending = "" + positionpending;
                }

                int positionthisweek = jsonObjectStatus.optInt("this_week");
                if (positionthisweek < 10) {
                    thisweek = "0" + positionthisweek;
                } else {
                    thisweek = "" + positionthisweek;
                }

                int position = jsonObjectStatus.optInt("waiting2");
                if (position < 10) {
                    waiting2 = "0" + position;
                } else {
                    waiting2 = "" + position;
                }

            }
            txtYetConfirm.setText(draft);
            txtWaitingOne.setText(waiting1);
            txtPending.setText(pending);
            txtFuture.setText(feature);
            txtThisWeek.setText(thisweek);
            txtWaitingTwo.setText(waiting2);

            // The role decides the labels for the two waiting counters. Customers see "Tenant",
            // with vendor and manager as the waiting parties; vendors see their own role, with
            // customer and manager.
            if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("customer")) {
                txtUserRole.setText("Tenant");
                txtWaitingOnemsg.setText("Pending from Vendor");
                txtWaitingOne.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_hs_scheduled_order_vendor), null, null, null);
                txtWaitingTwoMsg.setText("Pending from Manager");
                txtWaitingTwo.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_hs_scheduled_oders_manager), null, null, null);
            } else if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("vendor")) {

                // Capitalizes the stored role, so "vendor" or "VENDOR" both become "Vendor".
                String tempData = ApplicationSettings.read(Utils.VENDOR_ROLE, "").substring(0, 1).toUpperCase() + ApplicationSettings.read(Utils.VENDOR_ROLE, "").substring(1).toLowerCase();
                txtUserRole.setText(tempData);
                txtWaitingOnemsg.setText("Pending from Customer");
                txtWaitingOne.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_hs_scheduled_order_tenant), null, null, null);

                txtWaitingTwoMsg.setText("Pending from Manager");
                txtWaitingTwo.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(mContext, R.drawable.ic_hs_scheduled_oders_manager), null, null, null);
            } else {
                // Other roles show USERROLE capitalized the same way, for example "manager"
                // becomes "Manager"; the waiting labels keep their layout text.
                String tempData = ApplicationSettings.read(Utils.USERROLE, "").substring(0, 1).toUpperCase() + ApplicationSettings.read(Utils.USERROLE, "").substring(1).toLowerCase();
                txtUserRole.setText(tempData);
            }

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();


        } catch (JSONException e) {
            e.printStackTrace();
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }

        // The dialog is closed again after both the success and failure paths, so it ends hidden
        // either way.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    /**
     * Returns specific error code to deal in error callback
     */
    private int getErrorCode(VolleyError error) {

        // Maps a Volley error type to a code for callModelAPI's error listener. Timeout gives -7,
        // no connection and other network errors give -1, auth failure gives -6, server error
        // gives 0 and parse error gives -8. Any other type also gives 0. Only -1 stops the status
        // check there.
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    /**
     * Initialises the views and loads the dashboard modules
     */
    private void initViews(View view) {
        // Every list is created here before any request starts, because the request callbacks and
        // loadOfflineModules add to them.
        modelV2ArrayList = new ArrayList<>();
        availableModules = new ArrayList<>();
        availableModulesList = new ArrayList<>();
        subModulesList = new ArrayList<>();
        arrayList = new ArrayList<>();
        gridView = (GridView) view.findViewById(R.id.gridview);


        // Builds the 21-tile catalogue. Indices 1, 5, 8 and 9 get isactive true and all others get
        // false; the flag is passed as the third DashboardModel_v2 argument.
        for (int i = 0; i < ImageData.length; i++) {
            boolean isactive = false;
            if (i == 0 || i == 2 || i == 3 || i == 4 || i == 6 || i == 7 || i == 10 || i == 11 || i == 12 || i == 13 || i == 14 || i == 15 ||
                    i == 16 || i == 17 || i == 18 || i == 19 || i == 20) {
                isactive = false;
            } else {
                isactive = true;

            }

            // Names used to match server modules; position i describes the icon ImageData[i]. The
            // first ten come from string resources, and the rest are fixed text that the item
            // click handler also compares against.
            String[] tileName = {
                    mContext.getResources().getString(R.string.Asset_Registry),
                    mContext.getResources().getString(R.string.Space_Management),
                    mContext.getResources().getString(R.string.help_desk),
                    mContext.getResources().getString(R.string.work_orders),
                    mContext.getResources().getString(R.string.ppm_schedule),
                    mContext.getResources().getString(R.string.purchase),
                    mContext.getResources().getString(R.string.iot_system),
                    mContext.getResources().getString(R.string.incident_management),
                    mContext.getResources().getString(R.string.audit_compliance),
                    mContext.getResources().getString(R.string.predictive_maintenance),
                    "Inventory",
                    "Visitor Management",
                    "Inspection Schedule",
                    "Pantry Management",
                    "Mail Room Management",
                    "Work Permit",
                    "Air Quality Monitoring",
                    "Gate Pass",
                    "Incidents",
                    "FIT Tracker",
                    "Hazards"
            };
            DashboardModel_v2 model = new DashboardModel_v2(ImageData[i], tileName[i], isactive,0);
            arrayList.add(model);
        }

        // Routes a tapped tile by its current name, which module matching may have replaced with
        // the server's module name. Most branches store the tile's display name as the title of
        // the target screen in AppController, or its name when the display name is null or empty,
        // then navigate. A name with no branch does nothing.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {

                // The helpdesk and "FIT Tracker" tiles both set CREATE_HELPDESK_PAGE to
                // "Helpdesk_Tickets" and open the helpdesk home.
                if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase(getResources().getString(R.string.help_desk))) {
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setHelpdeskTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setHelpdeskTitle(modelV2ArrayList.get(position).getStrName());
                    }

                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_helpdesk_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("FIT Tracker")) {
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setHelpdeskTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setHelpdeskTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_helpdesk_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase(getResources().getString(R.string.Asset_Registry))) {
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset");
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setAssetTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setAssetTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_asset_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    // Work orders and IoT use the same work-orders title setter and differ only by
                    // the WORKORDERSTYPE value, "work_orders" or "IOT", and their destination.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    ApplicationSettings.write(Utils.WORKORDERSTYPE, "work_orders");
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setWorkordersTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setWorkordersTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_work_order_dashboard, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    ApplicationSettings.write(Utils.WORKORDERSTYPE, "IOT");
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setWorkordersTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setWorkordersTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_iot_alerts_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("52 Week PPM")) {
                    // The "52 Week PPM" tile sets the boolean "is_week" setting and opens the PPM
                    // date selection without storing a title.
                    ApplicationSettings.write("is_week", true);
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_ppm_date_selection, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Inventory")) {
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setInventoryTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setInventoryTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_inventory, null);

                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Visitor Management")) {
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setVisitorTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setVisitorTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_visitor_home, null);

                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Inspection Schedule")) {
                    Utils.callService = false;
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setInspectionTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setInspectionTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_inspection_list_dashboard, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Pantry Management")) {
                    // Pantry is the only tile that checks connectivity first; offline it shows the
                    // no-internet alert and stays on this screen.
                    if (!Utils.isOnline(mContext)) {
                        Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title),
                                mContext.getResources().getString(R.string.internet_msg), 1);
                        return;
                    }
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setPantryTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setPantryTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_pantry_order_list_tab, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Mail Room Management")) {
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setMailroomTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setMailroomTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_mail_room_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Incident Management")) {
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setIncidentTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setIncidentTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_incident_home, null);
                }
                else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Incidents")) {
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setIncidentTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setIncidentTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_hx_incident_home, null);
                }
                else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Work Permit")) {
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setWorkpermitTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setWorkpermitTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_work_permit_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Air Quality")) {
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_air_quality_search_home, null);
                } else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Gate Pass")) {
                    if (modelV2ArrayList.get(position).getDisplay_name() != null &&
                            !TextUtils.isEmpty(modelV2ArrayList.get(position).getDisplay_name().toString())) {
                        AppController.getInstance().setGatepassTitle(modelV2ArrayList.get(position).getDisplay_name());
                    } else {
                        AppController.getInstance().setGatepassTitle(modelV2ArrayList.get(position).getStrName());
                    }
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_gate_pass_home, null);
                }
                else if (modelV2ArrayList.get(position).getStrName().equalsIgnoreCase("Hazards")) {
                    Navigation.findNavController(getView()).navigate(R.id.action_nav_home_to_fragment_ehs_hazards, null);
                }
            }
        });


        layoutSlider = view.findViewById(R.id.slider_content);
        viewPager = view.findViewById(R.id.viewPager);
        sliderDotspanel = view.findViewById(R.id.SliderDots);

        // Scheduled oders Declaration
        txtYetConfirm = view.findViewById(R.id.txt_yet_confirm);
        // Only four counters take taps; the two waiting counters have no click listener.
        txtYetConfirm.setOnClickListener(this);
        txtWaitingOne = view.findViewById(R.id.txt_waiting_one);
        txtWaitingTwo = view.findViewById(R.id.txt_waiting_two);
        txtPending = view.findViewById(R.id.txt_pending);
        txtPending.setOnClickListener(this);
        txtThisWeek = view.findViewById(R.id.txt_this_week);
        txtThisWeek.setOnClickListener(this);
        txtFuture = view.findViewById(R.id.txt_future);
        txtFuture.setOnClickListener(this);
        txtWaitingOnemsg = view.findViewById(R.id.txt_waiting_one_msg);
        txtWaitingTwoMsg = view.findViewById(R.id.txt_waiting_two_msg);


        // The vendor role is read once here and later decides whether the scheduled-orders panel
        // replaces the main content.
        String role = ApplicationSettings.read(Utils.VENDOR_ROLE, "");
        txtUserName = view.findViewById(R.id.txt_username);
        txtUserRole = view.findViewById(R.id.txt_user_role);

        // The role line first shows the USEREDES value, or is hidden when that value is empty. For
        // vendors and customers, scheduledWorkOrderResponse later overwrites the text.
        String userName = ApplicationSettings.read(Utils.USEREDES, "");
        if (!userName.equalsIgnoreCase("")) {
            txtUserRole.setText(userName);
        } else {
            txtUserRole.setVisibility(View.GONE);
        }
        view.findViewById(R.id.float_universal_search).setOnClickListener(this);

        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);

        // Online with no cached module reply, the full chain starts with callModelAPI. Online with
        // a cached reply, the grid is rebuilt from cache, announcements are fetched, and team ids
        // come from the cached dashboard reply without a new count request. Offline, only cached
        // data is used.
        if (Utils.isNetworkAvailable(mContext)) {
            String mAvalModel = ApplicationSettings.read(Utils.ALL_AVALIBLE_MODUEL, "");
            if (mAvalModel.equalsIgnoreCase("")) {
                callModelAPI();
            } else {
                loadOfflineModules();
                callAnnouncementListService();
                constructData(ApplicationSettings.read("empoyee_dashboard_service_data", ""));
            }
        } else {
            loadOfflineModules();
            constructData(ApplicationSettings.read("empoyee_dashboard_service_data", ""));
        }

        // The app update result arrives in appUpdateResponse and is passed on to the host
        // activity.
        apiCallScheduledOrder.callAppUpdateAPI();

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh waits 4000 ms before acting. Online it refetches modules, which
                // stops the spinner itself; offline it stops the spinner and rebuilds from cache.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(mContext)) {
                            callModelAPI();
                        } else {
                            swipeLayout.setRefreshing(false);
                            loadOfflineModules();
                        }

                    }
                }, 4000);
            }
        });

        layoutMainContent = view.findViewById(R.id.layout_main_content);
        layoutScheduledOrderDashboard = view.findViewById(R.id.layout_scheduled_orders);
        // Vendors and customers see the scheduled-orders panel instead of the tile grid, and their
        // counts are requested below.
        if (role.equalsIgnoreCase("vendor") || role.equalsIgnoreCase("customer")) {
            layoutMainContent.setVisibility(View.GONE);
            layoutScheduledOrderDashboard.setVisibility(View.VISIBLE);
        }



        String empName = ApplicationSettings.read(Utils.EMPLOYEENAME, "");
        txtUserName.setText(empName);
        if (role.equalsIgnoreCase("vendor") || role.equalsIgnoreCase("customer")) {
            apiCallScheduledOrder.callScheduledOrderDashboard();

        }

        TextView txtSupportMobile = view.findViewById(R.id.txt_support_mobile);
        txtSupportMobile.setOnClickListener(this);
        TextView txtSupportEmail = view.findViewById(R.id.txt_support_email);
        txtSupportEmail.setOnClickListener(this);
        LinearLayout layoutBottomFooter = view.findViewById(R.id.layout_bottom_footer);

        Log.i("SUPPORT_INFO",ApplicationSettings.read(Utils.SUPPORT_MOBILE_CONTACTS, ""));
        Log.i("SUPPORT_INFO",ApplicationSettings.read(Utils.SUPPORT_EMAIL_CONTACTS, ""));

        // The footer is hidden when both support contacts are empty; otherwise each line shows
        // only when its own value is set.
        if (ApplicationSettings.read(Utils.SUPPORT_MOBILE_CONTACTS, "").equalsIgnoreCase("") &&
                ApplicationSettings.read(Utils.SUPPORT_EMAIL_CONTACTS, "").equalsIgnoreCase("")) {
            layoutBottomFooter.setVisibility(View.GONE);

        } else {
            layoutBottomFooter.setVisibility(View.VISIBLE);

            if (ApplicationSettings.read(Utils.SUPPORT_MOBILE_CONTACTS, "").equalsIgnoreCase("")) {
                txtSupportMobile.setVisibility(View.GONE);
            } else {
                txtSupportMobile.setVisibility(View.VISIBLE);
            }

            if (ApplicationSettings.read(Utils.SUPPORT_EMAIL_CONTACTS, "").equalsIgnoreCase("")) {
                txtSupportEmail.setVisibility(View.GONE);
            } else {
                txtSupportEmail.setVisibility(View.VISIBLE);
            }

            // Both labels get their text even when one of them is hidden.
            txtSupportMobile.setText("For Support Dial : " + ApplicationSettings.read(Utils.SUPPORT_MOBILE_CONTACTS, ""));
            txtSupportEmail.setText("For Support Email : " + ApplicationSettings.read(Utils.SUPPORT_EMAIL_CONTACTS, ""));
        }

    }

    /**
     * Rebuilds the visible grid from the module list cached by callModelAPI, without any request.
     * It uses the same name matching and Air Quality rename as the online path.
     */
    private void loadOfflineModules() {
        modelV2ArrayList.clear();
        availableModulesList = new ArrayList<>();
        Gson gson = new Gson();
        // Gson returns null for an empty string, and an empty string is what the settings read
        // gives when nothing was cached.
        availableModulesList = gson.fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""),
                new TypeToken<List<MainResponse>>() {
                }.getType());
        // Nothing cached yet
        if (availableModulesList == null) {
            availableModulesList = new ArrayList<>();
        }

        for (int i = 0; i < arrayList.size(); i++) {
            for (int j = 0; j < availableModulesList.size(); j++) {
                // Hidden modules are skipped before matching here, while callModelAPI checks
                // is_hide after renaming. Both leave hidden modules off the grid, but only
                // callModelAPI renames the tiles of hidden modules.
                if (!availableModulesList.get(j).isHide) {
                    if (arrayList.get(i).strName.equalsIgnoreCase(availableModulesList.get(j).getStrModuleName())
                            || (arrayList.get(i).strName.equalsIgnoreCase("Air Quality") && "Air Quality Monitoring".equalsIgnoreCase(availableModulesList.get(j).getStrModuleName()))) {
                        if (availableModulesList.get(j).title.equalsIgnoreCase("Air Quality Monitoring")) {
                            arrayList.get(i).setStrName("Air Quality");
                            arrayList.get(i).setDisplay_name("Air Quality");
                        } else {
                            arrayList.get(i).setStrName(availableModulesList.get(j).getStrModuleName());
                            arrayList.get(i).setDisplay_name(availableModulesList.get(j).getTitle());
                        }
                        arrayList.get(i).setSequence(availableModulesList.get(j).getSequence());
                        if (!arrayList.get(i).isSelected()) {
                            modelV2ArrayList.add(arrayList.get(i));
                        }
                    }
                }
            }

        }
        Collections.sort(modelV2ArrayList, DashboardModel_v2.SequenceSortList);
        DashboardAdapter_v2 dashboardAdapter = new DashboardAdapter_v2(mContext, modelV2ArrayList);
        gridView.setAdapter(dashboardAdapter);
    }


    /**
     * Send email
     */
    private void sendFeedbackEmail() {
        // Builds a send intent with the rfc822 type, limited to the one mail app package set
        // below. It is addressed to the stored support email with an empty subject and wrapped in
        // a chooser.
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.setPackage("com.google.android.gm");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ApplicationSettings.read(Utils.SUPPORT_EMAIL_CONTACTS, "")});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    @Override
    public void appUpdateResponse(String response) {
        // Forwards the update reply unchanged to the host activity.
        mListener.appUpdateResponse(response);
    }

    /**
     * Interface to dashboard activity
     */
    public interface OnModelResponse {
        /**
         * Receives the raw module reply after each successful online module fetch.
         */
        void OnResponse(String strModelResponse);

        /**
         * Receives the app update reply forwarded from appUpdateResponse.
         */
        void appUpdateResponse(String response);
    }

    /**
     * This service to dismiss Announcement on home page
     *
     * @param model
     */
    public void callAnnouncementService(AnnouncementModel model) {

        // Marks one announcement as viewed for the current employee, then reloads the list so the
        // slider reflects the change.
        final String strURL = WebserviceEndpoints.CREATE_V2;
        int id = model.getId();

        // A missing employee id is sent as 0.
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        Calendar calendar = Calendar.getInstance();
        // The current time, formatted in UTC as year-month-day hours:minutes:seconds, is sent as
        // "viewer_on".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String format = dateFormat.format(calendar.getTime());

        JSONObject jsonRequestPostData = new JSONObject();
        try {
            jsonRequestPostData.put("model", "hr.announcement");
            jsonRequestPostData.put("hr_announcement_id", id);
            jsonRequestPostData.put("employee_id", employeeId);
            jsonRequestPostData.put("viewer_on", format);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON is built before the request so that getParams can send it as the "values"
        // field, next to the "hr.announcement.line" model name.
        final String strRequestBody = jsonRequestPostData.toString();
        StringRequest stringRequest = new StringRequest
                (Request.Method.POST, strURL,
                        new com.android.volley.Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // On success the dots are cleared and announcements are fetched
                                // again, since sliderAnimation only adds dots.
                                sliderDotspanel.removeAllViews();
                                callAnnouncementListService();
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A failure is only logged, and the slider keeps its current
                                // content.
                                Log.d("Error", error.toString());

                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = RequestParams.paramsOf("model", "hr.announcement.line");
                        params.put("values", strRequestBody);
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = APIHeaderData.constructHeaderData();
                        return headers;
                    }
                };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, 1.0F));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Stores the team ids found in the dashboard response
     *
     * @param strResponseValue
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void constructData(String strResponseValue) {
        // Collects team_id from each team of each company into one flat array stored as
        // "global_search_team_ids". Example: one company with teams 3 and 5 and another with team
        // 8 give "[3,5,8]". A missing team_id is stored as 0. An empty input string fails to
        // parse, and the JSONException is only printed, leaving the stored value unchanged.
        try {
            org.json.JSONObject rootJsonObject = new org.json.JSONObject(strResponseValue);
            JSONArray companyJsonArray = rootJsonObject.optJSONArray("company");
            if (companyJsonArray.length() > 0) {
                JSONArray arrdata = new JSONArray();
                for (int i = 0; i < companyJsonArray.length(); i++) {
                    JSONObject depObj = companyJsonArray.optJSONObject(i);
                    JSONArray arrdepdata = depObj.optJSONArray("team");
                    if (arrdepdata.length() > 0) {
                        for (int j = 0; j < arrdepdata.length(); j++) {
                            JSONObject teamidobj = arrdepdata.optJSONObject(j);
                            int teamid = teamidobj.optInt("team_id");
                            arrdata.put(teamid);
                            Log.i("arrdata", arrdata.toString());
                            // Written after every id, so the last write holds all ids; a reply
                            // with no teams leaves the earlier stored value in place.
                            ApplicationSettings.write("global_search_team_ids", arrdata.toString());
                        }

                    }
                }
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContext and both API helpers are set before initViews, which uses them to start
        // requests.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getContext();
        // The host must implement OnModelResponse, or this cast throws ClassCastException.
        mListener = (OnModelResponse) mContext;
        helper = new DatabaseHelper(mContext);
        // Both helpers take this fragment as their callback target.
        apiCall = new RefrechTokenForFragment(this, mContext);
        apiCallScheduledOrder = new HomeFragmentAPICall(this, mContext);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto-advancing once the view is gone; otherwise the timer would keep posting page
        // changes.
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * Called by SliderAdapter when an announcement is tapped.
     */
    @Override
    public void onItemClick(AnnouncementModel model) {
        //dismiss announcement
        callAnnouncementService(model);
    }

    /**
     * After a token refresh, the module fetch that received 401 is repeated.
     */
    @Override
    public void tokenResponse() {
        callModelAPI();
    }
}
