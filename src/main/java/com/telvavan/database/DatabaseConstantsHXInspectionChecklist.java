/*
 * Holds the SQLite table and column names for three tables (inspection checklists, their logs and
 * captured PPM entries), plus the CREATE statements built by joining those constants. The log
 * table reuses a subset of the checklist column constants under the same names and adds its own
 * status column. The captured table adds image, abnormal-flag and uuid columns. Every value is a
 * compile-time constant, so classes that use them hold an inlined copy and must be recompiled
 * after a change.
 */
package com.telvavan.database;

/**
 * <p>
 * Table and column names for inspection checklists, their logs and captured PPM entries
 * </p>
 */
public class DatabaseConstantsHXInspectionChecklist {

    /**
     * CREATE_TABLE_INSPECTION_CHECKLIST creates this table with IF NOT EXISTS. On a database where
     * the table already exists, the statement does nothing, so a column added to that string later
     * never reaches the existing table.
     */
    public static final String TABLE_NAME_INSPECTION_CHECKLIST = "tbl_inspection_checklist";
    /**
     * This is the primary key of all three tables in this class, declared INTEGER PRIMARY KEY
     * AUTOINCREMENT. SQLite assigns it on insert when no value is given and does not hand out an
     * id again after its row is deleted.
     */
    public static final String COLUMN_ID = "id";
    /**
     * Holds the same string as COLUMN_UUID further down, so either constant addresses the uuid
     * column; the captured table's CREATE statement names it through this one.
     */
    public static final String COLUMN_PPM_UUID = "uuid";
    public static final String COLUMN_SCHEDULED_ID = "scheduled_id";
    public static final String COLUMN_GROUP_ID= "group_id";
    public static final String COLUMN_SCHEDULED_NAME = "scheduled_name";
    public static final String COLUMN_SCHEDULED_TYPE = "type";
    public static final String COLUMN_QR_CODE = "qr_code";
    public static final String COLUMN_EQUIPMENT_SPACE_NAME = "equipment_space_name";
    public static final String COLUMN_EQUIPMENT_ID = "equipment_id";
    public static final String COLUMN_SPACE_ID = "space_id";
    public static final String COLUMN_COMMENCES_ON = "commences_on";
    public static final String COLUMN_DESCRIPTION = "desc";
    public static final String COLUMN_MAINTENANCE_TEAM_ID = "maintenance_team_id";
    public static final String COLUMN_MAINTENANCE_TEAM_NAME = "maintenance_team_name";
    public static final String COLUMN_CHECKLIST_ID = "checklist_id";
    public static final String COLUMN_CHECKLIST_NAME = "checklist_name";
    public static final String COLUMN_STARTS_AT = "starts_at";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_EXCLUDE_DAYS = "exclude_days";
    public static final String COLUMN_PARENT_SCHEDULE = "parent_schedule";
    /**
     * Declared TEXT in the checklist table, so sequence values are stored and ordered as strings.
     * ORDER BY seq puts "10" before "9" unless the query casts it to a number.
     */
    public static final String COLUMN_SEQUENCE = "seq";
    /**
     * Columns declared with the type name Bool, such as this one in both tables, get NUMERIC
     * affinity in SQLite, because the name matches none of the INT, TEXT, BLOB or REAL rules. A
     * boolean written as 1 or 0 is therefore kept as an integer.
     */
    public static final String COLUMN_IS_ENFORCE_TIME = "is_enforce_time";
    public static final String COLUMN_QR_START = "qr_start";
    public static final String COLUMN_QR_END = "qr_end";
    public static final String COLUMN_NFC_START = "nfc_start";
    public static final String COLUMN_NFC_END = "nfc_end";
    public static final String COLUMN_PHOTO_START = "photo_start";
    public static final String COLUMN_PHOTO_END = "photo_end";
    public static final String COLUMN_REMAINDER = "remainder";
    public static final String COLUMN_ACTIVE_STATUS = "active_status";
    /**
     * Holds parent_sch_id, which only the captured list table declares.
     * DatabaseConstantsInspectionChecklist has a constant of the same name holding
     * parent_scheduled_id, so the class of the table being queried decides which string applies.
     */
    public static final String COLUMN_PARENT_SCHEDULED_ID = "parent_sch_id";
    /**
     * Together with COLUMN_SCHEDULED_UUID, this is a text column of the captured list table only;
     * neither appears in the checklist or log CREATE statements.
     */
    public static final String COLUMN_PARENT_SCHEDULED_UUID
            = "parent_scheduled_uuid";
    public static final String COLUMN_SCHEDULED_UUID = "scheduled_uuid";
    public static final String COLUMN_WO_STATUS = "wo_status";
    public static final String COLUMN_CUSTOMER_REF = "customer_ref";
    /**
     * The work order id is stored under mor_id in both the checklist and log tables, while the
     * asset table in DatabaseConstantsInspectionChecklist uses wo_id for its COLUMN_WO_ID.
     */
    public static final String COLUMN_WO_ID = "mor_id";
    public static final String COLUMN_WO_NAME = "work_order_name";
    public static final String COLUMN_WO_TECHNICIANID = "technician_id";
    public static final String COLUMN_WO_TECHNICIAN = "technician";
    public static final String COLUMN_WO_LAST_UPDATE = "wo_last_update";
    public static final String COLUMN_INSPECTION_UPDATE = "inspection_date";
    public static final String COLUMN_END_TIME = "end_time";
    public static final String COLUMN_STARTS_TIME = "start_time";
    public static final String COLUMN_MULTIPLE_IMAGE_STATUS = "multiple_image_status";
    public static final String COLUMN_MULTIPLE_IMAGE_COUNT = "multiple_image_count";
    public static final String COLUMN_IS_ENABLE_TRACKING = "is_enable_tracking";
    public static final String COLUMN_MIN_DURATION = "min_duration";
    public static final String COLUMN_MAX_DURATION = "max_duration";
    public static final String COLUMN_LOCATION_FULL_PATH = "location_path";

