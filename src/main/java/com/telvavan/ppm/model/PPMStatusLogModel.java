/*
 * Holds one status-log entry: a work order id, two state strings, the performer, the time
 * performed as text and a description. All of them are set in the constructor and can be read or
 * replaced one at a time afterward.
 */
package com.telvavan.ppm.model;

public class PPMStatusLogModel {

    private int WorkOrderId;
    private String strFromState, strFromToState,strPerformedBy,strPerformedOn,strDescription;

    /**
     * strFromToState is a separate field after strFromState, and both are strings, so swapping
     * those two arguments compiles silently and stores each value in the other field.
     */
    public PPMStatusLogModel(int workOrderId,String strFromState,String strFromToState,
                             String strPerformedBy,String strPerformedOn,String strDescription) {

        WorkOrderId = workOrderId;
        this.strFromState=strFromState;
        this.strFromToState=strFromToState;
        this.strPerformedBy=strPerformedBy;
        // strPerformedOn is kept as the given string with no date parsing, and a null passed for
        // any string is stored and returned unchanged.
        this.strPerformedOn=strPerformedOn;
        this.strDescription=strDescription;

    }

    public String getStrDescription() {
        return strDescription;
    }

    public String getStrFromState() {
        return strFromState;
    }

    public String getStrFromToState() {
        return strFromToState;
    }

    public String getStrPerformedBy() {
        return strPerformedBy;
    }

    public String getStrPerformedOn() {
        return strPerformedOn;
    }

    public int getWorkOrderId() {
        return WorkOrderId;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public void setStrFromState(String strFromState) {
        this.strFromState = strFromState;
    }

    public void setStrFromToState(String strFromToState) {
        this.strFromToState = strFromToState;
    }

    public void setStrPerformedBy(String strPerformedBy) {
        this.strPerformedBy = strPerformedBy;
    }

    public void setStrPerformedOn(String strPerformedOn) {
        this.strPerformedOn = strPerformedOn;
    }

    public void setWorkOrderId(int workOrderId) {
        WorkOrderId = workOrderId;
    }
}
