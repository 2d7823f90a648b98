/*
 * Defines table names, column-name strings and complete CREATE TABLE statements for the app's
 * local SQLite database, covering orders, incident orders, checklists, uploads, timesheets,
 * categories, smart loggers, announcements, spaces, last-update markers and shift handovers. Each
 * CREATE string joins a table-name constant to a hand-written column list, so a COLUMN_ constant
 * only works in a query if its value matches the spelling inside that list. Several constants
 * carry the same value and name one column under two names. The class holds no state and runs
 * nothing; none of the statements use IF NOT EXISTS, so executing one against a database that
 * already has that table raises an SQL error.
 */
package com.telvavan.database;

public class DatabaseConstants {
    /**
     * Table names without public are visible only inside this package, while the public CREATE
     * strings already embed them, so outside code can create these tables but must name them by
     * literal.
     */
    static final String TABLE_NAME_LAST_UPDATE_VALUE = "tbl_last_update_data";
    static final String TABLE_NAME_ANNOUNCEMENT = "tbl_announcement";
    public static final String TABLE_NAME_TIMESHEET = "tbl_timesheet";
    public static final String TABLE_NAME_ORDERS = "tbl_orders";
    public static final String TABLE_NAME_CHECKLIST = "tbl_checklist";
    static final String TABLE_NAME_CATEGORY = "tbl_category";
    public static final String TABLE_NAME_UPLOADS = "tbl_uploads";
    public static final String TABLE_NAME_ORDERS_INCIDENT = "tbl_orders_incident";
    static final String TABLE_NAME_SHIFTHANDONVER = "tbl_shift_handover";
    /**
     * This and COLUMN_AUTO_INCREMENT_ID both resolve to "id", the INTEGER PRIMARY KEY
     * AUTOINCREMENT column that SQLite treats as the rowid alias, so either constant selects the
     * same column.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_AUTO_INCREMENT_ID = "id";
    public static final String COLUMN_ENABLE_PARENT_ANSWER = "enable_parent_answer";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_ANSWER = "answer";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_LATITUDE = "latitude";
    public static final String COLUMN_LONGITUDE = "longitude";
    public static final String COLUMN_STARTDATE = "start_date";

    public static final String COLUMN_ENDDATE = "end_date";

    public static final String COLUMN_REASON = "reason";

    public static final String COLUMN_TIMESHEET_IDS = "timesheet_ids";

    /**
     * Uploads, timesheet, orders and incident orders store "unq_id", while the smart logger tables
     * use "uniq_id" via COLUMN_UNIQ_ID; the two are different columns and not interchangeable.
     */
    public static final String COLUMN_UNIQUE_ID = "unq_id";
    public static final String COLUMN_CHECKLIST_ID = "checklist_id";
    public static final String COLUMN_CHECKLISTIDS = "checklist_ids";

    public static final String COLUMN_IMAGE_GUID = "guid";

