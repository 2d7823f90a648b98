/*
 * Sends the visitor-management requests to the server with Volley and hands each reply, as a raw
 * string, to the VMSFragmentAPI listener given to the constructor. Each public call builds a
 * StringRequest whose headers come from APIHeaderData and whose form parameters are made only when
 * Volley asks for them, then queues it on the AppController queue. Success passes the body on, and
 * most failures pass an empty string. The configuration and OTP calls also react to an HTTP 401:
 * they record in isRefresh and paramsRefreshToken which call failed, ask RefrechTokenForFragment
 * for a new token, and replay that call from tokenResponse.
 */
package com.telvavan.vms.apicall;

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
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * API Call for Fragment
 */
public class VMSFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Receives every result of the request methods; it is set in the constructor and cleared in
     * onDetach.
     */
    private VMSFragmentAPI apiCallBack = null;

    private Context mContext = null;

    /**
     * Form parameters of the OTP call that last got a 401, kept so tokenResponse can send them
     * again. The configuration path stores an empty map here because its replay takes no
     * parameters.
     */
    private Map<String, String> paramsRefreshToken = null;

    private RefrechTokenForFragment refrechTokenForFragment = null;

    /**
     * Chooses what tokenResponse replays: true for the configuration call, false for the OTP call.
     * The configuration and OTP flows share this field and paramsRefreshToken, so the 401 handled
     * last decides the replay.
     */
    private boolean isRefresh;

    public VMSFragmentAPICall(VMSFragmentAPI ifmpListener, Context context) {
        this.apiCallBack = ifmpListener;

        this.mContext = context;

        // Passing this as the token callback is what routes the refresher's answer to
        // tokenResponse below.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);

    }

    /** Check in / check out visitor API call
     */
    public void callCheckinCheckoutAPI(final JSONObject values, final String strVisitorId) {

        // Sent as PUT with model, values and ids as form fields. Both the reply body and a failure
        // (as an empty string) go to onUpdateResponse, the same method callConfigurationAPI uses.
        String url = WebserviceEndpoints.WRITE_URL_V4;

        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                apiCallBack.onUpdateResponse(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());

                apiCallBack.onUpdateResponse("");
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.visit.request");
                // values.toString() runs when Volley builds the body, not when this method is
                // called, so edits made to the JSONObject after the call but before sending are
                // included.
                params.put("values", values.toString());
                params.put("ids",strVisitorId);

                return params;

            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;
            }
        };

        // Sets a 300000 ms (five minute) timeout per attempt. With -1 as the retry count,
        // DefaultRetryPolicy has no attempt left after the first, so a failure is reported at once
        // without a retry; every request here uses the same policy.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queues the request on the app-wide queue; the listeners run later, after this method has
        // returned.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** Visitor Configuration API call
     */
    public void callConfigurationAPI() {

        String url = WebserviceEndpoints.VISITOR_CONFIGURATION;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                apiCallBack.onUpdateResponse(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("checkout_error", error.toString());

                // Any error other than a 401, including a connection failure, reaches the
                // listener as an empty string.
                if (getErrorCode(error) != -1) {

                    // networkResponse is null when no HTTP reply arrived, such as on a timeout,
                    // and the null status then takes the empty-string branch. Volley reports a 401
                    // as an AuthFailureError carrying the response, which getErrorCode maps to -6,
                    // so it gets past the -1 check.
                    String statusCode = error.networkResponse != null ? error.networkResponse.statusCode + "" : null;

                    if (statusCode != null && statusCode.equalsIgnoreCase("401")) {

                        paramsRefreshToken = new HashMap<>();

                        // Both fields must be set before the refresh starts, since tokenResponse
                        // reads them to pick the replay.
                        isRefresh = true;

                        refrechTokenForFragment.oAuthAuthendicationService();

                    } else {
                        apiCallBack.onUpdateResponse("");
                    }
                } else {
                    apiCallBack.onUpdateResponse("");
                }

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** Get FMS Iread Questions
     */
    public void callQuestionIds(final String strCheckListIds) {

        String url = WebserviceEndpoints.IREAD_CHECKLIST_URL;

        // Only logs the stored checklist_id setting; the request itself sends strCheckListIds.
        Log.d("Checklist", "yyyy retr == " + ApplicationSettings.read("checklist_id", ""));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Unlike the other calls, the reply goes to checklistResponse.
                apiCallBack.checklistResponse(response);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());


            }
        }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("model", "feedback.check.list");
                params.put("ids", strCheckListIds);
                return params;

            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /** OTP API call
     */
    public void callOTPAPI(final Map<String, String> params) {

        String url = WebserviceEndpoints.OTP_VERIFICATION;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                apiCallBack.onOTPResponse(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Any error other than a 401, including a connection failure, reaches the
                // listener as an empty string.
                if (getErrorCode(error) != -1) {

                    String statusCode = error.networkResponse != null ? error.networkResponse.statusCode + "" : null;

                    if (statusCode != null && statusCode.equalsIgnoreCase("401")) {

                        // Keeps the caller's own map, the same object getParams returns, so the
                        // replay sends identical form fields.
                        paramsRefreshToken = params;

                        isRefresh = false;

                        refrechTokenForFragment.oAuthAuthendicationService();

                    } else {
                        apiCallBack.onOTPResponse("");
                    }
                } else {
                    apiCallBack.onOTPResponse("");
                }

            }
        }) {

            @Override
            public Map<String, String> getParams() {

                // Returns the caller's map as is. It is read when Volley builds the body, so
                // changes made to it before sending are sent too.
                return params;

            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** Verify OTP API call
     */
    public void callVerifyOTPAPI(final Map<String, String> params) {

        String url = WebserviceEndpoints.VERIFY_OTP_VERIFICATION;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                apiCallBack.onOTPVerifyResponse(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Every failure here, a 401 included, gives an empty string; only the OTP request
                // call refreshes the token.
                apiCallBack.onOTPVerifyResponse("");
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /** Get visitor Details API call
     */
    public void callVisitorDetailsAPI(final String strUUID, final boolean isName) {

        String url = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                apiCallBack.onGetVisitorDetailsResponse(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());

                apiCallBack.onGetVisitorDetailsResponse("");

            }
        }) {

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.visit.request");

                String url;

                // String.valueOf turns a null strUUID into the text "null", which is then sent as
                // the value to match.
                String strValue = String.valueOf(strUUID);

                JSONArray domain = new JSONArray();

                // With isName and a value of ABC, the domain becomes
                // ["|",["uuid","=","ABC"],["name","=","ABC"]], with "|" placed before the two
                // conditions so either field can match. Otherwise it is just [["uuid","=","ABC"]].
                if(isName) {

                    domain.put("|");
                    domain.put(new JSONArray().put("uuid").put("=").put(strValue));
                    domain.put(new JSONArray().put("name").put("=").put(strValue));

                } else {

                    domain.put(new JSONArray().put("uuid").put("=").put(strValue));

                }

                url = domain.toString();

                params.put("domain",url);
                // Names the record fields the reply should contain, sent as one JSON array string.
                params.put("fields", "[\"state\",\"entry_status\",\"visitor_name\",\"organization\",\"allowed_sites_id\"" +
                        ",\"actual_in\",\"actual_out\",\"planned_in\",\"planned_out\",\"check_list_ids\",\"phone\",\"host_email\"" +
                        ",\"email\",\"host_name\",\"purpose\",\"image_medium\",\"id_proof\",\"attachment\",\"uuid\",\"visitor_badge\"" +
                        ",\"reason\",\"Visitor_id_details\",\"time_elapsed_reason\",\"purpose_id\",\"tenant_id\",\"Visitor_id_details\",\"is_frequent_visitor\"]");

                return params;

            }

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /** Visitor Request Create API call
     */
    public void callVisitorPassAPI(final JSONObject values) {

        String url = WebserviceEndpoints.CREAATE_VISIT_REQUEST;

        // Serialised once here, so unlike the check-in call, later edits to values do not change
        // what is sent.
        final String strRequestBody = values.toString();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                apiCallBack.onCreateRequestResponse(response);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());

                apiCallBack.onCreateRequestResponse("");

            }
        }) {

            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = APIHeaderData.constructHeaderData();

                return params;

            }

            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("values", strRequestBody);

                return params;

            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /** This method to get error code
     *
     * @param error the Volley error
     * @return -1 for no connection or network errors, -7 for timeouts, -6 for auth failures,
     *         -8 for parse errors, otherwise 0
     */
    private int getErrorCode(VolleyError error) {

        // Order matters: NoConnectionError and ServerError are subclasses of NetworkError, so they
        // must be tested first. An HTTP 500 is a ServerError and gives 0, a 401 gives -6 and a
        // lost connection gives -1. A null error or any other type also yields 0; the callers
        // compare only against -1.
        int responseCode = 0;

        if (error != null) {

            if (error instanceof TimeoutError) {
                responseCode = -7;
            } else if (error instanceof NoConnectionError) {
                responseCode = -1;
            } else if (error instanceof AuthFailureError) {
                responseCode = -6;
            } else if (error instanceof ServerError) {
                responseCode = 0;
            } else if (error instanceof NetworkError) {
                responseCode = -1;
            } else if (error instanceof ParseError) {
                responseCode = -8;
            }
        }

        return responseCode;
    }

    /**
     * Releases the callback when the fragment is detached
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference when the fragment detaches, so the listener is not held
        // past that point.
        apiCallBack = null;
    }

    /**
     * Callbacks that receive the API response data
     */
    public interface VMSFragmentAPI {
        /**
         * Implemented by the screen that issued the calls; a response of "" stands for a failed
         * call.
         */
        void onCreateRequestResponse(String response);

        void onUpdateResponse(String response);

        void onOTPResponse(String response);

        void onOTPVerifyResponse(String response);

        void onGetVisitorDetailsResponse(String response);

        void checklistResponse(String response);
    }

    @Override
    public void tokenResponse() {

        // Called back by RefrechTokenForFragment to replay the call that got the 401. The
        // configuration call needs no saved state, while the OTP call is resent with the map kept
        // in paramsRefreshToken.
        if (isRefresh) {
            callConfigurationAPI();
        } else {
            callOTPAPI(paramsRefreshToken);
        }
    }
}
