/*
 * WorkManager worker that, when the device is online, checks the local database for offline data
 * waiting to be sent. If any is found it starts BackgroundSyncToServer.DataSyncronization;
 * otherwise it writes a no-data note to a diagnostics file. doWork must create the DatabaseHelper
 * before getAutomaticSync reads through it. The worker returns success with work_result set to
 * "Jobs Finished" whether or not it was online or found data. It also receives
 * SettingsFragmentAPICall callbacks, and of these only onChecklistResponse does anything here.
 */
package com.telvavan.offlinesync.workmanager;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.settings.apicall.SettingsFragmentAPICall;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import query.RequestParams;
import com.google.firebase.perf.FirebasePerformance;

public class SyncOfflineWorker extends Worker implements SettingsFragmentAPICall.SettingsAPIResponse {
    private static final String WORK_RESULT = "work_result";
    DatabaseHelper helper;
    OrdersBean model;
    ShiftHandOverModel shiftHandOverModel;
    ArrayList<SmartLoggerCapturedModel> smartLoggerCapturedModel;
    private Context context;
    private InspectionCheclistCapturedModel inspectionCheclistCapturedModel;
    private SettingsFragmentAPICall apiCall;

    public SyncOfflineWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.apiCall = new SettingsFragmentAPICall(this, context);
    }

    /**
     * Loads work orders, smart logger entries, shift notes and captured inspection checklists,
     * then checks them in that order. The first source found is only logged, and any one of them
     * starts a sync of everything. A work order, shift note or checklist counts when it is
     * non-null; smart logger data counts only when the list is non-empty.
     */
    private void getAutomaticSync() {
        this.model = new OrdersBean();
        this.model = this.helper.getOfflineDataForOrders();
        this.smartLoggerCapturedModel = new ArrayList();
        this.smartLoggerCapturedModel = this.helper.getSmartLoggerQRParentData();
        this.shiftHandOverModel = this.helper.getShiftNotesByTeam();
        this.inspectionCheclistCapturedModel = new InspectionCheclistCapturedModel();
        this.inspectionCheclistCapturedModel = this.helper.getInspectionCapturedList();
        if (this.model != null) {
            Log.i(WORK_RESULT, "data in work order ");
        } else if (this.smartLoggerCapturedModel != null && this.smartLoggerCapturedModel.size() > 0) {
            Log.i(WORK_RESULT, "data in smart logger");
        } else if (this.shiftHandOverModel != null) {
            Log.i(WORK_RESULT, "data in shift handover");
        } else if (this.inspectionCheclistCapturedModel != null) {
            Log.i(WORK_RESULT, "data in inspection checklist");
        } else {
            Log.i(WORK_RESULT, "No Data Found ");
            // The note is written to diagnostics_report_data.txt with the current date-time, and
            // the return skips the server sync.
            Utils.writeFileOnInternalStorage("diagnostics_report_data.txt", RequestParamsBuilder.concat("\n", Utils.getCurrentDateTime(), "\nThere is no Sync data in mobile local database"), this.context);
            return;
        }
        BackgroundSyncToServer.DataSyncronization(this.context);
    }

    @Override
    public void onChecklistResponse(boolean isSuccess) {
        // Stores the current time under LAST_SYNC_INSPECTION_CHECKLIST whatever isSuccess is; the
        // single s means 7 seconds prints as 7, not 07.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:s");
        ApplicationSettings.write(Utils.LAST_SYNC_INSPECTION_CHECKLIST, df.format(new Date()));
    }

    @Override
    public void onInspectionChecklistLogStatus(boolean isSuccess, String message) {
    }

    @Override
    public void onInspectionScheduledStatus(boolean isSuccess, String message) {
    }

    @Override
    public void onInspectionChecklistStatus(boolean isSuccess, String message) {
    }

    @Override
    public void onAllChecklistResponse(boolean isSuccess) {
    }

    @Override
    public ListenableWorker.Result doWork() {
        // The Firebase performance trace spans the whole job and is stopped just before returning.
        Trace trace = FirebasePerformance.startTrace("SyncOfflineWorker");
        getInputData().getString("message_status");
        this.helper = new DatabaseHelper(this.context);
        Log.i("RESCHEDULE_REPORT", "Checking");
        // When offline no sync is attempted, yet the same success result below is still returned.
        if (Utils.isOnline(this.context)) {
            getAutomaticSync();
        }
        HashMap map = RequestParams.mapOf(WORK_RESULT, "Jobs Finished");
        Data output = new Data(map);
        Data.toByteArrayInternal(output);
        ListenableWorker.Result resultData = new ListenableWorker.Result.Success(output);
        trace.stop();
        return resultData;
    }
}
