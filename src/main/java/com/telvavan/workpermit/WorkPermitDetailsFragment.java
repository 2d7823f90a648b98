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

import androidx.activity.result.d_2;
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

/**
 * Detail screen for a single work permit. It implements the callback interfaces for the action
 * sheet, the permit API calls, clicks, part search results, checklist submission and checklist
 * image taps, so the other classes report back to this fragment.
 */
public class WorkPermitDetailsFragment extends Fragment implements WorkPermitActionDialogFragment.ItemClickListenerDeliveryType, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, CheckListAdapter.RecyclerViewImageClickListener {
    /**
     * This view is static, so it is shared by every instance of the fragment. It holds whichever
     * instance assigned it last.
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
    private boolean isPartShow;
    private ArrayList<WorkOrdersSearchPartModel> arrObj, arrSelectedPartLists;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private List<CheckListBean> checkList;
    ArrayList<DataListvalue> listOfTeamIds;
    private JSONArray arrIssuePermitChecklistAns, arrMaintenanceOperationChecklistId;
    private LinearLayout layoutPartsDetails, generalInfoLinearLayout, vendorInfoLinearLayout, layoutTypeofWork, layoutPoReference, layoutDepartment, layoutIssuePermitVisible, layoutEhsRequired, layoutReviewerRequired;
    LinearLayout layoutPartsContent;
    private RelativeLayout generalTitleRelativeLayout, maintenanceTitleRelativeLayout, vendorTitleRelativeLayout, workPermitTitleRelativeLayout;
    private TextView txtOrderSeq, txtJobTitle, txtOrderStatus, txtPlannedStartTime;
    private boolean isEHSRequired, isSignStart, isIssuePermitShow, isReviewRequired;
    private RelativeLayout approvalTitleRelativeLayout, maintenanceChecklistTitleRelativeLayout;
    private Dialog mDialog;
    private CaptureCurrentLocation location;
    DatabaseHelper helper;
    private boolean generalInfoShow = true;
    String duplicate_status = "";
    WorkPermitCheckListAdapter mIssuePermitChecklistlistAdapter;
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
     * A timer exists from construction, so getSearchData always has an instance to pass on before
     * scheduling.
     */
    private Timer timer = new Timer();
    private final long DELAY;
    private String strStartDate, strLatitude, strLongitude, strUUID;
    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
    LinearLayoutManager linearLayoutManagerMaintenance;
    ArrayList<CheckListBean> maintenanceList = new ArrayList<>();
    RecyclerView rcyMaintenanceChecklist;
    private boolean isUpdateFinishParts, isPrepardnessChecklist;
    boolean isCheckedMark;
    int CreatePartsCount, UpdatePartsCount;
    private TextView txtIssuePermitChecklistNoData, txtIssuePermitChecklist;
    private int ReviwerId, CurrentWorkPermitId, IssuePermitChecklistId, IssuePermitApprovalAuthorityId, WorkOrderId;
    private WorkOrdersSearchPartModel partsModel;
    private WorkPermitFragmentAPICall apicallBack;
    private ProgressBar prgIssuePermitChecklist, prgMaintenanceChecklist;
    private String strPOApproval;

