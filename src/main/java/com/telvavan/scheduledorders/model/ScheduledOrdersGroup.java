/*
 * Carries only a group label; its constructor sets no order fields, so the inherited ones keep
 * their defaults.
 */
package com.telvavan.scheduledorders.model;

/**
 * Group header row placed in the scheduled order list ahead of the orders of a bucket.
 */
public class ScheduledOrdersGroup extends FeatureStatus {
    private String group;

    public ScheduledOrdersGroup(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }
}
