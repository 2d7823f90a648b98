/*
 * Column names and the CREATE TABLE statement for the local asset-details table used by asset
 * audits. Each constant's value has to match the column spelled the same way inside the DDL string
 * below.
 */
package com.telvavan.database;

public class AssetAuditHelperConstants
{

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ASSET_ID = "asset_id";
    public static final String COLUMN_ASSETNAME = "asset_name";
    public static final String COLUMN_CUSTOMER_REFERENCE = "customer_ref";
    public static final String COLUMN_LOCATION_NAME = "location_name";
    public static final String COLUMN_LOCATION_ID = "location_id";
    public static final String COLUMN_ASSET_AUDIT_STATUS = "asset_audit_status";

    //create table tbl_asset_details
    public static final String TABLE_NAME_ASSET_DETAILS = "tbl_asset_details";

    /**
     * The column list is written out as a literal rather than built from the COLUMN_ constants, so
     * renaming a constant's value alone leaves the table unchanged and queries using it stop
     * matching.
     */
    public static final String CREATE_TABLE_ASSET_DETAILS = "CREATE TABLE " + TABLE_NAME_ASSET_DETAILS
            + "(id INTEGER PRIMARY KEY AUTOINCREMENT,asset_id INTEGER,asset_name TEXT,customer_ref TEXT,location_id INTEGER,location_name TEXT,asset_audit_status TEXT)";

}
