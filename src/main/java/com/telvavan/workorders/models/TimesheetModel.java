/*
 * Holds one timesheet entry: an int unique id, start and end date strings, a reason, latitude and
 * longitude as strings, an order status, a timesheet-ids string, a sync flag and a GUID string.
 * Dates and coordinates are kept as text, so the caller must do any parsing or formatting.
 */
package com.telvavan.workorders.models;

public class TimesheetModel {
    /**
     * Capitalised name, unlike the other fields; it is read and written through getUniqId and
     * setUniqId, not through getId.
     */
    private int  UniqId;
    private String strStartDate;
    private String strEndDate;
    private String strReason;
    private String strLatitude;
    private String strLongitude;
    private String strOrderStatus;
    private String strTimesheetIds;
    private boolean syncStatus;
    private String strGuid;
    public TimesheetModel() {
    }

    /**
     * Ten arguments, starting with the int id and ending with the GUID. The eight Strings in
     * between can be swapped without a compile error.
     */
    public TimesheetModel( int uniqId,String strStartDate, String strEndDate, String strReason, String strLatitude, String strLongitude, String strOrderStatus, String strTimesheetIds, boolean syncStatus,String strGuid) {
        UniqId=uniqId;
        this.strStartDate = strStartDate;
        this.strEndDate=strEndDate;
        this.strReason = strReason;
        this.strLatitude = strLatitude;
        this.strLongitude = strLongitude;
        this.strOrderStatus = strOrderStatus;
        this.strTimesheetIds = strTimesheetIds;
        this.syncStatus=syncStatus;
        this.strGuid=strGuid;
    }
    /**
     * Returns the GUID string, not the int UniqId, so callers that need the numeric id must call
     * getUniqId.
     */
    public String getId() {
        return strGuid;
    }

    public void setId(int id) {
        this.strGuid = strGuid;
    }
    public String getStrEndDate() {
        return strEndDate;
    }

    public void setStrEndDate(String strEndDate) {
        this.strEndDate = strEndDate;
    }

    public String getStrLatitude() {
        return strLatitude;
    }

    public void setStrLatitude(String strLatitude) {
        this.strLatitude = strLatitude;
    }

    public String getStrLongitude() {
        return strLongitude;
    }

    public void setStrLongitude(String strLongitude) {
        this.strLongitude = strLongitude;
    }

    public String getStrOrderStatus() {
        return strOrderStatus;
    }

    public void setStrOrderStatus(String strOrderStatus) {
        this.strOrderStatus = strOrderStatus;
    }

    public String getStrReason() {
        return strReason;
    }

    public void setStrReason(String strReason) {
        this.strReason = strReason;
    }

    public String getStrStartDate() {
        return strStartDate;
    }

    public void setStrStartDate(String strStartDate) {
        this.strStartDate = strStartDate;
    }

    public String getStrTimesheetIds() {
        return strTimesheetIds;
    }

    public void setStrTimesheetIds(String strTimesheetIds) {
        this.strTimesheetIds = strTimesheetIds;
    }

    public boolean isSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(boolean syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getUniqId() {
        return UniqId;
    }

    public void setUniqId(int uniqId) {
        UniqId = uniqId;
    }
}
