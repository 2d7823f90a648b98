/*
 * Draws a circular gauge: a grey track arc, a coloured arc over it whose sweep is the progress
 * share of the track, the progress number with its suffix in the middle, and a caption near the
 * bottom. The constructor reads every look from the layout's ArcProgress attributes and keeps the
 * field default for any attribute not set. setProgress and setBottomText store the value and call
 * invalidate, so onDraw repaints with it.
 */
package com.telvavan.airquality.customprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.telvavan.R;

public class ArcProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private int max = 100;
    /**
     * Track length in degrees; 288 leaves a 72-degree gap.
     */
    private float arcAngle = 288f;
    private float strokeWidth = 12f;
    private int finishedColor = Color.WHITE;
    private int unfinishedColor = Color.GRAY;
    private int textColor = Color.WHITE;
    private float textSize = 36f;
    private float bottomTextSize = 24f;
    private String bottomText = "";
    private String suffixText = "%";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ArcProgress);
        progress = a.getInt(R.styleable.ArcProgress_arc_progress, progress);
        max = a.getInt(R.styleable.ArcProgress_arc_max, max);
        arcAngle = a.getFloat(R.styleable.ArcProgress_arc_angle, arcAngle);
        strokeWidth = a.getDimension(R.styleable.ArcProgress_arc_stroke_width, strokeWidth);
        finishedColor = a.getColor(R.styleable.ArcProgress_arc_finished_color, finishedColor);
        unfinishedColor = a.getColor(R.styleable.ArcProgress_arc_unfinished_color, unfinishedColor);
        textColor = a.getColor(R.styleable.ArcProgress_arc_text_color, textColor);
        textSize = a.getDimension(R.styleable.ArcProgress_arc_text_size, textSize);
        bottomTextSize = a.getDimension(R.styleable.ArcProgress_arc_bottom_text_size, bottomTextSize);
        // Null means the attribute is absent, so the default text is kept.
        if (a.getString(R.styleable.ArcProgress_arc_bottom_text) != null) {
            bottomText = a.getString(R.styleable.ArcProgress_arc_bottom_text);
        }
        if (a.getString(R.styleable.ArcProgress_arc_suffix_text) != null) {
            suffixText = a.getString(R.styleable.ArcProgress_arc_suffix_text);
        }
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Values above max wrap around. With max 100, 150 becomes 50, while 100 itself stays 100
        // and draws a full arc.
        this.progress = progress > max ? progress % max : progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public String getBottomText() {
        return bottomText;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = strokeWidth / 2f;
        // Insetting by half the stroke width keeps the thick stroke inside the view's bounds
        // instead of clipped at its edges.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Canvas angles run clockwise from three o'clock, so 270 points straight up. Centring the
        // track there puts the gap at the bottom: with 288 degrees the arc runs from 126 to 414,
        // that is to 54.
        float start = 270 - arcAngle / 2f;
        // Sweep of the finished arc. Progress 50 of 100 on a 288-degree track gives 144 degrees; a
        // max of 0 draws none.
        float done = max == 0 ? 0 : progress / (float) max * arcAngle;
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(unfinishedColor);
        // The full track goes down first so that the finished arc lies on top of it.
        canvas.drawArc(rect, start, arcAngle, false, paint);
        paint.setColor(finishedColor);
        canvas.drawArc(rect, start, done, false, paint);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // The y given is the text baseline, so the number sits just above the vertical centre.
        canvas.drawText(progress + suffixText, getWidth() / 2f, getHeight() / 2f, textPaint);
        textPaint.setTextSize(bottomTextSize);
        // The caption's baseline is one stroke width above the bottom edge, inside the gap the
        // track leaves.
        canvas.drawText(bottomText, getWidth() / 2f, getHeight() - strokeWidth, textPaint);
    }
}
