/*
 * Shows one work order from the local database, keyed by the orderId and OrderUniqId arguments,
 * and moves it through start, resume, pause, release and finish. Start, resume and pause send a
 * PUT when online. Once that succeeds, or straight away when offline, they continue to
 * getLocation, whose callback writes the flag and a timesheet row and then redraws the bottom
 * menus from FlagStatus. Finish is written locally and then opens the sync screen, while release
 * is a server call only. Parts are added, edited and marked used through chains of
 * APICallWorkOrderPartsFragment calls, each response callback advancing a shared counter. Fields
 * such as currentDetailFlag, strAlertStatusFlag and workOrderImageType carry state across dialogs
 * and started activities, so they must be set before the step that reads them.
 */
package com.telvavan.incidents;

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
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.IfmpPreference;
import com.telvavan.utils.MCameraActivity;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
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

public class IncidentOrderDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,WorkOrderSearchPartListAdapter.ItemClickListener,APICallWorkOrderPartsFragment.WorkOrderPartsResponse{

    RelativeLayout layoutFisrtStartRelease, layoutFirstStart, layoutSecondMenuRelease, layoutSecondMenuPause,
            layoutSecondMenuFinish, layoutResume;
    LinearLayout layoutPartsContent, layoutFirstMenu, layoutSecondMenu, layoutThirdMenu;
    private RecyclerView recyclerView, viewChecklistImages, workOrderRecyclerView, rvMainPartsList;
    RecyclerView afterWorkOrderRecyclerView;
    public TextView priorityTextView;
    TextView txtMaintenanceType, txtAssignedTo, txtComments, txtOrderNumber, txtAssigned, txtTimer, txtPhotos, txtOrderEquIdStatus, txtStartDate, txtEndDate, txtViewOne, txtWorkOrderLock;
    List<String> expandableListTitle;
    LinearLayout layoutChecklists;
    public ImageView addImageViewCheckList, addWorkOrderImageView;
    ImageView afterWorkOrderAddImageView;
    public Activity activity;
    /**
     * Local database for the order, its checklist, flags, timesheets and uploads; initView creates
     * it before anything else uses it.
     */
    DatabaseHelper helper;
    /**
     * Location client; getLocation asks it for the latest fix before every status write.
     */
    CaptureCurrentLocation location;
    WorkOrderCustomExpandableListAdapter workOrderCustomExpandableListAdapter;
    List<WorkOrderGeneralInfo> workOrderGeneralInfoList = new ArrayList<>();
    private View view;
    private TextView locationTextView, categoryTextView, vendorTextView;
    public TextView issueTypeTextView, assetNumberTextView;
    TextView txtAssetName;
    CheckListBean checkListBean;
    private WorkOrdersPictureAdapter pictureAdapter;
    /**
     * Request codes 205 to 208, plus the scanner codes 0 and 1, are what onActivityResult branches
     * on, so each must stay distinct from the others.
     */
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;
    String strStartDate, strEndDate, strLatitude, strLongitude;
    /**
     * Order record loaded from the database in initView; the QR, NFC and photo rules for start and
     * finish are read from it.
     */
    OrdersBean bean;
    private IfmpPreference preferences;
    private WorkOrderSelectedPartListAdapter mPartsAdapter;
    /**
     * Numeric order id from the OrderUniqId argument (0 when missing). It keys the image and
     * upload queries and is the id sent to the server, while strOrderId keys the checklist and
     * flag queries.
     */
    int orderUniqId;
    private LinearLayout generalInfoLinearLayout,photosInfoLinearLayout, layoutOrderDetailsContent,layoutReasonType,layoutPauseReason;
    private RelativeLayout generalTitleRelativeLayout,photosTitleRelativeLayout,layoutComments;
    private TextView txtNoMainPartsList, txtNoChecklistPicture, txtNoWorkOrderListPicture, txtNoCheckList, txtPauseReason, txtPauseReasonType;
    TextView afterWorkOrderNoDataTextView;
    private WorkOrderFinishPartListAdapter mFinishPartsAdapter;
    public RelativeLayout releseResumeRelativeLayout;
    public static final int CAMERA_IMAGE_CHECKLIST_REQUEST_CODE = 206;
    /**
     * Progress flag re-read from the database after each status write: 1 in progress, 2 paused, 3
     * done. setBottomContainer treats 0 as the not-started layout, and CheckListAdapter also
     * receives the value.
     */
    int FlagStatus = 0;
    boolean isUpdated = false, AcceptStatus = false;
    int SelectedPosition;
    private ImageView imgBack, imgEditParts,imgAddPartDialog;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int CAMERA_IMAGE_WORKORDER_REQUEST_CODE = 207;
    private boolean isPartShow;

    private List<CheckListBean> checkList = new ArrayList<>();
    private WorkOrderMainPartListAdapter mMainPartsAdapter;
    LinearLayoutManager linearLayoutManager;
    private TextView txtShowMsg;
    private EditText edtSearch;
    private WorkOrderSearchPartListAdapter adapter;
    private RecyclerView rv_search_result,rvSelectedParts;
    private WorkOrdersSearchPartModel partsModel;
    /**
     * Parts picked in the add-part dialog, or in edit mode the list taken from mMainPartsAdapter;
     * mPartsAdapter shows it, and its getArrayList feeds the create or edit chain.
     */
    private ArrayList<WorkOrdersSearchPartModel>  arrSelectedPartLists;
    private ImageView imgSearch,imgClearSearch;
    private Button btnSearchAdd,btnSearchCancel;

    private boolean generalInfoShow = true;

    public static final int IMAGE_PERMISSION_CODE = 102;
    private boolean photoInfoShow = false;


    /**
     * Backing lists of the three photo rows; each loader clears and refills its own list and
     * builds a new adapter over it.
     */
    private List<PartsModel> checkListPictures = new ArrayList<>();
    private List<PartsModel> workOrderListPictures = new ArrayList<>();
    private List<PartsModel> afterWorkOrderListPictures = new ArrayList<>();
    CheckListAdapter mAdapter;
    boolean isAccept = false;
    /**
     * Part lines of the order as rebuilt by getLineIdsData. onStart recreates it, and the finish
     * check reads usedQty from it. The edit and used-parts chains read its part ids before
     * emptying it for a reload.
     */
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;

    private AfterWorkOrdersPictureAdapter afterWorkOrdersPictureAdapter;
    /**
     * The list a running chain walks through by index, using CreatePartsCount or UpdatePartsCount,
     * so it has to stay unchanged until that chain ends.
     */
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;

    CardView viewLookupParts,viewHistoryCard,viewPhotos;
    private ChecklistPictureAdapter checklistPictureAdapter;

    APICallWorkOrderPartsFragment apiCall;

    /**
     * Loading dialog of the latest status request; each request replaces it, and both its success
     * and error listeners close it.
     */
    private Dialog mDialog;
    private ProgressBar progressBar_cyclic;
    CardView viewComments;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Enabled modules read from settings as JSON; an empty stored value parses to null, which is
     * why every feature check tests it for null first.
     */
    List<MainResponse> arrPackageData = new ArrayList<>();
    /**
     * True when the work orders module lists "wo_workorders_addcomments"; it is passed to the
     * comments screen under the key "view".
     */
    boolean viewComponent = false;

    /**
     * Tag stored with the next work order photo: "BWOP" from the before button, "AWOP" from the
     * after button. The two photo lists are split on the "AWOP" value.
     */
    public String workOrderImageType = "BWOP";

    LinkedHashMap<String, List<WorkOrderGeneralInfo>> expandableListDetail;

    /**
     * Search debounce timer that getSearchData cancels and replaces on each qualifying keystroke;
     * DELAY below is the wait in milliseconds.
     */
    private Timer timer = new Timer();
    private final long DELAY = 1000;
    /**
     * Pause reasons from settings in spinner order, shifted by one against listOfReasonTypes,
     * whose first entry is the placeholder.
     */
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;

    List<String> listOfReasonTypes;
    public static TextView txtCountOrder;
    public static ProgressBar barAnsweredOrder;

    /**
     * Static, so every instance of this class shares it. getQuestionfromServerBasedChecklist
     * recreates it for each group, so it ends up holding only the last group's items.
     */
    public static List<CheckListBean> tempCheckList;

    /**
     * Pause text typed in the reason dialog and the name of the chosen reason. Both go into the
     * pause details and the timesheet row, and strReason is also sent as "reason" by
     * updateWorkOrderStatus.
     */
    String  strReason = "", strSelectedReason = "";
    /**
     * Index into getAddedPartsList for the create or edit chain (CreatePartsCount) and for the
     * used-parts chain (UpdatePartsCount). Each response callback increments one of them and calls
     * its chain again.
     */
    int CreatePartsCount = 0, UpdatePartsCount = 0;

    Context context;
    String strOrderId;
    String strMessageIds;

    /**
     * Closes the order locally. It clears the pause text so the done timesheet row carries none,
     * shows the success toast, and passes currentDetailFlag, set to "done" by finishWorkOrders or
     * the finish scan, to getLocation. Every call in this class passes syncStatus 0.
     */
    @SuppressLint("RestrictedApi")
    private void callOffilineDone(int syncStatus) {
       strReason="";
        CommonHelper.showToastFromResource(context, R.string.str_work_order_success_msg, context, Toast.LENGTH_LONG);
        getLocation(this.currentDetailFlag, syncStatus);
    }

