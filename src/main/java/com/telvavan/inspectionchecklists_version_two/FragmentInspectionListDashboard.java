/*
 * Shows the inspection dashboard: per-team counts of scheduled, completed, upcoming and missed
 * inspections, overall totals with percentage bars, and a QR scan entry point that opens a
 * matching asset's checklist. The technician view reads its counts from the local DatabaseHelper.
 * The other view sends a one-day UTC window to InspectionChecklistFragmentAPICall.
 * isCheckTechnicianDashboard chooses between them in initView, onStart and getDayStartEndTime. A
 * sync dialog chains remote stages through callbacks: the captured-data upload (skipped when
 * isNew), then schedules, checklists and logs, each success starting the next request, with the
 * last stage recording the sync time and redrawing from the database. The dialog's widget fields
 * are assigned only in showInspectionSyncDialog, so the sync callbacks depend on that dialog
 * having been built first.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.adapter.InspectionDashboardAdapter;
import com.telvavan.inspectionchecklists.apicall.InspectionCapturedDataSync;
import com.telvavan.inspectionchecklists.apicall.InspectionChecklistFragmentAPICall;
import com.telvavan.inspectionchecklists.model.InspectionDashboardModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.settings.apicall.SettingsFragmentAPICall;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.TimeAgo;
import com.telvavan.utils.Utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself as the listener to its three API helpers and to the list adapter, so network
 * results and row taps from them come back to this instance, which then updates the views bound in
 * initView or showInspectionSyncDialog.
 */
public class FragmentInspectionListDashboard extends Fragment implements View.OnClickListener, InspectionChecklistFragmentAPICall.CreateWOAPIResponse, InspectionDashboardAdapter.InspectionDashboardListListener, SettingsFragmentAPICall.SettingsAPIResponse, InspectionCapturedDataSync.InsepctionCapturedAPIResponse {


    RecyclerView recyclerView;
    InspectionDashboardAdapter mAdapter;
    /**
     * Replaced by a new list on each populate call; its size also sets the RecyclerView's view
     * cache size.
     */
    private ArrayList<InspectionDashboardModel> dashboardModels;
    /**
     * Sync progress dialog, rebuilt by every showInspectionSyncDialog call; the stage widget
     * fields below point into whichever instance was built last.
     */
    private Dialog alertErrorDialog;
    TextView txtHeader, txtHeaderDate, txtDueNowPer, txtDueCount,txt_header_helpdesk_name,txtTechnicianCompletedPer;
    TextView txtCompletedCount, txtUpcomingCount, txtMissedCount, txtCompletedOutOf, txtUpcomingOutOf, txtMissedOutOf, txtCompletedPer, txtUpcomingPer, txtMissedPer, txt_last_sync_from_server, txtDueOutOf;
    private TextView txtScheduledCount;
    ProgressBar prgCompleted, prgUpcoming, prgMissed, prgDue,prgTechCompleted;
    DatabaseHelper helper;
    String display_name;
    SwipeRefreshLayout swipeLayout;
    RelativeLayout layoutScanQR;
    private LinearLayout layoutTechnicianDashboard;
    TextView txtTechnicianUpcomingCount, txtTechnicianUpcomingOutofCount, txtTechnicianUpcomingPer,
            txtTechnicianCompletedCount,txtTechCompletedOutofCount;
    ProgressBar prgTechicianUpcoming;
    /**
     * These stage spinners and success/failure icons live in the sync dialog, not in the fragment
     * layout, so they stay null until showInspectionSyncDialog has run, and the sync callbacks
     * that touch them rely on that order.
     */
    private ProgressBar barSmartLogger,prgInspectionSchedule,prgInspectionChecklist,prgInspectionLogs;
    private ImageView imgInspectionScheduleSuccess,imgInspectionScheduleFailiure,imgInspectionChecklistSuccess,imgInspectionChecklistFailiure,
    imgInspectionLogsSuccess,imgInspectionLogsFailiure,imgEquSmartloggerSuccess,imgEquSmartloggerFailiure;
    /**
     * Error icon, message and bottom button row of the sync dialog, switched between the
     * internet-disconnect style and the server-error style by the failure callbacks.
     */
    private ImageView imgError;
    private TextView txtErrorMsg;
    private LinearLayout layoutInspectionSyncAlertDialogBottomOperation,layoutErrorMsg;
    private ProgressBar progressBar;
    private TextView txtNoSchFound;
    private InspectionChecklistFragmentAPICall apiCall;
    private InspectionCapturedDataSync inspectionCapturedDataSync;
    private SettingsFragmentAPICall inspectionSettingsApiCall;
    private Runnable runnable;
    private Handler handler = new Handler();
    private Context mContext;
    private View view;
    /**
     * Cumulative day offset applied to selectedDate by the arrow buttons: two increments and one
     * decrement leave it at 1, meaning the day after selectedDate.
     */
    private int DateIncrement = 0;
    /**
     * UTC start and end of the shown day, built by getDayStartEndTime and joined into
     * strCondition.
     */
    private String strStartDate;
    private String strEndDate;
    /**
     * Day shown after arrow navigation; when the offset is non-zero it carries a trailing midnight
     * time part.
     */
    private String strCurrentSelectedDate = "";
    /**
     * Base day, set to Utils.getCurrentDate() in initView and not changed by the arrows, which is
     * why DateIncrement is applied to it as a running total.
     */
    private String selectedDate = "";
    boolean isDisplay = false;
    /**
     * When true, the sync dialog skips the captured-data upload and starts with schedules. onStart
     * sets it when the database reports no status update, and a successful logs stage clears it.
     */
    private boolean isNew = false;
    /**
     * Query string of start_date and end_date, used only by the non-technician dashboard request.
     */
    String strCondition = "";

