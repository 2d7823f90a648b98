/*
 * Sends gate-pass operations to the backend as Volley string requests and hands each raw response
 * text to the GatePassFragmentAPIResponse listener held in apiCallBack. The constructor sets that
 * listener and onDetach clears it. Every Volley request here sends a model name plus JSON-encoded
 * values, domain, fields, ids or method as form parameters, uses headers from APIHeaderData, and
 * goes on the shared AppController queue with a 300000 ms timeout. A status change takes two
 * chained calls: callGatePassStatusInfoUpdateAPI writes who and when with a PUT, and only after
 * that succeeds does callGatePassStatusUpdateAPI invoke a server method on the same record. Asset
 * creation that fails with HTTP 401 fetches new OAuth2 tokens through oAuthAuthendicationService
 * and then sends the same values again.
 */
package com.telvavan.gatepass.gatepassapicall;

import android.content.Context;
import android.util.Log;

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
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its one Fragment override is onDetach. Each network method is called directly by the owner and
 * returns at once, and the response arrives later through apiCallBack on Volley's callbacks.
 */
public class GatePassFragmentAPICall extends Fragment{
    private Context mContext;
    /**
     * Receives the result of each request. It is set in the constructor and set to null in
     * onDetach.
     */
    private GatePassFragmentAPIResponse apiCallBack;
    public GatePassFragmentAPICall(GatePassFragmentAPIResponse apiCallBack) {
        this.apiCallBack = apiCallBack;
    }
    /**
     * Has one callback per request type. Each gets the raw response body, or an empty string where
     * an error handler reports failure. GatePassUpdateResponse and AssetCreateData also get back a
     * string the caller passed in, so the listener can tell which flow or item a reply belongs to.
     */
    public interface GatePassFragmentAPIResponse {
        void NewVendorCreateResponse(String result);
        void CreateAssetLineData(String result);
        void GatePassUpdateResponse(String result, String strFlow);
        void CreateGatePassAPI(String result);
        void GatePassDeatilsResponse(String result);
        void ConfigurationResponse(String result);
        void AssetCreateData(String result, String strName);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the listener so this object no longer refers to its host once the fragment is
        // detached.
        apiCallBack = null;
    }

