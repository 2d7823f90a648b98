/*
 * A PantryListModel entry that carries only a group label, set once in the constructor and read
 * through getGroup.
 */
package com.telvavan.pantry.model;

public class PantryListGroup extends PantryListModel {
    private String group;

    public PantryListGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
