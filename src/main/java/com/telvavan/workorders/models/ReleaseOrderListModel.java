/*
 * Holds one order row for a list: priority, preventive type, ids, order number, relative-time
 * text, cause, location, category, asset id, checklist id and a selection flag. Every value except
 * isSelected is a String, so nothing is parsed or validated here. The class implements
 * Serializable and no field is transient, so every field goes through Java serialization.
 */
package com.telvavan.workorders.models;

import java.io.Serializable;

public class ReleaseOrderListModel implements Serializable {

    private String strOrderNumber;
    private String strCause;
    private String strPriority;
    private String strLocation;
    private String strTimeAgo;
    private String strPreventiveType;
    private String strOrderUniqId;
    private String strCategory;
    private String strAssetId;
    private String strChecklistId;
    /**
     * Selection flag set by the constructor and by setSelected. Because it is not transient, it is
     * serialized along with the other fields.
     */
    private boolean isSelected;

    /**
     * The parameter order differs from the field order: priority, preventive type, unique id,
     * order number, time ago, cause, location, selection, category, asset id, checklist id. Most
     * of these are Strings, so swapping two arguments still compiles but stores the values in the
     * wrong fields.
     */
    public ReleaseOrderListModel(String strPriority, String strPreventiveType, String strOrderUniqId,
                                 String strOrderNumber, String strTimeAgo, String strCause,
                                 String strLocation,boolean isSelected,String strCategory,String strAssetId,String strChecklistId) {

        this.strPriority = strPriority;
        this.strPreventiveType = strPreventiveType;
        this.strOrderUniqId = strOrderUniqId;
        this.strOrderNumber = strOrderNumber;
        this.strTimeAgo = strTimeAgo;
        this.strCause = strCause;
        this.strLocation = strLocation;
        this.isSelected=isSelected;
        this.strCategory=strCategory;
        this.strAssetId=strAssetId;
        this.strChecklistId=strChecklistId;
    }

    public String getStrAssetId() {
        return strAssetId;
    }

    public void setStrAssetId(String strAssetId) {
        this.strAssetId = strAssetId;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public String getStrCause() {
        return strCause;
    }

    public void setStrCause(String strCause) {
        this.strCause = strCause;
    }

    public String getStrChecklistId() {
        return strChecklistId;
    }

    public void setStrChecklistId(String strChecklistId) {
        this.strChecklistId = strChecklistId;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public String getStrOrderNumber() {
        return strOrderNumber;
    }

    public void setStrOrderNumber(String strOrderNumber) {
        this.strOrderNumber = strOrderNumber;
    }

    public String getStrOrderUniqId() {
        return strOrderUniqId;
    }

    public void setStrOrderUniqId(String strOrderUniqId) {
        this.strOrderUniqId = strOrderUniqId;
    }

    public String getStrPreventiveType() {
        return strPreventiveType;
    }

    public void setStrPreventiveType(String strPreventiveType) {
        this.strPreventiveType = strPreventiveType;
    }

    public String getStrPriority() {
        return strPriority;
    }

    public void setStrPriority(String strPriority) {
        this.strPriority = strPriority;
    }

    public String getStrTimeAgo() {
        return strTimeAgo;
    }

    public void setStrTimeAgo(String strTimeAgo) {
        this.strTimeAgo = strTimeAgo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
