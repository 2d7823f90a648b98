/*
 * Runs an inspection for one or more assets that share a parent UUID, one asset at a time, and
 * saves the results to the local database. onCreateView reads the navigation arguments, and
 * onViewCreated calls initView, which calls moveToNextCheckList to load the asset at
 * IteratePosition. Before its checklist is shown, an asset may need a QR/NFC scan (request 100), a
 * start photo (camera request) or both. Finishing an asset builds a JSON record in constructData:
 * a single-asset run saves it at once, while a multi-asset run queues it in inspectionSaveModels
 * and writes the whole queue after the last asset. Each exit goes through RefreshActivity (request
 * 500), whose result leads onActivityResult to navigate back.
 */
package com.telvavan.inspectionchecklists_version_two;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.inspectionchecklists.apicall.InspectionChecklistFragmentAPICall;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists.model.GroupCheckList;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionCheckListAdapter;
import com.telvavan.inspectionchecklists_version_two.adapter.InspectionGroupListAdapter;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionSaveModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.oathu.APIHeaderData;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.UploadModel;

import java.io.File;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row and button events from the checklist adapter and clicks from its own views. It also
 * receives server responses from InspectionChecklistFragmentAPICall.
 */
public class FragmentInspectionDetails extends Fragment implements InspectionCheckListAdapter.RecyclerViewImageClickListener, View.OnClickListener,
        InspectionChecklistFragmentAPICall.CreateWOAPIResponse {
    /**
     * The root view inflated in onCreateView. onActivityResult passes it to clearCachedMovetoBack
     * when the start scan is cancelled.
     */
    View view;
    /**
     * Request code for MCameraActivity. Its result is handled in the CAMERA_IMAGE_REQUEST_CODE
     * case of onActivityResult.
     */
    public static final int CAMERA_IMAGE_REQUEST_CODE = 205;
    /**
     * Set from the file of each image returned by the camera. After the loop it refers to the last
     * image in the returned list.
     */
    private Uri mCaputredFileUri;
    private File mCapturedFile;
    private Context mContext;
    private DatabaseHelper helper;
    private InspectionChecklistFragmentAPICall apiCall;
    /**
     * Scratch holder, reassigned for each captured image before that image is appended to
     * uploadImageList.
     */
    UploadModel imageModel;
    ImageModel inspectionimageModel;
    private LinearLayout btnNextInspection;
    /**
     * Images collected for the current asset. moveToNextCheckList replaces it with an empty list
     * for each asset, and constructData copies its entries into the saved upload rows.
     * callImageUploadService also reads it by ImageUploadCount.
     */
    ArrayList<UploadModel> uploadImageList;
    private InspectionCheckListAdapter mAdapter;
    /**
     * A mixed list: one GroupCheckList header row for each group, followed by that group's
     * CheckListModel question rows, in the order the groups are returned.
     */
    private ArrayList<CheckListModel> checkList;
    private RecyclerView recyclerView;
    private ProgressBar progressBar, progressInspection;
    private TextView txtEquipmentName, txtEquipmentSeq, txtCategory, txtLocation, txtSchedulerName, txtChecklistName, txtCurrentInspectionName,
            txtNextInspectionName, txtInspectionStatus, img_info, txtNextInspectionFinish, txtNoCheckList, txtInspectionPer, txtInspectionCount, txtTimer,
            txtSingleInspectionCompletedLabel, txtMinimumDuration;
    private LinearLayout layoutFinish, layoutProgress;
    private ImageView imgInspecitonComplete;
    /**
     * strTypeCategory is "Equipment" or "asset", taken from the QR code in moveToNextCheckList.
     * strStartDate and the coordinates are set when the location callback in onViewCreated fires.
     * strName and strCountExcludes come from the fragment arguments and are shown in the group
     * dialog.
     */
    private String strLongitude, strLatitude, strTypeCategory, strUUID, strTeamStatus, strStartDate, strHXInspectionDate = "",
            strQrCode, strCommencesOn, strName = "", strCountExcludes = "";
    private Dialog mDialog;
    /**
     * MainCheckListIds selects the questions and groups for the current asset. AssetId and
     * LocationId are copied from the asset's equipment and space ids.
     */
    private int LocationId = 0, AssetId = 0, ScheduledId, MaintenanceTeamId, MainCheckListIds, InspectionScheduledId;
    /**
     * isStatusScreen chooses the navigation target after request 500. isAbnormal is set by
     * constructData and read later in onInspectionSchedulerdResponse.
     */
    private boolean isStatusScreen, generalInfoShow = true, isAbnormal, isEnforce;
    private CaptureCurrentLocation location;
    private LinearLayout generalInfoLinearLayout;
    private RelativeLayout generalTitleRelativeLayout;
    ArrayList<String> image_list = new ArrayList<>();
    /**
     * The bottom button bar. constructData hides it between assets, and onClickButtonEnable shows
     * it again.
     */
    public static RelativeLayout layoutBottomContent;
    /**
     * Tells the camera result which phase it belongs to. "Start" photos are filed as start images,
     * then the value flips to "end", so the next camera result counts as finish photos.
     * constructData resets it to "Start" for each new asset.
     */
    String strCurrentStatus = "Start";
    /**
     * IteratePosition indexes the asset list returned by getInspectionDetails. ImageUploadCount
     * indexes uploadImageList during the chained upload. CreatedWOId holds the id parsed from the
     * scheduler response and is sent as res_id.
     */
    int ImageUploadCount = 0, CreatedWOId = 0, IteratePosition = 0, TempPosition = 0;
    /**
     * The asset currently being inspected. moveToNextCheckList sets it, and the click, scan and
     * camera handlers all read it.
     */
    InspectionListModel model;
    /**
     * Start and end photo lists for the current asset. moveToNextCheckList resets both. The camera
     * result appends to one of them, depending on strCurrentStatus.
     */
    List<ImageModel> startimagepath;
    List<ImageModel> endimagepath;
    /**
     * Permission request code. onRequestPermissionsResult opens the camera only when the request
     * code equals 1, which is this value.
     */
    Integer CAMERA = 1;
    private boolean running, start_camera = false, end_camera = false;
    /**
     * Set to the parent UUID in onCreateView and passed to the camera as "Multipleimages_Id".
     */
    private String duplicate_uuid = "";
    /**
     * Records finished in a multi-asset run. They are written to the database only when
     * moveToNextCheckList finds IteratePosition past the last asset.
     */
    private ArrayList<InspectionSaveModel> inspectionSaveModels;
    private boolean multiple_image_status = false;
    private int multiple_image_count = 0;
    int count = 0;
    private int seconds = 0;
    /**
     * Empty until the countdown ticks. It is "time_running" while the minimum-duration timer
     * counts down and "time_reached" once it finishes. SetBottomCompletedInspection uses it to
     * keep the finish buttons hidden until the minimum time has passed.
     */
    private String strRunningTimer = "";
    Date MaxDuration, MinDuration;
    boolean isEnableTracking = false;
    /**
     * Countdown length in milliseconds, converted from the asset's minimum duration. It is set
     * only when tracking is enabled for the asset.
     */
    long duration = 0;
    private CardView crdTrackingDetails;
    /**
     * Cancelled before each new asset starts and in onDestroyView, so at most one countdown runs
     * at a time.
     */
    private CountDownTimer countDownTimer;

    /**
     * Chooses which bottom button to show, using the number of assets under the UUID and the timer
     * state. With one asset, layoutFinish is used, and it stays hidden while a tracked countdown
     * is still running. With several assets, btnNextInspection is used, and its label shows either
     * the next asset or the final submit prompt. Example: with 3 assets and IteratePosition 0, the
     * label reads "Click Continue to proceed:" followed by the asset at index 1. At
     * IteratePosition 2 it shows the current asset, the progress becomes 3*100/count, and the
     * finish text is set.
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    private void SetBottomCompletedInspection(String strUUID) {
        // Re-queries the asset list on every call, so the size and the entries reflect the
        // database at that moment.
        ArrayList<InspectionListModel> models = helper.getInspectionDetails("", true, strUUID, ScheduledId);
        if (models.size() == 1) {
            if (isEnableTracking) {
                layoutFinish.setVisibility(View.GONE);
                btnNextInspection.setVisibility(View.GONE);
                if (strRunningTimer.equalsIgnoreCase("time_running")) {
                    crdTrackingDetails.setVisibility(View.VISIBLE);
                    layoutFinish.setEnabled(false);
                    layoutFinish.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_inspection_time_crossed_max));
                    CommonHelper.setTextViewColor(mContext, R.color.color_black, txtCurrentInspectionName);
                    CommonHelper.setTextViewColor(mContext, R.color.color_black, txtSingleInspectionCompletedLabel);

                } else {
                    layoutFinish.setVisibility(View.VISIBLE);
                    layoutFinish.setEnabled(true);
                    layoutFinish.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_cardview_gradient_v2));
                    CommonHelper.setTextViewColor(mContext, R.color.color_white, txtCurrentInspectionName);
                    CommonHelper.setTextViewColor(mContext, R.color.color_white, txtSingleInspectionCompletedLabel);

                }
            } else {
                layoutFinish.setVisibility(View.VISIBLE);
                btnNextInspection.setVisibility(View.GONE);
            }

        } else {
            layoutFinish.setVisibility(View.GONE);
            btnNextInspection.setVisibility(View.GONE);
            // The next button stays hidden while a tracked timer is running. runTimer's onFinish
            // calls this method again, and that call shows the button.
            if (isEnableTracking && strRunningTimer.equalsIgnoreCase("time_running")) {
                crdTrackingDetails.setVisibility(View.VISIBLE);
                btnNextInspection.setEnabled(false);
                btnNextInspection.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.circle_inspection_time_crossed_max));
                CommonHelper.setTextViewColor(mContext, R.color.color_black, txtNextInspectionName);
                CommonHelper.setTextViewColor(mContext, R.color.color_black, txtNextInspectionFinish);
            } else {
                btnNextInspection.setVisibility(View.VISIBLE);
                btnNextInspection.setEnabled(true);
                btnNextInspection.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_cardview_gradient_v2));
                CommonHelper.setTextViewColor(mContext, R.color.color_white, txtNextInspectionName);
                CommonHelper.setTextViewColor(mContext, R.color.color_white, txtNextInspectionFinish);
            }

            // Shared through ValidationUtils. Example: 4 assets at IteratePosition 1 gives a
            // pending count of 3.
            ValidationUtils.PendingCount = models.size() - IteratePosition;
            if (IteratePosition < (models.size() - 1)) {
                // If the current asset needs an end QR, NFC or photo step, the label reads
                // "Submit" instead of naming the next asset.
                if (checkConfigurationEnabled()) {
                    txtNextInspectionName.setText("Submit");
                } else {
                    txtNextInspectionName.setText("Click Continue to proceed: " + models.get(IteratePosition + 1).getStrEquipmentSpaceName() + " (" + models.get(IteratePosition + 1).getStrQrCode() + ")");
                }
            } else if (IteratePosition == (models.size() - 1)) {
                txtNextInspectionName.setText(models.get(IteratePosition).getStrEquipmentSpaceName() + " (" + models.get(IteratePosition).getStrQrCode() + ")");
                // Integer percentage. If the query returns 3 rows and getCountofUUIDData returns
                // 4, per is 300/4 = 75.
                int per = models.size() * 100 / helper.getCountofUUIDData(strUUID);
                progressInspection.setProgress(per);
                txtInspectionPer.setText(per + "%");
                txtInspectionCount.setText(models.size() + "/" + helper.getCountofUUIDData(strUUID));

                txtNextInspectionFinish.setVisibility(View.VISIBLE);
                // onClick compares the label against this exact text to tell the final submit
                // apart from a plain continue.
                txtNextInspectionFinish.setText("Submit to complete inspection");
                txtInspectionStatus.setText("Inspection is completed");
                CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_smartlogger_tick, imgInspecitonComplete);
            } else {
                Log.i("LAST_POSITION", IteratePosition + "");
            }

        }

    }


    /**
     * Replaces the adapter with a new one over checkList on each call. The view cache size is set
     * to the list size, so every row's view holder is kept in the cache instead of being recycled.
     * Exceptions are only logged, which leaves the list without an adapter.
     */
    public void LoadDataForeLayout() {
        try {
            mAdapter = new InspectionCheckListAdapter(checkList, mContext, this);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setItemViewCacheSize(checkList.size());
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("Er", "ChecklistActivity err" + e);
        }

    }

    /**
     * Adapter callback for leaving the inspection. A single-asset run exits at once. A multi-asset
     * run asks first and states how many assets remain, for example count 5 at IteratePosition 2
     * gives "You have 3 more assets".
     */
    @Override
    public void clearCached(View view) {
        if (helper.getCountofUUIDData(strUUID) == 1) {
            clearCachedMovetoBack(view);
        } else {
            Log.i("FRAGMENT_DETAILS", "yes");
            String strMsg = "You have " + (helper.getCountofUUIDData(strUUID) - IteratePosition) + " more assets to be inspected.";
            showToClearCapturedInspectionData(mContext, "Would you like to exit this inspection?", strMsg);
        }
    }

    @Override
    public void onClick(CheckListModel poListModel) {

    }

    /**
     * Both branches make the same camera permission request. If the permission is already granted,
     * the camera opens at once. Otherwise onRequestPermissionsResult opens it after the user
     * grants it.
     */
    private void askForPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, CAMERA);
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA);
            }
        } else

        {
            openCameraToImage();
        }
    }

    /**
     * True when the current asset has an end step (QR, NFC or photo). It is false while no asset
     * has been loaded.
     */
    private boolean checkConfigurationEnabled() {
        if (model != null && (model.isQREnd() || model.isNFCEnd() || model.isPhotoEnd())) {
            return true;
        }

        return false;
    }

    /**
     * Returns true as soon as any selected answer is flagged abnormal. An empty selection returns
     * false.
     */
    private boolean checkIsAbnormalChecklist() {
        ArrayList<CheckListModel> models = mAdapter.getSelected();
        boolean isAbnormal = false;
        for (int i = 0; i < models.size(); i++) {
            if (models.get(i).isAbnormal()) {
                isAbnormal = true;
                break;
            } else {
                isAbnormal = false;
            }
        }
        return isAbnormal;
    }

    /**
     * Handles three views. The finish button is used by single-asset runs, the back arrow exits,
     * and the next button is used by multi-asset runs. Both submit paths require every selected
     * answer to be non-blank after trimming, so one blank answer blocks submission with a toast.
     * Once ready, an end QR requirement opens the scanner with request 101, an end photo
     * requirement switches to the "end" phase and prompts for the camera, and otherwise the asset
     * completes at once.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.layout_finish) {
            ArrayList<CheckListModel> models = mAdapter.getSelected();
            boolean isReady = true;
            for (int i = 0; i < models.size(); i++) {
                if (models.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                    isReady = false;
                }
            }
            if (isReady) {
                // An end QR check takes precedence over an end photo. After a valid scan, the 101
                // handler in onActivityResult still asks for the end photo if one is required.
                if (model.isQREnd()) {
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    intent.putExtra("QRCode", model.getStrQrCode());
                    intent.putExtra("title", "Please scan the Asset to start the Inspection");
                    startActivityForResult(intent, 101);
                } else if (model.isPhotoEnd()) {
                    strCurrentStatus = "end";
                    showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the Asset to complete inspection.", 1);
                } else {
                    completeInspectionChecklist();
                }
            } else {
                Toast.makeText(mContext, "Kindly complete your checklist", Toast.LENGTH_LONG).show();

            }
        } else if (view.getId() == R.id.img_inspection_details_back) {

            // With a single asset and tracking, the exit asks for confirmation because confirming
            // deletes the captured data. Without tracking it leaves at once. With several assets
            // it always asks and shows how many remain.
            if (helper.getCountofUUIDData(strUUID) == 1) {
                if (isEnableTracking) {
                    showToClearCapturedInspectionData(mContext, "Confirmation", "Would you like to exit this inspection?");

                } else {
                    clearCachedMovetoBack(view);
                }
            } else {
                Log.i("FRAGMENT_DETAILS", "yes");
                String strMsg = "You have " + (helper.getCountofUUIDData(strUUID) - IteratePosition) + " more assets to be inspected.";
                showToClearCapturedInspectionData(mContext, "Would you like to exit this inspection?", strMsg);
            }

        } else if (view.getId() == R.id.btn_next_inspection) {

            // The label text marks the last asset. Both branches currently apply the same
            // readiness check and the same end-step routing.
            if (txtNextInspectionFinish.getText().toString().equalsIgnoreCase("Submit to complete inspection")) {
                ArrayList<CheckListModel> models = mAdapter.getSelected();
                boolean isReady = true;
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                        isReady = false;
                    }
                }
                if (isReady) {
                    if (model.isQREnd()) {
                        Intent intent = new Intent(mContext, BarcodeActivity.class);
                        intent.putExtra("QRCode", model.getStrQrCode());
                        intent.putExtra("title", "Please scan the Asset to start the Inspection");
                        startActivityForResult(intent, 101);
                    } else if (model.isPhotoEnd()) {
                        strCurrentStatus = "end";
                        showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the Asset to complete inspection.", 1);
                    } else {
                        completeInspectionChecklist();
                    }
                } else {
                    Toast.makeText(mContext, "Kindly complete your checklist", Toast.LENGTH_LONG).show();

                }

            } else {
                ArrayList<CheckListModel> models = mAdapter.getSelected();
                boolean isReady = true;
                for (int i = 0; i < models.size(); i++) {
                    if (models.get(i).getStrAnswer().trim().equalsIgnoreCase("")) {
                        isReady = false;
                    }
                }
                if (isReady) {
                    if (model.isQREnd()) {
                        Intent intent = new Intent(mContext, BarcodeActivity.class);
                        intent.putExtra("QRCode", model.getStrQrCode());
                        intent.putExtra("title", "Please scan the Asset to start the Inspection");
                        startActivityForResult(intent, 101);
                    } else if (model.isPhotoEnd()) {
                        strCurrentStatus = "end";
                        showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the Asset to complete inspection.", 1);
                    } else {
                        completeInspectionChecklist();
                    }
                } else {
                    Toast.makeText(mContext, "Kindly complete your checklist", Toast.LENGTH_LONG).show();

                }
            }

        }

    }

    /**
     * Leaves through RefreshActivity with request code 500. The actual navigation happens in the
     * 500 case of onActivityResult once that activity returns, so the fragment must still have a
     * view at that point.
     */
    private void clearCachedMovetoBack(View view) {
        Intent intent = new Intent(getContext(), RefreshActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, 500);

    }

    private void completeInspectionChecklist() {
        constructData();
    }

    /**
     * Builds one JSON record for the current asset, wrapped in a one-element array, and then
     * either saves it or queues it. Each answer is converted according to its type, and the timing
     * and location are added. If the parent UUID has a single asset, the record and its images are
     * written straight to the database. Otherwise the record is queued, and the fragment advances
     * to the next asset.
     */
    private void constructData() {
        JSONArray multrecord = new JSONArray();
        JSONObject record = new JSONObject();
        JSONArray dataobj = new JSONArray();
        JSONArray recordobj = new JSONArray();
        // Stored in the field so that the later scheduler response can decide whether to call the
        // alarm service.
        isAbnormal = checkIsAbnormalChecklist();

        try {
            record.put("hx_checklist_date", strHXInspectionDate);
            record.put("type_category", strTypeCategory.toLowerCase());
            record.put("employee_id", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
            record.put("scheduler_type", "Inspection Checklist");
            record.put("check_list_id", MainCheckListIds);
            record.put("is_abnormal", isAbnormal);
            ArrayList<CheckListModel> smartLoggerModels = mAdapter.getSelected();

            for (int i = 0; i < smartLoggerModels.size(); i++) {
                JSONObject checkListOBJ = new JSONObject();

                // The switch is case-sensitive. An answer type not listed here throws
                // IllegalStateException, which the JSONException handler below does not catch.
                switch (smartLoggerModels.get(i).getStrCheckListQuestionAnswerType()) {

                    case "boolean":
                        boolean rdAnswer;
                        // Normalises booleans. "YES" becomes "yes" and true, while any other text,
                        // including blank, becomes "no" and false.
                        if (smartLoggerModels.get(i).getStrAnswer().equalsIgnoreCase("yes")) {
                            smartLoggerModels.get(i).setStrAnswer("yes");
                            rdAnswer = true;
                        } else {
                            smartLoggerModels.get(i).setStrAnswer("no");
                            rdAnswer = false;
                        }
                        JSONObject ans = new JSONObject();
                        ans.put("answer_common", rdAnswer);
                        checkListOBJ.put("answer_common", rdAnswer);
                        ans.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        break;
                    case "number":
                        // A blank numeric answer is sent as 0.0. Otherwise the string is parsed as
                        // a double, so "12.5" becomes 12.5.
                        double smartLoggerAnswer = 0.0;
                        if (!smartLoggerModels.get(i).getStrAnswer().equalsIgnoreCase("")) {
                            smartLoggerAnswer = Double.parseDouble(smartLoggerModels.get(i).getStrAnswer());
                        }
                        JSONObject anser = new JSONObject();
                        anser.put("answer_common", smartLoggerAnswer);
                        checkListOBJ.put("answer_common", smartLoggerAnswer);
                        smartLoggerModels.get(i).setStrAnswer(smartLoggerModels.get(i).getStrAnswer());
                        anser.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());

                        break;
                    case "text":
                        JSONObject anserText = new JSONObject();
                        anserText.put("answer_common", smartLoggerModels.get(i).getStrAnswer());
                        checkListOBJ.put("answer_common", smartLoggerModels.get(i).getStrAnswer());
                        smartLoggerModels.get(i).setStrAnswer(smartLoggerModels.get(i).getStrAnswer());
                        anserText.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());

                        break;
                    case "date":
                        JSONObject date = new JSONObject();
                        // The date answer is reformatted by Utils.parseDateFormate before it is
                        // sent.
                        date.put("answer_common", Utils.parseDateFormate(smartLoggerModels.get(i).getStrAnswer()));
                        checkListOBJ.put("answer_common", Utils.parseDateFormate(smartLoggerModels.get(i).getStrAnswer()));
                        smartLoggerModels.get(i).setStrAnswer(smartLoggerModels.get(i).getStrAnswer());
                        date.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        break;
                    case "suggestion":
                        JSONObject suggestion = new JSONObject();
                        suggestion.put("answer_common", smartLoggerModels.get(i).getStrAnswer());
                        checkListOBJ.put("answer_common", smartLoggerModels.get(i).getStrAnswer());
                        smartLoggerModels.get(i).setStrAnswer(smartLoggerModels.get(i).getStrAnswer());
                        suggestion.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        break;
                    case "smart_logger":
                        // Same rule as "number": a blank answer becomes 0.0, and anything else is
                        // parsed as a double.
                        double smartloggerAns = 0.0;
                        if (!smartLoggerModels.get(i).getStrAnswer().equalsIgnoreCase("")) {
                            smartloggerAns = Double.parseDouble(smartLoggerModels.get(i).getStrAnswer());
                        }
                        JSONObject ansSmartLogger = new JSONObject();
                        ansSmartLogger.put("answer_common", smartloggerAns);
                        checkListOBJ.put("answer_common", smartloggerAns);
                        smartLoggerModels.get(i).setStrAnswer(smartLoggerModels.get(i).getStrAnswer());
                        ansSmartLogger.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        break;
                    case "multiple_choice":
                        JSONObject anserchoice = new JSONObject();
                        anserchoice.put("answer_common", smartLoggerModels.get(i).getStrAnswer());
                        checkListOBJ.put("answer_common", smartLoggerModels.get(i).getStrAnswer());
                        smartLoggerModels.get(i).setStrAnswer(smartLoggerModels.get(i).getStrAnswer());
                        anserchoice.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        checkListOBJ.put("is_abnormal", smartLoggerModels.get(i).isAbnormal());
                        break;
                    default:
                        throw new IllegalStateException("Unexpected value: " + smartLoggerModels.get(i).getStrCheckListQuestionAnswerType());
                }
                // Fields shared by every answer type. They identify the question, its checklist,
                // its group header, its suggestions and its reading.
                checkListOBJ.put("mro_activity_id", smartLoggerModels.get(i).getCheckListQuestionId());
                checkListOBJ.put("check_list_id", MainCheckListIds);
                checkListOBJ.put("answer_type", smartLoggerModels.get(i).getStrCheckListQuestionAnswerType());
                checkListOBJ.put("checklist_question", smartLoggerModels.get(i).getStrCheckListQuestion());
                checkListOBJ.put("checklist_question_header", smartLoggerModels.get(i).getStrHeaderGroup());
                checkListOBJ.put("value_suggested_ids", smartLoggerModels.get(i).getStrSuggestion());
                checkListOBJ.put("reading_id", smartLoggerModels.get(i).getReadingId());
                dataobj.put(checkListOBJ);
            }
            // The end time is taken now in UTC. The start time was recorded when the location fix
            // arrived in onViewCreated, so the duration covers everything since then.
            String strEndDate = Utils.GetLocalDatetoUTC();
            JSONObject items2 = new JSONObject();
            items2.put("start_date", strStartDate);
            items2.put("end_date", strEndDate);
            items2.put("latitude", strLatitude);
            items2.put("longitude", strLongitude);
            // One timesheet entry with the start, the end and the captured coordinates.
            recordobj.put(items2);
            record.put("checklist_json_data", dataobj);
            record.put("mro_timesheet_ids", recordobj);
            record.put("equipment_id", AssetId);
            // The equipment id goes to equipment_id and the space id goes to asset_id.
            record.put("asset_id", LocationId);
            record.put("date_start_execution", strStartDate);
            record.put("date_execution", strEndDate);
            // The same value is sent as both actual_duration and worked_hours.
            double dt = ValidationUtils.calculateWorkTimeDiff(strEndDate, strStartDate);

            record.put("actual_duration", dt);
            record.put("worked_hours", dt);
            multrecord.put(record);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Single-asset path. The record is saved under a new random UUID, the order status is
        // updated, and each image is copied into an upload row keyed by the asset's UUID. The
        // dialog's OK button then exits.
        if (helper.getCountofUUIDData(strUUID) == 1) {
            String uuid_data = UUID.randomUUID().toString();
            helper.insertCapturedPPMList(model.getScheduledId(), uuid_data, multrecord.toString(), strUUID, model.getStrUUID(), ScheduledId, isAbnormal, strHXInspectionDate);
            helper.updateWOOrderStatus(ScheduledId, strUUID, strHXInspectionDate);
            for (int i = 0; i < uploadImageList.size(); i++) {
                String stringUID = UUID.randomUUID().toString();
                UploadModel image_model = new UploadModel(model.getStrUUID(), 0, uploadImageList.get(i).getStrFilename(), uploadImageList.get(i).getStrDataFilename()
                        , uploadImageList.get(i).getStrData(), uploadImageList.get(i).getStrPath(), false, "image", stringUID);
                helper.insertUploadData(image_model);

            }
            showAlertDialog(mContext, "Inspection Checklist", "Inspection completed successfully.", 1);
        } else {
            // Multi-asset path. The record and this asset's image list are queued, the phase is
            // reset to "Start", and the checklist and bottom bar are hidden while the next asset
            // loads.
            String uuid = UUID.randomUUID().toString();
            inspectionSaveModels.add(new InspectionSaveModel(model.getScheduledId(), uuid, multrecord.toString(), strUUID, model.getStrUUID(), ScheduledId, isAbnormal, strHXInspectionDate, uploadImageList));
            strCurrentStatus = "Start";
            recyclerView.setVisibility(View.GONE);
            layoutBottomContent.setVisibility(View.GONE);
            IteratePosition++;
            layoutProgress.setVisibility(View.VISIBLE);
            // Progress after the increment. Example: finishing the first of 4 assets gives 1*100/4
            // = 25% and "1/4".
            int per = IteratePosition * 100 / helper.getCountofUUIDData(strUUID);
            progressInspection.setProgress(per);
            txtInspectionPer.setText(per + "%");
            txtInspectionCount.setText(IteratePosition + "/" + helper.getCountofUUIDData(strUUID));

            moveToNextCheckList();
        }

    }


    /**
     * Builds one reading record for each smart-logger answer, stamped with the current UTC time.
     * The record is keyed by equipment_id when the category is "Equipment" and by space_id
     * otherwise. An exception in one record is printed, and that record is left out of the array.
     */
    private JSONArray constructSmartLoggerData() {
        JSONArray dataobj = new JSONArray();
        ArrayList<CheckListModel> smartLoggerModels = mAdapter.getSmartLoggerData();

        for (int i = 0; i < smartLoggerModels.size(); i++) {
            JSONObject record = new JSONObject();
            try {
                String strDate = Utils.GetLocalDatetoUTC();
                record.put("date", strDate);
                if (strTypeCategory.equalsIgnoreCase("Equipment")) {
                    record.put("equipment_id", AssetId);
                } else {
                    record.put("space_id", LocationId);
                }
                record.put("reading_id", smartLoggerModels.get(i).getReadingId());
                record.put("value", smartLoggerModels.get(i).getStrAnswer());
                record.put("answer", "");
                dataobj.put(record);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return dataobj;
    }

    /**
     * Binds the views and sets up the click handlers. It resets IteratePosition to 0 before the
     * first asset is loaded, so it must run before moveToNextCheckList. It needs helper and
     * strUUID, which onCreateView sets up.
     */
    @SuppressLint("SetTextI18n")
    private void initView(View view) {

        txtEquipmentName = (TextView) view.findViewById(R.id.txt_inspection_asset_name);
        txtEquipmentSeq = (TextView) view.findViewById(R.id.txt_inspection_equipment_seq);
        txtEquipmentSeq.setSelected(true);
        txtCategory = (TextView) view.findViewById(R.id.category_title_txt);
        txtLocation = (TextView) view.findViewById(R.id.location_txt);
        txtSchedulerName = (TextView) view.findViewById(R.id.txt_scheduler_name);
        txtChecklistName = (TextView) view.findViewById(R.id.txt_checklist_name);
        progressBar = (ProgressBar) view.findViewById(R.id.bar_value);
        txtCurrentInspectionName = (TextView) view.findViewById(R.id.txt_current_inspection_name);
        txtNextInspectionName = (TextView) view.findViewById(R.id.txt_next_inspection_name);
        txtNextInspectionFinish = (TextView) view.findViewById(R.id.txt_next_inspection_finish);
        txtInspectionStatus = (TextView) view.findViewById(R.id.txt_inspection_status);
        imgInspecitonComplete = (ImageView) view.findViewById(R.id.img_inspection_complete);
        img_info = (TextView) view.findViewById(R.id.img_info);
        txtNoCheckList = (TextView) view.findViewById(R.id.txt_no_checklist);
        recyclerView = (RecyclerView) view.findViewById(R.id.inspection_checklist);
        layoutFinish = (LinearLayout) view.findViewById(R.id.layout_finish);
        layoutFinish.setOnClickListener(this);
        btnNextInspection = (LinearLayout) view.findViewById(R.id.btn_next_inspection);
        btnNextInspection.setOnClickListener(this);
        layoutProgress = (LinearLayout) view.findViewById(R.id.layout_progress);
        txtInspectionPer = (TextView) view.findViewById(R.id.txt_inspection_progress);
        txtInspectionCount = (TextView) view.findViewById(R.id.txt_inspection_count);
        progressInspection = (ProgressBar) view.findViewById(R.id.progress_inspection);
        progressInspection.setProgress(0);
        IteratePosition = 0;
        layoutBottomContent = (RelativeLayout) view.findViewById(R.id.bottom_content);
        ImageView imageBackButton = view.findViewById(R.id.img_inspection_details_back);
        imageBackButton.setOnClickListener(this);
        TextView txtGeneralInfo = view.findViewById(R.id.txt_order_general_info);
        generalInfoLinearLayout = view.findViewById(R.id.general_info_layout);
        generalTitleRelativeLayout = view.findViewById(R.id.general_info_title);
        // Toggles the general-info section and swaps the arrow icon to match the new state.
        generalTitleRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (generalInfoShow) {
                    generalInfoLinearLayout.setVisibility(View.GONE);
                    generalInfoShow = false;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_arrowor_rigth), null);
                } else {
                    generalInfoLinearLayout.setVisibility(View.VISIBLE);
                    generalInfoShow = true;
                    txtGeneralInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(mContext, R.drawable.ic_baseline_arrow_drop_down_24), null);
                }
            }
        });
        count = helper.getCountofUUIDData(strUUID);
        // The progress header and the asset counter appear only for multi-asset runs. At start the
        // percent is 0 and the count shows "1/N", which is one-based, while the percent counts
        // finished assets.
        if (count > 1) {
            layoutProgress.setVisibility(View.VISIBLE);
            int per = IteratePosition * 100 / helper.getCountofUUIDData(strUUID);
            progressInspection.setProgress(per);
            txtInspectionPer.setText(per + "%");
            txtInspectionCount.setText((IteratePosition + 1) + "/" + helper.getCountofUUIDData(strUUID));
            img_info.setVisibility(View.VISIBLE);
            img_info.setText(String.valueOf(count));
            // Tapping the counter opens a dialog listing every asset in the group, with the
            // current position passed to the adapter.
            img_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGroupListDialog(model.getStrScheduledName() + " (" + model.getStrEquipmentSpaceName() + ")", "", false);
                }
            });

        }
        txtTimer = view.findViewById(R.id.txt_timer);
        txtSingleInspectionCompletedLabel = view.findViewById(R.id.layout_txt_single_inspection_completion_label);
        crdTrackingDetails = view.findViewById(R.id.layout_tracking_details);
        txtMinimumDuration = view.findViewById(R.id.txt_minimum_duration);

        // Starts the first asset. Every later asset is started from constructData.
        moveToNextCheckList();


    }

    /**
     * A QR start or an NFC start both go through BarcodeActivity.
     */
    private boolean isScanNFCAvailableForStart() {
        if (model.isQRStart() || model.isNFCStart()) {
            return  true;
        }
        return  false;
    }

    /**
     * Shows the spinner, then loads the questions 5 ms later through a main-thread Handler, so the
     * spinner can be drawn before the database queries run.
     */
    private void loadQuestionDetails() {

        progressBar.setVisibility(View.VISIBLE);
        requireActivity().runOnUiThread(new Runnable() {

            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getQuestionsFromScheduler();
                    }
                }, 5L);
            }
        });
    }

    /**
     * Loads the asset at IteratePosition and starts its start gate, or writes all queued records
     * once every asset is done. The previous timer is cancelled and the per-asset image lists are
     * cleared first, so nothing carries over between assets. An empty asset list leaves the screen
     * unchanged.
     */
    @SuppressLint("SetTextI18n")
    private void moveToNextCheckList() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        uploadImageList = new ArrayList<>();
        startimagepath = new ArrayList<>();
        endimagepath = new ArrayList<>();
        ArrayList<InspectionListModel> models = helper.getInspectionDetails("", true, strUUID, ScheduledId);
        if (models.size() > 0) {

            if (IteratePosition < models.size()) {
                model = models.get(IteratePosition);
                start_camera = model.isPhotoStart();
                end_camera = model.isPhotoEnd();
                multiple_image_status = model.getMultiple_image_status();
                multiple_image_count = model.getMultiple_image_count();
                txtEquipmentName.setText(model.getStrChecklistName());
                txtEquipmentSeq.setText(model.getStrEquipmentSpaceName() + " (" + model.getStrQrCode() + ")");
                txtLocation.setText(model.getStrEquipmentSpaceName());
                txtSchedulerName.setText(model.getStrScheduledName());
                txtChecklistName.setText(model.getStrChecklistName());
                strCommencesOn = model.getStrCommencesOn();
                strCommencesOn = Utils.convertInspectionCommencesOn(strCommencesOn);
                txtCurrentInspectionName.setText(model.getStrEquipmentSpaceName() + " (" + model.getStrQrCode() + ")");
                MainCheckListIds = model.getChecklistId();
                isEnableTracking = model.isEnableTracking();
                // The tracking durations are read only when tracking is enabled. Otherwise
                // duration and the Min/Max fields keep their earlier values.
                if (isEnableTracking) {
                    MinDuration = ValidationUtils.stringToTimeFormatMinMax(ValidationUtils.convertDecimalToTimeFormatMinMax(model.getStrMinDuration()));
                    txtMinimumDuration.setText("" + ValidationUtils.convertDecimalToTimeFormatMinMax(model.getStrMinDuration()));
                    MaxDuration = ValidationUtils.stringToTimeFormatMinMax(ValidationUtils.convertDecimalToTimeFormatMinMax(model.getStrMaxDuration()));
                    duration = ValidationUtils.convertDecimalToMilliSecondsMin(model.getStrMinDuration());
                }

                // The middle part of the asset's QR code decides the category. "e" means
                // equipment, any other non-empty value means a space ("asset" in the payload), and
                // an empty result shows "-".
                String qrcode = splitQRCode(model.getStrQrCode());
                if (!qrcode.equalsIgnoreCase("")) {
                    if (qrcode.equalsIgnoreCase("e")) {
                        txtCategory.setText("Equipment");
                        strTypeCategory = "Equipment";
                    } else {
                        txtCategory.setText("Space");
                        strTypeCategory = "asset";
                    }

                } else {
                    txtCategory.setText("-");
                }
                AssetId = model.getEquipmentId();
                LocationId = model.getSpaceId();
                isEnforce = model.isEnforceTime();

                InspectionScheduledId = model.getScheduledId();

                // Order of the start gate: the scan comes first, and after a valid scan the 100
                // handler asks for the start photo if one is needed. Without a scan, the photo is
                // requested. Without either, the questions load at once.
                if (isScanNFCAvailableForStart()) {
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    intent.putExtra("QRCode", model.getStrQrCode());
                    intent.putExtra("title", "Please scan the Asset to start the Inspection");
                    startActivityForResult(intent, 100);
                } else if (model.isPhotoStart()) {
                    showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the Asset to start inspection.", 1);
                } else {
                    loadQuestionDetails();
                }
            } else {
                // Runs after the last asset. Each queued record is written, its order status is
                // updated, and its images are copied into upload rows keyed by that asset's own
                // UUID. The success dialog then exits.
                for (int i = 0; i < inspectionSaveModels.size(); i++) {
                    InspectionSaveModel inspectionSaveModel = inspectionSaveModels.get(i);
                    helper.insertCapturedPPMList(inspectionSaveModel.getScheduledId(), inspectionSaveModel.getStrUUID(), inspectionSaveModel.getStrValues(), inspectionSaveModel.getStrParentScheduledUUID(), inspectionSaveModel.getStrScheduledUUID(), inspectionSaveModel.getParentScheduledId(), inspectionSaveModel.isAbnormal(), inspectionSaveModel.getStrHXInspectionDate());
                    helper.updateWOOrderStatus(ScheduledId, inspectionSaveModel.getStrScheduledUUID(), strHXInspectionDate);
                    for (int j = 0; j < inspectionSaveModel.getUploadModelArrayList().size(); j++) {

                        String uuid = UUID.randomUUID().toString();
                        UploadModel whmModel = new UploadModel(inspectionSaveModel.getStrScheduledUUID(), 0, inspectionSaveModel.getUploadModelArrayList().get(j).getStrFilename(), inspectionSaveModel.getUploadModelArrayList().get(j).getStrDataFilename()
                                , inspectionSaveModel.getUploadModelArrayList().get(j).getStrData(), inspectionSaveModel.getUploadModelArrayList().get(j).getStrPath(), false, "image", uuid);
                        helper.insertUploadData(whmModel);

                    }
                }

                showAlertDialog(mContext, "Inspection Checklist", "Inspection completed successfully.", 1);
            }
        }
    }

    /**
     * Passes the phase and the per-asset image settings to the camera. The result returns under
     * CAMERA_IMAGE_REQUEST_CODE.
     */
    private void openCameraToImage() {
        Intent intent = new Intent(mContext, MCameraActivity.class);
        intent.putExtra("navigation", strCurrentStatus);
        intent.putExtra("Multipleimages_Id", duplicate_uuid);
        intent.putExtra("multiple_image_status", multiple_image_status);
        intent.putExtra("multiple_image_count", multiple_image_count);
        intent.putExtra("start_camera", start_camera);
        intent.putExtra("end_camera", end_camera);
        startActivityForResult(intent, CAMERA_IMAGE_REQUEST_CODE);
    }


    /**
     * Counts down the minimum duration with one tick per second and shows the remaining time as
     * hh:mm:ss. Example: 5,400,000 ms shows 01:30:00, then 01:29:59. The hour is taken modulo 24.
     * When the countdown ends, the tracking card is hidden and the bottom buttons are
     * recalculated, which reveals the finish or next button.
     */
    private void runTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(duration, 1000) {
            public void onTick(long millisUntilFinished) {
                NumberFormat f = new DecimalFormat("00");
                long hour = (millisUntilFinished / 3600000) % 24;
                long min = (millisUntilFinished / 60000) % 60;
                long sec = (millisUntilFinished / 1000) % 60;
                txtTimer.setText(f.format(hour) + ":" + f.format(min) + ":" + f.format(sec));
                strRunningTimer = "time_running";

            }

            public void onFinish() {
                txtTimer.setText("00:00:00");
                strRunningTimer = "time_reached";
                crdTrackingDetails.setVisibility(View.GONE);
                SetBottomCompletedInspection(strUUID);
            }

        }.start();
    }

    /**
     * Lists all assets under the UUID and passes IteratePosition to the adapter. The title and
     * count come from the strName and strCountExcludes fields, with null shown as empty text.
     */
    private void showGroupListDialog(String strName, String strCount, boolean isGroupList) {
        ArrayList<InspectionListModel> models = helper.getInspectionDetails("", true, strUUID, ScheduledId);

        Dialog alertDialog = new Dialog(mContext);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.inspection_group_dialog);
        Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alertDialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(params);
        RecyclerView groupRecyclerView = (RecyclerView) alertDialog.findViewById(R.id.rv_group_inspections);
        ImageView imageCancel = (ImageView) alertDialog.findViewById(R.id.img_close);
        TextView txtName = (TextView) alertDialog.findViewById(R.id.txt_name);
        TextView txtCount = (TextView) alertDialog.findViewById(R.id.txt_number_of_items);
        txtName.setText(this.strName != null ? this.strName : "");
        txtCount.setText(this.strCountExcludes != null ? this.strCountExcludes : "");
        InspectionGroupListAdapter adapter = new InspectionGroupListAdapter(models, getContext(), IteratePosition);
        groupRecyclerView.setHasFixedSize(true);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        groupRecyclerView.setItemAnimator(new DefaultItemAnimator());
        groupRecyclerView.setAdapter(adapter);

        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();


    }

    /**
     * Returns the second dash-separated part of the code, or "" when there is no dash. Example:
     * "AB-e-7" gives "e" and "AB" gives "".
     */
    private String splitQRCode(String strName) {
        String[] str = strName.split("-");
        String strVal = "";
        if (str.length > 1) {
            if (str.length != 0) {
                strVal = str[1];
            }
        }
        return strVal;
    }

    /**
     * Uploads images one at a time. Each successful response increments ImageUploadCount and calls
     * this method again, which stops once the index reaches the list size. A failed upload does
     * not advance the index, so the chain stops there.
     */
    private void uploadImages() {
        if (ImageUploadCount < uploadImageList.size()) {
            callImageUploadService();
        }

    }

    /**
     * Sends the image at ImageUploadCount as an attachment to the created work order. CreatedWOId
     * must already be set, which onInspectionSchedulerdResponse does before it starts the chain.
     */
    public void callImageUploadService() {

        JSONObject dataobj = new JSONObject();
        try {
            dataobj.put("display_name", uploadImageList.get(ImageUploadCount).getStrFilename());
            dataobj.put("name", uploadImageList.get(ImageUploadCount).getStrFilename());
            dataobj.put("type", "binary");
            dataobj.put("datas_fname", uploadImageList.get(ImageUploadCount).getStrFilename());
            dataobj.put("res_model", "mro.order");
            dataobj.put("res_id", CreatedWOId);
            dataobj.put("mimetype", "image/png");
            dataobj.put("datas", uploadImageList.get(ImageUploadCount).getStrData());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        final String requestBody = dataobj.toString();

        StringRequest stringRequests = new StringRequest(Request.Method.POST,
                WebserviceEndpoints.CREATE_ATTACHMENT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ImageUploadCount++;
                uploadImages();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On failure, the error details and the request body are appended to a diagnostics
                // file and also kept in Utils.strErrorMsgData.
                StringBuilder errorMsgDetail = new StringBuilder();
                errorMsgDetail.append(CommonHelper.logVolleyError(error, "Error","\n"));
                errorMsgDetail.append(Utils.getCurrentDateTime());
                errorMsgDetail.append("\n").append("==> Manual Error ==>").append(error.toString());
                errorMsgDetail.append("\n").append("model ir.attachment")
                        .append("\n").append("values ");
                String errorMsgBuild = errorMsgDetail.toString() + requestBody + "\n";
                Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", errorMsgBuild, mContext);
                Utils.strErrorMsgData = errorMsgBuild;
            }
        }) {
            // The JSON body is sent as a form parameter named "values", next to the target model
            // name.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("model", "ir.attachment");
                params.put("values", requestBody);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return APIHeaderData.constructHeaderData();
            }
        };
        // Timeout of 30 seconds. With a retry count of -1, the request gets no retry after its
        // first failure.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequests.setRetryPolicy(policy);
        // add the request object to the queue to be executed
        AppController.getInstance().addToRequestQueue(stringRequests);

    }

    /**
     * Builds the checklist rows for MainCheckListIds, group by group, with a header row followed
     * by that group's questions. If the only group is "Others", its header is left blank. Example:
     * ["Others"] gives a "" header, while ["A", "Others"] keeps both names. A non-empty list is
     * shown, and the countdown starts if tracking is enabled.
     */
    public void getQuestionsFromScheduler() {
        checkList = new ArrayList<>();

        List<String> strHeader = helper.getAllGroupsForInspection(MainCheckListIds);
        for (int i = 0; i < strHeader.size(); i++) {
            String strHeaderName = strHeader.get(i);
            if (strHeader.size() == 1) {
                if (strHeaderName.equalsIgnoreCase("Others")) {
                    checkList.add(new GroupCheckList(""));
                } else {
                    checkList.add(new GroupCheckList(strHeaderName));
                }
            } else {
                checkList.add(new GroupCheckList(strHeaderName));
            }
            ArrayList<CheckListModel> checkListModelsData = helper.getCheckListScheduled(MainCheckListIds, strHeaderName);
            checkList.addAll(checkListModelsData);
        }

        if (checkList.size() > 0) {
            txtNoCheckList.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            LoadDataForeLayout();
            if (isEnableTracking) {
                txtTimer.setVisibility(View.VISIBLE);
                running = true;
                runTimer();
            } else {
                txtTimer.setVisibility(View.GONE);
            }
        } else {
            txtNoCheckList.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            txtTimer.setVisibility(View.GONE);
        }


    }

    /**
     * Routes the results for the start scan (100), the camera, the end scan (101) and the return
     * from RefreshActivity (500).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Start scan. The scanned value is resolved through the database and compared,
            // ignoring case, with the asset's QR code. On a match, the questions load, or the
            // start photo is requested first. On a mismatch, a rescan dialog reuses request 100. A
            // cancelled scan exits the inspection.
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    String strQrCode = null;
                    strQrCode = data.getStringExtra("barcode");
                    Objects.requireNonNull(strQrCode);
                    String id = helper.validateCustomerRefForInspectionChecklist(strQrCode);
                    if (model.getStrQrCode().equalsIgnoreCase(id)) {
                        if (!model.isPhotoStart()) {
                            loadQuestionDetails();
                        } else {
                            showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the asset to confirm start an inspection.", 1);
                        }
                    } else {
                        showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title), "Invalid QR Code.", 2, 100);
                    }
                } else {
                    clearCachedMovetoBack(view);
                }
                break;
            case CAMERA_IMAGE_REQUEST_CODE:
                try {
                    // The camera returns a list of file paths. Each path becomes a content Uri and
                    // is added to the start or end list, depending on the current phase.
                    if (data != null && data.hasExtra("path")) {
                        image_list = (ArrayList<String>) data.getSerializableExtra("path");
                        if (strCurrentStatus.equalsIgnoreCase("Start")) {
                            if (image_list != null && image_list.size() > 0) {
                                for (int i = 0; i < image_list.size(); i++) {
                                    mCapturedFile = new File(image_list.get(i));
                                    mCaputredFileUri = FileProvider.getUriForFile(mContext,
                                            "com.hsensefm.live",
                                            mCapturedFile);
                                    inspectionimageModel = new ImageModel(mCapturedFile.toString(),
                                            mCaputredFileUri, strCurrentStatus, true);
                                    startimagepath.add(inspectionimageModel);
                                }
                            }
                        } else if (strCurrentStatus.equalsIgnoreCase("end")) {
                            if (image_list != null && image_list.size() > 0) {
                                for (int i = 0; i < image_list.size(); i++) {
                                    mCapturedFile = new File(image_list.get(i));
                                    mCaputredFileUri = FileProvider.getUriForFile(mContext,
                                            "com.hsensefm.live",
                                            mCapturedFile);
                                    inspectionimageModel = new ImageModel(mCapturedFile.toString(),
                                            mCaputredFileUri, strCurrentStatus, true);
                                    endimagepath.add(inspectionimageModel);
                                }
                            }

                        }
                        String strFileName = mCapturedFile.getName();
                        // Each start image becomes an upload row named "Start_" followed by the
                        // space, the checklist and a timestamp. Then the phase switches to "end"
                        // and the questions load.
                        if (strCurrentStatus.equalsIgnoreCase("Start")) {
                            for (int i = 0; i < startimagepath.size(); i++) {
                                String uuid = UUID.randomUUID().toString();
                                DateFormat simple = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                                String result = simple.format(new Date());
                                String strName = "Start_" + model.getStrEquipmentSpaceName() + "_" + model.getStrChecklistName() + "_" + result;
                                imageModel = new UploadModel(uuid, MainCheckListIds, strName, result, "", startimagepath.get(i).getStrImagePath(), false, "image", strCurrentStatus);
                                uploadImageList.add(imageModel);

                            }
                            strCurrentStatus = "end";

                            loadQuestionDetails();
                        } else if (strCurrentStatus.equalsIgnoreCase("end")) {
                            for (int i = 0; i < endimagepath.size(); i++) {
                                String uuid = UUID.randomUUID().toString();
                                DateFormat simple = new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US);
                                String result = simple.format(new Date());
                                String strName = "Finish_" + model.getStrEquipmentSpaceName() + "_" + model.getStrChecklistName() + "_" + result;
                                imageModel = new UploadModel(uuid, MainCheckListIds, strName, result, "", endimagepath.get(i).getStrImagePath(), false, "image", strCurrentStatus);
                                uploadImageList.add(imageModel);

                            }
                            completeInspectionChecklist();
                        }
                    } else if (data != null && data.hasExtra("navigation")) {
                        String navigationType = data.getStringExtra("navigation").toString();
                        if (navigationType.equalsIgnoreCase("Start")) {
                            progressBar.setVisibility(View.GONE);
                            showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the Asset to start inspection.", 1);

                        } else if (navigationType.equalsIgnoreCase("end")) {
                        }

                    } else {
                        strCurrentStatus = "start";
                        clearCachedMovetoBack(getView());
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // End scan. A non-blank barcode that resolves to the asset's QR code leads to the end
            // photo, or completes the asset at once. A blank or mismatched barcode shows a rescan
            // dialog that reuses request 101. A cancelled scan only shows a toast.
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.getStringExtra("barcode") != null && !data.getStringExtra("barcode").equalsIgnoreCase("")) {
                        String strQrCode = data.getStringExtra("barcode");
                        Objects.requireNonNull(strQrCode);
                        String valid_uuid = helper.validateCustomerRefForInspectionChecklist(strQrCode);

                        if (model.getStrQrCode().equalsIgnoreCase(valid_uuid)) {
                            if (model.isPhotoEnd()) {
                                strCurrentStatus = "end";
                                showCameraAlert(mContext, mContext.getResources().getString(R.string.str_order_take_picture), "Please take a picture of the asset to complete the inspection.", 1);
                            } else {
                                completeInspectionChecklist();
                            }
                            break;
                        }
                    }
                    showBarcodeAlert(mContext, mContext.getResources().getString(R.string.txt_report_qr_code_validation_title), "Invalid QR Code.", 2, 101);
                } else {
                    Toast.makeText(mContext, "Invalid QR Code.", Toast.LENGTH_LONG).show();
                }
                break;
            // Runs after RefreshActivity returns, whatever its result code. The status screen
            // receives the team id, status and name, while the plain list receives only the asset
            // sequence. If the view is already gone, nothing is navigated.
            case 500:
                if (isStatusScreen) {
                    Bundle bundle = new Bundle();
                    bundle.putString("asset_seq", strQrCode);
                    bundle.putInt("team_id", MaintenanceTeamId);
                    bundle.putString("status", strTeamStatus);
                    bundle.putString("team_name", getArguments().getString("team_name"));
                    if (getView() == null) {
                        return;
                    }
                    NavController navController = Navigation.findNavController(getView());
                    navController.navigate(R.id.action_fragment_inspection_checklist_details_to_fragment_dashboard_status_list, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("asset_seq", strQrCode);
                    if (getView() == null) {
                        return;
                    }
                    NavController navController = Navigation.findNavController(getView());
                    navController.navigate(R.id.action_fragment_inspection_checklist_details_to_fragment_inspection_list, bundle);

                }
                break;
        }

    }


    /**
     * Adapter callback that shows the bottom bar and recalculates which submit button applies.
     */
    @Override
    public void onClickButtonEnable() {
        layoutBottomContent.setVisibility(View.VISIBLE);
        SetBottomCompletedInspection(strUUID);
    }

    /**
     * Reads the navigation arguments, so it requires non-null arguments. The scheduled id and the
     * parent UUID are also copied into ValidationUtils statics for other classes to read. The
     * queue of saved records starts empty for each new view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inspection_checklist_details, container, false);
        mContext = getContext();
        helper = new DatabaseHelper(mContext);
        location = new CaptureCurrentLocation(mContext);
        apiCall = new InspectionChecklistFragmentAPICall(this, mContext);
        ScheduledId = getArguments().getInt("scheduled_id");
        ValidationUtils.GlobalScheduledId = ScheduledId;
        strUUID = getArguments().getString("uuid");
        strQrCode = getArguments().getString("asset_seq");
        isStatusScreen = getArguments().getBoolean("is_status_list", false);
        MaintenanceTeamId = getArguments().getInt("MaintenanceTeamId", 0);
        strTeamStatus = getArguments().getString("strStatus");
        strHXInspectionDate = getArguments().getString("hx_inspection_date");
        strName = getArguments().getString("name");
        strCountExcludes = getArguments().getString("countExcludes");

        duplicate_uuid = strUUID;
        ValidationUtils.strGloablParentScheduledUUID = strUUID;
        ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
        inspectionSaveModels = new ArrayList<>();

        return view;
    }

    @Override
    public void onCreateWOResponse(boolean isSuccess) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Cancels the countdown before the views are destroyed, so that onTick and onFinish do not
     * update destroyed views.
     */
    @Override
    public void onDestroyView() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onInspectionDashboardResponse(String response) {

    }

    /**
     * Handles the scheduler response. The order status is marked and the exit through
     * RefreshActivity starts first. Then data[0] is parsed as the created work order id and
     * stored; the alarm API is called if an answer was abnormal, and the image upload chain
     * starts.
     */
    @Override
    public void onInspectionSchedulerdResponse(String response) {
        Log.i("CREATED_WO_RESPONSE", response);
        helper.updateWOOrderStatus(ScheduledId, strUUID, strHXInspectionDate);

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mDialog != null) {
            mDialog.hide();
        }

        clearCachedMovetoBack(getView());


        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            CreatedWOId = jsonArray.optInt(0);
            helper.updateWOOrderIDStatus(strUUID, strHXInspectionDate, CreatedWOId);
            if (isAbnormal) {
                apiCall.callAlarmServiceAPI(CreatedWOId);
            }
            uploadImages();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onInspectionTeamResponse(String response) {

    }

    /**
     * Looks only at the first requested permission. If it is granted and the request code is 1,
     * the camera opens; if it is denied, a toast is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            // Permission Granted
            if (requestCode == 1) {
                openCameraToImage();
            }
        } else {
            // Permission Denied
            Toast.makeText(mContext, "Permission denied", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Makes the root view focusable so it receives hardware keys. The back key follows the same
     * rules as the back arrow in onClick. The listener returns true for every key event, so no key
     * is passed on to other handlers.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    if (helper.getCountofUUIDData(strUUID) == 1) {
                        if (isEnableTracking) {
                            showToClearCapturedInspectionData(mContext, "Confirmation", "Would you like to exit this inspection?");

                        } else {
                            clearCachedMovetoBack(v);
                        }

                        return true;
                    } else {

                        String strMsg = "You have " + (helper.getCountofUUIDData(strUUID) - IteratePosition) + " more assets to be inspected.";
                        showToClearCapturedInspectionData(mContext, "Would you like to exit this inspection?", strMsg);


                    }


                }
                return true;
            }

        });
        // Location is requested after the views are set up. Its callback records the latitude, the
        // longitude and the start time used in constructData.
        initView(view);
        location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
            @Override
            public void onLocationData(double lat, double lang) {
                // The two doubles are joined with a comma and split again. Element 0 becomes the
                // latitude and element 1 the longitude.
                strLatitude = lat + "," + lang;
                String[] value = strLatitude.split(",");
                strLatitude = value[0];
                strLongitude = value[1];
                strStartDate = Utils.GetLocalDatetoUTC();
            }
        });


    }

    /**
     * Shows a message dialog in which i == 1 hides the cancel button. OK cancels the "WIFIJOB1"
     * work tag when the device is online, then exits through RefreshActivity. Exceptions are
     * ignored, and OutOfMemoryError triggers a garbage collection request.
     */
    @SuppressLint("ResourceAsColor")
    public void showAlertDialog(Context context, String title, String message, int i) {
        try {
            Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView t1 = alertDialog.findViewById(R.id.textViewATitle);
            t1.setText(title);
            TextView t2 = alertDialog.findViewById(R.id.textViewAMessage);
            t2.setText(message);

            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(context.getResources().getString(R.string.msg_no));
            if (i == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (Utils.isOnline(context)) {
                        WorkManager.getInstance().cancelAllWorkByTag("WIFIJOB1");
                    }
                    clearCachedMovetoBack(v);


                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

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
     * Shows a rescan dialog. OK reopens the scanner with the same request code, so the result
     * returns to the same case in onActivityResult, while Cancel exits the inspection. Only
     * OutOfMemoryError is caught here.
     */
    @SuppressLint("ResourceAsColor")
    public void showBarcodeAlert(Context context, String title, String message, int i, int code) {
        try {
            Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView t1 = alertDialog.findViewById(R.id.textViewATitle);
            t1.setText(title);
            TextView t2 = alertDialog.findViewById(R.id.textViewAMessage);
            t2.setText(message);
            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            btnOk.setText(context.getResources().getString(R.string.txt_qr_rescan));
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            View btnView = alertDialog.findViewById(R.id.view);
            if (i == 1) {
                btnCancel.setVisibility(View.GONE);
                btnView.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
                btnView.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent intent = new Intent(context, BarcodeActivity.class);
                    intent.putExtra("QRCode", model.getStrQrCode());
                    intent.putExtra("title", "Please scan the Asset to start the Inspection");
                    startActivityForResult(intent, code);
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    clearCachedMovetoBack(v);


                }
            });

            alertDialog.show();
            alertDialog.setCancelable(false);


        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Asks the user to take a photo. OK goes through askForPermission, which opens the camera once
     * the camera permission is granted. The cancel button is hidden when i == 1.
     */
    @SuppressLint("ResourceAsColor")
    public void showCameraAlert(Context context, String title, String message, int i) {
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView t1 = alertDialog.findViewById(R.id.textViewATitle);
            t1.setText(title);
            TextView t2 = alertDialog.findViewById(R.id.textViewAMessage);
            t2.setText(message);

            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            if (i == 1) {
                btnCancel.setVisibility(View.GONE);
            } else {
                btnCancel.setVisibility(View.VISIBLE);
            }
            btnOk.setVisibility(View.VISIBLE);

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    askForPermission();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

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
     * Confirmation dialog for leaving the inspection. Exit goes through every asset under the
     * parent UUID. For each one it reads the log's wo_status for the inspection date, updates or
     * removes the group status based on that value, and deletes the asset's captured data, then
     * leaves. Cancel only closes the dialog.
     */
    @SuppressLint("ResourceAsColor")
    public void showToClearCapturedInspectionData(Context context, String title, String message) {
        try {
            Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog);
            Objects.requireNonNull(alertDialog.getWindow()).getDecorView().setBackgroundColor(android.R.color.transparent);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.show();
            alertDialog.getWindow().setAttributes(params);

            TextView t1 = alertDialog.findViewById(R.id.textViewATitle);
            t1.setText(title);
            TextView t2 = alertDialog.findViewById(R.id.textViewAMessage);
            t2.setText(message);

            Button btnOk = alertDialog.findViewById(R.id.buttonAOK);
            Button btnCancel = alertDialog.findViewById(R.id.button_cancel);
            btnCancel.setText(context.getResources().getString(R.string.cancel));
            btnOk.setText("Exit");
            btnOk.setAllCaps(true);
            View btnView = alertDialog.findViewById(R.id.view);
            btnCancel.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.VISIBLE);
            btnView.setVisibility(View.VISIBLE);


            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<InspectionListModel> models = helper.getInspectionDetails("", true, strUUID, ScheduledId);
                    for (int i = 0; i < (models.size()); i++) {
                        // The UUID and the date are escaped with DatabaseUtils.sqlEscapeString
                        // before they are put into the raw query.
                        String syncStatus = helper.getInspectionLogStatus("SELECT wo_status FROM tbl_inspection_checklist_logs WHERE uuid = "
                                + DatabaseUtils.sqlEscapeString(String.valueOf(models.get(i).getStrUUID())) + " AND inspection_date = "
                                + DatabaseUtils.sqlEscapeString(String.valueOf(strHXInspectionDate)));
                        // Status, UUID and the delete all use each listed row.
                        helper.updateOrRemoveGroupInspectionStatus(ScheduledId, models.get(i).getStrUUID(), strHXInspectionDate, syncStatus);
                        helper.deleteInspectionCapturedData("" + models.get(i).getScheduledId(), models.get(i).getStrUUID());

                    }
                    alertDialog.dismiss();
                    clearCachedMovetoBack(v);

                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            alertDialog.setCancelable(false);
            alertDialog.show();
        } catch (Exception e) {

        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }
}
