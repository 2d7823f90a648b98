/*
 * A CheckListModel holding only a group name, set once in the constructor and read through
 * getGroup, so a header can sit in the same list as checklist rows.
 */
package com.telvavan.inspectionchecklists.model;

/**
 * A group header row in a checklist list: it shares the list with the questions, so it is a
 * CheckListModel that carries only the group name.
 */
public class GroupCheckList extends CheckListModel {

    String group;

    public GroupCheckList(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
