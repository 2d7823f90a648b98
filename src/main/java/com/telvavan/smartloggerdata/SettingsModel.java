/*
 * Holds a mutable pair of string identifiers, a unique id and a type id, with plain getters and
 * setters and no validation.
 */
package com.telvavan.smartloggerdata;

public class SettingsModel {

    String strUniqId;
    String strTypeId;

    public SettingsModel(String strUniqId, String strTypeId) {
        this.strUniqId = strUniqId;
        this.strTypeId = strTypeId;
    }

    public String getStrTypeId() {
        return strTypeId;
    }

    public String getStrUniqId() {
        return strUniqId;
    }

    public void setStrTypeId(String strTypeId) {
        this.strTypeId = strTypeId;
    }

    public void setStrUniqId(String strUniqId) {
        this.strUniqId = strUniqId;
    }
}
