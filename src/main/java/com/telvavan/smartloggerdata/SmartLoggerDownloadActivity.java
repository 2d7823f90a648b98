/*
 * Downloads smart-logger equipment records, with their gauge and meter lines, from the readings
 * web service into the local database, ten records per request, and shows progress on a download
 * screen. Startup checks the connection, and then validateSmartLogger picks a query domain: a full
 * download when no logger is stored yet, otherwise only records written after the stored
 * last-update value. callSmartLoggerService calls itself again from each successful response until
 * a page comes back empty. Through these calls, fields carry the offset, the domain, the mode and
 * the page counter. The final, empty response stores a new UTC last-update time, writes the sync
 * duration to a log file and closes the screen.
 */
package com.telvavan.smartloggerdata;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartLoggerDownloadActivity extends BaseActivity {
    Context mContext;
    int mCurrentCompanyId;

    ProgressBar barDownload;
    TextView txtViewPer,txtUsername,txtCompanyName,txtDownloadMsg;
    /**
     * Record offset sent with the next request; validateSmartLogger resets it to 0, and each
     * non-empty page advances it by 10 to match the fixed limit.
     */
    private int offset = 0;
    String strSmartLoggerDomain = "";
    int length;
    /**
     * One-based count of pages received, used only for the progress percentage; it starts at 1, so
     * the first page is already counted when its percentage is computed.
     */
    int pageIncrement = 1;

    String strStartSycnTime;
    /**
     * Set by validateSmartLogger when local logger data already exists; it decides whether each
     * logger's details go to validateSmartLoggerData or are inserted as new.
     */
    boolean isUpdate = false;

    DatabaseHelper helper;
    private SmartLoggerModel model;
    private SmartLoggerDetailsModel detailsModel;

    /**
     * Per-logger working lists: updateLists holds the gauge and meter ids, filled only in update
     * mode, and tempLists holds that logger's detail models.
     */
    private ArrayList<String> updateLists;
    private ArrayList<SmartLoggerDetailsModel> tempLists;
    JSONArray shiftReportData;

    /**
     * Does nothing, so the back key cannot close the screen; it closes only through the finish
     * calls in the download chain.
     */
    @Override
    public void onBackPressed() {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading);
        mContext = this;
        helper = new DatabaseHelper(mContext);
        barDownload = findViewById(R.id.bar_value);
        txtViewPer = findViewById(R.id.txt_view_per);
        txtUsername = findViewById(R.id.txt_download_username);
        txtCompanyName = findViewById(R.id.txt_download_companyname);
        txtDownloadMsg = findViewById(R.id.txt_download_msg);

        txtUsername.setText("Hi "+ApplicationSettings.read(Utils.USERNAME,""));
        txtCompanyName.setText(mContext.getResources().getString(R.string.txt_welcome)+" to "+ApplicationSettings.read(Utils.CURRENTCOMPANYNAME,""));

        mCurrentCompanyId = ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0);

        // The download starts only when the device is online and the network type is not "-";
        // otherwise an alert is shown and the screen stays open.
        if (Utils.isOnline(mContext)) {
            double speed = Utils.checkInternetSpeed(mContext);
            Log.i("Internet Speed", "" + speed);

            String netInfo = Utils.getNetworkType(mContext);
            if (!netInfo.equalsIgnoreCase("-")) {
                // A measured speed of 3.0 or below only shows a warning toast; the download starts
                // either way.
                if (speed > 3.0) {
                } else {
                    Utils.showCustomToast(this);
                }
                validateSmartLogger();

            } else {
                Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
            }
        } else {
            Utils.showAlertDialog(mContext, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

    @SuppressLint("SetTextI18n")
    private void validateSmartLogger(){
        strStartSycnTime = Utils.getCurrentDateTime();
        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n SmartL Logger Start Time " + strStartSycnTime + "\n", mContext);
        // Resetting offset and domain here makes each sync run start from the first page with a
        // freshly built filter.
        offset = 0;
        strSmartLoggerDomain = "";

        String strLatestSmartLoggerId = helper.getLastUpdatedValue();

        // A non-empty stored logger value selects update mode, whose domain also requires
        // write_date to be later than the value from getLastUpdatedValue. Both domains keep only
        // equipment that has gauge or meter lines, and the string is sent unchanged as the domain
        // parameter.
        if(!helper.getSmartLoggerLastValue().equalsIgnoreCase("")) {
            isUpdate = true;
            strSmartLoggerDomain = "[\"&\",[\"write_date\",\">\",\"" + strLatestSmartLoggerId + "\"],\"|\",[\"gauge_lines_ids\",\"!=\",false],[\"meter_lines_ids\",\"!=\",false]]";

        }else{
            isUpdate = false;
            strSmartLoggerDomain = "[\"|\",[\"gauge_lines_ids\",\"!=\",false],[\"meter_lines_ids\",\"!=\",false]]";

        }
        txtDownloadMsg.setText(getString(R.string.downloading));
        callSmartLoggerService();
    }

    public void callSmartLoggerService() {
        // Each page is a separate POST; without a network this shows an alert, and the chain ends
        // without closing the screen.
        if (Utils.isNetworkAvailable(this)) {


            String url = WebserviceEndpoints.READINGS_URL;
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Total count of matching records, returned because the request
                                // sets length to True; this local hides the class field of the
                                // same name.
                                int length = jsonObject.optInt("length");
                                JSONArray shiftJSONArray = jsonObject.getJSONArray("data");
                                // An empty data array marks the end of paging and runs the
                                // completion branch below.
                                if (shiftJSONArray.length() > 0) {
                                    for (int i = 0; i < shiftJSONArray.length(); i++) {
                                        // The lists are recreated per logger, so each
                                        // validateSmartLoggerData call receives only that logger's
                                        // gauge and meter ids.
                                        updateLists=new ArrayList<>();
                                        tempLists=new ArrayList<>();
                                        String smartLoggerName,companyName="";

                                        JSONObject shiftJSoneobject = shiftJSONArray.optJSONObject(i);
                                        String smartId = shiftJSoneobject.getString("id");
                                        smartLoggerName = shiftJSoneobject.getString("display_name");
                                        String smartLoggerSeqNo = shiftJSoneobject.getString("equipment_seq");
                                        String smartLoggerUpdate = shiftJSoneobject.getString("__last_update");


                                        // location_id is read as an array whose second element is
                                        // the name. A JSON false there is read as the string
                                        // "false" and stored as an empty name, and a missing array
                                        // also leaves the name empty.
                                        JSONArray companyArray = shiftJSoneobject.optJSONArray("location_id");
                                        if(companyArray != null) {
                                            companyName = companyArray.getString(1);
                                            if(companyName.equalsIgnoreCase("false")){
                                                companyName = "";
                                            }
                                        }

                                        model = new SmartLoggerModel(smartId,smartLoggerName,smartLoggerSeqNo,companyName,smartLoggerUpdate);
                                        // The logger row is inserted before its details are
                                        // handled, in both modes.
                                        helper.insertSmartLoggerData(model);


                                        JSONArray gaugeJSONArray = shiftJSoneobject.optJSONArray("gauge_lines_ids");
                                        String guageId,guageName,guageUpdate,guageValue;

                                            for (int g = 0; g < gaugeJSONArray.length(); g++) {

                                                JSONObject gauageJSoneobject = gaugeJSONArray.optJSONObject(g);
                                                guageId = gauageJSoneobject.optString("gauge_id");
                                                guageName = gauageJSoneobject.optString("name");
                                                guageUpdate = gauageJSoneobject.optString("last_update_date");
                                                guageValue = gauageJSoneobject.optString("value");

                                                detailsModel =  new SmartLoggerDetailsModel(smartId,"Guage",guageId,guageName,guageUpdate,guageValue,"");
                                                // Gauge and meter lines are collected in both modes;
                                                // a full download stores them, an update validates.
                                                tempLists.add(detailsModel);
                                                if(isUpdate) {
                                                    updateLists.add(guageId);
                                                }
                                        }

                                        JSONArray meterJSONArray = shiftJSoneobject.optJSONArray("meter_lines_ids");
                                        String meterId,meterName,meterUpdate,meterValue;


                                            for (int m = 0; m < meterJSONArray.length(); m++) {

                                                JSONObject meterJSoneobject = meterJSONArray.optJSONObject(m);
                                                meterId = meterJSoneobject.optString("meter_id");
                                                meterName = meterJSoneobject.optString("name");
                                                meterUpdate = meterJSoneobject.optString("last_update_date");
                                                meterValue = meterJSoneobject.optString("value");

                                                detailsModel = new SmartLoggerDetailsModel(smartId,"Meter",meterId,meterName,meterUpdate,meterValue,"");
                                                tempLists.add(detailsModel);
                                                if(isUpdate) {
                                                    updateLists.add(meterId);
                                                }
                                        }

                                        if(isUpdate) {
                                            helper.validateSmartLoggerData(updateLists,smartId,tempLists);
                                        } else {
                                            helper.insertSmartLoggerDetails(tempLists);
                                        }
                                    }
                                    // Advance by the page size of 10 so that the next getParams
                                    // call asks for the following records.
                                    offset = offset + 10;

                                    int totalPages;
                                    // Example: a length of 25 gives ceil(2.5) = 3 pages, so
                                    // integer division shows 33%, 66% and 100% on pages 1, 2 and
                                    // 3. Any length under 10, including 0, counts as one page.
                                    if (length < 10) {
                                        totalPages = 1;
                                    } else {
                                        totalPages = (int) Math.ceil((length / 10.0));

                                    }
                                    int percentage = (pageIncrement * 100) / totalPages;
                                    Log.i("Page", "" + percentage);

                                    // If more pages arrive than the total predicts, the percentage
                                    // goes past 100 and the bar is left at its last value.
                                    if (percentage > 100) {
                                    } else {
                                        barDownload.setProgress(percentage);
                                        txtViewPer.setText(percentage+"%");
                                    }
                                    pageIncrement = pageIncrement + 1;
                                    // Keep requesting pages until the server returns no more records
                                    callSmartLoggerService();

                                }else {
                                    Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n SmartL Logger End Time " + Utils.getCurrentDateTime() + "\n\n Duration:"
                                            + Utils.timeDiff(strStartSycnTime, Utils.getCurrentDateTime()) + "\n", mContext);


                                    // The new last-update value is the current time in UTC as
                                    // yyyy-MM-dd HH:mm:ss. It is stored only after every page has
                                    // been handled, so a run that stops early keeps the older
                                    // value.
                                    Calendar gmtTime = Calendar.getInstance();
                                    DateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    date.setTimeZone(TimeZone.getTimeZone("UTC"));

                                    String strDateTimeValue = date.format(gmtTime.getTime());
                                    helper.updateLastUpdateValue(strDateTimeValue);

                                    Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_download), Toast.LENGTH_LONG).show();
                                    finish();

                                }

                            } catch (JSONException e) {
                                // A malformed response ends the chain here without closing the
                                // screen or updating the last-update time.
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The chain stops; the screen, whose back key is off, is closed.
                            Log.d("Error", "" + error.toString());
                            finish();
                        }
                    }
            ) {
                @Override
                public Map<String, String> getParams() {
                    // Volley calls this when it builds each request body, so it reads the current
                    // offset and domain. The limit of 10 must match the offset step in onResponse,
                    // and ordering by id keeps the pages consistent from one request to the next.
                    Map<String, String> params = new HashMap<>();
                    params.put("model", "mro.equipment");
                    params.put("domain", strSmartLoggerDomain);
                    params.put("fields", "[\"id\",\"display_name\",\"equipment_seq\",\"__last_update\",\"location_id\",\"gauge_lines_ids\",\"meter_lines_ids\"]");
                    params.put("limit", "10");
                    params.put("offset", offset + "");
                    params.put("order", "id ASC");
                    params.put("length", "True");
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // Each request gets a 300000 ms (five-minute) timeout, and the negative retry count
            // means a failed request is not retried; it goes straight to the error listener.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queued on the shared application request queue; the listeners above run when the
            // request completes or fails.
            AppController.getInstance().addToRequestQueue(postRequest);

        } else {
            Utils.showAlertDialog(this, mContext.getResources().getString(R.string.internet_title), mContext.getResources().getString(R.string.internet_msg), 1);
        }
    }

}
