/*
 * Holds one shift option: an integer id, a display name, a shift label, a duration and start time
 * as doubles, the chosen start and stop times as strings, and a selected flag. Every value is
 * stored exactly as given, and the class does not relate the string times to the numeric duration
 * or start time.
 */
package com.telvavan.shifthandover;

public class ShiftsModel {

    /**
     * The fields have package access, so classes in this package can change them directly without
     * going through the setters.
     */
    int id;
    String strShift;
    double duration;
    double startTime;
    String strSelectedStartTime;
    String strSelectedStopTime;
    String strDisplayname;
    boolean isSelected;

    /**
     * The display name comes before the shift label, which is not the order the fields are
     * declared in; both are Strings, so swapping them still compiles.
     */
    public ShiftsModel(int id, String strDisplayname, String strShift, double duration, double startTime, String strSelectedStartTime, String strSelectedStopTime, boolean isSelected) {

        this.id = id;
        this.strDisplayname = strDisplayname;
        this.strShift = strShift;
        // No units are checked or converted; both doubles are kept exactly as passed.
        this.duration = duration;
        this.startTime = startTime;
        this.strSelectedStartTime = strSelectedStartTime;
        this.strSelectedStopTime = strSelectedStopTime;
        // The selected flag is set only through this constructor and setSelected.
        this.isSelected = isSelected;


    }

    public int getId() {
        return id;
    }

    public String getStrDisplayname() {
        return strDisplayname;
    }

    public String getStrShift() {
        return strShift;
    }

    public String getStrSelectedStartTime() {
        return strSelectedStartTime;
    }

    public String getStrSelectedStopTime() {
        return strSelectedStopTime;
    }

    public double getDuration() {
        return duration;
    }

    public double getStartTime() {
        return startTime;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public void setDuration(double duration) {
        this.duration = duration;
    }


    public void setId(int id) {
        this.id = id;
    }

    /**
     * Writes the isSelected field that isSelected() returns.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setStrDisplayname(String strDisplayname) {
        this.strDisplayname = strDisplayname;
    }

    public void setStrSelectedStartTime(String strSelectedStartTime) {
        this.strSelectedStartTime = strSelectedStartTime;
    }

    public void setStrSelectedStopTime(String strSelectedStopTime) {
        this.strSelectedStopTime = strSelectedStopTime;
    }

    public void setStrShift(String strShift) {
        this.strShift = strShift;
    }
}
