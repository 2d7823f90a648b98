package com.telvavan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import tracing.PerformanceTracer;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

// tbl_shift_handover

 public int updateShiftNotesSyncStatus(String s) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // ContentValues stores the boolean true; SQLite keeps it as the integer 1.
        contentValues.put("is_sync", true);
        return db.update("tbl_shift_handover", contentValues, "shift_guid = ?  ", new String[]{s});
    }


    // Update Smartlogger Captured Flag.//
    public int updateSmarLoggerCapturedFlag(String s) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_sync", true);
        return sqLiteDatabase.update("tbl_smartlogger_captured", contentValues, "guid = ?", new String[]{s});
    }


    public int updateSmartLoggerDetails(SmartLoggerCapturedModel sm) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("last_update_date", sm.getStrCurrentCapturedDate());
        contentValues.put("last_captured_value", sm.getStrCurrentCapturedValue());
        // Both type id and unique id must match; a model with a null id in either makes the bind
        // arguments invalid.
        return sqLiteDatabase.update("tbl_smartlogger_details", contentValues, "type_id = ? AND uniq_id = ?", new String[]{sm.getStrTypeId(), sm.getStrUniqId()});
    }


    public int updateSmartLoggerSuggestionData(String s, String s2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("suggestion", s);
        // Every details row with this type id gets the same suggestion, regardless of unique id.
        return db.update("tbl_smartlogger_details", contentValues, "type_id = ? ", new String[]{s2});
    }


    public int updateSpaceLastUpdateValue(String s) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("last_update_date_time_space", s);
        // A null where clause updates every row of tbl_last_update_data.
        return sqLiteDatabase.update("tbl_last_update_data", contentValues, null, null);
    }


    public int updateSyncFlagStatus(String unq_id) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sync_status", true);
        values.put("is_modified_status", false);
        int rowUpdated = db.update("tbl_orders", values, "unq_id = ?", new String[]{unq_id});
        return rowUpdated;
    }


    /**
     * Flags upload rows as synced and reports how many changed; the trace is stopped only if the
     * update returns without throwing.
     */
    public int updateSyncFlagStatusImageUpload(String guid) {
        // Initialize Trace
        Trace myTrace = PerformanceTracer.startTrace("updateSyncFlagStatusImageUpload");

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("sync_status", true);
        int rowUpdated = db.update("tbl_uploads", values, "guid = ?", new String[]{guid});

        // Stop trace
        myTrace.stop();
        return rowUpdated;
    }


    /**
     * Despite the name, matching upload rows are deleted rather than flagged, and the count of
     * deleted rows is returned. On an exception the transaction is not marked successful, the
     * delete is rolled back, and 0 is returned.
     */
    public int updateSyncFlagStatusInspectionImageUpload(String guid, String checklistId) {
        int rowUpdated = 0;
        SQLiteDatabase db = getWritableDatabase();

        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            rowUpdated = db.delete("tbl_uploads", "guid = ? AND checklist_id = ?", new String[]{guid, checklistId});
            Log.i("IMAGE_UPDATE", rowUpdated + " UUID" + guid);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction must run before close; the database is closed afterwards, so the next
            // getWritableDatabase call reopens it.
            db.endTransaction();
            if (db.isOpen())
                db.close();
        }
        return rowUpdated;

    }


    /**
     * timesheet_ids is written twice: first by updateSyncTimesheetIds, then again together with
     * sync_stats in the update below, on the same rows.
     */
    public int updateSyncFlagStatusTimeSheet(String unq_id, String timesheetId, String orderId) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timesheet_ids", timesheetId);
        values.put("sync_stats", true);
        updateSyncTimesheetIds(unq_id, timesheetId);

        return db.update("tbl_timesheet", values, "unq_id = ?", new String[]{unq_id});
    }


    public void updateSyncTimesheetIds(String unq_id, String timesheetId) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("timesheet_ids", timesheetId);

        db.update("tbl_timesheet", values, "unq_id = ?", new String[]{unq_id});
    }


    public int updateTeamNotesById(String name, String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("shift_notes_name", name);
        int affectedRow = db.update("tbl_shift_handover", values, "shift_guid = ?  ", new String[]{id});
        return affectedRow;
    }


    /**
     * The same mor_id goes to the checklist row matched only by uuid and to the log row matched by
     * uuid and inspection date.
     */
    public void updateWOOrderIDStatus(String uuId, String inspDate, int orderId) {
        Utils.convertUTCtoLocalTimeFormart(Utils.GetLocalDatetoUTC());
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("mor_id", orderId);
            int up1 = db.update("tbl_inspection_checklist", values, "uuid = ?", new String[]{uuId});
            int up = db.update("tbl_inspection_checklist_logs", values, "uuid = ? AND inspection_date = ?", new String[]{uuId, inspDate});
            Log.i("STATUS_UPDATE", up1 + "Logs_ID" + up);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen())
                db.close();
        }
    }


    /**
     * The same ContentValues instance is refilled for every log, so each put replaces the prior
     * entry's value. The return value is only the row count of the last update, and zero for an
     * empty list, not a total.
     */
    public long updateWOOrderLogOnlineStatus(ArrayList<LogUpdateStatusModel> logList) {
        long updateStatus = 0;
        SQLiteDatabase db = getWritableDatabase();
        // All updates commit together; an exception in any iteration ends the transaction without
        // setTransactionSuccessful, so every earlier update in the batch is rolled back and the
        // exception propagates.
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (LogUpdateStatusModel log : logList) {
                values.put("wo_status", log.getStrWorkOrderStatus());
                values.put("mor_id", log.getWorkOrderId());
                values.put("work_order_name", log.getStrWorkOrderName());
                values.put("technician_id", log.getTechnicianId());
                values.put("technician", log.getStrTechnician());
                values.put("wo_last_update", log.getStrWorkOrderLastUpdate());
                values.put("inspection_date", log.getStrInspectionDate());

                updateStatus = db.update("tbl_inspection_checklist", values, "uuid = ?", new String[]{log.getStrUUID()});
                Log.i("LOG_STATUS_UPDATE", "STATUS " + log.getStrWorkOrderStatus() + "UUID " + log.getStrUUID() + " update_stats " + updateStatus);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return updateStatus;
    }


    public void updateWOOrderOnlineStatus(String formUUID, String woStatus) {
        // Initialize Trace
        Trace myTrace = PerformanceTracer.startTrace("updateWOOrderOnlineStatus");

        Utils.convertUTCtoLocalTimeFormart(Utils.GetLocalDatetoUTC());
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("wo_status", woStatus);
            int up = db.update("tbl_inspection_checklist", values, "uuid = ?", new String[]{formUUID});
            Log.i("STATUS_UPDATE", up + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen())
                db.close();

            // Stop trace
            myTrace.stop();
        }
    }


    /**
     * Marks both the checklist row (matched by scheduled id and uuid) and its log row for that
     * inspection date as done, and stamps the current employee id, with 0 when none is stored.
     */
    public void updateWOOrderStatus(int localOrderId, String uuId, String inspDate) {
        Utils.convertUTCtoLocalTimeFormart(Utils.GetLocalDatetoUTC());
        SQLiteDatabase db = getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("wo_status", "done");
            values.put("technician_id", ApplicationSettings.read(Utils.EMPLOYEEID, 0));
            // The int order id is passed as a string bind argument; the two updates are not in a
            // transaction, so one can succeed while the other fails.
            int up = db.update("tbl_inspection_checklist", values, "scheduled_id = ? AND uuid = ?", new String[]{localOrderId + "", uuId});
            int up1 = db.update("tbl_inspection_checklist_logs", values, "uuid = ? AND inspection_date = ?", new String[]{uuId, inspDate});
            Log.i("STATUS_UPDATE", up + "Logs_ID" + up1);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen())
                db.close();
        }
    }

    public int updateWorkPermitRef(String s, String s2) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("issue_type", s2);
        return sqLiteDatabase.update("tbl_orders", contentValues, "orderId = ?", new String[]{s});
    }


    /**
     * unqId is concatenated into the SQL while qr_code is bound; only the presence of at least one
     * matching row is checked.
     */
    public boolean validateQRCode(String qr_code, int unqId) {
        String selectQuery = "SELECT * FROM tbl_orders WHERE "
                + "qr_code" + "=? AND " + "unq_id" + "=" + unqId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{qr_code});
        boolean isCorrect = false;
        if (cursor.getCount() > 0) {
            isCorrect = true;
        }

        // The cursor is not closed before the database is closed.
        db.close();
        return isCorrect;

    }

    /**
     * Rows of this type whose unique id is not in ids are deleted one by one; an empty ids list
     * deletes every stored row of the type. The models list is only copied into local objects here
     * and is not written to the table.
     */
    public void validateSmartLoggerData(final ArrayList<String> ids, String typeId, final ArrayList<SmartLoggerDetailsModel> smartLoggerDetailsModels) {
        final ArrayList<String> back = new ArrayList<>();
        final ArrayList<String> back1 = new ArrayList<>();

        ArrayList<String> uniqIds = getListofIDs(typeId);
        // removeAll drops every entry equal to any element of ids, so duplicates in the stored
        // list all go; what remains are stored unique ids absent from the incoming set, and each
        // is deleted below.
        uniqIds.removeAll(ids); //These are to deleted

        for (int i = 0; i < uniqIds.size(); i++) {
            deleteSmartLoggerData(typeId, uniqIds.get(i));

        }


        for (int i = 0; i < smartLoggerDetailsModels.size(); i++) {
            SmartLoggerDetailsModel mSmartDetailsModel = new SmartLoggerDetailsModel(smartLoggerDetailsModels.get(i).getStrUniqId(), smartLoggerDetailsModels.get(i).getStrType(), smartLoggerDetailsModels.get(i).getStrTypeId(), smartLoggerDetailsModels.get(i).getStrTypeName(), smartLoggerDetailsModels.get(i).getStrLastUpdate(), smartLoggerDetailsModels.get(i).getStrLastValue(), "");

        }
    }
}
