package com.telvavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.telvavan.workorders.models.UploadModel;
import tracing.PerformanceTracer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * ContentValues stores the boolean as 1 or 0. Every row with this order_id is changed, and the
     * number of changed rows is returned.
     */
    public int updatePPMOnHoldEndDate(int orderId, String onHoldEndDate, boolean isOnHold) {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("is_on_hold_requested", isOnHold);
        values.put("on_hold_end_date", onHoldEndDate);
        return sqLiteDatabase.update("tbl_scheduled_week_ppm", values, "order_id = ?", new String[]{String.valueOf(orderId)});
    }

    /**
     * The trace is stopped only after the update returns, so the timing covers opening the
     * database as well.
     */
    public int updatePPMStatus(int orderId, String ppmStatus) {
        Trace myTrace = PerformanceTracer.startTrace("updatePPMStatus");
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = this.getWritableDatabase();
        cv.put("ppm_status", ppmStatus);
        int response = db.update("tbl_scheduled_week_ppm", cv, "order_id = ?", new String[]{String.valueOf(orderId)});
        myTrace.stop();
        return response;
    }

    /**
     * Returns the sequence_name of the first row whose customer_ref matches. When the cursor
     * reports rows but cannot move to the first one, the result is an empty string.
     */
    public String validateCustomerRef(String customerRef) {
        // Without a matching row the given reference is returned unchanged
        String CUSTOMER_REF = customerRef;
        String query = "SELECT * FROM tbl_smartlogger WHERE customer_ref=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerRef)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                CUSTOMER_REF = cursor.getString(cursor.getColumnIndex("sequence_name"));
            } else {
                CUSTOMER_REF = "";
            }
        }
        db.close();
        return CUSTOMER_REF;
    }

    /**
     * Same rule as validateCustomerRef, but it returns qr_code from tbl_inspection_checklist.
     */
    public String validateCustomerRefForInspectionChecklist(String customerRef) {
        Trace myTrace = PerformanceTracer.startTrace("validateCustomerRefForInspectionChecklist");
        // Without a matching row the given reference is returned unchanged
        String CUSTOMER_REF = customerRef;
        String query = "SELECT * FROM tbl_inspection_checklist WHERE customer_ref=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerRef)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                CUSTOMER_REF = cursor.getString(cursor.getColumnIndex("qr_code"));
            } else {
                CUSTOMER_REF = "";
            }
        }
        db.close();
        myTrace.stop();
        return CUSTOMER_REF;
    }

    /**
     * Same rule as validateCustomerRef, but it returns qr_code from tbl_orders.
     */
    public String validateCustomerRefWorkOrder(String customerRef) {
        // Without a matching row the given reference is returned unchanged
        String CUSTOMER_REF = customerRef;
        String query = "SELECT * FROM tbl_orders WHERE customer_ref=?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(customerRef)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                CUSTOMER_REF = cursor.getString(cursor.getColumnIndex("qr_code"));
            } else {
                CUSTOMER_REF = "";
            }
        }
        db.close();
        return CUSTOMER_REF;
    }

    /**
     * Each header_group appears once. scheduledId is an int, so putting it directly in the SQL
     * text cannot change the query's shape.
     */
    public List<String> getAllGroupsForInspection(int scheduledId) {
        Trace myTrace = PerformanceTracer.startTrace("getAllGroupsForInspection");
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT DISTINCT header_group FROM tbl_scheduled_ppm_checklists WHERE scheduled_id=" + scheduledId + "";
        CommonHelper.printConcatenated("Query ", query, System.out);
        Cursor cursor = db.rawQuery(query, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    result.add(cursor.getString(cursor.getColumnIndex("header_group")));
                } while (cursor.moveToNext());
            }
        }
        db.close();
        myTrace.stop();
        return result;
    }



    /**
     * In checklist mode the rows are matched by checklist_id and every non-image type is returned.
     * Otherwise the rows are matched by unq_id and only images are returned. The model's id always
     * comes from unq_id.
     */
    public ArrayList<UploadModel> getListUploads(int m_id, boolean isCheckList) {
        Trace myTrace = PerformanceTracer.startTrace("getListUploads");
        ArrayList<UploadModel> objClosedList = new ArrayList<>();
        String query;
        if (isCheckList)
            query = "SELECT * FROM tbl_uploads WHERE checklist_id =" + m_id + " AND image_type != 'image'";
        else
            query = "SELECT * FROM tbl_uploads WHERE unq_id=" + m_id + " AND image_type = 'image'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                int id = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
                String dataFileName = cursor.getString(cursor.getColumnIndex("data_file_name"));
                // The tag reuses the file_name column, so it equals fileName.
                String fileTag = cursor.getString(cursor.getColumnIndex("file_name"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                objClosedList.add(new UploadModel(guid, id, fileName, dataFileName, fileTag, path, false, "", ""));
            } while (cursor.moveToNext());
        }
        db.close();
        myTrace.stop();
        return objClosedList;
    }

    /**
     * Matches on ppm_id, while the update methods above match order_id. When several rows match,
     * the status of the last row read wins. With no row, an empty string is returned.
     */
    public String getPPMStatus(int woId) {
        String ppmStatus = "";
        String query = "SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_id = " + woId;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                ppmStatus = cursor.getString(cursor.getColumnIndex("ppm_status"));
            } while (cursor.moveToNext());
        }
        db.close();
        return ppmStatus;
    }

    /**
     * Notes come newest first by row id. Each model is marked as not new because it was loaded
     * from storage.
     */
    public ArrayList<ShiftHandOverModel> getShiftNotesByTeam(String shiftTeamId) {
        ArrayList<ShiftHandOverModel> objList = new ArrayList<>();
        String selectQuery;
        selectQuery = "SELECT shift_guid,shift_team_id,shift_team_name,shift_notes_id,shift_notes_name,shift_field_type,shift_is_accepted,is_sync FROM tbl_shift_handover WHERE shift_team_id = ? ORDER BY id DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(shiftTeamId)});

        if (cursor.moveToFirst()) {
            do {
                String shift_guid = cursor.getString(cursor.getColumnIndex("shift_guid"));
                String shift_team_id = cursor.getString(cursor.getColumnIndex("shift_team_id"));
                String shift_team_name = cursor.getString(cursor.getColumnIndex("shift_team_name"));
                String shift_notes_id = cursor.getString(cursor.getColumnIndex("shift_notes_id"));
                String shift_notes_name = cursor.getString(cursor.getColumnIndex("shift_notes_name"));
                String shift_field_type = cursor.getString(cursor.getColumnIndex("shift_field_type"));
                // Only the stored value 1 counts as true, and any other value reads as false.
                boolean shift_is_accepted = cursor.getInt(cursor.getColumnIndex("shift_is_accepted")) == 1;
                boolean shift_is_sync = cursor.getInt(cursor.getColumnIndex("is_sync")) == 1;
                boolean shift_new = false;
                ShiftHandOverModel shiftModel = new ShiftHandOverModel(shift_guid, shift_team_id, shift_team_name, shift_notes_id, shift_notes_name, shift_field_type, shift_is_accepted, shift_is_sync, shift_new);
                objList.add(shiftModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return objList;
    }

    public ArrayList<SmartLoggerCapturedModel> getSmartLoggerQRParentData() {
        Trace myTrace = PerformanceTracer.startTrace("getSmartLoggerQRParentData");
        ArrayList<SmartLoggerCapturedModel> captureList = new ArrayList<>();
        String selectQuery = "SELECT * FROM tbl_smartlogger_captured WHERE is_sync = 0";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                String unq_id = cursor.getString(cursor.getColumnIndex("uniq_id"));
                String type_id = cursor.getString(cursor.getColumnIndex("type_id"));
                String current_captured_value = cursor.getString(cursor.getColumnIndex("current_captured_value"));
                // A value of "." alone is sent as "0.0" so that it still reads as a number.
                if (current_captured_value.equalsIgnoreCase(".")) {
                    current_captured_value = "0.0";
                }
                String current_captured_date = cursor.getString(cursor.getColumnIndex("current_captured_date"));
                String create_type = cursor.getString(cursor.getColumnIndex("create_type"));
                String captured_answer = cursor.getString(cursor.getColumnIndex("current_captured_answer"));
                String checklist_type = cursor.getString(cursor.getColumnIndex("captured_type"));
                // Every model is built with isSync true, although the query selects only rows
                // whose is_sync is 0.
                boolean isSync = true;
                SmartLoggerCapturedModel smartLoggerCapturedModel = new SmartLoggerCapturedModel(guid, unq_id, type_id, current_captured_value, current_captured_date, create_type, isSync, captured_answer, checklist_type);
                captureList.add(smartLoggerCapturedModel);
            } while (cursor.moveToNext());
        }
        db.close();
        myTrace.stop();
        return captureList;
    }

    public DatabaseHelper(Context context) {
        // 39 is the schema version, and raising it makes SQLiteOpenHelper run its upgrade path on
        // existing installs.
        super(context, WebserviceEndpoints.DATABASENAME, null, 39);
    }

    /**
     * Returns true only when the current weekday, as an English three-letter abbreviation such as
     * "Mon", appears in the JSON array, compared without regard to case. Malformed JSON is logged
     * and gives false, so a bad value never excludes a day.
     */
    private boolean checkExcludeDays(String excludeDays) {
        boolean isExclude = false;
        try {
            JSONArray userArray1 = new JSONArray(excludeDays);
            String currentDay = new SimpleDateFormat("EEE", Locale.ENGLISH).format(System.currentTimeMillis());
            for (int i = 0; i < userArray1.length(); i++) {
                if (userArray1.getString(i).equalsIgnoreCase(currentDay))
                    isExclude = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isExclude;
    }

    private int getShiftCount(int teamId) {
        // COUNT always yields exactly one row, so the loop reads it once, and totalCount stays 0
        // only when no cursor row exists.
        String SELECT_QUERY = "SELECT COUNT(*) AS total FROM tbl_shift_handover WHERE shift_team_id =" + teamId;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        int totalCount = 0;
        if (cursor.moveToFirst()) {
            do {
                totalCount = cursor.getInt(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }
        db.close();
        return totalCount;
    }

    /**
     * Query must select an "exclude_days" column holding a JSON array. Each row whose array is
     * non-empty and contains today counts as excluded. The result is totalCount minus that number,
     * so a total of 5 with 2 excluded rows gives 3. Rows with unparsable JSON are logged and not
     * counted.
     */
    public int CheckExcludedDaysCount(int totalCount, String Query) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(Query, null);
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                String excludedDays = cursor.getString(cursor.getColumnIndex("exclude_days"));
                JSONArray userArray1;
                try {
                    userArray1 = new JSONArray(excludedDays);
                    if (userArray1.length() > 0) {
                        // The same string has already parsed here, so checkExcludeDays parses it
                        // again only to test the day.
                        if (checkExcludeDays(excludedDays))
                            count += 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        db.close();
        int restartcount = totalCount - count;
        return restartcount;
    }

    /**
     * Each comma-separated id is trimmed and bound to its own "?", so "3, 7" becomes "NOT IN
     * (?,?)" with arguments "3" and "7". Every team id in tbl_inspection_checklist that is not in
     * the list has its rows removed through deleteTeamIdInInpsectionTable. The method returns true
     * whatever happens.
     */
    public boolean CheckToRemoveTeamIds(String teamids) {
        // A blank string produces no ids and an empty "NOT IN ()" list, which SQLite treats as
        // matching every row. Every team found is then removed.
        String[] ids = teamids.trim().isEmpty() ? new String[0] : teamids.split(",");
        StringBuilder placeholders = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ids[i].trim();
            placeholders.append(i == 0 ? "?" : ",?");
        }
        String SELECT_QUERY = "SELECT maintenance_team_id FROM tbl_inspection_checklist WHERE maintenance_team_id NOT IN (" + placeholders + ") GROUP BY maintenance_team_id";
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(SELECT_QUERY, ids);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                    deleteTeamIdInInpsectionTable(id + "");
                } while (cursor.moveToNext());
            }
        }
        return true;
    }

    /**
     * Gives uploads still holding unq_id 0 and sync_status 0 the mor_id of the inspection
     * checklist whose uuid equals the upload guid. The return value is the row count of the last
     * update made only, and 0 when nothing matched.
     */
    public long CheckandUpdateImageWOID() {
        ArrayList<String> listIds = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT guid FROM tbl_uploads WHERE unq_id = 0 AND sync_status = 0";
        Cursor cursor = db.rawQuery(query, null);
        ContentValues value = new ContentValues();
        long result = 0;
        if (cursor.moveToFirst()) {
            do {
                listIds.add(cursor.getString(cursor.getColumnIndex("guid")));
            } while (cursor.moveToNext());
        }

        // All guids are collected before any update runs, so the updates never change the set
        // being read. The single ContentValues is reused, and each pass overwrites unq_id.
        for (int i = 0; i < listIds.size(); i++) {
            Cursor cursor2 = db.rawQuery("SELECT mor_id FROM tbl_inspection_checklist WHERE uuid = ?", new String[]{listIds.get(i)});
            if (cursor2.moveToFirst()) {
                value.put("unq_id", cursor2.getInt(cursor2.getColumnIndex("mor_id")));
                result = db.update("tbl_uploads", value, "guid = ? ", new String[]{listIds.get(i)});
                Log.i("UPDATE_IMAGE_STATUS", result + "");
            }
            cursor2.close();
        }
        db.close();
        return result;
    }

    public ArrayList<String> GetCurrentDateUUIDFromAuditLogs() {
        ArrayList<String> result = new ArrayList<String>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The match is a plain text comparison, so the stored inspection_date must use exactly the
        // format that ValidationUtils.getCurrentDate produces.
        String query = "SELECT uuid FROM tbl_inspection_checklist_logs WHERE inspection_date = '" + ValidationUtils.getCurrentDate() + "'";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    result.add(uuid);
                } while (cursor.moveToNext());
            }
        }
        db.close();
        return result;
    }


    /**
     * Only the presence of a row is checked, and no column is read.
     */
    public boolean checkInspectionAvailableorNot(String qrCode) {
        boolean isExist = false;
        Trace myTrace = PerformanceTracer.startTrace("checkInspectionAvailableorNot");
        SQLiteDatabase db = this.getReadableDatabase();
        String checkQuery = "SELECT * FROM tbl_inspection_checklist WHERE qr_code = ?";
        Cursor icursor = db.rawQuery(checkQuery, new String[]{String.valueOf(qrCode)});
        isExist = icursor.getCount() > 0;
        db.close();
        myTrace.stop();
        return isExist;
    }

    /**
     * IN (?) binds one value, so this counts the rows of a single parent_schedule. The ORDER BY
     * has no effect on the single count row.
     */
    public int checkSingleOrGroupInspection(String scheduleId) {
        String getValueBasedOnCat = "SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE parent_schedule IN (?) ORDER BY seq";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(getValueBasedOnCat, new String[]{String.valueOf(scheduleId)});
        int count = 0;
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }
        db.close();
        return count;
    }

    /**
     * Errors while deleting are logged rather than thrown. The database is closed in every case if
     * it is still open.
     */
    public void clearAnnouncementDeatils() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_announcement", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearCategoryData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_category", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearCheckListData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_checklist", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearLastUpdatedValue() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_last_update_data", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    /**
     * The five deletes share one try block without a transaction. If one delete throws, the later
     * tables are left untouched and the earlier deletes stay applied.
     */
    public void clearLocalData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_uploads", null, null);
            sqLiteDatabase.delete("tbl_smartlogger_captured", null, null);
            sqLiteDatabase.delete("tbl_shift_handover", null, null);
            sqLiteDatabase.delete("tbl_scheduled_week_ppm", null, null);
            sqLiteDatabase.delete("tbl_scheduled_ppm_captured", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearOrdersTableData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_orders", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearPPMData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_scheduled_week_ppm", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearShiftHandoverData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_shift_handover", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearSmartLoggerData() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_smartlogger", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearSmartLoggerDetails() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_smartlogger_details", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void clearSpaceDeatils() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_space_details", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }

    public void deleteAssetDetails() {
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        try {
            sqLiteDatabase.delete("tbl_asset_details", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }

    }

    /**
     * Unlike clearCheckListData, this method neither catches exceptions nor closes the database.
     */
    public void deleteChecklistTable() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tbl_checklist", null, null);
    }

}