    /**
     * Converts the date from a given format to a UTC date-time string.
     *
     * @param strDate The date string in the format 'dd/MMM/yyyy'.
     * @return The date string in the format 'yyyy-MM-dd HH:mm:ss'.
     */
    public static String convertAPIMySiftsDate(String strDate) {
        String convertedDate = "";
        // Parsing uses Locale.ENGLISH so it can read the English month abbreviations that
        // getDayStartEndTime produces, whatever the device language.
        SimpleDateFormat aformat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date adate = null;
        try {
            adate = aformat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The input has no time part, so the parsed Date is midnight in the device's default time
        // zone. CommonHelper.formatDateInZone then renders it with this pattern for the UTC zone.
        SimpleDateFormat bformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        convertedDate = CommonHelper.formatDateInZone("UTC", bformat, adate);
        return convertedDate;

    }

    /**
     * Moves the displayed date back and performs the necessary actions.
     *
     * This method calculates the new date by adding the value of `DateIncrement` (already decremented
     * by the caller) to the selected date. It then sets the `strCurrentSelectedDate` to that date and
     * updates the UI accordingly. The `getDayStartEndTime` method is called to perform additional actions
     * based on the updated date.
     *
     * @see Calendar
     * @see DateFormat
     * @see SimpleDateFormat
     * @see ParseException
     * @see Date
     */
    private void getDecrementDate() {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        try {
            // Parses selectedDate rather than the last shown day, so the offset counts from the
            // base day each time.
            Date date = dateFormat.parse(selectedDate);
            Objects.requireNonNull(date);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An offset of zero means the base day itself, so selectedDate is reused unchanged. Any
        // other offset moves the calendar; for example, -1 gives the day before selectedDate.
        if (DateIncrement != 0) {
            calendar.add(Calendar.DATE, DateIncrement);
            strCurrentSelectedDate = dateFormat.format(calendar.getTime());
            // The appended midnight time does not disturb the parse in getDayStartEndTime, because
            // DateFormat.parse(String) needs only a leading match of dd/MMM/yyyy and ignores the
            // rest.
            strCurrentSelectedDate = strCurrentSelectedDate + " " + "00:00:00";
        } else {
            strCurrentSelectedDate = selectedDate;
        }
        // Reloads the header date and the counts for the newly chosen day.
        getDayStartEndTime(strCurrentSelectedDate);
    }

    /**
     * Increments the selected date by the specified number of days and performs the necessary actions.
     *
     * This method calculates the incremented date by adding the value of `DateIncrement` to the
     * selected date. It then sets the `strCurrentSelectedDate` to the incremented date and
     * updates the UI accordingly. The `getDayStartEndTime` method is called to perform additional actions
     * based on the updated date.
     *
     * @see Calendar
     * @see DateFormat
     * @see SimpleDateFormat
     * @see ParseException
     * @see Date
     */
    private void getIncrementedDate() {
        Calendar calendar = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        try {
            // As in getDecrementDate, the running offset is applied to the unchanged base day, not
            // to the day currently shown.
            Date date = dateFormat.parse(selectedDate);
            Objects.requireNonNull(date);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A zero offset, reached for example after one increment and one decrement, returns to
        // selectedDate itself.
        if (DateIncrement != 0) {
            calendar.add(Calendar.DATE, DateIncrement);
            strCurrentSelectedDate = dateFormat.format(calendar.getTime());
            strCurrentSelectedDate = strCurrentSelectedDate + " " + "00:00:00";
        } else {
            strCurrentSelectedDate = selectedDate;
        }
        // Hides the list and requests or rebuilds the counts for the new day.
        getDayStartEndTime(strCurrentSelectedDate);
    }

    /**
     * Populates the team's response by parsing the JSON response and creating InspectionDashboardModel objects.
     *
     * This method takes the response as a JSON string and parses it to extract the necessary data.
     * It creates InspectionDashboardModel objects for each team and adds them to the list `dashboardModels`.
     * The `dashboardModels` list is then used to populate a RecyclerView adapter, and the adapter is set to
     * the `recyclerView` for display.
     *
     * @param response The JSON response containing team inspection data.
     */
    private void populateTeamsResponse(String response) {
        // A fresh list on each call, so teams from an earlier response never carry over.
        dashboardModels = new ArrayList<>();
        try {
            JSONObject mainObject = new JSONObject(response);
            // Each element of data becomes one row holding id, name and the four counts. optInt
            // turns a missing number into 0.
            JSONArray responseData = mainObject.optJSONArray("data");
            for (int i = 0; i < responseData.length(); i++) {
                JSONObject dataObj = responseData.optJSONObject(i);
                int teamId = dataObj.optInt("id");
                String strTeamName = dataObj.optString("name");
                int scheduledCount = dataObj.optInt("total_count");
                int completedCount = dataObj.optInt("completed_count");
                int upComingCount = dataObj.optInt("upcoming_count");
                int missedCount = dataObj.optInt("missed_count");

                InspectionDashboardModel sModel = new InspectionDashboardModel(teamId, strTeamName, scheduledCount, completedCount, upComingCount, missedCount);
                dashboardModels.add(sModel);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new adapter is built on every call instead of refreshing the old one. This fragment is
        // its row listener, so taps come back to onClickScheduled or onClickCompleted.
        mAdapter = new InspectionDashboardAdapter(mContext, dashboardModels, this);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        CommonHelper.setDefaultItemAnimator(recyclerView);
        // Caching as many item views as there are rows keeps every row's view alive while
        // scrolling.
        recyclerView.setItemViewCacheSize(dashboardModels.size());
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Populates the technician dashboard data.
     * This method retrieves the necessary data from the local database, calculates the counts and percentages
     * of upcoming, completed, and missed inspections, and updates the UI accordingly.
     *
     */
    private void populateTechnicianDashboardData() {

        // Performance trace around the database read and UI update, stopped at the end of the
        // method.
        final Trace trace = FirebasePerformance.getInstance().newTrace("Inspection_Checklist_From_Database");
        trace.start();

        // Refreshes the "last sync" text from the stored stamp before the counts are drawn.
        setLastSyncTime();
        dashboardModels = new ArrayList();
        // The database returns one model per team with its four counts; these feed both the
        // summary cards and the list.
        dashboardModels = helper.getTeamwiseLogCount();
        int upcomingCount = 0;
        int completedCount = 0;
        int missedCount = 0;
        int scheduledCount = 0;
        // Totals are summed across teams; for example, teams with 2 and 3 completed give 5
        // completed.
        for (int i = 0; i < dashboardModels.size(); i++) {
            upcomingCount = upcomingCount + dashboardModels.get(i).getUpcomingCount();
            completedCount = completedCount + dashboardModels.get(i).getCompletedCount();
            missedCount = missedCount + dashboardModels.get(i).getMissedCount();
            scheduledCount = scheduledCount + dashboardModels.get(i).getScheduledCount();
        }

        txtTechnicianUpcomingCount.setText(upcomingCount + "");
        txtTechnicianCompletedCount.setText(completedCount + "");
        // The missed total goes to the due-now card, so it uses txtDueCount, txtDueOutOf and
        // prgDue.
        txtDueCount.setText(missedCount + "");
        txtTechCompletedOutofCount.setText("Out of " + scheduledCount + " Inspections");
        txtTechnicianUpcomingOutofCount.setText("Out of " + scheduledCount + " Inspections");
        txtDueOutOf.setText("Out of " + scheduledCount + " Inspections");
        txtScheduledCount.setText("Scheduled Inspections: " + scheduledCount);

        // Each percentage uses integer division on the scheduled total, so 3 completed of 8
        // scheduled gives 300 / 8 = 37, truncated rather than rounded. A zero count skips the
        // division and shows 0% with an empty bar.
        if (completedCount > 0) {
            int per = (completedCount * 100) / scheduledCount;
            prgTechCompleted.setProgress(per);
            txtTechnicianCompletedPer.setText(per + "%");
        } else {
            txtTechnicianCompletedPer.setText("0%");
            prgTechCompleted.setProgress(0);
        }

        // Upcoming uses the same truncated share of the scheduled total; for example, 5 of 8 gives
        // 62%.
        if (upcomingCount > 0) {
            int per = (upcomingCount * 100) / scheduledCount;
            prgTechicianUpcoming.setProgress(per);
            txtTechnicianUpcomingPer.setText(per + "%");
        } else {
            txtTechnicianUpcomingPer.setText("0%");
            prgTechicianUpcoming.setProgress(0);
        }

        // Missed inspections fill the due-now bar with the same calculation.
        if (missedCount > 0) {
            int per = (missedCount * 100) / scheduledCount;
            prgDue.setProgress(per);
            txtDueNowPer.setText(per + "%");
        } else {
            txtDueNowPer.setText("0%");
            prgDue.setProgress(0);
        }
        // The swipe container is shown again in both branches, undoing the hide done by
        // getDayStartEndTime or onStart while loading.
        swipeLayout.setVisibility(View.VISIBLE);
        // With at least one team, the summary, list and sync text are shown. With none, the
        // summary and sync text are hidden and the empty-state message is shown.
        if (dashboardModels.size() > 0) {
            layoutTechnicianDashboard.setVisibility(View.VISIBLE);
            mAdapter = new InspectionDashboardAdapter(mContext, dashboardModels, this);
            LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(llm);
            CommonHelper.setDefaultItemAnimator(recyclerView);
            recyclerView.setItemViewCacheSize(dashboardModels.size());
            recyclerView.setAdapter(mAdapter);
            txtNoSchFound.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txt_last_sync_from_server.setVisibility(View.VISIBLE);
        } else {
            layoutTechnicianDashboard.setVisibility(View.GONE);
            txt_last_sync_from_server.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtNoSchFound.setVisibility(View.VISIBLE);
        }
        trace.stop();
    }

    @Override
    public void insepctionSyncResponse(boolean isStatus, String strErrorCode) {
        // Result of the captured-data upload, the first stage of the sync dialog when isNew is
        // false.
        if (isStatus) {
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.GONE);

            barSmartLogger.setVisibility(View.GONE);
            // Marks the upload row as done and clears any error left over from an earlier attempt.
            imgEquSmartloggerSuccess.setVisibility(View.VISIBLE);
            imgEquSmartloggerFailiure.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);

            // Starts the schedules stage: its spinner appears and getDayStartEndTime(selectedDate)
            // sends the next request.
            prgInspectionSchedule.setVisibility(View.VISIBLE);
            getDayStartEndTime(selectedDate);
        } else {
            // A failure stops the chain here and shows the close and retry row.
            barSmartLogger.setVisibility(View.GONE);
            imgEquSmartloggerSuccess.setVisibility(View.GONE);
            imgEquSmartloggerFailiure.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
            layoutErrorMsg.setVisibility(View.VISIBLE);
            // An empty error code is treated as a lost connection and any other code as a server
            // error, each with its own message and icon.
            if (strErrorCode.equalsIgnoreCase("")) {
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);
            } else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String strCode = "";
        // 100 is the request code used when launching BarcodeActivity from the scan button in
        // onClick.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                // getStringExtra returns null when the barcode extra is absent, and requireNonNull
                // then throws rather than passing null to the database.
                strCode = data.getStringExtra("barcode");
                // A code known locally opens the checklist list. The sequence number looked up
                // from the code is passed as asset_seq.
                if (helper.checkInspectionAvailableorNot(Objects.requireNonNull(strCode))) {
                    String strSeqNumber = helper.validateCustomerRefForInspectionChecklist(strCode);
                    Bundle bundle = RequestParamsBuilder.buildBundle("asset_seq", strSeqNumber);
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_inspection_list_dashboard_to_fragment_inspection_list, bundle);
                } else {
                    // Otherwise the second dash-separated part of the code picks the message:
                    // empty means an invalid code, e means equipment, and anything else means a
                    // space.
                    String table_name = splitQRCode(strCode);

                    if (table_name.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Invalid QR Code.", Toast.LENGTH_LONG).show();
                    } else if (table_name.equalsIgnoreCase("e")) {
                        Toast.makeText(mContext, "No inspections are scheduled for this Equipment " + strCode, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "No inspections are scheduled for this Space " + strCode, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    @Override
    public void onCreateWOResponse(boolean isStatus) {
        // On success, the stored team ids are read as a JSON array and passed to the
        // scheduled-lists request of the settings API helper.
        if (isStatus) {
            try {
                JSONArray arrayIds = new JSONArray(ApplicationSettings.read("global_search_team_ids", ""));
                inspectionSettingsApiCall.callScheduledPPMLists(arrayIds);
            } catch (JSONException ex) {
                Toast.makeText(mContext, "There are no teams assigned to you. Please contact your admin.", Toast.LENGTH_LONG).show();
                prgInspectionSchedule.setVisibility(View.GONE);
                imgInspectionScheduleFailiure.setVisibility(View.VISIBLE);
                layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
                ex.printStackTrace();
            }
        } else {
            // Failure is reported with the fixed server-error message and icon, without the
            // network-versus-server split used by the other callbacks.
            prgInspectionSchedule.setVisibility(View.GONE);
            imgInspectionScheduleSuccess.setVisibility(View.GONE);
            imgInspectionScheduleFailiure.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);
            layoutErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setText("Something went wrong.Please retry after some time.");
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
        }
    }

    @Override
    public void onInspectionChecklistLogStatus(boolean isStatus, String strError) {

        // On failure, the dashboard behind the dialog is revealed and its loading spinner hidden.
        if (!isStatus) {
            swipeLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        // Final sync stage. Success marks the logs row done, records the sync time, closes the
        // dialog and redraws.
        if (isStatus) {
            prgInspectionLogs.setVisibility(View.GONE);
            imgInspectionLogsSuccess.setVisibility(View.VISIBLE);
            imgInspectionLogsFailiure.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);

            Date currentDate = new Date();
            // Local-time stamp that setLastSyncTime reads back for the "last sync" text; a UTC
            // stamp from Utils.GetLocalDatetoUTC is stored under a second key.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
            String dateText = dateFormat.format(currentDate);
            ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, dateText);
            String currentUTCIsoTime = Utils.GetLocalDatetoUTC();
            ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, currentUTCIsoTime);
            setLastSyncTime();
            // Dismissing here depends on alertErrorDialog having been created by
            // showInspectionSyncDialog.
            alertErrorDialog.dismiss();
            // Clearing isNew makes the next sync dialog start with the captured-data upload again.
            isNew = false;
            // Counts are rebuilt from the freshly synced database.
            populateTechnicianDashboardData();
        } else {
            prgInspectionLogs.setVisibility(View.GONE);
            imgInspectionLogsSuccess.setVisibility(View.GONE);
            imgInspectionLogsFailiure.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);

            layoutErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);

            // Same split as the other stages: an empty error means a lost connection, a non-empty
            // one a server error.
            if (strError.equalsIgnoreCase("")) {
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);
            } else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
            }
        }
    }

