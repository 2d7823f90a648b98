package com.telvavan.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.assetAudit.model.AssetDetailsModel;
import com.telvavan.dashboard.AnnouncementModel;
import com.telvavan.helpdesktickets.model.ReportModel;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.inspectionchecklists.model.InspectionDashboardModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionCompletedModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionGroupModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionStatusModel;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.shifthandover.DataItem;
import com.telvavan.shifthandover.ShiftFinishModel;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.shifthandover.TeamDescItem;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.utils.AppController;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.utils.WebserviceEndpoints;
import com.telvavan.workorders.WorkOrdersActivity_v2;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.ReleaseOrderListModel;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import query.RequestParams;
import com.google.firebase.perf.FirebasePerformance;

/**
 * Helper class for the application's SQLite database.
 */
// Loads announcements, uploads, work orders, timesheets and page counts from the local database.
/**
 * Local SQLite store for offline work orders, checklists, spaces, schedules and related data. Each
 * query method opens its own database handle.
 */
/**
 * Each schema change in onUpgrade is keyed to one exact older version, and newVersion is never
 * read. A database several versions behind runs only the block for its own oldVersion, not every
 * later step. Versions with no block here (14 to 32, and 39 and above) get no changes at all.
 */
/**
 * SQLite helper for the app's local tables: deletes rows and reads counts,
 * lists and last-update values.
 */
/**
 * SQLiteOpenHelper subclass that writes synced server data into local tables. Each write method
 * checks for an existing row by key and then either updates it or inserts a new one.
 */
