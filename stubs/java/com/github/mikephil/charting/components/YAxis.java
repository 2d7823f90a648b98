// Stand-in for MPAndroidChart's YAxis (not served): which side, and whether it shows.
package com.github.mikephil.charting.components;

public class YAxis {

    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency side;
    private boolean enabled = true;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
