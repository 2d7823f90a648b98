/*
 * Carries one pantry product line, with its quantities, catalog details and expiry settings, and
 * can be written to and read back from an Android Parcel. Three constructors fill different
 * subsets of the fields and leave the rest at 0, false or null; the getters and setters give
 * direct access with no checks or derived values. writeToParcel and the Parcel constructor move
 * all twenty fields in one fixed order, and CREATOR is how the platform rebuilds instances. Any
 * field that is added or moved has to change both methods together.
 */
package com.telvavan.pantry.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PantryProductModel implements Parcelable {
    int CategoryId;
    int ProductId;
    String strImage;
    String strProductName;
    String strUOMName;
    String strCategoryName;
    String strBrand;
    String strSpec;
    String strPrefferedVendor;
    String strDepartment;
    int DepartmentId;
    int VendorId;
    /**
     * Only this field, isExpiryDate and ExpiryDateUseTime are private; the others are
     * package-private, so classes in this package can also reach them directly.
     */
    private String strExpiredDate;
    String strStatus;
    /**
     * OrderedQty and tempQty are separate values; nothing here copies one into the other or keeps
     * them in step.
     */
    double OrderedQty;
    double tempQty;
    boolean isEdit;
    boolean isView;
    private boolean isExpiryDate;
    private int ExpiryDateUseTime;

    public PantryProductModel() {

    }

    /**
     * Sets only the id, name, both quantities, image, status and edit flag; for example,
     * strUOMName, CategoryId and isExpiryDate stay null, 0 and false.
     */
    public PantryProductModel(int productId, String strProductName, double orderedQty, double tempQty, String strImage,
                              String strStatus, boolean isEdit) {
        ProductId = productId;
        this.strProductName = strProductName;
        OrderedQty = orderedQty;
        this.tempQty = tempQty;
        this.strImage = strImage;
        this.strStatus = strStatus;
        this.isEdit = isEdit;
    }

    /**
     * Fills the catalog fields (unit, category, brand, spec, preferred vendor, department, vendor
     * id) and isView, but leaves the three expiry fields at their defaults.
     */
    public PantryProductModel(int productId, String strProductName, double orderedQty, double tempQty, String strImage,
                              String strStatus, boolean isEdit, String strUOMName, int categoryId, String strCategoryName, String strBrand, String strSpec, String strPrefferedVendor, int departmentId, String strDepartment, boolean isView, int vendorId) {
        ProductId = productId;
        this.strProductName = strProductName;
        OrderedQty = orderedQty;
        this.tempQty = tempQty;
        this.strImage = strImage;
        this.strStatus = strStatus;
        this.isEdit = isEdit;
        this.strUOMName = strUOMName;
        CategoryId = categoryId;
        this.strCategoryName = strCategoryName;
        this.strBrand = strBrand;
        this.strSpec = strSpec;
        this.strPrefferedVendor = strPrefferedVendor;
        DepartmentId = departmentId;
        this.strDepartment = strDepartment;
        this.isView = isView;
        VendorId = vendorId;
    }

    /**
     * Adds the unit and the three expiry fields to the basic set; category, brand, spec, vendor,
     * department and isView stay at their defaults. The ExpiryDateUseTime parameter shadows the
     * field, hence the this prefix.
     */
    public PantryProductModel(int productId, String strProductName, double orderedQty, double tempQty, String strImage,
                              String strStatus, boolean isEdit, String strUOMName, boolean isExpiryDate,
                              int ExpiryDateUseTime, String strExpiredDate) {
        ProductId = productId;
        this.strProductName = strProductName;
        OrderedQty = orderedQty;
        this.tempQty = tempQty;
        this.strImage = strImage;
        this.strStatus = strStatus;
        this.isEdit = isEdit;
        this.strUOMName = strUOMName;
        this.isExpiryDate = isExpiryDate;
        this.ExpiryDateUseTime = ExpiryDateUseTime;
        this.strExpiredDate = strExpiredDate;
    }

    public int getCategoryId() {
        return CategoryId;
    }

    public int getDepartmentId() {
        return DepartmentId;
    }

    public int getExpiryDateUseTime() {
        return ExpiryDateUseTime;
    }

    public double getOrderedQty() {
        return OrderedQty;
    }

    public int getProductId() {
        return ProductId;
    }

    public String getStrBrand() {
        return strBrand;
    }

    public String getStrCategoryName() {
        return strCategoryName;
    }

    public String getStrDepartment() {
        return strDepartment;
    }

    public String getStrExpiredDate() {
        return strExpiredDate;
    }

    public String getStrImage() {
        return strImage;
    }

    public String getStrPrefferedVendor() {
        return strPrefferedVendor;
    }

    public String getStrProductName() {
        return strProductName;
    }

    public String getStrSpec() {
        return strSpec;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public String getStrUOMName() {
        return strUOMName;
    }

    public double getTempQty() {
        return tempQty;
    }

    public int getVendorId() {
        return VendorId;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public boolean isExpiryDate() {
        return isExpiryDate;
    }

    public boolean isView() {
        return isView;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }

    public void setDepartmentId(int departmentId) {
        DepartmentId = departmentId;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setExpiryDate(boolean expiryDate) {
        isExpiryDate = expiryDate;
    }

    public void setExpiryDateUseTime(int expiryDateUseTime) {
        ExpiryDateUseTime = expiryDateUseTime;
    }

    public void setOrderedQty(double orderedQty) {
        OrderedQty = orderedQty;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public void setStrBrand(String strBrand) {
        this.strBrand = strBrand;
    }

    public void setStrCategoryName(String strCategoryName) {
        this.strCategoryName = strCategoryName;
    }

    public void setStrDepartment(String strDepartment) {
        this.strDepartment = strDepartment;
    }

    public void setStrExpiredDate(String strExpiredDate) {
        this.strExpiredDate = strExpiredDate;
    }

    public void setStrImage(String strImage) {
        this.strImage = strImage;
    }

    public void setStrPrefferedVendor(String strPrefferedVendor) {
        this.strPrefferedVendor = strPrefferedVendor;
    }

    public void setStrProductName(String strProductName) {
        this.strProductName = strProductName;
    }

    public void setStrSpec(String strSpec) {
        this.strSpec = strSpec;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrUOMName(String strUOMName) {
        this.strUOMName = strUOMName;
    }

    public void setTempQty(double tempQty) {
        this.tempQty = tempQty;
    }

    public void setVendorId(int vendorId) {
        VendorId = vendorId;
    }

    public void setView(boolean view) {
        isView = view;
    }


    /**
     * Reads in exactly the order that writeToParcel writes, because a Parcel carries no field
     * names; a reordered read would put values into the wrong fields and misread every value after
     * it. Booleans come back true for any nonzero byte.
     */
    public PantryProductModel(Parcel in) {
        ProductId = in.readInt();
        strProductName = in.readString();
        OrderedQty = in.readDouble();
        tempQty = in.readDouble();
        strImage = in.readString();
        strStatus = in.readString();
        isEdit = in.readByte() != 0;
        strUOMName = in.readString();
        CategoryId = in.readInt();
        strCategoryName = in.readString();
        strBrand = in.readString();
        strSpec = in.readString();
        strPrefferedVendor = in.readString();
        DepartmentId = in.readInt();
        strDepartment = in.readString();
        isView = in.readByte() != 0;
        VendorId = in.readInt();
        isExpiryDate = in.readByte() != 0;
        ExpiryDateUseTime = in.readInt();
        strExpiredDate = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 tells the platform that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Defaults left by a partial constructor are written too, so a product built with the
        // seven-argument constructor comes back with 0, false and null in its unset fields.
        // Strings may be null, and writeString and readString carry null through.
        dest.writeInt(ProductId);
        dest.writeString(strProductName);
        dest.writeDouble(OrderedQty);
        dest.writeDouble(tempQty);
        dest.writeString(strImage);
        dest.writeString(strStatus);
        // Each boolean goes out as one byte, 1 or 0, which the != 0 test turns back into a boolean
        // on reading.
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeString(strUOMName);
        dest.writeInt(CategoryId);
        dest.writeString(strCategoryName);
        dest.writeString(strBrand);
        dest.writeString(strSpec);
        dest.writeString(strPrefferedVendor);
        dest.writeInt(DepartmentId);
        dest.writeString(strDepartment);
        dest.writeByte((byte) (isView ? 1 : 0));
        dest.writeInt(VendorId);
        dest.writeByte((byte) (isExpiryDate ? 1 : 0));
        dest.writeInt(ExpiryDateUseTime);
        dest.writeString(strExpiredDate);
    }

    /**
     * The platform finds this public static field by the name CREATOR to rebuild objects;
     * createFromParcel delegates to the Parcel constructor.
     */
    public static final Creator<PantryProductModel> CREATOR = new Creator<PantryProductModel>() {
        @Override
        public PantryProductModel createFromParcel(Parcel in) {
            return new PantryProductModel(in);
        }

        @Override
        public PantryProductModel[] newArray(int size) {
            // Returns a typed array of the requested size with null slots, used when a parcel
            // holds an array of these.
            return new PantryProductModel[size];
        }
    };
}
