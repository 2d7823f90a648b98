/*
 * Lists part models in a search pick list; each row shows the part name, followed by the hand
 * quantity in brackets for gate pass items. A tap on the name passes that row's model to the
 * ItemClickListener, but only when its hand quantity is above zero. One clicked flag, shared by
 * all rows, ignores further taps for one second after any tap.
 */
package com.telvavan.gatepass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.workorders.models.WorkOrdersSearchPartModel;

import java.util.ArrayList;

public class GatePassSearchItesmsAssetsAdapter extends RecyclerView.Adapter<GatePassSearchItesmsAssetsAdapter.HolderQuestionPaper> {
    ArrayList<WorkOrdersSearchPartModel> arrObj;
    Context context;
    private ItemClickListener itemClickListener;
    /**
     * Shared by every row, so a tap on one row also blocks taps on other rows until the delayed
     * reset runs.
     */
    private boolean clicked;

    public GatePassSearchItesmsAssetsAdapter(Context context, ArrayList<WorkOrdersSearchPartModel> arrObj, ItemClickListener listener) {
        this.arrObj = arrObj;
        this.context = context;
        itemClickListener = listener;
    }

    @NonNull
    @Override
    public HolderQuestionPaper onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater li = LayoutInflater.from(context);
        View v = li.inflate(R.layout.work_order_add_part_lists, viewGroup, false);
        return new HolderQuestionPaper(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull HolderQuestionPaper misViewHolder, int i) {
        // For example, a gate pass item named Valve with a hand quantity of 3 reads "Valve (3)",
        // while other items show the name alone.
        if (arrObj.get(i).isGatepassItems())
            misViewHolder.tv_name.setText("" + arrObj.get(i).getStrPartName() + " (" + arrObj.get(i).getQtyHand() + ")");
        else
            misViewHolder.tv_name.setText("" + arrObj.get(i).getStrPartName());
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only for the same position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return arrObj.size();
    }

    public interface ItemClickListener {
        void onItemClick(WorkOrdersSearchPartModel model);
    }

    public class HolderQuestionPaper extends RecyclerView.ViewHolder {

        TextView tv_name, tv_quantity, l10n_in_hsn_code;

        public HolderQuestionPaper(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.txt_part_name);

            tv_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (clicked)
                        return;

                    clicked = true;
                    // The flag is reset from the tapped view's message queue after 1000 ms, and
                    // the lock applies even when the tap forwards nothing.
                    view.postDelayed(new Runnable() {
                        public void run() {
                            clicked = false;
                        }
                    }, 1000);
                    // Parts with a hand quantity of zero or less are ignored.
                    if (getOuter().arrObj.get(getAdapterPosition()).getQtyHand() > 0)
                        itemClickListener.onItemClick(getOuter().arrObj.get(getAdapterPosition()));
                }
            });
        }

        final GatePassSearchItesmsAssetsAdapter getOuter() {
            return GatePassSearchItesmsAssetsAdapter.this;
        }
    }
}