    public static final String COLUMN_ENABLE_PARENT_ID = "enable_parent_id";
    /**
     * Same value as COLUMN_CHECKLIST_ID; the column exists in both the uploads and checklist
     * tables.
     */
    public static final String COLUMN_IMAGE_CHECKLIST_ID = "checklist_id";
    public static final String COLUMN_DATA = "file_data";
    public static final String COLUMN_FILENAME = "file_name";
    public static final String COLUMN_ISHEADERGROUP = "header_group";
    public static final String COLUMN_ISSUE_TYPE = "issue_type";
    /**
     * The timesheet table names its flag "sync_stats", while uploads, orders, incident orders and
     * checklist use "sync_status" from the next constant, so each table needs the matching one.
     */
    public static final String COLUMN_ISSYNCSTATUS = "sync_stats";
    public static final String COLUMN_SYNC_STATUS = "sync_status";
    public static final String COLUMN_ASSETID = "asset_id";
    public static final String COLUMN_ASSETNAME = "asset_name";
    /**
     * COLUMN_LOCAITON resolves to the same "location" column, present in orders, incident orders
     * and smart logger.
     */
    public static final String COLUMN_LOCATION = "location";
    public static final String COLUMN_LOCAITON = "location";
    /**
     * Only tbl_orders declares location_id; the incident-orders DDL lacks it, so using this column
     * against that table fails.
     */
    public static final String COLUMN_LOCATION_ID = "location_id";
    public static final String COLUMN_DESC = "desc";
    /**
     * The value must keep this exact spelling because the orders and incident-orders DDL declare
     * the column the same way.
     */
    public static final String COLUMN_COMPANYNAME = "comapny_name";
    public static final String COLUMN_CUSTOMER_REF = "customer_ref";
    public static final String COLUMN_QR = "qr_code";
    /**
     * This and the other QR and NFC start and done flags exist only in tbl_orders, not in
     * tbl_orders_incident.
     */
    public static final String COLUMN_NFC_AT_START = "nfc_code_at_start";
    public static final String COLUMN_NFC_AT_DONE = "nfc_code_at_done";
    public static final String COLUMN_QR_AT_START = "qr_code_at_start";
    public static final String COLUMN_QR_AT_DONE = "qr_code_at_done";


    public static final String COLUMN_START_MRO = "at_start_mro";

    public static final String COLUMN_DONE_MRO = "at_done_mro";
    public static final String COLUMN_REVIEW_MRO = "at_review_mro";
    public static final String COLUMN_SUGGESTION = "suggestion_array";
    public static final String COLUMN_CATEGORY_NAME = "cat_name";
    public static final String COLUMN_SUB_NAME = "cat_sub_name";
    public static final String COLUMN_SUB_PRIORITY = "priority";
    public static final String COULUMN_CATEGORY_ID = "cat_id";
    public static final String COLUMN_SUB_ID = "cat_sub_id";
    public static final String COLUMN_SLA_TIMER = "sla_timer";
    public static final String COLUMN_INCIDENT_QR_START = "incident_qr_at_start";
    public static final String COLUMN_INCIDENT_QR_DONE = "incident_qr_at_done";
    public static final String COLUMN_CORRECTIVE_QR_START = "corrective_qr_at_start";
    public static final String COLUMN_CORRECTIVE_QR_DONE = "corrective_qr_at_done";
    public static final String COLUMN_SLA_QR_START = "sla_qr_at_start";
    public static final String COLUMN_SLA_QR_DONE = "sla_qr_at_done";
    public static final String COLUMN_INCIDENT_NFC_START = "incident_nfc_at_start";
    public static final String COLUMN_INCIDENT_NFC_DONE = "incident_nfc_at_done";
    public static final String COLUMN_CORRECTIVE_NFC_START = "corrective_nfc_at_start";
    public static final String COLUMN_CORRECTIVE_NFC_DONE = "corrective_nfc_at_done";
    public static final String COLUMN_SLA_NFC_START = "sla_nfc_at_start";
    public static final String COLUMN_SLA_NFC_DONE = "sla_nfc_at_done";
    /**
     * Matches the camel-case orderId column in orders, incident orders and checklist; SQLite
     * compares column names case-insensitively, so the case of this value does not affect lookups.
     */
    public static final String COLUMN_ORDERID = "orderId";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_CREATED_DATE = "created_date";
    public static final String COLUMN_PREVENTIVE = "preventive";
    public static final String COLUMN_ASSIGNEDBY = "assignedby";
    /**
     * Same value as COLUMN_SUB_PRIORITY; priority is a column in the category, orders and
     * incident-orders tables.
     */
    public static final String COLUMN_PRIORITY = "priority";
    public static final String COLUMN_STARTTIME = "start_time";
    public static final String COLUMN_ENDTIME = "end_time";
    public static final String COLUMN_SEQUENCE = "sequence_name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_TYPE_ID = "type_id";
    public static final String COLUMN_TYPE_NAME = "type_name";
    public static final String COLUMN_LAST_UPDATE_DATE = "last_update_date";
    public static final String COLUMN_LAST_VALUE = "last_captured_value";
    public static final String COLUMN_IS_VALIDATE = "is_validation";
    public static final String COLUMN_MIN_VALUE = "min_value";
    public static final String COLUMN_MAX_VALUE = "max_value";
    public static final String COLUMN_VALIDATION_ERROR_MESSAGE = "validation_error_message";
    public static final String COLUMN_DATAFNAME = "data_file_name";
    public static final String COLUMN_CREATE_TYPE = "create_type";

