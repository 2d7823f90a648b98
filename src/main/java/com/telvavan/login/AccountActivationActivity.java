/*
 * Collects an account code, checks it against a remote endpoint, and on success stores the
 * returned account data, builds service URLs and opens the login screen. On creation it reads a
 * persisted IS_INITIAL flag and asks for camera, storage and location permissions. Once those are
 * settled, it shows a three-step dialog that checks free storage, GPS and network, advancing the
 * stepper and writing the flag. The Next/Retry button checks connectivity, shows a loading dialog
 * held in mDialog and sends a Volley GET whose listeners dismiss that dialog. alertDialog and
 * stateprogressbar are set by showInitialSettingsDialog and then used by checkInitialSettings and
 * dismissDialog, so the dialog must be shown before the checks run.
 */
package com.telvavan.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telvavan.BuildConfig;
import com.telvavan.R;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.kofigyan.stateprogressbar.StateProgressBar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for entering and validating the account code before login
 */
public class AccountActivationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Member variable declaration
     */
    private Context mContext;
    /**
     * txtInvalidCode is inline error text that each validation path hides; txtNoteMsg is a note
     * made visible on every submit attempt and on failure.
     */
    private TextView txtInvalidCode,txtNoteMsg;
    private TextInputLayout layoutAccountId;
    private TextInputEditText edtAccountId;
    private Button btnNext;
    /**
     * Holds the IS_INITIAL value read at creation; requestPermission uses it as the default when
     * it reads the flag again.
     */
    private boolean isPermissionStatus = false;
    /**
     * mDialog is the loading dialog, created in onClick just before the request and dismissed by
     * both listeners; alertDialog is the stepper dialog, replaced each time
     * showInitialSettingsDialog runs.
     */
    private Dialog mDialog,alertDialog;
    /**
     * Looked up inside alertDialog's layout, so it refers to the stepper of the most recently
     * shown dialog.
     */
    StateProgressBar stateprogressbar;

    /**
     * The request code used to ask for the runtime permissions.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 200;
    /**
     * This method is used to initialize views and set values
     *
     * @param savedInstanceState savedInstanceState
     */
    @SuppressLint({"HardwareIds", "SetTextI18n"})
    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_account_activation);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mContext=this;
        // Read before requestPermission runs, because that method may overwrite the flag.
        isPermissionStatus = ApplicationSettings.read(Utils.IS_INITIAL, false);
        layoutAccountId = (TextInputLayout)findViewById(R.id.layout_account_id);
        edtAccountId = (TextInputEditText)findViewById(R.id.edt_account_id);
        btnNext = (Button)findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
        txtInvalidCode = (TextView)findViewById(R.id.txt_invalid_code);
        txtNoteMsg=(TextView)findViewById(R.id.txt_note_msg);
        // Asks for notification permission with no result handler, so nothing here depends on the
        // answer.
        OneSignal.promptForPushNotifications(false, null);
        // May show the stepper dialog and start the device checks at once, before the text watcher
        // below is attached.
        requestPermission();
        edtAccountId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The error clears for any non-empty text up to 10 characters: typing "12345"
                // clears it, while emptying the field or typing an 11th character shows it.
                if(!charSequence.toString().equalsIgnoreCase("") && charSequence.toString().length() <= 10){
                    layoutAccountId.setErrorEnabled(false);
                    layoutAccountId.setError("");
                    layoutAccountId.setBoxStrokeColor(Color.parseColor("#d3d3d3"));
                    txtInvalidCode.setVisibility(View.GONE);
                }else{

                    // This branch sets the error but leaves txtInvalidCode as it was; only the
                    // clearing branch hides it.
                    layoutAccountId.setError("Please enter account code");
                    layoutAccountId.setBoxStrokeColor(Color.parseColor("#E68A06"));
                    layoutAccountId.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                    layoutAccountId.setBoxCornerRadii(10, 10, 10, 10);
                    layoutAccountId.setPadding(4, 0, 0, 0);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**Check that more than 2000 MB of external storage is available**/
    @SuppressLint("ObsoleteSdkInt")
    private boolean CheckStorageSize(){
        boolean is_storage = false;
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long bytesAvailable;
        // Worked example: 600,000 free blocks of 4096 bytes give 2,457,600,000 bytes. Integer
        // division by 1,048,576 gives 2343 MB, which passes. Exactly 2000 MB fails because the
        // test is strictly greater.
        bytesAvailable = fs.getBlockSizeLong() * fs.getAvailableBlocksLong();
        long megAvailable = bytesAvailable / (1024 * 1024);
        if(megAvailable>2000){
            is_storage = true;
        }else{
            is_storage = false;
        }

        return is_storage;
    }

    /**Check GPS status in device**/
    private boolean checkGPS() {
        final LocationManager manager = (LocationManager) mContext.getSystemService( LOCATION_SERVICE );
        boolean GPSstatus;
        // Only the GPS provider is checked, so network-based location being on does not count.
        GPSstatus = manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
        return GPSstatus;
    }

    /**
     * Check storage, GPS and network state and update the settings stepper
     */
    private void checkInitialSettings() {
        // Each failing step dismisses the stepper, writes the flag as true and hands the matching
        // alert to LoginAlertDialog with this activity, so later steps are skipped.
        if(!CheckStorageSize()) {
            alertDialog.dismiss();
            ApplicationSettings.write(Utils.IS_INITIAL, true);
            LoginAlertDialog.showAlertDialog(mContext, "Insufficient Storage", "Storage", this);
        }else {
            // The stepper moves to step two only after the storage check passes.
            stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.TWO);
            if(!checkGPS()){
                alertDialog.dismiss();
                ApplicationSettings.write(Utils.IS_INITIAL,true);
                LoginAlertDialog.showAlertDialog(mContext, "Enable Device GPS", "GPS", this);
            }else{
                // The network is checked only once both storage and GPS have passed.
                final boolean ispwstrength = Utils.isNetworkAvailable(mContext);
                if (ispwstrength) {
                    final Handler handler = new Handler();
                    // After a 2000 ms delay the stepper moves to step three; dismissDialog then
                    // waits 3000 ms more, so the dialog closes about five seconds after a fully
                    // passing check.
                    handler.postDelayed(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            try {
                                stateprogressbar.setCurrentStateNumber(StateProgressBar.StateNumber.THREE);
                                ApplicationSettings.write(Utils.IS_INITIAL, true);
                                dismissDialog();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }else{
                    alertDialog.dismiss();
                    ApplicationSettings.write(Utils.IS_INITIAL, true);
                    LoginAlertDialog.showAlertDialog(mContext, "Enable Internet","", this);
                }
            }
        }
    }

    /**Auto dismiss the dialog after 3 seconds**/
    private void dismissDialog(){
        // Marks every step complete, including the last WiFi/Data step, before the delayed
        // dismiss.
        stateprogressbar.setAllStatesCompleted(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This runs 3 seconds after all steps are marked complete.
                alertDialog.dismiss();
            }
        }, 3000);
    }

    /**
     * This method is used to request all the runtime permission
     */
    private void requestPermission(){
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int externalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int coarseLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        // Collects only the permissions not yet granted, so one request covers everything missing.
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (fineLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (coarseLocationPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The flag is written as true before the request, so onRequestPermissionsResult sees it
        // set and runs the device checks.
        if (!listPermissionsNeeded.isEmpty()) {
            ApplicationSettings.write(Utils.IS_INITIAL,true);
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_EXTERNAL_STORAGE);
        } else {
            // When nothing is missing, the checks run only if the flag is already true. Otherwise
            // the flag is set to true and this launch skips the stepper.
            if(ApplicationSettings.read(Utils.IS_INITIAL,isPermissionStatus)) {
                showInitialSettingsDialog(mContext);
                // Must follow showInitialSettingsDialog, which assigns the alertDialog and
                // stateprogressbar that the checks use.
                checkInitialSettings();
            }else
                ApplicationSettings.write(Utils.IS_INITIAL,true);
        }
    }

    /**
     * This method is used to set invalid message to edit text
     * @param msg msg
     */
    private void setErrorMessage(String msg) {
        // Shows the message in the inline error view under the input.
        txtInvalidCode.setVisibility(View.VISIBLE);
        txtInvalidCode.setText(msg);
    }

    /**
     * This method is used to validate account details
     */
    public void callAccountValidationAPI(final String AccountId){
        String url;
        // With the gateway flag the ID becomes a path segment, as base + "/ABC123". Without it the
        // ID is a query parameter, as base + "?account_id=ABC123".
        if(BuildConfig.IS_USE_APIGATEWAY)
            url = Utils.getAccountURLList()+"/"+AccountId;
        else
            url = Utils.getAccountURLList()+"?account_id="+AccountId;
        StringRequest req = new StringRequest(Request.Method.GET,url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try{
                            JSONObject jsonobject = new JSONObject(response);
                            // optInt returns 0 when status_code is absent, so any body without it
                            // counts as success; only an explicit 404 is treated as an unknown
                            // account.
                            int status_code = jsonobject.optInt("status_code");
                            if(status_code != 404) {
                                // The activation flag and the raw response are stored before
                                // WebserviceEndpoints.constructURLS is called.
                                ApplicationSettings.write(Utils.IS_ACCOUNT_ACTIVATION,true);
                                ApplicationSettings.write(Utils.ACCOUNT_DATA,response);
                                WebserviceEndpoints webserviceEndpoints=new WebserviceEndpoints(mContext);
                                webserviceEndpoints.constructURLS();
                                if (mDialog.isShowing())
                                    mDialog.dismiss();
                                mDialog.hide();
                                ApplicationSettings.write(Utils.ACCOUNT_ID, AccountId);
                                FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
                                instance.setUserId(AccountId);
                                // Login is started and this activity finished, so Back from login
                                // does not return here.
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            }else{
                                if (mDialog.isShowing())
                                    mDialog.dismiss();
                                mDialog.hide();
                                txtNoteMsg.setVisibility(View.VISIBLE);
                                txtInvalidCode.setVisibility(View.GONE);
                                LoginAlertDialog.showDialogValidationMsg(mContext,"Please check the account ID and try again.\n\nIf you continue to have problems, contact your support.",false);
                                // The button label becomes "Retry", which onClick accepts along
                                // with the Next string.
                                btnNext.setText("Retry");
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and non-success HTTP statuses all end here with
                // the same message as a 404 body, and the button also switches to Retry.
                if (mDialog.isShowing())
                    mDialog.dismiss();
                mDialog.hide();
                edtAccountId.setClickable(true);
                Log.d("Error", error.toString());
                txtNoteMsg.setVisibility(View.VISIBLE);
                txtInvalidCode.setVisibility(View.GONE);
                LoginAlertDialog.showDialogValidationMsg(mContext,"Please check the account ID and try again.\n\nIf you continue to have problems, contact your support.",false);
                btnNext.setText("Retry");
            }
        });
        // Each attempt times out after 30000 ms. A max retry count of -1 means Volley makes no
        // retry after the first attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(req);
    }

    /**
     * Sends the user to the home screen instead of going back
     */
    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen and finishes this activity instead of returning
        // to any earlier screen.
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        a.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(a);
        finish();
    }

    /**
     * This method will be called when the user will tap on allow or deny
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // The stepper dialog is shown whether the permissions were granted or denied. The
                // checks then run only if the flag is true, which requestPermission writes before
                // asking.
                showInitialSettingsDialog(mContext);
                if(ApplicationSettings.read(Utils.IS_INITIAL,false))
                    checkInitialSettings();
                break;
            default:
                break;

        }
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
    }

    /**Show Check Initial Requested Settings**/
    @SuppressLint("ResourceAsColor")
    public  void showInitialSettingsDialog(Context context) {
        try {
            // The three labels match the stepper states ONE to THREE that checkInitialSettings
            // sets in order.
            String[] descriptionData = {"Storage", "GPS", "WiFi/Data"};

            alertDialog = new Dialog(context, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_configuration_stepper_v2);
            // requireNonNull throws if the dialog has no window, before any sizing is applied.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dialog is shown before the wrap-content attributes are set on its window.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);
            stateprogressbar = (StateProgressBar) alertDialog.findViewById(R.id.your_state_progress_bar_id);
            stateprogressbar.setStateDescriptionData(descriptionData);
            stateprogressbar.setStateDescriptionTypeface("fonts/helvetica_regular.ttf");
            stateprogressbar.setStateDescriptionSize(12);
            Button btnOK = (Button) alertDialog.findViewById(R.id.buttonAOK);
            btnOK.setText(context.getResources().getString(R.string.txt_ok));
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // OK is the only way to close the dialog by hand, because setCancelable(false)
                    // below blocks Back and outside taps.
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();

        }catch (java.lang.OutOfMemoryError e){
            // On OutOfMemoryError only a garbage collection is requested; alertDialog and
            // stateprogressbar may not be fully set up.
            System.gc();
        }
    }
    /**
     * This method will be called when a view is clicked
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // Trimming makes an input of only spaces count as empty; requireNonNull throws if
                // the field returns null text.
                String accountId = Objects.requireNonNull(edtAccountId.getText()).toString().trim();
                String btntext = btnNext.getText().toString().trim();
                assert btntext != null;
                // Input is handled only when the label matches the Next string or "Retry",
                // ignoring case; any other label does nothing.
                if(btntext.equalsIgnoreCase(mContext.getResources().getString(R.string.txt_next)) || btntext.equalsIgnoreCase("Retry")){
                    txtInvalidCode.setVisibility(View.GONE);
                    txtNoteMsg.setVisibility(View.VISIBLE);
                // An empty code gets the same orange outlined error styling as the text watcher
                // uses.
                if (accountId.equalsIgnoreCase("")) {
                    layoutAccountId.setError("Please enter account code");
                    layoutAccountId.setBoxStrokeColor(Color.parseColor("#E68A06"));
                    layoutAccountId.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_OUTLINE);
                    layoutAccountId.setBoxCornerRadii(10, 10, 10, 10);
                    layoutAccountId.setPadding(4, 0, 0, 0);
                }else{
                    // When offline, an alert is shown and no request or loading dialog is created.
                    if(Utils.isOnline(mContext)){
                       // mDialog is assigned before the request starts so that both response
                       // listeners can dismiss it.
                       mDialog = Utils.showCustomSyncDialog(mContext,getResources().getString(R.string.loading_msg));
                       mDialog.show();
                              callAccountValidationAPI(accountId);
                    }else{
                        SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                    }
                    }
                }

        }

    }
}
