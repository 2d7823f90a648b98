/*
 * Data for one dashboard tile: an icon resource id, an internal name, an optional display name, a
 * sort sequence and a selected flag. The constructor does not set the display name, so it stays
 * null until setDisplay_name is called.
 */
package com.telvavan.dashboard;

import java.util.Comparator;

public class DashboardModel_v2 {

    int ImageIDs;
    public String strName;
    /**
     * When this is null or empty, DashboardAdapter_v2 shows strName instead.
     */
    public String Display_name;
    int Sequence;

    boolean isSelected;

    /**
     * Sorts tiles in ascending order of Sequence by subtracting one from the other; for sequences
     * 3 and 5 it returns -2, so 3 comes first.
     */
    public static Comparator<DashboardModel_v2>  SequenceSortList=new Comparator<DashboardModel_v2>() {
        @Override
        public int compare(DashboardModel_v2 lhs, DashboardModel_v2 rhs) {
            return  lhs.getSequence()-rhs.getSequence();
        }
    };

    public DashboardModel_v2(int imageIDs, String strName, boolean isSelected, int Sequence) {
        this.ImageIDs = imageIDs;
        this.strName = strName;
        this.isSelected = isSelected;
        this.Sequence=Sequence;
    }

    public int getImageIDs() {
        return ImageIDs;
    }

    public String getDisplay_name() {
        return Display_name;
    }

    public int getSequence() {
        return Sequence;
    }

    public String getStrName() {
        return strName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDisplay_name(String display_name) {
        Display_name = display_name;
    }

    public void setImageIDs(int imageIDs) {
        ImageIDs = imageIDs;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public void setStrName(String strName) {
        this.strName = strName;
    }
}
