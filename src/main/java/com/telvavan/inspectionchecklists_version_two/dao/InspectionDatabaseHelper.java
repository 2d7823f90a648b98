/*
 * Reads and updates two local SQLite tables: tbl_inspection_checklist, with one row per scheduled
 * checklist keyed by uuid and carrying its latest work-order fields, and
 * tbl_inspection_checklist_logs, with one row per occurrence that holds a start_time/end_time
 * window, an inspection_date and a status. Most dashboard counts follow one path: select log uuids
 * for a time window and status, join them into a quoted comma list, count the checklist rows in
 * that list whose parent_schedule is empty, then pass the count to CheckExcludedDaysCount, which
 * subtracts the rows whose exclude_days JSON names today. The listing methods narrow step by step,
 * from team to qr_code to group_id, and getInspectionData builds the full row models. Nearly every
 * method gets the database from the helper and closes it before returning, so callers share no
 * open handle or cursor.
 */
package com.telvavan.inspectionchecklists_version_two.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvavan.inspectionchecklists.model.InspectionDashboardModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionCompletedModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionGroupModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionStatusModel;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Times and dates are compared as text inside SQL, so every time string passed in or stored in
 * start_time, end_time, inspection_date or commences_on must use one format that sorts in time
 * order.
 */
