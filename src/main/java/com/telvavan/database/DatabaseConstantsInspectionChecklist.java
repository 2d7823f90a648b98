/*
 * Holds the SQLite table and column names for four tables (a parent checklist table, a scheduled
 * PPM table, a table of assets and a table of checklist questions with answers), plus the CREATE
 * statements that build them from the constants. Later tables reuse constants declared for earlier
 * ones: the asset table takes parent_scheduled_id, scheduled_id, the equipment category columns
 * and maintenance_operation_id from the PPM block. The question table takes scheduled_id and
 * asset_id. Every value is a compile-time constant that users inline, and each CREATE uses IF NOT
 * EXISTS, so renaming a column neither reaches uncompiled callers nor alters a table already on
 * disk.
 */
package com.telvavan.database;

/**
 * <p>
 * Table and column names for scheduled PPMs, their assets and checklists
 * </p>
 */
public class DatabaseConstantsInspectionChecklist {
    public static final String TABLE_NAME_SCHEDULED_PARENT_CHECK_LIST = "tbl_scheduled_parent_checklist";
    /**
     * The AUTOINCREMENT primary key of all four tables in this class.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_CHECKLIST_PARENT_ID = "parent_id";
    /**
     * Resolves to captured_date, which becomes the parent checklist table's TEXT column. The
     * same-named constant in DatabaseConstantsHXInspectionChecklist holds checklist_name instead,
     * so the class used decides which column is addressed.
     */
    public static final String COLUMN_CHECKLIST_NAME = "captured_date";


    /**
     * Creates a three-column table: id, an INTEGER parent_id, and the TEXT column named by
     * COLUMN_CHECKLIST_NAME. IF NOT EXISTS makes a second run a no-op.
     */
    public static final String CREATE_TABLE_SCHEDULED_CHECK_LIST = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SCHEDULED_PARENT_CHECK_LIST
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_CHECKLIST_PARENT_ID
            + " INTEGER" + "," + COLUMN_CHECKLIST_NAME
            + " TEXT" + ")";
    /*

    Scheduled Checklist

     */
    public static final String TABLE_NAME_SCHEDULED_PPM = "tbl_scheduled_ppm";
    public static final String COLUMN_MAINTENANCE_TEAM_ID = "maintenance_team_id";
    public static final String COLUMN_MAINTENANCE_TEAM_NAME = "maintenance_team_name";
    /**
     * Resolves to parent_scheduled_id here but to parent_sch_id in
     * DatabaseConstantsHXInspectionChecklist, so the constant must come from the class whose table
     * is queried. This one is used by both the PPM and asset tables.
     */
    public static final String COLUMN_PARENT_SCHEDULED_ID = "parent_scheduled_id";
    public static final String COLUMN_SCHEDULED_ID = "scheduled_id";
    public static final String COLUMN_SCHEDULED_NAME = "scheduled_name";
    /**
     * checklist_name, declared TEXT in the PPM table; it is the same string that
     * DatabaseConstantsHXInspectionChecklist.COLUMN_CHECKLIST_NAME holds.
     */
    public static final String COLUMN_SCHEDULED_CHECKLIST_NAME = "checklist_name";
    public static final String COLUMN_PARENT_CHECKLIST_ID = "parent_checklist_id";
    public static final String COLUMN_SCHEDULED_STATUS = "scheduled_status";
    public static final String COLUMN_SCHEDULED_START_DATE = "scheduled_start_date";
    public static final String COLUMN_SCHEDULED_END_DATE = "scheduled_end_date";
    public static final String COLUMN_EQUIPMENT_CATEGORY_ID = "equipment_category_id";
    public static final String COLUMN_EQUIPMENT_CATEGORY_NAME = "equipment_category_name";
    public static final String COLUMN_IS_ENFORCE_TIME = "is_enforce_time";
    /**
     * check_list_with_assets is a TEXT column; DatabaseConstantsPPM.COLUMN_CATEGORY_TYPE holds the
     * same string for the weekly PPM table.
     */
    public static final String COLUMN_CHECKLIST_ASSET = "check_list_with_assets";
    public static final String COLUMN_MAINTENANCE_OPERATION_ID = "maintenance_operation_id";
    /**
     * is_maintenance_operation is declared Bool and so gets NUMERIC affinity, keeping a written 1
     * or 0 as an integer. maintenance_operation_id, just above, is an INTEGER column that the
     * asset table also declares.
     */
    public static final String COLUMN_MAINTENANCE_OPERATION_CHECKLIST = "is_maintenance_operation";



