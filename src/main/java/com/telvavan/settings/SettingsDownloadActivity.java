/*
 * This activity shows the signed-in user's name, company and logo, then downloads smart logger
 * asset records into the local database and opens the dashboard. onMAMCreate builds a write_date
 * filter from the stored space update time and prepares a connectivity receiver, which onMAMResume
 * registers. When the receiver's callback finds the network available, it runs callSpaceService,
 * which stores each returned asset, shows progress, records the current UTC time and moves on.
 * subCatAndCatApiCall pages through ticket subcategories ten at a time by calling itself after
 * each non-empty page, and stores its own update time when a page comes back empty. The fields
 * strSmartLoggerDomain, offsetCat, pageIncrement and length carry state between requests, and the
 * static helpers read and write them on a given instance.
 */
package com.telvavan.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ReportModel;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.internetdetect.ConnectionReceiver;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;

public class SettingsDownloadActivity extends BaseActivity {
    /**
     * Made visible when callSpaceService starts and hidden again once a non-empty asset response
     * has been stored.
     */
    ProgressBar barSmartLogger;
    SpaceDetailsModel spaceDetailsModel;
    Context mContext;
    /**
     * Hidden in onMAMCreate, but both download paths still write their percentage into it.
     */
    ProgressBar barDownload;
    TextView txtViewPer;
    TextView txtUsername, txtCompanyName, txtDownloadMsg;
    /**
     * Read from settings with a default of 0 when no company id is stored.
     */
    int mCurrentCompanyId;
    private ImageView imgLogo;
    /**
     * Total record count from the latest subcategory response, used to work out the number of
     * pages; reset to 0 when paging ends.
     */
    int length;
    /**
     * Sent as the offset parameter of the asset request; every assignment in this class sets it to
     * 0.
     */
    private int offset = 0;
    /**
     * Offset for the next subcategory page, advanced by the page size of 10 after each page, and
     * after each asset in callSpaceService.
     */
    private int offsetCat = 0;
    ConnectionReceiver receiver;
    IntentFilter intentFilter;
    DatabaseHelper helper;
    /**
     * Filter string shared by both requests, so whichever of onMAMCreate, validateCat or
     * validateSpace ran last decides what the next request filters on.
     */
    String strSmartLoggerDomain = "";
    /**
     * One-based number of the page being reported, turned into a percentage of the total page
     * count.
     */
    int pageIncrement = 1;
    /**
     * Holds the last asset model built in callSpaceService and is reachable from outside through
     * getModel and setModel.
     */
    private SmartLoggerModel model;
    /**
     * getStringExtra gives null when the starting intent has no "isSettingsFrom" extra.
     */
    String strSettingsFrom;
    /**
     * Both lists are created empty at the start of each callSpaceService call and are handed to
     * validateSmartLoggerData only while isUpdate is true.
     */
    private ArrayList<String> updateLists;
    private ArrayList<SmartLoggerDetailsModel> tempLists;
    boolean isUpdate = false;

    @SuppressLint("SetTextI18n")
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        mContext = this;
        helper = new DatabaseHelper(mContext);
        // Kept for later reads and not used for any branch in this class.
        strSettingsFrom = getIntent().getStringExtra("isSettingsFrom");
        barDownload = findViewById(R.id.bar_value);

        // The hidden bar is the percentage bar; the separate smart logger bar shows activity
        // during the asset download.
        barDownload.setVisibility(View.GONE);
        barSmartLogger = findViewById(R.id.bar_smartlogger);
        txtViewPer = findViewById(R.id.txt_view_per);
        txtUsername = findViewById(R.id.txt_download_username);
        txtCompanyName = findViewById(R.id.txt_download_companyname);
        txtDownloadMsg = findViewById(R.id.txt_download_msg);

