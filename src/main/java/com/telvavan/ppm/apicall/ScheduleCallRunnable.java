/*
 * Runs one of two static steps on PPMScheduleFragmentAPICall.ScheduleResponseListener for the
 * stored owner, chosen by phase. Phase 0 runs callConfigAndLoadWeekList, and every other phase
 * value runs callInsertWeekPpmList. Both fields are final and set once in the constructor.
 */
package com.telvavan.ppm.apicall;

public final class ScheduleCallRunnable implements Runnable {
    public final int phase;
    public final PPMScheduleFragmentAPICall.ScheduleResponseListener owner;

    public ScheduleCallRunnable(PPMScheduleFragmentAPICall.ScheduleResponseListener owner, int phase) {
        this.phase = phase;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (phase) {
            case 0:
                PPMScheduleFragmentAPICall.ScheduleResponseListener.callConfigAndLoadWeekList(this.owner);
                return;
            default:
                PPMScheduleFragmentAPICall.ScheduleResponseListener.callInsertWeekPpmList(this.owner);
                return;
        }
    }
}
