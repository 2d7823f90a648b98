package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.dashboard.AnnouncementModel;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.OrdersBean;
import com.telvavan.workorders.models.TimesheetModel;
import com.telvavan.workorders.models.UploadModel;
import java.util.ArrayList;

import query.RequestParams;
import tracing.PerformanceTracer;

// Loads announcements, uploads, work orders, timesheets and page counts from the local database.
public class DatabaseHelper extends SQLiteOpenHelper {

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
        Trace myTrace = PerformanceTracer.startTrace("getListOfUnSyncedUploads");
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
        Trace myTrace = PerformanceTracer.startTrace("getListUploads");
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

        Trace myTrace = PerformanceTracer.startTrace("getPPMScheduledWorkOrders");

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
        new ArrayList<>();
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
}
