/*
 * Holds one equipment entry with its name, selection flag, location, maintenance team, category
 * name and equipment number, plus an optional tag status, validation status and category id. The
 * short constructor sets only the first seven fields, and the long one sets all ten. Getters and
 * setters pass values through untouched, and the fields have package access, so code in the same
 * package may also write them directly.
 */
package com.telvavan.helpdesktickets.model;

public class EquipmentSubcategoryModel {
    int EquipmentId;
    String strEquipmentName;
    boolean isSelected;

    int equipmentLocationId;
    int maintenanceTeamId;
    String strCategoryName;
    String strEquipmentNumber;
    String strTagStatus;
    String strValidationStatus;

    int CategoryId;

    /**
     * Leaves strTagStatus and strValidationStatus null and CategoryId at 0, so callers reading
     * those fields after this constructor get defaults, not data. The int parameter strEquipmentId
     * is stored in EquipmentId, and strNumber in strEquipmentNumber.
     */
    public EquipmentSubcategoryModel(int strEquipmentId,String strEquipmentName,boolean isSelected,int equipmentLocationId,int maintenanceTeamId,String strCategoryName,String strNumber) {
        EquipmentId = strEquipmentId;
        this.strEquipmentName = strEquipmentName;
        this.isSelected = isSelected;
        this.equipmentLocationId = equipmentLocationId;
        this.maintenanceTeamId = maintenanceTeamId;
        this.strCategoryName = strCategoryName;
        this.strEquipmentNumber = strNumber;
    }

    /**
     * Repeats the short constructor's assignments instead of calling it, so a field added to the
     * shared part has to be assigned in both bodies. The int parameter strCategoryID is stored in
     * CategoryId.
     */
    public EquipmentSubcategoryModel(int strEquipmentId, String strEquipmentName, boolean isSelected, int equipmentLocationId, int maintenanceTeamId, String strCategoryName, String strNumber,String strTagstatus,String strValidStatus,int strCategoryID ) {
        EquipmentId = strEquipmentId;
        this.strEquipmentName = strEquipmentName;
        this.isSelected = isSelected;
        this.equipmentLocationId = equipmentLocationId;
        this.maintenanceTeamId = maintenanceTeamId;
        this.strCategoryName = strCategoryName;
        this.strEquipmentNumber = strNumber;
        this.strTagStatus = strTagstatus;
        this.strValidationStatus = strValidStatus;
        this.CategoryId = strCategoryID;
    }

    public int getEquipmentId() {
        return EquipmentId;
    }

    public void setEquipmentId(int equipmentId) {
        this.EquipmentId = equipmentId;
    }

    public String getStrEquipmentName() {
        return strEquipmentName;
    }

    public void setStrEquipmentName(String strEquipmentName) {
        this.strEquipmentName = strEquipmentName;
    }

    /**
     * Selection state is a plain flag with no link to any other entry, and nothing here clears
     * other entries when one is set.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getMaintenanceTeamId() {
        return maintenanceTeamId;
    }

    public void setMaintenanceTeamId(int maintenanceTeamId) {
        this.maintenanceTeamId = maintenanceTeamId;
    }

    public int getEquipmentLocationId() {
        return equipmentLocationId;
    }

    public void setEquipmentLocationId(int equipmentLocationId) {
        this.equipmentLocationId = equipmentLocationId;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public String getStrEquipmentNumber() {
        return strEquipmentNumber;
    }

    public void setStrEquipmentNumber(String strEquipmentNumber) {
        this.strEquipmentNumber = strEquipmentNumber;
    }

    public String getStrTagStatus() { return strTagStatus; }

    public void setStrTagStatus(String strTagStatus) { this.strTagStatus = strTagStatus; }

    public String getStrValidationStatus() { return strValidationStatus; }

    public void setStrValidationStatus(String strValidationStatus) { this.strValidationStatus = strValidationStatus; }

    public int getCategoryId() { return CategoryId; }

    public void setCategoryId(int categoryId) { CategoryId = categoryId; }
}
