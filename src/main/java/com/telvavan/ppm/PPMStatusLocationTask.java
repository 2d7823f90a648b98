/*
 * First step of the status-location chain: it holds a fragment with the status text and sync value
 * to record, and when run it schedules a PPMStatusLocationRequest one second later on the current
 * thread's looper; that request fetches the location, and the callback hands all three back to the
 * fragment.
 */
package com.telvavan.ppm;

import android.os.Handler;

class PPMStatusLocationTask implements Runnable {
    /**
     * Holds the fragment and the status and sync values captured for the location callback.
     */
    final PPMWorkOrdersDetailsFragment fragment;

    final String strStatus;
    final int syncStatus;

    public PPMStatusLocationTask(PPMWorkOrdersDetailsFragment fragment,
                                    String strStatus, int syncStatus) {
        this.fragment = fragment;
        this.strStatus = strStatus;
        this.syncStatus = syncStatus;
    }

    @Override
    public void run() {
        // A Handler made without a Looper binds to the calling thread's looper, so this run must
        // happen on a looper thread such as the main one.
        final Handler handler = new Handler();
        // Waits one second before asking for the location; the delayed task keeps the fragment
        // referenced until it runs.
        handler.postDelayed(new PPMStatusLocationRequest(this), 1000L);
    }
}
