/*
 * Shows work-order pictures as thumbnails and reports taps to a listener. Each PartsModel is drawn
 * by loading its date field with Glide. A tap rebuilds a FileBean list from every part, in list
 * order, and passes it with the tapped position, so the listener can open any picture of the set.
 */
package com.telvavan.workorders.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.PartsModel;
import com.telvavan.utils.FileOperations;
import com.telvavan.workorders.models.FileBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkOrdersPictureAdapter extends RecyclerView.Adapter<WorkOrdersPictureAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<FileBean> mFilesList;
    private List<PartsModel> partsList;
    FileOperations obj_FileOperation = new FileOperations();
    private Dialog mDialog;

    RecyclerViewWorkOrderPictureListener mListener;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    String strData = "";

    /**
     * The parts list is stored by reference; item count, binding and taps all read it live.
     */
    public WorkOrdersPictureAdapter(List<PartsModel> file_data, Context context, RecyclerViewWorkOrderPictureListener listener) {
        this.partsList = file_data;
        this.mContext = context;
        mListener = listener;
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        PartsModel part_data = partsList.get(position);

        // The date field holds the image location
        Glide.with(mContext).load(part_data.getStrDate()).into(holder.imv_fileimage);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.work_orders_picture_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return partsList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imv_fileimage;

        public MyViewHolder(View view) {
            super(view);

            imv_fileimage = (ImageView) view.findViewById(R.id.imv_fileimage);

            // Attached once per holder; the tapped position is read when the click happens.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new list is built on every tap, so it matches the parts list at that
                    // moment and its indexes line up with the adapter rows.
                    mFilesList = new ArrayList<>();
                    for (int i = 0; i < partsList.size(); i++) {
                        // Each entry gets the part name, the image location, the fixed type
                        // "Image" and the tap time. The pattern gives day-month-year, a 12-hour
                        // hour with no AM/PM marker, and unpadded seconds, so seven seconds
                        // appears as 7. Locale.US keeps the digits Latin whatever the device
                        // locale.
                        mFilesList.add(new FileBean(partsList.get(i).getStrPartsname(), partsList.get(i).getStrDate(), "Image", CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US)), false, 0));
                    }

                    // getAdapterPosition is passed on unchanged, so the listener receives
                    // RecyclerView.NO_POSITION (-1) if the row has no position at that moment.
                    mListener.onClickWorkOrderListPicture(getAdapterPosition(), mFilesList);
                }
            });
        }
    }

    public interface RecyclerViewWorkOrderPictureListener {
        void onClickWorkOrderListPicture(int position, ArrayList<FileBean> files);
    }

}
