package com.telvavan.workorders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telvavan.R;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

/**
 * The parts lines of a work order being finished, each with its planned quantity and the
 * quantity used, which the finish dialog sets.
 */
public class WorkOrderFinishPartListAdapter extends WorkOrderMainPartListAdapter {

    public WorkOrderFinishPartListAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj) {
        super(context, arrObj);
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HolderQuestionPaper(LayoutInflater.from(context).inflate(R.layout.work_order_finish_part_lists_row, parent, false));
    }
}
