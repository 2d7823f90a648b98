package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.d_2;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.gatepass.model.StatusLogModel;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderCustomExpandableListAdapter;
import com.telvavan.workorders.adapter.WorkOrderFinishPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderMainPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSelectedPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.ReasonTypeModels;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrderGeneralInfo;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse,
        RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {

    /**
     * Request and permission codes are kept distinct (102, 200, 205 to 208) so results can be told
     * apart in the shared result callbacks.
     */
    public static final int CAMERA_IMAGE_CHECKLIST_REQUEST_CODE = 206;
    private static final int PERMISSION_REQUEST_CODE = 200;
    public static final int IMAGE_PERMISSION_CODE = 102;

    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int CAMERA_IMAGE_WORKORDER_REQUEST_CODE = 207;
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;

    /**
     * Static, so this progress bar, count text and checklist are shared by every instance of the
     * fragment; the last instance to set them wins.
     */
    public static ProgressBar barAnsweredOrder;
    public static List<CheckListBean> tempCheckList;
    public static TextView txtCountOrder;
    public ImageView addWorkOrderImageView, addImageViewCheckList;
    public TextView assetNumberTextView, issueTypeTextView, priorityTextView;
    private TextView categoryTextView, locationTextView, vendorTextView;
    public RelativeLayout releseResumeRelativeLayout;
    public ExpandableListView expandableListView;
    public Activity activity;
    Context context;
    CheckListBean checkListBean;
    OrdersBean bean;
    ImageView afterWorkOrderAddImageView;
    TextView afterWorkOrderNoDataTextView;
    RecyclerView afterWorkOrderRecyclerView;
    private View view;
    private RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    CheckListAdapter mAdapter;
    LinearLayout layoutChecklists;
    private ProgressBar progressBar_cyclic;
    private ProgressBar prgChecklist;
    LinearLayout layoutFirstMenu, layoutSecondMenu, layoutThirdMenu, layoutPartsContent;
    RelativeLayout layoutFirstStart, layoutFisrtStartRelease, layoutResume, layoutSecondMenuPause, layoutSecondMenuRelease, layoutSecondMenuFinish;
    DatabaseHelper helper;
    TextView txtAssigned, txtAssignedTo, txtEndDate, txtStartDate, txtMaintenanceType, txtOrderNumber, txtOrderEquIdStatus,
            txtWorkOrderLock, txtViewOne, txtTimer, txtPhotos, txtAssetName, txtComments;
    CardView viewComments, viewHistoryCard, viewLookupParts, viewPhotos;
    CaptureCurrentLocation location;
    private IfmpPreference preferences;
    int orderUniqId;
    private TextView txtNoCheckList, txtNoWorkOrderListPicture, txtNoChecklistPicture, txtNoMainPartsList;

    List<String> expandableListTitle;
    LinkedHashMap<String, List<WorkOrderGeneralInfo>> expandableListDetail;
    WorkOrderCustomExpandableListAdapter workOrderCustomExpandableListAdapter;
    List<WorkOrderGeneralInfo> workOrderGeneralInfoList = new ArrayList<>();
    private List<CheckListBean> checkList = new ArrayList<>();

    UploadModel model;
    private boolean generalInfoShow = true;
    private boolean photoInfoShow = false;
    private LinearLayout layoutOrderDetailsContent;
    private TextView txtShowMsg, txtSchedulePeriod, txtScheduleType;
    private RelativeLayout generalTitleRelativeLayout, photosTitleRelativeLayout, layoutComments;
    private LinearLayout generalInfoLinearLayout, photosInfoLinearLayout;
    private LinearLayout layoutChecklistImages, layoutAfterWOImages;

    private RecyclerView workOrderRecyclerView, viewChecklistImages;
    private ChecklistPictureAdapter checklistPictureAdapter;
    private WorkOrdersPictureAdapter pictureAdapter;
    private List<PartsModel> checkListPictures = new ArrayList<>();
    private List<PartsModel> workOrderListPictures = new ArrayList<>();
    private List<PartsModel> afterWorkOrderListPictures = new ArrayList<>();

    private RecyclerView rcyStatusLog;
    private ArrayList<StatusLogModel> statusLogModelArrayList;

    private TextView txtWoPicTitle, txtStatusLogNoDataFound;
    private AfterWorkOrdersPictureAdapter afterWorkOrdersPictureAdapter;
    //SEARCH PARTS
    List<MainResponse> arrPackageData = new ArrayList<MainResponse>();
    private WorkOrderSelectedPartListAdapter    mPartsAdapter;
    private WorkOrderFinishPartListAdapter      mFinishPartsAdapter;
    private WorkOrderMainPartListAdapter        mMainPartsAdapter;
    private WorkOrdersSearchPartModel partsModel;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists, mainPartsList;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    boolean isAccept = false;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    boolean isUpdated = false;
    boolean AcceptStatus = false;
    boolean isCanOverride;
    boolean viewComponent = false;
    int FlagStatus = 0, SelectedPosition;
    String strReason="";
    String currentDetailFlag = "";
    private boolean isWpRefValidate,isMissedReasonFlag;
    private RefrechTokenForFragment refrechTokenForFragment;
    private RecyclerView rv_search_result;
    private ImageView imgBack, imgSearch, imgClearSearch, imgAddPartDialog, imgEditParts;
    private RelativeLayout layoutStatusLog;
    private LinearLayout layoutMissedPPMDetails,layoutPPMMissedReason,layoutMissedRemarks,layoutWpRef;
    private TextView txtMissedRemarks,txtPPMMissedReason,txtWpRef,txtMissedPPMMsg;
    private LinearLayout layoutOnHoldEndDate, layoutOnHoldRequestRejectReason;
    private TextView txtOnHoldEndDate, txtOnHoldRequestRejectReason;
    private RecyclerView rvMainPartsList, rvSelectedParts;
    private WorkOrderSearchPartListAdapter adapter;
    private Button btnSearchCancel,btnAcceptOrders,btnSearchAdd;
    private EditText edtSearch;
    private LinearLayout layoutStatusLogDetails;
    private PPMScheduleFragmentAPICall ppmScheduleFragmentAPICall;
    String strResumeStatus = "", strWorkPermitRef = "";
    String strOrderId, strLatitude, strLongitude;
    String strMessageIds, strOnHoldDesc;
    /**
     * Picture type starts as "BWOP" and is used unless changed before a capture.
     */
    public String workOrderImageType = "BWOP";
    public String workOrderImageCapture = "";
    private Dialog mDialog;
    private Timer timer = new Timer();
    /**
     * Final with no initializer, so every constructor must assign it exactly once.
     */
    private final long DELAY;
    private int     mYear, mMonth, mDay;
    String strEndDate, strStartDate, strAlertStatusFlag = "";
    int CreatePartsCount,UpdatePartsCount;
    private boolean isUpdateFinishParts = false;
    boolean isCheckedMark = false;
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;
    List<String>                listOfReasonTypes;
    APICallWorkOrderPartsFragment   apiCall;
    private File mCapturedFile;
    private Uri mCaputredFileUri;
    private boolean isShowStatusLog = false;
    private String strReasonAccessLevel= "";
    private LinearLayout layoutReasonType,layoutPauseReason;
    private boolean isOnHoldApprovalRequired = false;
    private TextView txtPauseReason, txtPauseReasonType;
    private int OnHoldMaxGracePeriod = 0;
    String strSelectedReasonType = "";
    String strSelectedReason = "";
    private String strServiceReportReason = "";
    private String strOnHoldEndDate = "";
    private int ReasonOnHoldMaxGracePeriod = 0;
    private boolean isPartShow = false;
    String strPPMEndDate = "";
    private int CurrentPPMId = 0;
    private String strPPMState = "";
    private String strMissedReasonsList = "";
    private String strSelectedMissedReason = "";
    private int SelectMissedReasonId = 0;
    private boolean isServiceReportReq = false;
    private JSONArray arrOnHoldReasonData;
    private boolean isDashboard = false;
    boolean isSubmit = false;
    private TextView txtPerformedBy;


    private APICallBacksFragment apiCallBackResponse;
    private boolean isOnHoldRequested=false;
    private boolean isOnHoldIndividualApprovalReq=false;
    private String strGetOnHoldEndDate="";
    private boolean isCallingMissedReasonAPI = false;


    private boolean isCurrentWeekView=false;
    private TextView txtPPMStatus,txtMaintenanceTeam;
    private boolean isServiceReportOverride=false,isPerformMissedPPM=false;
    private int ServiceReportGracePeriod=0,MainConfigServiceReportReasonId=0;
    private String MainConfigServiceReportReason="";


    /**
     * These static accessors hand private fields to helpers outside the class; they return the
     * live field with no null check, so view fields are null until the views have been set up.
     */
    public static LinearLayout getLayoutAfterWOImages(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.layoutAfterWOImages;
    }

    public static void triggerSearchData(PPMWorkOrdersDetailsFragment fragment) {
        fragment.getSearchData();
    }

    public static LinearLayout getLayoutChecklistImages(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.layoutChecklistImages;
    }

    public static void triggerOpenCameraToImage(PPMWorkOrdersDetailsFragment fragment) {
        fragment.openCameraToImage();
    }

    public static LinearLayout getLayoutOrderDetailsContent(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.layoutOrderDetailsContent;
    }

    public static void triggerSetBottomContainer(PPMWorkOrdersDetailsFragment fragment) {
        fragment.setBottomContainer();
    }

    public static LinearLayout getLayoutStatusLogDetails(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.layoutStatusLogDetails;
    }

    public static void triggerSetLocationDataInTimeSheetWithStatus(PPMWorkOrdersDetailsFragment fragment, String status, String time, int position) {
        fragment.setLocationDataInTimeSheetWithStatus(status, time, position);
    }

    public static int getDay(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mDay;
    }

    public static void triggerShowDialogForSelectOption(PPMWorkOrdersDetailsFragment fragment) {
        fragment.showDialogForSelectOption();
    }

    public static Dialog getCurrentDialog(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mDialog;
    }

    public static WorkOrderFinishPartListAdapter getFinishPartsAdapter(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mFinishPartsAdapter;
    }

    public static int getMonth(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mMonth;
    }

    public static WorkOrderSelectedPartListAdapter getPartsAdapter(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mPartsAdapter;
    }

    public static int getYear(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mYear;
    }

    /**
     * Returns the live list, not a copy; changes made by the caller show up in this fragment.
     */
    public static ArrayList getMainPartsList(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mainPartsList;
    }

    public static WorkOrdersSearchPartModel getPartsModel(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.partsModel;
    }

    /**
     * A new adapter and layout manager are created on every call, so any previous scroll position
     * and adapter state in the log list are dropped.
     */
    private void LoadStatusLog() {
        rcyStatusLog.setVisibility(View.VISIBLE);
        StatusLogAdapter adapter = new StatusLogAdapter(context, statusLogModelArrayList, this, true);
        LinearLayoutManager manager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        rcyStatusLog.setLayoutManager(manager);
        CommonHelper.setDefaultItemAnimator(rcyStatusLog);
        rcyStatusLog.setAdapter(adapter);
    }

    public static boolean isPhotoInfoShow(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.photoInfoShow;
    }

    public static LinearLayout getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.photosInfoLinearLayout;
    }

    public static PPMScheduleFragmentAPICall getPpmScheduleFragmentAPICall(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.ppmScheduleFragmentAPICall;
    }

    public static ProgressBar getPrgChecklist(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.prgChecklist;
    }

    public static ProgressBar getProgressBarCyclic(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.progressBar_cyclic;
    }

    public static RecyclerView getRecyclerView(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.recyclerView;
    }

    public static RefrechTokenForFragment getRefrechTokenForFragment(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.refrechTokenForFragment;
    }

    public static RecyclerView getRvSearchResult(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.rv_search_result;
    }

    public static String getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.strOnHoldEndDate;
    }

    public static String getStrPPMState(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.strPPMState;
    }

    public static String getStrSelectedMissedReason(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.strSelectedMissedReason;
    }

    public static TextView getTxtNoCheckList(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.txtNoCheckList;
    }

    public static TextView getTxtStatusLogNoDataFound(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.txtStatusLogNoDataFound;
    }

    public static TextView getTxtWoPicTitle(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.txtWoPicTitle;
    }

    public static TextView getTxtWpRef(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.txtWpRef;
    }

    public static List getWorkOrderListPictures(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.workOrderListPictures;
    }
    public static void setReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment fragment,int value) {
        fragment.ReasonOnHoldMaxGracePeriod = value;
    }

    @SuppressLint("RestrictedApi")
    private void callOffilineDone(int position) {
        strReason = "";
        // When a service report is required, the order goes through the "pause" path with no
        // success toast; otherwise it shows the success toast and uses currentDetailFlag, which
        // must already be set by the caller.
        if (isServiceReportReq) {
            getLocation("pause", position);
        } else {
            CommonHelper.showToastFromResource(context, R.string.str_work_order_success_msg, context, 1);
            getLocation(currentDetailFlag, position);
        }
    }

    public static void setSelectMissedReasonId(PPMWorkOrdersDetailsFragment fragment,int value) {
        fragment.SelectMissedReasonId = value;
    }

    /**
     * Replaces the list reference itself; the fragment then shares the caller's list.
     */
    public static void setCheckList(PPMWorkOrdersDetailsFragment fragment,ArrayList value) {
        fragment.checkList = value;
    }

    public static void setGeneralInfoShow(PPMWorkOrdersDetailsFragment fragment,boolean value) {
        fragment.generalInfoShow = value;
    }

    private void finishWorkOrders() {
        // Set before branching because callOffilineDone and the scan result path read
        // currentDetailFlag to decide which status to record.
        currentDetailFlag = "done";
        // When scanning is required, completion waits for the BarcodeActivity result under request
        // code 1; the picture and offline-done steps are skipped here.
        if (isScanNFCAvailableForDone()) {
            Intent intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent, "title");
            startActivityForResult(intent, 1);
        } else {
            // Orders flagged isDoneMRO must go through the picture prompt first; all other orders
            // complete at once with position 0.
            if (bean.isDoneMRO()) {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_complete), 1);
            } else {
                callOffilineDone(0);
            }
        }
    }

    /**
     * Only ever sets the flag to true; nothing here clears it.
     */
    public static void setCallingMissedReasonAPI(PPMWorkOrdersDetailsFragment fragment) {
        fragment.isCallingMissedReasonAPI = true;
    }

    private void getSearchData() {
        // The timer is replaced before scheduling, so each call starts from whatever d_2.s returns
        // for the previous timer rather than reusing it directly.
        timer = d_2.s(timer);
        // Search only once at least two characters have been typed
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PPMWorkOrdersDetailsFragment.getEdtSearch(PPMWorkOrdersDetailsFragment.this).getText().length() >= 2) {
                    getSerchResult(PPMWorkOrdersDetailsFragment.getEdtSearch(PPMWorkOrdersDetailsFragment.this).getText().toString());
                }
            }
        }, 1000L);
    }


    public static int getCurrentPPMId(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.CurrentPPMId;
    }

    /**
     * One-way switch; once set, the fragment stays in dashboard mode for its lifetime.
     */
    public static void setDashboard(PPMWorkOrdersDetailsFragment fragment) {
        fragment.isDashboard = true;
    }

    public static int getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.OnHoldMaxGracePeriod;
    }

    public static void setPartShow(PPMWorkOrdersDetailsFragment fragment,boolean value) {
        fragment.isPartShow = value;
    }

}
