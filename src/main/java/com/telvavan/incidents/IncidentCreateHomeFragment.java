/*
 * Starts a new incident, either by opening a location search screen or by scanning a code and
 * looking up the asset or equipment it names. A scan launches the barcode activity with request
 * code 100, and onActivityResult reads the scanned text back. The segment after the first hyphen
 * chooses the lookup: "A" searches locations and "E" searches equipment. iSearchRead posts that
 * search through Volley, stores the raw response and model in ApplicationSettings for the next
 * screen, and then navigates to incident type selection. mContext is set in onCreateView, and the
 * other methods use it, so the view must exist before clicks or results arrive.
 */
package com.telvavan.incidents;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class IncidentCreateHomeFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private Context mContext;
    private RelativeLayout btnLocation, btnScan;
    private TextView txtCompanyname;
    ImageView imgComapnyLogo;
    Button locationButton;
    RelativeLayout layoutNFC;
    private Dialog mDialog;
    /**
     * Time of the last accepted tap, from SystemClock.elapsedRealtime. Taps within 1000 ms of it
     * are ignored, so a double tap cannot navigate or launch the scanner twice.
     */
    private long mLastClickTime = 0;
    TextView txtInternetMessage;
    /**
     * Last scanned value, whether it came from the "barcode" or the "qr_code" extra.
     */
    String qrCode = "";
    /**
     * Set to "asset" or "equipment" at the same time as the static Utils.REPORT_TYPE_CATEGORY when
     * a scan is recognised.
     */
    String type_category = "general";

    /*NFC*/
    NfcAdapter nfcAdapter;
    PendingIntent pendingIntent;
    IntentFilter writeTagFilters[];
    boolean writeMode;
    Tag myTag;

    /**
     * Static accessor that the anonymous Volley listeners use to reach the fragment's current
     * dialog.
     */
    public static Dialog getProgressDialog(IncidentCreateHomeFragment r) {
        return r.mDialog;
    }

    /**
     * Shows a loading dialog and posts qrcodeType "=" qrCodeNumber as the search domain for the
     * given model. On success it saves the response and navigates on; on failure it only logs, so
     * the user stays on this screen.
     */
    public void iSearchRead(final String qrcodeType, final String qrCodeNumber, final String model) {
        // Each call replaces mDialog, and the callbacks dismiss whichever dialog is current when
        // they run.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        String url = WebserviceEndpoints.ISEARCH_URL_V4;
        ApplicationSettings.read(Utils.USERID, 0);
        StringRequest stringRequestPost = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (getProgressDialog(IncidentCreateHomeFragment.this).isShowing()) {
                    getProgressDialog(IncidentCreateHomeFragment.this).dismiss();
                }
                // The stored values are written before the view check, so they persist even when
                // the fragment's view is gone and navigation is skipped.
                ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                ApplicationSettings.write(Utils.REPORT_PROBLEM_ASSETS, response);
                ApplicationSettings.write(Utils.REPORT_PROBLEM_MODEL, model);
                if (getView() == null) {
                    return;
                }
                Navigation.findNavController(getView()).
                        navigate(R.id.action_fragment_incident_create_home_to_fragment_incident_select_type, null);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getProgressDialog(IncidentCreateHomeFragment.this).isShowing()) {
                    getProgressDialog(IncidentCreateHomeFragment.this).dismiss();
                }
                Log.d("Error", error.toString());
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // The single condition is wrapped in an outer JSON array, so the domain is sent as
                // a list that holds one condition.
                JSONArray arrayDomain = CommonHelper.buildJsonArray(qrcodeType, "=", qrCodeNumber);
                Map<String, String> params = new HashMap<>();
                params.put("model", model);
                params.put("domain", new JSONArray().put(arrayDomain).toString());
                // The field list follows the model: equipment asks for name, location and
                // category, while locations ask for space name and path.
                if (model.equalsIgnoreCase("mro.equipment")) {
                    params.put("fields", "[\"name\", \"location_id\", \"company_id\", \"category_id\", \"maintenance_team_id\"]");
                } else {
                    params.put("fields", "[\"space_name\",\"path_name\", \"company_id\", \"asset_category_id\", \"maintenance_team_id\"]");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

        };
        // 30000 ms timeout. With a retry count of -1, Volley's retry check fails on the first
        // timeout, so the request is never resent.
        stringRequestPost.setRetryPolicy(new DefaultRetryPolicy(30000,
                -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequestPost);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one used when the scanner is launched in onClick.
        if (requestCode == 100) {
            // Clears the "Helpdesk_Tickets" marker that was written just before the scanner was
            // launched, whatever the result code.
            ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
            if (resultCode == Activity.RESULT_OK) {
                //get string data form Intent
                String space_name = data.getStringExtra("barcode");
                qrCode = data.getStringExtra("barcode");
                if (space_name == null) {
                    space_name = data.getStringExtra("qr_code");
                    qrCode = data.getStringExtra("qr_code");
                }
                if (space_name != null && space_name.length() > 0) {
                    //Only preparing "A-","E-" Type
                    String qrcodeType = "";
                    // space_name and qrCode come from the same extra, so once the length check
                    // passes qrCode is non-empty here.
                    if (!qrCode.equalsIgnoreCase("")) {
                        qrcodeType = splitQRCode(qrCode);
                    }
                    // Only the second hyphen-separated segment decides the type. For example,
                    // "LOC-A-0042" splits into LOC, A and 0042, giving "A", so an asset search
                    // runs.
                    if (String.valueOf(qrcodeType).equalsIgnoreCase("A")) {
                        CommonHelper.printConcatenated("QR--->>>", qrcodeType, System.out);
                        Utils.REPORT_TYPE_CATEGORY = "asset";
                        type_category = "asset";
                        // An asset code is looked up among locations by its hierarchy sequence.
                        iSearchRead("sequence_asset_hierarchy", qrCode, "mro.equipment.location");
                    } else if (String.valueOf(qrcodeType).equalsIgnoreCase("E")) {
                        CommonHelper.printConcatenated("QR--->>>", qrcodeType, System.out);
                        type_category = "equipment";
                        Utils.REPORT_TYPE_CATEGORY = "equipment";
                        iSearchRead("equipment_seq", qrCode, "mro.equipment");
                    } else {
                        // Any other second segment shows the validation toast and sends no
                        // request. This includes a code with no hyphen, which gives an empty type.
                        CommonHelper.showToastFromResource(mContext, R.string.txt_report_qr_code_validation_msg, mContext, Toast.LENGTH_LONG);
                    }
                }
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_by_location_layout:
                // The same 1000 ms debounce guards both buttons, and they share mLastClickTime.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                Navigation.findNavController(getView()).
                        navigate(R.id.action_fragment_incident_create_home_to_fragment_incident_search_location, null);
                break;
            case R.id.layout_scan_qr:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Clears any earlier space and team selection so that old values do not carry into
                // a scan-based report.
                ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, "");
                ApplicationSettings.write(Utils.SPACE_SELECTION_ID, 0);
                ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, 0);
                ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, "");
                ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "Helpdesk_Tickets");
                Intent barcode = new Intent(mContext, BarcodeActivity.class);
                startActivityForResult(barcode, 100);
                break;
        }
    }

    /**
     * Shows the red no-internet banner when offline; it never hides the banner again once it is
     * shown.
     */
    private void checkConnection() {
        if (!Utils.isOnline(mContext)) {
            txtInternetMessage.setVisibility(View.VISIBLE);
            txtInternetMessage.setBackgroundResource(R.color.color_low);
            String message = mContext.getResources().getString(R.string.no_internet);
            txtInternetMessage.setText(message);
        }
    }

    private void initView(View view) {
        ImageView back = view.findViewById(R.id.img_rhome_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        txtCompanyname = (TextView) view.findViewById(R.id.txt_companyname);
        // The company name is read from ApplicationSettings each time the view is built, with an
        // empty default.
        txtCompanyname.setText(ApplicationSettings.read(Utils.CURRENTCOMPANYNAME, ""));
        btnLocation = (RelativeLayout) view.findViewById(R.id.search_by_location_layout);
        btnLocation.setOnClickListener(this);
        btnScan = (RelativeLayout) view.findViewById(R.id.layout_scan_qr);
        btnScan.setOnClickListener(this);
        imgComapnyLogo = view.findViewById(R.id.img_companylogo);
        String userPic = ApplicationSettings.read(Utils.USERPIC, "");
        // The stored picture is Base64 image data. Empty and "false" are skipped, which leaves the
        // layout's default image.
        if (!userPic.equalsIgnoreCase("") && !userPic.equalsIgnoreCase("false")) {
            byte[] imageSrc = Base64.decode(userPic, Base64.DEFAULT);
            // BitmapFactory returns null for bytes it cannot decode, and the image view is then
            // cleared.
            Bitmap userBitmap = BitmapFactory.decodeByteArray(imageSrc, 0, imageSrc.length);
            imgComapnyLogo.setImageBitmap(userBitmap);
        }
        layoutNFC = (RelativeLayout) view.findViewById(R.id.layout_nfc);
        txtInternetMessage = (TextView) view.findViewById(R.id.txt_internet_msg);
    }

    /*QR Code Split*/
    private String splitQRCode(String qrCode) {
        // Returns the segment after the first hyphen, or an empty string when there is no hyphen.
        // "EQ-E-7" gives "E", and "E7" gives "".
        String qrCodeType = "";
        String[] qr_code_split_string = qrCode.split("-");
        if (qr_code_split_string.length > 1 && qr_code_split_string.length != 0) {
            qrCodeType = qr_code_split_string[1];
        }
        return qrCodeType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_incident_create_home, container, false);
        // mContext is set before initView and before any click or result handler runs, since all
        // of them use it.
        mContext = getContext();
        initView(root);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Checked on every start, so the automatic-time prompt reappears until network time is
        // turned on.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }
}
