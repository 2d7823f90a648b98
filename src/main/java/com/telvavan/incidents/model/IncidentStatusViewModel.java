/*
 * Holds one incident's display data as a mutable bean: a ticket number, an int id, an SLA-active
 * flag and a set of String fields for ticket, incident, equipment and SLA details. All values
 * arrive through the single constructor and can then be read or replaced through one getter and
 * one setter per field. Nothing is validated, parsed or derived, so every String is stored and
 * returned exactly as passed, nulls included.
 */
package com.telvavan.incidents.model;

public class IncidentStatusViewModel {

    /**
     * These fields have package access, so classes in com.telvavan.incidents.model can read or
     * write them without going through the setters; strTicketNumber is the only private field.
     */
    String strCreateDate, strTicketTeam, strTicketDesc, strTicketCategory, strTicketSubCategory;
    String strTicketEqname, strTicketEqLocatoin, strTicketPriority, strTicketSLA, strTicketState;
    private String strTicketNumber;
    String strTypeCategory, strIncidentType, strIncidentState, strMaintenanceType;
    int id;
    String strSLAStatus, strStateCategoryId, strSLAEndDate;

    /**
     * The parameter order differs from the field declaration order. The ticket number comes first,
     * the int id and boolean flag sit mid-list, and the incident state and type come last.
     * Eighteen of the twenty parameters are Strings, so a caller that swaps two of them still
     * compiles and stores each value in the other's field.
     */
    public IncidentStatusViewModel(String strTicketNumber, String strCreateDate, String strTicketTeam,
                                   String strTicketDesc, String strTicketCategory,
                                   String strTicketSubCategory, String strTicketEqname, String strTicketEqLocatoin,
                                   String strTicketPriority, String strTicketSLA, String strTicketState,String strTypeCategory,
                                   int id,
                                   boolean isSLAActive, String strMaintenanceType, String strStateCategoryId, String strSLAStatus,String strSLAEndDate,
                                   String strIncidentState, String strIncidentType) {
        this.strTicketNumber = strTicketNumber;
        this.strCreateDate = strCreateDate;
        this.strTicketTeam = strTicketTeam;
        this.strTicketDesc = strTicketDesc;
        this.strTicketCategory = strTicketCategory;
        this.strTicketSubCategory = strTicketSubCategory;
        this.strTicketEqname = strTicketEqname;
        this.strTicketEqLocatoin = strTicketEqLocatoin;
        this.strTicketPriority = strTicketPriority;
        this.strTicketSLA = strTicketSLA;
        this.strTicketState = strTicketState;
        this.strTypeCategory = strTypeCategory;
        this.id = id;
        // isSLAActive is declared further down the class; Java lets a constructor assign a field
        // wherever in the class body it is declared.
        this.isSLAActive = isSLAActive;
        this.strMaintenanceType = strMaintenanceType;
        this.strStateCategoryId = strStateCategoryId;
        this.strSLAStatus = strSLAStatus;
        this.strSLAEndDate = strSLAEndDate;
        this.strIncidentState = strIncidentState;
        this.strIncidentType = strIncidentType;
    }

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    public String getStrCreateDate() {
        return strCreateDate;
    }
    public void setStrCreateDate(String strCreateDate) {
        this.strCreateDate = strCreateDate;
    }

    public String getStrIncidentState() {
        return strIncidentState;
    }
    public void setStrIncidentState(String strIncidentState) {
        this.strIncidentState = strIncidentState;
    }

    public String getStrIncidentType() {
        return strIncidentType;
    }
    public void setStrIncidentType(String strIncidentType) {
        this.strIncidentType = strIncidentType;
    }
    public String getStrMaintenanceType() {
        return strMaintenanceType;
    }

    public void setStrMaintenanceType(String strMaintenanceType) {
        this.strMaintenanceType = strMaintenanceType;
    }
    public String getStrSLAEndDate() {
        return strSLAEndDate;
    }
    public void setStrSLAEndDate(String strSLAEndDate) {
        this.strSLAEndDate = strSLAEndDate;
    }

    public String getStrSLAStatus() {
        return strSLAStatus;
    }
    public void setStrSLAStatus(String strSLAStatus) {
        this.strSLAStatus = strSLAStatus;
    }

    public String getStrStateCategoryId() {
        return strStateCategoryId;
    }
    public void setStrStateCategoryId(String strStateCategoryId) {
        this.strStateCategoryId = strStateCategoryId;
    }

    public String getStrTicketCategory() {
        return strTicketCategory;
    }
    public void setStrTicketCategory(String strTicketCategory) {
        this.strTicketCategory = strTicketCategory;
    }

    public String getStrTicketDesc() {
        return strTicketDesc;
    }
    public void setStrTicketDesc(String strTicketDesc) {
        this.strTicketDesc = strTicketDesc;
    }

    public String getStrTicketEqLocatoin() {
        return strTicketEqLocatoin;
    }
    public void setStrTicketEqLocatoin(String strTicketEqLocatoin) {
        this.strTicketEqLocatoin = strTicketEqLocatoin;
    }

    public String getStrTicketEqname() {
        return strTicketEqname;
    }
    public void setStrTicketEqname(String strTicketEqname) {
        this.strTicketEqname = strTicketEqname;
    }

    /**
     * The ticket number can be reached from outside the class only through this getter and its
     * setter, since its field is private.
     */
    public String getStrTicketNumber() {
        return strTicketNumber;
    }
    public void setStrTicketNumber(String strTicketNumber) {
        this.strTicketNumber = strTicketNumber;
    }

    public String getStrTicketPriority() {
        return strTicketPriority;
    }
    public void setStrTicketPriority(String strTicketPriority) {
        this.strTicketPriority = strTicketPriority;
    }

    public String getStrTicketSLA() {
        return strTicketSLA;
    }
    public void setStrTicketSLA(String strTicketSLA) {
        this.strTicketSLA = strTicketSLA;
    }

    public String getStrTicketState() {
        return strTicketState;
    }
    public void setStrTicketState(String strTicketState) {
        this.strTicketState = strTicketState;
    }

    public String getStrTicketSubCategory() {
        return strTicketSubCategory;
    }
    public void setStrTicketSubCategory(String strTicketSubCategory) {
        this.strTicketSubCategory = strTicketSubCategory;
    }

    public String getStrTicketTeam() {
        return strTicketTeam;
    }
    public void setStrTicketTeam(String strTicketTeam) {
        this.strTicketTeam = strTicketTeam;
    }
    public String getStrTypeCategory() {
        return strTypeCategory;
    }
    public void setStrTypeCategory(String strTypeCategory) {
        this.strTypeCategory = strTypeCategory;
    }
    /**
     * This field is public, unlike the other fields, so any class can read or change it directly
     * as well as through isSLAActive() and setSLAActive().
     */
    public boolean isSLAActive;

    public boolean isSLAActive() {
        return isSLAActive;
    }

    /**
     * The parameter name lacks the "is" prefix, so the unqualified name on the left resolves to
     * the field and the assignment stores the parameter into it.
     */
    public void setSLAActive(boolean SLAActive) {
        isSLAActive = SLAActive;
    }


}
