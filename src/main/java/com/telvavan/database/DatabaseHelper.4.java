package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import tracing.PerformanceTracer;

public class DatabaseHelper extends SQLiteOpenHelper {

    public ArrayList<CheckListModel> getCheckListScheduled(int scheduled_id, String header_group) {

        Trace myTrace = PerformanceTracer.startTrace("getCheckListScheduled");
        ArrayList<CheckListModel> checkListModelArray = new ArrayList<CheckListModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        // scheduled_id is joined into the SQL as an int, while header_group is bound as a
        // parameter; only rows with is_enable_condition 0 are read, so conditional questions are
        // left out.
        String query = "SELECT * FROM tbl_scheduled_ppm_checklists where scheduled_id"
                + " = " + scheduled_id + " AND is_enable_condition = 0 AND header_group = ?";

        CommonHelper.printConcatenated("Query ", query, System.out);
        // String.valueOf turns a null header group into the text "null", so such a call matches
        // rows whose header_group is literally that word.
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(header_group)});
        if (c.moveToFirst()) {
            do {
                int scheduled_id2 = c.getInt((c.getColumnIndex("scheduled_id")));
                int asset_id = c.getInt((c.getColumnIndex("asset_id")));
                int question_id = c.getInt((c.getColumnIndex("question_id")));
                String question = c.getString((c.getColumnIndex("question")));
                String question_type = c.getString((c.getColumnIndex("question_type")));
                String question_suggestion = c.getString((c.getColumnIndex("question_suggestion")));
                String answer = c.getString((c.getColumnIndex("answer")));
                int checklist_id = c.getInt((c.getColumnIndex("checklist_id")));
                int group_id = c.getInt((c.getColumnIndex("group_id")));
                // Flag columns count as true only when the stored value equals "1"; anything else,
                // including null, reads as false.
                boolean is_enable_condition = CommonHelper.cursorColumnEquals(c,"is_enable_condition","1");
                int enable_parent_id = c.getInt((c.getColumnIndex("enable_parent_id")));
                String enable_parent_answer = c.getString((c.getColumnIndex("enable_parent_answer")));
                String header_group2 = c.getString((c.getColumnIndex("header_group")));
                int reading_id = c.getInt((c.getColumnIndex("reading_id")));
                String reading_name = c.getString((c.getColumnIndex("reading_name")));
                String reading_type = c.getString((c.getColumnIndex("reading_type")));
                boolean validation_required = CommonHelper.cursorColumnEquals(c,"validation_required","1");
                double validation_min_float_value = c.getDouble((c.getColumnIndex("validation_min_float_value")));
                double validation_max_float_value = c.getDouble((c.getColumnIndex("validation_max_float_value")));
                String validation_error_msg = c.getString((c.getColumnIndex("validation_error_msg")));
                boolean requires_verification = CommonHelper.cursorColumnEquals(c,"requires_verification","1");
                double expected_max_number = c.getDouble((c.getColumnIndex("expected_max_number")));
                double expected_min_number = c.getDouble((c.getColumnIndex("expected_min_number")));
                String expected_text = c.getString((c.getColumnIndex("expected_text")));
                boolean expected_type = CommonHelper.cursorColumnEquals(c,"expected_type","1");
                String expected_value_suggested = c.getString((c.getColumnIndex("expected_value_suggested")));
                String corrective_actions = c.getString((c.getColumnIndex("corrective_actions")));
                String preventive_actions = c.getString((c.getColumnIndex("preventive_actions")));

                // The tenth argument is always 0 and the last always false for checklist rows
                // built here.
                checkListModelArray.add(new CheckListModel(scheduled_id2, asset_id, question_id, question, question_type,
                        question_suggestion, answer, checklist_id, group_id, 0, is_enable_condition,
                        enable_parent_id, enable_parent_answer, header_group2, reading_id, reading_name,
                        reading_type, validation_required, validation_min_float_value, validation_max_float_value,
                         validation_error_msg, requires_verification, expected_max_number,
                        expected_min_number, expected_text, expected_type, expected_value_suggested,
                        corrective_actions, preventive_actions,false));
            } while (c.moveToNext());
        }

        // The helper's database is closed once all rows are copied into models, so the returned
        // list does not depend on the cursor.
        db.close();
        myTrace.stop();
        return checkListModelArray;
    }



    public int getCompletedCountTeam(int team_id, boolean isTodayTasks) {

        JSONArray checkInspectionUUIDlist = new JSONArray();

        String currentDateTime = Utils.getCurrentDateTimeForInspection();
        String reaminderStartTime = ValidationUtils.getCurrentDateStartTime();
        String reaminderEndTime = ValidationUtils.getCurrentDateEndTime();

        // The employee id read here is discarded; only the role id is kept.
        ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        String role_id = ApplicationSettings.read(Utils.USERROLE, "");

        SQLiteDatabase db = this.getReadableDatabase();

        // A log counts when now falls inside its start and end times, or when it starts anywhere
        // between today's start and end times; only logs marked done for the given team are
        // counted.
        String query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist_logs WHERE ((start_time <= '" 
                + currentDateTime + "' AND end_time >= '" + currentDateTime 
                + "') OR (start_time >= '" + reaminderStartTime 
                + "' AND start_time <= '" + reaminderEndTime + "')) AND " 
                + "wo_status = 'done' AND maintenance_team_id=" + team_id;

        // COUNT(*) yields exactly one row, so the loop reads a single total.
        Cursor c = db.rawQuery(query, null);
        int count = 0;
        if (c.moveToFirst()) {
            do {
                count = c.getInt(c.getColumnIndex("total"));
            } while (c.moveToNext());
        }

        db.close();
        return count;
    }


    public int getCountForEachTeam(String shiftTeam) {

        // The shift team is bound as text and compared against shift_team_id.
        String query = "SELECT COUNT(*) AS total FROM tbl_shift_handover WHERE shift_team_id = ?";

        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        Cursor c1 = writableDatabase.rawQuery(query, new String[]{String.valueOf(shiftTeam)});
        int count = 0;

        if (c1.moveToFirst()) {
            count = c1.getInt((c1.getColumnIndex("total")));
        }

        writableDatabase.close();
        return count;
    }


    public int getCountofUUIDData(String uuid) {

        SQLiteDatabase db = this.getReadableDatabase();
        // The uuid is bound twice, so rows count when they are the schedule itself or have it as
        // their parent; ORDER BY has no effect on a single COUNT row.
        String query = "SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = ?"
                + " OR parent_schedule IN (?) ORDER BY seq";

        // Both placeholders receive the same value because the IN list holds one parameter.
        Cursor cursorTotal = db.rawQuery(query, new String[]{String.valueOf(uuid), String.valueOf(uuid)});
        int totalCount = 0;

        if (cursorTotal.moveToFirst()) {
            do {
                totalCount = cursorTotal.getInt((cursorTotal.getColumnIndex("total")));
            } while (cursorTotal.moveToNext());
        }

        db.close();
        return totalCount;
    }


    public String getCurrentInspectionStatus(String uuid, String inspectionDate) {

        String current_status = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT wo_status FROM tbl_inspection_checklist_logs WHERE uuid"
                + " = ? AND inspection_date = ?";

        Cursor cursor1 = db.rawQuery(query, new String[]{String.valueOf(uuid), String.valueOf(inspectionDate)});

        // An empty result leaves the status as an empty string, which callers receive when nothing
        // is logged for that date.
        if (cursor1.getCount() > 0) {

            if (cursor1.moveToFirst()) {
                do {
                    current_status = cursor1.getString((cursor1.getColumnIndex("wo_status")));
                } while (cursor1.moveToNext());
            }

        } else {
            current_status = "";
        }

        // Only the cursor is closed here, since this runs once per row inside getDaysList while
        // its database handle stays in use.
        cursor1.close();

        return current_status;
    }


    public ArrayList<InspectionListModel> getDaysList(String qr_code, int group_id, String filter, String inspectionDate) {

        Trace myTrace = PerformanceTracer.startTrace("getDaysList");
        ArrayList<InspectionListModel> inspectionListModelsArray = new ArrayList<InspectionListModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "";

        // Each filter is matched ignoring case, and every query keeps only top-level schedules,
        // those whose parent_schedule is an empty string.
        if (filter.equalsIgnoreCase("Upcoming")) {

            // starts_at is cast to a number before sorting so that values order numerically rather
            // than as text.
            query = "SELECT * FROM tbl_inspection_checklist WHERE qr_code = ? AND "
                    + "group_id = " + group_id + " AND parent_schedule = '' AND "
                    + "wo_status = '' ORDER BY CAST(starts_at AS DECIMAL) ASC";
        } else if (filter.equalsIgnoreCase("All")) {

            query = "SELECT * FROM tbl_inspection_checklist WHERE qr_code = ? AND "
                    + "group_id = " + group_id
                    + " AND parent_schedule = '' ORDER BY CAST(starts_at AS DECIMAL) ASC";
        } else if (filter.equalsIgnoreCase("Missed")) {

            query = "SELECT * FROM tbl_inspection_checklist WHERE qr_code = ? AND "
                    + "group_id = " + group_id + " AND parent_schedule = '' AND "
                    + "wo_status = 'Missed' ORDER BY CAST(starts_at AS DECIMAL) ASC";
        } else if (filter.equalsIgnoreCase("Completed")) {

            query = "SELECT * FROM tbl_inspection_checklist WHERE qr_code = ? AND "
                    + "group_id = " + group_id + " AND parent_schedule = '' AND "
                    + "wo_status = 'done' ORDER BY CAST(starts_at AS DECIMAL) ASC";
        }

        // Only the known filters produce a query with a placeholder to bind
        String[] queryArgs = query.isEmpty() ? null : new String[]{String.valueOf(qr_code)};

        Log.i("INSPECTION_QUERY", query);
        Cursor c = db.rawQuery(query, queryArgs);
        if (c.moveToFirst()) {
            do {
                String uuida = c.getString((c.getColumnIndex("uuid")));
                int scheduled_id = c.getInt((c.getColumnIndex("scheduled_id")));
                int group_id2 = c.getInt((c.getColumnIndex("group_id")));
                String scheduled_name = c.getString((c.getColumnIndex("scheduled_name")));
                String type = c.getString((c.getColumnIndex("type")));
                String qr_code2 = c.getString((c.getColumnIndex("qr_code")));
                String equipment_space_name = c.getString((c.getColumnIndex("equipment_space_name")));
                String commence_date = c.getString((c.getColumnIndex("commences_on")));
                String description = c.getString((c.getColumnIndex("desc")));

                int maintenance_team_id = c.getInt((c.getColumnIndex("maintenance_team_id")));
                String maintenance_team_name = c.getString((c.getColumnIndex("maintenance_team_name")));
                int checklist_id = c.getInt((c.getColumnIndex("checklist_id")));
                String checklist_name = c.getString((c.getColumnIndex("checklist_name")));
                String starts_at = c.getString((c.getColumnIndex("starts_at")));
                String duration = c.getString((c.getColumnIndex("duration")));
                String exclude_days = c.getString((c.getColumnIndex("exclude_days")));
                String parent_schedule = c.getString((c.getColumnIndex("parent_schedule")));
                String seq = c.getString((c.getColumnIndex("seq")));
                String remainder = c.getString((c.getColumnIndex("remainder")));
                String active_status = c.getString((c.getColumnIndex("active_status")));
                boolean is_enforce_time = CommonHelper.cursorColumnEquals(c,"is_enforce_time","1");
                boolean qr_start = CommonHelper.cursorColumnEquals(c,"qr_start","1");
                boolean qr_end = CommonHelper.cursorColumnEquals(c,"qr_end","1");
                boolean nfc_start = CommonHelper.cursorColumnEquals(c,"nfc_start","1");
                boolean nfc_end = CommonHelper.cursorColumnEquals(c,"nfc_end","1");
                boolean photo_start = CommonHelper.cursorColumnEquals(c,"photo_start","1");
                boolean photo_end = CommonHelper.cursorColumnEquals(c,"photo_end","1");
                boolean multiple_image_status = CommonHelper.cursorColumnEquals(c,"multiple_image_status","1");
                int multiple_image_count = c.getInt((c.getColumnIndex("multiple_image_count")));
                int equipment_id = c.getInt((c.getColumnIndex("equipment_id")));
                int space_id = c.getInt((c.getColumnIndex("space_id")));
                String location_path = c.getString((c.getColumnIndex("location_path")));
                // A separate query runs for every row here, returning the wo_status logged for
                // this uuid on the given inspection date; with several log rows the last one read
                // wins, and with none the status is an empty string.
                String current_status = getCurrentInspectionStatus(uuida, inspectionDate);
                boolean is_enable_tracking = CommonHelper.cursorColumnEquals(c,"is_enable_tracking","1");
                String min_duration = c.getString((c.getColumnIndex("min_duration")));
                String max_duration = c.getString((c.getColumnIndex("max_duration")));


                // Every list row starts with false and an empty string in the two fields after the
                // current status, and carries the inspection date passed in rather than one from
                // the table.
                inspectionListModelsArray.add(new InspectionListModel(uuida, scheduled_id, group_id2, scheduled_name, type,
                        qr_code2, equipment_space_name, equipment_id, space_id, commence_date, description, maintenance_team_id,
                        maintenance_team_name, checklist_id, checklist_name, starts_at, duration,
                        exclude_days, parent_schedule, seq,is_enforce_time, qr_start, qr_end, nfc_start, nfc_end,
                        photo_start, photo_end, remainder, active_status, current_status, false, "", location_path, 
                        inspectionDate, multiple_image_status, multiple_image_count, is_enable_tracking, min_duration, max_duration));
            } while (c.moveToNext());
        }

        db.close();
        myTrace.stop();
        return inspectionListModelsArray;
    }


    public int getDueCount() {

        String currentDateTime = Utils.getCurrentDateTimeForInspection();
        String reaminderStartTime = ValidationUtils.getCurrentDateStartTime();
        String reaminderEndTime = ValidationUtils.getCurrentDateEndTime();

        SQLiteDatabase db = this.getReadableDatabase();

        // The same today window as the team count is used here, but for Missed logs across every
        // team.
        String query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist_logs WHERE ((start_time <= '" + currentDateTime + "' AND end_time >= '"
                + currentDateTime + "') OR (start_time >= '" + reaminderStartTime + "' AND start_time <= '" + reaminderEndTime + "')) AND "
                + "wo_status = 'Missed'";

        Cursor c = db.rawQuery(query, null);
        int count = 0;
        if (c.moveToFirst()) {
            do {
                count = c.getInt((c.getColumnIndex("total")));
            } while (c.moveToNext());
        }

        db.close();
        return count;
    }


    public int getDueCountTeam(int team_id) {

        String currentDateTime = Utils.getCurrentDateTimeForInspection();
        // The upper bound of the window is computed from the same timestamp as the lower bound, so
        // both ends refer to one instant.
        String endDateTime = ValidationUtils.getAddEndDateTime(currentDateTime);

        JSONArray uuidArray = new JSONArray();
        StringBuilder inClause = new StringBuilder();
        SQLiteDatabase db = this.getReadableDatabase();

        // A log overlaps the window when it ends after now and starts before the end time derived
        // from now; both bounds are strict, so a log ending exactly at now is left out.
        String logsQuery = "SELECT uuid FROM tbl_inspection_checklist_logs WHERE '" + currentDateTime + "' < end_time AND '" + endDateTime + "' > "
                + "start_time AND wo_status = 'Upcoming' AND maintenance_team_id = " + team_id;

        Cursor cursor = db.rawQuery(logsQuery, null);

        if (cursor.moveToFirst()) {
            do {
                uuidArray.put(cursor.getString(cursor.getColumnIndex("uuid")));

            } while (cursor.moveToNext());

        }

        // Build a quoted, comma-separated list of the collected UUIDs for the IN clause
        for (int i = 0; i < uuidArray.length(); i++) {
            try {
                if (i > 0) inClause.append(",");
                inClause.append("'" + uuidArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String formedString = inClause.toString();
        int count = 0;

        // The IN list is made only of UUIDs read from the logs query above, each wrapped in single
        // quotes, so only rows whose uuid appeared there among the Upcoming logs for this team are
        // counted.
        String query6 = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE parent_schedule = '' AND uuid IN (" + formedString + ")";

        Cursor cursor1 = db.rawQuery(query6, null);

        if (cursor1.moveToFirst()) {
            count = cursor1.getInt(cursor1.getColumnIndex("total"));

            String inspection_query = "SELECT exclude_days FROM tbl_inspection_checklist WHERE parent_schedule = '' AND uuid IN (" + formedString + ")";

            // The raw count is handed on together with a query over the same rows' exclude_days,
            // so the value returned is whatever CheckExcludedDaysCount derives from both and may
            // differ from the COUNT(*) result.
            count = CheckExcludedDaysCount(count, inspection_query);

        } else {
            count = 0;
        }

        cursor1.close();
        db.close();
        return count;
    }


    public int getFlagStatus(String order_id) {

        String query = "SELECT is_flag FROM tbl_orders WHERE orderId=?";
        SQLiteDatabase writableDatabase = this.getWritableDatabase();
        int isFlag = 0;
        Cursor c = writableDatabase.rawQuery(query, new String[]{String.valueOf(order_id)});
        if (c.moveToFirst()) {
            String status = c.getString((c.getColumnIndex("is_flag")));
            // The flag is stored as text and parsed as an integer; an order with no row keeps the
            // default of 0.
            isFlag = Integer.parseInt(status);
        }
        return isFlag;
    }




    public String getIOTAlertsDashboardCount(String status, String id) {
        Trace myTrace = PerformanceTracer.startTrace("getIOTAlerts");
        // The count includes only orders whose preventive column is oc, and the status and team id
        // are bound as text.
        String query = "SELECT  status,COUNT(*) AS total_count FROM tbl_orders"
                + " WHERE status =?" + " AND team_id = ? AND preventive = 'oc'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c1 = db.rawQuery(query, new String[]{String.valueOf(status), String.valueOf(id)});

        // The count is returned as text, with "0" when no row is read.
        String total_count = "0";
        if (c1.moveToFirst()) {
            do {
                total_count = c1.getString((c1.getColumnIndex("total_count")));

            } while (c1.moveToNext());
        }

        myTrace.stop();
        return total_count;
    }


    /**
     * Every captured row is read, but each one replaces the last, so only the final row in cursor
     * order is returned, and null when the table is empty.
     */
    public InspectionCheclistCapturedModel getInspectionCapturedList() {

        Trace myTrace = PerformanceTracer.startTrace("getInspectionCapturedList");
        InspectionCheclistCapturedModel inspectionCheclistCapturedModel = null;

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM tbl_scheduled_ppm_captured";

        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {


                int scheduled_id = c.getInt((c.getColumnIndex("scheduled_id")));
                String uuid = c.getString((c.getColumnIndex("uuid")));
                String captured_date = c.getString((c.getColumnIndex("captured_date")));
                String parent_scheduled_uuid = c.getString((c.getColumnIndex("parent_scheduled_uuid")));
                String scheduled_uuid = c.getString((c.getColumnIndex("scheduled_uuid")));
                boolean isAbnormal = CommonHelper.cursorColumnEquals(c,"is_abnormal","1");
                String inspection_date = c.getString((c.getColumnIndex("hx_inspection_date")));

                inspectionCheclistCapturedModel = new InspectionCheclistCapturedModel(scheduled_id, uuid, captured_date, parent_scheduled_uuid, scheduled_uuid, isAbnormal, inspection_date);


            } while (c.moveToNext());
        }

        db.close();
        myTrace.stop();
        return inspectionCheclistCapturedModel;
    }


    /**
     * All captured rows are returned in cursor order; the query applies no sync filter, so the
     * list is the whole table.
     */
    public ArrayList<InspectionCheclistCapturedModel> getInspectionCapturedUnsyncedList() {

        Trace myTrace = PerformanceTracer.startTrace("getInspectionCapturedUnsyncedList");
        ArrayList<InspectionCheclistCapturedModel> inspectionCheclistCapturedModelArray = new ArrayList<InspectionCheclistCapturedModel>();

        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM tbl_scheduled_ppm_captured";

        Cursor c = db.rawQuery(query, null);
        if (c.moveToFirst()) {
            do {


                int scheduled_id = c.getInt((c.getColumnIndex("scheduled_id")));
                String uuid = c.getString((c.getColumnIndex("uuid")));
                String captured_date = c.getString((c.getColumnIndex("captured_date")));
                String parent_scheduled_uuid = c.getString((c.getColumnIndex("parent_scheduled_uuid")));
                String scheduled_uuid = c.getString((c.getColumnIndex("scheduled_uuid")));
                boolean isAbnormal = CommonHelper.cursorColumnEquals(c,"is_abnormal","1");
                String inspection_date = c.getString((c.getColumnIndex("hx_inspection_date")));

                // Each captured row becomes one model holding the abnormal flag and the
                // hx_inspection_date column as its inspection date.
                inspectionCheclistCapturedModelArray.add(new InspectionCheclistCapturedModel(scheduled_id, uuid, captured_date, parent_scheduled_uuid, scheduled_uuid, isAbnormal, inspection_date));


            } while (c.moveToNext());
        }

        db.close();
        myTrace.stop();
        return inspectionCheclistCapturedModelArray;
    }


}
