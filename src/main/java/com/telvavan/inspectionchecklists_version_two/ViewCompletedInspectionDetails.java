/*
 * Shows the details of completed inspections, stepping through every inspection stored locally
 * under one UUID. onCreateView reads the fragment arguments and builds the database helper.
 * onViewCreated then calls initView, which calls moveToNextCheckList. That method loads the entry
 * at IteratePosition and starts callMORService, a POST that fetches the matching work order. The
 * response's checklist rows go into the database through insertChecklist, and
 * getQuestionsFromScheduler reads them back as group headers followed by questions for the
 * RecyclerView. SetBottomCompletedInspection then updates the progress bar and the Continue/Close
 * control. Pressing Continue, or a 404 from the fetch, raises IteratePosition and repeats the
 * cycle. A 401 triggers a token refresh, and its tokenResponse callback repeats the fetch.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.apicall.InspectionChecklistFragmentAPICall;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionCheckListAdapter;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionGroupListAdapter;
import com.telvavan.inspectionchecklists_version_two.adapter.ViewCompletedWorkOrderCheckListAdapter;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;
import com.telvavan.workorders.models.UploadModel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that is also the listener for both checklist adapters, for the inspection API helper
 * and for the token refresher. Most of those callbacks are empty here. What they all share is the
 * field state below, above all IteratePosition, MainCheckListIds, mOrderId and OrderId, which each
 * load cycle overwrites in turn.
 */
public class ViewCompletedInspectionDetails extends Fragment implements InspectionCheckListAdapter.RecyclerViewImageClickListener, View.OnClickListener, InspectionChecklistFragmentAPICall.CreateWOAPIResponse, ViewCompletedWorkOrderCheckListAdapter.RecyclerViewImageClickListener, RefrechTokenForFragment.TokenResponseAPI {


    /**
     * Copied from the current entry in moveToNextCheckList and replaced each time the fragment
     * moves to the next inspection.
     */
    private int InspectionScheduledId;
    private InspectionChecklistFragmentAPICall apiCall;
    private Context mContext;
    private DatabaseHelper helper;
    /**
     * View references bound once in initView; every callback that touches them assumes initView
     * has already run.
     */
    private TextView txtEquipmentName, txtLocation, txtCurrentInspectionName, txtNextInspectionName, txtEquipmentSeq, txtCategory, txtSchedulerName, txtChecklistName, txtInspectionStatus, txtNextInspectionFinish, txtNoCheckList, txtInspectionPer, txtInspectionCount;
    private TextView txt_actual_completed_timeout, txt_actual_completed_timein;
    private LinearLayout layoutFinish, btnNextInspection, generalInfoLinearLayout, layoutProgress;
    private ProgressBar progressBar, progressInspection;
    private String strTypeCategory, strUUID, strQrCode, strTeamStatus, strHXInspectionDate = "", strName = "", strCountExcludes = "";
    private RelativeLayout generalTitleRelativeLayout;
    private ImageView imgInspecitonComplete, img_info;
    /**
     * Set from the current entry's equipment and space ids in moveToNextCheckList; both stay 0
     * until the first entry loads.
     */
    private int LocationId = 0, AssetId = 0, MaintenanceTeamId;
    /**
     * generalInfoShow follows whether the general-info section is expanded, and the title click
     * listener flips it.
     */
    private boolean isStatusScreen, generalInfoShow = true;
    private ArrayList<CheckListBean> checkList;
    private RecyclerView recyclerView;
    private ViewCompletedWorkOrderCheckListAdapter mAdapter;
    /**
     * Static, so the one reference is shared by every instance and is replaced by whichever
     * instance last ran initView.
     */
    public static RelativeLayout layoutBottomContent;
    private boolean isEnforce, isAbnormal;
    /**
     * mOrderId holds the display_name of the last work order parsed in callMORService and is the
     * key that getQuestionsFromScheduler uses to read groups and questions back from the database.
     */
    String mOrderId = "", strCommencesOn, strCurrentStatus = "Start";
    private Uri mCaputredFileUri;
    private File mCapturedFile;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    Integer CAMERA = 1;
    /**
     * IteratePosition is the index into the UUID's inspection list returned by
     * getInspectionDetails. OrderId is the numeric id of the last parsed work order. CreatedWOId
     * is filled from onInspectionSchedulerdResponse.
     */
    int ImageUploadCount = 0, CreatedWOId = 0, IteratePosition = 0, TempPosition = 0, OrderId = 0;
    View view;
    /**
     * Entry currently on screen, chosen from the database list at IteratePosition; it stays null
     * until moveToNextCheckList finds an entry in range.
     */
    InspectionListModel model;   //Selected Inspection model
    RefrechTokenForFragment refrechTokenForFragment;
    UploadModel imageModel;
    /**
     * Records which response layout filled the database: true for checklist_json_data, false for
     * the nested check_list_ids rows. It is passed to the adapter so the rows can be read the
     * matching way.
     */
    private boolean isNewChecklistJsonData = true;
    /**
     * moveToNextCheckList first sets this to the entry's checklist id, then overwrites it with the
     * work order id found for the entry's UUID. The second value is the one sent as the domain id
     * in callMORService and reused after a token refresh.
     */
    private int MainCheckListIds;


