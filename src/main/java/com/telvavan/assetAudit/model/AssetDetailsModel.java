/*
 * A mutable holder for one asset: its id, name, customer reference, location id and name, and
 * status string. There is a plain getter and setter for each field. Nothing is checked, so any
 * value, including null strings, is stored exactly as given.
 */
package com.telvavan.assetAudit.model;

public class AssetDetailsModel {

    private int AssetId;
    private int LocationId;
    private String strAssetName;
    private String strCustomerRef;
    private String strLocationName;
    private String strAssetStatus;

    /**
     * The argument order differs from the field order: the customer reference comes before the
     * location id, and the location name follows the location id.
     */
    public AssetDetailsModel(int assetId, String strAssetName, String strCustomerRef, int locationId, String strLocationName, String strAssetStatus) {
        AssetId = assetId;
        this.strAssetName = strAssetName;
        this.strCustomerRef = strCustomerRef;
        LocationId = locationId;
        this.strLocationName = strLocationName;
        this.strAssetStatus = strAssetStatus;
    }

    public int getAssetId() {
        return AssetId;
    }

    public int getLocationId() {
        return LocationId;
    }

    public String getStrAssetName() {
        return strAssetName;
    }

    public String getStrAssetStatus() {
        return strAssetStatus;
    }

    public String getStrCustomerRef() {
        return strCustomerRef;
    }

    public String getStrLocationName() {
        return strLocationName;
    }

    public void setAssetId(int assetId) {
        this.AssetId = assetId;
    }

    public void setLocationId(int locationId) {
        this.LocationId = locationId;
    }

    public void setStrAssetName(String strAssetName) {
        this.strAssetName = strAssetName;
    }

    public void setStrAssetStatus(String strAssetStatus) {
        this.strAssetStatus = strAssetStatus;
    }

    public void setStrCustomerRef(String strCustomerRef) {
        this.strCustomerRef = strCustomerRef;
    }

    public void setStrLocationName(String strLocationName) {
        this.strLocationName = strLocationName;
    }
}
