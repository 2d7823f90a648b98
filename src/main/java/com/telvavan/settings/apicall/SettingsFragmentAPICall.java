/*
 * Syncs inspection data between a backend and the local database and reports each stage to the
 * SettingsAPIResponse callback. The usual path starts at callScheduledPPMLists, which stores the
 * scheduled inspections for the given teams. A 404 from that call moves on to callChecklistAPI,
 * which stores the checklist questions. callStatusAPICall reads the day's log statuses for the
 * inspection groups held locally and writes them into the local logs. CreateLogs and
 * CreateNextDayLogs build local inspection logs for today and tomorrow from the stored schedules.
 * A 401 on a request starts a token refresh, and tokenResponse then reruns the call chosen by the
 * isCallStatusAPI and isCallChecklistAPI flags. Database writes are posted to background tasks,
 * and results are posted back to the main looper.
 */
package com.telvavan.settings.apicall;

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
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.AbstractGrant;
import com.telvavan.oathu.HttpRequest;
import com.telvavan.oathu.Password;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.oathu.RequestFinishListener;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.BgHdlThrdTask;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment subclass that serves as a network and database helper. It implements TokenResponseAPI
 * so that the token refresher it creates can call tokenResponse on it after a refresh.
 */
public class SettingsFragmentAPICall extends Fragment implements
        RefrechTokenForFragment.TokenResponseAPI {

    /**
     * Receives every stage result. onDetach sets it to null, so it is only usable while the
     * fragment is attached.
     */
    private SettingsAPIResponse apiCallBack;
    /**
     * Every read and write of inspections, checklists and logs goes through this one helper, which
     * the constructor creates.
     */
    private DatabaseHelper helper;
    private Context mContext;
    String strDomain = "";
    JSONArray CheckListParentId;
    /**
     * These paging values are never changed here. offset appears only in a log line.
     */
    int limit = 100;
    int offset = 0;
    private int statusOffset = 0;
    /**
     * Fields rather than locals, so a schedule item without the image keys inherits the values of
     * the item parsed before it in the same or an earlier response.
     */
    boolean multiple_images = false;
    int multiple_images_count = 0;
    /**
     * Rebuilt for each schedule response and handed to the background insert.
     */
    private ArrayList<InspectionListModel> inspectionLists;
    private ArrayList<CheckListModel> checklistQuestionsList;
    /**
     * Set by callScheduledPPMLists when a last sync time exists. The parsed display names are
     * collected into sbUUIDs only when it is true.
     */
    boolean isLastUpdate = false;
    private RefrechTokenForFragment refrechTokenForFragment;
    /**
     * The team list of the last schedule call. tokenResponse and the login path test its length to
     * choose between the schedule call and the checklist call.
     */
    private JSONArray arrListOfTeams;
    ArrayList<String> listOfChecklistAssets;
    /**
     * Holds the display names from the last incremental schedule response. createLogsInBackground
     * reads it to rebuild logs for only those inspections.
     */
    StringBuilder sbUUIDs = new StringBuilder();
    /**
     * The two flags record which request hit a 401. tokenResponse clears the flag it acts on
     * before it reruns that request.
     */
    boolean isCallStatusAPI = false;
    boolean isCallChecklistAPI = false;
    int createLogForTwoDays = 2; // Number of days (today onwards) for which logs are created

    //This Interface sends the call back with respective status message for both success and failure cases from API served to the called fragment
    public interface SettingsAPIResponse {
        /**
         * Reported by callScheduledPPMLists. true with an empty message means the data was stored
         * or the response had no items.
         */
        void onInspectionScheduledStatus(boolean status,
                                         String strErrorOrResponseMessage);

        /**
         * Reported by callChecklistAPI, using the same true or false and message rules as the
         * schedule call.
         */
        void onInspectionChecklistStatus(boolean status,
                                         String strErrorOrResponseMessage);

        /**
         * Posted on the main looper when createLogsInBackground finishes. It is sent even when no
         * log was created.
         */
        void onAllChecklistResponse(boolean status);

        /**
         * Sent by callStatusAPICall: true after a processed response, false after any error other
         * than a 401.
         */
        void onChecklistResponse(boolean status);

        /**
         * Sent by callStatusAPICall. It is also sent as true with no request at all when no
         * inspection groups are stored.
         */
        void onInspectionChecklistLogStatus(boolean status,
                                            String strErrorOrResponseMessage);
    }

    public SettingsFragmentAPICall(SettingsAPIResponse apiCallBack,
                                   Context context) {
        this.apiCallBack = apiCallBack;
        mContext = context;
        arrListOfTeams = new JSONArray();
        // The database helper and the token refresher both take the context passed here, not the
        // fragment's own context.
        helper = new DatabaseHelper(mContext);
        // Passing this as the TokenResponseAPI listener links refresh completion back to
        // tokenResponse.
        refrechTokenForFragment = new RefrechTokenForFragment(this, mContext);
    }

    /*-----Fetches the scheduled inspections of the given teams and stores them-----*/
    @SuppressWarnings({"deprecation", "unchecked"})
    public void callScheduledPPMLists(JSONArray arrListOfTeams) {
        // Stored so that a later token refresh or login can repeat the call with the same teams.
        this.arrListOfTeams = arrListOfTeams;
        // Cleared before each request so that the UUID list only reflects the newest incremental
        // response.
        sbUUIDs.setLength(0);
        String schduledListsURL = "";
        //Include last_update_on when a previous sync exists
        if (ApplicationSettings.read(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST,
                "").equalsIgnoreCase("")) {
            isLastUpdate = false;
            // The JSONArray is concatenated through its toString, so the team ids go into the
            // query as JSON text, for example team_ids=[3,7].
            schduledListsURL = WebserviceEndpoints.INSPECTION_SCHEDULE_V5
                    + "team_ids=" + arrListOfTeams;
        } else {
            isLastUpdate = true;
            schduledListsURL = WebserviceEndpoints.INSPECTION_SCHEDULE_V5 + "team_ids=" + arrListOfTeams + "&last_update_on=" + ApplicationSettings.read(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
        }
        Log.i("INSERT_INSPECTION_DATA", strDomain + "  -->>" + offset);

        Request<String> schduledListsReq = new StringRequest(Request.Method.GET,
                schduledListsURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        try {
                            // Created anew on each response, so items from an earlier response are
                            // never inserted again.
                            inspectionLists = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(resp);
                            JSONArray arrList = jsonObject.optJSONArray("data");
                            // An empty data array skips the database and the background task and
                            // reports success directly.
                            if (arrList.length() > 0) {
                                for (int i = 0; i < arrList.length(); i++) {
                                    JSONObject object = arrList.optJSONObject(i);
                                    String strUUID = object.optString("display_name");
                                    // Builds a quoted, comma-separated UUID list, such as 'a','b',
                                    // which later selects the inspections to rebuild. The builder
                                    // is cleared at the start of each schedule call on this
                                    // instance.
                                    if (isLastUpdate) {//For last updated data
                                        // A comma goes before every item except the first. With
                                        // display names a then b, the builder ends up holding
                                        // 'a','b'.
                                        if (i > 0)
                                            sbUUIDs.append(",");
                                        sbUUIDs.append("'" + strUUID + "'");
                                    }
                                    // has() is checked first, so absent keys keep the field's
                                    // previous value instead of being reset.
                                    if (object.has("allow_multiple_images"))
                                        multiple_images = object.optBoolean("allow_multiple_images");
                                    if (object.has("max_no_of_images"))
                                        multiple_images_count = object.optInt("max_no_of_images");
                                    int jobID = object.optInt("id");
                                    JSONObject groupJson = object.optJSONObject("group_id");
                                    String groupName = "";
                                    int groupID = 0;
                                    // A missing or empty group object leaves groupID at 0 and
                                    // groupName empty. The team and checklist objects below follow
                                    // the same pattern.
                                    if (null != groupJson && groupJson.length() > 0) {
                                        groupID = groupJson.optInt("id");
                                        groupName = groupJson.optString("name");
                                    }
                                    String inspectionType = object.optString("category_type");
                                    String assetNumber = object.optString("asset_number");
                                    String asset = "";
                                    int assetID = 0;
                                    int spaceID = 0;
                                    String assetCode = "";
                                    String assetPathName = "";
                                    // Equipment inspections take their name, id, customer
                                    // reference and location path from equipment_id. Every other
                                    // category reads space_id and leaves assetID and assetCode at
                                    // their defaults.
                                    if (inspectionType.equalsIgnoreCase("Equipment")) {
                                        JSONObject equipmentJson = object.optJSONObject("equipment_id");
                                        if (null != equipmentJson) {
                                            asset = equipmentJson.optString("name");
                                            assetID = equipmentJson.optInt("id");
                                            assetCode = equipmentJson.optString("customer_reference");
                                            assetPathName = equipmentJson.optJSONObject("location_id").optString("path_name");
                                        }
                                    } else {
                                        JSONObject spaceJson = object.optJSONObject("space_id");
                                        if (spaceJson != null && spaceJson.length() > 0) {
                                            asset = spaceJson.optString("space_name");
                                            spaceID = spaceJson.optInt("id");
                                            assetPathName = spaceJson.optString("path_name");
                                        }
                                    }

                                    String commencesOn = object.optString("commences_on");
                                    // commences_on arrives in UTC and is stored after conversion
                                    // to local time by Utils.
                                    String strNewTime = Utils.convertUTCtoLocalTimeFormart(commencesOn);
                                    String description = object.optString("description");
                                    JSONObject teamJson = object.optJSONObject("maintenance_team_id");
                                    String teamName = "";
                                    int teamID = 0;
                                    if (null != teamJson && teamJson.length() > 0) {
                                        teamID = teamJson.optInt("id");
                                        teamName = teamJson.optString("name");
                                    }
                                    JSONObject checklistJson = object.optJSONObject("check_list_id");
                                    String checklistName = "";
                                    int checklistID = 0;
                                    if (null != checklistJson && checklistJson.length() > 0) {
                                        checklistID = checklistJson.optInt("id");
                                        checklistName = checklistJson.optString("name");
                                    }
                                    String startsAt = object.optString("starts_at");
                                    String duration = object.optString("duration");
                                    // Builds a bracketed, comma-separated list of active weekdays.
                                    // With mo and we true the result is [Mon,Wed], and with no day
                                    // true it is [].
                                    StringBuilder sbStrMO_TU_WE_TH_FR_SA_SU = new StringBuilder();
                                    sbStrMO_TU_WE_TH_FR_SA_SU.append("[");
                                    if (object.optBoolean("mo")) {
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Mon");
                                    }
                                    if (object.optBoolean("tu")) {
                                        // The builder already holds the opening bracket, so a
                                        // length over 1 means a day has been added and a comma is
                                        // needed.
                                        if (sbStrMO_TU_WE_TH_FR_SA_SU.length() > 1)
                                            sbStrMO_TU_WE_TH_FR_SA_SU.append(",");
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Tue");
                                    }
                                    if (object.optBoolean("we")) {
                                        if (sbStrMO_TU_WE_TH_FR_SA_SU.length() > 1)
                                            sbStrMO_TU_WE_TH_FR_SA_SU.append(",");
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Wed");
                                    }
                                    if (object.optBoolean("th")) {
                                        if (sbStrMO_TU_WE_TH_FR_SA_SU.length() > 1)
                                            sbStrMO_TU_WE_TH_FR_SA_SU.append(",");
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Thu");
                                    }
                                    if (object.optBoolean("fr")) {
                                        if (sbStrMO_TU_WE_TH_FR_SA_SU.length() > 1)
                                            sbStrMO_TU_WE_TH_FR_SA_SU.append(",");
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Fri");
                                    }
                                    if (object.optBoolean("sa")) {
                                        if (sbStrMO_TU_WE_TH_FR_SA_SU.length() > 1)
                                            sbStrMO_TU_WE_TH_FR_SA_SU.append(",");
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Sat");
                                    }
                                    if (object.optBoolean("su")) {
                                        if (sbStrMO_TU_WE_TH_FR_SA_SU.length() > 1)
                                            sbStrMO_TU_WE_TH_FR_SA_SU.append(",");
                                        sbStrMO_TU_WE_TH_FR_SA_SU.append("Sun");
                                    }
                                    sbStrMO_TU_WE_TH_FR_SA_SU.append("]");
                                    String strMO_TU_WE_TH_FR_SA_SU = sbStrMO_TU_WE_TH_FR_SA_SU
                                            .toString();

                                    JSONObject parentIdJson = object.optJSONObject("parent_id");
                                    String strparentid = "", sequence = "";
                                    // sequence is read only when a parent exists, so top-level
                                    // inspections store an empty sequence.
                                    if (null != parentIdJson && parentIdJson.length() > 0) {
                                        strparentid = parentIdJson.optString("uuid");
                                        Log.i("PARENT_ID", strparentid);
                                        sequence = object.optString("sequence");
                                    }
                                    boolean enforceTime = object.optBoolean("enforce_time");
                                    boolean qrScanAtStart = object.optBoolean("qr_scan_at_start");
                                    boolean qrScanAtDone = object.optBoolean("qr_scan_at_done");
                                    boolean nfcScanAtStart = object.optBoolean("nfc_scan_at_start");
                                    boolean nfcScanAtDone = object.optBoolean("nfc_scan_at_done");
                                    boolean atStartMro = object.optBoolean("at_start_mro");
                                    boolean atDoneMro = object.optBoolean("at_done_mro");
                                    String remindBefore = object.optString("remind_before");
                                    String active = object.optString("active");
                                    // Always empty when stored from this response.
                                    // checkExcludeDays treats an empty string as no excluded days.
                                    String excludeDays = "";
                                    boolean isEnableTime = object.optBoolean("is_enable_time_tracking");
                                    String minDuration = object.optString("min_duration");
                                    String maxDuration = object.optString("max_duration");
                                    String endsOn = object.optString("ends_on");
                                    // Today's date as yyyy-MM-dd, kept on each model as the date
                                    // the record was stored.
                                    String strCurrentDateTime = getCurrentInDateTime(0);
                                    // Uses the same yyyy-MM-dd HH:mm:s pattern that
                                    // stringToTimeFormat parses, so checkDateValidation can
                                    // compare it directly with ends_on.
                                    String currentDateTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm:s")).format(Calendar.getInstance().getTime());

                                    // org.json's optString returns "false" for a boolean false,
                                    // which is how the payload marks an inspection with no end.
                                    // Such inspections are always kept.
                                    if (endsOn.equalsIgnoreCase("false")) {
                                        inspectionLists.add(new InspectionListModel(strUUID, jobID,
                                                groupID, groupName, inspectionType, assetNumber,
                                                asset, assetID, spaceID, strNewTime,
                                                description, teamID, teamName, checklistID,
                                                checklistName, startsAt, duration,
                                                strMO_TU_WE_TH_FR_SA_SU, strparentid, sequence,
                                                enforceTime, qrScanAtStart, qrScanAtDone,
                                                nfcScanAtStart, nfcScanAtDone, atStartMro, atDoneMro,
                                                remindBefore, active, excludeDays, false, assetCode,
                                                assetPathName, strCurrentDateTime,
                                                multiple_images, multiple_images_count,
                                                isEnableTime, minDuration, maxDuration));
                                    } else {
                                        // An inspection with an end date is kept only while that
                                        // end lies after the current time. Otherwise its local
                                        // rows for this job id and UUID are deleted, so expired
                                        // schedules drop out on the next sync.
                                        if (checkDateValidation(endsOn, currentDateTime)) {
                                            inspectionLists.add(new InspectionListModel(strUUID, jobID,
                                                    groupID, groupName, inspectionType, assetNumber,
                                                    asset, assetID, spaceID, strNewTime,
                                                    description, teamID, teamName, checklistID,
                                                    checklistName, startsAt, duration,
                                                    strMO_TU_WE_TH_FR_SA_SU, strparentid, sequence,
                                                    enforceTime, qrScanAtStart, qrScanAtDone,
                                                    nfcScanAtStart, nfcScanAtDone, atStartMro,
                                                    atDoneMro, remindBefore, active, excludeDays,
                                                    false, assetCode, assetPathName,
                                                    strCurrentDateTime, multiple_images,
                                                    multiple_images_count, isEnableTime,
                                                    minDuration, maxDuration));
                                        } else if (!checkDateValidation(endsOn, currentDateTime))
                                            helper.deleteInspectionEndsOnData("" + jobID, strUUID);
                                    }
                                }
                                // The insert runs on a background task. The status callback is
                                // posted back to the main looper because callers can touch the UI
                                // from it.
                                BgHdlThrdTask mBgTask = new BgHdlThrdTask();
                                mBgTask.startBackgroundThread();
                                mBgTask.postTask(() -> {
                                    helper.insertInspectionList(inspectionLists);
                                    new Handler(Looper.getMainLooper()).post(() -> apiCallBack.onInspectionScheduledStatus(true, ""));
                                });
                                mBgTask.stopBackgroundThread();
                            } else {
                                apiCallBack.onInspectionScheduledStatus(true, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            String strErrorMsg = "\n Inspection Checklist API - JSON Convert Error";
                            Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                            apiCallBack.onInspectionScheduledStatus(false, strErrorMsg);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                // getErrorCode returns -1 only for connection-level failures. Every other error
                // falls to the default branch, which inspects the HTTP response.
                switch (getErrorCode(error)) {
                    case -1: // No internet connection error
                        apiCallBack.onInspectionScheduledStatus(false, "Network Error");
                        break;
                    default:
                        NetworkResponse nrr = error.networkResponse;
                        // Without a response body there is nothing to inspect. In that case the
                        // call is reported as a network failure.
                        if (nrr == null) {
                            apiCallBack.onInspectionScheduledStatus(false, "Network Error");
                            return;
                        }
                        try {
                            String resp = new String(nrr.data, "utf-8");
                            // A 401 starts a token refresh and sends no callback here. Both rerun
                            // flags are false, so tokenResponse repeats this schedule call, or the
                            // checklist call if the team list is empty.
                            if (nrr.statusCode == 401) {
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else if (nrr.statusCode == 404) {
                                // A 404 skips straight to the checklist request without calling
                                // onInspectionScheduledStatus. The checklist callback then reports
                                // the outcome.
                                callChecklistAPI();
                            } else {
                                Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                // The raw error body is kept in the message so the sync info file
                                // records what the server returned.
                                String strErrorMsg = "\n Inspection Scheduled API " + Utils.getCurrentDateTime() + " - " + resp;
                                Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                                apiCallBack.onInspectionScheduledStatus(false, strErrorMsg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            String strErrorMsg = "\n Inspection Scheduled API - Network Response Error Unable to Convert";
                            Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                            apiCallBack.onInspectionScheduledStatus(false, strErrorMsg);
                        }
                        break;
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request here takes its headers from APIHeaderData, which is where the
                // stored access token applies to the request.
                return APIHeaderData.constructHeaderData();
            }
        };
        // A 30 second timeout with a maximum retry count of -1 means Volley makes no retry after
        // the first attempt.
        schduledListsReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(schduledListsReq);
    }

    public void callChecklistAPI() {
        // The groups returned here are not used. The URL below is built from arrListOfTeams alone.
        helper.getAllGroupsForInspection();
        StringBuilder url = new StringBuilder();
        // Uses the same sync key and team list as the schedule call, so both calls fetch either
        // everything or only changes since the last sync.
        if (ApplicationSettings.read(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "").equalsIgnoreCase(""))
            url.append(WebserviceEndpoints.INSPECTION_CHECKLIST_V5).append("team_ids=").append(arrListOfTeams);
        else
            url.append(WebserviceEndpoints.INSPECTION_CHECKLIST_V5).append("team_ids=").append(arrListOfTeams).append("&last_update_on=").append(ApplicationSettings.read(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, ""));
        String checkListUrl = url.toString();
        Log.i("CHECKLIST_URL", checkListUrl);

        Request<String> checkListRequest = new StringRequest(
                Request.Method.GET, checkListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        // Reset before parsing, so a failed parse still leaves an empty list
                        // rather than stale questions.
                        checklistQuestionsList = new ArrayList<>();
                        try {
                            JSONObject jsonObject = new JSONObject(resp);
                            // A response with status false counts as nothing to store and is
                            // reported as success.
                            if (jsonObject.optBoolean("status")) {
                                JSONArray arrCheckList = jsonObject.optJSONObject("data").optJSONArray("check_list_ids");
                                for (int i = 0; i < arrCheckList.length(); i++) {
                                    JSONObject jsonCheckListIds = arrCheckList.optJSONObject(i);
                                    int checkListId = jsonCheckListIds.optInt("id");
                                    JSONArray arrActivityLines = jsonCheckListIds.optJSONArray("activity_lines");
                                    // Checklists with no activity lines add nothing. Each line
                                    // becomes one CheckListModel that carries its parent checklist
                                    // id.
                                    if (arrActivityLines.length() > 0) {
                                        for (int j = 0; j < arrActivityLines.length(); j++) {
                                            JSONObject jsonActivityLines = arrActivityLines.optJSONObject(j);
                                            JSONObject objActivityId = jsonActivityLines.optJSONObject("mro_activity_id");
                                            int activityID = objActivityId.optInt("id");
                                            String activityName = objActivityId.optString("name");
                                            String answerType = jsonActivityLines.optString("answer_type");
                                            // The suggested answer options are stored as their
                                            // JSON array text, to be parsed again where they are
                                            // shown.
                                            String valueSuggestedIds = jsonActivityLines.optJSONArray("value_suggested_ids").toString();
                                            JSONObject QuestGrpId = jsonActivityLines.optJSONObject("mro_quest_grp_id");
                                            int QuestId = 0;
                                            if (null != QuestGrpId) {
                                                QuestId = QuestGrpId.optInt("id");
                                            }
                                            boolean isenablecondition = jsonActivityLines.optBoolean("is_enable_condition");
                                            JSONObject objParentId = jsonActivityLines.optJSONObject("parent_id");
                                            int parentId = 0;
                                            // Only a non-empty parent_id object yields a parent.
                                            // An empty object leaves parentId at 0, which marks a
                                            // question that is not conditional.
                                            if (objParentId.length() > 0) {
                                                parentId = objParentId.optInt("id");
                                            }
                                            String basedOnName = "";
                                            JSONArray arrBasedOnIds = jsonActivityLines.optJSONArray("based_on_ids");
                                            // Only the first based_on entry is used. Any further
                                            // entries are ignored.
                                            if (arrBasedOnIds.length() > 0) {
                                                JSONObject objBasedOnName = arrBasedOnIds.optJSONObject(0);
                                                basedOnName = objBasedOnName.optString("name");
                                            }
                                            JSONObject objQuestId = jsonActivityLines.optJSONObject("mro_quest_grp_id");
                                            // The question group name has three outcomes: no group
                                            // object gives the localized Others string, an empty
                                            // object gives an empty string, and a populated object
                                            // gives its name.
                                            String QuestGrpName = mContext.getResources().getString(R.string.txt_others);
                                            if (objQuestId != null) {
                                                if (objQuestId.length() > 0) {
                                                    QuestGrpName = objQuestId.getString("name");
                                                } else {
                                                    QuestGrpName = "";
                                                }
                                            }
                                            // Smart logger reading details
                                            int readingId = 0;
                                            String readingName = "", readingType = "";
                                            Double validationMin = 0d, validationMax = 0d;
                                            String validationErrorMsg = "";
                                            boolean isValidationRequired = false;
                                            // Reading and validation fields are read only for
                                            // smart_logger answers. Other answer types keep the id
                                            // 0, empty strings, false and 0.0 defaults.
                                            if (answerType.equalsIgnoreCase("smart_logger")) {
                                                JSONObject jsonReading = jsonActivityLines.optJSONObject("reading_id");
                                                readingId = jsonReading.optInt("id");
                                                readingName = jsonReading.optString("name");
                                                readingType = jsonReading.optString("type");
                                                isValidationRequired = jsonActivityLines.optBoolean("validation_required");
                                                // optDouble returns NaN when the key is missing, so
                                                // a smart logger question without limits stores NaN
                                                // rather than 0.
                                                validationMin = jsonActivityLines.optDouble("validation_min_float_value");
                                                validationMax = jsonActivityLines.optDouble("validation_max_float_value");
                                                validationErrorMsg = jsonActivityLines.optString("validation_error_msg");
                                            }
                                            // Verification and expected values
                                            boolean isRequiresVerification = jsonActivityLines.optBoolean("requires_verification");
                                            Log.i("REQ_VERIFICATION", "" + isRequiresVerification);
                                            // Expected numbers follow the same rule and become NaN
                                            // when absent.
                                            double expectedMaxVal = jsonActivityLines.optDouble("expected_max_number");
                                            double expectedMinVal = jsonActivityLines.optDouble("expected_min_number");
                                            String expectedVal = jsonActivityLines.optString("expected_text");
                                            boolean expectedTypeSelection = jsonActivityLines.optBoolean("expected_type");
                                            JSONObject jsonExpectedSelectionVal = jsonActivityLines.optJSONObject("expected_value_suggested");
                                            String expectedSelectionVal = "";
                                            if (null != jsonExpectedSelectionVal) {
                                                expectedSelectionVal = jsonExpectedSelectionVal.optString("name");
                                            }
                                            String correctiveActions = jsonActivityLines.optString("corrective_actions");
                                            String preventiveActions = jsonActivityLines.optString("preventive_actions");
                                            // The zero and empty arguments fill model fields that
                                            // have no value in this response.
                                            checklistQuestionsList.add(new CheckListModel(checkListId, 0, activityID, activityName, answerType, valueSuggestedIds, "", 0, QuestId, 0, isenablecondition, parentId, basedOnName, QuestGrpName, readingId, readingName, readingType, isValidationRequired, validationMin, validationMax, validationErrorMsg, isRequiresVerification, expectedMaxVal, expectedMinVal, expectedVal, expectedTypeSelection, expectedSelectionVal, correctiveActions, preventiveActions));
                                        }
                                    }
                                }
                                // Same hand-off as the schedule insert: the database write runs in
                                // the background and the callback comes back on the main looper.
                                BgHdlThrdTask mBgTask = new BgHdlThrdTask();
                                mBgTask.startBackgroundThread();
                                mBgTask.postTask(() -> {
                                    helper.insertCheckLists(checklistQuestionsList);
                                    new Handler(Looper.getMainLooper()).post(() -> apiCallBack.onInspectionChecklistStatus(true, ""));
                                });
                                mBgTask.stopBackgroundThread();
                            } else {
                                apiCallBack.onInspectionChecklistStatus(true, "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            String strErrorMsg = "\n Checklist API - JSON Convert Error";
                            Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                            apiCallBack.onInspectionChecklistStatus(false, strErrorMsg);

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                switch (getErrorCode(error)) {
                    case -1:
                        apiCallBack.onInspectionChecklistStatus(false, "Network Error");
                        break;
                    default:
                        try {
                            // With no response there is no status to check, so the call is
                            // reported as a network failure.
                            if (error.networkResponse == null) {
                                apiCallBack.onInspectionChecklistStatus(false, "Network Error");
                                return;
                            }
                            String resp = new String(error.networkResponse.data, "utf-8");
                            // Parsing the body first means a 401 whose body is not JSON goes to
                            // the conversion-error branch and does not start a token refresh.
                            new JSONObject(resp); // fails when the body is not JSON
                            if (("" + error.networkResponse.statusCode).equalsIgnoreCase("401")) {
                                // The flag makes tokenResponse call callChecklistAPI
                                // again instead of restarting from the schedule call.
                                isCallChecklistAPI = true;
                                refrechTokenForFragment.oAuthAuthendicationService();
                            } else {
                                Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                String strErrorMsg = "\n Checklist API " + Utils.getCurrentDateTime() + " - " + resp;
                                Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                                apiCallBack.onInspectionChecklistStatus(false, strErrorMsg);
                            }
                        } catch (UnsupportedEncodingException | JSONException errorr) {
                            errorr.printStackTrace();
                            Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                            String strErrorMsg = "\n Checklist API - Network Response Error Unable to Convert";
                            Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                            apiCallBack.onInspectionChecklistStatus(false, strErrorMsg);
                        }
                        break;
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // append parameters
                Map<String, String> paramsSignUp = new HashMap<>();
                // These form parameters are attached through getParams.
                paramsSignUp.put("model", "mro.maintenance.team");
                paramsSignUp.put("domain", "[]");
                paramsSignUp.put("fields", "[\"display_name\"]");
                return paramsSignUp;
            }


            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        checkListRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(checkListRequest);
    }


    //API call to post user log details
    public void createUserLogs(final JSONObject obj) {
        // Posts one user log record. The body is only logged, and failures never reach the
        // callback.
        String create_url = WebserviceEndpoints.CREATE_URL_V4;
        // Request a string response from the provided URL.
        StringRequest createSmartLoggerReq = new StringRequest(Request.Method.POST, create_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("USER_LOG", response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                switch (getErrorCode(error)) {
                    case -1:
                        break;
                    default:
                        NetworkResponse networkResponse = error.networkResponse;
                        // A 401 refreshes the token, but neither rerun flag is set. tokenResponse
                        // therefore repeats the schedule or checklist call, not this post.
                        if (networkResponse != null && networkResponse.statusCode == 401) {
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                        break;
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The values parameter carries the whole JSON object as text, for example the one
                // built by constructUserLogsData.
                params.put("model", "user.login.detail");
                params.put("values", obj.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        createSmartLoggerReq.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(createSmartLoggerReq);
    }

    //Fetches today's inspection log statuses and updates the local logs
    @SuppressWarnings({"unchecked"})
    public void callStatusAPICall() {
        // start_date and end_date both name today, so only today's log statuses are requested.
        String strParams = getDayStartEndTime();
        // The team ids come from the inspection groups stored locally, not from arrListOfTeams. If
        // none are stored, no request is made and success is reported at once.
        JSONArray arrListOfGroups = helper.getInspectionGroupIds();
        // A raw list of LogUpdateStatusModel entries, filled on the network callback and read on
        // the background task.
        final ArrayList listOfStatus = new ArrayList();
        if (arrListOfGroups.length() > 0) {
            StringBuilder inspectionUrl = new StringBuilder();
            // This key differs from the one used by the schedule and checklist calls, so status
            // syncing tracks its own last sync time.
            String strInspectionLastSync = ApplicationSettings.read(Utils.LAST_SYNC_INSPECTION_CHECKLIST, "");
            if (strInspectionLastSync.equalsIgnoreCase(""))
                inspectionUrl.append(WebserviceEndpoints.INSPECTION_CHECKLIST_LOG_STATUS_V5).append("?").append(strParams).append("&team_ids=").append(arrListOfGroups);
            else
                inspectionUrl.append(WebserviceEndpoints.INSPECTION_CHECKLIST_LOG_STATUS_V5).
                        append("?").append(strParams).append("&team_ids=").append(arrListOfGroups).append("&last_updated_on=").
                        append(getLocalToUTCDate(Utils.stringToDateFormat(ApplicationSettings.read(Utils.LAST_SYNC_INSPECTION_CHECKLIST, ""))));
            String strUrl = inspectionUrl.toString();
            Log.i("STATUS_URL_LOGS", strUrl);
            Request<String> callStatusRequest = new StringRequest(
                    Request.Method.GET, strUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String resp) {
                            try {
                                Log.i("STATUS_API", resp);
                                JSONObject jsonObject = new JSONObject(resp);
                                JSONArray arrInspectionStatus = jsonObject.optJSONArray("data");
                                for (int i = 0; i < arrInspectionStatus.length(); i++) {
                                    JSONObject jsonStatus = arrInspectionStatus.optJSONObject(i);
                                    JSONObject jsonOrder = jsonStatus.optJSONObject("order");
                                    // Entries without an order object are skipped, since the id,
                                    // name, technician and last update all come from it.
                                    if (jsonOrder != null) {
                                        int orderId = jsonOrder.optInt("id");
                                        String orderName = jsonOrder.optString("name");
                                        String strStatus = jsonStatus.optString("status");
                                        // The server's Completed status is stored as done. Any
                                        // other status text is stored as received.
                                        if (strStatus.equalsIgnoreCase("Completed"))
                                            strStatus = "done";
                                        JSONObject jsonEmployee = jsonOrder.optJSONObject("technician");
                                        int employeeID = 0;
                                        String employeeName = "";
                                        if (null != jsonEmployee) {
                                            employeeID = jsonEmployee.optInt("id");
                                            employeeName = jsonEmployee.optString("name");
                                        }
                                        String lastUpdatedAt = jsonOrder.optString("last_update");
                                        // The date is taken when the response arrives and is
                                        // stored with each status.
                                        String currentDate = ValidationUtils.getCurrentDate();
                                        String uuid = jsonStatus.optString("uuid");
                                        String startath = jsonStatus.optString("date");
                                        listOfStatus.add(new LogUpdateStatusModel(orderId, orderName, strStatus, employeeID, employeeName, lastUpdatedAt, currentDate, uuid, startath));
                                    }
                                }
                                BgHdlThrdTask mBgTask = new BgHdlThrdTask();
                                mBgTask.startBackgroundThread();
                                mBgTask.postTask(() -> {
                                    // Both log tables are updated only when some status was
                                    // parsed. The two callbacks are posted to the main thread
                                    // either way.
                                    if (listOfStatus.size() > 0) {
                                        helper.updateWOOrderLogOnlineStatus(listOfStatus);
                                        helper.updatStatusInInspectionLogs(listOfStatus);
                                    }
                                    new Handler(Looper.getMainLooper()).post(() -> {
                                        apiCallBack.onInspectionChecklistLogStatus(true, "");
                                        apiCallBack.onChecklistResponse(true);
                                    });
                                });
                                mBgTask.stopBackgroundThread();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                String strErrorMsg = "\n Inspection Status API - JSON Convert Error";
                                Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                                apiCallBack.onInspectionChecklistLogStatus(false, strErrorMsg);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("Error", error.toString());
                    // No response or no body is treated as lost connectivity. The failure is also
                    // sent to the server as a user log through createUserLogs.
                    if (null == error.networkResponse || null == error.networkResponse.data) {
                        Toast.makeText(mContext, "Check your internet connectivity. Please try again later", Toast.LENGTH_LONG).show();
                        String strErrorMsg = "\n Inspection Status API - Network Response null error";
                        Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                        JSONObject obj = constructUserLogsData(strErrorMsg);
                        createUserLogs(obj);
                        apiCallBack.onInspectionChecklistLogStatus(false, "Network Error");
                    } else {
                        NetworkResponse nrr = error.networkResponse;
                        if (nrr.statusCode == 401) {
                            // The flag makes tokenResponse call callStatusAPICall again. The
                            // return skips onChecklistResponse(false), because the retry reports
                            // later.
                            isCallStatusAPI = true;
                            refrechTokenForFragment.oAuthAuthendicationService();
                            return;
                        } else {
                            String strErrorMsg = "";
                            try {
                                String resp = new String(error.networkResponse.data, "utf-8");
                                JSONObject json = new JSONObject(resp);
                                // A 404 carried in the body's status_code is treated as no data.
                                // It gets no toast and no file entry, and the failure callback
                                // gets an empty message.
                                if (json.optInt("status_code") != 404) {
                                    Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                    strErrorMsg = "\n Inspection Status API " + Utils.getCurrentDateTime() + " - " + resp;
                                    Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                                }
                            } catch (UnsupportedEncodingException | JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                                strErrorMsg = "\n Inspection Status API - Network Response Error Unable to Convert";
                                Utils.writeFileOnSync("gofmpro_sync_info.txt", strErrorMsg, mContext);
                            }
                            apiCallBack.onInspectionChecklistLogStatus(false, strErrorMsg);
                        }
                    }
                    // Sent for every error path except the 401 retry, after the log status
                    // callback.
                    apiCallBack.onChecklistResponse(false);
                }
            }
            ) {
                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            callStatusRequest.setRetryPolicy(new DefaultRetryPolicy(30000, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(callStatusRequest);
        } else
            apiCallBack.onInspectionChecklistLogStatus(true, "");
    }

    /**
     * Maps Volley error classes to numeric codes. Callers here branch only on -1, which covers
     * NoConnectionError and other NetworkError cases. Timeout, auth, server, parse and unlisted
     * errors all fall to the callers' default branch.
     */
    private int getErrorCode(VolleyError error) {
        int errorCode = 0;
        if (error instanceof TimeoutError) {
            errorCode = -7;
        } else if (error instanceof NoConnectionError) {
            errorCode = -1;
        } else if (error instanceof AuthFailureError) {
            errorCode = -6;
        } else if (error instanceof ServerError) {
            // server errors keep code 0
        } else if ((error instanceof NetworkError)) {
            errorCode = -1;
        } else if (error instanceof ParseError) {
            errorCode = -8;//Occurs when parsing failed
        }
        return errorCode;
    }

    @SuppressLint("StaticFieldLeak")
    private void createLogsInBackground() {
        ArrayList<String> listOfUUIDS = helper.GetCurrentDateUUIDFromAuditLogs();
        ArrayList<InspectionListModel> list = helper.getInspectionUUIDs(true, "");//All scheduled inspections
        // No audit log UUIDs for today means no logs exist yet. Every scheduled inspection then
        // gets a log for day 0 (today) and day 1 (tomorrow), unless that date falls on one of its
        // excluded days.
        if (listOfUUIDS.size() == 0) {
            for (int i = 0; i < createLogForTwoDays; i++) {
                for (int k = 0; k < list.size(); k++) {
                    String strCreateLogDateKey = getCurrentInDateTime(i);
                    if (!checkExcludeDays(list.get(k).getStrExcludeDays(), strCreateLogDateKey))
                        createNewLogs(i, list.get(k));
                }
            }
        } else {
            // sbUUIDs is empty unless the most recent schedule call on this instance was
            // incremental and returned items. When it is empty, nothing is created or deleted.
            if (sbUUIDs.length() > 0) {
                ArrayList<InspectionListModel> listOfLastUpdateList = helper.getInspectionUUIDs(false, sbUUIDs.toString());//Only for last sync data
                for (int j = 0; j < listOfLastUpdateList.size(); j++) {
                    // An inspection that already has logs has them deleted and recreated from its
                    // stored model, so schedule changes replace the old times. An inspection
                    // without logs gets new ones from the incremental record itself.
                    if (helper.isUUIDAvailableinLogs(listOfLastUpdateList.get(j).getStrUUID())) {
                        helper.deleteExistingInspectionLog(listOfLastUpdateList.get(j).getStrUUID());
                        InspectionListModel inspModel = helper.getInspectionDataModel(listOfLastUpdateList.get(j).getStrUUID());
                        // The same two days as createLogForTwoDays: index 0 is today and index 1
                        // is tomorrow.
                        for (int i = 0; i < 2; i++) {
                            String strCreateLogDateKey = getCurrentInDateTime(i);
                            if (!checkExcludeDays(inspModel.getStrExcludeDays(), strCreateLogDateKey))
                                createNewLogs(i, inspModel);
                        }
                    } else {
                        for (int i = 0; i < 2; i++) {
                            String strCreateLogDateKey = getCurrentInDateTime(i);
                            if (!checkExcludeDays(listOfLastUpdateList.get(j).getStrExcludeDays(), strCreateLogDateKey))
                                createNewLogs(i, listOfLastUpdateList.get(j));
                        }
                    }
                }
            }
        }
        // Posted whether or not any log was created, so the caller always learns that this step
        // finished.
        new Handler(Looper.getMainLooper()).post(() -> apiCallBack.onAllChecklistResponse(true));
    }

    /**
     * Builds one log's start and end for day index i (0 is today, anything else is tomorrow) from
     * the inspection's starts_at and duration, then inserts it in the background.
     */
    private void createNewLogs(int i, InspectionListModel inspectionList) {
        String strTime = "";
        int hours = getHours(inspectionList.getStrStartsAt());
        int mins = getMins(inspectionList.getStrStartsAt());
        // Zero-pads hours and minutes into HH:mm. For example, 9 hours and 5 minutes give 09:05.
        if (hours >= 0 && hours < 10)
            strTime = "0" + hours;
        else
            strTime = "" + hours;
        strTime += (":");
        if (mins >= 0 && mins < 10)
            strTime += "0" + mins;
        else
            strTime += "" + mins;
        // The start key is the day's yyyy-MM-dd date plus the time, for example a day K with 09:30
        // gives "K 09:30".
        String strCreateLogDateKey = getCurrentInDateTime(i) + " " + strTime;

        DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // A parse failure is caught below, and no log is created for that inspection and day.
            Date date1 = inputformat.parse(strCreateLogDateKey);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // date2 is only printed. The start key stored is strCreateLogDateKey itself.
            String date2 = formatter.format(date1).toUpperCase();
            System.out.println(date2);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date1);
            // The end time is the start plus the duration's hours and minutes, with Calendar
            // carrying into the next day. A 23:30 start with a 1:15 duration ends at 00:45 on the
            // following date.
            cal.add(Calendar.HOUR_OF_DAY, getHours(inspectionList.getStrDuration()));
            cal.add(Calendar.MINUTE, getMins(inspectionList.getStrDuration()));
            String date3 = formatter.format(cal.getTime()).toUpperCase();
            // The plain date of the log day, stored alongside the start and end for grouping logs
            // by day.
            String _currentDay = getCurrentInDateTime(i);
            BgHdlThrdTask mBgTask = new BgHdlThrdTask();
            mBgTask.startBackgroundThread();
            mBgTask.postTask(() -> helper.insertToCreateLogs(strCreateLogDateKey, date3, _currentDay, inspectionList));
            mBgTask.stopBackgroundThread();
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Treats the parsed value as a count of seconds. For 34200 the result is 0 * 24 + 9 = 9, and
     * for 90000 it is (24 + 1) % 24 = 1, so the hour always falls in 0 to 23.
     */
    private static int getHours(String _start) {
        int totalTime = (int) CommonHelper.parseScaledRounded(_start, 3600d);
        int hours = totalTime / 86400 * 24;
        hours += (totalTime % 86400 / 3600);
        return hours % 24;
    }

    /**
     * Keeps the seconds left within the hour and turns them into minutes. For 34200 the leftover
     * is 1800, which gives 30, so the pair from getHours and getMins is 09:30.
     */
    private static int getMins(String _start) {
        int totalTime = (int) CommonHelper.parseScaledRounded(_start, 3600d);
        totalTime = totalTime % 86400 % 3600 / 60; // minutes part of the time
        return totalTime;
    }

    /**
     * Parses yyyy-MM-dd HH:mm:s and returns null when parsing fails. A single s still accepts
     * two-digit seconds when parsing.
     */
    public static Date stringToTimeFormat(String input) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.ENGLISH);
        Date date = null;
        try {
            date = format.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @SuppressLint("StaticFieldLeak")
    public void CreateLogs() {
        BgHdlThrdTask mBgTask = new BgHdlThrdTask();
        mBgTask.startBackgroundThread();
        mBgTask.postTask(new SettingsApiCallRunnable(this, 0));
        mBgTask.stopBackgroundThread();
    }

    /**
     * What SettingsApiCallRunnable runs for kind 0: the log creation of CreateLogs.
     */
    static void runCreateLogs(SettingsFragmentAPICall call) {
        call.createLogsInBackground();
    }

    /**
     * Creates only tomorrow's logs (day index 1) for every stored scheduled inspection, skipping
     * excluded days. It does not check for existing logs, and it always returns true.
     */
    public boolean CreateNextDayLogs() {
        ArrayList<InspectionListModel> list = helper.getInspectionUUIDs(true, "");//All scheduled inspections
        for (int i = 0; i < list.size(); i++) {
            String strCreateLogDateKey = getCurrentInDateTime(1);
            if (!checkExcludeDays(list.get(i).getStrExcludeDays(), strCreateLogDateKey))
                createNewLogs(1, list.get(i));
        }
        return true;
    }

    /**
     * Builds the record createUserLogs posts when the status call fails. The error text goes in
     * login_error, and description shows whether a smart logger sync has ever happened.
     */
    private JSONObject constructUserLogsData(String strErrorMessage) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("user_id", ApplicationSettings.read(Utils.USERID, 0));
            obj.put("type", "Login");
            obj.put("login_date", Utils.GetLocalDatetoUTC());
            obj.put("client", "Android");
            obj.put("duration", "00:00");
            obj.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
            obj.put("channel", "API");
            obj.put("login_error", strErrorMessage);
            String initialSync = ApplicationSettings.read(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
            // An empty smart logger sync time marks this as the initial login, and any stored time
            // marks a successive one.
            obj.put("description", initialSync.equalsIgnoreCase("") ? "Initial Login" : "Successive Login");
        } catch (JSONException e) {
            // A failed put leaves the object holding the fields added before it, and that partial
            // object is returned.
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Rewrites a day/abbreviated month/year date, read with English month names, into the
     * yyyy-MM-dd form the status API takes.
     */
    public static String convertAPIMySiftsDate(String strDate) {
        SimpleDateFormat originalFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            date = originalFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return targetFormat.format(date);
    }

    /**
     * Builds the start_date and end_date query for the status call. Both values come from the same
     * calendar, so they are always the same day.
     */
    private String getDayStartEndTime() {
        String currentDate = Utils.getCurrentDate();
        currentDate += " 00:00:00";
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        Date date = null;
        try {
            // dd/MMM/yyyy parses the date part and ignores the appended midnight time. On a parse
            // failure the calendar keeps the current moment, which formats to the same day.
            date = formatter.parse(currentDate);
            cal.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat convertDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.getDefault());
        String strFirstDate = convertDateFormat.format(cal.getTime());
        String strSecondDate = convertDateFormat.format(cal.getTime());
        return "start_date=" + convertAPIMySiftsDate(strFirstDate) +
                "&end_date=" + convertAPIMySiftsDate(strSecondDate);
    }

    /**
     * Used only for the status call's last_updated_on value. The local offset shadows the offset
     * field.
     */
    public String getLocalToUTCDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int offset = -5;//-5 seconds
        // Moving back five seconds widens the window slightly, so records written at the very
        // moment of the last sync are fetched again.
        c.add(Calendar.SECOND, offset);
        c.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date utc = c.getTime();
        final SimpleDateFormat sdf =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        // The date, pattern and zone name go to CommonHelper.formatDateInZone to produce the UTC
        // text.
        return CommonHelper.formatDateInZone("UTC", sdf, utc);
    }

    /**
     * Returns today's date as yyyy-MM-dd when i is 0 and tomorrow's for any other value. Both 1
     * and 5 give tomorrow, because a single day is added.
     */
    public String getCurrentInDateTime(int i) {
        DateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Only zero and non-zero are told apart here, which matches the callers' use of 0 for
        // today and 1 for tomorrow.
        if (i != 0)
            cal.add(Calendar.DATE, 1);
        return inputformat.format(cal.getTime()).toUpperCase();
    }

    private boolean checkDateValidation(String strEndsOn, String currentDateTime) {//Returns true when ends_on lies after the current time
        boolean isMandatoryDateRequired = false;
        // ends_on arrives in UTC and is converted to local time first, so that it compares with
        // the local current time built in the same pattern.
        String strValidatedEndsonDate = Utils.convertUTCtoLocalTimeFormart(strEndsOn);
        Date endsOn = stringToTimeFormat(strValidatedEndsonDate);
        Date cDate = stringToTimeFormat(currentDateTime);
        // Strictly after: an ends_on equal to the current time to the second counts as expired.
        if (endsOn.compareTo(cDate) > 0) {
            isMandatoryDateRequired = true;
            Log.i("INSPECTION_ENDS_ON", strValidatedEndsonDate + "True");
        } else {
            Log.i("INSPECTION_ENDS_ON", strValidatedEndsonDate + "false");
        }
        return isMandatoryDateRequired;
    }

    private boolean checkExcludeDays(String strExcludeDays, String strCreateLogDatekey) {//Returns true when the log date falls on an excluded day
        boolean isExcludeDays = false;
        try {
            // An empty or non-JSON string throws JSONException, which is caught, so the day counts
            // as not excluded. Inspections stored from the schedule response carry an empty
            // string.
            JSONArray jsonArray = new JSONArray(strExcludeDays);
            // Turns the log date key into a day-of-week name through ValidationUtils. The match
            // below ignores case.
            String strDay = ValidationUtils.getCurrentDayofWeek(strCreateLogDatekey);
            for (int i = 0; i < jsonArray.length(); i++) {
                String day = jsonArray.getString(i);
                if (day.equalsIgnoreCase(strDay)) {
                    isExcludeDays = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isExcludeDays;
    }

    /**
     * Logs in again with the stored username and password through a password grant. On success it
     * stores the new tokens and repeats the schedule call for the given teams, or the checklist
     * call when the team list is empty.
     */
    public void oAuthAuthendicationService(JSONArray arrListOfTeams) {
        HashMap<String, String> authenticateData = new HashMap<>();
        authenticateData.put("username", ApplicationSettings.read(Utils.USERNAMELOGIN, ""));
        authenticateData.put("password", ApplicationSettings.read(Utils.PASSWORDLOGIN, ""));
        authenticateData.put("client_id", Utils.CLIENT_ID);
        authenticateData.put("client_secret", Utils.CLIENT_SECRET);
        AbstractGrant password = new Password();
        try {
            // The grant object turns the credential map into the request parameters of the
            // password flow.
            HashMap<String, String> params = password.prepareRequestParameters(authenticateData);
            String loginURL = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            HttpRequest mHttpRequest = new HttpRequest(loginURL, "POST", params, new RequestFinishListener() {
                @Override
                public void onFinishRequest(String result) {
                    if (result != null) {
                        try {
                            JSONObject responseObj = new JSONObject(result);
                            // A response code of 500 means the login failed and nothing happens. A
                            // missing token key throws JSONException, which is caught, so no call
                            // is repeated.
                            if (responseObj.optInt("code") != 500) {
                                String accessToken = responseObj.getString("access_token");
                                String refreshToken = responseObj.getString("refresh_token");
                                // The tokens are written before the repeat call, so APIHeaderData
                                // can use the new access token for it.
                                ApplicationSettings.write(Utils.ACCESSTOKEN, accessToken);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                                if (arrListOfTeams.length() > 0)
                                    callScheduledPPMLists(arrListOfTeams);
                                else
                                    callChecklistAPI();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mHttpRequest.executeRequest();
        } catch (Exception e) {
            // Any failure while building or running the login request is caught here, and no
            // callback is sent.
            e.printStackTrace();
            e.getMessage();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback releases the host once the fragment is detached.
        apiCallBack = null;
    }

    /**
     * Called after a token refresh. It reruns the call that failed with 401, using the
     * isCallStatusAPI and isCallChecklistAPI flags and whether the team list is empty.
     */
    @Override
    public void tokenResponse() {
        // The status flag is checked before the checklist flag. If both are set, only the status
        // call reruns, and the checklist flag stays set for the next refresh.
        if (isCallStatusAPI) {
            isCallStatusAPI = false;
            callStatusAPICall();
        } else if (isCallChecklistAPI) {
            isCallChecklistAPI = false;
            callChecklistAPI();
        } else if (arrListOfTeams.length() > 0)
            callScheduledPPMLists(arrListOfTeams);
        else
            callChecklistAPI();
    }
}
