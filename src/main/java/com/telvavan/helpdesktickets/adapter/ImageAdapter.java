/*
 * Shows attached photos as 250 by 250 thumbnails, each with a close control. Binding works out the
 * item's MIME type from its URI, then decodes and scales images and shows a cloud-download icon
 * for anything else. Tapping close reports the row position through onSubCategorySelected. Tapping
 * the row rebuilds mFilesList with one FileBean per attached image and passes it, with the
 * position, to onClickPictureList. The adapter only reads strImagePath, so the caller removes
 * items and notifies the adapter.
 */
package com.telvavan.helpdesktickets.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telvavan.R;
import com.telvavan.airquality.CommonHelper;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.utils.SharedHelpers;
import com.telvavan.workorders.models.FileBean;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class ImageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ImageModel> strImagePath;
    private ReportSubCatAdapterListener listener;
    /**
     * Rebuilt from strImagePath on every row tap.
     */
    private ArrayList<FileBean> mFilesList;


    public interface ReportSubCatAdapterListener {

        void onSubCategorySelected(int position);

        void onClickPictureList(int position, ArrayList<FileBean> filesList);

    }


    public ImageAdapter(Context context, List<ImageModel> strImagePath, ReportSubCatAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.strImagePath = strImagePath;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layoutClose;
        ImageView imagPath;
        /**
         * The layout's own padding, saved so each bind can restore it after the non-image branch
         * has set 10 on every side.
         */
        int padLeft, padTop, padRight, padBottom;

        public MyViewHolder(View view) {
            super(view);
            imagPath = view.findViewById(R.id.iv_attached_photo);
            padLeft = imagPath.getPaddingLeft();
            padTop = imagPath.getPaddingTop();
            padRight = imagPath.getPaddingRight();
            padBottom = imagPath.getPaddingBottom();

            layoutClose = view.findViewById(R.id.layout_close);
            layoutClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Can be NO_POSITION (-1) while a layout is pending, e.g. just after another
                    // photo was removed; such a tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    listener.onSubCategorySelected(position);
                }
            });


            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // A fresh list on each tap, so it reflects the images present at that moment.
                    // Every entry gets the type "Image" and the current time formatted as
                    // dd-MM-yyyy hh:mm:s.
                    mFilesList = new ArrayList<FileBean>();
                    for (int i = 0; i < strImagePath.size(); i++) {

                        mFilesList.add(new FileBean(strImagePath.get(i).getStrImageName(), strImagePath.get(i).getStrImagePath(), "Image",
                                CommonHelper.formatCurrentDate(new SimpleDateFormat("dd-MM-yyyy hh:mm:s", Locale.US)), false, 0));
                    }

                    // Passes the tapped position together with the list built above.
                    listener.onClickPictureList(getAdapterPosition(), mFilesList);


                }
            });

        }


    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers.inflate(parent, R.layout.activity_create_helpdesk_image_row, parent, false);
        return new MyViewHolder(itemView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((MyViewHolder) holder, position);
    }



    public void onBindViewHolder(ImageAdapter.MyViewHolder holder, int position) {


        ImageModel mImagePath = strImagePath.get(position);
        // Rotation and padding are reset because a recycled holder may still carry them from a
        // camera image or from the placeholder.
        holder.imagPath.setRotation(0);
        holder.imagPath.setPadding(holder.padLeft, holder.padTop, holder.padRight, holder.padBottom);

        String mimeType = getMimeType(mImagePath.getImgUri());


        // A null type means none could be determined; null and non-image types both get the
        // placeholder.
        if (mimeType != null && mimeType.startsWith("image/")) {

            try {
                Bitmap bitmapOrg, resizedBitmap;

                if (mImagePath.isCameraimage()) {

                    bitmapOrg = MediaStore.Images.Media
                            .getBitmap(context.getContentResolver(), mImagePath.getImgUri());
                    int width = bitmapOrg.getWidth();
                    int height = bitmapOrg.getHeight();
                    int newWidth = 250;
                    int newHeight = 250;
                    // Scales to a fixed 250 by 250 whatever the source's aspect ratio.
                    resizedBitmap = Bitmap.createScaledBitmap(
                            bitmapOrg, newWidth, newHeight, true);
                    // Camera images are rotated 90 degrees when shown. Rotation and padding are
                    // reset at the start of each bind.
                    holder.imagPath.setRotation(90);
                    holder.imagPath.setImageBitmap(resizedBitmap);
                } else {
                    bitmapOrg = MediaStore.Images.Media
                            .getBitmap(context.getContentResolver(), mImagePath.getImgUri());
                    int width = bitmapOrg.getWidth();
                    int height = bitmapOrg.getHeight();
                    int newWidth = 250;
                    int newHeight = 250;

                    resizedBitmap = Bitmap.createScaledBitmap(
                            bitmapOrg, newWidth, newHeight, true);

                    holder.imagPath.setImageBitmap(resizedBitmap);

                }


            } catch (Exception e) {
                // On failure the stack trace is printed and no new image is set, so the view keeps
                // whatever drawable it already held.
                e.printStackTrace();
            }
        } else {
            // The placeholder gets its own padding of 10, which the next bind undoes with the
            // saved values.
            holder.imagPath.setImageResource(R.drawable.ic_cloud_download);
            holder.imagPath.setPadding(10, 10, 10, 10);
        }

    }


    private String getMimeType(Uri uri) {
        String mimeType = null;
        // Objects.equals copes with a URI that has no scheme; such a URI takes the extension path.
        if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = context.getContentResolver();
            mimeType = MAMContentResolverManagement.getType(cr, uri);
        } else {
            // Example: a URI ending in photo.JPG yields the extension JPG, lowercased to jpg,
            // which maps to image/jpeg. An unknown or missing extension gives null.
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    @Override
    public int getItemCount() {
        return strImagePath.size();
    }

}
