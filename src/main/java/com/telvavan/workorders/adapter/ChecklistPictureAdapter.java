/*
 * Binds a list of PartsModel to picture rows and loads each row's image through Glide from
 * getStrDate. Clicking a row builds a FileBean list from every part and sends it, with the row's
 * adapter position, to the RecyclerViewChecklistPictureListener. The parts list is held by
 * reference, so item count and click output reflect the caller's current list.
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

public class ChecklistPictureAdapter extends RecyclerView.Adapter<ChecklistPictureAdapter.MyViewHolder> {
    private List<PartsModel> partsList;
    private Context mContext;
    private Dialog mDialog;
    FileOperations obj_FileOperation = new FileOperations();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    String strData = "";
    private ArrayList<FileBean> mFilesList;
    /**
     * Set once in the constructor and called on every click; a null listener makes the click
     * throw.
     */
    private RecyclerViewChecklistPictureListener mListener;

    public interface RecyclerViewChecklistPictureListener {
        void onClickCheckListPicture(int position, ArrayList<FileBean> filesList);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull ChecklistPictureAdapter.MyViewHolder holder, int position) {
        final PartsModel part = partsList.get(position);
        // The value from getStrDate is handed to Glide as the image path or URL.
        Glide.with(mContext).load(part.getStrDate()).into(holder.imv_fileimage);

    }



    @NonNull
    @Override
    public ChecklistPictureAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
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
                    // A fresh list is built per click, so earlier lists passed to the listener are
                    // not changed afterwards.
                    mFilesList = new ArrayList<>();
                    for (int i = 0; i < partsList.size(); i++) {
                        // Each entry takes its name from getStrPartsname and its path from
                        // getStrDate, with the type fixed to "Image". Its timestamp is the click
                        // time in a 12-hour, unpadded-seconds format.
                        FileBean objFileBean = new FileBean(partsList.get(i).getStrPartsname(),partsList.get(i).getStrDate(), "Image", CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US)), false, 0);
                        mFilesList.add(objFileBean);
                    }
                    // The position can be -1 (NO_POSITION) if the click lands while the adapter is
                    // being updated.
                    mListener.onClickCheckListPicture(getAdapterPosition(),mFilesList);

                }
            });
        }
    }
    public ChecklistPictureAdapter(List<PartsModel> partsList, Context context, RecyclerViewChecklistPictureListener listener) {
        this.partsList = partsList;
        this.mContext = context;
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return partsList.size();
    }
}