// Database methods that store work orders, checklists, status logs and shift handover data.
/**
 * Opens db_hsense at version 39 and holds the queries over the inspection, checklist and order
 * tables. Queries for the inspection lists are built as SQL text, so each fragment has to start
 * with a space and "AND" for the pieces to join into valid SQL.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // Database Version
    public static final int DATABASE_VERSION = 39;

    // Database Name
    public static final String DATABASE_NAME = "db_hsense";

    /**
     * construct filter query for completed, missed, upcoming and all groups by getting id and count
     *
     * @param current    the wo status to filter on: "Upcoming", "All", "Missed" or "Completed";
     *                   any other value gives an empty query.
     * @param offSetSize offset used for the LIMIT 20 paging.
     * @param enforce    whether to match is_enforce_time = 1 or is_enforce_time = 0
     * @param teamId     if user have team id then pass team id otherwise pass 0
     */

    private String constructFilterQuery(String current, int teamId, int offSetSize, boolean enforce) {
        // The three time values are read once, so every clause in one query uses the same "now"
        // and the same bounds for the current day.
        String selectQuery = "", currentDate = Utils.getCurrentDateTimeForInspection(), startTime = ValidationUtils.getCurrentDateStartTime(), endTime = ValidationUtils.getCurrentDateEndTime();
        // A teamId of 0 means no maintenance_team_id condition. Any other value adds
        // "maintenance_team_id = teamId" at the front of the WHERE clause.
        if (teamId == 0) {
            // Matching is case-insensitive. "Completed" is matched against the stored wo_status
            // 'done', not 'Completed'.
            if (current.equalsIgnoreCase("Upcoming"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'Upcoming' AND parent_schedule = '' AND is_enforce_time = ";
            else if (current.equalsIgnoreCase("All"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE parent_schedule = '' AND is_enforce_time = ";
            else if (current.equalsIgnoreCase("Missed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE wo_status = 'Missed' AND  parent_schedule ='' AND is_enforce_time = ";
            else if (current.equalsIgnoreCase("Completed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'done' AND parent_schedule = '' AND is_enforce_time = ";
            else return selectQuery;

            // The query takes rows that are open now (start_time <= now <= end_time) or that start
            // within today's bounds. The values are compared as strings, so all three must share
            // one sortable date-time format.
            StringBuilder selectQueryBuolder = new StringBuilder(selectQuery).append(enforce ? 1 : 0).append(" AND ((start_time <= '").append(currentDate).append("' AND end_time >= '");
            selectQueryBuolder.append(currentDate).append("') OR (start_time >= '").append(startTime).append("' AND start_time <= '");
            // GROUP BY returns one row per qr_code and group_id pair, and "total" is the number of
            // log rows in that group. With SELECT *, SQLite fills the other columns from one row
            // of the group. OFFSET counts rows, not pages: an offset of 40 returns the third block
            // of 20.
            return selectQueryBuolder.append(endTime).append("')) Group BY qr_code, group_id order by starts_at LIMIT 20 OFFSET ").append(offSetSize).toString();
        }
        // In this branch the status fragments have no SELECT. They are appended after the team
        // condition.
        if (current.equalsIgnoreCase("Upcoming"))
            selectQuery = " AND wo_status = 'Upcoming' AND parent_schedule = '' AND is_enforce_time = ";
        else if (current.equalsIgnoreCase("All"))
            selectQuery = " AND parent_schedule = '' AND is_enforce_time = ";
        else if (current.equalsIgnoreCase("Missed"))
            selectQuery = " AND wo_status = 'Missed' AND parent_schedule = '' AND is_enforce_time = ";
        else if (current.equalsIgnoreCase("Completed"))
            selectQuery = " AND wo_status = 'done' AND parent_schedule = '' AND is_enforce_time = ";
        else return selectQuery;

        // The enforce flag goes right after the open "is_enforce_time = " that ends the status
        // fragment. Appending anything else first would break the SQL.
        StringBuilder selectQueryBuilder = new StringBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE maintenance_team_id= ").append(teamId).append(selectQuery).append(enforce ? 1 : 0).append(" AND ((start_time <= '");
        selectQueryBuilder.append(currentDate).append("' AND end_time >= '").append(currentDate).append("') OR (start_time >= '");
        selectQueryBuilder.append(startTime).append("' AND start_time <= '").append(endTime).append("')) Group BY qr_code, group_id order by starts_at LIMIT 20 OFFSET ");
        selectQueryBuilder.append(offSetSize);
        return selectQueryBuilder.toString();
    }

    /**
     * construct filter query for completed, missed, upcoming and all groups by getting id and count
     *
     * @param current          the wo status to filter on: "Upcoming", "All", "Missed" or "Completed";
     *                         any other value gives an empty query.
     * @param offSetSize       offset used for the LIMIT 20 paging.
     * @param isEnforceQuery   whether to match is_enforce_time = 1 or is_enforce_time = 0
     * @param teamId           if user have team id then pass team id otherwise pass 0
     * @param isMultiQueryCall only schedules that hold more than one inspection
     * @param isIndexQuery     only schedules that hold exactly one inspection
     * @param isAllQueryCall   skip the is_enforce_time condition
     */

    private String constructFilterQueryMultipleInspection(String current, int teamId, int offSetSize, boolean isMultiQueryCall, boolean isIndexQuery, boolean isEnforceQuery, boolean isAllQueryCall) {
        // The page window, grouping and time rules match those in constructFilterQuery. Here the
        // is_enforce_time condition is only added through the flag fragments below.
        String selectQuery = "", indexQuery, currentDate = Utils.getCurrentDateTimeForInspection(), startTime = ValidationUtils.getCurrentDateStartTime(), endTime = ValidationUtils.getCurrentDateEndTime();
        // The subquery counts the schedule row itself plus every checklist row whose
        // parent_schedule is its uuid. "> 1" keeps only schedules that hold at least one child
        // inspection.
        if (isAllQueryCall && isMultiQueryCall) {
            // With isAllQueryCall set, the enforce condition is left out, so both enforced and
            // non-enforced schedules match.
            indexQuery = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) > 1 ";
        } else if (isMultiQueryCall && isEnforceQuery)
            indexQuery = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) > 1 AND is_enforce_time = 1 ";
        else if (isMultiQueryCall && !isEnforceQuery)
            indexQuery = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) > 1  AND is_enforce_time =0";
        else indexQuery = "";

        // "= 1" keeps only schedules that have no child rows. If both isMultiQueryCall and
        // isIndexQuery are true, the query needs the count to be both > 1 and = 1, and no row
        // meets that. If both are false, neither the count nor the enforce condition is added.
        String indexQueryWithOutCount;
        if (isAllQueryCall && isIndexQuery) {
            indexQueryWithOutCount = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) = 1 ";
        } else if (isIndexQuery && isEnforceQuery)
            indexQueryWithOutCount = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) = 1  AND is_enforce_time = 1";
        else if (isIndexQuery && !isEnforceQuery)
            indexQueryWithOutCount = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) = 1  AND is_enforce_time = 0";
        else
            indexQueryWithOutCount = "";

        // With no team, both fragments go straight into the WHERE text, ahead of the time window.
        if (teamId == 0) {
            if (current.equalsIgnoreCase("Upcoming"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'Upcoming' AND parent_schedule = '' " + indexQuery + " " + indexQueryWithOutCount + " AND ((start_time <= '";
            else if (current.equalsIgnoreCase("All"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE parent_schedule = '' " + indexQuery + "  " + indexQueryWithOutCount + " AND ((start_time <= '";
            else if (current.equalsIgnoreCase("Missed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE wo_status = 'Missed' AND  parent_schedule ='' " + indexQuery + " " + indexQueryWithOutCount + " AND ((start_time <= '";
            else if (current.equalsIgnoreCase("Completed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'done' AND parent_schedule = '' " + indexQuery + "  " + indexQueryWithOutCount + " AND ((start_time <= '";
            else
                return selectQuery;

            // selectQuery already ends with "start_time <= '", so the current date must be
            // appended first to close that quote.
            StringBuilder selectQueryBuilder = new StringBuilder(selectQuery).append(currentDate).append("' AND end_time >= '").append(currentDate).append("') OR (start_time >= '");
            selectQueryBuilder.append(startTime).append("' AND start_time <= '").append(endTime).append("')) Group BY qr_code, group_id order by starts_at LIMIT 20 OFFSET ");
            selectQueryBuilder.append(offSetSize);
            return selectQueryBuilder.toString();
        }
        // Only indexQuery goes into the status fragment here. indexQueryWithOutCount is added
        // after the team and status conditions.
        String selectQueryBuilder;
        if (current.equalsIgnoreCase("Upcoming"))
            selectQueryBuilder = " AND wo_status = 'Upcoming' AND parent_schedule = '' " + indexQuery + " ";
        else if (current.equalsIgnoreCase("All"))
            selectQueryBuilder = " AND parent_schedule = '' " + indexQuery + " ";
        else if (current.equalsIgnoreCase("Missed"))
            selectQueryBuilder = " AND wo_status = 'Missed' AND parent_schedule = '' " + indexQuery + " ";
        else if (current.equalsIgnoreCase("Completed"))
            selectQueryBuilder = " AND wo_status = 'done' AND parent_schedule = '' " + indexQuery + " ";
        else return selectQuery;

        // The trailing "" adds nothing. The team id is placed straight into the SQL as a number.
        selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE maintenance_team_id= " + teamId + selectQueryBuilder + "";
        // The time window, grouping and LIMIT 20 OFFSET match the no-team branch, so both branches
        // page the same way.
        selectQuery = selectQuery + indexQueryWithOutCount + " AND ((start_time <= '" + currentDate + "' AND end_time >= '" + currentDate + "') OR (start_time >= '" + startTime + "' AND start_time <= '" + endTime + "')) Group BY qr_code, group_id order by starts_at LIMIT 20 OFFSET " + offSetSize;
        return selectQuery;
    }

    /**
     * construct filter query for completed, missed, upcoming and all groups by getting page id
     *
     * @param current    the wo status to filter on: "Upcoming", "All", "Missed" or "Completed";
     *                   any other value gives an empty query.
     * @param page       offset used for the LIMIT 20 paging.
     * @param enforce    whether to match is_enforce_time = 1 or is_enforce_time = 0
     * @param teamId     if user have team id then pass team id otherwise pass 0
     */
    private String constructPageFilterQuery(String current, int teamId, int page, boolean enforce) {
        // This is the same query as constructFilterQuery. The value passed as page is used
        // directly as the OFFSET row count, not as a page number.
        String selectQuery = "", currentDate = Utils.getCurrentDateTimeForInspection(), startTime = ValidationUtils.getCurrentDateStartTime(), endTime = ValidationUtils.getCurrentDateEndTime();
        if (teamId == 0) {
            if (current.equalsIgnoreCase("Upcoming"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'Upcoming' AND parent_schedule = '' AND is_enforce_time = ";
            else if (current.equalsIgnoreCase("All"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE parent_schedule = '' AND is_enforce_time = ";
            else if (current.equalsIgnoreCase("Missed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE wo_status = 'Missed' AND  parent_schedule ='' AND is_enforce_time = ";
            else if (current.equalsIgnoreCase("Completed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'done' AND parent_schedule = '' AND is_enforce_time = ";
            else return selectQuery;

            StringBuilder selectQueryBuilder = new StringBuilder(selectQuery).append(enforce ? 1 : 0).append(" AND ((start_time <= '").append(currentDate).append("' AND end_time >= '");
            selectQueryBuilder.append(currentDate).append("') OR (start_time >= '").append(startTime).append("' AND start_time <= '");
            // For page n counted from 0, callers must pass n * 20 to move forward one block of 20
            // each time.
            return selectQueryBuilder.append(endTime).append("')) Group BY qr_code, group_id order by starts_at LIMIT 20 OFFSET ").append(page).toString();
        }

        if (current.equalsIgnoreCase("Upcoming"))
            selectQuery = " AND wo_status = 'Upcoming' AND parent_schedule = '' AND is_enforce_time = ";
        else if (current.equalsIgnoreCase("All"))
            selectQuery = " AND parent_schedule = '' AND is_enforce_time = ";
        else if (current.equalsIgnoreCase("Missed"))
            selectQuery = " AND wo_status = 'Missed' AND parent_schedule = '' AND is_enforce_time = ";
        else if (current.equalsIgnoreCase("Completed"))
            selectQuery = " AND wo_status = 'done' AND parent_schedule = '' AND is_enforce_time = ";
        else return selectQuery;

        StringBuilder selectQueryBuilder = new StringBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE maintenance_team_id= ").append(teamId).append(selectQuery).append(enforce ? 1 : 0).append(" AND ((start_time <= '");
        selectQueryBuilder.append(currentDate).append("' AND end_time >= '").append(currentDate).append("') OR (start_time >= '");
        selectQueryBuilder.append(startTime).append("' AND start_time <= '").append(endTime).append("')) Group BY qr_code, group_id order by starts_at LIMIT 20 OFFSET ");
        selectQueryBuilder.append(page);
        return selectQueryBuilder.toString();
    }

    /**
     * construct filter query for completed, missed, upcoming and all groups, without paging
     *
     * @param current          the wo status to filter on: "Upcoming", "All", "Missed" or "Completed";
     *                         any other value gives an empty query.
     * @param page             not used; the query has no LIMIT or OFFSET.
     * @param isEnforceQuery   whether to match is_enforce_time = 1 or is_enforce_time = 0
     * @param teamId           if user have team id then pass team id otherwise pass 0
     * @param isMultiQueryCall only schedules that hold more than one inspection
     * @param isIndexQuery     only schedules that hold exactly one inspection
     * @param isAllQueryCall   skip the is_enforce_time condition
     */
    private String constructPageFilterQueryMultipleInspection(String current, int teamId, int page, boolean isMultiQueryCall, boolean isIndexQuery, boolean isEnforceQuery, boolean isAllQueryCall) {
        // The fragments are the same as in constructFilterQueryMultipleInspection, but the result
        // has no LIMIT or OFFSET. It returns every matching group.
        String selectQuery = "", indexQuery, currentDate = Utils.getCurrentDateTimeForInspection(), startTime = ValidationUtils.getCurrentDateStartTime(), endTime = ValidationUtils.getCurrentDateEndTime();
        if (isAllQueryCall && isMultiQueryCall) {
            indexQuery = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) > 1 ";
        } else if (isMultiQueryCall && isEnforceQuery)
            indexQuery = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) > 1 AND is_enforce_time = 1 ";
        else if (isMultiQueryCall && !isEnforceQuery)
            indexQuery = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) > 1  AND is_enforce_time =0";
        else indexQuery = "";

        String indexQueryWithOutCount;
        if (isAllQueryCall && isIndexQuery) {
            indexQueryWithOutCount = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) = 1 ";
        } else if (isIndexQuery && isEnforceQuery)
            indexQueryWithOutCount = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) = 1  AND is_enforce_time = 1";
        else if (isIndexQuery && !isEnforceQuery)
            indexQueryWithOutCount = " AND (SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = m.uuid OR parent_schedule IN ( m.uuid )) = 1  AND is_enforce_time = 0";
        else
            indexQueryWithOutCount = "";

        if (teamId == 0) {
            if (current.equalsIgnoreCase("Upcoming"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'Upcoming' AND parent_schedule = '' " + indexQuery + " " + indexQueryWithOutCount + " AND ((start_time <= '";
            else if (current.equalsIgnoreCase("All"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE parent_schedule = '' " + indexQuery + "  " + indexQueryWithOutCount + " AND ((start_time <= '";
            else if (current.equalsIgnoreCase("Missed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m  WHERE wo_status = 'Missed' AND  parent_schedule ='' " + indexQuery + " " + indexQueryWithOutCount + " AND ((start_time <= '";
            else if (current.equalsIgnoreCase("Completed"))
                selectQuery = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE wo_status = 'done' AND parent_schedule = '' " + indexQuery + "  " + indexQueryWithOutCount + " AND ((start_time <= '";
            else
                return selectQuery;

            StringBuilder selectQueryBuilder = new StringBuilder(selectQuery).append(currentDate).append("' AND end_time >= '").append(currentDate).append("') OR (start_time >= '");
            // The query ends at ORDER BY. Appending a LIMIT here would change this call from
            // returning all groups to returning one page.
            selectQueryBuilder.append(startTime).append("' AND start_time <= '").append(endTime).append("')) Group BY qr_code, group_id order by starts_at");
            return selectQueryBuilder.toString();
        }

        // As in the paged version, the count fragment is added only after the team and status
        // conditions.
        if (current.equalsIgnoreCase("Upcoming"))
            selectQuery = " AND wo_status = 'Upcoming' AND parent_schedule = '' " + indexQuery + " ";
        else if (current.equalsIgnoreCase("All"))
            selectQuery = " AND parent_schedule = '' " + indexQuery + " ";
        else if (current.equalsIgnoreCase("Missed"))
            selectQuery = " AND wo_status = 'Missed' AND parent_schedule = '' " + indexQuery + " ";
        else if (current.equalsIgnoreCase("Completed"))
            selectQuery = " AND wo_status = 'done' AND parent_schedule = '' " + indexQuery + " ";
        else return selectQuery;

        // The team id is placed straight into the text. The status fragment then follows, starting
        // with " AND".
        StringBuilder selectQueryBuilder = new StringBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs m WHERE maintenance_team_id= ").append(teamId).append(selectQuery);
        selectQueryBuilder.append(indexQueryWithOutCount).append(" AND ((start_time <= '").append(currentDate).append("' AND end_time >= '");
        selectQueryBuilder.append(currentDate).append("') OR (start_time >= '").append(startTime).append("' AND start_time <= '");
        return selectQueryBuilder.append(endTime).append("')) Group BY qr_code, group_id order by starts_at").toString();
    }

    /**
     * Returns false when no order has this orderId, and true only when accept_status reads "1".
     */
    public boolean getAcceptStatus(String orderId) {
        String selectQuery = "SELECT accept_status FROM tbl_orders WHERE orderId=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderId)});
        // moveToFirst is checked first, so the column is never read on an empty result.
        return cursor.moveToFirst() && CommonHelper.cursorColumnEquals(cursor, "accept_status", "1");
    }

    /**
     * Returns the checklist items of one header_group for an order, with each item's photo count
     * for the given image type. An empty list means no rows matched.
     */
    public List<CheckListBean> getAllGroupChecklist(String orderId, String groupName,boolean isForRequest,int checkListImagesType) {
        List<CheckListBean> statusList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // When isForRequest is true, items with any is_enable_condition are included. Otherwise
        // only items with is_enable_condition = 0 are returned.
        String selectQuery = "SELECT * FROM tbl_checklist WHERE orderId = ? AND header_group" +
                " =?" + (isForRequest?"":" AND is_enable_condition = 0");
        // Both values go in as bound arguments. String.valueOf turns a null into the text "null"
        // instead of binding NULL.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderId), String.valueOf(groupName)});
        String orderid;
        String checklist_id;
        String checklist_type;
        String question;
        String suggestion_array;
        String answer;
        String is_submitted;
        String header_group;
        int checklistHideRuleStatus;
        int checklistHideRuleParentId;
        String checkListHideRuleParentAnswer;
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // Columns are looked up by name, so every column read here must exist in
            // tbl_checklist. A missing column gives index -1, and the read fails.
            do {
                orderid = cursor.getString(cursor.getColumnIndex("orderId"));
                checklist_id = cursor.getString(cursor.getColumnIndex("checklist_id"));
                checklist_type = cursor.getString(cursor.getColumnIndex("checklist_type"));
                question = cursor.getString(cursor.getColumnIndex("question"));
                suggestion_array = cursor.getString(cursor.getColumnIndex("suggestion_array"));
                answer = cursor.getString(cursor.getColumnIndex("answer"));
                is_submitted = cursor.getString(cursor.getColumnIndex("is_submitted"));
                header_group = cursor.getString(cursor.getColumnIndex("header_group"));
                checklistHideRuleStatus = cursor.getInt(cursor.getColumnIndex("is_enable_condition"));
                checklistHideRuleParentId = cursor.getInt(cursor.getColumnIndex("enable_parent_id"));
                checkListHideRuleParentAnswer = cursor.getString(cursor.getColumnIndex("enable_parent_answer"));
                // This runs one extra count for each checklist row, so the cost grows with the
                // size of the group.
                int photoCounts = getChecklistImageCount(checklist_id,checkListImagesType);

                CheckListBean todo = new CheckListBean(orderid, checklist_id, checklist_type, question, suggestion_array,
                        answer, is_submitted, header_group, photoCounts,
                        checklistHideRuleStatus,checklistHideRuleParentId,checkListHideRuleParentAnswer);
                // adding to checklist list
                statusList.add(todo);
            } while (cursor.moveToNext());
        }
        // closing connection
        db.close();
        // The database was closed before returning. Callers get a list that has already been
        // filled and does not depend on the cursor.
        return statusList;
    }


    /**
     * Returns the distinct checklist_id values as JSON array text, for example "[3,7]", or "[]"
     * when the table is empty.
     */
    public String getAllGroupsForInspection() {
            Trace trace = FirebasePerformance.startTrace("getAllGroupsForInspection");
            JSONArray jsonGroupIdList = new JSONArray();
            int groupId;
            // DISTINCT keeps each id once, even when many inspection rows share it.
            String selectQuery = "SELECT DISTINCT checklist_id FROM tbl_inspection_checklist";
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Ids are read as int, so a value that is not a number is read as 0 and added
                    // as 0.
                    groupId = cursor.getInt(cursor.getColumnIndex("checklist_id"));
                    jsonGroupIdList.put(groupId);
                } while (cursor.moveToNext());
            }
            // closing connection
            db.close();
            // The trace is stopped only on this normal path. It covers the query and the JSON
            // building.
            String groupIdArray = jsonGroupIdList.toString();
            trace.stop();
            return groupIdArray;
        }

    /**
     * Retrieves on-condition ('oc') work orders based on filter criteria and type.
     *
     * @param strType Filter type
     * @param sEkipids comma-separated team IDs, or the asset id / search text for some filter types
     * @param offset Pagination offset
     * @return ArrayList of OrdersBean objects matching the criteria
     */
    public ArrayList<OrdersBean> getAllOnConditionWorkOrders(String strType,
                                                             String sEkipids, int offset) {
        ArrayList<OrdersBean> workOrdersArrayList = new ArrayList<>();

        String startDateQuery = AppController.getInstance().getStrWoStartDate();
        String endDateQuery = AppController.getInstance().getStrWoEndDate();
      String name =ApplicationSettings.read(Utils.EMPLOYEENAME, "");
        String selectQuery = "";
        ArrayList<String> selectionArgs = new ArrayList<>();

        if (strType.equalsIgnoreCase("Work Orders")) {
            selectQuery = "SELECT  * FROM tbl_orders WHERE unq_id IN ("
                    + sEkipids
                    + " ) AND status = 'ready' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else if (strType.equalsIgnoreCase("Open Orders")) {
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status = 'ready' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else if (strType.equalsIgnoreCase("Start My Orders")) {
            selectionArgs.add(name);
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status != 'ready' AND status !='done' AND status != 'pause' AND status != 'missed' AND assigned_to = ?"
                    + " AND preventive = 'oc'"
                    + " AND issue_type <= '" + endDateQuery + "'"
                    + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT " + 20
                    + " OFFSET " + offset;
        } else if (strType.equalsIgnoreCase("pause")) {
            selectionArgs.add(name);
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status = 'pause' AND assigned_to = ?"
                    + " AND preventive = 'oc'"
                    + " AND issue_type <= '" + endDateQuery + "'"
                    + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT " + 20
                    + " OFFSET " + offset;
        } else if (strType.equalsIgnoreCase("done")) {
            selectionArgs.add(name);
            selectQuery = "SELECT  * FROM tbl_orders WHERE team_id IN ("
                    + sEkipids
                    + " ) AND status = 'done' AND assigned_to = ?"
                    + " AND preventive = 'oc'"
                    + " AND issue_type <= '" + endDateQuery + "'"
                    + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
        } else if (strType.equalsIgnoreCase("Filter")) {
            String sCategory = "";
            String sLocation = "";
            String sStatus = "";
            String sPriority = "";
            String starDate = "";
            String endDate = "";
            if (WorkOrdersActivity_v2.teamIds.equalsIgnoreCase("")) {
                sCategory = " NOT IN ()";
            } else {
                sCategory = " IN (" + WorkOrdersActivity_v2.teamIds + ")";
            }

            if (WorkOrdersActivity_v2.locationIds.equalsIgnoreCase("")) {
                sLocation = " NOT IN ()";
            } else {
                sLocation = " IN (" + WorkOrdersActivity_v2.locationIds + ")";
            }

            if (WorkOrdersActivity_v2.equipmentIds.equalsIgnoreCase("")) {
                sStatus = " NOT IN ()";
            } else {
                sStatus = " IN (" + WorkOrdersActivity_v2.equipmentIds + ")";
            }

            if (WorkOrdersActivity_v2.PriorityWOIds.equalsIgnoreCase("")) {
                sPriority = " NOT IN ()";
            } else {
                sPriority = " IN (" + WorkOrdersActivity_v2.PriorityWOIds + ")";
            }


            JSONArray jsonArray2 = null;
            try {
                jsonArray2 = new JSONArray(WorkOrdersActivity_v2.returnString);
                if (jsonArray2.length() > 0) {
                    starDate = jsonArray2.optJSONArray(0).optString(2);
                    starDate = Utils.convertUTCtoLocalTimeFormart(starDate);
                    starDate = "\"" + starDate + "\"";
                    endDate = jsonArray2.optJSONArray(1).optString(2);
                    endDate = Utils.convertUTCtoLocalTimeFormart(endDate);
                    endDate = "\"" + endDate + "\"";
                }

            } catch (JSONException e) {

                e.printStackTrace();
            }

            if (jsonArray2.length() > 0) {
                if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Open Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='ready'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status !='ready'" + " AND status !='pause' AND status !='done' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='pause'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='done'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("missed")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND created_date >= " + starDate
                            + " AND created_date < " + endDate
                            + " AND status ='missed'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                }
            } else {
                if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Open Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='ready'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status !='ready'" + " AND status !='pause' AND status !='done' AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='pause'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='done'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("missed")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE team_id" + sCategory
                            + " AND preventive" + sLocation
                            + " AND asset_id" + sStatus
                            + " AND priority" + sPriority
                            + " AND status ='missed'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20" + " OFFSET " + offset;
                }
            }

        } else if (strType.equalsIgnoreCase("AssetDetails")) {
            selectionArgs.add(String.valueOf(sEkipids));
            selectQuery = "SELECT  * FROM tbl_orders WHERE "
                    + "asset_id = ?"
                    + " AND preventive = 'oc'"
                    + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else if (strType.equalsIgnoreCase("univ_search")) {
            // single quotes are doubled so the scanned value stays inside the SQL literal
            selectQuery = "SELECT  * FROM tbl_orders WHERE "
                    + "qr_code='" + String.valueOf(sEkipids).replace("'", "''")
                    + "' AND status != 'done' AND preventive = 'oc' ORDER BY created_date";
        } else if (strType.equalsIgnoreCase("release")) {
            selectQuery = "SELECT  * FROM tbl_orders"
                    + " WHERE sync_status=0"
                    + " AND accept_status=1"
                    + " AND status!='done'"
                    + " AND assigned_to = ?"
                    + " AND" + " status!='pause'"
                    + " AND incident_mgt != 'Incident'" + " AND preventive = 'oc'";
            selectionArgs.add(name);

        } else if (strType.equalsIgnoreCase("Search")) {
            // single quotes are doubled so the search text stays inside the SQL literal
            String searchText = String.valueOf(sEkipids).replace("'", "''");
            selectQuery = "SELECT  * FROM tbl_orders WHERE asset_name LIKE '%" + searchText + "%'" + " OR location LIKE '%" + searchText + "%'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;

        } else {
            String[] s = strType.split("-");
            String sCase = s[1];
            if (sCase.equalsIgnoreCase("In_Progress")) {
                selectQuery = "SELECT  * FROM tbl_orders WHERE status != 'ready' AND status != 'pause' AND status != 'done'AND status != 'missed' AND preventive = 'oc'" + " AND issue_type <= '" + endDateQuery + "'"
                        + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
            } else {
                if (sCase.equalsIgnoreCase("ready")) {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE status = '" + sCase + "'" + " AND preventive = 'oc' ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
                } else {
                    selectQuery = "SELECT  * FROM tbl_orders WHERE status = '" + sCase + "'" + " AND preventive = 'oc'"
                            + " AND issue_type <= '" + endDateQuery + "'"
                            + " AND created_date > '" + startDateQuery + "'" + " ORDER BY created_date DESC LIMIT 20 OFFSET " + offset;
                }

            }

        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));

        if (cursor.moveToFirst()) {
            do {
                int unqId = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String sorderId = cursor.getString(cursor.getColumnIndex("orderId"));
                String sstatus = cursor.getString(cursor.getColumnIndex("status"));
                String sdescription = cursor.getString(cursor.getColumnIndex("desc"));
                String sassignedBy = cursor.getString(cursor.getColumnIndex("assignedby"));
               String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
                String sChecklistId = cursor.getString(cursor.getColumnIndex("checklist_ids"));
                String sassignedTo = cursor.getString(cursor.getColumnIndex("assigned_to"));
                String equipmentId = cursor.getString(cursor.getColumnIndex("asset_id"));
                String acceptStatus = cursor.getString(cursor.getColumnIndex("accept_status"));
                String companyName = cursor.getString(cursor.getColumnIndex("comapny_name"));
                String equipment = cursor.getString(cursor.getColumnIndex("asset_name"));
                String sLocation = cursor.getString(cursor.getColumnIndex("location"));
                String sCategory = cursor.getString(cursor.getColumnIndex("category"));
                String Priority = cursor.getString(cursor.getColumnIndex("priority"));

                boolean status = acceptStatus.equalsIgnoreCase("1") ? true : false;
                boolean mro_status = CommonHelper.cursorColumnEquals(cursor, "at_start_mro", "1");
                boolean mro_paused = CommonHelper.cursorColumnEquals(cursor, "at_done_mro", "1");
                boolean review_status = CommonHelper.cursorColumnEquals(cursor, "at_review_mro", "1");
                String sPreventive = cursor.getString(cursor.getColumnIndex("preventive"));
                String qrCode = cursor.getString(cursor.getColumnIndex("qr_code"));
                String endDate = cursor.getString(cursor.getColumnIndex("end_time"));


                OrdersBean workOrdersInfo = new OrdersBean(unqId, sorderId, sdescription, sassignedBy, createdDate,
                        status, sstatus, sCategory, companyName, equipment, sLocation, sChecklistId,
                        equipmentId, mro_status, mro_paused, review_status, sassignedTo, Priority,
                        sPreventive, false, qrCode, endDate);
                workOrdersArrayList.add(workOrdersInfo);
            } while (cursor.moveToNext());
        }
        db.close();
        return workOrdersArrayList;
    }

    /**
     * Turns a comma-separated list into one "?" per item and appends each trimmed item to args, in
     * order. The returned placeholders must be spliced into the SQL in the same order the lists
     * are bound. For example, "3, 7" gives "?,?" and adds "3" and "7". A blank list returns "" and
     * adds nothing, so "IN ( )" matches no rows.
     */
    private static String bindList(String values, ArrayList<String> args) {
        if (values.trim().isEmpty()) {
            return "";
        }
        StringBuilder placeholders = new StringBuilder();
        // Empty items between commas are still bound. For example, "3,,7" binds "3", "" and "7".
        for (String value : values.split(",")) {
            if (placeholders.length() > 0) {
                placeholders.append(",");
            }
            placeholders.append("?");
            args.add(value.trim());
        }
        return placeholders.toString();
    }

    /**
     * Querying the work orders for the given view from the local database, 20 rows per page.
     */
    public ArrayList<OrdersBean> getAllWorkOrders(String whichButton, String woIdsList, int from_page) {

        String SQL = "";
        String[] selectionArgs = null;
        // Placeholder values are collected here in the same left-to-right order as the "?" marks
        // in SQL. Reordering clauses means reordering these adds.
        ArrayList<String> args = new ArrayList<>();
        Trace myTrace = FirebasePerformance.startTrace("getAllWorkOrders");

        ArrayList<OrdersBean> moviesList = new ArrayList<>();
        String availabity = "";
        availabity = ApplicationSettings.read(Utils.EMPLOYEENAME, "");
        if (whichButton.equalsIgnoreCase("Work Orders")) {
            // For "Work Orders", woIdsList holds unq_id values. For the status views below, it
            // holds team_id values.
            SQL = "SELECT  * FROM tbl_orders WHERE unq_id IN (" + bindList(woIdsList, args) + " )"
                    + " AND status = 'ready' "
                    + "ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
        } else if (whichButton.equalsIgnoreCase("Open Orders")) {

            SQL = "SELECT  * FROM tbl_orders WHERE team_id IN (" + bindList(woIdsList, args) + " )"
                    + " AND status = 'ready' ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
        } else if (whichButton.equalsIgnoreCase("Start My Orders")) {

            // The employee name is added after the team ids because "assigned_to = ?" comes after
            // the IN list.
            SQL = "SELECT  * FROM tbl_orders WHERE team_id IN (" + bindList(woIdsList, args) + " )"
                    + " AND status != 'ready' AND status !='done' AND status != 'pause' AND assigned_to = ? ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
            args.add(String.valueOf(availabity));
        } else if (whichButton.equalsIgnoreCase("pause")) {

            SQL = "SELECT  * FROM tbl_orders WHERE team_id IN (" + bindList(woIdsList, args) + " )"
                    + " AND status = 'pause' AND assigned_to = ? ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
            args.add(String.valueOf(availabity));
        } else if (whichButton.equalsIgnoreCase("done")) {

            SQL = "SELECT  * FROM tbl_orders WHERE team_id IN (" + bindList(woIdsList, args) + " )"
                    + " AND status = 'done' AND assigned_to = ? ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
            args.add(String.valueOf(availabity));
        } else if (whichButton.equalsIgnoreCase("Filter")) {

            String strTeamIds = WorkOrdersActivity_v2.teamIds;
            String strLocationIds = WorkOrdersActivity_v2.locationIds;
            String strEquipmentIds = WorkOrdersActivity_v2.equipmentIds;
            String strPriorityIds = WorkOrdersActivity_v2.PriorityWOIds;

            // An empty filter becomes "NOT IN ()", which matches every row, so an unset filter
            // does not restrict that column. A non-empty filter binds its ids. These four blocks
            // must run in this order to match the team, location, equipment and priority order of
            // the WHERE clause.
            if (strTeamIds.equalsIgnoreCase("")) {
                strTeamIds = " NOT IN ()";
            } else {
                strTeamIds = " IN (" + bindList(strTeamIds, args) + ")";
            }
            if (strLocationIds.equalsIgnoreCase("")) {
                // The location ids are matched against the preventive column, not a location
                // column.
                strLocationIds = " NOT IN ()";
            } else {
                strLocationIds = " IN (" + bindList(strLocationIds, args) + ")";
            }
            if (strEquipmentIds.equalsIgnoreCase("")) {
                strEquipmentIds = " NOT IN ()";
            } else {
                strEquipmentIds = " IN (" + bindList(strEquipmentIds, args) + ")";
            }
            if (strPriorityIds.equalsIgnoreCase("")) {
                strPriorityIds = " NOT IN ()";
            } else {
                strPriorityIds = " IN (" + bindList(strPriorityIds, args) + ")";
            }


            // The date range comes from the third value of the first two filter entries.
            JSONArray jArray = null;
            String fromDate = "";
            String toDate = "";
            try {
                // returnString is expected to be a JSON array of arrays. Index 2 of entry 0 is the
                // start date and index 2 of entry 1 is the end date, both converted from UTC to
                // local time. A parse failure leaves jArray null, and the query then falls back to
                // the branch without dates.
                jArray = new JSONArray(WorkOrdersActivity_v2.returnString);

                if (jArray.length() > 0) {
                    fromDate = jArray.optJSONArray(0).optString(2);
                    fromDate = Utils.convertUTCtoLocalTimeFormart(fromDate);
                    toDate = jArray.optJSONArray(1).optString(2);
                    toDate = Utils.convertUTCtoLocalTimeFormart(toDate);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The dates are bound after all the IN-list ids, matching the position of the
            // created_date placeholders. The range includes the start date and excludes the end
            // date.
            if (jArray != null && jArray.length() > 0) {

                args.add(fromDate);
                args.add(toDate);

                // strFilterFrom names the view the filter was opened from. Each view keeps the
                // same status rule as its unfiltered query, but without the assigned_to
                // restriction.
                if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Open Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {

                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND created_date >= ?"
                            + " AND created_date < ?"
                            + " AND status ='ready'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress")) {


                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND created_date >= ?"
                            + " AND created_date < ?"
                            + " AND status !='ready'"
                            + " AND status !='pause'"
                            + " AND status !='done'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {

                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND created_date >= ?"
                            + " AND created_date < ?"
                            + " AND status ='pause'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {

                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND created_date >= ?"
                            + " AND created_date < ?"
                            + " AND status ='done'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else {
                    // An unknown source view leaves SQL empty. Line 264 then does not bind args.
                    SQL = "";
                }

            } else {

                // Same queries as above without the created_date range, so no date values are
                // bound.
                if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Open Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("ready")) {

                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND status ='ready'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("Start My Orders") || WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("In_Progress")) {


                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND status !='ready'"
                            + " AND status !='pause'"
                            + " AND status !='done'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("pause")) {

                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND status ='pause'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else if (WorkOrdersActivity_v2.strFilterFrom.equalsIgnoreCase("done")) {

                    SQL = "SELECT  * FROM tbl_orders WHERE team_id" + strTeamIds
                            + " AND preventive" + strLocationIds
                            + " AND asset_id" + strEquipmentIds
                            + " AND priority" + strPriorityIds
                            + " AND status ='done'"
                            + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

                } else {
                    SQL = "";
                }
            }
        } else if (whichButton.equalsIgnoreCase("AssetDetails")) {



            // Here woIdsList is a single asset id, bound as one value.
            SQL = "SELECT  * FROM tbl_orders WHERE asset_id=?"
                    + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
            args.add(woIdsList);

        } else if (whichButton.equalsIgnoreCase("univ_search")) {


            // This search is not paged and ignores from_page. It sets selectionArgs directly, and
            // args stays empty, so line 264 keeps this array.
            SQL = "SELECT  * FROM tbl_orders WHERE qr_code=? AND status != 'done' ORDER BY created_date";
            selectionArgs = new String[]{String.valueOf(woIdsList)};

        } else if (whichButton.equalsIgnoreCase("release")) {


            // This query is not paged and returns every unsynced, accepted order of the current
            // employee that is neither done nor paused and is not Incident, External or Internal.
            // sync_status and accept_status are compared as the numbers 0 and 1.
            // An order that is no incident has no incident_mgt (NULL), which IFNULL keeps in the list.
            SQL = "SELECT  * FROM tbl_orders WHERE sync_status=0 AND accept_status=1 AND status!='done' AND assigned_to = ? AND status!='pause' AND IFNULL(incident_mgt, '') != 'Incident' AND IFNULL(incident_mgt, '') != 'External' AND IFNULL(incident_mgt, '') != 'Internal'";
            selectionArgs = new String[]{String.valueOf(availabity)};

        } else if (whichButton.equalsIgnoreCase("Search")) {


            // The text is matched as a substring of either asset_name or location. The same value
            // is bound for both placeholders.
            SQL = "SELECT  * FROM tbl_orders WHERE asset_name LIKE ? OR location LIKE ?"
                    + " ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
            selectionArgs = new String[]{"%" + woIdsList + "%", "%" + woIdsList + "%"};

        } else {
            // Any other whichButton must have the form "<label>-<status>". Without a "-", indexing
            // [1] throws ArrayIndexOutOfBoundsException. Text after a second "-" is dropped.
            String Status = whichButton.split("-")[1];

            // "In_Progress" is not a stored status. It stands for any status other than ready,
            // pause or done.
            if (Status.equalsIgnoreCase("In_Progress")) {


                SQL = "SELECT  * FROM tbl_orders WHERE status != 'ready' AND status != 'pause' AND status != 'done' ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;

            } else {
                SQL = "SELECT  * FROM tbl_orders WHERE status = ? ORDER BY created_date DESC LIMIT 20 OFFSET " + from_page;
                args.add(Status);
            }
        }

        // The collected args replace selectionArgs only when both exist. The branches that set
        // selectionArgs directly leave args empty, so their arrays survive.
        if (!args.isEmpty() && !SQL.isEmpty()) {
            selectionArgs = args.toArray(new String[0]);
        }

        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(SQL, selectionArgs);

        // Each row is mapped to one OrdersBean in query order, so the list keeps the created_date
        // ordering.
        if (cursor.moveToFirst()) {
            do {
                int unq_id = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String orderId = cursor.getString(cursor.getColumnIndex("orderId"));
                String status = cursor.getString(cursor.getColumnIndex("status"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                String assignedby = cursor.getString(cursor.getColumnIndex("assignedby"));
                String created_date = cursor.getString(cursor.getColumnIndex("created_date"));
                String checkList_ids = cursor.getString(cursor.getColumnIndex("checklist_ids"));
                String assigne = cursor.getString(cursor.getColumnIndex("assigned_to"));
                String asset_id = cursor.getString(cursor.getColumnIndex("asset_id"));

                String acceptStatus = cursor.getString(cursor.getColumnIndex("accept_status"));

                // The column name is spelled "comapny_name" in the table and must match exactly.
                String company_name = cursor.getString(cursor.getColumnIndex("comapny_name"));
                String equip_name = cursor.getString(cursor.getColumnIndex("asset_name"));
                String location_name = cursor.getString(cursor.getColumnIndex("location"));
                String category_name = cursor.getString(cursor.getColumnIndex("category"));
                String priority_name = cursor.getString(cursor.getColumnIndex("priority"));
                boolean bAcceptStatus = false;
                // accept_status is read as text. Only "1" counts as accepted. A NULL value would
                // make equalsIgnoreCase throw.
                if (acceptStatus.equalsIgnoreCase("1")) {
                    bAcceptStatus = true;
                } else {
                    bAcceptStatus = false;
                }

                // These flags are true only when the column equals "1".
                boolean bAtStartMro = CommonHelper.cursorColumnEquals(cursor, "at_start_mro", "1");
                boolean bAtDoneMro = CommonHelper.cursorColumnEquals(cursor, "at_done_mro", "1");
                boolean bAtReviewMro = CommonHelper.cursorColumnEquals(cursor, "at_review_mro", "1");
                String preventive = cursor.getString(cursor.getColumnIndex("preventive"));
                String qr_code = cursor.getString(cursor.getColumnIndex("qr_code"));

                String end_time = cursor.getString(cursor.getColumnIndex("end_time"));

                OrdersBean orders = new OrdersBean(unq_id, orderId, desc, assignedby, created_date, bAcceptStatus, status,
                        category_name, company_name, equip_name, location_name, checkList_ids, asset_id, bAtStartMro, bAtDoneMro, bAtReviewMro,assigne,priority_name,preventive, false,qr_code,end_time);

                moviesList.add(orders);

            } while (cursor.moveToNext());
        }
        // The database is closed after every call, so each call reopens it through
        // getWritableDatabase.
        db.close();
        myTrace.stop();
        return moviesList;
    }

    /**
     * Querying the conditional CheckListModel rows of a scheduled checklist from the local database
     */
    public ArrayList<CheckListModel> getCheckListCondition(int parent_id, String answer, boolean compare_exp_answer, int scheduled_id) {

        Trace myTrace = FirebasePerformance.startTrace("getCheckListCondition");

        ArrayList<CheckListModel> moviesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM tbl_scheduled_ppm_checklists where enable_parent_id = " + parent_id + " AND is_enable_condition = 1 AND scheduled_id =" + scheduled_id;
        String[] selectionArgs = null;
        if (compare_exp_answer) {
            query = "SELECT * FROM tbl_scheduled_ppm_checklists where enable_parent_id = " + parent_id + " AND " +
                    "enable_parent_answer = ? " +
                    "AND is_enable_condition = 1 AND scheduled_id =" + scheduled_id;
            selectionArgs = new String[]{String.valueOf(answer)};
        }
        Cursor cursor = db.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                int scheduled_id1 = cursor.getInt(cursor.getColumnIndex("scheduled_id"));
                int asset_id = cursor.getInt(cursor.getColumnIndex("asset_id"));
                int question_id = cursor.getInt(cursor.getColumnIndex("question_id"));
                String question = cursor.getString(cursor.getColumnIndex("question"));
                String question_type = cursor.getString(cursor.getColumnIndex("question_type"));
                String question_suggestion = cursor.getString(cursor.getColumnIndex("question_suggestion"));
                String get_CheckListAnswer = cursor.getString(cursor.getColumnIndex("answer"));
                int checklist_id = cursor.getInt(cursor.getColumnIndex("checklist_id"));
                int group_id = cursor.getInt(cursor.getColumnIndex("group_id"));

                boolean bIs_enable_condition = CommonHelper.cursorColumnEquals(cursor, "is_enable_condition", "1");
                int enable_parent_id = cursor.getInt(cursor.getColumnIndex("enable_parent_id"));
                String enable_parent_answer = cursor.getString(cursor.getColumnIndex("enable_parent_answer"));
                String header_group = cursor.getString(cursor.getColumnIndex("header_group"));

                int reading_id = cursor.getInt(cursor.getColumnIndex("reading_id"));
                String reading_name = cursor.getString(cursor.getColumnIndex("reading_name"));
                String reading_type = cursor.getString(cursor.getColumnIndex("reading_type"));
                boolean bValidationRequired = CommonHelper.cursorColumnEquals(cursor, "validation_required", "1");
                double validationMinFloatValue = cursor.getDouble(cursor.getColumnIndex("validation_min_float_value"));
                double validationMaxFloatValue = cursor.getDouble(cursor.getColumnIndex("validation_max_float_value"));
                String validationErrorMsg = cursor.getString(cursor.getColumnIndex("validation_error_msg"));
                boolean bRequiresVerification = CommonHelper.cursorColumnEquals(cursor, "requires_verification", "1");
                double expectedMaxNumber = cursor.getDouble(cursor.getColumnIndex("expected_max_number"));
                double expectedMinNumber = cursor.getDouble(cursor.getColumnIndex("expected_min_number"));
                String expectedText = cursor.getString(cursor.getColumnIndex("expected_text"));
                boolean bExpectedType = CommonHelper.cursorColumnEquals(cursor, "expected_type", "1");
                String expectedValueSuggested = cursor.getString(cursor.getColumnIndex("expected_value_suggested"));
                String correctiveActions = cursor.getString(cursor.getColumnIndex("corrective_actions"));
                String preventiveActions = cursor.getString(cursor.getColumnIndex("preventive_actions"));

                // The 0 passed after group_id is a fixed value for every row and is not read from
                // the cursor.
                CheckListModel moviemodel = new CheckListModel(scheduled_id1, asset_id, question_id, question, question_type, question_suggestion, get_CheckListAnswer, checklist_id
                        , group_id, 0, bIs_enable_condition, enable_parent_id, enable_parent_answer,
                        header_group, reading_id, reading_name, reading_type,
                        bValidationRequired, validationMinFloatValue, validationMaxFloatValue, validationErrorMsg, bRequiresVerification,
                        expectedMaxNumber, expectedMinNumber, expectedText, bExpectedType, expectedValueSuggested, correctiveActions, preventiveActions);
                moviesList.add(moviemodel);
            } while (cursor.moveToNext());
        }
        db.close();
        myTrace.stop();
        return moviesList;
    }

    /**
     * Querying the conditional CheckListBean rows of a work order from the local database
     */

    public ArrayList<CheckListBean> getCheckListConditionworkorder(int parent_id, String answer, boolean compare_exp_answer, String order_Id) {

        ArrayList<CheckListBean> moviesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        String query = "SELECT * FROM tbl_checklist where enable_parent_id = " + parent_id + " AND is_enable_condition = 1 AND orderId = ?";
        String[] selectionArgs = new String[]{String.valueOf(order_Id)};
        if (compare_exp_answer) {
            query = "SELECT * FROM tbl_checklist where enable_parent_id = " + parent_id + " AND " +
                    "enable_parent_answer = ? " +
                    "AND is_enable_condition = 1 AND orderId = ?";
            // Answer comes before orderId here because enable_parent_answer precedes orderId in
            // the WHERE clause.
            selectionArgs = new String[]{String.valueOf(answer), String.valueOf(order_Id)};
        }

        // Only the SQL text with placeholders is printed. The bound answer and order id do not
        // appear.
        CommonHelper.printConcatenated("Query100 ", query, System.out);

        Cursor cursor = db.rawQuery(query, selectionArgs);
        if (cursor.moveToFirst()) {
            do {
                String order_Id1 = cursor.getString(cursor.getColumnIndex("orderId"));
                String checklist_Id = cursor.getString(cursor.getColumnIndex("checklist_id"));
                String checklist_Type = cursor.getString(cursor.getColumnIndex("checklist_type"));
                String checklist_question = cursor.getString(cursor.getColumnIndex("question"));
                String checklist_suggestion_array = cursor.getString(cursor.getColumnIndex("suggestion_array"));
                String get_CheckListAnswer = cursor.getString(cursor.getColumnIndex("answer"));
                String checklist_isSubmitted = cursor.getString(cursor.getColumnIndex("is_submitted"));
                String header_group = cursor.getString(cursor.getColumnIndex("header_group"));
                int is_enable_condition = cursor.getInt(cursor.getColumnIndex("is_enable_condition"));
                int enable_parent_id = cursor.getInt(cursor.getColumnIndex("enable_parent_id"));
                String enable_parent_answer = cursor.getString(cursor.getColumnIndex("enable_parent_answer"));



                // The 0 after header_group is a fixed value for every row and is not read from the
                // cursor.
                CheckListBean moviemodel = new CheckListBean(order_Id1, checklist_Id, checklist_Type, checklist_question, checklist_suggestion_array, get_CheckListAnswer, checklist_isSubmitted,
                        header_group, 0, is_enable_condition, enable_parent_id, enable_parent_answer);
                moviesList.add(moviemodel);
            } while (cursor.moveToNext());
        }
        db.close();
        return moviesList;
    }

    public ArrayList<CheckListModel> getCheckListScheduled(int scheduled_id, String header_group) {

        Trace myTrace = FirebasePerformance.startTrace("getCheckListScheduled");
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

        Trace myTrace = FirebasePerformance.startTrace("getDaysList");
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
        Trace myTrace = FirebasePerformance.startTrace("getIOTAlerts");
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

        Trace myTrace = FirebasePerformance.startTrace("getInspectionCapturedList");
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

        Trace myTrace = FirebasePerformance.startTrace("getInspectionCapturedUnsyncedList");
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
        Trace trace = FirebasePerformance.startTrace("getInspectionData");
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
        Trace trace = FirebasePerformance.startTrace("getInspectionDetails");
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

    /**
     * Lists announcements that have not yet expired, ordered by a_priority. The expiry check
     * compares text dates, so it only works when a_expires_on and Utils.getCurrentDate share a
     * sortable format. Rows that expire exactly at the current value are excluded.
     */
    public ArrayList<AnnouncementModel> getListAnnouncements() {
        ArrayList<AnnouncementModel> announcementModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM tbl_announcement WHERE a_expires_on > '" + Utils.getCurrentDate() + "' ORDER BY a_priority";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int id = c.getInt(c.getColumnIndex("a_id"));
                String title = c.getString(c.getColumnIndex("a_title"));
                String desc = c.getString(c.getColumnIndex("a_desc"));
                String commencesOn = c.getString(c.getColumnIndex("a_commences_on"));
                String expiresOn = c.getString(c.getColumnIndex("a_expires_on"));
                String priority = c.getString(c.getColumnIndex("a_priority"));
                // a_accept counts as accepted only when it holds "1".
                boolean isAccept = CommonHelper.cursorColumnEquals(c, "a_accept", "1");
                String acceptOn = c.getString(c.getColumnIndex("a_accept_on"));
                // The last constructor argument is always an empty string for rows loaded here.
                AnnouncementModel announcement = new AnnouncementModel(id, title, desc, commencesOn, expiresOn, priority, isAccept, acceptOn, "");
                // Adding model to list
                announcementModels.add(announcement);
            } while (c.moveToNext());
        }
        // Closing the database here means a caller holding the same helper reopens it on its next
        // get*Database call.
        db.close();
        return announcementModels;
    }

    /**
     * isCheckListImage selects every upload type except 'image' for this unq_id. Otherwise it
     * selects only 'image' rows. Both the synced and unsynced rows are returned.
     */
    public ArrayList<UploadModel> getListOfImagesInWorkOrders(int unqId, boolean isCheckListImage) {

        String selectQuery;

        if(isCheckListImage) {
            selectQuery = "SELECT * FROM tbl_uploads WHERE unq_id ="+unqId+" AND image_type != 'image'";
        } else {
            selectQuery = "SELECT * FROM tbl_uploads WHERE unq_id="+unqId+" AND image_type = 'image'";
        }

        ArrayList<UploadModel> arrayList = new ArrayList<>();
        System.out.println("Query0001 " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                String fId = cursor.getString(cursor.getColumnIndex("guid"));
                int unqId1 = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String fName = cursor.getString(cursor.getColumnIndex("file_name"));
                String fDataName = cursor.getString(cursor.getColumnIndex("data_file_name"));
                String toByte = cursor.getString(cursor.getColumnIndex("file_data"));
                String filePath = cursor.getString(cursor.getColumnIndex("path"));
                String checkListId = cursor.getString(cursor.getColumnIndex("checklist_id"));

                UploadModel uploadModel = new UploadModel(fId, unqId1, fName, fDataName, toByte, filePath, false, "" , checkListId);
                arrayList.add(uploadModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return arrayList;
    }

    /**
     * Returns uploads not yet synced for unq_id. With isCheckListImage, it narrows to the single
     * 'image' row whose guid equals id. Without it, id is ignored and every type is returned.
     */
    public ArrayList<UploadModel> getListOfUnSyncedUploads(int unqId, boolean isCheckListImage , String id) {
        Trace myTrace = FirebasePerformance.startTrace("getListOfUnSyncedUploads");
        String selectQuery;
        String[] selectionArgs = null;
        ArrayList<UploadModel> arrayList = new ArrayList<>();

        if(isCheckListImage) {
            // id goes through a bound argument, so a null id becomes the text "null" after
            // String.valueOf.
            selectQuery = "SELECT * FROM tbl_uploads WHERE unq_id ="+unqId+" AND image_type = 'image' AND sync_status = 0 AND guid = ?";
            selectionArgs = new String[]{String.valueOf(id)};
        } else {
            selectQuery = "SELECT * FROM tbl_uploads WHERE unq_id="+unqId+" AND sync_status = 0";
        }


        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                String fId = cursor.getString(cursor.getColumnIndex("guid"));
                int unqId1 = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String fName = cursor.getString(cursor.getColumnIndex("file_name"));
                String fDataName = cursor.getString(cursor.getColumnIndex("data_file_name"));
                String toByte = cursor.getString(cursor.getColumnIndex("file_data"));
                String filePath = cursor.getString(cursor.getColumnIndex("path"));
                String checkListId = cursor.getString(cursor.getColumnIndex("checklist_id"));

                UploadModel uploadModel = new UploadModel(fId, unqId1, fName, fDataName, toByte, filePath, false, "" , checkListId);
                arrayList.add(uploadModel);
            } while (cursor.moveToNext());
        }
        db.close();
        myTrace.stop();
        return arrayList;
    }

    /**
     * Looks uploads up by checklist_id alone, so unqId does not affect the result. Only image_type
     * 'checklist' rows are returned.
     */
    public ArrayList<UploadModel> getListOfcheckImagesInWorkOrders(int unqId, String id) {

        String selectQuery;
        ArrayList<UploadModel> arrayList = new ArrayList<>();
        selectQuery = "SELECT * FROM tbl_uploads WHERE checklist_id = ? AND image_type = 'checklist'";
        System.out.println("Query0001 " + selectQuery);
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        if (cursor.moveToFirst()) {
            do {
                String fId = cursor.getString(cursor.getColumnIndex("guid"));
                int unqId1 = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String fName = cursor.getString(cursor.getColumnIndex("file_name"));
                String fDataName = cursor.getString(cursor.getColumnIndex("data_file_name"));
                String toByte = cursor.getString(cursor.getColumnIndex("file_data"));
                String filePath = cursor.getString(cursor.getColumnIndex("path"));
                String checkListId = cursor.getString(cursor.getColumnIndex("checklist_id"));

                UploadModel uploadModel = new UploadModel(fId, unqId1, fName, fDataName, toByte, filePath, false, "" , checkListId);
                arrayList.add(uploadModel);
            } while (cursor.moveToNext());
        }
        db.close();
        return arrayList;
    }

    /**
     * Returns only the first pending upload that belongs to a record (unq_id != 0), or null when
     * there is none. Callers that drain the queue must mark it synced before calling again, or
     * they will get the same row.
     */
    public UploadModel getListUploads() {
        Trace myTrace = FirebasePerformance.startTrace("getListUploads");
        String selectQuery = "SELECT * FROM tbl_uploads WHERE sync_status=0 AND unq_id !=0";
        UploadModel uploadModel = null;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor != null)
            if (cursor.moveToFirst()) {
                String fId = cursor.getString(cursor.getColumnIndex("guid"));
                int unqId = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String fName = cursor.getString(cursor.getColumnIndex("file_name"));
                // Here the data file name is filled from file_name, not data_file_name as in the
                // list methods.
                String fDataName = cursor.getString(cursor.getColumnIndex("file_name"));
                String data = cursor.getString(cursor.getColumnIndex("file_data"));
                String filePath = cursor.getString(cursor.getColumnIndex("path"));
                String checkListId = cursor.getString(cursor.getColumnIndex("checklist_id"));
                uploadModel = new UploadModel(fId, unqId, fName, fDataName, data, filePath, false, "" , checkListId);
            }
        db.close();
        myTrace.stop();
        return uploadModel;
    }

    /**
     * Matches any synced upload whose file_name contains where as a substring. The % and _
     * characters inside where still act as LIKE wildcards. An empty where matches every synced
     * upload.
     */
    public ArrayList<UploadModel> getListofImagesweek(String where) {
        String selectQuery = "SELECT * FROM tbl_uploads WHERE file_name LIKE ? AND sync_status = '1'";
        ArrayList<UploadModel> fileImgs = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{"%" + where + "%"});

        if (cursor != null)
            if (cursor.moveToFirst()) {
                do {
                    String fId = cursor.getString(cursor.getColumnIndex("guid"));
                    int unqId = cursor.getInt(cursor.getColumnIndex("unq_id"));
                    String fName = cursor.getString(cursor.getColumnIndex("file_name"));
                    String fDataName = cursor.getString(cursor.getColumnIndex("file_name"));
                    String data = cursor.getString(cursor.getColumnIndex("file_data"));
                    String filePath = cursor.getString(cursor.getColumnIndex("path"));
                    String checkListId = cursor.getString(cursor.getColumnIndex("checklist_id"));
                    // Rows from this query are built with the synced flag set to true. The other
                    // upload readers pass false.
                    UploadModel uploadModel = new UploadModel(fId, unqId, fName, fDataName, data, filePath, true, "" , checkListId);
                    fileImgs.add(uploadModel);
                } while (cursor.moveToNext());
            }
        db.close();
        return fileImgs;
    }

    /**
     * Counts this team's 'Missed' checklist logs that are either running now (start_time <= now <=
     * end_time) or start at any time today. Times are compared as text, so they only order
     * correctly if every stored value uses the same fixed-width format as the utility getters.
     */
    public int getMissedCountTeam(int id) {
        String currentDate = Utils.getCurrentDateTimeForInspection();
        String currentDateStart = ValidationUtils.getCurrentDateStartTime();
        String currentDateEnd = ValidationUtils.getCurrentDateEndTime();
        int count =  0;
        String query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist_logs WHERE ((start_time <= '"+currentDate+"' AND end_time >= '"+currentDate+"') OR (start_time >= '"+currentDateStart+"' AND start_time <= '"+currentDateEnd+"')) AND wo_status = 'Missed' AND maintenance_team_id="+id;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        // COUNT(*) without GROUP BY always returns exactly one row, so the loop runs once. The
        // result is 0 when nothing matches.
        if (c.moveToFirst()) {
            do {
                count = c.getInt(c.getColumnIndex("total"));
            } while (c.moveToNext());
        }

        db.close();
        return count;
    }

    /**
     * Returns timesheets not yet sent (sync_stats = 0) for one unq_id, in database order. An empty
     * list means there is nothing pending.
     */
    public ArrayList<TimesheetModel> getOfflineDataForTimeSheets(int unq_id) {
        ArrayList<TimesheetModel> timeSheetsModel = new ArrayList<>();
        String selectQuery = RequestParamsBuilder.buildQueryWithId(unq_id, "SELECT  * FROM tbl_timesheet WHERE sync_stats=0 AND unq_id=");

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                TimesheetModel timesheet;
                String unq_ids = c.getString(c.getColumnIndex("unq_id"));
                String start_date = c.getString(c.getColumnIndex("start_date"));
                String end_date = c.getString(c.getColumnIndex("end_date"));
                String reason = c.getString(c.getColumnIndex("reason"));
                String latitude = c.getString(c.getColumnIndex("latitude"));
                String longitude = c.getString(c.getColumnIndex("longitude"));
                String status = c.getString(c.getColumnIndex("job_order_status"));
                String timesheetId = c.getString(c.getColumnIndex("timesheet_ids"));
                // The guid column is passed through as the model's date-time field.
                String datTime = c.getString(c.getColumnIndex("guid"));
                // unq_id is read as text and parsed, so a NULL or non-numeric value throws
                // NumberFormatException and aborts the whole list.
                int uId = Integer.parseInt(unq_ids);
                timesheet = new TimesheetModel(uId, start_date, end_date, reason, latitude, longitude, status, timesheetId, false, datTime);
                // Adding model to list
                timeSheetsModel.add(timesheet);

            } while (c.moveToNext());
        }
        return timeSheetsModel;
    }

    /**
     * Returns null when no order has this unq_id. Only the first row is read if there are several.
     */
    public OrdersBean getOrderDetails(String unqId) {
        String selectQuery = "SELECT * FROM tbl_orders WHERE unq_id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unqId)});
        OrdersBean orders = null;
        if (cursor.moveToFirst()) {
            int unqIds = cursor.getInt(cursor.getColumnIndex("unq_id"));
            String orderId = cursor.getString(cursor.getColumnIndex("orderId"));
            String desc = cursor.getString(cursor.getColumnIndex("desc"));
            String createdDate = cursor.getString(cursor.getColumnIndex("created_date"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String location = cursor.getString(cursor.getColumnIndex("location"));
            String priority = cursor.getString(cursor.getColumnIndex("priority"));
            String assignTo = cursor.getString(cursor.getColumnIndex("assigned_to"));
            String assetName = cursor.getString(cursor.getColumnIndex("asset_name"));
            String preventive = cursor.getString(cursor.getColumnIndex("preventive"));
            String startTime = cursor.getString(cursor.getColumnIndex("start_time"));
            String endTime = cursor.getString(cursor.getColumnIndex("end_time"));
            String companyName = cursor.getString(cursor.getColumnIndex("comapny_name"));
            String checkListIds = cursor.getString(cursor.getColumnIndex("checklist_ids"));
            String assestId = cursor.getString(cursor.getColumnIndex("asset_id"));
            String qrCodeId = cursor.getString(cursor.getColumnIndex("qr_code"));
            String messageIds = cursor.getString(cursor.getColumnIndex("message_ids"));
            // The flags are true only when the column holds "1". Every other value reads as false.
            boolean atStartMro = CommonHelper.cursorColumnEquals(cursor, "at_start_mro", "1");
            boolean atDoneMro = CommonHelper.cursorColumnEquals(cursor, "at_done_mro", "1");
            boolean atReviewMro = CommonHelper.cursorColumnEquals(cursor, "at_review_mro", "1");
            boolean enforceTime = CommonHelper.cursorColumnEquals(cursor, "enforce_time", "1");
            String helpdesk_id = cursor.getString(cursor.getColumnIndex("helpdesk_id"));
            String pause_selected_reason = cursor.getString(cursor.getColumnIndex("pause_selected_reason"));
            String pause_reason = cursor.getString(cursor.getColumnIndex("pause_reason"));
            String category = cursor.getString(cursor.getColumnIndex("category"));
            boolean qrCodeAtStart = CommonHelper.cursorColumnEquals(cursor, "qr_code_at_start", "1");
            boolean qrCodeAtDone = CommonHelper.cursorColumnEquals(cursor, "qr_code_at_done", "1");
            boolean correctiveQrAtStart = CommonHelper.cursorColumnEquals(cursor, "corrective_qr_at_start", "1");
            boolean correctiveQrAtDone = CommonHelper.cursorColumnEquals(cursor, "corrective_qr_at_done", "1");
            boolean slaQrAtStart = CommonHelper.cursorColumnEquals(cursor, "sla_qr_at_start", "1");
            // Unlike the neighbouring flags, this one reads the string directly, so a NULL
            // sla_qr_at_done throws here rather than reading as false.
            boolean slaQrAtDone = cursor.getString(cursor.getColumnIndex("sla_qr_at_done")).equalsIgnoreCase("1");
            boolean incidentQrAtStart = CommonHelper.cursorColumnEquals(cursor, "incident_qr_at_start", "1");
            boolean incidentQrAtDone = CommonHelper.cursorColumnEquals(cursor, "incident_qr_at_done", "1");
            boolean nfcCodeAtStart = CommonHelper.cursorColumnEquals(cursor, "nfc_code_at_start", "1");
            boolean nfccodeAtDone = CommonHelper.cursorColumnEquals(cursor, "nfc_code_at_done", "1");
            boolean correctivennfcAtStart = CommonHelper.cursorColumnEquals(cursor, "corrective_nfc_at_start", "1");
            boolean correctivennfcAtdone = CommonHelper.cursorColumnEquals(cursor, "corrective_nfc_at_done", "1");
            boolean slanfcAtStart = CommonHelper.cursorColumnEquals(cursor, "sla_nfc_at_start", "1");
            boolean slanfcAtdone = CommonHelper.cursorColumnEquals(cursor, "sla_nfc_at_done", "1");
            boolean incidentnfcAtStart = CommonHelper.cursorColumnEquals(cursor, "incident_nfc_at_start", "1");
            boolean incidentnfcAtDone = CommonHelper.cursorColumnEquals(cursor, "incident_nfc_at_done", "1");
            String issueType = cursor.getString(cursor.getColumnIndex("issue_type"));
            String parts_ids = cursor.getString(cursor.getColumnIndex("parts_ids"));
            String incidentMgt = cursor.getString(cursor.getColumnIndex("incident_mgt"));
            orders = new OrdersBean(unqIds, orderId, desc, createdDate, status, location, priority, assignTo, assetName, preventive, startTime
                    , endTime, companyName, checkListIds, assestId, qrCodeId, messageIds, atStartMro, atDoneMro, atReviewMro,helpdesk_id,
                    enforceTime,pause_reason,pause_selected_reason,category,qrCodeAtStart,qrCodeAtDone,correctiveQrAtStart,correctiveQrAtDone,slaQrAtStart
                    ,slaQrAtDone,incidentQrAtStart,incidentQrAtDone,nfcCodeAtStart,nfccodeAtDone,correctivennfcAtStart,correctivennfcAtdone,slanfcAtStart
                    ,slanfcAtdone,incidentnfcAtStart,incidentnfcAtDone,issueType,parts_ids,incidentMgt);
        }

        return orders;
    }

    /**
     * Returns message_ids of the last tbl_orders row with this unq_id, or "" when no row exists.
     * It can return null if the stored column is NULL.
     */
    public String getPPMScheduledWorkOrders(int worksheetId) {

        Trace myTrace = FirebasePerformance.startTrace("getPPMScheduledWorkOrders");

        String selectQuery = RequestParamsBuilder.buildQueryWithId(worksheetId, "SELECT  * FROM tbl_orders WHERE unq_id = ");

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        String workOrderIds = "";
        if (cursor.moveToFirst()) {
            do {
                workOrderIds = cursor.getString(cursor.getColumnIndex("message_ids"));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        myTrace.stop();
        return workOrderIds;
    }

    /**
     * Counts rows of tbl_scheduled_week_ppm with the given status for one team. GROUP BY on the
     * same column that is filtered gives at most one row. The result is 0 when there are no
     * matches, because the initial value is kept.
     */
    public int getPPMStatus(String status, int maintenance_team_id) {
        int ppmStatus = 0;
        String getPPMStatus = "SELECT COUNT(*) AS ppm_status FROM tbl_scheduled_week_ppm WHERE ppm_status = ? AND ppm_maintenance_team_id = " + maintenance_team_id + " GROUP BY ppm_status";

        SQLiteDatabase database = getReadableDatabase();
        Cursor cursor = database.rawQuery(getPPMStatus, new String[]{String.valueOf(status)});

        if (cursor.moveToFirst()) {
            do {
                ppmStatus = cursor.getInt(cursor.getColumnIndex("ppm_status"));
            } while (cursor.moveToNext());
        }

        database.close();
        return ppmStatus;
    }

    /**
     * Returns how many rows the chosen query yields, not the value of its "total" column. Because
     * of GROUP BY qr_code, group_id, that is the number of distinct qr_code/group_id pairs. For
     * example, five logs spread over two pairs give 2.
     */
    public int getPageSize(String status, int workOrderId, int pageIndex, boolean isFromIntent, boolean isPreventive,boolean isBreakDown,boolean isPreventiveNew, boolean isSideFilter) {
        String queryScheduled;
        String filterUpcoming;
        StringBuilder builder;
        int count = 0;
        String currentDate = Utils.getCurrentDateTimeForInspection();
        String currentDateStart = ValidationUtils.getCurrentDateStartTime();
        String currentDateEnd = ValidationUtils.getCurrentDateEndTime();
        SQLiteDatabase db = getReadableDatabase();
        // Without an intent, status picks the wo_status filter: "Completed" maps to the stored
        // value 'done', and "All" drops the status filter. The match ignores case. Any other
        // status leaves the query empty.
        if (!isFromIntent) {
            // A workOrderId of 0 means no team filter. Any other value is matched against
            // maintenance_team_id.
            if (workOrderId == 0) {
                if (status.equalsIgnoreCase("Upcoming")) {
                    // A row is in range when it is active now or starts today. parent_schedule =
                    // '' keeps only top-level schedules.
                    queryScheduled = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE wo_status = 'Upcoming' AND parent_schedule = '' AND ((start_time <= '"+currentDate+"' AND end_time >= '"+currentDate+"') OR (start_time >= '"+currentDateStart+"' AND start_time <= '"+currentDateEnd+"')) Group BY qr_code, group_id order by starts_at";
                } else if (status.equalsIgnoreCase("All")) {
                    queryScheduled = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE parent_schedule = '' AND ((start_time <= '"+currentDate+"' AND end_time >= '"+currentDate+"') OR (start_time >= '"+currentDateStart+"' AND start_time <= '"+currentDateEnd+"')) Group BY qr_code, group_id order by starts_at";
                } else if (status.equalsIgnoreCase("Missed")) {
                    queryScheduled = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE wo_status = 'Missed' AND parent_schedule = '' AND ((start_time <= '"+currentDate+"' AND end_time >= '"+currentDate+"') OR (start_time >= '"+currentDateStart+"' AND start_time <= '"+currentDateEnd+"')) Group BY qr_code, group_id order by starts_at";
                } else if (status.equalsIgnoreCase("Completed")) {
                    queryScheduled = "SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE wo_status = 'done' AND parent_schedule = '' AND ((start_time <= '"+currentDate+"' AND end_time >= '"+currentDate+"') OR (start_time >= '"+currentDateStart+"' AND start_time <= '"+currentDateEnd+"')) Group BY qr_code, group_id order by starts_at";
                } else {
                    queryScheduled = "";
                }
            } else {
                // These builder calls stitch the fragments in order, so every quote opened in one
                // fragment is closed by the next. Reordering or editing one fragment on its own
                // breaks the SQL.
                if (status.equalsIgnoreCase("Upcoming")) {
                    filterUpcoming = " AND wo_status = 'Upcoming' AND parent_schedule = '' AND ((start_time <= '";
                    builder = RequestParamsBuilder.startQueryBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE maintenance_team_id= ", workOrderId, filterUpcoming, currentDate, "' AND end_time >= '");
                    RequestParamsBuilder.appendToBuilder(builder, currentDate, "') OR (start_time >= '", currentDateStart, "' AND start_time <= '");
                    queryScheduled = RequestParams.appendToQuery(builder, currentDateEnd, "')) Group BY qr_code, group_id order by starts_at");
                } else if (status.equalsIgnoreCase("All")) {
                    filterUpcoming = " AND parent_schedule = '' AND ((start_time <= '";
                    builder = RequestParamsBuilder.startQueryBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE maintenance_team_id= ", workOrderId, filterUpcoming, currentDate, "' AND end_time >= '");
                    RequestParamsBuilder.appendToBuilder(builder, currentDate, "') OR (start_time >= '", currentDateStart, "' AND start_time <= '");
                    queryScheduled = RequestParams.appendToQuery(builder, currentDateEnd, "')) Group BY qr_code, group_id order by starts_at");
                } else if (status.equalsIgnoreCase("Missed")) {
                    filterUpcoming = " AND wo_status = 'Missed' AND parent_schedule = '' AND ((start_time <= '";
                    builder = RequestParamsBuilder.startQueryBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE maintenance_team_id= " , workOrderId, filterUpcoming, currentDate, "' AND end_time >= '");
                    RequestParamsBuilder.appendToBuilder(builder, currentDate, "') OR (start_time >= '", currentDateStart, "' AND start_time <= '");
                    queryScheduled = RequestParams.appendToQuery(builder, currentDateEnd, "')) Group BY qr_code, group_id order by starts_at");
                } else if (status.equalsIgnoreCase("Completed")) {
                    filterUpcoming = " AND wo_status = 'done' AND parent_schedule = '' AND ((start_time <= '";
                    builder = RequestParamsBuilder.startQueryBuilder("SELECT *, count(*) AS total FROM tbl_inspection_checklist_logs WHERE maintenance_team_id= " , workOrderId, filterUpcoming, currentDate, "' AND end_time >= '");
                    RequestParamsBuilder.appendToBuilder(builder, currentDate, "') OR (start_time >= '", currentDateStart, "' AND start_time <= '");
                    queryScheduled = RequestParams.appendToQuery(builder, currentDateEnd, "')) Group BY qr_code, group_id order by starts_at");
                } else {
                    queryScheduled = "";
                }
            }
        } else {
            // The single-inspection builder is used only when neither isBreakDown nor
            // isPreventiveNew is set. Otherwise the multiple-inspection builder also receives
            // isSideFilter.
            if (!isBreakDown && !isPreventiveNew) {
                queryScheduled = constructPageFilterQuery(status, workOrderId, pageIndex, isPreventive);
            } else {
                queryScheduled = constructPageFilterQueryMultipleInspection(status, workOrderId, pageIndex, isBreakDown, isPreventiveNew, isPreventive, isSideFilter);
            }
        }
        Cursor cursor = db.rawQuery(queryScheduled, null);
        // getCount walks the whole grouped result, so the cost grows with the number of groups.
        count = cursor.getCount();
        db.close();
        return count;
    }

    /**
     * Returns orders that are unsynced, accepted and assigned to the stored employee name, and
     * whose status is neither 'done' nor 'pause'. The list is empty when no employee name is
     * stored, because the default is "".
     */
    public ArrayList<ReleaseOrderListModel> getReleaseOrdersListData() {
        ArrayList<ReleaseOrderListModel> arrayList = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tbl_orders WHERE sync_status=0 AND accept_status=1 AND status!='done' AND assigned_to = ? AND status!='pause'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(ApplicationSettings.read(Utils.EMPLOYEENAME, ""))});

        if (c.moveToFirst()) {
            do {
                String priority = c.getString(c.getColumnIndex("priority"));
                String preventive = c.getString(c.getColumnIndex("preventive"));
                String unq_id = c.getString(c.getColumnIndex("unq_id"));
                String name = c.getString(c.getColumnIndex("orderId"));
                String assignedby = c.getString(c.getColumnIndex("assignedby"));
                // The display text joins asset_name and desc with a space. A null column appears
                // as the text "null".
                String assetName = c.getString(c.getColumnIndex("asset_name")) + " "+ c.getString(c.getColumnIndex("desc"));
                String created_date = c.getString(c.getColumnIndex("created_date"));
                String location = c.getString(c.getColumnIndex("location"));
                String category = c.getString(c.getColumnIndex("category"));
                String assetId = c.getString(c.getColumnIndex("asset_id"));
                String checklistIds = c.getString(c.getColumnIndex("checklist_ids"));
                boolean isSelected = false;
                // The display name combines orderId and assignedby, separated by a space. Every
                // entry starts unselected.
                ReleaseOrderListModel releaseOrderListModel = new ReleaseOrderListModel(priority, preventive, unq_id, name + " " + assignedby, created_date, assetName, location, isSelected, category,assetId,checklistIds);
                arrayList.add(releaseOrderListModel);
            } while (c.moveToNext());
        }
        return arrayList;
    }

    /**
     * Returns the model built from the last row read from the unsynced (is_sync = '0') rows, or
     * null when none exist. Earlier rows are overwritten on each pass of the loop, so only one
     * handover is ever returned.
     */
    public ShiftHandOverModel getShiftNotesByTeam() {

        Trace getShiftNotesTrace = FirebasePerformance.startTrace("getShiftNotesByTeam");
        ShiftHandOverModel shiftHandOverModel = null;
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        String query = "SELECT shift_guid,shift_team_id,shift_team_name,shift_notes_id,shift_notes_name,shift_field_type,shift_is_accepted,is_sync FROM tbl_shift_handover WHERE is_sync ='0' ORDER BY is_sync ASC";

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        if (cursor.moveToFirst()) {
            do {
                //Shift notes and shift team id
                String shiftGuid = cursor.getString(cursor.getColumnIndex("shift_guid"));
                String shiftTeamId = cursor.getString(cursor.getColumnIndex("shift_team_id"));
                String shiftTeamName = cursor.getString(cursor.getColumnIndex("shift_team_name"));
                String shiftNotesId = cursor.getString(cursor.getColumnIndex("shift_notes_id"));
                String shiftNotesName = cursor.getString(cursor.getColumnIndex("shift_notes_name"));
                String shiftNotesFieldType = cursor.getString(cursor.getColumnIndex("shift_field_type"));
                boolean shiftIsAccepted = cursor.getInt(cursor.getColumnIndex("shift_is_accepted")) == 1;
                boolean isSync = cursor.getInt(cursor.getColumnIndex("is_sync")) == 1;
                // Each iteration replaces the previous model. The caller only sees the final row
                // the cursor delivered.
                shiftHandOverModel = new ShiftHandOverModel(shiftGuid, shiftTeamId, shiftTeamName, shiftNotesId, shiftNotesName, shiftNotesFieldType, shiftIsAccepted, isSync, false);

            } while (cursor.moveToNext());
        }

        sqLiteDatabase.close();
        getShiftNotesTrace.stop();
        return shiftHandOverModel;
    }

    /**
     * Returns the detail rows of one smart logger, ordered by smartlogger_seq. The list is empty
     * when uniqId has no rows.
     */
    public ArrayList<SmartLoggerDetailsModel> getSmartLoggerDetailsData(String uniqId, String sequenceName) {
        ArrayList<SmartLoggerDetailsModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM tbl_smartlogger_details WHERE uniq_id = ? ORDER BY smartlogger_seq";
        Log.i("SMARTLOGGER_DETAILS_URL", query);
        Cursor c = db.rawQuery(query, new String[]{String.valueOf(uniqId)});

        if (c.moveToFirst()) {
            do {
                int smartloggerseq = c.getInt(c.getColumnIndex("smartlogger_seq"));
                String uniqueId = c.getString(c.getColumnIndex("uniq_id"));
                String type = c.getString(c.getColumnIndex("type"));
                String type_id = c.getString(c.getColumnIndex("type_id"));
                String type_name = c.getString(c.getColumnIndex("type_name"));
                String Last_update_date = c.getString(c.getColumnIndex("last_update_date"));
                String last_captured_value = c.getString(c.getColumnIndex("last_captured_value"));
                // The current reading always starts empty and is filled in later by the user.
                String current_read_value = "";
                double min_value=0, max_value=0;
                String errorMessage="";
                // The bounds and error message are read only when is_validation equals "1".
                // Otherwise they stay 0, 0 and "".
                boolean isValidation = CommonHelper.cursorColumnEquals(c, "is_validation", "1");
                if(isValidation){
                    // Double.parseDouble throws when min_value or max_value is null or not
                    // numeric. A row flagged for validation must therefore carry numeric bounds,
                    // e.g. "10.5" and "40".
                    min_value = Double.parseDouble(c.getString(c.getColumnIndex("min_value")));
                    max_value = Double.parseDouble(c.getString(c.getColumnIndex("max_value")));
                    errorMessage = c.getString(c.getColumnIndex("validation_error_message"));
                }
                String data_type = c.getString(c.getColumnIndex("data_type"));
                String suggestion = c.getString(c.getColumnIndex("suggestion"));
                String keyValue = c.getString(c.getColumnIndex("key_value"));
                boolean isSelected = false;

                SmartLoggerDetailsModel smartLoggerDetailsModel = new SmartLoggerDetailsModel(smartloggerseq,uniqueId,type,type_id,type_name,Last_update_date,last_captured_value,current_read_value,isValidation,min_value,max_value,errorMessage,data_type,suggestion,keyValue,isSelected);
                arrayList.add(smartLoggerDetailsModel);
            } while (c.moveToNext());
        }

        db.close();
        return arrayList;

    }
    /**
     * Performs a substring search across sequence_name, name and location. A row matches if any
     * one of the three contains name. An empty name gives the pattern "%%", which matches every
     * row whose columns are non-null. Any % or _ inside name also acts as a LIKE wildcard.
     */
    public ArrayList<SmartLoggerModel> getSmartLoggerParentData(String name) {
        ArrayList<SmartLoggerModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM tbl_smartlogger WHERE sequence_name LIKE ? OR name LIKE ? OR location LIKE ?";
        String pattern = "%" + name + "%";

        Cursor c = db.rawQuery(query, new String[]{pattern, pattern, pattern});
        if (c.moveToFirst()) {
            do {
                String uniqId = c.getString(c.getColumnIndex("uniq_id"));
                String parentName = c.getString(c.getColumnIndex("name"));
                String sequenceName = c.getString(c.getColumnIndex("sequence_name"));
                String location = c.getString(c.getColumnIndex("location"));
                // The image is always left empty here.
                String image = "";
                String customerRef = c.getString(c.getColumnIndex("customer_ref"));

                SmartLoggerModel smartLoggerModel = new SmartLoggerModel(uniqId,parentName,sequenceName,location,image,customerRef);
                arrayList.add(smartLoggerModel);
            } while (c.moveToNext());
        }

        db.close();
        return arrayList;
    }
    /**
     * Looks up a smart logger by exact sequence name, as read from a QR code. Only the first
     * matching row is used, and the method returns null when nothing matches.
     */
    public SmartLoggerModel getSmartLoggerQRParentData(String sequenceName) {
        SmartLoggerModel smartLoggerModel= null;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM tbl_smartlogger WHERE sequence_name = ?";

        Cursor c = db.rawQuery(query, new String[]{String.valueOf(sequenceName)});
        if (c.moveToFirst()) {
            String uniqId = c.getString(c.getColumnIndex("uniq_id"));
            String parentName = c.getString(c.getColumnIndex("name"));
            String sequName = c.getString(c.getColumnIndex("sequence_name"));
            String location = c.getString(c.getColumnIndex("location"));
            String image = "";
            String customerRef = c.getString(c.getColumnIndex("customer_ref"));

            smartLoggerModel = new SmartLoggerModel(uniqId,parentName,sequName,location,image,customerRef);
        }

        db.close();
        return smartLoggerModel;
    }

    public ArrayList<SpaceDetailsModel> getSpaceDetails(boolean isBuildings, String spaceId) {
        ArrayList<SpaceDetailsModel> arrayList = new ArrayList<>();
        // When isBuildings is true, spaceId is ignored and every space of category 'building' is
        // returned. Otherwise only the direct children of spaceId are returned. Both lists are
        // ordered by space_seqid.
        String query = "SELECT * FROM tbl_space_details WHERE space_category_type ='building' ORDER BY space_seqid ASC";
        String[] queryArgs = null;
        if(!isBuildings){
            query = "SELECT * FROM tbl_space_details WHERE space_parent_id = ? ORDER BY space_seqid ASC";
            queryArgs = new String[]{String.valueOf(spaceId)};
        }

        SQLiteDatabase db = this.getReadableDatabase();


        Cursor c = db.rawQuery(query, queryArgs);

        if (c.moveToFirst()) {
            do {
                int spaceId1 = c.getInt(c.getColumnIndex("space_id"));
                int spaceSeqId = c.getInt(c.getColumnIndex("space_seqid"));
                String spaceName = c.getString(c.getColumnIndex("space_name"));
                String spaceShortCode = c.getString(c.getColumnIndex("space_short_code"));
                String spaceDisplayName = c.getString(c.getColumnIndex("space_display_name"));
                String spaceCategoryName = c.getString(c.getColumnIndex("space_category_type"));
                String spaceParentSpaceId = c.getString(c.getColumnIndex("space_parent_id"));
                String spaceParentSpaceName = c.getString(c.getColumnIndex("space_parent_name"));
                String spaceMainTeamId = c.getString(c.getColumnIndex("space_maintenance_team_id"));
                String spaceMainTeamName = c.getString(c.getColumnIndex("space_maintenance_team"));
                String spaceAssetCatId = c.getString(c.getColumnIndex("space_asset_category_id"));
                String spaceAssetCatName = c.getString(c.getColumnIndex("space_asset_category_name"));
                String spaceQRCode = c.getString(c.getColumnIndex("space_asset_qrcode"));

                SpaceDetailsModel spaceDetailsModel = new SpaceDetailsModel(spaceId1, spaceSeqId, spaceName, spaceShortCode, spaceDisplayName, spaceCategoryName, spaceParentSpaceId, spaceParentSpaceName, spaceMainTeamId, spaceMainTeamName, spaceAssetCatId, spaceAssetCatName, spaceQRCode);
                arrayList.add(spaceDetailsModel);
            } while (c.moveToNext());
        }

        db.close();
        return arrayList;
    }

    /**
     * Returns categories whose cat_id equals subCatId, mapped onto SpaceDetailsModel.
     */
    public ArrayList<SpaceDetailsModel> getSubCategoryListsAssetRegistry(String subCatId) {
        ArrayList<SpaceDetailsModel> arrayList = new ArrayList<>();

        String query = "SELECT * FROM tbl_category WHERE cat_id = ?";
        SQLiteDatabase db = this.getReadableDatabase();


        Cursor c = db.rawQuery(query, new String[]{String.valueOf(subCatId)});
        if (c.moveToFirst()) {
            do {
                int catId = c.getInt(c.getColumnIndex("cat_id"));
                String catName = c.getString(c.getColumnIndex("cat_name"));
                String catSubId = c.getString(c.getColumnIndex("cat_sub_id"));
                String catSubName = c.getString(c.getColumnIndex("cat_sub_name"));
                String catPriority = c.getString(c.getColumnIndex("priority"));
                String slaTimer = c.getString(c.getColumnIndex("sla_timer"));

                // The category fields are placed in the space model's slots. The id goes to the
                // space id, the sequence is fixed at 0, the sub name becomes the name, and the
                // prefixed sub id becomes the short code. The name, priority and SLA timer fill
                // the next three slots, and the rest are empty strings.
                SpaceDetailsModel spaceDetailsModel = new SpaceDetailsModel(catId, 0, catSubName, RequestParamsBuilder.prefixString("",catSubId), catName, catPriority, slaTimer, "", "", "", "", "", "");
                arrayList.add(spaceDetailsModel);
            } while (c.moveToNext());
        }
        db.close();
        return arrayList;
    }


    /**
     * Counts 'Upcoming' inspection logs that are active at this moment or that start at any time
     * today.
     */
    public int getUpcomingCount() {
        int upcomingCount = 0;
        String currentDateTime = Utils.getCurrentDateTimeForInspection();
        String currentDateStartTime = ValidationUtils.getCurrentDateStartTime();
        String currentDateEndTime = ValidationUtils.getCurrentDateEndTime();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        // The time bounds are compared as text, so start_time, end_time and the three current-time
        // strings must share one format that sorts in date order. For example, with now =
        // "2024-01-10 09:00", a log running from "08:00" to "10:00" that day passes the first
        // test. A log starting at "18:00" passes the second, provided it falls within the day's
        // start and end bounds.
        String selectQuery = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist_logs WHERE ((start_time <= '" + currentDateTime + "' AND end_time >= '" + currentDateTime + "') OR (start_time >= '" + currentDateStartTime + "' AND start_time <= '" + currentDateEndTime + "')) AND wo_status = 'Upcoming'";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                upcomingCount = cursor.getInt(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return upcomingCount;
    }

    /**
     * Same window and status rules as getUpcomingCount, narrowed to one maintenance team.
     */
    public int getUpcomingCountTeam(int teamId) {
        int upcomingCount = 0;
        String currentDateTime = Utils.getCurrentDateTimeForInspection();
        String currentDateStartTime = ValidationUtils.getCurrentDateStartTime();
        String currentDateEndTime = ValidationUtils.getCurrentDateEndTime();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selectQuery = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist_logs WHERE ((start_time <= '" + currentDateTime + "' AND end_time >= '" + currentDateTime + "') OR (start_time >= '" + currentDateStartTime + "' AND start_time <= '" + currentDateEndTime + "')) AND wo_status = 'Upcoming' AND maintenance_team_id=" + teamId;
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                upcomingCount = cursor.getInt(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return upcomingCount;
    }

    /**
     * Returns the distinct QR codes of top-level checklists for a team, filtered by type.
     * "Upcoming" and "Missed" take logs of that status within the current window. "All" takes
     * every status within the window. "Completed" takes checklists marked 'done' with no time
     * limit. Matching of type ignores case.
     */
    public List<String> getUpcomingTeamStatusList(int teamId, String type, String smartLoggerName, String dueCount) {
        List<String> qr_codes_list = new ArrayList<>();
        ApplicationSettings.read(Utils.EMPLOYEEID, 0);
        String currentDateTime = Utils.getCurrentDateTimeForInspection();
        String currentDateEndTime = ValidationUtils.getCurrentDateEndTime();
        String currentDateStartTime = ValidationUtils.getCurrentDateStartTime();

        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
        String selectQuery = "";
        String innerQuery = "";
        if(type.equalsIgnoreCase("Upcoming")) {
            innerQuery = "SELECT uuid FROM tbl_inspection_checklist_logs WHERE ((start_time <= '" + currentDateTime + "' AND end_time >= '" + currentDateTime + "') OR (start_time >= '" + currentDateStartTime + "' AND start_time <= '" + currentDateEndTime + "')) AND wo_status = 'Upcoming' AND maintenance_team_id=" + teamId;
            // The uuid subquery is passed through getDueCountTeamwiseUUIDs before it is wrapped,
            // so the outer IN(...) must receive whatever SELECT it returns.
            innerQuery = getDueCountTeamwiseUUIDs(innerQuery, smartLoggerName, teamId);
            // parent_schedule = '' keeps only checklists with no parent schedule. GROUP BY qr_code
            // ensures each code appears once, even when several uuids share it.
            selectQuery = "SELECT qr_code FROM tbl_inspection_checklist WHERE uuid IN(" + innerQuery + ") AND parent_schedule = '' GROUP BY qr_code";
        }
        else if(type.equalsIgnoreCase("All")){
            innerQuery = "SELECT uuid FROM tbl_inspection_checklist_logs WHERE ((start_time <= '" + currentDateTime + "' AND end_time >= '" + currentDateTime + "') OR (start_time >= '" + currentDateStartTime + "' AND start_time <= '" + currentDateEndTime + "')) AND maintenance_team_id=" + teamId;
            innerQuery = getDueCountTeamwiseUUIDs(innerQuery, smartLoggerName, teamId);
            selectQuery = "SELECT qr_code FROM tbl_inspection_checklist WHERE uuid IN(" + innerQuery + ") AND parent_schedule = '' GROUP BY qr_code";

        }
        else if(type.equalsIgnoreCase("Missed")){
            selectQuery = "SELECT uuid FROM tbl_inspection_checklist_logs WHERE maintenance_team_id = " + teamId + " AND wo_status = 'Missed' AND ((start_time <= '"+ currentDateTime+ "' AND end_time >= '" + currentDateTime+ "') OR (start_time >= '" + currentDateStartTime+ "' AND start_time <= '" + currentDateEndTime+ "'))";
            selectQuery = getDueCountTeamwiseUUIDs(selectQuery, smartLoggerName, teamId);
            selectQuery = "SELECT qr_code FROM tbl_inspection_checklist WHERE uuid IN(" + selectQuery + ") AND parent_schedule = '' GROUP BY qr_code";
        }
        else if(type.equalsIgnoreCase("Completed")){
            // Unlike the other types, this branch reads tbl_inspection_checklist directly and
            // applies no start/end window.
            selectQuery = "SELECT qr_code FROM tbl_inspection_checklist WHERE maintenance_team_id = " + teamId + " AND wo_status IN('done') AND parent_schedule = '' GROUP BY qr_code";
        }
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                qr_codes_list.add(cursor.getString(cursor.getColumnIndex("qr_code")));
            } while (cursor.moveToNext());
        }
        sqLiteDatabase.close();
        return qr_codes_list;
    }

    //VMS checklists for list
    public ArrayList<CheckListModel> getVmsCheckListScheduled(int scheduledId, boolean isAll) {
        ArrayList<CheckListModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM tbl_scheduled_ppm_checklists where scheduled_id = "+ scheduledId;
        selectQuery+=(isAll) ? " AND question_type != 'smart_logger'" : " AND is_enable_condition = 0 AND question_type != 'smart_logger'";
        CommonHelper.printConcatenated("Query ", selectQuery, System.out); //isAll shows all (condition + non-condition) questions, else only non-condition ones
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int scheduled_id = c.getInt(c.getColumnIndex("scheduled_id"));
                int asset_id = c.getInt(c.getColumnIndex("asset_id"));
                int question_id = c.getInt(c.getColumnIndex("question_id"));
                String question = c.getString(c.getColumnIndex("question"));
                String question_type = c.getString(c.getColumnIndex("question_type"));
                String question_suggestion = c.getString(c.getColumnIndex("question_suggestion"));
                String answer = c.getString(c.getColumnIndex("answer"));
                int checklist_id = c.getInt(c.getColumnIndex("checklist_id"));
                int group_id = c.getInt(c.getColumnIndex("group_id"));

                boolean is_enable_condition = CommonHelper.cursorColumnEquals(c, "is_enable_condition", "1");
                int enable_parent_id = c.getInt(c.getColumnIndex("enable_parent_id"));
                String enable_parent_answer = c.getString(c.getColumnIndex("enable_parent_answer"));
                String header_group = c.getString(c.getColumnIndex("header_group"));

                int reading_id = c.getInt(c.getColumnIndex("reading_id"));
                String reading_name = c.getString(c.getColumnIndex("reading_name"));
                String reading_type = c.getString(c.getColumnIndex("reading_type"));

                boolean validation_required = CommonHelper.cursorColumnEquals(c, "validation_required", "1");
                double validation_min_float_value = c.getDouble(c.getColumnIndex("validation_min_float_value"));
                double validation_max_float_value = c.getDouble(c.getColumnIndex("validation_max_float_value"));
                String validation_error_msg = c.getString(c.getColumnIndex("validation_error_msg"));

                boolean requires_verification = CommonHelper.cursorColumnEquals(c, "requires_verification", "1");
                double expected_max_number = c.getDouble(c.getColumnIndex("expected_max_number"));
                double expected_min_number = c.getDouble(c.getColumnIndex("expected_min_number"));
                String expected_text = c.getString(c.getColumnIndex("expected_text"));
                boolean expected_type = CommonHelper.cursorColumnEquals(c, "expected_type", "1");
                String inspection_expected_value_suggestion = c.getString(c.getColumnIndex("expected_value_suggested"));

                String corrective_actions = c.getString(c.getColumnIndex("corrective_actions"));
                String preventive_actions = c.getString(c.getColumnIndex("preventive_actions"));

                boolean isSelected = false;

                // The tenth argument is always 0 for checklists read from this table.
                CheckListModel checkListModel = new CheckListModel(scheduled_id, asset_id, question_id, question, question_type, question_suggestion, answer,checklist_id, group_id, 0, is_enable_condition, enable_parent_id, enable_parent_answer, header_group,
                        reading_id, reading_name, reading_type, validation_required, validation_min_float_value, validation_max_float_value, validation_error_msg, requires_verification, expected_max_number, expected_min_number, expected_text, expected_type, inspection_expected_value_suggestion, corrective_actions, preventive_actions, isSelected);
                arrayList.add(checkListModel);
            } while (c.moveToNext());
        }

        db.close();
        return arrayList;
    }

    /**
     * Returns the number of orders with the given status and team as a string.
     */
    public String getWelcomeData(String status, String teamId) {

        Trace getWelcomeDataTrace = FirebasePerformance.startTrace("getWelcomeData");
        String welcomeCount = "";
        // COUNT(*) with no GROUP BY yields exactly one row even when nothing matches. The count
        // therefore arrives as "0" from the query itself rather than from the else branch.
        String selectQuery = "SELECT  status,COUNT(*) AS total_count FROM tbl_orders WHERE status = ? AND team_id = ?";

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(status), String.valueOf(teamId)});

        if (cursor.moveToFirst()) {
            do {
                welcomeCount = cursor.getString(cursor.getColumnIndex("total_count"));
            } while (cursor.moveToNext());
        } else {
            welcomeCount = "0";
        }

        getWelcomeDataTrace.stop();
        return welcomeCount;
    }

    /**
     * Returns the mor_id and work order name of the first checklist row with this uuid, or null
     * when none exists.
     */
    public InspectionCompletedModel getWorkOrderId(String uuid) {
        InspectionCompletedModel workOrderId = null;
        String selectQuery = "SELECT * FROM tbl_inspection_checklist WHERE uuid = ?";

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{String.valueOf(uuid)});
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                int moruid = cursor.getInt(cursor.getColumnIndex("mor_id"));
                String workOrderName = cursor.getString(cursor.getColumnIndex("work_order_name"));
                workOrderId = new InspectionCompletedModel(moruid, workOrderName);
            }
        }
        sqLiteDatabase.close();
        return workOrderId;
    }

	public ArrayList<OrdersBean> getWorkOrdersStateCountForOffline(
			String workType, String team_ids) {
		Trace t = FirebasePerformance.startTrace("getWorkOrdersStateCountForOffline");
		String selectQuery = "";
		String[] selectionArgs = null;
		ArrayList<OrdersBean> alloders = new ArrayList<OrdersBean>();

		String employeeName = ApplicationSettings.read(Utils.EMPLOYEENAME, "");

		if (workType.equalsIgnoreCase("Open Orders")) { // Open Orders
			selectQuery = "SELECT * FROM tbl_orders WHERE status = 'ready' AND team_id=? ORDER BY created_date";
			selectionArgs = new String[] { String.valueOf(team_ids) };
		} else if (workType.equalsIgnoreCase("Start My Orders")) { // Start My
																	// Orders
			selectQuery = "SELECT  * FROM tbl_orders WHERE status != 'ready' AND status !='done' AND status != 'pause' AND team_id=?"
					+ " AND assigned_to = ? ORDER BY created_date";
			selectionArgs = new String[] { String.valueOf(team_ids), String.valueOf(employeeName) };
		} else if (workType.equalsIgnoreCase("pause")) {
			selectQuery = "SELECT  * FROM tbl_orders WHERE status = 'pause' AND team_id=?"
					+ " AND assigned_to = ? ORDER BY created_date";
			selectionArgs = new String[] { String.valueOf(team_ids), String.valueOf(employeeName) };
		} else if (workType.equalsIgnoreCase("done")) { // History
			selectQuery = "SELECT  * FROM tbl_orders WHERE status = 'done' AND team_id=?"
					+ " AND assigned_to = ? ORDER BY created_date";
			selectionArgs = new String[] { String.valueOf(team_ids), String.valueOf(employeeName) };

		} else if (workType.equalsIgnoreCase("Filter")) { // Filter
			// The defaults are " NOT IN ()", an empty list, so every non-NULL value matches. A
			// filter left blank therefore does not narrow that column, but rows with a NULL team,
			// location or asset are still left out.
			String equipmentIds = " NOT IN ()", locationIds = " NOT IN ()", teamIds = " NOT IN ()";
			String start_date = "", end_date = "";
			String returnString= WorkOrdersActivity_v2.returnString;
			// The placeholder values are collected here in the same order as the "?" marks appear
			// in the SQL below: team ids, then location ids, then equipment ids, then the start
			// and end dates. Reordering the inClause calls or the SQL columns would bind values to
			// the wrong columns.
			ArrayList<String> filterArgs = new ArrayList<String>();

			JSONArray returnJsonArray = null;
			// Each id list is a comma-separated string. A non-empty list becomes an IN clause
			// whose values are bound as parameters rather than written into the SQL.
			if (!WorkOrdersActivity_v2.teamIds.equalsIgnoreCase("")) {
				teamIds = inClause(WorkOrdersActivity_v2.teamIds, filterArgs);
			}
			if (!WorkOrdersActivity_v2.locationIds.equalsIgnoreCase("")) {
				locationIds = inClause(WorkOrdersActivity_v2.locationIds,
						filterArgs);
			}
			if (!WorkOrdersActivity_v2.equipmentIds.equalsIgnoreCase("")) {
				equipmentIds = inClause(WorkOrdersActivity_v2.equipmentIds,
						filterArgs);
			}
			try {
				returnJsonArray = new JSONArray(
						returnString);
				if (returnJsonArray.length() > 0) {

					// Entry 0 holds the start date and entry 1 holds the end date, each at index 2
					// of its inner array. They are converted from UTC to local time so they
					// compare against created_date in the same form.
					String date = returnJsonArray.optJSONArray(0).optString(2);
					date = Utils.convertUTCtoLocalTimeFormart(date);
					start_date = date;
					date = returnJsonArray.optJSONArray(1).optString(2);
					date = Utils.convertUTCtoLocalTimeFormart(date);
					end_date = date;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// With a date range, the window is half-open: created_date >= start and < end. Results
			// here are sorted newest first, unlike the other branches.
			if (returnJsonArray.length() > 0) {
				selectQuery = "SELECT  * FROM tbl_orders " + "WHERE team_id"
						+ teamIds + " AND location_id" + locationIds
						+ " AND asset_id" + equipmentIds
						+ " AND created_date >= ?"
						+ " AND created_date < ?"
						+ " ORDER BY created_date DESC ";
				// The dates are added after the id values because their "?" marks come last in the
				// query.
				filterArgs.add(start_date);
				filterArgs.add(end_date);
				selectionArgs = filterArgs.toArray(new String[0]);
			} else if (team_ids.length() > 0) {
				selectQuery = "SELECT  * FROM tbl_orders "
						+ "WHERE team_id"+ teamIds + " AND location_id"
						+ locationIds + " AND asset_id" + equipmentIds + " ORDER BY created_date DESC ";
				selectionArgs = filterArgs.toArray(new String[0]);
			}
		} else if (workType.equalsIgnoreCase("AssetDetails")) {// AssetDetails
																// page
			selectQuery = "SELECT  * FROM tbl_orders WHERE asset_id=? ORDER BY created_date";
			// In this branch team_ids carries the asset id, not a team id.
			selectionArgs = new String[] { String.valueOf(team_ids) };
		} else if (workType.equalsIgnoreCase("univ_search")) {// universal
																// search
			selectQuery = "SELECT  * FROM tbl_orders WHERE qr_code=? ORDER BY created_date";
			// In this branch team_ids carries the QR code being searched.
			selectionArgs = new String[] { String.valueOf(team_ids) };
		} else {

			// Any other workType must contain a "-". The text after the first hyphen selects the
			// status. For example, "x-In_Progress" matches every status except ready, pause and
			// done, while "x-ready" matches status = 'ready'. Without a hyphen, index 1 does not
			// exist.
			String whichOrder = workType.split("-")[1];
			if (whichOrder.equalsIgnoreCase("In_Progress"))
				selectQuery = "SELECT  * FROM tbl_orders WHERE status != 'ready' AND status != 'pause' AND status != 'done' ORDER BY created_date";
			else {
				selectQuery = "SELECT  * FROM tbl_orders WHERE status = ? ORDER BY created_date";
				selectionArgs = new String[] { whichOrder };
			}
		}

		// This runs the query chosen above, with selectionArgs null for branches that have no
		// placeholders.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, selectionArgs);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {

				// Column values are looked up by name, so these names must match the tbl_orders
				// definition in onCreate.
				int unq_id = cursor
						.getInt(cursor.getColumnIndex("unq_id"));
				String orderId = cursor.getString(cursor
						.getColumnIndex("orderId"));
				String status = cursor.getString(cursor
						.getColumnIndex("status"));
				String desc = cursor.getString(cursor
						.getColumnIndex("desc"));
				String assignedby = cursor.getString(cursor
						.getColumnIndex("assignedby"));
				String created_date = cursor.getString(cursor
						.getColumnIndex("created_date"));
				String checklist_ids = cursor.getString(cursor
						.getColumnIndex("checklist_ids"));
				String assigned_to = cursor.getString(cursor
						.getColumnIndex("assigned_to"));
				String asset_id = cursor.getString(cursor
						.getColumnIndex("asset_id"));

				String accept_status = cursor.getString(cursor
						.getColumnIndex("accept_status"));
				String category = cursor.getString(cursor
						.getColumnIndex("category"));
				String priority = cursor.getString(cursor
						.getColumnIndex("priority"));
				// Only an accept_status of exactly "1" (case-insensitive) counts as accepted. Any
				// other value leaves the order not accepted.
				boolean isAccepted = false;
				if (accept_status.equalsIgnoreCase("1")) {
					isAccepted = true;
				}
				String comapny_name = cursor.getString(cursor
						.getColumnIndex("comapny_name"));
				String equipment = cursor.getString(cursor
						.getColumnIndex("asset_name"));
				String location = cursor.getString(cursor
						.getColumnIndex("location"));
				// The three mro flags are true only when the column equals "1".
				boolean qr_code_AT_start = CommonHelper
						.cursorColumnEquals(cursor, "at_start_mro", "1");
				boolean qr_code_at_done = CommonHelper
						.cursorColumnEquals(cursor, "at_done_mro", "1");
				boolean qr_code_at_review = CommonHelper
						.cursorColumnEquals(cursor, "at_review_mro", "1");
				String preventive = cursor.getString(cursor
						.getColumnIndex("preventive"));
				String qr_code = cursor.getString(cursor
						.getColumnIndex("qr_code"));
				String endTime = cursor.getString(cursor
						.getColumnIndex("end_time"));


				// The flag before qr_code is always false for orders built here.
				OrdersBean order = new OrdersBean(unq_id, orderId, desc, assignedby,
						created_date, isAccepted, status, category,
						comapny_name, equipment, location, checklist_ids,
						asset_id, qr_code_AT_start, qr_code_at_done,
						qr_code_at_review, assigned_to, priority, preventive,
						false, qr_code, endTime);

				// adding to list
				alloders.add(order);
			} while (cursor.moveToNext());
		}
		db.close();
		t.stop();
		return alloders;
	}

	/**
	 * Builds " IN (?,?,...)" with one placeholder per comma-separated id, and appends the trimmed
	 * ids to args in the same order. For example, "3, 7,9" gives " IN (?,?,?)" and adds "3", "7"
	 * and "9". An empty part still produces a placeholder bound to "".
	 */
	private static String inClause(String ids, ArrayList<String> args) {
		String[] parts = ids.split(",");
		StringBuilder sb = new StringBuilder(" IN (");
		for (int k = 0; k < parts.length; k++) {
			if (k > 0) {
				sb.append(",");
			}
			sb.append("?");
			args.add(parts[k].trim());
		}
		return sb.append(")").toString();
	}

	/**
	 * Updates or inserts a space, keyed on space_id. Both paths write the same set of columns.
	 * Returns 0 after an update, or the result of insert otherwise, which Android gives as -1 on
	 * failure. The value i is used only in the log line.
	 */
	public long insertSpaceData(SpaceDetailsModel mSpaceDetailsModel, int i) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues initialValues;
		long id = 0;

		String selectQuery = "SELECT * FROM tbl_space_details WHERE space_id=?";

		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(mSpaceDetailsModel.getSpaceId()) });
		// Any existing row with this space_id is updated in place. Every matching row is updated,
		// so duplicates are not merged.
		if (cursor.getCount() > 0) {
			initialValues = new ContentValues();

			initialValues.put("space_id",
					mSpaceDetailsModel.getSpaceId());
			initialValues.put("space_seqid",
					mSpaceDetailsModel.getSpaceSeqId());
			initialValues.put("space_name",
					mSpaceDetailsModel.getStrSapceName());
			initialValues.put("space_short_code",
					mSpaceDetailsModel.getStrSpaceShortCode());
			initialValues.put("space_display_name",
					mSpaceDetailsModel.getStrDisplayName());
			initialValues.put("space_category_type",
					mSpaceDetailsModel.getStrCategoryType());
			initialValues.put("space_parent_id",
					mSpaceDetailsModel.getParentId());
			initialValues.put("space_parent_name",
					mSpaceDetailsModel.getStrParentName());
			initialValues.put("space_maintenance_team_id",
					mSpaceDetailsModel.getMaintenanceTeamId());
			initialValues.put("space_maintenance_team",
					mSpaceDetailsModel.getStrMaintenanceTeamName());
			initialValues.put("space_asset_category_id",
					mSpaceDetailsModel.getStrAssetCategoryId());
			initialValues.put("space_asset_category_name",
					mSpaceDetailsModel.getStrAssetCategoryName());
			initialValues.put("space_asset_qrcode",
					mSpaceDetailsModel.getStrQRCode());

			// The log tag tells updates apart from inserts. i identifies the item within the
			// caller's batch.
			Log.i("Update Seq", "" + i + ":" + mSpaceDetailsModel.getSpaceId());

			db.update(
					"tbl_space_details",
					initialValues,
					" space_id = ? ",
					new String[] { String.valueOf(mSpaceDetailsModel.getSpaceId()) });

		} else {
			initialValues = new ContentValues();
			initialValues.put("space_id",
					mSpaceDetailsModel.getSpaceId());
			initialValues.put("space_seqid",
					mSpaceDetailsModel.getSpaceSeqId());
			initialValues.put("space_name",
					mSpaceDetailsModel.getStrSapceName());
			initialValues.put("space_short_code",
					mSpaceDetailsModel.getStrSpaceShortCode());
			initialValues.put("space_display_name",
					mSpaceDetailsModel.getStrDisplayName());
			initialValues.put("space_category_type",
					mSpaceDetailsModel.getStrCategoryType());
			initialValues.put("space_parent_id",
					mSpaceDetailsModel.getParentId());
			initialValues.put("space_parent_name",
					mSpaceDetailsModel.getStrParentName());
			initialValues.put("space_maintenance_team_id",
					mSpaceDetailsModel.getMaintenanceTeamId());
			initialValues.put("space_maintenance_team",
					mSpaceDetailsModel.getStrMaintenanceTeamName());
			initialValues.put("space_asset_category_id",
					mSpaceDetailsModel.getStrAssetCategoryId());
			initialValues.put("space_asset_category_name",
					mSpaceDetailsModel.getStrAssetCategoryName());
			initialValues.put("space_asset_qrcode",
					mSpaceDetailsModel.getStrQRCode());

			Log.i("Insert Seq", "" + i + ":" + mSpaceDetailsModel.getSpaceId());
			id = db.insert("tbl_space_details", null, initialValues);
		}

		return id;
	}

	/**
	 * True when at least one tbl_orders row has this unq_id. The id is bound as text against an
	 * INTEGER column.
	 */
	public boolean isOrderAvailable(String str_ord_gud_id) {

		String selectQuery = "SELECT * FROM tbl_orders WHERE unq_id=?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(str_ord_gud_id) });
		if (cursor.getCount() > 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Despite its name, this returns the number of submitted checklist rows for the order, with 0
	 * meaning none. It does not return a yes/no value.
	 */
	public int isOrderSubmitted(String orderID) {

		int checklistCount = 0;
		// Only rows with is_submitted = 1 are counted.
		String selectQuery = "SELECT COUNT(*) AS total FROM tbl_checklist WHERE orderId = ? AND is_submitted =1";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(orderID) });
		if (cursor.moveToFirst()) {
			checklistCount = cursor.getInt(cursor.getColumnIndex("total"));
		}
		db.close();
		return checklistCount;
	}

	/**
	 * True when any scheduled PPM row exists for this week value, matched exactly.
	 */
	public boolean isWeekAvailable(String strWeek) {
		String selectQuery = "SELECT ppm_week FROM tbl_scheduled_week_ppm WHERE ppm_week = ?";
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(strWeek) });
		boolean blnIsAvailable;
		if (cursor.getCount() > 0) {
			blnIsAvailable = true;
		} else {
			blnIsAvailable = false;
		}
		cursor.close();
		db.close();
		return blnIsAvailable;
	}

	/**
	 * Creates the full schema for a fresh database. Column names here must match the strings used
	 * by the query and insert code. For example, tbl_orders uses the column spelled comapny_name,
	 * and readers use that same spelling.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// ORDERS
		String order = "CREATE TABLE tbl_orders(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,location_id TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT,qr_code_at_start Bool,qr_code_at_done Bool,corrective_qr_at_start Bool,corrective_qr_at_done Bool,sla_qr_at_start Bool,sla_qr_at_done Bool,incident_qr_at_start Bool,incident_qr_at_done Bool,nfc_code_at_start Bool,nfc_code_at_done Bool,corrective_nfc_at_start Bool,corrective_nfc_at_done Bool,sla_nfc_at_start Bool,sla_nfc_at_done Bool,incident_nfc_at_start Bool,incident_nfc_at_done Bool,issue_type TEXT,parts_ids TEXT,incident_mgt TEXT,customer_ref TEXT)";
		// The uploads table links files to orders through unq_id and to checklists through
		// checklist_id.
		String uploads = "CREATE TABLE tbl_uploads(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,file_name TEXT,data_file_name TEXT,file_data TEXT,path TEXT,image_type TEXT,checklist_id TEXT,sync_status Bool)";
		String orders_tracking = "CREATE TABLE tbl_orders_incident(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT)";
		// tbl_checklist has no primary key, so the same orderId and checklist_id pair can be
		// stored more than once. Counts such as isOrderSubmitted see every copy.
		String checklist = "CREATE TABLE tbl_checklist(orderId TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,enable_parent_answer TEXT)";

		db.execSQL(order);
		db.execSQL(uploads);
		db.execSQL(orders_tracking);
		db.execSQL(checklist);

		// TIMESHEET
		String timesheet = "CREATE TABLE tbl_timesheet(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,start_date TEXT,end_date TEXT,reason TEXT,latitude TEXT,longitude TEXT,job_order_status TEXT,timesheet_ids TEXT,sync_stats Bool)";
		// The timesheet sync column is named sync_stats, not sync_status, so writers must use this
		// spelling.
		db.execSQL(timesheet);

		// SMART LOGGER
		String smartlogger = "CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)";
		String smartloggerdetails = "CREATE TABLE tbl_smartlogger_details(id INTEGER PRIMARY KEY AUTOINCREMENT,smartlogger_seq INTEGER,uniq_id TEXT,type TEXT,type_id TEXT,type_name TEXT,last_update_date TEXT,last_captured_value TEXT,is_validation Bool,min_value TEXT,max_value TEXT,validation_error_message TEXT,data_type TEXT,suggestion TEXT,key_value TEXT)";
		String smartloggercaptured = "CREATE TABLE tbl_smartlogger_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,uniq_id TEXT,type_id TEXT,current_captured_value TEXT,current_captured_date TEXT,current_captured_answer TEXT,create_type TEXT,captured_type TEXT,is_sync Bool)";
		db.execSQL(smartlogger);
		db.execSQL(smartloggerdetails);
		db.execSQL(smartloggercaptured);

		// CATEGORY AND SHIFT HANDOVER
		String incident_category = "CREATE TABLE tbl_category(id INTEGER PRIMARY KEY AUTOINCREMENT,cat_id TEXT,cat_name TEXT,cat_sub_id TEXT,cat_sub_name TEXT,priority TEXT,sla_timer TEXT,is_incident Bool)";
		String shift_handover = "CREATE TABLE tbl_shift_handover(id INTEGER PRIMARY KEY AUTOINCREMENT,shift_guid TEXT,shift_team_id TEXT,shift_team_name TEXT,shift_notes_id TEXT,shift_notes_name TEXT,shift_field_type TEXT,shift_is_accepted Bool,is_sync Bool,is_offline Bool)";
		db.execSQL(incident_category);
		db.execSQL(shift_handover);

		// LAST UPDATED DATE AND TIME
		String last_synch_table = "CREATE TABLE tbl_last_update_data(id INTEGER PRIMARY KEY AUTOINCREMENT,last_update_date_time TEXT,last_update_date_time_space TEXT,last_update_date_time_cat TEXT,company_id INTEGER)";
		db.execSQL(last_synch_table);

		// SPACE Table
		String tbl_space_details = "CREATE TABLE tbl_space_details(id INTEGER PRIMARY KEY AUTOINCREMENT,space_id INTEGER,space_seqid INTEGER,space_name TEXT,space_short_code TEXT,space_display_name TEXT,space_category_type TEXT,space_parent_id TEXT,space_parent_name TEXT,space_maintenance_team_id TEXT,space_maintenance_team TEXT,space_asset_category_id TEXT,space_asset_category_name TEXT,space_asset_qrcode TEXT)";
		// space_id is not declared unique. insertSpaceData keeps at most one row per space only
		// when it is the sole writer.
		db.execSQL(tbl_space_details);

		// Announcements
		String tbl_announcment="CREATE TABLE tbl_announcement(id INTEGER PRIMARY KEY AUTOINCREMENT,a_id INTEGER,a_title TEXT,a_desc TEXT,a_commences_on TEXT,a_expires_on TEXT,a_priority TEXT,a_accept Bool,a_accept_on TEXT)";
		db.execSQL(tbl_announcment);

		// tbl_inspection_checklist
		String tbl_inspection_checklist = "CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)";
		db.execSQL(tbl_inspection_checklist);
		// tbl_scheduled_ppm_captured
		String tbl_scheduled_ppm_captured = "CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)";
		db.execSQL(tbl_scheduled_ppm_captured);
		// tbl_scheduled_ppm_checklists
		String tbl_scheduled_ppm_checklists = "CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_checklists(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,asset_id INTEGER,question_id INTEGER,question TEXT,question_type TEXT,question_suggestion TEXT,checklist_id INTEGER,group_id INTEGER,answer TEXT,is_enable_condition Bool,enable_parent_id INTEGER,enable_parent_answer TEXT,header_group TEXT,reading_id INTEGER,reading_name TEXT,reading_type TEXT,validation_required Bool,validation_min_float_value TEXT,validation_max_float_value TEXT,validation_error_msg TEXT,requires_verification Bool,expected_max_number TEXT,expected_min_number TEXT,expected_text TEXT,expected_type Bool,expected_value_suggested TEXT,corrective_actions TEXT,preventive_actions TEXT)";
		db.execSQL(tbl_scheduled_ppm_checklists);
		// tbl_inspection_checklist_logs
		String tbl_inspection_checklist_logs = "CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)";
		db.execSQL(tbl_inspection_checklist_logs);
		// Table to Store Asset Details
		String tbl_asset_details = "CREATE TABLE tbl_asset_details(id INTEGER PRIMARY KEY AUTOINCREMENT,asset_id INTEGER,asset_name TEXT,customer_ref TEXT,location_id INTEGER,location_name TEXT,asset_audit_status TEXT)";
		db.execSQL(tbl_asset_details);

		String tbl_scheduled_week_ppm = "CREATE TABLE IF NOT EXISTS tbl_scheduled_week_ppm(id INTEGER PRIMARY KEY AUTOINCREMENT,ppm_id INTEGER,ppm_desc TEXT,schedule_type TEXT,ppm_sla_timer_ends_on TEXT,equpment_space_name TEXT,path_name TEXT,qr_code TEXT,ppm_status TEXT,ppm_maintenance_team_id INTEGER,ppm_details TEXT,starts_on TEXT,ends_on TEXT,performed_by TEXT,order_id INTEGER,order_name TEXT,order_state TEXT,check_list_with_assets TEXT,ppm_week TEXT,task_id INTEGER,checklist_ids TEXT,is_service_report_req Bool,is_on_hold_requested Bool,is_on_hold_approval_req Bool,on_hold_end_date TEXT,on_hold_reject_reason TEXT)";
		db.execSQL(tbl_scheduled_week_ppm);

		// This has the same layout as tbl_checklist, but keyed by checklist_main_id instead of
		// orderId.
		String ppm_checklist = "CREATE TABLE tbl_ppm_checklist(checklist_main_id TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,enable_parent_answer TEXT)";
		db.execSQL(ppm_checklist);
		// The status log has no key columns, so each state change is appended as a new row.
		db.execSQL("CREATE TABLE tbl_status_log(order_id INTEGER,from_state TEXT,to_state TEXT,performed_by TEXT,performed_on TEXT,desc TEXT)");
	}

	// Applies the schema changes that belong to the given older database version.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Adding a column that already exists throws in SQLite. Each ALTER therefore relies on
		// running only once for its version.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE tbl_space_details ADD space_asset_qrcode TEXT");
		}
		// Bool is not a native SQLite type. Columns declared Bool take numeric affinity and hold
		// whatever values the app writes to them.
		if (oldVersion == 2) {
			RequestParamsBuilder.execAll(db, "ALTER TABLE tbl_smartlogger_details ADD is_validation Bool",
					"ALTER TABLE tbl_smartlogger_details ADD min_value TEXT",
					"ALTER TABLE tbl_smartlogger_details ADD max_value TEXT",
					"ALTER TABLE tbl_smartlogger_details ADD validation_error_message TEXT");

		}
		// These three columns are added one by one. If the second statement fails, the first is
		// rolled back along with the rest of the upgrade transaction.
		if (oldVersion == 3) {

			db.execSQL("ALTER TABLE tbl_smartlogger_details ADD data_type TEXT");
			db.execSQL("ALTER TABLE tbl_smartlogger_details ADD suggestion TEXT");
			db.execSQL("ALTER TABLE tbl_smartlogger_details ADD key_value TEXT");
		}
		if (oldVersion == 4) {
			db.execSQL("ALTER TABLE tbl_smartlogger_captured ADD current_captured_answer TEXT");

		}
		if (oldVersion == 5) {
			db.execSQL("ALTER TABLE tbl_orders ADD location_id TEXT");
		}

		if (oldVersion == 6) {
			db.execSQL("ALTER TABLE tbl_smartlogger_captured ADD captured_type TEXT");

		}
		// Version 6 matches both this block and the one above it. The captured_type column is
		// added first, then this block drops and recreates tbl_scheduled_ppm_captured, so rows in
		// that table are lost for versions 6 through 9.
		if (oldVersion == 6 || oldVersion == 7 || oldVersion == 8
				|| oldVersion == 9) {
			db.execSQL("DROP TABLE IF EXISTS tbl_scheduled_ppm_captured");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)");
		}
		// This repeats the same drop and create of tbl_scheduled_ppm_captured as the 6 to 9 block.
		// The two blocks never run together because each tests a different exact oldVersion.
		if (oldVersion == 10) {
			db.execSQL("DROP TABLE IF EXISTS tbl_scheduled_ppm_captured");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)");
		}
		// From version 11 the smartlogger and scheduled PPM tables are dropped and rebuilt, and
		// all of their stored rows are discarded. tbl_smartlogger_details is rebuilt with the
		// columns that the 2 and 3 blocks would otherwise have added one by one.
		if (oldVersion == 11) {

			// All four drops run before any create. The plain CREATE TABLE statements below would
			// throw if their table still existed.
			RequestParamsBuilder.execAll(db, "DROP TABLE IF EXISTS tbl_smartlogger",
					"DROP TABLE IF EXISTS tbl_smartlogger_details",
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_captured",
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_checklists");

			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)",
					"CREATE TABLE tbl_smartlogger_details(id INTEGER PRIMARY KEY AUTOINCREMENT,smartlogger_seq INTEGER,uniq_id TEXT,type TEXT,type_id TEXT,type_name TEXT,last_update_date TEXT,last_captured_value TEXT,is_validation Bool,min_value TEXT,max_value TEXT,validation_error_message TEXT,data_type TEXT,suggestion TEXT,key_value TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)",
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)"

			);
			// This table is created on its own after the batch. IF NOT EXISTS lets it succeed
			// whether or not the drop above removed an older copy.
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_checklists(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,asset_id INTEGER,question_id INTEGER,question TEXT,question_type TEXT,question_suggestion TEXT,checklist_id INTEGER,group_id INTEGER,answer TEXT,is_enable_condition Bool,enable_parent_id INTEGER,enable_parent_answer TEXT,header_group TEXT,reading_id INTEGER,reading_name TEXT,reading_type TEXT,validation_required Bool,validation_min_float_value TEXT,validation_max_float_value TEXT,validation_error_msg TEXT,requires_verification Bool,expected_max_number TEXT,expected_min_number TEXT,expected_text TEXT,expected_type Bool,expected_value_suggested TEXT,corrective_actions TEXT,preventive_actions TEXT)");
			// Both last-sync values are overwritten with an empty string each time the smartlogger
			// and checklist tables are emptied. This block, the 34/35 block and the 36 block do
			// this, while the 12 and 38 blocks rebuild tables without touching these values.
			ApplicationSettings.write(
					Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
			ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
		}

		// Version 12 rebuilds tbl_orders with location_id already in the column list, so the
		// version 5 ALTER is not needed on this path. All rows in tbl_orders, tbl_smartlogger and
		// tbl_inspection_checklist are discarded.
		if (oldVersion == 12) {
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_orders",
					"CREATE TABLE tbl_orders(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,location_id TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT,qr_code_at_start Bool,qr_code_at_done Bool,corrective_qr_at_start Bool,corrective_qr_at_done Bool,sla_qr_at_start Bool,sla_qr_at_done Bool,incident_qr_at_start Bool,incident_qr_at_done Bool,nfc_code_at_start Bool,nfc_code_at_done Bool,corrective_nfc_at_start Bool,corrective_nfc_at_done Bool,sla_nfc_at_start Bool,sla_nfc_at_done Bool,incident_nfc_at_start Bool,incident_nfc_at_done Bool,issue_type TEXT,parts_ids TEXT,incident_mgt TEXT,customer_ref TEXT)",

					"DROP TABLE IF EXISTS tbl_smartlogger",
					"CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)"

			);
			db.execSQL("DROP TABLE IF EXISTS tbl_inspection_checklist");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)");
		}
		// Versions 13 and 33 share one path. The checklist table is rebuilt empty. The logs table
		// is only created if missing, so any existing logs table and its rows are kept as they
		// are.
		if (oldVersion == 13 || oldVersion == 33) {
			db.execSQL("DROP TABLE IF EXISTS tbl_inspection_checklist");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)");

			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)"

			);
		}
		// For 34 and 35 the checklist and logs tables are dropped and created inside the batch.
		// The drop and create just below then run again on the logs table, which is already empty,
		// so its end state is the same.
		if (oldVersion == 34 || oldVersion == 35) {
			RequestParamsBuilder.execAll(db, "DROP TABLE IF EXISTS tbl_inspection_checklist",
					"DROP TABLE IF EXISTS tbl_inspection_checklist_logs",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)"

			);
			db.execSQL("DROP TABLE IF EXISTS tbl_inspection_checklist_logs");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)");

			// This plain CREATE TABLE has no IF NOT EXISTS. If tbl_asset_details already exists,
			// it throws and the whole upgrade rolls back.
			db.execSQL("CREATE TABLE tbl_asset_details(id INTEGER PRIMARY KEY AUTOINCREMENT,asset_id INTEGER,asset_name TEXT,customer_ref TEXT,location_id INTEGER,location_name TEXT,asset_audit_status TEXT)");

			ApplicationSettings.write(
					Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
			ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");

		}

		// Version 36 drops every table the app defines at this point and recreates them all, so
		// every locally stored row is lost. Drops are grouped first, and the creates follow in a
		// fixed order.
		if (oldVersion == 36) {
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_orders",
					"DROP TABLE IF EXISTS tbl_uploads",
					"DROP TABLE IF EXISTS tbl_orders_incident",
					"DROP TABLE IF EXISTS tbl_checklist");
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_timesheet",
					"DROP TABLE IF EXISTS tbl_smartlogger",
					"DROP TABLE IF EXISTS tbl_smartlogger_details",
					"DROP TABLE IF EXISTS tbl_smartlogger_captured");
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_category",
					"DROP TABLE IF EXISTS tbl_shift_handover",
					"DROP TABLE IF EXISTS tbl_last_update_data",
					"DROP TABLE IF EXISTS tbl_space_details");
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_announcement",
					"DROP TABLE IF EXISTS tbl_inspection_checklist",
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_captured",
					"DROP TABLE IF EXISTS tbl_inspection_checklist_logs");
			// The last two drops share a batch with the first creates. They still run before those
			// creates because execAll is given them first in the argument list.
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_checklists",
					"DROP TABLE IF EXISTS tbl_asset_details",
					"CREATE TABLE tbl_orders(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,location_id TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT,qr_code_at_start Bool,qr_code_at_done Bool,corrective_qr_at_start Bool,corrective_qr_at_done Bool,sla_qr_at_start Bool,sla_qr_at_done Bool,incident_qr_at_start Bool,incident_qr_at_done Bool,nfc_code_at_start Bool,nfc_code_at_done Bool,corrective_nfc_at_start Bool,corrective_nfc_at_done Bool,sla_nfc_at_start Bool,sla_nfc_at_done Bool,incident_nfc_at_start Bool,incident_nfc_at_done Bool,issue_type TEXT,parts_ids TEXT,incident_mgt TEXT,customer_ref TEXT)",
					"CREATE TABLE tbl_uploads(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,file_name TEXT,data_file_name TEXT,file_data TEXT,path TEXT,image_type TEXT,checklist_id TEXT,sync_status Bool)");

			// tbl_checklist has no id primary key column, unlike most tables here. The same holds
			// for tbl_ppm_checklist and tbl_status_log in the 37 block.
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_orders_incident(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT)",
					"CREATE TABLE tbl_checklist(orderId TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,enable_parent_answer TEXT)",
					"CREATE TABLE tbl_timesheet(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,start_date TEXT,end_date TEXT,reason TEXT,latitude TEXT,longitude TEXT,job_order_status TEXT,timesheet_ids TEXT,sync_stats Bool)",
					"CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)");

			// tbl_smartlogger_captured is created here with current_captured_answer and
			// captured_type already present. These are the same columns that the version 4 and
			// version 6 ALTERs add.
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_smartlogger_details(id INTEGER PRIMARY KEY AUTOINCREMENT,smartlogger_seq INTEGER,uniq_id TEXT,type TEXT,type_id TEXT,type_name TEXT,last_update_date TEXT,last_captured_value TEXT,is_validation Bool,min_value TEXT,max_value TEXT,validation_error_message TEXT,data_type TEXT,suggestion TEXT,key_value TEXT)",
					"CREATE TABLE tbl_smartlogger_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,uniq_id TEXT,type_id TEXT,current_captured_value TEXT,current_captured_date TEXT,current_captured_answer TEXT,create_type TEXT,captured_type TEXT,is_sync Bool)",
					"CREATE TABLE tbl_category(id INTEGER PRIMARY KEY AUTOINCREMENT,cat_id TEXT,cat_name TEXT,cat_sub_id TEXT,cat_sub_name TEXT,priority TEXT,sla_timer TEXT,is_incident Bool)",
					"CREATE TABLE tbl_shift_handover(id INTEGER PRIMARY KEY AUTOINCREMENT,shift_guid TEXT,shift_team_id TEXT,shift_team_name TEXT,shift_notes_id TEXT,shift_notes_name TEXT,shift_field_type TEXT,shift_is_accepted Bool,is_sync Bool,is_offline Bool)"
					);
			// tbl_space_details already includes space_asset_qrcode here, matching what the
			// version 1 ALTER adds.
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_last_update_data(id INTEGER PRIMARY KEY AUTOINCREMENT,last_update_date_time TEXT,last_update_date_time_space TEXT,last_update_date_time_cat TEXT,company_id INTEGER)",
					"CREATE TABLE tbl_space_details(id INTEGER PRIMARY KEY AUTOINCREMENT,space_id INTEGER,space_seqid INTEGER,space_name TEXT,space_short_code TEXT,space_display_name TEXT,space_category_type TEXT,space_parent_id TEXT,space_parent_name TEXT,space_maintenance_team_id TEXT,space_maintenance_team TEXT,space_asset_category_id TEXT,space_asset_category_name TEXT,space_asset_qrcode TEXT)",
					"CREATE TABLE tbl_announcement(id INTEGER PRIMARY KEY AUTOINCREMENT,a_id INTEGER,a_title TEXT,a_desc TEXT,a_commences_on TEXT,a_expires_on TEXT,a_priority TEXT,a_accept Bool,a_accept_on TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)");
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_checklists(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,asset_id INTEGER,question_id INTEGER,question TEXT,question_type TEXT,question_suggestion TEXT,checklist_id INTEGER,group_id INTEGER,answer TEXT,is_enable_condition Bool,enable_parent_id INTEGER,enable_parent_answer TEXT,header_group TEXT,reading_id INTEGER,reading_name TEXT,reading_type TEXT,validation_required Bool,validation_min_float_value TEXT,validation_max_float_value TEXT,validation_error_msg TEXT,requires_verification Bool,expected_max_number TEXT,expected_min_number TEXT,expected_text TEXT,expected_type Bool,expected_value_suggested TEXT,corrective_actions TEXT,preventive_actions TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)",
					"CREATE TABLE tbl_asset_details(id INTEGER PRIMARY KEY AUTOINCREMENT,asset_id INTEGER,asset_name TEXT,customer_ref TEXT,location_id INTEGER,location_name TEXT,asset_audit_status TEXT)");

			ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
			ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
		}

		// Only tbl_scheduled_week_ppm uses IF NOT EXISTS in this block. The other two creates
		// throw if their tables are already present, and that rolls back the upgrade.
		if (oldVersion == 37) {
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_week_ppm(id INTEGER PRIMARY KEY AUTOINCREMENT,ppm_id INTEGER,ppm_desc TEXT,schedule_type TEXT,ppm_sla_timer_ends_on TEXT,equpment_space_name TEXT,path_name TEXT,qr_code TEXT,ppm_status TEXT,ppm_maintenance_team_id INTEGER,ppm_details TEXT,starts_on TEXT,ends_on TEXT,performed_by TEXT,order_id INTEGER,order_name TEXT,order_state TEXT,check_list_with_assets TEXT,ppm_week TEXT,task_id INTEGER,checklist_ids TEXT,is_service_report_req Bool,is_on_hold_requested Bool,is_on_hold_approval_req Bool,on_hold_end_date TEXT,on_hold_reject_reason TEXT)");
			db.execSQL("CREATE TABLE tbl_ppm_checklist(checklist_main_id TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,enable_parent_answer TEXT)");
			db.execSQL("CREATE TABLE tbl_status_log(order_id INTEGER,from_state TEXT,to_state TEXT,performed_by TEXT,performed_on TEXT,desc TEXT)");
		}

		// Version 38 empties tbl_inspection_checklist and tbl_scheduled_week_ppm by dropping and
		// recreating each one. Each drop comes first so that the recreated table takes the column
		// list given here.
		if (oldVersion == 38) {
			RequestParamsBuilder.execAll(db, "DROP TABLE IF EXISTS tbl_inspection_checklist",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)",
					"DROP TABLE IF EXISTS tbl_scheduled_week_ppm",
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_week_ppm(id INTEGER PRIMARY KEY AUTOINCREMENT,ppm_id INTEGER,ppm_desc TEXT,schedule_type TEXT,ppm_sla_timer_ends_on TEXT,equpment_space_name TEXT,path_name TEXT,qr_code TEXT,ppm_status TEXT,ppm_maintenance_team_id INTEGER,ppm_details TEXT,starts_on TEXT,ends_on TEXT,performed_by TEXT,order_id INTEGER,order_name TEXT,order_state TEXT,check_list_with_assets TEXT,ppm_week TEXT,task_id INTEGER,checklist_ids TEXT,is_service_report_req Bool,is_on_hold_requested Bool,is_on_hold_approval_req Bool,on_hold_end_date TEXT,on_hold_reject_reason TEXT)");

		}
	}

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
        Trace myTrace = FirebasePerformance.startTrace("updatePPMStatus");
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
        Trace myTrace = FirebasePerformance.startTrace("validateCustomerRefForInspectionChecklist");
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
        Trace myTrace = FirebasePerformance.startTrace("getAllGroupsForInspection");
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
        Trace myTrace = FirebasePerformance.startTrace("getListUploads");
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
        Trace myTrace = FirebasePerformance.startTrace("getSmartLoggerQRParentData");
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
        Trace myTrace = FirebasePerformance.startTrace("checkInspectionAvailableorNot");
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
	
	/**
	 * Removes every order row with this unq_id; errors are printed and swallowed, so the caller is
	 * never told whether the delete happened.
	 */
	public void deleteCorrectiveOrders(String unq_id){
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.delete("tbl_orders", "unq_id = ? ", new String []{unq_id});
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
		}
			
	}
	
	public void deleteExistingInspectionLog(String uuid) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("tbl_inspection_checklist_logs", "uuid = ? ", new String []{uuid});
		db.close();
	}

	/**
	 * Deletes only captured rows that match both the scheduled id and the uuid. A row sharing just
	 * one of the two values is kept.
	 */
	public void deleteInspectionCapturedData(String parentScheduledId,
			String parentScheduledUuid) {
		Trace myTrace = FirebasePerformance.startTrace("deleteInspectionCapturedData");
		SQLiteDatabase db = getWritableDatabase();
		try {
			long rowsAffected = db.delete("tbl_scheduled_ppm_captured",
					"parent_sch_id = ? AND parent_scheduled_uuid = ? ", new String[] {
							parentScheduledId+"",parentScheduledUuid});
			Log.i("DELETED", rowsAffected+"");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db.isOpen()){
				db.close();
			}
			myTrace.stop();
		}

	}
	
	/**
	 * The checklist rows must match both scheduled_id and uuid, but the logs go by uuid alone.
	 * Logs under this uuid are removed even when no checklist row matched.
	 */
	public void deleteInspectionEndsOnData(String parentScheduledId,String uuid) {
		Trace myTrace = FirebasePerformance.startTrace("deleteInspectionCapturedData");
		SQLiteDatabase db = getWritableDatabase();
		try {
			long rowsAffected = db.delete("tbl_inspection_checklist",
					"scheduled_id = ? AND uuid = ? ", new String[] {
							parentScheduledId+"",uuid});
			long logsAffected = db.delete("tbl_inspection_checklist_logs",
					"uuid = ? ", new String[] {
							uuid});
			Log.i("DELETED", rowsAffected+":"+logsAffected);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db.isOpen()){
				db.close();
			}
			myTrace.stop();
		}

	}

	/**
	 * Deletes logs whose inspection_date equals the given text exactly. The format must match how
	 * the dates were stored.
	 */
	public void deleteOldLogs(String string) {
		SQLiteDatabase db = getWritableDatabase();
		try{
			long rowsAffected = db.delete("tbl_inspection_checklist_logs", "inspection_date = ? ", new String []{string});
			Log.i("DELETED", "" + rowsAffected);
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
		}
			
	}
	
	public void deletePastWeeksData(String ppmWeek) {
		SQLiteDatabase db = getWritableDatabase();
		try{
			long rowsAffected = db.delete("tbl_scheduled_week_ppm", "ppm_week = ? ", new String []{ppmWeek});
			Log.i("DELETED", rowsAffected+"");
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
		}		
	}
	
	/**
	 * Deletes only this team's orders whose status is "ready"; orders in any other status stay.
	 */
	public void deleteReadyOrders(String teamID) {
		Trace myTrace = FirebasePerformance.startTrace("deleteReadyOrders");
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.delete("tbl_orders","team_id = ? AND status = ? ", new String []{teamID,"ready"});
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
			myTrace.stop();
		}
	}

	/**
	 * A null where clause deletes every row, so all three tables are emptied, not just one team's
	 * data.
	 */
	public void deleteScheduledData() {
		Trace myTrace = FirebasePerformance.startTrace("deleteScheduledData");
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("tbl_scheduled_ppm_checklists", null, null);
			db.delete("tbl_inspection_checklist", null, null);
			db.delete("tbl_inspection_checklist_logs", null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db.isOpen()){
				db.close();
			}
			myTrace.stop();
		}
	}
	
	public void deleteShiftNotesById(String shiftGuid) {
		SQLiteDatabase db = getWritableDatabase();
		try {
			db.delete("tbl_shift_handover",
					"shift_guid = ?  ", new String[]{shiftGuid});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(db.isOpen()){
				db.close();
			}
		}
	}
	
	public void deleteSmartLoggerData(String unq_id,String typeID){
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.delete("tbl_smartlogger_details", "uniq_id = ?  AND type_id = ?", new String []{unq_id,typeID});
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
		}
			
	}
	
	/**
	 * The int id is bound as text. The comparison relies on SQLite's type affinity for order_id.
	 */
	public void deleteStatusLogByOrderId(int order_id) {
		SQLiteDatabase db = getWritableDatabase();
		try{
			long rowsAffected = db.delete("tbl_status_log", "order_id = ? ", new String[] {order_id+""});
			Log.i("DELETED", rowsAffected+"");
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
		}
	}

	public void deleteSyncedCapturedList(String uuid){
		Trace myTrace = FirebasePerformance.startTrace("deleteSyncedCapturedList");
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.delete("tbl_scheduled_ppm_captured", "uuid = ? ", new String [] {uuid});
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(db.isOpen()){
				db.close();
			}
			myTrace.stop();
		}
	}
	
	/**
	 * Clears both the checklist and its logs for one team, so neither table keeps rows the other
	 * lost.
	 */
	public void deleteTeamIdInInpsectionTable(String teamID){
		SQLiteDatabase db = getWritableDatabase();
		try{
			db.delete("tbl_inspection_checklist", "maintenance_team_id = ? ", new String []{teamID});
			db.delete("tbl_inspection_checklist_logs", "maintenance_team_id = ? ", new String []{teamID});
		} catch(Exception e){
			e.printStackTrace();
		} finally{
			if(db.isOpen()){
				db.close();
			}
		}
	}
	
	/**
	 * Leaves out conditional questions (is_enable_condition '0' only) and smart_logger checklists.
	 * Returns an empty list when the order has none.
	 */
	public List<CheckListBean> getAllChecklist(String unq_id) {
		Trace myTrace = FirebasePerformance.startTrace("getAllChecklist");
		SQLiteDatabase db;
		List<CheckListBean> contactList = new ArrayList<CheckListBean>();
		// Select All Query
		String selectQuery = "SELECT * FROM tbl_checklist WHERE orderId = ?"
				+ " AND is_enable_condition = '0' AND checklist_type !='smart_logger'";

		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unq_id)});

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				String orderId = cursor.getString(cursor.getColumnIndex("orderId"));
				String checklist_id = cursor.getString(cursor
						.getColumnIndex("checklist_id"));
				String checklist_type = cursor.getString(cursor
						.getColumnIndex("checklist_type"));
				String question = cursor.getString(cursor
						.getColumnIndex("question"));
				String suggestion_array = cursor.getString(cursor
						.getColumnIndex("suggestion_array"));
				String answer = cursor.getString(cursor.getColumnIndex("answer"));
				String is_submitted = cursor.getString(cursor.getColumnIndex("is_submitted"));
				String header_group = cursor.getString(cursor.getColumnIndex("header_group"));
				int is_enable_condition = cursor.getInt(cursor.getColumnIndex("is_enable_condition"));
				int enable_parent_id = cursor.getInt(cursor.getColumnIndex("enable_parent_id"));
				String enable_parent_answer = cursor.getString(cursor.getColumnIndex("enable_parent_answer"));
				// Every bean built here starts with readable set to 0, whatever is stored.
				int readable = 0;
				CheckListBean listItems = new CheckListBean(orderId, checklist_id,
						checklist_type,  question,  suggestion_array,
						answer,  is_submitted,  header_group,  readable,is_enable_condition,enable_parent_id,enable_parent_answer);

				contactList.add(listItems);
			} while (cursor.moveToNext());
		}

		db.close();
		myTrace.stop();
		return contactList;
	}

	/**
	 * Returns each distinct header_group once, in the order SQLite yields them. A NULL group comes
	 * back as a null entry.
	 */
	public List<String> getAllGroups(String unq_id) {
		List<String> contactList = new ArrayList<String>();
		SQLiteDatabase db;
		String selectQuery = "SELECT DISTINCT header_group FROM tbl_checklist WHERE orderId=?";

		db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(unq_id)});

		// looping through all rows and adding to list
		if (null != cursor && cursor.moveToFirst()) {
			do {
				String header_group = cursor.getString(cursor
						.getColumnIndex("header_group"));

				contactList.add(header_group);
			} while (cursor.moveToNext());
		}

		return contactList;
	}
	
	/**
	 * Returns the matching asset ids, not a number. Callers take the length of the array as the
	 * count, and get an empty array when nothing matches.
	 */
	public JSONArray getAssetsByCount(int location_id, String areaStatus) {
		SQLiteDatabase db = getReadableDatabase();
		JSONArray assetCountArray = new JSONArray();
		String selectQuery = "SELECT asset_id FROM tbl_asset_details"
				+ " WHERE location_id = " + location_id
				+ " AND asset_audit_status = ?";
		Log.i("COUNT_QUERY", selectQuery);
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(areaStatus)});
		if (cursor.moveToFirst()) {
			do {
				int assetID = cursor.getInt(cursor.getColumnIndex("asset_id"));
				assetCountArray.put(assetID);
			} while (cursor.moveToNext());
		}
		db.close();
		return assetCountArray;
	}
	
	/**
	 * COUNT(*) always yields exactly one row, so the loop runs once and 0 is returned for an empty
	 * table.
	 */
	public int getCapturedPPMCount() {
		Trace myTrace = FirebasePerformance.startTrace("getCapturedPPMCount");
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "SELECT COUNT(*) AS total FROM tbl_scheduled_ppm_captured";
		Cursor cursor = db.rawQuery(selectQuery, null);
		int captured_ppm_count = 0;
		if (cursor.moveToFirst()) {
			do {
				captured_ppm_count = cursor.getInt(cursor.getColumnIndex("total"));
			} while (cursor.moveToNext());
		}
		db.close();
		myTrace.stop();
		return captured_ppm_count;
	}
	
	public ArrayList<ReportModel> getCategoryLists() {
		ArrayList<ReportModel> contactList = new ArrayList<ReportModel>();
		SQLiteDatabase db = getReadableDatabase();
		String selectQuery = "SELECT DISTINCT cat_id,cat_name FROM tbl_category WHERE is_incident =0";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				String cat_id = cursor.getString(cursor.getColumnIndex("cat_id"));
				String cat_name = cursor.getString(cursor.getColumnIndex("cat_name"));
				ReportModel model = new ReportModel(cat_id,cat_name,"", "","", "");
				contactList.add(model);
			} while (cursor.moveToNext());
		}
		db.close();
		return contactList;
	}

	/**
	 * Counts uploads for this checklist and unq_id whose image_type is anything other than
	 * 'image'.
	 */
	public int getChecklistImageCount(String check_list_id, int unq_id) {
		
		String query = "SELECT COUNT(*) AS total FROM tbl_uploads"
				+ " WHERE checklist_id = ?"
				+ " AND image_type != 'image' AND unq_id = " + unq_id;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c = db.rawQuery(query, new String[]{String.valueOf(check_list_id)});
		System.out.println("query 100" + query);
		int count = 0;
		if (c.moveToFirst()) {
			count = c.getInt(c.getColumnIndex("total"));
		}
		db.close();
		return count;
	}
	
	/**
	 * The COUNT query returns a single row, so the body runs once. The raw count of 'done'
	 * inspections is adjusted by CheckExcludedDaysCount with the exclude_days query.
	 */
	public int getCompletedCount(boolean isHelpdeskOnly) {
		JSONArray completedIds = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		int employee_id = ApplicationSettings.read(Utils.EMPLOYEEID, 0);
		String role = ApplicationSettings.read(Utils.USERROLE, "");
		int completedCount = 0;
		String query = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE wo_status = 'done'";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				int dbCount = cursor.getInt(cursor.getColumnIndex("total"));
				String query2 = "SELECT exclude_days FROM tbl_inspection_checklist WHERE wo_status = 'done'";
				completedCount = CheckExcludedDaysCount(dbCount, query2);
				// The adjusted count is clamped so callers never receive a negative total.
				if(completedCount < 0) completedCount = 0;
			} while (cursor.moveToNext());
		}
		db.close();
		return completedCount;
	}
	/**
	 * Reads company_id from tbl_last_update_data. With several rows the last one read wins, and
	 * with none the result is 0.
	 */
	public int getCurrentCompanyId(){
		Trace myTrace = FirebasePerformance.startTrace("getCurrentCompanyId");
		int companyID = 0;
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT company_id FROM tbl_last_update_data";
		Cursor c = db.rawQuery(query, null);
		if(c.moveToFirst()){
			do{
				companyID = c.getInt(c.getColumnIndex("company_id"));
			}while(c.moveToNext());
		}
		db.close();
		myTrace.stop();
		return companyID;
	}
	
	/**
	 * The caller's query must select a uuid column. The result is a quoted, comma-separated list
	 * ready for an SQL IN clause: rows "a" and "b" give 'a','b', and no rows give an empty string.
	 */
	public String getDueCountTeamwiseUUIDs(String query,String last_sync_days, int notificationSetDays) {
		StringBuilder sb = new StringBuilder();
		JSONArray uuidArray = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(query, null);
		if(c.moveToFirst()){
			do{
				String uuid = c.getString(c.getColumnIndex("uuid"));
				uuidArray.put(uuid);
			}while(c.moveToNext());
		}
		for(int k = 0; k < uuidArray.length(); k++){
			try {
				if(k >0 ){
					sb.append(",");
				}
				// Each uuid is wrapped in single quotes as it stands, so a uuid containing a quote
				// would change the list.
				sb.append("'"+uuidArray.get(k)+"'");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
		
	}
	/**
	 * DISTINCT over all three columns, so one space_id can appear twice if its names differ
	 * between rows. Fields not read from the table are filled with 0 or empty strings.
	 */
	public ArrayList<SpaceDetailsModel> getFilterSpaceDetails() {
		ArrayList<SpaceDetailsModel> listModel = new ArrayList<SpaceDetailsModel>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT DISTINCT space_id,space_name,space_display_name FROM tbl_space_details";
		Cursor c = db.rawQuery(query, null);
		if(c.moveToFirst()){
			do{
				int space_id = c.getInt(c.getColumnIndex("space_id"));
				String space_name = c.getString(c.getColumnIndex("space_name"));
				String space_display_name = c.getString(c.getColumnIndex("space_display_name"));
				SpaceDetailsModel model = new SpaceDetailsModel(space_id, 0,space_name, "", space_display_name, "", "", "", "",
						"", "","" ,"");
				listModel.add(model);
			}while(c.moveToNext());
		}
		db.close();
		return listModel;
	}

	/**
	 * One entry per group_id for this QR code and team. Within a group, SQLite takes
	 * maintenance_team_name from one of its rows without a defined choice.
	 */
	public ArrayList<InspectionGroupModel> getGropIDListByTeam(String qrCode, int teamID) {
		ArrayList<InspectionGroupModel> listModel = new ArrayList<InspectionGroupModel>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT group_id,maintenance_team_id,maintenance_team_name FROM tbl_inspection_checklist"
				+ " WHERE qr_code = ? AND maintenance_team_id = " + teamID + " GROUP BY group_id";
		Cursor c = db.rawQuery(query, new String[]{String.valueOf(qrCode)});
		if(c != null && c.moveToFirst()){
			do{
				int group_id = c.getInt(c.getColumnIndex("group_id"));
				String team_name = c.getString(c.getColumnIndex("maintenance_team_name"));
				InspectionGroupModel model = new InspectionGroupModel(group_id, team_name);
			 	 listModel.add(model);
			}while(c.moveToNext());
		}
		db.close();
		return listModel;
	}
	
	/**
	 * Same grouping as getGropIDListByTeam but across all teams, so groups from different teams
	 * that share an id collapse into one entry.
	 */
	public ArrayList<InspectionGroupModel> getGroupLists(String qrCode) {
		Trace myTrace = FirebasePerformance.startTrace("getGroupLists");
		ArrayList<InspectionGroupModel> listModel = new ArrayList<InspectionGroupModel>();
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT group_id,maintenance_team_id,maintenance_team_name FROM tbl_inspection_checklist"
				+ " WHERE qr_code = ? GROUP BY group_id";
		Cursor c = db.rawQuery(query, new String[]{String.valueOf(qrCode)});
		if(c != null && c.moveToFirst()){
			do{
				int group_id = c.getInt(c.getColumnIndex("group_id"));
				String team_name = c.getString(c.getColumnIndex("maintenance_team_name"));
				InspectionGroupModel model = new InspectionGroupModel(group_id, team_name);
				listModel.add(model);
			}while(c.moveToNext());
		}
		myTrace.stop();
		return listModel;
	}

	/**
	 * Counts uploads still waiting to sync (sync_status 0), leaving out rows whose unq_id is 0.
	 */
	public int getImageUploadDataSize() {
		Trace myTrace = FirebasePerformance.startTrace("getImageUploadDataSize");
		int totalCount = 0;
		SQLiteDatabase db = getWritableDatabase();
		String query = "SELECT  COUNT(*) AS total_count " + "FROM tbl_uploads WHERE "
				+ "sync_status = 0 " + " AND unq_id !=0";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				totalCount = cursor.getInt(cursor.getColumnIndex("total_count"));
			} while (cursor.moveToNext());
		}

		db.close();
		myTrace.stop();
		return totalCount;
	}
	
	/**
	 * Returns the distinct maintenance team ids, despite the group naming.
	 */
	public JSONArray getInspectionGroupIds(){
		JSONArray jsonArray = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT DISTINCT maintenance_team_id FROM tbl_inspection_checklist";
		Cursor c = db.rawQuery(query, null);
		if(c.moveToFirst()){
			do{
				int group_id = c.getInt(c.getColumnIndex("maintenance_team_id"));
				jsonArray.put(group_id);
			}while(c.moveToNext());
		}
		return jsonArray;
		
	}
	
	/**
	 * The caller's query must select wo_status. The value from the last row wins, and an empty
	 * string means no row matched.
	 */
	public String getInspectionLogStatus(String query) {
		String woStatus = "";
		
		SQLiteDatabase db = getReadableDatabase();
		Cursor c = db.rawQuery(query, null);
		if(c.moveToFirst()){
			do{
				woStatus = c.getString(c.getColumnIndex("wo_status"));
			}while(c.moveToNext());
		}
		return woStatus;
		
	}

	/**
	 * Reads the space sync marker; with several rows the last one read wins, and an empty string
	 * means the table is empty.
	 */
	public String getLastUpdateValue() {
		ArrayList<ReportModel> contactList = new ArrayList<ReportModel>();
		SQLiteDatabase db = getReadableDatabase();
		String update_value = "";
		String selectQuery = "SELECT last_update_date_time_space FROM tbl_last_update_data";
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				update_value = cursor.getString(cursor.getColumnIndex("last_update_date_time_space"));
				
			} while (cursor.moveToNext());
		}
		db.close();
		return update_value;
	}
	
	/**
	 * Returns last_update_date_time from the last row read, or an empty string when the table has
	 * no rows.
	 */
	public String getLastUpdatedValue() {
		String lastUpdate = "";
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM tbl_last_update_data";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				lastUpdate = cursor.getString(cursor.getColumnIndex("last_update_date_time"));
			} while (cursor.moveToNext());
		}
		db.close();
		return lastUpdate;
	}

	/**
	 * Same as getLastUpdatedValue but for the category marker column last_update_date_time_cat.
	 */
	public String getLastupdateValueForCat() {
		String lastUpdate = "";
		SQLiteDatabase db = getReadableDatabase();
		String query = "SELECT * FROM tbl_last_update_data";
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				lastUpdate = cursor.getString(cursor.getColumnIndex("last_update_date_time_cat"));
			} while (cursor.moveToNext());
		}
		db.close();
		return lastUpdate;
	}

    public String getLastupdateValueForSpace() {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery("SELECT last_update_date_time_space FROM tbl_last_update_data", null);

        String last_update_date_time = "";

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            // The loop keeps overwriting the value, so the last row wins. An empty table returns
            // "", and a NULL column value returns null.
            do {
                last_update_date_time = cursor.getString(cursor.getColumnIndex("last_update_date_time_space"));
            } while (cursor.moveToNext());
        }

        db.close();
        return last_update_date_time;
    }

    public ArrayList<ShiftHandOverModel> getListOfShiftNotesByTeam() {
        Trace trace = FirebasePerformance.startTrace("getListOfShiftNotesByTeam");
        ArrayList<ShiftHandOverModel> shiftHandOverModels = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // is_sync is compared with the text '0'. A column with integer affinity converts '0' to 0
        // before comparing, so integer 0 rows still match. Since every row returned has is_sync 0,
        // the ORDER BY does not change the order, and isSynched is always false.
        Cursor cursor = db.rawQuery("SELECT shift_guid,shift_team_id,shift_team_name,shift_notes_id,shift_notes_name,shift_field_type,shift_is_accepted,is_sync" +
                " FROM tbl_shift_handover WHERE is_sync =" + "'0'" + " ORDER BY is_sync ASC", null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                String shiftGuid = cursor.getString(cursor.getColumnIndex("shift_guid"));
                String shift_team_id = cursor.getString(cursor.getColumnIndex("shift_team_id"));
                String shift_team_name = cursor.getString(cursor.getColumnIndex("shift_team_name"));
                String shift_notes_id = cursor.getString(cursor.getColumnIndex("shift_notes_id"));
                String shift_notes_name = cursor.getString(cursor.getColumnIndex("shift_notes_name"));
                String shift_field_type = cursor.getString(cursor.getColumnIndex("shift_field_type"));
                boolean shiftIsAccepted = cursor.getInt(cursor.getColumnIndex("shift_is_accepted")) == 1;
                boolean isSynched = cursor.getInt(cursor.getColumnIndex("is_sync")) == 1;

                // The trailing false is fixed for every row read here.
                shiftHandOverModels.add(new ShiftHandOverModel(shiftGuid, shift_team_id, shift_team_name, shift_notes_id, shift_notes_name, shift_field_type, shiftIsAccepted, isSynched,false));
            } while (cursor.moveToNext());
        }

        db.close();
        trace.stop();
        return shiftHandOverModels;
    }

    /**
     * The imei argument is bound as a parameter. Returns the type_id of every matching row,
     * including duplicates, and an empty list when nothing matches.
     */
    public ArrayList<String> getListofIDs(String imei) {
        ArrayList<String> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM tbl_smartlogger_details WHERE uniq_id=?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(imei)});

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                String type_id = cursor.getString(cursor.getColumnIndex("type_id"));
                arrayList.add(type_id);
            } while (cursor.moveToNext());
        }

        // Closing the database does not close the cursor. Each method here leaves its cursor open.
        db.close();
        return arrayList;
    }

    public ArrayList<UploadModel> getListofImages() {
        ArrayList<UploadModel> uploadModels = new ArrayList<>();
        String SELECT_QUERY = "SELECT * FROM tbl_uploads WHERE " +
                "sync_status" + "=" + 1;
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        // Move to the first row in your results
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                int uId = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String imageFileName = cursor.getString(cursor.getColumnIndex("file_name"));
                // Both file name arguments are read from the file_name column, so imageFileName
                // and dataFileName always hold the same value. getPPMImages instead reads
                // data_file_name for the second one.
                String dataFileName = cursor.getString(cursor.getColumnIndex("file_name"));
                String fileData = cursor.getString(cursor.getColumnIndex("file_data"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String checklist_id = cursor.getString(cursor.getColumnIndex("checklist_id"));
                // The constant true passed here is the one difference from the rows built in
                // getPPMImages, which pass false.
                uploadModels.add(new UploadModel(guid, uId, imageFileName, dataFileName,
                        fileData, path, true, "", checklist_id));
            } while (cursor.moveToNext());
        }

        db.close();
        return uploadModels;
    }

    /**
     * The filter matches getOfflineDataForOrders: unsynced, modified orders whose incident_mgt is
     * NULL, 'External' or 'Internal'. 'Incident' rows are left out here and are read by
     * getOfflineIncidentDataForOrders.
     */
    public ArrayList<OrdersBean> getListofOfflineDataForOrders() {
        ArrayList<OrdersBean> arrayList = new ArrayList<>();
        //No incident, Internal, External
        String SELECT_QUERY = "SELECT  * FROM tbl_orders WHERE sync_status=0"
                + " AND is_modified_status=1" + " AND (incident_mgt IS NULL OR incident_mgt = 'External'" + "OR incident_mgt = 'Internal')";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        // Only the first matching order is read
        if (cursor.moveToFirst()) {
            String unq_id = cursor.getString(cursor.getColumnIndex("unq_id"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String pause_reason_id = cursor.getString(cursor.getColumnIndex("pause_reason_id"));
            String pause_reason_str = cursor.getString(cursor.getColumnIndex("pause_reason"));
            String order_id = cursor.getString(cursor.getColumnIndex("orderId"));
            String incident_mgt = cursor.getString(cursor.getColumnIndex("incident_mgt"));
            String issue_type = cursor.getString(cursor.getColumnIndex("issue_type"));
            String helpdesk_id = cursor.getString(cursor.getColumnIndex("helpdesk_id"));
            String ppm_ticket_id = cursor.getString(cursor.getColumnIndex("preventive"));


            // Integer.parseInt throws NumberFormatException when unq_id is null or not a decimal
            // integer. In that case the whole call fails and no list is returned.
            int uId = Integer.parseInt(unq_id);
            arrayList.add(new OrdersBean(uId, status, pause_reason_id, pause_reason_str, order_id, incident_mgt, issue_type, helpdesk_id,ppm_ticket_id));
        }

        return arrayList;
    }

    /**
     * orderId is an int, so inlining it into the SQL text cannot change the query's structure.
     * Returns every status log row for that order and an empty list when there are none.
     */
    public ArrayList<PPMStatusLogModel> getListofStatusLog(int orderId) {
        ArrayList<PPMStatusLogModel> ppmStatusLogModels = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM tbl_status_log WHERE "
                + "order_id" + " = " + orderId;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                int order_id = cursor.getInt(cursor.getColumnIndex("order_id"));
                String from_state = cursor.getString(cursor.getColumnIndex("from_state"));
                String to_state = cursor.getString(cursor.getColumnIndex("to_state"));
                String performed_by = cursor.getString(cursor.getColumnIndex("performed_by"));
                String performed_on = cursor.getString(cursor.getColumnIndex("performed_on"));
                // desc is an SQL keyword, but it is only used here as a result column name.
                // getColumnIndex matches it by name, so no quoting is needed.
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                ppmStatusLogModels.add(new PPMStatusLogModel(order_id, from_state, to_state, performed_by, performed_on, desc));
            } while (cursor.moveToNext());
        }

        db.close();
        return ppmStatusLogModels;
    }

    /**
     * Runs caller-supplied SQL as given, with no bound arguments. The result must contain uuid,
     * inspection_date and wo_status columns. If one is missing, getColumnIndex returns -1 and
     * reading that column fails.
     */
    public List<InspectionStatusModel> getLogsInspectionUUIDs(String query) {
        List<InspectionStatusModel> inspectionStatusModels = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                String uuID = cursor.getString(cursor.getColumnIndex("uuid"));
                String insDate = cursor.getString(cursor.getColumnIndex("inspection_date"));
                String ppm_stat = cursor.getString(cursor.getColumnIndex("wo_status"));
                inspectionStatusModels.add(new InspectionStatusModel(uuID, insDate,ppm_stat));
            } while (cursor.moveToNext());
        }
        return inspectionStatusModels;
    }

    /**
     * Same contract as getLogsInspectionUUIDs: the caller's query must return uuid,
     * inspection_date and wo_status columns.
     */
    public List<InspectionStatusModel> getLogsUUIDs(String query) {
        List<InspectionStatusModel> inspectionStatusModels = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.rawQuery(query, null);
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                String uuID = cursor.getString(cursor.getColumnIndex("uuid"));
                String insDate = cursor.getString(cursor.getColumnIndex("inspection_date"));
                String ppm_stat = cursor.getString(cursor.getColumnIndex("wo_status"));
                inspectionStatusModels.add(new InspectionStatusModel(uuID, insDate,ppm_stat));
            } while (cursor.moveToNext());
        }
        return inspectionStatusModels;
    }

    public List<Integer> getMaintenanceTeamId() {
        List<Integer> arrayList = new ArrayList<>();
        // The return value is discarded, so this call has no effect on the query or on the list
        // returned.
        ValidationUtils.getCurrentDateEndTime();

        SQLiteDatabase db = this.getReadableDatabase();
        // GROUP BY makes each maintenance_team_id appear once. getInt turns a NULL team id into 0.
        String selectQuery = "SELECT maintenance_team_id FROM tbl_inspection_checklist GROUP BY maintenance_team_id";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                int text = cursor.getInt(cursor.getColumnIndex("maintenance_team_id"));
                arrayList.add(text);
            } while (cursor.moveToNext());
        }

        db.close();
        return arrayList;
    }

    public ArrayList<TeamDescItem> getNotesPostedData(String teamId) {
        ArrayList<TeamDescItem> teamDescItemArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only notes that are both POSTED and synced (is_sync = 1) are returned. Every item starts
        // unchecked, with the string "NO".
        String selectQuery = "SELECT * FROM tbl_shift_handover WHERE shift_team_id =? AND " +
                "shift_field_type = 'POSTED' AND is_sync = 1";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(teamId)});

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                TeamDescItem teamDescItem = new TeamDescItem();
                String subId = cursor.getString(cursor.getColumnIndex("shift_notes_id"));
                String name = cursor.getString(cursor.getColumnIndex("shift_notes_name"));

                teamDescItem.setSubId(subId);
                teamDescItem.setIsChecked("NO");
                teamDescItem.setSubCategoryName(name);
                teamDescItemArrayList.add(teamDescItem);
            } while (cursor.moveToNext());
        }

        db.close();
        return teamDescItemArrayList;
    }

    public ArrayList<CheckListBean> getOfflineCheckListData(String orderId) {
        ArrayList<CheckListBean> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Only unsynced checklist rows for the given order are returned. The 0 passed to
        // CheckListBean is fixed for every row.
        String selectQuery = "SELECT * FROM tbl_checklist WHERE " +
                "sync_status = 0 AND orderId = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(orderId)});


        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                String order_id = cursor.getString(cursor.getColumnIndex("orderId"));
                String checklist_id = cursor.getString(cursor.getColumnIndex("checklist_id"));
                String checklist_type = cursor.getString(cursor.getColumnIndex("checklist_type"));
                String question = cursor.getString(cursor.getColumnIndex("question"));
                String sugg_array = cursor.getString(cursor.getColumnIndex("suggestion_array"));
                String answer = cursor.getString(cursor.getColumnIndex("answer"));
                String is_submitted = cursor.getString(cursor.getColumnIndex("is_submitted"));
                String header_group = cursor.getString(cursor.getColumnIndex("header_group"));
                int is_enable_condition = cursor.getInt(cursor.getColumnIndex("is_enable_condition"));
                int enable_parent_id = cursor.getInt(cursor.getColumnIndex("enable_parent_id"));
                String enable_parent_answer = cursor.getString(cursor.getColumnIndex("enable_parent_answer"));


                arrayList.add(new CheckListBean(order_id, checklist_id, checklist_type, question, sugg_array, answer, is_submitted, header_group, 0, is_enable_condition, enable_parent_id, enable_parent_answer));
            } while (cursor.moveToNext());
        }

        db.close();
        return arrayList;
    }

    /**
     * Returns the first unsynced, modified non-incident order, or null when none is waiting.
     * Callers must check for null before using the result.
     */
    public OrdersBean getOfflineDataForOrders() {
        OrdersBean ordersBean = null;
        //No incident, Internal, External
        String SELECT_QUERY = "SELECT  * FROM tbl_orders WHERE sync_status=0"
                + " AND is_modified_status=1" + " AND (incident_mgt IS NULL OR incident_mgt = 'External'" + "OR incident_mgt = 'Internal')";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            String unq_id = cursor.getString(cursor.getColumnIndex("unq_id"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String pause_reason_id = cursor.getString(cursor.getColumnIndex("pause_reason_id"));
            String pause_reason_str = cursor.getString(cursor.getColumnIndex("pause_reason"));
            String order_id = cursor.getString(cursor.getColumnIndex("orderId"));
            // Parsed before the remaining columns are read. A non-numeric or null unq_id throws
            // here, before any OrdersBean is built.
            int uId = Integer.parseInt(unq_id);
            String incident_mgt = cursor.getString(cursor.getColumnIndex("incident_mgt"));
            String issue_type = cursor.getString(cursor.getColumnIndex("issue_type"));
            String helpdesk_id = cursor.getString(cursor.getColumnIndex("helpdesk_id"));
            String ppm_ticket_id = cursor.getString(cursor.getColumnIndex("preventive"));
            ordersBean = new OrdersBean(uId, status, pause_reason_id, pause_reason_str, order_id, incident_mgt, issue_type, helpdesk_id,ppm_ticket_id);
        }

        return ordersBean;
    }


    /**
     * Returns the first unsynced, modified order whose incident_mgt is exactly 'Incident', or null
     * when there is none. The PPM ticket id is always passed as "", because the preventive column
     * is not read for incidents.
     */
    public OrdersBean getOfflineIncidentDataForOrders() {
        OrdersBean ordersBean = null;
        String SELECT_QUERY = "SELECT  * FROM tbl_orders WHERE sync_status=0"
                + " AND is_modified_status=1" + " AND incident_mgt = 'Incident'";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            String unq_id = cursor.getString(cursor.getColumnIndex("unq_id"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String pause_reason_id = cursor.getString(cursor.getColumnIndex("pause_reason_id"));
            String pause_reason_str = cursor.getString(cursor.getColumnIndex("pause_reason"));
            String order_id = cursor.getString(cursor.getColumnIndex("orderId"));
            int uId = Integer.parseInt(unq_id);
            String incident_mgt = cursor.getString(cursor.getColumnIndex("incident_mgt"));
            String issue_type = cursor.getString(cursor.getColumnIndex("issue_type"));
            String helpdesk_id = cursor.getString(cursor.getColumnIndex("helpdesk_id"));

            ordersBean = new OrdersBean(uId, status, pause_reason_id, pause_reason_str, order_id, incident_mgt, issue_type, helpdesk_id, "");
        }

        return ordersBean;
    }

    public int getOfflineSmartLoggerSize() {
        int size = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        // COUNT(*) always yields exactly one row, so the loop runs once. It returns 0 when no row
        // matches.
        String SELECT_QUERY = "SELECT COUNT(*) as total_count FROM tbl_smartlogger_captured WHERE is_sync = '0'";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                size = cursor.getInt(cursor.getColumnIndex("total_count"));
            } while (cursor.moveToNext());
        }

        db.close();
        return size;
    }

    public int getOfflineWorkOdersSize() {
        int count = 0;
        // Counts all unsynced, modified orders, including 'Incident' ones. The offline order
        // getters each read only one row, of one kind, so this count can be larger than what they
        // return.
        String SELECT_QUERY = "SELECT  COUNT(*) as total_count FROM tbl_orders WHERE sync_status=0"
                + " AND is_modified_status=1";

        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(cursor.getColumnIndex("total_count"));
            } while (cursor.moveToNext());
        }

        db.close();
        return count;
    }

    public ArrayList<CheckListBean> getPPMCheckList(String checkListMainID) {
        ArrayList<CheckListBean> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM tbl_ppm_checklist WHERE checklist_main_id = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(checkListMainID)});

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                // This holds the checklist_main_id value, not checklist_id. It fills the same
                // first constructor slot that the order id fills in getOfflineCheckListData.
                String checkListId = cursor.getString(cursor.getColumnIndex("checklist_main_id"));
                String ppm_checklist_id = cursor.getString(cursor.getColumnIndex("checklist_id"));
                String checklist_type = cursor.getString(cursor.getColumnIndex("checklist_type"));
                String question = cursor.getString(cursor.getColumnIndex("question"));
                String sugg_array = cursor.getString(cursor.getColumnIndex("suggestion_array"));
                String answer = cursor.getString(cursor.getColumnIndex("answer"));
                String is_submitted = cursor.getString(cursor.getColumnIndex("is_submitted"));
                String header_group = cursor.getString(cursor.getColumnIndex("header_group"));
                int is_enable_condition = cursor.getInt(cursor.getColumnIndex("is_enable_condition"));
                int enable_parent_id = cursor.getInt(cursor.getColumnIndex("enable_parent_id"));
                String enable_parent_answer = cursor.getString(cursor.getColumnIndex("enable_parent_answer"));


                arrayList.add(new CheckListBean(checkListId, ppm_checklist_id, checklist_type, question, sugg_array, answer, is_submitted, header_group, 0, is_enable_condition, enable_parent_id, enable_parent_answer));
            } while (cursor.moveToNext());
        }

        db.close();
        return arrayList;
    }

    /**
     * Returns one BlockModel per maintenance team. Because of GROUP BY, ppm_details comes from an
     * arbitrary row of that team's group.
     */
    public ArrayList<BlockModel> getPPMDashboardTeams() {
        ArrayList<BlockModel> arrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT ppm_maintenance_team_id,ppm_details FROM tbl_scheduled_week_ppm GROUP BY ppm_maintenance_team_id";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                int maintenanceTeamId = cursor.getInt(cursor.getColumnIndex("ppm_maintenance_team_id"));
                String ppmDetails = cursor.getString(cursor.getColumnIndex("ppm_details"));
                arrayList.add(new BlockModel(maintenanceTeamId, ppmDetails));
            } while (cursor.moveToNext());
        }

        db.close();
        return arrayList;
    }

    public ArrayList<UploadModel> getPPMImages(int uId, String image_type) {
        ArrayList<UploadModel> uploadModels = new ArrayList<>();
        // uId is an int, so concatenating it cannot inject text. image_type is bound to the ?
        // placeholder, and it is matched against the file_data column, not against image_type,
        // which is fixed to 'image'.
        String SELECT_QUERY = "SELECT * FROM tbl_uploads WHERE " +
                "unq_id" + "=" + uId + " AND image_type = 'image' AND file_data = ?";
        // Writes the full query text to standard output on every call.
        System.out.println("Query0001 "+SELECT_QUERY);
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(SELECT_QUERY, new String[]{String.valueOf(image_type)});
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                String guid = cursor.getString(cursor.getColumnIndex("guid"));
                int unqIdD = cursor.getInt(cursor.getColumnIndex("unq_id"));
                String file_name = cursor.getString(cursor.getColumnIndex("file_name"));
                String data_file_name = cursor.getString(cursor.getColumnIndex("data_file_name"));
                String file_data = cursor.getString(cursor.getColumnIndex("file_data"));
                String path = cursor.getString(cursor.getColumnIndex("path"));
                String checklist_id = cursor.getString(cursor.getColumnIndex("checklist_id"));

                uploadModels.add(new UploadModel(guid, unqIdD, file_name, data_file_name, file_data, path, false, "", checklist_id));
            } while (cursor.moveToNext());
        }

        db.close();
        return uploadModels;
    }

    /**
     * Returns the number of distinct team ids, taken from the cursor's row count rather than from
     * COUNT(*). A NULL team id counts as one more distinct value.
     */
    public int getPPMTeamsCount() {
        String selectQuery = "SELECT DISTINCT ppm_maintenance_team_id FROM tbl_scheduled_week_ppm";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        return cursor.getCount();
    }

    public int getSchedulerCount() {
        Trace trace = FirebasePerformance.startTrace("getSchedulerCount");
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every row in tbl_inspection_checklist with no filter.
        String totalCountQuery = "SELECT COUNT(*) AS total FROM tbl_inspection_checklist";
        Cursor cursor = db.rawQuery(totalCountQuery, null);
        if (cursor.moveToFirst()) {
            do {
                count = cursor.getInt(cursor.getColumnIndex("total"));
            } while (cursor.moveToNext());
        }

        db.close();
        trace.stop();
        return count;
    }

    public int getShiftHandoverNotesSize() {
        int size = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        String SELECT_QUERY = "SELECT COUNT(*) as total_count FROM tbl_shift_handover WHERE is_sync = '0'";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                size = cursor.getInt(cursor.getColumnIndex("total_count"));
            } while (cursor.moveToNext());
        }

        db.close();
        return size;
    }

    public int getShiftHandoverNotesSizeAccept() {
        Trace trace = FirebasePerformance.startTrace("getShiftHandoverNotesSizeAccept");
        int size = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        // Counts rows by is_offline = '0', not by is_sync. The result can therefore differ from
        // getShiftHandoverNotesSize for the same table.
        String SELECT_QUERY = "SELECT COUNT(*) as total_count FROM tbl_shift_handover WHERE is_offline = '0' AND shift_field_type = 'POSTED'";
        Cursor cursor = db.rawQuery(SELECT_QUERY, null);
        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                size = cursor.getInt(cursor.getColumnIndex("total_count"));
            } while (cursor.moveToNext());
        }

        db.close();
        trace.stop();
        return size;
    }

    public ArrayList<TeamDescItem> getShiftNotesPostedData() {
        ArrayList<TeamDescItem> teamDescItemArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Same row filter as getNotesPostedData, but across all teams at once.
        String selectQuery = "SELECT * FROM tbl_shift_handover WHERE " +
                "shift_field_type = 'POSTED' AND is_sync = 1";

        Cursor cursor = db.rawQuery(selectQuery, null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                TeamDescItem teamDescItem = new TeamDescItem();
                String subId = cursor.getString(cursor.getColumnIndex("shift_notes_id"));
                String name = cursor.getString(cursor.getColumnIndex("shift_notes_name"));

                teamDescItem.setSubId(subId);
                teamDescItem.setIsChecked("NO");
                teamDescItem.setSubCategoryName(name);
                teamDescItemArrayList.add(teamDescItem);
            } while (cursor.moveToNext());
        }

        db.close();
        return teamDescItemArrayList;
    }

    /**
     * Builds one DataItem per team in tbl_shift_handover, each holding that team's posted and
     * synced notes. A team with no posted synced notes still appears, with an empty sub-category
     * list.
     */
    public ArrayList<DataItem> getShiftPostedData() {
        DataItem categoryItem;
        ArrayList<DataItem> categoryArrayList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        // GROUP BY shift_team_id gives one row per team. For the non-grouped columns, SQLite takes
        // its values from an arbitrary row of the group, so shift_team_name comes from any one of
        // that team's rows.
        Cursor cursor = db.rawQuery("SELECT * FROM tbl_shift_handover GROUP By shift_team_id ", null);

        // Move to the first row in your results
        if (cursor.moveToFirst()) {
            do {
                categoryItem = new DataItem();
                String id = cursor.getString(cursor.getColumnIndex("shift_team_id"));
                String name = cursor.getString(cursor.getColumnIndex("shift_team_name"));

                categoryItem.setCategoryId(id);
                categoryItem.setCategoryName(name);

                // This empty list is replaced straight away by the list from getNotesPostedData,
                // so only that returned list reaches the DataItem.
                ArrayList<TeamDescItem> teamDescItemArrayList = new ArrayList<>();

                // Opens a second cursor on the same helper while this method's cursor is still
                // open. That call closes the database before returning, so the outer loop keeps
                // reading the cursor after db.close().
                teamDescItemArrayList = getNotesPostedData(id);
                categoryItem.setSubCategory(teamDescItemArrayList);
                categoryArrayList.add(categoryItem);
            } while (cursor.moveToNext());
        }

        db.close();
        return categoryArrayList;
    }

    public ArrayList<ShiftFinishModel> getShiftTeamDetails() {
		JSONObject profileObject=null;
		ArrayList<ShiftFinishModel> shiftFinishModels = new ArrayList<>();
		String strJsonData = ApplicationSettings.read("empoyee_dashboard_service_data", "");
		try {
			profileObject=new JSONObject(strJsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If the stored profile JSON is missing or cannot be parsed, profileObject stays null and
		// this line throws a NullPointerException. A profile without a "company" array fails in
		// the same way.
		JSONArray companyArray=profileObject.optJSONArray("company");
		for (int i=0;i<companyArray.length();i++){
			JSONObject companyObject=companyArray.optJSONObject(i);
			String strCompanyName=companyObject.optString("name");

			JSONArray teamArray=companyObject.optJSONArray("team");
			// A company without a "team" array makes teamArray null, and this check then throws
			// instead of skipping the company.
			if (teamArray.length()>0){
				for (int j=0;j<teamArray.length();j++){
					JSONObject teamObject=teamArray.optJSONObject(j);

					String strTeamName=teamObject.optString("team");
					String strTeamId=teamObject.optString("team_id");
					// team_id must hold an integer string, because an empty or non-numeric value
					// makes parseInt throw a NumberFormatException.
					int iCount = getShiftCount(Integer.parseInt(strTeamId));

					shiftFinishModels.add(new ShiftFinishModel(strTeamId,strTeamName,iCount));
				}
			}
		}
		return shiftFinishModels;
    }

	//Smartlogger
	public int getSmartLoggerCount() {
		int totalCount=0;

		SQLiteDatabase db = getReadableDatabase();
		String queryAssets = "SELECT COUNT(*) as total FROM tbl_smartlogger";
		Cursor cAssets = db.rawQuery(queryAssets, null);
		if (cAssets.moveToFirst()) {
			// A COUNT query returns exactly one row, so the loop runs only once.
			do { totalCount = cAssets.getInt(cAssets.getColumnIndex("total"));
			} while (cAssets.moveToNext());
		}

		db.close();
		return totalCount;
	}

	public String getSmartLoggerId(String sequenceName) {
		String uniq_id="";
		SQLiteDatabase db = getReadableDatabase();

		String queryAssets = "SELECT * FROM tbl_smartlogger WHERE sequence_name = ?";
		Cursor cAssets = db.rawQuery(queryAssets, new String[]{String.valueOf(sequenceName)});
		if (cAssets.moveToFirst()) {
			do {
				// When several rows share the sequence name, the uniq_id from the last row is
				// returned. When no row matches, an empty string is returned.
				uniq_id = cAssets.getString(cAssets.getColumnIndex("uniq_id"));
			} while (cAssets.moveToNext());
		}

		db.close();
		return uniq_id;
	}

	public String getSmartLoggerLastValue() {
		String strValue = "";
		SQLiteDatabase db = getReadableDatabase();
		String queryAssets = "SELECT last_update_date_time FROM tbl_last_update_data";
		Cursor cAssets = db.rawQuery(queryAssets, null);
		if (cAssets.moveToFirst()) {
			// Only the value from the last row read is kept. An empty table yields an empty
			// string.
			do { strValue = cAssets.getString(cAssets.getColumnIndex("last_update_date_time"));
			} while (cAssets.moveToNext());
		}

		db.close();
		return strValue;
	}

	public InspectionCheclistCapturedModel getStartImageData(String strScheduleUUID,int iSeq,String type) {
		String uuid="";
		String imageName="";
		String imageData="";
		InspectionCheclistCapturedModel capturedModel = null;
		SQLiteDatabase db = getReadableDatabase();
		String queryScheduled = "SELECT * FROM tbl_scheduled_ppm_captured WHERE uuid = ?";
		Cursor cTasks = db.rawQuery(queryScheduled, new String[]{String.valueOf(strScheduleUUID)});
		if (cTasks.moveToFirst()) {
			do {
				uuid = cTasks.getString(cTasks.getColumnIndex("uuid"));

				// Any type other than "Start", compared without regard to case, reads the end
				// image columns.
				if (type.equalsIgnoreCase("Start")){
					imageName = cTasks.getString(cTasks.getColumnIndex("start_image_name"));
					imageData = cTasks.getString(cTasks.getColumnIndex("start_image_data"));
				} else {
					imageName = cTasks.getString(cTasks.getColumnIndex("end_image_name"));
					imageData = cTasks.getString(cTasks.getColumnIndex("end_image_data"));
				}

				// A null image column is treated the same as an empty name.
				if (imageName==null) imageName="";

				// A row without an image name means there is no captured image
				if (imageName.equalsIgnoreCase("")){
					return null;
				}
				// When several rows share the uuid, the last row that has an image wins.
				capturedModel = new InspectionCheclistCapturedModel(uuid,iSeq,imageName,imageData);
			} while (cTasks.moveToNext());
		}
		db.close();
		return capturedModel;
	}

	public int getTeamsCount() {
		int iCount=0;
		SQLiteDatabase db = getWritableDatabase();
		String tableSCedule = "SELECT DISTINCT maintenance_team_id FROM tbl_inspection_checklist";
		Cursor cursor = db.rawQuery(tableSCedule, null);
		// The row count of the DISTINCT query is the number of teams. The cursor and the database
		// are left open here.
		iCount = cursor.getCount();
		return iCount;
	}

	public ArrayList<InspectionDashboardModel> getTeamwiseLogCount(){
		int iTeamID = 0;
		int iUpcomingCount=0,iCompletedCount=0,iVisitedCount=0;
		String strTeamName = "";
		ArrayList<InspectionDashboardModel> inspectionDashboardModels = new ArrayList<>();

		SQLiteDatabase db = getReadableDatabase();
		// GROUP BY gives one row per team id. The team name comes from an arbitrary row in that
		// group.
		String query = "SELECT maintenance_team_id,maintenance_team_name FROM tbl_inspection_checklist GROUP BY maintenance_team_id";
		Cursor cTasks = db.rawQuery(query, null);
		if (cTasks.moveToFirst()) {
			do {
				iTeamID = cTasks.getInt(cTasks.getColumnIndex("maintenance_team_id"));
				strTeamName = cTasks.getString(cTasks.getColumnIndex("maintenance_team_name"));

				iUpcomingCount=getUpcomingCountTeam(iTeamID);
				// Passing false selects one mode of getCompletedCountTeam, and the same flag is
				// used for every team.
				iCompletedCount=getCompletedCountTeam(iTeamID,false);
				iVisitedCount=getMissedCountTeam(iTeamID);

				// The first total passed to the model is the sum of the upcoming, completed and
				// missed counts for the team.
				inspectionDashboardModels.add(new InspectionDashboardModel(iTeamID,strTeamName, (iUpcomingCount + iCompletedCount + iVisitedCount), iCompletedCount, iUpcomingCount, iVisitedCount));
			} while (cTasks.moveToNext());
		}

		db.close();
		return inspectionDashboardModels;
	}

	//Asset Audit
	public int getTotalAssetsByLocation(int iLocationId){
		int total_count=0;
		SQLiteDatabase db = getReadableDatabase();
		// The location id is an int, so concatenating it into the SQL text cannot change the
		// query's structure.
		String queryAssets= "SELECT COUNT(*) as total_count FROM tbl_asset_details WHERE location_id = " +iLocationId;
		Cursor cAssets = db.rawQuery(queryAssets, null);
		if (cAssets.moveToFirst()) {
			do {
				total_count=cAssets.getInt(cAssets.getColumnIndex("total_count"));
			} while (cAssets.moveToNext());
		}

		db.close();
		return total_count;

	}

	public int getTotalChildCountInList(ArrayList<InspectionScheduledModel> inspectionScheduledModels, String strUUID){
		int count=0;
		ArrayList<String> queryArgs = new ArrayList<>();
		queryArgs.add(String.valueOf(strUUID));
		StringBuilder covidDate = new StringBuilder();
		// There is one "?" placeholder for each model, and its uuid is added to queryArgs in the
		// same order, after the leading uuid argument. For example, two models give "IN (?,?)" and
		// three arguments in all.
		for (int i = 0; i < inspectionScheduledModels.size(); i++) {
			if (i > 0) covidDate.append(",");
			covidDate.append("?");
			queryArgs.add(String.valueOf(inspectionScheduledModels.get(i).getStrUUID()));
		}

		SQLiteDatabase db = getReadableDatabase();
		String tableSCedule = "SELECT COUNT(*) as total FROM tbl_inspection_checklist WHERE uuid = ? OR " +
				"parent_schedule IN (" + covidDate + ") ORDER BY seq";

		Cursor cSchedule = db.rawQuery(tableSCedule, queryArgs.toArray(new String[0]));
		if (cSchedule.moveToFirst()) {
			do { count=cSchedule.getInt(cSchedule.getColumnIndex("total"));
			} while (cSchedule.moveToNext());
		}
		db.close();

		return count;
	}

	//Dashboard Calculation
	public int getTotalCountOfInspectionChecklist(){
		int total_count=0;
		SQLiteDatabase db = getReadableDatabase();
		JSONArray scheduleIDArray = new JSONArray();
		StringBuilder scheduleIDs = new StringBuilder();

		String taskQuery="SELECT uuid FROM tbl_inspection_checklist_logs WHERE" +
				" inspection_date = ?";
		// Only checklist logs whose inspection_date equals the value from getCurrentInDateTime(0)
		// are counted, so the string formats must match exactly.
		Cursor cCursor=db.rawQuery(taskQuery,new String[]{String.valueOf(ValidationUtils.getCurrentInDateTime(0))});
		if (cCursor.moveToFirst()){
			do { scheduleIDArray.put(cCursor.getString(cCursor.getColumnIndex("uuid")));
			}while (cCursor.moveToNext());
		}

		for (int i = 0; i < scheduleIDArray.length(); i++) {
			try {
				if (i > 0) scheduleIDs.append(",");
				// Each uuid is quoted and escaped as an SQL string literal before it is joined
				// into the IN list, because the list is spliced into the query text instead of
				// bound.
				DatabaseUtils.appendEscapedSQLString(scheduleIDs, String.valueOf(scheduleIDArray.get(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// When no log row matches today's date, scheduleIDs is empty and the clause becomes "IN
		// ()", which SQLite accepts and which matches nothing, so the total is zero.
		Cursor cAssets=db.rawQuery("SELECT COUNT(*) AS total FROM tbl_inspection_checklist WHERE uuid IN (" + scheduleIDs + ")",null);
		if (cAssets.moveToFirst()){
			int total=cAssets.getInt(cAssets.getColumnIndex("total"));
			// The raw row count is passed on with a query limited to top-level schedules
			// (parent_schedule = ''), and the value returned by CheckExcludedDaysCount replaces
			// the raw total.
			total_count=CheckExcludedDaysCount(total, "SELECT exclude_days FROM tbl_inspection_checklist WHERE parent_schedule = '' AND uuid IN (" + scheduleIDs + ")");

		}
		cAssets.close();
		db.close();
		return total_count;
	}

	//PPM Week
	public ArrayList<PPMListModel> getWeekPPMList(String strEmployeeQuery) {
		ArrayList<PPMListModel> ppmListModels = new ArrayList<>();
		SQLiteDatabase db = getWritableDatabase();
		// The caller supplies the whole SQL text. The result must contain every column read below,
		// because a missing column gives index -1 and the getter then fails.
		Cursor jobCursor = db.rawQuery(strEmployeeQuery, null);
		if (jobCursor.moveToFirst()) {
			do {
				int ppmId = jobCursor.getInt(jobCursor.getColumnIndex("ppm_id"));
				String ppmDesc = jobCursor.getString(jobCursor.getColumnIndex("ppm_desc"));
				String scheduledType = jobCursor.getString(jobCursor.getColumnIndex("schedule_type"));
				String ppmSLATimerEndsOn = jobCursor.getString(jobCursor.getColumnIndex("ppm_sla_timer_ends_on"));
				String equpmentSpaceName = jobCursor.getString(jobCursor.getColumnIndex("equpment_space_name"));
				String locationFullPath = jobCursor.getString(jobCursor.getColumnIndex("path_name"));
				String QRCode = jobCursor.getString(jobCursor.getColumnIndex("qr_code"));
				String ppmStatus = jobCursor.getString(jobCursor.getColumnIndex("ppm_status"));
				int ppmMaintenanceTeamId = jobCursor.getInt(jobCursor.getColumnIndex("ppm_maintenance_team_id"));
				String ppmDetails = jobCursor.getString(jobCursor.getColumnIndex("ppm_details"));
				String startsOn = jobCursor.getString(jobCursor.getColumnIndex("starts_on"));
				String endsOn = jobCursor.getString(jobCursor.getColumnIndex("ends_on"));
				String performedBy = jobCursor.getString(jobCursor.getColumnIndex("performed_by"));
				int orderId = jobCursor.getInt(jobCursor.getColumnIndex("order_id"));
				String orderName = jobCursor.getString(jobCursor.getColumnIndex("order_name"));
				String orderState = jobCursor.getString(jobCursor.getColumnIndex("order_state"));
				String checkListWithAssets = jobCursor.getString(jobCursor.getColumnIndex("check_list_with_assets"));
				String ppmWeek = jobCursor.getString(jobCursor.getColumnIndex("ppm_week"));
				int task_id = jobCursor.getInt(jobCursor.getColumnIndex("task_id"));
				String checklist_ids = jobCursor.getString(jobCursor.getColumnIndex("checklist_ids"));
				// The boolean flags are stored as integers, and only the value 1 counts as true.
				boolean is_service_report_req = jobCursor.getInt(jobCursor.getColumnIndex("is_service_report_req")) == 1;
				boolean is_on_hold_requested = jobCursor.getInt(jobCursor.getColumnIndex("is_on_hold_requested")) == 1;
				boolean is_on_hold_approval_req = jobCursor.getInt(jobCursor.getColumnIndex("is_on_hold_approval_req")) == 1;
				String on_hold_end_date = jobCursor.getString(jobCursor.getColumnIndex("on_hold_end_date"));
				String on_hold_reject_reason = jobCursor.getString(jobCursor.getColumnIndex("on_hold_reject_reason"));

				ppmListModels.add(new PPMListModel(ppmId, ppmDesc, scheduledType, ppmSLATimerEndsOn, equpmentSpaceName,
						locationFullPath, QRCode, ppmStatus, ppmMaintenanceTeamId, ppmDetails, startsOn, endsOn, performedBy,
						orderId, orderName, orderState, checkListWithAssets, ppmWeek,task_id,checklist_ids,
						is_service_report_req,is_on_hold_requested, on_hold_end_date,"","",is_on_hold_approval_req,
						on_hold_reject_reason));

			} while (jobCursor.moveToNext());
		}
		db.close();
		return ppmListModels;
	}

	public void insert52WeekPPM(ArrayList<PPMListModel> ppmListModels) {
		Trace myTrace = FirebasePerformance.startTrace("insert52WeekSchedule");
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			// One ContentValues object is reused for every model. Each branch puts the same full
			// set of keys, so no value from the previous row survives into the next write.
			ContentValues values = new ContentValues();
			for (PPMListModel ppmListModel: ppmListModels) {
				String[] ppmIdArgs = new String[]{String.valueOf(ppmListModel.getPPMId())};
				// The existence check and the write run inside one transaction, so a ppm_id is
				// either updated in place or inserted once. For example, three models with ids 5,
				// 5 and 7 on an empty table give an insert for 5, an update for 5 and an insert
				// for 7.
				Cursor cPreach = db.rawQuery("SELECT * FROM tbl_scheduled_week_ppm WHERE ppm_id = ?", ppmIdArgs);
				if (cPreach.getCount() > 0) {
					values.put("ppm_id", ppmListModel.getPPMId());
					values.put("ppm_desc", ppmListModel.getStrPPMDesc());
					values.put("schedule_type", ppmListModel.getStrPPMScheduledType());
					values.put("ppm_sla_timer_ends_on", ppmListModel.getStrPPMSLATimer());
					values.put("equpment_space_name", ppmListModel.getStrEquipmentName());
					values.put("path_name", ppmListModel.getStrLocaitonFullPath());
					values.put("qr_code", ppmListModel.getStrQRCode());
					values.put("ppm_status", ppmListModel.getStrPPMStatus());
					values.put("ppm_maintenance_team_id", ppmListModel.getMaintenanceTeamId());
					values.put("ppm_details", ppmListModel.getStrPPMDetails());
					values.put("starts_on", ppmListModel.getStrStartsOn());
					values.put("ends_on", ppmListModel.getStrEndsOn());
					values.put("performed_by", ppmListModel.getStrPerformedBy());
					values.put("order_id", ppmListModel.getOrderId());
					values.put("order_name", ppmListModel.getStrOrderName());
					values.put("order_state", ppmListModel.getStrOrderState());
					// The value of getStrType is stored in the check_list_with_assets column, and
					// getWeekPPMList reads it back from that same column.
					values.put("check_list_with_assets", ppmListModel.getStrType());
					values.put("ppm_week", ppmListModel.getStrPPMWeek());
					values.put("task_id", ppmListModel.getTaskID());
					values.put("checklist_ids", ppmListModel.getmChecklistIds());
					values.put("is_service_report_req", ppmListModel.isServiceReportReq());
					values.put("is_on_hold_requested", ppmListModel.isOnHoldRequested());
					values.put("on_hold_end_date", ppmListModel.getStrOnHoldEndDate());
					values.put("is_on_hold_approval_req", ppmListModel.isOnHoldApprovalReq());
					values.put("on_hold_reject_reason", ppmListModel.getStrOnHoldRequestRejectReason());
					db.update("tbl_scheduled_week_ppm", values, " ppm_id = ? ", ppmIdArgs);
				} else {
					values.put("ppm_id", ppmListModel.getPPMId());
					values.put("ppm_desc", ppmListModel.getStrPPMDesc());
					values.put("schedule_type", ppmListModel.getStrPPMScheduledType());
					values.put("ppm_sla_timer_ends_on", ppmListModel.getStrPPMSLATimer());
					values.put("equpment_space_name", ppmListModel.getStrEquipmentName());
					values.put("path_name", ppmListModel.getStrLocaitonFullPath());
					values.put("qr_code", ppmListModel.getStrQRCode());
					values.put("ppm_status", ppmListModel.getStrPPMStatus());
					values.put("ppm_maintenance_team_id", ppmListModel.getMaintenanceTeamId());
					values.put("ppm_details", ppmListModel.getStrPPMDetails());
					values.put("starts_on", ppmListModel.getStrStartsOn());
					values.put("ends_on", ppmListModel.getStrEndsOn());
					values.put("performed_by", ppmListModel.getStrPerformedBy());
					values.put("order_id", ppmListModel.getOrderId());
					values.put("order_name", ppmListModel.getStrOrderName());
					values.put("order_state", ppmListModel.getStrOrderState());
					values.put("check_list_with_assets", ppmListModel.getStrType());
					values.put("ppm_week", ppmListModel.getStrPPMWeek());
					values.put("task_id", ppmListModel.getTaskID());
					values.put("checklist_ids", ppmListModel.getmChecklistIds());
					values.put("is_service_report_req", ppmListModel.isServiceReportReq());
					values.put("is_on_hold_requested", ppmListModel.isOnHoldRequested());
					values.put("on_hold_end_date", ppmListModel.getStrOnHoldEndDate());
					values.put("is_on_hold_approval_req", ppmListModel.isOnHoldApprovalReq());
					values.put("on_hold_reject_reason", ppmListModel.getStrOnHoldRequestRejectReason());
					db.insert("tbl_scheduled_week_ppm", null, values);
				}
			}
			// Without this call, endTransaction rolls back every update and insert made by the
			// loop.
			db.setTransactionSuccessful();
		} finally {
			// The transaction is ended, the database closed and the trace stopped even when a
			// write throws, so the trace is always finished.
			db.endTransaction();
			if (db.isOpen()) {
				db.close();
			}
			myTrace.stop();
		}
	}

	public long insertAnnouncementData(AnnouncementModel mAnnouncementModel) {
		SQLiteDatabase db = getWritableDatabase();
		long result = -1;
		ContentValues values = new ContentValues();

		String[] announcementIdArgs = new String[]{String.valueOf(mAnnouncementModel.getId())};
		Cursor cAnnouncement = db.rawQuery("SELECT * FROM tbl_announcement WHERE a_id = ?", announcementIdArgs);

		if (cAnnouncement.getCount() > 0) {
			values.put("a_id", mAnnouncementModel.getId());
			values.put("a_title", mAnnouncementModel.getA_title());
			values.put("a_desc", mAnnouncementModel.getA_desc());
			values.put("a_commences_on", mAnnouncementModel.getCommences_on());
			values.put("a_expires_on", mAnnouncementModel.getExpires_on());
			values.put("a_priority", mAnnouncementModel.getPriority());
			values.put("a_accept", mAnnouncementModel.isAccept());
			values.put("a_accept_on", mAnnouncementModel.getStrAcceptOn());

			// Here result is the number of rows updated, while on insert it is the new row id, or
			// -1 on failure. Callers should check for -1 and for 0, not for a specific id.
			result = db.update("tbl_announcement", values, " a_id = ? ", announcementIdArgs);
		} else {
			values.put("a_id", mAnnouncementModel.getId());
			values.put("a_title", mAnnouncementModel.getA_title());
			values.put("a_desc", mAnnouncementModel.getA_desc());
			values.put("a_commences_on", mAnnouncementModel.getCommences_on());
			values.put("a_expires_on", mAnnouncementModel.getExpires_on());
			values.put("a_priority", mAnnouncementModel.getPriority());
			values.put("a_accept", mAnnouncementModel.isAccept());
			values.put("a_accept_on", mAnnouncementModel.getStrAcceptOn());

			result = db.insert("tbl_announcement", null, values);
		}

		db.close();
		return result;
	}

	public long insertAssetDetails(ArrayList<AssetDetailsModel> assetDetailsModels) {
		long result = 0;
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();

		try {
			ContentValues values = new ContentValues();
			for (AssetDetailsModel assetDetailsModel: assetDetailsModels) {
				values.put("asset_id", assetDetailsModel.getAssetId());
				values.put("asset_name", assetDetailsModel.getStrAssetName());
				values.put("customer_ref", assetDetailsModel.getStrCustomerRef());
				values.put("location_id", assetDetailsModel.getLocationId());
				values.put("location_name", assetDetailsModel.getStrLocationName());
				values.put("asset_audit_status", assetDetailsModel.getStrAssetStatus());

				// Only the result of the last insert is returned, and the transaction is committed
				// even if an earlier insert failed and returned -1. An empty list returns 0.
				result = db.insert("tbl_asset_details", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			// The database is not closed here, unlike in the other write methods.
			db.endTransaction();
		}

		return result;
	}

	//Insert Data for Captured PPM
	public void insertCapturedPPMList(int scheduledId,String strScheduleUUID,String strDateTime,String strParentID,String strScheduledUUID,int iSeq,boolean isAbnormal,String strInspectionDate) {
		Trace myTrace = FirebasePerformance.startTrace("insertCapturedPPMList");
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("scheduled_id", scheduledId);
		values.put("uuid", strScheduleUUID);
		values.put("captured_date", strDateTime);
		values.put("parent_scheduled_uuid", strParentID);
		values.put("scheduled_uuid", strScheduledUUID);
		// The parameter iSeq is stored in the parent_sch_id column.
		values.put("parent_sch_id", iSeq);
		// The boolean is stored by SQLite as an integer, 1 for true and 0 for false.
		values.put("is_abnormal", isAbnormal);
		values.put("hx_inspection_date", strInspectionDate);

		db.insert("tbl_scheduled_ppm_captured", null, values);
		db.close();

		myTrace.stop();
	}

	//Insert Data for Captured Smartlogger
	public long insertCapturedSmartLoggerData(SmartLoggerCapturedModel smartLoggerCapturedModel) {
		SQLiteDatabase db=getWritableDatabase();
		ContentValues values=new ContentValues();
		long insert;
		values.put("guid",smartLoggerCapturedModel.getStrGUID());
		values.put("uniq_id",smartLoggerCapturedModel.getStrUniqId());
		values.put("type_id",smartLoggerCapturedModel.getStrTypeId());
		values.put("current_captured_value",smartLoggerCapturedModel.getStrCurrentCapturedValue());
		values.put("current_captured_date",smartLoggerCapturedModel.getStrCurrentCapturedDate());
		values.put("current_captured_answer",smartLoggerCapturedModel.getStrSuggestionAnswer());
		values.put("create_type",smartLoggerCapturedModel.getStrCreateType());
		values.put("captured_type",smartLoggerCapturedModel.getStrLoggerType());
		// The boolean is stored as an integer. The return value is the new row id, or -1 if the
		// insert failed.
		values.put("is_sync",smartLoggerCapturedModel.isSync());
		insert=db.insert("tbl_smartlogger_captured",null,values);

		db.close();
		return insert;
	}
   /** Inserting Category data*/

    public long insertCategoryAndSubcategory(ReportModel m){
        // Upsert keyed by (cat_id, cat_sub_id). The update path always returns 0. The insert path
        // returns the new row id, or -1 if the insert fails.
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        long id=0;
        // The match uses both ids, so one category with several subcategories occupies several
        // rows.
        Cursor cs=db.rawQuery("SELECT * FROM tbl_category WHERE cat_id=? AND cat_sub_id=?",new String[]{String.valueOf(m.getStrCatId()),String.valueOf(m.getStrCatSubId())});
        if(cs.getCount()>0){
            cv.put("cat_id",m.getStrCatId());
            cv.put("cat_name",m.getStrCatName());
            cv.put("cat_sub_id",m.getStrCatSubId());
            cv.put("cat_sub_name",m.getStrCatSubName());
            cv.put("priority",m.getStrPriority());
            cv.put("sla_timer",m.getStrSlaTimer());
            cv.put("is_incident",m.isIncident());
            // Every column, including the key columns, is rewritten with the model's current
            // values.
            db.update("tbl_category",cv," cat_id =? AND cat_sub_id=?",new String[]{String.valueOf(m.getStrCatId()),String.valueOf(m.getStrCatSubId())});
        }else{

            cv.put("cat_id",m.getStrCatId());
            cv.put("cat_name",m.getStrCatName());
            cv.put("cat_sub_id",m.getStrCatSubId());
            cv.put("cat_sub_name",m.getStrCatSubName());
            cv.put("priority",m.getStrPriority());
            cv.put("sla_timer",m.getStrSlaTimer());
            cv.put("is_incident",m.isIncident());
            id=db.insert("tbl_category",null,cv);
        }

        return id;
    }

    public void insertCheckLists(ArrayList<CheckListModel> data){
        // Timing is recorded through PerformanceTracer. The trace is stopped in the finally block,
        // so it ends even when the batch fails.
        Trace traceInsertCheckLists = FirebasePerformance.startTrace("insertCheckLists");
        SQLiteDatabase db=this.getWritableDatabase();
        // The whole list is written in one transaction: either every checklist row is stored or
        // none are. An empty list commits nothing and still closes the database.
        db.beginTransaction();
        try {
            // This ContentValues is reused for every model. Each branch puts the full set of
            // columns, so no value carries over from the previous item. Any new column must be put
            // in both branches.
            ContentValues cv = new ContentValues();

            for (CheckListModel m:data) {
                // Rows are matched by (scheduled_id, question_id). An existing pair is overwritten
                // in full, including answer, with the model's current values.
                Cursor cs=db.rawQuery("SELECT * FROM tbl_scheduled_ppm_checklists WHERE scheduled_id = "+m.getScheduledId()+" AND question_id="+m.getCheckListQuestionId(),null);
                if(cs.getCount()>0){
                    cv.put("scheduled_id",m.getScheduledId());
                    cv.put("asset_id",m.getAssetId());
                    cv.put("question_id",m.getCheckListQuestionId());
                    cv.put("question",m.getStrCheckListQuestion());
                    cv.put("question_type",m.getStrCheckListQuestionAnswerType());
                    cv.put("question_suggestion",m.getStrSuggestion());
                    cv.put("checklist_id",m.getCheckListId());
                    cv.put("group_id",m.getMROGuestGourpId());
                    cv.put("answer",m.getStrAnswer());
                    cv.put("is_enable_condition",m.isEnableCondition());
                    cv.put("enable_parent_id",m.getEnableParentID());
                    cv.put("enable_parent_answer",m.getStrParentAnswer());
                    cv.put("header_group",m.getStrHeaderGroup() );
                    cv.put("reading_id",m.getReadingId());
                    cv.put("reading_name",m.getStrReadingName());
                    cv.put("reading_type",m.getStrType());
                    cv.put("validation_required",m.isValidationRequired());
                    cv.put("validation_min_float_value",m.getValidationMin());
                    cv.put("validation_max_float_value",m.getValidationMax());
                    cv.put("validation_error_msg",m.getStrValidationMsg());
                    cv.put("requires_verification",m.isReqiresVerfication());
                    cv.put("expected_max_number",m.getExpectedMaxNumber());
                    cv.put("expected_min_number",m.getExpectedMinNumber());
                    cv.put("expected_text",m.getStrExpectedText());
                    cv.put("expected_type",m.isExpectedType());
                    cv.put("expected_value_suggested",m.getStrExpectedSuggestionValue());
                    cv.put("corrective_actions",m.getStrCorrectiveActions() );
                    cv.put("preventive_actions",m.getStrPreventiveActions());
                    db.update("tbl_scheduled_ppm_checklists",cv," scheduled_id ='"+m.getScheduledId()+"' AND question_id='"+m.getCheckListQuestionId()+"'",null);
                }
                else {
                    cv.put("scheduled_id",m.getScheduledId());
                    cv.put("asset_id",m.getAssetId());
                    cv.put("question_id",m.getCheckListQuestionId());
                    cv.put("question",m.getStrCheckListQuestion());
                    cv.put("question_type",m.getStrCheckListQuestionAnswerType());
                    cv.put("question_suggestion",m.getStrSuggestion());
                    cv.put("checklist_id",m.getCheckListId());
                    cv.put("group_id",m.getMROGuestGourpId());
                    cv.put("answer",m.getStrAnswer());
                    cv.put("is_enable_condition",m.isEnableCondition());
                    cv.put("enable_parent_id",m.getEnableParentID());
                    cv.put("enable_parent_answer",m.getStrParentAnswer());
                    cv.put("header_group",m.getStrHeaderGroup() );
                    cv.put("reading_id",m.getReadingId());
                    cv.put("reading_name",m.getStrReadingName());
                    cv.put("reading_type",m.getStrType());
                    cv.put("validation_required",m.isValidationRequired());
                    cv.put("validation_min_float_value",m.getValidationMin());
                    cv.put("validation_max_float_value",m.getValidationMax());
                    cv.put("validation_error_msg",m.getStrValidationMsg());
                    cv.put("requires_verification",m.isReqiresVerfication());
                    // On insert, the expected min and max numbers are stored as their string form;
                    // for example, a double 5.0 becomes "5.0". The update branch passes the raw
                    // values instead.
                    cv.put("expected_max_number",""+m.getExpectedMaxNumber());
                    cv.put("expected_min_number",""+m.getExpectedMinNumber());
                    cv.put("expected_text",m.getStrExpectedText());
                    cv.put("expected_type",m.isExpectedType());
                    cv.put("expected_value_suggested",m.getStrExpectedSuggestionValue());
                    cv.put("corrective_actions",m.getStrCorrectiveActions() );
                    cv.put("preventive_actions",m.getStrPreventiveActions());

                    long i=db.insert("tbl_scheduled_ppm_checklists",null,cv);
                    Log.i("INSERTCHECKLIST",""+i);
                }
            }
            // This is reached only if every row was processed without an exception. Otherwise
            // endTransaction in the finally block rolls back all rows from this call.
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            // The helper's shared database is closed after the batch. Later calls reopen it
            // through getWritableDatabase.
            if (db.isOpen())
                db.close();
            traceInsertCheckLists.stop();

        }
    }

    /**
     * Upserts one work-order checklist question into tbl_checklist. The performance trace is
     * stopped only on a normal return, so an exception from the database leaves it running.
     */
    public long insertChecklist(CheckListBean m,String status){
        Trace traceInsertChecklist = FirebasePerformance.startTrace("insertChecklist");
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues cv=new ContentValues();
        long id=0;
        // The key for this upsert is the pair (checklist_id, orderId). The same checklist_id under
        // another order is a separate row.
        Cursor cs=db.rawQuery("SELECT * FROM tbl_checklist WHERE checklist_id=? AND orderId =?",new String[]{String.valueOf(m.getStrChecklistId()),String.valueOf(m.getStrOrderId())});
        if(cs.getCount()>0){
            cv.put("orderId",m.getStrOrderId());
            cv.put("checklist_id",m.getStrChecklistId());
            cv.put("checklist_type",m.getStrChecklistType());
            cv.put("question",m.getStrQuestion());
            cv.put("suggestion_array",m.getStrSuggestion());
            cv.put("header_group",m.getStrHeaderGroup());
            // On update, the answer column is left out of the values unless status is "done", so
            // an existing answer survives re-syncs of a checklist that is not done.
            if(status.equalsIgnoreCase("done"))
                cv.put("answer",m.getStrAnswer());

            cv.put("is_submitted",m.getIsSubmitted());
            cv.put("is_enable_condition",m.getIs_enable_condition());
            cv.put("enable_parent_id",m.getParent_id());
            cv.put("enable_parent_answer",m.getParent_answer());
            // The return value depends on the path: here it is the number of rows updated, and on
            // the insert path it is the new row id, or -1 if the insert fails.
            id=db.update("tbl_checklist",cv," checklist_id =? AND orderId=?",new String[]{String.valueOf(m.getStrChecklistId()),String.valueOf(m.getStrOrderId())});
        }
        else
        {
            cv.put("orderId",m.getStrOrderId());
            cv.put("checklist_id",m.getStrChecklistId());
            cv.put("checklist_type",m.getStrChecklistType());
            cv.put("question",m.getStrQuestion());
            cv.put("suggestion_array",m.getStrSuggestion());
            // A new row gets an empty answer unless status is "done" (case-insensitive), so
            // answers are stored only once the caller marks the checklist done.
            cv.put("answer",status.equalsIgnoreCase("done")?m.getStrAnswer():"");

            cv.put("is_submitted",m.getIsSubmitted());
            cv.put("header_group",m.getStrHeaderGroup());

            cv.put("is_enable_condition",m.getIs_enable_condition());
            cv.put("enable_parent_id",m.getParent_id());
            cv.put("enable_parent_answer",m.getParent_answer());

            id=db.insert("tbl_checklist",null,cv);
        }
        traceInsertChecklist.stop();
        return id;
    }

    /*
     * write inspection checklist data to local db, updating rows that already exist
     * */
    public void insertInspectionList(ArrayList<InspectionListModel> list){

        // All rows are written in one transaction. If any row throws, endTransaction runs without
        // setTransactionSuccessful and every row from this call is rolled back. The connection is
        // closed afterwards, so callers must not keep using a database handle obtained before this
        // call.
        Trace traceInsertInspectionList = FirebasePerformance.startTrace("insertInspectionList");

        SQLiteDatabase db=this.getWritableDatabase();
        db.beginTransaction();
        try {
            // One ContentValues is reused across iterations. That is safe only because both
            // branches put the same full set of keys on every pass, so each pass overwrites all
            // values from the previous model. Adding a key to one branch only would leak it into
            // later rows.
            ContentValues cv = new ContentValues();
            for (InspectionListModel m : list) {
                // Rows are keyed by (uuid, scheduled_id). A uuid that appears under two schedules
                // is stored as two rows.
                Cursor cs = db.rawQuery("SELECT * FROM tbl_inspection_checklist WHERE uuid=? AND scheduled_id=?", new String[]{String.valueOf(m.getStrUUID()), String.valueOf(m.getScheduledId())});
                if (cs.getCount() > 0) {
                    cv.put("uuid", m.getStrUUID());
                    cv.put("scheduled_id", m.getScheduledId());
                    cv.put("group_id", m.getGroupId());
                    cv.put("scheduled_name", m.getStrScheduledName());
                    cv.put("type", m.getStrType());
                    cv.put("qr_code", m.getStrQrCode());
                    cv.put("equipment_space_name",m.getStrEquipmentSpaceName());
                    cv.put("equipment_id", m.getEquipmentId());
                    cv.put("space_id", m.getSpaceId());
                    cv.put("commences_on",m.getStrCommencesOn());
                    cv.put("desc", m.getStrDesc());
                    cv.put("maintenance_team_id", m.getMaintenanceTeamId());
                    cv.put("maintenance_team_name",m.getMaintenanceTeamName());
                    cv.put("checklist_id", m.getChecklistId());
                    cv.put("checklist_name",m.getStrChecklistName());
                    cv.put("starts_at", m.getStrStartsAt());
                    cv.put("duration", m.getStrDuration());
                    cv.put("exclude_days", m.getStrExcludeDays());
                    cv.put("parent_schedule", m.getStrParentSchedule());
                    cv.put("seq", m.getStrSeq());
                    cv.put("is_enforce_time", m.isEnforceTime());
                    cv.put("qr_start", m.isQRStart());
                    cv.put("qr_end", m.isQREnd());
                    cv.put("nfc_start", m.isNFCStart());
                    cv.put("nfc_end", m.isNFCEnd());
                    cv.put("photo_start", m.isPhotoStart());
                    cv.put("photo_end", m.isPhotoEnd());
                    cv.put("remainder", m.getStrRemainder());
                    cv.put("active_status", m.getStrActiveStatus());
                    cv.put("wo_status", m.getStrWOStatus());
                    cv.put("customer_ref", m.getStrCustomerRef());

                    // start_time and end_time are not copied from the model. Both are derived from
                    // starts_at, and end_time also uses duration, so changing either source field
                    // changes both stored times on the next sync.
                    String convertedStartTime=ValidationUtils.convertDecimalToTimeFormat(m.getStrStartsAt());
                    cv.put("start_time",convertedStartTime);
                    String conmvertedEndTime=ValidationUtils.convertTimeFormatToAddDuration(m.getStrStartsAt(), m.getStrDuration());
                    cv.put("end_time", conmvertedEndTime);
                    cv.put("location_path", m.getStrFullPathName());
                    cv.put("inspection_date",m.getStrInspectionPerformedDate());
                    cv.put("multiple_image_status", m.getMultiple_image_status());
                    cv.put("multiple_image_count", m.getMultiple_image_count());
                    cv.put("is_enable_tracking",m.isEnableTracking());
                    cv.put("min_duration",m.getStrMinDuration());
                    cv.put("max_duration",m.getStrMaxDuration());
                    Log.i("CONVERTED_TIME",convertedStartTime+"-"+conmvertedEndTime);

                    // The update count is logged together with the uuid, so zero-row updates can
                    // be spotted in the logs.
                    int updated = db.update("tbl_inspection_checklist", cv, " uuid =? AND scheduled_id=?", new String[]{String.valueOf(m.getStrUUID()), String.valueOf(m.getScheduledId())});
                    Log.i("INSERT_INSPECTION_DATA_UPDATE", updated + " " + m.getStrUUID());
                } else {
                    cv.put("uuid", m.getStrUUID());
                    cv.put("scheduled_id", m.getScheduledId());
                    cv.put("group_id", m.getGroupId());
                    cv.put("scheduled_name", m.getStrScheduledName());
                    cv.put("type", m.getStrType());
                    cv.put("qr_code", m.getStrQrCode());
                    cv.put("equipment_space_name",m.getStrEquipmentSpaceName());
                    cv.put("equipment_id", m.getEquipmentId());
                    cv.put("space_id", m.getSpaceId());
                    cv.put("commences_on",m.getStrCommencesOn());
                    cv.put("desc", m.getStrDesc());
                    cv.put("maintenance_team_id", m.getMaintenanceTeamId());
                    cv.put("maintenance_team_name",m.getMaintenanceTeamName());
                    cv.put("checklist_id", m.getChecklistId());
                    cv.put("checklist_name",m.getStrChecklistName());
                    cv.put("starts_at", m.getStrStartsAt());
                    cv.put("duration", m.getStrDuration());
                    cv.put("exclude_days", m.getStrExcludeDays());
                    cv.put("parent_schedule", m.getStrParentSchedule());
                    cv.put("seq", m.getStrSeq());
                    cv.put("is_enforce_time", m.isEnforceTime());
                    cv.put("qr_start", m.isQRStart());
                    cv.put("qr_end", m.isQREnd());
                    cv.put("nfc_start", m.isNFCStart());
                    cv.put("nfc_end", m.isNFCEnd());
                    cv.put("photo_start", m.isPhotoStart());
                    cv.put("photo_end", m.isPhotoEnd());
                    cv.put("remainder", m.getStrRemainder());
                    cv.put("active_status", m.getStrActiveStatus());
                    cv.put("wo_status", m.getStrWOStatus());
                    cv.put("customer_ref", m.getStrCustomerRef());

                    String convertedStartTime=ValidationUtils.convertDecimalToTimeFormat(m.getStrStartsAt());
                    cv.put("start_time",convertedStartTime);
                    String conmvertedEndTime=ValidationUtils.convertTimeFormatToAddDuration(m.getStrStartsAt(), m.getStrDuration());
                    cv.put("end_time", conmvertedEndTime);
                    cv.put("location_path", m.getStrFullPathName());
                    cv.put("inspection_date",m.getStrInspectionPerformedDate());
                    cv.put("multiple_image_status", m.getMultiple_image_status());
                    cv.put("multiple_image_count", m.getMultiple_image_count());
                    cv.put("is_enable_tracking",m.isEnableTracking());
                    cv.put("min_duration",m.getStrMinDuration());
                    cv.put("max_duration",m.getStrMaxDuration());
                    Log.i("CONVERTED_TIME",convertedStartTime+"-"+conmvertedEndTime);


                        // The insert returns -1 on failure without throwing, so a failed row does
                        // not abort the transaction and is only visible in the log.
                        long id = db.insert("tbl_inspection_checklist", null, cv);
                        Log.i("INSERT_INSPECTION_DATA", id + "");
                }
            }
            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
            if (db.isOpen()) db.close();
            traceInsertInspectionList.stop();
        }

    }

    /**
     * Insert Last Update DateTime
     * @param strDateTime - date-time stored in all three last-update columns
     * @param iCompanyID - company the row belongs to
     * @return - row id of the inserted row, or -1 on failure
     */

    public long insertLastUpdateValue(String strDateTime,int iCompanyID){
        Trace traceInsertLastUpdateValue = FirebasePerformance.startTrace("insertLastUpdateValue");

        SQLiteDatabase db=this.getWritableDatabase();
        // Stays 0 only if insert is never reached. Otherwise it holds the new row id, or -1 on
        // failure.
        long id=0;
        ContentValues cv=new ContentValues();

            // The same timestamp is written to the general, space and category last-update
            // columns, so all three are reset together.
            cv.put("last_update_date_time",strDateTime);
            cv.put("last_update_date_time_space",strDateTime);
            cv.put("last_update_date_time_cat",strDateTime);
            cv.put("company_id",iCompanyID);

            id=db.insert("tbl_last_update_data",null,cv);
            // The database is closed right after the insert. Callers needing the database again
            // must reopen it through the helper.
            db.close();

        traceInsertLastUpdateValue.stop();
        return id;
    }

	/**
	 * Upserts a work order keyed by unq_id. If a row exists it is updated in place, and otherwise
	 * a new row is inserted. getmStatus() must not be null, because equalsIgnoreCase is called on
	 * it. Any exception is printed and swallowed, so callers cannot tell whether the write
	 * happened.
	 */
	public void insertOrderDeteails(final OrdersBean mOrderBean) {
		Trace t = FirebasePerformance.startTrace("insertOrderDeteails");
		String strQuery = "SELECT * FROM tbl_orders WHERE unq_id=?";
		// Get the writable database.  
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// The id is passed as a bound argument, so its text is never spliced into the SQL.
			// Only the row count of this query is used to pick update or insert.
			Cursor c = db.rawQuery(strQuery, new String[]{String.valueOf(mOrderBean.getmId())});
			if (c.getCount() > 0) {

				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				// Boolean getters are stored through ContentValues as booleans, which SQLite keeps
				// as 1 or 0 in these columns.
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				// On update, is_flag is written only when the status is "missed", matched without
				// regard to case. For any other status, the row keeps the is_flag value it already
				// has, so moving an existing order to in_progress or pause does not change its
				// flag here.
				if(mOrderBean.getmStatus().equalsIgnoreCase("missed")){
					values.put("is_flag", 3);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());
				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());

				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());
				// The WHERE clause uses the same unq_id that was looked up above, so this updates
				// exactly the rows the lookup counted.
				db.update("tbl_orders", values, " unq_id = ? ",
						new String[]{String.valueOf(mOrderBean.getmId())});
			} else {
				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				// A new row always gets an is_flag, mapped from the status without regard to case:
				// in_progress is 1, pause is 2, done is 3, and anything else is 0. In this method
				// "missed" falls into the last case and is stored as 0, unlike
				// insertPPMWorkOrders, which stores it as 3.
				if(mOrderBean.getmStatus().equalsIgnoreCase("in_progress")){
					values.put("is_flag", 1);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("pause")){
					values.put("is_flag", 2);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("done")){
					values.put("is_flag", 3);
				}else{
					values.put("is_flag", 0);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());

				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());

				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());
				db.insert("tbl_orders", null, values);
			}
			// The database is closed only on the success path. If an exception is thrown above,
			// this line is skipped, although the trace is still stopped below.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The trace is stopped outside the try, so it ends whether the write succeeded or threw.
		t.stop();
	}

	/**
	 * Upserts one checklist row for an order. It returns the affected-row count when the row
	 * exists, and otherwise the insert result, which is -1 if the insert fails. strStatus must not
	 * be null, because equalsIgnoreCase is called on it.
	 */
	public long insertPPMChecklists(final CheckListBean checkListBean, final String strStatus) {
		Trace t = FirebasePerformance.startTrace("insertChecklist");
		long lInsertedId = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		String strQuery = "SELECT * FROM tbl_ppm_checklist WHERE checklist_id=? AND checklist_main_id =?";

		// A checklist row is matched on both the checklist id and the order id stored in
		// checklist_main_id. The same checklist id under a different order gets its own row.
		Cursor c = db.rawQuery(strQuery, new String[]{String.valueOf(checkListBean.getStrChecklistId()),
				String.valueOf(checkListBean.getStrOrderId())});
		if (c.getCount() > 0) {
			values.put("checklist_main_id", checkListBean.getStrOrderId());
			values.put("checklist_id", checkListBean.getStrChecklistId());
			values.put("checklist_type", checkListBean.getStrChecklistType());
			values.put("question", checkListBean.getStrQuestion());
			values.put("suggestion_array", checkListBean.getStrSuggestion());
			values.put("header_group", checkListBean.getStrHeaderGroup());
			// The answer is stored only when the status is "done", matched without regard to case.
			// For any other status, an existing row keeps the answer it has and is not blanked.
			if(strStatus.equalsIgnoreCase("done")){
				values.put("answer", checkListBean.getStrAnswer());
			}
			values.put("is_submitted", checkListBean.getIsSubmitted());
			values.put("is_enable_condition", checkListBean.getIs_enable_condition());
			values.put("enable_parent_id", checkListBean.getParent_id());
			values.put("enable_parent_answer", checkListBean.getParent_answer());
			// On the update path the returned value is the number of rows changed, not a row id.
			// Callers get a count here and an id from the insert path below, so the two cases
			// cannot be told apart by the value alone.
			lInsertedId = db.update("tbl_ppm_checklist", values,
					" checklist_id = ? AND checklist_main_id= ?",
					new String[]{String.valueOf(checkListBean.getStrChecklistId()),
							String.valueOf(checkListBean.getStrOrderId())});

		} else {
			values.put("checklist_main_id", checkListBean.getStrOrderId());
			values.put("checklist_id", checkListBean.getStrChecklistId());
			values.put("checklist_type", checkListBean.getStrChecklistType());
			values.put("question", checkListBean.getStrQuestion());
			values.put("suggestion_array", checkListBean.getStrSuggestion());
			// A new row stores an empty answer unless the status is "done", so the answer column
			// is never null for rows created here.
			values.put("answer", strStatus.equalsIgnoreCase("done")?checkListBean.getStrAnswer():"");
			values.put("is_submitted", checkListBean.getIsSubmitted());
			values.put("header_group", checkListBean.getStrHeaderGroup());
			values.put("is_enable_condition", checkListBean.getIs_enable_condition());
			values.put("enable_parent_id", checkListBean.getParent_id());
			values.put("enable_parent_answer", checkListBean.getParent_answer());
			lInsertedId = db.insert("tbl_ppm_checklist", null, values);
		}
		t.stop();
		return lInsertedId;

	}

	/**
	 * Appends one status-change row. The insert runs inside a transaction that is always ended in
	 * finally, and it is committed only if setTransactionSuccessful is reached. The return value
	 * is the new row id, or -1 if the insert fails.
	 */
	public long insertPPMStatusLog(final PPMStatusLogModel mbeans) {
		SQLiteDatabase db = this.getWritableDatabase();
		long lReturnId = 0;
		db.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("order_id", mbeans.getWorkOrderId());
			contentValues.put("from_state", mbeans.getStrFromState());
			// to_state is filled from getStrFromToState(), the getter paired with this column.
			contentValues.put("to_state", mbeans.getStrFromToState());
			contentValues.put("performed_by", mbeans.getStrPerformedBy());
			contentValues.put("performed_on", mbeans.getStrPerformedOn());
			contentValues.put("desc", mbeans.getStrDescription());

			lReturnId = db.insert("tbl_status_log", null, contentValues);
			// Marking the transaction successful after the insert means that if anything between
			// begin and this line throws, endTransaction rolls the insert back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return lReturnId;
	}

	/**
	 * Same upsert keyed by unq_id as insertOrderDeteails, except that is_flag is recomputed from
	 * the status on both paths. Exceptions are printed and swallowed, and this method does not
	 * close the database.
	 */
	public void insertPPMWorkOrders(final OrdersBean mOrderBean) {
		String strQuery = "SELECT * FROM tbl_orders WHERE unq_id=?";
		// Get the writable database.  
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			Cursor c = db.rawQuery(strQuery, new String[]{String.valueOf(mOrderBean.getmId())});
			if (c.getCount() > 0) {

				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				if(mOrderBean.getmStatus().equalsIgnoreCase("in_progress")){
					values.put("is_flag", 1);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("pause")){
					values.put("is_flag", 2);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("done")){
					values.put("is_flag", 3);
				}else{
					values.put("is_flag", 0);
				}
				// This check runs after the chain above, so for "missed" it overwrites the 0 from
				// the else branch with 3. Reordering it before the chain would let the else branch
				// reset the flag to 0.
				if(mOrderBean.getmStatus().equalsIgnoreCase("missed")){
					values.put("is_flag", 3);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());
				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());
				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());

				db.update("tbl_orders", values, " unq_id = ? ",
						new String[]{String.valueOf(mOrderBean.getmId())});
			} else {
				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				if(mOrderBean.getmStatus().equalsIgnoreCase("in_progress")){
					values.put("is_flag", 1);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("pause")){
					values.put("is_flag", 2);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("done") || mOrderBean.getmStatus().equalsIgnoreCase("missed") ){
					values.put("is_flag", 3);
				}else{
					values.put("is_flag", 0);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());
				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());
				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());

				db.insert("tbl_orders", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always inserts a new row and never checks for an existing shift_guid, so calling it twice
	 * with the same model stores two rows. The return value is the new row id, or -1 if the insert
	 * fails.
	 */
	public long insertShiftHandoverPostedData(ShiftHandOverModel shiftHandOverModel){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("shift_guid", shiftHandOverModel.getStrsSiftGuid());
		values.put("shift_team_id", shiftHandOverModel.getStrShiftTeamId());
		values.put("shift_team_name", shiftHandOverModel.getStrShiftTeamName());
		values.put("shift_notes_id", shiftHandOverModel.getShiftNotesId());
		values.put("shift_notes_name", shiftHandOverModel.getStrShiftNotesName());
		values.put("shift_field_type", shiftHandOverModel.getStrShiftFieldType());
		values.put("shift_is_accepted", shiftHandOverModel.isShiftIsAccepted());
		values.put("is_sync", shiftHandOverModel.isIs_sync());
		values.put("is_offline", shiftHandOverModel.isOffline());

		long insertId = db.insert("tbl_shift_handover", null, values);
		// The database is closed straight after the insert, so a later call in this class opens it
		// again through getWritableDatabase.
		db.close();
		return insertId;
	}

    public long insertSmartLoggerData(SmartLoggerModel serviceModel) {
        long id = 0;
        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        // An existing row is detected by uniq_id alone. A match is updated in place; otherwise a
        // new row is inserted.
        Cursor cusror = db.rawQuery("SELECT * FROM tbl_smartlogger WHERE uniq_id=?", new String[]{String.valueOf(serviceModel.getStrUniqId())});

        if (cusror.getCount() > 0) {
            cv.put("uniq_id", serviceModel.getStrUniqId());
            cv.put("name", serviceModel.getStrName());
            cv.put("sequence_name", serviceModel.getStrSequence());
            cv.put("location", serviceModel.getStrLocation());
            cv.put("last_update", serviceModel.getStrLastUpdate());
            cv.put("customer_ref", serviceModel.getStrCustomerRef());
            // An update leaves the returned id at 0
            db.update("tbl_smartlogger", cv, "uniq_id = ?", new String[]{String.valueOf(serviceModel.getStrUniqId())});
        } else {

            cv.put("uniq_id", serviceModel.getStrUniqId());
            cv.put("name", serviceModel.getStrName());
            cv.put("sequence_name", serviceModel.getStrSequence());
            cv.put("location", serviceModel.getStrLocation());
            cv.put("last_update", serviceModel.getStrLastUpdate());
            cv.put("customer_ref", serviceModel.getStrCustomerRef());
            // insert returns the new row id, or -1 if the insert fails.
            id = db.insert("tbl_smartlogger", null, cv);
        }
        db.close();
        return id;

    }


    /**
     * Every item is written inside one transaction. If any query or insert throws, endTransaction
     * runs without setTransactionSuccessful, so no row from the list is kept and the exception
     * reaches the caller.
     */
    public long insertSmartLoggerDetails(ArrayList<SmartLoggerDetailsModel> serviceModel) {
        long id = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();

        try {
            // One ContentValues is reused for every item. Each branch puts the same fourteen keys,
            // so every value from the previous item is overwritten before the next write.
            ContentValues cv = new ContentValues();

            for (SmartLoggerDetailsModel smartLoggerDetailsModel : serviceModel) {
                // A row counts as existing when both uniq_id and type_id match. The same uniq_id
                // with a new type_id is inserted as a separate row.
                Cursor cusror = db.rawQuery("SELECT * FROM tbl_smartlogger_details WHERE uniq_id=? AND type_id=?", new String[]{String.valueOf(smartLoggerDetailsModel.getStrUniqId()), String.valueOf(smartLoggerDetailsModel.getStrTypeId())});
                if (cusror.getCount() > 0) {
                    cv.put("smartlogger_seq", smartLoggerDetailsModel.getSmartloggerSeqId());
                    cv.put("uniq_id", smartLoggerDetailsModel.getStrUniqId());
                    cv.put("type", smartLoggerDetailsModel.getStrType());
                    cv.put("type_id", smartLoggerDetailsModel.getStrTypeId());
                    cv.put("type_name", smartLoggerDetailsModel.getStrTypeName());
                    cv.put("last_update_date", smartLoggerDetailsModel.getStrLastUpdate());
                    cv.put("last_captured_value", smartLoggerDetailsModel.getStrLastValue());
                    cv.put("is_validation", smartLoggerDetailsModel.isValidate());
                    cv.put("min_value", smartLoggerDetailsModel.getValidationMinValue());
                    cv.put("max_value", smartLoggerDetailsModel.getValidationMaxValue());
                    cv.put("validation_error_message", smartLoggerDetailsModel.getStrValidationErrorMessage());
                    cv.put("data_type", smartLoggerDetailsModel.getStrDataType());
                    cv.put("suggestion", smartLoggerDetailsModel.getStrSuggestion());
                    cv.put("key_value", smartLoggerDetailsModel.getStrKeyValue());
                    db.update("tbl_smartlogger_details", cv, "uniq_id = ? AND type_id = ?", new String[]{String.valueOf(smartLoggerDetailsModel.getStrUniqId()), String.valueOf(smartLoggerDetailsModel.getStrTypeId())});
                } else {
                    cv.put("smartlogger_seq", smartLoggerDetailsModel.getSmartloggerSeqId());
                    cv.put("uniq_id", smartLoggerDetailsModel.getStrUniqId());
                    cv.put("type", smartLoggerDetailsModel.getStrType());
                    cv.put("type_id", smartLoggerDetailsModel.getStrTypeId());
                    cv.put("type_name", smartLoggerDetailsModel.getStrTypeName());
                    cv.put("last_update_date", smartLoggerDetailsModel.getStrLastUpdate());
                    cv.put("last_captured_value", smartLoggerDetailsModel.getStrLastValue());
                    cv.put("is_validation", smartLoggerDetailsModel.isValidate());
                    cv.put("min_value", smartLoggerDetailsModel.getValidationMinValue());
                    cv.put("max_value", smartLoggerDetailsModel.getValidationMaxValue());
                    cv.put("validation_error_message", smartLoggerDetailsModel.getStrValidationErrorMessage());
                    cv.put("data_type", smartLoggerDetailsModel.getStrDataType());
                    cv.put("suggestion", smartLoggerDetailsModel.getStrSuggestion());
                    cv.put("key_value", smartLoggerDetailsModel.getStrKeyValue());
                    // Only inserts change id. The method returns the row id of the last inserted
                    // item, or 0 when every item matched an existing row or the list is empty.
                    id = db.insert("tbl_smartlogger_details", null, cv);
                    Log.i("INSERT_SMARTLOGGER_DATA", id + "");
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }

        return id;

    }

    /**
     * Method to insert timesheet data
     */
    public long insertTimeSheetData(TimesheetModel timesheetModel) {
        long id = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();


        cv.put("guid", timesheetModel.getId());
        cv.put("unq_id", timesheetModel.getUniqId());
        cv.put("start_date", timesheetModel.getStrStartDate());
        cv.put("end_date", timesheetModel.getStrEndDate());
        cv.put("reason", timesheetModel.getStrReason());
        cv.put("latitude", timesheetModel.getStrLatitude());
        cv.put("longitude", timesheetModel.getStrLongitude());
        cv.put("job_order_status", timesheetModel.getStrOrderStatus());
        cv.put("timesheet_ids", timesheetModel.getStrTimesheetIds());
        cv.put("sync_stats", timesheetModel.isSyncStatus());
        // insert returns the new row id, or -1 if the row could not be written.
        id = db.insert("tbl_timesheet", null, cv);
        db.close();
        return id;
    }


    /**
     * Insert inspection checklist data to logs
     */
    public void insertToCreateLogs(String strUUIDVal, String currentInDateTime, String inspectionDateValues, InspectionListModel loginModel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The same model UUID fills both uuid and scheduled_id.
        cv.put("uuid", loginModel.getStrUUID());
        cv.put("scheduled_id", loginModel.getStrUUID());
        cv.put("group_id", loginModel.getGroupId());
        cv.put("scheduled_name", loginModel.getStrScheduledName());
        cv.put("type", loginModel.getStrType());
        cv.put("exclude_days", loginModel.getStrExcludeDays());
        cv.put("starts_at", loginModel.getStrStartsAt());
        cv.put("duration", loginModel.getStrDuration());
        cv.put("parent_schedule", loginModel.getStrParentSchedule());
        cv.put("equipment_space_name", loginModel.getStrEquipmentSpaceName());
        cv.put("location_path", loginModel.getStrFullPathName());
        cv.put("commences_on", loginModel.getStrCommencesOn());
        cv.put("maintenance_team_id", loginModel.getMaintenanceTeamId());
        cv.put("start_time", strUUIDVal);
        cv.put("end_time", currentInDateTime);
        cv.put("inspection_date", inspectionDateValues);
        cv.put("qr_code", loginModel.getStrQrCode());
        // New log rows start as "Upcoming" in both status columns. updatStatusInInspectionLogs
        // later overwrites both with the work order status.
        cv.put("wo_status", "Upcoming");
        cv.put("checklist_log_stauts", "Upcoming");
        cv.put("is_enforce_time", loginModel.isEnforceTime());
        db.insert("tbl_inspection_checklist_logs", null, cv);
    }

    /**
     * Insert data in table for uploading image.
     */
    public long insertUploadData(UploadModel uploadModel) {
        Trace upload = FirebasePerformance.startTrace("insertUploadData");
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();

        cv.put("guid", uploadModel.getStrGUID());
        cv.put("unq_id", uploadModel.getUniqId());
        cv.put("file_name", uploadModel.getStrFilename());
        cv.put("data_file_name", uploadModel.getStrDataFilename());
        cv.put("file_data", uploadModel.getStrData());
        cv.put("path", uploadModel.getStrPath());
        cv.put("image_type", uploadModel.getStrImageType());
        cv.put("checklist_id", uploadModel.getStrCheckListId());
        cv.put("sync_status", uploadModel.isSyncStatus());

        // The result is the new row id, or -1 on failure. The trace is stopped only after the
        // insert and close, so it measures both.
        long result = db.insert("tbl_uploads", null, cv);
        db.close();
        upload.stop();
        return result;
    }

    /**
     * Method to check the inspection is been updated or not
     *
     * @return Boolean
     */
    public boolean isInspectionStatusUpdate() {
        boolean isUpdate = false;
        SQLiteDatabase db = getReadableDatabase();
        // Only the first returned row is checked. An empty table leaves the result false.
        Cursor cursor = db.rawQuery("SELECT inspection_date FROM tbl_inspection_checklist", null);
        if (cursor.moveToFirst()) {
            isUpdate = ValidationUtils.checkInspectionDateValidation(cursor.getString(cursor.getColumnIndex("inspection_date")));
        }
        db.close();
        return isUpdate;
    }

    /**
     * Checks the UUID is Available or not in table
     * tbl_inspection_checklist_logs
     */
    public boolean isUUIDAvailableinLogs(String strUUID) {
        boolean isAvailable;

        SQLiteDatabase db = getReadableDatabase();

        String sql = "SELECT uuid FROM tbl_inspection_checklist_logs WHERE uuid=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(strUUID)});

        // moveToFirst is true when at least one log row has this uuid, so duplicates still give
        // true.
        isAvailable = cursor.moveToFirst();
        db.close();

        return isAvailable;
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }


    /**
     * All status changes share one transaction. An exception is caught and logged, but
     * setTransactionSuccessful is then skipped, so every update made in the loop is rolled back.
     */
    public long updatStatusInInspectionLogs(ArrayList<LogUpdateStatusModel> modelArrayList) {
        long id = 0;
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try{
            // The same five keys are put on each pass, so the shared ContentValues always holds
            // only the current item's values.
            ContentValues cv = new ContentValues();
            for (LogUpdateStatusModel logval : modelArrayList) {
                cv.put("wo_status", logval.getStrWorkOrderStatus());
                cv.put("checklist_log_stauts", logval.getStrWorkOrderStatus());
                cv.put("mor_id", logval.getWorkOrderId());
                cv.put("technician_id", logval.getTechnicianId());
                cv.put("technician", logval.getStrTechnician());
                // A log row is identified by uuid together with inspection_date. If the date does
                // not match the stored string exactly, nothing is updated and the count is 0.
                int update_status = db.update("tbl_inspection_checklist_logs", cv, "uuid = ? AND inspection_date = ? ", new String[]{logval.getStrUUID(), logval.getStrInspectionPerformingDate()});
                // id keeps the row count of the last update only, not a total. For example, counts
                // 1, 0, 2 return 2.
                id = update_status;
                Log.i("LOG_STATUS_UPDATE_LOGS", "STATUS" + logval.getStrWorkOrderStatus() + " UUID " + logval.getStrUUID() + " update_status " + update_status);
            }
            db.setTransactionSuccessful();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            db.endTransaction();
        }

        return id;
    }

    /**
     * Method to update the request status of technician
     * for accepting or rejecting
     */
    public int updateAcceptStatus(String orderId, boolean isAccept) {
        Trace updateAcceptStatus = FirebasePerformance.startTrace("updateAcceptStatus");

        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("accept_status", isAccept);

        int status = db.update("tbl_orders", cv, "orderId = ?", new String[]{orderId});
        updateAcceptStatus.stop();
        return status;
    }

    public int updateAnnouncementAcceptStatus(String strId) {
        String strDate = Utils.getCurrentInDateTime();
        // The acceptance time is stored as day, short month name, four-digit year and 24-hour
        // time. Month names follow the device's default locale, because no locale is given.
        String strformat = "dd MMM yyyy HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(strformat);
        Date today = Utils.stringToDateFormat(strDate);
        String formattedDate = sdf.format(today);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // ContentValues stores the boolean as an integer, so SQLite holds 1 for accepted.
        cv.put("a_accept", true);
        cv.put("a_accept_on", formattedDate);
        return db.update("tbl_announcement", cv, "a_id = ?  ", new String[]{strId});
    }

    /*
     * Update Checklist Answer
     * */
    public void updateAnswer(String mCheckListId, String mAnswer, String mIsSubmit,
                             boolean mSyncStatus, String mOrderId) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("answer", mAnswer);
        cv.put("is_submitted", mIsSubmit);
        cv.put("sync_status", mSyncStatus);

        db.update("tbl_checklist", cv, "checklist_id = ? AND orderId = ? ", new String[]{mCheckListId, mOrderId});
        db.close();
    }

    /**
     * Method to update the status after asset audit
     */
    public long updateAssetAuditStatus(String customerRefNo, String strLocationId) {
        long id = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            cv.put("asset_audit_status", "Available");
            // The number of rows updated is returned. It stays 0 when nothing matches or the
            // update throws.
            id = db.update("tbl_asset_details", cv, "customer_ref = ? AND location_id = ?", new String[]{customerRefNo, strLocationId});
            Log.i("STATUS_UPDATE", id + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
        return id;
    }

    /**
     * Method is used to update the assigned to value of an order
     *
     * @return status
     */
    public int updateAssignedToData(String uniqId, String assignedTo) {
        Trace updateAssignedToTrace = FirebasePerformance.startTrace("updateAssignedToData");

        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("assigned_to", assignedTo);

        int status = db.update("tbl_orders", cv, "unq_id = ?", new String[]{uniqId});
        updateAssignedToTrace.stop();
        return status;
    }

    /**
     * Method is used to update last update param for category updation
     *
     * @return No. of rows updated
     */
    public int updateCatLastUpdateValue(String mLastUpdate) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("last_update_date_time_cat", mLastUpdate);
        // A null where clause updates every row in tbl_last_update_data, so the category timestamp
        // is set on all of them.
        return db.update("tbl_last_update_data", cv, null, null);
    }

    /**
     * Method to update the flag and job order status
     */
    public int updateFlagStatus(String orderId, int isFlag, String strStatus, int syncStatus, int isModifiedStatus) {

        Trace updateFlagStatus = FirebasePerformance.startTrace("updateFlagStatus");

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The flag, status, sync state and modified marker are written in one update, so they
        // change together for the order.
        cv.put("is_flag", isFlag);
        cv.put("status", strStatus);
        cv.put("sync_status", syncStatus);
        cv.put("is_modified_status", isModifiedStatus);

        int status = db.update("tbl_orders", cv, "orderId = ?", new String[]{orderId});
        updateFlagStatus.stop();
        return status;
    }


    /**
     * Method to update the image in inspection
     */
    public void updateImageData(String strUUIVal, UploadModel uploadModel) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            // The checklist id field is read as the image type here. Only "Start", matched
            // case-insensitively, fills the start columns; any other value fills the end columns.
            // A null value throws, is caught, and nothing is updated.
            String imageType = uploadModel.getStrCheckListId();
            if (imageType.equalsIgnoreCase("Start")) {
                cv.put("start_image_name", uploadModel.getStrFilename());
                cv.put("start_image_data", uploadModel.getStrData());
            } else {
                cv.put("end_image_name", uploadModel.getStrFilename());
                cv.put("end_image_data", uploadModel.getStrData());
            }

            long status = db.update("tbl_scheduled_ppm_captured", cv, "uuid = ?", new String[]{String.valueOf(strUUIVal)});
            Log.i("STATUS_UPDATE", status + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Update image unique id.
     */
    public void updateImageWorkOrderIds(String checkListId, int uniqId) {
        long status = 0;
        SQLiteDatabase db = getWritableDatabase();
        // The single update is wrapped in a transaction. If it throws, the change is rolled back
        // and the exception is only logged.
        db.beginTransaction();
        try {

            ContentValues cv = new ContentValues();
            cv.put("unq_id", uniqId);
            status = db.update("tbl_uploads", cv, "guid = ?", new String[]{checkListId});
            db.setTransactionSuccessful();
            Log.i("IMAGE_INSPECTION_UPDATE_ID", status + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Method to update the accept status and modified status of an incident
     */
    public int updateIncidentFlagStatus(String uniqId, int acceptStatus, int isModifiedStatus) {

        Trace updateIncidentFlagStatus = FirebasePerformance.startTrace("updateIncidentFlagStatus");

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The incident is matched by unq_id, and only its acceptance and modified markers are
        // changed.
        cv.put("accept_status", acceptStatus);
        cv.put("is_modified_status", isModifiedStatus);

        int status = db.update("tbl_orders", cv, "unq_id = ?", new String[]{uniqId});
        updateIncidentFlagStatus.stop();
        return status;

    }

    /**
     * Method is used to update last update param
     *
     * @return No. of rows updated
     */
    public int updateLastUpdateValue(String mLastUpdateDataVal) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("last_update_date_time", mLastUpdateDataVal);
        cv.put("last_update_date_time_space", mLastUpdateDataVal);
        // Both the general and the space timestamps get the same value, and the null where clause
        // applies it to every row.
        return db.update("tbl_last_update_data", cv, null, null);
    }

    /**
     * Method to update log data when data not match in inspection checklist
     */
    public void updateLogStatusDataNotMatch() {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        try {
            cv.put("wo_status", "");
            cv.put("mor_id", "");
            cv.put("work_order_name", "");
            cv.put("technician", "");
            cv.put("wo_last_update", "");
            // The inspection date is moved to the current date while the work order fields are
            // cleared. This marks the stored checklist as belonging to today.
            cv.put("inspection_date", ValidationUtils.getCurrentDate());
            // Every row whose uuid is not the text "0" is reset. Rows with a NULL uuid compare as
            // unknown in SQL, so they are left unchanged.
            int status = db.update("tbl_inspection_checklist", cv, "uuid != ?", new String[]{"0"});
            Log.i("STATUS_UPDATE", status + "");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Method to update the message ids of incident
     *
     * @return status
     */
    public long updateMessageIds(String uniqId, String messageIds) {

        SQLiteDatabase db = getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("message_ids", messageIds);

        long status = db.update("tbl_orders", cv, "unq_id = ?", new String[]{uniqId});
        return status;

    }

    /**
     * Method to clear the work order status in inspection checklist
     * and update it in logs
     */
    public void updateOrRemoveGroupInspectionStatus(int groupIdVal, String strUUIDVal, String inspectionDateValues, String strCheckListStatus) {
        Utils.convertUTCtoLocalTimeFormart(Utils.GetLocalDatetoUTC());


        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        ContentValues cvlog = new ContentValues();
        try {
            cv.put("wo_status", "");
            // The checklist row loses its work order status, while the matching log row for the
            // given date gets the final checklist status.
            long status1 = db.update("tbl_inspection_checklist", cv, "uuid = ?", new String[]{strUUIDVal});

            cvlog.put("wo_status", strCheckListStatus);
            long logs = db.update("tbl_inspection_checklist_logs", cvlog, "uuid = ? AND inspection_date = ?", new String[]{strUUIDVal, inspectionDateValues});

            Log.i("STATUS_UPDATE", status1 + "Logs_ID" + logs);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Method to update the flag for ppm
     */
    public int updatePPMFlagStatus(String orderId, int isFlag) {

        // This trace reuses the name "updateFlagStatus", so its timings are reported together with
        // updateFlagStatus.
        Trace ppmFlagStatus = FirebasePerformance.startTrace("updateFlagStatus");

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_flag", isFlag);

        int status = db.update("tbl_orders", cv, "orderId = ?", new String[]{orderId});
        ppmFlagStatus.stop();
        return status;
    }

    /**
     * Method to update pause reason details in local db
     */
    public int updatePauseReasonDetails(String orderId, String pauseReasonId, String pauseReason, String pauseSelectedReason) {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("pause_reason_id", pauseReasonId);
        cv.put("pause_selected_reason", pauseSelectedReason);
        cv.put("pause_reason", pauseReason);

        int status = db.update("tbl_orders", cv, "orderId = ?", new String[]{orderId});

        return status;
    }


    /**
     * Method to reset the accept status and flag and set the ready status
     */
    public int updateReadyStatus(String orderId, String mReadyStatus) {


        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        // A ready or released order always drops its acceptance and flag along with the status
        // change, so it returns to an unaccepted, unflagged state.
        cv.put("accept_status", false);
        cv.put("is_flag", 0);
        cv.put("status", mReadyStatus);

        int status = db.update("tbl_orders", cv, "orderId = ?", new String[]{orderId});

        return status;

    }

    /**
     * Method to release the incident or ppm
     */
    public long updateReleaseOrderLists(String unq_id, String mStatus) {

        long status = 0;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("accept_status", false);
        cv.put("is_flag", 0);
        cv.put("status", mStatus);
        // The release matches on unq_id, unlike updateReadyStatus, which matches on orderId.
        status = db.update("tbl_orders", cv, "unq_id = ?", new String[]{unq_id});

        return status;
    }


    /**
     * Method to mark the posted hand over lists as accepted and synced
     */
    public int updateShiftAcceptandSyncstatus() {

        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("shift_field_type", "ACCEPTED");
        cv.put("shift_is_accepted", true);
        cv.put("is_sync", true);

        // Only rows still marked POSTED become ACCEPTED and synced. A second call therefore
        // matches nothing and returns 0.
        int status = db.update("tbl_shift_handover", cv, "shift_field_type = ?  ", new String[]{"POSTED"});
        return status;
    }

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
        Trace myTrace = FirebasePerformance.startTrace("updateSyncFlagStatusImageUpload");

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
        Trace myTrace = FirebasePerformance.startTrace("updateWOOrderOnlineStatus");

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
