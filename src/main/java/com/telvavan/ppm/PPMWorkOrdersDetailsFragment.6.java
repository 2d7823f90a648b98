package com.telvavan.ppm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.navigation.Navigation;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSelectedPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener,
        APICallWorkOrderPartsFragment.WorkOrderPartsResponse,
        RefrechTokenForFragment.TokenResponseAPI,
        PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    private IfmpPreference preferences;
    OrdersBean bean;
    int orderUniqId;
    String strOrderId, strOnHoldDesc;
    Context context;
    private List<CheckListBean> checkList = new ArrayList<>();
    DatabaseHelper helper;
    LinearLayout layoutPartsContent;
    CheckListBean checkListBean;
    String currentDetailFlag = "";
    private EditText edtSearch;
    private ImageView imgSearch, imgClearSearch, imgAddPartDialog, imgEditParts;
    private Button btnSearchAdd, btnSearchCancel;
    private RecyclerView rv_search_result;
    private TextView txtShowMsg;
    private RecyclerView rvSelectedParts;
    private WorkOrderSelectedPartListAdapter mPartsAdapter;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    String strResumeStatus = "", strReason = "";
    String strAlertStatusFlag = "";
    int CreatePartsCount = 0;
    int UpdatePartsCount = 0;
    APICallWorkOrderPartsFragment apiCall;
    private boolean isUpdateFinishParts = false;
    String strSelectedReasonType = "";
    boolean viewComponent = false;
    private final long DELAY = 1000;
    boolean isCheckedMark = false;
    private boolean isShowStatusLog = false;
    private String strReasonAccessLevel = "";
    private boolean isOnHoldApprovalRequired = false, isMissedReasonFlag;
    private int OnHoldMaxGracePeriod = 0;
    private String strServiceReportReason = "";
    private String strOnHoldEndDate = "";
    private int ReasonOnHoldMaxGracePeriod = 0;
    private APICallBacksFragment apiCallBackResponse;
    private Dialog mDialog;                      // current dialog which is visible
    String strPPMEndDate = "";
    private int CurrentPPMId = 0;
    private String strPPMState = "";
    private boolean isPerformMissedPPM;
    private String strMissedReasonsList = "";
    private String strSelectedMissedReason = "";
    private int SelectMissedReasonId = 0;

    private int MainConfigServiceReportReasonId = 0;
    private String MainConfigServiceReportReason = "";
    private boolean isDashboard = false;
    boolean isSubmit = true;

    private boolean isOnHoldRequested = false;
    private boolean isOnHoldIndividualApprovalReq = false;
    private String strGetOnHoldEndDate = "";
    private boolean isCallingMissedReasonAPI = false;
    private boolean isCurrentWeekView = false;
    private boolean isServiceReportOverride = false;
    private int ServiceReportGracePeriod = 0;

    public PPMWorkOrdersDetailsFragment() {

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_start:
                requestPermission();
                startWorkOrders(context.getResources().getString(R.string.str_accept_order));
                break;

            case R.id.layout_resume:
                requestPermission();
                strReason = "";
                // These values mark a resume from pause. strReason is emptied so an earlier pause
                // reason is not sent again.
                strResumeStatus = "pausetoresume";
                currentDetailFlag = "in_progress";
                // Both branches do the same thing. The stored timesheet id and start time are
                // cleared before restarting, so the resumed work starts a new timesheet.
                if (Utils.isNetworkAvailable(context)) {
                    ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                    ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                    callOfflineStartOrder(context.getResources().getString(R.string.str_restart_job_msg), 0);
                } else {
                    ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                    ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                    callOfflineStartOrder(context.getResources().getString(R.string.str_restart_job_msg), 0);
                }
                break;

            case R.id.img_edit_parts:
                if (Utils.isOnline(context)) {
                    showaddPartDialog(context, true);
                } else {
                    // Adding or editing parts needs a live connection, so offline taps only show
                    // the internet message.
                    d_2.v(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);
                }
                break;

            case R.id.img_add_part:
                if (Utils.isOnline(context)) {
                    showaddPartDialog(context, false);
                } else {
                    d_2.v(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);
                }
                break;

            case R.id.layout_comments:
                Bundle bundleComments = new Bundle();
                bundleComments.putBoolean("view", viewComponent);
                bundleComments.putInt("OrderUnitId", orderUniqId);
                Navigation.findNavController(v).navigate(R.id.action_ppm_view_order_details_to_workOrderCommentsActivity, bundleComments);
                break;

            case R.id.layout_start_release:
            case R.id.layout_second_start_release:
            case R.id.layout_resume_release:
                requestPermission();
                strAlertStatusFlag = "release";
                // The result of this network check is ignored. The release dialog opens whether or
                // not the device is online.
                Utils.isNetworkAvailable(context);
                showWorkOrderStatus(context, context.getResources().getString(R.string.str_release_order_title),
                        context.getResources().getString(R.string.str_release_order_msg), 2);
                break;

            case R.id.btn_view_ticket:
                // The help desk id must be a numeric string, or parseInt throws. It is also stored
                // in settings as the current ticket.
                int intId = Integer.parseInt(bean.getStrHelpDeskId());
                ApplicationSettings.write(Utils.TICKETID, intId);
                Bundle bundleTicket = new Bundle();
                bundleTicket.putInt("helpdesk_id", intId);
                bundleTicket.putBoolean("is_order", true);
                com.bumptech.glide.d_2.k(v)
                        .l(R.id.action_work_order_details_to_ticket_view_details, bundleTicket);
                break;

            case R.id.txt_wp_ref:
                showWorkPermitRefDialog(context, false);
                break;

            case R.id.layout_second_start_pause:
                requestPermission();
                if (Utils.isNetworkAvailable(context)) {
                    isCallingMissedReasonAPI = false;
                    callPPMOnHoldConfiguration();
                } else {
                    LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.internet_msg), "", getActivity());
                }
                break;

            case R.id.layout_start_finish:
                requestPermission();

                checkList = helper.getAllChecklist(strOrderId);

                // every checklist item except smart logger readings must be answered
                boolean isCheckOk = true;
                for (int index = 0; index < checkList.size(); index++) {
                    if (!checkList.get(index).getStrChecklistType().equalsIgnoreCase("smart_logger") &&
                            checkList.get(index).getStrAnswer().trim().equalsIgnoreCase("")) {
                        isCheckOk = false;
                    }
                }
                if (isCheckOk) {
                    // Once the parts update has finished, the quantity check is skipped and
                    // finishing goes straight to checkPPMExternal.
                    if (!isUpdateFinishParts) {
                        boolean isCheckPartsQty = true;
                        for (int index = 0; index < mainPartsList.size(); index++) {
                            // Any part whose used quantity is still 0 routes to the finish parts
                            // dialog instead of completing.
                            if (mainPartsList.get(index).getUsedQty() == 0) {
                                isCheckPartsQty = false;
                            }
                        }

                        if (isCheckPartsQty) {
                            checkPPMExternal();
                        } else {
                            showFinishPartDialog(context);
                        }
                    } else {
                        checkPPMExternal();
                    }
                } else {
                    CommonHelper.showToastFromResource(context, R.string.str_checklist_validation_msg, context, Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onItemClick(WorkOrdersSearchPartModel bean) {
        // A selected search result is appended to the chosen parts and the search box is reset.
        // The same part can be added more than once, because nothing checks for duplicates.
        rv_search_result.setVisibility(View.GONE);
        layoutPartsContent.setVisibility(View.VISIBLE);
        rvSelectedParts.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        imgSearch.setVisibility(View.VISIBLE);
        imgClearSearch.setVisibility(View.GONE);
        txtShowMsg.setVisibility(View.VISIBLE);
        arrSelectedPartLists.add(bean);
        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_login_v2, btnSearchAdd);
        CommonHelper.setButtonTextColor(context, R.color.colorWhite, btnSearchAdd);
        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_cancel_v2, btnSearchCancel);
        CommonHelper.setButtonTextColor(context, R.color.colorWorkOrderPartsDialogButtonPositive, btnSearchCancel);
        mPartsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(String strId) {
        if (strId.equalsIgnoreCase("camera")) {
            openCameraToImageForWorkOrder();
        } else {
            // The storage permission is requested only on API 23 to 32, with request code 102. On
            // 33 and above, and below 23, the gallery opens without a check.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (android.os.Build.VERSION.SDK_INT < 33) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ColorCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            OpenGalleryWorkOrder();
                        } else {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 102);
                        }
                    } else {
                        OpenGalleryWorkOrder();
                    }
                } else {
                    OpenGalleryWorkOrder();
                }
            } else {
                OpenGalleryWorkOrder();
            }
        }
    }

    //#region ON CLICK EVENT OF CHECK LIST ATTACHMENT......

    @SuppressLint({"UseCompatLoadingForDrawables", "ClickableViewAccessibility", "NotifyDataSetChanged", "RestrictedApi"})
    @Override
    public void onClick(CheckListBean checkListBean) {
        // The item is kept in a field so the camera result can be attached to the checklist entry
        // that was tapped.
        this.checkListBean = checkListBean;
        openCameraToImageForCheckList();
    }

