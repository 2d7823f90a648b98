package com.telvavan.ppm.apicall;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.activity.result.d_2;

import com.android.volley.Response;
import com.telvavan.ppm.PPMUtils;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.utils.BgHdlThrdTask;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.OrdersBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Success listener for callScheduledPPMLists. It parses every scheduled week, stores work orders
 * in the database, and then persists the week list in the background.
 */
class PPMScheduleFragmentAPICall$1 implements Response.Listener<String> {
    final PPMScheduleFragmentAPICall fragment;

    public PPMScheduleFragmentAPICall$1(PPMScheduleFragmentAPICall call) {
        fragment = call;
    }

    // Entry points for the runnables posted from onResponse
    public static void callConfigAndLoadWeekList(PPMScheduleFragmentAPICall$1 listener) {
        listener.runConfigAndLoadWeekList();
    }

    public static void callInsertWeekPpmList(PPMScheduleFragmentAPICall$1 listener) {
        listener.runInsertWeekPpmList();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onResponse(String response) {
        // The list is replaced on every response, so weeks from an earlier response are not
        // carried over.
        PPMScheduleFragmentAPICall.setPpmModelLists(fragment, new ArrayList());
        try {
            JSONObject objMainResponse = new JSONObject(response);
            JSONArray jsonArray = objMainResponse.optJSONArray("data");
            // A missing or empty result still loads the configuration and tells the caller to
            // continue, but skips the database refresh of the week list.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    int ID = object.optInt("id");
                    String PPMNAME = object.optString("name");
                    JSONObject weekObj = object.optJSONObject("schedule_period_id");
                    String WeekName = weekObj.optString("name");
                    String strEndsOn = object.optString("ends_on");
                    String strWeek = object.optString("week");
                    boolean isServiceRequired = object.optBoolean("is_service_report_required");

                    String strCategoryType = object.optString("category_type");
                    JSONObject equipmentOBJ;
                    String equipmentID;
                    String equipmentName;
                    String strAssetLocation;
                    String strAssetCode;
                    String Category;
                    String strState;
                    String customerReference = "";

                    // A category type of "e" reads equipment fields and is stored as "equipment".
                    // Every other value is treated as a space and stored as "asset".
                    if (strCategoryType.equalsIgnoreCase("e")) {
                        equipmentOBJ = object.optJSONObject("equipment_id");
                        equipmentID = equipmentOBJ.optString("id");
                        equipmentName = equipmentOBJ.optString("name");
                        customerReference = equipmentOBJ.optString("customer_reference");
                        // A missing location_id makes strlocationOBJ null, and the next line
                        // throws a NullPointerException.
                        JSONObject strlocationOBJ = equipmentOBJ.optJSONObject("location_id");
                        strAssetLocation = strlocationOBJ.optString("path_name");
                        strAssetCode = object.optString("asset_code");

                        strState = object.optString("state");
                        Category = "equipment";

                    } else {
                        equipmentOBJ = object.optJSONObject("space_id");
                        equipmentID = equipmentOBJ.optString("id");
                        equipmentName = equipmentOBJ.optString("space_name");
                        strAssetLocation = equipmentOBJ.optString("path_name");
                        strAssetCode = object.optString("asset_code");
                        strState = object.optString("state");
                        Category = "asset";
                    }
                    String strperformedBy = object.optString("performed_by");
                    JSONObject teamOBJ = object.optJSONObject("maintenance_team_id");
                    String strTeamName = teamOBJ.optString("name");
                    int team_id = teamOBJ.optInt("id");
                    String strStartsOn = object.optString("starts_on");
                    String ends_on = object.optString("ends_on");
                    // ends_on is a date only. Appending 23:59:59 makes the order due at the last
                    // second of that day. For example, "2024-01-07" becomes "2024-01-07 23:59:59".
                    String ends_ONUTCDate = ends_on + " 23:59:59";
                    JSONObject orderOBJ = object.optJSONObject("order_id");
                    int order_id = orderOBJ.optInt("id");
                    String orderName = orderOBJ.optString("name");
                    String strOrderState = object.optString("order_state");
                    String strCategory_type = object.optString("category_type");

                    boolean isOnHoldRequested = object.optBoolean("is_on_hold_requested");
                    boolean onHoldApprovalReq = object.optBoolean("is_on_hold_approval_required");
                    String onHoldRejectReason = object.optString("on_hold_reject_reason");
                    String strONHoldEndDate = object.optString("on_hold_end_date");

                    // An empty on-hold end date is shown as "-". Otherwise it is converted from
                    // UTC to local time and then reformatted.
                    if (!strONHoldEndDate.equalsIgnoreCase("")) {
                        String amTime = Utils.convertUTCtoLocalTimeFormart(strONHoldEndDate);
                        strONHoldEndDate = PPMUtils.convertOnHoldEndDateFormat(amTime);
                    } else {
                        strONHoldEndDate = "-";
                    }

                    JSONObject taskOBJ = object.optJSONObject("task_id");
                    JSONArray checklistData = new JSONArray();
                    int taskID = taskOBJ.optInt("id");
                    // Only the task id is put in the array, so checkListIds is always a
                    // one-element JSON array such as "[17]". The "[]" default is never kept.
                    checklistData.put(taskID);

                    String checkListIds = "[]";

                    if(checklistData.length() > 0) {
                        checkListIds = checklistData.toString();
                    }

                    String maintenanceTeamId = teamOBJ.optString("id");

                    String maintenanceTeam = teamOBJ.getString("name");
                    if (maintenanceTeam.equalsIgnoreCase("false")) {
                        maintenanceTeam = "";
                    }
                    String priority = "";
                    priority = orderOBJ.optString("priority");
                    JSONObject employeeOBJ = orderOBJ.optJSONObject("employee_id");
                    String roomId = "";
                    if (employeeOBJ != null) {
                        roomId = employeeOBJ.optString("name");
                        if (roomId.equalsIgnoreCase("false")) {
                            roomId = "";
                        }
                    }
                    boolean isSynced = false;

                    // Any order state other than "ready" is marked as already synced. Only "done"
                    // marks the order as closed.
                    if (!strOrderState.equalsIgnoreCase("ready")) {
                        isSynced = true;
                    }
                    boolean isClosed = false;

                    if (strOrderState.equalsIgnoreCase("done")) {
                        isClosed = true;
                    }
                    String companyName = "";

                    JSONObject companyOBJ = orderOBJ.optJSONObject("company_id");
                    if (companyOBJ != null) {
                        companyName = companyOBJ.optString("name");
                        if (companyName.equalsIgnoreCase("false")) {
                            companyName = "";
                        }
                    }

                    boolean atStartMro = object.optBoolean("at_start_mro");
                    boolean atDoneMro = object.optBoolean("at_done_mro");
                    boolean atReviewMro = object.optBoolean("at_review_mro");

                    boolean enforce_time = object.optBoolean("enforce_time");
                    JSONObject PauseReasonObj = orderOBJ.optJSONObject("pause_reason_id");
                    String pause_reason;
                    String pause_reason_id;
                    String pause_reason_name;
                    if (PauseReasonObj != null && PauseReasonObj.length() > 0) {
                        pause_reason = orderOBJ.optString("reason");
                        pause_reason_id = PauseReasonObj.getString("id");
                        pause_reason_name = PauseReasonObj.getString("name");
                        if (pause_reason_name.equalsIgnoreCase("false")) {
                            pause_reason_name = "";
                        }

                    } else {
                        pause_reason = "";
                        pause_reason_id = "";
                        pause_reason_name = "";
                    }
                    boolean qrScanAtStart = object.optBoolean("qr_scan_at_start");
                    boolean qrScanAtDone = object.optBoolean("qr_scan_at_done");
                    boolean nfcScanAtStart = object.optBoolean("nfc_scan_at_start");
                    boolean nfcScanAtDone = object.optBoolean("nfc_scan_at_done");
                    String issue_type = "";
                    // Done orders take the issue type from the server. Open orders keep the value
                    // stored locally for the same order id, so local edits survive a re-download.
                    if (strOrderState.equalsIgnoreCase("done")) {
                        issue_type = orderOBJ.optString("work_permit_reference");
                    } else {
                        OrdersBean bean = PPMScheduleFragmentAPICall.getHelper(fragment).getOrderDetails("" + order_id);
                        if (bean != null && !bean.getStrIssueType().equalsIgnoreCase("")) {
                            issue_type = bean.getStrIssueType();
                            if (issue_type.equalsIgnoreCase("false")) {
                                issue_type = "";
                            }
                        }
                    }
                    JSONArray jsonArrayParts = orderOBJ.optJSONArray("parts_lines");
                    String extra_part_lines = "";
                    if (jsonArrayParts != null && jsonArrayParts.length() > 0) {
                        JSONArray lines = new JSONArray();
                        for (int l = 0; l < jsonArrayParts.length(); l++) {
                            JSONObject lineObj = jsonArrayParts.optJSONObject(l);
                            int line_id = lineObj.optInt("id");
                            lines.put(line_id);
                        }
                        extra_part_lines = lines.toString();
                    }
                    String jsonOrderData = orderOBJ.optString("checklist_json_data");
                    JSONArray arrJsonOrderData;
                    if (!jsonOrderData.equalsIgnoreCase("false") && !jsonOrderData.equalsIgnoreCase("")) {
                        // checklist_json_data arrives as a JSON string. The literal "false" and ""
                        // both mean "no data".
                        arrJsonOrderData = new JSONArray(jsonOrderData);
                    } else {
                        arrJsonOrderData = new JSONArray();
                    }
                    OrdersBean bean = new OrdersBean(order_id, orderName, "", maintenanceTeam, ends_ONUTCDate,
                            strOrderState, Category, strAssetLocation, priority, roomId, equipmentName,
                            "pm", "", "", isSynced, false, isClosed, companyName,
                            "" + taskID, equipmentID, strAssetCode, arrJsonOrderData.toString(),atStartMro,atDoneMro,atReviewMro,
                            maintenanceTeamId, "" + ID,enforce_time,false,pause_reason,pause_reason_id,pause_reason_name,qrScanAtStart,qrScanAtDone,false
                            ,false,false,false,false,false,nfcScanAtStart,nfcScanAtDone,false,false,false,false,false,false,
                            issue_type,extra_part_lines,equipmentID,strperformedBy,customerReference);

                    // Draft orders are not stored as work orders, but they are still added to the
                    // week list below.
                    if (!strOrderState.equalsIgnoreCase("draft")) {
                        PPMScheduleFragmentAPICall.getHelper(fragment).insertPPMWorkOrders(bean);
                    }
                    PPMListModel model = new PPMListModel(ID, PPMNAME, WeekName, strEndsOn, equipmentName, strAssetLocation,
                            strAssetCode, strState, team_id, strTeamName, strStartsOn, ends_on,
                            strperformedBy, order_id, orderName, strOrderState, strCategory_type, strWeek, taskID, checkListIds,
                            isServiceRequired,isOnHoldRequested,strONHoldEndDate,"","",onHoldApprovalReq,onHoldRejectReason);
                    PPMScheduleFragmentAPICall.getPpmModelLists(fragment).add(model);
                }
                // Inserting the full week list runs on a background thread. Its runnable then
                // posts the follow-up step, type 0, to the main looper.
                BgHdlThrdTask bgTask = new BgHdlThrdTask();
                bgTask.startBackgroundThread();
                bgTask.postTask(new ScheduleCallRunnable(this, 1));
                bgTask.stopBackgroundThread();
            }else{
                // The configuration request is asynchronous, so onScheduleResponse fires before
                // the configuration is stored.
                fragment.getPPMConfiguration();
                PPMScheduleFragmentAPICall.getApiCallBack(fragment).onScheduleResponse(true, "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(PPMScheduleFragmentAPICall.getCallContext(fragment), "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
            String log = d_2.l(new StringBuilder("\n Inspection Checklist API - JSON Convert Error"));
             Utils.writeFileOnSync("gofmpro_sync_info.txt", log, PPMScheduleFragmentAPICall.getCallContext(fragment));
           // The message is the text written to the sync log, so the caller can show or record it.
           PPMScheduleFragmentAPICall.getApiCallBack(fragment).onScheduleResponse(false, log);


        }
    }

    /**
     * Runs after the week list insert. It starts the configuration fetch, then loads one row per
     * non-zero task_id as the list that the checklist loop walks.
     */
    private void runConfigAndLoadWeekList() {

        fragment.getPPMConfiguration();
        // GROUP BY task_id ensures each task's checklist is downloaded once, even when several
        // weeks share the task. Rows with task_id 0 have no checklist.
        String sqlQuery = "SELECT * FROM tbl_scheduled_week_ppm WHERE task_id != 0 GROUP BY task_id";
        fragment.getPPMSheduledOrders = PPMScheduleFragmentAPICall.getHelper(fragment).getWeekPPMList(sqlQuery);
        PPMScheduleFragmentAPICall.getApiCallBack(fragment).onScheduleResponse(true, "");
    }

    /**
     * Runs on the background thread. The database insert happens here, and the next step is posted
     * to the main thread. It must finish before getWeekPPMList reads the table.
     */
    private void runInsertWeekPpmList() {

        PPMScheduleFragmentAPICall.getHelper(fragment).insert52WeekPPM(PPMScheduleFragmentAPICall.getPpmModelLists(fragment));
        new Handler(Looper.getMainLooper()).post(new ScheduleCallRunnable(this, 0));
    }
}
