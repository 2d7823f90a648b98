/*
 * Shows maintenance-order counts per team for a chosen date range, and opens the work-order list
 * filtered to match whichever tile the user taps. onCreateView builds the views and wires the
 * listeners. onStart then either fires the Today chip, which computes the range and posts the
 * count request, or rebuilds the screen from the cached last response when offline.
 * callWorkOrderCountAPI posts to the server, caches the reply and hands it to constructData, which
 * fills the per-team list, totals, percentages and tile enable states, and collects the team ids
 * that the tile filters reuse. The shared fields startDate and endDate carry the server range from
 * the chip and date-picker handlers into the request, the filters and the adapter, while
 * AppController receives a separate day-bounded range.
 */
package com.telvavan.iotalerts;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WelcomeModel;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the fragment, it serves three callbacks: onClick handles the date chips and the
 * two date labels, tokenResponse reposts the count request, and getworkOrdersService opens the
 * order list with a filter supplied by the caller.
 */
public class IOTAlertsDashboard extends Fragment implements IoTDashboardAdapter.OnWorkorderClickListener,
        RefrechTokenForFragment.TokenResponseAPI, View.OnClickListener {

    /**
     * Root view inflated in onCreateView; the tile listeners and getworkOrdersService pass it to
     * Navigation to find the controller.
     */
    private View view;
    /**
     * Replaced by a new list on every constructData call, holding one WelcomeModel per team across
     * all companies in the response.
     */
    private List<WelcomeModel> siteList;
    private IoTDashboardAdapter mAdapter;
    /**
     * recyclerView and NoDataFoundHeader are looked up in onStart rather than initView, so
     * constructData can only run after onStart has assigned them.
     */
    private RecyclerView recyclerView;
    private TextView NoDataFoundHeader;
    private LinearLayout lay_startDateEndDate;
    private ProgressBar progressBar;
    private TextView allWorkOrderPreView, newWorkOrderPreView, inProgressWorkOrderPreView, closedWorkOrderPreView;
    private TextView allWorkOrderCountView, newWorkOrderCountView, inProgressWorkOrderCountView, closedWorkOrderCountView;
    private ProgressBar allWorkOrderProgressBar, newWorkOrderProgressBar, inProgressWorkOrderProgressBar, closedWorkOrderProgressBar;
    private LinearLayout allNewWorkOrderLayout, newWorkOrderLayout, inProgressWorkOrderLayout, closedWorkOrderLayout;
    private LinearLayout layoutMissedCount;
    private TextView txtMissedCount;
    private TextView txtMissedCountPer;
    private Context mContext;
    private ProgressBar prgMissedCount;
    private TextView txtLastSyncFromServer;
    int errorCode = 0;
    /**
     * Created in onCreateView with this fragment as its callback; the error listener starts its
     * token refresh on a 401, and tokenResponse, this class's side of that callback, reposts the
     * request.
     */
    private RefrechTokenForFragment apiCall;
    SwipeRefreshLayout swipeLayout;
    /**
     * Team ids from the latest parsed response, stored as JSON integers. It starts empty and
     * constructData replaces it whenever the response has companies; its toString form, such as
     * [3,7], is pasted directly into every tile filter.
     */
    JSONArray arrTeamIds = new JSONArray();
    /**
     * Static, so it is shared by every instance of this fragment; it holds the images returned by
     * the seven-day image sync in initView.
     */
    private static ArrayList<UploadModel> uploadModelArrayList;
    ChipGroup filterDaysSelectionChipGroup;
    Chip chip_today,chip_thisWeek,chip_thisMonth,chip_thisYear,chip_custom;
    TextView tv_startDate,tv_endDate;
    private DatabaseHelper helper;
    /**
     * Reset in initView and handed to AppController, so each new view starts with an empty chip
     * list there.
     */
    List<ChipData> chipDataList = new ArrayList<>();
    /**
     * Only the custom date pickers set this, to "Custom " followed by the date parts of startDate
     * and endDate.
     */
    String currentSelectedchip="";
    /**
     * Server-side range as "yyyy-MM-dd HH:mm:ss" strings, built by updateChipsFilter or the date
     * pickers. They are blank after the Custom chip until a date is picked, and are read by
     * getParams, the tile filters and the adapter.
     */
    String startDate="";
    String endDate="";
    /**
     * Pattern "yyyy-MM-dd", assigned in onCreateView; both date-picker listeners format with it.
     */
    SimpleDateFormat sdf;
    String display_name;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public IOTAlertsDashboard() {

    }

    /**
     * Runs from onCreateView after mContext is assigned, because the DatabaseHelper and the tile
     * listeners depend on it.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(mContext);
        chipDataList = new ArrayList<>();
        // Every time the view is built, the helpdesk filter flag is cleared and a fresh empty chip
        // list is published.
        AppController.getInstance().setHelpdeskfilterstatus(false);
        AppController.getInstance().setChipDataList(chipDataList);

        TextView txtHeader = view.findViewById(R.id.txt_header_iot_alert_name);
        String ordertitle = AppController.getInstance().getWorkordersTitle();
        // Falls back to the work_orders string when AppController has no title or only whitespace.
        if (ordertitle == null || TextUtils.isEmpty(ordertitle.trim())) {
            ordertitle = getResources().getString(R.string.work_orders);
        }
        txtHeader.setText(ordertitle);

        allWorkOrderProgressBar = view.findViewById(R.id.all_work_progress);
        allWorkOrderCountView = view.findViewById(R.id.all_work_count);
        allWorkOrderPreView = view.findViewById(R.id.all_work_pre);
        newWorkOrderProgressBar = view.findViewById(R.id.new_work_progress);
        newWorkOrderCountView = view.findViewById(R.id.new_work_count);
        newWorkOrderPreView = view.findViewById(R.id.new_work_pre);
        inProgressWorkOrderProgressBar = view.findViewById(R.id.in_progress_work_progress);
        inProgressWorkOrderCountView = view.findViewById(R.id.in_progress_count);
        inProgressWorkOrderPreView = view.findViewById(R.id.in_progress_pre);
        closedWorkOrderProgressBar = view.findViewById(R.id.close_work_progress);
        closedWorkOrderCountView = view.findViewById(R.id.close_work_count);
        closedWorkOrderPreView = view.findViewById(R.id.close_work_pre);
        allNewWorkOrderLayout = view.findViewById(R.id.all_work_order_layout);
        newWorkOrderLayout = view.findViewById(R.id.new_work_order_layout);
        inProgressWorkOrderLayout = view.findViewById(R.id.ip_work_order_layout);
        closedWorkOrderLayout = view.findViewById(R.id.closed_work_order_layout);
        layoutMissedCount = view.findViewById(R.id.layout_missed);
        txtMissedCount = view.findViewById(R.id.txt_missed_count);
        txtMissedCountPer = view.findViewById(R.id.txt_missed_per_ppm);
        prgMissedCount = view.findViewById(R.id.prg_missed_orders);
        swipeLayout = view.findViewById(R.id.swipe_to_refresh);
        progressBar = view.findViewById(R.id.bar_value);
        txtLastSyncFromServer = view.findViewById(R.id.txt_last_sync_from_server);
        // Pause tile. With team ids [3,7] and employee 12, the built filter starts
        // [["state","=","pause"],["maintenance_type","=","oc"],["maintenance_team_id","in",[3,7]],["employee_id","=",12],…
        // and then adds the date and scheduler_type conditions.
        allNewWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses 0 as the employee id when none has been stored.
                int usertId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                StringBuilder domainFilter = new StringBuilder();
                domainFilter.append("[[\"state\",\"=\",\"pause\"],[\"maintenance_type\",\"=\",\"oc\"],");
                domainFilter.append("[\"maintenance_team_id\",\"in\",").append(arrTeamIds).append("],");
                // The conditions keep orders whose scheduled start is on or before endDate and
                // whose scheduled date is after startDate. After the Today chip, that range runs
                // from yesterday 18:30:00 to today 18:30:00.
                domainFilter.append("[\"employee_id\",\"=\",").append(usertId).append("],[\"date_start_scheduled\",\"<=\",\""+endDate+"\"],").append("[\"date_scheduled\",\">\",\""+startDate+"\"]");
                domainFilter.append(",[\"scheduler_type\",\"in\",[\"PPM\",0]]");
                domainFilter.append("]");
                // The origin key is written both to the static Utils.WO_TEMP_FROM and to
                // ApplicationSettings under FROM, with the same value.
                Utils.WO_TEMP_FROM = "Dashboard-pause";
                ApplicationSettings.write(Utils.DOMAIN, domainFilter.toString());
                ApplicationSettings.write(Utils.FROM, "Dashboard-pause");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Pause Orders");
                // All tiles navigate to the same destination; only the four stored settings set
                // one list apart from another.
                Navigation.findNavController(view).navigate(R.id.action_iot_alerts_home_to_workOrdersActivity_v2, null);

            }
        });

        newWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ready tile works only online. Offline it shows an alert and neither deletes
                // nor navigates.
                if(Utils.isOnline(getHostContext(IOTAlertsDashboard.this)))
                {
                    // Calls helper.deleteReadyOrders for each team id before opening the list.
                    // Before any response has been parsed, arrTeamIds is empty and no call is
                    // made.
                    for (int i = 0; i < arrTeamIds.length(); i++) {
                        String team_id = arrTeamIds.optString(i);
                        helper.deleteReadyOrders(team_id);
                    }
                    StringBuilder domainFilter = new StringBuilder();
                    // Unlike the other tiles, this filter has no employee or date condition, so
                    // the selected chip does not narrow it.
                    domainFilter.append("[[\"state\",\"=\",\"ready\"]," +
                            "[\"maintenance_type\",\"=\",\"oc\"],");
                    domainFilter.append("[\"maintenance_team_id\",\"in\",").append(arrTeamIds).append("]");
                    domainFilter.append(",[\"scheduler_type\",\"in\",[\"PPM\",0]]");
                    domainFilter.append("]");
                    Utils.WO_TEMP_FROM = "Dashboard-ready";
                    ApplicationSettings.write(Utils.DOMAIN, domainFilter.toString());
                    ApplicationSettings.write(Utils.FROM, "Dashboard-ready");
                    ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                    ApplicationSettings.write(Utils.TEAMNAME_V2, "New Orders");
                    Navigation.findNavController(view).navigate(R.id.action_iot_alerts_home_to_workOrdersActivity_v2, null);
                }
                else {
                    Utils.showAlertDialog(getHostContext(IOTAlertsDashboard.this), "Alert", "This function is not available in offline mode", 1);
                }
            }
        });
        inProgressWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int usertId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                StringBuilder domainFilter = new StringBuilder();
                // Matches both assigned and in_progress, mirroring constructData, which adds those
                // two counts for the in-progress total.
                domainFilter.append("[[\"state\",\"in\",[\"assigned\",\"in_progress\"]],[\"maintenance_type\",\"=\",\"oc\"],");
                domainFilter.append("[\"maintenance_team_id\",\"in\",").append(arrTeamIds).append("],");
                domainFilter.append("[\"employee_id\",\"=\",").append(usertId).append("]");
                domainFilter.append(",[\"date_start_scheduled\",\"<=\",\""+endDate+"\"],").append("[\"date_scheduled\",\">\",\""+startDate+"\"]");
                domainFilter.append(",[\"scheduler_type\",\"in\",[\"PPM\",0]]");
                domainFilter.append("]");
                Utils.WO_TEMP_FROM = "Dashboard-In_Progress";
                ApplicationSettings.write(Utils.DOMAIN, domainFilter.toString());
                ApplicationSettings.write(Utils.FROM, "Dashboard-In_Progress");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Started Orders");
                Navigation.findNavController(view).navigate(R.id.action_iot_alerts_home_to_workOrdersActivity_v2, null);
            }
        });
        closedWorkOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int usertId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                StringBuilder domainFilter = new StringBuilder();
                // Done tile: same shape as the in-progress filter, with state done and the
                // scheduler_type condition placed before the date conditions.
                domainFilter.append("[[\"state\",\"=\",\"done\"],[\"maintenance_type\",\"=\",\"oc\"],");
                domainFilter.append("[\"maintenance_team_id\",\"in\",").append(arrTeamIds).append("],");
                domainFilter.append("[\"employee_id\",\"=\",").append(usertId).append("]");
                domainFilter.append(",[\"scheduler_type\",\"in\",[\"PPM\",0]]");
                domainFilter.append(",[\"date_start_scheduled\",\"<=\",\""+endDate+"\"],").append("[\"date_scheduled\",\">\",\""+startDate+"\"]");
                domainFilter.append("]");
                Utils.WO_TEMP_FROM = "Dashboard-done";
                ApplicationSettings.write(Utils.DOMAIN, domainFilter.toString());
                ApplicationSettings.write(Utils.FROM, "Dashboard-done");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Done Orders");
                Navigation.findNavController(view).navigate(R.id.action_iot_alerts_home_to_workOrdersActivity_v2, null);
            }
        });
        layoutMissedCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int usertId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                StringBuilder domainFilter = new StringBuilder();
                // The missed filter starts with an "&" element and has neither the employee
                // condition nor the scheduler_type condition that the other date-bound tiles
                // carry.
                domainFilter.append("[\"&\",[\"state\",\"=\",\"missed\"],[\"maintenance_type\",\"=\",\"oc\"],");
                domainFilter.append("[\"maintenance_team_id\",\"in\",").append(arrTeamIds).append("]");
                domainFilter.append(",[\"date_start_scheduled\",\"<=\",\""+endDate+"\"],").append("[\"date_scheduled\",\">\",\""+startDate+"\"]");
                domainFilter.append("]");
                Utils.WO_TEMP_FROM = "Dashboard-missed";
                ApplicationSettings.write(Utils.DOMAIN, domainFilter.toString());
                ApplicationSettings.write(Utils.FROM, "Dashboard-missed");
                ApplicationSettings.write(Utils.TEAMID_V2, arrTeamIds.toString());
                ApplicationSettings.write(Utils.TEAMNAME_V2, "Missed Orders");
                Navigation.findNavController(view).navigate(R.id.action_iot_alerts_home_to_workOrdersActivity_v2, null);
            }
        });

        // Every chip and both date labels route to this class's onClick, which switches on the
        // view id.
        filterDaysSelectionChipGroup = view.findViewById(R.id.filterDaysSelectionChipGroup);
        chip_today = view.findViewById(R.id.chip_today);
        chip_thisWeek = view.findViewById(R.id.chip_thisWeek);
        chip_thisMonth = view.findViewById(R.id.chip_thisMonth);
        chip_thisYear = view.findViewById(R.id.chip_thisYear);
        chip_custom = view.findViewById(R.id.chip_custom);
        tv_startDate = view.findViewById(R.id.tv_startDate);
        tv_endDate = view.findViewById(R.id.tv_endDate);
        lay_startDateEndDate = view.findViewById(R.id.lay_startDateEndDate);

        chip_today.setOnClickListener(this);
        chip_thisWeek.setOnClickListener(this);
        chip_thisMonth.setOnClickListener(this);
        chip_thisYear.setOnClickListener(this);
        chip_custom.setOnClickListener(this);
        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        ImageView imgWorkOrderBack = view.findViewById(R.id.img_work_order_back);
        // Pops the back stack up to and including workOrdersActivity_v2, then forwards the back
        // press to the activity when it is attached.
        imgWorkOrderBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.findNavController(getView()).
                        popBackStack(R.id.workOrdersActivity_v2, true);
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });
        //Image Sync
        try {
            // Image sync: takes the date seven days before now in dd-MM-yyyy form. For example, if
            // the device date is the 10th, the string formed is the 3rd of that month.
            int dayCount = 7;
            SimpleDateFormat dateFormatnew = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            Date dateobj = new Date();
            Calendar mcalendar = Calendar.getInstance();
            mcalendar.setTime(dateobj);
            mcalendar.add(Calendar.DATE, -dayCount);
            String previousDate = dateFormatnew.format(mcalendar.getTime());
            uploadModelArrayList = new ArrayList<UploadModel>();
            // Each image the helper returns has its sync flag updated, keyed by its GUID and
            // checklist id.
            uploadModelArrayList = helper.getListofImagesweek(previousDate);
            if (uploadModelArrayList != null && uploadModelArrayList.size() > 0) {
                for (int i = 0; i < uploadModelArrayList.size(); i++) {
                    helper.updateSyncFlagStatusInspectionImageUpload(uploadModelArrayList.get(i).getStrGUID(), uploadModelArrayList.get(i).getStrCheckListId());
                }
            }
        } catch (Exception e) {
            // Any exception in the sync, including one from the helper, is only logged. Because
            // this block runs last, every listener is already attached by then.
            Log.e("Er", "error msg" + e.getMessage());
        }
    }

    /**
     * These static accessors let the anonymous listeners reach instance fields through an explicit
     * fragment reference.
     */
    public static Context getHostContext(IOTAlertsDashboard iotDashboardFragment) {
        return iotDashboardFragment.mContext;
    }

    public static ProgressBar getProgressBar(IOTAlertsDashboard iotDashboardFragment) {
        return iotDashboardFragment.progressBar;
    }

    /**
     * Returns the numeric category that getErrorCode assigns to a Volley error.
     */
    public static int errorCodeOf(IOTAlertsDashboard iotDashboardFragment, VolleyError error) {
        return iotDashboardFragment.getErrorCode(error);
    }

    public static RefrechTokenForFragment getApiCall(IOTAlertsDashboard iotDashboardFragment) {
        return iotDashboardFragment.apiCall;
    }

    public static DatabaseHelper getHelper(IOTAlertsDashboard iotDashboardFragment) {
        return iotDashboardFragment.helper;
    }
    /**
     * Writes a day-bounded range (00:00:00 to 23:59:59) to AppController, separate from the server
     * range in the fields. An unrecognised name writes nothing.
     */
    private void setStartEndDate(String currentSelectedchip)
    {
        Calendar cal = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(currentSelectedchip.equalsIgnoreCase("today"))
        {
            String strstartDate;
            // Today: both ends fall on the current date, from the start of the day to 23:59:59.
            strstartDate = sdf.format(cal.getTime()) + " 00:00:00";
            String formatedDate = sdf.format(endDate.getTime()) + " 23:59:59";
            AppController.getInstance().setStrWoStartDate(strstartDate);
            AppController.getInstance().setStrWoEndDate(formatedDate);
        }
        else if(currentSelectedchip.equalsIgnoreCase("thisWeek"))
        {
            // Sunday to Saturday of the current week, with the week taken to start on Sunday
            // whatever the default locale says.
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            endDate.setFirstDayOfWeek(Calendar.SUNDAY);
            // With Sunday as the first day of the week, setting DAY_OF_WEEK resolves within the
            // current week. On a Wednesday, the start is the preceding Sunday and the end is the
            // coming Saturday.
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            endDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            String strstartDate;
            strstartDate = sdf.format(cal.getTime()) + " 00:00:00";
            String formatedDate = sdf.format(endDate.getTime()) + " 23:59:59";
            AppController.getInstance().setStrWoStartDate(strstartDate);
            AppController.getInstance().setStrWoEndDate(formatedDate);
        }
        else if(currentSelectedchip.equalsIgnoreCase("thisMonth"))
        {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // getActualMaximum gives this month's length, between 28 and 31; in a 30-day month the
            // end is day 30.
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            String strstartDate;
            strstartDate = sdf.format(cal.getTime()) + " 00:00:00";
            String formatedDate = sdf.format(endDate.getTime()) + " 23:59:59";
            AppController.getInstance().setStrWoStartDate(strstartDate);
            AppController.getInstance().setStrWoEndDate(formatedDate);
        }
        else if(currentSelectedchip.equalsIgnoreCase("thisYear"))
        {
            cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
            // DAY_OF_YEAR is set after MONTH, so the start resolves to day one of the current
            // year; the end becomes the last day of the year's last month.
            cal.set(Calendar.DAY_OF_YEAR, 1);
            String strstartDate;
            strstartDate = sdf.format(cal.getTime()) + " 00:00:00";
            endDate.set(Calendar.MONTH, endDate.getActualMaximum(Calendar.MONTH));
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            String formatedDate= sdf.format(endDate.getTime()) + " 23:59:59";
            AppController.getInstance().setStrWoStartDate(strstartDate);
            AppController.getInstance().setStrWoEndDate(formatedDate);
        }
    }
    /**
     * Declares its own cal and endDate locals; the local endDate hides the field, so the server
     * end is written through this.endDate. The request is posted at the end even for an
     * unrecognised name, with the fields left unchanged.
     */
    private void updateChipsFilter(String currentSelectedchip)
    {
        Calendar cal = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(currentSelectedchip.equalsIgnoreCase("today"))
        {
            // Each branch first refreshes the AppController range, then computes the server range.
            setStartEndDate(currentSelectedchip);
            // Today: startDate becomes yesterday at 18:30:00 and endDate today at 18:30:00. If
            // today is the 15th, the range is from the 14th at 18:30:00 to the 15th at 18:30:00.
            cal.add(Calendar.DATE, -1);
            startDate = sdf.format(cal.getTime())+" 18:30:00";
            this.endDate = sdf.format(endDate.getTime())+" 18:30:00";
        }
        else if(currentSelectedchip.equalsIgnoreCase("thisWeek"))
        {
            setStartEndDate(currentSelectedchip);
            cal.setFirstDayOfWeek(Calendar.SUNDAY);
            endDate.setFirstDayOfWeek(Calendar.SUNDAY);
            cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // Sunday of this week minus one day gives the Saturday before. The end is this week's
            // Saturday at 18:29:59, one second earlier than the other presets' 18:30:00.
            cal.add(Calendar.DATE, -1);
            startDate = sdf.format(cal.getTime()) + " 18:30:00";
            endDate.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
            this.endDate = sdf.format(endDate.getTime())+" 18:29:59";
        }
        else if(currentSelectedchip.equalsIgnoreCase("thisMonth"))
        {
            setStartEndDate(currentSelectedchip);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // Day one minus one day gives the last day of the previous month; Calendar rolls back
            // across the year boundary in January.
            cal.add(Calendar.DATE, -1);
            startDate = sdf.format(cal.getTime())+" 18:30:00";
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.endDate = sdf.format(endDate.getTime())+" 18:30:00";
        }
        else if(currentSelectedchip.equalsIgnoreCase("thisYear"))
        {
            setStartEndDate(currentSelectedchip);
            cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
            cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
            // December, then its last day, then minus one year gives the start: the last day of
            // the previous year at 18:30:00. The end is the last day of the current year at
            // 18:30:00.
            cal.add(Calendar.YEAR, -1);
            endDate.set(Calendar.MONTH, endDate.getActualMaximum(Calendar.MONTH));
            endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            this.startDate = sdf.format(cal.getTime()) + " 18:30:00";
            this.endDate = sdf.format(endDate.getTime())+" 18:30:00";
        }
        // Posts the count request with the range just set.
        callWorkOrderCountAPI();
    }
    @SuppressLint("UseCompatLoadingForDrawables")
    public void constructData(String response, boolean IsFromAPI) {
        int newTot = 0;
        int inProgressTot = 0;
        int allTot = 0;
        int doneTot = 0;
        int missed = 0;
        try {
            // Reset before parsing, so the list never keeps teams from an earlier call, even when
            // parsing fails.
            siteList = new ArrayList<>();
            JSONObject mainObject = new JSONObject(response);
            // When company is missing or empty, the else branch at the bottom hides the header and
            // no tiles are updated.
            JSONArray companyArray = mainObject.optJSONArray("company");
            if (companyArray != null && companyArray.length() > 0) {
                // Replaced only when companies exist; otherwise the ids from the previous parse
                // remain.
                arrTeamIds = new JSONArray();
                boolean notShowCancelled = false;
                for (int i = 0; i < companyArray.length(); i++) {

                    JSONObject companyObject = companyArray.optJSONObject(i);
                    String strCompanyName, strSiteName;
                    strCompanyName = companyObject.optString("parent_company");
                    strSiteName = companyObject.optString("name");
                    JSONObject settingObject = companyObject.optJSONObject("maintenance_setting");
                    if (settingObject != null) {
                        // Overwritten for each company, so the adapter receives the value of the
                        // last company in the array.
                        notShowCancelled = settingObject.optBoolean("do_not_show_elapsed_wo");
                    } else {
                        notShowCancelled = false;
                    }
                    JSONArray teamArray = companyObject.optJSONArray("team");
                    if (teamArray.length() > 0) {
                        for (int j = 0; j < teamArray.length(); j++) {
                            JSONObject teamObject = teamArray.optJSONObject(j);
                            String team_name, team_id, new_count, in_pro_count, all_count, done_count;
                            team_name = teamObject.optString("team");
                            team_id = teamObject.optString("team_id");

                            // Team ids are collected across all companies. The tile filters and
                            // the ready-order purge use this array, so it is empty until a response
                            // has been parsed.
                            arrTeamIds.put(teamObject.optInt("team_id"));
                            Log.i("arrdata", arrTeamIds.toString());
                            boolean isOnline = Utils.isOnline(mContext);
                            boolean isNetworkAvailable = Utils.isNetworkAvailable(mContext);

                            // Replay of cached data, used by the offline start-up and
                            // pull-to-refresh paths.
                            if (!IsFromAPI) {
                                // Online replay: the ready count comes from the cached JSON, while
                                // the other states are counted locally.
                                if (Utils.isOnline(mContext)) {
                                    if (teamObject.optInt("all_ready") > 99)
                                        new_count = "99+";
                                    else
                                        new_count = teamObject.optString("all_ready");
                                    newWorkOrderLayout.setEnabled(true);
                                    newTot = newTot + teamObject.optInt("all_ready");
                                } else {
                                    // Offline, the ready count is read from the local database by
                                    // state name and team id.
                                    String dashboardCount = helper.getIOTAlertsDashboardCount("ready", team_id);
                                    newTot = newTot + Integer.parseInt(dashboardCount);
                                    new_count = Integer.parseInt(dashboardCount) > 99 ? "99+" : dashboardCount;
                                    newWorkOrderLayout.setEnabled(true);
                                }

                                String strPpmCount = helper.getIOTAlertsDashboardCount("pause", team_id);
                                int ppmCount = Integer.parseInt(strPpmCount);
                                allTot = allTot + ppmCount;
                                // The tile text is capped while the total keeps the real figure.
                                // For example, 120 paused orders show as "99+" but add 120 to
                                // allTot.
                                all_count = Integer.parseInt(strPpmCount) > 99 ? "99+" : strPpmCount;

                                // The in-progress figure is the local in_progress count plus the
                                // local assigned count.
                                int inprogreescount = Integer.parseInt(helper.getIOTAlertsDashboardCount("in_progress", team_id))
                                        + Integer.parseInt(helper.getIOTAlertsDashboardCount("assigned", team_id));
                                inProgressTot = inProgressTot + inprogreescount;
                                in_pro_count = inprogreescount > 99 ? "99+" : String.valueOf(inprogreescount);


                                String dashboardCount = helper.getIOTAlertsDashboardCount("done", team_id);
                                doneTot = doneTot + Integer.parseInt(dashboardCount);
                                done_count = Integer.parseInt(dashboardCount) > 99 ? "99+" : dashboardCount;

                                // Missed orders always come from the JSON, in every branch,
                                // because there is no local count for them.
                                missed = missed + teamObject.optInt("missed");
                            } else {
                                // Fresh server reply: every figure is read from the team object,
                                // with the same 99+ cap.
                                int i_new = teamObject.optInt("all_ready");
                                if (i_new > 99)
                                    new_count = "99+";
                                else
                                    new_count = teamObject.optString("all_ready");
                                newWorkOrderLayout.setEnabled(true);
                                newTot = newTot + teamObject.optInt("all_ready");


                                // The pause count is read as a string and parsed, while allTot
                                // below adds the same field read as an int.
                                String pause = teamObject.optString("pause");
                                int i_all = Integer.parseInt(pause);
                                if (i_all > 99)
                                    all_count = "99+";
                                else
                                    all_count = pause;
                                int i_pre = teamObject.optInt("in_progress") + teamObject.optInt("assigned");
                                in_pro_count = i_pre > 99 ? "99+" : String.valueOf(i_pre);

                                int i_done = teamObject.optInt("done");
                                done_count = i_done > 99 ? "99+" : teamObject.optString("done");

                                inProgressTot = inProgressTot + i_pre;
                                allTot = allTot + teamObject.optInt("pause");
                                doneTot = doneTot + teamObject.optInt("done");
                                missed = missed + teamObject.optInt("missed");
                            }
                            // Options for the per-team drop-down. Supervisors get a fourth entry
                            // for assigned orders.
                            ArrayList<String> dropDownOptionList = new ArrayList<>();
                            dropDownOptionList.add(mContext.getResources().getString(R.string.txt_select_optoin));
                            dropDownOptionList.add(mContext.getResources().getString(R.string.txt_open_orders));
                            dropDownOptionList.add(mContext.getResources().getString(R.string.txt_start_orders));
                            if (ApplicationSettings.read(Utils.IS_SUPERVISOR, false))
                                dropDownOptionList.add(mContext.getResources().getString(R.string.txt_assigned_orders));
                            // The row title joins the parent company and site name, such as
                            // "Parent - Site".
                            siteList.add(new WelcomeModel(strCompanyName + " - " + strSiteName, new_count
                                    , all_count, in_pro_count, done_count, team_name, team_id,
                                    dropDownOptionList, team_name));
                        }
                    } else {
                        // A company with an empty team array only sets the not-available message;
                        // later companies are still processed.
                        NoDataFoundHeader.setText(mContext.getResources()
                                .getString(R.string.txt_maintenance_not_available));

                    }
                }
                // Once companies exist, the header is shown whatever text it holds.
                NoDataFoundHeader.setVisibility(View.VISIBLE);
                // The adapter is rebuilt on each parse, capturing startDate and endDate as they
                // stand at that moment, together with this fragment as its click listener.
                mAdapter = new IoTDashboardAdapter(siteList, mContext, getActivity(), IOTAlertsDashboard.this
                        , notShowCancelled,startDate,endDate);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);
                // The denominator includes the pause total and missed orders, so the five
                // percentages share one total.
                int tot = newTot + inProgressTot + allTot + doneTot + missed;
                // Guards against division by zero. When the total is zero the tiles are reset to
                // zero.
                if (tot != 0) {
                    // Progress bars use integer division. With newTot 1 and tot 3, the bar is set
                    // to 33.
                    newWorkOrderProgressBar.setProgress(newTot * 100 / tot);
                    closedWorkOrderProgressBar.setProgress(doneTot * 100 / tot);
                    inProgressWorkOrderProgressBar.setProgress(inProgressTot * 100 / tot);
                    prgMissedCount.setProgress(missed * 100 / tot);
                    // Labels divide as floats and format with "##.##". Totals of 3 new, 4 done, 1
                    // in progress, 0 pause and 2 missed give tot 10 and labels "30 %", "40 %", "10
                    // %" and "20 %".
                    newWorkOrderPreView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(newTot)) * 100) / Float.parseFloat(String.valueOf(tot))) + " %");
                    closedWorkOrderPreView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(doneTot)) * 100) / Float.parseFloat(String.valueOf(tot))) + " %");
                    inProgressWorkOrderPreView.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(inProgressTot)) * 100) / Float.parseFloat(String.valueOf(tot))) + " %");
                    txtMissedCountPer.setText(new DecimalFormat("##.##").format((Float.parseFloat(String.valueOf(missed)) * 100) / Float.parseFloat(String.valueOf(tot))) + " %");
                    newWorkOrderCountView.setText(newTot + "");
                    closedWorkOrderCountView.setText(doneTot + "");
                    inProgressWorkOrderCountView.setText(inProgressTot + "");
                    txtMissedCount.setText(missed + "");
                    allWorkOrderProgressBar.setProgress((allTot * 100) / tot);
                    allWorkOrderCountView.setText(allTot + "");
                    // This label divides integers before formatting and has no space before the
                    // sign, so allTot 1 and tot 3 shows "33%" where the other tiles would show
                    // "33.33 %".
                    allWorkOrderPreView.setText(new DecimalFormat("##.##").format(((allTot * 100) / tot)) + "%");

                } else {
                    newWorkOrderProgressBar.setProgress(0);
                    closedWorkOrderProgressBar.setProgress(0);
                    inProgressWorkOrderProgressBar.setProgress(0);
                    prgMissedCount.setProgress(0);
                    allWorkOrderProgressBar.setProgress(0);
                    newWorkOrderPreView.setText("0 %");
                    closedWorkOrderPreView.setText("0 %");
                    inProgressWorkOrderPreView.setText("0 %");
                    txtMissedCountPer.setText("0 %");
                    allWorkOrderPreView.setText("0%");
                    newWorkOrderCountView.setText("0");
                    closedWorkOrderCountView.setText("0");
                    inProgressWorkOrderCountView.setText("0");
                    txtMissedCount.setText("0");
                    allWorkOrderCountView.setText("0");
                }
                // A tile with a zero total is disabled so that it cannot open an empty list. When
                // newTot is above zero, the new tile is enabled whether online or offline.
                if (newTot == 0) {
                    newWorkOrderLayout.setEnabled(false);
                } else {
                    if (Utils.isOnline(mContext)) {
                        newWorkOrderLayout.setEnabled(true);
                    } else {
                        newWorkOrderLayout.setEnabled(true);
                    }

                }
                if (inProgressTot == 0)
                    inProgressWorkOrderLayout.setEnabled(false);
                else
                    inProgressWorkOrderLayout.setEnabled(true);

                if (allTot == 0)
                    allNewWorkOrderLayout.setEnabled(false);
                else
                    allNewWorkOrderLayout.setEnabled(true);

                if (doneTot == 0)
                    closedWorkOrderLayout.setEnabled(false);
                else
                    closedWorkOrderLayout.setEnabled(true);

                if (missed == 0)
                    layoutMissedCount.setEnabled(false);
                else
                    layoutMissedCount.setEnabled(true);


            } else {
                // A response without companies hides the header and leaves the tiles as they were.
                NoDataFoundHeader.setVisibility(View.GONE);
                NoDataFoundHeader.setText(mContext.getResources().
                        getString(R.string.txt_maintenance_not_available));
            }
        } catch (JSONException e) {
            e.printStackTrace();

            NoDataFoundHeader.setText(mContext.getResources().getString(R.string.txt_maintenance_not_available));
            NoDataFoundHeader.setTextSize(14.0f);
            if (newTot == 0)
                newWorkOrderLayout.setEnabled(false);
            if (inProgressTot == 0)
                inProgressWorkOrderLayout.setEnabled(false);
            if (allTot == 0)
                allNewWorkOrderLayout.setEnabled(false);
            if (doneTot == 0)
                closedWorkOrderLayout.setEnabled(false);
        }
        // Reached after both a successful parse and a JSONException, so the loading bar is always
        // hidden and the list area shown.
        progressBar.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void getworkOrdersService(String domain, String fromKey, String teamId, String teamName) {
        ApplicationSettings.write(Utils.DOMAIN, domain);
        ApplicationSettings.write(Utils.FROM, fromKey);
        ApplicationSettings.write(Utils.TEAMID_V2, teamId);
        ApplicationSettings.write(Utils.TEAMNAME_V2, teamName);
        Navigation.findNavController(view).navigate(R.id.action_iot_alerts_home_to_workOrdersActivity_v2, null);
    }

    /**
     * Maps a Volley error class to a code: timeout -7, connection or network -1, auth failure -6,
     * parse -8. Server errors and anything unlisted return 0.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if ((error instanceof NoConnectionError) || (error instanceof NetworkError)) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    public void callWorkOrderCountAPI() {
        // Shows the loading bar and stops any swipe spinner before the request is queued.
        progressBar.setVisibility(View.VISIBLE);
        swipeLayout.setRefreshing(false);
        StringRequest request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CALL_URL,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        // The raw reply is cached under the key that the offline paths in onStart
                        // and onRefresh read back.
                        ApplicationSettings.write("empoyee_dashboard_service_data", response);
                        // The sync time is stored in UTC, then converted to local time for the
                        // label, the same way onStart shows it on return.
                        String utcdatetime = Utils.GetLocalDatetoUTC();
                        ApplicationSettings.write(Utils.ISWODASHBOARDSYNC, utcdatetime);
                        String syncdatetime = Utils.convertUTCtoLocalTimeFormart(utcdatetime);
                        String datetime = Utils.getConvertedDateFormat(syncdatetime);
                        txtLastSyncFromServer.setText("Last Sync from Server " + datetime + ".Pull to refresh now.");
                        // Parses the reply as fresh server data only after the cache and label are
                        // updated.
                        constructData(response, true);


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeLayout.setRefreshing(false);
                Log.d("Error", error.toString());
                // A 401 starts a token refresh, and the bar stays visible until the reposted
                // request completes; a connection failure (code -1) or any other error just hides
                // the bar.
                int i = errorCodeOf(IOTAlertsDashboard.this, error);
                if (i != -1 && error.networkResponse != null && error.networkResponse.statusCode == 401) {
                    getApiCall(IOTAlertsDashboard.this).oAuthAuthendicationService();
                } else
                    getProgressBar(IOTAlertsDashboard.this).setVisibility(View.GONE);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Builds a one-element JSON array, for example
                // [{"company":"","type":"","maintenance_type":"oc","start_date":"<startDate>","end_date":"<endDate>"}],
                // filled from the fields at send time.
                StringBuilder buildDomain = new StringBuilder();
                buildDomain.append("[{");
                buildDomain.append("\"company\":\"");
                buildDomain.append("");
                buildDomain.append("\",");
                buildDomain.append("\"type\":\"");
                buildDomain.append("");
                buildDomain.append("\",");
                buildDomain.append("\"maintenance_type\":\"");
                buildDomain.append("oc");
                buildDomain.append("\",");
                buildDomain.append("\"start_date\":\"");
                buildDomain.append(startDate);
                buildDomain.append("\",");
                buildDomain.append("\"end_date\":\"");
                buildDomain.append(endDate);
                buildDomain.append("\"}]");

                Map<String, String> params = new HashMap<>();
                // The body names the model and method to call on the server, with the range array
                // as args.
                params.put("model", "mro.order");
                params.put("method", "welcome_dashboard_work_order");
                params.put("args", buildDomain.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers come from APIHeaderData for every attempt.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Sets a 30-second socket timeout with Volley's default backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers the response and error callbacks on the main thread, so they can update
        // views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Not a framework override; it only forwards to the activity when one is attached.
     */
    public void onBackPressed() {
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    @Override
    public void onClick(View view) {
        DatePickerDialog datePickerDialog;
        switch (view.getId()){
            case R.id.chip_today:
                // Preset chips hide the custom date row and post a request through
                // updateChipsFilter.
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("today");
                break;
            case R.id.chip_thisWeek:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisWeek");
                break;
            case R.id.chip_thisMonth:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisMonth");
                break;
            case R.id.chip_thisYear:
                lay_startDateEndDate.setVisibility(View.GONE);
                updateChipsFilter("thisYear");
                break;
            case R.id.chip_custom:
                // Custom clears the server range and resets the labels; no request is posted until
                // both dates are picked.
                startDate="";
                endDate="";
                tv_startDate.setText("Start date");
                tv_endDate.setText("End date");
                lay_startDateEndDate.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_startDate:
                Calendar now = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        // Only the date fields are set, so the time of day stays at now; only the
                        // yyyy-MM-dd part is formatted.
                        calendar.set(Calendar.DATE, dayOfMonth);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        tv_startDate.setText(sdf.format(calendar.getTime()));
                        // AppController gets the picked day from 00:00:00, while the server start
                        // below is one day earlier.
                        AppController.getInstance().setStrWoStartDate(sdf.format(calendar.getTime())+" 00:00:00");
                        calendar.add(Calendar.DATE, -1);
                        // Picking the 15th gives the label 15th and the server start 14th
                        // 18:30:00.
                        startDate = sdf.format(calendar.getTime())+" 18:30:00";
                        // The request is posted only when an end date has also been picked.
                        if((!startDate.isEmpty()) && (!endDate.isEmpty())){
                            if(startDate.equalsIgnoreCase(endDate))
                                startDate = sdf.format(calendar.getTime())+" 18:30:00";
                            callWorkOrderCountAPI();
                            if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.contains(" ") && endDate.contains(" ")){
                                String[] parts = startDate.split(" ");
                                String[] parts1 = endDate.split(" ");
                                // With start "…14 18:30:00" and end "…20 18:30:00", the label
                                // becomes "Custom <date of 14th> <date of 20th>", using each
                                // string's date part.
                                currentSelectedchip = "Custom "+parts[0].toString()+" "+parts1[0].toString();
                            }
                        }
                    }
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            case R.id.tv_endDate:
                Calendar now1 = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DATE, dayOfMonth);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        // The server end is the picked day at 18:30:00, while AppController gets
                        // the same day up to 23:59:59.
                        endDate = sdf.format(calendar.getTime())+" 18:30:00";
                        tv_endDate.setText(sdf.format(calendar.getTime()));
                        AppController.getInstance().setStrWoEndDate(sdf.format(calendar.getTime())+" 23:59:59");
                        if((!startDate.isEmpty()) && (!endDate.isEmpty())){
                            // The two strings match when the picked start is one day after the
                            // picked end. For example, a start of the 16th gives "15th 18:30:00"
                            // and an end of the 15th gives the same string, so the start is moved
                            // back to the 14th.
                            if(startDate.equalsIgnoreCase(endDate)){
                                // This local full-timestamp format hides the field sdf inside this
                                // block only.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Calendar cal = Calendar.getInstance();
                                try {
                                    cal.setTime(sdf.parse(startDate));
                                    cal.add(Calendar.DATE, -1);
                                    startDate = sdf.format(cal.getTime());
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            // As with the start picker, the request goes out only once both
                            // strings are set.
                            callWorkOrderCountAPI();
                            if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && startDate.contains(" ") && endDate.contains(" ")){
                                String[] parts = startDate.split(" ");
                                String[] parts1 = endDate.split(" ");
                                currentSelectedchip = "Custom "+parts[0].toString()+" "+parts1[0].toString();
                            }
                        }
                    }
                }, now1.get(Calendar.YEAR), now1.get(Calendar.MONTH), now1.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters: mContext and sdf must exist before initView and the pickers use them, and
        // apiCall is needed before any request can fail with a 401.
        view = inflater.inflate(R.layout.fragment_iot_alerts_dashboard
                , container, false);
        mContext = getContext();
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        apiCall = new RefrechTokenForFragment(this, mContext);
        initView(view);

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onStart() {
        super.onStart();

        // Prompts the user to enable automatic date and time when it is off.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }

        recyclerView = view.findViewById(R.id.site_list);
        NoDataFoundHeader = view.findViewById(R.id.txt_header);

        progressBar.setVisibility(View.VISIBLE);

        // Posting with a 5 ms delay lets onStart finish before the first load begins.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(getHostContext(IOTAlertsDashboard.this))) {
                            // callOnClick runs onClick for the Today chip, which sets the range
                            // and posts the request; the chip is then shown as checked.
                            chip_today.callOnClick();
                            chip_today.setChecked(true);
                        } else {
                            // With nothing cached, the default empty string does not parse as a
                            // JSON object, so constructData takes its JSONException path.
                            constructData(ApplicationSettings.read("empoyee_dashboard_service_data", ""), false);
                        }
                    }
                }, 5);
            }
        });
        // Shows the stored UTC sync time in local form, or a not-synced message if no sync time
        // has been stored.
        String dashRefreshDate = ApplicationSettings.read(Utils.ISWODASHBOARDSYNC, "");
        if (!dashRefreshDate.equalsIgnoreCase("")) {
            String syncdatetime = Utils.convertUTCtoLocalTimeFormart(dashRefreshDate);
            String finalDateTime = Utils.getConvertedDateFormat(syncdatetime);
            txtLastSyncFromServer.setText("Last Sync from Server " + finalDateTime + ".Pull to refresh now.");
        } else {
            txtLastSyncFromServer.setText("Not sync from server. Pull to refresh now.");
        }

        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                final Handler handler = new Handler();
                // Waits four seconds before refreshing. Offline, it stops the spinner and rebuilds
                // from the cached reply.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(getHostContext(IOTAlertsDashboard.this))) {
                            callWorkOrderCountAPI();

                        } else {
                            swipeLayout.setRefreshing(false);
                            constructData(ApplicationSettings.read("empoyee_dashboard_service_data", ""), false);
                        }
                    }
                }, 4000);
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and focused to receive the back-key event below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // On back-key press, pops up to and including workOrdersActivity_v2 and forwards
                // to the activity. The listener returns true for every key, so all key events
                // reaching this view are consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    Navigation.findNavController(getView()).popBackStack(R.id.workOrdersActivity_v2, true);
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
                return true;
            }
        });
    }

    @Override
    public void tokenResponse() {
        callWorkOrderCountAPI();
    }
}
