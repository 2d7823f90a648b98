package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.inspectionchecklists_version_two.model.InspectionStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.settings.BlockModel;
import com.telvavan.shifthandover.DataItem;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.shifthandover.TeamDescItem;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.UploadModel;
import tracing.PerformanceTracer;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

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
        Trace trace = PerformanceTracer.startTrace("getListOfShiftNotesByTeam");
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
        Trace trace = PerformanceTracer.startTrace("getSchedulerCount");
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
        Trace trace = PerformanceTracer.startTrace("getShiftHandoverNotesSizeAccept");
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

}
