package com.telvavan.workpermit;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import com.telvavan.workpermit.adapter.WorkPermitCheckListAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.bottomsheet.WorkPermitActionDialogFragment;
import graphics.DrawableUtils;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import query.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows one work permit (CurrentWorkPermitId) with its readiness, work and
 * issue-permit checklists and a parts search. Permit status changes go through apicallBack, and
 * the strings passed there name the action and the resulting state.
 */
public class WorkPermitDetailsFragment extends Fragment implements WorkPermitActionDialogFragment.ItemClickListenerDeliveryType, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse, View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, CheckListAdapter.RecyclerViewImageClickListener {

    private Context mContext ;
    private Dialog mDialog;
    private int CurrentWorkPermitId;

    private ProgressBar prgIssuePermitChecklist;
    private RecyclerView rcyIssuePermitChecklist;
    private TextView txtIssuePermitChecklistNoData;

    private JSONArray arrIssuePermitChecklistAns;
    private JSONArray arrMaintenanceOperationChecklistId;
    /**
     * This flag tracks whether the issue-permit section is expanded. A successful issue-permit
     * submission resets it to false.
     */
    private boolean isIssuePermitShow = false;
    private WorkPermitFragmentAPICall apicallBack;
    private ImageView imgAddPartDialog;
    LinearLayout layoutPartsContent;
    private boolean isReviewRequired;
    private boolean isEHSRequired;
    // Add Parts Details
    private EditText edtSearch;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    private WorkOrderSearchPartListAdapter adapter;
    private ImageView imgClearSearch;

    private TextView txtPOReference, txtReviewer, txtReviewerRemarks, txtOrderStatus, txtNatureOfWork, txtJobTitle, txtType, txtOrderSeq, txtRequestor, txtNoTechnicians, txtPlannedStartTime, txtSecurityOffice, txtSpaceEquipmentDetails;
    private ImageView imgOperation;
    private LinearLayout generalInfoLinearLayout, approvalInfoLinearLayout;

    private boolean generalInfoShow = true;
    private boolean workInfoShow = false;
    private boolean vendorInfoShow= false;
    private boolean approvalInfoShow = false;
    private Button btnPreparednessChecklist, btnMaintenanceWorkChecklist;
    // CheckList
    RecyclerView rcyReadinessChecklist, rcyMaintenanceChecklist;
    ArrayList<CheckListBean> readinessList = new ArrayList<>();
    ArrayList<CheckListBean> maintenanceList = new ArrayList<>();
    WorkPermitCheckListAdapter mPreparednessAdapter, mWorkChecklistAdapter, mIssuePermitChecklistlistAdapter;

    LinearLayoutManager linearLayoutManager;
    LinearLayoutManager linearLayoutManagerMaintenance;

    private TextView  txtMaintenanceChecklist, txtPreparednessChecklist, txtReadinessNoData , txtMaintenanceChecklistNoDataFound;
    private Button btnSubmitIssuePermitChecklist;
    private TextView txtIssuePermitChecklist;
    /**
     * The id stays 0 until a checklist id is assigned.
     */
    private int IssuePermitChecklistId =0;
    String strState;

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

    public static void runConstructIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        // The issue-permit checklist is always requested with the fixed type "Issue_Permit".
        // onChecklistSubmitResponse matches on that same string.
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

    public static boolean checkOperationDisplay(WorkPermitDetailsFragment fragment, boolean z) {
        return fragment.isOperationDisplay(z);
    }

    public static Button getBtnSubmitIssuePermitChecklist(WorkPermitDetailsFragment fragment) {
        return fragment.btnSubmitIssuePermitChecklist;
    }

