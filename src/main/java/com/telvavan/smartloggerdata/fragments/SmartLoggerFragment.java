/*
 * Shows the readings set up for a smart logger found by a scanned QR code, lets the user enter
 * values, and stores and uploads them. onCreateView reads the fragment arguments and calls
 * intiView, which fills the header from the local database and builds the reading list through
 * constructToSetGaugeMeterData and SmartLoggerListAdapter_v2. The submit button runs
 * checkValidation, and then a confirmation dialog writes each entered value to the database as a
 * captured row and, when online, starts constructSmartLoggerCapturedData. That method and
 * callSmartLoggerService form a loop: each successful POST flags the sent rows and reloads the
 * pending ones, a 401 refreshes the token and re-enters through tokenResponse, and an empty
 * pending list ends in a success dialog. The field smartLoggerCapturedModel carries the rows of
 * the last load from the upload step to updateSmartloggerData.
 */
package com.telvavan.smartloggerdata.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import androidx.navigation.Navigation;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.inspectionchecklists.apicall.InspectionChecklistFragmentAPICall;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.oathu.RefreshTokenAPI;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.smartloggerdata.SmartLoggerGroup;
import com.telvavan.smartloggerdata.adapter.SmartLoggerListAdapter_v2;
import com.telvavan.utils.APIErrorStatus;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartLoggerFragment extends Fragment implements View.OnClickListener, LocationListener, SmartLoggerListAdapter_v2.OnSmartLoggerSuccessListener, InspectionChecklistFragmentAPICall.CreateWOAPIResponse, RefreshTokenAPI.TokenResponseAPI {
    View view;
    private DatabaseHelper helper;
    /**
     * Passed to the adapter when it is built; they change only in onLocationChanged and stay 0.0
     * until a fix arrives.
     */
    private double currentLat, currentLng;
    private Dialog mDialog;
    private Context mContext;
    private LocationManager locationManager;

    TextView tv_no_data_for_gauge, txtInternetMessage, txtEquipmentName, txtEquipmentSeq, txtLocation, txtGuageVisible;
    JSONArray arr, meterArr, gaugeArr;
    RecyclerView rv_gauge;
    SmartLoggerListAdapter_v2 mAdapter;
    Button btnSmartLoggerSubmit;

    /**
     * Read from ApplicationSettings in intiView; when false the submit button is never made
     * visible.
     */
    boolean isSubmit;
    private Menu globalMenuItem;
    Camera camera;

    /**
     * Rows from the most recent pending-data load in constructSmartLoggerCapturedData;
     * updateSmartloggerData flags exactly these after a successful upload.
     */
    ArrayList<SmartLoggerCapturedModel> smartLoggerCapturedModel;

    /**
     * Static, so it is shared by every instance of this fragment; intiView replaces it with a new
     * list before the data is loaded, so its size counts only the readings added for the current
     * QR code.
     */
    public static ArrayList<SmartLoggerDetailsModel> tempSizeList;
    /**
     * Backing list of the adapter: one header row followed by one row per reading.
     */
    ArrayList<SmartLoggerDetailsModel> gaugeArrObj;
    private ArrayList<SmartLoggerDetailsModel> detailsModels;
    private SmartLoggerDetailsModel guageModel;
    private SmartLoggerDetailsModel meterModel;
    private InspectionChecklistFragmentAPICall apiCall;
    RefreshTokenAPI refreshTokenAPI;

    /**
     * strStartDate is the UTC time the screen was created and becomes the timesheet start in
     * constructData; strSplitCode is the second dash-separated part of the QR code and picks
     * equipment or asset/space keys.
     */
    String strStartDate, strSplitCode = "";

    boolean isInspection = false;
    /**
     * AssetId and ScheduledId come from the fragment arguments and default to 0 when absent.
     */
    int AssetId = 0;
    int ScheduledId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_smart_logger, container, false);
        mContext = getContext();
        apiCall = new InspectionChecklistFragmentAPICall(this, mContext);
        refreshTokenAPI = new RefreshTokenAPI(mContext);

        // Arguments must be supplied; they are read without a null check.
        isInspection = getArguments().getBoolean("is_inspection", false);
        AssetId = getArguments().getInt("asset_id", 0);
        ScheduledId = getArguments().getInt("scheduled_id", 0);
        // Taken here so that the start time reflects when the screen opened, not when it was
        // submitted.
        strStartDate = Utils.GetLocalDatetoUTC();
        intiView(view);
        return view;
    }

    /**
     * Builds the list rows for the given QR code and decides between the empty-state message and
     * the list with its adapter.
     */
    @SuppressLint({"WrongConstant", "SetTextI18n"})
    public void constructToSetGaugeMeterData(String mStrQRCode) {
        detailsModels = new ArrayList<>();
        ArrayList<String> arrKeyName = new ArrayList<>();
        arrKeyName.add("Gauge");
        arrKeyName.add("Meter");
        // The QR code is first mapped to a logger id, and that id is used to fetch the reading
        // definitions.
        String strSmartLoggerId = helper.getSmartLoggerId(mStrQRCode);
        detailsModels = helper.getSmartLoggerDetailsData(strSmartLoggerId, "");

        if (detailsModels.size() > 0) {
            // A SmartLoggerGroup header goes first, so for n readings gaugeArrObj holds n+1
            // entries while tempSizeList holds n.
            gaugeArrObj.add(new SmartLoggerGroup(""));
            for (int i = 0; i < detailsModels.size(); i++) {
                // Each stored reading is copied into a new model with an empty answer and a false
                // flag at the end, so the user starts from blank inputs while the last value and
                // last update stay available for display.
                guageModel = new SmartLoggerDetailsModel(detailsModels.get(i).getSmartloggerSeqId(), detailsModels.get(i).getStrUniqId(), detailsModels.get(i).getStrType(), detailsModels.get(i).getStrTypeId(), detailsModels.get(i).getStrTypeName(),
                        detailsModels.get(i).getStrLastUpdate(), detailsModels.get(i).getStrLastValue(), "", detailsModels.get(i).isValidate(), detailsModels.get(i).getValidationMinValue(), detailsModels.get(i).getValidationMaxValue(), detailsModels.get(i).getStrValidationErrorMessage(), detailsModels.get(i).getStrDataType(),
                        detailsModels.get(i).getStrSuggestion(), "", false);
                gaugeArrObj.add(guageModel);

                tempSizeList.add(guageModel);
            }
        }

        // tempSizeList is used instead of gaugeArrObj because gaugeArrObj already holds the header
        // row and would never be empty here.
        if (tempSizeList.size() == 0) {
            tv_no_data_for_gauge.setVisibility(View.VISIBLE);
            CommonHelper.setTextFromResource(mContext, R.string.txt_no_logs_guage_meter_data, tv_no_data_for_gauge);
        } else {
            tv_no_data_for_gauge.setVisibility(View.GONE);
            if (gaugeArrObj.size() > 0) {
                // The submit button is shown only when readings exist and the smart logger setting
                // is on.
                if (isSubmit) {
                    btnSmartLoggerSubmit.setVisibility(View.VISIBLE);
                }

                mAdapter = new SmartLoggerListAdapter_v2(mContext, gaugeArrObj, currentLat, currentLng, getActivity(), this, strSplitCode);
                tv_no_data_for_gauge = (TextView) view.findViewById(R.id.tv_no_data_for_gauge);
                rv_gauge = (RecyclerView) view.findViewById(R.id.rv_gauge);
                CommonHelper.setRecyclerLayoutManager(RecyclerView.VERTICAL, false, rv_gauge);
                CommonHelper.setDefaultItemAnimator(rv_gauge);
                // The view cache is sized to the item count, so RecyclerView can keep every row
                // view it has created instead of rebinding them while the user scrolls.
                rv_gauge.setItemViewCacheSize(gaugeArrObj.size());
                rv_gauge.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void checkConnection() {
        if (!Utils.isOnline(mContext)) {
            txtInternetMessage.setVisibility(View.VISIBLE);
            txtInternetMessage.setBackgroundResource(R.color.color_low);
            // Shows an offline notice only; nothing is cleared when the connection returns.
            txtInternetMessage.setText("You are offine, unable to sync last-updated values");
        }
    }

    /**
     * Returns true only when the adapter's list is non-empty and every row marked for validation
     * holds a value within its inclusive min/max range; rows not marked for validation are not
     * checked.
     */
    private boolean checkValidation() {
        boolean value = false;

        ArrayList<SmartLoggerDetailsModel> arr = new ArrayList<SmartLoggerDetailsModel>();

        arr = mAdapter.getCapturedList();

        for (int i = 0; i < arr.size(); i++) {
            if (arr.get(i).isValidate()) {
                double doublevalue = 0;

                // An empty answer counts as 0, so with min 10 and max 20 a blank field fails,
                // while with min 0 and max 20 it passes.
                if (!arr.get(i).getStrAnswert().equalsIgnoreCase("")) {
                    doublevalue = Double.parseDouble(arr.get(i).getStrAnswert());
                }

                double MinVal = arr.get(i).getValidationMinValue();
                double MaxVal = arr.get(i).getValidationMaxValue();

                Log.i("doublevalue", doublevalue + "");
                // Bounds are inclusive: with min 10 and max 20 both 10 and 20 pass, and 9.5 stops
                // the loop with false.
                if (!(doublevalue >= MinVal && doublevalue <= MaxVal)) {
                    return false;
                }
            }
            // Only a non-empty list with all values in range counts as valid
            value = true;
        }
        return value;
    }

    /**
     * Builds a one-element JSON array describing a smart logger schedule with a single timesheet
     * spanning from screen creation to now, sends it to callScheduledPPMLists when online, and
     * leaves the screen.
     */
    private void constructData() {
        JSONArray requestArr = new JSONArray();
        JSONObject requestObj = new JSONObject();
        JSONArray checkListIds = new JSONArray();
        JSONArray timesheetIds = new JSONArray();
        try {
            // A split code of "e" (in any case) marks equipment; anything else, including an empty
            // code, is sent as an asset.
            requestObj.put("type_category", strSplitCode.equalsIgnoreCase("e") ? "equipment" : "asset");
            requestObj.put("scheduler_type", "Smart Logger");
            JSONObject timesheetObj = new JSONObject();
            timesheetObj.put("start_date", strStartDate);
            timesheetObj.put("end_date", Utils.GetLocalDatetoUTC());
            timesheetObj.put("latitude", 0.0);
            timesheetObj.put("longitude", 0.0);
            timesheetIds.put(timesheetObj);
            requestObj.put("check_list_ids", checkListIds);
            requestObj.put("mro_timesheet_ids", timesheetIds);
            // The same AssetId is sent both as equipment_id and as asset_id.
            requestObj.put("equipment_id", AssetId);
            requestObj.put("asset_id", AssetId);
            requestArr.put(requestObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (Utils.isOnline(mContext)) {
            apiCall.callScheduledPPMLists(requestArr.toString(), ScheduledId);
            // The back navigation is skipped when the fragment is no longer attached to an
            // activity.
            if (getActivity() == null) {
                return;
            }
        } else {
            UUID.randomUUID().toString();
            if (getActivity() == null) {
                return;
            }
        }
        getActivity().onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    private void intiView(View view) {
        // Needs an attached activity because the location service is fetched through
        // getActivity().
        getUserCurrentLocation();
        helper = new DatabaseHelper(mContext);
        ImageView imgBack = (ImageView) view.findViewById(R.id.img_smartlogger_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        txtEquipmentName = (TextView) view.findViewById(R.id.txt_equipment_name);
        txtEquipmentSeq = (TextView) view.findViewById(R.id.txt_equipment_seq);
        txtLocation = (TextView) view.findViewById(R.id.txt_location);
        tv_no_data_for_gauge = (TextView) view.findViewById(R.id.tv_no_data_for_gauge);

        // Both lists must exist before constructToSetGaugeMeterData runs, since it only appends to
        // them.
        gaugeArrObj = new ArrayList<>();
        tempSizeList = new ArrayList<SmartLoggerDetailsModel>();

        String strQRCodeData = getArguments().getString("qr_code");
        // For example a QR value of "ABC-e-12" gives the split code "e", and a value with no dash
        // gives an empty code.
        strSplitCode = splitQRCode(strQRCodeData);

        btnSmartLoggerSubmit = (Button) view.findViewById(R.id.btn_smart_logger_submit);

        btnSmartLoggerSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This list is the one later written to the database; checkValidation fetches the
                // adapter's list again on its own.
                ArrayList<SmartLoggerDetailsModel> mArraySmartLogger = mAdapter.getCapturedList();
                // Invalid or empty input only shows a toast; nothing is saved.
                if (checkValidation()) {
                    showDialogFoFullSubmitrConfirmation(mArraySmartLogger);
                } else {
                    Toast.makeText(mContext, "Please enter the correct values", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Must be read before constructToSetGaugeMeterData is called, because that method uses it
        // to decide whether the submit button appears.
        isSubmit = ApplicationSettings.read(Utils.SMARTLOGGERSETTINGS, false);

        // When the QR code has no stored parent record, the header falls back to a generic title,
        // shows the raw QR code as the sequence and hides the location line.
        SmartLoggerModel smartLoggerModel = helper.getSmartLoggerQRParentData(strQRCodeData);

        if (smartLoggerModel != null) {
            txtEquipmentName.setText(smartLoggerModel.getStrName());
            txtEquipmentSeq.setText("#" + smartLoggerModel.getStrSequence());
            txtLocation.setText(smartLoggerModel.getStrLocation());
        } else {
            txtEquipmentName.setText("Smart Logger");
            txtEquipmentSeq.setText("#" + strQRCodeData);
            txtLocation.setVisibility(View.GONE);
        }
        constructToSetGaugeMeterData(strQRCodeData);
    }

    /**
     * Returns the part after the first dash when the code contains at least one dash, otherwise an
     * empty string.
     */
    private String splitQRCode(String strQRCodeData) {
        String strSplitDate = "";
        String[] splitdate = strQRCodeData.split("-");

        if (splitdate.length > 1) {
            if (splitdate.length == 0) {
                strSplitDate = "";
            } else {
                strSplitDate = splitdate[1];
            }
        } else {
            strSplitDate = "";
        }

        return strSplitDate;
    }

    /**
     * Marks as captured each row of the last loaded pending list by its GUID; it relies on
     * constructSmartLoggerCapturedData having filled smartLoggerCapturedModel before the upload
     * that triggers this call.
     */
    private void updateSmartloggerData() {
        for (int i = 0; i < smartLoggerCapturedModel.size(); i++) {
            helper.updateSmarLoggerCapturedFlag("" + smartLoggerCapturedModel.get(i).getStrGUID());
        }
    }

    private void getUserCurrentLocation() {
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Only looks at the permission state; no location updates are registered in this method.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Permissions are only checked here; none are requested.
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Overwrites the coordinates used for adapters built after this point; an adapter that
        // already exists keeps the values it was given.
        currentLat = location.getLatitude();
        currentLng = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {
        Log.e("WifiEnable", s);
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.e("WifiDisabled", s);
    }

    @Override
    public void onSmartLoggerSuccess() {
        showDialogForConfirmation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Captured rows are timestamped with the device clock, so the user is asked to enable
        // automatic time when it is off.
        if (!Utils.isTimeAutomatic(mContext)) {
            Utils.showAutomaticSettingsDialog(mContext);
        }
    }

    @Override
    public void onCreateWOResponse(boolean isResponseValue) {

    }

    @Override
    public void onInspectionDashboardResponse(String arrDashboardResponse) {

    }

    @Override
    public void onInspectionSchedulerdResponse(String arrSchedulerResponse) {

    }

    @Override
    public void onInspectionTeamResponse(String arrTeamResponse) {

    }

    @SuppressLint("ResourceAsColor")
    public void showDialogForConfirmation() {
        try {
            Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_smartlogger_success);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The window size is applied after the first show(); the second show() at the end has
            // no effect on a dialog that is already showing.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            Button submitButton = (Button) alertDialog.findViewById(R.id.bt_submit);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            submitButton.setText("Go to Home");

            ImageView closeimg = (ImageView) alertDialog.findViewById(R.id.img_close_dialog);
            closeimg.setVisibility(View.GONE);

            TextView message = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            message.setText("The all fields added successfully");

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    // Navigation uses this fragment's root view to find the NavController.
                    Navigation.findNavController(view).navigate(R.id.action_smartLoggerFragment_to_smartLoggerHomeFragment, null);
                }
            });
            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showDialogFoFullSubmitrConfirmation(ArrayList<SmartLoggerDetailsModel> mArraySmartLogger) {
        try {
            Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_smartlogger_success);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            Button submitButton = (Button) alertDialog.findViewById(R.id.bt_submit);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            submitButton.setText("Ok");

            ImageView closeimg = (ImageView) alertDialog.findViewById(R.id.img_close_dialog);
            closeimg.setVisibility(View.VISIBLE);

            TextView message = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            message.setText("Are you sure want to submit?");

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                    for (int i = 0; i < mArraySmartLogger.size(); i++) {
                        // Each row gets its own fresh GUID and a UTC timestamp taken as the loop
                        // reaches it.
                        String strDatetime = Utils.GetLocalDatetoUTC();
                        String uniqId = UUID.randomUUID().toString();
                        SmartLoggerCapturedModel smartLoggerCapturedModel = new SmartLoggerCapturedModel(uniqId, mArraySmartLogger.get(i).getStrUniqId(), mArraySmartLogger.get(i).getStrTypeId(), mArraySmartLogger.get(i).getStrAnswert(), strDatetime, mArraySmartLogger.get(i).getStrType(), false, mArraySmartLogger.get(i).getStrKeyValue(), strSplitCode);

                        // The captured row is inserted and the stored reading details are updated
                        // with the same model, so both tables see the same value.
                        helper.insertCapturedSmartLoggerData(smartLoggerCapturedModel);
                        helper.updateSmartLoggerDetails(smartLoggerCapturedModel);
                    }
                    // When online, the "WIFIJOB1" work is cancelled and the rows are uploaded
                    // here. Offline rows stay in the database for a later upload, and in both
                    // cases the screen closes if an activity is attached.
                    if (Utils.isOnline(mContext)) {
                        WorkManager.getInstance(mContext).cancelAllWorkByTag("WIFIJOB1");
                        constructSmartLoggerCapturedData();
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().onBackPressed();
                    } else {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().onBackPressed();
                    }
                }
            });
            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            // Not cancellable, so the dialog closes only through Ok or the close icon.
            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    @SuppressLint({"ResourceAsColor", "SetTextI18n"})
    public void showDialogForSuccessMsg() {
        try {
            Dialog alertDialog = new Dialog(mContext, R.style.CustomDialog);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_smartlogger_success);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(alertDialog.getWindow().getAttributes());
            // Unlike the other two dialogs, this one spans the full width.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(lp);

            Button submitButton = (Button) alertDialog.findViewById(R.id.bt_submit);
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);

            ImageView closeimg = (ImageView) alertDialog.findViewById(R.id.img_close_dialog);
            closeimg.setVisibility(View.GONE);

            TextView message = (TextView) alertDialog.findViewById(R.id.textViewAMessage);
            message.setText("Smart logger submitted successfully.");

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

            closeimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * POSTs the JSON array of pending rows as the form field "values" with headers from
     * APIHeaderData, and drives the next step of the upload loop from the response.
     */
    public void callSmartLoggerService(final String strJsonValues) {
        String strServiceURL = WebserviceEndpoints.SMARTLOGGER_BULK_UPLOAD;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strServiceURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // A response that is not a JSON object throws here, so the diagnostics entry,
                    // the flagging and the next round are all skipped and the rows stay pending.
                    JSONObject object = new JSONObject(response);
                    System.out.println("arr Smart Logger Submit Response===>>>" + object);
                    String strBeginSyncMsg = "\n" + Utils.getCurrentDateTime() + "\nManual Success " + "\n" + "maintenance.reading.log" + "\n" + "values " + strJsonValues + "\n";

                    // Each successful upload appends a timestamped entry with the sent values to
                    // the diagnostics file in internal storage.
                    Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strBeginSyncMsg, mContext);

                    // The sent rows are flagged first, then the pending list is reloaded; the loop
                    // ends when the reload finds no rows and shows the success message.
                    updateSmartloggerData();
                    constructSmartLoggerCapturedData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures are also logged to the diagnostics file, and the same text is kept in
                // Utils.strErrorMsgData.
                String strPendingErrorMsg = "\n" + Utils.getCurrentDateTime() + "\n==> Manual Error ==>" + error.toString() + "maintenance.reading.log" + "\n" + "values " + strJsonValues + "\n";

                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", strPendingErrorMsg, mContext);

                Utils.strErrorMsgData = strPendingErrorMsg;
                // An error that APIErrorStatus reports as -1 gets no handling beyond the log.
                if (APIErrorStatus.getErrorCode(error) != -1) {
                    if (error.networkResponse != null) {
                        // On 401 the token is refreshed, and tokenResponse then restarts the
                        // upload from a fresh load of pending rows.
                        if (error.networkResponse.statusCode == 401) {
                            refreshTokenAPI.oAuthAuthendicationService();
                        }
                    } else if (mDialog != null) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        mDialog.hide();
                    }
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }

            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("values", strJsonValues);
                return params;
            }
        };

        int socketTimeout = 300000;//5 minutes
        // Five-minute timeout per attempt; with a retry count of -1 DefaultRetryPolicy makes no
        // retries, so a timeout goes straight to the error listener.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Loads every pending captured row, turns each into a JSON object and uploads the array
     * through callSmartLoggerService; when nothing is pending it closes any progress dialog and
     * shows the success message.
     */
    public void constructSmartLoggerCapturedData() {
        JSONArray userInfoArr = new JSONArray();
        smartLoggerCapturedModel = new ArrayList<>();
        // The no-argument overload returns captured rows, unlike the one-argument overload used in
        // intiView for the header data.
        smartLoggerCapturedModel = helper.getSmartLoggerQRParentData();

        if (smartLoggerCapturedModel != null && smartLoggerCapturedModel.size() > 0) {
            for (int i = 0; i < smartLoggerCapturedModel.size(); i++) {
                JSONObject userInfo = new JSONObject();
                try {
                    userInfo.put("date", smartLoggerCapturedModel.get(i).getStrCurrentCapturedDate());
                    // The id key depends on each row's own logger type: "e" gives equipment_id,
                    // anything else space_id.
                    userInfo.put(smartLoggerCapturedModel.get(i).getStrLoggerType().equalsIgnoreCase("e") ? "equipment_id" : "space_id", smartLoggerCapturedModel.get(i).getStrUniqId());
                    userInfo.put("reading_id", smartLoggerCapturedModel.get(i).getStrTypeId());
                    userInfo.put("value", smartLoggerCapturedModel.get(i).getStrCurrentCapturedValue());
                    userInfo.put("answer", smartLoggerCapturedModel.get(i).getStrSuggestionAnswer());
                    userInfoArr.put(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callSmartLoggerService(userInfoArr.toString());
        } else {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
            }
            showDialogForSuccessMsg();
        }
    }

    @Override
    public void tokenResponse() {
        constructSmartLoggerCapturedData();
    }
}
