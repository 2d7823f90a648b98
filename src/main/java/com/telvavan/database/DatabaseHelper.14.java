package com.telvavan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.helpdesktickets.model.ReportModel;
import com.telvavan.inspectionchecklists.model.CheckListModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.workorders.models.CheckListBean;
import tracing.PerformanceTracer;
import java.util.ArrayList;

/**
 * SQLiteOpenHelper subclass that writes synced server data into local tables. Each write method
 * checks for an existing row by key and then either updates it or inserts a new one.
 */
public class DatabaseHelper  extends SQLiteOpenHelper {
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
        Trace traceInsertCheckLists = PerformanceTracer.startTrace("insertCheckLists");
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
        Trace traceInsertChecklist = PerformanceTracer.startTrace("insertChecklist");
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
        Trace traceInsertInspectionList = PerformanceTracer.startTrace("insertInspectionList");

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
        Trace traceInsertLastUpdateValue = PerformanceTracer.startTrace("insertLastUpdateValue");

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

}
