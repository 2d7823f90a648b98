/*
 * Drives a settings screen fragment. It mirrors stored flags from ApplicationSettings into the
 * notification, auto-sync and night-mode switches, and routes row taps through onClick to download
 * screens, a map screen, a language picker, a release-notes dialog or an inspection checklist
 * sync. The download methods run as chains of Volley requests: a successful non-empty page is
 * written through DatabaseHelper, an offset field is advanced and the same method is called again,
 * and an empty page ends the chain. The equipment readings chain hands over to the space readings
 * chain, which stamps the sync time and refreshes the labels through setLastUpdateValue. The
 * chains share the fields mDialog, offset, offsetCat, strSmartLoggerDomain and isUpdate, so two
 * chains running together would read and overwrite the same values. The checklist sync moves
 * through callbacks from the two API helper objects and ends when a checklist callback stamps the
 * time and closes the dialog.
 */
package com.telvavan.settings;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Constraints;
import androidx.work.ContentUriTriggers;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.DownloadActivity;
import com.telvavan.MapsActivity;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ReportModel;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.apicall.InspectionChecklistFragmentAPICall;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.apicall.SettingsFragmentAPICall;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.onesignal.OneSignal;
import com.telvavan.offlinesync.workmanager.SyncOfflineWorker;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object plays four roles: it is the click listener for the settings rows, the receiver of the
 * language choice, and the callback target of both API helpers built in onCreateView. That is why
 * the helpers are constructed with this as their first argument.
 */
public class SettingsActivity extends Fragment implements View.OnClickListener, LanguageDialogFragment.ItemClickListenerSelectedLanguage, SettingsFragmentAPICall.SettingsAPIResponse, InspectionChecklistFragmentAPICall.CreateWOAPIResponse {

    /**
     * These are the tappable rows. The smart logger, language and release-notes rows get their
     * listener in initView, while spaces, categories and contact-us are looked up and wired in
     * onStart.
     */
    RelativeLayout viewSpaces, viewCat, viewContactUs, viewSmartLogger, layoutLanguage, layoutReleaseNotes, view_inspection_checklist;
    /**
     * These labels show last-sync times. They are only assigned in onStart, so setLastUpdateValue,
     * which writes to them, cannot run before the first onStart.
     */
    TextView txtSmartLoggerLastUpdate, txtSpaceLastUpdate, txtCatLastUpdate, txtInspectionCheckListLastUpdate;
    DatabaseHelper helper;
    ImageView imgInspectionChecklistDonwload;
    /**
     * This is the loading dialog shared by the checklist sync and every download chain; error
     * handlers reach it through getDialog. It stays null until the checklist icon,
     * validateSmartLogger, validateSpace or validateCat assigns it.
     */
    private Dialog mDialog;
    Context mContext;
    View view;
    View view1;
    Switch switchNotification, switchAutoSync;
    /**
     * strSmartLoggerDomain is the filter string that the request bodies send as "domain". Each
     * validate method clears and rebuilds it before starting its chain, so a chain uses whatever
     * filter was set last.
     */
    String strSmartLoggerDomain = "", strStartSycnTime;
    /**
     * offsetCat pages the two readings chains through the URL in steps of 10. offset is sent as
     * the "offset" body parameter and is advanced in steps of 80 by the category chain.
     */
    private int offsetCat = 0, offset = 0;
    /**
     * This list is rebuilt on each readings response, so it only ever holds the current page's
     * readings when it is batch-inserted.
     */
    ArrayList<SmartLoggerDetailsModel> listOfSmartloggerData;
    private SmartLoggerDetailsModel detailsModel;
    private SmartLoggerModel model;
    /**
     * updateLists and tempLists are recreated at the start of each readings request and passed to
     * validateSmartLoggerData for every asset while isUpdate is true.
     */
    private ArrayList<String> updateLists;
    private ArrayList<SmartLoggerDetailsModel> tempLists;
    /**
     * This holds the work request most recently built by scheduleBackgroundWork.
     */
    PeriodicWorkRequest request;
    /**
     * validateSmartLogger sets this to true when local smart logger data already exists. Each page
     * handler then calls validateSmartLoggerData per asset.
     */
    boolean isUpdate = false;
    /**
     * This is the unique work name used with enqueueUniquePeriodicWork. Cancelling goes by the
     * separate tag "WIFIJOB1" that the builder adds.
     */
    String tag = "mywork";
    /**
     * onAllChecklistResponse advances this by limitChecklist for each full page: 0, then 20, then
     * 40.
     */
    private int offsetChecklist = 0;
    private int limitChecklist = 20;
    SettingsFragmentAPICall apiCall;
    TelephonyManager telephonyManager;
    int networkDbm;
    SpaceDetailsModel spaceDetailsModel;
    /**
     * Filled from the "release_notes" argument. It stays "" when the fragment has no arguments,
     * and it is shown as the message of the release-notes dialog.
     */
    String strReleaseNotes = "";

