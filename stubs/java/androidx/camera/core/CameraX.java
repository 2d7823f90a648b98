// Stand-in for CameraX 1.0.0-alpha (androidx.camera:camera-core, that version not served): binds use cases to a
// lifecycle with no camera device; the preview gets a plain surface and a capture writes a plain picture.
package androidx.camera.core;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

public final class CameraX {

    /** The camera lens a use case asks for. */
    public enum LensFacing {
        FRONT,
        BACK
    }

    private static final List<UseCase> BOUND = new ArrayList<>();

    private CameraX() {
    }

    /** The application context, as the library's init provider keeps it. */
    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CameraX not initialized", e);
        }
    }

    /**
     * This stub watches no lifecycle, so use cases stay bound after the owner is destroyed until
     * unbind; CameraX unbinds them when that lifecycle ends.
     */
    public static void bindToLifecycle(LifecycleOwner lifecycleOwner, UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        for (UseCase useCase : useCases) {
            BOUND.add(useCase);
            useCase.onBind();
        }
    }

    public static void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (BOUND.remove(useCase)) {
                useCase.onUnbind();
            }
        }
    }

    public static void unbindAll() {
        unbind(BOUND.toArray(new UseCase[0]));
    }

    public static boolean isBound(UseCase useCase) {
        return BOUND.contains(useCase);
    }
}
