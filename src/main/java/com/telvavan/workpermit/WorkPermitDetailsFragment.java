/*
 * Shows one work permit, fetched by the "uuid" argument, and drives it through its workflow:
 * approve, prepare, issue permit, validate, review, cancel, hold and resume, plus its
 * preparedness, issue permit and maintenance checklists and its spare-part lines. onCreateView
 * creates the API helper and the location helper, and initView wires the collapsible sections and
 * requests the configuration and the maintenance team. The team response starts
 * getWorkPermitDetails, which fills the screen, sets strState and the record ids, and requests
 * whichever checklists the record carries. Actions go out through
 * apicallBack.callInventoryStatusUpdateAPI or direct Volley PUT requests, and their success
 * callbacks reload the details. All of these paths share strState, the id fields, the
 * configuration flags and the single mDialog loading dialog.
 */
package com.telvavan.workpermit;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inventory.adapter.InventoryFinishProductListAdapter;
import com.telvavan.inventory.adapter.InventorySelectedProductListAdapter;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.adapter.WorkPermitMainPartListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;
import com.williamww.silkysignature.views.SignaturePad;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;
import androidx.recyclerview.widget.DefaultItemAnimator;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.WebserviceEndpoints;
import androidx.core.content.ContextCompat;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import query.RequestParams;
import android.annotation.SuppressLint;
import java.io.UnsupportedEncodingException;
import android.graphics.Bitmap;
import android.util.Base64;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.workpermit.model.WorkPermitUtils;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.telvavan.settings.BlockModel;
import com.telvavan.workorders.models.Group;
import java.util.Objects;
import android.text.Editable;
import android.text.TextWatcher;
import com.williamww.silkysignature.views.SignaturePad;

/**
 * One instance receives the callbacks from the action bottom sheet, the API helper, view clicks,
 * the part search adapter, checklist adapters that report a submittable state, and checklist image
 * clicks. Because every callback lands on the same object, they all read and write the fields
 * below, and the order in which responses arrive decides which values they see.
 */
public class WorkPermitDetailsFragment extends Fragment implements WorkPermitActionDialogFragment.ItemClickListenerDeliveryType, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, CheckListAdapter.RecyclerViewImageClickListener {
    /**
     * Static, so it holds the view from the instance whose initView ran last. createPartsData and
     * getWorkPermitDetails switch it against rvMainPartsList: exactly one of the two is visible
     * after either runs.
     */
    public static TextView txtNoMainPartsList;
    private TextView txtWorkPermitSeq, txtActualStartDate, txtActualEndDate;
    private TextView txtSpaceEquipmentDetails, txtTypeofRequest, txtRequestor;
    private TextView txtApprovalAuthority, txtTypeOfWork, txtType, txtDoneBy;
    private TextView txtDuration, txtPOReference, txtVendor, txtVendorPOC;
    private TextView txtVendorPOCData, txtVendorMobile, txtVendorEmail;
    private TextView txtNoTechnicians, txtWorkLocation, txtNatureOfWork, txtTypeDetails;
    private TextView txtSecurityOffice, txtDepartment, txtEHSAuthority, txtReviewer;
    private TextView txtShowMsg, txtMaintenanceChecklistNoDataFound;

    /**
     * Workflow state used by every section toggle, checklist callback and button rule. It is set
     * by getWorkPermitDetails after a remap of the server state ("validated" with a done order
     * becomes "done", "Authorized" becomes "Approve", "Approved" without a preparedness checklist
     * becomes "Prepared"). It stays null until the first details response arrives.
     */
    String strState;
    private EditText edtSearch;
    private Button btnSearchAdd, btnSearchCancel;
    private SignaturePad mSilkySignaturePad;
    private ImageView imgEditParts, imgAddPartDialog, imgSearch, imgClearSearch, imgOperation;
    private ProgressBar progressBar_cyclic;
    private RecyclerView rvSelectedParts;
    private Context mContext;
    LinearLayoutManager linearLayoutManager;
    private WorkPermitMainPartListAdapter mMainPartsAdapter;
    private InventorySelectedProductListAdapter mPartsAdapter;
    private RecyclerView rv_search_result;
    private RecyclerView rvMainPartsList;
    private WorkOrderSearchPartListAdapter adapter;
    private InventoryFinishProductListAdapter mFinishPartsAdapter;
    /**
     * Tracks whether the parts section is expanded. The title click flips it, and static accessors
     * expose it.
     */
    private boolean isPartShow;
    /**
     * arrObj holds the search results behind adapter and is cleared before each new search.
     * arrSelectedPartLists holds what the add-part dialog has picked so far and backs
     * mPartsAdapter.
     */
    private ArrayList<WorkOrdersSearchPartModel> arrObj, arrSelectedPartLists;
    /**
     * Parts shown in the main list. onStart and each details record replace it. createPartsData
     * appends new entries flagged as checked, and creatProductLines later posts only those checked
     * entries.
     */
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private List<CheckListBean> checkList;
    /**
     * Maintenance team entries from maintenanceTeamResponse. isApproval compares a user id against
     * the ids in this list to decide whether action icons and checklist buttons are offered.
     */
    ArrayList<DataListvalue> listOfTeamIds;
    /**
     * arrIssuePermitChecklistAns holds the issue_permit_checklist_lines of the loaded record and
     * is passed back when that checklist is fetched. arrMaintenanceOperationChecklistId holds the
     * single task id used to request the maintenance checklist.
     */
    private JSONArray arrIssuePermitChecklistAns, arrMaintenanceOperationChecklistId;
    private LinearLayout layoutPartsDetails, generalInfoLinearLayout, vendorInfoLinearLayout, layoutTypeofWork, layoutPoReference, layoutDepartment, layoutIssuePermitVisible, layoutEhsRequired, layoutReviewerRequired;
    LinearLayout layoutPartsContent;
    private RelativeLayout generalTitleRelativeLayout, maintenanceTitleRelativeLayout, vendorTitleRelativeLayout, workPermitTitleRelativeLayout;
    private TextView txtOrderSeq, txtJobTitle, txtOrderStatus, txtPlannedStartTime;
    /**
     * isEHSRequired and isReviewRequired come from the configuration response and change which
     * states unlock work checklists and which close action is sent. isSignStart turns true on the
     * first stroke on the signature pad. isIssuePermitShow tracks whether the issue permit section
     * is expanded.
     */
    private boolean isEHSRequired, isSignStart, isIssuePermitShow, isReviewRequired;
    private RelativeLayout approvalTitleRelativeLayout, maintenanceChecklistTitleRelativeLayout;
    /**
     * The one loading dialog shared by all requests. Each request path assigns a fresh dialog here
     * and shows it. Response handlers dismiss it and also call hide, so whichever dialog was
     * assigned last is the one that gets closed.
     */
    private Dialog mDialog;
    private CaptureCurrentLocation location;
    DatabaseHelper helper;
    private boolean generalInfoShow = true;
    /**
     * Holds the real server status when the displayed state is remapped, so the status label can
     * show it. It is reset to empty for each record that getWorkPermitDetails reads.
     */
    String duplicate_status = "";
    WorkPermitCheckListAdapter mIssuePermitChecklistlistAdapter;
    /**
     * Expand flags for the collapsible sections. Each title click flips its flag and sets the
     * matching arrow icon. Only generalInfoShow starts true.
     */
    private boolean workInfoShow = false, vendorInfoShow = false, maintenanceInfoShow = false, approvalInfoShow = false, readinessInfoShow = false;
    private LinearLayout workPermitlInfoLinearLayout, maintenanceInfoLinearLayout, approvalInfoLinearLayout, layoutPrepardnessChecklistDetails;
    private TextView txtIssuePermitApproval, txtReviewerRemarks;
    private RecyclerView rcyIssuePermitChecklist;
    RecyclerView rcyReadinessChecklist;
    private Button btnSubmitIssuePermitChecklist, btnPreparednessChecklist, btnMaintenanceWorkChecklist;
    ArrayList<CheckListBean> readinessList = new ArrayList<>();
    WorkPermitCheckListAdapter mPreparednessAdapter, mWorkChecklistAdapter;
    private boolean maintenanceChecklistInfoShow = false;
    private TextView txtPreparednessChecklist, txtReadinessNoData, txtMaintenanceChecklist;
    private RelativeLayout readinessTitleRelativeLayout;
    /**
     * getSearchData swaps this timer through SharedHelpers.restartTimer before scheduling, so at
     * most the newest pending search fires.
     */
    private Timer timer = new Timer();
    final private  long DELAY=1000;
    /**
     * strStartDate, strLatitude and strLongitude are captured when a work checklist becomes
     * submittable and go into the timesheet entry of getWorkOrdersData. strUUID comes from the
     * fragment arguments and selects the record in getWorkPermitDetails.
     */
    private String strStartDate, strLatitude, strLongitude, strUUID;
    /**
     * Snapshot of the dialog's selected parts, taken when Add is pressed and copied into
     * mainPartsList by createPartsData.
     */
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    LinearLayoutManager linearLayoutManagerMaintenance;
    ArrayList<CheckListBean> maintenanceList = new ArrayList<>();
    RecyclerView rcyMaintenanceChecklist;
    private boolean isUpdateFinishParts, isPrepardnessChecklist;
    boolean isCheckedMark;
    /**
     * CreatePartsCount is the index into mainPartsList of the next line that creatProductLines
     * examines. The success callback of callCratePartsAPI advances it by one before it continues
     * the chain.
     */
    int CreatePartsCount, UpdatePartsCount;
    private TextView txtIssuePermitChecklistNoData, txtIssuePermitChecklist;
    /**
     * CurrentWorkPermitId is the id of the permit record and is used by every permit write.
     * WorkOrderId is the linked order id. IssuePermitChecklistId and
     * IssuePermitApprovalAuthorityId are 0 when the record has none, because optInt defaults to 0.
     * ReviwerId is passed to the action bottom sheet.
     */
    private int ReviwerId, CurrentWorkPermitId, IssuePermitChecklistId, IssuePermitApprovalAuthorityId, WorkOrderId;
    private WorkOrdersSearchPartModel partsModel;
    private WorkPermitFragmentAPICall apicallBack;
    private ProgressBar prgIssuePermitChecklist, prgMaintenanceChecklist;
    /**
     * The configuration's po_reference value. "Required" forces a PO reference on Approve,
     * "Optional" allows one, and "none" or other values skip it. This field also decides whether
     * layoutPoReference is shown.
     */
    private String strPOApproval;

    /**
     * Static getters and setters take the fragment as an argument and read or write one field
     * directly. The anonymous Volley listeners and dialog handlers further down reach the
     * fragment's state through them.
     */
    public static ImageView getImgSearch(WorkPermitDetailsFragment fragment) {
        return fragment.imgSearch;
    }

    public static TextView getTxtTypeDetails(WorkPermitDetailsFragment fragment) {
        return fragment.txtTypeDetails;
    }

    public static boolean getIsEHSRequired(WorkPermitDetailsFragment fragment) {
        return fragment.isEHSRequired;
    }

    public static TextView getTxtTypeOfWork(WorkPermitDetailsFragment fragment) {
        return fragment.txtTypeOfWork;
    }

    public static boolean getIsIssuePermitShow(WorkPermitDetailsFragment fragment) {
        return fragment.isIssuePermitShow;
    }

    public static TextView getTxtTypeofRequest(WorkPermitDetailsFragment fragment) {
        return fragment.txtTypeofRequest;
    }

    public static boolean getIsPartShow(WorkPermitDetailsFragment fragment) {
        return fragment.isPartShow;
    }

    public static TextView getTxtVendor(WorkPermitDetailsFragment fragment) {
        return fragment.txtVendor;
    }

