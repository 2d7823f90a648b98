/*
 * Uploads incident data stored on the device to the server in two stages, then navigates to the
 * incident home screen once no orders remain. After a network check, it sends pending image
 * attachments one at a time. Each success callback marks the record synced and asks the database
 * helper for the next one. When none remain, the same loop runs for incident orders with their
 * checklist answers and timesheets. A 401 from either request asks the token helper for a new
 * token, and tokenResponse restarts from the image stage; any other error is logged to a
 * diagnostics file and ends the chain.
 */
package com.telvavan.incidents;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Implements the token callback so that a refreshed token can restart the upload chain. It passes
 * itself to RefrechTokenForFragment in initView for that reason.
 */
public class IncidentOrdersSyncFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * The attachment being sent. getOfflineImageData sets it, and callImageUploadService's success
     * callback reads its GUID, so only one image may be in flight at a time.
     */
    private UploadModel imageUploadModel;
    int length;
    private TimesheetModel timesheetModel;
    private SmartLoggerCapturedModel smartLoggerCapturedModel;
    private OrdersBean model;
    /**
     * Used by both error listeners to request a new token after a 401.
     */
    private RefrechTokenForFragment apiCall;
    Context mContext;
    DatabaseHelper helper;
    ProgressBar barDownload;
    TextView txtViewPer, txtUsername, txtCompanyName, txtDownloadMsg;
    private int offset = 0;
    private int offsetCat = 0;
    private String strTimeSheetUrl;
    String strSmartLoggerDomain = "";
    int pageIncrement = 1;
    /*Checklist & Images*/
    private ArrayList<CheckListBean> checkList;
    private int index = 1;
    int mCurrentCompanyId;
    private int mMethodType;
    private int imageId = 1;
    private int entryIndex = 0;
    private String strStoredStartDate = "";
    private int smartLoggerCount = 1;
    private ShiftHandOverModel shiftHandOverModel;

    JSONArray shiftReportData;
    SpaceDetailsModel spaceDetailsModel;

    /**
     * Percentage shown for the current stage, recomputed after each success from a count and a
     * size.
     */
    private int ProgressStatus = 0;
    private int CheckListTotalSize = 0;
    /**
     * Size is read once from the helper when the image stage starts and serves as the divisor for
     * image progress.
     */
    private int ImageUploadSize = 0 , ImageUploadCount = 0;
    /**
     * Size is read when the order stage starts and serves as the divisor for order progress.
     */
    private int WorkOrderdSize = 0 , WorkOrdersCount = 0;
    private int SmartLoggerSize = 0 , SmartLoggerSyncCount = 0;
    private int ShiftHandOverSize = 0 ,ShiftHandOverSycnCount = 0;


    /**
     * Called when a token refresh finishes. It starts again from the connectivity check, so images
     * still pending are retried before orders.
     */
    @Override
    public void tokenResponse() {
        checkInternetConnectivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        final View view = inflater.inflate(R.layout.activity_orders_sync, container, false);
        // Kept in a field because the Volley callbacks use it for the helper, string resources and
        // the diagnostics file.
        mContext = getContext();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Binds the views, greets the user from stored settings and resets every progress counter. It
     * then starts the upload chain straight away, so each new view begins at 0%.
     */
    private void initView(View view) {
        apiCall = new RefrechTokenForFragment(this, mContext);
        helper = new DatabaseHelper(mContext);
        barDownload = (ProgressBar) view.findViewById(R.id.bar_value);
        txtViewPer = (TextView) view.findViewById(R.id.txt_view_per);
        txtUsername = (TextView) view.findViewById(R.id.txt_download_username);
        txtCompanyName = (TextView) view.findViewById(R.id.txt_download_companyname);
        txtDownloadMsg = (TextView) view.findViewById(R.id.txt_download_msg);

        txtUsername.setText("Hi " + ApplicationSettings.read(Utils.USERNAME, ""));
        txtCompanyName.setText(mContext.getResources().getString(R.string.txt_welcome) + " to " + ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        mCurrentCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);
        entryIndex = 0;

        ProgressStatus = 0;
        CheckListTotalSize = 0;
        ImageUploadSize = 0 ;ImageUploadCount = 0;
        WorkOrderdSize = 0 ;WorkOrdersCount = 0;
        SmartLoggerSize = 0 ;SmartLoggerSyncCount = 0;
        ShiftHandOverSize = 0 ;ShiftHandOverSycnCount = 0;

        checkInternetConnectivity();
    }

    /**
     * Without a network the method simply returns. No upload starts and nothing here schedules a
     * later attempt.
     */
    private void checkInternetConnectivity() {
        if (Utils.isNetworkAvailable(mContext)) {
            Log.i("Back Online", "Internet Detected");
            CommonHelper.setTextFromResource(mContext, R.string.imageupload_msg, txtDownloadMsg);
            ProgressStatus = 0;
            ImageUploadSize = helper.getImageUploadDataSize();
            getOfflineImageData();
        }
    }

    /**
     * Each call takes one upload record from the helper. The success callback marks it synced and
     * calls back here, so the loop ends when the helper returns null. At that point the order
     * stage begins with its count reset and its size read from the helper.
     */
    public void getOfflineImageData() {
        imageUploadModel = new UploadModel();
        imageUploadModel = helper.getListUploads();
        if(imageUploadModel != null) {
            callImageUploadService();
        }
        else{
            CommonHelper.setTextFromResource(mContext, R.string.workorder_msg, txtDownloadMsg);
            ProgressStatus = 0;
            WorkOrdersCount = 0 ;
            WorkOrderdSize =  helper.getOfflineWorkOdersSize();
            getWorkOrdersData();
        }
    }

    /**
     * Builds one PUT body for the next offline incident order and sends it. The body holds mro_id,
     * state, checklist answers and timesheets. When the helper returns null there is nothing left,
     * and the fragment navigates to incident home.
     */
    private void getWorkOrdersData() {
        int mLastWorkOrderId;
        String strOrderId;
        final JSONObject mainObject = new JSONObject();
        JSONArray checkListValues = new JSONArray();
        JSONArray timeSheets = new JSONArray();
        JSONObject singleObject;
        JSONObject checkObject;
        try {
            model = new OrdersBean();

            // A null result is the stop signal for the order loop, because each successful PUT
            // flags the order and calls back here.
            model = helper.getOfflineIncidentDataForOrders();
            if (model != null) {
                mLastWorkOrderId = model.getmId();
                strOrderId = model.getmOrderId();

                mainObject.put("mro_id", mLastWorkOrderId);
                mainObject.put("state", model.getmStatus());

                checkList = new ArrayList<CheckListBean>();
                checkList = helper.getOfflineCheckListData(strOrderId);


                // Converts each checklist answer to the JSON type its answer type needs. It also
                // updates the in-memory answer that updateCheckListData later stores.
                for (int i = 0; i < checkList.size(); i++) {
                    checkObject = new JSONObject();
                    checkObject.put("checklist_id", Integer.parseInt(checkList.get(i).getStrChecklistId()));
                    checkObject = new JSONObject();
                    // Any checklist type other than the six handled here sends its answer as it
                    // is.
                    switch (checkList.get(i).getStrChecklistType()) {
                        case "boolean":
                            // Matching ignores case, so "YES" and "Yes" become true and are stored
                            // as "yes". Any other text, including an empty answer, becomes false
                            // and "no".
                            if (checkList.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
                                checkList.get(i).setStrAnswer("yes");
                                checkObject.put("answer_common", true);
                            } else {
                                checkList.get(i).setStrAnswer("no");
                                checkObject.put("answer_common", false);
                            }
                            break;
                        case "suggestion":
                            checkObject.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "number":
                            // An empty or non-numeric answer is sent as 0.
                            double d = 0;
                            // For example, "12.5" is sent as 12.5, while "abc" and "" are sent as
                            // 0. The stored answer keeps the text as typed.
                            if (!checkList.get(i).getStrAnswer().equalsIgnoreCase("")) {
                                try {
                                    d = Double.parseDouble(checkList.get(i).getStrAnswer());
                                } catch (NumberFormatException nfe) {
                                    d = 0;
                                }
                            }
                            checkObject.put("answer_common", d);
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "text":
                            checkObject.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "date":
                            // The stored answer keeps its local form, and only the value sent goes
                            // through Utils.parseDateFormate.
                            checkObject.put("answer_common", Utils.parseDateFormate(checkList.get(i).getStrAnswer()));
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        case "multiple_choice":
                            checkObject.put("answer_common", checkList.get(i).getStrAnswer());
                            checkList.get(i).setStrAnswer(checkList.get(i).getStrAnswer());
                            break;
                        default:
                            checkObject.put("answer_common", checkList.get(i).getStrAnswer());
                            break;
                    }

                    // The checklist id string goes out as mro_activity_id, and check_list_id is
                    // always 0.
                    checkObject.put("mro_activity_id", checkList.get(i).getStrChecklistId());
                    checkObject.put("check_list_id", 0);
                    checkObject.put("answer_type", checkList.get(i).getStrChecklistType());
                    checkObject.put("checklist_question", checkList.get(i).getStrQuestion());
                    checkObject.put("checklist_question_header", checkList.get(i).getStrHeaderGroup());
                    checkObject.put("value_suggested_ids", checkList.get(i).getStrSuggestion());
                    checkListValues.put(checkObject);
                }

                // check_list_ids is sent empty, so the answers travel only in checklist_json_data.
                mainObject.put("check_list_ids", new JSONArray());
                mainObject.put("checklist_json_data", checkListValues);

                ArrayList<TimesheetModel> timesheetModelArrayList = new ArrayList<>();
                timesheetModelArrayList = helper.getOfflineDataForTimeSheets(mLastWorkOrderId);
                for (int j = 0; j < timesheetModelArrayList.size(); j++) {
                    singleObject = new JSONObject();
                    // With a single timesheet entry, that entry is sent with its own start and end
                    // whatever its status.
                    if (timesheetModelArrayList.size() == 1) {
                        singleObject.put("start_date", timesheetModelArrayList.get(j).getStrStartDate());
                        singleObject.put("mro_order_id", mLastWorkOrderId);
                        singleObject.put("end_date", timesheetModelArrayList.get(j).getStrEndDate());
                        singleObject.put("latitude", timesheetModelArrayList.get(j).getStrLatitude());
                        singleObject.put("longitude", timesheetModelArrayList.get(j).getStrLongitude());
                        timeSheets.put(singleObject);
                    } else if (timesheetModelArrayList.get(j).getStrOrderStatus().equalsIgnoreCase("in_progress")) {
                        // Each entry is a status change whose start and end are the same moment,
                        // so an in_progress entry opens one that ends at the next entry, and
                        // pauses are not sent as worked time.
                        singleObject.put("start_date", timesheetModelArrayList.get(j).getStrStartDate());
                        singleObject.put("mro_order_id", mLastWorkOrderId);
                        // Math.min keeps the index in range. For entries [in_progress t1, paused
                        // t2, in_progress t3], the first sheet runs from t1 to t2's end. The last
                        // sheet, having no next entry, uses t3's own end.
                        singleObject.put("end_date", timesheetModelArrayList.get(Math.min(j + 1, timesheetModelArrayList.size() - 1)).getStrEndDate());
                        singleObject.put("latitude", timesheetModelArrayList.get(j).getStrLatitude());
                        singleObject.put("longitude", timesheetModelArrayList.get(j).getStrLongitude());
                        timeSheets.put(singleObject);
                    }
                }

                mainObject.put("mro_timesheet_ids", timeSheets);
                uploadBulkOrdersStatusServer(mainObject.toString(), mLastWorkOrderId);
            } else {
                ProgressStatus = 0 ;

                    // getView is null once the view is destroyed. The request may finish after
                    // that, so navigation is skipped rather than failing.
                    if (getView() != null)
                        Navigation.findNavController(getView()).navigate(R.id.action_fragment_incident_order_sync_to_fragment_incident_home, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one order as the form field "values" in a PUT. On success it logs the body, stores the
     * checklist answers, clears the order's sync flags and fetches the next order. strId is the
     * order's database id, used both in the log and for the flag updates.
     */
    public void uploadBulkOrdersStatusServer(final String strObject, final int strId) {

        StringRequest postRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.ORDERS_BULK_UPLOAD,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        StringBuilder builder = new StringBuilder("\n");
                        CommonHelper.appendDateTimePrefix("\nManual Success \nmodel mro.order\nvalues ", builder);
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt"
                                , com.telvavan.utils.SharedHelpers.appendText(builder.append(strObject).append("\nids"), strId, "\n")
                                , mContext);

                        // Must run before getWorkOrdersData is called again, because that call
                        // replaces checkList with the next order's rows.
                        updateCheckListData();
                        helper.updateSyncFlagStatus(strId + "");
                        helper.updateSyncFlagStatusTimeSheet(strId + "", "", "");
                        helper.updateIncidentFlagStatus(strId + "", 0, 0);
                        WorkOrdersCount = WorkOrdersCount + 1 ;
                        // Integer division, so 1 of 3 orders shows 33 and 3 of 3 shows 100.
                        ProgressStatus = WorkOrdersCount * 100/WorkOrderdSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText(ProgressStatus + "%");
                        getWorkOrdersData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String strStatuscode;
                        // The error text joins Volley's error log, the current time, the error and
                        // the sent JSON and id. It is appended to the diagnostics file and also
                        // kept in the static Utils.strErrorMsgData.
                        String strErrorFileData = com.telvavan.utils.SharedHelpers.appendText(CommonHelper.logVolleyError(error, "Error", "\n").append(Utils.getCurrentDateTime())
                                .append("\n==> Manual Error ==>").append(error.toString())
                                .append("\nmodel mro.order" + "\nvalues ").append(strObject).append("\nids"), strId, "\n");
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt"
                                , strErrorFileData, mContext);
                        Utils.strErrorMsgData = strErrorFileData;

                        // Errors mapped to -1 (no connection or other network errors) never
                        // trigger a token refresh. Only an error that carries an HTTP response
                        // with status 401 does.
                        if (getErrorCode(error) != -1 && error.networkResponse != null) {
                            strStatuscode = "" + error.networkResponse.statusCode;
                            if (strStatuscode != null && strStatuscode.equalsIgnoreCase("401")) {
                                apiCall.oAuthAuthendicationService();
                            }
                        }
                    }
                }) {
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
        // Sets a 30-second socket timeout. A negative retry count means Volley makes no second
        // attempt, so any failure goes straight to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    private void updateCheckListData() {
        for (int i = 0; i < checkList.size(); i++) {
            helper.updateAnswer(checkList.get(i).getStrChecklistId(), checkList.get(i).getStrAnswer(), "1", true, checkList.get(i).getStrOrderId());
        }
    }

    /**
     * Sends the current imageUploadModel as an ir.attachment record with the file as Base64. A
     * null or empty path sends an empty datas field. On success it flags the record by GUID and
     * loops back to getOfflineImageData.
     */
    public void callImageUploadService() {
        final String string;
        String strImageToBase64 = "";
        if (imageUploadModel.getStrPath() != null && !TextUtils.isEmpty(imageUploadModel.getStrPath())) {
            strImageToBase64 = Utils.convertIntoBase64(imageUploadModel.getStrPath().toString());
        }

        JSONObject mainlineObject = new JSONObject();
        try {
            mainlineObject.put("display_name", imageUploadModel.getStrFilename());
            mainlineObject.put("name", imageUploadModel.getStrFilename());
            mainlineObject.put("type", "binary");
            mainlineObject.put("datas_fname", imageUploadModel.getStrFilename());
            mainlineObject.put("res_model", "mro.order");
            mainlineObject.put("res_id", imageUploadModel.getUniqId());
            // Always declared as PNG, whatever the file holds.
            mainlineObject.put("mimetype", "image/png");
            mainlineObject.put("datas", strImageToBase64);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        string = mainlineObject.toString();

        StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_ATTACHMENT_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        helper.updateSyncFlagStatusImageUpload(imageUploadModel.getStrGUID());
                        imageId = imageId + 1;
                        ImageUploadCount = ImageUploadCount + 1;
                        // Integer division against the size read at stage start, so with 4 images
                        // the bar reads 25, 50, 75 and then 100.
                        ProgressStatus = ImageUploadCount * 100/ImageUploadSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText(ProgressStatus + "%");
                        getOfflineImageData();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String strStatuscode;
                        // Built the same way as the order error text, but for model ir.attachment
                        // with the attachment JSON appended.
                        final String strErrorFileData = RequestParams.buildFormData(CommonHelper.logVolleyError(error, "Error", "\n")
                                .append(Utils.getCurrentDateTime())
                                .append("\n==> Manual Error ==>")
                                .append(error.toString())
                                .append("\nmodel ir.attachment" + "\nvalues "), string, "\n");

                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt"
                                , strErrorFileData,mContext);
                        Utils.strErrorMsgData = strErrorFileData;

                        if (getErrorCode(error) != -1 && error.networkResponse != null) {
                            strStatuscode = "" + error.networkResponse.statusCode;
                            if(strStatuscode != null && strStatuscode.equalsIgnoreCase("401"))
                                apiCall.oAuthAuthendicationService();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Unlike the order PUT, this request names the target model as a separate form
                // field next to "values".
                Map<String, String> params = RequestParams.createParamMap("model", "ir.attachment");
                params.put("values", string);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Maps a Volley error class to a code. The callers here only test whether it is -1, which
     * covers NoConnectionError and NetworkError. Because NoConnectionError is a NetworkError, it
     * is checked first, though both give the same code. Server, other and unknown errors all give
     * 0.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError) {
            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof NetworkError) {
            errorCode = -1;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        } else {
            errorCode = 0;
        }
        return errorCode;
    }
}
