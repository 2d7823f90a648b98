/*
 * Sends form-encoded POST requests through the app-wide Volley queue to list the current company's
 * couriers, departments and employees, and to create a courier. Each raw response body goes to a
 * listener. Every request names a model. The list calls also add a company_id domain filter and a
 * field list. Headers come from APIHeaderData when Volley sends the request. A 401 starts a token
 * refresh helper: the employee lookup uses the shared helper whose callback is tokenResponse,
 * while each other call builds a helper around a callback that re-issues that same request. Other
 * failures are only logged, so the listener hears nothing about them.
 */
package com.telvavan.mailroom.apicall;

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
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * As a Fragment it clears its listener in onDetach, and as a TokenResponseAPI it can serve as the
 * callback of the shared refresh helper.
 */
public class MailRoomFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Receives every success body and is set to null in onDetach.
     */
    private MailRoomFragmentAPIResponse apiCallBack;
    /**
     * Handed to every refresh helper this class creates.
     */
    private Context mContext;
    /**
     * Shared helper used only by callEmployeeAPI on a 401; its callback is this object.
     */
    private RefrechTokenForFragment refrechTokenForFragment;

    /**
     * One method per request (employee list, department list, courier list and courier creation),
     * each given the unparsed response string.
     */
    public interface MailRoomFragmentAPIResponse {
        public void currentCompanyEmployeeResponse(String response);
        public void currentCompanyDepartment(String response);
        public void currentCourierDetailsResponse(String response);
        public void createCourierResponse(String response);

    }

    /**
     * Listener and context are kept as given; the refresh helper is built here with this object as
     * its callback, so tokenResponse repeats the employee lookup after its 401. The other calls
     * refresh through a helper of their own, which repeats that call.
     */
    public MailRoomFragmentAPICall(MailRoomFragmentAPIResponse listener, Context context){

        apiCallBack = listener;
        mContext = context;
        refrechTokenForFragment = new RefrechTokenForFragment(MailRoomFragmentAPICall.this, mContext);

    }

    // Maps a Volley error to a numeric code; -1 stands for a missing network connection.
    private int getErrorCode(VolleyError volleyError) {

        // Timeout gives -7, auth failure -6 and parse failure -8, while server errors and any
        // other type fall through to 0; callers only test for -1.
        if (volleyError instanceof TimeoutError) {

            return -7;

        } else if (volleyError instanceof NoConnectionError || volleyError instanceof NetworkError) {

            return -1;

        } else if (volleyError instanceof AuthFailureError) {

            return -6;

        } else if (volleyError instanceof ServerError) {

            return 0;

        }else if (volleyError instanceof ParseError) {

            return -8;

        }
        return 0;
    }

    /**
     * Lists the couriers (model mro.mailroom_courier) of the company in Utils.CURRENTCOMPANYID,
     * asking only for display_name, and sends the body to currentCourierDetailsResponse.
     */
    public void callCourierAPI(){

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                apiCallBack.currentCourierDetailsResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());
                int errorcode = getErrorCode(error);
                // Connection failures (-1) stop here. Otherwise only an error that carries an HTTP
                // response with status 401 starts a refresh; errors without a response are just
                // logged.
                if(errorcode != -1){

                    if(error.networkResponse != null){
                        if (error.networkResponse.statusCode==401){
                            // The method reference gives the refresh helper a way to re-run this
                            // courier lookup.
                            new RefrechTokenForFragment(MailRoomFragmentAPICall.this::callCourierAPI, mContext).oAuthAuthendicationService();
                        }
                    }
                }
            }
        })   {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("model","mro.mailroom_courier");
                // For a company id of 5 this yields the domain string [["company_id","=",5]].
                params.put("domain", "[[\"company_id\",\"=\","+Utils.CURRENTCOMPANYID+"]]");
                params.put("fields", "[\"display_name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this when it sends the request, not when the request object is
                // built.
                return APIHeaderData.constructHeaderData();
            }
        };

        // 300000 ms sets a five-minute timeout, and a retry count of -1 leaves no attempt
        // remaining after the first failure, so Volley does not resend the request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the AppController singleton, and results arrive through the listeners above.
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Creates one courier record with the given name in model mro.mailroom_courier and passes the
     * server's reply to createCourierResponse.
     */
    public void callCreateCourierAPI(String courierName){

        // Built before the request so getParams only serialises it: the name "Express" is sent as
        // values={"name":"Express"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name",courierName);
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever the object
            // holds.
            e.printStackTrace();
        }

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.CREATE_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.createCourierResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                int errorcode = getErrorCode(error);
                if(errorcode != -1){
                    if(error.networkResponse != null){
                        if (error.networkResponse.statusCode==401){
                            // The lambda captures courierName, so the re-issued create sends the
                            // same name.
                            new RefrechTokenForFragment(() -> callCreateCourierAPI(courierName), mContext).oAuthAuthendicationService();
                        }
                    }
                }
            }
        })   {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("model","mro.mailroom_courier");
                params.put("values", jsonObject.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Same shape as the courier lookup, but for model hr.department, and the results go to
     * currentCompanyDepartment.
     */
    public void callDepartmentAPI(){

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.currentCompanyDepartment(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());
                int errorcode = getErrorCode(error);
                if(errorcode != -1){

                    if(error.networkResponse != null){
                        if (error.networkResponse.statusCode==401){
                            new RefrechTokenForFragment(MailRoomFragmentAPICall.this::callDepartmentAPI, mContext).oAuthAuthendicationService();
                        }
                    }
                }
            }
        })   {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("model","hr.department");
                params.put("domain", "[[\"company_id\",\"=\","+Utils.CURRENTCOMPANYID+"]]");
                params.put("fields", "[\"display_name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Lists the hr.employee records of the current company with display name, work email and
     * employee_id_seq, and reports to currentCompanyEmployeeResponse.
     */
    public void callEmployeeAPI(){

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.currentCompanyEmployeeResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Error", error.toString());
                int errorcode = getErrorCode(error);
                if(errorcode != -1){

                    if(error.networkResponse != null){
                        if (error.networkResponse.statusCode==401){
                            // Unlike the other calls, this reuses the helper from the constructor,
                            // whose callback tokenResponse re-runs this lookup.
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }
                }
            }
        })   {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("model","hr.employee");
                params.put("domain", "[[\"company_id\",\"=\","+Utils.CURRENTCOMPANYID+"]]");
                params.put("fields", "[\"display_name\",\"work_email\",\"employee_id_seq\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);

    }

    /**
     * Drops the listener reference once the fragment is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();

        apiCallBack = null;
    }

    /**
     * Reached through the shared helper, so only the employee lookup is repeated here; the other
     * calls pass their own callbacks.
     */
    @Override
    public void tokenResponse() {
        callEmployeeAPI();
    }
}
