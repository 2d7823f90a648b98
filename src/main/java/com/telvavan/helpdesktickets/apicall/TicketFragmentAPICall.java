/*
 * Sends ticket, maintenance-team and work-order requests through the shared Volley queue in
 * AppController, and hands each raw response body to a TicketAPIResponse callback. Every request
 * takes its headers from APIHeaderData.constructHeaderData() and uses a 300000 ms timeout with a
 * retry count of -1, which leaves DefaultRetryPolicy no retries. callCategoryTeamsAPI chains into
 * callFitTrackerConfigurationAPI, so the category response is only delivered after the
 * configuration call completes. A 401 on the escalation call starts a token refresh through
 * RefrechTokenForFragment, whose tokenResponse() callback replays the escalation using ids saved
 * in a field.
 */
package com.telvavan.helpdesktickets.apicall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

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
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {
    /**
     * Receiver of every result; failures are mostly reported as an empty string, or "[]" for order
     * status, instead of as a separate error call.
     */
    private TicketAPIResponse apiCallBack;
    /**
     * Context passed to the token refresher at construction.
     */
    private Context mContext;
    /**
     * Refresher created with this instance as its listener, so a finished refresh comes back
     * through tokenResponse().
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Ids of the escalation that last failed with 401; a later 401 overwrites them, so only the
     * most recent ids are replayed after a refresh.
     */
    private String strRefreshTokenTicketIds;

    /**
     * The refresher is built here, so its listener and context are fixed for the life of this
     * instance.
     */
    public TicketFragmentAPICall(TicketAPIResponse apiCallBack, Context context) {
        this.apiCallBack = apiCallBack;
        this.mContext = context;
        this.refrechTokenForFragment = new RefrechTokenForFragment(TicketFragmentAPICall.this, mContext);
    }

    /**
     * Maps a Volley error class to a small integer: -7 timeout, -1 no connection or network, -6
     * auth failure, -8 parse, and 0 for server errors or any other type. Only the escalation
     * handler uses it, to skip the 401 check when the code is -1.
     */
    private int getErrorCode(VolleyError error) {
        int typeCode = 0;
        if (error instanceof TimeoutError) {
            typeCode = -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            typeCode = -1;
        } else if (error instanceof AuthFailureError) {
            typeCode = -6;
        } else if (error instanceof ServerError) {
            typeCode = 0;
        } else if (error instanceof ParseError) {
            typeCode = -8;
        }
        return typeCode;
    }

    /**
     * The GET body is not delivered directly: it is passed into callFitTrackerConfigurationAPI,
     * which forwards it to onCategoryTeamResponse only after the configuration request succeeds. A
     * failure here sends onCategoryTeamResponse("") and skips the configuration call.
     */
    public void callCategoryTeamsAPI(final String url) {
        StringRequest strRequestTeams = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callFitTrackerConfigurationAPI(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONArray err = new JSONArray();
                CharSequence charSequence = err.toString();


                // The caller learns of the failure only through this empty category response.
                apiCallBack.onCategoryTeamResponse("");
                Log.d("Error", error.toString());

        }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        strRequestTeams.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strRequestTeams);
    }

    /**
     * Posts the ids to the escalation endpoint as a create_maintenance_req_order call on the
     * ticket model. The ids are copied into a final local so the anonymous request can read them
     * in getParams() and the error handler can save them for a replay.
     */
    public void callEscalationTicketAPI(String ids) {
        String escalate_later = WebserviceEndpoints.SHCEDULED_ORDER_DASHBOARD_URL;
        final String strIds = ids;

        StringRequest createOrderRequest = new StringRequest(Request.Method.POST, escalate_later, new Response.Listener<String>() {

            @Override
            public void onResponse(String Response) {
                // A success is passed through unparsed.
                apiCallBack.onTicketUpdate(Response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Connection errors and timeouts carry no response body
                if (error.networkResponse != null) {
                    try {
                        String errorStringMessage = new String(error.networkResponse.data, "utf-8");
                        JSONObject obj = new JSONObject(errorStringMessage);
                        obj = obj.optJSONObject("error");
                        Log.i("Escalated Error", errorStringMessage);
                        // onTicketUpdate("") is sent whether or not the error body parses as JSON. A
                        // missing body gets no callback from this block.
                        apiCallBack.onTicketUpdate("");

                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        apiCallBack.onTicketUpdate("");
                    }
                }

                // On 401 refresh the token; tokenResponse() then repeats the call with the saved ids
                int errorCodeNumber = getErrorCode(error);
                // A network-class error (-1) or a missing response has no status code to inspect,
                // so the token refresh is tried only when a server reply exists.
                if (errorCodeNumber != -1 && error.networkResponse != null) {
                    // The status is turned into a string and compared to "401"; for example, a 401
                    // reply stores strIds and starts oAuthAuthendicationService().
                    String strStatus = "" + error.networkResponse.statusCode;
                    if (strStatus != null && strStatus.equalsIgnoreCase("401")) {
                        strRefreshTokenTicketIds = strIds;
                        refrechTokenForFragment.oAuthAuthendicationService();
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "website.support.ticket");
                params.put("method", "create_maintenance_req_order");
                params.put("ids", strIds);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        createOrderRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(createOrderRequest);
    }

    /**
     * Reads company configuration flags, then reports two results in a fixed order:
     * onFitTrackerConfigurationResponse(response) first, then onCategoryTeamResponse with the
     * category body passed in by callCategoryTeamsAPI.
     */
    public void callFitTrackerConfigurationAPI(final String strTeamCategoryResponse) {
        String createPO = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest ConfigurationsTrackerRequest = new StringRequest(Request.Method.POST, createPO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onFitTrackerConfigurationResponse(response);
                apiCallBack.onCategoryTeamResponse(strTeamCategoryResponse);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JSONArray err = new JSONArray();
                CharSequence charSequence = err.toString();


                // On failure, both the configuration result and the category body received earlier
                // are discarded; only an empty category response is sent.
                apiCallBack.onCategoryTeamResponse("");
                Log.d("Error", error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "message.queue.mqtt");
                // The domain is a JSON-style filter built by string concatenation; with
                // CURRENTCOMPANYID 3 it becomes [["company_id","=",3]].
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]");
                params.put("fields", "[\"is_constraints\",\"is_cost\",\"is_age\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        ConfigurationsTrackerRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(ConfigurationsTrackerRequest);
    }

    /**
     * Searches the maintenance-team model for the current company and returns only display names.
     * The success response goes to onMaintenanceTeam; the error path only logs, so the caller gets
     * no callback when the request fails.
     */
    public void callListofTeamsAPI() {
        String createPO = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest ConfigurationsTrackerRequest = new StringRequest(Request.Method.POST, createPO, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onMaintenanceTeam(response);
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
                params.put("model", "mro.maintenance.team");
                params.put("domain", "[[\"company_id\",\"=\"," + Utils.CURRENTCOMPANYID + "]]");
                params.put("fields", "[\"display_name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        ConfigurationsTrackerRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(ConfigurationsTrackerRequest);
    }

    /**
     * Reads the state and employee_id of one order. The View passed in is handed back with the
     * result, so the caller can tell which on-screen item the answer belongs to.
     */
    public void callMORStatusService(final int OrderId, final View v) {
        String URL = WebserviceEndpoints.IREAD_URL;
        StringRequest myRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onOrderStatusService(response, v);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error path delivers "[]", the text of an empty JSON array, so the
                        // callback receives parseable JSON on both paths.
                        String strEmpty = new JSONArray().toString();
                        apiCallBack.onOrderStatusService(strEmpty, v);
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                // A single id is wrapped as a list, e.g. OrderId 42 becomes "[42]".
                params.put("ids", "[" + OrderId + "]");
                params.put("fields", "[\"state\",\"employee_id\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        myRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myRequest);
    }

    /**
     * Sets one order's state to "assigned" with the stored employee id. The JSON values string is
     * built once, before the request is queued, and captured as a final local for getParams().
     */
    public void callOrdersStatusServer(final int OrderId, final View v) {
        // The default of 0 is used when no employee id has been saved.
        int userId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        final String requestBody;
        JSONObject object;
        object = new JSONObject();
        try {
            // With userId 7 the body becomes {"state":"assigned","employee_id":7}.
            object.put("state", "assigned");
            object.put("employee_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestBody = object.toString();
        String mOrdersStateServer = WebserviceEndpoints.MYORDERS_STATUS_URL;
        StringRequest mOrdersRequest = new StringRequest(Request.Method.PUT, mOrdersStateServer, new Response.Listener<String>() {

            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                apiCallBack.onUpdateWorkOrderStatus(response, v);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // Failure is reported as an empty string together with the original View.
                apiCallBack.onUpdateWorkOrderStatus("", v);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "mro.order");
                params.put("values", requestBody);
                params.put("ids", "[" + OrderId + "]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };
        mOrdersRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(mOrdersRequest);
    }

    /**
     * Writes a new maintenance_team_id onto ticket records. Unlike the order methods, strId is
     * sent verbatim as the ids parameter, so the caller must supply it already in list form.
     */
    public void callUpdateTeamAPI(final String strId, final int TeamId) {
        String URL = WebserviceEndpoints.WRITE_URL_V4;
        StringRequest myRequest = new StringRequest(Request.Method.PUT, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                apiCallBack.onMaintenanceTeamUpdate(response);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        apiCallBack.onMaintenanceTeamUpdate("");
                    }
                }) {
            @Override
            public Map<String, String> getParams() {


                // The values JSON is rebuilt each time Volley asks for the params; with TeamId 5
                // it is {"maintenance_team_id":5}.
                JSONObject object = new JSONObject();
                try {
                    object.put("maintenance_team_id", TeamId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String, String> params = new HashMap<>();
                params.put("model", "website.support.ticket");
                params.put("ids", strId);
                params.put("values", object.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = APIHeaderData.constructHeaderData();
                return headers;
            }
        };

        myRequest.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myRequest);
    }

    /**
     * Dropping the callback reference when the fragment leaves its host stops this object from
     * holding on to the receiver after detachment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.apiCallBack = null;
    }

    /**
     * Called by the refresher once a new token is available; it resends the escalation with the
     * ids saved by the 401 handler, and the new request picks up fresh headers.
     */
    @Override
    public void tokenResponse() {
        callEscalationTicketAPI(strRefreshTokenTicketIds);
    }

    /**
     * Contract for results: each method receives the raw response body on success. On failure it
     * receives an empty string, or "[]" for onOrderStatusService, except where a request's error
     * path sends nothing.
     */
    public interface TicketAPIResponse {
        void onCategoryTeamResponse(String strCategoryResponse);

        void onMaintenanceTeam(String strMaintenanceTeamResponse);

        /**
         * The View is echoed back from the call that started the request.
         */
        void onOrderStatusService(String strOrderStatusResponse, View v);

        void onUpdateWorkOrderStatus(String strUpdateWorkOrderStatusResponse, View imgV);

        void onTicketUpdate(String strUpdateTicketResponse);

        /**
         * Always delivered before the matching onCategoryTeamResponse on the success path.
         */
        void onFitTrackerConfigurationResponse(String strFtTrackerResponse);

        void onMaintenanceTeamUpdate(String strMaintenanceTeamResponse);
    }
}
