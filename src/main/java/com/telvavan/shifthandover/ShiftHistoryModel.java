/*
 * Holds a maintenance team name and three integer counters: shift, total and accepted. No relation
 * among the counters is enforced, so a caller may set any values, including an accepted count
 * above the total.
 */
package com.telvavan.shifthandover;

public class ShiftHistoryModel {
    String strMaintenanceTeam;
    int ShiftCount;
    int TotalCount;
    int AcceptedCount;


    /**
     * Leaves the team name null and every counter at 0.
     */
    public ShiftHistoryModel() {

    }

    /**
     * Arguments map one to one onto the fields in declaration order.
     */
    public ShiftHistoryModel(String strMaintenanceTeam, int ShiftCount, int TotalCount, int AcceptedCount) {

        this.strMaintenanceTeam = strMaintenanceTeam;
        this.ShiftCount = ShiftCount;
        this.TotalCount = TotalCount;
        this.AcceptedCount = AcceptedCount;



    }


    public int getAcceptedCount() {
        return AcceptedCount;
    }

    public int getShiftCount() {
        return ShiftCount;
    }

    public String getStrMaintenanceTeam() {
        return strMaintenanceTeam;
    }

    public int getTotalCount() {
        return TotalCount;
    }


    public void setAcceptedCount(int acceptedCount) {
        AcceptedCount = acceptedCount;
    }

    public void setShiftCount(int shiftCount) {
        ShiftCount = shiftCount;
    }

    public void setStrMaintenanceTeam(String strMaintenanceTeam) {
        this.strMaintenanceTeam = strMaintenanceTeam;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }
}
