// Stand-in for CameraX 1.0.0-alpha's ImageCaptureConfig (androidx.camera:camera-core, that version not served).
package androidx.camera.core;

public final class ImageCaptureConfig {

    private final ImageCapture.CaptureMode captureMode;
    private final int targetRotation;
    private final CameraX.LensFacing lensFacing;

    ImageCaptureConfig(ImageCapture.CaptureMode captureMode, int targetRotation, CameraX.LensFacing lensFacing) {
        this.captureMode = captureMode;
        this.targetRotation = targetRotation;
        this.lensFacing = lensFacing;
    }

    public ImageCapture.CaptureMode getCaptureMode() {
        return captureMode;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public CameraX.LensFacing getLensFacing() {
        return lensFacing;
    }

    public static final class Builder {
        private ImageCapture.CaptureMode captureMode = ImageCapture.CaptureMode.MIN_LATENCY;
        private int targetRotation;
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

        public Builder setCaptureMode(ImageCapture.CaptureMode captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public ImageCaptureConfig build() {
            return new ImageCaptureConfig(captureMode, targetRotation, lensFacing);
        }
    }
}
