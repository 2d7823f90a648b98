/*
 * Holds one incident row for a list: id, sequence, status, subject, type, equipment details,
 * severity, probability and type category, plus an optional category and location path. Two
 * constructors cover these two shapes. The shorter one leaves strCategory and strLocationPath
 * null, so their getters return null for such rows unless the setters fill them later. Fields have
 * package access, so other classes in this package may use them directly besides the getters and
 * setters.
 */
package com.telvavan.incidents.model;

public class IncidentListModel {
    String strIncidentSeq;
    String strIncidentStatus;
    String strIncidentSubject;
    String strIncidentType;
    String strEquipmentDetails;
    String strIncidentSeverity;
    String strIncidentProbability;
    String strLocationPath;
    String strTypeCategory;
    String strCategory;
    /**
     * Declared last but passed first in both constructors.
     */
    int IncidentId;

    /**
     * Nine-argument form: after the id come sequence, status, subject, type, equipment details,
     * severity and probability, ending with the type category.
     */
    public IncidentListModel(int IncidentId, String strIncidentSeq, String strIncidentStatus, String strIncidentSubject,
                             String strIncidentType, String strEquipmentDetails, String strIncidentSeverity
            , String strIncidentProbability,String strTypeCategory) {
        this.IncidentId = IncidentId;
        this.strIncidentSeq = strIncidentSeq;
        this.strIncidentStatus = strIncidentStatus;
        this.strIncidentSubject = strIncidentSubject;
        this.strIncidentType = strIncidentType;
        this.strEquipmentDetails = strEquipmentDetails;
        this.strIncidentSeverity = strIncidentSeverity;
        this.strIncidentProbability = strIncidentProbability;
        this.strTypeCategory = strTypeCategory;

    }
    /**
     * Eleven-argument form: the same first nine arguments, then category before location path,
     * which is the reverse of the order the fields are declared in.
     */
    public IncidentListModel(int IncidentId, String strIncidentSeq, String strIncidentStatus, String strIncidentSubject,
                             String strIncidentType, String strEquipmentDetails, String strIncidentSeverity
            , String strIncidentProbability,String strTypeCategory, String strCategory, String strLocationPath) {
        this.IncidentId = IncidentId;
        this.strIncidentSeq = strIncidentSeq;
        this.strIncidentStatus = strIncidentStatus;
        this.strIncidentSubject = strIncidentSubject;
        this.strIncidentType = strIncidentType;
        this.strEquipmentDetails = strEquipmentDetails;
        this.strIncidentSeverity = strIncidentSeverity;
        this.strIncidentProbability = strIncidentProbability;
        this.strTypeCategory = strTypeCategory;
        this.strCategory = strCategory;
        this.strLocationPath = strLocationPath;
    }

    /**
     * Returns the id given as the first constructor argument, or the last value passed to
     * setIncidentId.
     */
    public int getIncidentId() {
        return IncidentId;
    }

    public String getStrCategory() {
        return strCategory;
    }

    public String getStrEquipmentDetails() {
        return strEquipmentDetails;
    }

    public String getStrIncidentProbability() {
        return strIncidentProbability;
    }

    public String getStrIncidentSeq() {
        return strIncidentSeq;
    }

    public String getStrIncidentSeverity() {
        return strIncidentSeverity;
    }

    public String getStrIncidentStatus() {
        return strIncidentStatus;
    }

    public String getStrIncidentSubject() {
        return strIncidentSubject;
    }

    public String getStrIncidentType() {
        return strIncidentType;
    }

    public String getStrLocationPath() {
        return strLocationPath;
    }

    public String getStrTypeCategory() {
        return strTypeCategory;
    }

    /**
     * The parameter is lower-camel while the field starts upper-case, so the assignment needs no
     * this prefix.
     */
    public void setIncidentId(int incidentId) {
        IncidentId = incidentId;
    }

    public void setStrCategory(String strCategory) {
        this.strCategory = strCategory;
    }

    public void setStrEquipmentDetails(String strEquipmentDetails) {
        this.strEquipmentDetails = strEquipmentDetails;
    }

    public void setStrIncidentProbability(String strIncidentProbability) {
        this.strIncidentProbability = strIncidentProbability;
    }

    public void setStrIncidentSeq(String strIncidentSeq) {
        this.strIncidentSeq = strIncidentSeq;
    }

    public void setStrIncidentSeverity(String strIncidentSeverity) {
        this.strIncidentSeverity = strIncidentSeverity;
    }

    public void setStrIncidentStatus(String strIncidentStatus) {
        this.strIncidentStatus = strIncidentStatus;
    }

    public void setStrIncidentSubject(String strIncidentSubject) {
        this.strIncidentSubject = strIncidentSubject;
    }

    public void setStrIncidentType(String strIncidentType) {
        this.strIncidentType = strIncidentType;
    }

    public void setStrLocationPath(String strLocationPath) {
        this.strLocationPath = strLocationPath;
    }

    public void setStrTypeCategory(String strTypeCategory) {
        this.strTypeCategory = strTypeCategory;
    }
}
