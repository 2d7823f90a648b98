/*
 * Sends Volley POST requests to a record-query endpoint and returns the results through the
 * EHSFragmentAPIResponse listener given to the constructor. The requests fetch hx.ehs_hazards
 * records, their configuration, their attachments, their analysis entries and their status
 * history. Each public method builds a StringRequest whose getParams supplies a model name, a
 * domain filter and a field list, and whose getHeaders comes from APIHeaderData. The request is
 * then queued on the AppController queue with a 30-second timeout. Results arrive asynchronously,
 * so each callback is handled on its own and calls need no set order. Configuration and details go
 * back as raw JSON strings, while analyses and status logs are parsed here into model lists.
 */
package com.telvavan.ehs.apicall;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.ehs.model.StatusLogModel;
import com.telvavan.incidents.model.AddInjuriesModel;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.utils.constantvalues;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class EHSFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI{
    /**
     * Receives every result; onDetach sets it to null.
     */
    private EHSFragmentAPIResponse apiCallBack;
    /**
     * Used for the network check and for the offline dialog's string resources in
     * callRecommendations and callStatusLogs.
     */
    private Context mContext;
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * One callback per request type. String callbacks get the raw response body, and list
     * callbacks get parsed models. On failure the configuration and details callbacks get "" and
     * the list callbacks get an empty list.
     */
    public interface EHSFragmentAPIResponse {
        void onEHSConfigurationReponse(String response);
        void onAttachmentResponse(String response);
        void onEHSDetailsResponse(String response);
        void onRecommendationsResponse(List<AddInjuriesModel> recommendationsList);
        void onStatusLogResponse(List<StatusLogModel> statusLogModelList);
    }
    /**
     * Creates the RefrechTokenForFragment at construction, with this object registered as its
     * TokenResponseAPI listener.
     */
    public EHSFragmentAPICall(EHSFragmentAPIResponse apiCallBack, Context mContext) {
        this.apiCallBack = apiCallBack;
        this.mContext = mContext;
        refrechTokenForFragment = new RefrechTokenForFragment(EHSFragmentAPICall.this,mContext);
    }
    /**
     * Maps a Volley error subclass to an integer code: timeout -7, no connection or other network
     * error -1, auth failure -6, parse failure -8. ServerError and any unmatched type both give 0.
     * NoConnectionError is tested before NetworkError because in Volley it is a subclass of
     * NetworkError.
     */
    private int getErrorCode(VolleyError error) {
        int codeError = 0;
        if (error instanceof TimeoutError) {
            codeError = -7;
        } else if (error instanceof NoConnectionError) {
            codeError = -1;
        } else if (error instanceof AuthFailureError) {
            codeError = -6;
        } else if (error instanceof ServerError) {
            codeError = 0;
        } else if (error instanceof NetworkError) {
            codeError = -1;
        } else if (error instanceof ParseError) {
            codeError = -8;
        }
        return codeError;
    }
    /**
     * Fetches the configuration record for the current company and passes the raw JSON to
     * onEHSConfigurationReponse without parsing it.
     */
    public void getEHSConfiguration() {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        Request<String> ehsRequest = new StringRequest(Request.Method.POST, url, (response) -> {
            apiCallBack.onEHSConfigurationReponse(response);
        }, error -> {
            Log.i("Error", error.toString());
            // The listener gets "" before the error body is examined, so an empty string is how
            // callers tell failure from success. The later parsing only reads the body and prints
            // any decoding or JSON exception.
            apiCallBack.onEHSConfigurationReponse("");
            try {
                NetworkResponse response = error.networkResponse;
                // networkResponse is null when no HTTP reply came back, for example on a timeout
                // or no connection, so the body is read only when it exists.
                if (response != null) {
                    String resObj = new String(error.networkResponse.data, "utf-8");
                    JSONObject obj = new JSONObject(resObj);
                    JSONObject error1 = obj.optJSONObject("error");
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.withEntry("model", "hx.ehs_hazards_configuration");
                StringBuilder builder = new StringBuilder();
                // Builds a one-condition domain filter, for example [["company_id","=",3]] when
                // Utils.CURRENTCOMPANYID is 3. The value is read when Volley calls getParams, not
                // when the request is created.
                builder.append("[[\"company_id\",\"=\",");
                builder.append(Utils.CURRENTCOMPANYID);
                builder.append("]]");
                params.put("domain", builder.toString());
                // Asks the server to return only these five configuration fields.
                params.put("fields",
                        "[\"category_access\",\"priority_access\",\"incident_type_access\",\"is_analyzed_required\",\"has_attachment_for_reporting\"]");
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders while sending, so the header map is rebuilt for each
                // attempt from APIHeaderData.
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;

            }
        };
        // Sets a 30-second timeout. With a maximum retry count of -1, Volley's DefaultRetryPolicy
        // has no attempt left after the first failure, so the error listener runs without a retry.
        ehsRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(ehsRequest);
    }
    /**
     * Fetches one record by id with its dates, state and related names, and passes the raw JSON to
     * onEHSDetailsResponse.
     */
    public void getEHSDetails(int CurrentEHSId) {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        // Captured by getParams, which Volley calls later when the request is actually sent.
        final int ehsId = CurrentEHSId;
        Request<String> configRequest = new StringRequest(Request.Method.POST, url, (response) -> {
            // Prints the full raw response to standard output before any parsing.
            CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
            try {
                // If the body is not a JSON object, the constructor throws. The catch below then
                // only prints the trace, and the listener is not called at all for that response.
                JSONObject jsonObject = new JSONObject(response);
                JSONArray resultsDataArray0 = jsonObject.optJSONArray("data");
                int length = jsonObject.optInt("length");
                // The listener receives the whole response once for each element of "data". A
                // missing or empty array gives one callback, whose parse of "data" then fails. An
                // array with two records gives two identical callbacks.
                if (resultsDataArray0 != null && resultsDataArray0.length() > 0) {
                    for (int i = 0; i < resultsDataArray0.length(); i++) {
                        JSONObject inj_record = resultsDataArray0.optJSONObject(i);
                        String state = inj_record.optString("state");
                        apiCallBack.onEHSDetailsResponse(response);

                    }
                } else {
                    apiCallBack.onEHSDetailsResponse(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> {
            Log.i("Error", error.toString());
            // Failure is reported as an empty string, the same convention getEHSConfiguration
            // uses.
            apiCallBack.onEHSDetailsResponse("");
            try {
                if (error.networkResponse != null) {
                    String resObj = new String(error.networkResponse.data, "utf-8");
                    JSONObject obj = new JSONObject(resObj);
                    JSONObject error1 = obj.optJSONObject("error");
                }
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.withEntry("model", "hx.ehs_hazards");
                StringBuilder UserID1 = new StringBuilder();
                // Produces a filter such as [["id","=",42]] for id 42, which selects just that
                // record.
                UserID1.append("[[\"id\",\"=\",");
                UserID1.append(ehsId);
                UserID1.append("]]");
                params.put("domain", UserID1.toString());
                // Plain names request scalar fields. Each ("x_id",["name"]) pair asks for the
                // related record's name, so the response carries nested objects such as
                // assigned_id.name.
                params.put("fields", "[\"id\",\"reference\",\"name\",\"description\"," +
                        "\"type_category\",\"corrective_action\",\"target_closure_date\",\"incident_on\"," +
                        "\"reported_on\",\"acknowledged_on\",\"resolved_on\",\"validated_on\",\"state\"," +
                        "(\"incident_type_id\",[\"name\"]),(\"equipment_id\",[\"name\"]),(\"asset_id\",[\"name\"])," +
                        "(\"priority_id\",[\"name\"]),(\"assigned_id\",[\"name\"]),(\"category_id\",[\"name\"])," +
                        "(\"maintenance_team_id\",[\"name\"]),(\"reported_by_id\",[\"name\"])," +
                        "(\"acknowledged_by_id\",[\"name\"]),(\"resolved_by_id\",[\"name\"])," +
                        "(\"validated_by_id\",[\"name\"])]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;

            }
        };
        configRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(configRequest);
    }

    /**
     * Lists the attachment records linked to the given id and passes the raw JSON to
     * onAttachmentResponse. The same request settings are used: 30-second timeout and no retry.
     */
    public void callAttacchemtnAPI(int CurrentID) {
        final int ehsId = CurrentID;
        try {
            String url = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            // Clears the shared static constantvalues.sFilejSON before each attachment request is
            // queued.
            constantvalues.sFilejSON = "";
            // Two conditions joined by the prefix "&" operator. For id 7 this gives
            // ["&",["res_model","=","hx.ehs_hazards"],["res_id","=",7]], which matches attachments
            // of that model and that record id only.
            final String urldata = "[\"&\",[\"res_model\",\"=\",\"hx.ehs_hazards\"],[\"res_id\",\"=\"," + ehsId + "]]";
            Request<String> apicheckRequest = new StringRequest(Request.Method.POST, url,
                    (response) -> {
                        Log.d("yyyy", "yyyy retr" + response);
                        apiCallBack.onAttachmentResponse(response);

                    }, error -> {
                        // Failure is only logged here. Unlike the other calls, the listener gets
                        // no callback at all when this request fails.
                        Log.d("Error", error.toString());
                    }) {
                @Override
                public Map<String, String> getParams() {
                    // Queries the ir.attachment model and limits the reply to the file name,
                    // display name, MIME type, creation date and storage type.
                    final Map<String, String> params = RequestParams.withEntry("model", "ir.attachment");
                    params.put("domain", urldata);
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"type\"]");
                    Log.i("Document", "" + params);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    final Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;

                }
            };

            apicheckRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(apicheckRequest);

        } catch (Exception e) {
            // Catches only exceptions thrown while the request is built or queued. Exceptions in
            // the response and error listeners happen later, on delivery, and are not caught here.
            CommonHelper.logException(e, "yyyy ", "yyyy er");
        }
    }
    /**
     * Loads the analysis entries of one record and turns them into AddInjuriesModel items. When
     * the device is offline, no request is made and the listener is not called.
     */
    public void callRecommendations(int EHSID) {
        // Checks the network before building anything. If it fails, only the dialog below is
        // shown.
        if (Utils.isNetworkAvailable(mContext)) {
            String url = WebserviceEndpoints.ISEARCH_URL_V2;
            final int ehsId = EHSID;
            Request<String> configRequest = new StringRequest(Request.Method.POST, url, (response) -> {
                try {
                    List<AddInjuriesModel> recommendationsList = new ArrayList<AddInjuriesModel>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray resultsDataArray0 = jsonObject.optJSONArray("data");
                    // Only the first element of "data" is used, because the domain selects a
                    // single id. A missing "data" array leads to an empty list instead of an
                    // exception.
                    JSONObject firstRecord = resultsDataArray0 == null ? null : resultsDataArray0.optJSONObject(0);
                    // The requested one-to-many field comes back as a nested array of analysis
                    // objects inside the record.
                    JSONArray analysisArray = firstRecord == null ? new JSONArray() : firstRecord.optJSONArray("analysis_ids");

                    if (analysisArray.length() > 0) {
                        for (int j = 0; j < analysisArray.length(); j++) {
                            JSONObject inj_record = analysisArray.optJSONObject(j);
                            int id = inj_record.optInt("id");
                            JSONObject injury_id = inj_record.optJSONObject("task_type_id");
                            String injury_name = injury_id == null ? "" : injury_id.optString("name");
                            String name = inj_record.optString("name");
                            JSONObject investigator_id = inj_record.optJSONObject("assigned_id");
                            String investigator_name = investigator_id == null ? "" : investigator_id.optString("name");
                            String stage = inj_record.optString("state");

                            String date = inj_record.optString("target_date");
                            // Empty fields come back from the server as JSON false, which
                            // optString turns into the text "false". A state of false is therefore
                            // shown as "Nil", while "open" stays "open".
                            if (inj_record.optString("state").equalsIgnoreCase("false")) {
                                stage = "Nil";
                            } else {
                                stage = inj_record.optString("state");
                            }

                            // Each entry gets the fixed label "Remediation" and the flag true. The
                            // assignee and task-type names are "" when their nested object is
                            // missing.
                            recommendationsList.add(new AddInjuriesModel(id, injury_name, date, name, investigator_name, "Remediation", true, stage));

                        }
                        // Both branches pass the list, so a record with no analyses yields an
                        // empty list rather than no callback.
                        apiCallBack.onRecommendationsResponse(recommendationsList);
                    } else {
                        apiCallBack.onRecommendationsResponse(recommendationsList);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }, error -> {
                // A request failure is reported as a new empty list, so the caller cannot tell it
                // apart from a record that has no entries.
                Log.d("Error", error.toString());
                List<AddInjuriesModel> recommendationsLists = new ArrayList<AddInjuriesModel>();
                apiCallBack.onRecommendationsResponse(recommendationsLists);
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.withEntry("model", "hx.ehs_hazards");
                    StringBuilder UserID1 = new StringBuilder();
                    UserID1.append("[[\"id\",\"=\",");
                    UserID1.append(ehsId);
                    UserID1.append("]]");
                    params.put("domain", UserID1.toString());
                    // Asks only for analysis_ids and, within each entry, its id, name, target
                    // date, state and the names of its task type and assignee.
                    params.put("fields", "[[\"analysis_ids\",[\"id\",\"name\",\"target_date\",\"state\",(\"task_type_id\",[\"name\"]),(\"assigned_id\",[\"name\"])]]]");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> params = APIHeaderData.constructHeaderData();
                    return params;

                }
            };
            configRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(configRequest);
        } else {
            // Offline case: a dialog is shown with the internet message and title resources, and
            // the listener is not called.
            Utils.displayMessageDialog(mContext,
                    mContext.getResources().getString(R.string.internet_msg),
                    mContext.getResources().getString(R.string.internet_title));
        }
    }


        /**
         * Loads the status-change history of one record into StatusLogModel items. It follows the
         * same network check, first-record rule and empty-list conventions as callRecommendations.
         */
        public void callStatusLogs(int EHSID) {
            if (Utils.isNetworkAvailable(mContext)) {
                String url = WebserviceEndpoints.ISEARCH_URL_V2;
                final int ehsId = EHSID;
                Request<String> configRequest = new StringRequest(Request.Method.POST, url, (response) -> {
                    try {
                        List<StatusLogModel> statusLogModelList = new ArrayList<StatusLogModel>();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray resultsDataArray0 = jsonObject.optJSONArray("data");
                        // As in callRecommendations, only the first record is read, and a missing
                        // "data" array yields an empty list.
                        JSONObject firstRecord = resultsDataArray0 == null ? null : resultsDataArray0.optJSONObject(0);
                        JSONArray statusArray = firstRecord == null ? new JSONArray() : firstRecord.optJSONArray("status_logs");

                        if (statusArray.length() > 0) {
                            for (int j = 0; j < statusArray.length(); j++) {
                                JSONObject inj_record = statusArray.optJSONObject(j);
                                int id = inj_record.optInt("id");
                                String injury_name = inj_record.optString("from_state");
                                // A missing from_state (optString gives "") and a false from_state
                                // (the text "false") both display as "-". Any other value is kept
                                // unchanged.
                                if (injury_name.equalsIgnoreCase("")) {
                                    injury_name = "-";
                                } else {
                                    if (injury_name.equalsIgnoreCase("false")) {
                                        injury_name = "-";
                                    } else {
                                        injury_name = inj_record.optString("from_state");
                                    }
                                }


                                // to_state is kept as returned, with no "-" substitution.
                                String state = inj_record.optString("to_state");
                                JSONObject investigator_id = inj_record.optJSONObject("performed_by_id");
                                String investigator_name = investigator_id == null ? "" : investigator_id.optString("name");

                                // The raw performed_on string passes through
                                // Utils.convertUTCtoLocalTimeFormart and then
                                // Utils.convertMailRoomRegistered, and the result is stored as the
                                // entry's date.
                                String converted_date = inj_record.optString("performed_on");
                                String converted = Utils.convertUTCtoLocalTimeFormart(converted_date);
                                String date = Utils.convertMailRoomRegistered(converted);

                                String description = inj_record.optString("description");
                                // Only the text "false" becomes "-". A missing description stays
                                // "", unlike from_state, where both cases become "-".
                                if (description.equalsIgnoreCase("false")) {
                                    description = "-";
                                } else {
                                    description = inj_record.optString("description");
                                }


                                // Entries keep the server's order within status_logs; the list is
                                // not sorted.
                                statusLogModelList.add(new StatusLogModel(id, injury_name, state, investigator_name, date, description));
                            }
                            apiCallBack.onStatusLogResponse(statusLogModelList);
                        } else {
                            apiCallBack.onStatusLogResponse(statusLogModelList);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, error -> {
                    // A request failure is reported as an empty list, the same result as a record
                    // with no logs.
                    Log.d("Error", error.toString());
                    List<StatusLogModel> statusLogModelList = new ArrayList<StatusLogModel>();
                    apiCallBack.onStatusLogResponse(statusLogModelList);
                }) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> params = RequestParams.withEntry("model", "hx.ehs_hazards");
                        StringBuilder UserID1 = new StringBuilder();
                        UserID1.append("[[\"id\",\"=\",");
                        UserID1.append(ehsId);
                        UserID1.append("]]");
                        params.put("domain", UserID1.toString());
                        // Requests only the status_logs field and, within each log, its id, both
                        // states, timestamp, description and the performer's name.
                        params.put("fields", "[[\"status_logs\",[\"id\",\"from_state\",\"to_state\",\"performed_on\",\"description\",(\"performed_by_id\",[\"name\"])]]]");
                        return params;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> params = APIHeaderData.constructHeaderData();
                        return params;

                    }
                };
                configRequest.setRetryPolicy(new DefaultRetryPolicy(
                        30000,
                        -1,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                AppController.getInstance().addToRequestQueue(configRequest);
            } else {
                // Offline case: a dialog is shown, and no request or callback happens.
                Utils.displayMessageDialog(mContext,
                        mContext.getResources().getString(R.string.internet_msg),
                        mContext.getResources().getString(R.string.internet_title));
            }
        }

    /**
     * Clears the listener reference when the fragment detaches.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        apiCallBack = null;
    }

    @Override
    public void tokenResponse() {

    }
}