    /**
     * No column after id carries NOT NULL or UNIQUE, so any of them may be left null, and
     * inserting the same scheduled_id twice yields two separate rows with different ids.
     */
    public static final String CREATE_TABLE_SCHEDULED_PPM = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SCHEDULED_PPM
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_MAINTENANCE_TEAM_ID
            + " INTEGER" + "," + COLUMN_MAINTENANCE_TEAM_NAME
            + " TEXT" + "," + COLUMN_PARENT_SCHEDULED_ID
            + " INTEGER" + "," + COLUMN_SCHEDULED_ID
            + " INTEGER" + "," + COLUMN_SCHEDULED_NAME
            + " TEXT" + "," + COLUMN_SCHEDULED_CHECKLIST_NAME
            + " TEXT" + "," + COLUMN_PARENT_CHECKLIST_ID
            + " INTEGER" + "," + COLUMN_SCHEDULED_STATUS
            + " TEXT" + "," + COLUMN_SCHEDULED_START_DATE
            + " TEXT" + "," + COLUMN_SCHEDULED_END_DATE
            + " TEXT" + "," + COLUMN_EQUIPMENT_CATEGORY_ID
            + " INTEGER" + "," + COLUMN_EQUIPMENT_CATEGORY_NAME
            + " TEXT" + "," + COLUMN_IS_ENFORCE_TIME
            + " Bool" + "," + COLUMN_CHECKLIST_ASSET
            + " TEXT" + "," + COLUMN_MAINTENANCE_OPERATION_ID
            + " INTEGER"+ "," + COLUMN_MAINTENANCE_OPERATION_CHECKLIST
            + " Bool" +")";

    /**
     * The asset table's CREATE statement does not follow the order of these constants: asset_seq
     * comes before asset_name, and PPM-block columns are mixed in. SELECT * returns columns in the
     * CREATE order, not the declaration order.
     */
    public static final String TABLE_NAME_SCHEDULED_PPM_ASSETS = "tbl_scheduled_ppm_assets";
    public static final String COLUMN_ASSET_ID = "asset_id";
    public static final String COLUMN_ASSET_NAME = "asset_name";
    /**
     * asset_seq is TEXT, while COLUMN_ASSET_TYPE_SEQ (seq) is INTEGER. Sorting on asset_seq
     * compares strings, so "10" comes before "9", whereas seq values 9 and 10 sort numerically.
     */
    public static final String COLUMN_ASSET_SEQUENCE = "asset_seq";
    public static final String COLUMN_ASSET_LOCATION_ID = "location_id";
    public static final String COLUMN_ASSET_LOCATION_NAME = "location_name";
    /**
     * location_path matches the string of COLUMN_LOCATION_FULL_PATH in
     * DatabaseConstantsHXInspectionChecklist.
     */
    public static final String COLUMN_ASSET_LOCATION_PATH = "location_path";
    public static final String COLUMN_WO_ID = "wo_id";
    public static final String COLUMN_WO_SEQ_ID = "wo_seq_id";
    public static final String COLUMN_WO_STATUS = "wo_status";
    public static final String COLUMN_WO_END_DATE = "wo_end_date";
    public static final String COLUMN_ASSET_TYPE_CATEGORY = "type_category";
    public static final String COLUMN_ASSET_TYPE_SEQ = "seq";
    public static final String COLUMN_INSPECTION_CHECKLIST_ID = "inspection_checklist_id";
    public static final String COLUMN_INSPECTION_CHECKLIST_NAME = "inspection_checklist_name";
    /**
     * The six qr, nfc and photo flags repeat the strings of the same-named constants in
     * DatabaseConstantsHXInspectionChecklist and are Bool columns at the end of the asset table.
     */
    public static final String COLUMN_QR_START = "qr_start";
    public static final String COLUMN_QR_END = "qr_end";
    public static final String COLUMN_NFC_START = "nfc_start";
    public static final String COLUMN_NFC_END = "nfc_end";
    public static final String COLUMN_PHOTO_START = "photo_start";
    public static final String COLUMN_PHOTO_END = "photo_end";

