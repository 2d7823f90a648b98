/*
 * A plain holder for one team and its notes, with a getter and setter per field; the strings are
 * null until set.
 */
package com.telvavan.shifthandover;

import java.util.ArrayList;

/**
 * A shift team with its posted notes; isChecked is "YES" or "NO".
 */
public class DataItem {

    private String categoryId;
    private String categoryName;
    private String isChecked;
    /**
     * Starts as an empty list, so getSubCategory returns null only after setSubCategory is given
     * null. The getter hands out the live list, and the setter stores the passed list reference
     * itself.
     */
    private ArrayList<TeamDescItem> subCategory = new ArrayList<>();

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public ArrayList<TeamDescItem> getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(ArrayList<TeamDescItem> subCategory) {
        this.subCategory = subCategory;
    }
}
