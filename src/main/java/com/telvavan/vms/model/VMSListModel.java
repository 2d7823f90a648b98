/*
 * Holds the data for one visitor entry in a list: a numeric visitor id and thirteen text values
 * such as names, companies, dates, state, UUID, phone, badge and planned exit. The constructor
 * sets all fourteen fields at once, and the getters and setters then read or replace them one by
 * one, with no checks or conversion.
 */
package com.telvavan.vms.model;

/**
 * VMS List Model
 */
public class VMSListModel {
    /**
     * Fields have package access, so other classes in the model package can read and write them
     * without the getters.
     */
    int visitorId;
    String strVisitorName;
    String strVisitorCompany;
    String strVisitingDate;
    String strHostName;
    String strHostCompany;
    String strStatus;
    String strState;
    String strUUID;
    String strPhone;
    String strVisitorBadge;
    String strname;
    String strTypeOfVisitor;
    String strPlannedOut;

    /**
     * Arguments are stored as given, nulls included. Thirteen of them are Strings, so swapping two
     * neighbours such as strStatus and strState still compiles and silently stores each value in
     * the other's field; callers must keep this exact order.
     */
    public VMSListModel(int visitorId, String strVisitorName, String strVisitorCompany, String strVisitingDate, String strHostName, String strHostCompany, String strStatus, String strState, String strUUID, String strPhone, String strVisitorBadge, String strname, String strTypeOfVisitor, String strPlannedOut) {
        this.visitorId = visitorId;
        this.strVisitorName = strVisitorName;
        this.strVisitorCompany = strVisitorCompany;
        this.strVisitingDate = strVisitingDate;
        this.strHostName = strHostName;
        this.strHostCompany = strHostCompany;
        this.strStatus = strStatus;
        this.strState = strState;
        this.strUUID = strUUID;
        this.strPhone = strPhone;
        this.strVisitorBadge = strVisitorBadge;
        this.strname = strname;
        this.strTypeOfVisitor = strTypeOfVisitor;
        this.strPlannedOut = strPlannedOut;
    }

    public String getStrHostCompany() {
        return strHostCompany;
    }

    public String getStrHostName() {
        return strHostName;
    }

    public String getStrPhone() {
        return strPhone;
    }

    /**
     * Returns the planned exit value exactly as it was passed in, as text with no date parsing.
     */
    public String getStrPlannedOut() { return strPlannedOut; }

    public String getStrState() {
        return strState;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getStrTypeOfVisitor() {
        return strTypeOfVisitor;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public String getStrVisitingDate() {
        return strVisitingDate;
    }

    public String getStrVisitorBadge() {
        return strVisitorBadge;
    }

    public String getStrVisitorCompany() {
        return strVisitorCompany;
    }

    public String getStrVisitorName() {
        return strVisitorName;
    }

    /**
     * strname is kept apart from strVisitorName, and each has its own getter and setter.
     */
    public String getStrname() { return strname; }

    public int getVisitorId() {
        return visitorId;
    }

    public void setStrHostCompany(String strHostCompany) {
        this.strHostCompany = strHostCompany;
    }

    public void setStrHostName(String strHostName) {
        this.strHostName = strHostName;
    }

    public void setStrPhone(String strPhone) { this.strPhone = strPhone; }

    public void setStrPlannedOut(String strPlannedOut) { this.strPlannedOut = strPlannedOut; }

    public void setStrState(String strState) {
        this.strState = strState;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrTypeOfVisitor(String strTypeOfVisitor) {
        this.strTypeOfVisitor = strTypeOfVisitor;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public void setStrVisitingDate(String strVisitingDate) {
        this.strVisitingDate = strVisitingDate;
    }

    public void setStrVisitorBadge(String strVisitorBadge) {
        this.strVisitorBadge = strVisitorBadge;
    }

    public void setStrVisitorCompany(String strVisitorCompany) {
        this.strVisitorCompany = strVisitorCompany;
    }

    public void setStrVisitorName(String strVisitorName) {
        this.strVisitorName = strVisitorName;
    }

    public void setStrname(String strname) {
        this.strname = strname;
    }

    /**
     * Changes only this object's field; no listener is notified.
     */
    public void setVisitorId(int visitorId) {
        this.visitorId = visitorId;
    }
}
