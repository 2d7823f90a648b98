/*
 * Holds one related-equipment record as seven mutable fields: an integer id and six strings for
 * display name, strEqu, location, category, equipment number and state. The constructor assigns
 * all of them with no checks, so nulls or empty strings are stored as given. Each field has a
 * plain getter and setter.
 */
package com.telvavan.asset.model;

public class RelatedEquModel {
    private int id;
    private String strDisplayName;
    private String strEqu;
    private String strLocaiton;
    private String strCategory;
    private String strEquNumber;
    private String strState;

    /**
     * Parameters strCat and strEquNu fill strCategory and strEquNumber. Every other argument goes
     * to the field of the same name.
     */
    public RelatedEquModel(int id, String strDisplayName, String strEqu, String strLocaiton, String strCat, String strEquNu, String strState) {
        this.id = id;
        this.strDisplayName = strDisplayName;
        this.strEqu = strEqu;
        this.strLocaiton = strLocaiton;
        this.strCategory = strCat;
        this.strEquNumber = strEquNu;
        this.strState = strState;
    }

    public int getId() {
        return id;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public String getStrDisplayName() {
        return strDisplayName;
    }

    public String getStrEqu() {
        return strEqu;
    }

    public String getStrEquNumber() {
        return strEquNumber;
    }

    public String getStrLocaiton() {
        return strLocaiton;
    }

    public String getStrState() {
        return strState;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public void setStrDisplayName(String strDisplayName) {
        this.strDisplayName = strDisplayName;
    }

    public void setStrEqu(String strEqu) {
        this.strEqu = strEqu;
    }

    public void setStrEquNumber(String strEquNumber) {
        this.strEquNumber = strEquNumber;
    }

    public void setStrLocaiton(String strLocaiton) {
        this.strLocaiton = strLocaiton;
    }

    public void setStrState(String strState) {
        this.strState = strState;
    }
}
