/*
 * Shows injury records with the person's name, nature of injury, organ injured and organisation. A
 * remarks section and a status section appear only for models whose isViewStatus flag is set.
 * Tapping a row passes the model at the row's current position to the listener given at
 * construction. The adapter reads the caller's list directly and holds no copy.
 */
package com.telvavan.incidents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.incidents.model.AddInjuriesModel;

import java.util.ArrayList;
import java.util.List;

public class InjuriesDamagedAdapter extends RecyclerView.Adapter<InjuriesDamagedAdapter.ViewHolder> {

    /**
     * Replaced in the constructor by the caller's list; later changes to that list show up in the
     * count and bindings once the RecyclerView rebinds.
     */
    private List<AddInjuriesModel> addInjuriesModelList = new ArrayList<>();
    private Context context;

    private InjuriesOnClickListeners injuriesOnClickListeners;

    /**
     * Receives the tapped row's model; the caller supplies the action.
     */
    public interface InjuriesOnClickListeners {
        void onlickInjuries(AddInjuriesModel addInjuriesModel);
    }

    public InjuriesDamagedAdapter(Context context, List<AddInjuriesModel> addInjuriesModelList, InjuriesOnClickListeners injuriesOnClickListeners) {
        this.context = context;
        this.addInjuriesModelList = addInjuriesModelList;
        this.injuriesOnClickListeners = injuriesOnClickListeners;
    }

    //define the viewholder
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameTextView;
        public TextView natureOfInjuryTextView;
        public TextView organInjuredTextView;
        public TextView organizationTextView;
        public TextView remarksTextView;
        public TextView statusText;
        public LinearLayout remarksview;
        public LinearLayout statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Your holder should contain and initialize a member variable
            // for any view that will be set as you render a row

            nameTextView = itemView.findViewById(R.id.name_txt);
            natureOfInjuryTextView = itemView.findViewById(R.id.injury_txt);
            organInjuredTextView = itemView.findViewById(R.id.organ_injury_txt);
            organizationTextView = itemView.findViewById(R.id.organization_txt);
            remarksTextView = itemView.findViewById(R.id.remarks_txt);
            // The remarks and status containers are kept so whole sections can be shown or hidden,
            // not just their text cleared.
            remarksview=itemView.findViewById(R.id.remarks_view);
            statusView=itemView.findViewById(R.id.injury_status_view);
            statusText=itemView.findViewById(R.id.injury_status_txt);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, so it names the model in the row
                    // at that time.
                    int position = getAdapterPosition();
                    injuriesOnClickListeners.onlickInjuries(addInjuriesModelList.get(position));
                }
            });
        }
    }


    @NonNull
    @Override
    public InjuriesDamagedAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.injuries_item_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull InjuriesDamagedAdapter.ViewHolder holder, int position) {
        // Visibility is set in both branches because holders are recycled; otherwise a row without
        // status could keep sections shown for an earlier row. Remarks and status text are written
        // only when their sections are visible.
        if (addInjuriesModelList.get(position).isViewStatus) {
            holder.remarksview.setVisibility(View.VISIBLE);
            holder.remarksTextView.setText(addInjuriesModelList.get(position).getRemarks());
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusText.setText(addInjuriesModelList.get(position).getStatusvalue());
        } else {
            holder.remarksview.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);

        }
        // These four fields are written for every row whatever the status flag is.
        holder.nameTextView.setText(addInjuriesModelList.get(position).getName());
        holder.natureOfInjuryTextView.setText(addInjuriesModelList.get(position).getNatureofInjury());
        holder.organInjuredTextView.setText(addInjuriesModelList.get(position).getOrganInjured());
        holder.organizationTextView.setText(addInjuriesModelList.get(position).getOrganization());
    }

    @Override
    public int getItemCount() {
        return addInjuriesModelList.size();
    }
}
