package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.CheckListBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tracing.PerformanceTracer;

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
            Trace trace = PerformanceTracer.startTrace("getAllGroupsForInspection");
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

}
