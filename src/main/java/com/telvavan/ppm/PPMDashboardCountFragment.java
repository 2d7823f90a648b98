/*
 * Shows preventive maintenance counts per team for one week, or one month, with totals and
 * percentages for upcoming or missed, in-progress, completed and paused work, and lets the user
 * open filtered lists from them. The week being viewed picks the data source: when
 * isCurrentWeekView is set, counts come from local database tables that a multi-step sync dialog
 * fills; any other week comes from a GET request to the dashboard endpoint. Both paths reset the
 * total fields, rebuild dashboardModels and end in loadData, which draws the summary and the list.
 * Week navigation keeps a relative offset in DecreaseWeek and IncreaseWeek and recomputes
 * strStartDate and strEndDate, which the list filters then reuse. The sync dialog moves forward
 * through the callback methods, and each one starts the next remote step and updates its row in
 * the dialog.
 */
package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.Navigation;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.adapter.PPMDashboardCountAdapter;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.ppm.apicall.WorkOrderCapturedDataSync;
import com.telvavan.ppm.model.PPMDashboardModel;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;

import query.RequestParams;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for its own views, as the row listener of PPMDashboardCountAdapter, and
 * as the callback target for token refresh, schedule download and work-order sync. Those three
 * helpers are built in onCreateView with this instance passed as their listener, so their results
 * come back into the callback methods below on this same object.
 */
public class PPMDashboardCountFragment extends Fragment implements View.OnClickListener, PPMDashboardCountAdapter.PPMDashboardAdapterListener, RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, WorkOrderCapturedDataSync.WoCapturedAPIResponse {

    private TextView txtWeek, txtDate, txtUpcomingCount, txtCompletedCount, txtInprogressCount, txtTotalPPMCount, txtUpcomingPer, txtInprogressPer, txtCompletedPer, txtUpcomingOverallLabel;

    private ImageView imgInc, imgDec, imgSwitchMonthWeek;
    private ProgressBar prgUpcoming, prgInprogress, prgCompleted;

    private Context mContext;
    private Dialog mDialog;

    /**
     * isWeek picks weekly or monthly ranges and request type; isCurrentWeekView tells whether the
     * shown week is served from local tables (true) or from the server (false), which in turn
     * decides the list filter format and whether navigation needs a connection.
     */
    private boolean isWeek = true, isCurrentWeekView = true;

    /**
     * Rows for the team list, replaced with a new list by both the server response and the offline
     * count, then read by loadData; it is null until the first of those paths has run.
     */
    ArrayList<PPMDashboardModel> dashboardModels;
    private RecyclerView recyclerView;

    /**
     * DecreaseWeek and IncreaseWeek together hold the offset in weeks, or months, from today;
     * onClick keeps at most one of them non-zero. current_week and NavigationYear describe the
     * period last computed, and currentYear is handed to the adapter.
     */
    private int DecreaseWeek = 0, IncreaseWeek = 0, current_week = 0, currentYear = 0, NavigationYear = 0;

    private TextView txt_last_sync_from_server, txtClickHeretoSync;
    private SwipeRefreshLayout swipeLayout;
    /**
     * These dialog views are looked up each time showInspectionSyncDialog builds a dialog and are
     * then changed by the sync callbacks, so those callbacks rely on the dialog having been built
     * first.
     */
    private Dialog alertErrorDialog;
    private ImageView imgError, imgEquSmartloggerSuccess, imgEquSmartloggerFailiure;

    private ImageView imgPPMScheduleSuccess, imgPPMScheduleFail, imgPPMSchedulerChecklistSuccess, imgPPMSchedulerChecklistFail;

