package com.telvavan.ppm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.d_2;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.utils.constantvalues;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.UploadModel;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import query.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMWorkOrdersDetailsFragment extends Fragment implements
        View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener,
        AttachmentDialogFragment.ItemClickListener,
        ChecklistPictureAdapter.RecyclerViewChecklistPictureListener,
        WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener,
        WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse,
        RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse,
        StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    Context context;
    private TextView locationTextView,txtPauseReason,txtPauseReasonType,txtOnHoldEndDate;
     private LinearLayout layoutPauseReason,layoutReasonType,layoutOnHoldEndDate;
    private TextView categoryTextView,txtNoChecklistPicture,vendorTextView;
    public TextView priorityTextView;
    public TextView assetNumberTextView;
    private RecyclerView viewChecklistImages;
    TextView afterWorkOrderNoDataTextView;
    RecyclerView afterWorkOrderRecyclerView;
    String strOrderId;
    DatabaseHelper helper;
    int orderUniqId;
    private RecyclerView workOrderRecyclerView;
    private List<PartsModel> checkListPictures = new ArrayList<>();
    private List<PartsModel> workOrderListPictures = new ArrayList<>();
    private List<PartsModel> afterWorkOrderListPictures = new ArrayList<>();
    private ChecklistPictureAdapter checklistPictureAdapter;
    private WorkOrdersPictureAdapter pictureAdapter;
    OrdersBean bean;
    private String strGetOnHoldEndDate;
    private Dialog mDialog;

    private TextView txtNoWorkOrderListPicture;
    private AfterWorkOrdersPictureAdapter afterWorkOrdersPictureAdapter;


    public void addViewData()
    {

        locationTextView.setText(bean.getmLocation());
        categoryTextView.setText(capitaliseName(bean.getmCategory()));
        // Priority codes "0" to "3" map to low, normal, high and breakdown; any other value leaves
        // the previous text in the view.
        if (bean.getmPriority().equalsIgnoreCase("0")) {
            CommonHelper.setTextFromResource(context, R.string.txt_low,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("1")) {
            CommonHelper.setTextFromResource(context, R.string.txt_normal,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("2")) {
            CommonHelper.setTextFromResource(context, R.string.txt_high,priorityTextView);
        } else if (bean.getmPriority().equalsIgnoreCase("3")) {
            CommonHelper.setTextFromResource(context, R.string.txt_breakdown,priorityTextView);
        }
        assetNumberTextView.setText(bean.getStrQrCode());
        vendorTextView.setText("-");

        // The pause block shows only when a reason type is set; an empty free-text reason is shown
        // as "-".
        if (bean.getStrSelectedReason() != null && !bean.getStrSelectedReason().equalsIgnoreCase("")) {
            layoutPauseReason.setVisibility(View.VISIBLE);
            layoutReasonType.setVisibility(View.VISIBLE);
            layoutOnHoldEndDate.setVisibility(View.VISIBLE);
            txtPauseReason.setText(bean.getStrReason());
            if(bean.getStrReason().equalsIgnoreCase(""))
            {
                txtPauseReason.setText("-");
            }
            txtPauseReasonType.setText(bean.getStrSelectedReason());
            txtOnHoldEndDate.setText(strGetOnHoldEndDate);
        } else {
            layoutPauseReason.setVisibility(View.GONE);
            layoutReasonType.setVisibility(View.GONE);
            layoutOnHoldEndDate.setVisibility(View.GONE);
        }

    }



    /**
     * Builds the after-work picture list from local images tagged "after", keeping only those
     * whose checklist id is "AWOP"; the list is cleared first so repeat calls do not duplicate
     * entries.
     */
    public void afterforConstructWorkOrderImages() {
        try {
            afterWorkOrderListPictures.clear();
            List<PartsModel> workorderList = new ArrayList<>();

            ArrayList<UploadModel> ppmImages = helper.getPPMImages(orderUniqId,"after");
            for (int i = 0; i < ppmImages.size(); i++) {
                if (ppmImages.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")  ) {
                    afterWorkOrderListPictures.add(new PartsModel(
                            ppmImages.get(i).getStrGUID(),
                            ppmImages.get(i).getStrFilename(),
                            "",
                            ppmImages.get(i).getStrFilename(),
                            false,
                            ppmImages.get(i).getStrData(),
                            null,
                            ppmImages.get(i).getStrPath()
                    ));
                }
            }

            // The adapter and layout manager are rebuilt on each call; an empty list hides the
            // RecyclerView and shows the no-data label.
            if (afterWorkOrderListPictures.size() > 0) {
                afterWorkOrderNoDataTextView.setVisibility(View.GONE);
                afterWorkOrderRecyclerView.setVisibility(View.VISIBLE);
                afterWorkOrdersPictureAdapter = new AfterWorkOrdersPictureAdapter(afterWorkOrderListPictures, context, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
                afterWorkOrderRecyclerView.setLayoutManager(mLayoutManager);
                afterWorkOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                afterWorkOrderRecyclerView.setAdapter(afterWorkOrdersPictureAdapter);
                afterWorkOrdersPictureAdapter.notifyDataSetChanged();

            } else {
                afterWorkOrderRecyclerView.setVisibility(View.GONE);
                afterWorkOrderNoDataTextView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }



    public void callMORStatusService() {


        if (Utils.isNetworkAvailable(context)) {

            String strURL = WebserviceEndpoints.IREAD_URL;


            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        if (jsonArray.length() > 0) {
                            String strEmployeeName = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                String state = jsonObject.optString("state");
                                JSONArray jArr = jsonObject.optJSONArray("employee_id");
                                // employee_id comes back as a two-element array whose second entry
                                // is the display name; when the field is unset the name reads as
                                // the literal "false", which is turned into an empty string so it
                                // never shows in the toast.
                                if (jArr != null) {
                                      strEmployeeName = jArr.optString(1);
                                    if(strEmployeeName.equalsIgnoreCase("false"))
                                    {
                                        strEmployeeName = "";
                                    }
                                }

                                // Each record in the reply is checked on its own: a "ready" record
                                // starts acceptance, any other state closes the loading dialog and
                                // shows the not-ready message with the employee name, so a reply
                                // with several records can do both.
                                if (state.equalsIgnoreCase("ready")) {
                                   acceptWorkOrders();
                                } else {
                                    if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                                        getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                                    }
                                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                                    Toast.makeText(context, context.getResources().getString(R.string.str_mor_not_ready) + " " + strEmployeeName, Toast.LENGTH_LONG).show();

                                }
                            }
                        } else{

                                Toast.makeText(context, context.getResources().getString(R.string.str_mor_not_ready) + " ", Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    int statuscode = APIErrorStatus.getErrorCode(error);
                    if (statuscode != -1) {
                        NetworkResponse networkResponse = error.networkResponse;
                        try {
                            String jsonStr = new String(networkResponse.data, "utf-8");
                            // The response body is read before the null check on networkResponse
                            // below, so a status code without a body object reaches new
                            // String(...) first; only a 401 starts the token refresh, other status
                            // codes are dropped.
                            if (networkResponse != null && error.networkResponse.statusCode == 401) {
                                RefrechTokenForFragment refrechTokenForFragment = getRefrechTokenForFragment(PPMWorkOrdersDetailsFragment.this);
                                refrechTokenForFragment.oAuthAuthendicationService();
                            }
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }

                    }

                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.of("model", "mro.order");
                    params.put("ids",bean.getmId()+"");
                    // The fields list limits the reply to state and employee_id, the only two keys
                    // read in onResponse.
                    params.put("fields", "[\"state\",\"employee_id\"]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // A retry count of -1 means Volley makes no retries; the request gets one 30 second
            // attempt.
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } else {
            String mNoInternet = context.getResources().getString(R.string.internet_title);
            d_2.v(context, R.string.internet_msg, context, mNoInternet, 1);
        }

    }
    public void callManulListForEquRAssetIDfromServer(int res_id) {
        try {
            final String strURL = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            // The shared file JSON is reset before the request so a reply from an earlier order is
            // not left in place.
            constantvalues.sFilejSON = "";
            // Search domain in prefix form: "&" joins the two conditions, so only attachments
            // whose res_model is mro.order and whose res_id equals the given id are returned. For
            // res_id 42 it reads ["&",["res_model","=","mro.order"],["res_id","=",42]].
            final String sDomain = "[\"&\",[\"res_model\",\"=\",\"mro.order\"],[\"res_id\",\"=\"," + res_id + "]]";
            StringRequest jsonArrayRequest = new StringRequest(Request.Method.POST, strURL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("yyyy", "yyyy retr" + response);

                    forService(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.of("model", "ir.attachment");
                    params.put("domain", sDomain);
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"url\", \"type\"]");
                    Log.i("Document", "" + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to the queue
            AppController.getInstance().addToRequestQueue(jsonArrayRequest);
        } catch (
                Exception e) {
            CommonHelper.logException(e,"yyyy ", "yyyy er");
        }

    }
    /**
     * Sends a PUT that changes the order state. "assigned" also sets employee_id to the
     * supervisor's chosen technician or, for a normal login, the signed-in employee; "ready" sets
     * employee_id to false to clear the assignee; other states change only the state.
     */
    public void callOrdersStatusServer(final String strStatus, int orderId) {

        // The dialog is stored in mDialog before the request so the response and error handlers
        // can close it.
        mDialog = d_2.c(context, R.string.loading_msg, context);
        mDialog.show();
        int emplyeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        boolean isSupervisorLogin = ApplicationSettings.read(Utils.IS_SUPERVISOR, false);
        String assignTechid = ApplicationSettings.read(Utils.SUPERVISOR_ASSIGN_TECHNICIANID, "");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("state", strStatus);


            if (strStatus.equalsIgnoreCase("assigned")) {
                if (isSupervisorLogin) {
                    jsonObject.put("employee_id", assignTechid);
                } else {
                    jsonObject.put("employee_id", emplyeeId);
                }
            } else if (strStatus.equalsIgnoreCase("ready")) {
                jsonObject.put("employee_id", false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The order id is wrapped as a one-element list, e.g. 15 becomes "[15]", the form the ids
        // parameter takes.
        String strOdrId = d_2.f(orderId, "[", "]");
        final String sour = jsonObject.toString();

        String strURL = WebserviceEndpoints.MYORDERS_STATUS_URL;

        StringRequest jsonArrayRequest = new StringRequest(Request.Method.PUT, strURL, new Response.Listener<String>() {
            @Override
            @SuppressLint("RestrictedApi")
            public void onResponse(String response) {

                //hiding the progress dialog after all task complete.
                if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                }
                getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                // Only a body of exactly "true" (any case) counts as success; anything else leaves
                // the local record and screen unchanged with no message.
                if (response.equalsIgnoreCase("true")) {

                    // The local database is updated only after the server accepts the change, so
                    // the stored status never gets ahead of the server.
                    helper.updateReadyStatus(strOrderId, strStatus);


                    String from = ApplicationSettings.read(Utils.FROM, "");

                    // Screens opened from the helpdesk flows or by a vendor portal login go back
                    // to the dashboard; otherwise the fragment simply pops back, and a detached
                    // fragment does nothing.
                    if (from.equalsIgnoreCase("helpdesk")) {
                        Intent in = new Intent(context, DashboardActivity.class);
                        startActivity(in);
                    } else if (from.equalsIgnoreCase("helpdesk1")) {
                        Intent in = new Intent(context, DashboardActivity.class);
                        startActivity(in);
                    } else {
                        boolean isvendorportalLogin = ApplicationSettings.read(Utils.ISVENDORLOGIN, false);
                        if (isvendorportalLogin) {
                            Intent in = new Intent(context, DashboardActivity.class);
                            startActivity(in);
                        } else {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                                return;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getCurrentDialog(PPMWorkOrdersDetailsFragment.this).isShowing()) {
                    getCurrentDialog(PPMWorkOrdersDetailsFragment.this).dismiss();
                }
                getCurrentDialog(PPMWorkOrdersDetailsFragment.this).hide();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.of("model", "mro.order");
                params.put("values", sour);
                params.put("ids", strOdrId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        jsonArrayRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to the queue
        AppController.getInstance().addToRequestQueue(jsonArrayRequest);
    }
    /**
     * Turns each space-separated word into a capital first letter and lowercase rest, skipping
     * empty words from repeated spaces, e.g. "HVAC  repair" becomes "Hvac Repair". A null name
     * throws.
     */
    public  String capitaliseName(String name) {
        String[] words = name.split(" ");
        name = "";
        for (int i = 0; i < words.length; i++) {
            String word = words[i].trim();
            word = word.toLowerCase();
            if (word.isEmpty()) {
                continue;
            }
            name = RequestParamsBuilder.builderOf(name).append(word.substring(0, 1).toUpperCase()).append(word.substring(1)).append(" ").toString();
        }
        //removing last space
        name = name.trim();
        return name;
    }

    public void forConstructChecklistsImages() {
        try {
            checkListPictures.clear();
            List<PartsModel> checkList = new ArrayList<>();

            // The true flag requests the checklist images of this order; all returned rows are
            // shown, with no further filtering.
            ArrayList<UploadModel> imageList = helper.getListOfImagesInWorkOrders(orderUniqId,true);
            for (int i = 0; i < imageList.size(); i++) {
                checkListPictures.add(new PartsModel(
                        imageList.get(i).getStrGUID(),
                        imageList.get(i).getStrFilename(),
                        "",
                        imageList.get(i).getStrFilename(),
                        false,
                        imageList.get(i).getStrData(),
                        null,
                        imageList.get(i).getStrPath()
                ));
            }

            if (checkListPictures.size() > 0) {
                txtNoChecklistPicture.setVisibility(View.GONE);
                viewChecklistImages.setVisibility(View.VISIBLE);
                checklistPictureAdapter = new ChecklistPictureAdapter(checkListPictures, context, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
                viewChecklistImages.setLayoutManager(mLayoutManager);
                viewChecklistImages.setItemAnimator(new DefaultItemAnimator());
                viewChecklistImages.setAdapter(checklistPictureAdapter);
                checklistPictureAdapter.notifyDataSetChanged();

            } else {
                viewChecklistImages.setVisibility(View.GONE);
                txtNoChecklistPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }

    /**
     * Before-work pictures are the "before" images whose checklist id is not "AWOP", the opposite
     * filter of the after-work list.
     */
    public void forConstructWorkOrderImages() {
        try {
            workOrderListPictures.clear();
            List<PartsModel> workorderList = new ArrayList<>();

            ArrayList<UploadModel> ppmImages = helper.getPPMImages(orderUniqId,"before");
            for (int i = 0; i < ppmImages.size(); i++) {
                if (!ppmImages.get(i).getStrCheckListId().equalsIgnoreCase("AWOP")  ) {
                    workOrderListPictures.add(new PartsModel(
                            ppmImages.get(i).getStrGUID(),
                            ppmImages.get(i).getStrFilename(),
                            "",
                            ppmImages.get(i).getStrFilename(),
                            false,
                            ppmImages.get(i).getStrData(),
                            null,
                            ppmImages.get(i).getStrPath()
                    ));
                }
            }

            if (workOrderListPictures.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                pictureAdapter = new WorkOrdersPictureAdapter(workOrderListPictures, context, this);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
                workOrderRecyclerView.setLayoutManager(mLayoutManager);
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();

            } else {
                workOrderRecyclerView.setVisibility(View.GONE);
                txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }

    public void forService(String sJsonResponse) {
        try {

            ArrayList<PartsModel> assetRecordsArray = new ArrayList<>();
            JSONArray jArray = new JSONArray(sJsonResponse);
            for (int k = 0; k < jArray.length(); k++) {
                // getString throws on a missing key, so one record without datas_fname, mimetype,
                // name, create_date or type ends the whole loop and the list is not shown; the
                // catch below only logs it.
                JSONObject itemObject = jArray.getJSONObject(k);
                // The content link is built from the attachment id and datas_fname, e.g. id 7 and
                // "a.pdf" give BASEURL + "/web/content/7/a.pdf"; it is only stored for "url" type
                // records, all other types get an empty link.
                String strFileURL = WebserviceEndpoints.BASEURL + "/web/content/" + itemObject.optInt("id") + "/" + itemObject.getString("datas_fname");
                if (itemObject.getString("type").equalsIgnoreCase("url")) {
                    assetRecordsArray.add(new PartsModel(itemObject.getString("id"), itemObject.getString("datas_fname"), itemObject.getString("mimetype"), itemObject.getString("name"), false,
                           strFileURL, null, itemObject.getString("create_date"), itemObject.getString("type")));
                } else {
                    assetRecordsArray.add(new PartsModel(itemObject.getString("id"), itemObject.getString("datas_fname"), itemObject.getString("mimetype"), itemObject.getString("name"), false,
                            "", null, itemObject.getString("create_date"), itemObject.getString("type")));
                }

            }

            // The attachment list reuses the before-work picture RecyclerView and its no-data
            // label, replacing whatever forConstructWorkOrderImages put there.
            if (assetRecordsArray.size() > 0) {
                txtNoWorkOrderListPicture.setVisibility(View.GONE);
                workOrderRecyclerView.setVisibility(View.VISIBLE);
                RecyclerView.Adapter pictureAdapter = new PartsAdapter(assetRecordsArray, context);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
                workOrderRecyclerView.setLayoutManager(mLayoutManager);
                workOrderRecyclerView.setItemAnimator(new DefaultItemAnimator());
                workOrderRecyclerView.setAdapter(pictureAdapter);
                pictureAdapter.notifyDataSetChanged();

            } else {
                workOrderRecyclerView.setVisibility(View.GONE);
                txtNoWorkOrderListPicture.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonHelper.logException(e,"OrderDetails-forService ", "Er ");
        }

    }



}
