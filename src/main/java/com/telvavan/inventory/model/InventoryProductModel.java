/*
 * Holds one part's stock data: an id and a name, an on-hand quantity with a second temporary copy,
 * a unit id and a used quantity. It also holds optional catalogue details (unit name, category,
 * spec, brand), an expiry flag with its use time, and a checked flag. Three constructors fill
 * different subsets and leave the rest at Java defaults. Equality and hashing go by part name
 * alone, so instances can be matched by name in hash-based collections.
 */
package com.telvavan.inventory.model;

public class InventoryProductModel {
    private int partId;
    private String strPartName,strUOMName,strCategory,strSpec,strBrand;
    /**
     * These are doubles, so the constructors can store fractional quantities; setQtyHand and
     * setTempQtyHand take an int, which widens to a whole-number double.
     */
    private double QtyHand,tempQtyHand;
    private int UomId,UsedQty,ExpiryDateUseTime;
    private boolean isChecked,isExpiryDate;

    /**
     * In this minimal form, unit name, category, spec and brand stay null, isChecked and
     * isExpiryDate stay false, and ExpiryDateUseTime stays 0.
     */
    public InventoryProductModel(int partId, String strPartName, double qtyHand, double tempQtyHand, int uomId, int usedQty) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        UomId = uomId;
        UsedQty = usedQty;
    }

    public InventoryProductModel(int partId, String strPartName, double qtyHand, double tempQtyHand, int uomId, int usedQty, String strUOMName, String strCategory, String strSpec, String strBrand, boolean isExpiryDate, int ExpiryDateUseTime) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        UomId = uomId;
        UsedQty = usedQty;
        this.strUOMName = strUOMName;
        this.strCategory = strCategory;
        this.strSpec = strSpec;
        this.strBrand = strBrand;
        this.isExpiryDate = isExpiryDate;
        this.ExpiryDateUseTime = ExpiryDateUseTime;
    }

    /**
     * Same as the minimal constructor plus the checked flag; the catalogue and expiry fields keep
     * their defaults.
     */
    public InventoryProductModel(int partId, String strPartName, double qtyHand, double tempQtyHand, int uomId, int usedQty, boolean isChecked) {
        this.partId = partId;
        this.strPartName = strPartName;
        QtyHand = qtyHand;
        this.tempQtyHand = tempQtyHand;
        UomId = uomId;
        UsedQty = usedQty;
        this.isChecked = isChecked;
    }

    /**
     * Two products are equal when their part names match, whatever their ids, quantities or flags.
     * For example, parts 3 and 7 both named Bolt compare equal, and a HashSet keeps only the first
     * one added. strPartName must be non-null on this object, or the call throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InventoryProductModel that = (InventoryProductModel) o;
        return strPartName.equals(that.strPartName);
    }

    public int getExpiryDateUseTime() {
        return ExpiryDateUseTime;
    }

    public int getPartId() {
        return partId;
    }

    public double getQtyHand() {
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

    public double getTempQtyHand() {
        return tempQtyHand;
    }

    public int getUomId() {
        return UomId;
    }

    public int getUsedQty() {
        return UsedQty;
    }

    /**
     * Uses the same single field as equals, so equal objects share a hash code; a null part name
     * makes this throw.
     */
    @Override
    public int hashCode() {
        return strPartName.hashCode();
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isExpiryDate() {
        return isExpiryDate;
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
