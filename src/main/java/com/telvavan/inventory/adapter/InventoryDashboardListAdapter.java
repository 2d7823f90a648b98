/*
 * Renders one dashboard card per InventoryDashboardModel. Each card shows requested, approved,
 * delivered and cancelled counts with labels from the model, plus a title and icon chosen by
 * transfer code. Each of the four count blocks sends its row model to the ParentClick listener
 * with a fixed action name and hex colour, but only when that count is above zero. Click handlers
 * are installed once per holder and read the model at tap time through getAdapterPosition.
 */
package com.telvavan.inventory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.inventory.InventoryUtils;
import com.telvavan.inventory.model.InventoryDashboardModel;

import java.util.ArrayList;

public class InventoryDashboardListAdapter extends RecyclerView.Adapter<InventoryDashboardListAdapter.MyViewHolder> {

    /**
     * Held by reference. The caller owns the list and must notify the adapter after changing it.
     */
    private ArrayList<InventoryDashboardModel> inventoryDashboarLists;
    private Context mContext;
    private InventoryDashboardListAdapter.ParentClick mListener;


    /**
     * Receives the tapped card's model, one of the action names Requested, Approved, Delivered or
     * Rejected, and the matching colour, such as #1582c8 for Approved.
     */
    public interface ParentClick {

        void onChildDataUUID(InventoryDashboardModel inventoryDashboardModel, String actionType, String actionColor);

    }

    /**
     * One holder per card. Every view is looked up once here and reused across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtInventoryType, txtRequestedCount, txtApprovedCount, txtDeliveredCount, txtCancelledCount, txtRequestedLabel,
                txtApprovedLabel, txtDeliveredlabel, txtCancelledLabel;
        public ImageView imgInventoryType;
        public LinearLayout layoutRequested, layoutApprovedCount, layoutDeliveredCount, layoutCancelCount;


        public MyViewHolder(View view) {
            super(view);

            txtInventoryType = view.findViewById(R.id.txt_inventory_type);
            txtRequestedCount = view.findViewById(R.id.txt_requested_count);
            txtApprovedCount = view.findViewById(R.id.txt_approved_count);
            txtDeliveredCount = view.findViewById(R.id.txt_delivered_count);
            txtCancelledCount = view.findViewById(R.id.txt_cancelled_count);

            txtRequestedLabel = view.findViewById(R.id.txt_requested_label);
            txtApprovedLabel = view.findViewById(R.id.txt_approved_label);
            txtDeliveredlabel = view.findViewById(R.id.txt_delivered_label);
            txtCancelledLabel = view.findViewById(R.id.txt_cancelled_label);


            imgInventoryType = view.findViewById(R.id.img_inventory_type);
            layoutRequested = view.findViewById(R.id.layout_requested_count);
            layoutRequested.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips taps that arrive while the card has no bound position, since get(-1)
                    // would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // A count of zero makes the block inert: a count of 3 reaches the listener,
                    // while 0 does nothing.
                    if (inventoryDashboarLists.get(getAdapterPosition()).getRequested_count() > 0) {
                        mListener.onChildDataUUID(inventoryDashboarLists.get(getAdapterPosition()), "Requested", "#3b414d");
                    }

                }
            });
            layoutApprovedCount = view.findViewById(R.id.layout_approved_count);
            layoutApprovedCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (inventoryDashboarLists.get(getAdapterPosition()).getApproved_count() > 0) {
                        mListener.onChildDataUUID(inventoryDashboarLists.get(getAdapterPosition()), "Approved", "#1582c8");
                    }

                }
            });
            layoutDeliveredCount = view.findViewById(R.id.layout_delivered_count);
            layoutDeliveredCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (inventoryDashboarLists.get(getAdapterPosition()).getDelivered_count() > 0) {
                        mListener.onChildDataUUID(inventoryDashboarLists.get(getAdapterPosition()), "Delivered", "#009937");
                    }

                }
            });
            // The cancelled block reports under the action name Rejected and tests
            // getRejected_count, the same value shown in the cancelled count text.
            layoutCancelCount = view.findViewById(R.id.layout_cancelled_count);
            layoutCancelCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (inventoryDashboarLists.get(getAdapterPosition()).getRejected_count() > 0) {
                        mListener.onChildDataUUID(inventoryDashboarLists.get(getAdapterPosition()), "Rejected", "#ec5824");
                    }

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                }
            });
        }
    }

    /**
     * mListner must be non-null whenever a count above zero can be tapped, because the handlers
     * call it without a check.
     */
    public InventoryDashboardListAdapter(ArrayList<InventoryDashboardModel> InventoryDashboardList, Context mContext, InventoryDashboardListAdapter.ParentClick mListner) {
        this.inventoryDashboarLists = InventoryDashboardList;
        this.mContext = mContext;
        this.mListener = mListner;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(InventoryDashboardListAdapter.MyViewHolder holder, int position) {
        // The model is read by bind position for display only; the click handlers read it again by
        // adapter position at tap time.
        InventoryDashboardModel inventoryDashboardModel = inventoryDashboarLists.get(position);


        // Counts are numeric, since the click handlers compare them with zero; here they only
        // become text. A null label from a display getter shows as the word null.
        holder.txtRequestedCount.setText("" + inventoryDashboardModel.getRequested_count());
        holder.txtApprovedCount.setText("" + inventoryDashboardModel.getApproved_count());
        holder.txtDeliveredCount.setText("" + inventoryDashboardModel.getDelivered_count());
        holder.txtCancelledCount.setText("" + inventoryDashboardModel.getRejected_count());


        holder.txtRequestedLabel.setText("" + inventoryDashboardModel.getRequested_display());
        holder.txtApprovedLabel.setText("" + inventoryDashboardModel.getApproved_display());
        holder.txtDeliveredlabel.setText("" + inventoryDashboardModel.getDelivered_display());
        holder.txtCancelledLabel.setText("" + inventoryDashboardModel.getRejected_display());

        // Matching ignores case, so a code of "Incoming" selects Inward Stock. A code matching
        // none of the three leaves the title text and icon unchanged by this bind.
        if (InventoryUtils.INCOMING_TRANSFERS.equalsIgnoreCase(inventoryDashboardModel.getCode())) {
            holder.txtInventoryType.setText("Inward Stock");
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_inventory_inward, holder.imgInventoryType);
        } else if (InventoryUtils.OUTGOING_TRANSFERS.equalsIgnoreCase(inventoryDashboardModel.getCode())) {
            holder.txtInventoryType.setText("Outward Stock");
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_inventory_outward, holder.imgInventoryType);
        } else if (InventoryUtils.INTERNAL_TRANSFERS.equalsIgnoreCase(inventoryDashboardModel.getCode())) {
            holder.txtInventoryType.setText("Material Request");
            CommonHelper.setImageDrawableFromResource(mContext, R.drawable.ic_hs_inventory_material_request, holder.imgInventoryType);
        }


    }

    @Override
    public int getItemCount() {
        return inventoryDashboarLists.size();
    }

    @Override
    public InventoryDashboardListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context; mContext is used only to load icons through
        // CommonHelper.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_inventory_dashboard_list_row, parent, false);

        return new InventoryDashboardListAdapter.MyViewHolder(itemView);
    }


}
