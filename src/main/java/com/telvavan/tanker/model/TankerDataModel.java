/*
 * Holds one tanker record as six fields that the constructor fills and plain getters and setters
 * expose, with no checks on any value.
 */
package com.telvavan.tanker.model;

public class TankerDataModel {
    /**
     * The fields are package-private, so classes in this package can read and write them without
     * going through the setters.
     */
    int id;
    String strDisplayName;
    String strVendor;
    String strCommodity;
    /**
     * Capacity is kept as text and is never parsed here, so any string, including null, is
     * accepted.
     */
    String strCapacity;
    String strTankerName;

    /**
     * Takes the arguments in this order and copies each one unchanged into the field of the same
     * name.
     */
    public TankerDataModel(int id, String strDisplayName, String strVendor, String strCommodity, String strCapacity, String strTankerName) {
        this.id = id;
        this.strDisplayName = strDisplayName;
        this.strVendor = strVendor;
        this.strCommodity = strCommodity;
        this.strCapacity = strCapacity;
        this.strTankerName = strTankerName;
    }

    public int getId() {
        return id;
    }

    public String getStrCapacity() {
        return strCapacity;
    }

    public String getStrCommodity() {
        return strCommodity;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public String getStrTankerName() {
        return strTankerName;
    }

    public String getStrVendor() {
        return strVendor;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStrCapacity(String strCapacity) {
        this.strCapacity = strCapacity;
    }

    public void setStrCommodity(String strCommodity) {
        this.strCommodity = strCommodity;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    public void setStrTankerName(String strTankerName) {
        this.strTankerName = strTankerName;
    }

    public void setStrVendor(String strVendor) {
        this.strVendor = strVendor;
    }
}
