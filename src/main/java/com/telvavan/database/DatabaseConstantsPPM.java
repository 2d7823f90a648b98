/*
 * Holds SQLite table and column names for a work order status log, a PPM checklist table and a
 * weekly scheduled PPM table, with each CREATE statement built by joining the constants. The
 * status log and checklist statements use plain CREATE TABLE, so they raise an error if the table
 * already exists. They declare no primary key, leaving SQLite's implicit rowid as the only row
 * identity. The weekly table uses IF NOT EXISTS and an AUTOINCREMENT id, and it borrows
 * COLUMN_PERFORMED_BY from the status log block.
 */
package com.telvavan.database;

/**
 * <p>
 * Table and column names for work order status logs, PPM checklists and scheduled week PPMs
 * </p>
 */
public class DatabaseConstantsPPM {

    public static final String TABLE_NAME_STATUS_LOG = "tbl_status_log";
    public static final String TABLE_NAME_PPM_CHECKLIST = "tbl_ppm_checklist";
    public static final String COLUMN_ID = "id";
    /**
     * order_id is also the string of COLUMN_ORDER_ID, so the status log and weekly tables share
     * that column name.
     */
    public static final String COLUMN_WORK_ORDER_ID = "order_id";
    public static final String COLUMN_FROM_STATE = "from_state";
    public static final String COLUMN_TO_STATE = "to_state";
    public static final String COLUMN_PERFORMED_BY = "performed_by";
    public static final String COLUMN_PERFORMED_ON = "performed_on";
    public static final String COLUMN_DESCRIPTION = "desc";
    public static final String COLUMN_CHECKLIST_MAIN_ID = "checklist_main_id";
    public static final String COLUMN_CHECKLIST_ID = "checklist_id";
    public static final String COLUMN_CHECKLIST_TYPE = "checklist_type";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_SUGGESTION = "suggestion_array";
    public static final String COLUMN_ANSWER = "answer";
    /**
     * is_submitted is TEXT, so a 1 written to it is stored and read back as the string "1".
     */
    public static final String COLUMN_ISSUBMITTED = "is_submitted";
    public static final String COLUMN_ISHEADERGROUP = "header_group";
    /**
     * Must run only when the table is absent, since CREATE TABLE without IF NOT EXISTS fails on an
     * existing table. Rows have no id column and are told apart only by SQLite's rowid.
     */
    public static final String CREATE_TABLE_STATUS_LOG = "CREATE TABLE " + TABLE_NAME_STATUS_LOG
            + "(" + COLUMN_WORK_ORDER_ID + " INTEGER" + "," + COLUMN_FROM_STATE
            + " TEXT" + "," + COLUMN_TO_STATE + " TEXT" + "," + COLUMN_PERFORMED_BY
            + " TEXT" + "," + COLUMN_PERFORMED_ON + " TEXT"
            + "," + COLUMN_DESCRIPTION + " TEXT" + ")";

    public static final String COLUMN_SYNC_STATUS = "sync_status";

    public static final String COLUMN_IS_ENABLE_CONDITION = "is_enable_condition";
    public static final String COLUMN_ENABLE_PARENT_ID = "enable_parent_id";
    public static final String COLUMN_ENABLE_PARENT_ANSWER = "enable_parent_answer";

    /**
     * Every column except is_enable_condition, enable_parent_id and sync_status is TEXT, including
     * checklist_main_id and checklist_id, so those ids compare as strings. sync_status is Bool and
     * so has NUMERIC affinity.
     */
    public static final String CREATE_TABLE_PPM_CHECKLIST = "CREATE TABLE " + TABLE_NAME_PPM_CHECKLIST
            + "(" + COLUMN_CHECKLIST_MAIN_ID + " TEXT" + "," + COLUMN_CHECKLIST_ID
            + " TEXT" + "," + COLUMN_CHECKLIST_TYPE + " TEXT" + "," + COLUMN_QUESTION
            + " TEXT" + "," + COLUMN_SUGGESTION + " TEXT"
            + "," + COLUMN_ANSWER + " TEXT" + "," + COLUMN_ISSUBMITTED + " TEXT"
            + "," + COLUMN_ISHEADERGROUP + " TEXT" + "," + COLUMN_SYNC_STATUS + " Bool"
            + "," + COLUMN_IS_ENABLE_CONDITION + " INTEGER" + "," + COLUMN_ENABLE_PARENT_ID
            + " INTEGER" + "," + COLUMN_ENABLE_PARENT_ANSWER + " TEXT" + ")";

