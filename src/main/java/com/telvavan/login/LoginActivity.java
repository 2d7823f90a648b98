package com.telvavan.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.BuildConfig;
import com.telvavan.DownloadActivity;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.dashboardapicall.HomeFragmentAPICall;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.internetdetect.ConnectionReceiver;
import com.telvavan.login.oktalogin.ServiceLocator;
import com.telvavan.login.oktalogin.util.OktaProgressDialog;
import com.telvavan.login.oktalogin.util.PreferenceRepository;
import com.telvavan.login.oktalogin.util.SmartLockHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.AbstractGrant;
import com.telvavan.oathu.HttpRequest;
import com.telvavan.oathu.Password;
import com.telvavan.oathu.RequestFinishListener;
import com.telvavan.settings.BaseActivity;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.signup.SignupActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.ISingleAccountPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.microsoft.intune.mam.client.content.pm.MAMPackageManagement;
import com.okta.oidc.AuthenticationPayload;
import com.okta.oidc.AuthorizationStatus;
import com.okta.oidc.ResultCallback;
import com.okta.oidc.Tokens;
import com.okta.oidc.clients.sessions.SessionClient;
import com.okta.oidc.clients.web.WebAuthClient;
import com.okta.oidc.storage.security.DefaultEncryptionManager;
import com.okta.oidc.storage.security.EncryptionManager;
import com.okta.oidc.util.AuthorizationException;
import com.onesignal.OneSignal;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, HomeFragmentAPICall.HomeFragmentAPIResponse {

    /**
     * Local database used to look for unsynced offline data and to clear cached tables when the
     * signed-in user or company changes.
     */
    DatabaseHelper helper;
    /**
     * Set from the "Current" release entry in appUpdateResponse; updateAccount compares each
     * entry's "name" with the stored ACCOUNT_ID to decide whether the update applies to this
     * account.
     */
    JSONArray arrAccountIds;
    HomeFragmentAPICall apiCallAppupdate;
    double currentLatitude, currentLongitude;
    private AppUpdateManager appUpdateManager;
    Button btn_login;
    Context mContext;
    TextInputEditText edtUsername, edtPassword;
    TextInputLayout layoutUsername, layoutPassword;
    IntentFilter intentFilter;
    ConnectionReceiver receiver;
    String strUpdateMsg;
    /**
     * Set in appUpdateResponse after conversion to local time; checkUpdateDateValidation offers
     * the update only once the current time is strictly later than this value.
     */
    String strUpdateDate = "";
    /**
     * Refreshed from the package versionName on every resume and compared as plain text with
     * onlineVersion in isUpdateRequired.
     */
    String currentVersion;
    /**
     * Boxed flag filled in constructUserInforData from mobile_device_configuration.allow_login;
     * the OK button of the device-compatibility dialog unboxes it to decide whether the user may
     * continue.
     */
    Boolean allow_login;
    /**
     * DEVICECOMPATABILITY makes moveNextActivity run checkIfValidMobile first; isMandatory makes a
     * cancelled update start again; isApplicableForAll lets updateAccount skip the account-id
     * list.
     */
    boolean DEVICECOMPATABILITY, isMandatory, isApplicableForAll;
    /**
     * Built fresh by checkIfValidMobile with one line per failed device criterion, separated by
     * blank lines.
     */
    StringBuffer deviceConfigString;
    /**
     * Stays empty until appUpdateResponse finds a release marked "Current"; until then any
     * installed version counts as different in isUpdateRequired.
     */
    String onlineVersion = "";
    CaptureCurrentLocation location;
    boolean isClearData;
    Dialog alertDialog;
    String strData;
    /**
     * ANDROID_ID of the device, read once in onMAMCreate.
     */
    String m_deviceId = "";
    /**
     * Company id from the latest user-info response; compared with the company stored in the
     * database to decide whether company-scoped tables must be cleared.
     */
    int mCurrentCompanyId = 0;
    /**
     * Written as the supervisor's assigned technician id when the user role is supervisor.
     */
    String mEmployeeId = "";
    String tag = "mywork";
    int unCheckoutCount = 0;
    String strUnCheckoutData = "";
    int limit = 80;
    int offset = 0;
    /**
     * Timestamp taken when a password login starts; moveNextActivity logs the time passed since
     * then as the login and sync duration.
     */
    String strStartSycnTime;
    /**
     * Role bucket set by constructUserInforData ("vendor", "customer" or "vendor-manager");
     * loadTomoveNextFunc routes on it, and any other role keeps the empty value.
     */
    String strRoleType = "";
    static final String AUTHORITY = "https://login.microsoftonline.com/common";
    /**
     * Scopes passed to the MSAL interactive signIn when the Microsoft button is tapped.
     */
    private static final String[] SCOPES = {"User.Read"};
    /**
     * Null until the MSAL single-account client finishes being created in
     * initMicrosoftAthendication; the Microsoft button is shown only after that, so a tap can use
     * it, and logoutFromMicrosoft returns early while it is null.
     */
    private ISingleAccountPublicClientApplication mSingleAccountApp;
    private Button btnLoginWithMicrosoft;
    private ProgressBar msftProgressBar;
    /**
     * The shared loading dialog; each sign-in flow assigns a new one, so callbacks read it through
     * getDialog to close the latest dialog, not one captured earlier.
     */
    private Dialog mDialog;
    private Button btnLoginWithGoogle;
    private SessionClient mSessionClient;
    private OktaProgressDialog oktaProgressDialog;
    private PreferenceRepository mPreferenceRepository;
    private WebAuthClient mWebAuth;
    /**
     * Passed unchanged to the Okta web sign-in call in signIn.
     */
    public AuthenticationPayload mPayload;
    private SmartLockHelper mSmartLockHelper;
    Button btnOktaSignIn;
    /**
     * Okta access token stored by the authorization callback; it is also sent as the bearer value
     * in the session-limit and session-expiry requests.
     */
    private String strToken = "";
    /**
     * When true, a password login goes to callKeyCloakAPI instead of the gateway or OAuth grant; a
     * "Traditional" provider entry in the account config sets it to false.
     */
    private boolean isKeyCloak = false;
    private String strKeyCloakURL = "";
    private String strKeyCloakClientId = "";
    private String strKeyCloakClientSecret = "";
    private String strGrantType = "";
    private LinearLayout layoutTraditional;
    private TextView txtWelcomeHeading, txtSwitchAccount, txtVersion;
    private ImageView imgLogo;
    /**
     * Countdown shown in the "Cancelled" state dialog; it must be a field so onFinish can cancel
     * the timer through it.
     */
    CountDownTimer cTimer = null;
    /**
     * Request code passed to the Play update flow and matched in onMAMActivityResult to recognise
     * the update result.
     */
    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 124;

    private WorkManager workManager;
    private WorkRequest workRequest;
    /**
     * Account endpoint kept apart from Utils.BASE_URL, because gateway mode replaces BASE_URL with
     * a fixed gateway address while push registration still needs the account's own endpoint.
     */
    String strEndPointforOnesignal = "";

    public static final String MESSAGE_STATUS = "message_status";

    /**
     * Builds the screen: sets up the update manager, database, connectivity receiver, field
     * validation and click handlers, then after a short post shows the loading dialog and applies
     * the stored account configuration.
     */
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // ADJUST_PAN moves the window so the focused field stays above the keyboard instead of
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext = this;
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        Utils.hideKeyBoard(this);

        // This activity is passed as the response listener, so callAppUpdateAPI delivers its
        // result to appUpdateResponse.
        apiCallAppupdate = new HomeFragmentAPICall(this, mContext);

        helper = new DatabaseHelper(mContext);
        // Only builds the receiver and its filter; onMAMResume registers it and onMAMDestroy
        // unregisters it.
        checkInternetConnectivity();
        m_deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        btn_login = (Button) findViewById(R.id.email_sign_in_button);
        btnOktaSignIn = (Button) findViewById(R.id.btn_okta_signin);
        // The activity itself handles clicks for the login button, forgot-password link,
        // switch-account link and Microsoft button, told apart by view id in onClick.
        btn_login.setOnClickListener(this);
        layoutTraditional = (LinearLayout) findViewById(R.id.layout_traditional);
        txtWelcomeHeading = (TextView) findViewById(R.id.txt_welcome_heading);
        imgLogo = (ImageView) findViewById(R.id.img_company_logo);
        txtSwitchAccount = (TextView) findViewById(R.id.txt_switch_account);
        txtSwitchAccount.setOnClickListener(this);
        btnLoginWithMicrosoft = (Button) findViewById(R.id.btn_login_microsoft);
        btnLoginWithMicrosoft.setOnClickListener(this);
        msftProgressBar = (ProgressBar) findViewById(R.id.bar_msft_login);
        btnLoginWithGoogle = (Button) findViewById(R.id.btn_login_google);
        txtVersion = (TextView) findViewById(R.id.txt_version);


        edtUsername = (TextInputEditText) findViewById(R.id.edt_username);
        edtUsername.requestFocus();
        layoutUsername = (TextInputLayout) findViewById(R.id.layout_username);
        edtPassword = (TextInputEditText) findViewById(R.id.edt_password);
        layoutPassword = (TextInputLayout) findViewById(R.id.layout_password);

        // Checks the username as the user types: empty text or more than 50 characters shows the
        // error with an orange outline, anything else clears the error and restores the grey
        // stroke.
        edtUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length check uses the raw text, so for example 51 characters show the error
                // and deleting one clears it, while a lone space passes here even though onClick
                // trims it to empty.
                if (s.toString().equalsIgnoreCase("") || s.toString().length() > 50) {
                    layoutUsername.setError(mContext.getResources().getString(R.string.error_invalid_username));
                    layoutUsername.setBoxStrokeColor(Color.parseColor("#E68A06"));
                    layoutUsername.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                    layoutUsername.setBoxCornerRadii(10, 10, 10, 10);
                    layoutUsername.setPadding(4, 0, 0, 0);
                } else {
                    layoutUsername.setError("");
                    layoutUsername.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same live check for the password field: empty or longer than 50 characters is flagged,
        // otherwise the error is cleared.
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase("") || s.toString().length() > 50) {
                    layoutPassword.setError(mContext.getResources().getString(R.string.error_invalid_password));
                    layoutPassword.setBoxStrokeColor(Color.parseColor("#E68A06"));
                    layoutPassword.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                    layoutPassword.setBoxCornerRadii(10, 10, 10, 10);
                    layoutPassword.setPadding(4, 0, 0, 0);
                } else {
                    layoutPassword.setError("");
                    layoutPassword.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        TextView txt_Signup = (TextView) findViewById(R.id.txt_signup);
        txt_Signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentSignup = new Intent(LoginActivity.this, SignupActivity.class);
                startActivity(intentSignup);
            }
        });

        // signIn needs oktaProgressDialog and the web auth client made in init(), which runs only
        // when the account config lists an Okta provider; that is also the only case where this
        // button is made visible.
        btnOktaSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });

        TextView dont_rember_password = (TextView) findViewById(R.id.txt_forgot_password);
        // The forgot-password link shares the activity's onClick dispatcher.
        dont_rember_password.setOnClickListener(this);

        // The dialog and the account parsing run in a later main-thread message, 10 ms after
        // onCreate has returned, not inside it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // This dialog covers the account parsing; setValusFromAccount closes it
                        // and opens a new one for the update check.
                        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        setValusFromAccount();
                    }
                }, 10);

            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the prompt to turn on automatic time comes back each time the
        // screen returns while the device time is manual.
        boolean isTimeAutomatic = Utils.isTimeAutomatic(mContext);
        if (!isTimeAutomatic) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // Pairs with the registerReceiver call in onMAMResume.
        unregisterReceiver(receiver);
    }

    private void checkInternetConnectivity() {
        // When connectivity comes back, the current loading dialog is dismissed; in every case the
        // handler just returns and takes no other action.
        receiver = new ConnectionReceiver() {
            @Override
            public void onNetworkChange() {
                if (Utils.isNetworkAvailable(mContext)) {
                    Log.i("Back Online", "Internet Detected");
                    // getDialog can still be null when a network change arrives before the delayed
                    // post in onMAMCreate has created the first dialog.
                    if (LoginActivity.getDialog(LoginActivity.this) != null) {
                        LoginActivity.getDialog(LoginActivity.this).dismiss();
                    }
                    return;
                } else
                    return;
            }
        };

        intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION broadcasts drive onNetworkChange above.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        // Registers the connectivity receiver each time the screen resumes, then refreshes
        // currentVersion.
        registerReceiver(receiver, intentFilter);
        try {
            // Reads this package's versionName through the MAM package manager; if the lookup
            // fails, currentVersion keeps its previous value.
            PackageInfo pInfo = MAMPackageManagement.getPackageInfo(getPackageManager(), getPackageName(), 0);
            currentVersion = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void setValusFromAccount() {
        try {
            // If the stored account text does not parse as a JSON object, the JSONException skips
            // all setup below and only the update check at the end runs.
            JSONObject result = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            JSONObject jsonOBJ;
            // In gateway mode the stored object holds the fields directly; otherwise they sit
            // under its "data" key.
            if (BuildConfig.IS_USE_APIGATEWAY) {
                jsonOBJ = new JSONObject(ApplicationSettings.read(Utils.ACCOUNT_DATA, ""));
            } else {
                jsonOBJ = result.optJSONObject("data");
            }
            // An empty or missing object shows none of the sign-in options and only closes the
            // loading dialog.
            if (jsonOBJ != null && jsonOBJ.length() > 0) {
                txtWelcomeHeading.setText("Welcome to " + jsonOBJ.optString("app_instance") + "!");
                String image = jsonOBJ.optString("logo");
                // The literal "False" means there is no logo; any other value is treated as Base64
                // image bytes and decoded into a bitmap.
                if (!image.equalsIgnoreCase("False")) {
                    imgLogo.setVisibility(View.VISIBLE);
                    byte[] decodedString = Base64.decode(image, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    imgLogo.setImageBitmap(decodedByte);
                } else {
                    imgLogo.setVisibility(View.GONE);
                }
                txtVersion.setText(jsonOBJ.optString("powered_by"));
                // Without the gateway the account's own endpoint becomes the base URL; in gateway
                // mode a fixed gateway base is used and the endpoint is kept only for the
                // push-notification tag.
                if (!BuildConfig.IS_USE_APIGATEWAY) {
                    Utils.BASE_URL = jsonOBJ.optString("endpoint");
                    strEndPointforOnesignal = jsonOBJ.optString("endpoint");
                } else {
                    Utils.BASE_URL = "https://erp.platform.example";
                    strEndPointforOnesignal = jsonOBJ.optString("endpoint");
                }
                // Client key and secret go into static fields that the password grant in
                // oAuthAuthendicationService sends.
                Utils.CLIENT_ID = jsonOBJ.optString("client_key");
                Utils.CLIENT_SECRET = jsonOBJ.optString("client_secret");
                // Runs after BASE_URL, CLIENT_ID and CLIENT_SECRET are assigned, so whatever it
                // builds sees this account's values.
                WebserviceEndpoints webserviceEndpoints = new WebserviceEndpoints(mContext);
                webserviceEndpoints.constructURLS();
                Log.i("ClientID", Utils.CLIENT_ID + "-" + WebserviceEndpoints.BASEURL);
                // The provider list key depends on the mode: "authProviders" with the gateway,
                // "endpoints" without it.
                JSONArray arrEndpoints = jsonOBJ.optJSONArray(BuildConfig.IS_USE_APIGATEWAY ? "authProviders" : "endpoints");
                // Each entry's "type" turns on one sign-in option, so an account can show several
                // at once, for example Traditional plus Okta plus Microsoft.
                for (int i = 0; i < arrEndpoints.length(); i++) {
                    JSONObject objOkta = arrEndpoints.optJSONObject(i);
                    if (objOkta.optString("type").equalsIgnoreCase("Traditional")) {
                        isKeyCloak = false;
                        layoutTraditional.setVisibility(View.VISIBLE);
                    }
                    // Copies the Okta client settings into Utils first, then shows the Okta button
                    // and calls init(), which builds the web auth client and registers its
                    // callback.
                    if (objOkta.optString("type").equalsIgnoreCase("Okta")) {

                        Utils.OKTA_CLIENT_ID = objOkta.optString("client_id");
                        Utils.OKTA_DISCOVERY_URI = objOkta.optString("android_discovery_uri");
                        Utils.OKTA_REDIRECT_URI = objOkta.optString("android_redirect_uri");
                        Utils.OKTA_ENDSESSION_URI = objOkta.optString("android_end_session_redirect_uri");
                        Utils.OKTA_SCOPES = objOkta.optString("scope");
                        btnOktaSignIn.setVisibility(View.VISIBLE);
                        init();
                    }

                    // Microsoft sign-in is set up only when both client_id and
                    // android_redirect_uri are non-empty; otherwise the entry is ignored and the
                    // button keeps its layout state.
                    if (objOkta.optString("type").equalsIgnoreCase("Microsoft") && !TextUtils.isEmpty(objOkta.optString("client_id").toString()) && !TextUtils.isEmpty(objOkta.optString("android_redirect_uri").toString())) {
                        Utils.MICROSOFT_CLIENT_ID = objOkta.optString("client_id");
                        String strTenantID = "";
                        // No tenant-specific endpoint: use the common authority, else the tenant from the endpoint path
                        if (objOkta.optString("auth_endpoint").equalsIgnoreCase("") || objOkta.optString("auth_endpoint").equalsIgnoreCase("false") || CheckKeywordInURL(objOkta.optString("auth_endpoint")).equalsIgnoreCase("common")) {
                            // MSAL configuration in single-account mode with the multi-tenant
                            // common authority, built as text so it can be written to a file for
                            // createSingleAccountPublicClientApplication.
                            String strJSON = "{\n" +
                                    "  \"client_id\" : \"" + objOkta.optString("client_id") + "\",\n" +
                                    "  \"authorization_user_agent\" : \"DEFAULT\",\n" +
                                    "  \"redirect_uri\" : \"" + objOkta.optString("android_redirect_uri") + "\",\n" +
                                    "  \"account_mode\" : \"SINGLE\",\n" +
                                    "  \"broker_redirect_uri_registered\": true,\n" +
                                    "  \"authorities\" : [\n" +
                                    "    {\n" +
                                    "      \"type\": \"AAD\",\n" +
                                    "      \"authority_url\": \"https://login.microsoftonline.com/common\"\n" +
                                    "    }\n" +
                                    "  ]\n" +
                                    "}";
                            // Each writeFileOnSync call creates a new uniquely named temp file, so
                            // config ends up pointing at the second file, which holds strJSON.
                            File config = null;
                            config = writeFileOnSync("microsoftdata", "");
                            config = writeFileOnSync("microsoftdata", strJSON);

                            try {
                                // The Microsoft button stays hidden behind a progress bar until
                                // MSAL finishes creating the client; its callbacks restore the
                                // button or report the error.
                                btnLoginWithMicrosoft.setVisibility(View.GONE);
                                msftProgressBar.setVisibility(View.VISIBLE);
                                initMicrosoftAthendication(config);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                // The tenant id is the first path segment of auth_endpoint; if
                                // parsing throws, the catch leaves strTenantID empty and the
                                // config is still written.
                                strTenantID = getURLData(objOkta.optString("auth_endpoint"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Same configuration as above, except that the authority is limited to
                            // a single organisation's tenant through an AzureADMyOrg audience.
                            String strJSON = "{\n" +
                                    "  \"client_id\" : \"" + objOkta.optString("client_id") + "\",\n" +
                                    "  \"authorization_user_agent\" : \"DEFAULT\",\n" +
                                    "  \"redirect_uri\" : \"" + objOkta.optString("android_redirect_uri") + "\",\n" +
                                    "  \"account_mode\" : \"SINGLE\",\n" +
                                    "  \"broker_redirect_uri_registered\": true,\n" +
                                    "  \"authorities\" : [\n" +
                                    "    {\n" +
                                    "      \"type\": \"AAD\",\n" +
                                    "      \"audience\": {\n" +
                                    "        \"type\": \"AzureADMyOrg\",\n" +
                                    "        \"tenant_id\": \"" + strTenantID + "\"\n" +
                                    "      }\n" +
                                    "    }\n" +
                                    "  ]\n" +
                                    "}";
                            File config = null;
                            config = writeFileOnSync("microsoftdata", "");
                            config = writeFileOnSync("microsoftdata", strJSON);

                            try {
                                btnLoginWithMicrosoft.setVisibility(View.GONE);
                                msftProgressBar.setVisibility(View.VISIBLE);
                                initMicrosoftAthendication(config);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                Log.i("Updated_ClientID", Utils.CLIENT_ID + "-" + Utils.BASE_URL);
                // Saves the instance name and registration domain into static endpoint fields used
                // elsewhere in the app.
                WebserviceEndpoints.APPNAME = jsonOBJ.optString("app_instance");
                WebserviceEndpoints.REGISTRATION_URL = jsonOBJ.optString("domain");
                // Closes the dialog opened in onMAMCreate once the account values have been
                // applied.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }else {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs on every path, including a failed parse: a new dialog covers the update check, and
        // appUpdateResponse, hideInAppUpdateProgress or the update result handler closes it.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        apiCallAppupdate.callAppUpdateAPI();
    }

    /**
     * Parses the URL, logs its host with anything up to an '@' removed, and returns the first path
     * segment.
     */
    private String getURLData(String strURL) {
        URL url = null;
        try {
            url = new URL(strURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL leaves url null, so getHost throws; the caller catches it and keeps an
        // empty tenant id.
        String host = url.getHost();
        if (host != null) {
            int atSignIndex = host.indexOf('@');
            String domain = atSignIndex != -1 ? host.substring(atSignIndex + 1) : host;
            CommonHelper.printConcatenated("The host is ", domain, System.out);
        } else {
            System.out.println("The host is null.");
        }
        // For a path such as "/tenant123/oauth2/v2.0/authorize" the split gives "", "tenant123",
        // "oauth2", ..., so index 1 is "tenant123"; a bare "/" gives no segment at index 1 and
        // throws.
        String[] urlBits = url.getPath().split("/");
        return urlBits[1];
    }

    /**
     * Returns "common" when that word appears as a whole word, for example in ".../common/oauth2",
     * but not in ".../commonwealth"; otherwise returns an empty string.
     */
    private String CheckKeywordInURL(String strUrl) {
        String regexToFind = "\\bcommon\\b";
        Pattern pattern = Pattern.compile(regexToFind);
        Matcher matcher = pattern.matcher(strUrl);
        if (matcher.find()) {
            return "common";
        }
        return "";
    }

    /**
     * Starts the in-app update only when three checks pass in order: the installed version differs
     * from the online one, the update applies to this account, and the update time has passed; any
     * failed check just closes the dialog.
     */
    private void isUpdateRequired() {
        // The versions are compared as text, so any difference counts, even "2.10" against "2.9"
        // or an older online version.
        if (!currentVersion.equalsIgnoreCase(onlineVersion)) {
            if (updateAccount()) {
                boolean isUpdate = checkUpdateDateValidation(strUpdateDate);
                if (isUpdate) {
                    checkUpdate();
                } else {
                    hideInAppUpdateProgress();
                }
            } else {
                hideInAppUpdateProgress();
            }
        } else {
            hideInAppUpdateProgress();
        }
    }

    private void hideInAppUpdateProgress() {
        // Used as the common way to close the shared loading dialog at the end of the update
        // check.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    @Override
    public void scheduledWorkOrderResponse(String data) {

    }

    /**
     * Returns true when the release applies to every account, or when one entry in arrAccountIds
     * has a "name" equal to the stored ACCOUNT_ID, ignoring case; a null or empty list gives
     * false.
     */
    private boolean updateAccount() {
        boolean isValid = false;

        if (isApplicableForAll) {
            isValid = true;
        } else {
            if (arrAccountIds != null && arrAccountIds.length() > 0) {
                String strEnteredAccID = ApplicationSettings.read(Utils.ACCOUNT_ID, "");
                // The loop does not stop at the first match; one match anywhere is enough to
                // return true.
                for (int i = 0; i < arrAccountIds.length(); i++) {
                    if (arrAccountIds.optJSONObject(i).optString("name").equalsIgnoreCase(strEnteredAccID)) {
                        isValid = true;
                    }
                }
            }
        }
        return isValid;
    }

    @Override
    public void appUpdateResponse(String data) {
        if (!data.equalsIgnoreCase("")) {
            try {
                JSONObject jsonOBJ = new JSONObject(data);
                // Expects data.endpoints to be an array; if several entries are marked "Current",
                // the last one's values win because the loop keeps going.
                JSONArray arrEndpoints = jsonOBJ.optJSONObject("data").optJSONArray("endpoints");
                for (int i = 0; i < arrEndpoints.length(); i++) {
                    JSONObject objAppUpdate = arrEndpoints.optJSONObject(i);
                    if (objAppUpdate.optString("release_status").equalsIgnoreCase("Current")) {
                        isApplicableForAll = objAppUpdate.optBoolean("is_applicable_for_all_accounts");
                        arrAccountIds = objAppUpdate.optJSONArray("account_ids");
                        JSONObject objAndroid = objAppUpdate.optJSONObject("android");
                        onlineVersion = objAndroid.optString("android_version");
                        // The update time is converted from UTC to local time so
                        // checkUpdateDateValidation can compare it with the local current time.
                        strUpdateDate = Utils.convertUTCtoLocalTimeFormart(objAndroid.optString("android_update_after"));
                        strUpdateMsg = objAndroid.optString("android_version_upgrade_message");
                        isMandatory = objAndroid.optBoolean("is_android_mandatory_update");
                    }
                }

            } catch (JSONException e) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                e.printStackTrace();
            }
            // Runs after success or after a parse error; after an error the version and date
            // fields keep whatever values they had before.
            hideInAppUpdateProgress();
            isUpdateRequired();
        } else {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }

    }

    @Override
    public void onBackPressed() {
        // finish followed by System.exit ends the whole process, so Back leaves the app instead of
        // returning to an earlier screen.
        finish();
        System.exit(0);
    }

    /**
     * Reports whether offline data is waiting to be uploaded, checking in order work orders,
     * smart-logger captures, shift notes and captured PPM items; the log names the first kind
     * found.
     */
    private boolean isManualUpload() {
        boolean isAvable = false;
        OrdersBean ordersBean = helper.getOfflineDataForOrders();
        ArrayList<SmartLoggerCapturedModel> list_parent_list = helper.getSmartLoggerQRParentData();
        ShiftHandOverModel shiftnotes = helper.getShiftNotesByTeam();
        int capturedPPMCount = helper.getCapturedPPMCount();
        // Called for its side effect on the image table before the image count is read.
        helper.CheckandUpdateImageWOID();
        int imageDatacount = helper.getImageUploadDataSize();
        if (ordersBean != null) {
            isAvable = true;
            Log.i("manual_sync", "data in work order ");
        } else if (list_parent_list != null && list_parent_list.size() > 0) {
            isAvable = true;
            Log.i("manual_sync", "data in smart logger");
        } else if (shiftnotes != null) {
            isAvable = true;
            Log.i("manual_sync", "data in shift handover");
        } else if (capturedPPMCount > 0) {
            isAvable = true;
            Log.i("manual_sync", "Data Found in Inspection Checklist");
        } else {
            Log.i("manual_sync", "No Data Found ");
        }
        return isAvable;
    }

    /**
     * True only when the current time is strictly later than the update time; for example an
     * update time of 10:00 with now at 10:01 gives true, and now at exactly 10:00 gives false.
     */
    private boolean checkUpdateDateValidation(String updateDate) {
        Date cDate = Utils.stringToDateFormat(updateDate);
        Date cDate1 = Utils.stringToDateFormat(Utils.getCurrentInDateTime());

        if (cDate1.compareTo(cDate) > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Free space on the data partition is available blocks times block size, for example 262144
     * blocks of 4096 bytes gives 1073741824 bytes, formatted by Utils.formatSize.
     */
    private String getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return Utils.formatSize(availableBlocks * blockSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_sign_in_button:
                String stUsername = edtUsername.getText().toString().trim();
                String strPassword = edtPassword.getText().toString().trim();
                String btnName = btn_login.getText().toString().trim();
                // The form is handled only while the button shows the normal login text, so taps
                // are ignored while the label says something else.
                if (btnName.equalsIgnoreCase(mContext.getResources().getString(R.string.login_button_text))) {
                    // Checks the trimmed input one field at a time: an empty username is flagged
                    // first, and the password is checked only once a username is present.
                    if (stUsername.equalsIgnoreCase("")) {
                        layoutUsername.setError(mContext.getResources().getString(R.string.error_invalid_username));
                        layoutUsername.setBoxStrokeColor(Color.parseColor("#E68A06"));
                        layoutUsername.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                        layoutUsername.setBoxCornerRadii(10, 10, 10, 10);
                        layoutUsername.setPadding(4, 0, 0, 0);
                    } else if (strPassword.equalsIgnoreCase("")) {
                        layoutPassword.setError(mContext.getResources().getString(R.string.error_invalid_password));
                        layoutPassword.setBoxStrokeColor(Color.parseColor("#E68A06"));
                        layoutPassword.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                        layoutPassword.setBoxCornerRadii(10, 10, 10, 10);
                        layoutPassword.setPadding(4, 0, 0, 0);
                    } else if (Utils.isOnline(mContext)) {
                        double speed = Utils.checkInternetSpeed(mContext);
                        Log.i("Internet Speed", speed + "");
                        String strNetwotkType = Utils.getNetworkType(mContext);
                        if (!strNetwotkType.equalsIgnoreCase("-")) {
                            // A slow connection only adds a warning toast; both branches then pick
                            // the same login path in the same order of priority.
                            if (speed > 1) {
                                // isKeyCloak comes first, then gateway mode, then the OAuth
                                // password grant.
                                if (isKeyCloak) {
                                    callKeyCloakAPI(stUsername, strPassword);
                                } else if (BuildConfig.IS_USE_APIGATEWAY) {
                                    callAPIGateway(stUsername, strPassword);
                                } else
                                    oAuthAuthendicationService(stUsername, strPassword);
                            } else {
                                Utils.showCustomToast(LoginActivity.this);
                                if (isKeyCloak) {
                                    callKeyCloakAPI(stUsername, strPassword);
                                } else if (BuildConfig.IS_USE_APIGATEWAY) {
                                    callAPIGateway(stUsername, strPassword);
                                } else
                                    oAuthAuthendicationService(stUsername, strPassword);
                            }
                        } else {
                            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                        }
                    } else {
                        SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                    }
                }
                break;
            case R.id.txt_forgot_password:
                Intent intentForgotPassword = new Intent(mContext, ForgotPasswordActivity.class);
                startActivity(intentForgotPassword);
                break;
            case R.id.txt_switch_account:
                // Switching account clears all settings, including the stored account data and
                // static base URLs, plus the local tables; finish stops Back from returning to a
                // screen set up for the old account.
                clearLocalData(true);
                Intent intentSwitchAccount = new Intent(mContext, AccountActivationActivity.class);
                startActivity(intentSwitchAccount);
                finish();
                break;
            case R.id.btn_login_microsoft:
                btnLoginWithMicrosoft.setVisibility(View.GONE);
                msftProgressBar.setVisibility(View.VISIBLE);
                // mSingleAccountApp is set before the button becomes visible, because only the
                // MSAL creation callback shows it.
                mSingleAccountApp.signIn(this, /* Activity */ null, SCOPES, getAuthInteractiveCallback());
                break;
        }

    }

    /**
     * Creates the MSAL single-account client from the config file; success stores it and swaps the
     * progress bar for the Microsoft button, while an error hides the progress bar and leaves the
     * button hidden.
     */
    private void initMicrosoftAthendication(File config) {
        PublicClientApplication.createSingleAccountPublicClientApplication(getApplicationContext(), config, new IPublicClientApplication.ISingleAccountApplicationCreatedListener() {
            @Override
            public void onCreated(ISingleAccountPublicClientApplication application) {
                mSingleAccountApp = application;
                LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(MsalException exception) {
                Log.i("EXCEPTION", exception.toString());
                LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                Toast.makeText(mContext, "AD Configuration is mismatched.Please contact your facility admin", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Callbacks for interactive Microsoft sign-in: success exchanges the Microsoft access token
     * with the app server, and error or cancel bring the Microsoft button back.
     */
    private AuthenticationCallback getAuthInteractiveCallback() {
        return new AuthenticationCallback() {
            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                Log.i("MSFT_TOKEN", "Access token received");
                // The MSAL account is signed out right away, so no Microsoft account stays cached
                // between attempts and the next tap on the button starts a fresh single-account
                // sign-in.
                signOutMicrosoft(LoginActivity.this);
                // The server turns the Microsoft token into the app's own access and refresh
                // tokens, then the normal user-info chain runs.
                getOktaLoginAccessTokenFromMUKService(authenticationResult.getAccessToken(), Utils.MICROSOFT_CLIENT_ID);
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d("AD_FAILED", "Authentication failed: " + exception.toString());
                // On failure the cached account is cleared, the button comes back and the loading
                // dialog closes; the exception type is only tested and changes nothing.
                signOutMicrosoft(LoginActivity.this);
                LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);
                LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                }
                LoginActivity.getDialog(LoginActivity.this).hide();

                if (exception instanceof MsalClientException) {
                } else if (exception instanceof MsalServiceException) {
                }
            }

            @Override
            public void onCancel() {
                /* User canceled the authentication */
                LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);
                LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                Toast.makeText(mContext, "User cancelled login.", Toast.LENGTH_LONG).show();
            }
        };
    }

    /**
     * These static helpers let the anonymous callbacks reach this activity's private fields and
     * methods through an explicit activity reference.
     */
    public static Button getMicrosoftLoginButton(LoginActivity activity) {
        return activity.btnLoginWithMicrosoft;
    }

    public static Dialog getDialog(LoginActivity activity) {
        return activity.mDialog;
    }

    public static void setDialog(LoginActivity activity, Dialog mDialog) {
        activity.mDialog = mDialog;
    }

    public static void setSingleAccountApp(LoginActivity activity, ISingleAccountPublicClientApplication mSingleAccountApp) {
        activity.mSingleAccountApp = mSingleAccountApp;
    }

    public static ProgressBar getMsftProgressBar(LoginActivity activity) {
        return activity.msftProgressBar;
    }

    public static void signOutMicrosoft(LoginActivity activity) {
        activity.logoutFromMicrosoft();
    }

    /**
     * Signs out of Work or School Account
     */
    private void logoutFromMicrosoft() {
        if (mSingleAccountApp == null) {
            return;
        }

        /* Attempt to get a account and remove their cache from the system */
        mSingleAccountApp.signOut(new ISingleAccountPublicClientApplication.SignOutCallback() {
            @Override
            public void onSignOut() {
            }

            @Override
            public void onError(MsalException exception) {
                Toast.makeText(mContext, "Authentication Failed" + exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fetches the list of pause reasons, stores the raw response under PUASED_REASONS_LIST, clears
     * announcement details and then calls callModelAPI; on error only the dialog closes and the
     * chain stops there.
     */
    public void callPauseStatusReasons() {
        String type = WebserviceEndpoints.MYORDERS_URL;
        StringRequest myReq = new StringRequest(Request.Method.POST,
                type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        ApplicationSettings.write(Utils.PUASED_REASONS_LIST, response);
                        helper.clearAnnouncementDeatils();
                        callModelAPI();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error", error.toString());
                        if (LoginActivity.getDialog(LoginActivity.this) != null && LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                            LoginActivity.getDialog(LoginActivity.this).dismiss();
                        }

                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // Form parameters: the model name, a domain filter that keeps records whose type
                // equals "On-hold", and a field list with only "name", all sent as JSON text
                // values.
                Map<String, String> params = RequestParamsBuilder.buildMap(
                        "model", "mro.pause.reason",
                        "domain", "[[\"type\",\"=\",\"On-hold\"]]");
                params.put("fields", "[\"name\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30-second timeout with a retry count of -1: Volley's retry check fails on the first
        // timeout, so the request is tried only once.
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Reads the module list, sets the Smart Logger, Inspection and PPM enable flags, then calls
     * proceedToNextActivity to finish the login.
     */
    public void callModelAPI() {

        String type = WebserviceEndpoints.MODEL_API;
        StringRequest myReq = new StringRequest(Request.Method.GET,
                type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before the body is parsed, so a parse failure below
                        // only logs.
                        if (LoginActivity.getDialog(LoginActivity.this) != null && LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                            LoginActivity.getDialog(LoginActivity.this).dismiss();
                            LoginActivity.getDialog(LoginActivity.this).hide();
                        }
                        Log.i("MODEL_RESPONSE", response);
                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONArray arrModules = obj.optJSONObject("data").optJSONArray("modules");
                            // The flags below are only ever set to true here; a module missing
                            // from the response does not turn its flag off.
                            if (arrModules.length() > 0) {
                                for (int i = 0; i < arrModules.length(); i++) {
                                    JSONObject objModules = arrModules.optJSONObject(i);
                                    // For the side menu, only a menu entry named "Smart Logger"
                                    // matters.
                                    if (objModules.optString("display").equalsIgnoreCase("Side Menu")) {
                                        JSONArray arrMenu = objModules.optJSONArray("menu");
                                        for (int j = 0; j < arrMenu.length(); j++) {
                                            JSONObject obj_menu = arrMenu.optJSONObject(j);
                                            if (obj_menu.optString("name").equalsIgnoreCase("Smart Logger")) {
                                                ApplicationSettings.write(Utils.IS_SMART_LOGGER_MODULE_ENABLE, true);
                                            }
                                        }
                                    } else if (objModules.optString("display").equalsIgnoreCase("Inspection Schedule")) {
                                        ApplicationSettings.write(Utils.IS_INSPECTION_MODULE_ENABLE, true);
                                    } else if (objModules.optString("display").equalsIgnoreCase(mContext.getResources().getString(R.string.ppm_schedule))) {
                                        boolean isAvailable = isWeekPPMisAvailable();
                                        if (isAvailable)
                                            ApplicationSettings.write(Utils.IS_PPM_MODULE_ENABLE, true);
                                        else
                                            ApplicationSettings.write(Utils.IS_PPM_MODULE_ENABLE, true);

                                    }
                                }
                            }
                            // Runs even when the module list is empty, so login goes on without
                            // any module flags.
                            proceedToNextActivity(LoginActivity.this);

                        } catch (Exception e) {
                            //Handle a malformed json response
                            Log.d("Error", e.getMessage());
                            if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                                LoginActivity.getDialog(LoginActivity.this).dismiss();
                            }
                            LoginActivity.getDialog(LoginActivity.this).hide();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (LoginActivity.getDialog(LoginActivity.this) != null && LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                            LoginActivity.getDialog(LoginActivity.this).dismiss();
                            LoginActivity.getDialog(LoginActivity.this).hide();
                        }
                        Log.d("Error", error.toString());
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Looks up a week key built as "WK" plus the Calendar week of the year with no zero padding,
     * for example week 7 gives "WK7".
     */
    private boolean isWeekPPMisAvailable() {
        boolean isAvailable = false;
        Calendar calendar = Calendar.getInstance();
        int weekNumber = calendar.get(Calendar.WEEK_OF_YEAR);
        String weekName = "WK" + weekNumber;
        isAvailable = helper.isWeekAvailable(weekName);
        return isAvailable;
    }

    public static boolean isCurrentWeekPPMAvailable(LoginActivity activity) {
        return activity.isWeekPPMisAvailable();
    }

    /**
     * Last step of login: closes the dialog, locks the fields, adds the end time and duration to
     * the sync log, then either checks the device or sets ISLOGIN and opens DownloadActivity.
     */
    private void moveNextActivity() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
        edtUsername.setClickable(false);
        edtPassword.setClickable(false);
        String strSyncDate = Utils.getCurrentDateTime();
        StringBuilder data = new StringBuilder();
        data.append("\n Login and Sync Process End ").append(strSyncDate).append("\n");
        // The duration runs from strStartSycnTime, which only the OAuth password login sets before
        // this point.
        data.append("\n Duration:").append(Utils.timeDiff(strStartSycnTime, Utils.getCurrentDateTime())).append("\n");
        Utils.writeFileOnSync("gofmpro_sync_info.txt", data.toString(), mContext);
        if (DEVICECOMPATABILITY) {
            checkIfValidMobile();
        } else {
            ApplicationSettings.write(Utils.ISLOGIN, true);
            Intent intentDashboard = new Intent(this, DownloadActivity.class);
            startActivity(intentDashboard);
            finish();

        }
    }

    public static void proceedToNextActivity(LoginActivity activity) {
        activity.moveNextActivity();
    }

    public static boolean hasManualUploadData(LoginActivity activity) {
        return activity.isManualUpload();
    }

    /**
     * Routes by role: vendor and customer go straight to the dashboard as vendor logins;
     * vendor-manager goes to pause reasons; other roles in gateway mode first check the session
     * limit; everyone else goes to pause reasons.
     */
    private void loadTomoveNextFunc() {
        if (strRoleType.equalsIgnoreCase("vendor") || strRoleType.equalsIgnoreCase("customer") || strRoleType.equalsIgnoreCase("vendor-manager")) {
            ApplicationSettings.write(Utils.VENDOR_ROLE, strRoleType);
            // A vendor-manager saves VENDOR_ROLE but is not marked as a vendor login and does not
            // open the dashboard here; it reaches callPauseStatusReasons below without the
            // session-limit check.
            if (!strRoleType.equalsIgnoreCase("vendor-manager")) {
                ApplicationSettings.write(Utils.ISVENDORLOGIN, true);
                Intent intent = new Intent(LoginActivity.this, DashboardActivity.class);
                startActivity(intent);
                finish();
                return;
            }
        } else if (BuildConfig.IS_USE_APIGATEWAY) {
            callLoginMaximumAllowedAPI(strToken);
            return;
        }
        callPauseStatusReasons();
    }

    public static void applyUserInfo(LoginActivity activity, String data) {
        activity.constructUserInforData(data);
    }

    public static void applyAccountSettings(LoginActivity activity) {
        activity.setValusFromAccount();
    }

    /**
     * Saves the user-info response into ApplicationSettings, clears data owned by a different
     * previous user or company, registers the push tag and routes the login; any JSON error closes
     * the dialog and shows a toast.
     */
    private void constructUserInforData(String result) {
        try {
            JSONObject jsonBaseOBJ = new JSONObject(result);

            JSONObject jsonOBJ = jsonBaseOBJ.optJSONObject("data");

            JSONObject resultOBJ = jsonOBJ.optJSONObject("employee");
            String userName = "";
            int employeeId = 0;
            // If the employee object is empty, the user's own name is used with employee id 0.
            if (resultOBJ.length() > 0) {
                userName = resultOBJ.optString("name");
                employeeId = resultOBJ.optInt("id");
            } else {
                userName = jsonOBJ.optString("name");
                employeeId = 0;
            }
            ApplicationSettings.write(Utils.EMPLOYEENAME, userName);
            ApplicationSettings.write(Utils.EMPLOYEEID, employeeId);
            ApplicationSettings.write(Utils.USERNAME, userName);

            int userID = jsonOBJ.optInt("id");
            // This comparison must happen before USERID is overwritten below; a different user
            // clears scheduled data, the inspection checklist sync time, PPM data and the stored
            // module list.
            if (ApplicationSettings.read(Utils.USERID, 0) != userID) {
                helper.deleteScheduledData();
                ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
                helper.clearPPMData();
                ApplicationSettings.write(Utils.AVALIBLE_MODUEL, "");
            }
            ApplicationSettings.write(Utils.USERID, userID);

            JSONObject companyOBJ = jsonOBJ.optJSONObject("company");
            int companyID = companyOBJ.optInt("id");
            String companyName = companyOBJ.optString("name");
            mCurrentCompanyId = companyID;
            // The company id is saved as both the current and the selected company, so the app
            // starts on the login company.
            ApplicationSettings.write(Utils.CURRENTCOMPANYID, companyID);
            ApplicationSettings.write(Utils.SELECTED_COMPANY_ID, companyID);
            ApplicationSettings.write(Utils.CURRENTCOMPANYNAME, companyName);
            String companyAddress = companyOBJ.optString("address");
            ApplicationSettings.write(Utils.CURRENTCOMPANYADDRESS, companyAddress);
            String companyTimezone = companyOBJ.optString("timezone");
            ApplicationSettings.write(Utils.CURRENTCOMPANYTIMEZONE, companyTimezone);
            String companyShortFormatTimeZone = companyOBJ.optString("short_format_timezone");
            ApplicationSettings.write(Utils.CURRENTCOMPANYSHORTFORMAT, companyShortFormatTimeZone);
            // parent_id is expected to be an object with an id; that id is saved as the parent
            // company.
            JSONObject jsonObject = companyOBJ.optJSONObject("parent_id");
            int companyParentID = jsonObject.optInt("id");
            ApplicationSettings.write(Utils.PARENTCOMPANYID, companyParentID);

            ApplicationSettings.write(Utils.SELECTED_COMPANY_NAME, companyName);
            String mobileContacts = companyOBJ.optString("support_mobile");
            String emailContacts = companyOBJ.optString("support_email");

            ApplicationSettings.write(Utils.SUPPORT_MOBILE_CONTACTS, mobileContacts);
            ApplicationSettings.write(Utils.SUPPORT_EMAIL_CONTACTS, emailContacts);

            Log.i("SUPPORT_INFO", ApplicationSettings.read(Utils.SUPPORT_MOBILE_CONTACTS, ""));
            Log.i("SUPPORT_INFO", ApplicationSettings.read(Utils.SUPPORT_EMAIL_CONTACTS, ""));

            String strUserType = jsonOBJ.optString("username");
            int strUserPartnerId = jsonOBJ.optInt("partner_id");
            ApplicationSettings.write(Utils.USEREMAIL, strUserType);
            ApplicationSettings.write(Utils.PARTNERID, strUserPartnerId);
            String strDesignation = "";
            // Designation defaults to an empty string when the designation object is empty.
            JSONObject jsonDesignation = jsonOBJ.optJSONObject("designation");
            if (jsonDesignation.length() > 0) {
                strDesignation = jsonDesignation.optString("name");
            }

            JSONObject maintenance_setting = jsonOBJ.optJSONObject("maintenance_setting");

            // The mobile auto-sync interval arrives as a number and is turned into text before
            // ValidationUtils.getMins converts it to minutes for PERIODIC_TIME.
            double mAutoSyncInterval = maintenance_setting.optDouble("auto_sync_interval_mobile");
            String strAutoSyncInterval = mAutoSyncInterval + "";
            int mins = ValidationUtils.getMins(strAutoSyncInterval);
            ApplicationSettings.write(Utils.PERIODIC_TIME, mins);
            int mDuenowValue = 5;
            mDuenowValue = maintenance_setting.optInt("due_now_period");
            ApplicationSettings.write(Utils.DUE_NOW_PERIOD, mDuenowValue);
            ApplicationSettings.write(Utils.IS_MOBILE_NUMBER_CONFIDENTIAL, maintenance_setting.optString("requestor_mobile_visibility"));
            ApplicationSettings.write(Utils.USEREDES, strDesignation);
            // The web inactivity timeout is reused as this app's idle timeout.
            ApplicationSettings.write(Utils.IDLE_TIMEOUT, maintenance_setting.optInt("inactive_timeout_web"));

            boolean strSmartLoggerScan = maintenance_setting.optBoolean("is_smartlogger_scan");
            ApplicationSettings.write(Utils.SMARTLOGGERSETTINGSSCAN, strSmartLoggerScan);

            boolean isRetakeImage = maintenance_setting.optBoolean("is_allow_retake_image");
            ApplicationSettings.write(Utils.ALLOW_IMAGE_RETAKE, isRetakeImage);

            // Maps the server role to local flags: for example "manager-read" sets IS_MANAGER and
            // the vendor-manager bucket, and "incident_user" sets is_Incident; flags are only set
            // to true here, never reset.
            String strUserRole = jsonOBJ.optString("user_role");
            ApplicationSettings.write(Utils.USERROLE, strUserRole);
            if (strUserRole.equalsIgnoreCase("supervisor")) {
                ApplicationSettings.write(Utils.IS_SUPERVISOR, true);
                ApplicationSettings.write(Utils.SUPERVISOR_ASSIGN_TECHNICIANID, mEmployeeId);
            } else if (strUserRole.equalsIgnoreCase("manager") || strUserRole.equalsIgnoreCase("manager-read")) {
                ApplicationSettings.write(Utils.IS_MANAGER, true);
                strRoleType = "vendor-manager";
            } else if (strUserRole.equalsIgnoreCase("security")) {
                ApplicationSettings.write(Utils.IS_SECURITY, true);
            } else if (strUserRole.equalsIgnoreCase("manager-update")) {
                ApplicationSettings.write(Utils.IS_MANAGER_UPDATE, true);
                strRoleType = "vendor-manager";
            } else if (strUserRole.equalsIgnoreCase("vendor")) {
                strRoleType = "vendor";
            } else if (strUserRole.equalsIgnoreCase("customer")) {
                strRoleType = "customer";
            } else if (strUserRole.equalsIgnoreCase("incident_manager")) {
                ApplicationSettings.write(Utils.is_Incident, true);
            } else if (strUserRole.equalsIgnoreCase("incident_user")) {
                ApplicationSettings.write(Utils.is_Incident, true);
            }

            // Testing mode and device compatibility are each true only when
            // mobile_device_configuration exists and holds true for that key; if the object is
            // absent, both are written as false.
            if (jsonOBJ.has("mobile_device_configuration")) {
                if (jsonOBJ.getJSONObject("mobile_device_configuration").optBoolean("is_for_testing")) {
                    boolean isDeviceForTesting = jsonOBJ.getJSONObject("mobile_device_configuration").getBoolean("is_for_testing");
                    ApplicationSettings.write(Utils.ISFORTESTING, isDeviceForTesting);
                } else {
                    ApplicationSettings.write(Utils.ISFORTESTING, false);
                }
                if (jsonOBJ.getJSONObject("mobile_device_configuration").optBoolean("enable_android_device_compatibility")) {
                    DEVICECOMPATABILITY = jsonOBJ.getJSONObject("mobile_device_configuration").getBoolean("enable_android_device_compatibility");
                    ApplicationSettings.write(Utils.DEVICECOMPATABILITY, DEVICECOMPATABILITY);
                } else {
                    DEVICECOMPATABILITY = false;
                    ApplicationSettings.write(Utils.DEVICECOMPATABILITY, false);
                }
            } else {
                DEVICECOMPATABILITY = false;
                ApplicationSettings.write(Utils.DEVICECOMPATABILITY, false);
                ApplicationSettings.write(Utils.ISFORTESTING, false);
            }

            // allow_login is true only when the config object exists and its allow_login is true;
            // getBoolean throws when that key is missing, which jumps to the catch below and stops
            // the login.
            allow_login = jsonOBJ.has("mobile_device_configuration") ? jsonOBJ.getJSONObject("mobile_device_configuration").getBoolean("allow_login") ? jsonOBJ.getJSONObject("mobile_device_configuration").getBoolean("allow_login") : false : false;

            boolean is_reset_password_required = jsonOBJ.optBoolean("reset_password");
            // A required password reset opens PasswordUpdateActivity and does nothing else: no
            // push tag, no cache clearing and no routing.
            if (is_reset_password_required) {
                Intent resetPasswordIntent = new Intent(LoginActivity.this, PasswordUpdateActivity.class);
                startActivity(resetPasswordIntent);
            } else {
                JSONObject params = new JSONObject();
                try {
                    String userName_OneSignal = ApplicationSettings.read(Utils.USERNAME, "");
                    int userID_OneSignal = ApplicationSettings.read(Utils.USERID, 0);
                    params.put("user_id", userID_OneSignal);
                    params.put("build", "live");
                    params.put("instance", strEndPointforOnesignal);
                    params.put("current_company", companyID);
                    String removeHTTPBaseEnd = strEndPointforOnesignal.replaceFirst("^(https://)?(www\\.)?", "");
                    String strTag = removeHTTPBaseEnd + "," + userID_OneSignal;
                    OneSignal.setExternalUserId(strTag);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A company different from the one stored in the database clears the smart-logger,
                // space, category, announcement and last-updated caches that belong to the old
                // company.
                int prevCompanyID = helper.getCurrentCompanyId();
                if (prevCompanyID != mCurrentCompanyId) {
                    helper.clearSmartLoggerData();
                    helper.clearSmartLoggerDetails();
                    helper.clearLastUpdatedValue();
                    helper.clearSpaceDeatils();
                    helper.clearCategoryData();
                    helper.clearAnnouncementDeatils();
                }

                JSONObject objVisitGrous = null;
                boolean is_own_records = false;
                boolean is_tenant_records = false;
                boolean is_manager = false;
                // Visit-group flags default to false when the object is missing; is_own_tenant is
                // true when own records or tenant records are allowed.
                if (jsonOBJ.has("visit_groups")) {
                    if (jsonOBJ.optJSONObject("visit_groups") != null) {
                        objVisitGrous = jsonOBJ.optJSONObject("visit_groups");
                        is_own_records = objVisitGrous.optBoolean("is_own_records");
                        is_tenant_records = objVisitGrous.optBoolean("is_tenant_records");
                        is_manager = objVisitGrous.optBoolean("is_manager");
                    }
                }
                ApplicationSettings.write("is_vms_manager", is_manager);
                String strTenants = "";
                // The allowed tenants are stored as the JSON array text, or as an empty string
                // when the key is missing.
                if (jsonOBJ.has("allowed_tenants")) {
                    if (jsonOBJ.optJSONArray("allowed_tenants") != null) {
                        JSONArray arrTenants = jsonOBJ.optJSONArray("allowed_tenants");
                        strTenants = arrTenants.toString();
                    }

                }
                Log.i("ARRAY_DATA", strTenants);
                ApplicationSettings.write("allowed_tenant", strTenants);
                if (is_own_records || is_tenant_records) {
                    ApplicationSettings.write("is_own_tenant", true);
                } else
                    ApplicationSettings.write("is_own_tenant", false);

                //Check Microsoft oauth response
                if (!Utils.MICROSOFT_CLIENT_ID.equalsIgnoreCase("")) {
                    boolean is_oauth_user = jsonOBJ.optBoolean("is_oauth_user");
                    String strUserState = jsonOBJ.optString("user_state");
                    if (is_oauth_user && (strUserState.equalsIgnoreCase("Registered") || strUserState.equalsIgnoreCase("Cancelled"))) {

                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                        msftProgressBar.setVisibility(View.GONE);
                        showSyncAlertDialog(strUserState.equalsIgnoreCase("Registered") ? mContext : mContext, strUserState);
                    } else {
                        loadTomoveNextFunc();
                    }
                } else {
                    loadTomoveNextFunc();
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing required key ends the login here with a generic toast; settings already
            // written above stay saved.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            Toast.makeText(mContext, "Something went wrong, please try again later.", Toast.LENGTH_LONG).show();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showSyncAlertDialog(Context mContext, String strUserState) {
        try {
            final Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_sync_failed);
            alertDialog.getWindow().getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            TextView textViewAlertTitle = alertDialog.findViewById(R.id.textViewATitle);
            TextView textViewAlertMsg = alertDialog.findViewById(R.id.textViewAMessage);
            TextView txtViewReportDetails = alertDialog.findViewById(R.id.txt_view_report_details);
            txtViewReportDetails.setVisibility(View.GONE);
            TextView txt_login_register_cancel_msg = alertDialog.findViewById(R.id.txt_login_register_cancel_msg);
            Button buttonOk = (Button) alertDialog.findViewById(R.id.buttonAOK);

            if (strUserState.equalsIgnoreCase("Registered")) {
                textViewAlertMsg.setText(Html.fromHtml("Welcome " + ApplicationSettings.read(Utils.USERNAME, "") + "!"));
                textViewAlertTitle.setText("User Approval is Pending");
                txt_login_register_cancel_msg.setText("Please wait! while the user access configuration and approval is in progress. For more info, you may contact your facility admin.");
                txtViewReportDetails.setText("Click here to refresh");
                txtViewReportDetails.setPaintFlags(txtViewReportDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                txtViewReportDetails.setVisibility(View.VISIBLE);
                txtViewReportDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Refresh opens a new loading dialog and calls the user-info API again
                        // with the stored access token, so approval is checked again without
                        // signing in a second time.
                        LoginActivity.setDialog(LoginActivity.this, Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg)));
                        LoginActivity.getDialog(LoginActivity.this).show();
                        callUserInforAPI(ApplicationSettings.read(Utils.ACCESSTOKEN, ""));
                    }
                });
            } else {
                textViewAlertMsg.setText(Html.fromHtml("Hi " + ApplicationSettings.read(Utils.USERNAME, "") + "!"));
                textViewAlertTitle.setText("Cancelled");
                txt_login_register_cancel_msg.setText("An access has been revoked.");
                txtViewReportDetails.setOnClickListener(null);
                // Counts down 6000 ms in 1000 ms steps; the text shows whole seconds by integer
                // division, for example 5999 ms shows 5.
                cTimer = new CountDownTimer(6000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        txtViewReportDetails.setVisibility(View.VISIBLE);
                        // The first tick is posted to run after this method returns, so it hides
                        // the OK button even though the code below makes it visible.
                        buttonOk.setVisibility(View.GONE);
                        txtViewReportDetails.setText("Automatically loggingout and returning to the login page in: " + millisUntilFinished / 1000 + " Sec's");
                    }

                    @Override
                    public void onFinish() {
                        // When the countdown ends the dialog closes and the Microsoft button comes
                        // back, returning the user to the sign-in choices.
                        cTimer.cancel();
                        LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                        LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);
                        alertDialog.dismiss();
                    }
                }.start();

            }
            LinearLayout llMsg = (LinearLayout) alertDialog.findViewById(R.id.layout_message);
            llMsg.setVisibility(View.VISIBLE);

            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK closes both the shared loading dialog and this dialog, then brings back
                    // the Microsoft button.
                    if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                        LoginActivity.getDialog(LoginActivity.this).dismiss();
                    }
                    LoginActivity.getDialog(LoginActivity.this).hide();
                    alertDialog.dismiss();
                    LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                    LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);
                }
            });
            Button buttonNo = (Button) alertDialog.findViewById(R.id.button_cancel);
            buttonNo.setText("Click here to refresh");
            // INVISIBLE keeps the cancel button's space in the layout while hiding it.
            buttonNo.setVisibility(View.INVISIBLE);
            buttonNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Not cancelable, so Back or an outside tap cannot dismiss it; the user must use its
            // buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();

        } catch (OutOfMemoryError e) {
            // If building the dialog runs out of memory, the dialog is skipped and only a
            // collection is requested.
            System.gc();
        }


    }

    /**
     * Shown when a different user signs in while offline data is waiting: one button returns to
     * the form so the previous user can sign in and sync, the other discards local data and
     * continues with the new user.
     */
    private void showAlerttoUserLocalData() {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView textViewAlertTitle = alertDialog.findViewById(R.id.textViewATitle);
            TextView textViewAlertMsg = alertDialog.findViewById(R.id.textViewAMessage);
            textViewAlertTitle.setText("Unsynced Data");
            textViewAlertMsg.setText("Pending offline data needs to be synced to the server. Please log in as " + ApplicationSettings.read(Utils.USERNAME, "") + " to synchronize or discard the data.");
            Button buttonPositive = (Button) alertDialog.findViewById(R.id.buttonAOK);
            buttonPositive.setText("Login as " + ApplicationSettings.read(Utils.USERNAME, ""));
            Button buttonNegative = (Button) alertDialog.findViewById(R.id.button_cancel);
            buttonNegative.setText("Discard & Proceed");
            buttonNegative.setVisibility(View.VISIBLE);
            View view = (View) alertDialog.findViewById(R.id.view);
            view.setVisibility(View.VISIBLE);
            buttonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                        LoginActivity.getDialog(LoginActivity.this).dismiss();
                    }
                    LoginActivity.getDialog(LoginActivity.this).hide();
                    // Empties and re-enables both fields so the previous user's credentials can be
                    // typed in.
                    edtUsername.setText("");
                    edtUsername.setEnabled(true);
                    edtPassword.setText("");
                    edtPassword.setEnabled(true);
                }
            });

            buttonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Clears only the local tables; account settings and base URLs stay, so the
                    // new user's login can go on.
                    clearLocalDataOnly(LoginActivity.this);
                    // callUserInforAPI stores USER_COMPANY_DETAILS before it shows this dialog, so
                    // this applies the same user-info response that triggered the alert.
                    applyUserInfo(LoginActivity.this, ApplicationSettings.read(Utils.USER_COMPANY_DETAILS, ""));
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    public static void showUnsyncedDataAlert(LoginActivity activity) {
        activity.showAlerttoUserLocalData();

    }

    public static void clearLocalDataOnly(LoginActivity activity) {
        activity.clearLocalData(false);
    }

    /**
     * Always clears the cached database tables; with isClearAccountData it also resets the static
     * server fields, clears all settings and then writes an empty ACCOUNT_DATA, which must come
     * after the clear so the key stays present.
     */
    private void clearLocalData(boolean isClearAccountData) {
        if (isClearAccountData) {
            WebserviceEndpoints.BASEURL = "";
            Utils.BASE_URL = "";
            Utils.CLIENT_ID = "";
            Utils.CLIENT_SECRET = "";
            //Clear all Shared prefernces:
            ApplicationSettings.clear();
            //Clear Account Data:
            ApplicationSettings.write(Utils.ACCOUNT_DATA, "");
        }
        helper.clearSpaceDeatils();
        helper.clearCategoryData();
        helper.clearSmartLoggerData();
        helper.clearSmartLoggerDetails();
        helper.deleteScheduledData();
        helper.updateSpaceLastUpdateValue("");
        helper.clearOrdersTableData();
        helper.clearLocalData();
    }


    /**
     * Lists the device criteria that failed; OK proceeds to DownloadActivity only when allow_login
     * is true, otherwise the dialog just closes and the user stays on this screen.
     */
    private void showAlertDialogforconfig(Context context, String title, String message, int type) {
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);

            alertDialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView textViewAlertTitle = alertDialog.findViewById(R.id.textViewATitle);
            TextView textViewAlertMsg = alertDialog.findViewById(R.id.textViewAMessage);
            textViewAlertTitle.setText(title);
            textViewAlertMsg.setText(message);
            Button buttonPositive = (Button) alertDialog.findViewById(R.id.buttonAOK);
            buttonPositive.setVisibility(View.VISIBLE);
            buttonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // allow_login was set by constructUserInforData earlier in the same login,
                    // before checkIfValidMobile could show this dialog.
                    if (allow_login) {
                        ApplicationSettings.write(Utils.ISLOGIN, true);
                        Intent intentDashboard = new Intent(LoginActivity.this, DownloadActivity.class);
                        startActivity(intentDashboard);
                        finish();
                    }
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Checks whether the Credentials to login the app
     */
    public void oAuthAuthendicationService(String strUserName, String strPassword) {

        // Signs in with the OAuth password grant: shows the dialog, locks the fields, logs the
        // start time, posts the credentials and client values, and on success stores the tokens
        // and calls the user-info API.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        edtUsername.setClickable(false);
        edtUsername.setEnabled(false);
        edtPassword.setClickable(false);
        edtPassword.setEnabled(false);
        strStartSycnTime = Utils.getCurrentDateTime();
        // The start marker goes to the same sync log file where moveNextActivity writes the end
        // time and duration.
        Utils.writeFileOnSync("gofmpro_sync_info.txt", "\n Login and Sync Process Start " + strStartSycnTime + "\n", mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", strUserName);
        params.put("password", strPassword);
        params.put("client_id", Utils.CLIENT_ID);
        params.put("client_secret", Utils.CLIENT_SECRET);
        AbstractGrant authendicationService = new Password();
        try {
            // The password grant object returns the parameter map that is actually sent, built
            // from these credential values.
            params = authendicationService.prepareRequestParameters(params);
            String url = WebserviceEndpoints.LOGIN_AUTHENDICATION_URL;
            // The entered username and password are saved in settings before the request is sent.
            ApplicationSettings.write(Utils.USERNAMELOGIN, strUserName);
            ApplicationSettings.write(Utils.PASSWORDLOGIN, strPassword);

            FirebaseCrashlytics exceptionReporter = FirebaseCrashlytics.getInstance();
            // Crash reports get the account id and username as custom keys, and the log gets the
            // activity name.
            exceptionReporter.setCustomKey("account_id", ApplicationSettings.read(Utils.ACCOUNT_ID, ""));
            exceptionReporter.setCustomKey("username", ApplicationSettings.read(Utils.USERNAMELOGIN, ""));

            // Record the current screen name in the crash report log
            FirebaseCrashlytics exceptionReporter1 = FirebaseCrashlytics.getInstance();
            String activityName = getLocalClassName();
            exceptionReporter1.log(activityName);

            HttpRequest request = new HttpRequest(url, "POST", params, new RequestFinishListener() {
                @Override
                public void onFinishRequest(String response) {
                    try {

                        if (response != null) {

                            JSONObject jsonObject = new JSONObject(response);
                            // A missing "code" reads as 0 and takes the success branch; if that
                            // body has no access_token, getString throws and the catch below
                            // re-enables the form.
                            String strErrorCode = jsonObject.optInt("code") + "";
                            // Code 500 means the credentials were refused: a validation dialog
                            // appears and the fields are shown and enabled again.
                            if (strErrorCode.equalsIgnoreCase("500")) {
                                LoginAlertDialog.showDialogValidationMsg(mContext, mContext.getResources().getString(R.string.login_validation), true);
                                layoutUsername.setVisibility(View.VISIBLE);
                                edtUsername.setEnabled(true);
                                layoutPassword.setVisibility(View.VISIBLE);
                                edtPassword.setEnabled(true);
                                if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                                }
                                LoginActivity.getDialog(LoginActivity.this).hide();
                            } else {
                                String acessToken = jsonObject.getString("access_token");
                                String refreshToken = jsonObject.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, acessToken);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                                callUserInforAPI(acessToken);
                            }

                        } else {
                            if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                                LoginActivity.getDialog(LoginActivity.this).dismiss();
                            }
                            LoginActivity.getDialog(LoginActivity.this).hide();
                            String errorMsg = mContext.getResources().getString(R.string.internet_msg);
                            LoginAlertDialog.showAlertDialog(mContext, errorMsg, "", LoginActivity.this);
                        }
                    } catch (JSONException e) {
                        // On a malformed body the fields are enabled and made clickable again so
                        // the user can retry.
                        LoginActivity.getDialog(LoginActivity.this).dismiss();
                        e.printStackTrace();
                        edtUsername.setEnabled(true);
                        edtPassword.setEnabled(true);
                        edtUsername.setClickable(true);
                        edtPassword.setClickable(true);
                        Toast.makeText(mContext, "Something went wrong. Please try again later", Toast.LENGTH_LONG).show();
                    }
                }
            });
            request.executeRequest();

        } catch (Exception ex) {
            // Covers failures while preparing or starting the request; the dialog is dismissed.
            mDialog.dismiss();
            ex.printStackTrace();
            String strExMsg = ex.getMessage();
        }

    }

    @Override
    public void onMAMActivityResult(int requestCode, int resultCode, Intent data) {
        super.onMAMActivityResult(requestCode, resultCode, data);
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            switch (resultCode) {
                case Activity.RESULT_CANCELED:
                    Toast.makeText(getApplicationContext(), "Update canceled by user! Result Code: " + resultCode, Toast.LENGTH_LONG).show();
                    if (isMandatory) {
                        checkUpdate();
                        return;
                    }
                    break;
                case Activity.RESULT_OK:
                    break;
                default:
                    Toast.makeText(getApplicationContext(), "Update Failed! Please try again later", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        hideInAppUpdateProgress();

    }


    private void checkUpdate() {
        // Asks Play for update info; the result is handled on the main thread by
        // handleAppUpdateInfo.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD,
                result -> onAppUpdateInfoResult(this, (AppUpdateInfo) result));
    }

    public static void onAppUpdateInfoResult(LoginActivity activity, AppUpdateInfo result) {
        activity.handleAppUpdateInfo(result);
    }

    private void handleAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
        // && binds tighter than ||, so this reads as (availability 2 and an immediate update
        // allowed) or availability 3; any other case closes the dialog.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)) || appUpdateInfo.updateAvailability() == 3) {
            startUpdateFlow(appUpdateInfo);
        } else {
            hideInAppUpdateProgress();
        }
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo)  {
        try {
            // The immediate update flow reports back to onMAMActivityResult with
            // IMMEDIATE_APP_UPDATE_REQ_CODE; if the intent cannot be sent, only the stack trace is
            // printed.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, IMMEDIATE_APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Formats the current time in UTC using the pattern yyyy-MM-dd HH:mm:ss with US locale digits.
     */
    private String mReturnCurrentDateAndTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date currentTime = new Date();
        String formattedDate = CommonHelper.formatDateInZone("UTC", dateFormat, currentTime);
        return formattedDate;
    }

    /**
     * Trades an external sign-in token from Microsoft or Okta for the app's own tokens: gateway
     * mode sends a JSON body with token, client_id and accountId, otherwise form fields with token
     * and client_id only; both store the session cookie and then call the user-info API.
     */
    public void getOktaLoginAccessTokenFromMUKService(String strToken, String strClientId) {
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String type = WebserviceEndpoints.OKTA_AUTHENDICATION_URL;
        JSONObject jsonParms = new JSONObject();
        try {
            jsonParms.put("token", strToken);
            jsonParms.put("client_id", strClientId);
            jsonParms.put("accountId", ApplicationSettings.read(Utils.ACCOUNT_ID, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (BuildConfig.IS_USE_APIGATEWAY) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, type, jsonParms,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // getString throws when a token is missing, which sends control to
                                // the catch and only closes the dialog.
                                String acessToken = response.getString("access_token");
                                String refreshToken = response.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, acessToken);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                                // In gateway mode the Microsoft button is restored on success,
                                // before user info is fetched.
                                LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                                LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);
                                callUserInforAPI(acessToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                                }
                                LoginActivity.getDialog(LoginActivity.this).hide();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // With no network response the body is empty, its parse fails into the
                        // catch, and the dialog is still closed after the try.
                        String responseBody = error.networkResponse != null ? new String(error.networkResponse.data, "utf-8") : "";
                        JSONObject errorObj = new JSONObject(responseBody);
                        JSONObject jsonBaseOBJ = errorObj.optJSONObject("error");
                        Toast.makeText(mContext, responseBody, Toast.LENGTH_LONG).show();

                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                    if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                        LoginActivity.getDialog(LoginActivity.this).dismiss();
                    }
                    LoginActivity.getDialog(LoginActivity.this).hide();
                }
            }) {
                @Override
                public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                    // Runs on Volley's network thread before the body is parsed; the Set-Cookie
                    // value is stored as APPSESSION, and a missing header stores null.
                    String strCookies = response.headers.get("Set-Cookie");
                    Log.i("SESSION_COOKIE", "Session cookie received");
                    ApplicationSettings.write(Utils.APPSESSION, strCookies);
                    return super.parseNetworkResponse(response);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        } else {
            StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, type,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The non-gateway response arrives as text and is parsed here; a
                                // missing token throws and only closes the dialog.
                                JSONObject jsonObject = new JSONObject(response);
                                String acessToken = jsonObject.getString("access_token");
                                String refreshToken = jsonObject.getString("refresh_token");
                                ApplicationSettings.write(Utils.ACCESSTOKEN, acessToken);
                                ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                                callUserInforAPI(acessToken);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                                }
                                LoginActivity.getDialog(LoginActivity.this).hide();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        String responseBody = new String(error.networkResponse.data, "utf-8");

                        JSONObject errorObj = new JSONObject(responseBody);
                        JSONObject jsonBaseOBJ = errorObj.optJSONObject("error");
                        Toast.makeText(mContext, responseBody, Toast.LENGTH_LONG).show();

                        // On an error with a readable JSON body, the Microsoft button is restored
                        // after the body is shown as a toast.
                        LoginActivity.getMsftProgressBar(LoginActivity.this).setVisibility(View.GONE);
                        LoginActivity.getMicrosoftLoginButton(LoginActivity.this).setVisibility(View.VISIBLE);

                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                    if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                        LoginActivity.getDialog(LoginActivity.this).dismiss();
                    }
                    LoginActivity.getDialog(LoginActivity.this).hide();
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    // StringRequest sends these values as form fields in the POST body.
                    Map<String, String> params = new HashMap<>();
                    params.put("token", strToken);
                    params.put("client_id", strClientId);

                    return params;
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response) {
                    String strCookies = response.headers.get("Set-Cookie");
                    Log.i("SESSION_COOKIE", "Session cookie received");
                    ApplicationSettings.write(Utils.APPSESSION, strCookies);
                    return super.parseNetworkResponse(response);
                }
            };
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            AppController.getInstance().addToRequestQueue(jsonObjectRequest);
        }
    }

    /**
     * Fetches user info with headers from APIHeaderData and stores the raw response; a different
     * user id with offline data waiting shows the unsynced-data alert, otherwise the response is
     * applied at once.
     */
    public void callUserInforAPI(String strToken) {
        String type = WebserviceEndpoints.USER_INFO_URL_V4;
        StringRequest myReq = new StringRequest(Request.Method.GET,
                type,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stored before anything else so that the discard choice in
                        // showAlerttoUserLocalData can apply this same response later.
                        ApplicationSettings.write(Utils.USER_COMPANY_DETAILS, response);
                        int userID = 0;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonOBJ = jsonObject.getJSONObject("data");
                            userID = jsonOBJ.optInt("id");
                            // A user id equal to the stored one always applies directly, because
                            // any pending offline data belongs to that same user.
                            if (ApplicationSettings.read(Utils.USERID, 0) != userID) {
                                if (hasManualUploadData(LoginActivity.this)) {
                                    showUnsyncedDataAlert(LoginActivity.this);
                                } else {
                                    applyUserInfo(LoginActivity.this, response);
                                }
                            } else {
                                applyUserInfo(LoginActivity.this, response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                            LoginActivity.getDialog(LoginActivity.this).dismiss();
                        }
                        LoginActivity.getDialog(LoginActivity.this).hide();
                        edtUsername.setClickable(true);
                        edtPassword.setClickable(true);
                        Log.d("Error", error.toString());
                        try {
                            // With no network response there is nothing to show, so the handler
                            // returns after unlocking the fields.
                            if (error.networkResponse == null) return;
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            Toast.makeText(mContext, responseBody, Toast.LENGTH_LONG).show();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(myReq);
    }

    /**
     * Gateway password login: posts userName, password and accountId as JSON; optString turns
     * missing tokens into empty strings, and user info is still called with them.
     */
    public void callAPIGateway(String userName, String password) {
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String type = Utils.LOING_GATEWAY_URL;
        JSONObject jsonParms = new JSONObject();
        try {
            jsonParms.put("userName", userName);
            jsonParms.put("password", password);
            jsonParms.put("accountId", ApplicationSettings.read(Utils.ACCOUNT_ID, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, type, jsonParms,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        String acessToken = response.optString("access_token");
                        String refreshToken = response.optString("refresh_token");
                        ApplicationSettings.write(Utils.ACCESSTOKEN, acessToken);
                        ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                        callUserInforAPI(acessToken);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                }
                LoginActivity.getDialog(LoginActivity.this).hide();
                edtUsername.setClickable(true);
                edtPassword.setClickable(true);
                Log.d("Error", error.toString());
                String responseBody = "";
                try {
                    // A 500 error shows the first entry of the "arguments" array as the message;
                    // if the body is not JSON, the raw body text is shown instead.
                    if (error.networkResponse == null) return;
                    responseBody = new String(error.networkResponse.data, "utf-8");

                    JSONObject errorObj = new JSONObject(responseBody);
                    String strErrorCode = errorObj.optInt("code") + "";
                    if (strErrorCode.equalsIgnoreCase("500")) {
                        JSONArray arrErrorResponse = errorObj.optJSONArray("arguments");
                        String strErrorMsg = arrErrorResponse.optString(0);
                        LoginAlertDialog.showDialogValidationMsg(mContext, strErrorMsg, true);
                    }
                } catch (UnsupportedEncodingException | JSONException error1) {
                    error1.printStackTrace();
                    LoginAlertDialog.showDialogValidationMsg(mContext, responseBody, true);
                }
            }
        }) {
            @Override
            public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                // Captures the gateway session cookie on the network thread before Volley parses
                // the JSON body.
                String strCookies = response.headers.get("Set-Cookie");
                Log.i("SESSION_COOKIE", "Session cookie received");
                ApplicationSettings.write(Utils.APPSESSION, strCookies);
                return super.parseNetworkResponse(response);
            }
        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Sets up Okta: gets the helpers from ServiceLocator, ends any session left authenticated from
     * a previous run, offers fingerprint unlock when smart lock is on and the keyguard is secure,
     * otherwise clears the stored session, then registers the sign-in callback.
     */
    private void init() {

        oktaProgressDialog = ServiceLocator.provideOktaProgressDialog(LoginActivity.this);
        // Initialize SecurePreference
        mPreferenceRepository = ServiceLocator.providePreferenceRepository(this);
        mSmartLockHelper = ServiceLocator.provideSmartLockHelper();
        // Initialize WebAuthClient and sync with existing session
        mWebAuth = ServiceLocator.provideWebAuthClient(this);
        mSessionClient = mWebAuth.getSessionClient();
        // An authenticated session here is one left over from a previous run, so the browser
        // session is signed out first.
        if (getSessionClient().isAuthenticated()) {
            // Close previous sessions if user don't signOutOfOkta last time
            getWebAuth().signOutOfOkta(this);
            if (mPreferenceRepository.isEnabledSmartLock()) {
                if (SmartLockHelper.isKeyguardSecure(this)) {
                    EncryptionManager encryptionManager = ServiceLocator.provideEncryptionManager(this);
                    mSmartLockHelper.showSmartLockChooseDialog(LoginActivity.this, new SmartLockHelper.FingerprintCallback(this, encryptionManager) {

                        @Override
                        public void onFingerprintCancel() {
                            super.onFingerprintCancel();
                            showMessage(getString(R.string.cancel));
                        }

                        @Override
                        public void onFingerprintError(String message) {
                            super.onFingerprintError(message);
                            showMessage(message);
                            clearStoredSession(LoginActivity.this);
                        }

                        @Override
                        public void onSuccess() {
                            // Even after a successful fingerprint, stored session data is cleared
                            // when the encryption keys are no longer valid.
                            if (!encryptionManager.isValidKeys()) {
                                clearStoredSession(LoginActivity.this);
                            }
                        }

                    }, encryptionManager.getCipher());
                } else {
                    // Smart lock is on but the keyguard is not secure, so the stored session
                    // cannot be protected and is cleared.
                    clearStorage();
                }
            }
        } else {
            getSessionClient().clear();
            clearStorage();
        }
        // Runs on every path, so an Okta result can always reach this activity.
        setupCallback(mWebAuth);
    }

    private SessionClient getSessionClient() {
        return mSessionClient;
    }

    private WebAuthClient getWebAuth() {
        return mWebAuth;
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastMessage(LoginActivity activity, String message) {
        activity.showMessage(message);
    }

    /**
     * Clears the session, removes the current keys, switches to a simple encryption manager, moves
     * web auth storage to it and turns smart lock off; any failure is shown as a toast.
     */
    private void clearStorage() {
        getSessionClient().clear();
        EncryptionManager encryptionManager =
                ServiceLocator.provideEncryptionManager(this);
        encryptionManager.removeKeys();
        try {
            DefaultEncryptionManager manager = ServiceLocator.createSimpleEncryptionManager(this);
            ServiceLocator.setEncryptionManager(manager);
            getWebAuth().migrateTo(manager);
            mPreferenceRepository.enableSmartLock(false);
        } catch (Exception e) {
            showMessage(e.getMessage());
        }

    }


    public void setupCallback(WebAuthClient webAuth) {
        // If a sign-in was already in progress, for example when the activity was recreated during
        // the browser flow, the progress dialog is shown again before the callback is attached.
        if (getWebAuth().isInProgress()) {
            oktaProgressDialog.show();
        }
        webAuth.registerCallback(
                new ResultCallback<AuthorizationStatus, AuthorizationException>() {

                    @Override
                    public void onSuccess(AuthorizationStatus status) {
                        // When authorized, the Okta access token is saved into strToken and
                        // exchanged with the app server; if reading the tokens throws, strToken
                        // keeps its earlier value and the exchange still runs.
                        if (status == AuthorizationStatus.AUTHORIZED) {

                            LoginActivity.getOktaProgressDialog(LoginActivity.this).hide();
                            try {
                                Tokens mTokens = LoginActivity.fetchSessionClient(LoginActivity.this).getTokens();
                                LoginActivity.setAccessTokenValue(LoginActivity.this, mTokens.getAccessToken());
                            } catch (AuthorizationException e) {
                                e.printStackTrace();
                            }
                            LoginActivity activity = LoginActivity.this;
                            activity.getOktaLoginAccessTokenFromMUKService(LoginActivity.getAccessTokenValue(activity), Utils.OKTA_CLIENT_ID);


                        } else if (status == AuthorizationStatus.SIGNED_OUT) {
                            // A signed-out result clears the session and the stored encryption
                            // state.
                            LoginActivity.fetchSessionClient(LoginActivity.this).clear();
                            LoginActivity.clearStoredSession(LoginActivity.this);
                        }
                    }

                    @Override
                    public void onCancel() {
                        LoginActivity.getOktaProgressDialog(LoginActivity.this).hide();
                        showMessage(getString(R.string.auth_canceled));
                    }

                    @Override
                    public void onError(String msg, final AuthorizationException exception) {
                        LoginActivity.getOktaProgressDialog(LoginActivity.this).hide();
                        showMessage(getString(R.string.init_error)
                                + ":" + exception.error + ":" + exception.errorDescription);

                        // Codes 5001, 5004 and 5005 offer the fingerprint dialog and start sign-in
                        // again on success; 5003 clears the stored session; other codes only show
                        // the message.
                        switch (exception.code) {
                            case 5001:
                            case 5004:
                            case 5005:
                                final EncryptionManager encryptionManager =
                                        ServiceLocator.provideEncryptionManager(LoginActivity.this);
                                LoginActivity.getSmartLockHelper(LoginActivity.this).showSmartLockChooseDialog(LoginActivity.this,
                                        new SmartLockHelper.FingerprintCallback(LoginActivity.this,
                                                encryptionManager) {

                                            @Override
                                            public void onSuccess() {
                                                startOktaSignIn(LoginActivity.this);
                                            }

                                        }, encryptionManager.getCipher());
                                break;
                            case 5003:
                                LoginActivity.clearStoredSession(LoginActivity.this);
                                break;
                        }
                    }

                }, this);
    }

    public static void startOktaSignIn(LoginActivity activity) {
        activity.signIn();
    }

    /**
     * Needs init() to have run, because oktaProgressDialog and the web auth client are made there.
     */
    private void signIn() {
        oktaProgressDialog.show();
        getWebAuth().signIn(this, mPayload);
    }

    public static String getAccessTokenValue(LoginActivity activity) {
        return activity.strToken;
    }

    public static void setAccessTokenValue(LoginActivity activity, String strToken) {
        activity.strToken = strToken;
    }

    public static SessionClient fetchSessionClient(LoginActivity activity) {
        return activity.getSessionClient();
    }

    public static void clearStoredSession(LoginActivity activity) {
        activity.clearStorage();
    }

    public static SmartLockHelper getSmartLockHelper(LoginActivity activity) {
        return activity.mSmartLockHelper;
    }

    public static OktaProgressDialog getOktaProgressDialog(LoginActivity activity) {
        return activity.oktaProgressDialog;
    }


    /**
     * For Traditional Login API.
     */
    public void callKeyCloakAPI(String strUserName, String strPassword) {
        // Posts the credentials with the stored client id, client secret and grant type as form
        // fields to strKeyCloakURL; a body with both tokens stores them and calls the user-info
        // API.
        mDialog = Utils.showCustomSyncDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String type = this.strKeyCloakURL;
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, type,

                new Response.Listener<String>() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String acessToken = jsonObject.getString("access_token");
                            String refreshToken = jsonObject.getString("refresh_token");
                            ApplicationSettings.write(Utils.ACCESSTOKEN, acessToken);
                            ApplicationSettings.write(Utils.REFRESHTOKEN, refreshToken);
                            callUserInforAPI(acessToken);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On a network error the dialog closes and the fields become clickable again.
                if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                    LoginActivity.getDialog(LoginActivity.this).dismiss();
                }
                LoginActivity.getDialog(LoginActivity.this).hide();
                edtUsername.setClickable(true);
                edtPassword.setClickable(true);
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", strUserName);
                params.put("password", strPassword);
                // The values are read through static helpers because this runs inside an anonymous
                // request class.
                params.put("client_id", LoginActivity.getKeyCloakClientId(LoginActivity.this));
                params.put("client_secret", LoginActivity.getKeyCloakClientSecret(LoginActivity.this));
                params.put("grant_type", LoginActivity.getGrantType(LoginActivity.this));
                return params;
            }

        };
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public static String getKeyCloakClientId(LoginActivity activity) {
        return activity.strKeyCloakClientId;
    }

    public static String getKeyCloakClientSecret(LoginActivity activity) {
        return activity.strKeyCloakClientSecret;
    }

    public static String getGrantType(LoginActivity activity) {
        return activity.strGrantType;
    }

    /**
     * Asks how many sessions the user has against the allowed count; fewer than allowed continues
     * to pause reasons, otherwise the user is asked about signing out other sessions.
     */
    public void callLoginMaximumAllowedAPI(String strToken) {
        String type = WebserviceEndpoints.LOGIN_MAX_ALLOWED;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, type,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray arrData = jsonObject.optJSONArray("data");
                            // Only the first element of "data" is read; for example an allowed
                            // count of 3 with 2 current sessions continues, and 3 current sessions
                            // shows the prompt.
                            JSONObject jsonData = arrData.optJSONObject(0);
                            int syst_config_count = jsonData.optInt("systm_config_count");
                            int current_session_count = jsonData.optInt("current_session_count");
                            if (current_session_count < syst_config_count) {
                                callPauseStatusReasons();
                            } else {
                                showAlertDialogForLoginMaxAllowed(mContext, "Alert", "You have exceeded the permissible active sessions. Would you like to log out all the other sessions?", 2);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                            LoginActivity.getDialog(LoginActivity.this).dismiss();
                        }
                        LoginActivity.getDialog(LoginActivity.this).hide();
                        edtUsername.setClickable(true);
                        edtPassword.setClickable(true);
                        Log.d("Error", error.toString());
                        try {
                            // An error body with status_code 404 still continues the login; other
                            // errors stop after unlocking the fields.
                            if (error.networkResponse == null) return;
                            String responseBody = new String(error.networkResponse.data, "utf-8");
                            JSONObject errorObj = new JSONObject(responseBody);
                            String strErrorCode = errorObj.optInt("status_code") + "";
                            if (strErrorCode.equalsIgnoreCase("404")) {
                                callPauseStatusReasons();
                            }
                        } catch (UnsupportedEncodingException | JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", ApplicationSettings.read(Utils.USERID, 0) + "");
                // The bearer value is the token passed in, and the key name is sent exactly as
                // "beare_token".
                params.put("beare_token", strToken);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Ends the user's other sessions on the server, then starts the gateway login again with the
     * text still in the form, so the whole chain runs once more.
     */
    public void callLoginSessionExpiryAPI() {
        String type = WebserviceEndpoints.LOGIN_IMPROPER_SESSION_EXPIRY;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, type,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            // The response is only checked to be JSON; its content is not read
                            // before the new login.
                            JSONObject jsonObject = new JSONObject(response);
                            String strUserName = edtUsername.getText().toString().trim();
                            String strPassword = edtPassword.getText().toString().trim();
                            callAPIGateway(strUserName, strPassword);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        if (LoginActivity.getDialog(LoginActivity.this).isShowing()) {
                            LoginActivity.getDialog(LoginActivity.this).dismiss();
                        }
                        LoginActivity.getDialog(LoginActivity.this).hide();
                        edtUsername.setClickable(true);
                        edtPassword.setClickable(true);
                        Log.d("Error", error.toString());
                        try {
                            String responseBody = new String(error.networkResponse.data, "utf-8");

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ) {
            @Override
            public java.util.Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }


            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", ApplicationSettings.read(Utils.USERID, 0) + "");
                // Sends strToken, the value stored by the Okta callback, as the bearer value.
                params.put("beare_token", LoginActivity.getAccessTokenValue(LoginActivity.this));

                return params;
            }


        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Session-limit prompt: type 1 shows one button, any other type shows Yes and No; Yes ends the
     * other sessions and logs in again, No continues the login through pause reasons.
     */
    public void showAlertDialogForLoginMaxAllowed(Context context, String title, String message, int type) {
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            TextView textViewAlertTitle = alertDialog.findViewById(R.id.textViewATitle);
            TextView textViewAlertMsg = alertDialog.findViewById(R.id.textViewAMessage);
            textViewAlertTitle.setText(title);
            textViewAlertMsg.setText(message);
            Button buttonPositive = (Button) alertDialog.findViewById(R.id.buttonAOK);
            buttonPositive.setText("Yes");
            Button buttonNegative = (Button) alertDialog.findViewById(R.id.button_cancel);
            buttonNegative.setText("No");
            View view = (View) alertDialog.findViewById(R.id.view);
            // The divider view is hidden along with the second button, so a single button has no
            // separator.
            if (type == 1) {
                buttonNegative.setVisibility(View.GONE);
                buttonPositive.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
            } else {
                buttonNegative.setVisibility(View.VISIBLE);
                buttonPositive.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            buttonPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    callLoginSessionExpiryAPI();
                }
            });
            buttonNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    callPauseStatusReasons();
                }
            });
            // The user must choose a button; Back cannot dismiss the prompt.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Checks RAM, free storage, Android version and manufacturer; any failure shows a dialog
     * listing every failed rule, otherwise ISLOGIN is set and DownloadActivity opens.
     */
    private void checkIfValidMobile() {


        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // totalMem is in bytes, so dividing by 1048576 gives MiB; for example 6000000000 bytes
        // gives 5722, which passes the 4000 check.
        long physicalMemory = memoryInfo.totalMem / (1024 * 1024);
        Utils.humanReadableByteCountSI(physicalMemory).split("");
        String strAvilmem = getAvailableInternalMemorySize();
        // The formatted size is parsed by removing "MB" and commas, then multiplied by 0.001 and
        // rounded; for example "1,536MB" gives 1536, then 1.536, then 2, which passes the check of
        // at least 1.
        int GBinternal = (int) Math.round((Integer.parseInt(strAvilmem.replace("MB", "").replace(",", "")) * 0.001));
        String Brand = Build.MANUFACTURER;
        int Androidversion = Build.VERSION.SDK_INT;
        deviceConfigString = new StringBuffer();
        int isValid = 1;
        if (physicalMemory < 4000) {
            isValid = 0;
            deviceConfigString.append("RAM should be more than 4 GB");
        }
        if (GBinternal < 1) {
            isValid = 0;
            if (deviceConfigString.length() > 0) {
                deviceConfigString.append("\n\n");
            }
            deviceConfigString.append("Local storage should be more than 1 GB");

        }
        // SDK level 30 and above passes; anything lower adds the Android version line.
        if (Androidversion < 30) {
            isValid = 0;
            if (deviceConfigString.length() > 0) {
                deviceConfigString.append("\n\n");
            }
            deviceConfigString.append("Android version above 11");
        }
        // The manufacturer must contain "samsung", "moto" or "oneplus", ignoring case; for example
        // "motorola" matches "moto".
        if (!Brand.toLowerCase().contains("samsung") && !Brand.toLowerCase().contains("moto") && !Brand.toLowerCase().contains("oneplus")) {
            isValid = 0;
            if (deviceConfigString.length() > 0) {
                deviceConfigString.append("\n\n");
            }
            deviceConfigString.append("Preferred devices are Samsung, Motorola, OnePlus");

        }
        // The Microsoft progress bar is hidden so it does not keep spinning behind the
        // compatibility dialog.
        if (isValid == 0) {
            msftProgressBar.setVisibility(View.GONE);
            showAlertDialogforconfig(mContext, "Basic criteria which doesn't match for device compatibility", deviceConfigString.toString(), 1);
        } else {
            ApplicationSettings.write(Utils.ISLOGIN, true);
            Intent intentDashboard = new Intent(this, DownloadActivity.class);
            startActivity(intentDashboard);
            finish();
        }

    }

    /**
     * Creates a new uniquely named temp file with the given prefix and a .txt suffix, deletes the
     * empty file, then writes the text into a new file at the same path and returns it; on failure
     * the returned file may be null or only partly written.
     */
    public File writeFileOnSync(String strFileName, String strLogdata) {
        File file = null;
        try {
            file = File.createTempFile(strFileName, ".txt");
            if (file.exists()) {
                boolean isFileDeleted = file.delete();
            }
            FileWriter fileWriter = new FileWriter(file, true);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(strLogdata);
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

}
