// Stand-in for com.badoualy:stepper-indicator (not served): a small stepper view that draws one
// circle per label joined by a line, the steps up to the current one in colour, each label under
// its circle. Only the members the app calls.
package com.badoualy.stepperindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class StepperIndicator extends View {

    private CharSequence[] labels = new CharSequence[0];
    private int currentStep;
    private final Paint done = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint todo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StepperIndicator(Context context) {
        this(context, null);
    }

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        done.setColor(Color.parseColor("#3F51B5"));
        done.setStrokeWidth(dp(2));
        todo.setColor(Color.LTGRAY);
        todo.setStrokeWidth(dp(2));
        text.setColor(Color.DKGRAY);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLabels(CharSequence[] labels) {
        this.labels = labels == null ? new CharSequence[0] : labels;
        requestLayout();
        invalidate();
    }

    /**
     * Any value is stored and drawn at once, with no range check and no animation, so a step past
     * the last label colours every circle; the library itself rejects a step outside its step
     * count and animates the change.
     */
    public void setCurrentStep(int currentStep) {
        this.currentStep = currentStep;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (dp(16) + text.getTextSize() * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = labels.length;
        if (n == 0) {
            return;
        }
        float radius = dp(6);
        float step = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float y = getPaddingTop() + radius + dp(2);
        for (int i = 0; i < n; i++) {
            float x = getPaddingLeft() + step * (i + 0.5f);
            if (i + 1 < n) {
                canvas.drawLine(x, y, x + step, y, i < currentStep ? done : todo);
            }
            // Each circle is a plain filled dot, with no step number or done icon inside as the
            // library can draw.
            canvas.drawCircle(x, y, radius, i <= currentStep ? done : todo);
            canvas.drawText(String.valueOf(labels[i]), x, y + radius + text.getTextSize() + dp(2), text);
        }
    }
}
