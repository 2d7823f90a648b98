/*
 * Shows shift-note history as one row per maintenance team: the team name, a bracketed shift
 * count, and labelled lines for total and accepted notes. The constructor stores a reference to
 * the caller's list, so an owner that appends to that list and then calls notifyDataSetChanged
 * sees the new rows. Rows are inflated from the notes-history row layout through SharedHelpers.
 */
package com.telvavan.shifthandover.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.shifthandover.ShiftHistoryModel;
import com.telvavan.utils.SharedHelpers;

import java.util.List;

public class ShiftHistroyAdapter extends RecyclerView.Adapter<ShiftHistroyAdapter.MyViewHolder> {
    private List<ShiftHistoryModel> shiftFinishList;
    private    Context mContext;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMaintenanceTeam,  txtShiftCount,txtTotalCount,txtAcceptedCount;
        LinearLayout layoutAccept;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtMaintenanceTeam = itemView.findViewById(R.id.txt_shift_history_maintenance_team);
            txtShiftCount = itemView.findViewById(R.id.txt_shift_count);
            txtTotalCount = itemView.findViewById(R.id.txt_shift_total_count);
            txtAcceptedCount = itemView.findViewById(R.id.txt_shift_accepted_count);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int mPos= getAdapterPosition();
                }
            });

        }
    }

    public ShiftHistroyAdapter(List<ShiftHistoryModel> shiftFinishList, Context context) {
        this.shiftFinishList = shiftFinishList;
        this.mContext = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        ShiftHistoryModel prod = shiftFinishList.get(position);

        // Null entries are skipped, and the four text views are filled only when the team-name
        // view was found in the row layout.
        if(prod!=null){
            if(holder.txtMaintenanceTeam!=null){
                holder.txtMaintenanceTeam.setText(prod.getStrMaintenanceTeam());
                // For a model with shift count 5, total 5 and accepted 2, the row reads "(5)",
                // "Total Notes: 5" and "Accepted Notes: 2".
                holder.txtShiftCount.setText("("+prod.getShiftCount()+")");
                holder.txtTotalCount.setText("Total Notes: "+prod.getTotalCount());
                holder.txtAcceptedCount.setText("Accepted Notes: "+prod.getAcceptedCount());
            }


        }




    }



    @Override
    public int getItemCount() {
        // Counts every entry, null ones included, so a null entry still takes up a row.
        return shiftFinishList.size();
    }

    @Override
    public ShiftHistroyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.fragment_shift_notes_history_row, parent, false);

        return new MyViewHolder(itemView);
    }

}
