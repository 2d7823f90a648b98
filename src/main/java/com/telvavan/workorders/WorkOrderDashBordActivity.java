/*
 * Shows a work-order dashboard for the signed-in employee: it loads per-team order counts and
 * renders them as a list of team rows plus four summary tiles (new, paused, started, done). When
 * online it POSTs a welcome_dashboard request through the Volley queue, caches the raw response
 * text in ApplicationSettings and parses it in constructData. When offline it re-parses that
 * cached text, taking the per-team counts from the local database instead. The lifecycle order
 * matters: onCreateView sets the context and calls initView to bind views and listeners, onStart
 * binds the list and header views and then starts the load. arrTeamIds is filled by constructData
 * and read by every tile click, which writes a filter domain, origin tag, team ids and title to
 * ApplicationSettings before navigating to the work-order list.
 */
package com.telvavan.workorders;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.WelcomeAdapter;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WelcomeModel;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment despite its name; it receives row clicks from WelcomeAdapter through
 * getworkOrdersService and token-refresh callbacks from RefrechTokenForFragment through
 * tokenResponse.
 */
public class WorkOrderDashBordActivity extends Fragment implements WelcomeAdapter.OnWorkorderClickListener, RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Team ids gathered from every company in the last parsed response, stored as ints. Each tile
     * click puts its JSON text into the filter string, e.g. [3,7]. It is rebuilt only when the
     * response has a non-empty company array.
     */
    JSONArray arrTeamIds;
    SwipeRefreshLayout swipeLayout;
    private ProgressBar allWorkOrderProgressBar, newWorkOrderProgressBar, inProgressWorkOrderProgressBar, closedWorkOrderProgressBar, progressBar;
    private TextView allWorkOrderCountView, newWorkOrderCountView, inProgressWorkOrderCountView, closedWorkOrderCountView;
    TextView txtLastSyncFromServer;
    private TextView allWorkOrderPreView, newWorkOrderPreView, inProgressWorkOrderPreView, closedWorkOrderPreView;
    private TextView NoDataFoundHeader;
    TextView txt_header_helpdesk_name, txtNewOrders, txtStartedOrders, txtDoneOrders, txtPauseOrders;
    private RecyclerView recyclerView;
    private View view;
    private Context mContext;
    private RefrechTokenForFragment apiCall;
    private DatabaseHelper helper;
    private List<WelcomeModel> siteList;
    private WelcomeAdapter mAdapter;
    private Dialog mDialog;
    String display_name;
    private RelativeLayout allNewWorkOrderLayout, newWorkOrderLayout, inProgressWorkOrderLayout, closedWorkOrderLayout;
    /**
     * Static, so the list of week-old images is shared by all instances of this fragment; it is
     * refilled in initView each time a view is created.
     */
    private static ArrayList<UploadModel> uploadModelArrayList;
    int errorCode = 0;
    /**
     * Replaced with a fresh empty list in initView and handed to AppController, so each dashboard
     * visit starts with no helpdesk chips.
     */
    List<ChipData> chipDataList = new ArrayList<>();

    /**
     * Binds every dashboard view, resets the helpdesk filter state in AppController and attaches
     * the tile and back-button listeners. It then flags last week's inspection images for sync. It
     * needs mContext to be set first, because the DatabaseHelper is built from it.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(mContext);
        this.chipDataList = new ArrayList<>();
        AppController.getInstance().setHelpdeskfilterstatus(false);
        AppController.getInstance().setChipDataList(this.chipDataList);
        txt_header_helpdesk_name = view.findViewById(R.id.txt_header_helpdesk_name);

        // A null or blank title from AppController falls back to the work_orders string resource.
        String header = AppController.getInstance().getWorkordersTitle();
        if (header != null && !TextUtils.isEmpty(header.trim())) {
            txt_header_helpdesk_name.setText(header);
        } else {
            txt_header_helpdesk_name.setText(getResources().getString(R.string.work_orders));
        }
        //All Work
        allWorkOrderProgressBar = view.findViewById(R.id.all_work_progress);
        allWorkOrderCountView = view.findViewById(R.id.all_work_count);
        allWorkOrderPreView = view.findViewById(R.id.all_work_pre);

        //New Work
        newWorkOrderProgressBar = view.findViewById(R.id.new_work_progress);
        newWorkOrderCountView = view.findViewById(R.id.new_work_count);
        newWorkOrderPreView = view.findViewById(R.id.new_work_pre);

        //In Progress work
        inProgressWorkOrderProgressBar = view.findViewById(R.id.in_progress_work_progress);
        inProgressWorkOrderCountView = view.findViewById(R.id.in_progress_count);
        inProgressWorkOrderPreView = view.findViewById(R.id.in_progress_pre);

        //Closed Work
        closedWorkOrderProgressBar = view.findViewById(R.id.close_work_progress);
        closedWorkOrderCountView = view.findViewById(R.id.close_work_count);
        closedWorkOrderPreView = view.findViewById(R.id.close_work_pre);

        //Work Order Layouts
        allNewWorkOrderLayout = view.findViewById(R.id.all_work_order_layout);
        txtPauseOrders = view.findViewById(R.id.txt_pause_orders);
        newWorkOrderLayout = view.findViewById(R.id.new_work_order_layout);
        txtNewOrders = view.findViewById(R.id.txt_new_orders);
        inProgressWorkOrderLayout = view.findViewById(R.id.ip_work_order_layout);
        txtStartedOrders = view.findViewById(R.id.txt_started_orders);
        closedWorkOrderLayout = view.findViewById(R.id.closed_work_order_layout);
        txtDoneOrders = view.findViewById(R.id.txt_done_orders);
        swipeLayout = view.findViewById(R.id.swipe_to_refresh);
        progressBar = view.findViewById(R.id.bar_value);
        txtLastSyncFromServer = view.findViewById(R.id.txt_last_sync_from_server);
        allNewWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing employee id reads as 0, which then goes into the filter as
                // "employee_id","=",0.
                int iEmployee_id = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                // Builds the paused-orders filter as JSON text. For example, with teams [3,7] and
                // employee 12 it becomes
                // [["state","=","pause"],["maintenance_team_id","in",[3,7]],["employee_id","=",12]].
                String domain = "[[\"state\",\"=\",\"" + "pause" + "\"],[\"maintenance_team_id\",\"in\"," + arrTeamIds + "],[\"employee_id\",\"=\"," + iEmployee_id + "]]";

                // The origin tag is written both to the static Utils field and to settings. The
                // navigation call passes a null bundle, so these four settings are the only filter
                // data this screen hands on.
                Utils.WO_TEMP_FROM = "Dashboard-pause";
                ApplicationSettings.write(Utils.DOMAIN, domain);
                ApplicationSettings.write(Utils.FROM, "Dashboard-pause");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Pause Orders");
                Navigation.findNavController(view).navigate(R.id.action_work_order_dashboard_to_workOrdersActivity_v2, null);
            }
        });
        newWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new-orders list is reachable only with a connection; offline, the user gets
                // an alert instead of a navigation.
                if (Utils.isOnline(getActivityContext(WorkOrderDashBordActivity.this))) {
                    //Delete cached ready orders of each team
                    for (int i = 0; i < arrTeamIds.length(); i++) {
                        String strId = arrTeamIds.optString(i);
                        helper.deleteReadyOrders(strId);
                    }
                    // Unlike the other three tiles, this filter has a leading "&" and no
                    // employee_id clause, so it covers ready orders of all listed teams.
                    String domain = "[\"&\",[\"state\",\"=\",\"ready\"],[\"maintenance_team_id\",\"in\"," + arrTeamIds + "]]";

                    Utils.WO_TEMP_FROM = "Dashboard-ready";
                    ApplicationSettings.write(Utils.DOMAIN, domain);
                    ApplicationSettings.write(Utils.FROM, "Dashboard-ready");
                    ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                    ApplicationSettings.write(Utils.TEAMNAME_V2, "New Orders");
                    Navigation.findNavController(view).navigate(R.id.action_work_order_dashboard_to_workOrdersActivity_v2, null);
                } else {
                    Utils.showAlertDialog(getActivityContext(WorkOrderDashBordActivity.this), "Alert", "This function is not available in offline mode", 1);
                }

            }
        });
        inProgressWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iEmployee_id = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                // Matches the started tile's count, which adds the assigned and in_progress
                // figures together.
                String domain = "[[\"state\",\"in\",[\"assigned\",\"in_progress\"]],[\"maintenance_team_id\",\"in\"," + arrTeamIds + "],[\"employee_id\",\"=\"," + iEmployee_id + "]]";
                Utils.WO_TEMP_FROM = "Dashboard-In_Progress";
                ApplicationSettings.write(Utils.DOMAIN, domain);
                ApplicationSettings.write(Utils.FROM, "Dashboard-In_Progress");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Started Orders");
                Navigation.findNavController(view).navigate(R.id.action_work_order_dashboard_to_workOrdersActivity_v2, null);
            }
        });
        closedWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int iEmployee_id = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                // The done filter adds a scheduler_type clause, keeping only "PPM" or 0 entries
                // besides the state, team and employee clauses.
                String domain = "[[\"state\",\"=\",\"done\"],[\"maintenance_team_id\",\"in\"," + arrTeamIds + "],[\"employee_id\",\"=\"," + iEmployee_id + "],[\"scheduler_type\",\"in\",[\"PPM\",0]]]";
                Utils.WO_TEMP_FROM = "Dashboard-done";
                ApplicationSettings.write(Utils.DOMAIN, domain);
                ApplicationSettings.write(Utils.FROM, "Dashboard-done");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Done Orders");
                Navigation.findNavController(view).navigate(R.id.action_work_order_dashboard_to_workOrdersActivity_v2, null);
            }
        });
        ((ImageView) view.findViewById(R.id.img_work_order_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });


        // Computes the date seven days before now as dd-MM-yyyy in the default locale. It fetches
        // the images stored for that date and updates each one's sync flag by its GUID and
        // checklist id. Any exception is logged and swallowed, so view creation still completes.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -7);
            String oneweekdate = simpleDateFormat.format(calendar.getTime());
            uploadModelArrayList = new ArrayList<>();
            uploadModelArrayList = helper.getListofImagesweek(oneweekdate);
            if (uploadModelArrayList != null && uploadModelArrayList.size() > 0) {
                for (int i = 0; i < uploadModelArrayList.size(); i++) {
                    helper.updateSyncFlagStatusInspectionImageUpload(uploadModelArrayList.get(i).getStrGUID(),uploadModelArrayList.get(i).getStrCheckListId());
                }
            }
        } catch (Exception e) {
            RequestParamsBuilder.logError(e, new StringBuilder("error msg"), "Er");
        }


    }

    /**
     * Stops the pull spinner, shows a loading dialog and queues the dashboard POST. On success it
     * dismisses the dialog, caches the response, records the sync time in UTC, shows it in local
     * time and calls constructData with isOnline true. On failure it hides the progress bar, shows
     * the list again and requests a new token for an HTTP 401.
     */
    public void callWorkOrderCountAPI() {
        swipeLayout.setRefreshing(false);
        mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.CALL_URL,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed when showing and then hidden either way, so a
                        // dialog that was never shown is also closed.
                        if (getDialog(WorkOrderDashBordActivity.this) != null && getDialog(WorkOrderDashBordActivity.this).isShowing()) {
                            getDialog(WorkOrderDashBordActivity.this).dismiss();
                        }
                        getDialog(WorkOrderDashBordActivity.this).hide();
                        // The onStart and refresh offline paths read this key back. Its default of
                        // "" makes constructData throw JSONException, which leads to the "not
                        // available" state.
                        ApplicationSettings.write("empoyee_dashboard_service_data", response);
                        //last sync time
                        String lastSyncServerTime = Utils.GetLocalDatetoUTC();
                        // The sync moment is stored as UTC and converted back to local time for
                        // display, the same way onStart renders it later.
                        ApplicationSettings.write(Utils.ISWODASHBOARDSYNC, lastSyncServerTime);
                        String time = Utils.convertUTCtoLocalTimeFormart(lastSyncServerTime);
                        txtLastSyncFromServer.setText("Last Sync from Server " + Utils.getConvertedDateFormat(time) + ".Pull to refresh now.");
                        constructData(response, true);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeLayout.setRefreshing(false);
                getProgressBar(WorkOrderDashBordActivity.this).setVisibility(View.GONE);
                swipeLayout.setVisibility(View.VISIBLE);
                if (getDialog(WorkOrderDashBordActivity.this).isShowing()) {
                    getDialog(WorkOrderDashBordActivity.this).dismiss();
                }
                getDialog(WorkOrderDashBordActivity.this).hide();
                Log.d("Error", error.toString());
                // getErrorCode returns -1 only for NoConnectionError or NetworkError, and those
                // skip the 401 check. Volley reports a 401 as AuthFailureError, which maps to -6,
                // so the refresh is reached.
                if (getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        if (error.networkResponse.statusCode == 401) {
                            // The refresh reports back through tokenResponse, whose body is empty.
                            // The dashboard therefore reloads only on the next pull or start.
                            getApiCall(WorkOrderDashBordActivity.this).oAuthAuthendicationService();
                        }
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Sends model mro.order and method welcome_dashboard, with an args list holding
                // one object whose company and type are empty strings.
                Map<String, String> params = RequestParamsBuilder.buildParams("model", "mro.order", "method", "welcome_dashboard");
                params.put("args", "[{\"company\":\"\",\"type\":\"\"}]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Sets a 300000 ms (five-minute) timeout. With maxNumRetries of -1, Volley's retry count
        // of 1 after the first failure already exceeds the limit, so a failed attempt is not
        // repeated.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Required by the TokenResponseAPI interface; its body is empty, so a refreshed token does not
     * trigger a new request here.
     */
    @Override
    public void tokenResponse() {

    }

    /**
     * Parses a response shaped as {"company":[{parent_company, name, maintenance_setting,
     * team:[{team, team_id, all_ready, pause, in_progress, assigned, done}]}]}. It builds one
     * WelcomeModel row per team and sums four totals for the tiles. When isOnline is false, every
     * count except ready comes from the local database by team id and state. The ready count comes
     * from the cached JSON if a connection exists now, or from the database otherwise.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void constructData(String response, boolean isOnline) {
        int allOrderCount = 0;
        int allReady = 0, pause = 0, inprogress = 0, done = 0;
        try {
            siteList = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("company");
            if (jsonArray != null && jsonArray.length() > 0) {
                arrTeamIds = new JSONArray();
                // This flag is overwritten for each company, so the adapter receives the value of
                // the last company in the array.
                boolean isNotShowElapsedWO = false;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    String company = jsonObject1.optString("parent_company");
                    String workOrderType = jsonObject1.optString("name");
                    JSONObject jsonObject1_ele2 = jsonObject1.optJSONObject("maintenance_setting");
                    if (jsonObject1_ele2 != null) {
                        isNotShowElapsedWO = jsonObject1_ele2.optBoolean("do_not_show_elapsed_wo");
                    } else {
                        isNotShowElapsedWO = false;
                    }
                    JSONArray jsonArray2 = jsonObject1.optJSONArray("team");
                    if (jsonArray2 != null && jsonArray2.length() > 0) {
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONObject jsonObject2 = jsonArray2.optJSONObject(j);
                            String team = jsonObject2.optString("team");
                            String MaintenanceTeamId = jsonObject2.optString("team_id");
                            // The id is kept twice: as an int for the filter array, and as a
                            // string (MaintenanceTeamId) for database lookups and the row model.
                            arrTeamIds.put(jsonObject2.optInt("team_id"));
                            Log.i("arrdata", arrTeamIds.toString());
                            String strReadyCount = "0", strPauseCount = "0", strInProgressCount = "0", strClosedCOuntCount = "0";
                            Utils.isOnline(mContext);
                            Utils.isNetworkAvailable(mContext);
                            if (!isOnline) {
                                if (Utils.isOnline(mContext)) {
                                    // Row labels are capped for display while the totals keep raw
                                    // values. For example, all_ready 150 shows "99+" but adds 150,
                                    // and 42 shows "42".
                                    strReadyCount = jsonObject2.optInt("all_ready") > 99 ? "99+" : jsonObject2.optString("all_ready");
                                    txtNewOrders.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                                    newWorkOrderLayout.setEnabled(true);
                                    newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                                    allReady = allReady + jsonObject2.optInt("all_ready");
                                } else {
                                    // getWelcomeData results go through Integer.parseInt, so they
                                    // must be decimal integer strings. A NumberFormatException
                                    // would not be caught by the JSONException handler below.
                                    String countValue = helper.getWelcomeData("ready", MaintenanceTeamId);
                                    allReady = allReady + Integer.parseInt(countValue);
                                    strReadyCount = Integer.parseInt(countValue) > 99 ? "99+" : countValue;
                                    txtNewOrders.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                                    newWorkOrderLayout.setEnabled(true);
                                    newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));

                                }
                                String countValue = helper.getWelcomeData("pause", MaintenanceTeamId);
                                pause = pause + Integer.parseInt(countValue);
                                strPauseCount = Integer.parseInt(countValue) > 99 ? "99+" : countValue;

                                String inProgress_value = helper.getWelcomeData("in_progress", MaintenanceTeamId);
                                String assigned_value = helper.getWelcomeData("assigned", MaintenanceTeamId);
                                // The started figure joins both states, e.g. in_progress 3 plus
                                // assigned 4 gives 7, shown as "7" and added to inprogress.
                                int inProgressCount = Integer.parseInt(inProgress_value) + Integer.parseInt(assigned_value);
                                inprogress = inprogress + inProgressCount;
                                strInProgressCount = inProgressCount > 99 ? "99+" : inProgressCount + "";

                                String doneCount = helper.getWelcomeData("done", MaintenanceTeamId);
                                done = done + Integer.parseInt(doneCount);
                                strClosedCOuntCount = Integer.parseInt(doneCount) > 99 ? "99+" : doneCount;
                            } else {
                                // Online path: every count comes straight from the response, and
                                // missing numeric keys read as 0 through optInt.
                                strReadyCount = jsonObject2.optInt("all_ready") > 99 ? "99+" : jsonObject2.optString("all_ready");
                                txtNewOrders.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                                newWorkOrderLayout.setEnabled(true);
                                newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                                allReady = allReady + jsonObject2.optInt("all_ready");

                                // pause is read as text and parsed, so here it must be present and
                                // numeric. A missing key gives "", which parseInt rejects, while
                                // the other keys fall back to 0.
                                strPauseCount = jsonObject2.optString("pause");
                                strPauseCount = Integer.parseInt(strPauseCount) > 99 ? "99+" : strPauseCount;

                                int inProgressCount = jsonObject2.optInt("in_progress") + jsonObject2.optInt("assigned");
                                strInProgressCount = inProgressCount > 99 ? "99+" : inProgressCount + "";

                                strClosedCOuntCount = jsonObject2.optInt("done") > 99 ? "99+" : jsonObject2.optString("done");
                                /*Adding manually*/
                                inprogress = inprogress + jsonObject2.optInt("in_progress") + jsonObject2.optInt("assigned");
                                pause = pause + jsonObject2.optInt("pause");
                                done = done + jsonObject2.optInt("done");

                            }
                            // Builds the row's dropdown choices; the assigned-orders option is
                            // added only when the stored supervisor flag is true.
                            ArrayList<String> strOptionsList = new ArrayList<>();
                            strOptionsList.add(mContext.getResources().getString(R.string.txt_select_optoin));
                            strOptionsList.add(mContext.getResources().getString(R.string.txt_open_orders));
                            strOptionsList.add(mContext.getResources().getString(R.string.txt_start_orders));
                            boolean isSupervisor = ApplicationSettings.read(Utils.IS_SUPERVISOR, false);
                            if (isSupervisor) {
                                strOptionsList.add(mContext.getResources().getString(R.string.txt_assigned_orders));
                            }
                            // The row title joins parent_company and name with " - ". The team
                            // name is passed twice, in two separate argument positions.
                            WelcomeModel dataModel = new WelcomeModel(company + " - " + workOrderType,
                                    strReadyCount,
                                    strPauseCount,
                                    strInProgressCount,
                                    strClosedCOuntCount,
                                    team,
                                    MaintenanceTeamId,
                                    strOptionsList,team
                                    );
                            siteList.add(dataModel);
                        }
                    } else {
                        // Set only for a company without teams. The header is made visible after
                        // the loop either way.
                        NoDataFoundHeader.setText(mContext.getResources().getString(R.string.txt_maintenance_not_available));

                    }

                }
                NoDataFoundHeader.setVisibility(View.VISIBLE);
                // A new adapter and layout manager are attached on every parse, so each refresh
                // rebuilds the whole list.
                mAdapter = new WelcomeAdapter(siteList, mContext, getActivity(), this,isNotShowElapsedWO);
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);


                // The total is the denominator for all four tiles. When it is 0 the block below is
                // skipped, and the tiles keep whatever text and progress they showed before.
                allOrderCount = allReady + inprogress + pause + done;

                if (allOrderCount != 0) {
                    // Bars use integer percentages. For example, with ready 3, started 5, paused
                    // 0, done 2 the total is 10, giving 30, 50, 0 and 20.
                    newWorkOrderProgressBar.setProgress(allReady * 100 / allOrderCount);
                    closedWorkOrderProgressBar.setProgress(done * 100 / allOrderCount);
                    inProgressWorkOrderProgressBar.setProgress(inprogress * 100 / allOrderCount);
                    //Count in Percentage DigitCount
                    newWorkOrderPreView.setText("" + new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(allReady)) * 100 / allOrderCount) + " %");
                    closedWorkOrderPreView.setText("" + new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(done)) * 100 / allOrderCount) + " %");
                    inProgressWorkOrderPreView.setText(new DecimalFormat("##.##").format(Float.parseFloat(String.valueOf(inprogress)) * 100 / allOrderCount) + " %");

                    //New Order
                    newWorkOrderCountView.setText("" + allReady);
                    //Close Order Count
                    closedWorkOrderCountView.setText("" + done);
                    //IN Progress Order Count
                    inProgressWorkOrderCountView.setText("" + inprogress);
                    //Pause Order
                    allWorkOrderProgressBar.setProgress(pause * 100 / allOrderCount);
                    allWorkOrderCountView.setText("" + pause);
                    // This value is computed in integer arithmetic before formatting, so the
                    // paused tile shows no decimals, e.g. 1 of 3 gives "33%", with no space before
                    // the sign.
                    allWorkOrderPreView.setText(new DecimalFormat("##.##").format(pause * 100 / allOrderCount) + "%");
                }

                // A tile with a zero total is disabled and greyed. A non-zero ready tile stays
                // enabled even offline, showing the greyed style, and its click handler then shows
                // the offline alert.
                if (allReady == 0) {
                    txtNewOrders.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                    newWorkOrderLayout.setEnabled(false);
                    newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                } else {
                    if (Utils.isOnline(mContext)) {
                        txtNewOrders.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                        newWorkOrderLayout.setEnabled(true);
                        newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));

                    } else {
                        txtNewOrders.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                        newWorkOrderLayout.setEnabled(true);
                        newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                    }
                }
                if (inprogress == 0) {
                    txtStartedOrders.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                    inProgressWorkOrderLayout.setEnabled(false);
                    inProgressWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                } else {
                    txtStartedOrders.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    inProgressWorkOrderLayout.setEnabled(true);
                    inProgressWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                }
                if (pause == 0) {
                    txtPauseOrders.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                    allNewWorkOrderLayout.setEnabled(false);
                    allNewWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                } else {
                    txtPauseOrders.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    allNewWorkOrderLayout.setEnabled(true);
                    allNewWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                }
                if (done == 0) {
                    txtDoneOrders.setTextColor(mContext.getResources().getColor(R.color.color_light_white));
                    closedWorkOrderLayout.setEnabled(false);
                    closedWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
                } else {
                    txtDoneOrders.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                    closedWorkOrderLayout.setEnabled(true);
                    closedWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext));
                }



            } else {
                // A missing or empty company array hides the header and leaves the tiles and list
                // unchanged.
                NoDataFoundHeader.setVisibility(View.GONE);
                NoDataFoundHeader.setText(mContext.getResources().getString(R.string.txt_maintenance_not_available));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CommonHelper.setTextFromResource(mContext, R.string.txt_maintenance_not_available, NoDataFoundHeader);
            NoDataFoundHeader.setTextSize(14);
            if (allReady == 0) {
                CommonHelper.setTextViewColor(mContext, R.color.color_light_white, txtNewOrders);
                newWorkOrderLayout.setEnabled(false);
                newWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
            }
            if (inprogress == 0) {
                CommonHelper.setTextViewColor(mContext, R.color.color_light_white, txtStartedOrders);
                inProgressWorkOrderLayout.setEnabled(false);
                inProgressWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
            }
            if (pause == 0) {
                CommonHelper.setTextViewColor(mContext, R.color.color_light_white, txtPauseOrders);
                allNewWorkOrderLayout.setEnabled(false);
                allNewWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
            }
            if (done == 0){
                CommonHelper.setTextViewColor(mContext, R.color.color_light_white, txtDoneOrders);
                closedWorkOrderLayout.setEnabled(false);
                closedWorkOrderLayout.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_border_edittext_disable));
            }
        }
        // Runs after both a parsed and a failed response, so the progress bar is hidden and the
        // list shown in every case that returns normally.
        progressBar.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);

    }

    /**
     * WelcomeAdapter row callback: it stores the row's filter, origin, team ids and title under
     * the same keys the tiles use, then navigates. Unlike the tiles, it does not set
     * Utils.WO_TEMP_FROM.
     */
    @Override
    public void getworkOrdersService(String domain, String from, String teamId, String teamName) {
        ApplicationSettings.write(Utils.DOMAIN, domain);
        ApplicationSettings.write(Utils.FROM, from);
        ApplicationSettings.write(Utils.TEAMID_V2, teamId);
        ApplicationSettings.write(Utils.TEAMNAME_V2, teamName);
        Navigation.findNavController(view).navigate(R.id.action_work_order_dashboard_to_workOrdersActivity_v2, null);
    }

    /**
     * Maps Volley error classes to small codes: timeout -7, no connection or network -1, auth
     * failure -6, parse -8. Server errors and any other class give 0. Only -1 is tested by the
     * caller.
     */
    private int getErrorCode(VolleyError error) {
        int volleyErrorCode = 0;
        if (error instanceof TimeoutError) {
            volleyErrorCode = -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            volleyErrorCode = -1;
        } else if (error instanceof AuthFailureError) {
            volleyErrorCode = -6;
        } else if (error instanceof ServerError) {
            volleyErrorCode = 0;
        } else if (error instanceof ParseError) {
            volleyErrorCode = -8;
        }
        return volleyErrorCode;
    }

    /**
     * Hands back handling to the host activity, the same as the header's back image. It does
     * nothing once the fragment is detached.
     */
    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_work_order_dash_bord, container, false);
        // mContext must be set before the token client and initView are created, because both use
        // it.
        mContext = getContext();
        apiCall = new RefrechTokenForFragment(this, mContext);
        initView(view);
        return view;
    }

    /**
     * Prompts for automatic time when it is off, binds the list and header, then starts the first
     * load. It also shows the last sync time and installs the pull-to-refresh handler. The load is
     * posted after binding, because constructData writes to NoDataFoundHeader and recyclerView.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onStart() {
        super.onStart();

        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }

        recyclerView = view.findViewById(R.id.site_list);
        NoDataFoundHeader = view.findViewById(R.id.txt_header);
        progressBar.setVisibility(View.VISIBLE);

        // onStart already runs on the main thread, so runOnUiThread runs this at once. The Handler
        // then defers the load by 5 ms on the main looper.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (Utils.isOnline(getActivityContext(WorkOrderDashBordActivity.this))) {
                            callWorkOrderCountAPI();
                        } else {
                            String sample = ApplicationSettings.read("empoyee_dashboard_service_data", "");
                            constructData(sample, false);
                        }
                    }
                }, 5);

            }
        });

        //last sync time
        String lastSyncServerTime = ApplicationSettings.read(Utils.ISWODASHBOARDSYNC, "");
        // An empty stored value means no sync has ever succeeded, so the "not sync" prompt is
        // shown instead of a time.
        if (!lastSyncServerTime.equalsIgnoreCase("")) {
            String time = Utils.convertUTCtoLocalTimeFormart(lastSyncServerTime);
            txtLastSyncFromServer.setText("Last Sync from Server " + Utils.getConvertedDateFormat(time) + ".Pull to refresh now.");
        } else {
            txtLastSyncFromServer.setText("Not sync from server. Pull to refresh now.");
        }

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The reload starts 4000 ms after the pull. The spinner keeps turning until
                // callWorkOrderCountAPI or the offline branch stops it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getProgressBar(WorkOrderDashBordActivity.this).setVisibility(View.VISIBLE);
                        if (Utils.isOnline(getActivityContext(WorkOrderDashBordActivity.this))) {
                            callWorkOrderCountAPI();
                        } else {
                            swipeLayout.setRefreshing(false);
                            String sample = ApplicationSettings.read("empoyee_dashboard_service_data", "");
                            constructData(sample, false);
                        }
                    }
                }, 4000);

            }
        });
    }

    /**
     * This and the static accessors below let the anonymous listeners reach the instance fields
     * through the fragment reference. Each returns the field as it is at call time, so a value
     * read before initView or a load may be null.
     */
    public static RefrechTokenForFragment getApiCall(WorkOrderDashBordActivity workOrderDashBordActivity) {
        return workOrderDashBordActivity.apiCall;
    }

    public static DatabaseHelper getHelper(WorkOrderDashBordActivity workOrderDashBordActivity) {
        return workOrderDashBordActivity.helper;
    }

    public static Context getActivityContext(WorkOrderDashBordActivity workOrderDashBordActivity) {
        return workOrderDashBordActivity.mContext;
    }

    public static Dialog getDialog(WorkOrderDashBordActivity workOrderDashBordActivity) {
        return workOrderDashBordActivity.mDialog;
    }

    public static ProgressBar getProgressBar(WorkOrderDashBordActivity workOrderDashBordActivity) {
        return workOrderDashBordActivity.progressBar;
    }

    /**
     * Exposes the private error mapping through a fragment instance, returning the same codes as
     * getErrorCode.
     */
    public static int errorCodeOf(WorkOrderDashBordActivity workOrderDashBordActivity, VolleyError volleyerror) {
        return workOrderDashBordActivity.getErrorCode(volleyerror);
    }
}
