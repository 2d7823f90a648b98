/*
 * Holds one part row for a part search, with plain getters and setters over the fields. Each
 * constructor sets the six quantity and identity fields (part id, part name, quantity on hand,
 * temp quantity, UOM id, used quantity) and then a different optional group: descriptive text with
 * expiry data, a UOM name with the gatepass flag, or the checked flag. Fields a constructor does
 * not take keep Java defaults: 0, null or false. Nothing here derives one field from another, so
 * callers must keep related values consistent.
 */
package com.telvavan.workorders.models;

public class WorkOrdersSearchPartModel {
    private int partId;
    private String strPartName;
    /**
     * Stored apart from tempQtyHand; no method here copies one into the other or recomputes
     * either.
     */
    private int QtyHand;
    private int tempQtyHand;
    private int UomId;
    private int UsedQty;
    private String strUOMName;
    private String strCategory;
    private String strSpec;
    private String strBrand;
    private boolean isExpiryDate;
    private int ExpiryDateUseTime;
    private boolean isGatepassItems;


    /**
     * Set only by the last constructor or setChecked, so it is false for objects built any other
     * way.
     */
    private boolean isChecked;

    /**
     * Leaves every field at its default, so each value must be filled through the setters.
     */
    public WorkOrdersSearchPartModel() {
    }

    /**
     * Fills only the core fields; the UOM name, category, spec, brand and flags stay null or
     * false.
     */
    public WorkOrdersSearchPartModel(int partId, String strPartName, int qtyHand, int tempQtyHand, int UomId, int usedQty) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        this.UomId = UomId;
        UsedQty = usedQty;
    }

    /**
     * Unlike the other constructors, this one fills the descriptive strings and the expiry pair,
     * but leaves isGatepassItems and isChecked false.
     */
    public WorkOrdersSearchPartModel(int partId, String strPartName, int qtyHand, int tempQtyHand, int UomId, int usedQty, String strUOMName, String strCategory, String strSpec, String strBrand, boolean isExpiryDate, int ExpiryDateUseTime) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        this.UomId = UomId;
        UsedQty = usedQty;
        this.strUOMName = strUOMName;
        this.strCategory = strCategory;
        this.strSpec = strSpec;
        this.strBrand = strBrand;
        this.isExpiryDate = isExpiryDate;
        this.ExpiryDateUseTime = ExpiryDateUseTime;
    }

    /**
     * Fills the core fields plus the UOM name and the gatepass flag; category, spec, brand and the
     * expiry fields stay unset.
     */
    public WorkOrdersSearchPartModel(int partId, String strPartName, int qtyHand, int tempQtyHand, int UomId, int usedQty, String strUOMName, boolean isGatepassItems) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        this.UomId = UomId;
        UsedQty = usedQty;
        this.strUOMName = strUOMName;
        this.isGatepassItems = isGatepassItems;
    }

    /**
     * Used where a selection state is needed at creation; the string fields stay null here.
     */
    public WorkOrdersSearchPartModel(int partId, String strPartName, int qtyHand, int tempQtyHand, int UomId, int usedQty, boolean isChecked) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        this.UomId = UomId;
        UsedQty = usedQty;
        this.isChecked = isChecked;
    }


    /**
     * Returns 0 unless the 12-argument constructor or the setter supplied a value.
     */
    public int getExpiryDateUseTime() {
        return ExpiryDateUseTime;
    }

    public int getPartId() {
        return partId;
    }

    public int getQtyHand() {
        return QtyHand;
    }

    public String getStrBrand() {
        return strBrand;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public String getStrPartName() {
        return strPartName;
    }

    public String getStrSpec() {
        return strSpec;
    }

    public String getStrUOMName() {
        return strUOMName;
    }

    public int getTempQtyHand() {
        return tempQtyHand;
    }

    public int getUomId() {
        return UomId;
    }

    public int getUsedQty() {
        return UsedQty;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isExpiryDate() {
        return isExpiryDate;
    }


    public boolean isGatepassItems() {
        return isGatepassItems;
    }


    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setExpiryDate(boolean expiryDate) {
        isExpiryDate = expiryDate;
    }

    public void setExpiryDateUseTime(int expiryDateUseTime) {
        ExpiryDateUseTime = expiryDateUseTime;
    }

    public void setGatepassItems(boolean gatepassItems) {
        isGatepassItems = gatepassItems;
    }

    public void setPartId(int partId) {
        this.partId = partId;
    }

    public void setQtyHand(int qtyHand) {
        QtyHand = qtyHand;
    }

    public void setStrBrand(String strBrand) {
        this.strBrand = strBrand;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public void setStrPartName(String strPartName) {
        this.strPartName = strPartName;
    }

    public void setStrSpec(String strSpec) {
        this.strSpec = strSpec;
    }

    public void setStrUOMName(String strUOMName) {
        this.strUOMName = strUOMName;
    }

    public void setTempQtyHand(int tempQtyHand) {
        this.tempQtyHand = tempQtyHand;
    }

    public void setUomId(int uomId) {
        UomId = uomId;
    }

    public void setUsedQty(int usedQty) {
        UsedQty = usedQty;
    }
}
