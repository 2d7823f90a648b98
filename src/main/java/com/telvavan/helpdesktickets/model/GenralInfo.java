/*
 * Carries twelve ticket detail strings in public fields, all set through one constructor. An entry
 * for a single section still goes through the full constructor, and the caller supplies the values
 * for the other sections' fields.
 */
package com.telvavan.helpdesktickets.model;

/**
 * One entry of a ticket's detail sections: general info (location, equipment, issue type,
 * category), requestor info (name, channel, mobile, email, requested on) and maintenance info
 * (order status, SLA planned time, technician). A section fills only its own fields.
 */
public class GenralInfo {
    public String location;
    public String equipment;
    public String issueType;
    public String category;
    public String name;
    public String channel;
    public String mobile;
    public String email;
    public String requestedOn;
    public String orderStatus;
    public String slaPlannedTime;
    public String technician;

    /**
     * All twelve parameters are Strings, so callers must keep the order location, equipment,
     * issueType, category, name, channel, mobile, email, requestedOn, orderStatus, slaPlannedTime,
     * technician; a swap still compiles.
     */
    public GenralInfo(String location, String equipment, String issueType, String category, String name, String channel,
                      String mobile, String email, String requestedOn, String orderStatus, String slaPlannedTime, String technician) {
        this.location = location;
        this.equipment = equipment;
        this.issueType = issueType;
        this.category = category;
        this.name = name;
        this.channel = channel;
        this.mobile = mobile;
        this.email = email;
        this.requestedOn = requestedOn;
        this.orderStatus = orderStatus;
        this.slaPlannedTime = slaPlannedTime;
        this.technician = technician;
    }
}
