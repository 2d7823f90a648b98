/*
 * Lists orders for an accept-confirmation dialog, one text row per OrdersBean showing its asset
 * name and description joined by a hyphen. Rows have no tap handling, and the list is shown as
 * passed, with no filtering.
 */
package com.telvavan.workorders.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.database.DatabaseHelper;
import com.telvavan.workorders.models.OrdersBean;

import java.util.List;

public class WorkOrderAcceptConfirmationDialogAdapter extends RecyclerView.Adapter<WorkOrderAcceptConfirmationDialogAdapter.MyViewHolder>
 {

    private static final long CLICK_TIME_INTERVAL = 300;
    DatabaseHelper helper;
    /**
     * Both list fields hold the caller's list reference unchanged. Only siteList is read, for
     * binding and the item count.
     */
    private List<OrdersBean> siteList;
    private List<OrdersBean> siteNewList;
    private Context mContext;
    Activity mActivity;
    private long mLastClickTime = System.currentTimeMillis();
    int networkDbm;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtSelectedOrders;

        public MyViewHolder(View view) {
            super(view);
            txtSelectedOrders = (TextView) view.findViewById(R.id.txt_selected_work_order);

        }
    }


    /**
     * Stores the given list without copying it, so later changes to that list appear only after
     * the adapter is notified.
     */
    public WorkOrderAcceptConfirmationDialogAdapter(List<OrdersBean> siteListData, Context mContext,
                                                    Activity activity) {
        siteList = siteListData;
        this.siteNewList = siteListData;
        this.mContext = mContext;
        mActivity = activity;
        helper = new DatabaseHelper(mContext);


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_work_orders_accept_dialog_row, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        OrdersBean assetsModel = siteList.get(position);
        // Example: asset "Pump A" with description "Leak" shows "Pump A-Leak". A null part appears
        // as "null" through string concatenation.
        holder.txtSelectedOrders.setText(assetsModel.getmAssetName() + "-" + assetsModel.getmDesc());

        // The tag repeats the displayed text.
        holder.itemView.setTag(assetsModel.getmAssetName() + "-" + assetsModel.getmDesc());
    }

    @Override
    public int getItemCount() {
        // One row per order in siteList.
        return siteList.size();
    }

}
