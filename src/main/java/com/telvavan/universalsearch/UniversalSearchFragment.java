/*
 * Drives a search screen that finds assets three ways: typed text, which is debounced and then
 * queried by name and listed; a scan from BarcodeActivity, which is resolved by sequence or
 * customer reference and then looked up as equipment or location; and a hardware-key-triggered
 * RFID read, which opens an inspection list directly. Scans and tapped list rows end in an
 * operations bottom sheet, and the action picked there returns to onItemClickSearchOperation,
 * which works from the shared strQRCode field. A 401 from either lookup starts a token refresh.
 * Its tokenResponse callback replays the scan lookup or the typed search, chosen by
 * isCustomerRefrence. The key receiver is registered in onStart and removed in onStop.
 */
package com.telvavan.universalsearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;


import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.assetAudit.ScanUtil;
import com.telvavan.assetAudit.UHFReaderUtil;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.qrcodeutil.AdapterForSmartLogger;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;
import com.uhf.api.cls.Reader;

import com.handheld.uhfr.UHFRManager;
import cn.pda.serialport.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for three collaborators: the operations sheet
 * (onItemClickSearchOperation), the result list adapter (onItemClick) and the token refresher
 * (tokenResponse).
 */
public class UniversalSearchFragment extends Fragment implements View.OnClickListener, SearchOperationDialogFragment.ItemClickSearchOperationListener,
        AdapterForSmartLogger.ItemClickListener,  RefrechTokenForFragment.TokenResponseAPI{

    /**
     * Current asset code that the sheet actions act on. It is set from a scan result, a tapped
     * row, the equipment_seq of a customer-reference match or an RFID tag, and tokenResponse reads
     * it again when a scan lookup is replayed.
     */
    String strQRCode = "";
    /**
     * Loading dialog used only by checkCustomerReferenfceQR; getSerchResult declares its own local
     * dialog of the same name.
     */
    private Dialog mDialog;
    private EditText edtSearch;
    private ImageView imgSearch,imgClearSearch;
    private RecyclerView rv_search_result;
    /**
     * Backing list for the results adapter. afterTextChanged clears it before each new search and
     * the search response appends to it, so the adapter is notified after either change.
     */
    private ArrayList<SmartLoggerModel> arrObj;
    private AdapterForSmartLogger adapter;
    private LinearLayout layoutSearchResult;
    private LinearLayout layoutOptions;
    Context mContext;
    /**
     * Replaced on every debounce call, because a java.util.Timer that has been cancelled cannot
     * schedule another task.
     */
    private Timer timer = new Timer();
    /**
     * Quiet period before a typed search is sent. If p, u and m are typed within one second, only
     * a single request for pum goes out.
     */
    private final long DELAY = 1000; // Milliseconds
    private SmartLoggerModel model;
    boolean isDisplay = false;
    private boolean isScannedValue = false;
    private ScanUtil instance;
    /**
     * Set only when checkCustomerReferenfceQR gets a 401, so tokenResponse knows to replay the
     * scan lookup instead of the typed search.
     */
    boolean isCustomerRefrence = false;
    private ImageView imgBack;
    /**
     * Built in onCreateView with this fragment as its TokenResponseAPI listener, whose
     * tokenResponse reruns a request after a 401.
     */
    RefrechTokenForFragment refrechTokenForFragment;
    /**
     * Local database helper used by the inspection checklist and RFID paths.
     */
    private DatabaseHelper helper;
    /**
     * Root view from onCreateView; several navigation calls find their NavController from it
     * rather than from getView().
     */
    View view;

    public UniversalSearchFragment() {
    }

    /**
     * Each call cancels the pending task and schedules a fresh one DELAY ms later, so only the
     * last call in a burst of keystrokes actually searches.
     */
    private void getSearchData() {
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread and checks the length again, because the
                // text may have dropped below two characters during the delay.
                if (edtSearch.getText().length() >= 2) {
                    getAssetSerchResult(edtSearch.getText().toString());
                }
            }
        }, DELAY);
    }

    /**
     * Resolves a scanned code that may be an equipment sequence or a customer reference, then
     * hands the equipment code to splitQRCode for the full lookup. The loading dialog stays up
     * until the response or error listener runs.
     */
    public void checkCustomerReferenfceQR(String strScannedQRCode) {
        mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String tag_json_obj = WebserviceEndpoints.ISSERCH_READ_V2;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                tag_json_obj, new Response.Listener<String>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("response", response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    // A missing "data" array is treated like an empty one, so the scanned text
                    // itself is split.
                    if (jsonObject.optJSONArray("data") != null && jsonObject.optJSONArray("data").length() > 0) {
                        // A match replaces strQRCode with the first row's equipment_seq, so later
                        // sheet actions use that sequence even when a customer reference was
                        // scanned.
                        strQRCode = jsonObject.optJSONArray("data").optJSONObject(0).optString("equipment_seq");
                        splitQRCode(strQRCode, false);
                    }else{
                        splitQRCode(strScannedQRCode, false);
                    }
                } catch (JSONException e) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
                // Only a 401 leads anywhere. The flag is set before the refresh so that
                // tokenResponse reruns this lookup with strQRCode; any other failure just closes
                // the dialog.
                if (error.networkResponse != null && APIErrorStatus.getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        String statusCode = String.valueOf(error.networkResponse.statusCode);
                        if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                            isCustomerRefrence = true;
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.equipment");
                // Builds a prefix-notation OR domain, with JSONObject.quote adding quotes and
                // escapes; a scan of AB-e-7 gives ["|",["equipment_seq", "=",
                // "AB-e-7"],["customer_reference","=","AB-e-7"]].
                params.put("domain", "[\"|\",[\"equipment_seq\", \"=\", " + JSONObject.quote(strScannedQRCode) + "],[\"customer_reference\",\"=\"," + JSONObject.quote(strScannedQRCode) + "]]");
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\",\"display_name\",\"maintenance_team_id\"]");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };

        // Adding request to request queue
            strReq.setRetryPolicy(new DefaultRetryPolicy(50000 * 6, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set above allows a 300000 ms (50000 * 6) timeout, and its retry count
        // of -1 allows no retries, so a slow or failed call reaches the error listener after one
        // attempt.
        AppController.getInstance().

    addToRequestQueue(strReq);

    }

    /**
     * Handles taps from the clear icon, the scan tile, the location-search tile and the RFID tile,
     * all of which initView registers with this fragment.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Setting empty text also fires afterTextChanged, which shows the options. The lines
            // below additionally restore the search icon and hide the spinner.
            case R.id.img_serach_clear:
                edtSearch.setText("");
                progressBar_cyclic.setVisibility(View.GONE);
                layoutOptions.setVisibility(View.VISIBLE);
                layoutSearchResult.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                imgClearSearch.setVisibility(View.GONE);
                progressBar_cyclic.setVisibility(View.GONE);
                break;

            case R.id.layout_scan_qr:
                        isDisplay=true;
                        // The scanner opens with CREATE_HELPDESK_PAGE blanked, and request code
                        // 100 is the one onActivityResult accepts.
                        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                        Intent intent = new Intent(mContext, BarcodeActivity.class);
                        startActivityForResult(intent, 100);
                break;

            case R.id.search_by_asset_location_layout:
                Navigation.findNavController(view).navigate(R.id.action_fragment_universal_search_to_fragment_universal_search_location, null);
                break;

            // Opens the RFID dialog. Reading itself starts only when keyReceiver gets a key
            // broadcast and calls isRead.
            case R.id.layout_asset_filter:
                showNFCAlertDialog(mContext);
                break;

            default:
                break;
        }
    }

    /**
     * Shows a non-cancelable RFID dialog, prepares the reader and re-registers the key receiver.
     * The dialog closes through its Cancel button or when handler1 accepts a tag.
     */
    @SuppressLint("ResourceAsColor")
    public void showNFCAlertDialog(Context context) {
        try {
            nfcAlertDialog = new Dialog(context);
            nfcAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            nfcAlertDialog.setContentView(R.layout.alert_dialog_nfc);
            Objects.requireNonNull(nfcAlertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(nfcAlertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            nfcAlertDialog.show();
            nfcAlertDialog.getWindow().setAttributes(lp);
            TextView alertTitle = (TextView) nfcAlertDialog.findViewById(R.id.textViewATitle);
            alertTitle.setText("Read from RFID Tag");
            ProgressBar progress = nfcAlertDialog.findViewById(R.id.progress_scanning);
            ImageView nfcProgress = nfcAlertDialog.findViewById(R.id.textViewAMessage);
            Glide.with(UniversalSearchFragment.this.getActivity()).asGif().load(R.raw.ic_nfc_scanning).into(nfcProgress);
            Button buttonOk = (Button) nfcAlertDialog.findViewById(R.id.buttonAOK);
            Button buttonCancel = (Button) nfcAlertDialog.findViewById(R.id.button_cancel);
            // Only on Android 10 (API 29) is the ScanUtil instance fetched and told to disable
            // scan key 134; other versions skip this step.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                instance = ScanUtil.getInstance(context);
                instance.disableScanKey("134");
            }
            // The manager is fetched into the static mUhfrManager each time the dialog opens and
            // configured by initUHFConfig, before any key press can start reading.
            mUhfrManager = UHFRManager.getInstance();
            initUHFConfig();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.rfid.FUN_KEY");
            // The key receiver is registered on the application context; onStart has registered it
            // already (onStop unregisters it), so it is taken off first to keep one filter, else
            // each key broadcast reaches it twice.
            UniversalSearchFragment.this.getActivity().getApplicationContext().unregisterReceiver(keyReceiver);
            UniversalSearchFragment.this.getActivity().getApplicationContext().registerReceiver(keyReceiver, filter);
            // Only Cancel is shown; the hidden OK button would likewise just dismiss the dialog.
            buttonCancel.setVisibility(View.VISIBLE);
            buttonOk.setVisibility(View.GONE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nfcAlertDialog.dismiss();
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nfcAlertDialog.dismiss();
                }
            });
            // Not cancelable, so the back key leaves the dialog open.
            nfcAlertDialog.setCancelable(false);
            nfcAlertDialog.show();
        } catch (OutOfMemoryError e) {
            // Running out of memory while building the dialog is swallowed after a GC request, so
            // the dialog may simply not appear.
            System.gc();
        }
    }

    /**
     * Handles the action picked in the sheet, matched case-insensitively by display name. When
     * online, six actions navigate or warn using strQRCode. When offline, only the inspection
     * checklist is handled, and any other action does nothing.
     */
    @Override
    public void onItemClickSearchOperation(BlockModel model) {
        if (Utils.isOnline(mContext)) {
            if (model.getStrDisplayname().equalsIgnoreCase("View Details")) {
                AppController.getInstance().setAssetTitle("Asset Registry");
                // The branch follows Utils.SplitQRCode's result: "e" opens asset details, an empty
                // string stops, and anything else opens the space-equipment category screen with
                // the code passed as barcode.
                String qrSplitCode= Utils.SplitQRCode(strQRCode);
                if (qrSplitCode.equalsIgnoreCase("e") && !qrSplitCode.equalsIgnoreCase("")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qr_code", strQRCode);
                    bundle.putBoolean("is_alarm", false);
                    Navigation.findNavController(view).navigate(R.id.action_fragment_view_asset_details, bundle);
                }else if (qrSplitCode.equalsIgnoreCase("")){
                    return;
                }else{
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset");
                    Bundle bundle = new Bundle();
                    bundle.putString("barcode", strQRCode);
                    Navigation.findNavController(view).navigate(R.id.action_to_go_space_equipment_category, bundle);
                }
            }else if (model.getStrDisplayname().equalsIgnoreCase("Raise a Ticket")) {
                AppController.getInstance().setHelpdeskTitle("Helpdesk");
                // Raising a ticket reruns the server lookup with isRaiseTicket true, so
                // getSerchResult navigates to the category screen instead of opening the sheet.
                splitQRCode(strQRCode, true);
            } else if (model.getStrDisplayname().equalsIgnoreCase("View Pending Work Orders")) {
                AppController.getInstance().setWorkordersTitle("Work Orders");
                int employeeId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
                try {
                    // The team list is parsed from saved settings. If nothing valid is stored,
                    // such as the empty default, JSONException is thrown and caught below, and no
                    // navigation happens.
                    JSONArray teamArr = new JSONArray(ApplicationSettings.read("global_search_team_ids", ""));
                    // Prefix-form OR of two AND groups. The first matches this sequence in
                    // assinged, in_progress or pause state for this employee; the second matches
                    // it in ready state for a saved team. For employee 12 and teams [3,5], the
                    // second group ends ["maintenance_team_id", "in", [3,5]].
                    String filter = "[\"|\", \"&\", \"&\", [\"sequence\", \"=\", " + JSONObject.quote(strQRCode)
                            + "], [\"state\", \"in\", [\"assinged\", \"in_progress\", \"pause\"]], [\"employee_id\", \"=\", " + employeeId
                            + "], \"&\", \"&\", [\"sequence\", \"=\", "+JSONObject.quote(strQRCode)
                            +"], [\"state\", \"in\", [\"ready\"]], [\"maintenance_team_id\", \"in\", "
                            +teamArr+ "]]";
                    // The filter and its context are stored in ApplicationSettings, and the
                    // navigation itself carries a null bundle.
                    ApplicationSettings.write(Utils.DOMAIN, filter);
                    ApplicationSettings.write(Utils.FROM, "univ_search");
                    ApplicationSettings.write(Utils.TEAMID_V2, strQRCode);
                    ApplicationSettings.write(Utils.TEAMNAME_V2, "View Pending Work Orders");
                    AppController.getInstance().setWorkordersTitle("");
                    Navigation.findNavController(view).navigate(R.id.action_to_go_work_orders, null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (model.getStrDisplayname().equalsIgnoreCase("View PPM Schedule")) {

                // The PPM calendar receives the code as barcode, with isUnivSearch set to true.
                Bundle bundle = new Bundle();
                bundle.putString("barcode", strQRCode);
                bundle.putBoolean("isUnivSearch", true);
                Navigation.findNavController(view).navigate(R.id.action_fragment_view_ppm_calendar, bundle);

            } else if (model.getStrDisplayname().equalsIgnoreCase("Perform Inspection Checklist")) {
                AppController.getInstance().setInspectionTitle("Inspection Schedule");
                // A scheduler count of zero leads to the download prompt, whose OK button opens
                // settings.
                if (helper.getSchedulerCount() > 0) {

                    if (!helper.checkInspectionAvailableorNot(strQRCode)) {
                        // When no inspection is available, the message depends on the second dash
                        // segment of the code: none gives Invalid QR Code, e gives the equipment
                        // wording, and anything else gives the space wording. For example, AB-e-7
                        // yields the equipment message.
                        String checkViewCode = splitInspectionQRCode(strQRCode);
                        String strMessage = null;
                        if (checkViewCode.equalsIgnoreCase("")) {
                            strMessage = "Invalid QR Code.";
                        }else if (checkViewCode.equalsIgnoreCase("e")) {
                            strMessage = "No inspections are scheduled for this Equipment " + strQRCode;
                        } else {
                            strMessage = "No inspections are scheduled for this Space " + strQRCode;
                        }
                        Toast.makeText(mContext, strMessage, Toast.LENGTH_LONG).show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("asset_seq", strQRCode);
                        NavController navController = Navigation.findNavController(getView());
                        navController.navigate(R.id.action_fragment_universal_search_to_fragment_inspection_list, bundle);
                    }
                } else {
                    // Value 2 keeps the Cancel button visible alongside the download button.
                    showSettingsAlert(mContext, "Inspection Checklist", "You must first download the checklists to continue…", 2);
                }

            } else if (model.getStrDisplayname().equalsIgnoreCase("View 52 Week PPM")) {
                // Opens a PPM list for this asset code with status All, is_scan true and the 52
                // Week PPM title.
                Bundle bundle = new Bundle();
                bundle.putString("asset_seq", strQRCode);
                bundle.putBoolean("is_scan", true);
                bundle.putString("status", "All");
                bundle.putString("title", "52 Week PPM");
                Navigation.findNavController(view).navigate(R.id.action_move_to_ppm_lists, bundle);
            }
        }else{
            // Offline skips the availability check. The code is passed through
            // validateCustomerRefForInspectionChecklist, stored back into strQRCode, and the list
            // opens with the result.
            if (model.getStrDisplayname().equalsIgnoreCase("Perform Inspection Checklist")) {
                AppController.getInstance().setInspectionTitle("Inspection Schedule");
                if (helper.getSchedulerCount() > 0) {
                    strQRCode = helper.validateCustomerRefForInspectionChecklist(strQRCode);
                    Bundle bundle = new Bundle();
                    bundle.putString("asset_seq", strQRCode);
                    NavController navController = Navigation.findNavController(getView());
                    navController.navigate(R.id.action_fragment_universal_search_to_fragment_inspection_list, bundle);
                } else {
                    showSettingsAlert(mContext, "Inspection Checklist", "You must first download the checklists to continue…", 2);
                }
            }
        }
    }

    /**
     * Current operations sheet, kept so that a new sheet can replace it and onStop can dismiss it.
     */
    SearchOperationDialogFragment operationFragment;

    /**
     * Only equipment_location, equipment_name and is_equipment are copied into the sheet's
     * arguments; other keys in the given bundle, such as qr_code or asset_seq, are not forwarded.
     * A failing show, for instance after state is saved, is caught and logged.
     */
    private void showBottomSheetOperations(Bundle bundle) {
        try {
            if (operationFragment != null && operationFragment.isVisible()) {
                operationFragment.dismiss();
            }
            operationFragment = new SearchOperationDialogFragment(UniversalSearchFragment.this);
            Bundle args = new Bundle();
            args.putString("equipment_location", bundle.getString("equipment_location"));
            args.putString("equipment_name", bundle.getString("equipment_name"));
            args.putBoolean("is_equipment", bundle.getBoolean("is_equipment"));
            operationFragment.setArguments(args);
            operationFragment.show(getChildFragmentManager(), "ActionBottomDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called when a result row is tapped. The row's qr_code becomes strQRCode and goes through the
     * same lookup as a scan. Clearing the text first also fires afterTextChanged, which brings
     * back the options layout.
     */
    @Override
    public void onItemClick(Bundle bundle) {
        edtSearch.setText("");
        strQRCode = bundle.getString("qr_code");
        Log.i("QRCode", strQRCode);
        splitQRCode(strQRCode, false);
    }

    /**
     * Shows a QR problem message whose OK button relaunches the scanner with request code 100.
     * Value 1 hides Cancel and its separator, and any other value shows them.
     */
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(Context context, String alertTitleStr, String message, int value, int pos) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView alertTitle = (TextView) dialog.findViewById(R.id.textViewATitle);
            alertTitle.setText(alertTitleStr);
            TextView mesage = (TextView) dialog.findViewById(R.id.textViewAMessage);
            mesage.setText(message);
            Button buttonOk = (Button) dialog.findViewById(R.id.buttonAOK);
            buttonOk.setText(context.getResources().getString(R.string.txt_qr_rescan));
            Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);
            View buttonSeperator = (View) dialog.findViewById(R.id.view);
            if (value == 1) {
                buttonCancel.setVisibility(View.GONE);
                buttonSeperator.setVisibility(View.GONE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                buttonSeperator.setVisibility(View.VISIBLE);
            }
            buttonOk.setVisibility(View.VISIBLE);
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    Intent intent = new Intent(context, BarcodeActivity.class);
                    startActivityForResult(intent, 100);
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }
    /**
     * Shows a prompt whose OK button navigates to settings. Value 1 hides Cancel, while other
     * values show Cancel and the separator. Any exception while building the dialog is swallowed,
     * and the back key cannot dismiss it.
     */
    @SuppressLint("ResourceAsColor")
    public void showSettingsAlert(Context context, String alertTitleStr, String message, int value) {
        try {
            Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.show();
            dialog.getWindow().setAttributes(lp);
            TextView alertTitle = (TextView) dialog.findViewById(R.id.textViewATitle);
            alertTitle.setText(alertTitleStr);
            TextView mesage = (TextView) dialog.findViewById(R.id.textViewAMessage);
            mesage.setText(message);
            Button buttonOk = (Button) dialog.findViewById(R.id.buttonAOK);
            buttonOk.setText(context.getResources().getString(R.string.txt_smart_logger_download));
            Button buttonCancel = (Button) dialog.findViewById(R.id.button_cancel);
            View buttonSeperator = (View) dialog.findViewById(R.id.view);
            if (value == 1) {
                buttonCancel.setVisibility(View.GONE);
                buttonOk.setVisibility(View.VISIBLE);
            } else {
                buttonCancel.setVisibility(View.VISIBLE);
                buttonOk.setVisibility(View.VISIBLE);
                buttonSeperator.setVisibility(View.VISIBLE);
            }
            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Navigation.findNavController(getView()).navigate(R.id.action_from_univ_search_to_settings, null);
                }
            });
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e){

        }catch (OutOfMemoryError e) {
            System.gc();
        }

    }

    /**
     * Queries up to ten equipment records of the current company whose name matches the typed
     * text, newest first, and fills arrObj. It runs from the debounce task.
     */
    public void getAssetSerchResult(final String strQrCode) {
        String tag_json_obj = WebserviceEndpoints.ISSERCH_READ_V2;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                tag_json_obj, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Drops stale responses. If a request for pum is sent and the box reads pump when
                // the response arrives, the pum results are ignored because the texts differ.
                if (!strQrCode.equals(edtSearch.getText().toString())) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray dataArray = jsonObject.optJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {
                        progressBar_cyclic.setVisibility(View.GONE);
                        Utils.hideKeyBoard(getActivity());
                        // Rows are appended to arrObj, which afterTextChanged cleared when this
                        // search began. Fields missing from a row become empty strings through
                        // optString.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject tagObj = dataArray.optJSONObject(i);
                            String id;
                            String aseetName, assetLocation, strQRCode;
                            id = tagObj.optString("id");
                            aseetName = tagObj.optString("name");
                            // location_id is read as [id, name]; a missing or shorter array gives
                            // an empty location.
                            JSONArray locationArray = tagObj.optJSONArray("location_id");
                            assetLocation = locationArray != null ? locationArray.optString(1) : "";
                            strQRCode = tagObj.optString("equipment_seq");
                            model = new SmartLoggerModel(id, aseetName, strQRCode, assetLocation, "");
                            arrObj.add(model);
                        }
                        isDisplay=true;
                        layoutOptions.setVisibility(View.GONE);
                        layoutSearchResult.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }else{
                        // An empty or missing data array brings back the options view and a
                        // not-found toast, but keeps the clear icon so the text can be wiped.
                        isDisplay=false;
                        progressBar_cyclic.setVisibility(View.GONE);
                        layoutOptions.setVisibility(View.VISIBLE);
                        layoutSearchResult.setVisibility(View.GONE);
                        imgSearch.setVisibility(View.GONE);
                        imgClearSearch.setVisibility(View.VISIBLE);
                        progressBar_cyclic.setVisibility(View.GONE);
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.txt_no_asset_found), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error", error.toString());
                progressBar_cyclic.setVisibility(View.GONE);
                if (error.networkResponse != null && APIErrorStatus.getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        String statusCode =  String.valueOf(error.networkResponse.statusCode);
                        if (statusCode != null && statusCode.equalsIgnoreCase("401")) {
                            // Unlike checkCustomerReferenfceQR, isCustomerRefrence is not set
                            // here; tokenResponse clears it when retrying the scan lookup, so a
                            // refresh from here retries the search.
                            refrechTokenForFragment.oAuthAuthendicationService();
                        }
                    }
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                // Builds an implicit AND of two conditions with JSONArray, which also quotes the
                // typed text. For company 4 and text pu, the domain is
                // [["company_id","=",4],["name","ilike","pu"]].
                JSONArray conditionArr = new JSONArray();
                conditionArr.put("company_id");
                conditionArr.put("=");
                conditionArr.put(ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));

                JSONArray serialNumberArr = new JSONArray();
                serialNumberArr.put("name");
                serialNumberArr.put("ilike");
                serialNumberArr.put(strQrCode);

                JSONArray wholeArr = new JSONArray();
                wholeArr.put(conditionArr);
                wholeArr.put(serialNumberArr);

                Map<String, String> params = new HashMap<String, String>();
                params.put("model", "mro.equipment");
                params.put("domain", wholeArr.toString());
                params.put("fields", "[\"name\", \"equipment_seq\", \"equipment_number\", \"serial\", \"location_id\"]");
                // Ordering by create_date DESC with limit 10 and offset 0 returns only the ten
                // newest matches, and no further pages are fetched.
                params.put("order", "create_date DESC");
                params.put("limit", "10");
                params.put("offset", "0");
                System.out.println("Request Perams--->>> " + params);
                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }

        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000 * 6, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);

    }


    /**
     * Looks up the full record for a code. strSplitCode e queries mro.equipment by equipment_seq,
     * and any other value queries mro.equipment.location. On success it either navigates to ticket
     * creation (isRaiseTicket) or opens the operations sheet.
     */
    public void getSerchResult(final String strSplitCode, final String strQrCode, final boolean isRaiseTicket) {
        // Local loading dialog, separate from the field mDialog, closed in both the response and
        // error listeners.
        Dialog mDialog = Utils.showLoadingDialog(mContext, mContext.getResources().getString(R.string.loading_msg));
        mDialog.show();
        String tag_json_obj = WebserviceEndpoints.ISEARCH_URL_V4;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                tag_json_obj, new Response.Listener<String>() {

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A false or absent status counts as an unknown code and leads to the rescan
                    // alert.
                    boolean status = jsonObject.optBoolean("status");
                    if (status) {

                        if (strSplitCode.equalsIgnoreCase("e")) {
                            int categoryId = 0;
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // Each equipment row is handled inside the loop, so the navigation or
                            // sheet happens once for every returned row.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject tagObj = dataArray.optJSONObject(i);
                                String equipmentName = tagObj.optString("display_name");
                                int equipment_id = tagObj.optInt("id");
                                int teamId = 0;
                                // Related records arrive as [id, name] arrays. maintenance_team_id
                                // [3, "Team"] gives team 3, location_id gives both its id and
                                // name, and category_id gives its id. getInt or getString on a
                                // too-short array throws JSONException, which is caught below.
                                JSONArray teamArray = tagObj.optJSONArray("maintenance_team_id");
                                if (teamArray != null){
                                    teamId = teamArray.getInt(0);
                                }

                                int locationId = 0;
                                String equipmentlocation = "";
                                JSONArray jsonArray = tagObj.optJSONArray("location_id");
                                if (jsonArray != null) {
                                    locationId = jsonArray.getInt(0);
                                    equipmentlocation = jsonArray.getString(1);

                                }
                                // categoryId is declared before the loop, so a row without
                                // category_id keeps the previous row's value, or 0 for the first
                                // row.
                                JSONArray jsonArray1 = tagObj.optJSONArray("category_id");
                                if (jsonArray1 != null) {
                                    String equipment_name = jsonArray1.getString(1);
                                    categoryId = jsonArray1.getInt(0);
                                    Log.i("eequipment_name", equipment_name);
                                }
                                if (isRaiseTicket) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("space_name", equipmentName);
                                    bundle.putInt("selected_equipment_id", equipment_id);
                                    bundle.putString("selected_equipment_name", equipmentlocation);
                                    bundle.putInt("selected_location_id", locationId);
                                    bundle.putInt("selected_team_id", teamId);
                                    bundle.putBoolean("is_univ_search", true);
                                    bundle.putInt("category_id", categoryId);
                                    Navigation.findNavController(view).navigate(R.id.action_fragment_to_view_category_subcategory, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    // All whitespace is removed from the code, so " AB -e-7 "
                                    // becomes AB-e-7. The sheet itself receives only the name,
                                    // location and is_equipment keys.
                                    bundle.putString("qr_code",strQrCode.trim().replaceAll("\\s+", ""));
                                    bundle.putString("equipment_name",equipmentName);
                                    bundle.putString("equipment_location",equipmentlocation);
                                    bundle.putBoolean("is_equipment",true);
                                    showBottomSheetOperations(bundle);

                                }

                            }
                        } else {
                            String spacename = "";
                            int locationId = 0;
                            int teamId = 0;
                            int categoryId = 0;
                            String equipmentlocation = "";
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            // For locations only the last row's values survive the loop; as in
                            // the equipment branch, a missing team or category array gives 0.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject tagObj = dataArray.optJSONObject(i);
                                locationId = tagObj.optInt("id");
                                spacename = tagObj.optString("space_name");
                                equipmentlocation = tagObj.optString("display_name");
                                JSONArray teamArray = tagObj.optJSONArray("maintenance_team_id");
                                teamId = teamArray != null ? teamArray.getInt(0) : 0;
                                JSONArray categoryArray = tagObj.optJSONArray("asset_category_id");
                                categoryId = categoryArray != null ? categoryArray.getInt(0) : 0;
                            }
                            // For a space, the ticket bundle sets selected_equipment_id to 0 and
                            // isAsset to true, and passes the last row's display_name as
                            // selected_equipment_name.
                            if (isRaiseTicket) {
                                Bundle bundle = new Bundle();
                                bundle.putString("space_name", spacename);
                                bundle.putBoolean("is_univ_search", true);
                                bundle.putBoolean("isAsset", true);
                                bundle.putInt("selected_equipment_id", 0);
                                bundle.putString("selected_equipment_name", equipmentlocation);
                                bundle.putInt("selected_location_id", locationId);
                                bundle.putInt("selected_team_id", teamId);
                                bundle.putInt("category_id", categoryId);
                                Navigation.findNavController(view).navigate(R.id.action_fragment_to_view_category_subcategory, bundle);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("qr_code",strQrCode.trim().replaceAll("\\s+", ""));
                                bundle.putString("equipment_name",spacename);
                                bundle.putString("equipment_location",equipmentlocation);
                                bundle.putBoolean("is_equipment",false);
                                showBottomSheetOperations(bundle);
                            }

                        }

                    } else {
                        // Reached when status is false; value 2 keeps Cancel visible next to the
                        // rescan button.
                        showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title), "Scanned QR code is not available for Asset", 2, 0);
                    }
                } catch (JSONException e) {
                    // A malformed body or a short array lands here. The dialog, already closed
                    // above, is closed again and nothing else is shown.
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog.hide();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // Only a 404 tells the user the code is unknown. Other failures, including 401,
                // just close the dialog and start no token refresh.
                if (error.networkResponse != null && error.networkResponse.statusCode == 404) {
                    showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title), "Scanned QR code is not available for Asset", 2, 0);
                }
            }
        }) {

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The equipment domain quotes strQrCode, so AB-e-7 gives [["equipment_seq", "=",
                // "AB-e-7"]].
                if (strSplitCode.equalsIgnoreCase("e")) {
                    params.put("model", "mro.equipment");
                    params.put("domain", "[[\"equipment_seq\", \"=\", " + JSONObject.quote(strQrCode) + "]]");
                } else {
                    // The location domain matches sequence_asset_hierarchy against the quoted
                    // strQRCode field.
                    params.put("model", "mro.equipment.location");
                    params.put("domain", "[[\"sequence_asset_hierarchy\", \"=\", " + JSONObject.quote(strQRCode) + "]]");
                }
                if (strSplitCode.equalsIgnoreCase("e")) {
                    params.put("fields", "[\"location_id\",\"display_name\",\"category_id\",\"maintenance_team_id\"]");
                } else {
                    params.put("fields", "[\"parent_id\",\"display_name\",\"space_name\",\"maintenance_team_id\",\"asset_category_id\"]");
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = APIHeaderData.constructHeaderData();
                return params;
            }
        };
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(50000 * 6, -1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq);
    }

    /**
     * Chooses the lookup type from the second dash-separated segment. AB-e-7 splits into AB, e and
     * 7, and e goes to getSerchResult. A code without a dash gives one segment and the rescan
     * alert; because String.split drops trailing empty segments, AB- also counts as one segment.
     */
    private void splitQRCode(final String strQrCode, boolean isRaiseTicket) {
        String[] qrCodeArr = strQrCode.split("-");
        if (qrCodeArr.length > 1 && qrCodeArr.length != 0) {
            getSerchResult(qrCodeArr[1], strQrCode, isRaiseTicket);
        }else {
            showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title), "Scanned QR code is not available for Asset", 2, 0);
        }
    }
    /**
     * Returns the same second segment for the inspection messages, or an empty string when there
     * is none. AB-s-3 gives s, and ABC gives an empty string.
     */
    private String splitInspectionQRCode(final String strQrCode) {
        String code="";
        String[] qrCodeArr = strQrCode.split("-");
        if (qrCodeArr.length > 1 && qrCodeArr.length != 0) {
            String strSplitCode = qrCodeArr[1];
             code=strSplitCode;
        }
        return code;
    }


    /**
     * Sets mContext and the helpers before initView, because initView builds the adapter with
     * mContext. The inflated root is kept in view for later navigation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_global_search, container, false);
        mContext = getContext();
        refrechTokenForFragment=new RefrechTokenForFragment(UniversalSearchFragment.this,mContext);
        helper = new DatabaseHelper(mContext);
        UHFReaderUtil.initSoundPool(mContext);
        initView(view);
        return view;
    }


    private ProgressBar progressBar_cyclic;
    private Toast toast;

    /**
     * Binds the views, wires the click targets to onClick, attaches the search watcher and sets up
     * the results list. arrObj and the adapter are created after the watcher is attached, and the
     * watcher only fires once the user edits the text.
     */
    private void initView(View view) {
        layoutScanQR = (RelativeLayout) view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);
        edtSearch = (EditText) view.findViewById(R.id.et_serch_equ);
        imgSearch = (ImageView) view.findViewById(R.id.img_search_icon);
        imgClearSearch = (ImageView) view.findViewById(R.id.img_serach_clear);
        imgClearSearch.setOnClickListener(this);
        progressBar_cyclic = (ProgressBar) view.findViewById(R.id.progressBar_cyclic);
        layoutOptions = (LinearLayout) view.findViewById(R.id.layout_options);
        layoutSearchResult = (LinearLayout) view.findViewById(R.id.ll_serch_result);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two or more characters start a search: old results are cleared at once, both
                // icons hide and the spinner shows while the debounced request is pending. Shorter
                // text only switches back to the options and leaves the icons as they are.
                if (edtSearch.getText().toString().length() >= 2) {
                    arrObj.clear();
                    adapter.notifyDataSetChanged();
                    imgClearSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.GONE);
                    progressBar_cyclic.setVisibility(View.VISIBLE);
                    getSearchData();
                } else {
                    layoutOptions.setVisibility(View.VISIBLE);
                    layoutSearchResult.setVisibility(View.GONE);
                }
            }
        });

        rv_search_result = (RecyclerView) view.findViewById(R.id.rv_search_result);
        arrObj = new ArrayList<>();
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rv_search_result.setLayoutManager(gridLayoutManager);
        // The adapter is given arrObj and this fragment as its click listener. Results are added
        // to arrObj, and notifyDataSetChanged is called afterwards.
        adapter = new AdapterForSmartLogger(mContext, arrObj, "univ_seaerch", getActivity(), this);
        rv_search_result.setAdapter(adapter);
        layoutSearchLocation = view.findViewById(R.id.search_by_asset_location_layout);
        layoutSearchLocation.setOnClickListener(this);
        layoutRFIDScan = view.findViewById(R.id.layout_asset_filter);
        layoutRFIDScan.setOnClickListener(this);
        imgBack = view.findViewById(R.id.img_global_search_back);
        // The back arrow defers to the activity's back handling and does nothing when the fragment
        // is detached.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

    }

    /**
     * Reuses one Toast, so rapid messages replace its text instead of queuing new toasts.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    RelativeLayout layoutScanQR;
    RelativeLayout layoutSearchLocation, layoutRFIDScan;

    // Polls the reader for tags and reposts itself while reading is active
    private Runnable runnable_MainActivity = new Runnable() {
        @Override
        public void run() {
            // isStart gates the loop. Once it is false the runnable returns without reposting,
            // which ends polling even if a callback was already queued.
            if (!isStart) {
                Log.e(TAG, "[run] runnable pause");
                return;
            }
            List<Reader.TAGINFO> list;
            // With the declared defaults (isMulti false, isTid true), the EPC-plus-TID timed
            // inventory is used. The real-time call relies on async reading, which isRead starts
            // only when isMulti is set.
            if (isMulti) {
                Log.e(TAG, "runnable-isMulti-true");
                list = mUhfrManager.tagInventoryRealTime();
            } else if (isTid) {
                list = mUhfrManager.tagEpcTidInventoryByTimer((short) 50);
            } else {
                list = mUhfrManager.tagInventoryByTimer((short) 50);
            }
            // Message 1980 carries no data, and handleMessage acts only on what 1, so this message
            // has no effect there.
            handler1.sendEmptyMessage(1980);
            if (list != null && list.size() > 0) {
                Log.e(TAG, "" + list.size());
                if (isPlay) {
                    UHFReaderUtil.play(1, 0);
                }
                for (Reader.TAGINFO taginfo : list) {
                    String epc;
                    // In TID mode the hex string comes from EmbededData up to EmbededDatalen;
                    // otherwise it comes from all EPC bytes.
                    if (isTid) {
                        epc = Tools.Bytes2HexString(taginfo.EmbededData, taginfo.EmbededDatalen);
                    } else {
                        epc = Tools.Bytes2HexString(taginfo.EpcId, taginfo.EpcId.length);
                    }
                    int rssi = taginfo.RSSI;
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("data", epc);
                    bundle.putString("rssi", "" + rssi);
                    msg.setData(bundle);
                    handler1.sendMessage(msg);
                }
            }
            // Reposting with zero delay keeps inventories running back to back on handler1's
            // looper until isStart clears or the callback is removed.
            handler1.postDelayed(runnable_MainActivity, 0L);
        }
    };

    /**
     * Tries power 10/10 first and falls back to 30/30. If both fail, a toast appears and the
     * region is not set. A null manager gets only the toast.
     */
    private void initUHFConfig() {
        if (mUhfrManager != null) {
            if(mUhfrManager.setPower(10, 10) != Reader.READER_ERR.MT_OK_ERR){
                if (mUhfrManager.setPower(30, 30) != Reader.READER_ERR.MT_OK_ERR){
                    Toast.makeText(mContext,"Init uhf fail！",
                            Toast.LENGTH_LONG).show();
                    return;
                }
            }
            mUhfrManager.setRegion(Reader.Region_Conf.valueOf(1));
        } else {
            Toast.makeText(mContext, "Init uhf fail！", Toast.LENGTH_LONG).show();
        }
    }
    private Set<String> epcSet = null;
    private Map<String, Integer> mapEpc = null;
    private boolean isMulti = false;
    private boolean isPlay = true;
    private boolean isTid = true;
    /**
     * Toggles reading on each accepted key press. Starting sets the Gen2 session from isMulti,
     * starts async reading in multi mode and queues the poll; stopping undoes those steps. isStart
     * flips last, and because the poll is queued rather than run here, the poll sees the new
     * value.
     */
    public void isRead() {
        // Only showNFCAlertDialog assigns the manager, so a key press before the RFID dialog has
        // ever opened gets this toast.
        if(mUhfrManager==null){
            showToast("Module connection failed, please exit the application and re-enter.");
            return;

        }
        if(isStart) {
            if(isMulti){
                Log.e("Universal Search", "isMulti-true");
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
        }else {
            mUhfrManager.setGen2session(isMulti);
            if (isMulti) {
                Log.e("Universal Search", "isMulti-true");
                mUhfrManager.asyncStartReading();
            }
            handler1.postDelayed(runnable_MainActivity, 0L);
        }
        isStart = !isStart;
    }

    private int allCount = 0;
    private long lastTime = 0;
    final String TAG = "Universal Search";
    // A scanned tag stops reading and opens its inspection list
    private Handler handler1 = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                String epc = bundle.getString("data");
                bundle.getString("rssi");

                // Only the first non-empty tag acts: stopScanning clears isStart and removes the
                // poll callback, so later tags from the same read are ignored.
                if(isStart && epc != null && epc.length() != 0){
                    Log.i("SCANNED_VALUE", epc);
                    isScannedValue = true;
                    stopScanning();
                    strQRCode = epc;
                    // The raw tag hex goes through validateCustomerRefForInspectionChecklist, and
                    // the result becomes both strQRCode and the asset_seq argument, the same step
                    // the offline checklist path uses.
                    strQRCode = helper.validateCustomerRefForInspectionChecklist(strQRCode);
                    Bundle bundleArgs = new Bundle();
                    bundleArgs.putString("asset_seq", strQRCode);
                    // Closes the RFID dialog opened by showNFCAlertDialog before navigating away.
                    nfcAlertDialog.dismiss();
                    NavController navController = Navigation.findNavController(getView());
                    navController.navigate(R.id.action_fragment_universal_search_to_fragment_inspection_list, bundleArgs);
                }
            }
        }
    };

    /**
     * Mirrors onHiddenChanged; while it is true, the key receiver ignores broadcasts.
     */
    private boolean hidden = false;
    /**
     * True while the poll loop should run. isRead flips it, and stopScanning, onStop,
     * onHiddenChanged and onDestroyView clear it.
     */
    private boolean isStart = false;
    /**
     * Polls real-time inventory, plays a sound for each non-empty batch and sends every EPC to
     * handler1. It stops async reading and removes itself once more than timeout ms have passed
     * since statenvtick.
     */
    private Runnable runnable_MainActivity1 = new Runnable() {
        @Override
        public void run() {
            List<Reader.TAGINFO> list = mUhfrManager.tagInventoryRealTime();
            if (list != null && list.size() > 0) {
                Log.e(TAG, "" + list.size());
                UHFReaderUtil.play(1, 0);
                for (Reader.TAGINFO taginfo : list) {
                    String epc = Tools.Bytes2HexString(taginfo.EpcId, taginfo.EpcId.length);
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("data", epc);
                    msg.setData(bundle);
                    handler1.sendMessage(msg);
                }
            }
            if (System.currentTimeMillis() - statenvtick > timeout) {
                mUhfrManager.asyncStopReading();
                handler1.removeCallbacks(runnable_MainActivity1);
            } else {
                handler1.postDelayed(runnable_MainActivity1, 0L);
            }
        }
    };
    private long timeout;
    long statenvtick;
    /**
     * Ends reading after a tag is accepted. It also clears keyUpFalg, so the next key broadcast
     * counts as part of the current press and only its key-up re-arms the trigger.
     */
    private void stopScanning() {
        keyUpFalg = false;
        mUhfrManager.asyncStopReading();
        handler1.removeCallbacks(runnable_MainActivity);
        isStart = false;
    }

    private boolean keyControl = true;

    private long startTime = 0;
    /**
     * True when the next key broadcast may toggle reading. The first broadcast of a press clears
     * it, and a key-up sets it again.
     */
    private boolean keyUpFalg = true;
    /**
     * Static, so every instance of this fragment shares it; it is assigned in showNFCAlertDialog.
     */
    public static UHFRManager mUhfrManager;
    /**
     * RFID dialog from showNFCAlertDialog, dismissed by its Cancel button or by handler1 when a
     * tag is accepted.
     */
    Dialog nfcAlertDialog;

    // Hardware trigger keys toggle RFID reading
    private BroadcastReceiver keyReceiver = new MAMBroadcastReceiver() {


        @Override
        public void onMAMReceive(Context context, Intent intent) {
            if (hidden) {
                return;
            }
            // The key code is read from the keyCode extra, then from keycode if the first is
            // absent or 0.
            int keyCode = intent.getIntExtra("keyCode", 0);
            if (keyCode == 0) {
                keyCode = intent.getIntExtra("keycode", 0);
            }
            boolean keyDown = intent.getBooleanExtra("keydown", false);
            // One toggle per press. The first broadcast of a press, whatever its keydown value,
            // records the time and calls isRead when the code is 133 or 134. Later keydown
            // broadcasts only refresh startTime, and the key-up re-arms. Pressing 134 once starts
            // reading, and the next press stops it.
            if (keyUpFalg) {
                keyUpFalg = false;
                startTime = System.currentTimeMillis();
                if ((keyCode == 133) || (keyCode == 134)) {
                    isRead();
                }

            } else {
                if (keyDown) {
                    startTime = System.currentTimeMillis();
                } else {
                    keyUpFalg = true;
                }
            }
        }

    };
    /**
     * Registers the key receiver on the application context whenever the fragment starts with an
     * activity attached; onStop removes it, so each registration has a matching removal.
     */
    @Override
    public void onStart() {
        Log.e(TAG, "[onStart] start");
        super.onStart();
        if(((DashboardActivity)getActivity())!=null)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.rfid.FUN_KEY");
            getActivity().getApplicationContext().registerReceiver(keyReceiver, filter);
        }

        Log.e(TAG, "[onStart] end");
    }

    @Override
    public void onStop() {
        Log.e(TAG, "[onStop] start");
        super.onStop();
        // Stopping closes any open operations sheet and halts reading the way isRead does, without
        // closing the manager.
        if (operationFragment != null && operationFragment.isVisible()) {
            operationFragment.dismiss();
        }
        if (isStart) {
            isStart = false;
            if (isMulti) {
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
        }
        // Unregisters from the application context, matching where onStart registered the
        // receiver.
        DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {
            activity.getApplicationContext().unregisterReceiver(keyReceiver);
        }
        Log.e(TAG, "[onStop] end");
    }

    /**
     * If the view goes away while reading, the manager is closed rather than just stopped; if
     * reading is idle, the manager is left open.
     */
    @Override
    public void onDestroyView() {
        if (isStart) {
            isStart = false;
            mUhfrManager.close();
        }
        super.onDestroyView();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e(TAG, "[onHiddenChanged] start");
        super.onHiddenChanged(hidden);
        // The flag is stored for the key receiver, and any active reading is stopped whether the
        // fragment is being hidden or shown.
        this.hidden = hidden;
        if (isStart) {
            isStart = false;
            if (isMulti) {
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
        }
        // stopTagInventory runs whenever a manager exists, even if isStart was already false.
        if (mUhfrManager != null) {
            mUhfrManager.stopTagInventory();
        }
        Log.e(TAG, "[onHiddenChanged] end");
    }

    /**
     * Accepts only request 100 with RESULT_OK. requireNonNull makes a missing barcode extra fail
     * with a NullPointerException instead of passing null on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Online, the code first goes through checkCustomerReferenfceQR, which may replace it
            // with the matching equipment_seq before the full lookup.
            if (Utils.isOnline(mContext)) {
                String barcode = data.getStringExtra("barcode");
                Objects.requireNonNull(barcode);
                strQRCode = barcode;
                Log.i("QRCode", strQRCode);
                checkCustomerReferenfceQR(strQRCode);
            } else {
                // Offline, the sheet opens directly with a blank name and location and
                // is_equipment true. Its actions then use strQRCode, and only the inspection
                // action is handled offline.
                String barcode = data.getStringExtra("barcode");
                Objects.requireNonNull(barcode);
                strQRCode = barcode;
                Bundle bundle = new Bundle();
                bundle.putString("asset_seq", strQRCode);
                bundle.putString("equipment_name","");
                bundle.putString("equipment_location","");
                bundle.putBoolean("is_equipment",true);
                showBottomSheetOperations(bundle);
            }

        }

    }

    /**
     * Called after a token refresh. If isCustomerRefrence is set, the flag is cleared and the scan
     * lookup is replayed with strQRCode; otherwise the typed search is debounced again from the
     * current text.
     */
    @Override
    public void tokenResponse() {
        if(isCustomerRefrence){
            isCustomerRefrence = false;
            checkCustomerReferenfceQR(strQRCode);
        }else {
            getSearchData();
        }
    }

}