public class InspectionDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The database file name comes from WebserviceEndpoints.DATABASENAME, and 34 is the schema
     * version handed to SQLiteOpenHelper; the null factory means default cursors are used.
     */
    public InspectionDatabaseHelper(Context context) {
        super(context, WebserviceEndpoints.DATABASENAME, null,
                34);
    }

    /**
     * The helper creates no tables of its own, so every query here depends on the two tables
     * already existing in the file opened under that name.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Raising the version passed to the constructor calls this method, and it changes nothing, so
     * a schema change needs code added here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Reads only the first inspection_date the query yields, with no ORDER BY, and lets
     * ValidationUtils.checkInspectionDateValidation decide the result; an empty checklist table
     * leaves the result false.
     */
    public boolean isInspectionStatusUpdate() {
        boolean isUpdate = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT inspection_date FROM tbl_inspection_checklist", null);
        if (cursor.moveToFirst()) {
            String local_inspection_date = cursor.getString(cursor.getColumnIndex("inspection_date"));
            isUpdate = ValidationUtils.checkInspectionDateValidation(local_inspection_date);
        }
        cursor.close();
        db.close();
        return isUpdate;
    }

    /**
     * Clears the work order details of all checklist rows and sets their inspection date to today.
     */
    public void updateLogStatusDataNotMatch() {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("wo_status", "");
            values.put("mor_id", "");
            values.put("work_order_name", "");
            values.put("technician", "");
            values.put("wo_last_update", "");
            values.put("inspection_date", ValidationUtils.getCurrentDate());
            // The where clause leaves out only a row whose uuid is the text "0", so in practice
            // every row is cleared; technician_id is left as it is, although the technician name
            // is blanked. The returned value is the number of rows changed and is only logged.
            long result = db.update("tbl_inspection_checklist", values, "uuid != ?",
                    new String[]{"0"});
            Log.i("STATUS_UPDATE", result + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The finally block runs whether or not the update threw, so the handle is closed on
            // both paths.
            if (db.isOpen())
                db.close();
        }
    }

    /**
     * Copies each model's work-order fields onto the checklist row with the same uuid, all inside
     * one transaction. The returned value is the row count of the last update only, not a total,
     * and an empty list returns 0.
     */
    public long updateWOOrderOnlineStatus(ArrayList<LogUpdateStatusModel> logsStatusList) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = 0;
        db.beginTransaction();
        try {
            // One ContentValues object is reused for every model, which works because all seven
            // keys are put again on each pass, so no value carries over from the model before.
            ContentValues values = new ContentValues();
            for (LogUpdateStatusModel statusModel : logsStatusList) {
                values.put("wo_status", statusModel.getStrWorkOrderStatus());
                values.put("mor_id", statusModel.getWorkOrderId());
                values.put("work_order_name", statusModel.getStrWorkOrderName());
                values.put("technician_id", statusModel.getTechnicianId());
                values.put("technician", statusModel.getStrTechnician());
                values.put("wo_last_update", statusModel.getStrWorkOrderLastUpdate());
                values.put("inspection_date", statusModel.getStrInspectionDate());
                result = db.update("tbl_inspection_checklist", values, "uuid = ?",
                        new String[]{statusModel.getStrUUID()});
                Log.i("LOG_STATUS_UPDATE", "STATUS " + statusModel.getStrWorkOrderStatus() + "UUID " + statusModel.getStrUUID() + " update_stats " + result);
            }
            // This is reached only when every update succeeded; if one throws, endTransaction
            // rolls all of them back and the exception leaves the method.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        db.close();
        return result;
    }


    /**
     * Collects each distinct maintenance_team_id as an int into a JSON array; an empty table gives
     * an empty array.
     */
    public JSONArray getInspectionGroupIds() {
        JSONArray groupIDs = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT DISTINCT maintenance_team_id FROM tbl_inspection_checklist", null);
        if (cursor.moveToFirst()) {
            do {
                groupIDs.put(cursor.getInt(cursor.getColumnIndex("maintenance_team_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return groupIDs;
    }

    /**
     * Pages through today's log uuids ten at a time: offset 0 gives rows 1 to 10 and offset 10
     * gives rows 11 to 20. With no ORDER BY, the page contents follow whatever row order SQLite
     * returns.
     */
    public JSONArray getListofUUIDs(int offset) {
        JSONArray uuidLists = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE " +
                "inspection_date = '" + ValidationUtils.getCurrentDate() + "'" +
                " LIMIT 10 OFFSET " + offset, null);
        if (cursor.moveToFirst()) {
            do {
                uuidLists.put(cursor.getString(cursor.getColumnIndex("uuid")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return uuidLists;
    }


    /**
     * Counts today's top-level checklists, meaning those with an empty parent_schedule, that have
     * a log row for today, less those whose excluded days include today. Today's date comes from
     * getCurrentInDateTime(0), not getCurrentDate, and must match the stored inspection_date text
     * exactly.
     */
    public int getTotalCountOfInspectionChecklist() {
        SQLiteDatabase db = this.getReadableDatabase();
        int totalCount = 0;
        JSONArray jsonArray = new JSONArray();
        StringBuilder uuidsBuilder = new StringBuilder();

        /* Today's logs */
        Cursor cursorUUID = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE " +
                "inspection_date = '" + ValidationUtils.getCurrentInDateTime(0) + "'", null);
        if (cursorUUID.moveToFirst()) {
            do {
                jsonArray.put(cursorUUID.getString(cursorUUID.getColumnIndex("uuid")));
            } while (cursorUUID.moveToNext());

        }
        cursorUUID.close();

        // Builds the SQL list body: uuids a and b become 'a','b'. When there are no logs, the
        // builder stays empty and the query below reads IN (), which SQLite accepts and which
        // matches nothing, so the count is 0.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // COUNT(*) always returns exactly one row, so the do-while below runs once.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE " +
                "parent_schedule = '' AND " +
                "uuid IN (" + uuidsBuilder + ")", null);
        if (cursor.moveToFirst()) {
            do {

                // The exclusion query repeats the count's filter, so only rows already counted can
                // be subtracted.
                String query = "SELECT exclude_days FROM tbl_inspection_checklist"
                        + " WHERE parent_schedule = '' AND " +
                        "uuid IN (" + uuidsBuilder + ")";
                // Example: if total is 5 and two of those rows list today's weekday in
                // exclude_days, the method returns 3.
                totalCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), query);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return totalCount;
    }

    /**
     * Counts the inspections that are due now.
     */
    public int getDueCount() {
        // The due window runs from the current time to the end time that getAddEndDateTime derives
        // from it.
        String currentTime = Utils.getCurrentDateTimeForInspection();
        String endTime = ValidationUtils.getAddEndDateTime(currentTime);
        JSONArray jsonArray = new JSONArray();
        StringBuilder uuidsBuilder = new StringBuilder();


        SQLiteDatabase db = this.getReadableDatabase();
        int dueCount = 0;

        /*Due count*/
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE '" + currentTime + "'" + " < end_time" +
                " AND '" + endTime + "'" + " > start_time" + " AND wo_status = 'Upcoming'", null);
        if (cursor.moveToFirst()) {
            do {
                jsonArray.put(cursor.getString(cursor.getColumnIndex("uuid")));

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Same quoted list as in getTotalCountOfInspectionChecklist; no matching logs gives IN ()
        // and a count of 0.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String updateUUIDS = uuidsBuilder.toString();

        cursor = db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE " +
                "parent_schedule = '' AND " +
                "uuid IN (" + updateUUIDS + ")", null);
        if (cursor.moveToFirst()) {
            do {

                String query = "SELECT exclude_days FROM tbl_inspection_checklist"
                        + " WHERE parent_schedule = '' AND " +
                        "uuid IN (" + updateUUIDS + ")";
                // The loop body runs once because COUNT(*) gives one row, and the result is the
                // total less the checklists excluded today.
                dueCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), query);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dueCount;
    }


    /**
     * The upcoming window starts where the due window ends and runs to the end of the current day,
     * so a log that spans that boundary overlaps both windows and counts in getDueCount as well as
     * here.
     */
    public int getUpcomingCount() {
        String currentTime = ValidationUtils.getAddEndDateTime(Utils.getCurrentDateTimeForInspection());
        String endTime = ValidationUtils.getCurrentDateEndTime();
        int upcomingCount = 0;
        JSONArray jsonArray = new JSONArray();
        StringBuilder uuidsBuilder = new StringBuilder();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs" +
                " WHERE '" + currentTime + "' < end_time AND '" + endTime + "' > start_time " +
                "AND wo_status = 'Upcoming'", null);
        if (cursor.moveToFirst()) {
            do {
                jsonArray.put(cursor.getString(cursor.getColumnIndex("uuid")));
            } while (cursor.moveToNext());

        }
        cursor.close();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String updateUUIDS = uuidsBuilder.toString();

        cursor = db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE " +
                "parent_schedule = '' AND " +
                "uuid IN (" + updateUUIDS + ")", null);
        if (cursor.moveToFirst()) {
            do {
                String query = "SELECT exclude_days FROM tbl_inspection_checklist"
                        + " WHERE parent_schedule = '' AND " +
                        "uuid IN (" + updateUUIDS + ")";

                upcomingCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), query);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return upcomingCount;
    }

    /**
     * Counts checklist rows with status 'done'. When is_myWorkOrdersOnly is true, the count is
     * limited to the technician id read from ApplicationSettings (0 when unset) and to rows with
     * an empty parent_schedule.
     */
    public int getCompletedCount(boolean is_myWorkOrdersOnly) {
        JSONArray jsonArray = new JSONArray();
        SQLiteDatabase db = this.getReadableDatabase();
        int completedCount = 0;

        int technainicianId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        String user_role = ApplicationSettings.read(Utils.USERROLE, "");
        Cursor cursor;
        String query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE wo_status = 'done'";
        if (is_myWorkOrdersOnly) {
            query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE wo_status = 'done' AND technician_id = " + technainicianId
                    + " AND parent_schedule = ''";
        }
        cursor = db.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                // This exclusion query is not limited by technician or parent_schedule, so it can
                // find more excluded rows than were counted; the clamp below keeps the result at 0
                // or more. Example: count 1 with 3 excluded done rows gives -2, which becomes 0.
                String querys = "SELECT exclude_days FROM tbl_inspection_checklist WHERE wo_status = 'done'";
                completedCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), querys);
                if (completedCount < 0) {
                    completedCount = 0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return completedCount;
    }

    /**
     * Subtracts from count the rows of the query whose excluded days contain today.
     */
    public int CheckExcludedDaysCount(int count, String query) {
        // Runs the caller's query, which must select an exclude_days column, and counts the rows
        // whose JSON array contains today's weekday abbreviation.
        int excludeCount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String exclude_days = cursor.getString(cursor.getColumnIndex("exclude_days"));
                try {
                    // Text that is not a JSON array throws here; the exception is printed and that
                    // row is not subtracted.
                    JSONArray jsonArray = new JSONArray(exclude_days);
                    // An empty array such as [] is skipped without calling checkExcludeDays, which
                    // parses the same text again.
                    if (jsonArray.length() > 0) {
                        if (checkExcludeDays(exclude_days)) {
                            excludeCount = excludeCount + 1;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // No floor is applied here; the count goes negative if more rows are excluded than were
        // passed in, so callers that may mismatch clamp the result themselves.
        count = count - excludeCount;
        return count;
    }

    /**
     * @param exclude_days excluded days from json array
     * @return true if today's weekday is in the JSON array
     */
    private boolean checkExcludeDays(String exclude_days) {
        boolean dayMatches = false;
        try {
            JSONArray jsonArray = new JSONArray(exclude_days);
            // The EEE pattern with Locale.ENGLISH gives a three-letter English day name such as
            // Mon, taken from the device's default time zone. The match ignores case, so "mon" and
            // "MON" match, but a full name such as "Monday" never does.
            String dayOfTheWeek = new SimpleDateFormat("EEE", Locale.ENGLISH)
                    .format(System.currentTimeMillis());
            for (int i = 0; i < jsonArray.length(); i++) {
                if (jsonArray.getString(i).equalsIgnoreCase(dayOfTheWeek)) {
                    dayMatches = true;
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dayMatches;
    }

    /**
     * Builds one dashboard model per distinct team. For each team it calls four counting methods,
     * and each of those runs its own queries, so the work grows with the number of teams.
     */
    public ArrayList<InspectionDashboardModel> getTeamwiseLogCount(boolean is_myWorkOrdersOnly) {

        ArrayList<InspectionDashboardModel> teamLogCountLists = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT maintenance_team_id,maintenance_team_name FROM tbl_inspection_checklist GROUP BY maintenance_team_id", null);
        if (cursor.moveToFirst()) {
            do {
                int maintenance = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                String maintenance_team_name = cursor.getString(cursor.getColumnIndex("maintenance_team_name"));
                int dueCnt = getDueCountTeam(maintenance);
                int upcomingCnt = getUpcomingCountTeam(maintenance);
                int completedCnt = getCompletedCountTeam(maintenance, is_myWorkOrdersOnly);
                int missedCnt = getMissedCountTeam(maintenance);

                // The constructor takes the counts in the order due, completed, upcoming, missed,
                // which differs from the order in which they are computed above.
                InspectionDashboardModel teamWiseLoggedCountModel = new InspectionDashboardModel(maintenance, maintenance_team_name, dueCnt, completedCnt, upcomingCnt, missedCnt);
                teamLogCountLists.add(teamWiseLoggedCountModel);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return teamLogCountLists;
    }


    /**
     * Same as getDueCount, but the log query also filters on maintenance_team_id; the checklist
     * count then filters only by the resulting uuid list.
     */
    public int getDueCountTeam(int groupID) {
        String currentTime = Utils.getCurrentDateTimeForInspection();
        String endTime = ValidationUtils.getAddEndDateTime(currentTime);
        int dueCount = 0;
        JSONArray jsonArray = new JSONArray();
        StringBuilder uuidsBuilder = new StringBuilder();

        SQLiteDatabase db = this.getReadableDatabase();
        /* Due count */
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE '" + currentTime + "'" + " < end_time" +
                " AND '" + endTime + "'" + " > start_time" + " AND wo_status = 'Upcoming' AND maintenance_team_id = " + groupID, null);
        if (cursor.moveToFirst()) {
            do {
                jsonArray.put(cursor.getString(cursor.getColumnIndex("uuid")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String updateUUIDS = uuidsBuilder.toString();

        // With no due logs for this team, the list is empty, IN () matches nothing, and the team's
        // due count is 0.
        cursor = db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist" +
                " WHERE parent_schedule = '' AND" + " uuid IN (" + updateUUIDS + ")", null);

        if (cursor.moveToFirst()) {
            do {
                String query = "SELECT exclude_days FROM tbl_inspection_checklist" +
                        " WHERE parent_schedule = '' AND " +
                        "uuid IN (" + updateUUIDS + ")";
                dueCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), query);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dueCount;
    }

    /**
     * Counts 'done' checklist rows for one team. In my-work-orders mode it also requires the
     * stored technician id and an empty parent_schedule.
     */
    public int getCompletedCountTeam(int groupID, boolean is_myWorkOrdersOnly) {
        JSONArray jsonArray = new JSONArray();
        int completedCount = 0;
        String query = "";
        int technainicianId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        String user_role = ApplicationSettings.read(Utils.USERROLE, "");
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor;
        query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE " +
                "maintenance_team_id = " + groupID + " AND wo_status IN('done')";
        if (is_myWorkOrdersOnly) {
            query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE " +
                    "maintenance_team_id = " + groupID + " AND wo_status IN('done') AND technician_id = " + technainicianId + " AND "
                    + "parent_schedule = ''";
        }
        cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // The exclusion query is limited only by team and status, not by technician or
                // parent_schedule, so it can subtract more rows than were counted; the clamp below
                // keeps the result at 0 or more.
                String querys = "SELECT exclude_days FROM tbl_inspection_checklist WHERE " +
                        "maintenance_team_id = " + groupID + " AND wo_status IN('done')";
                completedCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), querys);
                if (completedCount < 0) {
                    completedCount = 0;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return completedCount;
    }

    /**
     * Runs queryDue, which must select a column named uuid, and returns its values as a quoted
     * comma list ready for an IN (...) clause, such as 'a','b'; no rows give an empty string.
     * currentTime and groupID do not affect the result.
     */
    public String getDueCountTeamwiseUUIDs(String queryDue, String currentTime, int groupID) {
        StringBuilder uuidsBuilder = new StringBuilder();
        JSONArray jsonArray = new JSONArray();
        String updateUUIDS = "";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(queryDue, null);
        if (cursor.moveToFirst()) {
            do {
                jsonArray.put(cursor.getString(cursor.getColumnIndex("uuid")));
            } while (cursor.moveToNext());
        }
        cursor.close();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateUUIDS = uuidsBuilder.toString();


        return updateUUIDS;
    }

    /**
     * Same as getUpcomingCount with an extra maintenance_team_id filter on the logs: the window
     * runs from the end of the due window to the end of the current day.
     */
    public int getUpcomingCountTeam(int groupID) {

        String currentTime = ValidationUtils.getAddEndDateTime(Utils.getCurrentDateTimeForInspection());
        String endTime = ValidationUtils.getCurrentDateEndTime();
        int upcomingCount = 0;
        JSONArray jsonArray = new JSONArray();
        StringBuilder uuidsBuilder = new StringBuilder();
        String updateUUIDS = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs" +
                " WHERE '" + currentTime + "' < end_time AND '" + endTime + "' > start_time " +
                "AND wo_status = 'Upcoming' AND maintenance_team_id=" + groupID, null);
        if (cursor.moveToFirst()) {
            do {
                jsonArray.put(cursor.getString(cursor.getColumnIndex("uuid")));
            } while (cursor.moveToNext());

        }
        cursor.close();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        updateUUIDS = uuidsBuilder.toString();
        cursor = db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE " +
                "parent_schedule = '' AND " +
                "uuid IN (" + updateUUIDS + ")", null);
        if (cursor.moveToFirst()) {
            do {
                String query = "SELECT exclude_days FROM tbl_inspection_checklist WHERE " +
                        "parent_schedule = '' AND " +
                        "uuid IN (" + updateUUIDS + ")";

                upcomingCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), query);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return upcomingCount;
    }

    /**
     * Counts one team's logs marked 'Missed' whose end_time lies within the current day, both ends
     * inclusive, and then applies the same parent_schedule filter and exclude-days subtraction as
     * the other counts.
     */
    public int getMissedCountTeam(int groupID) {
        String currentTime = ValidationUtils.getCurrentDateStartTime();
        String endTime = ValidationUtils.getCurrentDateEndTime();
        int missedCount = 0;
        JSONArray jsonArray = new JSONArray();
        StringBuilder uuidsBuilder = new StringBuilder();
        String updateUUIDS = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE end_time >= '" + currentTime + "' AND end_time <= '" + endTime + "' AND wo_status = 'Missed' AND maintenance_team_id=" + groupID, null);
        if (cursor.moveToFirst()) {
            do {
                jsonArray.put(cursor.getString(cursor.getColumnIndex("uuid")));
            } while (cursor.moveToNext());

        }
        cursor.close();

        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (i > 0) {
                    uuidsBuilder.append(",");
                }
                uuidsBuilder.append("'" + jsonArray.get(i) + "'");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        updateUUIDS = uuidsBuilder.toString();
        cursor = db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE parent_schedule = '' AND " +
                                "uuid IN (" + updateUUIDS + ")", null);
        if (cursor.moveToFirst()) {
            do {
                String query = "SELECT exclude_days FROM tbl_inspection_checklist WHERE parent_schedule = '' AND " +
                        "uuid IN (" + updateUUIDS + ")";
                missedCount = CheckExcludedDaysCount(cursor.getInt(cursor.getColumnIndex("total")), query);
            } while (cursor.moveToNext());

        }
        cursor.close();
        db.close();
        return missedCount;
    }

    /**
     * Returns the distinct qr_code values for one team and one category, matched
     * case-insensitively against "Upcoming", "All", "Missed" and "Completed".
     */
    public List<String> getUpcomingTeamStatusList(int team_id, String inspection_type, String startTime, String endTime) {

        int technainicianId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        String limitEndTime = ValidationUtils.getCurrentDateEndTime();
        String limitStartTime = ValidationUtils.getCurrentDateStartTime();
        List<String> qrCodes = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        String queryGroupId = "";
        if (inspection_type.equalsIgnoreCase("Upcoming")) {
            // "Upcoming" uses the caller's endTime as the window start and the end of the current
            // day as the window end, so it covers what comes after the caller's own window.
            String query = "SELECT uuid FROM tbl_inspection_checklist_logs" +
                    " WHERE '" + endTime + "' < end_time AND '" + limitEndTime + "' > start_time " +
                    " AND wo_status = 'Upcoming' AND maintenance_team_id=" + team_id;
            queryGroupId = "SELECT qr_code FROM tbl_inspection_checklist" +
                    " WHERE uuid IN(" +
                    getDueCountTeamwiseUUIDs(query, startTime, team_id) +
                    ") AND parent_schedule = ''" + " GROUP BY qr_code";

        } else if (inspection_type.equalsIgnoreCase("All")) {
            // "All" uses the caller's own window but still keeps only logs whose status is
            // 'Upcoming'.
            String query = "SELECT uuid FROM tbl_inspection_checklist_logs" +
                    " WHERE '" + startTime + "' < end_time AND '" + endTime + "' > start_time " +
                    "AND wo_status = 'Upcoming' AND maintenance_team_id = " + team_id;
            queryGroupId = "SELECT qr_code FROM tbl_inspection_checklist" +
                    " WHERE uuid IN(" +
                    getDueCountTeamwiseUUIDs(query, startTime, team_id) +
                    ") AND parent_schedule = ''" + " GROUP BY qr_code";
        } else if (inspection_type.equalsIgnoreCase("Missed")) {
            // "Missed" ignores the caller's times and uses the current day's start and end, both
            // inclusive, on end_time.
            String query = "SELECT uuid FROM tbl_inspection_checklist_logs" +
                    " WHERE maintenance_team_id = " + team_id + " AND wo_status = 'Missed'" +
                    " AND end_time >= '" + limitStartTime + "' AND end_time <= '" + limitEndTime + "'";
            queryGroupId = "SELECT qr_code FROM tbl_inspection_checklist" +
                    " WHERE uuid IN(" +
                    getDueCountTeamwiseUUIDs(query, startTime, team_id) +
                    ") AND parent_schedule = ''" + " GROUP BY qr_code";
        } else if (inspection_type.equalsIgnoreCase("Completed")) {
            // "Completed" reads the checklist table directly, limited to the stored technician id,
            // without using the logs table.
            queryGroupId = "SELECT qr_code FROM tbl_inspection_checklist" +
                    " WHERE maintenance_team_id = " + team_id + " AND wo_status IN('done') AND technician_id = " + technainicianId + " AND parent_schedule = '' " + "GROUP BY qr_code";
        }
        cursor = db.rawQuery(queryGroupId, null);
        if (cursor.moveToFirst()) {
            do {
                qrCodes.add(cursor.getString(cursor.getColumnIndex("qr_code")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return qrCodes;
    }


    /**
     * Returns one model per group_id among a team's checklists at one qr code. The team name comes
     * from whichever row SQLite picks within each group.
     */
    public ArrayList<InspectionGroupModel> getGropIDListByTeam(String qr_code, int maintenance_id) {
        ArrayList<InspectionGroupModel> groupModelArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT group_id,maintenance_team_id,maintenance_team_name" +
                " FROM tbl_inspection_checklist" +
                " WHERE qr_code = ? AND maintenance_team_id = " + maintenance_id + " GROUP BY group_id";
        // qr_code is passed as a bind argument, while the team id is an int joined into the text.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(qr_code)});
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                String teamName = cursor.getString(cursor.getColumnIndex("maintenance_team_name"));
                InspectionGroupModel groupModel = new InspectionGroupModel(groupId, teamName);
                groupModelArrayList.add(groupModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return groupModelArrayList;
    }

    /**
     * Convenience overload for callers whose query carries no ? placeholders.
     */
    public List<InspectionStatusModel> getLogsUUIDs(String query) {
        return getLogsUUIDs(query, null);
    }

    /**
     * The query must select uuid, inspection_date and wo_status. Unlike the other readers, this
     * one leaves the database open, because getInspectionData calls it and then keeps querying
     * through the same helper's database, which SQLiteOpenHelper caches.
     */
    private List<InspectionStatusModel> getLogsUUIDs(String query, String[] selectionArgs) {
        List<InspectionStatusModel> inspectionStatusModels = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                String inspectionDate = cursor.getString(cursor.getColumnIndex("inspection_date"));
                String status = cursor.getString(cursor.getColumnIndex("wo_status"));
                InspectionStatusModel statusModel = new InspectionStatusModel(uuid, inspectionDate, status);
                inspectionStatusModels.add(statusModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        return inspectionStatusModels;
    }

    /**
     * Works in two stages. First it fetches the category's logs for one team and qr code, ordered
     * by start_time; then, for each log, it fetches the matching checklist rows in the given
     * group. The output follows the log order, and each model takes its date and status from the
     * log rather than from the checklist row.
     */
    public ArrayList<InspectionListModel> getInspectionData(String qr_code, int group_id, String inspection_type, String startTime, String endTime, int team_id) {
        int technainicianId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        String limitStartTime = ValidationUtils.getCurrentDateStartTime();
        String limitEndTime = ValidationUtils.getCurrentDateEndTime();

        ArrayList<InspectionListModel> listArraysData = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        List<InspectionStatusModel> jsonArray = new ArrayList<>();
        if (inspection_type.equalsIgnoreCase("Upcoming")) {
            String query = "SELECT uuid,inspection_date,wo_status FROM tbl_inspection_checklist_logs" +
                    " WHERE ? < end_time AND ? > start_time " +
                    "AND wo_status = 'Upcoming' AND maintenance_team_id=" + team_id + " AND qr_code=?" + " ORDER BY start_time";
            // "Upcoming" binds the caller's endTime and the end of the current day as the window,
            // in the same shape as getUpcomingTeamStatusList.
            jsonArray = getLogsUUIDs(query, new String[]{endTime, limitEndTime, qr_code});
        } else if (inspection_type.equalsIgnoreCase("All")) {
            String query = "SELECT uuid,inspection_date,wo_status FROM tbl_inspection_checklist_logs" +
                    " WHERE ? < end_time AND ? > start_time " +
                    "AND wo_status = 'Upcoming' AND maintenance_team_id = " + team_id + " AND qr_code=?" + " ORDER BY start_time";
            jsonArray = getLogsUUIDs(query, new String[]{startTime, endTime, qr_code});
        } else if (inspection_type.equalsIgnoreCase("Missed")) {
            String query = "SELECT uuid,inspection_date,wo_status FROM tbl_inspection_checklist_logs" +
                    " WHERE wo_status = 'Missed' AND maintenance_team_id = " + team_id +
                    " AND qr_code=? AND end_time >= ? AND end_time <= ?" + " ORDER BY start_time";
            jsonArray = getLogsUUIDs(query, new String[]{qr_code, limitStartTime, limitEndTime});

        } else if (inspection_type.equalsIgnoreCase("Completed")) {
            // "Completed" reads uuid, inspection_date and wo_status from the checklist table
            // itself, so its date and status are the checklist's own.
            String query = "SELECT uuid,inspection_date,wo_status FROM tbl_inspection_checklist" +
                    " WHERE wo_status = 'done' AND maintenance_team_id = " + team_id +
                    " AND qr_code=? AND technician_id = " + technainicianId + " ORDER BY start_time";
            jsonArray = getLogsUUIDs(query, new String[]{qr_code});
        }

        String queryGroupId = "";
        // All four branches build the same query text, so the category only affects the first
        // stage.
        for (int i = 0; i < jsonArray.size(); i++) {

            if (inspection_type.equalsIgnoreCase("Upcoming")) {
                queryGroupId = "SELECT * FROM tbl_inspection_checklist" +
                        " WHERE uuid IN(?)" +
                        " AND qr_code = ? AND parent_schedule = ''" +
                        " AND commences_on <= ?" +
                        " AND group_id = " + group_id +
                        " ORDER BY CAST(starts_at AS DECIMAL) ASC";
            } else if (inspection_type.equalsIgnoreCase("All")) {
                queryGroupId = "SELECT * FROM tbl_inspection_checklist" +
                        " WHERE uuid IN(?)" +
                        " AND qr_code = ? AND parent_schedule = ''" +
                        " AND commences_on <= ?" +
                        " AND group_id = " + group_id +
                        " ORDER BY CAST(starts_at AS DECIMAL) ASC";
            } else if (inspection_type.equalsIgnoreCase("Missed")) {
                queryGroupId = "SELECT * FROM tbl_inspection_checklist" +
                        " WHERE uuid IN(?)" +
                        " AND qr_code = ? AND parent_schedule = ''" +
                        " AND commences_on <= ?" +
                        " AND group_id = " + group_id +
                        " ORDER BY CAST(starts_at AS DECIMAL) ASC";
            } else if (inspection_type.equalsIgnoreCase("Completed")) {
                queryGroupId = "SELECT * FROM tbl_inspection_checklist" +
                        " WHERE uuid IN(?)" +
                        " AND qr_code = ? AND parent_schedule = ''" +
                        " AND commences_on <= ?" +
                        " AND group_id = " + group_id +
                        " ORDER BY CAST(starts_at AS DECIMAL) ASC";
            }
            Log.i("INSPECTION_QUERY", queryGroupId);

            // The three bind arguments are the log's uuid, the qr code and the current date-time,
            // which is compared as text with commences_on so that schedules not yet started are
            // left out.
            Cursor cursor = db.rawQuery(queryGroupId, new String[]{jsonArray.get(i).getStrUUID(), qr_code,
                    String.valueOf(Utils.getCurrentInDateTime())});
            if (cursor.moveToFirst()) {
                do {
                    String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                    int scheduledId = cursor.getInt(cursor.getColumnIndex("scheduled_id"));
                    int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                    String scheduledName = cursor.getString(cursor.getColumnIndex("scheduled_name"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String qrCode = cursor.getString(cursor.getColumnIndex("qr_code"));
                    String equipmentSpaceName = cursor.getString(cursor.getColumnIndex("equipment_space_name"));
                    String commencesOn = cursor.getString(cursor.getColumnIndex("commences_on"));
                    String desc = cursor.getString(cursor.getColumnIndex("desc"));
                    int maintenanceTeamId = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                    String maintenanceTeamName = cursor
                            .getString(cursor.getColumnIndex("maintenance_team_name"));
                    int checklistId = cursor.getInt(cursor.getColumnIndex("checklist_id"));
                    String checklistName = cursor.getString(cursor.getColumnIndex("checklist_name"));
                    String startsAt = cursor.getString(cursor.getColumnIndex("starts_at"));
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    String excludedays = cursor.getString(cursor.getColumnIndex("exclude_days"));
                    String parentSchedule = cursor.getString(cursor.getColumnIndex("parent_schedule"));
                    String seq = cursor.getString(cursor.getColumnIndex("seq"));
                    String remainder = cursor.getString(cursor.getColumnIndex("remainder"));
                    String activeStatus = cursor.getString(cursor.getColumnIndex("active_status"));
                    // These flag columns must not be NULL, because the result of getString is used
                    // directly; only the text "1" reads as true, and any other value reads as
                    // false.
                    boolean isEnforceTime = cursor.getString(cursor.getColumnIndex("is_enforce_time"))
                            .equalsIgnoreCase("1");
                    boolean isQRStart = cursor.getString(cursor.getColumnIndex("qr_start")).equalsIgnoreCase("1");
                    boolean isQREnd = cursor.getString(cursor.getColumnIndex("qr_end")).equalsIgnoreCase("1");
                    boolean isNFCStart = cursor.getString(cursor.getColumnIndex("nfc_start"))
                            .equalsIgnoreCase("1");
                    boolean isNFCEnd = cursor.getString(cursor.getColumnIndex("nfc_end"))
                            .equalsIgnoreCase("1");
                    boolean isPhotoStart = cursor.getString(cursor.getColumnIndex("photo_start"))
                            .equalsIgnoreCase("1");
                    boolean isPhotoEnd = cursor.getString(cursor.getColumnIndex("photo_end")).equalsIgnoreCase("1");
                    int equipmentId = cursor.getInt(cursor.getColumnIndex("equipment_id"));
                    int spaceId = cursor.getInt(cursor.getColumnIndex("space_id"));
                    String locationPath = cursor.getString(cursor.getColumnIndex("location_path"));
                    // The inspection date and status come from the first-stage row, not from the
                    // checklist row just read.
                    String inspectionDate = jsonArray.get(i).getStrInspectionPerformedDate();
                    String status = jsonArray.get(i).getStrWOStatus();
                    // The false and "" arguments are fixed for every model built here.
                    InspectionListModel dataModel = new InspectionListModel(uuid, scheduledId, groupId, scheduledName, type, qrCode,
                            equipmentSpaceName, equipmentId, spaceId, commencesOn, desc, maintenanceTeamId, maintenanceTeamName,
                            checklistId, checklistName, startsAt, duration, excludedays, parentSchedule, seq, isEnforceTime,
                            isQRStart, isQREnd, isNFCStart, isNFCEnd, isPhotoStart, isPhotoEnd, remainder, activeStatus, status,
                            false, "", locationPath, inspectionDate);
                    listArraysData.add(dataModel);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        db.close();
        return listArraysData;
    }

    /**
     * Returns one group model per qr code for a dashboard situation. "Inspections Due Now" uses
     * the caller's window, and "Upcoming Inspections" runs from the caller's endTime to the end of
     * the current day. Both keep only logs still marked 'Upcoming'.
     */
    public ArrayList<InspectionGroupModel> getGropByOverAll(String situation, String startTime, String endTime) {
        ArrayList<InspectionGroupModel> groupModelArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String nextDayEndTime = ValidationUtils.getCurrentDateEndTime();
        String queryGroup = "";
        String queryDue = "";
        String queryUpcoming = "";
        Cursor cursor;

        if (situation.equalsIgnoreCase("Inspections Due Now")) {
            queryDue = "SELECT uuid FROM tbl_inspection_checklist_logs" +
                    " WHERE '" + startTime + "' < end_time AND '" + endTime + "' > start_time " +
                    "AND wo_status = 'Upcoming'";
            queryGroup = "SELECT group_id,maintenance_team_id,maintenance_team_name,qr_code FROM " +
                    "tbl_inspection_checklist WHERE uuid IN (" +
                    getDueCountTeamwiseUUIDs(queryDue, startTime, 0) +
                    ") AND parent_schedule = '' " +
                    "GROUP BY qr_code";
        } else if (situation.equalsIgnoreCase("Upcoming Inspections")) {
            queryUpcoming = "SELECT uuid FROM tbl_inspection_checklist_logs" +
                    " WHERE '" + endTime + "' < end_time AND '" + nextDayEndTime + "' > start_time " +
                    "AND wo_status = 'Upcoming'";
            queryGroup = "SELECT group_id,maintenance_team_id,maintenance_team_name,qr_code FROM tbl_inspection_checklist WHERE parent_schedule = '' AND " + "uuid IN (" + getDueCountTeamwiseUUIDs(queryUpcoming, startTime, 0) + ") GROUP BY qr_code";
        } else if (situation.equalsIgnoreCase("Completed Inspections")) {
            int technainicianId = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
            // "Completed Inspections" groups by group_id instead of qr_code, so a group spread
            // over several qr codes gives one model, with a qr_code taken from one of its rows.
            queryGroup = "SELECT group_id,maintenance_team_id,maintenance_team_name,qr_code FROM tbl_inspection_checklist WHERE wo_status = 'done' AND technician_id = " + technainicianId + " AND parent_schedule = '' GROUP BY group_id";
        }

        cursor = db.rawQuery(queryGroup, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                String teamName = cursor.getString(cursor.getColumnIndex("maintenance_team_name"));
                String qrCode = cursor.getString(cursor.getColumnIndex("qr_code"));
                InspectionGroupModel groupModel = new InspectionGroupModel(groupId, teamName, qrCode);
                groupModelArrayList.add(groupModel);
            } while (cursor.moveToNext());
        }
        return groupModelArrayList;
    }

    /**
     * groupIds must be a comma list of numeric team ids such as 3,5, placed straight into the NOT
     * IN clause. Every stored team outside it has its rows deleted from both tables: with teams 3,
     * 4, 5 and 7 stored, teams 4 and 7 are removed. The method always returns true.
     */
    public boolean CheckToRemoveTeamIds(String groupIds) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT maintenance_team_id FROM tbl_inspection_checklist WHERE maintenance_team_id NOT IN (" + groupIds + ") GROUP BY maintenance_team_id", null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int teamId = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                deleteTeamIdInInpsectionTable("" + teamId);
            } while (cursor.moveToNext());
        }
        return true;
    }

    /**
     * Removes a team from both tables; the id is bound as text and compared with
     * maintenance_team_id.
     */
    public void deleteTeamIdInInpsectionTable(String ids) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete("tbl_inspection_checklist", "maintenance_team_id = ? ", new String[]{ids});
            db.delete("tbl_inspection_checklist_logs", "maintenance_team_id = ? ", new String[]{ids});
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db.isOpen())
                db.close();
        }
    }

    /**
     * With isStatus true, every checklist row is read; otherwise uuids must already be a quoted
     * comma list such as 'a','b'. Each model holds only uuid, team, start, duration and qr code.
     */
    public ArrayList<InspectionListModel> getInspectionUUIDs(boolean isStatus, String uuids) {
        ArrayList<InspectionListModel> listModel = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM tbl_inspection_checklist";
        if (!isStatus) {
            query = "SELECT * FROM tbl_inspection_checklist WHERE uuid IN(" + uuids + ")";
        }
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                String uuid = cursor.getString(cursor.getColumnIndex("uuid"));
                int maintenanceTeamId = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                String startTime = cursor.getString(cursor.getColumnIndex("starts_at"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String qr_code = cursor.getString(cursor.getColumnIndex("qr_code"));
                InspectionListModel model = new InspectionListModel(uuid, maintenanceTeamId, startTime, duration, qr_code);
                listModel.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return listModel;
    }

    /**
     * IN(?) with one bound value acts as an equality test. If several rows shared the uuid, the
     * last one read would win; with none, the method returns null.
     */
    public InspectionListModel getInspectionDataModel(String uuid) {
        InspectionListModel dataModel = null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM tbl_inspection_checklist" +
                " WHERE uuid IN(?)";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(uuid)});
        if (cursor.moveToFirst()) {
            do {
                String uuids = cursor.getString(cursor.getColumnIndex("uuid"));
                int maintenanceTeamId = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                String startTime = cursor.getString(cursor.getColumnIndex("starts_at"));
                String duration = cursor.getString(cursor.getColumnIndex("duration"));
                String qr_code = cursor.getString(cursor.getColumnIndex("qr_code"));
                dataModel = new InspectionListModel(uuids, maintenanceTeamId, startTime, duration, qr_code);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return dataModel;
    }

    /**
     * Lists the uuids of today's log rows, using getCurrentDate for today; no matches give an
     * empty list.
     */
    public ArrayList<String> GetCurrentDateUUIDFromAuditLogs() {
        ArrayList<String> jsonArray = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE " +
                "inspection_date = '" + ValidationUtils.getCurrentDate() + "'", null);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                do {
                    jsonArray.add(cursor.getString(cursor.getColumnIndex("uuid")));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return jsonArray;
    }

    /**
     * True when any log row has this uuid, whatever its inspection_date.
     */
    public boolean isUUIDAvailableinLogs(String uuid) {
        boolean isAvailable = false;
        SQLiteDatabase database = this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT uuid FROM tbl_inspection_checklist_logs WHERE uuid=?", new String[]{String.valueOf(uuid)});
        if (cursor.moveToFirst()) {
            isAvailable = true;
        }
        cursor.close();
        database.close();
        return isAvailable;
    }

    /**
     * Inserts a new occurrence with both status columns set to "Upcoming", which is the status the
     * due and upcoming counts look for. SQLiteDatabase.insert returns -1 on a constraint failure
     * instead of throwing, and that result is not checked here.
     */
    public void insertToCreateLogs(String uuid, int maintenanceId, String startTime, String endTime, String inspection_date, String qr_code, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("uuid", uuid);
        values.put("maintenance_team_id", maintenanceId);
        values.put("start_time", startTime);
        values.put("end_time", endTime);
        values.put("inspection_date", inspection_date);
        values.put("qr_code", qr_code);
        values.put("wo_status", "Upcoming");
        values.put("checklist_log_stauts", "Upcoming");
        db.insert("tbl_inspection_checklist_logs", null, values);
        db.close();
    }

    /**
     * Deletes every log row for the uuid across all dates, not just one day's occurrence.
     */
    public void deleteExistingInspectionLog(String uuid) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tbl_inspection_checklist_logs", "uuid = ? ", new String[]{uuid});
        db.close();
    }

    /**
     * Writes each model's status into both status columns of the log row that matches on both uuid
     * and inspection date, so other days' occurrences of the same checklist stay unchanged.
     */
    public long updatStatusInInspectionLogs(ArrayList<LogUpdateStatusModel> logsStatusList) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = 0;
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            for (LogUpdateStatusModel statusModel : logsStatusList) {
                values.put("wo_status", statusModel.getStrWorkOrderStatus());
                values.put("checklist_log_stauts", statusModel.getStrWorkOrderStatus());
                values.put("mor_id", statusModel.getWorkOrderId());
                values.put("technician_id", statusModel.getTechnicianId());
                values.put("technician", statusModel.getStrTechnician());
                result = db.update("tbl_inspection_checklist_logs", values, "uuid = ? AND inspection_date = ? ",
                        new String[]{statusModel.getStrUUID(), statusModel.getStrInspectionPerformingDate()});
                Log.i("LOG_STATUS_UPDATE_LOGS", "STATUS" + statusModel.getStrWorkOrderStatus() + " UUID " + statusModel.getStrUUID() + " update_status " + result);
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
        if (db.isOpen())
            db.close();
        return result;
    }


    /**
     * Returns each distinct maintenance_team_id in the checklist table once.
     */
    public List<Integer> getMaintenanceTeamId() {
        List<Integer> list = new ArrayList<>();
        String currentTime = ValidationUtils.getCurrentDateEndTime();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT maintenance_team_id FROM tbl_inspection_checklist GROUP BY maintenance_team_id", null);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getInt(cursor.getColumnIndex("maintenance_team_id")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    public void deleteOldLogs(String currentDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Deletes only the log rows whose inspection_date text equals currentDate exactly;
            // rows with any other date are kept.
            long result = db.delete("tbl_inspection_checklist_logs", "inspection_date = ? ", new String[]{currentDate});
            Log.i("DELETED", result + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db.isOpen())
                db.close();
        }
    }

    /**
     * Returns mor_id and work_order_name from the first row for the uuid, or null when there is
     * none. A mor_id cleared to empty text by updateLogStatusDataNotMatch reads back as 0 through
     * getInt.
     */
    public InspectionCompletedModel getWorkOrderId(String uuid) {
        InspectionCompletedModel workOrderName = null;
        String query = "SELECT * FROM tbl_inspection_checklist WHERE uuid=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(uuid)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int morId = cursor.getInt(cursor.getColumnIndex("mor_id"));
                String woName = cursor.getString(cursor.getColumnIndex("work_order_name"));
                workOrderName = new InspectionCompletedModel(morId, woName);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return workOrderName;
    }

    /**
     * Stores the work-order id on the checklist row for the uuid, whatever its date, and on that
     * uuid's log row for the given inspection_date only. Both row counts are only logged.
     */
    public void updateWOOrderIDStatus(String uuid, String inspection_date, int woID) {
        String local_last_update = Utils.convertUTCtoLocalTimeFormart(Utils.GetLocalDatetoUTC());
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        try {
            values.put("mor_id", woID);
            long result = db.update("tbl_inspection_checklist", values, "uuid = ?", new String[]{uuid});
            long l_result = db.update("tbl_inspection_checklist_logs", values, "uuid = ? AND inspection_date = ?",
                    new String[]{uuid, inspection_date});
            Log.i("STATUS_UPDATE", result + "Logs_ID" + l_result);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db.isOpen())
                db.close();
        }
    }
}
