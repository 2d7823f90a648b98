/*
 * A row holding only a group label; the inherited SmartLoggerDetailsModel fields stay unset.
 */
package com.telvavan.smartloggerdata;

public class SmartLoggerGroup extends SmartLoggerDetailsModel {
    private String group;

    public SmartLoggerGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
