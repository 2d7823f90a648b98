package com.telvavan.ppm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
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
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    OrdersBean bean;
    private List<CheckListBean> checkList = new ArrayList<>();
    Context context;
    UploadModel model;
    String strOrderId, strLatitude, strLongitude, strStartDate, strEndDate;
    int orderUniqId;
    CheckListAdapter mAdapter;
    DatabaseHelper helper;
    boolean AcceptStatus = false;
    int FlagStatus = 0;
    String currentDetailFlag = "";
    String strResumeStatus = "";
    boolean isAccept = false;
    String strReason = "";

    private TextView txtPauseReason, txtOnHoldEndDate, txtPauseReasonType;
    private LinearLayout layoutPauseReason;
    private ProgressBar prgChecklist;
    private LinearLayout layoutOrderDetailsContent;
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    String strAlertStatusFlag = "";
    String strSelectedReasonType = "";
    String strSelectedReason = "";

    private LinearLayout generalInfoLinearLayout;
    private boolean generalInfoShow = true;
    private boolean photoInfoShow = false;
    private boolean isPartShow = false;
    private LinearLayout layoutOnHoldEndDate;
    private LinearLayout layoutReasonType;
    private TextView txtPPMStatus;
    private boolean isMissedReasonFlag;
    private boolean isPerformMissedPPM;
    private EditText edtSearch;
    private ImageView imgClearSearch;
    private ImageView imgSearch;
    private List<PartsModel> checkListPictures = new ArrayList<>();
    private List<PartsModel> afterWorkOrderListPictures = new ArrayList<>();
    private boolean isShowStatusLog;
    private String strOnHoldEndDate;
    String strPPMEndDate;
    private String strSelectedMissedReason;
    private int SelectMissedReasonId;
    private String MainConfigServiceReportReason;
    private int MainConfigServiceReportReasonId;
    private boolean isOnHoldRequested;
    private String strGetOnHoldEndDate;
    private int ReasonOnHoldMaxGracePeriod;
    private int ServiceReportGracePeriod;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    private WorkOrderSearchPartListAdapter adapter;
    private APICallBacksFragment apiCallBackResponse;
    private boolean isServiceReportReq;
    private Dialog mDialog;
    private WorkOrdersSearchPartModel partsModel;
    private int mDay;
    private int mMonth;
    private int mYear;

    public void LoadDataForeLayout() {
        try {
            // The adapter captures FlagStatus, strOrderId and orderUniqId at this moment. It must
            // be rebuilt for later changes to those values to reach the list.
            mAdapter = new CheckListAdapter(checkList, context, FlagStatus, strOrderId, this, orderUniqId);
            linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Caches a view for every checklist row, so scrolling never rebinds them. Memory use
            // grows with the checklist size.
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            prgChecklist.setVisibility(View.GONE);
            // The spinner is hidden and the content shown only after the adapter is attached. On
            // an exception the spinner keeps showing.
            layoutOrderDetailsContent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    private void setCurrentPPMState() {
        // Assumes a numeric help-desk id. An empty or non-numeric one makes parseInt throw.
        String currentPPMStatus = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));
        txtPPMStatus.setText(currentPPMStatus);
        if (currentPPMStatus.equalsIgnoreCase("Upcoming")) {
            CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, txtPPMStatus);
        } else if (currentPPMStatus.equalsIgnoreCase("Missed")) {
            CommonHelper.setTextViewColor(context, R.color.color_red, txtPPMStatus);
        } else if (currentPPMStatus.equalsIgnoreCase("In Progress")) {
            CommonHelper.setTextViewColor(context, R.color.colorWorkOrderPerdictive, txtPPMStatus);
        } else if (currentPPMStatus.equalsIgnoreCase("Completed")) {
            // Completed hides the status label instead of colouring it. A status matching none of
            // these keeps the default colour.
            txtPPMStatus.setVisibility(View.GONE);
        } else if (currentPPMStatus.equalsIgnoreCase("pause")) {
            // The stored value "pause" is shown to the user as "On-Hold".
            txtPPMStatus.setText("On-Hold");
            CommonHelper.setTextViewColor(context, R.color.color_high, txtPPMStatus);
        }
    }

    // strLocation holds "latitude,longitude"
    private void setLocationDataInTimeSheetWithStatus(String strLocation, String strStatus, int statusCode) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        // A strLocation without a comma makes latLng[1] throw ArrayIndexOutOfBoundsException.
        // Extra parts after the second are ignored, so "12.9,77.6,5" keeps 12.9 and 77.6.
        String[] latLng = strLocation.split(",");
        strLatitude = latLng[0];
        strLongitude = latLng[1];
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strTimeSheetStartTime = ApplicationSettings.read(Utils.TIMESHEETSTARTTIME, "");
        // A recorded timesheet start time is reused, so the row spans from that moment to now.
        // With none, start and end are both this instant in UTC, e.g. "2000-01-01 10:00:00" for
        // both.
        strStartDate = strTimeSheetStartTime == null || strTimeSheetStartTime.equalsIgnoreCase("") ? df.format(calendar.getTime()) : strTimeSheetStartTime;
        strEndDate = df.format(calendar.getTime());
        // A fresh UUID for each transition, so every timesheet row gets its own id.
        String strTimeSheetId = UUID.randomUUID().toString();
        if (strStatus.equalsIgnoreCase("in_progress")) {
            // Flag 1 marks in-progress. Flags set below are 0 for ready, 2 for pause and 3 for
            // done. FlagStatus is re-read from the database afterwards instead of being set
            // locally.
            helper.updateFlagStatus(this.strOrderId, 1, currentDetailFlag, statusCode, 1);
            TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
            helper.insertTimeSheetData(timesheetModel);
            FlagStatus = helper.getFlagStatus(this.strOrderId);
            helper.updatePPMStatus(orderUniqId, "In Progress");
            // A resume from pause is logged as "pausetoresume" rather than "in_progress".
            // strResumeStatus is cleared right after, so only one transition is treated as a
            // resume.
            if (strResumeStatus.equalsIgnoreCase("pausetoresume"))
                helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pausetoresume", ""));
            else
                helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "in_progress", ""));
            strResumeStatus = "";
            setBottomContainer();
        }
        if (strStatus.equalsIgnoreCase("ready")) {
            helper.updateFlagStatus(this.strOrderId, 0, strStatus, statusCode, 1);
            TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
            helper.insertTimeSheetData(timesheetModel);
            FlagStatus = helper.getFlagStatus(this.strOrderId);
            // With an empty help-desk id, Integer.parseInt would throw, so the status change and
            // log are skipped. The flag and timesheet updates above still apply.
            if (!bean.getStrHelpDeskId().equalsIgnoreCase("")) {
                // The previous status is read before it is overwritten with "Upcoming", so the log
                // entry can record what the order moved from.
                String previousPPMStatus = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));
                helper.updatePPMStatus(orderUniqId, "Upcoming");
                helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "ready", previousPPMStatus));
            }
            AcceptStatus = helper.getAcceptStatus(this.strOrderId);
            setBottomContainer();
        } else if (strStatus.equalsIgnoreCase("pause")) {
            // When on-hold was only requested, nothing is written. The pause reason, reason type
            // and end date are just shown.
            if (!isOnHoldRequested) {
                helper.updateFlagStatus(this.strOrderId, 2, strStatus, statusCode, 1);
                TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
                helper.insertTimeSheetData(timesheetModel);
                FlagStatus = helper.getFlagStatus(this.strOrderId);
                setBottomContainer();
                layoutPauseReason.setVisibility(View.VISIBLE);
                layoutReasonType.setVisibility(View.VISIBLE);
                layoutOnHoldEndDate.setVisibility(View.VISIBLE);
                txtPauseReason.setText(strReason);
                // An empty reason shows "-" so the field is never left blank.
                if (strReason.equalsIgnoreCase("")) {
                    txtPauseReason.setText("-");
                }
                txtPauseReasonType.setText(strSelectedReason);
                txtOnHoldEndDate.setText(strGetOnHoldEndDate);
                helper.updatePPMStatus(orderUniqId, "Pause");
                if (isServiceReportReq) {
                    // A service report is still required after the work was done. The pause is
                    // logged under the configured service-report reason, or under the fixed text
                    // when that reason id is 0. The method returns before the on-hold toast and
                    // the final setBottomContainer call.
                    if (currentDetailFlag.equalsIgnoreCase("done")) {
                        if (MainConfigServiceReportReasonId != 0) {
                            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", MainConfigServiceReportReason));
                            helper.updatePauseReasonDetails(this.strOrderId, "" + MainConfigServiceReportReasonId, "Upload service report and close the work order", MainConfigServiceReportReason);
                        } else {
                            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", "Upload service report and close the work order"));
                            helper.updatePauseReasonDetails(this.strOrderId, "0", "Upload service report and close the work order", MainConfigServiceReportReason);
                        }
                        // A ServiceReportGracePeriod of 0 drops the deadline from the message.
                        // Otherwise the deadline comes from strPPMEndDate plus the grace period.
                        String msg = ServiceReportGracePeriod != 0
                                ? "You have completed this work order. A service report needs to be uploaded by "
                                + PPMUtils.getServiceReportEndDateMsg(strPPMEndDate, ServiceReportGracePeriod)
                                + ", and it will be placed on hold until then. Contact your reporting authority.\n\nWould you like to start another job?"
                                : "You have completed this work order. A service report needs to be uploaded and it will be placed on hold until then. Contact your reporting authority.\n\nWould you like to start another job?";
                        showAcceptAlertDialog(context, context.getResources().getString(R.string.str_finish_order_title), msg, 2);
                        return;
                    }
                    // With a service report required, a pause not started from the pause alert
                    // leaves the status log and reason details untouched and skips the toast.
                    if (!strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        return;
                    }
                    helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", strSelectedReason));
                    helper.updatePauseReasonDetails(this.strOrderId, strSelectedReasonType, strReason, strSelectedReason);
                } else {
                    helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", strSelectedReason));
                    helper.updatePauseReasonDetails(this.strOrderId, strSelectedReasonType, strReason, strSelectedReason);
                }
                CommonHelper.showToastFromResource(context, R.string.str_pause_hold, context, 1);
            } else {
                layoutPauseReason.setVisibility(View.VISIBLE);
                layoutReasonType.setVisibility(View.VISIBLE);
                layoutOnHoldEndDate.setVisibility(View.VISIBLE);
                txtPauseReason.setText(strReason);
                if (strReason.equalsIgnoreCase("")) {
                    txtPauseReason.setText("-");
                }
                txtPauseReasonType.setText(strSelectedReason);
                txtOnHoldEndDate.setText(strGetOnHoldEndDate);
            }
            setBottomContainer();
        } else if (strStatus.equalsIgnoreCase("done")) {
            helper.updateFlagStatus(this.strOrderId, 3, strStatus, statusCode, 1);
            helper.updatePPMStatus(orderUniqId, "Completed");
            TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
            helper.insertTimeSheetData(timesheetModel);
            FlagStatus = helper.getFlagStatus(this.strOrderId);
            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "done", strSelectedReason));
            setBottomContainer();
            // With a service report required, the dialog says the order will be placed on hold,
            // but this branch has already stored it as "Completed" with flag 3.
            if (isServiceReportReq) {
                showAcceptAlertDialog(context, context.getResources().getString(R.string.str_finish_order_title),
                        "You have completed this Work Order, but a service report needs to be uploaded, and it will be placed on hold until then.\n\nWould you like to start a new job?\n", 2);
            } else {
                showAcceptAlertDialog(context, context.getResources().getString(R.string.str_finish_order_title),
                        "This Work Order has been completed.", 1);
            }
        }
    }

    /**
     * Only "Start Order" starts work. Any other action leaves the screen based on the stored FROM
     * value.
     */
    private void startWorkOrders(String strAction) {
        if (strAction.equalsIgnoreCase("Start Order")) {
            isAccept = false;
            currentDetailFlag = "in_progress";
            // Starts through a code scan when one is required, then a start photo when isStartMRO
            // is set, otherwise a direct offline start. The stored timesheet id and start time are
            // cleared before scanning, so the new session's timesheet does not inherit an old
            // start time.
            if (isScanNFCAvailableForStart()) {
                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                Intent intent = new Intent(context, BarcodeActivity.class);
                CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                // Request code 0 identifies the start-order scan result.
                startActivityForResult(intent, 0);
            } else if (bean.isStartMRO()) {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture),
                        context.getResources().getString(R.string.str_order_take_picture_start), 1);
            } else {
                // The result of this network check is discarded. The start always goes through the
                // offline path.
                Utils.isNetworkAvailable(context);
                callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
            }
        } else {
            String from = ApplicationSettings.read(Utils.FROM, "");
            // Opening from "helpdesk" or "helpdesk1" returns to the dashboard. Any other source
            // pops back through the activity.
            if (from.equalsIgnoreCase("helpdesk")) {
                startActivity(new Intent(context, DashboardActivity.class));
            } else if (from.equalsIgnoreCase("helpdesk1")) {
                startActivity(new Intent(context, DashboardActivity.class));
            } else {
                String current = ApplicationSettings.read(Utils.FROM, "");
                ApplicationSettings.write(Utils.FROM, current);
                // A detached fragment has no activity, so nothing happens.
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        }
    }
}