    /*
    Assets of a scheduled PPM
     */

    public static final String CREATE_TABLE_SCHEDULED_PPM_ASSETS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SCHEDULED_PPM_ASSETS
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_PARENT_SCHEDULED_ID
            + " INTEGER" + "," + COLUMN_SCHEDULED_ID
            + " INTEGER" + "," + COLUMN_ASSET_ID
            + " INTEGER" + "," + COLUMN_ASSET_SEQUENCE
            + " TEXT" + "," + COLUMN_ASSET_NAME
            + " TEXT" + "," +COLUMN_ASSET_LOCATION_ID
            + " INTEGER" + "," + COLUMN_ASSET_LOCATION_NAME
            + " TEXT" + "," + COLUMN_ASSET_LOCATION_PATH
            + " TEXT" + "," + COLUMN_WO_ID
            + " INTEGER" + "," + COLUMN_WO_SEQ_ID
            + " TEXT" + "," + COLUMN_WO_STATUS
            + " TEXT" + "," + COLUMN_WO_END_DATE
            + " TEXT" + "," + COLUMN_ASSET_TYPE_CATEGORY
            + " TEXT"+ "," + COLUMN_EQUIPMENT_CATEGORY_ID
            + " INTEGER"+ "," + COLUMN_EQUIPMENT_CATEGORY_NAME
            + " TEXT" + "," + COLUMN_MAINTENANCE_OPERATION_ID
            + " INTEGER"+ "," + COLUMN_ASSET_TYPE_SEQ
            + " INTEGER" + "," + COLUMN_INSPECTION_CHECKLIST_ID + " INTEGER" + "," + COLUMN_INSPECTION_CHECKLIST_NAME +
            " TEXT" + "," + COLUMN_QR_START + " Bool" + "," + COLUMN_QR_END + " Bool" + ","+
            COLUMN_NFC_START + " Bool" + "," + COLUMN_NFC_END + " Bool" + "," + COLUMN_PHOTO_START + " Bool" + "," + COLUMN_PHOTO_END +
            " Bool" + ")";



