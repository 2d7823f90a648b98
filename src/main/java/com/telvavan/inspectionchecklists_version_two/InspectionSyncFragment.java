/*
 * Uploads inspection checklists captured offline one record at a time, then each record's start
 * and end images, and opens the inspection list once the helper returns no record. initView leads
 * to checkInternetConnectivity, which counts the pending records and calls
 * getOfflineCapturedChecklistData. Each record is posted by callCapturedChecklistService, whose
 * reply gives the created order id. uploadImages then sends uploadImageList one image per response
 * before it clears the record and loops. Steps are chained through Volley callbacks that share the
 * current record, image list, index and counters as fields. A 401 reply asks for a new token, and
 * tokenResponse resumes the waiting image or restarts the loop.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing TokenResponseAPI lets the RefrechTokenForFragment built in initView call
 * tokenResponse back once a token refresh finishes.
 */
public class InspectionSyncFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    ProgressBar barDownload;
    TextView txtViewPer, txtUsername, txtCompanyName, txtDownloadMsg;
    /**
     * Percentage shown on the bar, computed with integer division from the two counters below.
     */
    private int ProgressStatus = 0;
    /**
     * Number of pending records counted when a sync pass starts, used as the divisor for progress.
     */
    private int CapturedChecklistUploadSize = 0;
    DatabaseHelper helper;
    String strQrCode;
    int mCurrentCompanyId;
    Context mContext;
    /**
     * Record currently being uploaded. The request callbacks read it, so it must stay unchanged
     * until its images finish.
     */
    private InspectionCheclistCapturedModel inspectionCheclistCapturedModel;
    /**
     * Index into uploadImageList of the image being sent. It moves forward only after a successful
     * upload.
     */
    int InspectionImageCount = 0;
    /**
     * Holds zero to two images for the current record, start before end, rebuilt after each
     * checklist reply.
     */
    ArrayList<InspectionCheclistCapturedModel> uploadImageList;
    /**
     * Records fully synced, images included, counted across the whole pass.
     */
    private int CapturedChecklistUploadCount = 0;
    private RefrechTokenForFragment apiCall;
    private ImageView imgLogo;
    /**
     * Non-null only while an image upload waits for a token refresh after a 401; holds the order
     * id to resend with.
     */
    private Integer pendingImageWOId = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.activity_orders_sync, container, false);

        mContext = getContext();
        // The fragment needs an arguments bundle with "asset_seq". The value is only carried
        // through and handed back when navigating to the list.
        strQrCode = getArguments().getString("asset_seq");
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Checking Device Network Connectivity
     */
    private void checkInternetConnectivity() {
        // With no network nothing is started and the screen stays as it is; no retry is scheduled
        // here.
        if (Utils.isNetworkAvailable(mContext)) {
            Log.i("Back Online", "Internet Detected");
            txtDownloadMsg.setText("Please wait.. Inspection Checklist is Syncing");
            ProgressStatus = 0;
            // The total is taken once, before the loop starts, so the percentage measures progress
            // against the records pending at this point.
            CapturedChecklistUploadSize = helper.getCapturedPPMCount();
            getOfflineCapturedChecklistData();
        }
    }

    /**
     * Initializing View object
     */
    private void initView(View view) {

        // The token helper gets this fragment as its listener, so refresh results come back
        // through tokenResponse.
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
        ProgressStatus = 0;
        imgLogo = view.findViewById(R.id.img_company_logo);
        // Sync starts as soon as the views are bound; every later step is driven by request
        // callbacks.
        checkInternetConnectivity();
    }

    /**
     * Setting current User Actual logo
     */
    @SuppressLint("SetTextI18n")
    private void setValusFromAccount() {
        try {
            // Reads the stored account JSON. A malformed value throws JSONException, which is only
            // logged, so the logo stays unchanged.
            JSONObject jsonObject = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject obj = jsonObject.optJSONObject("data");
            if (obj != null && obj.length() > 0) {
                String strImage = obj.optString("logo");
                // The literal "False" in the logo field means there is no logo; any other value is
                // treated as Base64 image data and decoded into a bitmap.
                if (!strImage.equalsIgnoreCase("False")) {
                    byte[] decodedString = Base64.decode(strImage, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgLogo.setImageBitmap(decodedByte);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upload All images
     *
     * @param CreatedWOId
     */
    private void uploadImages(int CreatedWOId) {
        // Recursive step: while images remain, send the one at the current index; its success
        // callback increments the index and comes back here.
        if (InspectionImageCount < uploadImageList.size()) {
            callCheckListImageUploadService(CreatedWOId);
        } else {
            // With every image sent, the local record is removed, the schedule and order rows are
            // updated with the inspection date and created order id, and the next record is
            // requested.
            helper.deleteSyncedCapturedList(inspectionCheclistCapturedModel.getStrUUID());
            helper.updateWOOrderStatus(inspectionCheclistCapturedModel.getScheduledId(),
                    inspectionCheclistCapturedModel.getStrScheduledUUID(), inspectionCheclistCapturedModel.getStrHXInspectionDate());
            helper.updateWOOrderIDStatus(inspectionCheclistCapturedModel.getStrUUID(), inspectionCheclistCapturedModel.getStrHXInspectionDate(), CreatedWOId);
            CapturedChecklistUploadCount = CapturedChecklistUploadCount + 1;
            // Integer percentage, e.g. 3 pending records: after the second, 2 * 100 / 3 = 66, and
            // after the third, 100.
            ProgressStatus = (CapturedChecklistUploadCount * 100 / CapturedChecklistUploadSize);
            barDownload.setProgress(ProgressStatus);
            txtViewPer.setText(ProgressStatus + "%");
            getOfflineCapturedChecklistData();
        }
    }

    /**
     * Alarm Create service implements for Checklist Record
     *
     * @param WOId
     */
    public void callAlarmServiceAPI(final int WOId) {
        // Fire-and-forget request. Its reply and errors are only logged and do not hold back the
        // image uploads.
        final String mResultURL = WebserviceEndpoints.CALL_URL_V4;
        StringRequest postRequest = new StringRequest(Request.Method.POST, mResultURL,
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
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParamsBuilder.buildParams(
                        "model", "mro.alarm",
                        "method", "create_alarm_api"
                );
                // The order id is wrapped as a tuple inside a list; an id of 57 is sent as
                // "[(57)]".
                params.put("args", "[(" + WOId + ")]");
                return params;
            }
        };
        int socketTimeout = 300000; // 5 minutes
        // With a negative retry count Volley makes no further attempt, so a request that times out
        // after five minutes goes straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Inspection Checklist Create Service
     */
    public void callCapturedChecklistService() {
        final String mResultURL = WebserviceEndpoints.UPLOAD_INSPECTION_CHECKLIST;
        StringRequest postRequest = new StringRequest(Request.Method.POST, mResultURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        JSONObject objResponse = null;
                        try {
                            objResponse = new JSONObject(response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The server's first element of "data" is taken as the created order id.
                        // It is used for the alarm call and for linking the images. A reply that
                        // is not JSON or has no "data" array stops the sync, as other errors do.
                        JSONArray arrData = objResponse != null ? objResponse.optJSONArray("data") : null;
                        if (arrData == null) {
                            return;
                        }
                        // optInt gives 0 when the first element is missing or not numeric, and
                        // that 0 would then be used as the order id.
                        int CreatedWOId = arrData.optInt(0);
                        // The alarm is raised only for records marked abnormal, in parallel with
                        // the image uploads that follow.
                        if (inspectionCheclistCapturedModel.isAbnormal()) {
                            callAlarmServiceAPI(CreatedWOId);
                        }
                        uploadImageList = new ArrayList<>();
                        // The helper is queried once for "Start" and once for "end"; either may be
                        // null, so a record can have no images and finish at once.
                        InspectionCheclistCapturedModel startImageData = helper.getStartImageData(inspectionCheclistCapturedModel.getStrUUID(), CreatedWOId, "Start");
                        if (startImageData != null) {
                            uploadImageList.add(startImageData);
                        }
                        InspectionCheclistCapturedModel endImageData = helper.getStartImageData(inspectionCheclistCapturedModel.getStrUUID(), CreatedWOId, "end");
                        if (endImageData != null) {
                            uploadImageList.add(endImageData);
                        }
                        // The index is shared across records, so it is reset before each new image
                        // list.
                        InspectionImageCount = 0;
                        uploadImages(CreatedWOId); // call Image upload after single checklist Uploaded
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (error.networkResponse != null) {
                            String networkStatusCode =  error.networkResponse.statusCode + "";
                            // Only a 401 triggers a token refresh, after which tokenResponse
                            // restarts the loop from the record still stored locally. Any other
                            // error is logged and the sync stops here.
                            if (networkStatusCode != null && networkStatusCode.equalsIgnoreCase("401")) {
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
                Map<String, String> params = new HashMap<>();
                // Sends the record's stored values string and its scheduled id as form fields.
                params.put("values", inspectionCheclistCapturedModel.getStrValues());
                params.put("ppm_id", inspectionCheclistCapturedModel.getScheduledId() + "");
                return params;
            }
        };
        int socketTimeout = 300000; // 5 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Sends the image at InspectionImageCount as an attachment to the created order; the list and
     * index must already be set by the caller.
     */
    public void callCheckListImageUploadService(final int CreatedWOId) {
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("display_name", uploadImageList.get(InspectionImageCount).getStrFileName());
            paramObject.put("name", uploadImageList.get(InspectionImageCount).getStrFileName());
            paramObject.put("type", "binary");
            paramObject.put("datas_fname", uploadImageList.get(InspectionImageCount).getStrFileName());
            paramObject.put("res_model", "mro.order");
            paramObject.put("res_id", uploadImageList.get(InspectionImageCount).getCreatedWOId());
            // The MIME type is fixed to PNG for every image, and the file name fills the three
            // name fields.
            paramObject.put("mimetype", "image/png");
            paramObject.put("datas", uploadImageList.get(InspectionImageCount).getStrFileData());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized once so the same text serves as the request's values field and as part of the
        // diagnostics log on failure.
        final String strValues = paramObject.toString();
        final String mResultURL = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, mResultURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Advancing the index only on success means a failed image keeps its
                        // position and is the one resent after a token refresh.
                        InspectionImageCount = InspectionImageCount + 1;
                        uploadImages(CreatedWOId);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Builds a diagnostics text from the Volley error, current time, target
                        // model and sent values, then writes it to an internal file and keeps it
                        // in Utils.strErrorMsgData.
                        String networkResponse =  CommonHelper.logVolleyError(error, "Error", "\n").append(Utils.getCurrentDateTime()).append( "\n" + "==> Manual Error ==>").append(error.toString())
                                                              .append( "\n" + "model ir.attachment" ).append( "\n" + "values ").append(strValues).append( "\n").toString();
                        String strErrorText = networkResponse;
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strErrorText, mContext);
                        Utils.strErrorMsgData = strErrorText;
                        if (error.networkResponse != null) {
                            String networkStatusCode = error.networkResponse.statusCode + "";
                            if (networkStatusCode != null && networkStatusCode.equalsIgnoreCase("401")) {
                                // The order id is saved so tokenResponse can resend this same
                                // image after the refresh rather than restarting the record.
                                pendingImageWOId = CreatedWOId;
                                apiCall.oAuthAuthendicationService();
                            }
                        }

                    }
                }
        ) {

            @Override

            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "ir.attachment");
                params.put("values", strValues);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        int socketTimeout = 300000; // 5 minutes
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Loop entry, called at the start of a pass and after each record completes; asks the helper
     * for the next captured record.
     */
    public void getOfflineCapturedChecklistData() {

        inspectionCheclistCapturedModel = new InspectionCheclistCapturedModel();

        inspectionCheclistCapturedModel = helper.getInspectionCapturedList();
        if (inspectionCheclistCapturedModel != null) {
            callCapturedChecklistService();
        } else {
            Bundle data = new Bundle();
            data.putString("asset_seq", strQrCode);
            // Navigation needs the fragment's view, so if the view is gone when the loop ends, the
            // move to the list is skipped.
            if (getView() != null) {
                Navigation.findNavController(getView())
                        .navigate(R.id.action_fragment_inspection_sync__to_fragment_inspection_list, data);
            }
        }
    }

    /**
     * Called once the token refresh completes. A pending image upload resumes with the new
     * credentials; otherwise the sync restarts.
     */
    @Override
    public void tokenResponse() {
        if (pendingImageWOId != null) {
            // The id is copied and the field cleared before resending, so a second 401 on the same
            // image can set it again.
            int woId = pendingImageWOId;
            pendingImageWOId = null;
            callCheckListImageUploadService(woId);
        } else {
            // Without a pending image the 401 came from a checklist post, so the pass restarts:
            // the record count is read again and the first stored record is sent.
            checkInternetConnectivity();
        }
    }
}
