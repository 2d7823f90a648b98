package com.telvavan.workpermit;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;
import com.telvavan.workpermit.model.WorkPermitUtils;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPermitDetailsFragment extends Fragment implements WorkPermitActionDialogFragment.ItemClickListenerDeliveryType,
        WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission,CheckListAdapter.RecyclerViewImageClickListener {

    public static TextView txtNoMainPartsList;
    String strState;
    String duplicate_status = "";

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
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataJSONObject = dataArray.optJSONObject(i);
                            int id = dataJSONObject.optInt("id");

                            // Each record in "data" overwrites the same fields and views. With
                            // several matches for the UUID, the last record is what remains on
                            // screen.
                            setCurrentWorkPermitId(WorkPermitDetailsFragment.this, dataJSONObject.optInt("id"));

                            String pwssd = dataJSONObject.optString("name");
                            String planned_start_time = dataJSONObject.optString("planned_start_time");
                            // The UTC timestamp is first converted to local time and then
                            // formatted for display. Both steps must run in this order.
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
                            setIssuePermitChecklistId(WorkPermitDetailsFragment.this, issue_permit_checklist_id.optInt("id"));

                            JSONArray issuePermitChecklistLines = dataJSONObject.optJSONArray("issue_permit_checklist_lines");
                            setArrIssuePermitChecklistAns(WorkPermitDetailsFragment.this, issuePermitChecklistLines);

                            String state = dataJSONObject.optString("state");
                            strState = dataJSONObject.optString("state");
                            // strState is what the operation sheet sees, while the local state
                            // drives the visibility rules below. They match except when an
                            // approved permit without a preparedness checklist is shown as
                            // prepared. In that case both are overwritten so the "Prepared" branch
                            // decides the buttons.
                            if(strState.equalsIgnoreCase("validated")){
                                // A validated permit whose work order is done takes the order
                                // state "done" for display. The local state stays "validated", so
                                // the button logic still uses the "Validated" branch.
                                if(dataJSONObject.optString("order_state").equalsIgnoreCase("done")){
                                    strState = dataJSONObject.optString("order_state");
                                }
                            } else if(strState.equalsIgnoreCase("Authorized")){
                                // An "Authorized" permit is shown with the "Approve" action label.
                                // Only strState changes here, so the visibility chain below still
                                // sees "Authorized" and falls to its final else.
                                strState = "Approve";
                            } else if(strState.equalsIgnoreCase("Approved") && !isPrepardnessChecklist(WorkPermitDetailsFragment.this)){
                                // Without a preparedness checklist an approved permit is shown as prepared
                                strState = "Prepared";
                                // duplicate_status keeps the real server status so the status
                                // label below still reads "Approved" while the buttons follow the
                                // "Prepared" rules. The field is never reset when the record is
                                // not in this branch, so a value from an earlier load stays set.
                                duplicate_status = "Approved";
                                state = strState;
                            }
                            // The issue-permit section is hidden only for "Requested" and
                            // "Approved". This check runs after the rewrite above, so an approved
                            // permit without a preparedness checklist arrives here as "Prepared"
                            // and shows the section.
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

                            // The checks below are compared case-insensitively against the
                            // possibly rewritten state. The operation icon becomes VISIBLE or
                            // GONE, and the add-part icon becomes INVISIBLE, which keeps its
                            // layout space.
                            if (state.equalsIgnoreCase("Requested")) {
                                // An id of 0 means no approval authority is assigned, because
                                // optInt returns 0 for a missing id. Without an authority anyone
                                // may act. Otherwise only a user passing isApprovalAt for that id
                                // sees the actions.
                                if (approval_authority_id.optInt("id") == 0) {
                                    getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                } else {
                                    if (isApprovalAt(WorkPermitDetailsFragment.this, approval_authority_id.optInt("id"))) {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                        getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                        getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else if (state.equalsIgnoreCase("Issued Permit")) {
                                // For an issued permit the EHS authority gates the operation icon
                                // the same way, and isOperationDisplayed(true) must also allow it.
                                // The add-part icon is always hidden here.
                                if (ehs_authority_id.optInt("id") == 0) {
                                    if (isOperationDisplayed(WorkPermitDetailsFragment.this, true)) {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    } else {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                    }
                                } else {
                                    if (isApprovalAt(WorkPermitDetailsFragment.this, ehs_authority_id.optInt("id"))) {
                                        if (isOperationDisplayed(WorkPermitDetailsFragment.this, true)) {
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
                                // isOperationDisplayed(false) allows it.
                                if (dataJSONObject.optString("order_state").equalsIgnoreCase("done")) {
                                    if (isOperationDisplayed(WorkPermitDetailsFragment.this, false))
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    else
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                }else{
                                    getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                }
                                // The module list is read from stored settings. Holding the
                                // "wp_workpermit_onhold" sub-module under "Work Permit" makes the
                                // operation icon visible even when the check above hid it. Nothing
                                // here hides it again.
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
                                // A prepared permit with an issue-permit checklist already set
                                // offers no operation. Without one, the issue-permit approval
                                // authority gates it. An id of 0 means none is assigned, and then
                                // the icon is shown to everyone.
                                if (getIssuePermitChecklistId(WorkPermitDetailsFragment.this) != 0) {
                                    getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                    getImgAddPartDialog(WorkPermitDetailsFragment.this).setVisibility(View.INVISIBLE);
                                } else {
                                    if (getIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment.this) == 0) {
                                        getImgOperation(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                    } else {
                                        if (isApprovalAt(WorkPermitDetailsFragment.this, getIssuePermitApprovalAuthorityId(WorkPermitDetailsFragment.this))) {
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

                            // optJSONObject yields null when order_id is absent. An empty object
                            // means no linked work order, and then the order-related views keep
                            // their previous text.
                            JSONObject order_id = dataJSONObject.optJSONObject("order_id");
                            if (order_id.length() > 0) {
                                setWorkOrderId(WorkPermitDetailsFragment.this, order_id.optInt("id"));
                                getTxtOrderSeq(WorkPermitDetailsFragment.this).setText(order_id.optString("name"));
                                // The first letter of the server state is capitalised, for example
                                // "done" becomes "Done". "in_progress" is mapped to "In Progress"
                                // because capitalising alone would keep the underscore. An empty
                                // state would make substring(0, 1) throw.
                                getTxtOrderStatus(WorkPermitDetailsFragment.this).setText(order_id.optString("state").substring(0, 1).toUpperCase() + order_id.optString("state").substring(1));
                                if (order_id.optString("state").equalsIgnoreCase("in_progress"))
                                    getTxtOrderStatus(WorkPermitDetailsFragment.this).setText("In Progress");
                                getTxtReviewerRemarks(WorkPermitDetailsFragment.this).setText(order_id.optString("reviewed_remark"));
                                // The server sends the literal string "false" for unset fields. It
                                // is shown as "-", and unset dates are skipped.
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
                                // The done-by name is shown only once the order is done. Before
                                // that the field shows "-".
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
                            // A non-empty duplicate_status means the displayed state was rewritten
                            // above. The status text then comes from the real server status, not
                            // from the rewritten one.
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
                            getTxtDuration(WorkPermitDetailsFragment.this).setText(invokeConvertDecimalToHours(WorkPermitDetailsFragment.this, dataJSONObject.optString("duration")));

                            JSONObject reviewer = dataJSONObject.optJSONObject("reviewer_id");
                            getTxtReviewer(WorkPermitDetailsFragment.this).setText(reviewer.optString("name"));
                            setReviwerId(WorkPermitDetailsFragment.this, reviewer.optInt("id"));

                            // Order checklist lines take priority. The stored JSON answers are
                            // sent along with them. The JSON-data path is used only when no lines
                            // exist but saved answers do.
                            JSONArray arrLines = order_id.optJSONArray("check_list_ids");

                            JSONObject jsonMaintenanceTask = dataJSONObject.optJSONObject("task_id");
                            // The task id is placed in a one-element array, for example task 42
                            // gives "[42]". With no task, optInt yields 0, so the array is "[0]",
                            // never the "[]" default.
                            JSONArray tempTask = new JSONArray();
                            // The maintenance checklist id array is replaced on every load, so ids
                            // from a previous load do not pile up.
                            setArrMaintenanceOperationChecklistId(WorkPermitDetailsFragment.this, new JSONArray());
                            int task_idss = jsonMaintenanceTask.optInt("id");
                            tempTask.put(task_idss);
                            getArrMaintenanceOperationChecklistId(WorkPermitDetailsFragment.this).put(task_idss);
                            String CHECKLIST_IDS = "[]";
                            if (tempTask.length() > 0)
                                CHECKLIST_IDS = tempTask.toString();

                            JSONArray arrChecklistJSONData;
                            // "false" or an empty value means no saved checklist answers. Any
                            // other value must be a JSON array string, or the constructor throws
                            // JSONException into the catch below.
                            String CHECKLIST_JSON_DATA = order_id.optString("checklist_json_data");
                            if (CHECKLIST_JSON_DATA.equalsIgnoreCase("false") || CHECKLIST_JSON_DATA.equalsIgnoreCase("")) {
                                arrChecklistJSONData = new JSONArray();
                            } else
                                arrChecklistJSONData = new JSONArray(CHECKLIST_JSON_DATA);


                            if (arrLines != null && arrLines.length() > 0) {
                                getApiCallBack(WorkPermitDetailsFragment.this).callMaintenanceChecklist(CHECKLIST_IDS, arrChecklistJSONData, arrLines);
                            } else if (arrChecklistJSONData.length() > 0) {
                                getApiCallBack(WorkPermitDetailsFragment.this).callChecklistJSONData(getTxtWorkPermitSeq(WorkPermitDetailsFragment.this).getText().toString(), CHECKLIST_IDS, arrChecklistJSONData);
                            }

                            final JSONArray checklistArray = order_id.optJSONArray("preparedness_checklist_lines");
                            // Preparedness line ids are collected, for example lines 5 and 7 give
                            // "[5,7]". The readiness call is skipped when the list is empty.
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
                                getApiCallBack(WorkPermitDetailsFragment.this).callReadinessChecklist(CHECKLISTIDS, getTxtOrderStatus(WorkPermitDetailsFragment.this).getText().toString(), checklistArray);
                            else
                                Log.d("CHEKCLIST_IDS ", "" + CHECKLISTIDS);

                            JSONArray parts_lines = dataJSONObject.optJSONArray("parts_lines");
                            // The parts list is rebuilt on each load. Both quantities are read
                            // from parts_qty, so the used quantity starts equal to the planned
                            // quantity.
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
                            // getString throws when po_reference is missing. That aborts the rest
                            // of the load into the catch block, which only closes the progress
                            // dialog.
                            getTxtPOReference(WorkPermitDetailsFragment.this).setText(dataJSONObject.getString("po_reference"));
                            if (dataJSONObject.getString("po_reference").equalsIgnoreCase("false")) {
                                getTxtPOReference(WorkPermitDetailsFragment.this).setText("-");
                            }
                        }

                        // When there are no parts lines, the empty-parts label replaces the list.
                        // The adapter is reloaded in either case.
                        if (getMainPartsList(WorkPermitDetailsFragment.this).size() > 0) {
                            getRvMainPartsList(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                            txtNoMainPartsList.setVisibility(View.GONE);
                        } else {
                            getRvMainPartsList(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                            txtNoMainPartsList.setVisibility(View.VISIBLE);
                        }
                        invokeLoadMainPartsParts(WorkPermitDetailsFragment.this);

                        // The progress dialog is closed on every exit path: success, empty data,
                        // parse failure and network error.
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
                    // Any error body that parses as JSON is treated as "no data". The user is told
                    // so and the screen is closed. getActivity() is checked because the fragment
                    // may already be detached.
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
                // The query selects the work permit whose uuid equals the stored one. Blank lists
                // nest related records and their fields, so each key read in onResponse must be
                // listed here.
                final Map<String, String> params = query.RequestParams.createParams("model", "mro.work_permit");
                params.put("domain", "[[\"uuid\",\"=\",\"" + getStrUUID(WorkPermitDetailsFragment.this) + "\"]]");

                // Nested tuples name a related record and its sub-fields. Bracketed entries name
                // line collections. check_list_ids and preparedness_checklist_lines are requested
                // under order_id, which is why they are read from order_id above.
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
                // Every call carries the shared authorization headers from APIHeaderData.
                return APIHeaderData.constructHeaderData();
            }
        };

        // The first argument is the socket timeout in milliseconds, so 300000 waits up to five
        // minutes for the response. A retry count of -1 leaves Volley no retry attempt, so a
        // timeout goes straight to the error listener.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    }
