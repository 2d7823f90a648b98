/*
 * Holds a category id and name, a subcategory id and name, a priority, an SLA timer value and an
 * incident flag, all as strings except the flag. Ids and the timer are kept as text, so any
 * numeric use needs parsing by the caller.
 */
package com.telvavan.helpdesktickets.model;

public class ReportModel {

    private String strCatId;
    private String strCatName;
    private String strCatSubId;
    private String strCatSubName;
    private String strPriority;
    private String strSlaTimer;
    private boolean isIncident;


    /**
     * Leaves isIncident at its default of false; use the seven-argument constructor or setIncident
     * to mark an incident.
     */
    public ReportModel(String strCatId, String strCatName, String strCatSubId, String strCatSubName, String strPriority, String strSlaTimer) {
        this.strCatId = strCatId;
        this.strCatName = strCatName;
        this.strCatSubId = strCatSubId;
        this.strCatSubName = strCatSubName;
        this.strPriority = strPriority;
        this.strSlaTimer = strSlaTimer;
    }

    /**
     * Repeats the six assignments of the shorter constructor instead of delegating, so the two
     * bodies must be kept in step.
     */
    public ReportModel(String strCatId, String strCatName, String strCatSubId, String strCatSubName, String strPriority, String strSlaTimer, boolean isIncident) {
        this.strCatId = strCatId;
        this.strCatName = strCatName;
        this.strCatSubId = strCatSubId;
        this.strCatSubName = strCatSubName;
        this.strPriority = strPriority;
        this.strSlaTimer = strSlaTimer;
        this.isIncident = isIncident;
    }


    public String getStrCatId() {
        return strCatId;
    }

    public void setStrCatId(String strCatId) {
        this.strCatId = strCatId;
    }

    public String getStrCatName() {
        return strCatName;
    }

    public void setStrCatName(String strCatName) {
        this.strCatName = strCatName;
    }

    public String getStrCatSubId() {
        return strCatSubId;
    }

    public void setStrCatSubId(String strCatSubId) {
        this.strCatSubId = strCatSubId;
    }

    public String getStrCatSubName() {
        return strCatSubName;
    }

    public void setStrCatSubName(String strCatSubName) {
        this.strCatSubName = strCatSubName;
    }

    public String getStrPriority() {
        return strPriority;
    }

    public void setStrPriority(String strPriority) {
        this.strPriority = strPriority;
    }

    /**
     * Returns the timer text exactly as stored, with no countdown or conversion in this class.
     */
    public String getStrSlaTimer() {
        return strSlaTimer;
    }

    public void setStrSlaTimer(String strSlaTimer) {
        this.strSlaTimer = strSlaTimer;
    }

    public boolean isIncident() { return isIncident; }
    public void setIncident(boolean incident) { isIncident = incident; }
}
