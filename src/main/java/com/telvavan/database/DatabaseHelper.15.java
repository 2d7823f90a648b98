package com.telvavan.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.firebase.perf.metrics.Trace;
import com.telvavan.ppm.model.PPMStatusLogModel;
import com.telvavan.shifthandover.ShiftHandOverModel;
import com.telvavan.workorders.models.CheckListBean;
import com.telvavan.workorders.models.OrdersBean;
import tracing.PerformanceTracer;

// Database methods that store work orders, checklists, status logs and shift handover data.
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Upserts a work order keyed by unq_id. If a row exists it is updated in place, and otherwise
	 * a new row is inserted. getmStatus() must not be null, because equalsIgnoreCase is called on
	 * it. Any exception is printed and swallowed, so callers cannot tell whether the write
	 * happened.
	 */
	public void insertOrderDeteails(final OrdersBean mOrderBean) {
		Trace t = PerformanceTracer.startTrace("insertOrderDeteails");
		String strQuery = "SELECT * FROM tbl_orders WHERE unq_id=?";
		// Get the writable database.  
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			// The id is passed as a bound argument, so its text is never spliced into the SQL.
			// Only the row count of this query is used to pick update or insert.
			Cursor c = db.rawQuery(strQuery, new String[]{String.valueOf(mOrderBean.getmId())});
			if (c.getCount() > 0) {

				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				// Boolean getters are stored through ContentValues as booleans, which SQLite keeps
				// as 1 or 0 in these columns.
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				// On update, is_flag is written only when the status is "missed", matched without
				// regard to case. For any other status, the row keeps the is_flag value it already
				// has, so moving an existing order to in_progress or pause does not change its
				// flag here.
				if(mOrderBean.getmStatus().equalsIgnoreCase("missed")){
					values.put("is_flag", 3);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());
				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());

				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());
				// The WHERE clause uses the same unq_id that was looked up above, so this updates
				// exactly the rows the lookup counted.
				db.update("tbl_orders", values, " unq_id = ? ",
						new String[]{String.valueOf(mOrderBean.getmId())});
			} else {
				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				// A new row always gets an is_flag, mapped from the status without regard to case:
				// in_progress is 1, pause is 2, done is 3, and anything else is 0. In this method
				// "missed" falls into the last case and is stored as 0, unlike
				// insertPPMWorkOrders, which stores it as 3.
				if(mOrderBean.getmStatus().equalsIgnoreCase("in_progress")){
					values.put("is_flag", 1);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("pause")){
					values.put("is_flag", 2);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("done")){
					values.put("is_flag", 3);
				}else{
					values.put("is_flag", 0);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());

				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());

				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());
				db.insert("tbl_orders", null, values);
			}
			// The database is closed only on the success path. If an exception is thrown above,
			// this line is skipped, although the trace is still stopped below.
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The trace is stopped outside the try, so it ends whether the write succeeded or threw.
		t.stop();
	}

	/**
	 * Upserts one checklist row for an order. It returns the affected-row count when the row
	 * exists, and otherwise the insert result, which is -1 if the insert fails. strStatus must not
	 * be null, because equalsIgnoreCase is called on it.
	 */
	public long insertPPMChecklists(final CheckListBean checkListBean, final String strStatus) {
		Trace t = PerformanceTracer.startTrace("insertChecklist");
		long lInsertedId = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		String strQuery = "SELECT * FROM tbl_ppm_checklist WHERE checklist_id=? AND checklist_main_id =?";

		// A checklist row is matched on both the checklist id and the order id stored in
		// checklist_main_id. The same checklist id under a different order gets its own row.
		Cursor c = db.rawQuery(strQuery, new String[]{String.valueOf(checkListBean.getStrChecklistId()),
				String.valueOf(checkListBean.getStrOrderId())});
		if (c.getCount() > 0) {
			values.put("checklist_main_id", checkListBean.getStrOrderId());
			values.put("checklist_id", checkListBean.getStrChecklistId());
			values.put("checklist_type", checkListBean.getStrChecklistType());
			values.put("question", checkListBean.getStrQuestion());
			values.put("suggestion_array", checkListBean.getStrSuggestion());
			values.put("header_group", checkListBean.getStrHeaderGroup());
			// The answer is stored only when the status is "done", matched without regard to case.
			// For any other status, an existing row keeps the answer it has and is not blanked.
			if(strStatus.equalsIgnoreCase("done")){
				values.put("answer", checkListBean.getStrAnswer());
			}
			values.put("is_submitted", checkListBean.getIsSubmitted());
			values.put("is_enable_condition", checkListBean.getIs_enable_condition());
			values.put("enable_parent_id", checkListBean.getParent_id());
			values.put("enable_parent_answer", checkListBean.getParent_answer());
			// On the update path the returned value is the number of rows changed, not a row id.
			// Callers get a count here and an id from the insert path below, so the two cases
			// cannot be told apart by the value alone.
			lInsertedId = db.update("tbl_ppm_checklist", values,
					" checklist_id = ? AND checklist_main_id= ?",
					new String[]{String.valueOf(checkListBean.getStrChecklistId()),
							String.valueOf(checkListBean.getStrOrderId())});

		} else {
			values.put("checklist_main_id", checkListBean.getStrOrderId());
			values.put("checklist_id", checkListBean.getStrChecklistId());
			values.put("checklist_type", checkListBean.getStrChecklistType());
			values.put("question", checkListBean.getStrQuestion());
			values.put("suggestion_array", checkListBean.getStrSuggestion());
			// A new row stores an empty answer unless the status is "done", so the answer column
			// is never null for rows created here.
			values.put("answer", strStatus.equalsIgnoreCase("done")?checkListBean.getStrAnswer():"");
			values.put("is_submitted", checkListBean.getIsSubmitted());
			values.put("header_group", checkListBean.getStrHeaderGroup());
			values.put("is_enable_condition", checkListBean.getIs_enable_condition());
			values.put("enable_parent_id", checkListBean.getParent_id());
			values.put("enable_parent_answer", checkListBean.getParent_answer());
			lInsertedId = db.insert("tbl_ppm_checklist", null, values);
		}
		t.stop();
		return lInsertedId;

	}

	/**
	 * Appends one status-change row. The insert runs inside a transaction that is always ended in
	 * finally, and it is committed only if setTransactionSuccessful is reached. The return value
	 * is the new row id, or -1 if the insert fails.
	 */
	public long insertPPMStatusLog(final PPMStatusLogModel mbeans) {
		SQLiteDatabase db = this.getWritableDatabase();
		long lReturnId = 0;
		db.beginTransaction();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("order_id", mbeans.getWorkOrderId());
			contentValues.put("from_state", mbeans.getStrFromState());
			// to_state is filled from getStrFromToState(), the getter paired with this column.
			contentValues.put("to_state", mbeans.getStrFromToState());
			contentValues.put("performed_by", mbeans.getStrPerformedBy());
			contentValues.put("performed_on", mbeans.getStrPerformedOn());
			contentValues.put("desc", mbeans.getStrDescription());

			lReturnId = db.insert("tbl_status_log", null, contentValues);
			// Marking the transaction successful after the insert means that if anything between
			// begin and this line throws, endTransaction rolls the insert back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return lReturnId;
	}

	/**
	 * Same upsert keyed by unq_id as insertOrderDeteails, except that is_flag is recomputed from
	 * the status on both paths. Exceptions are printed and swallowed, and this method does not
	 * close the database.
	 */
	public void insertPPMWorkOrders(final OrdersBean mOrderBean) {
		String strQuery = "SELECT * FROM tbl_orders WHERE unq_id=?";
		// Get the writable database.  
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues values = new ContentValues();
			Cursor c = db.rawQuery(strQuery, new String[]{String.valueOf(mOrderBean.getmId())});
			if (c.getCount() > 0) {

				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				if(mOrderBean.getmStatus().equalsIgnoreCase("in_progress")){
					values.put("is_flag", 1);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("pause")){
					values.put("is_flag", 2);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("done")){
					values.put("is_flag", 3);
				}else{
					values.put("is_flag", 0);
				}
				// This check runs after the chain above, so for "missed" it overwrites the 0 from
				// the else branch with 3. Reordering it before the chain would let the else branch
				// reset the flag to 0.
				if(mOrderBean.getmStatus().equalsIgnoreCase("missed")){
					values.put("is_flag", 3);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());
				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());
				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());

				db.update("tbl_orders", values, " unq_id = ? ",
						new String[]{String.valueOf(mOrderBean.getmId())});
			} else {
				values.put("unq_id", mOrderBean.getmId());
				values.put("orderId", mOrderBean.getmOrderId());
				values.put("desc", mOrderBean.getmDesc());
				values.put("assignedby", mOrderBean.getmAssignedby());
				values.put("created_date", mOrderBean.getmCreatedDate());
				values.put("status", mOrderBean.getmStatus());
				values.put("category", mOrderBean.getmCategory());
				values.put("location", mOrderBean.getmLocation());
				values.put("priority", mOrderBean.getmPriority());
				values.put("assigned_to", mOrderBean.getmAssignedTo());
				values.put("asset_name", mOrderBean.getmAssetName());
				values.put("preventive", mOrderBean.getmPreventive());
				values.put("start_time", mOrderBean.getmStartTime());
				values.put("end_time", mOrderBean.getmEndTime());
				values.put("checklist_ids", mOrderBean.getmChecklistIds());
				values.put("asset_id", mOrderBean.getmAssetId());
				values.put("accept_status", mOrderBean.ismAcceptStatus());
				if(mOrderBean.getmStatus().equalsIgnoreCase("in_progress")){
					values.put("is_flag", 1);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("pause")){
					values.put("is_flag", 2);
				}else if(mOrderBean.getmStatus().equalsIgnoreCase("done") || mOrderBean.getmStatus().equalsIgnoreCase("missed") ){
					values.put("is_flag", 3);
				}else{
					values.put("is_flag", 0);
				}
				values.put("sync_status", mOrderBean.ismSyncStatus());
				values.put("comapny_name",mOrderBean.getmCompanyName());
				values.put("qr_code",mOrderBean.getStrQrCode());
				values.put("message_ids",mOrderBean.getStrMessageIds());
				values.put("at_start_mro",mOrderBean.isStartMRO());
				values.put("at_done_mro",mOrderBean.isDoneMRO());
				values.put("at_review_mro",mOrderBean.isReviewMRO());
				values.put("team_id",mOrderBean.getStrTeamId());
				values.put("helpdesk_id",mOrderBean.getStrHelpDeskId());

				values.put("enforce_time",mOrderBean.isEnforceTime());
				values.put("pause_reason",mOrderBean.getStrReason());
				values.put("pause_reason_id",mOrderBean.getStrReasonTypeId());
				values.put("pause_selected_reason",mOrderBean.getStrSelectedReason());
				values.put("qr_code_at_start",mOrderBean.isQRCodeStart());
				values.put("qr_code_at_done",mOrderBean.isQRCodeDone());
				values.put("corrective_qr_at_start",mOrderBean.isCorrectiveQRCodeStart());
				values.put("corrective_qr_at_done",mOrderBean.isCorrectiveQRCodeDone());
				values.put("sla_qr_at_start",mOrderBean.isSLAQRCodeStart());
				values.put("sla_qr_at_done",mOrderBean.isSLAQRCodeDone());
				values.put("incident_qr_at_start",mOrderBean.isIncidentQRCodeStart());
				values.put("incident_qr_at_done",mOrderBean.isIncidentQRCodeDone());

				values.put("nfc_code_at_start",mOrderBean.isNFCCodeStart());
				values.put("nfc_code_at_done",mOrderBean.isNFCCodeDone());
				values.put("corrective_nfc_at_start",mOrderBean.isCorrectiveNFCCodeStart());
				values.put("corrective_nfc_at_done",mOrderBean.isCorrectiveNFCCodeDone());
				values.put("sla_nfc_at_start",mOrderBean.isSLANFCCodeStart());
				values.put("sla_nfc_at_done",mOrderBean.isSLANFCCodeDone());
				values.put("incident_nfc_at_start",mOrderBean.isIncidentNFCCodeStart());
				values.put("incident_nfc_at_done",mOrderBean.isIncidentNFCCodeDone());

				values.put("issue_type",mOrderBean.getStrIssueType());
				values.put("parts_ids",mOrderBean.getStrPartIds());
				values.put("location_id", mOrderBean.getStrLocationID());
				values.put("incident_mgt", mOrderBean.getStrIncident());
				values.put("customer_ref", mOrderBean.getStrCustomerRef());

				db.insert("tbl_orders", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always inserts a new row and never checks for an existing shift_guid, so calling it twice
	 * with the same model stores two rows. The return value is the new row id, or -1 if the insert
	 * fails.
	 */
	public long insertShiftHandoverPostedData(ShiftHandOverModel shiftHandOverModel){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();

		values.put("shift_guid", shiftHandOverModel.getStrsSiftGuid());
		values.put("shift_team_id", shiftHandOverModel.getStrShiftTeamId());
		values.put("shift_team_name", shiftHandOverModel.getStrShiftTeamName());
		values.put("shift_notes_id", shiftHandOverModel.getShiftNotesId());
		values.put("shift_notes_name", shiftHandOverModel.getStrShiftNotesName());
		values.put("shift_field_type", shiftHandOverModel.getStrShiftFieldType());
		values.put("shift_is_accepted", shiftHandOverModel.isShiftIsAccepted());
		values.put("is_sync", shiftHandOverModel.isIs_sync());
		values.put("is_offline", shiftHandOverModel.isOffline());

		long insertId = db.insert("tbl_shift_handover", null, values);
		// The database is closed straight after the insert, so a later call in this class opens it
		// again through getWritableDatabase.
		db.close();
		return insertId;
	}
}
