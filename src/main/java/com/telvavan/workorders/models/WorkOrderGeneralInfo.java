package com.telvavan.workorders.models;

/**
 * A row of a work order's general information. Its callers only declare lists of it, so it has
 * no members yet.
 */
public class WorkOrderGeneralInfo {
}
