/*
 * Carries a maintenance team's id and name, plus an optional QR code string. The two-argument
 * constructor leaves strQRCode null, so getStrQRCode returns null until the three-argument
 * constructor or setStrQRCode supplies a value.
 */
package com.telvavan.inspectionchecklists_version_two.model;

public class InspectionGroupModel {

    /**
     * Package-private, so classes in this package can read or change it directly without going
     * through the setter.
     */
    int MaintenanceTeamId;

    String strMaintenanceTeamName;

    /**
     * Null after the two-argument constructor; nothing here checks its content or format.
     */
    String strQRCode;

    public InspectionGroupModel(int maintenanceTeamId, String strMaintenanceTeamName) {
        MaintenanceTeamId = maintenanceTeamId;
        this.strMaintenanceTeamName = strMaintenanceTeamName;
    }

    public InspectionGroupModel(int maintenanceTeamId, String strMaintenanceTeamName, String strQRCode) {
        MaintenanceTeamId = maintenanceTeamId;
        this.strMaintenanceTeamName = strMaintenanceTeamName;
        this.strQRCode = strQRCode;
    }

    public int getMaintenanceTeamId() {
        return MaintenanceTeamId;
    }

    public String getStrMaintenanceTeamName() {
        return strMaintenanceTeamName;
    }

    public String getStrQRCode() {
        return strQRCode;
    }

    public void setMaintenanceTeamId(int maintenanceTeamId) {
        MaintenanceTeamId = maintenanceTeamId;
    }

    public void setStrMaintenanceTeamName(String strMaintenanceTeamName) {
        this.strMaintenanceTeamName = strMaintenanceTeamName;
    }

    public void setStrQRCode(String strQRCode) {
        this.strQRCode = strQRCode;
    }
}
