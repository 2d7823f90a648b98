/*
 * Recycler adapter that shows PPM assets as a numbered list, each row with a name, a sequence and
 * a completed or in-progress badge. Rows are inflated from daily_frontdesk_item, their views are
 * looked up once in MyViewHolder, and they are filled per position in onBindViewHolder. Each row's
 * work-order button passes that row's maintenance id to the OnPPMWorkOrderListener given to the
 * constructor. The adapter keeps the caller's list by reference, so the caller must notify the
 * adapter after changing it.
 */
package com.telvavan.ppm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.ppm.model.PPMAssetDetailsModel;
import com.telvavan.utils.SharedHelpers;


import java.util.ArrayList;


public class PPMAssetDetailsAdapter extends RecyclerView.Adapter<PPMAssetDetailsAdapter.MyViewHolder>{

    private ArrayList<PPMAssetDetailsModel> ppmModelLists;
    private Context mContext;
    /**
     * Must not be null, since every work-order button click calls it.
     */
    OnPPMWorkOrderListener mListener;

    public PPMAssetDetailsAdapter(Context context, ArrayList<PPMAssetDetailsModel> arrayList,
                                  OnPPMWorkOrderListener listener) {
        this.mContext = context;
        this.ppmModelLists = arrayList;
        this.mListener = listener;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.daily_frontdesk_item, parent, false);
           return new MyViewHolder(itemView);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PPMAssetDetailsModel ppmModelList = ppmModelLists.get(position);

        holder.txtAssetName.setText(ppmModelList.getStrAssetName());
        holder.txtAssetSeq.setText(ppmModelList.getStrAssetSeq());
        // Only a state equal to done, ignoring case, shows Completed with the green tint. Any
        // other value, including an empty one, shows In Progress with the progress-bar tint.
        // getStrState must not return null.
        if (ppmModelList.getStrState().equalsIgnoreCase("done")) {
            holder.txtAssetState.setText("Completed");
            CommonHelper.setImageDrawableFromResource(
                    mContext,
                    R.drawable.ic_hs_ppm_completed_status,
                    holder.imgPPMStatus);
            ColorStateList progressColor = ContextCompat.getColorStateList(mContext
                    , R.color.color_green);
            holder.layoutPPMStatus.setBackgroundTintList(progressColor);

        } else {
            holder.txtAssetState.setText("In Progress");
            CommonHelper.setImageDrawableFromResource(
                    mContext,
                    R.drawable.ic_hs_ppm_inprogress_status,
                    holder.imgPPMStatus);

            ColorStateList progressColor = ContextCompat.getColorStateList(mContext
                    , R.color.colorProgressBar);
            holder.layoutPPMStatus.setBackgroundTintList(progressColor);
        }

        // Numbers rows from 1 using the bound position, so the third row shows 3. Concatenating
        // with an empty string turns the int into text.
        holder.txtCount.setText("" + (position + 1));

    }

    @Override
    public int getItemCount() {
        return ppmModelLists.size();
    }


    /**
     * A non-static inner class, so its click listener can reach the adapter's list and listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtAssetName;
        private TextView txtAssetSeq;
        private TextView txtAssetState;
        private ImageView imgPPMStatus;
        private RelativeLayout layoutPPMStatus;
        private TextView txtCount;
        private Button btnClickViewWorkOrders;

        public MyViewHolder(View view) {
            super(view);
            txtAssetName = view.findViewById(R.id.txt_ppm_asset_name);
            txtAssetSeq = view.findViewById(R.id.txt_ppm_asset_seq);
            txtAssetState = view.findViewById(R.id.txt_ppm_asset_status);
            imgPPMStatus = view.findViewById(R.id.img_ppm_asset_status);
            layoutPPMStatus = view.findViewById(R.id.layout_ppm_status);
            txtCount = view.findViewById(R.id.txt_count);
            btnClickViewWorkOrders = view.findViewById(R.id.txt_word_order_cot);
            // Set once per holder rather than per bind. The position is read at click time with
            // getAdapterPosition, so a recycled holder reports the item it currently shows.
            btnClickViewWorkOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onClickPPMDetails(ppmModelLists.get(getAdapterPosition()).getMaintenanceId());
                }
            });
        }
    }




    /**
     * listening the clicks in PPM work order details
     */
    public interface OnPPMWorkOrderListener {
        /**
         * Receives the maintenance id of the clicked row, not its list position.
         */
        void onClickPPMDetails(int maintenanceId);
    }

}
