/*
 * Uploads work orders captured offline to the server one order at a time, as a chain of Volley
 * callbacks rather than a loop. startWoSync loads the orders, and checkTotalWorkOrderSyncStatus
 * handles the order at WorkOrdersSyncCount. Its unsynced images are posted one by one through
 * getOfflineImageData and callImageUploadService. Then getWorkOrdersData builds the order's
 * checklist, timesheet and status-log JSON, and uploadBulkOrdersStatusServer sends it. Each
 * response handler advances the shared counters and calls back into checkTotalWorkOrderSyncStatus,
 * so only one sync request is pending at a time. A 401 starts a token refresh that tokenResponse
 * resumes; other failures are written to a diagnostics file and reported, and the chain moves on.
 */
package com.telvavan.ppm.apicall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all sync state in instance fields, so one instance runs one sync chain. Of the Fragment
 * lifecycle, only onDetach is overridden; it drops the callback.
 */
public class WorkOrderCapturedDataSync  extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Orders loaded by startWoSync. Every step and handler reads the current order from this list
     * by WorkOrdersSyncCount.
     */
    private ArrayList<OrdersBean> getWorkOrdersCount;
    /**
     * Index of the order being synced. The shown code only increments it: each finished, skipped
     * or failed order adds one, and when it reaches the list size the sync reports its end.
     */
    private int WorkOrdersSyncCount = 0;
    /**
     * Index into uploadModelArrayList of the image being posted. It is reset to 0 after an order's
     * last image and after any non-401 image error.
     */
    private int ImageUploadSyncCount = 0;
    /**
     * Checklist rows of the order last built by getWorkOrdersData, with answers normalized.
     * updateCheckListData writes these rows back after a successful order upload.
     */
    private ArrayList<CheckListBean> checkList;
    private Context mContext;
    private WoCapturedAPIResponse apiCallBack;
    private DatabaseHelper helper;
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Upload currently being posted; the success listener reads it to mark that upload synced.
     */
    private UploadModel imageUploadModel;
    private OrdersBean model;
    /**
     * Unsynced uploads of the current order, reloaded by checkTotalWorkOrderSyncStatus for each
     * order.
     */
    private ArrayList<UploadModel> uploadModelArrayList;
    private int imageId =1;
    /**
     * Records which step got a 401, "wo_status" or "wo_images", so tokenResponse can resume there.
     * The empty start value resumes the image step.
     */
    private String strAPIAuthendication = "";

    /**
     * Creates the DatabaseHelper and a token refresher that calls back into this object's
     * tokenResponse. No sync starts until startWoSync is called.
     */
    public WorkOrderCapturedDataSync(WorkOrderCapturedDataSync.WoCapturedAPIResponse apiCallBack, Context mContext) {
        this.apiCallBack = apiCallBack;
        this.mContext = mContext;
        this.helper = new DatabaseHelper(mContext);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
    }

    /**
     * Builds the record that createUserLogs posts when a sync fails. It is a login-detail entry of
     * type Login for the stored user and company, stamped with the current UTC time, with the
     * failure text in login_error. A JSONException is only printed, so a partly filled object can
     * be returned.
     */
    private static JSONObject constructUserLogsData(String errBuilder) {
        JSONObject valuesObject = new JSONObject();
        try {
            valuesObject.put("user_id", ApplicationSettings.read(Utils.USERID, 0));
            valuesObject.put("type", "Login");
            valuesObject.put("login_date", Utils.GetLocalDatetoUTC());
            valuesObject.put("client", "Android");
            valuesObject.put("duration", "00:00");
            valuesObject.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            valuesObject.put("channel", "API");
            valuesObject.put("login_error", errBuilder);
            valuesObject.put("description", "Background Sync");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valuesObject;
    }

    /**
     * Posts a log record as the form parameters model and values to CREATE_URL_V4. The result is
     * only written to logcat and never feeds back into the sync chain.
     */
    public static void createUserLogs(JSONObject values) {
        String url = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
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
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "user.login.detail");
                params.put("values", values.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                return APIHeaderData.constructHeaderData();

            }
        };
        // A retry count of -1 leaves Volley no retries, so the request is tried once with a
        // 30-second timeout. The same policy is used for the attachment and order uploads.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Builds the upload JSON for the order at WorkOrdersSyncCount and hands it to
     * uploadBulkOrdersStatusServer, whose listeners continue the chain. The payload carries the
     * order id, state and employee, every offline checklist answer, timesheet spans and the status
     * log. A null entry in the list is skipped by advancing the index and re-entering
     * checkTotalWorkOrderSyncStatus.
     */
    private void getWorkOrdersData() {
        JSONObject valuesObject = new JSONObject();
        JSONArray checklistValArray = new JSONArray();
        JSONArray timesheetIds = new JSONArray();

        model = new OrdersBean();

        model = getWorkOrdersCount.get(WorkOrdersSyncCount);
        if(model != null){

            int resId = model.getmId();
            String strOrdId = model.getmOrderId();
            // The help-desk id is used as the scheduler week id in each status-log entry, where it
            // is parsed as an integer.
            String strWeekId = model.getStrHelpDeskId();

            try {
                valuesObject.put("mro_id", resId);
                valuesObject.put("state", model.getmStatus());
                valuesObject.put("employee_id", ApplicationSettings.read(Utils.EMPLOYEEID, 0));

                // work_permit_reference is sent only when the incident field equals External,
                // ignoring case. It carries the issue type value.
                if(model.getStrIncident() != null && model.getStrIncident().equalsIgnoreCase("External")) {
                    valuesObject.put("work_permit_reference", model.getStrIssueType());
                }

                checkList = new ArrayList<>();
                // Rows are read from the local database by the order id string and replace the
                // shared checkList. updateCheckListData later works on these same objects.
                checkList = helper.getOfflineCheckListData(strOrdId);

                for(int i=0; i<checkList.size(); i++){

                    JSONObject listObject = new JSONObject();
                    JSONObject val_answer_common = null;


                    // checklist_id is sent as an integer parsed from the stored id, while
                    // mro_activity_id below sends the same id as a string.
                    listObject.put("checklist_id", Integer.parseInt(checkList.get(i).getStrChecklistId()));

                    String checklistType = (checkList.get(i).getStrChecklistType());
                    // Each case builds answer_common in the form the server expects for that type.
                    // Most cases also store the answer back on the row for updateCheckListData.
                    switch (checklistType) {
                        case "boolean":
                            val_answer_common = new JSONObject();
                            boolean val = false;
                            // Only "yes", in any case, becomes true; anything else, including an
                            // empty answer, becomes false. The stored answer is normalized as
                            // well, so "YES" is saved as "yes" and "maybe" as "no".
                            if(checkList.get(i).getStrAnswer().equalsIgnoreCase("yes")){
                                val = true;
                                val_answer_common.put("answer_common", val);
                                checkList.get(i).setStrAnswer("yes");


                            }else{
                                val = false;
                                val_answer_common.put("answer_common", val);
                                checkList.get(i).setStrAnswer("no");
                            }

                            break;
                        // The suggestion, text and multiple_choice cases send and store the answer
                        // unchanged.
                        case "suggestion":
                            val_answer_common = new JSONObject();
                            val_answer_common.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());

                            break;
                        case "number":
                            double doubleval = 0.0;
                            // An empty or non-numeric answer is sent as 0.0.
                            if (!checkList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                                try {
                                    doubleval = Double.parseDouble(checkList.get(i).getStrAnswer());
                                } catch (NumberFormatException nfe) {
                                    doubleval = 0.0;
                                }
                                val_answer_common = new JSONObject();
                                val_answer_common.put("answer_common", doubleval);
                                checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            } else {
                                doubleval = 0.0;
                                val_answer_common = new JSONObject();
                                val_answer_common.put("answer_common", doubleval);
                                checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            }

                            break;
                        case "text":

                            val_answer_common = new JSONObject();
                            String textval = checkList.get(i).getStrAnswer();
                            val_answer_common.put("answer_common", textval);
                            checkList.get(i).setStrAnswer(textval);


                            break;
                        case "date":

                            val_answer_common = new JSONObject();
                            // The server gets the answer as reformatted by Utils.parseDateFormate.
                            String format = Utils.parseDateFormate(checkList.get(i).getStrAnswer());
                            val_answer_common.put("answer_common", format);
                            // the stored answer keeps its original, unformatted value
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());


                            break;
                        case "multiple_choice":
                            val_answer_common = new JSONObject();
                            String strval = checkList.get(i).getStrAnswer();
                            val_answer_common.put("answer_common", strval);
                            checkList.get(i).setStrAnswer(strval);

                            break;
                        // Any type other than the six above sends its answer as it is.
                        default:
                            val_answer_common = new JSONObject();
                            val_answer_common.put("answer_common", checkList.get(i).getStrAnswer());
                            break;
                    }

                    // These fields are common to every answer type. check_list_id is always 0, and
                    // the type string is repeated as answer_type.
                    val_answer_common.put("mro_activity_id", checkList.get(i).getStrChecklistId());
                    val_answer_common.put("check_list_id", 0);
                    val_answer_common.put("answer_type", checkList.get(i).getStrChecklistType());
                    val_answer_common.put("checklist_question", checkList.get(i).getStrQuestion());
                    val_answer_common.put("checklist_question_header", checkList.get(i).getStrHeaderGroup());

                    val_answer_common.put("value_suggested_ids", checkList.get(i).getStrSuggestion());


                    checklistValArray.put(val_answer_common);

                }

                // check_list_ids is always an empty array; the answers travel in
                // checklist_json_data instead.
                JSONArray checklist_ids = new JSONArray();
                valuesObject.put("check_list_ids", checklist_ids);
                valuesObject.put("checklist_json_data", checklistValArray);

                ArrayList<TimesheetModel> timesheetList = new ArrayList<>();
                // Timesheet rows are read by the order's numeric id, not by the order id string
                // used for the checklist.
                timesheetList = helper.getOfflineDataForTimeSheets(resId);
                for(int j=0; j<timesheetList.size(); j++){
                    JSONObject timesheetObject = new JSONObject();
                    // Each timesheet is a status change whose start and end are the same moment.
                    // With exactly one it is sent as is. With several, each in_progress one opens
                    // an entry that ends at the next, so pauses are not sent as worked time. For
                    // example, in_progress 08:00, pause 09:00, in_progress 10:00 and done 11:00
                    // become 08:00-09:00 and 10:00-11:00. With no timesheets an empty array is sent.
                    if(timesheetList.size() == 1){
                        timesheetObject.put("start_date", timesheetList.get(j).getStrStartDate());
                        timesheetObject.put("mro_order_id",resId);
                        timesheetObject.put("end_date", timesheetList.get(j).getStrEndDate());
                        timesheetObject.put("latitude", timesheetList.get(j).getStrLatitude());
                        timesheetObject.put("longitude", timesheetList.get(j).getStrLongitude());
                        timesheetIds.put(timesheetObject);
                        continue;
                    }else if(timesheetList.get(j).getStrOrderStatus().equalsIgnoreCase("in_progress")){
                        timesheetObject.put("start_date", timesheetList.get(j).getStrStartDate());
                        timesheetObject.put("mro_order_id",resId);
                        // Math.min keeps the index in range, so an in_progress row that is last
                        // ends at its own end date. For the rows in_progress, done, in_progress,
                        // the spans are row 0 to row 1 and row 2 to itself.
                        timesheetObject.put("end_date", timesheetList.get(Math.min(j + 1, timesheetList.size() -1)).getStrEndDate());
                        timesheetObject.put("latitude", timesheetList.get(j).getStrLatitude());
                        timesheetObject.put("longitude", timesheetList.get(j).getStrLongitude());
                        timesheetIds.put(timesheetObject);
                    }
                }
                valuesObject.put("mro_timesheet_ids", timesheetIds);
                JSONArray statusjsonArray = new JSONArray();
                // Every logged status transition of the order is sent. The log is deleted locally
                // only after the order upload succeeds.
                ArrayList<PPMStatusLogModel> statusLogList = helper.getListofStatusLog(resId);
                for(int i=0; i<statusLogList.size(); i++){

                    PPMStatusLogModel statusModel = statusLogList.get(i);

                    JSONObject statusObject = new JSONObject();
                    statusObject.put("from_state", statusModel.getStrFromState());
                    statusObject.put("to_state", statusModel.getStrFromToState());
                    statusObject.put("performed_by", statusModel.getStrPerformedBy());
                    statusObject.put("performed_on", statusModel.getStrPerformedOn());
                    statusObject.put("description", statusModel.getStrDescription());
                    statusObject.put("sheduler_week_id", Integer.parseInt(strWeekId));
                    statusjsonArray.put(statusObject);

                }

                valuesObject.put("52_week_status_log", statusjsonArray);

                // From here the chain continues in the upload's listeners, which advance
                // WorkOrdersSyncCount.
                uploadBulkOrdersStatusServer(valuesObject.toString(), resId);

                }catch (JSONException e) {
                // A JSONException is recorded to Crashlytics, and no upload is sent for this
                // order.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }else{
            WorkOrdersSyncCount = WorkOrdersSyncCount + 1;
            checkTotalWorkOrderSyncStatus();
        }

    }

    /**
     * Writes each answer of the last built checklist back to the database for its order, using the
     * value normalized in getWorkOrdersData. It is called from the upload success listener, while
     * checkList still holds the rows built for that order.
     */
    private void updateCheckListData() {
        for(int i=0; i<checkList.size(); i++){
            helper.updateAnswer(checkList.get(i).getStrChecklistId(), checkList.get(i).getStrAnswer(), "1", true, checkList.get(i).getStrOrderId());
        }
    }

    /**
     * Dispatches the current order: images first if it has unsynced uploads, otherwise straight to
     * the data upload. Every path of the chain comes back here after advancing
     * WorkOrdersSyncCount. Once the index passes the last order, the listener gets
     * woSyncResponse(true, ""). It may already have received false for single orders before this
     * closing call.
     */
    public void checkTotalWorkOrderSyncStatus() {
        if (WorkOrdersSyncCount < getWorkOrdersCount.size()) {
            uploadModelArrayList = new ArrayList<>();
            // The list is reloaded for each order, so ImageUploadSyncCount indexes a fresh list
            // starting at 0.
            uploadModelArrayList = helper.getListOfUnSyncedUploads(getWorkOrdersCount.get(WorkOrdersSyncCount).getmId(), false, "");
            if(uploadModelArrayList.size() > 0){
                getOfflineImageData();
            }else{
                getWorkOrdersData();
            }
        } else {
            if (apiCallBack != null) apiCallBack.woSyncResponse(true, "");
        }
    }

    /**
     * Posts the uploads one at a time: each success increments ImageUploadSyncCount and calls back
     * here. After the last one the counter is reset to 0 for the next order and the data upload
     * begins, so an order's images go up before its data. tokenResponse also re-enters here after
     * a 401.
     */
    public void getOfflineImageData() {
        if(ImageUploadSyncCount < uploadModelArrayList.size()){
            imageUploadModel = new UploadModel();
            imageUploadModel = uploadModelArrayList.get(ImageUploadSyncCount);
            callImageUploadService();
        }else{
            ImageUploadSyncCount = 0;
            getWorkOrdersData();
        }
    }

    /**
     * Sends imageUploadModel as an ir.attachment record, with the file contents in base64 under
     * datas. A null or empty path leaves datas as an empty string. The record is linked to
     * mro.order through the upload's unique id and always declares image/png.
     */
    public void callImageUploadService(){


        String bitmapdata = "";
        if(imageUploadModel.getStrPath() != null) {
            if (!TextUtils.isEmpty(imageUploadModel.getStrPath())) {
                bitmapdata = Utils.convertIntoBase64(imageUploadModel.getStrPath().toString());
            }
        }

        JSONObject imageObject = new JSONObject();
        try {
            imageObject.put("display_name", imageUploadModel.getStrFilename());
            imageObject.put("name",imageUploadModel.getStrFilename());
            imageObject.put("type", "binary");
            imageObject.put("datas_fname",imageUploadModel.getStrFilename());
            imageObject.put("res_model","mro.order");
            imageObject.put("res_id",imageUploadModel.getUniqId());
            imageObject.put("mimetype","image/png");
            imageObject.put("datas", bitmapdata);

        } catch (JSONException e) {
            // After a JSONException the request is still sent, with whatever fields were set
            // before it.
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log("callImageUploadService");
            e.printStackTrace();
        }

        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // On success the upload is marked synced by its GUID, then the next image
                        // is posted.
                        if(imageUploadModel != null) {
                            helper.updateSyncFlagStatusImageUpload(imageUploadModel.getStrGUID());
                        }
                        imageId = imageId + 1;
                        ImageUploadSyncCount = ImageUploadSyncCount + 1;
                        getOfflineImageData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // Failures are sorted by whether a network response exists and by
                        // APIErrorStatus.getErrorCode. The branch for code -1 is reported as no
                        // internet connection.
                        if (error.networkResponse != null) {
                            if (APIErrorStatus.getErrorCode(error) != -1) {
                                // On a 401 neither counter changes and the chain pauses until
                                // tokenResponse re-posts the same image after the token refresh.
                                if (error.networkResponse.statusCode == 401) {
                                    strAPIAuthendication = "wo_images";
                                    refrechTokenForFragment.oAuthAuthendicationService();
                                    return;
                                } else {
                                    try {
                                        if (error.networkResponse.data != null) {
                                            // The server's error body is decoded as UTF-8 and
                                            // combined with the request values. The full text goes
                                            // to the diagnostics file, the listener and
                                            // createUserLogs.
                                            String body = new String(error.networkResponse.data, "utf-8");
                                            String errBuilder = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** " +
                                                    "\n" + body + "\nmodel ir.attachment" + "\nvalues " + imageObject.toString() + "\n";
                                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                        errBuilder, mContext);
                                            // Utils.strErrorMsgData is a static field holding the
                                            // latest failure text; each failure overwrites it.
                                            Utils.strErrorMsgData = errBuilder;
                                            if (apiCallBack != null) apiCallBack.woSyncResponse(false, errBuilder);
                                            createUserLogs(constructUserLogsData(errBuilder));
                                        } else {
                                            String errBuilder = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** " +
                                                    "\nNetwork Response Data is Null"  + "\nmodel ir.attachment" + "\nvalues " + imageObject.toString() + "\n";
                                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                        errBuilder, mContext);
                                            Utils.strErrorMsgData = errBuilder;
                                            if (apiCallBack != null) apiCallBack.woSyncResponse(false, errBuilder);
                                            createUserLogs(constructUserLogsData(errBuilder));
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        FirebaseCrashlytics.getInstance().recordException(e);
                                        String message = e.getMessage();
                                        String errBuilder = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** " +
                                                "\n" + message +  "\nmodel ir.attachment" + "\nvalues " + imageObject.toString() + "\n";
                                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                errBuilder, mContext);
                                        Utils.strErrorMsgData = errBuilder;
                                        if (apiCallBack != null) apiCallBack.woSyncResponse(false, errBuilder);
                                        createUserLogs(constructUserLogsData(errBuilder));
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // No-connection failures send an empty error string to the
                                // listener and post no user log.
                                String errBuilder = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** " +
                                        "\nThere is no internet connection" + "\nmodel ir.attachment" + "\nvalues " + imageObject.toString() + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                        errBuilder, mContext);
                                Utils.strErrorMsgData = errBuilder;
                                if (apiCallBack != null) apiCallBack.woSyncResponse(false, "");
                            }
                        } else {
                            // A missing network response is handled like the no-connection case:
                            // the listener gets empty text, and no user log is posted.
                            String errBuilder = "\n***** Background WO Attachment Sync Failed at " + Utils.getCurrentDateTime() + " ***** " +
                                    "\nNetwork Response is Null" + "\nmodel ir.attachment" + "\nvalues " + imageObject.toString() + "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                    errBuilder, mContext);
                            Utils.strErrorMsgData = errBuilder;
                            if (apiCallBack != null) apiCallBack.woSyncResponse(false, "");
                        }

                        // After any image error other than a 401, the whole order is skipped. Its
                        // data upload is not sent, and ImageUploadSyncCount is reset here.
                        ImageUploadSyncCount = 0;
                        WorkOrdersSyncCount = WorkOrdersSyncCount + 1;
                        checkTotalWorkOrderSyncStatus();
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ir.attachment");
                params.put("values", imageObject.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback means listeners that fire after detach skip woSyncResponse.
        apiCallBack = null;

    }

    /**
     * Entry point of the sync. It loads the orders with offline data and starts the chain at the
     * current WorkOrdersSyncCount. The result arrives later through the listener, not from this
     * call.
     */
    public void startWoSync(){
        getWorkOrdersCount = new ArrayList<>();
        getWorkOrdersCount = helper.getListofOfflineDataForOrders();

        checkTotalWorkOrderSyncStatus();
    }

    /**
     * Receives the outcome. It is true with empty text after the last order is processed. It is
     * false with the failure report, or with empty text for no-connection and missing-response
     * failures.
     */
    public interface WoCapturedAPIResponse {
        public void woSyncResponse(boolean isSyncSuccess, String error);
    }

    /**
     * Called by RefrechTokenForFragment after the token refresh. "wo_status" rebuilds and resends
     * the current order's data from the database. Any other value resumes images at the current
     * ImageUploadSyncCount, which the 401 branch left unchanged.
     */
    @Override
    public void tokenResponse() {
        if(strAPIAuthendication.equalsIgnoreCase("wo_status")){
            getWorkOrdersData();
        }else{
            getOfflineImageData();
        }
    }

    /**
     * PUTs one order's JSON to ORDERS_BULK_UPLOAD as the single form parameter values. strId is
     * the order's numeric id, used for local sync flags and in the error report.
     */
    public void uploadBulkOrdersStatusServer(final String strObject, final int strId) {

        String url = WebserviceEndpoints.ORDERS_BULK_UPLOAD;

        StringRequest postRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    @SuppressLint("RestrictedApi")
                    public void onResponse(String response) {
                        // Checklist answers are written back only for orders whose state is done,
                        // in any case.
                        if(getWorkOrdersCount.get(WorkOrdersSyncCount).getmStatus().equalsIgnoreCase("done")) {
                            updateCheckListData();
                        }
                        // Marks the order and its timesheets as synced in the local database.
                        helper.updateSyncFlagStatus("" + strId);
                        helper.updateSyncFlagStatusTimeSheet("" + strId, "", "");
                        // The rest runs after 10 ms on a Handler bound to the current thread's
                        // looper. It reads the order by WorkOrdersSyncCount, which still points at
                        // this order because nothing in the chain advances it before the runnable
                        // runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The status log is deleted only here, after a success, so a
                                // failed order keeps its log locally.
                                helper.deleteStatusLogByOrderId(getWorkOrdersCount.get(WorkOrdersSyncCount).getmId());
                                WorkOrdersSyncCount = WorkOrdersSyncCount + 1;
                                checkTotalWorkOrderSyncStatus();
                            }
                        }, 10);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (error.networkResponse != null) {
                            if (APIErrorStatus.getErrorCode(error) != -1) {
                                if (error.networkResponse.statusCode == 401) {
                                    // On a 401 the order is not advanced. tokenResponse rebuilds
                                    // the JSON from the database and resends it.
                                    strAPIAuthendication = "wo_status";
                                    refrechTokenForFragment.oAuthAuthendicationService();
                                    return;
                                } else {
                                    try {
                                        if (error.networkResponse.data != null) {
                                            String body = new String(error.networkResponse.data, "utf-8");
                                            String errBuilder = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****" +
                                                    "\n" + body + "\nmodel mro.order" +"\nvalues " + strObject + "\nids" + strId + "\n";
                                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                    errBuilder, mContext);
                                            Utils.strErrorMsgData = errBuilder;
                                            if (apiCallBack != null) apiCallBack.woSyncResponse(false, errBuilder);
                                            createUserLogs(constructUserLogsData(errBuilder));
                                        } else {
                                            String errBuilder = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****" +
                                                    "\nNetwork Response Data Null"  + "\nmodel mro.order" +"\nvalues " + strObject + "\nids" + strId + "\n";
                                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                    errBuilder, mContext);
                                            Utils.strErrorMsgData = errBuilder;
                                            createUserLogs(constructUserLogsData(errBuilder));
                                            if (apiCallBack != null) apiCallBack.woSyncResponse(false, errBuilder);
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        String message = e.getMessage();
                                        String errBuilder = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****" +
                                                "\n" + message +  "\nmodel mro.order" +"\nvalues " + strObject + "\nids" + strId + "\n";
                                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                                errBuilder, mContext);
                                        Utils.strErrorMsgData = errBuilder;
                                        if (apiCallBack != null) apiCallBack.woSyncResponse(false, errBuilder);
                                        createUserLogs(constructUserLogsData(errBuilder));
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // No-connection failures report empty text and post no user log,
                                // while the missing-response branch below does post one.
                                String errBuilder = "\n***** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " ***** " +
                                        "\nThere is no internet connection" + "\nmodel mro.order" +"\nvalues " + strObject + "\nids" + strId + "\n";
                                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                        errBuilder, mContext);
                                Utils.strErrorMsgData = errBuilder;
                                if (apiCallBack != null) apiCallBack.woSyncResponse(false, "");
                            }
                        } else {
                            String errBuilder = "\n****** Background WO Sync Failed at " + Utils.getCurrentDateTime() + " *****" +
                                    "\nNetwork Response Null" + "\nmodel mro.order" +"\nvalues " + strObject + "\nids" + strId + "\n";
                            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                                    errBuilder, mContext);
                            Utils.strErrorMsgData = errBuilder;
                            if (apiCallBack != null) apiCallBack.woSyncResponse(false, "");
                            createUserLogs(constructUserLogsData(errBuilder));
                        }
                        // On every error path except a 401 the chain moves to the next order. The
                        // failed order's data stays unsynced in the database for a later run.
                        WorkOrdersSyncCount = WorkOrdersSyncCount + 1;
                        checkTotalWorkOrderSyncStatus();
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();

            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("values", strObject);

                return params;
            }
        };
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
