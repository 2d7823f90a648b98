/*
 * Sends work-order parts and checklist requests through the shared Volley queue and hands each
 * result to a WorkOrderPartsResponse listener. Each call builds a StringRequest with form
 * parameters, headers from APIHeaderData and the same retry policy. On success it passes the raw
 * response text to one listener method, and errors are only logged. The checklist path is a chain:
 * callToGetChecklistJsonData reads the answers already saved on the order and passes them to
 * callQuestionIds. That method rebuilds the local checklist table through DatabaseHelper and then
 * calls doneCheckListData, including when its request fails. onDetach clears the listener.
 */
package com.telvavan.workorders.apicall;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APICallWorkOrderPartsFragment extends Fragment {
    /**
     * Set in the constructor and cleared in onDetach; the success callbacks report to it.
     */
    private WorkOrderPartsResponse mListener;
    private Context mContext;
    /**
     * Only callQuestionIds writes to it, clearing and refilling the checklist rows.
     */
    private DatabaseHelper helper;


    public APICallWorkOrderPartsFragment(Context mContext, WorkOrderPartsResponse listener) {

        this.mListener = listener;
        this.mContext = mContext;
        helper = new DatabaseHelper(mContext);
    }

    /**
     * Creates a parts line for a work order with a POST. Volley calls getParams when it builds the
     * request body on its network thread, so the model's values are read at send time, not when
     * this method is called.
     */
    public void callCratePartsAPI(final WorkOrdersSearchPartModel obPartsModel, final int MaintenaceTeamId) {
        Log.i("dashboard", "tenant configuration start");
        String url = WebserviceEndpoints.CREATE_URL_V4 ;
        StringRequest createPartsRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("dashboard", "tenant configuration response");
                mListener.workOrderPartsResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // The part id, the working quantity chosen in the part list, the maintenance team
                // id and the unit of measure go into one JSON object, sent as the form field
                // "values".
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("parts_id", obPartsModel.getPartId());
                    jsonObject.put("parts_qty", obPartsModel.getTempQtyHand());
                    jsonObject.put("maintenance_id", MaintenaceTeamId);
                    jsonObject.put("parts_uom", obPartsModel.getUomId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.order.parts.line");
                params.put("values", jsonObject.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // The timeout is 300000 ms (five minutes). A negative retry count leaves Volley no
        // retries, so the request makes one attempt and then goes to the error listener. Every
        // request in this class uses the same policy.
        createPartsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(createPartsRequest);
    }

    /**
     * Updates a parts line with a PUT: "ids" names the record and "values" carries only parts_qty.
     */
    public void callEditPartsAPI(final WorkOrdersSearchPartModel obPartsModel, final int MaintenaceTeamId) {
        Log.i("dashboard", "tenant configuration start");
        String url = WebserviceEndpoints.WRITE_URL_V4 ;
        StringRequest editPartsRequest = new StringRequest(
                Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("dashboard", "tenant configuration response");
                mListener.workOrderEditPartsResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("parts_qty", obPartsModel.getTempQtyHand());

                    } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.order.parts.line");
                params.put("values", jsonObject.toString());
                // The model's part id is sent as the record id, turned into text.
                params.put("ids", ""+obPartsModel.getPartId());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        editPartsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(editPartsRequest);
    }

    /**
     * LineIds is placed in the ids field exactly as given, and the response text goes to
     * getLineIdsData unparsed.
     */
    public void callPartsLineAPI(final String LineIds) {
        Log.i("dashboard", "tenant configuration start");
        String url = WebserviceEndpoints.IREAD_V2 ;
        StringRequest partsLineRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mListener.getLineIdsData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.order.parts.line");
                params.put("ids", LineIds);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        partsLineRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(partsLineRequest);
    }

    /**
     * Same PUT shape as callEditPartsAPI, but it writes used_qty and reports to
     * updateUsedPartsResponse.
     */
    public void callUpadateUsedPartsAPI(final WorkOrdersSearchPartModel obPartsModel) {
        Log.i("dashboard", "tenant configuration start");
        String url = WebserviceEndpoints.WRITE_URL_V4 ;
        StringRequest editPartsRequest = new StringRequest(
                Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("dashboard", "tenant configuration response");
                mListener.updateUsedPartsResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("used_qty", obPartsModel.getUsedQty());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.order.parts.line");
                params.put("values", jsonObject.toString());
                params.put("ids", ""+obPartsModel.getPartId());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        editPartsRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(editPartsRequest);
    }

    /**
     * Posts only the work order id, turned into text, and passes the reply to
     * updateInventoryResponse.
     */
    public void callUpdateInventoryAPI(final int mWorkOrderId) {
        String url =  WebserviceEndpoints.INVENTORY_PARTS_UPDATE_URL;
        StringRequest updateRequest = new StringRequest(
                Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("dashboard", "tenant configuration response");

                mListener.updateInventoryResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("order_id", ""+mWorkOrderId);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        updateRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    public interface WorkOrderPartsResponse {
        void workOrderPartsResponse(String res);
        void workOrderEditPartsResponse(String res);
        void getLineIdsData(String res);
        void updateUsedPartsResponse(String res);
        void updateInventoryResponse(String res);
        /**
         * Receives the same OrdersBean that was passed into callToGetChecklistJsonData.
         */
        void doneCheckListData(OrdersBean obOrdersBean);

    }


    /**
     * Starts the checklist chain for one order. Without a network connection it shows an alert and
     * sends nothing, so no listener method is called.
     */
    public void callToGetChecklistJsonData(final String strOrderId, final String mChecklistIds, final String mStatus, final OrdersBean obOrdersBean) {
        if (Utils.isNetworkAvailable(mContext)) {

            String url = WebserviceEndpoints.IREAD_URL;
            StringRequest jIREADRequest = new StringRequest(
                    Request.Method.POST,
                    url, new Response.Listener<String>() {
                @Override
                public void onResponse(
                        String response) {

                    try {
                        // The read returns a JSON array of order records, one per requested id.
                        JSONArray array = new JSONArray(response);

                        if (array.length() > 0) {
                            JSONArray optJSONArray = null;

                            // Only the answers of the last order are kept
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.optJSONObject(i);
                                String optString = object.optString("checklist_json_data");
                                // optString turns a JSON false into the text "false", which marks
                                // an order with no saved answers. It becomes an empty array, so
                                // the next step has no saved answers to fall back to.
                                if (optString.equalsIgnoreCase("false")) {
                                    optJSONArray = new JSONArray();
                                } else {
                                    optJSONArray = new JSONArray(optString);
                                }
                            }
                            // The order id, checklist ids and status passed on are read from
                            // obOrdersBean.
                            callQuestionIds(obOrdersBean.getmOrderId(), obOrdersBean.getmChecklistIds(), obOrdersBean.getmStatus(), obOrdersBean, optJSONArray);
                        } else {
                            // An empty array means no order came back. The user is told and the
                            // chain stops without calling doneCheckListData, as it also does on a
                            // parse error or a network error here.
                            Toast.makeText(mContext, "" + mContext.getResources().getString(R.string.str_mor_not_ready) + " ", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(
                                VolleyError error) {
                            Log.d("Error", error.toString());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("model", "mro.order");
                    // Requests only the state, employee and saved checklist answers for the order
                    // with the bean's record id.
                    params.put("ids", "" + obOrdersBean.getmId());
                    params.put("fields", "[\"state\",\"employee_id\",\"checklist_json_data\"]");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            jIREADRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jIREADRequest);
        } else {
            String strTitle = mContext.getResources().getString(R.string.internet_title);
            Utils.showAlertView(mContext, R.string.internet_msg, strTitle, 1);
        }
    }


    /**
     * Fetches the checklist questions for the given operation ids and stores one row per question,
     * merging in the saved answers. doneCheckListData runs after the rows are written, and also on
     * a network error, so the caller can read the table in both cases. A JSON error skips it.
     */
    public void callQuestionIds(final String strOrderId, final String mChecklistIds, final String mStatus, final OrdersBean obOrdersBean, final JSONArray arrAnsweredData) {
        // The checklist ids are appended to the query string as given.
        String url = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + mChecklistIds;
        StringRequest checklistRSRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);

                    JSONArray jsonChecklist = root.optJSONArray("data");
                    if (jsonChecklist.length() > 0) {
                        // Old rows are cleared before inserting, so the table holds only this
                        // order's questions. With an empty data array the table is left as it was.
                        helper.clearCheckListData();
                        for (int i = 0; i < jsonChecklist.length(); i++) {

                            JSONObject checkListObj = jsonChecklist.getJSONObject(i);
                            JSONObject mChecklistTaskObj = checkListObj.optJSONObject("mro_activity_id");
                            String mTaskName = mChecklistTaskObj.optString("name");
                            String mTaskId = mChecklistTaskObj.optString("id");
                            String mAnswerType = checkListObj.optString("answer_type");
                            String mParentName = checkListObj.optString("answer_common");
                            // The condition flag is stored as 1 or 0.
                            int mIsEnableCon = checkListObj.optBoolean("is_enable_condition") ? 1 : 0;

                            // A missing or empty parent object leaves the parent id at 0.
                            JSONObject mParentObj = checkListObj.optJSONObject("parent_id");
                            int mParentId = 0;
                            if (mParentObj != null) {
                                if (mParentObj.length() > 0){
                                    mParentId = mParentObj.optInt("id");

                                }

                            }
                            // Only the name of the first based_on_ids entry is kept; an empty or
                            // missing array leaves it empty.
                            JSONArray mEnableCon = checkListObj.optJSONArray("based_on_ids");
                            String mEnableName="";
                            if (mEnableCon != null) {
                                if (mEnableCon.length() > 0){
                                    JSONObject optJSONObject = mEnableCon.optJSONObject(0);
                                    mEnableName = optJSONObject.optString("name");

                                }

                            }

                            // Fall back to the answer already saved on the order
                            if (mParentName.equalsIgnoreCase("") && arrAnsweredData != null && arrAnsweredData.length() > 0){

                                // The loop does not stop at the first match, so if several saved
                                // answers share this task id, the last one wins.
                                for (int k = 0; k < arrAnsweredData.length(); k++) {
                                    JSONObject jsonObject = arrAnsweredData.optJSONObject(k);
                                    int opt = jsonObject.optInt("mro_activity_id");
                                    if (opt == Integer.parseInt(mTaskId))
                                        mParentName = jsonObject.optString("answer_common");
                                }

                            }


                            // Boolean answers are stored as "yes" or "no". Only "true", compared
                            // without regard to case, gives "yes", so an empty answer with no
                            // saved value becomes "no".
                            if (mAnswerType.equalsIgnoreCase("boolean")) {
                                if (mParentName.equalsIgnoreCase("true")) {
                                    mParentName = "yes";
                                } else {
                                    mParentName = "no";
                                }
                            }
                            JSONArray mQGrpTypeArr = checkListObj.optJSONArray("mro_quest_grp_id");
                            JSONObject mQGrpTypeObj = checkListObj.optJSONObject("mro_quest_grp_id");
                            String mQGrpTypeName = "";
                            // An empty group object files the question under the localized
                            // "others" label.
                            if (mQGrpTypeObj.length() > 0) {
                                mQGrpTypeName = mQGrpTypeObj.getString("name");
                            } else {
                                mQGrpTypeName = mContext.getResources().getString(R.string.txt_others);
                            }


                            // For suggestion and multiple-choice questions the suggested values
                            // are stored as JSON text; other types store an empty string.
                            if (mAnswerType.equalsIgnoreCase("suggestion") || mAnswerType.equalsIgnoreCase("multiple_choice")) {
                                JSONArray valueIdsArray = checkListObj.getJSONArray("value_suggested_ids");
                                helper.insertChecklist(new CheckListBean(strOrderId, mTaskId, mAnswerType, mTaskName, valueIdsArray.toString(), mParentName, "0", mQGrpTypeName, 0, mIsEnableCon, mParentId,mEnableName), mStatus);
                            } else {
                                helper.insertChecklist(new CheckListBean(strOrderId, mTaskId, mAnswerType, mTaskName, "", mParentName, "0", mQGrpTypeName, 0, mIsEnableCon, mParentId,mEnableName), mStatus);
                            }

                        }

                    }
                    // Runs after every insert, so the listener sees the full table.
                    mListener.doneCheckListData(obOrdersBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // A failed request still ends the chain, leaving whatever rows the table
                        // held before.
                        mListener.doneCheckListData(obOrdersBean);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        checklistRSRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(checklistRSRequest);
    }
}
