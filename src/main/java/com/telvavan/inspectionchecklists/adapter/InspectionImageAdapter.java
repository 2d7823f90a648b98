/*
 * Shows a list of image locations as thumbnails in a RecyclerView and reports taps on each row
 * back to a listener. The constructor takes the list and an MCameraActivity, which must implement
 * ReportSubCatAdapterListener for the assignment to compile. Binding loads each entry with Glide.
 * Each holder's two click handlers pass the row's current adapter position to the listener: a tap
 * on the cancel icon goes to onSubCategorySelected and a tap on the image goes to
 * onClickPictureposiposition.
 */
package com.telvavan.inspectionchecklists.adapter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.telvavan.R;
import com.telvavan.helpdesktickets.model.ImageModel;
import com.telvavan.utils.MCameraActivity;
import com.telvavan.utils.SharedHelpers;
import com.microsoft.intune.mam.client.content.MAMContentResolverManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InspectionImageAdapter extends RecyclerView.Adapter<InspectionImageAdapter.MyViewHolder> {
    /**
     * Each entry is handed to Glide as a load source, and the list is read by reference for both
     * binding and item count.
     */
    ArrayList<String> image_list;
    private Context context;
    private List<ImageModel> strImagePath = new ArrayList<ImageModel>();
    private ReportSubCatAdapterListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imagPath;
        RelativeLayout layoutClose;
        LinearLayout large_image_layout;
        ImageView cancel_icon;

        public MyViewHolder(View view) {

            super(view);
            imagPath = view.findViewById(R.id.iv_attached_photo);
            layoutClose = view.findViewById(R.id.layout_close);
            cancel_icon = view.findViewById(R.id.cancel_icon);
            cancel_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubCategorySelected(getAdapterPosition());
                }
            });
            imagPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickPictureposiposition(getAdapterPosition());
                }
            });

        }
    }

    /**
     * The context is kept for Glide requests and for content-resolver lookups.
     */
    public InspectionImageAdapter(Context context,
                                  ArrayList<String>  image_list, MCameraActivity listener) {
        this.context = context;
        this.listener = listener;
        this.image_list = image_list;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = SharedHelpers
                .inflate(parent, R.layout.inspection_images_adapter, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // override size - width, height in pixels
        BaseRequestOptions requestOptions
                = (RequestBuilder) Glide.with(context)
                .load(image_list.get(position))
                .override(800, 400);

        // fitCenter scales the image to fit inside the 800 by 400 pixel box set above and keeps
        // its aspect ratio, so a 4000x3000 photo comes out at 533x400. The cast restores the
        // RequestBuilder type that into() requires.
        RequestBuilder builder = (RequestBuilder) requestOptions.fitCenter();
        builder.into(holder.imagPath);
    }

    @Override
    public int getItemCount() {
        return image_list.size();
    }

    /**
     * For content URIs the type comes from the content resolver through the Intune MAM wrapper.
     * Any other scheme falls back to the file extension in the URI text, lower-cased before lookup
     * so that "photo.JPG" still maps to image/jpeg.
     */
    private String getMimeType(Uri uri) {
        String mimeType;
        if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            mimeType = MAMContentResolverManagement.getType(context.getContentResolver(), uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
        }

        return mimeType;
    }

    /**
     * Both callbacks receive the raw adapter position of the tapped row, read at the moment of the
     * tap.
     */
    public interface ReportSubCatAdapterListener {
        void onSubCategorySelected(int position);

        void onClickPictureposiposition(int clickItemPosition);

    }
}
