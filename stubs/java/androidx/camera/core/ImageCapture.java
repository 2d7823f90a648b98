// Stand-in for CameraX 1.0.0-alpha's ImageCapture (androidx.camera:camera-core, that version not served): a
// picture taken while bound is a plain JPEG picture written to the file asked for.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCapture extends UseCase {

    public enum CaptureMode {
        MAX_QUALITY,
        MIN_LATENCY
    }

    public enum UseCaseError {
        UNKNOWN_ERROR,
        FILE_IO_ERROR
    }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError useCaseError, String message, Throwable cause);
    }

    /** How the saved picture is flipped, and where it was taken. */
    public static final class Metadata {
        public boolean isReversedHorizontal;
        public boolean isReversedVertical;
        public android.location.Location location;
    }

    public ImageCapture(ImageCaptureConfig config) {
        super(config);
    }

    public void takePicture(File saveLocation, OnImageSavedListener imageSavedListener) {
        takePicture(saveLocation, imageSavedListener, new Metadata());
    }

    /**
     * The metadata is ignored, and the file is written on the calling thread before the callback
     * is posted; CameraX saves in the background and applies the metadata's flips and location.
     */
    public void takePicture(final File saveLocation, final OnImageSavedListener imageSavedListener, Metadata metadata) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!CameraX.isBound(this)) {
            main.post(() -> imageSavedListener.onError(UseCaseError.UNKNOWN_ERROR, "Not bound to a valid Camera", null));
            return;
        }
        try {
            writePicture(saveLocation);
            main.post(() -> imageSavedListener.onImageSaved(saveLocation));
        } catch (IOException e) {
            main.post(() -> imageSavedListener.onError(UseCaseError.FILE_IO_ERROR, "Failed to write or close the file", e));
        }
    }

    /** A plain picture: a grey field with a darker band, as JPEG. */
    private static void writePicture(File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 200, 640, 280, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Could not encode the picture");
            }
        }
    }
}
