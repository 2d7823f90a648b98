// Stand-in for Firebase Performance's Trace (not served): logs the time between start and stop.
package com.google.firebase.perf.metrics;

import android.util.Log;

public class Trace {

    private final String name;
    private long startNanos;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startNanos = System.nanoTime();
    }

    /**
     * Unlike the library's Trace, this does not check that start() ran first.
     */
    public void stop() {
        Log.d("FirebasePerformance", name + " took " + (System.nanoTime() - startNanos) / 1000000 + " ms");
    }
}