    @Override
    public void onInspectionChecklistStatus(boolean isStatus, String strError) {
        // Checklist stage, reached after schedules succeed. Success shows the logs spinner and
        // requests logs through CreateLogs.
        if (isStatus) {
            prgInspectionChecklist.setVisibility(View.GONE);
            imgInspectionChecklistSuccess.setVisibility(View.VISIBLE);
            imgInspectionChecklistFailiure.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);
            prgInspectionLogs.setVisibility(View.VISIBLE);
            inspectionSettingsApiCall.CreateLogs();
        } else {
            prgInspectionChecklist.setVisibility(View.GONE);
            imgInspectionChecklistSuccess.setVisibility(View.GONE);
            imgInspectionChecklistFailiure.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);

            layoutErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);

            // An empty error string selects the connection message and icon; any other string
            // selects the server-error pair.
            if (strError.equalsIgnoreCase("")) {
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);
            } else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
            }
        }
    }

    @Override
    public void onInspectionScheduledStatus(boolean isStatus, String strError) {
        // Schedules stage result. Success hides its spinner, shows the checklist spinner and moves
        // on to callChecklistAPI.
        if (isStatus) {
            prgInspectionSchedule.setVisibility(View.GONE);
            imgInspectionScheduleSuccess.setVisibility(View.VISIBLE);
            imgInspectionScheduleFailiure.setVisibility(View.GONE);
            layoutErrorMsg.setVisibility(View.GONE);
            txtErrorMsg.setVisibility(View.GONE);
            imgError.setVisibility(View.GONE);

            prgInspectionChecklist.setVisibility(View.VISIBLE);
            inspectionSettingsApiCall.callChecklistAPI();
        } else {
            prgInspectionSchedule.setVisibility(View.GONE);
            imgInspectionScheduleSuccess.setVisibility(View.GONE);
            imgInspectionScheduleFailiure.setVisibility(View.VISIBLE);
            layoutInspectionSyncAlertDialogBottomOperation.setVisibility(View.VISIBLE);

            layoutErrorMsg.setVisibility(View.VISIBLE);
            txtErrorMsg.setVisibility(View.VISIBLE);
            imgError.setVisibility(View.VISIBLE);
            // The failure message and icon follow whether the stage reported an error string.
            if (strError.equalsIgnoreCase("")) {
                txtErrorMsg.setText("Network connection lost. Please check your connection and try again.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_internet_disconnect, imgError);
            } else {
                txtErrorMsg.setText("Something went wrong.Please retry after some time.");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_server_response_error, imgError);
            }
        }
    }

    /**
     * Computes the UTC window for one day and requests its data: for a day D the window runs from
     * the start of D to the start of D+1, both converted by convertAPIMySiftsDate. It is called
     * for the first load, for arrow navigation and as the schedules stage of the sync dialog. The
     * list stays hidden behind the spinner until a populate method reveals it.
     */
    private void getDayStartEndTime(String currentDate) {
        // Ends any pull-to-refresh animation before the list is hidden for loading.
        swipeLayout.setRefreshing(false);
        swipeLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        txtHeaderDate.setText(Utils.getPPMHeaderDate(currentDate));
        Calendar calendar = Calendar.getInstance();
        // The parse uses the default locale, but the formatting below uses Locale.ENGLISH, so
        // convertAPIMySiftsDate always receives month names it can parse.
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        try {
            Date date = dateFormat.parse(currentDate);
            Objects.requireNonNull(date);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DateFormat apiDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        String startDate = apiDateFormat.format(calendar.getTime());
        // Adding one day gives the end of the window; Calendar carries across month and year
        // boundaries.
        calendar.add(Calendar.DATE, 1);
        String endDate = apiDateFormat.format(calendar.getTime());
        strStartDate = convertAPIMySiftsDate(startDate);
        strEndDate = convertAPIMySiftsDate(endDate);
        strCondition = "start_date=" + strStartDate + "&end_date=" + strEndDate;
        // The technician branch requests the user's team ids. The other branch sends strCondition
        // to the dashboard counts request.
        if (isCheckTechnicianDashboard()) {
            apiCall.callUserTeamIdsAPI();
        } else {
            apiCall.callInspectionDashboardAPI(strCondition);
        }

    }

    /**
     * Binds the fragment's views and click handlers, sets both the base date and the shown date to
     * today, and shows either the technician summary or the dashboard view. The day arrows are
     * hidden in the technician case.
     */
    private void initView(View view) {
        strCurrentSelectedDate = Utils.getCurrentDate();
        selectedDate = Utils.getCurrentDate();
        txt_header_helpdesk_name = view.findViewById(R.id.txt_header_helpdesk_name);
        // Uses the configured inspection title from AppController when it is non-blank, and the
        // fixed default otherwise.
        if (AppController.getInstance().getInspectionTitle() != null && !TextUtils.isEmpty(AppController.getInstance().getInspectionTitle().toString().trim())){
            txt_header_helpdesk_name.setText(AppController.getInstance().getInspectionTitle().toString());
        }else {
            txt_header_helpdesk_name.setText("Inspection Checklist");
        }
        ImageView imgInc = view.findViewById(R.id.img_inc);
        imgInc.setOnClickListener(this);

        ImageView imgDec = view.findViewById(R.id.imag_dec);
        imgDec.setOnClickListener(this);

        LinearLayout dash_board_view = view.findViewById(R.id.dash_board_view);
        layoutTechnicianDashboard = view.findViewById(R.id.dashboard_technician);

        if (isCheckTechnicianDashboard()) {
            imgInc.setVisibility(View.INVISIBLE);
            imgDec.setVisibility(View.INVISIBLE);
            dash_board_view.setVisibility(View.GONE);
            layoutTechnicianDashboard.setVisibility(View.VISIBLE);
        } else {
            imgInc.setVisibility(View.VISIBLE);
            imgDec.setVisibility(View.VISIBLE);
            dash_board_view.setVisibility(View.VISIBLE);
            layoutTechnicianDashboard.setVisibility(View.GONE);
        }
        txtHeaderDate = view.findViewById(R.id.txt_current_date);
        recyclerView = view.findViewById(R.id.dashboard_list);
        ImageView imgBack = view.findViewById(R.id.img_inspection_back);
        imgBack.setOnClickListener(this);

        layoutScanQR = view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
        swipeLayout = view.findViewById(R.id.swipe_to_refresh);
        txtHeader = view.findViewById(R.id.txt_header);
        txtCompletedCount = view.findViewById(R.id.txt_completed_count);
        txtUpcomingCount = view.findViewById(R.id.txt_upcoming_count);
        txtMissedCount = view.findViewById(R.id.txt_missed_count);
        txtCompletedOutOf = view.findViewById(R.id.txt_completed_out_of);
        txtUpcomingOutOf = view.findViewById(R.id.txt_upcoming_out_of);
        txtMissedOutOf = view.findViewById(R.id.txt_missed_out_of);
        txtCompletedPer = view.findViewById(R.id.txt_completed_per);
        txtUpcomingPer = view.findViewById(R.id.txt_upcoming_per);
        txtMissedPer = view.findViewById(R.id.txt_missed_per);
        prgCompleted = view.findViewById(R.id.prg_completed);
        prgUpcoming = view.findViewById(R.id.prg_upcoming);
        prgMissed = view.findViewById(R.id.prg_missed);
        txt_last_sync_from_server = view.findViewById(R.id.txt_last_sync_from_server);
        txtScheduledCount = view.findViewById(R.id.txt_scheduled_count);

        LinearLayout layoutDue = view.findViewById(R.id.layout_due_now_overall);
        layoutDue.setOnClickListener(this);

        LinearLayout layoutUpcomingOverall = view.findViewById(R.id.layout_overall_upcoming);
        layoutUpcomingOverall.setOnClickListener(this);

        LinearLayout layoutCompleted = view.findViewById(R.id.layout_overall_completed);
        layoutCompleted.setOnClickListener(this);

        txtDueCount = view.findViewById(R.id.txt_due_count);
        txtDueOutOf = view.findViewById(R.id.txt_due_out_of);
        txtDueNowPer = view.findViewById(R.id.txt_due_per);
        prgDue = view.findViewById(R.id.prg_due_now);

        // Cards of the technician summary, filled by populateTechnicianDashboardData.
        txtTechnicianUpcomingCount = (TextView) view.findViewById(R.id.txt_upcoming_count_technician);
        txtTechnicianUpcomingOutofCount = (TextView) view.findViewById(R.id.txt_upcoming_out_of_technician);
        txtTechnicianUpcomingPer = (TextView) view.findViewById(R.id.txt_upcoming_per_technician);
        prgTechicianUpcoming = (ProgressBar) view.findViewById(R.id.prg_technician_upcoming);

        txtTechnicianCompletedCount = (TextView) view.findViewById(R.id.txt_completed_count_technician);
        txtTechCompletedOutofCount = (TextView) view.findViewById(R.id.txt_completed_out_of_technician);
        txtTechnicianCompletedPer = (TextView) view.findViewById(R.id.txt_completed_per_technician);
        prgTechCompleted = (ProgressBar) view.findViewById(R.id.prg_completed_technician);
        // Loading spinner shown while the list is hidden, and the empty-state text used when no
        // teams are returned.
        progressBar = view.findViewById(R.id.bar_value);
        txtNoSchFound = view.findViewById(R.id.txt_no_sch_found);

        // Pull to refresh waits one second before deciding. Online with is_background_sync false,
        // it ends the refresh and opens the sync dialog after a further 100 ms. Online with the
        // flag true, it only ends the refresh. Offline, it redraws from the local database.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Utils.isOnline(mContext)) {
                            // A true is_background_sync flag leaves the dialog unopened.
                            if (!ApplicationSettings.read("is_background_sync", false)) {
                                swipeLayout.setRefreshing(false);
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
                        } else {
                            swipeLayout.setRefreshing(false);
                            populateTechnicianDashboardData();
                        }
                    }
                }, 1000);

            }
        });

    }

    /**
     * Deserialises the stored module list from ApplicationSettings with Gson and looks under the
     * module titled Inspection Schedule for a sub-module whose id is technician_dashboard,
     * ignoring case in both comparisons.
     */
    private boolean isCheckTechnicianDashboard() {

        boolean status = false;
        Gson gson = new Gson();
        String read = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        List<MainResponse> scheduleList = gson.fromJson(read, new TypeToken<List<MainResponse>>() {
        }.getType());
        for (int i = 0; i < scheduleList.size(); i++) {
            if (scheduleList.get(i).getTitle().equalsIgnoreCase("Inspection Schedule")) {
                int subSize = scheduleList.get(i).subModulesList.size();
                for (int j = 0; j < subSize; j++) {
                    String id = scheduleList.get(i).subModulesList.get(j).id;
                    if ("technician_dashboard".equalsIgnoreCase(id)) {
                        status = true;
                    }
                }
            }
        }

        return true;
    }

    private void loadTechnicianDetails() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 10);
            }
        });

    }

    /**
     * Fills the overall completed, upcoming and missed cards from a counts response. With several
     * elements in data, the last element's values are the ones left on screen. Percentages use
     * integer division on total_count; for example, 1 of 3 gives 33%.
     */
    private void populateDashboardData(String response) {

        try {
            JSONObject mainObject = new JSONObject(response);
            JSONArray responseData = mainObject.optJSONArray("data");
            if (responseData.length() > 0) {
                for (int i = 0; i < responseData.length(); i++) {
                    JSONObject dataObj = responseData.optJSONObject(i);
                    int completedCount = dataObj.optInt("completed_count");
                    int upComingCount = dataObj.optInt("upcoming_count");
                    int missedCount = dataObj.optInt("missed_count");
                    int totalCount = dataObj.optInt("total_count");

                    txtCompletedCount.setText(completedCount + "");
                    txtUpcomingCount.setText(upComingCount + "");
                    txtMissedCount.setText(missedCount + "");

                    txtCompletedOutOf.setText("Out of " + totalCount + " Inspections");
                    txtUpcomingOutOf.setText("Out of " + totalCount + " Inspections");
                    txtMissedOutOf.setText("Out of " + totalCount + " Inspections");

                    if (completedCount > 0) {
                        int per = (completedCount * 100) / totalCount;
                        prgCompleted.setProgress(per);
                        txtCompletedPer.setText(per + "%");
                    } else {
                        txtCompletedPer.setText("0%");
                        prgCompleted.setProgress(0);
                    }

                    if (upComingCount > 0) {
                        int per = (upComingCount * 100) / totalCount;
                        prgUpcoming.setProgress(per);
                        txtUpcomingPer.setText(per + "%");
                    } else {
                        txtUpcomingPer.setText("0%");
                        prgUpcoming.setProgress(0);
                    }

                    if (missedCount > 0) {
                        int per = (missedCount * 100) / totalCount;
                        prgMissed.setProgress(per);
                        txtMissedPer.setText(per + "%");
                    } else {
                        txtMissedPer.setText("0%");
                        prgMissed.setProgress(0);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list is revealed and the spinner hidden even when parsing failed.
        swipeLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows how long ago the last sync ran, using the stamp written by
     * onInspectionChecklistLogStatus. An empty stamp, as written by onStart before a forced
     * resync, hides the text.
     */
    @SuppressLint("SetTextI18n")
    private void setLastSyncTime() {

        String strDate = ApplicationSettings.read(Utils.LAST_SYNC_INSPECTION_CHECKLIST, "");
        if (!strDate.equalsIgnoreCase("")) {
            txt_last_sync_from_server.setVisibility(View.VISIBLE);
            TimeAgo timeAgo = new TimeAgo(mContext);
            String getDuration = timeAgo.getTimeAgo(Utils.stringToDateFormat(strDate));
            txt_last_sync_from_server.setText("Last sync with the server occurred " + getDuration + ".\n" + "Pull down on the screen to sync again.");
        } else {
            txt_last_sync_from_server.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the second dash-separated part of a scanned code, or an empty string when there is
     * no dash. A code shaped like ABC-e-12 yields e; a code without a dash yields an empty string.
     */
    private String splitQRCode(String strCode) {
        String table_name = "";
        String[] array = strCode.split("-");

        if (array.length > 1) {
            if (array.length != 0) {
                table_name = array[1];
            }
        }
        return table_name;
    }

    /**
     * Moves on to the status request whatever isStatus is.
     */
    @Override
    public void onAllChecklistResponse(boolean isStatus) {
        inspectionSettingsApiCall.callStatusAPICall();
    }

    /**
     * Builds a comma-separated id list from the stored team ids, so [3,7] becomes 3,7, passes it
     * to helper.CheckToRemoveTeamIds, prunes logs by a cut-off day and redraws the counts.
     */
    @Override
    public void onChecklistResponse(boolean isStatus) {
        int teamId;

        StringBuilder comma_separated = new StringBuilder();
        try {
            JSONArray array = new JSONArray(ApplicationSettings.read("global_search_team_ids", ""));
            for (int i = 0; i < array.length(); i++) {
                teamId = array.optInt(i);
                // A separator goes before every id except the first, so no leading or trailing
                // comma appears.
                if (i > 0) {
                    comma_separated.append(",");
                }
                comma_separated.append(teamId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        helper.CheckToRemoveTeamIds(comma_separated.toString());
        // The cut-off string from ValidationUtils.getBeforeTwoDays is handed to deleteOldLogs
        // before the counts are redrawn.
        String mLogFromDay = ValidationUtils.getBeforeTwoDays();
        helper.deleteOldLogs(mLogFromDay);
        // Redraws from the database; the "Yes" argument is not read by
        // onInspectionDashboardResponse.
        onInspectionDashboardResponse("Yes");
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        switch (view.getId()) {

            // Clears CREATE_HELPDESK_PAGE before scanning. The scan result returns to
            // onActivityResult with request code 100.
            case R.id.layout_scan_qr:
                isDisplay = true;
                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                startActivityForResult(new Intent(mContext, BarcodeActivity.class), 100);
                break;
            case R.id.img_inc:
                // Both arrows adjust the running offset first, then recompute the shown day from
                // selectedDate.
                DateIncrement++;
                getIncrementedDate();
                break;
            case R.id.imag_dec:
                DateIncrement--;
                getDecrementDate();
                break;
            case R.id.img_inspection_back:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            // The overall cards open the status list with team_id 0 and a fixed title; Due Now
            // maps to the Missed status.
            case R.id.layout_due_now_overall:
                Bundle bundleDueNow = new Bundle();
                bundleDueNow.putInt("team_id", 0);
                bundleDueNow.putString("team_name", "Inspections Due Now");
                bundleDueNow.putString("status", "Missed");
                Navigation.findNavController(getView()).navigate(R.id.action_fragment_inspection_list_dashboard_to_fragment_dashboard_status_list, bundleDueNow);
                break;
            case R.id.layout_overall_upcoming:
                Bundle bundle = new Bundle();
                bundle.putInt("team_id", 0);
                bundle.putString("team_name", "Upcoming Inspections");
                bundle.putString("status", "Upcoming");
                Navigation.findNavController(getView()).navigate(R.id.action_fragment_inspection_list_dashboard_to_fragment_dashboard_status_list, bundle);
                break;
            case R.id.layout_overall_completed:
                // The completed count is read back from the technician card's text, so that text
                // must hold a plain integer. The list opens only when the count is above zero.
                int completedCount = Integer.parseInt(txtTechnicianCompletedCount.getText().toString().trim());
                Bundle bundleCompleted = new Bundle();
                bundleCompleted.putInt("team_id", 0);
                bundleCompleted.putString("team_name", "Completed Inspections");
                bundleCompleted.putString("status", "Completed");
                if (completedCount > 0) {
                    Navigation.findNavController(getView()).navigate(R.id.action_fragment_inspection_list_dashboard_to_fragment_dashboard_status_list, bundleCompleted);
                }
                break;
        }
    }

    @Override
    public void onClickCompleted(InspectionDashboardModel model) {
    }

    /**
     * A row tap opens the status list for that team, passing its id, its name and the status
     * string supplied by the adapter.
     */
    @Override
    public void onClickScheduled(InspectionDashboardModel model, String status) {
        int teamID = model.getTeamId();
        Bundle bundle = new Bundle();
        bundle.putInt("team_id", teamID);
        bundle.putString("team_name", model.getStrTeamName());
        bundle.putString("status", status);
        Navigation.findNavController(getView()).navigate(R.id.action_fragment_inspection_list_dashboard_to_fragment_dashboard_status_list, bundle);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context, database helper and all three API helpers are created before initView, so
        // they exist by the time onStart or a refresh starts a database or network call.
        view = inflater.inflate(R.layout.fragment_inspection_list_dashboard, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        apiCall = new InspectionChecklistFragmentAPICall(this, mContext);
        inspectionSettingsApiCall = new SettingsFragmentAPICall(this, mContext);
        inspectionCapturedDataSync = new InspectionCapturedDataSync(this, mContext);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Redraws the counts from the local database; the response text is not used.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onInspectionDashboardResponse(String response) {

        populateTechnicianDashboardData();

    }

    @Override
    public void onInspectionSchedulerdResponse(String response) {

    }

    /**
     * An empty response falls back to the cached INSPECTION_TEAM_RESPONSE setting before the team
     * rows are built.
     */
    @Override
    public void onInspectionTeamResponse(String response) {
        String strResponse = "";
        if (response.equalsIgnoreCase("")) {
            strResponse = ApplicationSettings.read(Utils.INSPECTION_TEAM_RESPONSE, "");
        } else {
            strResponse = response;
        }
        populateTeamsResponse(strResponse);


    }

    /**
     * Runs the first load on each start. Technician mode checks the local status table and either
     * forces a full sync or shows stored counts; the other mode requests the dashboard for
     * selectedDate.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (isCheckTechnicianDashboard()) {
            swipeLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            txtHeaderDate.setText(Utils.getPPMHeaderDate(selectedDate));

            // When the database reports no status update, the last-sync stamp is cleared,
            // helper.updateLogStatusDataNotMatch runs, and isNew makes the dialog skip the upload
            // stage.
            if (!helper.isInspectionStatusUpdate()) {
                ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, "");
                helper.updateLogStatusDataNotMatch();
                isNew = true;
                showInspectionSyncDialog(mContext);
            } else {
                // Posting the populate call through a new Handler, here after 1 ms, defers it
                // until after onStart has returned.
                requireActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                populateTechnicianDashboardData();
                            }
                        }, 1);

                    }
                });
            }
        } else {
            getDayStartEndTime(selectedDate);
        }


    }

    /**
     * Builds a new non-cancelable sync dialog, rebinds every stage widget field to it and starts
     * the first stage: schedules when isNew is true, the captured-data upload otherwise. Retry
     * dismisses the dialog and builds a new one, which starts again from the stage chosen by
     * isNew. The button bound as btnLogout dismisses the dialog and redraws the stored counts.
     */
    @SuppressLint("ResourceAsColor")
    public void showInspectionSyncDialog(Context mContext) {
        try {
            alertErrorDialog = new Dialog(mContext);
            alertErrorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertErrorDialog.setContentView(R.layout.fragment_inspection_checklist_download_action_dialog);
            Objects.requireNonNull(alertErrorDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            // Width and height wrap the content; the other window attributes are copied from the
            // dialog window's current ones so they stay unchanged.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertErrorDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertErrorDialog.show();
            alertErrorDialog.getWindow().setAttributes(layoutParams);

            barSmartLogger = (ProgressBar) alertErrorDialog.findViewById(R.id.bar_smartlogger);
            imgEquSmartloggerSuccess = (ImageView) alertErrorDialog.findViewById(R.id.img_smart_logger_equ_success);
            imgEquSmartloggerFailiure = (ImageView) alertErrorDialog.findViewById(R.id.img_smart_logger_equ_failier);
            LinearLayout layoutSmartLoggerEqu = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_smart_logger_equipment);
            imgError = (ImageView) alertErrorDialog.findViewById(R.id.img_error_icon);
            txtErrorMsg = (TextView) alertErrorDialog.findViewById(R.id.txt_error_msg);

            layoutInspectionSyncAlertDialogBottomOperation = (LinearLayout) alertErrorDialog.findViewById(R.id.layout_inspection_dialog_bottom_operation);
            layoutErrorMsg = alertErrorDialog.findViewById(R.id.layout_error_msg);
            prgInspectionSchedule = alertErrorDialog.findViewById(R.id.bar_inspection_schedules);
            imgInspectionScheduleSuccess = alertErrorDialog.findViewById(R.id.img_inspection_schedules_success);
            imgInspectionScheduleFailiure = alertErrorDialog.findViewById(R.id.img_inspection_schedules_failier);

            prgInspectionChecklist = alertErrorDialog.findViewById(R.id.bar_inspection_checklists);
            imgInspectionChecklistSuccess = alertErrorDialog.findViewById(R.id.img_inspection_checklists_success);
            imgInspectionChecklistFailiure = alertErrorDialog.findViewById(R.id.img_inspection_checklists_failier);

            prgInspectionLogs = alertErrorDialog.findViewById(R.id.bar_inspection_logs);
            imgInspectionLogsSuccess = alertErrorDialog.findViewById(R.id.img_inspection_logs_success);
            imgInspectionLogsFailiure = alertErrorDialog.findViewById(R.id.img_inspection_logs_failier);
            // The upload row is hidden when isNew is true, because that path starts directly with
            // schedules through getDayStartEndTime.
            if (isNew) {
                layoutSmartLoggerEqu.setVisibility(View.GONE);
                prgInspectionSchedule.setVisibility(View.VISIBLE);
                getDayStartEndTime(selectedDate);
            } else {
                barSmartLogger.setVisibility(View.VISIBLE);
                inspectionCapturedDataSync.startInspectionSync();
            }


            TextView txtViewDetails = alertErrorDialog.findViewById(R.id.txt_view_report_details);
            // Underlines the report-details text; tapping it opens the feedback email.
            txtViewDetails.setPaintFlags(txtViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            txtViewDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.sendFeedbackEmail(mContext);
                }
            });
            Button btnLogout = alertErrorDialog.findViewById(R.id.btn_logout);
            btnLogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertErrorDialog.dismiss();
                    onInspectionDashboardResponse("Yes");
                }
            });
            Button btnRetry = alertErrorDialog.findViewById(R.id.btn_retry);
            btnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertErrorDialog.dismiss();
                    showInspectionSyncDialog(mContext);
                }
            });
            // Not cancelable, so the dialog closes only through its buttons or a successful logs
            // stage.
            alertErrorDialog.setCancelable(false);
            alertErrorDialog.show();

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }


}
