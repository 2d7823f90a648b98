/*
 * Carries one reason as read-only values: there are no setters, so the constructor used decides
 * every field.
 */
package com.telvavan.workorders.models;

/**
 * One pause, on-hold or missed reason: its id and name, and for PPM on-hold reasons the grace
 * period, whether it may be overridden and its description.
 */
public class ReasonTypeModels {

    private String strId;
    private String strName;
    private int gracePeriod;
    private boolean isCanOverride;
    private String strOnHoldDesc;

    /**
     * Suits reasons without on-hold details: gracePeriod stays 0, isCanOverride false and
     * strOnHoldDesc null, Java's field defaults.
     */
    public ReasonTypeModels(String strId, String strName) {
        this.strId = strId;
        this.strName = strName;
    }

    public ReasonTypeModels(String strId, String strName, int gracePeriod, boolean isCanOverride, String strOnHoldDesc) {
        this.strId = strId;
        this.strName = strName;
        this.gracePeriod = gracePeriod;
        this.isCanOverride = isCanOverride;
        this.strOnHoldDesc = strOnHoldDesc;
    }

    public String getStrId() {
        return strId;
    }

    public String getStrName() {
        return strName;
    }

    /**
     * Reads 0 for a reason built with the short constructor, so that can't be told apart from an
     * explicit zero grace period.
     */
    public int getGracePeriod() {
        return gracePeriod;
    }

    public boolean isCanOverride() {
        return isCanOverride;
    }

    public String getStrOnHoldDesc() {
        return strOnHoldDesc;
    }
}