    public static boolean getIsPrepardnessChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.isPrepardnessChecklist;
    }

    public static TextView getTxtVendorEmail(WorkPermitDetailsFragment fragment) {
        return fragment.txtVendorEmail;
    }

    public static boolean getIsSignStart(WorkPermitDetailsFragment fragment) {
        return fragment.isSignStart;
    }

    public static TextView getTxtVendorMobile(WorkPermitDetailsFragment fragment) {
        return fragment.txtVendorMobile;
    }

    public static LinearLayout getLayoutIssuePermitVisible(WorkPermitDetailsFragment fragment) {
        return fragment.layoutIssuePermitVisible;
    }

    public static TextView getTxtVendorPOC(WorkPermitDetailsFragment fragment) {
        return fragment.txtVendorPOC;
    }

    public static Context getMContext(WorkPermitDetailsFragment fragment) {
        return fragment.mContext;
    }

    public static TextView getTxtVendorPOCData(WorkPermitDetailsFragment fragment) {
        return fragment.txtVendorPOCData;
    }

    public static Dialog getMDialog(WorkPermitDetailsFragment fragment) {
        return fragment.mDialog;
    }

    public static TextView getTxtWorkLocation(WorkPermitDetailsFragment fragment) {
        return fragment.txtWorkLocation;
    }

    public static WorkPermitMainPartListAdapter getMMainPartsAdapter(WorkPermitDetailsFragment fragment) {
        return fragment.mMainPartsAdapter;
    }

    public static TextView getTxtWorkPermitSeq(WorkPermitDetailsFragment fragment) {
        return fragment.txtWorkPermitSeq;
    }

    public static InventorySelectedProductListAdapter getMPartsAdapter(WorkPermitDetailsFragment fragment) {
        return fragment.mPartsAdapter;
    }

    public static LinearLayout getVendorInfoLinearLayout(WorkPermitDetailsFragment fragment) {
        return fragment.vendorInfoLinearLayout;
    }

    public static SignaturePad getMSilkySignaturePad(WorkPermitDetailsFragment fragment) {
        return fragment.mSilkySignaturePad;
    }

    public static boolean getVendorInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.vendorInfoShow;
    }

    public static ArrayList getMainPartsList(WorkPermitDetailsFragment fragment) {
        return fragment.mainPartsList;
    }

    public static boolean getWorkInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.workInfoShow;
    }

    public static boolean getMaintenanceChecklistInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.maintenanceChecklistInfoShow;
    }

    public static LinearLayout getWorkPermitlInfoLinearLayout(WorkPermitDetailsFragment fragment) {
        return fragment.workPermitlInfoLinearLayout;
    }

    public static LinearLayout getMaintenanceInfoLinearLayout(WorkPermitDetailsFragment fragment) {
        return fragment.maintenanceInfoLinearLayout;
    }

    /**
     * Set from each record that the details response reads. With several records the last one
     * wins.
     */
    public static void setCurrentWorkPermitId(WorkPermitDetailsFragment fragment, int currentWorkPermitId) {
        fragment.CurrentWorkPermitId = currentWorkPermitId;
    }

    public static boolean getMaintenanceInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.maintenanceInfoShow;
    }

    public static void setIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment fragment, int issuePermitApprovalAuthorityId) {
        fragment.IssuePermitApprovalAuthorityId = issuePermitApprovalAuthorityId;
    }

    public static WorkOrdersSearchPartModel getPartsModel(WorkPermitDetailsFragment fragment) {
        return fragment.partsModel;
    }

    public static void setIssuePermitChecklistId(WorkPermitDetailsFragment fragment, int issuePermitChecklistId) {
        fragment.IssuePermitChecklistId = issuePermitChecklistId;
    }

    public static ProgressBar getPrgIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.prgIssuePermitChecklist;
    }

    public static void setReviwerId(WorkPermitDetailsFragment fragment, int reviwerId) {
        fragment.ReviwerId = reviwerId;
    }

    public static ProgressBar getProgressBarCyclic(WorkPermitDetailsFragment fragment) {
        return fragment.progressBar_cyclic;
    }

    public static void setWorkOrderId(WorkPermitDetailsFragment fragment, int workOrderId) {
        fragment.WorkOrderId = workOrderId;
    }

    public static RecyclerView getRcyIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.rcyIssuePermitChecklist;
    }

    public static void setApprovalInfoShow(WorkPermitDetailsFragment fragment, boolean approvalInfoShow) {
        fragment.approvalInfoShow = approvalInfoShow;
    }

    public static boolean getReadinessInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.readinessInfoShow;
    }

    public static void setArrIssuePermitChecklistAns(WorkPermitDetailsFragment fragment, JSONArray arrIssuePermitChecklistAns) {
        fragment.arrIssuePermitChecklistAns = arrIssuePermitChecklistAns;
    }

    public static RecyclerView getRvMainPartsList(WorkPermitDetailsFragment fragment) {
        return fragment.rvMainPartsList;
    }

    public static void setArrMaintenanceOperationChecklistId(WorkPermitDetailsFragment fragment, JSONArray arrMaintenanceOperationChecklistId) {
        fragment.arrMaintenanceOperationChecklistId = arrMaintenanceOperationChecklistId;
    }

    public static RecyclerView getRvSearchResult(WorkPermitDetailsFragment fragment) {
        return fragment.rv_search_result;
    }

    public static void setGeneralInfoShow(WorkPermitDetailsFragment fragment, boolean generalInfoShow) {
        fragment.generalInfoShow = generalInfoShow;
    }

    public static String getStrPOApproval(WorkPermitDetailsFragment fragment) {
        return fragment.strPOApproval;
    }

    public static void setIsIssuePermitShow(WorkPermitDetailsFragment fragment, boolean isIssuePermitShow) {
        fragment.isIssuePermitShow = isIssuePermitShow;
    }

    public static String getStrUUID(WorkPermitDetailsFragment fragment) {
        return fragment.strUUID;
    }

    public static void setIsPartShow(WorkPermitDetailsFragment fragment, boolean isPartShow) {
        fragment.isPartShow = isPartShow;
    }

    public static TextView getTxtActualEndDate(WorkPermitDetailsFragment fragment) {
        return fragment.txtActualEndDate;
    }

    public static void setIsSignStart(WorkPermitDetailsFragment fragment, boolean isSignStart) {
        fragment.isSignStart = isSignStart;
    }

    public static TextView getTxtActualStartDate(WorkPermitDetailsFragment fragment) {
        return fragment.txtActualStartDate;
    }

    public static void setMDialog(WorkPermitDetailsFragment fragment, Dialog mDialog) {
        fragment.mDialog = mDialog;
    }

    public static TextView getTxtApprovalAuthority(WorkPermitDetailsFragment fragment) {
        return fragment.txtApprovalAuthority;
    }

    public static void setMainPartsList(WorkPermitDetailsFragment fragment, ArrayList mainPartsList) {
        fragment.mainPartsList = mainPartsList;
    }

    public static TextView getTxtDepartment(WorkPermitDetailsFragment fragment) {
        return fragment.txtDepartment;
    }

    public static void setMaintenanceChecklistInfoShow(WorkPermitDetailsFragment fragment, boolean maintenanceChecklistInfoShow) {
        fragment.maintenanceChecklistInfoShow = maintenanceChecklistInfoShow;
    }

    public static TextView getTxtDoneBy(WorkPermitDetailsFragment fragment) {
        return fragment.txtDoneBy;
    }

    public static void setMaintenanceInfoShow(WorkPermitDetailsFragment fragment, boolean maintenanceInfoShow) {
        fragment.maintenanceInfoShow = maintenanceInfoShow;
    }

    public static TextView getTxtDuration(WorkPermitDetailsFragment fragment) {
        return fragment.txtDuration;
    }

    public static void setPartsModel(WorkPermitDetailsFragment fragment, WorkOrdersSearchPartModel partsModel) {
        fragment.partsModel = partsModel;
    }

    public static TextView getTxtEHSAuthority(WorkPermitDetailsFragment fragment) {
        return fragment.txtEHSAuthority;
    }

    public static void setReadinessInfoShow(WorkPermitDetailsFragment fragment, boolean readinessInfoShow) {
        fragment.readinessInfoShow = readinessInfoShow;
    }

    public static TextView getTxtIssuePermitApproval(WorkPermitDetailsFragment fragment) {
        return fragment.txtIssuePermitApproval;
    }

    public static void setStrLatitude(WorkPermitDetailsFragment fragment, String strLatitude) {
        fragment.strLatitude = strLatitude;
    }

    public static int getCurrentWorkPermitId(WorkPermitDetailsFragment fragment) {
        return fragment.CurrentWorkPermitId;
    }

    public static TextView getTxtIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.txtIssuePermitChecklist;
    }

    public static void setStrLongitude(WorkPermitDetailsFragment fragment, String strLongitude) {
        fragment.strLongitude = strLongitude;
    }

    public static int getIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment fragment) {
        return fragment.IssuePermitApprovalAuthorityId;
    }

    public static TextView getTxtIssuePermitChecklistNoData(WorkPermitDetailsFragment fragment) {
        return fragment.txtIssuePermitChecklistNoData;
    }

    public static void setStrStartDate(WorkPermitDetailsFragment fragment, String strStartDate) {
        fragment.strStartDate = strStartDate;
    }

    /**
     * Schedules a search one second after the call. The previous timer goes through SharedHelpers.restartTimer before
     * scheduling, so typing in quick succession leads to a single lookup after the user pauses.
     */
    private void getSearchData() {
        // Replacing the timer drops any search still pending, so only the newest text is looked
        // up. For example, typing "bolt" quickly schedules four tasks, and only the one for "bolt"
        // runs.
        timer = SharedHelpers.restartTimer(timer);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Runs on the Timer's background thread a second later and checks the length
                // again, since the text may have been cut below two characters in the meantime.
                // getSerchResult only builds and queues a Volley request here, and its listener
                // runs when the response comes back.
                if (edtSearch.getText().length() >= 2) {
                    getSerchResult(edtSearch.getText().toString());
                }
            }
        }, 1000L);
    }

    // Converts a decimal hour value into an "HH:mm" string, wrapping the hours at 24
    private String convertDecimalToHours(String value) {
        int hour, min, tot;
        double val = 0;
        int tot_sec = 0, remaining;
        String Hours = "", Mins = "";

        // The helper is called with a factor of 3600 and the result is truncated to whole seconds.
        // The steps below split those seconds into days, hours and minutes.
        val = CommonHelper.parseScaledRounded(value, 3600);
        tot_sec = (int) val;


        // Whole days are turned into hours first. For tot_sec 93600 this gives 1 day, so tot is
        // 24.
        hour = tot_sec / 86400;
        tot = hour * 24;

        //calculate the remaining seconds
        remaining = (tot_sec % (86400));

        // Adds the hours left after whole days. For 93600 the remainder 7200 gives 2, so tot
        // becomes 26. For 9000, with no whole days, tot becomes 2.
        hour = remaining / 3600;

        tot = tot + hour;

        remaining = (tot_sec % 3600);

        // Minutes come from the seconds left after whole hours. For 9000, 9000 % 3600 = 1800 gives
        // 30 minutes.
        min = remaining / 60;

        hour = tot;

        // Whole days drop out here, so 26 hours gives 2. A duration of 24 hours or more is
        // therefore shown as its remainder within a day, with 93600 seconds displayed like 7200.
        hour = hour % 24;

        // "0" is passed as the padding argument for values 0 to 9 and an empty one otherwise, so 2
        // hours and 30 minutes become the parts that are joined with ":".
        if (hour <= 9) {
            Hours = RequestParamsBuilder.padNumber(hour, "0");
        } else {
            Hours = RequestParamsBuilder.padNumber(hour, "");
        }

        if (min <= 9) {
            Mins = RequestParamsBuilder.padNumber(min, "0");
        } else {
            Mins = RequestParamsBuilder.padNumber(min, "");
        }


        return SharedHelpers.join(Hours, ":", Mins);


    }

    /**
     * "Prepared" sends the preparedness answers through updateChecklistAnswer. Any other type, as
     * used for "Work", goes to getWorkOrdersData, which completes the work order and uploads the
     * signature. Either way a loading dialog is shown first, and the API callback closes it.
     */
    private void constructData(String typeOfCheckList) {
        if (typeOfCheckList.equalsIgnoreCase("Prepared")) {
            try {

                JSONObject objChecklistData = new JSONObject();
                JSONArray preparedness_checklist_lines = new JSONArray();
                // Every answered row from the preparedness adapter becomes one line of the update.
                List<CheckListBean> getAnsweredData = mPreparednessAdapter.getAnsweredData();
                for (int i = 0; i < getAnsweredData.size(); i++) {
                    // Each line is a three-element array: the number 1, the image count of the
                    // row, and the answer object. For a row with two images and answer "yes" the
                    // line is [1, 2, {"answer_common": true, "user_id": ...}].
                    JSONArray lineArray = new JSONArray();
                    JSONObject answer_objc = new JSONObject();


                    int imgCount = getAnsweredData.get(i).getCheckListImageCount();
                    lineArray.put(1);
                    lineArray.put(imgCount);
                    // A boolean row sends true for a "yes" answer (any letter case) and the string
                    // "False" for anything else. Rows of other types send their answer text
                    // unchanged.
                    if (getAnsweredData.get(i).getStrChecklistType().equalsIgnoreCase("boolean")) {

                        if (getAnsweredData.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
                            answer_objc.put("answer_common", true);
                        } else {
                            answer_objc.put("answer_common", "False");
                        }

                    } else {
                        answer_objc.put("answer_common", getAnsweredData.get(i).getStrAnswer());
                    }
                    // ApplicationSettings.read with a default of 0 supplies the id of the
                    // logged-in user. An unset id is sent as 0.
                    answer_objc.put("user_id", ApplicationSettings.read(Utils.USERID, 0));

                    lineArray.put(answer_objc);
                    preparedness_checklist_lines.put(lineArray);

                }
                objChecklistData.put("preparedness_checklist_lines", preparedness_checklist_lines);
                // The update also moves the checklist to "in_progress".
                objChecklistData.put("state", "in_progress");


                // The dialog is assigned to mDialog before the call so that
                // onChecklistSubmitResponse and wpUpdateStatusAPI close this one.
                mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
                apicallBack.updateChecklistAnswer(objChecklistData.toString(), WorkOrderId, typeOfCheckList);

            } catch (JSONException e) {
                // A JSON failure while building the payload is rethrown unchecked, and the loading
                // dialog is never shown.
                throw new RuntimeException(e);
            }
        } else {
            // The work path shows the dialog here. getWorkOrdersData then posts the completion,
            // and its callbacks close the dialog.
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            getWorkOrdersData(typeOfCheckList);
        }


    }

    /**
     * This method is used to initialize UI Component
     */
    private void initView(View view) {
        // Local database helper. maintenanceChecklistResponse reads checklist groups and rows from
        // it by permit reference.
        helper=new DatabaseHelper(mContext);
        txtJobTitle = view.findViewById(R.id.txt_header_work_permit_name);
        txtWorkPermitSeq = view.findViewById(R.id.txt_sub_header_details);
        txtType = view.findViewById(R.id.txt_type);
        txtTypeDetails = view.findViewById(R.id.txt_type_details);
        txtSpaceEquipmentDetails = view.findViewById(R.id.location_txt);
        txtWorkLocation = view.findViewById(R.id.txt_work_location);
        txtTypeOfWork = view.findViewById(R.id.txt_type_of_work);
        txtTypeofRequest = view.findViewById(R.id.txt_type_of_req);
        txtDepartment = view.findViewById(R.id.txt_dept);
        txtNatureOfWork = view.findViewById(R.id.txt_nature_of_work);
        txtVendor = view.findViewById(R.id.txt_vendor);
        txtVendorPOC = view.findViewById(R.id.txt_vendor_poc);
        txtRequestor = view.findViewById(R.id.txt_requestor);
        txtPlannedStartTime = view.findViewById(R.id.txt_planned_start_time);
        txtDuration = view.findViewById(R.id.txt_duration);
        txtPreparednessChecklist = view.findViewById(R.id.txt_preparedness_checklist);
        txtMaintenanceChecklist = view.findViewById(R.id.txt_maintenance_checklist);
        layoutPoReference=view.findViewById(R.id.layout_po_reference);
        txtPOReference=view.findViewById(R.id.txt_po_reference);
        layoutPrepardnessChecklistDetails = view.findViewById(R.id.layout_preparedness_checklist_details);

        txtVendorPOCData = view.findViewById(R.id.txt_vendor_poc_data);
        txtVendorEmail = view.findViewById(R.id.txt_vendor_email);
        txtVendorMobile = view.findViewById(R.id.txt_vendor_mobile);
        txtNoTechnicians = view.findViewById(R.id.txt_no_technicians);
        txtOrderSeq = view.findViewById(R.id.txt_order_seq);
        txtOrderStatus = view.findViewById(R.id.txt_order_status);
        txtActualStartDate = view.findViewById(R.id.txt_start_date);
        txtActualEndDate = view.findViewById(R.id.txt_end_date);
        txtDoneBy = view.findViewById(R.id.txt_done_by);
        txtApprovalAuthority = view.findViewById(R.id.txt_approval);
        txtIssuePermitApproval = view.findViewById(R.id.txt_issue_permit_approval);
        txtEHSAuthority = view.findViewById(R.id.txt_ehs_authority);
        txtSecurityOffice = view.findViewById(R.id.txt_security_office);
        txtReviewer = view.findViewById(R.id.txt_reviewer);
        txtReviewerRemarks = view.findViewById(R.id.txt_reviewer_remarks);
        layoutEhsRequired = view.findViewById(R.id.layout_ehs_authority);
        layoutReviewerRequired = view.findViewById(R.id.layout_reviewer_required);
        layoutTypeofWork = view.findViewById(R.id.layout_type_work);
        layoutDepartment = view.findViewById(R.id.layout_department);
        imgOperation=view.findViewById(R.id.img_show_operation);
        // The operation icon opens the action bottom sheet. getWorkPermitDetails shows or hides
        // this icon per state and per approval rule.
        imgOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForWorkPermitAction();
            }
        });


        generalTitleRelativeLayout = view.findViewById(R.id.general_info_title);
        generalInfoLinearLayout = view.findViewById(R.id.general_info_layout);
        TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        // Each section title uses the same toggle: hide or show the content, flip its flag, and
        // swap the arrow drawable on the right of the title text. Because the flag and the
        // visibility change together, the next click always reverses the last one.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (generalInfoShow) {
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    generalInfoShow = false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    generalInfoShow = true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        workPermitTitleRelativeLayout = view.findViewById(R.id.layout_work_permit_info);
        workPermitlInfoLinearLayout = view.findViewById(R.id.layout_work_permit_info_details);
        TextView txtWorkPermitInfo = view.findViewById(R.id.txt_work_permit_info);
        workPermitTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (workInfoShow) {
                    workPermitlInfoLinearLayout.setVisibility(View.GONE);
                    workInfoShow = false;
                    txtWorkPermitInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    workPermitlInfoLinearLayout.setVisibility(View.VISIBLE);
                    workInfoShow = true;
                    txtWorkPermitInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        vendorTitleRelativeLayout = view.findViewById(R.id.layout_vendor_info);
        vendorInfoLinearLayout = view.findViewById(R.id.layout_vendor_info_details);
        TextView txtVendorInfo = view.findViewById(R.id.txt_vendor_info);
        vendorTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vendorInfoShow) {
                    vendorInfoLinearLayout.setVisibility(View.GONE);
                    vendorInfoShow = false;
                    txtVendorInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    vendorInfoLinearLayout.setVisibility(View.VISIBLE);
                    vendorInfoShow = true;
                    txtVendorInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        maintenanceTitleRelativeLayout = view.findViewById(R.id.layout_maintenance_info);
        maintenanceInfoLinearLayout = view.findViewById(R.id.layout_maintenance_info_details);
        TextView txtMaintenanceInfo = view.findViewById(R.id.txt_maintenance_info);
        maintenanceTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maintenanceInfoShow) {
                    maintenanceInfoLinearLayout.setVisibility(View.GONE);
                    maintenanceInfoShow = false;
                    txtMaintenanceInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    maintenanceInfoLinearLayout.setVisibility(View.VISIBLE);
                    maintenanceInfoShow = true;
                    txtMaintenanceInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        approvalTitleRelativeLayout = view.findViewById(R.id.layout_approval_info);
        approvalInfoLinearLayout = view.findViewById(R.id.layout_approval_info_details);
        TextView txtApprovalInfo = view.findViewById(R.id.txt_approval_info);
        approvalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (approvalInfoShow) {
                    approvalInfoLinearLayout.setVisibility(View.GONE);
                    approvalInfoShow = false;
                    txtApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    approvalInfoLinearLayout.setVisibility(View.VISIBLE);
                    approvalInfoShow = true;
                    txtApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        //Preparedness Checklist
        btnPreparednessChecklist = view.findViewById(R.id.btn_submit_prepardness_checklist);
        btnPreparednessChecklist.setOnClickListener(this);
        txtReadinessNoData = view.findViewById(R.id.txt_no_data_readiness_checklist);
        rcyReadinessChecklist = view.findViewById(R.id.rcy_readiness_checklist);
        readinessTitleRelativeLayout = view.findViewById(R.id.layout_readiness_checklist);
        TextView readinessApprovalInfo = view.findViewById(R.id.txt_readiness);
        // Collapsing hides the list, the no-data text and the button together. Expanding in
        // "Approved" shows only the "Perform Preparedness Checklist" button, and pressing it
        // reveals the list. Other states show the list or the no-data text depending on
        // readinessList.
        readinessTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (readinessInfoShow) {
                    rcyReadinessChecklist.setVisibility(View.GONE);
                    txtReadinessNoData.setVisibility(View.GONE);
                    btnPreparednessChecklist.setVisibility(View.GONE);
                    readinessInfoShow = false;
                    readinessApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    if (strState.equalsIgnoreCase("Approved")) {
                        btnPreparednessChecklist.setVisibility(View.VISIBLE);
                        txtReadinessNoData.setVisibility(View.GONE);
                        btnPreparednessChecklist.setText("Perform Preparedness Checklist");
                    } else {
                        if (readinessList.size() > 0) {
                            rcyReadinessChecklist.setVisibility(View.VISIBLE);
                            txtReadinessNoData.setVisibility(View.GONE);
                        } else {
                            rcyReadinessChecklist.setVisibility(View.GONE);
                            txtReadinessNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    readinessInfoShow = true;
                    readinessApprovalInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        //Maintenance Checklist
        txtMaintenanceChecklistNoDataFound = view.findViewById(R.id.txt_no_data_maintenance_checklist);
        rcyMaintenanceChecklist = view.findViewById(R.id.rcy_maintenance_checklist);
        maintenanceChecklistTitleRelativeLayout = view.findViewById(R.id.layout_maintenance_checklist);
        TextView maintenanceChecklistInfo = view.findViewById(R.id.txt_maintenance);
        // Collapsing hides both the list and the no-data text. Expanding either offers a "Start"
        // prompt or shows the stored checklist rows.
        maintenanceChecklistTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (maintenanceChecklistInfoShow) {
                    rcyMaintenanceChecklist.setVisibility(View.GONE);
                    txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                    maintenanceChecklistInfoShow = false;
                    maintenanceChecklistInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    // && binds tighter than ||, so this reads "Validated" or ("Issued Permit" with
                    // no EHS step). In those states the section asks whether to start, and the
                    // Start button then fetches the checklist.
                    if (strState.equalsIgnoreCase("Validated") || strState.equalsIgnoreCase("Issued Permit") && isEHSRequired == false) {
                        txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
                        rcyMaintenanceChecklist.setVisibility(View.GONE);
                        txtMaintenanceChecklistNoDataFound.setText("Are you sure to start the workorder ?");
                        btnMaintenanceWorkChecklist.setVisibility(View.VISIBLE);
                        btnMaintenanceWorkChecklist.setText("Start");
                    } else {
                        // Other states show whatever LoadMaintenanceChecklistDataForeLayout
                        // stored. An empty list shows the no-data text instead.
                        if (maintenanceList.size() > 0) {
                            rcyMaintenanceChecklist.setVisibility(View.VISIBLE);
                            txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                        } else {
                            txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
                            rcyMaintenanceChecklist.setVisibility(View.GONE);
                        }
                    }
                    maintenanceChecklistInfoShow = true;
                    maintenanceChecklistInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        // Looked up after the toggle listener above is registered. That listener reads the field
        // only when clicked, and by then initView has finished.
        btnMaintenanceWorkChecklist = view.findViewById(R.id.btn_maintenance_work_checklist);
        btnMaintenanceWorkChecklist.setOnClickListener(this);

        prgMaintenanceChecklist = view.findViewById(R.id.prgs_maintenance_checklist);

        ImageView imgBack = view.findViewById(R.id.img_work_permit_details_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity() is null once the fragment is detached, so the back press is
                // skipped in that case.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        rvMainPartsList = view.findViewById(R.id.rv_parts_main_list);
        txtNoMainPartsList = view.findViewById(R.id.txt_details_parts_message);
        imgAddPartDialog = view.findViewById(R.id.img_add_part);
        imgAddPartDialog.setOnClickListener(this);
        imgEditParts=view.findViewById(R.id.img_edit_parts);
        imgEditParts.setOnClickListener(this);
        layoutPartsDetails=view.findViewById(R.id.layout_spare_parts);
        RelativeLayout layoutPartsTitle = view.findViewById(R.id.layout_parts);
        // This local variable shadows the field of the same name. The toggle below works on the
        // screen's parts content, while the field is bound to the add-part dialog's layout in
        // showaddPartDialog.
        LinearLayout layoutPartsContent = view.findViewById(R.id.layout_parts_content);
        TextView txtParts = view.findViewById(R.id.txt_order_parts);
        layoutPartsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPartShow) {
                    isPartShow = false;
                    layoutPartsContent.setVisibility(View.GONE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    isPartShow = true;
                    layoutPartsContent.setVisibility(View.VISIBLE);
                    txtParts.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        // Container of the issue permit section. getWorkPermitDetails hides it for "Requested" and
        // "Approved" states.
        layoutIssuePermitVisible=view.findViewById(R.id.layout_issue_permit);
        RelativeLayout layoutIssuePermitChecklistTitle = view.findViewById(R.id.layout_issued_permit_checklist);
        rcyIssuePermitChecklist=view.findViewById(R.id.rcy_issued_permit_checklist);
        txtIssuePermitChecklist=view.findViewById(R.id.txt_issue_permit_checklist);
        txtIssuePermitChecklistNoData=view.findViewById(R.id.txt_no_data_issued_permit_checklist);

        prgIssuePermitChecklist=view.findViewById(R.id.prgs_issue_permit_checklist);
        btnSubmitIssuePermitChecklist=view.findViewById(R.id.btn_submit_issue_permit_checklist);
        btnSubmitIssuePermitChecklist.setOnClickListener(this);
        // Collapsing hides the list, the no-data text and the submit button. Expanding either
        // loads the checklist or offers a button, depending on the checklist id and the state.
        layoutIssuePermitChecklistTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isIssuePermitShow) {
                    rcyIssuePermitChecklist.setVisibility(View.GONE);
                    txtIssuePermitChecklistNoData.setVisibility(View.GONE);
btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                    isIssuePermitShow = false;
                    txtIssuePermitChecklist.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    isIssuePermitShow = true;
                    txtIssuePermitChecklist.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                    // With no issue permit checklist id the request is still made, with the id
                    // list "[0]". issuePermitChecklistResponse then shows rows or the no-data
                    // text.
                    if(IssuePermitChecklistId==0){
                        prgIssuePermitChecklist.setVisibility(View.VISIBLE);
                        btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                        String checklistID = "[" + IssuePermitChecklistId + "]";
                        apicallBack.callIssuePermitChecklist(txtWorkPermitSeq.getText().toString(), checklistID, arrIssuePermitChecklistAns);
                    }else {
                        // In "Prepared" the button is offered instead of the rows. It stays active
                        // when no approval authority is set or when the authority id is in the
                        // team list.
                        if(strState.equalsIgnoreCase("Prepared")){
                            if(IssuePermitApprovalAuthorityId==0||IssuePermitChecklistId==0||isApproval(IssuePermitApprovalAuthorityId)) {
                                btnSubmitIssuePermitChecklist.setVisibility(View.VISIBLE);
                                btnSubmitIssuePermitChecklist.setText("Perform Issue Permit Checklist");
                            }else if(isApproval(IssuePermitApprovalAuthorityId)){
                                btnSubmitIssuePermitChecklist.setVisibility(View.VISIBLE);
                                btnSubmitIssuePermitChecklist.setText("Perform Issue Permit Checklist");
                            }else {
                                // When neither condition holds the button is shown greyed out with
                                // its listener removed. It stays unclickable for the life of this
                                // view, because nothing in this code registers the listener again.
                                btnSubmitIssuePermitChecklist.setVisibility(View.VISIBLE);
                                btnSubmitIssuePermitChecklist.setText("Perform Issue Permit Checklist");
                                btnSubmitIssuePermitChecklist.setBackgroundColor(mContext.getResources().getColor(R.color.colorDividerLineColor));
                                btnSubmitIssuePermitChecklist.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                                btnSubmitIssuePermitChecklist.setOnClickListener(null);
                            }
                        }
                        else{
                            // Other states load the stored answers read-only with the button
                            // hidden. The progress bar stays visible until
                            // issuePermitChecklistResponse hides it.
                            prgIssuePermitChecklist.setVisibility(View.VISIBLE);
                            btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                            String checklistID = "[" + IssuePermitChecklistId + "]";
                            apicallBack.callIssuePermitChecklist(txtWorkPermitSeq.getText().toString(), checklistID, arrIssuePermitChecklistAns);
                        }
                    }

                }
            }
        });

        // Show the loading dialog and load the configuration and maintenance team
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // The details load starts only from maintenanceTeamResponse, so isApproval has the team
        // list by the time getWorkPermitDetails evaluates the icon rules.
        apicallBack.callWorkPermitConfiguration();
        apicallBack.callMaintenanceTeamAPI();

    }

    // Static accessors for the fragment's state, used by its listeners and helpers
    public static int getIssuePermitChecklistId(WorkPermitDetailsFragment fragment) {
        return fragment.IssuePermitChecklistId;
    }

    public static TextView getTxtJobTitle(WorkPermitDetailsFragment fragment) {
        return fragment.txtJobTitle;
    }

    public static void setVendorInfoShow(WorkPermitDetailsFragment fragment, boolean vendorInfoShow) {
        fragment.vendorInfoShow = vendorInfoShow;
    }

    public static WorkOrderSearchPartListAdapter getAdapter(WorkPermitDetailsFragment fragment) {
        return fragment.adapter;
    }

    public static TextView getTxtMaintenanceChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.txtMaintenanceChecklist;
    }

    public static void setWorkInfoShow(WorkPermitDetailsFragment fragment, boolean workInfoShow) {
        fragment.workInfoShow = workInfoShow;
    }

    public static WorkPermitFragmentAPICall getApicallBack(WorkPermitDetailsFragment fragment) {
        return fragment.apicallBack;
    }

    public static TextView getTxtMaintenanceChecklistNoDataFound(WorkPermitDetailsFragment fragment) {
        return fragment.txtMaintenanceChecklistNoDataFound;
    }

    public static void runConstructData(WorkPermitDetailsFragment fragment, String s) {
        fragment.constructData(s);
    }

    public static LinearLayout getApprovalInfoLinearLayout(WorkPermitDetailsFragment fragment) {
        return fragment.approvalInfoLinearLayout;
    }

    public static TextView getTxtNatureOfWork(WorkPermitDetailsFragment fragment) {
        return fragment.txtNatureOfWork;
    }

    /**
     * The submission type is fixed to "Issue_Permit", which onChecklistSubmitResponse maps to the
     * action_permit status change.
     */
    public static void runConstructIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        fragment.constructIssuePermitChecklistData("Issue_Permit");
    }

    public static boolean isApprovalInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.approvalInfoShow;
    }

    public static TextView getTxtNoTechnicians(WorkPermitDetailsFragment fragment) {
        return fragment.txtNoTechnicians;
    }

    public static String runConvertDecimalToHours(WorkPermitDetailsFragment fragment, String s) {
        return fragment.convertDecimalToHours(s);
    }

    public static JSONArray getArrIssuePermitChecklistAns(WorkPermitDetailsFragment fragment) {
        return fragment.arrIssuePermitChecklistAns;
    }

    public static TextView getTxtOrderSeq(WorkPermitDetailsFragment fragment) {
        return fragment.txtOrderSeq;
    }

    public static void runCreatProductLines(WorkPermitDetailsFragment fragment) {
        fragment.creatProductLines();
    }

    public static JSONArray getArrMaintenanceOperationChecklistId(WorkPermitDetailsFragment fragment) {
        return fragment.arrMaintenanceOperationChecklistId;
    }

    public static TextView getTxtOrderStatus(WorkPermitDetailsFragment fragment) {
        return fragment.txtOrderStatus;
    }

    public static void runCreatePartsData(WorkPermitDetailsFragment fragment) {
        fragment.createPartsData();
    }

    public static ArrayList<WorkOrdersSearchPartModel> getArrObj(WorkPermitDetailsFragment fragment) {
        return fragment.arrObj;
    }

    public static TextView getTxtPOReference(WorkPermitDetailsFragment fragment) {
        return fragment.txtPOReference;
    }

    public static void runGetSearchData(WorkPermitDetailsFragment fragment) {
        fragment.getSearchData();
    }

    public static Button getBtnMaintenanceWorkChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.btnMaintenanceWorkChecklist;
    }

    public static TextView getTxtPlannedStartTime(WorkPermitDetailsFragment fragment) {
        return fragment.txtPlannedStartTime;
    }

    public static boolean checkApproval(WorkPermitDetailsFragment fragment, int i) {
        return fragment.isApproval(i);
    }

    public static Button getBtnPreparednessChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.btnPreparednessChecklist;
    }

    public static TextView getTxtPreparednessChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.txtPreparednessChecklist;
    }

    public static boolean checkOperationDisplay(WorkPermitDetailsFragment fragment, boolean isCheckNeedTobeDisable) {
        return fragment.isOperationDisplay(isCheckNeedTobeDisable);
    }

    public static Button getBtnSubmitIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.btnSubmitIssuePermitChecklist;
    }

    public static TextView getTxtReadinessNoData(WorkPermitDetailsFragment fragment) {
        return fragment.txtReadinessNoData;
    }

    /**
     * Rebuilds the main parts adapter with false passed as its review flag.
     */
    public static void runLoadMainPartsParts(WorkPermitDetailsFragment fragment) {
        fragment.loadMainPartsParts(false);
    }

    public static EditText getEdtSearch(WorkPermitDetailsFragment fragment) {
        return fragment.edtSearch;
    }

    public static TextView getTxtRequestor(WorkPermitDetailsFragment fragment) {
        return fragment.txtRequestor;
    }

    public static LinearLayout getGeneralInfoLinearLayout(WorkPermitDetailsFragment fragment) {
        return fragment.generalInfoLinearLayout;
    }

    public static TextView getTxtReviewer(WorkPermitDetailsFragment fragment) {
        return fragment.txtReviewer;
    }

    public static boolean isGeneralInfoShow(WorkPermitDetailsFragment fragment) {
        return fragment.generalInfoShow;
    }

    public static TextView getTxtReviewerRemarks(WorkPermitDetailsFragment fragment) {
        return fragment.txtReviewerRemarks;
    }

    public static ImageView getImgAddPartDialog(WorkPermitDetailsFragment fragment) {
        return fragment.imgAddPartDialog;
    }

    public static TextView getTxtSecurityOffice(WorkPermitDetailsFragment fragment) {
        return fragment.txtSecurityOffice;
    }

    public static ImageView getImgClearSearch(WorkPermitDetailsFragment fragment) {
        return fragment.imgClearSearch;
    }

    public static TextView getTxtSpaceEquipmentDetails(WorkPermitDetailsFragment fragment) {
        return fragment.txtSpaceEquipmentDetails;
    }

    public static ImageView getImgOperation(WorkPermitDetailsFragment fragment) {
        return fragment.imgOperation;
    }

    public static TextView getTxtType(WorkPermitDetailsFragment fragment) {
        return fragment.txtType;
    }

    /**
     * Queries product.product for storable products whose name matches the typed text. The domain
     * is [name condition, ["type","=","product"]], and the fields request id, name, on-hand
     * quantity and unit. Matching rows are appended to arrObj and shown in the dialog's result
     * list.
     */
    public void getSerchResult(String searchText)
    {

        String model = "product.product";
        JSONArray domainArray = new JSONArray();
        JSONArray jsonArray = CommonHelper.buildJsonArray("name", "ilike", searchText);
        JSONArray typeCondition = new JSONArray();
        typeCondition.put("type");
        typeCondition.put("=");
        typeCondition.put("product");
        domainArray.put(jsonArray);
        domainArray.put(typeCondition);


        String strDomainData = domainArray.toString();
        Request searchRequest = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.ISEARCH_URL_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response for text that no longer matches the search box is dropped.
                        // This keeps a slow reply for "bo" from overwriting the results for
                        // "bolt".
                        if (!searchText.equals(edtSearch.getText().toString())) {
                            return;
                        }
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);

                            JSONArray jsonArray = jsonObj.optJSONArray("data");
                            // A non-empty result hides the progress bar and the keyboard, fills
                            // arrObj, and swaps the selected parts area for the result list.
                            if (jsonArray.length() > 0) {

                                getProgressBarCyclic(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                Utils.hideKeyBoard(getActivity());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    int productId = obj.optInt("id");
                                    String productName = obj.optString("name");
                                    int quantity = obj.optInt("qty_available");
                                    // Each product becomes a model with quantity 1 and used
                                    // quantity 0. For example
                                    // {"id":12,"name":"Bolt","qty_available":40,"uom_id":{"id":3}}
                                    // becomes (12, "Bolt", 40, 1, 3, 0). The uom_id object must be
                                    // present, because optInt is called on it directly.
                                    int uomId=obj.optJSONObject("uom_id").optInt("id");

                                    // partsModel is overwritten for each row, so after the loop it
                                    // holds the last product of the response.
                                    setPartsModel(WorkPermitDetailsFragment.this, new WorkOrdersSearchPartModel(productId, productName, quantity, 1, uomId,0));
                                    arrObj.add(getPartsModel(WorkPermitDetailsFragment.this));
                                }

                                // These are the dialog's views, bound when showaddPartDialog
                                // opened, so this code runs against the most recently opened
                                // dialog.
                                layoutPartsContent.setVisibility(View.GONE);
                                getRvSearchResult(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                getImgSearch(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getImgClearSearch(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();


                            } else {
                                // No matches restores the search icon and the selected parts area
                                // and shows a toast. Earlier results were already cleared when the
                                // text changed.
                                getProgressBarCyclic(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getImgSearch(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                getImgClearSearch(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getProgressBarCyclic(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getRvSearchResult(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                layoutPartsContent.setVisibility(View.VISIBLE);
                                Toast.makeText(getMContext(WorkPermitDetailsFragment.this), getMContext(WorkPermitDetailsFragment.this).getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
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
                        getProgressBarCyclic(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                        try {
                            // Timeouts and connection failures carry no response body
                            if (error.networkResponse != null) {
                                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                JSONObject errorObj = new JSONObject(responseBody);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = RequestParams.buildParams("model", model);
                params.put("domain", strDomainData);
                // Nested field specs take the form ("field", [subfields]), which returns uom_id as
                // an object with id and name.
                params.put("fields", "[\"id\",\"name\",\"qty_available\",(\"uom_id\", [\"id\", \"name\"])]");

                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 300000 ms is a five-minute timeout. With a retry count of -1, Volley's retry check fails
        // at the first timeout, so the request is not retried.
        searchRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(searchRequest);
    }

    /**
     * Builds the issue permit checklist list from the API rows. In "Prepared" the adapter gets
     * mode 0 and the button is relabelled "Submit", which onClick treats as the submit step. In
     * any other state the adapter gets mode 3 and the button is hidden. An empty list shows the
     * no-data text.
     */
    @Override
    public void issuePermitChecklistResponse(ArrayList<CheckListBean> checklistResponseBeanArrayList) {
        try {
            String checklistType = "Work";
            if (checklistResponseBeanArrayList.size() > 0) {
                int result = 0;
                String strButtonText ="Submit";
                    if(strState.equalsIgnoreCase("Prepared")){
                        btnSubmitIssuePermitChecklist.setText(strButtonText);
                        result = 0;
                    }else {
                        result = 3;
                        btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                    }

                rcyIssuePermitChecklist.setVisibility(View.VISIBLE);
                txtIssuePermitChecklistNoData.setVisibility(View.GONE);
                prgIssuePermitChecklist.setVisibility(View.GONE);

                mIssuePermitChecklistlistAdapter = new WorkPermitCheckListAdapter(checklistResponseBeanArrayList, mContext, result,checklistType,this);
                linearLayoutManagerMaintenance = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rcyIssuePermitChecklist.setLayoutManager(linearLayoutManagerMaintenance);
                rcyIssuePermitChecklist.setItemAnimator(new DefaultItemAnimator());
                // The view cache is sized to the list, so each row's view is kept rather than
                // rebound while scrolling.
                rcyIssuePermitChecklist.setItemViewCacheSize(checklistResponseBeanArrayList.size());
                rcyIssuePermitChecklist.setAdapter(mIssuePermitChecklistlistAdapter);
                mIssuePermitChecklistlistAdapter.notifyDataSetChanged();


            } else {
                prgIssuePermitChecklist.setVisibility(View.GONE);
                rcyIssuePermitChecklist.setVisibility(View.GONE);
                txtIssuePermitChecklistNoData.setVisibility(View.VISIBLE);
                btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while binding is logged through the shared helper, and the section keeps
            // its previous contents.
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    /**
     * Handles the result of a checklist submission and updates the permit status
     */
    @Override
    public void onChecklistSubmitResponse(String strResponse, String type) {
        // An empty response marks a failed submission. The loading dialog is closed and a toast is
        // shown.
        if (strResponse.equalsIgnoreCase(""))
        {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();
        } else {
            if (type.equalsIgnoreCase("Prepared"))
            {
                // A successful preparedness submission moves the permit with action_prepared.
                // wpUpdateStatusAPI then reloads the details.
                apicallBack.callInventoryStatusUpdateAPI(CurrentWorkPermitId, "action_prepared", "Prepared");
            }else {
                if (type.equalsIgnoreCase("Issue_Permit")) {
                    // An issue permit submission collapses its section, resets the arrow and sends
                    // action_permit.
                    rcyIssuePermitChecklist.setVisibility(View.GONE);
                    txtIssuePermitChecklistNoData.setVisibility(View.GONE);
                    isIssuePermitShow = false;
                    btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                    txtIssuePermitChecklist.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                    apicallBack.callInventoryStatusUpdateAPI(CurrentWorkPermitId, "action_permit", "work_in_progress");
                } else if(!isReviewRequired) {
                    apicallBack.callInventoryStatusUpdateAPI(CurrentWorkPermitId, "action_closed", "work_in_progress");
                } else {
                    apicallBack.callInventoryStatusUpdateAPI(CurrentWorkPermitId, "action_wip", "work_in_progress");
                }

            }



        }
    }


    /**
     * Response for maintenance checklist
     */
    public void LoadMaintenanceChecklistDataForeLayout(ArrayList<CheckListBean> checklistResponseBeanList) {
        try {
            // The list is stored even when it is empty, so the section toggle shows the no-data
            // text in that case.
            maintenanceList = checklistResponseBeanList;
            if (checklistResponseBeanList.size() > 0) {
                int result = 0;
                String checklistType = "Work";
                // Mode 1 is used where the work checklist can be started: "Validated", or "Issued
                // Permit" without an EHS step. All other states use mode 3.
                if(strState.equalsIgnoreCase("Validated")) {
                    result = 1;
                }else  if(strState.equalsIgnoreCase("Issued Permit") && !isEHSRequired){
                    result = 1;
                }else {
                    result = 3;
                }

                mWorkChecklistAdapter = new WorkPermitCheckListAdapter(checklistResponseBeanList, mContext, result,checklistType,this);
                linearLayoutManagerMaintenance = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                rcyMaintenanceChecklist.setLayoutManager(linearLayoutManagerMaintenance);
                rcyMaintenanceChecklist.setItemAnimator(new DefaultItemAnimator());
                rcyMaintenanceChecklist.setItemViewCacheSize(checklistResponseBeanList.size());
                rcyMaintenanceChecklist.setAdapter(mWorkChecklistAdapter);
                mWorkChecklistAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }
    /**
     * Response for readiness checklist
     */

    public void LoadReadinessChecklistDataForeLayout(ArrayList<CheckListBean> checklistResponseBeanList) {
        try {
            // readinessList backs the empty check in the readiness toggle. In "Approved" the
            // adapter gets mode 1, and in every other state mode 3.
            readinessList = checklistResponseBeanList;
            int result = 3;
            if(strState.equalsIgnoreCase("Approved")){
                result = 1;
            }
            // "Prepared" is the checklist type that this adapter hands back through
            // onBtnSubmissionEnabled.
            mPreparednessAdapter = new WorkPermitCheckListAdapter(checklistResponseBeanList, mContext, result,"Prepared",this);
            linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            rcyReadinessChecklist.setLayoutManager(linearLayoutManager);
            rcyReadinessChecklist.setItemAnimator(new DefaultItemAnimator());
            rcyReadinessChecklist.setItemViewCacheSize(checklistResponseBeanList.size());
            rcyReadinessChecklist.setAdapter(mPreparednessAdapter);
            mPreparednessAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }
  /**
   * Called by the search adapter when a result is picked. The product is appended to the dialog's
   * selected list, the search is reset, and the Add and Cancel buttons switch to their active
   * styles. Picking the same product again appends it a second time, because nothing checks for
   * duplicates.
   */
  @Override
  public void onItemClick(WorkOrdersSearchPartModel item) {

        rv_search_result.setVisibility(View.GONE);
        layoutPartsContent.setVisibility(View.VISIBLE);
        rvSelectedParts.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        edtSearch.clearFocus();
        imgSearch.setVisibility(View.VISIBLE);
        imgClearSearch.setVisibility(View.GONE);
        txtShowMsg.setVisibility(View.VISIBLE);
        arrSelectedPartLists.add(item);
        CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_login_v2, btnSearchAdd);
        CommonHelper.setButtonTextColor(mContext, R.color.colorWhite, btnSearchAdd);
        CommonHelper.setButtonBackground(mContext, R.drawable.bg_btn_cancel_v2, btnSearchCancel);
        CommonHelper.setButtonTextColor(mContext, R.color.colorWorkOrderPartsDialogButtonPositive, btnSearchCancel);
        mPartsAdapter.notifyDataSetChanged();
    }


  /**
   * Marks the linked work order as reviewed. It writes review_status "Done" with the time, the
   * reviewer and the remark to mro.order for WorkOrderId, then closes the permit through
   * updateWorkPermitState("Closed"), which opens its own loading dialog.
   */
  public void updateWorkOrderReviewStatus(String strNote) {
    mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
    mDialog.show();
    JSONObject object = new JSONObject();
    try {
      object.put("review_status", "Done");
      // The timestamp is the UTC time produced by Utils.GetLocalDatetoUTC.
      object.put("reviewed_on", Utils.GetLocalDatetoUTC());
      object.put("reviewed_by", ApplicationSettings.read(Utils.USERID, 0));
      object.put("reviewed_remark", strNote);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The write endpoint takes its ids as a JSON array in text form. For order 42 this builds
    // "[42]".
    String strID = SharedHelpers.appendText(new StringBuilder("["), WorkOrderId, "]");
    final String strObject = object.toString();
    StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
      new Response.Listener<String>() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onResponse(String Response) {
          if (getMDialog(WorkPermitDetailsFragment.this).isShowing()) {
            getMDialog(WorkPermitDetailsFragment.this).dismiss();
          }
          // dismiss runs only when the dialog is showing, while hide runs in both cases, so the
          // dialog is closed either way before the state update opens the next one.
          getMDialog(WorkPermitDetailsFragment.this).hide();
          updateWorkPermitState("Closed");
        }
      }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if (getMDialog(WorkPermitDetailsFragment.this).isShowing()) {
          getMDialog(WorkPermitDetailsFragment.this).dismiss();
        }
        getMDialog(WorkPermitDetailsFragment.this).hide();
        Log.d("Error", error.toString());
        // Errors without a server response (e.g. timeouts) carry no body to parse
        if (error.networkResponse != null) {
          try {
            String strError = new String(error.networkResponse.data, "utf-8");
            JSONObject js = new JSONObject(strError);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = RequestParams.createParams("model", "mro.order");
        params.put("values", strObject);
        params.put("ids", strID);
        return params;
      }

      @Override
      public Map<String, String> getHeaders() {
        return APIHeaderData.constructHeaderData();
      }
    };
    strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    AppController.getInstance().addToRequestQueue(strRequest);
  }

  /**
   * Saves the typed PO reference on the permit, then authorizes it with
   * action_authorized/"Approved". wpUpdateStatusAPI completes the flow, including posting new part
   * lines. The caller has already shown the loading dialog, and this method leaves it open for
   * that callback.
   */
  public void updateWorkPermitApproveStatus(String strRef) {
    JSONObject object = new JSONObject();
    try {
      object.put("po_reference", strRef);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String strID = SharedHelpers.appendText(new StringBuilder("["), CurrentWorkPermitId, "]");
    final String strObject = object.toString();
    StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
      new Response.Listener<String>() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onResponse(String Response) {

          // Only the success path moves on to the status change. The error path logs, and the
          // permit keeps its previous state.
          Log.i("UPDATE", Response);
          getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this),
                  "action_authorized", "Approved");
        }
      }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        Log.d("Error", error.toString());
        // Errors without a server response (e.g. timeouts) carry no body to parse
        if (error.networkResponse != null) {
          try {
            String strError = new String(error.networkResponse.data, "utf-8");
            JSONObject js = new JSONObject(strError);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = RequestParams.createParams("model", "mro.work_permit");
        params.put("values", strObject);
        params.put("ids", strID);
        return params;
      }

      @Override
      public Map<String, String> getHeaders() {
        return APIHeaderData.constructHeaderData();
      }
    };
    strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    AppController.getInstance().addToRequestQueue(strRequest);
  }


  /**
   * Writes one change to the permit and reloads the details on success. "Validated" writes
   * validated_status "Valid" with time and user instead of a state value. Any other value, such as
   * "Closed", is written to the state field as given.
   */
  public void updateWorkPermitState(String strStateVal) {
    mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
    mDialog.show();
    JSONObject object = new JSONObject();
    try {
      if(strStateVal.equalsIgnoreCase("Validated")){
        object.put("validated_status", "Valid");
        object.put("validated_on", Utils.GetLocalDatetoUTC());
        object.put("validated_by", ApplicationSettings.read(Utils.USERID, 0));
      }else {
        object.put("state", strStateVal);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String strID = SharedHelpers.appendText(new StringBuilder("["), CurrentWorkPermitId, "]");
    final String strObject = object.toString();
    StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
      new Response.Listener<String>() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onResponse(String Response) {
          if (getMDialog(WorkPermitDetailsFragment.this).isShowing()) {
            getMDialog(WorkPermitDetailsFragment.this).dismiss();
          }
          getMDialog(WorkPermitDetailsFragment.this).hide();
          // Reloading refreshes strState and the section rules, so buttons and icons follow the
          // new state.
          getWorkPermitDetails();

        }
      }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        if (getMDialog(WorkPermitDetailsFragment.this).isShowing()) {
          getMDialog(WorkPermitDetailsFragment.this).dismiss();
        }
        getMDialog(WorkPermitDetailsFragment.this).hide();
        Log.d("Error", error.toString());
      }
    }) {
      @Override
      public Map<String, String> getParams() {
        Map<String, String> params = RequestParams.createParams("model", "mro.work_permit");
        params.put("values", strObject);
        params.put("ids", strID);
        return params;
      }

      @Override
      public Map<String, String> getHeaders() {
        return APIHeaderData.constructHeaderData();
      }
    };
    strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    AppController.getInstance().addToRequestQueue(strRequest);
  }

  /**
   * Routes clicks from the add and edit part icons and from the three checklist buttons. The
   * checklist buttons work in two stages chosen by their current label: the first press reveals or
   * loads the checklist, and the second validates and asks for confirmation.
   */
  @Override
  public void onClick(View v) {
      if (v.getId() == R.id.img_add_part) {
          showaddPartDialog(mContext, false);
        } else if (v.getId() == R.id.img_edit_parts) {
          // Edit opens only when the main parts adapter already has rows.
          if (mMainPartsAdapter.getArrayList().size() > 0)
            showaddPartDialog(mContext, true);
        }else if (v.getId() == R.id.btn_submit_prepardness_checklist) {
          // The first press shows the rows and relabels the button "Submit". The button stays
          // visible only if validateAnswer already passes; otherwise it is hidden until
          // onBtnSubmissionEnabled shows it again.
          if (btnPreparednessChecklist.getText().toString().trim().equalsIgnoreCase("Perform Preparedness Checklist")) {
            rcyReadinessChecklist.setVisibility(View.VISIBLE);
            boolean bln = mPreparednessAdapter.validateAnswer();
            if(bln){
              btnPreparednessChecklist.setVisibility(View.VISIBLE);
            }else{
              btnPreparednessChecklist.setVisibility(View.GONE);
            }
            btnPreparednessChecklist.setText("Submit");
          } else {
            if (mPreparednessAdapter.validateAnswer()) {
              showChecklistConfirmation(mContext,"Prepared");
            } else {
              Toast.makeText(mContext, "Please perform all the checklist", Toast.LENGTH_LONG).show();

            }
          }
        }else if (v.getId() == R.id.btn_maintenance_work_checklist) {
          // Any label other than "Submit", that is "Start", hides the prompt and requests the
          // checklist for the stored task id with no answers yet.
          if(!btnMaintenanceWorkChecklist.getText().toString().trim().equalsIgnoreCase("Submit")) {
            btnMaintenanceWorkChecklist.setVisibility(View.GONE);
            txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
            prgMaintenanceChecklist.setVisibility(View.VISIBLE);
            apicallBack.callChecklistJSONData(txtWorkPermitSeq.getText().toString(),arrMaintenanceOperationChecklistId.toString(),new JSONArray());
          }else {
            // Submit requires a non-blank trimmed answer in every answered row before it asks for
            // the signature dialog.
            boolean blnValid = true;
            for (int i = 0; i < mWorkChecklistAdapter.getAnsweredData().size(); i++) {
              if (mWorkChecklistAdapter.getAnsweredData().get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                blnValid = false;
              }
            }
            if (!blnValid) {
              CommonHelper.showToastFromResource(mContext, R.string.str_checklist_validation_msg, mContext, Toast.LENGTH_LONG);
            } else {
              showChecklistConfirmation(mContext,"Work");
            }
          }
        }else if(v.getId()==R.id.btn_submit_issue_permit_checklist){
          // "Perform Issue Permit Checklist" fetches the rows, and issuePermitChecklistResponse
          // relabels the button "Submit". The next press validates and confirms.
          if (btnSubmitIssuePermitChecklist.getText().toString().trim().equalsIgnoreCase("Perform Issue Permit Checklist")) {
            prgIssuePermitChecklist.setVisibility(View.VISIBLE);
            String strID = SharedHelpers.appendText(new StringBuilder("["), IssuePermitChecklistId, "]");
            apicallBack.callIssuePermitChecklist(txtWorkPermitSeq.getText().toString(),
                    strID, arrIssuePermitChecklistAns);
          } else {
            if (mIssuePermitChecklistlistAdapter.validateAnswer()) {
              showChecklistConfirmation(mContext,"Issue_Permit");
            } else {
              Toast.makeText(mContext, "Please perform all the checklist", Toast.LENGTH_LONG).show();
            }
          }
        }
    }

  /**
   * Copies the parts picked in the dialog into mainPartsList as new entries with the checked flag
   * set (the final true), then rebuilds the list. Nothing is sent to the server here:
   * creatProductLines posts the checked entries after an approval.
   */
  private void createPartsData() {

    for (int i = 0; i < getAddedPartsList.size(); i++) {
      // The temporary on-hand quantity fills both quantity fields, and the used quantity is
      // carried over.
      WorkOrdersSearchPartModel partsModel = new WorkOrdersSearchPartModel(
              getAddedPartsList.get(i).getPartId(),
              getAddedPartsList.get(i).getStrPartName(),
              getAddedPartsList.get(i).getTempQtyHand(),
              getAddedPartsList.get(i).getTempQtyHand(),
              getAddedPartsList.get(i).getUomId(),
              getAddedPartsList.get(i).getUsedQty(),
              true
      );
      mainPartsList.add(partsModel);
      // The icon visibility is set again on every pass, so the last added part decides it. A part
      // with a non-zero used quantity hides both the add and the edit icon.
      if (getAddedPartsList.get(i).getUsedQty() != 0) {
        imgAddPartDialog.setVisibility(View.GONE);
        imgEditParts.setVisibility(View.GONE);
      } else {
        imgAddPartDialog.setVisibility(View.VISIBLE);
        imgEditParts.setVisibility(View.VISIBLE);
      }
    }
    if (mainPartsList.size() > 0) {
      rvMainPartsList.setVisibility(View.VISIBLE);
      txtNoMainPartsList.setVisibility(View.GONE);
      // Passing true here gives the adapter its review flag as set, while the details reload
      // passes false.
      loadMainPartsParts(true);
    } else {
      rvMainPartsList.setVisibility(View.GONE);
      txtNoMainPartsList.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Posts checked parts one at a time, each request started from the previous one's success.
   * Unchecked entries are skipped by recursion without a request. For a list [loaded, new]
   * starting at 0: index 0 is skipped, index 1 is posted, and the success moves the index to 2,
   * which ends the chain.
   */
  private void creatProductLines() {
    if (CreatePartsCount < mainPartsList.size()) {
      if (mainPartsList.get(CreatePartsCount).isChecked()) {
        callCratePartsAPI(mainPartsList.get(CreatePartsCount), CurrentWorkPermitId);
      } else {
        CreatePartsCount++;
        creatProductLines();
      }
    } else {
      // When the index reaches the end, the loading dialog closes, both part icons are hidden and
      // the details reload. A failed post ends the chain in callCratePartsAPI instead.
      if (mDialog.isShowing()) {
        mDialog.dismiss();
      }
      mDialog.hide();
      imgAddPartDialog.setVisibility(View.INVISIBLE);
      imgEditParts.setVisibility(View.INVISIBLE);

      getWorkPermitDetails();
    }
  }


    /**
     * Checklist image click. In "Validated" it makes the work checklist submittable and captures
     * the start position and time, as onBtnSubmissionEnabled does.
     */
    @Override
    public void onClick(CheckListBean item) {
      if(strState.equalsIgnoreCase("Validated")){
        btnMaintenanceWorkChecklist.setText("Submit");
        btnMaintenanceWorkChecklist.setVisibility(View.VISIBLE);
        location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
                @Override
                public void onLocationData(double latitude, double longitude) {
                    // Double.toString never produces a comma, so splitting "12.5,77.25" gives
                    // exactly two parts, "12.5" and "77.25".
                    String strLatLong = latitude + "," + longitude;
                    String[] strSliptLatLong = strLatLong.split(",");
                    setStrLatitude(WorkPermitDetailsFragment.this, strSliptLatLong[0]);
                    setStrLongitude(WorkPermitDetailsFragment.this, strSliptLatLong[1]);
                    setStrStartDate(WorkPermitDetailsFragment.this, Utils.GetLocalDatetoUTC());
                }
            });
      }
    }

  // Required empty public constructor
  public WorkPermitDetailsFragment() {
  }

  /**
   * Builds issue_permit_checklist_lines from the issue permit adapter's answers and sends them
   * with updateIssuePermitChecklistAnswer for the current permit. The argument is the submission
   * type, which comes back to onChecklistSubmitResponse.
   */
  private void constructIssuePermitChecklistData(String strID) {
    try {
      JSONObject jsMainObj = new JSONObject();
      JSONArray jsMainArr = new JSONArray();
      List<CheckListBean> arrObj = mIssuePermitChecklistlistAdapter.getAnsweredData();
      for (int i = 0; i < arrObj.size(); i++) {
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        arrObj.get(i).getCheckListImageCount();
        // Unlike preparedness lines, each issue permit line starts with 0 and 0 before the answer
        // object.
        arr.put(0);
        arr.put(0);
        String strAnwser;
        // A boolean row sends true for "yes" and the string "False" otherwise. Other types send
        // their answer text.
        if (arrObj.get(i).getStrChecklistType().equalsIgnoreCase("boolean") && arrObj.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
          obj.put("answer_common", true);
        } else if (arrObj.get(i).getStrChecklistType().equalsIgnoreCase("boolean") && !arrObj.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
          strAnwser = "False";
          obj.put("answer_common", strAnwser);
        } else {
          strAnwser = arrObj.get(i).getStrAnswer();
          obj.put("answer_common", strAnwser);
        }

        obj.put("name", arrObj.get(i).getStrQuestion());
        // The question id must be numeric. A NumberFormatException is unchecked and passes by the
        // JSONException catch below.
        obj.put("question_id", Integer.parseInt(arrObj.get(i).getStrChecklistId()));
        // The "Others" group is sent as an empty group name.
        if (arrObj.get(i).getStrHeaderGroup().equalsIgnoreCase("Others"))
          obj.put("question_group", "");
        else
          obj.put("question_group", arrObj.get(i).getStrHeaderGroup());
        obj.put("answer_type", arrObj.get(i).getStrChecklistType());
        obj.put("write_date", Utils.GetLocalDatetoUTC());

        arr.put(obj);
        jsMainArr.put(arr);
      }
      jsMainObj.put("issue_permit_checklist_lines", jsMainArr);

      mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
      mDialog.show();
      apicallBack.updateIssuePermitChecklistAnswer(jsMainObj.toString(), CurrentWorkPermitId, strID);
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

    @Override
    public void createWorkPermitResponse(String response) {

    }

    /**
     * use to upload the status of order
     *
     */
    private void getWorkOrdersData(String status) {

        // Builds the completion payload for the work order. It holds mro_id and state "done", an
        // empty check_list_ids, checklist_json_data with one entry per answered row, and one
        // timesheet entry. It then starts the signature upload and sends the payload with
        // uploadBulkOrdersStatusServer.
        JSONObject mainObjRequest = new JSONObject();
        JSONArray mainCheckListArray = new JSONArray();
        JSONArray mainDurationarray = new JSONArray();

        try {
            mainObjRequest.put("mro_id", WorkOrderId);
            mainObjRequest.put("state", "done");

            List<CheckListBean> checkListBeans = mWorkChecklistAdapter.getAnsweredData();

            for (int indexCheckList = 0; indexCheckList < checkListBeans.size(); indexCheckList++) {
                // the checklist id is only parsed here; it is not part of the sent object
                new JSONObject().put("checklist_id", Integer.parseInt(checkListBeans.get(indexCheckList).getStrChecklistId()));

                JSONObject mainCheckListObj = new JSONObject();

                // The checklist type picks how "answer_common" is encoded. An unknown type sends its
                // answer as it is.
                switch (checkListBeans.get(indexCheckList).getStrChecklistType()) {
                    case "boolean":
                        // The stored answer is normalised as it is encoded. For example "YES"
                        // becomes "yes" and is sent as true, while an empty answer becomes "no"
                        // and is sent as false.
                        boolean isAnswer = true;

                        if (checkListBeans.get(indexCheckList).getStrAnswer().equalsIgnoreCase("yes")) {
                            checkListBeans.get(indexCheckList).setStrAnswer("yes");
                        } else {
                            isAnswer = false;
                            checkListBeans.get(indexCheckList).setStrAnswer("no");
                        }

                        mainCheckListObj.put("answer_common", isAnswer);
                        break;

                    case "suggestion":
                        mainCheckListObj.put("answer_common", checkListBeans.get(indexCheckList).getStrAnswer());
                        checkListBeans.get(indexCheckList).setStrAnswer(checkListBeans.get(indexCheckList).getStrAnswer());
                        break;

                    case "number":
                        double strTextNumberAnswer = 0;
                        // An empty or non-numeric answer is sent as 0.
                        if (!checkListBeans.get(indexCheckList).getStrAnswer().equalsIgnoreCase("")) {
                            try {
                                strTextNumberAnswer = Double.parseDouble(checkListBeans.get(indexCheckList).getStrAnswer());
                            } catch (NumberFormatException nfe) {
                                strTextNumberAnswer = 0;
                            }
                        }

                        mainCheckListObj.put("answer_common", strTextNumberAnswer);
                        checkListBeans.get(indexCheckList).setStrAnswer(checkListBeans.get(indexCheckList).getStrAnswer());
                        break;

                    case "text":
                        mainCheckListObj.put("answer_common", checkListBeans.get(indexCheckList).getStrAnswer());
                        checkListBeans.get(indexCheckList).setStrAnswer(checkListBeans.get(indexCheckList).getStrAnswer());
                        break;

                    case "date":
                        mainCheckListObj.put("answer_common", Utils.parseDateFormate(checkListBeans.get(indexCheckList).getStrAnswer()));
                        checkListBeans.get(indexCheckList).setStrAnswer(checkListBeans.get(indexCheckList).getStrAnswer());
                        break;

                    case "multiple_choice":
                        mainCheckListObj.put("answer_common", checkListBeans.get(indexCheckList).getStrAnswer());
                        checkListBeans.get(indexCheckList).setStrAnswer(checkListBeans.get(indexCheckList).getStrAnswer());
                        break;

                    default:
                        mainCheckListObj.put("answer_common", checkListBeans.get(indexCheckList).getStrAnswer());
                        break;
                }

                // The checklist id string is sent as mro_activity_id, and check_list_id is 0 for
                // every entry.
                mainCheckListObj.put("mro_activity_id", checkListBeans.get(indexCheckList).getStrChecklistId());
                mainCheckListObj.put("check_list_id", 0);
                mainCheckListObj.put("answer_type", checkListBeans.get(indexCheckList).getStrChecklistType());

                mainCheckListObj.put("checklist_question", checkListBeans.get(indexCheckList).getStrQuestion());
                mainCheckListObj.put("checklist_question_header", checkListBeans.get(indexCheckList).getStrHeaderGroup());
                mainCheckListObj.put("value_suggested_ids", checkListBeans.get(indexCheckList).getStrSuggestion());

                mainCheckListObj.put("write_date", Utils.GetLocalDatetoUTC());

                JSONObject mObj = new JSONObject();
                // The user is sent as an {id, name} object from the saved settings, with 0 and an
                // empty name when unset.
                mObj.put("id", ApplicationSettings.read(Utils.USERID, 0));
                mObj.put("name", ApplicationSettings.read(Utils.USERNAME, ""));

                mainCheckListObj.put("user_id", mObj);

                mainCheckListArray.put(mainCheckListObj);
            }


            mainObjRequest.put("check_list_ids", new JSONArray());
            mainObjRequest.put("checklist_json_data", mainCheckListArray);

            String strEndDate = Utils.GetLocalDatetoUTC();

            JSONObject mObj = new JSONObject();

            // The start time and position come from the moment the checklist became submittable.
            // If none were captured, JSONObject.put with a null value removes the key, so those
            // fields are left out.
            mObj.put("start_date", strStartDate);
            mObj.put("mro_order_id", WorkOrderId);
            mObj.put("end_date", strEndDate);
            mObj.put("latitude", strLatitude);
            mObj.put("longitude", strLongitude);

            mainDurationarray.put(mObj);

            mainObjRequest.put("mro_timesheet_ids", mainDurationarray);

            // The signature upload is queued as its own request, before and apart from the status
            // upload. One can succeed while the other fails.
            SignatureUpload();

            Log.i("WORKPERMIT_WO_REQUEST", mainObjRequest.toString());
            apicallBack.uploadBulkOrdersStatusServer(mainObjRequest.toString(), WorkOrderId, status);

        } catch (JSONException e) {
            // JSON failures are reported to Crashlytics. In that case neither upload is sent, and
            // the loading dialog shown by constructData stays open.
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }
    /**
     * use to check the user is a user is a approver user or not.
     */
    private boolean isApproval(int userId) {
        // Returns true when any entry of listOfTeamIds has the given id, and false for an empty
        // list.
        boolean isApproval = false;
        if (listOfTeamIds.size() > 0) {
            for (int indexTeamId = 0; indexTeamId < listOfTeamIds.size(); indexTeamId++) {
                if (listOfTeamIds.get(indexTeamId).getId() == userId) {
                    isApproval = true;
                    break;
                }
            }
        }
        return isApproval;
    }

    /**
     * use to check the user is a user is a EHS approver user or not.
     */
    private boolean isEHSApproval(int userId) {
        // Same membership test as isApproval, against the same team list.
        boolean isApproval = false;

        if (listOfTeamIds.size() > 0) {
            for (int indexTeamId = 0; indexTeamId < listOfTeamIds.size(); indexTeamId++) {
                if (listOfTeamIds.get(indexTeamId).getId() == userId) {
                    isApproval = true;
                    break;
                }
            }
        }
        return isApproval;
    }

    /**
     * true selects the EHS flag and false selects the review flag, each from the configuration
     * response. For example, with EHS required and review not required, true gives true and false
     * gives false.
     */
    private boolean isOperationDisplay(boolean isCheckNeedTobeDisable) {
        boolean isShow = true;

        if (isCheckNeedTobeDisable) {
            if (isEHSRequired)
                isShow = true;
            else
                isShow = false;
        } else {
            if (isReviewRequired)
                isShow = true;
            else
                isShow = false;
        }
        return isShow;
    }

    /**
     * The parameter shadows the field of the same name and is passed to the new adapter. A new
     * adapter is bound over mainPartsList on every call.
     */
    private void loadMainPartsParts(boolean isReviewRequired) {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mMainPartsAdapter = new WorkPermitMainPartListAdapter(mContext, mainPartsList, isReviewRequired);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    private void loadRecylerview() {
        // Each add dialog starts with a new result list. afterTextChanged clears it, and
        // getSerchResult appends to it.
        arrObj = new ArrayList<WorkOrdersSearchPartModel>();

        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(mContext, arrObj, this);
        rv_search_result.setAdapter(adapter);
    }

    private void loadSelectedParts() {
        // Each add dialog starts with an empty selection. onItemClick appends to it, and Add
        // copies it into getAddedPartsList.
        arrSelectedPartLists = new ArrayList<WorkOrdersSearchPartModel>();

        rvSelectedParts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new InventorySelectedProductListAdapter(mContext, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);
    }

    /**
     * Uploads the vendor signature as an ir.attachment image on the current permit. The name is
     * built as work_permit_, the permit id, the formatted current time and the employee name,
     * joined by "_". The response is only parsed and printed, and no id is kept.
     */
    public void SignatureUpload() {
        String URL = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray arr3 = new JSONArray(response);
                            System.out.println("arr3===>>>" + arr3);
                            System.out.println("arr===>>> Submit ID " + arr3.get(0));
                            arr3.get(0).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.d("Error", error.toString());
                        JSONObject jsonBodyObj = null;
                        String responseBody = null;
                        try {
                            if (error.networkResponse != null) {
                                responseBody = new String(error.networkResponse.data, "utf-8");
                                jsonBodyObj = new JSONObject(responseBody);
                                JSONObject errorObj = null;
                                errorObj = jsonBodyObj.optJSONObject("error");
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {

                // hh is a 12-hour hour and a single s prints seconds without padding.
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                String formattedDate = CommonHelper.formatCurrentDate(sdf);
                JSONObject mObjData = new JSONObject();
                try {
                    String fileName = "work_permit_" + WorkPermitDetailsFragment.getCurrentWorkPermitId(WorkPermitDetailsFragment.this) + "_" + formattedDate + "_" + ApplicationSettings.read(Utils.EMPLOYEENAME, "");

                    mObjData.put("name", fileName);
                    mObjData.put("display_name", fileName);
                    mObjData.put("type", "binary");
                    mObjData.put("datas_fname", fileName);
                    mObjData.put("res_model", "mro.work_permit");
                    mObjData.put("ir_attachment_categ", "");
                    mObjData.put("res_id", WorkPermitDetailsFragment.getCurrentWorkPermitId(WorkPermitDetailsFragment.this));
                    mObjData.put("mimetype", "image/png");

                    // The pad is the one from the most recent confirmation dialog. getParams runs
                    // when Volley builds the body, so the bitmap is read at send time rather than
                    // when SignatureUpload is called.
                    Bitmap signatureBitmap = WorkPermitDetailsFragment.getMSilkySignaturePad(WorkPermitDetailsFragment.this).getSignatureBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect. The bytes are
                    // Base64 encoded into the "datas" field.
                    signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    byte[] b = baos.toByteArray();

                    String image = Base64.encodeToString(b, Base64.DEFAULT);

                    mObjData.put("datas", image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Map<String, String> params = RequestParams.hashMapOf("model", "ir.attachment");
                params.put("values", mObjData.toString());
                CommonHelper.printMapWithPrefix("File upload data-->>", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        // 500000 ms timeout, with -1 retries meaning Volley does not retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * use to create a part line of the work permit
     */

    public void callCratePartsAPI(WorkOrdersSearchPartModel pMainPart, int CreatedInventoryId) {

        // Creates one mro.permit.parts.line for the given permit with the part id, its temporary
        // on-hand quantity and its unit. Success advances CreatePartsCount and continues
        // creatProductLines. Failure closes the dialog and shows a toast without advancing, which
        // ends the chain.
        String posturl = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest postRequest = new StringRequest(Request.Method.POST, posturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        CreatePartsCount = CreatePartsCount + 1;
                        WorkPermitDetailsFragment.runCreatProductLines(WorkPermitDetailsFragment.this);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (WorkPermitDetailsFragment.getMDialog(WorkPermitDetailsFragment.this).isShowing())
                            WorkPermitDetailsFragment.getMDialog(WorkPermitDetailsFragment.this).dismiss();

                        WorkPermitDetailsFragment.getMDialog(WorkPermitDetailsFragment.this).hide();
                        JSONObject jsonBodyObj = null;
                        String responseBody = null;
                        try {
                            if (error.networkResponse != null) {
                                responseBody = new String(error.networkResponse.data, "utf-8");
                                jsonBodyObj = new JSONObject(responseBody);
                                JSONObject errorObj = null;
                                errorObj = jsonBodyObj.optJSONObject("error");
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(WorkPermitDetailsFragment.getMContext(WorkPermitDetailsFragment.this), "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();

                    }
                }


        ) {
            @Override
            public Map<String, String> getParams() {

                JSONObject mObjData = new JSONObject();
                try {
                    mObjData.put("parts_id", pMainPart.getPartId());
                    mObjData.put("parts_qty", pMainPart.getTempQtyHand());
                    mObjData.put("parts_uom", pMainPart.getUomId());
                    mObjData.put("work_permit_id", CreatedInventoryId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = RequestParams.hashMapOf("model", "mro.permit.parts.line");
                params.put("values", mObjData.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };


        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Loads the permit whose uuid matches strUUID, with nested fields for the related records, and
     * fills every section. It then sets strState and the ids, sets the operation and add-part
     * icons per state, requests the maintenance and preparedness checklists, and rebuilds the
     * parts list. Every outcome closes the loading dialog.
     */
    public void getWorkPermitDetails() {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    int totalCount = jsonObject.optInt("length");
                    if (dataArray.length() > 0) {
                        // The domain matches one uuid, so one record is expected. With more than
                        // one, each pass overwrites the same fields and the last record wins.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataJSONObject = dataArray.optJSONObject(i);
                            int id = dataJSONObject.optInt("id");

                            setCurrentWorkPermitId(WorkPermitDetailsFragment.this, dataJSONObject.optInt("id"));

                            String pwssd = dataJSONObject.optString("name");
                            String planned_start_time = dataJSONObject.optString("planned_start_time");
                            // The planned start is converted from UTC to local time, then into the
                            // display format.
                            planned_start_time = Utils.convertUTCtoLocalTimeFormart(planned_start_time);
                            planned_start_time = Utils.getAlarmDateConvertion(planned_start_time);
                            String reference = dataJSONObject.optString("reference");
                            String work_location = dataJSONObject.optString("work_location");
                            String type_of_request = dataJSONObject.optString("type_of_request");


                            JSONObject type_work = dataJSONObject.optJSONObject("type_work_id");
                            JSONObject department = dataJSONObject.optJSONObject("department_id");
                            getTxtDepartment(WorkPermitDetailsFragment.this).setText(department.optString("name"));
                            if (department.optString("name").equalsIgnoreCase("")) {
                                getTxtDepartment(WorkPermitDetailsFragment.this).setText("-");
                            }
                            String type_work_id = type_work.optString("name");
                            if (type_work.optString("name").equalsIgnoreCase("")) {
                                type_work_id = "-";
                            }
                            JSONObject nature_work = dataJSONObject.optJSONObject("nature_work_id");
                            String nature_work_id = nature_work.optString("name");

                            JSONObject maintenance_team_id = dataJSONObject.optJSONObject("maintenance_team_id");
                            String maintenance_team_id_name = maintenance_team_id.optString("name");

                            JSONObject issue_permit_checklist_id = dataJSONObject.optJSONObject("issue_permit_checklist_id");
                            // optInt yields 0 when the record has no issue permit checklist, which
                            // the issue permit section and the "Prepared" icon rule treat as none.
                            setIssuePermitChecklistId(WorkPermitDetailsFragment.this, issue_permit_checklist_id.optInt("id"));

                            JSONArray issuePermitChecklistLines = dataJSONObject.optJSONArray("issue_permit_checklist_lines");
                            setArrIssuePermitChecklistAns(WorkPermitDetailsFragment.this, issuePermitChecklistLines);

                            // The local state drives the icon rules below, while strState is what
                            // the rest of the fragment compares against. Both start as the server
                            // value, but only some remaps change the local copy.
                            String state = dataJSONObject.optString("state");
                            strState = dataJSONObject.optString("state");
                            duplicate_status = "";
                            // A validated permit whose work order is done is handled as "done"
                            // elsewhere, while the local state keeps "validated" and uses the
                            // validated icon rule.
                            if(strState.equalsIgnoreCase("validated")){
                                if(dataJSONObject.optString("order_state").equalsIgnoreCase("done")){
                                    strState = dataJSONObject.optString("order_state");
                                }
                            } else if(strState.equalsIgnoreCase("Authorized")){
                                strState = "Approve";
                            } else if(strState.equalsIgnoreCase("Approved") && !getIsPrepardnessChecklist(WorkPermitDetailsFragment.this)){
                                // Without a preparedness checklist an approved permit is shown as prepared
                                strState = "Prepared";
                                // duplicate_status keeps the real server status so the status
                                // label below still reads "Approved" while the buttons follow the
                                // "Prepared" rules. The field is cleared for each record before
                                // this check, so a value from an earlier load does not stay set.
                                duplicate_status = "Approved";
                                state = strState;
                            }
                            // After the remap an approved permit without a preparedness step
                            // counts as "Prepared", so its issue permit section is shown.
                            if (state.equalsIgnoreCase("Requested") || state.equalsIgnoreCase("Approved")) {
                                getLayoutIssuePermitVisible(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                            } else {
                                getLayoutIssuePermitVisible(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                            }

                            JSONObject equipment_id = dataJSONObject.optJSONObject("equipment_id");
                            String equipment_id_name = equipment_id.optString("name");
                            JSONObject space_id = dataJSONObject.optJSONObject("space_id");
                            String space_id_name = space_id.optString("path_name");
                            Log.i("LOCATION_RESPONSE", space_id_name);
                            String type = dataJSONObject.optString("type");

                            JSONObject vendor_id = dataJSONObject.optJSONObject("vendor_id");

                            JSONObject approval_authority_id = dataJSONObject.optJSONObject("approval_authority_id");
                            getTxtApprovalAuthority(WorkPermitDetailsFragment.this).setText(approval_authority_id.optString("name"));
                            JSONObject ehs_authority_id = dataJSONObject.optJSONObject("ehs_authority_id");
                            getTxtEHSAuthority(WorkPermitDetailsFragment.this).setText(ehs_authority_id.optString("name"));
                            if (ehs_authority_id.optString("name").equalsIgnoreCase("")) {
                                getTxtEHSAuthority(WorkPermitDetailsFragment.this).setText("-");
                            }
                            JSONObject security_office_id = dataJSONObject.optJSONObject("security_office_id");
                            getTxtSecurityOffice(WorkPermitDetailsFragment.this).setText(security_office_id.optString("name"));
                            if (security_office_id.optString("name").equalsIgnoreCase("")) {
                                getTxtSecurityOffice(WorkPermitDetailsFragment.this).setText("-");
                            }
                            JSONObject issue_permit_approval_id = dataJSONObject.optJSONObject("issue_permit_approval_id");
                            getTxtIssuePermitApproval(WorkPermitDetailsFragment.this).setText(issue_permit_approval_id.optString("name"));
                            setIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment.this, issue_permit_approval_id.optInt("id"));
                            if (issue_permit_approval_id.optString("name").equalsIgnoreCase("")) {
                                getTxtIssuePermitApproval(WorkPermitDetailsFragment.this).setText("-");
                            }

                            // A requested permit offers the operation and add-part icons when no
                            // approval authority is set or when the authority is in the team list.
                            // Otherwise both become invisible but keep their space.
                            if (state.equalsIgnoreCase("Requested")) {
                                if (approval_authority_id.optInt("id") == 0) {
                                    getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                } else {
                                    if (checkApproval(WorkPermitDetailsFragment.this, approval_authority_id.optInt("id"))) {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                        getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                        getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (state.equalsIgnoreCase("Issued Permit")) {
                                // For an issued permit the EHS authority gates the operation icon
                                // the same way, and checkOperationDisplay(true) must also allow it.
                                // The add-part icon is always hidden here.
                                if (ehs_authority_id.optInt("id") == 0) {
                                    if (checkOperationDisplay(WorkPermitDetailsFragment.this, true)) {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                    }
                                } else {
                                    if (checkApproval(WorkPermitDetailsFragment.this, ehs_authority_id.optInt("id"))) {
                                        if (checkOperationDisplay(WorkPermitDetailsFragment.this, true)) {
                                            getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                        } else {
                                            getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                        }
                                    } else {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                    }
                                }
                                getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                            } else if (state.equalsIgnoreCase("Work In Progress") || state.equalsIgnoreCase("Validated")) {
                                // For work in progress or validated permits, the operation icon
                                // appears only when the work order is done and
                                // checkOperationDisplay(false) allows it.
                                if (dataJSONObject.optString("order_state").equalsIgnoreCase("done")) {
                                    if (checkOperationDisplay(WorkPermitDetailsFragment.this, false))
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    else
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                }else{
                                    getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                }
                                // The saved module list is read from settings through Gson. A
                                // "wp_workpermit_onhold" sub-module under "Work Permit" shows the
                                // operation icon whatever the rule above decided.
                                List<MainResponse> userRoleResponse = new Gson().fromJson(ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""), new TypeToken<List<MainResponse>>() {
                                }.getType());
                                ArrayList<String> strPermission = new ArrayList<>();
                                for (int i1 = 0; i1 < userRoleResponse.size(); i1++) {
                                    if (userRoleResponse.get(i1).getStrModuleName().equalsIgnoreCase("Work Permit")) {
                                        for (int j = 0; j < userRoleResponse.get(i1).getSubModulesList().size(); j++) {
                                            if (userRoleResponse.get(i1).getSubModulesList().get(j).id.equalsIgnoreCase("wp_workpermit_onhold")) {
                                                getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }
                                getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                            } else if (state.equalsIgnoreCase("Prepared")) {
                                if (getIssuePermitChecklistId(WorkPermitDetailsFragment.this) != 0) {
                                    getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                    getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                } else {
                                    if (getIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment.this) == 0) {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    } else {
                                        if (checkApproval(WorkPermitDetailsFragment.this, getIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment.this))) {
                                            getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                        } else {
                                            getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                            getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            } else if (state.equalsIgnoreCase("Approved")) {
                                getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                            } else if (state.equalsIgnoreCase("On Hold")) {
                                getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                            } else {
                                getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                            }

                            JSONObject order_id = dataJSONObject.optJSONObject("order_id");
                            // An empty order object has length 0, so the order fields keep their
                            // previous text.
                            if (order_id.length() > 0) {
                                setWorkOrderId(WorkPermitDetailsFragment.this, order_id.optInt("id"));
                                getTxtOrderSeq(WorkPermitDetailsFragment.this).setText(order_id.optString("name"));
                                // The first letter is upper-cased, so "done" is shown as "Done".
                                // "in_progress" is replaced by "In Progress".
                                getTxtOrderStatus(WorkPermitDetailsFragment.this).setText(order_id.optString("state").substring(0, 1).toUpperCase() + order_id.optString("state").substring(1));
                                if (order_id.optString("state").equalsIgnoreCase("in_progress"))
                                    getTxtOrderStatus(WorkPermitDetailsFragment.this).setText("In Progress");
                                getTxtReviewerRemarks(WorkPermitDetailsFragment.this).setText(order_id.optString("reviewed_remark"));
                                // An unset value comes back as JSON false, which optString turns
                                // into "false", so that text is shown as "-".
                                if (order_id.optString("reviewed_remark").equalsIgnoreCase("false")) {
                                    getTxtReviewerRemarks(WorkPermitDetailsFragment.this).setText("-");
                                }
                                String start_date = order_id.optString("date_start_execution");
                                if (!start_date.equalsIgnoreCase("false")) {
                                    start_date = Utils.convertUTCtoLocalTimeFormart(start_date);
                                    start_date = Utils.getAlarmDateConvertion(start_date);
                                    getTxtActualStartDate(WorkPermitDetailsFragment.this).setText(start_date);
                                }
                                String end_date = order_id.optString("date_execution");
                                if (!end_date.equalsIgnoreCase("false")) {
                                    end_date = Utils.convertUTCtoLocalTimeFormart(end_date);
                                    end_date = Utils.getAlarmDateConvertion(end_date);
                                    getTxtActualEndDate(WorkPermitDetailsFragment.this).setText(end_date);
                                }
                                JSONObject employee_id = order_id.optJSONObject("employee_id");
                                // The employee is shown only for a done order, and other states
                                // show "-".
                                if (order_id.optString("state").equalsIgnoreCase("Done")) {
                                    getTxtDoneBy(WorkPermitDetailsFragment.this).setText(employee_id.optString("name"));
                                } else {
                                    getTxtDoneBy(WorkPermitDetailsFragment.this).setText("-");
                                }
                            }
                            JSONObject requester_id = dataJSONObject.optJSONObject("requestor_id");
                            getTxtRequestor(WorkPermitDetailsFragment.this).setText(requester_id.optString("name"));
                            JSONObject preparedness_checklist_id = dataJSONObject.optJSONObject("preparedness_checklist_id");
                            getTxtPreparednessChecklist(WorkPermitDetailsFragment.this).setText(preparedness_checklist_id.optString("name"));
                            JSONObject task_id = dataJSONObject.optJSONObject("task_id");
                            getTxtMaintenanceChecklist(WorkPermitDetailsFragment.this).setText(task_id.optString("name"));
                            getTxtVendorPOCData(WorkPermitDetailsFragment.this).setText(dataJSONObject.optString("vendor_poc"));
                            if (dataJSONObject.optString("vendor_poc").equalsIgnoreCase("")) {
                                getTxtVendorPOCData(WorkPermitDetailsFragment.this).setText("-");
                            }
                            getTxtVendorEmail(WorkPermitDetailsFragment.this).setText(dataJSONObject.optString("vendor_email"));
                            if (dataJSONObject.optString("vendor_email").equalsIgnoreCase("")) {
                                getTxtVendorEmail(WorkPermitDetailsFragment.this).setText("-");
                            }
                            getTxtVendorMobile(WorkPermitDetailsFragment.this).setText(dataJSONObject.optString("vendor_mobile"));
                            if (dataJSONObject.optString("vendor_mobile").equalsIgnoreCase("")) {
                                getTxtVendorMobile(WorkPermitDetailsFragment.this).setText("-");
                            }
                            getTxtNoTechnicians(WorkPermitDetailsFragment.this).setText(dataJSONObject.optString("no_vendor_technicians"));
                            getTxtJobTitle(WorkPermitDetailsFragment.this).setText(pwssd);
                            getTxtWorkPermitSeq(WorkPermitDetailsFragment.this).setText(reference);
                            getTxtType(WorkPermitDetailsFragment.this).setText(type);
                            if (type.equalsIgnoreCase("Equipment")) {
                                getTxtTypeDetails(WorkPermitDetailsFragment.this).setText("Equipment");
                                getTxtSpaceEquipmentDetails(WorkPermitDetailsFragment.this).setText(equipment_id_name);
                            } else {
                                getTxtTypeDetails(WorkPermitDetailsFragment.this).setText("Space");
                                getTxtSpaceEquipmentDetails(WorkPermitDetailsFragment.this).setText(space_id_name);
                            }
                            getTxtTypeOfWork(WorkPermitDetailsFragment.this).setText(type_work_id);
                            getTxtTypeofRequest(WorkPermitDetailsFragment.this).setText(type_of_request);
                            getTxtNatureOfWork(WorkPermitDetailsFragment.this).setText(nature_work_id);

                            if (vendor_id.optString("name").equalsIgnoreCase("false") || vendor_id.optString("name").equalsIgnoreCase("")) {
                                getTxtVendor(WorkPermitDetailsFragment.this).setText("-");
                            } else {
                                getTxtVendor(WorkPermitDetailsFragment.this).setText(vendor_id.optString("name"));
                            }
                            // The status label is txtVendorPOC. When a remap saved the real status
                            // in duplicate_status, that status is shown instead of the remapped
                            // one.
                            if (!TextUtils.isEmpty(duplicate_status))
                                getTxtVendorPOC(WorkPermitDetailsFragment.this).setText(WorkPermitUtils.getConfigureStatus(duplicate_status));
                            else {
                                duplicate_status = "";
                                getTxtVendorPOC(WorkPermitDetailsFragment.this).setText(WorkPermitUtils.getConfigureStatus(state));
                            }
                            if (work_location.equalsIgnoreCase("false") || work_location.equalsIgnoreCase("")) {
                                work_location = "-";
                            }
                            getTxtWorkLocation(WorkPermitDetailsFragment.this).setText(work_location);


                            getTxtPlannedStartTime(WorkPermitDetailsFragment.this).setText(planned_start_time);
                            // The duration is given in decimal hours and shown as HH:mm, for
                            // example "2.5" as 02:30.
                            getTxtDuration(WorkPermitDetailsFragment.this).setText(runConvertDecimalToHours(WorkPermitDetailsFragment.this, dataJSONObject.optString("duration")));

                            JSONObject reviewer = dataJSONObject.optJSONObject("reviewer_id");
                            getTxtReviewer(WorkPermitDetailsFragment.this).setText(reviewer.optString("name"));
                            setReviwerId(WorkPermitDetailsFragment.this, reviewer.optInt("id"));

                            JSONArray arrLines = order_id.optJSONArray("check_list_ids");

                            // The task id goes into both tempTask and the field used by the Start
                            // button. The field is reset first so that ids do not build up across
                            // reloads. Task 7 gives "[7]", and a missing task gives "[0]", so the
                            // id list is never "[]".
                            JSONObject jsonMaintenanceTask = dataJSONObject.optJSONObject("task_id");
                            JSONArray tempTask = new JSONArray();
                            setArrMaintenanceOperationChecklistId(WorkPermitDetailsFragment.this, new JSONArray());
                            int task_idss = jsonMaintenanceTask.optInt("id");
                            tempTask.put(task_idss);
                            getArrMaintenanceOperationChecklistId(WorkPermitDetailsFragment.this).put(task_idss);
                            String CHECKLIST_IDS = "[]";
                            if (tempTask.length() > 0)
                                CHECKLIST_IDS = tempTask.toString();

                            JSONArray arrChecklistJSONData;
                            // Saved answers arrive as JSON text. An empty value or "false" means
                            // none, and any other value is parsed as an array.
                            String CHECKLIST_JSON_DATA = order_id.optString("checklist_json_data");
                            if (CHECKLIST_JSON_DATA.equalsIgnoreCase("false") || CHECKLIST_JSON_DATA.equalsIgnoreCase("")) {
                                arrChecklistJSONData = new JSONArray();
                            } else
                                arrChecklistJSONData = new JSONArray(CHECKLIST_JSON_DATA);


                            // Existing check_list_ids load the checklist with its lines. Otherwise
                            // saved JSON answers are shown through callChecklistJSONData. With
                            // neither, nothing loads until Start is pressed.
                            if (arrLines != null && arrLines.length() > 0) {
                                getApicallBack(WorkPermitDetailsFragment.this).callMaintenanceChecklist(CHECKLIST_IDS, arrChecklistJSONData, arrLines);
                            } else if (arrChecklistJSONData.length() > 0) {
                                getApicallBack(WorkPermitDetailsFragment.this).callChecklistJSONData(getTxtWorkPermitSeq(WorkPermitDetailsFragment.this).getText().toString(), CHECKLIST_IDS, arrChecklistJSONData);
                            }

                            final JSONArray checklistArray = order_id.optJSONArray("preparedness_checklist_lines");
                            JSONArray IDs = new JSONArray();
                            if (checklistArray != null && checklistArray.length() > 0) {
                                for (int i1 = 0; i1 < checklistArray.length(); i1++) {
                                    JSONObject ob = checklistArray.optJSONObject(i1);
                                    IDs.put(ob.optInt("id"));
                                }
                            }
                            String CHECKLISTIDS = "[]";
                            if (IDs.length() > 0)
                                CHECKLISTIDS = IDs.toString();
                            if (!CHECKLISTIDS.equals("[]"))
                                getApicallBack(WorkPermitDetailsFragment.this).callReadinessChecklist(CHECKLISTIDS, getTxtOrderStatus(WorkPermitDetailsFragment.this).getText().toString(), checklistArray);
                            else
                                Log.d("CHEKCLIST_IDS ", "" + CHECKLISTIDS);

                            // Parts are rebuilt from the server lines with the checked flag false,
                            // so creatProductLines never posts them again. The stored id is the
                            // line's "id" value, and parts_qty fills both quantity fields.
                            JSONArray parts_lines = dataJSONObject.optJSONArray("parts_lines");
                            setMainPartsList(WorkPermitDetailsFragment.this, new ArrayList<WorkOrdersSearchPartModel>());
                            for (int j = 0; j < parts_lines.length(); j++) {
                                JSONObject object = parts_lines.optJSONObject(j);
                                int partID = object.optInt("id");
                                String strPartName = object.optJSONObject("parts_id").optString("name");
                                int qty = object.optInt("parts_qty");
                                int qtyused = object.optInt("parts_qty");
                                int uom = object.optJSONObject("parts_uom").optInt("id");
                                WorkOrdersSearchPartModel partModel = new WorkOrdersSearchPartModel(partID, strPartName, qty, qtyused, uom, 0, false);
                                getMainPartsList(WorkPermitDetailsFragment.this).add(partModel);
                            }
                            // getString throws when po_reference is absent. The catch below then
                            // closes the dialog, and the rest of the loop does not run.
                            getTxtPOReference(WorkPermitDetailsFragment.this).setText(dataJSONObject.getString("po_reference"));
                            if (dataJSONObject.getString("po_reference").equalsIgnoreCase("false")) {
                                getTxtPOReference(WorkPermitDetailsFragment.this).setText("-");
                            }
                        }

                        if (getMainPartsList(WorkPermitDetailsFragment.this).size() > 0) {
                            getRvMainPartsList(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                            txtNoMainPartsList.setVisibility(View.GONE);
                        } else {
                            getRvMainPartsList(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                            txtNoMainPartsList.setVisibility(View.VISIBLE);
                        }
                        // The adapter is rebuilt even when the list is empty, so the edit click's
                        // size check reads the current list.
                        runLoadMainPartsParts(WorkPermitDetailsFragment.this);

                        if (getMDialog(WorkPermitDetailsFragment.this).isShowing())
                            getMDialog(WorkPermitDetailsFragment.this).dismiss();
                        getMDialog(WorkPermitDetailsFragment.this).hide();
                    } else {
                        if (getMDialog(WorkPermitDetailsFragment.this).isShowing())
                            getMDialog(WorkPermitDetailsFragment.this).dismiss();
                        getMDialog(WorkPermitDetailsFragment.this).hide();
                    }

                } catch (JSONException e) {
                    if (getMDialog(WorkPermitDetailsFragment.this).isShowing())
                        getMDialog(WorkPermitDetailsFragment.this).dismiss();
                    getMDialog(WorkPermitDetailsFragment.this).hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getMDialog(WorkPermitDetailsFragment.this).isShowing())
                    getMDialog(WorkPermitDetailsFragment.this).dismiss();
                getMDialog(WorkPermitDetailsFragment.this).hide();
                Log.i("Error", error.toString());
                // Timeouts and connection failures carry no response body
                if (error.networkResponse == null)
                    return;
                String json;
                try {
                    json = new String(error.networkResponse.data, "utf-8");
                    JSONObject jsonResponse = new JSONObject(json);
                    JSONObject jsonError = jsonResponse.optJSONObject("error");
                    // An error body that parses as JSON shows "No data found" and leaves the
                    // screen. A body that does not parse is only logged.
                    Toast.makeText(getMContext(WorkPermitDetailsFragment.this), "No data found", Toast.LENGTH_LONG).show();
                    if (getActivity() != null)
                        getActivity().onBackPressed();
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                final Map<String, String> params = query.RequestParams.createParams("model", "mro.work_permit");
                // The uuid is placed inside a one-condition domain. For example "abc" gives
                // [["uuid","=","abc"]].
                params.put("domain", "[[\"uuid\",\"=\",\"" + getStrUUID(WorkPermitDetailsFragment.this) + "\"]]");

                // Nested specs return related records as objects, for example ("vendor_id",
                // ["id","name"]). Bracketed entries such as ["parts_lines", [...]] return lists of
                // line objects.
                String STR_FILEDS = "[\"id\",\"name\",\"reference\",\"po_reference\",\"planned_start_time\",\"state\",\"type\",\"vendor_poc\",\"vendor_email\",\"vendor_mobile\",\"no_vendor_technicians\",\"order_state\",\"duration\",\"work_location\",\"type_of_request\"," +
                        "(\"issue_permit_checklist_id\", [\"id\"])," +
                        "(\"type_work_id\", [\"id\", \"name\"])," +
                        "(\"department_id\", [\"id\", \"name\"])," +
                        "(\"nature_work_id\", [\"id\", \"name\"])," +
                        "(\"maintenance_team_id\", [\"id\", \"name\"])," +
                        "(\"equipment_id\", [\"id\", \"name\"])," +
                        "(\"space_id\", [\"id\", \"name\",\"path_name\"])," +
                        "(\"vendor_id\", [\"id\", \"name\"])," +
                        "(\"order_id\", [\"id\", \"name\", \"state\", \"reviewed_remark\", \"date_start_execution\", \"date_execution\", \"checklist_json_data\"," +
                        "(\"employee_id\", [\"id\", \"name\"]),[\"check_list_ids\", [\"id\",\"answer_common\",(\"mro_activity_id\", [\"id\", \"name\"])]]," +
                        "[\"preparedness_checklist_lines\", [\"id\",(\"mro_activity_id\",[\"id\",\"sequence\"])]]])," +
                        "(\"requestor_id\", [\"id\", \"name\"])," +
                        "(\"preparedness_checklist_id\", [\"id\", \"name\"])," +
                        "(\"task_id\", [\"id\", \"name\"]),(\"approval_authority_id\", [\"id\", \"name\"])," +
                        "(\"issue_permit_approval_id\", [\"id\", \"name\"])," +
                        "(\"ehs_authority_id\", [\"id\", \"name\"])," +
                        "(\"security_office_id\", [\"id\", \"name\"])," +
                        "(\"reviewer_id\", [\"id\", \"name\"])," +
                        "[\"parts_lines\",[\"id\",(\"parts_id\",[\"id\",\"name\"]),\"parts_qty\",(\"parts_uom\", [\"id\", \"name\"])]]," +
                        "[\"issue_permit_checklist_lines\",[\"id\",\"answer_common\",\"question_id\"]]]";
                params.put("fields", STR_FILEDS);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    /**
     * When the first row has no answer yet, the field checkList is rebuilt from the local database
     * as group headers, each followed by its rows. A single group named "Others" gets an empty
     * header.
     */
    @Override
    public void maintenanceChecklistResponse(ArrayList<CheckListBean> checkList) {
        if (!checkList.isEmpty() && TextUtils.isEmpty(checkList.get(0).getStrAnswer())) {
            this.checkList = new ArrayList<>();
            List<String> allgroups = helper.getAllGroups(txtWorkPermitSeq.getText().toString());
            for (int i = 0; i < allgroups.size(); i++) {
                String groupName = allgroups.get(i);
                // With several groups every header keeps its name, "Others" included.
                if (allgroups.size() == 1) {
                    if (groupName.equalsIgnoreCase("Others")) {
                        this.checkList.add(new Group(""));
                    } else {
                        this.checkList.add(new Group(groupName));
                    }
                } else
                    this.checkList.add(new Group(groupName));

                List<CheckListBean> groupItemList = helper.getAllGroupChecklist(txtWorkPermitSeq.getText().toString(), groupName, false, WorkOrderId);
                this.checkList.addAll(groupItemList);
            }
        }
        // Same precedence as the toggle: "validated" or ("Issued Permit" without EHS). In those
        // states the Start button is hidden. An empty list shows "no data found" and stops here,
        // and a non-empty one shows the list.
        if (strState.equalsIgnoreCase("validated")||strState.equalsIgnoreCase("Issued Permit") && !isEHSRequired) {
            btnMaintenanceWorkChecklist.setVisibility(View.GONE);
            // From here checkList is the parameter, which shadows the field, so the list that is
            // checked and bound is the one the callback received.
            if (checkList.size() <= 0) {
                rcyMaintenanceChecklist.setVisibility(View.GONE);
                prgMaintenanceChecklist.setVisibility(View.GONE);
                txtMaintenanceChecklistNoDataFound.setText("no data found");
                txtMaintenanceChecklistNoDataFound.setVisibility(View.VISIBLE);
                return;
            } else {
                txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
                prgMaintenanceChecklist.setVisibility(View.GONE);
                rcyMaintenanceChecklist.setVisibility(View.VISIBLE);
            }

        }

        LoadMaintenanceChecklistDataForeLayout(checkList);
    }

    /**
     * Each team response stores the list and reloads the details, so the approval checks always
     * run against the newest team list.
     */
    @Override
    public void maintenanceTeamResponse(ArrayList<DataListvalue> dataList)
    {
        listOfTeamIds = dataList;
        getWorkPermitDetails();

    }

    @Override
    public void natureofWorkResponse(String s) {

    }


    /**
     * Called by a checklist adapter when its rows can be submitted. A preparedness list in
     * "Approved" shows its button. A work list in "Validated" or "Issued Permit" shows "Submit"
     * and captures the start position and time.
     */
    @Override
    public void onBtnSubmissionEnabled(String btnTitle) {
        if (strState.equalsIgnoreCase("Approved")&&btnTitle.equalsIgnoreCase("Prepared"))
        {
            btnPreparednessChecklist.setVisibility(View.VISIBLE);
            return;
        }
        if ((strState.equalsIgnoreCase("Validated")||strState.equalsIgnoreCase("Issued Permit"))&& btnTitle.equalsIgnoreCase("Work")) {
            btnMaintenanceWorkChecklist.setText("Submit");
            btnMaintenanceWorkChecklist.setVisibility(View.VISIBLE);
           // The location request runs again on each call, so the start time recorded is that of
           // the latest call.
           location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
               @Override
               public void onLocationData(double latitude, double longitude) {
                   String s = latitude + "," + longitude;
                   String[] splitStr = s.split(",");
                   setStrLatitude(WorkPermitDetailsFragment.this, splitStr[0]);
                   setStrLongitude(WorkPermitDetailsFragment.this, splitStr[1]);
                   setStrStartDate(WorkPermitDetailsFragment.this, Utils.GetLocalDatetoUTC());

               }
           });

        }
    }

    /**
     * The arguments Bundle must be set, because getArguments() is dereferenced directly to read
     * "uuid". mContext and apicallBack are assigned before initView because initView uses both to
     * show the dialog and make the first requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_work_permit_details, container, false);
        mContext = getContext();
        Bundle b = getArguments();
        strUUID = b.getString("uuid");
        apicallBack = new WorkPermitFragmentAPICall(this, mContext);
        location = new CaptureCurrentLocation(mContext);
        initView(v);
        return v;
    }

    @Override
    public void onDepartmentResponse(String departmentName) {

    }

    /**
     * Maps the action chosen in the bottom sheet to the confirmation dialog. The item's code
     * becomes the confirm button's text. Display names not listed here do nothing.
     */
    @Override
    public void onItemClickDelivery(BlockModel item) {
        if (item.getStrDisplayname().equalsIgnoreCase("Approve")) {
            showAssetOperationDailog(mContext, "Approve",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Validate")) {
            showAssetOperationDailog(mContext, "Validate",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Review")) {
            showAssetOperationDailog(mContext, item.getStrDisplayname(),item.getCode());
        }
        else if (item.getStrDisplayname().equalsIgnoreCase("Issue Permit")) {
            showAssetOperationDailog(mContext, "Issue Permit",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Prepare")) {
            showAssetOperationDailog(mContext, "Prepare",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Cancel")) {
            showAssetOperationDailog(mContext, "Cancel",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("Resume")) {
            showAssetOperationDailog(mContext, "Resume",item.getCode());
        } else if (item.getStrDisplayname().equalsIgnoreCase("On Hold")) {
            showAssetOperationDailog(mContext, "On Hold",item.getCode());
        }
    }

    /**
     * The list is replaced on each start, and getWorkPermitDetails fills it again when its
     * response arrives.
     */
    @Override
    public void onStart() {
        super.onStart();
        mainPartsList = new ArrayList<>();
    }


    @Override
    public void readinessChecklistResponse(ArrayList<CheckListBean> checkList) {
        LoadReadinessChecklistDataForeLayout(checkList);
    }

    @Override
    public void reviewerResponse(String reviewerName) {

    }

    /**
     * Shows the confirmation dialog for the selected work permit action.
     */
    @SuppressLint("ResourceAsColor")
    public void showAssetOperationDailog(final Context mContext, final String strState, final String code) {
        // The strState parameter here is the chosen action name, and it shadows the field. The
        // dialog shows the permit title, reference and vendor, and the confirm button runs the
        // matching status change.
        try {
            final Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog_work_permit_actions);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView txtTitle = dialog.findViewById(R.id.txt_job_title);
            txtTitle.setText(txtJobTitle.getText().toString().trim());
            TextView txtReference = dialog.findViewById(R.id.txt_reference);
            txtReference.setText(txtWorkPermitSeq.getText().toString().trim());
            TextView txtVendors = dialog.findViewById(R.id.txt_vendor);
            txtVendors.setText(txtVendor.getText().toString().trim());

            Button btnWorkPermitOpCancel = dialog.findViewById(R.id.btn_asset_operation_cancel);
            // For Cancel the dialog's own cancel button is hidden, so the close icon and OK close
            // it instead.
            if (strState.equalsIgnoreCase("Cancel")) {
                btnWorkPermitOpCancel.setVisibility(View.INVISIBLE);
            }
            Button btnOperation = dialog.findViewById(R.id.btn_work_permit_operation);
            btnOperation.setText(code);
            Button btnOk = dialog.findViewById(R.id.btn_asset_ok_operation);
            ImageView imgClose = dialog.findViewById(R.id.img_dialog_close);

            RelativeLayout layoutReviewRemark = dialog.findViewById(R.id.layout_review_remark);

            EditText edtNotes = dialog.findViewById(R.id.edt_notes);

            // The remark field appears for Review, and for Approve when PO approval is one of the
            // three known values. For Approve with "none" it is shown without the PO hint.
            if (strState.equalsIgnoreCase("Review") || (strState.equalsIgnoreCase("Approve")&&(strPOApproval.equalsIgnoreCase("Required")||strPOApproval.equalsIgnoreCase("Optional")||strPOApproval.equalsIgnoreCase("none"))) ) {
                layoutReviewRemark.setVisibility(View.VISIBLE);
                if (strState.equalsIgnoreCase("Review")){
                    edtNotes.setHint("Enter review remark");
                }else if (strState.equalsIgnoreCase("Approve")&& !strPOApproval.equalsIgnoreCase("none")){
                    edtNotes.setHint("Enter PO Reference");
                }


            } else {
                layoutReviewRemark.setVisibility(View.GONE);
            }


            btnOperation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Approve depends on strPOApproval. "Required" blocks an empty remark with a
                    // toast, then falls through to save the PO reference before authorizing.
                    // "Optional" with an empty remark authorizes directly, and a typed one is
                    // saved first. Any other value authorizes directly.
                    if (strState.equalsIgnoreCase("Approve"))
                    {
                      if (getStrPOApproval(WorkPermitDetailsFragment.this).equalsIgnoreCase("Required"))
                      {
                          if (CommonHelper.editTextEquals(edtNotes, ""))
                          {
                              Toast.makeText(mContext, "PO Reference required", Toast.LENGTH_LONG).show();
                              return;
                          }else {
                              dialog.dismiss();
                          }
                      }else if (getStrPOApproval(WorkPermitDetailsFragment.this).equalsIgnoreCase("Optional"))
                      {
                          dialog.dismiss();
                          if (CommonHelper.getEditTextLength(edtNotes)<=0)
                          {
                              setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                              getMDialog(WorkPermitDetailsFragment.this).show();
                              getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_authorized", "Approved");
                              return;
                          }
                      }else {
                          dialog.dismiss();
                          setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                          getMDialog(WorkPermitDetailsFragment.this).show();
                          getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_authorized", "Approved");
                          return;
                      }

                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        updateWorkPermitApproveStatus(edtNotes.getText().toString().trim());
                    }else if (strState.equalsIgnoreCase("Validate")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_validated", "Validated");
                    }else if (strState.equalsIgnoreCase("Prepare")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_prepared", "Prepared");
                    }
                    else if (strState.equalsIgnoreCase("Issue Permit")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_permit", "Issue Permit");
                    }
                    else if (strState.equalsIgnoreCase("Cancel")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_cancel", "Cancel");
                    } else if (strState.equalsIgnoreCase("Resume")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_resume", "Resume");
                    } else if (strState.equalsIgnoreCase("On Hold")){
                        dialog.dismiss();
                        setMDialog(WorkPermitDetailsFragment.this, Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        getMDialog(WorkPermitDetailsFragment.this).show();
                        getApicallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this), "action_onhold", "Onhold");
                    } else {
                        // The final else handles Review, the one action left from
                        // onItemClickDelivery. A blank remark marks the field with an error, and
                        // otherwise the order is marked reviewed and the permit closed.
                        if (CommonHelper.editTextEquals(edtNotes, "")) {
                            edtNotes.setError("Remark required");
                        } else {
                            dialog.dismiss();
                            updateWorkOrderReviewStatus(edtNotes.getText().toString().trim());
                        }
                    }

                }
            });

            btnWorkPermitOpCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });


            // Not cancelable, so only the buttons and the close icon dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
    }
    /**
     * Asks for confirmation before a checklist submission and collects the vendor signature.
     * "work" shows the signature area and needs at least one stroke. "Issue_Permit" hides it.
     * "Prepared" uses the layout unchanged. Confirming hides the matching screen button and starts
     * the submission.
     */
    @SuppressLint("ResourceAsColor")
    public void showChecklistConfirmation(final Context context,final String strFrom) {
        try {

            final Dialog cust_alert_Dialog = new Dialog(context);
            cust_alert_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cust_alert_Dialog.setContentView(R.layout.fragment_work_permit_checklist_submission_dialog);
            Objects.requireNonNull(cust_alert_Dialog.getWindow())
                    .getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(cust_alert_Dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            cust_alert_Dialog.show();
            // The field now points at this dialog's pad, and SignatureUpload later reads the
            // bitmap from it. The signed flag is reset for each new dialog.
            mSilkySignaturePad = cust_alert_Dialog.findViewById(R.id.signature_pad);
            isSignStart = false;

            LinearLayout layoutMaintenanceChecklist = cust_alert_Dialog.findViewById(R.id.layout_maintenance_checklist);
            Button btnCancel = cust_alert_Dialog.findViewById(R.id.btn_work_permit_cancel);
            TextView txtInfo = cust_alert_Dialog.findViewById(R.id.txt_info);
            TextView txtInfoDetails = cust_alert_Dialog.findViewById(R.id.txt_info_details);
            if (strFrom.equalsIgnoreCase("work")) {
                txtInfo.setText("Are you sure to submit the Work Checklist ? (On-behalf of Vendor)");
                txtInfoDetails.setText("NB: After perform checklists, the reviewer will receive an email with link to review the workorder.");
                layoutMaintenanceChecklist.setVisibility(View.VISIBLE);

            }else if(strFrom.equalsIgnoreCase("Issue_Permit")){
                txtInfo.setText("Are you sure to submit the Issue Permit Checklists ? (On-behalf of Vendor)");
                layoutMaintenanceChecklist.setVisibility(View.GONE);
                txtInfoDetails.setVisibility(View.GONE);
            }
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cust_alert_Dialog.dismiss();
                }
            });

            Button btnSave = cust_alert_Dialog.findViewById(R.id.btn_work_permit_submit);
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (strFrom.equalsIgnoreCase("Prepared")) {
                        btnPreparednessChecklist.setVisibility(View.GONE);
                        cust_alert_Dialog.dismiss();
                        constructData(strFrom);
                    }
                    if (strFrom.equalsIgnoreCase("Issue_Permit")) {
                        btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                        cust_alert_Dialog.dismiss();
                        runConstructIssuePermitChecklist(WorkPermitDetailsFragment.this);
                    }else if (strFrom.equalsIgnoreCase("work")) {
                            // The screen button is hidden before the signature check. If the check
                            // fails, the toast appears and the dialog stays open for signing.
                            btnMaintenanceWorkChecklist.setVisibility(View.GONE);
                            if (isSignStart) {
                                cust_alert_Dialog.dismiss();
                                constructData(strFrom);
                            } else {
                                Toast.makeText(context, "Vendor 's Signature is required to submit the work order", Toast.LENGTH_LONG).show();
                            }

                    }
                }
            });

            ImageView dialog_close = cust_alert_Dialog.findViewById(R.id.img_dialog_close);
            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cust_alert_Dialog.dismiss();
                }
            });

            ImageView clear_sign = cust_alert_Dialog.findViewById(R.id.img_clear_sign);
            clear_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clearing resets the flag, so Save needs a fresh stroke. onStartSigning sets
                    // it again on the next stroke.
                    isSignStart=false;
                    mSilkySignaturePad.clear();
                }
            });
            mSilkySignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
                @Override
                public void onStartSigning() {
                    isSignStart=true;
                }

                @Override
                public void onSigned() {
                }

                @Override
                public void onClear() {

                }
            });

            cust_alert_Dialog.getWindow().setAttributes(lp);

            cust_alert_Dialog.setCancelable(false);
            cust_alert_Dialog.show();
        } catch (final Exception e) {
        } catch (final OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * The bottom sheet gets the current permit state, the reviewer id and the review flag so it
     * can offer matching actions. The chosen action comes back through
     * ItemClickListenerDeliveryType on this fragment. getChildFragmentManager() is used directly, so
     * this must run only while the fragment is attached.
     */
    public void showDialogForWorkPermitAction() {
        Bundle args = new Bundle();
        args.putString("status", strState);
        args.putInt("reviewer_id", ReviwerId);
        args.putBoolean("review_req", isReviewRequired);
        WorkPermitActionDialogFragment bottomSheet = new WorkPermitActionDialogFragment(this);
        bottomSheet.setArguments(args);
        bottomSheet.show(getChildFragmentManager(), "ActionBottomDialog");
    }
    /**
     * Opens the part dialog. Edit mode hides the search, uses the main adapter's list as the
     * selection and confirms with OK. Add mode starts with empty result and selection lists. The
     * dialog's views are stored in fields, which getSerchResult and onItemClick then use.
     */
    @SuppressLint({"ResourceAsColor", "SetTextI18n", "UseCompatLoadingForDrawables"})
    public void showaddPartDialog(final Context context,final boolean isEdit) {
        try {
            final Dialog alertDialog = new Dialog(context, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_add_inventory_product);
            Objects.requireNonNull(alertDialog.getWindow())
                    .getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtPartsTitle = alertDialog.findViewById(R.id.txt_parts_title);
            txtPartsTitle.setText("Search and Add Products");
            LinearLayout layoutSearchContent = alertDialog.findViewById(R.id.layout_search_content);
            txtShowMsg = alertDialog.findViewById(R.id.txt_search_parts_msg);
            View viewPartsAddDialog = alertDialog.findViewById(R.id.view_parts_add_dialog);
            btnSearchAdd = alertDialog.findViewById(R.id.bt_add_part);
            btnSearchCancel = alertDialog.findViewById(R.id.bt_cancel);
            rv_search_result = alertDialog.findViewById(R.id.rv_search_result);
            rvSelectedParts = alertDialog.findViewById(R.id.rv_selected_parts_list);
            layoutPartsContent = alertDialog.findViewById(R.id.layout_parts_content);
            imgSearch = alertDialog.findViewById(R.id.img_search_icon);
            imgClearSearch = alertDialog.findViewById(R.id.img_serach_clear);
            if (isEdit) {
                btnSearchAdd.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_login_v2));
                btnSearchAdd.setTextColor(context.getResources().getColor(R.color.colorWhite));
                btnSearchCancel.setBackground(context.getResources().getDrawable(R.drawable.bg_btn_cancel_v2));
                btnSearchCancel.setTextColor(context.getResources().getColor(R.color.colorWorkOrderPartsDialogButtonPositive));
                txtPartsTitle.setText(R.string.str_parts_dialog_title);
                layoutSearchContent.setVisibility(View.GONE);
                viewPartsAddDialog.setVisibility(View.GONE);
                txtShowMsg.setText("Product will be edited to this Inventory.Do you want to continue?");
                btnSearchAdd.setText(context.getResources().getString(R.string.txt_ok));
                txtShowMsg.setVisibility(View.VISIBLE);
                rvSelectedParts.setVisibility(View.VISIBLE);
                arrSelectedPartLists = new ArrayList<>();
                arrSelectedPartLists = mMainPartsAdapter.getArrayList();
                rvSelectedParts.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                mPartsAdapter = new InventorySelectedProductListAdapter(context, arrSelectedPartLists);
                rvSelectedParts.setAdapter(mPartsAdapter);
            } else {
                loadRecylerview();
                loadSelectedParts();
            }

            imgClearSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Search starts once at least two characters are typed
                    if (edtSearch.getText().toString().length() >= 2) {
                        // The previous results are cleared and the icons are swapped for the
                        // progress bar before the debounced search is scheduled.
                        arrObj.clear();
                        imgClearSearch.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        progressBar_cyclic.setVisibility(View.VISIBLE);
                        getSearchData();
                    }
                }
            });

            // Add copies the selection into mainPartsList through createPartsData. Edit only
            // resets CreatePartsCount and refreshes the main list, so changes in quantity are sent
            // later by creatProductLines.
            btnSearchAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    if (!isEdit) {
                        getAddedPartsList = new ArrayList<>();
                        getAddedPartsList = mPartsAdapter.getArrayList();
                        createPartsData();
                    } else {
                        CreatePartsCount = 0;
                        mMainPartsAdapter.notifyDataSetChanged();
                    }
                }
            });

            btnSearchCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            ImageView imgClose = alertDialog.findViewById(R.id.img_close);
            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (final OutOfMemoryError e) {
            System.gc();
        }
    }

    @Override
    public void typeofWorkResponse(String result) {
    }

    @Override
    public void vendorResponse(String result) {
    }

    /**
     * Only the first element of "data" is read, and an empty list reads as a record without
     * fields. Missing boolean flags read as false, which hides
     * their section. A missing po_reference reads as an empty string, which hides the PO field.
     */
    @Override
    public void workPermitConfiguration(String result) {
        try {
            JSONObject object = new JSONObject(result);
            JSONArray jsonArray = object.optJSONArray("data");
            JSONObject jsonObject = jsonArray.optJSONObject(0) != null ? jsonArray.optJSONObject(0) : new JSONObject();

            boolean isPartsRequired = jsonObject.optBoolean("is_parts_required");
            // optString gives an empty string when the key is missing, which falls outside both
            // checks below and hides the PO field.
            strPOApproval = jsonObject.optString("po_reference");

            if (isPartsRequired) {
                layoutPartsDetails.setVisibility(View.VISIBLE);
            } else {
                layoutPartsDetails.setVisibility(View.GONE);
            }

            if (strPOApproval.equalsIgnoreCase("Required") || strPOApproval.equalsIgnoreCase("Optional")) {
                layoutPoReference.setVisibility(View.VISIBLE);
            } else {
                layoutPoReference.setVisibility(View.GONE);
            }
            // This flag also decides in getWorkPermitDetails whether "Approved" is remapped to
            // "Prepared".
            isPrepardnessChecklist = jsonObject.optBoolean("is_prepared_required");
            if (isPrepardnessChecklist) {
                readinessTitleRelativeLayout.setVisibility(View.VISIBLE);
                layoutPrepardnessChecklistDetails.setVisibility(View.VISIBLE);
            } else {
                readinessTitleRelativeLayout.setVisibility(View.GONE);
                layoutPrepardnessChecklistDetails.setVisibility(View.GONE);
            }

            isEHSRequired = jsonObject.optBoolean("is_ehs_required");
            if (isEHSRequired) {
                layoutEhsRequired.setVisibility(View.VISIBLE);
            } else {
                layoutEhsRequired.setVisibility(View.GONE);
            }


            isReviewRequired = jsonObject.optBoolean("review_required");
            if (isReviewRequired) {
                layoutReviewerRequired.setVisibility(View.VISIBLE);
            } else {
                layoutReviewerRequired.setVisibility(View.GONE);
            }


            boolean is_enable_type_of_work = jsonObject.optBoolean("is_enable_type_of_work");
            if (is_enable_type_of_work) {
                layoutTypeofWork.setVisibility(View.VISIBLE);
            } else {
                layoutTypeofWork.setVisibility(View.GONE);
            }
            boolean is_enable_department = jsonObject.optBoolean("is_enable_department");
            if (is_enable_department) {
                layoutDepartment.setVisibility(View.VISIBLE);
            } else {
                layoutDepartment.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty result marks a failed status change: the dialog closes and a toast is shown. For
     * "Approved", existing part rows start creatProductLines, which keeps the dialog open and
     * reloads when it finishes. "Validated" also writes the validated fields, and that write
     * reloads on success. Every other status reloads the details directly.
     */
    @Override
    public void wpUpdateStatusAPI(String result,String strStatus) {
        if (!result.equalsIgnoreCase("")) {
            if (strStatus.equalsIgnoreCase("Approved")) {
                if (mMainPartsAdapter != null) {
                    ArrayList<WorkOrdersSearchPartModel> map = mMainPartsAdapter.getArrayList();
                    if(map!=null && map.size()>0) {
                        // The add icon is hidden while the chain posts the checked lines.
                        imgAddPartDialog.setVisibility(View.INVISIBLE);
                        creatProductLines();
                        return;
                    }else{
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }else {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
                mDialog.hide();
            } else {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                if(strStatus.equalsIgnoreCase("Validated")){
                    updateWorkPermitState("Validated");
                    return;
                }

            }
            getWorkPermitDetails();
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();
        }
    }
}
