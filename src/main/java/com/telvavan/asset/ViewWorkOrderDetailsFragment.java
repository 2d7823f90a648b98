/*
 * Shows one work order from the local database and runs its start, pause, resume, release and
 * finish steps, with start and finish optionally gated by a QR/NFC scan or a photo. initView loads
 * the order; onStart rebuilds the checklist and menus from the stored flag status. Start, resume
 * and pause call the server when online; either way, a GPS fix from getLocation then lets
 * setLocationDataInTimeSheetWithStatus write a timesheet row and flag, while release only calls
 * the server. Fields like currentDetailFlag and strReason carry state across dialogs and activity
 * results. Photos become upload rows shown in galleries.
 */
package com.telvavan.asset;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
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
import androidx.navigation.Navigation;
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
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.FileBean;
import com.telvavan.workorders.models.Group;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.ReasonTypeModels;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrderGeneralInfo;

import androidx.core.app.ActivityCompat;



import query.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own action buttons and as the callback target for the
 * checklist adapter's camera taps, the attachment bottom sheet and the three picture adapters, so
 * each of those events ends in a method of this fragment.
 */
public class ViewWorkOrderDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener, WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener {

    /**
     * Request code for picking an image from the gallery; onActivityResult stores the pick as a
     * work-order upload tagged with workOrderImageType.
     */
    public static final int GALLERY_IMAGE_WORKORDER_REQUEST_CODE = 208;
    /**
     * Request code passed to requestPermissions when READ_EXTERNAL_STORAGE is asked for before the
     * gallery opens.
     */
    public static final int IMAGE_PERMISSION_CODE = 102;

    /**
     * Request code for the location permission request made in requestPermission.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * These public static fields are shared by every instance of this fragment and stay reachable
     * from other classes after the view is gone.
     */
    public static ProgressBar barAnsweredOrder;
    public static TextView txtCountOrder;
    /**
     * Rewritten for each group in getQuestionfromServerBasedChecklist, so after that loop it holds
     * only the items of the last group.
     */
    public static List<CheckListBean> tempCheckList;
    /**
     * Camera request codes: 205 is the start or finish photo, handled according to
     * currentDetailFlag; 206 is a checklist item photo; 207 is a work-order photo.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    public static final int CAMERA_IMAGE_CHECKLIST_REQUEST_CODE = 206;
    public static final int CAMERA_IMAGE_WORKORDER_REQUEST_CODE = 207;
    ImageView afterWorkOrderAddImageView;
    TextView afterWorkOrderNoDataTextView;
    RecyclerView afterWorkOrderRecyclerView;
    /**
     * Order row loaded from the database by orderUniqId in initView and reloaded by setTitleValue;
     * most display and gating checks read it.
     */
    OrdersBean bean;
    CaptureCurrentLocation location;
    DatabaseHelper helper;
    Context context;
    CheckListBean checkListBean;
    TextView txtAssignedTo, txtPhotos, txtComments, txtMaintenanceType;
    TextView txtStartDate, txtEndDate, txtWorkOrderLock, txtAssetName;
    TextView txtOrderNumber, txtOrderEquIdStatus, txtAssigned, txtViewOne, txtTimer, txtPauseReason;
    LinearLayout layoutFirstMenu, layoutSecondMenu, layoutThirdMenu;
    LinearLayout layoutChecklists;
    RelativeLayout layoutFisrtStartRelease, layoutFirstStart, layoutSecondMenuRelease, layoutSecondMenuFinish, layoutSecondMenuPause, layoutResume;
    UploadModel model;
    /**
     * Index of the page shown in the full-screen image viewer, updated as the user swipes.
     */
    int SelectedPosition;
    /**
     * strOrderId is the order number string used by most database lookups, while orderUniqId is
     * the numeric key used for timesheets, uploads and server calls; the dates and coordinates
     * here are filled just before a timesheet row is written.
     */
    String strStartDate, strEndDate, strOrderId, strLatitude, strLongitude;
    private ImageView imgBack;
    WorkOrderCustomExpandableListAdapter workOrderCustomExpandableListAdapter;
    LinkedHashMap<String, List<WorkOrderGeneralInfo>> expandableListDetail;
    List<WorkOrderGeneralInfo> workOrderGeneralInfoList = new ArrayList<>();
    List<String> expandableListTitle;
    public ExpandableListView expandableListView;
    private View view;

    /**
     * Expanded state of the three collapsible sections; each title click flips its flag and swaps
     * the arrow icon.
     */
    private boolean generalInfoShow = true;
    private boolean photoInfoShow = false;
    private boolean isPartShow = false;

    private TextView locationTextView;
    private TextView vendorTextView;
    private TextView categoryTextView;
    private RelativeLayout generalTitleRelativeLayout;
    private RelativeLayout layoutComments;

    private LinearLayout generalInfoLinearLayout;
    private LinearLayout photosInfoLinearLayout;
    private RelativeLayout photosTitleRelativeLayout;
    public RelativeLayout releseResumeRelativeLayout;

    private RecyclerView recyclerView;
    private RecyclerView workOrderRecyclerView;
    private RecyclerView viewChecklistImages;
    private ProgressBar prgChecklist;
    private TextView txtNoCheckList;
    private TextView txtNoChecklistPicture;
    private TextView txtNoWorkOrderListPicture;
    List<String> listOfReasonTypes;
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;
    CardView viewComments, viewLookupParts, viewHistoryCard, viewPhotos;
    private ChecklistPictureAdapter checklistPictureAdapter;
    private WorkOrdersPictureAdapter pictureAdapter;
    private AfterWorkOrdersPictureAdapter afterWorkOrdersPictureAdapter;
    /**
     * Last camera file and its content URI, overwritten on each camera result.
     */
    private File mCapturedFile;
    private Uri mCaputredFileUri;
    CheckListAdapter mAdapter;
    LinearLayoutManager linearLayoutManager;
    private LinearLayout layoutOrderDetailsContent;
    public TextView assetNumberTextView;
    public TextView issueTypeTextView;
    public TextView priorityTextView;
    public ImageView addImageViewCheckList;
    public ImageView addWorkOrderImageView;
    /**
     * Checklist id stored on the next gallery or camera work-order photo. Photos tagged "AWOP" go
     * to the after-work-order gallery and every other value to the work-order gallery; the two add
     * buttons set it before opening the attachment sheet.
     */
    public String workOrderImageType = "BWOP";
    int orderUniqId;
    private int CurrentAssetId;
    String strMessageIds;
    /**
     * Flat list of group header rows, each followed by its items, rebuilt by
     * getQuestionfromServerBasedChecklist; finish validation replaces it with the raw checklist
     * from the database.
     */
    private List<CheckListBean> checkList = new ArrayList<>();
    /**
     * Set when the database reports the order as submitted.
     */
    boolean isUpdated = false;
    boolean AcceptStatus = false;
    /**
     * Local flag status: setLocationDataInTimeSheetWithStatus writes 1 for in_progress, 2 for
     * pause and 3 for done, and setBottomContainer chooses the visible menus from it.
     */
    int FlagStatus = 0;
    /**
     * Step awaiting completion, "in_progress" or "done"; scanner and camera results read it to
     * know which step they finish, and it becomes the timesheet status for starts.
     */
    String currentDetailFlag = "";
    boolean isAccept = false;
    public Activity activity;
    /**
     * Pause reason text plus the selected reason type id and name; updateWorkOrderStatus sends the
     * first two with every state change, and the pause branch stores all three locally.
     */
    String strReason = "";
    /**
     * Either "release" or "pause", set by onClick before the confirmation dialog so that dialog's
     * OK button knows which action to take.
     */
    String strAlertStatusFlag = "";
    String strSelectedReasonType = "";
    String strSelectedReason = "";
    /**
     * Loading dialog shared by both server calls; each new call replaces it.
     */
    private Dialog mDialog;
    private IfmpPreference preferences;
    /**
     * Backing lists for the checklist, work-order and after-work-order galleries; each is cleared
     * and refilled from the database before its adapter is rebuilt.
     */
    private List<PartsModel> checkListPictures = new ArrayList<>();
    private List<PartsModel> workOrderListPictures = new ArrayList<>();
    private List<PartsModel> afterWorkOrderListPictures = new ArrayList<>();
    /**
     * Modules the user may access, parsed from settings; submodule ids inside the work-orders
     * module unlock comments, attachments and menu buttons.
     */
    List<MainResponse> arrPackageData = new ArrayList<>();
    /**
     * True when the add-comments submodule is present; passed to the comments screen as "view".
     */
    boolean viewComponent = false;

