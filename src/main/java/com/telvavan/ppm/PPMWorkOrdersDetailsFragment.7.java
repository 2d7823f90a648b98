package com.telvavan.ppm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.telvavan.R;
import com.telvavan.dashboard.MainResponse;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.gatepass.adapter.StatusLogAdapter;
import com.telvavan.helpdesktickets.bottomsheetfragments.AttachmentDialogFragment;
import com.telvavan.login.LoginAlertDialog;
import com.telvavan.oathu.APICallBacksFragment;
import com.telvavan.oathu.RefrechTokenForFragment;
import com.telvavan.ppm.apicall.PPMScheduleFragmentAPICall;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.adapter.AfterWorkOrdersPictureAdapter;
import com.telvavan.workorders.adapter.CheckListAdapter;
import com.telvavan.workorders.adapter.ChecklistPictureAdapter;
import com.telvavan.workorders.adapter.WorkOrderMainPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSearchPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrderSelectedPartListAdapter;
import com.telvavan.workorders.adapter.WorkOrdersPictureAdapter;
import com.telvavan.workorders.apicall.APICallWorkOrderPartsFragment;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class PPMWorkOrdersDetailsFragment extends Fragment implements View.OnClickListener, CheckListAdapter.RecyclerViewImageClickListener, AttachmentDialogFragment.ItemClickListener, ChecklistPictureAdapter.RecyclerViewChecklistPictureListener, WorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, AfterWorkOrdersPictureAdapter.RecyclerViewWorkOrderPictureListener, WorkOrderSearchPartListAdapter.ItemClickListener, APICallWorkOrderPartsFragment.WorkOrderPartsResponse, RefrechTokenForFragment.TokenResponseAPI, PPMScheduleFragmentAPICall.PPMScheduleAPIResponse, StatusLogAdapter.GatepassStatusLogClickEvent, APICallBacksFragment.APICallBackResponse {
    boolean AcceptStatus = false;
    OrdersBean bean;
    int FlagStatus = 0;
    Context context;
    DatabaseHelper helper;
    LinearLayout layoutChecklists;
    LinearLayout layoutFirstMenu;
    LinearLayout layoutSecondMenu;
    RelativeLayout layoutSecondMenuPause, layoutSecondMenuRelease, layoutSecondMenuFinish;
    LinearLayout layoutThirdMenu;
    int orderUniqId;
    ImageView afterWorkOrderAddImageView;
    public ImageView addWorkOrderImageView;
    private LinearLayout layoutMissedPPMDetails;
    private TextView txtMissedPPMMsg;
    private boolean isPerformMissedPPM;
    private boolean isMissedReasonFlag;
    private boolean isOnHoldRequested;
    private ImageView imgAddPartDialog, imgEditParts;
    List<MainResponse> arrPackageData = new ArrayList();
    private Dialog mDialog;
    private APICallBacksFragment apiCallBackResponse;
    private String strReasonAccessLevel;
    private String strPPMState;
    private Button btnAcceptOrders;
    private boolean isWpRefValidate;
    String strWorkPermitRef = "";
    private WorkOrderSearchPartListAdapter adapter;
    private ArrayList<WorkOrdersSearchPartModel> arrObj;
    private ArrayList<WorkOrdersSearchPartModel> arrSelectedPartLists;
    private WorkOrderMainPartListAdapter mMainPartsAdapter;
    private WorkOrderSelectedPartListAdapter mPartsAdapter;
    private ArrayList<WorkOrdersSearchPartModel> mainPartsList;
    private RecyclerView rvMainPartsList;
    private RecyclerView rvSelectedParts;
    private RecyclerView rv_search_result;
    private int MainConfigServiceReportReasonId;
    private String MainConfigServiceReportReason;
    private boolean isServiceReportOverride;
    private int ServiceReportGracePeriod;

    /**
     * Applies only to orders whose preventive type is "pm" and that have time enforcement on. Once
     * the created date lies before the current time, every action menu is hidden and the checklist
     * is made INVISIBLE, so it keeps its layout space. Nothing here makes them visible again;
     * later visibility calls decide that.
     */
    private void checkEnforceTime() {
        if (bean.getmPreventive().equalsIgnoreCase("pm") && bean.isEnforceTime()) {
            String mdate = Utils.getCurrentInDateTime();
            Date createdDate = Utils.stringToDateFormat(bean.getmCreatedDate());
            Date currentDate = Utils.stringToDateFormat(mdate);
            // compareTo is negative when createdDate is earlier than currentDate. If both are
            // equal, to the same precision, the menus stay as they were.
            if (createdDate.compareTo(currentDate) < 0) {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.GONE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void checkPPMExternal() {
        // The work permit reference dialog blocks finishing only when all three hold: the incident
        // is "External", the WP reference sub-module is granted, and no reference has been entered
        // yet. In every other case the order is finished directly.
        if (bean.getStrIncident().equalsIgnoreCase("External") && isWpRefValidate && strWorkPermitRef.equalsIgnoreCase("")) {
            showWorkPermitRefDialog(context, true);
        } else {
            finishWorkOrders();
        }
    }

    private void constructMissedReasons() {
        String APIEndPoint = WebserviceEndpoints.ISEARCH_URL_V2;
        // The tag passed first is what routes the reply to the right handler in the API callback.
        // It must match the tag the response handler compares against.
        apiCallBackResponse.InvokeRESTAPI("PPM_MissedReason", APIEndPoint, 1, getReasonBasedonAccessLevelParams(strReasonAccessLevel));
    }

    private void constructOnHoldDetails() {
        // The loading dialog is shown before the write request is sent. It is expected to be
        // dismissed by the response handler.
        mDialog = Utils.showLoadingDialog(context, "");
        mDialog.show();
        String APIEndPoint = WebserviceEndpoints.WRITE_URL_V4;
        apiCallBackResponse.InvokeRESTAPI("PPM_On_Hold_Update", APIEndPoint, 2, writePPMOnHoldDeatils());
    }

    private void constructOnHoldReasons() {
        String APIEndPoint = WebserviceEndpoints.ISEARCH_URL_V2;
        apiCallBackResponse.InvokeRESTAPI("on_hold_reasons", APIEndPoint, 1, getOnHoldReasonBasedonAccessLevelParams(strReasonAccessLevel));
    }

    /**
     * Returns null when the app has no external cache directory. Every call points to the same
     * "profile.png", so each capture overwrites the previous file.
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
     * True if any of the eight QR or NFC "done" scan options is enabled, across the preventive,
     * corrective, SLA and incident variants.
     */
    private boolean isScanNFCAvailableForDone() {
        return bean.isQRCodeDone() || bean.isCorrectiveQRCodeDone() || bean.isSLAQRCodeDone() || bean.isIncidentQRCodeDone() || bean.isNFCCodeDone() || bean.isCorrectiveNFCCodeDone() || bean.isSLANFCCodeDone() || bean.isIncidentNFCCodeDone();
    }

    /**
     * Same as the check above, but for the eight "start" scan options.
     */
    private boolean isScanNFCAvailableForStart() {
        return bean.isQRCodeStart() || bean.isCorrectiveQRCodeStart() || bean.isSLAQRCodeStart() || bean.isIncidentQRCodeStart() || bean.isNFCCodeStart() || bean.isCorrectiveNFCCodeStart() || bean.isSLANFCCodeStart() || bean.isIncidentNFCCodeStart();
    }

    /**
     * Returns true only if the "52 Week PPM" module contains the "52_week_ppm_wp_reference"
     * sub-module. The local variable shadows the field of the same name, so this method never
     * updates the field. A null package list yields false. The break leaves only the inner loop,
     * which is harmless because the result can only turn true.
     */
    private boolean isWPRefValidate() {
        boolean isWpRefValidate = false;
        if (arrPackageData != null) {
            for (int k = 0; k < arrPackageData.size(); k++) {
                if (arrPackageData.get(k).getTitle().equalsIgnoreCase("52 Week PPM")) {
                    for (int l = 0; l < arrPackageData.get(k).subModulesList.size(); l++) {
                        if (arrPackageData.get(k).subModulesList.get(l).getId().equalsIgnoreCase("52_week_ppm_wp_reference")) {
                            isWpRefValidate = true;
                            break;
                        }
                    }
                }
            }
        }
        return isWpRefValidate;
    }

    /**
     * FlagStatus selects the layout: 0 shows the first menu, 1 the working menu and checklists, 2
     * the third menu, 3 the read-only checklist with no image adding. Any other value only hides
     * the accept button and the missed-PPM panel.
     */
    private void loadExistingPPMOperations() {
        btnAcceptOrders.setVisibility(View.GONE);
        layoutMissedPPMDetails.setVisibility(View.GONE);
        // The first menu appears only if the user holds the "wo_workorders_releasewo" permission
        // under the work orders module. Without it, all menus keep whatever visibility they had
        // before.
        if (FlagStatus == 0) {
            int l;
            for (l = 0; l < arrPackageData.size(); l++) {
                if (arrPackageData.get(l).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                    for (int k = 0; k < arrPackageData.get(l).subModulesList.size(); k++) {
                        if (arrPackageData.get(l).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                            layoutFirstMenu.setVisibility(View.VISIBLE);
                            layoutSecondMenu.setVisibility(View.GONE);
                            layoutThirdMenu.setVisibility(View.GONE);
                            layoutChecklists.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
        else if (FlagStatus == 1) {
            // A pending on-hold request takes precedence over the working menu. Every action is
            // hidden and the approval-pending message is shown instead.
            if (!isOnHoldRequested) {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.VISIBLE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.VISIBLE);
                // Part editing is allowed when a missed PPM may be performed, or when no missed
                // reason is required.
                if (isPerformMissedPPM || !isMissedReasonFlag) {
                    imgEditParts.setVisibility(View.VISIBLE);
                    imgAddPartDialog.setVisibility(View.VISIBLE);
                }
                else {
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }
                afterWorkOrderAddImageView.setVisibility(View.VISIBLE);
                addWorkOrderImageView.setVisibility(View.VISIBLE);
                // Each second-menu button (release, finish, pause) is only ever switched to
                // VISIBLE here, by its own permission id. A button the user lacks permission for
                // keeps the visibility set in the layout.
                for (int m = 0; m < arrPackageData.size(); m++) {
                    if (arrPackageData.get(m).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int k = 0; k < arrPackageData.get(m).subModulesList.size(); k++) {
                            if (arrPackageData.get(m).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_releasewo")) {
                                layoutSecondMenuRelease.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (arrPackageData.get(m).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int k = 0; k < arrPackageData.get(m).subModulesList.size(); k++) {
                            if (arrPackageData.get(m).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_closewo")) {
                                layoutSecondMenuFinish.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (arrPackageData.get(m).getTitle().equalsIgnoreCase(getResources().getString(R.string.work_orders))) {
                        for (int k = 0; k < arrPackageData.get(m).subModulesList.size(); k++) {
                            if (arrPackageData.get(m).subModulesList.get(k).id.equalsIgnoreCase("wo_workorders_resumewo")) {
                                layoutSecondMenuPause.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            } else {
                layoutFirstMenu.setVisibility(View.GONE);
                layoutSecondMenu.setVisibility(View.GONE);
                layoutThirdMenu.setVisibility(View.GONE);
                layoutChecklists.setVisibility(View.INVISIBLE);
                imgAddPartDialog.setVisibility(View.GONE);
                imgEditParts.setVisibility(View.GONE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                txtMissedPPMMsg.setText("On-hold approval is pending. Contact the approval authority.");
                txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_on_hold_msg));
            }
        }
        else if (FlagStatus == 2) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.VISIBLE);
            layoutChecklists.setVisibility(View.INVISIBLE);
            // States 2 and 3 reload the order details after the menus are set.
            setValuesForOrderDetails();
        }
        else if (FlagStatus == 3) {
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            afterWorkOrderAddImageView.setVisibility(View.GONE);
            addWorkOrderImageView.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.VISIBLE);

            setValuesForOrderDetails();
        }
    }

    /**
     * Binds the current mainPartsList as it stands. A null list is passed on to the adapter
     * unchanged.
     */
    private void loadMainPartsParts() {
        rvMainPartsList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mMainPartsAdapter = new WorkOrderMainPartListAdapter(context, mainPartsList);
        rvMainPartsList.setAdapter(mMainPartsAdapter);
    }

    /**
     * Each call replaces the result list and adapter, discarding earlier search results.
     */
    private void loadRecylerview() {
        arrObj = new ArrayList<>();
        rv_search_result.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        adapter = new WorkOrderSearchPartListAdapter(context, arrObj, this);
        rv_search_result.setAdapter(adapter);
    }

    /**
     * Each call starts with an empty selected-parts list, so previously selected parts are
     * dropped.
     */
    private void loadSelectedParts() {
        arrSelectedPartLists = new ArrayList<>();
        rvSelectedParts.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mPartsAdapter = new WorkOrderSelectedPartListAdapter(context, arrSelectedPartLists);
        rvSelectedParts.setAdapter(mPartsAdapter);
    }

    private void openCameraToImage() {
        Intent pictureActionIntent = new Intent(getActivity(), MCameraActivity.class);
        pictureActionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        pictureActionIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
        // Request code 205 marks this capture as a general image. 206 is used for checklist images
        // and 207 for work-order images, so the result handler can tell them apart.
        startActivityForResult(pictureActionIntent, 205);
    }

    private void openCameraToImageForCheckList() {
        Intent pictureActionIntent = new Intent(getActivity(), MCameraActivity.class);
        pictureActionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        pictureActionIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
        startActivityForResult(pictureActionIntent, 206);
    }

    private void openCameraToImageForWorkOrder() {
        Intent pictureActionIntent = new Intent(getActivity(), MCameraActivity.class);
        pictureActionIntent.putExtra("android.content.extra.SHOW_ADVANCED", true);
        pictureActionIntent.putExtra("android.content.extra.SHOW_FILESIZE", true);
        startActivityForResult(pictureActionIntent, 207);
    }

    /**
     * When GPS is off, only the alert is shown and no permission is requested. The request code
     * 200 identifies the permission result.
     */
    private void requestPermission() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean statusOfGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!statusOfGPS) {
            LoginAlertDialog.showAlertDialog(context, "Enable Device GPS", "GPS", getActivity());
        } else {
            int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
            // Runtime permission requests exist only from API 23. Below that level the permission
            // is granted at install time.
            if (Build.VERSION.SDK_INT >= 23 && permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 200);
            }
        }
    }

    /**
     * setCurrentPPMState must run first, because every branch below reads strPPMState. Calling
     * equalsIgnoreCase on a null state would throw.
     */
    private void setBottomContainer() {
        setCurrentPPMState();

        // AcceptStatus separates already-accepted orders, which get the working menus through
        // loadExistingPPMOperations, from unaccepted ones. Unaccepted orders keep all menus hidden
        // and show only the accept button or the missed-PPM panel.
        if (AcceptStatus) {
            if (strPPMState.equalsIgnoreCase("missed")) {
                btnAcceptOrders.setVisibility(View.VISIBLE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm_perform));
                // The two flags give four missed cases. Both set means a reason is required before
                // performing. Reason only means a reason can be given but the PPM cannot be
                // performed. Perform only means it proceeds as normal. Neither means the panel
                // shows without any button.
                if (isPerformMissedPPM && isMissedReasonFlag) {
                    btnAcceptOrders.setText("Provide Reason");
                    txtMissedPPMMsg.setText("This scheduled PPM has been missed. However, you can provide a reason for the missed PPM to perform it now.");
                }
                else if (!isPerformMissedPPM && isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This PPM has been missed. However, you can provide a reason for missing it.");
                    btnAcceptOrders.setText("Provide Reason");
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                }
                else if (isPerformMissedPPM && !isMissedReasonFlag) {
                    loadExistingPPMOperations();
                }
                else {
                    btnAcceptOrders.setVisibility(View.GONE);
                    layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                    txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm));
                }
            }
            else {
                loadExistingPPMOperations();
            }
        }
        else {
            btnAcceptOrders.setVisibility(View.VISIBLE);
            // A state-3 order is never offered the accept button, even when it is unaccepted.
            if (FlagStatus == 3) {
                btnAcceptOrders.setVisibility(View.GONE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
            } else if (strPPMState.equalsIgnoreCase("missed")) {
                btnAcceptOrders.setVisibility(View.VISIBLE);
                layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm_perform));
                if (isPerformMissedPPM && isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This scheduled PPM has been missed. However, you can provide a reason for the missed PPM to perform it now.");
                } else if (!isPerformMissedPPM && isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This PPM has been missed. However, you can provide a reason for missing it.");
                    btnAcceptOrders.setText("Provide Reason");
                    imgAddPartDialog.setVisibility(View.GONE);
                    imgEditParts.setVisibility(View.GONE);
                } else if (isPerformMissedPPM && !isMissedReasonFlag) {
                    txtMissedPPMMsg.setText("This PPM has been missed. You can accept it to perform it now.");
                } else {
                    btnAcceptOrders.setVisibility(View.GONE);
                    layoutMissedPPMDetails.setVisibility(View.VISIBLE);
                    txtMissedPPMMsg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_missed_ppm));
                }
            }
            layoutFirstMenu.setVisibility(View.GONE);
            layoutSecondMenu.setVisibility(View.GONE);
            layoutThirdMenu.setVisibility(View.GONE);
            layoutChecklists.setVisibility(View.INVISIBLE);
        }
        // This final check overrides any earlier branch. When a missed reason is required and
        // performing is not allowed, part editing is always hidden.
        if (!isPerformMissedPPM && isMissedReasonFlag) {
            imgAddPartDialog.setVisibility(View.GONE);
            imgEditParts.setVisibility(View.GONE);
        }
    }

    /**
     * The saved setting holds a JSON object with the keys "id", "name", "is_can_vverride" and
     * "grace_period". The key names must match the stored text exactly. An empty setting or an
     * empty object leaves the four fields unchanged. Malformed JSON is rethrown as an unchecked
     * RuntimeException.
     */
    private void setServiceReportReason() {
        try {
            String saveReason = ApplicationSettings.read(Utils.CONFIG_SERVICE_REPORT_REASON, "");
            if (!saveReason.equalsIgnoreCase("")) {
                JSONObject jsonObject = new JSONObject(saveReason);
                if (jsonObject.length() > 0) {
                    MainConfigServiceReportReasonId = jsonObject.optInt("id");
                    MainConfigServiceReportReason = jsonObject.optString("name");
                    isServiceReportOverride = jsonObject.optBoolean("is_can_vverride");
                    ServiceReportGracePeriod = jsonObject.optInt("grace_period");
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Matching ignores case. Any status outside the five listed returns an empty string.
     */
    private String setStatus(String s) {
        String title = "";
        if (s.equalsIgnoreCase("ready"))
            title = context.getResources().getString(R.string.str_ready);
        else if (s.equalsIgnoreCase("assigned"))
            title = context.getResources().getString(R.string.str_assigned);
        else if (s.equalsIgnoreCase("in_progress"))
            title = context.getResources().getString(R.string.str_inprogress);
        else if (s.equalsIgnoreCase("pause"))
            title = context.getResources().getString(R.string.str_pause);
        else if (s.equalsIgnoreCase("done"))
            title = context.getResources().getString(R.string.txt_home_done);
        return title;
    }

    /**
     * Reloads the bean from the database by id, so any unsaved field changes on the previous bean
     * are dropped.
     */
    private void setTitleValue() {
        bean = helper.getOrderDetails("" + orderUniqId);
        String value = bean.getmStatus();
        // Capitalizes only the first character, for example "IN_PROGRESS" becomes "In_progress".
        // An empty status makes substring throw StringIndexOutOfBoundsException.
        value = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
        setStatus(value);
    }

    @SuppressLint("SetTextI18n")
    private void setValuesForOrderDetails() {
        helper.getOrderDetails("" + orderUniqId);
    }

    private void showDialogForSelectOption() {
        AttachmentDialogFragment dialog = new AttachmentDialogFragment(this);
        // This cast requires the hosting context to be an AppCompatActivity. Any other context
        // throws ClassCastException.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "ActionBottomDialog");
    }
}
