/*
 * Holds one saved set of inspection values: ids and uuids for a schedule and its parent schedule,
 * a values string, an abnormal flag, a date string and a list of UploadModel items. A single
 * constructor sets all nine fields and each setter replaces one. The upload list is held by
 * reference, so changes made by the caller or through getUploadModelArrayList are shared.
 */
package com.telvavan.inspectionchecklists_version_two.model;

import com.telvavan.workorders.models.UploadModel;

import java.util.ArrayList;

public class InspectionSaveModel {

    String strUUID;

    int ScheduledId;

    /**
     * Kept as one string; this class never splits or parses it.
     */
    String strValues;

    String strParentScheduledUUID;

    String strScheduledUUID;

    int ParentScheduledId;
    /**
     * Always set from the constructor argument, since there is no constructor that leaves it at
     * its default.
     */
    boolean isAbnormal;
    String strHXInspectionDate;
    /**
     * Stored exactly as passed, null included; getUploadModelArrayList returns the same reference,
     * so callers must check for null before iterating.
     */
    ArrayList<UploadModel> uploadModelArrayList;

    /**
     * scheduledId comes before strUUID here, unlike the field order. The three uuid-like strings
     * sit side by side, so swapping any two of them still compiles without error.
     */
    public InspectionSaveModel(int scheduledId, String strUUID, String strValues, String strParentScheduledUUID, String strScheduledUUID, int parentScheduledId, boolean isAbnormal, String strHXInspectionDate, ArrayList<UploadModel> uploadModelArrayList) {
        ScheduledId = scheduledId;
        this.strUUID = strUUID;
        this.strValues = strValues;
        this.strParentScheduledUUID = strParentScheduledUUID;
        this.strScheduledUUID = strScheduledUUID;
        ParentScheduledId = parentScheduledId;
        this.isAbnormal = isAbnormal;
        this.strHXInspectionDate = strHXInspectionDate;
        this.uploadModelArrayList = uploadModelArrayList;
    }

    public int getParentScheduledId() {
        return ParentScheduledId;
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

    public ArrayList<UploadModel> getUploadModelArrayList() {
        return uploadModelArrayList;
    }

    public boolean isAbnormal() {
        return isAbnormal;
    }

    public void setAbnormal(boolean abnormal) {
        isAbnormal = abnormal;
    }

    public void setParentScheduledId(int parentScheduledId) {
        ParentScheduledId = parentScheduledId;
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

    public void setUploadModelArrayList(ArrayList<UploadModel> uploadModelArrayList) {
        this.uploadModelArrayList = uploadModelArrayList;
    }
}
