/*
 * Holds one captured inspection record in one of two shapes. The seven-argument constructor fills
 * the schedule id, the value string, the UUIDs, the abnormal flag and the date. The four-argument
 * constructor fills the UUID, the created id, and a file name with its data. strUUID is the only
 * field both constructors set; fields outside the chosen shape keep their Java defaults (0, false
 * or null) until a setter assigns them.
 */
package com.telvavan.inspectionchecklists.model;

public class InspectionCheclistCapturedModel {

    int ScheduledId;
    String strUUID;
    String strValues;
    String strParentScheduledUUID;
    String strScheduledUUID;
    boolean isAbnormal;
    String strHXInspectionDate;
    int CreatedWOId;
    String strFileName;
    /**
     * Holds the file content as a String, stored and returned unchanged; nothing here encodes,
     * decodes or checks it.
     */
    String strFileData;

    /**
     * Leaves CreatedWOId at 0 and strFileName and strFileData null.
     */
    public InspectionCheclistCapturedModel(int scheduledId, String strUUID, String strValues, String strParentScheduledUUID, String strScheduledUUID, boolean isAbnormal, String strHXInspectionDate) {
        this.ScheduledId = scheduledId;
        this.strUUID = strUUID;
        this.strValues = strValues;
        this.strParentScheduledUUID = strParentScheduledUUID;
        this.strScheduledUUID = strScheduledUUID;
        this.isAbnormal = isAbnormal;
        this.strHXInspectionDate = strHXInspectionDate;
    }

    /**
     * Leaves ScheduledId at 0, isAbnormal false, and strValues, both schedule UUIDs and the date
     * null, so on a file record those getters return 0, false or null.
     */
    public InspectionCheclistCapturedModel(String strUUID, int createdWOId, String strFileName, String strFileData) {
        this.strUUID = strUUID;
        this.CreatedWOId = createdWOId;
        this.strFileName = strFileName;
        this.strFileData = strFileData;
    }

    /**
     * Starts with every field at its default, ready to be filled through the setters.
     */
    public InspectionCheclistCapturedModel() {
    }

    public int getScheduledId() {
        return ScheduledId;
    }

    public String getStrHXInspectionDate() {
        return strHXInspectionDate;
    }

    public String getStrParentScheduledUUID() {
        return strParentScheduledUUID;
    }

    public String getStrScheduledUUID() {
        return strScheduledUUID;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public String getStrValues() {
        return strValues;
    }

    public boolean isAbnormal() {
        return isAbnormal;
    }

    public void setAbnormal(boolean abnormal) {
        isAbnormal = abnormal;
    }

    public void setScheduledId(int scheduledId) {
        ScheduledId = scheduledId;
    }

    public void setStrHXInspectionDate(String strHXInspectionDate) {
        this.strHXInspectionDate = strHXInspectionDate;
    }

    public void setStrParentScheduledUUID(String strParentScheduledUUID) {
        this.strParentScheduledUUID = strParentScheduledUUID;
    }

    public void setStrScheduledUUID(String strScheduledUUID) {
        this.strScheduledUUID = strScheduledUUID;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public void setStrValues(String strValues) {
        this.strValues = strValues;
    }

    public int getCreatedWOId() {
        return CreatedWOId;
    }

    public String getStrFileData() {
        return strFileData;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setCreatedWOId(int createdWOId) {
        CreatedWOId = createdWOId;
    }

    public void setStrFileData(String strFileData) {
        this.strFileData = strFileData;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }
}
