package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.Utils;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Returns one page of up to 20 grouped dashboard rows for the given status word, team and
     * filters. The time window is taken from the clock when this method is called.
     */
    public ArrayList<InspectionListModel> getInspectionDashboardData(
            String equipment,
            int current_version,
            int last_version,
            boolean is_filter,
            boolean is_critical,
            boolean is_qr,
            boolean is_nfc,
            boolean is_photo
    ) {

        String current_date_time = Utils.getCurrentDateTimeForInspection();
        String someDate = ValidationUtils.getCurrentDateStartTime();
        String endDate = ValidationUtils.getCurrentDateEndTime();

        String selectQuery = "";

        ArrayList<InspectionListModel> datas = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // Without a filter, the status word picks the query. With a filter, the query comes from
        // one of the filter builders below. A status word other than the four handled here leaves
        // selectQuery empty.
        if (!is_filter) {
            // A current_version of 0 means no maintenance team filter is applied. Any other value
            // is matched against maintenance_team_id.
            if (current_version == 0) {
                if (equipment.equalsIgnoreCase("Upcoming")) {
                    // Rows are taken when they are open right now, or when they start at any time
                    // today. Only top-level schedules (empty parent_schedule) are included. Rows
                    // are grouped per QR code and group, and "total" counts the rows merged into
                    // each group. Paging is 20 rows, starting at offset last_version; for example,
                    // last_version 40 returns the third page.
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE wo_status = 'Upcoming' AND parent_schedule = '' AND ((start_time <= '" +
                            current_date_time + "' AND end_time >= '" + current_date_time +
                            "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " +
                            last_version;
                } else if (equipment.equalsIgnoreCase("All")) {
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE parent_schedule = '' AND ((start_time <= '" +
                            current_date_time + "' AND end_time >= '" + current_date_time +
                            "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " +
                            last_version;
                } else if (equipment.equalsIgnoreCase("Missed")) {
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE wo_status = 'Missed' AND parent_schedule = '' AND ((start_time <= '" +
                            current_date_time + "' AND end_time >= '" + current_date_time +
                            "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " +
                            last_version;
                } else if (equipment.equalsIgnoreCase("Completed")) {
                    // The "Completed" filter matches the stored status 'done', not the word
                    // "Completed".
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE wo_status = 'done' AND parent_schedule = '' AND ((start_time <= '" +
                            current_date_time + "' AND end_time >= '" + current_date_time +
                            "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " +
                            last_version;
                }
            } else {
                if (equipment.equalsIgnoreCase("Upcoming")) {
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE maintenance_team_id" +
                            "= " + current_version + " AND wo_status = 'Upcoming' AND parent_schedule = '' AND ((" +
                            "start_time <= '" + current_date_time + "' AND end_time >= '" +
                            current_date_time + "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " + last_version;

                } else if (equipment.equalsIgnoreCase("All")) {
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE maintenance_team_id" +
                            "= " + current_version + " AND parent_schedule = '' AND ((" +
                            "start_time <= '" + current_date_time + "' AND end_time >= '" +
                            current_date_time + "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " + last_version;


                } else if (equipment.equalsIgnoreCase("Missed")) {
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE maintenance_team_id" +
                            "= " + current_version + " AND wo_status = 'Missed' AND parent_schedule = '' AND ((" +
                            "start_time <= '" + current_date_time + "' AND end_time >= '" +
                            current_date_time + "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " + last_version;


                } else if (equipment.equalsIgnoreCase("Completed")) {
                    selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs" +
                            " WHERE maintenance_team_id" +
                            "= " + current_version + " AND wo_status = 'done' AND parent_schedule = '' AND ((" +
                            "start_time <= '" + current_date_time + "' AND end_time >= '" +
                            current_date_time + "') OR (start_time >= '" + someDate + "' AND start_time <= '" +
                            endDate + "')) Group BY qr_code, group_id order by " +
                            "starts_at LIMIT 20 OFFSET " + last_version;

                }
            }

        } else {
            // The multiple-inspection builder is used as soon as either QR or NFC is requested.
            // Photo only affects that builder.
            if (!is_qr && !is_nfc) {
                selectQuery = constructFilterQuery(
                        equipment,
                        current_version,
                        last_version,
                        is_critical
                );
            } else {
                selectQuery = constructFilterQueryMultipleInspection(
                        equipment,
                        current_version,
                        last_version,
                        is_qr,
                        is_nfc,
                        is_critical,
                        is_photo
                );
            }
        }

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                String strUUID = c.getString(c.getColumnIndex("uuid"));
                int intWOID = c.getInt(c.getColumnIndex("scheduled_id"));

                int intGroupId = c.getInt(c.getColumnIndex("group_id"));
                String strWOName = c.getString(c.getColumnIndex("scheduled_name"));
                String strType = c.getString(c.getColumnIndex("type"));
                String strQrCode = c.getString(c.getColumnIndex("qr_code"));
                String strEqSpaceName = c.getString(c.getColumnIndex("equipment_space_name"));
                String strCommencesAt = c.getString(c.getColumnIndex("commences_on"));
                int intTeamId = c.getInt(c.getColumnIndex("maintenance_team_id"));
                String strStartTime = c.getString(c.getColumnIndex("starts_at"));
                String strDuration = c.getString(c.getColumnIndex("duration"));
                String strExceptiondays = c.getString(c.getColumnIndex("exclude_days"));
                String strParentSchedule = c.getString(c.getColumnIndex("parent_schedule"));
                String strSpacePath = c.getString(c.getColumnIndex("location_path"));
                String wo_insepection_performed_datetime = c.getString(c.getColumnIndex("inspection_date"));
                String wo_status = c.getString(c.getColumnIndex("wo_status"));
                // A flag counts as true only when the column holds exactly "1".
                boolean is_enforce_time = CommonHelper.cursorColumnEquals(c, "is_enforce_time", "1");

                // This is the short model form. The 0 passed here is a fixed value and is not read
                // from the cursor.
                InspectionListModel objMissedModel = new InspectionListModel(strUUID, intTeamId, strStartTime,
                        strDuration, strQrCode, intWOID, intGroupId, strWOName,
                        strExceptiondays, strParentSchedule,
                        strEqSpaceName, strSpacePath, strCommencesAt, strType, 0, wo_insepection_performed_datetime,
                        wo_status, is_enforce_time);


                datas.add(objMissedModel);
            } while (c.moveToNext());
        }

        // The database is closed once all rows have been copied into models. Callers therefore
        // receive detached data.
        db.close();

        return datas;
    }

    /**
     * Builds full inspection models for one QR code, taking the status and performed date from
     * today's logs. If no log overlaps today, the result is empty.
     */
    public ArrayList<InspectionListModel> getInspectionData(
            String qr_code,
            boolean is_multi,
            String strMasterUUID,
            int group_id
    ) {
        Trace trace = tracing.PerformanceTracer.startTrace("getInspectionData");
        String selectQuery;
        ArrayList<InspectionListModel> datas = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String ddhhmm = Utils.getCurrentDateTimeForInspection();
        ValidationUtils.getAddEndDateTime(ddhhmm);
        ValidationUtils.getCurrentInDateTime(0);
        String someDate = ValidationUtils.getCurrentDateStartTime();
        String endDate = ValidationUtils.getCurrentDateEndTime();
        // quotes doubled so the values stay inside their SQL string literals
        String escapedQrCode = String.valueOf(qr_code).replace("'", "''");
        String escapedMasterUUID = String.valueOf(strMasterUUID).replace("'", "''");
        // check logs existing
        List<InspectionStatusModel> objInspectionStatusModelArrayList = new ArrayList<>();
        // Selects logs whose time window overlaps today: the log ends on or after today's start
        // and starts on or before today's end. They are ordered by start_time, so the passes below
        // follow the order in which the logs start.
        String strLogsUUIDSQL = "SELECT uuid,inspection_date,wo_status" +
                " FROM tbl_inspection_checklist_logs WHERE " +
                "end_time >= '" + someDate +
                "' AND start_time <= '" +
                endDate + "' AND qr_code='" +
                escapedQrCode + "' ORDER BY start_time";
        objInspectionStatusModelArrayList = getLogsUUIDs(
                strLogsUUIDSQL
        );

        // One pass is made for each log row found for this QR code in today's window. The result
        // therefore grows with the number of logs. The multi query does not use zz, so in multi
        // mode the same checklist rows are added once per log row.
        for (int zz = 0; zz < objInspectionStatusModelArrayList.size(); zz++) {
            if (is_multi) {
                selectQuery = "SELECT * FROM tbl_inspection_checklist" +
                        " WHERE uuid = '" +
                        escapedMasterUUID + "' OR " +
                        "parent_schedule" +
                        " IN ('" + escapedMasterUUID + "') ORDER BY " +
                        "seq";
            } else {
                // The uuid here comes from the log row and is placed in the SQL as it is. Only
                // top-level schedules already commenced, in the given group, are matched. The CAST
                // sorts starts_at by number rather than as text, so "9" sorts before "10".
                selectQuery = "SELECT * FROM tbl_inspection_checklist" +
                        " WHERE uuid" +
                        " IN('" + objInspectionStatusModelArrayList.get(zz).getStrUUID() + "') AND " +
                        "qr_code = '" +
                        escapedQrCode + "' AND " +
                        "parent_schedule" +
                        " = '' AND commences_on"
                        + " <= '" + Utils.getCurrentInDateTime() + "' AND " +
                        "group_id"
                        + " = " + group_id
                        + " ORDER BY CAST(starts_at" +
                        " AS DECIMAL) ASC";
            }

            Log.i("INSPECTION_QUERY", selectQuery);

            Cursor c = db.rawQuery(selectQuery, null);

            if (c.moveToFirst()) {
                do {
                    String strUUID = c.getString(c.getColumnIndex("uuid"));
                    int intWOID = c.getInt(c.getColumnIndex("scheduled_id"));
                    int intGroupId = c.getInt(c.getColumnIndex("group_id"));
                    String strTitle = c.getString(c.getColumnIndex("scheduled_name"));
                    String strType = c.getString(c.getColumnIndex("type"));

                    String strQrCode = c.getString(c.getColumnIndex("qr_code"));
                    String strEqSpaceName = c.getString(c.getColumnIndex("equipment_space_name"));
                    String strWOCommencesTime = c.getString(c.getColumnIndex("commences_on"));
                    String strWODesc = c.getString(c.getColumnIndex("desc"));
                    int intTeamId = c.getInt(c.getColumnIndex("maintenance_team_id"));
                    String strTeamName = c.getString(c.getColumnIndex("maintenance_team_name"));
                    int intChecklistID = c.getInt(c.getColumnIndex("checklist_id"));
                    String strChecklistName = c.getString(c.getColumnIndex("checklist_name"));
                    String strStartTime = c.getString(c.getColumnIndex("starts_at"));
                    String strDuration = c.getString(c.getColumnIndex("duration"));
                    String strExceptiondays = c.getString(c.getColumnIndex("exclude_days"));
                    String strParentSchedule = c.getString(c.getColumnIndex("parent_schedule"));
                    String strSeq = c.getString(c.getColumnIndex("seq"));
                    String strRemk = c.getString(c.getColumnIndex("remainder"));
                    String strActiveStatus = c.getString(c.getColumnIndex("active_status"));
                    boolean is_enforce_time = CommonHelper.cursorColumnEquals(c, "is_enforce_time", "1");
                    boolean is_qr_start = CommonHelper.cursorColumnEquals(c, "qr_start", "1");
                    boolean is_qr_end = CommonHelper.cursorColumnEquals(c, "qr_end", "1");
                    boolean is_nfc_start = CommonHelper.cursorColumnEquals(c, "nfc_start", "1");
                    boolean is_nfc_end = CommonHelper.cursorColumnEquals(c, "nfc_end", "1");
                    boolean is_photo_start = CommonHelper.cursorColumnEquals(c, "photo_start", "1");
                    boolean is_photo_end = CommonHelper.cursorColumnEquals(c, "photo_end", "1");
                    boolean multiple_image_status = CommonHelper.cursorColumnEquals(c, "multiple_image_status", "1");
                    int multiple_image_count = c.getInt(c.getColumnIndex("multiple_image_count"));
                    int intEqID = c.getInt(c.getColumnIndex("equipment_id"));
                    int intSpaceID = c.getInt(c.getColumnIndex("space_id"));
                    String strLocationPath = c.getString(c.getColumnIndex("location_path"));
                    String strInspectionDateTime = null;
                    String strWOStatus = null;
                    // The status and the performed date are taken from the current log, not from
                    // the checklist row. A checklist that matches several logs therefore appears
                    // once for each log, with each log's own status.
                    strInspectionDateTime = objInspectionStatusModelArrayList.get(zz).getStrInspectionPerformedDate();
                    strWOStatus = objInspectionStatusModelArrayList.get(zz).getStrWOStatus();
                    // tracking settings
                    final boolean is_enable_tracking = CommonHelper.cursorColumnEquals(c, "is_enable_tracking", "1");
                    final String minDuration = c.getString(c.getColumnIndex("min_duration"));
                    final String maxDuration = c.getString(c.getColumnIndex("max_duration"));

                    InspectionListModel inspectionListModel = new InspectionListModel(strUUID, intWOID, intGroupId,
                            strTitle, strType, strQrCode, strEqSpaceName, intEqID, intSpaceID,
                            strWOCommencesTime, strWODesc, intTeamId, strTeamName, intChecklistID,
                            strChecklistName, strStartTime, strDuration,
                            strExceptiondays, strParentSchedule, strSeq,
                            is_enforce_time, is_qr_start, is_qr_end, is_nfc_start, is_nfc_end,
                            is_photo_start, is_photo_end, strRemk, strActiveStatus, strWOStatus, false,
                            "", strLocationPath, strInspectionDateTime, multiple_image_status,
                            multiple_image_count, is_enable_tracking, minDuration, maxDuration);

                    datas.add(inspectionListModel);

                } while (c.moveToNext());
            }
        }
        db.close();
        trace.stop();
        return datas;
    }

    /**
     * Looks up a checklist by uuid. Returns null if no row matches. If several rows match, the
     * model for the last row wins.
     */
    public InspectionListModel getInspectionDataModel(String strMasterUUID) {

        String selectQuery;
        InspectionListModel inspectionListModel = null;
        SQLiteDatabase db = this.getReadableDatabase();

        // Quotes are doubled so the uuid stays inside its SQL string literal.
        selectQuery = "SELECT * FROM tbl_inspection_checklist" +
                " WHERE uuid" +
                " IN('" + String.valueOf(strMasterUUID).replace("'", "''") + "')";

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                String strUUID = c.getString(c.getColumnIndex("uuid"));
                int intWOID = c.getInt(c.getColumnIndex("scheduled_id"));
                int intGroupId = c.getInt(c.getColumnIndex("group_id"));
                String strTitle = c.getString(c.getColumnIndex("scheduled_name"));
                String strType = c.getString(c.getColumnIndex("type"));
                String strExceptiondays = c.getString(c.getColumnIndex("exclude_days"));
                String strParentSchedule = c.getString(c.getColumnIndex("parent_schedule"));
                String strEqSpaceName = c.getString(c.getColumnIndex("equipment_space_name"));
                String strSpacePath = c.getString(c.getColumnIndex("location_path"));
                String strWOCommencesTime = c.getString(c.getColumnIndex("commences_on"));
                int intTeamId = c.getInt(c.getColumnIndex("maintenance_team_id"));
                String strStartTime = c.getString(c.getColumnIndex("starts_at"));
                String strDuration = c.getString(c.getColumnIndex("duration"));
                String strQrCode = c.getString(c.getColumnIndex("qr_code"));
                String wo_insepection_performed_datetime = c.getString(c.getColumnIndex("inspection_date"));
                String wo_status = c.getString(c.getColumnIndex("wo_status"));
                boolean is_enforce_time = CommonHelper.cursorColumnEquals(c, "is_enforce_time", "1");


                inspectionListModel = new InspectionListModel(strUUID, intTeamId, strStartTime,
                        strDuration, strQrCode, intWOID, intGroupId, strTitle,
                        strExceptiondays, strParentSchedule,
                        strEqSpaceName, strSpacePath, strWOCommencesTime, strType, 0, wo_insepection_performed_datetime,
                        wo_status, is_enforce_time);

            } while (c.moveToNext());
        }

        db.close();
        return inspectionListModel;
    }

    /**
     * Loads the given master inspection together with the schedules under it, ordered by sequence.
     */
    public ArrayList<InspectionListModel> getInspectionDetails(
            String qr_code,
            boolean is_multi,
            String strMasterUUID,
            int group_id
    ) {
        String selectQuery;
        ArrayList<InspectionListModel> datas = new ArrayList<>();
        Trace trace = tracing.PerformanceTracer.startTrace("getInspectionDetails");
        SQLiteDatabase db = this.getReadableDatabase();

        String escapedMasterUUID = String.valueOf(strMasterUUID).replace("'", "''");
        selectQuery = "SELECT * FROM tbl_inspection_checklist" +
                " WHERE uuid = '" +
                escapedMasterUUID + "' OR " +
                "parent_schedule" +
                " IN ('" + escapedMasterUUID + "') ORDER BY " +
                "seq";

        Log.i("INSPECTION_QUERY", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                String strUUID = c.getString(c.getColumnIndex("uuid"));
                int intWOID = c.getInt(c.getColumnIndex("scheduled_id"));
                int intGroupId = c.getInt(c.getColumnIndex("group_id"));
                String strTitle = c.getString(c.getColumnIndex("scheduled_name"));
                String strType = c.getString(c.getColumnIndex("type"));

                String strQrCode = c.getString(c.getColumnIndex("qr_code"));
                String strEqSpaceName = c.getString(c.getColumnIndex("equipment_space_name"));
                String strWOCommencesTime = c.getString(c.getColumnIndex("commences_on"));
                String strWODesc = c.getString(c.getColumnIndex("desc"));
                int intTeamId = c.getInt(c.getColumnIndex("maintenance_team_id"));
                String strTeamName = c.getString(c.getColumnIndex("maintenance_team_name"));
                int intChecklistID = c.getInt(c.getColumnIndex("checklist_id"));
                String strChecklistName = c.getString(c.getColumnIndex("checklist_name"));
                String strStartTime = c.getString(c.getColumnIndex("starts_at"));
                String strDuration = c.getString(c.getColumnIndex("duration"));
                String strExceptiondays = c.getString(c.getColumnIndex("exclude_days"));
                String strParentSchedule = c.getString(c.getColumnIndex("parent_schedule"));
                String strSeq = c.getString(c.getColumnIndex("seq"));
                String strRemk = c.getString(c.getColumnIndex("remainder"));
                String strActiveStatus = c.getString(c.getColumnIndex("active_status"));
                String strWOStatus = c.getString(c.getColumnIndex("wo_status"));

                boolean is_enforce_time = CommonHelper.cursorColumnEquals(c, "is_enforce_time", "1");
                boolean is_qr_start = CommonHelper.cursorColumnEquals(c, "qr_start", "1");
                boolean is_qr_end = CommonHelper.cursorColumnEquals(c, "qr_end", "1");
                boolean is_nfc_start = CommonHelper.cursorColumnEquals(c, "nfc_start", "1");
                boolean is_nfc_end = CommonHelper.cursorColumnEquals(c, "nfc_end", "1");
                boolean is_photo_start = CommonHelper.cursorColumnEquals(c, "photo_start", "1");
                boolean is_photo_end = CommonHelper.cursorColumnEquals(c, "photo_end", "1");

                int intEqID = c.getInt(c.getColumnIndex("equipment_id"));
                int intSpaceID = c.getInt(c.getColumnIndex("space_id"));
                String strLocationPath = c.getString(c.getColumnIndex("location_path"));

                boolean multiple_image_status = CommonHelper.cursorColumnEquals(c, "multiple_image_status", "1");
                int multiple_image_count = c.getInt(c.getColumnIndex("multiple_image_count"));
                // tracking settings
                final String isEnableTrackingStr =
                        c.getString(c.getColumnIndex("is_enable_tracking"));
                final boolean is_enable_tracking = isEnableTrackingStr.equalsIgnoreCase("1");
                final String minDuration = c.getString(c.getColumnIndex("min_duration"));
                final String maxDuration = c.getString(c.getColumnIndex("max_duration"));

                // No log is joined here, so the status comes from the checklist row and the
                // performed date is passed as an empty string.
                InspectionListModel inspectionListModel = new InspectionListModel(strUUID, intWOID, intGroupId,
                        strTitle, strType, strQrCode, strEqSpaceName, intEqID, intSpaceID,
                        strWOCommencesTime, strWODesc, intTeamId, strTeamName, intChecklistID,
                        strChecklistName, strStartTime, strDuration,
                        strExceptiondays, strParentSchedule, strSeq,
                        is_enforce_time, is_qr_start, is_qr_end, is_nfc_start, is_nfc_end,
                        is_photo_start, is_photo_end, strRemk, strActiveStatus, strWOStatus,
                        false, "", strLocationPath, "", multiple_image_status, multiple_image_count, is_enable_tracking,
                        minDuration, maxDuration);

                datas.add(inspectionListModel);

            } while (c.moveToNext());
        }
        db.close();
        trace.stop();
        return datas;
    }

    /**
     * Returns summary models for the listed checklist uuids, or for all checklists. Duplicate
     * uuids in the list do not duplicate rows, because IN matches each row once.
     */
    public ArrayList<InspectionListModel> getInspectionUUIDs(
            boolean is_all,
            String strUUIDs
    ) {

        String selectQuery;
        ArrayList<InspectionListModel> datas = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String[] selectionArgs = null;
        // When is_all is set, strUUIDs is ignored and every checklist row is returned.
        if (is_all) {
            selectQuery = "SELECT * FROM tbl_inspection_checklist";
        } else {
            // Values are bound as arguments instead of joined into the SQL text. Any characters
            // left in a value after unquoting are then matched literally against uuid.
            List<String> uuids = splitQuotedList(strUUIDs);
            StringBuilder placeholders = new StringBuilder();
            // Builds one "?" for each value, joined by commas. For example, three uuids give
            // "?,?,?". The count must match selectionArgs exactly, or the query fails to bind.
            for (int i = 0; i < uuids.size(); i++) {
                if (i > 0) {
                    placeholders.append(",");
                }
                placeholders.append("?");
            }
            selectQuery = "SELECT * FROM tbl_inspection_checklist" +
                    " WHERE uuid" +
                    " IN(" + placeholders + ")";
            selectionArgs = uuids.toArray(new String[0]);
        }

        Cursor c = db.rawQuery(selectQuery, selectionArgs);

        if (c.moveToFirst()) {
            do {
                String strUUID = c.getString(c.getColumnIndex("uuid"));
                int intWOID = c.getInt(c.getColumnIndex("scheduled_id"));
                int intGroupId = c.getInt(c.getColumnIndex("group_id"));
                String strTitle = c.getString(c.getColumnIndex("scheduled_name"));
                String strType = c.getString(c.getColumnIndex("type"));
                String strExceptiondays = c.getString(c.getColumnIndex("exclude_days"));
                String strParentSchedule = c.getString(c.getColumnIndex("parent_schedule"));
                String strEqSpaceName = c.getString(c.getColumnIndex("equipment_space_name"));
                String strSpacePath = c.getString(c.getColumnIndex("location_path"));
                String strWOCommencesTime = c.getString(c.getColumnIndex("commences_on"));
                int intTeamId = c.getInt(c.getColumnIndex("maintenance_team_id"));
                String strStartTime = c.getString(c.getColumnIndex("starts_at"));
                String strDuration = c.getString(c.getColumnIndex("duration"));
                String strQrCode = c.getString(c.getColumnIndex("qr_code"));
                String wo_insepection_performed_datetime = c.getString(c.getColumnIndex("inspection_date"));
                String wo_status = c.getString(c.getColumnIndex("wo_status"));
                boolean is_enforce_time = CommonHelper.cursorColumnEquals(c, "is_enforce_time", "1");

                InspectionListModel objMissedModel = new InspectionListModel(strUUID, intTeamId, strStartTime,
                        strDuration, strQrCode, intWOID, intGroupId, strTitle,
                        strExceptiondays, strParentSchedule,
                        strEqSpaceName, strSpacePath, strWOCommencesTime, strType, 0, wo_insepection_performed_datetime,
                        wo_status, is_enforce_time);

                datas.add(objMissedModel);

            } while (c.moveToNext());
        }
        db.close();
        return datas;
    }

    /**
     * Splits a comma-separated list of values that may each be wrapped in single or double quotes.
     * Only a pair of matching quotes at both ends is removed. Inside the quotes, doubled single
     * quotes go back to one quote. For example, "'a''b', \"c\", d" gives [a'b, c, d]. A null,
     * empty or all-blank input gives an empty list. A value of one character keeps any quote it
     * has, because it needs at least two characters to count as quoted.
     */
    private static List<String> splitQuotedList(String list) {
        List<String> values = new ArrayList<>();
        if (list == null || list.trim().isEmpty()) {
            return values;
        }
        // The split is on plain commas with no quote awareness. A comma inside a quoted value
        // therefore splits that value in two. Empty pieces between commas are kept as empty
        // strings.
        for (String part : list.split(",")) {
            String value = part.trim();
            if (value.length() >= 2
                    && ((value.startsWith("'") && value.endsWith("'"))
                    || (value.startsWith("\"") && value.endsWith("\"")))) {
                value = value.substring(1, value.length() - 1).replace("''", "'");
            }
            values.add(value);
        }
        return values;
    }
}
