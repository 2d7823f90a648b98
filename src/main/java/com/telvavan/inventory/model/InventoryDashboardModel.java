/*
 * Holds the figures for one dashboard entry: an id, a code and a name, a confirmed flag, and, for
 * each of four stages (requested, approved, delivered, rejected), an integer count paired with a
 * display string. Everything is supplied in one constructor call and can then be read or changed
 * field by field. The count and its display string are separate fields, so a setter on one leaves
 * the other as it was.
 */
package com.telvavan.inventory.model;

public class InventoryDashboardModel {

    /**
     * Nothing in this class derives a display string from its count, so code that updates a count
     * must also update the matching display text if the two should agree.
     */
    private int approved_count;
    private String approved_display;
    private String code;
    private int delivered_count;
    private String delivered_display;
    private int id;
    private boolean is_confirmed;
    private String name;
    private int rejected_count;
    private String rejected_display;
    private int requested_count;
    private String requested_display;

    /**
     * Takes sixteen values in a fixed positional order. The first twelve go to the fields of the
     * same names, and the last four (approved, delivered, rejected, requested) go to the bn_
     * fields declared at the bottom of the class. Several neighbouring parameters share a type, so
     * swapping two of them at a call site still compiles.
     */
    public InventoryDashboardModel(int approved_count, String approved_display, String code, int delivered_count, String delivered_display, int id, boolean is_confirmed, String name, int rejected_count, String rejected_display, int requested_count, String requested_display, String approved, String delivered, String rejected, String requested) {
        this.approved_count = approved_count;
        this.approved_display = approved_display;
        this.code = code;
        this.delivered_count = delivered_count;
        this.delivered_display = delivered_display;
        this.id = id;
        this.is_confirmed = is_confirmed;
        this.name = name;
        this.rejected_count = rejected_count;
        this.rejected_display = rejected_display;
        this.requested_count = requested_count;
        this.requested_display = requested_display;
        this.bn_approved = approved;
        this.bn_delivered = delivered;
        this.bn_rejected = rejected;
        this.bn_requested = requested;
    }

    public int getApproved_count() {
        return approved_count;
    }

    public String getApproved_display() {
        return approved_display;
    }

    public String getCode() {
        return code;
    }

    public int getDelivered_count() {
        return delivered_count;
    }

    public String getDelivered_display() {
        return delivered_display;
    }

    public int getId() {
        return id;
    }

    /**
     * Named with a get prefix rather than is, so callers use getIs_confirmed to read the flag.
     */
    public boolean getIs_confirmed() {
        return is_confirmed;
    }

    public String getName() {
        return name;
    }

    public int getRejected_count() {
        return rejected_count;
    }

    public String getRejected_display() {
        return rejected_display;
    }

    public int getRequested_count() {
        return requested_count;
    }

    public String getRequested_display() {
        return requested_display;
    }

    public void setApproved_count(int approved_count) {
        this.approved_count = approved_count;
    }

    public void setApproved_display(String approved_display) {
        this.approved_display = approved_display;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDelivered_count(int delivered_count) {
        this.delivered_count = delivered_count;
    }

    public void setDelivered_display(String delivered_display) {
        this.delivered_display = delivered_display;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_confirmed(boolean is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRejected_count(int rejected_count) {
        this.rejected_count = rejected_count;
    }

    public void setRejected_display(String rejected_display) {
        this.rejected_display = rejected_display;
    }

    public void setRequested_count(int requested_count) {
        this.requested_count = requested_count;
    }

    public void setRequested_display(String requested_display) {
        this.requested_display = requested_display;
    }

    private String bn_approved;

    private String bn_delivered;

    private String bn_rejected;

    private String bn_requested;

}
