/*
 * Holds just the group's name, fixed at construction and read through getGroup; the constructor
 * calls CheckListBean's no-argument constructor implicitly.
 */
package com.telvavan.workorders.models;

/**
 * A header row in a checklist: the name of the question group the following rows belong to. It
 * travels in the same list as the questions, so it is a CheckListBean.
 */
public class Group extends CheckListBean {

    private String group;

    public Group(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
