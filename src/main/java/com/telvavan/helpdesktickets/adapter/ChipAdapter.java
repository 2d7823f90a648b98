/*
 * Shows a list of ChipData items as material chips, each labelled with the item's name. Tapping a
 * chip's close icon passes its name, group name and position to the OnChipDataRemove listener.
 * This adapter never changes strings itself, so removing the item and notifying the adapter must
 * happen outside it.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.telvavan.R;
import com.telvavan.helpdesktickets.model.ChipData;
import com.telvavan.utils.SharedHelpers;

import java.util.List;

public class ChipAdapter extends RecyclerView.Adapter<ChipAdapter.MyViewHolder> {

    public List<ChipData> strings;
    public Context mContext;
    public OnChipDataRemove onChipDataRemove;

    public ChipAdapter(Context context, List<ChipData> strings, OnChipDataRemove onChipDataRemove) {
        this.mContext = context;
        this.strings = strings;
        this.onChipDataRemove = onChipDataRemove;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = SharedHelpers.inflate(parent, R.layout.chip_list_data, parent, false);
        return new ChipAdapter.MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.chip.setText(strings.get(position).getName());

    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        Chip chip;

        public MyViewHolder(View itemView) {
            super(itemView);
            chip = (Chip) itemView.findViewById(R.id.action_chip);
            chip.setOnCloseIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Skips taps on a chip whose holder has no current adapter position, such as
                    // one already being removed after an earlier tap.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onChipDataRemove.onRemoveData(getOuterAdapter().strings.get(position).name, getOuterAdapter().strings.get(position).getGroupname(), position);
                }
            });
        }

        final ChipAdapter getOuterAdapter() {
            return ChipAdapter.this;
        }
    }

    /**
     * Receives the tapped chip's name, its group name and its adapter position at the moment of
     * the tap.
     */
    public interface OnChipDataRemove {
        void onRemoveData(String removeName, String removeGroupName, int position);
    }


}