    /**
     * Used only by the log table, as a TEXT column placed right after wo_status; the checklist
     * table has no such column.
     */
    public static final String COLUMN_LOG_STATUS = "checklist_log_stauts";

    /**
     * The log table's CREATE statement below reuses the checklist constants for id, uuid, the
     * scheduling, team, work order, time and qr_code fields, so the two tables share those column
     * names. It adds COLUMN_LOG_STATUS and leaves out the nfc, photo, image and tracking columns.
     */
    public static final String TABLE_NAME_INSPECTION_CHECKLIST_LOGS
            = "tbl_inspection_checklist_logs";
    /*
    Create Inspection Checklist
    */

    public static final String CREATE_TABLE_INSPECTION_CHECKLIST = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_INSPECTION_CHECKLIST + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_PPM_UUID + " TEXT"+ ","
            + COLUMN_SCHEDULED_ID + " INTEGER" + "," + COLUMN_GROUP_ID + " INTEGER" + ","
            + COLUMN_SCHEDULED_NAME + " TEXT" + "," + COLUMN_SCHEDULED_TYPE + " TEXT" + ","
            + COLUMN_QR_CODE + " TEXT" + "," + COLUMN_EQUIPMENT_SPACE_NAME + " TEXT" + ","
            + COLUMN_EQUIPMENT_ID + " INTEGER" + "," + COLUMN_SPACE_ID + " INTEGER" + ","
            + COLUMN_COMMENCES_ON + " TEXT" + "," + COLUMN_DESCRIPTION + " TEXT" + ","
            + COLUMN_MAINTENANCE_TEAM_ID + " INTEGER" + "," + COLUMN_MAINTENANCE_TEAM_NAME + " TEXT" + ","
            + COLUMN_CHECKLIST_ID + " INTEGER" + "," + COLUMN_CHECKLIST_NAME + " TEXT" + ","
            + COLUMN_STARTS_AT + " TEXT" + ","
            + COLUMN_DURATION + " TEXT" + "," + COLUMN_EXCLUDE_DAYS + " TEXT" + ","
            + COLUMN_PARENT_SCHEDULE + " TEXT" + "," + COLUMN_SEQUENCE
            + " TEXT" + "," + COLUMN_IS_ENFORCE_TIME + " Bool" + ","
            + COLUMN_QR_START + " Bool" + "," + COLUMN_QR_END + " Bool" + ","
            + COLUMN_NFC_START + " Bool" + "," + COLUMN_NFC_END + " Bool" + ","
            + COLUMN_PHOTO_START + " Bool" + "," + COLUMN_PHOTO_END + " Bool" + ","
            + COLUMN_REMAINDER + " TEXT" + "," + COLUMN_ACTIVE_STATUS + " TEXT" +","
            + COLUMN_WO_STATUS + " TEXT" + "," + COLUMN_CUSTOMER_REF + " TEXT" + ","
            + COLUMN_WO_ID + " INTEGER" + "," + COLUMN_WO_NAME
            + " TEXT" + "," + COLUMN_WO_TECHNICIANID
            + " INTEGER" +","+ COLUMN_WO_TECHNICIAN
            + " TEXT" + "," + COLUMN_WO_LAST_UPDATE
            + " TEXT" + "," + COLUMN_INSPECTION_UPDATE
            + " TEXT" + "," + COLUMN_STARTS_TIME
            + " TEXT" + "," + COLUMN_END_TIME
            + " TEXT" + "," + COLUMN_LOCATION_FULL_PATH
            + " TEXT" + "," + COLUMN_MULTIPLE_IMAGE_STATUS
            + " Bool" + "," + COLUMN_MULTIPLE_IMAGE_COUNT
            + " INTEGER" + "," + COLUMN_IS_ENABLE_TRACKING
            + " Bool" + "," + COLUMN_MIN_DURATION
            + " TEXT" + "," + COLUMN_MAX_DURATION
            + " Bool" +")";

