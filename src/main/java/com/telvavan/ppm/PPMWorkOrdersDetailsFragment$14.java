package com.telvavan.ppm;

import android.os.Handler;

// Inner class: PPMWorkOrdersDetailsFragment$14
class PPMWorkOrdersDetailsFragment$14 implements Runnable {
    /**
     * Holds the fragment and the status and sync values captured for the location callback.
     */
    final PPMWorkOrdersDetailsFragment this$0;

    final String val$strStatus;
    final int val$syncStatus;

    public PPMWorkOrdersDetailsFragment$14(PPMWorkOrdersDetailsFragment this$0,
                                    String val$strStatus, int val$syncStatus) {
        this.this$0 = this$0;
        this.val$strStatus = val$strStatus;
        this.val$syncStatus = val$syncStatus;
    }

    @Override
    public void run() {
        // A Handler made without a Looper binds to the calling thread's looper, so this run must
        // happen on a looper thread such as the main one.
        final Handler handler = new Handler();
        // Waits one second before asking for the location; the delayed task keeps the fragment
        // referenced until it runs.
        handler.postDelayed(new PPMWorkOrdersDetailsFragment$14$1(this), 1000L);
    }
}
