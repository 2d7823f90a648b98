/*
 * Second step of the chain: when the delayed Handler runs it, it asks the fragment's location
 * helper for the latest fix and routes that fix to a PPMStatusLocationCallback holding this
 * request.
 */
package com.telvavan.ppm;

class PPMStatusLocationRequest implements Runnable {
    final PPMStatusLocationTask statusLocationTask;


    public PPMStatusLocationRequest(PPMStatusLocationTask statusLocationTask) {
        this.statusLocationTask = statusLocationTask;
    }

    @Override
    public void run() {
        // request the latest location, delivered through the callback
        statusLocationTask.fragment.location.latestLocationData(new PPMStatusLocationCallback(this));
    }
}
