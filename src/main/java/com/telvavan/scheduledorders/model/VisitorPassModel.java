/*
 * Holds one visitor pass as plain values: an int id and twelve strings, all set by the
 * constructor. The pass list adapter reads them for its rows and its detail dialog. Nothing is
 * validated or converted: dates stay as the strings received, and nulls are stored as given.
 */
package com.telvavan.scheduledorders.model;

public class VisitorPassModel {
    /**
     * The fields are package-private, so classes in this package can read or write them without
     * the accessors.
     */
    int id;
    String strVendorname;
    /**
     * strImage carries Base64 image text, and the adapter treats an empty value or "false" as no
     * image. A strApprovalStatus of "To Approve" keeps the adapter from opening the detail dialog.
     * strDisplayName is the text the adapter encodes into the QR code.
     */
    String strPlannedIn,strPlannedOut,strApprovalStatus,strDisplayName,strCreatedDate,strPhone,strEmail,strIdProof,strLocation,strPurpose,strImage;

    /**
     * Arguments are positional and all but id are Strings, so two swapped arguments still compile;
     * keep every call site in this exact order.
     */
    public VisitorPassModel(int id,String strVendorname, String strPlannedIn, String strPlannedOut, String strApprovalStatus, String strDisplayName, String strCreatedDate, String strPhone, String strEmail, String strIdProof, String strLocation, String strPurpose, String strImage) {
        this.id=id;
        this.strVendorname = strVendorname;
        this.strPlannedIn = strPlannedIn;
        this.strPlannedOut = strPlannedOut;
        this.strApprovalStatus = strApprovalStatus;
        this.strDisplayName = strDisplayName;
        this.strCreatedDate = strCreatedDate;
        this.strPhone = strPhone;
        this.strEmail = strEmail;
        this.strIdProof = strIdProof;
        this.strLocation = strLocation;
        this.strPurpose = strPurpose;
        this.strImage = strImage;
    }

    public int getId() {
        return id;
    }

    public String getStrApprovalStatus() {
        return strApprovalStatus;
    }

    public String getStrCreatedDate() {
        return strCreatedDate;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public String getStrIdProof() {
        return strIdProof;
    }

    public String getStrImage() {
        return strImage;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public String getStrPhone() {
        return strPhone;
    }

    public String getStrPlannedIn() {
        return strPlannedIn;
    }

    public String getStrPlannedOut() {
        return strPlannedOut;
    }

    public String getStrPurpose() {
        return strPurpose;
    }

    public String getStrVendorname() {
        return strVendorname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStrApprovalStatus(String strApprovalStatus) {
        this.strApprovalStatus = strApprovalStatus;
    }

    public void setStrCreatedDate(String strCreatedDate) {
        this.strCreatedDate = strCreatedDate;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public void setStrIdProof(String strIdProof) {
        this.strIdProof = strIdProof;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public void setStrPhone(String strPhone) {
        this.strPhone = strPhone;
    }

    public void setStrPlannedIn(String strPlannedIn) {
        this.strPlannedIn = strPlannedIn;
    }

    public void setStrPlannedOut(String strPlannedOut) {
        this.strPlannedOut = strPlannedOut;
    }

    public void setStrPurpose(String strPurpose) {
        this.strPurpose = strPurpose;
    }

    public void setStrVendorname(String strVendorname) {
        this.strVendorname = strVendorname;
    }
}
