/*
 * Carries one gate pass: the int GatePassId plus eight strings. The constructor fills them
 * together, and getters and setters read or replace them one at a time. No value is checked or
 * converted, so strReturnDate and strStatus hold whatever text the caller passed, and any string
 * may be null.
 */
package com.telvavan.gatepass.model;

public class GatePassModel {

    private String strPurpose, strStatus, strBarrerName, strAssets, strType, strRefrence, strReturnDate, strGatepassNumber;
    /**
     * Named with a capital G, unlike the parameter gatePassId, so setGatePassId can assign it
     * without this.
     */
    private int GatePassId;

    /**
     * Parameter order differs from the field declaration order. The id comes first, then
     * strPurpose, strStatus, strBarrerName, strAssets, strType, strRefrence, strReturnDate and
     * strGatepassNumber. Since all eight are Strings, swapped arguments still compile.
     */
    public GatePassModel(int gatePassId, String strPurpose, String strStatus, String strBarrerName, String strAssets, String strType, String strRefrence, String strReturnDate, String strGatepassNumber) {
        this.GatePassId = gatePassId;
        this.strPurpose = strPurpose;
        this.strStatus = strStatus;
        this.strBarrerName = strBarrerName;
        this.strAssets = strAssets;
        this.strType = strType;
        this.strRefrence = strRefrence;
        this.strReturnDate = strReturnDate;
        this.strGatepassNumber = strGatepassNumber;
    }

    public int getGatePassId() {
        return GatePassId;
    }

    public String getStrAssets() {
        return strAssets;
    }

    public String getStrBarrerName() {
        return strBarrerName;
    }

    public String getStrGatepassNumber() {
        return strGatepassNumber;
    }

    public String getStrPurpose() {
        return strPurpose;
    }

    public String getStrRefrence() {
        return strRefrence;
    }

    public String getStrReturnDate() {
        return strReturnDate;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getStrType() {
        return strType;
    }

    public void setGatePassId(int gatePassId) {
        GatePassId = gatePassId;
    }

    public void setStrAssets(String strAssets) {
        this.strAssets = strAssets;
    }

    public void setStrBarrerName(String strBarrerName) {
        this.strBarrerName = strBarrerName;
    }

    public void setStrGatepassNumber(String strGatepassNumber) {
        this.strGatepassNumber = strGatepassNumber;
    }

    public void setStrPurpose(String strPurpose) {
        this.strPurpose = strPurpose;
    }

    public void setStrRefrence(String strRefrence) {
        this.strRefrence = strRefrence;
    }

    public void setStrReturnDate(String strReturnDate) {
        this.strReturnDate = strReturnDate;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }
}
