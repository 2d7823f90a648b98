/*
 * Fragment that keeps a tag-keyed, synchronized map of LifecycleCallbacks and relays each
 * lifecycle event to every registered callback. It records the current phase in state: 0 before
 * onCreate, then 1 created, 2 started, 3 resumed, 4 stopped and 5 destroyed. On save, each
 * callback writes into its own child Bundle stored under its tag, and onCreate hands each callback
 * the child Bundle found under that same tag.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.camera.core.v0_2;
import androidx.fragment.app.Fragment;

import collection.CompactMap;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.telvavan.incidents.adapter.RequestParamsBuilder;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import os.handler.MainHandler;

/**
 * Fragment that forwards its lifecycle events to the registered {@link LifecycleCallback}s.
 */
public final class LifecycleFragment extends Fragment implements LifecycleHost {
    /**
     * Weakly keyed, so an entry does not stop its key from being garbage collected.
     */
    public static final WeakHashMap FRAGMENTS = new WeakHashMap<>();

    /**
     * Keys are the callback tags; each callback's state is stored in the saved instance Bundle under its tag.
     */
    public final Map<String, LifecycleCallback> callbacks = Collections.synchronizedMap(new CompactMap(0));
    /**
     * The Bundle passed to onCreate, or null when there was no saved state.
     */
    public Bundle savedBundle;

    public int state = 0;

    @Override
    public final void addCallback(String tag, final LifecycleCallback obj) {
        // A tag can be registered only once; a second add with the same tag throws and keeps the
        // first callback.
        if (this.callbacks.containsKey(tag)) {
            throw new IllegalArgumentException(RequestParamsBuilder.concat("LifecycleCallback with tag ", tag, " already added to this fragment."));
        } else {
            this.callbacks.put(tag, obj);
            // Before onCreate (state 0) nothing more is needed, because onCreate will reach this
            // callback along with the others.
            if (this.state <= 0) {
                return;
            }

            // Once the fragment is past creation, a task built from this fragment, the callback
            // and its tag is posted to the main looper rather than run inline.
            new MainHandler(Looper.getMainLooper(), 4).post(new v0_2(this, obj, tag, 2));
        }
    }

    @Override
    public final LifecycleCallback getCallback(String tag, Class klass) {
        // Returns null for an unknown tag; throws ClassCastException if the stored callback is not
        // of the requested class.
        return (LifecycleCallback) klass.cast(this.callbacks.get(tag));
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.a(prefix, fd, writer, args);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.c(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.state = 1;
        this.savedBundle = bundle;
        // Each callback receives only the child Bundle under its own tag, or null when there is no
        // saved state or no entry for that tag.
        for (Map.Entry entry : this.callbacks.entrySet()) {
            ((LifecycleCallback) entry.getValue()).d(bundle != null ? bundle.getBundle((String) entry.getKey()) : null);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.state = 5;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.getClass();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.state = 3;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.e();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            for (Map.Entry entry : this.callbacks.entrySet()) {
                // A fresh Bundle per callback keeps keys from colliding between callbacks; tags
                // must stay the same across recreation for onCreate to find them.
                Bundle callbackState = new Bundle();
                ((LifecycleCallback) entry.getValue()).f(callbackState);
                bundle.putBundle((String) entry.getKey(), callbackState);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.state = 2;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.g();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.state = 4;
        for (LifecycleCallback callback : this.callbacks.values()) {
            callback.h();
        }
    }
}
