/*
 * Holds one injury entry: the injured person's name, organization, nature of the injury, the organ
 * injured, remarks, a status text and a display flag, keyed by an integer id. Fields are public
 * and also have getters and setters, so callers may read or change them either way.
 */
package com.telvavan.incidents.model;

public class AddInjuriesModel {
    public String name;
    public String organization;
    public String natureofInjury;
    public String organInjured;
    public String remarks;
    public String statusvalue;
    public boolean isViewStatus;
    public int id;

    /**
     * Argument order differs from field order: isViewStatus comes before statusvalue, so the
     * strings and the boolean must be passed in exactly this sequence.
     */
    public AddInjuriesModel(int id,  String name, String organization,
                            String natureofInjury, String organInjured,String remarks, boolean isViewStatus,
                            String statusvalue) {
        this.id = id;
        this.name = name;
        this.organization = organization;
        this.natureofInjury = natureofInjury;
        this.organInjured = organInjured;
        this.remarks = remarks;
        this.isViewStatus = isViewStatus;
        this.statusvalue = statusvalue;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNatureofInjury() {
        return natureofInjury;
    }

    public String getOrganInjured() {
        return organInjured;
    }

    public String getOrganization() {
        return organization;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStatusvalue() {
        return statusvalue;
    }

    public boolean isViewStatus() {
        return isViewStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNatureofInjury(String natureofInjury) {
        this.natureofInjury = natureofInjury;
    }

    public void setOrganInjured(String organInjured) {
        this.organInjured = organInjured;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setStatusvalue(String statusvalue) {
        this.statusvalue = statusvalue;
    }

    /**
     * Bean-style setter for the isViewStatus flag; it writes the same field the constructor sets.
     */
    public void setViewStatus(boolean viewStatus) {
        isViewStatus = viewStatus;
    }
}