        txtUsername.setText("Hi " + ApplicationSettings.read(Utils.USERNAME, ""));
        txtCompanyName.setText(mContext.getResources().getString(R.string.txt_welcome) + " to " + ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));

        // A missing company id reads as 0.
        mCurrentCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);

        offset = 0;
        strSmartLoggerDomain = "";
        // The space last-update value chooses the filter: a stored value T gives
        // [["write_date",">","T"]], and an empty value gives "[]", which sends no write_date
        // condition, so the whole set is requested.
        String lastUpdateVal = helper.getLastupdateValueForSpace();
        if (!(lastUpdateVal.equalsIgnoreCase(""))) {
            strSmartLoggerDomain = RequestParamsBuilder.concat("[[\"write_date\",\">\"," +
                    "\"", lastUpdateVal, "\"]]");
        } else {
            strSmartLoggerDomain = "[]";
        }
        txtDownloadMsg.setText("Downloading Smart Logger Assets..");
        imgLogo = findViewById(R.id.img_company_logo);
        // Sets the logo before any network work, so the company logo shows while the download
        // runs.
        setValusFromAccount();
        // Only builds the receiver and its filter. The download starts later, from the receiver
        // callback after onMAMResume registers it.
        checkInternetConnectivity();
    }

    /**
     * Wraps callSpaceService in a ConnectionReceiver. Each connectivity change that finds the
     * network up starts a fresh asset request, so repeated changes can start more than one
     * request.
     */
    private void checkInternetConnectivity() {
        receiver = new ConnectionReceiver() {
            @Override
            public void onNetworkChange() {
                if (Utils.isNetworkAvailable(mContext)) {
                    Log.i("Back Online", "Internet Detected");
                    callSpaceService();
                }
            }
        };
        intentFilter = new IntentFilter();
        // Listens for the platform connectivity broadcast, which is what leads to onNetworkChange.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * onBackPressed here resolves to this class's empty override, so finish is what closes the
     * screen after the toast.
     */
    private void moveNextActivity() {
        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_download), Toast.LENGTH_LONG).show();
        onBackPressed();
        finish();
    }

    /**
     * Reads the stored account JSON and, if it has a non-empty "data" object, decodes its Base64
     * "logo" into the logo view.
     */
    @SuppressLint("SetTextI18n")
    private void setValusFromAccount() {
        try {
            // With no stored account data the default "" cannot be parsed, so a JSONException is
            // thrown, caught below, and the default logo stays.
            JSONObject jsonObject = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject jsonObjectRes = jsonObject.optJSONObject("data");
            // A missing or empty "data" object leaves the logo unchanged.
            if (jsonObjectRes != null && jsonObjectRes.length() > 0) {
                String serverLogo = jsonObjectRes.optString("logo");
                // the server sends "False" when no logo is configured
                if (!serverLogo.equalsIgnoreCase("False")) {
                    byte[] logoBytes = Base64.decode(serverLogo, Base64.DEFAULT);
                    // decodeByteArray gives null for bytes that are not an image, and
                    // setImageBitmap(null) then shows no picture.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(logoBytes, 0, logoBytes.length);
                    imgLogo.setImageBitmap(bitmap);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one GET request for smart logger assets. Both the success and error paths end by
     * opening the dashboard and finishing this activity.
     */
    public void callSpaceService() {
        barSmartLogger.setVisibility(View.VISIBLE);
        // Fresh lists per call, so entries from an earlier request are not carried over.
        updateLists = new ArrayList<String>();
        tempLists = new ArrayList<SmartLoggerDetailsModel>();
        String url = WebserviceEndpoints.READINGS_URL;
        StringRequest request = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A response without a "data" array throws here and goes to the catch,
                            // which still opens the dashboard.
                            JSONArray dataArray = jsonObject.getJSONArray("data");

                            // A missing "maintenance_setting" object stores false for the global
                            // submit flag.
                            JSONObject dataObjMaintenance = jsonObject.optJSONObject("maintenance_setting");
                            boolean submit_globally_in_app = false;
                            if (dataObjMaintenance != null) {
                                submit_globally_in_app = dataObjMaintenance.optBoolean("submit_globally_in_app");
                            }

                            ApplicationSettings.write(Utils.SMARTLOGGERSETTINGS, submit_globally_in_app);
                            // This local length, not the field of the same name, drives the page
                            // count below.
                            int length = jsonObject.optInt("length");

                            // The last-update time is stored only when the response has at least
                            // one record. An empty "data" array opens the dashboard straight away.
                            if (dataArray.length() > 0) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    String strId = "", strName = "", strAssetSeq = "", strLocation = "", strTypeCatg = "";
                                    JSONObject jsonSmartLogger = dataArray.optJSONObject(i);
                                    String smartLoggerType = jsonSmartLogger.optString("type_category");

                                    // Records whose type_category is "e" (in any case) keep id,
                                    // name, sequence and location under different keys. For
                                    // example an "e" record takes its location from location.name,
                                    // while any other record takes it from path_name.
                                    if (smartLoggerType.equalsIgnoreCase("e")) {
                                        strId = jsonSmartLogger.getString("id");
                                        strName = jsonSmartLogger.getString("name");
                                        strAssetSeq = jsonSmartLogger.getString("equipment_seq");

                                        JSONObject dataObjLocation = jsonSmartLogger.optJSONObject("location");
                                        strLocation = dataObjLocation.optString("name");
                                    } else {
                                        strId = jsonSmartLogger.getString("space_id");
                                        strName = jsonSmartLogger.getString("space_name");
                                        strAssetSeq = jsonSmartLogger.getString("asset_seq");
                                        strLocation = jsonSmartLogger.optString("path_name");
                                    }

                                    // strTypeCatg is still the empty string for every record, so
                                    // each stored model has an empty type category.
                                    model = new SmartLoggerModel(strId, strName, strAssetSeq, strLocation, strTypeCatg);
                                    // Each asset is written to the local database as soon as it is
                                    // parsed, so a parse error later in the array leaves the
                                    // earlier records stored.
                                    helper.insertSmartLoggerData(model);
                                    JSONArray dataArrReading = jsonSmartLogger.optJSONArray("readings");
                                    if (dataArrReading.length() > 0) {
                                        for (int j = 0; j < dataArrReading.length(); j++) {
                                            String strType, strTypeId, strTypeName, strValue, strDate, strDataType;
                                            double min2, max2;
                                            boolean required2, is_remarks;
                                            // Each reading is parsed field by field; optString
                                            // gives "" and optDouble gives NaN for keys that are
                                            // absent.
                                            JSONObject objReading = dataArrReading.optJSONObject(j);
                                            strType = objReading.optString("type");
                                            strTypeId = objReading.optString("id");
                                            strTypeName = objReading.optString("name");

                                            JSONObject objReadingLast = objReading.optJSONObject("last_reading");
                                            // An empty last_reading object gives an empty date and
                                            // value instead of reading missing keys.
                                            if (objReadingLast.length() > 0) {
                                                strDate = objReadingLast.optString("date");
                                                strValue = objReadingLast.optString("last_value");
                                            } else {
                                                strDate = "";
                                                strValue = "";
                                            }
                                            required2 = objReading.optBoolean("validation_required");

                                            min2 = objReading.optDouble("validation_min");
                                            max2 = objReading.optDouble("validation_max");
                                            String strValErrorMsg = objReading.optString("validation_error_msg");
                                            strDataType = objReading.optString("data_type");
                                            is_remarks = objReading.optBoolean("is_remark");
                                            Log.i("SMART_LOGGER", i + "-" + strDataType + "-" + is_remarks);
                                            // A remark reading has its data type replaced by
                                            // "Remarks", so it never matches the "String" branch
                                            // below.
                                            if (is_remarks) {
                                                strDataType = "Remarks";
                                            }

                                            if (strDataType.equalsIgnoreCase("String")) {
                                                JSONArray dataLineArray = objReading.optJSONArray("dataline_lines_ids");
                                                String strOptionsId = dataLineArray.toString();
                                            }

                                        }
                                    }

                                    // Only while isUpdate is true does the helper check this asset
                                    // id against the two lists.
                                    if (isUpdate) {
                                        helper.validateSmartLoggerData(getUpdateLists(SettingsDownloadActivity.this), strId, getTempLists(SettingsDownloadActivity.this));
                                    }

                                    // Moves the category offset on by 10 for every asset processed
                                    // here.
                                    offsetCat += 10;
                                    // Worked example: length 35 gives ceil(3.5) = 4 pages. Any
                                    // length under 10, including 0, gives one page and avoids
                                    // dividing by zero.
                                    int totalPages = 1;
                                    if (length < 10) {
                                        totalPages = 1;
                                    } else {
                                        totalPages = (int) Math.ceil(length / 10.0);
                                    }

                                    int totVal = 100;
                                    // With 4 pages, pageIncrement 1, 2, 3 and 4 give 25, 50, 75
                                    // and 100 percent. In this loop it advances once per asset,
                                    // not once per page.
                                    int newVal = (pageIncrement * totVal) / totalPages;
                                    Log.i("Page", "" + newVal);
                                    // Values above 100, such as 125 on a fifth step of four pages,
                                    // are not shown, so the display stops at 100%.
                                    if (newVal <= 100) {
                                        barDownload.setProgress(newVal);
                                        txtViewPer.setText(newVal + "%");
                                    }
                                    pageIncrement++;
                                    Log.i("PageInc", "" + pageIncrement);
                                }

                                //insert last updated

                                Calendar calendar = Calendar.getInstance();
                                // The timestamp is taken from the device clock, formatted as UTC,
                                // so it matches the write_date filter that onMAMCreate builds on
                                // the next launch.
                                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                final String date = df.format(calendar.getTime());
                                // Saved only after the loop finishes without an exception, so a
                                // failed parse keeps the earlier space update time.
                                helper.updateLastUpdateValue(date);
                                barSmartLogger.setVisibility(View.GONE);
                                Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_download), Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(mContext, DashboardActivity.class);
                                // finish after starting the dashboard removes this screen from the
                                // back stack.
                                startActivity(intent);
                                finish();
                            } else {
                                // An empty page stores no update time and goes straight to the
                                // dashboard.
                                startActivity(new Intent(mContext, DashboardActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            // Any missing required key, such as "id" or "space_id", ends the parse
                            // here, and the dashboard still opens.
                            e.printStackTrace();
                            startActivity(new Intent(mContext, DashboardActivity.class));
                            finish();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        try {
                            NetworkResponse networkResponse = error.networkResponse;
                            // The toast appears only when an error body reports status_code 404.
                            // Every error, including timeouts and errors without a body, opens
                            // the dashboard.
                            if (networkResponse != null) {
                                // The error body is read as UTF-8 JSON; a non-JSON body throws
                                // JSONException, which is caught below.
                                String networkData = new String(networkResponse.data, "utf-8");
                                JSONObject networkJsonObject = new JSONObject(networkData);
                                int statusCode = networkJsonObject.optInt("status_code");
                                // The check is on the status_code field inside the body, not on
                                // the HTTP status of the response.
                                if (statusCode == 404) {
                                    Toast.makeText(mContext, "The smart logger assets are not configured. Please contact your admin.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (UnsupportedEncodingException exUniEncoding) {
                            exUniEncoding.printStackTrace();
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        } finally {
                            // Runs after each catch too, so every error, parsed or not, ends on
                            // the dashboard.
                            Intent intent = new Intent(mContext, DashboardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.mapOf("model", "mro.equipment.location");
                params.put("domain", strSmartLoggerDomain);
                params.put("fields", "[\"space_name\",\"display_name\",\"maintenance_team_id\",\"parent_id\",\"asset_categ_type\",\"sort_sequence\",\"name\",\"asset_category_id\",\"sequence_asset_hierarchy\"]");
                params.put("limit", "10");
                params.put("offset", getOffset(SettingsDownloadActivity.this) + "");
                params.put("order", "id ASC");
                params.put("length", "True");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // Each request takes its headers from APIHeaderData at the time it is sent.
                return APIHeaderData.constructHeaderData();
            }
        };

        int socketTimeout = 30000; // 30 seconds
        // A retry count of -1 leaves no retry attempts in Volley's DefaultRetryPolicy, so a single
        // timeout goes straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Queued on the app-wide request queue; the listeners run on the main thread, which is why
        // they can update views directly.
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Empty on purpose in effect: the back key does nothing, so the user cannot leave this screen
     * during a download.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Pairs with the registration in onMAMResume and stops connectivity callbacks once the
        // activity is destroyed.
        unregisterReceiver(receiver);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Registered on every resume, so returning to this screen lets a later connectivity change
        // start another asset request.
        registerReceiver(receiver, intentFilter);
    }

    /**
     * Static accessors like this one read or write a field of the instance they are given.
     * getOffset and getOffsetCat feed the offset parameters of the two requests.
     */
    public static SmartLoggerModel getModel(SettingsDownloadActivity loggerDataActivity) {
        return loggerDataActivity.model;
    }

    public static int getOffset(SettingsDownloadActivity ln) {
        return ln.offset;
    }

    public static int getOffsetCat(SettingsDownloadActivity loggerDataActivity) {
        return loggerDataActivity.offsetCat;
    }

    /**
     * Returns the raw list passed to validateSmartLoggerData; it is null until callSpaceService
     * has run once.
     */
    public static ArrayList getTempLists(SettingsDownloadActivity loggerDataActivity) {
        return loggerDataActivity.tempLists;
    }

    public static ArrayList getUpdateLists(SettingsDownloadActivity loggerDataActivity) {
        return loggerDataActivity.updateLists;
    }

    public static void setModel(SettingsDownloadActivity loggerDataActivity, SmartLoggerModel model) {
        loggerDataActivity.model = model;
    }

    /**
     * Clears only the asset offset; offsetCat keeps its value.
     */
    public static void resetOffset(SettingsDownloadActivity loggerDataActivity) {
        loggerDataActivity.offset = 0;
    }

    public static void setOffsetCat(SettingsDownloadActivity loggerDataActivity, int offsetCat) {
        loggerDataActivity.offsetCat = offsetCat;
    }

    /**
     * Used at the end of category paging to show the toast and close the screen.
     */
    public static void callMoveNextActivity(SettingsDownloadActivity loggerDataActivity) {
        loggerDataActivity.moveNextActivity();
    }

    /**
     * Fetches ticket subcategories page by page with POST requests. Each non-empty page is stored
     * and triggers the next request, and an empty page ends the chain, saves the category update
     * time and closes the screen.
     */
    public void subCatAndCatApiCall() {
        // Checked before every page, so losing the network mid-chain shows the alert dialog and
        // ends the paging.
        if (Utils.isNetworkAvailable(this)) {
            String url = WebserviceEndpoints.ISEARCH_READ_V1;
            StringRequest request = new StringRequest(
                    Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Stored in the field so that the page count below uses the
                                // server's total.
                                length = jsonObject.optInt("length");
                                JSONArray dataArray = jsonObject.getJSONArray("data");
                                if (dataArray.length() > 0) {
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        String strParentId = "", strParentName = "", strId = "",
                                                strName = "", strPriority = "", strSlaTimer = "";
                                        // parent_category_id is read as a pair, [id, name]; false
                                        // (no parent) gives empty strings. If either element of the
                                        // pair is missing, a JSONException is thrown and caught,
                                        // which ends the chain without storing the time or moving on.
                                        JSONArray arrParentCat = dataArray.getJSONObject(i).optJSONArray("parent_category_id");
                                        strParentId = arrParentCat != null ? String.valueOf(arrParentCat.get(0)) : "";
                                        strParentName = arrParentCat != null ? String.valueOf(arrParentCat.get(1)) : "";
                                        // optString gives "" for any of these keys that is
                                        // missing, so incomplete rows are still inserted.
                                        strId = dataArray.optJSONObject(i).optString("id");
                                        strName = dataArray.optJSONObject(i).optString("name");
                                        strPriority = dataArray.optJSONObject(i).optString("priority");
                                        strSlaTimer = dataArray.optJSONObject(i).optString("sla_timer");

                                        ReportModel model = new ReportModel(strParentId, strParentName, strId, strName, strPriority, strSlaTimer);
                                        // Each row is inserted before the next is parsed, so rows
                                        // before a failing one stay stored.
                                        helper.insertCategoryAndSubcategory(model);
                                    }

                                    // Advances by the page size of 10, so the next request's
                                    // getParams asks for the following page.
                                    offsetCat += 10;
                                    int totalPages = 1;
                                    if (length < 10) {
                                        totalPages = 1;
                                    } else {
                                        // Worked example: length 23 gives ceil(2.3) = 3 pages, so
                                        // pages 1, 2 and 3 show 33, 66 and 100 percent through
                                        // integer division.
                                        totalPages = (int) Math.ceil(length / 10.0);
                                    }
                                    int totVal = 100;
                                    int newVal = (pageIncrement * totVal) / totalPages;
                                    Log.i("Page", "" + newVal);
                                    if (newVal <= 100) {
                                        barDownload.setProgress(newVal);
                                        txtViewPer.setText(newVal + "%");
                                    }

                                    pageIncrement++;
                                    Log.i("PageInc", "" + pageIncrement);

                                    // Recursive call: the next request reads the updated
                                    // offsetCat, and the chain continues until the server returns
                                    // an empty data array.
                                    subCatAndCatApiCall();
                                } else {
                                    // Resets the page counter, the total and the shown percentage
                                    // to 0 so a later download starts its progress from zero.
                                    pageIncrement = 1;
                                    length = 0;
                                    barDownload.setProgress(length);
                                    txtViewPer.setText(length + "%");
                                    // Clears the asset offset only; offsetCat stays at the offset
                                    // where paging ended.
                                    resetOffset(SettingsDownloadActivity.this);
                                    txtDownloadMsg.setText(R.string.down);

                                    Calendar calendar = Calendar.getInstance();
                                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    final String date = df.format(calendar.getTime());
                                    // Stored only when paging reaches an empty page, so a failed
                                    // chain keeps the earlier category update time.
                                    helper.updateCatLastUpdateValue(date);
                                    callMoveNextActivity(SettingsDownloadActivity.this);
                                }
                            } catch (JSONException e) {
                                // A parse error stops the chain here; no update time is saved and
                                // the screen stays open.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("Error", error.toString());
                            // Unlike the asset request's error path, this closes the screen
                            // without opening the dashboard.
                            finish();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    // Requests the website.support.ticket.subcategory model with the shared
                    // filter, four fields, ten rows from offsetCat, ordered by parent_category_id.
                    Map<String, String> params = RequestParams.mapOf("model", "website.support.ticket.subcategory");
                    params.put("domain", strSmartLoggerDomain);
                    params.put("fields", "[\"parent_category_id\",\"name\",\"priority\",\"sla_timer\"]");
                    params.put("limit", "10");
                    params.put("offset", getOffsetCat(SettingsDownloadActivity.this) + "");
                    params.put("order", "parent_category_id ASC");
                    params.put("length", "True");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };

            int socketTimeout = 30000; // 30 seconds
            // Same single-attempt policy as the asset request: a timeout is not retried.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(policy);
            AppController.getInstance().addToRequestQueue(request);
        } else {
            // Without a network no request is queued and the user sees the internet message
            // instead.
            LoginAlertDialog.showAlertDialog(mContext,
                    mContext.getResources().getString(R.string.internet_msg), "", this);
        }
    }

    /**
     * Sets the shared filter from the category last-update time and starts subcategory paging from
     * the current offsetCat. There is no empty check here, so an empty stored value gives
     * [["write_date",">",""]].
     */
    private void validateCat() {
        offset = 0;
        strSmartLoggerDomain = "";
        String lastUpdateValCat = helper.getLastupdateValueForCat();
        strSmartLoggerDomain = RequestParamsBuilder.concat("[[\"write_date\",\">\"," +
                "\"", lastUpdateValCat, "\"]]");
        subCatAndCatApiCall();
    }

    private void validateSpace() {
        //validation for space
        offset = 0;
        strSmartLoggerDomain = "";
        // Same filter shape as validateCat, but from the space update time; an empty stored value
        // is also used as it is.
        String lastUpdateValSpace = helper.getLastupdateValueForSpace();
        strSmartLoggerDomain = RequestParamsBuilder.concat("[[\"write_date\",\">\"," +
                "\"", lastUpdateValSpace, "\"]]");
        // Starts the asset request directly, without waiting for a connectivity broadcast.
        callSpaceService();
    }
}
