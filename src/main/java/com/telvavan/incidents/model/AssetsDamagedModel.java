/*
 * Holds one damaged-asset entry: name, description of the loss, whether it is recoverable, current
 * status, estimated recovery time and a boolean status flag, keyed by an integer id. Fields are
 * private and reached only through the getters and setters.
 */
package com.telvavan.incidents.model;

public class AssetsDamagedModel {
    private String name;
    private String descriptionOfLoss;
    private String recoverable;
    private String currentStatus;
    private String estimatedRecoverytime;
    private boolean iscurrentstatus;
    private int id;

    /**
     * Values are stored as given with no checks, so recoverable and estimatedRecoverytime are free
     * text and any string may be null.
     */
    public AssetsDamagedModel(int id, String name, String descriptionOfLoss, String recoverable, String currentStatus, String estimatedRecoverytime, boolean iscurrentstatus) {
        this.id = id;
        this.name = name;
        this.descriptionOfLoss = descriptionOfLoss;
        this.recoverable = recoverable;
        this.currentStatus = currentStatus;
        this.estimatedRecoverytime = estimatedRecoverytime;
        this.iscurrentstatus = iscurrentstatus;
    }

    public String getCurrentStatus() {
        return currentStatus;
    }

    public String getDescriptionOfLoss() {
        return descriptionOfLoss;
    }

    public String getEstimatedRecoverytime() {
        return estimatedRecoverytime;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRecoverable() {
        return recoverable;
    }

    /**
     * Bean accessor for the iscurrentstatus flag; its counterpart is setIscurrentstatus.
     */
    public boolean isIscurrentstatus() {
        return iscurrentstatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public void setDescriptionOfLoss(String descriptionOfLoss) {
        this.descriptionOfLoss = descriptionOfLoss;
    }

    public void setEstimatedRecoverytime(String estimatedRecoverytime) {
        this.estimatedRecoverytime = estimatedRecoverytime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIscurrentstatus(boolean iscurrentstatus) {
        this.iscurrentstatus = iscurrentstatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecoverable(String recoverable) {
        this.recoverable = recoverable;
    }
}
