/*
 * Uploads data captured offline to the server as one sequential chain of Volley requests, in a
 * fixed order: for each offline work order, its unsynced images and then its status payload; then
 * smart logger readings; then shift handover notes; then captured inspection checklists with their
 * images. All state is static and shared by the builders and the response callbacks: the loaded
 * lists, the per-stage index counters, the current item and the failure flag. The success callback
 * and most error callbacks advance a counter and call the step that sends the next item, so the
 * chain itself has one upload out at a time. A 401 hands the name of the current step to a token
 * refresh, which stores new tokens and re-runs that step at the same index. The final step records
 * the sync time and passes isSyncFailed to the registered BackgroundSyncUpdateResponse, so a
 * constructor call must register that callback before DataSyncronization starts a run.
 */
package com.telvavan.offlinesync.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.BuildConfig;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.AbstractGrant;
import com.telvavan.oathu.HttpRequest;
import com.telvavan.oathu.Password;
import com.telvavan.oathu.RequestFinishListener;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.BgHdlThrdTask;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every field and step is static, so all runs in a process share one set
 * of counters and lists. A second DataSyncronization call while a run is in flight resets the
 * counters and lists that the earlier run's callbacks still read.
 */
public class BackgroundSyncToServer {
    /**
     * Starts a run and returns at once. The boolean is always true and says nothing about the
     * outcome, which arrives later through onBackgroundSyncResponse once setSyncStatus is reached.
     * The image, work order, shift note and inspection counters are zeroed here so each stage
     * starts at its first item; smartLoggerCount and imageId are not reset.
     */
    public static boolean DataSyncronization(Context context) {
        // The context is kept statically because the response callbacks run after this method
        // returns and write the diagnostics file through getContext().
        mContext = context;
        // A fresh DatabaseHelper per run. Every step and callback reads it through this field or
        // getHelper(), so none of them may run before this line.
        helper= new DatabaseHelper(mContext);
        isSyncFailed = true;
        uploadCounter=0;
        ImageUploadSyncCount =0;
        WorkOrdersSyncCount=0;
        ShiftHandOverSycnCount=0;
        InspectionSycnCount =0;
        // All diagnostics lines of a run are appended to the same internal file, so this start
        // marker separates the run from earlier ones in it.
        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                "\n****** Automatic Sync Started at " + Utils.getCurrentDateTime() + " *****\n", mContext);
        getWorkOrdersCount = new ArrayList<>();
        // The orders list is loaded once per run and indexed by WorkOrdersSyncCount; the empty
        // list built on the line above is discarded. An empty result makes the first check in
        // checkTotalWorkOrderSyncStatus skip straight to the smart logger stage.
        getWorkOrdersCount = helper.getListofOfflineDataForOrders();
        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                "\n\t****** WO Sync Started at " + Utils.getCurrentDateTime() + " *****\n", mContext);
        // Begins the chain synchronously, but every later step runs from a Volley callback, so the
        // run is still in progress when this method returns.
        checkTotalWorkOrderSyncStatus();
        return true;
    }


    /**
     * Created in DataSyncronization and shared by every stage and callback for local reads, sync
     * flags and deletions.
     */
    private static DatabaseHelper helper;
    /**
     * The order being serialised by getWorkOrdersData, taken from getWorkOrdersCount at
     * WorkOrdersSyncCount.
     */
    private static OrdersBean model;
    /**
     * The image currently being sent. getOfflineImageData sets it for work-order images and
     * uploadInspectionImages sets it for inspection images; both upload services and their success
     * callbacks read it.
     */
    private static UploadModel imageUploadModel;
    /**
     * Read only when the inspection error messages are built, through getImageRequestBody.
     */
    private static String imageRequestBody = "";
    /**
     * Unsynced uploads for the item in progress. It is reloaded per work order in
     * checkTotalWorkOrderSyncStatus and per inspection in callCapturedChecklistService, and both
     * chains index it with ImageUploadSyncCount.
     */
    private static ArrayList<UploadModel> uploadModelArrayList;
    /**
     * The offline orders of the current run. WorkOrdersSyncCount is the position of the order in
     * progress, and the work-order stage ends when it reaches size().
     */
    private static ArrayList<OrdersBean> getWorkOrdersCount;
    /**
     * Checklist rows of the order serialised last, with answers normalised by type.
     * updateCheckListData writes them back after a done order is accepted, so they must not be
     * replaced between sending and the response.
     */
    private static ArrayList<CheckListBean> checkList;
    /**
     * Readings sent in the last smart logger batch. updateSmartloggerData flags exactly these
     * rows, so the list must stay as loaded until the batch response arrives.
     */
    private static ArrayList<SmartLoggerCapturedModel> smartLoggerCapturedModel;
    private static TimesheetModel timesheetModel;
    /**
     * Index into uploadModelArrayList shared by the work-order and inspection image chains. It is
     * set back to 0 when a work order's images finish or fail, when an inspection's image list is
     * loaded and when that list finishes.
     */
    private static int ImageUploadSyncCount;
    private static int Offset;
    private static boolean paused;
    private static boolean splashActive = true;
    private static long splashTime = 2000, ms;
    /**
     * Context given to the last DataSyncronization call; getContext() returns it to the callbacks
     * for diagnostics writes.
     */
    private static Context mContext;
    /**
     * Set to true at the start of each run in DataSyncronization and to false by clearSyncFailed
     * on a failure path, so the callback reports false only when a step of that run failed.
     */
    private static boolean isSyncFailed = true;
    /**
     * Receives the run result and refresh failures. It is static and assigned only by the
     * constructor, so the callback of the most recently constructed instance gets every later
     * result, and setSyncStatus needs it to be set.
     */
    private static BackgroundSyncUpdateResponse apiCallBack;
    /**
     * Positions in getWorkOrdersCount, shiftHandoverList and inspectionUnsyncedList. Each one
     * moves forward from a callback after the response for its current item, or directly when an
     * order entry is null.
     */
    private static int WorkOrdersSyncCount, ShiftHandOverSycnCount, InspectionSycnCount;
    private static int InspectionImageCount;
    private static int syncCounter = 1;
    /**
     * Incremented on each accepted smart logger batch and set to 0 when a batch fails; no branch
     * in this class reads it besides its getter.
     */
    private static int smartLoggerCount = 1;
    private static int mMethodType;
    /**
     * Incremented after each accepted work-order image. It starts at 1 and is not reset between
     * runs.
     */
    private static int imageId = 1;
    /**
     * Shift notes to send, loaded when the smart logger stage ends and indexed by
     * ShiftHandOverSycnCount.
     */
    private static ArrayList<ShiftHandOverModel> shiftHandoverList;
    /**
     * Unsynced captured inspections, loaded when the shift handover stage ends (on success or
     * error) and indexed by InspectionSycnCount.
     */
    private static ArrayList<InspectionCheclistCapturedModel> inspectionUnsyncedList;
    private static ShiftHandOverModel shiftHandOverModel;
    /**
     * The inspection whose checklist or images are being sent; callbacks and getParams read it
     * through getInspectionCheclistCapturedModel().
     */
    private static InspectionCheclistCapturedModel inspectionCheclistCapturedModel;
    private static ArrayList<InspectionCheclistCapturedModel> uploadImageList;
    /**
     * Reset at the start of each run; no step of the chain reads it.
     */
    private static int uploadCounter;
    private static String strStoredStartDate = "";
    private static String strTimeSheetUrl;

    /**
     * Registers the callback in a static field. The instance itself carries no state, and every
     * method is static.
     */
    public BackgroundSyncToServer(BackgroundSyncUpdateResponse apiCallBack) {
        BackgroundSyncToServer.apiCallBack = apiCallBack;
    }

    /**
     * Builds the status payload for the order at WorkOrdersSyncCount: checklist answers, its
     * timesheet entries and the status log. It then PUTs the payload, and the response listener
     * moves the chain on.
     */
    private static void getWorkOrdersData() {
        // The payload for one order, sent as the form parameter values. Checklist answers are
        // collected in checkArray and time entries in timeSheetArray.
        JSONObject object = new JSONObject();
        JSONArray checkArray = new JSONArray(), timeSheetArray = new JSONArray();
        model = new OrdersBean();
        // The empty OrdersBean built just above is replaced by the list element. A null element
        // takes the else branch, which skips to the next order without sending anything.
        model = getWorkOrdersCount.get(WorkOrdersSyncCount);
        if (model != null) {
            int id = 0;
            String orderId = model.getmOrderId();
            try {
                id = model.getmId();
                String helpDeskId = "";
                // getmPreventive() is compared with equalsIgnoreCase, so the order needs a
                // non-null preventive type. Only pm orders carry a help desk id, which becomes
                // sheduler_week_id in each status log entry; other orders send 0 there.
                if (model.getmPreventive().equalsIgnoreCase("pm")) {
                    helpDeskId = model.getStrHelpDeskId();
                } else {
                    helpDeskId = "";
                }
                object.put("mro_id", id);
                object.put("state", model.getmStatus());
                // Read from stored settings, with 0 as the default when no employee id has been
                // saved.
                object.put("employee_id", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
                // A pause reason is sent only for pm orders whose reason type id is non-empty, and
                // then the id and the reason text go together.
                if (model.getmPreventive().equalsIgnoreCase("pm") &&
                        model.getStrReasonTypeId() != null && !model.getStrReasonTypeId().equalsIgnoreCase("")) {
                    object.put("pause_reason_id", model.getStrReasonTypeId());
                    object.put("reason", model.getStrReason());
                }

                // The permit reference is added only when the incident type is External, in any
                // letter case; a null incident type skips it.
                if (model.getStrIncident() != null) {
                    if (model.getStrIncident().equalsIgnoreCase("External")) {
                        object.put("work_permit_reference", model.getStrIssueType());
                    }
                }

                checkList = new ArrayList<>();
                // Rows are looked up by getmOrderId(), while the time sheets and status log below
                // are looked up by the numeric getmId(). The list is kept in the static checkList
                // for updateCheckListData.
                checkList = helper.getOfflineCheckListData(orderId);
                for (int i = 0; i < checkList.size(); i++) {
                    JSONObject answerObject = new JSONObject();
                    answerObject.put("checklist_id", Integer.parseInt(checkList.get(i).getStrChecklistId()));
                    // Each answer is encoded by type into "answer_common". Any type not listed
                    // sends its answer as it is.
                    switch (checkList.get(i).getStrChecklistType()) {
                        case "suggestion":
                            answerObject = new JSONObject();
                            answerObject.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "boolean":
                            boolean isAnswer = false;
                            // Yes in any letter case counts as true and is stored back as
                            // lowercase yes. Every other answer, including an empty one, becomes
                            // false and is stored as no. For example, YES sends true, while Y
                            // sends false and is stored as no.
                            if (checkList.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
                                isAnswer = true;
                                checkList.get(i).setStrAnswer("yes");
                            } else {
                                isAnswer = false;
                                checkList.get(i).setStrAnswer("no");

                            }
                            answerObject = new JSONObject();
                            answerObject.put("answer_common", isAnswer);
                            break;
                        case "number":
                            // An empty or non-numeric number answer is sent as 0.0.
                            String str_answer = "0.0";
                            // Only the exact empty string falls back to 0.0 here; whitespace or
                            // text reaches parseDouble and is caught below.
                            if (!checkList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                                str_answer = checkList.get(i).getStrAnswer();
                            }
                            double answer;
                            try {
                                // For example, 12.5 sends 12.5, an empty answer sends 0.0 and abc
                                // sends 0.0. The stored answer is kept as typed in every case.
                                answer = Double.parseDouble(str_answer);
                            } catch (NumberFormatException nfe) {
                                answer = 0.0;
                            }
                            answerObject = new JSONObject();
                            answerObject.put("answer_common", answer);
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "text":
                            answerObject = new JSONObject();
                            answerObject.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "date":
                            answerObject = new JSONObject();
                            // The date is reformatted by Utils.parseDateFormate for the server,
                            // while the stored answer keeps its original text.
                            answerObject.put("answer_common", Utils.parseDateFormate(checkList.get(i).getStrAnswer()));
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "multiple_choice":
                            answerObject = new JSONObject();
                            answerObject.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        default:
                            // Types not listed above are sent unchanged, and their stored answer
                            // is not touched.
                            answerObject = new JSONObject();
                            answerObject.put("answer_common", checkList.get(i).getStrAnswer());
                            break;
                    }
                    // These keys are added after the switch, so every answer carries them whatever
                    // its type. mro_activity_id repeats the checklist id as the stored string, and
                    // check_list_id is always 0.
                    answerObject.put("mro_activity_id", checkList.get(i).getStrChecklistId());
                    answerObject.put("check_list_id", 0);
                    answerObject.put("answer_type", checkList.get(i).getStrChecklistType());
                    answerObject.put("checklist_question", checkList.get(i).getStrQuestion());
                    answerObject.put("checklist_question_header", checkList.get(i).getStrHeaderGroup());
                    answerObject.put("value_suggested_ids", checkList.get(i).getStrSuggestion());
                    checkArray.put(answerObject);
                }

                // check_list_ids is sent as an empty array; the answers travel only in
                // checklist_json_data.
                object.put("check_list_ids", new JSONArray());
                object.put("checklist_json_data", checkArray);

                // Each stored row is a status change whose start and end are the same moment.
                // With one row it is sent as stored. With several rows, each in_progress row opens
                // an entry that ends at the next row, so pauses are not sent as worked time.
                // Example: rows in_progress 08:00, pause 09:00, in_progress 10:00 and done 11:00
                // become entries 08:00–09:00 and 10:00–11:00.
                ArrayList<TimesheetModel> timesheetModelArrayList = new ArrayList<>();
                // Time sheet rows are fetched by the numeric order id; the empty list created
                // above is replaced.
                timesheetModelArrayList = helper.getOfflineDataForTimeSheets(id);
                for (int i = 0; i < timesheetModelArrayList.size(); i++) {
                    JSONObject timeSheetObject = new JSONObject();
                    // With exactly one row, its stored start and end are sent as they are,
                    // whatever its status.
                    if (timesheetModelArrayList.size() == 1) {
                        timeSheetObject.put("start_date", timesheetModelArrayList.get(i).getStrStartDate());
                        timeSheetObject.put("mro_order_id", id);
                        timeSheetObject.put("end_date", timesheetModelArrayList.get(i).getStrEndDate());
                        timeSheetObject.put("latitude", timesheetModelArrayList.get(i).getStrLatitude());
                        timeSheetObject.put("longitude", timesheetModelArrayList.get(i).getStrLongitude());
                        timeSheetArray.put(timeSheetObject);
                    } else if (timesheetModelArrayList.get(i).getStrOrderStatus().equalsIgnoreCase("in_progress")) {
                        timeSheetObject.put("start_date", timesheetModelArrayList.get(i).getStrStartDate());
                        timeSheetObject.put("mro_order_id", id);
                        // Math.min keeps the index inside the list, so an in_progress row that
                        // comes last pairs with itself. For rows pause 08:00 then in_progress
                        // 09:00, the second row sends 09:00 to 09:00, because no later row ends
                        // it.
                        timeSheetObject.put("end_date", timesheetModelArrayList.get(Math.min(i + 1, timesheetModelArrayList.size() - 1)).getStrEndDate());
                        timeSheetObject.put("latitude", timesheetModelArrayList.get(i).getStrLatitude());
                        timeSheetObject.put("longitude", timesheetModelArrayList.get(i).getStrLongitude());
                        timeSheetArray.put(timeSheetObject);
                    }
                }
                object.put("mro_timesheet_ids", timeSheetArray);

                JSONArray statusLogArray = new JSONArray();
                // All status changes stored for the order are sent. The success callback deletes
                // them afterwards, so a later run does not send them twice.
                ArrayList<PPMStatusLogModel> statusLogModelArrayList = helper.getListofStatusLog(id);
                for (int j = 0; j < statusLogModelArrayList.size(); j++) {
                    PPMStatusLogModel ppmStatusLogModel = statusLogModelArrayList.get(j);
                    JSONObject logObject = new JSONObject();
                    logObject.put("from_state", ppmStatusLogModel.getStrFromState());
                    logObject.put("to_state", ppmStatusLogModel.getStrFromToState());
                    logObject.put("performed_by", ppmStatusLogModel.getStrPerformedBy());
                    logObject.put("performed_on", ppmStatusLogModel.getStrPerformedOn());
                    logObject.put("description", ppmStatusLogModel.getStrDescription());
                    // An empty help desk id, which includes every non-pm order, sends 0; otherwise
                    // the id is parsed as an integer.
                    if (!helpDeskId.equalsIgnoreCase("")) {
                        logObject.put("sheduler_week_id", Integer.parseInt(helpDeskId));
                    } else {
                        logObject.put("sheduler_week_id", 0);
                    }
                    statusLogArray.put(logObject);
                }

                object.put("52_week_status_log", statusLogArray);
                Utils.getCurrentDateTime();
                // The full payload is written to the diagnostics file before sending, so a failed
                // upload can be matched to what was sent.
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", object.toString(), mContext);
                // The request is only queued here. Its response or error callback advances
                // WorkOrdersSyncCount and calls checkTotalWorkOrderSyncStatus.
                uploadBulkOrdersStatusServer(object.toString(), id);
                Log.i("WORK_ORDER_SYNC", object.toString() + "\n" + id);

            }catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();

            }
        } else {
            // A null entry in the orders list is skipped without a request.
            WorkOrdersSyncCount++;
            checkTotalWorkOrderSyncStatus();
        }
    }

    /**
     * PUTs one order's status payload. On success, the order and its time sheets are marked synced
     * locally, done orders also write their checklist answers back, and the order's status log is
     * deleted. On failure the error is logged and the order is skipped. In both cases the chain
     * moves to the next order, except after a 401.
     */
    public static void uploadBulkOrdersStatusServer(final String strObject, final int strId) {
        String url = WebserviceEndpoints.ORDERS_BULK_UPLOAD;
        StringRequest strReq = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onResponse(String response) {
                // Reads the order at the current index again instead of using strId. This relies
                // on WorkOrdersSyncCount not moving while the request is out, which the sequential
                // chain ensures. getWorkOrdersList() is a raw ArrayList, hence the cast. Only done
                // orders write their checklist answers back.
                if (((OrdersBean) getWorkOrdersList().get(getWorkOrdersSyncCount())).getmStatus().equalsIgnoreCase("done")) {
                    runUpdateCheckListData();
                }
                // Both flag updates are keyed on the numeric order id passed in as text.
                getHelper().updateSyncFlagStatus("" + strId);
                getHelper().updateSyncFlagStatusTimeSheet("" + strId, "", "");
                // new Handler() binds to the looper of the calling thread. Volley delivers
                // responses on the main thread by default, so the runnable runs there about 10 ms
                // later. The index is read inside the runnable, so it must not change before it
                // runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Deleting the status log and advancing both happen inside the delayed
                        // runnable, after the sync flags above are already set.
                        getHelper().deleteStatusLogByOrderId(((OrdersBean) getWorkOrdersList().get(getWorkOrdersSyncCount())).getmId());
                        setWorkOrdersSyncCount(getWorkOrdersSyncCount() + 1);
                        checkTotalWorkOrderSyncStatus();
                    }
                }, 10);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // A null networkResponse, which Volley gives for timeouts and connection failures,
                // takes the last else branch.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    // A result of -1 from APIErrorStatus.getErrorCode is handled as no connection,
                    // matching the message written in that branch.
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode != -1) {
                        // After a 401, the refresh re-runs getWorkOrdersData for the same index
                        // through runWorkOrderSync, so returning here keeps the counter from
                        // moving past this order.
                        if (error.networkResponse.statusCode == 401) {
                            oAuthAuthendicationService("", "wo_status");
                            return;
                        } else {
                            try {
                                if (networkResponse.data != null) {
                                    // The body is decoded as UTF-8 and written with the payload
                                    // and order id, so the diagnostics file shows both the
                                    // server's reply and what was sent.
                                    String responseBody = new String(error.networkResponse.data, "utf-8");
                                    String strErrorMsg = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****\n" + responseBody
                                            + "\nmodel mro.order\nvalues " + strObject + "\nids" + strId + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                                    // Utils.strErrorMsgData holds only the latest failure message;
                                    // each failure overwrites it.
                                    Utils.strErrorMsgData = strErrorMsg;
                                    // createUserLogs posts the message to the server as a separate
                                    // request, and its outcome does not affect this chain.
                                    createUserLogs(getUserLogsData(strErrorMsg));
                                } else {
                                    String strErrorMsg = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****\nNetwork Response Data Null\n"
                                            + "model mro.order\nvalues " + strObject + "\nids" + strId + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                                    Utils.strErrorMsgData = strErrorMsg;
                                    createUserLogs(getUserLogsData(strErrorMsg));
                                }
                                // Marks the run as failed; isSyncFailed stays false for the rest
                                // of the run.
                                clearSyncFailed();
                            } catch (UnsupportedEncodingException errorr) {
                                String responseBody = errorr.getMessage();
                                String strErrorMsg = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****\n" + responseBody
                                        + "\nmodel mro.order\nvalues " + strObject + "\nids" + strId + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                                Utils.strErrorMsgData = strErrorMsg;
                                clearSyncFailed();
                                createUserLogs(getUserLogsData(strErrorMsg));
                                errorr.printStackTrace();
                            }
                        }
                    } else {
                        // For the no-connection case the message is written locally only, and no
                        // user log request is queued.
                        String strErrorMsg = "\n***** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " ***** \nThere is no internet connection\n"
                                + "model mro.order\nvalues " + strObject + "\nids" + strId + "\n";
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                        Utils.strErrorMsgData = strErrorMsg;
                        clearSyncFailed();
                    }
                } else {
                    // A null network response is written locally and also posted through
                    // createUserLogs.
                    String strErrorMsg = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****\nNetwork Response Null\n"
                            + "model mro.order\nvalues " + strObject + "\nids" + strId + "\n";
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                    Utils.strErrorMsgData = strErrorMsg;
                    clearSyncFailed();
                    createUserLogs(getUserLogsData(strErrorMsg));
                }
                // Every error path except the 401 branch moves on to the next order; after a 401
                // the refresh resumes this order. Without this the chain would stall on one
                // failing order.
                setWorkOrdersSyncCount(getWorkOrdersSyncCount() + 1);
                checkTotalWorkOrderSyncStatus();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                // Volley encodes getParams as a form body for PUT, so the payload travels as a
                // single values field rather than as a JSON body.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("values", strObject);
                return params;
            }
        };
        // Sets a 30 s timeout. Volley's DefaultRetryPolicy allows a retry while the retry count
        // stays at or below the maximum. After the first timeout the count is 1, which is above
        // -1, so the request is tried once and never retried.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the app's shared request queue; the chain sends nothing else until this
        // request's callback runs.
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Renews the session with the stored refresh token. On success it stores the new tokens and
     * re-runs the step named by strFrom. If the server rejects the token, stored login credentials
     * lead to a password login through MUKRefreshToken; without them the caller is told through
     * onRefreshTokenFailed(false).
     */
    public static void CallADLoginRefreshToken(final String strFrom) {
        StringRequest strReq = new StringRequest(Request.Method.POST, WebserviceEndpoints.LOGIN_AUTHENDICATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt gives 0 when code is absent, so a normal token response takes the
                    // else branch.
                    int statusCode = jsonObject.optInt("code");
                    // Only 500 and 400 in the body count as failure here; any other code goes on
                    // to read the tokens.
                    if (statusCode == 500 || statusCode == 400) {
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                "\n****** Background api gateway refresh token failed " + Utils.getCurrentDateTime() + " ******\n", getContext());
                        // The fallback is skipped only when both username and password are empty;
                        // either stored value is enough to try a password login.
                        if (ApplicationSettings.read(Utils.USERNAMELOGIN, "").equalsIgnoreCase("") &&
                                ApplicationSettings.read(Utils.PASSWORDLOGIN, "").equalsIgnoreCase("")) {
                            getApiCallBack().onRefreshTokenFailed(false);
                        } else {
                            MUKRefreshToken(strFrom);
                        }
                    } else {
                        // getString throws when a token is missing, and the catch below only
                        // prints the trace, so no step is resumed.
                        String access_token = jsonObject.getString("access_token");
                        String refresh_token = jsonObject.getString("refresh_token");
                        ApplicationSettings.write(Utils.ACCESSTOKEN, access_token);
                        ApplicationSettings.write(Utils.REFRESHTOKEN, refresh_token);
                        // The names must match those passed by the error handlers. An unknown name
                        // stores the tokens but resumes nothing, and log_status resumes
                        // callStatusAPICall.
                        if (strFrom.equalsIgnoreCase("wo_images")) {
                            callImageUploadService();
                        } else if (strFrom.equalsIgnoreCase("wo_status")) {
                            runWorkOrderSync();
                        } else if (strFrom.equalsIgnoreCase("smartlogger")) {
                            getOfflineSmartLoggerCapturedData();
                        } else if (strFrom.equalsIgnoreCase("shift_handover")) {
                            callShiftHandOverService();
                        } else if (strFrom.equalsIgnoreCase("inspection")) {
                            callCapturedChecklistService();
                        } else if (strFrom.equalsIgnoreCase("inspection_images")) {
                            callCheckListImageUploadService();
                        } else if (strFrom.equalsIgnoreCase("log_status")) {
                            callStatusAPICall();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                try {
                    // Volley passes a null networkResponse for timeouts and connection failures.
                    // The body is then taken as empty, and the stored credentials decide the route.
                    String responseBody = error.networkResponse != null
                            ? new String(error.networkResponse.data, "utf-8") : "{}";
                    // A body that is not JSON, such as an HTML error page, throws JSONException
                    // and ends in the catch with no step resumed.
                    JSONObject jsonObject = new JSONObject(responseBody);

                    JSONObject jsonError = jsonObject.optJSONObject("error");
                    // Without stored credentials, the run is marked failed and ended through
                    // setSyncStatus before the refresh failure is reported. With credentials, a
                    // password login is tried instead.
                    if (ApplicationSettings.read(Utils.USERNAMELOGIN, "").equalsIgnoreCase("") &&
                            ApplicationSettings.read(Utils.PASSWORDLOGIN, "").equalsIgnoreCase("")) {
                        clearSyncFailed();
                        runSetSyncStatus();
                        getApiCallBack().onRefreshTokenFailed(false);
                    } else {
                        MUKRefreshToken(strFrom);
                    }
                } catch (UnsupportedEncodingException errorr) {
                    errorr.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("client_id", Utils.CLIENT_ID);
                params.put("grant_type", "refresh_token");
                // Sends the refresh token saved by the last successful refresh or login; an unset
                // value is read as the empty string.
                params.put("refresh_token", ApplicationSettings.read(Utils.REFRESHTOKEN, ""));
                return params;
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on Volley's worker thread for each response that reaches parsing. The
                // Set-Cookie value, or null when the header is absent, is stored as the app
                // session before the body is parsed.
                String sessionid = response.headers.get("Set-Cookie");
                ApplicationSettings.write(Utils.APPSESSION, sessionid);
                return super.parseNetworkResponse(response);
            }
        };

        // A single attempt with a 30 s timeout, the same as the uploads.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    //---------------Status Call -------------------

    public static void checkTotalWorkOrderSyncStatus() {
        // Drives the work-order stage one order at a time. For the order at WorkOrdersSyncCount,
        // its unsynced images are sent first and its status payload afterwards. Past the end of
        // the list, the counters are reset and the smart logger stage starts. Callbacks re-enter
        // this method after each order, so it runs once per order plus once to finish.
        if (WorkOrdersSyncCount < getWorkOrdersCount.size()) {
            uploadModelArrayList = new ArrayList<>();
            // false and an empty UUID select the uploads of a work order, keyed by its numeric id;
            // inspection images use true and the scheduled UUID instead.
            uploadModelArrayList = helper.getListOfUnSyncedUploads(getWorkOrdersCount.get(WorkOrdersSyncCount).getmId(), false, "");
            if (uploadModelArrayList.size() > 0) {
                // getOfflineImageData falls through to getWorkOrdersData once the last image is
                // accepted, so an order's status is sent only after all its images.
                getOfflineImageData();
            } else {
                getWorkOrdersData();
            }
        } else {
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** WO Sync Ended at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            // Both counters go back to 0 now that the work-order stage is finished.
            WorkOrdersSyncCount = 0;
            ImageUploadSyncCount = 0;
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** SmartLogger Sync Started at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            getOfflineSmartLoggerCapturedData();
        }
    }

    //----------------------Offline SmartLogger data Sync---------------------------

    public static void getOfflineSmartLoggerCapturedData() {
        // Sends every unflagged reading in one batch. After an accepted batch,
        // updateSmartloggerData flags it and calls this method again, so the stage repeats until
        // the database returns no readings and then moves to shift handover. A failed batch goes
        // to shift handover directly.
        smartLoggerCapturedModel = new ArrayList<>();
        smartLoggerCapturedModel = helper.getSmartLoggerQRParentData();
        JSONArray checkArray = new JSONArray();
        if (smartLoggerCapturedModel != null && smartLoggerCapturedModel.size() > 0) {
            for (int i = 0; i < smartLoggerCapturedModel.size(); i++) {
                JSONObject answerObject = new JSONObject();
                try {
                    answerObject.put("date", smartLoggerCapturedModel.get(i).getStrCurrentCapturedDate());
                    // A logger type of e, in any case, marks an equipment reading; every other
                    // type sends its id as space_id.
                    if (smartLoggerCapturedModel.get(i).getStrLoggerType().equalsIgnoreCase("e")) {
                        answerObject.put("equipment_id", smartLoggerCapturedModel.get(i).getStrUniqId());
                    } else {
                        answerObject.put("space_id", smartLoggerCapturedModel.get(i).getStrUniqId());
                    }
                    answerObject.put("reading_id", smartLoggerCapturedModel.get(i).getStrTypeId());
                    answerObject.put("value", smartLoggerCapturedModel.get(i).getStrCurrentCapturedValue());
                    answerObject.put("answer", smartLoggerCapturedModel.get(i).getStrSuggestionAnswer());
                    checkArray.put(answerObject);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The whole array is sent as one JSON string in the values field.
            callSmartLoggerService(checkArray.toString());
        } else {
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** SmartLogger Sync Ends at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            shiftHandoverList = new ArrayList<>();
            // Shift notes are loaded by team here; ShiftHandOverSycnCount was zeroed at the start
            // of the run.
            shiftHandoverList = helper.getListOfShiftNotesByTeam();
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** Shift Handover Sync Starts at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            getShifthandOverNotesReport();
        }
    }

    //----------------- Offline WO Image Sync----------------
    public static void getOfflineImageData() {
        // Sends the current order's images one by one; each success advances ImageUploadSyncCount
        // and calls back here. After the last image, the index is reset and the order's status
        // payload follows.
        if (ImageUploadSyncCount < uploadModelArrayList.size()) {
            imageUploadModel = new UploadModel();
            imageUploadModel = uploadModelArrayList.get(ImageUploadSyncCount);
            callImageUploadService();
        } else {
            ImageUploadSyncCount = 0;
            getWorkOrdersData();
        }
    }

    /**
     * Sends shift notes one at a time; each success advances ShiftHandOverSycnCount and returns
     * here. When the list is done, the unsynced inspections are loaded and that stage begins.
     */
    public static void getShifthandOverNotesReport() {
        if (ShiftHandOverSycnCount < shiftHandoverList.size()) {
            shiftHandOverModel = new ShiftHandOverModel();
            shiftHandOverModel = shiftHandoverList.get(ShiftHandOverSycnCount);
            callShiftHandOverService();
        } else {
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** Shift Handover Sync Ends at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            inspectionUnsyncedList = new ArrayList<>();
            inspectionUnsyncedList = helper.getInspectionCapturedUnsyncedList();
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** Inspection Sync Starts at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            getOfflineCapturedChecklistData();
        }
    }

    //---------------------Offline Inspection Captured data Sync-------------------
    public static void getOfflineCapturedChecklistData() {
        // Sends captured inspections one at a time. Each accepted checklist may start an image
        // sub-chain, which returns here with InspectionSycnCount advanced. When the list is done,
        // the run ends in setSyncStatus.
        if (InspectionSycnCount < inspectionUnsyncedList.size()) {
            inspectionCheclistCapturedModel = new InspectionCheclistCapturedModel();
            inspectionCheclistCapturedModel = inspectionUnsyncedList.get(InspectionSycnCount);
            callCapturedChecklistService();
        } else {
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** Inspection Sync Ends at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                    "\n\t****** Inspection Logs Status Sync Starts at " + Utils.getCurrentDateTime() + " *****\n", mContext);
            // The run ends here: setSyncStatus stores the sync time and reports the result.
            setSyncStatus();
        }
    }

    //----------Log API call for porcesed orders
    public static void callStatusAPICall() {
        // Fetches today's inspection log statuses for the groups from getInspectionGroupIds and
        // writes them into the local order and inspection log tables off the main thread. With no
        // groups nothing is requested, and the run ends in setSyncStatus.
        String countDate = getDayStartEndTime();
        JSONArray myTeamArray = helper.getInspectionGroupIds();
        if (myTeamArray.length() > 0) {
            StringBuilder url = new StringBuilder();
            url.append(WebserviceEndpoints.INSPECTION_CHECKLIST_LOG_STATUS_V5);
            url.append("?");
            url.append(countDate);
            url.append("&team_ids=");
            // The JSONArray is appended through its toString, so teams 3 and 7 give team_ids=[3,7]
            // in the query.
            url.append(myTeamArray);
            String orderList = url.toString();
            // Raw list filled on the main thread by the response handler and read by the
            // background task below.
            final ArrayList listOfStatus = new ArrayList();
            StringRequest strReq = new StringRequest(Request.Method.GET, orderList, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The log status arrived, so the background sync can finish
                    try {
                        Log.i("STATUS_API", response);
                        JSONArray dataJsonArray = new JSONObject(response).optJSONArray("data");
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject jsonObjectInspectionStatus = dataJsonArray.optJSONObject(i);
                            JSONObject workOrderJsonObject = jsonObjectInspectionStatus.optJSONObject("order");
                            // Entries without an order object are skipped.
                            if (workOrderJsonObject != null) {
                                int workOrderId = workOrderJsonObject.optInt("id");
                                String workOrderName = workOrderJsonObject.optString("name");
                                String status = jsonObjectInspectionStatus.optString("status");
                                // Completed, in any case, is stored as done; any other status is
                                // stored as the server sent it.
                                if (status.equalsIgnoreCase("Completed")) {
                                    status = "done";
                                }
                                int tecNumberId = 0;
                                String technicianName = "";
                                JSONObject technicianJsonObject = workOrderJsonObject.optJSONObject("technician");
                                if (technicianJsonObject != null) {
                                    tecNumberId = technicianJsonObject.optInt("id");
                                    technicianName = technicianJsonObject.optString("name");
                                }
                                String lastUpdatedDate = workOrderJsonObject.optString("last_update");
                                // inspection_date is the device's current date, not a value from
                                // the response.
                                String inspection_date = ValidationUtils.getCurrentDate();
                                String orderLogId = jsonObjectInspectionStatus.optString("uuid");
                                String logDateTime = jsonObjectInspectionStatus.optString("date");
                                LogUpdateStatusModel logStatusUpdate = new LogUpdateStatusModel(workOrderId, workOrderName, status, tecNumberId, technicianName, lastUpdatedDate, inspection_date, orderLogId, logDateTime);
                                listOfStatus.add(logStatusUpdate);
                            }
                        }
                        // The two database updates run on a separate handler thread, which then
                        // posts InspectionSyncEndRunnable to the main looper.
                        BgHdlThrdTask backgroundThread = new BgHdlThrdTask();
                        backgroundThread.startBackgroundThread();
                        backgroundThread.postTask(new Runnable() {
                            @Override
                            public void run() {
                                BackgroundSyncToServer.getHelper().updateWOOrderLogOnlineStatus(listOfStatus);
                                BackgroundSyncToServer.getHelper().updatStatusInInspectionLogs(listOfStatus);
                                new Handler(Looper.getMainLooper()).post(new InspectionSyncEndRunnable());
                            }
                        });
                        backgroundThread.stopBackgroundThread();
                    } catch (JSONException jsonException) {
                        String s = SharedHelpers.appendDateTime(new StringBuilder("\n Inspection Status API - JSON Convert Error"));
                        Utils.writeFileOnSync("gofmpro_sync_info.txt", s, BackgroundSyncToServer.getContext());
                        BackgroundSyncToServer.createUserLogs(BackgroundSyncToServer.getUserLogsData(s));
                        jsonException.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());

                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse != null) {
                        int errorCode = APIErrorStatus.getErrorCode(error);
                        if (errorCode != -1) {
                            if (error.networkResponse.statusCode == 401) {
                                oAuthAuthendicationService("", "inspection_images");
                            } else {
                                try {
                                    if (networkResponse.data != null) {
                                        String responseBody = new String(error.networkResponse.data, "utf-8");
                                        Log.d("Error", error.toString());
                                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" +
                                                        "\nmodel ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                                        Utils.strErrorMsgData = "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" + "\nmodel ir.attachment\nvalues "
                                                + getImageRequestBody() + "\n";
                                        clearSyncFailed();
                                        createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                                    } else {
                                        Log.d("Error", error.toString());
                                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response Data is Null\n" +
                                                        "model ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                                        Utils.strErrorMsgData = "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response Data is Null\n" +
                                                "model ir.attachment\nvalues " + getImageRequestBody() + "\n";
                                        clearSyncFailed();
                                        createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                                    }
                                } catch (UnsupportedEncodingException errorr) {
                                    errorr.printStackTrace();

                                    String responseBody = errorr.getMessage();
                                    Log.d("Error", error.toString());
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                            "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" +
                                                    "\nmodel ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                                    Utils.strErrorMsgData = "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" + "\nmodel ir.attachment\nvalues "
                                            + getImageRequestBody() + "\n";
                                    clearSyncFailed();
                                    createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                                }
                            }

                        } else {
                            Log.d("Error", error.toString());
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                    "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\nThere is no internet connection\n" +
                                            "model ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                            clearSyncFailed();
                        }
                    } else {
                        Log.d("Error", error.toString());
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response is Null\n" +
                                        "model ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                        Utils.strErrorMsgData = "\n****** Background Inspection Logs Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response is Null\n" +
                                "model ir.attachment\nvalues " + getImageRequestBody() + "\n";
                        clearSyncFailed();
                        createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                    }
                    // Reached after every error branch, including 401, so a failed status fetch
                    // always ends the run.
                    runSetSyncStatus();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strReq);
        } else {
            setSyncStatus();
        }

    }

    //---------------Error Report---------------
    public static void createUserLogs(final JSONObject obj) {
        // Posts a diagnostics record to the server as a user.login.detail entry. The result is
        // only logged, so a failure here neither marks the run as failed nor changes the chain's
        // order.
        String url = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("LOGS_CREATED", response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "user.login.detail");
                // values carries the JSON built by constructUserLogsData as a string.
                params.put("values", obj.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    //----------------------today's date as yyyy-MM-dd, or the next day when dayvalue is not 0
    public static String getCurrentInDateTime(int dayvalue) {
        // The day is formatted in the default locale. Any non-zero dayvalue adds exactly one day,
        // so 1 and 5 both give tomorrow.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        if (dayvalue != 0) {
            cal.add(Calendar.DATE, 1);
        }
        // toUpperCase leaves the digits and dashes of this pattern unchanged.
        return dateFormat.format(cal.getTime()).toUpperCase();
    }


    //-------------------Inspection Data captured Sync------------
    public static void callCapturedChecklistService() {
        // POSTs one captured checklist with its ppm id. On success, the id in data[0] is written
        // into the local order and image records, and an abnormal inspection raises an alarm. The
        // inspection's unsynced images are then sent before its captured record is deleted.
        // Failures other than 401 skip to the next inspection.
        final String url = WebserviceEndpoints.UPLOAD_INSPECTION_CHECKLIST;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("SYNC_INSPECTION", response);
                int id = 0;
                JSONObject jsonResult = null;
                try {
                    jsonResult = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A reply that is not JSON or has no "data" array counts as a failure, and the
                // chain moves to the next inspection.
                JSONArray jsonArray = jsonResult != null ? jsonResult.optJSONArray("data") : null;
                if (jsonArray == null) {
                    clearSyncFailed();
                    InspectionSycnCount++;
                    getOfflineCapturedChecklistData();
                    return;
                }
                // optInt(0) gives 0 for an empty array, and that 0 is then used as the order id in
                // the updates below.
                id = jsonArray.optInt(0);
                if (getInspectionCheclistCapturedModel() != null) {
                    // Images stored against the scheduled UUID get the server order id, so the
                    // attachments sent below can reference it.
                    helper.updateImageWorkOrderIds(getInspectionCheclistCapturedModel().getStrScheduledUUID(), id);
                    helper.updateWOOrderStatus(getInspectionCheclistCapturedModel().getScheduledId(), getInspectionCheclistCapturedModel().getStrScheduledUUID()
                            , getInspectionCheclistCapturedModel().getStrHXInspectionDate());
                    // The same id is stored on the captured record, keyed by its own UUID and
                    // inspection date.
                    helper.updateWOOrderIDStatus(getInspectionCheclistCapturedModel().getStrUUID(), getInspectionCheclistCapturedModel().getStrHXInspectionDate(), id);
                    if (getInspectionCheclistCapturedModel().isAbnormal()) {
                        // The alarm request runs alongside the chain; its failure only sets
                        // is_background_sync to false.
                        callAlarmServiceAPI(id);
                    }
                }
                // The shared image index is zeroed before the new list is loaded by server id and
                // scheduled UUID.
                setImageUploadSyncCount(0);
                setUploadModelArrayList(new ArrayList<>());
                setUploadModelArrayList(helper.getListOfUnSyncedUploads(id, true, getInspectionCheclistCapturedModel().getStrScheduledUUID()));
                if (uploadModelArrayList.size() > 0) {
                    // Logs the first image (index 0) before the image sub-chain starts.
                    Log.i("INSPECTION_IMAGES", " " + ImageUploadSyncCount + " UUID:" + uploadModelArrayList.get(ImageUploadSyncCount).getStrGUID());
                    runUploadInspectionImages();
                } else {
                    // With no images, the captured record is deleted now and the next inspection
                    // follows.
                    helper.deleteSyncedCapturedList(getInspectionCheclistCapturedModel().getStrUUID());
                    InspectionSycnCount++;
                    getOfflineCapturedChecklistData();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            // The refresh resumes this inspection, so the chain stops here.
                            oAuthAuthendicationService("", "inspection");
                            return;
                        } else {
                            try {
                                if (networkResponse.data != null) {
                                    String responseBody = new String(error.networkResponse.data, "utf-8");
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                            "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                                    + " ******\n" + responseBody + "\n Inspection Checklist Upload Custom API \nvalues "
                                                    + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                                    + getInspectionCheclistCapturedModel().getScheduledId() + "\n", getContext());
                                    clearSyncFailed();
                                    createUserLogs(getUserLogsData("\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "\n Inspection Checklist Upload Custom API \nvalues "
                                            + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                            + getInspectionCheclistCapturedModel().getScheduledId() + "\n"));
                                } else {
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                            "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                                    + " ******\nNetwork Response Data is Null\n Inspection Checklist Upload Custom API \nvalues "
                                                    + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                                    + getInspectionCheclistCapturedModel().getScheduledId() + "\n", getContext());
                                    clearSyncFailed();
                                    createUserLogs(getUserLogsData("\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                            + " ******\nNetwork Response Data is Null\n Inspection Checklist Upload Custom API \nvalues "
                                            + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                            + getInspectionCheclistCapturedModel().getScheduledId() + "\n"));
                                }
                            } catch (UnsupportedEncodingException errorr) {
                                errorr.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(errorr);
                                String responseBody = errorr.getMessage();
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                        "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                                + " ******\n" + responseBody + "\n Inspection Checklist Upload Custom API \nvalues "
                                                + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                                + getInspectionCheclistCapturedModel().getScheduledId() + "\n", getContext());
                                clearSyncFailed();
                                createUserLogs(getUserLogsData("\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                        + " ******\n" + responseBody + "\n Inspection Checklist Upload Custom API \nvalues "
                                        + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                        + getInspectionCheclistCapturedModel().getScheduledId() + "\n"));
                            }
                        }
                    } else {
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                        + " ******\nThere is no internet connection\n Inspection Checklist Upload Custom API \nvalues "
                                        + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                        + getInspectionCheclistCapturedModel().getScheduledId() + "\n", getContext());
                        clearSyncFailed();

                    }
                } else {
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                            "\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                                    + " ******\nNetwork Response is Null\n Inspection Checklist Upload Custom API \nvalues "
                                    + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                                    + getInspectionCheclistCapturedModel().getScheduledId() + "\n", getContext());
                    clearSyncFailed();
                    createUserLogs(getUserLogsData("\n****** Background Inspection Sync Failed at " + Utils.getCurrentDateTime()
                            + " ******\nNetwork Response is Null\n Inspection Checklist Upload Custom API \nvalues "
                            + getInspectionCheclistCapturedModel().getStrValues() + "\nppm_id"
                            + getInspectionCheclistCapturedModel().getScheduledId() + "\n"));
                }
                // Every error branch except 401 moves to the next inspection without deleting this
                // one's captured record.
                InspectionSycnCount++;
                getOfflineCapturedChecklistData();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getParams runs when Volley builds the body, after this method returns, so it
                // reads whichever inspection is current at that time. The sequential chain keeps
                // that the one this request was made for.
                params.put("values", getInspectionCheclistCapturedModel().getStrValues());
                params.put("ppm_id", getInspectionCheclistCapturedModel().getScheduledId() + "");
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Sends the current inspection's images in order. When the index reaches the end, the captured
     * record is deleted, the index is reset and the next inspection follows.
     */
    private static void uploadInspectionImages() {
        if (ImageUploadSyncCount < uploadModelArrayList.size()) {
            imageUploadModel = new UploadModel();
            imageUploadModel = uploadModelArrayList.get(ImageUploadSyncCount);
            callCheckListImageUploadService();
        } else {
            // The captured record is deleted only after every image has been accepted.
            helper.deleteSyncedCapturedList(inspectionCheclistCapturedModel.getStrUUID());
            InspectionSycnCount++;
            ImageUploadSyncCount = 0;
            getOfflineCapturedChecklistData();
        }
    }