    /**
     * Maps a Volley error to a code; -1 means there is no network connection.
     */
    private int getErrorCode(VolleyError error) {
        // Checks run in order and the first match wins. NoConnectionError is a subclass of
        // NetworkError in Volley, so either branch gives -1. For example, a TimeoutError returns
        // -7, while a ServerError or any type not listed returns 0.
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ServerError) {
            return 0;
        } else if (error instanceof NetworkError) {
            return -1;
        } else if (error instanceof ParseError) {
            return -8;
        }
        return 0;
    }

    /**
     * function creates new Vendor API
     */
    public void CreateNewVendorAPI(final String strValues) {
        // strValues is sent as-is as the values parameter of a res.partner create, so it must
        // already be JSON text of the vendor's fields.
        String strUrl = WebserviceEndpoints.CREATE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.POST,strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Success passes Volley's response string through without parsing it.
                        apiCallBack.NewVendorCreateResponse(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                int errorCode = getErrorCode(error);
                // A status code is read only when the error is not a no-connection one and a
                // response came back. The 401 branch takes no action, so every failure ends in the
                // empty-string callback below.
                if (errorCode != -1 && error.networkResponse != null) {
                    String statusCode = "" + error.networkResponse.statusCode;
                    if (statusCode != null) {
                        if (statusCode.equalsIgnoreCase("401")) {
                            // no action is taken on 401 here
                        }
                    }
                }
                apiCallBack.NewVendorCreateResponse("");
            }
        }) {
            @Override
            public Map<String, String> getParams(){
                Map<String, String> params = new HashMap<>();
                params.put("model", "res.partner");
                params.put("values",strValues);
                return params;
            }
            @Override
            public Map<String,String> getHeaders(){
                return APIHeaderData.constructHeaderData();
            }
        };
        // With a retry count of -1, Volley has no attempts left to repeat, so the request is sent
        // once and can wait up to 300000 ms (five minutes) before a TimeoutError. Each request
        // below sets the same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * function creates a gate pass line for the given asset
     */
    public void callCrateAssetAPI(final WorkOrdersSearchPartModel valuesModel,int CreatedInventoryId) {
        // Creates one mro.gatepass.line that links an asset to a gate pass. CreatedInventoryId
        // goes out as gatepass_id, and valuesModel's part id and getTempQtyHand value become
        // asset_id and parts_qty.
        String strUrl = WebserviceEndpoints.CREATE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.POST,strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        apiCallBack.CreateAssetLineData(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                apiCallBack.CreateAssetLineData("");
            }
        }) {
            @Override
            public Map<String, String> getParams(){
                // The body is built when Volley asks for the parameters, so valuesModel is read at
                // send time, not when callCrateAssetAPI is called.
                JSONObject values = new JSONObject();
                // If a put throws, the later keys are skipped and the partial object is still
                // sent.
                try {
                    values.put("asset_id",valuesModel.getPartId());
                    values.put("parts_qty",valuesModel.getTempQtyHand());
                    values.put("gatepass_id",CreatedInventoryId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass.line");
                params.put("values",values.toString());
                return params;
            }
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * values is the complete JSON of the new mro.gatepass record, built by the caller, and its
     * text is sent as the values parameter.
     */
    public void callCrateGatePassAPI(JSONObject values) {
        String strUrl = WebserviceEndpoints.CREATE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        apiCallBack.CreateGatePassAPI(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                // The error body is decoded as UTF-8 and parsed only when a response exists. A
                // body that is not JSON just prints a stack trace, and the empty-string callback
                // still follows.
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jError = jsonObject.optJSONObject("error");
                    } catch (UnsupportedEncodingException errorr) {
                        errorr.printStackTrace();
                    } catch (JSONException jError) {
                        jError.printStackTrace();
                    }
                }
                apiCallBack.CreateGatePassAPI("");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass");
                params.put("values", values.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    public void callGatePassConfigurationAPI() {
        // Searches mro.gatepass_configuration for the current company and passes the raw result to
        // ConfigurationResponse, or an empty string on error.
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V2;
        Request<String> request = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        apiCallBack.ConfigurationResponse(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                // This body handling is the same as in callCrateGatePassAPI. The empty
                // ConfigurationResponse below runs whether or not the body parses.
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jError = jsonObject.optJSONObject("error");
                    } catch (UnsupportedEncodingException errorr) {
                        errorr.printStackTrace();
                    } catch (JSONException jError) {
                        jError.printStackTrace();
                    }
                }
                apiCallBack.ConfigurationResponse("");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass_configuration");
                // The domain is a list holding one condition. With Utils.CURRENTCOMPANYID 3 it
                // reads [["company_id","=",3]].
                String domain = "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]";
                params.put("domain",domain);

                // Besides plain field names, this nests two recipient lists,
                // approval_recipients_ids and approval_receiving_recipients_ids. Each asks for the
                // same subfields, down to each team member's employee_id and user_id with id and
                // name. The whole text goes out as one string parameter and is not parsed here.
                String str = "[" +
                        "\"bearer_email\"," +
                        "\"bearer_mobile\"," +
                        "\"attachment\"," +
                        "\"reference\"," +
                        "\"reference_display\"," +
                        "\"show_items\"," +
                        "\"show_assets\"," +
                        "\"vendor\"," +
                        "\"receiver_name\"," +
                        "\"receiver_mobile\"," +
                        "\"approval_required\"," +
                        "\"approval_button\"," +
                        "\"approval_receiving_required\"," +
                        "\"approve\"," +
                        "\"reject_text\"," +
                        "\"reject_return_text\"," +
                        "\"config_json_data\"," +
                        "[\"approval_recipients_ids\"" +
                        ", [" +
                        "\"id\"," +
                        " \"type\"," +
                        " \"name\"" +
                        ", (\"role_id\", [\"id\", \"name\"])" +
                        ", (\"users_ids\", [\"id\", \"name\"])," +
                        " \"user_defined_email_ids\"" +
                        ", (\"team_members\", [\"id\", \"name\"" +
                        ", [" + "\"member_ids\", " +
                        "[\"id\", (\"employee_id\", [\"id\", \"name\"])," +
                        " (\"user_id\", [\"id\", \"name\"])]]])]]," +
                        "[\"approval_receiving_recipients_ids\"" +
                        ", [" +
                        "\"id\"," +
                        " \"type\"," +
                        " \"name\"" +
                        ", (\"role_id\", [\"id\", \"name\"])" +
                        ", (\"users_ids\", [\"id\", \"name\"])," +
                        " \"user_defined_email_ids\"" +
                        ", (\"team_members\", [\"id\", \"name\"" +
                        ", [" + "\"member_ids\", " +
                        "[\"id\", (\"employee_id\", [\"id\", \"name\"])," +
                        " (\"user_id\", [\"id\", \"name\"])]]])]]" +
                        "]";
                params.put("fields",str);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Looks up one mro.gatepass by id, with its people, dates, lines, escalation entries and
     * status log, and passes the raw text to GatePassDeatilsResponse. Its error handler only logs
     * and parses the body, so no callback is made on failure.
     */
    public void callGatePassDetails(int GatePassId) {
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V2;
        Request<String> request = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        apiCallBack.GatePassDeatilsResponse(result);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jError = jsonObject.optJSONObject("error");
                    } catch (UnsupportedEncodingException errorr) {
                        errorr.printStackTrace();
                    } catch (JSONException jError) {
                        jError.printStackTrace();
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass");
                // With GatePassId 42 the domain reads [["id","=",42]].
                String domain = "[[\"id\",\"=\"," + GatePassId + "]]";
                params.put("domain",domain);

                // order_lines brings back each line's id, parts_qty and asset id and name, the
                // same keys that callCrateAssetAPI writes.
                params.put("fields","[\"id\",\"description\",\"gatepass_number\",\"gatepass_type\",\"state\",\"name\",\"type\",\"reference\",\"bearer_return_on\",\"requested_on\",\"email\",\"mobile\",\"exit_on\",\"return_on\",\"receiver_name\",\"receiver_mobile\",\"to_be_returned_on\",\"approved_on\",\"return_approved_on\",(\"approved_by\",[\"name\"]),(\"return_approved_by\",[\"name\"]),(\"exit_allowed_by\",[\"name\"]),(\"return_allowed_by\",[\"name\"]),(\"requestor_id\",[\"name\"]),[\"asset_ids\",[\"id\",\"name\"]],[\"order_lines\",[\"id\",\"parts_qty\",(\"asset_id\",[\"id\",\"name\"])]],[\"escalation_matrix_ids\",[\"type\",\"level\",\"level_date\",(\"recipients_id\",[\"id\",\"name\"])]],[\"status_logs\",[\"from_state\",\"to_state\",\"performed_by\",\"performed_on\",\"description\"]]]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * This is the first of two steps for a status change. It writes the reason plus the actor and
     * time for the new state to record InventoryId with a PUT to the write endpoint. On success it
     * runs the server method strMethod through callGatePassStatusUpdateAPI.
     */
    public void callGatePassStatusInfoUpdateAPI(final int InventoryId, final String strMethod, final String strStatus, final BlockModel receiverModel, final String strReason, final String strDisplayMsg) {
        String strUrl = WebserviceEndpoints.WRITE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.PUT,strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.i("STATUS",result);
                        // The write result is only logged. Chaining here makes the server method
                        // run only after the fields are saved, and strDisplayMsg fills the next
                        // call's strStatus, which the listener later receives as strFlow.
                        callGatePassStatusUpdateAPI(InventoryId, strMethod, strDisplayMsg);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed write stops the chain: the server method is not called and no listener
                // callback is made.
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams(){
                JSONObject values = new JSONObject();
                try {
                    values.put("reason",strReason);
                } catch (JSONException e) {
                    // If putting the reason fails, body building stops with an unchecked
                    // exception, unlike the caught failures below.
                    throw new RuntimeException(e);
                }
                // strStatus chooses, ignoring case, which actor and time fields to add. Approved
                // sets approved_by and approved_on, Exited sets exit_allowed_by and exit_on, and
                // Returned sets return_allowed_by and return_on. Any other status sends only the
                // reason. The actor is the stored user id, or 0 if none is saved.
                if (strStatus.equalsIgnoreCase("Approved")){
                    try {
                        values.put("approved_by",ApplicationSettings.read(Utils.USERID,0));
                        values.put("approved_on",Utils.GetLocalDatetoUTC());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if (strStatus.equalsIgnoreCase("Exited")){
                    try {
                        values.put("exit_allowed_by",ApplicationSettings.read(Utils.USERID,0));
                        values.put("exit_on",Utils.GetLocalDatetoUTC());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else  if (strStatus.equalsIgnoreCase("Returned")){
                    try {
                        values.put("return_allowed_by",ApplicationSettings.read(Utils.USERID,0));
                        values.put("return_on",Utils.GetLocalDatetoUTC());
                        // Receiver details are sent only for Returned and only when a
                        // receiverModel is given. Its display name becomes receiver_name and its
                        // code becomes receiver_mobile.
                        if (receiverModel!=null) {
                            values.put("receiver_name", receiverModel.getStrDisplayname());
                            values.put("receiver_mobile", receiverModel.getCode());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass");
                params.put("values",values.toString());
                // ids is a one-element list, so InventoryId 42 becomes [42].
                params.put("ids","["+InventoryId+"]");
                return params;
            }
            @Override
            public Map<String,String> getHeaders(){
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Calls the mro.gatepass method named by strMethod on record InventoryId through the call
     * endpoint. It reports the result, or an empty string on error, to GatePassUpdateResponse,
     * together with strStatus unchanged.
     */
    public void callGatePassStatusUpdateAPI(final int InventoryId, String strMethod, final String strStatus) {
        String strUrl = WebserviceEndpoints.CALL_URL_V4;
        Request<String> request = new StringRequest(Request.Method.POST,strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        apiCallBack.GatePassUpdateResponse(result, strStatus);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                apiCallBack.GatePassUpdateResponse("", strStatus);
            }
        }) {
            @Override
            public Map<String, String> getParams(){

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass");
                params.put("method",strMethod);
                params.put("ids","["+InventoryId+"]");
                return params;
            }
            @Override
            public Map<String,String> getHeaders(){
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Creates an mro.gatepass.asset from the JSON text strValues. strName travels with the request
     * and comes back with the result in AssetCreateData.
     */
    public void createAssetData(final String strValues, final String strName) {
        String strUrl = WebserviceEndpoints.CREATE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        apiCallBack.AssetCreateData(result, strName);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                // This body parse has no effect on the 401 check below.
                if (error.networkResponse != null) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject jError = jsonObject.optJSONObject("error");
                    } catch (UnsupportedEncodingException errorr) {
                        errorr.printStackTrace();
                    } catch (JSONException jError) {
                        jError.printStackTrace();
                    }
                }
                // On a 401 with a response present, new tokens are requested, and once they are
                // stored this method runs again with the same strValues and strName. Other errors
                // end here with no listener callback.
                int errorCode = getErrorCode(error);
                if (errorCode != -1 && error.networkResponse != null) {
                    String statusCode = "" + error.networkResponse.statusCode;
                    if (statusCode != null) {
                        // expired token: log in again and retry
                        if (statusCode.equalsIgnoreCase("401")) {
                            oAuthAuthendicationService(strValues, strName);
                        }
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.gatepass.asset");
                params.put("values", strValues);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }
    /**
     * Requests new OAuth2 tokens with the stored login and retries the asset creation
     */
    public void oAuthAuthendicationService(final String strInventoryData, final String strName) {
        // The password-grant parameters come from the saved login, each read with an empty
        // default, plus the app's client id and secret.
        HashMap<String,String> params = new HashMap<>();
        params.put("username", ApplicationSettings.read(Utils.USERNAMELOGIN,""));
        params.put("password",ApplicationSettings.read(Utils.PASSWORDLOGIN,""));
        params.put("client_id", Utils.CLIENT_ID);
        params.put("client_secret", Utils.CLIENT_SECRET);

        AbstractGrant abstractGrant = new Password();
        try {
            // The parameters pass through the Password grant's prepareRequestParameters before
            // sending. Any exception while building or sending is caught and printed, so in that
            // case no retry happens.
            HashMap<String, String> requestParameters = abstractGrant.prepareRequestParameters(params);
            String strURL = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            HttpRequest httpRequest = new HttpRequest(strURL, "POST", requestParameters,
                    new RequestFinishListener() {
                        @Override
                        public void onFinishRequest(String result) {
                            // A null result ends here without a retry.
                            if (result != null){
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // optInt gives 0 when code is absent, so only an explicit code
                                    // of 500 skips the token step. A reply missing either token
                                    // makes getString throw, which is caught and also skips the
                                    // retry.
                                    if (!(jsonObject.optInt("code")==500)) {
                                        String Token = jsonObject.getString("access_token");
                                        String RefreshToken = jsonObject.getString("refresh_token");
                                        // Both tokens are written to settings before
                                        // createAssetData is called again, so the repeated request
                                        // is queued only after the new values are saved.
                                        ApplicationSettings.write(Utils.ACCESSTOKEN, Token);
                                        ApplicationSettings.write(Utils.REFRESHTOKEN, RefreshToken);
                                        createAssetData(strInventoryData, strName);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });

            httpRequest.executeRequest();
        } catch (Exception e) {
            e.printStackTrace();
            e.getMessage();
        }
    }
}
