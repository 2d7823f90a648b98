/*
 * Wraps the work-permit screen's server calls. Each public method builds a Volley StringRequest,
 * fills in its form parameters and headers, and queues it on the AppController singleton's queue,
 * and each reply goes to the WorkPermitFragmentAPIResponse listener given to the constructor.
 * Lookups (department, nature and type of work, vendors, reviewers, configuration) pass the raw
 * body through, while the checklist and maintenance-team calls first parse rows into CheckListBean
 * or DataListvalue lists. Writes (create, status method, checklist answers, bulk upload) report
 * failure by calling the listener with an empty string. A 401 on six of the lookups starts a token
 * refresh whose completion, through tokenResponse, reruns only the type-of-work and configuration
 * requests, so callTypeofWorkAPI must have stored its level by then.
 */
package com.telvavan.workpermit.apicall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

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
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

/**
 * Every request method works through the fields set in the constructor rather than through
 * fragment lifecycle state, and onDetach is the only lifecycle method overridden. Responses reach
 * whichever listener apiCallBack holds when they arrive, not the one it held when the request was
 * queued.
 */
public class WorkPermitFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

 /**
  * Local store for checklist rows. Only callChecklistJSONData writes to it, clearing it and then
  * inserting each fetched row; callIssuePermitChecklist also clears it.
  */
 DatabaseHelper helper;
    /**
     * Used to build the toasts shown for failed writes and to read the localized fallback group
     * label R.string.txt_others.
     */
    private Context mContext;
    /**
     * Access level last passed to callTypeofWorkAPI. tokenResponse reuses it to repeat that
     * request after a refresh, so it stays null until callTypeofWorkAPI has run at least once.
     */
    private String strEnableTypeOfWork;

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the listener once the fragment detaches. Only the constructor
        // assigns apiCallBack, so nothing in this class sets a listener again afterwards.
        apiCallBack = null;
    }

    /**
     * Single listener for every success and failure path in this class. It is assigned in the
     * constructor and cleared in onDetach.
     */
    private WorkPermitFragmentAPIResponse apiCallBack;
    /**
     * Built in the constructor with this instance as its TokenResponseAPI, so a finished refresh
     * comes back through tokenResponse.
     */
    private RefrechTokenForFragment refrechTokenForFragment;
    /*create our interface and its callback*/
    public interface WorkPermitFragmentAPIResponse {
        /**
         * Gets the raw create response, or an empty string when the create request fails.
         */
        void createWorkPermitResponse(String response);
        /**
         * Called from two places. callInventoryStatusUpdateAPI passes the body and the requested
         * status for non-validated changes, or an empty body on failure. getWorkPermitDetails
         * passes the state read back from the server, or two empty strings on failure.
         */
        void wpUpdateStatusAPI(String response,String strStatus);
        void natureofWorkResponse(String response);
        void vendorResponse(String response);
        void typeofWorkResponse(String response);
        /**
         * Receives the parsed team rows. The list is empty, not null, when the search returns no
         * rows.
         */
        void maintenanceTeamResponse(ArrayList<DataListvalue> arrList);
        void onDepartmentResponse(String response);
        /**
         * strFrom is echoed unchanged from the submit call, so one handler can tell apart replies
         * from the three submit methods. The response is empty on failure.
         */
        void onChecklistSubmitResponse(String response,String strFrom);
        /**
         * Fed by both callChecklistJSONData and callMaintenanceChecklist. The first keeps mainid
         * in its beans and also stores the rows locally; the second leaves that field empty and
         * stores nothing.
         */
        void maintenanceChecklistResponse(ArrayList<CheckListBean> arrChecklist);
        /**
         * Receives readiness rows that are already sorted, or an empty list when the server
         * returns no rows.
         */
        void readinessChecklistResponse(ArrayList<CheckListBean> arrChecklist);
        void reviewerResponse(String response);
        void workPermitConfiguration(String response);
        /**
         * Issue-permit rows arrive here without being written to the local database.
         */
        void issuePermitChecklistResponse(ArrayList<CheckListBean> arrChecklist);
    }

    /**
     * Looks up the sequence of the preparedness entry whose nested mro_activity_id.id equals the
     * given activity id. It scans in order, stops at the first match, and returns 0 when the array
     * is empty or nothing matches. Example: for entries with activity ids 5 (sequence 2) and 9
     * (sequence 4), a lookup of 9 returns 4 and a lookup of 7 returns 0.
     */
    private int GetChecklistSequence(JSONArray arrChecklist,int  mro_activity_id){
        int sequence=0;
        for (int i = 0; i < arrChecklist.length(); i++) {
            JSONObject jsonObject = arrChecklist.optJSONObject(i);
            JSONObject jsonObject1 = jsonObject.optJSONObject("mro_activity_id");
            // optInt reads a missing id as 0, so a lookup with activity id 0 would match such an
            // entry.
            if (jsonObject1.optInt("id")==mro_activity_id){
                sequence= jsonObject1.optInt("sequence");
                break;
            }
        }
        return sequence;
    }
    /**
     * Maps Volley error subclasses to local codes: timeout gives -7, no connection or network
     * failure gives -1, auth failure gives -6 and a parse failure gives -8. Server errors and any
     * other type give 0. Callers in this class only compare the result with -1.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError || error instanceof NetworkError) {
            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            errorCode = 0;
        } else if (error instanceof ParseError) {
            errorCode = -8;
        }
        return errorCode;
    }

    /**
     * Searches the department model at the ISEARCH v4 endpoint and passes the raw body to
     * onDepartmentResponse. strLevel selects the company filter from "instance", "company" or
     * "site", matched case-insensitively; any other value sends no domain parameter at all.
     * Failures are only logged, apart from a 401 starting a token refresh, so the listener is
     * never called on error.
     */
    public void callDepartmentAPI(final String strLevel) {
        String strURl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strDepartment = new StringRequest(Request.Method.POST, strURl,
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    apiCallBack.onDepartmentResponse(response);

                }
            }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                int iErrorCode = getErrorCode(error);
                // A connection failure (-1) has no HTTP status to check. Every other failure that
                // carries a network response is checked for 401, which Volley's BasicNetwork
                // reports as an AuthFailureError (code -6), so it passes this test.
                if (iErrorCode != -1) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {
                        if (response.statusCode == 401) {
                            // Starts the refresh. Its completion calls tokenResponse, which
                            // repeats the type-of-work and configuration requests, not this
                            // department search.
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }
                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String strDomain="";
                // The base map names the model. The domain and fields entries are added below as
                // JSON-style strings built by hand.
                Map<String, String> params = RequestParams.withModel("model", "mro.workpermit_department");

                if (strLevel.equalsIgnoreCase("instance")) {
                    // Instance level filters on company_id equal to 1 or to false, with the "|"
                    // operator placed before the two conditions.
                    strDomain = "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false]]";
                    params.put("domain", strDomain);
                }else if (strLevel.equalsIgnoreCase("company")) {
                    // Company level builds an "in" list from the settings stored under
                    // PARENTCOMPANYID and then CURRENTCOMPANYID. If each helper appends its
                    // setting followed by the given suffix, parent 3 and current 7 give
                    // [["company_id","in",[3,7]]].
                    StringBuilder sbStringBuilderNew = new StringBuilder("[[\"company_id\",\"in\",[");
                    SharedHelpers.appendSetting(0, Utils.PARENTCOMPANYID, ",", sbStringBuilderNew);
                    strDomain=  SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]]", sbStringBuilderNew);
                    params.put("domain", strDomain);
                } else if (strLevel.equalsIgnoreCase("site")) {
                    // Site level matches only the current company. With the same helper behaviour,
                    // company 7 gives [["company_id","=",7]].
                    StringBuilder sbStringBuilderNew = new StringBuilder("[[\"company_id\",\"=\",");
                    strDomain=  SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]", sbStringBuilderNew);
                    params.put("domain", strDomain);

                }

                // strDomain is reused here for the field list after its value has already been put
                // under "domain", so this overwrite leaves the filter unchanged.
                strDomain = "[\"display_name\",\"approval_authority_id\",\"ehs_authority_id\",\"security_office_id\",\"issue_permit_approval_id\"]";
                params.put("fields", strDomain);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                // Headers come from APIHeaderData.constructHeaderData each time Volley asks for
                // them while performing the request, not when the request object is built.
                return APIHeaderData.constructHeaderData();
            }
        };
        // Sets a 300000 ms (five-minute) timeout with a maximum retry count of -1. Under
        // DefaultRetryPolicy no attempt is left after the first failure, so the request is sent
        // once. Every request in this class uses the same policy.
        strDepartment.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        // Queuing returns at once. The listener or error listener runs later, when Volley delivers
        // the result.
        AppController.getInstance().addToRequestQueue(strDepartment);
    }

    /**
     * Runs the server method named by strMethod on work permit WPID through the CALL v4 endpoint.
     * When strStatus is "validated" in any case, the success body is not passed on;
     * getWorkPermitDetails fetches the permit's stored state and reports that instead. Any other
     * status is reported together with the raw body.
     */
    public void callInventoryStatusUpdateAPI(final int WPID, final String strMethod, final String strStatus) {
        String strUrl = WebserviceEndpoints.CALL_URL_V4;

        StringRequest strRequest = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Example: strStatus "approved" leads straight to wpUpdateStatusAPI(body,
                        // "approved"). strStatus "Validated" leads to a second request, and the
                        // listener later gets that request's body and the state it reads back.
                        if (!strStatus.equalsIgnoreCase("validated")) {
                            apiCallBack.wpUpdateStatusAPI(response, strStatus);
                        }else {
                            getWorkPermitDetails(WPID);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());

                try {
                    // The toast shows the raw error body only when it parses as a JSON object. A
                    // non-JSON body throws JSONException before the toast is reached and is just
                    // printed.
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errors = new JSONObject(responseBody);
                        Toast.makeText(mContext,responseBody ,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after the toast attempt on every failure, so the listener always learns
                // that the write failed, receiving an empty response and the status that was
                // requested.
                apiCallBack.wpUpdateStatusAPI("", strStatus);

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParams.withModel("model", "mro.work_permit");
                // Judging by their arguments, the helpers put strMethod under "method" and the id,
                // wrapped in brackets, under "ids". For example, WPID 42 gives ids "[42]".
                StringBuilder sbStringBuilder = CommonHelper.putMapEntryAndBuild(params, "method", strMethod,"[");
                SharedHelpers.putAppended(sbStringBuilder, WPID, "]", params, "ids");
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strRequest.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        AppController.getInstance().addToRequestQueue(strRequest);
    }

    /**
     * Fetches checklist rows for the given operations ids with a GET request, appending the ids to
     * the URL as operations_ids rather than sending them as form parameters. When rows come back,
     * the local checklist table is cleared and refilled, and the same rows go to
     * maintenanceChecklistResponse as CheckListBean objects carrying mainid. arrAnsweredData
     * supplies earlier answers, matched by its integer mro_activity_id, for rows the server
     * returns unanswered.
     */
    public void callChecklistJSONData(final String mainid, final String operationIds,final JSONArray arrAnsweredData) {
        final ArrayList<CheckListBean> arrChecklist = new ArrayList<>();

        // If appendText joins its pieces in order, operationIds "12,15" gives the endpoint URL
        // followed by ?operations_ids=12,15.
        String strUrl = SharedHelpers.appendText(new StringBuilder(), WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL, "?operations_ids=", operationIds);
        StringRequest str = new StringRequest(Request.Method.GET, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist","yyyy retr "+response);

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrChecklistData=jsonObject.optJSONArray("data");

                    // The table is cleared only when at least one row has arrived. An empty reply
                    // leaves the earlier local rows in place, while the listener still gets an
                    // empty list.
                    if (arrChecklistData.length() > 0) {
                        helper.clearCheckListData();
                        for (int i = 0; i < arrChecklistData.length(); i++) {
                            JSONObject jsonObject1 = arrChecklistData.getJSONObject(i);

                            // Both the question text and its id come from the nested
                            // mro_activity_id object. The id is kept as a string and parsed to an
                            // int only when matching earlier answers.
                            JSONObject mro_activity_id_obj_act = jsonObject1.optJSONObject("mro_activity_id");
                            String question = mro_activity_id_obj_act.optString("name");
                            String mro_activity_id = mro_activity_id_obj_act.optString("id");
                            String answer_type = jsonObject1.optString("answer_type");
                            String answer_common = jsonObject1.optString("answer_common");
                            // Stored in the bean as 1 or 0. A missing flag reads as false, which
                            // gives 0.
                            int enable_data = (jsonObject1.optBoolean("is_enable_condition") ? 1 : 0);
                            JSONObject parentId = jsonObject1.optJSONObject("parent_id");
                            int iParentID = 0;
                            // An absent or empty parent_id object leaves the parent at 0.
                            if (parentId != null && parentId.length() > 0) {
                                iParentID = parentId.optInt("id");
                            }
                            JSONArray arrBasedOn = jsonObject1.optJSONArray("based_on_ids");
                            String strBasedOn = "";
                            if (arrBasedOn != null && arrBasedOn.length() > 0) {
                                // Only the name of the first based_on_ids entry is kept; any
                                // further entries are dropped.
                                strBasedOn = arrBasedOn.optJSONObject(0).optString("name");
                            }

                            // Earlier answers fill only rows whose server answer is empty. The
                            // loop has no break, so when several answered entries share an
                            // activity id, the last one wins.
                            if (answer_common.equalsIgnoreCase("") && arrAnsweredData.length() > 0) {
                                for (int iCount = 0; iCount < arrAnsweredData.length(); iCount++) {
                                    JSONObject arrAnsweredDataObj = arrAnsweredData.optJSONObject(iCount);
                                    if (arrAnsweredDataObj.optInt("mro_activity_id") == Integer.parseInt(mro_activity_id)) {
                                        answer_common = arrAnsweredDataObj.optString("answer_common");
                                    }
                                }
                            }
                            // Boolean answers become "yes" or "no". "true" gives "yes"; anything
                            // else gives "no" when earlier answers were supplied and "" when none
                            // were. So a row missing from a non-empty answer list still shows
                            // "no", while answer "false" with an empty arrAnsweredData shows as
                            // unanswered.
                            if (answer_type.equalsIgnoreCase("boolean")) {
                                if (answer_common.equalsIgnoreCase("true")) {
                                    answer_common = "yes";
                                } else if (arrAnsweredData.length() > 0) {
                                    answer_common = "no";
                                } else {
                                    answer_common = "";
                                }
                            }

                            JSONObject mro_quest_grp_id_obj = jsonObject1.optJSONObject("mro_quest_grp_id");
                            String mro_quest_grp_id_names = "";
                            // An empty group object falls back to the localized
                            // R.string.txt_others label.
                            if (mro_quest_grp_id_obj.length() > 0) {
                                mro_quest_grp_id_names = mro_quest_grp_id_obj.getString("name");
                            } else {
                                mro_quest_grp_id_names = mContext.getResources().getString(R.string.txt_others);
                            }

                            // Only suggestion and multiple-choice rows carry their
                            // value_suggested_ids array, as JSON text. Every other answer type
                            // gets an empty options string.
                            if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                String value_suggested_ids = jsonObject1.getJSONArray("value_suggested_ids").toString();
                                // Stored locally first, then a separate copy goes to the callback list
                                helper.insertChecklist(new CheckListBean(mainid, mro_activity_id, answer_type, question, value_suggested_ids, answer_common,"0", mro_quest_grp_id_names, 0, enable_data, iParentID, strBasedOn), "state");
                                arrChecklist.add(new CheckListBean(mainid, mro_activity_id, answer_type, question, value_suggested_ids, answer_common,"0", mro_quest_grp_id_names, 0, enable_data, iParentID, strBasedOn));
                            } else {
                                helper.insertChecklist(new CheckListBean(mainid, mro_activity_id, answer_type, question, "", answer_common,"0", mro_quest_grp_id_names, 0,enable_data, iParentID,  strBasedOn), "state");
                                arrChecklist.add(new CheckListBean(mainid, mro_activity_id, answer_type, question, "", answer_common,"0", mro_quest_grp_id_names, 0,enable_data, iParentID,  strBasedOn));
                            }
                        }
                        // Both branches notify the listener, so a reply with no rows still reaches
                        // it as an empty list.
                        apiCallBack.maintenanceChecklistResponse(arrChecklist);
                    } else {
                        apiCallBack.maintenanceChecklistResponse(arrChecklist);
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the listener is not called.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged here. There is no 401 handling and no listener call, so
                // the caller hears nothing.
                Log.d("Error",error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(str);
    }

    /**
     * Follows the same flow as callChecklistJSONData, for issue-permit checklists, with three
     * differences. The ids go into the URL as checklist_ids, earlier answers are matched by
     * parsing their question_id string to an int, and nothing is inserted into the local database.
     * Rows reach issuePermitChecklistResponse.
     */
    public void callIssuePermitChecklist(final String mainid, final String checklistIds,final JSONArray arrAnsweredData) {
        final ArrayList<CheckListBean> arrChecklist = new ArrayList<>();

        String strUrl = SharedHelpers.appendText(new StringBuilder(), WebserviceEndpoints.IREAD_ISSUE_PERMIT_CHECKLIST_URL, "?checklist_ids=", checklistIds);
        StringRequest str = new StringRequest(Request.Method.GET, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist","yyyy retr "+response);

                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray arrChecklistData=jsonObject.optJSONArray("data");

                    // When rows arrive, this path clears the local checklist table even though it
                    // inserts none of them, so rows stored earlier by callChecklistJSONData are
                    // gone after this point.
                    if (arrChecklistData.length() > 0) {
                        helper.clearCheckListData();
                        for (int i = 0; i < arrChecklistData.length(); i++) {
                            JSONObject jsonObject1 = arrChecklistData.getJSONObject(i);

                            JSONObject mro_activity_id_obj_act = jsonObject1.optJSONObject("mro_activity_id");
                            String question = mro_activity_id_obj_act.optString("name");
                            String mro_activity_id = mro_activity_id_obj_act.optString("id");
                            String answer_type = jsonObject1.optString("answer_type");
                            String answer_common = jsonObject1.optString("answer_common");
                            int enable_data = (jsonObject1.optBoolean("is_enable_condition") ? 1 : 0);
                            JSONObject parentId = jsonObject1.optJSONObject("parent_id");
                            int iParentID = 0;
                            if (parentId != null && parentId.length() > 0) {
                                iParentID = parentId.optInt("id");
                            }
                            JSONArray arrBasedOn = jsonObject1.optJSONArray("based_on_ids");
                            String strBasedOn = "";
                            if (arrBasedOn != null && arrBasedOn.length() > 0) {
                                strBasedOn = arrBasedOn.optJSONObject(0).optString("name");
                            }

                            if (answer_common.equalsIgnoreCase("") && arrAnsweredData.length() > 0) {
                                for (int iCount = 0; iCount < arrAnsweredData.length(); iCount++) {
                                    JSONObject arrAnsweredDataObj = arrAnsweredData.optJSONObject(iCount);
                                    // question_id is read as a string and parsed, so both it and
                                    // the row's activity id must be integer text for the
                                    // comparison.
                                    if (Integer.parseInt(arrAnsweredDataObj.optString("question_id")) == Integer.parseInt(mro_activity_id)) {
                                        answer_common = arrAnsweredDataObj.optString("answer_common");
                                    }
                                }
                            }
                            // Uses the same boolean rule as the operations checklist: "true"
                            // becomes "yes"; otherwise the answer is "no" if any earlier answers
                            // exist and "" if none do.
                            if (answer_type.equalsIgnoreCase("boolean")) {
                                if (answer_common.equalsIgnoreCase("true")) {
                                    answer_common = "yes";
                                } else if (arrAnsweredData.length() > 0) {
                                    answer_common = "no";
                                } else {
                                    answer_common = "";
                                }
                            }

                            // smart_logger rows are shown as plain number answers. The switch
                            // happens after the boolean mapping, so it does not affect that step.
                            if (answer_type.equalsIgnoreCase("smart_logger")) {
                                answer_type = "number";
                            }

                            JSONArray mro_quest_grp_id_array = jsonObject1.optJSONArray("mro_quest_grp_id");
                            JSONObject mro_quest_grp_id_obj = jsonObject1.optJSONObject("mro_quest_grp_id");
                            String mro_quest_grp_id_names = "";
                            // The group name comes from the object form of mro_quest_grp_id. An
                            // empty object uses the localized Others label.
                            if (mro_quest_grp_id_obj.length() > 0) {
                                mro_quest_grp_id_names = mro_quest_grp_id_obj.getString("name");
                            } else {
                                mro_quest_grp_id_names = mContext.getResources().getString(R.string.txt_others);
                            }

                            if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                String value_suggested_ids = jsonObject1.getJSONArray("value_suggested_ids").toString();
                                arrChecklist.add(new CheckListBean(mainid, mro_activity_id, answer_type, question, value_suggested_ids, answer_common,"0", mro_quest_grp_id_names, 0, enable_data, iParentID, strBasedOn));
                            } else {
                                arrChecklist.add(new CheckListBean(mainid, mro_activity_id, answer_type, question, "", answer_common,"0", mro_quest_grp_id_names, 0,enable_data, iParentID,  strBasedOn));
                            }
                        }
                        // An empty list is delivered when no rows come back.
                        apiCallBack.issuePermitChecklistResponse(arrChecklist);
                    } else {
                        apiCallBack.issuePermitChecklistResponse(arrChecklist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
            }
        }) {
            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(str);
    }

    /**
     * Reads work-order checklist rows by id from the mro.order.check.list model with a POST to
     * IREAD_CHECKLIST_URL. The ids are collected up front from each arrOrderChecklist entry's "id"
     * (0 when missing); for example, entries with ids 4 and 8 send ids "[4,8]". Parsed rows go to
     * maintenanceChecklistResponse with an empty first bean field, and nothing is stored locally.
     */
    public void callMaintenanceChecklist(final String mainid, final JSONArray arrAnsweredData,final JSONArray arrOrderChecklist) {
        final ArrayList<CheckListBean> arrChecklist = new ArrayList<>();
        JSONArray arrChecklistIds=new JSONArray();
        // The id array is built before the request is created, so later changes to
        // arrOrderChecklist do not change what is sent.
        for (int i=0;i<arrOrderChecklist.length();i++){
            JSONObject jsonObject=arrOrderChecklist.optJSONObject(i);
            arrChecklistIds.put(jsonObject.optInt("id"));
        }
        String strUrl = WebserviceEndpoints.IREAD_CHECKLIST_URL;
        StringRequest str = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("Checklist", "yyyy retr " + response);
                    // This endpoint returns a bare JSON array, not an object with a "data" key as
                    // the GET checklist endpoints do.
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // mro_activity_id is a two-element array here, and index 1 holds the
                            // question text.
                            String question = jsonObject.getJSONArray("mro_activity_id").getString(1);
                            // The bean's activity-id field is filled with the checklist row's own
                            // id, not with the activity id from the array.
                            String mro_activity_id = jsonObject.getString("id");
                            String answer_type = jsonObject.getString("answer_type");
                            String answer_common = jsonObject.getString("answer_common");
                            int enable_data = (jsonObject.optBoolean("is_enable_condition") ? 1 : 0);
                            JSONObject parentId=jsonObject.optJSONObject("parent_id");
                            int iParentID=0;
                            if (parentId!=null && parentId.length()>0){
                                iParentID=parentId.optInt("id");
                            }

                            JSONArray arrBasedOn = jsonObject.optJSONArray("based_on_ids");
                            String strBasedOn = "";
                            if (arrBasedOn != null && arrBasedOn.length() > 0) {
                                strBasedOn = arrBasedOn.optJSONObject(0).optString("name");
                            }

                            // No earlier answers are consulted here. "true" becomes "yes", and
                            // every other boolean answer, including an empty one, becomes "no".
                            if (answer_type.equalsIgnoreCase("boolean")) {
                                if (answer_common.equalsIgnoreCase("true")) {
                                    answer_common = "yes";
                                } else {
                                    answer_common = "no";
                                }
                            }

                            JSONArray mro_quest_grp_id_array = jsonObject.optJSONArray("mro_quest_grp_id");
                            String mro_quest_grp_id_names = "";
                            // The group name is element 1 of the mro_quest_grp_id array. A present
                            // but empty array leaves "", while a missing or non-array value gives
                            // the fixed English "Others" rather than the localized label.
                            if (mro_quest_grp_id_array != null) {
                                if (mro_quest_grp_id_array.length() > 0) {
                                    mro_quest_grp_id_names = mro_quest_grp_id_array.getString(1);
                                }
                            } else {
                                mro_quest_grp_id_names = "Others";
                            }

                            if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")) {
                                String value_suggested_ids = jsonObject.getJSONArray("value_suggested_ids").toString();
                                arrChecklist.add(new CheckListBean("", mro_activity_id, answer_type, question, value_suggested_ids, answer_common, "0", mro_quest_grp_id_names,0,enable_data,iParentID,strBasedOn));
                            } else {
                                arrChecklist.add(new CheckListBean("", mro_activity_id, answer_type, question, "", answer_common,"0", mro_quest_grp_id_names,0,enable_data,iParentID,strBasedOn));
                            }
                        }
                        apiCallBack.maintenanceChecklistResponse(arrChecklist);
                    }else {
                        apiCallBack.maintenanceChecklistResponse(arrChecklist);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.withModel("model", "mro.order.check.list");
                // The id array is sent as its JSON text, for example "[4,8]".
                params.put("ids", arrChecklistIds.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(str);
    }
    /**
     * Searches employee.team.members on the ISEARCH v2 endpoint for rows of the current company
     * and current user. Each row's nested maintenance_team_id becomes a DataListvalue holding name
     * and id, with the flag false. The list goes to maintenanceTeamResponse and is empty when
     * nothing matches; network and parse failures are only logged.
     */
    public void callMaintenanceTeamAPI() {
        String strURl = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest strMaintenanceTeam = new StringRequest(Request.Method.POST, strURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ArrayList<DataListvalue> arrMaintenanceTeam = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray arrResponse = jsonObject.optJSONArray("data");
                            if (arrResponse.length() > 0) {
                                // One DataListvalue is added per membership row, with no
                                // de-duplication, so a team that appears in two rows appears twice
                                // in the list.
                                for (int iCount = 0; arrResponse.length() > iCount; iCount++) {
                                    JSONObject obj = arrResponse.optJSONObject(iCount);
                                    JSONObject maintenance_team_id = obj.optJSONObject("maintenance_team_id");
                                    String name = maintenance_team_id.optString("name");
                                    int id = maintenance_team_id.optInt("id");
                                    arrMaintenanceTeam.add(new DataListvalue(name, id, false));
                                }
                                apiCallBack.maintenanceTeamResponse(arrMaintenanceTeam);

                            }else {
                                apiCallBack.maintenanceTeamResponse(arrMaintenanceTeam);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.withModel("model", "employee.team.members");

                StringBuilder sbStringBuilder = new StringBuilder("[[\"company_id\",\"=\",");
                // The domain pairs a company condition with a user condition. If the helpers
                // append each setting followed by its suffix, company 7 and user 21 give
                // [["company_id","=",7],["user_id","=",21]].
                SharedHelpers.appendSetting(0, Utils.CURRENTCOMPANYID, "],[\"user_id\",\"=\",", sbStringBuilder);
                String strDomain=  SharedHelpers.appendSettingText(0, Utils.USERID, "]]", sbStringBuilder);
                params.put("domain", strDomain);

                // Requests only the nested team id and name, which is all the response parser
                // reads.
                strDomain = "[(\"maintenance_team_id\", [\"id\", \"name\"])]";
                params.put("fields", strDomain);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strMaintenanceTeam.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(strMaintenanceTeam);
    }
    /**
     * Searches nature-of-work records for the current company on the ISEARCH v4 endpoint and
     * passes the raw body to natureofWorkResponse. The requested fields include the task, both
     * checklist links and the approval and authority links. A failure is only logged, or starts a
     * refresh on 401.
     */
    public void callNatureOfWork() {
        String strURl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strNatureOfWork = new StringRequest(Request.Method.POST, strURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.natureofWorkResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                int iErrorCode = getErrorCode(error);
                if (iErrorCode != -1) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {

                        if (response.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = RequestParams.withModel("model", "mro.nature_work");
                StringBuilder sbStringBuilder = new StringBuilder("[[\"company_id\",\"=\",");
                String strDomain=  SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]", sbStringBuilder);
                params.put("domain", strDomain);


                String strFields = "[\"display_name\",\"task_id\",\"approval_authority_id\",\"preparedness_checklist_id\",\"ehs_authority_id\",\"security_office_id\",\"issue_permit_checklist_id\",\"ehs_instructions\",\"terms_conditions\",\"issue_permit_approval_id\"]";
                params.put("fields", strFields);

                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strNatureOfWork.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );

        AppController.getInstance().addToRequestQueue(strNatureOfWork);

    }
     /**
      * Reads preparedness checklist rows for the ids in strCheckListIds, a string sent unchanged
      * as the ids parameter. strState decides how unanswered boolean rows are shown, and
      * arrPreaprednessChecklist supplies each row's sequence. The beans are sorted and passed to
      * readinessChecklistResponse; failures are only logged.
      */
     public void callReadinessChecklist(final String strCheckListIds, final String strState,final JSONArray arrPreaprednessChecklist) {
         final ArrayList<CheckListBean> arrChecklist = new ArrayList<>();
         String strUrl = WebserviceEndpoints.IREAD_CHECKLIST_URL;
         // Logs the checklist_id application setting only. The request itself uses
         // strCheckListIds.
         Log.d("Checklist","yyyy retr == " +  ApplicationSettings.read("checklist_id",""));

         StringRequest str = new StringRequest(Request.Method.POST,strUrl , new Response.Listener<String>() {
             @Override
             public void onResponse(String response) {
                 try {
                     Log.d("Checklist","yyyy retr " +response);
                     JSONArray jsonArray = new JSONArray(response);
                     if (jsonArray.length()>0){
                         for (int i=0;i<jsonArray.length();i++){
                             JSONObject jsonObject = jsonArray.getJSONObject(i);
                             // The row id is kept twice: as the int checklist id and as the string
                             // in the activity-id slot.
                             int checklist_id =jsonObject.optInt("id");
                             String question = jsonObject.getJSONArray("mro_activity_id").getString(1);
                             String mro_activity_id= jsonObject.getString("id");
                             String answer_type= jsonObject.getString("answer_type");
                             String answer_common = jsonObject.getString("answer_common");

                             // Boolean rows: "true" gives "yes"; otherwise the answer is "no" for
                             // a permit in state done or in_progress and "" for any other state.
                             // Example: answer "false" in state "draft" gives "", and in state
                             // "done" gives "no".
                             if (answer_type.equalsIgnoreCase("boolean")){
                                if (answer_common.equalsIgnoreCase("true")){
                                    answer_common="yes";
                                }else {
                                    if (strState.equalsIgnoreCase("done") || strState.equalsIgnoreCase("in_progress")){
                                        answer_common="no";
                                    }else {
                                        answer_common="";
                                    }
                                }
                             }else {
                                 // Non-boolean rows whose answer reads "false" are cleared to "".
                                 // getString turns a JSON false value into that text.
                                 if (answer_common.equalsIgnoreCase("false")){
                                     answer_common="";
                                 }
                             }

                             JSONArray mro_quest_grp_id_array= jsonObject.optJSONArray("mro_quest_grp_id");
                             String mro_quest_grp_id_names ="";
                             // Uses the same group rule as callMaintenanceChecklist: element 1 of
                             // the array, "" for an empty array, and the fixed "Others" when the
                             // key is missing or is not an array.
                             if (mro_quest_grp_id_array!=null){
                                 if (mro_quest_grp_id_array.length()>0){
                                     mro_quest_grp_id_names=mro_quest_grp_id_array.getString(1);

                                 }
                             }else {
                                 mro_quest_grp_id_names="Others";
                             }

                             // The sequence is looked up by the activity id held in element 0 of
                             // mro_activity_id. Rows with no matching preparedness entry get 0.
                             int sequence= GetChecklistSequence(arrPreaprednessChecklist,jsonObject.getJSONArray("mro_activity_id").optInt(0));

                             if (answer_type.equalsIgnoreCase("suggestion") || answer_type.equalsIgnoreCase("multiple_choice")){
                                 String value_suggested_ids=jsonObject.getJSONArray("value_suggested_ids").toString();
                                 arrChecklist.add(new CheckListBean("",mro_activity_id,answer_type,question,value_suggested_ids,answer_common,"0",mro_quest_grp_id_names,checklist_id,sequence));
                             }else {
                                 arrChecklist.add(new CheckListBean("",mro_activity_id,answer_type,question,"",answer_common,"0",mro_quest_grp_id_names,checklist_id, sequence));
                             }
                         }
                         // Sorting happens only after every bean has its sequence.
                         // Collections.sort is stable, so rows the comparator ranks as equal keep
                         // the server's order.
                         Collections.sort(arrChecklist, CheckListBean.SequenceSortList);
                         apiCallBack.readinessChecklistResponse(arrChecklist);
                     }else {
                         apiCallBack.readinessChecklistResponse(arrChecklist);
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }
             }
         }, new Response.ErrorListener() {
             @Override
             public void onErrorResponse(VolleyError error) {
                 Log.d("Error",error.toString());
             }
         }){
             @Override
             public Map<String, String> getParams() {
                 Map<String, String> params = RequestParams.withModel("model", "preparedness.checklist");
                 params.put("ids", strCheckListIds);
                 return params;
             }

             @Override
             public Map<String, String> getHeaders()  {
                 return APIHeaderData.constructHeaderData();
             }
         };
         str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
         AppController.getInstance().addToRequestQueue(str);
     }
    /**
     * Searches hr.employee for active reviewers in the current company whose name, work email and
     * employee sequence are set, with a non-empty sequence, and passes the raw body to
     * reviewerResponse. On failure only the 401 refresh path runs, and the listener is not called.
     */
    public void callReviewerEmployeeAPI() {
        String strURl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strMaintenanceTeamMember = new StringRequest(Request.Method.POST, strURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.reviewerResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());

                int iErrorCode = getErrorCode(error);
                if (iErrorCode != -1) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {

                        if (response.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.withModel("model", "hr.employee");

                StringBuilder sbStringBuilder = new StringBuilder("[[\"company_id\",\"in\",[");
                String strDomain= SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]],[\"name\",\"!=\",false], [\"work_email\",\"!=\",false], [\"employee_id_seq\",\"!=\",false], [\"employee_id_seq\",\"!=\",\"\"], [\"active\",\"=\",true]]", sbStringBuilder);
                params.put("domain", strDomain);

                String strFields = "[\"name\",\"work_email\",\"employee_id_seq\", \"mobile_phone\"]";
                params.put("fields", strFields);

                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strMaintenanceTeamMember.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        AppController.getInstance().addToRequestQueue(strMaintenanceTeamMember);
    }

    /**
     * Searches type-of-work records and passes the raw body to typeofWorkResponse. The level
     * string chooses the company filter the same way as in callDepartmentAPI, and it is stored
     * first so tokenResponse can repeat this call after a refresh. Unlike most lookups here, every
     * failure ends with typeofWorkResponse(""), after the 401 check.
     */
    public void callTypeofWorkAPI(final String strEnableTypeOfWork) {
        // Must be set before the request is queued, since tokenResponse reads this field once a
        // refresh completes.
        this.strEnableTypeOfWork=strEnableTypeOfWork;
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strNatureOfWork = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.typeofWorkResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());

                int iErrorCode = getErrorCode(error);
                if (iErrorCode != -1) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {

                        if (response.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }

                }
                // Reached on every failure, including a 401 that has just started a refresh. In
                // that case the listener gets an empty response now and may get a full one later
                // from the repeated call.
                apiCallBack.typeofWorkResponse("");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String strDomain="";


                Map<String, String> params = RequestParams.withModel("model", "mro.type.work");
                // A level other than the three handled values, such as an empty string, sends no
                // domain parameter, and only the fields entry is added.
                if (strEnableTypeOfWork.equalsIgnoreCase("instance")) {
                    strDomain = "[\"|\",[\"company_id\",\"=\",1],[\"company_id\",\"=\",false]]";
                    params.put("domain", strDomain);
                }else if (strEnableTypeOfWork.equalsIgnoreCase("company")) {

                    StringBuilder sbStringBuilderNew = new StringBuilder("[[\"company_id\",\"in\",[");
                    SharedHelpers.appendSetting(0, Utils.PARENTCOMPANYID, ",", sbStringBuilderNew);
                    strDomain=  SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]]", sbStringBuilderNew);
                    params.put("domain", strDomain);
                } else if (strEnableTypeOfWork.equalsIgnoreCase("site")) {

                    StringBuilder sbStringBuilderNew = new StringBuilder("[[\"company_id\",\"=\",");
                    strDomain=  SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]", sbStringBuilderNew);
                    params.put("domain", strDomain);

                }

                // Only display names are requested.
                strDomain = "[\"display_name\"]";
                params.put("fields", strDomain);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strNatureOfWork.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        AppController.getInstance().addToRequestQueue(strNatureOfWork);
    }

    /**
     * Searches res.partner for supplier contacts of the current company that have both an email
     * and a display name, and passes the raw body to vendorResponse. A failure is only logged, or
     * starts a refresh on 401.
     */
    public void callVendorAPI() {
        String strURl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strVendor = new StringRequest(Request.Method.POST, strURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.vendorResponse(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());

                int iErrorCode = getErrorCode(error);
                if (iErrorCode != -1) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {

                        if (response.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {
                String strDomain="";

                Map<String, String> params = RequestParams.withModel("model", "res.partner");
                StringBuilder sbStringBuilder = new StringBuilder("[[\"company_id\",\"in\",[");
                strDomain= SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]],[\"email\",\"!=\",false],[\"display_name\",\"!=\",false],[\"supplier\",\"=\",true]]\n", sbStringBuilder);

                params.put("domain", strDomain);


                strDomain = "[\"display_name\",\"name\",\"mobile\",\"email\"]";
                params.put("fields", strDomain);

                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strVendor.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        AppController.getInstance().addToRequestQueue(strVendor);

    }

    /**
     * Reads the work-permit configuration for the current company and passes the raw body to
     * workPermitConfiguration. The field list covers shift windows, required-step flags, per-stage
     * status and button fields, and the type-of-work and department switches with their access
     * levels.
     */
    public void callWorkPermitConfiguration() {
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V4;

        StringRequest strNatureOfWork = new StringRequest(Request.Method.POST, strUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.workPermitConfiguration(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());

                int iErrorCode = getErrorCode(error);
                if (iErrorCode != -1) {
                    NetworkResponse response = error.networkResponse;
                    if (response != null) {

                        if (response.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }

                } else {
                    // Reached only for connection failures (code -1). Timeouts, server errors and
                    // auth errors take the branch above and get no callback, though a 401 leads
                    // tokenResponse to repeat this request.
                    apiCallBack.workPermitConfiguration("");

                }

            }
        }) {
            @Override
            public Map<String, String> getParams() {

                Map<String, String> params = RequestParams.withModel("model", "mro.work_permit_configuration");
                StringBuilder sbStringBuilder = new StringBuilder("[[\"company_id\",\"=\",");
                String strDomain= SharedHelpers.appendSettingText(0, Utils.CURRENTCOMPANYID, "]]", sbStringBuilder);
                params.put("domain", strDomain);


                strDomain = "[\"work_location\",\"asset_type\",\"id\",\"special_shift_from\",\"special_shift_to\",\"general_shift_from\",\"general_shift_to\",\"night_shift_from\",\"night_shift_to\",\"is_parts_required\",\"is_prepared_required\",\"is_ehs_required\",\"review_required\",\"night_approval_authority_shift_id\",\"special_approval_authority_shift_id\",\"general_approval_authority_shift_id\",\"is_parts_required\",\"po_reference\",\"is_prepared_required\",\"is_ehs_required\",\"review_required\",\"requested_status\",\"approved_status\",\"prepared_status\",\"issued_permit_status\",\"validated_status\",\"work_in_progress_status\",\"on_hold_status\",\"closed_status\",\"permit_rejected_status\",\"elapsed_status\",\"cancel_status\",\"requested_button\",\"approved_button\",\"prepared_button\",\"issued_permit_button\",\"validated_button\",\"work_in_progress_button\",\"on_hold_button\",\"closed_button\",\"permit_rejected_button\",\"elapsed_button\",\"cancel_button\",\"is_enable_type_of_work\",\"is_enable_department\",\"type_of_work_access_level\",\"department_access_level\"]";

                params.put("fields", strDomain);

                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strNatureOfWork.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );

        AppController.getInstance().addToRequestQueue(strNatureOfWork);

    }

    /**
     * Creates one mro.work_permit record from objValues, which is sent as its JSON text under
     * "values".
     */
    public void createNewWorkPermit(final JSONObject objValues) {
        String strUrl = WebserviceEndpoints.CREATE_URL_V4;
        // The raw create response goes to the listener. Errors are logged, and the listener
        // gets an empty response when a create fails.
        StringRequest str = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                apiCallBack.createWorkPermitResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                apiCallBack.createWorkPermitResponse("");
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.withModel("model", "mro.work_permit");
                params.put("values", objValues.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {

                return APIHeaderData.constructHeaderData();
            }
        };

        str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(str);
    }

    /**
     * Reads back only the state of permit CurrentWPId through the ISEARCH v2 endpoint. Each row in
     * data triggers wpUpdateStatusAPI with the whole body and that row's state, so a reply with
     * one matching row gives one call and a reply with no rows gives none.
     */
    public void getWorkPermitDetails(final int CurrentWPId) {
        String strUrl = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest str = new StringRequest(Request.Method.POST, strUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Prints the raw reply to standard output before parsing.
                CommonHelper.printConcatenated("Responce---->>> ", response, System.out);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.optJSONArray("data");
                    int length = jsonObject.optInt("length");

                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject jsonObject1 = data.optJSONObject(i);
                            String state = jsonObject1.optString("state");
                            apiCallBack.wpUpdateStatusAPI(response, state);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("Error", error.toString());

                try {
                    // The listener is told first, with two empty strings, so parsing the error
                    // body below cannot prevent the notification.
                    apiCallBack.wpUpdateStatusAPI("", "");

                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonObject = new JSONObject(responseBody);
                        JSONObject error1 = jsonObject.optJSONObject("error");
                    }

                } catch (UnsupportedEncodingException | JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {

                HashMap<String, String> params = RequestParams.withModel("model", "mro.work_permit");

                // The domain filters on the id alone. If the helper appends the number and then
                // the suffix, id 42 gives [["id","=",42]].
                SharedHelpers.putAppended(new StringBuilder("[[\"id\",\"=\","), CurrentWPId, "]]", params, "domain");
                String strFields = "[\"state\"]";
                params.put("fields", strFields);
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(str);
    }

    /**
     * Called by RefrechTokenForFragment after a refresh started by any 401 in this class. It
     * repeats only the type-of-work and configuration requests, whichever request failed; the
     * department, nature-of-work, reviewer and vendor calls are not repeated here.
     */
    @Override
    public void tokenResponse() {
        callTypeofWorkAPI(strEnableTypeOfWork);
        callWorkPermitConfiguration();
    }

    /**
     * Stores the listener and the context, then builds the refresh helper with this instance as
     * its callback and a DatabaseHelper on the same context. Every request method depends on these
     * fields.
     */
    public WorkPermitFragmentAPICall(WorkPermitFragmentAPIResponse wpFragmentAPIResponse, Context context) {
        this.apiCallBack = wpFragmentAPIResponse;
        this.mContext = context;
        refrechTokenForFragment=new RefrechTokenForFragment(this,mContext);
        helper=new DatabaseHelper(mContext);
    }

    /**
     * Writes checklist answers to work order CurrentWorkOrderId with a PUT to WRITE_URL_V4 on
     * model mro.order. strValues is sent as given under "values", and the id as a one-element ids
     * list. The reply and strFrom go to onChecklistSubmitResponse; on failure a JSON error body is
     * toasted and the listener gets an empty response.
     */
    public void updateChecklistAnswer(final String strValues, final int CurrentWorkOrderId, final String strFrom) {
        String strURl = WebserviceEndpoints.WRITE_URL_V4;

        StringRequest strDepartment = new StringRequest(Request.Method.PUT, strURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.onChecklistSubmitResponse(response,strFrom);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                try {
                    // As in the status update, the toast appears only when the error body parses
                    // as JSON; otherwise the exception is printed instead.
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errors = new JSONObject(responseBody);
                        Toast.makeText(mContext,responseBody ,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Follows the toast attempt unconditionally, so every failure reaches the listener
                // with an empty response and the same strFrom.
                apiCallBack.onChecklistSubmitResponse("",strFrom);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParams.withModel("model", "mro.order");
                StringBuilder sbStringBuilder = CommonHelper.putMapEntryAndBuild(params, "values", strValues,"[");
                SharedHelpers.putAppended(sbStringBuilder, CurrentWorkOrderId, "]", params, "ids");
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strDepartment.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        AppController.getInstance().addToRequestQueue(strDepartment);
    }

    /**
     * Performs the same write as updateChecklistAnswer but against mro.work_permit, so the id
     * passed as CurrentWorkOrderId is used as a work permit id here. Replies and failures reach
     * onChecklistSubmitResponse in the same way.
     */
    public void updateIssuePermitChecklistAnswer(final String strValues, final int CurrentWorkOrderId, final String strFrom){
        String strURl = WebserviceEndpoints.WRITE_URL_V4;

        StringRequest strDepartment = new StringRequest(Request.Method.PUT, strURl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.onChecklistSubmitResponse(response,strFrom);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                try {
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errors = new JSONObject(responseBody);
                        Toast.makeText(mContext,responseBody ,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiCallBack.onChecklistSubmitResponse("",strFrom);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = RequestParams.withModel("model", "mro.work_permit");
                StringBuilder sbStringBuilder = CommonHelper.putMapEntryAndBuild(params, "values", strValues,"[");
                SharedHelpers.putAppended(sbStringBuilder, CurrentWorkOrderId, "]", params, "ids");
                return params;
            }

            @Override
            public Map<String, String> getHeaders()  {
                return APIHeaderData.constructHeaderData();
            }
        };
        strDepartment.setRetryPolicy(
                new DefaultRetryPolicy(300000, -1, 1)
        );
        AppController.getInstance().addToRequestQueue(strDepartment);
    }

    /**
     * PUTs strObject to ORDERS_BULK_UPLOAD under a single "values" parameter. Replies go to
     * onChecklistSubmitResponse with strFrom, and failures toast a JSON error body and then send
     * an empty response, as in the checklist writes.
     */
    public void uploadBulkOrdersStatusServer(final String strObject,final int orderId, final String strFrom) {
        String strUrl = WebserviceEndpoints.ORDERS_BULK_UPLOAD;
        StringRequest str = new StringRequest(Request.Method.PUT, strUrl, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                apiCallBack.onChecklistSubmitResponse(response,strFrom);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error",error.toString());
                try {
                    if (error.networkResponse != null) {
                        String responseBody = new String(error.networkResponse.data, StandardCharsets.UTF_8);
                        JSONObject errors = new JSONObject(responseBody);
                        Toast.makeText(mContext,responseBody ,Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiCallBack.onChecklistSubmitResponse("",strFrom);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
            @Override
            public Map<String, String> getParams() {
                // A plain map rather than RequestParams.withModel, so no model key is sent;
                // "values" is the only parameter.
                Map<String, String> params = new HashMap<>();
                params.put("values", strObject);
                return params;
            }
        };
        str.setRetryPolicy(new DefaultRetryPolicy(300000, -1, 1));
        AppController.getInstance().addToRequestQueue(str);
    }
}
