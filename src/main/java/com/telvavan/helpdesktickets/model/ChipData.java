/*
 * Holds one filter chip in public fields with getters only; the two-argument constructor is for
 * chips without a value id and leaves id at 0.
 */
package com.telvavan.helpdesktickets.model;

/**
 * One filter chip: the shown name, the id of the value it stands for and the group letter it
 * belongs to.
 */
public class ChipData {
    public String name;
    public int id;
    public String groupname;

    public ChipData(String name, String groupname) {
        this.name = name;
        this.groupname = groupname;
    }

    public ChipData(String name, int id, String groupname) {
        this.name = name;
        this.id = id;
        this.groupname = groupname;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public String getGroupname() {
        return groupname;
    }
}