    /*
    Inspection Checklist Logs
     */

    public static final String CREATE_TABLE_INSPECTION_LOGS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_INSPECTION_CHECKLIST_LOGS + "("
            + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_PPM_UUID + " TEXT"+ ","
            + COLUMN_SCHEDULED_ID + " INTEGER" + ","
            + COLUMN_GROUP_ID + " INTEGER" + ","+ COLUMN_SCHEDULED_NAME + " TEXT" + ","
            + COLUMN_SCHEDULED_TYPE + " TEXT" + ","+ COLUMN_EXCLUDE_DAYS + " TEXT" + ","
            + COLUMN_STARTS_AT + " TEXT" + "," + COLUMN_DURATION + " TEXT" + ","
            + COLUMN_PARENT_SCHEDULE + " TEXT" + ","  + COLUMN_EQUIPMENT_SPACE_NAME + " TEXT" + ","
            + COLUMN_LOCATION_FULL_PATH + " TEXT" + ","  + COLUMN_COMMENCES_ON + " TEXT" + ","
            + COLUMN_MAINTENANCE_TEAM_ID + " INTEGER" + ","
            + COLUMN_WO_STATUS + " TEXT" + "," + COLUMN_LOG_STATUS + " TEXT" +","
            + COLUMN_WO_ID + " INTEGER" + "," + COLUMN_WO_TECHNICIANID
            + " INTEGER" +","+ COLUMN_WO_TECHNICIAN
            + " TEXT" + "," + COLUMN_INSPECTION_UPDATE
            + " TEXT" + "," + COLUMN_STARTS_TIME
            + " TEXT" + "," + COLUMN_END_TIME
            + " TEXT" + "," + COLUMN_QR_CODE
            + " TEXT" + "," + COLUMN_IS_ENFORCE_TIME
            + " Bool" +")";

    /*
    ScheduledPPMCapturedList
     */

    public static final String TABLE_NAME_SCHEDULED_PPM_CAPTURED_LIST = "tbl_scheduled_ppm_captured";
    /**
     * Same string as COLUMN_PPM_UUID; the CREATE statement below names its uuid column through
     * COLUMN_PPM_UUID, so both constants refer to that one column.
     */
    public static final String COLUMN_UUID = "uuid";
    public static final String COLUMN_PPM_CAPTURED_LIST = "captured_date";
    public static final String COLUMN_PPM_SATRT_IMAGE_NAME = "start_image_name";
    /**
     * The start and end images each get a name column and a data column, all four declared TEXT in
     * the captured table.
     */
    public static final String COLUMN_PPM_SATRT_IMAGE_DATA = "start_image_data";
    public static final String COLUMN_PPM_END_IMAGE_NAME = "end_image_name";
    public static final String COLUMN_PPM_END_IMAGE_DATA = "end_image_data";
    /**
     * is_abnormal is the captured table's only Bool column, so it takes NUMERIC affinity like the
     * Bool columns of the checklist table.
     */
    public static final String COLUMN_IS_ABNORMAL = "is_abnormal";
    public static final String COLUMN_HX_INSPECTION_DATE = "hx_inspection_date";

    /**
     * Links each captured entry to its schedule through both integer ids (scheduled_id,
     * parent_sch_id) and text uuids (parent_scheduled_uuid, scheduled_uuid), next to the entry's
     * own uuid. Like the other statements, it uses IF NOT EXISTS and an AUTOINCREMENT id.
     */
    public static final String CREATE_TABLE_SCHEDULED_PPM_CAPTURED_LIST =
            "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME_SCHEDULED_PPM_CAPTURED_LIST + "("  + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_SCHEDULED_ID + " INTEGER" + "," + COLUMN_PARENT_SCHEDULED_ID + " INTEGER" + "," + COLUMN_PPM_UUID + " TEXT" + "," + COLUMN_PPM_CAPTURED_LIST
            + " TEXT" + "," + COLUMN_PPM_SATRT_IMAGE_NAME + " TEXT" + ","+ COLUMN_PPM_SATRT_IMAGE_DATA + " TEXT" + "," + COLUMN_PPM_END_IMAGE_NAME +" TEXT"
            + "," + COLUMN_PPM_END_IMAGE_DATA + " TEXT" + "," + COLUMN_PARENT_SCHEDULED_UUID + " TEXT" + "," + COLUMN_SCHEDULED_UUID + " TEXT"
            + "," + COLUMN_IS_ABNORMAL + " Bool" + "," + COLUMN_HX_INSPECTION_DATE + " TEXT" + ")";
}
