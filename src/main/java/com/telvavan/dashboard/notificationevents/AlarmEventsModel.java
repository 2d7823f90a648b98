/*
 * Carries one alarm event as a mutable bean for the alarm list adapter. It holds text for
 * sequence, state, priority, description, acknowledgement, creation time, category, record, record
 * name and location, plus an expand flag. The fields are package-private, and the adapter reads
 * strCreatedOn, strAcknowledgeBy, strAcknowledgeOn and isExpand directly rather than through
 * getters. Nothing is validated or copied, so values are stored exactly as passed.
 */
package com.telvavan.dashboard.notificationevents;

public class AlarmEventsModel {

    int AlarmEventsId;
    String strAlarmSeq, strState, strPriority, strDescription, strAcknowledgeBy, strAcknowledgeOn,
            strCreatedOn, strCategory, strRecord, strRecordName, strLocation;

    /**
     * The only value the list changes on its own. The arrow click flips it, and each bind reads it
     * to show or hide the category details, so the state survives row recycling.
     */
    boolean isExpand;

    /**
     * The adapter calls string methods on sequence, state, priority, description, category and
     * created-on while binding or filtering, so those arguments must not be null.
     */
    public AlarmEventsModel(int alarmEventsId, String strAlarmSeq, String strState, String strPriority,
                            String strDescription, String strAcknowledgeBy, String strAcknowledgeOn,
                            String strCreatedOn, String strCategory, String strRecord,
                            String strRecordName, String strLocation, boolean isExpand) {
        AlarmEventsId = alarmEventsId;
        this.strAlarmSeq = strAlarmSeq;
        this.strState = strState;
        this.strPriority = strPriority;
        this.strDescription = strDescription;
        this.strAcknowledgeBy = strAcknowledgeBy;
        this.strAcknowledgeOn = strAcknowledgeOn;
        this.strCreatedOn = strCreatedOn;

        this.strCategory = strCategory;
        this.strRecord = strRecord;
        this.strRecordName = strRecordName;
        this.strLocation = strLocation;

        this.isExpand = isExpand;
    }

    public int getAlarmEventsId() {
        return AlarmEventsId;
    }

    public String getStrAcknowledgeBy() {
        return strAcknowledgeBy;
    }

    public String getStrAcknowledgeOn() {
        return strAcknowledgeOn;
    }

    public String getStrAlarmSeq() {
        return strAlarmSeq;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public String getStrCreatedOn() {
        return strCreatedOn;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public String getStrPriority() {
        return strPriority;
    }

    public String getStrRecord() {
        return strRecord;
    }

    public String getStrRecordName() {
        return strRecordName;
    }

    public String getStrState() {
        return strState;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAlarmEventsId(int alarmEventsId) {
        AlarmEventsId = alarmEventsId;
    }

    /**
     * Called from the adapter's arrow click, which updates the row's views directly instead of
     * asking the list to rebind.
     */
    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setStrAcknowledgeBy(String strAcknowledgeBy) {
        this.strAcknowledgeBy = strAcknowledgeBy;
    }

    public void setStrAcknowledgeOn(String strAcknowledgeOn) {
        this.strAcknowledgeOn = strAcknowledgeOn;
    }

    public void setStrAlarmSeq(String strAlarmSeq) {
        this.strAlarmSeq = strAlarmSeq;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public void setStrCreatedOn(String strCreatedOn) {
        this.strCreatedOn = strCreatedOn;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public void setStrPriority(String strPriority) {
        this.strPriority = strPriority;
    }

    public void setStrRecord(String strRecord) {
        this.strRecord = strRecord;
    }

    public void setStrRecordName(String strRecordName) {
        this.strRecordName = strRecordName;
    }

    public void setStrState(String strState) {
        this.strState = strState;
    }
}