    /**
     * Sets the bottom bar for the current position. With one entry it shows the finish layout.
     * Otherwise it shows a Continue preview of the next entry, or a Close state on the last entry.
     * Example with three entries and a UUID count of 3: at position 0 it shows "1/3" and progress
     * 100/3 = 33 (integer division). At position 2 it shows "3/3", 100% and Close.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    private void SetBottomCompletedInspection(String strUUID) {
        ArrayList<InspectionListModel> mList = helper.getInspectionDetails("", true, strUUID, 0);
        // A single-entry UUID has nothing to continue to, so only the finish layout is offered.
        if (mList.size() == 1) {
            layoutFinish.setVisibility(View.VISIBLE);
            btnNextInspection.setVisibility(View.GONE);
        } else {
            layoutFinish.setVisibility(View.GONE);
            btnNextInspection.setVisibility(View.VISIBLE);
            // Static count of entries from the current position to the end, shared through
            // ValidationUtils; at position 1 of 4 it becomes 3.
            ValidationUtils.PendingCount = mList.size() - IteratePosition;
            // Not the last entry yet: preview the next entry's name and QR code, and count the
            // current one as done.
            if (IteratePosition < mList.size() - 1) {
                txtNextInspectionName.setText("Click Continue to View: " + mList.get(IteratePosition + 1).getStrEquipmentSpaceName() + " (" + mList.get(IteratePosition + 1).getStrQrCode() + ")");
                txtInspectionCount.setText(IteratePosition + 1 + "/" + helper.getCountofUUIDData(strUUID));
                int a = ((IteratePosition + 1) * 100 / helper.getCountofUUIDData(strUUID));
                progressInspection.setProgress(a);
            } else if (IteratePosition == mList.size() - 1) {
                txtNextInspectionName.setText(mList.get(IteratePosition).getStrEquipmentSpaceName() + " (" + mList.get(IteratePosition).getStrQrCode() + ")");
                txtNextInspectionName.setVisibility(View.GONE);
                int a = (mList.size() * 100 / helper.getCountofUUIDData(strUUID));
                progressInspection.setProgress(a);
                txtInspectionPer.setText(a + "%");
                txtInspectionCount.setText(mList.size() + "/" + helper.getCountofUUIDData(strUUID));
                txtNextInspectionFinish.setVisibility(View.VISIBLE);
                txtNextInspectionFinish.setText("Close");
                txtInspectionStatus.setText("Inspection is completed");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_shift_notes_close, imgInspecitonComplete);
            } else {
                Log.i("LAST_POSITION", IteratePosition + "");
            }
        }
    }


    /**
     * Binds checkList, built by getQuestionsFromScheduler, to a vertical RecyclerView through a
     * new adapter. It is given mode 3, the work order id as both text and number, this fragment as
     * image-click listener, and the parser flag. Any exception is only logged, so a failed bind
     * leaves the list empty but the progress bar already hidden.
     */
    public void LoadDataForeLayout() {

        try {
            mAdapter = new ViewCompletedWorkOrderCheckListAdapter(checkList, mContext, 3, MainCheckListIds + "", this, MainCheckListIds, isNewChecklistJsonData);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Keeps as many off-screen row views as there are rows, so rows scrolled away keep
            // their bound views instead of being rebound.
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.d("Er", "ChecklistActivity err" + e.getMessage());
        }
    }


