/*
 * Holds one pantry order's summary as plain fields: an integer id, plus reference, status,
 * employee, company, ordered-on text, pantry name and cleaning status, all as strings. It has no
 * logic; values go in through the full constructor or the setters and come out unchanged through
 * the getters.
 */
package com.telvavan.pantry.model;

public class PantryListModel {
    int OrderId;
    String strOrderRef;
    String strStatus;
    String strEmployee;
    String strCompany;
    /**
     * Kept as text; nothing here parses or checks it as a date.
     */
    String strOrderedOn;
    String strPantryname;
    String strCleaningStatus;

    /**
     * Leaves every string null and OrderId 0 until setters run.
     */
    public PantryListModel() {

    }
    /**
     * Stores the arguments as given, in the same order as the fields, with no checks, so null or
     * empty strings pass straight through.
     */
    public PantryListModel(int orderId, String strOrderRef, String strStatus, String strEmployee, String strCompany, String strOrderedOn, String strPantryname, String strCleaningStatus) {
        OrderId = orderId;
        this.strOrderRef = strOrderRef;
        this.strStatus = strStatus;
        this.strEmployee = strEmployee;
        this.strCompany = strCompany;
        this.strOrderedOn = strOrderedOn;
        this.strPantryname = strPantryname;
        this.strCleaningStatus = strCleaningStatus;

    }

    public int getOrderId() {
        return OrderId;
    }

    public String getStrCleaningStatus() {
        return strCleaningStatus;
    }

    public String getStrCompany() {
        return strCompany;
    }

    public String getStrEmployee() {
        return strEmployee;
    }

    public String getStrOrderRef() {
        return strOrderRef;
    }

    public String getStrOrderedOn() {
        return strOrderedOn;
    }

    public String getStrPantryname() {
        return strPantryname;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public void setStrCleaningStatus(String strCleaningStatus) {
        this.strCleaningStatus = strCleaningStatus;
    }

    public void setStrCompany(String strCompany) {
        this.strCompany = strCompany;
    }

    public void setStrEmployee(String strEmployee) {
        this.strEmployee = strEmployee;
    }

    public void setStrOrderRef(String strOrderRef) {
        this.strOrderRef = strOrderRef;
    }

    public void setStrOrderedOn(String strOrderedOn) {
        this.strOrderedOn = strOrderedOn;
    }

    public void setStrPantryname(String strPantryname) {
        this.strPantryname = strPantryname;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }
}
