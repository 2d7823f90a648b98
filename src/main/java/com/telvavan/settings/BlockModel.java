/*
 * Plain data holder for one selectable list entry: a numeric id, a display name, an optional code
 * and message, and a selection flag. Each constructor sets a different subset of these fields.
 * Fields a constructor does not set keep their Java defaults: 0, null or false.
 */
package com.telvavan.settings;

public class BlockModel {
    int id;
    String code;
    String strDisplayname;
    String strDisplayMessage;
    boolean isSelected;

    /**
     * Leaves id at 0, all strings null and isSelected false until the setters run.
     */
    public BlockModel(){

    }
    /**
     * The language sheet builds its entries with this constructor, so their code and message stay
     * null.
     */
    public BlockModel(int id, String strDisplayname) {
        this.id = id;
        this.strDisplayname = strDisplayname;
    }

    public BlockModel(int id, String strDisplayname, String code) {
        this.id = id;
        this.strDisplayname = strDisplayname;
        this.code = code;
    }

    /**
     * Used when an entry starts out already marked as selected.
     */
    public BlockModel(int id, String strDisplayname, boolean isSelected) {
        this.id = id;
        this.strDisplayname = strDisplayname;
        this.isSelected = isSelected;
    }

    public BlockModel(int id, String strDisplayname, String code, boolean isSelected) {
        this.id = id;
        this.strDisplayname = strDisplayname;
        this.code = code;
        this.isSelected = isSelected;
    }

    public BlockModel(int id, String strDisplayname, String code, String strDisplayMessage) {
        this.id = id;
        this.strDisplayname = strDisplayname;
        this.code = code;
        this.strDisplayMessage = strDisplayMessage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStrDisplayname() {
        return strDisplayname;
    }

    public void setStrDisplayname(String strDisplayname) {
        this.strDisplayname = strDisplayname;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getStrDisplayMessage() {
        return strDisplayMessage;
    }

    public void setStrDisplayMessage(String strDisplayMessage) {
        this.strDisplayMessage = strDisplayMessage;
    }
}
