package com.telvavan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.SpaceDetailsModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.WorkOrdersActivity_v2;
import com.telvavan.workorders.models.OrdersBean;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import tracing.PerformanceTracer;

/**
 * Local SQLite store for offline work orders, checklists, spaces, schedules and related data. Each
 * query method opens its own database handle.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public ArrayList<OrdersBean> getWorkOrdersStateCountForOffline(
			String workType, String team_ids) {
		Trace t = PerformanceTracer.startTrace("getWorkOrdersStateCountForOffline");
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

}