    /**
     * Last step of the finish button once the checklist and parts checks pass. currentDetailFlag
     * is set first because the photo result reads it to pick the done branch. With a QR or NFC
     * finish rule the scanner opens under request code 1; otherwise a finish photo may be
     * required, and without one the order closes at once.
     */
    private void finishWorkOrders() {
        currentDetailFlag = "done";
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");

        if(isScanNFCAvailableForDone()) {
            Intent intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent, "title");
            startActivityForResult(intent, 1);
        }else {
            if (this.bean.isDoneMRO()) {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_complete), 1);
            } else {
                callOffilineDone(0);
            }
        }
    }


    /**
     * Called from afterTextChanged after arrObj has been cleared. The task runs on the Timer's own
     * thread after 1000 ms and checks the length again. For example, typing "pu" and then deleting
     * back to "p" schedules nothing new, so the earlier task still fires and must stop here.
     */
    private void getSearchData() {
        // restart the debounce timer so only the last keystroke triggers a search
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (edtSearch.getText().length() < 2)
                    return;
                getSerchResult(edtSearch.getText().toString());
            }
        }, DELAY);
    }


    /**
     * Records a status change locally. latLong must be "latitude,longitude", as built by getLocation,
     * for example "12.97,77.59" gives strLatitude "12.97" and strLongitude "77.59". Each status
     * writes its own flag: 1 for in_progress, 2 for pause and 3 for done. Each also inserts one
     * timesheet row with a fresh UUID.
     */
    private void setLocationDataInTimeSheetWithStatus(String latLong, String strStatus, int syncStatus) {
        // With no comma in latLong, split[1] throws ArrayIndexOutOfBoundsException, so the caller has
        // to pass both coordinates.
        String[] split = latLong.split(",");
        strLatitude = split[0];
        strLongitude = split[1];
        // Both stamps use UTC "yyyy-MM-dd HH:mm:ss". With no stored start, start and end are the
        // same moment, for example both 09:15:00; otherwise the row runs from the stored start
        // until now.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        // Resume, and the scan path of start, clear this key beforehand, so in those cases the new
        // row begins at the moment of writing.
        String storedStartTime = ApplicationSettings.read(Utils.TIMESHEETSTARTTIME, "");
        if (storedStartTime == null || storedStartTime.equalsIgnoreCase("")) {
            strStartDate = simpleDateFormat.format(calendar.getTime());
        } else {
            strStartDate=storedStartTime;
        }
        strEndDate = simpleDateFormat.format(calendar.getTime());
        UUID uuid = UUID.randomUUID();
        // In every branch updateFlagStatus runs before getFlagStatus, so FlagStatus reads back the
        // value just written and setBottomContainer shows the menus for the new state. For
        // in_progress the status text passed is currentDetailFlag, which every start and resume
        // path sets to "in_progress" before arriving here.
        if (strStatus.equalsIgnoreCase("in_progress")) {
            helper.updateFlagStatus(strOrderId, 1, currentDetailFlag, syncStatus, 1);

                    TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, uuid.toString());
                    helper.insertTimeSheetData(timesheetModel);

                FlagStatus = helper.getFlagStatus(strOrderId);
                setBottomContainer();



        } else if (strStatus.equalsIgnoreCase("pause")) {
            // Besides the flag, a pause stores the reason type id, the typed reason and the reason
            // name, then fills the pause panels directly. addViewData fills the same panels from
            // the bean when the order is reopened.
            helper.updateFlagStatus(strOrderId, 2, strStatus, syncStatus, 1);
            helper.updatePauseReasonDetails(strOrderId, strSelectedReasonType, strReason, strSelectedReason);
            Toast.makeText(context, context.getResources().getString(R.string.str_pause_hold), Toast.LENGTH_LONG).show();
          {
                TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, uuid.toString());
                helper.insertTimeSheetData(timesheetModel);
            }
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
            layoutPauseReason.setVisibility(View.VISIBLE);
            layoutReasonType.setVisibility(View.VISIBLE);
            txtPauseReason.setText(strReason);
            txtPauseReasonType.setText(strSelectedReason);

        } else if (strStatus.equalsIgnoreCase("done")) {
            // After the done flag is written, the sync screen opens when a network is available;
            // offline, only an alert appears, and the order stays marked done locally.
            helper.updateFlagStatus(strOrderId, 3, strStatus, syncStatus, 1);
           {
               TimesheetModel timesheetModel = new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, strStatus, "", false, uuid.toString());
               helper.insertTimeSheetData(timesheetModel);

           }
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
            if (Utils.isNetworkAvailable(context)) {
                Navigation.findNavController(view).navigate(R.id.action_fragment_incident_order_details_to_fragment_incident_order_sync, null);
            } else {
                Utils.showAlertDialog(context, "Internet", "Internet is required", 1);
            }
        }
    }

    /**
     * Status that the pending action will write, "in_progress" or "done". It survives the scanner
     * and camera activities, and the camera result branches on it.
     */
    String currentDetailFlag = "";

    /**
     * Only text equal to "Start Order", ignoring case, starts the order; any other text takes the
     * navigation branch. The layout_start button passes the str_accept_order string. The start
     * path prefers a QR or NFC scan (request code 0), then a required start photo, then a direct
     * change: a PUT when online, or a local write with syncStatus 0 when not.
     */
    private void startWorkOrders(String strStatus) {
        if (strStatus.equalsIgnoreCase("Start Order")) {
            isAccept = false;
            currentDetailFlag = "in_progress";


            if(isScanNFCAvailableForStart()) {

                    // The stored timesheet id and start time are cleared before scanning, so the
                    // new timesheet row gets the current time as its start.
                    ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                    ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    Intent intent = new Intent(context, BarcodeActivity.class);
                    CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                    startActivityForResult(intent, 0);

            }else {
                if (this.bean.isStartMRO()) {
                    showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_start), 1);
                } else {
                    if (Utils.isNetworkAvailable(context)) {
                        updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                    } else {
                        callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                    }
                }
            }
        } else {
            // Non-start text: orders opened from a help desk screen ("helpdesk" or "helpdesk1") go
            // to the dashboard activity. Any other origin writes FROM back with its own value and
            // leaves through the activity's back handling.
            String fromPage_helpDesk = ApplicationSettings.read(Utils.FROM, "");
            if (fromPage_helpDesk.equalsIgnoreCase("helpdesk")) {
                Intent i = new Intent(context, DashboardActivity.class);
                startActivity(i);

            } else if (fromPage_helpDesk.equalsIgnoreCase("helpdesk1")) {
                Intent i = new Intent(context, DashboardActivity.class);
                startActivity(i);

            }else {
                String fromPage = ApplicationSettings.read(Utils.FROM, "");
                ApplicationSettings.write(Utils.FROM, fromPage);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    /**
     * Rebinds recyclerView to a new CheckListAdapter over the current checkList, passing
     * FlagStatus and both order ids. The view cache is set to the row count, so with 12 rows all
     * 12 item views stay cached instead of being recycled while scrolling.
     */
    public void LoadDataForeLayout() {
        try {
            CheckListAdapter checkListAdapter = new CheckListAdapter(checkList, context,FlagStatus,strOrderId,this,orderUniqId);
            linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(checkListAdapter);
            checkListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            RequestParamsBuilder.logExceptionWithPrefix(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }


    /**
     * Copies bean fields into the general info panel. Priority codes "0" to "3" map to low,
     * normal, high and breakdown, and any other code leaves priorityTextView unchanged. Location,
     * category, priority and reason are dereferenced directly, so a null in any of them throws
     * NullPointerException.
     */
    public void addViewData() {

        locationTextView.setText(bean.getmLocation());
        categoryTextView.setText(capitaliseName(bean.getmCategory()));
        if (bean.getmPriority().equalsIgnoreCase("0")) {
            CommonHelper.setTextFromResource(context, R.string.txt_low,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("1")) {
            CommonHelper.setTextFromResource(context, R.string.txt_normal,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("2")) {
            CommonHelper.setTextFromResource(context, R.string.txt_high,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("3")){
            CommonHelper.setTextFromResource(context, R.string.txt_breakdown,priorityTextView);
        }
        assetNumberTextView.setText(bean.getStrQrCode());
        vendorTextView.setText("-");
        // The pause panels appear only when the stored reason is non-empty, so a paused order
        // shows its reason after reopening while other orders hide both rows.
        if(!bean.getStrReason().equalsIgnoreCase("")){
            layoutPauseReason.setVisibility(View.VISIBLE);
            layoutReasonType.setVisibility(View.VISIBLE);
            txtPauseReason.setText(bean.getStrReason());
            txtPauseReasonType.setText(bean.getStrSelectedReason());
        }else {
            layoutPauseReason.setVisibility(View.GONE);
            layoutReasonType.setVisibility(View.GONE);

        }

    }





    /**
     * Dispatches the fragment's clickable views. The status buttons call requestPermission first;
     * it only prompts for GPS or location permission and does not hold back the action that
     * follows.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_view_ticket:
                // getStrHelpDeskId must hold a decimal integer; an empty or non-numeric id throws
                // NumberFormatException. The id is stored as TICKETID and also sent in the bundle,
                // together with is_order true.
                int helpdeskId = Integer.parseInt(bean.getStrHelpDeskId());
                ApplicationSettings.write(Utils.TICKETID, helpdeskId);

                Bundle bundle = new Bundle();
                bundle.putInt("helpdesk_id", helpdeskId);
                bundle.putBoolean("is_order",true);
                Navigation.findNavController(v).navigate(R.id.action_work_order_details_to_ticket_view_details, bundle);
                break;

            case R.id.layout_start_finish:
                requestPermission();
                // The checklist is reloaded from the database so that answers saved by
                // CheckListAdapter count. Every item whose type is not "smart_logger" needs a
                // non-blank answer. For example, three items with one blank answer block
                // finishing, while an empty checklist passes.
                checkList = helper.getAllChecklist(strOrderId);
                boolean isOldFinishStart = true;
                for (int i = 0; i < checkList.size(); i++) {
                    if (!checkList.get(i).getStrChecklistType().equalsIgnoreCase("smart_logger")) {
                        if (!checkList.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                        } else {
                            isOldFinishStart = false;

                        }
                    }
                }

                if (isOldFinishStart) {
                    boolean isCheckPartsValidate = true;
                    // Until the used-parts chain has completed once, every part line needs a used
                    // quantity, and a single line with usedQty 0 opens the finish-parts dialog
                    // instead. With no part lines the check passes and the order finishes.
                    if(!isUpdateFinishParts) {
                        for (int i = 0; i < mainPartsList.size(); i++) {
                            if (mainPartsList.get(i).getUsedQty() == 0) {
                                isCheckPartsValidate = false;
                            }
                        }

                        if (!isCheckPartsValidate) {
                            showFinishPartDialog(context);
                        } else {
                            finishWorkOrders();
                        }
                    }else {
                        finishWorkOrders();
                    }
                } else {
                    CommonHelper.showToastFromResource(context, R.string.str_checklist_validation_msg, context, Toast.LENGTH_LONG);
                }
                break;
            case R.id.layout_comments:
                Bundle bundle5 = new Bundle();
                bundle5.putBoolean("view", viewComponent);
                bundle5.putInt("OrderUnitId",orderUniqId);
                Navigation.findNavController(v).navigate(R.id.action_fragment_incident_order_details_to_workOrderCommentsActivity, bundle5);
                break;
            // Release needs the network because it is only a server call. strAlertStatusFlag is
            // set before the dialog opens so that its Yes button sends the order back to "ready".
            case R.id.layout_start_release:
            case R.id.layout_second_start_release:
            case R.id.layout_resume_release:
                requestPermission();
                if (Utils.isNetworkAvailable(context)) {
                    strAlertStatusFlag = "release";
                    showWorkOrderStatus(context, context.getResources().getString(R.string.str_release_order_title), context.getResources().getString(R.string.str_release_order_msg), 2);
                } else {
                    LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.internet_msg), "", getActivity());
                }

                break;
            case R.id.layout_start:
                requestPermission();
                startWorkOrders(context.getResources().getString(R.string.str_accept_order));
                break;
            // Resume drops the stored timesheet start and the pause text, so the in_progress row
            // starts now with an empty reason. It then follows the same online or offline split as
            // a direct start.
            case R.id.layout_resume:

                requestPermission();
                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                strReason = "";
                currentDetailFlag = "in_progress";
                if (Utils.isNetworkAvailable(context)) {
                    updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                } else {
                    callOfflineStartOrder(context.getResources().getString(R.string.str_restart_job_msg), 0);
                }
                break;

            // Pause has no network check here; the reason dialog later chooses between the PUT and
            // a local write.
            case R.id.layout_second_start_pause:
                requestPermission();
                strAlertStatusFlag = "pause";
                showWorkOrderStatus(context, context.getResources().getString(R.string.str_pause_order_title), context.getResources().getString(R.string.str_pause_order_msg), 2);

                break;
            // The same dialog serves adding parts (false) and editing the existing lines (true).
            case R.id.img_add_part:
               showaddPartDialog(context,false);
                break;
            case R.id.img_edit_parts:
                showaddPartDialog(context,true);
                break;

            default:
                return;
        }
    }



    /**
     * Shared tail of every start and resume: the toast, then the add and edit part icons, then
     * getLocation with currentDetailFlag. syncStatus is 1 when this runs after a successful PUT
     * and 0 otherwise.
     */
    @SuppressLint("RestrictedApi")
    private void callOfflineStartOrder(String msg, int syncStatus) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        imgEditParts.setVisibility(View.VISIBLE);
        imgAddPartDialog.setVisibility(View.VISIBLE);
        getLocation(currentDetailFlag, syncStatus);
    }


    /**
     * Pending confirmation for showWorkOrderStatus, "release" or "pause". It must be set before
     * the dialog opens, because the Yes button reads it only when tapped.
     */
    String strAlertStatusFlag = "";

    /**
     * Sends a state change for one order to MYORDERS_STATUS_URL as a PUT with the form fields
     * model, values and ids. For "ready" the values hold that state and employee_id false. For
     * "assigned" the id is the supervisor's chosen technician for supervisors, otherwise the
     * logged-in employee. Release is its only caller here, always with "ready".
     */
    public void callOrdersStatusServer(String strStatus, int orderId) {
        mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        boolean isSuperVisior = ApplicationSettings.read(Utils.IS_SUPERVISOR,false);
        String supervisiorId= ApplicationSettings.read(Utils.SUPERVISOR_ASSIGN_TECHNICIANID,"");

        JSONObject fpValues = new JSONObject();
        try {
            fpValues.put("state", strStatus);
            if (strStatus.equalsIgnoreCase("assigned")) {
                if(isSuperVisior) {
                    fpValues.put("employee_id", supervisiorId);
                }else {
                    fpValues.put("employee_id", employeeId);
                }
            } else if (strStatus.equalsIgnoreCase("ready")) {
                fpValues.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Ids are sent as a JSON-style array of one element, for example orderId = 42 gives "[42]".
        String strIDs = "[" + orderId + "]";
        final String requestBody = fpValues.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.MYORDERS_STATUS_URL, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {

                // The loading dialog closes on success and on failure alike.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Intent intent;
                // Only the exact body "true", ignoring case, counts as success. The local status
                // becomes the sent state, then help desk origins and vendor logins go to the
                // dashboard activity while other users go back. Any other body leaves the order
                // and the screen as they were.
                if (response.equalsIgnoreCase("true")) {
                    helper.updateReadyStatus(strOrderId, strStatus);
                    String fromPage = ApplicationSettings.read(Utils.FROM, "");
                    if (fromPage.equalsIgnoreCase("helpdesk")) {
                        intent = new Intent(context, DashboardActivity.class);
                    } else if (fromPage.equalsIgnoreCase("helpdesk1")) {
                        intent = new Intent(context, DashboardActivity.class);
                    } else {
                        if (ApplicationSettings.read(Utils.ISVENDORLOGIN, false)) {
                            intent = new Intent(context, DashboardActivity.class);
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            return;
                        }
                    }
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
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
                Map<String, String> map = new HashMap<>();
                map.put("model", "mro.order");
                map.put("values", requestBody);
                map.put("ids", strIDs);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30 000 ms timeout per attempt; with a retry count below one, Volley makes no second
        // attempt after a timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * PUTs a state change to WRITE_V2 for start, resume and pause, adding the pause reason id and
     * text from the reason dialog. For example, a pause with reason type "7" and text "no power"
     * sends state "pause", pause_reason_id "7" and reason "no power" for ids "[orderId]". Both
     * outcomes append an entry to diagnostics_report_data.txt, but only success continues to the
     * local write.
     */
    public void updateWorkOrderStatus(String strStatus, int orderId) {
        mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);

        JSONObject fpValues = new JSONObject();
        try {
            fpValues.put("state", strStatus);
            fpValues.put("pause_reason_id", strSelectedReasonType);
            fpValues.put("reason", strReason);
            if (strStatus.equalsIgnoreCase("assigned")) {
                fpValues.put("employee_id", employeeId);
            } else if (strStatus.equalsIgnoreCase("ready")) {
                fpValues.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strIDs = "[" + orderId + "]";
        final String requestBody = fpValues.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_V2, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                StringBuilder logBuilder = new StringBuilder("\n");
                CommonHelper.appendDateTimePrefix("\nManual Success \nmodel mro.order\nvalues ", logBuilder);
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt",
                        logBuilder.append(requestBody).append("\nids").append(strIDs).append("\n").toString(), context);
                // On success the local write follows with syncStatus 1: in_progress through
                // callOfflineStartOrder, pause through getLocation. Any other state is only
                // logged.
                if (strStatus.equalsIgnoreCase("in_progress")) {
                    callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 1);
                } else if (strStatus.equalsIgnoreCase("pause")) {
                    getLocation(strStatus, 1);
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
                // The error entry is also kept in Utils.strErrorMsgData besides the file.
                String errorLog = "\n" + Utils.getCurrentDateTime() + "\n==> Manual Error ==>" + error.toString()
                        + "\nmodel mro.order\nvalues " + requestBody + "\nids" + strIDs + "\n";
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorLog, context);
                Utils.strErrorMsgData = errorLog;
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("model", "mro.order");
                map.put("values", requestBody);
                map.put("ids", strIDs);
                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    /**
     * Title-cases words split on single spaces. Each piece is trimmed and lower-cased, then gets
     * its first letter upper-cased, and empty pieces from repeated spaces are dropped. For example
     * "  HVAC  repair" gives "Hvac Repair". A null argument throws NullPointerException.
     */
    public String capitaliseName(String firstNam) {
        String[] words = firstNam.split(" ");
        firstNam = "";
        for (int i = 0; i < words.length; i++) {
            words[i] = words[i].trim().toLowerCase();
            if (!words[i].isEmpty())
                firstNam = firstNam.concat(words[i].substring(0, 1).toUpperCase()).concat(words[i].substring(1)).concat(" ");
        }
        return firstNam.trim();
    }

    /**
     * Stores the order's QR code and a lookup type in preferences, chosen by the fifth character
     * of the code. "A" selects the asset hierarchy model and then shows the rescan alert, "E"
     * selects equipment, and any other character stores nothing. A code shorter than five
     * characters throws StringIndexOutOfBoundsException.
     */
    private void HistoryCardDetails() {
        char qrTypeChar = bean.getStrQrCode().charAt(4);
        if (String.valueOf(qrTypeChar).equalsIgnoreCase("A")) {
            System.out.println("QR--->>>" + qrTypeChar);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "sequence_asset_hierarchy");
            preferences.saveSharedPreferences("model", "mro.equipment.location");

            showBarcodeAlert(context, context.getResources().getString(R.string.txt_report_qr_code_validation_title), "Scanned QR code is not available for Asset", 2, 0);
        } else if (String.valueOf(qrTypeChar).equalsIgnoreCase("E")) {
            System.out.println("QR--->>>" + qrTypeChar);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "equipment_seq");
            preferences.saveSharedPreferences("model", "mro.equipment");
        }
    }


    /**
     * Reloads checklist photos from the upload rows with the true flag. Each becomes a PartsModel
     * holding the guid, the file name as both name and title, the data and the path. The row then
     * shows a new adapter, or the no-pictures label when empty. Runs from initView and after each
     * checklist photo.
     */
    public void forConstructChecklistsImages() {
        try {
            checkListPictures.clear();
            List<UploadModel> arrayList = helper.getListOfImagesInWorkOrders(orderUniqId,true);
            for (int i = 0; i < arrayList.size(); i++) {
                checkListPictures.add(new PartsModel(arrayList.get(i).getStrGUID(), arrayList.get(i).getStrFilename(), "", arrayList.get(i).getStrFilename(), false, arrayList.get(i).getStrData(), null, arrayList.get(i).getStrPath()));
            }
            if (checkListPictures.size() > 0) {
                txtNoChecklistPicture.setVisibility(View.GONE);
                viewChecklistImages.setVisibility(View.VISIBLE);
                checklistPictureAdapter = new ChecklistPictureAdapter(checkListPictures, context, this);
                viewChecklistImages.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                viewChecklistImages.setItemAnimator(new DefaultItemAnimator());
                viewChecklistImages.setAdapter(checklistPictureAdapter);
                checklistPictureAdapter.notifyDataSetChanged();
            } else {
                viewChecklistImages.setVisibility(View.GONE);
                txtNoChecklistPicture.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Same steps for the upload rows with the false flag. It keeps every row whose checklist id is
     * not "AWOP", so the "BWOP" before photos land in workOrderRecyclerView.
     */
    public void forConstructWorkOrderImages() {
        try {
            workOrderListPictures.clear();
            List<UploadModel> arrayList = helper.getListOfImagesInWorkOrders(orderUniqId,false);
            for (int i = 0; i < arrayList.size(); i++) {
                if(!arrayList.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")) {
                    workOrderListPictures.add(new PartsModel(arrayList.get(i).getStrGUID(), arrayList.get(i).getStrFilename(), "", arrayList.get(i).getStrFilename(), false, arrayList.get(i).getStrData(), null, arrayList.get(i).getStrPath()));
                }
            }
            if (workOrderListPictures.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                pictureAdapter = new WorkOrdersPictureAdapter(workOrderListPictures, context, this);
                workOrderRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
            } else {
                workOrderRecyclerView.setVisibility(View.GONE);
                txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Complement of forConstructWorkOrderImages: the same query, keeping only rows tagged "AWOP",
     * so each work order photo appears in exactly one of the two lists.
     */
    public void afterforConstructWorkOrderImages() {
        try {
            afterWorkOrderListPictures.clear();
            List<UploadModel> arrayList = helper.getListOfImagesInWorkOrders(orderUniqId,false);
            for (int i = 0; i < arrayList.size(); i++) {
                if(arrayList.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")) {
                    afterWorkOrderListPictures.add(new PartsModel(arrayList.get(i).getStrGUID(), arrayList.get(i).getStrFilename(), "", arrayList.get(i).getStrFilename(), false, arrayList.get(i).getStrData(), null, arrayList.get(i).getStrPath()));
                }
            }
            if (afterWorkOrderListPictures.size() > 0) {
                afterWorkOrderNoDataTextView.setVisibility(View.GONE);
                afterWorkOrderRecyclerView.setVisibility(View.VISIBLE);
                afterWorkOrdersPictureAdapter = new AfterWorkOrdersPictureAdapter(afterWorkOrderListPictures, context, this);
                afterWorkOrderRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                afterWorkOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                afterWorkOrderRecyclerView.setAdapter(afterWorkOrdersPictureAdapter);
                afterWorkOrdersPictureAdapter.notifyDataSetChanged();
            } else {
                afterWorkOrderRecyclerView.setVisibility(View.GONE);
                afterWorkOrderNoDataTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }

    }
    /**
     * Queries PARTS_SEARCH_URL with a one-condition domain matching the name by ilike; "pump"
     * becomes [["name","ilike","pump"]] before encoding. Each entry of the response's data array
     * becomes a WorkOrdersSearchPartModel appended to arrObj, which the search adapter shows.
     */
    public void getSerchResult(String strSearchString) {
        JSONArray jsonArrayDomain = new JSONArray();
        JSONArray jsonArrayFields = new JSONArray();

        jsonArrayFields.put("name");
        jsonArrayFields.put("ilike");
        jsonArrayFields.put(strSearchString);
        jsonArrayDomain.put(jsonArrayFields);

        // The domain is URL encoded before it is appended to the URL.
        String strUrl = WebserviceEndpoints.PARTS_SEARCH_URL + "domain=" + Uri.encode(jsonArrayDomain.toString());

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!strSearchString.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // Results are appended to arrObj. afterTextChanged clears arrObj before each
                    // search, and a response for text no longer in the field was dropped above,
                    // so only the latest query is listed.
                    if (jsonArray.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject partJson = jsonArray.optJSONObject(i);
                            // Each part uses qty_on_hand for both its balance and on-hand values,
                            // the id inside parts_uom as its unit id, and a used quantity of 0. A
                            // part without parts_uom leaves jsonObj null and throws
                            // NullPointerException on the next line.
                            int pid = partJson.optInt("id");
                            String pname = partJson.optString("name");
                            int pbalance = partJson.optInt("qty_on_hand");
                            int pqthand = partJson.optInt("qty_on_hand");
                            JSONObject jsonObj = partJson.optJSONObject("parts_uom");
                            int uuid = jsonObj.optInt("id");

                            partsModel = new WorkOrdersSearchPartModel(pid,pname,pbalance,pqthand,uuid,0);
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
                        Toast.makeText(context, context.getResources().getString(R.string.txt_no_asset_found),  Toast.LENGTH_LONG).show();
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

                // With no network response, for example after a timeout, only the spinner is
                // hidden.
                if (error.networkResponse == null) {
                    return;
                }
                try {
                    String responseBody = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonObject = new JSONObject(responseBody);
                    JSONObject errorObj = jsonObject.optJSONObject("error");
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Reopens the scanner for the rescan button: code 0 reopens the start scan, and any other
     * value reopens the finish scan under request code 1, each with its matching title.
     */
    public void nextActivity(int startCode) {
        Intent intent;
        int startActivityCode;
        if (startCode == 0) {
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            intent = new Intent(this.context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(this.context, R.string.str_start_order_qr_code_msg, intent, "title");
            startActivityCode = 0;
        } else {
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            intent = new Intent(this.context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(this.context, R.string.str_finish_order_qr_code_msg, intent, "title");
            startActivityCode = 1;
        }
        startActivityForResult(intent, startActivityCode);
    }

    /**
     * Alert with a rescan button; alertCode 1 hides cancel and its divider. startGSMTMsCode goes
     * to nextActivity on rescan, so a failed start scan passes 0 and a failed finish scan passes
     * 1, which brings the next result back to the same onActivityResult branch.
     */
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(final Context context, String alertTitle, String alertMessage, int alertCode, final int startGSMTMsCode) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);


            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(alertTitle);
            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(alertMessage);


            Button rescanButton = (Button) dialog.findViewById(R.id.buttonAOK);
            rescanButton.setText(context.getResources().getString(R.string.txt_qr_rescan));

            Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
            View view = dialog.findViewById(R.id.view);
            if (alertCode == 1) {
                cancelButton.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            rescanButton.setVisibility(View.VISIBLE);
            rescanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    nextActivity(startGSMTMsCode);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }


    /**
     * Single entry point for every activity this fragment starts, chosen by request code. Codes 0
     * and 1 handle the start and finish scans and act only on RESULT_OK. Code 205 is the status
     * photo, 206 a checklist photo, 207 a work order camera photo and 208 a gallery pick. The
     * camera branches need a "path" extra.
     */
    @Override
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        boolean isOnline = Utils.isOnline(context);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {

               // The scanned text first goes through validateCustomerRefWorkOrder and then has to
               // match this order in validateQRCode. A mismatch shows the rescan alert with code
               // 0. A match repeats the start logic of startWorkOrders from the photo step onward.
               String scannedText = intent.getStringExtra("barcode");
                String barcode = helper.validateCustomerRefWorkOrder(scannedText);
                if (this.helper.validateQRCode(barcode, this.orderUniqId)) {
                    this.currentDetailFlag = "in_progress";
                    if (this.bean.isStartMRO()) {
                        showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_start), 1);
                    } else if (isOnline) {
                        updateWorkOrderStatus(this.currentDetailFlag, this.orderUniqId);
                    } else {
                        callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                    }
                } else {
                    showBarcodeAlert(context, context.getResources().getString(R.string.str_scanning_alert_no_record_title), this.context.getResources().getString(R.string.str_scanning_alert_no_record), 2, 0);
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A matching finish scan leads to the finish photo, or straight to
                // callOffilineDone; a mismatch offers a rescan with code 1.
                String barcodeNumber = intent.getStringExtra("barcode");

                String barcode = this.helper.validateCustomerRefWorkOrder(barcodeNumber);
                if (this.helper.validateQRCode(barcode, this.orderUniqId)) {
                    this.currentDetailFlag = "done";
                    if (this.bean.isDoneMRO()) {
                        showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), this.context.getResources().getString(R.string.str_order_take_picture_complete), 1);
                    }
                    else {
                       callOffilineDone(0);
                    }
                }

                else {
                    showBarcodeAlert(context, context.getResources().getString(R.string.str_scanning_alert_no_record_title), this.context.getResources().getString(R.string.str_scanning_alert_no_record), 2, 1);
                }
            }
        } else if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
            // The status photo takes its action from currentDetailFlag: in_progress sends or
            // writes the start, done closes locally. The upload row name is "Start_MOR_" or
            // "Finish_MOR_" followed by the order id and the time. Any other flag stores no row.
            try {
                if (intent != null && intent.hasExtra("path")) {
                    this.mCapturedFile = new File(intent.getStringExtra("path"));

                    mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", this.mCapturedFile);

                    String randomGUID = UUID.randomUUID().toString();
                    int orderUnitId = this.orderUniqId;
                    String imageData = Utils.convertIntoBase64(this.mCapturedFile.getPath());
                    String fileName = this.mCapturedFile.getName();
                    String upDatedTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    if (this.currentDetailFlag.equalsIgnoreCase("in_progress")) {
                        if (Utils.isNetworkAvailable(context)) {
                            updateWorkOrderStatus(this.currentDetailFlag, this.orderUniqId);
                        } else {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                        }
                        this.model = new UploadModel(randomGUID, orderUnitId, "Start_MOR_" + this.bean.getmOrderId() + "_" + upDatedTime, upDatedTime, "", this.mCapturedFile.getPath(), false, "image", "");
                        this.helper.insertUploadData(this.model);
                    } else if (this.currentDetailFlag.equalsIgnoreCase("done")) {
                        callOffilineDone(0);
                        this.model = new UploadModel(randomGUID, orderUnitId, "Finish_MOR_"+this.bean.getmOrderId() + "_" + upDatedTime, upDatedTime, "", this.mCapturedFile.getPath(), false, "image", "");
                        this.helper.insertUploadData(this.model);
                    }
                    // The photo count in the title is re-read from the upload table, not
                    // incremented.
                    int loadPictures = this.helper.getListUploads(this.orderUniqId, false).size();

                    this.txtPhotos.setText("Photos (" + loadPictures + ")");
                } else {
                    Toast.makeText(this.context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_IMAGE_CHECKLIST_REQUEST_CODE) {
            try {
                // checkListBean is the item whose camera icon was tapped, saved by
                // onClick(CheckListBean) before the camera opened. The row is named "Checklist_"
                // plus the order id and checklist id and carries that checklist id. Afterwards
                // both the checklist photos and the checklist rows are rebuilt.
                if (intent != null && intent.hasExtra("path")) {
                    this.mCapturedFile = new File(intent.getStringExtra("path"));
                    mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", this.mCapturedFile);

                    String randomGUID = UUID.randomUUID().toString();
                    int orderUnitId = this.orderUniqId;
                    String imageData = Utils.convertIntoBase64(this.mCapturedFile.getPath());
                    String fileName = "Checklist_"+bean.getmOrderId()+ "_" + checkListBean.getStrChecklistId();
                    String upDatedTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    this.model = new UploadModel(randomGUID, orderUnitId, fileName, upDatedTime, "", this.mCapturedFile.getPath(), false, "checklist",checkListBean.getStrChecklistId());
                    this.helper.insertUploadData(this.model);

                    forConstructChecklistsImages();
                    getQuestionfromServerBasedChecklist();

                } else {
                    Toast.makeText(this.context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_IMAGE_WORKORDER_REQUEST_CODE) {
            // A gallery pick is stored as Base64 of a half-size JPEG in the row's data, plus the
            // resolved file path. workOrderImageType, set by the button that opened the picker, is
            // the row's last argument, and both photo lists are rebuilt.
            try {
                Uri uri = getPickImageResultUri(intent);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                String imagePath = GetRealPathUtil.getRealPathFromUriCamera(getActivity().getContentResolver(), uri);
                File imageFile = new File(imagePath);
                String randomGUID = UUID.randomUUID().toString();
                int orderUnitId = this.orderUniqId;
                String imageData = getStringImage(bitmap);
                String fileName = "WorkOrder_"+bean.getmOrderId();
                String upDatedTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                this.model = new UploadModel(randomGUID, orderUnitId, fileName, upDatedTime, imageData, imagePath, false, "image",workOrderImageType);
                this.helper.insertUploadData(this.model);
                forConstructWorkOrderImages();
                afterforConstructWorkOrderImages();

            } catch (Exception e) {
                Log.d("Error", String.valueOf(e));
            }
        } else if (requestCode == CAMERA_IMAGE_WORKORDER_REQUEST_CODE) {
            // Camera work order photos store only the path, with empty data, and otherwise use the
            // same tagging and refresh as gallery picks.
            try {
                if (intent != null && intent.hasExtra("path")) {
                    this.mCapturedFile = new File(intent.getStringExtra("path"));
                    mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", this.mCapturedFile);
                    String randomGUID = UUID.randomUUID().toString();
                    int orderUnitId = this.orderUniqId;
                    String imageData = Utils.convertIntoBase64(this.mCapturedFile.getPath());
                    String fileName = "WorkOrder_"+bean.getmOrderId();
                    String upDatedTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    this.model = new UploadModel(randomGUID, orderUnitId, fileName, upDatedTime, "", this.mCapturedFile.getPath(), false, "image",workOrderImageType);
                    this.helper.insertUploadData(this.model);
                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();

                } else {
                    Toast.makeText(this.context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * A null intent, or one whose action is ACTION_IMAGE_CAPTURE, counts as a camera capture and
     * gets the fixed profile.png path in the external cache. Any other intent returns its data
     * URI. The gallery branch of onActivityResult is its only caller here.
     */
    public Uri getPickImageResultUri(Intent intent) {
        boolean isCamera = true;
        if (intent != null) {
            String action = intent.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : intent.getData();
    }
    /**
     * Returns null when the external cache directory is unavailable.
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
     * Checklist camera icon: the tapped item is kept so the result handler can name and link the
     * photo.
     */
    @Override
    public void onClick(CheckListBean checkListBean) {
        this.checkListBean = checkListBean;
        openCameraToImageForCheckList();
    }

    /**
     * Choice from the attachment sheet: "camera" opens the in-app camera, anything else the
     * gallery. READ_EXTERNAL_STORAGE is checked only on API 23 to 32; below 23 and from 33 the
     * gallery opens directly. Without the grant, only the permission request is made and the
     * picker does not open.
     */
    @Override
    public void onItemClick(String option) {
        if (option.equalsIgnoreCase("camera")) {
            openCameraToImageForWorkOrder();
        } else {
            boolean showMesaageForStorageExternalAccessforGalleryImage = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU);
            if (!showMesaageForStorageExternalAccessforGalleryImage || ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                OpenGalleryWorkOrder();
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
            }
        }
    }

    /**
     * If no activity can handle ACTION_PICK, the exception becomes a toast.
     */
    private void OpenGalleryWorkOrder() {
        try {
            Intent pickphoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickphoto.setType("image/*");
            startActivityForResult(pickphoto, GALLERY_IMAGE_WORKORDER_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The three camera launchers differ only in request code, which tells onActivityResult what
     * the photo is for.
     */
    private void openCameraToImage() {
        startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_REQUEST_CODE);
    }
    private void openCameraToImageForCheckList() {
        startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_CHECKLIST_REQUEST_CODE);
    }
    /**
     * All three photo adapters open the same pager dialog at the tapped position.
     */
    @Override
    public void onClickWorkOrderListPicture(int pos, ArrayList<FileBean> arrFileBean) {
        showImagesInGallery(context, pos, arrFileBean);
    }

    @Override
    public void onClickAfterWorkOrderListPicture(int pos, ArrayList<FileBean> arrFileBean) {
        showImagesInGallery(context, pos, arrFileBean);
    }

    @Override
    public void onClickCheckListPicture(int pos, ArrayList<FileBean> arrFileBean) {
        showImagesInGallery(context, pos, arrFileBean);
    }

    /**
     * Halves both sides before encoding, so a 4000 by 3000 bitmap becomes 2000 by 1500. JPEG
     * quality is 100, and Base64.DEFAULT puts line breaks into the text.
     */
    public String getStringImage(Bitmap bitmap) {
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        byte[] b = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);

    }
    private void openCameraToImageForWorkOrder() {
       startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_WORKORDER_REQUEST_CODE);
    }

    /**
     * Every status write passes through here. The position arrives asynchronously from
     * CaptureCurrentLocation, and only then are the flag and timesheet written, so the menus
     * change after the fix rather than on the tap. flag is the status name and mode is the
     * syncStatus.
     */
    @SuppressLint("SetTextI18n")
    public void getLocation(String flag, int mode) {
        location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
            @Override
            public void onLocationData(double getCurrentLatitude, double getCurrentLongitude) {
                // Latitude then longitude, joined by a single comma, the form
                // setLocationDataInTimeSheetWithStatus splits apart.
                String getCurrentPointerLocationLat = getCurrentLatitude + ",";
                String getCurrentPointerLocationLong = getCurrentLongitude + "";
                String getCurrentPointerLocation = getCurrentPointerLocationLat + getCurrentPointerLocationLong;
                setLocationDataInTimeSheetWithStatus(getCurrentPointerLocation, flag, mode);
            }
        });
    }


    /**
     * context and apiCall are set before initView because initView builds the database helper,
     * location client and preferences from context.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_details_v2, container, false);

        context = getContext();
        apiCall = new APICallWorkOrderPartsFragment(context,this);

        initView(view);
        return view;
    }

    /**
     * Runs on every start, so returning from the scanner, the camera or another screen reloads
     * parts, checklist and menus. mainPartsList is recreated before loadMainPartsParts binds it,
     * and before callPartsLineAPI, whose answer getLineIdsData appends to it.
     */
    @Override
    public void onStart() {
        super.onStart();
        mainPartsList = new ArrayList<>();
        loadMainPartsParts();
        getQuestionfromServerBasedChecklist();
        apiCall.callPartsLineAPI(bean.getStrPartIds());
        setBottomContainer();
    }


    /**
     * Builds checkList from the database: for each group, a Group header followed by that group's
     * items. A single group named "Others" gets an empty header. So ["Others"] shows its items
     * under a blank title, while ["Safety", "Others"] shows both names.
     */
    public void getQuestionfromServerBasedChecklist() {
        this.checkList = new ArrayList();
        List<String> groupList = helper.getAllGroups(strOrderId);

        for (int i = 0; i < groupList.size(); i++) {
            String groupName = groupList.get(i);
           if (groupList.size()==1) {
                if (groupName.equalsIgnoreCase("Others")) {
                    this.checkList.add(new Group(""));
                } else {
                    this.checkList.add(new Group(groupName));
                }
            } else {
                this.checkList.add(new Group(groupName));
            }
            List groupChecklist = this.helper.getAllGroupChecklist(this.strOrderId, groupName,false,orderUniqId);
            checkList.addAll(groupChecklist);
            tempCheckList = new ArrayList<>();
            tempCheckList.addAll(groupChecklist);
        }

        prgChecklist.setVisibility(View.GONE);
        layoutOrderDetailsContent.setVisibility(View.VISIBLE);
        if (checkList.size() > 0) {
            txtNoCheckList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // isUpdated turns true when isOrderSubmitted reports at least one entry for this
            // order.
            if(helper.isOrderSubmitted(strOrderId)>0) {
                isUpdated = true;
            }
            LoadDataForeLayout();
        } else {
            txtNoCheckList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    private Uri mCaputredFileUri;
    private File mCapturedFile;
    UploadModel model;

    @SuppressLint("SetTextI18n")
    private void setValuesForOrderDetails() {
        helper.getOrderDetails("" + orderUniqId);
    }


    /**
     * Maps a status to its display string, ignoring case, so "In_progress" from the capitalising
     * callers still matches. Unknown statuses give an empty string.
     */
    private String setStatus(String status) {
        if (status.equalsIgnoreCase("ready")) {
            return context.getResources().getString(R.string.str_ready);
        } else if (status.equalsIgnoreCase("assigned")) {
            return context.getResources().getString(R.string.str_assigned);
        } else if (status.equalsIgnoreCase("in_progress")) {
            return context.getResources().getString(R.string.str_inprogress);
        } else if (status.equalsIgnoreCase("pause")) {
            return context.getResources().getString(R.string.str_pause);
        } else if (status.equalsIgnoreCase("done")) {
            return context.getResources().getString(R.string.txt_home_done);
        }
        return "";
    }

    /**
     * Reloads bean from the database; the status must be at least one character long, otherwise
     * substring throws.
     */
    private void setTitleValue() {
        bean = helper.getOrderDetails("" + orderUniqId);
        String statusVal = bean.getmStatus().substring(0, 1).toUpperCase() + bean.getmStatus().substring(1).toLowerCase();

        String statusText = setStatus(statusVal);
    }


    /**
     * Order matters here. helper, location and preferences come first. Both order ids are read
     * from the arguments, which must be present. bean is loaded before addViewData,
     * checkEnforceTime and the issue type use it. The three menus and layoutChecklists are looked
     * up before checkEnforceTime and the FlagStatus switch change their visibility.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(context);
        requestPermission();
        location = new CaptureCurrentLocation(context);

        preferences = new IfmpPreference(context);
        strOrderId = getArguments().getString("orderId");
        orderUniqId = getArguments().getInt("OrderUniqId", 0);
        expandableListView = view.findViewById(R.id.expandableListView);
        afterWorkOrderAddImageView = view.findViewById(R.id.after_add_image_workorder);
        afterWorkOrderRecyclerView = view.findViewById(R.id.after_work_order_rsv);
        afterWorkOrderNoDataTextView = view.findViewById(R.id.after_work_orders_pic_not_available);
        generalTitleRelativeLayout= (RelativeLayout)view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout= (LinearLayout)view.findViewById(R.id.general_info_layout);
        layoutPauseReason =(LinearLayout)view.findViewById(R.id.layout_pause_reason);
        layoutReasonType =(LinearLayout)view.findViewById(R.id.layout_pause_reason_type);
        txtPauseReason = (TextView) view.findViewById(R.id.txt_pause_reason);
        txtPauseReasonType = (TextView) view.findViewById(R.id.txt_pause_reason_type);
        releseResumeRelativeLayout = (RelativeLayout)view.findViewById(R.id.layout_resume_release);
        releseResumeRelativeLayout.setOnClickListener(this);

        photosInfoLinearLayout= (LinearLayout)view.findViewById(R.id.photos_info_layout);
        photosTitleRelativeLayout = (RelativeLayout)view.findViewById(R.id.photos_title_layout);


        layoutComments = (RelativeLayout) view.findViewById(R.id.layout_comments);
        layoutComments.setOnClickListener(this);
        assetNumberTextView = view.findViewById(R.id.asset_number_txt);
        issueTypeTextView = view.findViewById(R.id.issue_type_txt);
        priorityTextView = view.findViewById(R.id.priority_txt);
        workOrderRecyclerView = view.findViewById(R.id.worko_order_rsv);

        imgAddPartDialog = (ImageView) view.findViewById(R.id.img_add_part);
        imgAddPartDialog.setOnClickListener(this);

        imgEditParts = (ImageView) view.findViewById(R.id.img_edit_parts);
        imgEditParts.setOnClickListener(this);

        // An empty stored value parses to null, which the module checks below allow for.
        arrPackageData = new Gson().fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
        }.getType());

        // The three collapsible headers, photos, general info and parts, each toggle their content
        // and swap the arrow drawable using their own flag: photoInfoShow, generalInfoShow or
        // isPartShow.
        final TextView txtPhotos = view.findViewById(R.id.txt_orders_photo);
        photosTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(photoInfoShow){
                    photosInfoLinearLayout.setVisibility(View.GONE);
                    photoInfoShow =false;
                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }else{
                    photosInfoLinearLayout.setVisibility(View.VISIBLE);
                    photoInfoShow =true;
                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }

            }
        });


        final TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(generalInfoShow){
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    generalInfoShow =false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }else{
                    generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    generalInfoShow =true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }

            }
        });

        RelativeLayout RelativeLayout_parts = view.findViewById(R.id.layout_parts);
        final LinearLayout layoutPartsContent = view.findViewById(R.id.layout_parts_content);
        final TextView txtParts = view.findViewById(R.id.txt_order_parts);
        RelativeLayout_parts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isPartShow){
                    isPartShow =false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                }else{
                    isPartShow =true;
                    layoutPartsContent.setVisibility(View.VISIBLE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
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
        // The photo lists load here from the database before bean is read, since they depend only
        // on orderUniqId.
        forConstructChecklistsImages();
        forConstructWorkOrderImages();
        afterforConstructWorkOrderImages();
        // Each add button records its tag before opening the attachment sheet, because the tag is
        // read only when the photo result comes back.
        addWorkOrderImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workOrderImageType = "BWOP";
                showDialogForSelectOption();
            }
        });

        afterWorkOrderAddImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workOrderImageType = "AWOP";
                showDialogForSelectOption();
            }
        });
        txtTimer = view.findViewById(R.id.txt_timer);
        txtAssetName = view.findViewById(R.id.txt_asset_name);
        bean = helper.getOrderDetails("" + orderUniqId);
        TextView txtTitleHeading = (TextView) view.findViewById(R.id.txt_header_work_order_name);
        txtTitleHeading.setText(bean.getmAssetName());

        TextView txtStatusValue = (TextView) view.findViewById(R.id.txt_sub_header_details);
        txtStatusValue.setText("#"+strOrderId);

        // getmStatus must not be empty; for example "IN_PROGRESS" becomes "In_progress".
        String statusVal = bean.getmStatus().substring(0, 1).toUpperCase() + bean.getmStatus().substring(1).toLowerCase();

        setStatus(statusVal);
        String strDateTime = Utils.getCurrentInDateTime();

        layoutFirstMenu = (LinearLayout) view.findViewById(R.id.layout_first_menu);
        layoutSecondMenu = (LinearLayout) view.findViewById(R.id.layout_second_menu);
        layoutThirdMenu = (LinearLayout) view.findViewById(R.id.layout_third_menu);
        // For an accepted order, the checklist section shows for flags 1 and 3 and hides for 0 and
        // 2. Other values, or an order that is not accepted, leave it as it is.
        AcceptStatus = helper.getAcceptStatus(strOrderId);
        FlagStatus = helper.getFlagStatus(strOrderId);
        if (AcceptStatus) {
            switch (FlagStatus) {
                case 0:
                    layoutChecklists.setVisibility(View.GONE);
                    break;
                case 1:
                    layoutChecklists.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    layoutChecklists.setVisibility(View.GONE);
                    break;
                case 3:
                    layoutChecklists.setVisibility(View.VISIBLE);


                    break;

            }
        }

        txtWorkOrderLock = view.findViewById(R.id.txt_work_order_lock);
        checkEnforceTime();
        layoutFisrtStartRelease = (RelativeLayout) view.findViewById(R.id.layout_start_release);
        layoutFisrtStartRelease.setOnClickListener(this);
        layoutFirstStart = (RelativeLayout) view.findViewById(R.id.layout_start);
        layoutFirstStart.setOnClickListener(this);
        layoutSecondMenuRelease = (RelativeLayout) view.findViewById(R.id.layout_second_start_release);
        layoutSecondMenuRelease.setOnClickListener(this);
        layoutSecondMenuPause = (RelativeLayout) view.findViewById(R.id.layout_second_start_pause);
        layoutSecondMenuPause.setOnClickListener(this);
        layoutSecondMenuFinish = (RelativeLayout) view.findViewById(R.id.layout_start_finish);
        layoutSecondMenuFinish.setOnClickListener(this);
        layoutResume = (RelativeLayout) view.findViewById(R.id.layout_resume);
        layoutResume.setOnClickListener(this);


        // Unknown issue types leave the label empty; the last three have fixed English text rather
        // than resources.
        String issueTypeStr = bean.getStrIssueType();
        String issueTypeVal = "";
        if (issueTypeStr.equalsIgnoreCase("request")) {
            issueTypeVal = context.getResources().getString(R.string.request);
        } else if (issueTypeStr.equalsIgnoreCase("complaint")) {
            issueTypeVal = context.getResources().getString(R.string.complaint);
        } else if (issueTypeStr.equalsIgnoreCase("incident")) {
            issueTypeVal = context.getResources().getString(R.string.incident);
        } else if (issueTypeStr.equalsIgnoreCase("ehs")) {
            issueTypeVal = context.getResources().getString(R.string.ehs);
        } else if (issueTypeStr.equalsIgnoreCase("asset_installation")) {
            issueTypeVal = "Asset Installation";
        } else if (issueTypeStr.equalsIgnoreCase("sla_score_card")) {
            issueTypeVal = "SLA Score Card";
        } else if (issueTypeStr.equalsIgnoreCase("snag")) {
            issueTypeVal = "Snag";
        }
        issueTypeTextView.setText(issueTypeVal);
        Button btnViewTicket = view.findViewById(R.id.btn_view_ticket);
        btnViewTicket.setOnClickListener(this);
        boolean isShow = false;
        if (bean.getmPreventive().equalsIgnoreCase("pm")) {
            isShow = true;
        } else {
            String helpDeskId = bean.getStrHelpDeskId();
            if (helpDeskId.equalsIgnoreCase("")) {
                isShow = false;
            } else {
                isShow = true;
            }
        }

        btnViewTicket.setVisibility(View.GONE);
        addViewData();
        imgBack= view.findViewById(R.id.img_order_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        // The work orders module's sub-module ids enable the comments permission here and the
        // attachment section below. With arrPackageData null, neither is enabled.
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

        //File Attachments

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


    }


    /**
     * True when any of the eight finish flags is set on the order: the plain, corrective, SLA and
     * incident variants of both QR and NFC.
     */
    private boolean isScanNFCAvailableForDone() {
        return (bean.isQRCodeDone() || bean.isCorrectiveQRCodeDone() || bean.isSLAQRCodeDone() || bean.isIncidentQRCodeDone() || bean.isNFCCodeDone() || bean.isCorrectiveNFCCodeDone() || bean.isSLANFCCodeDone() || bean.isIncidentNFCCodeDone());
    }


    /**
     * The same eight-way check for the start flags.
     */
    private boolean isScanNFCAvailableForStart() {
        return (bean.isQRCodeStart() || bean.isCorrectiveQRCodeStart() || bean.isSLAQRCodeStart() || bean.isIncidentQRCodeStart() || bean.isNFCCodeStart() || bean.isCorrectiveNFCCodeStart() || bean.isSLANFCCodeStart() || bean.isIncidentNFCCodeStart());
    }


    /**
     * Binds the part lines adapter to the current mainPartsList object; onStart calls it right
     * after recreating that list.
     */
    private void loadMainPartsParts() {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mMainPartsAdapter = new WorkOrderMainPartListAdapter(context,mainPartsList);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }


    /**
     * Gives each add dialog a fresh arrObj and search adapter; afterTextChanged clears arrObj, and
     * getSerchResult appends to it and notifies this adapter.
     */
    private void loadRecylerview() {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(context, arrObj,this);
        rv_search_result.setAdapter(adapter);
    }

    /**
     * Fresh, empty selection for add mode; onItemClick appends picked parts to it.
     */
    private void loadSelectedParts() {
        arrSelectedPartLists = new ArrayList<>();
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);
    }
    //check the enforce time for PM
    private void checkEnforceTime() {
        // For PM orders with enforce time on, a creation date earlier than the current date and
        // time hides all three menus and the checklist. An equal moment, or a later creation date,
        // leaves the layout alone.
        if (bean.getmPreventive().equalsIgnoreCase("pm")) {
            if (bean.isEnforceTime()) {
                String currDate = Utils.getCurrentInDateTime();
                Date createDate = Utils.stringToDateFormat(bean.getmCreatedDate());
                Date currentDate = Utils.stringToDateFormat(currDate);

                if (createDate.compareTo(currentDate) < 0) {
                    layoutFirstMenu.setVisibility(View.GONE);
                    layoutSecondMenu.setVisibility(View.GONE);
                    layoutThirdMenu.setVisibility(View.GONE);
                    layoutChecklists.setVisibility(View.GONE);
                }
            }
        }
    }

 // setBottomComponent
    private void setBottomContainer() {

        // Flag 0 shows only the first menu, and only when the work orders module has
        // "wo_workorders_releasewo"; otherwise visibility stays as it was. Flag 1 shows the second
        // menu, the checklist and the part icons. Its release, finish and pause buttons are each
        // gated by "wo_workorders_releasewo", "wo_workorders_closewo" and
        // "wo_workorders_resumewo". Flag 2 shows only the third menu, flag 3 only the checklist.
        if (FlagStatus == 0) {
            if (arrPackageData != null) {
                for (int i = 0; i < arrPackageData.size(); i++) {
                    if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                            if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                                layoutFirstMenu.setVisibility(View.VISIBLE);
                                layoutSecondMenu.setVisibility(View.GONE);
                                layoutThirdMenu.setVisibility(View.GONE);
                                layoutChecklists.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else if (FlagStatus == 1) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.VISIBLE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);
            imgEditParts.setVisibility(View.VISIBLE);
            imgAddPartDialog.setVisibility(View.VISIBLE);
            if (arrPackageData != null) {

                for (int i = 0; i < arrPackageData.size(); i++) {
                    if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                            if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                                layoutSecondMenuRelease.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            if (arrPackageData != null) {

                for (int i = 0; i < arrPackageData.size(); i++) {
                    if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                            if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_closewo")) {
                                layoutSecondMenuFinish.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
            if (arrPackageData != null) {

                for (int i = 0; i < arrPackageData.size(); i++) {
                    if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                            if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_resumewo")) {
                                layoutSecondMenuPause.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        } else if (FlagStatus == 2) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.VISIBLE);
            layoutChecklists.setVisibility(View.GONE);


            setValuesForOrderDetails();
        } else if (FlagStatus == 3) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);


            setValuesForOrderDetails();
        }

    }


    /**
     * Asks for the status photo. Every call in this class passes alertCode 1, which hides cancel,
     * and back or outside taps cannot close the dialog. OK, which opens the camera under
     * CAMERA_IMAGE_REQUEST_CODE, is therefore its only exit, and the status change waits for that
     * photo's result.
     */
    @SuppressLint("ResourceAsColor")
    public void showCameraAlert(final Context context, String alertTitle, String alertMessage, int alertCode) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();


            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(alertTitle);

            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(alertMessage);

            Button okButton = dialog.findViewById(R.id.buttonAOK);
            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            if (alertCode == 1) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);

            }
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    openCameraToImage();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);

            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Only prompts. With GPS off it shows an alert. Otherwise, on API 23 and later, it requests
     * fine and coarse location when fine is not granted. It returns at once, so the caller's
     * action continues before any answer.
     */
    private void requestPermission() {

        LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled) {
            LoginAlertDialog.showAlertDialog(context, "Enable Device GPS", "GPS", getActivity());
        } else {
            int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
                }
            }
        }
    }



    /**
     * Yes/no dialog whose Yes action depends on the title. For "Start Order", a QR code with "A"
     * as its fifth character on a "bm" order starts offline at once. Every other start case clears
     * the timesheet keys and opens the start scanner. For other titles, Yes goes back unless the
     * order came from a help desk screen.
     */
    @SuppressLint("ResourceAsColor")
    public void showAcceptAlertDialog(Context context, String alertTitle, String alertMessage, int alertCode) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(alertTitle);

            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(alertMessage);

            Button dialogButton = (Button) dialog.findViewById(R.id.buttonAOK);
            dialogButton.setText(context.getResources().getString(R.string.msg_yes));

            Button dialogCancelButton = (Button) dialog.findViewById(R.id.button_cancel);
            dialogCancelButton.setText(context.getResources().getString(R.string.msg_no));

            View view = dialog.findViewById(R.id.view);
            if (alertCode == 1) {
                dialogCancelButton.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                dialogCancelButton.setVisibility(View.VISIBLE);

            }
            dialogButton.setVisibility(View.VISIBLE);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (alertTitle.equalsIgnoreCase("Start Order")) {
                        isAccept = false;
                        String qrCode = bean.getStrQrCode();
                        char character = qrCode.charAt(4);

                        if (String.valueOf(character).equalsIgnoreCase("A")) {
                            if (bean.getmPreventive().equalsIgnoreCase("bm")) {
                                currentDetailFlag = "in_progress";
                                callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                            } else {
                                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                                Intent intent = new Intent(context, BarcodeActivity.class);
                                CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                                startActivityForResult(intent, 0);
                            }


                        } else {
                            ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                            ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                            Intent intent = new Intent(context, BarcodeActivity.class);
                            CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                            startActivityForResult(intent, 0);


                        }
                    } else {
                        String fromPage = ApplicationSettings.read(Utils.FROM, "");
                        if (!fromPage.equalsIgnoreCase("helpdesk") && !fromPage.equalsIgnoreCase("helpdesk1")) {
                            String fromPage_new = ApplicationSettings.read(Utils.FROM, "");
                            ApplicationSettings.write(Utils.FROM, fromPage_new);
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    }
                }
            });
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // No on any title other than "Start Order" goes to the work order dashboard;
                    // on the start dialog, No only closes it.
                    if (!alertTitle.equalsIgnoreCase("Start Order")) {
                        Navigation.findNavController(IncidentOrderDetailsFragment.this.view).navigate(R.id.action_work_order_details_to_work_order_dashboard, null);
                    }
                }
            });
            dialog.setCancelable(false);

            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Collects a pause reason before the pause is sent. The spinner lists a placeholder, then the
     * names from PUASED_REASONS_LIST, a JSON array of objects with id and name. Online, OK calls
     * updateWorkOrderStatus("pause"), which writes locally only on success. Offline it writes at
     * once through getLocation with strCurrentFlag and syncStatus 0.
     */
    @SuppressLint("ResourceAsColor")
    public void getReasonDialog(Context context, int alertCode, String strCurrentFlag) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_reason_dialog);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCancelable(true);
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);

            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(context.getResources().getString(R.string.str_pause_reason));

            EditText aMessage = (EditText) dialog.findViewById(R.id.edt_reason);

            Button dialogButton = (Button) dialog.findViewById(R.id.buttonAOK);

            Spinner spnReasonType = (Spinner) dialog.findViewById(R.id.spn_reason_type);
            View view_dialog = dialog.findViewById(R.id.dialog_view);
            Button dialogCancelButton = (Button) dialog.findViewById(R.id.button_cancel);
            if (alertCode == 1) {
                dialogCancelButton.setVisibility(View.GONE);
                view_dialog.setVisibility(View.GONE);
            } else {
                dialogCancelButton.setVisibility(View.VISIBLE);
            }
            dialogButton.setVisibility(View.VISIBLE);

            listOfReasonTypes = new ArrayList<>();
            listOfReasonTypes.add("--Select Reason Type--");
            arrlistOfReasonTypes = new ArrayList<>();

            // An empty or unparsable stored list leaves only the placeholder entry in the spinner.
            String strResonModelList = ApplicationSettings.read(Utils.PUASED_REASONS_LIST, "");
            if (!strResonModelList.equalsIgnoreCase("")) {
                JSONObject jsonObject;
                JSONArray jsonArray;
                try {
                    jsonArray = new JSONArray(strResonModelList);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        String strId = jsonObject.optString("id");
                        String strName = jsonObject.optString("name");
                        listOfReasonTypes.add(strName);
                        arrlistOfReasonTypes.add(new ReasonTypeModels(strId, strName));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, listOfReasonTypes);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spnReasonType.setAdapter(arrayAdapter);
            spnReasonType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    if (position != 0) {
                        // position - 1 maps the spinner position back to arrlistOfReasonTypes. For
                        // example, spinner position 3 is reason index 2.
                        strSelectedReasonType = arrlistOfReasonTypes.get(position - 1).getStrId();
                        strSelectedReason = arrlistOfReasonTypes.get(position - 1).getStrName();
                    } else {
                        strSelectedReason = "";
                        strSelectedReasonType = "";
                    }
                }

                public void onNothingSelected(final AdapterView<?> adapterView) {
                }
            });
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reason type is checked before the text, so when both are missing only
                    // the toast appears.
                    if (strSelectedReasonType.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Please select the reason type", Toast.LENGTH_LONG).show();
                    } else if (CommonHelper.editTextEquals(aMessage, "")) {
                        aMessage.setError(context.getResources().getString(R.string.str_pause_enter_reason_validation));
                    } else {
                        strReason = CommonHelper.getTrimmedEditText(aMessage);
                        dialog.dismiss();
                        if (Utils.isOnline(context)) {
                            updateWorkOrderStatus("pause", orderUniqId);
                        } else {
                            getLocation(strCurrentFlag, 0);
                        }
                    }
                    ImageView imgCancel = (ImageView) dialog.findViewById(R.id.img_close_reason_dialog);
                    imgCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });
            dialog.setCancelable(true);

            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * A tapped search result joins the selection, the search UI resets to its empty state, and the
     * add and cancel buttons take their active look. Tapping the same part twice adds it twice,
     * since nothing here compares entries.
     */
    @Override
    @SuppressLint("UseCompatLoadingForDrawables")
    public void onItemClick(WorkOrdersSearchPartModel partsModel) {
        rv_search_result.setVisibility(View.GONE);
        layoutPartsContent.setVisibility(View.VISIBLE);
        rvSelectedParts.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        imgSearch.setVisibility(View.VISIBLE);
        imgClearSearch.setVisibility(View.GONE);
        txtShowMsg.setVisibility(View.VISIBLE);

        arrSelectedPartLists.add(partsModel);
        CommonHelper.setButtonBackground(context,R.drawable.bg_btn_login_v2,btnSearchAdd);
        CommonHelper.setButtonTextColor(context, R.color.colorWhite,btnSearchAdd);
        CommonHelper.setButtonBackground(context,R.drawable.bg_btn_cancel_v2,btnSearchCancel);
       CommonHelper.setButtonTextColor(context, R.color.colorWorkOrderPartsDialogButtonPositive,btnSearchCancel);
        mPartsAdapter.notifyDataSetChanged();

    }

    /**
     * Server id of the chosen pause reason, sent as pause_reason_id and stored with the pause
     * details; the spinner placeholder resets it to empty.
     */
    String strSelectedReasonType = "";
    public ExpandableListView expandableListView;

    /**
     * The sheet reports the chosen option back through onItemClick(String).
     */
    private void showDialogForSelectOption() {
        (new AttachmentDialogFragment(this)).show(getChildFragmentManager(),
                "ActionBottomDialog");
    }

    /**
     * Search results shared with the search adapter; it exists only after loadRecylerview, which
     * add mode runs when the dialog opens.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrObj;

    private ProgressBar prgChecklist;

    /**
     * Full-screen pager over the tapped list, starting at pos; SelectedPosition follows the page
     * on screen. All three photo lists use it.
     */
    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(Context context, int pos, ArrayList<FileBean> pictureList) {
        try {
            SelectedPosition = pos;
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.activity_fullscreen_view);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);


            ViewPager viewPager = dialog.findViewById(R.id.pager);
            ViewGalleryAdapter viewGalleryAdapter = new ViewGalleryAdapter(getActivity(), pictureList, false);
            viewPager.setAdapter(viewGalleryAdapter);
            viewPager.setCurrentItem(pos);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
            ImageView imgCancel = dialog.findViewById(R.id.img_close);
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(true);

            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Confirmation shared by release and pause. Yes reads strAlertStatusFlag: "release" sends
     * state "ready" through callOrdersStatusServer, and "pause" opens the reason dialog without a
     * cancel button. For any other value, Yes does nothing and the dialog stays open.
     */
    @SuppressLint("ResourceAsColor")
    public void showWorkOrderStatus(Context context, String alertTitle, String alertMessage, int alertCode) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(alertTitle);

            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(alertMessage);

            Button dialogButton = (Button) dialog.findViewById(R.id.buttonAOK);
            dialogButton.setText(context.getResources().getString(R.string.msg_yes));

            Button dialogCancelButton = (Button) dialog.findViewById(R.id.button_cancel);
            dialogCancelButton.setText(context.getResources().getString(R.string.msg_no));

            View view = dialog.findViewById(R.id.view);
            if (alertCode == 1) {
                dialogCancelButton.setVisibility(View.GONE);
                dialogButton.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                dialogCancelButton.setVisibility(View.VISIBLE);
                dialogButton.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onClick(View view) {
                    if (strAlertStatusFlag.equalsIgnoreCase("release")) {
                        dialog.dismiss();
                        callOrdersStatusServer("ready", orderUniqId);
                    } else if (strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        dialog.dismiss();
                        getReasonDialog(context, 1, "pause");
                    }
                }
            });
            dialogCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);

            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Shown while some part line still has used quantity 0. Ticking the box sets each line's used
     * quantity to its getQtyHand value, for example 5 gives 5 used, and unticking sets all back to
     * 0. Finish starts the used-parts chain only while ticked. That chain does not close the
     * order; it sets isUpdateFinishParts, so the next finish tap skips this dialog.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showFinishPartDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.work_order_dialog_finish_part);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            final TextView txtFinishPartsMsg = dialog.findViewById(R.id.txt_finish_parts_msg);
            Button btnFinishPart = dialog.findViewById(R.id.bt_finish_part);
            Button btnPartCancel = dialog.findViewById(R.id.bt_cancel);
            CheckBox chkBox = dialog.findViewById(R.id.chk_set_value);
            RecyclerView rvList = dialog.findViewById(R.id.rv_finish_parts_list);

            rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
             // The checkbox writes into the elements of mainPartsList and then refreshes this
             // adapter.
             mFinishPartsAdapter = new WorkOrderFinishPartListAdapter(this.context,mainPartsList);
            rvList.setAdapter(mFinishPartsAdapter);
            chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        isCheckedMark = isChecked;
                        for(int i=0;i<mainPartsList.size();i++){
                            mainPartsList.get(i).setUsedQty(mainPartsList.get(i).getQtyHand());
                        }
                        mFinishPartsAdapter.notifyDataSetChanged();

                        txtFinishPartsMsg.setVisibility(View.VISIBLE);
                        CommonHelper.setButtonBackground(IncidentOrderDetailsFragment.this.context,R.drawable.bg_btn_login_v2, btnFinishPart);
                        CommonHelper.setButtonTextColor(IncidentOrderDetailsFragment.this.context, R.color.colorWhite,btnFinishPart);
                        CommonHelper.setButtonBackground(IncidentOrderDetailsFragment.this.context,R.drawable.bg_btn_cancel_v2,btnPartCancel);
                        CommonHelper.setButtonTextColor(IncidentOrderDetailsFragment.this.context, R.color.colorWorkOrderPartsDialogButtonPositive,btnPartCancel);

                    } else {
                        isCheckedMark = isChecked;
                        for(int i=0;i<mainPartsList.size();i++){
                            mainPartsList.get(i).setUsedQty(0);
                            mFinishPartsAdapter.notifyDataSetChanged();

                        }
                        txtFinishPartsMsg.setVisibility(View.GONE);

                        CommonHelper.setButtonBackground(IncidentOrderDetailsFragment.this.context,R.drawable.bg_btn_login_v2, btnPartCancel);
                        CommonHelper.setButtonTextColor(IncidentOrderDetailsFragment.this.context, R.color.colorWhite,btnPartCancel);
                        CommonHelper.setButtonBackground(IncidentOrderDetailsFragment.this.context,R.drawable.bg_btn_cancel_v2,btnFinishPart);
                        CommonHelper.setButtonTextColor(IncidentOrderDetailsFragment.this.context, R.color.colorWorkOrderPartsDialogButtonPositive,btnFinishPart);

                    }
                }
            });

            btnFinishPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Without the tick, Finish only closes the dialog.
                    if(isCheckedMark) {
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mFinishPartsAdapter.getArrayList();
                        callUpdatePartsAPI();
                    }
                }
            });
            btnPartCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView imgCancel = dialog.findViewById(R.id.img_close);
            imgCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);

            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Checkbox state of the finish-parts dialog, kept in a field so the Finish listener can read
     * it.
     */
    boolean isCheckedMark = false;

    /**
     * One dialog for both part flows. With isEditShow false it shows a search field and an empty
     * selection, and Add runs the create chain. With true, search is hidden, the selection is the
     * current list from mMainPartsAdapter, and OK runs the edit chain. Its views are kept in
     * fields because the search callbacks and onItemClick reach them after this returns.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showaddPartDialog(Context context,boolean isEditShow) {
        try {
            final Dialog dialog = new Dialog(context, R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.work_order_dialog_add_part);

            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);

            TextView txttle = dialog.findViewById(R.id.txt_parts_title);
            LinearLayout layoutContent = dialog.findViewById(R.id.layout_search_content);
            txtShowMsg = dialog.findViewById(R.id.txt_search_parts_msg);
            View viewParts = dialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = dialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = dialog.findViewById(R.id.bt_cancel);
            rv_search_result = dialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = dialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = dialog.findViewById(R.id.layout_parts_content);
            imgSearch = dialog.findViewById(R.id.img_search_icon);
            imgClearSearch = dialog.findViewById(R.id.img_serach_clear);


            if(isEditShow){
                btnSearchAdd.setBackground(this.context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(this.context.getResources().getColor(R.color.colorWhite));
                btnSearchCancel.setBackground(this.context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(this.context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                txttle.setText(R.string.str_parts_dialog_title);
                layoutContent.setVisibility(View.GONE);
                viewParts.setVisibility(View.GONE);
                txtShowMsg.setText("Parts will be edited to this work order.Do you want to continue?");
                btnSearchAdd.setText(context.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);

                arrSelectedPartLists = new ArrayList<>();
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();
                rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter  = new WorkOrderSelectedPartListAdapter(this.context, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);

            }else {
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
            progressBar_cyclic = dialog.findViewById(R.id.progressBar_cyclic);
            edtSearch = dialog.findViewById(R.id.et_serch_equ);
            edtSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Two or more characters clear the old results, show the spinner and restart
                    // the debounce. Shorter text changes nothing, so earlier results stay listed.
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
                public void onClick(View v) {
                    dialog.dismiss();
                    // CreatePartsCount restarts at 0 so the chain begins with the first selected
                    // part.
                    if(isEditShow==false) {
                        CreatePartsCount = 0;
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        callPartsCreateAPI();
                    }else {
                        // The edit chain uses CreatePartsCount as its index, so it is reset to 0
                        // here. The create chain resets it as well.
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
                    dialog.dismiss();
                }
            });
            ImageView imgClose = dialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(false);
            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * One step of the edit chain: while CreatePartsCount is below the list size it sends that
     * part, and workOrderEditPartsResponse advances the count and calls back here. After the last
     * part it joins the getPartId values of mainPartsList, so 11 and 12 give "[11,12]" and none
     * gives "[]". It then empties the list, reloads the lines from those ids and requests an
     * inventory update.
     */
    private void callEditPartsAPI() {
        if(CreatePartsCount< getAddedPartsList.size()) {
            apiCall.callEditPartsAPI(getAddedPartsList.get(CreatePartsCount),orderUniqId);
        }else {
            StringBuilder value = new StringBuilder("[");
            for (int b = 0; b < mainPartsList.size(); b++) {
                if (b > 0) value.append(",");
                value.append(mainPartsList.get(b).getPartId());
            }
            value.append("]");
            mainPartsList.clear();
            apiCall.callPartsLineAPI(value.toString());
            apiCall.callUpdateInventoryAPI(orderUniqId);
        }
    }

    /**
     * Create chain: sends selected part number CreatePartsCount, and workOrderPartsResponse
     * reloads the new lines and advances the count. For three parts, creates go out at indices 0,
     * 1 and 2, and the inventory update at 3. An empty selection goes straight to the update.
     */
    private void callPartsCreateAPI() {
        if(CreatePartsCount< getAddedPartsList.size()) {
            apiCall.callCratePartsAPI(getAddedPartsList.get(CreatePartsCount),orderUniqId);
        }else {
            apiCall.callUpdateInventoryAPI(orderUniqId);
        }
    }

    /**
     * Used-parts chain, driven by UpdatePartsCount and updateUsedPartsResponse. At the end it
     * marks the parts finished, hides the part icons and joins the current part ids as
     * callEditPartsAPI does. It then puts a new empty mainPartsList in place before reloading the
     * lines.
     */
    private void callUpdatePartsAPI() {
        if(UpdatePartsCount< getAddedPartsList.size()) {
            apiCall.callUpadateUsedPartsAPI(getAddedPartsList.get(UpdatePartsCount));
        }else {
            isUpdateFinishParts = true;
            imgEditParts.setVisibility(View.GONE);
            imgAddPartDialog.setVisibility(View.GONE);
            StringBuilder value = new StringBuilder("[");
            for (int b = 0; b < mainPartsList.size(); b++) {
                if (b > 0) value.append(",");
                value.append(mainPartsList.get(b).getPartId());
            }
            value.append("]");
            mainPartsList = new ArrayList<>();
            apiCall.callPartsLineAPI(value.toString());
        }
    }

    /**
     * Set once the used-parts chain ends; from then on the finish button skips the used-quantity
     * check.
     */
    private boolean isUpdateFinishParts = false;
    /**
     * Create callback: the response's data array is passed as the id list for callPartsLineAPI,
     * whose answer getLineIdsData appends to mainPartsList. The count still advances when parsing
     * throws JSONException, so one unreadable response does not stop the chain.
     */
    @Override
    public void workOrderPartsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray data = jsonObject.optJSONArray("data");
            apiCall.callPartsLineAPI(data.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreatePartsCount++;
        callPartsCreateAPI();

    }

    /**
     * Edit callback: a body that is not JSON is only logged, and the chain advances either way.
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

    /**
     * Appends one part line per element of data: id, the name at index 1 of parts_id, parts_qty as
     * both quantity and balance, and used_qty. The add and edit icons follow each line in turn, so
     * the last line decides: used 0 then 3 hides them, 3 then 0 shows them. The list shows if any
     * line exists, otherwise the empty label.
     */
    @Override
    public void getLineIdsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for(int i=0;i<jsonArray.length();i++) {
                JSONObject jsonPartsData = jsonArray.optJSONObject(i);
                int id = jsonPartsData.optInt("id");
                JSONArray jsonObjArray = jsonPartsData.optJSONArray("parts_id");
                String strParts = jsonObjArray.getString(1);
                int pPartsQty = jsonPartsData.optInt("parts_qty");
                int pBalance = jsonPartsData.optInt("parts_qty");
                int pUsedQty = jsonPartsData.optInt("used_qty");

                mainPartsList.add(new WorkOrdersSearchPartModel(id,strParts,pPartsQty,pBalance,0, pUsedQty));
                if(pUsedQty!=0 ){
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }else {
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

    @Override
    public void doneCheckListData(OrdersBean bean) {

    }
    /**
     * Advances the used-parts chain whatever the response body holds.
     */
    @Override
    public void updateUsedPartsResponse(String response) {
        UpdatePartsCount++;
        callUpdatePartsAPI();
    }

    /**
     * Last call of the create and edit chains; its answer is only logged.
     */
    @Override
    public void updateInventoryResponse(String response) {
        Log.i("Updated","Success");
    }


}
