/*
 * Holds one location record as a plain mutable bean: an integer id, building count and floor area,
 * plus three text fields for the name and two forms of address. The constructor fills every field
 * at once, and each field has a matching getter and setter. Nothing is validated, so nulls and
 * negative numbers are stored exactly as given.
 */
package com.telvavan.dashboard.model;

public class LocationSitesModel {
    /**
     * TotalBuildings and AreaSqrFt are ordinary instance fields. The constructor and setters
     * assign them without this. because their parameter names differ in case.
     */
    private int  locationId,TotalBuildings,AreaSqrFt;
private String strLocationName,strLocationAddress,strAddress;

    public LocationSitesModel(int locationId, String strLocationName, String strLocationAddress, String strAddress, int totalBuildings, int areaSqrFt) {
        this.locationId = locationId;
        this.strLocationName = strLocationName;
        this.strLocationAddress = strLocationAddress;
        this.strAddress = strAddress;
        TotalBuildings = totalBuildings;
        AreaSqrFt = areaSqrFt;
    }

    public int getAreaSqrFt() {
        return AreaSqrFt;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public String getStrLocationAddress() {
        return strLocationAddress;
    }

    public String getStrLocationName() {
        return strLocationName;
    }

    public int getTotalBuildings() {
        return TotalBuildings;
    }

    public void setAreaSqrFt(int areaSqrFt) {
        AreaSqrFt = areaSqrFt;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }

    public void setStrLocationAddress(String strLocationAddress) {
        this.strLocationAddress = strLocationAddress;
    }

    public void setStrLocationName(String strLocationName) {
        this.strLocationName = strLocationName;
    }

    public void setTotalBuildings(int totalBuildings) {
        TotalBuildings = totalBuildings;
    }
}