//-------------------------Upload String image Data-----------------------------

    public static void callCheckListImageUploadService() {
        // Builds and POSTs one inspection image as an mro.order attachment. The file is read and
        // Base64-encoded by Utils.convertIntoBase64, and an empty or null path sends an empty
        // datas field. Success moves to the next image. A failure other than 401 abandons the rest
        // of this inspection's images and moves to the next inspection.
        String uploadStr = "";
        if (imageUploadModel.getStrPath() != null && !TextUtils.isEmpty(imageUploadModel.getStrPath())) {
            uploadStr = Utils.convertIntoBase64(imageUploadModel.getStrPath().toString());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("display_name", imageUploadModel.getStrFilename());
            object.put("name", imageUploadModel.getStrFilename());
            object.put("type", "binary");
            object.put("datas_fname", imageUploadModel.getStrFilename());
            object.put("res_model", "mro.order");
            // res_id comes from the upload record, which callCapturedChecklistService updated with
            // the server order id.
            object.put("res_id", imageUploadModel.getUniqId());
            object.put("mimetype", "image/png");
            object.put("datas", uploadStr);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
        final String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        // Logs the image about to be sent; uploadModelArrayList must still hold the list loaded
        // for this inspection.
        Log.i("INSPECTION_IMAGES", " " + url + " UUID:" + uploadModelArrayList.get(ImageUploadSyncCount).getStrGUID());
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getImageUploadModel() != null && getImageUploadSyncCount() == uploadModelArrayList.size() - 1) {
                    // Marks uploads by the inspection's scheduled UUID, not by the image GUID, so
                    // it runs only once the last image has been sent.
                    getHelper().updateSyncFlagStatusImageUpload(getInspectionCheclistCapturedModel().getStrScheduledUUID());
                }
                // Advances to the next image; uploadInspectionImages finishes the inspection when
                // the index passes the end.
                setImageUploadSyncCount(getImageUploadSyncCount() + 1);
                runUploadInspectionImages();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            // The refresh resumes this image, so the chain stops here.
                            oAuthAuthendicationService("", "inspection_images");
                            return;
                        } else {
                            try {
                                JSONObject object = null;
                                if (networkResponse.data != null) {
                                    String responseBody = new String(error.networkResponse.data, "utf-8");
                                    Log.d("Error", error.toString());
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                            "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" +
                                                    "\nmodel ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                                    Utils.strErrorMsgData = "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" + "\nmodel ir.attachment\nvalues "
                                            + getImageRequestBody() + "\n";
                                    clearSyncFailed();
                                    object = getUserLogsData(Utils.strErrorMsgData);


                                } else {
                                    Log.d("Error", error.toString());
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                            "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response Data is Null\n" +
                                                    "model ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                                    Utils.strErrorMsgData = "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response Data is Null\n" +
                                            "model ir.attachment\nvalues " + getImageRequestBody() + "\n";
                                    clearSyncFailed();
                                    object = getUserLogsData(Utils.strErrorMsgData);
                                }
                                // A single user log is posted, whether or not the error carried a
                                // body.
                                createUserLogs(object);
                            } catch (UnsupportedEncodingException errorr) {
                                errorr.printStackTrace();

                                String responseBody = errorr.getMessage();
                                Log.d("Error", error.toString());
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                        "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" +
                                                "\nmodel ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                                Utils.strErrorMsgData = "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "" + "\nmodel ir.attachment\nvalues "
                                        + getImageRequestBody() + "\n";
                                clearSyncFailed();
                                createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                            }
                        }
                    } else {
                        Log.d("Error", error.toString());
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\nThere is no internet connection\n" +
                                        "model ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                        clearSyncFailed();
                    }
                } else {
                    Log.d("Error", error.toString());
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                            "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response is Null\n" +
                                    "model ir.attachment\nvalues " + getImageRequestBody() + "\n", getContext());
                    Utils.strErrorMsgData = "\n****** Background Inspection Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response is Null\n" +
                            "model ir.attachment\nvalues " + getImageRequestBody() + "\n";
                    clearSyncFailed();
                    createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                }
                // Failures other than 401 skip the remaining images of this inspection and move to
                // the next one. ImageUploadSyncCount keeps its value until the next list is
                // loaded.
                setInspectionSyncCount(getInspectionSyncCount() + 1);
                getOfflineCapturedChecklistData();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ir.attachment");
                // object is the attachment built above, captured by the anonymous request;
                // getParams turns it into the values field when the body is built.
                params.put("values", object.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();

            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Builds and POSTs one work-order image as an attachment on mro.order. Success flags that
     * image by its GUID and continues with the next image of the same order. An error abandons the
     * rest of the order for this run, including its status payload.
     */
    public static void callImageUploadService() {
        String uploadStr = "";
        if (imageUploadModel.getStrPath() != null && !TextUtils.isEmpty(imageUploadModel.getStrPath())) {
            uploadStr = Utils.convertIntoBase64(imageUploadModel.getStrPath().toString());
        }
        JSONObject object = new JSONObject();
        try {
            object.put("display_name", imageUploadModel.getStrFilename());
            object.put("name", imageUploadModel.getStrFilename());
            object.put("type", "binary");
            object.put("datas_fname", imageUploadModel.getStrFilename());
            object.put("res_model", "mro.order");
            object.put("res_id", imageUploadModel.getUniqId());
            object.put("mimetype", "image/png");
            object.put("datas", uploadStr);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log("callImageUploadService");
            e.printStackTrace();
        }
        final String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Work-order images are flagged one by one by their GUID, whereas inspection
                // images are flagged together by scheduled UUID.
                if (getImageUploadModel() != null) {
                    getHelper().updateSyncFlagStatusImageUpload(getImageUploadModel().getStrGUID());
                }
                // imageId counts accepted work-order images across runs; nothing in this chain
                // reads it.
                setImageId(getImageId() + 1);
                setImageUploadSyncCount(getImageUploadSyncCount() + 1);
                getOfflineImageData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            oAuthAuthendicationService("", "wo_images");
                        } else {
                            try {
                                if (networkResponse.data != null) {
                                    String responseBody = new String(error.networkResponse.data, "utf-8");
                                    String strErrorMsgData = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** \n" + responseBody + ""
                                            + "\nmodel ir.attachment\nvalues " + object.toString() + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsgData, getContext());
                                    Utils.strErrorMsgData = strErrorMsgData;
                                } else {
                                    String strErrorMsgData = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** \nNetwork Response Data is Null\n"
                                            + "model ir.attachment\nvalues " + object.toString() + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsgData, getContext());
                                    Utils.strErrorMsgData = strErrorMsgData;
                                }
                                clearSyncFailed();
                                createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                            } catch (UnsupportedEncodingException errorr) {
                                errorr.printStackTrace();
                                FirebaseCrashlytics.getInstance().recordException(errorr);
                                String responseBody = errorr.getMessage();
                                Utils.strErrorMsgData = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** \n" + responseBody + ""
                                        + "\nmodel ir.attachment\nvalues " + object.toString() + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", Utils.strErrorMsgData, getContext());
                                clearSyncFailed();
                                createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                            }
                        }
                    } else {
                        Utils.strErrorMsgData = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** \nThere is no internet connection\n"
                                + "model ir.attachment\nvalues " + object.toString() + "\n";
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", Utils.strErrorMsgData, getContext());
                        clearSyncFailed();

                    }
                } else {
                    Utils.strErrorMsgData = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** \nNetwork Response is Null\n"
                            + "model ir.attachment\nvalues " + object.toString() + "\n";
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", Utils.strErrorMsgData, getContext());
                    clearSyncFailed();
                }
                // Every error branch ends here. The image index is reset and the chain moves to
                // the next order, skipping this order's remaining images and status payload.
                setImageUploadSyncCount(0);
                setWorkOrdersSyncCount(getWorkOrdersSyncCount() + 1);
                checkTotalWorkOrderSyncStatus();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ir.attachment");
                params.put("values", object.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }


    //--------------------Offline Shift Hadover Notes Sync------------


    public static void callShiftHandOverService() {
        // POSTs one shift note as an mro.shift record with the stored employee id and the current
        // time in UTC. Success flags the note by its GUID and sends the next one; a failure stops
        // the shift handover stage and starts the inspection stage.
        Calendar calendar = Calendar.getInstance();
        DateFormat dat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // reported_on is formatted in UTC, so a note sent at 14:30 local time on a UTC+02:00
        // device is reported as 12:30:00.
        dat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strUTCTime = dat.format(calendar.getTime());
        JSONObject object = new JSONObject();
        try {
            object.put("name", shiftHandOverModel.getStrShiftNotesName());
            object.put("maintenance_team_id", shiftHandOverModel.getStrShiftTeamId());
            object.put("reported_by", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
            object.put("reported_on", strUTCTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strRequestBody = object.toString();
        String url = WebserviceEndpoints.CREATE_URL;

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                        "\n\t****** Background Shift Handover Sync Success at " + Utils.getCurrentDateTime() + " *****\n", getContext());
                // The note is flagged by its GUID, so it is not picked up again once synced.
                getHelper().updateShiftNotesSyncStatus(getShiftHandOverModel().getStrsSiftGuid() + "");
                setShiftHandOverSyncCount(getShiftHandOverSyncCount() + 1);
                getShifthandOverNotesReport();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.networkResponse != null) {
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode != -1) {
                        NetworkResponse response = error.networkResponse;
                        if (response.statusCode == 401) {
                            oAuthAuthendicationService("", "shift_handover");
                        } else {
                            try {
                                String responseBody = new String(response.data, "utf-8");
                                String strErrorMsg = "\n****** Background Shift Handover Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + "\n model \"mro.shift\nvalues " + strRequestBody + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                                Utils.strErrorMsgData = strErrorMsg;
                                clearSyncFailed();
                                createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                "\n****** Background Shift Handover Sync Failed at " + Utils.getCurrentDateTime() + " ******\nThere is no internet connection\n model \"mro.shift\nvalues " + strRequestBody + "\n", getContext());
                        clearSyncFailed();
                    }
                } else {
                    String strErrorMsg = "\n****** Background Shift Handover Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response is Null\n model \"mro.shift\nvalues " + strRequestBody + "\n";
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, getContext());
                    Utils.strErrorMsgData = strErrorMsg;
                    clearSyncFailed();
                    createUserLogs(getUserLogsData(strErrorMsg));

                }
                // After a failure, the remaining notes are not sent in this run. The inspection
                // stage starts here, just as it does when the list finishes normally.
                setInspectionUnsyncedList(new ArrayList<>());
                setInspectionUnsyncedList(getHelper().getInspectionCapturedUnsyncedList());
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                        "\n\t****** Inspection Sync Starts at " + Utils.getCurrentDateTime() + " *****\n", getContext());
                getOfflineCapturedChecklistData();
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.shift");
                params.put("values", strRequestBody);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * POSTs the whole batch of smart logger readings. A JSON reply counts as accepted: the batch
     * is flagged and the stage repeats with whatever is left. An error goes straight to shift
     * handover and leaves the batch unflagged.
     */
    public static void callSmartLoggerService(final String strData) {
        final String url = WebserviceEndpoints.SMARTLOGGER_BULK_UPLOAD;
        Log.i("SMART_LOGGER", url);
        // Method 1 is Request.Method.POST in Volley.
        StringRequest strReq = new StringRequest(1, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String CapturedResponse) {
                try {
                    // The reply is parsed only to confirm it is JSON; a reply that is not JSON
                    // ends in the catch, and no later step is called.
                    JSONObject json = new JSONObject(CapturedResponse);
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                            "\n\t****** Background SmartLogger Sync Success at " + Utils.getCurrentDateTime() + " *****\n", getContext());
                    smartLoggerCount++;
                    runUpdateSmartloggerData();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null) {
                    int errorCode = APIErrorStatus.getErrorCode(error);
                    if (errorCode != -1) {
                        if (error.networkResponse.statusCode == 401) {
                            oAuthAuthendicationService("", "smartlogger");
                        } else {
                            JSONObject jsonObject = null;
                            try {
                                if (networkResponse.data != null) {
                                    String responseBody = new String(error.networkResponse.data, "utf-8");
                                    String strErrorMessage = "\n****** Background SmartLogger Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + ""
                                            + "\n model maintenance.reading.log\nvalues " + strData + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMessage, getContext());
                                    Utils.strErrorMsgData = strErrorMessage;
                                    clearSyncFailed();
                                    jsonObject = getUserLogsData(Utils.strErrorMsgData);
                                } else {
                                    String strErrorMessage = "\n****** Background SmartLogger Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response Data is Null\n" +
                                            " model maintenance.reading.log\nvalues " + strData + "\n";
                                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMessage, getContext());
                                    Utils.strErrorMsgData = strErrorMessage;
                                    clearSyncFailed();
                                    jsonObject = getUserLogsData(Utils.strErrorMsgData);
                                }

                                createUserLogs(jsonObject);

                            } catch (UnsupportedEncodingException errorr) {
                                errorr.printStackTrace();

                                String responseBody = errorr.getMessage();
                                String strErrorMessage = "\n****** Background SmartLogger Sync Failed at " + Utils.getCurrentDateTime() + " ******\n" + responseBody + ""
                                        + "\n model maintenance.reading.log\nvalues " + strData + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMessage, getContext());
                                Utils.strErrorMsgData = strErrorMessage;
                                clearSyncFailed();
                                createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                            }
                        }
                    } else {
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                "\n****** Background SmartLogger Sync Failed at " + Utils.getCurrentDateTime() + " ******\nThere is no internet connection\n model maintenance.reading.log\nvalues " + strData + "\n", getContext());
                        clearSyncFailed();

                    }
                } else {
                    String strErrorMessage = "\n****** Background SmartLogger Sync Failed at " + Utils.getCurrentDateTime() + " ******\nNetwork Response is Null\n" +
                            " model maintenance.reading.log\nvalues " + strData + "\n";
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMessage, getContext());
                    Utils.strErrorMsgData = strErrorMessage;
                    clearSyncFailed();
                    createUserLogs(getUserLogsData(Utils.strErrorMsgData));
                }
                // On error the counter is zeroed and the stage is left; the rows of this batch are
                // not flagged.
                smartLoggerCount = 0;
                setShiftHandoverList(new ArrayList<>());
                setShiftHandoverList(helper.getListOfShiftNotesByTeam());
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                        "\n\t****** Shift Handover Sync Starts at " + Utils.getCurrentDateTime() + " *****\n", getContext());
                getShifthandOverNotesReport();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("values", strData);
                return params;
            }
        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Builds start_date and end_date for today's log query: local midnight today and local
     * midnight tomorrow, each converted to UTC. On a device at UTC+04:00, today's midnight is sent
     * as 20:00:00 of the previous day and the end as 20:00:00 today.
     */
    private static String getDayStartEndTime() {
        String currentDate = Utils.getCurrentDate();
        // The time suffix is not part of the dd/MMM/yyyy pattern, and DateFormat.parse(String)
        // ignores text after the matched part. If Utils.getCurrentDate() is in another form,
        // parsing fails, the catch leaves the calendar at the current time, and the dates below
        // start from now.
        String startDate = currentDate + " 00:00:00";
        Calendar c = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        try {
            c.setTime(Objects.requireNonNull(dateFormat.parse(startDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strDate = dateFormat.format(c.getTime());

        // Adds one calendar day, which also rolls over month and year ends.
        c.add(Calendar.DATE, 1);
        String strnextDate = dateFormat.format(c.getTime());

        // Both dates round-trip through dd/MMM/yyyy text, so only the day survives, and each
        // becomes local midnight before the UTC conversion.
        strDate = convertAPIMySiftsDate(strDate);
        strnextDate = convertAPIMySiftsDate(strnextDate);
        StringBuilder builder = new StringBuilder();
        builder.append("start_date=");
        builder.append(strDate);
        builder.append("&end_date=");
        builder.append(strnextDate);
        String startAndEndDate = builder.toString();
        return startAndEndDate;
    }

    /**
     * Reads a dd/MMM/yyyy date with English month names as local midnight, then renders it through
     * CommonHelper.formatDateInZone in UTC as yyyy-MM-dd HH:mm:ss.
     */
    public static String convertAPIMySiftsDate(String date) {
        DateFormat inputFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Date dateUnCated = null;
        try {
            dateUnCated = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String newStartDate = CommonHelper.formatDateInZone("UTC", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US), dateUnCated);
        return newStartDate;
    }

    /**
     * Resumes the work-order stage at the current index after a token refresh; it goes straight to
     * the status payload without checking the order's images again.
     */
    public static void runWorkOrderSync() {
        getWorkOrdersData();
    }

    // Writes the end of the inspection logs status sync to the diagnostics report and updates the sync status
    public static void notifySyncEnded() {
        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", "\n\t****** Inspection Logs Status Sync Ends at " + Utils.getCurrentDateTime() + " *****\n", BackgroundSyncToServer.getContext());
        BackgroundSyncToServer.runSetSyncStatus();
    }

    /**
     * Public entry to the private setSyncStatus, used by the callbacks to end a run.
     */
    public static void runSetSyncStatus() {
        setSyncStatus();
    }

    /**
     * Public entry to updateCheckListData, called from the work-order success callback for done
     * orders.
     */
    public static void runUpdateCheckListData() {
        updateCheckListData();
    }

    /**
     * Public entry to updateSmartloggerData, called after an accepted smart logger batch.
     */
    public static void runUpdateSmartloggerData() {
        updateSmartloggerData();
    }

    /**
     * Flags every reading of the batch just sent by its GUID, then reloads; the stage ends when
     * the reload finds no readings.
     */
    private static void updateSmartloggerData() {
        for (int i = 0; i < smartLoggerCapturedModel.size(); i++) {
            helper.updateSmarLoggerCapturedFlag(smartLoggerCapturedModel.get(i).getStrGUID() + "");
        }
        getOfflineSmartLoggerCapturedData();
    }

    public static DatabaseHelper getHelper() {
        return helper;
    }

    /**
     * Public entry to uploadInspectionImages, used by the inspection and image callbacks to take
     * the next image.
     */
    public static void runUploadInspectionImages() {
        uploadInspectionImages();
    }

    public static int getImageUploadSyncCount() {
        return ImageUploadSyncCount;
    }

    public static void setImageUploadSyncCount(int imageUploadSyncCount) {
        ImageUploadSyncCount = imageUploadSyncCount;
    }

    public static int getInspectionSyncCount() {
        return InspectionSycnCount;
    }

    public static void setInspectionSyncCount(int inspectionSyncCount) {
        InspectionSycnCount = inspectionSyncCount;
    }

    public static int getShiftHandOverSyncCount() {
        return ShiftHandOverSycnCount;
    }

    public static void setShiftHandOverSyncCount(int shiftHandOverSyncCount) {
        ShiftHandOverSycnCount = shiftHandOverSyncCount;
    }

    public static void setWorkOrdersSyncCount(int workOrdersSyncCount) {
        WorkOrdersSyncCount = workOrdersSyncCount;
    }

    public static int getWorkOrdersSyncCount() {
        return WorkOrdersSyncCount;
    }

    /**
     * Returns the raw orders list, so callers cast its elements to OrdersBean.
     */
    public static ArrayList getWorkOrdersList() {
        return getWorkOrdersCount;
    }

    public static int getImageId() {
        return imageId;
    }

    public static void setImageId(int imageId) {
        BackgroundSyncToServer.imageId = imageId;
    }

    public static BackgroundSyncUpdateResponse getApiCallBack() {
        return apiCallBack;
    }

    public static String getImageRequestBody() {
        return imageRequestBody;
    }

    public static UploadModel getImageUploadModel() {
        return imageUploadModel;
    }

    public static InspectionCheclistCapturedModel getInspectionCheclistCapturedModel() {
        return inspectionCheclistCapturedModel;
    }

    public static void setInspectionUnsyncedList(ArrayList inspectionUnsyncedList) {
        BackgroundSyncToServer.inspectionUnsyncedList = inspectionUnsyncedList;
    }

    /**
     * The only writer of false: once any step calls it, the run reports false even if later items
     * succeed.
     */
    public static void clearSyncFailed() {
        BackgroundSyncToServer.isSyncFailed = false;
    }

    public static Context getContext() {
        return mContext;
    }

    public static ShiftHandOverModel getShiftHandOverModel() {
        return shiftHandOverModel;
    }

    public static void setShiftHandoverList(ArrayList shiftHandoverList) {
        BackgroundSyncToServer.shiftHandoverList = shiftHandoverList;
    }

    public static int getSmartLoggerCount() {
        return smartLoggerCount;
    }

    public static void setSmartLoggerCount(int smartLoggerCount) {
        BackgroundSyncToServer.smartLoggerCount = smartLoggerCount;
    }

    public static ArrayList getUploadModelArrayList() {
        return uploadModelArrayList;
    }

    /**
     * Replaces the shared upload list; the inspection callback uses it to load that inspection's
     * images.
     */
    public static void setUploadModelArrayList(ArrayList uploadModelArrayList) {
        BackgroundSyncToServer.uploadModelArrayList = uploadModelArrayList;
    }

    /**
     * Raises an alarm for an abnormal inspection by calling create_alarm_api on mro.alarm with the
     * server order id. It runs outside the chain: success is only logged, and a failure only sets
     * is_background_sync to false.
     */
    public static void callAlarmServiceAPI(int WOId) {
        final String url = WebserviceEndpoints.CALL_URL_V4;
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("ALARM_SERVICE_RESPONSE", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                ApplicationSettings.write("is_background_sync", false);

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.alarm");
                params.put("method", "create_alarm_api");
                StringBuilder builder = new StringBuilder();
                builder.append("[(");
                builder.append(WOId);
                builder.append(")]");
                // args wraps the id in brackets and parentheses, so order 42 is sent as [(42)].
                params.put("args", builder.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Writes back every answer of the order serialised last, in the form getWorkOrdersData
     * normalised it, with flag 1 and true. It relies on checkList still holding that order when
     * the response arrives.
     */
    private static void updateCheckListData() {
        for (int i = 0; i < checkList.size(); i++) {
            helper.updateAnswer(checkList.get(i).getStrChecklistId(), checkList.get(i).getStrAnswer(), "1", true, checkList.get(i).getStrOrderId());
        }
    }

    /**
     * Ends a run. It stores the current time as the last inspection checklist sync, clears
     * is_background_sync, writes the end marker and hands isSyncFailed to the callback, which must
     * have been registered through the constructor.
     */
    private static void setSyncStatus() {
        Date dt = new Date();
        // The seconds field is a single s, so seconds below ten have no leading zero; 9 seconds
        // past the minute is written as :9.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        String currentDateTime = dateFormat.format(dt);
        ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, currentDateTime);
        ApplicationSettings.write("is_background_sync", false);
        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                "\n******Automatic Sync Ended at " + Utils.getCurrentDateTime() + "******\n", mContext);
        apiCallBack.onBackgroundSyncResponse(isSyncFailed);
    }

    public static JSONObject getUserLogsData(String errorData) {
        return constructUserLogsData(errorData);
    }

    /**
     * Builds the record posted by createUserLogs. It holds the stored user and company ids (0 when
     * unset), the login_date from Utils.GetLocalDatetoUTC, the fixed type Login, duration 00:00,
     * client Android and channel API, and the error text in login_error.
     */
    private static JSONObject constructUserLogsData(String errorData) {
        JSONObject logsJsonObj = new JSONObject();
        try {
            logsJsonObj.put("user_id", ApplicationSettings.read(Utils.USERID, 0));
            logsJsonObj.put("type", "Login");
            logsJsonObj.put("login_date", Utils.GetLocalDatetoUTC());
            logsJsonObj.put("client", "Android");
            logsJsonObj.put("duration", "00:00");
            logsJsonObj.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            logsJsonObj.put("channel", "API");
            logsJsonObj.put("login_error", errorData);
            logsJsonObj.put("description", "Background Sync");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return logsJsonObj;
    }

    /**
     * Chooses the refresh route by build flag. With the API gateway, it GETs new tokens using the
     * refresh headers and re-runs the step named by strSessionType; otherwise
     * CallADLoginRefreshToken does the refresh for that step.
     */
    public static void oAuthAuthendicationService(final String strFrom, final String strSessionType) {
        if (BuildConfig.IS_USE_APIGATEWAY) {
            String url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;

            JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(JSONObject response) {
                    if (response != null) {
                        try {
                            int statusCode = response.optInt("code");
                            // A code of 500 in the body only writes a diagnostics line and resumes
                            // no step.
                            if (statusCode == 500) {
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                        "\n****** Background api gateway refresh token failed " + Utils.getCurrentDateTime() + " ******\n", getContext());
                            } else {
                                String access_token = response.getString("access_token");
                                String refresh_token = response.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, access_token);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refresh_token);
                                if (strSessionType.equalsIgnoreCase("wo_images")) {
                                    callImageUploadService();
                                } else if (strSessionType.equalsIgnoreCase("wo_status")) {
                                    runWorkOrderSync();
                                } else if (strSessionType.equalsIgnoreCase("smartlogger")) {
                                    getOfflineSmartLoggerCapturedData();
                                } else if (strSessionType.equalsIgnoreCase("shift_handover")) {
                                    callShiftHandOverService();
                                } else if (strSessionType.equalsIgnoreCase("inspection")) {
                                    callCapturedChecklistService();
                                } else if (strSessionType.equalsIgnoreCase("inspection_images")) {
                                    callCheckListImageUploadService();
                                } else if (strSessionType.equalsIgnoreCase("log_status")) {
                                    callStatusAPICall();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                    try {

                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String strError = jsonObject.optString("error");
                        // Only invalid_grant is written to the diagnostics file; other errors are
                        // only printed.
                        if (strError.equalsIgnoreCase("invalid_grant")) {
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                    "\n****** Background api gateway refresh token failed " + Utils.getCurrentDateTime() + " ******\n", getContext());
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Uses the refresh-token headers rather than the normal API headers.
                    return APIHeaderData.RefreshTokenHeaderData();
                }

                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // As in CallADLoginRefreshToken, the Set-Cookie value is stored as the session
                    // before the body is parsed.
                    String sessionid = response.headers.get("Set-Cookie");
                    ApplicationSettings.write(Utils.APPSESSION, sessionid);
                    return super.parseNetworkResponse(response);
                }
            };

            jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(jsObjRequest);
        } else {
            CallADLoginRefreshToken(strSessionType);
        }
    }

    /**
     * Logs in again through the password grant, using the stored username and password plus the
     * client id and secret. On success it stores the tokens and re-runs the step named by strFrom,
     * like the other refresh routes. A null response or a code of 500 resumes no step.
     */
    public static void MUKRefreshToken(final String strFrom) {
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("username", ApplicationSettings.read(Utils.USERNAMELOGIN, ""));
        parameters.put("password", ApplicationSettings.read(Utils.PASSWORDLOGIN, ""));
        parameters.put("client_id", Utils.CLIENT_ID);
        parameters.put("client_secret", Utils.CLIENT_SECRET);
        AbstractGrant oGrant = new Password();
        String url;
        try {
            HashMap<String, String> postParameters = oGrant.prepareRequestParameters(parameters);
            url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            // HttpRequest delivers the body to onFinishRequest; this route does not use the Volley
            // queue or its retry policy.
            HttpRequest request = new HttpRequest(url, "POST", postParameters, new RequestFinishListener() {
                @Override
                public void onFinishRequest(String response) {
                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("code");
                            if (statusCode == 500) {
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                        "\n****** Background MUK refresh token failed " + Utils.getCurrentDateTime() + " ******\n", getContext());
                            } else {
                                String access_token = jsonObject.getString("access_token");
                                String refresh_token = jsonObject.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, access_token);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refresh_token);
                                if (strFrom.equalsIgnoreCase("wo_images")) {
                                    callImageUploadService();
                                } else if (strFrom.equalsIgnoreCase("wo_status")) {
                                    runWorkOrderSync();
                                } else if (strFrom.equalsIgnoreCase("smartlogger")) {
                                    getOfflineSmartLoggerCapturedData();
                                } else if (strFrom.equalsIgnoreCase("shift_handover")) {
                                    callShiftHandOverService();
                                } else if (strFrom.equalsIgnoreCase("inspection")) {
                                    callCapturedChecklistService();
                                } else if (strFrom.equalsIgnoreCase("inspection_images")) {
                                    callCheckListImageUploadService();
                                } else if (strFrom.equalsIgnoreCase("log_status")) {
                                    callStatusAPICall();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            request.executeRequest();
        } catch (Exception ex) {
            // Any exception while preparing or starting the request is only printed, and no step
            // is resumed.
            ex.printStackTrace();
            String exception = ex.getMessage();
        }
    }

    /**
     * Implemented by whoever starts background sync and registered through the constructor.
     */
    public interface BackgroundSyncUpdateResponse {
        /**
         * Receives isSyncFailed as it stands at the end of the run: true when no step cleared it.
         */
        void onBackgroundSyncResponse(boolean isSyncFailed);

        /**
         * Called with false when the refresh token is rejected and no stored login credentials
         * allow a password login.
         */
        void onRefreshTokenFailed(boolean isRefreshTokenFailed);
    }

}
