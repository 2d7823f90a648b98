package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionCompletedModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import tracing.PerformanceTracer;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.ReleaseOrderListModel;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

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

        Trace getShiftNotesTrace = PerformanceTracer.startTrace("getShiftNotesByTeam");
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

        Trace getWelcomeDataTrace = PerformanceTracer.startTrace("getWelcomeData");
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

}
