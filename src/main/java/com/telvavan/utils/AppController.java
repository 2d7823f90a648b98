/*
 * The process-wide Application subclass. onCreate records the instance for getInstance, prepares
 * ApplicationSettings and sets up push notifications. Every network request goes through
 * addToRequestQueue into one queue that is built on first use. The other fields are plain
 * in-memory values that one screen sets and another reads through getInstance. Unlike the
 * night-mode choice, they are not written to settings, so they reset when the process restarts.
 */
package com.telvavan.utils;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDelegate;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.telvavan.BuildConfig;
import com.telvavan.SplashScreenActivity_v2;
import com.telvavan.helpdesktickets.model.ChipData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The application: holds the one Volley request queue and the titles and filter state that the
 * screens hand to each other.
 */
public class AppController extends Application {

    /**
     * Tag put on every request this class queues, so a single cancelAll(TAG) on the queue would
     * match all of them.
     */
    private static final String TAG = AppController.class.getSimpleName();

    /**
     * Set in onCreate; getInstance returns null before the Application has been created.
     */
    private static AppController mInstance;
    /**
     * Built on first use by getRequestQueue, not in onCreate.
     */
    private RequestQueue mRequestQueue;

    /**
     * Public flags that screens write and read directly; they start false on every process start.
     */
    public boolean isClearedfilter = false;
    public boolean isCleareddatefilter = false;

    /**
     * The screen titles default to an empty string, so their getters never return null until a
     * setter passes null.
     */
    private String assetTitle = "";
    private String gatepassTitle = "";
    private String helpdeskTitle = "";
    private String incidentTitle = "";
    private String inspectionTitle = "";
    private String inventoryTitle = "";
    private String mailroomTitle = "";
    private String pantryTitle = "";
    private String visitorTitle = "";
    private String workordersTitle = "";
    private String workpermitTitle = "";

    /**
     * Starts as an empty list. getChipDataList returns this same list, so changes made through it
     * are seen by every reader, and setChipDataList swaps in the caller's list.
     */
    private List<ChipData> chipDataList = new ArrayList<>();
    private boolean helpdeskfilterstatus = false;
    private boolean isbackpressed = false;
    /**
     * Filter values kept as text, empty until set.
     */
    private String inspectionFilterTime = "";
    private String strWoStartDate = "";
    private String strWoEndDate = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance works for anything that runs during the rest of
        // onCreate.
        mInstance = this;
        // Called once here at process start, before the screens that read and write settings run.
        ApplicationSettings.init(this);

        // Push: an opened notification starts the app at the splash screen with its data, which
        // routes it to the dashboard (SplashScreenActivity_v2 "isNotification" / "data").
        OneSignal.initWithContext(this);
        // The app id is taken from BuildConfig.
        OneSignal.setAppId(BuildConfig.ONESIGNAL_APP_ID);
        OneSignal.setNotificationOpenedHandler(new OneSignal.OSNotificationOpenedHandler() {
            @Override
            public void notificationOpened(OSNotificationOpenedResult result) {
                // The extra data may be absent; then "{}" is sent, so the receiver always gets a
                // JSON object text.
                JSONObject data = result.getNotification().getAdditionalData();
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity_v2.class);
                // NEW_TASK is needed to start an activity from the Application context, and
                // CLEAR_TASK drops whatever screens the task already held.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("isNotification", true);
                intent.putExtra("data", data == null ? "{}" : data.toString());
                startActivity(intent);
            }
        });
    }

    /**
     * The synchronized keyword guards only this read; the field is written once, in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * Uses the application context so the queue holds no activity; code outside this class reaches
     * the queue only through addToRequestQueue.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Volley runs the request off the main thread and delivers its listeners on the main thread.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    /** Keeps the night-mode choice and applies it to the activities started from now on. */
    public void setIsNightModeEnabled(boolean isNightModeEnabled) {
        // Stored under NIGHT_MODE, so the choice survives restarts, while the mode is also applied
        // at once.
        ApplicationSettings.write("NIGHT_MODE", isNightModeEnabled);
        AppCompatDelegate.setDefaultNightMode(isNightModeEnabled
                ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public String getAssetTitle() {
        return assetTitle;
    }

    public void setAssetTitle(String assetTitle) {
        this.assetTitle = assetTitle;
    }

    public void setGatepassTitle(String gatepassTitle) {
        this.gatepassTitle = gatepassTitle;
    }

    public String getHelpdeskTitle() {
        return helpdeskTitle;
    }

    public void setHelpdeskTitle(String helpdeskTitle) {
        this.helpdeskTitle = helpdeskTitle;
    }

    public String getIncidentTitle() {
        return incidentTitle;
    }

    public void setIncidentTitle(String incidentTitle) {
        this.incidentTitle = incidentTitle;
    }

    public String getInspectionTitle() {
        return inspectionTitle;
    }

    public void setInspectionTitle(String inspectionTitle) {
        this.inspectionTitle = inspectionTitle;
    }

    public String getInventoryTitle() {
        return inventoryTitle;
    }

    public void setInventoryTitle(String inventoryTitle) {
        this.inventoryTitle = inventoryTitle;
    }

    public String getMailroomTitle() {
        return mailroomTitle;
    }

    public void setMailroomTitle(String mailroomTitle) {
        this.mailroomTitle = mailroomTitle;
    }

    public String getPantryTitle() {
        return pantryTitle;
    }

    public void setPantryTitle(String pantryTitle) {
        this.pantryTitle = pantryTitle;
    }

    public String getVisitorTitle() {
        return visitorTitle;
    }

    public void setVisitorTitle(String visitorTitle) {
        this.visitorTitle = visitorTitle;
    }

    public String getWorkordersTitle() {
        return workordersTitle;
    }

    public void setWorkordersTitle(String workordersTitle) {
        this.workordersTitle = workordersTitle;
    }

    public String getWorkpermitTitle() {
        return workpermitTitle;
    }

    public void setWorkpermitTitle(String workpermitTitle) {
        this.workpermitTitle = workpermitTitle;
    }

    public List<ChipData> getChipDataList() {
        return chipDataList;
    }

    public void setChipDataList(List<ChipData> chipDataList) {
        this.chipDataList = chipDataList;
    }

    public boolean isHelpdeskfilterstatus() {
        return helpdeskfilterstatus;
    }

    public void setHelpdeskfilterstatus(boolean helpdeskfilterstatus) {
        this.helpdeskfilterstatus = helpdeskfilterstatus;
    }

    public boolean isIsbackpressed() {
        return isbackpressed;
    }

    public void setIsbackpressed(boolean isbackpressed) {
        this.isbackpressed = isbackpressed;
    }

    public String getInspectionFilterTime() {
        return inspectionFilterTime;
    }

    public void setInspectionFilterTime(String inspectionFilterTime) {
        this.inspectionFilterTime = inspectionFilterTime;
    }

    public String getStrWoStartDate() {
        return strWoStartDate;
    }

    public void setStrWoStartDate(String strWoStartDate) {
        this.strWoStartDate = strWoStartDate;
    }

    public String getStrWoEndDate() {
        return strWoEndDate;
    }

    public void setStrWoEndDate(String strWoEndDate) {
        this.strWoEndDate = strWoEndDate;
    }
}