    public static final String COLUMN_CAPTURED_VALUE = "current_captured_value";
    public static final String COLUMN_CAPTURED_DATE = "current_captured_date";
    public static final String COLUMN_CAPTURED_ANSWER = "current_captured_answer";

    public static final String COLUMN_CHECKLIST_TYPE = "checklist_type";
    /**
     * The announcement column constants are package-private, so only code in this package can
     * build queries on tbl_announcement with them.
     */
    static final String COLUMN_ANNOUNCEMENT_ID = "a_id";

    static final String COLUMN_ANNOUNCEMENT_TITLE = "a_title";

    static final String COLUMN_ANNOUNCEMENT_DESC = "a_desc";

    static final String COLUMN_ANNOUNCEMENT_COMMENCES_ON = "a_commences_on";

    static final String COLUMN_ANNOUNCEMENT_EXPIRES_ON = "a_expires_on";
    static final String COLUMN_ANNOUNCEMENT_PRIORITY = "a_priority";

    static final String COLUMN_ANNOUNCEMENT_ACCEPT = "a_accept";
    static final String COLUMN_ANNOUNCEMENT_ACCEPT_ON = "a_accept_on";

    public static final String COLUMN_ISSUBMITTED = "is_submitted";

    public static final String COLUMN_ASSIGNEDTO = "assigned_to";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_MESSAGEIDS = "message_ids";
    public static final String COULUMN_IMAGE_TYPE = "image_type";
    public static final String COULUMN_IS_MODIFIED_STATUS = "is_modified_status";
    public static final String COLUMN_IS_SYNC = "is_sync";
    public static final String COLUMN_ACCEPTSTATUS = "accept_status";
    public static final String COLUMN_ISFLAG = "is_flag";

    public static final String COULUMN_SHIFT_GUID = "shift_guid";
    public static final String COLUMN_SHIFT_TEAM_ID = "shift_team_id";
    public static final String COLUMN_SHIFT_TEAM_NAME = "shift_team_name";
    public static final String COLUMN_SHIFT_NOTES_ID = "shift_notes_id";
    public static final String COLUMN_SHIFT_NOTES_NAME = "shift_notes_name";
    public static final String COLUMN_SHIFT_FIELD_TYPE = "shift_field_type";
    public static final String COLUMN_SHIFT_IS_ACCEPTED = "shift_is_accepted";
    public static final String COLUMN_SHIFT_IS_OFFLINE = "is_offline";
    public static final String COLUMN_SHIFT_SYNC_STATUS = "is_sync";

    /**
     * Columns declared Bool get NUMERIC affinity under SQLite's rules, since the type contains
     * none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB; inserting the text "1" therefore
     * stores integer 1, while "true" is kept as text.
     */
    public static final String CREATE_TABLE_UPLOAD = "CREATE TABLE " + TABLE_NAME_UPLOADS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,file_name TEXT,data_file_name TEXT,file_data TEXT,path TEXT,image_type TEXT,checklist_id TEXT,"
            + "sync_status Bool)";