    /**
     * Drives the checklist sync. Its first callback, onCreateWOResponse, passes control on to
     * apiCall.
     */
    InspectionChecklistFragmentAPICall inspectionSettingAPI;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.activity_settings, container, false);
        mContext = getContext();
        apiCall = new SettingsFragmentAPICall(this, mContext);
        apiCall = new SettingsFragmentAPICall(this, mContext);
        inspectionSettingAPI = new InspectionChecklistFragmentAPICall(this, mContext);

        initView();
        return view;
    }

    /**
     * Wires the views that need no per-start refresh, and sets each switch from its stored flag
     * before attaching the click listeners. The listeners react only to user taps, so these
     * setChecked calls send no tags and schedule no work.
     */
    private void initView() {
        if (getArguments() != null) {
            // Bundle.getString returns null when the key is absent. Fragments opened without
            // arguments keep the "" default instead.
            strReleaseNotes = getArguments().getString("release_notes");
        }

        // The database helper is created once per view. setLastUpdateValue and every download
        // chain go through it.
        helper = new DatabaseHelper(mContext);

        viewSmartLogger = (RelativeLayout) view.findViewById(R.id.view_download_smartlogger);
        viewSmartLogger.setOnClickListener(this);

        view_inspection_checklist = (RelativeLayout) view.findViewById(R.id.view_inspection_checklist);
        view1 = (View) view.findViewById(R.id.view1);

        ImageView imgBack = (ImageView) view.findViewById(R.id.img_helpdesk_back);
        // Back is delegated to the host activity. The null check covers taps that arrive after the
        // fragment has been detached.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        imgInspectionChecklistDonwload = (ImageView) view.findViewById(R.id.img_inspection_checklist_sync);
        // The sync icon, not its surrounding row, carries the checklist sync click. onClick
        // matches it by its own id.
        imgInspectionChecklistDonwload.setOnClickListener(this);

        layoutLanguage = view.findViewById(R.id.layout_language);
        layoutLanguage.setOnClickListener(this);

        switchNotification = (Switch) view.findViewById(R.id.switch_notification);
        layoutReleaseNotes = view.findViewById(R.id.layout_release_notes);
        layoutReleaseNotes.setOnClickListener(this);

        // The flag defaults to false when it has never been written, so the switch starts off on a
        // fresh install.
        boolean isNotifiSettings = ApplicationSettings.read(Utils.NOTIFICATION_SETTINGS_V2, false);
        if (isNotifiSettings) {
            switchNotification.setChecked(true);
        } else {
            switchNotification.setChecked(false);
        }

        switchNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On a Switch the checked state is already toggled when onClick runs, so
                // isChecked() here is the state the user just chose.
                if (switchNotification.isChecked()) {
                    JSONObject mainObject = new JSONObject();

                    try {
                        // The stored user name and id default to "" and 0 when absent, and those
                        // defaults are sent as tags unchanged.
                        String userName = ApplicationSettings.read(Utils.USERNAME, "");
                        int userId = ApplicationSettings.read(Utils.USERID, 0);
                        mainObject.put("user_id", userId);
                        mainObject.put("user_name", userName);
                        mainObject.put("build", "live");
                        mainObject.put("instance", "https://portal.example");
                        // Sends the user tags for push notifications
                        OneSignal.sendTags(mainObject, null);
                        // The flag is written inside the try, so a JSONException from put skips
                        // both sendTags and the write, and the stored flag stays false.
                        ApplicationSettings.write(Utils.NOTIFICATION_SETTINGS_V2, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Turning off sends the same four keys with empty values. The flag write and
                    // sendTags sit after the catch, so they run even if a put fails.
                    JSONObject mainObject = new JSONObject();
                    try {
                        String userName = "";
                        mainObject.put("user_id", userName);
                        mainObject.put("user_name", userName);
                        mainObject.put("build", "");
                        mainObject.put("instance", "");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ApplicationSettings.write(Utils.NOTIFICATION_SETTINGS_V2, false);
                    // Sends the cleared user tags for push notifications
                    OneSignal.sendTags(mainObject, null);
                }
            }
        });


        // The same pattern as notifications: the stored flag, default false, sets the switch
        // before its listener is attached.
        boolean isAutoSyncSettings = ApplicationSettings.read(Utils.AUTO_SYNC_SETTINGS_V2, false);
        switchAutoSync = (Switch) view.findViewById(R.id.switch_auto_sync);
        if (isAutoSyncSettings) {
            switchAutoSync.setChecked(true);
        } else {
            switchAutoSync.setChecked(false);
        }

        switchAutoSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning on stores the flag and enqueues the periodic sync. Turning off stores
                // false and cancels by the "WIFIJOB1" tag that scheduleBackgroundWork puts on the
                // request.
                if (switchAutoSync.isChecked()) {
                    ApplicationSettings.write(Utils.AUTO_SYNC_SETTINGS_V2, true);
                    scheduleWifiJob(SettingsActivity.this);
                } else {
                    ApplicationSettings.write(Utils.AUTO_SYNC_SETTINGS_V2, false);
                    WorkManager.getInstance().cancelAllWorkByTag("WIFIJOB1");
                }
            }
        });



        /////  For Dark Mode Settings

        LinearLayout layoutDarkMode = view.findViewById(R.id.layout_dark_mode);
        // The dark mode row is shown only when the host package name matches this one value,
        // compared without regard to case. For every other build the row is removed from layout.
        if (getActivity().getPackageName().equalsIgnoreCase("com.app.hsense.compass")) {
            layoutDarkMode.setVisibility(View.VISIBLE);
        } else {
            layoutDarkMode.setVisibility(View.GONE);
        }

        ImageView imgMode = view.findViewById(R.id.img_mode);
        SwitchCompat switchCompat = view.findViewById(R.id.switchCompat);

        // 2 stands for night mode
        if (AppCompatDelegate.getDefaultNightMode() == 2) {
            // In night mode the moon icon is shown and the switch is set checked. Otherwise only
            // the sun icon is set, and the switch keeps its layout default.
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_night_mode, imgMode);
            switchCompat.setChecked(true);
        } else {
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_sunlight, imgMode);
        }


        switchCompat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches store the choice through AppController and then open
                // DashboardActivity. Only the stored flag differs between them.
                Intent intent = null;

                if (switchCompat.isChecked()) {
                    AppController.getInstance().setIsNightModeEnabled(true);
                    intent = new Intent(mContext, DashboardActivity.class);
                } else {
                    AppController.getInstance().setIsNightModeEnabled(false);
                    intent = new Intent(mContext, DashboardActivity.class);
                }
                startActivity(intent);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setLastUpdateValue() {

        String readingLastUpdate = helper.getLastUpdatedValue();
        String spaceLastUpdate = helper.getLastupdateValueForSpace();
        String catLastUpdate = helper.getLastupdateValueForCat();

        String strReadingDate = "";
        // An empty stored value skips conversion and leaves strReadingDate as "".
        if (!readingLastUpdate.equalsIgnoreCase("")) {
            strReadingDate = Utils.convertUTCtoLocalTimeFormart(readingLastUpdate);
        }

        // Space and category times are converted without an empty check, unlike the smart logger
        // and checklist values.
        String strSpaceDate = Utils.convertUTCtoLocalTimeFormart(spaceLastUpdate);
        String strCatDate = Utils.convertUTCtoLocalTimeFormart(catLastUpdate);

        String strSmartLoggerDate = ApplicationSettings.read(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");

        if (!strSmartLoggerDate.equalsIgnoreCase("")) {
            strSmartLoggerDate = Utils.convertUTCtoLocalTimeFormart(strSmartLoggerDate);
        }

        String strInspectionChecklistDate = ApplicationSettings.read(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
        // The checklist label is written only once a sync time has been stored. Before the first
        // checklist sync it keeps its layout text.
        if (!strInspectionChecklistDate.equalsIgnoreCase("")) {
            strInspectionChecklistDate = Utils.convertUTCtoLocalTimeFormart(strInspectionChecklistDate);
            // The local time is reformatted by getConvertedDateFormat and prefixed with a fixed
            // English phrase, not a string resource.
            txtInspectionCheckListLastUpdate.setText("Last Sync from Server " + Utils.getConvertedDateFormat(strInspectionChecklistDate));

        }

        // Both labels use the localized last-update prefix followed by a space and the converted
        // time.
        txtSpaceLastUpdate.setText(mContext.getResources().getString(R.string.txt_last_update) + " " + strSpaceDate);
        txtCatLastUpdate.setText(mContext.getResources().getString(R.string.txt_last_update) + " " + strCatDate);

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_release_notes:
                // Passing 1 as isCancel hides the cancel button, leaving OK as the only way to
                // close the dialog.
                showReleaseNotesAlertDialog(mContext, "Release Notes", strReleaseNotes, 1);
                break;

            case R.id.view_download_smartlogger:
                // The smart logger row needs a connection. It opens DownloadActivity and finishes
                // the host activity, so Back from there does not return to this screen.
                if (Utils.isOnline(mContext)) {
                    Intent intent = new Intent(mContext, DownloadActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    String internetTitle = mContext.getResources().getString(R.string.internet_title);
                    com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
                }
                break;
            case R.id.img_inspection_checklist_sync:
                if (Utils.isOnline(mContext)) {
                    // The dialog is created and shown before the request. onChecklistResponse,
                    // onAllChecklistResponse or the failure path of onCreateWOResponse later
                    // dismisses it through mDialog.
                    mDialog = com.telvavan.utils.SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
                    mDialog.show();
                    inspectionSettingAPI.callUserTeamIdsAPI();
                } else {
                    String internetTitle = mContext.getResources().getString(R.string.internet_title);
                    com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
                }
                break;

            case R.id.view_spaces:
                // Spaces and categories open the same SettingsDownloadActivity. The
                // "isSettingsFrom" extra carries "space" or "cat".
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intWorkOrderBlock = new Intent(mContext, SettingsDownloadActivity.class);
                    intWorkOrderBlock.putExtra("isSettingsFrom", "space");
                    startActivity(intWorkOrderBlock);
                } else {
                    String internetTitle = mContext.getResources().getString(R.string.internet_title);
                    com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
                }
                break;
            case R.id.view_categories:
                if (Utils.isNetworkAvailable(mContext)) {
                    Intent intent = new Intent(mContext, SettingsDownloadActivity.class);
                    intent.putExtra("isSettingsFrom", "cat");
                    startActivity(intent);

                } else {
                    String internetTitle = mContext.getResources().getString(R.string.internet_title);
                    com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
                }
                break;
            case R.id.layout_cantact_us:
                // Contact-us opens the map screen with no connectivity check.
                Intent intentMap = new Intent(mContext, MapsActivity.class);
                startActivity(intentMap);
                break;
            case R.id.layout_language:
                showDialogForLanguageSelection();
                break;
        }
    }

    public void callSmartLoggerSpaceService() {
        // Downloads readings for the "ah" type category, ten items per page at offsetCat, and
        // stores the assets and readings locally. An empty page ends the run by stamping sync
        // times, so the next run asks only for items changed since then. For example, with 25
        // matching items the offsets run 0, 10, 20, 30, and the page at 30 is empty, which
        // triggers the stamp.
        if (Utils.isNetworkAvailable(mContext)) {
            updateLists = new ArrayList<>();
            tempLists = new ArrayList<>();
            String url = "";
            String lastUpdate = ApplicationSettings.read(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");

            // Without a stored last sync time the whole list is requested. Otherwise
            // last_update_on carries the stored value so that only later changes come back.
            if (lastUpdate.equalsIgnoreCase("")) {
                url = WebserviceEndpoints.READINGS_URL + "type_category=ah" + "&offset=" + offsetCat + "&limit=10";
            } else {
                String lastUpdateDate = ApplicationSettings.read(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
                url = WebserviceEndpoints.READINGS_URL + "type_category=ah" + "&offset=" + offsetCat + "&limit=10" + "&last_update_on=" + lastUpdateDate;
            }
            Log.i("SMARTLOOGER_URL", url);
            // The success and error listeners run on the main thread. Each page's listener either
            // schedules the next page or finishes the chain.
            StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {

                            try {

                                // The list is re-created per page, so the batch insert below only
                                // adds this page's readings.
                                listOfSmartloggerData = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(response);
                                // getJSONArray throws when "data" is missing. The JSONException is
                                // only logged, so the chain stops at that page.
                                JSONArray jArrData = jsonObject.getJSONArray("data");

                                // A missing maintenance_setting object leaves the flag false. The
                                // value is rewritten on every page, so the last page read decides
                                // what is stored.
                                JSONObject maintenanceSettings = jsonObject.optJSONObject("maintenance_setting");
                                boolean isSaveCalled = false;
                                if (maintenanceSettings != null) {
                                    isSaveCalled = maintenanceSettings.optBoolean("submit_globally_in_app");
                                }
                                Log.i("SMARTLOOGER_DATA", jArrData.toString());
                                ApplicationSettings.write(Utils.SMARTLOGGERSETTINGS, isSaveCalled);

                                int totalLength = jsonObject.optInt("length");
                                String strAssetName = "", strAssetID = "", equipmentSeq = "", strPath = "";
                                if (jArrData.length() > 0) {
                                    for (int i = 0; i < jArrData.length(); i++) {
                                        JSONObject responseObject = jArrData.optJSONObject(i);
                                        // Items with type_category "e" take id, name,
                                        // equipment_seq and the location name. Every other item
                                        // takes space_id, space_name, asset_seq and path_name.
                                        String typeCategory = responseObject.optString("type_category");
                                        if (typeCategory.equalsIgnoreCase("e")) {
                                            strAssetID = responseObject.getString("id");
                                            strAssetName = responseObject.getString("name");
                                            equipmentSeq = responseObject.getString("equipment_seq");
                                            JSONObject locationObject = responseObject.optJSONObject("location");
                                            strPath = locationObject.optString("name");
                                        } else {
                                            strAssetID = responseObject.getString("space_id");
                                            strAssetName = responseObject.getString("space_name");
                                            equipmentSeq = responseObject.getString("asset_seq");
                                            strPath = responseObject.optString("path_name");
                                        }
                                        // The asset header row is inserted before its readings are
                                        // parsed, one insert per item.
                                        model = new SmartLoggerModel(strAssetID, strAssetName, equipmentSeq, strPath, "");
                                        helper.insertSmartLoggerData(model);

                                        JSONArray readingsArray = responseObject.optJSONArray("readings");
                                        if (readingsArray.length() > 0) {
                                            for (int j = 0; j < readingsArray.length(); j++) {
                                                JSONObject readingObj = readingsArray.optJSONObject(j);
                                                int readingSequence = readingObj.optInt("sequence");
                                                String readingType = readingObj.optString("type");
                                                String readingID = readingObj.optString("id");
                                                String readingName = readingObj.optString("name");
                                                String readingDate = "", readingValue = "";
                                                // last_reading supplies the date and last value only
                                                // when it has at least one key. An empty object
                                                // leaves both as "".
                                                JSONObject readingDateObj = readingObj.optJSONObject("last_reading");
                                                if (readingDateObj.length() > 0) {
                                                    readingDate = readingDateObj.optString("date");
                                                    readingValue = readingDateObj.optString("last_value");
                                                }
                                                boolean isRequired = readingObj.optBoolean("validation_required");
                                                // optDouble yields NaN when a bound is absent, so an
                                                // unbounded reading carries NaN for its minimum or
                                                // maximum.
                                                double validationMin = readingObj.optDouble("validation_min");
                                                double validationMax = readingObj.optDouble("validation_max");
                                                String validationMsg = readingObj.optString("validation_error_msg");
                                                String dataType = readingObj.optString("data_type");
                                                boolean isRemark = readingObj.optBoolean("is_remark");
                                                Log.i("SMART_LOGGER", i + "-" + dataType + "-" + isRemark);
                                                // A String reading flagged as a remark is relabelled
                                                // "Remarks". The next check then no longer matches,
                                                // and its dataline ids stay "[]".
                                                if (isRemark && dataType.equalsIgnoreCase("String")) {
                                                    dataType = "Remarks";
                                                }
                                                String datalineIdsJsonArray = "[]";
                                                // Only plain String readings carry their
                                                // dataline_lines_ids, stored as JSON text.
                                                if (dataType.equalsIgnoreCase("String")) {
                                                    datalineIdsJsonArray = readingObj.optJSONArray("dataline_lines_ids").toString();
                                                }

                                                // The reading is tied to its asset by strAssetID.
                                                // The last two fields start as "" and false.
                                                SmartLoggerDetailsModel detailsModel = new SmartLoggerDetailsModel(readingSequence, strAssetID, readingType, readingID, readingName, readingDate, readingValue, "", isRequired, validationMin, validationMax, validationMsg, dataType, datalineIdsJsonArray,"",false);
                                                listOfSmartloggerData.add(detailsModel);

                                            }
                                        }

                                        // In update mode, stored data for this asset is checked
                                        // against the fresh lists before the page's readings are
                                        // inserted.
                                        if (isUpdate) {
                                            helper.validateSmartLoggerData(updateLists, strAssetID, tempLists);
                                        }

                                    }
                                    // The offset moves by the page size of 10 whether the page
                                    // held 10 items or fewer. The next request then asks past
                                    // them.
                                    offsetCat = offsetCat + 10;
                                    if (totalLength >= 10) {
                                        int totalPager = totalLength / 10;
                                        totalPager = (int) Math.ceil(totalPager);

                                    }
                                    Log.i("Smartlogger_PageInc", "" + offsetCat);

                                    // All readings of the page go in one batch insert. A page
                                    // whose items have no readings skips the call.
                                    if (listOfSmartloggerData.size() > 0) {
                                        helper.insertSmartLoggerDetails(listOfSmartloggerData);
                                    }
                                    // This queues a new request rather than recursing on the
                                    // stack. The next page runs when this listener returns and the
                                    // response arrives.
                                    callSmartLoggerSpaceService();

                                } else {
                                    // An empty page ends the chain. The database gets the current
                                    // UTC time as "yyyy-MM-dd HH:mm:ss", and the preference gets
                                    // GetLocalDatetoUTC, which later requests send as
                                    // last_update_on.
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    String currentDateTime = dateFormat.format(calendar.getTime());

                                    helper.updateLastUpdateValue(currentDateTime);
                                    String strCurrentTime = Utils.GetLocalDatetoUTC();
                                    ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, strCurrentTime);
                                    setLastUpdateValue();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            Log.d("Error", error.toString());
                            // On error the shared dialog is dismissed if showing and then hidden,
                            // the same sequence repeated on each exit below.
                            if (getDialog(SettingsActivity.this).isShowing()) {
                                getDialog(SettingsActivity.this).dismiss();
                            }
                            getDialog(SettingsActivity.this).hide();

                            try {
                                // Volley leaves networkResponse null when no HTTP response
                                // arrived, such as on a timeout. Then only the dialog handling
                                // runs.
                                NetworkResponse errorResponse = error.networkResponse;
                                if (errorResponse != null) {
                                    // The error body is read as UTF-8 JSON. A status_code of 404
                                    // inside it is handled like an empty page: both timestamps are
                                    // written, the labels refresh and offsetCat goes back to 0.
                                    String errorMessage = new String(errorResponse.data, "utf-8");
                                    JSONObject errorResponseObj = new JSONObject(errorMessage);
                                    int errorCode = errorResponseObj.optInt("status_code");
                                    if (errorCode == 404) {

                                        Calendar calendar = Calendar.getInstance();
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                        String currentDateTime = dateFormat.format(calendar.getTime());


                                        helper.updateLastUpdateValue(currentDateTime);
                                        String strCurrentTime = Utils.GetLocalDatetoUTC();
                                        ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, strCurrentTime);
                                        setLastUpdateValue();

                                        offsetCat = 0;
                                    }
                                }
                                if (getDialog(SettingsActivity.this).isShowing()) {
                                    getDialog(SettingsActivity.this).dismiss();
                                }
                                getDialog(SettingsActivity.this).hide();


                            } catch (UnsupportedEncodingException | JSONException u) {

                                if (getDialog(SettingsActivity.this).isShowing()) {
                                    getDialog(SettingsActivity.this).dismiss();
                                }
                                getDialog(SettingsActivity.this).hide();

                                u.printStackTrace();
                            }
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.equipment.location");
                    params.put("domain", strSmartLoggerDomain);
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("limit", "10");
                    params.put("offset", "" + offset);
                    params.put("order", "id ASC");
                    params.put("length", "True");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    // Headers are built fresh for each request from APIHeaderData.
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };

            // The request gets a 30-second timeout. With a maximum retry count of -1,
            // DefaultRetryPolicy has no attempt left after the first failure, so a timeout goes
            // straight to the error listener.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add it to the RequestQueue
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            // Without a network the dialog is closed and the standard no-internet alert is shown.
            // No request is queued and the offsets stay as they are.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String internetTitle = mContext.getResources().getString(R.string.internet_title);
            com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
        }

    }

    public void callSmartLoggerService() {
        // This is the first stage of the smart logger download. It pages type_category "e"
        // readings ten at a time at offsetCat and parses them exactly as
        // callSmartLoggerSpaceService does. An empty page does not stamp times; it resets
        // offsetCat to 0 and starts the space chain, which performs the final stamp. Example: with
        // 12 equipment items the offsets run 0, 10, 20, then the space chain starts at 0.
        if (Utils.isNetworkAvailable(mContext)) {
            updateLists = new ArrayList<>();
            tempLists = new ArrayList<>();
            String url = "";
            String lastUpdate = ApplicationSettings.read(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");

            // The same full or incremental choice as the space chain, keyed on the same stored
            // sync time, so both stages use the same cutoff.
            if (lastUpdate.equalsIgnoreCase("")) {
                url = WebserviceEndpoints.READINGS_URL + "type_category=e" + "&offset=" + offsetCat + "&limit=10";
            } else {
                String lastUpdateDate = ApplicationSettings.read(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
                url = WebserviceEndpoints.READINGS_URL + "type_category=e" + "&offset=" + offsetCat + "&limit=10" + "&last_update_on=" + lastUpdateDate;
            }
            Log.i("SMARTLOOGER_URL", url);
            StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {

                            try {

                                listOfSmartloggerData = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jArrData = jsonObject.getJSONArray("data");

                                JSONObject maintenanceSettings = jsonObject.optJSONObject("maintenance_setting");
                                boolean isSaveCalled = false;
                                if (maintenanceSettings != null) {
                                    isSaveCalled = maintenanceSettings.optBoolean("submit_globally_in_app");
                                }
                                Log.i("SMARTLOOGER_DATA", jArrData.toString());
                                // The submit_globally_in_app flag is saved on every page, so the
                                // space chain later overwrites it with its own last page's value.
                                ApplicationSettings.write(Utils.SMARTLOGGERSETTINGS, isSaveCalled);

                                int totalLength = jsonObject.optInt("length");
                                String strAssetName = "", strAssetID = "", equipmentSeq = "", strPath = "";
                                if (jArrData.length() > 0) {
                                    for (int i = 0; i < jArrData.length(); i++) {
                                        JSONObject responseObject = jArrData.optJSONObject(i);
                                        String typeCategory = responseObject.optString("type_category");
                                        if (typeCategory.equalsIgnoreCase("e")) {
                                            strAssetID = responseObject.getString("id");
                                            strAssetName = responseObject.getString("name");
                                            equipmentSeq = responseObject.getString("equipment_seq");
                                            JSONObject locationObject = responseObject.optJSONObject("location");
                                            strPath = locationObject.optString("name");
                                        } else {
                                            strAssetID = responseObject.getString("space_id");
                                            strAssetName = responseObject.getString("space_name");
                                            equipmentSeq = responseObject.getString("asset_seq");
                                            strPath = responseObject.optString("path_name");
                                        }
                                        model = new SmartLoggerModel(strAssetID, strAssetName, equipmentSeq, strPath, "");
                                        helper.insertSmartLoggerData(model);

                                        JSONArray readingsArray = responseObject.optJSONArray("readings");
                                        if (readingsArray.length() > 0) {
                                            for (int j = 0; j < readingsArray.length(); j++) {
                                                JSONObject readingObj = readingsArray.optJSONObject(j);
                                                int readingSequence = readingObj.optInt("sequence");
                                                String readingType = readingObj.optString("type");
                                                String readingID = readingObj.optString("id");
                                                String readingName = readingObj.optString("name");
                                                String readingDate = "", readingValue = "";
                                                JSONObject readingDateObj = readingObj.optJSONObject("last_reading");
                                                if (readingDateObj.length() > 0) {
                                                    readingDate = readingDateObj.optString("date");
                                                    readingValue = readingDateObj.optString("last_value");
                                                }
                                                boolean isRequired = readingObj.optBoolean("validation_required");
                                                double validationMin = readingObj.optDouble("validation_min");
                                                double validationMax = readingObj.optDouble("validation_max");
                                                String validationMsg = readingObj.optString("validation_error_msg");
                                                String dataType = readingObj.optString("data_type");
                                                boolean isRemark = readingObj.optBoolean("is_remark");
                                                Log.i("SMART_LOGGER", i + "-" + dataType + "-" + isRemark);
                                                if (isRemark && dataType.equalsIgnoreCase("String")) {
                                                    dataType = "Remarks";
                                                }
                                                String datalineIdsJsonArray = "[]";
                                                if (dataType.equalsIgnoreCase("String")) {
                                                    datalineIdsJsonArray = readingObj.optJSONArray("dataline_lines_ids").toString();
                                                }

                                                SmartLoggerDetailsModel detailsModel = new SmartLoggerDetailsModel(readingSequence, strAssetID, readingType, readingID, readingName, readingDate, readingValue, "", isRequired, validationMin, validationMax, validationMsg, dataType, datalineIdsJsonArray,"",false);
                                                listOfSmartloggerData.add(detailsModel);

                                            }
                                        }

                                        if (isUpdate) {
                                            helper.validateSmartLoggerData(updateLists, strAssetID, tempLists);
                                        }

                                    }
                                    // The step matches limit=10 in the URL, so no item is skipped
                                    // or repeated between pages.
                                    offsetCat = offsetCat + 10;
                                    if (totalLength >= 10) {
                                        int totalPager = totalLength / 10;
                                        totalPager = (int) Math.ceil(totalPager);

                                    }
                                    Log.i("Smartlogger_PageInc", "" + offsetCat);

                                    if (listOfSmartloggerData.size() > 0) {
                                        helper.insertSmartLoggerDetails(listOfSmartloggerData);
                                    }
                                    // This queues the next equipment page. The chain keeps going
                                    // until the server returns an empty data array or an error.
                                    callSmartLoggerService();

                                } else {
                                    // Resetting here makes the space chain start from its own
                                    // first page and not inherit the equipment offset.
                                    offsetCat = 0;
                                    callSmartLoggerSpaceService();

                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            Log.d("Error", error.toString());

                            try {
                                NetworkResponse errorResponse = error.networkResponse;
                                if (errorResponse != null) {
                                    String errorMessage = new String(errorResponse.data, "utf-8");
                                    JSONObject errorResponseObj = new JSONObject(errorMessage);
                                    int errorCode = errorResponseObj.optInt("status_code");
                                    // Errors other than 404 end the chain and close the dialog.
                                    if (errorCode == 404) {

                                        // A 404 body hands over to the space chain like an empty
                                        // page. The early return keeps the dialog open while that
                                        // chain runs.
                                        offsetCat = 0;
                                        callSmartLoggerSpaceService();
                                        return;
                                    }
                                }
                                // For other failures the dialog is dismissed and the chain stops,
                                // leaving offsetCat at the page that failed.
                                if (getDialog(SettingsActivity.this).isShowing()) {
                                    getDialog(SettingsActivity.this).dismiss();
                                }


                            } catch (UnsupportedEncodingException | JSONException u) {

                                if (getDialog(SettingsActivity.this).isShowing()) {
                                    getDialog(SettingsActivity.this).dismiss();
                                }
                                getDialog(SettingsActivity.this).hide();

                                u.printStackTrace();
                            }
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.equipment.location");
                    params.put("domain", strSmartLoggerDomain);
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                    params.put("limit", "10");
                    params.put("offset", "" + offset);
                    params.put("order", "id ASC");
                    params.put("length", "True");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };

            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add it to the RequestQueue
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String internetTitle = mContext.getResources().getString(R.string.internet_title);
            com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
        }

    }

    private void validateSmartLogger() {
        // Prepares and starts the two-stage smart logger download. It appends a start-time line to
        // the sync info file, chooses the domain filter, shows the loading dialog and queues the
        // first equipment page.
        strStartSycnTime = Utils.getCurrentDateTime();
        String strSycnData = "\n SmartL Logger Start Time " + strStartSycnTime + "\n";
        Utils.writeFileOnSync("gofmpro_sync_info.txt", strSycnData, mContext);

        offset = 0;
        strSmartLoggerDomain = "";
        // Local smart logger data switches the run to update mode. The domain then adds a
        // write_date condition using the stored last-update value on top of the gauge/meter
        // condition used for a full download.
        String strWriteDate = helper.getLastUpdatedValue();
        String strSmartLoggerDate = helper.getSmartLoggerLastValue();
        if (!strSmartLoggerDate.equalsIgnoreCase("")) {
            isUpdate = true;
            strSmartLoggerDomain = "[\"&\",[\"write_date\",\">\",\"" + strWriteDate + "\"]," + "\"|\",[\"gauge_lines_ids\",\"!=\",false],[\"meter_lines_ids\",\"!=\",false]]";

        } else {
            isUpdate = false;
            strSmartLoggerDomain = "[\"|\",[\"gauge_lines_ids\",\"!=\",false],[\"meter_lines_ids\",\"!=\",false]]";
        }

        // The dialog must be assigned before the chain starts, because the chain's error paths
        // dismiss whatever mDialog holds.
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.str_laoding_smart_logger) + " " + mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        callSmartLoggerService();

    }

    private void validateSpace() {
        // Prepares a space download. It resets the body offset, builds a write_date filter from
        // the space last-update value, shows the dialog and sends the first request.
        offset = 0;
        strSmartLoggerDomain = "";
        strSmartLoggerDomain = RequestParamsBuilder.buildDomain("[[\"write_date\",\">\",\"", helper.getLastupdateValueForSpace(), "\"]]");
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.str_laoding_spaces) + " " + mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        callSpaceService();
    }

    private void validateCat() {
        // Prepares the category download the same way as validateSpace. It starts at offset 0,
        // filters on the stored category last-update value and runs subCatAndCatApiCall under a
        // loading dialog.
        offset = 0;


        strSmartLoggerDomain = "";
        strSmartLoggerDomain = RequestParamsBuilder.buildDomain("[[\"write_date\",\">\",\"", helper.getLastupdateValueForCat(), "\"]]");
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.str_laoding_catsub) + " " + mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        subCatAndCatApiCall();

    }



    public void callSpaceService() {
        // Posts a space query with the current domain and offset, then parses the reply with the
        // same data/readings layout as the readings chains. A non-empty page continues with
        // callSmartLoggerService and an empty page with callSmartLoggerSpaceService, both paging
        // from offsetCat.
        if (Utils.isNetworkAvailable(mContext)) {


            String url = WebserviceEndpoints.MYORDERS_URL;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                listOfSmartloggerData = new ArrayList<>();
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jArrData = jsonObject.getJSONArray("data");

                                JSONObject maintenanceSettings = jsonObject.optJSONObject("maintenance_setting");
                                boolean isSaveCalled = false;
                                if (maintenanceSettings != null) {
                                    isSaveCalled = maintenanceSettings.optBoolean("submit_globally_in_app");
                                }
                                Log.i("SMARTLOOGER_DATA", jArrData.toString());
                                ApplicationSettings.write(Utils.SMARTLOGGERSETTINGS, isSaveCalled);

                                int totalLength = jsonObject.optInt("length");
                                String strAssetName = "", strAssetID = "", equipmentSeq = "", strPath = "";
                                if (jArrData.length() > 0) {
                                    for (int i = 0; i < jArrData.length(); i++) {
                                        JSONObject responseObject = jArrData.optJSONObject(i);
                                        String typeCategory = responseObject.optString("type_category");
                                        // Only equipment items ("e") carry customer_reference.
                                        // Space items pass "" to the six-argument
                                        // SmartLoggerModel.
                                        String customerReference = "";
                                        if (typeCategory.equalsIgnoreCase("e")) {
                                            strAssetID = responseObject.getString("id");
                                            strAssetName = responseObject.getString("name");
                                            equipmentSeq = responseObject.getString("equipment_seq");
                                            JSONObject locationObject = responseObject.optJSONObject("location");
                                            strPath = locationObject.optString("name");
                                            customerReference = responseObject.optString("customer_reference");

                                        } else {
                                            strAssetID = responseObject.getString("space_id");
                                            strAssetName = responseObject.getString("space_name");
                                            equipmentSeq = responseObject.getString("asset_seq");
                                            strPath = responseObject.optString("path_name");

                                        }

                                        model = new SmartLoggerModel(strAssetID, strAssetName, equipmentSeq, strPath, "", customerReference);
                                        helper.insertSmartLoggerData(model);

                                        JSONArray readingsArray = responseObject.optJSONArray("readings");
                                        if (readingsArray.length() > 0) {
                                            for (int j = 0; j < readingsArray.length(); j++) {
                                                JSONObject readingObj = readingsArray.optJSONObject(j);
                                                int readingSequence = readingObj.optInt("sequence");
                                                String readingType = readingObj.optString("type");
                                                String readingID = readingObj.optString("id");
                                                String readingName = readingObj.optString("name");
                                                String readingDate = "", readingValue = "";
                                                JSONObject readingDateObj = readingObj.optJSONObject("last_reading");
                                                if (readingDateObj.length() > 0) {
                                                    readingDate = readingDateObj.optString("date");
                                                    readingValue = readingDateObj.optString("last_value");
                                                }
                                                boolean isRequired = readingObj.optBoolean("validation_required");
                                                double validationMin = readingObj.optDouble("validation_min");
                                                double validationMax = readingObj.optDouble("validation_max");
                                                String validationMsg = readingObj.optString("validation_error_msg");
                                                String dataType = readingObj.optString("data_type");
                                                boolean isRemark = readingObj.optBoolean("is_remark");
                                                Log.i("SMART_LOGGER", i + "-" + dataType + "-" + isRemark);
                                                if (isRemark && dataType.equalsIgnoreCase("String")) {
                                                    dataType = "Remarks";
                                                }
                                                String datalineIdsJsonArray = "[]";
                                                if (dataType.equalsIgnoreCase("String")) {
                                                    datalineIdsJsonArray = readingObj.optJSONArray("dataline_lines_ids").toString();
                                                }
                                                SmartLoggerDetailsModel detailsModel = new SmartLoggerDetailsModel(readingSequence, strAssetID, readingType, readingID, readingName, readingDate, readingValue, "", isRequired, validationMin, validationMax, validationMsg, dataType, datalineIdsJsonArray,"",false);
                                                listOfSmartloggerData.add(detailsModel);

                                            }
                                        }

                                        if (isUpdate) {
                                            helper.validateSmartLoggerData(updateLists, strAssetID, tempLists);
                                        }

                                    }
                                    offsetCat = offsetCat + 10;
                                    if (totalLength >= 10) {
                                        int totalPager = totalLength / 10;
                                        totalPager = (int) Math.ceil(totalPager);

                                    }
                                    Log.i("Smartlogger_PageInc", "" + offsetCat);

                                    if (listOfSmartloggerData.size() > 0) {
                                        helper.insertSmartLoggerDetails(listOfSmartloggerData);
                                    }
                                    callSmartLoggerService();

                                } else {
                                    offsetCat = 0;
                                    callSmartLoggerSpaceService();

                                }


                            } catch (JSONException e) {
                                // A parse failure closes the dialog directly, which needs mDialog
                                // to have been set by validateSpace.
                                mDialog.dismiss();
                                e.printStackTrace();

                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            mDialog.dismiss();
                            Log.d("Error", error.toString());

                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.equipment.location");
                    params.put("domain", strSmartLoggerDomain);
                    params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\"]");
                    params.put("limit", "80");
                    params.put("offset", "" + offset);
                    params.put("order", "id ASC");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };

            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add it to the RequestQueue
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            // Offline, the dialog is dismissed before the alert, so validateSpace must have
            // assigned mDialog first.
            mDialog.dismiss();
            String internetTitle = mContext.getResources().getString(R.string.internet_title);
            com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
        }

    }

    public void subCatAndCatApiCall() {
        // Downloads ticket subcategories 80 at a time at offset and inserts each one locally, then
        // requests the next page. An empty reply array closes the dialog, stamps the category sync
        // time, refreshes the labels and shows a toast. Example: with 170 rows the offsets run 0,
        // 80, 160, 240; the page at 160 holds 10 rows and the page at 240 is empty, which ends the
        // run.
        if (Utils.isNetworkAvailable(mContext)) {

            String url = WebserviceEndpoints.MYORDERS_URL;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {

                                // This reply is a top-level JSON array, not the data wrapper used
                                // by the readings calls. A non-array body throws and is only
                                // logged.
                                JSONArray jResponseArray = new JSONArray(response);
                                if (jResponseArray.length() > 0) {
                                    String strParentCategoryId, strCategoryName;

                                    String id, name, priority, sla_timer;
                                    for (int i = 0; i < jResponseArray.length(); i++) {
                                        // Each item's "parent_category_id" is read as a pair:
                                        // index 0 is the parent id and index 1 the parent name;
                                        // false (no parent) gives empty strings.
                                        JSONArray arrParentCat = jResponseArray.getJSONObject(i).optJSONArray("parent_category_id");
                                        strParentCategoryId = arrParentCat != null ? String.valueOf(arrParentCat.get(0)) : "";
                                        strCategoryName = arrParentCat != null ? String.valueOf(arrParentCat.get(1)) : "";
                                        // Each field falls back to "" when absent, because
                                        // optString is used for all of them.
                                        id = jResponseArray.optJSONObject(i).optString("id");
                                        name = jResponseArray.optJSONObject(i).optString("name");
                                        priority = jResponseArray.optJSONObject(i).optString("priority");
                                        sla_timer = jResponseArray.optJSONObject(i).optString("sla_timer");
                                        ReportModel subCategoryModel = new ReportModel(strParentCategoryId, strCategoryName, id, name, priority, sla_timer);
                                        helper.insertCategoryAndSubcategory(subCategoryModel);

                                    }

                                    // The offset grows by the page limit of 80 that is sent in the
                                    // body.
                                    offset = offset + 80;
                                    subCatAndCatApiCall();

                                } else {
                                    if (getDialog(SettingsActivity.this).isShowing()) {
                                        getDialog(SettingsActivity.this).dismiss();
                                    }
                                    // The category stamp is UTC in "yyyy-MM-dd HH:mm:ss", the same
                                    // format validateCat later reads back through
                                    // getLastupdateValueForCat for its write_date filter.
                                    Calendar calendar = Calendar.getInstance();
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    String currentDateTime = dateFormat.format(calendar.getTime());

                                    helper.updateCatLastUpdateValue(currentDateTime);
                                    setLastUpdateValue();
                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_download), Toast.LENGTH_LONG).show();

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // error
                    getDialog(SettingsActivity.this).dismiss();
                    Log.d("Error", error.toString());

                }
            }
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "website.support.ticket.subcategory");
                    params.put("domain", strSmartLoggerDomain);
                    params.put("fields", "[\"parent_category_id\",\"name\",\"priority\",\"sla_timer\"]");
                    params.put("limit", "80");
                    params.put("offset", "" + offset);
                    // Ordering by parent category keeps subcategories of one parent together
                    // across pages.
                    params.put("order", "parent_category_id ASC");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = APIHeaderData.constructHeaderData();
                    return headers;
                }
            };

            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // add it to the RequestQueue
            AppController.getInstance().addToRequestQueue(postRequest);
        } else {
            String internetTitle = mContext.getResources().getString(R.string.internet_title);
            com.telvavan.utils.SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, internetTitle, 1);
        }


    }

    public void showDialogForLanguageSelection() {

        final LanguageDialogFragment dialog = LanguageDialogFragment.newInstance();
        dialog.show(getChildFragmentManager(), "ActionBottomDialog");

    }

    @Override
    public void onItemClickLanguage(BlockModel item) {

        try {

            // Item ids map 1 to "en", 2 to "de" and 3 to "es".
            if (item.getId() == 1) {

                setNewLocale(mContext, "en");
                ApplicationSettings.write(Utils.SELECTLANGUAGE, "en");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lang", "es_ES");
                ApplicationSettings.write(Utils.SELECTLANGUAGECONTEXT, jsonObject.toString());


            } else if (item.getId() == 2) {

                setNewLocale(mContext, "de");
                ApplicationSettings.write(Utils.SELECTLANGUAGE, "de");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lang", "de_DE");
                ApplicationSettings.write(Utils.SELECTLANGUAGECONTEXT, jsonObject.toString());


            } else if (item.getId() == 3) {

                setNewLocale(mContext, "es");
                ApplicationSettings.write(Utils.SELECTLANGUAGE, "es");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("lang", "es_ES");
                ApplicationSettings.write(Utils.SELECTLANGUAGECONTEXT, jsonObject.toString());
            }

            // recreate destroys and rebuilds the host activity, so its views are inflated again
            // under the new locale.
            getActivity().recreate();

        } catch (Exception e) {
            // Any failure in the branches, including JSONException from put, is logged and the
            // recreate is skipped.
            Log.d("Error", e.getMessage());
        }


    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog only informs the user. The rest of onStart runs either way.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }

        viewSpaces = (RelativeLayout) view.findViewById(R.id.view_spaces);
        viewSpaces.setOnClickListener(this);

        viewCat = (RelativeLayout) view.findViewById(R.id.view_categories);
        viewCat.setOnClickListener(this);

        viewContactUs = (RelativeLayout) view.findViewById(R.id.layout_cantact_us);
        viewContactUs.setOnClickListener(this);

        txtSmartLoggerLastUpdate = (TextView) view.findViewById(R.id.txt_smartlogger_lastupdate);

        txtInspectionCheckListLastUpdate = (TextView) view.findViewById(R.id.txt_inspection_last_update);

        txtSpaceLastUpdate = (TextView) view.findViewById(R.id.txt_spaces_lastupdate);
        txtCatLastUpdate = (TextView) view.findViewById(R.id.txt_cat_lastupdate);

        setLastUpdateValue();

    }

    @Override
    public void onCreateWOResponse(boolean success) {

        try {
            String str_group_tags = ApplicationSettings.read("global_search_team_ids", "");
            // If the stored value is not JSON array text, including when it was never written,
            // parsing throws. The user then sees the no-teams toast and the dialog is closed,
            // ending the sync.
            JSONArray json_global_team_array = new JSONArray(str_group_tags);
            apiCall.callScheduledPPMLists(json_global_team_array);
        } catch (JSONException e) {
            Toast.makeText(mContext, "There are no teams assigned to you. Please contact your admin.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog.hide();
        }

    }

    @Override
    public void onInspectionSchedulerdResponse(String response) {

    }

    @Override
    public void onInspectionDashboardResponse(String response) {

    }

    @Override
    public void onInspectionTeamResponse(String response) {

    }

    @Override
    public void onChecklistResponse(boolean isAllChecklistAvailable) {
        if (isAllChecklistAvailable) {
            String strCurrentTime = Utils.GetLocalDatetoUTC();
            ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, strCurrentTime);
            setLastUpdateValue();
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog.hide();


        }
    }

    @Override
    public void onAllChecklistResponse(boolean isAllChecklistAvailable) {
        if (isAllChecklistAvailable) {
            offsetChecklist += limitChecklist;

        } else {
            String strCurrentTime = Utils.GetLocalDatetoUTC();
            ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, strCurrentTime);
            setLastUpdateValue();
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog.hide();
        }
    }

    @Override
    public void onInspectionChecklistStatus(boolean isSavedSuccess, String jsonArray) {
        // Continues the chain with the status call whatever isSavedSuccess reports.
        apiCall.callStatusAPICall();

    }

    @Override
    public void onInspectionScheduledStatus(boolean isSavedSuccess, String jsonArray) {
        // Continues the chain with the checklist call whatever isSavedSuccess reports.
        apiCall.callChecklistAPI();

    }

    @Override
    public void onInspectionChecklistLogStatus(boolean isSavedSuccess, String jsonArray) {

    }

    /**
     * The parameter shadows the mContext field. The locale is applied to the context passed in
     * before DashboardActivity is started from this fragment.
     */
    private void setNewLocale(Context mContext, String language) {
        LocaleManager.setNewLocale(mContext, language);
        Intent intent = new Intent(mContext, DashboardActivity.class);
        startActivity(intent);
    }

    private void scheduleBackgroundWork() {
        // PERIODIC_TIME is read in minutes and defaults to 0. WorkManager raises periodic
        // intervals below its 15-minute minimum to 15 minutes, so the default gives a 15-minute
        // period.
        int refreshTimeTimePeriod = ApplicationSettings.read(Utils.PERIODIC_TIME, 0);
        PeriodicWorkRequest.Builder simpleRequestBuilder = new PeriodicWorkRequest.Builder(SyncOfflineWorker.class, refreshTimeTimePeriod, TimeUnit.MINUTES);
        // "WIFIJOB1" is the tag that the auto-sync switch cancels by. The unique name used below
        // is the separate field tag.
        simpleRequestBuilder.addTag("WIFIJOB1");
        request = simpleRequestBuilder.build();
        NetworkType requiresStorageNotLow = NetworkType.NOT_REQUIRED;
        ContentUriTriggers contentUriTriggers = new ContentUriTriggers();
        NetworkType networkType = NetworkType.CONNECTED;
        Constraints myConstraints = new Constraints();
        myConstraints.setRequiredNetworkType(NetworkType.NOT_REQUIRED);
        myConstraints.setTriggerContentUpdateDelay(-1L);
        myConstraints.setTriggerMaxContentDelay(-1L);
        myConstraints.setContentUriTriggers(new ContentUriTriggers());
        myConstraints.setRequiresCharging(true);
        int sdkInt = Build.VERSION.SDK_INT;
        // The device-idle requirement is set only on API 23 and later, since sdkInt >= 23 is false
        // on older releases.
        myConstraints.setRequiresDeviceIdle(sdkInt >= 23);
        myConstraints.setRequiredNetworkType(networkType);
        myConstraints.setRequiresBatteryNotLow(true);
        myConstraints.setRequiresStorageNotLow(false);
        // Content URI trigger settings are applied only on API 24 and later, the level that
        // supports content triggers for jobs.
        if (sdkInt >= 24) {
            myConstraints.setContentUriTriggers(contentUriTriggers);
            myConstraints.setTriggerContentUpdateDelay(-1L);
            myConstraints.setTriggerMaxContentDelay(-1L);
        }
        // The constraints are set on the builder after the request has been built
        simpleRequestBuilder.setConstraints(myConstraints);

        // With KEEP, an existing unfinished work item under this name is kept and the new request
        // is dropped. After the switch cancels by tag, the cancelled work counts as finished, so
        // turning the switch on again enqueues fresh work.
        WorkManager.getInstance().enqueueUniquePeriodicWork(tag, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /**
     * This static entry point is used by the auto-sync listener to start scheduling on a given
     * fragment instance.
     */
    public static void scheduleWifiJob(SettingsActivity verticalHome) {
        verticalHome.scheduleBackgroundWork();
    }

    /**
     * The static accessors below expose this fragment's paging offsets, current model, dialog and
     * update lists to other classes by instance. They return live references, so writes through
     * them change this fragment's state.
     */
    public static int getOffsetCat(SettingsActivity verticalHome) {
        return verticalHome.offsetCat;
    }

    public static SmartLoggerModel getModel(SettingsActivity verticalHome) {
        return verticalHome.model;
    }

    public static void setOffsetCat(SettingsActivity verticalHome, int i) {
        verticalHome.offsetCat = i;
    }

    public static int getOffset(SettingsActivity verticalHome) {
        return verticalHome.offset;
    }

    public static void setOffset(SettingsActivity verticalHome, int i) {
        verticalHome.offset = i;
    }

    /**
     * Returns whatever dialog was assigned last, or null before any loading dialog was created.
     */
    public static Dialog getDialog(SettingsActivity context) {
        return context.mDialog;
    }

    public static ArrayList getUpdateLists(SettingsActivity verticalHome) {
        return verticalHome.updateLists;
    }

    public static ArrayList getTempLists(SettingsActivity verticalHome) {
        return verticalHome.tempLists;
    }


    public static void setModel(SettingsActivity settingsActivity, SmartLoggerModel smartLoggerModel) {
        settingsActivity.model = smartLoggerModel;

    }


    /**
     * Refreshes the sync labels from outside. It has the same precondition as setLastUpdateValue:
     * onStart must already have found the labels.
     */
    public static void refreshLastUpdateText(SettingsActivity settingsActivity) {
        settingsActivity.setLastUpdateValue();

    }


    @SuppressLint("ResourceAsColor")
    public void showReleaseNotesAlertDialog(final Context context, String title, String msg,
                                                 int isCancel) {


        try {
            final Dialog alertDialog;
            Button btnOk, btnCancel;
            alertDialog = new Dialog(context);

            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_release_notes_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            // The window attributes are copied, resized to full width and content height, and
            // applied after show(), once the dialog's window exists.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView txtTitle = alertDialog.findViewById(R.id.textViewATitle);
            txtTitle.setText(title);

            TextView txtMsg =  alertDialog.findViewById(R.id.textViewAMessage);
            txtMsg.setText(msg);

            btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnCancel = alertDialog.findViewById(R.id.button_cancel);
            // The cancel button's text is replaced with the localized "no" string, whether or not
            // the button is visible.
            btnCancel.setText(context.getResources().getString(R.string.msg_no));

            if (isCancel == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }

            btnOk.setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            // Back presses and outside touches no longer close the dialog, so only the buttons can
            // dismiss it.
            alertDialog.setCancelable(false);

            alertDialog.show();

        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building the dialog triggers a garbage collection request.
            // Other exceptions are dropped without a log, and no dialog is shown.
            System.gc();

        }
    }
}