    public static final String TABLE_NAME_SCHEDULED_WEEK_PPM = "tbl_scheduled_week_ppm";
    public static final String COLUMN_PPM_ID = "ppm_id";
    public static final String COLUMN_PPM_DESC = "ppm_desc";
    public static final String COLUMN_SCHEDULEDTYPE = "schedule_type";
    public static final String COLUMN_PPM_SLA_TIMER = "ppm_sla_timer_ends_on";
    public static final String COLUMN_PPM_EQUIPMENT_SPACE_NAME = "equpment_space_name";
    public static final String COLUMN_PPM_PATH_DETAILS = "path_name";
    public static final String COLUMN_PPM_QR_CODE = "qr_code";
    public static final String COLUMN_PPM_STATUS = "ppm_status";
    public static final String COLUMN_PPM_MAINTENANCE_TEAM_ID = "ppm_maintenance_team_id";
    public static final String COLUMN_PPM_DEATILS = "ppm_details";
    public static final String COLUMN_STARTS_ON = "starts_on";
    public static final String COLUMN_ENDS_ON = "ends_on";
    public static final String COLUMN_ORDER_ID = "order_id";
    public static final String COLUMN_ORDER_NAME = "order_name";
    public static final String COLUMN_ORDER_STATE = "order_state";
    /**
     * Holds check_list_with_assets, the same column name DatabaseConstantsInspectionChecklist uses
     * as COLUMN_CHECKLIST_ASSET.
     */
    public static final String COLUMN_CATEGORY_TYPE = "check_list_with_assets";
    public static final String COLUMN_PPM_WEEK = "ppm_week";
    public static final String COLUMN_TASK_ID = "task_id";
    public static final String COLUMN_CHECKLIST_IDS = "checklist_ids";
    public static final String COLUMN_IS_SERVICE_REPORT_REQ = "is_service_report_req";
    public static final String COLUMN_IS_ON_HOLD_REQUESTED = "is_on_hold_requested";
    public static final String COLUMN_IS_ON_HOLD_APPROVAL_REQ = "is_on_hold_approval_req";
    public static final String COLUMN_ON_HOLD_END_DATE = "on_hold_end_date";
    public static final String COLUMN_ON_HOLD_REJECT_REASON = "on_hold_reject_reason";



    /**
     * Places COLUMN_PERFORMED_BY from the status log block between ends_on and order_id. The
     * service report flag and the two on-hold flags are Bool with NUMERIC affinity, while
     * on_hold_end_date and on_hold_reject_reason are TEXT.
     */
    public static final String CREATE_TABLE_SCHEDULED_WEEK_PPM = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SCHEDULED_WEEK_PPM
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_PPM_ID
            + " INTEGER" + "," + COLUMN_PPM_DESC
            + " TEXT" + "," + COLUMN_SCHEDULEDTYPE
            + " TEXT" + "," + COLUMN_PPM_SLA_TIMER
            + " TEXT" + "," + COLUMN_PPM_EQUIPMENT_SPACE_NAME
            + " TEXT" + "," + COLUMN_PPM_PATH_DETAILS
            + " TEXT" + "," + COLUMN_PPM_QR_CODE
            + " TEXT" + "," + COLUMN_PPM_STATUS
            + " TEXT" + "," + COLUMN_PPM_MAINTENANCE_TEAM_ID
            + " INTEGER" + "," + COLUMN_PPM_DEATILS
            + " TEXT" + "," + COLUMN_STARTS_ON
            + " TEXT" + "," + COLUMN_ENDS_ON
            + " TEXT" + "," + COLUMN_PERFORMED_BY
            + " TEXT" + "," + COLUMN_ORDER_ID
            + " INTEGER" + "," + COLUMN_ORDER_NAME
            + " TEXT" + "," + COLUMN_ORDER_STATE
            + " TEXT" + "," + COLUMN_CATEGORY_TYPE
            + " TEXT" + "," + COLUMN_PPM_WEEK
            + " TEXT" + "," + COLUMN_TASK_ID
            + " INTEGER" + "," + COLUMN_CHECKLIST_IDS
            + " TEXT" + "," + COLUMN_IS_SERVICE_REPORT_REQ
            + " Bool" + "," + COLUMN_IS_ON_HOLD_REQUESTED
            + " Bool" + "," + COLUMN_IS_ON_HOLD_APPROVAL_REQ
            + " Bool" + "," + COLUMN_ON_HOLD_END_DATE
            + " TEXT" + "," + COLUMN_ON_HOLD_REJECT_REASON
            + " TEXT" + ")";


}
