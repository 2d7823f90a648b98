/*
 * A fragment that runs an RFID inventory for one location and uploads the result as asset audit
 * lines. Tag reads come from a polling Runnable on handler1, which posts one message per tag;
 * handleMessage removes duplicates with epcSet, marks each new tag in DatabaseHelper, and collects
 * tags with no match there in otherTags. isRead starts and stops the loop, from the start button
 * or from a hardware key through keyReceiver. Completing the audit builds Available and Missed
 * lines from the database. It then asks the server which equipment matches otherTags, adds those
 * as Misplaced lines, and posts every line in one request.
 */
package com.telvavan.assetAudit;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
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
import androidx.navigation.Navigation;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.telvavan.R;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;
import com.uhf.api.cls.Reader;

import query.RequestParams;

import cn.pda.serialport.Tools;

import com.handheld.uhfr.UHFRManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads RFID tags for the asset audit of one location.
 */
public class AssetInventoryReadFragment extends Fragment implements View.OnClickListener {
    /**
     * Log tag used by the lifecycle and inventory log calls.
     */
    final String TAG = "Fragment1";

    /**
     * 缓存epc的去重集合
     */
    private Set<String> epcSet = null;
    /**
     * Filled together with epcSet on the first tag only, each value 0; only the first tag ever
     * gets an entry, so it does not decide anything.
     */
    private Map<String, Integer> mapEpc = null;
    /**
     * Selects the reading mode: true uses the reader's asynchronous start/stop and
     * tagInventoryRealTime, false uses timed inventories in the polling Runnable.
     */
    private boolean isMulti = false;
    /**
     * When true, each poll that returns tags plays a sound through UHFReaderUtil.
     */
    private boolean isPlay = true;
    /**
     * Static, so the reader handle is shared by every instance of this fragment and outlives any
     * one of them.
     */
    public static UHFRManager mUhfrManager;
    /**
     * When true, timed polls read EPC and TID together, and the id sent on is built from the
     * embedded data rather than the EPC bytes.
     */
    private boolean isTid = true;
    /**
     * Counts every non-empty tag message, repeated tags included, unlike epcSet, which holds each
     * id once.
     */
    private int allCount = 0;
    private long lastTime = 0;
    private long timeout;
    private Context mContext;

    private Button btnStart, btnRescan;
    private ImageView imgScanning;
    private TextView txtAvailableAssetsCount, txtNotScannedAssetsCount, txtOtherTagsCount;
    /**
     * Scanned ids that updateAssetAuditStatus did not match for this location; they are later sent
     * as customer_reference values to find misplaced equipment.
     */
    private ArrayList<String> otherTags;
    private LinearLayout layoutRescan;
    private DatabaseHelper helper;
    /**
     * Comes from the "location_id" argument, 0 if absent, and scopes every database query and the
     * Misplaced lines.
     */
    private int LocationId = 0;
    /**
     * Asset id arrays for the location as returned by getAssetsByCount; their lengths feed the
     * count labels, and the arrays themselves feed the list filters and the audit lines.
     */
    private JSONArray arrNotScannedAssetIds, arrAvailableAssetIds;
    /**
     * Audit lines built by constructAssetAuditData, extended by the misplaced lookup, and
     * serialised as "values" by createAssetAudit.
     */
    private JSONArray arrConstuctData;
    private Toast toast;
    /**
     * One random UUID per completed audit, written as "name" on every line so that all lines of
     * one submission share it.
     */
    String guID = "";
    private Dialog mDialog;

    /**
     * 窗口是否隐藏
     */
    private boolean f1hidden = false;

    /**
     * 盘点是否在进行中
     */
    private boolean isStart = false;
    private View view;

