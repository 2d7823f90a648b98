/*
 * Shows the work permit list screen: building the view shows a loading dialog, starts the
 * configuration request and wires the header, back, add and scan controls. The configuration
 * callback turns the first "data" element into two lists of eleven label/value pairs, one for
 * statuses and one for buttons. It stores each list as Gson JSON in ApplicationSettings, closes
 * the dialog and builds a three-tab ViewPager. A scan launches BarcodeActivity, and its result
 * opens the permit details screen. The tabs depend on tabLayout and viewPager, which only initView
 * assigns.
 */
package com.telvavan.workpermit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.telvavan.R;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.qrcodeutil.BarcodeActivity;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workpermit.adapter.WorkPermitTabAdapter;
import com.telvavan.workpermit.apicall.WorkPermitFragmentAPICall;
import com.telvavan.workpermit.model.WorkPermitStatusModel;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPermitListFragment extends Fragment implements View.OnClickListener, WorkPermitFragmentAPICall.WorkPermitFragmentAPIResponse {
    /**
     * Loading dialog created and shown in onCreateView; workPermitConfiguration closes it whether
     * or not parsing succeeded.
     */
    Dialog mDialog;
    /**
     * Request helper built with this fragment as its listener, so its results come back through
     * the interface methods below.
     */
    WorkPermitFragmentAPICall apiCall;
    private FloatingActionButton addWorkPermit;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Context mContext;
    String display_name;
    TextView txt_header_helpdesk_name;
    RelativeLayout layoutScanQR;
    /**
     * Rebuilt as a new list on every non-empty configuration response; it holds the eleven status
     * pairs in a fixed order.
     */
    private ArrayList<WorkPermitStatusModel> workPermitStatusModelsList;
    /**
     * Same eleven labels in the same order as the status list, but paired with the "_button"
     * fields of the response.
     */
    private ArrayList<WorkPermitStatusModel> workPermitButtonStatusModelsList;

    public WorkPermitListFragment() {
        // Required empty public constructor
    }

    /**
     * Adds the Requested, Closed and ALL tabs and links them to the pager in both directions.
     * Swiping a page selects the matching tab, and tapping a tab moves the pager to that position.
     */
    private void loadTabLayouts() {
        tabLayout.addTab(tabLayout.newTab().setText("Requested"));
        tabLayout.addTab(tabLayout.newTab().setText("Closed"));
        tabLayout.addTab(tabLayout.newTab().setText("ALL"));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter gets the tab count read after the three tabs are added, so here it receives
        // 3 and the pager has one page per tab.
        WorkPermitTabAdapter adapter = new WorkPermitTabAdapter(mContext, getChildFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // This listener carries page swipes back to the tab strip; the selection listener below
        // handles the opposite direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions and page indexes match one to one, so tab 2 (ALL) shows page 2.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Handles the three views that initView registers on this listener; any other id falls
        // through and nothing happens.
        switch (view.getId()) {
            case R.id.float_add_work_permit:
                // The create screen opens only when the device is online; otherwise the shared
                // internet alert is shown and navigation is skipped.
                if (Utils.isOnline(mContext))
                    androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_home_to_fragment_work_permit_creation_home, null);
                else
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
                break;

            case R.id.img_work_permit_back:
                // Guards against the fragment being detached, when getActivity returns null.
                if (getActivity() != null)
                    getActivity().onBackPressed();
                break;

            case R.id.layout_scan_qr:
                if (Utils.isOnline(mContext)) {
                    // Sets the stored CREATE_HELPDESK_PAGE value to an empty string before the
                    // scanner starts.
                    ApplicationSettings.write(Utils.CREATE_HELPDESK_PAGE, "");
                    Intent intent = new Intent(mContext, BarcodeActivity.class);
                    // Request code 100 is the value onActivityResult checks to recognise the
                    // scanner's result.
                    startActivityForResult(intent, 100);
                } else
                    SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);

                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_permit_list, container, false);
        // mContext must be set first, because the dialog, the API helper and later callbacks all
        // use it.
        mContext = getContext();
        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();
        apiCall = new WorkPermitFragmentAPICall(this, mContext);
        // The request starts before initView runs; the response handler then builds tabs on
        // tabLayout and viewPager, which initView assigns.
        apiCall.callWorkPermitConfiguration();
        initView(view);
        return view;
    }

    @Override
    public void workPermitConfiguration(String responedata) {
        // An empty response skips parsing entirely but still reaches the dialog close and tab
        // setup below.
        if (!responedata.equalsIgnoreCase("")) {
            try {
                workPermitStatusModelsList = new ArrayList<>();
                workPermitButtonStatusModelsList = new ArrayList<>();
                WorkPermitStatusModel statusModel;
                WorkPermitStatusModel buttonDataModel;
                JSONObject jsonObject = new JSONObject(responedata);
                // Only the first element of "data" is read. If "data" is missing or empty, a
                // JSONException is thrown and handled by the catch below.
                JSONObject object = jsonObject.getJSONArray("data").getJSONObject(0);
                /*------------------------------STATUS------------------------------*/
                statusModel = new WorkPermitStatusModel("Requested", object.optString("requested_status"));
                // Each status pair takes its value from optString, so a missing key yields an
                // empty string instead of an exception.
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Approved", object.optString("approved_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Prepared", object.optString("prepared_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Issued Permit", object.optString("issued_permit_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Validated", object.optString("validated_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Work In Progress", object.optString("work_in_progress_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("On Hold", object.optString("on_hold_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Closed", object.optString("closed_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Permit Rejected", object.optString("permit_rejected_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Elapsed", object.optString("elapsed_status"));
                workPermitStatusModelsList.add(statusModel);

                statusModel = new WorkPermitStatusModel("Cancel", object.optString("cancel_status"));
                workPermitStatusModelsList.add(statusModel);

                String statusModelJson = new Gson().toJson(workPermitStatusModelsList);
                Log.i("WORK_PERMIT_STATUS", statusModelJson);
                // Other screens can read the status pairs back from ApplicationSettings under the
                // "work_permit_status" key.
                ApplicationSettings.write("work_permit_status", statusModelJson);

                /*------------------------------BUTTONS------------------------------*/
                buttonDataModel = new WorkPermitStatusModel("Requested", object.optString("requested_button"));
                // The button pairs repeat the status labels, so position n in both stored lists
                // refers to the same stage.
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Approved", object.optString("approved_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Prepared", object.optString("prepared_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Issued Permit", object.optString("issued_permit_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Validated", object.optString("validated_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Work In Progress", object.optString("work_in_progress_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("On Hold", object.optString("on_hold_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Closed", object.optString("closed_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Permit Rejected", object.optString("permit_rejected_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Elapsed", object.optString("elapsed_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                buttonDataModel = new WorkPermitStatusModel("Cancel", object.optString("cancel_button"));
                workPermitButtonStatusModelsList.add(buttonDataModel);

                String buttonStatusModelJson = new Gson().toJson(workPermitButtonStatusModelsList);
                // Stored separately under "work_permit_button_status", so the two lists can be
                // read independently.
                ApplicationSettings.write("work_permit_button_status", buttonStatusModelJson);

            } catch (JSONException e) {
                // A malformed response is logged and the stored status and button JSON are left
                // in place; the dialog is still dismissed and the tabs are built below.
                Log.e("WORK_PERMIT_STATUS", "Invalid configuration response", e);
            }
        }
        // Dismisses only if the dialog is still showing; hide is then called either way.
        if (mDialog.isShowing())
            mDialog.dismiss();

        mDialog.hide();
        // Tabs are built only when Utils.isNetworkAvailable reports a connection. Otherwise the
        // internet alert is shown and the screen keeps an empty tab strip.
        if (Utils.isNetworkAvailable(mContext))
            loadTabLayouts();
        else
            SharedHelpers.alertDialog(mContext, R.string.internet_msg, mContext, mContext.getResources().getString(R.string.internet_title), 1);
    }

    /**
     * Looks up the controls and sets this fragment as their click listener. It keeps tabLayout and
     * viewPager so that loadTabLayouts can fill them later.
     */
    private void initView(View view) {
        addWorkPermit = view.findViewById(R.id.float_add_work_permit);
        addWorkPermit.setOnClickListener(this);

        ImageView imgBack = view.findViewById(R.id.img_work_permit_back);
        imgBack.setOnClickListener(this);

        layoutScanQR = view.findViewById(R.id.layout_scan_qr);
        layoutScanQR.setOnClickListener(this);

        txt_header_helpdesk_name = view.findViewById(R.id.txt_header_helpdesk_name);
        // Shows the configured work permit title when its trimmed text is non-empty, otherwise
        // "Work Permit". For example, "  " shows "Work Permit", while " Permits " is shown
        // untrimmed.
        txt_header_helpdesk_name.setText(!TextUtils.isEmpty(AppController.getInstance().getWorkpermitTitle().toString().trim()) ? AppController.getInstance().getWorkpermitTitle().toString() : "Work Permit");
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
    }

    /**
     * The listener interface requires this callback and the ones below. This screen acts only on
     * the configuration response, so they do nothing here.
     */
    @Override
    public void createWorkPermitResponse(String data) {

    }

    @Override
    public void onDepartmentResponse(String data) {

    }

    @Override
    public void reviewerResponse(String data) {

    }

    @Override
    public void natureofWorkResponse(String data) {

    }

    @Override
    public void typeofWorkResponse(String data) {

    }

    @Override
    public void vendorResponse(String data) {

    }

    @Override
    public void maintenanceTeamResponse(ArrayList<DataListvalue> data) {

    }

    @Override
    public void maintenanceChecklistResponse(ArrayList<CheckListBean> checklistarray) {

    }

    @Override
    public void readinessChecklistResponse(ArrayList<CheckListBean> checklistarray) {

    }

    @Override
    public void issuePermitChecklistResponse(ArrayList<CheckListBean> checklistarray) {

    }

    @Override
    public void onChecklistSubmitResponse(String data, String from) {

    }

    @Override
    public void wpUpdateStatusAPI(String data, String from) {

    }

    /**
     * Only a successful result for request code 100, the scanner launch, is handled; other codes
     * and cancelled scans are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                String barcode_value = data.getStringExtra("barcode");
                // A result without a "barcode" extra stops here with a NullPointerException before
                // any navigation happens.
                Objects.requireNonNull(barcode_value);
                Bundle bundle = new Bundle();
                bundle.putString("uuid", barcode_value);
                // The scanned text is passed to the details screen under the "uuid" key, the key
                // that screen's bundle is given.
                androidx.navigation.Navigation.findNavController(getView()).navigate(R.id.action_fragment_work_permit_home_to_work_permit_details, bundle);
            }
        }

    }
}
