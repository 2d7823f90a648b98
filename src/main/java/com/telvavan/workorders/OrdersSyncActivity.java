/*
 * Uploads data captured offline to the server in two phases, images first and then work orders,
 * and then leaves the screen. Each phase reads one pending record from DatabaseHelper and sends it
 * with a Volley request. On success it marks the record synced, advances the progress bar and
 * calls the reader again, so records go one at a time through a chain of callbacks rather than a
 * loop. When no image is left the work-order phase starts, and when no order is left the fragment
 * goes back or navigates according to the stored role. Fields such as checkList and
 * imageUploadModel carry the record in flight from the building of its request to its success
 * handler, and a 401 reply starts a token refresh whose callback restarts the whole sequence.
 */
package com.telvavan.workorders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import androidx.navigation.Navigation;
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

public class OrdersSyncActivity extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Work order being uploaded; each call to getWorkOrdersData replaces it.
     */
    private OrdersBean model;
    Context mContext;

    DatabaseHelper helper;
    /**
     * Checklist rows of the order in flight, filled by getWorkOrdersData with answers normalized
     * for upload. updateCheckListData writes them back after the server accepts the order, so
     * nothing may replace this list between those two steps.
     */
    private ArrayList<CheckListBean> checkList;
    /**
     * Pending image in flight. The success handler reads its GUID to mark it uploaded, so it must
     * still be the record the request was built from.
     */
    private UploadModel imageUploadModel;
    private ShiftHandOverModel shiftHandOverModel;
    private TimesheetModel timesheetModel;
    private int mMethodType;
    private int uploadIndex = 1;
    private int imageId = 1;
    private int syncIndex = 0;
    private String strTimeSheetUrl;
    private String strStoredStartDate = "";
    private SmartLoggerCapturedModel smartLoggerCapturedModel;
    private int smartLoggerCount = 1;
    /**
     * Token refresher built in initView with this fragment as its TokenResponseAPI listener; it is
     * called when a reply has status 401.
     */
    private RefrechTokenForFragment apiCall;
    int mCurrentCompanyId;
    int length;
    TextView txtUsername, txtCompanyName, txtDownloadMsg;

    /**
     * Percentage shown on barDownload, computed from the count and size of whichever phase is
     * running; it is reset to 0 when a phase starts.
     */
    private int ProgressStatus = 0;
    private int CheckListTotalSize = 0;
    /**
     * Pending image total, read once in checkInternetConnectivity and used as the divisor for
     * image progress.
     */
    private int ImageUploadSize = 0;
    private int ImageUploadCount = 0;

    /**
     * Pending order total, read when the order phase starts and used as the divisor for order
     * progress; WorkOrdersCount counts the orders accepted so far.
     */
    private int WorkOrderdSize = 0;
    private int WorkOrdersCount = 0;

    private int SmartLoggerSize = 0;
    private int SmartLoggerSyncCount = 0;

    private int ShiftHandOverSize = 0;
    private int ShiftHandOverSycnCount = 0;

    ProgressBar barDownload;
    TextView txtViewPer;
    private ImageView imgLogo;

    SpaceDetailsModel spaceDetailsModel;
    JSONArray shiftReportData;

    private int offset = 0;
    private int  offsetCat = 0;
    String strSmartLoggerDomain = "";
    int pageIncrement = 1;
    public OrdersSyncActivity() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.activity_orders_sync, container, false);
        // The context is kept for the database, settings and file calls that later run inside
        // Volley callbacks.
        this.mContext = getContext();
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starting here, after the view exists, lets initView bind the widgets before the sync
        // chain updates them.
        initView(view);
    }

    /**
     * Starts the chain only when a network is available; offline, nothing is sent and the screen
     * stays as initView left it. The image total is read once here, so image progress is measured
     * against the number pending at the start.
     */
    private void checkInternetConnectivity() {
        if (Utils.isNetworkAvailable(mContext)) {
            Log.i("Back Online", "Internet Detected");
            ProgressStatus = 0;
            CommonHelper.setTextFromResource(mContext, R.string.imageupload_msg, txtDownloadMsg);
            ImageUploadSize = helper.getImageUploadDataSize();
            getOfflineImageData();
        }
    }

    @Override
    public void tokenResponse() {
        // Runs when the refresh started by a 401 reply finishes, and restarts from the image phase
        // by reading pending records from the database again.
        checkInternetConnectivity();
    }

    /**
     * Builds and sends the next unsynced work order, or ends the sync by leaving the screen when
     * none is left. The payload holds mro_id, state, check_list_ids with one entry per checklist
     * row, and mro_timesheet_ids. The request's success handler calls this method again, so one
     * order goes per round trip.
     */
    private void getWorkOrdersData() {
        model = new OrdersBean();
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArrayIds = new JSONArray();
        JSONArray jsonArrayTimesheets = new JSONArray();

        // The OrdersBean created above is discarded. A null result means no order is left and
        // leads to the exit branch below.
        model = helper.getOfflineDataForOrders();
        if (model != null) {
            int mId = model.getmId();
            String strOrderId = model.getmOrderId();
            try {
                jsonObject.put("mro_id", mId);
                jsonObject.put("state", model.getmStatus());
                checkList = new ArrayList<>();
                checkList = helper.getOfflineCheckListData(strOrderId);

                //Checklist for loop
                for(int j=0; j< checkList.size(); j++)
                {
                    JSONObject jsonObjChecklist = new JSONObject();
                    // The stored id is text and must parse as an integer for the server.
                    jsonObjChecklist.put("checklist_id", Integer.parseInt(checkList.get(j).getStrChecklistId()));

                    // An unknown checklist type sends its answer as text.
                    switch (checkList.get(j).getStrChecklistType()) {
                        // Any answer other than yes, in any letter case, counts as no. The
                        // in-memory answer is rewritten to lowercase yes or no, so
                        // updateCheckListData stores the same value that was sent. For example,
                        // YES is sent as type true and stored as yes, and an empty answer is sent
                        // as false and stored as no.
                        case "boolean":
                            JSONObject jsonObjValBool = new JSONObject();
                            boolean checkStatus = false;
                            if (checkList.get(j).getStrAnswer().equalsIgnoreCase("yes")) {
                                checkList.get(j).setStrAnswer("yes");
                                checkStatus = true;
                            } else {
                                checkList.get(j).setStrAnswer("no");
                                checkStatus = false;
                            }
                            jsonObjValBool.put("type", checkStatus);
                            jsonObjChecklist.put("values", jsonObjValBool);
                            break;
                        case "suggestion":
                            JSONObject jsonObjValess = new JSONObject();
                            jsonObjValess.put("value_text", checkList.get(j).getStrAnswer());
                            checkList.get(j).setStrAnswer(checkList.get(j).getStrAnswer());
                            jsonObjChecklist.put("values", jsonObjValess);
                            break;
                        // For example, 12.5 is sent as value_number 12.5; the stored answer keeps
                        // its original text in every case.
                        case "number":
                            double checkValue = 0;
                            // An empty or non-numeric answer is sent as 0.
                            if (!checkList.get(j).getStrAnswer().equalsIgnoreCase("")) {
                                try {
                                    checkValue = Double.parseDouble(checkList.get(j).getStrAnswer());
                                } catch (NumberFormatException nfe) {
                                    checkValue = 0;
                                }
                            }

                            JSONObject jsonObjValNumber = new JSONObject();
                            jsonObjValNumber.put("value_number", checkValue);
                            checkList.get(j).setStrAnswer(checkList.get(j).getStrAnswer());
                            jsonObjChecklist.put("values", jsonObjValNumber);
                            break;
                        case "text":
                            JSONObject jsonObjValText = new JSONObject();
                            jsonObjValText.put("value_text", checkList.get(j).getStrAnswer());
                            checkList.get(j).setStrAnswer(checkList.get(j).getStrAnswer());
                            jsonObjChecklist.put("values", jsonObjValText);
                            break;
                        // The value sent is the form returned by Utils.parseDateFormate, while the
                        // stored answer stays as entered.
                        case "date":
                            JSONObject jsonObjValDate = new JSONObject();
                            jsonObjValDate.put("value_date", Utils.parseDateFormate(checkList.get(j).getStrAnswer()));
                            checkList.get(j).setStrAnswer(checkList.get(j).getStrAnswer());
                            jsonObjChecklist.put("values", jsonObjValDate);
                            break;
                        case "multiple_choice":
                            JSONObject jsonObjValMutiValue = new JSONObject();
                            jsonObjValMutiValue.put("value_text", checkList.get(j).getStrAnswer());
                            checkList.get(j).setStrAnswer(checkList.get(j).getStrAnswer());
                            jsonObjChecklist.put("values", jsonObjValMutiValue);
                            break;
                        default:
                            JSONObject jsonObjValOther = new JSONObject();
                            jsonObjValOther.put("value_text", checkList.get(j).getStrAnswer());
                            jsonObjChecklist.put("values", jsonObjValOther);
                            break;
                    }

                    jsonArrayIds.put(jsonObjChecklist);

                }
                jsonObject.put("check_list_ids", jsonArrayIds);


                // Timesheet data

                ArrayList<TimesheetModel> timesheetList;
                timesheetList = new ArrayList<>();
                // Timesheet rows are looked up by the numeric order id, while checklist rows were
                // looked up by the order's text id.
                timesheetList = helper.getOfflineDataForTimeSheets(mId);

                //For Timesheet data
                for(int i=0; i< timesheetList.size(); i++) {
                    JSONObject jsonObjSheet1 = new JSONObject();
                    // Each row is a status change whose start and end are the same moment. With
                    // exactly one row it is sent as is. With several, each in_progress row opens an
                    // entry that ends at the next row, so pauses are not sent as worked time. For
                    // example, rows in_progress 09:00, pause 10:00, in_progress 11:00 and done 12:30
                    // become entries 09:00–10:00 and 11:00–12:30.
                    if(timesheetList.size() == 1) {
                        jsonObjSheet1.put("start_date", timesheetList.get(i).getStrStartDate());
                        jsonObjSheet1.put("mro_order_id", mId);
                        jsonObjSheet1.put("end_date", timesheetList.get(i).getStrEndDate());
                        jsonObjSheet1.put("latitude", timesheetList.get(i).getStrLatitude());
                        jsonObjSheet1.put("longitude", timesheetList.get(i).getStrLongitude());
                        jsonArrayTimesheets.put(jsonObjSheet1);
                    } else if (timesheetList.get(i).getStrOrderStatus().equalsIgnoreCase("in_progress")) {
                        jsonObjSheet1.put("start_date", timesheetList.get(i).getStrStartDate());
                        jsonObjSheet1.put("mro_order_id", mId);
                        // Math.min keeps the index in range, so an in_progress row that is last in
                        // the list ends at its own end date.
                        jsonObjSheet1.put("end_date", timesheetList.get(Math.min(i + 1, timesheetList.size() - 1)).getStrEndDate());
                        jsonObjSheet1.put("latitude", timesheetList.get(i).getStrLatitude());
                        jsonObjSheet1.put("longitude", timesheetList.get(i).getStrLongitude());
                        jsonArrayTimesheets.put(jsonObjSheet1);
                    }

                }

                jsonObject.put("mro_timesheet_ids", jsonArrayTimesheets);
                // The request is queued asynchronously; the chain continues from its response
                // handlers, not from this point.
                uploadBulkOrdersStatusServer(jsonObject.toString(), mId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // No order is left, so the sync is complete and the screen is left according to the
            // user's role.
            ProgressStatus = 0;
            // Vendors go back to the previous screen, helpdesk users go to the help desk home, and
            // any other role goes to the work orders list. The null checks skip navigation when
            // the fragment has no activity or no view.
            if (ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("vendor")){
                if (null != getActivity())
                    getActivity().onBackPressed();
            } else {
                if(ApplicationSettings.read(Utils.VENDOR_ROLE, "").equalsIgnoreCase("helpdesk")){
                    if (getView() != null)
                        Navigation.findNavController(getView()).navigate(R.id.action_ordersSyncActivity_to_help_desk_home, null);
                } else {
                    if (getView() != null)
                        Navigation.findNavController(getView()).navigate(R.id.action_ordersSyncActivity_to_workOrdersActivity_v2, null);
                }
            }
        }
    }

    /**
     * Sends the next pending image, or, when none is left, switches the message and counters to
     * the order phase and starts it.
     */
    public void getOfflineImageData() {
        imageUploadModel = new UploadModel();
        imageUploadModel = helper.getListUploads();
        if (imageUploadModel != null) {
            callImageUploadService();
        } else {
            CommonHelper.setTextFromResource(mContext, R.string.workorder_msg, txtDownloadMsg);
            ProgressStatus = 0;
            WorkOrdersCount = 0;
            // The order total is read here so that progress in this phase runs from 0 to 100 over
            // the orders pending at its start.
            WorkOrderdSize = helper.getOfflineWorkOdersSize();
            getWorkOrdersData();
        }
    }

    /**
     * Sends one order with PUT as the values form parameter. strId is the order's numeric id; it
     * is used for logging and to mark the order's rows synced once the server accepts it.
     */
    public void uploadBulkOrdersStatusServer(final String strObject, final int strId) {
        String url = WebserviceEndpoints.ORDERS_BULK_UPLOAD;
        StringRequest req = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        StringBuilder builder = new StringBuilder("\n");
                        // Each accepted payload is appended to the diagnostics file with a
                        // timestamp.
                        CommonHelper.appendDateTimePrefix("\nManual Success \nmodel mro.order\nvalues ", builder);
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", builder.append(strObject).append("\nids").append(strId).append("\n").toString(), mContext);
                        // Must run before getWorkOrdersData below, which replaces checkList with
                        // the next order's rows.
                        updateCheckListData();
                        // The order and its timesheet rows are marked synced before
                        // getWorkOrdersData reads the next order from the database.
                        helper.updateSyncFlagStatus("" + strId);
                        helper.updateSyncFlagStatusTimeSheet("" + strId, "", "");

                        WorkOrdersCount = WorkOrdersCount + 1;
                        // Integer percentage: for example, 3 orders accepted out of 4 gives 300 /
                        // 4 = 75.
                        ProgressStatus = (WorkOrdersCount * 100)/WorkOrderdSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText(ProgressStatus + "%");
                        getWorkOrdersData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failed payload is logged to the diagnostics file and kept in
                // Utils.strErrorMsgData.
                String logData = CommonHelper.logVolleyError(error, "Error", "\n").append(Utils.getCurrentDateTime()).append("\n==> Manual Error ==>").append(error.toString()).append("\nmodel ").append("mro.order").append("\nvalues ").append(strObject).append("\nids").append(strId).append("\n").toString();
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", logData, mContext);
                Utils.strErrorMsgData = logData;
                int errorCode = getErrorCode(error);
                // Errors mapped to -1, meaning no connection or a network error, do nothing more.
                // For any other error, only an HTTP 401 starts a token refresh, whose callback
                // restarts the sync; other failures queue no further request.
                if (errorCode != -1) {
                    if (error.networkResponse != null)
                        if (error.networkResponse.statusCode == 401)
                            apiCall.oAuthAuthendicationService();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // APIHeaderData rebuilds the headers each time Volley asks for them.
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("values", strObject);
                return params;
            }
        };
        // Timeout of 30 seconds. With a retry count of -1, Volley makes no retry, so a failed
        // request goes straight to the error listener.
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Must finish before checkInternetConnectivity at its end, because the sync callbacks use
     * helper, apiCall and the bound views. The counters are reset so that a recreated view starts
     * progress from zero.
     */
    private void initView(View view) {
        apiCall = new RefrechTokenForFragment(this, mContext);
        helper = new DatabaseHelper(mContext);
        barDownload = view.findViewById(R.id.bar_value);
        txtViewPer = view.findViewById(R.id.txt_view_per);
        txtUsername = view.findViewById(R.id.txt_download_username);
        txtCompanyName = view.findViewById(R.id.txt_download_companyname);
        txtDownloadMsg = view.findViewById(R.id.txt_download_msg);

        txtUsername.setText("Hi " + ApplicationSettings.read(Utils.USERNAME, ""));
        txtCompanyName.setText(mContext.getResources().getString(R.string.txt_welcome) + " to " + ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        mCurrentCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);

        syncIndex = 0;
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
        imgLogo = view.findViewById(R.id.img_company_logo);
        setValusFromAccount();
        checkInternetConnectivity();
    }

    @SuppressLint("SetTextI18n")
    private void setValusFromAccount() {
        try {
            JSONObject jsonData = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject dataObj = jsonData.optJSONObject("data");
            if (null != dataObj && dataObj.length() > 0) {
                String strLogo = dataObj.optString("logo");
                if (!strLogo.equalsIgnoreCase("False")) {
                    byte[] decodedString = android.util.Base64.decode(strLogo, android.util.Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgLogo.setImageBitmap(decodedByte);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps Volley error classes to codes. In the handlers here only -1, for NoConnectionError or
     * NetworkError, changes the outcome, because it skips the 401 check.
     */
    private int getErrorCode(final VolleyError error) {
        int errorCode;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError
                || error instanceof NetworkError) {

            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        } else {
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * POSTs the pending image as an ir.attachment record with res_model mro.order and res_id taken
     * from the record's unique id. The file at its stored path is sent base64 encoded in datas.
     */
    public void callImageUploadService() {
        final String strImageStr;
        // A null or empty path sends an empty datas string; the record is still uploaded.
        if (imageUploadModel.getStrPath() != null && !TextUtils.isEmpty(imageUploadModel.getStrPath())) {
            strImageStr = Utils.convertIntoBase64(imageUploadModel.getStrPath().toString());
        } else {
            strImageStr = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("display_name", imageUploadModel.getStrFilename());
            jsonObject.put("name", imageUploadModel.getStrFilename());
            jsonObject.put("type", "binary");
            jsonObject.put("datas_fname", imageUploadModel.getStrFilename());
            jsonObject.put("res_model", "mro.order");
            jsonObject.put("res_id", imageUploadModel.getUniqId());
            jsonObject.put("mimetype", "image/png");
            jsonObject.put("datas", strImageStr);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Serialized once, so the same text goes into the form parameter and into the error log.
        final String requestBody = jsonObject.toString();

        String url = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        StringRequest req = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The image is marked uploaded by its GUID before getOfflineImageData
                        // reads the next pending record.
                        helper.updateSyncFlagStatusImageUpload(imageUploadModel.getStrGUID());
                        imageId++;
                        ImageUploadCount = ImageUploadCount + 1;
                        // For example, the 2nd accepted image out of 5 gives 200 / 5 = 40.
                        ProgressStatus = (ImageUploadCount * 100)/ImageUploadSize;
                        barDownload.setProgress(ProgressStatus);
                        txtViewPer.setText(ProgressStatus + "%");
                        getOfflineImageData();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String logData = CommonHelper.logVolleyError(error, "Error", "\n").append(Utils.getCurrentDateTime()).append("\n==> Manual Error ==>").append(error.toString()).append("\nmodel ir.attachment").append("\nvalues ").append(requestBody).append("\n").toString();
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", logData, mContext);
                Utils.strErrorMsgData = logData;
                int errorCode = getErrorCode(error);
                if (errorCode != -1) {
                    if (error.networkResponse != null)
                        if (error.networkResponse.statusCode == 401)
                            apiCall.oAuthAuthendicationService();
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
                params.put("model", "ir.attachment");
                params.put("values", requestBody);
                return params;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);

    }

    /**
     * Writes each checklist answer of the order just accepted back through helper.updateAnswer,
     * using the order id from each row. Boolean answers are written in their normalized yes or no
     * form.
     */
    private void updateCheckListData() {
        for (int i = 0; i < checkList.size(); i++) {
            helper.updateAnswer(checkList.get(i).getStrChecklistId(), checkList.get(i).getStrAnswer(), "1", true, checkList.get(i).getStrOrderId());
        }
    }
}
