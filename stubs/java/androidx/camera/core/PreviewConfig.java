// Stand-in for CameraX 1.0.0-alpha's PreviewConfig (androidx.camera:camera-core, that version not served).
package androidx.camera.core;

import android.util.Rational;
import android.util.Size;

public final class PreviewConfig {

    private final Rational targetAspectRatio;
    private final Size targetResolution;
    private final CameraX.LensFacing lensFacing;

    PreviewConfig(Rational targetAspectRatio, Size targetResolution, CameraX.LensFacing lensFacing) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetResolution = targetResolution;
        this.lensFacing = lensFacing;
    }

    public CameraX.LensFacing getLensFacing() {
        return lensFacing;
    }

    public Rational getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public Size getTargetResolution() {
        return targetResolution;
    }

    public static final class Builder {
        private Rational targetAspectRatio;
        private Size targetResolution = new Size(640, 480);
        private CameraX.LensFacing lensFacing = CameraX.LensFacing.BACK;

        public Builder setTargetAspectRatio(Rational aspectRatio) {
            targetAspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Builder setLensFacing(CameraX.LensFacing lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public PreviewConfig build() {
            return new PreviewConfig(targetAspectRatio, targetResolution, lensFacing);
        }
    }
}
