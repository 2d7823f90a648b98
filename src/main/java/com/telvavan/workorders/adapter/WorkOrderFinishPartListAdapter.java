/*
 * Shows the same part rows as WorkOrderMainPartListAdapter, with its layout, binding and shared
 * list, since it only passes the context and list to that constructor and adds nothing.
 */
package com.telvavan.workorders.adapter;

import android.content.Context;

import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

/**
 * The parts lines of a work order being finished, each with its planned quantity and the
 * quantity used, which the finish dialog sets. The rows are those of the order's parts list.
 */
public class WorkOrderFinishPartListAdapter extends WorkOrderMainPartListAdapter {

    public WorkOrderFinishPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj) {
        super(context, arrObj);
    }
}
