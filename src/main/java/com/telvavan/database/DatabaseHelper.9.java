package com.telvavan.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.telvavan.incidents.adapter.RequestParamsBuilder;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;

/**
 * Each schema change in onUpgrade is keyed to one exact older version, and newVersion is never
 * read. A database several versions behind runs only the block for its own oldVersion, not every
 * later step. Versions with no block here (14 to 32, and 39 and above) get no changes at all.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	// Applies the schema changes that belong to the given older database version.
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Adding a column that already exists throws in SQLite. Each ALTER therefore relies on
		// running only once for its version.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE tbl_space_details ADD space_asset_qrcode TEXT");
		}
		// Bool is not a native SQLite type. Columns declared Bool take numeric affinity and hold
		// whatever values the app writes to them.
		if (oldVersion == 2) {
			RequestParamsBuilder.execAll(db, "ALTER TABLE tbl_smartlogger_details ADD is_validation Bool",
					"ALTER TABLE tbl_smartlogger_details ADD min_value TEXT",
					"ALTER TABLE tbl_smartlogger_details ADD max_value TEXT",
					"ALTER TABLE tbl_smartlogger_details ADD validation_error_message TEXT");

		}
		// These three columns are added one by one. If the second statement fails, the first is
		// rolled back along with the rest of the upgrade transaction.
		if (oldVersion == 3) {

			db.execSQL("ALTER TABLE tbl_smartlogger_details ADD data_type TEXT");
			db.execSQL("ALTER TABLE tbl_smartlogger_details ADD suggestion TEXT");
			db.execSQL("ALTER TABLE tbl_smartlogger_details ADD key_value TEXT");
		}
		if (oldVersion == 4) {
			db.execSQL("ALTER TABLE tbl_smartlogger_captured ADD current_captured_answer TEXT");

		}
		if (oldVersion == 5) {
			db.execSQL("ALTER TABLE tbl_orders ADD location_id TEXT");
		}

		if (oldVersion == 6) {
			db.execSQL("ALTER TABLE tbl_smartlogger_captured ADD captured_type TEXT");

		}
		// Version 6 matches both this block and the one above it. The captured_type column is
		// added first, then this block drops and recreates tbl_scheduled_ppm_captured, so rows in
		// that table are lost for versions 6 through 9.
		if (oldVersion == 6 || oldVersion == 7 || oldVersion == 8
				|| oldVersion == 9) {
			db.execSQL("DROP TABLE IF EXISTS tbl_scheduled_ppm_captured");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)");
		}
		// This repeats the same drop and create of tbl_scheduled_ppm_captured as the 6 to 9 block.
		// The two blocks never run together because each tests a different exact oldVersion.
		if (oldVersion == 10) {
			db.execSQL("DROP TABLE IF EXISTS tbl_scheduled_ppm_captured");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)");
		}
		// From version 11 the smartlogger and scheduled PPM tables are dropped and rebuilt, and
		// all of their stored rows are discarded. tbl_smartlogger_details is rebuilt with the
		// columns that the 2 and 3 blocks would otherwise have added one by one.
		if (oldVersion == 11) {

			// All four drops run before any create. The plain CREATE TABLE statements below would
			// throw if their table still existed.
			RequestParamsBuilder.execAll(db, "DROP TABLE IF EXISTS tbl_smartlogger",
					"DROP TABLE IF EXISTS tbl_smartlogger_details",
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_captured",
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_checklists");

			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)",
					"CREATE TABLE tbl_smartlogger_details(id INTEGER PRIMARY KEY AUTOINCREMENT,smartlogger_seq INTEGER,uniq_id TEXT,type TEXT,type_id TEXT,type_name TEXT,last_update_date TEXT,last_captured_value TEXT,is_validation Bool,min_value TEXT,max_value TEXT,validation_error_message TEXT,data_type TEXT,suggestion TEXT,key_value TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)",
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)"

			);
			// This table is created on its own after the batch. IF NOT EXISTS lets it succeed
			// whether or not the drop above removed an older copy.
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_checklists(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,asset_id INTEGER,question_id INTEGER,question TEXT,question_type TEXT,question_suggestion TEXT,checklist_id INTEGER,group_id INTEGER,answer TEXT,is_enable_condition Bool,enable_parent_id INTEGER,enable_parent_answer TEXT,header_group TEXT,reading_id INTEGER,reading_name TEXT,reading_type TEXT,validation_required Bool,validation_min_float_value TEXT,validation_max_float_value TEXT,validation_error_msg TEXT,requires_verification Bool,expected_max_number TEXT,expected_min_number TEXT,expected_text TEXT,expected_type Bool,expected_value_suggested TEXT,corrective_actions TEXT,preventive_actions TEXT)");
			// Both last-sync values are overwritten with an empty string each time the smartlogger
			// and checklist tables are emptied. This block, the 34/35 block and the 36 block do
			// this, while the 12 and 38 blocks rebuild tables without touching these values.
			ApplicationSettings.write(
					Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
			ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
		}

		// Version 12 rebuilds tbl_orders with location_id already in the column list, so the
		// version 5 ALTER is not needed on this path. All rows in tbl_orders, tbl_smartlogger and
		// tbl_inspection_checklist are discarded.
		if (oldVersion == 12) {
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_orders",
					"CREATE TABLE tbl_orders(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,location_id TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT,qr_code_at_start Bool,qr_code_at_done Bool,corrective_qr_at_start Bool,corrective_qr_at_done Bool,sla_qr_at_start Bool,sla_qr_at_done Bool,incident_qr_at_start Bool,incident_qr_at_done Bool,nfc_code_at_start Bool,nfc_code_at_done Bool,corrective_nfc_at_start Bool,corrective_nfc_at_done Bool,sla_nfc_at_start Bool,sla_nfc_at_done Bool,incident_nfc_at_start Bool,incident_nfc_at_done Bool,issue_type TEXT,parts_ids TEXT,incident_mgt TEXT,customer_ref TEXT)",

					"DROP TABLE IF EXISTS tbl_smartlogger",
					"CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)"

			);
			db.execSQL("DROP TABLE IF EXISTS tbl_inspection_checklist");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)");
		}
		// Versions 13 and 33 share one path. The checklist table is rebuilt empty. The logs table
		// is only created if missing, so any existing logs table and its rows are kept as they
		// are.
		if (oldVersion == 13 || oldVersion == 33) {
			db.execSQL("DROP TABLE IF EXISTS tbl_inspection_checklist");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)");

			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)"

			);
		}
		// For 34 and 35 the checklist and logs tables are dropped and created inside the batch.
		// The drop and create just below then run again on the logs table, which is already empty,
		// so its end state is the same.
		if (oldVersion == 34 || oldVersion == 35) {
			RequestParamsBuilder.execAll(db, "DROP TABLE IF EXISTS tbl_inspection_checklist",
					"DROP TABLE IF EXISTS tbl_inspection_checklist_logs",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)"

			);
			db.execSQL("DROP TABLE IF EXISTS tbl_inspection_checklist_logs");
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)");

			// This plain CREATE TABLE has no IF NOT EXISTS. If tbl_asset_details already exists,
			// it throws and the whole upgrade rolls back.
			db.execSQL("CREATE TABLE tbl_asset_details(id INTEGER PRIMARY KEY AUTOINCREMENT,asset_id INTEGER,asset_name TEXT,customer_ref TEXT,location_id INTEGER,location_name TEXT,asset_audit_status TEXT)");

			ApplicationSettings.write(
					Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
			ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");

		}

		// Version 36 drops every table the app defines at this point and recreates them all, so
		// every locally stored row is lost. Drops are grouped first, and the creates follow in a
		// fixed order.
		if (oldVersion == 36) {
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_orders",
					"DROP TABLE IF EXISTS tbl_uploads",
					"DROP TABLE IF EXISTS tbl_orders_incident",
					"DROP TABLE IF EXISTS tbl_checklist");
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_timesheet",
					"DROP TABLE IF EXISTS tbl_smartlogger",
					"DROP TABLE IF EXISTS tbl_smartlogger_details",
					"DROP TABLE IF EXISTS tbl_smartlogger_captured");
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_category",
					"DROP TABLE IF EXISTS tbl_shift_handover",
					"DROP TABLE IF EXISTS tbl_last_update_data",
					"DROP TABLE IF EXISTS tbl_space_details");
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_announcement",
					"DROP TABLE IF EXISTS tbl_inspection_checklist",
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_captured",
					"DROP TABLE IF EXISTS tbl_inspection_checklist_logs");
			// The last two drops share a batch with the first creates. They still run before those
			// creates because execAll is given them first in the argument list.
			RequestParamsBuilder.execAll(db,
					"DROP TABLE IF EXISTS tbl_scheduled_ppm_checklists",
					"DROP TABLE IF EXISTS tbl_asset_details",
					"CREATE TABLE tbl_orders(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,location_id TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT,qr_code_at_start Bool,qr_code_at_done Bool,corrective_qr_at_start Bool,corrective_qr_at_done Bool,sla_qr_at_start Bool,sla_qr_at_done Bool,incident_qr_at_start Bool,incident_qr_at_done Bool,nfc_code_at_start Bool,nfc_code_at_done Bool,corrective_nfc_at_start Bool,corrective_nfc_at_done Bool,sla_nfc_at_start Bool,sla_nfc_at_done Bool,incident_nfc_at_start Bool,incident_nfc_at_done Bool,issue_type TEXT,parts_ids TEXT,incident_mgt TEXT,customer_ref TEXT)",
					"CREATE TABLE tbl_uploads(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,file_name TEXT,data_file_name TEXT,file_data TEXT,path TEXT,image_type TEXT,checklist_id TEXT,sync_status Bool)");

			// tbl_checklist has no id primary key column, unlike most tables here. The same holds
			// for tbl_ppm_checklist and tbl_status_log in the 37 block.
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_orders_incident(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,status TEXT,category TEXT,location TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT)",
					"CREATE TABLE tbl_checklist(orderId TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,enable_parent_answer TEXT)",
					"CREATE TABLE tbl_timesheet(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,start_date TEXT,end_date TEXT,reason TEXT,latitude TEXT,longitude TEXT,job_order_status TEXT,timesheet_ids TEXT,sync_stats Bool)",
					"CREATE TABLE tbl_smartlogger(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,location TEXT,last_update TEXT,customer_ref TEXT)");

			// tbl_smartlogger_captured is created here with current_captured_answer and
			// captured_type already present. These are the same columns that the version 4 and
			// version 6 ALTERs add.
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_smartlogger_details(id INTEGER PRIMARY KEY AUTOINCREMENT,smartlogger_seq INTEGER,uniq_id TEXT,type TEXT,type_id TEXT,type_name TEXT,last_update_date TEXT,last_captured_value TEXT,is_validation Bool,min_value TEXT,max_value TEXT,validation_error_message TEXT,data_type TEXT,suggestion TEXT,key_value TEXT)",
					"CREATE TABLE tbl_smartlogger_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,uniq_id TEXT,type_id TEXT,current_captured_value TEXT,current_captured_date TEXT,current_captured_answer TEXT,create_type TEXT,captured_type TEXT,is_sync Bool)",
					"CREATE TABLE tbl_category(id INTEGER PRIMARY KEY AUTOINCREMENT,cat_id TEXT,cat_name TEXT,cat_sub_id TEXT,cat_sub_name TEXT,priority TEXT,sla_timer TEXT,is_incident Bool)",
					"CREATE TABLE tbl_shift_handover(id INTEGER PRIMARY KEY AUTOINCREMENT,shift_guid TEXT,shift_team_id TEXT,shift_team_name TEXT,shift_notes_id TEXT,shift_notes_name TEXT,shift_field_type TEXT,shift_is_accepted Bool,is_sync Bool,is_offline Bool)"
					);
			// tbl_space_details already includes space_asset_qrcode here, matching what the
			// version 1 ALTER adds.
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE tbl_last_update_data(id INTEGER PRIMARY KEY AUTOINCREMENT,last_update_date_time TEXT,last_update_date_time_space TEXT,last_update_date_time_cat TEXT,company_id INTEGER)",
					"CREATE TABLE tbl_space_details(id INTEGER PRIMARY KEY AUTOINCREMENT,space_id INTEGER,space_seqid INTEGER,space_name TEXT,space_short_code TEXT,space_display_name TEXT,space_category_type TEXT,space_parent_id TEXT,space_parent_name TEXT,space_maintenance_team_id TEXT,space_maintenance_team TEXT,space_asset_category_id TEXT,space_asset_category_name TEXT,space_asset_qrcode TEXT)",
					"CREATE TABLE tbl_announcement(id INTEGER PRIMARY KEY AUTOINCREMENT,a_id INTEGER,a_title TEXT,a_desc TEXT,a_commences_on TEXT,a_expires_on TEXT,a_priority TEXT,a_accept Bool,a_accept_on TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)");
			RequestParamsBuilder.execAll(db,
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_captured(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,parent_sch_id INTEGER,uuid TEXT,captured_date TEXT,start_image_name TEXT,start_image_data TEXT,end_image_name TEXT,end_image_data TEXT,parent_scheduled_uuid TEXT,scheduled_uuid TEXT,is_abnormal Bool,hx_inspection_date TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_ppm_checklists(id INTEGER PRIMARY KEY AUTOINCREMENT,scheduled_id INTEGER,asset_id INTEGER,question_id INTEGER,question TEXT,question_type TEXT,question_suggestion TEXT,checklist_id INTEGER,group_id INTEGER,answer TEXT,is_enable_condition Bool,enable_parent_id INTEGER,enable_parent_answer TEXT,header_group TEXT,reading_id INTEGER,reading_name TEXT,reading_type TEXT,validation_required Bool,validation_min_float_value TEXT,validation_max_float_value TEXT,validation_error_msg TEXT,requires_verification Bool,expected_max_number TEXT,expected_min_number TEXT,expected_text TEXT,expected_type Bool,expected_value_suggested TEXT,corrective_actions TEXT,preventive_actions TEXT)",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist_logs(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,exclude_days TEXT,starts_at TEXT,duration TEXT,parent_schedule TEXT,equipment_space_name TEXT,location_path TEXT,commences_on TEXT,maintenance_team_id INTEGER,wo_status TEXT,checklist_log_stauts TEXT,mor_id INTEGER,technician_id INTEGER,technician TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,qr_code TEXT,is_enforce_time Bool)",
					"CREATE TABLE tbl_asset_details(id INTEGER PRIMARY KEY AUTOINCREMENT,asset_id INTEGER,asset_name TEXT,customer_ref TEXT,location_id INTEGER,location_name TEXT,asset_audit_status TEXT)");

			ApplicationSettings.write(Utils.LAST_SYNC_TIME_INSPECTION_CHECK_LIST, "");
			ApplicationSettings.write(Utils.LAST_SYNC_TIME_SMARTLOGGER, "");
		}

		// Only tbl_scheduled_week_ppm uses IF NOT EXISTS in this block. The other two creates
		// throw if their tables are already present, and that rolls back the upgrade.
		if (oldVersion == 37) {
			db.execSQL("CREATE TABLE IF NOT EXISTS tbl_scheduled_week_ppm(id INTEGER PRIMARY KEY AUTOINCREMENT,ppm_id INTEGER,ppm_desc TEXT,schedule_type TEXT,ppm_sla_timer_ends_on TEXT,equpment_space_name TEXT,path_name TEXT,qr_code TEXT,ppm_status TEXT,ppm_maintenance_team_id INTEGER,ppm_details TEXT,starts_on TEXT,ends_on TEXT,performed_by TEXT,order_id INTEGER,order_name TEXT,order_state TEXT,check_list_with_assets TEXT,ppm_week TEXT,task_id INTEGER,checklist_ids TEXT,is_service_report_req Bool,is_on_hold_requested Bool,is_on_hold_approval_req Bool,on_hold_end_date TEXT,on_hold_reject_reason TEXT)");
			db.execSQL("CREATE TABLE tbl_ppm_checklist(checklist_main_id TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,enable_parent_answer TEXT)");
			db.execSQL("CREATE TABLE tbl_status_log(order_id INTEGER,from_state TEXT,to_state TEXT,performed_by TEXT,performed_on TEXT,desc TEXT)");
		}

		// Version 38 empties tbl_inspection_checklist and tbl_scheduled_week_ppm by dropping and
		// recreating each one. Each drop comes first so that the recreated table takes the column
		// list given here.
		if (oldVersion == 38) {
			RequestParamsBuilder.execAll(db, "DROP TABLE IF EXISTS tbl_inspection_checklist",
					"CREATE TABLE IF NOT EXISTS tbl_inspection_checklist(id INTEGER PRIMARY KEY AUTOINCREMENT,uuid TEXT,scheduled_id INTEGER,group_id INTEGER,scheduled_name TEXT,type TEXT,qr_code TEXT,equipment_space_name TEXT,equipment_id INTEGER,space_id INTEGER,commences_on TEXT,desc TEXT,maintenance_team_id INTEGER,maintenance_team_name TEXT,checklist_id INTEGER,checklist_name TEXT,starts_at TEXT,duration TEXT,exclude_days TEXT,parent_schedule TEXT,seq TEXT,is_enforce_time Bool,qr_start Bool,qr_end Bool,nfc_start Bool,nfc_end Bool,photo_start Bool,photo_end Bool,remainder TEXT,active_status TEXT,wo_status TEXT,customer_ref TEXT,mor_id INTEGER,work_order_name TEXT,technician_id INTEGER,technician TEXT,wo_last_update TEXT,inspection_date TEXT,start_time TEXT,end_time TEXT,location_path TEXT,multiple_image_status Bool,multiple_image_count INTEGER,is_enable_tracking Bool,min_duration TEXT,max_duration Bool)",
					"DROP TABLE IF EXISTS tbl_scheduled_week_ppm",
					"CREATE TABLE IF NOT EXISTS tbl_scheduled_week_ppm(id INTEGER PRIMARY KEY AUTOINCREMENT,ppm_id INTEGER,ppm_desc TEXT,schedule_type TEXT,ppm_sla_timer_ends_on TEXT,equpment_space_name TEXT,path_name TEXT,qr_code TEXT,ppm_status TEXT,ppm_maintenance_team_id INTEGER,ppm_details TEXT,starts_on TEXT,ends_on TEXT,performed_by TEXT,order_id INTEGER,order_name TEXT,order_state TEXT,check_list_with_assets TEXT,ppm_week TEXT,task_id INTEGER,checklist_ids TEXT,is_service_report_req Bool,is_on_hold_requested Bool,is_on_hold_approval_req Bool,on_hold_end_date TEXT,on_hold_reject_reason TEXT)");

		}
	}
}
