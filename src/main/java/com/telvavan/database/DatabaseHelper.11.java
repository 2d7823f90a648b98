package com.telvavan.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.helpdesktickets.model.ReportModel;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.inspectionchecklists_version_two.model.InspectionGroupModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.CheckListBean;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import tracing.PerformanceTracer;

/**
 * SQLite helper for the app's local tables: deletes rows and reads counts,
 * lists and last-update values.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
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
		Trace myTrace = PerformanceTracer.startTrace("deleteInspectionCapturedData");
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
		Trace myTrace = PerformanceTracer.startTrace("deleteInspectionCapturedData");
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
		Trace myTrace = PerformanceTracer.startTrace("deleteReadyOrders");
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
		Trace myTrace = PerformanceTracer.startTrace("deleteScheduledData");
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
		Trace myTrace = PerformanceTracer.startTrace("deleteSyncedCapturedList");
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
		Trace myTrace = PerformanceTracer.startTrace("getAllChecklist");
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
		Trace myTrace = PerformanceTracer.startTrace("getCapturedPPMCount");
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
		Trace myTrace = PerformanceTracer.startTrace("getCurrentCompanyId");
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
		Trace myTrace = PerformanceTracer.startTrace("getGroupLists");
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
		Trace myTrace = PerformanceTracer.startTrace("getImageUploadDataSize");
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

}