    public static final String COULUMN_GUID = "guid";
    /**
     * COULUMN_GUID, COLUMN_GUID and COLUMN_IMAGE_GUID all resolve to "guid", present in uploads,
     * timesheet and the smart logger captured table.
     */
    public static final String COLUMN_GUID = "guid";
    public static final String COULUMN_COMPANY_ID = "company_id";
    public static final String COULUMN_LAST_UPDATE_DATA_TIME = "last_update_date_time";
    public static final String COULUMN_LAST_UPDATE_DATA_TIME_SPACE = "last_update_date_time_space";
    public static final String COULUMN_LAST_UPDATE_DATE_TIME_CAT = "last_update_date_time_cat";

    /**
     * Besides sync_stats, this table carries job_order_status (COLUMN_TIMESHEET_ORDER_STATUS); the
     * AUTOINCREMENT id means ids from deleted rows are not handed out again.
     */
    public static final String CREATE_TABLE_TIMESHEET = "CREATE TABLE " + TABLE_NAME_TIMESHEET
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,unq_id INTEGER,start_date TEXT,"
            + "end_date TEXT,reason TEXT,latitude TEXT,longitude TEXT,job_order_status TEXT,timesheet_ids TEXT,"
            + "sync_stats Bool)";

    /**
     * The widest table: it adds location_id, every QR and NFC flag, issue_type, parts_ids,
     * incident_mgt and customer_ref on top of the columns shared with the incident-orders table.
     * Because there is no IF NOT EXISTS, adding a column here changes only newly created
     * databases.
     */
    public static final String CREATE_TABLE_ORDERS = "CREATE TABLE " + TABLE_NAME_ORDERS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,"
            + "status TEXT,category TEXT,location TEXT,location_id TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,"
            + "asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,"
            + "message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT,"
            + "qr_code_at_start Bool,qr_code_at_done Bool,corrective_qr_at_start Bool,corrective_qr_at_done Bool,sla_qr_at_start Bool,sla_qr_at_done Bool,"
            + "incident_qr_at_start Bool,incident_qr_at_done Bool,nfc_code_at_start Bool,nfc_code_at_done Bool,corrective_nfc_at_start Bool,corrective_nfc_at_done Bool,"
            + "sla_nfc_at_start Bool,sla_nfc_at_done Bool,incident_nfc_at_start Bool,incident_nfc_at_done Bool,issue_type TEXT,parts_ids TEXT,incident_mgt TEXT,customer_ref TEXT)";


    /**
     * Holds the same leading columns as tbl_orders but stops at pause_reason, so any query written
     * for tbl_orders that touches the later columns fails here.
     */
    public static final String CREATE_TABLE_INCIDENT_ORDERS = "CREATE TABLE " + TABLE_NAME_ORDERS_INCIDENT
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,unq_id INTEGER,orderId TEXT,desc TEXT,assignedby TEXT,created_date TEXT,"
            + "status TEXT,category TEXT,location TEXT,priority TEXT,checklist_ids TEXT,assigned_to TEXT,"
            + "asset_id TEXT,asset_name TEXT,preventive TEXT,start_time TEXT,end_time TEXT,accept_status Bool,is_flag Bool,sync_status Bool,comapny_name TEXT,qr_code TEXT,"
            + "message_ids TEXT,at_start_mro Bool,at_done_mro Bool,at_review_mro Bool,is_modified_status Bool,team_id TEXT,helpdesk_id TEXT,enforce_time Bool,pause_reason_id TEXT,pause_selected_reason TEXT,pause_reason TEXT)";

    /**
     * No primary key or unique constraint is declared, so SQLite assigns an implicit rowid and
     * nothing stops two rows with the same orderId and checklist_id; enable_parent_id and
     * is_enable_condition are INTEGER while checklist_id stays TEXT.
     */
    public static final String CREATE_TABLE_CHECKLIST = "CREATE TABLE " + TABLE_NAME_CHECKLIST
            + "(orderId TEXT,checklist_id TEXT,checklist_type TEXT,question TEXT,suggestion_array TEXT,answer TEXT,"
            + "is_submitted TEXT,header_group TEXT,sync_status Bool,is_enable_condition INTEGER,enable_parent_id INTEGER,"
            + "enable_parent_answer TEXT)";

