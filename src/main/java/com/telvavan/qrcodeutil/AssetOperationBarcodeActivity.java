/*
 * Resolves a scanned QR code, an NFC text tag or, in testing mode, typed text into an equipment
 * name or a location, and hands it back to the calling activity through setResult. Camera results
 * enter through handleResult and NFC tags through onMAMNewIntent, readFromIntent and
 * buildTagViews; both usually go to checkCustomerReferenfceQR, which asks the server for equipment
 * whose sequence or customer reference equals the code. The sequence it finds, or else the raw
 * code, then goes through splitQRCode to getSerchResult, which queries equipment or locations
 * depending on the second hyphen-separated segment. The camera and NFC foreground dispatch are
 * started in onMAMResume and stopped in onMAMPause. mDialog holds whichever loading dialog the
 * latest request opened.
 */
package com.telvavan.qrcodeutil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.settings.BaseActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import android.app.PendingIntent;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class AssetOperationBarcodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler, View.OnClickListener {

    /**
     * Permission request code, equal to 1; onRequestPermissionsResult tests requestCode == 1, so
     * the two must stay equal.
     */
    static final Integer CAMERA = 0x1;
    /**
     * QR code Objects
     *
     */
    private ZXingScannerView mScannerView;
    /**
     * Flash toggle icons; onClick keeps exactly one of them visible, and the visible one is the
     * one whose tap changes the torch state.
     */
    ImageView imgFlashOn, imgFlashOff;
    private static final String FLASH_STATE = "FLASH_STATE";
    /**
     * Loading dialog of the most recent server request; each request replaces it, and callbacks
     * read the field when they run rather than keeping their own dialog.
     */
    private Dialog mDialog;
    /**
     * Set to this in onMAMCreate; later used to build dialogs and look up string resources.
     */
    private Context mContext;
    TextView txtTitle, txtNFC;
    LinearLayout lay_qr_input;
    EditText et_qr_input;
    Button btnNFCTouch, btn_qr_input;
    String strTitle;
    FloatingActionButton fabClose;
    /**
     * Null on devices without NFC; WriteModeOn and WriteModeOff check it before touching
     * foreground dispatch.
     */
    NfcAdapter nfcAdapter;
    /**
     * Shown while waiting for a tag; buildTagViews dismisses it once a tag with an NDEF message
     * arrives.
     */
    Dialog nfcAlertDialog;
    /**
     * Built only when NFC exists; together with writeTagFilters it is passed to
     * enableForegroundDispatch so tags are delivered to this activity.
     */
    PendingIntent pendingIntent;
    IntentFilter writeTagFilters[];
    /**
     * Tracks whether foreground dispatch was last enabled or disabled by WriteModeOn or
     * WriteModeOff.
     */
    boolean writeMode;
    /**
     * Last tag delivered with ACTION_TAG_DISCOVERED, stored by onMAMNewIntent after the tag's text
     * has been handled.
     */
    Tag myTag;
    ImageView imgNFC;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The camera may already have been started in onMAMResume before permission existed, so it
        // is started again here once request 1 comes back with the camera permission held.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED && requestCode == 1) {
            mScannerView.setResultHandler(this);
            mScannerView.startCamera();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(final Context mContext, String strTitle, String strValue, final int viewtype, int time) {
        try {
            final Dialog alertDialog = new Dialog(mContext);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            // Transparent window background, so only the layout's own drawing is visible.
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(alertDialog.getWindow().getAttributes());

            // The WRAP_CONTENT size is applied through setAttributes after the first show().
            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;  //this is where U can control the width of dialog1
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog.show();
            alertDialog.getWindow().setAttributes(wmlp);
            TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);

            textViewATitle.setText(strTitle);

            TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);

            textViewAMessage.setText(strValue);

            Button mBtnOnHome = alertDialog.findViewById(R.id.buttonAOK);
            mBtnOnHome.setText(mContext.getResources().getString(R.string.txt_qr_rescan));

            Button mBtnCancel = alertDialog.findViewById(R.id.button_cancel);

            View mView = alertDialog.findViewById(R.id.view);

            // For example, a network error passes 1 (only rescan offered), while an unknown code
            // passes 2 (rescan or cancel).
            if (viewtype == 1) {
                mBtnCancel.setVisibility(View.GONE);
                mView.setVisibility(View.GONE);
            } else {
                mBtnCancel.setVisibility(View.VISIBLE);
                mView.setVisibility(View.VISIBLE);
            }

            mBtnOnHome.setVisibility(View.VISIBLE);


            //'Home' button click.
            mBtnOnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();

                    // handleResult stopped the preview; resuming it with this activity as handler
                    // lets the next scanned code reach handleResult again.
                    ZXingScannerView mScannerView = getScannerView(AssetOperationBarcodeActivity.this);
                    mScannerView.resumeCameraPreview(AssetOperationBarcodeActivity.this);
                }
            });

            //"Cancel" button click.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    AssetOperationBarcodeActivity.this.onBackPressed();
                }
            });

            // Calling show() again on a dialog already showing only keeps it visible.
            alertDialog.show();
        } catch (OutOfMemoryError err) {
            System.gc();
        }
    }

    @Override
    public void handleResult(Result result) {
        // Stopping the preview keeps further codes from arriving while the server lookup runs.
        mScannerView.stopCameraPreview();
        // All whitespace is removed, e.g. " AB-E 12 " becomes "AB-E12", before the code is sent to
        // the server.
        checkCustomerReferenfceQR(result.getText().trim().replaceAll("\\s+", ""));
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        mContext = this;

        Intent mIntent = getIntent();
        strTitle = mIntent.getStringExtra("title");
        txtTitle = findViewById(R.id.txt_result);
        fabClose = findViewById(R.id.fab_close);

        fabClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        imgFlashOn = findViewById(R.id.img_flashon);
        imgFlashOn.setOnClickListener(this);

        imgFlashOff = findViewById(R.id.img_flashoff);
        imgFlashOff.setOnClickListener(this);


        // The permission answer arrives later in onRequestPermissionsResult, after the scanner
        // view below has been created.
        askForPermission();

        ViewGroup contentFrame = findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);

        ImageView back = findViewById(R.id.img_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AssetOperationBarcodeActivity.this.onBackPressed();
            }
        });


        imgNFC = findViewById(R.id.img_nfc);
        txtNFC = findViewById(R.id.txt_nfc);
        lay_qr_input = findViewById(R.id.lay_qr_input);
        et_qr_input = findViewById(R.id.et_qr_input);
        btn_qr_input = findViewById(R.id.btn_qr_input);
        btnNFCTouch = findViewById(R.id.btn_touch_nfc);
        btnNFCTouch.setOnClickListener(this);

        // In testing mode the typed text is wrapped in a Result with no raw bytes, points or
        // format and follows the same path as a camera scan.
        if (ApplicationSettings.read(Utils.ISFORTESTING, false)) {
            lay_qr_input.setVisibility(View.VISIBLE);
            btn_qr_input.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Result result = new Result(et_qr_input.getText().toString(), null, null, null);
                    handleResult(result);
                }
            });
        }


        //NFC
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Both branches show the same title and hide the NFC image and text; only the touch
        // button's visibility and the dispatch setup below differ.
        if (nfcAdapter != null) {
            txtTitle.setText(R.string.qr_code_message);
            imgNFC.setVisibility(View.GONE);
            txtNFC.setVisibility(View.GONE);
            btnNFCTouch.setVisibility(View.VISIBLE);
            // FLAG_ACTIVITY_SINGLE_TOP makes a discovered tag reach the running instance through
            // onMAMNewIntent instead of starting a new one.
            pendingIntent = PendingIntent
                    .getActivity(this, 0, new Intent(
                                    this,
                                    getClass())
                                    .addFlags(
                                            Intent.FLAG_ACTIVITY_SINGLE_TOP),
                            167772160);

            // Only ACTION_TAG_DISCOVERED with the default category is registered for foreground
            // dispatch.
            IntentFilter tagDetected = new IntentFilter(
                    NfcAdapter.ACTION_TAG_DISCOVERED);
            tagDetected.addCategory(Intent.CATEGORY_DEFAULT);
            writeTagFilters = new IntentFilter[]{tagDetected};
        } else {
            txtTitle.setText(R.string.qr_code_message);
            imgNFC.setVisibility(View.GONE);
            txtNFC.setVisibility(View.GONE);
            btnNFCTouch.setVisibility(View.GONE);
        }

    }

    @SuppressLint("ResourceAsColor")
    public void showNFCAlertDialog(Context mContext) {

        try {
            nfcAlertDialog = new Dialog(mContext);
            nfcAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nfcAlertDialog.setContentView(R.layout.alert_dialog_nfc);
            Objects.requireNonNull(nfcAlertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(nfcAlertDialog.getWindow().getAttributes());

            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;  //this is where U can control the width of dialog1
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            nfcAlertDialog.show();
            nfcAlertDialog.getWindow().setAttributes(wmlp);

            ImageView textViewAMessage = nfcAlertDialog.findViewById(R.id.textViewAMessage);
            com.bumptech.glide.Glide.with(this).asGif().load(R.raw.ic_nfc_scanning).into(textViewAMessage);


            Button mBtnOnHome = nfcAlertDialog.findViewById(R.id.buttonAOK);
            Button mBtnCancel = nfcAlertDialog.findViewById(R.id.button_cancel);
            mBtnCancel.setVisibility(View.VISIBLE);
            mBtnOnHome.setVisibility(View.GONE);


            //'Home' button click.
            mBtnOnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nfcAlertDialog.dismiss();
                }
            });

            //"Cancel" button click.
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZXingScannerView mScannerView = getScannerView(AssetOperationBarcodeActivity.this);
                    mScannerView.startCamera();
                    nfcAlertDialog.dismiss();
                }
            });

            // Not cancelable, so back or an outside touch cannot close it while the camera is
            // stopped; only Cancel or a read tag does.
            nfcAlertDialog.setCancelable(false);
            nfcAlertDialog.show();
        } catch (OutOfMemoryError err) {
            System.gc();
        }
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onMAMNewIntent(Intent intent) {
        // setIntent keeps getIntent() pointing at the tag intent; readFromIntent may start a
        // lookup or finish the activity.
        setIntent(intent);
        readFromIntent(intent);
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        }
    }

    /**
     * Disables foreground dispatch; Android requires it to be turned off when the activity leaves
     * the foreground, so onMAMPause calls this.
     */
    private void WriteModeOff() {
        if (nfcAdapter != null) {
            writeMode = false;
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    /**
     * Enables foreground dispatch while the activity is in front, so tag intents come here rather
     * than to other apps; onMAMResume calls this.
     */
    private void WriteModeOn() {
        if (nfcAdapter != null) {
            writeMode = true;
            nfcAdapter.enableForegroundDispatch(this, pendingIntent,
                    writeTagFilters, null);
        }
    }

    private void readFromIntent(Intent intent) {
        String action = intent.getAction();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Any of the three NFC discovery actions is accepted; other intents are ignored.
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawMsgs = intent
                    .getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            NdefMessage[] msgs = null;
            // rawMsgs is null when the tag carries no NDEF message; buildTagViews then returns
            // without reading anything and the NFC dialog stays open.
            if (rawMsgs != null) {
                msgs = new NdefMessage[rawMsgs.length];
                for (int i = 0; i < rawMsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawMsgs[i];
                }
            }
            buildTagViews(msgs);
        }
    }

    /**
     * Reads only the first record of the first message and treats its payload as an NFC Forum Text
     * record.
     */
    private void buildTagViews(NdefMessage[] msgs) {

        if (msgs == null || msgs.length == 0) {
            return;
        }

        // Status byte: bit 7 is the text encoding, the low 6 bits the language code length
        byte[] payload = msgs[0].getRecords()[0].getPayload();
        String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";
        int languageCodeLength = payload[0] & 0x3F;

        if (nfcAlertDialog != null) {
            nfcAlertDialog.dismiss();
        }
        String text = "";
        // Get the Text Value
        try {
            // For example, status byte 0x02 with "en" after it gives UTF-8 and language length 2,
            // so the text starts at offset 3 and runs for payload.length - 3 bytes. If the
            // encoding is rejected, text stays empty.
            text = new String(payload, languageCodeLength + 1,
                    payload.length - languageCodeLength - 1, textEncoding);
        } catch (UnsupportedEncodingException e) {
            Log.e("UnsupportedEncoding", e.toString());
        }
        // The stored page setting, compared case-insensitively, decides the path: those two pages
        // go to the server lookup, and any other value, including the empty default, returns the
        // cleaned text directly as the "barcode" extra.
        if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE, "").equalsIgnoreCase("Helpdesk_Tickets") || ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE, "").equalsIgnoreCase("asset")) {
            checkCustomerReferenfceQR(text.trim().replaceAll("\\s+", ""));

        } else {

            Intent returnIntent = new Intent();
            returnIntent.putExtra("barcode", text.trim().replaceAll("\\s+", ""));
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }


    }

    @Override
    public void onMAMPause() {
        // Releases the camera and disables NFC dispatch, the reverse of onMAMResume.
        super.onMAMPause();
        mScannerView.stopCamera();
        WriteModeOff();

    }

    /**
     * The second hyphen-separated segment chooses the search in getSerchResult, while the whole
     * string is its search value; for example "ORG-E-0012" gives "E" with "ORG-E-0012".
     */
    private void splitQRCode(final String mString) {

        // A code without a hyphen, or one whose only hyphen is at the end (split drops trailing
        // empty parts, so "ABC-" gives one part), gets the not-available alert instead.
        if (mString.split("-").length > 1 && mString.split("-").length != 0) {

            String strGetCode = mString.split("-")[1];
            getSerchResult(strGetCode, mString);
        } else {
            showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title),
                    "Scanned QR code is not available for Asset", 2, 0);
        }
    }

    @Override
    public void onMAMResume() {
        super.onMAMResume();
        mScannerView.setResultHandler(this);
        mScannerView.setAspectTolerance(0.2f);
        mScannerView.startCamera();
        mScannerView.setBorderColor(Color.parseColor("#FFFFFF"));
        mScannerView.setLaserColor(Color.parseColor("#FFFFFF"));
        WriteModeOn();
    }

    private void askForPermission() {
        // Nothing is requested when the permission is already held; either answer from
        // shouldShowRequestPermissionRationale leads to the same request with code CAMERA.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            boolean mIsPermitted = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            String[] permissions = new String[]{Manifest.permission.CAMERA};

            if (mIsPermitted) {
                ActivityCompat.requestPermissions(this, permissions, CAMERA);
            } else {
                ActivityCompat.requestPermissions(this, permissions, CAMERA);
            }
        }
    }

    @Override
    public void onMAMSaveInstanceState(Bundle state) {
        super.onMAMSaveInstanceState(state);
        // Saves FLASH_STATE as false whatever the torch is showing.
        boolean mIsFlash = false;
        state.putBoolean(FLASH_STATE, mIsFlash);
    }

    /**
     * Asks the server for equipment whose equipment_seq or customer_reference equals the code. If
     * a match is found, its equipment_seq replaces the code before splitQRCode, so a
     * customer-reference label ends up as the equipment sequence. If there is no match, the raw
     * code goes on. A network error shows the rescan-only alert; a JSON parse error only closes
     * the loading dialog.
     */
    public void checkCustomerReferenfceQR(final String strQRCode) {

        // The new loading dialog replaces mDialog, which the callbacks below close.
        mDialog = Utils.showLoadingDialog(AssetOperationBarcodeActivity.this, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        StringRequest mStrRequst = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        try {
                            Log.i("response", response);
                            JSONObject mObj = new JSONObject(response);
                            boolean mSuccess = mObj.optBoolean("status");
                            // The dialog is dismissed only if still showing, then hidden as well.
                            if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                                getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                            }
                            getLoadingDialog(AssetOperationBarcodeActivity.this).hide();

                            // Only the first record of a non-empty data array is used; a missing
                            // or empty array falls back to the scanned code.
                            if (mObj.optJSONArray("data") != null && mObj.optJSONArray("data").length() > 0) {
                                String strGetCode = mObj.optJSONArray("data").optJSONObject(0).optString("equipment_seq");
                                dispatchSplitQRCode(AssetOperationBarcodeActivity.this, strGetCode);
                            } else {
                                dispatchSplitQRCode(AssetOperationBarcodeActivity.this, strQRCode);
                            }
                        } catch (JSONException e) {
                            if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                                getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                            }
                            getLoadingDialog(AssetOperationBarcodeActivity.this).hide();
                            e.printStackTrace();
                        }


                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                    getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                }
                getLoadingDialog(AssetOperationBarcodeActivity.this).hide();
                Log.d("Error", error.toString());
                showBarcodeAlert(getAssetContext(AssetOperationBarcodeActivity.this), getAssetContext(AssetOperationBarcodeActivity.this).getResources().getString(R.string.txt_report_qr_code_validation_title),
                        "Unable to check the scanned QR code. Please try again.", 1, 0);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> paramsSearch = new HashMap<>();
                paramsSearch.put("model", "mro.equipment");
                StringBuilder domain = new StringBuilder();
                // Builds the search domain
                // ["|",["equipment_seq","=",code],["customer_reference","=",code]].
                // JSONObject.quote wraps the code in quotes and escapes it, so a quote or
                // backslash inside the code stays within the string literal.
                domain.append("[\"|\",[\"equipment_seq\", \"=\", ");
                domain.append(JSONObject.quote(strQRCode));
                domain.append("],[\"customer_reference\",\"=\",");
                domain.append(JSONObject.quote(strQRCode));
                domain.append("]]");
                paramsSearch.put("domain", domain.toString());

                paramsSearch.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\",\"display_name\",\"maintenance_team_id\"]");
                return paramsSearch;
            }
        };
        // Each attempt may wait 300000 ms (five minutes); with a negative retry count, Volley
        // gives up instead of retrying after the first timeout.
        mStrRequst.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Volley runs the request on the shared application queue and delivers the listeners on
        // the main thread.
        AppController.getInstance().addToRequestQueue(mStrRequst);
    }


    /**
     * Static accessors that give the anonymous listeners the outer activity's private fields; each
     * reads the field's current value when called.
     */
    public static Context getAssetContext(AssetOperationBarcodeActivity assetOperationBarcodeActivity) {
        return assetOperationBarcodeActivity.mContext;
    }

    public static Dialog getLoadingDialog(AssetOperationBarcodeActivity assetOperationBarcodeActivity) {
        return assetOperationBarcodeActivity.mDialog;
    }

    public static ZXingScannerView getScannerView(AssetOperationBarcodeActivity assetOperationBarcodeActivity) {
        return assetOperationBarcodeActivity.mScannerView;
    }

    /**
     * Lets listeners run splitQRCode on the outer activity.
     */
    public static void dispatchSplitQRCode(AssetOperationBarcodeActivity assetOperationBarcodeActivity, String strCompCode) {
        assetOperationBarcodeActivity.splitQRCode(strCompCode);
    }

    /**
     * strGetCode "e" (any case) searches equipment by equipment_seq and returns "equipment_name".
     * Any other code searches locations by sequence_asset_hierarchy and returns "location_id" and
     * "location_name". In both cases the full code is the search value, e.g. "ORG-L-7" searches
     * locations for "ORG-L-7". An empty result shows the not-available alert with rescan and
     * cancel.
     */
    public void getSerchResult(final String strGetCode, final String strQRCode) {

        mDialog = Utils.showLoadingDialog(AssetOperationBarcodeActivity.this, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        StringRequest mStrRequst = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {


                        try {
                            Log.i("response", response);
                            JSONObject mObj = new JSONObject(response);
                            boolean mSuccess = mObj.optBoolean("status");


                            // A non-empty data array closes the dialog and finishes with a result;
                            // otherwise the activity stays open behind the alert.
                            if (mObj.optJSONArray("data") != null && mObj.optJSONArray("data").length() > 0) {
                                if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                                    getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                                }
                                getLoadingDialog(AssetOperationBarcodeActivity.this).hide();
                                JSONArray mArray = mObj.optJSONArray("data");

                                // This test has to match the one in getParams, so the response is
                                // read with the same model's fields that were requested.
                                if (strGetCode.equalsIgnoreCase("e")) {
                                    String mName = "";
                                    // The loop leaves the name of the last record; with a single
                                    // match that is the only one.
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject mJson = mArray.optJSONObject(i);
                                        mName = mJson.optString("name");
                                    }
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("equipment_name", mName);
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    AssetOperationBarcodeActivity.this.finish();
                                } else {

                                    String mDisplayName = "";
                                    int mId = 0;
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject mJson = mArray.optJSONObject(i);
                                        // optInt gives 0 when a record has no id, so a missing id
                                        // is returned as location 0.
                                        mId = mJson.optInt("id");
                                        mDisplayName = mJson.optString("display_name");

                                    }
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("location_id", mId);
                                    returnIntent.putExtra("location_name", mDisplayName);
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                }
                            } else {
                                if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                                    getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                                }
                                getLoadingDialog(AssetOperationBarcodeActivity.this).hide();
                                showBarcodeAlert(getAssetContext(AssetOperationBarcodeActivity.this), getAssetContext(AssetOperationBarcodeActivity.this).getResources().getString(R.string.txt_report_qr_code_validation_title),
                                        "Scanned QR code is not available for Asset", 2, 0);

                            }
                        } catch (JSONException e) {
                            if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                                getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                            }
                            getLoadingDialog(AssetOperationBarcodeActivity.this).hide();
                            e.printStackTrace();
                        }


                    }
                }
                , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (getLoadingDialog(AssetOperationBarcodeActivity.this).isShowing()) {
                    getLoadingDialog(AssetOperationBarcodeActivity.this).dismiss();
                }
                getLoadingDialog(AssetOperationBarcodeActivity.this).hide();
                Log.d("Error", error.toString());
                showBarcodeAlert(getAssetContext(AssetOperationBarcodeActivity.this), getAssetContext(AssetOperationBarcodeActivity.this).getResources().getString(R.string.txt_report_qr_code_validation_title),
                        "Unable to check the scanned QR code. Please try again.", 1, 0);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> paramsSearch = new HashMap<>();
                // Picks the model, domain and fields; the equipment branch requests the same
                // fields as checkCustomerReferenfceQR.
                if (strGetCode.equalsIgnoreCase("e")) {
                    StringBuilder domain = new StringBuilder();
                    paramsSearch.put("model", "mro.equipment");
                    domain.append("[[\"equipment_seq\", \"=\", ");
                    domain.append(JSONObject.quote(strQRCode));
                    domain.append("]]");
                    paramsSearch.put("domain", domain.toString());
                    paramsSearch.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\",\"display_name\",\"maintenance_team_id\"]");
                } else {
                    paramsSearch.put("model", "mro.equipment.location");
                    StringBuilder domain = new StringBuilder();
                    domain.append("[[\"sequence_asset_hierarchy\", \"=\", ");
                    domain.append(JSONObject.quote(strQRCode));
                    domain.append("]]");
                    paramsSearch.put("domain", domain.toString());

                    // Of these location fields, only id and display_name are read in onResponse.
                    paramsSearch.put("fields", "[\"parent_id\",\"display_name\",\"space_name\",\"location_id\"]");
                }

                return paramsSearch;
            }
        };
        // Same timeout and no-retry policy as in checkCustomerReferenfceQR.
        mStrRequst.setRetryPolicy(new DefaultRetryPolicy(
                300000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppController.getInstance().addToRequestQueue(mStrRequst);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_flashoff:

                imgFlashOn.setVisibility(View.VISIBLE);
                imgFlashOff.setVisibility(View.GONE);
                mScannerView.setFlash(true);
                break;
            case R.id.img_flashon:

                imgFlashOn.setVisibility(View.GONE);
                imgFlashOff.setVisibility(View.VISIBLE);
                mScannerView.setFlash(false);
                break;
            case R.id.btn_touch_nfc:
                mScannerView.stopCamera();
                showNFCAlertDialog(mContext);
                break;
        }
    }
}
