/*
 * Holds one space record: two int identifiers and eleven string values covering the space's names
 * and short code, its category type, its parent, its maintenance team, its asset category and its
 * QR code. The constructor takes every value in declaration order, and each field then has a plain
 * getter and setter. None of them validate, so a null or empty string is stored and returned
 * exactly as given.
 */
package com.telvavan.helpdesktickets.model;

public class SpaceDetailsModel {

    private int spaceId;
    private int spaceSeqId;
    private String strSapceName;
    private String strSpaceShortCode;
    private String strDisplayName;
    private String strCategoryType;
    /**
     * Unlike spaceId, the parent reference is a String, so matching it against another space's int
     * spaceId needs a conversion first.
     */
    private String parentId;
    private String strParentName;
    /**
     * The maintenance team and asset category identifiers are also Strings, each paired with the
     * name field that follows it.
     */
    private String maintenanceTeamId;
    private String strMaintenanceTeamName;
    private String strAssetCategoryId;
    private String strAssetCategoryName;
    private String strQRCode;


    /**
     * Eleven of the thirteen parameters are Strings in a fixed order, so swapping two of them at a
     * call site still compiles and silently puts values in the wrong fields.
     */
    public SpaceDetailsModel(int spaceId, int spaceSeqId, String strSapceName, String strSpaceShortCode, String strDisplayName, String strCategoryType,
                             String parentId, String strParentName, String maintenanceTeamId, String strMaintenanceTeamName,
                             String strAssetCategoryId, String strAssetCategoryName, String strQRCode) {
        this.spaceId = spaceId;
        this.spaceSeqId = spaceSeqId;
        this.strSapceName = strSapceName;
        this.strSpaceShortCode = strSpaceShortCode;
        this.strDisplayName = strDisplayName;
        this.strCategoryType = strCategoryType;
        this.parentId = parentId;
        this.strParentName = strParentName;
        this.maintenanceTeamId = maintenanceTeamId;
        this.strMaintenanceTeamName = strMaintenanceTeamName;
        this.strAssetCategoryId = strAssetCategoryId;
        this.strAssetCategoryName = strAssetCategoryName;
        this.strQRCode = strQRCode;
    }

    public int getSpaceId() {
        return spaceId;
    }

    /**
     * Setters make the model mutable, so an instance shared between screens or lists sees every
     * change made through any reference to it.
     */
    public void setSpaceId(int spaceId) {
        this.spaceId = spaceId;
    }

    public int getSpaceSeqId() {
        return spaceSeqId;
    }

    public void setSpaceSeqId(int spaceSeqId) {
        this.spaceSeqId = spaceSeqId;
    }

    public String getStrSapceName() {
        return strSapceName;
    }

    /**
     * The setter and getter keep the field's spelling, so callers must use these exact method
     * names.
     */
    public void setStrSapceName(String strSapceName) {
        this.strSapceName = strSapceName;
    }

    public String getStrSpaceShortCode() {
        return strSpaceShortCode;
    }

    public void setStrSpaceShortCode(String strSpaceShortCode) {
        this.strSpaceShortCode = strSpaceShortCode;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    public String getStrCategoryType() {
        return strCategoryType;
    }

    public void setStrCategoryType(String strCategoryType) {
        this.strCategoryType = strCategoryType;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStrParentName() {
        return strParentName;
    }

    public void setStrParentName(String strParentName) {
        this.strParentName = strParentName;
    }

    public String getMaintenanceTeamId() {
        return maintenanceTeamId;
    }

    public void setMaintenanceTeamId(String maintenanceTeamId) {
        this.maintenanceTeamId = maintenanceTeamId;
    }

    public String getStrMaintenanceTeamName() {
        return strMaintenanceTeamName;
    }

    public void setStrMaintenanceTeamName(String strMaintenanceTeamName) {
        this.strMaintenanceTeamName = strMaintenanceTeamName;
    }

    public String getStrAssetCategoryId() {
        return strAssetCategoryId;
    }

    public void setStrAssetCategoryId(String strAssetCategoryId) {
        this.strAssetCategoryId = strAssetCategoryId;
    }

    public String getStrAssetCategoryName() {
        return strAssetCategoryName;
    }

    public void setStrAssetCategoryName(String strAssetCategoryName) {
        this.strAssetCategoryName = strAssetCategoryName;
    }

    /**
     * The QR code is returned as the stored String with no parsing, so any decoding happens in the
     * caller.
     */
    public String getStrQRCode() {
        return strQRCode;
    }

    public void setStrQRCode(String strQRCode) {
        this.strQRCode = strQRCode;
    }
}
