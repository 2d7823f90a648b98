package com.telvavan.workorders.adapter;

/**
 * The expandable list of a work order's general information. Its callers only declare a field of
 * it, so it has no members yet.
 */
public class WorkOrderCustomExpandableListAdapter {
}