//#endregion

    public void updateWorkOrderStatus(String strFlag, int orderUniqId) {
        int orderId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject objectValues = new JSONObject();
        try {
            // While an on-hold approval is pending, the state is left out so the order keeps its
            // current state on the server. Only the pause reason and text are written.
            if(!isOnHoldRequested) {
                objectValues.put("state", strFlag);
            }
            objectValues.put("pause_reason_id", strSelectedReasonType);
            objectValues.put("reason", strReason);
            // "assigned" sets the signed-in employee as owner. "ready" sends false to clear the
            // owner. Other states leave the employee_id field untouched.
            if (strFlag.equalsIgnoreCase("assigned")) {
                objectValues.put("employee_id", orderId);
            } else if (strFlag.equalsIgnoreCase("ready")) {
                objectValues.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The write endpoint takes the ids as a bracketed list, so an order id of 42 is sent as
        // "[42]".
        String strID = "[" + orderUniqId + "]";
        final String strValues = objectValues.toString();
        String url = WebserviceEndpoints.WRITE_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {

                // The loading dialog stored in mDialog is closed before anything else, so it does
                // not stay on screen after a successful write.
                if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                }
                StringBuilder header = new StringBuilder("\n");
                CommonHelper.appendDateTimePrefix("\nManual Success \nmodel mro.order\nvalues ", header);
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                        header.append(strValues).append("\nids").append(strID).append("\n").toString(), context);

                // Only a move to "in_progress" continues into the start-job flow, with mode 1. The
                // other states stop after logging.
                if(strFlag.equalsIgnoreCase("in_progress")){
                    PPMWorkOrdersDetailsFragment.invokeCallOfflineStartOrder(PPMWorkOrdersDetailsFragment.this,
                            context.getResources().getString(R.string.str_start_job_msg), 1);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The full failure text, request values and ids are kept both in the diagnostics
                // file and in Utils.strErrorMsgData.
                String bodyErr = CommonHelper.logVolleyError(error, "Error", "\n").append(Utils.getCurrentDateTime())
                        .append("\n==> Manual Error ==>").append(error.toString())
                        .append("\nmodel mro.order").append("\n")
                        .append("values ").append(strValues).append("\n")
                        .append("ids").append(strID).append("\n").toString();
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", bodyErr, context);
                Utils.strErrorMsgData = bodyErr;
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", strValues);
                params.put("ids", strID);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                final Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Each attempt waits up to 30000 ms. With a retry count of -1, Volley makes no second
        // attempt, so a failed PUT is only logged and never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Unlike the order write, "ids" here is the bare PPM week id with no brackets, for example
     * "17".
     */
    public Map<String, String> writePPMMissedReason(int missed_reason_id, String missed_remark) {
        JSONObject jsonLog = new JSONObject();

        try {
            jsonLog.put("missed_reason_id", missed_reason_id);
            jsonLog.put("missed_remark", missed_remark);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Map<String, String> params = new HashMap<>();
        params.put("model", "ppm.scheduler_week");
        params.put("values", jsonLog.toString());
        StringBuilder builderEmpID = new StringBuilder();
        builderEmpID.append(CurrentPPMId);
        params.put("ids", builderEmpID.toString());
        return params;
    }

    /**
     * Building these params also fires the order pause write as a side effect, so calling this
     * method twice sends two pause requests.
     */
    public Map<String, String> writePPMOnHoldDeatils() {
        JSONObject jsonLog = new JSONObject();

        try {
            jsonLog.put("on_hold_requested_by", ApplicationSettings.read(Utils.EMPLOYEENAME,""));
            jsonLog.put("on_hold_requested_email",ApplicationSettings.read(Utils.USEREMAIL,""));
            jsonLog.put("on_hold_requested_on",Utils.GetLocalDatetoUTC());
            jsonLog.put("on_hold_requested_command",strOnHoldDesc);
            jsonLog.put("pause_reason_id",strSelectedReasonType);
            jsonLog.put("on_hold_requested_command",strReason);
            // The pause counts as a pending request only when both the general and the individual
            // approval flags are set. isOnHoldRequested is assigned before updateWorkOrderStatus
            // is called because that method reads it to decide whether to send "state".
            if(isOnHoldApprovalRequired && isOnHoldIndividualApprovalReq) {
                jsonLog.put("is_on_hold_requested", true);
                isOnHoldRequested = true;
                updateWorkOrderStatus("pause", orderUniqId);
            }else{
                jsonLog.put("is_on_hold_requested", false);
                isOnHoldRequested = false;
                updateWorkOrderStatus("pause", orderUniqId);
            }
            // The chosen end date is taken as local midnight, for example "2024-05-10" becomes
            // "2024-05-10 00:00:00", and is then converted to UTC. This overwrites
            // strOnHoldEndDate, so a second call would append the time again to a value that
            // already has one.
            strOnHoldEndDate = getLocalToUTCDate(stringToDateFormat(strOnHoldEndDate +" 00:00:00"));
            jsonLog.put("on_hold_end_date", strOnHoldEndDate);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        Map<String, String> params = new HashMap<>();
        params.put("model", "ppm.scheduler_week");
        params.put("values", jsonLog.toString());
        StringBuilder builderEmpID = new StringBuilder();
        builderEmpID.append(CurrentPPMId);
        params.put("ids", builderEmpID.toString());
        return params;
    }

    private void HistoryCardDetails() {
        // The fifth character of the QR code selects the record type: 'A' means an asset hierarchy
        // location and 'E' means equipment. The code must be at least five characters long, or
        // charAt throws.
        char ch = bean.getStrQrCode().charAt(4);
        if (String.valueOf(ch).equalsIgnoreCase("A")) {
            System.out.println("QR--->>>" + ch);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "sequence_asset_hierarchy");
            preferences.saveSharedPreferences("model", "mro.equipment.location");
            showBarcodeAlert(context, context.getResources().getString(R.string.txt_report_qr_code_validation_title), "Scanned QR code is not available for Asset", 2, 0);
        } else if (String.valueOf(ch).equalsIgnoreCase("E")) {
            System.out.println("QR--->>>" + ch);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "equipment_seq");
            preferences.saveSharedPreferences("model", "mro.equipment");
        }
    }

    private void OpenGalleryWorkOrder() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // 208 is the request code used to recognise the gallery result.
            startActivityForResult(intent, 208);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call sends at most one part, the one at index CreatePartsCount. Once that index reaches
     * the list size, the part lines are refreshed and inventory is updated instead.
     */
    private void callEditPartsAPI() {

        int partsCount = getAddedPartsList.size();

        if (CreatePartsCount < partsCount) {
            apiCall.callEditPartsAPI(getAddedPartsList.get(CreatePartsCount), orderUniqId);
        } else {
            StringBuilder builderEmpID = new StringBuilder();
            builderEmpID.append("[");
            // The part ids are joined into a bracketed list, for example parts 3, 7 and 9 give
            // "[3,7,9]". The string is built before mainPartsList is cleared, because clearing
            // first would send "[]".
            for (int index = 0; index < mainPartsList.size(); index++) {
                if (index > 0) {
                    builderEmpID.append(",");
                }
                builderEmpID.append(mainPartsList.get(index).getPartId());
            }
            builderEmpID.append("]");
            mainPartsList.clear();
            apiCall.callPartsLineAPI(builderEmpID.toString());
            apiCall.callUpdateInventoryAPI(orderUniqId);
        }
    }

    @SuppressLint("RestrictedApi")
    private void callOfflineStartOrder(String msg, int i) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        // Parts can't be added or edited on a missed PPM that is flagged for a reason and is not
        // allowed to be performed.
        if (!isPerformMissedPPM && isMissedReasonFlag) {
            imgAddPartDialog.setVisibility(View.GONE);
            imgEditParts.setVisibility(View.GONE);
        } else {
            imgEditParts.setVisibility(View.VISIBLE);
            imgAddPartDialog.setVisibility(View.VISIBLE);
        }
        getLocation(currentDetailFlag, i);
    }

    /**
     * The configuration is fetched unless this is not the current week and both approval flags are
     * set. In that case the reason dialog opens directly, without a request.
     */
    private void callPPMOnHoldConfiguration() {
        if(isCurrentWeekView || !isOnHoldApprovalRequired || !isOnHoldIndividualApprovalReq) {
            mDialog = Utils.showLoadingDialog(context, "");
            mDialog.show();
            String url = WebserviceEndpoints.ISEARCH_URL_V2;
            apiCallBackResponse.InvokeRESTAPI("PPM_Configuration", url, 1, getConfigurationParams());
        }else{
            PPMUtils.getReasonDialog(context, 1);
        }
    }

    /**
     * Uses the same one-part-per-call indexing as callEditPartsAPI. When nothing is left to send,
     * it moves straight to the inventory update. An empty list goes there immediately.
     */
    private void callPartsCreateAPI() {

        int partsCount = getAddedPartsList.size();

        if (CreatePartsCount < partsCount) {
            apiCall.callCratePartsAPI(getAddedPartsList.get(CreatePartsCount), orderUniqId);
        } else {
            apiCall.callUpdateInventoryAPI(orderUniqId);
        }
    }


    /**
     * Updates walk the list by UpdatePartsCount, which is separate from the create and edit
     * counter.
     */
    private void callUpdatePartsAPI() {
        int partsCount = getAddedPartsList.size();

        if (UpdatePartsCount < partsCount) {
            apiCall.callUpadateUsedPartsAPI(getAddedPartsList.get(UpdatePartsCount));
        } else {
            // Setting this flag makes the finish button skip the zero-quantity parts check. The
            // add and edit icons are hidden so the parts can no longer change.
            isUpdateFinishParts = true;
            imgEditParts.setVisibility(View.GONE);
            imgAddPartDialog.setVisibility(View.GONE);

            StringBuilder builderEmpID = new StringBuilder();
            builderEmpID.append("[");
            for (int index = 0; index < mainPartsList.size(); index++) {
                if (index > 0) {
                    builderEmpID.append(",");
                }
                builderEmpID.append(mainPartsList.get(index).getPartId());
            }
            builderEmpID.append("]");
            // A new list is assigned here rather than clearing the old one, so any other holder of
            // the old reference keeps the previous parts.
            mainPartsList = new ArrayList<>();
            apiCall.callPartsLineAPI(builderEmpID.toString());
        }
    }

}
