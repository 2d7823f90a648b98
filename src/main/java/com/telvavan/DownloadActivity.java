/*
 * Runs the first data download as a chain of asynchronous steps, each started from the success
 * callback of the one before: spaces, categories, optionally smart logger assets and their
 * readings, optionally inspections, optionally PPM, and finally moveNextActivity. The paged steps
 * share the offset, pageIncrement and strDomain fields, so only one step may run at a time, and
 * callPagedService fetches the next page from inside the previous page's response callback rather
 * than in a loop. The inspection and PPM steps go through API-call helpers that report back
 * through the callback methods implemented here. Any failed request opens a retry dialog that
 * restarts its step from page one.
 */
package com.telvavan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ReportModel;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.inspectionchecklists.apicall.InspectionChecklistFragmentAPICall;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BaseActivity;
import com.telvavan.settings.apicall.SettingsFragmentAPICall;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.DateFormat;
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
 * First download after login or a site switch: the spaces, then the helpdesk categories and
 * subcategories, then (when the Smart Logger menu is enabled) the smart logger assets, each in
 * pages of 10 stored in the local database, then (when the Inspection Schedule module is enabled)
 * the inspection schedules, checklists and log statuses of the user's teams, then (when the 52 Week
 * PPM module is enabled) the current week's PPM schedule with its checklists. It then marks the
 * download done and opens the dashboard.
 */
