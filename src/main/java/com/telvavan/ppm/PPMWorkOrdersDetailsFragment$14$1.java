package com.telvavan.ppm;

// Inner class: PPMWorkOrdersDetailsFragment$14$1
class PPMWorkOrdersDetailsFragment$14$1 implements Runnable {
    final PPMWorkOrdersDetailsFragment$14 this$1;


    public PPMWorkOrdersDetailsFragment$14$1(PPMWorkOrdersDetailsFragment$14 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void run() {
        // request the latest location, delivered through the callback
        this$1.this$0.location.latestLocationData(new PPMWorkOrdersDetailsFragment$14$1$1(this));
    }
}
