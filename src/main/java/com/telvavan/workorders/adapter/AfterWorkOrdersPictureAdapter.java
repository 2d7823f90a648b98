/*
 * Shows one picture row per PartsModel and loads each row's image with Glide from the model's
 * getStrDate value. A click on any row turns the whole parts list into FileBean entries. It then
 * passes those entries and the clicked position to the RecyclerViewWorkOrderPictureListener given
 * at construction. The adapter keeps the caller's list by reference, so the item count and
 * bindings follow later changes to that list once the adapter is notified.
 */
package com.telvavan.workorders.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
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
import com.telvavan.utils.SharedHelpers;
import com.telvavan.workorders.models.FileBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AfterWorkOrdersPictureAdapter extends RecyclerView.Adapter<AfterWorkOrdersPictureAdapter.MyViewHolder> {
    /**
     * The same list object the caller passed in; no copy is made.
     */
    private List<PartsModel> partsList;
    private Context mContext;
    private Dialog mDialog;
    FileOperations obj_FileOperation = new FileOperations();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    String strData = "";
    private ArrayList<FileBean> mFilesList;
    /**
     * Called on every row click; it must be non-null or the click handler throws.
     */
    RecyclerViewWorkOrderPictureListener mListener;

    public interface RecyclerViewWorkOrderPictureListener {
        void onClickAfterWorkOrderListPicture(int position, ArrayList<FileBean> filesList);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull AfterWorkOrdersPictureAdapter.MyViewHolder holder, int position) {
        final PartsModel part = partsList.get(position);



        // getStrDate is used as the image source here, so it must hold a path or URL that Glide
        // can load.
        Glide.with(mContext).load(part.getStrDate()).into(holder.imv_fileimage);

    }



    @NonNull
    @Override
    public AfterWorkOrdersPictureAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.work_orders_picture_row, parent, false);


        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView imv_fileimage;

        public MyViewHolder(View view) {
            super(view);
            imv_fileimage = view.findViewById(R.id.imv_fileimage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The FileBean list is rebuilt on every click, so it reflects the parts list
                    // at that moment and every entry carries the click time.
                    mFilesList = new ArrayList<>();
                    for (int i = 0; i < partsList.size(); i++) {
                       // The type is fixed to "Image". The time uses a 12-hour hour field with no
                       // AM/PM marker and unpadded seconds.
                       FileBean objFileBean = new FileBean(partsList.get(i).getStrPartsname(),partsList.get(i).getStrDate(), "Image", CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US)), false, 0);
                       mFilesList.add(objFileBean);
                    }
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row is
                    // clicked while its position is being recalculated, and the listener receives
                    // that value unchanged.
                    mListener.onClickAfterWorkOrderListPicture(getAdapterPosition(),mFilesList);

                }
            });
        }
    }
    public AfterWorkOrdersPictureAdapter(List<PartsModel> partsList, Context context, RecyclerViewWorkOrderPictureListener listener) {
        this.partsList = partsList;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return partsList.size();
    }
}