public class DownloadActivity extends BaseActivity implements
        InspectionChecklistFragmentAPICall.CreateWOAPIResponse, SettingsFragmentAPICall.SettingsAPIResponse,
        PPMScheduleFragmentAPICall.PPMScheduleAPIResponse {

    Context mContext;
    DatabaseHelper helper;
    ProgressBar barDownload, barSmartLogger;
    TextView txtViewPer, txtUsername, txtCompanyName, txtDownloadMsg;
    private ImageView imgLogo;
    int mCurrentCompanyId;
    /**
     * Row offset of the next request, shared by every paged step; startStep and the smart logger
     * readings reset it to 0.
     */
    private int offset = 0;
    /**
     * 1-based number of the page just stored, used only for the progress percentage.
     */
    int pageIncrement = 1;
    /**
     * Filter sent with every page of the current step; each validate method sets it before its
     * first page.
     */
    String strDomain = "";
    String strStartSycnTime;
    /**
     * Set by validateSmartLogger: true when an earlier smart logger download exists and this one
     * only updates it.
     */
    boolean isUpdate = false;
    private InspectionChecklistFragmentAPICall inspectionApiCall;
    private SettingsFragmentAPICall inspectionSettingsApiCall;
    private PPMScheduleFragmentAPICall ppmApiCall;

    @SuppressLint("SetTextI18n")
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // The base class's create must run before the layout is set and the views are looked up.
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        mContext = this;
        helper = new DatabaseHelper(mContext);
        barDownload = findViewById(R.id.bar_value);
        barSmartLogger = findViewById(R.id.bar_smartlogger);
        barSmartLogger.setVisibility(View.GONE);
        txtViewPer = findViewById(R.id.txt_view_per);
        txtUsername = findViewById(R.id.txt_download_username);
        txtCompanyName = findViewById(R.id.txt_download_companyname);
        txtDownloadMsg = findViewById(R.id.txt_download_msg);
        imgLogo = findViewById(R.id.img_company_logo);

        txtUsername.setText("Hi " + ApplicationSettings.read(Utils.USERNAME, ""));
        txtCompanyName.setText(mContext.getResources().getString(R.string.txt_welcome) + " to " + ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        setValusFromAccount();

        // The company chosen at login; 0 when none was stored.
        mCurrentCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);
        // The sync times are kept in one row per company; a new company starts with empty times,
        // so everything is downloaded.
        if (helper.getCurrentCompanyId() != mCurrentCompanyId) {
            helper.insertLastUpdateValue("", mCurrentCompanyId);
        }

        strStartSycnTime = Utils.getCurrentDateTime();
        // The start time is logged here, and moveNextActivity adds the end time and the duration
        // from strStartSycnTime.
        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Download Start Time " + strStartSycnTime + "\n", mContext);

        // Offline, only the alert is shown and no step starts.
        if (Utils.isNetworkAvailable(mContext)) {
            validateSpace();
        } else {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setValusFromAccount() {
        try {
            // An empty or malformed account setting throws JSONException, which is caught and
            // leaves the default logo.
            JSONObject jsonObject = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject jsonObjectRes = jsonObject.optJSONObject("data");
            if (jsonObjectRes != null && jsonObjectRes.length() > 0) {
                String serverLogo = jsonObjectRes.optString("logo");
                // The string "False" means no logo; any other value is taken as base64 image data
                // and decoded into the view.
                if (!serverLogo.equalsIgnoreCase("False")) {
                    byte[] logoBytes = Base64.decode(serverLogo, Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                    imgLogo.setImageBitmap(bitmap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only spaces changed since the last space download are fetched; with no stored time, all.
     */
    private void validateSpace() {
        // Example: a stored time T gives a domain that keeps only rows whose write_date is later
        // than T.
        strDomain = changedSince(helper.getLastupdateValueForSpace());
        startStep("Downloading Spaces..");
        callSpaceService();
    }

    public void callSpaceService() {
        // Ordering by id keeps the pages stable while offset moves in steps of 10; the space read
        // times out after 30 s.
        callPagedService(WebserviceEndpoints.ISEARCH_READ_V1, "mro.equipment.location",
                "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]",
                "id ASC", 30000, "space", new PageHandler() {
                    @Override
                    public void onPage(JSONArray dataArray) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject objSpace = dataArray.optJSONObject(i);
                            // Linked records arrive as [id, name] arrays; a missing link gives
                            // empty strings for both.
                            JSONArray arrParent = objSpace.optJSONArray("parent_id");
                            JSONArray arrTeam = objSpace.optJSONArray("maintenance_team_id");
                            JSONArray arrCategory = objSpace.optJSONArray("asset_category_id");
                            SpaceDetailsModel spaceDetailsModel = new SpaceDetailsModel(objSpace.optInt("id"),
                                    objSpace.optInt("sort_sequence"),
                                    objSpace.optString("space_name"),
                                    objSpace.optString("name"),
                                    objSpace.optString("display_name"),
                                    objSpace.optString("asset_categ_type"),
                                    arrParent != null ? arrParent.optString(0) : "",
                                    arrParent != null ? arrParent.optString(1) : "",
                                    arrTeam != null ? arrTeam.optString(0) : "",
                                    arrTeam != null ? arrTeam.optString(1) : "",
                                    arrCategory != null ? arrCategory.optString(0) : "",
                                    arrCategory != null ? arrCategory.optString(1) : "",
                                    objSpace.optString("sequence_asset_hierarchy"));
                            helper.insertSpaceData(spaceDetailsModel, i);
                        }
                    }

                    @Override
                    public void onDone() {
                        // The new time is stored only after the last page, so a download stopped
                        // part way starts again from the old time.
                        helper.updateSpaceLastUpdateValue(getUTCDateTime());
                        validateCat();
                    }
                });
    }

    /**
     * Only categories changed since the last category download are fetched; with no stored time,
     * all.
     */
    private void validateCat() {
        strDomain = changedSince(helper.getLastupdateValueForCat());
        startStep("Downloading Categories..");
        subCatAndCatApiCall();
    }

    public void subCatAndCatApiCall() {
        callPagedService(WebserviceEndpoints.ISEARCH_READ_V1, "website.support.ticket.subcategory",
                "[\"parent_category_id\",\"name\",\"priority\",\"sla_timer\"]",
                "parent_category_id ASC", 30000, "cat", new PageHandler() {
                    @Override
                    public void onPage(JSONArray dataArray) throws JSONException {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // getJSONObject and get throw JSONException on a bad row, which
                            // sendRequest turns into the category retry dialog.
                            JSONArray arrParentCat = dataArray.getJSONObject(i).optJSONArray("parent_category_id");
                            String strParentId = arrParentCat != null ? String.valueOf(arrParentCat.get(0)) : "";
                            String strParentName = arrParentCat != null ? String.valueOf(arrParentCat.get(1)) : "";
                            String strId = dataArray.optJSONObject(i).optString("id");
                            String strName = dataArray.optJSONObject(i).optString("name");
                            String strPriority = dataArray.optJSONObject(i).optString("priority");
                            String strSlaTimer = dataArray.optJSONObject(i).optString("sla_timer");
                            ReportModel model = new ReportModel(strParentId, strParentName, strId, strName, strPriority, strSlaTimer);
                            helper.insertCategoryAndSubcategory(model);
                        }
                    }

                    @Override
                    public void onDone() {
                        helper.updateCatLastUpdateValue(getUTCDateTime());
                        // The smart logger step runs only when its module is enabled; either way
                        // the chain continues to the inspections.
                        if (ApplicationSettings.read(Utils.IS_SMART_LOGGER_MODULE_ENABLE, false)) {
                            validateSmartLogger();
                        } else {
                            downloadInspections();
                        }
                    }
                });
    }

    /**
     * With an earlier smart logger download only the equipment changed since then is fetched;
     * always only equipment that has gauge or meter lines.
     */
    private void validateSmartLogger() {
        // The domain uses prefix notation: "&" joins the next two terms with AND and "|" the two
        // after it with OR, so only equipment with gauge or meter lines is read.
        if (!helper.getSmartLoggerLastValue().equalsIgnoreCase("")) {
            isUpdate = true;
            strDomain = "[\"&\",[\"write_date\",\">\",\"" + helper.getLastUpdatedValue() + "\"],\"|\",[\"gauge_lines_ids\",\"!=\",false],[\"meter_lines_ids\",\"!=\",false]]";
        } else {
            isUpdate = false;
            strDomain = "[\"|\",[\"gauge_lines_ids\",\"!=\",false],[\"meter_lines_ids\",\"!=\",false]]";
        }
        startStep(getString(R.string.downloading));
        callSmartLoggerService();
    }

    public void callSmartLoggerService() {
        // This step may take up to 300 s a page.
        callPagedService(WebserviceEndpoints.READINGS_URL, "mro.equipment",
                "[\"id\",\"display_name\",\"equipment_seq\",\"__last_update\",\"location_id\",\"gauge_lines_ids\",\"meter_lines_ids\"]",
                "id ASC", 300000, "smart_logger", new PageHandler() {
                    @Override
                    public void onPage(JSONArray dataArray) throws JSONException {
                        for (int i = 0; i < dataArray.length(); i++) {
                            // The update lists gather the lines of this equipment only.
                            ArrayList<String> updateLists = new ArrayList<>();
                            ArrayList<SmartLoggerDetailsModel> tempLists = new ArrayList<>();
                            String companyName = "";
                            JSONObject objEquipment = dataArray.optJSONObject(i);
                            String smartId = objEquipment.getString("id");
                            String smartLoggerName = objEquipment.getString("display_name");
                            String smartLoggerSeqNo = objEquipment.getString("equipment_seq");
                            String smartLoggerUpdate = objEquipment.getString("__last_update");
                            JSONArray companyArray = objEquipment.optJSONArray("location_id");
                            if (companyArray != null) {
                                companyName = companyArray.getString(1);
                                // A missing location arrives as "false" and is stored as an empty
                                // name.
                                if (companyName.equalsIgnoreCase("false")) {
                                    companyName = "";
                                }
                            }
                            SmartLoggerModel model = new SmartLoggerModel(smartId, smartLoggerName, smartLoggerSeqNo, companyName, smartLoggerUpdate);
                            helper.insertSmartLoggerData(model);

                            // The gauge lines, then the meter lines: {array, id field, type}.
                            for (String[] kind : new String[][]{{"gauge_lines_ids", "gauge_id", "Guage"}, {"meter_lines_ids", "meter_id", "Meter"}}) {
                                JSONArray linesArray = objEquipment.optJSONArray(kind[0]);
                                for (int l = 0; linesArray != null && l < linesArray.length(); l++) {
                                    JSONObject objLine = linesArray.optJSONObject(l);
                                    String lineId = objLine.optString(kind[1]);
                                    SmartLoggerDetailsModel detailsModel = new SmartLoggerDetailsModel(smartId, kind[2], lineId, objLine.optString("name"), objLine.optString("last_update_date"), objLine.optString("value"), "");
                                    // Lines are collected only on an update; on a first download
                                    // the reading details come from the readings step that
                                    // follows.
                                    if (isUpdate) {
                                        updateLists.add(lineId);
                                        tempLists.add(detailsModel);
                                    }
                                }
                            }

                            if (isUpdate) {
                                // Passes this equipment's line ids and models together, so the
                                // helper can compare them with what it already stores.
                                helper.validateSmartLoggerData(updateLists, smartId, tempLists);
                            }
                        }
                    }

                    @Override
                    public void onDone() {
                        helper.updateLastUpdateValue(getUTCDateTime());
                        // The readings share the offset field with the asset pages, so it is reset
                        // before their first page.
                        offset = 0;
                        callSmartLoggerReadingsService("e");
                    }
                });
    }

    /**
     * The readings of each asset ("e") and then each space ("ah") with their validation settings,
     * as the settings screen downloads them (READINGS_URL GET; DB insertSmartLoggerDetails).
     */
    public void callSmartLoggerReadingsService(final String strTypeCategory) {
        // Paged by the query string instead of a POST body; each call asks for 10 rows from
        // offset.
        String url = WebserviceEndpoints.READINGS_URL + "type_category=" + strTypeCategory + "&offset=" + offset + "&limit=10";
        sendRequest(Request.Method.GET, url, null, 300000, "smart_logger", new ResponseHandler() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                JSONArray jArrData = jsonObject.optJSONArray("data");
                JSONObject maintenanceSettings = jsonObject.optJSONObject("maintenance_setting");
                if (maintenanceSettings != null) {
                    // Written on every page that carries it, so the last page's value is the one
                    // kept.
                    ApplicationSettings.write(Utils.SMARTLOGGERSETTINGS, maintenanceSettings.optBoolean("submit_globally_in_app"));
                }
                // Rows: store them and fetch the next page. An empty page on "e" switches to "ah"
                // from offset 0; an empty page on "ah" records the sync time and moves on.
                if (jArrData != null && jArrData.length() > 0) {
                    ArrayList<SmartLoggerDetailsModel> listOfSmartloggerData = new ArrayList<>();
                    for (int i = 0; i < jArrData.length(); i++) {
                        JSONObject responseObject = jArrData.optJSONObject(i);
                        String strAssetID, strAssetName, equipmentSeq, strPath;
                        // Asset rows and space rows carry the same facts under different field
                        // names.
                        if (responseObject.optString("type_category").equalsIgnoreCase("e")) {
                            strAssetID = responseObject.getString("id");
                            strAssetName = responseObject.getString("name");
                            equipmentSeq = responseObject.getString("equipment_seq");
                            JSONObject locationObject = responseObject.optJSONObject("location");
                            strPath = locationObject == null ? "" : locationObject.optString("name");
                        } else {
                            strAssetID = responseObject.getString("space_id");
                            strAssetName = responseObject.getString("space_name");
                            equipmentSeq = responseObject.getString("asset_seq");
                            strPath = responseObject.optString("path_name");
                        }
                        helper.insertSmartLoggerData(new SmartLoggerModel(strAssetID, strAssetName, equipmentSeq, strPath, ""));
                        JSONArray readingsArray = responseObject.optJSONArray("readings");
                        for (int j = 0; readingsArray != null && j < readingsArray.length(); j++) {
                            JSONObject readingObj = readingsArray.optJSONObject(j);
                            String readingDate = "", readingValue = "";
                            JSONObject readingDateObj = readingObj.optJSONObject("last_reading");
                            if (readingDateObj != null && readingDateObj.length() > 0) {
                                readingDate = readingDateObj.optString("date");
                                readingValue = readingDateObj.optString("last_value");
                            }
                            String dataType = readingObj.optString("data_type");
                            // A text reading flagged as a remark is stored as a Remarks type.
                            if (readingObj.optBoolean("is_remark") && dataType.equalsIgnoreCase("String")) {
                                dataType = "Remarks";
                            }
                            String datalineIdsJsonArray = "[]";
                            // Allowed value ids are kept only for text readings; every other type
                            // stores "[]".
                            if (dataType.equalsIgnoreCase("String") && readingObj.optJSONArray("dataline_lines_ids") != null) {
                                datalineIdsJsonArray = readingObj.optJSONArray("dataline_lines_ids").toString();
                            }
                            // Missing validation limits default to 0.
                            listOfSmartloggerData.add(new SmartLoggerDetailsModel(readingObj.optInt("sequence"), strAssetID, readingObj.optString("type"),
                                    readingObj.optString("id"), readingObj.optString("name"), readingDate, readingValue, "",
                                    readingObj.optBoolean("validation_required"), readingObj.optDouble("validation_min", 0), readingObj.optDouble("validation_max", 0),
                                    readingObj.optString("validation_error_msg"), dataType, datalineIdsJsonArray, "", false));
                        }
                    }
                    if (listOfSmartloggerData.size() > 0) {
                        helper.insertSmartLoggerDetails(listOfSmartloggerData);
                    }
                    offset = offset + 10;
                    callSmartLoggerReadingsService(strTypeCategory);
                } else if (strTypeCategory.equalsIgnoreCase("e")) {
                    offset = 0;
                    callSmartLoggerReadingsService("ah");
                } else {
                    ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, getUTCDateTime());
                    downloadInspections();
                }
            }
        });
    }

    /** A page of rows of a paged read: onPage stores it; onDone runs after the first empty page. */
    private interface PageHandler {
        void onPage(JSONArray dataArray) throws JSONException;

        void onDone();
    }

    /**
     * Reads one page of 10 of the model with strDomain at offset; after a page with rows it asks
     * for the next one, so pages are fetched one at a time in order.
     */
    private void callPagedService(final String url, final String model, final String fields, final String order,
                                  final int timeout, final String strStep, final PageHandler handler) {
        Map<String, String> params = new HashMap<>();
        params.put("model", model);
        // strDomain is read on every page, so all pages of a step use the filter set when the step
        // began.
        params.put("domain", strDomain);
        params.put("fields", fields);
        params.put("limit", "10");
        params.put("offset", offset + "");
        params.put("order", order);
        // Asks the server for the total row count, which nextPage turns into progress.
        params.put("length", "True");
        sendRequest(Request.Method.POST, url, params, timeout, strStep, new ResponseHandler() {
            @Override
            public void onResponse(JSONObject jsonObject) throws JSONException {
                // A missing length gives 0, which nextPage counts as a single page.
                int length = jsonObject.optInt("length");
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // An empty page ends the step. Example: 25 rows take requests at offsets 0, 10, 20
                // and 30, the last one empty.
                if (dataArray.length() > 0) {
                    handler.onPage(dataArray);
                    offset = offset + 10;
                    nextPage(length);
                    // The next page is requested from inside this response callback, so pages
                    // never overlap.
                    callPagedService(url, model, fields, order, timeout, strStep, handler);
                } else {
                    handler.onDone();
                }
            }
        });
    }

    private interface ResponseHandler {
        void onResponse(JSONObject jsonObject) throws JSONException;
    }

    /**
     * Sends one request with the API headers and no retries; a failure, or a response that is not
     * the JSON expected, stops the download at strStep.
     */
    private void sendRequest(int method, String url, final Map<String, String> params, int timeout,
                             final String strStep, final ResponseHandler handler) {
        StringRequest request = new StringRequest(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            handler.onResponse(new JSONObject(response));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Malformed JSON stops the step like a network failure does, with the
                            // same retry.
                            showDownloadErrorDialog(strStep);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        showDownloadErrorDialog(strStep);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Headers are built anew for each request.
                return APIHeaderData.constructHeaderData();
            }
        };
        // The timeout is per request in ms: 30 s for spaces and categories, 300 s for smart
        // logger.
        request.setRetryPolicy(new DefaultRetryPolicy(timeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * The 52 Week PPM download (same chain as the PPM dashboard's sync): the user's teams, then the
     * current Monday-to-Sunday week of scheduled PPMs with their work orders, then one checklist
     * per task. Skipped when the module is not enabled.
     */
    @SuppressLint("SetTextI18n")
    private void validatePPM() {
        if (!ApplicationSettings.read(Utils.IS_PPM_MODULE_ENABLE, false)) {
            // Without the PPM module the download ends here.
            moveNextActivity();
            return;
        }
        showProgress(0);
        txtDownloadMsg.setText("Downloading PPM Schedules..");
        ppmApiCall = new PPMScheduleFragmentAPICall(this, mContext);
        // The chain continues in onTeamResponse, then onScheduleResponse and
        // onChecklistDownloadedStatus.
        ppmApiCall.callTeamsId();
    }

    /**
     * No teams with "no_teams_configuration" means nothing to download; an empty list otherwise is
     * a failure. A change in the number of teams starts the schedule over from empty.
     */
    @Override
    public void onTeamResponse(JSONArray ids, String sucess) {
        if (ids.length() > 0) {
            ApplicationSettings.write("ppm_team_ids", ids.toString());
            Calendar calendar = Calendar.getInstance();
            // Monday is set as the first day before moving to it, so a Sunday maps to the Monday
            // six days earlier rather than the next day; adding 6 then gives that week's Sunday.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String strStartDate = format.format(calendar.getTime());
            calendar.add(Calendar.DATE, 6);
            String strEndDate = format.format(calendar.getTime());
            // A different team count empties the stored PPM data and its sync time, so the
            // schedule comes down whole.
            if (ids.length() != helper.getPPMTeamsCount()) {
                ApplicationSettings.write(Utils.LAST_SYNC_PPM_SCHEDULE, "");
                helper.clearPPMData();
            }
            showProgress(30);
            ppmApiCall.callScheduledPPMLists(ids, strStartDate, strEndDate);
        } else if (sucess.equalsIgnoreCase("no_teams_configuration")) {
            moveNextActivity();
        } else {
            showDownloadErrorDialog("ppm");
        }
    }

    @Override
    public void onScheduleResponse(boolean fetchNext, String errorMessage) {
        if (fetchNext) {
            showProgress(60);
            ppmApiCall.getListOfPPMCheckListId();
        } else {
            showDownloadErrorDialog("ppm");
        }
    }

    @Override
    public void onChecklistDownloadedStatus(boolean status, String errorMessage) {
        if (status) {
            showProgress(100);
            ApplicationSettings.write(Utils.LAST_SYNC_PPM_SCHEDULE, new SimpleDateFormat("yyyy-MM-dd HH:mm:s").format(new Date()));
            moveNextActivity();
        } else {
            showDownloadErrorDialog("ppm");
        }
    }

    /**
     * Log statuses are not part of this download; the empty body ignores them.
     */
    @Override
    public void onStatusLogResponse(String resp) {
    }

    /** A paged step starts from its first page at 0%. */
    private void startStep(String message) {
        // Each paged step starts at offset 0 and page 1, since both fields are shared across
        // steps.
        offset = 0;
        pageIncrement = 1;
        showProgress(0);
        txtDownloadMsg.setText(message);
    }

    private static String changedSince(String lastUpdateVal) {
        // A null or empty time gives "[]", which applies no filter, so every row is fetched.
        return lastUpdateVal != null && !lastUpdateVal.equalsIgnoreCase("") ? "[[\"write_date\",\">\",\"" + lastUpdateVal + "\"]]" : "[]";
    }

    /**
     * Progress of the step running: pages of 10 out of the "length" the server reports.
     */
    private void nextPage(int length) {
        int totalPages;
        if (length < 10) {
            totalPages = 1;
        } else {
            // Example: length 25 gives 3 pages, shown as 33%, 66% and 100%; a length below 10,
            // including 0, counts as one page.
            totalPages = (int) Math.ceil(length / 10.0);
        }
        int percentage = (pageIncrement * 100) / totalPages;
        // A step that returns more pages than its length promised keeps the bar where it is
        // instead of passing 100%.
        if (percentage <= 100) {
            showProgress(percentage);
        }
        pageIncrement = pageIncrement + 1;
    }

    @SuppressLint("SetTextI18n")
    private void showProgress(int percentage) {
        barDownload.setProgress(percentage);
        txtViewPer.setText(percentage + "%");
    }

    private String getUTCDateTime() {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The sync times stored from this are in UTC in the form compared against write_date.
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        return df.format(Calendar.getInstance().getTime());
    }

    /**
     * A failed page stops the download; Retry asks for the step again from its first page.
     */
    private void showDownloadErrorDialog(final String strStep) {
        // A closing activity's window can no longer show a dialog.
        if (isFinishing()) {
            return;
        }
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.activity_download_activity_error_msg);
        TextView txtErrorMsg = alertDialog.findViewById(R.id.txt_download_error_msg);
        txtErrorMsg.setText("The download could not be completed. Please check your connection and retry.");
        Button btnRetry = alertDialog.findViewById(R.id.btn_download_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Each step name restarts its own step; any other name, here "smart_logger",
                // restarts the smart logger download from the assets.
                if (strStep.equalsIgnoreCase("space")) {
                    validateSpace();
                } else if (strStep.equalsIgnoreCase("cat")) {
                    validateCat();
                } else if (strStep.equalsIgnoreCase("ppm")) {
                    validatePPM();
                } else if (strStep.equalsIgnoreCase("inspection")) {
                    validateInspection();
                } else {
                    validateSmartLogger();
                }
            }
        });
        // Not cancelable, and back is ignored too, so Retry is the only way on.
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    private void downloadInspections() {
        if (ApplicationSettings.read(Utils.IS_INSPECTION_MODULE_ENABLE, false)) {
            validateInspection();
        } else {
            validatePPM();
        }
    }

    /**
     * The inspection download of the dashboard's sync, in the same order: the user's teams, the
     * schedules of those teams, their checklists, the logs of today and tomorrow, today's log
     * statuses; then today's counts per team, kept for the dashboard when it is offline.
     */
    @SuppressLint("SetTextI18n")
    private void validateInspection() {
        showProgress(0);
        txtDownloadMsg.setText("Downloading Inspections..");
        // Both helpers are created before the first call, since later callbacks use both.
        inspectionApiCall = new InspectionChecklistFragmentAPICall(this, mContext);
        inspectionSettingsApiCall = new SettingsFragmentAPICall(this, mContext);
        inspectionApiCall.callUserTeamIdsAPI();
    }

    @Override
    public void onCreateWOResponse(boolean isStatus) {
        if (!isStatus) {
            showDownloadErrorDialog("inspection");
            return;
        }
        try {
            // The team ids are read back from the "global_search_team_ids" setting; a missing or
            // malformed value fails the step.
            JSONArray arrayIds = new JSONArray(ApplicationSettings.read("global_search_team_ids", ""));
            showProgress(20);
            inspectionSettingsApiCall.callScheduledPPMLists(arrayIds);
        } catch (JSONException e) {
            e.printStackTrace();
            showDownloadErrorDialog("inspection");
        }
    }

    @Override
    public void onInspectionScheduledStatus(boolean status, String strErrorOrResponseMessage) {
        if (status) {
            showProgress(40);
            inspectionSettingsApiCall.callChecklistAPI();
        } else {
            showDownloadErrorDialog("inspection");
        }
    }

    @Override
    public void onInspectionChecklistStatus(boolean status, String strErrorOrResponseMessage) {
        if (status) {
            showProgress(60);
            inspectionSettingsApiCall.CreateLogs();
        } else {
            showDownloadErrorDialog("inspection");
        }
    }

    @Override
    public void onAllChecklistResponse(boolean status) {
        // This callback moves on whatever its status.
        showProgress(80);
        inspectionSettingsApiCall.callStatusAPICall();
    }

    @Override
    public void onChecklistResponse(boolean status) {
    }

    @Override
    public void onInspectionChecklistLogStatus(boolean status, String strErrorOrResponseMessage) {
        if (status) {
            ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, new SimpleDateFormat("yyyy-MM-dd HH:mm:s").format(new Date()));
            ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, Utils.GetLocalDatetoUTC());
            showProgress(100);
            // English month names keep the day strings the same whatever the phone's locale,
            // before convertAPIMySiftsDate turns them into the API's form.
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
            Calendar calendar = Calendar.getInstance();
            String strStartDate = InspectionChecklistFragmentAPICall.convertAPIMySiftsDate(dayFormat.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
            String strEndDate = InspectionChecklistFragmentAPICall.convertAPIMySiftsDate(dayFormat.format(calendar.getTime()));
            // Asks for today's and tomorrow's team counts; the answer arrives in
            // onInspectionTeamResponse.
            inspectionApiCall.callInspectionTeamdAPI("start_date=" + strStartDate + "&end_date=" + strEndDate);
        } else {
            showDownloadErrorDialog("inspection");
        }
    }

    @Override
    public void onInspectionTeamResponse(String strResponse) {
        // An empty answer keeps the counts already stored.
        if (!strResponse.equalsIgnoreCase("")) {
            ApplicationSettings.write(Utils.INSPECTION_TEAM_RESPONSE, strResponse);
        }
        // PPM follows the inspections whether the counts arrived or not.
        validatePPM();
    }

    @Override
    public void onInspectionDashboardResponse(String strResponse) {
    }

    @Override
    public void onInspectionSchedulerdResponse(String strResponse) {
    }

    private void moveNextActivity() {
        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Download End Time " + Utils.getCurrentDateTime() + "\n\n Duration:"
                + Utils.timeDiff(strStartSycnTime, Utils.getCurrentDateTime()) + "\n", mContext);
        // With this flag set the next start goes straight on without repeating this download.
        ApplicationSettings.write(Utils.IS_DOWNLOADED, true);
        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_download), Toast.LENGTH_LONG).show();
        Intent intent = new Intent(mContext, DashboardActivity.class);
        startActivity(intent);
        // The download screen is closed, so back on the dashboard does not return to it.
        finish();
    }

    /**
     * Back is ignored so the download, which opens the dashboard itself, cannot be left part way.
     */
    @Override
    public void onBackPressed() {

    }
}
