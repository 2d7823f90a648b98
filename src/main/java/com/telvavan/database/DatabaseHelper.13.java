package com.telvavan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.assetAudit.model.AssetDetailsModel;
import com.telvavan.dashboard.AnnouncementModel;
import com.telvavan.inspectionchecklists.model.InspectionCheclistCapturedModel;
import com.telvavan.inspectionchecklists.model.InspectionDashboardModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionScheduledModel;
import com.telvavan.inspectionchecklists_version_two.timevalidationutil.ValidationUtils;
import com.telvavan.ppm.model.PPMListModel;
import com.telvavan.shifthandover.ShiftFinishModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.workorders.models.SmartLoggerCapturedModel;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import tracing.PerformanceTracer;

public class DatabaseHelper extends SQLiteOpenHelper {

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
		Trace myTrace = PerformanceTracer.startTrace("insert52WeekSchedule");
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
		Trace myTrace = PerformanceTracer.startTrace("insertCapturedPPMList");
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
}
