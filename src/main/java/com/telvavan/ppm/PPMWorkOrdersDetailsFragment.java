/*
 * Drives the detail screen of one preventive maintenance work order held in the local database:
 * initView loads the order into bean and wires the checklist, picture, parts and status-log
 * sections, and onStart fetches the part lines and lays out the action buttons. Accept, start,
 * resume, release, on-hold and finish are written through DatabaseHelper, most of them via
 * getLocation, which hands the target status to PPMStatusLocationTask;
 * setLocationDataInTimeSheetWithStatus turns a located status into a flag change, a timesheet row
 * and a status log entry. On-hold and missed-reason flows fetch configuration and reasons first,
 * and each reply returns to onAPIResponse by its tag. FlagStatus, AcceptStatus, currentDetailFlag
 * and the loading dialog mDialog are shared by all these paths.
 */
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
import com.telvavan.utils.SharedHelpers;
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
import android.Manifest;
import android.app.DatePickerDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists_version_two.RefreshActivity;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.utils.constantvalues;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.Group;
import com.telvavan.workorders.models.TimesheetModel;
import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;
import query.RequestParams;

/**
 * Implements the callback interfaces of the checklist and picture adapters, the attachment
 * chooser, the part search adapter, the parts, token, schedule and generic REST helpers and the
 * status-log adapter, so replies from all of them arrive as methods of this fragment and act on
 * its fields directly.
 */
