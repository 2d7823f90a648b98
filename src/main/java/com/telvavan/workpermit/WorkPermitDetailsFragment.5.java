package com.telvavan.workpermit;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.inventory.adapter.InventorySelectedProductListAdapter;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.adapter.WorkPermitMainPartListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;

import crash.ExceptionReporter;
import query.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkPermitDetailsFragment extends Fragment implements View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener,
        WorkPermitActionDialogFragment.ItemClickListenerDeliveryType, CheckListAdapter.RecyclerViewImageClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse {

    private RecyclerView rv_search_result;
    private WorkOrderSearchPartListAdapter adapter;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    private String strStartDate, strLatitude, strLongitude;
    private InventorySelectedProductListAdapter mPartsAdapter;
    private RecyclerView rvSelectedParts;
    private WorkPermitFragmentAPICall apicallBack;
    private Context mContext;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    ArrayList<DataListvalue> listOfTeamIds;
    private RecyclerView rvMainPartsList;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private WorkPermitMainPartListAdapter mMainPartsAdapter;
    int CreatePartsCount;
    private boolean isReviewRequired;
    private boolean isEHSRequired;
    WorkPermitCheckListAdapter mWorkChecklistAdapter;
    private int WorkOrderId;

    @Override
    public void createWorkPermitResponse(String response) {

    }

    /**
     * use to upload the status of order
     *
     */
    private void getWorkOrdersData(String status) {

        JSONObject mainObjRequest = new JSONObject();
        JSONArray mainCheckListArray = new JSONArray();
        JSONArray mainDurationarray = new JSONArray();

        try {
            mainObjRequest.put("mro_id", WorkOrderId);
            mainObjRequest.put("state", "done");

            List<CheckListBean> checkListBeans = mWorkChecklistAdapter.getAnsweredData();

            // Each answered checklist item becomes one object in "checklist_json_data". An empty
            // answered list still sends an empty array.
            for (int indexCheckList = 0; indexCheckList < checkListBeans.size(); indexCheckList++) {
                // the checklist id is only parsed here; it is not part of the sent object
                new JSONObject().put("checklist_id", Integer.parseInt(checkListBeans.get(indexCheckList).getStrChecklistId()));

                JSONObject mainCheckListObj = new JSONObject();

                // The checklist type picks how "answer_common" is encoded. An unknown type throws
                // IllegalStateException. The catch below only handles JSONException, so this ends
                // the whole submission and nothing is uploaded.
                switch (checkListBeans.get(indexCheckList).getStrChecklistType()) {
                    case "boolean":
                        boolean isAnswer = true;

                        // Only "yes", in any letter case, counts as true. Anything else, including
                        // an empty answer, is sent as false and stored back as "no".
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
                        // An empty numeric answer is sent as 0. A non-empty value must parse as a
                        // double, or NumberFormatException ends the submission.
                        if (!checkListBeans.get(indexCheckList).getStrAnswer().equalsIgnoreCase(""))
                            strTextNumberAnswer = Double.parseDouble(checkListBeans.get(indexCheckList).getStrAnswer());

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
                        throw new IllegalStateException("Unexpected value: " + checkListBeans.get(indexCheckList).getStrChecklistType());
                }

                // The activity id is sent as the raw string, while "check_list_id" is fixed at 0.
                mainCheckListObj.put("mro_activity_id", checkListBeans.get(indexCheckList).getStrChecklistId());
                mainCheckListObj.put("check_list_id", 0);
                mainCheckListObj.put("answer_type", checkListBeans.get(indexCheckList).getStrChecklistType());

                mainCheckListObj.put("checklist_question", checkListBeans.get(indexCheckList).getStrQuestion());
                mainCheckListObj.put("checklist_question_header", checkListBeans.get(indexCheckList).getStrHeaderGroup());
                mainCheckListObj.put("value_suggested_ids", checkListBeans.get(indexCheckList).getStrSuggestion());

                mainCheckListObj.put("write_date", Utils.GetLocalDatetoUTC());

                JSONObject mObj = new JSONObject();
                // When no user is stored, the id falls back to 0 and the name to an empty string.
                mObj.put("id", ApplicationSettings.read(Utils.USERID, 0));
                mObj.put("name", ApplicationSettings.read(Utils.USERNAME, ""));

                mainCheckListObj.put("user_id", mObj);

                mainCheckListArray.put(mainCheckListObj);
            }


            // "check_list_ids" is always sent empty. The answers travel only in
            // "checklist_json_data".
            mainObjRequest.put("check_list_ids", new JSONArray());
            mainObjRequest.put("checklist_json_data", mainCheckListArray);

            // The end time is taken when the status is submitted. The start time, latitude and
            // longitude come from the fields set earlier, and they go out as they are, even when
            // null.
            String strEndDate = Utils.GetLocalDatetoUTC();

            JSONObject mObj = new JSONObject();

            mObj.put("start_date", strStartDate);
            mObj.put("mro_order_id", WorkOrderId);
            mObj.put("end_date", strEndDate);
            mObj.put("latitude", strLatitude);
            mObj.put("longitude", strLongitude);

            mainDurationarray.put(mObj);

            mainObjRequest.put("mro_timesheet_ids", mainDurationarray);

            // The signature upload is only queued here and runs on its own. The status upload
            // below does not wait for it, and neither request sees the other's result.
            SignatureUpload();

            Log.i("WORKPERMIT_WO_REQUEST", mainObjRequest.toString());
            apicallBack.uploadBulkOrdersStatusServer(mainObjRequest.toString(), WorkOrderId, status);

        } catch (JSONException e) {
            ExceptionReporter.getInstance().report(e);
            e.printStackTrace();
        }
    }
    /**
     * use to check the user is a user is a approver user or not.
     */
    private boolean isApproval(int userId) {
        // An empty team list always gives false. Otherwise the result is true as soon as one
        // entry's id equals the user id.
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
        // This uses the same membership test as isApproval, against the same team list.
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
     * Passing true returns isEHSRequired. Passing false returns isReviewRequired.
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

    private void loadMainPartsParts(boolean isReviewRequired) {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(WorkPermitDetailsFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
        // The review flag is passed to the adapter, which decides how main part rows behave.
        mMainPartsAdapter = new WorkPermitMainPartListAdapter(mContext, mainPartsList, isReviewRequired);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    private void loadRecylerview() {
        // Each load starts from a new empty list, so earlier search results are dropped.
        arrObj = new ArrayList<WorkOrdersSearchPartModel>();

        rv_search_result.setLayoutManager(new LinearLayoutManager(WorkPermitDetailsFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(mContext, arrObj, WorkPermitDetailsFragment.this);
        rv_search_result.setAdapter(adapter);
    }

    private void loadSelectedParts() {
        // This also starts from a new empty list, which clears parts chosen before.
        arrSelectedPartLists = new ArrayList<WorkOrdersSearchPartModel>();

        rvSelectedParts.setLayoutManager(new LinearLayoutManager(WorkPermitDetailsFragment.this.getActivity(), LinearLayoutManager.VERTICAL, false));
        mPartsAdapter = new InventorySelectedProductListAdapter(mContext, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);
    }

    public void SignatureUpload() {
        String URL = WebserviceEndpoints.CREATE_ATTACHMENT_URL;
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A successful response is expected to be a JSON array whose first
                            // element is the new attachment id.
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
                            // A timeout or a lack of connection leaves networkResponse null, so no
                            // error body is read.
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

                    // The signature bitmap is read when Volley builds the body, not when the
                    // request is queued.
                    Bitmap signatureBitmap = WorkPermitDetailsFragment.getMSilkySignaturePad(WorkPermitDetailsFragment.this).getSignatureBitmap();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 is ignored.
                    signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

                    byte[] b = baos.toByteArray();

                    // Base64.DEFAULT inserts a line break every 76 characters.
                    String image = Base64.encodeToString(b, Base64.DEFAULT);

                    mObjData.put("datas", image);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The attachment goes to the "ir.attachment" model, linked through res_model and
                // res_id to the current work permit.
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

        // The timeout is 500000 ms, about 8.3 minutes. With a retry count of -1, Volley has no
        // retries left after the first failure, so the error listener runs at once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * use to create a part line of the work permit
     */

    public void callCratePartsAPI(WorkOrdersSearchPartModel pMainPart, int CreatedInventoryId) {

        String posturl = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest postRequest = new StringRequest(Request.Method.POST, posturl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This counts parts lines created successfully, one per response. The next
                        // line is only started after the count is updated, so lines are created
                        // one at a time.
                        CreatePartsCount = CreatePartsCount + 1;
                        WorkPermitDetailsFragment.invokeCreatProductLines(WorkPermitDetailsFragment.this);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // The progress dialog is closed on any failure, so the user is not left
                        // waiting while the remaining part lines are skipped.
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
                    // The quantity sent is the temporary on-hand quantity held on the part model.
                    mObjData.put("parts_qty", pMainPart.getTempQtyHand());
                    mObjData.put("parts_uom", pMainPart.getUomId());
                    // The parts line is attached to the permit whose id is passed in by the
                    // caller.
                    mObjData.put("work_permit_id", CreatedInventoryId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Each call creates exactly one "mro.permit.parts.line" record.
                Map<String, String> params = RequestParams.hashMapOf("model", "mro.permit.parts.line");
                params.put("values", mObjData.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };


        // The timeout is 300000 ms, which is 5 minutes. With a retry count of -1, one failed
        // attempt goes straight to the error listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

}
