// Stand-in for the dm7 ZXing scanner view (me.dm7.barcodescanner:zxing, not served): no camera; it "sees" the code
// named by the system property scanner.code, or decodes the picture file named by scanner.image with ZXing core.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;

public class ZXingScannerView extends FrameLayout {

    /** Receives each code the scanner reads; the preview stops until resumeCameraPreview. */
    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    /** How long the stand-in "looks" at the code after the preview starts. */
    private static final long LOOK_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResultHandler resultHandler;
    private boolean cameraOn;
    private boolean previewing;
    private boolean flash;
    private int borderColor = Color.WHITE;
    private int laserColor = Color.RED;
    private float aspectTolerance = 0.1f;

    private final Runnable look = new Runnable() {
        @Override
        public void run() {
            if (!cameraOn || !previewing || resultHandler == null) {
                return;
            }
            Result result = read();
            if (result == null) {
                // When nothing is read, no new look is scheduled, so the view stays idle until the
                // camera or preview is started again; the library keeps decoding every preview
                // frame.
                return;
            }
            ResultHandler target = resultHandler;
            resultHandler = null;
            stopCameraPreview();
            target.handleResult(result);
        }
    };

    public ZXingScannerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    public void startCamera() {
        cameraOn = true;
        previewing = true;
        scheduleLook();
    }

    public void startCamera(int cameraId) {
        // The camera id is ignored; the library opens the camera with that id.
        startCamera();
    }

    public void stopCamera() {
        cameraOn = false;
        previewing = false;
        handler.removeCallbacks(look);
    }

    public void stopCameraPreview() {
        previewing = false;
        handler.removeCallbacks(look);
    }

    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        if (cameraOn) {
            previewing = true;
            scheduleLook();
        }
    }

    public void setFlash(boolean flag) {
        // Only remembered here; no torch is switched, unlike the library, which turns the camera
        // flash on or off.
        flash = flag;
    }

    public boolean getFlash() {
        return flash;
    }

    /**
     * Ignored here; the library switches the camera's autofocus.
     */
    public void setAutoFocus(boolean state) {
    }

    /**
     * The aspect tolerance, border and laser colors are only stored; no viewfinder frame or laser
     * line is drawn, as the library draws them.
     */
    public void setAspectTolerance(float aspectTolerance) {
        this.aspectTolerance = aspectTolerance;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setLaserColor(int laserColor) {
        this.laserColor = laserColor;
    }

    private void scheduleLook() {
        handler.removeCallbacks(look);
        handler.postDelayed(look, LOOK_MS);
    }

    /** The code in front of the "camera": scanner.code as text, else the code in the picture scanner.image. */
    private static Result read() {
        String code = System.getProperty("scanner.code");
        if (code != null && !code.isEmpty()) {
            return new Result(code, null, null, BarcodeFormat.QR_CODE);
        }
        String image = System.getProperty("scanner.image");
        if (image == null || !new File(image).isFile()) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        }
    }
}
