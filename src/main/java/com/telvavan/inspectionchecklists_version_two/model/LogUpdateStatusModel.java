/*
 * Holds one work order's details: its id, name and status, a technician id and name, a last-update
 * string, two date strings and a uuid. The constructor sets all nine fields and each setter
 * replaces one. Every field is private, so changes go only through these members, and no value is
 * parsed or validated.
 */
package com.telvavan.inspectionchecklists_version_two.model;

public class LogUpdateStatusModel {

    /**
     * There is no no-argument constructor, so every instance starts from values the caller gives;
     * an id is 0 only if 0 was passed.
     */
    private int WorkOrderId;
    private String strWorkOrderName;
    private String strWorkOrderStatus;
    private int TechnicianId;
    private String strTechnician;
    /**
     * Kept as a raw string; this class never compares, orders or formats it.
     */
    private String strWorkOrderLastUpdate;
    /**
     * strInspectionDate and strInspectionPerformingDate are set independently, and nothing here
     * keeps them consistent with each other.
     */
    private String strInspectionDate;
    private String strUUID;
    private String strInspectionPerformingDate;

    /**
     * Arguments follow the field order, with workOrderId first and technicianId fourth. The
     * seventh and ninth arguments are both date strings, so passing them in swapped order compiles
     * without error and silently exchanges the two values.
     */
    public LogUpdateStatusModel(int workOrderId, String strWorkOrderName, String strWorkOrderStatus, int technicianId, String strTechnician, String strWorkOrderLastUpdate, String strInspectionDate, String strUUID, String strInspectionPerformingDate) {
        WorkOrderId = workOrderId;
        this.strWorkOrderName = strWorkOrderName;
        this.strWorkOrderStatus = strWorkOrderStatus;
        TechnicianId = technicianId;
        this.strTechnician = strTechnician;
        this.strWorkOrderLastUpdate = strWorkOrderLastUpdate;
        this.strInspectionDate = strInspectionDate;
        this.strUUID = strUUID;
        this.strInspectionPerformingDate = strInspectionPerformingDate;
    }

    public String getStrInspectionDate() {
        return strInspectionDate;
    }

    public String getStrInspectionPerformingDate() {
        return strInspectionPerformingDate;
    }

    public String getStrTechnician() {
        return strTechnician;
    }

    public String getStrUUID() {
        return strUUID;
    }

    public String getStrWorkOrderLastUpdate() {
        return strWorkOrderLastUpdate;
    }

    public String getStrWorkOrderName() {
        return strWorkOrderName;
    }

    public String getStrWorkOrderStatus() {
        return strWorkOrderStatus;
    }

    public int getTechnicianId() {
        return TechnicianId;
    }

    public int getWorkOrderId() {
        return WorkOrderId;
    }

    public void setStrInspectionDate(String strInspectionDate) {
        this.strInspectionDate = strInspectionDate;
    }

    public void setStrInspectionPerformingDate(String strInspectionPerformingDate) {
        this.strInspectionPerformingDate = strInspectionPerformingDate;
    }

    public void setStrTechnician(String strTechnician) {
        this.strTechnician = strTechnician;
    }

    public void setStrUUID(String strUUID) {
        this.strUUID = strUUID;
    }

    public void setStrWorkOrderLastUpdate(String strWorkOrderLastUpdate) {
        this.strWorkOrderLastUpdate = strWorkOrderLastUpdate;
    }

    public void setStrWorkOrderName(String strWorkOrderName) {
        this.strWorkOrderName = strWorkOrderName;
    }

    public void setStrWorkOrderStatus(String strWorkOrderStatus) {
        this.strWorkOrderStatus = strWorkOrderStatus;
    }

    public void setTechnicianId(int technicianId) {
        TechnicianId = technicianId;
    }

    public void setWorkOrderId(int workOrderId) {
        WorkOrderId = workOrderId;
    }
}
