/*
 * Lists status log entries, with each row showing a from-state and a to-state, and reports row
 * taps to a StatusLogsOnClickListeners callback. The list comes in once through the constructor
 * and rows are bound by position.
 */
package com.telvavan.ehs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.ehs.model.StatusLogModel;

import java.util.ArrayList;
import java.util.List;

public class StatusLogsAdapter extends RecyclerView.Adapter<StatusLogsAdapter.ViewHolder> {
    private Context context;
    /**
     * The constructor replaces this initial empty list with the caller's list, and getItemCount
     * reads its size directly, so the list passed in must not be null.
     */
    private List<StatusLogModel> addInjuriesModelList = new ArrayList<>();
    private StatusLogsOnClickListeners injuriesOnClickListeners;

    @Override
    public StatusLogsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(context);
        // Rows are inflated from the context given to the constructor rather than from the parent
        // view's.
        View itemView = inflater.inflate(R.layout.fragment_incident_injuries, viewGroup, false);
        // create ViewHolder
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    public interface StatusLogsOnClickListeners {
        void onStatusLogsClick(StatusLogModel model);
    }

    // pass context and data to the constructor
    public StatusLogsAdapter(Context context, List<StatusLogModel> addInjuriesModelList, StatusLogsOnClickListeners injuriesOnClickListeners) {
        this.context = context;
        this.addInjuriesModelList = addInjuriesModelList;
        this.injuriesOnClickListeners = injuriesOnClickListeners;

    }

    @Override
    public int getItemCount() {
        return addInjuriesModelList.size();
    }

    @Override
    public void onBindViewHolder(final StatusLogsAdapter.ViewHolder viewHolder, final int posititon) {
        // The from-state fills the first text view and the to-state the second.
        viewHolder.nameTextView.setText(addInjuriesModelList.get(posititon).getStrFromState());
        viewHolder.natureOfInjuryTextView.setText(addInjuriesModelList.get(posititon).getStrToState());
    }

    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public TextView natureOfInjuryTextView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Both text views are found once per holder and reused each time it is rebound.
            nameTextView = (TextView) itemView.findViewById(R.id.name_txt);
            natureOfInjuryTextView = (TextView) itemView.findViewById(R.id.injury_txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition(); // gets item position
                    // The model at the holder's current adapter position is passed to the callback
                    // supplied in the constructor.
                    injuriesOnClickListeners.onStatusLogsClick(addInjuriesModelList.get(position));
                }
            });
        }
    }
}
