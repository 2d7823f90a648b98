/*
 * Lists inbound mail records in a RecyclerView, one row per ViewAllInboundMailsModel. Each row
 * shows the sender, status, recipient employee, courier and registration date, some with fixed
 * English prefixes. A tap on a row hands that row's model to the OnInboundClickListener given to
 * the constructor. The adapter reads the caller's list directly, so after changing it the caller
 * has to notify the adapter before the rows and the clicks match the new contents.
 */
package com.telvavan.mailroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.mailroom.model.ViewAllInboundMailsModel;

import java.util.ArrayList;

public class ViewAllInboundMailsAdapter extends RecyclerView.Adapter<ViewAllInboundMailsAdapter.Holder> {

    private Context mContext;
    private ArrayList<ViewAllInboundMailsModel> viewAllInboundMailsArrayList;
    OnInboundClickListener mListener;

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Example: sender "Reception" and courier "Post" give "From: Reception" and "Delivery by
        // Post". Status and date are shown without a prefix.
        ViewAllInboundMailsModel viewAllInboundMailsModel = viewAllInboundMailsArrayList.get(position);

        holder.txtSender.setText("From: " + viewAllInboundMailsModel.getStrSender());
        holder.txtStatus.setText(viewAllInboundMailsModel.getStrStatus());
        holder.txtEmployee.setText("To: " + viewAllInboundMailsModel.getStrEmployee());
        holder.txtCourier.setText("Delivery by " + viewAllInboundMailsModel.getStrCourier());
        holder.txtRegisteredDate.setText(viewAllInboundMailsModel.getStrRegisteredDate());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with mContext, not the parent's context. attachToRoot is false
        // because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_view_all_inbound_mails_row, parent, false);

        return new Holder(view);
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView txtSender;
        private TextView txtStatus;
        private TextView txtEmployee;
        private TextView txtCourier;
        private TextView txtRegisteredDate;

        public Holder(View view) {
            super(view);
            txtSender = view.findViewById(R.id.txt_sender);
            txtStatus = view.findViewById(R.id.txt_order_status);
            txtEmployee = view.findViewById(R.id.txt_to_employee);
            txtCourier = view.findViewById(R.id.txt_delivery_by);
            txtRegisteredDate = view.findViewById(R.id.txt_registered_date);
            // The listener is set once, when the holder is created. It stays correct after
            // rebinding because it looks up the position at click time, not at bind time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read when the click happens. The lookup is checked
                    // against the list size.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || position >= viewAllInboundMailsArrayList.size()) {
                        return;
                    }
                    mListener.onInboundListener(viewAllInboundMailsArrayList.get(position));
                }
            });
        }
    }

    /**
     * The list is stored by reference, not copied, so getItemCount and clicks follow whatever the
     * caller puts in it.
     */
    public ViewAllInboundMailsAdapter(Context context, ArrayList<ViewAllInboundMailsModel> viewAllInboundMailslist, OnInboundClickListener listener) {
        mContext = context;
        viewAllInboundMailsArrayList = viewAllInboundMailslist;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return viewAllInboundMailsArrayList.size();
    }

    /**
     * Implemented by the hosting screen, which receives the model of the tapped row.
     */
    public interface OnInboundClickListener {
        void onInboundListener(ViewAllInboundMailsModel viewAllInboundMailsModel);
    }
}