    /*
    Checklist questions for all schedule types
     */
    public static final String TABLE_NAME_SCHEDULED_PPM_CHECKLISTS = "tbl_scheduled_ppm_checklists";
    /**
     * question_id is an INTEGER column separate from the table's own AUTOINCREMENT id, so the same
     * question_id can appear in many rows.
     */
    public static final String COLUMN_QUESTION_ID = "question_id";
    public static final String COLUMN_QUESTION = "question";
    public static final String COLUMN_QUESTION_TYPE = "question_type";
    public static final String COLUMN_QUESTION_SUGGESTIONS = "question_suggestion";
    public static final String COLUMN_CHECKLIST_ID = "checklist_id";
    public static final String COLUMN_GROUP_ID = "group_id";
    public static final String COLUMN_ANSWER = "answer";
    /**
     * is_enable_condition is Bool here (NUMERIC affinity), while DatabaseConstantsPPM declares the
     * same column name INTEGER; both keep a written 1 or 0 as an integer.
     */
    public static final String COLUMN_IS_ENABLE_CONDITION = "is_enable_condition";
    public static final String COLUMN_ENABLE_PARENT_ID = "enable_parent_id";
    public static final String COLUMN_ENABLE_PARENT_ANSWER = "enable_parent_answer";
    public static final String COLUMN_HEADER_GROUP = "header_group";
    public static final String COLUMN_READING_ID = "reading_id";
    public static final String COLUMN_READING_NAME = "reading_name";
    public static final String COLUMN_READING_TYPE = "reading_type";
    public static final String COLUMN_VALIDATION_REQUIRED = "validation_required";
    /**
     * The validation and expected min and max columns are TEXT, so a number written into them
     * reads back as a string (12.5 becomes "12.5"). Comparing such a column with a plain number in
     * SQL compares as text, making "10" less than "9".
     */
    public static final String COLUMN_VALIDATION_MIN = "validation_min_float_value";
    public static final String COLUMN_VALIDATION_MAX = "validation_max_float_value";
    public static final String COLUMN_VALIDATION_ERROR = "validation_error_msg";
    public static final String COLUMN_REQUIRES_VALIDATION = "requires_verification";
    public static final String COLUMN_EXPECTED_TEXT = "expected_text";
    public static final String COLUMN_EXPECTED_TYPE = "expected_type";
    public static final String COLUMN_EXPECTED_MAX = "expected_max_number";
    public static final String COLUMN_EXPECTED_MIN = "expected_min_number";
    public static final String COLUMN_EXPECTED_SUGGESTIONS = "expected_value_suggested";
    public static final String COLUMN_CORRECTIVE_ACTIONS = "corrective_actions";
    public static final String COLUMN_PREVENTIVE_ACTIONS = "preventive_actions";

    /**
     * Column order here differs from the declarations: expected_max_number and expected_min_number
     * come before expected_text. The table opens with scheduled_id and asset_id, the names it
     * shares with the PPM and asset tables.
     */
    public static final String CREATE_TABLE_SCHEDULED_PPM_CHECKLISTS = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SCHEDULED_PPM_CHECKLISTS
            + "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_SCHEDULED_ID
            + " INTEGER" + "," + COLUMN_ASSET_ID
            + " INTEGER" + "," + COLUMN_QUESTION_ID
            + " INTEGER" + "," + COLUMN_QUESTION
            + " TEXT" + "," +COLUMN_QUESTION_TYPE
            + " TEXT" + "," + COLUMN_QUESTION_SUGGESTIONS
            + " TEXT" + "," + COLUMN_CHECKLIST_ID
            + " INTEGER" + "," + COLUMN_GROUP_ID
            + " INTEGER" + "," + COLUMN_ANSWER
            + " TEXT" + "," + COLUMN_IS_ENABLE_CONDITION
            + " Bool"+ "," + COLUMN_ENABLE_PARENT_ID
            + " INTEGER"+ "," + COLUMN_ENABLE_PARENT_ANSWER
            + " TEXT" + "," + COLUMN_HEADER_GROUP
            + " TEXT" + "," + COLUMN_READING_ID
            + " INTEGER" + "," + COLUMN_READING_NAME
            + " TEXT" + "," + COLUMN_READING_TYPE
            + " TEXT" + "," + COLUMN_VALIDATION_REQUIRED
            + " Bool" + "," + COLUMN_VALIDATION_MIN
            + " TEXT"+ "," + COLUMN_VALIDATION_MAX
            + " TEXT"+ "," + COLUMN_VALIDATION_ERROR
            + " TEXT" + "," + COLUMN_REQUIRES_VALIDATION
            + " Bool" + "," + COLUMN_EXPECTED_MAX
            + " TEXT"+ "," + COLUMN_EXPECTED_MIN
            + " TEXT"+ "," + COLUMN_EXPECTED_TEXT
            + " TEXT" + "," + COLUMN_EXPECTED_TYPE
            + " Bool" + "," + COLUMN_EXPECTED_SUGGESTIONS
            + " TEXT" + "," + COLUMN_CORRECTIVE_ACTIONS
            + " TEXT" + "," + COLUMN_PREVENTIVE_ACTIONS
            + " TEXT" +")";

}
