/*
 * Holds an integer id plus five strings for a from state, a to state, who performed it, when, and
 * a description. The constructor fills every field at once, and each getter and setter reads or
 * replaces one field with no checks, so null or empty strings pass straight through.
 */
package com.telvavan.ehs.model;

public class StatusLogModel {
    private int Id;
    /**
     * The performed-on value is plain text, so its format and any ordering by time are left to
     * whoever builds the object.
     */
    private String strFromState, strToState, strPerformedBy, strPerformedOn, strDescription;

    public StatusLogModel(int id, String strFromState, String strToState, String strPerformedBy, String strPerformedOn, String strDescription) {
        this.Id = id;
        this.strFromState = strFromState;
        this.strToState = strToState;
        this.strPerformedBy = strPerformedBy;
        this.strPerformedOn = strPerformedOn;
        this.strDescription = strDescription;
    }

    public int getId() {
        return Id;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public String getStrFromState() {
        return strFromState;
    }

    public String getStrPerformedBy() {
        return strPerformedBy;
    }

    public String getStrPerformedOn() {
        return strPerformedOn;
    }

    public String getStrToState() {
        return strToState;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setStrFromState(String strFromState) {
        this.strFromState = strFromState;
    }

    public void setStrPerformedBy(String strPerformedBy) {
        this.strPerformedBy = strPerformedBy;
    }

    public void setStrPerformedOn(String strPerformedOn) {
        this.strPerformedOn = strPerformedOn;
    }

    public void setStrToState(String strToState) {
        this.strToState = strToState;
    }
}
