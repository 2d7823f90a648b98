/*
 * Holds one row of an inventory list: a numeric id plus six display strings for the sequence,
 * status, requested items, source details, requester and request date. The constructor fills every
 * field at once, and each field has its own getter and setter.
 */
package com.telvavan.inventory.model;

public class InventoryListModel {
    private int InventoryId;
    /**
     * All six are plain strings, so the status and the requested date are kept exactly as given;
     * nothing here parses, formats or validates them.
     */
    private String strInventorySeq,strStatus,strRequestedItems,strSourceDetails,strRequestedBy,strRequestedDate;

    /**
     * Six String parameters follow the id, so swapping two of them at a call site compiles but
     * stores values in the wrong fields.
     */
    public InventoryListModel(int inventoryId, String strInventorySeq, String strStatus, String strRequestedItems, String strSourceDetails, String strRequestedBy, String strRequestedDate) {
        InventoryId = inventoryId;
        this.strInventorySeq = strInventorySeq;
        this.strStatus = strStatus;
        this.strRequestedItems = strRequestedItems;
        this.strSourceDetails = strSourceDetails;
        this.strRequestedBy = strRequestedBy;
        this.strRequestedDate = strRequestedDate;
    }

    public int getInventoryId() {
        return InventoryId;
    }

    public String getStrInventorySeq() {
        return strInventorySeq;
    }

    public String getStrRequestedBy() {
        return strRequestedBy;
    }

    public String getStrRequestedDate() {
        return strRequestedDate;
    }

    public String getStrRequestedItems() {
        return strRequestedItems;
    }

    public String getStrSourceDetails() {
        return strSourceDetails;
    }

    public String getStrStatus() {
        return strStatus;
    }

    public void setInventoryId(int inventoryId) {
        InventoryId = inventoryId;
    }

    public void setStrInventorySeq(String strInventorySeq) {
        this.strInventorySeq = strInventorySeq;
    }

    public void setStrRequestedBy(String strRequestedBy) {
        this.strRequestedBy = strRequestedBy;
    }

    public void setStrRequestedDate(String strRequestedDate) {
        this.strRequestedDate = strRequestedDate;
    }

    public void setStrRequestedItems(String strRequestedItems) {
        this.strRequestedItems = strRequestedItems;
    }

    public void setStrSourceDetails(String strSourceDetails) {
        this.strSourceDetails = strSourceDetails;
    }

    public void setStrStatus(String strStatus) {
        this.strStatus = strStatus;
    }
}
