/*
 * Shows one maintenance work order from the local database and moves it through its life cycle:
 * start, pause, resume, release and finish, along with its checklist, photos and spare parts. A
 * status change can pass through gates first: a QR or NFC scan that returns to onActivityResult,
 * then a photo from MCameraActivity. After that it either sends a PUT to the server, whose success
 * starts the local change, or, when offline, makes the local change alone. For start, pause and
 * finish, the local change waits for a location fix and then writes the flag and a timesheet row.
 * FlagStatus is read again after each local change and decides which bottom menu
 * setBottomContainer shows, while currentDetailFlag carries the pending status across activity
 * results. Parts are added, edited and consumed through APICallWorkOrderPartsFragment one request
 * at a time, each response sending the next; initView must load the order bean before onStart uses
 * it.
 */
package com.telvavan.workorders;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists_version_two.RefreshActivity;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.adapter.WorkOrderCustomExpandableListAdapter;
import com.telvavan.workorders.adapter.WorkOrderFinishPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderMainPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSelectedPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.Group;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.ReasonTypeModels;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrderGeneralInfo;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import androidx.core.content.ContextCompat;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that is also the callback target for the checklist rows (photo taps), the attachment
 * bottom sheet (camera or gallery), the three picture strips, the part search list and the parts
 * API helper. Many of its fields are therefore written in one callback and read in another, so the
 * order of calls described on each method matters.
 */
public class DetailsActivity_v2 extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse {

    List<WorkOrderGeneralInfo> workOrderGeneralInfoList = new ArrayList<>();
    /**
     * Becomes true when the database reports the order as submitted while the checklist is built;
     * nothing in this class sets it back to false.
     */
    boolean isUpdated = false;
    boolean AcceptStatus = false;
    /**
     * Local progress flag read from the database by strOrderId. The transitions below write 1 for
     * in_progress, 2 for pause and 3 for done, and setBottomContainer treats 0 as the state that
     * offers only the first menu.
     */
    int FlagStatus = 0;
    /**
     * Numeric order key from the "OrderUniqId" argument, defaulting to 0. It keys the bean lookup,
     * the picture queries, upload rows and the server "ids" parameter, while strOrderId (the
     * "orderId" argument) keys the flag, checklist and status updates.
     */
    int orderUniqId;
    /**
     * Index of the picture currently shown in the full-screen gallery, updated as the user swipes.
     */
    int SelectedPosition;
    @SuppressWarnings("FieldCanBeLocal")
    TextView txtTimer;
    CheckListAdapter mAdapter;
    LinearLayoutManager linearLayoutManager;
    LinkedHashMap<String, List<WorkOrderGeneralInfo>> expandableListDetail;
    List<String> expandableListTitle;
    public ExpandableListView expandableListView;
    WorkOrderCustomExpandableListAdapter workOrderCustomExpandableListAdapter;
    public ImageView addImageViewCheckList;
    public ImageView addWorkOrderImageView;
    public TextView assetNumberTextView;
    private LinearLayout layoutOrderDetailsContent;
    private RecyclerView rv_search_result, rvSelectedParts, rvMainPartsList;
    private TextView txtShowMsg, txtNoCheckList, txtNoChecklistPicture, txtNoWorkOrderListPicture, txtNoMainPartsList;
    TextView txtAssetName;
    LinearLayout layoutPartsContent;
    private LinearLayout layoutReasonType;
    private ImageView imgBack, imgSearch, imgClearSearch;
    private ProgressBar progressBar_cyclic, prgChecklist;
    private Dialog mDialog;
    private EditText edtSearch, edtMissedReason;
    private WorkOrdersSearchPartModel partsModel;
    private ArrayList<WorkOrdersSearchPartModel> arrObj, arrSelectedPartLists, mainPartsList;
    private WorkOrderSearchPartListAdapter adapter;
    private WorkOrderSelectedPartListAdapter mPartsAdapter;
    private WorkOrderMainPartListAdapter mMainPartsAdapter;
    private Button btnSearchAdd, btnSearchCancel, btnSubmitMissedReason;
    private ImageView imgAddPartDialog, imgEditParts;
    LinearLayout layoutFirstMenu, layoutSecondMenu, layoutThirdMenu;
    private LinearLayout generalInfoLinearLayout, layoutPauseReason, layoutMissedReason;
    RelativeLayout layoutFirstStart, layoutSecondMenuRelease, layoutSecondMenuPause,
            layoutSecondMenuFinish, layoutResume, layoutFisrtStartRelease;
    private RelativeLayout generalTitleRelativeLayout;
    private RelativeLayout layoutComments;
    public RelativeLayout releseResumeRelativeLayout;
    String strOrderId;
    private TextView txtPauseReason, txtPauseReasonType, txtReasonType, txtMissedReasonMsg;
    //Get Current location
    CaptureCurrentLocation location;
    /**
     * Filled by setLocationDataInTimeSheetWithStatus just before a timesheet row is built; the
     * dates are UTC strings.
     */
    String strLatitude, strLongitude, strStartDate, strEndDate, strMessageIds;
    boolean isAccept = false;
    /**
     * Pause-reason state shared by the reason dialog, the values sent in updateWorkOrderStatus and
     * the local pause write. strAlertStatusFlag tells the yes button of showWorkOrderStatus
     * whether to release or pause.
     */
    String strReason = "", strAlertStatusFlag = "", strSelectedReasonType = "", strSelectedReason = "";
    // Pause
    List<String> listOfReasonTypes;
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;
    TextView txtOrderEquIdStatus, txtAssignedTo, txtWorkOrderLock;
    TextView txtComments;
    private TextView locationTextView, categoryTextView, vendorTextView;
    public TextView priorityTextView;
    TextView txtMaintenanceType;
    TextView txtAssigned, txtOrderNumber, txtViewOne, txtStartDate, txtEndDate;
    public TextView issueTypeTextView;
    TextView txtPhotos, afterWorkOrderNoDataTextView;

    private RecyclerView viewChecklistImages;
    RecyclerView afterWorkOrderRecyclerView;
    private RecyclerView workOrderRecyclerView;
    ImageView afterWorkOrderAddImageView;

    CardView viewComments, viewPhotos, viewLookupParts, viewHistoryCard;
    private WorkOrdersPictureAdapter pictureAdapter;
    private AfterWorkOrdersPictureAdapter afterWorkOrdersPictureAdapter;
    /**
     * Request codes dispatched in onActivityResult, together with 0 and 1 for the start and finish
     * scans and 500 for the refresh screen. All of them must stay distinct, or one result would be
     * handled as another.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int CAMERA_IMAGE_CHECKLIST_REQUEST_CODE = 206;
    public static final int CAMERA_IMAGE_WORKORDER_REQUEST_CODE = 207;
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Static, so it outlives this fragment; getQuestionfromServerBasedChecklist replaces it on
     * every group it visits.
     */
    public static List<CheckListBean> tempCheckList;
    UploadModel model;
    public static TextView txtCountOrder;
    public Activity activity;
    DatabaseHelper helper;
    Context context;
    private View view;
    private List<CheckListBean> checkList;
    CheckListBean checkListBean;
    LinearLayout layoutChecklists;
    public static ProgressBar barAnsweredOrder;
    private RecyclerView recyclerView;
    OrdersBean bean;
    private ChecklistPictureAdapter checklistPictureAdapter;
    private File mCapturedFile;
    private Uri mCaputredFileUri;
    /**
     * Pending status, "in_progress" or "done", kept while a scan or photo activity is open.
     * onActivityResult reads it to decide which transition a returned photo completes.
     */
    String currentDetailFlag = "";
    private boolean generalInfoShow = true;
    private boolean photoInfoShow = false;
    private List<PartsModel> checkListPictures = new ArrayList<>();
    private List<PartsModel> workOrderListPictures = new ArrayList<>();
    private List<PartsModel> afterWorkOrderListPictures = new ArrayList<>();
    private IfmpPreference preferences;
    List<MainResponse> arrPackageData = new ArrayList<>();
    boolean viewComponent = false;
    /**
     * Either "BWOP" or "AWOP", set by whichever add-photo button was tapped last and stored with
     * the next camera or gallery upload row.
     */
    public String workOrderImageType = "BWOP";
    public static final int IMAGE_PERMISSION_CODE = 102;
    private RelativeLayout photosTitleRelativeLayout;
    private LinearLayout photosInfoLinearLayout;
    /*auto serach*/
    private Timer timer = new Timer();
    /**
     * Milliseconds between the last qualifying keystroke and the search request.
     */
    private final long DELAY = 1000;
    /*api call*/
    APICallWorkOrderPartsFragment apiCall;
    /**
     * Parts being sent in the current create, edit or used-quantity chain; the counters below
     * index into it.
     */
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    /**
     * Cursors through getAddedPartsList: each API response increments one and the matching call*
     * method sends the next part or ends the chain.
     */
    int CreatePartsCount = 0, UpdatePartsCount = 0;
    /**
     * Set once the used-quantity chain has sent every part, after which the finish button no
     * longer asks about unused parts.
     */
    private boolean isUpdateFinishParts = false;
    /**
     * Mirrors the "set used quantity" checkbox of the finish-parts dialog; only when true does
     * that dialog's confirm button send the used-quantity updates.
     */
    boolean isCheckedMark = false;
    private boolean isPartShow;
    private WorkOrderFinishPartListAdapter mFinishPartsAdapter;

