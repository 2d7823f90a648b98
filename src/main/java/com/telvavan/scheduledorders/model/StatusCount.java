/*
 * Gson maps a status-count JSON object onto this class. The keys "Today", "This Week" and
 * "Pending" fill lists of ThisWeek, and "Feature" fills a list of FeatureStatus. A key missing
 * from the JSON leaves its list null, so callers must check before use.
 */
package com.telvavan.scheduledorders.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusCount {

    @SerializedName("Today")
    @Expose
    private List<ThisWeek> today = null;
    @SerializedName("Feature")
    @Expose
    private List<FeatureStatus> feature = null;
    /**
     * This key contains a space, so it cannot match a Java field name and needs the annotation.
     */
    @SerializedName("This Week")
    @Expose
    private List<ThisWeek> thisWeek = null;
    @SerializedName("Pending")
    @Expose
    private List<ThisWeek> pending = null;

    public List<FeatureStatus> getFeature() {
        return feature;
    }

    public List<ThisWeek> getPending() {
        return pending;
    }

    public List<ThisWeek> getThisWeek() {
        return thisWeek;
    }

    public List<ThisWeek> getToday() {
        return today;
    }

    public void setFeature(List<FeatureStatus> feature) {
        this.feature = feature;
    }

    public void setPending(List<ThisWeek> pending) {
        this.pending = pending;
    }

    public void setThisWeek(List<ThisWeek> thisWeek) {
        this.thisWeek = thisWeek;
    }

    public void setToday(List<ThisWeek> today) {
        this.today = today;
    }
}