    /**
     * Each row pairs one category with one subcategory, so a category id repeats once per
     * subcategory; is_incident has Bool, NUMERIC affinity.
     */
    public static final String CREATE_TABLE_CATEGORY_SUBCATEGORY = "CREATE TABLE " + TABLE_NAME_CATEGORY
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,cat_id TEXT,cat_name TEXT,cat_sub_id TEXT,"
            + "cat_sub_name TEXT,priority TEXT,sla_timer TEXT,is_incident Bool)";

    // MARK:SMART LOGGER
    static final String TABLE_NAME_SMARTLOGGER = "tbl_smartlogger";
    /**
     * Keyed by uniq_id text rather than unq_id; last_update here is the column named by
     * COLUMN_LAST_UPDATED_VALUE.
     */
    public static final String CREATE_TABLE_SMARTLOGGER = "CREATE TABLE " + TABLE_NAME_SMARTLOGGER
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,uniq_id TEXT,name TEXT,sequence_name TEXT,"
            + "location TEXT,last_update TEXT,customer_ref TEXT)";
    public static final String COLUMN_UNIQ_ID = "uniq_id";
    public static final String COLUMN_NAME = "name";
    /**
     * Not the same column as COLUMN_LAST_UPDATE_DATE, which is "last_update_date" in the details
     * table.
     */
    public static final String COLUMN_LAST_UPDATED_VALUE = "last_update";
    public static final String COLUMN_SMARTLOGGER_SEQ_ID = "smartlogger_seq";
    public static final String COLUMN_LOGGER_KEYVALUE = "key_value";
    public static final String COLUMN_LOGGER_SUGGESTION = "suggestion";
    public static final String COLUMN_LOGGER_DATA_TYPE = "data_type";
    static final String TABLE_NAME_SMARTLOGGER_DETAILS = "tbl_smartlogger_details";
    /**
     * smartlogger_seq and uniq_id are plain columns with no foreign-key constraint, so the
     * database does not ensure that a detail row's parent logger exists.
     */
    public static final String CREATE_TABLE_SMARTLOGGER_DETAILS = "CREATE TABLE " + TABLE_NAME_SMARTLOGGER_DETAILS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,smartlogger_seq INTEGER,uniq_id TEXT,type TEXT,"
            + "type_id TEXT,type_name TEXT,last_update_date TEXT,last_captured_value TEXT,is_validation Bool,min_value TEXT,max_value TEXT,"
            + "validation_error_message TEXT,data_type TEXT,suggestion TEXT,key_value TEXT)";
    static final String TABLE_NAME_SMARTLOGGER_CAPTURED = "tbl_smartlogger_captured";

    /**
     * captured_type and create_type hold per-capture text, and is_sync uses the same column name
     * as the shift handover table's flag.
     */
    public static final String CREATE_TABLE_SMARTLOGGER_CAPTURED = "CREATE TABLE " + TABLE_NAME_SMARTLOGGER_CAPTURED
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,guid TEXT,uniq_id TEXT,type_id TEXT,current_captured_value TEXT,current_captured_date TEXT,"
            + "current_captured_answer TEXT,create_type TEXT,captured_type TEXT,is_sync Bool)";

    // MARK: ANNOUNCEMENTS
    public static final String CREATE_TABLE_ANNOUNCEMENTS_DETAILS = "CREATE TABLE " + TABLE_NAME_ANNOUNCEMENT
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,a_id INTEGER,a_title TEXT,a_desc TEXT,a_commences_on TEXT,a_expires_on TEXT,"
            + "a_priority TEXT,a_accept Bool,a_accept_on TEXT)";

