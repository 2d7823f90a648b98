package com.telvavan.ppm;

import com.telvavan.utils.CaptureCurrentLocation;

// Inner class: PPMWorkOrdersDetailsFragment$14$1$1
class PPMWorkOrdersDetailsFragment$14$1$1 implements CaptureCurrentLocation.onGetLocation {
    /**
     * Path to the captured status values and fragment: this$2 -> this$1 -> this$0.
     */
    final PPMWorkOrdersDetailsFragment$14$1 this$2;


    public PPMWorkOrdersDetailsFragment$14$1$1(PPMWorkOrdersDetailsFragment$14$1 this$2) {
        this.this$2 = this$2;
    }

    /**
     * Runs once a location fix arrives, which may be after the fragment has gone.
     */
    @Override
    public void onLocationData(double lat, double lng) {
        // Build the location string from lat and lng values
        String location = lat + "," + lng;

        // Pass the location on to the fragment together with the pending status
        PPMWorkOrdersDetailsFragment.triggerSetLocationDataInTimeSheetWithStatus(this$2.this$1.this$0,
                location,
                this$2.this$1.val$strStatus,
                this$2.this$1.val$syncStatus);
    }
}
