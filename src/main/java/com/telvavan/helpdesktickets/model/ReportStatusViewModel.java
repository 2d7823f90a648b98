/*
 * Holds one ticket row for a status view: ticket number, creation date, team, description,
 * category and subcategory, equipment name and location, priority, SLA text and state. It also
 * holds a type category, a numeric id, an SLA-active flag, a maintenance type, a state category
 * id, an SLA status and an SLA end date. The single eighteen-argument constructor sets all of
 * them, and the getters and setters read and write them without parsing, so dates, SLA values and
 * the state category id remain strings. Except for strTicketNumber, the fields have package access
 * and can be written directly by other classes in this package.
 */
package com.telvavan.helpdesktickets.model;

public class ReportStatusViewModel {
    String strCreateDate;

    /**
     * Unlike the other fields this one is private, so code in this package must use
     * getStrTicketNumber and setStrTicketNumber for it.
     */
    private String strTicketNumber;
    String strTicketTeam;
    String strTicketDesc;
    String strTicketCategory;
    String strTicketSubCategory;
    String strTicketEqname;
    String strTicketEqLocatoin;
    String strTicketPriority;
    String strTicketSLA;
    String strTicketState;
    String strTypeCategory;

     /**
      * id is the only numeric identifier here; strStateCategoryId is kept as text.
      */
     int id;
     /**
      * Stored independently of strSLAStatus and strSLAEndDate, and nothing here keeps the flag
      * consistent with those strings.
      */
     boolean isSLAActive;

     String strMaintenanceType;
     String strStateCategoryId;
     String strSLAStatus;
     String strSLAEndDate;

    /**
     * Argument order differs from field order: the ticket number comes before the creation date,
     * and the int id and boolean isSLAActive sit between groups of strings. With sixteen String
     * parameters, swapping two of them compiles without error and silently stores the values in
     * the wrong fields, so calls should be checked against this list.
     */
    public ReportStatusViewModel(String strTicketNumber, String strCreateDate,String strTicketTeam, String strTicketDesc, String strTicketCategory, String strTicketSubCategory, String strTicketEqname, String strTicketEqLocatoin, String strTicketPriority, String strTicketSLA, String strTicketState, String strTypeCategory,int id,boolean isSLAActive,String strMaintenanceType,String strStateCategoryId,String strSLAStatus,String strSLAEndDate) {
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
        this.isSLAActive = isSLAActive;
        this.strMaintenanceType = strMaintenanceType;
        this.strStateCategoryId = strStateCategoryId;
        this.strSLAStatus = strSLAStatus;
        this.strSLAEndDate = strSLAEndDate;
    }

    public String getStrCreateDate() {
        return strCreateDate;
    }

    public void setStrCreateDate(String strCreateDate) {
        this.strCreateDate = strCreateDate;
    }

    public String getStrTicketNumber() {
        return strTicketNumber;
    }

    public void setStrTicketNumber(String strTicketNumber) {
        this.strTicketNumber = strTicketNumber;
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

    public String getStrTicketTeam() {
        return strTicketTeam;
    }

    public void setStrTicketTeam(String strTicketTeam) {
        this.strTicketTeam = strTicketTeam;
    }

    public String getStrTicketDesc() {
        return strTicketDesc;
    }

    public void setStrTicketDesc(String strTicketDesc) {
        this.strTicketDesc = strTicketDesc;
    }

    public String getStrTicketCategory() {
        return strTicketCategory;
    }

    public void setStrTicketCategory(String strTicketCategory) {
        this.strTicketCategory = strTicketCategory;
    }

    public String getStrTicketSubCategory() {
        return strTicketSubCategory;
    }

    public void setStrTicketSubCategory(String strTicketSubCategory) {
        this.strTicketSubCategory = strTicketSubCategory;
    }

    public String getStrTicketEqname() {
        return strTicketEqname;
    }

    public void setStrTicketEqname(String strTicketEqname) {
        this.strTicketEqname = strTicketEqname;
    }

    public String getStrTicketEqLocatoin() {
        return strTicketEqLocatoin;
    }

    public void setStrTicketEqLocatoin(String strTicketEqLocatoin) {
        this.strTicketEqLocatoin = strTicketEqLocatoin;
    }

    public String getStrTicketPriority() {
        return strTicketPriority;
    }

    public void setStrTicketPriority(String strTicketPriority) {
        this.strTicketPriority = strTicketPriority;
    }

    public String getStrTypeCategory() {
        return strTypeCategory;
    }

    public void setStrTypeCategory(String strTypeCategory) {
        this.strTypeCategory = strTypeCategory;
    }

    public int getId() { return id; }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSLAActive() { return isSLAActive; }

    public void setSLAActive(boolean SLAActive) {
        isSLAActive = SLAActive;
    }

    public String getStrMaintenanceType() { return strMaintenanceType; }

    public void setStrMaintenanceType(String strMaintenanceType) { this.strMaintenanceType = strMaintenanceType; }

    public String getStrStateCategoryId() {   return strStateCategoryId;   }

    public void setStrStateCategoryId(String strStateCategoryId) { this.strStateCategoryId = strStateCategoryId; }

    /**
     * Returns the status text as given to the constructor or setter; it is not derived from
     * isSLAActive or strSLAEndDate.
     */
    public String getStrSLAStatus() { return strSLAStatus; }

    public void setStrSLAStatus(String strSLAStatus) { this.strSLAStatus = strSLAStatus; }

    public String getStrSLAEndDate() { return strSLAEndDate; }

    public void setStrSLAEndDate(String strSLAEndDate) { this.strSLAEndDate = strSLAEndDate; }
}
