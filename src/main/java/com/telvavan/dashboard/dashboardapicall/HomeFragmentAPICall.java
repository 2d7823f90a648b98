/*
 * Sends three Volley requests for the home screen: app update info, a scheduled work-order
 * dashboard and user info. Raw responses go to a HomeFragmentAPIResponse callback, except user
 * info, which is stored in ApplicationSettings and may open the password update screen. Each
 * request goes on the shared AppController queue with a 300000 ms timeout and no retries. A 401 on
 * the update or dashboard request starts a token refresh through RefrechTokenForFragment, whose
 * tokenResponse callback re-sends the dashboard and user-info requests but not the update request.
 * onDetach clears the callback reference.
 */
package com.telvavan.dashboard.dashboardapicall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.BuildConfig;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.login.PasswordUpdateActivity;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    private HomeFragmentAPIResponse apiCallBack;
    private Context mContext;
    private RefrechTokenForFragment refrechToken;

    public HomeFragmentAPICall(HomeFragmentAPIResponse apiCallBack, Context context) {
        this.apiCallBack = apiCallBack;
        this.mContext = context;
        refrechToken = new RefrechTokenForFragment(this, mContext);
    }

    /**
     * Maps Volley error classes to codes: TimeoutError gives -7, NoConnectionError or NetworkError
     * -1, AuthFailureError -6, ParseError -8, and ServerError or anything else 0. Callers only
     * test for -1, to skip the refresh when no HTTP exchange happened.
     */
    private int getErrorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -6;
        } else if (error instanceof ParseError) {
            return -8;
        } else if (error instanceof ServerError) {
            return  0;
        }
        return  0;
    }
    public void callAppUpdateAPI() {

        String access_token = "";
        String app_update_url;
        // With the gateway flag on, "&account_id=" plus the stored account id is appended to the
        // endpoint; a missing id gives an empty value.
        if (BuildConfig.IS_USE_APIGATEWAY.equals(true)) {
            access_token = "&account_id=" + ApplicationSettings.read(Utils.ACCOUNT_ID, "");
            app_update_url=WebserviceEndpoints.APP_UPDATE_URL + access_token;
        }else{
            app_update_url=WebserviceEndpoints.APP_UPDATE_URL;
        }
        // Unlike the other two requests, this GET sends no custom headers.
        StringRequest postRequest = new StringRequest(Request.Method.GET, app_update_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.appUpdateResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // A token refresh starts only when the failure is not a network-level one
                        // and the HTTP status is 401. In that case no appUpdateResponse is
                        // delivered from here.
                        int statusCode = getErrorCode(error);
                        boolean refresh_needed = false;
                        if (statusCode != -1) {
                            if (error.networkResponse != null) {
                                refresh_needed = (error.networkResponse.statusCode == 401);
                                if (refresh_needed) {
                                    refrechToken.oAuthAuthendicationService();
                                    return;
                                }
                            }
                        }
                        // Every other failure delivers an empty string, so the callback must treat
                        // "" as "no update data".
                        apiCallBack.appUpdateResponse("");
                    }
                });

        // Timeout is 300000 ms, five minutes. With -1 retries Volley has no attempt left after the
        // first timeout, so a request is sent once.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    public void callScheduledOrderDashboard() {

        // The dashboard is fetched by POST with form parameters and the shared authorization
        // headers.
        StringRequest postRequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.SHCEDULED_ORDER_DASHBOARD_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.scheduledWorkOrderResponse(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        // Unlike the update request, failures other than a 401 are only logged and
                        // scheduledWorkOrderResponse is not called.
                        int statusCode = getErrorCode(error);
                        boolean refresh_needed = false;
                        if (statusCode != -1) {
                            if (error.networkResponse != null) {
                                refresh_needed = (error.networkResponse.statusCode == 401);
                                if (refresh_needed) {
                                    refrechToken.oAuthAuthendicationService();
                                    return;
                                }
                            }
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // The form body names the model "mro.order" and the method
                // "welcome_dashboard_vendor".
                return RequestParamsBuilder.buildParams
                        ("model", "mro.order",
                                "method", "welcome_dashboard_vendor");

            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };


        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
    }


    public void callUserInforAPI() {
    // User info is fetched by GET with the shared headers, and its result is not sent to
    // apiCallBack.
    StringRequest postRequest = new StringRequest(Request.Method.GET, WebserviceEndpoints.USER_INFO_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // The raw response is stored under USER_COMPANY_DETAILS before parsing, so it is
                // saved even when the JSON is invalid.
                ApplicationSettings.write(Utils.USER_COMPANY_DETAILS, response);

                try{
                    JSONObject rootObj = new JSONObject(response);
                    JSONObject mObjList = rootObj.optJSONObject("data");
                    // If the "data" object is missing, mObjList is null and no password update
                    // is requested.
                    boolean isPasswordUpdate = mObjList != null && mObjList.optBoolean("reset_password");

                    // Only a true "reset_password" flag inside "data" opens
                    // PasswordUpdateActivity, with the "From_Home" extra set to true.
                    if(isPasswordUpdate){
                        Intent mIntent = new Intent(mContext, PasswordUpdateActivity.class);
                        mIntent.putExtra("From_Home", true);
                        startActivity(mIntent);

                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
        // Errors on this request are ignored, including a 401, so it never starts a token refresh
        // itself.
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }) {
        @Override
        public Map<String, String> getHeaders() {
            return APIHeaderData.constructHeaderData();
        }
    };
    postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest);
}



    /**
     * Both methods receive the raw response body; appUpdateResponse also receives "" on failure.
     */
    public interface HomeFragmentAPIResponse {
        void appUpdateResponse(String st_response);
        void scheduledWorkOrderResponse(String st_response);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the callback reference when the fragment detaches from its activity.
        apiCallBack = null;

    }

    /**
     * Called by RefrechTokenForFragment after a token refresh; it re-sends the dashboard and
     * user-info requests in that order, while the update request is not sent again.
     */
    @Override

    public void tokenResponse() {
        callScheduledOrderDashboard();

        callUserInforAPI();
    }
}
