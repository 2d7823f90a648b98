/*
 * Records one status change as five strings: from-state, to-state, performed-by, performed-on and
 * remarks. The constructor sets all five, and each has a getter and setter. strPerformedOn stays
 * plain text, and nothing is validated.
 */
package com.telvavan.gatepass.model;

public class StatusLogModel {

    /**
     * These fields are package-private, so same-package code can bypass the accessors.
     */
    String strPerformedBy, strPerformedOn, strRemarks,strFromState, strToState;

    /**
     * Arguments run from-state, to-state, performed-by, performed-on, remarks, which is not the
     * field declaration order. All are Strings, so swapped arguments compile silently.
     */
    public StatusLogModel(String strFromState, String strToState, String strPerformedBy, String strPerformedOn, String strRemarks) {
        this.strFromState = strFromState;
        this.strToState = strToState;
        this.strPerformedBy = strPerformedBy;
        this.strPerformedOn = strPerformedOn;
        this.strRemarks = strRemarks;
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

    public String getStrRemarks() {
        return strRemarks;
    }

    public String getStrToState() {
        return strToState;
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

    public void setStrRemarks(String strRemarks) {
        this.strRemarks = strRemarks;
    }

    public void setStrToState(String strToState) {
        this.strToState = strToState;
    }
}
