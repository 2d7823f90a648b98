// Stand-in for MPAndroidChart's Description (not served): the chart caption.
package com.github.mikephil.charting.components;

public class Description {
    private String text = "Description Label";
    private float textSize = 8f;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * Stored as given, while the library clamps the size to 6–24 and converts it from dp to
     * pixels.
     */
    public void setTextSize(float size) {
        textSize = size;
    }
}
