/*
 * Binds StatusLogModel rows to the status log row layout and reports a tap on a whole row to the
 * click listener. The texts are set as the model holds them. The performer column is shown or
 * hidden for the whole list by the flag given at construction.
 */
package com.telvavan.gatepass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.gatepass.model.StatusLogModel;

import java.util.ArrayList;

/**
 * Status log of a gate pass or a PPM: one row per change, from-state to to-state, who and when. A
 * tap hands the row to the listener, which shows its details.
 */
public class StatusLogAdapter extends RecyclerView.Adapter<StatusLogAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The caller's list, read by position both when a row is bound and when it is tapped.
     */
    private ArrayList<StatusLogModel> statusLogModels;
    private GatepassStatusLogClickEvent mListener;
    /**
     * Fixed for the adapter's life; false hides the performer text on every row.
     */
    private boolean isShowPerformedBy;

    public StatusLogAdapter(Context mContext, ArrayList<StatusLogModel> statusLogModels, GatepassStatusLogClickEvent mListener, boolean isShowPerformedBy) {
        this.mContext = mContext;
        this.statusLogModels = statusLogModels;
        this.mListener = mListener;
        this.isShowPerformedBy = isShowPerformedBy;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_log_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StatusLogModel model = statusLogModels.get(position);
        holder.txtFromState.setText(model.getStrFromState());
        holder.txtToState.setText(model.getStrToState());
        holder.txtPerformedOn.setText(model.getStrPerformedOn());
        // Visibility is set in both branches, so each recycled row matches the flag.
        if (isShowPerformedBy) {
            holder.txtPerformedBy.setVisibility(View.VISIBLE);
            holder.txtPerformedBy.setText(model.getStrPerformedBy());
        } else {
            holder.txtPerformedBy.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return statusLogModels.size();
    }

    public interface GatepassStatusLogClickEvent {
        void onClickGatepassStatusLog(StatusLogModel getDataModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtFromState, txtToState, txtPerformedBy, txtPerformedOn;

        public ViewHolder(View itemView) {
            super(itemView);
            txtFromState = itemView.findViewById(R.id.txt_from_state);
            txtToState = itemView.findViewById(R.id.txt_to_state);
            txtPerformedBy = itemView.findViewById(R.id.txt_performed_by);
            txtPerformedOn = itemView.findViewById(R.id.txt_performed_on);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the row at the holder's current adapter position, so a tap after the
                    // list has shifted still gives the row now shown.
                    mListener.onClickGatepassStatusLog(statusLogModels.get(getAdapterPosition()));
                }
            });
        }
    }
}