    /**
     * POSTs a query for one work order and turns its checklist into database rows. The parameter
     * shadows the field of the same name, so getParams below sends the value passed in. Without a
     * network it only shows the platform alert, leaving the progress bar visible.
     */
    public void callMORService(final int MainCheckListIds) {

        if (Utils.isNetworkAvailable(mContext)) {
            String urlr = WebserviceEndpoints.ISEARCH_URL_V2;
            StringRequest sr = new StringRequest(Request.Method.POST, urlr, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // A response that is not a JSON object throws JSONException, which is
                        // caught at the bottom; the screen then stays on the progress bar.
                        JSONObject object = new JSONObject(response);
                        JSONArray array = object.optJSONArray("data");

                        // An empty or missing data array skips both the checklist parsing and
                        // getQuestionsFromScheduler, leaving the progress bar visible.
                        if (object.optJSONArray("data") != null && object.optJSONArray("data").length() > 0) {
                            // Each work order in data overwrites OrderId, mOrderId and the time
                            // labels, so when several are returned the last one decides what
                            // getQuestionsFromScheduler reads back.
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject jData = array.optJSONObject(i);
                                OrderId = jData.optInt("id");
                                mOrderId = jData.optString("display_name");
                                String strWOStatus = jData.optString("state");
                                JSONArray jChecklistArray = jData.optJSONArray("check_list_ids");
                                // Builds a one-element array holding the task id; the result is
                                // only written to the log.
                                JSONArray jArrayPartOrders = new JSONArray();
                                JSONObject jobjTask = jData.optJSONObject("task_id");
                                jArrayPartOrders.put(jobjTask.optInt("id"));
                                String strPartIds = "[]";
                                if (jArrayPartOrders.length() > 0) {
                                    strPartIds = jArrayPartOrders.toString();
                                }
                                if (!strPartIds.equals("[]")) {
                                    Log.d("iiii ", "" + strPartIds);
                                } else {
                                    Log.d("iiii1 ", "" + strPartIds);
                                }
                                // The server sends the text false when there is no JSON checklist.
                                // That becomes an empty array so the legacy branch below is used.
                                // Any other value must parse as a JSON array, or JSONException
                                // ends the whole parse.
                                String strCheckListJsonData = jData.optString("checklist_json_data");
                                JSONArray jChecklistJsonArray;
                                if (strCheckListJsonData.equalsIgnoreCase("false")) {
                                    jChecklistJsonArray = new JSONArray();
                                } else {
                                    jChecklistJsonArray = new JSONArray(strCheckListJsonData);
                                }

                                // Start and completion times arrive in UTC; each is converted to
                                // local time and then reformatted before display.
                                String strWOStartTimewithoutConvert = jData.optString("date_start_execution");
                                String strWOStartTime = Utils.convertUTCtoLocalTimeFormart(strWOStartTimewithoutConvert);
                                strWOStartTime = Utils.getConvertedDateFormat(strWOStartTime);
                                txt_actual_completed_timein.setText("Actual Start Time :  " + strWOStartTime);

                                String strWOCompleteTimewithoutConvert = jData.optString("date_execution");
                                String strWOCompleteTime = Utils.convertUTCtoLocalTimeFormart(strWOCompleteTimewithoutConvert);
                                strWOCompleteTime = Utils.getConvertedDateFormat(strWOCompleteTime);
                                txt_actual_completed_timeout.setText("Actual End  Time :  " + strWOCompleteTime);

                                // The JSON checklist takes priority; check_list_ids is parsed only
                                // when the JSON checklist is empty.
                                if (jChecklistJsonArray.length() > 0) {
                                    isNewChecklistJsonData = true;
                                    for (int ind = 0; ind < jChecklistJsonArray.length(); ind++) {

                                        JSONObject jObjChecklistObj = jChecklistJsonArray.getJSONObject(ind);
                                        String strChcklistQuestion = jObjChecklistObj.optString("checklist_question");
                                        String strActivityId = jObjChecklistObj.optString("mro_activity_id");
                                        String strAnsType = jObjChecklistObj.optString("answer_type");
                                        // Smart-logger answers are stored as plain numbers.
                                        if (strAnsType.equalsIgnoreCase("smart_logger")) {
                                            strAnsType = "number";
                                        }
                                        String strAnsCommon = jObjChecklistObj.optString("answer_common");
                                        // Boolean answers are stored as yes/no: only a
                                        // case-insensitive true becomes yes, and anything else,
                                        // including an empty answer, becomes no.
                                        if (strAnsType.equalsIgnoreCase("boolean")) {
                                            if (strAnsCommon.equalsIgnoreCase("true")) {
                                                strAnsCommon = "yes";
                                            } else {
                                                strAnsCommon = "no";
                                            }
                                        }
                                        String strGroupName = jObjChecklistObj.optString("checklist_question_header");

                                        // Only choice-type questions keep their option list, here
                                        // as the raw string from the JSON; the other types store
                                        // an empty option string.
                                        if (strAnsType.equalsIgnoreCase("suggestion") || strAnsType.equalsIgnoreCase("multiple_choice")) {
                                            String strSuggestedIds = jObjChecklistObj.optString("value_suggested_ids");
                                            // Each row is stored under the work order's display
                                            // name with task id "0" and the work order state, so
                                            // getAllGroupChecklist can find it by mOrderId.
                                            helper.insertChecklist(new CheckListBean(mOrderId, strActivityId, strAnsType, strChcklistQuestion, strSuggestedIds, strAnsCommon, "0", strGroupName, 0), strWOStatus);
                                        } else {
                                            helper.insertChecklist(new CheckListBean(mOrderId, strActivityId, strAnsType, strChcklistQuestion, "", strAnsCommon, "0", strGroupName, 0), strWOStatus);
                                        }
                                    }

                                } else {
                                    // Legacy layout: the question text and id come from the nested
                                    // mro_activity_id object, not from flat fields.
                                    isNewChecklistJsonData = false;
                                    for (int ind = 0; ind < jChecklistArray.length(); ind++) {

                                        JSONObject jObjChecklistObj = jChecklistArray.getJSONObject(ind);
                                        JSONObject jobjChecklist = jObjChecklistObj.optJSONObject("mro_activity_id");

                                        // optJSONObject returns null when mro_activity_id is not
                                        // an object, so this row shape is required for every
                                        // element.
                                        String strChcklistQuestion = jobjChecklist.optString("name");
                                        String strActivityId = jobjChecklist.optString("id");
                                        String strAnsType = jObjChecklistObj.optString("answer_type");
                                        String strAnsCommon = jObjChecklistObj.optString("answer_common");
                                        if (strAnsType.equalsIgnoreCase("boolean")) {
                                            if (strAnsCommon.equalsIgnoreCase("true")) {
                                                strAnsCommon = "yes";
                                            } else {
                                                strAnsCommon = "no";
                                            }
                                        }
                                        String strActivityTaskId = "0";
                                        boolean isEnable = jObjChecklistObj.optBoolean("is_enable_condition");
                                        JSONObject JobjParentMode = jObjChecklistObj.optJSONObject("parent_id");
                                        int strParentId = 0;
                                        if (JobjParentMode != null && JobjParentMode.length() > 0) {
                                            strParentId = JobjParentMode.optInt("id");
                                        }
                                        JSONArray arrayConditionBasedOn = jObjChecklistObj.optJSONArray("based_on_ids");
                                        String strConditionBasedOn = "";
                                        if (arrayConditionBasedOn != null && arrayConditionBasedOn.length() > 0) {
                                            JSONObject ConditionModeObj = arrayConditionBasedOn.optJSONObject(0);
                                            strConditionBasedOn = ConditionModeObj.optString("name");
                                        }
                                        JSONArray jQuesGrpIdArray = jObjChecklistObj.optJSONArray("mro_quest_grp_id");
                                        JSONObject jobjQuesGrp = jObjChecklistObj.optJSONObject("mro_quest_grp_id");

                                        String strGroupName;
                                        // An empty group object files the question under the
                                        // localized "others" string; otherwise it goes under the
                                        // group's name.
                                        if (jobjQuesGrp.length() > 0) {
                                            strGroupName = jobjQuesGrp.getString("name");
                                        } else {
                                            strGroupName = mContext.getResources().getString(R.string.txt_others);
                                        }
                                        if (strAnsType.equalsIgnoreCase("suggestion") || strAnsType.equalsIgnoreCase("multiple_choice")) {
                                            // Here the options must be a JSON array; getJSONArray
                                            // throws when it is absent, which ends the parse
                                            // through the catch below.
                                            JSONArray strSuggestedIds = jObjChecklistObj.getJSONArray("value_suggested_ids");
                                            helper.insertChecklist(new CheckListBean(mOrderId, strActivityId, strAnsType, strChcklistQuestion, strSuggestedIds.toString(), strAnsCommon, strActivityTaskId, strGroupName, 0), strWOStatus);
                                        } else {
                                            helper.insertChecklist(new CheckListBean(mOrderId, strActivityId, strAnsType, strChcklistQuestion, "", strAnsCommon, strActivityTaskId, strGroupName, 0), strWOStatus);
                                        }
                                    }
                                }
                            }
                            // Runs once, after every returned work order is stored, and rebuilds
                            // the on-screen list from the database.
                            getQuestionsFromScheduler();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("Error", error.toString());
                    // No response body is available when the request failed before reaching the server
                    if (error.networkResponse == null) {
                        return;
                    }
                    // The server's JSON error body is read as UTF-8. A status_code of 404 in the
                    // body means this entry has no work order, so the screen skips to the next
                    // entry. An HTTP 401 starts a token refresh whose callback repeats this
                    // request. Other failures are only logged, and the progress bar stays visible.
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jObj = new JSONObject(responseBody);
                        if (jObj.optInt("status_code") == 404) {

                            progressBar.setVisibility(View.GONE);
                            // Example: a 404 at position 0 moves to 1, refreshes the bar and loads
                            // entry 1; if 1 is past the list end, moveToNextCheckList does
                            // nothing.
                            IteratePosition++;
                            SetBottomCompletedInspection(strUUID);
                            moveToNextCheckList();
                        } else {
                            if (error.networkResponse != null && error.networkResponse.statusCode == 401) {
                                refrechTokenForFragment.oAuthAuthendicationService();
                            }
                        }

                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }) {


                // Form fields for the POST: the model name, a domain that filters on one id, the
                // sort order, and the field list, which includes the nested checklist rows parsed
                // above.
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    param.put("model", "mro.order");
                    // For an id of 57 the domain string is [["id","=",57]].
                    param.put("domain", "[[\"id\",\"=\"," + MainCheckListIds + "]]");
                    param.put("groupby ", "[\"company_id\"]");
                    param.put("orderby", "date_planned DESC");
                    param.put("fields", "[\"id\",\"display_name\",\"cause\",\"date_scheduled\",\"state\",\"type_category\",\"priority\",\"equipment_seq\",\"asset_seq\",\"maintenance_type\",\"date_start_execution\",\"date_execution\",\"at_start_mro\",\"at_done_mro\",\"at_review_mro\",\"enforce_time\",\"reason\",\"is_qr_scan_at_start\",\"is_qr_scan_at_done\",\"is_corrective_qr_start\",\"is_corrective_qr_done\",\"is_sla_score_qr_start\",\"is_sla_score_qr_done\",\"is_incident_qr_start\",\"is_incident_qr_done\",\"is_nfc_scan_at_start\",\"is_nfc_scan_at_done\",\"is_corrective_nfc_start\",\"is_corrective_nfc_done\",\"is_sla_score_nfc_start\",\"is_sla_score_nfc_done\",\"is_incident_nfc_start\",\"is_incident_nfc_done\",\"issue_type\",\"checklist_json_data\",(\"task_id\", [\"id\"]),(\"maintenance_team_id\", [\"id\", \"name\"]),(\"equipment_location_id\", [\"id\", \"name\", \"path_name\"]),(\"employee_id\", [\"id\", \"name\"]),(\"equipment_id\", [\"id\", \"name\", \"customer_reference\"]),(\"asset_id\", [\"id\", \"name\", \"path_name\"]),(\"company_id\", [\"id\", \"name\"]),(\"help_desk_id\", [\"id\", \"name\"]),(\"pause_reason_id\", [\"id\", \"name\"]),[\"message_ids\", [\"id\"]],[\"parts_lines\", [\"id\"]],[\"check_list_ids\",[\"id\",\"answer_common\",\"answer_type\",(\"mro_activity_id\", [\"id\", \"name\"]),(\"mro_quest_grp_id\", [\"id\", \"name\"]),[\"value_suggested_ids\",[\"id\",\"value\"]]]]]");
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Request headers come from the shared APIHeaderData helper.
                    return APIHeaderData.constructHeaderData();
                }
            };

