/*
 * Holds the location, category and vendor of one asset. They are set once in the constructor, with
 * no setters, and the details list prints them as the three lines of a row.
 */
package com.telvavan.asset.model;

/**
 * One asset's general info as the details screen lists it: location, category and vendor.
 */
public class AssetGeneralInfo {
    String strLocation;
    String strCategory;
    String strVendor;

    public AssetGeneralInfo(String strLocation, String strCategory, String strVendor) {
        this.strLocation = strLocation;
        this.strCategory = strCategory;
        this.strVendor = strVendor;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public String getStrVendor() {
        return strVendor;
    }
}
