/*
 * Shows a bottom sheet whose rows come from the subclass. onViewCreated asks rows() once and wraps
 * the result in a RowAdapter, each row shows only its model's display name, and a tap passes that
 * row's BlockModel to onRowPicked. The subclass decides what a pick does; the sheet keeps no
 * selection of its own. The layout, row view and list setup are the same for every subclass, so a
 * new sheet only supplies the two abstract methods.
 */
package com.telvavan.vms.vmsbottomsheet;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.settings.BlockModel;
import com.telvavan.utils.SharedHelpers;

import java.util.ArrayList;

/**
 * Bottom sheet listing rows (the visitor types, the photo actions, a gate pass's operations, the
 * EHS categories and types). The tapped row goes to onRowPicked, which hands it on and closes the sheet.
 */
public abstract class ChoiceSheetFragment extends BottomSheetDialogFragment {
    /**
     * Declared here, so every subclass shares this one tag value.
     */
    public static final String TAG = "ActionBottomDialog";
    /**
     * Null until onViewCreated runs; protected so a subclass can reach the list once the view
     * exists.
     */
    protected RecyclerView recyclerView;

    /** The rows the sheet lists at first; a sheet that loads its rows later sets a new RowAdapter. */
    protected abstract ArrayList<BlockModel> rows();

    /** Hands the tapped row to the sheet's listener, if it is still attached. */
    protected abstract void onRowPicked(BlockModel model);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_select_issue_type, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.coordinatorLayout_tanker_list);
        // Makes the inflated container's own background transparent, so it paints nothing behind
        // the rows.
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // rows() is called here, once per view creation; the adapter holds that list by reference,
        // so later edits to it show only after a notify call or a new adapter.
        recyclerView.setAdapter(new RowAdapter(rows()));
    }

    public class RowAdapter extends RecyclerView.Adapter<RowAdapter.ViewHolder> {
        /**
         * The same list rows() returned, not a copy; holder positions index straight into it.
         */
        private ArrayList<BlockModel> mItems;

        public RowAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = SharedHelpers.inflate(parent, R.layout.language_sheet_item_v2, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only the display name is shown; the id stays in the model and reaches onRowPicked
            // with it.
            holder.textView.setText(mItems.get(position).getStrDisplayname());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                textView = itemView.findViewById(R.id.textView);
            }

            @Override
            public void onClick(View view) {
                // getAdapterPosition maps the clicked holder to the row it shows now, so reused
                // holders still hand on the right model.
                onRowPicked(mItems.get(getAdapterPosition()));
            }
        }
    }
}
