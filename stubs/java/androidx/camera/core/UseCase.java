// Stand-in for CameraX 1.0.0-alpha's UseCase (androidx.camera:camera-core, that version not served).
package androidx.camera.core;

public abstract class UseCase {

    private final Object useCaseConfig;

    protected UseCase(Object useCaseConfig) {
        this.useCaseConfig = useCaseConfig;
    }

    public Object getUseCaseConfig() {
        return useCaseConfig;
    }

    void onBind() {
    }

    void onUnbind() {
    }
}
