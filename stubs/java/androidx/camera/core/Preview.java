// Stand-in for CameraX 1.0.0-alpha's Preview (androidx.camera:camera-core, that version not served): once bound,
// it hands its listener an output with a plain surface texture; the torch is a flag.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

public class Preview extends UseCase {

    public interface OnPreviewOutputUpdateListener {
        void onUpdated(PreviewOutput output);
    }

    /** The preview stream: its surface texture, size and rotation. */
    public abstract static class PreviewOutput {
        public abstract SurfaceTexture getSurfaceTexture();

        public abstract Size getTextureSize();

        public abstract int getRotationDegrees();
    }

    private OnPreviewOutputUpdateListener listener;
    private boolean torchOn;

    public Preview(PreviewConfig config) {
        super(config);
    }

    public void setOnPreviewOutputUpdateListener(OnPreviewOutputUpdateListener newListener) {
        listener = newListener;
    }

    public OnPreviewOutputUpdateListener getOnPreviewOutputUpdateListener() {
        return listener;
    }

    public void enableTorch(boolean torch) {
        torchOn = torch;
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    @Override
    void onBind() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null || !CameraX.isBound(Preview.this)) {
                    return;
                }
                // The size reported is the requested target resolution unchanged and rotation is
                // always 0, whereas CameraX reports the size it chose among the camera's outputs
                // and the sensor's rotation.
                final Size size = ((PreviewConfig) getUseCaseConfig()).getTargetResolution();
                final SurfaceTexture texture = new SurfaceTexture(0);
                listener.onUpdated(new PreviewOutput() {
                    @Override
                    public SurfaceTexture getSurfaceTexture() {
                        return texture;
                    }

                    @Override
                    public Size getTextureSize() {
                        return size;
                    }

                    @Override
                    public int getRotationDegrees() {
                        return 0;
                    }
                });
            }
        });
    }

    @Override
    void onUnbind() {
        torchOn = false;
    }
}
