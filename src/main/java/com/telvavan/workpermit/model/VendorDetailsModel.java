/*
 * Holds one vendor's id, name, email and mobile number, with plain getters and setters.
 */
package com.telvavan.workpermit.model;

public class VendorDetailsModel {
    String strVendorName, strMobile, strEmail;
    int VendorId;

    /**
     * Email comes before mobile here, the reverse of the field declaration. Both are Strings, so
     * swapped arguments compile silently. There is no no-argument constructor.
     */
    public VendorDetailsModel(int vendorId, String strVendorName, String strEmail, String strMobile) {
        VendorId = vendorId;
        this.strVendorName = strVendorName;
        this.strEmail = strEmail;
        this.strMobile = strMobile;
    }

    public String getStrEmail() {
        return strEmail;
    }

    public String getStrMobile() {
        return strMobile;
    }

    public String getStrVendorName() {
        return strVendorName;
    }

    public int getVendorId() {
        return VendorId;
    }

    public void setStrEmail(String strEmail) {
        this.strEmail = strEmail;
    }

    public void setStrMobile(String strMobile) {
        this.strMobile = strMobile;
    }

    public void setStrVendorName(String strVendorName) {
        this.strVendorName = strVendorName;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }
}