    /**
     * The static accessors below take the fragment as an argument and read or write its private
     * fields directly. They do no checks, so they return null for any view that has not been bound
     * yet.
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
     * The id setters store the value as given. Nothing here rejects zero or negative ids.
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

    /**
     * This setter takes a raw ArrayList, so the compiler cannot check that its elements are
     * WorkOrdersSearchPartModel.
     */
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
     * Schedules a search one second after the call. The previous timer goes through d_2.s before
     * scheduling, so typing in quick succession leads to a single lookup after the user pauses.
     */
    private void getSearchData() {
        timer = d_2.s(timer);
        // The TimerTask runs on the Timer's background thread, not the UI thread. Both the
        // EditText read and getSerchResult happen on that thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Fewer than two characters sends no search. An empty box or a single character is
                // ignored, and no result is cleared here.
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

        val = CommonHelper.parseScaledRounded(value, 3600);
        // A double cast to int saturates at Integer.MAX_VALUE or MIN_VALUE instead of wrapping. A
        // negative input carries its sign into the hours and minutes.
        tot_sec = (int) val;


        // The seconds are first split into whole days and converted to hours (days times 24). The
        // hours left within the last day are then added on. The net result is the total number of
        // whole hours.
        hour = tot_sec / 86400;
        tot = hour * 24;

        //calculate the remaining seconds
        remaining = (tot_sec % (86400));

        hour = remaining / 3600;

        tot = tot + hour;

        // The minutes come from the seconds left within the current hour, not the current day. For
        // example, 9000 seconds gives remaining 1800, so min is 30 and hour is 2.
        remaining = (tot_sec % 3600);

        min = remaining / 60;

        hour = tot;

        // Wrapping at 24 throws away the full days counted above. For example, 90000 seconds gives
        // 25 hours, which becomes hour 1 with min 0. A duration of 24 hours or more therefore
        // shows as a time of day.
        hour = hour % 24;

        // Values from 0 to 9 are passed to padNumber with "0" and larger ones with "", so both
        // parts come out two digits wide for non-negative input.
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


        // Joins the hour and minute parts with a colon in between.
        return d_2.k(Hours, ":", Mins);


    }

    /**
     * Only the "Prepared" type, matched ignoring case, builds a preparedness answer payload here.
     * Any other type string, including a typo, falls through to getWorkOrdersData without sending
     * answers. A null type throws NullPointerException.
     */
    private void constructData(String typeOfCheckList) {
        if (typeOfCheckList.equalsIgnoreCase("Prepared")) {
            try {

                JSONObject objChecklistData = new JSONObject();
                JSONArray preparedness_checklist_lines = new JSONArray();
                // If the adapter reports no answered items, the payload is still sent, with an
                // empty preparedness_checklist_lines array and state in_progress.
                List<CheckListBean> getAnsweredData = mPreparednessAdapter.getAnsweredData();
                for (int i = 0; i < getAnsweredData.size(); i++) {
                    // Each line is a three-element array in this order: the constant 1, the item's
                    // image count, then the answer object. The receiver reads it by position, so
                    // the order must not change.
                    JSONArray array1 = new JSONArray();
                    JSONObject answer_objc = new JSONObject();


                    int imgCount = getAnsweredData.get(i).getCheckListImageCount();
                    array1.put(1);
                    array1.put(imgCount);
                    // The type and the answer are compared with equalsIgnoreCase. A null checklist
                    // type or a null answer throws NullPointerException and ends the loop.
                    if (getAnsweredData.get(i).getStrChecklistType().equalsIgnoreCase("boolean")) {

                        // For boolean items, a "yes" answer in any case is sent as the JSON
                        // boolean true. Every other answer, including an empty one, is sent as the
                        // string "False", not the boolean false. Non-boolean items send their
                        // answer text unchanged.
                        if (getAnsweredData.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
                            answer_objc.put("answer_common", true);
                        } else {
                            answer_objc.put("answer_common", "False");
                        }

                    } else {
                        answer_objc.put("answer_common", getAnsweredData.get(i).getStrAnswer());
                    }
                    // Each answer carries the user id from ApplicationSettings, with 0 when no id
                    // has been saved.
                    answer_objc.put("user_id", ApplicationSettings.read(Utils.USERID, 0));

                    array1.put(answer_objc);
                    preparedness_checklist_lines.put(array1);

                }
                objChecklistData.put("preparedness_checklist_lines", preparedness_checklist_lines);
                // The whole batch is submitted with the state in_progress.
                objChecklistData.put("state", "in_progress");


                // The loading dialog is assigned to mDialog before the request starts, so the API
                // response callback can find it and close it.
                mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                mDialog.show();
                // The type string is passed through to the API call so the response handler can
                // tell which checklist was updated.
                apicallBack.updateChecklistAnswer(objChecklistData.toString(), WorkOrderId, typeOfCheckList);

            } catch (JSONException e) {
                // A JSON error is rethrown unchecked. No request is sent and no dialog is shown in
                // that case, because the failure happens before those steps.
                throw new RuntimeException(e);
            }
        } else {
            // Non-preparedness types still show a loading dialog, stored in mDialog for the later
            // response, before the work order data is fetched.
            mDialog = d_2.c(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            getWorkOrdersData(typeOfCheckList);
        }


    }
}
