/*
 * Carries three strings for a maintenance order: its status, an SLA planned time and a technician,
 * with no parsing of the time value.
 */
package com.telvavan.helpdesktickets.model;

public class MaintenanceInfo {
    /**
     * The fields are public, so direct assignment and the setters have the same effect, and
     * neither does any checking.
     */
    public String orderStatus;
    public String slaPlannedTime;
    public String technician;

    public MaintenanceInfo(String orderStatus, String slaPlannedTime, String technician) {
        this.orderStatus = orderStatus;
        this.slaPlannedTime = slaPlannedTime;
        this.technician = technician;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getSlaPlannedTime() {
        return slaPlannedTime;
    }

    public String getTechnician() {
        return technician;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setSlaPlannedTime(String slaPlannedTime) {
        this.slaPlannedTime = slaPlannedTime;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }
}
