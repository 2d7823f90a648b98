/*
 * Shows the parcel dimension choices in a RecyclerView, each with an image and a label. A tap
 * marks that model selected and every other model unselected in the shared list. It then hands the
 * tapped model to the ImageClickListener and refreshes the whole list, so onBindViewHolder redraws
 * each row's bold label and background from its flag. The selection lives in the models, not the
 * views, so a recycled row shows the right state when it is bound again.
 */
package com.telvavan.mailroom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.mailroom.model.CourierDemensionModel;

import java.util.ArrayList;

public class ParcelDimensionListHorizontalAdapter extends RecyclerView.Adapter<ParcelDimensionListHorizontalAdapter.MyViewHolder> {
    Context context;
    ArrayList<CourierDemensionModel> arrayList;
    ImageClickListener mListener;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CourierDemensionModel courierDemensionModel = arrayList.get(position);

        holder.imgCourierDimenstion.setImageDrawable(context.getResources().getDrawable(courierDemensionModel.getImageId()));
        holder.txtDiemenstionType.setText(courierDemensionModel.getStrImageName());

        // Both branches set the typeface and the background, so a row that showed a selected item
        // earlier is reset when it is bound to an unselected one.
        if (courierDemensionModel.isSelectionStatus()) {
            holder.txtDiemenstionType.setTypeface(Typeface.DEFAULT_BOLD);
            holder.layoutBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_mail_room_courier_dimenstion_selection));
        } else {
            holder.txtDiemenstionType.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.layoutBackground.setBackground(context.getResources().getDrawable(R.drawable.bg_mail_room_courier_dimenstion_unselection));
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_mail_room_courier_dimension_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCourierDimenstion;
        RelativeLayout layoutBackground;
        TextView txtDiemenstionType;
        public MyViewHolder(View view) {
            super(view);
            imgCourierDimenstion = view.findViewById(R.id.img_courier_dim);
            layoutBackground = view.findViewById(R.id.layout_background);
            txtDiemenstionType = view.findViewById(R.id.txt_diemenstion_type);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind time, so it matches
                    // the row's current place in the list.
                    int position = getAdapterPosition();
                    // Only the clicked item stays selected
                    for(int i = 0; i < arrayList.size(); i++){
                        // Example: with three items and a tap on the third, items 0 and 1 get
                        // false and item 2 gets true.
                        CourierDemensionModel courierDemension = arrayList.get(i);
                        if(i == position) {
                            courierDemension.setSelectionStatus(true);
                        } else {
                            courierDemension.setSelectionStatus(false);
                        }
                    }
                    mListener.onImageClick(arrayList.get(position));
                    // The listener runs first, then every row is rebound, because both the old and
                    // the new selection change and the old one is not tracked.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The caller's list is stored, not copied, so the selection flags set here are seen by the
     * caller through the same objects.
     */
    public ParcelDimensionListHorizontalAdapter(ArrayList<CourierDemensionModel> arrayList, ImageClickListener listener, Context context) {
        this.context = context;
        this.arrayList = arrayList;
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface ImageClickListener {
        void onImageClick(CourierDemensionModel courierDimensionModel);
    }
}
