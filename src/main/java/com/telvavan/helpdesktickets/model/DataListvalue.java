/*
 * Holds one filter entry whose tick can change through setSelected, while name and id have no
 * setters; the constructor without an id leaves id at 0.
 */
package com.telvavan.helpdesktickets.model;

/**
 * One selectable filter entry: a name, its id and whether it is ticked.
 */
public class DataListvalue {
    public String name;
    public int id;
    public boolean isSelected;

    public DataListvalue(String name, int id, boolean isSelected) {
        this.name = name;
        this.id = id;
        this.isSelected = isSelected;
    }

    public DataListvalue(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