    /**
     * Inflates the layout, keeps the context and builds the parts API helper before initView. The
     * helper is created first because onStart calls it and its responses come back to this
     * fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_details_v2, container, false);
        this.context = getContext();
        apiCall = new APICallWorkOrderPartsFragment(context, this);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new list is made on every start, before the adapter is bound to it, so the parts line
        // response appends to an empty list that the adapter already shows.
        mainPartsList = new ArrayList<>();
        loadMainPartsParts();
        // runOnUiThread on the main thread runs at once; the Handler then posts the checklist load
        // to a later turn of the main loop, after onStart has returned.
        requireActivity().runOnUiThread(() -> new Handler().postDelayed(DetailsActivity_v2.this::getQuestionfromServerBasedChecklist, 1));
        // Requests the part lines whose ids are stored on the order; the reply arrives in
        // getLineIdsData.
        apiCall.callPartsLineAPI(bean.getStrPartIds());
        setBottomContainer();
    }

    /**
     * Binds every view, loads the order bean from the database and sets up section toggles and
     * click targets. It also decides the initial visibility from the accept and flag status and
     * from the module permissions held in settings. Steps that read bean must stay after the
     * getOrderDetails call below.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(context);
        // Checks GPS and the location permission up front, because every start, pause and finish
        // later needs a location fix.
        requestPermission();
        location = new CaptureCurrentLocation(context);
        preferences = new IfmpPreference(context);
        // Get order id from arguments
        strOrderId = getArguments().getString("orderId");
        orderUniqId = getArguments().getInt("OrderUniqId", 0);
        expandableListView = view.findViewById(R.id.expandableListView);
        afterWorkOrderAddImageView = view.findViewById(R.id.after_add_image_workorder);
        afterWorkOrderRecyclerView = view.findViewById(R.id.after_work_order_rsv);
        afterWorkOrderNoDataTextView = view.findViewById(R.id.after_work_orders_pic_not_available);

        generalTitleRelativeLayout = view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = view.findViewById(R.id.general_info_layout);

        layoutPauseReason = view.findViewById(R.id.layout_pause_reason);
        layoutReasonType = view.findViewById(R.id.layout_pause_reason_type);
        txtPauseReason = view.findViewById(R.id.txt_pause_reason);
        txtPauseReasonType = view.findViewById(R.id.txt_pause_reason_type);
        txtReasonType = view.findViewById(R.id.txt_reason_type);

        layoutMissedReason = view.findViewById(R.id.layout_missed_reason);
        edtMissedReason = view.findViewById(R.id.edt_work_permit_ref);
        btnSubmitMissedReason = view.findViewById(R.id.btn_submit_missed_reason);
        btnSubmitMissedReason.setOnClickListener(this);
        txtMissedReasonMsg = view.findViewById(R.id.txt_missed_reason_msg);

        releseResumeRelativeLayout = view.findViewById(R.id.layout_resume_release);
        releseResumeRelativeLayout.setOnClickListener(this);
        photosInfoLinearLayout = view.findViewById(R.id.photos_info_layout);
        photosTitleRelativeLayout = view.findViewById(R.id.photos_title_layout);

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

        // Decodes the module and sub-module permission list saved in settings; with an empty
        // setting Gson yields null. The list gates comments, photos and the release, close and
        // resume buttons.
        arrPackageData = new Gson().fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
        }.getType());

        TextView txtPhotos = view.findViewById(R.id.txt_orders_photo);
        photosTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between hidden and shown and swaps the trailing arrow icon to
                // match.
                if (photoInfoShow) {
                    photosInfoLinearLayout.setVisibility(View.GONE);
                    photoInfoShow = false;

                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null,
                            null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                } else {
                    photosInfoLinearLayout.setVisibility(View.VISIBLE);
                    photoInfoShow = true;

                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (generalInfoShow) {
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    generalInfoShow = false;

                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                } else {
                    generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    generalInfoShow = true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        // Parts section

        RelativeLayout partsLayout = view.findViewById(R.id.layout_parts);
        // This local hides the field of the same name. The field is set only in showaddPartDialog,
        // where it points into the dialog, and onItemClick uses that one.
        LinearLayout layoutPartsContent = view.findViewById(R.id.layout_parts_content);
        TextView txtParts = view.findViewById(R.id.txt_order_parts);
        partsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPartShow starts false, so the first tap opens the parts section.
                if (isPartShow) {
                    isPartShow = false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, 
                    ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                } else {
                    isPartShow = true;
                    layoutPartsContent.setVisibility(View.VISIBLE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, 
                    ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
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

        viewChecklistImages = view.findViewById(R.id.checklist_rsv);
        txtNoChecklistPicture = view.findViewById(R.id.checklist_pic_not_available);
        txtNoWorkOrderListPicture = view.findViewById(R.id.work_orders_pic_not_available);
        rvMainPartsList = view.findViewById(R.id.rv_parts_main_list);
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);

        // The three picture strips need only orderUniqId and strOrderId, so they can be built
        // before the bean is read.
        forConstructChecklistsImages(orderUniqId);
        forConstructWorkOrderImages();
        afterforConstructWorkOrderImages();

        addWorkOrderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next picture as one taken before the work, before the camera or
                // gallery choice is shown.
                workOrderImageType = "BWOP";
                showDialogForSelectOption();
            }
        });

        afterWorkOrderAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the next picture as one taken after the work;
                // afterforConstructWorkOrderImages shows only rows whose checklist id is "AWOP".
                workOrderImageType = "AWOP";
                showDialogForSelectOption();
            }
        });

        txtTimer = view.findViewById(R.id.txt_timer);
        txtAssetName = view.findViewById(R.id.txt_asset_name);

        // Loads the order row; the header, status, menus, issue type, ticket button and
        // addViewData below all depend on it.
        bean = helper.getOrderDetails(orderUniqId + "");
        TextView txtTitle = view.findViewById(R.id.txt_header_work_order_name);
        txtTitle.setText(bean.getmAssetName());

        TextView txtTitleDetail = view.findViewById(R.id.txt_sub_header_details);
        txtTitleDetail.setText("#"+strOrderId);

        // Needs a non-empty status, since substring(0, 1) throws on an empty string. For example
        // "IN_PROGRESS" becomes "In_progress", and setStatus compares without case anyway.
        setStatus(bean.getmStatus().substring(0, 1).toUpperCase()
                + bean.getmStatus().substring(1).toLowerCase());
        Utils.getCurrentInDateTime();

        layoutFirstMenu = view.findViewById(R.id.layout_first_menu);
        layoutSecondMenu = view.findViewById(R.id.layout_second_menu);
        layoutThirdMenu = view.findViewById(R.id.layout_third_menu);
        // The accept status decides whether the checklist area is visible: flags 1 and 3 show it,
        // 0 and 2 hide it while keeping its space.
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
        }
        txtWorkOrderLock = view.findViewById(R.id.txt_work_order_lock);
        // Runs after the three menus and the checklist layout are bound, because it may hide them
        // all.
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

        // Maps the stored issue type, ignoring case, to a display label; for example "ehs" uses
        // the R.string.ehs text, and any unlisted value shows blank.
        String strIssueType = bean.getStrIssueType();
        if (strIssueType.equalsIgnoreCase("request")) {
            strIssueType = context.getResources().getString(R.string.request);
        } else if (strIssueType.equalsIgnoreCase("complaint")) {
            strIssueType = context.getResources().getString(R.string.complaint);
        } else if (strIssueType.equalsIgnoreCase("incident")) {
            strIssueType = context.getResources().getString(R.string.incident);
        } else if (strIssueType.equalsIgnoreCase("ehs")) {
            strIssueType = context.getResources().getString(R.string.ehs);
        } else if (strIssueType.equalsIgnoreCase("asset_installation")) {
            strIssueType = "Asset Installation";
        } else if (strIssueType.equalsIgnoreCase("sla_score_card")) {
            strIssueType = "SLA Score Card";
        } else if (strIssueType.equalsIgnoreCase("snag")) {
            strIssueType = "Snag";
        } else {
            strIssueType = "";
        }

        issueTypeTextView.setText(strIssueType);
        Button view_ticket_button = view.findViewById(R.id.btn_view_ticket);
        view_ticket_button.setOnClickListener(this);

        // The ticket button is hidden for preventive ("pm") orders and for orders with no help
        // desk id, so the click handler only runs when an id exists.
        if (bean.getmPreventive().equalsIgnoreCase("pm") || bean.getStrHelpDeskId().equalsIgnoreCase("")) {
            view_ticket_button.setVisibility(View.GONE);
        } else {
            view_ticket_button.setVisibility(View.VISIBLE);
        }

        addViewData();

        imgBack = view.findViewById(R.id.img_order_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // Scans both the work-orders and IoT modules for the add-comments sub-module; its presence
        // is later passed to the comments screen as "view".
        if (arrPackageData != null) {
            for (int i = 0; i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))
                        || arrPackageData.get(i).getStrModuleName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_addcomments")) {
                            viewComponent = true;
                        }
                    }
                }
            }
        }

        // This scan compares the sub-module name, not its id, and opens the photo section when
        // document attachment is granted.
        if (arrPackageData != null) {
            for (int i = 0; i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))
                        || arrPackageData.get(i).getStrModuleName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).name
                                .equalsIgnoreCase("wo_workorders_attachdocuments")) {
                            photosInfoLinearLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * True when any one of the eight start-scan flags on the order is set; startWorkOrders then
     * demands a scan before starting.
     */
    private boolean isScanNFCAvailableForStart() {
        return bean.isQRCodeStart() || bean.isCorrectiveQRCodeStart() || bean.isSLAQRCodeStart() ||
                bean.isIncidentQRCodeStart() || bean.isNFCCodeStart() || bean.isCorrectiveNFCCodeStart() ||
                bean.isSLANFCCodeStart() || bean.isIncidentNFCCodeStart();
    }

    /**
     * Same test for the eight finish-scan flags; finishWorkOrders uses it to demand a scan before
     * closing.
     */
    private boolean isScanNFCAvailableForDone() {
        return bean.isQRCodeDone() || bean.isCorrectiveQRCodeDone() || bean.isSLAQRCodeDone() ||
                bean.isIncidentQRCodeDone() || bean.isNFCCodeDone() || bean.isCorrectiveNFCCodeDone() ||
                bean.isSLANFCCodeDone() || bean.isIncidentNFCCodeDone();
    }

