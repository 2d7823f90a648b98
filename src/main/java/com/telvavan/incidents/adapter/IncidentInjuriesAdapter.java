/*
 * Shows a list of injured people, one row each with the person's name and the nature of the
 * injury, taken from the list given at construction. Tapping a row hands the model at that row's
 * current position to the click listener supplied by the caller.
 */
package com.telvavan.incidents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.incidents.model.AddInjuriesModel;

import java.util.ArrayList;
import java.util.List;

public class IncidentInjuriesAdapter extends RecyclerView.Adapter<IncidentInjuriesAdapter.ViewHolder> {


    /**
     * The empty list is only a starting value; the constructor replaces it with the caller's list,
     * which is then read directly.
     */
    private List<AddInjuriesModel> addInjuriesModelList=new ArrayList<>();
    private Context context;

    private InjuriesOnClickListeners injuriesOnClickListeners;

    public interface InjuriesOnClickListeners{
        /**
         * Called with the tapped row's model; the caller decides what a tap does.
         */
        void onlickInjuries(AddInjuriesModel addInjuriesModel);
    }

    public IncidentInjuriesAdapter(Context context, List<AddInjuriesModel> addInjuriesModelList,InjuriesOnClickListeners injuriesOnClickListeners) {
        this.context = context;
        this.addInjuriesModelList = addInjuriesModelList;
        this.injuriesOnClickListeners=injuriesOnClickListeners;
    }

    //define the viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public TextView natureOfInjuryTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Your holder should contain and initialize a member variable
            // for any view that will be set as you render a row

            nameTextView = (TextView) itemView.findViewById(R.id.name_txt);
            natureOfInjuryTextView = (TextView) itemView.findViewById(R.id.injury_txt);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so the tap reaches the model that is in
                    // that row now.
                    int position=getAdapterPosition();
                    // NO_POSITION means the row is being removed or the adapter has not yet given
                    // it a place, so there is no model to pass on and the tap is dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    injuriesOnClickListeners.onlickInjuries(addInjuriesModelList.get(position));
                }
            });

        }
    }


    @NonNull
    @Override
    public IncidentInjuriesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates through the context given at construction rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.fragment_incident_injuries,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull IncidentInjuriesAdapter.ViewHolder holder, int position) {

        holder.nameTextView.setText(addInjuriesModelList.get(position).getName());
        holder.natureOfInjuryTextView.setText(addInjuriesModelList.get(position).getNatureofInjury());

    }

    @Override
    public int getItemCount() {
        return addInjuriesModelList.size();
    }
}