    // Space details
    public static final String COULUMN_SPACEID = "space_id";
    /**
     * space_id and space_seqid are INTEGER, while space_parent_id is TEXT in the DDL below, so the
     * same numeric id is stored with different affinity in the two columns.
     */
    public static final String COULUMN_SPACESEQID = "space_seqid";
    public static final String COULUMN_SPACENAME = "space_name";
    public static final String COULUMN_SPACESHORT_CODE  = "space_short_code";
    public static final String COULUMN_SPACEDISPLAYNAME = "space_display_name";
    public static final String COULUMN_SPACECATEGORYTYPE = "space_category_type";
    public static final String COULUMN_SPACEPARENTID = "space_parent_id";
    public static final String COULUMN_SPACEPARENTNAME = "space_parent_name";
    public static final String COULUMN_SPACEMAINTENANCETEAMID = "space_maintenance_team_id";
    public static final String COULUMN_SPACEMAINTENANCETEAM = "space_maintenance_team";
    public static final String COULUMN_SPACEASSETCATEGORYID = "space_asset_category_id";
    public static final String COULUMN_SPACEASSETCATEGORYNAME = "space_asset_category_name";
    public static final String COULUMN_SPACEASSETQRCODE = "space_asset_qrcode";
    static final String TABLE_NAME_SPACE_DETAILS = "tbl_space_details";

    public static final String CREATE_TABLE_SPACE_DETAILS = "CREATE TABLE " + TABLE_NAME_SPACE_DETAILS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,space_id INTEGER,space_seqid INTEGER,space_name TEXT,space_short_code TEXT,space_display_name TEXT,"
            + "space_category_type TEXT,space_parent_id TEXT,space_parent_name TEXT,space_maintenance_team_id TEXT,space_maintenance_team TEXT,"
            + "space_asset_category_id TEXT,space_asset_category_name TEXT,space_asset_qrcode TEXT)";

    public static final String COLUMN_INCIDENT = "incident_mgt";
    public static final String COLUMN_IS_INCIDENT = "is_incident";
    // last update data
    public static final String CREATE_TABLE_LAST_UPDATE_VALUE = "CREATE TABLE " + TABLE_NAME_LAST_UPDATE_VALUE
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,last_update_date_time TEXT,last_update_date_time_space TEXT,last_update_date_time_cat TEXT,company_id INTEGER)";


    /**
     * Declared only in tbl_orders.
     */
    public static final String COLUMN_PARTS_IDS = "parts_ids";

    /**
     * COLUMN_SHIFT_SYNC_STATUS and COLUMN_IS_SYNC both resolve to this table's is_sync column;
     * is_offline and shift_is_accepted have Bool, NUMERIC affinity.
     */
    public static final String CREATE_TABLE_SHIFT_HANDOVER = "CREATE TABLE " + TABLE_NAME_SHIFTHANDONVER
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,shift_guid TEXT,shift_team_id TEXT,shift_team_name TEXT,shift_notes_id TEXT,shift_notes_name TEXT,"
            + "shift_field_type TEXT,shift_is_accepted Bool,is_sync Bool,is_offline Bool)";

    public static final String COLUMN_PAUSE_REASON_ID = "pause_reason_id";
    /**
     * Declared in the timesheet DDL, not in either orders table.
     */
    public static final String COLUMN_TIMESHEET_ORDER_STATUS = "job_order_status";
    public static final String COLUMN_TEAMID = "team_id";
    public static final String COLUMN_HELPDESKID = "helpdesk_id";
    public static final String COLUMN_PAUSE_REASON = "pause_reason";
    public static final String COLUMN_PAUSE_SELECTED_REASON = "pause_selected_reason";
    public static final String COLUMN_ORDER_ENFORCE_TIME = "enforce_time";
    public static final String COLUMN_IS_ENABLE_CONDITION = "is_enable_condition";
    /**
     * Column declared only in tbl_smartlogger_captured.
     */
    public static final String COLUMN_CAPTURED_TYPE = "captured_type";
}
