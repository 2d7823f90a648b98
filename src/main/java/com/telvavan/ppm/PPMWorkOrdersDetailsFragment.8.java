package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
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
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderMainPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.Group;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.ReasonTypeModels;
import com.telvavan.workorders.models.UploadModel;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener,
        CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener,
        APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI,
        PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {

    private View view;

    private TextView txtNoMainPartsList;

    private RecyclerView rvMainPartsList;

    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;

    private WorkOrderMainPartListAdapter mMainPartsAdapter;
    private ImageView imgAddPartDialog;
    private ImageView imgEditParts;

    public static List<CheckListBean> tempCheckList;
    boolean isUpdated = false;
    boolean AcceptStatus = false;
    Context context;
    OrdersBean bean;
    DatabaseHelper helper;
    UploadModel model;
    private WorkOrderSearchPartListAdapter adapter;
    ArrayList<ReasonTypeModels> arrlistOfReasonTypes;
    List<String> listOfReasonTypes;
    String strReason = "";
    private String strMissedReasonsList;

    String strOrderId;
    private boolean isMissedReasonFlag;
    private boolean isPerformMissedPPM;
    int orderUniqId;


    /**
     * Marks this order as assigned to the logged-in employee on the server. Only a success reply
     * updates the local database and the bottom container.
     */
    public void acceptWorkOrders() {
        int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        JSONObject datajson = new JSONObject();

        try {
            datajson.put("state", "assigned");
            datajson.put("employee_id", employeeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String values = datajson.toString();
        // The server expects ids as a JSON-style list even for one order, e.g. an id of 42 is sent
        // as "[42]".
        String ids = "[" + this.bean.getmId() + "]";

        int method = Request.Method.PUT;

        final String strIDs = ids;
        String url = WebserviceEndpoints.MYORDERS_STATUS_URL;
        StringRequest jsonObjectRequest = new StringRequest(method, url,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(final String response) {
                        // Only a body equal to "true" (any case) counts as accepted. Any other
                        // body leaves the local order state unchanged.
                        if (response.equalsIgnoreCase("true")) {
                            if (PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                                PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                            }
                            PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();

                            // Writes the local copies of the new assignee, accept flag, state and
                            // PPM status.
                            helper.updateAssignedToData(bean.getmId() + "", "" + ApplicationSettings.read(Utils.EMPLOYEENAME, ""));
                            helper.updateAcceptStatus(strOrderId, true);
                            helper.updateFlagStatus(strOrderId, 0, "assigned", 0, 0);
                            // Read back after updateAcceptStatus so the field reflects what was
                            // stored before the bottom container is rebuilt.
                            AcceptStatus = helper.getAcceptStatus(strOrderId);
                            helper.updatePPMStatus(orderUniqId, "In Progress");
                            // Called last so the container sees the updated accept and PPM status.
                            PPMWorkOrdersDetailsFragment.triggerSetBottomContainer(PPMWorkOrdersDetailsFragment.this);
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Log.d("Error", e.toString());
                        APIErrorStatus.getErrorStatus(e);
                        if (PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                            PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                        }
                        PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                HashMap params = RequestParams.createMap("model", "mro.order");
                params.put("values", values);
                params.put("ids", strIDs);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // Timeout is 30 s per attempt. With a max retry count of -1, Volley's retry check
        // (attempts so far <= max) is false from the start, so the PUT is sent once and never
        // retried. The 1.0 backoff multiplier therefore has no effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, 1.0F));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public void doneCheckListData(OrdersBean ordersBean) {
    }

    /**
     * Fills the main parts list from the "data" array of a line-ids response. Rows are appended to
     * mainPartsList; the empty-state views are switched on its total size.
     */
    @Override
    public void getLineIdsData(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray productArray = jsonObject.optJSONArray("data");

            for (int i = 0; i < productArray.length(); i++) {
                JSONObject jsonObjSpareConsumed = productArray.optJSONObject(i);

                int jsonID = jsonObjSpareConsumed.optInt("id");
                // parts_id is read as an array and its second element is taken as the part label.
                // If the array is shorter, getString throws. The catch below then ends the loop,
                // and the rows added so far stay in the list.
                String jsonPartID = jsonObjSpareConsumed.optJSONArray("parts_id").getString(1);
                // Remaining quantity starts equal to the brought quantity, both from parts_qty.
                int qtyBrought = jsonObjSpareConsumed.optInt("parts_qty");
                int remainingQty = jsonObjSpareConsumed.optInt("parts_qty");
                int usedQty = jsonObjSpareConsumed.optInt("used_qty");

                WorkOrdersSearchPartModel WorkOrdersSearchPartModel = new WorkOrdersSearchPartModel(jsonID, jsonPartID, qtyBrought, remainingQty, 0, usedQty);
                mainPartsList.add(WorkOrdersSearchPartModel);
                // Visibility is set again for every row, so the add and edit icons end up
                // reflecting the last row in the array. If any usage is recorded on that row, both
                // icons are hidden.
                if(usedQty != 0){
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }else{
                    // Parts stay editable when a missed PPM is being performed, or when no missed
                    // reason applies.
                    if((isPerformMissedPPM) || !isMissedReasonFlag) {
                        imgAddPartDialog.setVisibility(View.VISIBLE);
                        imgEditParts.setVisibility(View.VISIBLE);
                    } else {
                        imgAddPartDialog.setVisibility(View.GONE);
                        imgEditParts.setVisibility(View.GONE);
                    }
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

    /**
     * Shows the missed-reason picker built from strMissedReasonsList (a JSON array of objects with
     * "id" and "name"). OK submits the chosen reason to WRITE_URL_V4 when online.
     */
    @SuppressLint("ResourceAsColor")
    public void getMissedReasonDialog(Context mContext) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_missed_reason);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.setCancelable(true);
            // Window attributes are applied after show() so the MATCH_PARENT width takes effect on
            // the displayed window.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            EditText aMessage = (EditText) alertDialog.findViewById(R.id.edt_reason);
            Button btn_ok = (Button) alertDialog.findViewById(R.id.buttonAOK);
            Spinner spn_reason_type=(Spinner)alertDialog.findViewById(R.id.spn_reason_type);
            View view = (View) alertDialog.findViewById(R.id.dialog_view);
            Button btn_cancel = (Button) alertDialog.findViewById(R.id.button_cancel);

            listOfReasonTypes = new ArrayList<>();
            // The placeholder takes spinner position 0. Every real reason sits one place later
            // than in arrlistOfReasonTypes, hence the position - 1 lookups below.
            listOfReasonTypes.add("--Select Missed Reason--");
            arrlistOfReasonTypes = new ArrayList<>();

            String strId, strName;
            // A malformed reasons string throws here. The catch at the end then skips setting up
            // the spinner and buttons without any message.
            JSONArray dataarray = new JSONArray(strMissedReasonsList);
            if (dataarray.length() > 0) {
                for (int i = 0; i < dataarray.length(); i++) {
                    JSONObject objs = dataarray.optJSONObject(i);
                    strId = objs.optString("id");
                    strName = objs.optString("name");
                    listOfReasonTypes.add(strName);
                    arrlistOfReasonTypes.add(new ReasonTypeModels(strId, strName));
                }
            }
            ArrayAdapter<String> adapter_reason_type = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, listOfReasonTypes);
            adapter_reason_type.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spn_reason_type.setAdapter(adapter_reason_type);
            spn_reason_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the placeholder resets the id to 0 and the name to "". OK then
                    // refuses to submit.
                    if(position!=0) {
                        PPMWorkOrdersDetailsFragment.setSelectMissedReasonId(PPMWorkOrdersDetailsFragment.this,
                                Integer.parseInt(arrlistOfReasonTypes.get(position - 1).getStrId()));
                        PPMWorkOrdersDetailsFragment.setSelectedMissedReason(PPMWorkOrdersDetailsFragment.this,
                                arrlistOfReasonTypes.get(position - 1).getStrName());
                    }else {
                        PPMWorkOrdersDetailsFragment.setSelectMissedReasonId(PPMWorkOrdersDetailsFragment.this, 0);
                        PPMWorkOrdersDetailsFragment.setSelectedMissedReason(PPMWorkOrdersDetailsFragment.this, "");
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });



            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submission requires a reason type. The free-text message may be empty.
                    if(PPMWorkOrdersDetailsFragment.getStrSelectedMissedReason(PPMWorkOrdersDetailsFragment.this).equalsIgnoreCase("")) {
                        Toast toast = Toast.makeText(mContext, "Please select the missed reason",Toast.LENGTH_LONG);
                        toast.show();
                    } else {
                        strReason = CommonHelper.getTrimmedEditText(aMessage);

                        // The picker closes before the connectivity check, so offline users must
                        // reopen it to retry.
                        alertDialog.dismiss();
                        if (Utils.isOnline(mContext)) {

                            // The loading dialog is stored before the call so the API callback can
                            // find and close it.
                            PPMWorkOrdersDetailsFragment.setDialog(PPMWorkOrdersDetailsFragment.this, Utils.showLoadingDialog(mContext, ""));
                            PPMWorkOrdersDetailsFragment.getCurrentDialog(PPMWorkOrdersDetailsFragment.this).show();
                            PPMWorkOrdersDetailsFragment.getApiCallBackResponse(PPMWorkOrdersDetailsFragment.this).InvokeRESTAPI("PPM_MissedReason_Update", WebserviceEndpoints.WRITE_URL_V4, com.android.volley.Request.Method.PUT, writePPMMissedReason(PPMWorkOrdersDetailsFragment.getSelectMissedReasonId(PPMWorkOrdersDetailsFragment.this), strReason));
                        } else {
                            d_2.v(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                        }
                    }

                }
            });

            ImageView imgCloseReason = (ImageView) alertDialog.findViewById(R.id.img_close_reason_dialog);
            imgCloseReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog.dismiss();
                }
            });

            // The dialog is already shown above. Calling show() again on a showing Dialog only
            // brings it to the front.
            alertDialog.setCancelable(true);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // Memory errors while building the dialog are absorbed so the screen keeps running
            // without the picker.
            System.gc();
        }
    }

    /**
     * A null intent, or one whose action is ACTION_IMAGE_CAPTURE, means the image came from the
     * camera. In that case the prepared capture URI is returned, since camera results may carry no
     * data. Otherwise the picked content URI is used.
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Rebuilds the checklist from the local database, one Group header followed by that group's
     * items. The work is posted 10 ms later on a Handler created inside runOnUiThread, so it runs
     * on the main looper.
     */
    public void getQuestionfromServerBasedChecklist() {
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Starts from an empty list so repeated loads do not duplicate groups.
                        PPMWorkOrdersDetailsFragment.setCheckList(PPMWorkOrdersDetailsFragment.this, new ArrayList<>());
                        List<String> listofGroups = helper.getAllGroups(strOrderId);
                        for (int j = 0; j < listofGroups.size(); j++) {


                            String strGroupName = listofGroups.get(j);
                            if (listofGroups.size() == 1) {
                                // a single "Others" group is shown without a header title
                                if (strGroupName.equalsIgnoreCase("Others")) {
                                    PPMWorkOrdersDetailsFragment.getCheckList(PPMWorkOrdersDetailsFragment.this).add(new Group(""));
                                } else {
                                    PPMWorkOrdersDetailsFragment.getCheckList(PPMWorkOrdersDetailsFragment.this).add(new Group(strGroupName));
                                }
                            } else {
                                PPMWorkOrdersDetailsFragment.getCheckList(PPMWorkOrdersDetailsFragment.this).add(new Group(strGroupName));
                            }
                            List<CheckListBean> list_checklist = new ArrayList<>();

                            list_checklist = helper.getAllGroupChecklist(strOrderId, strGroupName, false,orderUniqId);
                            PPMWorkOrdersDetailsFragment.getCheckList(PPMWorkOrdersDetailsFragment.this).addAll(list_checklist);
                            // tempCheckList is replaced for each group, so after the loop it holds
                            // only the last group's items.
                            tempCheckList = new ArrayList<>();
                            tempCheckList.addAll(list_checklist);
                        }
                        if (PPMWorkOrdersDetailsFragment.getCheckList(PPMWorkOrdersDetailsFragment.this).size() > 0) {
                            PPMWorkOrdersDetailsFragment.getTxtNoCheckList(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getRvCheckList(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            int orderSubmitStatus = helper.isOrderSubmitted(strOrderId);
                            // A positive submit count marks the order as updated. This code only
                            // ever sets isUpdated to true, never back to false.
                            if (orderSubmitStatus > 0) {
                                isUpdated = true;
                            }
                            LoadDataForeLayout();
                        } else {
                            // With no checklist, the progress indicator is hidden and the details
                            // are shown directly, because LoadDataForeLayout is not called on this
                            // path.
                            PPMWorkOrdersDetailsFragment.getPrgChecklist(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                            PPMWorkOrdersDetailsFragment.getLayoutOrderDetailsContent(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.getTxtNoCheckList(PPMWorkOrdersDetailsFragment.this).setVisibility(View.VISIBLE);
                            PPMWorkOrdersDetailsFragment.getRvCheckList(PPMWorkOrdersDetailsFragment.this).setVisibility(View.GONE);
                        }
                    }
                }, 10);
            }

        });

    }


}
