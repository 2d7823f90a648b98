/*
 * Describes one time slot of a schedule: schedule id, uuid, start time and duration strings, a
 * status string, an enforce flag and a performed-date string. The constructor sets all seven
 * fields and each setter replaces one; nothing is parsed or validated, so times and dates keep
 * whatever format the caller supplies.
 */
package com.telvavan.inspectionchecklists_version_two.model;

public class InspectionScheduledModel {

    int ScheduledId;

    String strUUID;

    /**
     * Start time and duration are separate strings; any end time has to be worked out by the
     * caller from both.
     */
    String strTime;

    String strDuration;

    String strStatus;

    boolean isEnforce;

    String strInspectionPerfomedDate;

    /**
     * Instances like this are the elements of InspectionListModel's days list, filled through that
     * class's second constructor or setDays.
     */
    public InspectionScheduledModel(int scheduledId, String strUUID, String strTime, String strDuration, String strStatus, boolean isEnforce, String strInspectionPerfomedDate) {
        ScheduledId = scheduledId;
        this.strUUID = strUUID;
        this.strTime = strTime;
        this.strDuration = strDuration;
        this.strStatus = strStatus;
        this.isEnforce = isEnforce;
        this.strInspectionPerfomedDate = strInspectionPerfomedDate;
    }

    public int getScheduledId() {
        return ScheduledId;
    }

    public String getStrDuration() {
        return strDuration;
    }

    public String getStrInspectionPerfomedDate() {
        return strInspectionPerfomedDate;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public boolean isEnforce() {
        return isEnforce;
    }

    public void setEnforce(boolean enforce) {
        isEnforce = enforce;
    }

    public void setScheduledId(int scheduledId) {
        ScheduledId = scheduledId;
    }

    public void setStrDuration(String strDuration) {
        this.strDuration = strDuration;
    }

    public void setStrInspectionPerfomedDate(String strInspectionPerfomedDate) {
        this.strInspectionPerfomedDate = strInspectionPerfomedDate;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }
}
