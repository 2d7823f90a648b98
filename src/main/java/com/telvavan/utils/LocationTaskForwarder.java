/*
 * Adapts a Play services task's success and failure callbacks to one stored location listener,
 * handing each outcome to the matching static handler in CaptureCurrentLocation.
 */
package com.telvavan.utils;

import android.location.Location;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationTaskForwarder implements OnSuccessListener<Object>, OnFailureListener {
    public final CaptureCurrentLocation.onGetLocation listener;

    public LocationTaskForwarder(CaptureCurrentLocation.onGetLocation onlocationdelivered) {
        listener = onlocationdelivered;
    }

    @Override
    public final void onFailure(Exception exception) {
        CaptureCurrentLocation.onLocationFailure(listener, exception);
    }

    @Override
    public final void onSuccess(Object obj) {
        // The cast throws ClassCastException unless the task's result is a Location or null.
        CaptureCurrentLocation.onLocationSuccess(listener, (Location)obj);
    }
}
