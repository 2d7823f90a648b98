package com.telvavan.ppm;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.OrdersBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one PPM work order. It shows general info, checklist, pictures, parts and
 * status log, and drives the accept, start, pause, resume, release and finish actions. It receives
 * the results of its adapters, dialogs, token refresh and API calls through the listener
 * interfaces it implements.
 */
public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener,
        APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI,
        PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, StatusLogAdapter.GatepassStatusLogClickEvent,
        APICallBacksFragment.APICallBackResponse {

    public TextView assetNumberTextView, issueTypeTextView, priorityTextView;
    private TextView locationTextView, categoryTextView, vendorTextView;
    private ImageView imgBack;
    public ImageView addImageViewCheckList, addWorkOrderImageView;
    private RecyclerView recyclerView, viewChecklistImages;
    private RecyclerView workOrderRecyclerView;
    private ImageView imgAddPartDialog, imgEditParts;
    private LinearLayout photosInfoLinearLayout, layoutAfterWOImages, layoutChecklistImages;
    private RelativeLayout photosTitleRelativeLayout;
    private TextView txtWoPicTitle, txtNoCheckList, txtNoChecklistPicture, txtNoWorkOrderListPicture, txtNoMainPartsList;
    private LinearLayout layoutOrderDetailsContent, layoutWpRef;
    LinearLayout layoutChecklists;
    private TextView txtWpRef;
    TextView txtWorkOrderLock;
    private ProgressBar prgChecklist;
    TextView txtTimer, txtAssetName;
    ImageView afterWorkOrderAddImageView;
    TextView afterWorkOrderNoDataTextView;
    RecyclerView afterWorkOrderRecyclerView;
    private RecyclerView rvMainPartsList;
    private LinearLayout generalInfoLinearLayout, layoutPauseReason, layoutReasonType;
    private TextView txtPauseReason, txtPauseReasonType;
    RelativeLayout layoutFirstStart, layoutResume, layoutFisrtStartRelease,
            layoutSecondMenuPause, layoutSecondMenuRelease,
            layoutSecondMenuFinish;
    public RelativeLayout releseResumeRelativeLayout;
    private RelativeLayout generalTitleRelativeLayout, layoutComments, layoutStatusLog;
    private LinearLayout layoutStatusLogDetails;
    LinearLayout layoutFirstMenu, layoutSecondMenu, layoutThirdMenu;
    public ExpandableListView expandableListView;
    OrdersBean bean;
    DatabaseHelper helper;
    private IfmpPreference preferences;
    private Button btnAcceptOrders;
    Context context;

    /**
     * AcceptStatus and FlagStatus hold what the local database stores for strOrderId. They are
     * read again after every write so the UI follows the stored values.
     */
    boolean AcceptStatus = false;
    int FlagStatus = 0;
    String strOrderId, strWorkPermitRef = "";
    int orderUniqId;
    private boolean photoInfoShow = false;
    List<MainResponse> arrPackageData = new ArrayList<>();
    boolean viewComponent = false;
    /**
     * The picture type ("BWOP" before or "AWOP" after) and the capture label are set just before
     * the picture source dialog opens. Whatever runs after the user's choice reads them from here.
     */
    public String workOrderImageType = "BWOP";
    public String workOrderImageCapture = "";
    CaptureCurrentLocation location;
    String strPPMEndDate;
    private int CurrentPPMId;
    private TextView txtPPMStatus, txtScheduleType, txtSchedulePeriod,
            txtPerformedBy, txtMaintenanceTeam, txtOnHoldRequestRejectReason;
    private LinearLayout layoutOnHoldRequestRejectReason, layoutPPMMissedReason, layoutMissedRemarks, layoutMissedPPMDetails;
    private TextView txtPPMMissedReason, txtMissedRemarks, txtMissedPPMMsg;
    private RecyclerView rcyStatusLog;
    private TextView txtStatusLogNoDataFound;
    private String strPPMState, strMissedReasonsList, strGetOnHoldEndDate;
    private boolean isPerformMissedPPM, isMissedReasonFlag,
            isOnHoldRequested, isOnHoldIndividualApprovalReq, isCurrentWeekView;
    private boolean isServiceReportReq, isWpRefValidate;
    private LinearLayout layoutOnHoldEndDate;
    private TextView txtOnHoldEndDate;

    /**
     * Binds all views and reads the order arguments and the locally stored order. It then sets the
     * visibility of each section from the PPM state and the accept and flag status. The fragment
     * must be created with an arguments bundle. "ppm_missed_reason", "ppm_state" and
     * "ppm_on_hold_request_reject_reason" must be present, because string methods are called on
     * them directly.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(context);
        requestPermission();
        location = new CaptureCurrentLocation(context);
        preferences = new IfmpPreference(context);
        // Missing string keys come back as null. Missing int and boolean keys fall back to the
        // defaults given here (0 or false).
        strOrderId = getArguments().getString("orderId");
        orderUniqId = getArguments().getInt("OrderUniqId", 0);
        CurrentPPMId = getArguments().getInt("ppm_id", 0);
        strPPMEndDate = getArguments().getString("ppm_end_date");
        isServiceReportReq = getArguments().getBoolean("is_service_report_req", false);
        isPerformMissedPPM = getArguments().getBoolean("is_performed_missed_ppm", false);
        isMissedReasonFlag = getArguments().getBoolean("is_missed_reason", false);
        strPPMState = getArguments().getString("ppm_state");
        strMissedReasonsList = getArguments().getString("missed_reasons_list");
        strGetOnHoldEndDate = getArguments().getString("is_on_hold_end_date");
        isOnHoldRequested = getArguments().getBoolean("is_on_hold_requested", false);
        isOnHoldIndividualApprovalReq = getArguments().getBoolean("is_on_hold_approval_req", false);
        isCurrentWeekView = getArguments().getBoolean("is_current_week", false);

        expandableListView = view.findViewById(R.id.expandableListView);
        afterWorkOrderAddImageView = view.findViewById(R.id.after_add_image_workorder);
        // The before and after "add picture" buttons start hidden. Only code that calls
        // setVisibility on them again can offer picture capture.
        afterWorkOrderAddImageView.setVisibility(View.GONE);
        afterWorkOrderRecyclerView = view.findViewById(R.id.after_work_order_rsv);
        afterWorkOrderNoDataTextView = view.findViewById(R.id.after_work_orders_pic_not_available);
        generalTitleRelativeLayout = view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = view.findViewById(R.id.general_info_layout);

        layoutPauseReason = view.findViewById(R.id.layout_pause_reason);
        layoutReasonType = view.findViewById(R.id.layout_pause_reason_type);
        txtPauseReason = view.findViewById(R.id.txt_pause_reason);
        txtPauseReasonType = view.findViewById(R.id.txt_pause_reason_type);

        releseResumeRelativeLayout = view.findViewById(R.id.layout_resume_release);
        releseResumeRelativeLayout.setOnClickListener(this);

        photosInfoLinearLayout = view.findViewById(R.id.photos_info_layout);
        TextView txtPhotos = view.findViewById(R.id.txt_orders_photo);
        photosTitleRelativeLayout = view.findViewById(R.id.photos_title_layout);

        // The photos section starts collapsed with the right arrow shown, so the first tap on its
        // title runs the expand branch.
        photosInfoLinearLayout.setVisibility(View.GONE);
        photoInfoShow = false;
        txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);

        layoutComments = view.findViewById(R.id.layout_comments);
        layoutComments.setOnClickListener(this);

        assetNumberTextView = view.findViewById(R.id.asset_number_txt);
        issueTypeTextView = view.findViewById(R.id.issue_type_txt);
        priorityTextView = view.findViewById(R.id.priority_txt);
        workOrderRecyclerView = view.findViewById(R.id.worko_order_rsv);

        imgAddPartDialog = view.findViewById(R.id.img_add_part);
        imgAddPartDialog.setOnClickListener(this);
        imgEditParts = view.findViewById(R.id.img_edit_parts);
        imgEditParts.setOnClickListener(this);

        layoutWpRef = view.findViewById(R.id.layout_ppm_wp_ref);
        txtWpRef = view.findViewById(R.id.txt_wp_ref);
        txtWpRef.setOnClickListener(this);


        //issue type
        LinearLayout layoutIssueType = view.findViewById(R.id.layout_issue_type);
        layoutIssueType.setVisibility(View.GONE);

        layoutPPMMissedReason = view.findViewById(R.id.layout_ppm_missed_reason);
        txtPPMMissedReason = view.findViewById(R.id.txt_ppm_missed_reason);
        layoutMissedRemarks = view.findViewById(R.id.layout_ppm_missed_remarks);
        txtMissedRemarks = view.findViewById(R.id.txt_ppm_missed_remarks);
        String strMissedReason = getArguments().getString("ppm_missed_reason");
        // The missed reason and remark are shown only when a reason exists and the PPM state is
        // "missed". With an empty reason, both layouts keep the visibility set in the layout file.
        if (!strMissedReason.equalsIgnoreCase("")) {
            if (strPPMState.equalsIgnoreCase("missed")){
                layoutPPMMissedReason.setVisibility(View.VISIBLE);
                layoutMissedRemarks.setVisibility(View.VISIBLE);
                txtPPMMissedReason.setText(getArguments().getString("ppm_missed_reason"));
                txtMissedRemarks.setText(getArguments().getString("ppm_missed_remark"));
            }else {
                layoutPPMMissedReason.setVisibility(View.GONE);
                layoutMissedRemarks.setVisibility(View.GONE);
            }
        }

        layoutMissedPPMDetails = view.findViewById(R.id.layout_ppm_missed_details);
        txtMissedPPMMsg = view.findViewById(R.id.txt_missed_ppm_msg);

        layoutOnHoldEndDate = view.findViewById(R.id.layout_on_hold_end_date);
        txtOnHoldEndDate = view.findViewById(R.id.txt_on_hold_end_date);

        // The module list is stored as a JSON string. Gson returns null for an empty string, which
        // is why both module loops below check arrPackageData for null first.
        String responseArray = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        arrPackageData = new Gson().fromJson(responseArray, new TypeToken<List<MainResponse>>() {
        }.getType());

        layoutAfterWOImages = view.findViewById(R.id.layout_after_picture_deatils);
        layoutChecklistImages = view.findViewById(R.id.layout_checklist_picture_details);
        txtWoPicTitle = view.findViewById(R.id.txt_wo_pic_title);
        photosTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding rebuilds all three picture lists from local data before choosing what
                // to show. Collapsing only hides the section.
                if (!PPMWorkOrdersDetailsFragment.isPhotoInfoShow(PPMWorkOrdersDetailsFragment.this)) {
                    forConstructChecklistsImages();
                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();
                    // For a done order with no local pictures of any kind, the checklist and
                    // after-picture blocks are hidden. The section is retitled and the pictures
                    // are requested from the server by order id.
                    if (bean.getmStatus().equalsIgnoreCase("done")) {
                        if (PPMWorkOrdersDetailsFragment.getCheckListPictures(PPMWorkOrdersDetailsFragment.this).size() == 0 &&
                                PPMWorkOrdersDetailsFragment.getWorkOrderListPictures(PPMWorkOrdersDetailsFragment.this).size() == 0 &&
                                PPMWorkOrdersDetailsFragment.getAfterWorkOrderListPictures(PPMWorkOrdersDetailsFragment.this).size() == 0) {
                            PPMWorkOrdersDetailsFragment.getLayoutAfterWOImages(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getLayoutChecklistImages(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getTxtWoPicTitle(PPMWorkOrdersDetailsFragment.this).setText("Work Order Pictures");
                            PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.setPhotoInfoShow(PPMWorkOrdersDetailsFragment.this, true);
                            txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                            callManulListForEquRAssetIDfromServer(bean.getmId());
                        } else {
                            PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.setPhotoInfoShow(PPMWorkOrdersDetailsFragment.this, true);
                            txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                        }
                    } else {
                        PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                        PPMWorkOrdersDetailsFragment.setPhotoInfoShow(PPMWorkOrdersDetailsFragment.this, true);
                        txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    }
                } else {
                    PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.setPhotoInfoShow(PPMWorkOrdersDetailsFragment.this, false);
                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }
            }
        });
        TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PPMWorkOrdersDetailsFragment.isGeneralInfoShow(PPMWorkOrdersDetailsFragment.this)) {
                    PPMWorkOrdersDetailsFragment.getGeneralInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                    PPMWorkOrdersDetailsFragment.setGeneralInfoShow(PPMWorkOrdersDetailsFragment.this, true);
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                } else {
                    PPMWorkOrdersDetailsFragment.getGeneralInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.setGeneralInfoShow(PPMWorkOrdersDetailsFragment.this, false);
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }
            }
        });

        RelativeLayout partsTitleRelativeLayout = view.findViewById(R.id.layout_parts);
        LinearLayout partsInfoLinearLayout = view.findViewById(R.id.layout_parts_content);
        TextView txtPartsInfo = view.findViewById(R.id.txt_order_parts);
        partsTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PPMWorkOrdersDetailsFragment.isPartShow(PPMWorkOrdersDetailsFragment.this)) {
                    PPMWorkOrdersDetailsFragment.setPartShow(PPMWorkOrdersDetailsFragment.this, true);
                    partsInfoLinearLayout.setVisibility(View.VISIBLE);
                    txtPartsInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                } else {
                    PPMWorkOrdersDetailsFragment.setPartShow(PPMWorkOrdersDetailsFragment.this, false);
                    partsInfoLinearLayout.setVisibility(View.GONE);
                    txtPartsInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }
            }
        });
        recyclerView = view.findViewById(R.id.check_list);
        prgChecklist = view.findViewById(R.id.prg_checklist);
        layoutOrderDetailsContent = view.findViewById(R.id.layout_details_content);
        txtNoCheckList = view.findViewById(R.id.txt_no_checklist);
        layoutChecklists = view.findViewById(R.id.layout_checklists);

        locationTextView = view.findViewById(R.id.location_txt);
        categoryTextView = view.findViewById(R.id.category_title_txt);
        vendorTextView = view.findViewById(R.id.vendor_txt);

        addImageViewCheckList = view.findViewById(R.id.add_img_check);
        addWorkOrderImageView = view.findViewById(R.id.add_image_workorder);
        addWorkOrderImageView.setVisibility(View.GONE);
        viewChecklistImages = view.findViewById(R.id.checklist_rsv);

        txtNoChecklistPicture = view.findViewById(R.id.checklist_pic_not_available);
        txtNoWorkOrderListPicture = view.findViewById(R.id.work_orders_pic_not_available);

        rvMainPartsList = view.findViewById(R.id.rv_parts_main_list);
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);

        addWorkOrderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type and capture label must be assigned before the dialog is triggered. The
                // result handler does not receive them in any other way.
                workOrderImageType = "BWOP";
                workOrderImageCapture = "before";
                PPMWorkOrdersDetailsFragment.triggerShowDialogForSelectOption(PPMWorkOrdersDetailsFragment.this);
            }
        });
        afterWorkOrderAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workOrderImageType = "AWOP";
                workOrderImageCapture = "after";
                PPMWorkOrdersDetailsFragment.triggerShowDialogForSelectOption(PPMWorkOrdersDetailsFragment.this);
            }
        });


        btnAcceptOrders = view.findViewById(R.id.btn_accept_work_orders);
        btnAcceptOrders.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCurrentPPMState = PPMWorkOrdersDetailsFragment.getStrPPMState(PPMWorkOrdersDetailsFragment.this);
                if (strCurrentPPMState.equalsIgnoreCase("missed")) {
                    // Both halves of this test require isMissedReasonFlag, so it holds whenever a
                    // missed reason is required, whatever the perform flag is. In that case the
                    // on-hold configuration call is made first, with the missed-reason flag set so
                    // the response is routed to the missed-reason flow.
                    if ((PPMWorkOrdersDetailsFragment.isPerformMissedPPM(PPMWorkOrdersDetailsFragment.this)
                            && PPMWorkOrdersDetailsFragment.isMissedReasonFlag(PPMWorkOrdersDetailsFragment.this)) ||
                            (!PPMWorkOrdersDetailsFragment.isPerformMissedPPM(PPMWorkOrdersDetailsFragment.this)
                                    && PPMWorkOrdersDetailsFragment.isMissedReasonFlag(PPMWorkOrdersDetailsFragment.this))) {
                        //set calling API flag for missed reason
                        PPMWorkOrdersDetailsFragment.setCallingMissedReasonAPI(PPMWorkOrdersDetailsFragment.this);
                        PPMWorkOrdersDetailsFragment.invokeCallPPMOnHoldConfiguration(PPMWorkOrdersDetailsFragment.this);
                    } else if (PPMWorkOrdersDetailsFragment.isPerformMissedPPM(PPMWorkOrdersDetailsFragment.this)
                            && !PPMWorkOrdersDetailsFragment.isMissedReasonFlag(PPMWorkOrdersDetailsFragment.this)) {
                        if (AcceptStatus) {
                            PPMWorkOrdersDetailsFragment.setCallingMissedReasonAPI(PPMWorkOrdersDetailsFragment.this);
                            PPMWorkOrdersDetailsFragment.invokeCallPPMOnHoldConfiguration(PPMWorkOrdersDetailsFragment.this);
                        } else {
                            // Order of steps: assign to the current employee, mark accepted, set
                            // the flag to "assigned", then read AcceptStatus back from the
                            // database. After that the PPM is set to "In Progress", the status log
                            // entry is written, and the bottom menu is rebuilt from the stored
                            // state.
                            helper.updateAssignedToData("" + bean.getmId(), "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                            helper.updateAcceptStatus(strOrderId, true);
                            helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 1);
                            AcceptStatus = helper.getAcceptStatus(strOrderId);
                            helper.updatePPMStatus(orderUniqId, "In Progress");
                            //log status update the data base
                            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "assigned", ""));
                            PPMWorkOrdersDetailsFragment.triggerSetBottomContainer(PPMWorkOrdersDetailsFragment.this);
                        }
                    }
                } else {
                    // Accepting a PPM that is not missed follows the same local sequence, with no
                    // server call first.
                    helper.updateAssignedToData("" + bean.getmId(), "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                    helper.updateAcceptStatus(strOrderId, true);
                    helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 1);
                    AcceptStatus = helper.getAcceptStatus(strOrderId);
                    //update the ppm status value
                    helper.updatePPMStatus(orderUniqId, "In Progress");
                    //log status update the data base
                    helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "assigned", ""));

                    //invoke set the bottom container
                    PPMWorkOrdersDetailsFragment.triggerSetBottomContainer(PPMWorkOrdersDetailsFragment.this);
                }
            }
        }));

        txtTimer = view.findViewById(R.id.txt_timer);
        txtAssetName = view.findViewById(R.id.txt_asset_name);

        // The order is loaded by its unique id after the click listeners are attached. The
        // listeners only dereference bean when tapped, and that happens after initView has
        // returned.
        bean = helper.getOrderDetails("" + orderUniqId);

        TextView headerTextView = view.findViewById(R.id.txt_header_work_order_name);
        // Only the header guards against a null asset name. Other bean getters used below are
        // called directly.
        if (bean.getmAssetName() != null) {
            headerTextView.setText(bean.getmAssetName());
        }
        TextView txtSubHeaderDetails = view.findViewById(R.id.txt_sub_header_details);
        txtSubHeaderDetails.setText(getArguments().getString("ppm_desc"));


        //ppm status
        txtPPMStatus = view.findViewById(R.id.txt_ppm_status);

        //schedule type
        txtScheduleType = view.findViewById(R.id.txt_ppm_schedule_type);
        txtScheduleType.setText(getArguments().getString("ppm_schedule_type"));

        //schedule period
        txtSchedulePeriod = view.findViewById(R.id.txt_ppm_schedule_period);
        txtSchedulePeriod.setText(getArguments().getString("ppm_schedule_period"));

        txtPerformedBy = view.findViewById(R.id.txt_performed_by);
        txtPerformedBy.setText(getArguments().getString("ppm_performed_by"));

        txtMaintenanceTeam = view.findViewById(R.id.txt_maintenance_team);
        txtMaintenanceTeam.setText(getArguments().getString("ppm_maintenance_team"));

        txtOnHoldRequestRejectReason = view.findViewById(R.id.txt_on_hold_request_reject_reason);
        layoutOnHoldRequestRejectReason = view.findViewById(R.id.layout_on_hold_request_reject_reason);
        String strOnHoldRequestRejectReason =
                getArguments().getString("ppm_on_hold_request_reject_reason");
        // The on-hold reject reason row becomes visible only for a non-empty reason. Otherwise it
        // keeps its layout default.
        if (!strOnHoldRequestRejectReason.equalsIgnoreCase("")) {
            layoutOnHoldRequestRejectReason.setVisibility(View.VISIBLE);
            txtOnHoldRequestRejectReason.setText(getArguments()
                    .getString("ppm_on_hold_request_reject_reason"));
        }

        Utils.getCurrentInDateTime();

        layoutFirstMenu = view.findViewById(R.id.layout_first_menu);
        layoutSecondMenu = view.findViewById(R.id.layout_second_menu);
        layoutThirdMenu = view.findViewById(R.id.layout_third_menu);

        AcceptStatus = helper.getAcceptStatus(strOrderId);
        FlagStatus = helper.getFlagStatus(strOrderId);

        // For an accepted order, flags 1 and 3 show the checklist. Flags 0 and 2 make it
        // INVISIBLE, so its space is kept and the layout does not shift. Other flag values leave
        // it unchanged.
        if (AcceptStatus) {

            switch (FlagStatus) {
                case 0:
                    layoutChecklists.setVisibility(View.INVISIBLE);
                    break;

                case 1:
                    layoutChecklists.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    layoutChecklists.setVisibility(View.INVISIBLE);
                    break;

                case 3:
                    layoutChecklists.setVisibility(View.VISIBLE);
                    break;
            }
        } else {

            // An order that is not accepted but has flag 3 cannot be accepted again, so the accept
            // button is removed.
            if (FlagStatus == 3) {
                btnAcceptOrders.setVisibility(View.GONE);
            }
        }

        txtWorkOrderLock = view.findViewById(R.id.txt_work_order_lock);
        // The work order lock view must be bound before checkEnforceTime runs, because that check
        // may write into it.
        checkEnforceTime();

        layoutFisrtStartRelease = view.findViewById(R.id.layout_start_release);
        layoutFisrtStartRelease.setOnClickListener(this);

        layoutFirstStart = view.findViewById(R.id.layout_start);
        layoutFirstStart.setOnClickListener(this);

        layoutSecondMenuRelease = view.findViewById(R.id.layout_second_start_release);
        layoutSecondMenuRelease.setOnClickListener(this);

        layoutSecondMenuPause = view.findViewById(R.id.layout_second_start_pause);
        layoutSecondMenuPause.setOnClickListener(this);

        layoutSecondMenuFinish = view.findViewById(R.id.layout_start_finish);
        layoutSecondMenuFinish.setOnClickListener(this);
        layoutResume = view.findViewById(R.id.layout_resume);
        layoutResume.setOnClickListener(this);

        // Issue type codes are mapped to display text. Any unrecognised code, or an empty one,
        // shows as an empty string.
        String strType = bean.getStrIssueType();
        if (strType.equalsIgnoreCase("request")) {
            strType = context.getResources().getString(R.string.request);
        }
        else if (strType.equalsIgnoreCase("complaint")) {
            strType = context.getResources().getString(R.string.complaint);
        }
        else if (strType.equalsIgnoreCase("incident")) {
            strType = context.getResources().getString(R.string.incident);
        }
        else if (strType.equalsIgnoreCase("ehs")) {
            strType = context.getResources().getString(R.string.ehs);
        }
        else if (strType.equalsIgnoreCase("asset_installation")){
            strType = "Asset Installation";
        }
        else if (strType.equalsIgnoreCase("sla_score_card")){
            strType = "SLA Score Card";
        }
        else if (strType.equalsIgnoreCase("snag")){
            strType = "Snag";
        }
        else {
            strType = "";
        }
        issueTypeTextView.setText(strType);

        Button btnViewTicket = view.findViewById(R.id.btn_view_ticket);
        btnViewTicket.setOnClickListener(this);

        String strPreventiveType = bean.getmPreventive();
        String strHelpDeskId = bean.getStrHelpDeskId();

        if (!strPreventiveType.equalsIgnoreCase("pm")) {
            if (!strHelpDeskId.equalsIgnoreCase("")) {
                btnViewTicket.setVisibility(View.GONE);
            } else {
                btnViewTicket.setVisibility(View.GONE);
            }
        } else {
            btnViewTicket.setVisibility(View.GONE);
        }

        addViewData();

        imgBack = view.findViewById(R.id.img_order_details_back);
        imgBack.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }));


        // Comments are enabled only if the work orders module lists the
        // "wo_workorders_addcomments" sub-module id. The match is case-insensitive.
        if (arrPackageData != null) {
            for (int i = 0; i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_addcomments")) {
                            viewComponent = true;
                        }
                    }
                }
            }
        }

        // This loop matches on the sub-module title, not the id. A match makes the photos section
        // visible without changing photoInfoShow.
        if (arrPackageData != null) {
            for (int i = 0; i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).title.equalsIgnoreCase("wo_workorders_attachdocuments")) {
                            photosInfoLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // The work permit reference row appears only when validation is enabled and the incident
        // is "External". The reference value itself is taken from the issue type field.
        isWpRefValidate = isWPRefValidate();
        if (isWpRefValidate && bean.getStrIncident().equalsIgnoreCase("External")) {
            layoutWpRef.setVisibility(View.VISIBLE);
            // For an open order with no reference yet, "-" is shown until a non-empty value is
            // found. That value is then remembered in strWorkPermitRef.
            if (strWorkPermitRef.equalsIgnoreCase("") && !bean.getmStatus().equalsIgnoreCase("done")) {
                txtWpRef.setText("-");
                if (!bean.getStrIssueType().equalsIgnoreCase("")) {
                    txtWpRef.setText(bean.getStrIssueType());
                    strWorkPermitRef = bean.getStrIssueType();
                }
            } else if (bean.getmStatus().equalsIgnoreCase("done")) {
                // For a done order, the edit icon and the click listener are removed, so the
                // reference becomes read-only.
                txtWpRef.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                txtWpRef.setText(bean.getStrIssueType());
                txtWpRef.setOnClickListener(null);
            }
        } else {
            layoutWpRef.setVisibility(View.GONE);
        }

        // The 1 ms postDelayed runs the checklist fetch in a later message on the main thread,
        // after view setup has finished, rather than during initView.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getQuestionfromServerBasedChecklist();
                    }
                }, 1);
            }
        });


        //status log
        layoutStatusLog = view.findViewById(R.id.layout_status_log);
        layoutStatusLog.setVisibility(View.VISIBLE);
        layoutStatusLogDetails = view.findViewById(R.id.layout_status_log_details);
        TextView txtStatusLog = view.findViewById(R.id.txt_status_log);
        rcyStatusLog = view.findViewById(R.id.rcy_status_log);
        txtStatusLogNoDataFound = view.findViewById(R.id.no_data_status_log);
        layoutStatusLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This toggles the status log. The log is fetched from the server each time it is
                // expanded, and collapsing also hides the "no data" text.
                if (PPMWorkOrdersDetailsFragment.isShowStatusLog(PPMWorkOrdersDetailsFragment.this)){
                    PPMWorkOrdersDetailsFragment.getLayoutStatusLogDetails(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.getTxtStatusLogNoDataFound(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.setShowStatusLog(PPMWorkOrdersDetailsFragment.this, false);
                    txtStatusLog.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }else {
                    PPMWorkOrdersDetailsFragment.getLayoutStatusLogDetails(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                    PPMWorkOrdersDetailsFragment.setShowStatusLog(PPMWorkOrdersDetailsFragment.this, true);
                    txtStatusLog.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    // When a help desk id exists, it is used as the status log key and must parse
                    // as an int, or parseInt throws. Otherwise the current PPM id from the
                    // arguments is used.
                    if (bean.getStrHelpDeskId() != null &&
                            !bean.getStrHelpDeskId().equalsIgnoreCase("")){
                        PPMWorkOrdersDetailsFragment.getPpmScheduleFragmentAPICall(PPMWorkOrdersDetailsFragment.this).callPPMStatusLog(
                                Integer.parseInt(bean.getStrHelpDeskId()));
                    }else {
                        PPMWorkOrdersDetailsFragment.getPpmScheduleFragmentAPICall(PPMWorkOrdersDetailsFragment.this).callPPMStatusLog(
                                PPMWorkOrdersDetailsFragment.getCurrentPPMId(PPMWorkOrdersDetailsFragment.this));
                    }
                }
            }
        });

        // The service report reason is set last, after bean and all views are bound.
        setServiceReportReason();
    }
}
