// Stand-in for com.kofigyan:stateprogressbar (not served): a small step bar view that draws
// numbered states joined by lines, the current and completed states in colour, and a description
// under each state. Only the members the app calls; spb_maxStateNumber/spb_currentStateNumber are
// read from the layout when present.
package com.kofigyan.stateprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StateProgressBar extends View {

    public enum StateNumber {
        ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5);

        private final int value;

        StateNumber(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private int maxStateNumber = 3;
    private int currentStateNumber = 1;
    private boolean allStatesCompleted;
    private String[] stateDescriptionData = new String[0];
    private int foregroundColor = Color.parseColor("#4DB6AC");
    private int backgroundColor = Color.parseColor("#D3D3D3");
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint descriptionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float circleRadius;

    public StateProgressBar(Context context) {
        this(context, null);
    }

    public StateProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circleRadius = dp(12);
        linePaint.setStrokeWidth(dp(2));
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setColor(Color.WHITE);
        numberPaint.setTextSize(sp(12));
        descriptionPaint.setTextAlign(Paint.Align.CENTER);
        descriptionPaint.setColor(Color.DKGRAY);
        descriptionPaint.setTextSize(sp(12));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("spb_maxStateNumber".equals(name)) {
                    maxStateNumber = attrs.getAttributeIntValue(i, maxStateNumber);
                } else if ("spb_currentStateNumber".equals(name)) {
                    currentStateNumber = attrs.getAttributeIntValue(i, currentStateNumber);
                }
            }
        }
    }

    public int getCurrentStateNumber() {
        return currentStateNumber;
    }

    public void setCurrentStateNumber(StateNumber state) {
        // A state above the maximum is clamped to the last state here, while the library throws
        // IllegalStateException.
        currentStateNumber = Math.min(state.getValue(), maxStateNumber);
        invalidate();
    }

    public void setAllStatesCompleted(boolean completed) {
        allStatesCompleted = completed;
        invalidate();
    }

    public void setStateDescriptionData(String[] data) {
        stateDescriptionData = data != null ? data : new String[0];
        if (stateDescriptionData.length > 0) {
            maxStateNumber = stateDescriptionData.length;
        }
        requestLayout();
        invalidate();
    }

    public void setStateDescriptionSize(float sizeSp) {
        descriptionPaint.setTextSize(sp(sizeSp));
        requestLayout();
        invalidate();
    }

    public void setStateDescriptionTypeface(String assetPath) {
        try {
            // A missing font asset falls back to the default typeface here;
            // Typeface.createFromAsset itself throws in that case.
            descriptionPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
        } catch (RuntimeException e) {
            descriptionPaint.setTypeface(Typeface.DEFAULT);
        }
        invalidate();
    }

    public void setStateDescriptionColor(int color) {
        descriptionPaint.setColor(color);
        invalidate();
    }

    public void setStateLineThickness(float thicknessDp) {
        linePaint.setStrokeWidth(dp(thicknessDp));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int desired = (int) (getPaddingTop() + circleRadius * 2 + dp(8)
                + descriptionPaint.getFontSpacing() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int states = Math.max(1, maxStateNumber);
        float cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) states;
        float cy = getPaddingTop() + circleRadius;
        for (int i = 0; i < states; i++) {
            float cx = getPaddingLeft() + cellWidth * i + cellWidth / 2;
            boolean reached = allStatesCompleted || i + 1 <= currentStateNumber;
            if (i < states - 1) {
                boolean lineReached = allStatesCompleted || i + 2 <= currentStateNumber;
                linePaint.setColor(lineReached ? foregroundColor : backgroundColor);
                canvas.drawLine(cx + circleRadius, cy, cx + cellWidth - circleRadius, cy, linePaint);
            }
            circlePaint.setColor(reached ? foregroundColor : backgroundColor);
            canvas.drawCircle(cx, cy, circleRadius, circlePaint);
            float textY = cy - (numberPaint.descent() + numberPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(i + 1), cx, textY, numberPaint);
            if (i < stateDescriptionData.length) {
                canvas.drawText(stateDescriptionData[i], cx,
                        cy + circleRadius + dp(8) - descriptionPaint.ascent(), descriptionPaint);
            }
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