    public static TextView getTxtReadinessNoData(WorkPermitDetailsFragment fragment) {
        return fragment.txtReadinessNoData;
    }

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
     * This searches products by name and fills arrObj with the results. Volley runs the listeners
     * on the main thread, so the views are changed directly there.
     */
    public void getSerchResult(String searchText)
    {

        String model = "product.product";
        JSONArray domainArray = new JSONArray();
        // The domain holds two conditions that are sent together. The name must match searchText
        // case-insensitively through ilike, and the type must equal "product".
        JSONArray jsonArray = CommonHelper.buildJsonArray("name", "ilike", searchText);
        JSONArray jsonArray1 = new JSONArray();
        jsonArray1.put("type");
        jsonArray1.put("=");
        jsonArray1.put("product");
        domainArray.put(jsonArray);
        domainArray.put(jsonArray1);


        String strDomainData = domainArray.toString();
        Request request1 = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.ISEARCH_URL_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject jsonObj = null;
                        try {
                            jsonObj = new JSONObject(response);

                            JSONArray jsonArray = jsonObj.optJSONArray("data");
                            // Any non-empty "data" array switches the view to the results list. An
                            // empty array restores the parts layout and shows the no-result toast.
                            if (jsonArray.length() > 0) {

                                getProgressBarCyclic(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                Utils.hideKeyBoard(getActivity());
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject obj = jsonArray.optJSONObject(i);
                                    int productId = obj.optInt("id");
                                    String productName = obj.optString("name");
                                    int quantity = obj.optInt("qty_available");
                                    // Each product row is expected to carry uom_id as a JSON
                                    // object. The id inside it becomes the unit of measure stored
                                    // on the part model.
                                    int uomId=obj.optJSONObject("uom_id").optInt("id");

                                    // Every search hit starts with a quantity of 1 and a trailing
                                    // value of 0. The stock from qty_available is kept separately
                                    // as the third argument.
                                    setPartsModel(WorkPermitDetailsFragment.this, new WorkOrdersSearchPartModel(productId, productName, quantity, 1, uomId,0));
                                    // Hits are appended to arrObj and nothing here clears it
                                    // first. Results from earlier searches stay in the list unless
                                    // the caller empties it before searching.
                                    arrObj.add(getPartsModel(WorkPermitDetailsFragment.this));
                                }

                                layoutPartsContent.setVisibility(View.GONE);
                                getRvSearchResult(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                getImgSearch(WorkPermitDetailsFragment.this).setVisibility(View.GONE);
                                getImgClearSearch(WorkPermitDetailsFragment.this).setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();


                            } else {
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
                                // An error body is only there when the server answered. It is
                                // decoded as UTF-8 and parsed as JSON, and a body that is not JSON
                                // is logged and ignored.
                                String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                                JSONObject errorObj = new JSONObject(responseBody);
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                    }

                }) {
            // The body is form-encoded from this map. The domain is the JSON text built above, and
            // the model is fixed to "product.product".
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = RequestParams.buildParams("model", model);
                params.put("domain", strDomainData);
                // The fields list is sent as one string. The nested tuple asks for uom_id as an
                // object holding id and name, which is the shape read back as
                // obj.optJSONObject("uom_id").optInt("id").
                params.put("fields", "[\"id\",\"name\",\"qty_available\",(\"uom_id\", [\"id\", \"name\"])]");

                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // The timeout is 300000 ms, i.e. five minutes per attempt. Volley counts retries against
        // the second argument, and with -1 the first failure is already over the limit, so the
        // search is sent once and never retried.
        request1.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1.0F));
        AppController.getInstance().addToRequestQueue(request1);
    }

    @Override
    public void issuePermitChecklistResponse(ArrayList<CheckListBean> checklistResponseBeanArrayList) {
        try {
            String checklistType = "Work";
            if (checklistResponseBeanArrayList.size() > 0) {
                int result = 0;
                String strButtonText ="Submit";
                    // strState decides whether the issue-permit checklist can be answered. Only
                    // "Prepared" keeps the Submit button with mode 0; any other state passes mode
                    // 3 and hides the button. If strState is still null here, the exception is
                    // caught below and only logged.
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
                // This reuses the linearLayoutManagerMaintenance field, so it replaces the manager
                // the maintenance list was given. Each RecyclerView needs its own manager, and
                // only the most recent one is kept in the field.
                linearLayoutManagerMaintenance = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
                rcyIssuePermitChecklist.setLayoutManager(linearLayoutManagerMaintenance);
                rcyIssuePermitChecklist.setItemAnimator(new DefaultItemAnimator());
                // The cache size is set to the row count so every row's view is kept rather than
                // recycled. Answers entered in a row therefore stay on screen when it scrolls away
                // and back.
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
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }

    /**
     * Handles the result of a checklist submission and updates the permit status
     */
    @Override
    public void onChecklistSubmitResponse(String strResponse, String type) {
        // An empty response string is the only failure signal handled here. The dialog is
        // dismissed if showing and then hidden, so it ends up off screen either way.
        if (strResponse.equalsIgnoreCase(""))
        {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "Something went wrong.Please try again later", Toast.LENGTH_LONG).show();
        } else {
            // type says which checklist was submitted, and each one moves the permit with a
            // different action. "Prepared" maps to action_prepared, and "Issue_Permit" maps to
            // action_permit.
            if (type.equalsIgnoreCase("Prepared"))
            {
                apicallBack.callInventoryStatusUpdateAPI(CurrentWorkPermitId, "action_prepared", "Prepared");
            }else {
                // After an issue-permit submission the section is collapsed before the status
                // call. The list and the no-data text are hidden, the toggle flag is cleared and
                // the arrow is reset to point right.
                if (type.equalsIgnoreCase("Issue_Permit")) {
                    rcyIssuePermitChecklist.setVisibility(View.GONE);
                    txtIssuePermitChecklistNoData.setVisibility(View.GONE);
                    isIssuePermitShow = false;
                    btnSubmitIssuePermitChecklist.setVisibility(View.GONE);
                    txtIssuePermitChecklist.setCompoundDrawablesWithIntrinsicBounds(null, null, DrawableUtils.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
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
            // The incoming list is kept by reference as maintenanceList. An empty list builds no
            // adapter, so any adapter set earlier stays on the RecyclerView.
            maintenanceList = checklistResponseBeanList;
            if (checklistResponseBeanList.size() > 0) {
                int result = 0;
                String checklistType = "Work";
                // The work checklist gets mode 1 in "Validated". It also gets mode 1 in "Issued
                // Permit" when EHS is not required. Every other state gets mode 3, the same value
                // used elsewhere when no submit is offered.
                if(strState.equalsIgnoreCase("Validated")) {
                    result = 1;
                }else  if(strState.equalsIgnoreCase("Issued Permit") && !isEHSRequired){
                    result = 1;
                }else {
                    result = 3;
                }

                mWorkChecklistAdapter = new WorkPermitCheckListAdapter(checklistResponseBeanList, mContext, result,checklistType,this);
                linearLayoutManagerMaintenance = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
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
            readinessList = checklistResponseBeanList;
            // The readiness checklist defaults to mode 3 and gets mode 1 only in "Approved". Its
            // adapter is built even for an empty list, so no no-data view is switched here.
            int result = 3;
            if(strState.equalsIgnoreCase("Approved")){
                result = 1;
            }
            // This adapter reports its submissions with type "Prepared". onChecklistSubmitResponse
            // uses that type to send action_prepared.
            mPreparednessAdapter = new WorkPermitCheckListAdapter(checklistResponseBeanList, mContext, result,"Prepared",this);
            linearLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
            rcyReadinessChecklist.setLayoutManager(linearLayoutManager);
            rcyReadinessChecklist.setItemAnimator(new DefaultItemAnimator());
            rcyReadinessChecklist.setItemViewCacheSize(checklistResponseBeanList.size());
            rcyReadinessChecklist.setAdapter(mPreparednessAdapter);
            mPreparednessAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            RequestParamsBuilder.logException(e, new StringBuilder("ChecklistActivity err"), "Er");
        }
    }
}
