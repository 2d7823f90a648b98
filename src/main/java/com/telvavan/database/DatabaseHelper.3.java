package com.telvavan.database;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.WorkOrdersActivity_v2;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tracing.PerformanceTracer;

public class DatabaseHelper extends SQLiteOpenHelper {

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
        Trace myTrace = PerformanceTracer.startTrace("getAllWorkOrders");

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
            SQL = "SELECT  * FROM tbl_orders WHERE sync_status=0 AND accept_status=1 AND status!='done' AND assigned_to = ? AND status!='pause' AND incident_mgt != 'Incident' AND incident_mgt != 'External' AND incident_mgt != 'Internal'";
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

        Trace myTrace = PerformanceTracer.startTrace("getCheckListCondition");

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

}
