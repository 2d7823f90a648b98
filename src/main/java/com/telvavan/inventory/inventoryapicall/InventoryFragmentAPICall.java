/*
 * Sends inventory requests through Volley and reports each outcome to the one
 * InventoryFragmentAPIResponse listener given to the constructor. Each public call builds its own
 * StringRequest, whose getParams sends form fields such as model, method, domain, fields, values
 * and ids as JSON-style strings, whose headers come from APIHeaderData, and which goes onto the
 * shared AppController queue. A success usually passes the raw response body to the listener, and
 * a failure passes an empty string, sometimes with a server message or a toast. On HTTP 401, five
 * calls run oAuthAuthendicationService, which stores new tokens and then re-sends the same call
 * with the same arguments. callInventoryAudjustment with isSubmit false chains into
 * callInventoryAuditValidate.
 */
package com.telvavan.inventory.inventoryapicall;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.AbstractGrant;
import com.telvavan.oathu.HttpRequest;
import com.telvavan.oathu.Password;
import com.telvavan.oathu.RequestFinishListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state: each public method builds and queues a separate request, and the
 * only fields they share are the listener and the Context.
 */
public class InventoryFragmentAPICall extends Fragment {

    /**
     * The handlers read this field when Volley delivers a result, not when the request is queued,
     * so whatever it holds at delivery time receives the result.
     */
    private InventoryFragmentAPIResponse apiCallBack;
    /**
     * Used only as the Context for the error toasts in callInventoryRequestStatusUpdate and
     * CreateNewProduct.
     */
    private Context mContext;

    /**
     * Each method receives either the server's response body or "" on failure, so an empty first
     * argument is how a listener tells a failed call from a successful one.
     */
    public interface InventoryFragmentAPIResponse{
        void InvetoryCreateData(String strResult);
        /**
         * strAPIMethod receives the caller's strStatusUpdate label, not the server method name
         * sent in the request.
         */
        void InventoryStatusUpdateResponse(String strResult, String strAPIMethod);
        void InventoryDetailsResponse(String strResult);
        /**
         * strError holds a server message only on the HTTP 500 path of callInventoryAuditValidate;
         * every other caller passes "".
         */
        void onProductLineAPI(String strResult, String strError);
        void onRequestStatusUpdateResponse(String strResult);
        void CreateInventoryLineData(String strString);
        /**
         * strError holds a server message only on the HTTP 500 path of callInventoryAudjustment;
         * callUpadateUsedProductAPI always passes "".
         */
        void updateProductsAPI(String strResult, String strError);
        void onCreateNewProduct(String strResult);
        void NewVendorCreateResponse(String strResult);
    }

    /**
     * Both values are kept as given, and every later call depends on them: the listener for
     * results and the Context for toasts.
     */
    public InventoryFragmentAPICall(InventoryFragmentAPIResponse callback, Context context) {

        apiCallBack = callback;
        this.mContext=context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, a response that arrives later finds no listener in apiCallBack.
        apiCallBack=null;
    }

