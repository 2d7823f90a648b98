/*
 * Lists blocks by display name in a RecyclerView and passes the BlockModel of a tapped row to a
 * listener. The constructor keeps a reference to the caller's list rather than a copy. Counting
 * and binding both read that one list, so the caller's later edits appear once the adapter is
 * notified.
 */
package com.telvavan.tanker.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;

public class BlockDetailsAdapter extends RecyclerView.Adapter<BlockDetailsAdapter.ViewHolder> {
    private ArrayList<BlockModel> mFilteredItems;
    private ArrayList<BlockModel> mItems;
    /**
     * May be null; onClick then ignores taps.
     */
    BlockSelectionListener mListener;

    public interface BlockSelectionListener {
        void onBlockSelectedListener(BlockModel blockModel);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String item;
        TextView textView;

        public void setData(String str) {
            this.item = str;
            this.textView.setText(str);
        }

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.textView = (TextView) view.findViewById(R.id.textView);
        }

        @Override
        public void onClick(View view) {
            if (BlockDetailsAdapter.this.mListener != null) {
                // getAdapterPosition() is NO_POSITION (-1) while a layout change is pending, so a
                // tap in that window is ignored.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The position is read at tap time and looked up in the same list the rows were
                // bound from, so the listener gets the model behind the tapped row.
                BlockDetailsAdapter.this.mListener.onBlockSelectedListener((BlockModel) BlockDetailsAdapter.this.mItems.get(getAdapterPosition()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.mItems.size();
    }

    public BlockDetailsAdapter(ArrayList<BlockModel> arrayList, BlockSelectionListener listener) {
        this.mItems = arrayList;
        this.mFilteredItems = arrayList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(SharedHelpers.inflate(viewGroup, R.layout.bottom_sheet__block_item_v2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Only the display name reaches the row; the holder keeps that string, not the model.
        viewHolder.setData(this.mItems.get(i).getStrDisplayname());
    }
}
