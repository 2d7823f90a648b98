/*
 * Pairs a uuid with an inspection performed-date string and a work-order status string; the
 * constructor sets all three and the setters replace them one at a time, with no parsing or
 * checks.
 */
package com.telvavan.inspectionchecklists_version_two.model;

public class InspectionStatusModel {
    /**
     * All three fields are private, so they change only through the constructor and setters.
     */
    private String strUUID,strInspectionPerformedDate,strWOStatus;

    public InspectionStatusModel(String strUUID, String strInspectionPerformedDate, String strWOStatus) {
        this.strUUID = strUUID;
        this.strInspectionPerformedDate = strInspectionPerformedDate;
        this.strWOStatus = strWOStatus;
    }

    public String getStrInspectionPerformedDate() {
        return strInspectionPerformedDate;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public String getStrWOStatus() {
        return strWOStatus;
    }

    public void setStrInspectionPerformedDate(String strInspectionPerformedDate) {
        this.strInspectionPerformedDate = strInspectionPerformedDate;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public void setStrWOStatus(String strWOStatus) {
        this.strWOStatus = strWOStatus;
    }
}
