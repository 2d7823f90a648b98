/*
 * Uploads data captured offline to the server as a chain of stages, where each stage's next upload
 * starts only from the previous upload's success callback. The connectivity receiver, registered
 * on first resume, starts the chain with stored image attachments, then bulk work orders, smart
 * logger readings, shift handover notes, inspection checklists and inspection attachments. After
 * the last stage the dashboard opens and this screen finishes. Each success marks its rows through
 * DatabaseHelper, appends to a diagnostics file and moves the progress bar. Fields such as model,
 * checkList, imageUploadModel and timesheetModel carry the current item from the method that
 * builds a request to that request's callbacks. Failures are logged and reported; on HTTP 401 a
 * token refresh runs, and its callback restarts the chain from the image stage.
 */
package com.telvavan.offlinesync.workmanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.internetdetect.ConnectionReceiver;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefreshTokenAPI;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;

import com.telvavan.settings.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Implements RefreshTokenAPI.TokenResponseAPI so that apiCall, built with this activity as its
 * callback, can call tokenResponse once a refresh started from an error handler completes.
 */
public class OfflineSyncActivity extends BaseActivity implements RefreshTokenAPI.TokenResponseAPI {

    private static boolean splashActive = true;
    int mCurrentCompanyId;
    private static long elapsedMillis;
    /**
     * Static, so every instance shares one value. The error handler of
     * callCheckListImageUploadService writes it into its diagnostics text in the place of the
     * request values.
     */
    private static String imageRequestBody = "";
    private static long splashTime = 2000L;
    private static boolean paused = false;
    ProgressBar barDownload;
    Context mContext;
    private ImageView imgLogo;
    DatabaseHelper helper;
    TextView txtViewPer, txtUsername, txtDownloadMsg, txtCompanyName;
    ArrayList<InspectionCheclistCapturedModel> uploadImageList;
    /**
     * Current inspection capture. getOfflineCapturedChecklistData sets it, and the request's
     * params and both callbacks of callCapturedChecklistService read it, so it must not be
     * replaced while that request is pending.
     */
    private InspectionCheclistCapturedModel inspectionCheclistCapturedModel;
    /**
     * Checklist rows shared between a request builder and its callback. getWorkOrdersData fills it
     * with one order's rows and normalizes their answers, and the bulk upload's success writes
     * those answers back through updateCheckListData. checkCheckListData fills it for the
     * PutService chain, which walks it by checkListIndex.
     */
    private ArrayList<CheckListBean> checkList;
    /**
     * Batch of readings sent by the last callSmartLoggerService call. After that request succeeds,
     * updateSmartloggerData marks each entry in this list by its GUID, so the list must still hold
     * the same batch then.
     */
    private ArrayList<SmartLoggerCapturedModel> smartLoggerCapturedModel;
    /**
     * Order being synced. getWorkOrdersData and getOfflineDataOrders set it, and
     * callOrdersStatusServer reads its pause reason fields, so it must be loaded before a status
     * request is built.
     */
    private OrdersBean model;
    /**
     * Endpoint chosen by callTimesheetService; both the request and its getParams and success
     * callback compare against it to tell a create from a write.
     */
    private String strTimeSheetUrl;
    /**
     * Timesheet entry that callTimesheetService sends. getOfflineTimeSheetData replaces it before
     * each send, and the success callback reads its id and reason afterwards.
     */
    private TimesheetModel timesheetModel;
    /**
     * Note sent by callShiftHandOverService; its GUID is used after success to mark that note
     * synced.
     */
    private ShiftHandOverModel shiftHandOverModel;
    /**
     * HTTP method picked in callTimesheetService: POST for a create, PUT for a write.
     */
    private int mMethodType;
    ConnectionReceiver receiver;
    IntentFilter intentFilter;
    /**
     * Guards registerReceiver in onMAMResume, so the receiver is registered once per activity
     * instance.
     */
    boolean receiverRegistered;
    JSONArray shiftReportData;
    SpaceDetailsModel spaceDetailsModel;
    int length;

    /**
     * Token refresh client. Error handlers call oAuthAuthendicationService on it after a 401, and
     * it reports back through tokenResponse.
     */
    RefreshTokenAPI apiCall;

    private int offset = 0;
    private int offsetCat = 0;
    String strSmartLoggerDomain = "";
    int pageIncrement = 1;
    private int timesheetSyncCount = 1;
    private int imageId = 1;
    /**
     * Position of the next answer in checkList for the PutService chain; callQuestionAnswer raises
     * it after each successful write.
     */
    private int checkListIndex = 0;
    /**
     * Start date of the last timesheet created by callTimesheetService. A later write reuses it,
     * so the written row keeps the start of the create it closes.
     */
    private String strStoredStartDate = "";

    /**
     * Current attachment row for both image stages. getOfflineImageData or uploadInspectionImages
     * sets it, and the success callback reads its GUID again, so it must stay the same until the
     * response arrives.
     */
    private UploadModel imageUploadModel;
    private int smartLoggerCount = 1;
    /**
     * Percentage shown on the progress bar. Each stage pairs a size, read from the helper when the
     * stage begins, with a count raised on each success. The percentage is count * 100 / size in
     * integer division, so 3 of 8 gives 37.
     */
    private int ProgressStatus = 0;
    private int CheckListTotalSize = 0;
    private int ImageUploadSize = 0;
    private int CapturedChecklistUploadSize = 0;
    private int ImageUploadCount = 0;
    private int CapturedChecklistUploadCount = 0;
    private int WorkOrderdSize = 0;
    private int WorkOrdersCount = 0;
    private int SmartLoggerSize = 0;
    private int SmartLoggerSyncCount = 0;
    private int ShiftHandOverSize = 0;
    private int ShiftHandOverSycnCount = 0;
    int InspectionImageCount = 0;

