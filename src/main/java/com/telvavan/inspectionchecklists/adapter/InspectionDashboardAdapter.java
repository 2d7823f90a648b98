/*
 * Binds a list of InspectionDashboardModel rows into a RecyclerView, one row per model showing a
 * team name and four counts: scheduled, completed, upcoming and missed. A tap on a count looks up
 * the tapped row's current model. Only when that count is above zero does it pass the model and a
 * category label to the listener given at construction. The adapter reads the caller's list
 * directly on every bind, count and tap, so the caller owns the list and must notify the adapter
 * after changing it.
 */
package com.telvavan.inspectionchecklists.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.inspectionchecklists.model.InspectionDashboardModel;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.utils.Utils;

import java.util.ArrayList;

public class InspectionDashboardAdapter extends RecyclerView.Adapter<InspectionDashboardAdapter.MyViewHolder> {

    private Context mContext;
    String strUserRole = "";

    private ArrayList<InspectionDashboardModel> ModelLists;
    InspectionDashboardListListener mListener;
    /**
     * Click listeners are attached once per holder here rather than in onBindViewHolder. Each one
     * reads getAdapterPosition() at tap time to find the row that the recycled view currently
     * shows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtTeamName, txtScheduledCount, txtCompletedCount, txtUpcomingCount, txtMissedCount, txtNewData;
        public MyViewHolder(View view) {
            super(view);

            txtTeamName = view.findViewById(R.id.txt_team_name);
            txtScheduledCount = view.findViewById(R.id.txt_sch_count);
            txtCompletedCount = view.findViewById(R.id.txt_completed_count);
            txtUpcomingCount = view.findViewById(R.id.txt_upcoming_count);
            txtMissedCount = view.findViewById(R.id.txt_missed_count);
            txtNewData = view.findViewById(R.id.txt_new_data);

            txtScheduledCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() returns NO_POSITION (-1) while the row is being removed
                    // or before layout settles, and ModelLists.get(-1) would throw
                    // IndexOutOfBoundsException.
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // A zero count is ignored, so tapping an empty cell does nothing; a scheduled
                    // tap is sent with the label "All".
                    if(ModelLists.get(getAdapterPosition()).getScheduledCount()>0)
                        mListener.onClickScheduled(ModelLists.get(getAdapterPosition()),"All");
                }
            });

            txtCompletedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    // Completed taps also go through onClickScheduled and are told apart only by
                    // the "Completed" label.
                    if(ModelLists.get(getAdapterPosition()).getCompletedCount()>0)
                        mListener.onClickScheduled(ModelLists.get(getAdapterPosition()),"Completed");
                }
            });

            txtUpcomingCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    if(ModelLists.get(getAdapterPosition()).getUpcomingCount()>0)
                        mListener.onClickScheduled(ModelLists.get(getAdapterPosition()),"Upcoming");
                }
            });

            txtMissedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getAdapterPosition()==RecyclerView.NO_POSITION) return;
                    if(ModelLists.get(getAdapterPosition()).getMissedCount()>0) {
                        mListener.onClickScheduled(ModelLists.get(getAdapterPosition()), "Missed");
                    }
                }
            });
        }
    }

    /**
     * Keeps the caller's list by reference and reads the user role from ApplicationSettings,
     * falling back to "" when none is stored.
     */
    public InspectionDashboardAdapter(Context mContext, ArrayList<InspectionDashboardModel> ModelLists, InspectionDashboardListListener lis) {
        this.mContext = mContext;
        this.ModelLists = ModelLists;
        mListener = lis;

        strUserRole = ApplicationSettings.read(Utils.USERROLE, "");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.fragment_inspection_dashboard_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        InspectionDashboardModel model = ModelLists.get(position);

        holder.txtTeamName.setText(model.getStrTeamName());
        // Appending "" turns the int into text. Passed alone, the int would select
        // TextView.setText(int), which treats it as a string resource id, so a count such as 5
        // would be looked up as a resource.
        holder.txtScheduledCount.setText(model.getScheduledCount()+"");
        holder.txtCompletedCount.setText(model.getCompletedCount()+"");
        holder.txtUpcomingCount.setText(model.getUpcomingCount()+"");
        holder.txtMissedCount.setText(model.getMissedCount()+"");
    }

    @Override
    public int getItemCount() {
        // The row count tracks the caller's list size at each call.
        return ModelLists.size();
    }

    public interface InspectionDashboardListListener{
        void onClickScheduled(InspectionDashboardModel model, String strCategory);
        void onClickCompleted(InspectionDashboardModel model);
    }
}
