package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.e0_2;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.gatepass.model.StatusLogModel;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.inspectionchecklists_version_two.RefreshActivity;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener, WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI,
        PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    Context context;
    DatabaseHelper helper;
    LinearLayout layoutFirstMenu, layoutSecondMenu, layoutThirdMenu, layoutChecklists;

    private View view;
    ImageView afterWorkOrderAddImageView;
    public ImageView addWorkOrderImageView;
    OrdersBean bean;
    UploadModel model;
    APICallWorkOrderPartsFragment apiCall;
    private APICallBacksFragment apiCallBackResponse;
    int orderUniqId;
    boolean AcceptStatus = false;
    String strOrderId, currentDetailFlag = "";
    boolean isAccept = false;
    String strReason = "";
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    String strAlertStatusFlag = "";
    private Dialog mDialog;
    private boolean isServiceReportReq;
    private LinearLayout layoutPPMMissedReason, layoutMissedRemarks, layoutMissedPPMDetails;
    private TextView txtPPMMissedReason, txtMissedRemarks;
    private String strReasonAccessLevel;
    private boolean isOnHoldApprovalRequired;
    private int OnHoldMaxGracePeriod;
    private RefrechTokenForFragment refrechTokenForFragment;
    private PPMScheduleFragmentAPICall ppmScheduleFragmentAPICall;
    private String strPPMState;
    private String strMissedReasonsList;
    private String strSelectedMissedReason;

    private int MainConfigServiceReportReasonId;
    private String MainConfigServiceReportReason;
    private boolean isOnHoldRequested;
    private String strGetOnHoldEndDate;
    private boolean isPerformMissedPPM;
    private boolean isMissedReasonFlag;
    private TextView txtOnHoldEndDate;
    private boolean isCallingMissedReasonAPI;
    private boolean isServiceReportOverride;
    private int ServiceReportGracePeriod;
    private Button btnAcceptOrders;
    private RecyclerView rcyStatusLog;
    private TextView txtStatusLogNoDataFound;
    private ArrayList<StatusLogModel> statusLogModelArrayList;
    private JSONArray arrOnHoldReasonData;

    @Override
    public void onClickCheckListPicture(int position, ArrayList<FileBean> arrWorkOrdersFileBeans) {
        showImagesInGallery(context, position, arrWorkOrdersFileBeans);
    }

    @Override
    public void onClickWorkOrderListPicture(int position, ArrayList<FileBean> arrWorkOrdersFileBeans) {
        showImagesInGallery(context, position, arrWorkOrdersFileBeans);
    }

    @Override
    public void onClickAfterWorkOrderListPicture(int position, ArrayList<FileBean> arrWorkOrdersFileBeans) {
        showImagesInGallery(context, position, arrWorkOrdersFileBeans);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_ppm_order_details, container, false);
        context = getContext();
        // All API helpers receive this fragment as their listener, so every response arrives
        // through the callbacks below.
        apiCall = new APICallWorkOrderPartsFragment(context, this);
        refrechTokenForFragment = new RefrechTokenForFragment(this, context);
        ppmScheduleFragmentAPICall = new PPMScheduleFragmentAPICall(this, context);
        apiCallBackResponse = new APICallBacksFragment(this, context);
        // Clears the stored help desk page value each time this view is created.
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        mainPartsList = new ArrayList<>();
        loadMainPartsParts();
        // The parts list is rebuilt and requested again on every start, so parts changed elsewhere
        // show when the user returns to this screen.
        apiCall.callPartsLineAPI(bean.getStrPartIds());

        setBottomContainer();
    }

    @Override
    public void onClickGatepassStatusLog(StatusLogModel getDataModel) {
        showSatusLogDetails(context, getDataModel);
    }

    @Override
    public void onStatusLogResponse(String strResponse) {
        // An empty response means no logs, so the list is hidden and the no-data text shown.
        if (!strResponse.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                // Assumes the response holds a "data" array whose first object carries
                // "status_logs"; if any of these keys is absent the chain yields null and the
                // length check below throws.
                JSONArray arrStatusLogs = jsonObject.optJSONArray("data").optJSONObject(0).optJSONArray("status_logs");
                if (arrStatusLogs.length() > 0) {
                    rcyStatusLog.setVisibility(View.VISIBLE);
                    txtStatusLogNoDataFound.setVisibility(View.GONE);

                    statusLogModelArrayList = new ArrayList<>();
                    for (int i = 0; i < arrStatusLogs.length(); i++) {
                        JSONObject objStatusLog = arrStatusLogs.optJSONObject(i);
                        // Log times arrive in UTC and are converted to local time before
                        // formatting for display.
                        String strPerformedOn = Utils.getConvertedDateFormat(Utils.convertUTCtoLocalTimeFormart(objStatusLog.optString("performed_on")));
                        StatusLogModel statusLogModel = new StatusLogModel(objStatusLog.optString("from_state"),
                                objStatusLog.optString("to_state"), objStatusLog.optString("performed_by"), strPerformedOn,
                                objStatusLog.optString("description"));
                        statusLogModelArrayList.add(statusLogModel);
                    }

                    LoadStatusLog();
                } else {
                    rcyStatusLog.setVisibility(View.GONE);
                    txtStatusLogNoDataFound.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        } else {
            rcyStatusLog.setVisibility(View.GONE);
            txtStatusLogNoDataFound.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAPIResponse(String strResponse, String strCallingFrom, int responsecode) {
        if (!strResponse.equalsIgnoreCase("")) {
            if (strCallingFrom.equalsIgnoreCase("PPM_Configuration")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    JSONArray arrMainData = jsonObject.optJSONArray("data");
                    JSONObject objMainData = arrMainData.optJSONObject(0);

                    isOnHoldApprovalRequired = objMainData.optBoolean("is_on_hold_approval_required");
                    OnHoldMaxGracePeriod = objMainData.optInt("on_hold_max_grace_period");
                    strReasonAccessLevel = objMainData.optString("reason_access_level");

                    JSONObject objGracePeriodForServiceReport = objMainData.optJSONObject("service_report_reason_id");
                    // The grace-period block is read only when the server sends a non-empty
                    // object, so with an empty one the service report fields keep their earlier
                    // values.
                    if (objGracePeriodForServiceReport.length() > 0) {
                        MainConfigServiceReportReasonId = objGracePeriodForServiceReport.optInt("id");
                        MainConfigServiceReportReason = objGracePeriodForServiceReport.optString("name");
                        isServiceReportOverride = objGracePeriodForServiceReport.optBoolean("is_can_vverride");
                        ServiceReportGracePeriod = objGracePeriodForServiceReport.optInt("grace_period");
                    }

                    // The same configuration response serves two flows, and the flag set before
                    // the request decides whether on-hold reasons or missed reasons are built
                    // next.
                    if (!isCallingMissedReasonAPI) {
                        constructOnHoldReasons();
                    } else {
                        constructMissedReasons();
                    }
                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    throw new RuntimeException(e);
                }
            } else if (strCallingFrom.equalsIgnoreCase("on_hold_reasons")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    arrOnHoldReasonData = jsonObject.optJSONArray("data");

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    // Sets the pause flag before the confirmation dialog opens so the dialog's
                    // handler knows which action it is confirming.
                    strAlertStatusFlag = "pause";
                    showWorkOrderStatus(context, "Put On-Hold", "Are you sure you want to put on-hold?", 2);

                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    throw new RuntimeException(e);
                }
            } else if (strCallingFrom.equalsIgnoreCase("PPM_On_Hold_Update")) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                txtOnHoldEndDate.setText(strGetOnHoldEndDate);
                // The end date is stored locally only after the server confirms the on-hold
                // update, so the screen and the database show the same date.
                helper.updatePPMOnHoldEndDate(orderUniqId, strGetOnHoldEndDate, isOnHoldRequested);
                // Pausing the work starts only after the on-hold update succeeds.
                getLocation("Pause", 1);
            } else if (strCallingFrom.equalsIgnoreCase("PPM_MissedReason_Update")) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();

                layoutPPMMissedReason.setVisibility(View.VISIBLE);
                layoutMissedRemarks.setVisibility(View.VISIBLE);

                txtPPMMissedReason.setText(strSelectedMissedReason);
                txtMissedRemarks.setText(strReason);

                // An empty remark shows as "-" so the field never looks blank.
                if (strReason.equalsIgnoreCase("")) {
                    txtMissedRemarks.setText("-");
                }

                // Accepting the order runs only when a missed PPM may still be performed or no
                // missed reason applied; otherwise every action menu, image button and the accept
                // button are hidden, leaving only the details readable.
                if (isPerformMissedPPM || !isMissedReasonFlag) {
                    // An order that is already accepted only moves to "In Progress". A new one is
                    // first assigned to the current employee, marked accepted and given an
                    // "assigned" status log entry, so the local database matches the accepted
                    // state before operations load.
                    if (AcceptStatus) {
                        helper.updatePPMStatus(orderUniqId, "In Progress");
                        strPPMState = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));
                    } else {

                        helper.updateAssignedToData("" + bean.getmId(), "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));

                        helper.updateAcceptStatus(strOrderId, true);
                        helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 1);
                        // Reads the accept flag back from the database rather than setting it
                        // directly, so the field follows what was actually stored.
                        AcceptStatus = helper.getAcceptStatus(strOrderId);
                        helper.updatePPMStatus(orderUniqId, "In Progress");

                        strPPMState = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));

                        helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "assigned", ""));
                    }

                    loadExistingPPMOperations();
                } else {
                    layoutFirstMenu.setVisibility(View.GONE);
                    layoutSecondMenu.setVisibility(View.GONE);
                    layoutThirdMenu.setVisibility(View.GONE);
                    afterWorkOrderAddImageView.setVisibility(View.GONE);
                    addWorkOrderImageView.setVisibility(View.GONE);
                    layoutChecklists.setVisibility(View.INVISIBLE);
                    layoutMissedPPMDetails.setVisibility(View.GONE);
                    btnAcceptOrders.setVisibility(View.GONE);
                }
            } else if (strCallingFrom.equalsIgnoreCase("PPM_MissedReason")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    JSONArray arrMissedReasons = jsonObject.optJSONArray("data");

                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();

                    // Keeps the reasons as a JSON string so the missed-reason dialog can parse
                    // them when it opens.
                    strMissedReasonsList = arrMissedReasons.toString();

                    getMissedReasonDialog(context);

                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    throw new RuntimeException(e);
                }
            }
        } else {
            // The progress dialog is closed before any message so it never stays on screen after
            // an empty response.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

            // A 404 means the server returned no data, so the message names the reason list or
            // configuration that is missing; any other empty response gets the generic message.
            if (responsecode == 404) {
                if (strCallingFrom.equalsIgnoreCase("on_hold_reasons")) {
                    Toast.makeText(context, "No data found for on-hold reason, Please contact your support.", Toast.LENGTH_LONG).show();
                } else if (strCallingFrom.equalsIgnoreCase("PPM_MissedReason")) {
                    Toast.makeText(context, "No data found for missed reason, Please contact your support.", Toast.LENGTH_LONG).show();
                } else if (!strCallingFrom.equalsIgnoreCase("PPM_Configuration")) {
                    Toast.makeText(context, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "This requires additional configuration.Please contact your support", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(context, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onChecklistDownloadedStatus(boolean status, String error_msg) {

    }

    @SuppressLint("ResourceAsColor")
    public void showAcceptAlertDialog(final Context mContext, final String strFlag, final String msg, final int un_link) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            // The service report layout, with Yes in place of OK, is used only when a service
            // report is required and the order is being completed; every other case uses the plain
            // alert.
            if (isServiceReportReq && currentDetailFlag.equalsIgnoreCase("done")) {
                alertDialog.setContentView(R.layout.alert_dialog_on_hold_service_report);
            } else {
                alertDialog.setContentView(R.layout.alert_dialog);
            }

            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is shown before its size is applied, since the window attributes set
            // afterwards are the ones that take effect.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView textViewTitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText(strFlag);

            TextView textViewMessage = alertDialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText(msg);

            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            if (isServiceReportReq && currentDetailFlag.equalsIgnoreCase("done")) {
                buttonAOK.setText(mContext.getResources().getString(R.string.msg_yes));
            } else {
                buttonAOK.setText(mContext.getResources().getString(R.string.txt_ok));
            }

            final Button btnNo = (Button) alertDialog.findViewById(R.id.button_cancel);
            btnNo.setText(mContext.getResources().getString(R.string.msg_no));
            final View view = (View) alertDialog.findViewById(R.id.view);
            // A value of 1 hides the No button and leaves a single-choice dialog.
            if (un_link == 1) {
                btnNo.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);
            }

            buttonAOK.setVisibility(View.VISIBLE);
            buttonAOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    // The OK path runs the job only when the device is online, while the No path
                    // runs it every time.
                    if (Utils.isOnline(mContext)) {
                        e0_2.c().d("WIFIJOB1");
                    }


                    if (strFlag.equalsIgnoreCase("Start Order")) {
                        isAccept = false;
                        Intent intent;
                        // The fifth character of the QR code picks the start path, so codes
                        // shorter than five characters throw here. When it is "A" and the order is
                        // "bm", the order starts without a scan; all other orders need a QR scan
                        // first.
                        if (String.valueOf(bean.getStrQrCode().charAt(4)).equalsIgnoreCase("A")) {
                            if (bean.getmPreventive().equalsIgnoreCase("bm")) {
                                currentDetailFlag = "in_progress";
                                PPMWorkOrdersDetailsFragment.invokeCallOfflineStartOrder(PPMWorkOrdersDetailsFragment.this, mContext.getResources().getString(R.string.str_start_job_msg), 0);

                            } else {
                                // Clears the stored timesheet id and start time before scanning so
                                // the new start time comes from this scan.
                                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                                intent = new Intent(mContext, BarcodeActivity.class);
                                CommonHelper.putStringExtraFromResource(mContext, R.string.str_start_order_qr_code_msg, intent, "title");
                                // Request code 0 marks the result as the start-order scan.
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                            ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                            intent = new Intent(mContext, BarcodeActivity.class);
                            CommonHelper.putStringExtraFromResource(mContext, R.string.str_start_order_qr_code_msg, intent, "title");
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        // Any action other than starting the order goes to the refresh screen;
                        // request code 500 tells that result apart from the scan result.
                        Intent in = new Intent(getContext(), RefreshActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(in, 500);
                    }
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    e0_2.c().d("WIFIJOB1");
                    // Declining a start only closes the dialog; declining any other action returns
                    // to the dashboard and refreshes.
                    if (!strFlag.equalsIgnoreCase("Start Order")) {
                        PPMWorkOrdersDetailsFragment.setDashboard(PPMWorkOrdersDetailsFragment.this);
                        Intent in = new Intent(getContext(), RefreshActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(in, 500);
                    }
                }
            });
            // Not cancelable, so the user has to choose one of the buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
            return;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(final Context mContext, final String strFlag, final String msg, final int un_link, final int code) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);


            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView textViewTitle = alertDialog.findViewById(R.id.textViewATitle);
            textViewTitle.setText(strFlag);

            TextView textViewMessage = alertDialog.findViewById(R.id.textViewAMessage);
            textViewMessage.setText(msg);

            Button buttonAOK = alertDialog.findViewById(R.id.buttonAOK);
            // The confirm button rescans, and the request code passed in decides which scan is
            // started again.
            buttonAOK.setText(mContext.getResources().getString(R.string.txt_qr_rescan));
            final Button btnNo = (Button) alertDialog.findViewById(R.id.button_cancel);
            final View view = (View) alertDialog.findViewById(R.id.view);

            // A value of 1 hides both the No button and its divider, leaving rescan as the only
            // choice.
            if (un_link == 1) {
                btnNo.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                btnNo.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            buttonAOK.setVisibility(View.VISIBLE);
            buttonAOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    nextActivity(code);
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
            return;
        }
    }

    @Override
    public void onScheduleResponse(boolean status, String message) {

    }

    @Override
    public void onTeamResponse(JSONArray arrData, String callingFrom) {

    }

}
