/*
 * Lists FileBean items, with a Glide thumbnail, file name and date-time text per row. A click
 * opens FullScreenViewActivity, passing the whole list and the clicked index. Rows expose
 * foregroundView so RecyclerItemTouchHelper can slide it during swipes. removeItem drops a row
 * from the shared list and triggers a removal animation.
 */
package com.telvavan.workorders.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telvavan.R;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.workorders.FullScreenViewActivity;
import com.telvavan.workorders.models.FileBean;

import java.util.ArrayList;
import java.util.List;

public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.MyViewHolder> {

private Context mContext;
/**
 * The empty default is replaced by the constructor's list, which is kept by reference.
 */
private List<FileBean> mFileList = new ArrayList<>();

public class MyViewHolder extends RecyclerView.ViewHolder {
    public TextView tvDateTime;
    public TextView tvFileName;
    public ImageView imgFile;
    public RadioGroup radioGroup;
    public RadioButton radioBtnBefore;
    public RadioButton radioBtnAfter;
    public RelativeLayout backgroundView;
    public LinearLayout foregroundView;
    public ImageView imgUploadGreen;
    public ImageView imgUploadRed;


    public MyViewHolder(View view) {
        super(view);
        tvDateTime = view.findViewById(R.id.tv_date_time);
        tvFileName = view.findViewById(R.id.tv_file_name);
        imgFile = view.findViewById(R.id.img_file);
        // RecyclerItemTouchHelper moves and elevates this view, so it must exist in
        // recycler_view_item or swipe callbacks get a null view.
        foregroundView = view.findViewById(R.id.lyt_forground);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked row's current position, which the full-screen screen receives as its
                // starting index.
                int position = getPosition();

                Intent intent = new Intent(mContext, FullScreenViewActivity.class);
                // The raw cast needs mFileList to actually be an ArrayList, or it throws
                // ClassCastException. The entries must be Parcelable to travel in the extra.
                intent.putParcelableArrayListExtra("gallery", (ArrayList)mFileList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);

            }
        });


    }
}

public RecyclerviewAdapter(Context mContext, List<FileBean> mFileList) {
    this.mContext = mContext;
    this.mFileList = mFileList;
}

@Override
public RecyclerviewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = SharedHelpers.inflate(parent, R.layout.recycler_view_item, parent, false);


    return new RecyclerviewAdapter.MyViewHolder(itemView);
}

@Override
public void onBindViewHolder(@NonNull RecyclerviewAdapter.MyViewHolder holder, int position) {
    final FileBean file = mFileList.get(position);


    // The thumbnail comes from the file path through Glide.
    Glide.with(mContext).load(file.getFilePath()).into(holder.imgFile);
// displaying text view data
    holder.tvDateTime.setText(file.getDateTime());
    holder.tvFileName.setText(file.getFileName());


}

@Override
public int getItemCount() {
    return mFileList.size();
}

public void removeItem(int position) {
    // The position must be a valid index into mFileList. Because the list is shared, the removal
    // is also visible to the caller.
    mFileList.remove(position);
    // notify the item removed by position
    // to perform recycler view delete animations
    notifyItemRemoved(position);
}
}
