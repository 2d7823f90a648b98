/*
 * Holds the values of one work permit list entry: the numeric id, job title, planned date,
 * sequence text, type and nature of work, maintenance team, status, equipment or space details,
 * location, type and UUID. Every value except the id is a String, so dates and status are kept as
 * given and never parsed or checked. Getters and setters only read and write their own field.
 */
package com.telvavan.workpermit.model;

public class WorkPermitListModel {
    /**
     * These fields are package-private, so classes in this package can read them without the
     * getters.
     */
    String strJobTitle, strPlannedDate, strTypeOfWork, strNatureOfWork,
            strMaintenanceTeam, strWrokPermitSeq, strEquipmentSpaceDetails, strType, strLocation, strUUID,
            strStatus;
    int WorkPermitId;

    /**
     * The argument order is id, job title, planned date, sequence, type of work, nature of work,
     * maintenance team, status, equipment details, location, type, UUID, which differs from the
     * field order. Eleven String parameters in a row mean a swapped pair still compiles.
     */
    public WorkPermitListModel(int workPermitId, String strJobTitle, String strPlannedDate,
                               String strWrokPermitSeq, String strTypeOfWork, String strNatureOfWork,
                               String strMaintenanceTeam, String strStatus, String strEquipmentSpaceDetails,
                               String strLocation, String strType, String strUUID) {
        WorkPermitId = workPermitId;
        this.strJobTitle = strJobTitle;
        this.strPlannedDate = strPlannedDate;
        this.strWrokPermitSeq = strWrokPermitSeq;
        this.strTypeOfWork = strTypeOfWork;
        this.strNatureOfWork = strNatureOfWork;
        this.strMaintenanceTeam = strMaintenanceTeam;
        this.strStatus = strStatus;
        this.strEquipmentSpaceDetails = strEquipmentSpaceDetails;
        this.strLocation = strLocation;
        this.strType = strType;
        this.strUUID = strUUID;
    }

    public String getStrEquipmentSpaceDetails() {
        return strEquipmentSpaceDetails;
    }

    public String getStrJobTitle() {
        return strJobTitle;
    }

    public String getStrLocation() {
        return strLocation;
    }

    public String getStrMaintenanceTeam() {
        return strMaintenanceTeam;
    }

    public String getStrNatureOfWork() {
        return strNatureOfWork;
    }

    public String getStrPlannedDate() {
        return strPlannedDate;
    }

    public String getStrStatus() {
        return strStatus;
    }

    /**
     * strType is a separate value from strTypeOfWork; each getter returns only its own field.
     */
    public String getStrType() {
        return strType;
    }

    public String getStrTypeOfWork() {
        return strTypeOfWork;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public String getStrWrokPermitSeq() {
        return strWrokPermitSeq;
    }

    public int getWorkPermitId() {
        return WorkPermitId;
    }

    public void setStrEquipmentSpaceDetails(String strEquipmentSpaceDetails) {
        this.strEquipmentSpaceDetails = strEquipmentSpaceDetails;
    }

    public void setStrJobTitle(String strJobTitle) {
        this.strJobTitle = strJobTitle;
    }

    public void setStrLocation(String strLocation) {
        this.strLocation = strLocation;
    }

    public void setStrMaintenanceTeam(String strMaintenanceTeam) {
        this.strMaintenanceTeam = strMaintenanceTeam;
    }

    public void setStrNatureOfWork(String strNatureOfWork) {
        this.strNatureOfWork = strNatureOfWork;
    }

    public void setStrPlannedDate(String strPlannedDate) {
        this.strPlannedDate = strPlannedDate;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }

    public void setStrType(String strType) {
        this.strType = strType;
    }

    public void setStrTypeOfWork(String strTypeOfWork) {
        this.strTypeOfWork = strTypeOfWork;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public void setStrWrokPermitSeq(String strWrokPermitSeq) {
        this.strWrokPermitSeq = strWrokPermitSeq;
    }

    public void setWorkPermitId(int workPermitId) {
        WorkPermitId = workPermitId;
    }
}
