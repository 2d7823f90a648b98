/*
 * Last step of the delayed status-location chain: it receives a fix, formats it, and passes it to
 * the fragment's static handler together with the status and sync values captured in
 * PPMStatusLocationTask.
 */
package com.telvavan.ppm;

import com.telvavan.utils.CaptureCurrentLocation;

/**
 * The location string is lat and lng joined by a comma in Java's double formatting, e.g.
 * 25.2,55.3; values below 0.001 print in E notation, such as 5.0E-4.
 */
class PPMStatusLocationCallback implements CaptureCurrentLocation.onGetLocation {
    /**
     * Path to the captured status values and fragment: locationRequest -> statusLocationTask -> fragment.
     */
    final PPMStatusLocationRequest locationRequest;


    public PPMStatusLocationCallback(PPMStatusLocationRequest locationRequest) {
        this.locationRequest = locationRequest;
    }

    /**
     * Runs once a location fix arrives, which may be after the fragment has gone.
     */
    @Override
    public void onLocationData(double lat, double lng) {
        // Build the location string from lat and lng values
        String location = lat + "," + lng;

        // Pass the location on to the fragment together with the pending status
        PPMWorkOrdersDetailsFragment.triggerSetLocationDataInTimeSheetWithStatus(locationRequest.statusLocationTask.fragment,
                location,
                locationRequest.statusLocationTask.strStatus,
                locationRequest.statusLocationTask.syncStatus);
    }
}
