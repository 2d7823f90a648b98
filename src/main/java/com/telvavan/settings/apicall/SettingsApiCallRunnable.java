/*
 * Wraps a SettingsFragmentAPICall so one of two actions can run later as a Runnable: kind 0 passes
 * the call to the static runCreateLogs, and every other kind calls callStatusAPICall on it.
 */
package com.telvavan.settings.apicall;

/**
 * Runs one of the settings API call actions, selected by kind.
 */
public final class SettingsApiCallRunnable implements Runnable {
    public final SettingsFragmentAPICall call;
    public final int kind;

    public SettingsApiCallRunnable(SettingsFragmentAPICall call, int kind) {
        this.call = call;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                SettingsFragmentAPICall.runCreateLogs(call);
                break;
            // Any kind other than 0, including negative values, lands here.
            default:
                call.callStatusAPICall();
                break;
        }
    }
}
