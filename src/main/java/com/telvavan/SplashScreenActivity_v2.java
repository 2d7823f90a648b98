/*
 * Launch screen that reads saved login, vendor, supervisor, download and activation flags plus any
 * notification extras, then waits on a background timer before opening a single next screen and
 * finishing itself. onMAMCreate sets night mode for one package name, stores locale settings,
 * loads the flags, starts the timer thread, builds service URLs and turns off background sync. The
 * flags are read before the thread starts, so routing in notification() or LoginValidation() sees
 * them. onMAMResume records the installed version name.
 */
package com.telvavan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.login.AccountActivationActivity;
import com.telvavan.login.LoginActivity;
import com.telvavan.settings.BaseActivity;
import com.telvavan.settings.LocaleManager;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import com.microsoft.intune.mam.client.support.v7.app.MAMAppCompatActivity;

import androidx.appcompat.app.AppCompatDelegate;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreenActivity_v2 extends BaseActivity {

    /**
     * Evaluates to 110, so it differs from MY_REQUEST_CODE, which is 100.
     */
    public static final int REQUEST_APP_UPDATE = 100 + 10;
    OrdersBean bean;
    String currentVersion;
    private Context mContext;
    private Dialog mDialog;
    /**
     * Elapsed-time counter advanced by the timer thread and compared with splashTime.
     */
    private long ms = 0;
    private long splashTime = 2000;
    private boolean splashActive = true;
    private boolean paused = false;
    private String strNotificationData;
    private DatabaseHelper helper;
    private boolean isNotification;
    private boolean isLogin = false;
    private boolean isVendorLogin = false;
    private boolean isSupervisor = false;
    private boolean isSupervisorAccept = false;
    private boolean isDownloaded = false;
    private boolean isAccountActivation = false;
    private int ShiftHandOverSize = 0;
    private int MY_REQUEST_CODE = 100;

    private void setNewLocale(MAMAppCompatActivity mContext, @LocaleManager.LocaleDef String lang) {
        LocaleManager.setNewLocale(this, lang);
    }

    private void LoginValidation() {
        // Without account activation this opens AccountActivationActivity; when activated but not
        // logged in, vendors go to DashboardActivity and everyone else to LoginActivity; when
        // logged in but not downloaded it opens DownloadActivity; when logged in and downloaded it
        // opens DashboardActivity whatever the supervisor, acceptance and hand-over values are.
        // Example: activated, logged in, isDownloaded false gives DownloadActivity.
        Intent intent = isAccountActivation ? isLogin ? isDownloaded ? isSupervisor ? isSupervisorAccept ? new Intent(SplashScreenActivity_v2.this, DashboardActivity.class) :
                ShiftHandOverSize > 0 ? new Intent(SplashScreenActivity_v2.this, DashboardActivity.class) : new Intent(SplashScreenActivity_v2.this, DashboardActivity.class) : new Intent(SplashScreenActivity_v2.this, DashboardActivity.class) : new Intent(SplashScreenActivity_v2.this, DownloadActivity.class) :
                isVendorLogin ? new Intent(SplashScreenActivity_v2.this, DashboardActivity.class) : new Intent(SplashScreenActivity_v2.this, LoginActivity.class) : new Intent(mContext, AccountActivationActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    public void notification() {
        if (isLogin) {
            if (strNotificationData != null) {
                try {
                    // A payload that does not parse throws here and falls back to normal routing
                    // in the catch block.
                    JSONObject payload = new JSONObject(strNotificationData);
                    Intent intent = new Intent(mContext, DashboardActivity.class);
                    intent.putExtra("isNotification", true);
                    intent.putExtra("data", payload.toString());
                    Log.i("NOTIFICATION_DATA", payload.toString());
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoginValidation();
                }
            } else {
                LoginValidation();
            }
        } else {
            //Re-direct the user directly to Login Page
            startActivity(new Intent(SplashScreenActivity_v2.this, LoginActivity.class));
            finish();
        }
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // Night mode is applied only when the running package has this exact name, ignoring case.
        if (getPackageName().equalsIgnoreCase("com.app.fmsuite.partner")) {
            // 2 selects night mode, 1 selects day mode
            AppCompatDelegate.setDefaultNightMode(ApplicationSettings.read("NIGHT_MODE", false) ? 2 : 1);
        }
        setContentView(R.layout.activity_splash_v2);
        mContext = this;

        //Apply Default Locale
        String LANG_CURRENT = Resources.getSystem().getConfiguration().locale.getLanguage();
        String SELECT_LANG = ApplicationSettings.read(Utils.SELECTLANGUAGE, "");
        try {
            // Creating JSON Object
            JSONObject jsonObj = new JSONObject();
            // A stored language choice replaces the system language whenever the read returns
            // non-null.
            if(SELECT_LANG != null){
                LANG_CURRENT = SELECT_LANG;
            }

            if (LANG_CURRENT.equalsIgnoreCase("")) {
                //Adding language key and value pair
                jsonObj.put("lang", "");
                //Convert JSONObject to JSONString
                ApplicationSettings.write(Utils.SELECTLANGUAGECONTEXT, jsonObj.toString());
                setNewLocale(SplashScreenActivity_v2.this, "");
            } else {
                //Adding language key and value pair
                jsonObj.put("lang", "");
                ApplicationSettings.write(Utils.SELECTLANGUAGECONTEXT, jsonObj.toString());
                setNewLocale(SplashScreenActivity_v2.this, "");
            }
        } catch (Exception ex) {
            Log.d("Error", ex.getMessage());
        }

        helper = new DatabaseHelper(mContext);
        isLogin = ApplicationSettings.read(Utils.ISLOGIN, false);
        isVendorLogin = ApplicationSettings.read(Utils.ISVENDORLOGIN, false);
        isSupervisor = ApplicationSettings.read(Utils.IS_SUPERVISOR, false);
        isSupervisorAccept = ApplicationSettings.read(Utils.IS_SUPERVISOR_ACCEPT, false);
        // The hand-over count comes from the database and is consulted only in the supervisor
        // branch of LoginValidation.
        ShiftHandOverSize = helper.getShiftHandoverNotesSizeAccept();
        isDownloaded = ApplicationSettings.read(Utils.IS_DOWNLOADED, false);
        isAccountActivation = ApplicationSettings.read(Utils.IS_ACCOUNT_ACTIVATION, false);
        // This extra decides whether the timer thread routes through notification() or straight to
        // LoginValidation().
        isNotification = getIntent().getBooleanExtra("isNotification", false);
        strNotificationData = getIntent().getStringExtra("data");

        Thread mythread = new Thread() {
            @Override
            public void run() {
                try {
                    // While not paused, ms grows by 50 on each pass that sleeps 100 ms, so
                    // reaching splashTime of 2000 takes 40 passes, roughly four seconds of real
                    // time.
                    while (splashActive && ms < splashTime) {
                        if (!paused)
                            ms = ms + 50;
                        sleep(100);
                    }
                } catch (Exception e) {
                    // Navigation happens in the finally block
                } finally {
                    // Running navigation in finally means the next screen opens even if the sleep
                    // is interrupted.
                    if (isNotification) {
                        notification();
                    } else {
                        LoginValidation();
                    }
                }

            }
        };

        // The rest of onMAMCreate continues on the main thread while the timer counts.
        mythread.start();

        //Constructing the URLs
        WebserviceEndpoints webserviceEndpoints = new WebserviceEndpoints(mContext);
        webserviceEndpoints.constructURLS();

        //Stop Background sync for every application launch
        ApplicationSettings.write("is_background_sync", false);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();

        try {
            // If the lookup fails, currentVersion keeps its earlier value, which is null on the
            // first resume.
            currentVersion = MAMPackageManagement.getPackageInfo(getPackageManager(), getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
