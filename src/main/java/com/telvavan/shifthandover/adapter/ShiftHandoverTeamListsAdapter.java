/*
 * Shows one row per shift team, with the team name and, when the count is not zero, a bracketed
 * count beside it. Tapping a row passes that row's model to the listener given at construction.
 * The adapter reads straight from the list it was given, so changes to that list appear only after
 * the owner notifies the adapter. Rows are inflated from the team-list row layout through
 * SharedHelpers.
 */
package com.telvavan.shifthandover.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.shifthandover.ShiftFinishModel;
import com.telvavan.utils.SharedHelpers;

import java.util.List;

public class ShiftHandoverTeamListsAdapter extends RecyclerView.Adapter<ShiftHandoverTeamListsAdapter.MyViewHolder> {
    private ShiftTeamClickListener mListener;
    private List<ShiftFinishModel> shiftFinishList;
    private    Context mContext;


    /**
     * Receives the model behind a tapped row; the click handler calls it directly, so a listener
     * must be supplied at construction.
     */
    public interface ShiftTeamClickListener {
        void onItemTeamClick(ShiftFinishModel mProductsList);
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtShiftTeamName,  txtCount;

        public MyViewHolder(View view) {
            super(view);
            txtShiftTeamName = view.findViewById(R.id.txt_shift_finish_team_name);
            txtCount = view.findViewById(R.id.txt_counts);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the click happens rather than when the row is
                    // bound, so the model passed on matches the row's current place in the list.
                    int mPos= getAdapterPosition();
                    mListener.onItemTeamClick(shiftFinishList.get(mPos));
                }
            });

        }
    }

    public ShiftHandoverTeamListsAdapter(List<ShiftFinishModel> shiftFinishList, Context context, ShiftTeamClickListener mListener) {
        this.shiftFinishList = shiftFinishList;
        this.mContext = context;
        this.mListener = mListener;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ShiftHandoverTeamListsAdapter.MyViewHolder holder, final int position) {

        ShiftFinishModel prod = shiftFinishList.get(position);


        holder.txtShiftTeamName.setText(prod.getStrTeamName());
        int intCount=prod.getCount();
        String strCount="";

        // A zero count leaves the count view blank; any other value is wrapped in brackets, so a
        // count of 3 shows as "(3)".
        if(intCount==0){
            strCount="";
        }else {
            strCount ="("+prod.getCount()+")";
        }

        holder.txtCount.setText(""+strCount);



    }



    @Override
    public int getItemCount() {
        return shiftFinishList.size();
    }

    @Override
    public ShiftHandoverTeamListsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.fragment_shift_handover_team_lists_row, parent, false);

        return new MyViewHolder(itemView);
    }

}
