/*
 * Holds an image id, its name and a selection flag for one item. All three are mutable, so the
 * flag can be flipped in place when the item's selection changes.
 */
package com.telvavan.mailroom.model;

public class CourierDemensionModel {

    String strImageName;
    int ImageId;
    boolean isSelectionStatus;


    /**
     * The argument order is image id, then name, then flag, which differs from the field order.
     */
    public CourierDemensionModel(int imageId,String strImageName, boolean isSelectionStatus) {
        ImageId = imageId;
        this.strImageName = strImageName;
        this.isSelectionStatus = isSelectionStatus;
    }

    public int getImageId() {
        return ImageId;
    }

    public String getStrImageName() {
        return strImageName;
    }

    public boolean isSelectionStatus() {
        return isSelectionStatus;
    }

    public void setImageId(int imageId) {
        ImageId = imageId;
    }

    public void setSelectionStatus(boolean selectionStatus) {
        isSelectionStatus = selectionStatus;
    }

    public void setStrImageName(String strImageName) {
        this.strImageName = strImageName;
    }
}
