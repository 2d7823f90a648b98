package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.navigation.Navigation;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Work-order detail screen for scheduled maintenance. It handles QR start and finish scans,
 * before, after and checklist photos stored locally as upload rows, parts search, and the related
 * API callbacks.
 */
public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener, WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    private View view;

    private List<CheckListBean> checkList = new ArrayList<>();

    Context context;
    private Dialog mDialog;

    OrdersBean bean;
    CheckListBean checkListBean;
    CheckListAdapter mAdapter;

    private File mCapturedFile;
    private Uri mCaputredFileUri;
    DatabaseHelper helper;
    int orderUniqId;



    UploadModel model;

    String currentDetailFlag = "";
    public String workOrderImageType = "BWOP";
    public String workOrderImageCapture = "";
    private boolean isDashboard;

    LinearLayout layoutPartsContent;


    public Map<String, String> getConfigurationParams() {
        Map<String, String> params = RequestParams.newParams("model", "ppm.scheduler_week_configuration");
        // With CURRENTCOMPANYID 7 the domain is [["company_id","=",7]], so only that company's
        // week configuration is returned.
        String strDomain = "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]";
        params.put("domain", strDomain);
        // The parenthesised entries ask for the related record together with the listed sub-fields
        // instead of just its id.
        params.put("fields", "[\"reason_access_level\",\"is_on_hold_approval_required\",\"on_hold_max_grace_period\",(\"schedule_period_id\",[\"id\",\"name\"]),(\"service_report_reason_id\",[\"id\",\"name\",\"is_can_vverride\",\"grace_period\"])]");
        return params;
    }

    public String getLocalToUTCDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final Date currentTime = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        // The date is formatted in UTC, whatever the device's zone is.
        return CommonHelper.formatDateInZone("UTC", dateFormat, currentTime);


    }

    //getLocation
    @SuppressLint("SetTextI18n")
    public void  getLocation(final String workOrderNumber, int workOrderId) {
        // The loading dialog is shown before the location call. Inside this method it is dismissed
        // only if that call throws.
        mDialog = d_2.c(context, R.string.loading_msg, context);
        mDialog.show();
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    //get Capture Location API
                    Utils.v("" + workOrderId, "This order id");
                    getLocationStart(workOrderNumber, workOrderId);

                } catch (Exception ex) {
                    mDialog.dismiss();
                }

            }
        });
    }

    public Map<String, String> getOnHoldReasonBasedonAccessLevelParams(String reason) {
        Map<String, String> params = RequestParams.newParams("model", "mro.pause.reason");
        // reason must be "instance", "company" or "site", compared ignoring case. Any other value,
        // including an empty string, sends no domain, so only the model and fields are requested.
        if (reason.equalsIgnoreCase("instance")) {
            // The leading "|" joins the next two conditions with OR, meaning company 1 or no
            // company. The "On-hold" type condition is then ANDed with that result.
            String strDomain = "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false],[\"type\",\"=\",\"On-hold\"]]";
            params.put("domain", strDomain);
        } else if (reason.equalsIgnoreCase("company")) {
            StringBuilder builder = new StringBuilder();
            // With parent 3 and current company 7, this builds
            // [["company_id","in",[3,7]],["type","=","On-hold"]].
            builder.append("[[\"company_id\",\"in\",[");
            builder.append(Utils.PARENTCOMPANYID);
            builder.append(",");
            builder.append(Utils.CURRENTCOMPANYID);
            builder.append("]],[\"type\",\"=\",\"On-hold\"]]");
            params.put("domain", builder.toString());
        } else if (reason.equalsIgnoreCase("site")) {
            StringBuilder builder = new StringBuilder();
            builder.append("[[\"company_id\",\"=\",");
            builder.append(Utils.CURRENTCOMPANYID);
            builder.append("],[\"type\",\"=\",\"On-hold\"]]");
            params.put("domain", builder.toString());
        }
        params.put("fields", "[\"id\",\"name\",\"grace_period\",\"is_can_vverride\",\"description\"]");
        return params;
    }

    public Map<String, String> getReasonBasedonAccessLevelParams(String reason) {
        Map<String, String> params = RequestParams.newParams("model", "mro.pause.reason");
        if (reason.equalsIgnoreCase("instance")) {
            // This matches the on-hold variant but filters on the "Missed" type and asks only for
            // the name field.
            String strDomain = "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false],[\"type\",\"=\",\"Missed\"]]";
            params.put("domain", strDomain);
        } else if (reason.equalsIgnoreCase("company")) {
            StringBuilder builder = new StringBuilder();
            builder.append("[[\"company_id\",\"in\",[");
            builder.append(Utils.PARENTCOMPANYID);
            builder.append(",");
            builder.append(Utils.CURRENTCOMPANYID);
            builder.append("]],[\"type\",\"=\",\"Missed\"]]");
            params.put("domain", builder.toString());
        } else if (reason.equalsIgnoreCase("site")) {
            StringBuilder builder = new StringBuilder();
            builder.append("[[\"company_id\",\"=\",");
            builder.append(Utils.CURRENTCOMPANYID);
            builder.append("],[\"type\",\"=\",\"Missed\"]]");
            params.put("domain", builder.toString());
        }
        params.put("fields", "[\"name\"]");
        return params;
    }

    public void getSerchResult(String strSearch) {
        // The domain is a single case-insensitive name match. For a search of "pump" it becomes
        // [["name","ilike","pump"]] and is appended to the URL after "domain=".
        JSONArray arrDomain = new JSONArray();
        JSONArray arrCondition = new JSONArray();
        arrCondition.put("name");
        arrCondition.put("ilike");
        arrCondition.put(strSearch);

        arrDomain.put(arrCondition);

        String strDomain = arrDomain.toString();
        StringBuilder builder = new StringBuilder();
        builder.append(WebserviceEndpoints.PARTS_SEARCH_URL);
        builder.append("domain=");
        builder.append(strDomain);
        StringRequest postRequest = new StringRequest(Request.Method.GET, builder.toString(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject result = new JSONObject(response);
                            JSONArray array = result.optJSONArray("data");
                            // A non-empty result adds every part to the shared list and swaps the
                            // parts panel for the results list. An empty result restores the parts
                            // panel and shows the not-found toast.
                            if (array.length() > 0) {
                                getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                Utils.hideKeyBoard(getActivity());
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.optJSONObject(i);
                                    int id = obj.optInt("id");
                                    String name = obj.optString("name");
                                    int qty_on_hand = obj.optInt("qty_on_hand");
                                    int qty_on_hold = obj.optInt("qty_on_hand");
                                    JSONObject parts_uom = obj.optJSONObject("parts_uom");
                                    int parts_uom_id = parts_uom.optInt("id");
                                    setPartsModel(PPMWorkOrdersDetailsFragment.this, new WorkOrdersSearchPartModel(id, name, qty_on_hand, qty_on_hold, parts_uom_id, 0));
                                    getArrObj(PPMWorkOrdersDetailsFragment.this).add(getPartsModel(PPMWorkOrdersDetailsFragment.this));

                                }

                                layoutPartsContent.setVisibility(View.GONE);
                                getRvSearchResult(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                                getImgSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                getImgClearSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                                getAdapter(PPMWorkOrdersDetailsFragment.this).notifyDataSetChanged();

                            } else {
                                getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                getImgSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                                getImgClearSearch(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                getRvSearchResult(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                layoutPartsContent.setVisibility(View.VISIBLE);
                                Toast.makeText(context, context.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                        // no response body when the request failed before reaching the server
                        if (error.networkResponse == null) {
                            return;
                        }
                        String body;
                        //get response body and parse with appropriate encoding
                        try {
                            JSONObject result = null;
                            body = new String(error.networkResponse.data, "utf-8");
                            result = new JSONObject(body);
                            JSONObject objError = result.optJSONObject("error");

                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are built on each request, so they reflect the current token rather than
                // a value fixed when the request was created.
                return APIHeaderData.constructHeaderData();
            }
        };

        // Volley waits 30000 ms per attempt. A negative retry count means the first timeout or
        // failure goes straight to the error listener with no retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    /*****
     * Barcode Scanner code
     **********/
    public void nextActivity(int requestCode) {
        Intent intent;
        // Request code 0 launches the start-order scan and any other value the finish scan. The
        // matching result arrives in onActivityResult as case 0 or 1.
        if (requestCode == 0) {
            intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent,"title");
            startActivityForResult(intent, 0);
        } else {

            intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent,"title");
            startActivityForResult(intent, 1);
        }
    }


    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Utils.isOnline(context);
        String strMessage = "";
        String strHeader = "";

        // Request codes: 0 and 1 are the start and finish QR scans, 205 is the start or finish
        // photo, 206 is a checklist photo, 207 is a camera work-order photo, 208 is a gallery
        // work-order photo, and 500 means leave the screen.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    String scannedValue = intent.getStringExtra("barcode");
                    // The scanned text is mapped to a customer reference first. The scan is
                    // accepted only if that reference belongs to the order held in orderUniqId.
                    String valRef = helper.validateCustomerRefWorkOrder(scannedValue);
                    boolean isValid = helper.validateQRCode(valRef, orderUniqId);
                    if (isValid == true) {
                        // currentDetailFlag must be set before the camera alert. The photo result
                        // in case 205 reads it to decide whether the image is a start or finish
                        // picture and which order transition to run.
                        currentDetailFlag = "in_progress";
                        // When a start picture is not required, the order is started at once.
                        // Otherwise it starts only after the photo returns in case 205.
                        if (bean.isStartMRO() == false) {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);

                        } else {
                            strHeader = context.getResources().getString(R.string.str_order_take_picture);
                            strMessage = context.getResources().getString(R.string.str_order_take_picture_start);
                            showCameraAlert(context, strHeader, strMessage, 1);
                        }
                    } else {

                        strHeader = context.getResources().getString(R.string.str_scanning_alert_no_record_title);
                        strMessage = context.getResources().getString(R.string.str_scanning_alert_no_record);
                        // The last two arguments identify the failed alert and which scan (0 for
                        // start, 1 for finish) it belongs to.
                        showBarcodeAlert(context, strHeader, strMessage, 2, 0);
                    }
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    String scannedValue = intent.getStringExtra("barcode");
                    String valRef = helper.validateCustomerRefWorkOrder(scannedValue);
                    boolean isValid = helper.validateQRCode(valRef, orderUniqId);
                    if (isValid) {
                        currentDetailFlag = "done";
                        // The finish picture is the reverse case: with isDoneMRO the order is
                        // marked done only after the photo arrives in case 205, and without it the
                        // order is done right away.
                        if (bean.isDoneMRO()) {

                            strHeader = context.getResources().getString(R.string.str_order_take_picture);
                            strMessage = context.getResources().getString(R.string.str_order_take_picture_complete);
                            showCameraAlert(context, strHeader, strMessage, 1);
                        } else {
                            callOffilineDone(0);
                        }
                    } else {
                        strHeader = context.getResources().getString(R.string.str_scanning_alert_no_record_title);
                        strMessage = context.getResources().getString(R.string.str_scanning_alert_no_record);
                        showBarcodeAlert(context, strHeader, strMessage, 2, 1);
                    }
                }
                break;
            case 205:
                try {

                    // The camera screen reports the saved file through the "path" extra. Without
                    // it there is no file to record, so the method stops after the toast.
                    if (intent != null && intent.hasExtra("path")) {
                        mCapturedFile = new File(intent.getStringExtra("path"));
                        // The authority string must match a FileProvider declared for the app. If
                        // it doesn't, getUriForFile throws, the catch below swallows it, and no
                        // upload row is written for the photo.
                        mCaputredFileUri = FileProvider.getUriForFile(getActivity(), "com.hsensefm.live", mCapturedFile);
                    } else {
                        Toast.makeText(this.context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String imageCategory = "";
                    String imageName = UUID.randomUUID().toString();
                    int orderId = orderUniqId;
                    String attachmentContent = Utils.convertIntoBase64(mCapturedFile.getPath());
                    String attachmentFileName = mCapturedFile.getName();

                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                    String date123 = df.format(new Date());
                    // The order transition runs before the upload row is inserted. The image
                    // record is filed under a category whose prefix tells start and finish photos
                    // apart, for example "Start_MOR_42_" followed by the timestamp for order 42.
                    if (currentDetailFlag.equalsIgnoreCase("in_progress")) {
                        if (Utils.isNetworkAvailable(context)) {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);

                        } else {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                        }
                        imageCategory = "Start_MOR_" + bean.getmOrderId() + "_" + date123;
                        // "before" and "after" mark which side of the job the photo belongs to.
                        // The stored path is the local file, not the Base64 content.
                        model = new UploadModel(imageName, orderId, imageCategory, date123, "before", mCapturedFile.getPath(), false, "image", "");
                        helper.insertUploadData(model);

                    } else if (currentDetailFlag.equalsIgnoreCase("done")) {
                        callOffilineDone(0);

                        imageCategory = "Finish_MOR_" + bean.getmOrderId() + "_" + date123;
                        model = new UploadModel(imageName, orderId, imageCategory, date123, "after", mCapturedFile.getPath(), false, "image", "");
                        helper.insertUploadData(model);
                    }

                    int count = helper.getListUploads(orderUniqId, false).size();
                    forConstructWorkOrderImages();

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 206:

                try {
                    if (intent != null && intent.hasExtra("path")) {
                        mCapturedFile = new File(intent.getStringExtra("path"));
                        mCaputredFileUri = FileProvider.getUriForFile(getActivity(), "com.hsensefm.live", mCapturedFile);
                    } else {
                        Toast.makeText(this.context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                        return;
                    }

                    String imageName = UUID.randomUUID().toString();
                    int orderId = orderUniqId;

                    String attachmentContent = Utils.convertIntoBase64(mCapturedFile.getPath());

                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                    String date123 = df.format(new Date());
                    // checkListBean has to be the checklist item whose image icon was tapped
                    // before the camera opened. Its id becomes part of the category and is also
                    // stored as the upload's reference.
                    String imageCategory = "Checklist_" + bean.getmOrderId() + "_" + checkListBean.getStrChecklistId() + "_" + date123;
                    model = new UploadModel(imageName, orderId, imageCategory, date123, "", mCapturedFile.getPath(),
                            false, "checklist", checkListBean.getStrChecklistId());
                    helper.insertUploadData(model);

                    forConstructChecklistsImages();
                    // After the insert, each checklist row's image count is re-read from the
                    // database so the list badges match what is stored.
                    for (int index = 0; index < checkList.size(); index++) {
                        int checklistiImgCount = helper.getChecklistImageCount(checkList.get(index).getStrChecklistId(), orderUniqId);
                        checkList.get(index).setCheckListImageCount(checklistiImgCount);

                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 208:
                try {

                    // A gallery pick returns a content URI. It is resolved to a file path because
                    // the upload record keeps a filesystem path, not a URI.
                    Uri filePath = getPickImageResultUri(intent);
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), filePath);
                    String realPathAsset = GetRealPathUtil.getRealPathFromUriCamera(getActivity().getContentResolver(), filePath);
                    File imgFile = new File(realPathAsset);

                    String imageName = UUID.randomUUID().toString();
                    int orderId = orderUniqId;
                    String imageString = getStringImage(bitmap);

                    String workOrderName = bean.getmOrderId() +"";

                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                    String date123 = df.format(new Date());
                    String imageCategory = "WorkOrder_" + workOrderName + "_" + date123;
                    // workOrderImageCapture and workOrderImageType must be set by the caller
                    // before the picker or camera opens. The type defaults to "BWOP" when never
                    // changed.
                    model = new UploadModel(imageName, orderId, imageCategory, date123, workOrderImageCapture,
                            realPathAsset,
                            false, "image", workOrderImageType);
                    helper.insertUploadData(model);

                    // Both the before and after image lists are rebuilt, because the new picture
                    // may belong to either, depending on workOrderImageType.
                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();

                } catch (Exception e) {

                    Log.d("Error", e.getMessage());
                }
                break;
            case 207:
                try {

                    if (intent != null && intent.hasExtra("path")) {
                        mCapturedFile = new File(intent.getStringExtra("path"));
                        mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", mCapturedFile);
                    } else {
                        Toast.makeText(this.context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String imageName = UUID.randomUUID().toString();
                    int orderId = orderUniqId;
                    String attachmentContent = Utils.convertIntoBase64(mCapturedFile.getPath());

                    String workOrderName = bean.getmOrderId() +"";

                    DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                    String date123 = df.format(new Date());
                    String imageCategory = "WorkOrder_" + workOrderName + "_" + date123;
                    model = new UploadModel(imageName, orderId, imageCategory, date123, workOrderImageCapture,
                            mCapturedFile.getPath(),
                            false, "image", workOrderImageType);
                    helper.insertUploadData(model);

                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 500:
                // Result code 500 leaves this screen. When it was opened from the dashboard it
                // navigates there; otherwise it acts as a back press, and only while still
                // attached to an activity.
                if (isDashboard) {
                    Navigation.findNavController(view).navigate(R.id.action_ppm_view_order_details_to_ppm_dashboard, null);
                } else {
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                }
                break;
            default:

                break;
        }

    }

}
