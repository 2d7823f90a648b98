package com.telvavan.gatepass.bottomsheetdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.d_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telvavan.R;
import com.telvavan.settings.BlockModel;

import java.util.ArrayList;

/**
 * The operations a gate pass offers in its state: Created → approve or reject, Approved → exit,
 * Exited (returnable) → return, Returned → approve or reject the return. Configured button texts
 * replace the default names (the id is then 1, else 0). The pick goes to the listener.
 */
public class GatePassOperationDialogFragment extends BottomSheetDialogFragment {

    private onInventoryOperationClickListener mListener;
    private RecyclerView recyclerView;

    public GatePassOperationDialogFragment(onInventoryOperationClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_select_issue_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerViewBlock);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        callBlockService();
    }

    private void callBlockService() {
        String status = getArguments().getString("status", "");
        String type = getArguments().getString("type", "");
        ArrayList<BlockModel> list = new ArrayList<>();
        if (status.equalsIgnoreCase("Created")) {
            list.add(buttonModel(getArguments().getString("btn_name", ""), "Approve", "Approved"));
            list.add(buttonModel(getArguments().getString("btn_reject_text", ""), "Reject", "Rejected"));
        } else if (status.equalsIgnoreCase("Approved")) {
            list.add(new BlockModel(0, "Exit", "Exit", "Exit"));
        } else if (status.equalsIgnoreCase("Exited") && type.equalsIgnoreCase("Returnable")) {
            list.add(new BlockModel(0, "Return", "Return", "Returned"));
        } else if (status.equalsIgnoreCase("Returned")) {
            list.add(buttonModel(getArguments().getString("btn_rec_name", ""), "Return Approved", "Return Approved"));
            if (!getArguments().getString("btn_reject_return_text", "").equalsIgnoreCase("")) {
                list.add(new BlockModel(1, getArguments().getString("btn_reject_return_text"), "Reject", "Rejected"));
            }
        }
        recyclerView.setAdapter(new OperationAdapter(list));
    }

    private BlockModel buttonModel(String strConfigured, String strDefault, String strMessage) {
        if (strConfigured == null || strConfigured.equalsIgnoreCase("")) {
            return new BlockModel(0, strDefault, strDefault, strMessage);
        }
        return new BlockModel(1, strConfigured, strDefault, strMessage);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface onInventoryOperationClickListener {
        void onOperationClicked(BlockModel operationModel);
    }

    public class OperationAdapter extends RecyclerView.Adapter<OperationAdapter.ViewHolder> {
        private ArrayList<BlockModel> mItems;

        public OperationAdapter(ArrayList<BlockModel> items) {
            this.mItems = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(d_2.d(parent, R.layout.language_sheet_item_v2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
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
                if (mListener != null) {
                    mListener.onOperationClicked(mItems.get(getAdapterPosition()));
                    dismiss();
                }
            }
        }
    }
}
