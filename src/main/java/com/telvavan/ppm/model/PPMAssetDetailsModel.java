/*
 * Holds one asset record as three strings and an integer maintenance id, each readable and
 * replaceable through its own getter and setter, with nothing derived or checked.
 */
package com.telvavan.ppm.model;

public class PPMAssetDetailsModel {

    private String strAssetName, strAssetSeq, strState;
    private int MaintenanceId;

    /**
     * Arguments are stored in the order given, so the three string parameters must come as name,
     * sequence, state; null strings are stored and returned as is.
     */
    public PPMAssetDetailsModel(String strAssetName, String strAssetSeq, String strState, int maintenanceId) {
        this.strAssetName = strAssetName;
        this.strAssetSeq = strAssetSeq;
        this.strState = strState;
        MaintenanceId = maintenanceId;
    }

    public int getMaintenanceId() {
        return MaintenanceId;
    }

    public String getStrAssetName() {
        return strAssetName;
    }

    public String getStrAssetSeq() {
        return strAssetSeq;
    }

    public String getStrState() {
        return strState;
    }

    public void setMaintenanceId(int maintenanceId) {
        MaintenanceId = maintenanceId;
    }

    public void setStrAssetName(String strAssetName) {
        this.strAssetName = strAssetName;
    }

    public void setStrAssetSeq(String strAssetSeq) {
        this.strAssetSeq = strAssetSeq;
    }

    public void setStrState(String strState) {
        this.strState = strState;
    }
}
