/*
 * Pages through FileBean images in a ViewPager, and each page shows a zoomable image with the file
 * name as its caption. There are three image sources. When isAsset is set, the file path holds
 * Base64 image data that is decoded locally. Otherwise a file name of "url" marks a remote image
 * fetched with a bearer token header, and any other entry is loaded by Glide straight from its
 * path.
 */
package com.telvavan.workorders.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.telvavan.R;
import com.telvavan.utils.ApplicationSettings;
import com.telvavan.utils.Utils;
import com.telvavan.workorders.models.FileBean;
import com.pelvonia.zoomimageview.ZoomImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.ArrayList;
import java.util.Map;

public class ViewGalleryAdapter extends PagerAdapter {

private Activity _activity;
private LayoutInflater inflater;
private ArrayList<FileBean> _imagePaths;
/**
 * Chosen once in the constructor and applied to every page, not per item.
 */
private boolean isAsset;

public ViewGalleryAdapter(Activity activity,
ArrayList<FileBean> imagePaths,boolean isAsset) {
    this._activity = activity;
    this._imagePaths = imagePaths;
    this.isAsset=isAsset;
}

@Override
public int getCount() {
    // return the number of images
    return this._imagePaths.size();
}

@Override
public boolean isViewFromObject(View view, Object object) {
    // The page object is the inflated root view itself, so activity_view_images must have a
    // RelativeLayout root for this cast and the one in destroyItem.
    return view == ((RelativeLayout) object);
}

@Override
public Object instantiateItem(ViewGroup container, int position) {

    inflater = (LayoutInflater) _activity
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.activity_view_images, container,
            false);

    ImageView zoomImg = (ZoomImageView) view.findViewById(R.id.imgDisplay);
    TextView txtImgDesc = (TextView) view.findViewById(R.id.txt_img_desc);

    if(isAsset) {
        // Base64.decode throws IllegalArgumentException if the path is not valid Base64.
        byte[] img = Base64.decode(_imagePaths.get(position).getFilePath(), Base64.DEFAULT);
        // decodeByteArray returns null for bytes that are not a decodable image, which leaves the
        // page blank instead of throwing.
        Bitmap options = BitmapFactory.decodeByteArray(img, 0, img.length);
        zoomImg.setImageBitmap(options);

    }else {
        // The file name serves as the marker here, so remote entries show "url" as their caption.
        if (_imagePaths.get(position).getFileName().equalsIgnoreCase("url")) {
            String fileDB = _imagePaths.get(position).getFilePath();
            // remote images are loaded with the access token as authorization header
            LazyHeaders.Builder token = new LazyHeaders.Builder();
            // The token is read each time a page is built, so a token stored later applies to
            // pages created afterwards.
            token.addHeader("Authorization", "Bearer " + ApplicationSettings.read(Utils.ACCESSTOKEN, ""));
            LazyHeaders lazyHeaders = token.build();
            GlideUrl imageCompat = new GlideUrl(fileDB, lazyHeaders);
            RequestManager requestManager = Glide.with(_activity);
            requestManager.load(imageCompat).into(zoomImg);

        } else {

            // Any other entry is handed to Glide as a local path or plain URL without extra
            // headers.
            Glide.with(_activity).load(_imagePaths.get(position).getFilePath()).into(zoomImg);

        }
    }
    txtImgDesc.setText(_imagePaths.get(position).getFileName());
    ((ViewPager) container).addView(view);

    // This returned view is the object that isViewFromObject and destroyItem later receive.
    return view;
}

@Override
public void destroyItem(ViewGroup container, int position, Object object) {
    ((ViewPager) container).removeView((RelativeLayout) object);

}
}
