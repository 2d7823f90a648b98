package com.telvavan.offlinesync.workmanager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.activity.result.d_2;

import com.android.volley.Response;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.BgHdlThrdTask;
import com.telvavan.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley success listener for the inspection log status request; parses each returned entry and
 * appends it to the caller-supplied list before the local tables are updated.
 */
class BackgroundSyncToServer$25 implements Response.Listener<String> {
    final ArrayList listOfStatus;

    public BackgroundSyncToServer$25(ArrayList arrayList) {
        this.listOfStatus = arrayList;
    }

    // Writes the end of the inspection logs status sync to the diagnostics report and updates the sync status
    public static void notifySyncEnded() {
        Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", "\n\t****** Inspection Logs Status Sync Ends at " + Utils.getCurrentDateTime() + " *****\n", BackgroundSyncToServer.getContext());
        BackgroundSyncToServer.runSetSyncStatus();
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onResponse(String response) {
        try {
            Log.i("STATUS_API", response);
            // A missing "data" key yields null here and the loop below then throws a
            // NullPointerException, which the JSONException handler does not catch.
            JSONArray dataJsonArray = new JSONObject(response).optJSONArray("data");
            for (int i = 0; i < dataJsonArray.length(); i++) {
                JSONObject jsonObjectInspectionStatus = dataJsonArray.optJSONObject(i);
                JSONObject workOrderJsonObject = jsonObjectInspectionStatus.optJSONObject("order");
                // Entries without an "order" object are skipped entirely, so the list only holds
                // rows that carry a work order.
                if (workOrderJsonObject != null) {
                    int workOrderId = workOrderJsonObject.optInt("id");
                    String workOrderName = workOrderJsonObject.optString("name");
                    String status = jsonObjectInspectionStatus.optString("status");
                    // The server value "Completed" is stored locally as "done"; any other status
                    // is kept as sent.
                    if (status.equalsIgnoreCase("Completed")) {
                        status = "done";
                    }
                    // Without a "technician" object the row keeps id 0 and an empty name.
                    int tecNumberId = 0;
                    String technicianName = "";
                    JSONObject technicianJsonObject = workOrderJsonObject.optJSONObject("technician");
                    if (technicianJsonObject != null) {
                        tecNumberId = technicianJsonObject.optInt("id");
                        technicianName = technicianJsonObject.optString("name");
                    }
                    String lastUpdatedDate = workOrderJsonObject.optString("last_update");
                    // The inspection date is the device's current date, not a value from the
                    // response.
                    String inspection_date = ValidationUtils.getCurrentDate();
                    String orderLogId = jsonObjectInspectionStatus.optString("uuid");
                    String logDateTime = jsonObjectInspectionStatus.optString("date");
                    LogUpdateStatusModel logStatusUpdate = new LogUpdateStatusModel(workOrderId, workOrderName, status, tecNumberId, technicianName, lastUpdatedDate, inspection_date, orderLogId, logDateTime);
                    // Appends to the shared list passed in at construction, so entries already
                    // present are kept and updated along with the new ones.
                    this.listOfStatus.add(logStatusUpdate);
                }
            }
            BgHdlThrdTask backgroundThread = new BgHdlThrdTask();
            backgroundThread.startBackgroundThread();
            backgroundThread.postTask(new Runnable() {
                @Override
                public void run() {
                    // Both database updates run on the background thread, and the end-of-sync step
                    // is posted to the main looper only after they return.
                    BackgroundSyncToServer.getHelper().updateWOOrderLogOnlineStatus(listOfStatus);
                    BackgroundSyncToServer.getHelper().updatStatusInInspectionLogs(listOfStatus);
                    new Handler(Looper.getMainLooper()).post(new InspectionSyncEndRunnable());
                }
            });
            // Stop is requested right after posting; the queued task is expected to still run
            // before the thread ends.
            backgroundThread.stopBackgroundThread();
        } catch (JSONException jsonException) {
            // On a parse failure only a log line is written; notifySyncEnded is not reached, so
            // the sync status is not updated on this path.
            String s = d_2.l(new StringBuilder("\n Inspection Status API - JSON Convert Error"));
            Utils.writeFileOnSync("gofmpro_sync_info.txt", s, BackgroundSyncToServer.getContext());
            BackgroundSyncToServer.createUserLogs(BackgroundSyncToServer.getUserLogsData(s));
            jsonException.printStackTrace();
        }
    }
}
