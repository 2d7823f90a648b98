package com.telvavan.scheduledorders.model;

/**
 * One scheduled (vendor) order of the "Today", "This Week" or "Pending" bucket of the vendor
 * status-count call. Its fields and getters are those of a FeatureStatus order.
 */
public class ThisWeek extends FeatureStatus {
}
