/*
 * Shows a manager dashboard of scheduled work order counts and lets the manager open the order
 * list filtered by status. onCreateView builds the API helper with this fragment as its listener,
 * then initView shows a loading dialog, binds the count views, starts the dashboard request and
 * fills in the user name. When the reply arrives, scheduledWorkOrderResponse parses the counts,
 * pads them to two digits, writes them into the views and closes the dialog. Tapping one of four
 * counts navigates to the order list with a status string, unless that count reads "00".
 */
package com.telvavan.scheduledorders;

import androidx.navigation.Navigation;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.dashboardapicall.HomeFragmentAPICall;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledWorkOrderDashboardManagerFragment extends Fragment implements HomeFragmentAPICall.HomeFragmentAPIResponse, View.OnClickListener {

    /**
     * Created in onCreateView with this fragment as the response listener, so results come back
     * through scheduledWorkOrderResponse.
     */
    HomeFragmentAPICall apiCallScheduledOrder;
    TextView txtYetConfirm;
    TextView txtWaitingOne;
    TextView txtPending;
    TextView txtThisWeek;
    TextView txtFuture;
    TextView txtUserName;
    TextView txtUserRole;
    TextView txtWaitingTwo;
    TextView txtWaitingOnemsg;
    TextView txtWaitingTwoMsg;
    private Context mContext;

    /**
     * Shown in initView and closed in scheduledWorkOrderResponse, so it covers the time the
     * dashboard request is running.
     */
    private Dialog mDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manager_dashboard, container, false);
        // The context is needed by both the API helper and initView, so it must be set before
        // either of them runs.
        mContext = getContext();
        apiCallScheduledOrder = new HomeFragmentAPICall(this, mContext);
        initView(view);
        return view;
    }

    /**
     * The view lookups all happen before the request is started, so the response callback always
     * writes into bound views. Only four count views get click listeners; the two waiting counts
     * are for display only.
     */
    private void initView(View view) {

        mDialog = SharedHelpers.loadingDialog(mContext, R.string.loading_msg, mContext);
        mDialog.show();

        txtYetConfirm = view.findViewById(R.id.txt_yet_confirm);
        txtYetConfirm.setOnClickListener(this);

        txtWaitingOne = view.findViewById(R.id.txt_waiting_one);
        txtWaitingTwo = view.findViewById(R.id.txt_waiting_two);

        txtPending = view.findViewById(R.id.txt_pending);
        txtPending.setOnClickListener(this);

        txtThisWeek = view.findViewById(R.id.txt_this_week);
        txtThisWeek.setOnClickListener(this);

        txtFuture = view.findViewById(R.id.txt_future);
        txtFuture.setOnClickListener(this);

        txtWaitingOnemsg = view.findViewById(R.id.txt_waiting_one_msg);
        txtWaitingTwoMsg = view.findViewById(R.id.txt_waiting_two_msg);
        txtUserName = view.findViewById(R.id.txt_username);
        apiCallScheduledOrder.callScheduledOrderDashboard();

        String storedName = ApplicationSettings.read(Utils.EMPLOYEENAME, "");
        // Capitalises only the first letter and lowercases the rest, e.g. "aLEX" becomes "Alex".
        // The empty check prevents substring from throwing when no name is stored.
        String userName = storedName.isEmpty() ? "" : storedName.substring(0, 1).toUpperCase()
                + storedName.substring(1).toLowerCase();
        txtUserName.setText(userName);
    }

    @Override
    public void onClick(View view) {
        String status = "";
        switch (view.getId()) {
            case R.id.txt_yet_confirm:
                // "00" is what the response handler writes for a zero count, so tapping an empty
                // category does nothing. Before the reply arrives, the view shows its layout text
                // instead.
                if (!CommonHelper.textEqualsIgnoreCase(txtYetConfirm, "00")) {
                    status = "draft";
                } else {
                    return;
                }
                break;
            case R.id.txt_pending:
                if (!txtPending.getText().toString().equalsIgnoreCase("00")) {
                    status = "pending";
                } else {
                    return;
                }
                break;
            case R.id.txt_this_week:
                if (!txtThisWeek.getText().toString().equalsIgnoreCase("00")) {
                    status = "this_week";
                } else {
                    return;
                }
                break;
            case R.id.txt_future:
                if (!txtFuture.getText().toString().equalsIgnoreCase("00")) {
                    // The status sent is "feature", the same word as the JSON key the count is
                    // read from.
                    status = "feature";
                } else {
                    return;
                }
                break;
            // Clicks from any other view are ignored, so no navigation happens without a status.
            default:
                return;
        }

        // The chosen status is passed under the "isStatus" key to the scheduled orders
        // destination.
        Bundle bundle = RequestParamsBuilder.createBundle("isStatus", status);
        Navigation.findNavController(view).navigate(R.id.action_fragment_manager_dashboard_to_fragmentScheduledOrders, bundle);

    }

    @Override
    public void scheduledWorkOrderResponse(String resposne) {
        try {
            // Expects data.company[0].status_count. The get calls throw JSONException if any level
            // is missing, and that exception is handled in the catch below.
            JSONObject mainObject = new JSONObject(resposne);
            JSONObject jsonObject = mainObject.getJSONObject("data");
            JSONArray arrayCount = jsonObject.getJSONArray("company");
            JSONObject simpleObject = arrayCount.getJSONObject(0);
            JSONArray statusCount = simpleObject.getJSONArray("status_count");
            String stringFeature = "";
            String stringPending = "";
            String stringThisWeek = "";
            String stringDraft = "";
            String stringWaitingOne = "";
            String stringWaitingTwo = "";
            // Each element overwrites all six strings, so only the last element's counts are
            // shown. An empty array leaves every view set to "".
            for (int i = 0; i < statusCount.length(); i++) {
                JSONObject object = statusCount.optJSONObject(i);
                // optInt gives 0 for a missing key, which ends up displayed as "00".
                int waitingOne = object.optInt("waiting1");
                // Pads single digits so the "00" checks in onClick match, e.g. 7 becomes "07"
                // while 12 stays "12".
                if (waitingOne < 10)
                    stringWaitingOne = "0" + waitingOne;
                else
                    stringWaitingOne = "" + waitingOne;

                int draftCount = object.optInt("draft");
                if (draftCount < 10)
                    stringDraft = "0" + draftCount;
                else stringDraft = "" + draftCount;

                int feature = object.optInt("feature");
                if (feature < 10)
                    stringFeature = "0" + feature;
                else stringFeature = "" + feature;

                int pending = object.optInt("pending");
                if (pending < 10)
                    stringPending = "0" + pending;
                else stringPending = "" + pending;

                int this_week = object.optInt("this_week");
                if (this_week < 10)
                    stringThisWeek = "0" + this_week;
                else stringThisWeek = "" + this_week;

                int waitingTwo = object.optInt("waiting2");
                if (waitingTwo < 10)
                    stringWaitingTwo = "0" + waitingTwo;
                else stringWaitingTwo = "" + waitingTwo;
            }
            txtYetConfirm.setText(stringDraft);
            txtWaitingOne.setText(stringWaitingOne);
            txtPending.setText(stringPending);
            txtFuture.setText(stringFeature);
            txtThisWeek.setText(stringThisWeek);
            txtWaitingTwo.setText(stringWaitingTwo);

            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        } catch (JSONException e) {
            // On a parse failure the count views keep whatever text they had before, and only the
            // dialog is closed.
            e.printStackTrace();
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog.hide();
        }

        // This runs after both the success and failure paths, so the dialog ends up closed either
        // way.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog.hide();
    }

    @Override
    public void appUpdateResponse(String response) {
        // not required
    }

}
