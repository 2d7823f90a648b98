package com.telvavan.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.inspectionchecklists_version_two.model.InspectionListModel;
import com.telvavan.inspectionchecklists_version_two.model.LogUpdateStatusModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.qrcodeutil.SmartLoggerModel;
import com.telvavan.smartloggerdata.SmartLoggerDetailsModel;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;
import tracing.PerformanceTracer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {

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
        Trace upload = PerformanceTracer.startTrace("insertUploadData");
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
        Trace updateAcceptStatus = PerformanceTracer.startTrace("updateAcceptStatus");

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
        Trace updateAssignedToTrace = PerformanceTracer.startTrace("updateAssignedToData");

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

        Trace updateFlagStatus = PerformanceTracer.startTrace("updateFlagStatus");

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

        Trace updateIncidentFlagStatus = PerformanceTracer.startTrace("updateIncidentFlagStatus");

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
        Trace ppmFlagStatus = PerformanceTracer.startTrace("updateFlagStatus");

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



}
