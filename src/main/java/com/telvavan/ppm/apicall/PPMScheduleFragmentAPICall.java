/*
 * Runs the preventive-maintenance schedule sync against the server with Volley requests, stores
 * what comes back in the local database and reports each stage to a PPMScheduleAPIResponse. The
 * team ids that callTeamsId reports are what callScheduledPPMLists takes. ScheduleResponseListener
 * turns that download into work orders and PPMListModel rows, hands their storage to a background
 * task, and then loads the stored week list into getPPMSheduledOrders. getListOfPPMCheckListId
 * walks that list through callQuestionIds one task at a time, with ChecklistDownload as the shared
 * cursor, and writes each question to the database. A 401 on the teams, schedule or checklist
 * request starts a token refresh, and tokenResponse restarts the chain at the teams request.
 */
package com.telvavan.ppm.apicall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.PPMUtils;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.BgHdlThrdTask;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMScheduleFragmentAPICall extends Fragment implements RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Week list read back from tbl_scheduled_week_ppm, with one row per non-zero task_id. It is
     * set only by runConfigAndLoadWeekList, and the checklist loop reads it. While it is null,
     * getListOfPPMCheckListId reports completion at once.
     */
    ArrayList<PPMListModel> getPPMSheduledOrders;
    /**
     * Receives every outcome: team ids, schedule status, checklist status and status-log bodies.
     */
    private PPMScheduleAPIResponse apiCallBack;
    private Context mContext;
    private DatabaseHelper helper;
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Models parsed from the latest schedule response. The listener replaces this list at the
     * start of each response, and runInsertWeekPpmList hands it to insert52WeekPPM.
     */
    private ArrayList<PPMListModel> ppmModelLists;
    /**
     * Index of the next entry in getPPMSheduledOrders whose checklist is fetched. It only ever
     * increases after a checklist response is parsed without error or answered 404.
     */
    private int ChecklistDownload = 0;
    boolean isStatusLogResponse = false;

    // Static accessors used by the schedule response listener
    public static int getChecklistDownload(PPMScheduleFragmentAPICall call) {
        return call.ChecklistDownload;
    }

    public static PPMScheduleAPIResponse getApiCallBack(PPMScheduleFragmentAPICall call) {
        return call.apiCallBack;
    }

    public static DatabaseHelper getHelper(PPMScheduleFragmentAPICall call) {
        return call.helper;
    }

    public static Context getCallContext(PPMScheduleFragmentAPICall call) {
        return call.mContext;
    }

    public static ArrayList getPpmModelLists(PPMScheduleFragmentAPICall call) {
        return call.ppmModelLists;
    }

    public static RefrechTokenForFragment getRefrechTokenForFragment(PPMScheduleFragmentAPICall call) {
        return call.refrechTokenForFragment;
    }

    /**
     * The only way to move the checklist cursor other than the loop's own increments. Setting it
     * back to 0 makes the next getListOfPPMCheckListId start again from the first task.
     */
    public static void setChecklistDownload(PPMScheduleFragmentAPICall call, int value) {
        call.ChecklistDownload = value;
    }

    /**
     * Takes a raw ArrayList. The schedule listener passes a new empty list here before parsing, so
     * rows from an earlier response never mix into the next insert.
     */
    public static void setPpmModelLists(PPMScheduleFragmentAPICall call, ArrayList ppmModelLists) {
        call.ppmModelLists = ppmModelLists;
    }

    /**
     * Lets code outside the instance use the same error mapping as the request listeners, which
     * compare the result only against -1.
     */
    public static int getErrorCodeOf(PPMScheduleFragmentAPICall call, VolleyError error) {
        return call.getErrorCode(error);
    }

    /**
     * Creates its own DatabaseHelper and registers this instance as the refresher's
     * TokenResponseAPI, so a completed refresh comes back through tokenResponse.
     */
    public PPMScheduleFragmentAPICall(PPMScheduleAPIResponse apiCallBack, Context mContext) {
           this.apiCallBack = apiCallBack;
        this.mContext = mContext;
        helper = new DatabaseHelper(this.mContext);
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
    }

    /**
     * Maps a Volley error class to a code. For example, a TimeoutError gives -7 and a ServerError
     * gives 0. NoConnectionError is a subclass of NetworkError in Volley, so both give -1, and -1
     * is the one value the listeners treat as "no connection" and skip body inspection for. Any
     * class not listed also gives 0.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode;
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
        } else {
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * Fire-and-forget request. Its only effect is to write the on-hold approval flag and the
     * service-report-reason JSON into ApplicationSettings. It tells apiCallBack nothing, so
     * callers cannot wait for it.
     */
    public void getPPMConfiguration(){
        String url = WebserviceEndpoints.ISEARCH_URL_V2;

        StringRequest ChekListRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @SuppressLint("RestrictedApi")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject objMainResponse = new JSONObject(response);
                            JSONArray jsonArray = objMainResponse.optJSONArray("data");
                            // Only the first configuration record is used. A missing or empty
                            // "data" array falls back to an empty record with no service report
                            // reason.
                            JSONObject object = jsonArray == null ? null : jsonArray.optJSONObject(0);
                            if (object == null) {
                                object = new JSONObject("{\"service_report_reason_id\":{}}");
                            }
                            // optBoolean gives false when the key is absent, so a record without
                            // the flag stores false.
                            ApplicationSettings.write(Utils.CONFIG_ON_HOLD_APPROVAL_REQ,object.optBoolean("is_on_hold_approval_required"));
                            JSONObject serviceReportReason = object.optJSONObject("service_report_reason_id");
                            // A record without a reason object stores an empty one, as the
                            // empty record does.
                            ApplicationSettings.write(Utils.CONFIG_SERVICE_REPORT_REASON,serviceReportReason == null ? "{}" : serviceReportReason.toString());
                        } catch (JSONException e) {
                            // A malformed body is only logged, as a failed request is.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = APIHeaderData.constructHeaderData();
                return mHeaders;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ppm.scheduler_week_configuration");
                // With a current company id of 3, the domain becomes [["company_id","=",3]]. An
                // unset id reads as 0.
                params.put("domain", "[[\"company_id\",\"=\"," + ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0) + "]]");
                params.put("fields", "[\"reason_access_level\",\"is_on_hold_approval_required\",\"on_hold_max_grace_period\",(\"schedule_period_id\",[\"id\",\"name\"]),(\"service_report_reason_id\",[\"id\",\"name\",\"is_can_vverride\",\"grace_period\"])]");
                return params;
            }
        };
        int socketTimeOut = 30000;
        // In Volley's DefaultRetryPolicy a retry is allowed only while the attempt count stays at
        // or below the maximum, so a maximum of -1 sends the request once and fails after the 30 s
        // timeout. The other requests in this class use the same policy.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        ChekListRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(ChekListRequest);
    }

    /**
     * Asks for the status_logs of one scheduler week record by id and hands the body to
     * onStatusLogResponse unparsed.
     */
    public void callPPMStatusLog(int PPMID) {
        String url = WebserviceEndpoints.ISEARCH_URL_V2;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        apiCallBack.onStatusLogResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
               // A failure is reported as an empty string, so the receiver has to treat "" as "no
               // log" rather than as a body to parse.
               apiCallBack.onStatusLogResponse("");
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> mHeaders = APIHeaderData.constructHeaderData();
                return mHeaders;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "ppm.scheduler_week");
                params.put("domain", "[[\"id\",\"=\"," + PPMID + "]]");
                params.put("fields", "[[\"status_logs\",[\"from_state\",\"to_state\",\"performed_by\",\"performed_on\",\"description\"]]]");
                return params;
            }
        };
        int socketTimeOut = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * First step of the sync. It collects the user's team ids, which callScheduledPPMLists later
     * puts in its maintenance_team_id filter.
     */
    public void callTeamsId() {
        String url = WebserviceEndpoints.USER_TEAMS_API;
        StringRequest ChekListRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONArray teamIds = new JSONArray();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // Each data entry adds its "id" in order. For example,
                            // [{"id":4},{"id":9}] gives [4,9], and an entry without an id adds 0.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject ob = dataArray.optJSONObject(i);
                                teamIds.put(ob.optInt("id"));
                            }
                            // The success path always passes the marker "no_teams_configuration".
                            // The failure paths pass "" or "Network Error".
                            apiCallBack.onTeamResponse(teamIds,"no_teams_configuration");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.writeFileOnSync("gofmpro_sync_info.txt",SharedHelpers.appendDateTime(new StringBuilder("\n Teams API - JSON Convert Error")),mContext);
                            apiCallBack.onTeamResponse(teamIds, "");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                NetworkResponse response1 = error.networkResponse;
                // The status is checked only when the error carries a body. Without one, the step
                // ends with an empty list and "Network Error".
                if (response1 != null && response1.data != null) {
                    String errorString = null;
                    try {
                        errorString = new String(response1.data, "utf-8");
                        // The body is parsed as JSON before the status is looked at. A body that
                        // is not JSON, with any status, goes to the JSONException branch below.
                        JSONObject jsonObject = new JSONObject(errorString);
                        if (error.networkResponse != null) {
                            if (error.networkResponse.statusCode == 401) {
                                // No callback is made here. The chain continues only when the
                                // refresh reaches tokenResponse, which issues this request again.
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else {
                                // Any other status that comes with a body ends the teams step
                                // with an empty list, as a body that cannot be read does.
                                Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                String log = "\n Teams API "+Utils.getCurrentDateTime()+ " - " +errorString;
                                Utils.writeFileOnSync("gofmpro_sync_info.txt",log,mContext);
                                apiCallBack.onTeamResponse(new JSONArray(), "");
                            }
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        Utils.writeFileOnSync("gofmpro_sync_info.txt",SharedHelpers.appendDateTime(new StringBuilder("\n Teams API - Network Response Error Unable to Convert")),mContext);
                        apiCallBack.onTeamResponse(new JSONArray(), "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.writeFileOnSync("gofmpro_sync_info.txt",SharedHelpers.appendDateTime(new StringBuilder("\n Teams API - Network Response Error Unable to Convert")),mContext);
                        apiCallBack.onTeamResponse(new JSONArray(), "");
                    }
                } else {
                    apiCallBack.onTeamResponse(new JSONArray(), "Network Error");
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> mHeaders = APIHeaderData.constructHeaderData();
                return mHeaders;
            }
        };
        int socketTimeOut = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        ChekListRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(ChekListRequest);
    }

    /**
     * Downloads the scheduled weeks between fromDate and toDate for the current company and the
     * given teams. ScheduleResponseListener handles the body, and the anonymous listener below
     * handles errors.
     */
    public void callScheduledPPMLists(final JSONArray teamIds, String fromDate, String toDate) {

        //fetch last sync date
        String lastSyncDate = ApplicationSettings.read(Utils.LAST_SYNC_PPM_SCHEDULE,"");
        String url = "";
        // With no recorded last sync, the domain has four clauses. For example, company 3 and
        // teams [4,9] give
        // [["company_id","=",3],["starts_on",">=","F"],["ends_on","<=","T"],["maintenance_team_id","in",[4,9]]].
        // F and T are fromDate and toDate, quoted as given.
        if (lastSyncDate.equalsIgnoreCase("")) {
            url = WebserviceEndpoints.PPM_SCHEDULE_DOWNLOAD
                    + "domain=[[\"company_id\",\"=\"," + ApplicationSettings.read(Utils.CURRENTCOMPANYID,0)+ "]," + "[\"starts_on\",\">=\"," + "\"" + fromDate + "\"" + "],[\"ends_on\",\"<=\",\"" + toDate + "\"],[\"maintenance_team_id\",\"in\"," + teamIds + "]]";

        } else {
            // After a sync, the stored local time is turned into UTC and a write_date >= clause
            // goes before the team clause, so only records changed since then are downloaded.
            String lastSyncUTC = getLocalToUTCDate(Utils.stringToDateFormat(lastSyncDate));
            url = WebserviceEndpoints.PPM_SCHEDULE_DOWNLOAD
                    + "domain=[[\"company_id\",\"=\"," + ApplicationSettings.read(Utils.CURRENTCOMPANYID,0)+ "]," + "[\"starts_on\",\">=\"," + "\"" + fromDate + "\"" + "],[\"ends_on\",\"<=\",\"" + toDate + "\"],[\"write_date\",\">=\",\"" + lastSyncUTC+ "\"],[\"maintenance_team_id\",\"in\"," + teamIds + "]]";

        }


        StringRequest maintenanceRequestMRO = new StringRequest(Request.Method.GET, url,
                new ScheduleResponseListener(this), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                NetworkResponse response1 = error.networkResponse;
                // A connection failure skips body inspection and reports false with an empty
                // message.
                if (getErrorCode(error) != -1) {
                    if (response1 != null && response1.data != null) {
                        String errorString = null;
                        try {
                            errorString = new String(response1.data, "utf-8");
                            if (error.networkResponse != null) {
                                if (error.networkResponse.statusCode == 401) {
                                    refrechTokenForFragment.oAuthAuthendicationService();
                                } else if (error.networkResponse.statusCode == 404) {
                                    // A 404 is taken as "nothing scheduled". The caller is told to
                                    // go on, as it is for an empty data array.
                                    apiCallBack.onScheduleResponse(true, "");
                                } else {
                                    Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                    String log = "\n Inspection Scheduled API "+Utils.getCurrentDateTime()+ " - " +errorString;
                                    Utils.writeFileOnSync("gofmpro_sync_info.txt",log,mContext);
                                     apiCallBack.onScheduleResponse(false, log);

                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            String log = SharedHelpers.appendDateTime(new StringBuilder("\n Inspection Scheduled API - Network Response Error Unable to Convert"));
                            Utils.writeFileOnSync("gofmpro_sync_info.txt",log,mContext);
                             apiCallBack.onScheduleResponse(false, log);

                        }
                    } else {
                        apiCallBack.onScheduleResponse(false, "");
                    }
                } else {
                    // Both this branch and the no-body branch report false with an empty message,
                    // so the receiver cannot tell a connection failure from an error without a
                    // body.
                    apiCallBack.onScheduleResponse(false, "");
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };

        int socketTimeOut = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        maintenanceRequestMRO.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(maintenanceRequestMRO);
    }

    /**
     * Formats a local Date as a UTC timestamp for the write_date filter. The Calendar round trip
     * returns the same instant it was given.
     */
    public String getLocalToUTCDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);   // assigns calendar to given date
        Date now = calendar.getTime();
        // The pattern has a single "s", so SimpleDateFormat prints seconds below 10 without a
        // leading zero. For example, 7 seconds prints as ":7", not ":07".
        String utcDate = CommonHelper.formatDateInZone("UTC", new SimpleDateFormat("yyyy-MM-dd HH:mm:s"), now);
        return  utcDate;
    }

    /**
     * Step of the checklist loop: fetch the checklist for the entry at ChecklistDownload. When the
     * list is null or exhausted, report completion. Each successful or 404 response advances the
     * cursor and calls this method again, so the requests run one at a time.
     */
    public void getListOfPPMCheckListId() {

        // The cursor is compared with the list size on every step, so an empty list also reports
        // true at once.
        if (getPPMSheduledOrders != null && ChecklistDownload < getPPMSheduledOrders.size()) {
            PPMListModel model = getPPMSheduledOrders.get(ChecklistDownload);
            // Both arrays start empty on this path. In callQuestionIds neither answer lookup finds
            // a match, answers stay "", and boolean questions are stored as "no".
            JSONArray arrAnswerData = new JSONArray();
            JSONArray arrChecklistData = new JSONArray();
            callQuestionIds(model.getmChecklistIds(), model.getStrPPMStatus(), arrAnswerData, arrChecklistData,model.getTaskID());
        }else{
            apiCallBack.onChecklistDownloadedStatus(true,"");
        }

    }

    /**
     * Fetches the questions for one task's checklist ids, stores each one through
     * insertPPMChecklists under mStatus, and then advances the shared cursor. Answers come from
     * arrAnsweredData by mro_activity_id or, for a "done" task with no answered data, from
     * arrChecklistData by mro_activity_id.id.
     */
    public void callQuestionIds(final String strCheckListIds, final String mStatus, final JSONArray arrAnsweredData, final JSONArray arrChecklistData, final int TaskId) {
        // strCheckListIds is the JSON text built by the schedule listener, such as "[57]", and it
        // is added to the query as is.
        String url = WebserviceEndpoints.IREAD_CHECKLIST_TASK_ID_URL + "?operations_ids=" + strCheckListIds;

        StringRequest ChekListRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("Checklist", "yyyy retr " + response);
                            JSONObject objMainResponse = new JSONObject(response);
                            JSONArray jsonArray = objMainResponse.optJSONArray("data");

                            // An empty data array stores nothing but still counts as a finished
                            // task, so the cursor moves on.
                            if (jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    int taskID = TaskId;
                                    JSONObject objectQues = object.optJSONObject("mro_activity_id");
                                    String questionn = objectQues.optString("name");
                                    String questionId = objectQues.optString("id");
                                    String mAnswerType = object.optString("answer_type");
                                    // Stored as 1 or 0 because CheckListBean takes an int flag.
                                    int isEnableCondition = object.optBoolean("is_enable_condition") ? 1 : 0;

                                    JSONObject object1 = object.optJSONObject("parent_id");
                                    // 0 means no parent question. It is used when parent_id is
                                    // missing, not an object, or empty.
                                    int strParentid = 0;
                                    if (object1 != null && object1.length() > 0) {
                                        strParentid = object1.optInt("id");
                                    }
                                    // Only the name of the first based_on_ids entry is kept. It
                                    // stays "" when the list is absent or empty.
                                    JSONArray cpy1 = object.optJSONArray("based_on_ids");
                                    String strBasedon ="";
                                    if (cpy1 != null && cpy1.length() > 0) {
                                       JSONObject cpyNameObj = cpy1.optJSONObject(0);
                                       strBasedon = cpyNameObj.optString("name");
                                    }

                                    String mAnswer = "";

                                    // When several entries share the question id, the last match
                                    // wins because the loop does not stop early.
                                    if(arrAnsweredData.length() > 0){
                                        for (int j = 0; j < arrAnsweredData.length(); j++) {
                                            JSONObject arrObjects = arrAnsweredData.optJSONObject(j);
                                            int mQuesId = arrObjects.optInt("mro_activity_id");
                                            if (mQuesId == Integer.parseInt(questionId)) {
                                                mAnswer = arrObjects.optString("answer_common");
                                            }
                                        }
                                    }else if(mStatus.equalsIgnoreCase("done")){
                                        if(arrChecklistData.length() > 0){
                                            for (int j = 0; j < arrChecklistData.length(); j++) {
                                                JSONObject arrObjects = arrChecklistData.optJSONObject(j);
                                                JSONObject objectActivity = arrObjects.optJSONObject("mro_activity_id");
                                                int mQuesId = objectActivity.optInt("id");
                                                if (mQuesId == Integer.parseInt(questionId)) {
                                                    mAnswer = arrObjects.optString("answer_common");
                                                }
                                            }
                                        }
                                    }

                                    // Boolean answers are stored as "yes" or "no". Only a
                                    // case-insensitive "true" gives "yes", and an empty or unknown
                                    // answer gives "no".
                                    if (mAnswerType.equalsIgnoreCase("boolean")) {
                                        if (mAnswer.equalsIgnoreCase("true")) {
                                            mAnswer = "yes";
                                        } else {
                                            mAnswer = "no";
                                        }
                                    }

                                    JSONArray group = object.optJSONArray("mro_quest_grp_id");
                                    // The group is read as an object. The array read on the line
                                    // above is unused.
                                    JSONObject objectGroup = object.optJSONObject("mro_quest_grp_id");
                                    String mGropuName = "";
                                    // A missing group (sent as false) or one with no fields falls
                                    // back to the localized "others" label.
                                    if (objectGroup != null && objectGroup.length() > 0) {
                                        mGropuName = objectGroup.getString("name");
                                    } else {
                                        mGropuName = mContext.getResources().getString(R.string.txt_others);
                                    }

                                    // Only suggestion and multiple_choice questions store their
                                    // options, as the JSON text of value_suggested_ids. Other
                                    // types store "".
                                    if (mAnswerType.equalsIgnoreCase("suggestion") || mAnswerType.equalsIgnoreCase("multiple_choice")) {
                                        // getJSONArray throws when value_suggested_ids is missing
                                        // or is not an array. The whole task then ends in the
                                        // JSONException branch with a failure report.
                                        JSONArray arraySuggestion = object.getJSONArray("value_suggested_ids");
                                        String suggestionAnswer = arraySuggestion.toString();
                                        helper.insertPPMChecklists(new CheckListBean("" + taskID, questionId, mAnswerType, questionn, suggestionAnswer, mAnswer, "0", mGropuName, 0,isEnableCondition,strParentid,strBasedon), mStatus);
                                    } else {
                                        helper.insertPPMChecklists(new CheckListBean("" + taskID, questionId, mAnswerType, questionn, "", mAnswer, "0", mGropuName, 0,isEnableCondition,strParentid,strBasedon), mStatus);
                                    }
                                }
                            }
                            // The next request is sent only after this task's questions are
                            // stored, so tasks are fetched strictly in order. The call returns
                            // once the request is queued, so the loop does not deepen the stack.
                            ChecklistDownload++;
                            getListOfPPMCheckListId();

                        } catch (JSONException e) {
                            // The cursor is not advanced, and the loop stops here with a failure
                            // report. Questions already passed to insertPPMChecklists for this
                            // task are not undone here.
                            e.printStackTrace();
                            String log = SharedHelpers.appendDateTime(new StringBuilder("\n Inspection Checklist API - JSON Convert Error"));
                            Utils.writeFileOnSync("gofmpro_sync_info.txt", log, mContext);
                            apiCallBack.onChecklistDownloadedStatus(false, log);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // A connection failure stops the loop at the current task with "Network Error".
                // The cursor keeps its value, so a later getListOfPPMCheckListId call retries that
                // same task.
                if (getErrorCode(error) != -1) {
                    NetworkResponse response1 = error.networkResponse;
                    if (response1 != null && response1.data != null) {
                        String errorString = null;
                        try {
                            errorString = new String(response1.data, "utf-8");
                            if (error.networkResponse != null) {
                                if (error.networkResponse.statusCode == 401) {
                                    // After the refresh, tokenResponse restarts from the teams
                                    // request, not from this checklist.
                                    refrechTokenForFragment.oAuthAuthendicationService();
                                } else if (error.networkResponse.statusCode == 404) {
                                    // As with the schedule download, a 404 counts as an empty
                                    // checklist for this task, and the next task's is fetched.
                                    ChecklistDownload++;
                                    getListOfPPMCheckListId();
                                } else {
                                    Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                    String log ="\n Inspection Scheduled API "+ Utils.getCurrentDateTime()+" - "+errorString;
                                    Utils.writeFileOnSync("gofmpro_sync_info.txt",log,mContext);
                                    apiCallBack.onChecklistDownloadedStatus(false, log);
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            String log = SharedHelpers.appendDateTime(new StringBuilder("\n Inspection Scheduled API - Network Response Error Unable to Convert"));
                            Utils.writeFileOnSync("gofmpro_sync_info.txt", log , mContext);
                            apiCallBack.onChecklistDownloadedStatus(false, log);
                        }
                    } else {
                        // An error without a body reports the same "Network Error" as a connection
                        // failure.
                        apiCallBack.onChecklistDownloadedStatus(false, "Network Error");
                    }
                } else {
                    apiCallBack.onChecklistDownloadedStatus(false, "Network Error");
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> mHeaders = APIHeaderData.constructHeaderData();
                return mHeaders;
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.order.check.list");
                params.put("ids", strCheckListIds);
                return params;
            }
        };

        int socketTimeOut = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        ChekListRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(ChekListRequest);
    }

    /**
     * Called back by RefrechTokenForFragment after a refresh. Every 401 path leads back to
     * callTeamsId, so the sync starts over from the team ids.
     */
    @Override
    public void tokenResponse() {
        callTeamsId();
    }

/**
 * Parses the schedule download on the thread that delivers the response. It writes each non-draft
 * order to the database, collects a PPMListModel per record, and then hands storage and the
 * week-list load to the steps below through ScheduleCallRunnable.
 */
static class ScheduleResponseListener implements Response.Listener<String> {
    final PPMScheduleFragmentAPICall fragment;

    public ScheduleResponseListener(PPMScheduleFragmentAPICall call) {
        fragment = call;
    }

    // Entry points for the runnables posted from onResponse
    public static void callConfigAndLoadWeekList(ScheduleResponseListener listener) {
        // Runs the configuration request and the week-list load for a ScheduleCallRunnable, which
        // holds only the listener.
        listener.runConfigAndLoadWeekList();
    }

    /**
     * Runs the database insert of the parsed list for a ScheduleCallRunnable.
     */
    public static void callInsertWeekPpmList(ScheduleResponseListener listener) {
        listener.runInsertWeekPpmList();
    }

    /**
     * Reads each record's nested objects (schedule_period_id, equipment_id or space_id,
     * maintenance_team_id, order_id, task_id) with optJSONObject and then calls methods on them
     * directly, so these objects are expected in every record.
     */
    @Override
    @SuppressLint("StaticFieldLeak")
    public void onResponse(String response) {
        // Runs before parsing, so a response that fails halfway leaves a partial list, which is
        // not stored because the insert is posted only after the loop.
        PPMScheduleFragmentAPICall.setPpmModelLists(fragment, new ArrayList());
        try {
            JSONObject objMainResponse = new JSONObject(response);
            JSONArray jsonArray = objMainResponse.optJSONArray("data");
            // A missing or empty result still loads the configuration and tells the caller to
            // continue, but skips the database refresh of the week list.
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    int ID = object.optInt("id");
                    String PPMNAME = object.optString("name");
                    JSONObject weekObj = object.optJSONObject("schedule_period_id");
                    String WeekName = weekObj.optString("name");
                    String strEndsOn = object.optString("ends_on");
                    String strWeek = object.optString("week");
                    boolean isServiceRequired = object.optBoolean("is_service_report_required");

                    String strCategoryType = object.optString("category_type");
                    JSONObject equipmentOBJ;
                    String equipmentID;
                    String equipmentName;
                    String strAssetLocation;
                    String strAssetCode;
                    String Category;
                    String strState;
                    String customerReference = "";

                    // Category type "e" reads equipment_id and its location path. Any other value
                    // reads space_id, whose own path_name and space_name are used. In the space
                    // case the customer reference stays "".
                    if (strCategoryType.equalsIgnoreCase("e")) {
                        equipmentOBJ = object.optJSONObject("equipment_id");
                        equipmentID = equipmentOBJ.optString("id");
                        equipmentName = equipmentOBJ.optString("name");
                        customerReference = equipmentOBJ.optString("customer_reference");
                        JSONObject strlocationOBJ = equipmentOBJ.optJSONObject("location_id");
                        strAssetLocation = strlocationOBJ.optString("path_name");
                        strAssetCode = object.optString("asset_code");

                        strState = object.optString("state");
                        Category = "equipment";

                    } else {
                        equipmentOBJ = object.optJSONObject("space_id");
                        equipmentID = equipmentOBJ.optString("id");
                        equipmentName = equipmentOBJ.optString("space_name");
                        strAssetLocation = equipmentOBJ.optString("path_name");
                        strAssetCode = object.optString("asset_code");
                        strState = object.optString("state");
                        Category = "asset";
                    }
                    String strperformedBy = object.optString("performed_by");
                    JSONObject teamOBJ = object.optJSONObject("maintenance_team_id");
                    String strTeamName = teamOBJ.optString("name");
                    int team_id = teamOBJ.optInt("id");
                    String strStartsOn = object.optString("starts_on");
                    String ends_on = object.optString("ends_on");
                    // The order's due time is the end of the ends_on day. For example, ends_on "D"
                    // becomes "D 23:59:59".
                    String ends_ONUTCDate = ends_on + " 23:59:59";
                    JSONObject orderOBJ = object.optJSONObject("order_id");
                    int order_id = orderOBJ.optInt("id");
                    String orderName = orderOBJ.optString("name");
                    String strOrderState = object.optString("order_state");
                    String strCategory_type = object.optString("category_type");

                    boolean isOnHoldRequested = object.optBoolean("is_on_hold_requested");
                    boolean onHoldApprovalReq = object.optBoolean("is_on_hold_approval_required");
                    String onHoldRejectReason = object.optString("on_hold_reject_reason");
                    String strONHoldEndDate = object.optString("on_hold_end_date");

                    // An on-hold end date is turned from UTC to local time and then reformatted.
                    // An empty one is shown as "-".
                    if (!strONHoldEndDate.equalsIgnoreCase("")) {
                        String amTime = Utils.convertUTCtoLocalTimeFormart(strONHoldEndDate);
                        strONHoldEndDate = PPMUtils.convertOnHoldEndDateFormat(amTime);
                    } else {
                        strONHoldEndDate = "-";
                    }

                    JSONObject taskOBJ = object.optJSONObject("task_id");
                    JSONArray checklistData = new JSONArray();
                    int taskID = taskOBJ.optInt("id");
                    // task_id is always the single entry, so checkListIds is always a one-element
                    // array. For example, a task id of 57 gives "[57]", and the "[]" default is
                    // always replaced.
                    checklistData.put(taskID);

                    String checkListIds = "[]";

                    if(checklistData.length() > 0) {
                        checkListIds = checklistData.toString();
                    }

                    String maintenanceTeamId = teamOBJ.optString("id");

                    // Unlike the optString reads around it, getString throws when the team has no
                    // "name", which fails the whole response. The text "false" becomes "".
                    String maintenanceTeam = teamOBJ.getString("name");
                    if (maintenanceTeam.equalsIgnoreCase("false")) {
                        maintenanceTeam = "";
                    }
                    String priority = "";
                    priority = orderOBJ.optString("priority");
                    JSONObject employeeOBJ = orderOBJ.optJSONObject("employee_id");
                    String roomId = "";
                    if (employeeOBJ != null) {
                        roomId = employeeOBJ.optString("name");
                        if (roomId.equalsIgnoreCase("false")) {
                            roomId = "";
                        }
                    }
                    boolean isSynced = false;

                    // Only orders in state "ready" are marked unsynced. Every other state counts
                    // as already synced.
                    if (!strOrderState.equalsIgnoreCase("ready")) {
                        isSynced = true;
                    }
                    boolean isClosed = false;

                    if (strOrderState.equalsIgnoreCase("done")) {
                        isClosed = true;
                    }
                    String companyName = "";

                    JSONObject companyOBJ = orderOBJ.optJSONObject("company_id");
                    if (companyOBJ != null) {
                        companyName = companyOBJ.optString("name");
                        if (companyName.equalsIgnoreCase("false")) {
                            companyName = "";
                        }
                    }

                    boolean atStartMro = object.optBoolean("at_start_mro");
                    boolean atDoneMro = object.optBoolean("at_done_mro");
                    boolean atReviewMro = object.optBoolean("at_review_mro");

                    boolean enforce_time = object.optBoolean("enforce_time");
                    JSONObject PauseReasonObj = orderOBJ.optJSONObject("pause_reason_id");
                    String pause_reason;
                    String pause_reason_id;
                    String pause_reason_name;
                    // The pause reason text comes from the order's "reason" field. It is read only
                    // when pause_reason_id is a non-empty object.
                    if (PauseReasonObj != null && PauseReasonObj.length() > 0) {
                        pause_reason = orderOBJ.optString("reason");
                        pause_reason_id = PauseReasonObj.getString("id");
                        pause_reason_name = PauseReasonObj.getString("name");
                        if (pause_reason_name.equalsIgnoreCase("false")) {
                            pause_reason_name = "";
                        }

                    } else {
                        pause_reason = "";
                        pause_reason_id = "";
                        pause_reason_name = "";
                    }
                    boolean qrScanAtStart = object.optBoolean("qr_scan_at_start");
                    boolean qrScanAtDone = object.optBoolean("qr_scan_at_done");
                    boolean nfcScanAtStart = object.optBoolean("nfc_scan_at_start");
                    boolean nfcScanAtDone = object.optBoolean("nfc_scan_at_done");
                    String issue_type = "";
                    // A done order takes its issue type from the server's work_permit_reference.
                    // Otherwise the value already stored locally for that order id is kept, so a
                    // local entry survives a refresh.
                    if (strOrderState.equalsIgnoreCase("done")) {
                        issue_type = orderOBJ.optString("work_permit_reference");
                    } else {
                        OrdersBean bean = PPMScheduleFragmentAPICall.getHelper(fragment).getOrderDetails("" + order_id);
                        if (bean != null && !bean.getStrIssueType().equalsIgnoreCase("")) {
                            issue_type = bean.getStrIssueType();
                            if (issue_type.equalsIgnoreCase("false")) {
                                issue_type = "";
                            }
                        }
                    }
                    // Stored as a JSON array of part line ids, such as "[11,12]". It stays "" when
                    // there are no lines.
                    JSONArray jsonArrayParts = orderOBJ.optJSONArray("parts_lines");
                    String extra_part_lines = "";
                    if (jsonArrayParts != null && jsonArrayParts.length() > 0) {
                        JSONArray lines = new JSONArray();
                        for (int l = 0; l < jsonArrayParts.length(); l++) {
                            JSONObject lineObj = jsonArrayParts.optJSONObject(l);
                            int line_id = lineObj.optInt("id");
                            lines.put(line_id);
                        }
                        extra_part_lines = lines.toString();
                    }
                    String jsonOrderData = orderOBJ.optString("checklist_json_data");
                    JSONArray arrJsonOrderData;
                    // checklist_json_data arrives as a string. "false" or "" gives an empty array,
                    // and any other text must parse as a JSON array or the whole response fails.
                    if (!jsonOrderData.equalsIgnoreCase("false") && !jsonOrderData.equalsIgnoreCase("")) {
                        arrJsonOrderData = new JSONArray(jsonOrderData);
                    } else {
                        arrJsonOrderData = new JSONArray();
                    }
                    OrdersBean bean = new OrdersBean(order_id, orderName, "", maintenanceTeam, ends_ONUTCDate,
                            strOrderState, Category, strAssetLocation, priority, roomId, equipmentName,
                            "pm", "", "", isSynced, false, isClosed, companyName,
                            "" + taskID, equipmentID, strAssetCode, arrJsonOrderData.toString(),atStartMro,atDoneMro,atReviewMro,
                            maintenanceTeamId, "" + ID,enforce_time,false,pause_reason,pause_reason_id,pause_reason_name,qrScanAtStart,qrScanAtDone,false
                            ,false,false,false,false,false,nfcScanAtStart,nfcScanAtDone,false,false,false,false,false,false,
                            issue_type,extra_part_lines,equipmentID,strperformedBy,customerReference);

                    // Draft orders are left out of the work-order table, but their PPMListModel is
                    // still added to the list below.
                    if (!strOrderState.equalsIgnoreCase("draft")) {
                        PPMScheduleFragmentAPICall.getHelper(fragment).insertPPMWorkOrders(bean);
                    }
                    // The two empty strings after the on-hold end date are passed as given. The
                    // on-hold flags and reject reason come straight from this record.
                    PPMListModel model = new PPMListModel(ID, PPMNAME, WeekName, strEndsOn, equipmentName, strAssetLocation,
                            strAssetCode, strState, team_id, strTeamName, strStartsOn, ends_on,
                            strperformedBy, order_id, orderName, strOrderState, strCategory_type, strWeek, taskID, checkListIds,
                            isServiceRequired,isOnHoldRequested,strONHoldEndDate,"","",onHoldApprovalReq,onHoldRejectReason);
                    PPMScheduleFragmentAPICall.getPpmModelLists(fragment).add(model);
                }
                // The list is stored through a background thread via a ScheduleCallRunnable built
                // with 1. The caller hears back only after the week list is loaded, not from this
                // method.
                BgHdlThrdTask bgTask = new BgHdlThrdTask();
                bgTask.startBackgroundThread();
                bgTask.postTask(new ScheduleCallRunnable(this, 1));
                bgTask.stopBackgroundThread();
            }else{
                fragment.getPPMConfiguration();
                PPMScheduleFragmentAPICall.getApiCallBack(fragment).onScheduleResponse(true, "");
            }
        } catch (JSONException e) {
            // Any JSON failure in a single record drops the whole response and reports false with
            // the logged text.
            e.printStackTrace();
            Toast.makeText(PPMScheduleFragmentAPICall.getCallContext(fragment), "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
            String log = SharedHelpers.appendDateTime(new StringBuilder("\n Inspection Checklist API - JSON Convert Error"));
             Utils.writeFileOnSync("gofmpro_sync_info.txt", log, PPMScheduleFragmentAPICall.getCallContext(fragment));
           PPMScheduleFragmentAPICall.getApiCallBack(fragment).onScheduleResponse(false, log);


        }
    }

    /**
     * Sends the configuration request and reads the week table, keeping one row per non-zero
     * task_id, into getPPMSheduledOrders. It then tells the caller to go on, which makes the list
     * ready for getListOfPPMCheckListId.
     */
    private void runConfigAndLoadWeekList() {

        fragment.getPPMConfiguration();
        // The query reads the table as stored, not just this response's rows. GROUP BY task_id
        // makes each task's checklist be fetched once, even if several weeks share it.
        String sqlQuery = "SELECT * FROM tbl_scheduled_week_ppm WHERE task_id != 0 GROUP BY task_id";
        fragment.getPPMSheduledOrders = PPMScheduleFragmentAPICall.getHelper(fragment).getWeekPPMList(sqlQuery);
        PPMScheduleFragmentAPICall.getApiCallBack(fragment).onScheduleResponse(true, "");
    }

    /**
     * Writes the parsed list through insert52WeekPPM and only then posts the next
     * ScheduleCallRunnable, built with 0, so the week-list read happens after the write has
     * returned.
     */
    private void runInsertWeekPpmList() {

        PPMScheduleFragmentAPICall.getHelper(fragment).insert52WeekPPM(PPMScheduleFragmentAPICall.getPpmModelLists(fragment));
        // Posting to the main looper hands the next step to the UI thread, whichever thread this
        // insert ran on.
        new Handler(Looper.getMainLooper()).post(new ScheduleCallRunnable(this, 0));
    }
}

/**
 * Callbacks for each sync stage. The request listeners in this class call them on Volley's
 * delivery thread.
 */
public interface PPMScheduleAPIResponse {
    /**
     * ids may be empty on failure. The second argument is "no_teams_configuration" on success, or
     * "" or "Network Error" on failure.
     */
    void onTeamResponse(JSONArray ids, String sucess);
    /**
     * fetchNext is true on success, on an empty result and on a 404, and false with logged text or
     * "" on other failures.
     */
    void onScheduleResponse(boolean fetchNext, String errorMessage);
    /**
     * status is true only once, when the checklist cursor reaches the end of the week list. Any
     * failure reports false and leaves the cursor at the failed task.
     */
    void onChecklistDownloadedStatus(boolean status, String errorMessage);
    /**
     * resp is the raw status-log body, or "" when the request failed.
     */
    void onStatusLogResponse(String resp);
}



}
