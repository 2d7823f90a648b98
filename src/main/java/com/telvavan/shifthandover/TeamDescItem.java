/*
 * A plain holder of four strings, each with a getter and setter; all of them are null until set.
 */
package com.telvavan.shifthandover;

/**
 * One posted shift hand-over note of a team; isChecked is "YES" or "NO".
 */
public class TeamDescItem {

    private String subId;
    private String subCategoryName;
    private String categoryId;
    /**
     * Held as text, so a reader compares it with "YES" or "NO" instead of reading a boolean; any
     * other string is stored as given.
     */
    private String isChecked;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
