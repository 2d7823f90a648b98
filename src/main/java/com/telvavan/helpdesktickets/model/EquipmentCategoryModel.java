/*
 * Pairs an equipment id and an equipment count with a name, as three package-access fields set by
 * the constructor and exposed through plain getters and setters.
 */
package com.telvavan.helpdesktickets.model;

public class EquipmentCategoryModel {



    int EquipmentId;
    int EquipmentCount;
    String strName;


    /**
     * The parameter strname is stored in strName unchanged.
     */
    public EquipmentCategoryModel(int equipmentId,int equipmentCount,String strname ) {
        EquipmentId = equipmentId;
        EquipmentCount = equipmentCount;
        strName = strname;

    }

    public int getEquipmentId() { return EquipmentId; }
    public void setEquipmentId(int equipmentId) { EquipmentId = equipmentId; }

    public int getEquipmentCount() { return EquipmentCount; }
    public void setEquipmentCount(int equipmentCount) { EquipmentCount = equipmentCount; }

    public String getStrName() { return strName; }
    public void setStrName(String strName) { this.strName = strName; }
}
