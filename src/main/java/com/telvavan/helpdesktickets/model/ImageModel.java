/*
 * Describes one image: a path string, an Android Uri, a file name and a flag for whether it came
 * from the camera. The constructor's isFromCamera argument is stored in cameraimage.
 */
package com.telvavan.helpdesktickets.model;

import android.net.Uri;

public class ImageModel {

    String strImagePath;
    Uri imgUri;
    String strImageName;
    boolean cameraimage;

    /**
     * Path and Uri are stored independently, so nothing keeps them pointing at the same image when
     * either setter is used.
     */
    public ImageModel(String strImagePath, Uri imgUri, String strImageName, boolean isFromCamera) {
        this.strImagePath = strImagePath;
        this.imgUri = imgUri;
        this.strImageName = strImageName;
        this.cameraimage = isFromCamera;
    }

    public String getStrImagePath() {
        return strImagePath;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public String getStrImageName() {
        return strImageName;
    }

    public boolean isCameraimage() {
        return cameraimage;
    }

    public void setCameraimage(boolean cameraimage) {
        this.cameraimage = cameraimage;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public void setStrImageName(String strImageName) {
        this.strImageName = strImageName;
    }

    public void setStrImagePath(String strImagePath) {
        this.strImagePath = strImagePath;
    }
}
