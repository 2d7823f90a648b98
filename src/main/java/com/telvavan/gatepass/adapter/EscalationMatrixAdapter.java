/*
 * Lists escalation matrix entries in the incident injuries row layout: the name view shows each
 * entry's type and the injury view shows its level. A tap on a row passes that row's model to the
 * EscalationMatrixClickEvent given to the constructor. The adapter keeps a reference to the
 * caller's list, not a copy, so entries the caller adds or removes appear once the caller notifies
 * the adapter.
 */
package com.telvavan.gatepass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.gatepass.model.EscalationMatrixModel;

import java.util.ArrayList;

public class EscalationMatrixAdapter extends RecyclerView.Adapter<EscalationMatrixAdapter.ViewHolder> {
    private ArrayList<EscalationMatrixModel> addInjuriesModelList;
    private Context context;
    /**
     * Receives the model of each tapped row; the click handler calls it directly, so it has to be
     * set.
     */
    private EscalationMatrixClickEvent injuriesOnClickListeners;

    public interface EscalationMatrixClickEvent {
        void onClickEscalationMatrix(EscalationMatrixModel addInjuriesModel);
    }

    public EscalationMatrixAdapter(Context context, ArrayList<EscalationMatrixModel> addInjuriesModelList, EscalationMatrixClickEvent injuriesOnClickListeners) {
        this.context = context;
        this.addInjuriesModelList = new ArrayList<>();
        this.addInjuriesModelList = addInjuriesModelList;
        this.injuriesOnClickListeners = injuriesOnClickListeners;
    }

    @Override
    public EscalationMatrixAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_incident_injuries, parent, false);
        EscalationMatrixAdapter.ViewHolder viewHolder = new EscalationMatrixAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(EscalationMatrixAdapter.ViewHolder holder, int position) {

        holder.nameTextView.setText(addInjuriesModelList.get(position).getStrType());
        holder.natureOfInjuryTextView.setText(addInjuriesModelList.get(position).getStrLevel());
    }

    @Override
    public int getItemCount() {
        return addInjuriesModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public TextView natureOfInjuryTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTextView = (TextView) itemView.findViewById(R.id.name_txt);
            natureOfInjuryTextView = (TextView) itemView.findViewById(R.id.injury_txt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // The position is read when the tap happens, so the model passed matches the
                    // row's current place even after earlier rows were removed.
                    injuriesOnClickListeners.onClickEscalationMatrix(addInjuriesModelList.get(pos));
                }
            });
        }
    }
}