    /**
     * Handler built with the default constructor, so it runs on the thread that created the
     * fragment; both the reading Runnables and the per-tag messages pass through it, which keeps
     * database and view updates on that thread.
     */
    private Handler handler1 = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message message) {
            // Only what == 1 carries a tag; other codes, such as the 1980 sent on every poll,
            // reach this method and are ignored.
            if (message.what == 1) {
                String tagId = message.getData().getString("data");
                String rssi = message.getData().getString("rssi");
                // An empty id is dropped before allCount, so it is not counted as a read.
                if (tagId == null || tagId.length() == 0) {
                    return;
                }
                allCount++;
                // epcSet is null at first and after Rescan, so the first tag of a pass creates
                // both collections; labels are refreshed in the else branch, that is, from the
                // next tag message on.
                if (epcSet == null) {

                    epcSet = new HashSet<String>();
                    mapEpc = new HashMap<String, Integer>();

                    epcSet.add(tagId);
                    mapEpc.put(tagId, 0);
                    Log.i("SCANNED_VALUE", tagId);
                    // A result of 0 means the tag changed no asset row for this location, so it is
                    // kept as an other tag.
                    long res = helper.updateAssetAuditStatus(tagId, "" + LocationId);
                    if (res == 0) {
                        Log.i("AUDIT_STATUS", "Not Available " + res + " TAGID " + tagId);
                        otherTags.add(tagId);
                    }


                } else {

                    // A repeated tag skips the database call, so each tag reaches
                    // updateAssetAuditStatus and otherTags at most once per pass.
                    if (epcSet.contains(tagId)) {
                        Log.i("SCANNED_VALUE_ALREADY", tagId);
                    } else {
                        epcSet.add(tagId);
                        Log.i("SCANNED_VALUE_ADDED_NEW", tagId);

                        long res = helper.updateAssetAuditStatus(tagId, "" + LocationId);
                        if (res == 0) {
                            Log.i("AUDIT_STATUS", "Not Available " + res + " TAGID " + tagId);
                            otherTags.add(tagId);
                        }


                    }
                    // The counts are read again from the database after every tag, repeats
                    // included, so the labels follow the stored audit state rather than a local
                    // counter.
                    arrAvailableAssetIds = helper.getAssetsByCount(LocationId, "Available");
                    txtAvailableAssetsCount.setText(arrAvailableAssetIds.length() + "");

                    arrNotScannedAssetIds = helper.getAssetsByCount(LocationId, "Missed");
                    txtNotScannedAssetsCount.setText(arrNotScannedAssetIds.length() + "");
                    txtOtherTagsCount.setText(otherTags.size() + "");
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything in this method reads or sets fields that initView and the reading code use
        // later, so they are ready before the view is returned.
        view = inflater.inflate(R.layout.fragment_asset_audit_read, null);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        // getArguments() must not be null here, since it is dereferenced directly; "spacename" is
        // read from the same bundle in initView.
        LocationId = getArguments().getInt("location_id", 0);
        otherTags = new ArrayList<>();
        UHFReaderUtil.initSoundPool(mContext);
        // Only on Android 10 (API level Q) is the ScanUtil instance created and key "134" disabled
        // through it; other versions leave instance null.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            instance = ScanUtil.getInstance(mContext);
            instance.disableScanKey("134");
        }

        // If getInstance throws, the error is only logged and mUhfrManager keeps its earlier
        // value; initUHFConfig and isRead then check it for null.
        try {
            mUhfrManager = UHFRManager.getInstance();
        } catch (Exception e) {
            Log.i("", "nextcrash " + e.toString());
        }
        // Runs after the reader is obtained, because it configures that handle and shows a toast
        // either way.
        initUHFConfig();

        // IntentFilter
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.rfid.FUN_KEY");
        // Hardware function-key broadcasts reach keyReceiver, which is registered on the
        // application context, not on the fragment.
        getActivity().getApplicationContext().registerReceiver(keyReceiver, filter);


        initView();
        return view;
    }

    public AssetInventoryReadFragment() {
    }

    private void initView() {

        btnStart = view.findViewById(R.id.button_start);
        btnStart.setOnClickListener(this);

        btnRescan = view.findViewById(R.id.btn_rescan);
        btnRescan.setOnClickListener(this);

        Button btnCompleteAudit = view.findViewById(R.id.btn_complete_audit);
        btnCompleteAudit.setOnClickListener(this);

        layoutRescan = view.findViewById(R.id.layout_rescan);

        TextView txtLocation = view.findViewById(R.id.txt_location);
        txtLocation.setText(getArguments().getString("spacename"));

        TextView txtTotalAssets = view.findViewById(R.id.txt_total_assets);
        txtTotalAssets.setText("Total Assets to be Audited : " + helper.getTotalAssetsByLocation(LocationId));

        txtAvailableAssetsCount = view.findViewById(R.id.txt_available_asset);
        txtAvailableAssetsCount.setOnClickListener(this);

        txtNotScannedAssetsCount = view.findViewById(R.id.txt_not_scanned_assets);
        txtNotScannedAssetsCount.setOnClickListener(this);

        txtOtherTagsCount = view.findViewById(R.id.txt_other_tags);
        txtOtherTagsCount.setOnClickListener(this);

        imgScanning = view.findViewById(R.id.img_scanning);
        Glide.with(getActivity()).asGif().load(R.raw.ic_nfc_scanning).into(imgScanning);

    }

    @Override
    public void onClick(View v) {
        // The start button toggles reading; the three count labels open the asset list, each with
        // its own domain filter.
        switch (v.getId()) {
            case R.id.button_start:
                isRead();
                break;
            case R.id.btn_rescan:
                // Rescan clears otherTags, epcSet and the labels, so every tag read on the next
                // pass is processed again.
                epcSet = null;
                otherTags = new ArrayList<>();
                txtAvailableAssetsCount.setText("0");
                txtNotScannedAssetsCount.setText("0");
                txtOtherTagsCount.setText("0");
                isRead();
                break;
            case R.id.btn_complete_audit:
                // A fresh UUID is made before the lines are built, so a second completion sends a
                // different name.
                guID = UUID.randomUUID().toString();
                constructAssetAuditData();
                break;
            case R.id.txt_available_asset:
                Bundle bundleAvailable = RequestParamsBuilder.createBundle("state", "asset_audit");
                // For example, ids [12,15] give the domain [["id","in",[12,15]]]; the array is
                // null if no count refresh or completion has set it yet.
                bundleAvailable.putString("domain", "[[\"id\",\"in\"," + arrAvailableAssetIds + "]]");
                Navigation.findNavController(v).navigate(R.id.action_asset_audit_read_to_asset_list, bundleAvailable);

                break;
            case R.id.txt_not_scanned_assets:
                Bundle bundleMissed = RequestParamsBuilder.createBundle("state", "asset_audit");
                bundleMissed.putString("domain", "[[\"id\",\"in\"," + arrNotScannedAssetIds + "]]");
                Navigation.findNavController(v).navigate(R.id.action_asset_audit_read_to_asset_list, bundleMissed);
                break;
            case R.id.txt_other_tags:

                // Other tags are matched on customer_reference rather than on id, because they are
                // raw tag values with no asset id.
                JSONArray arrOtherTags = new JSONArray();
                for (int i = 0; i < otherTags.size(); i++) {
                    arrOtherTags.put(otherTags.get(i));
                }

                Bundle bundleOther = RequestParamsBuilder.createBundle("state", "asset_audit");
                bundleOther.putString("domain", "[[\"customer_reference\",\"in\"," + arrOtherTags + "]]");
                Navigation.findNavController(v).navigate(R.id.action_asset_audit_read_to_asset_list, bundleOther);
                break;
        }
    }

    /// Constructing Data for Asser Audit
    private void constructAssetAuditData() {
        // Available and Missed lines are built first into a new array; the misplaced lookup then
        // appends to this same array before the upload. Example: 3 available, 2 missed and one
        // other tag matching one equipment record give 6 lines.
        try {
            arrConstuctData = new JSONArray();
            // arrAvailableAssetIds and arrNotScannedAssetIds are read again from the database
            // here, so they are set however many tags were read.
            arrAvailableAssetIds = helper.getAssetsByCount(LocationId, "Available");
            arrNotScannedAssetIds = helper.getAssetsByCount(LocationId, "Missed");
            // Each line repeats the audit name, user, company, UTC time, mode and device info;
            // only equipment_id and state differ between the two loops.
            for (int i = 0; i < arrAvailableAssetIds.length(); i++) {
                JSONObject js = new JSONObject();
                js.put("name", guID);
                js.put("equipment_id", arrAvailableAssetIds.get(i));
                js.put("audited_by_id", ApplicationSettings.read(Utils.USERID, 0));
                js.put("audited_on", Utils.GetLocalDatetoUTC());
                js.put("mode", "RFID");
                js.put("state", "Available");
                js.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                js.put("device_info",getMobileDevice());
                arrConstuctData.put(js);
            }
            for (int i = 0; i < arrNotScannedAssetIds.length(); i++) {
                JSONObject js = new JSONObject();
                js.put("name", guID);
                js.put("equipment_id", arrNotScannedAssetIds.get(i));
                js.put("audited_by_id", ApplicationSettings.read(Utils.USERID, 0));
                js.put("audited_on", Utils.GetLocalDatetoUTC());
                js.put("mode", "RFID");
                js.put("state", "Missed");
                js.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                js.put("device_info",getMobileDevice());
                arrConstuctData.put(js);
            }


            // Any other tag goes through the server lookup, whose response handler then calls
            // createAssetAudit; with none, the upload starts at once.
            if (otherTags.size() > 0) {
                JSONArray arrOtherTags = new JSONArray();
                for (int i = 0; i < otherTags.size(); i++) {
                    arrOtherTags.put(otherTags.get(i));
                }
                callAssetInformation(arrOtherTags);

            } else {
                createAssetAudit();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the build fields and ANDROID_ID as one JSON string, so each line's device_info holds
     * a string of JSON rather than a nested object.
     */
    private String getMobileDevice() {
        JSONObject deviceInfoObject = new JSONObject();
        try {
            deviceInfoObject.put("manufacturer", android.os.Build.MANUFACTURER);
            deviceInfoObject.put("brand", android.os.Build.BRAND);
            deviceInfoObject.put("model", android.os.Build.MODEL);
            deviceInfoObject.put("board", android.os.Build.BOARD);
            deviceInfoObject.put("hardware", android.os.Build.HARDWARE);
            deviceInfoObject.put("serial", android.os.Build.SERIAL);
            deviceInfoObject.put("SDK", "" + android.os.Build.VERSION.SDK_INT);
            deviceInfoObject.put("build_id", android.os.Build.ID);
            deviceInfoObject.put("build_time", "" + android.os.Build.TIME);
            deviceInfoObject.put("Version Code", "" + android.os.Build.VERSION.RELEASE);
            // ANDROID_ID is read through mContext, captured in onCreateView.
            deviceInfoObject.put("android_id",Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceInfoObject.toString();


    }

    /// Calling Service to get other scanned tags
    private void callAssetInformation(JSONArray array) {
        // The loading dialog is shown before the network check, which is why the offline branch
        // dismisses and hides it again.
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        // With no network, no request is made and no lines are sent; the built lines stay in
        // arrConstuctData.
        boolean isInternet = Utils.isNetworkAvailable(mContext);
        if (isInternet) {
            StringRequest strrequest = new StringRequest(Request.Method.POST, WebserviceEndpoints.ISEARCH_URL_V4,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject objectmain = new JSONObject(response);
                                JSONArray arrData = objectmain.optJSONArray("data");
                                // Each equipment record whose customer_reference matched becomes a
                                // Misplaced line tagged with current_location_id, which the
                                // Available and Missed lines do not carry.
                                if (arrData.length() > 0) {
                                    for (int i = 0; i < arrData.length(); i++) {
                                        JSONObject object = arrData.optJSONObject(i);
                                        int equipmentId = object.optInt("id");
                                        JSONObject js = new JSONObject();
                                        js.put("name", guID);
                                        js.put("equipment_id", equipmentId);
                                        js.put("current_location_id", LocationId);
                                        js.put("audited_by_id", ApplicationSettings.read(Utils.USERID, 0));
                                        js.put("audited_on", Utils.GetLocalDatetoUTC());
                                        js.put("mode", "RFID");
                                        js.put("state", "Misplaced");
                                        js.put("company_id", ApplicationSettings.read(Utils.CURRENTCOMPANYID, 0));
                                        js.put("device_info",getMobileDevice());
                                        arrConstuctData.put(js);
                                    }
                                }
                                // The audit is sent whether or not any other tag matched
                                // equipment; on an empty result it goes without Misplaced lines.
                                mDialog.dismiss();
                                createAssetAudit();

                            } catch (JSONException e) {
                                mDialog.dismiss();
                                e.printStackTrace();
                            }


                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    mDialog.dismiss();
                    Log.d("Error", error.toString());
                    Toast.makeText(mContext, "Asset audit could not be completed, please try again.", Toast.LENGTH_LONG).show();
                }
            }) {

                @Override
                public Map<String, String> getParams() {
                    // Search request on mro.equipment filtered by customer_reference, asking only
                    // for id and display_name; for tags ["A1","B2"] the domain is
                    // [["customer_reference","in",["A1","B2"]]].
                    Map<String, String> rp = RequestParams.createMap("model", "mro.equipment");
                    rp.put("domain", "[[\"customer_reference\",\"in\"," + array + "]]");
                    rp.put("fields", "[\"id\",\"display_name\"]");
                    return rp;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            // 300000 ms gives a five-minute socket timeout; with a retry count of -1, Volley's
            // DefaultRetryPolicy makes no retry after the first attempt fails.
            strrequest.setRetryPolicy(new DefaultRetryPolicy(300000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strrequest);

        } else {
            // The dialog is dismissed if showing and then hidden, so it is closed whatever its
            // state.
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
            String msgTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, msgTitle, 1);
        }
    }

    /// Calling Asset Audit Creation Service
    public void createAssetAudit() {

        // The network is checked before the dialog is created, so offline only the alert appears.
        boolean isInternet = Utils.isNetworkAvailable(mContext);
        if (isInternet) {
            mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
            mDialog.show();
            StringRequest strrequest = new StringRequest(Request.Method.POST,
                    WebserviceEndpoints.CREATE_URL_V4,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The body is only parsed to check that it is JSON; its content is
                                // not used.
                                JSONObject Jobj = new JSONObject(response);
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                mDialog.hide();
                                // Passing 1 hides the No button, and OK returns to the previous
                                // screen through onBackPressed.
                                showAlertDialog(mContext, "Asset Audit", "Asset audit completed successfully", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // Each level of the error is checked for null before the server body is
                    // decoded as UTF-8 and logged; the toast below is shown in every error case.
                    if (error != null) {
                        if (error.networkResponse != null) {
                            if (error.networkResponse.data != null) {
                                try {
                                    String data = new String(error.networkResponse.data,
                                            "utf-8");
                                    JSONObject jsonError = new JSONObject(data)
                                            .optJSONObject("error");
                                    Log.d("Error", data);
                                } catch (UnsupportedEncodingException | JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    mDialog.hide();
                    Toast.makeText(mContext, "Asset audit could not be saved, please try again.", Toast.LENGTH_LONG).show();

                }
            }) {

                @Override
                public Map<String, String> getParams() {

                    // The create call writes to hx.asset.audit_lines, with every built line in one
                    // "values" array.
                    Map<String, String> rp = RequestParams.createMap("model", "hx.asset.audit_lines");
                    rp.put("values", arrConstuctData.toString());
                    return rp;


                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };


            // 30 * 10000 equals the 300000 ms used for the lookup, again with no retry.
            strrequest.setRetryPolicy(new DefaultRetryPolicy(30 * 10000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(strrequest);

        } else {
            String msgTitle = mContext.getResources().getString(R.string.internet_title);
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, msgTitle, 1);
        }
    }

    @Override
    public void onDestroyView() {
        // Only a reader left running is closed here; a stopped one is left to onHiddenChanged or
        // to the next start.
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
        f1hidden = hidden;
        // Hiding stops any running pass first, so the Runnable returns at once and the button
        // shows the start label again.
        if (isStart) {
            isStart = false;
            if (isMulti) {
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
            btnStart.setText("Start Inventory");
        }
        // The reader is closed on every hidden change, shown or hidden, not only when a pass was
        // running.
        if (mUhfrManager != null) {
            mUhfrManager.close();
        }
        Log.e(TAG, "[onHiddenChanged] end");
    }

    @Override
    public void onStart() {
        Log.e(TAG, "[onStart] start");
        super.onStart();
        // The receiver is registered on the activity's application context, so it must be
        // unregistered on that same context, as onStop does.
        DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {
            IntentFilter iFilter = new IntentFilter();
            iFilter.addAction("android.rfid.FUN_KEY");
            activity.getApplicationContext().registerReceiver(keyReceiver, iFilter);
        }
        Log.e(TAG, "[onStart] end");
    }

    @Override
    public void onStop() {
        Log.e(TAG, "[onStop] start");
        super.onStop();
        // Stopping halts the read loop the same way hiding does, but does not close the reader.
        if (isStart) {
            isStart = false;
            if (isMulti) {
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
            btnStart.setText("Start Inventory");
        }
        // getActivity() can be null once detached; then unregistering is skipped.
        DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {
            activity.getApplicationContext().unregisterReceiver(keyReceiver);
        }
        Log.e(TAG, "[onStop] end");
    }

    private void initUHFConfig() {
        String msg = "Init uhf fail！";
        Context context = mContext;
        if (mUhfrManager != null) {
            // Read and write power are both set to 33, then region value 1; on success the toast
            // lists these settings instead of the failure text.
            if (mUhfrManager.setPower(33, 33) == Reader.READER_ERR.MT_OK_ERR) {
                mUhfrManager.setRegion(Reader.Region_Conf.valueOf(1));
                msg = "FreRegion:" + Reader.Region_Conf.valueOf(1) + "\nRead Power:33" + "\nWrite Power:33";
                context = getContext();
            } else if (mUhfrManager.setPower(33, 33) == Reader.READER_ERR.MT_OK_ERR) {
                mUhfrManager.setRegion(Reader.Region_Conf.valueOf(1));
                return;
            }
        }
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

    }

    private void showToast(String msg) {
        // One Toast is kept and its text replaced, so quick messages update the same toast instead
        // of stacking.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();

    }

    /**
     * 盘点方法
     *
     */
    private Runnable runnable_MainActivity = new Runnable() {

        @Override
        public void run() {
            // isStart is checked first, so clearing it ends the loop on its next run even if a
            // callback was already queued.
            if (!isStart) {
                Log.e("Fragment1", "[run] runnable pause");
                return;
            }
            // Multi mode reads what the async reader has collected; single mode runs one timed
            // inventory of 50, with or without TID.
            List<Reader.TAGINFO> list = null;
            if (isMulti) {
                Log.e("Fragment1", "runnable-isMulti-true");
                list = mUhfrManager.tagInventoryRealTime();
            } else {

                if (isTid) {
                    list = mUhfrManager.tagEpcTidInventoryByTimer((short) 50);
                } else {
                    list = mUhfrManager.tagInventoryByTimer((short) 50);

                }
            }

            // Sent on every poll, tags or not; handleMessage ignores this code.
            handler1.sendEmptyMessage(1980);
            if (list != null && list.size() > 0) {
                Log.e("Fragment1", list.size() + "");
                if (isPlay) {
                    UHFReaderUtil.play(1, 0);
                }
                String epcId = "";

                // Each tag becomes its own message, so duplicates within one poll are removed by
                // epcSet in handleMessage, not here.
                for (Reader.TAGINFO info : list) {
                    byte[] epc = info.EpcId;
                    // In TID mode the id is the hex of only the first EmbededDatalen bytes of the
                    // embedded data.
                    if (isTid) {
                        byte[] fullData = info.EmbededData;
                        epcId = Tools.Bytes2HexString(fullData, info.EmbededDatalen);
                    } else {
                        epcId = Tools.Bytes2HexString(epc, epc.length);
                    }
                    int rssi = info.RSSI;
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bd = RequestParamsBuilder.createBundle("data", epcId);
                    bd.putString("rssi", rssi + "");
                    msg.setData(bd);
                    handler1.sendMessage(msg);
                }
            }
            // Reposting with no delay keeps polling back to back on the handler thread until
            // isStart is false or the callback is removed.
            handler1.postDelayed(runnable_MainActivity, 0);

        }
    };

    private Runnable runnable_MainActivity1 = new Runnable() {

        @Override
        public void run() {
            // Same per-tag messages as the main loop, but only from the real-time list and always
            // with the EPC, never TID, and without an rssi value.
            List<Reader.TAGINFO> list = mUhfrManager.tagInventoryRealTime();
            if (list != null && list.size() > 0) {
                Log.e(TAG, list.size() + "");
                UHFReaderUtil.play(1, 0);
                String epcId = "";

                for (Reader.TAGINFO info : list) {
                    byte[] epc = info.EpcId;
                    epcId = Tools.Bytes2HexString(epc, epc.length);

                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bd = new Bundle();
                    bd.putString("data", epcId);
                    msg.setData(bd);
                    handler1.sendMessage(msg);

                }
            }
            // Keeps polling until more than timeout milliseconds have passed since statenvtick,
            // then stops async reading and removes itself.
            long endTick = System.currentTimeMillis();
            long loss = endTick - statenvtick;
            if (loss > timeout) {
                mUhfrManager.asyncStopReading();
                handler1.removeCallbacks(runnable_MainActivity1);
            } else {
                handler1.postDelayed(runnable_MainActivity1, 0);
            }
        }

    };

    long statenvtick;

    /**
     * 是否进行盘点
     */
    public void isRead() {
        // A null reader means getInstance failed in onCreateView, so the user is told to restart
        // instead of starting a pass.
        if (mUhfrManager == null) {
            showToast("Module connection failed, please exit the application and re-enter.");
            return;
        }

        if (!isStart) {
            btnStart.setText("Stop Inventory");
            // The Gen2 session is set from isMulti before reading starts, so both modes start with
            // a matching session.
            mUhfrManager.setGen2session(isMulti);
            if (isMulti) {
                Log.e(TAG, "isMulti-true");
                mUhfrManager.asyncStartReading();
            }

            // The Runnable is only queued here; it first runs after this method returns, when
            // isStart is already true, so it does not exit on its first check.
            handler1.postDelayed(runnable_MainActivity, 0);
            isStart = true;
            imgScanning.setVisibility(View.VISIBLE);

        } else {
            // Stopping removes the queued Runnable, so no further polls happen; tags already
            // posted as messages are still handled.
            if (isMulti) {
                Log.e(TAG, "isMulti-true");
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
            btnStart.setText("Start Inventory");
            isStart=false;
            imgScanning.setVisibility(View.GONE);
            // After the first stop, the start button is hidden and the rescan and complete-audit
            // row is shown, so later passes begin from Rescan.
            btnStart.setVisibility(View.GONE);
            layoutRescan.setVisibility(View.VISIBLE);
        }
    }

    //dialog start
    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(Context context, String title,
                               String descr, int val) {
        // Any exception while building the dialog is dropped and an OutOfMemoryError only requests
        // garbage collection; either way the method returns 0.
        try {
            final Dialog alert = new Dialog(context);
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(
                            alert.getWindow())
                    .getDecorView()
                    .setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();

            wmlp.copyFrom(alert.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alert.show();
            alert.getWindow().setAttributes(wmlp);
            TextView alerttitle = alert
                    .findViewById(R.id.textViewATitle);
            alerttitle.setText(title);

            TextView stat = alert
                    .findViewById(R.id.textViewAMessage);
            stat.setText(descr);
            Button stno = alert
                    .findViewById(R.id.button_cancel);

            Button stnook = alert
                    .findViewById(R.id.buttonAOK);

            stno.setText((context.getResources()
                    .getString(R.string.msg_no)));
            // val 1 gives a one-button dialog with only OK; any other value also shows No, which
            // just dismisses.
            if (val == 1) {
                stno.setVisibility(View.GONE);
            } else {
                stno.setVisibility(View.VISIBLE);
            }
            stnook.setVisibility(View.VISIBLE);
            // OK also leaves the screen through the activity's back handling, if the fragment is
            // still attached.
            stnook.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alert.dismiss();
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                }
            });
            stno.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    alert.dismiss();
                }
            });
            alert.setCancelable(false);
            alert.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError err) {
            System.gc();
        }
        return 0;
    }

    // dialog end

    private ScanUtil instance;

    /**
     * keyUpFalg is true while no key press is being handled; startTime holds the last key-down
     * time, used for the 500 ms check.
     */
    private boolean keyUpFalg = true;
    private boolean keyControl = true;
    private long startTime = 0;

    /**
     * Broadcasts are ignored while the fragment is hidden; otherwise keys 133 and 134 act like a
     * tap on the start button.
     */
    private BroadcastReceiver keyReceiver = new MAMBroadcastReceiver() {

        @Override
        public void onMAMReceive(Context context, Intent intent) {
            if (f1hidden) {
                return;
            }
            // The key code is read from "keyCode" and, when that gives 0, from "keycode", so
            // either extra name works.
            int keyCode = intent.getIntExtra("keyCode", 0);
            if (keyCode == 0) {
                keyCode = intent.getIntExtra("keycode", 0);
            }
            boolean keyDown = intent.getBooleanExtra("keydown", false);

            // A press counts only when no earlier press is waiting for key-up and more than 500 ms
            // have passed since the last key-down; for example, down at 0 ms, up, then down at 300
            // ms is ignored.
            if (keyUpFalg && keyDown && ((System.currentTimeMillis() - startTime) > 500)) {
                keyUpFalg = false;
                startTime = System.currentTimeMillis();
                // Other key codes still clear keyUpFalg and reset startTime, but trigger nothing.
                switch (keyCode) {
                    case 133:
                    case 134:
                        onClick(btnStart);
                        break;


                }
            } else if (keyDown) {
                // Each key-down that is not handled, such as auto-repeat while held, moves
                // startTime forward, so holding the key never fires again.
                startTime = System.currentTimeMillis();
            } else {
                // A key-up re-enables handling; the next key-down must still come more than 500 ms
                // after the last one.
                keyUpFalg = true;
            }
        }

    };
}