    /**
     * Posts strInventoryData as the "values" field to the inventory-create endpoint, and the
     * listener gets the body through InvetoryCreateData.
     */
    public void createInventoryData(final String strInventoryData){

        String InvetoryDataUrl = WebserviceEndpoints.CREATE_INVENTORY_PRODUCT_URL_V4;

        StringRequest InvetoryDatarequest = new StringRequest(StringRequest.Method.POST, InvetoryDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.InvetoryCreateData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String strvolleyerror = "";
                // getErrorCode is compared only with -1. Timeouts, auth failures and parse
                // failures therefore still reach the status check whenever Volley attached a
                // network response.
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    strvolleyerror = error.networkResponse.statusCode + "";
                    if (strvolleyerror != null && strvolleyerror.equalsIgnoreCase("401")) {
                        // This branch does not return. The listener gets "" at once and, if the
                        // token refresh succeeds, a second InvetoryCreateData call with the
                        // retried response.
                        oAuthAuthendicationService(() -> createInventoryData(strInventoryData));
                    }
                }
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jsonobjVal = jsonObject.optJSONObject("error");
                    } catch (UnsupportedEncodingException | JSONException errors) {
                        errors.printStackTrace();
                    }
                }
                // Reached on every failure path, including a 401 that has started a refresh.
                apiCallBack.InvetoryCreateData("");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = (HashMap)APIHeaderData.constructHeaderData();
                return headers;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("values", strInventoryData);
                return params;
            }

        };
        // Volley's DefaultRetryPolicy takes a 300000 ms (five minute) socket timeout here. A retry
        // count of -1 leaves it no extra attempts, so the first failure goes straight to the error
        // listener.
        InvetoryDatarequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(InvetoryDatarequest);

    }

    // Maps a Volley error to a status code; -1 means the server could not be reached.
    private int getErrorCode(VolleyError vlolleyerror)
    {
        // Starts at 0, so a ServerError and any error type not tested below both report 0.
        int errorcode = 0;
        if (vlolleyerror instanceof TimeoutError){
            errorcode = -7;
        }
        else if ((vlolleyerror instanceof NoConnectionError)||(vlolleyerror instanceof NetworkError)){
            errorcode = -1;
        }
        else if (vlolleyerror instanceof AuthFailureError){
            errorcode = -6;
        }
        else if (vlolleyerror instanceof ServerError){
            errorcode = 0;
        }
        else if (vlolleyerror instanceof ParseError){
            errorcode = -8;
        }
        return errorcode;
    }


    /**
     * Refreshes the OAuth tokens with a password grant built from the stored login credentials. On
     * success, it runs retry, which re-sends the call that met the 401.
     */
    public void oAuthAuthendicationService(final Runnable retry){

        // Credentials come from ApplicationSettings with "" as the default, so without a stored
        // login the grant is sent with empty username and password.
        HashMap<String, String> httpRequestParams = new HashMap<String, String>();

        httpRequestParams.put("username", ApplicationSettings.read(Utils.USERNAMELOGIN, ""));
        httpRequestParams.put("password", ApplicationSettings.read(Utils.PASSWORDLOGIN, ""));
        httpRequestParams.put("client_id", Utils.CLIENT_ID);
        httpRequestParams.put("client_secret", Utils.CLIENT_SECRET);

        AbstractGrant passwordGrant  = new Password();

        try {

            HashMap<String, String> urlParam = passwordGrant.prepareRequestParameters(httpRequestParams);
            String url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            new HttpRequest(url, "POST", urlParam, new RequestFinishListener(){

                @Override
                public void onFinishRequest(String result) {

                    // A null result, a code of 500, or a body without access_token or
                    // refresh_token leaves the tokens unchanged and never runs retry. The retried
                    // call then produces no further callback.
                    if (result != null){
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when "code" is absent, so a plain token response
                            // passes the check below.
                            int code = jsonObject.optInt("code");
                            if (code !=500){
                                // getString throws if either token is missing, and the jump to the
                                // catch happens before anything is written, so the stored tokens
                                // are never half updated.
                                String strAccess_token = jsonObject.getString("access_token");
                                String strRefresh_token = jsonObject.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, strAccess_token);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, strRefresh_token);
                                // Both tokens are stored before this runs, so the re-sent request
                                // is built after the new values are saved.
                                retry.run();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }).executeRequest();
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.getMessage();
        }
    }




    /**
     * Calls the server method strMethod on one hx.inventory_request record. strStatusUpdate is
     * returned to the listener only as a label. On failure the listener gets "" and no token
     * refresh is tried.
     */
    public void callInventoryStatusUpdateAPI(final int strStockId, final String strMethod, String strStatusUpdate){


        String strInvetoryStatusUpdateUrl = WebserviceEndpoints.CALL_URL_V4;

        StringRequest strSaleOrderRequest = new StringRequest(StringRequest.Method.POST, strInvetoryStatusUpdateUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The caller's label comes back with the response, so one listener method can tell
                // apart several kinds of status change.
                apiCallBack.InventoryStatusUpdateResponse(response, strStatusUpdate);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                apiCallBack.InventoryStatusUpdateResponse("", strStatusUpdate);
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "hx.inventory_request");
                params.put("method", strMethod);
                // The id goes in a one-element list: a strStockId of 42 sends ids "[42]".
                params.put("ids", "[" + strStockId +"]" );
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        strSaleOrderRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strSaleOrderRequest);

    }




    /**
     * Searches stock.picking for the record with the given id, reading header fields and order
     * lines. The listener gets the body through InventoryDetailsResponse, or "" on any error.
     */
    public void callInventoryDetails(final int intOrders_id) {

        String getOrderURL = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest getOrderRequest = new StringRequest(StringRequest.Method.POST,
                getOrderURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                apiCallBack.InventoryDetailsResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject JsonObj = new JSONObject(responseBody);

                        JSONObject jsonobjVal = JsonObj.optJSONObject("error");

                    } catch (UnsupportedEncodingException | JSONException error1) {
                        error1.printStackTrace();
                    }
                }
                apiCallBack.InventoryDetailsResponse("");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "stock.picking");

                // For intOrders_id 15 the domain is [["id","=",15]], a single equality filter.
                String strlines = "[[\"id\",\"=\"," + intOrders_id + "]]";
                params.put("domain", strlines);

                // The whole list is sent as one bracketed string. Keep the escaped quotes,
                // parentheses and brackets balanced when adding or removing a field.
                String strDeliveryMoves = "\"id\",\"name\",\"state\",\"requested_on\",\"request_state\",\"cancel_comment\",\"use_in\",\"dc_no\",\"po_no\",\"note\",(\"requested_by_id\",[\"name\"]),(\"location_dest_id\",[\"name\"]),(\"location_id\",[\"name\"]),(\"partner_id\",[\"name\"]),(\"asset_id\",[\"name\",(\"location_id\",[\"path_name\"])]),(\"space_id\",[\"space_name\",\"path_name\"]),(\"department_id\",[\"id\",\"name\"]),(\"employee_id\",[\"name\",(\"department_id\",[\"name\"])]),[\"order_lines\",[\"id\",\"requested_qty\",\"received_qty\",(\"product_id\",[\"id\",\"name\"])]]";
                params.put("fields", "[" + strDeliveryMoves + "]");

                return params;

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        getOrderRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getOrderRequest);

    }


    /**
     * Approves or rejects one inventory request. The listener gets the body through
     * onRequestStatusUpdateResponse, or "" on failure.
     */
    public void callInventoryRequestStatusUpdate(final int intDelivery_id, final String strDeliveryLineVals, final String strDeliveryStatus) {

        String getOrderURL = "";

        int postMethod;
        // strDeliveryStatus must not be null, since equalsIgnoreCase is called on it here and
        // again in getParams. The match ignores case, so "rejected" also takes the cancel branch.
        if(strDeliveryStatus.equalsIgnoreCase("Rejected")){

            postMethod = Request.Method.POST;
            getOrderURL = WebserviceEndpoints.CANCEL_INVENTORY_PRODUCT_URL_V4;
        }
        else{

            // Any other status is a PUT to the create endpoint, and the line values go in the
            // body.
            postMethod = Request.Method.PUT;
            getOrderURL = WebserviceEndpoints.CREATE_INVENTORY_PRODUCT_URL_V4;
        }

        StringRequest getOrderRequest = new StringRequest(postMethod,
                getOrderURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onRequestStatusUpdateResponse(response);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject JsonObj = new JSONObject(responseBody);

                        JSONObject jsonobjVal = JsonObj.getJSONObject("error");
                        // If the error body has no "error" object, a JSONException skips the toast
                        // and only the callback below runs.
                        Toast.makeText(mContext, jsonobjVal.optString("message"), Toast.LENGTH_LONG).show();

                    } catch (UnsupportedEncodingException | JSONException error1) {
                        error1.printStackTrace();
                    }
                }
                apiCallBack.onRequestStatusUpdateResponse("");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // For status "done" and id 7 the body is values, stock_type "done" and ids "[7]".
                // For "assigned" it has no stock_type. For "Rejected" only ids is sent.
                if(!strDeliveryStatus.equalsIgnoreCase("Rejected")){
                    params.put("values", strDeliveryLineVals);
                    if(!strDeliveryStatus.equalsIgnoreCase("assigned")){
                        params.put("stock_type", strDeliveryStatus);
                    }

                }

                String strDeliveryData = "[" + intDelivery_id + "]";
                params.put("ids", strDeliveryData);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        getOrderRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getOrderRequest);

    }

    /**
     * Reads the stock.move lines of one picking. The listener gets the body through
     * onProductLineAPI, with an empty error string on both paths.
     */
    public void callProductLinesAPI(final int intCreatedInvetoryId) {

        String getOrderURL = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest getOrderRequest = new StringRequest(StringRequest.Method.POST,
                getOrderURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                apiCallBack.onProductLineAPI(response, "");
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Every failure reports ("", ""), so this call gives the listener no message to
                // show.
                apiCallBack.onProductLineAPI("", "");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "stock.move");
                // For intCreatedInvetoryId 9 the domain is [["picking_id","=",9]], which selects
                // every move of that picking.
                String strlines = "[[\"picking_id\"" + ",\"=\"," + intCreatedInvetoryId + "]]";
                params.put("domain", strlines);

                String strDeliveryMoves = "\"id\",\"name\",\"product_uom_qty\",\"quantity_done\",(\"product_id\", [\"id\", \"name\"])";
                params.put("fields", "[" + strDeliveryMoves + "]");

                return params;

            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        getOrderRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getOrderRequest);

    }

    /**
     * Writes the received quantity for one request line, identified by the part id. Any error
     * reports an empty result.
     */
    public void callUpadateUsedProductAPI(final WorkOrdersSearchPartModel model, final int intCreatedInvetoryId) {

        String url = WebserviceEndpoints.WRITE_URL_V4;
        StringRequest sr = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.updateProductsAPI(response, "");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                apiCallBack.updateProductsAPI("", "");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                JSONObject jsonRequestLineValues = new JSONObject();
                try {
                    // The value comes from the model's temporary quantity, so it must be set
                    // before this call. Volley reads it when it sends the request.
                    jsonRequestLineValues.put("received_qty", model.getTempQtyHand());
                    jsonRequestLineValues.put("hx_request_id", intCreatedInvetoryId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "hx.inventory_request_line");
                params.put("values", jsonRequestLineValues.toString());
                // ids is the part id as plain text without brackets: a part id of 12 sends "12".
                params.put("ids", model.getPartId() + "");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = (HashMap)APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Creates one hx.inventory_request_line that links the product to the request. Any error
     * reports an empty result.
     */
    public void callCratePartsAPI(final WorkOrdersSearchPartModel model, final int intCreatedInvetoryId) {

        String url = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.CreateInventoryLineData(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                apiCallBack.CreateInventoryLineData("");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // No ids are sent, so a new line is created. The model's part id becomes
                // product_id and its temporary quantity becomes requested_qty.
                JSONObject jsonRequestLineValues = new JSONObject();
                try {
                    jsonRequestLineValues.put("product_id", model.getPartId());
                    jsonRequestLineValues.put("requested_qty", model.getTempQtyHand());
                    jsonRequestLineValues.put("hx_request_id", intCreatedInvetoryId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If a put above throws, the exception is only printed and the request still goes
                // out with whatever keys were set.
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "hx.inventory_request_line");
                params.put("values", jsonRequestLineValues.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = (HashMap)APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        sr.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(sr);
    }

    /**
     * Posts audit values to the audit endpoint. With isSubmit true the response goes to
     * updateProductsAPI. With isSubmit false the first returned id is validated next, and that
     * result arrives through onProductLineAPI instead.
     */
    public void callInventoryAudjustment(final String strInventoryValues, final boolean isSubmit) {

        String getOrderURL = WebserviceEndpoints.INVENTORY_AUDIT_URL_V4;

        StringRequest getOrderRequest = new StringRequest(StringRequest.Method.POST,
                getOrderURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(isSubmit) {
                    apiCallBack.updateProductsAPI(response, "");
                } else {
                    try {
                        // For a response {"data":[31]} this reads id 31 and sends
                        // callInventoryAuditValidate with ids "[31]".
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray getJsonArray = jsonObject.getJSONArray("data");
                        // If "data" is missing, the JSONException below reports the failure. An
                        // empty array yields id 0.
                        int intIds = getJsonArray.optInt(0);
                        callInventoryAuditValidate(intIds);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        apiCallBack.updateProductsAPI("", "");
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String strvolleyerror = "";
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    strvolleyerror = error.networkResponse.statusCode + "";
                    if (strvolleyerror != null && strvolleyerror.equalsIgnoreCase("401")) {
                        // The return skips the empty callback. For this call, a 401 produces only
                        // the asynchronous refresh, which then re-sends these values through
                        // callInventoryAudjustment.
                        oAuthAuthendicationService(() -> callInventoryAudjustment(strInventoryValues, isSubmit));
                        return;
                    } else if(error.networkResponse.statusCode == 500) {
                        try {
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject JsonObj = new JSONObject(responseBody);
                            JSONObject jsonobjVal = JsonObj.getJSONObject("error");

                            apiCallBack.updateProductsAPI("", jsonobjVal.optString("message"));
                        } catch (UnsupportedEncodingException | JSONException error1) {
                            error1.printStackTrace();
                            apiCallBack.updateProductsAPI("", "");
                        }
                        return;
                    }
                }
                // Reached for network errors, other statuses, and errors without a network
                // response.
                apiCallBack.updateProductsAPI("", "");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("values", strInventoryValues);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Unlike the other calls, this allows Volley one retry after a timeout, so the same values
        // can be posted twice.
        getOrderRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getOrderRequest);

    }

    /**
     * Sends one audit id by PUT to the audit endpoint. Success and failure both go through
     * onProductLineAPI, with a server message only on HTTP 500.
     */
    public void callInventoryAuditValidate(final int intIds) {

        String getOrderURL = WebserviceEndpoints.INVENTORY_AUDIT_URL_V4;

        StringRequest getOrderRequest = new StringRequest(StringRequest.Method.PUT,
                getOrderURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onProductLineAPI(response, "");
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String strvolleyerror = "";
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    strvolleyerror = error.networkResponse.statusCode + "";
                    if (strvolleyerror != null && strvolleyerror.equalsIgnoreCase("401")) {
                        // The return skips the empty callback. The asynchronous refresh then
                        // re-sends this id through callInventoryAuditValidate.
                        oAuthAuthendicationService(() -> callInventoryAuditValidate(intIds));
                        return;
                    } else if(error.networkResponse.statusCode == 500) {
                        try {
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject JsonObj = new JSONObject(responseBody);
                            JSONObject jsonobjVal = JsonObj.getJSONObject("error");

                            apiCallBack.onProductLineAPI("", jsonobjVal.optString("message"));
                        } catch (UnsupportedEncodingException | JSONException error1) {
                            error1.printStackTrace();
                            apiCallBack.onProductLineAPI("", "");
                        }
                        return;
                    }
                }
                apiCallBack.onProductLineAPI("", "");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The id is wrapped as a one-element list: 31 becomes "[31]". An id of 0 from an
                // empty data array is sent unchanged.
                String strInventoryIds = "[" + intIds + "]";
                params.put("ids", strInventoryIds);
                return params;

            }
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        // Allows one Volley retry, as in callInventoryAudjustment.
        getOrderRequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(getOrderRequest);

    }

    /**
     * Creates a product.product record from a prepared values string. The listener gets the body
     * through onCreateNewProduct, or "" on failure.
     */
    public void CreateNewProduct(final String strCreateProductData) {

        String url = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest newProductAPIrequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onCreateNewProduct(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String strvolleyerror = "";
                // A 401 starts a refresh but does not return. The toast and the empty callback
                // below still run, and a successful refresh later brings a second
                // onCreateNewProduct call.
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    strvolleyerror = error.networkResponse.statusCode + "";
                    if (strvolleyerror != null && strvolleyerror.equalsIgnoreCase("401")) {
                        // The refresh that starts here re-sends this string through
                        // CreateNewProduct.
                        oAuthAuthendicationService(() -> CreateNewProduct(strCreateProductData));
                    }
                }
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jsonobjVal = jsonObject.getJSONObject("error");
                        // Shows the server's message when the error body parses. A missing "error"
                        // object throws a JSONException, so only onCreateNewProduct("") follows.
                        Toast.makeText(mContext, jsonobjVal.optString("message"), Toast.LENGTH_LONG).show();
                    } catch (UnsupportedEncodingException | JSONException error1) {
                        error1.printStackTrace();
                    }
                }
                apiCallBack.onCreateNewProduct("");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "product.product");
                params.put("values", strCreateProductData);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = (HashMap)APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        newProductAPIrequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(newProductAPIrequest);

    }

    /**
     * Creates a res.partner record from a prepared values string. The listener gets the body
     * through NewVendorCreateResponse.
     */
    public void CreateNewVendorAPI(final String strCreateVendorData) {

        String url = WebserviceEndpoints.CREATE_URL_V4;
        StringRequest NewVendorrequest = new StringRequest(StringRequest.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.NewVendorCreateResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                String strvolleyerror = "";
                if (getErrorCode(error) != -1 && error.networkResponse != null) {
                    strvolleyerror = error.networkResponse.statusCode + "";
                    if (strvolleyerror != null && strvolleyerror.equalsIgnoreCase("401")) {
                        // No return follows. The listener gets "" now and, after a successful
                        // refresh, a second callback with the retried response.
                        oAuthAuthendicationService(() -> CreateNewVendorAPI(strCreateVendorData));
                    }
                }
                // The error body is not read here, so a vendor failure shows no server message.
                apiCallBack.NewVendorCreateResponse("");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "res.partner");
                params.put("values", strCreateVendorData);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = (HashMap) APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        NewVendorrequest.setRetryPolicy(new DefaultRetryPolicy(300000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(NewVendorrequest);
    }

}
