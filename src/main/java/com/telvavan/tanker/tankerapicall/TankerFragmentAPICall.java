/*
 * Sends one HTTP request through the app's shared Volley queue and hands the result to an
 * onFragmentAPIResponse listener. The response body reaches the listener as is, and every failure
 * except a 401 reaches it as an empty string. On a 401 it asks RefrechTokenForFragment to renew
 * the token. That class then calls tokenResponse(), which resends the request from the saved copy
 * of the last method, URL, parameters and tag. Only the most recent request is saved, so a later
 * call replaces what a pending refresh will replay.
 */
package com.telvavan.tanker.tankerapicall;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;

import java.util.Map;

/**
 * Acts as the token-refresh callback for its own RefrechTokenForFragment instance.
 */
public class TankerFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    private onFragmentAPIResponse apiCallBack;
    /**
     * These four fields hold the most recent request's arguments so that tokenResponse() can
     * repeat it unchanged.
     */
    private Map<String, String> paramsRefreshToken;
    private RefrechTokenForFragment refrechTokenForFragment;
    private int GetRequestMethod;
    private String strRequestURL;
    private String strFromMethod;
    private Context mContext;

    public TankerFragmentAPICall(onFragmentAPIResponse apiCallBack, Context mContext) {
        this.apiCallBack = apiCallBack;
        this.mContext = mContext;
        // Passes itself as the TokenResponseAPI, so a finished refresh comes back through
        // tokenResponse().
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
    }


    // Maps a Volley error to a code: -7 timeout, -1 no connection, -6 auth failure, -8 parse error, 0 otherwise
    private static int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error != null) {
            if (error instanceof TimeoutError) {
                errorCode = -7;
            } else if (error instanceof NoConnectionError) {
                errorCode = -1;
            } else if (error instanceof AuthFailureError) {
                errorCode = -6;
            } else if (error instanceof ServerError) {
                // Server errors share code 0 with unknown errors. Their HTTP status is read
                // separately from networkResponse.
                errorCode = 0;
            } else if (error instanceof NetworkError) {
                errorCode = -1;
            } else if (error instanceof ParseError) {
                errorCode = -8;
            } else {
                errorCode = 0;
            }
        }
        return errorCode;
    }


    /**
     * Saves the arguments first and then queues the request. The strFrom tag is returned with the
     * result, so one listener can tell its requests apart.
     */
    public void InvokeTankerAPIRequest(final Map<String, String> params, int GET_REQUEST_METHOD, String REQUEST_URL, final String strFrom) {


        // Saving the arguments here, and not only on a 401, also lets the replay from
        // tokenResponse() record itself again for any later refresh.
        this.paramsRefreshToken = params;
        this.GetRequestMethod = GET_REQUEST_METHOD;
        this.strRequestURL = REQUEST_URL;
        this.strFromMethod = strFrom;

        StringRequest stringRequest = new StringRequest(GET_REQUEST_METHOD, REQUEST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onTankerAPIResponses(response, strFrom);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                int nErrorCode = getErrorCode(error);

                // A no-connection error carries no HTTP status, so only errors that have a
                // networkResponse are examined. Every error other than a 401 reaches the callback
                // as an empty string.
                if (nErrorCode != -1 && error.networkResponse != null) {


                    String stringCode = "" + error.networkResponse.statusCode;

                    if (stringCode != null) {

                        // Unauthorized: refresh the token; tokenResponse() then repeats the request
                        if (stringCode.equalsIgnoreCase("401")) {

                            paramsRefreshToken = params;
                            refrechTokenForFragment.oAuthAuthendicationService();
                            return;
                        }

                    }
                }
                apiCallBack.onTankerAPIResponses("", strFrom);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Builds the headers on every send, so a request replayed after a refresh gets
                // freshly built headers.
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                // Volley sends these as the form body for methods that carry a body. A GET request
                // sends no body.
                return params;
            }

        };

        // The timeout is 300000 ms, which is five minutes. With a retry count of -1,
        // DefaultRetryPolicy has no attempt left after the first failure, so a request is never
        // resent automatically.
        int socketTimeout = 300000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener once the fragment leaves its host.
        apiCallBack = null;
    }

    @Override
    public void tokenResponse() {
        // Replays the request saved by the last InvokeTankerAPIRequest call, including its
        // original strFrom tag.
        InvokeTankerAPIRequest(paramsRefreshToken, GetRequestMethod, strRequestURL, strFromMethod);
    }


    /**
     * result is the raw response body on success and an empty string on any failure other than a
     * 401.
     */
    public interface onFragmentAPIResponse {
        void onTankerAPIResponses(String result, String strFrom);
    }
}
