/*
 * Shows a checkbox list of team values in a RecyclerView and reports taps to a
 * TeamsSelectionOption listener. teamsList and tempList are the same list given to the
 * constructor. Rows are bound from teamsList and counted from tempList. A tapped row's item is
 * matched by id back to its index in tempList before the listener is told.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.helpdesktickets.model.DataListvalue;
import com.telvavan.utils.SharedHelpers;

import java.util.List;

public class ByTeamsAdapter extends RecyclerView.Adapter<ByTeamsAdapter.MyViewHolder> {
    public List<DataListvalue> teamsList;
    public List<DataListvalue> tempList;
    public Context context;
    public TeamsSelectionOption teamsSelectionOption;
    public boolean IsTeamsMore;

    public ByTeamsAdapter(Context context, List<DataListvalue> teamsList, TeamsSelectionOption teamsSelectionOption, boolean IsTeamsMore) {
        this.context = context;
        this.teamsList = teamsList;
        this.tempList = teamsList;
        this.teamsSelectionOption = teamsSelectionOption;
        this.IsTeamsMore = IsTeamsMore;
    }

    @Override
    public int getItemCount() {
        // Lists longer than five are cut to three rows unless IsTeamsMore is true. For example,
        // six teams with the flag false show three rows.
        if (tempList.size() > 5 && !IsTeamsMore) {
            return 3;
        }
        return tempList.size();
    }

    @Override
    public ByTeamsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = SharedHelpers.inflate(parent, R.layout.list_item, parent, false);
        return new ByTeamsAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ByTeamsAdapter.MyViewHolder holder, int position) {

        // The item's isSelected flag picks the filled or empty checkbox drawable.
        if (teamsList.get(position).isSelected) {
            holder.imageView.setImageResource(R.drawable.ic_check_box_24px);
        } else
            holder.imageView.setImageResource(R.drawable.ic_check_box_outline_blank_24px);

        holder.nameTextView.setText(teamsList.get(position).getName());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTextView;
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);

            nameTextView = (TextView) itemView.findViewById(R.id.expandedListItem);
            imageView = itemView.findViewById(R.id.ivArrow);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataListvalue dataListvalue = getOuterAdapter().teamsList.get(getAdapterPosition());

                    // The tapped item comes from teamsList, and its id is searched in tempList so
                    // the listener gets a tempList index. Each matching id causes one call.
                    for (int i = 0; i < tempList.size(); i++) {
                        if (dataListvalue.getId() == tempList.get(i).getId()) {
                            teamsSelectionOption.TeamsOnclick(i);
                        }
                    }
                }
            });
        }

        final ByTeamsAdapter getOuterAdapter() {
            return ByTeamsAdapter.this;
        }
    }

    /**
     * Implemented by the owner; receives the tempList index of the tapped team.
     */
    public interface TeamsSelectionOption {
        void TeamsOnclick(int positon);
    }
}
