/*
 * Shows one asset record that is fetched from a web service by its sequence number or id, and lets
 * the user change its image, state, name, location, QR tag, RFID tag and validation. initView
 * binds the views and calls iSearchRead. That response fills the screen, stores the record id and
 * tag and validation values in fields, and starts callManulListForEquRAssetIDfromServer, whose
 * reply forService turns into the attachment list. Each operation opens a dialog and then sends a
 * PUT write for the ids "[CurrentAssetId]"; most writes end by calling iSearchRead again, so the
 * screen shows what the server stored. Barcode, camera, gallery, replace and move screens report
 * back through onActivityResult request codes. RFID tagging drives a UHF reader from a runnable
 * that reposts itself on handler1, lets a hardware function-key broadcast press the dialog button,
 * stops at the first tag id it gets, and is halted by the lifecycle callbacks.
 */
package com.telvavan.asset;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.asset.adapter.AssetDetailsCustomExpandableListAdapter;
import com.telvavan.asset.assetbottomsheets.AssetOperationTypeDialogFragment;
import com.telvavan.asset.assetbottomsheets.AssetValidationTagDialogFragment;
import com.telvavan.asset.assetutils.AssetOperationUtils;
import com.telvavan.asset.model.AssetGeneralInfo;
import com.telvavan.assetAudit.ScanUtil;
import com.telvavan.assetAudit.UHFReaderUtil;
import com.telvavan.dashboard.DashboardActivity;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.helpdesktickets.adapter.PartsAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.AssetOperationBarcodeActivity;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.GetRealPathUtil;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.ViewGalleryAdapter;
import com.telvavan.workorders.models.FileBean;
import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;
import com.uhf.api.cls.Reader;

import query.RequestParams;

import cn.pda.serialport.Tools;

import com.handheld.uhfr.UHFRManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment implements five callback interfaces, so the bottom sheets and AssetOperationUtils
 * call back into it. onItemClickAssetOperation receives the chosen operation, onItemClick receives
 * camera or gallery, onItemClickNewTagValidation asks for a new validation tag, and the
 * AssetOperationUtils dialog callbacks confirm replace and move. The fragment is also the click
 * listener for the asset image views and for the RFID dialog's main button, all handled in
 * onClick.
 */
public class AssetDetailsActivity extends Fragment implements AssetOperationTypeDialogFragment.ItemClickListenerSelectedIssueType, View.OnClickListener, AttachmentDialogFragment.ItemClickListener, AssetOperationUtils.ItemClickDialogOption, AssetValidationTagDialogFragment.ItemClickListenerNewTagValidation {
    /**
     * Built anew in forService each time the attachment list is non-empty; the RecyclerView gets
     * the new adapter instead of an update to the old one.
     */
    private PartsAdapter mAdapter;
    RecyclerView oldPartsList;
    /**
     * Camera result file named by the "path" extra in onActivityResult; a FileProvider content URI
     * is derived from it before the file is Base64 encoded for upload.
     */
    private File mCapturedFile;
    private Uri mCaputredFileUri;
    /**
     * 201 and 205 are matched in onActivityResult for gallery and camera results, and 102 goes to
     * requestPermissions for storage read access. The other screens report back with the literal
     * codes 1 (tag scan), 2 (replace), 3 (move) and 4 (validation tag).
     */
    public static final int IMAGE_REQUEST_CODE = 201;
    public static final int IMAGE_PERMISSION_CODE = 102;
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    /**
     * Attachment rows for the current asset. forService clears and refills this list on each reply
     * and hands it to PartsAdapter.
     */
    private List<PartsModel> partsList = new ArrayList<>();
    TextView documentTextView;
    private TextView categoryTextView, locationTextView, generalVendorTextView, vendorTextView,
            manufacturerTextView, amcTypeTextView, riskCostTextView, workingTimeTextView,
            warrantyValidityTextView, validationStatusTextView,
            validatedByTextView, validatedOnTextView, tagStatusTextView, commentTextView,
            customerTextView, purchaseDateTextView, referenceNumberTextView, maintenanceTeamTextView,
            installedTextView, lastBreakDownOnTextView, breakdownReasonTextView, txtModel,
            txtSerial, totalBreakdownTextView, expectedMTBFTextView, MTBFTextView, MTTRTextView, txtState, txtTagMessage, txtTagStatus, txtNewAssetQRCode, txtAssetMsg;
    /**
     * Public because their text is read when dialogs are filled, when move and log screens are
     * opened, and when write requests are prepared.
     */
    public TextView assetNameTextView, assetNumberTextView;

    List<String> expandableListTitle;
    /**
     * A LinkedHashMap keeps insertion order, so the group titles come out as General Info,
     * Warranty, Summary, Maintenance, Documents, Comments, and group 0, which addViewData expands,
     * is General Info. All six keys point to the same list object.
     */
    LinkedHashMap<String, List<AssetGeneralInfo>> expandableListDetail;
    public ExpandableListView expandableListView;
    AssetDetailsCustomExpandableListAdapter assetDetailsCustomExpandableListAdapter;
    /**
     * Each record that iSearchRead parses appends one entry made of its location, category and
     * vendor names.
     */
    List<AssetGeneralInfo> assetGeneralInfoList = new ArrayList<>();
    private RelativeLayout generalTittleRelativeLayout, warrantyTittleRelativeLayout, maintenanceTittleRelativeLayout, documentsTittleRelativeLayout, commentsTittleRelativeLayout, layoutLogs,documentsListLayout;
    private LinearLayout generalInfoRelativeLayout, warrantyInfoRelativeLayout, maintenanceInfoRelativeLayout, documentsInfoRelativeLayout, commentsInfoRelativeLayout, layoutFirstContent, layoutNewAssetDisplay;
    /**
     * The section flags start true because every section starts open; each title tap flips its
     * flag. viewComponent starts false and is set by initView when the stored module list grants
     * the comment submodule; it is passed to the comments screen as "view".
     */
    private boolean isGeneralInfoOpen = true, isWarrantyInfoOpen = true, isMaintenanceInfoOpen = true, isDocumentsInfoOpen = true, isCommentsInfoOpen = true,viewComponent = false;
    /**
     * imgAssetValidation and imgAssetValidationTag belong to the validation dialog and stay null
     * until showAssetValidationnDailog binds them; onActivityResult checks imgAssetValidation for
     * null before it sets a new bitmap there.
     */
    private ImageView imgShowOperation, imgAsset, imgEdit, imgAddImage, imgAssetValidation,imgAssetValidationTag;
    /**
     * Loading dialog. Each call that shows one stores a new Dialog here, and the response
     * listeners dismiss whatever dialog this field holds when they run.
     */
    private Dialog mDialog;
    private Context mContext;
    /**
     * Created by showAssetTagRFID and kept in a field so the key receiver, onClick and the cancel
     * buttons can check or dismiss it.
     */
    private Dialog alertDialogTagRFID;

    /**
     * Index of the page last selected in the full-screen image pager.
     */
    int SelectedPosition;

    /**
     * Null until a read returns an image. It is then a new list with one FileBean whose file path
     * is the Base64 image text, and the validation dialog decodes entry 0 of it.
     */
    ArrayList<FileBean> mFilesList;
    /**
     * strTeamId and strTeamName come from the maintenance_team_id pair [id, name] and are written
     * to ApplicationSettings for the work-order screen. The other three hold the last read's tag
     * status, validation status and formatted validation date for the validation dialog.
     */
    String strTeamId, strTeamName, strTagStatus, strValidationStatus, strValidationDate;

    private String strNewCustomerRef, strExistingCustomerRef;
    /**
     * isNewTag and strNewTagQRCode are set by request 4 when the scanned code differs from
     * qrValue, sent by updateAssetValidation, and reset after that write succeeds.
     */
    private boolean isNewTag = false;
    private String strNewTagQRCode = "";

    /**
     * Numeric record id from the last read, 0 until the first response. Every write sends it as a
     * one-element list, so id 42 is sent as "[42]".
     */
    private int CurrentAssetId;

    /**
     * Obtained only on API level Q, in showAssetTagRFID.
     */
    private ScanUtil instance;

    /**
     * Static, so it is shared by every instance of this fragment; showAssetTagRFID fetches it, and
     * isRead and stopScanning use it.
     */
    public static UHFRManager mUhfrManager = null;
    final String TAG = "Asset Registry";
    private View view;
    private Button btnStart;

