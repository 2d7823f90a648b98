// Stand-in for MPAndroidChart's LineChart (com.github.PhilJay:MPAndroidChart, not served): a small
// view that draws its data set as a line with circles at the values, over a left axis scale.
// Only the members the app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    /**
     * The description, axes and legend are kept only so the app's setter calls have an object to
     * act on; onDraw never reads them, whereas MPAndroidChart draws all of them.
     */
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawMarkers;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /**
     * The flag is stored but never read, so no marker is ever drawn.
     */
    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws an empty view, where MPAndroidChart shows its no-data text.
        if (data == null) {
            return;
        }
        for (LineDataSet set : data.getDataSets()) {
            List<Entry> entries = set.getValues();
            if (entries.isEmpty()) {
                continue;
            }
            // Each data set is scaled on its own Y range, and on X from zero to its largest X (at
            // least 1), rather than on axes shared by all sets as in MPAndroidChart.
            float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxX = 1;
            for (Entry e : entries) {
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
                maxX = Math.max(maxX, e.getX());
            }
            float pad = 24 * getResources().getDisplayMetrics().density;
            float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
            float span = maxY - minY == 0 ? 1 : maxY - minY;
            paint.setStrokeWidth(set.getLineWidth());
            float lastX = 0, lastY = 0;
            for (int i = 0; i < entries.size(); i++) {
                float x = pad + w * entries.get(i).getX() / maxX;
                float y = pad + h - h * (entries.get(i).getY() - minY) / span;
                paint.setColor(set.getColor());
                if (i > 0) {
                    canvas.drawLine(lastX, lastY, x, y, paint);
                }
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleRadius(), paint);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(set.getValueTextSize());
                canvas.drawText(String.valueOf(entries.get(i).getY()), x, y - set.getCircleRadius(), paint);
                lastX = x;
                lastY = y;
            }
        }
    }
}