    /**
     * Builds one bulk payload for the next unsynced offline work order: its status, all of its
     * checklist answers, its timesheet entries and its status log. It then hands that payload
     * to uploadBulkOrdersStatusServer, whose success callback calls this method again. When no
     * order is left, the chain moves on to the smart logger stage.
     */
    private void getWorkOrdersData() {
        // objects becomes the whole payload for this order, and values collects one answer object
        // per checklist row.
        JSONObject objects = new JSONObject();
        JSONArray values = new JSONArray();

        JSONObject object = null;
        // Checklist table data
        JSONObject datas = null;
        JSONArray jsonArrayTimeSheetIds = new JSONArray();
        model = new OrdersBean();
        // A null result ends the stage; the else branch at the end then starts the smart logger
        // stage.
        model = helper.getOfflineDataForOrders();
        if (model != null) {
            int mId = model.getmId();
            String orderId = model.getmOrderId();
            String strHelpDeskId = "";
            try {
                // getmPreventive must not be null here. For "pm" orders, in any case, the help
                // desk id is kept and sent below as sheduler_week_id in each status log entry.
                if (model.getmPreventive().equalsIgnoreCase("pm")) {
                    strHelpDeskId = model.getStrHelpDeskId();
                }
                // Order status API fields
                objects.put("mro_id", mId);
                objects.put("state", model.getmStatus());
                // Employee id from settings, or 0 when none is stored.
                objects.put("employee_id", ApplicationSettings.read(Utils.EMPLOYEEID,
                        0));
                if (model.getmPreventive().equalsIgnoreCase("pm")) {
                    // The pause reason id and reason text are sent only for pm orders whose reason
                    // type id is set. Other orders omit both keys.
                    if (model.getStrReasonTypeId() != null && !model.getStrReasonTypeId().equalsIgnoreCase("")) {
                        objects.put("pause_reason_id", model
                                .getStrReasonTypeId());
                        objects.put("reason", model.getStrReason());
                    }

                }
                // The constant comes first, so a null incident type skips this key instead of
                // throwing.
                if ("External".equalsIgnoreCase(model.getStrIncident())) {
                    objects.put("work_permit_reference", model.getStrIssueType());
                }

                // Checklist data started here
                checkList = new ArrayList<>();
                // The rows stay in the checkList field so that the upload's success callback can
                // write them back; the list made on the line above is discarded.
                checkList = helper.getOfflineCheckListData(orderId);
                for (int i = 0; i < checkList.size(); i++) {
                    object = new JSONObject();
                    // The checklist id must be integer text. Integer.parseInt throws
                    // NumberFormatException otherwise, and the JSONException catch below does not
                    // take it.
                    object.put("checklist_id", Integer.parseInt(checkList.get(i).getStrChecklistId()));
                    datas = new JSONObject();
                    int typeId;
                    // Maps the stored answer type to a branch. An unknown type falls into the
                    // default branch, which sends its answer as it is.
                    switch (checkList.get(i).getStrChecklistType()) {
                        case "boolean":
                            typeId = 0;
                            break;
                        case "suggestion":
                            typeId = 1;
                            break;
                        case "number":
                            typeId = 2;
                            break;
                        case "text":
                            typeId = 3;
                            break;
                        case "date":
                            typeId = 4;
                            break;
                        case "multiple_choice":
                            typeId = 5;
                            break;
                        default:
                            typeId = -1;
                    }
                    // Each branch sets answer_common with a JSON type that matches the answer
                    // type: a boolean, a double, a converted date, or the stored string for the
                    // rest.
                    switch (typeId) {

                        case 0:
                            boolean isYes = false;
                            // "yes" in any case becomes true and is stored as "yes". Any other
                            // answer, empty included, becomes false and is stored as "no", so
                            // "YES" is sent as true and "n/a" as false. updateCheckListData saves
                            // these rewritten strings once the upload succeeds.
                            if (checkList.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
                                isYes = true;
                                checkList.get(i).setStrAnswer("yes");

                            } else {
                                isYes = false;
                                checkList.get(i).setStrAnswer("no");

                            }
                            datas.put("answer_common", isYes);

                            break;
                        case 1:

                            datas.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());

                            break;
                        case 2:
                            double doubleNumber = 0.0;
                            // An empty or non-numeric answer is sent as 0.0.
                            if (!checkList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                                try {
                                    doubleNumber = Double.parseDouble(checkList.get(i).getStrAnswer());
                                } catch (NumberFormatException nfe) {
                                    doubleNumber = 0.0;
                                }
                            }
                            datas.put("answer_common", doubleNumber);
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case 3:
                            datas.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case 4:
                            // Only the sent value goes through Utils.parseDateFormate; the stored
                            // answer keeps its original text.
                            datas.put("answer_common", Utils.parseDateFormate(checkList.get(i).getStrAnswer()));
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case 5:
                            datas.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        default:
                            datas.put("answer_common", checkList.get(i).getStrAnswer());
                            break;
                    }

                    // mro_activity_id carries the checklist id again as text. check_list_id is set
                    // to 0 and check_list_ids below to an empty array, so the answers travel only
                    // in checklist_json_data.
                    datas.put("mro_activity_id", checkList.get(i).getStrChecklistId());
                    datas.put("check_list_id", 0);
                    datas.put("answer_type", checkList.get(i).getStrChecklistType());
                    datas.put("checklist_question", checkList.get(i).getStrQuestion());
                    datas.put("checklist_question_header", checkList.get(i).getStrHeaderGroup());
                    datas.put("value_suggested_ids", checkList.get(i).getStrSuggestion());

                    values.put(datas);
                }
                objects.put("check_list_ids", new JSONArray());
                objects.put("checklist_json_data", values);

                // Orders Time sheet details data
                ArrayList<TimesheetModel> timeSheetArrayList = new ArrayList<>();

                // Stored status-change entries for this order, looked up by its numeric id mId
                // rather than by orderId.
                timeSheetArrayList = helper.getOfflineDataForTimeSheets(mId);
                for (int i = 0; i < timeSheetArrayList.size(); i++) {
                    JSONObject jsonTimeSheetObject = new JSONObject();

                    // Each stored entry is a status change whose start and end are the same
                    // moment. With a single stored entry it is sent as it is. With several, each
                    // in_progress entry opens a row that ends at the next entry, so pauses are not
                    // sent as worked time. For example, entries in_progress 08:00, pause 09:00,
                    // in_progress 10:00 and done 11:00 become 08:00–09:00 and 10:00–11:00.
                    if (timeSheetArrayList.size() == 1) {
                        jsonTimeSheetObject.put("start_date", timeSheetArrayList.get(i).getStrStartDate());
                        jsonTimeSheetObject.put("mro_order_id", mId);
                        jsonTimeSheetObject.put("end_date", timeSheetArrayList.get(i).getStrEndDate());
                        jsonTimeSheetObject.put("latitude", timeSheetArrayList.get(i).getStrLatitude());
                        jsonTimeSheetObject.put("longitude", timeSheetArrayList.get(i).getStrLongitude());

                        jsonArrayTimeSheetIds.put(jsonTimeSheetObject);
                    } else if (timeSheetArrayList.get(i).getStrOrderStatus().equalsIgnoreCase("in_progress")) {
                        jsonTimeSheetObject.put("start_date", timeSheetArrayList.get(i).getStrStartDate());
                        jsonTimeSheetObject.put("mro_order_id", mId);
                        // Math.min keeps the index in range. When the last entry is in_progress, i
                        // + 1 would pass the end, so the row uses its own end date. With three
                        // entries, i = 2 gives min(3, 2) = 2.
                        jsonTimeSheetObject.put("end_date", timeSheetArrayList.get(Math.min(i + 1, timeSheetArrayList.size() - 1)).getStrEndDate());
                        jsonTimeSheetObject.put("latitude", timeSheetArrayList.get(i).getStrLatitude());
                        jsonTimeSheetObject.put("longitude", timeSheetArrayList.get(i).getStrLongitude());

                        jsonArrayTimeSheetIds.put(jsonTimeSheetObject);
                    }


                }

                objects.put("mro_timesheet_ids", jsonArrayTimeSheetIds);

                // 52 week status log data
                JSONArray statusLogArray = new JSONArray();
                // Status log rows for this order id.
                ArrayList<PPMStatusLogModel> models = helper.getListofStatusLog(mId);

                for (int i = 0; i < models.size(); i++) {
                    // This local variable hides the OrdersBean field of the same name inside the
                    // loop; the field itself is not changed here.
                    PPMStatusLogModel model = models.get(i);
                    JSONObject object1 = new JSONObject();
                    object1.put("from_state", model.getStrFromState());
                    object1.put("to_state", model.getStrFromToState());
                    object1.put("performed_by", model.getStrPerformedBy());
                    object1.put("performed_on", model.getStrPerformedOn());
                    object1.put("description", model.getStrDescription());
                    // For pm orders the help desk id must be integer text, so "17" gives 17. Every
                    // other order sends 0.
                    if (!strHelpDeskId.equalsIgnoreCase(""))
                        object1.put("sheduler_week_id", Integer.parseInt(strHelpDeskId));
                    else
                        object1.put("sheduler_week_id", 0);
                    statusLogArray.put(object1);
                }
                objects.put("52_week_status_log", statusLogArray);
                // The request is asynchronous. This method is called again only from its success
                // callback, so orders are uploaded one after another.
                uploadBulkOrdersStatusServer(objects.toString(), mId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Progress is reset and the smart logger size is read before that stage starts, so its
            // percentages count only its own uploads.
            ProgressStatus = 0;
            CommonHelper.setTextFromResource(mContext, R.string.smartlogger_msg, txtDownloadMsg);
            SmartLoggerSize = helper.getOfflineSmartLoggerSize();
            getOfflineSmartLoggerCapturedData();
        }
    }


    /**
     * Sends the answer at checkListIndex through callQuestionAnswer, whose success raises the
     * index and calls this method again. Once the index reaches checkList.size(), progress is
     * reset and the image stage starts. Each answer is sent as a small JSON string keyed by its
     * type: a boolean "Yes" becomes {"type":true}, and a number "5" becomes {"value_number":5.0}.
     */
    public void PutService() {
        try {
            String answer = "";
            if (checkListIndex < checkList.size()) {
                int typeId;
                switch (checkList.get(checkListIndex).getStrChecklistType()) {
                    case "boolean":
                        typeId = 0;
                        break;
                    case "suggestion":
                        typeId = 1;
                        break;
                    case "number":
                        typeId = 2;
                        break;
                    case "text":
                        typeId = 3;
                        break;
                    case "date":
                        typeId = 4;
                        break;
                    // "multiple_choice" and any other type get -1. No case below matches -1, so
                    // the answer string stays empty.
                    default:
                        typeId = -1;
                }
                switch (typeId) {

                    case 0:
                        boolean isYes = false;
                        if (checkList.get(checkListIndex).getStrAnswer().equalsIgnoreCase("yes")) {
                            isYes = true;
                            checkList.get(checkListIndex).setStrAnswer("yes");
                        } else {
                            isYes = false;
                            checkList.get(checkListIndex).setStrAnswer("no");
                        }
                        // The boolean goes in unquoted, giving {"type":true} or {"type":false}.
                        answer = "{\"type\":" + isYes + "}";

                        break;
                    case 1:
                        // The stored text is placed between the quotes as it is, so "ok" gives
                        // {"value_text":"ok"}.
                        answer = "{\"value_text\":\"" + checkList.get(checkListIndex).getStrAnswer() + "\"}";
                        checkList.get(checkListIndex).setStrAnswer(checkList.get(checkListIndex).getStrAnswer());
                        break;
                    case 2:
                        double doubleNumber = 0.0;
                        // Empty answers send 0.0. A non-numeric answer makes Double.parseDouble
                        // throw; the catch at the end logs it, and no request is sent for this
                        // row.
                        if (!checkList.get(checkListIndex).getStrAnswer().equalsIgnoreCase(""))
                            doubleNumber = Double.parseDouble(checkList.get(checkListIndex).getStrAnswer());
                        answer = "{\"value_number\":" + doubleNumber + "}";
                        checkList.get(checkListIndex).setStrAnswer(checkList.get(checkListIndex).getStrAnswer());
                        break;
                    case 3:
                        answer = "{\"value_text\":\"" + checkList.get(checkListIndex).getStrAnswer() + "\"}";
                        checkList.get(checkListIndex).setStrAnswer(checkList.get(checkListIndex).getStrAnswer());
                        break;
                    case 4:

                        // The date is converted by Utils.parseDateFormate before it is quoted,
                        // while the stored answer keeps its original text.
                        answer = "{\"value_date\":\"" + Utils.parseDateFormate(checkList.get(checkListIndex).getStrAnswer()) + "\"}";
                        checkList.get(checkListIndex).setStrAnswer(checkList.get(checkListIndex).getStrAnswer());
                        break;
                }
                // The answer is sent only when Utils.isOnline reports a connection. Otherwise the
                // call returns with the index unchanged, and nothing here schedules the next
                // attempt.
                if (Utils.isOnline(mContext))
                    callQuestionAnswer("", checkList.get(checkListIndex)
                            .getStrChecklistId(), answer, checkList.get(checkListIndex).getStrAnswer(), checkList.get(checkListIndex).getStrOrderId());
            } else {
                // All answers are done, so the chain moves to the image stage with a fresh size
                // and progress of 0.
                ProgressStatus = 0;
                txtDownloadMsg.setText(mContext.getResources().getString(R.string.imageupload_msg));
                ImageUploadSize = helper.getImageUploadDataSize();
                getOfflineImageData();

            }
        } catch (Exception e) {
            // Any exception, including a failed number parse, is logged here, and no further
            // request of this chain is sent.
            CommonHelper.logException(e, "Error", "Error ");
        }
    }

    /**
     * Sends one order's state with a PUT to MYORDERS_STATUS_URL as form params model, values and
     * ids. The pause reason fields come from the model field, so getOfflineDataOrders must have
     * set it. On success the order is marked synced, the stored timesheet id is cleared and the
     * chain moves to that order's timesheets.
     */
    public void callOrdersStatusServer(final String status, final int strId) {
        int UserID = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject object = new JSONObject();
        try {
            object.put("state", status);
            object.put("pause_reason_id", model.getStrReasonTypeId());
            object.put("reason", model.getStrReason());
            // An "assigned" state sends the current employee id, a "ready" state sends JSON false,
            // and any other state leaves employee_id out.
            if (status.equalsIgnoreCase("assigned")) {
                object.put("employee_id", UserID);
            } else if (status.equalsIgnoreCase("ready")) {
                object.put("employee_id", false);
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }

        final String message = object.toString();
        // The server takes ids as a one-element list, so order 57 is sent as "[57]".
        String strIDs = "[" + strId + "]";
        Request<String> request = new StringRequest(Request.Method.PUT, WebserviceEndpoints.MYORDERS_STATUS_URL,
                new Response.Listener<String>() {
                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onResponse(String response) {
                        StringBuilder offLineData = new StringBuilder();
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append(Utils.getCurrentDateTime());
                        offLineData = offLineData.append("\nManual Success ");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("model mro.order");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("values ");
                        offLineData = offLineData.append(message);
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("ids");
                        offLineData = offLineData.append(strIDs);
                        offLineData = offLineData.append("\n");

                        String data1 = offLineData.toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data1, mContext);
                        helper.updateSyncFlagStatus("" + strId);
                        // Clearing the stored id means a write in this order's timesheet chain
                        // cannot pick up an id saved while syncing an earlier order.
                        ApplicationSettings.write(Utils.TIMESHEETID, "");
                        getOfflineTimeSheetData(strId);

                    }
                },
                new Response.ErrorListener() {
                    // The failure is logged and kept in Utils.strErrorMsgData. No next request is
                    // made, so this chain stops at this order.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String strErrorMsg = CommonHelper.logVolleyError(error, "Error", "\n")
                                .append(Utils.getCurrentDateTime())
                                .append("\n")
                                .append("==> Manual Error ==>")
                                .append(error.toString())
                                .append("\n")
                                .append("model mro.order")
                                .append("\n")
                                .append("values ")
                                .append(message)
                                .append("\n")
                                .append("ids")
                                .append(strIDs)
                                .append("\n").toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorMsg, mContext);
                        Utils.strErrorMsgData = strErrorMsg;
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.order");
                params.put("values", message);
                params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // The timeout is 300000 ms, five minutes. With -1 as the maximum retry count, Volley's
        // DefaultRetryPolicy allows no retry, so each request gets a single attempt.
        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Starts the per-answer checklist chain. It passes an empty order id to the helper for the
     * rows, keeps the total for progress and calls PutService; with no rows it starts the image
     * stage instead.
     */
    public void checkCheckListData() {

        checkList = new ArrayList<>();
        checkList = helper.getOfflineCheckListData("");
        if (checkList.size() > 0) {

            CheckListTotalSize = checkList.size();
            txtDownloadMsg.setText(mContext.getResources().getString(R.string.checklist_msg));
            PutService();
        } else {
            CommonHelper.setTextFromResource(mContext, R.string.imageupload_msg, txtDownloadMsg);
            ProgressStatus = 0;
            ImageUploadSize = helper.getImageUploadDataSize();
            getOfflineImageData();
        }
    }

    /**
     * Starts the per-order status chain through callOrdersStatusServer. When no order is left it
     * starts the smart logger stage with its size fixed at 1, so one successful batch shows 1 *
     * 100 / 1 = 100%.
     */
    public void getOfflineDataOrders() {
        model = new OrdersBean();
        model = helper.getOfflineDataForOrders();
        if (model != null) {
            int mId = model.getmId();
            callOrdersStatusServer(model.getmStatus(), mId);
        } else {
            ProgressStatus = 0;
            CommonHelper.setTextFromResource(mContext, R.string.smartlogger_msg, txtDownloadMsg);
            SmartLoggerSize = 1;
            getOfflineSmartLoggerCapturedData();
        }
    }

    /**
     * One step of the first image stage. A non-null row is uploaded, and the upload's success
     * calls this method again. A null row means none are left, so the work order stage begins with
     * its own count and size.
     */
    public void getOfflineImageData() {
        imageUploadModel = new UploadModel();
        imageUploadModel = helper.getListUploads();
        if (imageUploadModel != null) {
            callImageUploadService();
        } else {
            CommonHelper.setTextFromResource(mContext, R.string.workorder_msg, txtDownloadMsg);
            ProgressStatus = 0;
            // The order count is reset here, and the size is read before the first bulk upload, so
            // the bar starts at 0% for this stage.
            WorkOrdersCount = 0;
            WorkOrderdSize = helper.getOfflineWorkOdersSize();
            getWorkOrdersData();
        }
    }

    /**
     * Sends every unsynced smart logger reading as one batch. callSmartLoggerService's success
     * marks those readings and calls back here. An empty result moves on to shift handover, or to
     * inspection checklists when there are no notes either.
     */
    public void getOfflineSmartLoggerCapturedData() {

        smartLoggerCapturedModel = new ArrayList<>();
        smartLoggerCapturedModel = helper.getSmartLoggerQRParentData();
        JSONArray values = new JSONArray();
        if (smartLoggerCapturedModel != null && smartLoggerCapturedModel.size() > 0) {
            for (int i = 0; i < smartLoggerCapturedModel.size(); i++) {
                JSONObject data = new JSONObject();
                try {
                    data.put("date", smartLoggerCapturedModel.get(i).getStrCurrentCapturedDate());
                    // Logger type "e", in any case, sends the id as equipment_id; every other type
                    // sends it as space_id.
                    if (smartLoggerCapturedModel.get(i).getStrLoggerType().equalsIgnoreCase("e"))
                        data.put("equipment_id", smartLoggerCapturedModel.get(i).getStrUniqId());
                    else
                        data.put("space_id", smartLoggerCapturedModel.get(i).getStrUniqId());

                    data.put("reading_id", smartLoggerCapturedModel.get(i).getStrTypeId());
                    data.put("value", smartLoggerCapturedModel.get(i).getStrCurrentCapturedValue());
                    data.put("answer", smartLoggerCapturedModel.get(i).getStrSuggestionAnswer());
                    values.put(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String mValues = values.toString();
            callSmartLoggerService(mValues);

        } else {
            shiftHandOverModel = new ShiftHandOverModel();
            // The first note is fetched here only to test whether any exist.
            // getShifthandOverNotesReport fetches it again before sending.
            shiftHandOverModel = helper.getShiftNotesByTeam();
            if (shiftHandOverModel != null) {
                CommonHelper.setTextFromResource(mContext, R.string.shifthandover_msg, txtDownloadMsg);
                ShiftHandOverSize = helper.getShiftHandoverNotesSize();
                getShifthandOverNotesReport();
            } else {

                // No notes, so the inspection checklist stage starts with its own count reset and
                // its size taken from getCapturedPPMCount.
                txtDownloadMsg.setText("Please wait.. Inspection Checklist is Syncing");
                ProgressStatus = 0;
                CapturedChecklistUploadCount = 0;
                CapturedChecklistUploadSize = helper.getCapturedPPMCount();
                getOfflineCapturedChecklistData();
            }
        }
    }

    /**
     * The override does not call super, so the back key does nothing and this screen stays until
     * the chain opens the dashboard.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sets up views, the database helper and the token client, and resets every progress pair. It
     * does not start the sync: it only builds the connectivity receiver, which onMAMResume
     * registers.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        this.setContentView(R.layout.activity_uploading);
        mContext = this;
        helper = new DatabaseHelper(mContext);
        apiCall = new RefreshTokenAPI(this);
        barDownload = (ProgressBar) findViewById(R.id.bar_value);
        txtViewPer = (TextView) findViewById(R.id.txt_view_per);
        txtUsername = (TextView) findViewById(R.id.txt_download_username);
        txtCompanyName = (TextView) findViewById(R.id.txt_download_companyname);
        txtDownloadMsg = findViewById(R.id.txt_download_msg);
        // The greeting is the fixed text "Hi " followed by the stored user name, or by nothing
        // when no name is stored.
        txtUsername.setText("Hi " + ApplicationSettings.read(Utils.USERNAME, ""));
        txtCompanyName.setText(mContext.getResources().getString(R.string.txt_welcome) + " to " + ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        mCurrentCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);
        checkListIndex = 0;
        ProgressStatus = 0;
        CheckListTotalSize = 0;
        ImageUploadSize = 0;
        ImageUploadCount = 0;
        WorkOrderdSize = 0;
        WorkOrdersCount = 0;
        SmartLoggerSize = 0;
        SmartLoggerSyncCount = 0;
        ShiftHandOverSize = 0;
        ShiftHandOverSycnCount = 0;
        imgLogo = (ImageView) findViewById(R.id.img_company_logo);
        setValusFromAccount();
        // Only builds the receiver and its filter; registration, and with it the first run of the
        // chain, happens on resume.
        checkInternetConnectivity();

    }


    /**
     * Creates the receiver and its filter without registering them. Whenever onNetworkChange runs
     * with a network available, the chain starts from the image stage with ProgressStatus and
     * ImageUploadSize reset. When no network is available it does nothing.
     */
    private void checkInternetConnectivity() {
        receiver = new ConnectionReceiver() {
            @Override
            public void onNetworkChange() {
                if (Utils.isNetworkAvailable(mContext)) {
                    Log.i("Back Online", "Internet Detected");
                    CommonHelper.setTextFromResource(mContext, R.string.imageupload_msg, txtDownloadMsg);
                    ProgressStatus = 0;
                    ImageUploadSize = helper.getImageUploadDataSize();
                    getOfflineImageData();
                }
            }
        };
        intentFilter = new IntentFilter();
        // Listens for the platform connectivity broadcast from ConnectivityManager, which is
        // sticky, so registering the receiver also delivers the current state.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }


    /**
     * Builds a user.login.detail record for a sync failure. The error text goes into login_error,
     * and the type "Login", the channel "API" and the description "Manual Sync" mark it as coming
     * from this screen. createUserLogs sends it.
     */
    private JSONObject constructUserLogsData(String strErroMsg) {
        JSONObject jsonObjectUserLogsData = new JSONObject();

        try {
            jsonObjectUserLogsData.put("user_id", ApplicationSettings.read(Utils.USERID, 0));
            jsonObjectUserLogsData.put("type", "Login");
            // The login date is the current time converted to UTC by Utils.GetLocalDatetoUTC.
            jsonObjectUserLogsData.put("login_date", Utils.GetLocalDatetoUTC());
            jsonObjectUserLogsData.put("client", "Android");
            jsonObjectUserLogsData.put("duration", "00:00");
            jsonObjectUserLogsData.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            jsonObjectUserLogsData.put("channel", "API");
            jsonObjectUserLogsData.put("login_error", strErroMsg);
            jsonObjectUserLogsData.put("description", "Manual Sync");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObjectUserLogsData;

    }


    /**
     * Shows the company logo stored in the saved account JSON under data.logo. A value of "False",
     * in any case, keeps the layout's image. If the stored account text is not valid JSON, the
     * JSONException is printed and the image is left as it is.
     */
    @SuppressLint("SetTextI18n")
    private void setValusFromAccount() {
        try {
            JSONObject jsonObject = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject objectData = jsonObject.optJSONObject("data");
            if (objectData != null && objectData.length() > 0) {
                String strLogo = objectData.optString("logo");
                if (!strLogo.equalsIgnoreCase("False")) {
                    // Flag 0 is Base64.DEFAULT, which accepts line breaks within the encoded logo.
                    byte[] decodedByte = Base64.decode(strLogo, 0);
                    // BitmapFactory.decodeByteArray returns null when the bytes are not an image,
                    // and setting a null bitmap clears the view.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
                    imgLogo.setImageBitmap(bitmap);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Registration also replays the sticky connectivity intent, and that replay is what begins
        // the upload chain. It is done on the first resume only: registering again on a later
        // resume would replay it once more and start a second chain beside the running one.
        if (!receiverRegistered) {
            registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }

    }

    /**
     * Releases the receiver that onMAMResume or tokenResponse registered.
     */
    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        unregisterReceiver(receiver);
    }


    /**
     * Writes each row's normalized answer back with "1" and true for its order. It runs from the
     * bulk upload's success callback and relies on checkList still holding that order's rows.
     */
    private void updateCheckListData() {
        for (int i = 0; i < checkList.size(); i++) {
            helper.updateAnswer(checkList.get(i).getStrChecklistId(), checkList.get(i).getStrAnswer(), "1", true, checkList.get(i).getStrOrderId());
        }
    }

    /**
     * Marks every reading of the last batch by its GUID. The next call to
     * getOfflineSmartLoggerCapturedData moves on only if these marks keep those readings from
     * being returned again.
     */
    private void updateSmartloggerData() {
        for (int i = 0; i < smartLoggerCapturedModel.size(); i++) {
            helper.updateSmarLoggerCapturedFlag("" + smartLoggerCapturedModel.get(i).getStrGUID());
        }
    }

    /**
     * Final stage: uploads the next inspection attachment, or, when none is left, opens
     * DashboardActivity and finishes this activity, which ends the sync screen.
     */
    private void uploadInspectionImages() {
        imageUploadModel = new UploadModel();
        imageUploadModel = helper.getListUploads();
        if (imageUploadModel != null) {
            callCheckListImageUploadService();
        } else {
            startActivity(new Intent(OfflineSyncActivity.this, DashboardActivity.class));
            finish();
        }


    }

    @Override
    public void tokenResponse() {
        // After a token refresh the connectivity receiver is rebuilt and registered in place of the
        // old one; the sticky connectivity intent it gets restarts the sync from the image stage.
        unregisterReceiver(receiver);
        // A new receiver and filter replace the old ones, so the next network report starts the
        // image stage again with fresh counters.
        checkInternetConnectivity();
        registerReceiver(receiver, intentFilter);
    }


    /**
     * Asks the server to create an alarm for one work order through model mro.alarm and method
     * create_alarm_api. The order id is wrapped as a tuple in a list, so 42 becomes "[(42)]". The
     * result is only logged and does not hold up the chain.
     */
    public void callAlarmServiceAPI(final int WOId) {
        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CALL_URL_V4,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("ALARM_SERVICE_RESPONSE", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParamsBuilder.of("model", "mro.alarm", "method", "create_alarm_api");
                StringBuilder values = new StringBuilder();
                values.append("[(");
                values.append(WOId);
                values.append(")]");
                params.put("args", values.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }


        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Posts one inspection capture, its stored values and ppm_id, to UPLOAD_INSPECTION_CHECKLIST.
     * On success the server's new work order id is passed to the helper updates, an alarm is
     * raised for abnormal captures and the next capture is sent. A 401 starts a token refresh, and
     * a 400 skips to the inspection attachment stage.
     */
    public void callCapturedChecklistService() {
        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.UPLOAD_INSPECTION_CHECKLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("SYNC_INSPECTION", response);

                        JSONObject jsonObjectData = null;
                        try {
                            jsonObjectData = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A response that does not parse or has no "data" array shows a toast and
                        // returns, so no next capture is sent.
                        JSONArray jsonArrayData = jsonObjectData != null ? jsonObjectData.optJSONArray("data") : null;
                        if (jsonArrayData == null) {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The first element of "data" is taken as the created work order id;
                        // optInt gives 0 when it is missing or not a number.
                        int WorkOrderId = jsonArrayData.optInt(0);
                        // The call at the end of this callback moves on to another capture only if
                        // this delete keeps this row from being returned again.
                        helper.deleteSyncedCapturedList(inspectionCheclistCapturedModel.getStrUUID());
                        helper.updateImageWorkOrderIds(inspectionCheclistCapturedModel.getStrScheduledUUID(), WorkOrderId);

                        helper.updateWOOrderStatus(inspectionCheclistCapturedModel.getScheduledId(), inspectionCheclistCapturedModel.getStrScheduledUUID(), inspectionCheclistCapturedModel.getStrHXInspectionDate());
                        helper.updateWOOrderIDStatus(inspectionCheclistCapturedModel.getStrUUID(), inspectionCheclistCapturedModel.getStrHXInspectionDate(), WorkOrderId);
                        // The alarm request is sent beside the chain; its result does not change
                        // what happens next here.
                        if (inspectionCheclistCapturedModel.isAbnormal()) {
                            callAlarmServiceAPI(WorkOrderId);
                        }
                        CapturedChecklistUploadCount++;
                        // Example: with 5 captures, the second success gives 2 * 100 / 5 = 40%.
                        ProgressStatus = (CapturedChecklistUploadCount * 100) / CapturedChecklistUploadSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText("" + ProgressStatus + "%");
                        getOfflineCapturedChecklistData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        int statusCode = APIErrorStatus.getErrorCode(error);
                        // 401 starts a token refresh, and the tokenResponse callback restarts the
                        // chain. 400 ends this stage early and goes on to the inspection
                        // attachments. Any other code sends nothing further.
                        if (statusCode != -1) {
                            String token = error.networkResponse.statusCode + "";
                            if (token != null && token.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            } else if (token.equalsIgnoreCase("400")) {
                                uploadInspectionImages();
                            }
                        }
                        // Default text for the case with no response body; it is replaced below
                        // when the server sent a body.
                        String strErrMsg = "\n" + Utils.getCurrentDateTime() +
                                "\n" +
                                "==> Manual Error ==>" +
                                "Network Response Data is Null" +
                                "\n" +
                                " Inspection Checklist Upload Custom API " +
                                "\n" +
                                "values " +
                                inspectionCheclistCapturedModel
                                        .getStrValues() + "\n" +
                                "ppm_id" +
                                inspectionCheclistCapturedModel
                                        .getScheduledId() +
                                "\n";
                        try {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            if (error.networkResponse != null) {
                                // The body is decoded as UTF-8. The checked
                                // UnsupportedEncodingException is handled by the catch below,
                                // which logs its message instead.
                                String data = new String(error.networkResponse.data, "utf-8");
                                strErrMsg = "\n" + Utils.getCurrentDateTime() +
                                        "\n" +
                                        "==> Manual Error ==>" +
                                        data +
                                        "\n" +
                                        " Inspection Checklist Upload Custom API " +
                                        "\n" +
                                        "values " +
                                        inspectionCheclistCapturedModel
                                                .getStrValues() + "\n" +
                                        "ppm_id" +
                                        inspectionCheclistCapturedModel
                                                .getScheduledId() +
                                        "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                createUserLogs(constructUserLogsData(strErrMsg));

                            } else {
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                createUserLogs(constructUserLogsData(strErrMsg));
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            String message = e.getMessage();
                            strErrMsg = "\n" + Utils.getCurrentDateTime() +
                                    "\n" +
                                    "==> Manual Error ==>" +
                                    message +
                                    "\n" +
                                    " Inspection Checklist Upload Custom API " +
                                    "\n" +
                                    "values " +
                                    inspectionCheclistCapturedModel
                                            .getStrValues() + "\n" +
                                    "ppm_id" +
                                    inspectionCheclistCapturedModel
                                            .getScheduledId() +
                                    "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                            createUserLogs(constructUserLogsData(strErrMsg));
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The stored values string is sent as it is, and the scheduled id is turned into
                // text for the ppm_id field.
                params.put("values", inspectionCheclistCapturedModel.getStrValues());
                params.put("ppm_id", "" + inspectionCheclistCapturedModel.getScheduledId());
                return params;
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Uploads the current attachment row to CREATE_ATTACHMENT_URL as an ir.attachment on
     * mro.order. It sends the row's stored data string as datas, where callImageUploadService
     * encodes a file path. Success marks the row and continues through uploadInspectionImages.
     * Failure logs and reports the error and sets is_background_sync to false, and no next upload
     * starts.
     */
    public void callCheckListImageUploadService() {
        final JSONObject object = new JSONObject();
        try {
            object.put("display_name", imageUploadModel.getStrFilename());
            object.put("name", imageUploadModel.getStrFilename());
            object.put("type", "binary");
            object.put("datas_fname", imageUploadModel.getStrFilename());
            object.put("res_model", "mro.order");
            object.put("res_id", imageUploadModel.getUniqId());
            object.put("mimetype", "image/png");
            object.put("datas", imageUploadModel.getStrData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_ATTACHMENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A row without a GUID is not marked. The next uploadInspectionImages call
                        // goes on to another row only if the helper no longer returns this one.
                        if (imageUploadModel.getStrGUID() != null) {
                            helper.updateSyncFlagStatusImageUpload(imageUploadModel.getStrGUID());
                        }
                        InspectionImageCount++;
                        // The size comes from getImageUploadDataSize, read when this stage began;
                        // 2 of 4 uploads gives 50%.
                        ProgressStatus = (InspectionImageCount * 100) / ImageUploadSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText("" + ProgressStatus + "%");
                        uploadInspectionImages();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String strErrMsg;
                        try {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            if (error.networkResponse != null) {
                                String data = new String(error.networkResponse.data, "utf-8");
                                Log.d("Error", error.toString());
                                strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        data +
                                        "\n" + "model ir.attachment" +
                                        "\n" +
                                        "values " +
                                        imageRequestBody
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));

                            } else {
                                Log.d("Error", error.toString());
                                strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        "Network Response Data is Null" +
                                        "\n" + "model ir.attachment" +
                                        "\n" +
                                        "values " +
                                        imageRequestBody
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            String message = e.getMessage();
                            strErrMsg = CommonHelper.logVolleyError(error, "Error", "\n")
                                    .append(Utils.getCurrentDateTime())
                                    .append("\n")
                                    .append("==> Manual Error ==>")
                                    .append(message)
                                    .append("\n")
                                    .append("model ir.attachment")
                                    .append("\n")
                                    .append("values ")
                                    .append(imageRequestBody)
                                    .append("\n").toString();
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                            Utils.strErrorMsgData = strErrMsg;
                            createUserLogs(constructUserLogsData(strErrMsg));
                        }

                        // Runs after every failure branch above, whatever the status code was.
                        ApplicationSettings.write("is_background_sync", false);
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "ir.attachment");
                params.put("values", object.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Uploads the current row of the first image stage. The file at the row's path is
     * Base64-encoded by Utils.convertIntoBase64, and a missing or empty path sends an empty datas
     * field. Success marks the row by GUID and calls getOfflineImageData for the next row.
     */
    public void callImageUploadService() {
        String strData = "";

        if (imageUploadModel.getStrPath() != null && !TextUtils.isEmpty(imageUploadModel.getStrPath())) {
            strData = Utils.convertIntoBase64(imageUploadModel.getStrPath().toString());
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
            object.put("datas", strData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String message = object.toString();

        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_ATTACHMENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (imageUploadModel.getStrGUID() != null) {
                            helper.updateSyncFlagStatusImageUpload(imageUploadModel.getStrGUID());
                        }
                        imageId++;
                        ImageUploadCount++;

                        // Example: with 4 stored images, the third success gives 3 * 100 / 4 =
                        // 75%.
                        ProgressStatus = (ImageUploadCount * 100) / ImageUploadSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText("" + ProgressStatus + "%");
                        getOfflineImageData();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        int statusCode = APIErrorStatus.getErrorCode(error);
                        // A 401 starts a token refresh, whose callback restarts the chain from
                        // this stage. Other failures are only logged and reported.
                        if (statusCode != -1) {
                            String token = error.networkResponse.statusCode + "";
                            if (token != null && token.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            }
                        }
                        String strErrMsg;
                        try {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();

                            if (error.networkResponse != null) {
                                String data = new String(error.networkResponse.data, "utf-8");
                                strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        data +
                                        "\n" + "model ir.attachment" +
                                        "\n" +
                                        "values " +
                                        message
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));
                            } else {
                                strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        "Network Response Data is Null" +
                                        "\n" + "model ir.attachment" +
                                        "\n" +
                                        "values " +
                                        message
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            String message1 = e.getMessage();
                            strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                    "==> Manual Error ==>" +
                                    message1 +
                                    "\n" + "model ir.attachment" +
                                    "\n" +
                                    "values " +
                                    message
                                    + "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                            Utils.strErrorMsgData = strErrMsg;
                            createUserLogs(constructUserLogsData(strErrMsg));
                        }


                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "ir.attachment");
                params.put("values", message);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts a timesheet reason as a comment message on order UniqueId through CREATE_URL with
     * model mail.message. On success the returned id is stored against the order, and the
     * timesheet chain goes on through getOfflineTimeSheetData.
     */
    public void callPostCommentsService(final String body, final int UniqueId) {
        String api_url_create = WebserviceEndpoints.CREATE_URL;
        JSONObject object = new JSONObject();
        try {
            object.put("model", "mro.order");
            object.put("res_id", UniqueId);
            object.put("message_type", "comment");
            object.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();

        }
        final String message = object.toString();
        Request<String> request = new StringRequest(Request.Method.POST, api_url_create,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        StringBuilder offLineData = new StringBuilder();
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append(Utils.getCurrentDateTime());
                        offLineData = offLineData.append("\nManual Success ");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("model mail.message");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("values ");
                        offLineData = offLineData.append(message);
                        offLineData = offLineData.append("\n");
                        String data1 = offLineData.toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data1, mContext);
                        // Strips brackets, parentheses, braces, newlines and spaces from the
                        // response, so "[ 123 ]" is stored as "123".
                        String data = response.replaceAll("[\\[\\](){}]", "");
                        data = data.replaceAll("\n", "");
                        data = data.replaceAll(" ", "");
                        helper.updateMessageIds("" + UniqueId, data);
                        getOfflineTimeSheetData(UniqueId);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is written to the diagnostics file and to
                        // Utils.strErrorMsgData; no next timesheet call follows, so that chain
                        // stops here.
                        String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                "==>Manual Error ==>" +
                                error.toString() +
                                "\n" + "model mail.message" +
                                "\n" +
                                "values " +
                                message
                                + "\n";
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                        Log.d("Error", error.toString());
                        Utils.strErrorMsgData = strErrMsg;

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mail.message");
                params.put("values", message);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Writes one checklist answer with a PUT to WRITE_URL as model mro.order.check.list, with ids
     * "[questionId]" and the JSON values string. On success the index rises, progress and the
     * stored answer are updated, and PutService sends the next answer. The checkListId parameter
     * is not read in this method.
     */
    public void callQuestionAnswer(final String checkListId, final String sQuestionID, final String sValues, final String answer, final String strId) {
        Request<String> request = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Checklist", "yyyy retrr " + response);
                        StringBuilder offLineData = new StringBuilder();
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append(Utils.getCurrentDateTime());
                        offLineData = offLineData.append("\nManual Success ");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("model mro.order.check.list");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("values ");
                        offLineData = offLineData.append(sValues);
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("ids ");
                        offLineData = offLineData.append("[");
                        offLineData = offLineData.append(sQuestionID);
                        offLineData = offLineData.append("]");
                        offLineData = offLineData.append("\n");
                        String data1 = offLineData.toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data1, mContext);
                        // The index must rise before PutService runs again, or the same answer
                        // would be sent once more. Example: with 10 answers, the fourth success
                        // gives 40%.
                        checkListIndex++;
                        ProgressStatus = (checkListIndex * 100) / CheckListTotalSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText("" + ProgressStatus + "%");
                        // Stores the normalized answer with "1" and true for this question and
                        // order, after the server accepted it.
                        helper.updateAnswer(sQuestionID, answer, "1", true, strId);
                        PutService();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String strErrMsg = CommonHelper.logVolleyError(error, "Checklist Error", "\n")
                                .append(Utils.getCurrentDateTime())
                                .append("\n")
                                .append("==> Manual Error ==>")
                                .append(error.toString())
                                .append("\n")
                                .append("model mro.order.check.list")
                                .append("\n")
                                .append("values ")
                                .append(sValues)
                                .append("\n")
                                .append("ids ")
                                .append("[")
                                .append(sQuestionID)
                                .append("]")
                                .append("\n").toString();

                        // The failure is logged and kept in Utils.strErrorMsgData. No next answer
                        // is sent, so the PutService chain stops here.
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                        Utils.strErrorMsgData = strErrMsg;
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.order.check.list");
                StringBuilder ids = new StringBuilder();
                ids.append("[");
                ids.append(sQuestionID);
                ids.append("]");
                params.put("ids", ids.toString());
                params.put("values", sValues);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Creates one shift note record through CREATE_URL with model mro.shift. Its name and team
     * come from the current note, reported_by is the stored employee id and reported_on is the
     * current time. Success marks the note by GUID and calls getShifthandOverNotesReport for the
     * next one.
     */
    public void callShiftHandOverService() {

        Calendar c = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The send time is formatted in UTC with the pattern yyyy-MM-dd HH:mm:ss, not in the
        // device zone.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formattedDate = dateFormat.format(c.getTime());

        JSONObject jsonObjectShiftTime = new JSONObject();
        try {
            jsonObjectShiftTime.put("name", shiftHandOverModel.getStrShiftNotesName());
            jsonObjectShiftTime.put("maintenance_team_id", shiftHandOverModel.getStrShiftTeamId());
            jsonObjectShiftTime.put("reported_by", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
            jsonObjectShiftTime.put("reported_on", formattedDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String shiftHandOverTime = jsonObjectShiftTime.toString();
        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        StringBuilder offLineData = new StringBuilder();
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append(Utils.getCurrentDateTime());
                        offLineData = offLineData.append("\nManual Success ");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("model ");
                        offLineData = offLineData.append("\"mro.shift");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("values ");
                        offLineData = offLineData.append(shiftHandOverTime);
                        offLineData = offLineData.append("\n");
                        String data1 = offLineData.toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data1, mContext);
                        // getShifthandOverNotesReport, called just below, moves on to another note
                        // only if this mark keeps the note from being returned again.
                        helper.updateShiftNotesSyncStatus("" + shiftHandOverModel.getStrsSiftGuid());
                        ShiftHandOverSycnCount++;
                        // Example: with 3 notes, the first success gives 33% through integer
                        // division.
                        ProgressStatus = (ShiftHandOverSycnCount * 100) / ShiftHandOverSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText("" + ProgressStatus + "%");
                        getShifthandOverNotesReport();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            // A timeout or a lost connection brings no response, so no body is
                            // read then, as in the other error handlers.
                            String data = error.networkResponse != null ? new String(error.networkResponse.data, "utf-8") : "Network Response Data is Null";
                            String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                    "==> Manual Error ==>" +
                                    data +
                                    "model " + "\"mro.shift" + "\n" +
                                    "values " + shiftHandOverTime
                                    + "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                            Utils.strErrorMsgData = strErrMsg;
                            createUserLogs(constructUserLogsData(strErrMsg));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // A 401 starts a token refresh. Other codes only leave the log written
                        // above, and the chain does not continue.
                        int statusCode = APIErrorStatus.getErrorCode(error);
                        if (statusCode != -1) {
                            String token = error.networkResponse.statusCode + "";
                            if (token != null && token.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            }
                        }


                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.shift");
                params.put("values", shiftHandOverTime);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Posts one batch of smart logger readings, a JSON array string, to SMARTLOGGER_BULK_UPLOAD as
     * the single form field values. Success marks the batch and asks
     * getOfflineSmartLoggerCapturedData for more, and the error handler logs the failure and
     * handles 401.
     */
    public void callSmartLoggerService(final String strData) {

        String quoteArray = strData;
        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.SMARTLOGGER_BULK_UPLOAD,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The response must parse as a JSON object. If it does not, the catch
                            // below prints the error, the readings stay unmarked and no next step
                            // runs.
                            JSONObject jsonSubmitObject = new JSONObject(response);
                            System.out.println("arr Smart Logger Submit Response===>>>" + jsonSubmitObject);
                            String data = "\n" + Utils.getCurrentDateTime() + "\n" +
                                    "Manual Success ",
                                    action = "\n" + "maintenance.reading.log" + "\n" + "values " +
                                            strData +
                                            "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data + action, mContext);
                            updateSmartloggerData();
                            smartLoggerCount++;
                            SmartLoggerSyncCount++;
                            // The count rises once per batch, not per reading, so with
                            // SmartLoggerSize 4 the first batch shows 25%.
                            ProgressStatus = (SmartLoggerSyncCount * 100) / SmartLoggerSize;
                            barDownload.setProgress(ProgressStatus);
                            txtViewPer.setText("" + ProgressStatus + "%");
                            getOfflineSmartLoggerCapturedData();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String data;
                        try {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();

                            if (error.networkResponse != null) {
                                data = new String(error.networkResponse.data, "utf-8");

                                String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        data +
                                        "maintenance.reading.log" + "\n" +
                                        "values " +
                                        strData
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));
                            } else {
                                data = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        "Network Response Data is Null" +
                                        "maintenance.reading.log" + "\n" +
                                        "values " +
                                        strData
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data, mContext);
                                Utils.strErrorMsgData = data;
                                createUserLogs(constructUserLogsData(data));

                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            String message = e.getMessage();
                            data = "\n" + Utils.getCurrentDateTime() + "\n" +
                                    "==> Manual Error ==>" +
                                    message +
                                    "maintenance.reading.log" + "\n" +
                                    "values " +
                                    strData
                                    + "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data, mContext);
                            Utils.strErrorMsgData = data;
                            createUserLogs(constructUserLogsData(data));
                        }

                        // Only a 401 leads anywhere further, through the token refresh; other
                        // failures end the chain at this batch.
                        int statusCode = APIErrorStatus.getErrorCode(error);
                        if (statusCode != -1) {
                            String token = error.networkResponse.statusCode + "";
                            if (token != null && token.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            }
                        }


                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("values", quoteArray);
                return map;
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the current timesheet entry. With no stored ids it creates a row. A non-in_progress
     * entry that has ids writes to the existing row, reusing the start date of the last create. An
     * in_progress entry that has ids creates a new row and remembers its start. After success the
     * entry is marked, and the chain either continues with getOfflineTimeSheetData or first posts
     * the entry's reason as a comment.
     */
    public void callTimesheetService(final int uniqId) {
        JSONObject jsonObject = new JSONObject();
        // strIDs must not be null; an empty string selects the create path.
        final String strIDs = timesheetModel.getStrTimesheetIds();
        try {
            if (strIDs.equalsIgnoreCase("")) {
                mMethodType = Request.Method.POST;
                strTimeSheetUrl = WebserviceEndpoints.CREATE_URL;
                jsonObject.put("start_date", timesheetModel.getStrStartDate());

                // Kept so a later write can send the start of the row it completes.
                strStoredStartDate = timesheetModel.getStrStartDate();
            } else {
                if (!timesheetModel.getStrOrderStatus().equalsIgnoreCase("in_progress")) {
                    mMethodType = Request.Method.PUT;
                    strTimeSheetUrl = WebserviceEndpoints.WRITE_URL;
                    jsonObject.put("start_date", strStoredStartDate);
                } else {
                    mMethodType = Request.Method.POST;
                    strTimeSheetUrl = WebserviceEndpoints.CREATE_URL;
                    jsonObject.put("start_date", timesheetModel.getStrStartDate());

                    strStoredStartDate = timesheetModel.getStrStartDate();
                }
            }

            jsonObject.put("mro_order_id", uniqId);
            jsonObject.put("end_date", timesheetModel.getStrEndDate());
            jsonObject.put("latitude", timesheetModel.getStrLatitude());
            jsonObject.put("longitude", timesheetModel.getStrLongitude());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String message = jsonObject.toString();
        // The method and URL are fields. getParams and the success callback read strTimeSheetUrl
        // again later, so another call before this request completes would change how it is
        // handled. The chain avoids that by sending one entry at a time.
        Request<String> request = new StringRequest(mMethodType, strTimeSheetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray jsonArrayTimesheetId;
                        StringBuilder offLineData = new StringBuilder();
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append(Utils.getCurrentDateTime());
                        offLineData = offLineData.append("\nManual Success ");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("model mro.timesheet");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("values ");
                        offLineData = offLineData.append(message);
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("ids");
                        offLineData = offLineData.append(strIDs);
                        offLineData = offLineData.append("\n");
                        String data1 = offLineData.toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data1, mContext);
                        // A write returns no new id, so the id saved by the last create is read
                        // from settings and stored with this entry.
                        if (strTimeSheetUrl.equalsIgnoreCase(WebserviceEndpoints.WRITE_URL)) {
                            String strTimeSheetIds = ApplicationSettings.read(Utils.TIMESHEETID, "");
                            helper.updateSyncFlagStatusTimeSheet("" + uniqId, strTimeSheetIds + "", timesheetModel.getId());
                            timesheetSyncCount++;
                            // A non-empty reason is posted as a comment first. That comment's
                            // success callback then continues the timesheet chain, so both paths
                            // lead on.
                            if (timesheetModel.getStrReason().equalsIgnoreCase(""))
                                getOfflineTimeSheetData(uniqId);
                            else
                                callPostCommentsService(timesheetModel.getStrReason(), uniqId);
                        } else {
                            try {
                                // A create answers with a JSON array whose first element is the
                                // new row id, so "[88]" gives 88. It is saved to settings for
                                // later writes and stored with this entry.
                                jsonArrayTimesheetId = new JSONArray(response);
                                int iTimesheettId = jsonArrayTimesheetId.getInt(0);
                                ApplicationSettings.write(Utils.TIMESHEETID, "" + iTimesheettId);

                                helper.updateSyncFlagStatusTimeSheet("" + uniqId, iTimesheettId + "", timesheetModel.getId());

                                timesheetSyncCount++;

                                if (timesheetModel.getStrReason().equalsIgnoreCase(""))
                                    getOfflineTimeSheetData(uniqId);
                                else
                                    callPostCommentsService(timesheetModel.getStrReason(), uniqId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is written to the diagnostics file and Utils.strErrorMsgData
                        // only; no next timesheet request is made.
                        String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                "==> Manual Error ==>" +
                                error.toString() +
                                "\n" + "model mro.timesheet" +
                                "\n" +
                                "values " +
                                message +
                                "\n" +
                                "ids" +
                                strIDs +
                                "\n";
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                        Log.d("Error", error.toString());
                        Utils.strErrorMsgData = strErrMsg;
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.timesheet");
                params.put("values", message);
                // ids is sent only on a write; a create carries just model and values.
                if (strTimeSheetUrl.equalsIgnoreCase(WebserviceEndpoints.WRITE_URL))
                    params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts a user log record through CREATE_URL_V4 as model user.login.detail. The outcome is
     * only logged, with no retry, and it does not affect the sync chain.
     */
    public void createUserLogs(JSONObject object) {
        Request<String> request = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_URL_V4,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i("LOGS_CREATED", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "user.login.detail");
                params.put("values", object.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }


        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * One step of the inspection checklist stage: a non-null capture is sent, and its success
     * calls back here. A null capture moves to the inspection attachment stage.
     */
    public void getOfflineCapturedChecklistData() {
        inspectionCheclistCapturedModel = new InspectionCheclistCapturedModel();
        inspectionCheclistCapturedModel = helper.getInspectionCapturedList();
        if (inspectionCheclistCapturedModel != null) {
            callCapturedChecklistService();
        } else {
            txtDownloadMsg.setText("Please wait.. Inspection Checklist Attachments are Syncing");
            ProgressStatus = 0;
            // The attachment count is reset and the size read again, so this stage's percentages
            // start from 0% against its own total.
            InspectionImageCount = 0;
            ImageUploadSize = helper.getImageUploadDataSize();
            uploadInspectionImages();
        }
    }


    /**
     * Replaces the shared timesheetModel with a new object before sending. callTimesheetService
     * and its callbacks read every field from that object.
     */
    public void getOfflineTimeSheetData(int uniqId) {

        timesheetModel = new TimesheetModel();
        callTimesheetService(uniqId);
    }

    /**
     * Shift handover stage. Sends the next note for the team and moves on to the inspection
     * checklist stage once none are left.
     */
    public void getShifthandOverNotesReport() {
        shiftHandOverModel = new ShiftHandOverModel();
        shiftHandOverModel = helper.getShiftNotesByTeam();
        if (shiftHandOverModel != null) {
            callShiftHandOverService();
        } else {
            txtDownloadMsg.setText("Please wait.. Inspection Checklist is Syncing");
            ProgressStatus = 0;
            CapturedChecklistUploadCount = 0;
            // The checklist stage's size is read once here and divides every later percentage of
            // that stage.
            CapturedChecklistUploadSize = helper.getCapturedPPMCount();
            getOfflineCapturedChecklistData();
        }

    }

    /**
     * Sends one order's bulk payload with a PUT to ORDERS_BULK_UPLOAD as the single form field
     * values. Success stores the checklist answers, marks the order and its timesheets and lets
     * getWorkOrdersData pick the next order. Failure is logged and reported, and a 401 starts a
     * token refresh.
     */
    public void uploadBulkOrdersStatusServer(String strObject, int strId) {

        final String message = strObject;

        Request<String> request = new StringRequest(Request.Method.PUT, WebserviceEndpoints.ORDERS_BULK_UPLOAD,
                new Response.Listener<String>() {
                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onResponse(String response) {
                        StringBuilder offLineData = new StringBuilder();
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append(Utils.getCurrentDateTime());
                        offLineData = offLineData.append("\nManual Success ");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("model mro.order");
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("values ");
                        offLineData = offLineData.append(message);
                        offLineData = offLineData.append("\n");
                        offLineData = offLineData.append("ids");
                        offLineData = offLineData.append(strId);
                        offLineData = offLineData.append("\n");
                        String data1 = offLineData.toString();
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data1, mContext);

                        // Must run while checkList still holds this order's rows, that is before
                        // getWorkOrdersData reloads the list below.
                        updateCheckListData();
                        helper.updateSyncFlagStatus("" + strId);
                        // Empty timesheet id and row id are passed, so every timesheet of the
                        // order is flagged at once rather than one row.
                        helper.updateSyncFlagStatusTimeSheet("" + strId, "", "");
                        WorkOrdersCount++;
                        // A size of 0 skips the update and avoids dividing by zero. Example: with
                        // 4 orders, the third success gives 75%.
                        if (WorkOrderdSize != 0) {
                            if (WorkOrderdSize > 0) {
                                ProgressStatus = (WorkOrdersCount * 100) / WorkOrderdSize;
                                barDownload.setProgress(ProgressStatus);
                                txtViewPer.setText("" + ProgressStatus + "%");
                            }
                        }
                        // getWorkOrdersData runs again at once, so the chain moves on only if the
                        // flag updates above keep this order from being returned again.
                        getWorkOrdersData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        try {
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            if (error.networkResponse != null) {
                                String data = new String(error.networkResponse.data, "utf-8");
                                String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        data +
                                        "\n" + "model mro.order" +
                                        "\n" +
                                        "values " +
                                        message
                                        + "\n" +
                                        "ids" +
                                        strId
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));
                            } else {
                                String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                        "==> Manual Error ==>" +
                                        "Network Response Data is Null" +
                                        "\n" + "model mro.order" +
                                        "\n" +
                                        "values " +
                                        message
                                        + "\n" +
                                        "ids" +
                                        strId
                                        + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                                Utils.strErrorMsgData = strErrMsg;
                                createUserLogs(constructUserLogsData(strErrMsg));
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            String message1 = e.getMessage();
                            String strErrMsg = "\n" + Utils.getCurrentDateTime() + "\n" +
                                    "==> Manual Error ==>" +
                                    message1 +
                                    "\n" + "model mro.order" +
                                    "\n" +
                                    "values " +
                                    message
                                    + "\n" +
                                    "ids" +
                                    strId
                                    + "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrMsg, mContext);
                            Utils.strErrorMsgData = strErrMsg;
                            createUserLogs(constructUserLogsData(strErrMsg));
                        }


                        int statusCode = APIErrorStatus.getErrorCode(error);
                        if (statusCode != -1) {
                            // The extra null check means a failure without a response cannot reach
                            // the status code read; only a 401 leads to a retry, through the token
                            // refresh.
                            if (error.networkResponse != null) {
                                String token = error.networkResponse.statusCode + "";
                                if (token != null && token.equalsIgnoreCase("401")) {
                                    apiCall.oAuthAuthendicationService();
                                }
                            }
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> map = new HashMap<>();
                map.put("values", message);
                return map;
            }
        };

        int socketTimeout = 300000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(request);
    }
}