    private Set<String> epcSet = null;
    private Map<String, Integer> mapEpc = null;
    /**
     * isMulti chooses async real-time inventory over timed inventory; isPlay makes each non-empty
     * read batch beep; isTid makes the reported id come from the tag's embedded data instead of
     * its EPC.
     */
    private boolean isMulti = false;
    private boolean isPlay = true;
    private boolean isTid = true;
    private int allCount = 0;
    /**
     * timeout, with statenvtick, bounds how long runnable_MainActivity1 keeps reposting itself.
     */
    private long timeout;
    private long lastTime = 0;
    /**
     * True once handler1 has accepted a non-empty tag id. The Confirm press writes the tag only
     * when this is true, and cancel, close and both outcomes of the RFID write clear it.
     */
    private boolean isScannedValue = false;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the fragment. Both scan runnables and the tag messages run on it, which lets
     * this code touch the dialog views directly. Only messages whose what is 1 do anything here;
     * any other what, such as the one each scan pass sends, falls through the check.
     */
    private Handler handler1 = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                String epcId = msg.getData().getString("data");
                String strRSSI = msg.getData().getString("rssi");
                // An empty or missing id is dropped, so a blank read cannot switch the dialog into
                // its confirm layout.
                if (null == epcId || epcId.length() == 0)
                    return;
                Log.i("SCANNED_VALUE", epcId);
                // Changing the text from "Scan RFID Tag" to "Confirm" moves onClick's buttonAOK
                // case from its scanning branch to its writing branch.
                btnStart.setText("Confirm");
                txtNewAssetQRCode.setText(epcId);
                layoutFirstContent.setVisibility(View.GONE);
                // These two layouts are the RFID dialog's, bound by showAssetTagRFID, so a what 1
                // message is only handled after that dialog has been opened.
                layoutNewAssetDisplay.setVisibility(View.VISIBLE);
                isScannedValue = true;
                // Scanning ends as soon as one id is accepted, so one read fills the confirm view.
                stopScanning();
            }
        }
    };

    private boolean fragmentHidden = false;
    private boolean isStart = false;

    /**
     * Does one inventory pass per run, then posts itself again with zero delay. It therefore loops
     * on handler1, interleaved with the handler's other messages, until isStart turns false or its
     * callbacks are removed.
     */
    private Runnable runnable_MainActivity = new Runnable() {

        @Override
        public void run() {
            // A pass that was already queued when scanning stopped returns here without reading or
            // reposting.
            if (!isStart) {
                Log.e(TAG, "[run] runnable pause");
                return;
            }

            List<Reader.TAGINFO> list1 = null;
            if (isMulti) {
                Log.e(TAG, "runnable-isMulti-true");

                list1 = mUhfrManager.tagInventoryRealTime();
            } else {
                // With isTid set, the timed inventory variant is used that goes with reading
                // EmbededData in the loop below; both timed calls get the argument 50.
                if (isTid)
                    list1 = mUhfrManager.tagEpcTidInventoryByTimer((short) 50);
                else
                    list1 = mUhfrManager.tagInventoryByTimer((short) 50);
            }
            handler1.sendEmptyMessage(1980);

            // A null or empty list sends no tag messages and makes no sound, but the repost at the
            // end still runs, so the loop keeps polling.
            if (list1 != null && list1.size() > 0) {
                Log.e(TAG, list1.size() + "");
                if (isPlay) {
                    UHFReaderUtil.play(1, 0);
                }
                for (Reader.TAGINFO tfs : list1) {
                    byte[] epcdata = tfs.EpcId;
                    String epc = "";
                    // In TID mode the length passed to Tools.Bytes2HexString is EmbededDatalen,
                    // not the array length; otherwise the whole EpcId array is converted.
                    if (isTid) {
                        byte[] tid = tfs.EmbededData;
                        epc = Tools.Bytes2HexString(tid, tfs.EmbededDatalen);
                    } else
                        epc = Tools.Bytes2HexString(epcdata, epcdata.length);
                    int rssi = tfs.RSSI;
                    // A fresh Message per tag. If one pass reports several tags, handler1 handles
                    // each of their messages in the order they were sent.
                    final Message msg = new Message();
                    msg.what = 1;
                    Bundle b = RequestParamsBuilder.bundleOf("data", epc);
                    b.putString("rssi", "" + rssi);
                    msg.setData(b);
                    handler1.sendMessage(msg);
                }
            }
            handler1.postDelayed(runnable_MainActivity, 0);
        }
    };

    long statenvtick;
    /**
     * Real-time inventory that always reports EPCs and always beeps. It keeps reposting until more
     * than timeout ms have passed since statenvtick; with statenvtick 10000 and timeout 3000, the
     * first pass after 13000 stops async reading and removes itself.
     */
    private Runnable runnable_MainActivity1 = new Runnable() {

        public void run() {
            List<Reader.TAGINFO> list1 = mUhfrManager.tagInventoryRealTime();
            if (list1 != null && list1.size() > 0) {
                Log.e(TAG, list1.size() + "");
                UHFReaderUtil.play(1, 0);
                for (Reader.TAGINFO tfs : list1) {
                    byte[] epcdata = tfs.EpcId;
                    String epc = Tools.Bytes2HexString(epcdata, epcdata.length);

                    final Message msg = new Message();
                    msg.what = 1;
                    Bundle b = new Bundle();
                    b.putString("data", epc);
                    msg.setData(b);
                    handler1.sendMessage(msg);
                }
            }
            long rtclock = System.currentTimeMillis();
            if (rtclock - statenvtick > timeout) {
                mUhfrManager.asyncStopReading();
                handler1.removeCallbacks(runnable_MainActivity1);
            } else
                handler1.postDelayed(runnable_MainActivity1, 0);
        }};

    private Toast toast;

    /**
     * keyUpFalg is the gate: true means the next broadcast counts as a new press. startTime
     * records when the last press or key-down broadcast arrived.
     */
    private boolean keyControl = true;
    private long startTime = 0;
    private boolean keyUpFalg = true;

    /**
     * Receives the "android.rfid.FUN_KEY" broadcast. It is registered in onStart and in
     * showAssetTagRFID and unregistered in onStop.
     */
    private BroadcastReceiver keyReceiver = new MAMBroadcastReceiver() {
        @Override
        public void onMAMReceive(Context context, Intent intent) {

            // While the fragment is hidden, key broadcasts are dropped so that a key press cannot
            // trigger a scan on a screen that isn't showing.
            if (fragmentHidden) {
                return;
            }
            // The key code is read under "keyCode" first, then under "keycode"; 0 means neither
            // extra was present.
            int keyCode = intent.getIntExtra("keyCode", 0);
            if (keyCode == 0) {
                keyCode = intent.getIntExtra("keycode", 0);
            }
            boolean keyDown = intent.getBooleanExtra("keydown", false);
            // The first broadcast after a rearm consumes the gate. Later broadcasts only refresh
            // startTime while they report key-down and rearm the gate once a key-up arrives, so
            // holding the key gives one press, not a repeated one.
            if (keyUpFalg) {
                keyUpFalg = false;
                startTime = System.currentTimeMillis();
                // A function-key press acts like a tap on the scan/confirm button
                if ((keyCode == 133 || keyCode == 134) && btnStart != null && alertDialogTagRFID.isShowing()) {
                    // btnStart is bound only while the RFID dialog is open, so a key press before
                    // that dialog has been shown, or after it was closed, has no button to act on.
                    onClick(btnStart);
                }
            } else {
                if (keyDown) {
                    startTime = System.currentTimeMillis();
                } else
                    keyUpFalg = true;
            }
        }
    };


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The layout is inflated without attaching it, because the fragment manager attaches the
        // returned view.
        view = layoutInflater.inflate(R.layout.activity_asset_details, viewGroup, false);
        mContext = getContext();
        // The sound pool is set up before any scan can start, so UHFReaderUtil.play has something
        // to play on the first tag batch.
        UHFReaderUtil.initSoundPool(mContext);
        initView(view);
        return view;
    }

    /**
     * Binds all views and section toggles, reads the navigation arguments into qrValue and
     * isAlarm, checks the module permissions, and ends by showing the loading dialog and starting
     * iSearchRead; that last read depends on qrValue and isAlarm already being set.
     */
    private void initView(View view) {
        operationUtils = new AssetOperationUtils(this);
        categoryTextView = view.findViewById(R.id.category_title_txt);
        locationTextView = view.findViewById(R.id.location_txt);
        generalVendorTextView = view.findViewById(R.id.Gen_vendor_txt);
        generalInfoRelativeLayout = view.findViewById(R.id.general_info_layout);
        warrantyInfoRelativeLayout = view.findViewById(R.id.warranty_info_layout);
        maintenanceInfoRelativeLayout = view.findViewById(R.id.maintenance_info_layout);
        generalTittleRelativeLayout = view.findViewById(R.id.general_info_title);
        warrantyTittleRelativeLayout = view.findViewById(R.id.warranty_title);
        maintenanceTittleRelativeLayout = view.findViewById(R.id.maintenance_title);
        documentsTittleRelativeLayout = view.findViewById(R.id.layout_documents);
        commentsTittleRelativeLayout = view.findViewById(R.id.layout_comments);
        txtModel = view.findViewById(R.id.txt_model_code);
        txtSerial = view.findViewById(R.id.txt_serial_number);
        TextView txtGeneralInfo = view.findViewById(R.id.txt_general_info);

        // Module list stored as JSON under AVALIBLE_MODUEL; the loop further down scans it for the
        // comment submodule.
        List<MainResponse> listCashModuleTelematics = new Gson().fromJson(
                ApplicationSettings.read(Utils.AVALIBLE_MODUEL, ""),
                new TypeToken<List<MainResponse>>() {
                }.getType());

        // Each section title toggles the visibility of its body, flips the matching open flag and
        // swaps the arrow drawable on the title text: a right arrow when closed, a drop-down arrow
        // when open.
        generalTittleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isGeneralInfoOpen) {
                    generalInfoRelativeLayout.setVisibility(View.GONE);
                    isGeneralInfoOpen = false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    generalInfoRelativeLayout.setVisibility(View.VISIBLE);
                    isGeneralInfoOpen = true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        TextView txtWarranty = view.findViewById(R.id.warrantyTitle);
        warrantyTittleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isWarrantyInfoOpen) {
                    warrantyInfoRelativeLayout.setVisibility(View.GONE);
                    isWarrantyInfoOpen = false;
                    txtWarranty.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    warrantyInfoRelativeLayout.setVisibility(View.VISIBLE);
                    isWarrantyInfoOpen = true;
                    txtWarranty.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }

            }
        });

        // viewComponent turns true when a module whose title matches the Asset_Registry string,
        // ignoring case, has a submodule with id "ar_assets_addcomment". Nothing here sets it back
        // to false, so one match is enough.
        for (int k = 0; k < listCashModuleTelematics.size(); k++) {
            if (listCashModuleTelematics.get(k).getTitle().equalsIgnoreCase(getResources().getString(R.string.Asset_Registry))) {
                for (int j = 0; j < listCashModuleTelematics.get(k).subModulesList.size(); j++) {
                    if (listCashModuleTelematics.get(k).getSubModulesList().get(j).getId().toString().equalsIgnoreCase("ar_assets_addcomment")) {
                        viewComponent = true;
                    }
                }
            }
        }

        TextView txtMaintenance = view.findViewById(R.id.maintenanceTitle);
        maintenanceTittleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isMaintenanceInfoOpen) {
                    maintenanceInfoRelativeLayout.setVisibility(View.GONE);
                    isMaintenanceInfoOpen = false;
                    txtMaintenance.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    maintenanceInfoRelativeLayout.setVisibility(View.VISIBLE);
                    isMaintenanceInfoOpen = true;
                    txtMaintenance.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }

            }
        });
        // The comments screen gets the record id and the viewComponent flag. Before the first read
        // returns, asset_id is still 0.
        commentsTittleRelativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("asset_id", CurrentAssetId);
                bundle.putBoolean("view", viewComponent);
                Navigation.findNavController(view).navigate(R.id.action_asset_details_to_assetCommentsActivity, bundle);
            }
        });
        TextView txtDocuments = view.findViewById(R.id.txt_documents);
        oldPartsList = view.findViewById(R.id.rec_view);
        documentTextView = view.findViewById(R.id.no_document);
        documentsListLayout = view.findViewById(R.id.documnets_layout_info);
        documentsTittleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDocumentsInfoOpen) {
                    isDocumentsInfoOpen = false;
                    txtDocuments.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                    documentsListLayout.setVisibility(View.GONE);
                } else {
                    isDocumentsInfoOpen = true;
                    documentsListLayout.setVisibility(View.VISIBLE);
                    txtDocuments.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });

        layoutLogs = view.findViewById(R.id.layout_logs);
        layoutLogs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("uniqId", CurrentAssetId);
                // The logs screen gets the "qr_code" navigation argument, not the current qrValue,
                // so after a tag change it still receives the code the screen was opened with.
                bundle.putString("QR_Code", getArguments().getString("qr_code"));
                bundle.putString("asset_name",assetNameTextView.getText().toString().trim());
                Navigation.findNavController(getView()).navigate(R.id.action_asset_details_to_asset_log_details, bundle);
            }
        });
        Button view_maintenance_order = view.findViewById(R.id.view_maintenance_order);
        view_maintenance_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a list of [field, operator, value] triples for the work-order screen; for
                // asset 42 the string is
                // [["equipment_id","=",42],["scheduler_type","=","PPM"],["scheduler_type","!=",false]].
                JSONArray domainIncomeNew = new JSONArray();
                JSONArray domainInner0 = new JSONArray();
                domainInner0.put("equipment_id");
                domainInner0.put("=");
                domainInner0.put(CurrentAssetId);
                domainIncomeNew.put(domainInner0);

                JSONArray domainInner01 = new JSONArray();
                domainInner01.put("scheduler_type");
                domainInner01.put("=");
                domainInner01.put("PPM");
                domainIncomeNew.put(domainInner01);

                JSONArray domainInner02 = new JSONArray();
                domainInner02.put("scheduler_type");
                domainInner02.put("!=");
                domainInner02.put(false);
                domainIncomeNew.put(domainInner02);

                String domain = domainIncomeNew.toString();

                Bundle bundle = new Bundle();
                bundle.putInt("currentAssetId", CurrentAssetId);
                // The filter, source screen and team are written to ApplicationSettings before
                // navigating, so the work-order screen can read them; without a network only the
                // alert dialog is shown.
                if (com.telvavan.utils.Utils.isNetworkAvailable(mContext)) {
                    ApplicationSettings.write(Utils.DOMAIN, domain);
                    ApplicationSettings.write(Utils.FROM, "AssetDetails");
                    ApplicationSettings.write(Utils.TEAMID_V2, strTeamId);
                    ApplicationSettings.write(Utils.TEAMNAME_V2, strTeamName);
                    Navigation.findNavController(view).navigate(R.id.action_asset_details_to_assetWorkOrders, bundle);
                } else {
                    Utils.showAlertDialog(mContext,mContext.getResources().getString(R.string.internet_title),mContext.getResources().getString(R.string.internet_msg),1);
                }
            }
        });

        manufacturerTextView = view.findViewById(R.id.manufacturer_title_txt);
        vendorTextView = view.findViewById(R.id.warranty_vendor_txt);
        amcTypeTextView = view.findViewById(R.id.amc_type_txt);
        warrantyValidityTextView = view.findViewById(R.id.warranty_type_txt);
        validationStatusTextView = view.findViewById(R.id.validation_type_txt);
        validatedByTextView = view.findViewById(R.id.Validated_type_txt);
        validatedOnTextView = view.findViewById(R.id.Validated_on_type_txt);
        tagStatusTextView = view.findViewById(R.id.tag_status_on_type_txt);
        commentTextView = view.findViewById(R.id.comment_type_txt);
        customerTextView = view.findViewById(R.id.Customer_type_txt);
        purchaseDateTextView = view.findViewById(R.id.Purchase_Date_type_txt);
        referenceNumberTextView = view.findViewById(R.id.Reference_Number_type_txt);
        maintenanceTeamTextView = view.findViewById(R.id.maintenance_team_txt);
        installedTextView = view.findViewById(R.id.installed_on_txt);
        lastBreakDownOnTextView = view.findViewById(R.id.last_breakdown_one_txt);
        breakdownReasonTextView = view.findViewById(R.id.breakdown_reason_txt);
        totalBreakdownTextView = view.findViewById(R.id.total_breakdown_type_txt);
        riskCostTextView = view.findViewById(R.id.risk_cost_txt);
        workingTimeTextView = view.findViewById(R.id.work_time_txt);
        expectedMTBFTextView = view.findViewById(R.id.expected_MTBF_txt);
        MTBFTextView = view.findViewById(R.id.MTBF_txt);
        MTTRTextView = view.findViewById(R.id.MTTR_txt);
        expandableListView = view.findViewById(R.id.expandableListView);
        assetNameTextView = view.findViewById(R.id.txt_asset_name);
        assetNumberTextView = view.findViewById(R.id.txt_asset_id);
        // qrValue is the lookup key for every read, matched against equipment_seq, or against id
        // when is_alarm is true. isAlarm defaults to false when the argument is absent.
        qrValue = getArguments().getString("qr_code");
        isAlarm = getArguments().getBoolean("is_alarm");

        expandableListDetail = new LinkedHashMap<>();

        txtState = view.findViewById(R.id.status);

        ImageView img_asset_details_back = view.findViewById(R.id.img_asset_details_back);
        img_asset_details_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgShowOperation = view.findViewById(R.id.img_show_operation);
        imgShowOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForIssueSelection();
            }
        });

        imgAsset = view.findViewById(R.id.img_asset);
        imgAsset.setOnClickListener(this);
        imgEdit = view.findViewById(R.id.img_edit);
        imgEdit.setOnClickListener(this);
        imgAddImage = view.findViewById(R.id.img_add_asset);
        imgAddImage.setOnClickListener(this);

        // The loading dialog is shown before the read starts, and the read's response and error
        // listeners dismiss it.
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();

        iSearchRead();
    }

    /**
     * Fetches the asset by qrValue and fills every view from each returned record. Along the way
     * it sets CurrentAssetId, the team fields, the tag and validation fields, mFilesList and
     * strExistingCustomerRef, and starts the attachment fetch. It is the refresh step that most
     * writes and dialogs call again once they finish.
     */
    public void iSearchRead() {
        String url = WebserviceEndpoints.ISEARCH_URL_V4;
        Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                JSONArray jsonArray;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonArray = jsonObject.getJSONArray("data");
                    // A reply with an empty "data" array changes no view, and the dialog is still
                    // hidden after the try block.
                    if (jsonArray.length() > 0) {

                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            String image = jsonObject1.optString("image_medium");
                            // The value "false" or an empty string means the record has no image:
                            // only the add-image button stays visible.
                            if (image.equalsIgnoreCase("false") || image.equalsIgnoreCase("")) {
                                imgAddImage.setVisibility(View.VISIBLE);
                                imgAsset.setVisibility(View.GONE);
                                imgEdit.setVisibility(View.GONE);
                            } else {
                                mFilesList = new ArrayList<>();
                                // The FileBean holds the Base64 image text as its path. Its
                                // timestamp uses a 12-hour clock with unpadded seconds, so 1:05:07
                                // pm formats as "01:05:7".
                                FileBean fileBean = new FileBean(jsonObject1.optString("name"), image, "Image", new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date()), false, 0);
                                mFilesList.add(fileBean);

                                imgAddImage.setVisibility(View.GONE);
                                imgAsset.setVisibility(View.VISIBLE);
                                imgEdit.setVisibility(View.GONE);
                                // Flag 0 is Base64.DEFAULT, the same flag getStringImage uses when
                                // it encodes the image for upload.
                                byte[] imageAsBytes = Base64.decode(image, 0);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);

                                imgAsset.setImageBitmap(bitmap);
                            }
                            // Maps the state codes wh, br, mn, op and sc to labels; any other code
                            // clears the label. Only "op" sets a text colour.
                            if (jsonObject1.getString("state").equalsIgnoreCase("wh")) {
                                txtState.setText(getResources().getString(R.string.warehouse));
                            } else if (jsonObject1.getString("state").equalsIgnoreCase("br")) {
                                txtState.setText(getResources().getString(R.string.breakdown));
                            } else if (jsonObject1.getString("state").equalsIgnoreCase("mn")) {
                                txtState.setText(getResources().getString(R.string.maintenance));
                            } else if (jsonObject1.getString("state").equalsIgnoreCase("op")) {
                                txtState.setText(getResources().getString(R.string.operative));
                                txtState.setTextColor(getResources().getColor(R.color.op));
                            } else if (jsonObject1.getString("state").equalsIgnoreCase("sc")) {
                                txtState.setText(getResources().getString(R.string.scrapped));
                            } else {
                                txtState.setText("");
                            }

                            //Category
                            String statuses = null;
                            // Relational fields arrive as [id, name] arrays, and getString(1)
                            // takes the name, with "false" shown as "-". When the field is not an
                            // array, optJSONArray returns null and the view keeps whatever text it
                            // had.
                            JSONArray jArray = jsonObject1.optJSONArray("category_id");
                            if (jArray != null) {
                                statuses = jArray.getString(1);
                                if (statuses.equalsIgnoreCase("false")) {
                                    statuses = "-";
                                }
                                categoryTextView.setText(statuses);
                            }
                            //Location
                            String locationValues = null;
                            JSONArray jArray1 = jsonObject1.optJSONArray("location_id");
                            if (jArray1 != null) {
                                locationValues = jArray1.getString(1);
                                if (locationValues.equalsIgnoreCase("false")) {
                                    locationValues = "-";
                                }
                                locationTextView.setText(locationValues);
                            }
                            //Vendor
                            String vendorValue = null;
                            JSONArray jArray2 = jsonObject1.optJSONArray("vendor_id");
                            if (jArray2 != null) {
                                vendorValue = jArray2.getString(1);
                                if (vendorValue.equalsIgnoreCase("false")) {
                                    vendorValue = "-";
                                }
                                generalVendorTextView.setText(vendorValue);
                                vendorTextView.setText(vendorValue);
                            }
                            //Manufacturer
                            JSONArray jArray3 = jsonObject1.optJSONArray("manufacturer_id");
                            if (jArray3 != null) {
                                String manufacturerValue = jArray3.getString(1);
                                if (manufacturerValue.equalsIgnoreCase("false")) {
                                    manufacturerValue = "-";
                                }
                                manufacturerTextView.setText(manufacturerValue);
                            }

                            //AMC Type
                            if (!jsonObject1.optString("amc_type").equalsIgnoreCase("false")) {
                                // Upper-cases the first letter only, so "comprehensive" is shown
                                // as "Comprehensive".
                                String amcType = (jsonObject1.optString("amc_type").substring(0, 1).toUpperCase()
                                        + jsonObject1.optString("amc_type").substring(1).toString());
                                amcTypeTextView.setText(amcType);
                            } else {
                                amcTypeTextView.setText("-");
                            }
                            //Maintenance Team

                            JSONArray jArray5 = jsonObject1.optJSONArray("maintenance_team_id");
                            // Team id and name are stored before the "false" check, so strTeamName
                            // keeps the raw name value while the view shows "-".
                            if (jArray5 != null) {
                                String maintenanceTeamValue = jArray5.getString(1);
                                strTeamName = jArray5.getString(1);
                                strTeamId = jArray5.getString(0);
                                if (maintenanceTeamValue.equalsIgnoreCase("false")) {
                                    maintenanceTeamValue = "-";
                                }
                                maintenanceTeamTextView.setText(maintenanceTeamValue);
                            }
                            //Customer
                            JSONArray jArray9 = jsonObject1.optJSONArray("customer_id");
                            if (jArray9 != null) {
                                String customerValue = jArray9.getString(1);
                                if (customerValue.equalsIgnoreCase("false")) {
                                    customerValue = "-";
                                }
                                customerTextView.setText(customerValue);
                            }

                            // A "false" name clears the view to "", but a field that is not an
                            // array shows "-".
                            JSONArray jArray10 = jsonObject1.optJSONArray("validated_by");
                            if (jArray10 != null) {
                                String validatedBy = jArray10.getString(1);
                                if (validatedBy.equalsIgnoreCase("false")) {
                                    validatedBy = "";
                                }
                                validatedByTextView.setText(validatedBy);
                            } else {
                                validatedByTextView.setText("-");
                            }

                            // getString throws JSONException when a key is missing. The catch at
                            // the end then skips the remaining fields and records, the views
                            // already set keep their values, and the dialog is still hidden.
                            MTBFTextView.setText(jsonObject1.getString("mtbf_hours"));
                            MTTRTextView.setText(jsonObject1.getString("mttr_hours"));
                            expectedMTBFTextView.setText(jsonObject1.getString("expected_mtbf"));
                            totalBreakdownTextView.setText(jsonObject1.getString("total_breakdown_duration"));
                            riskCostTextView.setText(jsonObject1.getString("risk_cost"));

                            // Any tag_status other than "tagged" is shown as virtually tagged.
                            if (jsonObject1.getString("tag_status").equalsIgnoreCase("tagged")) {
                                tagStatusTextView.setText("Physically Tagged");
                            } else {
                                tagStatusTextView.setText("Virtually Tagged");
                            }
                            String ownedBy = jsonObject1.getString("breakdown_reason");
                            if (ownedBy.equalsIgnoreCase("false")) {
                                ownedBy = "-";
                            }
                            breakdownReasonTextView.setText(ownedBy);

                            String comments = jsonObject1.getString("comment");
                            if (comments.equalsIgnoreCase("false")) {
                                comments = "-";
                            }
                            commentTextView.setText(comments);

                            String lastBreakdown = jsonObject1.getString("last_breakdown_on");
                            if (lastBreakdown.equalsIgnoreCase("false")) {
                                lastBreakdown = "-";
                            } else {
                                lastBreakdown = Utils.getannoucementDateFormat(jsonObject1.getString("last_breakdown_on"));
                            }
                            lastBreakDownOnTextView.setText(lastBreakdown);

                            String translatedDate = "-";
                            // validated_on is converted from UTC to local time and then formatted,
                            // and that same text is kept in strValidationDate for the validation
                            // dialog's message.
                            String validatedOn = jsonObject1.getString("validated_on");
                            if (validatedOn.equalsIgnoreCase("false")) {
                                validatedOn = "-";
                                translatedDate = "-";
                            } else {
                                String isoDateUtc = com.telvavan.utils.Utils.convertUTCtoLocalTimeFormart(jsonObject1.getString("validated_on"));
                                translatedDate = Utils.assetValidationDateFormat(isoDateUtc);
                                validatedOn = translatedDate;
                            }
                            validatedOnTextView.setText(validatedOn);

                            if (jsonObject1.optString("model").equalsIgnoreCase("false")) {
                                txtModel.setText("-");
                            } else {
                                txtModel.setText(jsonObject1.optString("model"));
                            }
                            if (jsonObject1.optString("serial").equalsIgnoreCase("false")) {
                                txtSerial.setText("-");
                            } else {
                                txtSerial.setText(jsonObject1.optString("serial"));
                            }
                            validationStatusTextView.setText(jsonObject1.optString("validation_status"));
                            // These values come from optString, so missing keys give "" rather
                            // than an exception; the validation and RFID dialogs compare against
                            // them later.
                            strTagStatus = jsonObject1.optString("tag_status");
                            strValidationStatus = jsonObject1.optString("validation_status");
                            strValidationDate = translatedDate;
                            String assetName = jsonObject1.optString("name");
                            // CurrentAssetId must be set before the attachment fetch, because that
                            // call puts it into its filter when the call is made.
                            CurrentAssetId = jsonObject1.optInt("id");
                            callManulListForEquRAssetIDfromServer();
                            String assetNumber = jsonObject1.optString("equipment_seq");
                            assetNameTextView.setText(assetName);
                            assetNumberTextView.setText(assetNumber);
                            assetGeneralInfoList.add(new AssetGeneralInfo(locationValues, statuses, vendorValue));

                            String warrantyStartDate = jsonObject1.optString("warranty_start_date");
                            String warrantyEndDate = jsonObject1.optString("warranty_end_date");
                            // Date-only values get " 00:00:00" appended so they pass through the
                            // same date-time formatter as validated_on. The end date is only shown
                            // together with a start date, as "start-end".
                            if (!warrantyStartDate.equalsIgnoreCase("false")) {
                                warrantyStartDate = warrantyStartDate + " 00:00:00";
                                warrantyStartDate = Utils.assetValidationDateFormat(warrantyStartDate);
                                if (!warrantyEndDate.equalsIgnoreCase("false")) {
                                    warrantyEndDate = warrantyEndDate + " 00:00:00";
                                    warrantyEndDate = Utils.assetValidationDateFormat(warrantyEndDate);
                                    warrantyValidityTextView.setText(warrantyStartDate + "-" + warrantyEndDate);
                                } else {
                                    warrantyValidityTextView.setText(warrantyStartDate);
                                }
                            } else {
                                warrantyValidityTextView.setText("-");
                            }

                            String purchaseDate = jsonObject1.optString("purchase_date");
                            if (!purchaseDate.equalsIgnoreCase("false")) {
                                purchaseDate = purchaseDate + " 00:00:00";
                                purchaseDate = Utils.assetValidationDateFormat(purchaseDate);
                                purchaseDateTextView.setText(purchaseDate);
                            } else {
                                purchaseDateTextView.setText("-");
                            }
                            String assetId = jsonObject1.optString("asset_id");
                            // A "false" asset_id leaves the reference view unchanged rather than
                            // showing "-".
                            if (!assetId.equalsIgnoreCase("false")) {
                                referenceNumberTextView.setText(assetId);
                            }
                            String startDate = jsonObject1.optString("start_date");
                            if (!startDate.equalsIgnoreCase("false")) {
                                startDate = startDate + " 00:00:00";
                                startDate = Utils.assetValidationDateFormat(startDate);
                                installedTextView.setText(startDate);
                            } else {
                                installedTextView.setText("-");
                            }

                            // Kept raw, including the value "false", which showRFID compares
                            // against to show "-".
                            strExistingCustomerRef = jsonObject1.optString("customer_reference");

                        }
                        // Put once after the loop, so each key maps to the shared list holding
                        // every record parsed so far.
                        expandableListDetail.put("General Info", assetGeneralInfoList);
                        expandableListDetail.put("Warranty", assetGeneralInfoList);
                        expandableListDetail.put("Summary", assetGeneralInfoList);
                        expandableListDetail.put("Maintenance", assetGeneralInfoList);
                        expandableListDetail.put("Documents", assetGeneralInfoList);
                        expandableListDetail.put("Comments", assetGeneralInfoList);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {

                // The filter is built when Volley asks for the body, after the request is queued,
                // so it uses qrValue as it stands then. For qrValue "A-001" without alarm, the
                // domain sent is [["equipment_seq","=","A-001"]].
                JSONArray eventNameArray = CommonHelper.buildJsonArray((isAlarm == true ? "id" : "equipment_seq"), "=", qrValue);
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                JSONArray finalArray = new JSONArray().put(eventNameArray);
                params.put("domain", finalArray.toString());
                params.put("fields", "[\"location_id\",\"vendor_id\",\"category_id\",\"equipment_seq\",\"name\",\"state\",\"manufacturer_id\",\"amc_type\",\"warranty_start_date\",\"customer_id\",\"purchase_id\",\"validation_status\",\"validated_by\",\"validated_on\",\"tag_status\",\"comment\",\"maintenance_team_id\",\"start_date\",\"last_breakdown_on\",\"breakdown_reason\",\"total_breakdown_duration\",\"risk_cost\",\"resource_calendar_id\",\"expected_mtbf\",\"mttr_hours\",\"mtbf_hours\",\"image_medium\",\"tag_status\",\"model\",\"serial\",\"purchase_date\",\"asset_id\",\"warranty_end_date\",\"customer_reference\"]");
                CommonHelper.printMapWithPrefix("Request Perams--->>> ", params, System.out);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // 30000 ms timeout. In Volley's DefaultRetryPolicy a negative retry count leaves no retry
        // attempt, so each request is sent once.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds the expandable list from the detail map's keys in insertion order and opens the first
     * group; the map must already be filled by iSearchRead, or the adapter gets empty groups.
     */
    public void addViewData() {

        expandableListTitle = new ArrayList(expandableListDetail.keySet());

        assetDetailsCustomExpandableListAdapter = new AssetDetailsCustomExpandableListAdapter(mContext, expandableListTitle, expandableListDetail);
        expandableListView.setAdapter(assetDetailsCustomExpandableListAdapter);
        expandableListView.expandGroup(0);
    }

    /**
     * Any item other than "camera" is treated as the gallery choice.
     */
    @Override
    public void onItemClick(String item) {
        if (item.equalsIgnoreCase("camera")) {
            dispatchTakePictureIntent();
        } else {
            // Runtime storage read permission is asked for only on API levels 23 to 32. When the
            // request is made, the gallery is not opened in this call. On API 33 and later, and
            // below 23, the picker opens directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")
                                != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            IMAGE_PERMISSION_CODE);
                } else {
                    OpenGallery();
                }
            } else {
                OpenGallery();
            }
        }
    }

    @Override
    public void onItemClickNewTagValidation() {
        // The page marker "asset_tag" is written before the scanner starts; the scanned code comes
        // back as request code 4.
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset_tag");
        Intent intent = new Intent(mContext, BarcodeActivity.class);
        startActivityForResult(intent, 4);
    }

    @Override
    public void onClick(View v) {
        // buttonAOK only arrives here from the RFID dialog's btnStart, because the other dialogs
        // that use that id attach their own listeners.
        switch (v.getId()) {
            case R.id.img_asset:
                showImagesInGallery(mContext, 0, mFilesList);
                break;
            case R.id.img_edit:
            case R.id.img_add_asset:
                showDialogForSelectOption();
                break;

            case R.id.buttonAOK:
                // While the text reads "Scan RFID Tag", each press toggles scanning through
                // isRead. Once handler1 has set "Confirm", a press closes the dialog and writes
                // the tag, but only after a tag was accepted.
                if (btnStart.getText().toString().trim().equalsIgnoreCase("Scan RFID Tag")) {
                    isRead();
                } else {
                    alertDialogTagRFID.dismiss();
                    if (isScannedValue) {
                        updateRFIDTagAsset(txtNewAssetQRCode.getText().toString().trim());
                    }
                }
                break;
        }
    }

    private void OpenGallery() {
        try {
            Intent gallery = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            gallery.setType("image/*");
            // Any exception while starting the picker, such as no app able to handle it, is
            // reported by the toast instead of crashing.
            startActivityForResult(gallery, IMAGE_REQUEST_CODE);
        } catch (Exception e) {
            Toast.makeText(mContext, "Permission denied.Please contact your admin.", Toast.LENGTH_LONG).show();
        }
    }

    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(getActivity(), MCameraActivity.class);
        startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CAMERA_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // The camera screen must return the file path in the "path" extra; otherwise the
                // toast asks the user to retry.
                if (data != null && data.hasExtra("path")) {
                    String fileName = "Asset Details " + new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                    JSONObject valusObj = new JSONObject();
                    try {
                        String file_name = assetNameTextView.getText().toString().trim();
                        mCapturedFile = new File(data.getStringExtra("path"));
                        // getUriForFile throws IllegalArgumentException for a file outside the
                        // provider's configured paths; the inner catch then stops before the
                        // preview and upload.
                        mCaputredFileUri = FileProvider.getUriForFile(mContext, "com.hsensefm.live", mCapturedFile);
                        String encodedImage = com.telvavan.utils.Utils.convertIntoBase64(mCapturedFile.getPath());
                        valusObj.put("image_medium", encodedImage);
                        byte[] imageAsBytes = Base64.decode(encodedImage, 0);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                        imgAsset.setImageBitmap(bitmap);
                        // The validation dialog's image is updated too when that dialog has been
                        // opened, so both show the new picture.
                        if (imgAssetValidation != null){
                            imgAssetValidation.setImageBitmap(bitmap);
                        }
                        imageUpload(valusObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(mContext, "Please move your file to internal storage and retry",
                            Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This branch does not check resultCode. A cancelled pick gives null data, which sends
        // getPickImageResultUri to the cache-file URI; loading that bitmap then fails into the
        // outer catch.
        if (requestCode == IMAGE_REQUEST_CODE) {
            Uri imageUri = getPickImageResultUri(data);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                String realPath;
                realPath = GetRealPathUtil.getRealPathFromUriCamera(getActivity().getContentResolver(), imageUri);
                File mGalleryFolder = new File(realPath);
                String filename;
                filename = "Asset Details" + new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US).format(new Date());
                JSONObject valusObj = new JSONObject();
                try {
                    String file_name = assetNameTextView.getText().toString().trim();
                    // getStringImage halves both dimensions before JPEG encoding, so gallery
                    // uploads are smaller than the picked image.
                    String encodedImage = getStringImage(bitmap);
                    valusObj.put("image_medium", encodedImage);
                    byte[] imageAsBytes = Base64.decode(encodedImage, 0);
                    Bitmap bitmap1 = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                    imgAsset.setImageBitmap(bitmap1);
                    if (imgAssetValidation != null){
                        imgAssetValidation.setImageBitmap(bitmap1);
                    }
                    imageUpload(valusObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Result of the tag scan started by showAssetTagMessage. The same code as qrValue reopens
        // the scan prompt; a different code opens the confirm view that writes it.
        if (requestCode == 1) {
            if (data != null) {
                String epc = data.getStringExtra("barcode");
                if (epc.equalsIgnoreCase(qrValue)) {
                    showAssetTagMessage(mContext, epc, false);
                } else {
                    showAssetTagMessage(mContext, epc, true);
                }
            }
        }
        // Replace result: the new equipment name from the scanner goes into a confirmation dialog,
        // whose OK comes back through onItemDialogClick.
        if (requestCode == 2) {
            if (data != null) {
                String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
                String qrEquipmentSeq = CommonHelper.getTrimmedViewText(assetNumberTextView);
                String qrNewEquipmentName = data.getStringExtra("equipment_name");
                String message = mContext.getResources().getString(R.string.aop_replace_confirmation_message);
                AssetOperationUtils.showReplaceAlertDialog(mContext, true, qrName, qrEquipmentSeq, qrNewEquipmentName, message);
            }
        }
        // Move result: location_id defaults to 0 when the extra is missing; confirming comes back
        // through onItemDialogMoveClick.
        if (requestCode == 3) {
            if (data != null) {
                String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
                String qrEquipmentSeq = CommonHelper.getTrimmedViewText(assetNumberTextView);
                String qrCurrentLocation = CommonHelper.getTrimmedViewText(locationTextView);
                String qrNewLocation = data.getStringExtra("location_name");
                int qrNewLocationId = data.getIntExtra("location_id", 0);
                String message = mContext.getResources().getString(R.string.aop_move_message);
                AssetOperationUtils.showMoveAlertDialog(mContext, true, qrName, qrEquipmentSeq, qrCurrentLocation, qrNewLocation, message, qrNewLocationId);
            }
        }
        // Fills the validation dialog's tag views, so that dialog must have been opened first to
        // bind txtTagMessage, txtTagStatus and imgAssetValidationTag. A code different from
        // qrValue marks a new physical tag to be sent by updateAssetValidation.
        if (requestCode == 4) {
            if (data != null) {
                String newQrValue = data.getStringExtra("barcode");
                if (newQrValue.equalsIgnoreCase(qrValue)) {
                    isNewTag = false;
                    txtTagMessage.setText("Current Tag");
                    txtTagStatus.setText(qrValue + " (Virtually Tagged)");
                    CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_asset_badge, imgAssetValidationTag);
                } else {
                    isNewTag = true;
                    strNewTagQRCode = newQrValue;
                    txtTagMessage.setText("New Tag");
                    txtTagStatus.setText(newQrValue + " (Physically Tagged)");
                    CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_badge_fill, imgAssetValidationTag);
                }
            }
        }
    }

    /**
     * Treats the result as a camera capture when data is null or its action is
     * ACTION_IMAGE_CAPTURE, and returns the cache-file URI then; otherwise it returns
     * data.getData().
     */
    public Uri getPickImageResultUri(Intent data) {
        boolean isCamera = true;
        if (data != null) {
            String action = data.getAction();
            isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return isCamera ? getCaptureImageOutputUri() : data.getData();
    }

    /**
     * Points at "profile.png" in the external cache directory, or returns null when that directory
     * is unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File getImage = getActivity().getExternalCacheDir();
        if (getImage != null) {
            outputFileUri = Uri.fromFile(new File(getImage.getPath(), "profile.png"));
        }
        return outputFileUri;
    }

    /**
     * Halves both sides with filtering, so 4000x3000 becomes 2000x1500, then JPEG at quality 100.
     * Base64.DEFAULT wraps lines, which the flag-0 decode in the callers accepts.
     */
    public String getStringImage(Bitmap bmp) {
        bmp = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 2, bmp.getHeight() / 2, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Writes image_medium for the current asset and re-reads on success, so the loading dialog
     * shown here is dismissed by iSearchRead's response. On error only the dialog is dismissed;
     * the preview already shows the new image.
     */
    private void imageUpload(JSONObject param) {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        String ids = "[" + CurrentAssetId + "]";
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.PUT, WebserviceEndpoints.WRITE_URL_V4, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("IMAGE_ASSET_UPLOAD", response);
                iSearchRead();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                params.put("values", param.toString());
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return APIHeaderData.constructHeaderData();
            }
        };
        // A 500000 ms timeout, much longer than the other requests, with no retry, because the
        // body carries the whole encoded image.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(500000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }


    @Override
    public void onItemClickAssetOperation(BlockModel blockModel) {
        if (blockModel.getStrDisplayname().equalsIgnoreCase(getResources().getString(R.string.store_in_warehouse))) {
            String title = getResources().getString(R.string.aop_warehouse_title);
            String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
            String qrEquipmentSeq = qrValue;
            String qrCurrentLocation = CommonHelper.getTrimmedViewText(locationTextView);
            String message = getResources().getString(R.string.aop_warehouse_message);
            showAssetOperationDailog(mContext, "wh", title, qrName, qrEquipmentSeq, qrCurrentLocation, message, false);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(getResources().getString(R.string.in_break))) {
            String title = getResources().getString(R.string.aop_breakdown_title);
            String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
            String qrEquipmentSeq = qrValue;
            String qrCurrentLocation = CommonHelper.getTrimmedViewText(locationTextView);
            String message = getResources().getString(R.string.aop_breakdown_message);
            showAssetOperationDailog(mContext, "br", title, qrName, qrEquipmentSeq, qrCurrentLocation, message, false);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(getResources().getString(R.string.scrap))) {
            String title = getResources().getString(R.string.scrap);
            String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
            String qrEquipmentSeq = qrValue;
            String qrCurrentLocation = CommonHelper.getTrimmedViewText(locationTextView);
            String message = getResources().getString(R.string.aop_scrap_message);
            showAssetOperationDailog(mContext, "sc", title, qrName, qrEquipmentSeq, qrCurrentLocation, message, false);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(getResources().getString(R.string.scrap))) {

        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(getResources().getString(R.string.tag))) {
            // Opens the tag dialog in its scan-prompt mode; the scanned code returns as request
            // code 1.
            showAssetTagMessage(mContext, qrValue, false);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.replace))) {
            Intent intent = new Intent(mContext, AssetOperationBarcodeActivity.class);
            startActivityForResult(intent, 2);

        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.move))) {
            Intent intent = new Intent(mContext, AssetRegistryMoveAssetHomeActivity.class);
            intent.putExtra("asset_name", assetNameTextView.getText().toString().trim());
            // The move screen gets qrValue as the sequence, and its result returns as request code
            // 3.
            intent.putExtra("asset_seq", qrValue);
            intent.putExtra("asset_location", locationTextView.getText().toString().trim());
            startActivityForResult(intent, 3);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.make_asset_operative))) {
            String title = "Mark Asset as Operative";
            String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
            String qrEquipmentSeq = qrValue;
            String qrCurrentLocation = CommonHelper.getTrimmedViewText(locationTextView);
            String message = "Do you want to mark as operative?";
            showAssetOperationDailog(mContext, "op", title, qrName, qrEquipmentSeq, qrCurrentLocation, message, false);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase(mContext.getResources().getString(R.string.validate))) {
            showAssetValidationnDailog(mContext);
        } else if (blockModel.getStrDisplayname().equalsIgnoreCase("Tag RFID")) {
            showAssetTagRFID(mContext);
        }
    }

    @Override
    public void onItemReplaceClickOk() {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        iSearchRead();
    }

    @Override
    public void onItemDialogClick(String value) {
        // The replace confirmation sends the new name; the location arguments are unused
        // placeholders in that mode.
        updateOperationStatus(value, true, 0, "");
    }

    @Override
    public void onItemDialogMoveClick(int value, String name) {
        // The move confirmation sends the location id and its name; the empty data string is
        // ignored in this mode.
        updateOperationStatus("", false, value, name);
    }

    /**
     * Writes {"state": state} for the current asset. On success it reopens the operation dialog in
     * success mode with the given title and message, whose OK button re-reads the asset.
     */
    public void updateAssetState(String state, String title, String name, String equipmentSeq, String location, String message, boolean isSuccess) {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        JSONObject valusObj = new JSONObject();
        try {
            valusObj.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ids = "[" + CurrentAssetId + "]";
        String param = valusObj.toString();
        String url = WebserviceEndpoints.WRITE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                // The success dialog shows qrValue as the sequence, not the equipmentSeq argument.
                showAssetOperationDailog(mContext, state, title, name, qrValue, location, message, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                params.put("values", param);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Marks the asset Valid, stamped with the stored user id and the current time in UTC. When
     * request 4 picked a new tag, the same write also sets tag_status to tagged and equipment_seq
     * to that code.
     */
    public void updateAssetValidation() {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        JSONObject valusObj = new JSONObject();
        try {
            if (isNewTag) {
                valusObj.put("tag_status", "tagged");
                valusObj.put("equipment_seq", strNewTagQRCode);
            }
            valusObj.put("validation_status", "Valid");
            // The user id falls back to 0 when none is stored.
            valusObj.put("validated_by", ApplicationSettings.read(Utils.USERID, 0));
            valusObj.put("validated_on", Utils.GetLocalDatetoUTC());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ids = "[" + CurrentAssetId + "]";
        String param = valusObj.toString();
        String url = WebserviceEndpoints.WRITE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                // qrValue must follow a new tag's equipment_seq before the re-read, because
                // iSearchRead looks the asset up by qrValue.
                if (isNewTag) qrValue = strNewTagQRCode;
                isNewTag = false;
                strNewTagQRCode = "";
                iSearchRead();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
                try {
                    // Only the HTTP status code is logged; the body is decoded but not shown.
                    if (error.networkResponse != null) {
                        String json = new String(error.networkResponse.data, "utf-8");
                        Log.i("ErrorCode", error.networkResponse.statusCode + "");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                params.put("values", param);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * replace true sends {"name": data}; replace false sends {"location_id": location_id}. The
     * success branch picks the matching AssetOperationUtils result dialog.
     */
    public void updateOperationStatus(String data, boolean replace, int location_id, String locationName) {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        JSONObject valusObj = new JSONObject();
        try {
            if (replace == true) {
                valusObj.put("name", data);
            } else {
                valusObj.put("location_id", location_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ids = "[" + CurrentAssetId + "]";
        String param = valusObj.toString();
        String url = WebserviceEndpoints.WRITE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                if (replace == true) {
                    String name = data;
                    String qrEquipmentSeq = CommonHelper.getTrimmedViewText(assetNumberTextView);
                    String qrCurrentLocation = data;
                    String message = mContext.getResources().getString(R.string.aop_replace_success_message);
                    AssetOperationUtils.showReplaceAlertDialog(mContext, false, name, qrEquipmentSeq, qrCurrentLocation, message);
                } else {
                    String qrName = CommonHelper.getTrimmedViewText(assetNameTextView);
                    String qrEquipmentSeq = CommonHelper.getTrimmedViewText(assetNumberTextView);
                    String qrNewLocation = locationName;
                    int qrNewLocationId = location_id;
                    String message = mContext.getResources().getString(R.string.aop_move_success_message);
                    AssetOperationUtils.showMoveAlertDialog(mContext, false, qrName, qrEquipmentSeq, qrNewLocation.trim(), qrNewLocation, message, qrNewLocationId);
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
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                params.put("values", param);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Stores the scanned RFID id as customer_reference and marks the asset physically tagged. On
     * success the alert's OK button re-reads the asset.
     */
    public void updateRFIDTagAsset(String tag_id) {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        JSONObject valusObj = new JSONObject();
        try {
            valusObj.put("customer_reference", tag_id);
            valusObj.put("tag_status", "tagged");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ids = "[" + CurrentAssetId + "]";
        String param = valusObj.toString();
        String url = WebserviceEndpoints.WRITE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                isScannedValue = false;
                showAlertDialog(mContext, getResources().getString(R.string.Asset_Registry), "Asset Tag Id Updated Successfully", 1, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
                isScannedValue = false;
                try {
                    if (error.networkResponse != null) {
                        String json = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonResponse = new JSONObject(json);
                        // The server error body is expected as {"error": {"message": ...}}. A body
                        // without that object makes optJSONObject return null, and no message is
                        // shown.
                        JSONObject errorNryTopObject = jsonResponse.optJSONObject("error");
                        if (errorNryTopObject != null)
                            Toast.makeText(mContext, errorNryTopObject.optString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                params.put("values", param);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Writes the scanned code as the new equipment_seq. On success qrValue is switched to it, so
     * the re-read from the alert's OK button finds the asset under its new code.
     */
    public void updateTagAsset(String tag_id) {
        mDialog = com.telvavan.utils.Utils.showLoadingDialog(mContext, getResources().getString(R.string.loading_msg));
        mDialog.show();
        JSONObject valusObj = new JSONObject();
        try {
            valusObj.put("equipment_seq", tag_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ids = "[" + CurrentAssetId + "]";
        String param = valusObj.toString();
        String url = WebserviceEndpoints.WRITE_URL_V4;
        Request<String> request = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onResponse(String response) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                qrValue = tag_id;
                showAlertDialog(mContext, getResources().getString(R.string.Asset_Registry), getString(R.string.asset_message), 1, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog.hide();
                Log.d("Error", error.toString());
                try {
                    // An error with a body shows that body as a toast and leaves the screen. A
                    // body that is not JSON, or fails to decode, lands in the catch, which shows
                    // the duplicate-key toast for tag_id instead.
                    if (error.networkResponse != null) {
                        String json = new String(error.networkResponse.data, "utf-8");
                        JSONObject jsonResponse = new JSONObject(json);
                        JSONObject errorNryTopObject = jsonResponse.optJSONObject("error");
                        Toast.makeText(mContext, json, Toast.LENGTH_LONG).show();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "Duplicate key value violates unique constraint " + tag_id + " already exists.", Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = RequestParams.newParams("model", "mro.equipment");
                params.put("values", param);
                params.put("ids", ids);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return APIHeaderData.constructHeaderData();
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Passes the current state label to the bottom sheet as "status", so it sees the text from the
     * last read.
     */
    public void showDialogForIssueSelection() {
        AssetOperationTypeDialogFragment bottomSheet = new AssetOperationTypeDialogFragment(this);
        Bundle bundle = new Bundle();
        bundle.putString("status", txtState.getText().toString());
        bottomSheet.setArguments(bundle);
        bottomSheet.show(getChildFragmentManager(), "ActionBottomDialog");
    }


    /**
     * Bottom sheet for the validation tag, opened by a long press on the tag image; its choice
     * comes back through onItemClickNewTagValidation.
     */
    private void assetValidationTag() {
        AssetValidationTagDialogFragment bottomSheet = new AssetValidationTagDialogFragment(this);
        bottomSheet.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    /**
     * Camera or gallery chooser; the choice comes back through onItemClick.
     */
    private void showDialogForSelectOption() {
        AttachmentDialogFragment bottomSheetDialogFragments = new AttachmentDialogFragment(this);
        bottomSheetDialogFragments.show(getChildFragmentManager(), "ActionBottomDialog");
    }

    @SuppressLint("ResourceAsColor")
    public int showAlertDialog(Context context, String title, String message, int type, boolean is_add) {
        try {

            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            // The dialog is shown before the saved layout params are applied to its window.
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);
            TextView titleText = alertDialog.findViewById(R.id.textViewATitle);
            titleText.setText(title);

            TextView messageView = alertDialog.findViewById(R.id.textViewAMessage);
            messageView.setText(message);

            Button ok = alertDialog.findViewById(R.id.buttonAOK);
            Button cancel = alertDialog.findViewById(R.id.button_cancel);
            cancel.setText(context.getResources().getString(R.string.msg_no));
            if (type == 1) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
            }

            ok.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (is_add == false) {
                        alertDialog.dismiss();
                        onBackPressed();
                    } else {
                        alertDialog.dismiss();
                        mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
                        mDialog.show();
                        iSearchRead();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }

            });

            // Not cancelable, so only OK or cancel can close it.
            alertDialog.setCancelable(false);

            alertDialog.show();
        } catch (java.lang.Exception ex) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    public void showAssetValidationnDailog(Context context) {

        try {
            Dialog alertDialog5 = new Dialog(context);
            alertDialog5.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog5.setContentView(R.layout.alert_dialog_asset__operation_validation);
            Objects.requireNonNull(alertDialog5.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog5.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog5.show();
            alertDialog5.getWindow().setAttributes(params);
            TextView txt_asset_operation_name = alertDialog5.findViewById(R.id.txt_asset_operation_name);
            txt_asset_operation_name.setText(assetNameTextView.getText().toString().trim());

            TextView txt_asset_operation_location = alertDialog5.findViewById(R.id.txt_asset_operation_location);
            txt_asset_operation_location.setText(locationTextView.getText().toString().trim());

            TextView txt_asset_operation_cat_sub = alertDialog5.findViewById(R.id.txt_asset_operation_cat_sub);
            txt_asset_operation_cat_sub.setText(categoryTextView.getText().toString().trim());

            txtTagStatus = alertDialog5.findViewById(R.id.txt_tag_status);
            txtTagMessage = alertDialog5.findViewById(R.id.txt_tag_message);
            TextView txtAssetValidationMessage = alertDialog5.findViewById(R.id.txt_asset_operation_message);
            imgAssetValidationTag = alertDialog5.findViewById(R.id.img_asset_validation_tag);
            // Compares against the raw tag_status from the last read, the same rule iSearchRead
            // uses for its label.
            if (strTagStatus.equalsIgnoreCase("tagged")){
                txtTagStatus.setText(qrValue + " (Physically Tagged)");
                imgAssetValidationTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_badge_fill));
            } else {
                txtTagStatus.setText(qrValue + " (Virtually Tagged)");
                imgAssetValidationTag.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hs_asset_badge));
            }

            // The validated message is set only for status "valid", ignoring case; otherwise the
            // layout's own text stays.
            if (strValidationStatus.equalsIgnoreCase("valid")){
                txtAssetValidationMessage.setText("Asset Validated on " + strValidationDate);
                txtAssetValidationMessage.setTextColor(context.getResources().getColor(R.color.color_green));
            }

            Button img_cancel = alertDialog5.findViewById(R.id.btn_asset_operation_cancel);
            Button img_ok = alertDialog5.findViewById(R.id.btn_asset_operation);
            ImageView img_dialog_close = alertDialog5.findViewById(R.id.img_validation_dialog_close);

            imgAssetValidation = alertDialog5.findViewById(R.id.img_asset_validation);
            imgAssetValidation.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDialogForSelectOption();
                    return true;
                }
            });
            // Decodes the Base64 text kept as the first FileBean's path; with no image, the
            // layout's default picture stays.
            if (mFilesList != null){
                byte[] imageAsBytes = Base64.decode(mFilesList.get(0).getFilePath(), 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                imgAssetValidation.setImageBitmap(bitmap);
            }

            imgAssetValidationTag.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    assetValidationTag();
                    return true;
                }
            });

            img_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the write, and updateAssetValidation shows its own
                    // loading dialog.
                    alertDialog5.dismiss();
                    updateAssetValidation();
                }
            });
            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog5.dismiss();
                }

            });
            img_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog5.dismiss();
                }

            });
            alertDialog5.setCancelable(false);

            alertDialog5.show();
        } catch (java.lang.Exception ex) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
    }

    /**
     * qrValue is the asset's lookup key from the "qr_code" argument; it is replaced after a tag
     * write or a validation with a new tag. isAlarm switches the lookup field to id.
     */
    AssetOperationUtils operationUtils;
    String qrValue;
    boolean isAlarm;

    @SuppressLint("ResourceAsColor")
    public void showAssetOperationDailog(Context context, String state, String title, String name, String equipmentSeq, String location, String message, boolean is_success) {
        try {
            Dialog alertDialog1 = new Dialog(context);
            alertDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog1.setContentView(R.layout.alert_dialog_asset_operation);
            Objects.requireNonNull(alertDialog1.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog1.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog1.show();
            alertDialog1.getWindow().setAttributes(params);
            TextView txt_asset_operation_title = alertDialog1.findViewById(R.id.txt_asset_operation_title);
            TextView txt_asset_operation_name = alertDialog1.findViewById(R.id.txt_asset_operation_name);
            TextView txt_asset_operation_seq = alertDialog1.findViewById(R.id.txt_asset_operation_seq);
            TextView txt_asset_operation_qr_code = alertDialog1.findViewById(R.id.txt_asset_operation_qr_code);
            TextView txt_asset_operation_message = alertDialog1.findViewById(R.id.txt_asset_operation_message);

            Button img_cancel = alertDialog1.findViewById(R.id.btn_asset_operation_cancel);
            Button img_ok = alertDialog1.findViewById(R.id.btn_asset_operation);
            Button img_ok_operation = alertDialog1.findViewById(R.id.btn_asset_ok_operation);
            ImageView img_dialog_close = alertDialog1.findViewById(R.id.img_dialog_close);
            if (is_success == false) {
                txt_asset_operation_title.setText(title);
                txt_asset_operation_name.setText(name);
                txt_asset_operation_seq.setText(equipmentSeq);
                txt_asset_operation_qr_code.setText(location);
                txt_asset_operation_message.setText(message);
                img_ok.setText(context.getResources().getString(R.string.aop_btn_continue));
            } else {
                txt_asset_operation_title.setText(title);
                txt_asset_operation_name.setText(name);
                txt_asset_operation_seq.setText(equipmentSeq);
                txt_asset_operation_qr_code.setText(location);
                txt_asset_operation_message.setText(message);
                img_cancel.setVisibility(View.GONE);
                img_ok.setVisibility(View.GONE);
                img_ok_operation.setVisibility(View.VISIBLE);
            }


            img_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    alertDialog1.dismiss();
                    String qrTitle = "";
                    String qrMessage = "";


                    // States other than wh, br, sc and op leave the title and message empty, but
                    // the state is still written.
                    if (state.equalsIgnoreCase("wh")) {
                        qrMessage = context.getResources().getString(R.string.aop_warehouse_success_message);
                        qrTitle = title;
                    } else if (state.equalsIgnoreCase("br")) {
                        qrMessage = context.getResources().getString(R.string.aop_breakdown_success_message);
                        qrTitle = title;
                    } else if (state.equalsIgnoreCase("sc")) {
                        qrMessage = context.getResources().getString(R.string.aop_scrap_success_message);
                        qrTitle = context.getResources().getString(R.string.aop_asset_scraped);
                    } else if (state.equalsIgnoreCase("op")) {
                        qrMessage = "The asset has been mark as operative";
                        qrTitle = "Asset Operative";
                    }
                    updateAssetState(state, qrTitle, CommonHelper.getTrimmedViewText(assetNameTextView), qrValue, locationTextView.getText().toString().trim(), qrMessage, true);
                }
            });
            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog1.dismiss();
                }

            });
            img_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog1.dismiss();
                }

            });
            img_ok_operation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog1.dismiss();

                    mDialog = Utils.showLoadingDialog(context, context.getResources().getString(R.string.loading_msg));
                    mDialog.show();
                    iSearchRead();

                }
            });

            alertDialog1.setCancelable(false);

            alertDialog1.show();
        } catch (java.lang.Exception ex) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
    }

    @SuppressLint("ResourceAsColor")
    public int showAssetTagMessage(Context context, String strNewCod, boolean is_success) {
        try {

            Dialog alertDialog2 = new Dialog(context);
            alertDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog2.setContentView(R.layout.alert_dialog_tag_asset);
            Objects.requireNonNull(alertDialog2.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog2.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialog2.show();
            alertDialog2.getWindow().setAttributes(params);

            // These layouts are local to this dialog and separate from the fields with the same
            // names that the RFID dialog binds.
            LinearLayout layoutFirstContent = alertDialog2.findViewById(R.id.layout_first_content);
            LinearLayout layoutNewAssetDisplay = alertDialog2.findViewById(R.id.layout_new_assets_display);
            TextView txtName = alertDialog2.findViewById(R.id.txt_asset_name);
            txtName.setText(assetNameTextView.getText().toString().trim());
            TextView txt_qr_code = alertDialog2.findViewById(R.id.txt_qr_code);
            txt_qr_code.setText(assetNumberTextView.getText().toString().trim());
            TextView txtNewAssetName = alertDialog2.findViewById(R.id.txt_new_asset_name);
            txtNewAssetName.setText(assetNameTextView.getText().toString().trim());
            TextView txtNewQRCode = alertDialog2.findViewById(R.id.txt_new_qr_code);
            txtNewQRCode.setText(strNewCod);
            TextView txt_old_qr_code = alertDialog2.findViewById(R.id.txt_old_qr_code);
            txt_old_qr_code.setText(qrValue);
            Button img_ok = alertDialog2.findViewById(R.id.buttonAOK);
            Button img_cancel = alertDialog2.findViewById(R.id.button_cancel);
            ImageView img_dialog_close = alertDialog2.findViewById(R.id.img_dialog_close);
            if (is_success) {
                layoutFirstContent.setVisibility(View.GONE);
                layoutNewAssetDisplay.setVisibility(View.VISIBLE);
                img_ok.setText(R.string.confirm);
            } else {
                layoutFirstContent.setVisibility(View.VISIBLE);
                layoutNewAssetDisplay.setVisibility(View.GONE);
                img_ok.setText(R.string.scan_qr_code);
            }

            img_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog2.dismiss();
                    if (is_success) {
                        updateTagAsset(strNewCod);
                    } else {
                        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset_tag");
                        Intent intent = new Intent(context, BarcodeActivity.class);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog2.dismiss();
                }

            });
            img_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog2.dismiss();
                }

            });
            alertDialog2.setCancelable(false);

            alertDialog2.show();
        } catch (java.lang.Exception ex) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    public int showAssetTagRFID(Context context) {
        try {

            alertDialogTagRFID = new Dialog(context);
            alertDialogTagRFID.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialogTagRFID.setContentView(R.layout.alert_dialog_tag_rfid);
            Objects.requireNonNull(alertDialogTagRFID.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialogTagRFID.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            alertDialogTagRFID.show();
            alertDialogTagRFID.getWindow().setAttributes(params);

            layoutFirstContent = alertDialogTagRFID.findViewById(R.id.layout_first_content);
            layoutNewAssetDisplay = alertDialogTagRFID.findViewById(R.id.layout_new_assets_display);
            TextView txtName = alertDialogTagRFID.findViewById(R.id.txt_asset_name);
            txtName.setText(assetNameTextView.getText().toString().trim());
            TextView txt_qr_code = alertDialogTagRFID.findViewById(R.id.txt_qr_code);
            txtAssetMsg = alertDialogTagRFID.findViewById(R.id.txt_asset_message);
            progressScanning = alertDialogTagRFID.findViewById(R.id.progress_scanning);
            TextView txt_equ_seq = alertDialogTagRFID.findViewById(R.id.txt_equ_seq);
            txt_equ_seq.setText(qrValue);
            TextView txt_equipment_seq = alertDialogTagRFID.findViewById(R.id.txt_equipment_seq);
            txt_equipment_seq.setText(qrValue);
            txtAssetMsg.setText("This asset is registered with the above RFID tag ID. Do you want to replace it with a new RFID tag?");
            // "false" from the server means no tag is stored yet, shown as "-" in both views.
            if (strExistingCustomerRef.equalsIgnoreCase("false")){
                txt_qr_code.setText("-");
            } else {
                txt_qr_code.setText(strExistingCustomerRef);
            }

            TextView txt_new_asset_name = alertDialogTagRFID.findViewById(R.id.txt_new_asset_name);
            txt_new_asset_name.setText(assetNameTextView.getText().toString().trim());
            txtNewAssetQRCode = alertDialogTagRFID.findViewById(R.id.txt_new_qr_code);
            TextView txt_old_qr_code = alertDialogTagRFID.findViewById(R.id.txt_old_qr_code);
                if (strExistingCustomerRef.equalsIgnoreCase("false")){
                    txt_old_qr_code.setText("-");
                } else {
                    txt_old_qr_code.setText(strExistingCustomerRef);
                }
            btnStart = alertDialogTagRFID.findViewById(R.id.buttonAOK);
            Button img_cancel = alertDialogTagRFID.findViewById(R.id.button_cancel);
            ImageView img_dialog_close = alertDialogTagRFID.findViewById(R.id.img_dialog_close);
            // Starting with this text puts onClick in its scanning branch.
            btnStart.setText("Scan RFID Tag");
            btnStart.setOnClickListener(this);

            // Only on API level Q, ScanUtil is told to disable the scan key "134".
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                instance = ScanUtil.getInstance(context);
                instance.disableScanKey("134");
            }
            mUhfrManager = UHFRManager.getInstance();
            initUHFConfig();
            IntentFilter keyFilter = new IntentFilter();
            keyFilter.addAction("android.rfid.FUN_KEY");
            // Registered on the application context, the same context onStop unregisters from.
            getActivity().getApplicationContext().registerReceiver(keyReceiver, keyFilter);

            img_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A scan still running is stopped first by toggling isRead, so the loop
                    // doesn't keep polling after the dialog closes.
                    if (isStart) isRead();
                    isScannedValue = false;
                    alertDialogTagRFID.dismiss();
                }

            });
            img_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStart) isRead();
                    isScannedValue = false;
                    alertDialogTagRFID.dismiss();
                }

            });
            alertDialogTagRFID.setCancelable(false);

            alertDialogTagRFID.show();
        } catch (java.lang.Exception ex) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
        return 0;
    }

    private ProgressBar progressScanning;

    /**
     * Tries setPower(10, 10) first and falls back to setPower(30, 30). If neither returns
     * MT_OK_ERR, it toasts and returns without setting the region; otherwise the region is set
     * from Region_Conf.valueOf(1).
     */
    private void initUHFConfig() {
        if (mUhfrManager != null) {
            if (Reader.READER_ERR.MT_OK_ERR != mUhfrManager.setPower(10, 10)) {
                if (Reader.READER_ERR.MT_OK_ERR != mUhfrManager.setPower(30, 30)) {
                    Toast.makeText(mContext, "Init uhf fail！", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
            }
            mUhfrManager.setRegion(Reader.Region_Conf.valueOf(1));
        } else {
            Toast.makeText(mContext, "Init uhf fail！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Toggles scanning. Starting shows the progress bar, sets the Gen2 session to isMulti, starts
     * async reading only in multi mode and posts the loop. Stopping reverses each step. It needs
     * the RFID dialog's views to be bound.
     */
    public void isRead() {
        if (mUhfrManager == null) {
            showToast("Module connection failed, please exit the application and re-enter.");
            return;
        }
        if (!isStart) {
            progressScanning.setVisibility(View.VISIBLE);
            txtAssetMsg.setVisibility(View.GONE);
            mUhfrManager.setGen2session(isMulti);
            if (isMulti) {
                Log.e(TAG, "isMulti-true");
                mUhfrManager.asyncStartReading();
            }
            handler1.postDelayed(runnable_MainActivity, 0);
            // isStart is set after the post, but the runnable's first pass runs later on the same
            // handler, so it sees true.
            isStart = true;
        } else {
            progressScanning.setVisibility(View.GONE);
            txtAssetMsg.setVisibility(View.VISIBLE);
            if (isMulti) {
                Log.e(TAG, "isMulti-true");
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
            isStart = false;
        }
    }

    /**
     * Called after the first accepted tag. It also closes the key gate, so the next broadcast only
     * rearms on key-up instead of pressing Confirm right away.
     */
    private void stopScanning() {
        keyUpFalg = false;
        mUhfrManager.asyncStopReading();
        handler1.removeCallbacks(runnable_MainActivity);
        isStart = false;
        progressScanning.setVisibility(View.GONE);
        txtAssetMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses one Toast, so a repeated message replaces the showing text instead of queueing
     * another toast.
     */
    private void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    @Override
    public void onStart() {
        Log.e(TAG, "[onStart] start");
        super.onStart();

        DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {

            IntentFilter keyFilter = new IntentFilter();
            keyFilter.addAction("android.rfid.FUN_KEY");
            getActivity().getApplicationContext().registerReceiver(keyReceiver, keyFilter);
        }
        Log.e(TAG, "[onStart] end");
    }

    @Override
    public void onStop() {
        Log.e(TAG, "[onStop] start");
        super.onStop();

        if (isStart) {
            isStart = false;
            if (isMulti) {
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
        }

        DashboardActivity activity = (DashboardActivity) getActivity();
        if (activity != null) {
            activity.getApplicationContext().unregisterReceiver(keyReceiver);
        }
        Log.e(TAG, "[onStop] end");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.e(TAG, "[onHiddenChanged] start");
        super.onHiddenChanged(hidden);

        fragmentHidden = hidden;

        if (isStart) {
            isStart = false;
            if (isMulti) {
                mUhfrManager.asyncStopReading();
            }
            handler1.removeCallbacks(runnable_MainActivity);
        }
        if (mUhfrManager != null) {
            mUhfrManager.stopTagInventory();
        }
        Log.e(TAG, "[onHiddenChanged] end");
    }

    @Override
    public void onDestroyView() {
        if (isStart) {
            isStart = false;
            mUhfrManager.close();
        }
        super.onDestroyView();
    }

    /**
     * Writes the page marker "asset" before delegating the back press to the host activity.
     */
    public void onBackPressed(){
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "asset");
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showImagesInGallery(Context context, int position, ArrayList<FileBean> fileBeans) {
        try {
            SelectedPosition = position;
            Dialog imagesDialog = new Dialog(context);
            imagesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            imagesDialog.setContentView(R.layout.activity_fullscreen_view);
            Objects.requireNonNull(imagesDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(imagesDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            imagesDialog.setCancelable(false);
            imagesDialog.show();
            imagesDialog.getWindow().setAttributes(params);

            ViewPager viewPager = imagesDialog.findViewById(R.id.pager);
            ViewGalleryAdapter viewGalleryAdapter = new ViewGalleryAdapter(getActivity(), fileBeans, true);
            viewPager.setAdapter(viewGalleryAdapter);
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    SelectedPosition = position;
                }

            });

            ImageView imgClose = imagesDialog.findViewById(R.id.img_close);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imagesDialog.dismiss();
                }
            });

            // The dialog is first shown not cancelable, then made cancelable before the second
            // show, so back or an outside tap can close it as well as the close icon.
            imagesDialog.setCancelable(true);

            imagesDialog.show();

        } catch (java.lang.Exception ex) {
        } catch (OutOfMemoryError o) {
            System.gc();
        }
    }

    /**
     * Requests the attachment records for the current asset and passes the raw reply to
     * forService. Errors are only logged, so the document area keeps its previous state.
     */
    public void callManulListForEquRAssetIDfromServer() {
        try {
            String VolleyUrl = WebserviceEndpoints.MANUAL_DOWNLOAD_URL;
            // The filter is built from CurrentAssetId at call time; for asset 42 it reads
            // ["&",["res_model","=","mro.equipment"],["res_id","=",42]].
            String array = "[\"&\",[\"res_model\",\"=\",\"mro.equipment\"],[\"res_id\",\"=\"," + CurrentAssetId + "]]";
            Request<String> request = new StringRequest(Request.Method.POST, VolleyUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.d("yyyy", "yyyy retr" + s);
                    forService(s);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.d("Error", volleyError.toString());

                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = RequestParams.newParams("model", "ir.attachment");
                    params.put("domain", array);
                    params.put("fields", "[\"datas_fname\", \"name\", \"mimetype\", \"create_date\", \"type\"]");
                    Log.i("Document", params + "");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return APIHeaderData.constructHeaderData();
                }
            };
            request.setRetryPolicy(new DefaultRetryPolicy(30000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception ex) {
            CommonHelper.logException(ex, "yyyy ", "yyyy er");
        }
    }

    /**
     * Expects a top-level JSON array. It rebuilds partsList, then shows the horizontal list or the
     * no-document label. Any exception is logged, and the list may be cleared but not shown again.
     */
    public void forService(String responce) {
        try {
            partsList.clear();
            JSONArray jsonArray = new JSONArray(responce);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // For id 7 and file "manual.pdf" the link is BASEURL +
                // "/web/content/7/manual.pdf", but only records whose type is "url" keep it;
                // others get "".
                String url = WebserviceEndpoints.BASEURL + "/web/content/" + jsonObject.optInt("id") + "/" + jsonObject.getString("datas_fname");
                if (jsonObject.getString("type").equalsIgnoreCase("url")) {
                    partsList.add(new PartsModel(jsonObject.getString("id"),
                            jsonObject.getString("datas_fname"), jsonObject.getString("mimetype"),
                            jsonObject.getString("name"), false, url, null,
                            jsonObject.getString("create_date"),
                            jsonObject.getString("type")));

                } else {
                    partsList.add(new PartsModel(jsonObject.getString("id"),
                            jsonObject.getString("datas_fname"), jsonObject.getString("mimetype"),
                            jsonObject.getString("name"), false, "", null,
                            jsonObject.getString("create_date"),
                            jsonObject.getString("type")));
                }
            }

            // An empty reply hides the list and shows the no-document label instead.
            if (partsList.size() > 0) {
                oldPartsList.setVisibility(View.VISIBLE);
                documentTextView.setVisibility(View.GONE);
                mAdapter = new PartsAdapter(partsList, mContext);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                oldPartsList.setLayoutManager(mLayoutManager);
                oldPartsList.setItemAnimator(new DefaultItemAnimator());
                oldPartsList.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();

            } else {
                oldPartsList.setVisibility(View.GONE);
                documentTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonHelper.logException(ex, "OrderDetails-forService ", "Er ");
        }

    }

    /**
     * The static accessors below read or set one private field, or call one private method, on the
     * given instance.
     */
    public static TextView getInstalledTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.installedTextView;
    }

    public static void invokeShowDialogForSelectOption(AssetDetailsActivity AssetDetailsActivity) {
        AssetDetailsActivity.showDialogForSelectOption();
    }

    public static boolean isDocumentsInfoOpen(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isDocumentsInfoOpen;
    }

    /**
     * Runs the same stop sequence handler1 runs after a tag, so the RFID dialog's views must
     * already be bound.
     */
    public static void invokeStopScanning(AssetDetailsActivity AssetDetailsActivity) {
        AssetDetailsActivity.stopScanning();
    }

    public static boolean isGeneralInfoOpen(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isGeneralInfoOpen;
    }

    public static boolean isMaintenanceInfoOpen(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isMaintenanceInfoOpen;
    }

    public static boolean isMulti(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isMulti;
    }

    public static boolean isPlay(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isPlay;
    }

    public static boolean isStart(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isStart;
    }

    public static boolean isTid(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isTid;
    }

    public static boolean isWarrantyInfoOpen(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.isWarrantyInfoOpen;
    }

    public static boolean getKeyUpFalg(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.keyUpFalg;
    }

    public static TextView getLastBreakDownOnTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.lastBreakDownOnTextView;
    }

    public static LinearLayout getLayoutFirstContent(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.layoutFirstContent;
    }

    public static LinearLayout getLayoutNewAssetDisplay(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.layoutNewAssetDisplay;
    }

    public static TextView getLocationTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.locationTextView;
    }

    public static Context getStoredContext(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.mContext;
    }

    public static Dialog getDialog(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.mDialog;
    }

    public static LinearLayout getMaintenanceInfoRelativeLayout(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.maintenanceInfoRelativeLayout;
    }

    public static TextView getMaintenanceTeamTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.maintenanceTeamTextView;
    }

    public static TextView getManufacturerTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.manufacturerTextView;
    }

    public static TextView getPurchaseDateTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.purchaseDateTextView;
    }

    public static TextView getReferenceNumberTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.referenceNumberTextView;
    }

    public static TextView getRiskCostTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.riskCostTextView;
    }

    public static Runnable getRunnableMainActivity(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.runnable_MainActivity;
    }

    /**
     * This runnable's loop stops only when timeout has elapsed since statenvtick.
     */
    public static Runnable getRunnableMainActivity1(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.runnable_MainActivity1;
    }

    public static String getStrNewTagQRCode(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.strNewTagQRCode;
    }

    public static TextView getTagStatusTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.tagStatusTextView;
    }

    public static long getTimeout(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.timeout;
    }

    public static TextView getTotalBreakdownTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.totalBreakdownTextView;
    }

    public static TextView getTxtModel(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.txtModel;
    }

    public static TextView getTxtNewAssetQRCode(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.txtNewAssetQRCode;
    }

    public static TextView getTxtSerial(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.txtSerial;
    }

    public static TextView getTxtState(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.txtState;
    }

    public static TextView getValidatedByTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.validatedByTextView;
    }

    public static int getCurrentAssetId(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.CurrentAssetId;
    }

    public static TextView getValidatedOnTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.validatedOnTextView;
    }

    public static TextView getMTBFTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.MTBFTextView;
    }

    public static TextView getValidationStatusTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.validationStatusTextView;
    }

    public static TextView getMTTRTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.MTTRTextView;
    }

    public static TextView getVendorTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.vendorTextView;
    }

    /**
     * Null until showAssetTagRFID has run once.
     */
    public static Dialog getAlertDialogTagRFID(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.alertDialogTagRFID;
    }

    public static boolean isViewComponent(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.viewComponent;
    }

    public static TextView getAmcTypeTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.amcTypeTextView;
    }

    public static LinearLayout getWarrantyInfoRelativeLayout(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.warrantyInfoRelativeLayout;
    }

    public static TextView getBreakdownReasonTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.breakdownReasonTextView;
    }

    public static TextView getWarrantyValidityTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.warrantyValidityTextView;
    }

    /**
     * Null until showAssetTagRFID binds it; the key receiver checks it before pressing.
     */
    public static Button getBtnStart(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.btnStart;
    }

    /**
     * Changing the id redirects every later write, and the attachment filter, to that record.
     */
    public static void setCurrentAssetId(AssetDetailsActivity AssetDetailsActivity, int currentAssetId) {
        AssetDetailsActivity.CurrentAssetId = currentAssetId;
    }

    public static TextView getCategoryTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.categoryTextView;
    }

    public static void setDocumentsInfoOpen(AssetDetailsActivity AssetDetailsActivity, boolean isDocumentsInfoOpen) {
        AssetDetailsActivity.isDocumentsInfoOpen = isDocumentsInfoOpen;
    }

    public static TextView getCommentTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.commentTextView;
    }

    public static void setGeneralInfoOpen(AssetDetailsActivity AssetDetailsActivity, boolean isGeneralInfoOpen) {
        AssetDetailsActivity.isGeneralInfoOpen = isGeneralInfoOpen;
    }

    public static TextView getCustomerTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.customerTextView;
    }

    public static void setMaintenanceInfoOpen(AssetDetailsActivity AssetDetailsActivity, boolean isMaintenanceInfoOpen) {
        AssetDetailsActivity.isMaintenanceInfoOpen = isMaintenanceInfoOpen;
    }

    public static RelativeLayout getDocumentsListLayout(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.documentsListLayout;
    }

    /**
     * Clears only the flag; the stored new tag code stays until clearNewTagQRCode.
     */
    public static void clearNewTag(AssetDetailsActivity AssetDetailsActivity) {
        AssetDetailsActivity.isNewTag = false;
    }

    public static TextView getExpectedMTBFTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.expectedMTBFTextView;
    }

    /**
     * Setting true lets the next Confirm press write the shown tag id.
     */
    public static void setScannedValue(AssetDetailsActivity AssetDetailsActivity, boolean isScannedValue) {
        AssetDetailsActivity.isScannedValue = isScannedValue;
    }

    public static boolean isFragmentHidden(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.fragmentHidden;
    }

    public static void setWarrantyInfoOpen(AssetDetailsActivity AssetDetailsActivity, boolean isWarrantyInfoOpen) {
        AssetDetailsActivity.isWarrantyInfoOpen = isWarrantyInfoOpen;
    }

    public static LinearLayout getGeneralInfoRelativeLayout(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.generalInfoRelativeLayout;
    }

    /**
     * Setting true makes the next key broadcast count as a fresh press.
     */
    public static void setKeyUpFalg(AssetDetailsActivity AssetDetailsActivity, boolean keyUpFalg) {
        AssetDetailsActivity.keyUpFalg = keyUpFalg;
    }

    public static TextView getGeneralVendorTextView(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.generalVendorTextView;
    }

    /**
     * Replaces the dialog that the response listeners will dismiss.
     */
    public static void setDialog(AssetDetailsActivity AssetDetailsActivity, Dialog dialog) {
        AssetDetailsActivity.mDialog = dialog;
    }

    public static Handler getHandler1(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.handler1;
    }

    public static void setStartTime(AssetDetailsActivity AssetDetailsActivity, long startTime) {
        AssetDetailsActivity.startTime = startTime;
    }

    public static ImageView getImgAddImage(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.imgAddImage;
    }

    /**
     * The value "false" makes the RFID dialog show "-" for the existing tag.
     */
    public static void setStrExistingCustomerRef(AssetDetailsActivity AssetDetailsActivity, String strExistingCustomerRef) {
        AssetDetailsActivity.strExistingCustomerRef = strExistingCustomerRef;
    }

    public static ImageView getImgAsset(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.imgAsset;
    }

    public static void clearNewTagQRCode(AssetDetailsActivity AssetDetailsActivity) {
        AssetDetailsActivity.strNewTagQRCode = "";
    }

    public static ImageView getImgEdit(AssetDetailsActivity AssetDetailsActivity) {
        return AssetDetailsActivity.imgEdit;
    }

    /**
     * Opens the same bottom sheet as a long press on the validation tag image.
     */
    public static void invokeAssetValidationTag(AssetDetailsActivity AssetDetailsActivity) {
        AssetDetailsActivity.assetValidationTag();
    }
}