    private LinearLayout layoutInspectionSyncAlertDialogBottomOperation, layoutErrorMsg, layoutPPMSchedule, layoutPPMSchedulerChecklist;
    private TextView txtErrorMsg;
    private ProgressBar barSmartLogger, prgPPMSchedule, prgPPMShedulerChecklist;
    private TextView txtNoDataFound;
    private RelativeLayout layoutOverallCount;
    RefrechTokenForFragment refrechTokenForFragment;
    private DatabaseHelper helper;
    private PPMScheduleFragmentAPICall apiCall;
    private WorkOrderCapturedDataSync workOrderCapturedDataSync;
    /**
     * Start and end of the shown period in yyyy-MM-dd form, written by getWeekInformation and
     * getMothInformation and used for the request URL, the list filters and the offline rows.
     */
    private String strStartDate = "", strEndDate = "";
    private LinearLayout layoutOverallUpcoming, layoutOverllCompleted, layoutOverallInprogress;
    /**
     * Sums over all rows, reset to zero before every rebuild; totalPPMCount is the divisor for all
     * four percentages in loadData.
     */
    private int totalUpcomingCount, totalCompletedCount, totalInprogressCount, totalPPMCount;
    private ProgressBar prgsPPM;
    private LinearLayout layoutOverAllPause;
    private ProgressBar prgsPause;
    private TextView txtPausePrgsPer, txtTotalPauseCount;
    private int totalPauseCount;
    /**
     * Set when a previous week's local data was found and deleted at startup; onScheduleResponse
     * then also downloads checklists before the sync counts as done.
     */
    private boolean isNewWeek = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_ppm_dashboard_count, container, false);
        // The helpers are created before initView because initView ends in getWeekInformation,
        // which can at once query the database, start a sync or send a request.
        mContext = getContext();
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        helper = new DatabaseHelper(mContext);
        apiCall = new PPMScheduleFragmentAPICall(this, mContext);
        workOrderCapturedDataSync = new WorkOrderCapturedDataSync(this, mContext);
        initView(root);
        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root view must be focusable and hold focus, or the key listener below would receive
        // no key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // On back key down the dashboard activity is started and the host activity
                // finished. The listener returns true for every key and action, so every key event
                // that reaches this view is consumed, including the back key's up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        Intent i = new Intent(mContext, DashboardActivity.class);
                        mContext.startActivity(i);
                        getActivity().finish();
                    }
                }
                return true;
            }
        });

    }

    private void initView(View view) {

        txtWeek = (TextView) view.findViewById(R.id.txt_week);
        txtDate = (TextView) view.findViewById(R.id.txt_date);


        imgInc = (ImageView) view.findViewById(R.id.img_inc);
        imgInc.setOnClickListener(this);

        imgDec = (ImageView) view.findViewById(R.id.imag_dec);
        imgDec.setOnClickListener(this);

        imgSwitchMonthWeek = (ImageView) view.findViewById(R.id.img_switch_month_week);
        imgSwitchMonthWeek.setOnClickListener(this);


        recyclerView = (RecyclerView) view.findViewById(R.id.rcy_ppm_dashboard_list);

        txtUpcomingCount = (TextView) view.findViewById(R.id.txt_upcoming_count_ppm);
        txtInprogressCount = (TextView) view.findViewById(R.id.txt_inprogress_count_ppm);
        txtCompletedCount = (TextView) view.findViewById(R.id.txt_completed_count_ppm);
        txtTotalPPMCount = (TextView) view.findViewById(R.id.txt_ppm_count);
        txtUpcomingPer = (TextView) view.findViewById(R.id.txt_upcoming_per_ppm);
        txtInprogressPer = (TextView) view.findViewById(R.id.txt_inprogress_per_ppm);
        txtCompletedPer = (TextView) view.findViewById(R.id.txt_completed_per_ppm);
        prgUpcoming = (ProgressBar) view.findViewById(R.id.prg_ppm_upcoming);
        prgInprogress = (ProgressBar) view.findViewById(R.id.prg_ppm_inprogress);
        prgCompleted = (ProgressBar) view.findViewById(R.id.prg_completed_ppm);
        txtUpcomingOverallLabel = (TextView) view.findViewById(R.id.txt_upcoming_overall_label);

        layoutOverallCount = (RelativeLayout) view.findViewById(R.id.layout_overall_content_count);
        layoutOverallUpcoming = (LinearLayout) view.findViewById(R.id.layout_overall_upcoming);
        layoutOverallUpcoming.setOnClickListener(this);

        layoutOverallInprogress = (LinearLayout) view.findViewById(R.id.layout_inprogress_overall);
        layoutOverallInprogress.setOnClickListener(this);

        layoutOverllCompleted = (LinearLayout) view.findViewById(R.id.layout_overall_completed);
        layoutOverllCompleted.setOnClickListener(this);

        ImageView imgBack = (ImageView) view.findViewById(R.id.img_ppm_date_back);
        imgBack.setOnClickListener(this);


        txtNoDataFound = (TextView) view.findViewById(R.id.no_data);

        RelativeLayout laoutScanQr = (RelativeLayout) view.findViewById(R.id.layout_scan_qr);
        laoutScanQr.setOnClickListener(this);

        // The screen starts in weekly mode with the arrows shown and the month/week switch icon
        // hidden.
        imgSwitchMonthWeek.setVisibility(View.GONE);
        imgInc.setVisibility(View.VISIBLE);
        imgDec.setVisibility(View.VISIBLE);
        isWeek = true;
        txt_last_sync_from_server = (TextView) view.findViewById(R.id.txt_last_sync_from_server);
        txtClickHeretoSync = (TextView) view.findViewById(R.id.txt_click_here_to_sync);
        // The sync link gets an underline by adding the flag to the existing paint flags, so other
        // flags stay set; it starts hidden.
        txtClickHeretoSync.setPaintFlags(txtClickHeretoSync.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtClickHeretoSync.setOnClickListener(this);
        txtClickHeretoSync.setVisibility(View.GONE);
        prgsPPM = (ProgressBar) view.findViewById(R.id.prgs_ppm);
        layoutOverAllPause = (LinearLayout) view.findViewById(R.id.layout_overall_pause);
        layoutOverAllPause.setOnClickListener(this);
        prgsPause = (ProgressBar) view.findViewById(R.id.prg_pause_ppm);
        txtPausePrgsPer = (TextView) view.findViewById(R.id.txt_pause_per_ppm);
        txtTotalPauseCount = (TextView) view.findViewById(R.id.txt_pause_count_ppm);


        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_to_refresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Online, the current week runs a full sync only when no background sync flag is
                // set and the database has no pending offline order data; otherwise only a toast
                // appears. Other weeks just request fresh counts from the server. Offline, the
                // current week reloads its local counts, and any other week only stops the refresh
                // indicator.
                if (Utils.isOnline(mContext)){
                    swipeLayout.setRefreshing(false);

                    if(isCurrentWeekView){
                        OrdersBean offlineDataForOrders = helper.getOfflineDataForOrders();
                        if (!ApplicationSettings.read("is_background_sync", false) && offlineDataForOrders == null) {
                            consturctSyncNow();

                        }else {
                            Toast.makeText(mContext, "Background sync is in progress. Pull to refresh is disabled", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        getDashboardCountAPI();
                    }

                }else {
                    swipeLayout.setRefreshing(false);
                    if(isCurrentWeekView){

                        getPPMOfflineCount();

                    }
                }

            }
        });

        // First load uses offset 0, the week that contains today.
        getWeekInformation(0);
    }


    /**
     * Computes the Monday-to-Sunday range for the week at offset week_no from today, shows it,
     * then loads counts either locally or from the server. Example: with week_no -1 on a
     * Wednesday, the calendar first moves to this week's Monday, then one week back, and the
     * labels show that Monday through the Sunday six days later.
     */
    private void getWeekInformation(int week_no) {
        Calendar calendar = Calendar.getInstance();
        // Making Monday the first day means that setting DAY_OF_WEEK to Monday moves to the Monday
        // of the current week, never to the next one.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        Log.v("Current Week", String.valueOf(currentWeek));
        // Adding whole weeks to that Monday keeps the calendar on a Monday, so the later Monday
        // reset does not move it.
        if (week_no != 0) {
            calendar.add(Calendar.WEEK_OF_YEAR, week_no);

        }

        // NavigationYear is the year of the Monday; the week label further down takes the year of
        // the Sunday, so the two can differ for a week that spans the new year.
        current_week = calendar.get(Calendar.WEEK_OF_YEAR);
        NavigationYear = calendar.get(Calendar.YEAR);
        currentYear = ValidationUtils.getCurrentYear();


        calendar.getFirstDayOfWeek();

        int fistDayOfWeek = Calendar.MONDAY;
        calendar.set(Calendar.DAY_OF_WEEK, fistDayOfWeek);


        System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());

        String currentWeekFirstday = format.format(calendar.getTime());

        // Last day of the week (Sunday)
        calendar.add(Calendar.DATE, 6);
        // The same calendar is moved six days forward to Sunday, so anything read after this point
        // refers to the last day of the week.
        String currentWeekLastDay = format.format(calendar.getTime());

        txtDate.setText(currentWeekFirstday + " - " + currentWeekLastDay);


        int currentWeekYear = calendar.get(Calendar.YEAR);
        txtWeek.setText("Week " + current_week + "," + currentWeekYear);


        // The display strings are turned back into yyyy-MM-dd. If parsing fails, the field becomes
        // null and is then used as it is in URLs and filters.
        strStartDate = parseDateFormate(currentWeekFirstday);
        strEndDate = parseDateFormate(currentWeekLastDay);

        // The value PPMUtils returns is compared with the shown week number. A match marks the
        // current-week view, which is served from local tables; any other week goes to the server
        // with isCurrentWeekView false.
        if(PPMUtils.isWeekPPMisAvailable() == current_week){
            isCurrentWeekView = true;
            // Local data for today's week is missing. When online, the key of the previous week is
            // checked: its presence means a new week has started since the last sync.
            if(!isWeekPPMisAvailable()){
                if (Utils.isOnline(mContext)) {
                    Calendar preCalendar = Calendar.getInstance();
                    preCalendar.setFirstDayOfWeek(Calendar.MONDAY);
                    preCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                    // Stepping back one week from Monday crosses the year boundary through
                    // Calendar arithmetic, so in week 1 the key is built from the last week of the
                    // previous year, for example WK52.
                    preCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                    int preWeek = preCalendar.get(Calendar.WEEK_OF_YEAR);
                    boolean isAvailable =  helper.isWeekAvailable("WK"+preWeek);
                    if(isAvailable){
                        isNewWeek = true;
                        // The old week's rows are deleted, the spinner replaces the list, and a
                        // full sync starts; isNewWeek makes that sync also fetch checklists.
                        helper.deletePastWeeksData("WK"+preWeek);
                        prgsPPM.setVisibility(View.VISIBLE);
                        swipeLayout.setVisibility(View.GONE);
                        consturctSyncNow();

                    }else {
                        // No previous week is stored, or the device is offline, so whatever local
                        // counts exist are shown, along with the last sync time.
                        setLastSyncTime();
                        getPPMOfflineCount();
                    }
                }else {
                    setLastSyncTime();
                    getPPMOfflineCount();
                }




            }else {
                setLastSyncTime();
                getPPMOfflineCount();
            }



        }else {
            isCurrentWeekView = false;
            getDashboardCountAPI();
        }





    }

    /**
     * Checks whether local rows exist for today's week under the key "WK" plus the week number,
     * for example WK12, no matter which week is currently displayed.
     */
    private boolean isWeekPPMisAvailable() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int  week_no = calendar.get(Calendar.WEEK_OF_YEAR);
        boolean isAvailable =  helper.isWeekAvailable("WK"+week_no);
        return isAvailable;
    }

    /**
     * Computes the range from the 1st to the last day of the month at offset month_no from today,
     * shows it, and always loads the counts from the server. The calendar keeps its default first
     * day of week here, so current_week follows locale rules.
     */
    private void getMothInformation(int month_no) {
        Calendar calendar = Calendar.getInstance();
        if (month_no != 0) {
            calendar.add(Calendar.MONTH, month_no);

        }

        // Moving to day 1 first makes the later add of days - 1 end on the month's last day.
        // Example: a non-leap February has 28 days, so 27 is added to Feb 01, giving Feb 28.
        calendar.set(Calendar.DATE, 01);
        current_week = calendar.get(Calendar.WEEK_OF_YEAR);
        NavigationYear = calendar.get(Calendar.YEAR);
        currentYear = ValidationUtils.getCurrentYear();

        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        System.out.println("Number of Days: " + days);

        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());
        String currentMonthFirstday = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, days - 1);
        String currentWeekLastDay = format.format(calendar.getTime());
        // The header reads month-year in capitals, for example "MARCH-2024", taken from the
        // month's last day, which always lies in the same month and year as its first.
        String currentMonth = new SimpleDateFormat("MMMM").format(calendar.getTime()).toUpperCase();
        String currentWeekYear = "" + new SimpleDateFormat("yyyy").format(calendar.getTime()).toUpperCase();
        txtWeek.setText(currentMonth + "-" + currentWeekYear);
        txtDate.setText(currentMonthFirstday + " - " + currentWeekLastDay);

        strStartDate = parseDateFormate(currentMonthFirstday);
        strEndDate = parseDateFormate(currentWeekLastDay);
        getDashboardCountAPI();

    }

    /**
     * Converts "MMM dd,yyyy" to "yyyy-MM-dd", for example "Jan 05,2024" to "2024-01-05". It
     * returns null when parsing fails, since result keeps its initial value. Both formats use the
     * default locale, matching the display format built in getWeekInformation and
     * getMothInformation.
     */
    public String parseDateFormate(String strDate) {
        String result = null;

        SimpleDateFormat fmt = new SimpleDateFormat("MMM dd,yyyy");
        SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = fmt.parse(strDate);
            result = fmtOut.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Requests per-team counts for strStartDate to strEndDate, sums them into the total fields,
     * fills dashboardModels and calls loadData. A 401 response starts a token refresh, and
     * tokenResponse then calls this method again.
     */
    public void getDashboardCountAPI() {
        // A loading dialog that is still showing is closed first, so repeated calls do not leave
        // several spinners open.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog.hide();
        }
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        // Server-loaded periods have no local sync time, so both sync labels are hidden.
        txt_last_sync_from_server.setVisibility(View.GONE);
        txtClickHeretoSync.setVisibility(View.GONE);
        String url= "";

        // The type parameter is weekly or monthly to match isWeek; the server then returns team
        // rows or week rows.
        if(isWeek) {
             url = RequestParams.appendAndBuild(new StringBuilder(), WebserviceEndpoints.PPM_DASHBOARD+ "?start_date="+strStartDate+"&end_date="+strEndDate, "&type=weekly");
        }else {
             url = RequestParams.appendAndBuild(new StringBuilder(), WebserviceEndpoints.PPM_DASHBOARD+ "?start_date="+strStartDate+"&end_date="+strEndDate, "&type=monthly");
        }
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String jsonResponse) {
                        try {
                            // Totals and rows are reset before parsing so that an earlier period's
                            // numbers never add into this one.
                            dashboardModels = new ArrayList<>();
                            totalUpcomingCount = 0;
                            totalInprogressCount = 0;
                            totalCompletedCount = 0;
                            totalPPMCount = 0;
                            totalPauseCount = 0;
                            JSONObject response = new JSONObject(jsonResponse);
                            // Each element of the data array becomes one row; in weekly mode a row
                            // is a team, and in monthly mode a row is a week, labelled by
                            // week_info.
                            JSONArray jArray = response.optJSONArray("data");

                            for (int i = 0; i < jArray.length(); i++) {

                                JSONObject obj = jArray.optJSONObject(i);

                                int partner_id = obj.optInt("id");
                                String name = obj.optString(isWeek ? "name": "week_info");
                                int done_web = obj.optInt("completed_count");
                                int not_started_web = obj.optInt("upcoming_count");
                                int in_progress_web = obj.optInt("inprogres_count");
                                int missed_ppm_count = obj.optInt("missed_count");

                                int pause_ppm_count = obj.optInt("pause_count");

                                // Builds a label such as "Mar 04,2024 to Mar 10,2024" from the
                                // row's yyyy-MM-dd dates. Only monthly rows carry it into the
                                // model.
                                String strWeekDeatils = convertMonthFormat(obj.optString("week_start_date")) + " to " +convertMonthFormat(obj.optString("week_end_date"));
                                String week_start_date = obj.optString("week_start_date");
                                String week_end_date = obj.optString("week_end_date");

                                int week_of_year = obj.optInt("week_of_year");

                                // Past weeks count missed PPMs in place of upcoming ones
                                int upcoming_web = 0;
                                // An earlier year is treated as past and a later year as
                                // upcoming.
                                if (NavigationYear == ValidationUtils.getCurrentYear()) {
                                    // Example: in the current year with the current week at 20, a
                                    // row for week 18 with 3 completed and 2 missed gets
                                    // upcoming_web 5 and adds 2 to the upcoming total, which
                                    // loadData then labels Missed. A row for week 22 with 3
                                    // completed and 4 not started gets 7 and adds 4.
                                    if (week_of_year < ValidationUtils.getCurrentWeekOfYear()) {
                                        upcoming_web = done_web + missed_ppm_count;
                                        totalUpcomingCount = totalUpcomingCount + missed_ppm_count;
                                    }else {
                                        upcoming_web = done_web + not_started_web;
                                        totalUpcomingCount = totalUpcomingCount + not_started_web;
                                    }
                                }else if (NavigationYear > ValidationUtils.getCurrentYear()) {
                                    upcoming_web = done_web + not_started_web;
                                    totalUpcomingCount = totalUpcomingCount + not_started_web;
                                }else {
                                    upcoming_web = done_web + missed_ppm_count;
                                    totalUpcomingCount = totalUpcomingCount + missed_ppm_count;
                                }

                                // The row total is the completed count plus upcoming or missed,
                                // plus in progress and paused. Example: 3 + 2 + 1 + 4 gives 10.
                                int all = upcoming_web + in_progress_web + pause_ppm_count;

                                totalInprogressCount = totalInprogressCount + in_progress_web;

                                totalCompletedCount = totalCompletedCount + done_web;

                                totalPPMCount = totalPPMCount + all;

                                totalPauseCount = totalPauseCount + pause_ppm_count;

                                // Weekly rows keep an empty week label; monthly rows carry the
                                // date label so that a tap can pass it on to the list screen.
                                if(isWeek) {
                                    dashboardModels.add(new PPMDashboardModel(partner_id, name, all, done_web, not_started_web, missed_ppm_count, in_progress_web, week_of_year, "",week_start_date, week_end_date, pause_ppm_count));

                                }else{
                                    dashboardModels.add(new PPMDashboardModel(partner_id, name, all, done_web, not_started_web, missed_ppm_count, in_progress_web, week_of_year,strWeekDeatils, week_start_date, week_end_date, pause_ppm_count));

                                }

                            }

                            // The loading dialog closes before loadData draws the results; the
                            // error branch closes it too, so the spinner never stays open after a
                            // response.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();

                            loadData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                            mDialog.hide();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error", error.toString());
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                String title = "Alert", body = "";
                Context ctx = mContext;
                // An error code of -1 is treated as no connection and shows the internet message;
                // any other code comes with a server response whose body is shown as the alert
                // text.
                if (APIErrorStatus.getErrorCode(error) != -1) {
                    NetworkResponse networkResponse = error.networkResponse;
                    try {
                        body = new String(networkResponse.data, "utf-8");
                        if (networkResponse != null) {
                            // A 401 response starts a token refresh and returns without an alert;
                            // the refresh callback repeats the request.
                            if (error.networkResponse.statusCode == 401) {
                                refrechTokenForFragment.oAuthAuthendicationService();
                                return;
                            } else if (error.networkResponse.statusCode == 404) {
                                body = "No data found";
                                Utils.showAlertDialog(ctx, title, body, Toast.LENGTH_LONG);
                                return;
                            } else {
                                Utils.showAlertDialog(ctx, title, body, Toast.LENGTH_LONG);
                            }
                        }
                        return;

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        body = "Network Response Error Unable to Convert";
                    }
                } else {
                    // The message texts come from resources, so they follow the app's locale.
                    title = mContext.getResources().getString(R.string.internet_title);
                    body = mContext.getResources().getString(R.string.internet_msg);
                }
                Utils.showAlertDialog(ctx, title, body, Toast.LENGTH_LONG);
            }
        }) {
            /**
             * Passing OAuth Token
             */
            @Override
            public Map<String, String> getHeaders() {
                // Every request sends the header map from APIHeaderData, which carries the OAuth
                // token according to the comment above.
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Volley retries only while the retry count is at most the maximum; with -1 that test
        // fails on the first check, so a 30-second timeout or other failure is final.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);

    }

    @SuppressLint("SetTextI18n")
    private void loadData() {

        // In weekly mode the first tile is labelled and coloured Missed or Upcoming by comparing
        // the shown week with today's week: an earlier week of the current year, or any week of an
        // earlier year outside the current-week view, counts as Missed; every other case counts as
        // Upcoming. Monthly mode hides the summary.
        if (isWeek) {
            layoutOverallCount.setVisibility(View.VISIBLE);

                // This uses current_week, the shown week, whereas the response loop compares each
                // row's own week_of_year.
                if (NavigationYear == ValidationUtils.getCurrentYear()) {
                    if (current_week < ValidationUtils.getCurrentWeekOfYear()) {
                        txtUpcomingOverallLabel.setText("Missed");
                        CommonHelper.setTextViewColor(mContext, R.color.color_red, txtUpcomingPer);
                        CommonHelper.setTextViewColor(mContext, R.color.color_red, txtUpcomingCount);
                        prgUpcoming.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_inspection));
                        prgUpcoming.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_missed_ppm));

                    } else {
                        txtUpcomingOverallLabel.setText("Upcoming");
                        CommonHelper.setTextViewColor(mContext, R.color.colorMailRoomDevliver, txtUpcomingPer);
                        CommonHelper.setTextViewColor(mContext, R.color.colorMailRoomDevliver, txtUpcomingCount);
                        prgUpcoming.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_inspection));
                        prgUpcoming.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_upcoming_inspection));

                    }
                } else if (isCurrentWeekView || NavigationYear > ValidationUtils.getCurrentYear()) {
                    txtUpcomingOverallLabel.setText("Upcoming");
                    CommonHelper.setTextViewColor(mContext, R.color.colorMailRoomDevliver, txtUpcomingPer);
                    CommonHelper.setTextViewColor(mContext, R.color.colorMailRoomDevliver, txtUpcomingCount);
                    prgUpcoming.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_inspection));
                    prgUpcoming.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_upcoming_inspection));
                } else {
                    txtUpcomingOverallLabel.setText("Missed");
                    CommonHelper.setTextViewColor(mContext, R.color.color_red, txtUpcomingPer);
                    CommonHelper.setTextViewColor(mContext, R.color.color_red, txtUpcomingCount);
                    prgUpcoming.setBackground(mContext.getResources().getDrawable(R.drawable.circle_shape_inspection));
                    prgUpcoming.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.circular_progress_missed_ppm));
                }

        } else {
            layoutOverallCount.setVisibility(View.GONE);
        }

        // Counts are drawn before the percentages, and the percentages use the same totals.
        txtUpcomingCount.setText("" + totalUpcomingCount);
        txtInprogressCount.setText("" + totalInprogressCount);
        txtCompletedCount.setText("" + totalCompletedCount);
        txtTotalPauseCount.setText(""+totalPauseCount);
        txtTotalPPMCount.setText("Total PPM: " + totalPPMCount);

        // Each count is included in totalPPMCount, so with non-negative counts a positive count
        // means a non-zero divisor. Example: totals of 2 upcoming, 1 in progress, 3 completed and
        // 4 paused give 10, so the tiles show 20%, 10%, 30% and 40%; 1 of 3 would round 33.33 to
        // 33%.
        if (totalUpcomingCount > 0) {
            int per2 = (int) Math.round((double) (totalUpcomingCount * 100) / totalPPMCount);
            per2 = (int) (double) per2;
            txtUpcomingPer.setText(per2 + "%");
            prgUpcoming.setProgress(0);
            prgInprogress.setMax(100);
            prgUpcoming.setProgress(per2);
        } else {
            txtUpcomingPer.setText(0 + "%");
            prgUpcoming.setProgress(0);
        }

        if (totalInprogressCount > 0) {
            int per = (int) Math.round((double) (totalInprogressCount * 100) / totalPPMCount);
            per = (int) (double) per;
            txtInprogressPer.setText(per + "%");
            prgInprogress.setProgress(per);
        } else {
            txtInprogressPer.setText(0 + "%");
            prgInprogress.setProgress(0);
        }

        if (totalCompletedCount > 0) {
            int per1 = (int) Math.round((double) (totalCompletedCount * 100) / totalPPMCount);
            per1 = (int) (double) per1;
            txtCompletedPer.setText(per1 + "%");
            prgCompleted.setProgress(per1);
        } else {
            txtCompletedPer.setText(0 + "%");
            prgCompleted.setProgress(0);
        }

        if (totalPauseCount > 0) {
            int per1 = (int) Math.round((double) (totalPauseCount * 100) / totalPPMCount);
            per1 = (int) (double) per1;
            txtPausePrgsPer.setText(per1 + "%");
            prgsPause.setProgress(per1);
        } else {
            txtPausePrgsPer.setText(0 + "%");
            prgsPause.setProgress(0);
        }


        // An empty result hides the list and the summary and shows the no-data text, even though
        // the counts above have been written.
        if (dashboardModels.size() > 0) {
            txtNoDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            layoutOverallCount.setVisibility(View.VISIBLE);
            txtTotalPPMCount.setVisibility(View.VISIBLE);
            // A new adapter is built for each load, carrying the mode flags so that rows can apply
            // the same Missed or Upcoming rule.
            PPMDashboardCountAdapter adapter = new PPMDashboardCountAdapter(mContext, dashboardModels, PPMDashboardCountFragment.this, isWeek, currentYear, isCurrentWeekView);
            LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            CommonHelper.setDefaultItemAnimator(recyclerView);
            // The view cache is sized to the row count, so every row view is kept once it has been
            // created.
            recyclerView.setItemViewCacheSize(dashboardModels.size());
            recyclerView.setAdapter(adapter);

        } else {
            recyclerView.setVisibility(View.GONE);
            layoutOverallCount.setVisibility(View.GONE);
            txtTotalPPMCount.setVisibility(View.GONE);
            txtNoDataFound.setVisibility(View.VISIBLE);
        }

        // The arrows hidden in onClick become visible again here, once data from either source has
        // been drawn.
        imgInc.setVisibility(View.VISIBLE);
        imgDec.setVisibility(View.VISIBLE);


    }

    /**
     * Converts "yyyy-MM-dd" to "MMM dd,yyyy", for example "2024-03-04" to "Mar 04,2024"; it
     * returns null when parsing fails.
     */
    public String convertMonthFormat(String wdate) {
        String result = null;
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd,yyyy");
        try {
            result = outputFormat.format(inputFormat.parse(wdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The current-week view lists local rows and so works offline; any other week lists server
     * data, so the connection is checked and the internet alert shown when offline.
     */
    private void navigatePPMList(String state, String title) {
        if(isCurrentWeekView){
            toPPMListScreen(state, title);

        }else {
            if (Utils.isOnline(mContext)) {

                toPPMListScreen(state, title);
            } else {
                Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title),
                        mContext.getResources().getString(R.string.internet_msg),
                        Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Builds the filter for the summary tile that was tapped and opens the list screen. For the
     * current week it is an SQL query on the local scheduled-week table; otherwise it is a
     * domain-style list holding the company id, the date range, the state and the stored team ids.
     */
    private void toPPMListScreen(String state, String title) {
        String domain = "";
        if(isCurrentWeekView){
            domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_status = '" + state + "'";
        }else {
            String jsonTeamIds = ApplicationSettings.read("ppm_team_ids", "");
            // The team ids are the JSON array saved by onTeamResponse; when nothing has been
            // saved, domain stays empty.
            if(!jsonTeamIds.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(jsonTeamIds);
                // Example shape:
                // [["company_id",">=",5],["starts_on",">=","2024-03-04"],["ends_on","<=","2024-03-10"],["state","=","Completed"],["maintenance_team_id","in",[1,2]]].
                domain = "[[\"company_id\",\">=\"," + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0) + "],[\"starts_on\",\">=\",\"" + strStartDate + "\"],[\"ends_on\",\"<=\",\"" + strEndDate + "\"],[\"state\",\"=\",\"" + state + "\"],[\"maintenance_team_id\",\"in\"," + jsonArray + "]]";

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        }

        // The list screen receives the filter together with the mode flags and the period, so it
        // can tell a local query from a server domain.
        Bundle info = new Bundle();
        info.putString("domain", domain);
        info.putString("title", title);
        info.putString("status", state);
        info.putBoolean("is_week", isWeek);
        info.putBoolean("is_current_week_view", isCurrentWeekView);
        info.putString("week_info", "");
        info.putString("start_date", strStartDate);
        info.putString("end_date", strEndDate);
        // Both offsets are reset before leaving, so the next arrow press counts from the current
        // week again, the same week initView loads when the view is built.
        DecreaseWeek = 0;
        IncreaseWeek = 0;
        Navigation.findNavController(getView()).navigate(R.id.action_ppm_date_selection_to_ppm_lists, info);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            // Both arrows need a network even when the target week will be read locally.
            case R.id.imag_dec:

                if (Utils.isNetworkAvailable(mContext)) {
                    // At most one offset is non-zero, and the new offset is the old net offset
                    // minus one. Example: Decrease -2 followed by a forward tap sets Increase to
                    // -1 and Decrease to 0; another back tap sets Decrease to -2 and Increase to
                    // 0.
                    if (IncreaseWeek == 0) {
                        DecreaseWeek = DecreaseWeek - 1;
                    } else {
                        DecreaseWeek = IncreaseWeek - 1;
                        IncreaseWeek = 0;
                    }
                    // Both arrows stay hidden until loadData runs, which blocks taps while a
                    // period is loading.
                    imgInc.setVisibility(View.INVISIBLE);
                    imgDec.setVisibility(View.INVISIBLE);
                    if (isWeek) {
                        getWeekInformation(DecreaseWeek);
                    } else {
                        getMothInformation(DecreaseWeek);
                    }

                } else {
                    Toast.makeText(mContext, "This feature requires internet. Go online!", Toast.LENGTH_LONG).show();
                }


                break;
            // This mirrors the back arrow: the new offset is the old net offset plus one, and the
            // other field is cleared.
            case R.id.img_inc:
                if (Utils.isNetworkAvailable(mContext)) {

                    if (DecreaseWeek == 0) {
                        IncreaseWeek = IncreaseWeek + 1;
                    } else {
                        IncreaseWeek = DecreaseWeek + 1;
                        DecreaseWeek = 0;
                    }

                    imgInc.setVisibility(View.INVISIBLE);
                    imgDec.setVisibility(View.INVISIBLE);
                    if (isWeek) {
                        getWeekInformation(IncreaseWeek);
                    } else {
                        getMothInformation(IncreaseWeek);

                    }


                } else {
                    Toast.makeText(mContext, "This feature requires internet. Go online!", Toast.LENGTH_LONG).show();

                }

                break;

            // The weekly flag is stored before returning to the dashboard activity, and this
            // activity is finished.
            case R.id.img_ppm_date_back:
                ApplicationSettings.write("is_week", true);
                Intent i = new Intent(mContext, DashboardActivity.class);
                mContext.startActivity(i);
                getActivity().finish();

                break;
            case R.id.img_switch_month_week:


                // Switching mode restarts at offset 0, the period that contains today, and stores
                // the new mode.
                DecreaseWeek = 0;
                IncreaseWeek = 0;

                // The icon shows the mode that the next tap will switch to: a week icon while in
                // monthly mode, a month icon while in weekly mode.
                if (isWeek) {
                    isWeek = false;
                    CommonHelper.setImageDrawableFromResource(
                            mContext, R.drawable.ic_baseline_calendar_view_week, imgSwitchMonthWeek);
                    ApplicationSettings.write("is_week", isWeek);
                    getMothInformation(0);

                } else {
                    isWeek = true;
                    CommonHelper.setImageDrawableFromResource(
                            mContext, R.drawable.ic_baseline_calendar_month, imgSwitchMonthWeek);
                    ApplicationSettings.write("is_week", isWeek);
                    getWeekInformation(0);

                }

                break;

            // The tile opens Missed work instead of Upcoming under the same rule loadData uses for
            // its label, except that the current-week view always opens Upcoming.
            case R.id.layout_overall_upcoming:

                String state = "Upcoming", title = "Upcoming PPM";

                if (isCurrentWeekView) {
                    navigatePPMList(state, title);
                } else {
                    if (NavigationYear == ValidationUtils.getCurrentYear()) {
                        if (current_week < ValidationUtils.getCurrentWeekOfYear()) {
                                state = "Missed";
                                title = "Missed PPM";
                                navigatePPMList(state, title);

                            } else {
                                navigatePPMList(state, title);
                            }
                    } else if (isCurrentWeekView || NavigationYear > ValidationUtils.getCurrentYear()) {
                        navigatePPMList(state, title);
                    } else {
                        state = "Missed";
                        title = "Missed PPM";
                        navigatePPMList(state, title);

                    }
                }

                break;
                
            // state and title reuse the variables declared in the upcoming case, since the switch
            // cases share one scope.
            case R.id.layout_overall_pause:

                state = "Pause";
                title = "On-Hold PPM";
                navigatePPMList(state, title);
                break;

            case R.id.layout_inprogress_overall:

                state = "In Progress";
                title = "In Progress PPM";
                navigatePPMList(state, title);

                break;

            case R.id.layout_overall_completed:

                state = "Completed";
                title = "Completed PPM";
                navigatePPMList(state, title);

                break;

            // The stored help-desk page value is cleared before scanning. Request code 100 is the
            // one that onActivityResult checks.
            case R.id.layout_scan_qr:

                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE,"");
                int MY_PERMISSIONS_REQUEST_CAMERA = 100;
                Intent intent = new Intent(mContext, BarcodeActivity.class);
                startActivityForResult(intent, MY_PERMISSIONS_REQUEST_CAMERA);
                break;
            // The manual sync link is only acted on when online; otherwise the internet alert
            // appears.
            case R.id.txt_click_here_to_sync:
                if (Utils.isOnline(mContext)) {
                    consturctSyncNow();
                }else {
                    Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title),
                            mContext.getResources().getString(R.string.internet_msg),
                            Toast.LENGTH_LONG);
                }
                break;


        }

    }

    /**
     * Opens the sync dialog unless the background sync flag is set; in both cases the
     * pull-to-refresh indicator is stopped first.
     */
    private void consturctSyncNow() {
        if (!ApplicationSettings.read("is_background_sync", false)) {
            swipeLayout.setRefreshing(false);
            // The dialog is built on the UI thread, with a 100 ms delay posted through a Handler
            // on that thread's looper.
            requireActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showInspectionSyncDialog(mContext);

                        }
                    }, 100);
                }
            });


        } else {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the list filter for a tapped team row and status and opens the list screen. Weekly
     * rows filter by team id over the fragment's range, as SQL for the current-week view or as a
     * domain otherwise; monthly rows filter by the row's own week dates with no team term.
     */
    @Override
    public void onClickTeamScheduled(PPMDashboardModel model, String selectedStatus) {
        String domain = "";
        String page_title = model.getStrTeamName();
        // For "All" no state term is added, so every PPM of that team, or of that week in monthly
        // mode, is listed.
        if(selectedStatus.equalsIgnoreCase("All")) {
            if(isWeek){
                if (isCurrentWeekView) {
                    domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId();

                } else {
                    // Example result:
                    // [["company_id",">=",5],["maintenance_team_id","=",7],["starts_on",">=","2024-03-04"],["ends_on","<=","2024-03-10"]].
                    domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                            , strEndDate, "\"]]");
                }

            }else {
                domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                        .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                        , model.getStrEndDate(), "\"]]");
            }

        } else if (selectedStatus.equalsIgnoreCase("Upcoming")) {
            // An upcoming tap is rewritten to Missed for past rows, and selectedStatus is changed
            // too, so the list screen gets the status that was actually queried.
            if(isWeek) {
                if (NavigationYear >= ValidationUtils.getCurrentYear()) {
                    // A row counts as past when it lies in the current year and its week_of_year
                    // is before today's week; later weeks, and later years, keep Upcoming.
                    if (NavigationYear == ValidationUtils.getCurrentYear() && model.getWeekOfYear() < ValidationUtils.getCurrentWeekOfYear()) {
                        if (isCurrentWeekView) {
                            domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId() + " AND ppm_status = 'Missed'";

                        } else {
                            domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                                    , strEndDate, "\"],[\"state\",\"=\",\"Missed\"]]");
                        }

                        selectedStatus = "Missed";
                    } else {
                        if (isCurrentWeekView) {
                            domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId() + " AND ppm_status = 'Upcoming'";

                        } else {
                            domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                                    , strEndDate, "\"],[\"state\",\"=\",\"Upcoming\"]]");
                        }
                    }
                } else if (isCurrentWeekView) {
                    // Earlier years still query Upcoming locally when in the current-week view,
                    // but Missed from the server otherwise.
                    domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId() + " AND ppm_status = 'Upcoming'";
                    selectedStatus = "Upcoming";
                } else {
                    domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                            , strEndDate, "\"],[\"state\",\"=\",\"Missed\"]]");
                    selectedStatus = "Missed";
                }

            }else {
                // Monthly rows apply the same past-week test to each row's week_of_year and use
                // that row's own dates.
                if (NavigationYear >= ValidationUtils.getCurrentYear()) {
                    if (NavigationYear == ValidationUtils.getCurrentYear() && model.getWeekOfYear() < ValidationUtils.getCurrentWeekOfYear()) {

                        domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                                .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                                , model.getStrEndDate(), "\"],[\"state\",\"=\",\"Missed\"]]");

                        selectedStatus = "Missed";
                    } else {
                        domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                                .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                                , model.getStrEndDate(), "\"],[\"state\",\"=\",\"Upcoming\"]]");
                    }
                } else {
                    domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                            .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                            , model.getStrEndDate(), "\"],[\"state\",\"=\",\"Missed\"]]");

                    selectedStatus = "Missed";

                }
            }

        } else if (selectedStatus.equalsIgnoreCase("In Progress")) {
            if(isWeek){
                if (isCurrentWeekView) {
                    domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId() + " AND ppm_status = 'In Progress'";

                }else {
                    domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                            , strEndDate, "\"],[\"state\",\"=\",\"In Progress\"]]");
                }

            }else {
                domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                        .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                        , model.getStrEndDate(), "\"],[\"state\",\"=\",\"In Progress\"]]");
            }
        } else if (selectedStatus.equalsIgnoreCase("Completed")) {
            if(isWeek){
                if (isCurrentWeekView) {
                    domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId() + " AND ppm_status = 'Completed'";

                }else {
                    domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                            , strEndDate, "\"],[\"state\",\"=\",\"Completed\"]]");
                }

            }else {
                domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                        .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                        , model.getStrEndDate(), "\"],[\"state\",\"=\",\"Completed\"]]");
            }
        } else if (selectedStatus.equalsIgnoreCase("Pause")) {
            if(isWeek){
                if (isCurrentWeekView) {
                    domain = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_maintenance_team_id = " + model.getTeamId() + " AND ppm_status = 'Pause'";

                }else {
                    domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"maintenance_team_id\",\"=\",").append(model.getTeamId()).append("],[\"starts_on\",\">=\",\"").append(strStartDate).append("\"],[\"ends_on\",\"<=\",\"")
                            , strEndDate, "\"],[\"state\",\"=\",\"Pause\"]]");
                }

            }else {
                domain = RequestParams.appendAndBuild(new StringBuilder("[[\"company_id\",\">=\",").append(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0)).append("],[\"starts_on\",\">=\",\"")

                        .append(model.getStrStartDate()).append("\"],[\"ends_on\",\"<=\",\"")
                        , model.getStrEndDate(), "\"],[\"state\",\"=\",\"Pause\"]]");
            }
        }

        // start_date and end_date come from the row, not from the fragment fields; in monthly mode
        // these are that week's dates.
        Bundle info = new Bundle();
        info.putString("domain", domain);
        info.putString("title", page_title);
        info.putString("status", selectedStatus);
        info.putBoolean("is_week", isWeek);
        info.putBoolean("is_current_week_view", isCurrentWeekView);
        info.putString("week_info", model.getStrWeekDetails());
        info.putString("start_date", model.getStrStartDate());
        info.putString("end_date", model.getStrEndDate());
        info.putInt("team_id", model.getTeamId());
        info.putBoolean("is_scan", false);
        DecreaseWeek = 0;
        IncreaseWeek = 0;
        Navigation.findNavController(getView()).navigate(R.id.action_ppm_date_selection_to_ppm_lists, info);

    }

    /**
     * Called after the token refresh started by a 401 response, so the failed count request is
     * sent again.
     */
    @Override
    public void tokenResponse() {
        getDashboardCountAPI();
    }

    /**
     * Builds the sync dialog and starts its chain of steps. If today's week has no local data, the
     * work-order step is hidden and the team request starts at once; otherwise the captured
     * work-order data is synced first, and woSyncResponse continues with the teams. Later steps
     * are driven by onTeamResponse, onScheduleResponse and onChecklistDownloadedStatus.
     */
    @SuppressLint("ResourceAsColor")
    public void showInspectionSyncDialog(Context context) {
        try {

            // The dialog layout is shared with the inspection checklist download; only the PPM
            // section is shown further down.
            alertErrorDialog = new Dialog(context);
            alertErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertErrorDialog.setContentView(R.layout.fragment_inspection_checklist_download_action_dialog);
            Window window = alertErrorDialog.getWindow();
            Objects.requireNonNull(window);
            window.getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertErrorDialog.getWindow().getAttributes());
            // Width and height are set to wrap content on a copy of the current window attributes,
            // which is applied once the dialog has been shown.
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertErrorDialog.show();
            alertErrorDialog.getWindow().setAttributes(layoutParams);
            TextView txtTitle = (TextView) alertErrorDialog.findViewById(R.id.textViewTitle);
            txtTitle.setText("52 Week PPM");

            barSmartLogger = (ProgressBar) alertErrorDialog.findViewById(R.id.bar_smartlogger);
            imgEquSmartloggerSuccess = (ImageView) alertErrorDialog.findViewById(R.id.img_smart_logger_equ_success);
            imgEquSmartloggerFailiure = (ImageView) alertErrorDialog.findViewById(R.id.img_smart_logger_equ_failier);
            LinearLayout layoutSmartLogger = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_smart_logger_equipment);
            imgError = (ImageView) alertErrorDialog.findViewById(R.id.img_error_icon);
            txtErrorMsg = (TextView) alertErrorDialog.findViewById(R.id.txt_error_msg);

            layoutInspectionSyncAlertDialogBottomOperation = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_inspection_dialog_bottom_operation);
            layoutErrorMsg = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_error_msg);


            // The inspection section is hidden and the PPM section shown, so only the schedule and
            // checklist rows appear.
            LinearLayout layoutInsCheckDownload = alertErrorDialog.findViewById(R.id.layout_inspection_download_content);
            layoutInsCheckDownload.setVisibility(View.GONE);

            LinearLayout layoutPPMDownload = alertErrorDialog.findViewById(R.id.layout_ppm_download_content);
            layoutPPMDownload.setVisibility(View.VISIBLE);


            layoutPPMSchedule = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_ppm_schedule);
            layoutPPMSchedulerChecklist = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_ppm_scheduler_checklist);
            prgPPMSchedule = (ProgressBar) alertErrorDialog.findViewById(R.id.bar_ppm_schedule);
            imgPPMScheduleSuccess = (ImageView) alertErrorDialog.findViewById(R.id.img_ppm_schedule_success);
            imgPPMScheduleFail = (ImageView) alertErrorDialog.findViewById(R.id.img_ppm_schedule_failier);

            prgPPMShedulerChecklist = (ProgressBar) alertErrorDialog.findViewById(R.id.bar_ppm_scheduler_checklist);
            imgPPMSchedulerChecklistSuccess = (ImageView) alertErrorDialog.findViewById(R.id.img_ppm_scheduler_checklist_success);
            imgPPMSchedulerChecklistFail = (ImageView) alertErrorDialog.findViewById(R.id.img_ppm_scheduler_checklist_failier);

            // With no local rows for today's week there is no captured work-order data to send, so
            // the spinner and list are hidden and the team request starts straight away.
            if(!isWeekPPMisAvailable()){
                layoutSmartLogger.setVisibility(View.GONE);
                prgsPPM.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.GONE);
                prgPPMSchedule.setVisibility(View.VISIBLE);
                apiCall.callTeamsId();

            }else {
                // With local rows present, captured work-order data goes up first, and its result
                // arrives in woSyncResponse.
                layoutSmartLogger.setVisibility(View.VISIBLE);
                barSmartLogger.setVisibility(View.VISIBLE);
                workOrderCapturedDataSync.startWoSync();
            }

            TextView txtSendMail = alertErrorDialog.findViewById(R.id.txt_view_report_details);
            txtSendMail.setPaintFlags(txtSendMail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtSendMail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Utils.sendFeedbackEmail(context);
                }
            });

            // The btn_logout button closes the dialog without retrying and brings back the list in
            // place of the spinner.
            alertErrorDialog.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertErrorDialog.dismiss();
                    prgsPPM.setVisibility(View.GONE);
                    swipeLayout.setVisibility(View.VISIBLE);
                }
            });

            // Retry closes this dialog and builds a new one, which runs the whole chain again from
            // its first step.
            alertErrorDialog.findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertErrorDialog.dismiss();
                    showInspectionSyncDialog(context);
                }
            });

            // The dialog cannot be cancelled with back or outside taps; it closes only by a button
            // or by a successful final step.
            alertErrorDialog.setCancelable(false);

            alertErrorDialog.show();

        } catch (OutOfMemoryError o) {
            // An OutOfMemoryError while building the dialog is caught, and a garbage collection is
            // requested.
            System.gc();

        }


    }

    /**
     * Result of the work-order sync step. On success the step is marked done and the team request
     * starts; on failure the error area and buttons are shown.
     */
    @Override
    public void woSyncResponse(boolean isSuccess, String message) {
        if(isSuccess){
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.GONE);
            barSmartLogger.setVisibility(View.GONE);
            imgEquSmartloggerSuccess.setVisibility(View.VISIBLE);
            imgEquSmartloggerFailiure.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);
            // The schedule row's spinner is shown before the team request so that the next step is
            // visible while it runs.
            prgPPMSchedule.setVisibility(View.VISIBLE);
            apiCall.callTeamsId();


        }else {
            barSmartLogger.setVisibility(View.GONE);
            imgEquSmartloggerSuccess.setVisibility(View.GONE);
            imgEquSmartloggerFailiure.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
            layoutErrorMsg.setVisibility(View.VISIBLE);

            // An empty message is read as a lost connection; any other message gets the generic
            // server error text and icon.
            if(message.equalsIgnoreCase("")){
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);

            }else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);

            }
        }

    }

    /**
     * Receives the maintenance teams. A non-empty array is saved for later server filters and used
     * to fetch this week's schedule; an empty one either ends the sync as a success or shows an
     * error, depending on the data value.
     */
    @Override
    public void onTeamResponse(JSONArray jsonArray, String data) {

        if(jsonArray.length() > 0) {
            // The saved array is the team list that toPPMListScreen puts into its domain filter
            // for weeks loaded from the server.
            ApplicationSettings.write("ppm_team_ids", jsonArray.toString());
            getAPIWeekInformation(jsonArray);

        }else {
            prgsPPM.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            // "no_teams_configuration" counts as success: both steps are marked done through
            // onChecklistDownloadedStatus, which records the sync time and closes the dialog.
            if(data.equalsIgnoreCase("no_teams_configuration")){
                prgPPMSchedule.setVisibility(View.GONE);
                imgPPMScheduleSuccess.setVisibility(View.VISIBLE);
                imgPPMScheduleFail.setVisibility(View.GONE);
                layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.GONE);
                layoutErrorMsg.setVisibility(View.GONE);
                txtErrorMsg.setVisibility(View.GONE);
                imgError.setVisibility(View.GONE);
                // Called directly with success and an empty message, so the sync time is written
                // even though nothing was downloaded.
                onChecklistDownloadedStatus(true, "");

            }else {
                prgPPMSchedule.setVisibility(View.GONE);
                imgPPMScheduleSuccess.setVisibility(View.GONE);
                imgPPMScheduleFail.setVisibility(View.VISIBLE);
                layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
                layoutErrorMsg.setVisibility(View.VISIBLE);
                txtErrorMsg.setVisibility(View.VISIBLE);
                imgError.setVisibility(View.VISIBLE);
                if(data.equalsIgnoreCase("")){
                    txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                    CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);

                }else {
                    txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                    CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
                }
            }

            // Whatever local rows exist are counted again after an empty team result.
            if (isCurrentWeekView) {
                getPPMOfflineCount();
            }
        }
    }


    /**
     * Result of the scheduled-PPM step. On success, a new week goes on to download checklists;
     * otherwise the sync ends here with both rows marked done. A failure shows the error area and
     * buttons.
     */
    @Override
    public void onScheduleResponse(boolean isSuccess, String message) {
        if(isSuccess){
            prgPPMSchedule.setVisibility(View.GONE);
            imgPPMScheduleSuccess.setVisibility(View.VISIBLE);
            imgPPMScheduleFail.setVisibility(View.GONE);
            prgPPMShedulerChecklist.setVisibility(View.VISIBLE);
            imgPPMSchedulerChecklistSuccess.setVisibility(View.GONE);
            imgPPMSchedulerChecklistFail.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);
            // Only a sync that follows deletion of the previous week's data fetches checklists;
            // others finish without that step.
            if(isNewWeek){
                apiCall.getListOfPPMCheckListId();
            }else {
                prgsPPM.setVisibility(View.GONE);
                swipeLayout.setVisibility(View.VISIBLE);
                prgPPMShedulerChecklist.setVisibility(View.GONE);
                imgPPMSchedulerChecklistSuccess.setVisibility(View.VISIBLE);
                imgPPMSchedulerChecklistFail.setVisibility(View.GONE);
                layoutErrorMsg.setVisibility(View.GONE);
                txtErrorMsg.setVisibility(View.GONE);
                imgError.setVisibility(View.GONE);
                // Record the sync time and refresh the counts after a short delay
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After the 500 ms delay the sync time is written in the format
                                // that setLastSyncTime reads back, the dialog is closed, and the
                                // counts are reloaded from the local tables.
                                Date currentTime = new Date();
                                String currentTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s").format(currentTime);
                                ApplicationSettings.write(Utils.LAST_SYNC_PPM_SCHEDULE, currentTime1);
                                alertErrorDialog.dismiss();
                                setLastSyncTime();
                                getPPMOfflineCount();
                            }
                        }, 500);
                    }
                });
            }

        }else {
            prgsPPM.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            prgPPMSchedule.setVisibility(View.GONE);
            imgPPMScheduleSuccess.setVisibility(View.GONE);
            imgPPMScheduleFail.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
            layoutErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);
            if(message.equalsIgnoreCase("")){
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);

            }else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
            }
        }

    }

    /**
     * Final result of the checklist step. Success writes the sync time, closes the dialog and
     * reloads the local counts; failure marks the row failed and keeps the dialog open with retry.
     */
    @Override
    public void onChecklistDownloadedStatus(boolean isSuccess, String message) {
        if(isSuccess){
            prgsPPM.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            prgPPMShedulerChecklist.setVisibility(View.GONE);
            imgPPMSchedulerChecklistSuccess.setVisibility(View.VISIBLE);
            imgPPMSchedulerChecklistFail.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);


            //SET LAST SYNC TIME
            Date currentTime = new Date();
            // Same stamp and format as in onScheduleResponse, so setLastSyncTime can read it back
            // whichever step finished the sync.
            String currentTime1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:s").format(currentTime);
            ApplicationSettings.write(Utils.LAST_SYNC_PPM_SCHEDULE, currentTime1);
            alertErrorDialog.dismiss();
            setLastSyncTime();
            getPPMOfflineCount();
        }else {
            prgsPPM.setVisibility(View.GONE);
            swipeLayout.setVisibility(View.VISIBLE);
            prgPPMShedulerChecklist.setVisibility(View.GONE);
            imgPPMSchedulerChecklistSuccess.setVisibility(View.GONE);
            imgPPMSchedulerChecklistFail.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
            layoutErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);
            if(message.equalsIgnoreCase("")){
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);

            }else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
            }
        }

    }

    /**
     * Required by an implemented callback interface; status log responses are ignored here.
     */
    @Override
    public void onStatusLogResponse(String response) {
    }

    /**
     * Computes this week's Monday-to-Sunday range no matter which week is shown, then asks for the
     * scheduled PPMs of the given teams. The local strStartDate and strEndDate hide the fields, so
     * the shown range stays unchanged.
     */
    private void getAPIWeekInformation(JSONArray jsonArray) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        int currentYear = ValidationUtils.getCurrentYear();
        int currentMonth = calendar.get(Calendar.YEAR);
        int fistDayOfWeek = calendar.getFirstDayOfWeek();

        System.out.println("Current week = " + Calendar.DAY_OF_WEEK);
        SimpleDateFormat format = new SimpleDateFormat("MMM dd,yyyy", Locale.getDefault());

        String currentWeekFirstday = format.format(calendar.getTime());

        // Last day of the week (Sunday)
        calendar.add(Calendar.DATE, 6);
        String currentWeekLastDay = format.format(calendar.getTime());

        String strStartDate = parseDateFormate(currentWeekFirstday);
        String strEndDate = parseDateFormate(currentWeekLastDay);

        // When the number of teams differs from the number of locally stored teams, the stored
        // sync time and all local PPM data are cleared before the download, so no team's rows are
        // kept from an earlier team set.
        if(jsonArray.length()!= helper.getPPMTeamsCount()){
            ApplicationSettings.write(Utils.LAST_SYNC_PPM_SCHEDULE, "");
            helper.clearPPMData();
        }
        // The download's result comes back through onScheduleResponse.
        apiCall.callScheduledPPMLists(jsonArray, strStartDate, strEndDate);
    }

    /**
     * Shows how long ago the last PPM sync happened, or hides both sync labels when no time is
     * stored.
     */
    @SuppressLint("SetTextI18n")
    private void setLastSyncTime() {

        // An empty value means no completed sync, or one cleared by getAPIWeekInformation after a
        // change in the team set.
        String lastSyncPPMSchedule = ApplicationSettings.read(Utils.LAST_SYNC_PPM_SCHEDULE, "");
        if (!lastSyncPPMSchedule.equalsIgnoreCase("")) {
            txt_last_sync_from_server.setVisibility(View.VISIBLE);
            txtClickHeretoSync.setVisibility(View.GONE);
            TimeAgo timeAgo = new TimeAgo(mContext);
            // The stored string is turned into a Date and passed to TimeAgo, giving text that is
            // placed in the sentence below.
            Date lastSyncate = Utils.stringToDateFormat(lastSyncPPMSchedule);
            String timeAgoString = timeAgo.getTimeAgo(lastSyncate);
            txt_last_sync_from_server.setText("Last sync with the server occurred " + timeAgoString + ".\n Pull down on the screen to sync again.");
        } else {
            txt_last_sync_from_server.setVisibility(View.GONE);
            txtClickHeretoSync.setVisibility(View.GONE);
        }
    }


    /**
     * Counts local PPMs per stored team and status, sums them like the server response and calls
     * loadData. Each row gets the fragment's strStartDate, strEndDate and current_week, since
     * local data covers one week.
     */
    private void getPPMOfflineCount() {

        dashboardModels = new ArrayList<>();
        totalUpcomingCount = 0;
        totalInprogressCount = 0;
        totalCompletedCount = 0;
        totalPauseCount = 0;
        totalPPMCount = 0;

        // One database query runs per status per team, so five status counts are read for each
        // team.
        ArrayList<BlockModel>  dashboardTeams = helper.getPPMDashboardTeams();
        for(int k=0; k< dashboardTeams.size(); k++) {
            int team_id = dashboardTeams.get(k).getId();
            String name = dashboardTeams.get(k).getStrDisplayname();
            int done_web = helper.getPPMStatus("Completed", team_id);
            int not_started_web = helper.getPPMStatus("Upcoming", team_id);
            int in_progress_web = helper.getPPMStatus("In Progress", team_id);
            int missed_ppm_count = helper.getPPMStatus("Missed", team_id);
            int pause_ppm_count = helper.getPPMStatus("Pause", team_id);

            // Built from the shown range; only monthly rows use it, for example "Mar 04,2024 to
            // Mar 10,2024".
            String strWeekDeatils = convertMonthFormat(strStartDate) + " to " +convertMonthFormat(strEndDate);
            String week_start_date = strStartDate;
            String week_end_date = strEndDate;

            int week_of_year = current_week;

            // Past weeks count missed PPMs in place of upcoming ones
            int upcoming_web = 0;
                // Same rule as the server response for the current year; in another year, being in
                // the current-week view decides whether upcoming or missed counts are used, rather
                // than comparing the years.
                if (NavigationYear == ValidationUtils.getCurrentYear()) {
                    if (week_of_year < ValidationUtils.getCurrentWeekOfYear()) {
                        upcoming_web = done_web + missed_ppm_count;
                        totalUpcomingCount = totalUpcomingCount + missed_ppm_count;
                    }else {
                        upcoming_web = done_web + not_started_web;
                        totalUpcomingCount = totalUpcomingCount + not_started_web;
                    }
                }else if(isCurrentWeekView) {
                    upcoming_web = done_web + not_started_web;
                    totalUpcomingCount = totalUpcomingCount + not_started_web;
                }else {
                    upcoming_web = done_web + missed_ppm_count;
                    totalUpcomingCount = totalUpcomingCount + missed_ppm_count;
                }
            // Example: 3 completed, 2 upcoming, 1 in progress and 4 paused give a row total of 10,
            // and the totals grow by 2, 1, 3 and 4.
            int all = upcoming_web + in_progress_web + pause_ppm_count;

            totalInprogressCount = totalInprogressCount + in_progress_web;

            totalCompletedCount = totalCompletedCount + done_web;

            totalPPMCount = totalPPMCount + all;

            totalPauseCount = totalPauseCount + pause_ppm_count;


            // The monthly branch passes the same dates as the weekly one but with the week label
            // filled in.
            if(isWeek) {
                dashboardModels.add(new PPMDashboardModel(team_id, name, all, done_web, not_started_web, missed_ppm_count, in_progress_web, current_week, "",week_start_date, week_end_date, pause_ppm_count));

            }else{
                dashboardModels.add(new PPMDashboardModel(team_id, name, all, done_web, not_started_web, missed_ppm_count, in_progress_web, current_week,strWeekDeatils, strStartDate, strEndDate, pause_ppm_count));

            }

        }

        // loadData also brings back the arrows that onClick hid before loading.
        loadData();
    }

    /**
     * Returns the second dash-separated part of a scanned code, or "" when there is no dash.
     * Examples: "ABC-123" gives "123", "A-B-C" gives "B", "ABC" gives "".
     */
    private String splitQRCode(String strQrData) {
        String[] splited = strQrData.split("-");
        String part = "";
        // split drops trailing empty strings, so "ABC-" yields one part and returns "".
        if ((splited.length > 1) && (splited.length != 0)) {
            part = splited[1];
        }
        return part;
    }

    /**
     * Handles the QR scan started from the scan tile with request code 100; other codes and
     * cancelled scans are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // A missing barcode extra makes requireNonNull throw instead of continuing with
                // null.
                String barcode = data.getStringExtra("barcode");
                Objects.requireNonNull(barcode);

                // A code without a second dash part is reported as invalid and no navigation
                // happens.
                String assetSeq = splitQRCode(barcode);
                if (assetSeq.equalsIgnoreCase("")) {
                    Toast.makeText(mContext, "Invalid QR Code.", Toast.LENGTH_LONG).show();

                } else {
                    // The whole barcode, not just the extracted part, is passed on, and the list
                    // opens in current-week mode with status All; the offsets are reset as in the
                    // other navigation paths.
                    Bundle info = new Bundle();
                    info.putString("asset_seq", barcode);
                    info.putBoolean("is_scan", true);
                    info.putBoolean("is_current_week_view", true);
                    info.putString("status","All");
                    info.putString("title","52 Week PPM");
                    DecreaseWeek = 0;
                    IncreaseWeek = 0;
                    Navigation.findNavController(getView()).navigate(R.id.action_ppm_date_selection_to_ppm_lists, info);

                }
            }
        }
    }



}