    /**
     * For preventive orders with enforced time, compares the created date with now. When the
     * created date is earlier, for example created at 08:00 and checked at 09:30, compareTo is
     * negative and all three menus and the checklist are hidden.
     */
    private void checkEnforceTime() {
        if (bean.getmPreventive().equalsIgnoreCase("pm") && bean.isEnforceTime()) {
            String currentDateTime = Utils.getCurrentInDateTime();
            Date bgtimeFormat = Utils.stringToDateFormat(bean.getmCreatedDate());
            Date timeFormat = Utils.stringToDateFormat(currentDateTime);
            if (bgtimeFormat.compareTo(timeFormat) < 0) {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.GONE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Binds checkList to a new CheckListAdapter that reports photo taps back here. Failures are
     * logged instead of thrown, so the loading bar stays if binding fails.
     */
    public void LoadDataForeLayout() {
        try {
            CheckListAdapter checkListAdapter = new CheckListAdapter(checkList,
                    context, FlagStatus, strOrderId, this, orderUniqId);
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Caches one view per row, so rows scrolled off screen keep their views instead of
            // being rebound.
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(checkListAdapter);
            checkListAdapter.notifyDataSetChanged();
            prgChecklist.setVisibility(View.GONE);
            layoutOrderDetailsContent.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    /**
     * Fills the general-info section from the bean: location, title-cased category, priority
     * label, QR code and the pause or missed reason block.
     */
    public void addViewData() {
        locationTextView.setText(bean.getmLocation());
        categoryTextView.setText(capitaliseName(bean.getmCategory()));

        // Priority codes "0" to "3" map to the low, normal, high and breakdown strings; any other
        // value leaves the text as set in the layout.
        if (bean.getmPriority().equalsIgnoreCase("0")) {
            CommonHelper.setTextFromResource(context, R.string.txt_low, priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("1")) {
            CommonHelper.setTextFromResource(context, R.string.txt_normal, priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("2")) {
            CommonHelper.setTextFromResource(context, R.string.txt_high, priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("3")) {
            CommonHelper.setTextFromResource(context, R.string.txt_breakdown, priorityTextView);
        }

        assetNumberTextView.setText(bean.getStrQrCode());

        String vendor = "-";

        vendorTextView.setText(vendor);
        // The reason block shows only when a reason is stored, with the selected reason type
        // beside it.
        if (!bean.getStrReason().equalsIgnoreCase("")) {
            layoutPauseReason.setVisibility(View.VISIBLE);
            layoutReasonType.setVisibility(View.VISIBLE);
            txtPauseReason.setText(bean.getStrReason());
            txtPauseReasonType.setText(bean.getStrSelectedReason());
        } else {
            layoutPauseReason.setVisibility(View.GONE);
            layoutReasonType.setVisibility(View.GONE);
        }

        // A missed order loses both add-photo buttons and gets the missed-reason block. If no
        // reason is stored yet, the input and submit button appear with "-" as the placeholder;
        // otherwise only the message is shown.
        if (bean.getmStatus().equalsIgnoreCase("missed")) {
            txtReasonType.setText("Missed Reason");
            addWorkOrderImageView.setVisibility(View.GONE);
            afterWorkOrderAddImageView.setVisibility(View.GONE);
            layoutMissedReason.setVisibility(View.VISIBLE);
            if (bean.getStrReason().equalsIgnoreCase("")) {
                layoutPauseReason.setVisibility(View.VISIBLE);
                btnSubmitMissedReason.setVisibility(View.VISIBLE);
                edtMissedReason.setVisibility(View.VISIBLE);
                txtPauseReason.setText("-");
                txtMissedReasonMsg.setText("SLA time for this work order has expired, resulting in our inability to close it. You may provide a missed reason for it.");
            } else {
                btnSubmitMissedReason.setVisibility(View.GONE);
                edtMissedReason.setVisibility(View.GONE);
                txtMissedReasonMsg.setText("SLA time for this work order has expired, resulting in our inability to close it.");
            }
        }
    }

    /**
     * Rebuilds the after-work picture strip from the order's upload rows, keeping only rows whose
     * checklist id is "AWOP". A new adapter is set each time; with no rows the strip is swapped
     * for the empty-state text.
     */
    public void afterforConstructWorkOrderImages() {
        try {
            afterWorkOrderListPictures.clear();
            ArrayList<UploadModel> arrCheckListUploads = new ArrayList<>();
            arrCheckListUploads = helper.getListOfImagesInWorkOrders(orderUniqId, false);
            PartsModel model;
            for (int i = 0; i < arrCheckListUploads.size(); i++) {

                if (arrCheckListUploads.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")) {

                    model = new PartsModel(arrCheckListUploads.get(i).getStrGUID(), arrCheckListUploads.get(i).getStrFilename(),
                            "", arrCheckListUploads.get(i).getStrFilename(), false,
                            arrCheckListUploads.get(i).getStrData(), null, arrCheckListUploads.get(i).getStrPath());

                    afterWorkOrderListPictures.add(model);
                }
            }
            if (afterWorkOrderListPictures.size() > 0) {
                afterWorkOrderNoDataTextView.setVisibility(View.GONE);
                afterWorkOrderRecyclerView.setVisibility(View.VISIBLE);
                afterWorkOrdersPictureAdapter = new AfterWorkOrdersPictureAdapter(afterWorkOrderListPictures, context, this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                afterWorkOrderRecyclerView.setLayoutManager(layoutManager);
                afterWorkOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                afterWorkOrderRecyclerView.setAdapter(afterWorkOrdersPictureAdapter);
                afterWorkOrdersPictureAdapter.notifyDataSetChanged();
            } else {
                afterWorkOrderRecyclerView.setVisibility(View.GONE);
                afterWorkOrderNoDataTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            CommonHelper.logException(ex, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Rebuilds the checklist picture strip from the upload rows for nPosition and strOrderId.
     * Callers pass orderUniqId, and the onActivityResult checklist branch calls it again after
     * inserting a row.
     */
    public void forConstructChecklistsImages(int nPosition) {
        try {
            checkListPictures.clear();
            ArrayList<UploadModel> arrCheckListUploads = new ArrayList<>();

            //Getting images in DB to list
            arrCheckListUploads = helper.getListOfcheckImagesInWorkOrders(nPosition, strOrderId);
            PartsModel model;
            for (int i = 0; i < arrCheckListUploads.size(); i++) {
                model = new PartsModel(arrCheckListUploads.get(i).getStrGUID(), arrCheckListUploads.get(i).getStrFilename(),
                        "", arrCheckListUploads.get(i).getStrFilename(), false,
                        arrCheckListUploads.get(i).getStrData(), null, arrCheckListUploads.get(i).getStrPath());

                checkListPictures.add(model);
            }
            if (checkListPictures.size() > 0) {
                txtNoChecklistPicture.setVisibility(View.GONE);
                viewChecklistImages.setVisibility(View.VISIBLE);
                checklistPictureAdapter = new ChecklistPictureAdapter(checkListPictures, context, this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                viewChecklistImages.setLayoutManager(layoutManager);
                viewChecklistImages.setItemAnimator(new DefaultItemAnimator());
                viewChecklistImages.setAdapter(checklistPictureAdapter);
                checklistPictureAdapter.notifyDataSetChanged();
            } else {
                viewChecklistImages.setVisibility(View.GONE);
                txtNoChecklistPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            CommonHelper.logException(ex, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Builds the complement of afterforConstructWorkOrderImages from the same query: every row
     * whose checklist id is not "AWOP", which includes the start and finish photos saved with an
     * empty id.
     */
    public void forConstructWorkOrderImages() {
        try {
            workOrderListPictures.clear();
            ArrayList<UploadModel> arrCheckListUploads = new ArrayList<>();
            //Getting images in DB to list
            arrCheckListUploads = helper.getListOfImagesInWorkOrders(orderUniqId, false);
            PartsModel model;
            for (int i = 0; i < arrCheckListUploads.size(); i++) {

                if (! arrCheckListUploads.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")) {
                        model = new PartsModel(arrCheckListUploads.get(i).getStrGUID(), arrCheckListUploads.get(i).getStrFilename(),
                                "", arrCheckListUploads.get(i).getStrFilename(), false,
                                arrCheckListUploads.get(i).getStrData(), null, arrCheckListUploads.get(i).getStrPath());

                        workOrderListPictures.add(model);
                    }
            }
            if (workOrderListPictures.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                pictureAdapter = new WorkOrdersPictureAdapter(workOrderListPictures, context, this);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                workOrderRecyclerView.setLayoutManager(layoutManager);
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
            } else {
                workOrderRecyclerView.setVisibility(View.GONE);
                txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            CommonHelper.logException(ex, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Shows the bottom action bar for the current FlagStatus and re-applies the module permission
     * gates. It is called after every local transition, so a new flag value takes effect without
     * reloading the screen.
     */
    private void setBottomContainer() {
        if (FlagStatus == 0) {
            // arrPackageData can be null here when the setting is empty, so this loop checks for
            // null, like the ones in initView.
            for (int k = 0; arrPackageData != null && k < arrPackageData.size(); k++) {
                if (arrPackageData.get(k).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders)) ||
                        arrPackageData.get(k).getStrModuleName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    for (int l = 0; l < arrPackageData.get(k).subModulesList.size(); l++) {
                        if (arrPackageData.get(k).subModulesList.get(l).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                            // With flag 0, the first menu appears only if the release permission
                            // is present; without it none of the three menus is made visible here.
                            layoutFirstMenu.setVisibility(View.VISIBLE);
                            layoutSecondMenu.setVisibility(View.GONE);
                            layoutThirdMenu.setVisibility(View.GONE);
                            layoutChecklists.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } else if (FlagStatus == 1) {
            // In progress: the second menu and the checklist are shown and parts can be added or
            // edited. Release, finish and pause are each revealed by their own sub-module id, so a
            // user holding only "wo_workorders_closewo" sees only finish.
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.VISIBLE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);

            imgEditParts.setVisibility(View.VISIBLE);
            imgAddPartDialog.setVisibility(View.VISIBLE);

            for (int k = 0; arrPackageData != null && k < arrPackageData.size(); k++) {

                if (arrPackageData.get(k).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders)) ||
                        arrPackageData.get(k).getStrModuleName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    for (int l = 0; l < arrPackageData.get(k).subModulesList.size(); l++) {
                        if (arrPackageData.get(k).subModulesList.get(l).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                            layoutSecondMenuRelease.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (arrPackageData.get(k).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders)) ||
                        arrPackageData.get(k).getStrModuleName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    for (int l = 0; l < arrPackageData.get(k).subModulesList.size(); l++) {
                        if (arrPackageData.get(k).subModulesList.get(l).id.equalsIgnoreCase("wo_workorders_closewo")) {
                            layoutSecondMenuFinish.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (arrPackageData.get(k).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders)) ||
                        arrPackageData.get(k).getStrModuleName().equalsIgnoreCase(getResources().getString(R.string.iot_system))) {
                    for (int l = 0; l < arrPackageData.get(k).subModulesList.size(); l++) {
                        if (arrPackageData.get(k).subModulesList.get(l).id.equalsIgnoreCase("wo_workorders_resumewo")) {
                            layoutSecondMenuPause.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

        } else if (FlagStatus == 2) {
            // Paused: only the third menu, which holds resume and release, stays, and the
            // checklist is hidden.
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.VISIBLE);
            layoutChecklists.setVisibility(View.INVISIBLE);
            setValuesForOrderDetails();
        } else if (FlagStatus == 3) {   // Finish
            // Finished: no action menu remains and the checklist stays visible for reading.
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);
            setValuesForOrderDetails();
        }

    }

    @SuppressLint("SetTextI18n")
    private void setValuesForOrderDetails() {
        helper.getOrderDetails(orderUniqId + "");
    }

    /**
     * Reloads the bean and recomputes the status label, with the same non-empty precondition as in
     * initView.
     */
    private void setTitleValue() {
        bean = helper.getOrderDetails(orderUniqId + "");
        String strStatus = bean.getmStatus().substring(0, 1).toUpperCase()
                + bean.getmStatus().substring(1).toLowerCase();
        setStatus(strStatus);
    }

    /**
     * Maps a status to its display string ignoring case; unlisted values such as "missed" give an
     * empty string.
     */
    private String setStatus(String strStatus) {
        String strText = "";
        if (strStatus.equalsIgnoreCase("ready")) {
            strText = context.getResources().getString(R.string.str_ready);
        } else if (strStatus.equalsIgnoreCase("assigned")) {
            strText = context.getResources().getString(R.string.str_assigned);
        } else if (strStatus.equalsIgnoreCase("in_progress")) {
            strText = context.getResources().getString(R.string.str_inprogress);
        } else if (strStatus.equalsIgnoreCase("pause")) {
            strText = context.getResources().getString(R.string.str_pause);
        } else if (strStatus.equalsIgnoreCase("done")) {
            strText = context.getResources().getString(R.string.txt_home_done);
        }
        return strText;
    }

    /**
     * Opens a full-screen pager over listImages at the tapped position and keeps SelectedPosition
     * in step with swipes. Out-of-memory errors trigger a garbage collection request, and other
     * exceptions are ignored, so a failure shows no dialog.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(Context context, final int SelectedPosition, final ArrayList<FileBean> listImages) {
        try {
            this.SelectedPosition = SelectedPosition;
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(false);
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            final ViewPager pager = alertDialog.findViewById(R.id.pager);

            ViewGalleryAdapter adapter = new ViewGalleryAdapter(getActivity(), listImages, false);
            pager.setAdapter(adapter);
            pager.setCurrentItem(SelectedPosition);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int i) {
                    DetailsActivity_v2.this.SelectedPosition = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            ImageView imgBackDrop = alertDialog.findViewById(R.id.img_close);
            imgBackDrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * All three picture strips open the same gallery viewer with the tapped index.
     */
    @Override
    public void onClickAfterWorkOrderListPicture(int position, ArrayList<FileBean> listImages) {
        showImagesInGallery(context, position, listImages);
    }

    @Override
    public void onClickCheckListPicture(int position, ArrayList<FileBean> listImages) {
        showImagesInGallery(context, position, listImages);
    }

    @Override
    public void onClickWorkOrderListPicture(int position, ArrayList<FileBean> listImages) {
        showImagesInGallery(context, position, listImages);
    }

    /**
     * Routes results by request code: 0 and 1 come back from the start and finish scans, the
     * camera codes store a new upload row and refresh the strips, 500 returns from the refresh
     * screen and 208 from the gallery. The online check is taken once here for the start-scan
     * branch.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean isOnlineStatus = Utils.isOnline(context);
        // The start scan is checked against the order. The barcode is first passed through
        // validateCustomerRefWorkOrder, then validateQRCode must tie it to orderUniqId before the
        // start proceeds. The data intent is read without a null check, so this branch relies on
        // the scanner returning one with RESULT_OK.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String barcodeValue = data.getStringExtra("barcode");
                barcodeValue = helper.validateCustomerRefWorkOrder(barcodeValue);
                boolean isAssetAttached = helper.validateQRCode(barcodeValue, orderUniqId);
                if (isAssetAttached) {
                    currentDetailFlag = "in_progress";
                    // Without a start photo requirement the order starts at once, on the server
                    // when online or locally otherwise; with it, the camera prompt opens and the
                    // start completes in the CAMERA_IMAGE_REQUEST_CODE branch.
                    if (!bean.isStartMRO()) {
                        if (isOnlineStatus) {
                            updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                        } else {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                        }
                    } else {
                        showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture),
                                context.getResources().getString(R.string.str_order_take_picture_start), 1);
                    }
                } else {
                    // A scan that does not match lets the user rescan: request code 0 makes the
                    // alert's button relaunch the start scan.
                    showBarcodeAlert(context, context.getResources().getString(R.string.str_scanning_alert_no_record_title),
                            context.getResources().getString(R.string.str_scanning_alert_no_record), 2, 0);
                }
            }
        } else if (requestCode == 1) {
            // The finish scan uses the same checks, but a match always completes locally through
            // callOffilineDone; there is no server call on this path.
            if (resultCode == Activity.RESULT_OK) {
                String barcodeValue = data.getStringExtra("barcode");
                barcodeValue = helper.validateCustomerRefWorkOrder(barcodeValue);
                boolean isAssetAttached = helper.validateQRCode(barcodeValue, orderUniqId);
                if (isAssetAttached) {
                    currentDetailFlag = "done";
                    if (!bean.isDoneMRO()) {
                        callOffilineDone(0);
                    } else {
                        showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture),
                                context.getResources().getString(R.string.str_order_take_picture_complete), 1);
                    }
                } else {
                    showBarcodeAlert(context, context.getResources().getString(R.string.str_scanning_alert_no_record_title),
                            context.getResources().getString(R.string.str_scanning_alert_no_record), 2, 1);
                }
            }
        } else if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
            try {
                // The camera activity returns the saved file path as the "path" extra; without it
                // nothing is stored.
                if (data == null || !data.hasExtra("path")) {
                    Toast.makeText(context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                    return;
                }
                mCapturedFile = new File(data.getStringExtra("path"));
                // getUriForFile throws IllegalArgumentException for a path outside the provider's
                // configured roots; the catch below then stops the branch before any row is
                // written.
                mCaputredFileUri = FileProvider.getUriForFile(getActivity(), "com.hsensefm.live", mCapturedFile);

                String guid = UUID.randomUUID().toString();
                int uniqId = orderUniqId;
                String encodedImage = Utils.convertIntoBase64(mCapturedFile.getPath());
                String fileName = mCapturedFile.getName();
                // hh is the 12-hour hour with no AM/PM marker, and s gives the seconds unpadded;
                // the formatted text goes into both the file name and the row date.
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String date = df.format(new Date());
                // The photo completes whichever transition was pending: in_progress starts the
                // order, online or offline, and done closes it locally. The upload row is written
                // after the transition is requested.
                if (currentDetailFlag.equalsIgnoreCase("in_progress")) {
                    if (Utils.isNetworkAvailable(context)) {
                        updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                    } else {
                        callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                    }
                    fileName = "Start_MOR_" + bean.getmOrderId() + "_" + date;
                    model = new UploadModel(guid, uniqId, fileName, date, "", mCapturedFile.getPath(), false,
                            "image", "");
                    helper.insertUploadData(model);
                } else if (currentDetailFlag.equalsIgnoreCase("done")) {
                    callOffilineDone(0);
                    fileName = "Finish_MOR_" + bean.getmOrderId() + "_" + date;
                    model = new UploadModel(guid, uniqId, fileName, date, "", mCapturedFile.getPath(), false,
                            "image", "");
                    helper.insertUploadData(model);

                }

                int uploadCount = helper.getListUploads(orderUniqId, false).size();

                forConstructWorkOrderImages();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_IMAGE_CHECKLIST_REQUEST_CODE) {
            try {
                if (data == null || !data.hasExtra("path")) {
                    return;
                }
                mCapturedFile = new File(data.getStringExtra("path"));
                mCaputredFileUri = FileProvider.getUriForFile(getActivity(), "com.hsensefm.live", mCapturedFile);

                String guid = UUID.randomUUID().toString();
                int uniqId = orderUniqId;
                String encodedImage = Utils.convertIntoBase64(mCapturedFile.getPath());
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String date = df.format(new Date());

                String fileName = "Checklist_" + bean.getmOrderId() + "_" + checkListBean.getStrChecklistId() +
                        "_" + date;
                // The checklist id is parsed as the row's numeric id; a non-numeric id throws
                // NumberFormatException, which the catch swallows, so no row is written.
                // checkListBean must have been set by onClick(CheckListBean) before the camera
                // opened.
                model = new UploadModel(guid, Integer.parseInt(checkListBean.getStrChecklistId()), fileName, date, "", mCapturedFile.getPath(), false,
                        "checklist", strOrderId);
                helper.insertUploadData(model);

                forConstructChecklistsImages(uniqId);
                // The checklist is rebuilt from the database so the row for this item can reflect
                // the new picture.
                getQuestionfromServerBasedChecklist();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_IMAGE_WORKORDER_REQUEST_CODE) {
            try {
                if (data == null || !data.hasExtra("path")) {
                    return;
                }
                mCapturedFile = new File(data.getStringExtra("path"));
                mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", mCapturedFile);

                String guid = UUID.randomUUID().toString();
                int uniqId = orderUniqId;
                String encodedImage = Utils.convertIntoBase64(mCapturedFile.getPath());
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String date = df.format(new Date());

                String fileName = "WorkOrder_" + bean.getmOrderId() + "_" + date;

                model = new UploadModel(guid, uniqId, fileName, date, "", mCapturedFile.getPath(), false,
                        "image", workOrderImageType);
                helper.insertUploadData(model);

                // Both work-order strips are rebuilt because the new row may belong to either,
                // depending on workOrderImageType.
                forConstructWorkOrderImages();
                afterforConstructWorkOrderImages();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 500) {
            // Runs for any result from the refresh screen, whatever the result code, and navigates
            // to the work order dashboard or to the IoT alerts home depending on the saved work
            // orders type.
            if (ApplicationSettings.read(Utils.WORKORDERSTYPE, "").equalsIgnoreCase("work_orders"))
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_work_order_details_to_work_order_dashboard, null);
            else
                androidx.navigation.Navigation.findNavController(view).navigate(R.id.action_work_order_details_to_iot_alerts_home, null);
        } else if (requestCode == GALLERY_IMAGE_WORKORDER_REQUEST_CODE) {
            try {
                // Gallery picks arrive here. An intent with no data, or one whose action is image
                // capture, resolves to the cache file URI instead of the picked one.
                Uri imageUri = getPickImageResultUri(data);
                Bitmap bm = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                String realPath = GetRealPathUtil.getRealPathFromUriCamera(getActivity().getContentResolver(), imageUri);
                File f = new File(realPath);
                String guid = UUID.randomUUID().toString();
                int uniqId = orderUniqId;
                // Gallery images are reduced to a 250×250 JPEG in Base64, but the upload row
                // stores the resolved file path realPath.
                String encodedImage = getStringImage(bm);
                @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String date = df.format(new Date());

                String orderId = bean.getmOrderId();
                String fileName = "WorkOrder_" + orderId + "_" + date;
                model = new UploadModel(guid, uniqId, fileName, date, "", realPath, false,
                        "image", workOrderImageType);
                helper.insertUploadData(model);
                forConstructWorkOrderImages();
                afterforConstructWorkOrderImages();
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e));
            }
        }
    }

    /**
     * Returns the cache "profile.png" URI when data is null or carries ACTION_IMAGE_CAPTURE, and
     * the picked content URI otherwise. Because isCamera starts true, a null intent never reaches
     * data.getData().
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
     * Returns null when the external cache directory is unavailable; otherwise a file URI inside
     * it.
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
     * Scales to exactly 250 by 250 pixels without keeping the aspect ratio, so a 4000 by 3000
     * photo ends up squeezed to a square. It then compresses as JPEG at quality 100 and
     * Base64-encodes the bytes, where Base64.DEFAULT wraps the output with line breaks.
     */
    public String getStringImage(Bitmap bitmapImage){
        //Here we reduce the size of the image
        int width = 250;
        int height = 250;

        bitmapImage = Bitmap.createScaledBitmap(bitmapImage, width, height, true);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        //Compress and saving image
        bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100 , byteArrayOutputStream);

        byte[] byteArray = byteArrayOutputStream.toByteArray();

        //and then we create a String with the data coded with base 64
        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        return encodedImage;
    }

    /**
     * Writes a local status change once a location fix is available. The flag and its sync marker
     * go to the database, a timesheet row is inserted with start, end and coordinates, FlagStatus
     * is read back and the bottom menus are redrawn. isSync is 1 when the server has already
     * accepted the change and 0 for offline changes.
     */
    private void setLocationDataInTimeSheetWithStatus(String strVal, String strStatus, int isSync) {
        // Expects "latitude,longitude" as built in getLocation; for example "12.97,77.59" gives
        // "12.97" and "77.59". A double's text uses a dot, never a comma, so the split is safe.
        String[] strLocation = strVal.split(",");
        strLatitude = strLocation[0];
        strLongitude = strLocation[1];
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        strStartDate = ApplicationSettings.read(Utils.TIMESHEETSTARTTIME, "");
        // The start time comes from the saved timesheet start; when it is empty, for example after
        // resume or a new start clears it, the start equals the end time.
        if (strStartDate == null || strStartDate.equalsIgnoreCase("")) {
            strStartDate = sdf.format(cal.getTime());
        }
        strEndDate = sdf.format(cal.getTime());
        String strGId = UUID.randomUUID().toString();

        // Starting or resuming stores flag 1 together with currentDetailFlag as the status text.
        if (strStatus.equalsIgnoreCase("in_progress")) {
            helper.updateFlagStatus(strOrderId, 1, currentDetailFlag, isSync, 1);
            TimesheetModel model = new TimesheetModel(orderUniqId, strStartDate, strEndDate,
                    strReason, strLatitude, strLongitude, strStatus, "", false, strGId);
            helper.insertTimeSheetData(model);
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
        } else if (strStatus.equalsIgnoreCase("pause")) {
            // Pausing stores flag 2 and the reason type id, reason text and reason name chosen in
            // the reason dialog, then shows them in the general-info block.
            helper.updateFlagStatus(strOrderId, 2, strStatus, isSync, 1);
            helper.updatePauseReasonDetails(strOrderId, strSelectedReasonType, strReason, strSelectedReason);
            Toast.makeText(context, context.getResources().getString(R.string.str_pause_hold), Toast.LENGTH_LONG).show();

            TimesheetModel model = new TimesheetModel(orderUniqId, strStartDate, strEndDate,
                    strReason, strLatitude, strLongitude, strStatus, "", false, strGId);
            helper.insertTimeSheetData(model);
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
            layoutPauseReason.setVisibility(View.VISIBLE);
            layoutReasonType.setVisibility(View.VISIBLE);
            txtPauseReason.setText(strReason);
            txtPauseReasonType.setText(strSelectedReason);
        } else if (strStatus.equalsIgnoreCase("done")) {
            // Finishing stores flag 3. The finish dialog then appears when the device is offline
            // or the login is not a vendor login; otherwise no further prompt follows.
            helper.updateFlagStatus(strOrderId, 3, strStatus, isSync, 1);
            TimesheetModel model = new TimesheetModel(orderUniqId, strStartDate, strEndDate,
                    strReason, strLatitude, strLongitude, strStatus, "", false, strGId);
            helper.insertTimeSheetData(model);
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
            if (!Utils.isNetworkAvailable(context) || !ApplicationSettings.read(Utils.ISVENDORLOGIN, false)) {
                showAcceptAlertDialog(context, context.getResources().getString(R.string.str_finish_order_title),
                        context.getResources().getString(R.string.str_finish_order_msg), 2);
            }
        }

    }

    /**
     * Asks CaptureCurrentLocation for the latest fix and hands "lat,lng" to the timesheet writer.
     * The write happens in the callback, so nothing local changes until a fix arrives.
     */
    @SuppressLint("SetTextI18n")
    public void getLocation(final String strStatus, final int isSync) {
        location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
            @Override
            public void onLocationData(double latitude, double longitude) {
                String strLoc = latitude + "," + longitude;
                setLocationDataInTimeSheetWithStatus(strLoc, strStatus, isSync);
            }
        });
    }

    /**
     * Dispatches every button bound to this fragment. Start, release, pause, resume and finish
     * first re-run the GPS and permission check, but they go on even when it shows a prompt.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_add_part) {
            showaddPartDialog(context, false);
        } else if (id == R.id.img_edit_parts) {
            showaddPartDialog(context, true);
        } else if (id == R.id.layout_start) {
            requestPermission();
            startWorkOrders(context.getResources().getString(R.string.str_accept_order));
        } else if (id == R.id.layout_start_release || id == R.id.layout_second_start_release || id == R.id.layout_resume_release) {
            requestPermission();
            // Release needs the network, because it only happens through callOrdersStatusServer;
            // offline, an alert is shown and no confirmation dialog opens.
            if (Utils.isNetworkAvailable(context))
                strAlertStatusFlag = "release";
            else {
                LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.internet_msg), "", getActivity());
                return;
            }

            showWorkOrderStatus(context, context.getResources().getString(R.string.str_release_order_title),
                    context.getResources().getString(R.string.str_release_order_msg), 2);
        } else if (id == R.id.layout_second_start_pause) {
            requestPermission();
            strAlertStatusFlag = "pause";

            showWorkOrderStatus(context, context.getResources().getString(R.string.str_pause_order_title),
                    context.getResources().getString(R.string.str_pause_order_msg), 2);
        } else if (id == R.id.layout_resume) {
            // Resume clears the saved timesheet id and start time so the next timesheet row starts
            // now, and empties the reason so it is not sent again with the in_progress update.
            requestPermission();
            ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
            ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
            strReason = "";
            currentDetailFlag = "in_progress";
            if (Utils.isNetworkAvailable(context))
                updateWorkOrderStatus(currentDetailFlag, orderUniqId);
            else {
                callOfflineStartOrder(context.getResources().getString(R.string.str_restart_job_msg), 0);
            }
        } else if (id == R.id.layout_start_finish) {
            requestPermission();
            // Every checklist item except those of type "smart_logger" needs a non-blank answer;
            // one answer of "   " blocks finishing with a validation toast.
            checkList = helper.getAllChecklist(strOrderId);
            boolean isChecklistAnswered = true;
            for (int i = 0; i < checkList.size(); i++) {
                if (!checkList.get(i).getStrChecklistType().equalsIgnoreCase("smart_logger")) {
                    String answerType = checkList.get(i).getStrAnswer();
                    if (answerType.trim().equalsIgnoreCase(""))
                        isChecklistAnswered = false;
                }
            }
            if (isChecklistAnswered) {
                boolean isAddAllPart = true;
                // Before closing, each part line must have a used quantity unless the
                // used-quantity chain already ran. For used quantities 2 and 0 the finish-parts
                // dialog opens instead of closing.
                if (isUpdateFinishParts == false) {
                    for (int k = 0; k < mainPartsList.size(); k++) {
                        if (mainPartsList.get(k).getUsedQty() == 0)
                            isAddAllPart = false;
                    }
                    if (isAddAllPart == false) {
                        showFinishPartDialog(context);
                    } else
                        finishWorkOrders();
                } else
                    finishWorkOrders();

            } else
                CommonHelper.showToastFromResource(context, R.string.str_checklist_validation_msg, context, Toast.LENGTH_LONG);
        }else if(id == R.id.btn_view_ticket){
            // The help desk id must be numeric text, because parseInt throws otherwise; the button
            // is only shown when the id is not empty.
            int helpDeskId = Integer.parseInt(bean.getStrHelpDeskId());
            ApplicationSettings.write(Utils.TICKETID, helpDeskId);
            AppController.getInstance().setHelpdeskTitle("Helpdesk");
            Bundle bundle = new Bundle();
            bundle.putInt("helpdesk_id", helpDeskId);
            bundle.putBoolean("is_order",true);
            androidx.navigation.Navigation.findNavController(v).navigate
                    (R.id.action_work_order_details_to_ticket_view_details, bundle);
        }else if (id == R.id.layout_comments){
            Bundle bundle = new Bundle();
            bundle.putBoolean("view", viewComponent);
            bundle.putInt("OrderUnitId",orderUniqId);
            androidx.navigation.Navigation.findNavController(v).navigate
                    (R.id.action_work_order_details_to_workOrderCommentsActivity, bundle);
        } else if (id == R.id.btn_submit_missed_reason) {
            // A blank missed reason is refused; otherwise the trimmed text is shown at once and
            // sent to the server.
            if (CommonHelper.editTextEquals(edtMissedReason, "")) {
                Toast.makeText(context, "Enter missed reason", Toast.LENGTH_LONG).show();
                return;
            }
            txtPauseReason.setText(edtMissedReason.getText().toString().trim());
            updateMissedOrderData(edtMissedReason.getText().toString().trim());
        }
    }

    /**
     * Called by the search list when a result is tapped. It hides the results, adds the part to
     * the selection and restyles the dialog buttons. It uses fields bound by showaddPartDialog, so
     * it only works while that dialog is open.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onItemClick(WorkOrdersSearchPartModel model) {
        rv_search_result.setVisibility(View.GONE);
        layoutPartsContent.setVisibility(View.VISIBLE);
        rvSelectedParts.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        imgSearch.setVisibility(View.VISIBLE);
        imgClearSearch.setVisibility(View.GONE);
        txtShowMsg.setVisibility(View.VISIBLE);
        arrSelectedPartLists.add(model);
        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_login_v2, btnSearchAdd);
        CommonHelper.setButtonTextColor(context, R.color.colorWhite, btnSearchAdd);
        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_cancel_v2, btnSearchCancel);
        CommonHelper.setButtonTextColor(context, R.color.colorWorkOrderPartsDialogButtonPositive, btnSearchCancel);
        mPartsAdapter.notifyDataSetChanged();
    }

    /**
     * Only a message equal to "Start Order", ignoring case, starts the order; any other text
     * leaves the screen. The help desk origins open DashboardActivity, and any other origin goes
     * back. The caller passes the str_accept_order resource text.
     */
    private void startWorkOrders(String strMsg) {
        if (strMsg.equalsIgnoreCase("Start Order")) {
            isAccept = false;
            currentDetailFlag = "in_progress";
            // When a scan is required, the timesheet id and start are cleared first so the start
            // time is taken fresh, then the scanner opens with request code 0.
            if (isScanNFCAvailableForStart()) {
                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                Intent intent = new Intent(context, BarcodeActivity.class);
                CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                startActivityForResult(intent, 0);
            } else {
                if (!bean.isStartMRO()) {
                    if (Utils.isNetworkAvailable(context)) {
                        updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                    } else {
                        callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                    }
                } else {
                    showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture),
                            context.getResources().getString(R.string.str_order_take_picture_start), 1);

                }
            }
        } else {
            String strFrom = ApplicationSettings.read(Utils.FROM, "");
            Intent intent;
            if (strFrom.equalsIgnoreCase("helpdesk")) {
                intent = new Intent(context, DashboardActivity.class);
            } else if (strFrom.equalsIgnoreCase("helpdesk1")) {
                intent = new Intent(context, DashboardActivity.class);
            } else {
                String MainFrom = ApplicationSettings.read(Utils.FROM, "");
                ApplicationSettings.write(Utils.FROM, MainFrom);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return;
            }
            startActivity(intent);
        }
    }

    /**
     * Shows an alert when the GPS provider is off. Otherwise, on Android 6 and later, it asks for
     * fine and coarse location when fine location is not granted; the request result comes back
     * through the activity under PERMISSION_REQUEST_CODE.
     */
    private void requestPermission() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            String CheckGPSStatus = "Enable Device GPS";
            LoginAlertDialog.showAlertDialog(context, CheckGPSStatus, "GPS", getActivity());
        } else {
            int access_fine_location = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (access_fine_location != PackageManager.PERMISSION_GRANTED) {
                    String[] permission = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                    ActivityCompat.requestPermissions(getActivity(), permission, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }

    /**
     * Alert for a scan that did not match the order. Its button is relabelled as a rescan and
     * reopens the scanner for requestCode, 0 for start and 1 for finish, and mode 1 hides the
     * cancel button and its divider.
     */
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(final Context mContext, String mTitle, String mMessage, int Mode, final int requestCode) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(mTitle);

            TextView txtMessage = alertDialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(mMessage);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText(mContext.getResources().getString(R.string.txt_qr_rescan));
            View btnCancel = alertDialog.findViewById(R.id.button_cancel);
            View view = alertDialog.findViewById(R.id.view);
            if (Mode == 1) {
                btnCancel.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    nextActivity(requestCode);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Relaunches the scanner with the start or finish title; any requestCode other than 0 is
     * treated as finish and returns under request code 1.
     */
    public void nextActivity(int requestCode) {
        Intent nextActivity;
        if (requestCode == 0) {
            nextActivity = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg,
                    nextActivity, "title");
            startActivityForResult(nextActivity, 0);
        } else {
            nextActivity = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg,
                    nextActivity, "title");
            startActivityForResult(nextActivity, 1);
        }
    }

    /**
     * Sets the pending status to done, then asks for a finish scan, a finish photo or neither, in
     * that order of precedence. Only the last case closes at once, and it does so locally.
     */
    private void finishWorkOrders() {
        currentDetailFlag = "done";
        if (isScanNFCAvailableForDone()) {
            Intent intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent, "title");
            startActivityForResult(intent, 1);
        } else {
            if (!bean.isDoneMRO()) {
                callOffilineDone(0);
            } else {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture),
                        context.getResources().getString(R.string.str_order_take_picture_complete), 1);
            }
        }
    }

    /**
     * Clears the reason so the done timesheet row carries none, then waits for a location fix to
     * write the done status. The success toast appears before that write happens.
     */
    @SuppressLint("RestrictedApi")
    private void callOffilineDone(int isSync) {
        strReason = "";
        CommonHelper.showToastFromResource(context, R.string.str_work_order_success_msg, context, Toast.LENGTH_LONG);

        getLocation(currentDetailFlag, isSync);
    }

    /**
     * Yes/No confirmation whose yes action depends on strAlertStatusFlag, so the caller must set
     * it before opening: "release" sends state ready to the server, and "pause" opens the reason
     * dialog. Mode 1 hides No.
     */
    @SuppressLint("ResourceAsColor")
    public void showWorkOrderStatus(final Context mContext, String mTitle, String mMessage, int Mode) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(mTitle);

            TextView txtMessage = alertDialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(mMessage);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText(mContext.getResources().getString(R.string.msg_yes));
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(mContext.getResources().getString(R.string.msg_no));
            View view = alertDialog.findViewById(R.id.view);
            if (Mode == 1) {
                btnCancel.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("RestrictedApi")
                public void onClick(View view) {
                    if (strAlertStatusFlag.equalsIgnoreCase("release")) {
                        alertDialog.dismiss();
                        callOrdersStatusServer("ready", orderUniqId);
                    } else if (strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        alertDialog.dismiss();
                        getReasonDialog(mContext, 1, "pause");
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Prompts for a mandatory photo; OK opens the camera with CAMERA_IMAGE_REQUEST_CODE.
     * currentDetailFlag must already hold "in_progress" or "done", because the result branch uses
     * it to choose the transition.
     */
    @SuppressLint("ResourceAsColor")
    public void showCameraAlert(final Context mContext, String mTitle, String mMessage, int Mode) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(mTitle);

            TextView txtMessage = alertDialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(mMessage);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            if (Mode == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    openCameraToImage();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Dialog whose buttons act on its title. Yes with "Start Order" starts through a scan or
     * directly; yes with any other title sets up the ready-orders dashboard filter and goes back.
     * No with any other title opens the refresh screen, whose result comes back under request code
     * 500.
     */
    @SuppressLint("ResourceAsColor")
    public void showAcceptAlertDialog(final Context mContext, final String mTitle, String mMessage, int Mode) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(mTitle);

            TextView txtMessage = alertDialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(mMessage);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText(mContext.getResources().getString(R.string.msg_yes));
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(mContext.getResources().getString(R.string.msg_no));
            View view = alertDialog.findViewById(R.id.view);
            if (Mode == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // Background work tagged "WIFIJOB1" is cancelled when online, before either
                    // yes path runs.
                    if (Utils.isOnline(mContext))
                        WorkManager.getInstance().cancelAllWorkByTag("WIFIJOB1");
                    if (mTitle.equalsIgnoreCase("Start Order")) {
                        isAccept = false;
                        String strQrCode = bean.getStrQrCode();
                        // The fifth character of the QR code picks the path, so the code needs at
                        // least five characters or charAt throws. "A" with a "bm" order starts
                        // locally without a scan, while any other combination clears the timesheet
                        // and opens the start scanner.
                        char codeType = strQrCode.charAt(4);

                        if (String.valueOf(codeType).equalsIgnoreCase("A")) {
                            if (bean.getmPreventive().equalsIgnoreCase("bm")) {
                                currentDetailFlag = "in_progress";
                                callOfflineStartOrder(mContext.getResources().getString(R.string.str_start_job_msg), 0);
                                return;
                            } else {
                                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                                Intent intent = new Intent(mContext, BarcodeActivity.class);
                                CommonHelper.putStringExtraFromResource(mContext,
                                        R.string.str_start_order_qr_code_msg, intent, "title");
                                startActivityForResult(intent, 0);
                            }
                        } else {
                            ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                            ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                            Intent intent = new Intent(mContext, BarcodeActivity.class);
                            CommonHelper.putStringExtraFromResource(mContext,
                                    R.string.str_start_order_qr_code_msg, intent, "title");
                            startActivityForResult(intent, 0);
                        }
                    } else {
                        String strFrom = ApplicationSettings.read(Utils.FROM, "");
                        // The dashboard filter is written only when the screen was not opened from
                        // the help desk. For team ids [3,7], the non-IoT filter is
                        // ["&",["state","=","ready"],["maintenance_team_id","in",[3,7]]]; the IoT
                        // form adds the maintenance type and scheduler type conditions.
                        if (!strFrom.equalsIgnoreCase("helpdesk") && !strFrom.equalsIgnoreCase("helpdesk1")) {
                            try {
                                JSONArray jsonArray = new JSONArray(ApplicationSettings.
                                        read("global_search_team_ids", ""));

                                String DOMAIN;
                                String strWorkOrdersType = ApplicationSettings.read(Utils.WORKORDERSTYPE, "");
                                if (strWorkOrdersType.equalsIgnoreCase("IOT"))
                                    DOMAIN = "[[\"state\",\"=\",\"ready\"],[\"maintenance_team_id\",\"in\"," + jsonArray + "],[\"maintenance_type\",\"=\",\"oc\"],[\"scheduler_type\",\"in\",[\"PPM\",0]]]";
                                else
                                    DOMAIN = "[\"&\",[\"state\",\"=\",\"ready\"],[\"maintenance_team_id\",\"in\"," + jsonArray + "]]";
                                ApplicationSettings.write(Utils.DOMAIN, DOMAIN);
                                ApplicationSettings.write(Utils.FROM, "Dashboard-ready");
                                ApplicationSettings.write(Utils.TEAMID_V2, jsonArray.toString());
                                ApplicationSettings.write(Utils.TEAMNAME_V2, "New Orders");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Unlike yes, No cancels the tagged work whether or not the device is online.
                    WorkManager.getInstance().cancelAllWorkByTag("WIFIJOB1");
                    if (!mTitle.equalsIgnoreCase("Start Order")) {
                        Intent intent = new Intent(getContext(), RefreshActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        DetailsActivity_v2.this.startActivityForResult(intent, 500);
                    }
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Pause-reason dialog. The user must pick a reason type from the saved list and type a reason.
     * Online, the pause goes to the server first and the local write follows on success with
     * isSync 1; offline, it is written locally with isSync 0.
     */
    @SuppressLint("ResourceAsColor")
    public void getReasonDialog(final Context mContext, final int Mode, final String strStatus) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_reason_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(mContext.getResources().getString(R.string.str_pause_reason));

            final EditText aMessage = alertDialog.findViewById(R.id.edt_reason);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Spinner spinnerReasonType = alertDialog.findViewById(R.id.spn_reason_type);
            View view = alertDialog.findViewById(R.id.dialog_view);
            View btnCancel = alertDialog.findViewById(R.id.button_cancel);
            if (Mode == 1) {
                btnCancel.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);

            // Position 0 is a placeholder, so spinner position p maps to arrlistOfReasonTypes
            // index p - 1. A setting that is empty or not valid JSON leaves only the placeholder,
            // and then OK can never pass validation.
            listOfReasonTypes = new ArrayList<>();
            listOfReasonTypes.add("--Select Reason Type--");
            arrlistOfReasonTypes = new ArrayList<>();
            String strReasons = ApplicationSettings.read(Utils.PUASED_REASONS_LIST, "");
            if (!strReasons.equalsIgnoreCase("")) {
                try {
                    JSONArray jsonArray = new JSONArray(strReasons);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        String strId = jsonObject.optString("id");
                        String strName = jsonObject.optString("name");
                        listOfReasonTypes.add(strName);
                        arrlistOfReasonTypes.add(new ReasonTypeModels(strId, strName));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ArrayAdapter<String> reasonTypeAdapter = new ArrayAdapter<>(mContext,
                    android.R.layout.simple_spinner_item, listOfReasonTypes);
            reasonTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerReasonType.setAdapter(reasonTypeAdapter);

            spinnerReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Picking position 2 reads index 1, the second entry of the saved list; going
                    // back to the placeholder clears both the id and the name.
                    if (position != 0) {
                        int selectedPosition = position - 1;
                        strSelectedReasonType = arrlistOfReasonTypes.get(selectedPosition).getStrId();
                        strSelectedReason = arrlistOfReasonTypes.get(selectedPosition).getStrName();
                    } else {
                        strSelectedReasonType = "";
                        strSelectedReason = "";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The type is checked before the text, so an empty dialog first shows the type
                    // toast; the reason text is trimmed before it is stored.
                    if (strSelectedReasonType.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Please select the reason type", Toast.LENGTH_LONG).show();
                    } else if (CommonHelper.editTextEquals(aMessage, "")) {
                        aMessage.setError(mContext.getResources().getString(R.string.str_pause_enter_reason_validation));
                    } else {
                        strReason = CommonHelper.getTrimmedEditText(aMessage);
                        alertDialog.dismiss();
                        if (Utils.isOnline(mContext))
                            updateWorkOrderStatus("pause", orderUniqId);
                        else {
                            getLocation(strStatus, 0);
                        }
                    }

                    ImageView imgClos = alertDialog.findViewById(R.id.img_close_reason_dialog);
                    imgClos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception ignored) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * A checklist row asked for a photo; the row is kept so the camera result can name and key the
     * upload by its checklist id.
     */
    @Override
    public void onClick(CheckListBean checkListBean) {
        this.checkListBean = checkListBean;
        openCameraToImageForCheckList();
    }

    /**
     * The three camera launchers differ only in request code, which decides how onActivityResult
     * files the picture.
     */
    private void openCameraToImage() {
        Intent cameraActivity = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(cameraActivity, CAMERA_IMAGE_REQUEST_CODE);
    }

    private void openCameraToImageForCheckList() {
        Intent cameraActivity = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(cameraActivity, CAMERA_IMAGE_CHECKLIST_REQUEST_CODE);
    }

    private void openCameraToImageForWorkOrder() {
        Intent cameraActivity = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(cameraActivity, CAMERA_IMAGE_WORKORDER_REQUEST_CODE);
    }

    /**
     * Choice from the attachment sheet. "camera" opens the camera; anything else opens the
     * gallery. On Android 6 to 12 the gallery is opened only when read storage is already granted,
     * and otherwise that permission is requested instead.
     */
    @Override
    public void onItemClick(String strItemType) {
        if (strItemType.equalsIgnoreCase("camera")) {
            openCameraToImageForWorkOrder();
        }
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            IMAGE_PERMISSION_CODE);
                } else {
                    OpenGalleryWorkOrder();
                }
            } else
                OpenGalleryWorkOrder();
        }
    }

    /**
     * Opens the system picker for images in external media; the result returns as
     * GALLERY_IMAGE_WORKORDER_REQUEST_CODE, and a launch failure shows a toast.
     */
    private void OpenGalleryWorkOrder() {
        try {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, GALLERY_IMAGE_WORKORDER_REQUEST_CODE);
        }catch (Exception ex){
            Toast.makeText(getActivity(), "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the camera-or-gallery sheet; the choice returns through onItemClick(String).
     */
    private void showDialogForSelectOption() {
        AttachmentDialogFragment bottomSheetDialog = new AttachmentDialogFragment(this);
        bottomSheetDialog.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * One used-quantity update finished; move the cursor and send the next part, or end the chain.
     */
    @Override
    public void updateUsedPartsResponse(String strResponse) {
        UpdatePartsCount++;
        callUpdatePartsAPI();
    }

    @Override
    public void updateInventoryResponse(String strResponse) {
        Log.i("Updated", "Success");
    }

    /**
     * One edited part was saved. The reply is only parsed, not read, before the chain moves to the
     * next part.
     */
    @Override
    public void workOrderEditPartsResponse(String strResponse) {
        try {
            new JSONObject(strResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreatePartsCount++;
        callEditPartsAPI();
    }

    /**
     * One part was created. The "data" array of the reply is passed on to reload part lines, then
     * the next part is created. With three parts this runs three times, and the third call ends
     * the chain with the inventory update.
     */
    @Override
    public void workOrderPartsResponse(String strResponse) {
        try {
            JSONObject jsonObject = new JSONObject(strResponse);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            apiCall.callPartsLineAPI(jsonArray.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreatePartsCount++;
        callPartsCreateAPI();

    }

    @Override
    public void doneCheckListData(OrdersBean bean) {

    }

    /**
     * Turns each part line in the reply into a model and appends it to mainPartsList, then shows
     * the list or the empty message. It appends rather than replaces, so callers empty the list
     * before requesting lines.
     */
    @Override
    public void getLineIdsData(String strResponse) {
        try {
            JSONArray jsonArray = new JSONObject(strResponse).optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject lineJsonObject = jsonArray.optJSONObject(i);
                int lineId = lineJsonObject.optInt("id");
                // Element 1 of "parts_id" is taken as the part name, so that array needs at least
                // two entries; the same "parts_qty" value fills both the quantity and the
                // available quantity.
                String partName = lineJsonObject.optJSONArray("parts_id").getString(1);
                int partQty = lineJsonObject.optInt("parts_qty");
                int partAvailQty = lineJsonObject.optInt("parts_qty");
                int usedQty = lineJsonObject.optInt("used_qty");
                WorkOrdersSearchPartModel model = new WorkOrdersSearchPartModel(lineId, partName, partQty, partAvailQty, 0,
                        usedQty);
                mainPartsList.add(model);
                // Parts can no longer be added or edited once a used quantity is recorded
                if (usedQty != 0) {
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                } else {
                    imgAddPartDialog.setVisibility(View.VISIBLE);
                    imgEditParts.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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
     * Builds the checklist display list from the local database, not the network. Each group
     * becomes a header row followed by its items. The list then goes to LoadDataForeLayout, or the
     * empty message is shown when there are no groups.
     */
    public void getQuestionfromServerBasedChecklist() {
        checkList = new ArrayList<>();
        List<String> groups = helper.getAllGroups(strOrderId);
        for (int a = 0; a < groups.size(); a++) {
            String strGroupName = groups.get(a);

            // A lone group named "Others" gets a blank header. For example, ["Others"] yields a
            // header of "" then its items, while ["Safety", "Others"] keeps both names.
            if (groups.size() == 1) {
                if (strGroupName.equalsIgnoreCase("Others")) {
                    checkList.add(new Group(""));
                } else {
                    checkList.add(new Group(strGroupName));
                }
            } else {
                checkList.add(new Group(strGroupName));
            }

            List<CheckListBean> childList = new ArrayList<>();
            childList = helper.getAllGroupChecklist(strOrderId, strGroupName, false, orderUniqId);
            checkList.addAll(childList);
            // Replaced on every group, so after the loop it holds only the last group's items.
            tempCheckList = new ArrayList<>();
            tempCheckList.addAll(childList);
        }
        if (checkList.size() > 0) {
            txtNoCheckList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Any positive count from isOrderSubmitted marks the order as submitted.
            int updateStatus = helper.isOrderSubmitted(strOrderId);
            if (updateStatus > 0) {
                isUpdated = true;
            }
            LoadDataForeLayout();
        } else {
            prgChecklist.setVisibility(View.GONE);
            layoutOrderDetailsContent.setVisibility(View.VISIBLE);
            txtNoCheckList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the fifth character of the QR code, so the code needs at least five characters. For "A"
     * it saves the code with the asset hierarchy type and model and shows the not-available alert
     * with start rescan; for "E" it saves the equipment type and model; other characters do
     * nothing.
     */
    private void HistoryCardDetails() {
        char codeType = bean.getStrQrCode().charAt(4);
        if (String.valueOf(codeType).equalsIgnoreCase("A")) {
            System.out.println("QR--->>>" + codeType);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "sequence_asset_hierarchy");
            preferences.saveSharedPreferences("model", "mro.equipment.location");
            showBarcodeAlert(context, context.getResources().getString(R.string.txt_report_qr_code_validation_title),
                    "Scanned QR code is not available for Asset", 2, 0);
        } else if (String.valueOf(codeType).equalsIgnoreCase("E")) {
            System.out.println("QR--->>>" + codeType);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "equipment_seq");
            preferences.saveSharedPreferences("model", "mro.equipment");
        }
    }

    /**
     * Lower-cases every word and capitalises its first letter, skipping the empty pieces left by
     * repeated spaces. For example "  HVAC  systems" splits into "", "", "HVAC", "", "systems" and
     * returns "Hvac Systems".
     */
    public String capitaliseName(String nameHavingSpaces) {
        String[] splitName = nameHavingSpaces.split(" ");
        String newName = "";
        for (int i = 0; i < splitName.length; i++) {
            splitName[i] = splitName[i].trim();
            splitName[i] = splitName[i].toLowerCase();
            if (!splitName[i].isEmpty()) {
                newName = newName + splitName[i].substring(0, 1).toUpperCase() + splitName[i].substring(1) + " ";
            }
        }
        return newName.trim();
    }

    /**
     * Sends a state change to the order status endpoint; this class uses it for release with
     * "ready". Only a reply body of exactly "true" (any case) updates the local status and leaves
     * the screen. Other replies and errors just close the loading dialog.
     */
    public void callOrdersStatusServer(final String status, final int MOID) {
        Context context = this.context;
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        boolean isSupervisor = ApplicationSettings.read(Utils.IS_SUPERVISOR, false);
        String supervisorTechnicianId = ApplicationSettings.read(Utils.SUPERVISOR_ASSIGN_TECHNICIANID, "");
        JSONObject jsonObjectValues = new JSONObject();
        try {
            jsonObjectValues.put("state", status);
            // "assigned" sends the supervisor's chosen technician when the user is a supervisor
            // and the user's own employee id otherwise, while "ready" sends false for employee_id.
            if (status.equalsIgnoreCase("assigned")) {
                if (isSupervisor) {
                    jsonObjectValues.put("employee_id", supervisorTechnicianId);
                } else {
                    jsonObjectValues.put("employee_id", employeeId);
                }
            } else if (status.equalsIgnoreCase("ready")) {
                jsonObjectValues.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The server expects the ids as a JSON array string; for example order 42 gives "[42]".
        final String ids = "[" + MOID + "]";
        final String values = jsonObjectValues.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.MYORDERS_STATUS_URL,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        // After a successful release, help desk origins and vendor logins go to
                        // DashboardActivity, and any other case goes back.
                        if (response.equalsIgnoreCase("true")) {
                            DetailsActivity_v2.this.helper.updateReadyStatus(strOrderId, status);
                            String strFrom = ApplicationSettings.read(Utils.FROM, "");
                            Intent intent;
                            if (strFrom.equalsIgnoreCase("helpdesk")) {
                                intent = new Intent(context, DashboardActivity.class);
                                startActivity(intent);
                            } else if (strFrom.equalsIgnoreCase("helpdesk1")) {
                                intent = new Intent(context, DashboardActivity.class);
                                startActivity(intent);
                            } else {
                                if (ApplicationSettings.read(Utils.ISVENDORLOGIN, false)) {
                                    intent = new Intent(context, DashboardActivity.class);
                                    startActivity(intent);
                                } else {
                                    if (getActivity() != null) {
                                        getActivity().onBackPressed();
                                    }
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", values);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    // quick Search FUNCTIONS

    private void loadSelectedParts() {
        // Starts a new, empty selection for the add dialog and binds it to the selected-parts
        // list; onItemClick appends to it.
        arrSelectedPartLists = new ArrayList<>();
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);
    }

    /**
     * Binds the main parts list to the current mainPartsList object, so the list must be created
     * before this runs, as onStart does.
     */
    private void loadMainPartsParts() {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mMainPartsAdapter = new WorkOrderMainPartListAdapter(context, mainPartsList);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    /**
     * Performs the local start or resume, after the server has accepted it or when offline: parts
     * become editable and the in_progress timesheet row is written once the location fix arrives.
     * isSync tells which of the two cases it is.
     */
    @SuppressLint("RestrictedApi")
    private void callOfflineStartOrder(String strMsg, int isSync) {
        Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
        imgEditParts.setVisibility(View.VISIBLE);
        imgAddPartDialog.setVisibility(View.VISIBLE);

        getLocation(currentDetailFlag, isSync);
    }

    /**
     * Sends the edited part at CreatePartsCount, or ends the chain once all are sent. At the end,
     * the part ids of mainPartsList are joined into a JSON array, for example ids 12 and 15 give
     * "[12,15]". The list is then emptied, the lines are reloaded and the inventory update
     * follows.
     */
    private void callEditPartsAPI() {
        if (CreatePartsCount < getAddedPartsList.size()) {
            apiCall.callEditPartsAPI(getAddedPartsList.get(CreatePartsCount), orderUniqId);
        } else {
            StringBuilder IDsValue = new StringBuilder();
            IDsValue.append("[");
            for (int i = 0; i < mainPartsList.size(); i++) {
                if (i > 0) {
                    IDsValue.append(",");
                }
                IDsValue.append(mainPartsList.get(i).getPartId());
            }
            IDsValue.append("]");
            mainPartsList.clear();
            apiCall.callPartsLineAPI(IDsValue.toString());
            apiCall.callUpdateInventoryAPI(orderUniqId);
        }
    }

    /**
     * Sends the new part at CreatePartsCount, or, once the cursor reaches the list size, asks the
     * server to update inventory for the order.
     */
    private void callPartsCreateAPI() {
        if (CreatePartsCount < getAddedPartsList.size()) {
            apiCall.callCratePartsAPI(getAddedPartsList.get(CreatePartsCount), orderUniqId);
        } else {
            apiCall.callUpdateInventoryAPI(orderUniqId);
        }
    }

    /**
     * Sends the used quantity of the part at UpdatePartsCount. Once all are sent, it marks the
     * parts as finished, locks the add and edit icons, and reloads the lines from the current part
     * ids into a new list.
     */
    private void callUpdatePartsAPI() {
        if (UpdatePartsCount < getAddedPartsList.size()) {
            apiCall.callUpadateUsedPartsAPI(getAddedPartsList.get(UpdatePartsCount));
        } else {
            isUpdateFinishParts = true;
            imgEditParts.setVisibility(View.GONE);
            imgAddPartDialog.setVisibility(View.GONE);
            StringBuilder IDsValue = new StringBuilder();
            IDsValue.append("[");
            for (int i = 0; i < mainPartsList.size(); i++) {
                if (i > 0) {
                    IDsValue.append(",");
                }
                IDsValue.append(mainPartsList.get(i).getPartId());
            }
            IDsValue.append("]");
            mainPartsList = new ArrayList<>();
            apiCall.callPartsLineAPI(IDsValue.toString());
        }
    }

    /**
     * Before finishing, lists the part lines with their used quantities. The checkbox copies each
     * part's quantity on hand into its used quantity, and unchecking resets them to 0. Confirm
     * sends the quantities only when the box is checked; otherwise it just closes.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showFinishPartDialog(Context mContext) {
        try {

            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.work_order_dialog_finish_part);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtFinishPartMessage = alertDialog.findViewById(R.id.txt_finish_parts_msg);
            Button btnAddLPart = alertDialog.findViewById(R.id.bt_finish_part);
            Button btnCancel = alertDialog.findViewById(R.id.bt_cancel);
            CheckBox mChkSetValue = alertDialog.findViewById(R.id.chk_set_value);
            // Reads the checkbox before the listener is attached, so a box checked by default
            // fills the quantities at once, just as the listener would.
            boolean isChecked = mChkSetValue.isChecked();

            RecyclerView rvFinishParts = alertDialog.findViewById(R.id.rv_finish_parts_list);
            rvFinishParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mFinishPartsAdapter = new WorkOrderFinishPartListAdapter(context, mainPartsList);
            rvFinishParts.setAdapter(mFinishPartsAdapter);

            if (isChecked) {
                isCheckedMark = isChecked;
                for (int i = 0; i < mainPartsList.size(); i++) {
                    mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                }
                mFinishPartsAdapter.notifyDataSetChanged();
                txtFinishPartMessage.setVisibility(View.VISIBLE);
                btnAddLPart.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnAddLPart.setTextColor(context.getResources().getColor(R.color.colorWhite));
                btnCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnCancel.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
            }

            mChkSetValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        isCheckedMark = isChecked;
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                        }
                        mFinishPartsAdapter.notifyDataSetChanged();
                        txtFinishPartMessage.setVisibility(View.VISIBLE);
                        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_login_v2, btnAddLPart);
                        CommonHelper.setButtonTextColor(context, R.color.colorWhite, btnAddLPart);
                        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_cancel_v2, btnCancel);
                        CommonHelper.setButtonTextColor(context, R.color.colorWorkOrderPartsDialogButtonPositive, btnCancel);
                    } else {
                        isCheckedMark = isChecked;
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            mainPartsList.get(i).setUsedQty(0);
                            mFinishPartsAdapter.notifyDataSetChanged();
                        }
                        txtFinishPartMessage.setVisibility(View.GONE);
                        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_login_v2, btnCancel);
                        CommonHelper.setButtonTextColor(context, R.color.colorWhite, btnCancel);
                        CommonHelper.setButtonBackground(context, R.drawable.bg_btn_cancel_v2, btnAddLPart);
                        CommonHelper.setButtonTextColor(context, R.color.colorWorkOrderPartsDialogButtonPositive, btnAddLPart);
                    }
                }
            });

            btnAddLPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // The parts to update come from the finish adapter's list, and
                    // callUpdatePartsAPI walks it from the current UpdatePartsCount.
                    if (isCheckedMark) {
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mFinishPartsAdapter.getArrayList();
                        callUpdatePartsAPI();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            ImageView img_close = alertDialog.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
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
     * Part dialog in two modes. Add mode searches parts and collects selections into a fresh list.
     * Edit mode skips the search and offers the current main part lines for change. Confirm resets
     * the create cursor and runs the create or edit chain over the adapter's list.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showaddPartDialog(Context mContext, boolean isEdit) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.work_order_dialog_add_part);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtPartsTitle = alertDialog.findViewById(R.id.txt_parts_title);
            LinearLayout layoutSearchContent = alertDialog.findViewById(R.id.layout_search_content);
            txtShowMsg = alertDialog.findViewById(R.id.txt_search_parts_msg);
            View view = alertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = alertDialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = alertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = alertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = alertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = alertDialog.findViewById(R.id.layout_parts_content);

            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);

            // Edit mode hides the search area, asks for confirmation and fills the selection from
            // the main adapter's list.
            if (isEdit) {
                btnSearchAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(context.getResources().getColor(R.color.colorWhite));
                btnSearchCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));

                txtPartsTitle.setText(R.string.str_parts_dialog_title);
                layoutSearchContent.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                txtShowMsg.setText("Parts will be edited to this work order.Do you want to continue?");
                btnSearchAdd.setText(mContext.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);
                arrSelectedPartLists = new ArrayList<>();
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();

                rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);
            } else {
                // Add mode builds both adapters before the text watcher below can add search
                // results.
                loadRecylerview();
                loadSelectedParts();
            }


            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    edtSearch.setText("");
                    imgSearch.setVisibility(View.VISIBLE);
                    imgClearSearch.setVisibility(View.GONE);
                    rv_search_result.setVisibility(View.GONE);
                    layoutPartsContent.setVisibility(View.VISIBLE);
                }
            });

            progressBar_cyclic = alertDialog.findViewById(R.id.progressBar_cyclic);
            edtSearch = alertDialog.findViewById(R.id.et_serch_equ);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A search starts only from two characters; the results list is emptied first
                    // so old matches do not stay while the new request runs.
                    if (edtSearch.getText().toString().length() >= 2) {
                        arrObj.clear();
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.VISIBLE);
                        getSearchData();
                    }
                }
            });

            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // isEdit picks the chain: new parts are created one by one, while existing
                    // lines are edited and then reloaded.
                    if (!isEdit) {
                        CreatePartsCount = 0;
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        callPartsCreateAPI();
                    } else {
                        CreatePartsCount = 0;
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        callEditPartsAPI();
                    }
                }
            });
            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            ImageView img_close = alertDialog.findViewById(R.id.img_close);
            img_close.setOnClickListener(new View.OnClickListener() {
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
     * Creates the search result list and its adapter, which reports taps to
     * onItemClick(WorkOrdersSearchPartModel).
     */
    private void loadRecylerview() {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(context, arrObj, this);
        rv_search_result.setAdapter(adapter);
    }

    /**
     * Schedules the search DELAY milliseconds later on the timer's own thread, after passing the
     * old timer through SharedHelpers.restartTimer.
     */
    private void getSearchData() {
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The length is checked again when the task runs, so text shortened below two
                // characters during the delay sends no request.
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    /**
     * Queries parts whose name matches case-insensitively. A reply for text that has since changed
     * is dropped, an empty result shows a toast, and error replies only hide the progress bar.
     */
    public void getSerchResult(String name) {
        JSONArray jsonArray = new JSONArray();
        JSONArray jsonArrayInside = new JSONArray();
        // For the text "val" the domain is [["name","ilike","val"]], which Uri.encode then escapes
        // for the query string.
        jsonArrayInside.put("name");
        jsonArrayInside.put("ilike");
        jsonArrayInside.put(name);
        jsonArray.put(jsonArrayInside);

        String domain = jsonArray.toString();
        String API = WebserviceEndpoints.PARTS_SEARCH_URL;
        // The domain JSON is URL encoded into the query string, so the endpoint constant must
        // already end with '?' or '&'.
        String URL = API + "domain=" + Uri.encode(domain);


        StringRequest request = new StringRequest(Request.Method.GET,
                URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Replies can arrive out of order; only the one for the text still in the box is
                // shown.
                if (!name.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(DetailsActivity_v2.this.getActivity());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject partsJsonObject = jsonArray.optJSONObject(i);
                            int PartId = partsJsonObject.optInt("id");
                            String PartName = partsJsonObject.optString("name");
                            int PartAvailQty = partsJsonObject.optInt("qty_on_hand");
                            int PartQty = partsJsonObject.optInt("qty_on_hand");
                            // Every part in the reply needs a "parts_uom" object, since
                            // optJSONObject returns null without it and the call on it throws.
                            // That JSONException-free failure is not caught here.
                            int UOMId = partsJsonObject.optJSONObject("parts_uom").optInt("id");

                            partsModel = new WorkOrdersSearchPartModel(PartId, PartName, PartQty, PartAvailQty, UOMId,0);
                            arrObj.add(partsModel);
                        }
                        layoutPartsContent.setVisibility(View.GONE);
                        rv_search_result.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        progressBar_cyclic.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.VISIBLE);
                        imgClearSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        rv_search_result.setVisibility(View.GONE);
                        layoutPartsContent.setVisibility(View.VISIBLE);
                        Toast.makeText(context, context.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                // Without a network response, for example on a timeout, there is no body to parse,
                // so the handler stops after hiding the progress bar.
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    JSONObject json = null;
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    json = new JSONObject(responseBody);
                    JSONObject errorJson = json.optJSONObject("error");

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
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Writes the missed reason to the order as "reject_reason" through the generic write endpoint.
     * Any success reply hides the input and shows the final message; an error only closes the
     * loading dialog and logs.
     */
    public void updateMissedOrderData(String reason) {
        Context context = this.context;
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("reject_reason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringRequest jsonObjectRequest = new StringRequest(StringRequest.Method.PUT, WebserviceEndpoints.WRITE_V2,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        edtMissedReason.setVisibility(View.GONE);
                        btnSubmitMissedReason.setVisibility(View.GONE);
                        txtMissedReasonMsg.setText("SLA time for this work order has expired, resulting in our inability to close it.");
                        Toast.makeText(context, "Missed reason updated successfully", Toast.LENGTH_SHORT).show();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", jsonObject.toString());
                params.put("ids", "[" + orderUniqId + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Writes a status change to the server before the local change. The values always carry the
     * current reason type id and reason text. On success, in_progress and pause run their local
     * write with isSync 1, while other statuses change nothing locally.
     */
    public void updateWorkOrderStatus(final String status, final int MOID) {
        Context context = this.context;
        mDialog = SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject jsonObjectValues = new JSONObject();
        try {
            jsonObjectValues.put("state", status);
            // The reason fields are sent with every status, so they must be cleared or set before
            // calling; resume clears strReason for that reason.
            jsonObjectValues.put("pause_reason_id", strSelectedReasonType);
            jsonObjectValues.put("reason", strReason);
            if (status.equalsIgnoreCase("assigned"))
                jsonObjectValues.put("employee_id", employeeId);
            else if (status.equalsIgnoreCase("ready"))
                jsonObjectValues.put("employee_id", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String ids = "[" + MOID + "]";
        final String values = jsonObjectValues.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_V2,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        // Each success is appended to a diagnostics file in internal storage
                        // together with the values and ids that were sent.
                        String data_to_write = "\n" + Utils.getCurrentDateTime() + "\nManual Success \nmodel mro.order\nvalues ";
                        data_to_write = data_to_write + values + "\nids" + ids + "\n";
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", data_to_write, DetailsActivity_v2.this.context);
                        if (status.equalsIgnoreCase("in_progress")) {
                            callOfflineStartOrder(
                                    DetailsActivity_v2.this.context.getResources().getString(R.string.str_start_job_msg), 1);

                        } else if (status.equalsIgnoreCase("pause")) {
                            getLocation(status, 1);
                        }
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        Log.d("Error", error.toString());
                        String error_data = "\n" + Utils.getCurrentDateTime() + "\n==> Manual Error ==>" + error.toString() +
                                "\nmodel mro.order\nvalues " + values + "\nids" + ids + "\n";
                        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", error_data, DetailsActivity_v2.this.context);
                        Utils.strErrorMsgData = error_data;
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", values);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

}
