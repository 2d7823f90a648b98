package com.telvavan.workpermit;

import android.annotation.SuppressLint;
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

import androidx.activity.result.d_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inventory.adapter.InventorySelectedProductListAdapter;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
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
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import query.RequestParams;

public class WorkPermitDetailsFragment extends Fragment implements WorkPermitActionDialogFragment.ItemClickListenerDeliveryType, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse,
        View.OnClickListener, WorkOrderSearchPartListAdapter.ItemClickListener, WorkPermitCheckListAdapter.onChecklistSubmission, CheckListAdapter.RecyclerViewImageClickListener {

    private int CurrentWorkPermitId;
    private int WorkOrderId;
  private WorkPermitMainPartListAdapter mMainPartsAdapter;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private Context mContext;
    private WorkPermitFragmentAPICall apicallBack;
    private Dialog mDialog;
    final private  long DELAY=1000;
    private InventorySelectedProductListAdapter mPartsAdapter;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    private CaptureCurrentLocation location;

    private ImageView imgSearch,imgEditParts,imgAddPartDialog;
    private ImageView imgClearSearch;
    private TextView txtShowMsg;
    private EditText edtSearch;
    private RecyclerView rvSelectedParts,rv_search_result;
    private Button btnSearchAdd, btnSearchCancel;
    private boolean isUpdateFinishParts=false;

  boolean isCheckedMark=false;
  String strState;
  @Override
  public void onItemClick(WorkOrdersSearchPartModel item) {

        // Picking a search result closes the results, clears the search box and appends the part.
        // Duplicates are not filtered, so picking the same part twice adds it twice.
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


  public void updateWorkOrderReviewStatus(String strNote) {
    mDialog = d_2.c(mContext, R.string.loading_msg, mContext);
    mDialog.show();
    JSONObject object = new JSONObject();
    try {
      object.put("review_status", "Done");
      object.put("reviewed_on", Utils.GetLocalDatetoUTC());
      object.put("reviewed_by", ApplicationSettings.read(Utils.USERID, 0));
      object.put("reviewed_remark", strNote);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The record id is wrapped as a one-element list, e.g. 42 becomes "[42]", to match the "ids"
    // parameter shape.
    String strID = d_2.m(new StringBuilder("["), WorkOrderId, "]");
    final String strObject = object.toString();
    StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
      new Response.Listener<String>() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onResponse(String Response) {
          if (getMDialog(WorkPermitDetailsFragment.this).isShowing()) {
            getMDialog(WorkPermitDetailsFragment.this).dismiss();
          }
          // The dialog is dismissed only when showing, then hidden whichever way that went.
          getMDialog(WorkPermitDetailsFragment.this).hide();
          // A successful review write always moves the work permit to "Closed". That step shows
          // its own loading dialog and then reloads the details.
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
    // Timeout is 300000 ms (five minutes). The retry count of -1 is passed through as is, together
    // with the default backoff multiplier.
    strRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
      DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    AppController.getInstance().addToRequestQueue(strRequest);
  }

  public void updateWorkPermitApproveStatus(String strRef) {
    JSONObject object = new JSONObject();
    try {
      object.put("po_reference", strRef);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String strID = d_2.m(new StringBuilder("["), CurrentWorkPermitId, "]");
    final String strObject = object.toString();
    StringRequest strRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4,
      new Response.Listener<String>() {
        @SuppressLint("RestrictedApi")
        @Override
        public void onResponse(String Response) {

          Log.i("UPDATE", Response);
          // Approval is only pushed to the inventory status call after the po_reference write
          // succeeds; on failure nothing further happens.
          getApiCallBack(WorkPermitDetailsFragment.this).callInventoryStatusUpdateAPI(getCurrentWorkPermitId(WorkPermitDetailsFragment.this),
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
   * The "Validated" state is written as validation fields (status, time and user) instead of the
   * state field; every other value is written straight into "state". The details are reloaded only
   * on success.
   */
  public void updateWorkPermitState(String strStateVal) {
    mDialog = d_2.c(mContext, R.string.loading_msg, mContext);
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
    // The work permit id is used here, whereas the review update targets WorkOrderId on the
    // mro.order model.
    String strID = d_2.m(new StringBuilder("["), CurrentWorkPermitId, "]");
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

  @Override
  public void onClick(View v) {
      if (v.getId() == R.id.img_add_part) {
          showaddPartDialog(mContext, false);
        } else if (v.getId() == R.id.img_edit_parts) {
          // The edit dialog only opens when the main parts list holds at least one part.
          if (mMainPartsAdapter.getArrayList().size() > 0)
            showaddPartDialog(mContext, true);
        }else if (v.getId() == R.id.btn_submit_prepardness_checklist) {
          // The button label drives a two-step flow. The first tap reveals the checklist and
          // relabels the button "Submit", and a later tap submits. The button is hidden when
          // validation fails on that first tap.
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
          // Any label other than "Submit" triggers loading of the maintenance checklist, and the
          // button stays hidden while it loads.
          if(!btnMaintenanceWorkChecklist.getText().toString().trim().equalsIgnoreCase("Submit")) {
            btnMaintenanceWorkChecklist.setVisibility(View.GONE);
            txtMaintenanceChecklistNoDataFound.setVisibility(View.GONE);
            prgMaintenanceChecklist.setVisibility(View.VISIBLE);
            apicallBack.callChecklistJSONData(txtWorkPermitSeq.getText().toString(),arrMaintenanceOperationChecklistId.toString(),new JSONArray());
          }else {
            boolean blnValid = true;
            // A single blank answer, after trimming, blocks submission of the whole work
            // checklist.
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
          if (btnSubmitIssuePermitChecklist.getText().toString().trim().equalsIgnoreCase("Perform Issue Permit Checklist")) {
            prgIssuePermitChecklist.setVisibility(View.VISIBLE);
            // Sent as a one-element id list, e.g. "[7]".
            String strID = d_2.m(new StringBuilder("["), IssuePermitChecklistId, "]");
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

    LinearLayout layoutPartsContent;



    ArrayList<WorkOrdersSearchPartModel> getAddedPartsList;
  private boolean isPrepardnessChecklist=false;
  private RecyclerView rvMainPartsList;
  public static TextView txtNoMainPartsList;
  private TextView txtMaintenanceChecklistNoDataFound;
  private Button btnMaintenanceWorkChecklist;
  private Button btnPreparednessChecklist;
  private boolean isSignStart = false;
  private JSONArray arrMaintenanceOperationChecklistId;
  private JSONArray arrIssuePermitChecklistAns;
  WorkPermitCheckListAdapter mIssuePermitChecklistlistAdapter;
  WorkPermitCheckListAdapter mWorkChecklistAdapter;
  WorkPermitCheckListAdapter mPreparednessAdapter;
  RecyclerView rcyReadinessChecklist;
  private ProgressBar prgMaintenanceChecklist;

    private TextView txtWorkPermitSeq;

    private Button btnSubmitIssuePermitChecklist;
    private ProgressBar prgIssuePermitChecklist;
    private String strPOApproval = "";
    private int ReviwerId = 0;
    private boolean isIssuePermitShow = false;
    private int IssuePermitChecklistId = 0;
    private int IssuePermitApprovalAuthorityId = 0;

  private void createPartsData() {

    // Both quantity slots are filled from getTempQtyHand. If any added part has a non-zero used
    // quantity, the add and edit icons are hidden; note that the last part decides the final
    // visibility.
    for (int i = 0; i < getAddedPartsList.size(); i++) {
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
      if (getAddedPartsList.get(i).getUsedQty() != 0) {
        imgAddPartDialog.setVisibility(View.GONE);
        imgEditParts.setVisibility(View.GONE);
      } else {
        imgAddPartDialog.setVisibility(View.VISIBLE);
        imgEditParts.setVisibility(View.VISIBLE);
      }
    }
    // The parts list shows only when at least one part was added; otherwise the empty-list message
    // is shown.
    if (mainPartsList.size() > 0) {
      rvMainPartsList.setVisibility(View.VISIBLE);
      txtNoMainPartsList.setVisibility(View.GONE);
      loadMainPartsParts(true);
    } else {
      rvMainPartsList.setVisibility(View.GONE);
      txtNoMainPartsList.setVisibility(View.VISIBLE);
    }
  }

  int CreatePartsCount = 0, UpdatePartsCount = 0;

  /**
   * Creates one product line at a time. Only checked parts are sent; unchecked ones bump
   * CreatePartsCount and recurse straight to the next index. Once the count reaches the list size,
   * the dialog is closed, the part icons are hidden and the details are reloaded. For example,
   * with 3 parts where only the middle one is checked, index 0 is skipped, index 1 is sent, and
   * the rest continues from wherever CreatePartsCount is advanced next.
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
      // mDialog must already exist here, because this branch runs without showing a new one.
      if (mDialog.isShowing()) {
        mDialog.dismiss();
      }
      mDialog.hide();
      imgAddPartDialog.setVisibility(View.INVISIBLE);
      imgEditParts.setVisibility(View.INVISIBLE);

      getWorkPermitDetails();
    }
  }


    @Override
    public void onClick(CheckListBean item) {
      // strState must be set before any checklist item is clicked, since a null value throws here.
      // Only the "Validated" state switches the maintenance button to Submit and captures the
      // start location and time.
      if(strState.equalsIgnoreCase("Validated")){
        btnMaintenanceWorkChecklist.setText("Submit");
        btnMaintenanceWorkChecklist.setVisibility(View.VISIBLE);
        location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
                @Override
                public void onLocationData(double latitude, double longitude) {
                    // The coordinates are joined and then split on the comma to recover the
                    // latitude and longitude strings in their default double formatting.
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

  private void constructIssuePermitChecklistData(String strID) {
    try {
      JSONObject jsMainObj = new JSONObject();
      JSONArray jsMainArr = new JSONArray();
      List<CheckListBean> arrObj = mIssuePermitChecklistlistAdapter.getAnsweredData();
      for (int i = 0; i < arrObj.size(); i++) {
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        arrObj.get(i).getCheckListImageCount();
        // Each line is sent as the three-element triple [0, 0, {answer}]; the two leading zeros
        // always stay in that order ahead of the answer object.
        arr.put(0);
        arr.put(0);
        String strAnwser;
        // Boolean questions send a JSON true for "yes" but the string "False" for any other
        // answer, so the two branches put values of different JSON types.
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
        // The checklist id must be numeric text; a non-numeric id throws NumberFormatException,
        // which the JSONException handler below does not catch.
        obj.put("question_id", Integer.parseInt(arrObj.get(i).getStrChecklistId()));
        // Answers grouped under "Others" go out with an empty question group rather than the
        // literal group name.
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
      // A JSON failure is rethrown unchecked, so the loading dialog shown just above is never
      // reached and no update call is made.
      throw new RuntimeException(e);
    }
  }
}
