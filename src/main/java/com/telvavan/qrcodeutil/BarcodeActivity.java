/*
 * Runs the camera scanner and resolves each scan according to the page stored under
 * CREATE_HELPDESK_PAGE. handleResult cleans the text and passes it to checkQRCode, which either
 * returns the code at once or starts an equipment search through searchOne. An empty equipment
 * result falls through to a space search, and an empty space result or a network error shows the
 * rescan alert. returnEquipment and returnSpace build the result Intent for the page and finish;
 * returnSpace also writes the space into ApplicationSettings as the current selection.
 */
package com.telvavan.qrcodeutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.Result;
import com.telvavan.R;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The scan screen. Its caller reads the result: for the helpdesk page ("Helpdesk_Tickets") the code
 * is looked up as equipment, then as a space; for the asset page ("asset") the same lookups choose
 * the asset or the space screen; for any other page the scanned text goes back as "barcode".
 */
public class BarcodeActivity extends ScannerActivity {

    /**
     * Holds the loading dialog of the latest searchOne; each search replaces it, and
     * dismissLoading closes it when the response or error arrives.
     */
    private Dialog mDialog;
    /**
     * The activity itself, set in onMAMCreate before any dialog or request uses it.
     */
    private Context mContext;
    TextView txtTitle;
    LinearLayout lay_qr_input;
    EditText et_qr_input;
    Button btn_qr_input;
    FloatingActionButton fabClose;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        mContext = this;

