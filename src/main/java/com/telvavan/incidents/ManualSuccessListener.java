/*
 * Handles a successful network response for an incident order. It closes the fragment's progress
 * dialog and appends a diagnostics entry with the request body and ids to an internal file. It
 * then asks for the current location. When coordinates arrive, it stores them on the fragment,
 * marks the order in progress locally, saves a timesheet row and navigates to the order details
 * screen. Everything after the location request runs in the callback, so it reads the fragment's
 * fields and view as they are at that later moment.
 */
package com.telvavan.incidents;

import androidx.navigation.Navigation;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;
import com.telvavan.R;
import com.telvavan.utils.CaptureCurrentLocation;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.TimesheetModel;

import java.util.UUID;

class ManualSuccessListener implements Response.Listener<String> {
    final IncidentAssesFragment fragment;
    final String requestBody;
    final String strIDs;
    final String ordersId;
    final int strId;

    @SuppressLint("RestrictedApi")
    @Override
    public void onResponse(String response) {
        if (IncidentAssesFragment.getProgressDialog(fragment).isShowing()) {
            IncidentAssesFragment.getProgressDialog(fragment).dismiss();
        }
        // Called even after dismiss, so the dialog ends up hidden whether or not it was showing.
        IncidentAssesFragment.getProgressDialog(fragment).hide();
        StringBuilder sb = new StringBuilder("\n");
        sb.append("\n").append("Manual Success ").append("\n").append("model mro.order").append("\n").append("values ");
        sb.append(requestBody).append("\nids").append(strIDs).append("\n");
        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", sb.toString(), IncidentAssesFragment.getFragmentContext(fragment));

        // Generated once before the location request, so the timesheet row saved in the callback
        // carries this id.
        final String uniqueId = UUID.randomUUID().toString();
        fragment.location.latestLocationData(new CaptureCurrentLocation.onGetLocation() {
            @Override
            public void onLocationData(double lat, double lon) {
                // Example: latitude 12.5 and longitude 77.6 give "12.5,77.6", which the split
                // below turns into "12.5" and "77.6".
                String latLongData = lat + "," + lon;
                if (latLongData != null && !TextUtils.isEmpty(latLongData) && latLongData.contains(",")) {
                    String[] latlong = latLongData.split(",");
                    fragment.strLatitude = latlong[0];
                    fragment.strLongitude = latlong[1];
                    // The order's flag is set to in_progress before its timesheet row is inserted,
                    // so both local records agree once the callback finishes.
                    IncidentAssesFragment.getHelper(fragment).updateFlagStatus(ordersId, 1, "in_progress", 1, 1);
                    // The start date, end date and reason are taken from the fragment at callback
                    // time, together with the coordinates just stored on it.
                    TimesheetModel timesheetModel = new TimesheetModel(strId, fragment.strStartDate, fragment.strEndDate, fragment.strReason, fragment.strLatitude, fragment.strLongitude, "in_progress", "", false, uniqueId);
                    IncidentAssesFragment.getHelper(fragment).insertTimeSheetData(timesheetModel);
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", ordersId);
                    bundle.putInt("OrderUniqId", strId);
                    // The details screen receives the order id string and the int id under the
                    // keys "orderId" and "OrderUniqId".
                    Navigation.findNavController(fragment.getView()).navigate(R.id.action_fragment_incident_asses_details_to_fragment_incident_order_details, bundle);
                }
            }
        });
    }

    /**
     * Stores the values captured when the request was built, so the diagnostics entry and the
     * timesheet refer to that request even if the fragment changes later.
     */
    public ManualSuccessListener(IncidentAssesFragment incidentAssesFragment, String requestBody, String strIDs, String ordersId, int strId) {
        this.fragment = incidentAssesFragment;
        this.requestBody = requestBody;
        this.strIDs = strIDs;
        this.ordersId = ordersId;
        this.strId = strId;
    }
}