public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse,
        RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {

    /**
     * Request code for a photo attached to one checklist item; onActivityResult matches the
     * literal 206 and openCameraToImageForCheckList sends the literal too, so changing this
     * constant alone reroutes nothing.
     */
    public static final int CAMERA_IMAGE_CHECKLIST_REQUEST_CODE = 206;
    /**
     * Matches the literal 200 passed in requestPermission when asking for location access.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Matches the literal 102 used when asking for storage read access before opening the gallery.
     */
    public static final int IMAGE_PERMISSION_CODE = 102;

    /**
     * Request code for the start or finish photo taken after showCameraAlert; the handler for 205
     * decides which one by currentDetailFlag.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    /**
     * Request codes for a before or after work-order picture, from the camera (207) or picked from
     * the gallery (208); both handlers tag the stored row with workOrderImageType and
     * workOrderImageCapture.
     */
    public static final int CAMERA_IMAGE_WORKORDER_REQUEST_CODE = 207;
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;

    /**
     * Static, so the value is shared by every instance of this fragment and outlives the view.
     */
    public static ProgressBar barAnsweredOrder;
    /**
     * Holds only the items of the last checklist group read in
     * getQuestionfromServerBasedChecklist, since it is replaced for each group.
     */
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
    /**
     * The local order row, read by orderUniqId in initView and again in setTitleValue; almost
     * every method dereferences it, so nothing that uses it may run before initView.
     */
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
    /**
     * Local database key from the "OrderUniqId" argument (0 when absent); picture, timesheet, PPM
     * status and part calls use it, while accept and flag updates use the string key strOrderId.
     */
    int orderUniqId;
    private TextView txtNoCheckList, txtNoWorkOrderListPicture, txtNoChecklistPicture, txtNoMainPartsList;

    List<String> expandableListTitle;
    LinkedHashMap<String, List<WorkOrderGeneralInfo>> expandableListDetail;
    WorkOrderCustomExpandableListAdapter workOrderCustomExpandableListAdapter;
    List<WorkOrderGeneralInfo> workOrderGeneralInfoList = new ArrayList<>();
    private List<CheckListBean> checkList = new ArrayList<>();

    /**
     * The last picture row inserted by onActivityResult.
     */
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
    /**
     * The three picture lists are cleared and refilled from the database each time their
     * forConstruct method runs, so they mirror stored rows rather than accumulate.
     */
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
    /**
     * Last part built from a search reply; each result row is created here first and then appended
     * to arrObj.
     */
    private WorkOrdersSearchPartModel partsModel;
    /**
     * arrSelectedPartLists holds the parts picked in the add dialog, or in edit mode the main
     * adapter's list; mainPartsList holds the order's part lines filled by getLineIdsData and is
     * recreated in onStart.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists, mainPartsList;
    /**
     * Search results shown in the add-part dialog; created by loadRecylerview and cleared whenever
     * the search text reaches two characters.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    boolean isAccept = false;
    /**
     * The parts being sent by the create, edit or used-quantity chains; each chain walks it by
     * index, one request per reply.
     */
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    /**
     * Set when helper.isOrderSubmitted returns a positive count while the checklist is loaded.
     */
    boolean isUpdated = false;
    /**
     * Whether the order has been accepted; every assignment re-reads it from the database after a
     * write, so setBottomContainer always lays out from the stored value.
     */
    boolean AcceptStatus = false;
    /**
     * Whether the selected on-hold reason may use the configuration's maximum grace period instead
     * of its own; set by the reason spinner.
     */
    boolean isCanOverride;
    boolean viewComponent = false;
    /**
     * Local workflow state of the order: 0 accepted or released, 1 in progress, 2 on hold, 3 done,
     * as written by the accept code and setLocationDataInTimeSheetWithStatus. SelectedPosition is
     * the page shown in the picture gallery.
     */
    int FlagStatus = 0, SelectedPosition;
    /**
     * Free-text remark from the on-hold or missed-reason dialog; cleared before resume and finish
     * so a stale remark is not written into the next timesheet row.
     */
    String strReason="";
    /**
     * The status the current action is heading for, "in_progress" or "done"; the photo handler,
     * callOfflineStartOrder, callOffilineDone and the service-report branches all branch on it.
     */
    String currentDetailFlag = "";
    /**
     * isWpRefValidate is true when the "52_week_ppm_wp_reference" sub-module is enabled;
     * isMissedReasonFlag comes from the "is_missed_reason" argument and, together with
     * isPerformMissedPPM, picks the missed-PPM actions.
     */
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
    /**
     * strResumeStatus is "pausetoresume" only between a resume tap and the next in-progress
     * update, so the status log records a resume instead of a start; strWorkPermitRef is the
     * entered or prefilled work permit reference.
     */
    String strResumeStatus = "", strWorkPermitRef = "";
    /**
     * Latitude and longitude are split from the located string in
     * setLocationDataInTimeSheetWithStatus and stored with each timesheet row.
     */
    String strOrderId, strLatitude, strLongitude;
    /**
     * strOnHoldDesc is the description of the on-hold reason chosen in the spinner.
     */
    String strMessageIds, strOnHoldDesc;
    /**
     * "BWOP" for before or "AWOP" for after pictures; stored as the checklist id of the upload
     * row, and the two picture strips split on "AWOP".
     */
    public String workOrderImageType = "BWOP";
    /**
     * "before" or "after", stored with the upload row and used by getPPMImages to pick which rows
     * a strip reads.
     */
    public String workOrderImageCapture = "";
    /**
     * The one loading dialog; each network or location step replaces it, and the reply handlers
     * dismiss whichever instance is current, so a handler must not run before one has been
     * assigned.
     */
    private Dialog mDialog;
    /**
     * Debounce timer for the part search; replaced through SharedHelpers.restartTimer each time a
     * keystroke triggers a search.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000;
    /**
     * Today's date, captured when the on-hold end-date picker opens and used as its initial
     * selection.
     */
    private int     mYear, mMonth, mDay;
    /**
     * strStartDate and strEndDate are the UTC stamps of the last timesheet row; strAlertStatusFlag
     * is "release" or "pause" and decides what Yes does in showWorkOrderStatus and whether a pause
     * is logged when a service report is required.
     */
    String strEndDate, strStartDate, strAlertStatusFlag = "";
    /**
     * Indexes into getAddedPartsList for the create/edit chain and the used-quantity chain; each
     * reply increments the matching counter and sends the next part.
     */
    int CreatePartsCount,UpdatePartsCount;
    /**
     * Set once used quantities for all part lines have been sent, after which finishing skips the
     * used-quantity check.
     */
    private boolean isUpdateFinishParts = false;
    /**
     * Mirrors the checkbox of the finish-parts dialog; used quantities are sent only when it is
     * true.
     */
    boolean isCheckedMark = false;
    /**
     * Reason rows behind the current reason spinner; listOfReasonTypes has a placeholder at index
     * 0, so spinner position p maps to arrlistOfReasonTypes entry p - 1. The on-hold and
     * missed-reason dialogs share both fields and each rebuilds them.
     */
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;
    List<String>                listOfReasonTypes;
    APICallWorkOrderPartsFragment   apiCall;
    private File mCapturedFile;
    private Uri mCaputredFileUri;
    private boolean isShowStatusLog = false;
    /**
     * Access level from the PPM configuration ("instance", "company" or "site") that selects the
     * domain used when fetching reasons.
     */
    private String strReasonAccessLevel= "";
    private LinearLayout layoutReasonType,layoutPauseReason;
    /**
     * From the configuration reply; together with isOnHoldIndividualApprovalReq it decides whether
     * an on-hold is only a request waiting for approval.
     */
    private boolean isOnHoldApprovalRequired = false;
    private TextView txtPauseReason, txtPauseReasonType;
    /**
     * Days an on-hold may last past the PPM end date according to the configuration;
     * ReasonOnHoldMaxGracePeriod is the selected reason's own limit, and 0 in either means that
     * source sets no limit.
     */
    private int OnHoldMaxGracePeriod = 0;
    String strSelectedReasonType = "";
    String strSelectedReason = "";
    private String strServiceReportReason = "";
    /**
     * The on-hold end date as picked or computed in "d/M/yyyy" form; writePPMOnHoldDeatils
     * overwrites it with a UTC timestamp when sending.
     */
    private String strOnHoldEndDate = "";
    private int ReasonOnHoldMaxGracePeriod = 0;
    private boolean isPartShow = false;
    /**
     * The PPM end date in "yyyy-MM-dd"; on-hold end dates and date-picker limits are counted from
     * it, and a value in any other form makes those parsers throw.
     */
    String strPPMEndDate = "";
    /**
     * Id of the scheduled PPM record; the on-hold and missed-reason writes send it as their ids,
     * and the status log uses it when the order has no help-desk id.
     */
    private int CurrentPPMId = 0;
    /**
     * "missed" selects the missed-PPM layouts in setBottomContainer; it is re-read from the
     * database after a missed reason is saved.
     */
    private String strPPMState = "";
    /**
     * Missed reasons as a JSON array string, first from the "missed_reasons_list" argument and
     * then replaced by the server list just before the missed-reason dialog opens.
     */
    private String strMissedReasonsList = "";
    private String strSelectedMissedReason = "";
    private int SelectMissedReasonId = 0;
    private boolean isServiceReportReq = false;
    /**
     * On-hold reasons from the last "on_hold_reasons" reply; getReasonDialog reads it, so that
     * dialog must open only after the reply.
     */
    private JSONArray arrOnHoldReasonData;
    /**
     * Set by the No button of the completion dialog so the refresh result (request 500) navigates
     * to the PPM dashboard instead of going back.
     */
    private boolean isDashboard = false;
    /**
     * False when the computed on-hold end date has already passed, which turns the reason dialog's
     * OK into a plain close.
     */
    boolean isSubmit = false;
    private TextView txtPerformedBy;


    private APICallBacksFragment apiCallBackResponse;
    /**
     * True while an on-hold request waits for approval; in that state the pause write leaves the
     * server state unchanged and flag 1 shows the pending message.
     */
    private boolean isOnHoldRequested=false;
    private boolean isOnHoldIndividualApprovalReq=false;
    /**
     * On-hold end date shown on screen, first from the argument and then from the reason dialog.
     */
    private String strGetOnHoldEndDate="";
    /**
     * Tells the PPM configuration reply whether to go on to missed reasons (true) or on-hold
     * reasons (false).
     */
    private boolean isCallingMissedReasonAPI = false;


    /**
     * When true, an on-hold always starts by fetching the configuration, whatever the approval
     * flags say.
     */
    private boolean isCurrentWeekView=false;
    private TextView txtPPMStatus,txtMaintenanceTeam;
    private boolean isServiceReportOverride=false,isPerformMissedPPM=false;
    /**
     * Service-report settings (grace period in days, reason id and name), read from stored
     * settings in setServiceReportReason and overwritten by the configuration reply when it
     * carries a reason.
     */
    private int ServiceReportGracePeriod=0,MainConfigServiceReportReasonId=0;
    private String MainConfigServiceReportReason="";


    /**
     * These static accessors, setters and triggers let the anonymous listeners below read and
     * write fields and reach private methods; they act on the live fields, so each read sees
     * whatever the last flow stored.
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

    public static void triggerSetLocationDataInTimeSheetWithStatus(PPMWorkOrdersDetailsFragment fragment, String strLocation, String strStatus, int statusCode) {
        fragment.setLocationDataInTimeSheetWithStatus(strLocation, strStatus, statusCode);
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

    public static ArrayList getMainPartsList(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.mainPartsList;
    }

    public static WorkOrdersSearchPartModel getPartsModel(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.partsModel;
    }

    /**
     * Builds a fresh adapter over statusLogModelArrayList each time, so it must run after
     * onStatusLogResponse has filled that list.
     */
    private void LoadStatusLog() {
        rcyStatusLog.setVisibility(View.VISIBLE);
        StatusLogAdapter adapter = new StatusLogAdapter(context, statusLogModelArrayList, this, true);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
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
    /**
     * Stores the selected reason's grace period; the reason spinner calls this before it computes
     * the end date.
     */
    public static void setReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment fragment,int value) {
        fragment.ReasonOnHoldMaxGracePeriod = value;
    }

    /**
     * With a service report required, finishing goes through "pause" instead of "done", so the
     * order is put on hold under the service-report reason; otherwise the success toast is shown
     * and currentDetailFlag, "done" on the finish path, is used. position is passed on as the
     * status code.
     */
    @SuppressLint("RestrictedApi")
    private void callOffilineDone(int position) {
        strReason = "";
        if (isServiceReportReq) {
            getLocation("pause", position);
        } else {
            CommonHelper.showToastFromResource(context, R.string.str_work_order_success_msg, context, Toast.LENGTH_LONG);
            getLocation(currentDetailFlag, position);
        }
    }

    public static void setSelectMissedReasonId(PPMWorkOrdersDetailsFragment fragment,int value) {
        fragment.SelectMissedReasonId = value;
    }

    public static void setCheckList(PPMWorkOrdersDetailsFragment fragment,ArrayList value) {
        fragment.checkList = value;
    }

    public static void setGeneralInfoShow(PPMWorkOrdersDetailsFragment fragment,boolean value) {
        fragment.generalInfoShow = value;
    }

    /**
     * Sets the target to "done" first, because the scan and photo results read currentDetailFlag.
     * A required QR or NFC scan opens the scanner with request 1; otherwise a required finish
     * photo opens the camera prompt; otherwise the order is finished at once.
     */
    private void finishWorkOrders() {
        currentDetailFlag = "done";
        if (isScanNFCAvailableForDone()) {
            Intent intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent, "title");
            startActivityForResult(intent, 1);
        } else {
            if (bean.isDoneMRO()) {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_complete), 1);
            } else {
                callOffilineDone(0);
            }
        }
    }

    /**
     * Only ever sets the flag; the pause button clears it before its own configuration fetch.
     */
    public static void setCallingMissedReasonAPI(PPMWorkOrdersDetailsFragment fragment) {
        fragment.isCallingMissedReasonAPI = true;
    }

    private void getSearchData() {
        // The timer is replaced before scheduling, so each call starts from whatever SharedHelpers.restartTimer returns
        // for the previous timer rather than reusing it directly.
        timer = SharedHelpers.restartTimer(timer);
        // Search only once at least two characters have been typed
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Rechecked when the timer fires, because the text may have dropped below two
                // characters during the one-second wait.
                if (PPMWorkOrdersDetailsFragment.this.edtSearch.getText().length() >= 2) {
                    getSerchResult(PPMWorkOrdersDetailsFragment.this.edtSearch.getText().toString());
                }
            }
        }, 1000L);
    }


    public static int getCurrentPPMId(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.CurrentPPMId;
    }

    public static void setDashboard(PPMWorkOrdersDetailsFragment fragment) {
        fragment.isDashboard = true;
    }

    public static int getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment fragment) {
        return fragment.OnHoldMaxGracePeriod;
    }

    public static void setPartShow(PPMWorkOrdersDetailsFragment fragment,boolean value) {
        fragment.isPartShow = value;
    }



    /**
     * Reads the arguments and the order row, finds and wires the views and starts the deferred
     * checklist load; it depends on context and the API helpers created in onCreateView, and
     * onStart relies on bean being set here.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(context);
        requestPermission();
        location = new CaptureCurrentLocation(context);
        preferences = new IfmpPreference(context);
        // Several string arguments read here are dereferenced without null checks further down
        // (the PPM state, missed reason and reject reason among them), so callers must supply
        // them, as empty strings when there is nothing to show.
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
        // Picture add buttons start hidden; loadExistingPPMOperations shows them only while the
        // order is in progress.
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

        // The photo section starts collapsed with photoInfoShow false; the attach-documents
        // permission further down may make it visible without changing the flag, so the first
        // header tap still runs the expand branch.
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
        // Missed reason and remark appear only when a reason exists and the PPM state is "missed".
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
        // is why the module loops below check arrPackageData for null first.
        String responseArray = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        arrPackageData = new Gson().fromJson(responseArray, new TypeToken<List<MainResponse>>() {
        }.getType());

        layoutAfterWOImages = view.findViewById(R.id.layout_after_picture_deatils);
        layoutChecklistImages = view.findViewById(R.id.layout_checklist_picture_details);
        txtWoPicTitle = view.findViewById(R.id.txt_wo_pic_title);
        // Expanding rebuilds all three picture strips from the database. For a done order with no
        // stored pictures at all, it also fetches the order's attachments from the server, whose
        // reply replaces the before-work strip with a PartsAdapter.
        photosTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PPMWorkOrdersDetailsFragment.isPhotoInfoShow(PPMWorkOrdersDetailsFragment.this)) {
                    forConstructChecklistsImages();
                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();
                    // Only a done order can need the server fallback; an open order just expands
                    // with whatever is stored.
                    if (bean.getmStatus().equalsIgnoreCase("done")) {
                        if (PPMWorkOrdersDetailsFragment.this.checkListPictures.size() == 0 &&
                                PPMWorkOrdersDetailsFragment.getWorkOrderListPictures(PPMWorkOrdersDetailsFragment.this).size() == 0 &&
                                PPMWorkOrdersDetailsFragment.this.afterWorkOrderListPictures.size() == 0) {
                            PPMWorkOrdersDetailsFragment.getLayoutAfterWOImages(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getLayoutChecklistImages(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getTxtWoPicTitle(PPMWorkOrdersDetailsFragment.this).setText("Work Order Pictures");
                            PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.this.photoInfoShow = true;
                            txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                            callManulListForEquRAssetIDfromServer(bean.getmId());
                        } else {
                            PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.this.photoInfoShow = true;
                            txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                        }
                    } else {
                        PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                        PPMWorkOrdersDetailsFragment.this.photoInfoShow = true;
                        txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    }
                } else {
                    PPMWorkOrdersDetailsFragment.getPhotosInfoLinearLayout(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.this.photoInfoShow = false;
                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }
            }
        });
        TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        // Toggles the general section and its arrow icon; generalInfoShow starts true, so the
        // first tap collapses it.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PPMWorkOrdersDetailsFragment.this.generalInfoShow) {
                    PPMWorkOrdersDetailsFragment.this.generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    PPMWorkOrdersDetailsFragment.setGeneralInfoShow(PPMWorkOrdersDetailsFragment.this, true);
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                } else {
                    PPMWorkOrdersDetailsFragment.this.generalInfoLinearLayout.setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.setGeneralInfoShow(PPMWorkOrdersDetailsFragment.this, false);
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }
            }
        });

        RelativeLayout partsTitleRelativeLayout = view.findViewById(R.id.layout_parts);
        LinearLayout partsInfoLinearLayout = view.findViewById(R.id.layout_parts_content);
        TextView txtPartsInfo = view.findViewById(R.id.txt_order_parts);
        // Toggles the parts section; isPartShow starts false, so the first tap expands it.
        partsTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PPMWorkOrdersDetailsFragment.this.isPartShow) {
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

        // The before and after buttons differ only in the type and capture tags they set before
        // the chooser opens; onItemClick(String) then opens the camera (207) or the gallery (208),
        // whose handlers store those tags.
        addWorkOrderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // For a missed PPM the button either starts the missed-reason flow or accepts locally; in
        // any other state it accepts locally.
        btnAcceptOrders.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strCurrentPPMState = PPMWorkOrdersDetailsFragment.getStrPPMState(PPMWorkOrdersDetailsFragment.this);
                if (strCurrentPPMState.equalsIgnoreCase("missed")) {
                    // The two clauses together hold whenever isMissedReasonFlag is true, whatever
                    // isPerformMissedPPM is. For example perform=false, reason=true fetches the
                    // configuration and then the missed-reason list; perform=true, reason=false
                    // accepts locally, or once accepted asks for a reason; with both false nothing
                    // happens.
                    if ((PPMWorkOrdersDetailsFragment.this.isPerformMissedPPM
                            && PPMWorkOrdersDetailsFragment.this.isMissedReasonFlag) ||
                            (!PPMWorkOrdersDetailsFragment.this.isPerformMissedPPM
                                    && PPMWorkOrdersDetailsFragment.this.isMissedReasonFlag)) {
                        //set calling API flag for missed reason
                        PPMWorkOrdersDetailsFragment.setCallingMissedReasonAPI(PPMWorkOrdersDetailsFragment.this);
                        PPMWorkOrdersDetailsFragment.this.callPPMOnHoldConfiguration();
                    } else if (PPMWorkOrdersDetailsFragment.this.isPerformMissedPPM
                            && !PPMWorkOrdersDetailsFragment.this.isMissedReasonFlag) {
                        if (AcceptStatus) {
                            PPMWorkOrdersDetailsFragment.setCallingMissedReasonAPI(PPMWorkOrdersDetailsFragment.this);
                            PPMWorkOrdersDetailsFragment.this.callPPMOnHoldConfiguration();
                        } else {
                            // Local accept: assign the order to the logged-in employee, set the
                            // accept flag and flag 0 "assigned", re-read AcceptStatus so
                            // setBottomContainer sees the stored value, mark the PPM "In Progress"
                            // and log the change.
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

        // bean is loaded here, after listeners that use it were registered; they read it only when
        // tapped, by which time it is set.
        bean = helper.getOrderDetails("" + orderUniqId);

        TextView headerTextView = view.findViewById(R.id.txt_header_work_order_name);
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
        // A missing argument makes getString return null and the next line throw, so callers pass
        // an empty string when there is no reject reason.
        String strOnHoldRequestRejectReason =
                getArguments().getString("ppm_on_hold_request_reject_reason");
        if (!strOnHoldRequestRejectReason.equalsIgnoreCase("")) {
            layoutOnHoldRequestRejectReason.setVisibility(View.VISIBLE);
            txtOnHoldRequestRejectReason.setText(getArguments()
                    .getString("ppm_on_hold_request_reject_reason"));
        }

        Utils.getCurrentInDateTime();

        layoutFirstMenu = view.findViewById(R.id.layout_first_menu);
        layoutSecondMenu = view.findViewById(R.id.layout_second_menu);
        layoutThirdMenu = view.findViewById(R.id.layout_third_menu);

        // Initial checklist visibility from the stored state: flags 1 and 3 show it, 0 and 2 keep
        // its space but hide it, and an unaccepted order at flag 3 hides the accept button.
        // setBottomContainer refines all of this in onStart.
        AcceptStatus = helper.getAcceptStatus(strOrderId);
        FlagStatus = helper.getFlagStatus(strOrderId);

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

            if (FlagStatus == 3) {
                btnAcceptOrders.setVisibility(View.GONE);
            }
        }

        txtWorkOrderLock = view.findViewById(R.id.txt_work_order_lock);
        // Must follow the lookup of the three menus and the checklist layout, since it may hide
        // them.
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

        // Known issue types map to localized or fixed labels and anything else shows blank; a null
        // type would throw here.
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

        // Each branch hides the view-ticket button, so it stays hidden for every preventive type
        // and help-desk id.
        if (!strPreventiveType.equalsIgnoreCase("pm")) {
            if (!strHelpDeskId.equalsIgnoreCase("")) {
                btnViewTicket.setVisibility(View.GONE);
            } else {
                btnViewTicket.setVisibility(View.GONE);
            }
        } else {
            btnViewTicket.setVisibility(View.GONE);
        }

        // Needs the pause-reason views found near the top of this method.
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


        // A work-orders module that lists "wo_workorders_addcomments" sets viewComponent, which is
        // passed as "view" when the comments screen opens; the module list is null when nothing
        // was stored, hence the check.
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

        // The attach-documents sub-module makes the photo section visible.
        if (arrPackageData != null) {
            for (int i = 0; i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_attachdocuments")) {
                            photosInfoLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // The work permit row appears only for External incidents with the sub-module enabled. An
        // open order with no reference yet is prefilled from the issue type, which also fills
        // strWorkPermitRef so checkPPMExternal will not ask again; a done order shows it
        // read-only, with its icon and click listener removed.
        isWpRefValidate = isWPRefValidate();
        if (isWpRefValidate && bean.getStrIncident().equalsIgnoreCase("External")) {
            layoutWpRef.setVisibility(View.VISIBLE);
            if (strWorkPermitRef.equalsIgnoreCase("") && !bean.getmStatus().equalsIgnoreCase("done")) {
                txtWpRef.setText("-");
                if (!bean.getStrIssueType().equalsIgnoreCase("")) {
                    txtWpRef.setText(bean.getStrIssueType());
                    strWorkPermitRef = bean.getStrIssueType();
                }
            } else if (bean.getmStatus().equalsIgnoreCase("done")) {
                txtWpRef.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                txtWpRef.setText(bean.getStrIssueType());
                txtWpRef.setOnClickListener(null);
            }
        } else {
            layoutWpRef.setVisibility(View.GONE);
        }

        // Posting defers the checklist load until after onCreateView has returned; the database
        // work still runs on the main thread.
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
        // Each expansion fetches the status log again. The help-desk id is used when present and
        // must then be numeric for parseInt; otherwise the PPM id is used.
        layoutStatusLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PPMWorkOrdersDetailsFragment.this.isShowStatusLog){
                    PPMWorkOrdersDetailsFragment.getLayoutStatusLogDetails(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.getTxtStatusLogNoDataFound(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.this.isShowStatusLog = false;
                    txtStatusLog.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }else {
                    PPMWorkOrdersDetailsFragment.getLayoutStatusLogDetails(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                    PPMWorkOrdersDetailsFragment.this.isShowStatusLog = true;
                    txtStatusLog.setCompoundDrawablesWithIntrinsicBounds(
                            null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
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

        // Loads the stored service-report configuration so the finish path has a reason and grace
        // period before any configuration reply arrives.
        setServiceReportReason();
    }

    /**
     * Binds the flat checklist of group headers and items to CheckListAdapter, together with
     * FlagStatus, strOrderId and orderUniqId; on success it hides the checklist spinner and shows
     * the details content.
     */
    public void LoadDataForeLayout() {
        try {
            mAdapter = new CheckListAdapter(checkList, context, FlagStatus, strOrderId, this, orderUniqId);
            linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Caching as many views as there are rows keeps each row's inputs bound while the list
            // scrolls.
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            prgChecklist.setVisibility(View.GONE);
            layoutOrderDetailsContent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // An exception here is only logged, leaving the checklist spinner visible and the
            // content hidden.
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    private void setCurrentPPMState() {
        // An empty help-desk id leaves the status label as it is. A non-numeric one makes
        // parseInt throw.
        if (bean.getStrHelpDeskId().equalsIgnoreCase("")) {
            return;
        }
        // Each known status gets its own colour; "Completed" hides the label and "pause" is shown
        // as "On-Hold", while any other value is shown as stored with no colour change.
        String currentPPMStatus = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));
        txtPPMStatus.setText(currentPPMStatus);
        if (currentPPMStatus.equalsIgnoreCase("Upcoming")) {
            CommonHelper.setTextViewColor(context, R.color.colorMailRoomDevliver, txtPPMStatus);
        } else if (currentPPMStatus.equalsIgnoreCase("Missed")) {
            CommonHelper.setTextViewColor(context, R.color.color_red, txtPPMStatus);
        } else if (currentPPMStatus.equalsIgnoreCase("In Progress")) {
            CommonHelper.setTextViewColor(context, R.color.colorWorkOrderPerdictive, txtPPMStatus);
        } else if (currentPPMStatus.equalsIgnoreCase("Completed")) {
            txtPPMStatus.setVisibility(View.GONE);
        } else if (currentPPMStatus.equalsIgnoreCase("pause")) {
            txtPPMStatus.setText("On-Hold");
            CommonHelper.setTextViewColor(context, R.color.color_high, txtPPMStatus);
        }
    }

    // strLocation holds "latitude,longitude"
    private void setLocationDataInTimeSheetWithStatus(String strLocation, String strStatus, int statusCode) {
        // Runs once the location is known: closes the loading dialog, stamps a timesheet row and
        // applies the status. strStatus picks the branch: "in_progress" sets flag 1, "ready" flag
        // 0, "pause" flag 2 unless approval is pending, and "done" flag 3, each followed by
        // setBottomContainer.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        // A string without a comma makes the read of the second element throw.
        String[] latLng = strLocation.split(",");
        strLatitude = latLng[0];
        strLongitude = latLng[1];
        Calendar calendar = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String strTimeSheetStartTime = ApplicationSettings.read(Utils.TIMESHEETSTARTTIME, "");
        // Both stamps are UTC "yyyy-MM-dd HH:mm:ss". The start is the stored timesheet start when
        // one exists, otherwise now, so a row written right after start or resume, which clear the
        // stored start, has equal start and end.
        strStartDate = strTimeSheetStartTime == null || strTimeSheetStartTime.equalsIgnoreCase("") ? df.format(calendar.getTime()) : strTimeSheetStartTime;
        strEndDate = df.format(calendar.getTime());
        // Every call writes a fresh timesheet id, so rows are never merged.
        String strTimeSheetId = UUID.randomUUID().toString();
        // Flag 1 is written and then re-read into FlagStatus, because setBottomContainer lays out
        // from the field.
        if (strStatus.equalsIgnoreCase("in_progress")) {
            helper.updateFlagStatus(this.strOrderId, 1, currentDetailFlag, statusCode, 1);
            TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
            helper.insertTimeSheetData(timesheetModel);
            FlagStatus = helper.getFlagStatus(this.strOrderId);
            helper.updatePPMStatus(orderUniqId, "In Progress");
            // A resume logs "pausetoresume" and a first start logs "in_progress"; the marker is
            // then cleared so the next start logs normally.
            if (strResumeStatus.equalsIgnoreCase("pausetoresume"))
                helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pausetoresume", ""));
            else
                helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "in_progress", ""));
            strResumeStatus = "";
            setBottomContainer();
        }
        // Release returns the order to flag 0; with a help-desk id, the PPM goes back to
        // "Upcoming" and the log records the status it had before.
        if (strStatus.equalsIgnoreCase("ready")) {
            helper.updateFlagStatus(this.strOrderId, 0, strStatus, statusCode, 1);
            TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
            helper.insertTimeSheetData(timesheetModel);
            FlagStatus = helper.getFlagStatus(this.strOrderId);
            if (!bean.getStrHelpDeskId().equalsIgnoreCase("")) {
                String previousPPMStatus = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));
                helper.updatePPMStatus(orderUniqId, "Upcoming");
                helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "ready", previousPPMStatus));
            }
            // Re-read because the release may have changed the stored accept flag, and
            // setBottomContainer lays out from it.
            AcceptStatus = helper.getAcceptStatus(this.strOrderId);
            setBottomContainer();
        } else if (strStatus.equalsIgnoreCase("pause")) {
            // With approval pending, only the reason fields are refreshed: no flag change,
            // timesheet row or log entry is written, so the order keeps its current flag and the
            // pending message stays.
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
                if (strReason.equalsIgnoreCase("")) {
                    txtPauseReason.setText("-");
                }
                txtPauseReasonType.setText(strSelectedReason);
                txtOnHoldEndDate.setText(strGetOnHoldEndDate);
                helper.updatePPMStatus(orderUniqId, "Pause");
                // With a service report required, a finish arrives here as "pause" while
                // currentDetailFlag is still "done": the log and pause details use the configured
                // service-report reason when its id is non-zero, else a placeholder with id "0",
                // and the method returns after asking whether to start another job, skipping the
                // on-hold toast.
                if (isServiceReportReq) {
                    if (currentDetailFlag.equalsIgnoreCase("done")) {
                        if (MainConfigServiceReportReasonId != 0) {
                            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", MainConfigServiceReportReason));
                            helper.updatePauseReasonDetails(this.strOrderId, "" + MainConfigServiceReportReasonId, "Upload service report and close the work order", MainConfigServiceReportReason);
                        } else {
                            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", "Upload service report and close the work order"));
                            helper.updatePauseReasonDetails(this.strOrderId, "0", "Upload service report and close the work order", MainConfigServiceReportReason);
                        }
                        // A grace period of 7, for example, names the upload deadline that
                        // PPMUtils computes from the PPM end date plus 7 days; with 0 the message
                        // gives no deadline.
                        String msg = ServiceReportGracePeriod != 0
                                ? "You have completed this work order. A service report needs to be uploaded by "
                                + PPMUtils.getServiceReportEndDateMsg(strPPMEndDate, ServiceReportGracePeriod)
                                + ", and it will be placed on hold until then. Contact your reporting authority.\n\nWould you like to start another job?"
                                : "You have completed this work order. A service report needs to be uploaded and it will be placed on hold until then. Contact your reporting authority.\n\nWould you like to start another job?";
                        showAcceptAlertDialog(context, context.getResources().getString(R.string.str_finish_order_title), msg, 2);
                        return;
                    }
                    // With a service report required but outside the finish path, a pause is
                    // logged only when it came from the on-hold confirmation, which sets
                    // strAlertStatusFlag to "pause".
                    if (!strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        return;
                    }
                    helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", strSelectedReason));
                    helper.updatePauseReasonDetails(this.strOrderId, strSelectedReasonType, strReason, strSelectedReason);
                } else {
                    helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "pause", strSelectedReason));
                    helper.updatePauseReasonDetails(this.strOrderId, strSelectedReasonType, strReason, strSelectedReason);
                }
                // Shown only after a pause that was applied directly, not for a pending request.
                CommonHelper.showToastFromResource(context, R.string.str_pause_hold, context, Toast.LENGTH_LONG);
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
            // Runs for both pause cases, so the pending-only refresh also redraws the buttons.
            setBottomContainer();
        } else if (strStatus.equalsIgnoreCase("done")) {
            helper.updateFlagStatus(this.strOrderId, 3, strStatus, statusCode, 1);
            helper.updatePPMStatus(orderUniqId, "Completed");
            TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, strTimeSheetId);
            helper.insertTimeSheetData(timesheetModel);
            FlagStatus = helper.getFlagStatus(this.strOrderId);
            helper.insertPPMStatusLog(PPMUtils.constructStatus(orderUniqId, "done", strSelectedReason));
            setBottomContainer();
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
     * Only an action equal to "Start Order", ignoring case, starts work; any other text leaves the
     * screen, to the dashboard when FROM is "helpdesk" or "helpdesk1", otherwise by going back.
     */
    private void startWorkOrders(String strAction) {
        if (strAction.equalsIgnoreCase("Start Order")) {
            isAccept = false;
            currentDetailFlag = "in_progress";
            // A required scan clears the stored timesheet id and start time first, so the
            // timesheet after the scan starts at the scan time; the scanner result arrives as
            // request 0.
            if (isScanNFCAvailableForStart()) {
                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                Intent intent = new Intent(context, BarcodeActivity.class);
                CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                startActivityForResult(intent, 0);
            } else if (bean.isStartMRO()) {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture),
                        context.getResources().getString(R.string.str_order_take_picture_start), 1);
            } else {
                Utils.isNetworkAvailable(context);
                callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
            }
        } else {
            String from = ApplicationSettings.read(Utils.FROM, "");
            if (from.equalsIgnoreCase("helpdesk")) {
                startActivity(new Intent(context, DashboardActivity.class));
            } else if (from.equalsIgnoreCase("helpdesk1")) {
                startActivity(new Intent(context, DashboardActivity.class));
            } else {
                String current = ApplicationSettings.read(Utils.FROM, "");
                ApplicationSettings.write(Utils.FROM, current);
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        }
    }


    /**
     * Fills the general section from bean; priority codes "0" to "3" map to low, normal, high and
     * breakdown, and any other code leaves the previous text.
     */
    public void addViewData()
    {

        locationTextView.setText(bean.getmLocation());
        categoryTextView.setText(capitaliseName(bean.getmCategory()));
        if (bean.getmPriority().equalsIgnoreCase("0")) {
            CommonHelper.setTextFromResource(context, R.string.txt_low,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("1")) {
            CommonHelper.setTextFromResource(context, R.string.txt_normal,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("2")) {
            CommonHelper.setTextFromResource(context, R.string.txt_high,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("3")) {
            CommonHelper.setTextFromResource(context, R.string.txt_breakdown,priorityTextView);
        }
        assetNumberTextView.setText(bean.getStrQrCode());
        vendorTextView.setText("-");

        // The pause reason, type and end-date rows show only when a reason is stored; an empty
        // remark shows as "-".
        if (bean.getStrSelectedReason() != null && !bean.getStrSelectedReason().equalsIgnoreCase("")) {
            layoutPauseReason.setVisibility(View.VISIBLE);
            layoutReasonType.setVisibility(View.VISIBLE);
            layoutOnHoldEndDate.setVisibility(View.VISIBLE);
            txtPauseReason.setText(bean.getStrReason());
            if(bean.getStrReason().equalsIgnoreCase(""))
            {
                txtPauseReason.setText("-");
            }
            txtPauseReasonType.setText(bean.getStrSelectedReason());
            txtOnHoldEndDate.setText(strGetOnHoldEndDate);
        } else {
            layoutPauseReason.setVisibility(View.GONE);
            layoutReasonType.setVisibility(View.GONE);
            layoutOnHoldEndDate.setVisibility(View.GONE);
        }

    }



    /**
     * Rebuilds the after-work strip from the order's "after" rows, keeping only those tagged
     * "AWOP"; a new adapter is created on each call, and any exception is logged with the strip
     * left as it was.
     */
    public void afterforConstructWorkOrderImages() {
        try {
            afterWorkOrderListPictures.clear();
            List<PartsModel> workorderList = new ArrayList<>();

            ArrayList<UploadModel> ppmImages = helper.getPPMImages(orderUniqId,"after");
            for (int i = 0; i < ppmImages.size(); i++) {
                if (ppmImages.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")  ) {
                    afterWorkOrderListPictures.add(new PartsModel(
                            ppmImages.get(i).getStrGUID(),
                            ppmImages.get(i).getStrFilename(),
                            "",
                            ppmImages.get(i).getStrFilename(),
                            false,
                            ppmImages.get(i).getStrData(),
                            null,
                            ppmImages.get(i).getStrPath()
                    ));
                }
            }

            // With no rows the no-pictures text replaces the strip.
            if (afterWorkOrderListPictures.size() > 0) {
                afterWorkOrderNoDataTextView.setVisibility(View.GONE);
                afterWorkOrderRecyclerView.setVisibility(View.VISIBLE);
                afterWorkOrdersPictureAdapter = new AfterWorkOrdersPictureAdapter(afterWorkOrderListPictures, context, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                afterWorkOrderRecyclerView.setLayoutManager(mLayoutManager);
                afterWorkOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                afterWorkOrderRecyclerView.setAdapter(afterWorkOrdersPictureAdapter);
                afterWorkOrdersPictureAdapter.notifyDataSetChanged();

            } else {
                afterWorkOrderRecyclerView.setVisibility(View.GONE);
                afterWorkOrderNoDataTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }



    /**
     * Reads the order's state and employee from the server and accepts it only when its state is
     * "ready"; otherwise it shows who holds it. Without a network connection only the no-internet
     * alert is shown.
     */
    public void callMORStatusService() {


        if (Utils.isNetworkAvailable(context)) {

            String strURL = WebserviceEndpoints.IREAD_URL;


            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // employee_id comes back as a pair whose second element is the name, and a
                        // "false" name is shown blank. Each returned record is handled in turn, so
                        // each "ready" record calls acceptWorkOrders.
                        if (jsonArray.length() > 0) {
                            String strEmployeeName = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String state = jsonObject.optString("state");
                                JSONArray jArr = jsonObject.optJSONArray("employee_id");
                                if (jArr != null) {
                                      strEmployeeName = jArr.optString(1);
                                    if(strEmployeeName.equalsIgnoreCase("false"))
                                    {
                                        strEmployeeName = "";
                                    }
                                }

                                if (state.equalsIgnoreCase("ready")) {
                                   acceptWorkOrders();
                                } else {
                                    if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                                        getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                                    }
                                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                                    Toast.makeText(context, context.getResources().getString(R.string.str_mor_not_ready) + " " + strEmployeeName, Toast.LENGTH_LONG).show();

                                }
                            }
                        } else{

                                Toast.makeText(context, context.getResources().getString(R.string.str_mor_not_ready) + " ", Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    int statuscode = APIErrorStatus.getErrorCode(error);
                    // A 401 refreshes the token, and tokenResponse then runs this method again.
                    if (statuscode != -1) {
                        NetworkResponse networkResponse = error.networkResponse;
                        try {
                            String jsonStr = new String(networkResponse.data, "utf-8");
                            if (networkResponse != null && error.networkResponse.statusCode == 401) {
                                RefrechTokenForFragment refrechTokenForFragment = getRefrechTokenForFragment(PPMWorkOrdersDetailsFragment.this);
                                refrechTokenForFragment.oAuthAuthendicationService();
                            }
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }

                    }

                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // Reads the "state" and "employee_id" fields of the mro.order record with the
                    // bean's id.
                    Map<String, String> params = RequestParams.of("model", "mro.order");
                    params.put("ids",bean.getmId()+"");
                    params.put("fields", "[\"state\",\"employee_id\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // A maxNumRetries of -1 gives Volley no retry attempts, so the request is tried once
            // with a 30-second timeout; the same policy is set on each request in this class.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } else {
            String mNoInternet = context.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(context, R.string.internet_msg, context, mNoInternet, 1);
        }

    }
    /**
     * Fetches the server attachments of the order with the given id and hands the reply to
     * forService; errors are only logged.
     */
    public void callManulListForEquRAssetIDfromServer(int res_id) {
        try {
            final String strURL = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            constantvalues.sFilejSON = "";
            // For res_id 42 the domain becomes
            // ["&",["res_model","=","mro.order"],["res_id","=",42]].
            final String sDomain = "[\"&\",[\"res_model\",\"=\",\"mro.order\"],[\"res_id\",\"=\"," + res_id + "]]";
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("yyyy", "yyyy retr" + response);

                    forService(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.of("model", "ir.attachment");
                    params.put("domain", sDomain);
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"url\", \"type\"]");
                    Log.i("Document", "" + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to the queue
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } catch (
                Exception e) {
            CommonHelper.logException(e,"yyyy ", "yyyy er");
        }

    }
    /**
     * Writes a new state for the order, with employee_id chosen by state, and on a "true" reply
     * updates the local state and leaves the screen; any other reply only closes the loading
     * dialog.
     */
    public void callOrdersStatusServer(final String strStatus, int orderId) {

        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int emplyeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        boolean isSupervisorLogin = ApplicationSettings.read(Utils.IS_SUPERVISOR, false);
        String assignTechid = ApplicationSettings.read(Utils.SUPERVISOR_ASSIGN_TECHNICIANID, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", strStatus);


            // Assigning uses the technician picked by a supervisor when a supervisor is logged in,
            // otherwise the user's own id; "ready" sends false to clear the assignee.
            if (strStatus.equalsIgnoreCase("assigned")) {
                if (isSupervisorLogin) {
                    jsonObject.put("employee_id", assignTechid);
                } else {
                    jsonObject.put("employee_id", emplyeeId);
                }
            } else if (strStatus.equalsIgnoreCase("ready")) {
                jsonObject.put("employee_id", false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order id is sent wrapped between "[" and "]" as the ids list.
        String strOdrId = SharedHelpers.wrap(orderId, "[", "]");
        final String sour = jsonObject.toString();

        String strURL = WebserviceEndpoints.MYORDERS_STATUS_URL;

        StringRequest jsonArrayRequest = new StringRequest(Request.Method.PUT, strURL, new Response.Listener<String>() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onResponse(String response) {

                //hiding the progress dialog after all task complete.
                if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                }
                getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                // Only a "true" reply changes local state. Helpdesk entries and vendor-portal
                // users then go to the dashboard; everyone else goes back.
                if (response.equalsIgnoreCase("true")) {

                    helper.updateReadyStatus(strOrderId, strStatus);


                    String from = ApplicationSettings.read(Utils.FROM, "");

                    if (from.equalsIgnoreCase("helpdesk")) {
                        Intent in = new Intent(context, DashboardActivity.class);
                        startActivity(in);
                    } else if (from.equalsIgnoreCase("helpdesk1")) {
                        Intent in = new Intent(context, DashboardActivity.class);
                        startActivity(in);
                    } else {
                        boolean isvendorportalLogin = ApplicationSettings.read(Utils.ISVENDORLOGIN, false);
                        if (isvendorportalLogin) {
                            Intent in = new Intent(context, DashboardActivity.class);
                            startActivity(in);
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                }
                getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.order");
                params.put("values", sour);
                params.put("ids", strOdrId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to the queue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }
    /**
     * Title-cases each space-separated word and drops the empty ones. For "  AIR handling   UNIT"
     * the words become "Air", "Handling" and "Unit", joined by single spaces; a null name throws.
     */
    public  String capitaliseName(String name) {
        String[] words = name.split(" ");
        name = "";
        for (int i = 0; i < words.length; i++) {
            String word = words[i].trim();
            word = word.toLowerCase();
            if (word.isEmpty()) {
                continue;
            }
            name = RequestParamsBuilder.builderOf(name).append(word.substring(0, 1).toUpperCase()).append(word.substring(1)).append(" ").toString();
        }
        //removing last space
        name = name.trim();
        return name;
    }

    /**
     * Rebuilds the checklist picture strip from every checklist image row of the order, with no
     * type filter.
     */
    public void forConstructChecklistsImages() {
        try {
            checkListPictures.clear();
            List<PartsModel> checkList = new ArrayList<>();

            ArrayList<UploadModel> imageList = helper.getListOfImagesInWorkOrders(orderUniqId,true);
            for (int i = 0; i < imageList.size(); i++) {
                checkListPictures.add(new PartsModel(
                        imageList.get(i).getStrGUID(),
                        imageList.get(i).getStrFilename(),
                        "",
                        imageList.get(i).getStrFilename(),
                        false,
                        imageList.get(i).getStrData(),
                        null,
                        imageList.get(i).getStrPath()
                ));
            }

            if (checkListPictures.size() > 0) {
                txtNoChecklistPicture.setVisibility(View.GONE);
                viewChecklistImages.setVisibility(View.VISIBLE);
                checklistPictureAdapter = new ChecklistPictureAdapter(checkListPictures, context, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                viewChecklistImages.setLayoutManager(mLayoutManager);
                viewChecklistImages.setItemAnimator(new DefaultItemAnimator());
                viewChecklistImages.setAdapter(checklistPictureAdapter);
                checklistPictureAdapter.notifyDataSetChanged();

            } else {
                viewChecklistImages.setVisibility(View.GONE);
                txtNoChecklistPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Rebuilds the before-work strip from "before" rows, skipping any tagged "AWOP" so after
     * pictures stay out of it.
     */
    public void forConstructWorkOrderImages() {
        try {
            workOrderListPictures.clear();
            List<PartsModel> workorderList = new ArrayList<>();

            ArrayList<UploadModel> ppmImages = helper.getPPMImages(orderUniqId,"before");
            for (int i = 0; i < ppmImages.size(); i++) {
                if (!ppmImages.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")  ) {
                    workOrderListPictures.add(new PartsModel(
                            ppmImages.get(i).getStrGUID(),
                            ppmImages.get(i).getStrFilename(),
                            "",
                            ppmImages.get(i).getStrFilename(),
                            false,
                            ppmImages.get(i).getStrData(),
                            null,
                            ppmImages.get(i).getStrPath()
                    ));
                }
            }

            if (workOrderListPictures.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                pictureAdapter = new WorkOrdersPictureAdapter(workOrderListPictures, context, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                workOrderRecyclerView.setLayoutManager(mLayoutManager);
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();

            } else {
                workOrderRecyclerView.setVisibility(View.GONE);
                txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Shows server attachments in the before-work strip through a PartsAdapter. A missing field
     * makes getString throw, and then the whole list is dropped and the error logged.
     */
    public void forService(String sJsonResponse) {
        try {

            ArrayList<PartsModel> assetRecordsArray = new ArrayList<>();
            JSONArray jArray = new JSONArray(sJsonResponse);
            for (int k = 0; k < jArray.length(); k++) {
                JSONObject itemObject = jArray.getJSONObject(k);
                // For id 17 and file name "a.jpg" the link is BASEURL + "/web/content/17/a.jpg";
                // only attachments of type "url" keep it, the others get an empty link.
                String strFileURL = WebserviceEndpoints.BASEURL + "/web/content/" + itemObject.optInt("id") + "/" + itemObject.getString("datas_fname");
                if (itemObject.getString("type").equalsIgnoreCase("url")) {
                    assetRecordsArray.add(new PartsModel(itemObject.getString("id"), itemObject.getString("datas_fname"), itemObject.getString("mimetype"), itemObject.getString("name"), false,
                           strFileURL, null, itemObject.getString("create_date"), itemObject.getString("type")));
                } else {
                    assetRecordsArray.add(new PartsModel(itemObject.getString("id"), itemObject.getString("datas_fname"), itemObject.getString("mimetype"), itemObject.getString("name"), false,
                            "", null, itemObject.getString("create_date"), itemObject.getString("type")));
                }

            }

            if (assetRecordsArray.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                RecyclerView.Adapter pictureAdapter = new PartsAdapter(assetRecordsArray, context);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                workOrderRecyclerView.setLayoutManager(mLayoutManager);
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();

            } else {
                workOrderRecyclerView.setVisibility(View.GONE);
                txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }


    /**
     * Query for the company's PPM week configuration; the fields string also asks for the schedule
     * period and the service-report reason with their own sub-fields.
     */
    public Map<String, String> getConfigurationParams() {
        Map<String, String> params = RequestParams.newParams("model", "ppm.scheduler_week_configuration");
        String strDomain = "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]";
        params.put("domain", strDomain);
        params.put("fields", "[\"reason_access_level\",\"is_on_hold_approval_required\",\"on_hold_max_grace_period\",(\"schedule_period_id\",[\"id\",\"name\"]),(\"service_report_reason_id\",[\"id\",\"name\",\"is_can_vverride\",\"grace_period\"])]");
        return params;
    }

    /**
     * Formats the date in UTC as "yyyy-MM-dd HH:mm:s"; the single s writes seconds without
     * padding, so 5 seconds appear as ":5". A null date makes Calendar.setTime throw.
     */
    public String getLocalToUTCDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final Date currentTime = cal.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        return CommonHelper.formatDateInZone("UTC", dateFormat, currentTime);


    }

    //getLocation
    @SuppressLint("SetTextI18n")
    public void  getLocation(final String strStatus, int statusCode) {
        // Shows the loading dialog, then runs PPMStatusLocationTask with this fragment, the target
        // status and the status code; run() is called directly, so the task's work starts on the
        // UI thread. If it throws, the dialog is closed and nothing else happens.
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    //get Capture Location API
                    Utils.v("" + statusCode, "This order id");
                    new PPMStatusLocationTask(PPMWorkOrdersDetailsFragment.this, strStatus, statusCode).run();

                } catch (Exception ex) {
                    mDialog.dismiss();
                }

            }
        });
    }

    /**
     * Builds the on-hold reason query for the access level: "instance" uses a prefix domain in
     * which "|" joins the two company terms and the type term is ANDed after them; "company"
     * allows the parent and current companies; "site" only the current one. Any other level adds
     * no domain.
     */
    public Map<String, String> getOnHoldReasonBasedonAccessLevelParams(String reason) {
        Map<String, String> params = RequestParams.newParams("model", "mro.pause.reason");
        if (reason.equalsIgnoreCase("instance")) {
            String strDomain = "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false],[\"type\",\"=\",\"On-hold\"]]";
            params.put("domain", strDomain);
        } else if (reason.equalsIgnoreCase("company")) {
            StringBuilder builder = new StringBuilder();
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

    /**
     * Same domains as the on-hold query but for reasons of type "Missed", and only their names are
     * requested.
     */
    public Map<String, String> getReasonBasedonAccessLevelParams(String reason) {
        Map<String, String> params = RequestParams.newParams("model", "mro.pause.reason");
        if (reason.equalsIgnoreCase("instance")) {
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
        // [["name","ilike","pump"]] and is URL encoded after "domain=".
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
        builder.append(Uri.encode(strDomain));
        StringRequest postRequest = new StringRequest(Request.Method.GET, builder.toString(),
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply for text that no longer matches the box is dropped, so an older,
                        // slower search cannot overwrite newer results.
                        if (!strSearch.equals(PPMWorkOrdersDetailsFragment.this.edtSearch.getText().toString())) {
                            return;
                        }
                        try {
                            JSONObject result = new JSONObject(response);
                            JSONArray array = result.optJSONArray("data");
                            // Results are appended to arrObj, which afterTextChanged cleared when
                            // this search started; an empty list restores the selected-parts view
                            // and shows a not-found toast.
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
                                    PPMWorkOrdersDetailsFragment.this.partsModel = new WorkOrdersSearchPartModel(id, name, qty_on_hand, qty_on_hold, parts_uom_id, 0);
                                    PPMWorkOrdersDetailsFragment.this.arrObj.add(getPartsModel(PPMWorkOrdersDetailsFragment.this));

                                }

                                layoutPartsContent.setVisibility(View.GONE);
                                getRvSearchResult(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                                PPMWorkOrdersDetailsFragment.this.imgSearch.setVisibility(View.GONE);
                                PPMWorkOrdersDetailsFragment.this.imgClearSearch.setVisibility(View.VISIBLE);
                                PPMWorkOrdersDetailsFragment.this.adapter.notifyDataSetChanged();

                            } else {
                                getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                                PPMWorkOrdersDetailsFragment.this.imgSearch.setVisibility(View.VISIBLE);
                                PPMWorkOrdersDetailsFragment.this.imgClearSearch.setVisibility(View.GONE);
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
                return APIHeaderData.constructHeaderData();
            }
        };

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
        // Reopens the scanner for a rescan: code 0 returns as the start scan and any other code as
        // the finish scan.
        Intent intent;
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


    /**
     * Dispatches each result by request code: 0 and 1 are the start and finish scans, 205 to 208
     * are pictures, and 500 is the return from RefreshActivity.
     */
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Utils.isOnline(context);
        String strMessage = "";
        String strHeader = "";

        switch (requestCode) {
            case 0:
                // Only a successful scan is handled, so a cancelled scan leaves the order
                // unchanged. The scanned text is first resolved through the customer reference and
                // then checked against this order.
                if (resultCode == Activity.RESULT_OK) {
                    String scannedValue = intent.getStringExtra("barcode");
                    String valRef = helper.validateCustomerRefWorkOrder(scannedValue);
                    boolean isValid = helper.validateQRCode(valRef, orderUniqId);
                    if (isValid == true) {
                        currentDetailFlag = "in_progress";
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

                    // Without a "path" extra the handler stops after a toast, so no status change
                    // or upload row happens.
                    if (intent != null && intent.hasExtra("path")) {
                        mCapturedFile = new File(intent.getStringExtra("path"));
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
                    // The status change runs before the picture row is stored: a start photo
                    // starts the order and is saved as "before", a finish photo finishes it and is
                    // saved as "after"; with any other target nothing is stored.
                    if (currentDetailFlag.equalsIgnoreCase("in_progress")) {
                        if (Utils.isNetworkAvailable(context)) {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);

                        } else {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                        }
                        // Named like "Start_MOR_<order>_<dd-MM-yyyy hh:mm:s>", with a 12-hour
                        // clock and unpadded seconds.
                        imageCategory = "Start_MOR_" + bean.getmOrderId() + "_" + date123;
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
            // Checklist picture from the camera, stored with the current checklist item's id.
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
                    // The picture is tied to the checklist item stored by onClick(CheckListBean),
                    // so that must have run first.
                    String imageCategory = "Checklist_" + bean.getmOrderId() + "_" + checkListBean.getStrChecklistId() + "_" + date123;
                    model = new UploadModel(imageName, orderId, imageCategory, date123, "", mCapturedFile.getPath(),
                            false, "checklist", checkListBean.getStrChecklistId());
                    helper.insertUploadData(model);

                    forConstructChecklistsImages();
                    // Recounts stored images per checklist item so the adapter can show each
                    // item's count.
                    for (int index = 0; index < checkList.size(); index++) {
                        int checklistiImgCount = helper.getChecklistImageCount(checkList.get(index).getStrChecklistId(), orderUniqId);
                        checkList.get(index).setCheckListImageCount(checklistiImgCount);

                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Gallery picture: read through the content resolver, resolved to a file path and
            // stored by that path with the current before/after tags, then both strips are
            // rebuilt.
            case 208:
                try {

                    // getPickImageResultUri falls back to the cache-file URI when the result
                    // carries no data.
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
                    model = new UploadModel(imageName, orderId, imageCategory, date123, workOrderImageCapture,
                            realPathAsset,
                            false, "image", workOrderImageType);
                    helper.insertUploadData(model);

                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();

                } catch (Exception e) {

                    Log.d("Error", String.valueOf(e));
                }
                break;
            // Camera picture for the before or after strip, stored by file path with the current
            // tags, then both strips are rebuilt.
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
            // On return from RefreshActivity: the PPM dashboard when the No button set
            // isDashboard, otherwise back.
            case 500:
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

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public PPMWorkOrdersDetailsFragment() {

    }

    /**
     * Routes taps on the registered buttons; the release-type buttons share one case, and several
     * cases call requestPermission first so location is available for the getLocation that
     * follows.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The accept-order string is passed as the action, so startWorkOrders starts work only
            // if that text equals "Start Order".
            case R.id.layout_start:
                requestPermission();
                startWorkOrders(context.getResources().getString(R.string.str_accept_order));
                break;

            // Resume clears the remark and the stored timesheet id and start, marks the resume for
            // the status log and goes through the start path with status code 0.
            case R.id.layout_resume:
                requestPermission();
                strReason = "";
                strResumeStatus = "pausetoresume";
                currentDetailFlag = "in_progress";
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

            // Part changes need a connection; edit mode (true) works on the existing part lines,
            // add mode (false) on a new search.
            case R.id.img_edit_parts:
                if (Utils.isOnline(context)) {
                    showaddPartDialog(context, true);
                } else {
                    SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);
                }
                break;

            case R.id.img_add_part:
                if (Utils.isOnline(context)) {
                    showaddPartDialog(context, false);
                } else {
                    SharedHelpers.alertDialog(context, R.string.internet_msg, context, context.getResources().getString(R.string.internet_title), 1);
                }
                break;

            case R.id.layout_comments:
                Bundle bundleComments = new Bundle();
                bundleComments.putBoolean("view", viewComponent);
                bundleComments.putInt("OrderUnitId", orderUniqId);
                Navigation.findNavController(v).navigate(R.id.action_ppm_view_order_details_to_workOrderCommentsActivity, bundleComments);
                break;

            // Release asks for confirmation first; Yes marks the order ready locally and updates
            // it through getLocation("ready").
            case R.id.layout_start_release:
            case R.id.layout_second_start_release:
            case R.id.layout_resume_release:
                requestPermission();
                strAlertStatusFlag = "release";
                Utils.isNetworkAvailable(context);
                showWorkOrderStatus(context, context.getResources().getString(R.string.str_release_order_title),
                        context.getResources().getString(R.string.str_release_order_msg), 2);
                break;

            // Requires a numeric help-desk id.
            case R.id.btn_view_ticket:
                int intId = Integer.parseInt(bean.getStrHelpDeskId());
                ApplicationSettings.write(Utils.TICKETID, intId);
                Bundle bundleTicket = new Bundle();
                bundleTicket.putInt("helpdesk_id", intId);
                bundleTicket.putBoolean("is_order", true);
                Navigation.findNavController(v)
                        .navigate(R.id.action_work_order_details_to_ticket_view_details, bundleTicket);
                break;

            case R.id.txt_wp_ref:
                showWorkPermitRefDialog(context, false);
                break;

            // Pause clears the missed-reason flag so the configuration reply continues to the
            // on-hold reasons.
            case R.id.layout_second_start_pause:
                requestPermission();
                if (Utils.isNetworkAvailable(context)) {
                    isCallingMissedReasonAPI = false;
                    callPPMOnHoldConfiguration();
                } else {
                    LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.internet_msg), "", getActivity());
                }
                break;

            // Reloads the checklist from the database so answers saved by the adapter are seen.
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
                    // Until used quantities have been sent, a part line with used quantity 0 opens
                    // the finish-parts dialog instead of finishing. With lines used 3 and 0 the
                    // dialog opens; with no lines at all, finishing goes on.
                    if (!isUpdateFinishParts) {
                        boolean isCheckPartsQty = true;
                        for (int index = 0; index < mainPartsList.size(); index++) {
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

    /**
     * Adds the tapped search result to the selected parts, clears the search and restyles the
     * buttons as active; tapping the same part twice adds it twice.
     */
    @SuppressLint({"NotifyDataSetChanged", "UseCompatLoadingForDrawables"})
    @Override
    public void onItemClick(WorkOrdersSearchPartModel bean) {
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

    /**
     * "camera" opens the camera; anything else opens the gallery, asking for storage read access
     * first only on API 23 to 32, and in the call where access is requested the gallery is not
     * opened.
     */
    @Override
    public void onItemClick(String strId) {
        if (strId.equalsIgnoreCase("camera")) {
            openCameraToImageForWorkOrder();
        } else {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
        // Remembers the tapped checklist item, which the 206 result handler uses to tag the
        // picture.
        this.checkListBean = checkListBean;
        openCameraToImageForCheckList();
    }

//#endregion

    public void updateWorkOrderStatus(String strFlag, int orderUniqId) {
        // Sends the pause reason, remark and, unless approval is pending, the new state;
        // orderUniqId here is the parameter, sent as "[id]". Despite its name, orderId holds the
        // logged-in employee id, used when assigning. Success and failure are both appended to the
        // diagnostics file.
        int orderId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject objectValues = new JSONObject();
        try {
            if(!isOnHoldRequested) {
                objectValues.put("state", strFlag);
            }
            objectValues.put("pause_reason_id", strSelectedReasonType);
            objectValues.put("reason", strReason);
            if (strFlag.equalsIgnoreCase("assigned")) {
                objectValues.put("employee_id", orderId);
            } else if (strFlag.equalsIgnoreCase("ready")) {
                objectValues.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strID = "[" + orderUniqId + "]";
        final String strValues = objectValues.toString();
        String url = WebserviceEndpoints.WRITE_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {

                if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                }
                StringBuilder header = new StringBuilder("\n");
                CommonHelper.appendDateTimePrefix("\nManual Success \nmodel mro.order\nvalues ", header);
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                        header.append(strValues).append("\nids").append(strID).append("\n").toString(), context);

                // An "in_progress" write leads on to the local start with status code 1.
                if(strFlag.equalsIgnoreCase("in_progress")){
                    PPMWorkOrdersDetailsFragment.this.callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 1);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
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
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Params to store a missed reason and remark on the PPM record; ids is the bare PPM id without
     * brackets.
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
     * Builds the on-hold write and, as a side effect, sets isOnHoldRequested and sends the pause
     * through updateWorkOrderStatus. The on-hold is only a request waiting for approval when the
     * configuration and this PPM both require approval.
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
            if(isOnHoldApprovalRequired && isOnHoldIndividualApprovalReq) {
                jsonLog.put("is_on_hold_requested", true);
                isOnHoldRequested = true;
                updateWorkOrderStatus("pause", orderUniqId);
            }else{
                jsonLog.put("is_on_hold_requested", false);
                isOnHoldRequested = false;
                updateWorkOrderStatus("pause", orderUniqId);
            }
            // The "d/M/yyyy" end date is read as local midnight and sent in UTC; at UTC+4 it
            // becomes 20:00 of the previous day. strOnHoldEndDate then holds the UTC form, so this
            // must run once per submission.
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

    /**
     * The fifth character of the QR code picks the record type: "A" saves asset-hierarchy lookup
     * values and shows the not-available alert, "E" saves equipment values; a code shorter than
     * five characters throws.
     */
    private void HistoryCardDetails() {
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

    /**
     * Opens the system picker for images; the result returns as request 208.
     */
    private void OpenGalleryWorkOrder() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 208);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * One edit request per reply, indexed by CreatePartsCount. After the last, the current line
     * ids are joined, ids 11 and 12 into "[11,12]", mainPartsList is cleared so getLineIdsData can
     * refill it without duplicates, and the lines and inventory are refreshed.
     */
    private void callEditPartsAPI() {

        int partsCount = getAddedPartsList.size();

        if (CreatePartsCount < partsCount) {
            apiCall.callEditPartsAPI(getAddedPartsList.get(CreatePartsCount), orderUniqId);
        } else {
            StringBuilder builderEmpID = new StringBuilder();
            builderEmpID.append("[");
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

    /**
     * Missed PPMs that only take a reason keep the part buttons hidden; otherwise they are shown
     * before the status change.
     */
    @SuppressLint("RestrictedApi")
    private void callOfflineStartOrder(String msg, int i) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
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
     * Fetches the configuration unless this is not the current week and both approval flags are
     * set, in which case PPMUtils shows its reason dialog. isOnHoldApprovalRequired is only set by
     * the configuration reply, so the first call fetches.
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
     * Same one-at-a-time chain for new parts; after the last, only inventory is updated, since
     * each create reply already refreshed the lines.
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
     * Sends the used quantity of one part per reply. After the last it marks used quantities as
     * sent, hides the part buttons and refetches the lines into a new list.
     */
    private void callUpdatePartsAPI() {
        int partsCount = getAddedPartsList.size();

        if (UpdatePartsCount < partsCount) {
            apiCall.callUpadateUsedPartsAPI(getAddedPartsList.get(UpdatePartsCount));
        } else {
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
            mainPartsList = new ArrayList<>();
            apiCall.callPartsLineAPI(builderEmpID.toString());
        }
    }

    /**
     * Only for "pm" orders with enforced time: when the created date is before now, all action
     * menus and the checklist are hidden.
     */
    private void checkEnforceTime() {
        if (bean.getmPreventive().equalsIgnoreCase("pm") && bean.isEnforceTime()) {
            String mdate = Utils.getCurrentInDateTime();
            Date createdDate = Utils.stringToDateFormat(bean.getmCreatedDate());
            Date currentDate = Utils.stringToDateFormat(mdate);
            if (createdDate.compareTo(currentDate) < 0) {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.GONE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * An External order with validation on and no reference yet asks for one first; that dialog
     * then continues the finish.
     */
    private void checkPPMExternal() {
        if (bean.getStrIncident().equalsIgnoreCase("External") && isWpRefValidate && strWorkPermitRef.equalsIgnoreCase("")) {
            showWorkPermitRefDialog(context, true);
        } else {
            finishWorkOrders();
        }
    }

    /**
     * Uses the access level from the configuration reply; the reply returns as "PPM_MissedReason".
     */
    private void constructMissedReasons() {
        String APIEndPoint = WebserviceEndpoints.ISEARCH_URL_V2;
        apiCallBackResponse.InvokeRESTAPI("PPM_MissedReason", APIEndPoint, 1, getReasonBasedonAccessLevelParams(strReasonAccessLevel));
    }

    /**
     * The reply returns as "PPM_On_Hold_Update".
     */
    private void constructOnHoldDetails() {
        mDialog = Utils.showLoadingDialog(context, "");
        mDialog.show();
        String APIEndPoint = WebserviceEndpoints.WRITE_URL_V4;
        apiCallBackResponse.InvokeRESTAPI("PPM_On_Hold_Update", APIEndPoint, 2, writePPMOnHoldDeatils());
    }

    private void constructOnHoldReasons() {
        String APIEndPoint = WebserviceEndpoints.ISEARCH_URL_V2;
        apiCallBackResponse.InvokeRESTAPI("on_hold_reasons", APIEndPoint, 1, getOnHoldReasonBasedonAccessLevelParams(strReasonAccessLevel));
    }

    /**
     * Output URI for a camera picture in the external cache, or null when that directory is
     * unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    /**
     * True when any QR or NFC scan is configured for finishing, across the preventive, corrective,
     * SLA and incident kinds; the start variant below checks the same kinds for starting.
     */
    private boolean isScanNFCAvailableForDone() {
        return bean.isQRCodeDone() || bean.isCorrectiveQRCodeDone() || bean.isSLAQRCodeDone() || bean.isIncidentQRCodeDone() || bean.isNFCCodeDone() || bean.isCorrectiveNFCCodeDone() || bean.isSLANFCCodeDone() || bean.isIncidentNFCCodeDone();
    }

    private boolean isScanNFCAvailableForStart() {
        return bean.isQRCodeStart() || bean.isCorrectiveQRCodeStart() || bean.isSLAQRCodeStart() || bean.isIncidentQRCodeStart() || bean.isNFCCodeStart() || bean.isCorrectiveNFCCodeStart() || bean.isSLANFCCodeStart() || bean.isIncidentNFCCodeStart();
    }

    /**
     * True when the "52 Week PPM" module lists the "52_week_ppm_wp_reference" sub-module; false
     * when the module list is missing.
     */
    private boolean isWPRefValidate() {
        boolean isWpRefValidate = false;
        if (arrPackageData != null) {
            for (int k = 0; k < arrPackageData.size(); k++) {
                if (arrPackageData.get(k).getTitle().equalsIgnoreCase("52 Week PPM")) {
                    for (int l = 0; l < arrPackageData.get(k).subModulesList.size(); l++) {
                        if (arrPackageData.get(k).subModulesList.get(l).getId().equalsIgnoreCase("52_week_ppm_wp_reference")) {
                            isWpRefValidate = true;
                            break;
                        }
                    }
                }
            }
        }
        return isWpRefValidate;
    }

    /**
     * Lays out the actions of an accepted order by FlagStatus after hiding the accept button and
     * missed message. Flag 0 shows the first menu only with release permission; flag 1 shows the
     * second menu, or the pending message while approval is awaited; flag 2 shows the third
     * (resume) menu; flag 3 shows no menu but keeps the checklist visible.
     */
    private void loadExistingPPMOperations() {
        btnAcceptOrders.setVisibility(View.GONE);
        layoutMissedPPMDetails.setVisibility(View.GONE);
        if (FlagStatus == 0) {
            int l;
            for (l = 0; arrPackageData != null && l < arrPackageData.size(); l++) {
                if (arrPackageData.get(l).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int k = 0; k < arrPackageData.get(l).subModulesList.size(); k++) {
                        if (arrPackageData.get(l).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                            layoutFirstMenu.setVisibility(View.VISIBLE);
                            layoutSecondMenu.setVisibility(View.GONE);
                            layoutThirdMenu.setVisibility(View.GONE);
                            layoutChecklists.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        else if (FlagStatus == 1) {
            if (!isOnHoldRequested) {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.VISIBLE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.VISIBLE);
                if (isPerformMissedPPM || !isMissedReasonFlag) {
                    imgEditParts.setVisibility(View.VISIBLE);
                    imgAddPartDialog.setVisibility(View.VISIBLE);
                }
                else {
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }
                afterWorkOrderAddImageView.setVisibility(View.VISIBLE);
                addWorkOrderImageView.setVisibility(View.VISIBLE);
                // Each second-menu button appears only with its sub-module: release with
                // "wo_workorders_releasewo", finish with "wo_workorders_closewo", pause with
                // "wo_workorders_resumewo".
                for (int m = 0; arrPackageData != null && m < arrPackageData.size(); m++) {
                    if (arrPackageData.get(m).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int k = 0; k < arrPackageData.get(m).subModulesList.size(); k++) {
                            if (arrPackageData.get(m).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                                layoutSecondMenuRelease.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (arrPackageData.get(m).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int k = 0; k < arrPackageData.get(m).subModulesList.size(); k++) {
                            if (arrPackageData.get(m).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_closewo")) {
                                layoutSecondMenuFinish.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (arrPackageData.get(m).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int k = 0; k < arrPackageData.get(m).subModulesList.size(); k++) {
                            if (arrPackageData.get(m).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_resumewo")) {
                                layoutSecondMenuPause.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                // Pending approval blocks all actions and part changes and explains why.
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.GONE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.INVISIBLE);
                imgAddPartDialog.setVisibility(View.GONE);
                imgEditParts.setVisibility(View.GONE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                txtMissedPPMMsg.setText("On-hold approval is pending. Contact the approval authority.");
                txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_on_hold_msg));
            }
        }
        else if (FlagStatus == 2) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.VISIBLE);
            layoutChecklists.setVisibility(View.INVISIBLE);
            setValuesForOrderDetails();
        }
        else if (FlagStatus == 3) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            afterWorkOrderAddImageView.setVisibility(View.GONE);
            addWorkOrderImageView.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);

            setValuesForOrderDetails();
        }
    }

    /**
     * The adapter is given the current mainPartsList, so it must be bound after onStart creates
     * the list.
     */
    private void loadMainPartsParts() {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mMainPartsAdapter = new WorkOrderMainPartListAdapter(context, mainPartsList);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    /**
     * Each add dialog starts with a fresh results list and adapter.
     */
    private void loadRecylerview() {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(context, arrObj, this);
        rv_search_result.setAdapter(adapter);
    }

    private void loadSelectedParts() {
        arrSelectedPartLists = new ArrayList<>();
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);
    }

    private void openCameraToImage() {
        Intent pictureActionIntent = new Intent(getActivity(), MCameraActivity.class);
        pictureActionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        pictureActionIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
        startActivityForResult(pictureActionIntent, 205);
    }

    private void openCameraToImageForCheckList() {
        Intent pictureActionIntent = new Intent(getActivity(), MCameraActivity.class);
        pictureActionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        pictureActionIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
        startActivityForResult(pictureActionIntent, 206);
    }

    private void openCameraToImageForWorkOrder() {
        Intent pictureActionIntent = new Intent(getActivity(), MCameraActivity.class);
        pictureActionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        pictureActionIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
        startActivityForResult(pictureActionIntent, 207);
    }

    /**
     * Asks to enable GPS when it is off; otherwise requests fine and coarse location when not
     * granted. The request goes through the activity, so its result reaches the activity rather
     * than this fragment.
     */
    private void requestPermission() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!statusOfGPS) {
            LoginAlertDialog.showAlertDialog(context, "Enable Device GPS", "GPS", getActivity());
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
            }
        }
    }

    /**
     * Lays out the accept button, missed-PPM message and action menus from AcceptStatus, the PPM
     * state and the two missed flags, after refreshing the status label; an accepted order that is
     * not missed goes to loadExistingPPMOperations.
     */
    private void setBottomContainer() {
        setCurrentPPMState();

        if (AcceptStatus) {
            if (strPPMState.equalsIgnoreCase("missed")) {
                btnAcceptOrders.setVisibility(View.VISIBLE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm_perform));
                // Accepted missed PPM: reason and perform allowed asks for a reason; reason only
                // asks for a reason and hides parts; perform only lays out normal actions; neither
                // shows the missed message area without the button.
                if (isPerformMissedPPM && isMissedReasonFlag) {
                    btnAcceptOrders.setText("Provide Reason");
                    txtMissedPPMMsg.setText("This scheduled PPM has been missed. However, you can provide a reason for the missed PPM to perform it now.");
                }
                else if (!isPerformMissedPPM && isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This PPM has been missed. However, you can provide a reason for missing it.");
                    btnAcceptOrders.setText("Provide Reason");
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }
                else if (isPerformMissedPPM && !isMissedReasonFlag) {
                    loadExistingPPMOperations();
                }
                else {
                    btnAcceptOrders.setVisibility(View.GONE);
                    layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                    txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm));
                }
            }
            else {
                loadExistingPPMOperations();
            }
        }
        else {
            btnAcceptOrders.setVisibility(View.VISIBLE);
            // Not accepted: a done order shows no button, a missed one shows the message for its
            // flags, and the menus stay hidden until accepted. With perform and reason both true
            // the button keeps its current text.
            if (FlagStatus == 3) {
                btnAcceptOrders.setVisibility(View.GONE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
            } else if (strPPMState.equalsIgnoreCase("missed")) {
                btnAcceptOrders.setVisibility(View.VISIBLE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm_perform));
                if (isPerformMissedPPM && isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This scheduled PPM has been missed. However, you can provide a reason for the missed PPM to perform it now.");
                } else if (!isPerformMissedPPM && isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This PPM has been missed. However, you can provide a reason for missing it.");
                    btnAcceptOrders.setText("Provide Reason");
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                } else if (isPerformMissedPPM && !isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This PPM has been missed. You can accept it to perform it now.");
                } else {
                    btnAcceptOrders.setVisibility(View.GONE);
                    layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                    txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm));
                }
            }
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.INVISIBLE);
        }
        // A reason-only missed PPM never allows part changes, whichever branch ran above.
        if (!isPerformMissedPPM && isMissedReasonFlag) {
            imgAddPartDialog.setVisibility(View.GONE);
            imgEditParts.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored service-report reason JSON; an empty string or empty object leaves the
     * defaults, and malformed JSON throws.
     */
    private void setServiceReportReason() {
        try {
            String saveReason = ApplicationSettings.read(Utils.CONFIG_SERVICE_REPORT_REASON, "");
            if (!saveReason.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(saveReason);
                if (jsonObject.length() > 0) {
                    MainConfigServiceReportReasonId = jsonObject.optInt("id");
                    MainConfigServiceReportReason = jsonObject.optString("name");
                    isServiceReportOverride = jsonObject.optBoolean("is_can_vverride");
                    ServiceReportGracePeriod = jsonObject.optInt("grace_period");
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps a state key to its label ignoring case; unknown keys give an empty string.
     */
    private String setStatus(String s) {
        String title = "";
        if (s.equalsIgnoreCase("ready"))
            title = context.getResources().getString(R.string.str_ready);
        else if (s.equalsIgnoreCase("assigned"))
            title = context.getResources().getString(R.string.str_assigned);
        else if (s.equalsIgnoreCase("in_progress"))
            title = context.getResources().getString(R.string.str_inprogress);
        else if (s.equalsIgnoreCase("pause"))
            title = context.getResources().getString(R.string.str_pause);
        else if (s.equalsIgnoreCase("done"))
            title = context.getResources().getString(R.string.txt_home_done);
        return title;
    }

    /**
     * The first letter is upper-cased and the rest lower-cased before mapping, which does not
     * change the result since setStatus ignores case; an empty status throws.
     */
    private void setTitleValue() {
        bean = helper.getOrderDetails("" + orderUniqId);
        String value = bean.getmStatus();
        value = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
        setStatus(value);
    }

    @SuppressLint("SetTextI18n")
    private void setValuesForOrderDetails() {
        helper.getOrderDetails("" + orderUniqId);
    }

    /**
     * The bottom sheet answers through onItemClick(String).
     */
    private void showDialogForSelectOption() {
        AttachmentDialogFragment dialog = new AttachmentDialogFragment(this);
        dialog.show(getChildFragmentManager(), "ActionBottomDialog");
    }


    /**
     * Sends "assigned" with the user's employee id and, on a "true" reply, mirrors the local
     * accept and redraws. The reply handlers close mDialog, so it must already exist when this
     * runs.
     */
    public void acceptWorkOrders() {
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject datajson = new JSONObject();

        try {
            datajson.put("state", "assigned");
            datajson.put("employee_id", employeeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String values = datajson.toString();
        // ids is the server order id in brackets, not the local key.
        String ids = "[" + this.bean.getmId() + "]";

        int method = Request.Method.PUT;

        final String strIDs = ids;
        String url = WebserviceEndpoints.MYORDERS_STATUS_URL;
        StringRequest jsonObjectRequest = new StringRequest(method, url,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(final String response) {
                        if (response.equalsIgnoreCase("true")) {
                            if (PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                                PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                            }
                            PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();

                            helper.updateAssignedToData(bean.getmId() + "", "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                            helper.updateAcceptStatus(strOrderId, true);
                            helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 0);
                            AcceptStatus = helper.getAcceptStatus(strOrderId);
                            helper.updatePPMStatus(orderUniqId, "In Progress");
                            PPMWorkOrdersDetailsFragment.triggerSetBottomContainer(PPMWorkOrdersDetailsFragment.this);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Log.d("Error", e.toString());
                        APIErrorStatus.getErrorStatus(e);
                        if (PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                            PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                        }
                        PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap params = RequestParams.createMap("model", "mro.order");
                params.put("values", values);
                params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void doneCheckListData(OrdersBean ordersBean) {
    }

    /**
     * Rebuilds mainPartsList from the part-line reply; parts_id is a pair whose second element is
     * the name, and the brought and remaining quantities both come from parts_qty.
     */
    @Override
    public void getLineIdsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray productArray = jsonObject.optJSONArray("data");

            for (int i = 0; i < productArray.length(); i++) {
                JSONObject jsonObjSpareConsumed = productArray.optJSONObject(i);

                int jsonID = jsonObjSpareConsumed.optInt("id");
                String jsonPartID = jsonObjSpareConsumed.optJSONArray("parts_id").getString(1);
                int qtyBrought = jsonObjSpareConsumed.optInt("parts_qty");
                int remainingQty = jsonObjSpareConsumed.optInt("parts_qty");
                int usedQty = jsonObjSpareConsumed.optInt("used_qty");

                WorkOrdersSearchPartModel WorkOrdersSearchPartModel = new WorkOrdersSearchPartModel(jsonID, jsonPartID, qtyBrought, remainingQty, 0, usedQty);
                mainPartsList.add(WorkOrdersSearchPartModel);
                // The part buttons follow the last line processed: lines used 2 then 0 end with
                // the buttons shown when parts are allowed, 0 then 2 end with them hidden.
                if(usedQty != 0){
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }else{
                    if((isPerformMissedPPM) || !isMissedReasonFlag) {
                        imgAddPartDialog.setVisibility(View.VISIBLE);
                        imgEditParts.setVisibility(View.VISIBLE);
                    } else {
                        imgAddPartDialog.setVisibility(View.GONE);
                        imgEditParts.setVisibility(View.GONE);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty list shows the no-parts message.
        if (mainPartsList.size() > 0) {
            rvMainPartsList.setVisibility(View.VISIBLE);
            txtNoMainPartsList.setVisibility(View.GONE);
            mMainPartsAdapter.notifyDataSetChanged();
        } else {
            rvMainPartsList.setVisibility(View.GONE);
            txtNoMainPartsList.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Shows the missed-reason spinner built from strMissedReasonsList; OK requires a selection and
     * then, when online, writes the reason and remark with "PPM_MissedReason_Update" as the tag.
     */
    @SuppressLint("ResourceAsColor")
    public void getMissedReasonDialog(Context mContext) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_missed_reason);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            EditText aMessage = (EditText) alertDialog.findViewById(R.id.edt_reason);
            Button btn_ok = (Button) alertDialog.findViewById(R.id.buttonAOK);
            Spinner spn_reason_type=(Spinner)alertDialog.findViewById(R.id.spn_reason_type);
            View view = (View) alertDialog.findViewById(R.id.dialog_view);
            Button btn_cancel = (Button) alertDialog.findViewById(R.id.button_cancel);

            listOfReasonTypes = new ArrayList<>();
            listOfReasonTypes.add("--Select Missed Reason--");
            arrlistOfReasonTypes = new ArrayList<>();

            String strId, strName;
            JSONArray dataarray = new JSONArray(strMissedReasonsList);
            if (dataarray.length() > 0) {
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject objs = dataarray.optJSONObject(i);
                    strId = objs.optString("id");
                    strName = objs.optString("name");
                    listOfReasonTypes.add(strName);
                    arrlistOfReasonTypes.add(new ReasonTypeModels(strId, strName));
                }
            }
            ArrayAdapter<String> adapter_reason_type = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, listOfReasonTypes);
            adapter_reason_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_reason_type.setAdapter(adapter_reason_type);
            spn_reason_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder and clears the selection; a chosen reason's id
                    // must be numeric.
                    if(position!=0) {
                        PPMWorkOrdersDetailsFragment.setSelectMissedReasonId(PPMWorkOrdersDetailsFragment.this,
                                Integer.parseInt(arrlistOfReasonTypes.get(position - 1).getStrId()));
                        PPMWorkOrdersDetailsFragment.this.strSelectedMissedReason = arrlistOfReasonTypes.get(position - 1).getStrName();
                    }else {
                        PPMWorkOrdersDetailsFragment.setSelectMissedReasonId(PPMWorkOrdersDetailsFragment.this, 0);
                        PPMWorkOrdersDetailsFragment.this.strSelectedMissedReason = "";
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });



            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(PPMWorkOrdersDetailsFragment.getStrSelectedMissedReason(PPMWorkOrdersDetailsFragment.this).equalsIgnoreCase("")) {
                        Toast toast = Toast.makeText(mContext, "Please select the missed reason",Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        strReason = CommonHelper.getTrimmedEditText(aMessage);

                        alertDialog.dismiss();
                        if (Utils.isOnline(mContext)) {

                            PPMWorkOrdersDetailsFragment.this.mDialog = Utils.showLoadingDialog(mContext, "");
                            PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).show();
                            PPMWorkOrdersDetailsFragment.this.apiCallBackResponse.InvokeRESTAPI("PPM_MissedReason_Update", WebserviceEndpoints.WRITE_URL_V4, com.android.volley.Request.Method.PUT, writePPMMissedReason(PPMWorkOrdersDetailsFragment.this.SelectMissedReasonId, strReason));
                        } else {
                            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                        }
                    }

                }
            });

            ImageView imgCloseReason = (ImageView) alertDialog.findViewById(R.id.img_close_reason_dialog);
            imgCloseReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * A null intent or a camera action means the picture is in the cache file; otherwise the
     * picked content URI is used.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Builds the flat checklist, in which a Group header row precedes each group's items; a lone
     * "Others" group gets a blank header.
     */
    public void getQuestionfromServerBasedChecklist() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is replaced rather than cleared, so an adapter from an earlier
                        // load keeps the old list until LoadDataForeLayout creates a new one.
                        PPMWorkOrdersDetailsFragment.setCheckList(PPMWorkOrdersDetailsFragment.this, new ArrayList<>());
                        List<String> listofGroups = helper.getAllGroups(strOrderId);
                        for (int j = 0; j < listofGroups.size(); j++) {


                            String strGroupName = listofGroups.get(j);
                            if (listofGroups.size() == 1) {
                                // a single "Others" group is shown without a header title
                                if (strGroupName.equalsIgnoreCase("Others")) {
                                    PPMWorkOrdersDetailsFragment.this.checkList.add(new Group(""));
                                } else {
                                    PPMWorkOrdersDetailsFragment.this.checkList.add(new Group(strGroupName));
                                }
                            } else {
                                PPMWorkOrdersDetailsFragment.this.checkList.add(new Group(strGroupName));
                            }
                            List<CheckListBean> list_checklist = new ArrayList<>();

                            list_checklist = helper.getAllGroupChecklist(strOrderId, strGroupName, false,orderUniqId);
                            PPMWorkOrdersDetailsFragment.this.checkList.addAll(list_checklist);
                            tempCheckList = new ArrayList<>();
                            tempCheckList.addAll(list_checklist);
                        }
                        if (PPMWorkOrdersDetailsFragment.this.checkList.size() > 0) {
                            PPMWorkOrdersDetailsFragment.getTxtNoCheckList(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.this.recyclerView.setVisibility(View.VISIBLE);
                            // isUpdated is set when the order was already submitted.
                            int orderSubmitStatus = helper.isOrderSubmitted(strOrderId);
                            if (orderSubmitStatus > 0) {
                                isUpdated = true;
                            }
                            LoadDataForeLayout();
                        } else {
                            PPMWorkOrdersDetailsFragment.getPrgChecklist(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getLayoutOrderDetailsContent(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.getTxtNoCheckList(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.this.recyclerView.setVisibility(View.GONE);
                        }
                    }
                }, 10);
            }

        });

    }

    /**
     * On-hold reason dialog. Type 1 hides Cancel. Picking a reason computes the end date from the
     * PPM end date, and OK sends the on-hold through constructOnHoldDetails.
     */
    @SuppressLint("ResourceAsColor")
    public void getReasonDialog(Context mContext, int intDialogType, String msg) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_on_hold_reason);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            alertDialog.show();
            alertDialog.getWindow().setAttributes(layoutParams);
            TextView tv_alert_title = alertDialog.findViewById(R.id.textViewATitle);
            EditText edtReason = alertDialog.findViewById(R.id.edt_reason);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Spinner spnOnHoldReasonTypes = alertDialog.findViewById(R.id.spn_reason_type);
            TextView txtOnHoldEndDate = alertDialog.findViewById(R.id.txt_on_hold_end_date);
            LinearLayout lltOnHoldReason = alertDialog.findViewById(R.id.layout_on_hold_reason_content);
            LinearLayout layout_elapsed_grace_period = alertDialog.findViewById(R.id.layout_elapsed_grace_period);
            TextView txt_sub_title = alertDialog.findViewById(R.id.txt_sub_title);
            View dialog_view = alertDialog.findViewById(R.id.dialog_view);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            LinearLayout layout_on_hold_details = alertDialog.findViewById(R.id.layout_on_hold_details);
            TextView txt_on_hold_details = alertDialog.findViewById(R.id.txt_on_hold_details);

            if (intDialogType == 1)
            {
                btnCancel.setVisibility(View.GONE);
                dialog_view.setVisibility(View.GONE);
            }
            else
            {
                btnCancel.setVisibility(View.VISIBLE);
            }

            btnOk.setVisibility(View.VISIBLE);

            // The placeholder at index 0 keeps spinner positions one ahead of
            // arrlistOfReasonTypes.
            listOfReasonTypes = new ArrayList<>();
            listOfReasonTypes.add("--Select On-Hold Reason--");
            arrlistOfReasonTypes = new ArrayList<>();
            if (arrOnHoldReasonData.length() > 0) {
                for (int i = 0; i < arrOnHoldReasonData.length(); i++) {
                    JSONObject jsonObject = arrOnHoldReasonData.optJSONObject(i);
                    String strId = jsonObject.optString("id");
                    String strName = jsonObject.optString("name");
                    int intGracePeriod = jsonObject.optInt("grace_period");
                    boolean isCanOverride = jsonObject.optBoolean("is_can_vverride");
                    String strOnHoldDesc = jsonObject.getString("description");

                    listOfReasonTypes.add(strName);
                    arrlistOfReasonTypes.add(new ReasonTypeModels(strId, strName, intGracePeriod, isCanOverride, strOnHoldDesc));

                }
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, listOfReasonTypes);

            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnOnHoldReasonTypes.setAdapter(dataAdapter);

            spnOnHoldReasonTypes.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                    // Picking reason p uses entry p - 1 and computes the end date; the placeholder
                    // clears the selection and hides the details.
                    if (i != 0) {
                        strSelectedReasonType = arrlistOfReasonTypes.get(i - 1).getStrId();
                        strSelectedReason = arrlistOfReasonTypes.get(i - 1).getStrName();
                        setReasonOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this, arrlistOfReasonTypes.get(i - 1).getGracePeriod());
                        isCanOverride = arrlistOfReasonTypes.get(i - 1).isCanOverride();
                        strOnHoldDesc = arrlistOfReasonTypes.get(i - 1).getStrOnHoldDesc();

                        layout_on_hold_details.setVisibility(View.VISIBLE);
                        Calendar date = Calendar.getInstance();
                        DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            //Setting the date to the given date
                            date.setTime(dfInDate.parse(strPPMEndDate));
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        String strOnHoldEndDate = "";
                        // The days added are the reason's own grace period, or the configuration
                        // maximum when the reason can be overridden; a reason with 0 uses the
                        // configuration maximum. With the PPM ending on day D, a 5-day reason
                        // gives D+5, or D+10 if overridable with a configuration of 10. The result
                        // is written "dd/MM/yyyy".
                        if (PPMWorkOrdersDetailsFragment.this.ReasonOnHoldMaxGracePeriod != 0) {
                            DateFormat dfOutDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            date.add(Calendar.DAY_OF_MONTH, (isCanOverride) ? getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) : PPMWorkOrdersDetailsFragment.this.ReasonOnHoldMaxGracePeriod);
                            strOnHoldEndDate = dfOutDate.format(date.getTime());
                            txtOnHoldEndDate.setText(strOnHoldEndDate);
                            PPMWorkOrdersDetailsFragment.this.strOnHoldEndDate = strOnHoldEndDate;
                            PPMWorkOrdersDetailsFragment.this.strGetOnHoldEndDate = strOnHoldEndDate;
                            txt_on_hold_details.setText("(You can place this PPM on hold for a maximum of " + PPMWorkOrdersDetailsFragment.this.ReasonOnHoldMaxGracePeriod + " days.)");
                        } else {
                            DateFormat dfOutDate = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                            date.add(Calendar.DAY_OF_MONTH, getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this));
                            strOnHoldEndDate = dfOutDate.format(date.getTime());
                            txtOnHoldEndDate.setText(strOnHoldEndDate);
                            PPMWorkOrdersDetailsFragment.this.strOnHoldEndDate = strOnHoldEndDate;
                            PPMWorkOrdersDetailsFragment.this.strGetOnHoldEndDate = strOnHoldEndDate;
                            txt_on_hold_details.setText("(You can place this PPM on hold for a maximum of " + getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) + " days.)");
                        }
                        // When PPMUtils reports on the computed date, the form is hidden and the
                        // elapsed message shown, and OK only closes.
                        boolean flag = PPMUtils.checkInspectionDateValidation(strOnHoldEndDate);
                        if (flag) {
                            isSubmit = false;
                            txt_sub_title.setVisibility(View.GONE);
                            lltOnHoldReason.setVisibility(View.GONE);
                            layout_elapsed_grace_period.setVisibility(View.VISIBLE);
                        } else {
                            isSubmit = true;
                            txt_sub_title.setVisibility(View.VISIBLE);
                            lltOnHoldReason.setVisibility(View.VISIBLE);
                            layout_elapsed_grace_period.setVisibility(View.GONE);
                        }
                    } else {
                        layout_on_hold_details.setVisibility(View.GONE);
                        strSelectedReasonType = "";
                        strSelectedReason = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Requires a reason and an end date; the remark may be empty.
                    if (isSubmit) {
                        if (!strSelectedReasonType.equalsIgnoreCase(""))
                        {
                            if (!getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment.this).equalsIgnoreCase(""))
                            {
                                strReason = CommonHelper.getTrimmedEditText(edtReason);
                                alertDialog.dismiss();
                                if (Utils.isOnline(mContext)) {
                                    PPMWorkOrdersDetailsFragment.this.constructOnHoldDetails();
                                } else {
                                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                                }
                            }
                            else
                            {
                                Toast.makeText(mContext, "Please select on hold end date", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            Toast.makeText(mContext, "Please select on-hold reason", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        alertDialog.dismiss();
                    }
                }
            });

            ImageView img_close_reason_dialog = alertDialog.findViewById(R.id.img_close_reason_dialog);
            img_close_reason_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            // The picker starts at today with its minimum set to now; its maximum is the PPM end
            // date plus the reason's period (or the configuration maximum when the reason can be
            // overridden), else plus the configuration maximum, else none.
            txtOnHoldEndDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar c = Calendar.getInstance();
                    PPMWorkOrdersDetailsFragment.this.mYear = c.get(Calendar.YEAR);
                    PPMWorkOrdersDetailsFragment.this.mMonth = c.get(Calendar.MONTH);
                    PPMWorkOrdersDetailsFragment.this.mDay = c.get(Calendar.DAY_OF_MONTH);
                    // Open the datepicker dialog
                    DatePickerDialog dp = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // The date is stored as "d/M/yyyy" without padding, so day 5 of month
                            // index 2 gives "5/3/" and the year; writePPMOnHoldDeatils later
                            // parses it with a padded pattern, which SimpleDateFormat accepts.
                            String strDate = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                            PPMWorkOrdersDetailsFragment.this.strOnHoldEndDate = strDate;
                            txtOnHoldEndDate.setText(getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment.this));
                            PPMWorkOrdersDetailsFragment.this.strGetOnHoldEndDate = getStrOnHoldEndDate(PPMWorkOrdersDetailsFragment.this);
                        }
                    }, getYear(PPMWorkOrdersDetailsFragment.this), getMonth(PPMWorkOrdersDetailsFragment.this), getDay(PPMWorkOrdersDetailsFragment.this));
                    if (PPMWorkOrdersDetailsFragment.this.ReasonOnHoldMaxGracePeriod > 0) {
                        if (!isCanOverride)
                        {
                            Calendar date = Calendar.getInstance();
                            DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                //Setting the date to the given date
                                date.setTime(dfInDate.parse(strPPMEndDate));
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                            date.add(Calendar.DAY_OF_MONTH, (PPMWorkOrdersDetailsFragment.this.ReasonOnHoldMaxGracePeriod));
                            Calendar date1 = date;
                            // Subtracting a second keeps the current moment itself within the
                            // allowed range.
                            dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                            dp.getDatePicker().setMaxDate(date1.getTimeInMillis());

                        } else
                        {
                            dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                            Calendar date = Calendar.getInstance();
                            DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            try {
                                //Setting the date to the given date
                                date.setTime(dfInDate.parse(strPPMEndDate));
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                            date.add(Calendar.DAY_OF_MONTH, (getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this)));
                            Calendar date1 = date;
                            dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                            dp.getDatePicker().setMaxDate(date1.getTimeInMillis());
                        }
                    }
                    else if (getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) > 0) {
                        Calendar date = Calendar.getInstance();
                        DateFormat dfInDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            //Setting the date to the given date
                            date.setTime(dfInDate.parse(strPPMEndDate));
                        } catch (ParseException e) {
                            throw new RuntimeException(e);
                        }
                        date.add(Calendar.DAY_OF_MONTH, (getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this)));
                        Calendar date1 = date;
                        dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                        dp.getDatePicker().setMaxDate(date1.getTimeInMillis());
                    }
                    else if (PPMWorkOrdersDetailsFragment.this.ReasonOnHoldMaxGracePeriod == 0 && getOnHoldMaxGracePeriod(PPMWorkOrdersDetailsFragment.this) == 0) {
                        dp.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                    }
                    dp.show();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ex) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Scales the bitmap to 250 by 250 ignoring its aspect ratio, compresses it as JPEG at quality
     * 100 and Base64-encodes it with DEFAULT flags, which insert line breaks.
     */
    public String getStringImage(Bitmap bmp) {
        bmp = Bitmap.createScaledBitmap(bmp, 250, 250, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * All three picture strips open the same full-screen gallery at the tapped position.
     */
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

    /**
     * Keeps the view for later navigation, captures the context and creates the API helpers before
     * initView, whose listeners use them; also clears the stored help-desk creation page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_ppm_order_details, container, false);
        context = getContext();
        apiCall = new APICallWorkOrderPartsFragment(context, this);
        refrechTokenForFragment = new RefrechTokenForFragment(this, context);
        ppmScheduleFragmentAPICall = new PPMScheduleFragmentAPICall(this, context);
        apiCallBackResponse = new APICallBacksFragment(this, context);
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
        initView(view);

        return view;
    }

    /**
     * Every start resets the part lines, binds the parts adapter, refetches the lines for the
     * order's part ids and redraws the actions; onCreateView has set bean by then.
     */
    @Override
    public void onStart() {
        super.onStart();

        mainPartsList = new ArrayList<>();
        loadMainPartsParts();
        apiCall.callPartsLineAPI(bean.getStrPartIds());

        setBottomContainer();
    }

    @Override
    public void onClickGatepassStatusLog(StatusLogModel getDataModel) {
        showSatusLogDetails(context, getDataModel);
    }

    /**
     * Reads status_logs of the first data record, converts each performed_on from UTC to local
     * time and shows the list; an empty reply or empty list shows the no-data text, and malformed
     * JSON throws.
     */
    @Override
    public void onStatusLogResponse(String strResponse) {
        if (!strResponse.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                JSONArray arrStatusLogs = jsonObject.optJSONArray("data").optJSONObject(0).optJSONArray("status_logs");
                if (arrStatusLogs.length() > 0) {
                    rcyStatusLog.setVisibility(View.VISIBLE);
                    txtStatusLogNoDataFound.setVisibility(View.GONE);

                    statusLogModelArrayList = new ArrayList<>();
                    for (int i = 0; i < arrStatusLogs.length(); i++) {
                        JSONObject objStatusLog = arrStatusLogs.optJSONObject(i);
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

    /**
     * Dispatches a reply by its calling-from tag. A configuration reply stores the on-hold and
     * service-report settings and requests the next list; the reason lists open their dialogs; the
     * update replies apply the change locally. An empty reply closes the dialog and shows a
     * message chosen by status code and tag.
     */
    @Override
    public void onAPIResponse(String strResponse, String strCallingFrom, int responsecode) {
        if (!strResponse.equalsIgnoreCase("")) {
            if (strCallingFrom.equalsIgnoreCase("PPM_Configuration")) {
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    JSONArray arrMainData = jsonObject.optJSONArray("data");
                    JSONObject objMainData = arrMainData.optJSONObject(0);
                    // No configuration record: an empty one, with no service report reason.
                    if (objMainData == null) {
                        objMainData = new JSONObject("{\"service_report_reason_id\":{}}");
                    }

                    // Missing keys read as false or 0, so an empty configuration means no approval
                    // and no grace period.
                    isOnHoldApprovalRequired = objMainData.optBoolean("is_on_hold_approval_required");
                    OnHoldMaxGracePeriod = objMainData.optInt("on_hold_max_grace_period");
                    strReasonAccessLevel = objMainData.optString("reason_access_level");

                    JSONObject objGracePeriodForServiceReport = objMainData.optJSONObject("service_report_reason_id");
                    if (objGracePeriodForServiceReport.length() > 0) {
                        MainConfigServiceReportReasonId = objGracePeriodForServiceReport.optInt("id");
                        MainConfigServiceReportReason = objGracePeriodForServiceReport.optString("name");
                        isServiceReportOverride = objGracePeriodForServiceReport.optBoolean("is_can_vverride");
                        ServiceReportGracePeriod = objGracePeriodForServiceReport.optInt("grace_period");
                    }

                    // The loading dialog stays open for the next request and is closed when that
                    // reply arrives.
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
                helper.updatePPMOnHoldEndDate(orderUniqId, strGetOnHoldEndDate, isOnHoldRequested);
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

                if (strReason.equalsIgnoreCase("")) {
                    txtMissedRemarks.setText("-");
                }

                // If the PPM can be performed, or there was no reason flag, it is accepted locally
                // when needed, its state re-read by the help-desk id (which must be numeric), and
                // normal actions laid out; otherwise every action is hidden.
                if (isPerformMissedPPM || !isMissedReasonFlag) {
                    if (AcceptStatus) {
                        helper.updatePPMStatus(orderUniqId, "In Progress");
                        strPPMState = helper.getPPMStatus(Integer.parseInt(bean.getStrHelpDeskId()));
                    } else {

                        helper.updateAssignedToData("" + bean.getmId(), "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));

                        helper.updateAcceptStatus(strOrderId, true);
                        helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 1);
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
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();

            // For 404 each tag gets its own message; other status codes get the generic one.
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

    /**
     * Completion or service-report dialog. With a service report required on finish it uses the
     * on-hold layout and a "Yes" label; un_link 1 hides No.
     */
    @SuppressLint("ResourceAsColor")
    public void showAcceptAlertDialog(final Context mContext, final String strFlag, final String msg, final int un_link) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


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

                    // Work tagged "WIFIJOB1" is cancelled here only when online; No cancels it in
                    // any case.
                    if (Utils.isOnline(mContext)) {
                        WorkManager.getInstance().cancelAllWorkByTag("WIFIJOB1");
                    }


                    // "Start Order" starts work: a QR code whose fifth character is "A" starts
                    // "bm" orders directly and scans the others; any other code scans.
                    if (strFlag.equalsIgnoreCase("Start Order")) {
                        isAccept = false;
                        Intent intent;
                        if (String.valueOf(bean.getStrQrCode().charAt(4)).equalsIgnoreCase("A")) {
                            if (bean.getmPreventive().equalsIgnoreCase("bm")) {
                                currentDetailFlag = "in_progress";
                                PPMWorkOrdersDetailsFragment.this.callOfflineStartOrder(mContext.getResources().getString(R.string.str_start_job_msg), 0);

                            } else {
                                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                                intent = new Intent(mContext, BarcodeActivity.class);
                                CommonHelper.putStringExtraFromResource(mContext, R.string.str_start_order_qr_code_msg, intent, "title");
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
                        // Any other title opens RefreshActivity as request 500, and with
                        // isDashboard false its return goes back. So on the service-report dialog
                        // Yes goes back and No goes to the dashboard.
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
                    WorkManager.getInstance().cancelAllWorkByTag("WIFIJOB1");
                    if (!strFlag.equalsIgnoreCase("Start Order")) {
                        PPMWorkOrdersDetailsFragment.setDashboard(PPMWorkOrdersDetailsFragment.this);
                        Intent in = new Intent(getContext(), RefreshActivity.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivityForResult(in, 500);
                    }
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
            return;
        }
    }

    /**
     * Rescan alert after a failed scan; the button reopens the scanner for the same code.
     */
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
            buttonAOK.setText(mContext.getResources().getString(R.string.txt_qr_rescan));
            final Button btnNo = (Button) alertDialog.findViewById(R.id.button_cancel);
            final View view = (View) alertDialog.findViewById(R.id.view);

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

    /**
     * ***************************** Camera Dialog *****************************************
     */
    @SuppressLint("ResourceAsColor")
    public void showCameraAlert(final Context context, String title, String message, int IsRepairCancel) {
        // Photo prompt; Yes opens the camera with request 205, whose handler applies the pending
        // status.
        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView messageView = alert.findViewById(R.id.textViewATitle);
            messageView.setText(title);

            TextView titleView = alert.findViewById(R.id.textViewAMessage);
            titleView.setText(message);

            Button btnYes = alert.findViewById(R.id.buttonAOK);
            final Button btnNo = alert.findViewById(R.id.button_cancel);

            if (IsRepairCancel == 1) {
                btnNo.setVisibility(View.GONE);
            } else {
                btnNo.setVisibility(View.VISIBLE);
            }
            btnYes.setVisibility(View.VISIBLE);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    triggerOpenCameraToImage(PPMWorkOrdersDetailsFragment.this);
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.setCancelable(false);
            alert.show();

        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * ************************* Finish Parts Dialog *************************************
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showFinishPartDialog(final Context context) {
        // Lets the user mark every part line as fully used before finishing. Checking the box sets
        // each line's used quantity to its quantity on hand, so 4 on hand becomes 4 used;
        // unchecking sets 0. Finish sends quantities only when checked and otherwise just closes.
        try {
            final Dialog alert = new Dialog(context, R.style.CustomDialog);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.work_order_dialog_finish_part);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView msgFinishPartTV = alert.findViewById(R.id.txt_finish_parts_msg);
            Button btnFinishPart = alert.findViewById(R.id.bt_finish_part);
            Button btnPartCancel = alert.findViewById(R.id.bt_cancel);
            CheckBox markCheckBox = alert.findViewById(R.id.chk_set_value);
            // The box's state at opening is applied once before the listener is attached.
            boolean isChecked = markCheckBox.isChecked();

            RecyclerView recyclerView = alert.findViewById(R.id.rv_finish_parts_list);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            mFinishPartsAdapter = new WorkOrderFinishPartListAdapter(this.context, mainPartsList);
            recyclerView.setAdapter(mFinishPartsAdapter);

            if (isChecked) {
                isCheckedMark = isChecked;
                for (int i = 0; i < mainPartsList.size(); i++) {
                    mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                }
                mFinishPartsAdapter.notifyDataSetChanged();
                msgFinishPartTV.setVisibility(View.VISIBLE);
                btnFinishPart.setBackground(this.context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnFinishPart.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                btnPartCancel.setBackground(this.context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnPartCancel.setTextColor(this.context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
            }

            markCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                    Context fragmentContext = PPMWorkOrdersDetailsFragment.this.context;
                    if (ischecked) {
                        isCheckedMark = ischecked;
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                        }
                        mFinishPartsAdapter.notifyDataSetChanged();
                        msgFinishPartTV.setVisibility(View.VISIBLE);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_login_v2, btnFinishPart);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWhite, btnFinishPart);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_cancel_v2, btnPartCancel);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnPartCancel);
                    } else {
                        isCheckedMark = ischecked;
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            mainPartsList.get(i).setUsedQty(0);
                            mFinishPartsAdapter.notifyDataSetChanged();
                        }
                        msgFinishPartTV.setVisibility(View.GONE);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_login_v2, btnPartCancel);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWhite, btnPartCancel);
                        CommonHelper.setButtonBackground(fragmentContext, R.drawable.bg_btn_cancel_v2, btnFinishPart);
                        CommonHelper.setButtonTextColor(fragmentContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnFinishPart);
                    }
                }
            });

            btnFinishPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                    if (isCheckedMark) {
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = getFinishPartsAdapter(PPMWorkOrdersDetailsFragment.this).getArrayList();
                        PPMWorkOrdersDetailsFragment.this.callUpdatePartsAPI();
                    }
                }
            });
            btnPartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            ImageView imageView = alert.findViewById(R.id.img_close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * *************************** View Gallery Dialog *********************************
     */

    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(final Context context, int position, ArrayList<FileBean> fileList) {
        // Full-screen gallery over the given files; SelectedPosition follows the page shown.
        try {
            this.SelectedPosition = position;
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.setCancelable(false);
            alert.show();
            alert.getWindow().setAttributes(lp);

            ViewPager pager = alert.findViewById(R.id.pager);
            pager.setAdapter(new ViewGalleryAdapter(getActivity(), fileList, false));
            pager.setCurrentItem(position);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    SelectedPosition = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            ImageView imageView = alert.findViewById(R.id.img_close);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            alert.setCancelable(true);
            alert.show();

        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * ************************ Status Log Details Dialog *******************************
     */

    public int showSatusLogDetails(final Context context, StatusLogModel statusLogModel) {
        // Read-only details of one status log entry; the return value is always 0.
        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog_status_log_details);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView messageView = alert.findViewById(R.id.textViewATitle);
            messageView.setText("Status Log");

            final TextView titleView = alert.findViewById(R.id.textViewAMessage);
            final Button btnYes = alert.findViewById(R.id.buttonAOK);
            final Button btnNo = alert.findViewById(R.id.button_cancel);
            btnNo.setText(context.getResources().getString(R.string.msg_no));
            final TextView txtFromState = alert.findViewById(R.id.txt_from_state);
            final TextView txtToState = alert.findViewById(R.id.txt_to_state);
            final TextView txtPerformedBy = alert.findViewById(R.id.txt_performed_by);
            final TextView txtPerformedOn = alert.findViewById(R.id.txt_performed_on);
            final TextView txtRemarks = alert.findViewById(R.id.txt_remarks);

            txtFromState.setText(statusLogModel.getStrFromState());
            txtToState.setText(statusLogModel.getStrToState());
            txtPerformedBy.setText(statusLogModel.getStrPerformedBy());
            txtPerformedOn.setText(statusLogModel.getStrPerformedOn());
            txtRemarks.setText(statusLogModel.getStrRemarks());

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
        return 0;
    }

    /**
     * ************************ Work Order Status Dialog *******************************
     */

    @SuppressLint("ResourceAsColor")
    public void showWorkOrderStatus(final Context mContext, String title, String message, int IsRepairCancel) {
        // Yes/No confirmation whose Yes acts on strAlertStatusFlag: "release" marks the order
        // ready and updates it through getLocation, "pause" opens the on-hold reason dialog, and
        // any other value leaves the dialog open.
        try {

            final Dialog alert = new Dialog(mContext);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(lp);

            TextView messageView = alert.findViewById(R.id.textViewATitle);
            messageView.setText(title);
            TextView titleView = alert.findViewById(R.id.textViewAMessage);
            titleView.setText(message);
            Button btnYes = alert.findViewById(R.id.buttonAOK);
            btnYes.setText(mContext.getResources().getString(R.string.msg_yes));
            final Button btnNo = alert.findViewById(R.id.button_cancel);
            btnNo.setText(mContext.getResources().getString(R.string.msg_no));
            final View view = alert.findViewById(R.id.view);
            if (IsRepairCancel == 1) {
                btnNo.setVisibility(View.GONE);
                btnYes.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                btnNo.setVisibility(View.VISIBLE);
                btnYes.setVisibility(View.VISIBLE);
            }
            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("RestrictedApi")
                public void onClick(View v) {
                    if (strAlertStatusFlag.equalsIgnoreCase("release")) {
                        alert.dismiss();
                        helper.updateReadyStatus(strOrderId, "ready");
                        getLocation("ready", 0);
                    } else if (strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        alert.dismiss();
                        getReasonDialog(mContext, 1, "pause");
                    }
                }
            });

            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    alert.dismiss();
                }
            });

            alert.setCancelable(false);
            alert.show();

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * ********************************* Work Permit Ref Id Dialog *********************************
     */

    @SuppressLint("ResourceAsColor")
    public void showWorkPermitRefDialog(final Context mContext, final boolean strFinishStatus) {
        // Asks for a work permit reference and refuses an empty entry; it is saved locally only
        // for External orders, and when strFinishStatus is true the finish continues afterwards.
        try {
            final Dialog alert = new Dialog(mContext);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_work_permit_ref_orders_dialog);
            Objects.requireNonNull(alert.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alert.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.setCancelable(true);
            alert.show();
            alert.getWindow().setAttributes(lp);

            final EditText edtWP = alert.findViewById(R.id.edt_work_permit_ref);
            Button btnCancel = alert.findViewById(R.id.button_cancel);
            Button btnOk = alert.findViewById(R.id.buttonAOK);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonHelper.editTextEquals(edtWP, "")) {
                        Toast.makeText(mContext, "Enter work permit reference", Toast.LENGTH_LONG).show();
                    } else {
                        strWorkPermitRef = CommonHelper.getTrimmedEditText(edtWP);
                        getTxtWpRef(PPMWorkOrdersDetailsFragment.this).setText(strWorkPermitRef);
                        if (bean.getStrIncident().equalsIgnoreCase("External")) {
                            helper.updateWorkPermitRef(strOrderId, strWorkPermitRef);
                        }
                        alert.dismiss();
                        if (strFinishStatus) {
                            PPMWorkOrdersDetailsFragment.this.finishWorkOrders();
                        }
                    }
                }
            });

            final ImageView img_close = alert.findViewById(R.id.img_close_reason_dialog);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alert.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    alert.dismiss();
                }
            });
            alert.setCancelable(true);
            alert.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Add or edit parts dialog, whose views replace the fragment's fields each time it opens. In
     * edit mode (flag true) the selected list is the main adapter's list and Add runs the edit
     * chain; otherwise fresh lists are used and Add runs the create chain. Both chains start with
     * CreatePartsCount at 0.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showaddPartDialog(Context ctx, boolean flag) {
        try {
            final Dialog alertDialog = new Dialog(ctx, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.work_order_dialog_add_part);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtPartsTitle = (TextView) alertDialog.findViewById(R.id.txt_parts_title);
            final LinearLayout layoutSearchContent = (LinearLayout) alertDialog.findViewById(R.id.layout_search_content);
            txtShowMsg = (TextView) alertDialog.findViewById(R.id.txt_search_parts_msg);
            View viewPartsAddDialog = alertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = (Button) alertDialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = (Button) alertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = (RecyclerView) alertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = (RecyclerView) alertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = (LinearLayout) alertDialog.findViewById(R.id.layout_parts_content);
            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);

            // Edit mode styles Add as active at once and hides the search, since no new part has
            // to be picked.
            if (flag) {
                btnSearchAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(context.getResources().getColor(R.color.colorWhite));
                btnSearchCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                txtPartsTitle.setText(R.string.str_parts_dialog_title);
                layoutSearchContent.setVisibility(View.GONE);
                viewPartsAddDialog.setVisibility(View.GONE);
                txtShowMsg.setText("Parts will be edited to this work order.Do you want to continue?");
                btnSearchAdd.setText(ctx.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);
                arrSelectedPartLists = new ArrayList<>();
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();
                rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);
            } else {
                loadRecylerview();
                loadSelectedParts();
            }

            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PPMWorkOrdersDetailsFragment.this.edtSearch.setText("");
                    PPMWorkOrdersDetailsFragment.this.imgSearch.setVisibility(View.VISIBLE);
                    PPMWorkOrdersDetailsFragment.this.imgClearSearch.setVisibility(View.GONE);
                    PPMWorkOrdersDetailsFragment.getRvSearchResult(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                    layoutPartsContent.setVisibility(View.VISIBLE);
                }
            });
            progressBar_cyclic = (ProgressBar) alertDialog.findViewById(R.id.progressBar_cyclic);
            edtSearch = (EditText) alertDialog.findViewById(R.id.et_serch_equ);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // From two characters on, old results are cleared, the spinner shown and the
                    // debounced search scheduled.
                    if (PPMWorkOrdersDetailsFragment.this.edtSearch.getText().toString().length() >= 2) {
                        PPMWorkOrdersDetailsFragment.this.arrObj.clear();
                        PPMWorkOrdersDetailsFragment.this.imgClearSearch.setVisibility(View.GONE);
                        PPMWorkOrdersDetailsFragment.this.imgSearch.setVisibility(View.GONE);
                        PPMWorkOrdersDetailsFragment.getProgressBarCyclic(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                        PPMWorkOrdersDetailsFragment.triggerSearchData(PPMWorkOrdersDetailsFragment.this);
                    }
                }
            });
            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (!flag) {
                        CreatePartsCount = 0;
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = PPMWorkOrdersDetailsFragment.getPartsAdapter(PPMWorkOrdersDetailsFragment.this).getArrayList();
                        PPMWorkOrdersDetailsFragment.this.callPartsCreateAPI();
                    } else {
                        CreatePartsCount = 0;
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = PPMWorkOrdersDetailsFragment.getPartsAdapter(PPMWorkOrdersDetailsFragment.this).getArrayList();
                        PPMWorkOrdersDetailsFragment.this.callEditPartsAPI();
                    }
                }
            });
            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            ImageView imgClose = (ImageView) alertDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Parses "dd/MM/yyyy HH:mm:s" in English; returns null when the text does not match.
     */
    public Date stringToDateFormat(String dateString) {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:s", Locale.ENGLISH);
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException p) {
            p.printStackTrace();
        }
        return date;
    }

    /**
     * After a token refresh the order status read is retried.
     */
    @Override
    public void tokenResponse() {
        callMORStatusService();
    }

    @Override
    public void updateInventoryResponse(String response) {
        Log.i("Updated", "Success");
    }

    /**
     * Advances the used-quantity chain to the next part.
     */
    @Override
    public void updateUsedPartsResponse(String response) {
        UpdatePartsCount++;
        callUpdatePartsAPI();
    }

    /**
     * Advances the edit chain whatever the reply contains.
     */
    @Override
    public void workOrderEditPartsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreatePartsCount++;
        callEditPartsAPI();
    }

    @Override
    public void workOrderPartsResponse(String response) {
        // The created lines in "data" are passed as the ids for refreshing the part lines.
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.optJSONArray("data");
            apiCall.callPartsLineAPI(array.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Create replies drive the same loop. Each reply bumps CreatePartsCount and calls
        // callPartsCreateAPI for the next part, so parts are sent one at a time, not in parallel.
        // The counter is reset to 0 when the add or edit chain starts.
        CreatePartsCount++;
        callPartsCreateAPI();
    }
}
