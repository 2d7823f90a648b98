/*
 * Sends a Volley request for a caller and reports the result through APICallBackResponse, tagging
 * each result with the caller's strAPIFrom label. InvokeRESTAPI saves its URL, method and params
 * in fields before queuing the request. If the server answers 401, the request is handed to
 * RefrechTokenForFragment, whose tokenResponse callback replays the saved request once new tokens
 * are stored. A success reports code 200 with the body; any other outcome reports an empty body
 * with the HTTP status, 0 or -1.
 */
package com.telvavan.oathu;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class APICallBacksFragment extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    private APICallBackResponse apiCallBackResponse;
    /**
     * These fields hold the arguments of the last InvokeRESTAPI call and are overwritten by every
     * call; tokenResponse replays whatever they hold, so two overlapping calls on one instance
     * retry only the later one.
     */
    String strAPIFrom, strAPIURL;
    Map<String, String> APIParams;
    int APIMethod;
    private RefrechTokenForFragment refrechTokenForFragment;
    private Context mContext;

    public APICallBacksFragment(APICallBackResponse apiCallBackResponse, Context mContext) {
        this.apiCallBackResponse = apiCallBackResponse;
        // Each instance gets one refresher with this object as its callback, so a successful
        // refresh calls back into tokenResponse here.
        this.refrechTokenForFragment = new RefrechTokenForFragment(this,mContext);
        this.mContext = mContext;
    }

    public void InvokeRESTAPI(final String strAPIFrom, final String strAPIURL, int Method, Map<String, String> params) {
        this.strAPIFrom = strAPIFrom;
        this.strAPIURL = strAPIURL;
        this.APIMethod = Method;
        this.APIParams = params;

        final com.android.volley.Request<String> stringRequest = new com.android.volley.toolbox.StringRequest(
                Method,
                strAPIURL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBackResponse.onAPIResponse(response, APICallBacksFragment.this.strAPIFrom, 200);
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        Log.d("Error", error.toString());
                        // A -1 from APIErrorStatus skips the status check and is forwarded to the
                        // caller as the error code; any other value leads to reading the HTTP
                        // status.
                        int errorCode = APIErrorStatus.getErrorCode(error);
                        if (errorCode != -1) {
                            NetworkResponse networkResponse = error.networkResponse;
                            try {
                                new String(networkResponse.data, "utf-8");
                                if (networkResponse != null) {
                                    int statusCode = error.networkResponse.statusCode;
                                    // A 401 sends nothing to the caller yet. The caller hears back
                                    // only after the refresh succeeds and the replayed request
                                    // completes.
                                    if ((statusCode == 401)) {
                                        refrechTokenForFragment.oAuthAuthendicationService();
                                    } else if (statusCode == 404) {
                                        // A 404, like every other status below, reaches the caller
                                        // with an empty body and the raw status; for example, a
                                        // 500 arrives as errorCode 500.
                                        apiCallBackResponse.onAPIResponse("", APICallBacksFragment.this.strAPIFrom, statusCode);
                                    } else {
                                        apiCallBackResponse.onAPIResponse("", APICallBacksFragment.this.strAPIFrom, statusCode);
                                    }
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                                apiCallBackResponse.onAPIResponse("", APICallBacksFragment.this.strAPIFrom, 0);
                            }
                        } else {
                            apiCallBackResponse.onAPIResponse("", APICallBacksFragment.this.strAPIFrom, -1);
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built when Volley sends the request, so a replay after a refresh
                // carries the newly stored access token and cookie.
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                // Reads the field rather than the method argument, so it returns the map saved by
                // the most recent InvokeRESTAPI call on this instance.
                return APIParams;
            }
        };
        // Sets a 30000 ms initial timeout and keeps Volley's default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));


        AppController.getInstance().addToRequestQueue(stringRequest);
    }


    public interface APICallBackResponse {
        void onAPIResponse(String strResponse, String strAPIFrom, int errorCode);
    }


    @Override
    public void tokenResponse() {
        // Called by the refresher after new tokens are written; it re-issues the saved request,
        // whose headers now pick up the new token.
        InvokeRESTAPI(strAPIFrom, strAPIURL, APIMethod, APIParams);
    }
}