            // Volley's DefaultRetryPolicy takes a timeout in milliseconds, so 300000 allows five
            // minutes. A retry count of -1 means Volley never retries.
            sr.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(sr);
        } else {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }


    /**
     * Fetches checklist rows by id, fills blank answers from previously answered data, and
     * rewrites the local checklist table. Unlike callMORService, these rows also carry the enable
     * flag, parent id and condition name, using the twelve-argument CheckListBean constructor. It
     * makes no network check and does not refresh the screen afterwards.
     */
    public void callQuestionIds(final String strOrderId, final String strCheckListIds, final String mStatus, final JSONArray mWOAnsweredData) {
        String url = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + strCheckListIds;
        StringRequest sr = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist", "yyyy retr " + response);

                    JSONObject object = new JSONObject(response);
                    JSONArray array = object.optJSONArray("data");
                    // The cached checklist is cleared only when rows actually arrived, so an empty
                    // or failed response keeps the old rows.
                    if (array != null && array.length() > 0) {
                        helper.clearCheckListData();
                        if (array != null && array.length() > 0) {
                            for (int ind = 0; ind < array.length(); ind++) {
                                JSONObject jObjChecklistObj = array.getJSONObject(ind);
                                JSONObject jobjChecklist = jObjChecklistObj.optJSONObject("mro_activity_id");

                                String strChcklistQuestion = jobjChecklist.optString("name");
                                String strActivityId = jobjChecklist.optString("id");
                                String strAnsType = jObjChecklistObj.optString("answer_type");
                                String strAnsCommon = jObjChecklistObj.optString("answer_common");

                                // A blank answer is looked up in mWOAnsweredData by activity id.
                                // If several entries match, the last one wins. Example: id 12 with
                                // matches "4" then "5" stores "5".
                                if (strAnsCommon.equalsIgnoreCase("")) {
                                    if (mWOAnsweredData.length() > 0) {
                                        for (int i = 0; i < mWOAnsweredData.length(); i++) {
                                            JSONObject jObj = mWOAnsweredData.optJSONObject(i);
                                            if (jObj.optInt("mro_activity_id") == Integer.parseInt(strActivityId)) {
                                                strAnsCommon = jObj.optString("answer_common");
                                            }
                                        }
                                    }
                                }
                                if (strAnsType.equalsIgnoreCase("boolean")) {
                                    if (strAnsCommon.equalsIgnoreCase("true")) {
                                        strAnsCommon = "yes";
                                    } else {
                                        strAnsCommon = "no";
                                    }
                                }

                                // Every row from this endpoint is stored with task id "0".
                                String strActivityTaskId = "0";
                                JSONArray jQuesGrpIdArray = jObjChecklistObj.optJSONArray("mro_quest_grp_id");
                                JSONObject jobjQuesGrp = jObjChecklistObj.optJSONObject("mro_quest_grp_id");

                                String strGroupName;
                                if (jobjQuesGrp.length() > 0) {
                                    strGroupName = jobjQuesGrp.getString("name");
                                } else {
                                    strGroupName = mContext.getResources().getString(R.string.txt_others);
                                }

                                // Stored as 1 or 0. A missing or empty parent object leaves the
                                // parent id at 0, and only the first based_on entry's name is
                                // kept.
                                int isEnable = jObjChecklistObj.optBoolean("is_enable_condition") ? 1 : 0;
                                JSONObject JobjParentMode = jObjChecklistObj.optJSONObject("parent_id");
                                int strParentId = 0;
                                if (JobjParentMode != null && JobjParentMode.length() > 0) {
                                    strParentId = JobjParentMode.optInt("id");
                                }
                                JSONArray arrayConditionBasedOn = jObjChecklistObj.optJSONArray("based_on_ids");
                                String strConditionBasedOn = "";
                                if (arrayConditionBasedOn != null && arrayConditionBasedOn.length() > 0) {
                                    JSONObject ConditionModeObj = arrayConditionBasedOn.optJSONObject(0);
                                    strConditionBasedOn = ConditionModeObj.optString("name");
                                }

                                // Here the option array is re-serialized with toString before
                                // storage; the other types store an empty string.
                                if (strAnsType.equalsIgnoreCase("suggestion") || strAnsType.equalsIgnoreCase("multiple_choice")) {
                                    String strSuggestedIds = jObjChecklistObj.getJSONArray("value_suggested_ids").toString();
                                    helper.insertChecklist(new CheckListBean(strOrderId, strActivityId, strAnsType, strChcklistQuestion, strSuggestedIds, strAnsCommon, strActivityTaskId, strGroupName, 0, isEnable, strParentId, strConditionBasedOn), mStatus);
                                } else {
                                    helper.insertChecklist(new CheckListBean(strOrderId, strActivityId, strAnsType, strChcklistQuestion, "", strAnsCommon, strActivityTaskId, strGroupName, 0, isEnable, strParentId, strConditionBasedOn), mStatus);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("model", "mro.order.check.list");
                param.put("ids", strCheckListIds);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        sr.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }


    /**
     * Handles three views. The finish layout and the back icon both leave the screen. The Continue
     * button either leaves, when its label reads Close, or advances to the next inspection.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.layout_finish) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        } else if (view.getId() == R.id.img_inspection_details_back) {

            // Both branches go back; the multi-entry branch also logs first.
            if (helper.getCountofUUIDData(strUUID) == 1) {
                clearCachedMovetoBack();
            } else {
                Log.i("FRAGMENT_DETAILS", "yes");
                clearCachedMovetoBack();
            }

        } else if (view.getId() == R.id.btn_next_inspection) {
            // The Close label is set only by SetBottomCompletedInspection on the last entry, so it
            // marks the end of the walk-through.
            if (CommonHelper.textEqualsIgnoreCase(txtNextInspectionFinish, "Close")) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                // Raised before loading. Example: at position 1 of 3 a tap loads entry 2, whose
                // bar then shows Close.
                IteratePosition++;
                completeInspectionChecklist();
            }
        }
    }


    /**
     * True when the current entry requires a QR scan, NFC scan or photo at the end. A null model,
     * meaning nothing has loaded yet, gives false.
     */
    private boolean checkConfigurationEnabled() {
        if (model != null) {
            if (model.isQREnd() || model.isNFCEnd() || model.isPhotoEnd()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Required by InspectionCheckListAdapter's listener; clicks on its rows do nothing on this
     * screen.
     */
    @Override
    public void onClick(CheckListModel model) {
    }

    /**
     * Required by the completed-checklist adapter's listener; row clicks are ignored here.
     */
    @Override
    public void onClick(CheckListBean checkListBean) {

    }


    /**
     * The activity is null once the fragment is detached, so the back press is skipped then
     * instead of throwing.
     */
    private void clearCachedMovetoBack() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }


    /**
     * Adapter callback. A single-entry UUID leaves the screen; with more entries it only logs, and
     * the count is read but not used, so the fragment stays open.
     */
    @Override
    public void clearCached(View view) {
        if (helper.getCountofUUIDData(strUUID) == 1) {
            clearCachedMovetoBack();
        } else {
            Log.i("FRAGMENT_DETAILS", "yes");
            helper.getCountofUUIDData(strUUID);
        }
    }

    /**
     * Adapter callback that reveals the bottom bar and recomputes its state for the current
     * position.
     */
    @Override
    public void onClickButtonEnable() {
        layoutBottomContent.setVisibility(View.VISIBLE);
        SetBottomCompletedInspection(strUUID);
    }

    private void completeInspectionChecklist() {
        constructData();
    }


    /**
     * Loading the next entry is skipped for single-entry UUIDs, which have no next entry; for them
     * the finish layout is the way out.
     */
    private void constructData() {

        if (helper.getCountofUUIDData(strUUID) != 1) {
            moveToNextCheckList();
        }

    }


    /**
     * Binds every view and click handler, adds progress and info controls for multi-entry UUIDs,
     * and then starts the first load through moveToNextCheckList. It relies on helper and strUUID,
     * both set in onCreateView.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View v) {

        txtEquipmentName = v.findViewById(R.id.txt_inspection_asset_name);
        txtEquipmentSeq = v.findViewById(R.id.txt_inspection_equipment_seq);
        txtCategory = v.findViewById(R.id.category_title_txt);
        txtLocation = v.findViewById(R.id.location_txt);
        txtSchedulerName = v.findViewById(R.id.txt_scheduler_name);
        txtChecklistName = v.findViewById(R.id.txt_checklist_name);
        progressBar = v.findViewById(R.id.bar_value);
        txtCurrentInspectionName = v.findViewById(R.id.txt_current_inspection_name);
        txtNextInspectionName = v.findViewById(R.id.txt_next_inspection_name);
        txtNextInspectionFinish = v.findViewById(R.id.txt_next_inspection_finish);
        txtInspectionStatus = v.findViewById(R.id.txt_inspection_status);
        imgInspecitonComplete = v.findViewById(R.id.img_inspection_complete);
        img_info = v.findViewById(R.id.img_info);
        txtNoCheckList = v.findViewById(R.id.txt_no_checklist);
        recyclerView = v.findViewById(R.id.inspection_checklist);
        layoutFinish = v.findViewById(R.id.layout_finish);
        layoutFinish.setOnClickListener(this);
        btnNextInspection = v.findViewById(R.id.btn_next_inspection);
        btnNextInspection.setOnClickListener(this);
        layoutProgress = v.findViewById(R.id.layout_progress);
        txtInspectionPer = v.findViewById(R.id.txt_inspection_progress);
        txtInspectionPer.setVisibility(View.GONE);
        txtInspectionCount = v.findViewById(R.id.txt_inspection_count);
        progressInspection = v.findViewById(R.id.progress_inspection);
        // Assigns the static bottom-bar field that SetBottomCompletedInspection's callers reveal.
        layoutBottomContent = v.findViewById(R.id.bottom_content);

        ImageView imgBack = (ImageView) v.findViewById(R.id.img_inspection_details_back);
        imgBack.setOnClickListener(this);

        txt_actual_completed_timein = (TextView) v.findViewById(R.id.txt_actual_completed_timein);
        txt_actual_completed_timeout = (TextView) v.findViewById(R.id.txt_actual_completed_timeout);

        final TextView txtGeneralInfo = (TextView) v.findViewById(R.id.txt_order_general_info);
        generalInfoLinearLayout = (LinearLayout) v.findViewById(R.id.general_info_layout);
        generalTitleRelativeLayout = (RelativeLayout) v.findViewById(R.id.general_info_title);
        // Tapping the general-info title collapses or expands the section and swaps the arrow icon
        // to match generalInfoShow.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        // The percentage, counter and info icon appear only when the UUID holds more than one
        // inspection.
        if (helper.getCountofUUIDData(strUUID) > 1) {
            layoutProgress.setVisibility(View.VISIBLE);
            // Initial value only; SetBottomCompletedInspection later replaces it. Example:
            // position 0 with 4 entries gives (0 + 100) / 4 = 25.
            int a = ((IteratePosition + 100) / helper.getCountofUUIDData(strUUID));
            progressInspection.setProgress(a);
            txtInspectionPer.setText(a + "%");
            txtInspectionCount.setText(IteratePosition + 1 + "/" + helper.getCountofUUIDData(strUUID));
            img_info.setVisibility(View.VISIBLE);
            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads model when tapped; by then moveToNextCheckList, called at the end of
                    // initView, has normally set it.
                    showGroupListDialog(model.getStrScheduledName() + " (" + model.getStrEquipmentSpaceName() + ")", "", false);
                }
            });
        }
        moveToNextCheckList();
    }


    /**
     * True when the current entry requires a QR or NFC scan at start; model must already be set.
     */
    private boolean isScanNFCAvailableForStart() {

        if (model.isQRStart() || model.isNFCStart()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Shows the spinner, then starts the fetch through a Handler after a 5 ms delay. The Handler
     * is created inside runOnUiThread, so the request is queued from the main thread. The field
     * MainCheckListIds is read when the delayed task runs.
     */
    private void loadQuestionDetails() {

        progressBar.setVisibility(View.VISIBLE);
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callMORService(MainCheckListIds);
                    }
                }, 5);
            }
        });

    }


    /**
     * Shows the entry at IteratePosition and starts loading its work order. If the list is empty
     * or the position is past its end, nothing changes and no request is made. The pending upload
     * list is reset on every call, even then.
     */
    @SuppressLint("SetTextI18n")
    private void moveToNextCheckList() {

        uploadImageList = new ArrayList<>();
        ArrayList<InspectionListModel> mList = helper.getInspectionDetails("", true, strUUID, 0);
        if (mList.size() > 0 && IteratePosition < mList.size()) {
            model = mList.get(IteratePosition);
            txtEquipmentName.setText(model.getStrChecklistName());
            txtEquipmentSeq.setText(model.getStrEquipmentSpaceName() + " (" + model.getStrQrCode() + ")");
            txtLocation.setText(model.getStrEquipmentSpaceName());
            txtSchedulerName.setText(model.getStrScheduledName());
            txtChecklistName.setText(model.getStrChecklistName());
            strCommencesOn = model.getStrCommencesOn();
            // Only the converted start date is kept; it is not shown here.
            strCommencesOn = Utils.convertInspectionCommencesOn(strCommencesOn);
            txtCurrentInspectionName.setText(model.getStrEquipmentSpaceName() + " (" + model.getStrQrCode() + ")");
            MainCheckListIds= model.getChecklistId();
            // The second hyphen-separated part of the QR code selects the category. Example:
            // ABC-e-7 gives e, which means Equipment. ABC-s-7 gives Space. A code without a hyphen
            // shows "-".
            String strCategory = splitQRCode(model.getStrQrCode());
            if (!strCategory.equalsIgnoreCase("")) {
                if (strCategory.equalsIgnoreCase("e")) {
                    txtCategory.setText("Equipment");
                    strTypeCategory = "Equipment";
                } else {
                    txtCategory.setText("Space");
                    strTypeCategory = "asset";
                }
            } else {
                txtCategory.setText("-");
            }
            AssetId = model.getEquipmentId();
            LocationId = model.getSpaceId();
            isEnforce = model.isEnforceTime();
            InspectionScheduledId = model.getScheduledId();

            // Overwrites the checklist id assigned above with the work order id stored for this
            // entry's UUID; callMORService queries by this value.
            MainCheckListIds = helper.getWorkOrderId(model.getStrUUID()).getWOId();
            loadQuestionDetails();
        }
    }

    /**
     * Returns the second part of the code split on hyphens, or an empty string when there is no
     * hyphen. Example: "A-e-9" gives "e".
     */
    private String splitQRCode(String strQRCode) {
        String[] split = strQRCode.split("-");
        String strClientID = "";
        if (split.length > 1) {
            if (split.length != 0) {
                strClientID = split[1];
            }
        }
        return strClientID;
    }


    /**
     * Rebuilds checkList from the database as a flat list: each group header is followed by that
     * group's questions, looked up by mOrderId and OrderId. Example: groups Safety and Others give
     * a Safety header, its questions, an Others header, then its questions. It then shows either
     * the list or the no-checklist text, and always refreshes the bottom bar.
     */
    public void getQuestionsFromScheduler() {

        checkList = new ArrayList<>();
        List<String> stringList = helper.getAllGroups(mOrderId);
        for (int i = 0; i < stringList.size(); i++) {
            String strGrpName = stringList.get(i);
            // When Others is the only group, its header is added with a blank title.
            if (stringList.size() == 1) {
                if (strGrpName.equalsIgnoreCase("Others")) {
                    checkList.add(new Group(""));
                } else {
                    checkList.add(new Group(strGrpName));
                }
            } else {
                checkList.add(new Group(strGrpName));
            }
            List<CheckListBean> listBeans = helper.getAllGroupChecklist(mOrderId, strGrpName, true, OrderId);
            checkList.addAll(listBeans);
        }

        if (checkList.size() > 0) {
            txtNoCheckList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            LoadDataForeLayout();
        } else {
            txtNoCheckList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }

        // The bottom bar is revealed even when there are no questions, so the user can still
        // continue or close.
        layoutBottomContent.setVisibility(View.VISIBLE);
        SetBottomCompletedInspection(strUUID);
    }


    /**
     * Full-width dialog listing every inspection under the UUID. Its title is the scheduler name
     * of the entry at IteratePosition. The count text reads the field, not the parameter of the
     * same name, and is hidden anyway.
     */
    private void showGroupListDialog(String name, String strCountExcludes, boolean isView) {

        ArrayList<InspectionListModel> mlist = helper.getInspectionDetails("", true, strUUID, 0);
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.inspection_group_dialog);
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(layoutParams);

        RecyclerView rvGroupList = (RecyclerView) alertDialog.findViewById(R.id.rv_group_inspections);
        ImageView imgClose = (ImageView) alertDialog.findViewById(R.id.img_close);
        TextView txtName = (TextView) alertDialog.findViewById(R.id.txt_name);
        TextView txtNumberOfItems = (TextView) alertDialog.findViewById(R.id.txt_number_of_items);
        txtName.setText((mlist.get(IteratePosition).getStrScheduledName() != null) ? mlist.get(IteratePosition).getStrScheduledName() : "");
        txtNumberOfItems.setText((this.strCountExcludes != null) ? this.strCountExcludes : "");
        txtNumberOfItems.setVisibility(View.GONE);

        // The -1 passed with the list to the group adapter is handed over unchanged.
        InspectionGroupListAdapter inspectionGroupListAdapter = new InspectionGroupListAdapter(mlist, getContext(), -1);
        rvGroupList.setHasFixedSize(true);
        rvGroupList.setLayoutManager(new LinearLayoutManager(mContext));
        rvGroupList.setItemAnimator(new DefaultItemAnimator());
        rvGroupList.setAdapter(inspectionGroupListAdapter);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Inflates the layout and creates the database helper, token refresher and API helper that the
     * other methods depend on. It then copies the launch arguments into fields. The arguments must
     * exist and carry "uuid", since every database lookup filters on it. The UUID is also
     * published through a static ValidationUtils field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inspection_checklist_completed_view_details, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
        apiCall = new InspectionChecklistFragmentAPICall(ViewCompletedInspectionDetails.this, mContext);
        Bundle bundle = getArguments();
        strUUID = bundle.getString("uuid");
        strQrCode = bundle.getString("asset_seq");
        isStatusScreen = bundle.getBoolean("is_status_list", false);
        MaintenanceTeamId = bundle.getInt("MaintenanceTeamId", 0);
        strTeamStatus = bundle.getString("strStatus");
        strHXInspectionDate = bundle.getString("hx_inspection_date");
        strName = bundle.getString("name");
        strCountExcludes = bundle.getString("countExcludes");
        ValidationUtils.strGloablParentScheduledUUID = strUUID;
        return view;
    }

    /**
     * Marks the UUID's record with status 0 and leaves the screen before parsing. Then it takes
     * the first id in data as the created work order, stores it against the UUID and inspection
     * date, and raises an alarm for it when isAbnormal is set. A parse failure is only printed;
     * the status update and navigation have already happened.
     */
    @Override
    public void onInspectionSchedulerdResponse(String response) {

        Log.i("CREATED_WO_RESPONSE", response);
        helper.updateWOOrderStatus(0, strUUID, strHXInspectionDate);
        clearCachedMovetoBack();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            int mWOID = jsonArray.optInt(0);
            CreatedWOId = mWOID;
            helper.updateWOOrderIDStatus(strUUID, strHXInspectionDate, CreatedWOId);
            if (isAbnormal) {
                apiCall.callAlarmServiceAPI(CreatedWOId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Required by the API listener; team responses are not used here.
     */
    @Override
    public void onInspectionTeamResponse(String response) {

    }

    /**
     * Required by the API listener; dashboard responses are not used here.
     */
    @Override
    public void onInspectionDashboardResponse(String response) {

    }

    /**
     * Required by the API listener; the creation result is not used here.
     */
    @Override
    public void onCreateWOResponse(boolean isCreated) {

    }


    /**
     * Makes the root view focusable so it receives key events, then binds the views and starts the
     * first load through initView.
     */
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        v.setFocusableInTouchMode(true);
        v.requestFocus();
        v.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyC, KeyEvent event) {
                // Back is handled on key down only. The listener returns true for every key, so
                // the root view consumes all key events it receives.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyC == KeyEvent.KEYCODE_BACK) {
                    helper.getCountofUUIDData(strUUID);
                    clearCachedMovetoBack();
                }
                return true;
            }
        });
        initView(v);

    }

    /**
     * Custom alert dialog in which OK closes the dialog and leaves the screen. An mValue of 1
     * hides the No button, and any other value shows it. The dialog cannot be cancelled with back
     * or an outside touch. Exceptions are swallowed, and an OutOfMemoryError only requests garbage
     * collection.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(final Context context, String title, String message, int mValue) {
        try {
            final Dialog alertDialog;
            alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setting custom layout to dialog
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(layoutParams);
            // Set dialog title
            TextView txtTitle;
            txtTitle = (TextView) alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(title);
            TextView txtMessage;
            txtMessage = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(message);
            Button btnOk = (Button) alertDialog.findViewById(R.id.buttonAOK);
            Button btnNo = (Button) alertDialog.findViewById(R.id.button_cancel);
            btnNo.setText(context.getResources().getString(R.string.msg_no));


            if (mValue == 1) {
                btnNo.setVisibility(View.GONE);
            } else {
                btnNo.setVisibility(View.VISIBLE);
            }
            // OK is always visible; it is the only exit when mValue is 1.
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    clearCachedMovetoBack();
                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (Exception e) {


        } catch (OutOfMemoryError e) {

            System.gc();
        }
    }

    /**
     * Same dialog layout with End and Cancel buttons and a visible divider view. End closes the
     * dialog and leaves the screen; Cancel only closes the dialog. Errors are handled as in
     * showAlertDialog.
     */
    @SuppressLint("ResourceAsColor")
    public void showToClearCapturedInspectionData(final Context context, String title, String message) {
        try {
            final Dialog mDialog;
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // setting custom layout to dialog
            mDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(mDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(mDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            mDialog.show();
            mDialog.getWindow().setAttributes(layoutParams);
            // Set dialog title
            TextView txtTitle;
            txtTitle = (TextView) mDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(title);
            TextView txtMessage;
            txtMessage = (TextView) mDialog.findViewById(R.id.textViewAMessage);
            txtMessage.setText(message);
            Button btnOk = (Button) mDialog.findViewById(R.id.buttonAOK);
            Button btnNo = (Button) mDialog.findViewById(R.id.button_cancel);
            btnNo.setText(context.getResources().getString(R.string.cancel));
            // The End label is forced to upper case through setAllCaps.
            btnOk.setText("End");
            btnOk.setAllCaps(true);
            View view = (View) mDialog.findViewById(R.id.view);
            btnNo.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                    clearCachedMovetoBack();

                }
            });
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });

            mDialog.setCancelable(false);
            mDialog.show();

        } catch (Exception e) {


        } catch (OutOfMemoryError e) {

            System.gc();
        }
    }

    /**
     * Reset to an empty list at the start of every moveToNextCheckList call.
     */
    ArrayList<UploadModel> uploadImageList;

    /**
     * Called after a successful token refresh, started by a 401 in callMORService. It repeats the
     * work order fetch for the current MainCheckListIds.
     */
    @Override
    public void tokenResponse() {
        callMORService(MainCheckListIds);

    }
}