        txtTitle = findViewById(R.id.txt_result);
        String strTitle = getIntent().getStringExtra("title");
        // A missing or empty title extra falls back to the default QR message.
        if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
            txtTitle.setText(strTitle);
        } else {
            txtTitle.setText(R.string.qr_code_message);
        }

        fabClose = findViewById(R.id.fab_close);
        fabClose.setOnClickListener(this);
        setUpScanner();
        mScannerView.setAspectTolerance(0.2f);

        lay_qr_input = findViewById(R.id.lay_qr_input);
        et_qr_input = findViewById(R.id.et_qr_input);
        btn_qr_input = findViewById(R.id.btn_qr_input);
        // In testing mode, typed text goes through the same path as a camera scan.
        if (ApplicationSettings.read(Utils.ISFORTESTING, false)) {
            lay_qr_input.setVisibility(View.VISIBLE);
            // Only in testing mode does the button get this listener; otherwise its row is hidden
            // and it never fires.
            btn_qr_input.setOnClickListener(this);
        } else {
            lay_qr_input.setVisibility(View.GONE);
        }
    }

    /**
     * Called with each decoded code; e.g. " AB 12\n" becomes "AB12" before lookup.
     */
    @Override
    public void handleResult(Result result) {
        // All whitespace is removed so that padded or wrapped codes still match.
        checkQRCode(result.getText().trim().replaceAll("\\s+", ""));
    }

    /**
     * The helpdesk and asset pages look the code up on the server; any other page gets the code
     * itself.
     */
    public void checkQRCode(String strQRCode) {
        // The page is read fresh on each scan, so whichever screen last wrote CREATE_HELPDESK_PAGE
        // decides the path; an unset value returns the code directly.
        String strPage = ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE, "");
        if (strPage.equalsIgnoreCase("Helpdesk_Tickets") || strPage.equalsIgnoreCase("asset")) {
            getEquipmentResult(strQRCode);
        } else {
            // The scanned text goes back under barcode with RESULT_OK, and the screen closes.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("barcode", strQRCode);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    /** Equipment whose sequence or customer reference is the code; else the space with that code. */
    public void getEquipmentResult(final String strQRCode) {
        // JSONObject.quote writes the code as a JSON string, so quotes or backslashes in a scan
        // stay inside the value; the leading "|" makes the two conditions an OR, e.g. AB12 gives
        // ["|",["equipment_seq","=","AB12"],["customer_reference","=","AB12"]].
        searchOne("mro.equipment", "[\"|\",[\"equipment_seq\",\"=\"," + JSONObject.quote(strQRCode) + "],[\"customer_reference\",\"=\"," + JSONObject.quote(strQRCode) + "]]",
                "[\"id\",\"name\",\"equipment_seq\",\"location_id\",\"maintenance_team_id\",\"category_id\"]",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray mArray) {
                        // A null data array is treated the same as an empty one: no equipment
                        // matched.
                        if (mArray != null && mArray.length() > 0) {
                            returnEquipment(mArray.optJSONObject(0));
                        } else {
                            getSpaceResult(strQRCode);
                        }
                    }
                });
    }

    public void getSpaceResult(final String strQRCode) {
        // Matches the space's sequence_asset_hierarchy exactly, with the code quoted the same way
        // as for equipment.
        searchOne("mro.equipment.location", "[[\"sequence_asset_hierarchy\",\"=\"," + JSONObject.quote(strQRCode) + "]]",
                "[\"id\",\"space_name\",\"path_name\",\"sequence_asset_hierarchy\",\"maintenance_team_id\",\"asset_category_id\"]",
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray mArray) {
                        if (mArray != null && mArray.length() > 0) {
                            returnSpace(mArray.optJSONObject(0), strQRCode);
                        } else {
                            // With no match on either model, the user stays here until they pick
                            // rescan or cancel.
                            showBarcodeAlert(mContext, getString(R.string.txt_report_qr_code_validation_title),
                                    "Scanned QR code is not available for Asset", 2);
                        }
                    }
                });
    }

    /** Reads the first row of the model in the domain, under the loading dialog; onData gets "data". */
    private void searchOne(final String model, final String domain, final String fields, final Response.Listener<JSONArray> onData) {
        // Each search shows a new dialog and stores it in mDialog; in the equipment-then-space
        // path, the first dialog is dismissed before the second is made, because dismissLoading
        // runs before onData.
        mDialog = Utils.showLoadingDialog(BarcodeActivity.this, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        StringRequest mStrRequst = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISSERCH_READ_V2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissLoading();
                        try {
                            // A missing data key passes null to onData, which treats it as no
                            // match; a body that is not JSON is only printed, with no alert shown.
                            onData.onResponse(new JSONObject(response).optJSONArray("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server error shows the alert with the generic barcode error and
                // both buttons.
                dismissLoading();
                Log.d("Error", error.toString());
                showBarcodeAlert(mContext, getString(R.string.txt_report_qr_code_validation_title), getString(R.string.barcode_error), 2);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> paramsSearch = new HashMap<>();
                paramsSearch.put("model", model);
                paramsSearch.put("domain", domain);
                paramsSearch.put("fields", fields);
                // The server returns at most one row, matching callers that read only index 0.
                paramsSearch.put("limit", "1");
                return paramsSearch;
            }
        };
        // Same five-minute timeout and single attempt as the adapter's lookup.
        mStrRequst.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(mStrRequst);
    }

    private void returnEquipment(JSONObject mJson) {
        Intent returnIntent = new Intent();
        // The asset page needs only the equipment sequence for its space-equipment flow; other
        // pages get the keys AdapterForSmartLogger's lookup puts in its Bundle, without qr_code
        // and with from added.
        if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE, "").equalsIgnoreCase("asset")) {
            returnIntent.putExtra("from", "space_equipment");
            returnIntent.putExtra("qr_code", mJson.optString("equipment_seq"));
        } else {
            returnIntent.putExtra("from", "equipment");
            returnIntent.putExtra("space_name", mJson.optString("name"));
            returnIntent.putExtra("selected_equipment_id", mJson.optInt("id"));
            // selected_equipment_name carries the location's display name, taken from
            // location_id's [id, name] pair.
            returnIntent.putExtra("selected_equipment_name", nameOf(mJson.optJSONArray("location_id")));
            returnIntent.putExtra("selected_location_id", idOf(mJson.optJSONArray("location_id")));
            returnIntent.putExtra("selected_team_id", idOf(mJson.optJSONArray("maintenance_team_id")));
            returnIntent.putExtra("category_id", idOf(mJson.optJSONArray("category_id")));
            returnIntent.putExtra("barcode", mJson.optString("equipment_seq"));
        }
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    private void returnSpace(JSONObject mJson, String strQRCode) {
        // optInt gives 0 when the id is missing.
        int spaceId = mJson.optInt("id");
        // The scanned space becomes the selected space, as a pick from the location list does.
        ApplicationSettings.write(Utils.SPACE_SELECTION_ID, spaceId);
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM_ID, idOf(mJson.optJSONArray("maintenance_team_id")));
        ApplicationSettings.write(Utils.SPACE_SELECTION_TEAM, nameOf(mJson.optJSONArray("maintenance_team_id")));
        // Stored as name followed by the path in brackets, e.g. Lobby (Site / Block A).
        ApplicationSettings.write(Utils.SPACE_SELECTION_NAME, mJson.optString("space_name") + " (" + mJson.optString("path_name") + ")");

        Intent returnIntent = new Intent();
        // The asset page gets the raw scanned code under barcode; other pages get the space's own
        // fields, with from set to asset.
        if (ApplicationSettings.read(Utils.CREATE_HELPDESK_PAGE, "").equalsIgnoreCase("asset")) {
            returnIntent.putExtra("from", "space");
            returnIntent.putExtra("barcode", strQRCode);
        } else {
            returnIntent.putExtra("from", "asset");
            returnIntent.putExtra("spacename", mJson.optString("space_name"));
            returnIntent.putExtra("spacepath", mJson.optString("path_name"));
            returnIntent.putExtra("qr_code", mJson.optString("sequence_asset_hierarchy"));
            returnIntent.putExtra("category_id", idOf(mJson.optJSONArray("asset_category_id")));
            returnIntent.putExtra("location_id", spaceId);
        }
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /** Many-to-one values come as [id, name], or false when empty. */
    private static int idOf(JSONArray value) {
        return value != null ? value.optInt(0) : 0;
    }

    private static String nameOf(JSONArray value) {
        return value != null ? value.optString(1) : "";
    }

    private void dismissLoading() {
        // Guarded so that a second call, or a call before any search has run, does nothing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /** A viewtype of 1 shows only the rescan button; any other value also shows cancel. */
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(final Context mContext, String strTitle, String strValue, final int viewtype) {
        final Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.alert_dialog);
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(alertDialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The size attributes are applied after show, so the dialog wraps its content.
        alertDialog.show();
        alertDialog.getWindow().setAttributes(wmlp);

        TextView textViewATitle = alertDialog.findViewById(R.id.textViewATitle);
        textViewATitle.setText(strTitle);
        TextView textViewAMessage = alertDialog.findViewById(R.id.textViewAMessage);
        textViewAMessage.setText(strValue);

        Button mBtnOnHome = alertDialog.findViewById(R.id.buttonAOK);
        // The OK button is relabelled to rescan.
        mBtnOnHome.setText(mContext.getResources().getString(R.string.txt_qr_rescan));
        Button mBtnCancel = alertDialog.findViewById(R.id.button_cancel);
        View mView = alertDialog.findViewById(R.id.view);
        if (viewtype == 1) {
            mBtnCancel.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
        } else {
            mBtnCancel.setVisibility(View.VISIBLE);
            mView.setVisibility(View.VISIBLE);
        }

        // Rescanning hands the preview back to this screen.
        mBtnOnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                mScannerView.resumeCameraPreview(BarcodeActivity.this);
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // Cancel leaves through onBackPressed, as the close button does, without setting a
                // result here.
                onBackPressed();
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; the user must pick rescan or
        // cancel.
        alertDialog.setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Blank or whitespace-only input is ignored; otherwise the preview stops first, so the
        // camera does not deliver a second result while the lookup runs.
        if (id == R.id.btn_qr_input) {
            String strCode = et_qr_input.getText().toString();
            if (!strCode.trim().equalsIgnoreCase("")) {
                mScannerView.stopCameraPreview();
                // A Result carrying only text is enough, because handleResult reads only getText.
                handleResult(new Result(strCode, null, null, null));
            }
        } else if (id == R.id.fab_close) {
            onBackPressed();
        } else {
            // Any other id goes to the base class handler.
            super.onClick(view);
        }
    }
}
