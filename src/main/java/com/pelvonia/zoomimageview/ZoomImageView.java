package com.pelvonia.zoomimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telvavan.R;

/**
 * Image view that pans with one finger, pinch-zooms and rotates with two, driving the image
 * through an explicit matrix.
 */
public class ZoomImageView extends ImageView implements View.OnTouchListener {

    public Matrix drawMatrix = new Matrix ();
    public final Matrix savedMatrix = new Matrix ();
    /**
     * 0 is idle, 1 is one-finger pan, 2 is two-finger zoom; only ACTION_MOVE reads it.
     */
    public int touchMode = 0;
    public final PointF startPoint = new PointF ();
    public final PointF midPoint = new PointF ();
    public float oldDistance = 1f;
    public float oldRotation = 0;
    /**
     * Non-null only while two pointers are down; holds x0, x1, y0, y1 from the moment the second
     * finger landed.
     */
    public float[] pointerCoords = null;

    public boolean rotationEnabled = true;
    public boolean allowShrink = true;

    public boolean initialized = false;
    public float minScale = 0;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super (context, attrs, 0);

        setOnTouchListener (this);
        TypedArray styledAttributes = context.obtainStyledAttributes (attrs, R.styleable.ZoomImageView, 0, 0);
        // index 1: rotation enabled, index 2: allow shrink
        rotationEnabled = styledAttributes.getBoolean (1, true);
        allowShrink= styledAttributes.getBoolean(2, false);

        setScaleType (ScaleType.MATRIX);
        // After the MATRIX scale type is set, this matrix is edited in place and handed back
        // through setImageMatrix on every touch.
        drawMatrix = getImageMatrix ();
    }

    /**
     * Reads pointers 0 and 1, so call it only when at least two pointers are down.
     */
    public static float spacingBetweenFingers(MotionEvent event) {
        //calculates distance between fingers when zoom
        float spacingX = event.getX (0) - event.getX (1);
        float spacingY = event.getY (0) - event.getY (1);
        return (float) Math.sqrt (spacingX * spacingX + spacingY * spacingY);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction () & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //pan first pointer
                savedMatrix.set (drawMatrix);
                startPoint.set (event.getX (), event.getY ());
                touchMode = 1;

                //no rotation reference while a single finger is down
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                //zoom second pointer. calculates distance between the 2 pointers to zoom
                oldDistance = spacingBetweenFingers (event);
                // Fingers under 10 px apart would give an unstable scale ratio, so zoom mode is
                // not entered then.
                if (oldDistance > 10f) {
                    savedMatrix.set (drawMatrix);
                    midPoint.set ((event.getX (0) + event.getX (1)) / 2, (event.getY (0) + event.getY (1)) / 2);
                    touchMode = 2;
                }

                //store the pointer coordinates as rotation reference
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX (0);
                pointerCoords[1] = event.getX (1);
                pointerCoords[2] = event.getY (0);
                pointerCoords[3] = event.getY (1);

                //save old rotation
                double ad = event.getX (0) - event.getX (1);
                double bc = event.getY (0) - event.getY (1);
                double degree = Math.toDegrees (Math.atan2 (bc, ad));
                oldRotation = (float) degree;
                break;

            // Lifting any finger ends the gesture, so the remaining finger does not pan until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;

                //clear the rotation reference
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_UP:
                touchMode = 0;

                //clear the rotation reference
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_MOVE: //movements of pointers on screen
                if (touchMode == 1) { //movement of first finger
                    drawMatrix.set (savedMatrix);
                    float tX = event.getX () - startPoint.x; //calculate distance in x axis
                    float tY = event.getY () - startPoint.y; //calculates distance in y axis
                    drawMatrix.postTranslate (tX, tY); //move image from x time tX and y time tY
                } else if (touchMode == 2) { //pinch zooming
                    float newDistance = spacingBetweenFingers (event); //calculates distance between fingers

                    // Same 10 px floor as on pointer down; this also keeps the division from
                    // blowing up when the fingers meet.
                    if (newDistance > 10f) {
                        drawMatrix.set (savedMatrix);
                        // Ratio to the spacing at pointer down, e.g. 100 px growing to 150 px
                        // scales by 1.5 around the midpoint.
                        float scale = (newDistance / oldDistance); //setting the scaling of the matrix
                        drawMatrix.postScale (scale, scale, midPoint.x, midPoint.y); //set the scale in the x and y axis
                    }

                    //Precise rotation
                    if ((pointerCoords != null && event.getPointerCount () == 2) || event.getPointerCount () == 3) {

                        //new coordinates of the pointers
                        ad = event.getX (0) - event.getX (1);
                        bc = event.getY (0) - event.getY (1);

                        //calculates the degrees of the line between the two pointers of the current event
                        degree = Math.toDegrees (Math.atan2 (bc, ad));
                        // Difference from the baseline angle; oldRotation is not updated here, so
                        // each move measures against the pointer-down angle.
                        float rotation = ((float) degree - oldRotation); //compare against the degree of the previous fingers coordinates

                        //calculate the coordinates. the image rotates based on its center. this calculate the actual image center
                        float[] values = new float[9];
                        drawMatrix.getValues (values); //get the values of the images matrix
                        float translateX = values[Matrix.MTRANS_X]; //get the actual position of the image to a fixed point
                        float translateY = values[Matrix.MTRANS_Y]; //get the actual position of the image to a fixed point
                        float scaleX = values[Matrix.MSCALE_X]; //gets current scale of the image

                        //now i can calculate the correct center
                        float correctCenterX = (getWidth () / 2) * scaleX;
                        float correctCenterY = (getHeight () / 2) * scaleX;

                        //rotates the matrix based on the image center
                        if (rotationEnabled)
                            drawMatrix.postRotate (rotation, translateX + correctCenterX, translateY + correctCenterY);
                    }

                }
                break;
        }

        setImageMatrix (drawMatrix); //showing the image

        float[] values = new float[9];
        drawMatrix.getValues (values);
        // When shrinking is off, going below the initial fit scale snaps the image back to a
        // centred fit. This needs a drawable to be set.
        if (!allowShrink && (float) Math.hypot (values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]) < minScale) {
            RectF drawableRect = new RectF (0, 0, getDrawable ().getIntrinsicWidth (), getDrawable ().getIntrinsicHeight ());
            RectF viewRect = new RectF (0, 0, getWidth (), getHeight ());
            drawMatrix.setRectToRect (drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
            setImageMatrix (drawMatrix);
        }

        invalidate ();

        return true; //indicate event was handled
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The fit is computed at the first draw because the view size and the drawable are known
        // only then.
        if (!initialized && getDrawable () != null) {
            RectF drawableRect = new RectF (0, 0, getDrawable ().getIntrinsicWidth (), getDrawable ().getIntrinsicHeight ());
            RectF viewRect = new RectF (0, 0, getWidth (), getHeight ());
            drawMatrix.setRectToRect (drawableRect, viewRect, Matrix.ScaleToFit.CENTER);
            setImageMatrix (drawMatrix);
            initialized = true;

            Matrix m = getImageMatrix ();
            float[] values = new float[9];
            m.getValues (values);
            // The scale of the first fit becomes the floor used when allowShrink is false.
            minScale = values[Matrix.MSCALE_X];
        }
        super.onDraw (canvas);
    }

}