    /**
     * Completes the finish step without a server call: a toast, then getLocation records the done
     * timesheet row and flag status 3 once a position arrives; syncStatus is forwarded to the
     * database flag update.
     */
    @SuppressLint("RestrictedApi")
    private void callOffilineDone(int syncStatus) {
        // The reason is read when the location callback fires, so it must be cleared first or an
        // earlier pause reason would be attached to the done row.
        strReason = "";
        CommonHelper.showToastFromResource(context, R.string.str_work_order_success_msg, context, Toast.LENGTH_LONG);
        // getLocation is given currentDetailFlag, which finishWorkOrders or the finish scan result
        // has set to "done".
        getLocation(currentDetailFlag, syncStatus);
    }

    /**
     * Entry point for finishing: a required scan takes precedence over a required photo, and only
     * when neither applies does the order finish at once. The scan returns with request code 1 and
     * the photo with CAMERA_IMAGE_REQUEST_CODE, and both results rely on the flag set here.
     */
    private void finishWorkOrders() {
        currentDetailFlag = "done";
        if (isScanNFCAvailableForDone()) {
            Intent intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent, "title");
            startActivityForResult(intent, 1);
        } else if (bean.isDoneMRO()) {
            showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_complete), 1);
        } else {
            // syncStatus 0 is the value every offline path passes; steps confirmed by the server
            // pass 1.
            callOffilineDone(0);
        }
    }

    /**
     * Writes the timesheet row and local flag for status once a fix is known. latLng must be
     * "latitude,longitude"; a null or empty value returns with nothing saved.
     */
    private void setLocationDataInTimeSheetWithStatus(String latLng, String status, int syncStatus) {
        if (latLng == null || latLng.equalsIgnoreCase("")) {
            return;
        }
        // Only the first two comma-separated parts are used, e.g. "12.97,77.59" gives strLatitude
        // "12.97" and strLongitude "77.59"; a value without a comma throws here.
        String[] split = latLng.split(",");
        strLatitude = split[0];
        strLongitude = split[1];
        // Both times are formatted in UTC as yyyy-MM-dd HH:mm:ss. The start comes from the stored
        // timesheet start time when one is set; otherwise a row written at 14:05:09 UTC gets that
        // same value as start and end.
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String startTime = ApplicationSettings.read(Utils.TIMESHEETSTARTTIME, "");
        if (startTime == null || startTime.equalsIgnoreCase("")) {
            strStartDate = simpleDateFormat.format(instance.getTime());
        } else {
            strStartDate = startTime;
        }
        strEndDate = simpleDateFormat.format(instance.getTime());
        // Each row gets a fresh UUID so rows written offline stay distinct.
        String randomUUID = UUID.randomUUID().toString();
        // Each status stores its flag code (1, 2 or 3), inserts the row, reads the flag back into
        // FlagStatus and redraws the menus with setBottomContainer.
        if (status.equalsIgnoreCase("in_progress")) {
            helper.updateFlagStatus(strOrderId, 1, currentDetailFlag, syncStatus, 1);
            helper.insertTimeSheetData(new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, status, "", false, randomUUID));
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
        } else if (status.equalsIgnoreCase("pause")) {
            helper.updateFlagStatus(strOrderId, 2, status, syncStatus, 1);
            helper.updatePauseReasonDetails(strOrderId, strSelectedReasonType, strReason, strSelectedReason);
            Toast.makeText(context, context.getResources().getString(R.string.str_pause_hold), Toast.LENGTH_LONG).show();
            helper.insertTimeSheetData(new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, status, "", false, randomUUID));
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
        } else if (status.equalsIgnoreCase("done")) {
            helper.updateFlagStatus(strOrderId, 3, status, syncStatus, 1);
            helper.insertTimeSheetData(new TimesheetModel(orderUniqId, strStartDate, strEndDate, strReason, strLatitude, strLongitude, status, "", false, randomUUID));
            FlagStatus = helper.getFlagStatus(strOrderId);
            setBottomContainer();
            // After finishing, a network connection leads straight to the sync screen; without
            // one, vendor logins stop here and other users get the finish confirmation dialog.
            if (Utils.isNetworkAvailable(context)) {
                Navigation.findNavController(view).navigate(R.id.action_work_order_details_to_ordersSyncActivity, null);
                return;
            }
            if (ApplicationSettings.read(Utils.ISVENDORLOGIN, false)) {
                return;
            }
            showAcceptAlertDialog(context, context.getResources().getString(R.string.str_finish_order_title), context.getResources().getString(R.string.str_finish_order_msg), 2);
        }
    }

    /**
     * Handles the start button. Only an actionText equal to "Start Order", ignoring case, starts
     * the order; any other text leaves the screen.
     */
    private void startWorkOrders(String actionText) {
        if (actionText.equalsIgnoreCase("Start Order")) {
            isAccept = false;
            currentDetailFlag = "in_progress";
            // Precedence: required scan, then required start photo, then a direct server update
            // when online, else an offline start with syncStatus 0.
            if (isScanNFCAvailableForStart()) {
                // Clears the stored timesheet id and start time;
                // setLocationDataInTimeSheetWithStatus falls back to the current UTC time when no
                // start time is stored.
                ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                Intent intent = new Intent(context, BarcodeActivity.class);
                CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
                startActivityForResult(intent, 0);
            } else if (bean.isStartMRO()) {
                showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_start), 1);
            } else if (Utils.isNetworkAvailable(context)) {
                updateWorkOrderStatus(currentDetailFlag, orderUniqId);
            } else {
                callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
            }
        } else {
            // Opened from "helpdesk" or "helpdesk1", the dashboard is started; otherwise the
            // activity goes back.
            String openedFrom = ApplicationSettings.read(Utils.FROM, "");
            if (openedFrom.equalsIgnoreCase("helpdesk") || openedFrom.equalsIgnoreCase("helpdesk1")) {
                Intent intent = new Intent(context, DashboardActivity.class);
                startActivity(intent);
            } else {
                openedFrom = ApplicationSettings.read(Utils.FROM, "");
                ApplicationSettings.write(Utils.FROM, openedFrom);
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }
    }

    /**
     * Binds the flat checklist to a new adapter in a vertical list; any failure is logged rather
     * than thrown.
     */
    public void LoadDataForeLayout() {
        try {
            CheckListAdapter checkListAdapter = new CheckListAdapter(checkList, context, 3, strOrderId, this, orderUniqId);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            this.linearLayoutManager = linearLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // The view cache is sized to the whole list, e.g. 12 rows keep up to 12 off-screen
            // views, so scrolled rows are cached instead of being rebound.
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(checkListAdapter);
            checkListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            RequestParamsBuilder.appendMessageAndLog(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    /**
     * Fills the general info section from bean, so it must run after bean is loaded.
     */
    public void addViewData() {
        locationTextView.setText(bean.getmLocation());
        categoryTextView.setText(capitaliseName(bean.getmCategory()));
        // Priority codes "0" to "3" map to the low, normal, high and breakdown labels; any other
        // code leaves the text unchanged.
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
        // The vendor field always shows a dash.
        vendorTextView.setText("-");
    }

    /**
     * Rebuilds the after-work-order gallery from the order's non-checklist uploads whose checklist
     * id is "AWOP"; with no such rows the list is hidden and the empty label shown.
     */
    public void afterforConstructWorkOrderImages() {
        try {
            afterWorkOrderListPictures.clear();
            ArrayList<UploadModel> listOfImagesInWorkOrders = helper.getListOfImagesInWorkOrders(orderUniqId, false);
            for (int i = 0; i < listOfImagesInWorkOrders.size(); i++) {
                // Example: uploads tagged "BWOP", "AWOP" and "awop" put the last two here, since
                // the match ignores case.
                if (listOfImagesInWorkOrders.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")) {
                    afterWorkOrderListPictures.add(new PartsModel(listOfImagesInWorkOrders.get(i).getStrGUID(), listOfImagesInWorkOrders.get(i).getStrFilename(), "", listOfImagesInWorkOrders.get(i).getStrFilename(), Boolean.FALSE, listOfImagesInWorkOrders.get(i).getStrData(), null, listOfImagesInWorkOrders.get(i).getStrPath()));
                }
            }
            if (afterWorkOrderListPictures.size() > 0) {
                afterWorkOrderNoDataTextView.setVisibility(View.GONE);
                afterWorkOrderRecyclerView.setVisibility(View.VISIBLE);
                afterWorkOrdersPictureAdapter = new AfterWorkOrdersPictureAdapter(afterWorkOrderListPictures, context, ViewWorkOrderDetailsFragment.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                afterWorkOrderRecyclerView.setLayoutManager(linearLayoutManager);
                afterWorkOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                afterWorkOrderRecyclerView.setAdapter(afterWorkOrdersPictureAdapter);
                afterWorkOrdersPictureAdapter.notifyDataSetChanged();
                return;
            }
            afterWorkOrderRecyclerView.setVisibility(View.GONE);
            afterWorkOrderNoDataTextView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }
    }

    /**
     * Sends a state change (here release, as "ready") as a PUT to the status endpoint with model
     * mro.order, the JSON values and the bracketed order id. Only a body equal to "true", ignoring
     * case, updates the local status and navigates; any other body or a network error just closes
     * the loading dialog.
     */
    public void callOrdersStatusServer(final String strStatus, int orderId) {
        mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        // Settings are read up front, but only the "assigned" state uses them.
        boolean isSupervisor = ApplicationSettings.read(Utils.IS_SUPERVISOR, false);
        String technicianId = ApplicationSettings.read(Utils.SUPERVISOR_ASSIGN_TECHNICIANID, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", strStatus);
            // "assigned" carries an employee id, the chosen technician for supervisors; "ready"
            // sends JSON false to clear the assignee.
            if (strStatus.equalsIgnoreCase("assigned")) {
                if (isSupervisor) {
                    jsonObject.put("employee_id", technicianId);
                } else {
                    jsonObject.put("employee_id", employeeId);
                }
            } else if (strStatus.equalsIgnoreCase("ready")) {
                jsonObject.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The order id is wrapped in brackets for the ids parameter; both strings are final so
        // getParams can read them when Volley builds the body.
        final String strFormatOrderData = com.telvavan.utils.SharedHelpers.wrap(orderId, "[", "]");
        final String strFormatStatusData = jsonObject.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.MYORDERS_STATUS_URL, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                if (response.equalsIgnoreCase("true")) {
                    helper.updateReadyStatus(strOrderId, strStatus);
                    String openedFrom = ApplicationSettings.read(Utils.FROM, "");
                    Intent intent;
                    // After success, help-desk entry points and vendor logins go to the dashboard,
                    // while everyone else returns with back.
                    if (openedFrom.equalsIgnoreCase("helpdesk")) {
                        intent = new Intent(context, DashboardActivity.class);
                    } else if (openedFrom.equalsIgnoreCase("helpdesk1")) {
                        intent = new Intent(context, DashboardActivity.class);
                    } else if (!ApplicationSettings.read(Utils.ISVENDORLOGIN, false)) {
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                        return;
                    } else {
                        intent = new Intent(context, DashboardActivity.class);
                    }
                    startActivity(intent);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", volleyError.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Form parameters are model, values (the JSON) and ids; headers come from
                // APIHeaderData.
                Map<String, String> params = RequestParams.newParams("model", "mro.order");
                params.put("values", strFormatStatusData);
                params.put("ids", strFormatOrderData);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30-second initial timeout; with a maximum retry count of -1, Volley's retry check fails
        // at once, so a timeout reaches the error listener without a retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Lower-cases each space-separated word and capitalises its first letter, dropping empty
     * pieces left by repeated spaces: "  hVAC   pump room" gives "Hvac Pump Room". A null name
     * throws.
     */
    public String capitaliseName(String name) {
        String[] split = name.split(" ");
        String result = "";
        for (int i = 0; i < split.length; i++) {
            split[i] = split[i].trim().toLowerCase();
            if (!split[i].isEmpty()) {
                StringBuilder builder = RequestParamsBuilder.newBuilder(result);
                builder.append(split[i].substring(0, 1).toUpperCase());
                builder.append(split[i].substring(1));
                builder.append(" ");
                result = builder.toString();
            }
        }
        return result.trim();
    }

    /**
     * Rebuilds the checklist-photo gallery from uploads flagged as checklist images for this
     * order; with no rows the list is hidden and the empty label shown.
     */
    public void forConstructChecklistsImages() {
        try {
            checkListPictures.clear();
            ArrayList<UploadModel> listOfImagesInWorkOrders = helper.getListOfImagesInWorkOrders(orderUniqId, true);
            for (int i = 0; i < listOfImagesInWorkOrders.size(); i++) {
                checkListPictures.add(new PartsModel(listOfImagesInWorkOrders.get(i).getStrGUID(), listOfImagesInWorkOrders.get(i).getStrFilename(), "", listOfImagesInWorkOrders.get(i).getStrFilename(), Boolean.FALSE, listOfImagesInWorkOrders.get(i).getStrData(), null, listOfImagesInWorkOrders.get(i).getStrPath()));
            }
            if (checkListPictures.size() > 0) {
                txtNoChecklistPicture.setVisibility(View.GONE);
                viewChecklistImages.setVisibility(View.VISIBLE);
                checklistPictureAdapter = new ChecklistPictureAdapter(checkListPictures, context, ViewWorkOrderDetailsFragment.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                viewChecklistImages.setLayoutManager(linearLayoutManager);
                viewChecklistImages.setItemAnimator(new DefaultItemAnimator());
                viewChecklistImages.setAdapter(checklistPictureAdapter);
                checklistPictureAdapter.notifyDataSetChanged();
                return;
            }
            viewChecklistImages.setVisibility(View.GONE);
            txtNoChecklistPicture.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }
    }

    /**
     * Same query as afterforConstructWorkOrderImages but keeps each row whose checklist id is not
     * "AWOP", so every non-checklist upload appears in exactly one of the two galleries.
     */
    public void forConstructWorkOrderImages() {
        try {
            workOrderListPictures.clear();
            ArrayList<UploadModel> listOfImagesInWorkOrders = helper.getListOfImagesInWorkOrders(orderUniqId, false);
            for (int i = 0; i < listOfImagesInWorkOrders.size(); i++) {
                if (!listOfImagesInWorkOrders.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")) {
                    workOrderListPictures.add(new PartsModel(listOfImagesInWorkOrders.get(i).getStrGUID(), listOfImagesInWorkOrders.get(i).getStrFilename(), "", listOfImagesInWorkOrders.get(i).getStrFilename(), Boolean.FALSE, listOfImagesInWorkOrders.get(i).getStrData(), null, listOfImagesInWorkOrders.get(i).getStrPath()));
                }
            }
            if (workOrderListPictures.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                pictureAdapter = new WorkOrdersPictureAdapter(workOrderListPictures, context, ViewWorkOrderDetailsFragment.this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                workOrderRecyclerView.setLayoutManager(linearLayoutManager);
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();
                return;
            }
            workOrderRecyclerView.setVisibility(View.GONE);
            txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonHelper.logException(e, "OrderDetails-forService ", "Er ");
        }
    }

    /**
     * Relaunches the scanner: code 0 reopens the start scan with request 0 and any other code the
     * finish scan with request 1, so the rescan result goes through the same onActivityResult
     * branch.
     */
    public void nextActivity(int code) {
        Intent intent;
        int requestCode;
        if (code == 0) {
            intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_start_order_qr_code_msg, intent, "title");
            requestCode = 0;
        } else {
            intent = new Intent(context, BarcodeActivity.class);
            CommonHelper.putStringExtraFromResource(context, R.string.str_finish_order_qr_code_msg, intent, "title");
            requestCode = 1;
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Routes the fragment's clicks: the ticket button opens the help-desk ticket, the comments row
     * opens comments, and the menu buttons run the life-cycle actions.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_view_ticket) {
            // The help-desk id must parse as an int; initView shows this button only for non-"pm"
            // orders with a non-empty id.
            int helpDeskId = Integer.parseInt(bean.getStrHelpDeskId());
            ApplicationSettings.write(Utils.TICKETID, helpDeskId);
            Bundle bundle = new Bundle();
            bundle.putInt("helpdesk_id", helpDeskId);
            bundle.putBoolean("is_order", true);
            Navigation.findNavController(view).navigate(R.id.action_to_view_ticket_details, bundle);
        } else if (id != R.id.layout_comments) {
            String title;
            String message;
            switch (id) {
                // Resume clears the timesheet keys and reason, marks in_progress, then either
                // updates the server, whose success records the row with syncStatus 1, or records
                // it offline with the restart message.
                case R.id.layout_resume:
                    requestPermission();
                    ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                    ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                    strReason = "";
                    currentDetailFlag = "in_progress";
                    if (Utils.isNetworkAvailable(context)) {
                        updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                        return;
                    } else {
                        callOfflineStartOrder(context.getResources().getString(R.string.str_restart_job_msg), 0);
                        return;
                    }
                // The three release buttons need a connection because release is only sent to the
                // server; the confirmation dialog follows the break.
                case R.id.layout_resume_release:
                case R.id.layout_second_start_release:
                case R.id.layout_start_release:
                    requestPermission();
                    if (!Utils.isNetworkAvailable(context)) {
                        LoginAlertDialog.showAlertDialog(context, context.getResources().getString(R.string.internet_msg), "", getActivity());
                        return;
                    }
                    strAlertStatusFlag = "release";
                    title = context.getResources().getString(R.string.str_release_order_title);
                    message = context.getResources().getString(R.string.str_release_order_msg);
                    break;
                // Pause works offline too; the reason dialog opened after confirmation chooses the
                // online or offline path.
                case R.id.layout_second_start_pause:
                    requestPermission();
                    strAlertStatusFlag = "pause";
                    title = context.getResources().getString(R.string.str_pause_order_title);
                    message = context.getResources().getString(R.string.str_pause_order_msg);
                    break;
                // Passes the localized accept label as actionText; startWorkOrders compares it
                // with "Start Order".
                case R.id.layout_start:
                    requestPermission();
                    startWorkOrders(context.getResources().getString(R.string.str_accept_order));
                    return;
                // Reloads the checklist from the database so answers saved by the adapter are
                // seen; finishing needs each non-smart_logger item to have a non-blank answer.
                case R.id.layout_start_finish:
                    requestPermission();
                    checkList = helper.getAllChecklist(strOrderId);
                    boolean allAnswered = true;
                    for (int i = 0; i < checkList.size(); i++) {
                        // Example: answers "Yes" and "  " plus a blank smart_logger item give
                        // false because of the whitespace-only answer; with that answer filled the
                        // result is true.
                        if (!checkList.get(i).getStrChecklistType().equalsIgnoreCase("smart_logger") && checkList.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                            allAnswered = false;
                        }
                    }
                    if (allAnswered) {
                        finishWorkOrders();
                        return;
                    } else {
                        CommonHelper.showToastFromResource(context, R.string.str_checklist_validation_msg, context, Toast.LENGTH_LONG);
                        return;
                    }
                default:
                    return;
            }
            // Reached only by the release and pause cases, which set strAlertStatusFlag for the
            // dialog's OK button.
            showWorkOrderStatus(context, title, message, 2);
        } else {
            // The comments screen gets the add-comments flag and the order's unique id.
            Bundle bundle = new Bundle();
            bundle.putBoolean("view", viewComponent);
            bundle.putInt("OrderUnitId", orderUniqId);
            Navigation.findNavController(view).navigate(R.id.action_viewWorkOrdersDetails_to_workOrderCommentsActivity, bundle);
        }
    }

    /**
     * Sends a state to the write endpoint with the current pause reason fields. On success it logs
     * a diagnostic entry, then runs the same local step as offline but with syncStatus 1:
     * in_progress via callOfflineStartOrder, pause via getLocation. On failure it logs to the
     * diagnostics file and keeps the text in Utils.strErrorMsgData, and no local status changes.
     */
    public void updateWorkOrderStatus(final String strStatus, int orderId) {
        mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(context, R.string.loading_msg, context);
        mDialog.show();
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", strStatus);
            // Sent for every state; resume clears strReason beforehand, while the pause dialog
            // sets both fields first.
            jsonObject.put("pause_reason_id", strSelectedReasonType);
            jsonObject.put("reason", strReason);
            if (strStatus.equalsIgnoreCase("assigned")) {
                jsonObject.put("employee_id", employeeId);
            } else if (strStatus.equalsIgnoreCase("ready")) {
                jsonObject.put("employee_id", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String strFormatOrderData = com.telvavan.utils.SharedHelpers.wrap(orderId, "[", "]");
        final String strFormatStatusData = jsonObject.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_V2, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                StringBuilder builder = new StringBuilder("\n");
                CommonHelper.appendDateTimePrefix("\nManual Success \nmodel mro.order\nvalues ", builder);
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", RequestParams.appendAndBuild(builder.append(strFormatStatusData).append("\nids"), strFormatOrderData, "\n"), context);
                // Only in_progress and pause continue locally here; other states just close the
                // dialog.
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
            public void onErrorResponse(VolleyError volleyError) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", volleyError.toString());
                // The failure entry records time, error, values and ids in the same diagnostics
                // file as successes.
                String errorLog = RequestParams.appendAndBuild(new StringBuilder("\n").append(Utils.getCurrentDateTime()).append("\n==> Manual Error ==>").append(volleyError.toString()).append("\nmodel mro.order\nvalues ").append(strFormatStatusData).append("\nids"), strFormatOrderData, "\n");
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorLog, context);
                Utils.strErrorMsgData = errorLog;
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.order");
                params.put("values", strFormatStatusData);
                params.put("ids", strFormatOrderData);
                return params;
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
     * Checklist camera tap: the item is kept so the CAMERA_IMAGE_CHECKLIST_REQUEST_CODE result can
     * name the file and link the upload to it.
     */
    @Override
    public void onClick(CheckListBean checkListBean) {
        this.checkListBean = checkListBean;
        openCameraToImageForCheckList();
    }

    /**
     * Stores the QR value, code type and model name in preferences, chosen by the fifth character
     * of the QR code; 'A' also shows the rescan alert for the start scan. Codes shorter than five
     * characters throw.
     */
    private void HistoryCardDetails() {
        char codeType = bean.getStrQrCode().charAt(4);
        if (String.valueOf(codeType).equalsIgnoreCase("A")) {
            System.out.println("QR--->>>" + codeType);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "sequence_asset_hierarchy");
            preferences.saveSharedPreferences("model", "mro.equipment.location");
            showBarcodeAlert(context, context.getResources().getString(R.string.txt_report_qr_code_validation_title), "Scanned QR code is not available for Asset", 2, 0);
        } else if (String.valueOf(codeType).equalsIgnoreCase("E")) {
            System.out.println("QR--->>>" + codeType);
            preferences.saveSharedPreferences("qr_value", bean.getStrQrCode());
            preferences.saveSharedPreferences("qr_code_type", "equipment_seq");
            preferences.saveSharedPreferences("model", "mro.equipment");
        }
    }

    /**
     * Opens the system image picker; if it cannot start, a toast is shown instead of crashing.
     */
    private void OpenGalleryWorkOrder() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, GALLERY_IMAGE_WORKORDER_REQUEST_CODE);
        } catch (Exception unused) {
            Toast.makeText(getActivity(), "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows message and records the current step once a position arrives; offline starts pass
     * syncStatus 0, server successes pass 1.
     */
    @SuppressLint("RestrictedApi")
    private void callOfflineStartOrder(String message, int syncStatus) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        getLocation(currentDetailFlag, syncStatus);
    }

    /**
     * Upper-cases only the first character, e.g. "pause" becomes "Pause"; an empty string throws
     * from substring.
     */
    public static String capitaliseOnlyFirstLetter(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * For "pm" orders with enforced time, hides all three menus when the created date is earlier
     * than now.
     */
    private void checkEnforceTime() {
        if (bean.getmPreventive().equalsIgnoreCase("pm") && bean.isEnforceTime()) {
            String currentInDateTime = Utils.getCurrentInDateTime();
            if (Utils.stringToDateFormat(bean.getmCreatedDate()).compareTo(Utils.stringToDateFormat(currentInDateTime)) < 0) {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.GONE);
                layoutThirdMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * File URI for profile.png in the external cache, or null when there is no external cache dir;
     * getPickImageResultUri returns it for camera-style results.
     */
    private Uri getCaptureImageOutputUri() {
        Uri uri = null;
        File externalCacheDir = getActivity().getExternalCacheDir();
        if (externalCacheDir != null) {
            uri = Uri.fromFile(new File(externalCacheDir.getPath(), "profile.png"));
        }
        return uri;
    }

    /**
     * Needs arguments orderId, OrderUniqId and currentAssetId, and context set by onCreateView.
     * Views are bound, galleries filled from uploads, bean loaded, then menus, issue type and
     * module-driven visibility are set.
     */
    private void initView(View view) {
        helper = new DatabaseHelper(context);
        requestPermission();
        location = new CaptureCurrentLocation(context);
        preferences = new IfmpPreference(context);
        strOrderId = getArguments().getString("orderId");
        orderUniqId = getArguments().getInt("OrderUniqId", 0);
        CurrentAssetId = getArguments().getInt("currentAssetId");
        expandableListView = view.findViewById(R.id.expandableListView);
        afterWorkOrderAddImageView = view.findViewById(R.id.after_add_image_workorder);
        afterWorkOrderAddImageView.setVisibility(View.GONE);
        afterWorkOrderRecyclerView = view.findViewById(R.id.after_work_order_rsv);
        afterWorkOrderNoDataTextView = view.findViewById(R.id.after_work_orders_pic_not_available);
        generalTitleRelativeLayout = view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = view.findViewById(R.id.general_info_layout);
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
        // Module JSON is read from settings once per view creation.
        String modulesJson = ApplicationSettings.read(Utils.AVALIBLE_MODUEL, "");
        Gson gsonData = new Gson();
        // The module list is JSON read from settings. An empty string parses to null in Gson, so
        // the loops below check for null.
        arrPackageData = gsonData.fromJson(modulesJson, new TypeToken<List<MainResponse>>() {
        }.getType());
        final TextView txtPhotos = view.findViewById(R.id.txt_orders_photo);
        // Each section title toggles its content and arrow; photos and parts start collapsed and
        // general info expanded.
        photosTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photoInfoShow) {
                    photosInfoLinearLayout.setVisibility(View.GONE);
                    photoInfoShow = false;
                    txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                    return;
                }
                photosInfoLinearLayout.setVisibility(View.VISIBLE);
                photoInfoShow = true;
                txtPhotos.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
            }
        });
        final TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (generalInfoShow) {
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    generalInfoShow = false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                    return;
                }
                generalInfoLinearLayout.setVisibility(View.VISIBLE);
                generalInfoShow = true;
                txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
            }
        });
        RelativeLayout layoutParts = view.findViewById(R.id.layout_parts);
        final LinearLayout layoutPartsContent = view.findViewById(R.id.layout_parts_content);
        final TextView txtParts = view.findViewById(R.id.txt_order_parts);
        layoutParts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPartShow) {
                    isPartShow = false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_arrowor_rigth), null);
                    return;
                }
                isPartShow = true;
                layoutPartsContent.setVisibility(View.VISIBLE);
                txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.ic_baseline_arrow_drop_down_24), null);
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
        // The galleries use only orderUniqId, so they can be built before bean is loaded.
        forConstructChecklistsImages();
        forConstructWorkOrderImages();
        afterforConstructWorkOrderImages();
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
        // bean is loaded here, and every line below that reads it depends on this.
        bean = helper.getOrderDetails("" + orderUniqId);
        TextView assetNameText = view.findViewById(R.id.txt_header_work_order_name);
        assetNameText.setText(bean.getmAssetName());
        ((TextView) view.findViewById(R.id.txt_sub_header_details)).setText("#" + strOrderId);
        // The status needs at least one character; setStatus matches case-insensitively, so
        // "in_progress" becoming "In_progress" still maps.
        setStatus(bean.getmStatus().substring(0, 1).toUpperCase() + bean.getmStatus().substring(1).toLowerCase());
        Utils.getCurrentInDateTime();
        layoutFirstMenu = view.findViewById(R.id.layout_first_menu);
        layoutSecondMenu = view.findViewById(R.id.layout_second_menu);
        layoutThirdMenu = view.findViewById(R.id.layout_third_menu);
        AcceptStatus = helper.getAcceptStatus(strOrderId);
        int flagStatus = helper.getFlagStatus(strOrderId);
        FlagStatus = flagStatus;
        // The checklist section is shown for accepted orders in any flag state from 0 to 3.
        if (AcceptStatus && (flagStatus == 0 || flagStatus == 1 || flagStatus == 2 || flagStatus == 3)) {
            layoutChecklists.setVisibility(View.VISIBLE);
        }
        txtWorkOrderLock = view.findViewById(R.id.txt_work_order_lock);
        // Menus hidden here stay hidden, since setBottomContainer only ever hides the three menu
        // layouts.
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
        String strIssueType = bean.getStrIssueType();
        // Four issue types use localized labels, three use fixed English labels, and unknown types
        // show nothing.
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
        Button btnTicket = view.findViewById(R.id.btn_view_ticket);
        btnTicket.setOnClickListener(this);
        // The ticket button is hidden for "pm" orders and for orders without a help-desk id.
        if (bean.getmPreventive().equalsIgnoreCase("pm") || bean.getStrHelpDeskId().equalsIgnoreCase("")) {
            btnTicket.setVisibility(View.GONE);
        } else {
            btnTicket.setVisibility(View.VISIBLE);
        }
        addViewData();
        imgBack = view.findViewById(R.id.img_order_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        // Either module loop can set its flag; with null module data both loops skip.
        for (int i = 0; arrPackageData != null && i < arrPackageData.size(); i++) {
            if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                    if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_addcomments")) {
                        viewComponent = true;
                    }
                }
            }
        }
        // The attachments section opens when the attach-documents submodule exists, without
        // changing photoInfoShow.
        for (int i = 0; arrPackageData != null && i < arrPackageData.size(); i++) {
            if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                    if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_attachdocuments")) {
                        photosInfoLinearLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * True when any of the eight QR or NFC finish flags on the order is set.
     */
    private boolean isScanNFCAvailableForDone() {
        return bean.isQRCodeDone() || bean.isCorrectiveQRCodeDone() || bean.isSLAQRCodeDone() || bean.isIncidentQRCodeDone() || bean.isNFCCodeDone() || bean.isCorrectiveNFCCodeDone() || bean.isSLANFCCodeDone() || bean.isIncidentNFCCodeDone();
    }

    /**
     * True when any of the eight QR or NFC start flags on the order is set.
     */
    private boolean isScanNFCAvailableForStart() {
        return bean.isQRCodeStart() || bean.isCorrectiveQRCodeStart() || bean.isSLAQRCodeStart() || bean.isIncidentQRCodeStart() || bean.isNFCCodeStart() || bean.isCorrectiveNFCCodeStart() || bean.isSLANFCCodeStart() || bean.isIncidentNFCCodeStart();
    }

    /**
     * Start or finish photo; the result is handled according to currentDetailFlag.
     */
    private void openCameraToImage() {
        startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_REQUEST_CODE);
    }

    private void openCameraToImageForCheckList() {
        startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_CHECKLIST_REQUEST_CODE);
    }

    private void openCameraToImageForWorkOrder() {
        startActivityForResult(new Intent(getActivity(), MCameraActivity.class), CAMERA_IMAGE_WORKORDER_REQUEST_CODE);
    }

    /**
     * Checks GPS first; when it is off, only the enable-GPS alert shows and no permission is
     * asked. Called before each action, ahead of getLocation.
     */
    private void requestPermission() {
        if (!((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LoginAlertDialog.showAlertDialog(context, "Enable Device GPS", "GPS", getActivity());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Draws the action menus from FlagStatus: 0 shows checklists and hides all menus if the
     * release submodule exists; 1 hides the menus and reveals release, finish and pause buttons
     * for matching submodules; 2 or 3 hides menus and shows checklists. Other values change
     * nothing.
     */
    private void setBottomContainer() {
        int flagStatus = FlagStatus;
        if (flagStatus == 0) {
            layoutChecklists.setVisibility(View.VISIBLE);
            for (int i = 0; arrPackageData != null && i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                            layoutFirstMenu.setVisibility(View.GONE);
                            layoutSecondMenu.setVisibility(View.GONE);
                            layoutThirdMenu.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (flagStatus == 1) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);
            // Each work-orders module is scanned three times, one per button: releasewo enables
            // release, closewo finish and resumewo pause.
            for (int i = 0; arrPackageData != null && i < arrPackageData.size(); i++) {
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                            layoutSecondMenuRelease.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_closewo")) {
                            layoutSecondMenuFinish.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (arrPackageData.get(i).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int j = 0; j < arrPackageData.get(i).subModulesList.size(); j++) {
                        if (arrPackageData.get(i).subModulesList.get(j).id.equalsIgnoreCase("wo_workorders_resumewo")) {
                            layoutSecondMenuPause.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else if (flagStatus == 2 || flagStatus == 3) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);
            setValuesForOrderDetails();
        }
    }

    /**
     * Maps a status to its localized label, ignoring case; unknown statuses give an empty string.
     */
    private String setStatus(String status) {
        Resources resources;
        int resId;
        if (status.equalsIgnoreCase("ready")) {
            resources = context.getResources();
            resId = R.string.str_ready;
        } else if (status.equalsIgnoreCase("assigned")) {
            resources = context.getResources();
            resId = R.string.str_assigned;
        } else if (status.equalsIgnoreCase("in_progress")) {
            resources = context.getResources();
            resId = R.string.str_inprogress;
        } else if (status.equalsIgnoreCase("pause")) {
            resources = context.getResources();
            resId = R.string.str_pause;
        } else if (!status.equalsIgnoreCase("done")) {
            return "";
        } else {
            resources = context.getResources();
            resId = R.string.txt_home_done;
        }
        return resources.getString(resId);
    }

    /**
     * Reloads bean from the database and maps its status.
     */
    private void setTitleValue() {
        bean = helper.getOrderDetails("" + orderUniqId);
        setStatus(bean.getmStatus().substring(0, 1).toUpperCase() + bean.getmStatus().substring(1).toLowerCase());
    }

    @SuppressLint("SetTextI18n")
    private void setValuesForOrderDetails() {
        helper.getOrderDetails("" + orderUniqId);
    }

    /**
     * Opens the attachment sheet; the user's choice comes back through onItemClick.
     */
    private void showDialogForSelectOption() {
        new AttachmentDialogFragment(this).show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Asks for the latest position and, in the callback, writes the timesheet row for strStatus.
     * The write runs when the callback fires, so strReason, currentDetailFlag and the pause fields
     * are read then, not at call time.
     */
    @SuppressLint("SetTextI18n")
    public void getLocation(final String strStatus, final int syncStatus) {
        location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
            @Override
            public void onLocationData(double latitude, double longitude) {
                String latLng = latitude + "," + longitude;
                setLocationDataInTimeSheetWithStatus(latLng, strStatus, syncStatus);
            }
        });
    }

    /**
     * A null intent or one with the IMAGE_CAPTURE action counts as a camera result and gets the
     * cache URI; otherwise the intent's data URI is returned.
     */
    public Uri getPickImageResultUri(Intent intent) {
        boolean isCamera = true;
        if (intent != null) {
            String action = intent.getAction();
            isCamera = action != null && action.equals("android.media.action.IMAGE_CAPTURE");
        }
        return isCamera ? getCaptureImageOutputUri() : intent.getData();
    }

    /**
     * Rebuilds the checklist as group header rows, each followed by its items from the database,
     * then shows it or the empty label and hides the progress bar.
     */
    public void getQuestionfromServerBasedChecklist() {
        checkList = new ArrayList<>();
        List<String> allGroups = helper.getAllGroups(strOrderId);
        for (int i = 0; i < allGroups.size(); i++) {
            String groupName = allGroups.get(i);
            // A lone group named "Others" gets a blank header: groups ["Others"] give one header
            // "", while ["Pumps", "Others"] keep both names.
            if (allGroups.size() == 1) {
                if (groupName.equalsIgnoreCase("Others")) {
                    checkList.add(new Group(""));
                } else {
                    checkList.add(new Group(groupName));
                }
            } else {
                checkList.add(new Group(groupName));
            }
            List<CheckListBean> allGroupChecklist = helper.getAllGroupChecklist(strOrderId, groupName, true, orderUniqId);
            checkList.addAll(allGroupChecklist);
            // Reset for every group, so only the last group's items remain.
            tempCheckList = new ArrayList<>();
            tempCheckList.addAll(allGroupChecklist);
        }
        prgChecklist.setVisibility(View.GONE);
        layoutOrderDetailsContent.setVisibility(View.VISIBLE);
        if (checkList.size() > 0) {
            txtNoCheckList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A submitted order sets isUpdated before the adapter is built.
            if (helper.isOrderSubmitted(strOrderId) > 0) {
                isUpdated = true;
            }
            LoadDataForeLayout();
            return;
        }
        txtNoCheckList.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Pause reason dialog. Mode 1 hides cancel and its divider, and the dialog is not cancelable,
     * so it closes only through a valid OK.
     */
    @SuppressLint({"ResourceAsColor"})
    public void getReasonDialog(final Context mContext, final int mode, final String strStatus) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_reason_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.setCancelable(false);
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(mContext.getResources().getString(R.string.str_pause_reason));
            final EditText editText = dialog.findViewById(R.id.edt_reason);
            final Button okButton = dialog.findViewById(R.id.buttonAOK);
            Spinner spinner = dialog.findViewById(R.id.spn_reason_type);
            View dialogView = dialog.findViewById(R.id.dialog_view);
            final Button cancelButton = dialog.findViewById(R.id.button_cancel);
            if (mode == 1) {
                cancelButton.setVisibility(View.GONE);
                dialogView.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
            }
            okButton.setVisibility(View.VISIBLE);
            // The prompt sits at index 0 of listOfReasonTypes while arrlistOfReasonTypes holds
            // only real reasons, so the two lists are offset by one.
            listOfReasonTypes = new ArrayList<>();
            listOfReasonTypes.add("--Select Reason Type--");
            arrlistOfReasonTypes = new ArrayList<>();
            String reasonsJson = ApplicationSettings.read(Utils.PUASED_REASONS_LIST, "");
            // Reasons come from a stored JSON array of objects with id and name; an empty setting
            // leaves only the prompt, so OK can never pass the type check.
            if (!reasonsJson.equalsIgnoreCase("")) {
                try {
                    JSONArray jsonArray = new JSONArray(reasonsJson);
                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject reasonObject = jsonArray.optJSONObject(index);
                        String reasonId = reasonObject.optString("id");
                        String reasonName = reasonObject.optString("name");
                        listOfReasonTypes.add(reasonName);
                        arrlistOfReasonTypes.add(new ReasonTypeModels(reasonId, reasonName));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ArrayAdapter arrayAdapter = new ArrayAdapter(mContext, android.R.layout.simple_spinner_item, listOfReasonTypes);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position n maps to arrlistOfReasonTypes[n - 1], e.g. with two reasons
                    // position 2 reads index 1; position 0 clears the choice.
                    if (position != 0) {
                        strSelectedReasonType = arrlistOfReasonTypes.get(position - 1).getStrId();
                        strSelectedReason = arrlistOfReasonTypes.get(position - 1).getStrName();
                        return;
                    }
                    strSelectedReasonType = "";
                    strSelectedReason = "";
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // OK needs a reason type and non-empty text. Online, the server update runs
                    // first and its success records the pause with syncStatus 1; offline,
                    // getLocation records it with 0.
                    if (strSelectedReasonType.equalsIgnoreCase("")) {
                        Toast.makeText(mContext, "Please select the reason type", Toast.LENGTH_LONG).show();
                    } else if (CommonHelper.editTextEquals(editText, "")) {
                        editText.setError(mContext.getResources().getString(R.string.str_pause_enter_reason_validation));
                    } else {
                        strReason = CommonHelper.getTrimmedEditText(editText);
                        dialog.dismiss();
                        if (Utils.isOnline(mContext)) {
                            updateWorkOrderStatus("pause", orderUniqId);
                        } else {
                            getLocation(strStatus, 0);
                        }
                    }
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
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused2) {
            System.gc();
        }
    }

    /**
     * Scales to 250x250 regardless of aspect ratio, compresses as JPEG at quality 100 and returns
     * Base64 text.
     */
    public String getStringImage(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(bitmap, 250, 250, true).compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Handles scanner results (request 0 for start, 1 for finish), the start or finish photo,
     * checklist photos and work-order photos from camera or gallery. Scan results need RESULT_OK;
     * camera results need a "path" extra.
     */
    @Override
    @SuppressLint({"RestrictedApi", "SetTextI18n"})
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Read once; only the start-scan branch uses it.
        boolean isOnline = Utils.isOnline(context);
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // A valid start scan continues to the start photo when required, otherwise starts
            // online or offline.
            String barcode = intent.getStringExtra("barcode");
            if (helper.validateQRCode(barcode, orderUniqId)) {
                currentDetailFlag = "in_progress";
                if (!bean.isStartMRO()) {
                    if (isOnline) {
                        updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                    } else {
                        callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                    }
                } else {
                    showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_start), 1);
                }
            } else {
                // An unrecognised code offers a rescan of the start scan (code 0).
                showBarcodeAlert(context, context.getResources().getString(R.string.str_scanning_alert_no_record_title), context.getResources().getString(R.string.str_scanning_alert_no_record), 2, 0);
            }
        } else if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // A valid finish scan goes to the finish photo when required, otherwise finishes at
            // once; the done step makes no status call to the server here.
            String barcode = intent.getStringExtra("barcode");
            if (helper.validateQRCode(barcode, orderUniqId)) {
                currentDetailFlag = "done";
                if (!bean.isDoneMRO()) {
                    callOffilineDone(0);
                } else {
                    showCameraAlert(context, context.getResources().getString(R.string.str_order_take_picture), context.getResources().getString(R.string.str_order_take_picture_complete), 1);
                }
            } else {
                // An unrecognised code offers a rescan of the finish scan (code 1).
                showBarcodeAlert(context, context.getResources().getString(R.string.str_scanning_alert_no_record_title), context.getResources().getString(R.string.str_scanning_alert_no_record), 2, 1);
            }
        } else if (requestCode == CAMERA_IMAGE_REQUEST_CODE) {
            try {
                if (intent != null && intent.hasExtra("path")) {
                    mCapturedFile = new File(intent.getStringExtra("path"));
                    // getUriForFile needs the authority to match a FileProvider declared for the
                    // app, or it throws into the catch below.
                    mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", mCapturedFile);
                    String randomUUID = UUID.randomUUID().toString();
                    int uniqId = orderUniqId;
                    Utils.convertIntoBase64(mCapturedFile.getPath());
                    mCapturedFile.getName();
                    String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    // The step runs before the upload row is saved: in_progress starts the order
                    // and then stores a file named Start_MOR_ plus order number and time, while
                    // done finishes and stores a Finish_MOR_ file.
                    if (currentDetailFlag.equalsIgnoreCase("in_progress")) {
                        if (Utils.isNetworkAvailable(context)) {
                            updateWorkOrderStatus(currentDetailFlag, orderUniqId);
                        } else {
                            callOfflineStartOrder(context.getResources().getString(R.string.str_start_job_msg), 0);
                        }
                        String fileName = "Start_MOR_" + bean.getmOrderId() + "_" + dateTime;
                        model = new UploadModel(randomUUID, uniqId, fileName, dateTime, "", mCapturedFile.getPath(), false, "image", "");
                        helper.insertUploadData(model);
                    } else if (currentDetailFlag.equalsIgnoreCase("done")) {
                        callOffilineDone(0);
                        String fileName = "Finish_MOR_" + bean.getmOrderId() + "_" + dateTime;
                        model = new UploadModel(randomUUID, uniqId, fileName, dateTime, "", mCapturedFile.getPath(), false, "image", "");
                        helper.insertUploadData(model);
                    }
                    // Counts the order's non-checklist uploads for the Photos header.
                    int size = helper.getListUploads(orderUniqId, false).size();
                    txtPhotos.setText("Photos (" + size + ")");
                } else {
                    Toast.makeText(context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_IMAGE_CHECKLIST_REQUEST_CODE) {
            try {
                if (intent != null && intent.hasExtra("path")) {
                    String randomUUID = UUID.randomUUID().toString();
                    int uniqId = orderUniqId;
                    mCapturedFile = new File(intent.getStringExtra("path"));
                    mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", mCapturedFile);
                    Utils.convertIntoBase64(mCapturedFile.getPath());
                    // checkListBean must have been set by the adapter's camera tap; the file is
                    // named Checklist_ plus order number and item id.
                    String fileName = "Checklist_" + bean.getmOrderId() + "_" + checkListBean.getStrChecklistId();
                    String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    model = new UploadModel(randomUUID, uniqId, fileName, dateTime, "", mCapturedFile.getPath(), false, "checklist", checkListBean.getStrChecklistId());
                    helper.insertUploadData(model);
                    forConstructChecklistsImages();
                    // Both the checklist gallery and the checklist are rebuilt so the item
                    // reflects its new photo.
                    getQuestionfromServerBasedChecklist();
                } else {
                    Toast.makeText(context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == GALLERY_IMAGE_WORKORDER_REQUEST_CODE) {
            try {
                // A canceled pick yields a null intent, which takes the cache URI; any failure
                // reading it is logged.
                Uri pickImageResultUri = getPickImageResultUri(intent);
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), pickImageResultUri);
                String realPathFromUriCamera = GetRealPathUtil.getRealPathFromUriCamera(getActivity().getContentResolver(), pickImageResultUri);
                new File(realPathFromUriCamera);
                String randomUUID = UUID.randomUUID().toString();
                int uniqId = orderUniqId;
                getStringImage(bitmap);
                String fileName = "WorkOrder_" + bean.getmOrderId();
                String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                // The upload is tagged with workOrderImageType, and both work-order galleries
                // refresh because the tag decides which one shows it.
                model = new UploadModel(randomUUID, uniqId, fileName, dateTime, "", realPathFromUriCamera, false, "image", workOrderImageType);
                helper.insertUploadData(model);
                forConstructWorkOrderImages();
                afterforConstructWorkOrderImages();
            } catch (Exception e) {
                Log.d("Error", String.valueOf(e));
            }
        } else if (requestCode == CAMERA_IMAGE_WORKORDER_REQUEST_CODE) {
            try {
                if (intent != null && intent.hasExtra("path")) {
                    mCapturedFile = new File(intent.getStringExtra("path"));
                    mCaputredFileUri = FileProvider.getUriForFile(getContext(), "com.hsensefm.live", mCapturedFile);
                    String randomUUID = UUID.randomUUID().toString();
                    int uniqId = orderUniqId;
                    Utils.convertIntoBase64(mCapturedFile.getPath());
                    String fileName = "WorkOrder_" + bean.getmOrderId();
                    String dateTime = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    // Same tagging as the gallery path but with the camera file's path.
                    model = new UploadModel(randomUUID, uniqId, fileName, dateTime, "", mCapturedFile.getPath(), false, "image", workOrderImageType);
                    helper.insertUploadData(model);
                    forConstructWorkOrderImages();
                    afterforConstructWorkOrderImages();
                } else {
                    Toast.makeText(context, "Please move your file to internal storage and retry", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three picture adapters open the same full-screen viewer at the tapped position.
     */
    @Override
    public void onClickAfterWorkOrderListPicture(int position, ArrayList<FileBean> files) {
        showImagesInGallery(context, position, files);
    }

    @Override
    public void onClickCheckListPicture(int position, ArrayList<FileBean> files) {
        showImagesInGallery(context, position, files);
    }

    @Override
    public void onClickWorkOrderListPicture(int position, ArrayList<FileBean> files) {
        showImagesInGallery(context, position, files);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.activity_details_v2, viewGroup, false);
        // context is set before initView because initView uses it throughout.
        context = getContext();
        initView(view);
        return view;
    }

    /**
     * "camera" opens the camera for a work-order photo; any other choice opens the gallery.
     */
    @Override
    public void onItemClick(String item) {
        if (item.equalsIgnoreCase("camera")) {
            openCameraToImageForWorkOrder();
            return;
        }
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 23 to 32 a missing READ_EXTERNAL_STORAGE is requested and the method returns, so
        // the picker opens only on a later tap; API 33 and later skip the check.
        if (sdkInt >= Build.VERSION_CODES.M && sdkInt < Build.VERSION_CODES.TIRAMISU) {
            if (sdkInt >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, IMAGE_PERMISSION_CODE);
                    return;
                }
            }
        }
        OpenGalleryWorkOrder();
    }

    /**
     * Runs each time the fragment starts, including after returning from the scanner or camera, so
     * the checklist and menus reflect the latest database state.
     */
    @Override
    public void onStart() {
        super.onStart();
        helper.getListUploads(orderUniqId, false).size();
        // The checklist is built before setBottomContainer redraws the menus.
        getQuestionfromServerBasedChecklist();
        setBottomContainer();
    }

    /**
     * Yes/no dialog. Yes with title "Start Order" starts the order; any other title goes back
     * unless opened from "helpdesk" or "helpdesk1". In this class it is shown with the finish
     * title after a finish without a network.
     */
    @SuppressLint({"ResourceAsColor"})
    public void showAcceptAlertDialog(final Context mContext, final String mTitle, String message, int mode) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(mTitle);
            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(message);
            Button okButton = dialog.findViewById(R.id.buttonAOK);
            okButton.setText(mContext.getResources().getString(R.string.msg_yes));
            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            cancelButton.setText(mContext.getResources().getString(R.string.msg_no));
            // Mode 1 hides the no button; this class passes 2, so both buttons show.
            if (mode == 1) {
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
            }
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (mTitle.equalsIgnoreCase("Start Order")) {
                        isAccept = false;
                        // Fifth character 'A' with preventive "bm" starts offline at once; other
                        // 'A' orders and every other order clear the timesheet keys and open the
                        // start scanner. QR codes shorter than five characters throw.
                        if (String.valueOf(bean.getStrQrCode().charAt(4)).equalsIgnoreCase("A")) {
                            if (bean.getmPreventive().equalsIgnoreCase("bm")) {
                                currentDetailFlag = "in_progress";
                                callOfflineStartOrder(mContext.getResources().getString(R.string.str_start_job_msg), 0);
                                return;
                            }
                            ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                            ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                            Intent intent = new Intent(mContext, BarcodeActivity.class);
                            CommonHelper.putStringExtraFromResource(mContext, R.string.str_start_order_qr_code_msg, intent, "title");
                            startActivityForResult(intent, 0);
                            return;
                        }
                        ApplicationSettings.clearTimeSheetId(Utils.TIMESHEETID);
                        ApplicationSettings.clearTimeSheetStartTime(Utils.TIMESHEETSTARTTIME);
                        Intent intent = new Intent(mContext, BarcodeActivity.class);
                        CommonHelper.putStringExtraFromResource(mContext, R.string.str_start_order_qr_code_msg, intent, "title");
                        startActivityForResult(intent, 0);
                        return;
                    }
                    String openedFrom = ApplicationSettings.read(Utils.FROM, "");
                    if (!openedFrom.equalsIgnoreCase("helpdesk") && !openedFrom.equalsIgnoreCase("helpdesk1")) {
                        ApplicationSettings.write(Utils.FROM, ApplicationSettings.read(Utils.FROM, ""));
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    mTitle.equalsIgnoreCase("Start Order");
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused2) {
            System.gc();
        }
    }

    /**
     * Rescan dialog: OK calls nextActivity(code) to reopen the start (0) or finish scanner. Only
     * OutOfMemoryError is caught here.
     */
    @SuppressLint({"ResourceAsColor"})
    public void showBarcodeAlert(Context mContext, String title, String message, int mode, final int code) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(message);
            Button okButton = dialog.findViewById(R.id.buttonAOK);
            okButton.setText(mContext.getResources().getString(R.string.txt_qr_rescan));
            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            View divider = dialog.findViewById(R.id.view);
            // Mode 1 hides cancel and its divider; callers in this class pass 2.
            if (mode == 1) {
                cancelButton.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            okButton.setVisibility(View.VISIBLE);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    nextActivity(code);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (OutOfMemoryError unused) {
            System.gc();
        }
    }

    /**
     * Photo prompt; OK opens the camera with CAMERA_IMAGE_REQUEST_CODE. Callers pass mode 1, so
     * with no cancel and no back dismissal the step proceeds only by taking a photo; a camera
     * closed without a path only shows a toast.
     */
    @SuppressLint({"ResourceAsColor"})
    public void showCameraAlert(Context mContext, String title, String message, int mode) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(message);
            Button okButton = dialog.findViewById(R.id.buttonAOK);
            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            if (mode == 1) {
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
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused2) {
            System.gc();
        }
    }

    /**
     * Full-screen pager over files, starting at startPosition and tracking the current page in
     * SelectedPosition.
     */
    @SuppressLint({"ResourceAsColor"})
    public void showImagesInGallery(Context mContext, int startPosition, ArrayList<FileBean> files) {
        try {
            SelectedPosition = startPosition;
            final Dialog dialog = new Dialog(mContext);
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
            viewPager.setAdapter(new ViewGalleryAdapter(getActivity(), files, false));
            viewPager.setCurrentItem(startPosition);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    SelectedPosition = position;
                }
            });
            ((ImageView) dialog.findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // Cancelable is false while the window is set up and true afterwards, so back and the
            // close icon both dismiss the viewer.
            dialog.setCancelable(true);
            dialog.show();
        } catch (Exception unused) {
        } catch (OutOfMemoryError unused2) {
            System.gc();
        }
    }

    /**
     * Yes/no confirmation for release or pause, acting on strAlertStatusFlag set by onClick. Mode
     * 1 hides no and its divider; this class passes 2.
     */
    @SuppressLint({"ResourceAsColor"})
    public void showWorkOrderStatus(final Context mContext, String title, String message, int mode) {
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(layoutParams);
            ((TextView) dialog.findViewById(R.id.textViewATitle)).setText(title);
            ((TextView) dialog.findViewById(R.id.textViewAMessage)).setText(message);
            Button okButton = dialog.findViewById(R.id.buttonAOK);
            okButton.setText(mContext.getResources().getString(R.string.msg_yes));
            Button cancelButton = dialog.findViewById(R.id.button_cancel);
            cancelButton.setText(mContext.getResources().getString(R.string.msg_no));
            View divider = dialog.findViewById(R.id.view);
            if (mode == 1) {
                cancelButton.setVisibility(View.GONE);
                okButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.GONE);
            } else {
                cancelButton.setVisibility(View.VISIBLE);
                okButton.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint({"RestrictedApi"})
                public void onClick(View view) {
                    // Release calls the status server with "ready"; pause opens the reason dialog
                    // in mode 1. Any other flag leaves the dialog open.
                    if (strAlertStatusFlag.equalsIgnoreCase("release")) {
                        dialog.dismiss();
                        callOrdersStatusServer("ready", orderUniqId);
                    } else if (strAlertStatusFlag.equalsIgnoreCase("pause")) {
                        dialog.dismiss();
                        getReasonDialog(mContext, 1, "pause");
                    }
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
        } catch (OutOfMemoryError unused) {
            System.gc();
        }
    }
}
