/*
 * Pairs a status name used for lookup with the text to show for it; WorkPermitUtils reads lists of
 * these from settings JSON and matches on the name.
 */
package com.telvavan.workpermit.model;

public class WorkPermitStatusModel {
    /**
     * A default Gson fills these only from JSON keys named strStatusName and strStatusDisplayName.
     */
    private String strStatusName, strStatusDisplayName;

    public WorkPermitStatusModel(String strStatusName, String strStatusDisplayName) {
        this.strStatusName = strStatusName;
        this.strStatusDisplayName = strStatusDisplayName;
    }

    public String getStrStatusDisplayName() {
        return strStatusDisplayName;
    }

    public String getStrStatusName() {
        return strStatusName;
    }

    public void setStrStatusDisplayName(String strStatusDisplayName) {
        this.strStatusDisplayName = strStatusDisplayName;
    }

    public void setStrStatusName(String strStatusName) {
        this.strStatusName = strStatusName;
    }
}
